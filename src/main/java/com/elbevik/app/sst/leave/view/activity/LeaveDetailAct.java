/*
 * Shows one leave request and, when the audit buttons are visible, lets the user approve or reject
 * it. The Leave comes either as a Serializable extra from start or, when only an id is given, from
 * LeavePresenter.loadLeave, whose result arrives in showLeave. Both paths end in fillDetail, which
 * splits the start and end date-times, fills the views and picks which audit controls to show.
 * createPresenter copies the intent extras and account values into fields that initView,
 * fillDetail and onClick rely on. A successful submit posts code 21 on RxBus and closes the
 * screen.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.leave.model.Leave;
import com.elbevik.app.sst.leave.presenter.LeaveContract;
import com.elbevik.app.sst.leave.presenter.LeavePresenter;

public class LeaveDetailAct extends BaseAppMVPActivity<LeavePresenter> implements LeaveContract.LeaveView {
    /**
     * Intent keys shared by start, which writes them, and createPresenter, which reads them.
     */
    private final static String EXTRA_DATA = "extra.data";
    private final static String EXTRA_TARGET_ID = "extra.target.id";
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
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
     * Starts as the id from the intent, then is replaced by the id of the Leave that fillDetail
     * shows; onClick submits this value.
     */
    private String leaveId;
    /**
     * userId, schoolCode and trueName belong to the logged-in account from AccountCache, not to
     * the student on the request, who is studentUserId.
     */
    private String userId;
    private String schoolCode;
    private String trueName;
    private Leave leave;

    /**
     * Holds the status of the shown Leave until onClick overwrites it with the decision being
     * submitted.
     */
    private String auditStatus;
    private String studentUserId;
    private String teacherName;
    private String realName;
    private String avatarUrl;
    private String hasLunch;
    private String startDateTime;
    private String endDateTime;

    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;

    /**
     * Selects which Leave getters fillDetail reads for the dates: getLvStartDate and getLvEndDate
     * for a server-loaded Leave, the ...String variants for one passed in the intent.
     */
    private boolean loadedFromServer;

    @Override
    public LeavePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * leave may be null; leaveId is then used to load the request from the server.
     */
    public static void start(Activity context, Leave leave, String leaveId) {
        Intent intent = new Intent(context, LeaveDetailAct.class);
        intent.putExtra(EXTRA_DATA, leave); // 该操作将一个实现Serializable接口的类的实例添加到intent里面以便在其他组件之间进行传递数据。
        intent.putExtra(EXTRA_TARGET_ID, leaveId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.leave_detail_title));
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);

        // Relies on createPresenter having already filled leave, leaveId, userId and schoolCode.
        if (leave == null) {
            // Set before the load starts, so fillDetail, reached later through showLeave, reads
            // the server-format dates.
            loadedFromServer = true;
            getPresenter().loadLeave(schoolCode, userId, leaveId);
        } else {
            loadedFromServer = false;
            fillDetail(leave);
        }
    }

    private void fillDetail(Leave data) {
        if (null != data) {
            studentUserId = data.getUserId();
            teacherName = data.getTeaherName();
            realName = data.getTruename();
            avatarUrl = data.getAvatar();
            hasLunch = data.getIfhaveLunch();

            startDateTime = loadedFromServer ? data.getLvStartDate() : data.getLvStartDateString();
            endDateTime = loadedFromServer ? data.getLvEndDate() : data.getLvEndDateString();

            // For a value shaped "yyyy-MM-dd HH:mm:ss", the date is everything before the first
            // space ("yyyy-MM-dd"). The time runs from the last space up to the last colon, giving
            // " HH:mm" with its leading space. The value must hold a space with a colon after it,
            // or substring throws. Empty values skip parsing and keep the previous fields, which
            // are null on a first call.
            if (!TextUtils.isEmpty(startDateTime)) {
                startDate = startDateTime.substring(0, startDateTime.indexOf(" "));
                startTime = startDateTime.substring(startDateTime.lastIndexOf(" "), startDateTime.lastIndexOf(":"));
            }
            if (!TextUtils.isEmpty(endDateTime)) {
                endDate = endDateTime.substring(0, endDateTime.indexOf(" "));
                endTime = endDateTime.substring(endDateTime.lastIndexOf(" "), endDateTime.lastIndexOf(":"));
            }

            tvName.setText(realName);
            tvStartTime.setText(startTime);
            tvStartDate.setText(startDate);
            tvEndTime.setText(endTime);
            tvEndDate.setText(endDate);
            // Avatar options are keyed by the student's user id, not the viewer's.
            ImageLoader.displayImage(mAppContext, avatarUrl, ivHead, GlideOptions.getUserAvatarOptions(studentUserId));

            // Only exactly "1" counts as having lunch; any other value, null included, shows the
            // no-lunch text.
            if ("1".equals(hasLunch)) {
                tvYCInfo.setText(getString(R.string.leave_vacate_dinner));
            } else {
                tvYCInfo.setText(getString(R.string.leave_vacate_no_dinner));
            }
            tvQKMSInfo.setText(data.getReason());

            // Overwrites the id from the intent with the loaded request's own id.
            leaveId = data.getId();
            auditStatus = data.getIsAudit();
            // A parent's client never gets the approve and reject buttons, only the status text,
            // even for "0".
            if (AppConfig.isWifiConnected(this)) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                viewLine4.setVisibility(View.VISIBLE);
                // A switch on a null String throws NullPointerException, so auditStatus must be
                // set. teacherName must be non-null for "1" and "2", since endsWith is called on
                // it.
                switch (auditStatus) {
                    case "1":// 同意
                        // A teacherName already ending in 老师 gets the plain text; any other name
                        // is formatted into the teacher template. The same rule is used for
                        // rejections and in the other branch.
                        tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.leave_vacate_approve) : String.format(getString(R.string.leave_vacate_teacher_approve), teacherName));
                        break;
                    case "2":// 不同意
                        tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.leave_vacate_no_approve) : String.format(getString(R.string.leave_vacate_teacher_no_approve), teacherName));
                        break;
                    case "0":// 未审批
                        tvJSHZInfo.setText(getString(R.string.leave_vacate_no_audit));
                        break;
                }
            } else {
                // On a teacher's client the buttons appear only for a pending request ("0"). "1" and "2" show
                // the teacher's decision instead. Any other value leaves the visibility unchanged.
                switch (auditStatus) {
                    case "0":// 未审批
                        // viewLine3 is hidden only on this pending path.
                        viewLine3.setVisibility(View.GONE);
                        layoutBottom.setVisibility(View.VISIBLE);
                        layoutJSHZ.setVisibility(View.GONE);
                        viewLine4.setVisibility(View.GONE);
                        break;
                    case "1":// 同意
                        layoutBottom.setVisibility(View.GONE);
                        layoutJSHZ.setVisibility(View.VISIBLE);
                        tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.leave_vacate_approve) : String.format(getString(R.string.leave_vacate_teacher_approve), teacherName));
                        viewLine4.setVisibility(View.VISIBLE);
                        break;
                    case "2":// 不同意
                        layoutBottom.setVisibility(View.GONE);
                        layoutJSHZ.setVisibility(View.VISIBLE);
                        tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.leave_vacate_no_approve) : String.format(getString(R.string.leave_vacate_teacher_no_approve), teacherName));
                        viewLine4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @OnClick({R.id.ib_head_back, R.id.tvConfirm, R.id.tvCancel})
    public void onClick(View v) {
        // Confirm and cancel submit the same fields and differ only in status, "1" or "2". The
        // reason sent is the text currently shown in tvQKMSInfo, and the submitter is the
        // logged-in account.
        if (!FastClickUtils.isFastClick()) {
            int id = v.getId();
            if (id == R.id.ib_head_back) {
                finish();
            } else if (id == R.id.tvConfirm) {
                auditStatus = "1";
                getPresenter().submitLeave(leaveId, auditStatus, schoolCode, userId, trueName, tvQKMSInfo.getText().toString(), hasLunch, AccountCache.getSchoolType(mAppContext));
            } else if (id == R.id.tvCancel) {
                auditStatus = "2";
                getPresenter().submitLeave(leaveId, auditStatus, schoolCode, userId, trueName, tvQKMSInfo.getText().toString(), hasLunch, AccountCache.getSchoolType(mAppContext));
            }
        }
    }

    public LeavePresenter createPresenter() {
        // The intent is read here because injectDependencies obtains the presenter from this
        // method. A passed Leave's own id takes precedence over the EXTRA_TARGET_ID extra.
        leave = (Leave) getIntent().getSerializableExtra(EXTRA_DATA);
        if (leave != null) {
            leaveId = leave.getId();
        } else {
            leaveId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }

        userId = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);

        return new LeavePresenter(this);
    }

    @Override
    public void showSubmitLoading() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showDetailLoading() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onSubmitSuccess() {
        // Posts event code 21 with the value true on RxBus for its subscribers, then confirms with
        // a toast and closes.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.submit_data_success), true);
        finish();
    }

    @Override
    public void showLeave(Leave data) {
        // Server path: loadedFromServer was set in initView before the load, so fillDetail uses
        // the server date getters.
        fillDetail(data);
    }

    @Override
    public void onSubmitFailure() {
        // On failure the screen stays open with the buttons unchanged, so the submit can be tried
        // again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onDetailFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

}
