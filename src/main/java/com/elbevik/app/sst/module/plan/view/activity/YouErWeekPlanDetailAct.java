/*
 * Shows one week plan in detail and shows a delete button only to a teacher client.
 * createPresenter does the setup: it takes the WeekPlan passed in the intent, or only a plan id,
 * and seeds school and userId from the account cache. initView then either binds the passed plan
 * or asks the presenter to load it, and showWeekPlan binds a loaded one the same way. The delete
 * button's visibility is decided twice: first in initView by client type and account, then in
 * bindPlan against the plan's owner. After a confirmed delete, onDeleted posts code 22 with true
 * on RxBus and closes the screen.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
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
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;

/**
 * 周学习计划列表详细页面
 *
 */

public class YouErWeekPlanDetailAct extends BaseAppMVPActivity implements
        WeekPlanContract.WeekPlanView
{
    /**
     * Intent extra holding the serialized WeekPlan; start puts it in and createPresenter reads it
     * with getSerializableExtra.
     */
    private static final String EXTRA_DATA_KEY = "extra.data";
    /**
     * Intent extra holding a plan id, read only when no WeekPlan extra is present.
     */
    private static final String EXTRA_TARGET_ID_KEY = "extra.target.id";
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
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
     * Plan id handed to the presenter: taken from the WeekPlan extra if there is one, else from
     * the id extra, and overwritten by bindPlan.
     */
    private String planId;
    private String title;
    /**
     * school and userId start as the signed-in account's values from createPresenter and are
     * replaced with the plan owner's values in bindPlan; the delete-button checks compare them
     * with the account.
     */
    private String school;
    private String userId;
    private String userName;
    private String updateDate;
    /**
     * Picture URLs split from the plan's fileUrl; both click handlers open the photo viewer with
     * whatever list this field holds at click time.
     */
    private ArrayList<String> pictureUrls = new ArrayList<String>();
    /**
     * Plan passed in the intent, or null when only an id was passed, in which case initView loads
     * it through the presenter.
     */
    private WeekPlan plan;

    /**
     * Opens the detail screen; a non-null weekPlan is shown directly and planId is then unused,
     * since createPresenter takes the plan's own id.
     */
    public static void start(final Activity activity, WeekPlan weekPlan,
            String planId)
    {
        Intent intent = new Intent(activity, YouErWeekPlanDetailAct.class);
        intent.putExtra(EXTRA_DATA_KEY, weekPlan);
        intent.putExtra(EXTRA_TARGET_ID_KEY, planId);
        activity.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies()
    {
        // createPresenter builds the presenter and also fills plan, planId, school and userId,
        // which initView reads.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.week_plan_detail_title));
        btnHeadRight.setText(getString(R.string.common_delete_text));

        // A parent client never gets the delete button; a teacher client gets it when
        // isIdentityOne is true or when the school and user match the account.
        if (AppConfig.isAppClientParent(this))
        {
            btnHeadRight.setVisibility(View.GONE);
        }
        else if (AppConfig.isAppClientTeacher(this))
        {
            // school and userId must be non-null here or equals throws; while they still hold the
            // account values from createPresenter, the match passes for a teacher, and bindPlan
            // later hides the button if the plan belongs to someone else.
            if (AccountCache.isIdentityOne(mAppContext)
                    || (school.equals(AccountCache.getSchoolCode(mAppContext))
                            && userId.equals(
                                    AccountCache.getUserId(mAppContext))))
            {
                btnHeadRight.setText(getString(R.string.common_delete_text));
                btnHeadRight.setVisibility(View.VISIBLE);
            }
            else
            {
                btnHeadRight.setVisibility(View.GONE);
            }
        }

        // Without a passed plan, the plan is requested by school, user and id, and showWeekPlan
        // binds whatever the presenter returns.
        if (plan == null)
        {
            ((WeekPlanPresenter) getPresenter()).loadWeekPlan(school, userId, planId);
        }
        else
        {
            bindPlan(plan);
        }
    }

    /**
     * Copies the plan's fields into the activity, fills the text views, and picks the single-image
     * or grid layout from the picture list.
     */
    private void bindPlan(WeekPlan plan)
    {
        this.planId = plan.getId();
        this.school = plan.getSchool();
        this.userId = plan.getUserId();
        this.userName = plan.getTruename();
        this.title = plan.getTitle();
        this.updateDate = plan.getUpdateDate();

        // A teacher who is not admin keeps the delete button only for a plan of their own.
        if (AppConfig.isAppClientTeacher(this)
                && !AccountCache.isIdentityOne(mAppContext)
                && !(TextUtils.equals(school, AccountCache.getSchoolCode(mAppContext))
                        && TextUtils.equals(userId, AccountCache.getUserId(mAppContext))))
        {
            btnHeadRight.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // The date line is the update date alone, or the name, two spaces and the date; for
        // example, name N and date D give "N  D".
        if (StringUtils.isEmpty(userName))
        {
            tvDate.setText(updateDate);
        }
        else
        {
            tvDate.setText(userName + "  " + updateDate);
        }
        tvContent.setText(plan.getWContext());

        // fileUrl holds one URL or several joined by a pipe; "a|b" splits into two entries and
        // takes the grid branch, while a single URL takes the one-image branch.
        String urlList = plan.getFileUrl();
        if (!StringUtils.isEmpty(urlList))
        {
            layoutPic.setVisibility(View.VISIBLE);
            pictureUrls.clear();
            pictureUrls = StringUtils.splitToList(urlList, "\\|");
            // With one entry, the whole fileUrl string is that URL, so it is loaded directly into
            // the single large image view.
            if (pictureUrls.size() == 1)
            {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                ImageLoader.displayImage(mAppContext, urlList, ivPic,
                        ImageGlideOptionsUtil.optImageBig());
            }
            else
            {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                // The grid's item click opens the viewer at the tapped position, reading the
                // pictureUrls field when clicked, so the list from the latest bind is the one
                // shown.
                mivPic.setList(pictureUrls, pictureUrls.size());
                mivPic.setOnItemClickListener(
                        new MultiImageView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(View view, int position)
                            {
                                SSTPhotoViewAct.start(
                                        YouErWeekPlanDetailAct.this, "", null,
                                        pictureUrls, position, true, false);
                            }
                        });
            }
        }
        else
        {
            // A plan with no pictures hides the whole picture area.
            layoutPic.setVisibility(View.GONE);
        }
    }

    @OnClick({ R.id.ib_head_back, R.id.btn_head_right, R.id.iv_pic })
    public void onClick(View view)
    {
        // Returns early when FastClickUtils reports a rapid repeat click; this comes on top of the
        // debounce in the binding's listeners.
        if (FastClickUtils.isFastClick())
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.ib_head_back:
                finish();
                break;

            case R.id.btn_head_right:
                // Deletion runs only after the user confirms in the dialog.
                showDeleteConfirmDialog();
                break;

            case R.id.iv_pic:
                // The single image opens the viewer at index 0 of the one-entry list.
                SSTPhotoViewAct.start(YouErWeekPlanDetailAct.this, "", null,
                        pictureUrls, 0, true, false);
                break;

            default:
                break;
        }
    }

    /**
     * The WeekPlanView callbacks below report load and delete progress, each showing a loading
     * message or a toast.
     */
    @Override
    public void showDeleting()
    {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void showLoadingPlan()
    {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onDeleted()
    {
        showToast(R.drawable.bg_prompt_complete,
                getString(R.string.del_data_success));
        // YouErWeekPlanHomeAct listens for code 22 with true and removes the row that was opened,
        // so its list updates without a reload.
        RxBus.getInstance().postWithCode(22, true);
        finish();
    }

    @Override
    public void showWeekPlan(WeekPlan plan)
    {
        bindPlan(plan);
    }

    @Override
    public void onDeleteFailed()
    {
        showToast(R.drawable.bg_prompt_tip,
                getString(R.string.del_data_failure));
    }

    @Override
    public void onLoadFailed()
    {
        // With no plan loaded there is nothing to delete, so the button is hidden.
        btnHeadRight.setVisibility(View.GONE);
        showToast(R.drawable.bg_prompt_tip,
                getString(R.string.load_data_failure));
    }

    /**
     * Reads the intent and the account before any view work: the passed plan wins over the id
     * extra, and school and userId start as the account's own values.
     */
    public WeekPlanPresenter createPresenter()
    {
        plan = (WeekPlan) getIntent().getSerializableExtra(EXTRA_DATA_KEY);

        if (plan != null)
        {
            planId = plan.getId();
        }
        else
        {
            planId = getIntent().getStringExtra(EXTRA_TARGET_ID_KEY);
        }

        school = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        return new WeekPlanPresenter(this, mAppContext, planId);
    }

    /**
     * 删除确认提示框
     */
    private void showDeleteConfirmDialog()
    {
        // Builds a confirm dialog with a title, the delete question, and cancel and confirm
        // buttons, each part made by its own DialogView.
        String message = getString(R.string.common_sure_del);
        String messageTitle = getString(R.string.prompt);
        String messageCenterBtnString = "";

        String rightBtnString = getString(R.string.sure);
        String leftBtnString = getString(R.string.cancel);

        View view = new DialogView(this).getContentView(message, false);

        View headerView = new DialogView(this).getHeaderView(false,
                messageTitle, false, -1);
        View footerView = new DialogView(this).getFooterView(false, false,
                false, leftBtnString, rightBtnString, messageCenterBtnString);

        CommonFragmentDialog.newInstance().setContentView(view)
                .setHeadView(headerView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener()
                {
                    // Confirm dismisses the dialog before asking the presenter to delete; the
                    // callbacks showDeleting, onDeleted and onDeleteFailed handle the outcome.
                    public void onClick(BaseFragmentDialog dialog, View view)
                    {
                        switch (view.getId())
                        {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                ((WeekPlanPresenter) getPresenter()).deleteWeekPlan();
                                break;

                            // Cancel only dismisses the dialog.
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

}
