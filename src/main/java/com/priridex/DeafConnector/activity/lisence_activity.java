/*
 * Shows the licence screen by inflating activity_lisence in onCreate; AboutHelpTipsTest checks
 * that a shown TextView there carries lisence_text.
 */
package com.priridex.DeafConnector.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.priridex.DeafConnector.R;

/**
 * The app's licence notice, opened from about's menu.
 */
public class lisence_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisence);
    }
}
