/*
 * Base for the app's screens: it fills the context and preferences fields, sets up the status bar
 * and view binding, makes the push and analytics lifecycle calls, and gives subclasses toasts, a
 * loading dialog and a permission flow. Permission requests go through EasyPermissions, and the
 * outcome ends in onPermissionsGranted or onPermissionsDenied. Both hand the request code to
 * permissionRequests, so callbacks registered by checkPermissions get their answer. A permanent
 * denial also raises a dialog that leads to the app's settings.
 */
package com.elbevik.app.sst.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.support.base.BaseAbstractActivity;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.listener.PermissionCallback;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAppActivity extends BaseAbstractActivity implements PermissionCallback {

    /**
     * Set by initView and unbound in onDestroy after the base teardown; it stays null if initView
     * never ran, hence the null check there.
     */
    protected Unbinder unbinder;

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so at most one dialog
     * exists at a time.
     */
    private LoadingDialog loadingDialog;

    /**
     * Records the callbacks that checkPermissions registers and is told of each grant and denial
     * with its request code.
     */
    private final PermissionRequests permissionRequests = new PermissionRequests();

    /** The older screens' names: this screen, the application and the app's shared preferences. */
    protected Context context;
    protected Context appContext;
    protected SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which runs initView, initEvent and processLogic.
        context = this;
        appContext = getApplicationContext();
        mPreferences = PreferenceUtil.getPreferences(this);
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.initStatusBarMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The app shows one skin, so the older screens' default look is applied on every start.
        setDefaultSkin();
    }

    /** The older screens' hook for their default look. */
    protected void setDefaultSkin() {
    }

    /**
     * Delegates to the static showDefaultHead, which code holding no instance of this class can
     * also call.
     */
    protected void setDefaultHeadSkin(ImageButton backBtn, View headBgView) {
        showDefaultHead(backBtn, headBgView);
    }

    /** The default back button and head colour. */
    public static void showDefaultHead(ImageButton backBtn, View headBgView) {
        backBtn.setImageResource(R.drawable.nav_btn_back_selector);
        headBgView.setBackgroundColor(ContextCompat.getColor(headBgView.getContext(), R.color.common_head_bg));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Subclasses that override initView must call this first, before touching any
        // ButterKnife-bound view.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push and analytics are told of every resume, and onPause makes the matching calls, so
        // each onPageStart for TAG is closed by an onPageEnd.
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy, while the activity's window
        // still exists, so a dialog left showing is not leaked.
        hideLoading();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppContextLike.addWatch(this);
    }

    public void showToast(String message) {
        CommonToast.showToast(mAppContext, message);
    }

    public void showToast(String message, boolean success) {
        // A success toast carries the completion image; otherwise 0 is passed as the image id.
        CommonToast.showToast(mAppContext, success ? R.drawable.bg_prompt_complete : 0, message);
    }

    public void showToast(int imageId, String message) {
        CommonToast.showToast(mAppContext, imageId, message);
    }

    public SharedPreferences getAppPreferences() {
        return mPreferences;
    }

    public void showLoading(String message, boolean cancelable) {
        // A finishing activity gets no dialog, because showing a window for it would fail. An
        // existing dialog is reused, and every call updates its text and cancelability even when
        // it is already showing.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
            loadingDialog.setLoadingText(message);
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    public void hideLoading() {
        // Dropping the reference makes the next showLoading build a new dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionRequests.granted(this, requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial counts as permanent only when the list is non-empty and EasyPermissions finds
        // at least one permission permanently denied. In that case the settings dialog is offered,
        // and the flag is passed on with the request code.
        boolean neverAskAgain = perms != null && perms.size() > 0
                && EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        if (neverAskAgain) {
            showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 153);
        }
        permissionRequests.denied(requestCode, neverAskAgain);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // EasyPermissions reads this when choosing whether to
        // show a rationale and when judging a denial permanent.
        return super.shouldShowRequestPermissionRationale(permission);
    }

    protected void ensurePermissions(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        // When every permission is already held, the grant path runs at once with the full list,
        // so callers get the same onPermissionsGranted call whether or not a system prompt was
        // needed.
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this,
                    rationale,
                    requestCode, perms);
        }
    }

    /** As ensurePermissions, with the answer handed to the callback. */
    protected void checkPermissions(@NonNull String rationale, int requestCode, @NonNull String[] perms, PermissionCallback callback) {
        // The callback is stored before asking, because when the permissions are already held
        // ensurePermissions reports the grant synchronously and a later registration would miss
        // it.
        permissionRequests.put(requestCode, perms, callback);
        ensurePermissions(rationale, requestCode, perms);
    }

    protected void performCodeWithPermission(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        // Same as ensurePermissions, with no callback stored for this request.
        ensurePermissions(rationale, requestCode, perms);
    }

    protected void showPermissionSettingsDialog(String rationale, int requestCode) {
        // Skipped for a finishing activity; the request code is attached so the return from the
        // settings screen can be told apart.
        if (!isFinishing()) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setTitle(getString(R.string.permission_deny_again_title))
                    .setPositiveButton(getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }
    }

    /** The answer to one checkPermissions request. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(Boolean neverAskAgain);
    }
}
