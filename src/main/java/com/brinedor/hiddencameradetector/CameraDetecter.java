/*
 * Turns live magnetometer readings into a scrolling line chart, a percentage gauge, per-axis and
 * total text, a status label graded by field strength, and a beep inside one band. onCreate builds
 * the screen, may show a scaling tip dialog, warns when no magnetic sensor exists and sets the
 * chart up with empty data. onResume registers this activity as the sensor listener and onPause
 * unregisters it. Each reading flows through onSensorChanged, which computes the field magnitude,
 * appends it through addEntry (which builds its single data set on first use via createSet), then
 * drives the gauge, the status text and the shared MediaPlayer.
 */
package com.brinedor.hiddencameradetector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class CameraDetecter extends AppCompatActivity implements SensorEventListener, OnChartValueSelectedListener {
    private TextView value;
    AwesomeSpeedometer awesomeSpeedometer;
    private SensorManager sensorManager;
    private LineChart mChart;
    /**
     * ok_dia and dont_dia are only assigned when the scaling dialog is shown; the x, y, z and
     * total labels are refreshed on every sixth reading rather than on each one.
     */
    TextView m_value, status, dont_dia, x_t, y_t, z_t, ok_dia;
    /**
     * Holds a single raw sound resource; only index 0 is ever passed to MediaPlayer.create.
     */
    int beep[] = {R.raw.beep};
    /**
     * Non-null only while readings stay inside the beep band; it is released and nulled when a
     * reading leaves the band and again in onPause.
     */
    MediaPlayer mediaPlayer;

    YourPreference yourPreference;

    /**
     * Counts readings since the text labels were last refreshed, and goes back to 0 once it
     * reaches 6.
     */
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_detecter);
        yourPreference = YourPreference.getInstance(this);
        MobileAds.initialize(this, getResources().getString(R.string.banner_adid));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The tip appears on every launch unless "don't show" was pressed once; OK only closes it,
        // so it comes back next time.
        if (!yourPreference.get_scale_dialog("scale_dialog")) {
            final Dialog dialogs = new Dialog(this);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.scaling_dialog);
            dialogs.show();
            ok_dia = dialogs.findViewById(R.id.ok_dia);
            dont_dia = dialogs.findViewById(R.id.dont_dia);
            ok_dia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogs.dismiss();
                }
            });
            dont_dia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    yourPreference.set_scale_dialog("scale_dialog",true);
                    dialogs.dismiss();
                }
            });

        }
        x_t = findViewById(R.id.x_t);
        y_t = findViewById(R.id.y_t);
        z_t = findViewById(R.id.z_t);
        m_value = findViewById(R.id.m_value);
        status = findViewById(R.id.status);
        awesomeSpeedometer = findViewById(R.id.pointerSpeedometer);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        //  Checking Sensor Manager Have Magnetic Sensor Or Not
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
            Log.d("CameraDetecter", "Your Phone Does Not Have A Magnetic Field Sensor, Please Check On Another Phone With Builtin Magnetic Sensor");
            // define a dialog gets fired when there is no magnetic field sensor
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.setTitle("Sensor Info.");

            dialog.show();
        }

        mChart = findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

// enable description text
        mChart.getDescription().setEnabled(true);

// enable touch gestures
        mChart.setTouchEnabled(true);

// enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);


        mChart.setDrawGridBackground(false);

// if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

// set an alternative background color
        mChart.setBackgroundColor(Color.parseColor("#050505"));

        // add empty data
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);

        // The data starts with no data sets; addEntry creates the first one when the first reading
        // arrives.
        mChart.setData(data);

// get the legend (only possible after setting data)
        Legend l = mChart.getLegend();

// modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Color.WHITE);

        XAxis xl = mChart.getXAxis();
        xl.setTextColor(Color.WHITE);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // This 0 to 100 range only holds until the first reading, since onSensorChanged resets the
        // maximum each time.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        // Values 0 to 2 are the field along the x, y and z axes in microtesla; other sensor types
        // are ignored.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // The magnitude is the vector length, e.g. x=30, y=40, z=0 gives sqrt(900+1600) = 50.
            double magneticfield = Math.sqrt(x * x + y * y + z * z);
            final float final_value = (float) magneticfield;
            addEntry(final_value);
            counter++;
            // Readings arrive at the fastest rate, so only the text labels are throttled to every
            // sixth reading; the chart, gauge and status still update on each one.
            if (counter >= 6) {
                x_t.setText(String.valueOf((int) x));
                y_t.setText(String.valueOf((int) y));
                z_t.setText(String.valueOf((int) z));
                m_value.setText(String.valueOf((int) final_value) + " μT");
                counter = 0;
            }

            // Keeps 40 units of headroom above the newest value, e.g. a reading of 50 makes the
            // top of the axis 90.
            mChart.getAxisLeft().setAxisMaximum(final_value+40);

            // gauge shows the field as a percentage of 2000 μT
            double per_value = (double)final_value/2000*100;

            // The cast truncates, e.g. 150 μT gives 7.5 and the gauge moves to 7.
            long p = (long)per_value;


            awesomeSpeedometer.speedTo(p);

            // Inside the open band from 80 to 140 the player is created once and start is called
            // on each reading; exactly 80 or 140 does not beep.
            if (final_value > 80 && final_value < 140) {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, beep[0]);
                }
                mediaPlayer.start();
            }

            // This is the exact complement of the band above, so every reading either keeps the
            // player or releases it.
            if (final_value <= 80 || final_value >= 140) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            // The ranges leave no gap, e.g. 100 shows the camera/small speaker text and exactly
            // 140 still shows the camera text even though the beep has stopped.
            if (final_value < 45) {
                status.setText("NO POTENTIAL CAMERA DETECTED");
            } else if (final_value >= 45 && final_value <= 80) {
                status.setText("COMPUTER/TV/MOBILE DETECTED");
            } else if (final_value > 80 && final_value <= 120) {
                status.setText("POTENTIAL CAMERA/SMALL SPEAKER DETECTED");
            } else if (final_value > 120 && final_value <= 140) {
                status.setText("POTENTIAL CAMERA DETECTED");
            } else if (final_value > 140) {
                status.setText("DETECTED HIGH RADIATIONS");
            }


        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Appends one reading to data set 0, using that set's entry count as the x value, so the
     * points get x = 0, 1, 2 and so on in arrival order.
     */
    private void addEntry(float final_value) {

        LineData data = mChart.getData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            // The chart data starts empty, so the first call finds no set at index 0; the code
            // relies on getting null back and then creates the set.
            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }

            data.addEntry(new Entry(set.getEntryCount(), final_value), 0);
            data.notifyDataChanged();

            // let the chart know it's data has changed
            mChart.notifyDataSetChanged();

            // At most 2000 points are visible at once; older points scroll off but stay in the
            // data.
            mChart.setVisibleXRangeMaximum(2000);

            // With one data set, the total entry count equals the newest x plus one, so the view
            // jumps to the latest reading.
            mChart.moveViewToX(data.getEntryCount());
        }
    }

    /**
     * Builds the single green series plotted against the left axis, drawn as a line with no point
     * circles and no value labels.
     */
    private LineDataSet createSet() {

        LineDataSet set = new LineDataSet(null, "Dynamic Data");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.parseColor("#27994d"));
        set.setLineWidth(2f);
        set.setDrawCircles(false);
        set.setFillAlpha(65);
        set.setFillColor(Color.parseColor("#27994d"));
        set.setHighLightColor(Color.parseColor("#27994d"));
        set.setValueTextColor(Color.WHITE);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume and is paired with the unregister in onPause, so
        // readings flow only while the screen is in the foreground.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        // With no readings coming, a beep started in the band is stopped and released here.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
