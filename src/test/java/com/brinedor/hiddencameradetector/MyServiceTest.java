/*
 * Checks that MyService watches the accelerometer, loops the tone1 alarm when the phone moves and
 * cleans up when destroyed. The setup adds the sensor before any service exists. It also registers
 * tone1 with ShadowMediaPlayer as a 1000 ms clip with no preparation delay, so the service's
 * player can be created on start. Readings are spaced with real sleeps, so the three tests cost
 * about 600 ms, 400 ms and 200 ms of wall time.
 */
package com.brinedor.hiddencameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void givePhoneAnAccelerometerAndAlarmTone() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.tone1), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** One accelerometer reading, taken the given time after the one before by the service's clock. */
    private void read(long afterMillis, float x, float y, float z) throws InterruptedException {
        // This is a real sleep, not looper time, because the gap must pass on the clock the
        // service uses to compare readings.
        Thread.sleep(afterMillis);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
    }

    @Test
    public void aShakeStartsTheLoopingToneUntilTheServiceIsDestroyed() throws InterruptedException {
        ServiceController<MyService> controller =
                Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        MediaPlayer tone = controller.get().mediaPlayer;
        // Two readings of a phone at rest, with gravity on z only and taken 200 ms apart, must not
        // sound the alarm.
        read(200, 0, 0, 9.8f);
        read(200, 0, 0, 9.8f);
        assertFalse(tone.isPlaying());

        // Compared with the reading before, x moves by 3 and y by 2. This movement starts the
        // tone, set to loop.
        read(200, 3, 2, 9.8f);
        assertTrue(tone.isPlaying());
        assertTrue(tone.isLooping());

        controller.destroy();
        // Destroy releases the player to END, sets the field to null and unregisters the service
        // as a sensor listener.
        assertNull(controller.get().mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
        assertFalse(sensors.hasListener(controller.get()));
    }

    @Test
    public void aSecondStartKeepsTheOneToneThatDestroyStops() throws InterruptedException {
        ServiceController<MyService> controller =
                Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        MediaPlayer tone = controller.get().mediaPlayer;
        read(200, 0, 0, 9.8f);
        read(200, 3, 2, 9.8f);
        assertTrue(tone.isPlaying());

        // A second start on the running service must not replace the player. If it did, the tone
        // that is playing would not be the one destroy ends.
        controller.startCommand(0, 2);
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
    }

    @Test
    public void readingsCloserThan100msApartAreSkipped() throws InterruptedException {
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        read(200, 0, 0, 9.8f);
        // This reading comes 0 ms after the previous one, under 100 ms, so the movement is dropped
        // and the tone never starts.
        read(0, 3, 2, 9.8f);
        assertFalse(service.mediaPlayer.isPlaying());
    }
}
