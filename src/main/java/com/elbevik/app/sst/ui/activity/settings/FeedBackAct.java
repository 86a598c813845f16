/*
 * A single-text-field screen that works in two modes, chosen by the "comeFrom" extra: 1 sends a
 * suggestion, and 2 publishes a homework reminder prefilled from the "remindContent" extra, with
 * an SMS checkbox. processLogic reads account data and intent extras into fields and sets the
 * header texts for the mode. Any other comeFrom value shows a toast and finishes. The header's
 * right button runs verifyAndSubmit, which copies the text into content, and then syncSubmit,
 * which picks the endpoint and JSON body by type. The back button asks for confirmation only when
 * the field holds text.
 */
package com.elbevik.app.sst.ui.activity.settings;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @description 意见反馈界面
 */
@ContentView(R.layout.act_suggestion)
public class FeedBackAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.headBack)
    private ImageButton headBack;

    @ViewInject(R.id.headTitle)
    private TextView headTitle;

    @ViewInject(R.id.headRight)
    private Button headRight;

    @ViewInject(R.id.et_suggestion)
    private EditText etSuggestion;

    @ViewInject(R.id.layout_send)
    private View layoutSend;

    @ViewInject(R.id.layout_sync)
    private View layoutsync;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.layout_sms_send)
    private View layoutSms;

    @ViewInject(R.id.cb_sms)
    CheckBox cbSmsSend;

    /**
     * Starts true, is reloaded from preferences in reminder mode, and follows the checkbox
     * afterwards; getJsonObject sends it as "1" or "0" in issendsms.
     */
    boolean isSmsCheck = true;

    /**
     * content is filled only by verifyAndSubmit and read by getJsonObject; missionId and classCode
     * are set only in reminder mode, so they stay null for suggestions.
     */
    private String mailNum, userCode, trueName, userTel, schoolCode,classCode,content,missionId;
    final int REQUEST_SUGGESTION_PUBLISH = 0x0; // 请求意见反馈发布
    final int REQUEST_REMIND_PUBLISH = 0x01;// 请求作业提醒发布
    final int START_SUBMIT = 0x02;
    final int FIAL_SUBMIT = 0x03;
    final int FINISH_SUBMIT = 0x04;


    /**
     * The comeFrom value (1 suggestion, 2 reminder), set once in processLogic and read later by
     * getApiUrl, getJsonObject and onSyncError.
     */
    int type;

    @Override
    protected void processLogic() {
        headRight.setVisibility(View.VISIBLE);
        userCode = AccountCache.getUserId(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        mailNum = AccountCache.getMailNum(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userTel = AccountCache.getMobile(mAppContext);
        if(StringUtils.isEmpty(userTel)){
            // A mobile number is needed for the suggestion's phone field, so an empty cached value
            // is replaced by what k.f returns.
            userTel=k.f(mAppContext);
        }

        layoutSend.setVisibility(View.GONE);
        layoutsync.setVisibility(View.GONE);

        // A missing extra yields 0, which falls through to the error branch and closes the screen.
        type = getIntent().getIntExtra("comeFrom",0);

        if (type == 1){
            headTitle.setText("意见反馈");
            headRight.setText("提交");
            etSuggestion.setHint("请输入你想反馈的意见");
            layoutSms.setVisibility(View.GONE);
        }else if (type == 2){
            headTitle.setText("作业提醒");
            headRight.setText("发布");

            missionId = getIntent().getStringExtra("missionId");
            classCode =getIntent().getStringExtra("classCode");

            String remindContent = getIntent().getStringExtra("remindContent");

            etSuggestion.setHint("请输入提醒内容");

            // This local content shadows the field of the same name; the field stays unset until
            // submit.
            String content = this.buildSuggestionContent(remindContent);

            etSuggestion.setText(content);

            layoutSms.setVisibility(View.VISIBLE);

            // Restores the choice stored by the checkbox listener on an earlier visit, so the box
            // opens as the user last left it.
            isSmsCheck = SendSmsLogic.getFeedBackSendSms(mPreferences);

            //默认设置
            cbSmsSend.setChecked(isSmsCheck);
            cbSmsSend.setText(isSmsCheck? "发送短信提醒" : "不发送短信提醒");

        }else{
            showToast("参数comeFrom传入错误");
            finish();
        }
    }

    /**
     * 意见反馈内容拼接
     * @param remindContent
     * @return
     */
    private String buildSuggestionContent(String remindContent){
        // Example: "数学作业" gives "老师布置的数学作业已经好几天啦，要记得及时完成哦". When remindContent passes the StringUtils.isEmpty
        // test, "新的作业" is used without "的".
        return new StringBuilder().append("老师布置")
                .append(StringUtils.isEmpty(remindContent)?"新的作业":"的"+remindContent)
                .append("已经好几天啦，要记得及时完成哦")
                .toString();
    }

    @Override
    protected void initEvent() {
        // Each toggle updates the flag, relabels the box and persists the choice at once, so it
        // survives even if nothing is published.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isSmsCheck = isChecked;
                cbSmsSend.setText(isSmsCheck? "发送短信提醒" : "不发送短信提醒");

                SendSmsLogic.storeFeedBackSendSms(mPreferences, isChecked);
            }
        });
    }

    @OnClick(R.id.headBack)
    public void goBack(View v) {
        // Any character, including only spaces, counts as input and triggers the discard dialog.
        if (etSuggestion.getText().toString().length() > 0) {
            DialogUtil.doubleButtonDialog(this,"提示", "是否放弃本次操作", new OnDialogListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            finish();
        }

    }

    @OnClick(R.id.headRight)
    public void goFinish(View v) {
        // Nothing is sent while FastClickUtils.isFastClick() returns true.
        if (FastClickUtils.isFastClick()){
            return;
        }
        if (verifyAndSubmit()){
            syncSubmit();
        }
    }

    private void syncSubmit(){

        // Both the endpoint and the body are built from type when the button is pressed, using the
        // content just stored by verifyAndSubmit.
        request(getApiUrl(type), getJsonObject(type), new OnSyncListener() {
            @Override
            public void onSyncStart(int requestCode) {
                showLoading(getString(R.string.submit_data_start));
            }

            @Override
            public void onSyncSuccess(int requestCode, String content) {
                hideLoading();
                showToast(getString(R.string.submit_data_success), true);
                // Closing on success ends the flow; nothing in this class resets the field for a
                // second submission.
                finish();
            }

            @Override
            public void onSyncError(int requestCode) {
                hideLoading();
                // In reminder mode, a true result from AppUtils.isNetworkConnected is reported as the once-a-day reminder
                // limit. Otherwise it is reported as a network error.
                if (type == 1){
                    showToast(getString(R.string.submit_data_failure));
                }else if (AppUtils.isNetworkConnected(FeedBackAct.this)){
                    showToast("每天只能催交一次作业哦");
                }else{
                    showToast("网络异常");
                }
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    private String getApiUrl(int type){
        // Only types 1 and 2 reach this point, because other values finish the screen in
        // processLogic; 2 maps to AddHomeWorkReminded.
        return type == 1 ? "SendSuggest" : "AddHomeWorkReminded";
    }

    /**
     * The two modes send different key sets: the suggestion carries the sender's school, mail
     * number, phone, id and name with the text as desc; the reminder carries user, class, work id,
     * text and the SMS flag.
     */
    private JSONObject getJsonObject(int type){
        JSONObject j = new JSONObject();
        if (type == 1){
            j.put("school", schoolCode);
            j.put("mailnum", mailNum);
            j.put("phone", userTel);
            j.put("user", userCode);
            j.put("truename", trueName);
            j.put("desc", content);
        }else{
            j.put("userid",userCode);
            j.put("content",content);
            j.put("classcode",classCode);
            j.put("issendsms",this.isSmsCheck?"1":"0");
            j.put("workid",missionId);
        }
        return j;
    }

    private boolean verifyAndSubmit() {
        boolean flag = false;
        // The text is stored exactly as typed, with no trimming, and that stored value is what
        // gets sent.
        content = etSuggestion.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入反馈内容！");
        } else if (content.length() > 1024) {
            showToast("输入内容超出最大限制[1024个字符]！");
        } else {
            // 标记可以提交
            flag = true;
        }

        return flag;
    }

    private void onFocusChange(final boolean hasFocus, final EditText et) {
        // After a 500 ms delay it toggles the soft keyboard when hasFocus is true, and otherwise
        // hides it for et's window.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    @Override
    protected void setRoleSkin(SkinType skienRole, SkinResources skin) {
        // Only the child role gets a themed header; errors while applying it are printed, and the
        // screen keeps its current look.
        switch (skienRole) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skienRole, skin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // The base defaults are applied first, then the header back button and bar are reset.
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

}
