/*
 * Lets a user fill in and publish a leave request, either for students picked in teacher mode or
 * for the logged-in account otherwise. injectDependencies calls startRecognition, which reads the
 * launch extras and the account, and initView then uses isFromTeacher to set up the screen. Time
 * pickers, radio groups, the SMS switch and the student-selection result write into fields such as
 * startDateTime, endDateTime, dinner, contact, smsRemind and studentCodes. submit checks those
 * fields and hands them to LeaveSubmitPresenter. The presenter answers through clearInput,
 * onPublishSuccess or onSendFailure; on success the screen either posts an RxBus code chosen from
 * the from extra or returns RESULT_OK to its caller.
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
import android.widget.RadioGroup;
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
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract2;
import com.elbevik.app.sst.leave.presenter.LeaveSubmitPresenter;

import java.util.Date;
import java.util.List;

/**
 * 发布代请假、请假
 */

public class LeaveManageReplaceAct extends BaseIflytekActivity implements LeaveManageContract2.LeaveSubmitView {

    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R2.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R2.id.layout_select_student)
    RelativeLayout layoutSelectStudent;
    @BindView(R2.id.tv_student)
    TextView tvStudent;
    @BindView(R2.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R2.id.tv_start_period)
    TextView tvStartPeriod;
    @BindView(R2.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R2.id.tv_end_period)
    TextView tvEndPeriod;
    @BindView(R2.id.et_day)
    EditText etDay;
    @BindView(R2.id.et_lesson)
    EditText etLesson;
    @BindView(R2.id.rg_dinner)
    RadioGroup rgDinner;
    @BindView(R2.id.rg_contact)
    RadioGroup rgContact;
    @BindView(R2.id.et_reason)
    EditText etReason;
    @BindView(R2.id.layout_sms_remind)
    RelativeLayout layoutSmsRemind;
    @BindView(R2.id.sb_sms_remind)
    SwitchButton sbSmsRemind;

    /**
     * Loaded once in startRecognition; it supplies the school code in both modes, the student
     * identity in self mode, and the submitter name and id in teacher mode.
     */
    private Account account;
    /**
     * Read from the intent with a default of true, so a launch without the extra behaves as
     * teacher mode; it decides the title, the student row, which submit argument set is used and
     * how success is reported.
     */
    private boolean isFromTeacher;
    /**
     * Put into the intent by start only in teacher mode; onPublishSuccess matches it by substring.
     */
    private String from;

    /**
     * Sent as the strings "1" or "0"; both start at "1" and change only when a radio group reports
     * one of its two known buttons.
     */
    private String dinner = "1";
    private String contact = "1";
    /**
     * Pipe-separated and in the same order, for example students A (code 11) and B (code 12) give
     * codes "11|12" and names "A|B"; both stay null until a selection with at least one person
     * comes back.
     */
    private String studentNames;
    private String studentCodes;
    /**
     * Strings in "yyyy-MM-dd HH:mm:ss" form that submit compares and sends; initView sets both to
     * the current time.
     */
    private String startDateTime;
    private String endDateTime;
    /**
     * Set from the last person in the selection loop, so with several students only one class is
     * sent.
     */
    private String classCode;
    private String className;
    /**
     * Numeric 0/1 copy of the SMS switch, written only by its listener.
     */
    private int smsRemind = 0;

    /**
     * The dates each picker opens on; they change only when a pick is accepted.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return startRecognition();
    }

    /**
     * Teacher mode passes from and starts normally; otherwise the screen starts for a result with
     * request code 80, and from stays absent, so the caller learns of a publish through RESULT_OK.
     */
    public static void start(Activity context, boolean isFromTeacher, String from) {
        Intent intent = new Intent(context, LeaveManageReplaceAct.class);
        intent.putExtra("isFromTeacher", isFromTeacher);
        if (isFromTeacher) {
            intent.putExtra("from", from);
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, 80);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_manage_replace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(isFromTeacher ? getString(R.string.leave_replace) : getString(R.string.leave));
        layoutSelectStudent.setVisibility(isFromTeacher ? View.VISIBLE : View.GONE);

        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_publish_text));

        // Both date labels and both periods show today and the current hour, so start and end
        // begin equal and the order check in submit passes until a picker changes them.
        String nowTime = DateUtils.formatNow("yyyy年MM月dd日");
        tvStartTime.setText(CommonHelper.formatDateSpan(nowTime, 16, 12, false, false));
        tvEndTime.setText(CommonHelper.formatDateSpan(nowTime, 16, 12, false, false));
        // The hour comes from reparsing the formatted current time; if parsing returns null, the
        // period labels keep their layout text.
        Date nowDate = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        if (nowDate != null) {
            int hour = nowDate.getHours();
            tvStartPeriod.setText(DateUtils.getPeriod(hour));
            tvEndPeriod.setText(DateUtils.getPeriod(hour));
        }

        startDateTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        endDateTime= DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        // Input is capped at 200 characters here, and submit rejects anything longer with its own
        // check.
        CommonHelper.limitTextLength(this,etReason,200);
        // The switch is hidden when AccountCache2 reports the flag closed, and its checked state
        // is restored from AppPrefs.
        sbSmsRemind.setVisibility(AccountCache2.isQingJiaDxClosed(mAppContext) ? View.GONE : View.VISIBLE);
        sbSmsRemind.setChecked(AppPrefs.isLeaveManagePublishSms(mAppContext));
    }

    @Override
    protected void onRecognized(String message) {
        insertText(etReason, message);
    }

    @OnClick({R2.id.ib_head_back, R2.id.tv_start_time, R2.id.tv_end_time, R2.id.btn_head_right, R2.id.layout_select_student, R2.id.iv_micro})
    public void onClick(View view) {
        // FastClickUtils drops rapid repeat clicks before any branch runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            this.finish();

        } else if (id == R.id.tv_start_time) {
            // Opens on startDate within 1970-01-01 to 2100-12-31, with the first four of the six
            // picker flags enabled.
            DialogHelper.showTimePicker(this, getString(R.string.start_time), true, true,
                    new boolean[]{true, true, true, true, false, false}, startDate,
                    1970, 1, 1, 2100, 12, 31,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The start is stored without comparing it to the end; a start later
                            // than the end is caught only in submit, which shows leave_fill_time.
                            startDate = date;
                            startDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                            tvStartPeriod.setText(DateUtils.getPeriod(date.getHours()));
                            tvStartTime.setText(CommonHelper.formatDateSpan(DateUtils.format(date, "yyyy年MM月dd日"), 16, 12, false, false));
                        }
                    });
        } else if (id == R.id.tv_end_time) {
            DialogHelper.showTimePicker(this, getString(R.string.end_time), true, true,
                    new boolean[]{true, true, true, true, false, false}, endDate,
                    1970, 1, 1, 2100, 12, 31,
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A rejected end time is not stored, so endDateTime keeps the end
                            // the labels show.
                            String pickedText = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                            // A positive result means the stored start is later than the picked
                            // end; an equal time is accepted.
                            if (DateUtils.compare(startDateTime,pickedText)>0){
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
                            }else{
                                endDate = date;
                                endDateTime = pickedText;
                                tvEndPeriod.setText(DateUtils.getPeriod(date.getHours()));
                                tvEndTime.setText(CommonHelper.formatDateSpan(DateUtils.format(date, "yyyy年MM月dd日"), 16, 12, false, false));
                            }
                        }
                    });
        } else if (id == R.id.btn_head_right) {
            submit();
        } else if (id == R.id.layout_select_student) {
            //选择学生
            SelectClassAct.start(this, true, true, getString(R.string.select_leave_student), "\u5168\u90e8\u5b66\u751f", studentCodes, null, 2);
        } else if (id == R.id.iv_micro) {
            // The reason field takes focus before the microphone permission is retried;
            // onRecognized writes into that field.
            etReason.requestFocus();
            retryMicrophonePermission();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only the two known button ids change dinner; any other checked id leaves it as it was.
        rgDinner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_dinner) {
                    dinner = "1";
                } else if (checkedId == R.id.rb_no_dinner) {
                    dinner = "0";
                }
            }
        });
        rgContact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_contact) {
                    contact = "1";
                } else if (checkedId == R.id.rb_no_contact) {
                    contact = "0";
                }
            }
        });
        sbSmsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    smsRemind = 1;
                } else {
                    smsRemind = 0;
                }
                // The choice is also saved to AppPrefs, so the next initView restores it.
                AppPrefs.setLeaveManagePublishSms(mAppContext,isCheck);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and a null intent are ignored, so the previous selection stays.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:
                    List<SingleClassPersonal> selectDatas = (List<SingleClassPersonal>) data.getSerializableExtra("extra.chooseDatas");
                    // A missing or empty list leaves studentNames and studentCodes as they were,
                    // and tvStudent is shown again from the older names.
                    if (null != selectDatas && selectDatas.size() > 0) {
                        StringBuilder codeSb = new StringBuilder();
                        StringBuilder nameSb = new StringBuilder();
                        for (int i = 0; i < selectDatas.size(); i++) {
                            SingleClassPersonal person = selectDatas.get(i);
                            codeSb.append(person.getUserCode());
                            nameSb.append(person.getTrueName());
                            // A separator goes only between entries, so one student gives a code
                            // with no pipe.
                            if (i < (selectDatas.size() - 1)) {
                                codeSb.append("|");
                                nameSb.append("|");
                            }
                            classCode = person.getClassCode();
                            className = person.getClassName();
                        }
                        studentNames = nameSb.toString();
                        studentCodes = codeSb.toString();

                    }
                    if (studentNames != null) {
                        // Pipes become commas for display, for example "A|B" shows as "A,B".
                        tvStudent.setText(studentNames.replace("" + "|", ","));
                    }
                    break;
            }
        }
    }


    @Override
    public void clearInput() {
        // The presenter calls this before sending; it shows a loading message and clears no
        // fields.
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onPublishSuccess() {
        showToast(getString(R.string.send_data_success), true);
        // In teacher mode the code is 19, 18 or 20 when from contains Apply, Audit or
        // StudentNotice, checked in that order; if none matches, nothing is posted, but the screen
        // still finishes.
        if (isFromTeacher) {
            if (from.contains("Apply")) {
                RxBus.getInstance().postWithCode(19, true);
            } else if (from.contains("Audit")) {
                RxBus.getInstance().postWithCode(18, true);
            } else if (from.contains("StudentNotice")) {
                RxBus.getInstance().postWithCode(20, true);
            }
            finish();
        } else {
            // Self mode returns RESULT_OK to the activity that started this one with request code
            // 80.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onSendFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    public LeaveSubmitPresenter startRecognition() {
        // The from extra is read even when absent, in which case it is null.
        isFromTeacher = getIntent().getBooleanExtra("isFromTeacher", true);
        from = getIntent().getStringExtra("from");
        account = AccountCache.loadAccount(mAppContext);
        return new LeaveSubmitPresenter(this);
    }

    /**
     * Checks run in this order: network, time order, reason length, student selection (teacher
     * mode only), then day and lesson present. The first failure shows a toast and stops; an empty
     * day or lesson shows the same leave_fill_time message as a bad time order.
     */
    private void submit() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }
        // The stored text timestamps are compared, not the Date fields, so this matches what the
        // pickers accepted.
        if (DateUtils.compare(startDateTime, endDateTime) > 0) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
            return;
        }
        String reason = etReason.getText().toString();
        String day = etDay.getText().toString();
        String lesson = etLesson.getText().toString();
        String img = "";
        if (reason.length() > 200) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else if (isFromTeacher && StringUtils.isEmpty(studentCodes)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_replace_select_student));
        } else if (StringUtils.isEmpty(day) || StringUtils.isEmpty(lesson)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
        } else {
            AppUtils.hideSoftInput(this,etReason);
            // Teacher mode sends the selected codes, names and last class, with the account as
            // submitter. Self mode sends the account's own id, class and name as the student, and
            // empty submitter fields.
            if (isFromTeacher) {
                ((LeaveSubmitPresenter) getPresenter()).submitLeave(account.getSchoolCode(), studentCodes, classCode, className, etReason.getText().toString(), studentNames, dinner,
                        contact, startDateTime, endDateTime, day, lesson, img, account.getTrueName(), account.getUserId(), smsRemind);
            } else {
                ((LeaveSubmitPresenter) getPresenter()).submitLeave(account.getSchoolCode(), account.getUserId(), account.getClassCode(), account.getClassName(), etReason.getText().toString(),
                        account.getTrueName(), dinner, contact, startDateTime, endDateTime, day, lesson, img, "", "", smsRemind);
            }
        }
    }

}
