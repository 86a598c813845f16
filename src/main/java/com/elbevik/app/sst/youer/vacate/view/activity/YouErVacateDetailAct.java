/*
 * Shows one leave request passed in the launching Intent under the key "data", and lets a teacher
 * approve or reject it while it is still pending. buildPresenter reads the Vacate and copies its
 * fields into the activity. initView depends on buildPresenter having run, because vacate and the
 * copied fields are only set there. initView fills the views and picks which panels show from the
 * user's role and the audit status "0", "1" or "2". Confirm and cancel clicks pass the new status
 * to VacateAuditPresenter, which reports back through showSubmitting, onSubmitSuccess or
 * onSubmitFailure.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.UserRoles;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.sst.module.vacate.presenter.VacateAuditPresenter;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YouErVacateDetailAct extends BaseAppMVPActivity implements VacateContract.VacateSubmitView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.tvYCInfo)
    TextView tvYCInfo;
    @BindView(R.id.tvQKMSInfo)
    TextView tvQKMSInfo;
    @BindView(R.id.tvJSHZInfo)
    TextView tvJSHZInfo;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.line3)
    View viewLine3;
    @BindView(R.id.line4)
    View viewLine4;
    @BindView(R.id.layout_jshz)
    LinearLayout layoutJSHZ;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    /**
     * Set only in buildPresenter. It is null when the Intent carried no note, and initView then
     * leaves every view as the layout defines it.
     */
    private Vacate vacate;
    private String schoolId;
    private String accountId;
    private String classId;
    private String userId;
    private String vacateId;
    private String trueName;
    private String teacherName;
    private String avatar;
    /**
     * Read from the note in initView. A click then overwrites it with "1" or "2" before it is
     * submitted.
     */
    private String auditStatus;
    private String haveLunch;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // With no note there is nothing to display; handleInvalidIntent has already been called in
        // buildPresenter.
        if (vacate == null) {
            return;
        }

        tvHeadTitle.setText("请假");
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);

        tvName.setText(trueName);

        tvStartDate.setText(vacate.getLvStartDateString());
        tvEndDate.setText(vacate.getLvEndDateString());
        ImageLoader.getInstance().displayImage(avatar, ivHead, ImageOptionsUtil.optDefaultUserHead(userId));
        // Only the exact value "1" gives the first label. Any other value, such as "0", gives the
        // second.
        if (haveLunch.equals("1")) {
            tvYCInfo.setText("用餐");
        } else {
            tvYCInfo.setText("不用餐");
        }
        tvQKMSInfo.setText(vacate.getReason());

        // This id is what onClick submits, so it must be captured before the user can press
        // confirm or cancel.
        vacateId = vacate.getId();
        auditStatus = vacate.getIsAudit();

        // Parents only see the outcome: the action bar is hidden and the result row shows text for
        // the status. A status other than "0", "1" or "2" leaves tvJSHZInfo with its layout text.
        if (UserRoles.isParent(this)) {
            layoutBottom.setVisibility(View.GONE);
            layoutJSHZ.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            if (auditStatus.equals("1")) {
                // "老师" is appended only when the name does not already end with it, so a name like
                // "X老师" is not doubled.
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "已批准" : teacherName + "老师已批准");
            } else if (auditStatus.equals("2")) {
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "未批准" : teacherName + "老师未批准");
            } else if (auditStatus.equals("0")) {
                tvJSHZInfo.setText("暂未审核");
            }
        } else if (UserRoles.isTeacher(this)) {
            if (auditStatus.equals("1")) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "已批准" : teacherName + "老师已批准");
                viewLine4.setVisibility(View.VISIBLE);
            } else if (auditStatus.equals("2")) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "未批准" : teacherName + "老师未批准");
                viewLine4.setVisibility(View.VISIBLE);
            } else if (auditStatus.equals("0")) {
                viewLine3.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                layoutJSHZ.setVisibility(View.GONE);
                viewLine4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * School, account and class ids come from the signed-in account. User, names, avatar and lunch
     * flag come from the note. A presenter is returned even when the note is missing, so the base
     * class always receives one.
     */
    public VacateAuditPresenter buildPresenter() {
        vacate = (Vacate) getIntent().getSerializableExtra("data");
        if (vacate == null) {
            handleInvalidIntent();
            return new VacateAuditPresenter(this);
        }
        this.schoolId = AccountHelper.getSchoolId(mAppContext);
        this.accountId = AccountHelper.getUserId(mAppContext);
        this.classId = AccountHelper.getClassId(mAppContext);
        this.userId = vacate.getUserId();
        this.teacherName = vacate.getTeaherName();
        this.trueName = vacate.getTruename();
        this.avatar = vacate.getAvatar();
        this.haveLunch = vacate.getIfhaveLunch();
        return new VacateAuditPresenter(this);
    }

    @OnClick({R.id.tvConfirm, R.id.tvCancel, R.id.ib_head_back})
    public void onClick(View view) {
        // Drops taps that follow too quickly, so one press cannot submit twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Confirm sends "1" and cancel sends "2". Both send the reason shown in
                // tvQKMSInfo, the unchanged lunch flag and the current account name.
                auditStatus = "1";
                ((VacateAuditPresenter) getPresenter()).submitAudit(vacateId, auditStatus, schoolId, accountId, classId, tvQKMSInfo.getText().toString(), haveLunch, AccountHelper.getAccountName(mAppContext));
                break;
            case R.id.tvCancel:
                auditStatus = "2";
                ((VacateAuditPresenter) getPresenter()).submitAudit(vacateId, auditStatus, schoolId, accountId, classId, tvQKMSInfo.getText().toString(), haveLunch, AccountHelper.getAccountName(mAppContext));
                break;
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void showSubmitting() {
        showProgressDialog(getString(R.string.submit_data_start));
    }

    @Override
    public void onSubmitSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        // The flag makes the list screen refresh once in its onResume. commit writes
        // synchronously, so the flag is stored before finish returns the user to that screen.
        getAppPreferences().edit().putBoolean(SharedPrefKey.VACATE_SEND, true).commit();
        finish();
    }

    @Override
    public void onSubmitFailure() {
        // The screen stays open after a failure, so the user can press confirm or cancel again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }
}
