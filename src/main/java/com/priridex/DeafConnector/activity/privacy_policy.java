package com.priridex.DeafConnector.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.priridex.DeafConnector.R;

/**
 * What the app collects and where it goes, opened from about's menu.
 */
public class privacy_policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
