/*
 * Drives the CameraDetecter activity under Robolectric with a fake magnetometer and checks what
 * each field reading does to its text, chart, dial, beep player and dialogs. The setup registers
 * the beep sound with ShadowMediaPlayer and creates the sensor. Each test decides whether the
 * phone has that sensor by calling addSensor before start. read hands one event synchronously to
 * whatever listeners are registered at that moment, so assertions can follow it directly, and a
 * paused screen receives nothing.
 */
package com.brinedor.hiddencameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CameraDetecterTest {
    private ShadowSensorManager sensors;
    private Sensor magnetometer;

    @Before
    public void givePhoneAMagnetometerAndBeepSound() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // ShadowMediaPlayer only knows media registered for the exact URI, built here from the
        // package name and the R.raw.beep id. MediaInfo(200, 0) makes it a 200 ms clip that
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * setup runs create, start and resume and makes the window visible, so the sensor listener and
     * the first dialog are already in place when this returns.
     */
    private CameraDetecter start() {
        return Robolectric.buildActivity(CameraDetecter.class).setup().get();
    }

    private void read(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {x, y, z}).build());
    }

    private LineChart chart(CameraDetecter screen) {
        return (LineChart) screen.findViewById(R.id.chart1);
    }

    private String text(CameraDetecter screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachReadingIsPlottedAndEverySixthRefreshesTheText() {
        sensors.addSensor(magnetometer);
        CameraDetecter screen = start();
        // This is taken before any reading, so the check after five readings proves the value text
        // was left untouched.
        String before = text(screen, R.id.m_value);
        for (int i = 0; i < 5; i++) {
            read(30, 40, 0);
        }
        assertEquals(before, text(screen, R.id.m_value));
        // Every reading is plotted at once, even while the text waits for the sixth.
        assertEquals(5, chart(screen).getData().getEntryCount());

        read(30, 40, 0);
        // The sixth reading refreshes the text with the field strength: sqrt(30² + 40² + 0²) = 50.
        // A value of 50 falls in the band whose status is checked four lines down.
        assertEquals("50 μT", text(screen, R.id.m_value));
        assertEquals("30", text(screen, R.id.x_t));
        assertEquals("40", text(screen, R.id.y_t));
        assertEquals("0", text(screen, R.id.z_t));
        assertEquals("COMPUTER/TV/MOBILE DETECTED", text(screen, R.id.status));
        assertEquals(6, chart(screen).getData().getEntryCount());
        // Entries are numbered from 0, so the sixth one sits at x = 5.
        assertEquals(5f, chart(screen).getData().getDataSetByIndex(0).getEntryForIndex(5).getX(), 0f);
        assertEquals(90f, chart(screen).getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(2f, screen.awesomeSpeedometer.getSpeed(), 0f);
    }

    @Test
    public void statusFollowsTheThresholdsAndTheBandsEndsAreSilent() {
        sensors.addSensor(magnetometer);
        CameraDetecter screen = start();
        // Each band is probed at both of its ends, which pins the side every boundary falls on. 45
        // and 80 give the computer message, 81 and 120 the camera/small speaker one, and 121 and
        // 140 the camera one. 44.5 lies below all the bands and 141 above them.
        float[] values = {44.5f, 45, 80, 81, 120, 121, 140, 141};
        String[] statuses = {"NO POTENTIAL CAMERA DETECTED", "COMPUTER/TV/MOBILE DETECTED",
                "COMPUTER/TV/MOBILE DETECTED", "POTENTIAL CAMERA/SMALL SPEAKER DETECTED",
                "POTENTIAL CAMERA/SMALL SPEAKER DETECTED", "POTENTIAL CAMERA DETECTED",
                "POTENTIAL CAMERA DETECTED", "DETECTED HIGH RADIATIONS"};
        for (int i = 0; i < values.length; i++) {
            // Status is checked after every single reading, unlike the value text, so it must
            // follow each event rather than every sixth.
            read(values[i], 0, 0);
            // The message is the reading itself, so a failure names the value that broke.
            assertEquals(String.valueOf(values[i]), statuses[i], text(screen, R.id.status));
            // The edges 80 and 140 must stay silent, so the beep band lies strictly inside them.
            if (values[i] == 80 || values[i] == 140) {
                assertNull(screen.mediaPlayer);
            }
        }
    }

    @Test
    public void theBandStartsOneBeepPlayerAndLeavingItReleasesIt() {
        sensors.addSensor(magnetometer);
        CameraDetecter screen = start();
        // 100 is inside the beep band, so a player is created and started.
        read(100, 0, 0);
        MediaPlayer beep = screen.mediaPlayer;
        assertTrue(beep.isPlaying());
        read(110, 0, 0);
        // A second reading in the band must reuse the playing player rather than create another.
        assertSame(beep, screen.mediaPlayer);

        // Leaving the band upward releases the player, which ShadowMediaPlayer reports as END, and
        // sets the field back to null.
        read(150, 0, 0);
        assertNull(screen.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(beep).getState());
        assertEquals("DETECTED HIGH RADIATIONS", text(screen, R.id.status));
    }

    @Test
    public void scalePromptShowsOnEveryStartUntilDontIsTapped() {
        sensors.addSensor(magnetometer);
        // Preferences persist between start calls within one test, so each new screen sees what
        // the previous dialog stored.
        start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // OK only closes this prompt, and the next start shows it again.
        prompt.findViewById(R.id.ok_dia).performClick();
        assertFalse(prompt.isShowing());

        start();
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Tapping dont_dia is what stops later prompts.
        prompt.findViewById(R.id.dont_dia).performClick();
        assertFalse(prompt.isShowing());

        // Counting the shown dialogs, rather than looking at the latest one, proves the third
        // start opened none.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPhoneWithoutMagnetometerGetsTheInfoDialogAndTheScreenStays() {
        // There is no addSensor call here, so the phone has no magnetometer.
        CameraDetecter screen = start();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("Sensor Info.", shadowOf(info).getTitle());
        // The screen keeps running behind the info dialog instead of finishing.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void readingsReachTheScreenOnlyWhileItIsResumed() {
        sensors.addSensor(magnetometer);
        ActivityController<CameraDetecter> controller =
                Robolectric.buildActivity(CameraDetecter.class).setup();
        read(30, 40, 0);
        controller.pause();
        // This reading is sent while paused, and the count of 1 below proves the listener was
        // removed in pause.
        read(30, 40, 0);
        assertEquals(1, chart(controller.get()).getData().getEntryCount());
        controller.resume();
        // After resume the listener is back, so this reading brings the count to 2.
        read(30, 40, 0);
        assertEquals(2, chart(controller.get()).getData().getEntryCount());
    }
}
