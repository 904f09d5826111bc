/*
 * Tests the NewInfrared screen: the back-camera preview in a TextureView, the zoom seek bar that
 * enlarges it, and the filter dialog that stores a choice and tints a colour overlay.
 * giveBackCamera registers camera 0 as back-facing and seeds its parameters before the screen
 * opens it. Camera work starts only when the view's SurfaceTextureListener receives
 * onSurfaceTextureAvailable, which the tests call by hand with a new SurfaceTexture. It ends at
 * onSurfaceTextureDestroyed or at pause. The chosen filter is kept under the filter key of
 * YourPreference.
 */
package com.brinedor.hiddencameradetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewInfraredTest {

    private NewInfrared start() {
        return Robolectric.buildActivity(NewInfrared.class).setup().get();
    }

    /** The back camera, with the preview sizes and focus modes that the phone reports. */
    private void giveBackCamera(String focusModes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The parameters are set on a camera that is opened here and then released. The tests rely
        // on the screen's own open of camera 0 seeing them.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // These are the raw keys behind getSupportedPreviewSizes and getSupportedFocusModes. The
        // phone therefore reports two sizes and whatever focus modes the caller passes.
        parameters.set("preview-size-values", "1280x720,640x480");
        parameters.set("focus-mode-values", focusModes);
        // Auto is the starting mode, so a test can tell whether the screen changed it.
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.release();
    }

    private int overlayColour(NewInfrared screen) {
        return ((ColorDrawable) screen.findViewById(R.id.color_view).getBackground()).getColor();
    }

    @Test
    public void surfaceOpensTheBackCameraPreviewAndItsEndReleasesIt() {
        giveBackCamera("auto,continuous-video");
        NewInfrared screen = start();
        TextureView texture = screen.findViewById(R.id.tex_v);
        SurfaceTexture surface = new SurfaceTexture(0);
        // The callback is made by hand with 1280 by 720, which matches the first supported size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);

        ShadowCamera camera = shadowOf(screen.mCamera);
        // The screen turns the display 90 degrees and picks 1280 by 720 from the two sizes. It
        // chooses continuous video focus because the list offers it.
        assertEquals(90, camera.getDisplayOrientation());
        Camera.Parameters parameters = screen.mCamera.getParameters();
        assertEquals(1280, parameters.getPreviewSize().width);
        assertEquals(720, parameters.getPreviewSize().height);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, parameters.getFocusMode());
        assertTrue(camera.isPreviewing());

        // Ending the surface stops the preview and releases the camera.
        texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface);
        assertFalse(camera.isPreviewing());
        assertTrue(camera.isReleased());
    }

    @Test
    public void pauseFreesTheCameraAndResumeOpensItAgainAtTheSameZoom() {
        giveBackCamera("auto");
        ActivityController<NewInfrared> controller = Robolectric.buildActivity(NewInfrared.class).setup();
        NewInfrared screen = controller.get();
        TextureView texture = screen.findViewById(R.id.tex_v);
        // setSurfaceTexture lets the view report an existing texture. That allows resume to
        // restart the preview without a new onSurfaceTextureAvailable call, which this test never
        // sends again.
        texture.setSurfaceTexture(new SurfaceTexture(0));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), 1280, 720);
        Camera first = screen.mCamera;
        ((SeekBar) screen.findViewById(R.id.s_bar)).setProgress(1);
        // This is the width after one zoom step, kept to compare once the camera is reopened.
        int zoomedWidth = texture.getLayoutParams().width;

        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        // Resume opens a new camera that previews at once, and the zoom width is kept.
        assertTrue(shadowOf(screen.mCamera).isPreviewing());
        assertEquals(zoomedWidth, texture.getLayoutParams().width);
    }

    @Test
    public void focusModeIsLeftAloneWhenContinuousVideoIsUnsupported() {
        giveBackCamera("auto");
        NewInfrared screen = start();
        TextureView texture = screen.findViewById(R.id.tex_v);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        // Only auto is offered, so the focus mode stays as seeded and the preview still starts.
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, screen.mCamera.getParameters().getFocusMode());
        assertTrue(shadowOf(screen.mCamera).isPreviewing());
    }

    @Test
    public void filterDialogTicksOneRowAndOkStoresAndTintsWithIt() {
        NewInfrared screen = start();
        screen.findViewById(R.id.filter_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.l_1).performClick();
        // Tapping a second row moves the tick, so only one of the eight rows is ever ticked.
        dialog.findViewById(R.id.l_3).performClick();
        int[] ticks = {R.id.tick_1, R.id.tick_2, R.id.tick_3, R.id.tick_4,
                R.id.tick_5, R.id.tick_6, R.id.tick_7, R.id.tick_8};
        for (int i = 0; i < ticks.length; i++) {
            // Index 2 is tick_3, the row chosen last.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, dialog.findViewById(ticks[i]).getVisibility());
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK stores the row number counting from 1, so l_3 gives 3.
        assertEquals(3, YourPreference.getInstance(screen).get_filter("filter"));
        // Both expected colours share the 0x80 alpha byte, so the overlay is half transparent over
        // the preview.
        assertEquals(0x8000b827, overlayColour(screen));

        screen.findViewById(R.id.filter_icon).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.l_6).performClick();
        // Cancel drops the tapped row, and the stored filter and the overlay stay at 3.
        dialog.findViewById(R.id.btn_can).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, YourPreference.getInstance(screen).get_filter("filter"));
        assertEquals(0x8000b827, overlayColour(screen));

        screen.findViewById(R.id.filter_icon).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // When reopened, the dialog ticks the stored row, not the row tapped before cancelling.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tick_3).getVisibility());
    }

    @Test
    public void storedFilterTintsTheOverlayAtStart() {
        // The filter is stored before start, so the overlay is tinted during create.
        YourPreference.getInstance(RuntimeEnvironment.getApplication()).set_filter("filter", 5);
        assertEquals(0x80ef082e, overlayColour(start()));
    }

    @Test
    public void zoomSizesThePreviewToAMultipleOfTheScreenCentred() {
        NewInfrared screen = start();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        ((SeekBar) screen.findViewById(R.id.s_bar)).setProgress(2);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) screen.findViewById(R.id.tex_v).getLayoutParams();
        assertEquals(dm.widthPixels * 3, params.width);
        assertEquals(dm.heightPixels * 3, params.height);
        // Centre gravity makes the oversized view overhang the screen equally on each side.
        assertEquals(Gravity.CENTER, params.gravity);
    }
}
