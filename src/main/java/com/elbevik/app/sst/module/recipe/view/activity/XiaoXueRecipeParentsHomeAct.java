/*
 * Shows the recipe list with pull-to-refresh and load-more for the parent side, with only a back
 * button in the header. Nothing loads until storage permission is granted. Then the presenter
 * loads cached data, and onRefresh asks it for fresh data or shows a no-network error with a retry
 * button. The presenter holds the list. The View2 callbacks build or refresh the adapter, switch
 * between content and the empty layout, and stop the spinners. No bus events are registered here,
 * and the screen does not track which recipe was opened.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.recipe.presenter.ParentRecipeContract;
import com.elbevik.app.sst.module.recipe.presenter.ParentRecipePresenter;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.view.adapter.RecipeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小学端 --菜谱首页
 */
public class XiaoXueRecipeParentsHomeAct extends BaseAppMVPActivity implements ParentRecipeContract.View2, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Null until the first showRecipeList call; updateEmptyState relies on it being set.
     */
    private RecipeAdapter adapter;

    /**
     * Filled by createPresenter from AccountCache.
     */
    private String schoolId;
    private String userId;

    /**
     * The casts of getPresenter to ParentRecipePresenter below rely on this return type.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // createPresenter also fills userId and schoolId from AccountCache.
        return createPresenter();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, XiaoXueRecipeParentsHomeAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Uses the same layout and view ids as XiaoXueRecipeHomeAct, without setting up a publish
        // button.
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.recipe_list_title));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // No load starts here; onPermissionsGranted starts the first one.
        requestStoragePermission();

    }

    @OnClick({
            R.id.ib_head_back
    })
    public void onClick(View view) {
        // Taps that come too soon after the previous one are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    /**
     * Reads the account ids again on each call and builds a new presenter for this view.
     */
    public ParentRecipePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        return new ParentRecipePresenter(mAppContext, this, schoolId, userId);
    }


    @Override
    public void onRefreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showRecipeList() {
        // The adapter and click listener are built once; later results only signal a full data
        // change.
        if (adapter == null) {
            adapter = new RecipeAdapter(mAppContext, ((ParentRecipePresenter) getPresenter()).getRecipeList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            // item条目点击事件
            adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A null item opens nothing. The empty string is passed as the last argument
                    // of the detail screen's start method.
                    Recipe position2 = (Recipe) adapter.getItem(position);
                    if (position2 != null) {
                        XiaoXueRecipeDetailAct.start(XiaoXueRecipeParentsHomeAct.this, position2, "");
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void checkEmptyList() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void onLoadMoreComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyState() {
        // Depends only on the adapter's current item count.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner stops and a retry error view replaces the list. Online,
        // onRefresh passes true to requestRecipeList and onLoadMore passes false.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((ParentRecipePresenter) getPresenter()).requestRecipeList(true);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh; the retry button starts a full refresh.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }
        ((ParentRecipePresenter) getPresenter()).requestRecipeList(false);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Runs the base handling, then marks the refresh layout as having no more data.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        // Code 9 is matched in both permission callbacks below.
        ensurePermissions(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 9:
                // Loads only when all of PERMISSION_STORAGE was granted. Cached data comes first,
                // then onRefresh asks for fresh data.
                if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
                    ((ParentRecipePresenter) getPresenter()).loadCacheData();
                    onRefresh(mRefreshLayout);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 9:
                // Asks again on a denial, unless a permission was permanently denied. The list
                // never loads without storage access.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestStoragePermission();
                }
                break;
            default:
                break;
        }
    }
}
