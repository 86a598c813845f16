/*
 * Base fragment for the app's screens. It binds ButterKnife views, reports page start and end to
 * MobclickAgent, shows toasts and a reusable loading dialog, and routes runtime permission
 * requests through EasyPermissions. checkPermissions stores a callback per request code in
 * permissionRequests. The grant or deny result, whether immediate or from the system prompt, then
 * reaches that callback through onPermissionsGranted or onPermissionsDenied.
 */
package com.elbevik.app.sst.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.app.library.support.base.BaseFragment;
import com.elbevik.app.library.support.util.PreferenceUtil;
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

public abstract class CommonBaseFragment extends BaseFragment implements PermissionCallback{
    /**
     * Use ButterKnife
     *
     * @see #initView(View)
     */
    @Nullable
    protected Unbinder unbinder;

    private LoadingDialog mLodingDialog;

    /**
     * Keyed by request code; filled by checkPermissions and read by the grant and deny handlers.
     */
    private final PermissionRequests permissionRequests = new PermissionRequests();

    /** The older screens' names: the host activity (twice), the application and the app's shared preferences. */
    protected Activity activity;
    protected Context context;
    protected Context appContext;
    protected SharedPreferences mPreferences;

    /**
     * Copies are taken after super.onAttach, so they hold what BaseFragment set there; preferences
     * come from PreferenceUtil for the attached context.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        activity = mActivity;
        context = mActivity;
        appContext = mAppContext;
        mPreferences = PreferenceUtil.getPreferences(ctx);
    }

    public SharedPreferences getAppPreferences() {
        return mPreferences;
    }

    /**
     * Unbinding errors are ignored, so view teardown always completes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Subclasses that override this must call super, or unbinder stays null and their views are
     * never unbound.
     */
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void processLogic() {
    }


    /**
     * onPageStart here and onPageEnd in onPause use the same TAG, so each visible period is timed
     * as one page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Dismisses any loading dialog before the base class tears down, then passes this fragment to
     * AppContextLike.addWatch.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
        AppContextLike.addWatch(this);
    }

    public void showToast(String msg){
        CommonToast.showToast(mAppContext,msg);
    }
    /**
     * A successful toast shows the completion drawable; otherwise resource 0 is passed.
     */
    public void showToast(String msg,boolean isSuc){
        CommonToast.showToast(mAppContext,isSuc ? R.drawable.bg_prompt_complete : 0,msg);
    }
    public void showToast(int resId,String msg){
        CommonToast.showToast(mAppContext,resId,msg);
    }

    /**
     * Does nothing when there is no activity or it is finishing. The dialog is created once and
     * reused, with its text and cancelable flag reset after show on each call.
     */
    public void showLoading(String message, boolean cancelable) {
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        if (mLodingDialog == null) {
            mLodingDialog = new LoadingDialog(mActivity);
        }
        mLodingDialog.show();
        mLodingDialog.setLoadingText(message);
        mLodingDialog.setCancelable(cancelable);
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    /**
     * Dropping the reference makes the next showLoading build a fresh dialog.
     */
    public void hideLoading() {
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            mLodingDialog = null;
        }
    }

    /** Permission **/


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionRequests.granted(mActivity, requestCode);
    }

    /**
     * neverAskAgain needs a non-empty list with a permanently denied entry, and only then is the
     * settings dialog offered, with request code 153. The stored callback is told of the denial
     * either way.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        boolean neverAskAgain = perms!=null && perms.size()>0 && EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        if (neverAskAgain) {
            alertAppSetPermission(getString(R.string.permission_not_ask_again),153);
        }
        permissionRequests.denied(requestCode, neverAskAgain);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * if granted on onPermissionsGranted(int requestCode, List<String> perms)
     */
    protected void performCodeWithPermission(@NonNull String rationale, final int requestCode, @NonNull final String[] perms) {

        // When every permission is already granted, onPermissionsGranted runs at once on this
        // thread with the same request code; otherwise the result comes back later through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    /** As performCodeWithPermission, with the answer handed to the callback. */
    protected void checkPermissions(@NonNull String rationale, int requestCode, @NonNull String[] perms, BaseAppActivity.PermissionCallback callback) {
        // The callback is stored before asking because the already-granted path calls back
        // synchronously inside performCodeWithPermission.
        permissionRequests.put(requestCode, perms, callback);
        performCodeWithPermission(rationale, requestCode, perms);
    }

    protected void alertAppSetPermission(String title, int requestCode) {
        // Skips the dialog when the fragment is no longer attached to a live activity.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        new AppSettingsDialog.Builder(this)
                .setRationale(title)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative))
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    /** The older fragments' name of the activity's PermissionCallback. */
    public interface PermissionCallback extends BaseAppActivity.PermissionCallback {
    }
}
