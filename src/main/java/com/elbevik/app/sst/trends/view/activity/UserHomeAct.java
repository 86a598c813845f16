/*
 * Shows another user's timeline, but only after storage permission is granted. Extras from the
 * launching intent, or from a later intent delivered through onNewIntent, are read into fields
 * before each storage permission request under code 153. The grant callback places the timeline
 * fragment for the stored user code, while a denial asks again unless it was permanent.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueTimeLineFragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人主页
 */
public class UserHomeAct extends BaseAppActivity {


    private String userCode;
    private String studentUserId;
    private int userAccountType;

    /**
     * Packs the three values as extras under the same keys that loadExtras reads back.
     */
    public static void start(Context context, String userCode, int userAccountType, String studentUserId) {
        Intent intent = new Intent(context, UserHomeAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("userAccountType", userAccountType);
        intent.putExtra("studentUserId", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_user_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadExtras();
        this.requestStoragePermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadExtras, since getIntent otherwise keeps returning the
        // first intent and the new extras would be ignored.
        setIntent(intent);
        loadExtras();
        this.requestStoragePermission();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The fragment is shown only when the granted list is as long as the requested array, so a
        // partial grant in one callback (for example one of two permissions) shows nothing.
        if (requestCode == 153 && perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            showTimelineFragment();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A permanent denial is not asked again, as the system would refuse at once.
        if (requestCode == 153 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    private void loadExtras() {
        userCode = getIntent().getStringExtra("userCode");
        // The current field value serves as the default, so an intent without this extra keeps the
        // earlier type, which is 0 on the first load.
        userAccountType = getIntent().getIntExtra("userAccountType", userAccountType);
        studentUserId = getIntent().getStringExtra("studentUserId");
    }

    private void requestStoragePermission() {
        ensurePermissions(getString(R.string.permission_app_storage), 153, AppConstants.STORAGE_PERMISSIONS);
    }

    private void showTimelineFragment() {
        // 查看他人时间线
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        XiaoXueTimeLineFragment fragment = XiaoXueTimeLineFragment.newInstance(true, userCode);
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // replace swaps out any earlier timeline, so repeated grants do not stack fragments;
        // commitAllowingStateLoss lets the commit run from a permission callback even after state
        // has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
