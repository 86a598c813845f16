/*
 * Screen for filing a vacate request for a person chosen on a separate screen. The user picks a
 * start day and an end day, chooses a dinner option, types a note and then sends the request
 * through VacatePresenter. buildPresenter reads the account ids, the date pickers and radio group
 * update the date strings and dinnerFlag, and the send button checks them in a fixed order before
 * calling publishVacate. The presenter reports back through onSendStart, onSendSuccess and
 * onSendFailure. Both the header back button and the system back key go through a confirm dialog.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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

import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.common.view.activity.YouErSingleClassPersonalAct;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract2;
import com.elbevik.app.sst.module.vacate.presenter.VacatePresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.Date;

/**
 * 请假代请假
 */
public class YouErVacateReplaceAct extends
        BaseAppMVPActivity<VacatePresenter> implements
        VacateContract2.VacatePublishView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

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
     * initView gives startDate a value for today; endDate stays null until the end picker is used.
     */
    private Date startDate, endDate;
    /**
     * The ...Text fields use the display pattern with year, month and day markers, and they are
     * what publishVacate receives. startDateTime and endDateTime hold the same days with a
     * start-of-day or end-of-day clock part added.
     */
    private String startDateText, endDateText, startDateTime, endDateTime;
    /**
     * buildPresenter fills the account ids. replaceUserId and replaceUserName stay null until
     * onActivityResult receives a selection, and the send checks require both.
     */
    private String classId, gradeId, schoolId, userId, replaceUserId, replaceUserName;
    /**
     * dinnerFlag starts at "0", so a send without touching the radio group passes "0".
     */
    private String userType, dinnerFlag = "0";

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_replace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("请假");
        btnHeadRight.setText("发送");
        btnHeadRight.setVisibility(View.VISIBLE);
        // Today's day string is parsed back into startDate so the default start is today. Only
        // then does the string get its clock suffix, so a day string D ends up as D followed by "
        // 00:00:00".
        startDateTime = DateUtils.formatNow("yyyy-MM-dd");
        startDate = DateUtils.parse(startDateTime);
        startDateText = DateUtils.format(startDate, "yyyy年MM月dd日");
        startDateTime += " 00:00:00";
        // Only rbDinner's id sets "1". Any other id, including the -1 that RadioGroup passes when
        // the selection is cleared, sets "0". The highlight colour moves to the chosen button.
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == rbDinner.getId()) {
                            dinnerFlag = "1";
                            rbDinner.setTextColor(getResources().getColor(
                                    R.color.common_color_ffa200));
                            rbNoDinner.setTextColor(getResources().getColor(
                                    R.color.common_color_666666));
                        } else {
                            dinnerFlag = "0";
                            rbDinner.setTextColor(getResources().getColor(
                                    R.color.common_color_666666));
                            rbNoDinner.setTextColor(getResources().getColor(
                                    R.color.common_color_ffa200));
                        }
                    }
                });

    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // buildPresenter also loads the account ids, so those fields stay null until this method
        // has run.
        return buildPresenter();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_start_time,
            R.id.layout_end_time, R.id.layout_replace})
    public void onClick(View view) {
        // Clicks inside the FastClickUtils window are dropped for every handled view, in addition
        // to the debouncing done by the binding's listeners.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_start_time:
                AppUtils.hideSoftInput(this, layoutStartTime);
                // The picker opens on the current date, not on the start day chosen before. The
                // callback replaces all start fields and recomputes the interval label.
                AppUtil.showDateTimePickerDialog(this, rootView,
                        DateTimePicker.Type.YEAR_MONTH_DAY,
                        "时间选择", new Date(),
                        new DateTimePicker.OnDateSelectListener() {
                            @Override
                            public void onDateSelect(Date date) {
                                startDate = date;
                                startDateText = DateUtils.format(date, "yyyy年MM月dd日");
                                startDateTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                                tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));
                                // Equal display strings mean the same calendar day, which is shown
                                // as one day without calling getIntervalText. Otherwise both dates
                                // go to the helper, and endDate may still be null if the end
                                // picker has not been used.
                                if (startDateText.equals(endDateText)) {
                                    tvInterval.setText("1天");
                                } else {
                                    tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                                }
                            }
                        });
                break;
            case R.id.layout_end_time:
                AppUtils.hideSoftInput(this, layoutEndTime);
                AppUtil.showDateTimePickerDialog(this, rootView,
                        DateTimePicker.Type.YEAR_MONTH_DAY,
                        "结束时间选择", new Date(),
                        new DateTimePicker.OnDateSelectListener() {
                            @Override
                            public void onDateSelect(Date date) {
                                endDate = date;
                                endDateText = DateUtils.format(date, "yyyy年MM月dd日");
                                // The end day gets a 23:59:59 clock part while the start uses
                                // 00:00:00, so the pair spans whole days.
                                endDateTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                                tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));
                                // initView sets startDateText, so this comparison works even if
                                // the start picker was never opened.
                                if (startDateText.equals(endDateText)) {
                                    tvInterval.setText("1天");
                                } else {
                                    tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                                }
                            }
                        });
                break;
            case R.id.layout_replace:
                // Passes the current selection to the person picker; the choice comes back through
                // onActivityResult.
                YouErSingleClassPersonalAct.start(this, replaceUserId);
                break;
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // The checks stop at the first failure, in this order: network, end day chosen,
                // interval label, then a chosen person. The start day needs no check because
                // initView sets a default.
                if (!AppUtils.isNetworkConnected(appContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else if (StringUtils.isEmpty(endDateText)) {
                    showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
                } else if (tvInterval.getText().toString().equals("请正确选择请假时间")) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                } else if (StringUtils.isEmpty(replaceUserId) || StringUtils.isEmpty(replaceUserName)) {
                    showToast(R.drawable.bg_prompt_tip, "请正确选择代请假的学生");
                } else {
                    AppUtils.hideSoftInput(this, editText);
                    // The dates go out as the display-format strings, not startDateTime or
                    // endDateTime, and the last argument is always "0".
                    getPresenter().publishVacate(userId, replaceUserId, replaceUserName, classId, userType, editText.getText().toString(), dinnerFlag, startDateText, endDateText, schoolId, gradeId, "0");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key shows the same confirm dialog as the header back button, so neither
        // closes the screen directly.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data is handled; any other result leaves
        // the current selection unchanged.
        if (requestCode == 2
                && resultCode == RESULT_OK && data != null) {
            /**
             *  选择代请假- 返回
             */
            replaceUserId = data.getStringExtra("selectId");
            replaceUserName = data.getStringExtra("selectName");
            // The label shows the name with every '|' replaced by a space, while replaceUserName
            // keeps the raw string that is sent.
            tvReplaceName.setText(data.getStringExtra("selectName").replace("|", " "));
        }
    }

    @Override
    public void onSendStart() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onSendSuccess() {
        showToast(getString(R.string.send_data_success), true);
        // commit writes the flag synchronously before finish, so a read of
        // SharedPrefKey.VACATE_SEND after this screen closes sees true.
        getAppPreferences().edit().putBoolean(SharedPrefKey.VACATE_SEND, true).commit();
        finish();
    }

    @Override
    public void onSendFailure() {
        // A failure only shows a toast; the form keeps its values, so the user can press send
        // again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    public VacatePresenter buildPresenter() {
        // Reads the account ids into fields before creating the presenter, which gets this
        // activity as its view.
        schoolId = AccountHelper.getSchoolId(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        return new VacatePresenter(this);
    }

    /**
     * Cancel only dismisses the dialog. Confirm finishes the activity and then dismisses the
     * dialog. Clicks on other ids in the dialog do nothing.
     */
    private void showExitDialog() {
        new CommonDialogUtils(this).showTextCompleteDialog(
                Gravity.CENTER,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                finish();
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

}
