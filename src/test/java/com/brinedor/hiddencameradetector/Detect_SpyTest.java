/*
 * Exercises the Detect_Spy screen: arming through a three-second countdown that starts MyService,
 * disarming with or without a stored PIN, the first-focus instructions popup, the lock icon and
 * the settings button. The main looper is paused, so countdown ticks run only when a test idles
 * it. ShadowApplication records started services and activities instead of running them.
 * Preferences start empty in every test, so the PIN reads 0, meaning none, unless a test saves one
 * through YourPreference before start.
 */
package com.brinedor.hiddencameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Detect_SpyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Detect_Spy start() {
        return Robolectric.buildActivity(Detect_Spy.class).setup().get();
    }

    private String buttonText(Detect_Spy screen) {
        return ((TextView) screen.findViewById(R.id.start_stop_text)).getText().toString();
    }

    private int drawableOf(View view) {
        // getCreatedFromResId gives the resource id the background was loaded from, so colour
        // themes are compared as R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps ACTIVATE and lets the three-second countdown run out. */
    private void activate(Detect_Spy screen) {
        screen.findViewById(R.id.start_stop).performClick();
        // This runs the three one-second ticks, after which the service start has been requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Empties the started-service queue, so later assertions see only what happens after
        // arming.
        shadowOf(app).clearStartedServices();
    }

    private void enter(EditText field, String pin) {
        field.setText(pin);
        // Only an Enter key-down is sent, and that alone is what submits the typed PIN in these
        // tests.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void activateCountsDownThreeTwoOneThenStartsTheService() {
        Detect_Spy screen = start();
        View button = screen.findViewById(R.id.start_stop);
        // The red theme is applied on the tap itself, before any tick runs.
        button.performClick();
        assertEquals(R.drawable.red_off, drawableOf(button));
        assertEquals(R.drawable.red_bg, drawableOf(screen.findViewById(R.id.activity_main)));
        assertEquals(R.drawable.red_seting, drawableOf(screen.findViewById(R.id.set_btn)));
        for (String tick : new String[] {"3", "2", "1"}) {
            // Runs the tick that is already due. Each tick shows its digit while the button stays
            // unclickable and no service has started yet.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tick, buttonText(screen));
            assertFalse(button.isClickable());
            assertNull(shadowOf(app).peekNextStartedService());
            // Advances one second to bring the next tick due. After the third advance, three
            // seconds in, the countdown has ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("DEACTIVATE", buttonText(screen));
        assertTrue(button.isClickable());
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void closingDuringTheCountdownStartsNoService() {
        ActivityController<Detect_Spy> controller = Robolectric.buildActivity(Detect_Spy.class).setup();
        controller.get().findViewById(R.id.start_stop).performClick();
        // The screen is destroyed mid-countdown. Five seconds is past the moment the start would
        // have come, so a null result proves no pending tick starts the service after destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void deactivateWithoutPinStopsTheServiceAndShowsTheInterstitial() {
        Detect_Spy screen = start();
        activate(screen);
        boolean[] adShown = {false};
        // This replaces the listener on the screen's ad object, so the flag records only whether
        // onAdClosed arrives during the tap below.
        screen.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adShown[0] = true;
            }
        });
        // With no PIN the tap disarms at once: the service is stopped, the theme turns green and
        // the ad is shown.
        screen.findViewById(R.id.start_stop).performClick();
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("ACTIVATE", buttonText(screen));
        assertEquals(R.drawable.green_off, drawableOf(screen.findViewById(R.id.start_stop)));
        assertEquals(R.drawable.green_bg, drawableOf(screen.findViewById(R.id.activity_main)));
        assertTrue(adShown[0]);
    }

    @Test
    public void deactivateWithPinAsksForItAndOnlyTheRightOneStops() {
        // The PIN is saved before start, so the screen already knows it when DEACTIVATE is tapped.
        YourPreference.getInstance(app).saveData("password", 4321);
        Detect_Spy screen = start();
        activate(screen);
        screen.findViewById(R.id.start_stop).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText field = popup.getContentView().findViewById(R.id.txt_edit1);

        enter(field, "12");
        // Fewer than 4 digits is rejected on length before any comparison, and the field is
        // cleared for a new try.
        assertEquals("Length Should Be At Least 4 Digits", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());

        enter(field, "1111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // Ten digits exceed the int maximum of 2,147,483,647. This checks that a number too big to
        // parse is also treated as just a wrong PIN and clears the field.
        enter(field, "9999999999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());
        // After three failures nothing has been stopped and the screen is still armed.
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("DEACTIVATE", buttonText(screen));

        enter(field, "4321");
        assertFalse(popup.isShowing());
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("ACTIVATE", buttonText(screen));
    }

    @Test
    public void instructionsShowOnFirstFocusUntilSkippedWithTheBoxTicked() {
        // The instructions appear on window focus, not on create, so focus is given explicitly.
        Robolectric.buildActivity(Detect_Spy.class).setup().windowFocusChanged(true);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Skip with the box unticked dismisses the popup only this time.
        popup.getContentView().findViewById(R.id.btn_skip).performClick();
        assertFalse(popup.isShowing());

        Robolectric.buildActivity(Detect_Spy.class).setup().windowFocusChanged(true);
        popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((CheckBox) popup.getContentView().findViewById(R.id.checkBox1)).setChecked(true);
        // Skip with the box ticked stores the choice.
        popup.getContentView().findViewById(R.id.btn_skip).performClick();

        Robolectric.buildActivity(Detect_Spy.class).setup().windowFocusChanged(true);
        // The latest popup is still the second one, so the third screen created none.
        assertEquals(popup, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void lockIconFollowsTheStoredPinAlsoOnResume() {
        ActivityController<Detect_Spy> controller = Robolectric.buildActivity(Detect_Spy.class).setup();
        View lock = controller.get().findViewById(R.id.lock);
        assertEquals(R.drawable.no_pass, drawableOf(lock));
        controller.pause();
        // The PIN is written while paused, which proves the icon is read again on resume and not
        // only at create.
        YourPreference.getInstance(app).saveData("password", 4321);
        controller.resume();
        assertEquals(R.drawable.yes_pass, drawableOf(lock));
    }

    @Test
    public void settingsButtonOpensSettingsAndClosingStopsTheService() {
        ActivityController<Detect_Spy> controller = Robolectric.buildActivity(Detect_Spy.class).setup();
        controller.get().findViewById(R.id.set_btn).performClick();
        // Robolectric records the intent instead of launching Settings.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
        // Destroy asks to stop MyService even though this test never started it.
        controller.pause().stop().destroy();
        assertEquals(MyService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
