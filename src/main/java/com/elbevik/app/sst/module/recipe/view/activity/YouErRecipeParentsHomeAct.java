/*
 * Shows a parent-facing, pull-to-refresh list of recipes for the user's school. createPresenter
 * reads the user and school codes from AccountCache and hands them to ParentRecipePresenter.
 * initView wires the refresh layout and asks for storage permission, and only a full grant loads
 * cached data and starts the first refresh. The presenter then calls back showRecipeList,
 * onRefreshComplete, onLoadMoreComplete and onDataNoMore. The adapter is built once from the
 * presenter's list and afterwards only notified, so new rows appear only if that same list is
 * updated.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.elbevik.app.sst.youer.recipe.view.adapter.YouErRecipeParentsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErRecipeParentsHomeAct extends BaseAppMVPActivity
        implements ParentRecipeContract.View2,OnLoadMoreListener,OnRefreshListener {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    /**
     * Stays null until the first showRecipeList call, and every method that reads it relies on
     * that call having happened.
     */
    private YouErRecipeParentsAdapter adapter;
    private String schoolId;
    private String userId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Launches with no extras, because every input comes from AccountCache.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, YouErRecipeParentsHomeAct.class);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_list_title));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // This request gates the first load: data is fetched only after the grant arrives in
        // onPermissionsGranted.
        requestStoragePermission();
    }

    /**
     * 返回按钮点击事件
     */
    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // A click that follows the previous one too closely is dropped, so a double tap cannot run
        // finish twice.
        if (FastClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    public ParentRecipePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        return new ParentRecipePresenter(mAppContext, this,schoolId,userId);
    }


    @Override
    public void onRefreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showRecipeList() {
        if (adapter == null) {
            // The adapter is given the presenter's recipe list directly, and the else branch only
            // notifies it, so later loads must fill that same list.
            adapter = new YouErRecipeParentsAdapter(mAppContext, ((ParentRecipePresenter) getPresenter()).getRecipeList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnItemListener(new YouErRecipeParentsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Recipe item, int position) {
                    // Tapping a row opens the detail screen with the tapped Recipe and an empty
                    // string as the third argument.
                    YouErRecipeDetailAct.start(YouErRecipeParentsHomeAct.this, item,"");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty state is re-evaluated after every list update, whether the adapter was just
        // created or only notified.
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
        // Expects the adapter to exist, which showRecipeList guarantees before calling this; zero
        // rows show the empty image and text instead of the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error view is shown instead of calling the
        // presenter. Its retry button asks the refresh layout to refresh again through
        // AppUtil.autoRefreshUI. Online, requestRecipeList gets true here and false from
        // onLoadMore.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((ParentRecipePresenter) getPresenter()).requestRecipeList(true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh, but the retry button starts a refresh rather than
        // another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
        // Marks the layout as having no more data so the load-more gesture stops asking for pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 请求
     * 文件读写权限
     */
    public void requestStoragePermission() {
        // Request code 9 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    /**
     * 文件读写权限申请成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Proceeds only when the number of granted permissions equals the number requested, so a
        // partial grant does not load anything.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((ParentRecipePresenter) getPresenter()).loadCacheData();
            // Cached data is loaded before the network refresh starts, so the list can fill before
            // the request returns.
            onRefresh(mRefreshLayout);
        }
    }

    /**
     * 文件读写权限申请失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Keeps asking after each denial unless the user has permanently denied one of the
        // permissions.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
