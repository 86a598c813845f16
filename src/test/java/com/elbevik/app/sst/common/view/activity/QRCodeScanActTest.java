/*
 * The tests run QRCodeScanAct under Robolectric without any server. openScanner grants the camera
 * and storage permissions and builds the activity. It then calls every surfaceCreated callback on
 * the preview surface found inside the CaptureFragment, so that the fragment can use its camera.
 * camera reads that camera by reflection from the fragment's "camera" field. frame builds a
 * preview buffer showing a code drawn by ZXing's QRCodeWriter. The refusal test grants nothing,
 * answers the permission request as denied, and checks that the same request code is asked again
 * and that no capture fragment is added.
 */
package com.elbevik.app.sst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Scanning a QR code: the camera's frame carries a code, the screen hands its text back; a refused
 * camera permission is asked for again and shows no camera. The app is the manifest's (the screen
 * that opens the scanner, the Me tab, is not in the build).
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActTest {

    @Test
    public void aFrameWithACodeReturnsItsText() throws Exception {
        QRCodeScanAct act = openScanner();
        Camera camera = camera(act);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size, so the buffer has the width and
        // height the decoder reads it with.
        shadowOf(camera).invokePreviewCallback(frame("https://campus.example/login?code=42", size.width, size.height));
        // Idling the main looper runs the work the preview callback posted. After that, the result
        // is set and the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("https://campus.example/login?code=42",
                shadowOf(act).getResultIntent().getStringExtra(QRCodeScanAct.RESULT_KEY));
    }

    @Test
    public void aRefusedCameraIsAskedForAgainAndNothingIsScanned() {
        QRCodeScanAct act = Robolectric.buildActivity(QRCodeScanAct.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(act).getLastRequestedPermission();
        // The results array has one entry per requested permission, so its length matches the
        // permissions array handed back with it.
        int[] denied = new int[first.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        act.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest again = shadowOf(act).getLastRequestedPermission();
        // A different request object means a new request was made after the denial, yet it carries
        // the same request code.
        assertNotSame(first, again);
        assertEquals(first.requestCode, again.requestCode);
        assertNull(act.getSupportFragmentManager().findFragmentById(R.id.fl_my_container));
        assertFalse(act.isFinishing());
    }

    private QRCodeScanAct openScanner() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        QRCodeScanAct act = Robolectric.buildActivity(QRCodeScanAct.class).setup().get();
        // The idle lets the fragment transaction commit, so the capture fragment and its view
        // exist before holder looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceHolder holder = holder(act);
        // The fake holder does not report surface creation by itself here, so each registered
        // callback is told by hand. The cast holds for the holder of Robolectric's shadow surface
        // view.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return act;
    }

    private static SurfaceHolder holder(QRCodeScanAct act) {
        CaptureFragment fragment = (CaptureFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        return surface(fragment.getView()).getHolder();
    }

    /**
     * A depth-first search that returns the first SurfaceView in child order, or null if the tree
     * has none.
     */
    private static SurfaceView surface(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surface(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Camera camera(QRCodeScanAct act) throws Exception {
        CaptureFragment fragment = (CaptureFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // getDeclaredField sees only fields declared on CaptureFragment itself. setAccessible
        // lifts the language access check so the value can be read.
        Field field = CaptureFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(fragment);
    }

    /** A greyscale (NV21 luminance plane) preview frame showing the code in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // This leaves a 10-pixel margin on each side of the shorter edge. For example, a 640×480
        // preview gives side 460, left 90 and top 10.
        int side = Math.min(width, height) - 20;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width×height luminance bytes followed by half as many chroma bytes, so a
        // 640×480 frame is 460,800 bytes. All of them start at 255, and only the luminance plane
        // is drawn on.
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 255);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules become 0 and light ones 255, written row by row at (top + y) ×
                // width + left + x in the luminance plane.
                data[(top + y) * width + left + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return data;
    }
}
