/*
 * Shows a paged recipe list that the presenter fills, with pull-to-refresh, load-more and a
 * publish button. Loading starts only after storage permission is granted: the cached list is
 * shown first, then a network refresh runs. The presenter calls showRecipeList, which binds an
 * adapter to the presenter's list on the first call and only notifies it after that. Two bus
 * events are registered in initView and unregistered in onDestroy: event 24 refreshes the list,
 * and event 25 removes the row last opened from it, using clickedRecipe.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import com.elbevik.app.sst.AppConfig;

import android.app.Activity;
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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.recipe.presenter.ParentRecipeContract;
import com.elbevik.app.sst.module.recipe.presenter.ParentRecipePresenter;
import com.elbevik.app.sst.plan.model.Recipe;
import com.elbevik.app.sst.youer.recipe.view.adapter.YouErRecipeHomeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 食谱首页
 */
public class YouErRecipeHomeAct extends BaseAppMVPActivity implements ParentRecipeContract.View2, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    /**
     * Stays null until the first showRecipeList, so updateEmptyState checks it before reading the
     * item count.
     */
    private YouErRecipeHomeAdapter adapter;
    /**
     * Stays null until a row is tapped. The delete handler looks it up with indexOf, so matching
     * depends on Recipe equality.
     */
    private Recipe clickedRecipe;
    /**
     * Both ids are read from the account store in createPresenter and handed to the presenter.
     * Nothing here reads them afterwards.
     */
    private String userId;
    private String schoolId;

    /**
     * No extras; the list is loaded from the signed-in account.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YouErRecipeHomeAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters both bus subscriptions. Without this the bus keeps calling into a finished
        // activity.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // Publish is shown only to accounts allowed to publish recipes.
        btnHeadRight.setVisibility(AppConfig.isAppClientTeacher(mAppContext) ? View.VISIBLE : View.GONE);
        // Loading waits for the storage grant. The cache load and first refresh only happen in
        // onPermissionsGranted.
        requestStoragePermission();
        registerRxBusEvents();
    }

    /**
     * Both subscriptions run on the main thread, so their handlers can touch the refresh layout
     * and adapter directly. The publish screen posts event 24 after a successful send.
     */
    private void registerRxBusEvents() {
        //刷新事件
        RxBus.getInstance().register(this, 24, ThreadMode.MAIN,
                Boolean.class, new SubscribeConsumer<Boolean>() {
                    @Override
                    public void acceptData(Boolean needRefresh) throws Exception {
                        handleRefreshEvent(needRefresh);
                    }

                    public void handleRefreshEvent(Boolean needRefresh) throws Exception {
                        // Event 24 starts a pull-to-refresh on the list; the payload is not used.
                        AppUtil.autoRefreshUI(mRefreshLayout);
                    }
                });

        //删除事件
        RxBus.getInstance().register(this, 25, ThreadMode.MAIN,
                Boolean.class, new SubscribeConsumer<Boolean>() {
                    @Override
                    public void acceptData(Boolean needDelete) throws Exception {
                        handleDeleteEvent(needDelete);
                    }

                    // Event 25 is posted by the detail screen after a delete. It looks up the row
                    // last opened from this list in the presenter's current list and removes it.
                    public void handleDeleteEvent(Boolean needDelete) throws Exception {
                        // If no tap has happened yet or the item is no longer in the list, the
                        // index is -1.
                        int index = ((ParentRecipePresenter) getPresenter()).getRecipeList().indexOf(clickedRecipe);
                        if (index < 0) {
                            // When the row cannot be found, the handler reloads the whole list
                            // instead of guessing which row to remove.
                            AppUtil.autoRefreshUI(mRefreshLayout);
                            return;
                        }
                        ((ParentRecipePresenter) getPresenter()).getRecipeList().remove(index);
                        adapter.notifyItemRemoved(index);
                        // Rebinds rows from that index onward so their positions stay current.
                        adapter.notifyItemRangeChanged(index, adapter.getItemCount());
                        // Removing the last row switches the view to the empty placeholder.
                        updateEmptyState();//更新空状态
                    }
                });
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // Both gestures route to this activity's onRefresh and onLoadMore, which check the network
        // before asking the presenter.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Taps inside the fast-click window are dropped, so a double tap cannot open the publish
        // screen twice.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // A successful publish there posts event 24, which triggers a refresh of this
                // list.
                startActivity(new Intent(YouErRecipeHomeAct.this, YouErRecipePublishAct.class));
                break;
            default:
                break;
        }
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public ParentRecipePresenter createPresenter() {
        // The ids are captured once, when the presenter is created. An account change later is not
        // picked up by this presenter.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        return new ParentRecipePresenter(mAppContext, this, schoolId, userId);
    }

    @Override
    public void onRefreshComplete() {
        // Pull-to-refresh and load-more end through the same helper on the shared layout.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showRecipeList() {
        // The first load builds the adapter on the presenter's list and sets the layout manager.
        // Later loads only notify.
        if (adapter == null) {
            adapter = new YouErRecipeHomeAdapter(mAppContext, ((ParentRecipePresenter) getPresenter()).getRecipeList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnItemListener(new YouErRecipeHomeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Recipe data, int position) {
                    // Remembered so the delete event knows which row to remove.
                    YouErRecipeHomeAct.this.clickedRecipe = data;
                    // Passes the item itself and an empty id, so the detail shows it without a
                    // load.
                    YouErRecipeDetailAct.start(YouErRecipeHomeAct.this,data,"");
                }
            });
        } else {
            // This relies on the presenter having updated, in place, the list the adapter was
            // built on.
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
        // The adapter is null before the first load.
        if (adapter == null || mProgressLayout == null) return;
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            // With zero items the placeholder replaces the list. The null argument supplies no
            // retry action.
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner on the given layout is stopped and an error view replaces the
        // list. Retry starts an automatic refresh, which comes back through this method. When
        // online, the presenter is asked for the first page.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ParentRecipePresenter) getPresenter()).requestRecipeList(true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, this stops the shared field rather than the argument. Its retry calls the
        // same auto-refresh helper as pull-to-refresh, so the list reloads from the start. When
        // online, the presenter is asked for the next page.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            ((ParentRecipePresenter) getPresenter()).requestRecipeList(false);
        }
    }

    @Override
    public void onDataNoMore() {
        // The base class handling runs first. After this, the refresh layout stops offering
        // load-more.
        super.onDataNoMore();
        // Stops further load-more requests.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() { // 开启内存卡读写的动态权限
        // This string is the rationale text passed along with the storage request.
        String desc = getString(R.string.permission_app_storage);
        // Request code 9 must match the checks in both permission callbacks.
        performCodeWithPermission(desc, 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Grants for other request codes are left to the base class.
        if (requestCode == 9) {
            // Proceeds only when every permission in PERMISSION_STORAGE was granted in this
            // callback.
            if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
                ((ParentRecipePresenter) getPresenter()).loadCacheData();
                // This goes through onRefresh, so the network check still applies after the cache
                // has been shown.
                onRefresh(mRefreshLayout);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial that is not permanent asks again, so the prompt repeats until the user grants
        // or permanently denies. A permanent denial leaves the list unloaded.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A denial asks again.
            requestStoragePermission();
        }
    }

}
