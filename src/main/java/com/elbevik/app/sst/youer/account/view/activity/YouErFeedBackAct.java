/*
 * Feedback form: the user types a suggestion and submits it together with account details.
 * processLogic fills the header, reads the account values, and opens the keyboard after a delay.
 * When no user id is stored, the value of AppUtils.getDeviceMd5 is used as the user id. Submit
 * taps are throttled, then the presenter checks the content and sends it, and onFeedbackSuccess
 * closes the screen. Leaving with typed text asks for confirmation first.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.library.support.util.AppUtils;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.module.account.logic.AccountLogic;
import com.elbevik.app.sst.youer.account.presenter.FeedBackContract;
import com.elbevik.app.sst.youer.account.presenter.FeedBackPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class YouErFeedBackAct extends BaseAppMVPActivity implements FeedBackContract.FeedBackView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_seggustion)
    EditText etSuggestion;

    /**
     * Filled once in processLogic and sent unchanged with each submit.
     */
    private String userId;
    private String classId;
    private String schoolId;
    private String orgId;
    private String accountName;
    private String content;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, YouErFeedBackAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_feedback;
    }

    @Override
    protected void processLogic() {
        headTitle.setText("帮助与反馈");
        headRight.setText("提交");
        headRight.setVisibility(View.VISIBLE);
        // orgId takes the account id; the school and class ids take their codes.
        orgId = AccountLogic.getAccountId(mAppContext);
        schoolId = AccountLogic.getSchoolCode(mAppContext);
        classId = AccountLogic.getClassCode(mAppContext);
        accountName = AccountLogic.getUserName(mAppContext);
        userId = AccountLogic.getUserId(mAppContext);

        // Opens the keyboard for the suggestion box; the toggle itself runs 500 ms later.
        toggleKeyboard(true, etSuggestion);

        // An empty or missing user id is replaced by the device MD5 from AppUtils before any
        // submit.
        if (StringUtils.isEmpty(userId)) {
            userId = AppUtils.getDeviceMd5();
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view){
        // Only typed text triggers the discard prompt; with an empty box the screen closes at
        // once.
        if(etSuggestion.getText().toString().length()>0 && !isFinishing()){
            new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "是否放弃本次操作", -1, "取消", "确定", "", new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    switch (view.getId()) {
                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            // finish is called before dismiss, so the screen closes whichever
                            // order the dialog goes away in.
                            finish();
                            dialog.dismiss();
                            break;
                    }
                }
            }, false, true);
        }else{
            finish();
        }
    }

    @OnClick(R.id.btn_head_right)
    public void goFinish(View view){
        // Taps that FastClickUtils reports as fast are ignored, so a quick double tap sends only
        // once.
        if (!FastClickUtils.isFastClick()) {
            content = etSuggestion.getText().toString();
            // Nothing is sent when checkContent returns false; the submitted text is what the box
            // held at this tap.
            if (((FeedBackPresenter) getPresenter()).checkContent(content)){
                ((FeedBackPresenter) getPresenter()).submitFeedback(accountName, classId, userId, orgId, schoolId, content);
            }
        }
    }

    @Override
    public void onFeedbackSuccess() {
        finish();
    }

    @Override
    public void toggleKeyboard(final boolean show, final EditText editText) {
        // Runs 500 ms later on a handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard rather than forcing it open, so show=true on
                // an already open keyboard closes it.
                if (show)
                    keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                else
                    keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 500);
    }

    public FeedBackPresenter newPresenter() {
        // The activity is passed both as the view and as the context.
        return new FeedBackPresenter(this, this);
    }

}
