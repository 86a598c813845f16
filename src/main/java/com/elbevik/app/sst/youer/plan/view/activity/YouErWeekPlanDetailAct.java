/*
 * Shows one week plan passed in the launching Intent and lets permitted users delete it.
 * injectDependencies reads the plan through initPlanData, which copies its fields and builds a
 * WeekPlanDetailPresenter with the plan id. initView then fills the header, author line, body text
 * and a first-picture preview from those fields, and returns early if no plan arrived. onClick
 * handles the picture, back and delete buttons, and a delete goes through a confirmation dialog to
 * the presenter; the onDelete callbacks below update the screen.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanDetailContract;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanDetailPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @Title: 周计划
 * @Description:{详细}
 */

public class YouErWeekPlanDetailAct extends BaseAppMVPActivity implements WeekPlanDetailContract.View {


    /**
     * Filled by YouErWeekPlanDetailAct_ViewBinding through the matching ids and nulled again in
     * its unbind, so these fields are only valid between binding and unbinding.
     */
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
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivPics)
    ImageView ivPics;
    @BindView(R.id.picsRelativeLayout)
    RelativeLayout picsRelativeLayout;

    /**
     * Copies of the plan's fields taken in initPlanData. school and truename decide whether
     * teachers see the delete button.
     */
    private String title;
    private String updateDate;
    private String school;
    private String id;
    private String truename;
    private WeekPlan weekPlan;

    /**
     * Picture URLs split out of the plan's file URL in initView. The first one is previewed, and
     * the whole list goes to the photo viewer.
     */
    private ArrayList<String> pics = new ArrayList<>();

    /******************************************************************************/
    /**************************************初始化方法*****************************/
    /******************************************************************************/

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The presenter returned here is the one cast back to WeekPlanDetailPresenter in the
        // delete dialog.
        return initPlanData();
    }


    /******************************************************************************/
    /**************************************生命周期*******************************/
    /******************************************************************************/

    @Override
    protected int getLayoutResId() {
        return R.layout.act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // With no plan from the Intent, every view keeps its layout state.
        if (weekPlan == null) {
            return;
        }

        tvHeadTitle.setText("周计划");
        btnHeadRight.setText("删除");

        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // Parents never see delete. For teachers with both school and truename set, a school admin
        // always sees it, and anyone else only when both values match the cached account's school
        // code and true name. If either value is empty, the button keeps its layout visibility.
        if (AppPathUtil.isParentAccount(YouErWeekPlanDetailAct.this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if (AppPathUtil.isTeacherAccount(YouErWeekPlanDetailAct.this)){
            if(!StringUtils.isEmpty(school)&&!StringUtils.isEmpty(truename)){
                if (AccountHelper.isSchoolAdmin(mAppContext)) {
                    btnHeadRight.setVisibility(View.VISIBLE);
                } else {
                    // only the author of the plan may delete it
                    if(school.equals(AccountCache.getSchoolCode(mAppContext))&&truename.equals(AccountCache.getTrueName(mAppContext))){
                        btnHeadRight.setVisibility(View.VISIBLE);
                    }else {
                        btnHeadRight.setVisibility(View.GONE);
                    }
                }
            }
        }
        // With an author name the line reads the name, two spaces, then the update date; otherwise
        // it shows just the date.
        if (StringUtils.isEmpty(truename)) {
            tvDate.setText(updateDate);
        } else {
            tvDate.setText(truename + "  " + updateDate);
        }
        tvContent.setText(weekPlan.getWContext());
        if (!StringUtils.isEmpty(weekPlan.getFileUrl())) {
            picsRelativeLayout.setVisibility(View.VISIBLE);
            // The argument forms the regex \| so the URLs split on a literal pipe. For example,
            // "a.jpg|b.jpg" gives two entries, the count shows 2 and a.jpg is previewed.
            String[] picsItem = weekPlan.getFileUrl().split("\\" + "|");
            tvNum.setText(String.valueOf(picsItem.length));
            Collections.addAll(pics, picsItem);
            // String.split drops trailing empty strings, so a file URL of just "|" yields no
            // entries. The count then shows 0 and no image is loaded, although the frame is
            // visible.
            if (!pics.isEmpty()) {
                ivPics.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(pics.get(0), ivPics, ImageOptionsUtil.optImageBig());
            }
        } else {
            picsRelativeLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ivPics, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {

        // Clicks that isFastClick reports as too soon after the last one are ignored for all three
        // buttons.
        if (FastClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ivPics:
                // Opens the viewer on the full pics list, starting at the first picture.
                SSTPhotoViewAct.start(this, "", null, pics, 0, true, false);
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Deletion only starts from the confirm button of this dialog; cancel just
                // dismisses it.
                new CommonDialogUtils(this,
                        1,
                        false,
                        Gravity.CENTER,
                        "提示",
                        "是否确定删除?",
                        -1,
                        "取消",
                        "确定",
                        "",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        ((WeekPlanDetailPresenter) getPresenter()).deletePlan();
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        },
                        false,
                        true

                );
                break;

            default:
                break;
        }
    }

    /******************************************************************************/
    /**************************************VIEW回调方法*****************************/
    /******************************************************************************/

    @Override
    public void onDeleteStart() {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
        // commit writes the flag synchronously, so it is stored before the activity finishes.
        getAppPreferences().edit().putBoolean(SharedPrefKey.WEEK_PLAN_DEL, true).commit();
        finish();
    }

    @Override
    public void onDeleteFailure() {
        // On failure the page stays open, so the delete can be tried again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }


    /**
     * Reads the plan from the Intent extra "data". A missing extra is passed to handleMissingData
     * and still yields a presenter with a null id, so injectDependencies always has a presenter to
     * return.
     */
    public WeekPlanDetailPresenter initPlanData() {
        weekPlan = (WeekPlan) getIntent().getSerializableExtra("data");
        if (weekPlan == null) {
            handleMissingData();
            return new WeekPlanDetailPresenter(this, null);
        }
        id = weekPlan.getId();
        school = weekPlan.getSchool();
        truename = weekPlan.getTruename();
        title = weekPlan.getTitle();
        updateDate = weekPlan.getUpdateDate();
        return new WeekPlanDetailPresenter(this, id);
    }
}
