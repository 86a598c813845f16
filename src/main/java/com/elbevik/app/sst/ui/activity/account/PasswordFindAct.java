/*
 * Requests a password-reset SMS for a phone number, and the screen does not require login. The
 * send button runs verify, then syncFindPassword posts a ForgetPass request with the cached user
 * type and the phone. On success the button is disabled and startTimer starts a Timer whose task
 * posts a countdown to mHandler. mHandler updates the label and re-enables the button at zero.
 * onDestroy cancels any running timer.
 */
package com.elbevik.app.sst.ui.activity.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_find_pwd)
public class PasswordFindAct extends BaseAppFragmentActivity {
	private int userType;
	@ViewInject(R.id.head_title)
	private TextView headTitle;

	@ViewInject(R.id.head_back)
	private ImageButton headBack;

	@ViewInject(R.id.head_right)
	private ImageButton headRight;

	@ViewInject(R.id.et_account_phone)
	private EditText etPhone;

	@ViewInject(R.id.btn_find_pwd_send)
	Button btnSend;

	@ViewInject(R.id.layout_title_bar)
	private View layoutHead;
	private String phone;
	Timer timer;
	final int FLAG_SEND_VERIFY_CODE = 1;

	@Override
	protected void processLogic() {
		headTitle.setText("找回密码");
		// Sent as usertype with each ForgetPass request.
		userType = AccountCache.getUserType(mAppContext);
	}

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the task from posting countdown messages after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@OnClick(R.id.head_back)
	public void goBack(View v) {
		finish();
	}

	@OnClick(R.id.btn_find_pwd_send)
	public void sendVerifyCode(View v) {
		if (FastClickUtils.isFastClick())
			return;
		if (verify()) {
			syncFindPassword();
		}
	}

	private boolean verify() {
		boolean flag = false;
		phone = etPhone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			this.showToast("请输入手机号码");
		} else if (!StringUtils.isMobile(phone)) {
			this.showToast("你输入的手机号码不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	private void syncFindPassword() {
		OnSyncListener callback = new OnSyncListener() {

			@Override
			public void onSyncSuccess(int resultCode, String message) {
				hideLoading();
				showToast("短信发送成功，请等待");
				// The button stays unclickable until the countdown reaches zero; on error it is
				// made clickable again.
				btnSend.setText("没收到短信，重发（60）");
				btnSend.setClickable(false);
				startTimer();
			}

			@Override
			public void onSyncStart(int operationId) {
				showLoading(getString(R.string.loading));
			}

			@Override
			public void onSyncError(int errorCode) {
				hideLoading();
				btnSend.setClickable(true);
			}
		};
		JSONObject param = new JSONObject();
		param.put("usertype", userType);
		param.put("mobile", phone);
		request("ForgetPass", param, callback);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FLAG_SEND_VERIFY_CODE:
					// arg1 holds the seconds left. At 0 the button is enabled again and the timer
					// stops.
					int time = msg.arg1;
					btnSend.setText("没收到短信，重发（" + time + "）");
					if (time == 0) {
						btnSend.setClickable(true);
						btnSend.setText("重新发送");
						timer.cancel();
					}
					break;
				default:
					break;
			}
		}

		;
	};

	final void startTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			// The value is posted before it is decremented, so ticks carry 60, 59 … 0. With a 1 s
			// delay and a 1 s period, the 0 arrives about 61 s after the start, and "60" stays on
			// the label for about two seconds.
			private int time = 60;

			@Override
			public void run() {
				// The task runs on the Timer's own thread, so the count goes through mHandler
				// instead of changing the button directly.
				Message msg = new Message();
				msg.what = FLAG_SEND_VERIFY_CODE;
				msg.arg1 = time--;
				mHandler.sendMessage(msg);
			}
		};
		timer.schedule(task, 1000, 1000);
	}
}
