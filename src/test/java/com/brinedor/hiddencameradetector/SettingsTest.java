/*
 * Tests the Settings screen, where the PIN that guards disarming is set and removed through a
 * popup opened from pass_layout. A PIN is entered by typing into txt_edit and sending Enter. The
 * popup's checkBox1 is enabled only while a PIN is stored, and it must be ticked to remove that
 * PIN. Preferences start empty in every test, so the stored PIN reads 0, meaning none, until a
 * test saves one.
 */
package com.brinedor.hiddencameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Settings start() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private PopupWindow openPopup(Settings screen) {
        screen.findViewById(R.id.pass_layout).performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    private void enter(PopupWindow popup, String pin) {
        EditText field = popup.getContentView().findViewById(R.id.txt_edit);
        field.setText(pin);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private CheckBox box(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.checkBox1);
    }

    /**
     * Reads straight from preferences, so assertions see what the screen actually saved.
     */
    private int storedPin() {
        return YourPreference.getInstance(app).getData("password");
    }

    @Test
    public void statusTellsWhetherAPinIsSet() {
        // The status text is set when the screen is created. The second start reads the PIN saved
        // in between.
        assertEquals("PIN has not been set yet",
                ((TextView) start().findViewById(R.id.sugg_pass)).getText().toString());
        YourPreference.getInstance(app).saveData("password", 4321);
        assertEquals("PIN is set", ((TextView) start().findViewById(R.id.sugg_pass)).getText().toString());
    }

    @Test
    public void setPinNeedsFourDigits() {
        PopupWindow popup = openPopup(start());
        assertTrue(popup.isShowing());
        // With no PIN stored, removal is not offered.
        assertFalse(box(popup).isEnabled());

        enter(popup, "123");
        assertEquals("PIN length should be atlest 4 digits", ShadowToast.getTextOfLatestToast());
        // A PIN that is too short clears the field and stores nothing.
        assertEquals("", ((EditText) popup.getContentView().findViewById(R.id.txt_edit)).getText().toString());
        assertEquals(0, storedPin());

        enter(popup, "4321");
        assertEquals("PIN code saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(4321, storedPin());
        // Saving enables the box in the same popup, without reopening it.
        assertTrue(box(popup).isEnabled());
    }

    @Test
    public void removePinNeedsTheBoxTickedAndTheCurrentPin() {
        YourPreference.getInstance(app).saveData("password", 4321);
        PopupWindow popup = openPopup(start());
        assertTrue(box(popup).isEnabled());

        enter(popup, "4321");
        // With the box unticked, even the right PIN is not removed, and the toast asks for the
        // box.
        assertEquals("Check The CheckBox to Remove Current Password", ShadowToast.getTextOfLatestToast());
        assertEquals(4321, storedPin());

        box(popup).setChecked(true);
        enter(popup, "1111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // Ten digits exceed the int maximum of 2,147,483,647, so a number too big to parse must
        // also count as wrong.
        enter(popup, "9999999999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(4321, storedPin());

        enter(popup, "4321");
        assertEquals("PIN Removed Successfully", ShadowToast.getTextOfLatestToast());
        // Removal stores 0, the value that means no PIN, and disables the box again.
        assertEquals(0, storedPin());
        assertFalse(box(popup).isEnabled());
    }

    @Test
    public void cancelAndBackCloseThePopupBeforeTheScreen() {
        Settings screen = start();
        PopupWindow popup = openPopup(screen);
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());

        popup = openPopup(screen);
        // Back first closes an open popup and leaves the screen running.
        screen.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(screen.isFinishing());
        // With no popup open, Back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
