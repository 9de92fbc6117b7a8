/*
 * Offers help shortcuts: opening the system text-to-speech settings, checking or requesting the
 * microphone permission, opening the system app-details page of one fixed package when it is
 * installed, and starting an email to support. Every button's listener is set once in onCreate and
 * does its work only on click. The two contact buttons build identical email intents, and
 * appInstalledOrNot backs the app-details button by turning a package lookup into a yes or no.
 */
package com.priridex.DeafConnector.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.priridex.DeafConnector.R;

public class help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Button btn_setting_tts, btn_check_permission, btn_uninstall, btn_contact_me, btn_contact_me_2;

        btn_setting_tts = (Button) findViewById(R.id.btn_setting_tts);
        btn_check_permission = (Button) findViewById(R.id.btn_check_permission);
        btn_uninstall = (Button) findViewById(R.id.btn_uninstall);
        btn_contact_me = (Button) findViewById(R.id.btn_contact_me);
        btn_contact_me_2 = (Button) findViewById(R.id.btn_contact_me_2);

        btn_setting_tts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The action is given as a plain string; startActivity needs some activity on the
                // device to handle it.
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        btn_check_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only asks when RECORD_AUDIO is not yet granted, sending the request with request
                // code 1; when it is already granted a toast says so instead.
                if (ContextCompat.checkSelfPermission(help.this,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(help.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            1);

                } else {
                    Toast.makeText(help.this, getString(R.string.granted_permission), Toast.LENGTH_SHORT).show();

                }
            }
        });

        btn_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed target package; when it is installed its system app-details page is opened
                // through a "package:" URI, otherwise a toast is shown.
                final String appPackageName = "com.samsung.voiceserviceplatform";
                boolean result = appInstalledOrNot(appPackageName);
                if (result == true) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    intent.setData(Uri.parse("package:" + appPackageName));
                    startActivity(intent);

                } else {
                    Toast.makeText(help.this, getString(R.string.this_app_), Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_contact_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK is set on the inner intent before it is wrapped by the chooser.
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                emailIntent.setType("vnd.android.cursor.item/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                startActivity(Intent.createChooser(emailIntent, getString(R.string.about_send_email)));
            }
        });

        // Builds the same intent as the first contact button, so both buttons behave identically.
        btn_contact_me_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                emailIntent.setType("vnd.android.cursor.item/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                startActivity(Intent.createChooser(emailIntent, getString(R.string.about_send_email)));
            }
        });


    }

    /**
     * The result is true when the package manager returns info for the package and false on
     * NameNotFoundException. The returned info is never used, so GET_ACTIVITIES does not affect
     * the result.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
