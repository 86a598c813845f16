/*
 * Lets a user write a leave reason, choose whether it is a pre-request, pick start and end times
 * and submit the leave. initView fills the account fields from AccountCache, sets the start time
 * to now and restores the saved SMS choice. The pickers and toggles then update the shared fields
 * startTimeText, endTimeText, ycFlag and smsEnabled. The publish button checks these fields in
 * order and passes them to the presenter's requestDelete, and the presenter reports back through
 * clearInput, onPublishSuccess or onSendFailure. Recognized speech goes into the reason field, and
 * both back paths go through an exit confirmation dialog.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.leave.presenter.LeaveDeleteContract;
import com.elbevik.app.sst.leave.presenter.LeaveDeletePresenter;

import java.util.Date;

/**
 * 请假-发布
 */

public class LeavePublishAct extends BaseIflytekActivity<LeaveDeletePresenter> implements LeaveDeleteContract.LeaveDeleteView {

    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;// 主标题
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;// 返回按钮
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.editText)
    EditText editText;// 请假原因
    @BindView(R.id.tvYc)
    TextView tvYc;// 预请
    @BindView(R.id.tvNoYc)
    TextView tvNoYc;// 非预请

    @BindView(R.id.tvStartDate)
    TextView tvStartDate;// 开始时间日期

    @BindView(R.id.tvStartTime)
    TextView tvStartTime;// 开始时间时分

    @BindView(R.id.tvEndDate)
    TextView tvEndDate;// 结束时间日期

    @BindView(R.id.tvEndTime)
    TextView tvEndTime;// 结束时间时分

    @BindView(R.id.startTimeLinearLayout)
    LinearLayout startTimeLinearLayout;// 开始时间选择

    @BindView(R.id.endTimeLinearLayout)
    LinearLayout endTimeLinearLayout;// 结束时间选择

    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;// 短信

    @BindView(R.id.layout_sms)
    RelativeLayout layoutSms;

    @BindView(R.id.layout_sync)
    RelativeLayout layoutSync;

    @BindView(R.id.viewSquare)
    View viewSquare;

    @BindView(R.id.layout_send_user)
    RelativeLayout layoutSendUser;

    /**
     * The account fields are read once in initView and sent unchanged with the publish request.
     */
    private String accountId;
    private String organId;
    private String schoolId;
    private String gradeId;
    private String classId;
    /**
     * Sent as-is in the request; only the two pre-request toggle clicks change it.
     */
    private String ycFlag = "0"; // 预请标志（0否，1是）
    /**
     * startTimeText starts as the current time, but endTimeText stays null until the end picker is
     * used, which the publish check relies on. Both use the yyyy-MM-dd HH:mm pattern.
     */
    private String startTimeText, endTimeText;
    /**
     * Taken from the checkbox label, not from its checked state, and saved in AppPrefs on every
     * toggle.
     */
    private boolean smsEnabled;//短信发送开关
    /**
     * When true, the SMS row is hidden and the request always sends "0" for SMS, whatever
     * smsEnabled holds.
     */
    private boolean smsHidden; //短信发送隐藏

    /**
     * Starting selections shown by the pickers; each is replaced by the date the user last picked.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    @Override
    public LeaveDeletePresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, LeavePublishAct.class);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // organId, gradeId and classId are filled from getTrueName, getClassCode and getClassName,
        // and the request receives them under these field names.
        accountId = AccountCache.getUserId(mAppContext);
        organId = AccountCache.getTrueName(mAppContext);
        gradeId = AccountCache.getClassCode(mAppContext);
        classId = AccountCache.getClassName(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        smsHidden = AccountCache2.isLeaveClosed(mAppContext);

        tvHeadTitle.setText(getString(R.string.leave_vacate_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The start defaults to now, so publishing without opening the start picker uses the
        // moment the screen was opened.
        tvStartTime.setText(DateUtils.formatNow("HH:mm"));
        tvStartDate.setText(DateUtils.formatNow("yyyy-MM-dd"));

        startTimeText = DateUtils.formatNow("yyyy-MM-dd HH:mm");

        // The send-user, sync and square views are always hidden here; only the SMS row depends on
        // smsHidden.
        layoutSendUser.setVisibility(View.GONE);
        layoutSync.setVisibility(View.GONE);
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        viewSquare.setVisibility(View.GONE);

        // Restores the last saved SMS choice so the checkbox and its label start out matching it.
        smsEnabled = AppPrefs.isVacatePublishSms(mAppContext);
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));
    }

    @Override
    protected void onRecognized(String text) {
        // Recognized speech is inserted into the reason field.
        insertText(editText, text);
    }

    @Override
    protected void initEvent() {
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label decides the value: a click swaps it between the send and no-send
                // strings, and smsEnabled is then true exactly when the new label lacks the
                // character 不.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                smsEnabled = !cbSmsSend.getText().toString().contains("不");
                // Saved at once so the next visit to this screen starts with the same choice.
                AppPrefs.setVacatePublishSms(mAppContext, smsEnabled);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tvYc, R.id.tvNoYc, R.id.startTimeLinearLayout, R.id.endTimeLinearLayout, R.id.iv_micro})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right://发布
                // The checks run in this order, and only the first failing one shows a toast:
                // network, empty reason, unset end time, start after end, reason over 200
                // characters.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_vacate_fill_reason));
                } else if (StringUtils.isEmpty(endTimeText)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.select_endtime));
                } else if (DateUtils.compare(startTimeText, endTimeText) > 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
                } else if (editText.getText().toString().length() > 200) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                } else {
                    AppUtils.hideSoftInput(this, editText);
                    // The two empty strings fill positional arguments this screen does not set.
                    // The last argument is "1" only when SMS is both enabled and not hidden;
                    // enabled but hidden gives "0".
                    getPresenter().requestDelete(schoolId, accountId, organId, gradeId, classId,
                            editText.getText().toString(), ycFlag, startTimeText, endTimeText, "", "",
                            (smsEnabled && !smsHidden) ? "1" : "0");
                }
                break;
            case R.id.tvYc://预请
                // Selecting pre-request swaps the text colors and backgrounds so the chosen half
                // is highlighted; the tvNoYc case does the reverse and sets the flag back to "0".
                ycFlag = "1";
                tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
                tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
                tvYc.setBackgroundResource(R.drawable.leave_pre_left);
                tvNoYc.setBackgroundResource(R.drawable.leave_nor_right);
                break;
            case R.id.tvNoYc://非预请

                ycFlag = "0";
                tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
                tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
                tvYc.setBackgroundResource(R.drawable.leave_nor_left);
                tvNoYc.setBackgroundResource(R.drawable.leave_pre_right);
                break;
            case R.id.startTimeLinearLayout:
                AppUtils.hideSoftInput(this, startTimeLinearLayout);
                // The picker is limited to January 1 of last year through December 31 of next
                // year; the flag array turns on its first five fields and turns off the sixth.
                DialogHelper.showTimePicker(this, getString(R.string.start_time), true, false, new boolean[]{true, true, true, true, true, false},
                        startDate, DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startDate = date;
                                // The formatted text is split at its first space: the yyyy-MM-dd
                                // part before it goes to the date label, and the HH:mm rest goes
                                // to the time label.
                                startTimeText = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                tvStartDate.setText(startTimeText.substring(0, startTimeText.indexOf(" ")));
                                tvStartTime.setText(startTimeText.substring(startTimeText.indexOf(" ") + 1, startTimeText.length()));
                            }
                        });
                break;
            case R.id.endTimeLinearLayout:

                AppUtils.hideSoftInput(this, endTimeLinearLayout);
                DialogHelper.showTimePicker(this, getString(R.string.end_time), true, false, new boolean[]{true, true, true, true, true, false},
                        endDate, DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endDate = date;
                                // Because the end fields start without a value, picking an end
                                // time makes the date label visible and enlarges the time text.
                                tvEndTime.setTextSize(34);
                                tvEndDate.setVisibility(View.VISIBLE);
                                // Setting endTimeText here is what lets the publish check for an
                                // unset end time pass.
                                endTimeText = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                tvEndDate.setText(endTimeText.substring(0, endTimeText.indexOf(" ")));
                                tvEndTime.setText(endTimeText.substring(endTimeText.indexOf(" ") + 1, endTimeText.length()));
                            }
                        });
                break;
            case R.id.iv_micro:// 录音
                // Focuses the reason field before retrying the microphone permission, because
                // recognized text is inserted into this field.
                editText.requestFocus();
                retryMicrophonePermission();
                break;
        }
    }

    /************************************** 事件通知 *********************************/

    public LeaveDeletePresenter createPresenter() {
        return new LeaveDeletePresenter(this);
    }

    @Override
    public void clearInput() {
        // Called by the presenter; here it only shows the sending indicator and does not clear the
        // form.
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onPublishSuccess() {
        // Posts event code 21 with true on RxBus before finishing, for any subscriber to that
        // code.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void onSendFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /************************************** 退出确认 *********************************/

    @Override
    public void onBackPressed() {
        // System back goes through the same confirmation as the header back button, so both back
        // paths ask before leaving.
        confirmExit();
    }

    private void confirmExit() {
        AppUtils.hideSoftInput(LeavePublishAct.this, editText);
        View headView = DialogView.newInstance().getHeaderView(LeavePublishAct.this, false,
                getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(LeavePublishAct.this,
                getString(R.string.cancel_edit), false);
        View footView = DialogView.newInstance().getFooterView(LeavePublishAct.this, false, false,
                getString(R.string.cancel), getString(R.string.sure), "");
        // Cancel only closes the dialog; confirm closes it and finishes the activity, discarding
        // the form.
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView)
                .setFooterView(footView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:// 取消
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:// 确定
                        dialog.dismiss();
                        LeavePublishAct.this.finish();
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

}
