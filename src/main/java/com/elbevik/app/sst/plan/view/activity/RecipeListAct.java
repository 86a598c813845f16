/*
 * Lists recipes in a pull-to-refresh RecyclerView backed by RecipeListPresenter, which owns the
 * list and calls back through RecipeListView. Loading starts only after the storage permission is
 * granted: local recipes load first, then an automatic refresh runs loadRecipes(true), and
 * load-more runs loadRecipes(false). Tapping an item remembers its position and opens
 * RecipeDetailAct, and a later setRefreshing(true) removes the entry at that remembered position.
 * The publish button is shown only when AccountCache2.isSendRecipes allows it.
 */
package com.elbevik.app.sst.plan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.R2;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.plan.presenter.RecipeListContract;
import com.elbevik.app.sst.plan.presenter.RecipeListPresenter;
import com.elbevik.app.sst.plan.view.adapter.RecipeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class RecipeListAct extends BaseAppMVPActivity implements RecipeListContract.RecipeListView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;

    private RecipeAdapter adapter;
    /**
     * The position tapped last; setRefreshing(true) removes this index, so it must still point at
     * the same recipe when that call arrives.
     */
    private int selectedPosition;

    /**
     * Read from AccountCache in createPresenter and handed to the presenter.
     */
    private String school, userId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RecipeListAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from RxBus before super.onDestroy.
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.plan_recipe_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(AccountCache2.isSendRecipes(mAppContext) ? View.VISIBLE : View.GONE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // No data is requested until the permission result arrives in onPermissionsGranted.
        requestStoragePermission();
    }

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();

        } else if (id == R.id.btn_head_right) {
            startActivity(new Intent(this, RecipePublishAct.class));

        }
    }

    public RecipeListPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        school = AccountCache.getSchoolCode(mAppContext);
        return new RecipeListPresenter(mAppContext, this, school, userId);
    }

    @Override
    public void hideRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showRecipes() {
        // The adapter is built on the first data delivery over the presenter's list; later
        // deliveries only notify it.
        if (null == adapter) {
            adapter = new RecipeAdapter(mAppContext, ((RecipeListPresenter) getPresenter()).getRecipes());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selectedPosition = position;

                    // getItem can yield null, and a null item opens nothing.
                    Recipe recipe = (Recipe) adapter.getItem(position);
                    if (recipe != null) {
                        // An empty id is fine here because the detail screen takes the id from the
                        // recipe.
                        RecipeDetailAct.start(RecipeListAct.this, recipe, "");
                    }
                }
            });

            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            // Removals animate over 1000 ms, which is what notifyItemRemoved in
            // setRefreshing(true) shows.
            itemAnimator.setRemoveDuration(1000);
            mRecyclerView.setItemAnimator(itemAnimator);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Switches the progress layout between the list content and the empty state, based on the
        // adapter's item count.
        showLoadError();
    }

    @Override
    public void onLoadStart() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void showEmpty() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showLoadError() {
        // Zero items show the empty message, not an error.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void setRefreshing(boolean result) {
        if (result) {
            ((RecipeListPresenter) getPresenter()).getRecipes().remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            // Rebinds from the removed position onward so that items that moved up report their
            // new positions to the click listener.
            adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount());

            showLoadError();
        } else {
            // On false the list scrolls to the top and an automatic refresh starts.
            mRecyclerView.smoothScrollToPosition(0);
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner stops and an error view appears whose retry button starts a
        // refresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        ((RecipeListPresenter) getPresenter()).loadRecipes(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline load-more behaves like refresh: its retry button starts a refresh, not another
        // load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
            return;
        }
        ((RecipeListPresenter) getPresenter()).loadRecipes(false);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Finishes loading and marks the footer so that no further load-more is triggered.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        // Request code 9 ties this request to the checks in both permission callbacks.
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only if every requested permission was granted: if STORAGE_PERMISSIONS has two
        // entries and one is granted, perms holds one entry and nothing loads.
        if (requestCode == 9 && AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
            ((RecipeListPresenter) getPresenter()).loadLocalRecipes();
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again, unless a permission was permanently denied.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Permission been denied, ask again
            requestStoragePermission();
        }
    }

}
