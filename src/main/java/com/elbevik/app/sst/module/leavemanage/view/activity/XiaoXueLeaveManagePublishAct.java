/*
 * Collects a leave request (reason, start and end time, day and hour counts, leave type and SMS
 * reminder flag) and passes it to LeaveManagePresenter2.submitLeave. initView fills both times
 * with the current time, reads the "from" tag and restores the saved SMS choice. The time pickers,
 * the type picker result and the switch listener then update the fields, and attemptSubmit
 * validates them in a fixed order before submitting. Speech recognized through the microphone
 * button is inserted into the reason field. When onSubmitSuccess is called, it posts a refresh
 * event chosen from the tag and closes the screen.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract2;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveManagePresenter2;
import com.elbevik.app.sst.leave.model.LeaveManageSelectType;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;

/**
 * 教师请假发布
 *
 */
public class XiaoXueLeaveManagePublishAct extends BaseIflytekActivity implements LeaveManageContract2.LeaveManageView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.et_day)
    EditText etDay;
    @BindView(R.id.et_hour)
    EditText etHour;
    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.layout_leave_type)
    RelativeLayout layoutLeaveType;
    @BindView(R.id.layout_sms_remind)
    RelativeLayout layoutSmsRemind;
    @BindView(R.id.sb_sms_remind)
    SwitchButton sbSmsRemind;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    /**
     * Null until the type picker returns in onActivityResult; its type value is what submitLeave
     * receives.
     */
    private LeaveManageSelectType selectedLeaveType;
    /**
     * Read once in initView and passed unchanged to submitLeave.
     */
    private Account currentAccount;
    /**
     * Server format "yyyy-MM-dd HH:mm:ss"; compared as strings by DateUtil.compareDate. Both start
     * at the current time, so an untouched form passes the order check.
     */
    private String startTime, endTime;
    /**
     * Read from the "from" extra in initView. The teacher screen passes either a tab class name or
     * an empty string, and an empty string matches no branch in onSubmitSuccess, so no tab is
     * refreshed.
     */
    private String fromTag;
    /**
     * 1 when the reminder switch is on, 0 when off; set from the restored state and in the switch listener.
     */
    private int smsFlag = 1;
    /**
     * Each Date preselects its picker and changes together with its formatted string, so the
     * picker reopens on the last accepted value.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    /**
     * The tag goes into the "from" extra, which initView reads back.
     */
    public static void start(Activity activity, String fromTag) {
        Intent intent = new Intent(activity, XiaoXueLeaveManagePublishAct.class);
        // fromTag is a tab class name; onSubmitSuccess picks the refresh event by substring.
        intent.putExtra("from", fromTag);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Read here and not in onCreate, so the tag is set before any click or submit can use it.
        fromTag = getIntent().getStringExtra("from");

        tvHeadTitle.setText(getString(R.string.vacate_publish_title));
        // 添加发布字样
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_publish_text));

        // The label shows date and hour only, while startTime/endTime keep full seconds.
        String currentTime = DateUtils.formatNow("yyyy年MM月dd日HH点");
        tvStartTime.setText(AppUtil.getSpannableTextView(currentTime, 16, 12, false, false));
        tvEndTime.setText(AppUtil.getSpannableTextView(currentTime, 16, 12, false, false));
        startTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        endTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        currentAccount = AccountManager.getAccount(mAppContext);
        //初始化文本监听
        AppUtil.addTextWatcher(this, etReason, 200);
        // Hidden when SMS is disabled for the account, but smsFlag is still sent.
        sbSmsRemind.setVisibility(AccountManager.isSmsDisabled(mAppContext) ? View.GONE : View.VISIBLE);

        // Restores the last choice saved by the switch listener.
        sbSmsRemind.setChecked(AppSpUtil.getLeaveManagePublishSms(mAppContext));
        // Taken from the switch itself rather than the stored value, so the flag always matches
        // what is shown.
        smsFlag = sbSmsRemind.isChecked() ? 1 : 0;
    }

    @Override
    protected void onTextLengthChanged(int count) {

    }

    @Override
    protected void onRecognized(String text) {
        // Text from the recognizer is inserted into the reason field, the field that gets focus
        // before the microphone request.
        insertText(etReason, text);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Each change is persisted, so the next time this screen opens, initView shows the same
        // choice.
        sbSmsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsFlag = 1;
                } else {
                    smsFlag = 0;
                }
                AppSpUtil.setLeaveManagePublishSms(mAppContext, isChecked);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_leave_type, R.id.tv_end_time, R.id.tv_start_time,
            R.id.iv_micro})
    public void onClick(View view) {
        // A click that comes too soon after the last one is dropped entirely, whatever view was
        // tapped.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_micro: {
                    // Focus moves first so that recognized text lands in the reason field.
                    etReason.requestFocus();
                    requestMicrophonePermission();
                    break;
                }
                case R.id.ib_head_back: {
                    finish();
                    break;
                }
                case R.id.tv_start_time: {
                    // The start pick is not compared with the end time here. If start is set later
                    // than end, for example start at 15 o'clock and end at 10 o'clock on the same
                    // day, attemptSubmit catches it.
                    AppDialogUtil.showTimeSelectDialog(XiaoXueLeaveManagePublishAct.this,
                            getString(R.string.start_time), true, true,
                            new boolean[]{true, true, true, true, false, false}, startDate, 1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // startDate and startTime are set together from the same
                                    // picked Date, so the later comparisons and the picker's
                                    // preselection agree.
                                    startDate = date;
                                    startTime = DateUtils.format(startDate, "yyyy-MM-dd HH:mm:ss");
                                    tvStartTime.setText(AppUtil.getSpannableTextView(
                                            DateUtils.format(startDate, "yyyy年MM月dd日HH点"), 16, 12, false, false));
                                }
                            });
                    break;
                }
                case R.id.tv_end_time: {
                    // 结束日期选择
                    AppDialogUtil.showTimeSelectDialog(XiaoXueLeaveManagePublishAct.this,
                            getString(R.string.end_time), true, true,
                            new boolean[]{true, true, true, true, false, false}, endDate, 1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    // The candidate end is formatted like startTime so
                                    // DateUtils.compare can compare the two strings.
                                    String time = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                                    int flag = DateUtils.compare(startTime, time);
                                    // For a start at 14 o'clock and an end picked at 9 o'clock on
                                    // the same day, the comparison is positive: a toast appears
                                    // and the old end stays. An end equal to the start gives 0 and
                                    // is accepted.
                                    if (flag > 0) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
                                    } else {
                                        endDate = date;
                                        endTime = time;
                                        tvEndTime.setText(AppUtil.getSpannableTextView(
                                                DateUtils.format(endDate, "yyyy年MM月dd日HH点"), 16, 12, false, false));
                                    }
                                }
                            });
                    break;
                }
                case R.id.layout_leave_type: {
                    Intent intent = new Intent(XiaoXueLeaveManagePublishAct.this, XiaoXueLeaveManageSelectTypeAct.class);
                    // Passes the current choice, null before the first pick, to the type picker.
                    intent.putExtra("selectType", selectedLeaveType);
                    // 0x26 is the request code checked in onActivityResult.
                    startActivityForResult(intent, 0x26);
                    break;
                }
                case R.id.btn_head_right: {
                    // All validation and the presenter call happen in attemptSubmit; a failed
                    // check only shows a toast and keeps the form.
                    attemptSubmit();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 提交之前 1、请假原因 2、请假时间
     */
    private void attemptSubmit() {

        // Check order is network, time order, reason length, type, day/hour present, then hour.
        // Only the first failure is shown.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }

        // 开始时间不能大于结束时间
        int flag = DateUtils.compare(startTime, endTime);
        if (flag > 0) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_start_cant_greater_end_time));
            return;
        }

        String reason = etReason.getText().toString();
        // Day and hour are read as raw text and sent to the presenter as strings.
        String day = etDay.getText().toString();
        String hour = etHour.getText().toString();

        // 200 matches the limit given to the text watcher in initView.
        if (reason.length() > 200) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }
        // An unchosen type is detected by the placeholder text. This keeps selectedLeaveType
        // non-null by the time of the submit call.
        if (tvLeaveType.getText().toString().contains("请选择")) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_manage_select_type));
            return;
        }

        // Both fields must be non-empty; a value such as "0" passes this check.
        if (StringUtils.isEmpty(day) || StringUtils.isEmpty(hour)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
            return;
        }

        // 小时数不能超过24
        if (Integer.parseInt(hour) > 24) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
            return;
        }


        // The keyboard is closed before the request starts. The cast works because
        // injectDependencies supplies a LeaveManagePresenter2.
        AppUtils.hideSoftInput(this, etReason);
        ((LeaveManagePresenter2) getPresenter()).submitLeave(currentAccount, reason, startTime, endTime, day, hour, selectedLeaveType.getTypeValue(), smsFlag);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The type picker sends the chosen type back under the same "selectType" key it was given.
        super.onActivityResult(requestCode, resultCode, data);
        // 0x26 is the leave type picker request.
        if (resultCode == RESULT_OK && data != null && requestCode == 0x26) {
            // The label is overwritten with the type name, which removes the placeholder text that
            // attemptSubmit checks for.
            selectedLeaveType = (LeaveManageSelectType) data.getSerializableExtra("selectType");
            tvLeaveType.setText(selectedLeaveType.getTypeName());
        }
    }

    @Override
    public void showSubmitLoading() {
        // Part of the view contract; it shows a loading message while the submit request runs.
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onSubmitSuccess() {
        // 19, 18 and 20 must match the codes registered in XiaoXueLeaveManageFragmentTeacherAct. A
        // tag matching none of them posts nothing, but the toast and finish still happen.
        if (fromTag.contains("Apply")) {
            RxBus.getInstance().post(19, true);
        } else if(fromTag.contains("Audit")) {
            RxBus.getInstance().post(18, true);
        } else if(fromTag.contains("StudentNotice")) {
            RxBus.getInstance().post(20, true);
        }
        // The toast and finish happen whether or not an event was posted.
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void initRecognizer() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The presenter comes from setRecognizerParameters, which builds a new
        // LeaveManagePresenter2 bound to this activity as its view.
        return setRecognizerParameters();
    }

    public LeaveManagePresenter2 setRecognizerParameters() {
        return new LeaveManagePresenter2(this);
    }
}
