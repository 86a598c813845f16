/*
 * Runs the verification-code step of login for the phone number from the start intent. The
 * AccountDownTime that is passed in decides the first step: the screen either asks the presenter
 * to send a new code or resumes a countdown from the seconds still left. While the countdown runs,
 * the resend button is hidden and downTime's left time is updated every second. A complete typed
 * code goes to the presenter to be checked, and the accounts it finds are either logged into
 * directly or handed to AccountManageAct. Leaving by back posts downTime, with its remaining
 * seconds, exit time and phone, on RxBus.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.widget.VerifyCodeInputLayout;
import com.elbevik.app.sst.module.account.a.CheckCodeContract;
import com.elbevik.app.sst.module.account.a.CheckCodePresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDownTime;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LoginCheckCodeAct extends BaseAppMVPActivity implements CheckCodeContract.View {
    @BindView(R.id.tv_send_code_tip)
    TextView tvSendCodeTip;
    @BindView(R.id.verifyCodeInputLayout)
    VerifyCodeInputLayout verifyCodeInputLayout;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_down_time_tip)
    TextView tvDownTimeTip;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadCenterTitle;

    private static final String EXTRA_TEL = "extra.tel";
    private static final String EXTRA_URL = "exter.url";
    private static final String EXTRA_IS_EXTERNAL = "isExternal";
    private static final String EXTRA_DOWN_TIME = "extra.account.down.time";

    /**
     * State code that both onSendCodeFailed and onError compare against.
     */
    private static final int ERROR_CODE_LOGIN_FAILED = -100;

    private String phone;
    private String externalUrl;
    private boolean isExternal;
    /**
     * Parcelable state read from the intent in createPresenter. The countdown and onBackPressed
     * write to it, so it carries the latest remaining seconds.
     */
    private AccountDownTime downTime;

    /**
     * Handle to the running countdown, kept so that a restart and onDestroy can dispose of it.
     */
    private Disposable countDownDisposable;

    public static void start(Activity context, String tel, String externalUrl, boolean isExternal, AccountDownTime downTime) {
        Intent intent = new Intent(context, LoginCheckCodeAct.class);
        intent.putExtra(EXTRA_TEL, tel);
        intent.putExtra(EXTRA_URL, externalUrl);
        intent.putExtra(EXTRA_IS_EXTERNAL, isExternal);
        intent.putExtra(EXTRA_DOWN_TIME, downTime);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login_check_code;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackground();
        clearTitle();
        // downTime is assigned in createPresenter, so that must have run through
        // injectDependencies before this line. When no request is needed, no code is sent: the tip
        // is shown and the countdown resumes from downTime's left time.
        if (downTime.isNeedRequest()) {
            // Here this only shows the offline toast; the request below is sent whatever it
            // returns.
            checkNetworkUnavailable();
            requestVerifyCode();
        } else {
            showSendCodeTip();
            startCountDown();
        }
    }

    @Override
    public void onBackPressed() {
        downTime.setExitTime();
        downTime.setCurrentPhone(phone);
        // RxBus event code 35 carries downTime to any subscriber. Exit time and phone are set
        // first so they travel with the remaining seconds.
        RxBus.getInstance().post(35, downTime);
        finish();
    }

    private void showInputKeyboard() {
        // Focuses the first input child; if the layout has no children, there is nothing to show
        // the keyboard for.
        if (verifyCodeInputLayout.getChildCount() > 0) {
            AppUtils.showSoftInput(this, verifyCodeInputLayout.getChildAt(0));
        }
    }

    private void hideInputKeyboard() {
        AppUtils.hideSoftInput(this, verifyCodeInputLayout);
    }

    private void clearTitle() {
        tvHeadCenterTitle.setText("");
    }

    private void requestVerifyCode() {
        ((CheckCodePresenter) getPresenter()).sendVerifyCode(phone, "login");
    }

    private void initBackground() {
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void startCountDown() {
        btnGetCode.setVisibility(View.GONE);
        tvDownTimeTip.setVisibility(View.VISIBLE);

        // Seconds still left, truncated to int; the displayed countdown starts from this value.
        final int leftTime = (int) downTime.getLeftTime();
        // Disposing the previous timer keeps two timers from writing to the same text view and to
        // downTime at once.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        // intervalRange emits 0, 1, ... up to leftTime, one second apart, with the first value
        // immediately. For leftTime 60 it emits 61 values over 60 seconds, so the tip shows 60
        // down to 0 before it completes. For leftTime 0 it emits a single 0 and completes at once.
        // Values are observed on the main thread because the handlers change views.
        countDownDisposable = Flowable.intervalRange(0, leftTime + 1, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Skips view and state updates once the activity is finishing, because a
                        // late tick can still arrive.
                        if (!isFinishing()) {
                            // Keeps downTime in step with the displayed number, so onBackPressed
                            // posts the current remaining seconds.
                            downTime.setLeftTime(leftTime - aLong);
                            tvDownTimeTip.setText(getString(R.string.account_login_check_code_time_dowm_tip,
                                    String.valueOf(leftTime - aLong)));
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If the timer fails, the resend button comes back and the left time is
                        // set to zero, so downTime no longer reports any time left.
                        if (!isFinishing()) {
                            btnGetCode.setVisibility(View.VISIBLE);
                            tvDownTimeTip.setVisibility(View.GONE);
                            downTime.setLeftTime(0);
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!isFinishing()) {
                            // Completion comes after the final 0 tick; the button gets its re-get
                            // label and is shown again.
                            btnGetCode.setText(getString(R.string.account_login_check_reget_code));
                            btnGetCode.setVisibility(View.VISIBLE);
                            tvDownTimeTip.setVisibility(View.GONE);
                            downTime.setLeftTime(0);
                        }
                    }
                }).subscribe();
    }

    private void showSendCodeTip() {
        btnGetCode.setVisibility(View.GONE);
        tvSendCodeTip.setVisibility(View.VISIBLE);
        tvSendCodeTip.setText(getString(R.string.account_login_check_code_send_tip, phone));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        verifyCodeInputLayout.setOnInputListener(new VerifyCodeInputLayout.OnInputListener() {
            @Override
            public void onComplete(String inputStr) {
                ((CheckCodePresenter) getPresenter()).checkVerifyCode(phone, inputStr);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_get_code})
    public void onClick(View view) {
        // FastClickUtils filters rapid repeat clicks, on top of the binding's own debounce.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    onBackPressed();
                    break;
                case R.id.btn_get_code:
                    // The old input is cleared and a new code is requested only when a network is
                    // present; otherwise only the toast appears.
                    if (!checkNetworkUnavailable()) {
                        clearInput();
                        requestVerifyCode();
                    }
                    break;
            }
        }
    }

    /**
     * 检测网络连接
     */
    private boolean checkNetworkUnavailable() {
        // Returns true, after showing a toast, when hasNetwork reports no connection; callers
        // treat true as a reason to stop.
        boolean isUnavailable = false;
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            isUnavailable = true;
        }
        return isUnavailable;
    }

    private void clearInput() {
        verifyCodeInputLayout.clearText();
    }

    public CheckCodePresenter createPresenter() {
        // The extras are read while the presenter is built. The presenter takes externalUrl and
        // isExternal, and initView reads downTime after this has run.
        phone = getIntent().getStringExtra(EXTRA_TEL);
        externalUrl = getIntent().getStringExtra(EXTRA_URL);
        isExternal = getIntent().getBooleanExtra(EXTRA_IS_EXTERNAL, false);
        downTime = getIntent().getParcelableExtra(EXTRA_DOWN_TIME);
        return new CheckCodePresenter(this, this, externalUrl, isExternal);
    }

    @Override
    public void onSendCodeSuccess(String message) {
        // The presenter's message is toasted only when AppConfig reports debug; every build shows
        // the fixed success text below.
        showToastIfDebug(message);
        showSendCodeTip();
        showInputKeyboard();
        btnGetCode.setEnabled(true);
        startCountDown();
        showToast(R.drawable.bg_prompt_complete, getString(R.string.account_send_success));
    }

    private void showToastIfDebug(String message) {
        if (AppConfig.isDebug()) {
            showToast(message);
        }
    }

    @Override
    public void onSendCodeFailed(int state, String message) {
        // For this state the send tip is shown as well. For every state the message is toasted and
        // the resend button replaces the countdown text.
        if (state == ERROR_CODE_LOGIN_FAILED) {
            showSendCodeTip();
        }
        showToast(R.drawable.bg_prompt_tip, message);
        btnGetCode.setVisibility(View.VISIBLE);
        tvDownTimeTip.setVisibility(View.GONE);
    }

    @Override
    public void onAccountsFound(ArrayList<Account> accountList) {
        hideInputKeyboard();

        // With a null or empty list, or a finishing activity, nothing changes on screen except
        // that the keyboard is hidden.
        if (!isFinishing() && accountList != null && accountList.size() > 0) {
            // Exactly one account is logged in straight away with the phone, an empty string and
            // 0. More than one opens AccountManageAct with the same values, and this screen
            // closes.
            if (accountList.size() == 1) {
                Account account = accountList.get(0);
                ((CheckCodePresenter) getPresenter()).loginAccount(account, phone, "", 0);
            } else {
                AccountManageAct.start(this, accountList, phone, "", 0, externalUrl, isExternal);
                finish();
            }
        }
    }

    @Override
    public void onError(int state) {
        switch (state) {
            // Only the two listed states show a toast; any other state is ignored.
            case -99:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                break;
            case ERROR_CODE_LOGIN_FAILED:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_login_error));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so that no tick touches the views of a destroyed
        // activity.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }
}
