/*
 * Shows a paged list of Vacate records that VacateHomePresenter loads, with pull-to-refresh and
 * load-more. injectDependencies builds the presenter from values read out of AccountCache.
 * initView sets up the toolbar and refresh listeners, asks for storage permission and subscribes
 * to RxBus event 21. No data is requested until the permission is granted; then loadData runs,
 * followed by onRefresh. The presenter reports back through refreshAdapter, hideLoading,
 * onLoadFinished and onDataNoMore, and each of these updates the refresh layout or the list.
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
 * Acts as both the presenter's view and the listener for the refresh layout's refresh and
 * load-more gestures.
 */
public class XiaoXueVacateHomeAct extends BaseAppMVPActivity implements VacateContract2.VacateView, OnLoadMoreListener, OnRefreshListener {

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
     * Stays null until the first refreshAdapter call, so updateEmptyView and checkEmptyData must
     * only run after that call.
     */
    private VacateListAdapter adapter;
    /**
     * This field and the four below are filled by buildPresenter and handed to the presenter's
     * constructor.
     */
    private String userId;
    private String schoolId;
    private String classId;
    private int identityType;
    private String userName;

    /**
     * Each call builds a new presenter and also refills the account fields.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, XiaoXueVacateHomeAct.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscription that registerRefreshEvent registered under this activity.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.vacate_list_title));
        // Only the teacher client shows the right header button, so its click case below can only
        // be reached there.
        if (AppConfig.isAppClientTeacher(mAppContext)) {
            btnHeadRight.setText(getString(R.string.vacate_replace_title));
            btnHeadRight.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The list is loaded from onPermissionsGranted, not from here, so an empty or unrefreshed
        // list is expected until permission is granted.
        requestStoragePermission();
        registerRefreshEvent();
    }

    private void registerRefreshEvent() {
        // Subscribes to event code 21 with a Boolean payload, delivered on the main thread. The
        // payload's value is never read: any post hands the refresh layout to
        // AppUtil.autoRefreshUI.
        RxBus.getInstance().register(this, 21, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean result) throws Exception {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Drops a click when FastClickUtils reports it as too fast. This check comes on top of the
        // debouncing listener the binding installs.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;

            case R.id.btn_head_right:
                startActivity(new Intent(this, XiaoXueVacateReplaceAct.class));
                break;
        }
    }

    /**
     * Reads user, school, class, identity and name from AccountCache into fields. School type goes
     * straight to the constructor, in the argument order the presenter expects.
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
        // Ends the refresh or load-more animation. onLoadFinished does the same thing.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        // The first call creates the adapter over the presenter's vacate list and sets the layout
        // manager and item listener once. Later calls only notify the adapter and pass it no new
        // list.
        if (adapter == null) {
            adapter = new VacateListAdapter(mAppContext, ((VacateHomePresenter) getPresenter()).getVacates());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new VacateListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Vacate item, int position) {
                    if (FastClickUtils.isFastClick()) return;
                    // Opens the detail screen for the tapped item, passing an empty string as the
                    // third argument.
                    XiaoXueVacateDetailAct.launch(XiaoXueVacateHomeAct.this, item, "");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after the adapter update, so the empty or content state matches the new item count.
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
        // With one or more items the list is shown. With zero items the empty state shows an icon
        // and a title and has no button.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    // Pull-to-refresh
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner stops and an error view appears whose retry button re-triggers
        // the same refresh layout. The presenter is not called at all.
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
            // Uses the field instead of the parameter; it is the same layout this activity
            // registered itself on in initView.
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
        // Marks the layout as having no more data, so further load-more attempts are finished as
        // exhausted.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        // Request code 9 is the value that onPermissionsGranted and onPermissionsDenied check for.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads data only when every permission in PERMISSION_STORAGE was granted. For example,
        // with a two-entry array and one grant, the sizes 1 and 2 differ and nothing loads.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((VacateHomePresenter) getPresenter()).loadData();
            // loadData goes first. onRefresh then checks the network and calls loadVacates(true),
            // or shows the offline error instead.
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial for code 9 asks again, unless a permission was permanently denied. The list
        // stays unloaded until the permission is granted.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
