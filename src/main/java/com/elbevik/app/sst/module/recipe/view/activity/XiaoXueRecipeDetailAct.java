/*
 * Shows one recipe with its title, author and update date, body text, and zero, one or several
 * images, plus a header delete button whose visibility depends on client type and account. The
 * recipe arrives either as an intent extra or, when only an id is passed, from the presenter,
 * which reports back through onRecipeLoaded or onSaveFailed. Both routes end in bindData.
 * createPresenter reads the extras, and initView uses what it stored to choose the route. Deletion
 * goes through a confirm dialog to the presenter, and its onDeleted callback posts on the bus and
 * closes the screen.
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

public class XiaoXueRecipeDetailAct extends BaseAppMVPActivity implements RecipeContract.RecipeView {
    /**
     * Intent keys shared by start and createPresenter; when the object extra is present, its id is
     * used instead of the id extra.
     */
    private final static String EXTRA_TARGET_ID = "extra.target.id";
    private final static String EXTRA_DATA = "extra.data";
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
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    /**
     * Filled first by createPresenter from the intent and the logged-in account, then overwritten
     * by bindData with the recipe's own values.
     */
    private String recipeId;
    private String trueName;
    private String userId;
    private String schoolId;
    private Recipe recipe;
    /**
     * Image URLs handed to the photo viewer; the field is replaced with a new list each time
     * bindData sees a non-empty file URL.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Sends both the recipe and its id; a null recipe makes the screen fetch the recipe by id
     * instead.
     */
    public static void start(Activity activity, Recipe recipe, String recipeId) {
        Intent intent = new Intent(activity, XiaoXueRecipeDetailAct.class);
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
        // Without a passed recipe, the presenter fetches it using the account's school and user
        // ids set in createPresenter plus the target id, and the result arrives later in
        // onRecipeLoaded.
        if (recipe == null) {
            ((RecipePresenter)getPresenter()).saveRecipe(schoolId, userId, recipeId);
        }else{
            bindData(recipe);
        }
    }

    /**
     * Copies the recipe's owner fields into the activity first, so the permission check below
     * compares the recipe's school and user against the cached account.
     */
    private void bindData(Recipe recipe){
        recipeId = recipe.getId();
        trueName = recipe.getTruename();
        userId = recipe.getUserId();
        schoolId = recipe.getSchool();
        tvTitle.setText(recipe.getTitle());
        // Parents never see delete. For teachers, identity one always sees it, and other teachers
        // see it only when both the recipe's school and its user match the account. If the school
        // or the author name is empty, the button keeps the visibility it already had.
        if (AppConfig.isAppClientParent(this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if (AppConfig.isAppClientTeacher(this)) {
            if (!StringUtils.isEmpty(schoolId) && !StringUtils.isEmpty(trueName)) {
                if (AccountCache.isIdentityOne(mAppContext)) {
                    btnHeadRight.setVisibility(View.VISIBLE);
                } else if (schoolId.equals(AccountCache.getSchoolCode(mAppContext)) && userId.equals(AccountCache.getUserId(mAppContext))) {
                    btnHeadRight.setVisibility(View.VISIBLE);
                } else {
                    btnHeadRight.setVisibility(View.GONE);
                }
            }
        }
        // With an author name, the date line reads the name, two spaces, then the update date.
        if (StringUtils.isEmpty(trueName)) {
            tvDate.setText(recipe.getUpdateDate());
        } else {
            tvDate.setText(trueName + "  " + recipe.getUpdateDate());
        }
        tvContent.setText(recipe.getWContext());
        String fileUrl = recipe.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            layoutPic.setVisibility(View.VISIBLE);
            picUrls.clear();
            // Splits the stored URL string at pipe characters into one entry per image.
            picUrls = StringUtils.splitToList(fileUrl, "\\|");

            // A single URL is shown in the large image view, loaded from fileUrl itself; two or
            // more go to the multi-image grid.
            if (picUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                ImageLoader.displayImage(mAppContext, fileUrl, ivPic, ImageGlideOptionsUtil.optImageBig());
            }else{
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(picUrls, picUrls.size());
                // Tapping a grid cell opens the photo viewer on the full list at that cell's
                // index; the listener reads picUrls at tap time.
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SSTPhotoViewAct.start(XiaoXueRecipeDetailAct.this, "", null, picUrls, position, true, false);
                    }
                });
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }

    }

    /**
     * Handles back, delete and the single image; rapid repeat taps are dropped before the switch.
     */
    @OnClick({R.id.iv_pic, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if(FastClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showDeleteDialog();
                break;
            case R.id.iv_pic:
                // The single image always opens the viewer at index 0.
                SSTPhotoViewAct.start(this, "", null, picUrls, 0, true, false);
                break;
        }
    }

    /**
     * Reads the extras and seeds the ids before the presenter is built with recipeId. initView
     * depends on the recipe and ids stored here, so this has to run before it.
     */
    public RecipePresenter createPresenter() {
        recipe = (Recipe) getIntent().getSerializableExtra(EXTRA_DATA);
        if (recipe != null) {
            recipeId = recipe.getId();
        }else{
            recipeId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        }
        // These account ids are the ones sent with a fetch when no recipe was passed; bindData
        // later replaces them.
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        return new RecipePresenter(XiaoXueRecipeDetailAct.this,mAppContext, recipeId);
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
        showToast(R.drawable.bg_prompt_complete, getString(R.string.del_data_success));
        // Posts true under code 25 so bus subscribers for that code can react, then closes the
        // screen.
        RxBus.getInstance().postWithCode(25, true);
        finish();
    }

    @Override
    public void onRecipeLoaded(Recipe recipe) {
        bindData(recipe);
    }

    @Override
    public void onDeleteFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }

    /**
     * Hides delete when loading failed, since no recipe is shown that could be removed.
     */
    @Override
    public void onSaveFailed() {
        btnHeadRight.setVisibility(View.GONE);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
    }

    /**
     * Builds a confirm dialog from three DialogView parts. Both buttons dismiss it first, and only
     * the confirm button goes on to ask the presenter to delete.
     */
    private void showDeleteDialog() {
        View contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, false,
                getString(R.string.cancel), getString(R.string.sure), "");
        BaseFragmentDialog dialog = CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog parent, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                parent.dismiss();
                                break;
                            case R.id.confirm_btn:
                                parent.dismiss();
                                ((RecipePresenter)getPresenter()).deleteRecipe();
                                break;
                        }
                    }
                });
        dialog.show(getSupportFragmentManager());
    }
}
