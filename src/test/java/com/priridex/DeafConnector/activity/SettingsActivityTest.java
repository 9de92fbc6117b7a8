/*
 * Robolectric tests for the settings screen, opened the way the home tile opens it and checked
 * against the app's preferences file. Each test launches MainActivity past its first-launch
 * dialogs, opens Settings from the started intent, changes a control and reads the stored value
 * back through App.prefs(). Some then follow the value into MainActivity: the speech language into
 * the recognizer intent, and the pitch and volume into the next spoken text. Reset is checked both
 * by the stored defaults and by the reopened Settings screen that shows them.
 */
package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.priridex.DeafConnector.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * What Settings shows comes from the app's preferences file, and what it saves there is what
 * MainActivity uses next.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Opens Settings as the app does: the home tile starts it, and the started intent is built. */
    private static SettingsActivity openSettings(MainActivity main) {
        // The tile's click is what starts Settings, so the intent built below carries the app's
        // own extras and flags.
        main.findViewById(R.id.linear_settings).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Drains posted work such as listeners and dialogs so the screen is settled before its
        // views are read.
        App.idle();
        return settings;
    }

    private static String label(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static boolean switchOn(SettingsActivity settings, int id) {
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    private static SeekBar bar(SettingsActivity settings, int id) {
        return (SeekBar) settings.findViewById(id);
    }

    private static AudioManager audio() {
        // The music stream is what the volume bar controls and what speaking restores.
        return (AudioManager) App.context().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void opensWithSavedValues_englishSpeechLanguageReachesNextRecognition_backReturnsHome() {
        MainActivity main = App.launchPastFirstStart();
        SettingsActivity settings = openSettings(main);

        // The first launch's values, read from the app's file (the old file made onCreate throw).
        assertEquals("Indonesia", label(settings, R.id.txt_bahasa_sr));
        assertEquals("Indonesia", label(settings, R.id.txt_bahasa_tts));
        assertTrue(switchOn(settings, R.id.s_vibrate_sr_akhir));
        assertTrue(switchOn(settings, R.id.s_vibrate_sr_awal));
        assertTrue(switchOn(settings, R.id.s_vibrate_tts));
        // Progress 10 stands for pitch 1.0: the bar holds the pitch times ten, as progress 15
        // saving 1.5 below shows.
        assertEquals(10, bar(settings, R.id.seekbar_pitch_tts).getProgress());
        int maxVolume = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume bar's max and starting progress both equal the music stream's max, so volume
        // starts at full.
        assertEquals(maxVolume, bar(settings, R.id.seekbar_volume_tts).getMax());
        assertEquals(maxVolume, bar(settings, R.id.seekbar_volume_tts).getProgress());

        // Speech language pop-up: the saved choice is preselected; picking English saves 1.
        settings.findViewById(R.id.linear_language_sr).performClick();
        Dialog popUp = App.latestDialog();
        assertNotNull(popUp);
        // r_0 matches the stored Indonesia choice.
        assertTrue(((RadioButton) popUp.findViewById(R.id.r_0)).isChecked());
        popUp.findViewById(R.id.r_1).performClick();
        // Clicking r_1 saves at once, before OK, and the label changes with it.
        assertEquals(1, App.prefs().getInt("language_sr", -1));
        assertEquals(App.context().getString(R.string.language_sr_option_2), label(settings, R.id.txt_bahasa_sr));
        popUp.findViewById(R.id.btn_ok_sr_language).performClick();
        // OK closes the pop-up; latestDialog is null once the last shown dialog is no longer
        // showing.
        assertNull(App.latestDialog());

        // Back starts MainActivity afresh and finishes Settings.
        settings.onBackPressed();
        // Back does not only finish: it starts MainActivity with a new intent, which the next part
        // builds.
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // The next recognition, from the MainActivity Back started, asks for English.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        App.idle();
        assertNull("a second launch shows no first-launch dialog", App.latestDialog());
        // Without the recognizer app and the microphone, btn_sr opens the store or asks for the
        // permission instead of listening.
        App.googleAppAndMicrophone();
        next.findViewById(R.id.btn_sr).performClick();
        Dialog listening = App.latestDialog();
        assertNotNull("listening pop-up", listening);
        // Tapping the pop-up starts the recognizer, whose intent carries the language saved above.
        listening.findViewById(R.id.linear_sr_pop_up).performClick();

        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(recognizer);
        Intent asked = shadowOf(recognizer).getLastRecognizerIntent();
        assertNotNull("startListening was called", asked);
        // en-US follows from the stored language_sr of 1, where the first-launch value 0 gives
        // id-ID.
        assertEquals("en-US", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void volumeBarSetsMusicStream_pitchBarReachesNextSpeak() {
        MainActivity main = App.launchPastFirstStart();
        SettingsActivity settings = openSettings(main);

        // Setting progress fires the listener, which both sets the music stream and saves the
        // value under volume.
        bar(settings, R.id.seekbar_volume_tts).setProgress(4);
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, App.prefs().getInt("volume", -1));

        bar(settings, R.id.seekbar_pitch_tts).setProgress(15);
        // Progress 15 is saved as the string 1.5, the progress divided by ten.
        assertEquals("1.5", App.prefs().getString("pitch_tts", null));

        // Back home (a recognition session would have muted the stream); type and speak.
        settings.onBackPressed();
        // The stream is set to 0 so the later check shows that speaking restored the saved volume
        // of 4.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        App.install("com.google.android.tts", true);
        main.findViewById(R.id.linear_tts).performClick();
        Dialog typing = App.latestDialog();
        assertNotNull("typing pop-up", typing);
        ((EditText) typing.findViewById(R.id.txt_tts)).setText("selamat pagi");
        // Makes the Indonesian locale available in the shadow engine, matching the stored TTS
        // language Indonesia.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("in", "ID"));
        typing.findViewById(R.id.btn_speak).performClick();

        // tts is a private field of MainActivity, read by reflection to reach its shadow.
        TextToSpeech tts = ReflectionHelpers.getField(main, "tts");
        assertEquals("selamat pagi", shadowOf(tts).getLastSpokenText());
        // setPitch keeps the pitch, times 100, in the parameters every request to the engine carries.
        Bundle engineParams = ReflectionHelpers.getField(tts, "mParams");
        // The 1.5 saved earlier arrives as 150, so speak read pitch_tts back rather than keeping
        // the default of 1.
        assertEquals(150, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        // Speak puts the music stream back to the saved volume.
        assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void switchSavesOneOrZero_resetRestoresDefaultsAndReopensSettings() {
        MainActivity main = App.launchPastFirstStart();
        // As if English had been picked at first launch and Indonesia chosen later.
        App.prefs().edit().putInt("language_sr_default", 1).putInt("language_sr", 0).commit();
        SettingsActivity settings = openSettings(main);

        Switch vibrateTts = (Switch) settings.findViewById(R.id.s_vibrate_tts);
        // Each click flips the switch and saves 1 or 0 at once under vibarate_tts.
        vibrateTts.performClick();
        assertEquals(0, App.prefs().getInt("vibarate_tts", -1));
        vibrateTts.performClick();
        assertEquals(1, App.prefs().getInt("vibarate_tts", -1));

        // Non-default values to reset from.
        ((Switch) settings.findViewById(R.id.s_vibrate_sr_awal)).performClick();
        ((Switch) settings.findViewById(R.id.s_vibrate_sr_akhir)).performClick();
        vibrateTts.performClick();
        // Progress 25 is saved as 2.5, away from the default 1; together with the three switches
        // now off, every reset below is observable.
        bar(settings, R.id.seekbar_pitch_tts).setProgress(25);
        SharedPreferences sp = App.prefs();
        assertEquals(0, sp.getInt("vibarate_sr_awal", -1));
        // s_vibrate_sr_akhir stores under vibarate_sr_hasil, so switch ids and keys do not match
        // by name.
        assertEquals(0, sp.getInt("vibarate_sr_hasil", -1));
        assertEquals(0, sp.getInt("vibarate_tts", -1));
        assertEquals("2.5", sp.getString("pitch_tts", null));

        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar_about);
        MenuItem reset = toolbar.getMenu().findItem(R.id.reset_default);
        assertNotNull("reset item in the Settings toolbar menu", reset);
        // Calls the handler directly with the toolbar item, as a menu tap would.
        settings.onOptionsItemSelected(reset);

        // language_sr takes the stored language_sr_default value 1; language_tts likewise takes
        // its own default.
        assertEquals(1, sp.getInt("language_sr", -1));
        assertEquals(sp.getInt("language_tts_default", -1), sp.getInt("language_tts", -2));
        assertEquals(1, sp.getInt("vibarate_sr_awal", -1));
        assertEquals(1, sp.getInt("vibarate_sr_hasil", -1));
        assertEquals(1, sp.getInt("vibarate_tts", -1));
        // The default pitch is stored as the string 1, not 1.0, so string comparisons must use
        // that form.
        assertEquals("1", sp.getString("pitch_tts", null));

        // Settings reopens on top and the new screen shows the restored values.
        assertTrue(settings.isFinishing());
        Intent again = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), again.getComponent().getClassName());
        // Reset finishes this screen and starts a new Settings with FLAG_ACTIVITY_CLEAR_TOP, so
        // the old instance does not stay below it.
        assertNotEquals(0, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class, again).setup().get();
        // The reopened screen reads the restored language 1 and shows English.
        assertEquals("English", label(reopened, R.id.txt_bahasa_sr));
        assertTrue(switchOn(reopened, R.id.s_vibrate_sr_awal));
        assertTrue(switchOn(reopened, R.id.s_vibrate_sr_akhir));
        assertTrue(switchOn(reopened, R.id.s_vibrate_tts));
        // Progress 10 matches the restored pitch 1.
        assertEquals(10, bar(reopened, R.id.seekbar_pitch_tts).getProgress());
        assertFalse(reopened.isFinishing());
    }
}
