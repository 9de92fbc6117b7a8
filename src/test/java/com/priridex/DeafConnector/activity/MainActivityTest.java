package com.priridex.DeafConnector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priridex.DeafConnector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheLauncherOnAFreshInstallAndShowsHome() {
        Intent launch = App.context().getPackageManager().getLaunchIntentForPackage(App.context().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = App.launch();

        assertNotNull(activity.getSupportActionBar());
        for (int id : new int[]{R.id.toolbar, R.id.adView, R.id.btn_sr, R.id.linear_tts, R.id.linear_settings, R.id.linear_tips}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void firstStartCanBeClosedWithOk() {
        App.launchPastFirstStart();
        assertNull(App.latestDialog());
        assertEquals(0, App.prefs().getInt("language_sr", -1));
    }
}
