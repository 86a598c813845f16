/*
 * Base for the app's activities. It picks a theme by account type before super.onCreate, binds
 * ButterKnife views in initView and forwards resume and pause to JPush and Umeng analytics. On
 * destroy it dismisses the loading dialog, unbinds the views and hands the activity to LeakCanary.
 * It also provides toast helpers, one lazily created loading dialog, and a runtime-permission
 * flow: performCodeWithPermission either calls onPermissionsGranted at once or asks
 * EasyPermissions, which answers through onRequestPermissionsResult. A permanent denial opens the
 * app-settings dialog.
 */
package com.elbevik.app.sst.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.support.base.BaseAbstractActivity;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.sst.AppContextLike;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.AppPermissionCallbacks;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAppActivity extends BaseAbstractActivity implements AppPermissionCallbacks {

    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window and any views inflated
        // from then on use it.
        if (AccountManager.isKindergarten(this)) {
            setTheme(R.style.AppThemeYouEr);
        } else {
            setTheme(R.style.AppThemeXiaoXue);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        // Returns 0 as the layout resource; a subclass with a layout overrides this with its
        // resource id.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The Unbinder is kept so onDestroy can release these view bindings.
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
        // The dialog is dismissed before the window goes away, and the field is cleared so a later
        // showLoading cannot reuse the stale instance.
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            mLodingDialog = null;
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Runs after unbinding, so LeakCanary watches an activity that should soon be collectable;
        // it does nothing if LeakCanary was not installed.
        AppContextLike.addWatch(this);
    }

    public void showToast(String content) {
        CommonToast.showToast(mAppContext, content);
    }

    /**
     * 显示toast
     *
     * @param content 描述
     */
    public void showToast(String content, boolean showImage) {
        // true shows the completion drawable; false passes 0, which the toast receives as its
        // image id.
        CommonToast.showToast(mAppContext, showImage ? R.drawable.bg_prompt_complete : 0, content);
    }

    public void showToast(int imgId, String content) {
        CommonToast.showToast(mAppContext, imgId, content);
    }

    /**
     * One dialog per activity. showLoading creates it when first needed, and hideLoading or
     * onDestroy dismiss it and set the field back to null.
     */
    private LoadingDialog mLodingDialog;

    /**
     * 显示loading框
     */
    public void showLoading(String content, boolean isCancelable) {
        // A finishing activity gets no dialog.
        if (!isFinishing()) {
            if (mLodingDialog == null) {
                mLodingDialog = new LoadingDialog(this);
            }
            // Repeated calls reuse the same dialog and only update its text and whether it can be
            // cancelled.
            mLodingDialog.show();
            mLodingDialog.setLoadingText(content);
            mLodingDialog.setCancelable(isCancelable);
        }
    }

    public void showLoading(String content) {
        showLoading(content, true);
    }

    /**
     * 隐藏loading框
     */
    public void hideLoading() {
        // While the activity is finishing, the dialog is left alone here, and onDestroy dismisses
        // it instead.
        if (mLodingDialog != null && !isFinishing()) {
            mLodingDialog.dismiss();
            mLodingDialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions splits the result and calls onPermissionsGranted and onPermissionsDenied
        // on this activity with the granted and denied lists.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null && perms.size() > 0) {
            // The settings dialog appears only when at least one permission was denied with "don't
            // ask again"; a plain denial does nothing here.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                alertAppSetPermission(getString(R.string.permission_not_ask_again), 0x99);
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // EasyPermissions reads this when choosing whether to show a rationale and when judging a
        // denial permanent.
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * When every permission is already held, onPermissionsGranted runs at once with the full list.
     * Otherwise the system prompt is shown with the rationale, and the answer comes back through
     * onRequestPermissionsResult with the same requestCode.
     */
    protected void performCodeWithPermission(@NonNull String rationale, int requestCode, @NonNull String[] perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }

    }

    /**
     * Shows EasyPermissions' dialog that sends the user to the app's system settings. requestCode
     * tags the result when the user returns.
     */
    protected void alertAppSetPermission(String rationale, int requestCode) {
        if (!isFinishing()) {
            new AppSettingsDialog
                    .Builder(this)
                    .setRationale(rationale)
                    .setTitle(getString(R.string.permission_deny_again_title))
                    .setPositiveButton(getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }
    }

}
