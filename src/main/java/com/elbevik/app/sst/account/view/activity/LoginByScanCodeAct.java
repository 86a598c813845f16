/*
 * Confirms or cancels a login request read from a scanned code. start puts the scan result in the
 * intent, and createPresenter reads it into scanResult when it builds the ConfirmLoginPresenter.
 * The login button confirms and the cancel text cancels, both through the presenter with that
 * result. The close icon just finishes. Either presenter success callback finishes the screen too,
 * so a failed call leaves it open.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.ConfirmLoginContract;
import com.elbevik.app.sst.account.presenter.ConfirmLoginPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;

public class LoginByScanCodeAct extends BaseAppMVPActivity implements ConfirmLoginContract.ConfirmLoginViewApi {

    /**
     * Key under which start stores the scan result and createPresenter reads it back.
     */
    private static final String EXTRA_RESULT = "extra.result";

    @BindView(R.id.btn_login_by_scan_code)
    Button   btnLogin;

    @BindView(R.id.tv_login_cancle)
    TextView tvLoginCancle;

    @BindView(R.id.img_close)
    ImageView imageCloseView;

    /**
     * Null when the intent carries no result; it is passed as it is to confirmLogin and
     * cancelLogin.
     */
    private String           scanResult;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_login_by_scan_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick({R.id.btn_login_by_scan_code, R.id.tv_login_cancle, R.id.img_close})
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm and cancel only send the request; the screen closes in onConfirmSuccess or
        // onCancelSuccess.
        if (viewId == R.id.btn_login_by_scan_code) {
            ((ConfirmLoginPresenter)getPresenter()).confirmLogin(scanResult);
        } else if (viewId == R.id.tv_login_cancle) {
            ((ConfirmLoginPresenter)getPresenter()).cancelLogin(scanResult);
        } else if (viewId == R.id.img_close) {
            // Closing sends nothing to the presenter.
            finish();
        }
    }

    public ConfirmLoginPresenter createPresenter() {
        scanResult = getIntent().getStringExtra(EXTRA_RESULT);
        return new ConfirmLoginPresenter(this, this);
    }

    @Override
    public void onConfirmSuccess() {
        finish();
    }

    @Override
    public void onCancelSuccess() {
        finish();
    }

    /**
     * Unlike LoginByPhoneAct.start, this takes an Activity and adds no intent flags, so the screen
     * joins the caller's task.
     */
    public static void start(Activity activity, String result) {
        Intent intent = new Intent(activity, LoginByScanCodeAct.class);
        intent.putExtra(EXTRA_RESULT, result);
        activity.startActivity(intent);
    }
}
