/*
 * Lets a parent write a leave request for a date range, with a reason, a dinner choice and an
 * optional SMS reminder, and send it through VacatePresenter. The start date is today until the
 * user picks another, the end date stays unset until picked, and each pick updates the interval
 * label, which the send check then reads. newPresenter loads the account values that sendVacate
 * uses and the flag that hides the SMS option. On success the screen closes with the VACATE_SEND
 * flag set, which the list screen checks in onResume; back and the header back button both ask
 * first whether to throw away the draft.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.StringUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.module.vacate.presenter.VacatePublishContract;
import com.elbevik.app.sst.module.vacate.presenter.VacatePresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.Date;

public class YouErVacatePublishAct extends BaseAppMVPActivity implements VacatePublishContract.VacatePublishView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_interval)
    TextView tvInterval;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_dinner)
    RadioButton rbDinner;
    @BindView(R.id.rb_no_dinner)
    RadioButton rbNoDinner;

    /**
     * smsChecked follows the checkbox and is stored in preferences on each change; smsDisabled is
     * set only in newPresenter and overrides it both in the layout and in the value sent.
     */
    private boolean smsChecked;
    private boolean smsDisabled;
    private String startDateTime, endDateTime;
    private String startDateText, endDateText;
    private Date startDate, endDate;
    private String userId, schoolId, orgId, classId, roleId;
    /**
     * "0" means the no-dinner choice and "1" means dinner; it starts at "0" and is changed only by
     * the radio group listener.
     */
    private String dinnerFlag = "0";

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("请假");
        btnHeadRight.setText("发送");
        btnHeadRight.setVisibility(View.VISIBLE);
        // The watcher is given a 200-character limit, the same limit the send check enforces
        // again.
        AppUtil.addTextWatcher(this, editText, 200);
        layoutSendUser.setVisibility(View.GONE);
        layoutSync.setVisibility(View.GONE);
        // Reads smsDisabled, which only newPresenter sets; if that has not run yet, the field is
        // still false and the SMS row shows.
        layoutSms.setVisibility(smsDisabled ? View.GONE : View.VISIBLE);
        smsChecked = SendSmsLogic.getVacateSendSms(getAppPreferences());
        cbSmsSend.setChecked(smsChecked);
        cbSmsSend.setText(smsChecked ? "发送短信提醒" : "不发短信提醒");

        // Only the date part is formatted, so parsing it gives today's midnight; the time is added
        // to the string afterwards, which keeps startDate free of it.
        startDateTime = DateUtils.formatNow("yyyy-MM-dd");
        startDate = DateUtils.parse(startDateTime);
        startDateText = DateUtils.format(startDate, "yyyy年MM月dd日");
        startDateTime += " 00:00:00";

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Anything other than the dinner button counts as no dinner, and the chosen option
                // gets the highlight color.
                if (checkedId == rbDinner.getId()) {
                    dinnerFlag = "1";
                    rbDinner.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                    rbNoDinner.setTextColor(getResources().getColor(R.color.common_color_666666));
                } else {
                    dinnerFlag = "0";
                    rbDinner.setTextColor(getResources().getColor(R.color.common_color_666666));
                    rbNoDinner.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                }
            }
        });
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsChecked = true;
                    cbSmsSend.setText("同时短信提醒");
                } else {
                    smsChecked = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                SendSmsLogic.storeVacateSendSms(getAppPreferences(), isChecked);
            }
        });
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_start_time, R.id.layout_end_time})
    public void onClick(View view) {
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.layout_start_time:
                    AppUtils.hideSoftInput(this, layoutStartTime);
                    // The picker opens on the current date each time, not on the date picked
                    // before.
                    AppUtil.showDateTimePickerDialog(this, rootView, TimePickerView.Type.YEAR_MONTH_DAY, "时间选择", new Date(), new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            startDate = date;
                            startDateText = DateUtils.format(date, "yyyy年MM月dd日");
                            // The time digits in the pattern are not format letters, so they come
                            // out as written: any picked day gives that day followed by 00:00:00.
                            // The end picker does the same with 23:59:59, so the range covers
                            // whole days.
                            startDateTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                            tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));
                            // When the start and end fall on the same day the label shows one day
                            // directly. If no end is picked yet, endDateText is null and equals
                            // returns false, so the interval helper is used.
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
                    AppUtil.showDateTimePickerDialog(this, rootView, TimePickerView.Type.YEAR_MONTH_DAY, "结束时间选择", new Date(), new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            endDate = date;
                            endDateText = DateUtils.format(date, "yyyy年MM月dd日");
                            endDateTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                            tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));
                            if (startDateText.equals(endDateText)) {
                                tvInterval.setText("1天");
                            } else {
                                tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                            }
                        }
                    });
                    break;
                case R.id.ib_head_back:
                    showExitDialog();
                    break;
                case R.id.btn_head_right:
                    if (AppUtils.isNetworkConnected(YouErVacatePublishAct.this)) {
                        // The checks run in order and the first failure shows its toast and stops:
                        // end date missing, then an invalid range, then text over 200 characters.
                        if (StringUtils.isEmpty(endDateText)) {
                            showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
                            return;
                        } else if (tvInterval.getText().toString().equals("请正确选择请假时间")) {
                            showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                            return;
                        } else if (editText.getText().toString().length() > 200) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                            return;
                        }
                        AppUtils.hideSoftInput(this, editText);
                        ((VacatePresenter) getPresenter()).sendVacate(userId, schoolId, orgId, classId, roleId, editText.getText().toString(), dinnerFlag, startDateTime, endDateTime, "", "", smsChecked && !smsDisabled ? "1" : "0");
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    }
                    break;
            }
        }
    }

    @Override
    public void onSendStart() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onSendSuccess() {
        hideLoading();
        // The loading dialog is closed before leaving, and true is passed with VACATE_SEND, the
        // flag the list screen checks in onResume.
        finishWithFlag(true, SharedPrefKey.VACATE_SEND);
    }

    @Override
    public void onSendFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    public VacatePresenter newPresenter() {
        schoolId = AccountHelper.getSchoolId(mAppContext);
        // Unlike the list screen, this uses the org code and role code, both kept as strings, for
        // the send request.
        orgId = AccountHelper.getOrgCode(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        roleId = AccountHelper.getRoleCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        smsDisabled = AccountHelper.isSmsDisabled(mAppContext);
        return new VacatePresenter(this);
    }

    /**
     * 提示放弃编辑
     */
    private void showExitDialog() {
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        // Throwing away the draft passes false with VACATE_SEND, so a return
                        // without a send does not ask for a reload.
                        YouErVacatePublishAct.this.finishWithFlag(false, SharedPrefKey.VACATE_SEND);
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

}
