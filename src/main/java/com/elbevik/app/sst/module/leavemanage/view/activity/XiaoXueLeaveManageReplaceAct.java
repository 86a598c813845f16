/*
 * Runs the form for submitting a leave request, either by a teacher for picked students or for the
 * account's own user, depending on the isFromTeacher extra. createPresenter reads the launch
 * extras and the account, and initView seeds today's dates and the SMS switch. onClick, initEvent
 * and onActivityResult then fill the form state: times, dinner, contact, SMS flag and selected
 * students. submitLeave validates that state and hands it to LeaveManagePresenter2.publishLeave.
 * The presenter reports back through onSendStart, onSendSuccess and onSendFailure; on success the
 * screen either posts an RxBus event and closes (teacher flow) or returns RESULT_OK to its caller.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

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
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract2;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveManagePresenter2;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;
import java.util.List;

public class XiaoXueLeaveManageReplaceAct extends BaseIflytekActivity
    implements LeaveManageContract2.LeaveManageView {

    /**
     * The presenter comes from createPresenter, which also fills fromTeacher, from and account as
     * a side effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.layout_select_student)
    RelativeLayout layoutSelectStudent;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_period)
    TextView tvStartPeriod;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_period)
    TextView tvEndPeriod;
    @BindView(R.id.et_day)
    EditText etDay;
    @BindView(R.id.et_lesson)
    EditText etLesson;
    @BindView(R.id.rg_dinner)
    RadioGroup rgDinner;

    @BindView(R.id.rg_contact)
    RadioGroup rgContact;

    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.layout_sms_remind)
    RelativeLayout layoutSmsRemind;
    @BindView(R.id.sb_sms_remind)
    SwitchButton sbSmsRemind;

    private Account account;
    /**
     * classCode, className, studentCodes and studentNames are set only by the student picker
     * result. startTime and endTime are yyyy-MM-dd HH:mm:ss strings that DateUtils.compare orders.
     */
    private String classCode, className, studentCodes, studentNames, startTime, endTime;
    /**
     * Stay "1" until a radio change in initEvent sets them. A checked id the listeners do not
     * recognise leaves the value as it is.
     */
    private String dinner = "1", contact = "1";
    /**
     * 1 when the SMS switch is on and 0 otherwise. Only the switch listener writes it.
     */
    private int smsRemind = 0;
    /**
     * Give each picker its initial selection and then hold the last accepted pick.
     */
    private Date startDate = new Date(), endDate = new Date();

    /**
     * Read in createPresenter from the isFromTeacher extra, which defaults to true when absent.
     */
    private boolean fromTeacher;
    /**
     * Set only by a teacher launch. onSendSuccess reads it only when fromTeacher is true.
     */
    private String from;

    /**
     * Teacher launches carry a from tag and expect no result. Other launches use request code 80,
     * which onSendSuccess answers with RESULT_OK.
     */
    public static void start(Activity act, boolean fromTeacher, String from) {
        Intent intent = new Intent(act, XiaoXueLeaveManageReplaceAct.class);
        intent.putExtra("isFromTeacher", fromTeacher);
        if (fromTeacher) {
            intent.putExtra("from", from);
            act.startActivity(intent);
        } else {
            act.startActivityForResult(intent, 80);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_replace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(fromTeacher ? getString(R.string.vacate_replace_title) :  getString(R.string.vacate_list_title));

        // The student picker row shows only for teachers; the other flow always submits for the
        // account itself.
        layoutSelectStudent.setVisibility(fromTeacher ? View.VISIBLE : View.GONE);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_publish_text));

        // Both date labels start at today, matching the startTime and endTime strings set below.
        String today = DateUtils.formatNow("yyyy年MM月dd日");
        tvStartTime.setText(AppUtil.getSpannableTextView(today, 16, 12, false, false));
        tvEndTime.setText(AppUtil.getSpannableTextView(today, 16, 12, false, false));
        // Reparsing the minute-precision string gives a Date whose hour chooses the period label.
        // If parsing returns null, the period labels stay unset.
        Date date = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        if (date != null) {
            int hour = date.getHours();
            tvStartPeriod.setText(DateUtils.getPeriod(hour));
            tvEndPeriod.setText(DateUtils.getPeriod(hour));
        }

        // Start and end both begin as now, and endTime is formatted second, so the order check in
        // submitLeave passes until a picker moves one of them.
        startTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        endTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        // The 200 limit matches the reason-length check in submitLeave.
        AppUtil.addTextWatcher(this, etReason, 200);

        sbSmsRemind.setVisibility(!AccountManager.isSmsRemindHidden(mAppContext) ? View.VISIBLE : View.GONE);
        // The switch starts from the saved preference, and the listener in initEvent writes
        // changes back to it.
        sbSmsRemind.setChecked(AppSpUtil.getLeaveManagePublishSms(mAppContext));
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.tv_start_time, R.id.tv_end_time, R.id.layout_select_student})
    public void onClick(View view) {
        // Second guard on top of the binding's debouncing. A fast repeat click is dropped before
        // any dialog opens or any submit starts.
        if (FastClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                submitLeave();
                break;
            case R.id.iv_micro:
                etReason.requestFocus();
                startListening();
                break;
            case R.id.tv_start_time:
                // The six flags show year, month, day and hour and hide minutes and seconds. The
                // year range is fixed by the numbers passed, and startDate sets the initial
                // selection.
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.start_time),
                        true, true, new boolean[]{true, true, true, true, false, false}, startDate,
                        1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // A new start is accepted without comparing it to the end;
                                // submitLeave catches a start that is later than the end.
                                startDate = date;
                                startTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");

                                tvStartPeriod.setText(DateUtils.getPeriod(date.getHours()));
                                tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.format(date, "yyyy年MM月dd日"), 16, 12, false, false));
                            }
                        });
                break;
            case R.id.tv_end_time:
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.end_time),
                        true, true, new boolean[]{true, true, true, true, false, false}, endDate,
                        1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");

                                // An end earlier than the start is refused. For example, with a
                                // start at 14:00 and a pick of 09:00 on the same day, compare is
                                // positive, so the toast shows and endDate, endTime and both
                                // labels keep their old values.
                                if (DateUtils.compare(startTime, time) > 0) {
                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
                                } else {
                                    endDate = date;
                                    endTime = time;
                                    tvEndPeriod.setText(DateUtils.getPeriod(date.getHours()));
                                    tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.format(date, "yyyy年MM月dd日"), 16, 12, false, false));
                                }
                            }
                        });
                break;
            case R.id.layout_select_student:
                // Request code 2 is the one onActivityResult matches. The current studentCodes are
                // passed in the call.
                SelectClassAct.start(this, true, true, getString(R.string.select_leave_student), "全部学生",
                    studentCodes, null, 2);
            break;
        }
    }

    @Override
    protected void onSpeechFinal(String text) {
        // Recognised speech from the microphone button is inserted into the reason field, which
        // the iv_micro click focused first.
        insertText(etReason, text);
    }

    @Override
    protected void onSpeechVolumeChanged(int volume) {
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Maps the checked button to the "1" or "0" string that publishLeave receives.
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

        // Updates both the flag sent with the request and the saved preference, so the next form
        // opens with the same choice.
        sbSmsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    smsRemind = 1;
                } else {
                    smsRemind = 0;
                }
                AppSpUtil.setLeaveManagePublishSms(mAppContext, isChecked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and missing data leave the previous selection untouched.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        if (requestCode == 2) {
            List<SingleClassPersonal> result = (List<SingleClassPersonal>) data.getSerializableExtra("extra.chooseDatas");
            if (result != null && result.size() > 0) {
                StringBuilder scodes = new StringBuilder();
                StringBuilder snames = new StringBuilder();
                // Codes and names are joined with | in the same order. For example, picks (c1, N1)
                // and (c2, N2) give studentCodes c1|c2 and studentNames N1|N2, shown as N1,N2.
                for (int i = 0; i < result.size(); i++) {
                    SingleClassPersonal stu = result.get(i);
                    scodes.append(stu.getUserCode());
                    snames.append(stu.getTrueName());
                    if (i < result.size() - 1) {
                        scodes.append("|");
                        snames.append("|");
                    }
                    // Overwritten on each pass, so the class of the last picked student is the one
                    // that is sent.
                    classCode = stu.getClassCode();
                    className = stu.getClassName();
                }
                studentNames = snames.toString();
                studentCodes = scodes.toString();
            }
            // Runs even when the result list was empty, showing any earlier selection again.
            if (studentNames != null) {
                tvStudent.setText(studentNames.replace("|", ","));
            }
        }
    }

    @Override
    public void onSendStart() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onSendSuccess() {
        showToast(getString(R.string.send_data_success), true);
        // The teacher flow notifies other screens through RxBus. The event code is chosen by the
        // first of Apply, Audit or StudentNotice found in from; no match posts nothing, and the
        // screen closes either way.
        if (fromTeacher) {
            if (from.contains("Apply")) {
                RxBus.getInstance().post(19, true);
            } else if (from.contains("Audit")) {
                RxBus.getInstance().post(18, true);
            } else if (from.contains("StudentNotice")) {
                RxBus.getInstance().post(20, true);
            }
            finish();
        } else {
            // The self flow answers the startActivityForResult call made in start.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSendFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * The default of true means a launch without the extra behaves as the teacher flow. This
     * method is the only place that fills fromTeacher, from and account, which initView,
     * onSendSuccess and submitLeave read.
     */
    public LeaveManagePresenter2 createPresenter() {
        fromTeacher = getIntent().getBooleanExtra("isFromTeacher", true);
        from = getIntent().getStringExtra("from");
        account = AccountManager.getAccount(mAppContext);

        return new LeaveManagePresenter2(this);
    }

    /**
     * Checks run in this order: network, time order, reason length, student choice (teacher flow
     * only), then the day and lesson counts. The first failure shows a toast and returns without
     * calling the presenter.
     */
    private void submitLeave() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }

        // Needed here because the start picker accepts a start that is later than the current end.
        if (DateUtils.compare(startTime, endTime) > 0) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
            return;
        }

        String reason = etReason.getText().toString();
        String day = etDay.getText().toString();
        String hour = etLesson.getText().toString();
        // Same limit as the text watcher set in initView.
        if (reason.length() > 200) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }

        // Only the teacher flow needs picked students; the self flow takes its identity from the
        // account.
        if (fromTeacher && StringUtils.isEmpty(studentCodes)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_replace_select_student));
            return;
        }
        // Both the day count and the lesson count are required
        if (StringUtils.isEmpty(day) || StringUtils.isEmpty(hour)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
            return;
        }
        AppUtils.hideSoftInput(this, etReason);
        // The two calls differ in who the leave is for. The teacher flow passes the picked codes,
        // class and names, and adds the account's name and userId near the end. The self flow puts
        // the account's userId, class and name in the front slots and empty strings at the end.
        if (fromTeacher) {
            ((LeaveManagePresenter2) getPresenter()).publishLeave(account.getSchoolCode(), studentCodes, classCode, className, etReason.getText().toString(),
                studentNames, dinner, contact, startTime, endTime, day, hour, "", account.getTrueName(), account.getUserId(), smsRemind);
        } else {
            ((LeaveManagePresenter2) getPresenter()).publishLeave(account.getSchoolCode(), account.getUserId(), account.getClassCode(), account.getClassName(),
                    etReason.getText().toString(), account.getTrueName(), dinner, contact, startTime, endTime, day, hour, "", "", "", smsRemind);
        }
    }
}
