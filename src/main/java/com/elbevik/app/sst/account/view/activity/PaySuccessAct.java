/*
 * Confirms a successful membership payment and shows the new expiry date, which it reads from
 * AccountCache. It is started for a result, and its only shown exit is the complete button, which
 * sets RESULT_OK.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.AccountCache;

public class PaySuccessAct extends BaseAppActivity {

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.ib_head_back)
    ImageButton headback;
    @BindView(R2.id.tv_time)
    TextView tvTime;

    /**
     * The caller picks the request code. OpenVipWebViewAct uses 277 and matches it in
     * onActivityResult.
     */
    public static void start(Activity activity, int requestcode) {
        Intent intent = new Intent(activity, PaySuccessAct.class);
        activity.startActivityForResult(intent, requestcode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.account_pay_tip_success));
        headRight.setVisibility(View.VISIBLE);
        headback.setVisibility(View.GONE);
        headRight.setText(getString(R.string.common_btn_text_complete));
        // The expiry date comes from the cache, so the caller must save it before starting this
        // screen.
        tvTime.setText(getString(R.string.account_pay_vip_end_time, AccountCache.getEExpDate(mAppContext)));
    }

    @OnClick(R2.id.btn_head_right)
    public void goBack(View v) {
        // Fast repeat taps are ignored, on top of the debouncing in the binding.
        if (!FastClickUtils.isFastClick()) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
