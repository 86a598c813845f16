/*
 * Shows one recipe received as the serializable data extra, with its title, author and update
 * date, content, and the first of its pipe-separated images plus the image count. It also lets
 * permitted users delete the recipe. buildPresenter runs from injectDependencies, reads the recipe
 * and copies its id, author name and school into fields before initView reads them. Deletion goes
 * through a confirm dialog to RecipePresenter.delete. The onDelete callbacks show progress or a
 * failure tip, or on success set the RECIPE_DEL preference and close the screen.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.SharedPreferences;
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
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.presenter.RecipeContract;
import com.elbevik.app.sst.plan.presenter.RecipePresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.Collections;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YouErRecipeDetailAct extends BaseAppMVPActivity implements RecipeContract.RecipeView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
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
     * Null when the data extra is missing; initView then returns before filling any view.
     */
    private Recipe recipe;
    /**
     * Filled from the recipe's file URLs in initView and handed to the photo viewer, which opens
     * at index 0.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String recipeId;
    private String trueName;
    private String school;//学校

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_recipe_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Nothing is shown for a missing recipe, since every step below reads it.
        if (recipe == null) {
            return;
        }

        tvHeadTitle.setText("食谱");
        btnHeadRight.setText("删除");

        tvTitle.setText(recipe.getTitle());
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // View-only accounts never see delete. With edit rights, both the school and the author
        // name must be non-empty; then admins see the button, and others see it only when both
        // values match the cached school code and true name. In any other case the button keeps
        // the visibility it has in the layout.
        if (AppPathUtil.isViewOnly(this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if (AppPathUtil.canEdit(this)) {
            if (!StringUtils.isEmpty(school) && !StringUtils.isEmpty(trueName)) {
                if (AccountHelper.isAdmin(mAppContext)) {
                    btnHeadRight.setVisibility(View.VISIBLE);
                } else if (school.equals(AccountCache.getSchoolCode(mAppContext)) && trueName
                        .equals(AccountCache.getTrueName(mAppContext))) {
                    btnHeadRight.setVisibility(View.VISIBLE);
                } else {
                    btnHeadRight.setVisibility(View.GONE);
                }
            }
        }
        // With an author name, the line reads the name, two spaces, then the update date; without
        // one, it shows only the date.
        if (StringUtils.isEmpty(trueName)) {
            tvDate.setText(recipe.getUpdateDate());
        } else {
            tvDate.setText(trueName + "  " + recipe.getUpdateDate());
        }
        tvContent.setText(recipe.getWContext());

        if (!StringUtils.isEmpty(recipe.getFileUrl())) {
            picsRelativeLayout.setVisibility(View.VISIBLE);
            // split takes a regex, so the pipe is escaped. Trailing empty parts are dropped, so
            // a.jpg|b.jpg| gives 2 URLs and tvNum shows 2.
            String[] strings = recipe.getFileUrl().split("\\|");
            tvNum.setText(strings.length + "");
            Collections.addAll(imageUrls, strings);
            // A value made only of pipes, such as a single |, splits into no parts, so the count
            // shows 0 and no preview is loaded.
            if (!imageUrls.isEmpty()) {
                ivPics.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrls.get(0), ivPics, ImageOptionsUtil.optImageBig());
            }
        } else {
            picsRelativeLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.ivPics})
    public void onClick(View view) {
        // The fast-click guard covers all three views, the back button included.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivPics:
                SSTPhotoViewAct.start(this, "", null, imageUrls, 0, true, false);
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The dialog's cancel and confirm buttons are told apart by id in the listener
                // below.
                new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "是否确定删除?", -1, "取消", "确定", "", new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                ((RecipePresenter) getPresenter()).delete();
                                dialog.dismiss();

                                break;
                        }
                    }
                }, false, true);
                break;
        }
    }

    /**
     * When the extra is missing, handleMissingData runs and the presenter is still built, with
     * recipeId never set.
     */
    public RecipePresenter buildPresenter() {
        this.recipe = (Recipe) getIntent().getSerializableExtra("data");
        if (recipe == null) {
            handleMissingData();
            return new RecipePresenter(this, recipeId);
        }
        this.recipeId = recipe.getId();
        this.trueName = recipe.getTruename();
        this.school = recipe.getSchool();
        return new RecipePresenter(this, recipeId);
    }

    @Override
    public void onDeleteStart() {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
        SharedPreferences sharedPreferences = getAppPreferences();
        // commit writes synchronously, so the flag is stored before finish closes the screen.
        sharedPreferences.edit().putBoolean(SharedPrefKey.RECIPE_DEL, true).commit();
        finish();
    }

    @Override
    public void onDeleteFailure() {
        // On failure the screen stays open with its delete button, so the user can try again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }
}
