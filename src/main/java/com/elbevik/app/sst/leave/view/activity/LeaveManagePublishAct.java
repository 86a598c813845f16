/*
 * Runs the screen for filing a new leave request. The user sets start and end times with pickers,
 * types days and hours, picks a leave type on a separate screen, enters a reason by typing or
 * through speech recognition, and toggles an SMS reminder. initView seeds both times to now.
 * onClick routes taps, and publish validates the input before handing every field to
 * LeaveSubmitPresenter. The presenter answers through clearInput, onPublishSuccess or
 * onSendFailure. On success the screen posts an RxBus code chosen by the "from" extra passed to
 * start, then closes.
 */
package com.elbevik.app.sst.leave.view.activity;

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
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.leave.model.LeaveManageSelectType;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract2;
import com.elbevik.app.sst.leave.presenter.LeaveSubmitPresenter;

import java.util.Date;

/**
 * 请假管理——新增请假
 */
public class LeaveManagePublishAct extends BaseIflytekActivity implements LeaveManageContract2.LeaveSubmitView {

    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R2.id.layout_root)
    LinearLayout layoutRoot;

    @BindView(R2.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R2.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R2.id.et_day)
    EditText etDay;
    @BindView(R2.id.et_hour)
    EditText etHour;

    @BindView(R2.id.layout_leave_type)
    RelativeLayout layoutLeaveType;
    @BindView(R2.id.tv_leave_type)
    TextView tvLeaveType;

    @BindView(R2.id.et_reason)
    EditText etReason;
    @BindView(R2.id.layout_sms_remind)
    RelativeLayout layoutSmsRemind;
    @BindView(R2.id.sb_sms_remind)
    SwitchButton sbSmsRemind;

    private Account account;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" start text; this string, not startDate, is what gets compared and
     * submitted.
     */
    private String startTimeText;
    private String endTimeText;
    private String fromType;
    /**
     * 1 when the SMS reminder switch is on, 0 when off; sent as-is to submitLeave.
     */
    private int smsRemindFlag = 1;

    /**
     * Used only as the initial selection when a picker opens; updated on each accepted pick.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    /**
     * Stays null until onActivityResult returns a type; publish reads it only after the type label
     * has lost its placeholder text.
     */
    private LeaveManageSelectType selectedLeaveType;
    /**
     * 来源参数：Apply、Audit、StudentNotice
     */
    public static void start(Activity act, String fromType) {
        // The source tag travels under the key "from"; initView reads it back and onPublishSuccess
        // uses it to choose the RxBus code.
        Intent intent = new Intent(act, LeaveManagePublishAct.class);
        intent.putExtra("from", fromType);
        act.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The presenter is built by startRecognition, which only constructs a LeaveSubmitPresenter
        // bound to this view.
        return startRecognition();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_manage_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        fromType = getIntent().getStringExtra("from");
        tvHeadTitle.setText(getString(R.string.leave_vacate_publish_title));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_publish_text));

        // The labels show an hour-level Chinese date, while startTimeText and endTimeText keep the
        // full pattern used by DateUtils.compare and by submission. Both start equal to the
        // current time.
        String dateTxt = DateUtils.formatNow("yyyy年MM月dd日HH点");
        tvStartTime.setText(CommonHelper.formatDateSpan(dateTxt, 16, 12, false, false));
        tvEndTime.setText(CommonHelper.formatDateSpan(dateTxt, 16, 12, false, false));
        startTimeText = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        endTimeText = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        // Loaded once here and passed unchanged to submitLeave.
        account = AccountCache.loadAccount(mAppContext);
        // Caps the reason at 200 characters while typing; publish checks the same limit again.
        CommonHelper.limitTextLength(LeaveManagePublishAct.this, etReason, 200);

        // The switch is hidden when AccountCache2 reports this feature closed. Its saved checked
        // state is still loaded below, so smsRemindFlag follows the preference even when hidden.
        sbSmsRemind.setVisibility(AccountCache2.isQingJiaDxClosed(mAppContext) ? View.GONE : View.VISIBLE);
        sbSmsRemind.setChecked(AppPrefs.isLeaveManagePublishSms(mAppContext));
        // The flag is read from the switch directly rather than through the change listener, which
        // is only registered in initEvent.
        smsRemindFlag = sbSmsRemind.isChecked() ? 1 : 0;
    }

    @Override
    protected void onRecognized(String data) {
        // Text returned by speech recognition is inserted into the reason field.
        insertText(etReason, data);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Besides updating the flag, each toggle is saved to AppPrefs, so the next publish screen
        // opens with the same setting.
        sbSmsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsRemindFlag = 1;
                } else {
                    smsRemindFlag = 0;
                }
                AppPrefs.setLeaveManagePublishSms(mAppContext, isChecked);
            }
        });
    }

    @OnClick({R2.id.btn_head_right, R2.id.tv_start_time, R2.id.tv_end_time, R2.id.layout_leave_type, R2.id.ib_head_back, R2.id.iv_micro})
    public void onClick(View v) {
        // A second tap in quick succession is ignored entirely.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        // The keyboard is hidden before any picker, screen change or submit.
        AppUtils.hideSoftInput(this, v);

        int viewId = v.getId();
        if (viewId == R.id.ib_head_back) {
            finish();

        } else if (viewId == R.id.tv_start_time) {
            DialogHelper.showTimePicker(this, getString(R.string.start_time),
                    true, true,
                    new boolean[]{true, true, true, true, false, false},
                    startDate, 1970, 1,
                    1, 2100, 12, 31,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A start pick is accepted without comparing it to the end time. For
                            // example, start 12:00 against end 10:00 is kept here and rejected
                            // later in publish.
                            startDate = date;
                            startTimeText = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                            tvStartTime.setText(CommonHelper.formatDateSpan(DateUtils.format(date,
                                    "yyyy年MM月dd日HH点"), 16, 12, false, false));
                        }
                    });

        } else if (viewId == R.id.tv_end_time) {
            DialogHelper.showTimePicker(this, getString(R.string.end_time),
                    true, true,
                    new boolean[]{true, true, true, true, false, false},
                    endDate, 1970, 1,
                    1, 2100, 12, 31,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String pickedText = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                            // A result above 0 means start is later than the picked end. For
                            // example, start 10:00 and a pick of 09:00 is rejected, leaving
                            // endDate and endTimeText unchanged.
                            if (DateUtils.compare(startTimeText, pickedText) > 0) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
                                return;
                            }
                            endDate = date;
                            endTimeText = pickedText;
                            tvEndTime.setText(CommonHelper.formatDateSpan(DateUtils.format(date,
                                    "yyyy年MM月dd日HH点"), 16, 12, false, false));
                        }
                    });

        } else if (viewId == R.id.layout_leave_type) {
            // The current selection is passed under "selectType". Request code 38 must match the
            // check in onActivityResult.
            Intent intent = new Intent(LeaveManagePublishAct.this, LeaveManageSelectTypeAct.class);
            intent.putExtra("selectType", selectedLeaveType);
            startActivityForResult(intent, 38);

        } else if (viewId == R.id.btn_head_right) {
            publish();

        } else if (viewId == R.id.iv_micro) {
            // Focuses the reason field before the microphone permission and recognition flow,
            // which ends in onRecognized.
            etReason.requestFocus();
            retryMicrophonePermission();
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // Checks run in order: network, time order, reason length, leave type, days and hours. The
        // first failure shows a toast and nothing is sent.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }

        // 开始时间不能晚于结束时间
        if (DateUtils.compare(startTimeText, endTimeText) > 0) {
            // Only a strictly later start is rejected, so equal start and end times pass.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_start_cant_greater_end_time));
            return;
        }

        String leaveContent = etReason.getText().toString();
        String days = etDay.getText().toString();
        String hours = etHour.getText().toString();

        // Same 200-character limit as the input filter set in initView.
        if (leaveContent.length() > 200) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        } else if (tvLeaveType.getText().toString().contains("请选择")) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_manage_select_type));
            return;
        } else if (StringUtils.isEmpty(days) || StringUtils.isEmpty(hours)) {
            // No return is needed because submitting happens only in the final else.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));

        } else {
            // Hours above 24 are refused, while 24 itself passes; days are not range-checked.
            if (Integer.parseInt(hours) > 24) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
                return;
            }

            // Days and hours go out as entered. The type is sent as selectedLeaveType's value, and
            // the SMS flag as 1 or 0.
            AppUtils.hideSoftInput(this, etReason);

            ((LeaveSubmitPresenter) getPresenter()).submitLeave(account, leaveContent, startTimeText, endTimeText, days, hours, selectedLeaveType.getTypeValue(), smsRemindFlag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the previous selection and label unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 38) {
                // Setting the label to the type name is what lets publish's placeholder check
                // pass.
                selectedLeaveType = (LeaveManageSelectType) data.getSerializableExtra("selectType");
                tvLeaveType.setText(selectedLeaveType.getTypeName());
            }
        }
    }

    public LeaveSubmitPresenter startRecognition() {
        // Binds the presenter to this activity as its LeaveSubmitView.
        return new LeaveSubmitPresenter(LeaveManagePublishAct.this);
    }

    @Override
    public void clearInput() {
        // Despite its name, this only shows a loading dialog with the send-start text; no input is
        // cleared.
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onPublishSuccess() {
        // "Apply" maps to code 19, "Audit" to 18 and "StudentNotice" to 20. Any other or null
        // source posts nothing, but the toast and finish still happen.
        if ("Apply".equals(fromType)) {
            RxBus.getInstance().postWithCode(19, true);

        } else if ("Audit".equals(fromType)) {
            RxBus.getInstance().postWithCode(18, true);

        } else if ("StudentNotice".equals(fromType)) {
            RxBus.getInstance().postWithCode(20, true);
        }
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void onSendFailure() {
        // Only a toast is shown; the screen stays open with all input kept for a retry.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }
}
