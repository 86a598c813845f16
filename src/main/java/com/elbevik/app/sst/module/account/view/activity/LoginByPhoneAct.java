/*
 * Runs a phone-number login screen: it checks the number, asks ByPhonePresenter to send a "login"
 * code, and when that succeeds opens the code-entry screen with the number, the link extras and a
 * countdown object. createPresenter loads the cached login name and the link extras into fields
 * that initView reads, so the presenter must exist before initView runs. An event-bus subscription
 * replaces the countdown object whenever an AccountDownTime event arrives, and onDestroy
 * unregisters it. Like the password screen, start can ask for a notice that the account was used
 * on another device or was closed.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.FormattedEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.account.a.ByPhoneContract;
import com.elbevik.app.sst.module.account.a.ByPhonePresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.model.AccountDownTime;

public class LoginByPhoneAct extends BaseAppMVPActivity implements ByPhoneContract.ByPhoneView {

    /**
     * The link key differs from the one LoginAct uses, so extras built for one screen are not read
     * by the other.
     */
    private static final String externalUrlExtra = "exter.url";
    private static final String isExternalExtra = "isExternal";
    private static final String loginTypeExtra = "go_login_type";

    @BindView(R.id.edt_phone)
    FormattedEditText edtPhone;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Cached login name, used only if it passes isMobile.
     */
    private String savedPhone;
    /**
     * The typed number, with spaces stripped by validatePhone; navigateToCheckCode reads it.
     */
    private String phone;

    private String externalUrl;
    private boolean isExternal;

    private CommonFragmentDialog offlineDialog;// 账号在其他设备登录提示
    private CommonFragmentDialog closedDialog;// 账号被关闭提示

    /**
     * Countdown state handed to the code screen; it is created in initView and replaced by bus
     * events.
     */
    private AccountDownTime downTime;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Context context, String externalUrl, boolean isExternal) {
        start(context, externalUrl, isExternal, 0);
    }

    public static void start(Context context, String externalUrl, boolean isExternal, int goLoginType) {
        Intent intent = new Intent(context, LoginByPhoneAct.class);
        intent.putExtra(externalUrlExtra, externalUrl);
        intent.putExtra("isExternal", isExternal);
        intent.putExtra(loginTypeExtra, goLoginType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login_by_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Created before the subscriber registers, so it is non-null before any event arrives.
        downTime = new AccountDownTime();
        fillSavedPhone();
        int goLoginType = getIntent().getIntExtra(loginTypeExtra, 0);
        if (goLoginType == -2) {// 账号在其他设备登录
            showOfflineDialog();
        } else if (goLoginType == -4) {// 账号被关闭提示
            showClosedDialog();
        }

        registerDownTimeSubscriber();
    }

    private void registerDownTimeSubscriber() {
        // Subscribes on the main thread, under key 35, for AccountDownTime posts, and each post
        // replaces downTime completely.
        RxBus.getInstance().register(this, 35, ThreadMode.MAIN, AccountDownTime.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object t) throws Exception {
                setDownTime((AccountDownTime) t);
            }

            public void setDownTime(AccountDownTime time) throws Exception {
                downTime = time;
            }

        });
    }

    private void fillSavedPhone() {
        // The number is prefilled only when it is non-empty and a valid mobile number.
        if (!StringUtils.isEmpty(savedPhone) && StringUtils.isMobile(savedPhone)) {
            edtPhone.setText(savedPhone);
            btnLogin.setEnabled(true);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        edtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even a space, enables the button; full validation waits for the
                // click.
                btnLogin.setEnabled(s.length() > 0 ? true : false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public ByPhonePresenter createPresenter() {
        AccountCache.init(mAppContext);
        // Reads the link extras with the same keys start writes.
        externalUrl = getIntent().getStringExtra(externalUrlExtra);
        isExternal = getIntent().getBooleanExtra(isExternalExtra, false);
        savedPhone = AccountCache.getLoginName(mAppContext);
        return new ByPhonePresenter(this, this);
    }

    @OnClick(R.id.btn_login)
    public void onCLick(View v) {
        // Too-fast clicks are ignored.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_login:
                    // checkNetwork returns true when offline, so this branch runs only when there
                    // is a network.
                    if (!checkNetwork()) {
                        AppUtils.hideSoftInput(this, v);
                        // The raw text is read here; validatePhone strips the spaces.
                        phone = edtPhone.getText().toString();
                        if (validatePhone()) {
                            ((ByPhonePresenter) getPresenter()).sendCode(phone, "login");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean validatePhone() {
        boolean result = false;
        // Empty input gets its own prompt. Otherwise all spaces are removed before isMobile checks
        // the number; for example, "12 34 56" becomes "123456".
        if (StringUtils.isEmpty(phone)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_login_by_phone_none));
        } else {
            phone = phone.replaceAll(" ", "");
            if (!StringUtils.isMobile(phone)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_mobile_error));
            } else {
                result = true;
            }
        }

        return result;
    }

    private boolean checkNetwork() {
        // Returns true when there is no network, after showing the toast.
        boolean result = false;
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            result = true;
        }
        return result;
    }


    private void showOfflineDialog() {
        // Follows the same once-only, foreground-only rules as the password screen, and cannot be
        // cancelled by tapping outside.
        if (offlineDialog == null) {
            if (AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
                View head = new DialogView(mAppContext).getHeaderView(true, null, false, R.drawable.int_elastic2);
                View body = new DialogView(mAppContext).getContentView(getString(R.string.account_offline), true);
                View foot = new DialogView(this).getFooterView(true, true, true, "", "", getString(R.string.sure));
                offlineDialog = CommonFragmentDialog.newInstance();
                offlineDialog.setHeadView(head)
                        .setFooterView(foot)
                        .setContentView(body)
                        .setBackgroundResource(R.drawable.bg_elastic)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog fragment, View v) {
                                switch (v.getId()) {
                                    case R.id.neutral_btn:
                                        fragment.dismiss();
                                        break;
                                }
                            }

                        })
                        .setMargin(15)
                        .setOutCancel(false)
                        .setGravity(Gravity.CENTER)
                        .setIsAddQueue(false)
                        .show(getSupportFragmentManager());
            }
        }
    }

    private void showClosedDialog() {
        // Same rules as the offline notice, with the closed-account text.
        if (closedDialog == null) {
            if (AppUtils.isAppForeground(mAppContext, mAppContext.getPackageName())) {
                View head = new DialogView(mAppContext).getHeaderView(true, null, false, R.drawable.int_elastic2);
                View body = new DialogView(mAppContext).getContentView(getString(R.string.account_closed), true);
                View foot = new DialogView(this).getFooterView(true, true, true, "", "", getString(R.string.sure));
                closedDialog = CommonFragmentDialog.newInstance();
                closedDialog.setHeadView(head)
                        .setFooterView(foot)
                        .setContentView(body)
                        .setBackgroundResource(R.drawable.bg_elastic)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog fragment, View v) {
                                switch (v.getId()) {
                                    case R.id.neutral_btn:
                                        fragment.dismiss();
                                        break;
                                }
                            }

                        })
                        .setMargin(15)
                        .setGravity(Gravity.CENTER)
                        .setOutCancel(false)
                        .setIsAddQueue(false)
                        .show(getSupportFragmentManager());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The bus subscription is removed before the base teardown, so no later event updates this
        // activity.
        RxBus.getInstance().unRegister(this);
        hideLoading();
        if (offlineDialog != null) {
            offlineDialog.dismiss();
        }
        if (closedDialog != null) {
            closedDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void navigateToCheckCode() {
        // The presenter calls this after the code is sent. The countdown is given the current
        // number before it is handed to the code screen with the link extras.
        downTime.checkSamePhone(phone);
        LoginCheckCodeAct.start(this, phone, externalUrl, isExternal, downTime);
    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's message unchanged.
        showToast(R.drawable.bg_prompt_tip, msg);
    }
}
