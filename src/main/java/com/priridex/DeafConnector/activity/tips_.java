/*
 * Shows one of two groups of help images and texts, picked with a spinner, or neither group.
 * onCreate binds seven ImageViews and twelve TextViews, sets up the toolbar and fills the spinner
 * with three labels from string resources; the activity itself listens for selections. Each
 * selection compares the chosen label's text with those same resources and shows the first group,
 * the second group, or hides both.
 */
package com.priridex.DeafConnector.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.priridex.DeafConnector.R;

import java.util.ArrayList;
import java.util.List;

public class tips_ extends AppCompatActivity implements  AdapterView.OnItemSelectedListener{


    /**
     * The views form two blocks toggled as units: img1–img4 with txt1–txt7 are shown for the
     * second spinner entry, and img5–img7 with txt8–txt12 for the third.
     */
    ImageView img1,img2,img3,img4,img5,img6,img7;
    TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt10,txt11,txt12;
    private Toolbar toolbar;


    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_);


        img1= (ImageView) findViewById(R.id.imageView8);
        img2= (ImageView) findViewById(R.id.imageView9);
        img3= (ImageView) findViewById(R.id.imageView10);
        img4= (ImageView) findViewById(R.id.imageView11);
        img5= (ImageView) findViewById(R.id.imageView12);
        img6= (ImageView) findViewById(R.id.imageView13);
        img7= (ImageView) findViewById(R.id.imageView17);




        txt1= (TextView) findViewById(R.id.textView23);
        txt2= (TextView) findViewById(R.id.textView24);
        txt3= (TextView) findViewById(R.id.textView25);
        txt4= (TextView) findViewById(R.id.textView26);
        txt5= (TextView) findViewById(R.id.textView27);
        txt6= (TextView) findViewById(R.id.textView28);
        txt7= (TextView) findViewById(R.id.textView29);
        txt8= (TextView) findViewById(R.id.textView30);
        txt9= (TextView) findViewById(R.id.textView31);
        txt10= (TextView) findViewById(R.id.textView32);
        txt11= (TextView) findViewById(R.id.textView33);
        txt12= (TextView) findViewById(R.id.textView36);


        //add toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tips));
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar would return null at this
        // point.
        getSupportActionBar().setDisplayShowTitleEnabled(true);



        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // The listener is attached before the adapter; once the adapter is set, the spinner
        // reports its first selection, position 0, which hides both groups.
        spinner.setOnItemSelectedListener(this);

// Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The first entry is the one selected when the screen opens, and it hides every tip, so
        // the screen starts with no tips showing.
        categories.add(getString(R.string.NoResult));
        categories.add(getString(R.string.title_speech_recogntion_setting));
        categories.add(getString(R.string.tts_home));


// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);



    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();

        // Matching is by displayed text and all three ifs are evaluated, so the labels must stay
        // distinct; if two resources had the same text, the later block would override the earlier
        // one.
        if(item.equals(getString(R.string.NoResult))){
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
            txt4.setVisibility(View.GONE);
            txt5.setVisibility(View.GONE);
            txt6.setVisibility(View.GONE);
            txt7.setVisibility(View.GONE);

            img5.setVisibility(View.GONE);
            img6.setVisibility(View.GONE);
            img7.setVisibility(View.GONE);
            txt8.setVisibility(View.GONE);
            txt9.setVisibility(View.GONE);
            txt10.setVisibility(View.GONE);
            txt11.setVisibility(View.GONE);
            txt12.setVisibility(View.GONE);

        }
        if(item.equals(getString(R.string.title_speech_recogntion_setting))){

            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            txt1.setVisibility(View.VISIBLE);
            txt2.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.VISIBLE);
            txt4.setVisibility(View.VISIBLE);
            txt5.setVisibility(View.VISIBLE);
            txt6.setVisibility(View.VISIBLE);
            txt7.setVisibility(View.VISIBLE);

            img5.setVisibility(View.GONE);
            img6.setVisibility(View.GONE);
            img7.setVisibility(View.GONE);
            txt8.setVisibility(View.GONE);
            txt9.setVisibility(View.GONE);
            txt10.setVisibility(View.GONE);
            txt11.setVisibility(View.GONE);
            txt12.setVisibility(View.GONE);

        }
        if(item.equals(getString(R.string.tts_home))){
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
            img4.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
            txt4.setVisibility(View.GONE);
            txt5.setVisibility(View.GONE);
            txt6.setVisibility(View.GONE);
            txt7.setVisibility(View.GONE);

            img5.setVisibility(View.VISIBLE);
            img6.setVisibility(View.VISIBLE);
            img7.setVisibility(View.VISIBLE);
            txt8.setVisibility(View.VISIBLE);
            txt9.setVisibility(View.VISIBLE);
            txt10.setVisibility(View.VISIBLE);
            txt11.setVisibility(View.VISIBLE);
            txt12.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Nothing changes when the selection is cleared, so the last visible group stays shown.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
