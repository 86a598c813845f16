/*
 * Collects a feedback message of at most 220 characters and submits it with account values from
 * AccountCache. Text can be typed or inserted from recognition through onRecognized.
 * createPresenter fills the account fields, processLogic sets up the title, limit and counter, and
 * the header submit button runs validateContent before submitFeedback. clearInput ends the screen
 * instead of emptying the field. Back navigation asks for confirmation only when something has
 * been typed.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.presenter.FeedbackContract;
import com.elbevik.app.sst.account.presenter.FeedbackPresenter;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

/**
 * Description:   意见反馈
 */
public class FeedBackAct extends BaseIflytekActivity implements FeedbackContract.FeedbackViewApi {


    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.et_seggustion)
    EditText etSuggestion;
    @BindView(R2.id.ll_publish_send_sms)
    View layoutSms;
    @BindView(R2.id.sb_send_sms)
    SwitchButton sbSendSms;
    @BindView(R2.id.til_seggustion)
    TextInputLayout tilSeggustion;
    @BindView(R2.id.iv_micro)
    ImageView ivMicro;

    /**
     * These five values are read once in createPresenter and passed unchanged to submitFeedback;
     * schoolCode may still be replaced in processLogic.
     */
    private String classId;
    private String schoolCode;
    private String userId;
    private String userName;
    private String userRole;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Starts the screen with startActivity, so no result is sent back to the caller.
     */
    public static void start(Activity ct, String classCode) {
        Intent intent = new Intent(ct, FeedBackAct.class);
        intent.putExtra("classCode", classCode);
        ct.startActivity(intent);
    }

    /**
     * Runs from injectDependencies. Besides building the presenter, it shows the submit button and
     * copies the account values from AccountCache, so schoolCode is already set when processLogic
     * checks it.
     */
    public FeedbackPresenter createPresenter() {
        headRight.setVisibility(View.VISIBLE);
        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        userRole = AccountCache.getMailNum(mAppContext);
        classId = AccountCache.getSchoolCode(mAppContext);
        schoolCode = AccountCache.getMobile(mAppContext);
        return new FeedbackPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_feedback;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggestion field gets focus before retryMicrophonePermission, inherited from
                // the base activity, is called.
                etSuggestion.requestFocus();
                retryMicrophonePermission();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Falls back to AppUtils.getPhoneNumber only when the cached value is null or empty.
        if (StringUtils.isEmpty(schoolCode)) {
            schoolCode = AppUtils.getPhoneNumber(mAppContext);
        }
        headTitle.setText(getString(R.string.account_feed_back_message));
        headRight.setText(getString(R.string.common_submit_text));
        // The SMS option row is hidden, so sbSendSms is not visible on this screen.
        layoutSms.setVisibility(View.GONE);
        // The filter caps input at 220 characters and the counter uses the same maximum, so the
        // counter is full exactly when input stops. For example, pasting 300 characters keeps only
        // the first 220.
        etSuggestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(220)});
        tilSeggustion.setCounterMaxLength(220);
        etSuggestion.setHint(getString(R.string.account_input_feed_back_message));
        tilSeggustion.setCounterEnabled(true);
    }

    @OnClick(R2.id.ib_head_back)
    public void goBack(View v) {
        // Fast-click guard on top of the debouncing listener that the binding installs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        AppUtils.hideSoftInput(this, v);
        handleBackPress();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // After finish() has been called, further back presses are ignored.
        if (isFinishing())
            return;
        // Any typed character, even only spaces, brings up the discard dialog. An empty field
        // closes at once.
        if (etSuggestion.getText().toString().length() > 0) {
            View themedXContentView = DialogView.newInstance().getContentView(FeedBackAct.this, getString(
                    R.string.common_giveup_opera_text), false);
            View themedXHeadView = DialogView.newInstance().getHeaderView(FeedBackAct.this, false,
                    getString(R.string.common_tip_text), false, -1);
            View themedXFooterView = DialogView.newInstance().getFooterView(FeedBackAct.this, false, false,
                    getString(R.string.cancel),
                    getString(R.string.sure), "");
            CommonFragmentDialog.newInstance()
                    .setHeadView(themedXHeadView)
                    .setFooterView(themedXFooterView)
                    .setContentView(themedXContentView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            // Confirm throws the text away and closes without setting a result;
                            // cancel only closes the dialog.
                            if (view.getId() == R.id.confirm_btn) {
                                dialog.dismiss();
                                finish();
                            } else if (view.getId() == R.id.cancel_btn) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    @OnClick(R2.id.btn_head_right)
    public void goFinish(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        String content = etSuggestion.getText().toString();
        // The presenter decides whether the text is acceptable. Only when validateContent returns
        // true is the text submitted with the five account values.
        if (((FeedbackPresenter) getPresenter()).validateContent(content)) {
            ((FeedbackPresenter) getPresenter()).submitFeedback(classId, userRole, schoolCode, userId, userName, content);
        }
    }

    @Override
    public void clearInput() {
        finish();
    }

    @Override
    public void setInputEnabled(final boolean enabled, final EditText editText) {
        // The keyboard change runs 500 ms later on a Handler bound to the calling thread's Looper.
        // true toggles the soft input, and false hides it from the given field's window.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (enabled) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    @Override
    protected void onRecognized(String text) {
        insertText(etSuggestion,text);
    }

}
