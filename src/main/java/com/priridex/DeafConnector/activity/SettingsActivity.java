/*
 * Shows and edits the app's speech-recognition and text-to-speech preferences, all kept in one
 * private SharedPreferences file named after the package. onCreate first reads each stored value
 * to set up labels, switches and seek bars, and only then attaches listeners. Each user change is
 * written back at once with a synchronous commit through one shared editor. The two language rows
 * open non-cancelable dialogs whose radio choice is saved immediately, and their OK button only
 * closes them. The menu's reset action rewrites most keys to defaults and restarts this screen so
 * the controls reload, and Back always goes to MainActivity.
 */
package com.priridex.DeafConnector.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.priridex.DeafConnector.R;

public class SettingsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Summary labels under the two language rows; the radio listeners rewrite them so the screen
     * matches the stored index without a reload.
     */
    TextView txt_bahasa_sr, txt_bahasa_tts;
    LinearLayout linear_language_sr, linear_test_sound, linear_language_tts;

    /**
     * Back does not just pop this screen: a new MainActivity is started on top and this activity
     * is finished.
     */
    @Override
    public void onBackPressed() {
        Intent refresh = new Intent(this, MainActivity.class);
        startActivity(refresh);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // One editor is created here and shared by every listener below; each listener puts one
        // key and commits right away, so nothing depends on a later save.
        final SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
        final SharedPreferences.Editor ed = sp
                .edit();
        txt_bahasa_sr = (TextView) findViewById(R.id.txt_bahasa_sr);
        txt_bahasa_tts = (TextView) findViewById(R.id.txt_bahasa_tts);
        // Language index 0 shows the option 1 text and 1 shows option 2; any other stored value
        // leaves the label as laid out. The TTS label below uses the same two strings.
        int language_sr = sp.getInt("language_sr", 0);
        switch (language_sr) {
            case 0:
                txt_bahasa_sr.setText(getString(R.string.language_sr_option_1));
                break;
            case 1:
                txt_bahasa_sr.setText(getString(R.string.language_sr_option_2));
                break;

        }

        int language_tts = sp.getInt("language_tts", 0);
        switch (language_tts) {
            case 0:
                txt_bahasa_tts.setText(getString(R.string.language_sr_option_1));
                break;
            case 1:
                txt_bahasa_tts.setText(getString(R.string.language_sr_option_2));
                break;

        }
        /*-----------basic-------------*/
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        toolbar.setTitle(getString(R.string.setting_home));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

/*--------------- setting bahasa Speech recognition--------------*/

        linear_language_sr = (LinearLayout) findViewById(R.id.linear_language_sr);

        // A new dialog is built on every tap and preselects the stored index; the check happens
        // before the listener is attached, so the preselection is not saved again.
        linear_language_sr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(SettingsActivity.this);
                dialog.setContentView(R.layout.pop_up_sr_language);

                Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_sr_language);


                // Not cancelable, so Back or an outside tap cannot close it; only OK does.
                dialog.setCancelable(false);
                final RadioGroup rg_language_sr = (RadioGroup) dialog
                        .findViewById(R.id.rg_language_sr);

                int language_sr = sp.getInt("language_sr", 0);

                switch (language_sr) {
                    case 0:
                        rg_language_sr.check(R.id.r_0);
                        break;
                    case 1:
                        rg_language_sr.check(R.id.r_1);
                        break;
                }
                rg_language_sr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = rg_language_sr.findViewById(checkedId);
                        // The saved value is the button's position in the group, not its id, so
                        // the order of radio buttons in pop_up_sr_language decides what 0 and 1
                        // mean; a view that is not a direct child gives -1 and nothing is saved.
                        int radioId = rg_language_sr.indexOfChild(radioButton);

                        switch (radioId) {
                            case 0:

                                ed.putInt("language_sr", 0);
                                ed.commit();
                                txt_bahasa_sr.setText(getString(R.string.language_sr_option_1));


                                break;
                            case 1:

                                ed.putInt("language_sr", 1);
                                ed.commit();
                                txt_bahasa_sr.setText(getString(R.string.language_sr_option_2));


                                break;
                        }
                    }
                });

                // The choice is already saved by the radio listener, so OK only dismisses.
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


/*--------------- setting vibrate Speech recognition--------------*/
        Switch s_vibrate_sr_akhir = (Switch) findViewById(R.id.s_vibrate_sr_akhir);
        // Stored as int 0 or 1, and an absent key counts as off; reading it before the listener is
        // set keeps this setChecked from writing back.
        int v_sr_akhir = sp.getInt("vibarate_sr_hasil", 0);
        if (v_sr_akhir == 0) {
            s_vibrate_sr_akhir.setChecked(false);
        } else if (v_sr_akhir == 1) {
            s_vibrate_sr_akhir.setChecked(true);
        }

        s_vibrate_sr_akhir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    ed.putInt("vibarate_sr_hasil", 1);
                    ed.commit();
                } else {

                    ed.putInt("vibarate_sr_hasil", 0);
                    ed.commit();
                }
            }
        });

        // Same pattern as the switch above, under its own key.
        Switch s_vibrate_sr_awal = (Switch) findViewById(R.id.s_vibrate_sr_awal);
        int v_sr_awal = sp.getInt("vibarate_sr_awal", 0);
        if (v_sr_awal == 0) {
            s_vibrate_sr_awal.setChecked(false);
        } else if (v_sr_awal == 1) {
            s_vibrate_sr_awal.setChecked(true);
        }

        s_vibrate_sr_awal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    ed.putInt("vibarate_sr_awal", 1);
                    ed.commit();
                } else {

                    ed.putInt("vibarate_sr_awal", 0);
                    ed.commit();
                }
            }
        });

