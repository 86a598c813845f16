/*
 * Receives the account list from a login response, plus the typed username and password, through
 * the intent; it logs in at once when there is exactly one account and otherwise lists them for
 * the user to pick. Logging in with an account is a chain of callbacks: syncSchoolServer requests
 * GetSchoolWMH and stores the school server address and portal flag, then syncPushToken sends
 * SetUserToken when a push token exists, and onLoginSuccess stores the account and opens
 * MainFrameAct. A failure in either request does not stop the chain, so every chosen account
 * reaches onLoginSuccess, and the loading dialog shown at the start is hidden only in
 * syncPushToken.
 */
package com.elbevik.app.sst.ui.activity.account;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.core.b;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.ui.activity.frame.MainFrameAct;
import com.elbevik.app.sst.module.account.view.adapter.LoginAccountsAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;

@ContentView(R.layout.act_account_login_accounts)
public class LoginAccountsAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.layout_head)
	private View layoutHead;

	@ViewInject(R.id.ibtn_head_back)
	private ImageButton headBack;

	@ViewInject(R.id.tv_head_title)
	private TextView headTitle;

	@ViewInject(R.id.ibtn_head_right)
	private ImageButton headRight;

	@ViewInject(R.id.lv_accounts)
	private ListView lvAccounts;

	private ArrayList<Account> dataList;
	private LoginAccountsAdapter mAdapter;
	private AppContext mContext;

	private String username;
	private String password;

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected void processLogic() {
		mContext = AppContext.instance;
		headTitle.setText("选择账号");
		username = this.getIntent().getStringExtra("username");
		password = this.getIntent().getStringExtra("password");
		// Unchecked cast of the list LoginAct put into the intent. A null or empty list closes the
		// screen without showing anything.
		dataList = (ArrayList<Account>) this.getIntent().getSerializableExtra("dataList");
		if (dataList != null && dataList.size() > 0) {
			// With a single account the list is skipped and no adapter is ever set.
			if (dataList.size() == 1) {
				loginSelectAccount(dataList.get(0));
			} else {
				mAdapter = new LoginAccountsAdapter(this, dataList);
				lvAccounts.setAdapter(mAdapter);
			}
		} else {
			finish();
		}
	}

	@OnClick(R.id.ibtn_head_back)
	public void goBack(View v) {
		finish();
	}

	@OnItemClick(R.id.lv_accounts)
	public void chooseAccount(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes dataList directly, because the adapter was built from this same
		// list.
		loginSelectAccount(dataList.get(position));
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skynConfig) {
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(skinType, skynConfig, headBack, layoutHead);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void loginSelectAccount(Account account) {
		try {
			// The credentials typed on the login screen are copied onto the chosen account, so
			// onLoginSuccess stores them with it.
			account.setYhm(username);
			account.setMm(password);
			// LoginAct stores the multi-account flag before opening this screen, so the text reads
			// as an account switch when the response held more than one account.
			if (AccountLogic.hasMultiAccount(mPreferences)) {
				showLoading("账号切换中");
			} else {
				showLoading("账号验证中");
			}
			// 同步学校专属网络服务器地址
			syncSchoolServer(account);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second step of the chain. The token from the push library is tried first and the stored
	 * token second; if both are empty the request is skipped. Success and error both hide the
	 * loading dialog and call onLoginSuccess, so a failed registration never blocks login.
	 */
	final void syncPushToken(final Account account) {
		String token = XGPushConfig.getToken(mAppContext);
		if (StringUtils.isEmpty(token)) {
			token = AccountLogic.getPushToken(mPreferences);
		}
		if (!StringUtils.isEmpty(token)) {
			OnSyncListener callback = new OnSyncListener() {
				@Override
				public void onSyncSuccess(int statusCode, String response) {
					hideLoading();
					onLoginSuccess(account);
				}

				@Override
				public void onSyncStart(int statusCode) {
				}

				@Override
				public void onSyncError(int statusCode) {
					hideLoading();
					onLoginSuccess(account);
				}

				@Override
				public boolean isShowErrorMsg() {
					return false;
				}
			};
			JSONObject params = new JSONObject();
			params.put("user", account.getUserId());
			params.put("school", account.getSchoolCode());
			params.put("token", token);
			params.put("device", "android");
			params.put("wclas", account.getClassCode());
			request("SetUserToken", params, callback);
		} else {
			hideLoading();
			onLoginSuccess(account);
		}
	}

	/**
	 * Final step. It stores the old class code, the last user id, the login info, the version code
	 * and the personal info, then opens MainFrameAct, forwarding comeFrom and active (0 if
	 * absent). This activity is not finished here.
	 */
	final void onLoginSuccess(Account account) {
		Log.d(TAG, "---currentLoginUserCode:" + account.getUserId());
		showToast("登录成功", true);
		mPreferences.edit().putString(SharedPrefKey.USER_OLD_CLASSCODE, account.getOldClassCode()).commit();
		AccountLogic.storeLastLoginUserCode(mPreferences, account.getUserId());
		AccountLogic.storeLoginInfo(mPreferences, account);
		AccountLogic.storeLastVersionCode(mContext, mPreferences);
		savePersonalInfo(account);
		mContext.a();
		b.a().c();
		Intent intent = new Intent(this, MainFrameAct.class);
		intent.putExtra("comeFrom", getIntent().getStringExtra("comeFrom"));
		intent.putExtra("active", getIntent().getIntExtra("active", 0));
		startActivity(intent);
	}

	private void syncSchoolServer(final Account account) {
		OnSyncListener callback = new OnSyncListener() {
			@Override
			public void onSyncSuccess(int statusCode, String response) {
				boolean isOcpenPortal = false;
				if (!StringUtils.isEmpty(response)) {
					isOcpenPortal = true;
					if (!response.startsWith("http://") && !response.startsWith("https://")) {
						response = "http://" + response;
					}
					AccountLogic.setSchoolServer(mPreferences, response);
				}
				AccountLogic.setOpenPortal(mPreferences, isOcpenPortal);
				syncPushToken(account);
			}

			@Override
			public void onSyncStart(int statusCode) {
			}

			@Override
			public void onSyncError(int statusCode) {
				// On error the portal flag is turned off, but any server address stored earlier is
				// left as it was.
				AccountLogic.setOpenPortal(mPreferences, false);
				syncPushToken(account);
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		};
		JSONObject params = new JSONObject();
		params.put("school", account.getSchoolCode());
		request("GetSchoolWMH", params, callback);
	}

	/**
	 * 保存当前账号的个人信息
	 */
	public void savePersonalInfo(Account account) {
		// A fresh PersonalInfo carries only the user id and the identity, and that is what gets
		// stored.
		PersonalInfo personalInfo = new PersonalInfo();
		personalInfo.setUserCode(account.getUserId());
		personalInfo.setUserType(account.getIdentity());
		PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo);
	}

}
