/*
 * Scans a QR code and returns its text to a caller that started the screen with
 * startActivityForResult. initView sets the header and asks for camera and storage permissions
 * with request code 2. Once all of them are granted, a CaptureFragment goes into the container,
 * and its analysis callback ends the screen through finishWithResult. A denial requests the
 * permissions again. The decoded text comes back under RESULT_KEY with RESULT_OK, and a failed
 * scan returns an empty string the same way.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class QRCodeScanAct extends BaseAppActivity {
    /**
     * Extra key that callers read the scanned text from in the result Intent.
     */
    public static String RESULT_KEY = "qrcode.result";

    private ImageButton backButton;
    private TextView titleView;
    /**
     * Set by the first re-request, so a permanent denial is asked about once more and after that
     * left alone.
     */
    private boolean askedAgain;

    public static void start(Activity activity, int code) {
        Intent intent = new Intent(activity, QRCodeScanAct.class);
        activity.startActivityForResult(intent, code);
    }

    public static void start(Fragment fragment, int code) {
        Intent intent = new Intent(fragment.getActivity(), QRCodeScanAct.class);
        fragment.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_qrcode_scan;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setText(getString(R.string.qrcode_title));
        // Code 2 has to match the check in onPermissionsGranted, or the scanner never appears.
        requestCameraPermission(2);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void requestCameraPermission(int code) {
        ensurePermissions(getString(R.string.permission_app_camera), code, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial re-requests straight away with the same code, so the prompt repeats until it is
        // granted or the user leaves. The system refuses a permanent denial at once, so that is
        // asked again only once.
        if (!askedAgain || !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // On the first denial the check passes because askedAgain is false; after that it
            // passes only while no permission is permanently denied.
            askedAgain = true;
            requestCameraPermission(requestCode);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Shows the scanner only when the granted list is as long as the requested set, that is,
        // when every permission was granted.
        if (requestCode == 2 && AppConstants.CAMERA_STORAGE_PERMISSIONS.length == perms.size()) {
            CaptureFragment cameraFragment = new CaptureFragment();
            // Points the scanner at the app's own camera layout.
            CodeUtils.setFragmentArgs(cameraFragment, R.layout.layout_qrcode_camera);
            cameraFragment.setAnalyzeCallback(new ScanResultCallback(this));
            // 显示Fragment到Activity
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, cameraFragment).commit();
        }
    }

    /**
     * Sets RESULT_OK with the text under RESULT_KEY, even when the text is empty, then closes.
     */
    private void finishWithResult(String resultString) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, resultString);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static class ScanResultCallback implements CodeUtils.AnalyzeCallback {

        /**
         * Held weakly so that a pending scan result does not keep a closed activity in memory.
         */
        private WeakReference<QRCodeScanAct> activityRef;

        public ScanResultCallback(QRCodeScanAct context) {
            activityRef = new WeakReference<QRCodeScanAct>(context);
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            QRCodeScanAct context = null;
            if (activityRef != null) {
                context = activityRef.get();
            }
            // Ignores the result if the activity is gone or already finishing, so a result is not
            // set after the screen began to close.
            if (context != null && !context.isFinishing()) {
                context.finishWithResult(result);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            QRCodeScanAct context = null;
            if (activityRef != null) {
                context = activityRef.get();
            }
            if (context != null && !context.isFinishing()) {
                // A failed scan still returns RESULT_OK, with an empty string as the result.
                context.finishWithResult("");
            }
        }
    }
}
