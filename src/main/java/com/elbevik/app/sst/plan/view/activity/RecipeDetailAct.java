/*
 * Shows one recipe (title, author and date line, body text, one or several pictures) and a delete
 * button for accounts allowed to delete it. createPresenter fills the recipe field from the
 * intent, so it has to run before initView reads that field. The recipe then arrives either whole
 * in the intent or by id through the presenter's onRecipeLoaded callback. showRecipe fills the
 * screen and copies the id, school and user into fields that isDeletable checks. Deletion goes
 * through a confirm dialog to RecipePresenter, and the presenter reports back through the
 * RecipeView callbacks, which show progress or toasts or close the screen.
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

import com.elbevik.app.library.support.util.FastClickUtils;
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
import com.elbevik.app.sst.plan.R2;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.presenter.RecipeContract;
import com.elbevik.app.sst.plan.presenter.RecipePresenter;

import java.util.ArrayList;

public class RecipeDetailAct extends BaseAppMVPActivity implements RecipeContract.RecipeView {
    /**
     * Intent keys shared by start and createPresenter: one for a serialized Recipe and one for a
     * bare id.
     */
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_TARGET_ID = "extra.target.id";

    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.tvDate)
    TextView tvDate;
    @BindView(R2.id.tvContent)
    TextView tvContent;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.iv_pic)
    ImageView ivPic;
    @BindView(R2.id.miv_pic)
    MultiImageView mivPic;
    @BindView(R2.id.layout_pic)
    RelativeLayout layoutPic;

    /**
     * Set from the intent in createPresenter and stays null when only an id was passed.
     */
    private Recipe recipe;
    private String recipeId;
    /**
     * Only showRecipe assigns these, so they are null until a recipe is shown; isDeletable reads
     * school and userId.
     */
    private String userId, authorName, school;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * When recipe is non-null, createPresenter takes the id from the recipe and ignores recipeId,
     * so RecipeListAct can pass an empty id.
     */
    public static void start(Activity activity, Recipe recipe, String recipeId) {
        Intent intent = new Intent(activity, RecipeDetailAct.class);
        intent.putExtra(EXTRA_DATA, recipe);
        intent.putExtra(EXTRA_TARGET_ID, recipeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.plan_act_recipe_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.plan_recipe_detail_title));
        btnHeadRight.setText(getString(R.string.common_delete_text));

        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);

        // With no recipe in the intent, the presenter is asked by id; school and userId are still
        // null at this point because only showRecipe sets them.
        if (recipe == null) {
            ((RecipePresenter) getPresenter()).saveRecipe(school, userId, recipeId);
        } else {
            showRecipe(recipe);
        }
    }

    private void showRecipe(Recipe recipe) {
        // Stored in fields so that isDeletable and the presenter calls work on the recipe actually
        // shown, including one delivered later by onRecipeLoaded.
        recipeId = recipe.getId();
        school = recipe.getSchool();
        userId = recipe.getUserId();
        authorName = recipe.getTruename();

        tvTitle.setText(recipe.getTitle());
        btnHeadRight.setVisibility(isDeletable() ? View.VISIBLE : View.GONE);
        // With an author the line reads the name, two spaces, then the update date; without one,
        // only the date.
        if (StringUtils.isEmpty(authorName)) {
            tvDate.setText(recipe.getUpdateDate());
        } else {
            tvDate.setText(authorName + "  " + recipe.getUpdateDate());
        }
        tvContent.setText(recipe.getWContext());

        String fileUrl = recipe.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            layoutPic.setVisibility(View.VISIBLE);

            imageUrls.clear();
            // fileUrl may hold several URLs joined by "|": for example "x|y" gives two entries and
            // the grid branch, while "x" gives one entry and the single view.
            imageUrls = StringUtils.splitToList(fileUrl, "\\|");
            if (imageUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                // The single view loads fileUrl itself, which matches the only entry when the
                // string has no separator.
                ImageLoader.displayImage(mAppContext, fileUrl,
                        ivPic, GlideOptions.getBigCropOptions());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(imageUrls, imageUrls.size());
                // The grid listener opens the viewer at the tapped position over the same
                // imageUrls list.
                mivPic.setOnItemClickListener(mOnItemClickListener);
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both picture branches and both click paths, so the photo viewer always receives
     * the URLs last shown.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private MultiImageView.OnItemClickListener mOnItemClickListener = new MultiImageView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            SSTPhotoViewAct.start(RecipeDetailAct.this, "", null, imageUrls, position, true, false);
        }
    };

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right, R2.id.iv_pic})
    public void onClick(View view) {
        // Ignores a tap that FastClickUtils reports as too close to the previous one, so the
        // dialog or the viewer does not open twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();

        } else if (id == R.id.btn_head_right) {
            showDeleteDialog();

        } else if (id == R.id.iv_pic) {
            // The single picture opens at index 0 of imageUrls.
            SSTPhotoViewAct.start(this, "", null, imageUrls, 0, true, false);

        }
    }

    public RecipePresenter createPresenter() {
        // A serialized recipe takes priority over the bare id extra.
        recipe = (Recipe) getIntent().getSerializableExtra(EXTRA_DATA);
        if (null != recipe) {
            recipeId = recipe.getId();
        } else {
            recipeId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }
        return new RecipePresenter(this, mAppContext, recipeId);
    }

    @Override
    public void showDeleting() {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void showSaving() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onDeleted() {
        // On success the screen shows a toast, posts code 25 with true on RxBus, and closes.
        showToast(R.drawable.bg_prompt_complete, getString(R.string.del_data_success));
        RxBus.getInstance().postWithCode(25, true);
        finish();
    }

    @Override
    public void onRecipeLoaded(Recipe recipe) {
        showRecipe(recipe);
    }

    @Override
    public void onDeleteFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }

    @Override
    public void onSaveFailed() {
        // After a failed load the delete button is hidden, so delete cannot be pressed for a
        // recipe that never appeared.
        btnHeadRight.setVisibility(View.GONE);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    private void showDeleteDialog() {
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.common_sure_del), false);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false,
                getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int id = v.getId();
                        if (id == R.id.cancel_btn) {
                            dialog.dismiss();

                        } else if (id == R.id.confirm_btn) {
                            // The dialog is dismissed before deleteRecipe is called on the
                            // presenter.
                            dialog.dismiss();
                            ((RecipePresenter) getPresenter()).deleteRecipe();

                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Returns true for any account that passes AccountCache.isIdentityOne; any other account must
     * match both the recipe's school and its user, and a null school or userId gives false.
     */
    private boolean isDeletable() {
        return AccountCache.isIdentityOne(mAppContext)
                || (school != null && school.equals(AccountCache.getSchoolCode(mAppContext))
                && userId != null && userId.equals(AccountCache.getUserId(mAppContext)));
    }
}
