/*
 * Shows the login form, with a returning-user layout when a last login name is cached. Tapping the
 * button or pressing Done on the password keyboard runs verify, which stores the trimmed username
 * and password in fields, and then syncLogin posts them to Login. The response is parsed into an
 * account list, and the list and credentials go to LoginAccountsAct, together with the comeFrom
 * and active extras this screen was opened with.
 */
package com.elbevik.app.sst.ui.activity.account;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.act_account_login)
public class LoginAct extends BaseAppFragmentActivity {
	@ViewInject(R.id.et_username)
	private ClearEditText etUsername;
	@ViewInject(R.id.et_password)
	private ClearEditText etPassword;
	@ViewInject(R.id.ly_username)
	private LinearLayout lyUsername;
	@ViewInject(R.id.ly_avatar)
	private LinearLayout lyAvatar;
	@ViewInject(R.id.iv_logo)
	private ImageView ivLogo;
	@ViewInject(R.id.iv_avatar)
	private CircleImageView ivAvatar;
	@ViewInject(R.id.tv_display_username)
	private TextView tvUsername;

	@ViewInject(R.id.tv_forget_password)
	private TextView tvForgetPwd;
	@ViewInject(R.id.tv_change_account)
	private TextView tvChangeAccount;
	@ViewInject(R.id.ly_change_account)
	private LinearLayout lyChangeAccount;
	@ViewInject(R.id.ly_login_forget_pwd)
	private LinearLayout lyLoginForgetPwd;
	@ViewInject(R.id.ly_login_input)
	private LinearLayout lyLoginInput;

	String username;
	String password;

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Done takes the same validation and request path as the button, but without the
		// fast-click and network checks. It returns true for Done even when verify fails, so the
		// key event is consumed.
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean b = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (verify()) {
						syncLogin();
					}
					b = true;
				}
				return b;
			}
		});
	}

	@Override
	protected void processLogic() {
		// Stored login info is cleared every time this runs, before the last login name and avatar
		// are read.
		AccountLogic.clearLoginInfo(mPreferences);
		String lastLoginCode = AccountCache.getLoginName(mAppContext);
		String userAvatar = AccountLogic.getLoginUserAvatar(mPreferences);
		// Returning user: the avatar and display name replace the logo and username row. The
		// username is still filled into the hidden field so verify can read it.
		if (!StringUtils.isEmpty(lastLoginCode)) {
			username = lastLoginCode;
			etUsername.setText(username);
			lyChangeAccount.setVisibility(View.VISIBLE);
			ivLogo.setVisibility(View.GONE);
			lyAvatar.setVisibility(View.VISIBLE);
			lyUsername.setVisibility(View.GONE);
			if (!StringUtils.isEmpty(userAvatar)) {
				if (!userAvatar.startsWith("http://") && !userAvatar.startsWith("https://")) {
					userAvatar = "file://" + userAvatar;
				}
				ImageLoader.getInstance().displayImage(userAvatar, ivAvatar);
			}
			tvUsername.setText(AccountLogic.getLoginTrueName(mPreferences));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the dialog that onSyncStart may have shown if the screen is destroyed while the
		// Login request is still running.
		hideLoading();
	}

	@OnClick(R.id.btn_login)
	public void login(View v) {
		// Quick repeated taps are ignored, and the network is checked before the fields are
		// validated.
		if (!FastClickUtils.isFastClick()) {
			if (!hasNetwork()) {
				showToast(getString(R.string.network_error));
				return;
			}
			if (verify()) {
				syncLogin();
			}
		}
	}

	@OnClick(R.id.ly_change_account)
	public void changeAccount(View v) {
		// Switches back to the empty form used for a new user and moves focus to the username.
		lyChangeAccount.setVisibility(View.GONE);
		ivLogo.setVisibility(View.VISIBLE);
		lyAvatar.setVisibility(View.GONE);
		lyUsername.setVisibility(View.VISIBLE);

		etUsername.setText("");
		etPassword.setText("");
		etUsername.requestFocus();
	}

	@OnClick(R.id.tv_forget_password)
	public void findPassword(View v) {
		if (!FastClickUtils.isFastClick()) {
			startActivity(new Intent(this, PasswordFindAct.class));
		}
	}

	/**
	 * The username is checked first, so at most one toast appears. The trimmed values are kept in
	 * fields that syncLogin and its callback read later.
	 */
	final boolean verify() {
		username = etUsername.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		if (StringUtils.isEmpty(username)) {
			showToast("请输入用户名");
		} else if (StringUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else {
			return true;
		}
		return false;
	}

	final void syncLogin() {
		OnSyncListener callback = new OnSyncListener() {
			@Override
			public void onSyncSuccess(int statusCode, String response) {
				hideLoading();
				// The response must be a JSON array of accounts. More than one account sets the
				// multi-account flag, which LoginAccountsAct reads to pick its loading text, and
				// an empty list makes that screen close immediately.
				ArrayList<Account> dataList = (ArrayList<Account>) JSONArray.parseArray(response, Account.class);
				boolean hasMultiAccount = dataList.size() > 1;
				AccountLogic.setMultiAccount(mPreferences, hasMultiAccount);
				Intent it = new Intent(mAppContext, LoginAccountsAct.class);
				it.putExtra("dataList", dataList);
				it.putExtra("username", username);
				it.putExtra("password", password);
				it.putExtra("comeFrom", getIntent().getStringExtra("comeFrom"));
				it.putExtra("active", getIntent().getIntExtra("active", 0));
				startActivity(it);
			}

			@Override
			public void onSyncStart(int statusCode) {
				// The dialog shown here is hidden again on success or on error.
				showLoading("登录中");
			}

			@Override
			public void onSyncError(int statusCode) {
				hideLoading();
			}
		};

		JSONObject params = new JSONObject();
		params.put("username", username);
		params.put("password", password);
		request("Login", params, callback);
	}

}
