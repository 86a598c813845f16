/*
 * Shows one week plan's title, author and date line, text and pictures, and lets a permitted
 * account delete it after confirming. When `injectDependencies` runs, `buildPresenter` reads
 * either a full `WeekPlan` or a bare target id from the launching intent and builds the presenter
 * for that `planId`. `initView` relies on that step: it fills the screen from the passed plan, or
 * asks the presenter to load it, and the result comes back through `showWeekPlan` or
 * `onLoadFailed`. Deletion goes from the dialog to the presenter and ends in `onDeleted` or
 * `onDeleteFailed`. The id fields are shared state that `fillData` must set before `canDelete`
 * reads them.
 */
package com.elbevik.app.sst.plan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.plan.presenter.WeekPlanContract;
import com.elbevik.app.sst.plan.presenter.WeekPlanPresenter;

import java.util.ArrayList;

public class WeekPlanDetailAct extends BaseAppMVPActivity implements WeekPlanContract.WeekPlanView {

    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_TARGET_ID = "extra.target.id";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    private String planId;
    private String schoolId;
    private String userId;
    private String trueName;
    private String title;
    private String updateDate;

    private WeekPlan plan;
    private ArrayList<String> picUrls = new ArrayList<>();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * The plan is read back with `getSerializableExtra`, so `WeekPlan` must be serializable; when
     * `plan` is null, `targetId` alone identifies the plan to load.
     */
    public static void start(Activity activity, WeekPlan plan, String targetId) {
        Intent intent = new Intent(activity, WeekPlanDetailAct.class);
        intent.putExtra(EXTRA_DATA, plan);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.plan_act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.plan_week_plan_detail_title));

        // A null plan means only an id arrived, so the plan is fetched under the current account's
        // school and user ids and shown later by `showWeekPlan`.
        if (plan == null) {
            schoolId = AccountCache.getSchoolCode(mAppContext);
            userId = AccountCache.getUserId(mAppContext);
            ((WeekPlanPresenter) getPresenter()).loadWeekPlan(schoolId, userId, planId);
        } else {
            fillData(plan);
        }
    }

    /**
     * The school and user ids are copied before the delete button's visibility is set, because
     * `canDelete` compares exactly these fields with the logged-in account.
     */
    private void fillData(WeekPlan data) {
        planId = data.getId();
        schoolId = data.getSchool();
        userId = data.getUserId();
        trueName = data.getTruename();
        title = data.getTitle();
        updateDate = data.getUpdateDate();
        btnHeadRight.setVisibility(canDelete() ? View.VISIBLE : View.GONE);
        btnHeadRight.setText(getString(R.string.common_delete_text));

        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // A non-empty author name is joined to the date with two spaces; an empty one leaves the
        // date alone.
        if (StringUtils.isEmpty(trueName)) {
            tvDate.setText(updateDate);
        } else {
            tvDate.setText(trueName + "  " + updateDate);
        }
        tvContent.setText(data.getWContext());

        String relPath = data.getFileUrl();
        if (!StringUtils.isEmpty(relPath)) {
            layoutPic.setVisibility(View.VISIBLE);
            picUrls.clear();
            // The separator is escaped because the split argument is a regular expression; for
            // example "a.jpg|b.jpg" gives two URLs and the grid, while "a.jpg" gives one URL and
            // the single large image.
            picUrls = StringUtils.splitToList(relPath, "\\|");
            if (picUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                // `relPath` is passed straight to the loader here rather than the list element.
                ImageLoader.displayImage(mAppContext, relPath, ivPic, GlideOptions.getBigOptions());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(picUrls, picUrls.size());
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The listener reads the `picUrls` field when tapped, so it always opens
                        // the viewer on the list from the latest `fillData`, starting at the
                        // tapped picture.
                        SSTPhotoViewAct.start(WeekPlanDetailAct.this, "", null, picUrls, position, true, false);
                    }
                });
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_pic})
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.btn_head_right) {
            showDeleteDialog();
        } else if (id == R.id.iv_pic) {
            // The single-picture view always opens the viewer at index 0.
            SSTPhotoViewAct.start(this, "", null, picUrls, 0, true, false);
        }
    }

    @Override
    public void showDeleting() {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void showLoadingPlan() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onDeleted() {
        showToast(R.drawable.bg_prompt_complete, getString(R.string.del_data_success));
        // Event code 22 with value true is posted on the app bus before the screen closes.
        RxBus.getInstance().postWithCode(22, true);
        finish();
    }

    @Override
    public void showWeekPlan(WeekPlan plan) {
        fillData(plan);
    }

    @Override
    public void onDeleteFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }

    @Override
    public void onLoadFailed() {
        // With no plan loaded there is nothing to delete, so the button is hidden.
        btnHeadRight.setVisibility(View.GONE);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    /**
     * `planId` is taken from the plan when one was passed, else from the target-id extra; the
     * presenter keeps this id, which is why `deleteWeekPlan` takes no arguments.
     */
    public WeekPlanPresenter buildPresenter() {
        plan = (WeekPlan) getIntent().getSerializableExtra(EXTRA_DATA);
        if (plan != null) {
            planId = plan.getId();
        } else {
            planId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }
        return new WeekPlanPresenter(this, mAppContext, planId);
    }

    /**
     * Only the confirm button starts deletion; both buttons dismiss the dialog first, so it is
     * gone before the presenter shows its deleting progress.
     */
    private void showDeleteDialog() {
        CommonFragmentDialog.newInstance()
                .setContentView(DialogView.newInstance().getContentView(this, getString(R.string.common_sure_del), false))
                .setHeadView(DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1))
                .setFooterView(DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), ""))
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            dialog.dismiss();
                            ((WeekPlanPresenter) getPresenter()).deleteWeekPlan();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Returns true for an account where `isIdentityOne` holds, or when both the plan's school and
     * user match the logged-in account, for example school "S1" and user "U7" on both sides.
     */
    private boolean canDelete() {
        return AccountCache.isIdentityOne(mAppContext) || (schoolId.equals(AccountCache.getSchoolCode(mAppContext)) && userId.equals(AccountCache.getUserId(mAppContext)));
    }

}
