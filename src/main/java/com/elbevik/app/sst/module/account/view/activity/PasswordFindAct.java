/*
 * Sends a password recovery SMS to a phone number, then makes the user wait 60 seconds before
 * another send. A click passes a fast-click guard and a phone check, and the request goes out with
 * the user type read from preferences. On success the button is disabled and a Timer thread posts
 * each remaining second to mHandler. The handler updates the label on the main thread, and at zero
 * it re-enables the button and stops the timer. onDestroy cancels any running timer.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.module.account.manager.AccountApi;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.act_password_find)
public class PasswordFindAct extends BaseSkinActivity {
    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.ib_head_right)
    private ImageButton headRight;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.et_find_password_phone)
    private EditText etPhone;
    @ViewInject(R.id.btn_find_password_send)
    private Button btnSend;

    private AccountApi accountApi;
    private String phone;
    private Timer timer;
    private int userType;
    /**
     * Message what-code for countdown ticks sent from the timer to mHandler.
     */
    final int FLAG_SEND_VERIFY_CODE = 1;

    @Override
    protected void processLogic() {
        accountApi = new AccountApi(apiCenter);
        headTitle.setText("找回密码");
        // The user type is read once per screen and sent with every recovery request.
        userType = AccountLogic.getUserType(mPreferences);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.btn_find_password_send)
    public void sendVerifyCode(View view) {
        // The fast-click check runs first, so a rapid repeat tap neither validates nor sends;
        // verify also stores the trimmed number in phone.
        if (!FastClickUtils.isFastClick() && verify()) {
            syncFindPassword();
        }
    }

    private boolean verify() {
        boolean result = false;
        phone = etPhone.getText().toString().trim();
        // An empty number and a malformed one get separate prompts, and either one blocks the
        // request.
        if (StringUtils.isEmpty(phone)) {
            showToast(R.drawable.bg_prompt_tip, "请输入手机号码");
        } else if (!StringUtils.isMobile(phone)) {
            showToast(R.drawable.bg_prompt_tip, "你输入的手机号码不正确");
        } else {
            result = true;
        }
        return result;
    }

    private void syncFindPassword() {
        accountApi.getFindPassword(userType, phone, new RequestCallBack());
    }

    class RequestCallBack extends OnSyncListener {

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            hideLoading();
            showToast("短信发送成功，请等待", true);
            // The label starts at 60 to match the first value the timer posts.
            btnSend.setText("没收到短信，重发（60）");
            // The button stays unclickable until the countdown reaches zero.
            btnSend.setClickable(false);
            startTimer();

        }

        @Override
        public void onSyncStart(int requestType) {
            showLoading(getString(R.string.load_data_start));
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            // After a failed request the button is re-enabled so the user can retry at once.
            btnSend.setClickable(true);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_SEND_VERIFY_CODE:
                    // arg1 carries the seconds left, posted by the timer task.
                    int sencond = msg.arg1;
                    btnSend.setText("没收到短信，重发（" + sencond + "）");

                    // At zero the countdown text is replaced with a resend label, and the timer is
                    // cancelled so no negative counts follow.
                    if (sencond == 0) {
                        btnSend.setClickable(true);
                        btnSend.setText("重新发送");
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    // Counts down from 60 once per second, posting each value to mHandler
    private void startTimer() {
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            // The count is posted before decrementing: the first run, one second after scheduling,
            // sends 60, and the 61st run, at 61 seconds, sends 0.
            int i = 60;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = FLAG_SEND_VERIFY_CODE;
                msg.arg1 = i--;
                mHandler.sendMessage(msg);
            }
        };

        // The first tick comes after a one-second delay, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }
}
