/*
 * Shows the about screen: a fixed version label, an email icon that opens an app chooser to send
 * mail to a fixed address, and a menu that opens the license or privacy policy screens.
 */
package com.priridex.DeafConnector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class about extends AppCompatActivity {
    private Toolbar toolbar;

    TextView txt_version;
    ImageView img_email,img_stikom,img_instagram,img_twitter;
    Button btn_policy,btn_lisence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priridex.DeafConnector.R.layout.activity_about);
        txt_version = (TextView) findViewById(com.priridex.DeafConnector.R.id.txt_version);
        img_email = (ImageView) findViewById(com.priridex.DeafConnector.R.id.img_email);

        /*------- basic----------*/
        toolbar = (Toolbar) findViewById(com.priridex.DeafConnector.R.id.toolbar_about);
        toolbar.setTitle(getString(com.priridex.DeafConnector.R.string.About));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Version values are literals, not read from the installed package, so this label changes
        // only when they are edited; here it reads "Version: 1.0.0(1)".
        String versionName = "1.0.0";
        int versionCode = 1;

        txt_version.setText("Version: " + versionName + "(" + versionCode + ")");

        img_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND with this mail type and EXTRA_EMAIL fills in only the recipient; the
                // chooser lets the user pick which app handles it.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                emailIntent.setType("vnd.android.cursor.item/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@example.com"});
                startActivity(Intent.createChooser(emailIntent, getString(com.priridex.DeafConnector.R.string.about_send_email)));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.priridex.DeafConnector.R.menu.menu_on_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The two ids are checked separately and each starts its screen on top of this one; the
        // super call still runs afterwards.
        if (id == com.priridex.DeafConnector.R.id.lisence) {
            Intent intent = new Intent(this, lisence_activity.class);
            startActivity(intent);
        }
        if (id == com.priridex.DeafConnector.R.id.privacy) {
            Intent intent = new Intent(about.this, privacy_policy.class);
            startActivity(intent);

        }

        return super.onOptionsItemSelected(item);
    }
}
