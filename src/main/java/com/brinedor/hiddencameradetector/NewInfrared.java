/*
 * Shows the camera preview on a TextureView under a half-transparent coloured overlay. The overlay
 * colour is one of eight, stored in YourPreference as "filter" 1 to 8, and a dialog lets the user
 * pick another. A seek bar scales the preview view up to five times the screen size around its
 * centre. The camera is opened in onSurfaceTextureAvailable and freed in
 * onSurfaceTextureDestroyed, and onPause and onResume call those two callbacks directly to free
 * and reopen it.
 */
package com.brinedor.hiddencameradetector;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class NewInfrared extends AppCompatActivity implements TextureView.SurfaceTextureListener {
    /**
     * Held only while a preview runs; it is null after onSurfaceTextureDestroyed, which onPause
     * also calls.
     */
    Camera mCamera;
    TextureView tex_v;
    SeekBar s_bar;
    /**
     * Preview size from the seek bar. onSurfaceTextureAvailable uses locals of the same names, so
     * it never updates these.
     */
    int w,h;
    ImageView filter_icon;
    /**
     * Row picked in the filter dialog, 1 to 8, or 0 before any row has been tapped.
     */
    int count = 0;
    View color_view;
    YourPreference yourPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_infrared);
        tex_v = findViewById(R.id.tex_v);
        s_bar = findViewById(R.id.s_bar);
        tex_v.setSurfaceTextureListener(this);
        filter_icon = findViewById(R.id.filter_icon);
        color_view = findViewById(R.id.color_view);
        yourPreference = YourPreference.getInstance(NewInfrared.this);
        // The stored index picks a colour whose alpha byte 80 makes it about half transparent, so
        // the preview shows through. Any value outside 1 to 8 leaves the view's layout background.
        if (yourPreference.get_filter("filter") == 1) {
            color_view.setBackgroundColor(Color.parseColor("#800c6d9b"));
        } else if (yourPreference.get_filter("filter") == 2) {
            color_view.setBackgroundColor(Color.parseColor("#80f19031"));
        } else if (yourPreference.get_filter("filter") == 3) {
            color_view.setBackgroundColor(Color.parseColor("#8000b827"));
        } else if (yourPreference.get_filter("filter") == 4) {
            color_view.setBackgroundColor(Color.parseColor("#806b09da"));
        } else if (yourPreference.get_filter("filter") == 5) {
            color_view.setBackgroundColor(Color.parseColor("#80ef082e"));
        } else if (yourPreference.get_filter("filter") == 6) {
            color_view.setBackgroundColor(Color.parseColor("#80efd708"));
        } else if (yourPreference.get_filter("filter") == 7) {
            color_view.setBackgroundColor(Color.parseColor("#800014d5"));
        } else if (yourPreference.get_filter("filter") == 8) {
            color_view.setBackgroundColor(Color.parseColor("#8002a4aa"));
        }
        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and the listeners below capture this dialog's
                // own rows and ticks.
                final Dialog dialogs = new Dialog(NewInfrared.this);
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.filter_selection);
                dialogs.show();
                final RelativeLayout l1 = dialogs.findViewById(R.id.l_1);
                final RelativeLayout l2 = dialogs.findViewById(R.id.l_2);
                final RelativeLayout l3 = dialogs.findViewById(R.id.l_3);
                final RelativeLayout l4 = dialogs.findViewById(R.id.l_4);
                final RelativeLayout l5 = dialogs.findViewById(R.id.l_5);
                final RelativeLayout l6 = dialogs.findViewById(R.id.l_6);
                final RelativeLayout l7 = dialogs.findViewById(R.id.l_7);
                final RelativeLayout l8 = dialogs.findViewById(R.id.l_8);

                final ImageView tick_1 = dialogs.findViewById(R.id.tick_1);
                final ImageView tick_2 = dialogs.findViewById(R.id.tick_2);
                final ImageView tick_3 = dialogs.findViewById(R.id.tick_3);
                final ImageView tick_4 = dialogs.findViewById(R.id.tick_4);
                final ImageView tick_5 = dialogs.findViewById(R.id.tick_5);
                final ImageView tick_6 = dialogs.findViewById(R.id.tick_6);
                final ImageView tick_7 = dialogs.findViewById(R.id.tick_7);
                final ImageView tick_8 = dialogs.findViewById(R.id.tick_8);

                TextView btn_can = dialogs.findViewById(R.id.btn_can);
                TextView btn_ok = dialogs.findViewById(R.id.btn_ok);

                btn_can.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogs.dismiss();
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK saves count and copies the colour from that row's background, which
                        // must be a ColorDrawable or the cast throws. After a restart, onCreate
                        // paints from its own hex table instead. With count 0, nothing is saved
                        // and the dialog just closes.
                        if(count==1){
                            yourPreference.set_filter("filter",1);
                            color_view.setBackgroundColor(((ColorDrawable) l1.getBackground()).getColor());
                        }else if(count==2){
                            yourPreference.set_filter("filter",2);
                            color_view.setBackgroundColor(((ColorDrawable)l2.getBackground()).getColor());
                        }else if(count==3){
                            yourPreference.set_filter("filter",3);
                            color_view.setBackgroundColor(((ColorDrawable)l3.getBackground()).getColor());
                        }else if(count==4){
                            yourPreference.set_filter("filter",4);
                            color_view.setBackgroundColor(((ColorDrawable)l4.getBackground()).getColor());
                        }else if(count==5){
                            yourPreference.set_filter("filter",5);
                            color_view.setBackgroundColor(((ColorDrawable)l5.getBackground()).getColor());
                        }else if(count==6){
                            yourPreference.set_filter("filter",6);
                            color_view.setBackgroundColor(((ColorDrawable)l6.getBackground()).getColor());
                        }else if(count==7){
                            yourPreference.set_filter("filter",7);
                            color_view.setBackgroundColor(((ColorDrawable)l7.getBackground()).getColor());
                        }else if(count==8){
                            yourPreference.set_filter("filter",8);
                            color_view.setBackgroundColor(((ColorDrawable)l8.getBackground()).getColor());
                        }
                        dialogs.dismiss();
                    }
                });

                // Each row stores its index in count and shows only its own tick, so exactly one
                // tick is visible after any tap.
                l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 1;
                        tick_1.setVisibility(View.VISIBLE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 2;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.VISIBLE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 3;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.VISIBLE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 4;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.VISIBLE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 5;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.VISIBLE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 6;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.VISIBLE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 7;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.VISIBLE);
                        tick_8.setVisibility(View.GONE);
                    }
                });

                l8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        count = 8;
                        tick_1.setVisibility(View.GONE);
                        tick_2.setVisibility(View.GONE);
                        tick_3.setVisibility(View.GONE);
                        tick_4.setVisibility(View.GONE);
                        tick_5.setVisibility(View.GONE);
                        tick_6.setVisibility(View.GONE);
                        tick_7.setVisibility(View.GONE);
                        tick_8.setVisibility(View.VISIBLE);
                    }
                });

                // The ticks start from the saved filter, but count is not set from it. Count is a
                // field that is never reset, so OK without a tap reapplies the last row picked in
                // any earlier dialog.
                if(yourPreference.get_filter("filter")==1){
                    tick_1.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==2){
                    tick_2.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==3){
                    tick_3.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==4){
                    tick_4.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==5){
                    tick_5.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==6){
                    tick_6.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==7){
                    tick_7.setVisibility(View.VISIBLE);
                }
                else if(yourPreference.get_filter("filter")==8){
                    tick_8.setVisibility(View.VISIBLE);
                }
            }
        });

        // Progress p from 0 to 4 makes the view p+1 times the screen. For a 1080x1920 screen at
        // progress 2, it becomes 3240x5760 centred, so the middle of the preview shows enlarged.
        // Any other progress leaves w and h as they were, which starts at 0.
        s_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                if(progress == 0){
                    w = dm.widthPixels;
                     h = dm.heightPixels;
                }
                else if(progress ==1){
                    w = dm.widthPixels *2;
                     h = dm.heightPixels *2;
                }
                else if(progress ==2){
                    w = dm.widthPixels *3;
                     h = dm.heightPixels *3;
                }
                else if(progress ==3){
                    w = dm.widthPixels *4;
                     h = dm.heightPixels *4;
                }
                else if(progress ==4){
                    w = dm.widthPixels *5;
                     h = dm.heightPixels *5;
                }
                Log.d("NewInfrared",String.valueOf(progress));
                // FrameLayout.LayoutParams requires tex_v's parent to be a FrameLayout.
                tex_v.setLayoutParams(new FrameLayout.LayoutParams(w,h, Gravity.CENTER));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Camera.open() takes the first back-facing camera, and the 90 degree rotation fits a
        // portrait screen.
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These locals shadow the seek bar fields, so every reopen resets the view to the plain
        // screen size.
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        Camera.Parameters parameters = mCamera.getParameters();
        // Uses whichever preview size the device lists first, not one matched to the screen.
        Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(0);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // Continuous video focus is set only where the camera lists it; otherwise its default
        // focus mode stays.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(parameters);
        tex_v.setLayoutParams(new FrameLayout.LayoutParams(w,h, Gravity.CENTER));
        try {
            // The texture has to be attached before startPreview for frames to appear on tex_v.
            mCamera.setPreviewTexture(surface);
        } catch (IOException ioe) {
            // Preview texture could not be set; the user is told, and preview is started anyway
            Toast.makeText(this, "Camera preview could not be shown", Toast.LENGTH_SHORT).show();
        }
        mCamera.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // mCamera is already null when onPause has freed it.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is freed on pause so other apps can open it meanwhile. It is opened again
        // here when the surface is still there, at the zoom the seek bar had set.
        if (tex_v.isAvailable()) {
            // onSurfaceTextureAvailable resets the view to screen size, so the current layout is
            // saved and put back. On the first resume the texture is not yet available, and the
            // listener callback opens the camera instead.
            ViewGroup.LayoutParams zoom = tex_v.getLayoutParams();
            onSurfaceTextureAvailable(tex_v.getSurfaceTexture(), tex_v.getWidth(), tex_v.getHeight());
            tex_v.setLayoutParams(zoom);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera while the surface stays. When the surface is later destroyed, mCamera
        // is already null.
        onSurfaceTextureDestroyed(tex_v.getSurfaceTexture());
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Invoked every time there's a new Camera preview frame
    }


}
