/*
 * Robolectric tests drive the about, help and tips_ screens by clicking their views and menu
 * items, then check what each click started, requested or toasted. Started intents are read with
 * shadowOf(activity).getNextStartedActivity(), which takes one intent off the queue per call, so a
 * click that starts nothing leaves the queue empty for the next check. The private helpers at the
 * end check a chooser's wrapped ACTION_SEND intent, build the screen an intent names and search it
 * for a string, and compare visibility across a group of views. Installed packages and granted
 * permissions live in the shared application and are changed through App.
 */
package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.priridex.DeafConnector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** The Tips, About (with its licence and privacy screens) and Help screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTipsTest {

    /**
     * Package the help screen's uninstall button looks up; it is absent until the test installs it
     * with App.install.
     */
    private static final String VOICE_SERVICE = "com.samsung.voiceserviceplatform";

    @Test
    public void aboutShowsTheVersionAndItsEmailIconOpensAnEmailChooser() {
        // setup() runs create, start and resume, so the layout and its click listeners exist
        // before any view is read.
        about activity = Robolectric.buildActivity(about.class).setup().get();

        // The label is compared as one whole string, so any change to its prefix or format breaks
        // this check.
        assertEquals("Version: 1.0.0(1)", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());

        activity.findViewById(R.id.img_email).performClick();
        assertEmailChooser(shadowOf(activity).getNextStartedActivity(), "contact@example.com");
    }

    @Test
    public void aboutMenuOpensTheLicenceAndPrivacyScreensWithTheirText() {
        about activity = Robolectric.buildActivity(about.class).setup().get();
        // Runs pending main-looper work so the toolbar menu is in place before its items are
        // looked up.
        App.idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_about);

        assertNotNull(toolbar.getMenu().findItem(R.id.lisence));
        // performIdentifierAction runs the item's handler as a tap would; the intent it starts is
        // taken by the next assertion.
        toolbar.getMenu().performIdentifierAction(R.id.lisence, 0);
        assertOpensScreenShowing(shadowOf(activity).getNextStartedActivity(), lisence_activity.class, R.string.lisence_text);

        assertNotNull(toolbar.getMenu().findItem(R.id.privacy));
        toolbar.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertOpensScreenShowing(shadowOf(activity).getNextStartedActivity(), privacy_policy.class, R.string.privacy_text);
    }

    @Test
    public void helpAsksForTheMicrophoneOnlyWhenItIsMissing() {
        help activity = Robolectric.buildActivity(help.class).setup().get();

        // First pass: the microphone is not granted, so the click must request RECORD_AUDIO alone
        // and show no toast.
        activity.findViewById(R.id.btn_check_permission).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertNull(ShadowToast.getLatestToast());

        // After granting, a fresh help activity is built so its request history starts empty and
        // getLastRequestedPermission must stay null.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(help.class).setup().get();
        activity.findViewById(R.id.btn_check_permission).performClick();
        // Drained so a posted toast is shown before its text is read.
        App.idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(activity.getString(R.string.granted_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensTheVoiceServiceDetailsOnlyWhenInstalled() {
        help activity = Robolectric.buildActivity(help.class).setup().get();

        // Before the package is installed the click only toasts this_app_ and starts nothing,
        // which the null started intent confirms.
        activity.findViewById(R.id.btn_uninstall).performClick();
        App.idle();
        assertEquals(activity.getString(R.string.this_app_), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing on the shared package manager takes effect for the same activity, so no
        // rebuild is needed before the second click.
        App.install(VOICE_SERVICE, true);
        activity.findViewById(R.id.btn_uninstall).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen is addressed by a package: URI whose scheme-specific part is the
        // package name.
        assertEquals(Uri.parse("package:" + VOICE_SERVICE), details.getData());
    }

    @Test
    public void helpOpensTtsSettingsAndBothContactButtonsOpenAnEmailChooser() {
        help activity = Robolectric.buildActivity(help.class).setup().get();

        activity.findViewById(R.id.btn_setting_tts).performClick();
        // TTS settings are opened by this action string, not by a Settings constant.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Both contact buttons must lead to the same recipient; each click's intent is taken
        // inside the loop.
        for (int id : new int[]{R.id.btn_contact_me, R.id.btn_contact_me_2}) {
            activity.findViewById(id).performClick();
            assertEmailChooser(shadowOf(activity).getNextStartedActivity(), "support@example.com");
        }
    }

    @Test
    public void tipsSpinnerShowsNoGroupThenOnlyTheChosenGroup() {
        tips_ activity = Robolectric.buildActivity(tips_.class).setup().get();
        App.idle();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Views of the speech group; each is checked alone so a failure names its resource entry.
        int[] speech = {R.id.imageView8, R.id.imageView9, R.id.imageView10, R.id.imageView11,
                R.id.textView23, R.id.textView24, R.id.textView25, R.id.textView26, R.id.textView27,
                R.id.textView28, R.id.textView29};
        int[] tts = {R.id.imageView12, R.id.imageView13, R.id.imageView17,
                R.id.textView30, R.id.textView31, R.id.textView32, R.id.textView33, R.id.textView36};

        // Three entries: NoResult first, then the speech-recognition setting title, then tts_home.
        assertEquals(3, spinner.getCount());
        // At start the first entry is selected and both groups are hidden.
        assertEquals(activity.getString(R.string.NoResult), spinner.getSelectedItem());
        assertVisibility(activity, speech, View.GONE);
        assertVisibility(activity, tts, View.GONE);

        String[] entries = {activity.getString(R.string.NoResult),
                activity.getString(R.string.title_speech_recogntion_setting), activity.getString(R.string.tts_home)};
        // Row i gives the expected speech and TTS visibility for spinner position i; for example
        // position 2 hides speech and shows TTS.
        int[][] speechTtsVisibility = {{View.GONE, View.GONE}, {View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}};
        // The speech group, the TTS group, then back to the first entry, which hides both again.
        for (int position : new int[]{1, 2, 0}) {
            spinner.setSelection(position);
            // Selection listeners run through the main looper, so it is drained before visibility
            // is read.
            App.idle();
            assertEquals(entries[position], spinner.getSelectedItem());
            assertVisibility(activity, speech, speechTtsVisibility[position][0]);
            assertVisibility(activity, tts, speechTtsVisibility[position][1]);
        }
    }

    /**
     * Checks a chooser that wraps an ACTION_SEND intent whose EXTRA_EMAIL array holds just the
     * recipient.
     */
    private static void assertEmailChooser(Intent started, String recipient) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent email = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{recipient}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    private static void assertOpensScreenShowing(Intent started, Class<? extends Activity> screen, int text) {
        // Compares class names because the started intent names its target by component, not by
        // Class.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Builds the screen from the started intent so it sees the same extras the app passed.
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        String expected = opened.getString(text);
        // App.shown walks the content view tree for a shown TextView with exactly this text; null
        // means none exists.
        assertNotNull("no TextView holds the " + screen.getSimpleName() + " text",
                App.shown(opened.findViewById(android.R.id.content), expected));
    }

    private static void assertVisibility(Activity activity, int[] ids, int visibility) {
        for (int id : ids) {
            // The resource entry name is the assertion message, so a failure says which view had
            // the wrong visibility.
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, activity.findViewById(id).getVisibility());
        }
    }
}
