/*
 * Shows a paged, pull-to-refresh list of recipes that the user can open, and shows a publish
 * button only when AccountHelper.canPublishRecipe returns true. The activity is the view for a
 * RecipePresenter2. The refresh and load-more gestures call loadRecipes(true) or
 * loadRecipes(false), and results come back through onRecipesLoaded, stopLoading and the
 * empty-state callbacks. The adapter is built with the list from the presenter's getRecipeList(),
 * which onResume edits directly before notifying the adapter. The first load waits for the storage
 * permission. Two preference flags, each cleared once read, trigger a reload or a row removal in
 * onResume.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.plan.presenter.RecipeContract;
import com.elbevik.app.sst.plan.presenter.RecipePresenter2;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.view.adapter.RecipeAdapter;

import java.util.List;

/**
 * Implements both swipe listeners and the presenter's view contract, so this one object takes both
 * the user's gestures and the presenter's results.
 */
public class YouErRecipeHomeAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        RecipeContract.RecipeView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Created lazily by showRecipes and null until its first call, which is why initEvent and
     * onRecipesLoaded check it first.
     */
    private RecipeAdapter adapter;
    /**
     * Filled by newPresenter from AccountHelper and passed on to the presenter constructor.
     */
    private String orgId, accountId;
    /**
     * Position of the last recipe opened. onResume removes this position when the deletion flag is
     * set, so it must still point at the same row when the user comes back.
     */
    private int clickedPosition;

    /**
     * Supplies the presenter for the MVP base. Every getPresenter() call here casts to
     * RecipePresenter2, so this must return that type.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a context that is not an activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YouErRecipeHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload after a recipe was published, drop the opened item after it was deleted
        if (getAppPreferences().getBoolean(SharedPrefKey.RECIPE_SEND, false)) {
            // Goes through onRefresh, so with no network only a toast appears and nothing reloads,
            // yet the flag is still cleared below.
            onRefresh();
            // commit() writes synchronously, so the flag is already false on the next resume and
            // the reload is not repeated.
            getAppPreferences().edit().putBoolean(SharedPrefKey.RECIPE_SEND, false).commit();
        }
        if (getAppPreferences().getBoolean(SharedPrefKey.RECIPE_DEL, false)) {
            ((RecipePresenter2) getPresenter()).getRecipeList().remove(clickedPosition);
            // Notify the removal, then rebind every row after it, since their positions shifted
            // down by one. For example, if getDataSize() returns 4 after removing position 2, the
            // range covers positions 2 and 3.
            adapter.notifyRemoved(clickedPosition);
            adapter.notifyRangeChanged(clickedPosition, adapter.getDataSize() - clickedPosition);
            // Shows the empty layout if that removal left the list empty.
            updateEmptyState();
            getAppPreferences().edit().putBoolean(SharedPrefKey.RECIPE_DEL, false).commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_recipe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("食谱");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("发布");
        // Hidden for accounts where canPublishRecipe is false, so onClick's publish branch can
        // only be reached by permitted accounts.
        btnHeadRight.setVisibility(AccountHelper.canPublishRecipe(mAppContext) ? View.VISIBLE : View.GONE);

        // With refresh false, a granted permission runs the presenter's init() and then the first
        // load.
        requestPermission(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The first load may still wait for the storage permission, so the adapter is made here
        // if it does not exist yet.
        if (adapter == null) showRecipes();
        // Installed on the adapter itself, so it must come after the adapter exists. The stored
        // position lets onResume remove this row if the deletion flag is set on return.
        adapter.setOnRecipeClickListener(new RecipeAdapter.OnRecipeClickListener() {
            @Override
            public void onRecipeClick(Recipe bean, int position) {
                clickedPosition = position;
                Intent intent = new Intent(YouErRecipeHomeAct.this, YouErRecipeDetailAct.class);
                // Passed as the "data" extra, so Recipe must be a type an Intent can carry, such
                // as Serializable or Parcelable.
                intent.putExtra("data", bean);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Drops a tap that FastClickUtils counts as too close to the last one, so a double tap
        // cannot open the publish screen twice.
        if (FastClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                startActivity(new Intent(YouErRecipeHomeAct.this, YouErRecipePublishAct.class));
                break;
        }
    }

    // Pull to refresh
    @Override
    public void onRefresh() {
        // Offline, no load starts, so the swipe indicator is stopped here directly. Online, the
        // presenter reloads with the refresh flag set.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((RecipePresenter2) getPresenter()).loadRecipes(true);
        }
    }

    // Load the next page
    @Override
    public void onLoadMore() {
        // Same offline handling as onRefresh. Online, the presenter loads with the refresh flag
        // cleared.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((RecipePresenter2) getPresenter()).loadRecipes(false);
        }
    }

    /**
     * Reads the current account's org and user ids. Note that the constructor takes the account id
     * before the org id.
     */
    public RecipePresenter2 newPresenter() {
        orgId = AccountHelper.getOrgId(mAppContext);
        accountId = AccountHelper.getUserId(mAppContext);
        return new RecipePresenter2(this, accountId, orgId);
    }

    @Override
    public void stopLoading() {
        // Uses the same helper that the offline branches of onRefresh and onLoadMore call.
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void showRecipes() {
        // The first call builds the adapter and attaches it with a LinearLayoutManager, which is
        // vertical by default. Later calls only ask the adapter to refresh.
        if (adapter == null) {
            adapter = new RecipeAdapter(context, ((RecipePresenter2) getPresenter()).getRecipeList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            adapter.refresh();
        }
    }

    @Override
    public void onRecipesLoaded(int curPage, List<Recipe> datas) {
        // Makes sure a result that arrives before the adapter exists still has somewhere to go.
        if (adapter == null) showRecipes();
        // Page 1 replaces what is shown, and any other page is appended. For example, page 1 with
        // 10 items after 30 were shown leaves 10, while page 3 with 10 items after 20 leaves 30.
        if (curPage == 1)
            adapter.clear();
        adapter.addData(datas);
        // The adapter now exists, so this takes the refresh branch and redraws.
        showRecipes();
    }

    @Override
    public void showLoadingMessage() {
        // The loading message appears only while the list is still empty. Once items are shown,
        // only the swipe indicator gives feedback.
        if (((RecipePresenter2) getPresenter()).getRecipeList().size() <= 0)
            showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showEmptyView() {
        // Uses icon_empty, while updateEmptyState uses img_empty for the same message.
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void updateEmptyState() {
        // Decides from the presenter's list size, so it must run after that list changes, as in
        // onResume.
        if (((RecipePresenter2) getPresenter()).getRecipeList().size() > 0)
            emptyLayout.hideEmptyLayout();
        else
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the storage permission request code
        if (requestCode == 9) {
            // Code 9 is the one given to showPermissionSettingsDialog below, so coming back from
            // it repeats the whole permission check, including init() on grant.
            requestPermission(false);
        }
    }

    /**
     * Asks for storage read and write access through the base activity. On grant, refresh false
     * also runs the presenter's init() before loading, while refresh true only reloads.
     */
    private void requestPermission(final boolean refresh) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!refresh)
                    ((RecipePresenter2) getPresenter()).init();
                ((RecipePresenter2) getPresenter()).loadRecipes(true);
            }

            @Override
            public void onDenied(Boolean aBoolean) {
                // When aBoolean is true, the settings dialog opens with code 9, and
                // onActivityResult uses that code to retry. When it is false, a tip is shown and
                // the activity finishes, so the list never loads without the permission.
                if (aBoolean) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }

}
