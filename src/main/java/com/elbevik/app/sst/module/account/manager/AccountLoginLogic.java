/*
 * Runs a login or account switch as a chain of two server requests and then opens the main screen.
 * loginSelectAccount fills in the credentials, shows a loading dialog and rebuilds the previous
 * account from preferences. It then hands both accounts to syncConfigInfO, whose success and error
 * callbacks both call syncPushToken. Each branch of syncPushToken ends in hideLoading and
 * onLoginSuccess. comeFrom and active are held on the singleton from the first call until
 * onLoginSuccess reads them. The loading dialog is also shared: showLoading creates it and
 * hideLoading clears it.
 */
package com.elbevik.app.sst.module.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.LoadingProgressDialog;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.model.Config;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.tencent.android.tpush.XGPushConfig;

public class AccountLoginLogic {
	private static final String TAG = "AccountLoginLogic";
	private static AccountLoginLogic instance = null;
	/**
	 * Application context and preferences. Every last-login field read at the start of the chain
	 * and written at its end lives in these preferences.
	 */
	private Context context = AppContext.instance;
	private SharedPreferences mPreferences = AppConfig
			.getSharedPreferences(context);
	/**
	 * Reused while it exists. hideLoading sets it to null, so the next showLoading builds a dialog
	 * for the activity it is given.
	 */
	protected LoadingProgressDialog mLodingDialog;

	/**
	 * comeFrom and active are copied in by loginSelectAccount and passed to MainFrameAct as the
	 * "comeFrom" and "active" extras in onLoginSuccess.
	 */
	private String comeFrom;
	private int active;

	private AppApiCenter appApiCenter = new AppApiCenter(AppContext.instance);

	private AccountLoginLogic() {
	}

	public static AccountLoginLogic getInstance() {
		if (instance == null) {
			instance = new AccountLoginLogic();
		}
		return instance;
	}

