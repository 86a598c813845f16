/*
 * A base activity for recording screens that need a blocking spinner and runtime permissions
 * through EasyPermissions. One ProgressDialog is built lazily and reused by later
 * showProgressDialog calls until onStop dismisses it and drops it. checkAndRequestPermissions
 * either calls onPermissionsGranted right away or asks the system. The system's answer reaches
 * onRequestPermissionsResult and is handed to EasyPermissions, which calls onPermissionsGranted or
 * onPermissionsDenied. Both are empty here and left for subclasses.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.elbevik.app.framework.R;
import com.mabeijianxi.smallvideorecord2.StringUtils;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseRecordActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    protected final String TAG = getClass().getSimpleName();

    protected static final int REQUEST_CODE = 1;

    protected ProgressDialog progressDialog;

    public ProgressDialog showProgressDialog(String title, String content) {
        // Passing -1 selects the default-theme constructor, since only a positive theme is passed
        // to ProgressDialog.
        return showProgressDialog(title, content, -1);
    }

    public ProgressDialog showProgressDialog(String title, String content, int theme) {
        // Style, no-title and non-cancelable settings are applied only when the dialog is created.
        // A theme passed while a dialog already exists is ignored, and later calls only change
        // title and message.
        if (progressDialog == null) {
            if (theme > 0) {
                progressDialog = new ProgressDialog(this, theme);
            } else {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
            progressDialog.setCancelable(false);// 返回键不可取消
            progressDialog.setIndeterminate(true);// 设置ProgressDialog 是否为明确显示进度的
        }
        // A null or empty title leaves the previous title in place rather than clearing it.
        if (!StringUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(content);
        progressDialog.show();
        return progressDialog;
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * 停止时关闭并释放进度框
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        // Dropping the reference makes the next showProgressDialog after a stop build and
        // configure a new dialog.
        progressDialog = null;
    }

    /**
     * 处理返回的权限结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 执行结果权限的编码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    protected void showAppSettingsDialog(String rationale, int requestCode) {
        // Skipped while the activity is finishing, so no dialog is opened on a closing window.
        if (isFinishing())
            return;

        AppSettingsDialog ad = new AppSettingsDialog.Builder(this)
                .setRationale(rationale)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                .setRequestCode(requestCode)
                .build();
        ad.show();
    }

    /**
     * 检测和请求权限
     */
    protected void checkAndRequestPermissions(@NonNull String rationale, int requestCode,
                                              @NonNull String[] perms) {
        // When every permission is already held, the grant callback runs synchronously with the
        // full list, the same callback the system path ends in.
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }
}
