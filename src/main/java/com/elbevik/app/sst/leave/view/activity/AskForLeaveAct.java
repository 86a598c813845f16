/*
 * Builds and sends a leave request for students the user picks. The user chooses students through
 * SelectClassAct, sets start and end times in pickers, toggles the tv_yc/tv_no_yc flag, and types
 * or dictates a reason. initView reads the account values and sets the start to now. onClick
 * handles each bound tap and checks the input before handing every field to the presenter's
 * requestDelete. The presenter reports back through clearInput, onPublishSuccess or onSendFailure,
 * and success posts an RxBus event and closes the screen. Both back paths go through a
 * confirmation dialog.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.leave.presenter.LeaveDeleteContract;
import com.elbevik.app.sst.leave.presenter.LeaveDeletePresenter;

import java.util.Date;
import java.util.List;

/**
 * 代请假
 */

public class AskForLeaveAct extends BaseIflytekActivity<LeaveDeletePresenter> implements LeaveDeleteContract.LeaveDeleteView {
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R2.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.layout_name)
    RelativeLayout layoutName;
    @BindView(R2.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R2.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R2.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R2.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R2.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R2.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R2.id.tv_yc)
    TextView tvYc;
    @BindView(R2.id.tv_no_yc)
    TextView tvNoYc;
    @BindView(R2.id.editText)
    EditText editText;

    /**
     * Sent as a string. It starts at "0" and only the tv_yc and tv_no_yc taps change it.
     */
    private String isAbnormal = "0";//0 非异常 1 异常
    /**
     * These are the first selections the start and end pickers show, and each pick replaces them.
     * Both begin as the time this object was created.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();
    /**
     * These strings, in yyyy-MM-dd HH:mm form, are what gets sent. endDateTime stays null until
     * the end picker fires, which is why publishing requires it.
     */
    private String startDateTime;
    private String endDateTime;
    /**
     * Student codes and names are joined with | in the same order by onActivityResult. Both must
     * be non-empty before publishing.
     */
    private String studentCodes;
    private String studentNames;
    private String schoolId;
    private String classId;
    private String teacherId;
    private String gradeId;
    private String userId;

    /**
     * Starts the screen with no extras. All values come from the account cache or from user input.
     */
    public static void startAskForLeave(Activity activity) {
        Intent intent = new Intent(activity, AskForLeaveAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_ask_for_leave;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Every account value sent with the request is read once, here. An open screen does not
        // see later cache changes. The fields fill requestDelete's positions, which addLeave sends
        // on as school (userId), class code and name (teacherId, gradeId), teacher (schoolId, classId).
        schoolId= AccountCache.getUserId(mAppContext);
        classId = AccountCache.getTrueName(mAppContext);
        teacherId= AccountCache.getClassCode(mAppContext);
        gradeId= AccountCache.getClassName(mAppContext);
        userId= AccountCache.getSchoolCode(mAppContext);


        tvHeadTitle.setText(getString(R.string.leave_replace));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The start defaults to the current minute, so a user who never opens the start picker
        // sends the time the screen opened.
        tvStartTime.setText(DateUtils.formatNow("HH:mm"));
        tvStartDate.setText(DateUtils.formatNow("yyyy-MM-dd"));
        startDateTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
    }

    /**
     * Dictated text goes into the reason field. The mic tap below focuses editText before asking
     * for the microphone.
     */
    @Override
    protected void onRecognized(String cacheName) {
        insertText(editText, cacheName);
    }

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right, R2.id.tv_yc, R2.id.tv_no_yc, R2.id.layout_start_time, R2.id.layout_end_time, R2.id.layout_name, R2.id.iv_micro})
    public void onClick(View view) {
        // A tap that FastClickUtils reports as too soon after the last one is dropped before any
        // branch runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.ib_head_back) {
            showCancelDialog();
        } else if (viewId == R.id.btn_head_right) {
            // Checks run in this order and stop at the first failure with a toast: network,
            // non-empty reason, end time chosen, start not after end, students chosen, reason at
            // most 200 characters.
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                return;
            }
            if (TextUtils.isEmpty(editText.getText().toString())) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_vacate_fill_reason));
                return;
            }
            if (StringUtils.isEmpty(endDateTime)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.select_endtime));
                return;
            }
            // Only a positive compare result is rejected, so a result of zero passes.
            if (DateUtils.compare(startDateTime, endDateTime) > 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_fill_time));
                return;
            }
            if (StringUtils.isEmpty(studentCodes) || StringUtils.isEmpty(studentNames)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_replace_select_student));
                return;
            }
            // The length counts chars, so 200 passes and 201 is rejected.
            if (editText.getText().toString().length() > 200) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                return;
            }
            AppUtils.hideSoftInput(this, editText);
            // The screen stays open after this call. It closes only when the presenter calls
            // onPublishSuccess.
            getPresenter().requestDelete(userId,studentCodes, studentNames, teacherId, gradeId, editText.getText().toString(), isAbnormal,
                    startDateTime, endDateTime,schoolId,classId,"0");
        } else if (viewId == R.id.tv_yc) {
            // The chosen option gets white text and the pressed background, and the other goes
            // back to black on the normal one. This branch and the next are mirror images and must
            // stay in step.
            isAbnormal = "1";
            tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
            tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
            tvYc.setBackgroundResource(R.drawable.leave_pre_left);
            tvNoYc.setBackgroundResource(R.drawable.leave_nor_right);
        } else if (viewId == R.id.tv_no_yc) {
            isAbnormal = "0";
            tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
            tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
            tvYc.setBackgroundResource(R.drawable.leave_nor_left);
            tvNoYc.setBackgroundResource(R.drawable.leave_pre_right);
        } else if (viewId == R.id.layout_start_time) {
            AppUtils.hideSoftInput(this, layoutStartTime);
            // startDate seeds the picker, so reopening it shows the last pick. The bounds passed
            // run from the current year minus one, 1, 1 to the current year plus one, 12, 31.
            DialogHelper.showTimePicker(this, this.getString(R.string.start_time), true, false, new boolean[]{true, true, true, true, true, false},
                    startDate, DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date, View v) {
                            startDate = date;
                            // The date is formatted once and split at its single space. A value
                            // shaped yyyy-MM-dd HH:mm gives yyyy-MM-dd to the date view and HH:mm
                            // to the time view.
                            startDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                            tvStartDate.setText(startDateTime.substring(0, startDateTime.indexOf(" ")));
                            tvStartTime.setText(startDateTime.substring(startDateTime.indexOf(" ") + 1, startDateTime.length()));
                        }
                    });
        } else if (viewId == R.id.layout_end_time) {
            AppUtils.hideSoftInput(this, layoutEndTime);
            DialogHelper.showTimePicker(this, this.getString(R.string.end_time), true, false, new boolean[]{true, true, true, true, true, false},
                    endDate, DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endDate = date;
                            // These display changes run on every end pick with the same values.
                            // The split that follows is the same one used for the start.
                            tvEndTime.setTextSize(34);
                            tvEndDate.setVisibility(View.VISIBLE);
                            endDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                            tvEndDate.setText(endDateTime.substring(0, endDateTime.indexOf(" ")));
                            tvEndTime.setText(endDateTime.substring(endDateTime.indexOf(" ") + 1, endDateTime.length()));
                        }
                    });
        } else if (viewId == R.id.layout_name) {
            // Request code 2 ties this launch to onActivityResult. The current studentCodes, null
            // before any choice, is passed with it.
            SelectClassAct.start(this, true, true, getString(R.string.select_leave_student), "全部学生", studentCodes, null, 2);
        } else if (viewId == R.id.iv_micro) {
            editText.requestFocus();
            retryMicrophonePermission();
        }
    }

    /**
     * Each call builds a new LeaveDeletePresenter bound to this activity as its view.
     */
    @Override
    public LeaveDeletePresenter injectDependencies() {

        return createPresenter();
    }

    public LeaveDeletePresenter createPresenter() {
        return new LeaveDeletePresenter(this);
    }


    @Override
    public void clearInput() {
        showLoading(getString(R.string.send_data_start));

    }

    @Override
    public void onPublishSuccess() {
        // Posts true under code 21 on RxBus and shows the success toast before the screen
        // finishes.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void onSendFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }


    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 2, RESULT_OK and non-null data is read. A null or empty
        // list keeps the previous selection.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            List<SingleClassPersonal> chooseDatas = (List<SingleClassPersonal>) data.getSerializableExtra("extra.chooseDatas");
            if (chooseDatas != null && chooseDatas.size() > 0) {
                StringBuilder builder = new StringBuilder();
                StringBuilder nameBuilder = new StringBuilder();
                // Codes and names are joined side by side with | between entries and none at the
                // end. For example, codes s1, s2 and names n1, n2 give s1|s2 and n1|n2, and the
                // label shows n1,n2. A new result replaces the old selection instead of adding to
                // it.
                for (int i = 0; i < chooseDatas.size(); i++) {
                    SingleClassPersonal user = chooseDatas.get(i);
                    builder.append(user.getUserCode());
                    nameBuilder.append(user.getTrueName());
                    if (i < chooseDatas.size() - 1) {
                        builder.append("|");
                        nameBuilder.append("|");
                    }
                }
                studentNames = nameBuilder.toString();
                studentCodes = builder.toString();
                tvName.setText(studentNames.replace("|", ","));
            }

        }
    }

    // 确认取消编辑的对话框
    private void showCancelDialog() {
        AppUtils.hideSoftInput(AskForLeaveAct.this, editText);
        // The header, content and footer each come from their own DialogView instance and are set
        // into one CommonFragmentDialog.
        DialogView headDialogView = DialogView.newInstance();
        View headView = headDialogView.getHeaderView(AskForLeaveAct.this, false, getString(R.string.prompt), false, -1);

        DialogView contentDialogView = DialogView.newInstance();
        View contentView = contentDialogView.getContentView(AskForLeaveAct.this, getString(R.string.cancel_edit), false);

        DialogView footerDialogView = DialogView.newInstance();
        View dialogView = footerDialogView.getFooterView(AskForLeaveAct.this, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(dialogView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseDialog, View view) {
                int viewId = view.getId();
                // Cancel only dismisses. Confirm dismisses and then finishes, which drops any
                // unsent input.
                if (viewId == R.id.cancel_btn) {
                    baseDialog.dismiss();
                } else if (viewId == R.id.confirm_btn) {
                    baseDialog.dismiss();
                    finish();
                }
            }
        }).show(getSupportFragmentManager());
    }
}
