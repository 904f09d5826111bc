/*
 * Plays a looping tone when the device is shaken. onStartCommand creates the MediaPlayer once and
 * registers for accelerometer events. onSensorChanged takes at most one sample per 100 ms and
 * compares the summed axes with the previous sample. When that rate of change passes
 * SHAKE_THRESHOLD, it starts the tone, which keeps looping until onDestroy stops and releases the
 * player and unregisters the listener.
 */
package com.brinedor.hiddencameradetector;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

public class MyService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor mysensor;
    private long lastUpdate = 0;
    float last_x,last_y,last_z;
    private static final int SHAKE_THRESHOLD = 100;
    private int counter = 0;
    float speed;
    int counter1 = 0;
    MediaPlayer mediaPlayer;

    int[] tones = {R.raw.tone1};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public MyService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start keeps the one player, so onDestroy can still stop the tone.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, tones[0]);
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mysensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The no-argument Handler binds to the thread running onStartCommand, which for a Service
        // is the main thread, so onSensorChanged runs there.
        sensorManager.registerListener(this, mysensor, SensorManager.SENSOR_DELAY_UI, new Handler());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mediaPlayer.stop();
        speed=0;
        sensorManager.unregisterListener(this);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long curTime = System.currentTimeMillis();
        // Events within 100 ms of the last accepted sample are dropped. The first event compares
        // against lastUpdate 0, so diffTime is huge and speed comes out near zero.
        if ((curTime - lastUpdate) > 100) {
            long diffTime = (curTime - lastUpdate);
            counter++;
            lastUpdate = curTime;
            //speed of shaking
            speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
            if (speed > SHAKE_THRESHOLD) {
                if (mediaPlayer != null) {
                    // Nothing here stops the tone; later shakes call start on a player that is
                    // already looping.
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
                speed = 0;
                counter1++;
            }
            last_x = x;
            last_y = y;
            last_z = z;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }



}
