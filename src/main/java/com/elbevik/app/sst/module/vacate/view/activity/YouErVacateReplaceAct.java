/*
 * Lets a user file a leave request for selected students: pick start and end days, choose the
 * dinner option, type or dictate a reason, choose students on a selection screen, then publish
 * through VacatePresenter. Account values are read into fields when the presenter is created, and
 * initView seeds the start date with today. The date picker callbacks and onActivityResult fill
 * the remaining state, which the publish branch of onClick validates before calling publishVacate.
 * The presenter reports back through onStartPublish, onPublishSuccess and onPublishFailure, and
 * leaving by the back key or header arrow goes through a confirm dialog.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.module.vacate.presenter.PublishContract;
import com.elbevik.app.sst.module.vacate.presenter.VacatePresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;
import java.util.List;

public class YouErVacateReplaceAct extends BaseIflytekActivity implements PublishContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.tv_interval)
    TextView tvInterval;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_dinner)
    RadioButton rbDinner;
    @BindView(R.id.rb_no_dinner)
    RadioButton rbNoDinner;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.tv_replace_name)
    TextView tvReplaceName;
    @BindView(R.id.layout_replace)
    LinearLayout layoutReplace;

    /**
     * Start values are set to today in initView; end values stay null until the end picker is
     * used, and publishing requires formattedEndDate.
     */
    private Date startDate, endDate;
    private String startDateTime, endDateTime;
    /**
     * Each date is kept as a Date for the interval label, a display string in the year-month-day
     * Chinese pattern that is sent to the presenter, and a yyyy-MM-dd string with a start-of-day
     * or end-of-day time.
     */
    private String formattedStartDate, formattedEndDate;
    private String userId, ownerId, teacherId, classId, schoolId;
    private String dinnerFlag = "0"; // 是否用晚餐 "0:请假不用晚餐，1:请假用餐"
    /**
     * Pipe-joined lists built together in onActivityResult in matching order; both must be
     * non-empty to publish.
     */
    private String studentNames, studentCodes;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter also caches the account values into fields, so they are filled
        // before any click can publish.
        return setRecognizerParameters();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_replace;
    }

    /**
     * Fills the fields read later by publishVacate; userId and teacherId both take the same cached
     * user id.
     */
    public VacatePresenter setRecognizerParameters() {
        userId = AccountCache.getUserId(mAppContext);
        ownerId = AccountCache.getTrueName(mAppContext);
        teacherId = AccountCache.getUserId(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        return new VacatePresenter(this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.vacate_replace_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so startDate is today's
        // midnight; the time suffix is appended only after parsing, since parse is given the bare
        // date.
        startDateTime = DateUtils.formatNow("yyyy-MM-dd");
        startDate = DateUtils.parse(startDateTime);
        formattedStartDate = DateUtils.format(startDate, "yyyy年MM月dd日");
        startDateTime += " 00:00:00";

        // Keeps dinnerFlag and the button colours in step: the checked button gets
        // common_color_ffa200 and the other common_color_666666. Any id other than rbDinner,
        // including -1 when the group is cleared, falls back to "0".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbDinner.getId()) {
                    dinnerFlag = "1";
                    rbDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
                    rbNoDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
                } else {
                    dinnerFlag = "0";
                    rbDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
                    rbNoDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
                }
            }
        });
    }


    protected void onTextLengthChanged(int length) {

    }

    @Override
    protected void onRecognized(String text) {
        // Recognized speech is inserted into the reason field; the microphone branch of onClick
        // focuses that field before asking for permission.
        insertText(editText, text);
    }


    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.layout_replace,
            R.id.layout_start_time, R.id.layout_end_time})
    public void onClick(View view) {
        // Repeated quick taps are dropped here, on top of the debouncing done in the view binding.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // Checks run in this order and stop at the first failure with a toast: network,
                // reason text, end date, interval label, selected students.
                if (!AppUtils.isNetworkConnected(mAppContext)) {// 检测网络
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_reason));
                    return;
                }
                if (StringUtils.isEmpty(formattedEndDate)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.select_endtime));
                    return;
                }
                // Publishing is refused while the interval label shows exactly this message; the
                // comparison is by exact text.
                if (tvInterval.getText().toString().equals("请正确选择请假时间")) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
                    return;
                }
                if (StringUtils.isEmpty(studentCodes) || StringUtils.isEmpty(studentNames)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_replace_select_student));
                    return;
                }
                // The keyboard is hidden before the request. The call sends the display-form dates
                // (not startDateTime or endDateTime), the class name read fresh from AccountCache,
                // and a constant "0" as its last argument.
                AppUtils.hideSoftInput(this, editText);

                ((VacatePresenter) getPresenter()).publishVacate(schoolId, studentCodes, studentNames, classId, AccountCache.getClassName(mAppContext),
                        editText.getText().toString(), dinnerFlag, formattedStartDate, formattedEndDate, userId, ownerId, "0");

                break;
            case R.id.iv_micro:     //语音听写
                editText.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.layout_start_time:
                AppUtils.hideSoftInput(this, layoutStartTime);
                // The picker gets a year, month and day mask, starts at now, and is bounded from
                // January 1 of last year to December 31 of next year.
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.start_time), true, false,
                        new boolean[]{true, true, true, false, false, false}, new Date(),
                        DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startDate = date;
                                formattedStartDate = DateUtils.format(date, "yyyy年MM月dd日");
                                startDateTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                                tvStartTime.setText(AppUtil.getSpannableTextView(formattedStartDate, 16, 12, false, false));
                                // Equal display strings mean the same calendar day, which is
                                // labelled as one day instead of being computed.
                                if (formattedStartDate.equals(formattedEndDate)) {
                                    tvInterval.setText("1天");
                                } else {
                                    tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                                }
                            }
                        });
                break;
            case R.id.layout_end_time:
                AppUtils.hideSoftInput(this, layoutEndTime);
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.end_time), true, false,
                        new boolean[]{true, true, true, false, false, false}, new Date(),
                        DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endDate = date;
                                formattedEndDate = DateUtils.format(date, "yyyy年MM月dd日");
                                // The end keeps an end-of-day time while the start keeps
                                // start-of-day.
                                endDateTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                                tvEndTime.setText(AppUtil.getSpannableTextView(formattedEndDate, 16, 12, false, false));
                                // Same recalculation as in the start picker, so the label reflects
                                // whichever side changed last; choosing only the end compares it
                                // with today's start.
                                if (formattedStartDate.equals(formattedEndDate)) {
                                    tvInterval.setText("1天");
                                } else {
                                    tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                                }
                            }
                        });
                break;
            case R.id.layout_replace:
                // Request code 2 must match the check in onActivityResult; the current
                // studentCodes are passed along with it.
                SelectClassAct.start(this, true, true, getString(R.string.select_leave_student),
                        "全部学生", studentCodes, null, 2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 2 with RESULT_OK and data are used; a cancelled selection keeps
        // the previous students.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            List<SingleClassPersonal> chooseList = (List<SingleClassPersonal>) data.getSerializableExtra("extra.chooseDatas");
            // An empty or missing list leaves the old selection in place, and the label below is
            // redrawn from it.
            if (chooseList != null && chooseList.size() > 0) {
                // Codes and names are joined with "|" in the same order: for example, students A
                // and B with codes 101 and 102 give "101|102" and "A|B", and the label shows
                // "A,B".
                StringBuilder studentCodeBuilder = new StringBuilder();
                StringBuilder studentNameBuilder = new StringBuilder();
                for (int i = 0; i < chooseList.size(); i++) {
                    SingleClassPersonal personal = chooseList.get(i);
                    studentCodeBuilder.append(personal.getUserCode());
                    studentNameBuilder.append(personal.getTrueName());
                    if (i < chooseList.size() - 1) {
                        studentCodeBuilder.append("|");
                        studentNameBuilder.append("|");
                    }
                }
                studentNames = studentNameBuilder.toString();
                studentCodes = studentCodeBuilder.toString();
            }
            if (studentNames != null) {
                tvReplaceName.setText(studentNames.replace("|", ","));
            }
        }
    }

    @Override
    public void onStartPublish() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onPublishSuccess() {
        // Posts event code 21 with true on the shared bus, then shows the success toast and closes
        // the screen.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void onPublishFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }


    /**
     * Hides the keyboard first; in the dialog, only the confirm button finishes the activity,
     * while cancel just dismisses it.
     */
    private void showExitDialog() {
        AppUtils.hideSoftInput(this, editText);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel),
                getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