	/**
	 * Any exception is printed and not rethrown; the caller gets no signal either way.
	 */
	public void loginSelectAccount(Activity currentAct, final Account account,
			String username, String password, String mComeFrom, int mActive) {
		try {
			account.setYhm(username);
			account.setMm(password);
			comeFrom = mComeFrom;
			active = mActive;
			// The dialog message depends only on whether more than one account is stored.
			if (AccountLogic.hasMultiAccount(mPreferences)) {
				showLoading("账号切换中", true, currentAct);
			} else {
				showLoading("登录中", true, currentAct);
			}
			String lastLoginUserCode = AccountLogic
					.getLastLoginUserCode(mPreferences);
			String lastLoginClassCode = AccountLogic
					.getLastLoginClassCode(mPreferences);
			String lastLoginSchoolCode = AccountLogic
					.getLastLoginSchoolCode(mPreferences);

			int lastLoginUserAccountType = AccountLogic
					.getLastLoginUserAccountType(mPreferences);

            String lastLoginSchoolType=AccountLogic.getLastLoginSchoolType(mPreferences);
			String lastLoginFamilyStudentUserId=AccountLogic.getLastLoginFamilyStudentUserId(mPreferences);
			// If the stored user id differs from the account being logged in, XG push is
			// unregistered and then initialised again before any request is sent.
			if (!lastLoginUserCode.equals(account.getUserId())) {// 重新登陆了APP
				AppContext.instance.unRegistXGPush();
				AppContext.instance.initXGPush();
			}
            // Snapshot of the previous login taken from preferences. Within this chain only its
            // class code is read, as "oldclasscode".
            Account lastAccount = new Account();
            lastAccount.setUserId(lastLoginUserCode);
            lastAccount.setClassCode(lastLoginClassCode);
			lastAccount.setScholCode(lastLoginSchoolCode);
			lastAccount.setUserAccountType(lastLoginUserAccountType);
			lastAccount.setSchoolType(lastLoginSchoolType);
			lastAccount.setFamilyStudentUserId(lastLoginFamilyStudentUserId);
			syncConfigInfO(account, lastAccount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends GetUserConfigInfo and stores the school settings from the reply. Both outcomes lead on
	 * to syncPushToken.
	 */
	private void syncConfigInfO(final Account account, final Account lastAccount) {
		OnSyncListener mListener = new OnSyncListener() {
			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

			@Override
			public void onSyncStart(int requestType) {
			}

			@Override
			public void onSyncSuccess(int requestType, String jsonVal) {
				// syncPushToken is reached on success only when the body is non-empty and parses
				// to an object.
				if (!StringUtils.isEmpty(jsonVal)) {
					JSONObject jo = JSONObject.parseObject(jsonVal);
					if (jo != null) {
						int hearbeatRate = jo.getIntValue("HeartbeatRate");
						int areaVersion = jo.getIntValue("AreaVersion");
						JSONObject url = jo.getJSONObject("Url");
						final Config config = JSONObject.parseObject(
								url.toString(), Config.class);
						String wmh = config.getWMH();
						boolean isOpenPortal = false;
						if (!StringUtils.isEmpty(wmh)) {
							isOpenPortal = true;
							if (!wmh.startsWith("http://") && !wmh.startsWith("https://")) {
								wmh = "http://" + wmh;
							}
							AccountLogic.setSchoolServer(mPreferences, wmh);
						}
						// The flag is written on every successful reply, so a false value replaces
						// an earlier account's true. The school server value is left as it was
						// when WMH is empty.
						AccountLogic.setOpenPortal(mPreferences, isOpenPortal);
						AccountLogic.storeChildrenClassIndex(mPreferences,
								config.getChildrenClassIndex());
						AccountLogic.setAreaListVersion(mPreferences,
								areaVersion);
						syncPushToken(account, lastAccount);
					}
				}
			}

			// A failed config request turns the portal off but still continues the login.
			@Override
			public void onSyncError(int requestType) {
				AccountLogic.setOpenPortal(mPreferences, false);
				syncPushToken(account, lastAccount);
			}

		};
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("version", 20150310);
		jsonParam.put("userId", account.getUserId());
		jsonParam.put("userAccountType", account.getUserAccountType());
		jsonParam.put("studentUserId", account.getFamilyStudentUserId());
		jsonParam.put("schoolType",account.getSchoolType());
		jsonParam.put("school", account.getSchoolCode());
		jsonParam.put("classcode", account.getClassCode());


		jsonParam.put("oldclasscode", lastAccount.getClassCode());

		// isOpen is 0 when the package named by PackageEnum.TIANYIN_XUEQU is installed, and 1
		// otherwise.
		jsonParam
				.put("isOpen",
						AppUtils.isAppInstalled(context,
								PackageEnum.TIANYIN_XUEQU.getPackageName()) ? 0
								: 1);
		// Identity 1, 2 or 5 sends isSupplyTeacher 1; any other identity, for example 3, sends 0.
		if (account.getIdentity() == 2 || account.getIdentity() == 5
				|| account.getIdentity() == 1) {
			jsonParam.put("isSupplyTeacher", 1);
		} else {
			jsonParam.put("isSupplyTeacher", 0);
		}
		appApiCenter.request("GetUserConfigInfo", jsonParam,
				mListener);
	}

	/**
	 * With no XG token the login finishes at once. Otherwise SetUserToken is sent, and success and
	 * error both finish the login the same way.
	 */
	private void syncPushToken(final Account account, final Account lastAccount) {
		String token = XGPushConfig.getToken(context);
		if (StringUtils.isEmpty(token)) {
			hideLoading();
			onLoginSuccess(account);
		} else {
			OnSyncListener mListener = new OnSyncListener() {
				@Override
				public boolean isShowErrorMsg() {
					return false;
				}

				@Override
				public void onSyncStart(int requestType) {
				}

				@Override
				public void onSyncSuccess(int requestType, String jsonVal) {
					hideLoading();
					onLoginSuccess(account);
				}

				@Override
				public void onSyncError(int requestType) {
					hideLoading();
					onLoginSuccess(account);// 错误不影响

				}

			};
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("user", account.getUserId());
			jsonParam.put("school", account.getSchoolCode());
			jsonParam.put("token", token);
			jsonParam.put("device", "android");
			jsonParam.put("wclas", account.getClassCode());
			jsonParam.put("userAccountType", account.getUserAccountType());
            jsonParam.put("studentUserId", account.getFamilyStudentUserId());
			// The stored token goes out as "ctoken" only when it is non-empty and differs from the
			// current one. For example, stored "A" and current "B" sends ctoken "A", while equal
			// tokens omit the field.
			String cToken = AccountLogic.getPushToken(mPreferences);
			if (!StringUtils.isEmpty(cToken) && !cToken.equals(token)) {
				jsonParam.put("ctoken", cToken);
			}
			appApiCenter.request("SetUserToken", jsonParam,
					mListener);
		}
	}

	/**
	 * reLogin runs before the new user id is stored. Because of that, updateOnlineStatus still
	 * reads the previous user as the old user. The fields stored after it become lastAccount on
	 * the next loginSelectAccount.
	 */
	private void onLoginSuccess(Account account) {
		Log.d(TAG, "---currentLoginUserCode:" + account.getUserId());
		CommonToast.showToast(context, R.drawable.bg_prompt_complete, "登录成功");
		AccountLoginUtil.getInstance().reLogin(account);
		AccountLogic.storeLastLoginUserCode(mPreferences, account.getUserId());
		AccountLogic.storeLastLoginSchoolCode(mPreferences,
				account.getScholCode());
		AccountLogic.storeLastLoginClassCode(mPreferences,
				account.getClassCode());
		AccountLogic.storeLastLoginUserAccountType(mPreferences,
				account.getUserAccountType());

        AccountLogic.storeLastLoginSchoolType(mPreferences,account.getSchoolType());
        AccountLogic.storeLastLoginFamilyStudentUserId(mPreferences,
                account.getFamilyStudentUserId());
		AccountLogic.storeLoginInfo(mPreferences, account);
		AccountLogic.storeLastVersionCode(context, mPreferences);
		// The main or family user id is stored only when getIsRelationAccount() is not 1.
		if (!UserRuleLogic.isRelationUser(account.getIsRelationAccount())) {
			AccountLogic.storeMainOrFamilyUserId(mPreferences, account);
		}
		AppContext.instance.initSkin();// 登陆成功，刷新皮肤
		// All tracked activities are closed first. FLAG_ACTIVITY_NEW_TASK is required because the
		// activity is started from the application context, not from an activity.
		ActivityStackManager.getInstance().finishAll();
		Intent intent = new Intent(context, MainFrameAct.class);
		intent.putExtra("comeFrom", comeFrom);
		intent.putExtra("active", active);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showLoading(String message, boolean cancelable,
			Activity currentAct) {
		// Nothing is shown for an activity that is finishing. An existing dialog is reused even if
		// it was built for an earlier activity.
		if (!currentAct.isFinishing()) {
			if (mLodingDialog == null) {
				mLodingDialog = new LoadingProgressDialog(currentAct);
			}
			mLodingDialog.show();
			mLodingDialog.setMessage(message);
			mLodingDialog.setCancelable(cancelable);
		}
	}

	/**
	 * hideLoading is safe to call more than once, since the null check makes later calls no-ops.
	 */
	public void hideLoading() {
		if (mLodingDialog != null) {
			mLodingDialog.dismiss();
			mLodingDialog = null;
		}
	}
}
