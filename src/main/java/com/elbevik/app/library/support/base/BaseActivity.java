/*
 * Adds toasts, a LoadingDialog and EasyPermissions handling to the template activity. The loading
 * dialog is created on demand and thrown away by hideLoading, which onDestroy also calls.
 * performCodeWithPermission calls onPermissionsGranted directly when the permissions are held;
 * otherwise the system result flows through onRequestPermissionsResult into EasyPermissions.
 * EasyPermissions then calls onPermissionsGranted or onPermissionsDenied.
 */
package com.elbevik.app.library.support.base;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.framework.R;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础界面
 * 
 */
public abstract class BaseActivity extends BaseAbstractActivity implements EasyPermissions.PermissionCallbacks {

	protected LoadingDialog loadingDialog;

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	/**
	 * Toast 提示
	 * 
	 * @param message
	 */
	public void showToast(String message) {
		// The application context set in onCreate is used, so the toast does not depend on this
		// activity's window.
		Toast.makeText(mAppContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast 提示
	 * 
	 * @param message
	 *            提示内容
	 * @param isLong
	 *            是否长时间（false 短时间）
	 */
	public void showToast(String message, boolean isLong) {
		Toast.makeText(mAppContext, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示 Loading 框
	 * 
	 * @param content
	 *            加载提示内容
	 * @param cancelable
	 *            是否可以返回键取消
	 */
	public void showLoading(String content, boolean cancelable) {
		// Does nothing while the activity is finishing, so no dialog is opened on a closing
		// window.
		if (isFinishing()) return;

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		loadingDialog.setLoadingText(content);
		loadingDialog.setCancelable(cancelable);
	}

	/**
	 * 显示 Loading 框，可以返回键取消
	 */
	public void showLoading(String content) {
		// Defaults to a dialog that the back key can cancel.
		showLoading(content, true);
	}

	/**
	 * 隐藏 Loading 框
	 */
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling the field makes the next showLoading create a new dialog.
			loadingDialog = null;
		}
	}

	/**
	 * 权限请求回调 请配合 performCodeWithPermission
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
		// The settings dialog appears only when at least one denied permission was permanently
		// denied. It always uses request code 1.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			showAppSettingsDialog(getString(R.string.permission_not_ask_again), 1);
		}
	}

	protected void showAppSettingsDialog(String rationale, int requestCode) {
		if (isFinishing())
			return;

		AppSettingsDialog ad = new AppSettingsDialog.Builder(this).setRationale(rationale).setRequestCode(requestCode).build();
		ad.show();
	}

	/**
	 * 检测和请求权限
	 */
	protected void performCodeWithPermission(@NonNull String rationale, int requestCode,
			@NonNull String[] perms) {
		// Already-held permissions skip the system prompt and call the grant callback at once with
		// all of them.
		if (EasyPermissions.hasPermissions(this, perms)) {
			onPermissionsGranted(requestCode, Arrays.asList(perms));
		} else {
			EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
		}
	}

}
