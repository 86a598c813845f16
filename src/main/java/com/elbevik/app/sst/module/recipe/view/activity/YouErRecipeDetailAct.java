/*
 * Shows one recipe's title, author and date, body text and pictures, and lets a permitted teacher
 * delete it after confirming. createPresenter reads the Intent and fills recipe, recipeId,
 * schoolId and userId, and initView relies on those fields already being set. With a recipe in the
 * Intent, initView renders it at once through showRecipe. Otherwise it asks the presenter by id,
 * and the onRecipeLoaded and onSaveFailed callbacks handle the outcome. Deletion goes from the
 * header button through a confirm dialog to the presenter, ending in onDeleted or onDeleteFailed.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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
import com.elbevik.app.sst.plan.presenter.RecipeContract;
import com.elbevik.app.sst.plan.presenter.RecipePresenter;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;

/**
 * 食谱详情
 */
public class YouErRecipeDetailAct extends BaseAppMVPActivity implements RecipeContract.RecipeView {

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * start() writes the Intent under these two keys and createPresenter reads it back under the
     * same keys, so both sides must change together.
     */
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_TARGET_ID = "extra.target.id";
    /**
     * Seeded from the Intent and the account cache in createPresenter, then overwritten by
     * showRecipe with the displayed recipe's own values.
     */
    private String recipeId;
    private String trueName;
    private String userId;
    private String schoolId;

    private Recipe recipe;
    /**
     * Read at click time by both the single-image click and the grid item listener, so it must
     * hold the split URLs of the recipe currently shown.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();

    /**
     * recipe may be null, in which case the detail screen loads by recipeId instead. A non-null
     * recipe is sent as a Serializable extra.
     */
    public static void start(Activity activity, Recipe recipe, String recipeId) {
        Intent intent = new Intent(activity, YouErRecipeDetailAct.class);
        intent.putExtra(EXTRA_DATA, recipe);
        intent.putExtra(EXTRA_TARGET_ID, recipeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_recipe_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_detail_title));
        btnHeadRight.setText(getString(R.string.common_delete_text));
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // A null recipe means only an id arrived, so the content is requested through the
        // presenter using the account's school and user ids from createPresenter.
        if (null == recipe) {
            ((RecipePresenter) getPresenter()).saveRecipe(schoolId, userId, recipeId);
        } else {
            showRecipe(recipe);
        }
    }

    private void showRecipe(Recipe recipe) {
        recipeId = recipe.getId();
        userId = recipe.getUserId();
        trueName = recipe.getTruename();
        schoolId = recipe.getSchool();
        tvTitle.setText(recipe.getTitle());
        // Parents never see delete. A teacher sees it with identity one, or when the recipe's
        // school and user both match the logged-in account. When schoolId or trueName is empty,
        // the button keeps whatever visibility it already had.
        if (AppConfig.isAppClientParent(this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if(AppConfig.isAppClientTeacher(this)){
            if(!StringUtils.isEmpty(schoolId) && !StringUtils.isEmpty(trueName)){
                if (AccountCache.isIdentityOne(mAppContext)) {
                    btnHeadRight.setVisibility(View.VISIBLE);
                }else{
                    if (schoolId.equals(AccountCache.getSchoolCode(mAppContext)) && userId.equals(AccountCache.getUserId(mAppContext))){
                        btnHeadRight.setVisibility(View.VISIBLE);
                    }else{
                        btnHeadRight.setVisibility(View.GONE);
                    }
                }
            }
        }
        // With no author name the date line is just the update date; otherwise the name comes
        // first, for example "Li" and "2020-01-01" become "Li  2020-01-01" with two spaces.
        if (StringUtils.isEmpty(trueName)){
            tvDate.setText(recipe.getUpdateDate());
        }else{
            tvDate.setText(trueName+"  "+recipe.getUpdateDate());
        }
        tvContent.setText(recipe.getWContext());

        final String fileUrl = recipe.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            layoutPic.setVisibility(View.VISIBLE);
            pictureUrls.clear();
            // fileUrl is split on a literal pipe, since the regex escapes it; "a.jpg|b.jpg" gives
            // two entries and uses the grid, while "a.jpg" gives one entry.
            pictureUrls = StringUtils.splitToList(fileUrl, "\\|");
            if (pictureUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                // With exactly one entry, fileUrl itself is that single URL, so it is loaded
                // directly into the large image view.
                ImageLoader.displayImage(mAppContext, fileUrl, ivPic, ImageGlideOptionsUtil.optImageBig());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                // The second argument passes the full count, so every split URL is handed to the
                // grid.
                mivPic.setList(pictureUrls, pictureUrls.size());
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the photo viewer on the whole URL list, starting at the tapped
                        // grid position.
                        SSTPhotoViewAct.start(YouErRecipeDetailAct.this, "", null, pictureUrls, position, true, false);
                    }
                });
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_pic})
    public void onClick(View view) {
        // Click handling returns early when FastClickUtils reports a fast click, on top of the
        // binding's own debouncing.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showDeleteDialog();
                break;
            case R.id.iv_pic:
                // This view is only shown for a single picture, so the viewer starts at index 0 of
                // a one-entry list.
                SSTPhotoViewAct.start(YouErRecipeDetailAct.this, "", null, pictureUrls, 0, true, false);
                break;
            default:
                break;
        }
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Builds the presenter from Intent data. A recipe in the extras supplies recipeId; otherwise
     * the plain id extra is used.
     */
    public RecipePresenter createPresenter() {
        recipe = (Recipe) getIntent().getSerializableExtra(EXTRA_DATA);
        if (recipe != null) {
            recipeId = recipe.getId();
        } else {
            recipeId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }
        // These account values are only used for the id-based load in initView, since showRecipe
        // replaces them with the recipe's owner.
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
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
        showToast(R.drawable.bg_prompt_complete, getString(R.string.del_data_success));//删除成功
        // Broadcasts code 25 with true on the RxBus before closing, so any subscriber listening
        // for that code can react to the deletion.
        RxBus.getInstance().postWithCode(25, true);
        finish();
    }

    @Override
    public void onRecipeLoaded(Recipe recipe) {
        showRecipe(recipe);
    }

    @Override
    public void onDeleteFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));//删除失败
    }

    @Override
    public void onSaveFailed() {
        // After a failed load there is no recipe to delete, so the delete button is hidden.
        btnHeadRight.setVisibility(View.GONE);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));//加载失败
    }

    private void showDeleteDialog() {
        // The dialog is built from separate content, header and footer views; clicks are routed by
        // the cancel_btn and confirm_btn ids, which the listener below matches.
        View contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn://取消
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn://删除
                                // The dialog is dismissed before the delete request, so the
                                // presenter's progress and result callbacks appear without the
                                // dialog in front.
                                dialog.dismiss();
                                ((RecipePresenter) getPresenter()).deleteRecipe();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }
}
