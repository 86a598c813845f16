/*
 * Runs the screen where a user types an SMS code to log in with a phone number. start packs the
 * phone, a url, an external flag and the countdown state into the intent, and createPresenter
 * reads them back while building the presenter. Depending on the countdown state, initView either
 * sends a new code or resumes the previous wait. A completed code entry goes to the presenter, and
 * its View2 callbacks decide which screen follows. The countdown state downTime is shared: the
 * timer writes the remaining seconds into it, and onBackPressed posts it on RxBus so the wait
 * survives leaving this screen.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.constants.AccountLoginType;
import com.elbevik.app.sst.account.presenter.AccountListContract;
import com.elbevik.app.sst.account.presenter.AccountListPresenter;
import com.elbevik.app.sst.account.model.AccountDownTime;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.CommonUploadImageJsWebAct;
import com.elbevik.app.sst.common.widget.verifycodeview.VerificationCodeView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 登录校验码
 *
 */

public class LoginCheckCodeAct extends BaseAppMVPActivity implements AccountListContract.View2 {

    /**
     * These intent keys are shared by start and createPresenter, so a value is only found if both
     * use the same string.
     */
    private static final String EXTRA_TEL = "extra.tel";
    private static final String EXTRA_URL = "exter.url";
    private static final String EXTRA_IS_EXTERNAL = "isExternal";
    private static final String EXTRA_DOWN_TIME = "extra.account.down.time";

    /**
     * Both showErrorMessage and showErrorCode treat this code as a failed login.
     */
    private static final int ERROR_CODE_LOGIN_FAILED = -100;

