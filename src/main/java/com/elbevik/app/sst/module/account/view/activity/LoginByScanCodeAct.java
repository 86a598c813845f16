/*
 * Shows a confirmation screen for a code obtained by scanning, which the start intent passes in.
 * createPresenter reads that code into scanCode while it builds the presenter. The confirm and
 * cancel clicks pass the same code to the presenter's confirmLogin or cancelLogin. The presenter
 * answers through the two view callbacks, and each of them closes the screen; the close icon
 * closes it without calling the presenter.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.module.account.a.ScanCodeLoginContract;
import com.elbevik.app.sst.module.account.a.ScanCodeLoginPresenter;

public class LoginByScanCodeAct extends BaseAppMVPActivity implements ScanCodeLoginContract.View {

    @BindView(R.id.btn_login_by_scan_code)
    Button btnLogin;
    @BindView(R.id.tv_login_cancle)
    TextView tvLoginCancle;
    @BindView(R.id.img_close)
    ImageView imageCloseView;

    /**
     * Intent key used by both start and createPresenter; the code only arrives if both use the
     * same key.
     */
    private static final String EXTRA_RESULT = "extra.result";

    private String scanCode;

    public static void start(Activity context, String result) {
        Intent intent = new Intent(context, LoginByScanCodeAct.class);
        intent.putExtra(EXTRA_RESULT, result);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login_by_scan_code;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick({R.id.img_close, R.id.btn_login_by_scan_code, R.id.tv_login_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_login_by_scan_code:
                ((ScanCodeLoginPresenter) getPresenter()).confirmLogin(scanCode);
                break;
            case R.id.tv_login_cancle:
                ((ScanCodeLoginPresenter) getPresenter()).cancelLogin(scanCode);
                break;
        }
    }

    public ScanCodeLoginPresenter createPresenter() {
        // The extra is read here rather than in initView. If the intent lacks it, scanCode stays
        // null and is passed to the presenter as it is.
        scanCode = getIntent().getStringExtra(EXTRA_RESULT);
        return new ScanCodeLoginPresenter(this, this);
    }

    @Override
    public void onLoginSucceeded() {
        finish();
    }

    @Override
    public void onLoginCancelled() {
        finish();
    }
}
