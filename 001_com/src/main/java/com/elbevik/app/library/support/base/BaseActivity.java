package com.elbevik.app.library.support.base;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.elbevik.app.library.support.widget.LoadingDialog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base screen of the library: toasts, one reusable loading dialog, and permission requests routed
 * through EasyPermissions.
 */
public abstract class BaseActivity extends BaseAbstractActivity implements EasyPermissions.PermissionCallbacks {

    private LoadingDialog loadingDialog;

    public void showToast(String message) {
        Toast.makeText(mAppContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setLoadingText(message);
        loadingDialog.setCancelable(cancelable);
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    /**
     * Runs onPermissionsGranted at once when everything is granted, else asks for the permissions.
     */
    protected void performCodeWithPermission(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