/*--------------- setting volume tts --------------*/

        final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range is the device's music-stream maximum, so progress n maps one to one
        // onto volume step n.
        int max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        SeekBar seekbar_volume_tts = (SeekBar) findViewById(R.id.seekbar_volume_tts);

        seekbar_volume_tts.setMax(max_volume);

        // A never-saved volume starts the bar at 0; a stored value above the current max is
        // clamped by the SeekBar.
        seekbar_volume_tts.setProgress(sp.getInt("volume", 0));

        seekbar_volume_tts.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, including programmatic ones, setting the real
                // system music volume with no flags (no volume UI) and storing the same step.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                ed.putInt("volume", progress);
                ed.commit();
            }
        });


/*--------------- setting pitch tts --------------*/

        // pitch is stored as a string and shown on the seek bar in tenths
        float current_pitch_float = Float.valueOf(sp.getString("pitch_tts", ""));
        // The stored string must parse as a float. Example: "1.5" times 10 rounds to 15; with max
        // 40 the bar covers pitch 0.0 to 4.0 in steps of 0.1.
        int current_pitch = Math.round(current_pitch_float * 10);
        int max_pitch = 40;

        SeekBar seekbar_pitch_tts = (SeekBar) findViewById(R.id.seekbar_pitch_tts);

        seekbar_pitch_tts.setMax(max_pitch);

        seekbar_pitch_tts.setProgress(current_pitch);

        seekbar_pitch_tts.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the load: progress 23 gives 2.3f, saved as the string "2.3"; progress
                // 10 saves "1.0".
                Float pitch_akhir = Float.valueOf(progress) / 10;
                ed.putString("pitch_tts", String.valueOf(pitch_akhir));
                ed.commit();
            }
        });


        /*--------------- setting vibrate tts --------------*/
        Switch s_vibrate_tts = (Switch) findViewById(R.id.s_vibrate_tts);
        // Any stored value other than 0 or 1 leaves the switch as laid out.
        if (sp.getInt("vibarate_tts", 0) == 0) {
            s_vibrate_tts.setChecked(false);
        } else if (sp.getInt("vibarate_tts", 0) == 1) {
            s_vibrate_tts.setChecked(true);
        }

        s_vibrate_tts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    ed.putInt("vibarate_tts", 1);
                    ed.commit();
                } else {

                    ed.putInt("vibarate_tts", 0);
                    ed.commit();
                }
            }
        });


/*--------------- setting bahasa TTS --------------*/

        linear_language_tts = (LinearLayout) findViewById(R.id.linear_language_tts);

        // Mirrors the speech-recognition language dialog, with its own layout, radio ids and the
        // language_tts key.
        linear_language_tts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(SettingsActivity.this);
                dialog.setContentView(R.layout.pop_up_tts_language);

                Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok_tts_language);


                dialog.setCancelable(false);
                final RadioGroup rg_language_tts = (RadioGroup) dialog
                        .findViewById(R.id.rg_language_tts);

                int language_tts = sp.getInt("language_tts", 0);

                switch (language_tts) {
                    case 0:
                        rg_language_tts.check(R.id.t_0);
                        break;
                    case 1:
                        rg_language_tts.check(R.id.t_1);
                        break;
                }
                rg_language_tts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = rg_language_tts.findViewById(checkedId);
                        // Same positional rule: the order of buttons in pop_up_tts_language
                        // decides what 0 and 1 mean.
                        int radioId = rg_language_tts.indexOfChild(radioButton);

                        switch (radioId) {
                            case 0:

                                ed.putInt("language_tts", 0);
                                ed.commit();
                                txt_bahasa_tts.setText(getString(R.string.language_sr_option_1));


                                break;
                            case 1:

                                ed.putInt("language_tts", 1);
                                ed.commit();
                                txt_bahasa_tts.setText(getString(R.string.language_sr_option_2));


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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reset takes both languages from the separately stored language_sr_default and
        // language_tts_default keys (0 if absent), turns all three vibrate flags on and sets pitch
        // to "1"; volume is left unchanged.
        if (id == R.id.reset_default) {

            final SharedPreferences sp = getSharedPreferences("com.priridex.DeafConnector", MODE_PRIVATE);
            final SharedPreferences.Editor ed = sp
                    .edit();
            // restore default settings
            ed.putInt("language_sr", sp.getInt("language_sr_default", 0));
            ed.putInt("language_tts", sp.getInt("language_tts_default", 0));
            ed.putInt("vibarate_sr_hasil", 1);
            ed.putInt("vibarate_sr_awal", 1);
            ed.putInt("vibarate_tts", 1);
            ed.putString("pitch_tts", "1");
            ed.commit();

            // Restarting this activity with CLEAR_TOP and finishing the current one makes onCreate
            // reread every control from the new values.
            Intent intent = new Intent(this, SettingsActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }


        // Reached for every item, including after a reset.
        return super.onOptionsItemSelected(item);
    }
}
