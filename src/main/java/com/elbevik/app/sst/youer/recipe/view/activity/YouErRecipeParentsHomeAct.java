/*
 * Shows the same paged, pull-to-refresh recipe list as the home screen, but without a publish
 * button and without removing rows on return. The activity is the view for a RecipePresenter2.
 * Load-more calls loadRecipes(false) directly, but pull to refresh goes back through
 * requestPermission(true), so each refresh checks the storage permission again before reloading.
 * initView builds the adapter from the presenter's list, and then initEvent wires the swipe
 * listeners and asks for the permission that starts the first load.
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
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.plan.presenter.RecipeContract;
import com.elbevik.app.sst.plan.presenter.RecipePresenter2;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.view.adapter.RecipeAdapter;

import java.util.List;

/**
 * Takes both swipe gestures and the presenter's results, like the home screen, but keeps no
 * clicked position.
 */
public class YouErRecipeParentsHomeAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        RecipeContract.RecipeView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Built in initView, so onRecipesLoaded can use it without a null check as long as initView
     * runs before any result arrives.
     */
    private RecipeAdapter adapter;
    /**
     * Filled by newPresenter from AccountHelper and passed on to the presenter constructor.
     */
    private String orgId, accountId;

    /**
     * Every getPresenter() call here casts to RecipePresenter2, so this must return that type.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a context that is not an activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YouErRecipeParentsHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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

        // The first load waits for the storage permission, so the adapter is made here if it does
        // not exist yet. Clicks only open the detail screen. No position is kept, since this screen
        // never removes items.
        if (adapter == null) showRecipes();
        adapter.setOnRecipeClickListener(new RecipeAdapter.OnRecipeClickListener() {
            @Override
            public void onRecipeClick(Recipe bean, int position) {
                Intent intent = new Intent(YouErRecipeParentsHomeAct.this, YouErRecipeDetailAct.class);
                // Sent as the same "data" extra the home screen uses, so both open
                // YouErRecipeDetailAct the same way.
                intent.putExtra("data", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvent() {
        // Wired before the permission request, so the first load's result can already end a swipe.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Passes false, so a granted permission runs the presenter's init() before the first load.
        requestPermission(false);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Drops a tap that FastClickUtils counts as too close to the last one.
        if (FastClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    // Pull to refresh
    @Override
    public void onRefresh() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            // Each refresh repeats the permission check with refresh true, so a grant reloads
            // without calling init() again, and a denial can still close the activity.
            requestPermission(true);
        }
    }

    // Load the next page
    @Override
    public void onLoadMore() {
        // Load-more skips the permission check and asks the presenter directly with the refresh
        // flag cleared.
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
        // The first call, from initView, builds the adapter with a vertical LinearLayoutManager.
        // Later calls only ask the adapter to refresh.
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
        // Page 1 replaces what is shown, and any other page is appended. For example, page 1 with
        // 10 items after 30 leaves 10, while page 2 with 10 after 10 leaves 20.
        if (curPage == 1)
            adapter.clear();
        adapter.addData(datas);
        showRecipes();
    }

    @Override
    public void showLoadingMessage() {
        // The loading message appears only while the list is still empty.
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
        // Decides from the presenter's list size, so it reflects the data rather than what the
        // adapter last drew.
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
            // Code 9 matches showPermissionSettingsDialog below, so returning from it repeats the
            // check with init() on grant.
            requestPermission(false);
        }
    }

    /**
     * Asks for storage read and write access. refresh false adds the presenter's init() before the
     * load, and refresh true only reloads.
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
                // True opens the settings dialog with code 9 for a later retry. False shows a tip
                // and closes the screen, so nothing is listed without the permission.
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
