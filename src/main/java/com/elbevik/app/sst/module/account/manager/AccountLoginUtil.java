/*
 * Reports this device's online status to the server and acts on the reply. reLogin and loginOut
 * both call updateOnlineStatus, with status 1 and 0. Only loginOut asks for logoutCallback, which
 * runs after the request succeeds or fails and clears the session before opening LoginAct.
 * checkOnlineStatus queries the status, and its reply's result code is rebroadcast to receivers.
 * Request codes 132 and 133 let the single RequestCallBack class tell the two kinds of reply
 * apart.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.model.BaseJson;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.EnvironmentUtil;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;

public class AccountLoginUtil {
	private static AccountLoginUtil instance = null;
	private Context context = AppContext.instance;
	private SharedPreferences mPreferences = AppConfig
			.getSharedPreferences(context);
	private AppApiCenter appApiCenter = new AppApiCenter(AppContext.instance);
	/**
	 * Device id fetched once in the constructor and reused by checkOnlineStatus.
	 * updateOnlineStatus fetches it again on every call instead.
	 */
	private String uuid;

	private AccountLoginUtil() {
		uuid = AppUtil.getDeivceId(context);
	}

	public static AccountLoginUtil getInstance() {
		if (instance == null) {
			instance = new AccountLoginUtil();
		}
		return instance;
	}

	/**
	 * 更新登陆状态
	 * 
	 * @param willLoginAccount
	 * @param onlineStatus
	 */
	public void updateOnlineStatus(Account willLoginAccount, int onlineStatus,
			boolean logoutCallback) {
		JSONObject paramMap = new JSONObject();
		paramMap.put("heartbeatType", 1);
		paramMap.put("userId", willLoginAccount.getUserId());
		paramMap.put("school", willLoginAccount.getScholCode());
        paramMap.put("schoolType",willLoginAccount.getSchoolType());
        paramMap.put("userAccountType",willLoginAccount.getUserAccountType());
        paramMap.put("isOnline", onlineStatus);
		paramMap.put("studentUserId", willLoginAccount.getFamilyStudentUserId());
		// The old* values default to empty or 0 and are read from preferences only when the stored
		// user differs from willLoginAccount. oldUserId is always sent and oldIsOnline is always
		// 0. For example, a re-login by the same user sends oldSchool "" and oldUserAccountType 0.
		String oldSchool = "";
		String oldUserId = AccountLogic.getLastLoginUserCode(mPreferences);
		String oldSchoolType="";
		int oldUserAccountType=0;
		String oldStudentUserId="";
		// When called from AccountLoginLogic.onLoginSuccess, the stored id is still the previous
		// user's, because the new one is saved afterwards.
		if (!oldUserId.equals(willLoginAccount.getUserId())) {// 重新登陆了APP
			oldSchool = AccountLogic.getLastLoginSchoolCode(mPreferences);
            oldSchoolType=AccountLogic.getLastLoginSchoolType(mPreferences);
            oldUserAccountType=AccountLogic.getLastLoginUserAccountType(mPreferences);
            oldStudentUserId=AccountLogic.getLastLoginFamilyStudentUserId(mPreferences);
		}
		paramMap.put("oldUserId", oldUserId);
		paramMap.put("oldSchool", oldSchool);
        paramMap.put("oldSchoolType", oldSchoolType);
        paramMap.put("oldUserAccountType",oldUserAccountType);
        paramMap.put("oldIsOnline", 0);
		paramMap.put("oldStudentUserId", oldStudentUserId);
		paramMap.put("clientType", 2);
		paramMap.put("uuid", AppUtil.getDeivceId(context));
		paramMap.put("remark", EnvironmentUtil.getDEVICEID(context));// 设备码

		// Code 133 routes the reply to the logout branch of RequestCallBack.
		appApiCenter.request("UpdateHeartbeatStatus",
				paramMap, new RequestCallBack(
						133,
						logoutCallback));

	}

	/**
	 * Only a successful reply has an effect: it is rebroadcast with its result code. An error is
	 * ignored.
	 */
	public void checkOnlineStatus(Account loginUser) {
		JSONObject paramMap = new JSONObject();
		paramMap.put("heartbeatType", 1);
		paramMap.put("userId", loginUser.getUserId());
        paramMap.put("userAccountType",loginUser.getUserAccountType());
        paramMap.put("school", loginUser.getScholCode());
        paramMap.put("schoolType", loginUser.getSchoolType());
        paramMap.put("studentUserId", loginUser.getFamilyStudentUserId());
        paramMap.put("clientType", 2);
		paramMap.put("uuid", uuid);

		appApiCenter.request("GetHeartbeatStatus",
				paramMap, new RequestCallBack(
						132));
	}

	/**
	 * The one-argument constructor leaves logoutCallback false, so code 133 with that constructor
	 * never logs out.
	 */
	private class RequestCallBack extends OnSyncListener {
		private int requestCode;
		private boolean logoutCallback;

		public RequestCallBack(int requestCode, boolean logoutCallback) {
			this.requestCode = requestCode;
			this.logoutCallback = logoutCallback;
		}

		public RequestCallBack(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public boolean isShowErrorMsg() {
			return false;
		}

		@Override
		public void onSyncStart(int requestType) {

		}

		/**
		 * This overload does nothing; replies are handled in the BaseJson overload below.
		 */
		@Override
		public void onSyncSuccess(int requestType, String jsonVal) {
		}

		@Override
		public void onSyncSuccess(int requestType, BaseJson json) {
			super.onSyncSuccess(requestType, json);
			if (requestCode == 132) {
				sendBroadCastReceiver(json);
			} else if (requestCode == 133) {
				if (logoutCallback) {
					logoutCallback();
				}
			}

		}

		@Override
		public void onSyncError(int requestType) {
			// Logout also proceeds on error, so the local session is cleared even when the status
			// update fails.
			if (requestCode == 133) {
				if (logoutCallback) {
					logoutCallback();
				}
			}

		}

	}

	/**
	 * The server result code is sent as the "status" int in the broadcast bundle.
	 */
	private void sendBroadCastReceiver(BaseJson json) {
		int resultCode = json.getResultCode();
		Bundle b = new Bundle();
		b.putInt("status", resultCode);
		AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_ONLIE_STATUS,
				ReceiverModuleEnum.RECV_MUDULE_ONLINE_STATUS, b);
	}

	public void loginOut(Account loginUser) {
		updateOnlineStatus(loginUser, 0, true);
	}

	public void reLogin(Account reLoginAccount) {
		updateOnlineStatus(reLoginAccount, 1, false);
	}

	/**
	 * The heartbeat is stopped before the activities close and the stored login info is cleared.
	 * FLAG_ACTIVITY_NEW_TASK is required because LoginAct is started from the application context.
	 */
	public void logoutCallback() {
		AppContext.instance.setHeartxRunning(false);// 停止发送心跳
		ActivityStackManager.getInstance().finishAll();
		AccountLogic.clearLoginInfo(mPreferences);

		Intent intent = new Intent(context, LoginAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
