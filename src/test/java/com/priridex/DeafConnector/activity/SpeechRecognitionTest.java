/*
 * Robolectric tests for speech recognition started from the home screen's btn_sr: the listening
 * pop-up, the recognizer's intent, the result and error dialogs, the reply area with its
 * suggestion list, and cleanup. Each test starts on MainActivity past its first-launch dialogs;
 * tapSpeechButton opens the pop-up, and listen() also starts the recognizer. Results and errors
 * are fed through the shadow of the latest SpeechRecognizer, and the main looper is idled so
 * callbacks, dialogs and the one-second timer run. Checks on the music stream volume and the
 * status preference show what a session changes and restores.
 */
package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priridex.DeafConnector.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Speech recognition from btn_sr, its result and error dialogs, reply suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionTest {

    /**
     * Package the app checks before recognition: missing opens its store page, disabled opens its
     * details screen.
     */
    private static final String GOOGLE_APP = "com.google.android.googlequicksearchbox";
    /**
     * TTS engine package; the reply button needs it installed.
     */
    private static final String GOOGLE_TTS = "com.google.android.tts";

    /**
     * Recreated before each test by start(), so every test begins on the home screen past its
     * first-launch dialogs.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = App.launchPastFirstStart();
    }

    /** The user's tap on btn_sr, joined to click_sr by the layout's android:onClick. */
    private Dialog tapSpeechButton() {
        activity.findViewById(R.id.btn_sr).performClick();
        // Drains the looper so a pop-up, toast or request is in place before latestDialog is read;
        // null means nothing is showing.
        App.idle();
        return App.latestDialog();
    }

    /** Opens the listening pop-up, taps it to start the recognizer, and runs the timer's first tick. */
    private Dialog listen() {
        Dialog popUp = tapSpeechButton();
        popUp.findViewById(R.id.linear_sr_pop_up).performClick();
        App.idle();
        return popUp;
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Always the newest recognizer, so after a new session it no longer refers to the one
        // before.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static String language() {
        return recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    private static int volume() {
        return ((AudioManager) App.context().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheLowercasedTextAndSuggestionsThatAppendToTheReply() {
        App.googleAppAndMicrophone();
        Dialog popUp = listen();
        // While listening, the tap prompt shows the listening text.
        assertEquals(App.context().getString(R.string.listening), text(popUp, R.id.txt_tap_to_start));
        Intent intent = recognizer().getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // id-ID follows from the first-launch language_sr of 0.
        assertEquals("id-ID", language());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("How are you, have you EATEN?", "how are you have you eaten")));
        // Delivers the results to the listener as the engine would.
        recognizer().triggerOnResults(results);
        App.idle();

        Dialog result = App.latestDialog();
        assertEquals(App.context().getString(R.string.pop_up_result_sr_title), text(result, R.id.txt_judul));
        assertEquals("how are you, have you eaten?", text(result, R.id.txt_tampil));
        ListView suggestions = result.findViewById(R.id.lv_suggest);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            shown.add((String) suggestions.getAdapter().getItem(i));
        }
        List<String> expected = new ArrayList<>();
        // The six suggestions are string resources, each with a trailing space so chosen ones join
        // into one reply.
        for (int id : new int[]{R.string.i_eat, R.string.i_want_eat, R.string.i_already_eat, R.string.i_have_not_eat,
                R.string.how_are_you, R.string.i_am_good_what_about_you}) {
            expected.add(App.context().getString(id) + " ");
        }
        assertEquals(expected, shown);

        // The listening pop-up stays until the timer's next tick (1 s), which closes it and clears status.
        assertTrue(popUp.isShowing());
        // One second is the timer's interval; after it the listening pop-up closes while the
        // result dialog stays.
        App.idle(1000);
        assertFalse(popUp.isShowing());
        assertTrue(result.isShowing());
        assertEquals(0, App.prefs().getInt("status", -1));

        // Reply without the TTS engine: its store page; with it: the reply area and the list open.
        View respond = result.findViewById(R.id.btn_respond);
        respond.performClick();
        App.idle();
        assertEquals(App.context().getString(R.string.install_google_tts_first), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + GOOGLE_TTS, shadowOf(activity).getNextStartedActivity().getDataString());
        // Without the engine the reply area stays hidden and only the store page for GOOGLE_TTS is
        // started.
        assertEquals(View.GONE, result.findViewById(R.id.linear_dialog_tts).getVisibility());

        App.install(GOOGLE_TTS, true);
        // With the engine the same button reveals the reply area and the list, and hides itself
        // and btn_ok.
        respond.performClick();
        App.idle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.linear_dialog_tts).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.linear_suggest).getVisibility());
        assertEquals(View.GONE, respond.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_ok).getVisibility());

        TextView reply = result.findViewById(R.id.txt_tts);
        // Position 4 is how_are_you; the next pick appends position 0 after it instead of
        // replacing it.
        suggestions.performItemClick(null, 4, suggestions.getAdapter().getItemId(4));
        assertEquals(expected.get(4), reply.getText().toString());
        suggestions.performItemClick(null, 0, suggestions.getAdapter().getItemId(0));
        assertEquals(expected.get(4) + expected.get(0), reply.getText().toString());
    }

    @Test
    public void eachErrorShowsItsMessageAndFourShowsNoDialog() {
        App.googleAppAndMicrophone();
        // Codes 1, 2, 3, 6, 7, 8 and 9 each paired with their message; code 4 is checked after the
        // loop.
        int[][] errors = {{1, R.string.error_1_sr}, {2, R.string.error_2_sr}, {3, R.string.error_3_sr},
                {6, R.string.error_6_sr}, {7, R.string.error_7_sr}, {8, R.string.error_8_sr}, {9, R.string.error_9_sr}};
        SpeechRecognizer previous = null;
        for (int[] error : errors) {
            Dialog popUp = listen();
            // A new session frees the last one's recognizer, and mutes music while it listens.
            assertTrue(previous == null || shadowOf(previous).isDestroyed());
            previous = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            // Volume is 0 while listening; after the error and the tick it returns to the stored
            // volume.
            assertEquals(0, volume());
            recognizer().triggerOnError(error[0]);
            App.idle();
            Dialog shown = App.latestDialog();
            assertEquals("error " + error[0], App.context().getString(error[1]), text(shown, R.id.txt_tampil));
            assertEquals(App.context().getString(R.string.error), text(shown, R.id.txt_judul));
            // An error dialog offers no reply button.
            assertEquals(View.GONE, shown.findViewById(R.id.btn_respond).getVisibility());
            App.idle(1000);
            assertFalse("error " + error[0], popUp.isShowing());
            assertEquals(App.prefs().getInt("volume", -1), volume());
            // OK must close the error dialog so the next pass starts with nothing showing.
            shown.findViewById(R.id.btn_ok).performClick();
            assertNull(App.latestDialog());
        }

        Dialog popUp = listen();
        recognizer().triggerOnError(4);
        App.idle();
        App.idle(1000);
        // Error 4 shows no new dialog: after the tick the listening pop-up is still the latest
        // dialog and still showing.
        assertSame(popUp, App.latestDialog());
        assertEquals(0, App.prefs().getInt("status", -1));
    }

    @Test
    public void withoutTheGoogleAppTheStoreOpensAndWhenDisabledItsDetails() {
        // With no package, btn_sr shows no pop-up; it toasts and opens the store page.
        assertNull(tapSpeechButton());
        assertEquals(App.context().getString(R.string.install_google_app_first), ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + GOOGLE_APP, market.getDataString());

        // Installed but disabled sends the user to the package's details screen instead.
        App.install(GOOGLE_APP, false);
        assertNull(tapSpeechButton());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + GOOGLE_APP, details.getDataString());
    }

    @Test
    public void withoutTheMicrophonePermissionItIsRequested() {
        App.install(GOOGLE_APP, true);
        assertNull(tapSpeechButton());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Request code 1 tags this request, and no recognizer is created while the permission is
        // missing.
        assertEquals(1, request.requestCode);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void languagePopUpSavesEnglishForTheNextRecognition() {
        App.googleAppAndMicrophone();
        Dialog popUp = tapSpeechButton();
        // The pop-up's settings icon opens a language choice with the same radio and OK ids as the
        // one in Settings.
        popUp.findViewById(R.id.img_setting_sr_pop_up).performClick();
        App.idle();
        Dialog languages = App.latestDialog();
        assertTrue(((RadioButton) languages.findViewById(R.id.r_0)).isChecked());
        languages.findViewById(R.id.r_1).performClick();
        languages.findViewById(R.id.btn_ok_sr_language).performClick();
        App.idle();
        assertFalse(languages.isShowing());
        assertEquals(1, App.prefs().getInt("language_sr", -1));

        // This session's intent was built before the change; cancel ends it and frees its recognizer.
        popUp.findViewById(R.id.linear_sr_pop_up).performClick();
        assertEquals("id-ID", language());
        popUp.findViewById(R.id.btn_cancel_sr).performClick();
        App.idle();
        assertFalse(popUp.isShowing());
        // Cancel destroys the recognizer and puts the music stream back to the stored volume.
        assertTrue(recognizer().isDestroyed());
        assertEquals(App.prefs().getInt("volume", -1), volume());

        listen();
        // A fresh session builds its intent from the saved 1 and asks for en-US.
        assertEquals("en-US", language());
    }

    @Test
    public void closingTheScreenReleasesTheSpeechEngineAndTheRecognizer() {
        App.googleAppAndMicrophone();
        // A separate controller is built so the test can drive destroy() on that screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.btn_sr).performClick();
        App.idle();
        // The recognizer exists after btn_sr alone, before the pop-up is tapped, so destroy must
        // release it although listening never started.
        screen.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        assertTrue(recognizer().isDestroyed());
    }
}
