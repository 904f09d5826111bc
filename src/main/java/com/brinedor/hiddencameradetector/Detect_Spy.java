/*
 * Runs the main screen that switches MyService on after a short countdown and off again, with the
 * switch-off optionally guarded by a stored numeric PIN. The boolean check_status is shared by the
 * click handler, the PIN key listener and the runnable and means "idle" when true. Tapping while
 * idle turns the screen red and starts the runnable, which ticks once per second and starts the
 * service when its counter reaches 0. Tapping while active either stops the service at once when
 * the stored PIN is 0, or opens a full-screen PIN popup whose Enter key does the same after a
 * match. Around this sit banner and interstitial ads, a lock icon showing whether a PIN exists,
 * and an instruction popup shown on window focus until the user opts out.
 */
package com.brinedor.hiddencameradetector;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Detect_Spy extends AppCompatActivity {

    RelativeLayout relativeLayout, main_layout;
    TextView start_stop_text, txt_heading;
    PopupWindow enter_pin_window, instruction_pop;
    Button set_btn;
    EditText editText;
    InputMethodManager imm;
    InterstitialAd mInterstitialAd;
    ImageView lock;
    YourPreference check_pass, get_pass,get_instruction;
    Runnable runnable;
    Handler handler;
    /**
     * check_status is true while the service is off and no countdown is running; foc keeps the
     * instruction popup to one showing per activity instance.
     */
    boolean check_status = true, foc = false;
    /**
     * The countdown starts from 4 and is decremented before it is displayed, so the button shows
     * 3, 2, 1, briefly 0, then DEACTIVATE.
     */
    int counter = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detect__spy);
        get_instruction= YourPreference.getInstance(this);
        MobileAds.initialize(this, getResources().getString(R.string.banner_adid));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // A fresh ad is requested each time one is closed, so a loaded ad is usually ready for the
        // next deactivation.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        set_btn = findViewById(R.id.set_btn);

        lock = findViewById(R.id.lock);

        check_pass = YourPreference.getInstance(this);

        // The PIN is stored as an int, and 0 is treated as "no PIN set".
        if (check_pass.getData("password") == 0) {
            lock.setBackgroundResource(R.drawable.no_pass);
        } else {
            lock.setBackgroundResource(R.drawable.yes_pass);
        }

        handler = new Handler();
        relativeLayout = findViewById(R.id.start_stop);
        main_layout = findViewById(R.id.activity_main);
        start_stop_text = findViewById(R.id.start_stop_text);

        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent settings_intent = new Intent(Detect_Spy.this, Settings.class);
                startActivity(settings_intent);
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (check_status) {
                    check_status = false;
                    relativeLayout.setBackgroundResource(R.drawable.red_off);
                    main_layout.setBackgroundResource(R.drawable.red_bg);
                    set_btn.setBackgroundResource(R.drawable.red_seting);
                    // runnable is only assigned further down in onCreate, but clicks can only
                    // arrive after onCreate returns, so it is set by then; a zero delay makes the
                    // first tick run on the next pass of the main loop.
                    handler.postDelayed(runnable, 0);
                } else if (check_status == false) {
                    get_pass = YourPreference.getInstance(Detect_Spy.this);

                    // With no PIN stored, deactivation happens at once: the green look comes back,
                    // the service stops and an interstitial shows if one is loaded.
                    if (get_pass.getData("password") == 0) {
                        check_status = true;
                        relativeLayout.setBackgroundResource(R.drawable.green_off);
                        main_layout.setBackgroundResource(R.drawable.green_bg);
                        set_btn.setBackgroundResource(R.drawable.settings_btn);
                        start_stop_text.setText("ACTIVATE");
                        Intent intent = new Intent(Detect_Spy.this, MyService.class);
                        stopService(intent);
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                    } else if (get_pass.getData("password") != 0) {
                        // The PIN popup is sized to the full display in pixels, so it covers the
                        // whole screen.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int dis_width = displayMetrics.widthPixels;
                        int dis_height = displayMetrics.heightPixels;
                        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                        View pass_view = layoutInflater.inflate(R.layout.enter_pin, null);
                        editText = pass_view.findViewById(R.id.txt_edit1);

                        enter_pin_window = new PopupWindow(pass_view, dis_width, dis_height);
                        enter_pin_window.setBackgroundDrawable(new ColorDrawable());
                        enter_pin_window.setOutsideTouchable(false);
                        enter_pin_window.setFocusable(true);
                        editText.requestFocus();
                        Animation a = AnimationUtils.loadAnimation(Detect_Spy.this, R.anim.tone_anim);
                        a.reset();
                        pass_view.clearAnimation();
                        pass_view.startAnimation(a);
                        enter_pin_window.showAtLocation(pass_view, Gravity.CENTER, 0, 0);
                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Forces the soft keyboard up for PIN entry; the matching hide call only
                        // runs after a correct PIN.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


                        // Each press while active inflates a new popup and EditText and attaches a
                        // new listener to it.
                        editText.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                        String txt_pass = editText.getText().toString();
                                        // Entries shorter than 4 characters are rejected, cleared
                                        // and shaken without being compared.
                                        if (txt_pass.length() < 4) {
                                            Toast.makeText(Detect_Spy.this, "Length Should Be At Least 4 Digits", Toast.LENGTH_SHORT).show();
                                            Animation a = AnimationUtils.loadAnimation(Detect_Spy.this, R.anim.edit_txt);
                                            a.reset();
                                            editText.setText("");
                                            editText.clearAnimation();
                                            editText.startAnimation(a);
                                        } else {

                                            // The comparison is numeric, so "0042" matches a
                                            // stored PIN of 42.
                                            int txt_pass_int = Integer.parseInt(txt_pass);
                                            if (txt_pass_int == get_pass.getData("password")) {
                                                if (enter_pin_window != null && enter_pin_window.isShowing()) {
                                                    enter_pin_window.dismiss();
                                                }
                                                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                                check_status = true;
                                                relativeLayout.setBackgroundResource(R.drawable.green_off);
                                                main_layout.setBackgroundResource(R.drawable.green_bg);
                                                set_btn.setBackgroundResource(R.drawable.settings_btn);
                                                start_stop_text.setText("ACTIVATE");
                                                Intent intent = new Intent(Detect_Spy.this, MyService.class);
                                                stopService(intent);
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            } else {
                                                Toast.makeText(Detect_Spy.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                                                Animation a = AnimationUtils.loadAnimation(Detect_Spy.this, R.anim.edit_txt);
                                                editText.setText("");
                                                a.reset();
                                                editText.clearAnimation();
                                                editText.startAnimation(a);
                                            }
                                        }
                                    }
                                }
                                // Returning false leaves every key event unconsumed, so the
                                // EditText still handles typing normally.
                                return false;
                            }
                        });

                    }
                }


            }
        });


        // The runnable schedules its next tick before doing anything else, which is why
        // removeCallbacks is needed to stop the loop. Trace from counter 4: ticks at 0 s, 1 s, 2 s
        // and 3 s show 3, 2, 1 and 0, then the service starts and the counter is reset to 4.
        runnable = new Runnable() {
            @Override
            public void run() {

                handler.postDelayed(runnable, 1000);
                // The start/stop area is unclickable for the whole countdown and becomes clickable
                // again only when the counter reaches 0, so a tap cannot change check_status
                // mid-count.
                relativeLayout.setClickable(false);
                counter--;
                Animation a = AnimationUtils.loadAnimation(Detect_Spy.this, R.anim.txt_anim);
                a.reset();
                start_stop_text.clearAnimation();
                start_stop_text.startAnimation(a);
                start_stop_text.setText(String.valueOf(counter));
                if (counter == 0) {
                    handler.removeCallbacks(runnable);
                    start_stop_text.clearAnimation();
                    Intent intent = new Intent(Detect_Spy.this, MyService.class);
                    startService(intent);
                    relativeLayout.setClickable(true);
                    start_stop_text.setText("DEACTIVATE");
                    counter = 4;
                }

            }
        };

    }


    /**
     * Focus is gained again after popups close or on return from Settings, so foc limits the popup
     * to once per instance while the stored "insta" flag suppresses it for good.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus) {
            boolean instrc=get_instruction.get_inst("insta");
            if (!instrc) {
                if (!foc) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int dis_width = displayMetrics.widthPixels;
                    int dis_height = displayMetrics.heightPixels;
                    LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    View pass_view = layoutInflater.inflate(R.layout.insturction_popup, null);
                    final CheckBox checkBox=pass_view.findViewById(R.id.checkBox1);

                    Button btn_skip=pass_view.findViewById(R.id.btn_skip);
                    btn_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The opt-out is saved only if the box is ticked; skipping without it
                            // brings the popup back the next time this activity is created.
                            if(checkBox.isChecked()){
                                get_instruction.put_inst("insta",true);
                            }
                            if (instruction_pop != null && instruction_pop.isShowing()) {
                                instruction_pop.dismiss();
                            }
                        }
                    });

                    instruction_pop = new PopupWindow(pass_view, dis_width, dis_height);
                    instruction_pop.setBackgroundDrawable(new ColorDrawable());
                    instruction_pop.setOutsideTouchable(false);
                    instruction_pop.setFocusable(true);
                    instruction_pop.showAtLocation(pass_view, Gravity.CENTER, 0, 0);
                    foc = true;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the PIN again on every resume, so a PIN set or cleared in Settings is reflected in
        // the lock icon when the user comes back.
        check_pass = YourPreference.getInstance(this);
        if (check_pass.getData("password") == 0) {
            lock.setBackgroundResource(R.drawable.no_pass);
        } else {
            lock.setBackgroundResource(R.drawable.yes_pass);
        }


    }

    @Override
    protected void onDestroy() {
        // Stopping the service and the countdown here keeps them from outliving this screen.
        super.onDestroy();
        // Cancelling the pending tick keeps the runnable from touching views or starting the
        // service after destruction; foc is reset so a new instance can show the instruction popup
        // again.
        handler.removeCallbacks(runnable);
        if (enter_pin_window != null && enter_pin_window.isShowing()) {
            enter_pin_window.dismiss();
        }
        if (instruction_pop != null && instruction_pop.isShowing()) {
            instruction_pop.dismiss();
        }
        Intent intent = new Intent(this, MyService.class);
        stopService(intent);
        foc = false;
    }

    /**
     * Builds a request that marks a test device and loads it into the single InterstitialAd; it is
     * called once from onCreate and again after each ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


}
