/*
 * Settings screen with a banner ad and a numeric PIN stored in YourPreference as "password", where
 * 0 means no PIN. Tapping pass_layout opens a full-screen popup with a text field and a checkbox.
 * Pressing Enter there saves a new PIN when none is set. When a PIN exists, Enter removes it only
 * if the checkbox is checked and the entry matches. Back closes the popup before leaving the
 * screen, and onDestroy closes it if it is still showing.
 */
package com.brinedor.hiddencameradetector;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Settings extends AppCompatActivity {
    LinearLayout pass_layout;
    PopupWindow password_window;
    Button cancel;
    InputMethodManager imm;
    EditText txt_edit;
    TextView sugg_pass;
    YourPreference save_pass;
    /**
     * Text of the field at the last Enter press.
     */
    String get_pass;
    CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Initialises ads with the id from the string resource, then requests one banner.
        MobileAds.initialize(this, getResources().getString(R.string.banner_adid));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        pass_layout = findViewById(R.id.pass_layout);
        sugg_pass = findViewById(R.id.sugg_pass);
        YourPreference check_txt  = YourPreference.getInstance(this);
        // The status text is set only here, so saving or removing a PIN in the popup does not
        // change it until the activity is created again.
        if(check_txt.getData("password") == 0){
            sugg_pass.setText("PIN has not been set yet");
        }else if(check_txt.getData("password") != 0){
            sugg_pass.setText("PIN is set");
        }
        pass_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                // Each tap inflates a new popup and overwrites cancel, txt_edit, checkBox and
                // password_window.
                View pass_v = inflater.inflate(R.layout.popup_dialog, null);
                cancel = pass_v.findViewById(R.id.cancel);
                txt_edit = pass_v.findViewById(R.id.txt_edit);
                checkBox = pass_v.findViewById(R.id.checkBox1);
                YourPreference check_pre = YourPreference.getInstance(Settings.this);
                // The checkbox confirms removal, so it is enabled only while a PIN is saved.
                if(check_pre.getData("password") == 0){
                    checkBox.setEnabled(false);
                }else if(check_pre.getData("password") != 0){
                    checkBox.setEnabled(true);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box only warns when no PIN exists; the removal itself
                        // happens on Enter.
                        if(checkBox.isChecked()){
                            save_pass = YourPreference.getInstance(Settings.this);
                            int get_pass = save_pass.getData("password");
                            if (get_pass == 0) {
                                Toast.makeText(Settings.this, "PIN is not set yet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imm is assigned when the popup is shown below, which happens before
                        // cancel can be tapped.
                        if (password_window != null && password_window.isShowing()) {
                            password_window.dismiss();
                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
                        }
                    }
                });
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // Sized to the whole screen and focusable so the text field receives keyboard
                // input.
                password_window = new PopupWindow(pass_v, width, height);
                password_window.setBackgroundDrawable(new ColorDrawable());
                password_window.setOutsideTouchable(false);
                password_window.setFocusable(true);
                txt_edit.requestFocus();
                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.tone_anim);
                animation.reset();
                pass_v.clearAnimation();
                pass_v.startAnimation(animation);
                password_window.showAtLocation(pass_v, Gravity.CENTER, 0, 0);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED raises the keyboard, and cancel later toggles it away.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                txt_edit.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Only the key-down of Enter is handled, so one press acts once.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
                        {
                            get_pass = txt_edit.getText().toString();
                            // Length counts characters, so "123" is refused and "0123" passes.
                            if(get_pass.length() < 4){
                                Toast.makeText(Settings.this, "PIN length should be atlest 4 digits", Toast.LENGTH_SHORT).show();
                                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                                animation.reset();
                                txt_edit.clearAnimation();
                                txt_edit.startAnimation(animation);
                                txt_edit.setText("");
                            }else{
                                    save_pass = YourPreference.getInstance(Settings.this);
                                    // parseInt drops leading zeros, so "0000" gives 0, which is
                                    // refused. "0123" is stored as 123, and later "0123" or
                                    // "00123" both match it.
                                    if (save_pass.getData("password") == 0 && Integer.parseInt(get_pass) == 0) {
                                        // 0 stands for no PIN, so a PIN of only zeros is not saved.
                                        Toast.makeText(Settings.this, "PIN should not be all zeros", Toast.LENGTH_SHORT).show();
                                        txt_edit.setText("");
                                    } else if (save_pass.getData("password") == 0) {
                                        save_pass.saveData("password", Integer.parseInt(get_pass));
                                        Toast.makeText(Settings.this, "PIN code saved successfully", Toast.LENGTH_SHORT).show();
                                        txt_edit.setText("");
                                        checkBox.setEnabled(true);
                                    } else {
                                        // With a PIN already set, Enter can only remove it: the
                                        // box must be checked and the entry must equal the stored
                                        // number.
                                        int txt_pass_int = Integer.parseInt(get_pass);
                                        if (checkBox.isChecked()) {
                                            if (txt_pass_int == save_pass.getData("password")) {
                                                save_pass.saveData("password", 0);
                                                Toast.makeText(Settings.this, "PIN Removed Successfully", Toast.LENGTH_SHORT).show();
                                                txt_edit.setText("");
                                                checkBox.setEnabled(false);
                                                // setChecked(false) fires the change listener, which
                                                // does nothing for an unchecked box.
                                                checkBox.setChecked(false);
                                                txt_edit.setText(null);
                                            } else {
                                                Toast.makeText(Settings.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                                                txt_edit.setText("");
                                                Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                                                animation.reset();
                                                txt_edit.clearAnimation();
                                                txt_edit.startAnimation(animation);
                                            }
                                        } else if (!checkBox.isChecked()) {
                                            Toast.makeText(Settings.this, "Check The CheckBox to Remove Current Password", Toast.LENGTH_SHORT).show();
                                            Animation animation = AnimationUtils.loadAnimation(Settings.this, R.anim.edit_txt);
                                            animation.reset();
                                            checkBox.clearAnimation();
                                            checkBox.startAnimation(animation);
                                        }
                                    }
                                }


                        }
                        // Returning false lets the EditText also handle the key as usual.
                        return false;
                    }
                });



            }
        });
    }

    public void SelectTone(View v){

    }

    @Override
    public void onBackPressed() {
        // The first back press closes the popup; a second one leaves the screen.
        if (password_window != null && password_window.isShowing()) {
            password_window.dismiss();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing, as on rotation, is closed with the screen.
        if (password_window != null && password_window.isShowing()) {
            password_window.dismiss();
        }
    }
}
