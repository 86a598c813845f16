/*
 * Lets a signed-in user change their password. processLogic fills the title bar and reads the user
 * id and mail from AccountCache. initEvent wires up the back button, the confirm button and a
 * strength meter on the new-password field. Confirm runs verify, which stores the trimmed inputs
 * in fields, and only if it passes does syncPassword send them as a ResetUserPass request. The
 * request callbacks drive the loading dialog, and success closes the screen.
 */
package com.elbevik.app.sst.ui.activity.account;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_password)
public class PasswordChangeAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;

	@ViewInject(R.id.head_right)
	private Button headRight;

	@ViewInject(R.id.head_title)
	private TextView headTitle;

	@ViewInject(R.id.layout_title_bar)
	private View layoutHead;

	@ViewInject(R.id.et_account_confirm_pwd)
	private EditText etConfirmPwd;

	@ViewInject(R.id.et_account_old_pwd)
	private EditText etOldPwd;

	@ViewInject(R.id.et_account_new_pwd)
	EditText etNewPwd;

	@ViewInject(R.id.iv_ruo)
	ImageView ivRuo;

	@ViewInject(R.id.iv_zhong)
	ImageView ivZhong;

	@ViewInject(R.id.iv_qiang)
	ImageView ivQiang;

	@ViewInject(R.id.tv_intensity)
	TextView tvIntensity;

	private String confirmPwd;
	private String oldPwd;

	private String newPwd;

	private String schoolCode;
	private String userCode;
	private String userMail;

	@Override
	protected void processLogic() {

		// 修改密码
		headRight.setVisibility(View.VISIBLE);
		headRight.setText("确定");
		headTitle.setText("修改密码");
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
        // These cached values are read once here; syncPassword later sends them as username and
        // mail.
        userMail=AccountCache.getMailNum(mAppContext);
		// 使旧密码输入框获取焦点
		onFocusChange(true, etOldPwd);
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap that FastClickUtils flags as a fast click is ignored, so repeated taps do
				// not start a second request.
				if (FastClickUtils.isFastClick())
					return;

				// syncPassword sends oldPwd and newPwd, which only verify assigns, so it must run
				// after a passing verify.
				if (verify()) {
					syncPassword();
				}
			}
		});

		etNewPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// One, two or three bars light for 弱, 中 and 强. Any result other than the first two
				// falls to the three-bar branch.
				if (!StringUtils.isEmpty(etNewPwd.getText().toString())) {
					tvIntensity.setVisibility(View.VISIBLE);
					if (PasswordChangeAct.checkPassword(
							etNewPwd.getText().toString()).equals("弱")) {

						ivRuo.setVisibility(View.VISIBLE);
						ivZhong.setVisibility(View.INVISIBLE);
						ivQiang.setVisibility(View.INVISIBLE);
						tvIntensity.setText("弱");
					} else if (PasswordChangeAct.checkPassword(
							etNewPwd.getText().toString()).equals("中")) {

						ivRuo.setVisibility(View.VISIBLE);
						ivZhong.setVisibility(View.VISIBLE);
						ivQiang.setVisibility(View.INVISIBLE);
						tvIntensity.setText("中");
					} else {

						ivRuo.setVisibility(View.VISIBLE);
						ivZhong.setVisibility(View.VISIBLE);
						ivQiang.setVisibility(View.VISIBLE);
						tvIntensity.setText("强");
					}
				} else {

					tvIntensity.setVisibility(View.INVISIBLE);
					ivRuo.setVisibility(View.INVISIBLE);
					ivZhong.setVisibility(View.INVISIBLE);
					ivQiang.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin type gets a themed header. A failure while applying it is printed,
		// not thrown.
		switch (skinType) {
			case SKIEN_TYPE_CHILD:
				try {
					setRoleHeadSkin(skinType, skin, headBack, layoutHead);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

	/**
	 * 验证密码的强度
	 *
	 * @param password
	 * @return
	 */

	public static String checkPassword(String password) {

		// Each matches() call must cover the whole string. Weak means only digits, only letters or
		// only non-word symbols, and the empty string matches \d* and so is weak. For example,
		// "123456" is 弱. "abc123" fails the weak tests and \D* but matches \w*, so it is 中.
		// "abc12!" mixes letters, digits and a symbol, so it reaches 强.
		if (password.matches("\\d*") || password.matches("[a-zA-Z]+")
				|| password.matches("\\W+$")) {
			password = "弱";
		} else if (password.matches("\\D*") || password.matches("[\\d\\W]*")
				|| password.matches("\\w*")) {
			password = "中";
		} else if (password.matches("[\\w\\W]*"))
			password = "强";

		// The parameter is reused for the result. The last pattern matches any string, so the
		// return is always one of the three labels.
		return password;
	}

	/**
	 * 焦点改变时
	 *
	 * @param hasFocus
	 * @param text
	 */
	private void onFocusChange(final boolean hasFocus, final EditText text) {
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				// Runs 500 ms after the call. With hasFocus true it toggles the soft keyboard;
				// otherwise it hides the keyboard for the given field's window.
				InputMethodManager imm = (InputMethodManager) text.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
				}
			}
		}, 500);
	}

	/**
	 * Checks the trimmed inputs in a fixed order and toasts only the first problem, returning true
	 * only when every check passes. Lengths count after trimming, so "  abc12 " counts as 5
	 * characters and fails the 6-20 rule.
	 */
	final boolean verify() {
		boolean valid = false;
		oldPwd = etOldPwd.getText().toString().trim();
		newPwd = etNewPwd.getText().toString().trim();
		confirmPwd = etConfirmPwd.getText().toString().trim();
		if (StringUtils.isEmpty(oldPwd)) {
			showToast("请输入旧密码");
		} else if (StringUtils.isEmpty(newPwd)) {
			showToast("请输入新密码");
		} else if (newPwd.length() < 6 || newPwd.length() > 20) {
			showToast("请输入6-20位的新密码");
		} else if (StringUtils.isEmpty(confirmPwd)) {
			showToast("请输入确认密码", false);
		} else if (confirmPwd.length() < 6 || confirmPwd.length() > 20) {
			showToast("请输入6-20位的确认密码");
		} else if (!newPwd.equals(confirmPwd)) {
			showToast("两次新密码输入不一致，请检查后重新输入");
		} else {
			valid = true;
		}
		return valid;
	}

	final void syncPassword() {
		// Every error code gives the same wrong-password toast, and only success finishes the
		// screen.
		OnSyncListener callback = new OnSyncListener() {

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

			@Override
			public void onSyncSuccess(int resultCode, String message) {
				hideLoading();
				showToast("修改成功");
				finish();
			}

			@Override
			public void onSyncStart(int operationId) {
				showLoading(getString(R.string.modifying));
			}

			@Override
			public void onSyncError(int errorCode) {
				hideLoading();
				showToast("密码输入错误,请重新输入");
			}
		};
		// Sends the values stored by the last verify call together with the account data loaded in
		// processLogic.
		JSONObject params = new JSONObject();
		params.put("username", userCode);
		params.put("newpass", newPwd);
		params.put("oldpass", oldPwd);
		params.put("mail", userMail);
		request("ResetUserPass", params, callback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
