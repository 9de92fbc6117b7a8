/*
 * Collects a questionnaire of five single-choice questions and seven star ratings, checks that
 * each one is answered, and posts the answers as a form to a remote endpoint. Radio answers are
 * written to a private SharedPreferences store as soon as they change, but the ratings are written
 * only after the user confirms. The submit path then reads every answer back from that store, so
 * both kinds of write must happen before that read. Submitting first requires the READ_PHONE_STATE
 * permission and then every question answered, in a fixed order. It then takes the device id and a
 * date string from waktu_now and passes all fourteen values to insertToDatabase_cloud, which sends
 * them on an AsyncTask away from the main thread.
 */
package com.priridex.DeafConnector.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import com.priridex.DeafConnector.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

//activity survey
public class survey extends AppCompatActivity  {
    /**
     * Single-choice questions whose saved answer is the 0-based position of the checked child
     * within its group, not the view id.
     */
    RadioGroup rg_soal_1, rg_soal_2, rg_soal_3, rg_soal_4, rg_soal_11;
    /**
     * Rating questions plus the overall score; a rating of 0 counts as unanswered when the answers
     * are checked.
     */
    RatingBar rb_soal_5, rb_soal_6,rb_soal_7,rb_soal_8,rb_soal_9,rb_soal_10,rb_overall;
    CheckBox cb_kuisioner;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        // The one editor ed is shared by all the listeners below and by the submit dialog, so
        // answers from different callbacks build up in the same store; each commit writes them
        // synchronously.
        final SharedPreferences sp = getSharedPreferences("com.example.DeafCommunicatorPro", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp.edit();

        rg_soal_1 = (RadioGroup) findViewById(R.id.rg_soal_1);
        rg_soal_2 = (RadioGroup) findViewById(R.id.rg_soal_2);
        rg_soal_3 = (RadioGroup) findViewById(R.id.rg_soal_3);
        rg_soal_4 = (RadioGroup) findViewById(R.id.rg_soal_4);
        rg_soal_11 = (RadioGroup) findViewById(R.id.rg_soal_11);

        rb_soal_5 = (RatingBar) findViewById(R.id.rb_soal_5);
        rb_soal_6 = (RatingBar) findViewById(R.id.rb_soal_6);
        rb_soal_7 = (RatingBar) findViewById(R.id.rb_soal_7);
        rb_soal_8 = (RatingBar) findViewById(R.id.rb_soal_8);
        rb_soal_9 = (RatingBar) findViewById(R.id.rb_soal_9);
        rb_soal_10 = (RatingBar) findViewById(R.id.rb_soal_10);
        rb_overall = (RatingBar) findViewById(R.id.rb_overall);


        // Saves question 1 at once on every change as the child index: picking the third button
        // stores "2", and a later change overwrites the same key.
        rg_soal_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //get selected radio button from radioGroup
                View radioButton = rg_soal_1.findViewById(checkedId);
                 // indexOfChild counts every child of the group, so any non-button view placed
                 // before the buttons in the layout shifts the stored numbers.
                 int index = rg_soal_1.indexOfChild(radioButton);


                ed.putString("soal_1", String.valueOf(index));
                ed.commit();

            }
        });

        // Same scheme as question 1, under the key soal_2.
        rg_soal_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //get selected radio button from radioGroup
                View radioButton = rg_soal_2.findViewById(checkedId);
                //getting index of the selected RadioButton
                int index = rg_soal_2.indexOfChild(radioButton);


                ed.putString("soal_2", String.valueOf(index));
                ed.commit();

            }
        });

        // Same scheme as question 1, under the key soal_3.
        rg_soal_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //get selected radio button from radioGroup
                View radioButton = rg_soal_3.findViewById(checkedId);
                //getting index of the selected RadioButton
                int index = rg_soal_3.indexOfChild(radioButton);

                ed.putString("soal_3", String.valueOf(index));
                ed.commit();

            }
        });

        // Same scheme as question 1, under the key soal_4.
        rg_soal_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //get selected radio button from radioGroup
                View radioButton = rg_soal_4.findViewById(checkedId);
                //getting index of the selected RadioButton
                int index = rg_soal_4.indexOfChild(radioButton);

                ed.putString("soal_4", String.valueOf(index));
                ed.commit();

            }
        });


        // Same scheme as question 1, under the key soal_11; this group is checked last during
        // submission, after the ratings.
        rg_soal_11.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //get selected radio button from radioGroup
                View radioButton = rg_soal_11.findViewById(checkedId);
                //getting index of the selected RadioButton
                int index = rg_soal_11.indexOfChild(radioButton);

                ed.putString("soal_11", String.valueOf(index));
                ed.commit();

            }
        });





        //button submit
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Submitting always goes through a yes/no confirmation; choosing no closes the activity
        // and sends nothing.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(survey.this)
                        .setTitle(getString(R.string.confirm))
                        .setMessage(getString(R.string.confirm_kuisioner))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // These ids are used only to test whether an answer was given;
                                // getCheckedRadioButtonId returns -1 when no button in the group
                                // is checked.
                                final int selectedId_soal_1 = rg_soal_1.getCheckedRadioButtonId();
                                final int selectedId_soal_2 = rg_soal_2.getCheckedRadioButtonId();
                                final int selectedId_soal_3 = rg_soal_3.getCheckedRadioButtonId();
                                final int selectedId_soal_4 = rg_soal_4.getCheckedRadioButtonId();
                                final int selectedId_soal_11 = rg_soal_11.getCheckedRadioButtonId();

                                // Ratings are read when the user confirms, unlike the radio
                                // answers, which were already saved on change.
                                final float soal_5 = rb_soal_5.getRating();
                                final float soal_6 = rb_soal_6.getRating();
                                final float soal_7 = rb_soal_7.getRating();
                                final float soal_8 = rb_soal_8.getRating();
                                final float soal_9 = rb_soal_9.getRating();
                                final float soal_10 = rb_soal_10.getRating();
                                final float overall = rb_overall.getRating();

                                // Without READ_PHONE_STATE nothing is checked or sent: the
                                // permission prompt and a toast appear, and the user has to tap
                                // submit again once the permission is granted.
                                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                    Toast.makeText(survey.this, getString(R.string.check_phone_permission), Toast.LENGTH_LONG).show();
                                } else {
                                    // call methods which needs the permission

                                    if (selectedId_soal_1 == -1) {

                                        // The checks stop at the first unanswered question, so
                                        // each attempt shows at most one error toast and saves
                                        // nothing.
                                        Toast.makeText(survey.this, getString(R.string.error_question_1), Toast.LENGTH_SHORT).show();

                                    } else if (selectedId_soal_2 == -1) {

                                        Toast.makeText(survey.this, getString(R.string.error_question_2), Toast.LENGTH_SHORT).show();
                                    } else if (selectedId_soal_3 == -1) {

                                        Toast.makeText(survey.this, getString(R.string.error_question_3), Toast.LENGTH_SHORT).show();
                                    } else if (selectedId_soal_4 == -1) {

                                        Toast.makeText(survey.this, getString(R.string.error_question_4), Toast.LENGTH_SHORT).show();

                                    } else if (soal_5 == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_5), Toast.LENGTH_SHORT).show();

                                    } else if (soal_6 == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_6), Toast.LENGTH_SHORT).show();
                                    } else if (soal_7 == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_7), Toast.LENGTH_SHORT).show();

                                    } else if (soal_8 == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_8), Toast.LENGTH_SHORT).show();

                                    } else if (soal_9 == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_9), Toast.LENGTH_SHORT).show();
                                    } else if (soal_10 == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_10), Toast.LENGTH_SHORT).show();
                                    } else if (overall == 0) {
                                        Toast.makeText(survey.this, getString(R.string.error_question_11), Toast.LENGTH_SHORT).show();
                                    } else if (selectedId_soal_11 == -1) {

                                        Toast.makeText(survey.this, getString(R.string.error_question_overall), Toast.LENGTH_SHORT).show();

                                    } else {
                                        //insert to sharepref first
                                        ed.putString("soal_5", String.valueOf(soal_5));
                                        ed.putString("soal_6", String.valueOf(soal_6));
                                        ed.putString("soal_7", String.valueOf(soal_7));
                                        ed.putString("soal_8", String.valueOf(soal_8));
                                        ed.putString("soal_9", String.valueOf(soal_9));
                                        ed.putString("soal_10", String.valueOf(soal_10));
                                        ed.putString("overall", String.valueOf(overall));
                                        // This commit has to finish before the reads below,
                                        // because the submit path takes every value, ratings
                                        // included, from the store rather than from the widgets.
                                        // For example, 4 stars is saved as "4.0".
                                        ed.commit();

                                        //insert to server
                                        //getting IMEI device
                                        TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                                        // getDeviceId needs READ_PHONE_STATE, which the branch
                                        // above has already confirmed; its value is sent as the
                                        // imei form field.
                                        String imei = mngr.getDeviceId();

                                        //getting value from shareperf
                                        String sp_soal_1 = sp.getString("soal_1", "0");
                                        // The radio answers sent are the indexes the listeners
                                        // saved, not the selectedId values checked above; "0" is
                                        // returned for any key that was never written.
                                        String sp_soal_2 = sp.getString("soal_2", "0");
                                        String sp_soal_3 = sp.getString("soal_3", "0");
                                        String sp_soal_4 = sp.getString("soal_4", "0");
                                        String sp_soal_5 = sp.getString("soal_5", "0");
                                        String sp_soal_6 = sp.getString("soal_6", "0");
                                        String sp_soal_7 = sp.getString("soal_7", "0");
                                        String sp_soal_8 = sp.getString("soal_8", "0");
                                        String sp_soal_9 = sp.getString("soal_9", "0");
                                        String sp_soal_10 = sp.getString("soal_10", "0");
                                        String sp_soal_11 = sp.getString("soal_11", "0");
                                        String sp_overall_rating = sp.getString("overall", "0");

                                        //getting current date
                                        String tanggal = waktu_now();


                                        // The upload runs asynchronously, so the thank-you toast
                                        // below appears right away, before the server responds and
                                        // whatever its outcome.
                                        insertToDatabase_cloud(imei, tanggal, sp_soal_1, sp_soal_2, sp_soal_3, sp_soal_4, sp_soal_5, sp_soal_6
                                                , sp_soal_7, sp_soal_8, sp_soal_9, sp_soal_10, sp_soal_11, sp_overall_rating);

                                        Toast.makeText(survey.this, getString(R.string.thanks_survey), Toast.LENGTH_SHORT).show();

                                        // The activity closes here only if the stored
                                        // status_survey int equals 1; otherwise it stays open
                                        // after submitting.
                                        if (sp.getInt("status_survey", 0) == 1)
                                            finish();
                                    }
                                }

                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })

                        .show();
            }
        });


    }








    /**
     * Wraps the fourteen values in a local AsyncTask and starts it. The order of the arguments in
     * the execute call is the order in which doInBackground reads params by position, so adding a
     * field means changing the signature, the execute call and the index reads together.
     */
    protected void insertToDatabase_cloud(final String imei, final String tanggal, final String soal_1, final String soal_2, final String soal_3, final String soal_4, final String soal_5, final String soal_6
            , final String soal_7, final String soal_8, final String soal_9, final String soal_10, final String soal_11, final String overall_rating) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {


                // Indices 0 to 13 must match the order of the arguments passed to execute at the
                // end of this method.
                final String imei = params[0];
                final String tanggal = params[1];
                final String soal_1 = params[2];
                final String soal_2 = params[3];
                final String soal_3 = params[4];

                final String soal_4 = params[5];
                final String soal_5 = params[6];
                final String soal_6 = params[7];
                final String soal_7 = params[8];
                final String soal_8 = params[9];
                final String soal_9 = params[10];
                final String soal_10 = params[11];
                final String soal_11 = params[12];
                final String overall_rating = params[13];


                // These names are the form keys the endpoint receives; each value is sent exactly
                // as the string it was given, for example ratings as "4.0".
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("imei", imei));
                nameValuePairs.add(new BasicNameValuePair("tanggal", tanggal));
                nameValuePairs.add(new BasicNameValuePair("soal_1", soal_1));
                nameValuePairs.add(new BasicNameValuePair("soal_2", soal_2));
                nameValuePairs.add(new BasicNameValuePair("soal_3", soal_3));
                nameValuePairs.add(new BasicNameValuePair("soal_4", soal_4));
                nameValuePairs.add(new BasicNameValuePair("soal_5", soal_5));
                nameValuePairs.add(new BasicNameValuePair("soal_6", soal_6));
                nameValuePairs.add(new BasicNameValuePair("soal_7", soal_7));
                nameValuePairs.add(new BasicNameValuePair("soal_8", soal_8));
                nameValuePairs.add(new BasicNameValuePair("soal_9", soal_9));
                nameValuePairs.add(new BasicNameValuePair("soal_10", soal_10));
                nameValuePairs.add(new BasicNameValuePair("soal_11", soal_11));
                nameValuePairs.add(new BasicNameValuePair("overall_rating", overall_rating));

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost("https://survey.example/android/deaf_communicator.php");


                    // UrlEncodedFormEntity encodes the pairs as an
                    // application/x-www-form-urlencoded body; its constructor can throw
                    // UnsupportedEncodingException, a subclass of IOException, which is caught
                    // below.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();


                } catch (ClientProtocolException e) {
                    // toasts must be shown on the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(survey.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (IOException e) {
                    // I/O failures, including connection errors, show the internet error message
                    // instead of the generic one used for protocol errors.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(survey.this, getString(R.string.error_internet), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // The same string is returned on every path; errors reach the user only through
                // the toasts above.
                return "success";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(imei, tanggal, soal_1, soal_2, soal_3, soal_4, soal_5, soal_6, soal_7, soal_8, soal_9, soal_10, soal_11, overall_rating);

    }


    /**
     * Builds a year-month-day string from the current local time. The year comes unpadded from
     * Calendar, while the month and day go through SimpleDateFormat and are always two digits:
     * month 3 and day 7 give "03" and "07", joined to the year with hyphens.
     */
    public String waktu_now(){

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("MM");
        SimpleDateFormat df2 = new SimpleDateFormat("dd");

        String years = String.valueOf(c.get(Calendar.YEAR));
        String month= df1.format(c.getTime());
        String date =  df2.format(c.getTime());

        String waktu = years + "-" + month +"-" + date;

        return waktu;
    }
}
