/*
 * Lists leave requests in a pull-to-refresh RecyclerView and opens YouErVacateDetailAct for a
 * tapped item. createPresenter builds VacateHomePresenter from account data. initView wires the
 * refresh and load-more callbacks, requests storage permission and subscribes to RxBus code 21.
 * Once the storage permissions are granted, it calls the presenter's init and runs a first
 * refresh. The presenter then reports back through onDataLoaded, onRefreshDone, onRefreshFailed or
 * onDataNoMore. A code 21 event starts an automatic refresh, and onDestroy unregisters that
 * subscription.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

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

import com.elbevik.app.sst.AppConfig;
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
import com.elbevik.app.sst.module.vacate.presenter.VacateContract2;
import com.elbevik.app.sst.module.vacate.presenter.VacateHomePresenter;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.sst.module.vacate.view.adapter.VacateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErVacateHomeAct extends BaseAppMVPActivity implements VacateContract2.VacateView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    /**
     * Stays null until the first onDataLoaded; it is built around the presenter's data list.
     */
    private VacateAdapter adapter;
    private int userRole;
    private String userId;
    private String userName;
    private String schoolId;
    private String accountKey;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, YouErVacateHomeAct.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.vacate_list_title));
        // The right header button, which opens YouErVacateReplaceAct, is shown only when
        // AccountCache.isIdentity2Or5Or6 holds; otherwise it keeps the layout's visibility.
        if (AccountCache.isIdentity2Or5Or6(mAppContext)) {
            btnHeadRight.setVisibility(View.VISIBLE);
            btnHeadRight.setText(getString(R.string.vacate_replace_title));
        }

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Loading starts from the permission callback, not here, so nothing is fetched on open
        // until storage permission is granted.
        requestStoragePermission();
        registerRxBus();
    }

    private void registerRxBus() {
        // Code 21 matches the event YouErVacateDetailAct posts after a successful submit. The
        // Boolean payload is cast but not read, and delivery on the main thread lets the handler
        // drive the refresh layout.
        RxBus.getInstance().register(this, 21, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {

            @Override
            public void acceptData(Object o) throws Exception {
                onRefreshEvent((Boolean) o);
            }

            public void onRefreshEvent(Boolean aBoolean) throws Exception {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    /**
     * Caches the account values in fields and passes them, with the app type, to the presenter's
     * constructor.
     */
    public VacateHomePresenter createPresenter() {
        userName = AccountCache.getTrueName(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userRole = AccountCache.getUserType(mAppContext);
        accountKey = AccountCache.getSchoolType(mAppContext);

        return new VacateHomePresenter(this, mAppContext, userId, userName,
                schoolId, accountKey, userRole, AppConfig.getAppType(mAppContext));
    }

    @OnClick({R.id.ib_head_back,R.id.btn_head_right})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    Intent intent = new Intent(this, YouErVacateReplaceAct.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefreshDone() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataLoaded() {
        // The first load creates the adapter, the layout manager and the item click handler. Later
        // loads only call notifyDataSetChanged, relying on the adapter holding the list returned
        // by getDataList.
        if (adapter == null) {
            adapter = new VacateAdapter(mAppContext, ((VacateHomePresenter) getPresenter()).getDataList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnItemClickListener(new VacateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Vacate vacate, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        // The item's Vacate object is passed with an empty id, so the detail
                        // screen binds it directly without a fetch.
                        YouErVacateDetailAct.start(YouErVacateHomeAct.this, vacate, "");
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshProgressState();
    }

    @Override
    public void onLoadEmpty() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void onRefreshFailed() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshProgressState() {
        // Shows the list when the adapter has at least one item, and otherwise the empty-state
        // image and text. The adapter must already exist; onDataLoaded creates it before calling
        // this.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
        }
    }

    // Pull-to-refresh callback
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh ends at once and an error view is shown; its retry button
        // calls AppUtil.autoRefreshUI on the same layout. When online, the true argument marks a
        // refresh, as opposed to the false that onLoadMore passes.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((VacateHomePresenter) getPresenter()).loadData(true);
        }
    }

    // Load-more callback
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh, except that it goes through mRefreshLayout rather
        // than the callback's argument, and loadData receives false.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            ((VacateHomePresenter) getPresenter()).loadData(false);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the SmartRefreshLayout that no further pages exist, so load-more stops firing.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        // Request code 9 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        performCodeWithPermission(
                getString(R.string.permission_app_storage),
                9,
                CommonConst.PERMISSION_STORAGE
        );
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // Loading starts only when the grant covers as many permissions as
        // CommonConst.PERMISSION_STORAGE lists. For example, if that array had two entries and one
        // was granted, the sizes 2 and 1 would differ and nothing would load.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((VacateHomePresenter) getPresenter()).init();
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The request is repeated after each denial unless the user has permanently denied one of
        // these permissions.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
