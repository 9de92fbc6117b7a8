/*
 * Main screen of an app that turns recognized speech into on-screen text and typed text into
 * speech, each in its own pop-up dialog. Speech input runs from click_sr through
 * speech_recognition into an Android SpeechRecognizer. Its SpeechRecognitionListener shows the
 * recognized text or an error, and offers canned reply suggestions that the user can edit and have
 * spoken by the shared TextToSpeech engine. Every setting lives in one private SharedPreferences
 * file: languages, vibration switches, volume, pitch and review-prompt counters. That file also
 * holds the integer "status" key, which the listener sets and the listening pop-up's timer polls
 * to know when to close. First launch stores defaults and shows a tutorial, a language picker and
 * a welcome dialog; the back key runs a two-tap exit and a periodic review prompt.
 */
package com.priridex.DeafConnector.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.priridex.DeafConnector.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements TextToSpeech.OnInitListener so that the engine created in onCreate with this activity
 * as both context and listener reports its start-up to onInit.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{
    private Toolbar toolbar;
    public static int navItemIndex = 0;
    private static final String TAG_1 = "Home";
    private static final String TAG_2 = "About";
    public static String CURRENT_TAG = TAG_1;
    /**
     * The single speech engine shared by the typing dialog (tts) and the reply area of the result
     * dialog (onResults); it is created in onCreate and shut down in onDestroy.
     */
    TextToSpeech tts;
    LinearLayout linear_tts,linear_tips,linear_settings,linear_sr;
    /**
     * Countdown for the current listening pop-up, kept as a field so that the pop-up's dismiss
     * listener can cancel whichever timer the tap handler started; it is null until the first tap
     * on a pop-up.
     */
    CountDownTimer waitTimer;
    Button  btn_sr;
    /**
     * Hold copies of the "status_aplikasi" and "status_kuisioner" preference values, refreshed in
     * onCreate and onCreateOptionsMenu respectively.
     */
    int sp_status_aplikasi=0,sp_status_kuisioner=0;
    /**
     * Controls STREAM_MUSIC: speech_recognition sets it to 0 while listening, and several handlers
     * set it back from the stored "volume" key.
     */
    private AudioManager mAudioManager;
    private Handler mHandler;
    private int mInterval = 3000;
    /**
     * At most one live recognizer: speech_recognition destroys the previous one before creating a
     * new one, and onDestroy destroys the last.
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Recognition request rebuilt on every speech_recognition call so that it carries the language
     * currently stored under "language_sr".
     */
    private Intent mSpeechRecognizerIntent;
    /**
     * Gate checked in speech_recognition; the listening pop-up opens only while this is false.
     */
    public boolean mIslistening;
    /**
     * Window in milliseconds within which a second back press actually exits.
     */
    private final static int TIME_DELAY = 2000;
    /**
     * Time in milliseconds of the last counted back press; being static it starts at 0, so the
     * first press after process start always shows the exit hint instead of exiting.
     */
    private static long back_pressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just installed as the support action bar, so getSupportActionBar()
        // refers to it here.
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        //start Ad banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Default ad request with no targeting; loadAd fills the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //stop ad banner

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Highest music-stream level on this device; it is stored as the default "volume" on first
        // launch, so later restores bring the stream back to full.
        final int max_volume= mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mHandler =  new Handler();

        //start text to speech object
        tts= new TextToSpeech(this,this);
        //stop text to speech object

        // start main home button and action
        btn_sr= (Button)findViewById(R.id.btn_sr);
        linear_tts= (LinearLayout)findViewById(R.id.linear_tts);
        linear_settings= (LinearLayout)findViewById(R.id.linear_settings);
        linear_tips= (LinearLayout)findViewById(R.id.linear_tips);

       // Opens SettingsActivity on top of this screen; preferences it changes are read again the
       // next time a dialog here reads them.
       linear_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,SettingsActivity.class);
                startActivity(i);

            }
        });


        // Opens the tips_ screen on top of this one.
        linear_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,tips_.class);
                startActivity(i);
            }
        });

        // Typing-to-speech entry. The flow goes: package missing leads to the store page, package
        // disabled leads to its system details page, and otherwise the tts() dialog opens.
        linear_tts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Package checked first; speaking is offered only once it is both installed and
                // enabled.
                String  packageName="com.google.android.tts";
                boolean isAppInstalled = appInstalledOrNot(packageName);
                if(isAppInstalled) {
                    try{
                        // Reads the enabled flag; NameNotFoundException can only come if the
                        // package vanished after appInstalledOrNot returned true, and it is just
                        // logged.
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                        boolean appStatus = app.enabled;

                        if(appStatus==false){
                            Toast.makeText(MainActivity.this,getString(R.string.install_google_app_first),Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + packageName));
                            startActivity(intent);
                        }else if(appStatus==true){
                                // Being offline only shows a warning; the dialog still opens on
                                // the next line.
                                if(checkinternetstate()==false){
                                    Toast.makeText(MainActivity.this,getString(R.string.internet_off),Toast.LENGTH_LONG).show();
                                }
                                tts();
                            }
                    }catch (PackageManager.NameNotFoundException e){
                        // Handle the exception
                        e.printStackTrace();
                    }

                }
                else {
                        // Package not installed: after the toast, try the store app via a market:
                        // link; with no app to handle that link, a toast is shown instead.
                        Toast.makeText(MainActivity.this, getString(R.string.install_google_tts_first), Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id="+packageName);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, getString(R.string.error_message_rate_app), Toast.LENGTH_LONG).show();
                        }


                    }
            }
        });


        // One preference file serves the whole screen; every handler below reopens it by the same
        // name, so all of them see the same keys.
        SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);// get state first time open the application
        SharedPreferences.Editor ed = sp.edit();
        // Missing key reads as 0, which marks a first launch; the block below then writes 1, so it
        // runs once per install or data wipe.
        sp_status_aplikasi =sp.getInt("status_aplikasi",0);
        if(sp_status_aplikasi==0){ // first launch: store default settings
            ed.putInt("status",0); // any error in status
            ed.putInt("status_aplikasi",1); // this code will run only once
            ed.putInt("vibarate_sr_hasil",1); // vibrate result sr
            ed.putInt("vibarate_sr_awal",1); //vibrate awal sr
            ed.putInt("vibarate_tts",1);// vibrate tts
            // For example, if getStreamMaxVolume returned 15, every later restore sets the music
            // stream to 15 until settings change "volume".
            ed.putInt("volume",max_volume);
            // Pitch is stored as a string and parsed with Float.valueOf before each speak; "1"
            // gives 1.0f, the engine's normal pitch.
            ed.putString("pitch_tts","1");
            // review=1 enables the review prompt, and loop_review starts at 2; 2 % 2 == 0 in
            // onBackPressed, so the very first back press shows the prompt.
            ed.putInt("review",1);
            ed.putInt("loop_review",2);
            // commit() writes synchronously, so the defaults exist before any dialog below can
            // read them.
            ed.commit();

            //start materialView Show case[1]
            String SHOWCASE_ID = "1";
            // Tutorial highlighting the speech button, the speech-output image and the settings
            // image in that order; the last step's button uses the start label instead of got_it.
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(500); // half second between each showcase view
            Button img1= (Button)findViewById(R.id.btn_sr);
            ImageView img2= (ImageView)findViewById(R.id.img_tts_main);
            ImageView img3= (ImageView)findViewById(R.id.img_setting_main);
            // The sequence is built against this activity under the fixed ID "1".
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
            sequence.setConfig(config);
            sequence.addSequenceItem(img1, getString(R.string.desc_home_sr), getString(R.string.got_it));
            sequence.addSequenceItem(img2, getString(R.string.desc_home_tts), getString(R.string.got_it));
            sequence.addSequenceItem(img3, getString(R.string.desc_setting_home),  getString(R.string.start));

            sequence.start();
            //stop sequence materialView Show Case[1]

            // show up in The first time
            // show the dialog language setting up in the first time so user can change to his desired language

            final Dialog dialog = new Dialog(this);
            // First-launch language picker with one spinner for recognition and one for speech
            // output; it cannot be cancelled, so OK is the only way out.
            dialog.setContentView(R.layout.pop_up_set_default_language);
            Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
            dialog.setCancelable(false);
            final Spinner spinner_sr = (Spinner)dialog.findViewById(R.id.spinner_sr);
            final Spinner spinner_tts= (Spinner)dialog.findViewById(R.id.spinner_tts);

            // List order defines the stored codes: position 0 (Indonesia) is stored as 0 and
            // position 1 (English) as 1. speech_recognition maps these to id-ID and en-US, and the
            // speak buttons map them to in_ID and en_US.
            List<String> categories = new ArrayList<String>();
            categories.add("Indonesia");
            categories.add("English");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_custom, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_sr.setAdapter(dataAdapter);
            // Both spinners share one adapter; each still keeps its own selection.
            spinner_tts.setAdapter(dataAdapter);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An untouched spinner reports position 0, so accepting without changes stores
                    // 0 (Indonesia) for both.
                    int position_sr = spinner_sr.getSelectedItemPosition();
                    int position_tts=spinner_tts.getSelectedItemPosition();
                    SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();

                    // Writes both the working key and a "_default" copy; the in-dialog language
                    // pickers later change only the working key.
                    if(position_sr==1){
                        ed.putInt("language_sr", 1);
                        ed.putInt("language_sr_default",1);
                        ed.commit();
                    }else if(position_sr==0){
                        ed.putInt("language_sr", 0);
                        ed.putInt("language_sr_default",0);
                        ed.commit();
                    }

                    if(position_tts==1){
                        ed.putInt("language_tts", 1);
                        ed.putInt("language_tts_default",1);
                        ed.commit();
                    }else if(position_tts==0){
                        ed.putInt("language_tts",0);
                        ed.putInt("language_tts_default",0);
                        ed.commit();
                    }
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            // Full-width, content-height window centred on screen; every dialog in this activity
            // uses the same three-line layout setup.
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();

            // Welcome dialog, also non-cancelable, shown right after the language picker, so both
            // need their OK button pressed.
            tips();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the text-to-speech engine and the last recognizer with the screen.
        tts.shutdown();
        if (mSpeechRecognizer != null) mSpeechRecognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Reads the review state on each press. ed is shared by the three dialog buttons and by
        // the loop_review branch further down.
        final SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // review 1 means prompting is still on; 0 means the user rated or chose never. Any other
        // value matches none of the branches, so the press does nothing.
        final int sp_status_review=sp.getInt("review",0);
        // loop_review counts prompt cycles; its parity picks the branch: even shows the prompt,
        // odd uses the plain two-tap exit.
        final int loop_review=sp.getInt("loop_review",0);
        int looop=loop_review%2; // the review prompt is shown every second time



        // Prompt branch; every button in it ends the process with System.exit(0) after updating
        // the counters.
        if(sp_status_review==1 && looop ==0){
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.pop_up_review);
            Button btn_rate = (Button)dialog.findViewById(R.id.btn_rate);
            btn_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Store page of this app's own package; with no store app, a toast is shown
                    // instead.
                    Uri uri = Uri.parse("market://details?id="+getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this,getString(R.string.error_message_rate_app) , Toast.LENGTH_LONG).show();
                    }
                    // Rating turns prompting off for good by storing review=0.
                    ed.putInt("review",0);
                    ed.commit();
                    dialog.dismiss();

                    MainActivity.super.onBackPressed();
                    System.exit(0);
                }
            });
            Button btn_never = (Button)dialog.findViewById(R.id.btn_never);
            btn_never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Never" stores the same review=0 as rating, without opening the store.
                    ed.putInt("review",0);
                    ed.commit();
                    dialog.dismiss();

                    System.exit(0);
                    MainActivity.super.onBackPressed();
                }
            });
            Button btn_remid= (Button)dialog.findViewById(R.id.btn_remind);
            btn_remid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Remind" makes the counter odd. Example: 2 becomes 3, so the next back press
                    // takes the two-tap branch, whose actual exit raises it to 4, and the prompt
                    // returns one exit later.
                    int loop_review_plus=loop_review+1;
                    ed.putInt("loop_review",loop_review_plus);
                    ed.commit();
                    dialog.dismiss();
                    System.exit(0);
                    MainActivity.super.onBackPressed();
                }
            });
            Window window = dialog.getWindow();
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            dialog.show();


        }else if (sp_status_review==0){

            // Two-tap exit. Example: a press at 10000 ms stores 10000; a second press at 11500 ms
            // gives 10000 + 2000 > 11500 and exits, while one at 12500 ms only shows the hint
            // again.
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) super.onBackPressed();

            else Toast.makeText(getBaseContext(),getString(R.string.message_before_exit), Toast.LENGTH_SHORT).show();

            // Updated on every press, so the 2000 ms window always counts from the most recent
            // press.
            back_pressed = System.currentTimeMillis();
        }else if (sp_status_review==1 && looop==1 ){

            // Same two-tap rule; the counter is raised only on a real exit. Example: 3 becomes 4,
            // and the next session's first back press shows the prompt again.
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                int loop_review_plus=loop_review+1;
                super.onBackPressed();
                ed.putInt("loop_review",loop_review_plus);
                ed.commit();
            }
            else Toast.makeText(getBaseContext(),getString(R.string.message_before_exit), Toast.LENGTH_SHORT).show();
            // As in the review-off branch, each press restarts the 2000 ms window.
            back_pressed = System.currentTimeMillis();
        }
 }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Picks the menu resource from the stored "status_kuisioner" flag. Only 0 and 1 inflate
        // anything; any other value leaves the menu empty but still returns true.
        SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
        sp_status_kuisioner =sp.getInt("status_kuisioner",0);
                if (sp_status_kuisioner==1){
                    // inflate menu
                    getMenuInflater().inflate(R.menu.main, menu);
                }else if(sp_status_kuisioner==0) {
                    // inflate menu_after survey
                    getMenuInflater().inflate(R.menu.main_after_survey, menu);
                }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // These checks are separate ifs, not else-ifs; only the bug-report branch returns early,
        // and every other branch falls through to the superclass call.
        if (id == R.id.about) {
            startActivity(new Intent(MainActivity.this, about.class));

        }
        if (id == R.id.help) {
            startActivity(new Intent(MainActivity.this, help.class));
        }
        if (id == R.id.survey) {
            startActivity(new Intent(MainActivity.this, survey.class));
        }
        if (id == R.id.sumbit_bug_home) {// only for submit bug
            Intent intentEmail = new Intent(Intent.ACTION_SEND, Uri.fromParts(
                    "mailto", "support@app.example", null));

            // EXTRA_EMAIL expects an array of recipient addresses.
            String to[] = { "support@app.example" };
            intentEmail.putExtra(Intent.EXTRA_EMAIL, to);
            intentEmail.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.title_submit_bug_email));

            // message/rfc822 limits the chooser to apps that declare they handle e-mail messages.
            intentEmail.setType("message/rfc822");

            // Version values are fixed literals here rather than read from the package manager.
            String versionName  = "1.0.0";
            int versionCode     = 1;
            // Settings.Secure.ANDROID_ID gives a per-device identifier string, which is added to
            // the report body.
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String package_name=getApplicationContext().getPackageName();

            // Builds the report body line by line. Its version line comes out as "1.0.0:
            // 1.0.0(1)", since versionName is used twice and versionCode once.
            String bug_detail="";
            bug_detail = bug_detail + "\n<--Don't delete this Message-->";

            bug_detail = bug_detail + "\n" + package_name;
            bug_detail = bug_detail + "\n" + android_id;
            bug_detail = bug_detail + "\n" + versionName + ": " + versionName + "(" + versionCode + ")";
            bug_detail = bug_detail + "\n<--Don't delete this Message-->";
            bug_detail = bug_detail + "\n";
            bug_detail = bug_detail + "\nYour Message Here :";


            intentEmail.putExtra(Intent.EXTRA_TEXT, bug_detail );

            // Wrapping in createChooser shows the app picker even if the user has set a default
            // app for this action.
            startActivity(Intent.createChooser(intentEmail, getString(R.string.title_submit_bug)));
            // Returns true so that the superclass does not also handle this item.
            return true;

        }
        // Same store link as the review prompt, with a toast fallback when no app can open market:
        // links.
        if (id == R.id.rate_home) {
            Uri uri = Uri.parse("market://details?id="+getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error_message_rate_app), Toast.LENGTH_LONG).show();
            }
        }
        // Plain-text share sheet carrying the share_message string.
        if (id == R.id.share) {
            String message = getString(R.string.share_message);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(share, getString(R.string.title_share)));
        }

        // Reached by every item except the bug report, including about, help, survey, rate and
        // share after their own handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Engine start-up status is not checked; the speak handlers rely only on the result of
     * tts.setLanguage before speaking.
     */
    @Override
    public void onInit(int status) {
    }

    /**
     * Speech entry point, also reused by every Restart button in the result and error dialogs. It
     * checks that the package is installed and enabled and that RECORD_AUDIO is granted, and only
     * then calls speech_recognition.
     */
    public void click_sr (View v){
        String  packageName="com.google.android.googlequicksearchbox";
        boolean isAppInstalled = appInstalledOrNot(packageName);
        // Missing package goes to the store page (else branch), a disabled one to its system
        // details page, and an enabled one on to the permission check.
        if(isAppInstalled) {
            try{
                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                boolean appStatus = app.enabled;

                if(appStatus==false){
                    Toast.makeText(MainActivity.this,getString(R.string.install_google_app_first),Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                }else if(appStatus==true){
                    // RECORD_AUDIO is a runtime permission, so a manifest entry alone is not
                    // enough on newer Android versions.
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        // Requests the permission with request code 1 and returns without starting
                        // recognition; the user must tap again once it is granted.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                1);
                    }else{
                        // Offline only warns; recognition still starts and may then report a
                        // network error through onError.
                        if(checkinternetstate()==false){
                            Toast.makeText(MainActivity.this,getString(R.string.internet_off),Toast.LENGTH_LONG).show();
                        }
                        speech_recognition();
                    }
                }
            }catch (PackageManager.NameNotFoundException e){
                // Handle the exception
                e.printStackTrace();
            }

        }
        else {
            // Not installed: shows a toast and then opens the store listing for the package, or a
            // toast if no store app can open it.
            Toast.makeText(MainActivity.this,getString(R.string.install_google_app_first),Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id="+packageName);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this,getString(R.string.error_message_rate_app) , Toast.LENGTH_LONG).show();
            }


        }
    }
    /**
     * Starts one listening session: resets "status" to 0, builds a fresh recognizer and request
     * for the stored language, mutes music and opens the listening pop-up. Listening itself begins
     * only when the pop-up is tapped.
     */
    public void speech_recognition(){
        SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Clears any status left by an earlier session; otherwise the new timer's first tick would
        // see a non-zero value and close the pop-up at once.
        ed.putInt("status",0);
        ed.commit();
        int language_sr=sp.getInt("language_sr",0);

         String bahasa = null;
        // Maps the stored code to a BCP 47 tag: 0 gives id-ID and 1 gives en-US; any other value
        // leaves the tag null.
        switch (language_sr){
            case 0:
                bahasa="id-ID";
                break;
            case 1:
                bahasa="en-US";
                break;
        }
        if (mSpeechRecognizer != null) mSpeechRecognizer.destroy(); // frees the previous session's recognizer
        // A new recognizer per session, tied to this activity; the listener created below receives
        // all of its callbacks.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(MainActivity.this);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model, meant for open dictation rather than short search queries.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, bahasa);
        // A new listener per session; it is an inner class, so it reaches this activity's
        // preferences, dialogs and click_sr.
        SpeechRecognitionListener listener = new SpeechRecognitionListener();
        mSpeechRecognizer.setRecognitionListener(listener);

        // When mIslistening is true, the recognizer is still built but no pop-up opens and the
        // volume is left unchanged.
        if(mIslistening==false){
            // Mutes STREAM_MUSIC for the session. The level is put back from the stored "volume"
            // key when the listening pop-up closes, and again by the reply and speak buttons.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);



          //show up sr in the popup screen
           final Dialog dialog_sr = new Dialog(MainActivity.this);
            // Listening pop-up: a tap on its body starts listening, Cancel closes it, and the
            // settings image picks the recognition language.
            dialog_sr.setContentView(R.layout.pop_up_sr);
            Button btn_cancel_sr=(Button) dialog_sr.findViewById(R.id.btn_cancel_sr);
            final LinearLayout linear_sr_pop_up=(LinearLayout)dialog_sr.findViewById(R.id.linear_sr_pop_up);
            final ImageView img_sr_pop_up =(ImageView)dialog_sr.findViewById(R.id.img_sr_pop_up);
            ImageView img_setting_sr_pop_up= (ImageView)dialog_sr.findViewById(R.id.img_setting_sr_pop_up);
            final ProgressBar pb_sr=(ProgressBar)dialog_sr.findViewById(R.id.pb_sr);
            final TextView txt_tap_to_start= (TextView)dialog_sr.findViewById(R.id.txt_tap_to_start);
            // Progress spinner hidden until listening starts; the tap handler swaps it in for the
            // microphone image.
            pb_sr.setVisibility(View.GONE);


            Window window = dialog_sr.getWindow();
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // Runs for every way the pop-up closes: a timer tick, the timer's end, Cancel or the
            // back key. That way the countdown never outlives the pop-up, and the volume is always
            // restored.
            dialog_sr.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // However the pop-up closes, its timer stops and the volume comes back.
                    if (waitTimer != null) waitTimer.cancel();
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.getInt("volume",0), 0);
                }
            });
            // The pop-up is shown before its click handlers are attached; all of them run on the
            // main thread, so no tap can arrive in between.
            dialog_sr.show();

            linear_sr_pop_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linear_sr_pop_up.setOnClickListener(null); // one recognizer and timer per pop-up
                    img_sr_pop_up.setVisibility(View.GONE);
                    pb_sr.setVisibility(View.VISIBLE);
                    txt_tap_to_start.setText(getString(R.string.listening));
                    // Starts audio capture with the intent built above; results and errors reach
                    // SpeechRecognitionListener on the main thread.
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

                    // 30-second limit with 1-second ticks. Each tick polls "status", the shared
                    // flag written by onResults and onError, so the pop-up closes within about a
                    // second of an outcome, or after 30 s if none comes.
                    waitTimer = new CountDownTimer(30000, 1000) {
                        public void onTick(long millisUntilFinished) {

                            SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            // Reads the flag afresh on each tick, since the listener writes it
                            // through its own editor.
                            int status_dialog = sp.getInt("status",0);

                            // A non-zero value is either 1 from onResults or the error code from
                            // onError; after closing, it is reset to 0 so the next session starts
                            // clean.
                            if(status_dialog!=0){
                                dialog_sr.dismiss();
                                waitTimer.cancel();
                                ed.putInt("status",0);
                                ed.commit();
                            }
                        }
                        // Reached after 30 s with no outcome; closing the pop-up also restores the
                        // volume through the dismiss listener.
                        public void onFinish() {
                            dialog_sr.dismiss();
                            waitTimer.cancel();
                            SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putInt("status",0);
                            ed.commit();
                        }
                    }.start();
                }
            });

            btn_cancel_sr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Destroying stops any capture in progress; the next speech_recognition call
                    // then builds a new recognizer.
                    mSpeechRecognizer.destroy();
                    dialog_sr.dismiss();
                }
            });

            // Language picker for recognition; a change is committed immediately, but it affects
            // only the next session because this session's intent was already built.
            img_setting_sr_pop_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.pop_up_sr_language);
                    Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok_sr_language);
                    dialog.setCancelable(false);

                    final RadioGroup rg_language_sr = (RadioGroup)dialog.findViewById(R.id.rg_language_sr);

                    // Preselects the radio button for the stored code; any other value leaves
                    // nothing checked.
                    int language_sr=sp.getInt("language_sr",0);
                    switch (language_sr){
                        case 0:
                            rg_language_sr.check(R.id.r_0);
                            break;
                        case 1:
                            rg_language_sr.check(R.id.r_1);
                            break;
                    }

                    // Converts the checked button's view ID to its child index; index 0 stores 0
                    // and index 1 stores 1, so the stored code follows child order in the layout.
                    rg_language_sr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View radioButton = rg_language_sr.findViewById(checkedId);
                            int index = rg_language_sr.indexOfChild(radioButton);
                            SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            switch (index) {
                                case 0:
                                    ed.putInt("language_sr",0);
                                    ed.commit();
                                    break;
                                case 1:
                                    ed.putInt("language_sr",1);
                                    ed.commit();
                                    break;
                            }
                        }
                    });
                    // OK only closes the picker; the choice was already saved by the change
                    // listener.
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }

    }

    /**
     * Receives recognizer callbacks. Results and errors each open a dialog, optionally vibrate,
     * and write "status" so that the listening pop-up's timer closes it.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("status", "onReadyForSpeech");

            // Vibrates for 500 ms when the recognizer is ready, if "vibarate_sr_awal" is 1, giving
            // a non-audio cue that speaking can start.
            SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
            int vibarate_sr_awal = sp.getInt("vibarate_sr_awal",0);
            if(vibarate_sr_awal==1){
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);}
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("status", "onBeginingOfSpeech");
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }
        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            Log.d("status", "onEndOfSpeech");
        }

        @Override
        public void onError(int error) {
         // ERROR_SERVER and ERROR_CLIENT open no dialog and leave "status" at 0, so the listening
         // dialog stays until its 30 s timer ends.
         if (error==SpeechRecognizer.ERROR_AUDIO){
                // Audio-capture error dialog, built on the same result layout with an error title
                // and the error_3_sr message.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
             TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
             txt_judul.setText(getString(R.string.error));
             Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
             // Restart closes this dialog and runs click_sr again, which rechecks the package and
             // permission before opening a new listening pop-up.
             btn_restart.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialog.dismiss();
                     click_sr(v);

                 }
             });

            txt_tampil.setText(getString(R.string.error_3_sr));

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


             SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
             SharedPreferences.Editor ed = sp.edit();
             // Stores the error code itself as the status; SpeechRecognizer error constants are
             // all non-zero, so the next timer tick closes the listening pop-up.
             ed.putInt("status",error);
             ed.commit();

             Window window = dialog.getWindow();
             window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
             window.setGravity(Gravity.CENTER);

             // Error vibration follows the result-vibration switch; the first-launch default is 1
             // (on).
             int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
             if(vibarate_sr_hasil==1){
                 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                 v.vibrate(500);
             }
             dialog.show();
            }

            // Network error; each error code opens at most one dialog, since the code matches only
            // one of these checks.
            if (error==SpeechRecognizer.ERROR_NETWORK){
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
                Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
                btn_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        click_sr(v);

                    }
                });
                txt_judul.setText(getString(R.string.error));
                txt_tampil.setText(getString(R.string.error_2_sr));

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("status",error);
                ed.commit();

                Window window = dialog.getWindow();
                window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
                if(vibarate_sr_hasil==1){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                }
                dialog.show();
            }

            // Network timeout: same layout, flag write and vibration as the other branches, with
            // the error_1_sr message.
            if (error==SpeechRecognizer.ERROR_NETWORK_TIMEOUT){
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
                txt_judul.setText(getString(R.string.error));
                Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
                btn_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        click_sr(v);

                    }
                });

                txt_tampil.setText(getString(R.string.error_1_sr));

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("status",error);
                ed.commit();

                Window window = dialog.getWindow();
                window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
                if(vibarate_sr_hasil==1){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                }
                dialog.show();

            }
            // Recognizer busy. The else-if chain that follows covers permissions, no-match and
            // speech-timeout; all errors besides these and the three above open no dialog.
            if(error==SpeechRecognizer.ERROR_RECOGNIZER_BUSY){
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
                txt_judul.setText(getString(R.string.error));
                Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
                btn_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        click_sr(v);

                    }
                });

                txt_tampil.setText(getString(R.string.error_8_sr));

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("status",error);
                ed.commit();

                Window window = dialog.getWindow();
                window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
                if(vibarate_sr_hasil==1){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                }
                dialog.show();
            }

            else if(error==SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS){
                // Insufficient permissions shows error_9_sr; Restart goes back through click_sr,
                // which asks for RECORD_AUDIO again if it is missing.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
                txt_judul.setText(getString(R.string.error));
                Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
                btn_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        click_sr(v);

                    }
                });
                txt_tampil.setText(getString(R.string.error_9_sr));

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("status",error);
                ed.commit();

                Window window = dialog.getWindow();
                window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
                if(vibarate_sr_hasil==1){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                }
                dialog.show();
            }
            else if(error==SpeechRecognizer.ERROR_NO_MATCH){
                // No match (speech heard but not recognized) shows error_7_sr.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
                txt_judul.setText(getString(R.string.error));
                Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
                btn_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        click_sr(v);

                    }
                });
                txt_tampil.setText(getString(R.string.error_7_sr));

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("status",error);
                ed.commit();

                Window window = dialog.getWindow();
                window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
                if(vibarate_sr_hasil==1){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                }
                dialog.show();
            }else if(error==SpeechRecognizer.ERROR_SPEECH_TIMEOUT){

                // Speech timeout (no speech heard) shows error_6_sr; here the OK handler is
                // attached after the status write, but the dialog behaves the same.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_hasil_sr);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
                txt_judul.setText(getString(R.string.error));
                Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
                btn_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        click_sr(v);

                    }
                });
                txt_tampil.setText(getString(R.string.error_6_sr));


                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("status",error);
                ed.commit();

                Window window = dialog.getWindow();
                window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
                if(vibarate_sr_hasil==1){
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                }
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        /**
         * Builds the result dialog: it shows the top match in lower case, offers Restart and a
         * Reply mode, and fills a list of canned replies chosen by keywords. Tapping a reply
         * appends it to the editable field, which can then be spoken or shown full-screen.
         */
        @Override
        public void onResults(Bundle results) {
            // Replies collected by the keyword checks below; the list-click handler reads it back
            // to get the chosen text.
            ArrayList<String> suggestion= new ArrayList<>();
            suggestion.clear();
            // Matches come ordered by confidence; only index 0 is used further down.
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.pop_up_hasil_sr);
            final EditText txt_tts = (EditText)dialog.findViewById(R.id.txt_tts);
            final Button btn_cancel = (Button)dialog.findViewById(R.id.btn_cancel);
            final Button btn_speak = (Button)dialog.findViewById(R.id.btn_speak);
            final Button btn_show = (Button)dialog.findViewById(R.id.btn_show);
            final ListView lv_suggest= (ListView)dialog.findViewById(R.id.lv_suggest);
            final Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
            final Button btn_respond = (Button)dialog.findViewById(R.id.btn_respond);
            // Reply starts visible; pressing it hides itself and reveals the typing area and the
            // suggestions.
            btn_respond.setVisibility(View.VISIBLE);
            final LinearLayout respond=(LinearLayout)dialog.findViewById(R.id.linear_dialog_tts);
            final LinearLayout linear_suggest=(LinearLayout)dialog.findViewById(R.id.linear_suggest);
            // Reply flow with the same package checks as the main typing entry, but instead of a
            // new dialog it unhides the reply widgets inside this result dialog.
            btn_respond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String  packageName="com.google.android.tts";
                    boolean isAppInstalled = appInstalledOrNot(packageName);
                    if(isAppInstalled) {
                        try{
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            boolean appStatus = app.enabled;

                            if(appStatus==false){
                                Toast.makeText(MainActivity.this,getString(R.string.install_google_app_first),Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + packageName));
                                startActivity(intent);
                            }else if(appStatus==true){
                               if(checkinternetstate()==false){
                                    Toast.makeText(MainActivity.this,getString(R.string.internet_off),Toast.LENGTH_LONG).show();
                                }
                                    // Reveals the typing area and suggestions and hides Reply and
                                    // OK, switching the dialog from reading to replying.
                                    respond.setVisibility(View.VISIBLE);
                                    btn_respond.setVisibility(View.GONE);
                                    linear_suggest.setVisibility(View.VISIBLE );
                                    lv_suggest.setVisibility(View.VISIBLE);
                                    btn_ok.setVisibility(View.GONE);
                                    SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);

                                    // Restores music volume here because speaking can start from
                                    // this dialog, and the listening pop-up had set it to 0.
                                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,sp.getInt("volume",0) ,0);//re adjust the volume
                                    txt_tts.requestFocus();// set focus on edittext field

                            }
                        }catch (PackageManager.NameNotFoundException e){
                            // Handle the exception
                            e.printStackTrace();
                        }

                    }
                    else {
                        Toast.makeText(MainActivity.this, getString(R.string.install_google_tts_first), Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id="+packageName);
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, getString(R.string.error_message_rate_app), Toast.LENGTH_LONG).show();
                        }


                    }
                }
            });


            // Speech-output language picker inside the result dialog; the same picker is also
            // built in tts().
            ImageView img_setting_tts_pop_up= (ImageView)dialog.findViewById(R.id.img_setting_tts_pop_up);
            img_setting_tts_pop_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.pop_up_tts_language);
                    Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok_tts_language);
                    dialog.setCancelable(false);

                    final RadioGroup rg_language_tts = (RadioGroup)dialog.findViewById(R.id.rg_language_tts);
                    // Editor shared by the change listener, so each radio change commits at once.
                    final SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                    final SharedPreferences.Editor ed = sp.edit();
                    int language_tts=sp.getInt("language_tts",0);
                    switch (language_tts){
                        case 0:
                            rg_language_tts.check(R.id.t_0);
                            break;
                        case 1:
                            rg_language_tts.check(R.id.t_1);
                            break;
                    }

                    // Child index 0 stores code 0 (in_ID for speaking) and index 1 stores code 1
                    // (en_US).
                    rg_language_tts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View radioButton = rg_language_tts.findViewById(checkedId);
                            int index = rg_language_tts.indexOfChild(radioButton);
                            switch (index) {
                                case 0:
                                    ed.putInt("language_tts",0);
                                    ed.commit();
                                    break;
                                case 1:
                                    ed.putInt("language_tts",1);
                                    ed.commit();
                                    break;
                            }
                        }
                    });
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            //start button text field handle
            txt_tts.setOnTouchListener(new OnTouchListener() {
                // Index constants for getCompoundDrawables(), which returns drawables in left,
                // top, right, bottom order.
                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_TOP = 1;
                final int DRAWABLE_RIGHT = 2;
                final int DRAWABLE_BOTTOM = 3;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        // Treats a finger lift over the right compound drawable as a clear button;
                        // this needs the layout to give the field a right drawable. Returning true
                        // consumes the event, so the field does not also handle it as a text tap.
                        if(event.getRawX() >= (txt_tts.getRight() - txt_tts.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            txt_tts.setText("");
                            return true;
                        }
                    }
                    return false;
                }
            });
            // stop handle button text field

            //start handle enter keyboard
            txt_tts.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key-down triggers Speak and is consumed, so no newline is inserted
                    // into the field.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        btn_speak.performClick();// call button speak from outside
                        return true;
                    }
                    return false;
                }
            });
            //stop handle enter keyboard

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            //start speaker
            btn_speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text only shows a toast; nothing is spoken.
                    String str = txt_tts.getText().toString();

                    if((str.equals(""))) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_tts_home), Toast.LENGTH_SHORT).show();
                    }else  {
                        SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                        int language_tts = sp.getInt("language_tts", 0);
                        String bahasa = null;
                        String locale = null;
                        // Stored code 0 gives Locale("in","ID"), the legacy Java code for
                        // Indonesian, and 1 gives en_US; the code is re-read on each press, so
                        // picker changes apply at once.
                        switch (language_tts) {
                            case 0:
                                bahasa = "in";
                                locale = "ID";
                                break;
                            case 1:
                                bahasa = "en";
                                locale = "US";
                                break;
                        }
                        Locale loc = new Locale(bahasa, locale);
                        // setLanguage reports support for the locale; only LANG_NOT_SUPPORTED is
                        // treated as failure, and any other result goes on to speak.
                        int result = tts.setLanguage(loc);

                       // Unsupported language opens a notice with a button to the system TTS
                       // settings.
                       if(result==TextToSpeech.LANG_NOT_SUPPORTED){
                            final Dialog dialog = new Dialog(MainActivity.this);
                            dialog.setContentView(R.layout.pop_up_hasil_tts_no_sound);
                            final Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                            Button btn_cek_tts = (Button) dialog.findViewById(R.id.btn_cek_tts);
                            TextView txt_tampil = (TextView) dialog.findViewById(R.id.txt_tampil);
                            txt_tampil.setText(getString(R.string.error_tts));

                            btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                            btn_cek_tts.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent();
                                    // Action string for the system text-to-speech settings screen;
                                    // FLAG_ACTIVITY_NEW_TASK starts it as its own task.
                                    intent.setAction("com.android.settings.TTS_SETTINGS");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    // Closes this activity after launching settings.
                                    finish();
                                }
                            });

                        dialog.show();
                    }else {

                            // Pitch is re-read on every press, so a change made in settings takes
                            // effect on the next speak.
                            Float pitch = Float.valueOf(sp.getString("pitch_tts",""));
                            tts.setPitch(pitch);// set the pitch

                            String text  = txt_tts.getText().toString();
                            // QUEUE_FLUSH drops anything still being spoken, so repeated presses
                            // restart speech rather than queue it.
                            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

                            // Vibrates for 500 ms after speaking starts, if "vibarate_tts" is 1.
                            int vibarate_tts_hasil = sp.getInt("vibarate_tts",0);

                            if(vibarate_tts_hasil==1){
                                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                v1.vibrate(500);
                            }
                        }

                    }

                }
            });//stop speaker
            //start show button in the tts screen
            btn_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show displays the typed text in a large dialog without speaking it; the
                    // settings button is hidden there because no language check is involved.
                    String text_proses = txt_tts.getText().toString();
                    if(!text_proses.equals("")){
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.pop_up_hasil_tts_no_sound);
                        final Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                        TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                        Button btn_cek_tts = (Button)dialog.findViewById(R.id.btn_cek_tts);
                        btn_cek_tts.setVisibility(View.GONE);
                        txt_tampil.setText(text_proses);

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        Toast.makeText(MainActivity.this,getString(R.string.error_tts_home),Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //stop show button in the tts screen

            TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);

            // The same layout serves errors too; here the title is set to the result title.
            TextView txt_judul= (TextView)dialog.findViewById(R.id.txt_judul);
            txt_judul.setText(getString(R.string.pop_up_result_sr_title));

            Button btn_restart = (Button)dialog.findViewById(R.id.btn_restart);
            // Restart closes the result and starts a new session through click_sr.
            btn_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    click_sr(v);

                }
            });

            // The top match is shown in lower case; it is also the text the keyword checks read
            // below.
            txt_tampil.setText(matches.get(0).toLowerCase());

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window = dialog.getWindow();
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // The dialog is shown before the status write, so it is already up when the timer's
            // next tick closes the listening pop-up.
            dialog.show();

            SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // a non-zero status tells the listening dialog's timer to close it
            ed.putInt("status",1);
            ed.commit();

            // Result vibration, using the same switch as the error dialogs.
            int vibarate_sr_hasil = sp.getInt("vibarate_sr_hasil",0);
            if(vibarate_sr_hasil==1){
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
            }

                    // -----------------------  start suggestion jawaban------------------------------//
                    String bahan_suggest = txt_tampil.getText().toString();

                    // Suggestions come from plain substring matches against the recognized text.
                    // Every category whose keywords appear adds its replies, so one result
                    // can add several categories, including repeats.
                    List<String> sort_suggestion_makan = new ArrayList<String>();
                    // Each keyword list is converted to a CharSequence array for String.contains;
                    // the checks read fixed indexes, so every list must keep at least as many
                    // entries as its check reads.
                    sort_suggestion_makan.add(getString(R.string.eat));
                    CharSequence[] sequence_sort_suggestion_makan = sort_suggestion_makan.toArray(new CharSequence[sort_suggestion_makan.size()]);

                    List<String> sort_suggestion_minum = new ArrayList<String>();
                    sort_suggestion_minum.add(getString(R.string.drink));
                    CharSequence[] sequence_sort_suggestion_minum= sort_suggestion_minum.toArray(new CharSequence[sort_suggestion_minum.size()]);

                    List<String> sort_suggestion_sekolah = new ArrayList<String>();
                    sort_suggestion_sekolah.add(getString(R.string.school));
                    sort_suggestion_sekolah.add(getString(R.string.grade));
                    CharSequence[] sequence_sort_suggestion_sekolah= sort_suggestion_sekolah.toArray(new CharSequence[sort_suggestion_sekolah.size()]);

                    List<String> sort_suggestion_halo = new ArrayList<String>();
                    sort_suggestion_halo.add(getString(R.string.hallo));
                    sort_suggestion_halo.add(getString(R.string.hi));
                    // Literal keywords sit alongside the resource strings, so these match
                    // whichever language the resources are in.
                    sort_suggestion_halo.add("hai");
                    sort_suggestion_halo.add("hi");
                    CharSequence[] sequence_sort_suggestion_halo= sort_suggestion_halo.toArray(new CharSequence[sort_suggestion_halo.size()]);

                    List<String> sort_suggestion_greetings = new ArrayList<String>();
                    sort_suggestion_greetings.add(getString(R.string.good_morning));
                    sort_suggestion_greetings.add(getString(R.string.good_afternoon));
                    sort_suggestion_greetings.add(getString(R.string.good_evening));
                    sort_suggestion_greetings.add(getString(R.string.good_night));
                    CharSequence[] sequence_sort_suggestion_greetings= sort_suggestion_greetings.toArray(new CharSequence[sort_suggestion_greetings.size()]);

                    List<String> sort_suggestion_kabar = new ArrayList<String>();
                    sort_suggestion_kabar.add(getString(R.string.kabar));
                    sort_suggestion_kabar.add(getString(R.string.kabar1));
                    CharSequence[] sequence_sort_suggestion_kabar= sort_suggestion_kabar.toArray(new CharSequence[sort_suggestion_kabar.size()]);

                    List<String> sort_suggestion_nama = new ArrayList<String>();
                    sort_suggestion_nama.add(getString(R.string.name));
                    sort_suggestion_nama.add(getString(R.string.name_capital));
                    CharSequence[] sequence_sort_suggestion_nama= sort_suggestion_nama.toArray(new CharSequence[sort_suggestion_nama.size()]);

                    List<String> sort_suggestion_kerja = new ArrayList<String>();
                    sort_suggestion_kerja.add(getString(R.string.work));
                    sort_suggestion_kerja.add(getString(R.string.work1));
                    sort_suggestion_kerja.add(getString(R.string.occupation));
                    CharSequence[] sequence_sort_suggestion_kerja= sort_suggestion_kerja.toArray(new CharSequence[sort_suggestion_kerja.size()]);

                    List<String> sort_suggestion_mandi = new ArrayList<String>();
                    sort_suggestion_mandi.add(getString(R.string.bath));
                    CharSequence[] sequence_sort_suggestion_mandi= sort_suggestion_mandi.toArray(new CharSequence[sort_suggestion_mandi.size()]);

                    List<String> sort_suggestion_rumah = new ArrayList<String>();
                    sort_suggestion_rumah.add(getString(R.string.live));
                    sort_suggestion_rumah.add(getString(R.string.house));
                    sort_suggestion_rumah.add(getString(R.string.home));
                    CharSequence[] sequence_sort_suggestion_rumah= sort_suggestion_rumah.toArray(new CharSequence[sort_suggestion_rumah.size()]);

                    List<String> sort_suggestion_hobi = new ArrayList<String>();
                    sort_suggestion_hobi.add(getString(R.string.hobby));
                    CharSequence[] sequence_sort_suggestion_hobi= sort_suggestion_hobi.toArray(new CharSequence[sort_suggestion_hobi.size()]);

                    List<String> sort_suggestion_cita2 = new ArrayList<String>();
                    sort_suggestion_cita2.add(getString(R.string.goal));
                    sort_suggestion_cita2.add(getString(R.string.ambition));
                    sort_suggestion_cita2.add(getString(R.string.idea));
                    sort_suggestion_cita2.add(getString(R.string.dream));
                    CharSequence[] sequence_sort_suggestion_cita2= sort_suggestion_cita2.toArray(new CharSequence[sort_suggestion_cita2.size()]);

                    List<String> sort_suggestion_umur = new ArrayList<String>();
                    sort_suggestion_umur.add(getString(R.string.old));
                    sort_suggestion_umur.add(getString(R.string.age));
                    CharSequence[] sequence_sort_suggestion_umur= sort_suggestion_umur.toArray(new CharSequence[sort_suggestion_umur.size()]);

                    List<String> sort_suggestion_salam_muslim = new ArrayList<String>();
                    sort_suggestion_salam_muslim.add("assalamualaikum");
                    CharSequence[] sequence_sort_suggestion_salam_muslim= sort_suggestion_salam_muslim.toArray(new CharSequence[sort_suggestion_salam_muslim.size()]);

                    List<String> sort_suggestion_nomor_hp = new ArrayList<String>();
                    sort_suggestion_nomor_hp.add(getString(R.string.mobile_number));
                    sort_suggestion_nomor_hp.add(getString(R.string.phone_number));
                    sort_suggestion_nomor_hp.add("pin bbm");
                    sort_suggestion_nomor_hp.add("line");
                    CharSequence[] sequence_sort_suggestion_nomor_hp= sort_suggestion_nomor_hp.toArray(new CharSequence[sort_suggestion_nomor_hp.size()]);


                    // contains() is a case-sensitive substring test on the lower-cased result, so
                    // a keyword also matches inside longer words.
                    if(bahan_suggest.contains(sequence_sort_suggestion_makan[0])){
                        suggestion.add(getString(R.string.i_eat) + " ");
                        suggestion.add(getString(R.string.i_want_eat) + " ");
                        suggestion.add(getString(R.string.i_already_eat) + " ");
                        suggestion.add(getString(R.string.i_have_not_eat) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_minum[0])){
                    suggestion.add(getString(R.string.i_drink) + " ");
                    suggestion.add(getString(R.string.i_want_drink) + " ");
                    suggestion.add(getString(R.string.i_already_drink) + " ");
                    suggestion.add(getString(R.string.i_have_not_drink) + " ");
                    }


                    // Categories are tested in this fixed order and their replies appended in it.
                    // Example: text containing both the eat keyword and the name keyword yields 4
                    // eat replies followed by 1 name reply, so 5 entries.
                    if(bahan_suggest.contains(sequence_sort_suggestion_sekolah[0])||bahan_suggest.contains(sequence_sort_suggestion_sekolah[1])){
                        suggestion.add(getString(R.string.i_am_studying_in) + " ");
                        suggestion.add(getString(R.string.my_grade_at_school_is) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_halo[0])||bahan_suggest.contains(sequence_sort_suggestion_halo[1])||bahan_suggest.contains(sequence_sort_suggestion_halo[2])||bahan_suggest.contains(sequence_sort_suggestion_halo[3])){
                        suggestion.add(getString(R.string.hallo) + " ");
                        suggestion.add(getString(R.string.hi) + " ");
                    }


                    if(bahan_suggest.contains(sequence_sort_suggestion_greetings[0])||bahan_suggest.contains(sequence_sort_suggestion_greetings[1])||bahan_suggest.contains(sequence_sort_suggestion_greetings[2])||bahan_suggest.contains(sequence_sort_suggestion_greetings[3])){
                        suggestion.add(getString(R.string.good_morning) + " ");
                        suggestion.add(getString(R.string.good_evening) + " ");
                        suggestion.add(getString(R.string.good_afternoon) + " ");
                        suggestion.add(getString(R.string.good_night) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_kabar[0])||bahan_suggest.contains(sequence_sort_suggestion_kabar[1])){
                     suggestion.add(getString(R.string.how_are_you) + " ");
                     suggestion.add(getString(R.string.i_am_good_what_about_you) + " ");
                    }

                    // Replies keep a trailing space so that several appended picks stay separated
                    // by spaces.
                    if(bahan_suggest.contains(sequence_sort_suggestion_salam_muslim[0])){
                      suggestion.add("waalaikumsalam ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_nama[0])||bahan_suggest.contains(sequence_sort_suggestion_nama[1])){
                        suggestion.add(getString(R.string.my_name_is) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_kerja[0])||bahan_suggest.contains(sequence_sort_suggestion_kerja[1])||bahan_suggest.contains(sequence_sort_suggestion_kerja[2])){
                        suggestion.add(getString(R.string.i_am_now_working_as) + " ");
                        suggestion.add(getString(R.string.i_work_on) + " ");
                        suggestion.add(getString(R.string.my_occupation_is) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_mandi[0])){
                        suggestion.add(getString(R.string.i_already_take_a_bath) + " ");
                        suggestion.add(getString(R.string.i_do_not_want_take_a_bath) + " ");
                        suggestion.add(getString(R.string.i_have_not_already_take_a_bath) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_rumah[0])||bahan_suggest.contains(sequence_sort_suggestion_rumah[1])||bahan_suggest.contains(sequence_sort_suggestion_rumah[2])){
                        suggestion.add(getString(R.string.my_home_in) + " ");
                        suggestion.add(getString(R.string.i_live_in) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_hobi[0])){
                        suggestion.add(getString(R.string.my_hobby_is) + " ");
                        suggestion.add(getString(R.string.my_hobby_is_helping_my_parent) + " ");
                        suggestion.add(getString(R.string.my_hobby_is_reading_book) + " ");
                        suggestion.add(getString(R.string.my_hobby_is_reading_book) + " ");
                        suggestion.add(getString(R.string.my_hobby_is_studying) + " ");
                        suggestion.add(getString(R.string.i_love_playing_games) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_cita2[0])||bahan_suggest.contains(sequence_sort_suggestion_cita2[1])||bahan_suggest.contains(sequence_sort_suggestion_cita2[2])||bahan_suggest.contains(sequence_sort_suggestion_cita2[3])){
                        suggestion.add(getString(R.string.my_dream_is_become) + " ");
                        suggestion.add(getString(R.string.my_dream_is_become_doctor) + " ");
                        suggestion.add(getString(R.string.my_dream_is_become_pilot) + " ");
                        suggestion.add(getString(R.string.my_dream_is_become_police) + " ");
                        suggestion.add(getString(R.string.my_dream_is_become_teacher) + " ");
                        suggestion.add(getString(R.string.my_dream_is_become_president) + " ");
                    }

                    if(bahan_suggest.contains(sequence_sort_suggestion_umur[0])||bahan_suggest.contains(sequence_sort_suggestion_umur[1])){
                        suggestion.add(getString(R.string.i_am_age_condition) + " ");
                    }
                    if(bahan_suggest.contains(sequence_sort_suggestion_nomor_hp[0])||bahan_suggest.contains(sequence_sort_suggestion_nomor_hp[1])||bahan_suggest.contains(sequence_sort_suggestion_nomor_hp[2])||bahan_suggest.contains(sequence_sort_suggestion_nomor_hp[3])){
                        suggestion.add(getString(R.string.my_phone_number) + " ");
                        suggestion.add(getString(R.string.my_bbm_pin) + " ");
                        suggestion.add(getString(R.string.my_line_id) + " ");
                    }

        // -----------------------  stop suggestion jawaban------------------------------//


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, suggestion);
            // The adapter wraps the suggestion list itself; the list is complete before this point
            // and is not changed afterwards.
            lv_suggest.setAdapter(adapter);
            lv_suggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // For ArrayAdapter the item id equals the position, so the id indexes the same
                    // suggestion list that backs the view.
                    CharSequence[] charSequenceItems = suggestion.toArray(new CharSequence[suggestion.size()]);
                    // Appends rather than replaces, letting the user chain several replies, and
                    // then moves the cursor to the end for further typing.
                    txt_tts.setText(txt_tts.getText().toString() + "" + charSequenceItems[(int) id]);
                    txt_tts.setSelection(txt_tts.getText().length());

                }
            });
        }

        /**
         * Partial results are not requested in the intent and are ignored here.
         */
        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

    }






    /**
     * Typing-to-speech dialog opened from the main screen. It focuses the field and shows the
     * keyboard, and offers Speak, Show, Cancel and the speech-output language picker; Enter
     * triggers Speak and the right-hand icon clears the field.
     */
    public void tts(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.pop_up_tts);
        final Window window = dialog.getWindow();
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        final EditText txt_tts = (EditText)dialog.findViewById(R.id.txt_tts);
        txt_tts.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, so the user can type at
        // once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        final Button btn_cancel = (Button)dialog.findViewById(R.id.btn_cancel);
        final Button btn_speak = (Button)dialog.findViewById(R.id.btn_speak);
        final Button btn_show = (Button)dialog.findViewById(R.id.btn_show);
        ImageView img_setting_tts_pop_up= (ImageView)dialog.findViewById(R.id.img_setting_tts_pop_up);

        // Same speech-output language picker as in the result dialog, committing each change as
        // soon as it is made.
        img_setting_tts_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.pop_up_tts_language);
                Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok_tts_language);
                dialog.setCancelable(false);

                final RadioGroup rg_language_tts = (RadioGroup)dialog.findViewById(R.id.rg_language_tts);
                final SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                final SharedPreferences.Editor ed = sp.edit();
                int language_tts=sp.getInt("language_tts",0);
                switch (language_tts){
                    case 0:
                        rg_language_tts.check(R.id.t_0);
                        break;
                    case 1:
                        rg_language_tts.check(R.id.t_1);
                        break;
                }

                rg_language_tts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = rg_language_tts.findViewById(checkedId);
                        int index = rg_language_tts.indexOfChild(radioButton);
                        switch (index) {
                            case 0:
                                ed.putInt("language_tts",0);
                                ed.commit();
                                break;
                            case 1:
                                ed.putInt("language_tts",1);
                                ed.commit();
                                break;
                        }
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // handle text field button
        txt_tts.setOnTouchListener(new OnTouchListener() {
            final int DRAWABLE_LEFT = 0;
            final int DRAWABLE_TOP = 1;
            final int DRAWABLE_RIGHT = 2;
            final int DRAWABLE_BOTTOM = 3;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Clear-icon test as in the result dialog; the field's layout must provide a
                    // right drawable.
                    if(event.getRawX() >= (txt_tts.getRight() - txt_tts.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        txt_tts.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        //handle enter keyboard
        txt_tts.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    btn_speak.performClick();// call button speak from outside
                    return true;
                }
                return false;
            }
        });

        //--------------------------------------------------------------------------------------------------------------------
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        //START SEPEAKER
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = txt_tts.getText().toString();
                SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
                // Restores the stored volume before the empty check, so even an empty press undoes
                // a mute left by listening.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,sp.getInt("volume",0) ,0);//re adjust the volume
                if((str.equals(""))) {
                    Toast.makeText(MainActivity.this, getString(R.string.error_tts_home), Toast.LENGTH_SHORT).show();
                }else{
                    int language_tts=sp.getInt("language_tts",0);
                    String bahasa = null;
                    String locale = null;
                    switch (language_tts){
                        case 0:
                            bahasa="in";
                            locale="ID";
                            break;
                        case 1:
                            bahasa="en";
                            locale="US";
                            break;
                    }
                    Locale loc = new Locale(bahasa, locale);
                    // Same locale mapping as in the result dialog: code 0 gives in_ID and 1 gives
                    // en_US; only LANG_NOT_SUPPORTED stops speaking.
                    int result = tts.setLanguage(loc);

                    if(result==TextToSpeech.LANG_NOT_SUPPORTED){
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.pop_up_hasil_tts_no_sound);
                        final Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
                        Button btn_cek_tts = (Button) dialog.findViewById(R.id.btn_cek_tts);
                        TextView txt_tampil = (TextView) dialog.findViewById(R.id.txt_tampil);
                        txt_tampil.setText(getString(R.string.error_tts));

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btn_cek_tts.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent();
                                intent.setAction("com.android.settings.TTS_SETTINGS");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });

                        dialog.show();
                    }else {


                         // Parses the stored string pitch; the first-launch value "1" speaks at
                         // normal pitch.
                         Float pitch = Float.valueOf(sp.getString("pitch_tts",""));
                         tts.setPitch(pitch);// set the pitch

                        String text  = txt_tts.getText().toString();
                        // Flushes any speech in progress before speaking the current field text.
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

                        int vibarate_tts_hasil = sp.getInt("vibarate_tts",0);

                        if(vibarate_tts_hasil==1){
                            Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            v1.vibrate(500);
                        }
                    }
                }

            }
        });//STOP SPEAKER

        // Full-screen display of the typed text without speech; an empty field shows the same
        // toast as Speak.
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text_proses = txt_tts.getText().toString();
                if(!text_proses.equals("")){
                    final Dialog dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.pop_up_hasil_tts_no_sound);
                    final Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
                    TextView txt_tampil= (TextView)dialog.findViewById(R.id.txt_tampil);
                    Button btn_cek_tts = (Button)dialog.findViewById(R.id.btn_cek_tts);
                    btn_cek_tts.setVisibility(View.GONE);
                    txt_tampil.setText(text_proses);

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    Toast.makeText(MainActivity.this,getString(R.string.error_tts_home),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shown last, after every handler is attached.
        dialog.show();
    }



    /**
     * Welcome dialog shown once, from the first-launch block in onCreate.
     */
    public void tips(){
        final Dialog dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.pop_up_welcome);
        // Cannot be dismissed by back or outside taps; only OK closes it.
        dialog1.setCancelable(false);
        final Button btn_ok1 = (Button)dialog1.findViewById(R.id.btn_ok);
        btn_ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.dismiss();
            }
        });
        Window window1 = dialog1.getWindow();
        window1.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window1.setGravity(Gravity.CENTER);
        dialog1.show();

    }


    /**
     * Reports whether the package is installed, by asking the package manager for its info. It
     * says nothing about whether the package is enabled, which callers check separately.
     */
    private boolean appInstalledOrNot(String packageName) {
        boolean app_installed = false;
        PackageManager pm = getPackageManager();
        try {
            // NameNotFoundException means not installed; the GET_ACTIVITIES flag only adds detail
            // to the returned info, which is not used.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

   /**
    * Online means the mobile or the Wi-Fi network reports CONNECTED; any other network type counts
    * as offline here.
    */
   private boolean checkinternetstate(){
       ConnectivityManager cm =
               (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
       NetworkInfo networkInfo1 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
       // a network type the device lacks (e.g. mobile on a Wi-Fi-only tablet) is reported as null
       if ((networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) ||
               (networkInfo1 != null && networkInfo1.getState() == NetworkInfo.State.CONNECTED)) {
           // Callers use a false result only to show a warning toast, then carry on.
           return true;
       }
       else {
           return false;
       }
   }


}
