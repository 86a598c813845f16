/*
 * Shows a user's home content fragment once storage permission is granted. Both initView and
 * onNewIntent read the user code, account type and student id from the intent and then request
 * storage permission with code 153. A grant swaps in the fragment, and a denial asks again unless
 * some permission was denied permanently. The kindergarten flag from AccountCache chooses which
 * fragment is shown.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueTimeLineFragment;
import com.elbevik.app.sst.module.frame.view.fragment.YouErGrowthArchivesFragment;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class UserHomeAct extends BaseAppActivity {

	private String userCode;
	private int accountType;
	private String studentUserId;

	/**
	 * The account type goes under "userAccountType", the key loadIntentExtras reads.
	 */
	public static void openUserHome(Context context, String userCode, int accountType, String studentUserId) {
		Intent intent = new Intent(context, UserHomeAct.class);
		intent.putExtra("userCode", userCode);
		intent.putExtra("userAccountType", accountType);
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
		loadIntentExtras();
		requestStoragePermission();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so loadIntentExtras reads the new
		// extras rather than the launch ones.
		setIntent(intent);
		loadIntentExtras();
		requestStoragePermission();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		switch (requestCode) {
			case 153:
				// The fragment appears only if every requested storage permission was granted;
				// e.g. with two permissions requested and one granted, size 1 does not equal 2 and
				// nothing is shown.
				if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
					showContentFragment();
				}
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		switch (requestCode) {
			case 153:
				// A denial asks again, unless a permission was permanently denied.
				if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
					requestStoragePermission();
				}
				break;
		}
	}

	private void loadIntentExtras() {
		userCode = getIntent().getStringExtra("userCode");
		// The current value is the default, so a missing extra keeps the previous type, which is 0
		// on first launch.
		accountType = getIntent().getIntExtra("userAccountType", accountType);
		studentUserId = getIntent().getStringExtra("studentUserId");
	}

	private void requestStoragePermission() {
		// Request code 153 is the value both permission callbacks switch on.
		ensurePermissions(getString(R.string.permission_app_storage),
				153,
				CommonConst.PERMISSION_STORAGE
		);
	}

	private void showContentFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Kindergarten accounts get YouErGrowthArchivesFragment with all four values; other
		// accounts get the timeline fragment with only userCode.
		if (AccountCache.isKindergarten(mAppContext)) {
			transaction.replace(R.id.fragment_content,
					YouErGrowthArchivesFragment.newInstance(true, userCode, accountType, studentUserId));
		} else {
			transaction.replace(R.id.fragment_content, XiaoXueTimeLineFragment.newInstance(true, userCode));
		}
		// replace keeps a single fragment in the container across repeated grants.
		// commitAllowingStateLoss lets the commit run when the grant arrives after state was
		// saved, where commit would throw IllegalStateException.
		transaction.commitAllowingStateLoss();
	}
}
