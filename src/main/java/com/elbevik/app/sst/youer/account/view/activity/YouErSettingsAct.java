/*
 * Builds the settings screen for the signed-in account. initView loads account flags and version
 * data into fields, and then refreshSettingsVisibility and refreshHeaderInfo turn them into the
 * rows that show, their labels, the avatar and the version text, while clearCache(false) fills in
 * the cache size. One onClick handler, reached through the generated binding, sends each tappable
 * row to another screen, to the SettingsPresenter (update check, logout) or to a local dialog.
 * Logout and cache work each pass through checkPermissions first, and cache clearing runs on a
 * worker thread that posts its result back to the UI thread.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnCallback;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.account.presenter.SettingsContract;
import com.elbevik.app.sst.module.account.presenter.SettingsPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.module.account.view.activity.NewsTipAct;
import com.elbevik.app.sst.account.view.activity.PasswordChangeAct;
import com.elbevik.app.sst.module.account.view.activity.ServiceAct;
import com.elbevik.app.sst.tinker.TinkerPatchManager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements SettingsContract.View so SettingsPresenter can call back into the screen; the
 * annotated fields below are assigned by YouErSettingsAct_ViewBinding and set back to null by its
 * unbind.
 */
public class YouErSettingsAct extends BaseAppMVPActivity implements
		SettingsContract.View {

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.iv_settings_tip)
	ImageView tvUpdateTip;
	@BindView(R.id.tv_settings_jhkqk)
	TextView tvJhkqk;
	@BindView(R.id.tv_settings_bbh)
	TextView tvUpdateVersion;
	@BindView(R.id.tv_settings_bjcy)
	TextView tvBjcy;
	@BindView(R.id.tv_settings_hcdx)
	TextView tvCacheSize;
	@BindView(R.id.tv_setting_feedback)
	TextView tvFeedback;
	@BindView(R.id.tv_settings_xgmm)
	TextView tvXgmm;
	@BindView(R.id.tv_setting_version)
	TextView tvVersion;

	@BindView(R.id.view_line_yq_jh)
	View viewLineYqJh;

	@BindView(R.id.tv_settings_yqjr)
	TextView tvYqjr;
	@BindView(R.id.iv_setting_avatar)
	CircleImageView iv_setting_avatar;

	/**
	 * Created on first use in showClearCacheMenu and reused afterwards; clearCache(true) dismisses
	 * it in its denial branch, which works because clear is true only when called from this menu's
	 * item.
	 */
	private ActionBottomDialog actionDialog;
	private int versionCode = 0;

	private String avatarUrl;
	private String userId;
	/**
	 * Counts taps on the update row; it goes back to 0 only when it reaches 3, not after a pause
	 * or after taps on other rows.
	 */
	private int updateClickCount;
	/**
	 * These flags are read once in initView and are not reloaded by refreshSettingsVisibility, so
	 * account changes made elsewhere appear only when initView runs again.
	 */
	private boolean isClassManager;
	private boolean showFeedback;
	private boolean showAttendance;
	private boolean hideInvite;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, YouErSettingsAct.class));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_youer_setting;
	}

	@Override
	public MvpContract.PresenterLifecycle initPresenter() {
		// Delegates to createPresenter; the casts to SettingsPresenter in onClick and logout
		// depend on this returning that type.
		return createPresenter();
	}

	public SettingsPresenter createPresenter() {
		return new SettingsPresenter(this, this, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		headTitle.setText("设置");

		// All of these fields are loaded before the calls below because refreshSettingsVisibility
		// and refreshHeaderInfo read them.
		avatarUrl = AccountHelper.getAvatarUrl(mAppContext);
		userId = AccountCache.getUserId(mAppContext);
		hideInvite = AppConfig.isInviteHidden(appContext);
		isClassManager = AccountHelper.isClassManager(mAppContext);
		showAttendance = AccountCache2.isHaveKqCard(mAppContext);
		showFeedback = AccountCache2.isShowHelp(mAppContext);
		versionCode = AppUtils.getVersionCode(appContext);

		refreshSettingsVisibility();
		refreshHeaderInfo();
		// With false this only measures: it shows the cache size, or "0KB" if storage access is
		// denied without neverAsk.
		clearCache(false);

	}

	@Override
	protected void initEvent() {

	}

	public void refreshSettingsVisibility() {
		// The management row shows only for class managers; its label is also passed to
		// YouErGradeMgmtDeptAct when tapped, so the text chosen here decides what that screen
		// receives.
		tvBjcy.setVisibility(isClassManager ? View.VISIBLE : View.GONE);
		if(AccountHelper.isSchoolAdmin(mAppContext)){
			tvBjcy.setText("园所管理");
		}else{
			tvBjcy.setText(isClassManager ? "班级管理" : "邀请班级成员");
		}


		boolean hasBindClass = AccountHelper.hasBindClass(mAppContext);
		tvYqjr.setText(hasBindClass ? "查看亲友" : "邀请亲友");
		tvYqjr.setVisibility(hideInvite ? View.GONE : View.VISIBLE);

		tvJhkqk.setVisibility(showAttendance ? View.VISIBLE : View.GONE);
		// The separator shows only when both neighbouring rows do; e.g. showAttendance true with
		// hideInvite true keeps tvJhkqk visible but hides tvYqjr and the line.
		viewLineYqJh.setVisibility((showAttendance && !hideInvite) ? View.VISIBLE
				: View.GONE);

		tvFeedback.setVisibility(showFeedback ? View.VISIBLE : View.GONE);

		tvXgmm.setVisibility(AccountHelper.isPasswordChangeDisabled(mAppContext) ? View.GONE : View.VISIBLE);
	}

	@OnClick({ R.id.layout_setting_change_account, R.id.tv_settings_bjcy,
			R.id.tv_settings_yqjr, R.id.tv_settings_jhkqk, R.id.ib_head_back, R.id.tv_settings_xxtx,
			R.id.tv_settings_xgmm, R.id.ll_settings_qkhc, R.id.btn_setting_logout, R.id.ll_setting_update,
			R.id.tv_setting_feedback, R.id.tv_setting_linces })
	public void onClick(View v) {
		// Taps that FastClickUtils reports as too quick are dropped before any branch runs.
		if (FastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.layout_setting_change_account:
				String userName = AccountHelper.getUserName(mAppContext);
				String pwd = AccountHelper.getPassword(mAppContext);
				// Without both a stored user name and a password the account screen is not opened
				// and the tap does nothing.
				if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(pwd)) {
					return;
				}
				AccountManageAct.start(this, null, userName, pwd, 1, 0);
				break;
			case R.id.ll_setting_update:
				// The third tap in a row shows the push registration id instead of checking for updates
				updateClickCount += 1;
				// E.g. taps one and two each call checkAppUpdate(true); the third resets the count
				// and shows the id dialog, and a fourth starts over with an update check.
				if(updateClickCount == 3){
					updateClickCount = 0;
					String jpushId = JPushInterface.getRegistrationID(appContext);
					// When the push SDK has no registration id yet, the id saved with the account
					// is shown instead.
					if(TextUtils.isEmpty(jpushId)){
						jpushId = AccountHelper.getPushId(mAppContext);
					}
					// The dialog is built with this activity, so it is skipped once the activity
					// is finishing.
					if (!isFinishing()) {
						new CommonDialogUtils(this, jpushId);
					}
				}else{
					((SettingsPresenter) getPresenter()).checkAppUpdate(true);
				}
				break;
			case R.id.ll_settings_qkhc:
				showClearCacheMenu();
				break;
			case R.id.ib_head_back:
				onBackPressed();
				break;
			case R.id.btn_setting_logout:
				if (!isFinishing()) {
					// Confirm runs logout before dismissing, cancel only dismisses, and any other
					// view in the dialog is ignored.
					new CommonDialogUtils(this, 1, false,
							Gravity.CENTER, "提示", "确定退出当前账号?", -1, "取消", "确定", "", new OnClickListener() {
						@Override
						public void onClick(DialogPlus dialog, View view) {
							switch (view.getId()) {
								case R.id.cancel_btn:
									dialog.dismiss();
									break;
								case R.id.confirm_btn:
									logout();
									dialog.dismiss();
									break;
								default:
									break;
							}
						}
					}, false, true);
				}
				break;
			case R.id.tv_settings_bjcy:
				YouErGradeMgmtDeptAct.start(this, tvBjcy.getText().toString(), 0);
				break;
			case R.id.tv_settings_yqjr:
				InviteFamilyAct.start(this);
				break;
			case R.id.tv_settings_jhkqk:
				BindAttendanceCardAct.start(this);
				break;
			case R.id.tv_settings_xxtx:
				NewsTipAct.start(this);
				break;
			case R.id.tv_settings_xgmm:
				PasswordChangeAct.start(this);
				break;
			case R.id.tv_setting_linces:
				ServiceAct.start(this);
				break;
			case R.id.tv_setting_feedback:
				// A patch check is started with an empty callback, and the feedback screen opens
				// right away without waiting for its result.
				TinkerPatchManager.getInstance(appContext).checkUpdate("https://i.patch.example/v1/AppPatch/Android/PatchVersion.txt", new OnCallback() {
					@Override
					public void onResult() {
					}
				});
				YouErFeedBackAct.start(this);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void refreshHeaderInfo() {
		// A stored avatar URL is handed to ImageLoader with default-head options built from
		// userId; with no URL the avatar is a built-in image chosen by the user's role.
		if ((!StringUtils.isEmpty(avatarUrl))) {
			ImageLoader.getInstance().displayImage(avatarUrl, iv_setting_avatar,
					ImageOptionsUtil.optDefaultUserHead(userId));
		} else {
			iv_setting_avatar.setImageResource(Account
					.getUserAvatarByRole(AccountHelper.getUserRole(mAppContext)));
		}

		tvUpdateVersion.setText(AppUtils.getVersionName(appContext));
		// Shows the version name followed by the code in parentheses, e.g. a versionCode of 12
		// gives a label ending in "(12)".
		tvVersion.setText("版本: " + AppUtils.getVersionName(appContext) + "(" + versionCode + ")");

		// The tip follows the application-wide flag as it stands when initView runs; nothing in
		// this class sets the tip again afterwards.
		if (SstTinkerApplicationLike.appNeedUpate) {
			tvUpdateTip.setVisibility(View.VISIBLE);
		} else {
			tvUpdateTip.setVisibility(View.GONE);
		}
	}

	private void showClearCacheMenu() {
		if (actionDialog == null) {
			actionDialog = new ActionBottomDialog(this);
		}
		// The row toggles the menu: a tap while it is open closes it instead of rebuilding it.
		if (actionDialog.isShowing()) {
			actionDialog.dismiss();
		} else {
			List<ActionItem> dataList = new ArrayList<>();
			dataList.add(new ActionItem(R.color.common_color_333333, "清空"));
			if (dataList.size() > 0) {
				actionDialog.setDataList(dataList);
				actionDialog
						.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

							@Override
							public void onItemClick(int position, ActionItem item) {
								// The item is matched by its label text, so this string must match
								// the one added to dataList above.
								if (item.text.equals("清空")) {
									clearCache(true);
								}
							}
						});
				actionDialog.setTitle("是否清空缓存？");
				actionDialog.setShowTitle(true);
				actionDialog.setShowCancelBtn(true);
				actionDialog.show(true, Gravity.BOTTOM);
			}
		}
	}

	@Override
	public void showError(String error) {
	}

	private void logout() {
		String[] permissions = new String[] { Manifest.permission.READ_PHONE_STATE };
		// READ_PHONE_STATE must be granted before the presenter is asked to log out; request code
		// 6 is passed again to the settings dialog when neverAsk is true.
		checkPermissions(getString(R.string.permission_app_phone), 6, permissions,
				new BaseAppActivity.PermissionCallback() {
					@Override
					public void onGranted() {
						((SettingsPresenter) getPresenter()).requestLogout(AccountHelper
								.getUserAccount(getAppPreferences()));
					}

					@Override
					public void onDenied(Boolean neverAsk) {
						// A denial without neverAsk leaves the user signed in and shows no
						// message.
						if (neverAsk) {
							showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 6);
						}
					}
				});

	}

	// Shows the cache size, or clears the cache when clear is true, once storage access is granted
	private void clearCache(final boolean clear) {
		String[] permissions = new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Outcomes: granted with clear runs the background clear; granted without clear shows the
		// current size; denied without neverAsk shows a toast and closes the menu when clearing,
		// or "0KB" when measuring; neverAsk opens the settings prompt with request code 9.
		checkPermissions(getString(R.string.permission_app_storage), 9, permissions,
				new BaseAppActivity.PermissionCallback() {
					@Override
					public void onGranted() {
						if (clear) {
							clearCacheInBackground();
						} else {
							tvCacheSize.setText(AppUtil.getCachedSize(appContext));
						}

					}

					@Override
					public void onDenied(Boolean neverAsk) {
						if (neverAsk) {
							showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
						} else {
							if (clear) {
								showToast(R.drawable.bg_prompt_tip,
										getString(R.string.permission_deny_tip));
								actionDialog.dismiss();
							} else {
								tvCacheSize.setText("0KB");
							}
						}
					}
				});

	}

	private void clearCacheInBackground() {
		new Thread() {

			@Override
			public void run() {
				// Checked before the slow work so that nothing is cleared for a screen that is
				// already closing.
				if (YouErSettingsAct.this.isFinishing()) {
					return;
				}
				AppUtil.clearAppCache(appContext);

				// The size is measured again on this worker thread after clearing, so the label
				// shows what remains and not a fixed zero.
				final String cacheSize = AppUtil.getCachedSize(appContext);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Checked again on the UI thread because the activity may have begun
						// finishing while the cache was being cleared.
						if (!YouErSettingsAct.this.isFinishing()) {
							tvCacheSize.setText(cacheSize);
							showToast("缓存已清空", true);
						}
					}
				});
			}

		}.start();
	}
}
