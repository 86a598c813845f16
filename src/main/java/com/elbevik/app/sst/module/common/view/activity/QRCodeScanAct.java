/*
 * Scans a QR code and hands the decoded text back to the opener as the activity result. initView
 * asks for the camera and storage permission set under request code 2. Only when every permission
 * in that set is granted does onPermissionsGranted put a zxing CaptureFragment into the container,
 * with this activity as its analyze callback. A successful decode returns the text with RESULT_OK,
 * and a failed one returns an empty string with RESULT_OK.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class QRCodeScanAct extends BaseAppActivity implements CodeUtils.AnalyzeCallback{
    /**
     * Callers read the scanned text from the result intent under this key. An empty value means
     * the decode failed.
     */
    public static String qrCodeResultKey = "qrcode.result";
    private ImageButton backButton;
    private TextView titleView;


    /**
     * The requestCode comes back to the opener's onActivityResult along with the scanned text.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, QRCodeScanAct.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), QRCodeScanAct.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_qrcode_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setText(getString(R.string.qrcode_title));
        // Code 2 must match the case in onPermissionsGranted, or the scanner is never shown.
        requestCameraPermission(2);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission(int requestCode) {
        performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again with the same code until some permission is permanently denied. After that,
        // the screen stays open with no scanner.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestCameraPermission(requestCode);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 2:
                // The grant count must equal the whole set. For example, if one of two permissions
                // is granted, no scanner is added.
                if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                    CaptureFragment fragment = new CaptureFragment();
                    CodeUtils.setFragmentArgs(fragment, R.layout.layout_qrcode_camera);
                    fragment.setAnalyzeCallback(this);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // replace swaps out anything already in the container, so a repeated grant
                    // leaves one scanner.
                    transaction.replace(R.id.fl_my_container, fragment).commit();
                }
                break;
        }
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        finishWithResult(result);
    }

    @Override
    public void onAnalyzeFailed() {
        finishWithResult("");
    }

    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra(QRCodeScanAct.qrCodeResultKey, result);
        setResult(RESULT_OK, intent);
        finish();
    }

}
