/*
 * Robolectric tests for the home screen: launching it as the launcher would, the first-launch
 * dialogs and showcase, the toolbar menu, and Back. Tests read or seed the app's preferences file
 * through App.prefs() to steer which dialogs appear. Started intents come from the application's
 * shadow via next(), which takes one per call, and chosen() unwraps a chooser to its inner intent.
 * MainActivity keeps static state across tests, so the Back test resets it by reflection.
 */
package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.priridex.DeafConnector.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheLauncherOnAFreshInstallAndShowsHome() {
        Intent launch = App.context().getPackageManager().getLaunchIntentForPackage(App.context().getPackageName());
        // Confirms the manifest makes MainActivity the launcher entry, so App.launch() builds the
        // same screen a user opens.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = App.launch();

        assertNotNull(activity.getSupportActionBar());
        // isShown needs the view and every ancestor visible and attached, so this checks the home
        // layout is really on screen.
        for (int id : new int[]{R.id.toolbar, R.id.adView, R.id.btn_sr, R.id.linear_tts, R.id.linear_settings, R.id.linear_tips}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void firstLaunchStoresDefaultsAndChosenLanguagesOnceThenShowsNoDialog() {
        App.launch();
        // A first launch stores 2 under loop_review; the test later writes 3 to show that a second
        // launch leaves it alone.
        assertEquals(2, App.prefs().getInt("loop_review", 0));
        // The first shown dialog is the language chooser; the latest one still showing is the
        // welcome dialog.
        Dialog language = ShadowDialog.getShownDialogs().get(0), welcome = App.latestDialog();
        Spinner sr = (Spinner) language.findViewById(R.id.spinner_sr);
        // Position 1 of the speech spinner is English; the TTS spinner stays at position 0.
        sr.setSelection(1);
        assertEquals("English", sr.getSelectedItem());
        ((Spinner) language.findViewById(R.id.spinner_tts)).setSelection(0);
        language.findViewById(R.id.btn_ok).performClick();
        // OK on the language dialog closes it and leaves only the welcome dialog showing.
        assertTrue(welcome.isShowing() && !language.isShowing());
        welcome.findViewById(R.id.btn_ok).performClick();
        App.prefs().edit().putInt("loop_review", 3).commit();

        MainActivity second = App.launch();
        App.idle(500);
        // A second launch, given time for any delayed showcase, adds no dialog: the count stays at
        // the two from the first launch.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // No showcase text appears on a second launch either.
        assertNull(App.shown(second.getWindow().getDecorView(), second.getString(R.string.desc_home_sr)));
        assertEquals(3, App.prefs().getInt("loop_review", 0));
        // Both the chosen and default keys hold the picks: 1 for the speech keys (English) and 0
        // for the TTS keys.
        for (String key : new String[]{"language_sr", "language_sr_default", "language_tts", "language_tts_default"}) {
            assertEquals(key, key.contains("sr") ? 1 : 0, App.prefs().getInt(key, -1));
        }
    }

    @Test
    public void firstLaunchShowcasesTheThreeTilesInTurn() {
        // launchPastFirstStart closes the language and welcome dialogs, so the showcase sequence
        // is what remains.
        MainActivity a = App.launchPastFirstStart();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Child count before any showcase view is added; the same count at the end means every
        // overlay was removed.
        int children = decor.getChildCount();
        int[][] items = {{R.string.desc_home_sr, R.string.got_it}, {R.string.desc_home_tts, R.string.got_it},
                {R.string.desc_setting_home, R.string.start}};
        // Each tile's description appears only after 500 ms, then its button (got_it twice, start
        // last) moves on to the next.
        for (int[] it : items) {
            assertNull(App.shown(decor, a.getString(it[0])));
            App.idle(500);
            assertNotNull(App.shown(decor, a.getString(it[0])));
            App.shown(decor, a.getString(it[1])).performClick();
        }
        // Two seconds lets any delayed removal finish before the count is compared.
        App.idle(2000);
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void menuOffersSurveyUntilDoneAndEachItemStartsItsScreen() {
        // A stored status_kuisioner of 1 hides the survey item; removing the key brings it back.
        App.prefs().edit().putInt("status_kuisioner", 1).commit();
        assertNull(menu(App.launch()).findItem(R.id.survey));
        App.prefs().edit().remove("status_kuisioner").commit();
        MainActivity a = App.launchPastFirstStart();
        Menu menu = menu(a);
        // Each row pairs a menu id with the screen class its item must start.
        for (Object[] s : new Object[][]{{R.id.about, about.class}, {R.id.help, help.class}, {R.id.survey, survey.class}}) {
            menu.performIdentifierAction((Integer) s[0], 0);
            assertEquals(((Class<?>) s[1]).getName(), next().getComponent().getClassName());
        }
        // A fixed ANDROID_ID makes the bug report predictable: package name, that id and the
        // version name, one per line.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        menu.performIdentifierAction(R.id.sumbit_bug_home, 0);
        String bug = chosen(next()).getStringExtra(Intent.EXTRA_TEXT);
        // Checked as a substring, so other lines around those three are allowed.
        assertTrue(bug, bug.contains("com.priridex.DeafConnector\na1b2c3\n1.0.0"));
        menu.performIdentifierAction(R.id.share, 0);
        Intent share = chosen(next());
        assertEquals("text/plain", share.getType());
        assertEquals(a.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.rate_home, 0);
        assertEquals("market://details?id=com.priridex.DeafConnector", next().getDataString());
        // checkActivities(true) makes starting an intent with no matching activity throw, which
        // drives the rate item into its error toast.
        shadowOf((Application) App.context()).checkActivities(true);
        menu.performIdentifierAction(R.id.rate_home, 0);
        assertEquals(a.getString(R.string.error_message_rate_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForAReviewFirstThenWithoutItTwoPressesLeave() throws Exception {
        MainActivity a = App.launchPastFirstStart();
        a.onBackPressed();
        Dialog review = App.latestDialog();
        for (int id : new int[]{R.id.btn_rate, R.id.btn_never, R.id.btn_remind}) {
            assertTrue(review.findViewById(id).isShown()); // not pressed: they System.exit
        }
        review.dismiss();
        // review 0 makes Back skip the review dialog and use the two-press exit.
        App.prefs().edit().putInt("review", 0).commit();
        // back_pressed is static: a press in an earlier test (< 2 s ago) would make one Back leave.
        Field last = MainActivity.class.getDeclaredField("back_pressed");
        last.setAccessible(true);
        // Zero puts the last press far in the past, so the next press only shows the toast.
        last.setLong(null, 0);
        a.onBackPressed();
        assertEquals(a.getString(R.string.message_before_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A second press right after the first finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static Menu menu(MainActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static Intent next() {
        // Reads from the application shadow, so intents started by any activity in the test are
        // seen in start order.
        return shadowOf((Application) App.context()).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        // Fails unless the intent is a chooser, then returns the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
