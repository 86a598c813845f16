/*
 * Shows one leave request and lets a non-parent user approve or reject it while its status is
 * pending. createPresenter takes the request from the intent, either as a serialized Vacate or as
 * an id alone, and caches account ids. initView then binds the object directly, or asks the
 * presenter to load it by id; the loaded record comes back through showVacate. bindVacate fills
 * the text views and uses the client type and audit status to choose between the read-only status
 * row and the confirm/cancel bar. A successful submit posts code 21 on RxBus, shows a toast and
 * closes the screen.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract;
import com.elbevik.app.sst.module.vacate.presenter.VacateDetailPresenter;
import com.elbevik.app.sst.model.vacate.Vacate;

public class YouErVacateDetailAct extends BaseAppMVPActivity implements VacateContract.VacateView {

    /**
     * Intent keys: start writes both of them, and createPresenter uses the serialized object in
     * preference to the bare id.
     */
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_TARGET_ID = "extra.target.id";
    /**
     * Audit status string as bound by bindVacate; onClick overwrites it with "1" or "2" just
     * before submitting.
     */
    private String audit;
    private String userId;
    private String userName;
    private String trueName;
    private String avatarUrl;
    private String vacateUserId;
    private String teacherName;
    /**
     * Raw lunch flag from the bound record, passed back unchanged in the submit call.
     */
    private String lunchFlag;
    private String vacateId;
    private Vacate vacate;
    /**
     * Filled from the same AccountCache.getUserId call as userId, so both fields hold the same
     * value.
     */
    private String accountId;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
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

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Either argument may identify the request; the list screen passes the object with an empty
     * id, and createPresenter ignores the id whenever the object is non-null.
     */
    public static void start(Activity ctx, Vacate vacate, String vacateId) {
        Intent intent = new Intent(ctx, YouErVacateDetailAct.class);
        intent.putExtra(EXTRA_DATA, vacate);
        intent.putExtra(EXTRA_TARGET_ID, vacateId);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.vacate_detail_title));
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);

        // With no object from the intent only vacateId is known, so the presenter fetches the
        // record and hands it back through showVacate, which binds it the same way.
        if (vacate == null) {
            ((VacateDetailPresenter) getPresenter()).loadDetail(userId, userName, vacateId);
        } else {
            bindVacate(vacate);
        }
    }

    /**
     * Copies the fields this screen reuses later (lunchFlag, vacateId, audit) as well as updating
     * views, so a later submit sends the values of the record bound last.
     */
    private void bindVacate(Vacate vacate) {
        if (vacate != null) {
            vacateUserId = vacate.getUserId();
            teacherName = vacate.getTeaherName();
            trueName = vacate.getTruename();
            avatarUrl = vacate.getAvatar();
            lunchFlag = vacate.getIfhaveLunch();

            tvName.setText(trueName);
            tvStartDate.setText(vacate.getLvStartDateString());
            tvEndDate.setText(vacate.getLvEndDateString());
            ImageLoader.displayImage(mAppContext, avatarUrl, ivHead, ImageGlideOptionsUtil.optDefaultUserHead(vacateUserId));//完成头像加载
            // Only the exact string "1" selects the dinner text; every other value shows the
            // no-dinner text.
            if (lunchFlag.equals("1")) {
                tvYCInfo.setText(getString(R.string.vacate_dinner));
            } else {
                tvYCInfo.setText(getString(R.string.vacate_no_dinner));
            }
            tvQKMSInfo.setText(vacate.getReason());

            // vacateId is re-read from the record, so a fetched record replaces the id taken from
            // the intent.
            vacateId = vacate.getId();
            audit = vacate.getIsAudit();
            // Parent clients see the read-only status row and never the confirm/cancel bar,
            // whatever the status.
            if (AppConfig.isAppClientParent(this)) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                viewLine4.setVisibility(View.VISIBLE);
                // If teacherName ends with the suffix literal, the generic approval text is used;
                // otherwise the name is formatted into the teacher-specific text. For example,
                // with status "2" and a name without that suffix, the result is
                // vacate_teacher_no_approve with the name inserted.
                if (audit.equals("1")) {
                    tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_approve) : String.format(getString(R.string.vacate_teacher_approve), teacherName));
                } else if (audit.equals("2")) {
                    tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_no_approve) : String.format(getString(R.string.vacate_teacher_no_approve), teacherName));
                } else if (audit.equals("0")) {
                    tvJSHZInfo.setText(getString(R.string.vacate_no_audit));
                }
            } else {
                // For other clients, a decided status ("1" or "2") shows the same read-only
                // summary. "0" hides line3, the summary row and line4, and shows the bar holding
                // tvConfirm and tvCancel. Any other status leaves visibility as the layout set it.
                if (audit.equals("1")) {
                    layoutBottom.setVisibility(View.GONE);
                    layoutJSHZ.setVisibility(View.VISIBLE);
                    tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_approve) : String.format(getString(R.string.vacate_teacher_approve), teacherName));
                    viewLine4.setVisibility(View.VISIBLE);
                } else if (audit.equals("2")) {
                    layoutBottom.setVisibility(View.GONE);
                    layoutJSHZ.setVisibility(View.VISIBLE);
                    tvJSHZInfo.setText(teacherName.endsWith("老师") ? getString(R.string.vacate_no_approve) : String.format(getString(R.string.vacate_teacher_no_approve), teacherName));
                    viewLine4.setVisibility(View.VISIBLE);
                } else if (audit.equals("0")) {
                    viewLine3.setVisibility(View.GONE);
                    layoutBottom.setVisibility(View.VISIBLE);
                    layoutJSHZ.setVisibility(View.GONE);
                    viewLine4.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.ib_head_back, R.id.tvConfirm, R.id.tvCancel})
    public void onClick(View v) {
        // One isFastClick check gates all three buttons, so a rapid second tap is dropped rather
        // than sending a second submit.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.tvConfirm://同意
                    // The reason is read back from tvQKMSInfo rather than from the record, and the
                    // school type is fetched from AccountCache at click time.
                    audit = "1";
                    ((VacateDetailPresenter) getPresenter()).submitAudit(vacateId, audit, userId, userName, accountId, tvQKMSInfo.getText().toString(), lunchFlag, AccountCache.getSchoolType(mAppContext));
                    break;
                case R.id.tvCancel://拒绝
                    audit = "2";
                    ((VacateDetailPresenter) getPresenter()).submitAudit(vacateId, audit, userId, userName, accountId, tvQKMSInfo.getText().toString(), lunchFlag, AccountCache.getSchoolType(mAppContext));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showSubmitLoading() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showLoadingData() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onSubmitSuccess() {
        // Code 21 is the one YouErVacateHomeAct subscribes to, so posting it makes the list
        // refresh itself before this screen finishes.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.submit_data_success), true);
        finish();
    }

    @Override
    public void showVacate(Vacate vacate) {
        bindVacate(vacate);
    }

    @Override
    public void onSubmitFailure() {
        // A failure only shows a toast and keeps the screen open, so confirm or cancel can be
        // tapped again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onLoadFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    /**
     * Reads the intent and the account cache into fields before building the presenter, so these
     * values are set once injectDependencies has run; the presenter itself receives only this
     * view.
     */
    public VacateDetailPresenter createPresenter() {
        vacate = (Vacate) getIntent().getSerializableExtra(EXTRA_DATA);

        if (vacate != null) {
            vacateId = vacate.getId();
        } else {
            vacateId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }

        userId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        accountId = AccountCache.getUserId(mAppContext);

        return new VacateDetailPresenter(this);
    }
}
