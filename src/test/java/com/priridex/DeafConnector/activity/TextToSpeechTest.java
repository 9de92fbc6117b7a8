/*
 * Robolectric tests for the home screen's text-to-speech tile. openTypingDialog optionally
 * installs the speech package, launches MainActivity past its first start and clicks the tile,
 * keeping the activity in a field for the assertions. Every click goes through click, which calls
 * App.idle afterwards so the screen's posted work has run before the checks. The engine is
 * inspected through the last ShadowTextToSpeech instance. Its pitch is read from that instance's
 * private parameters. The language dialog and later speaks are linked only through the
 * language_tts and pitch_tts preferences.
 */
package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priridex.DeafConnector.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's text-to-speech tile and its typing dialog. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {

    /**
     * Java's Locale uses the old code "in" for Indonesian.
     */
    private static final Locale INDONESIAN = new Locale("in", "ID");
    private static final Locale ENGLISH = new Locale("en", "US");

    /**
     * Set by each openTypingDialog call; the intent checks read started activities from it.
     */
    private MainActivity activity;

    /** Starts the app with the Google TTS engine installed and opens the typing dialog from the tile. */
    private Dialog openTypingDialog(boolean ttsInstalled) {
        // Without this package the tile opens no dialog, so the last test expects null back.
        if (ttsInstalled) {
            App.install("com.google.android.tts", true);
        }
        activity = App.launchPastFirstStart();
        activity.findViewById(R.id.linear_tts).performClick();
        App.idle();
        return App.latestDialog();
    }

    private static ShadowTextToSpeech engine() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** TextToSpeech.setPitch keeps pitch x 100 under "pitch" in its private parameter bundle. */
    private static int pitchTimes100() {
        // TextToSpeech has no pitch getter, so the bundle is read by reflection. A saved pitch of
        // "1.5" shows here as 150.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        return params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        App.idle();
    }

    @Test
    public void speakAndEnterSpeakTheTypedTextInTheSavedLanguageWithTheSavedPitch() {
        ShadowTextToSpeech.addLanguageAvailability(INDONESIAN);
        ShadowTextToSpeech.addLanguageAvailability(ENGLISH);
        Dialog typing = openTypingDialog(true);
        EditText text = typing.findViewById(R.id.txt_tts);
        text.setText("hello there");

        click(typing, R.id.btn_speak);
        // Ties the shadow being inspected to the activity's own tts field, so engine() sees the
        // engine that spoke.
        assertSame(activity.tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("hello there", engine().getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        assertEquals(INDONESIAN, engine().getCurrentLanguage()); // language_tts 0 from the first start
        // The first start saves pitch "1", which the engine holds as 1.0, read back as 100.
        assertEquals("1", App.prefs().getString("pitch_tts", null));
        assertEquals(100, pitchTimes100());

        // The gear saves the language; a new pitch saved by Settings is read on the next speak.
        click(typing, R.id.img_setting_tts_pop_up);
        Dialog language = App.latestDialog();
        // Choosing t_1 saves index 1, which the next speak turns into ENGLISH.
        click(language, R.id.t_1);
        assertEquals(1, App.prefs().getInt("language_tts", -1));
        click(language, R.id.btn_ok_tts_language);
        assertTrue(typing.isShowing());
        // commit writes at once, so the Enter below already reads 1.5.
        App.prefs().edit().putString("pitch_tts", "1.5").commit();

        // Enter speaks on the key's down event only: one press, one utterance.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        App.idle();
        // Two utterances: one from the button and one from Enter's down event; the up event must
        // leave the count at two.
        assertEquals(2, engine().getSpokenTextList().size());
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        App.idle();
        assertEquals(2, engine().getSpokenTextList().size());
        assertEquals("hello there", engine().getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        assertEquals(ENGLISH, engine().getCurrentLanguage());
        assertEquals(150, pitchTimes100());
    }

    @Test
    public void emptyTextToastsAndAnUnsupportedLanguageOpensTheNoSoundDialog() {
        Dialog typing = openTypingDialog(true); // the engine has no language added

        click(typing, R.id.btn_speak);
        // Empty text is refused with a toast before the language is checked, so nothing is spoken.
        assertEquals(App.context().getString(R.string.error_tts_home), ShadowToast.getTextOfLatestToast());
        assertTrue(engine().getSpokenTextList().isEmpty());

        ((EditText) typing.findViewById(R.id.txt_tts)).setText("hello there");
        click(typing, R.id.btn_speak);
        // The engine supports no language here, so the text is not spoken and the no-sound dialog
        // opens instead.
        assertTrue(engine().getSpokenTextList().isEmpty());
        Dialog noSound = App.latestDialog();
        assertEquals(App.context().getString(R.string.error_tts),
                ((TextView) noSound.findViewById(R.id.txt_tampil)).getText().toString());

        click(noSound, R.id.btn_cek_tts);
        // The check button opens the system TTS settings in a new task and closes this screen.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings.TTS_SETTINGS", settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showDisplaysTheTypedTextLargeAndTheRightIconClearsTheField() {
        Dialog typing = openTypingDialog(true);
        EditText text = typing.findViewById(R.id.txt_tts);

        click(typing, R.id.btn_show);
        assertEquals(App.context().getString(R.string.error_tts_home), ShadowToast.getTextOfLatestToast());
        // Empty text opens no second dialog, so the typing dialog is still the latest.
        assertSame(typing, App.latestDialog());

        text.setText("hello there");
        click(typing, R.id.btn_show);
        Dialog big = App.latestDialog();
        TextView shown = big.findViewById(R.id.txt_tampil);
        assertEquals("hello there", shown.getText().toString());
        assertTrue(shown.getTextSize() > text.getTextSize());
        // The big-text dialog reuses the no-sound dialog's layout, with its settings button
        // hidden.
        assertEquals(View.GONE, big.findViewById(R.id.btn_cek_tts).getVisibility());
        assertTrue(engine().getSpokenTextList().isEmpty());

        // The typing dialog has been laid out, so the icon's place is known.
        int icon = text.getCompoundDrawables()[2].getBounds().width();
        // The field must be wider than two icons, so a tap over the left end cannot land on the
        // right icon.
        assertTrue(icon > 0 && text.getRight() - text.getLeft() > 2 * icon);
        // A tap half an icon in from the left edge keeps the text; the same tap from the right
        // edge clears it.
        tap(text, text.getLeft() + icon / 2f);
        assertEquals("hello there", text.getText().toString());
        tap(text, text.getRight() - icon / 2f);
        assertEquals("", text.getText().toString());
    }

    /** A finger lifted at x (the window's raw x); only ACTION_UP is looked at by the field. */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A single up event at mid-height with no modifier keys, as the field reacts to nothing
        // else.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        App.idle();
    }

    @Test
    public void withoutTheTtsAppTheTileToastsAndOpensTheStoreListing() {
        assertNull(openTypingDialog(false));
        assertEquals(App.context().getString(R.string.install_google_tts_first), ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store listing is opened for the same package that openTypingDialog installs.
        assertEquals(Uri.parse("market://details?id=com.google.android.tts"), market.getData());
    }
}
