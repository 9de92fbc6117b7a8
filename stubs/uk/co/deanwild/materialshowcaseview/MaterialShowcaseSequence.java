package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the showcase library's MaterialShowcaseSequence (not served by any registry here),
 * with the members MainActivity calls. start() shows the added items one at a time over the
 * activity: a ring around the target view and, below it, the content text and a dismiss button.
 * Each item shows after the config's delay; dismissing one removes it and shows the next.
 */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final Handler handler = new Handler();
    private final List<View> targets = new ArrayList<View>();
    private final List<String> contents = new ArrayList<String>();
    private final List<String> dismissTexts = new ArrayList<String>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        targets.add(target);
        contents.add(content);
        dismissTexts.add(dismissText);
        return this;
    }

    public void start() {
        showAfterDelay(0);
    }

    private void showAfterDelay(final int index) {
        if (index >= targets.size()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(index);
            }
        }, config.delay);
    }

    private void show(final int index) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xCC000000);
        // Takes every touch, so only the dismiss button acts while an item shows.
        overlay.setClickable(true);

        View target = targets.get(index);
        int[] rootAt = new int[2];
        int[] targetAt = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(targetAt);
        int x = targetAt[0] - rootAt[0];
        int y = targetAt[1] - rootAt[1];

        View ring = new View(activity);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(6, Color.WHITE);
        ring.setBackground(circle);
        FrameLayout.LayoutParams ringAt = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
        ringAt.leftMargin = x;
        ringAt.topMargin = y;
        overlay.addView(ring, ringAt);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(32, 16, 32, 16);
        TextView text = new TextView(activity);
        text.setText(contents.get(index));
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        box.addView(text);
        Button dismiss = new Button(activity);
        dismiss.setText(dismissTexts.get(index));
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(overlay);
                showAfterDelay(index + 1);
            }
        });
        box.addView(dismiss);
        FrameLayout.LayoutParams boxAt = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text goes below a target in the upper half of the screen, above one in the lower.
        if (y + target.getHeight() / 2 > root.getHeight() / 2) {
            boxAt.gravity = Gravity.BOTTOM;
            boxAt.bottomMargin = root.getHeight() - y;
        } else {
            boxAt.topMargin = y + target.getHeight();
        }
        overlay.addView(box, boxAt);

        root.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