    @BindView(R.id.tv_send_code_tip)
    TextView tvSendCodeTip;
    @BindView(R.id.verifyCodeInputLayout)
    VerificationCodeView verifyCodeInputLayout;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_down_time_tip)
    TextView tvDownTimeTip;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadCenterTitle;

    /**
     * Holds the running countdown subscription. It is disposed before each restart and in
     * onDestroy, so an old timer never keeps updating views.
     */
    private Disposable countDownDisposable;
    private String tel;

    private String url;
    private boolean external;

    /**
     * Holds the remaining-seconds state received from the caller. It is updated on every tick and
     * posted back on exit.
     */
    private AccountDownTime downTime;

    /**
     * Filled by RouterInjector.inject in initView, so it is not set before that point.
     */
    @Autowired
    MainService mainService;

    @Autowired
    HomeworkService homeworkService;

    /**
     * The base class gets its presenter through createPresenter, which also copies the intent
     * extras into fields. Those fields are therefore set whenever the presenter exists.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * downTime is read back with getParcelableExtra, so it travels as a Parcelable.
     */
    public static void start(Activity activity, String tel, String url, boolean isExternal, AccountDownTime downTime) {
        Intent intent = new Intent(activity, LoginCheckCodeAct.class);
        intent.putExtra(EXTRA_TEL, tel);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_EXTERNAL, isExternal);
        intent.putExtra(EXTRA_DOWN_TIME, downTime);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_login_check_code;
    }

    public AccountListPresenter createPresenter() {
        tel = getIntent().getStringExtra(EXTRA_TEL);
        url = getIntent().getStringExtra(EXTRA_URL);
        external = getIntent().getBooleanExtra(EXTRA_IS_EXTERNAL, false);
        downTime = getIntent().getParcelableExtra(EXTRA_DOWN_TIME);
        // The presenter gets url and external so it can decide how a successful login continues.
        return new AccountListPresenter(this, this, url, external);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs first so the service fields are set before any callback opens another
        // screen.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        initBackground();
        clearTitle();

        // When a fresh request is needed, a code is always sent. The network check here only shows
        // a toast and does not stop the request. Otherwise, the earlier wait resumes from the
        // remaining seconds stored in downTime.
        if (downTime != null && downTime.isNeedRequest()) {
            checkNetworkUnavailable();
            requestCheckCode();
        } else {
            showSendTip();
            startCountDown();
        }

    }

    /**
     * Stamps the exit time and phone onto downTime and posts it with code 35 before finishing, so
     * a subscriber to that code receives the current countdown state.
     */
    @Override
    public void onBackPressed() {
        downTime.setExitTime();
        downTime.setCurrentPhone(tel);
        RxBus.getInstance().postWithCode(35,downTime);
        finish();
    }

    private void showKeyboard() {
        // Focuses the first child of the code view. An empty view leaves the keyboard hidden.
        if (verifyCodeInputLayout.getChildCount() > 0) {
            AppUtils.showSoftInput(this, verifyCodeInputLayout.getChildAt(0));
        }
    }

    private void hideKeyboard() {
        AppUtils.hideSoftInput(this, verifyCodeInputLayout);
    }

    private void clearTitle() {
        tvHeadCenterTitle.setText("");
    }

    /**
     * Requests a code of type "login" for tel. The outcome returns through the View2 callbacks,
     * such as showCode.
     */
    private void requestCheckCode() {
        ((AccountListPresenter) getPresenter()).sendVerificationCode(tel, "login");
    }

    private void initBackground() {
        relativeLayout.setBackgroundColor(ContextCompat.getColor(mAppContext, R.color.white));
    }

    // Counts down the seconds left before another code may be requested
    private void startCountDown() {
        btnGetCode.setVisibility(View.GONE);
        tvDownTimeTip.setVisibility(View.VISIBLE);
        // The long remaining time is cast to int. For example, 59 seconds gives a leftTime of 59.
        final int leftTime = (int) downTime.getLeftTime();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }

        // Emits 0 through leftTime, one value per second starting at once, which is leftTime + 1
        // values in all. With leftTime 59 the label shows 59, 58 and so on down to 0, then the
        // stream completes. Ticks are produced on an io thread and handled on the main thread.
        countDownDisposable = Flowable.intervalRange(0, leftTime + 1, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        // Each handler checks isFinishing so a late tick does not touch views.
                        // Each tick also stores the remaining seconds in downTime so they can be
                        // handed back.
                        if (!isFinishing()) {
                            downTime.setLeftTime(leftTime - along);
                            tvDownTimeTip.setText(getString(R.string.account_login_check_code_time_dowm_tip, String.valueOf(leftTime - along)));
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error, the button returns and the stored wait is cleared, as on
                        // completion, but the button is not relabelled.
                        if (!isFinishing()) {
                            btnGetCode.setVisibility(View.VISIBLE);
                            tvDownTimeTip.setVisibility(View.GONE);
                            downTime.setLeftTime(0);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!isFinishing()) {
                            // After the wait ends, the button switches to the re-request label.
                            btnGetCode.setText(getString(R.string.account_login_check_reget_code));
                            btnGetCode.setVisibility(View.VISIBLE);
                            tvDownTimeTip.setVisibility(View.GONE);
                            downTime.setLeftTime(0);
                        }
                    }
                })
                .subscribe();
    }

    private void showSendTip() {
        btnGetCode.setVisibility(View.GONE);
        tvSendCodeTip.setVisibility(View.VISIBLE);
        tvSendCodeTip.setText(getString(R.string.account_login_check_code_send_tip, tel));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        verifyCodeInputLayout.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // A code is only submitted when it is at least getEtNumber characters long. With 6
                // digits, a 5-character entry is ignored.
                String code = verifyCodeInputLayout.getInputContent();
                if (code != null && code.length() >= verifyCodeInputLayout.getEtNumber()) {
                    ((AccountListPresenter) getPresenter()).loadAccountList(tel, code);
                }
            }

            @Override
            public void deleteContent() {

            }
        });
    }

    @OnClick({R.id.tv_cannot_receive_code,R.id.ib_head_back,R.id.btn_get_code})
    public void onClick(View view) {
        // A tap that comes too soon after the previous one is dropped before any branch runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.ib_head_back) {
            onBackPressed();
        }else if (i == R.id.btn_get_code) {
            // A resend only happens when the network is present. The old entry is cleared before
            // the new request goes out.
            if (!checkNetworkUnavailable()) {
                clearInput();
                requestCheckCode();
            }
        } else if (i == R.id.tv_cannot_receive_code) {
            // Opens a help page in a web screen whose title is the cannot-receive string.
            CommonUploadImageJsWebAct.launchWithSpace(
                    LoginCheckCodeAct.this,
                    getString(R.string.account_cannot_receive_code),
                    "http://assets.example/sbdyzm/sbdyzm.html",
                    "",
                    false,
                    true
            );
        }
    }

    /**
     * Returns true, after showing a toast, when there is no network. Callers treat true as a
     * reason to stop.
     */
    private boolean checkNetworkUnavailable() {
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return true;
        }
        return false;
    }

    private void clearInput() {
        verifyCodeInputLayout.clearInputContent();
    }

    /**
     * Called once a code has been sent. It shows the tip and keyboard, re-enables the button and
     * restarts the countdown from whatever remaining time downTime holds.
     */
    @Override
    public void showCode(final String data) {
        // The data is only shown as a toast in debug builds.
        showDebugToast(data);
        showSendTip();
        showKeyboard();
        btnGetCode.setEnabled(true);
        startCountDown();
        showToast(R.drawable.bg_prompt_complete, getString(R.string.account_send_success));
    }

    private void showDebugToast(String msg) {
        if (AppConfig.isDebugBuild()) {
            showToast(msg);
        }
    }

    @Override
    public void showErrorMessage(int code, String responseMsg) {
        // For the failed-login code the send tip is shown again. For any code, the button becomes
        // visible and the countdown label is hidden.
        if (code == ERROR_CODE_LOGIN_FAILED) {
            showSendTip();
        }
        showToast(R.drawable.bg_prompt_tip, responseMsg);
        btnGetCode.setVisibility(View.VISIBLE);
        tvDownTimeTip.setVisibility(View.GONE);
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
        hideKeyboard();
        // The keyboard is hidden in every case. Nothing else happens when the activity is
        // finishing or the list is null or empty.
        if (!isFinishing() && accounts != null && accounts.size() > 0) {
            saveLoginType();
            // With a single account, the user logs in directly: setYhm gets tel and setMm an empty
            // string. The last argument is true only when url is non-empty and external is set.
            // For example, an empty url with external true gives false.
            if (accounts.size() == 1) {
                Account current = accounts.get(0);
                current.setYhm(tel);
                current.setMm("");
                ((AccountListPresenter)getPresenter()).showLoginResult(true, current,
                        !(StringUtils.isEmpty(url) || !external));
            } else {
                // With several accounts, the user chooses in AccountManageAct, which receives the
                // same tel, url and flag, and this screen closes.
                AccountManageAct.start(this, accounts, tel, "", 0, url, external);
                finish();
            }
        }
    }

    @Override
    public void showPayUrl(String payUrl) {
        OpenVipWebViewAct.start(this, payUrl, true);
    }

    @Override
    public void onSuccess() {
        // Closes every activity on the stack, then opens the main screen if the service was
        // injected.
        ActivityStackManager.getInstance().finishAll();
        if (mainService != null) {
            mainService.openMainWithExtras(this, null, 0);
        }
    }

    @Override
    public void onLogoutType(int type) {
        LoginByPhoneAct.start(this, "", false);
        finish();
    }

    @Override
    public void onBindRequired() {
        LoginNewAct.start(this, "", false);
        finish();
    }

    @Override
    public void onKicked() {
        // Adds the user id as a "&user=" parameter, which relies on url already holding a query
        // string.
        String newUrl = url +
                "&user=" +
                AccountCache.getUserId(this);

        if (homeworkService != null) {
            homeworkService.openHomeworkPublish(this,
                    "伴读",
                    newUrl,
                    false,
                    5,
                    false);
        }

        finish();
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Only -99 and the login-failed code show a toast. Any other code is ignored.
        switch (errorCode) {
            case -99: {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                break;
            }
            case ERROR_CODE_LOGIN_FAILED: {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_login_error));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick arrives after the views are gone.
        if (countDownDisposable != null){
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Stores phone login as the last login type. It is only reached once a non-empty account list
     * has come back.
     */
    private void saveLoginType(){
        PreferenceUtil.put(LoginCheckCodeAct.this,
                "account_logn_type",
                AccountLoginType.ACCOUNT_LOGIN_TYPE_PHONE.getValue());
    }
}
