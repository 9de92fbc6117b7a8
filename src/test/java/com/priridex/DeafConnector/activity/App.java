package com.priridex.DeafConnector.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priridex.DeafConnector.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps the tests share: starting the app as the launcher does, its preferences, installed apps. */
final class App {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("com.priridex.DeafConnector", 0);
    }

    /** Starts MainActivity with the launcher's intent for this package. */
    static MainActivity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts MainActivity on a fresh install and closes the first launch's dialogs with OK. */
    static MainActivity launchPastFirstStart() {
        MainActivity activity = launch();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.findViewById(R.id.btn_ok).performClick();
            }
        }
        idle();
        return activity;
    }

    /** Installs a package, enabled or not, as the package manager would report it. */
    static void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Runs what is due on the main looper: posted dismissals, toasts, listeners. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what falls due on the main looper within the next millis: timers, delayed posts. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The Google app that recognizes speech is installed, and the microphone is granted. */
    static void googleAppAndMicrophone() {
        install("com.google.android.googlequicksearchbox", true);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The shown TextView under v whose text is text, or null. */
    static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        TextView found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = shown(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }
}
