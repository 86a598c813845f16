/*
 * Shows the same paged Vacate list as the other home screen, using VacateHomePresenter,
 * pull-to-refresh and load-more. Here the right header button is always shown and opens
 * XiaoXueVacatePublishAct. The presenter is built from AccountCache values. initView requests
 * storage permission and subscribes to RxBus event 21. Loading starts only once the permission is
 * granted, with loadData and then onRefresh. The presenter's callbacks then build or update the
 * adapter and end the refresh animation.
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
import com.elbevik.app.sst.module.vacate.view.adapter.VacateListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves both as the presenter's view and as the listener for the refresh layout's refresh and
 * load-more gestures.
 */
public class XiaoXueVacateParentsHomeAct extends BaseAppMVPActivity implements VacateContract2.VacateView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Null until refreshAdapter first runs, so updateEmptyView and checkEmptyData may only be
     * called after it.
     */
    private VacateListAdapter adapter;
    /**
     * These account fields are set in buildPresenter and passed to the presenter's constructor.
     */
    private String userId;
    private String schoolId;
    private String classId;
    private int identityType;
    private String userName;

    /**
     * Builds a new presenter on each call and refills the account fields as a side effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, XiaoXueVacateParentsHomeAct.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the RxBus registration made in registerRefreshEvent for this activity.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reads user and school ids again, the same AccountCache values buildPresenter stores in
        // these fields.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        tvHeadTitle.setText(getString(R.string.vacate_list_title));
        // The right button is shown for every client, with the list title string as its label.
        btnHeadRight.setText(getString(R.string.vacate_list_title));
        btnHeadRight.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The permission request comes first, and data is only loaded in onPermissionsGranted.
        requestStoragePermission();
        registerRefreshEvent();
    }

    private void registerRefreshEvent() {
        // Any post of event code 21 on the main thread makes AppUtil.autoRefreshUI run on the
        // refresh layout. The Boolean payload is ignored.
        RxBus.getInstance().register(this, 21, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean result) throws Exception {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Clicks that FastClickUtils reports as too fast are dropped.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;

            case R.id.btn_head_right:
                startActivity(new Intent(this, XiaoXueVacatePublishAct.class));
                break;
        }
    }

    /**
     * Copies five account values into fields and passes them, plus the school type, to the
     * presenter in its constructor's order.
     */
    public VacateHomePresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        identityType = AccountCache.getIdentity(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        return new VacateHomePresenter(this, mAppContext, schoolId, userId, classId, userName, identityType, AccountCache.getSchoolType(mAppContext));
    }

    @Override
    public void hideLoading() {
        // Stops the refresh or load-more animation, the same as onLoadFinished.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        // The adapter, layout manager and item listener are set up only on the first call. Later
        // calls just call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new VacateListAdapter(mAppContext, ((VacateHomePresenter) getPresenter()).getVacates());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new VacateListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Vacate item, int position) {
                    if (FastClickUtils.isFastClick()) return;
                    // Opens the detail screen for the tapped item with an empty string as the last
                    // argument.
                    XiaoXueVacateDetailAct.launch(XiaoXueVacateParentsHomeAct.this, item, "");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Called last so the empty or content view reflects the updated count.
        updateEmptyView();
    }

    @Override
    public void checkEmptyData() {
        if (adapter.getItemCount() <= 0) {

        }
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyView() {
        // Shows the list for a count above zero. At zero it shows the empty icon and title with no
        // action button.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    // Pull-to-refresh
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline: the spinner ends and an error view with a retry button appears, and the retry
        // re-triggers this refresh layout. No load request is made.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((VacateHomePresenter) getPresenter()).loadVacates(true);
    }

    // Load more
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // Refers to the field, which is the layout this activity registered on in initView.
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }
        ((VacateHomePresenter) getPresenter()).loadVacates(false);
    }

    @Override
    public void onDataNoMore() {
        // Finishes load-more in the "no more data" state, so the list is treated as exhausted.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        // Request code 9 links this call to the checks in the grant and deny callbacks.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Continues only if the number granted equals the length of PERMISSION_STORAGE. For
        // example, 1 granted out of 2 does not load.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((VacateHomePresenter) getPresenter()).loadData();
            // loadData runs first. onRefresh then either shows the offline error or calls
            // loadVacates(true).
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a denial unless some permission was permanently denied. Until a grant
        // arrives, the list stays unloaded.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
