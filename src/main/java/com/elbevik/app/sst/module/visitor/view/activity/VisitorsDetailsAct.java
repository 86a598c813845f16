/*
 * Shows one visit request passed in the launching Intent and lets the viewer approve or reject it
 * while it is still pending. createPresenter reads the request, the account's user id and school
 * code, and builds an AuditPresenter around them. showVisitor and onAuditFinished are the
 * AuditView callbacks: the first fills the labels and the second closes the screen. The Accept and
 * Refuse labels send fixed result codes to the presenter. Once the request is no longer pending,
 * updateActionButtons replaces them with a single status label.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ItemCategory;
import com.elbevik.app.sst.common.constants.PersonType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.visitor.presenter.AuditContract;
import com.elbevik.app.sst.module.visitor.presenter.AuditPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;

/**
 * 访校详情页
 */
public class VisitorsDetailsAct extends BaseAppMVPActivity implements AuditContract.AuditView {
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_visit_name)
    TextView visitName;
    @BindView(R.id.tv_visit_reason)
    TextView visitReason;
    @BindView(R.id.tv_phone)
    TextView phone;
    @BindView(R.id.tv_people)
    TextView byVisitName;
    @BindView(R.id.tv_reason)
    TextView reason;
    @BindView(R.id.tv_in_date)
    TextView startDate;
    @BindView(R.id.tv_out_date)
    TextView endDate;
    @BindView(R.id.tv_remark)
    TextView remarks;
    @BindView(R.id.tv_refuse)
    TextView refuseBtn;
    @BindView(R.id.tv_accept)
    TextView acceptBtn;
    @BindView(R.id.tv_end)
    TextView endBtn;
    @BindView(R.id.tv_state)
    TextView state;

    /**
     * The request read from the Intent extra "visitor". It stays null when the extra is missing,
     * and the Accept and Refuse handlers check for that before auditing.
     */
    private Visitors visitor;
    private String userId;
    private String schoolId;
    /**
     * Badge corner radius in pixels, converted once from 4 dp and reused for every state
     * background.
     */
    private int cornerRadius;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_visitors_details;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Besides building the presenter, this sets visitor, userId, schoolId and cornerRadius.
     * showVisitor, updateActionButtons and the click handlers read these fields later, so this has
     * to run before any of them. The same visitor reference is handed to the presenter.
     */
    public AuditPresenter createPresenter() {
        visitor = (Visitors) getIntent().getSerializableExtra("visitor");

        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);

        cornerRadius = AppUtils.dp2px(mAppContext, 4.0f);

        return new AuditPresenter(this, mAppContext, visitor, schoolId, userId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.visitor_record));
        headRight.setText(getString(R.string.common_search_text));
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.callPhone(VisitorsDetailsAct.this, visitor.getTel());
            }
        });

        // Refuse sends code 2 and Accept sends code 1. showVisitor and updateActionButtons show
        // state 1 as accepted and any value other than 0 or 1 as refused.
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitor == null) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                } else {
                    ((AuditPresenter) getPresenter()).onAuditResult(2);
                }
            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visitor == null) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                } else {
                    ((AuditPresenter) getPresenter()).onAuditResult(1);
                }
            }
        });
    }

    @Override
    public void showVisitor(Visitors visitors) {
        if (visitors != null) {
            // Renders the name followed by the person-type label in parentheses; a name N with
            // type label T becomes "N(T)".
            visitName.setText(visitors.getXM() + "(" + PersonType.getItemName(visitors.getType()) + ")");

            // State 0 is pending, 1 is accepted, and every other value falls to the refused
            // branch. Each branch sets the badge text and a background in its own colour.
            if (visitors.getIfLeave() == 0) {//待审核
                state.setText(getString(R.string.visitor_wait_approval));
                GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext, 1, cornerRadius,
                        R.color.category_color_fc9245, R.color.category_color_fc9245);
                state.setBackgroundDrawable(drawable);
            } else if (visitors.getIfLeave() == 1) {//同意
                state.setText(getString(R.string.visitor_accept));
                GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext, 1, cornerRadius,
                        R.color.category_color_80c957, R.color.category_color_80c957);
                state.setBackgroundDrawable(drawable);
            } else {//拒绝
                state.setText(getString(R.string.visitor_refuse));
                GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext, 1, cornerRadius,
                        R.color.category_color_ea573b, R.color.category_color_ea573b);
                state.setBackgroundDrawable(drawable);
            }
            // Parses the arrival time and reformats it as yyyy-MM-dd HH:mm, then appends a space
            // and the visit-reason category name.
            visitReason.setText(DateUtils.format(DateUtils.parse(visitors.getETime()),
                    "yyyy-MM-dd HH:mm") + " " + ItemCategory.getItemName(visitors.getReason()));

            // An empty number clears the text and adds no phone icon. A non-empty number is shown
            // with the phone icon on its right side.
            if (StringUtils.isEmpty(visitors.getTel())) {
                phone.setText("");
            } else {
                phone.setText(visitors.getTel());
                Drawable drawable = ColorUtils.getDrawable(this, R.drawable.btn_phone);
                phone.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }

            byVisitName.setText(visitors.getWho());
            reason.setText(ItemCategory.getItemName(visitors.getReason()));

            String startTime = DateUtils.format(DateUtils.parse(visitors.getETime()),
                    "yyyy-MM-dd HH:mm");
            startDate.setText(startTime);

            String endTime = DateUtils.format(DateUtils.parse(visitors.getLTime()),
                    "yyyy-MM-dd HH:mm");

            // A formatted leave time containing 9999 anywhere shows the not-yet-left text instead.
            // Every other time is shown as formatted.
            if (endTime.contains("9999")) {//未出校
                endDate.setText(getString(R.string.visitor_notout_school));
            } else {
                endDate.setText(endTime);
            }

            // An empty remark shows the placeholder text instead.
            remarks.setText(StringUtils.isEmpty(visitors.getRemark()) ? getString(R.string.visitor_no) : visitors.getRemark());

            // The buttons follow the visitor field read from the Intent, not the visitors
            // argument, so their state comes from the request this screen was opened with.
            updateActionButtons();
        }
    }

    @Override
    public void onAuditFinished() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one. After 300 ms the screen reports RESULT_OK to any caller awaiting
        // a result, then closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 300);
    }

    /**
     * A pending request shows the Refuse and Accept labels and hides the end label. A decided
     * request hides both and shows the end label, reading accepted for state 1 and refused for
     * anything else.
     */
    private void updateActionButtons() {
        if (visitor.getIfLeave() == 0) {//待审核
            endBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.VISIBLE);
            acceptBtn.setVisibility(View.VISIBLE);

            refuseBtn.setText(getString(R.string.visitor_refuse_visit));
            acceptBtn.setText(getString(R.string.visitor_accept_visit));
        } else {
            refuseBtn.setVisibility(View.GONE);
            acceptBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.VISIBLE);

            if (visitor.getIfLeave() == 1) {
                endBtn.setText(getString(R.string.visitor_accepted_visit));
            } else {
                endBtn.setText(getString(R.string.visitor_refused_visit));
            }
        }
    }
}
