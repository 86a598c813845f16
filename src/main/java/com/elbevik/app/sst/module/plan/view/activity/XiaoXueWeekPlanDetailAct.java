/*
 * Shows one week plan with its title, author and date, text and images, and lets a permitted
 * teacher delete it. start passes either the whole plan or only its id. createPresenter, reached
 * through injectDependencies, reads these extras and fills school and userId with the account's
 * values. initView then either shows the plan at once or asks WeekPlanPresenter to load it, with
 * the result arriving in showWeekPlan. showPlan replaces the ids with the plan's own, sets
 * planShown and re-evaluates the delete button. Deletion goes through a confirm dialog, and on
 * success the activity posts an event and closes.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.plan.presenter.WeekPlanContract;
import com.elbevik.app.sst.plan.presenter.WeekPlanPresenter;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;

public class XiaoXueWeekPlanDetailAct extends BaseAppMVPActivity implements WeekPlanContract.WeekPlanView {
    /**
     * Intent keys for the serialized plan and for the id used to load it when no plan is passed.
     */
    private final static String EXTRA_DATA = "extra.data";
    private final static String EXTRA_TARGET_ID = "extra.target.id";

    /**
     * planId comes from the plan or the intent. school and userId start as the account's values
     * and become the plan owner's in showPlan.
     */
    private String planId;
    private String userId;
    private String school;

    /**
     * Set once showPlan has replaced the account defaults with the plan's own values.
     */
    private boolean planShown;

    private String title;
    private String trueName;
    private String updateDate;
    /**
     * Plan from the intent, or null when only an id was passed.
     */
    private WeekPlan plan;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    /**
     * Image URLs split from the plan's file URL. The grid's click handler and the single-image
     * click, which opens the viewer at index 0, both read this field at click time.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity, WeekPlan plan, String targetId) {
        // The plan goes in as a Serializable extra, and targetId is read only when the plan is
        // null.
        Intent intent = new Intent(activity, XiaoXueWeekPlanDetailAct.class);
        intent.putExtra(EXTRA_DATA, plan);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.week_plan_detail_title));

        // Runs before any plan is shown, so for a teacher only the identity check can reveal the
        // button here. showPlan calls it again once the plan is known.
        updateDeleteButton();

        // initView reads the plan and ids set in createPresenter.
        if (plan == null)
            ((WeekPlanPresenter) getPresenter()).loadWeekPlan(school, userId, planId);
        else {
            showPlan(plan);
        }
    }

    private void updateDeleteButton() {
        // Delete is hidden in view-only mode. In manage mode it shows for a guest or, once the
        // plan is shown, for a matching school and user. In any other mode the layout's own
        // visibility stays.
        if (AppConfig.isAppClientParent(this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if (AppConfig.isAppClientTeacher(this)) {
            // The planShown guard is needed because, before showPlan, school and userId still hold
            // the account's own values, so the match would always pass.
            if (AccountCache.isIdentityOne(mAppContext)
                    || (planShown && school.equals(AccountCache.getSchoolCode(mAppContext))
                    && userId.equals(AccountCache.getUserId(mAppContext)))) {
                btnHeadRight.setVisibility(View.VISIBLE);
                btnHeadRight.setText(getString(R.string.common_delete_text));
            } else {
                btnHeadRight.setVisibility(View.GONE);
            }
        }
    }

    private void showPlan(WeekPlan plan) {
        // From here on these fields describe the plan's owner rather than the account, and that is
        // what updateDeleteButton compares.
        planId = plan.getId();
        school = plan.getSchool();
        userId = plan.getUserId();
        trueName = plan.getTruename();
        title = plan.getTitle();
        updateDate = plan.getUpdateDate();
        planShown = true;
        updateDeleteButton();

        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);

        // An empty author name leaves just the date. Otherwise the name and date are joined by two
        // spaces.
        if (StringUtils.isEmpty(trueName))
            tvDate.setText(updateDate);
        else
            tvDate.setText(trueName + "  " + updateDate);
        tvContent.setText(plan.getWContext());

        String fileUrl = plan.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            layoutPic.setVisibility(View.VISIBLE);
            imageUrls.clear();
            // The file URL holds image URLs separated by '|'. For example, 'a.jpg|b.jpg' gives two
            // entries and the grid, while 'a.jpg' gives one entry and the single image.
            imageUrls = StringUtils.splitToList(fileUrl, "\\|");
            if (imageUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                // With one entry, the whole file URL is the image URL, loaded large into ivPic.
                ImageLoader.displayImage(mAppContext, fileUrl, ivPic,
                        ImageGlideOptionsUtil.optImageBig());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(imageUrls, imageUrls.size());
                // Tapping a grid image opens the photo viewer on all the images, starting at the
                // tapped position.
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SSTPhotoViewAct.start(XiaoXueWeekPlanDetailAct.this, "", null, imageUrls, position,
                                true, false);
                    }
                });
            }
        } else {
            // With no file URL, the image area is hidden entirely.
            layoutPic.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_head_right, R.id.ib_head_back, R.id.iv_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                // The single image opens the viewer at index 0 of imageUrls.
                SSTPhotoViewAct.start(this, "", null, imageUrls, 0, true, false);
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showDeleteDialog();
                break;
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
        // After a successful delete, a toast confirms it, true is posted on code 22 of the RxBus,
        // and the screen closes.
        showToast(R.drawable.bg_prompt_complete, getString(R.string.del_data_success));
        RxBus.getInstance().postWithCode(22, true);
        finish();
    }

    @Override
    public void showWeekPlan(WeekPlan plan) {
        showPlan(plan);
    }

    @Override
    public void onDeleteFailed() {
        showToast(R.drawable.bg_prompt_tip,
                getString(R.string.del_data_failure));
    }

    @Override
    public void onLoadFailed() {
        // With no plan to show, the delete button is hidden whatever updateDeleteButton chose.
        btnHeadRight.setVisibility(View.GONE);
        showToast(R.drawable.bg_prompt_tip,
                getString(R.string.load_data_failure));
    }

    public WeekPlanPresenter createPresenter() {
        // initView relies on plan being set here: if it is null, only the intent id identifies the
        // plan to load.
        plan = (WeekPlan) getIntent()
                .getSerializableExtra(EXTRA_DATA);
        if (plan != null)
            planId = plan.getId();
        else
            planId = getIntent().getStringExtra(EXTRA_TARGET_ID);

        // These are the account's school and user, and they are replaced by the plan owner's
        // values only in showPlan.
        school = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);

        // The presenter is bound to planId, which is either the plan's id or the id from the
        // intent.
        return new WeekPlanPresenter(this, mAppContext, planId);
    }

    /**
     * 删除确认弹框
     */
    private void showDeleteDialog() {
        // The dialog is built from three DialogView parts: the confirm text, a prompt header, and
        // a footer with cancel and sure buttons.
        View contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(this).getFooterView(false, false,
                false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    // Confirm closes the dialog first and then asks the presenter to delete the
                    // plan this activity was opened for, while cancel only closes it.
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        ((WeekPlanPresenter) getPresenter()).deleteWeekPlan();
                        break;
                }
            }
        }).show(getSupportFragmentManager());

    }
}
