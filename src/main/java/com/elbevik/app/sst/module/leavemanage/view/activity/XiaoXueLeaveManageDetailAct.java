/*
 * Shows one leave request's details and lets an auditor pass or reject it. start packs the request
 * id, source type and calling page into the Intent, and initView reads them back and asks the
 * presenter to load the detail. The presenter's reply comes to onResult with id 40 and is drawn by
 * fillDetail. fillDetail picks one of two layouts by source type, decides whether the audit
 * buttons show, and stores the audit id that the pass and reject buttons later send to the
 * presenter. An audit reply with id 136 posts an RxBus event chosen by the calling page, or shows
 * a toast, and then closes the screen.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.image.ImageLoadUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveManageDetailContract;
import com.elbevik.app.sst.leave.model.LeaveManageDetail;
import com.elbevik.app.sst.leave.model.LeaveManageDetailReceipt;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.List;

public class XiaoXueLeaveManageDetailAct extends BaseAppMVPActivity implements LeaveManageDetailContract.DetailView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.layout_type)
    RelativeLayout layoutLeaveType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.layout_lunch)
    RelativeLayout layoutLunch;
    @BindView(R.id.tv_lunch)
    TextView tvLunch;
    @BindView(R.id.layout_contact)
    RelativeLayout layoutContact;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.listView)
    CustomListView listView;
    @BindView(R.id.layout_audit)
    LinearLayout layoutAudit;
    @BindView(R.id.tv_approval)
    TextView tvApproval;
    @BindView(R.id.tv_no_approval)
    TextView tvNoApproval;

    /**
     * Read from the launching Intent in initView. fromType selects the layout in fillDetail and is
     * sent with both the load and audit calls.
     */
    private String detailId;
    private String fromType;
    /**
     * Decides, by substring match in onResult, which RxBus event follows a successful audit.
     */
    private String fromPage;
    /**
     * Null until fillDetail finds a non-empty procedure list and current-user audit list. It then
     * holds the first audit entry's id, which both audit buttons pass to the presenter.
     */
    private String auditId;
    private Account account;
    /**
     * Replaced by a new instance on every fillDetail call that has a procedure list.
     */
    private com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageReceiptAdapter adapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // initView and onClick cast getPresenter() to LeaveManageDetailPresenter, the type
        // createPresenter builds.
        return createPresenter();
    }

    public static void start(Activity activity, String detailId, String fromType, String fromPage) {
        Intent intent = new Intent(activity, XiaoXueLeaveManageDetailAct.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("fromType", fromType);
        // The calling page is stored under the key "from", the same key initView reads back into
        // fromPage.
        intent.putExtra("from", fromPage);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The extras must be read before the load request at the end of this method, because that
        // request sends detailId and fromType.
        detailId = getIntent().getStringExtra("detailId");
        fromType = getIntent().getStringExtra("fromType");
        fromPage = getIntent().getStringExtra("from");

        // Kept so each audit request can send the current account.
        account = AccountHelper.getAccount(mAppContext);

        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        tvHeadTitle.setText(getString(R.string.vacate_detail_title));

        ((com.elbevik.app.sst.module.leavemanage.presenter.LeaveManageDetailPresenter) getPresenter()).loadDetail(AccountCache.getUserId(mAppContext),
                AccountHelper.getSchoolId(mAppContext), detailId, fromType);
    }

    @OnClick({R.id.tv_no_approval, R.id.tv_approval, R.id.ib_head_back})
    public void onClick(View view) {

        // Taps that FastClickUtils reports as fast are ignored, so a quick double tap does not
        // send a second audit request or a second finish.
        if (!FastClickUtils.isFastClick()) {

            switch (view.getId()) {
                // Both audit cases send the same account, detailId, fromType and auditId. Only the
                // LeaveManageType value differs: NoPass here and Pass below.
                case R.id.tv_no_approval:
                    // 审批驳回
                    ((com.elbevik.app.sst.module.leavemanage.presenter.LeaveManageDetailPresenter) getPresenter()).audit(account, detailId, fromType, auditId,
                            LeaveManageType.NoPass.getValue());
                    break;

                case R.id.tv_approval:
                    // 审批通过
                    ((com.elbevik.app.sst.module.leavemanage.presenter.LeaveManageDetailPresenter) getPresenter()).audit(account, detailId, fromType, auditId,
                            LeaveManageType.Pass.getValue());
                    break;

                case R.id.ib_head_back:
                    finish();
                    break;

                default:
                    break;

            }

        }

    }

    /**
     * 显示详情
     */
    private void fillDetail(LeaveManageDetail detail) {

        ImageLoadUtil.load(mAppContext, detail.getAvatar(), ivHead, ImageGlideOptionsUtil.optDefaultUserHead(detail.getUserId()));
        tvName.setText(detail.getTruename());
        tvReason.setText(detail.getReason());

        // fromType 为 "2" 的请假
        if (fromType.equals("2")) {
            // The string is cut at the first space plus 3, which keeps the date, the space and the
            // two characters after it. If there is no space, indexOf gives -1 and only the first
            // two characters remain.
            String startTime = detail.getLvStartDate().substring(0, detail.getLvStartDate().indexOf(" ") + 3);
            String endTime = detail.getLvEndDate().substring(0, detail.getLvEndDate().indexOf(" ") + 3);

            layoutLeaveType.setVisibility(View.VISIBLE);
            layoutLunch.setVisibility(View.GONE);
            layoutContact.setVisibility(View.GONE);

            // A qjJieke of "0" adds no hours part, so days "2" with jieke "0" shows just the days
            // and the day unit.
            String lesson = detail.getQjJieke().equals("0") ? "" : detail.getQjJieke() + "小时";
            tvLength.setText(detail.getQjDays() + "天" + lesson);

            // A qjType that matches none of the three values leaves tvType's text unchanged.
            if (detail.getQjType() == LeaveManageType.GongChai.getValue()) {
                tvType.setText(getString(R.string.leave_manage_gong_chai));
            } else if (detail.getQjType() == LeaveManageType.ShiJia.getValue()) {
                tvType.setText(getString(R.string.leave_manage_shi_jia));
            } else if (detail.getQjType() == LeaveManageType.BingJia.getValue()) {
                tvType.setText(getString(R.string.leave_manage_bing_jia));
            }

            tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDateText(startTime,true), 18,  12, false, false));
            tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDateText(endTime,true), 18,  12, false, false));

            // 其他来源的请假
        }else {
            // This branch keeps only the part up to and including the first space. The two
            // characters after that space are handled separately below.
            String startTime = detail.getLvStartDate().substring(0, detail.getLvStartDate().indexOf(" ") + 1);
            String endTime = detail.getLvEndDate().substring(0, detail.getLvEndDate().indexOf(" ") + 1);

            // The two characters after the space are parsed as an int for DateUtils.getPeriod, and
            // the period text is shown after the date. Non-digit characters there make parseInt
            // throw NumberFormatException.
            String startTimeNO = DateUtils.getPeriod(Integer.parseInt(detail.getLvStartDate().substring(detail.getLvStartDate().indexOf(" ") + 1, detail.getLvStartDate().indexOf(" ") + 3)));
            String endTimeNO = DateUtils.getPeriod(Integer.parseInt(detail.getLvEndDate().substring(detail.getLvEndDate().indexOf(" ") + 1, detail.getLvEndDate().indexOf(" ") + 3)));

            layoutLeaveType.setVisibility(View.GONE);
            layoutLunch.setVisibility(View.VISIBLE);
            layoutContact.setVisibility(View.VISIBLE);

            String lesson = detail.getQjJieke().equals("0") ? "" :
                    String.format(getString(R.string.leave_manage_lesson), detail.getQjJieke());
            tvLength.setText(detail.getQjDays() + "天" + lesson);
            // Only the exact string "1" gives the positive text. Any other value, empty included,
            // shows the negative one.
            tvLunch.setText(detail.getIfhaveLunch().equals("1") ? getString(R.string.common_with_text) : getString
                    (R.string.common_no_with_text));
            tvContact.setText(detail.getIsParentKnow().equals("1") ? getString(R.string.common_yes_text) : getString
                    (R.string.common_no_text));
            tvStartTime.setText(TextUtils.concat(AppUtil.getSpannableTextView(DateUtils.formatDateText(startTime,false), 18,  12, false, false), startTimeNO));
            tvEndTime.setText(TextUtils.concat(AppUtil.getSpannableTextView(DateUtils.formatDateText(endTime,false), 18,  12, false, false), endTimeNO));
        }

        // 审批类别 流程回执 审核按钮的展示处理
        List<LeaveManageDetailReceipt> procedureList = detail.getProcedureList();
        List<LeaveManageDetailReceipt> auditList = detail.getCurUserAuditList();
        // The buttons show in two cases. With no procedure list, the request must still be in
        // SubMit state and the account must be allowed to audit. With a procedure list, the
        // current user's audit list must also be non-empty and the state must still be SubMit.
        if(StringUtils.isEmpty(procedureList) && detail.getIsAudit() == LeaveManageType.SubMit.getValue() && AccountHelper.canAudit(mAppContext)){
            layoutAudit.setVisibility(View.VISIBLE);
        } else if(!StringUtils.isEmpty(procedureList) && !StringUtils.isEmpty(auditList) && detail.getIsAudit() == LeaveManageType.SubMit.getValue()){
            layoutAudit.setVisibility(View.VISIBLE);
        } else {
            layoutAudit.setVisibility(View.GONE);
        }

        // 审批类别 流程回执 listView的
        if (!StringUtils.isEmpty(detail.getProcedureList())) {

            tvReceipt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            procedureList = detail.getProcedureList();
            auditList = detail.getCurUserAuditList();

            // The audit id comes from the first entry only, and is set only when the procedure
            // list exists.
            if (!StringUtils.isEmpty(auditList) && auditList.size() > 0) {
                auditId = auditList.get(0).getId();
            }

            // The receipt list is copied into the adapter's dataList before setAdapter, so the
            // list draws its rows on first layout.
            adapter = new com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageReceiptAdapter(mAppContext);
            adapter.dataList.addAll(procedureList);
            listView.setAdapter(adapter);

        } else {

            tvReceipt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            // With no procedure list the receipt is a single line. SubMit shows the no-receipt
            // text, while Pass and NoPass name the teacher. Any other state leaves the text
            // unchanged.
            if (detail.getIsAudit() == LeaveManageType.SubMit.getValue()) {
                tvReceipt.setText(getString(R.string.leave_manage_no_receipt));

            } else if (detail.getIsAudit() == LeaveManageType.Pass.getValue()) {
                tvReceipt.setText(String.format(getString(R.string.leave_manage_approve), detail.getTeaherName()));

            } else if (detail.getIsAudit() == LeaveManageType.NoPass.getValue()) {
                tvReceipt.setText(String.format(getString(R.string.leave_manage_no_approve), detail.getTeaherName()));

            }
        }

    }

    @Override
    public void showDataLoading() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onResult(int id, LeaveManageDetail data) {

        // 40: 详情加载，136: 审批提交
        if (id == 40) {
            fillDetail(data);

        } else if (id == 136) {

            // The checks run in order and the first match wins. A fromPage holding both "Apply"
            // and "Audit" posts only 19. A page matching none gets a toast instead of an event.
            if(fromPage.contains("Apply")){
                RxBus.getInstance().post(19, true);
            } else if(fromPage.contains("Audit")){
                RxBus.getInstance().post(18, true);
            }else if(fromPage.contains("StudentNotice")){
                RxBus.getInstance().post(20, true);
            }else {
                showToast("请假成功");
            }

            // The screen closes after every successful audit, whichever branch ran above.
            finish();
        }


    }

    @Override
    public void onError(int id) {
        // Only ids 40 and 136 show a failure toast. Any other id is ignored.
        if (id == 40) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));

        } else if (id == 136) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));

        }
    }

    /**
     * Passes this activity as the DetailView, so the presenter's replies arrive in
     * showDataLoading, onResult and onError.
     */
    public com.elbevik.app.sst.module.leavemanage.presenter.LeaveManageDetailPresenter createPresenter() {
        return new com.elbevik.app.sst.module.leavemanage.presenter.LeaveManageDetailPresenter(this);
    }

}
