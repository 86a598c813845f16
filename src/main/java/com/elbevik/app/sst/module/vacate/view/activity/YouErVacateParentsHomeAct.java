/*
 * Shows the signed-in account's leave requests in a list that supports pull-to-refresh and
 * load-more, backed by a VacateHomePresenter built from AccountCache values. The screen asks for
 * storage permission first. Only after the permission is granted does it load data and start the
 * first refresh. Refresh and load-more check the network, then call loadVacates with true or
 * false. The VacateView callbacks then create or update the adapter, switch between content and
 * empty views, and stop the refresh animations. Event code 21, which the publish screen posts,
 * triggers an automatic refresh. The header's right button opens that publish screen.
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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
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
import com.elbevik.app.sst.youer.vacate.view.adapter.YouErVacateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 请假-家长
 */

public class YouErVacateParentsHomeAct extends BaseAppMVPActivity implements VacateContract2.VacateView, OnRefreshListener, OnLoadMoreListener {

    /**
     * These view fields are filled by YouErVacateParentsHomeAct_ViewBinding from the layout and
     * set back to null by its unbind, so they hold views only while the binding is active.
     */
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Account values read once in buildPresenter; schoolId, userId and classId are also handed to
     * the presenter's constructor.
     */
    private String userId;
    private String schoolId;
    private String studentId;
    private String classId;
    private String token;
    /**
     * Stays null until the first refreshAdapter call; updateEmptyView and checkEmptyData
     * dereference it, so neither may run before that.
     */
    private YouErVacateAdapter adapter;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Every later use casts getPresenter() to VacateHomePresenter, so this must keep returning
        // that type.
        return buildPresenter();
    }


    /**
     * No extras are put on the intent; everything this screen needs is read from AccountCache.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YouErVacateParentsHomeAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregister before the activity goes away so the code-21 subscription stops calling
        // autoRefreshUI on this screen's refresh layout.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    public VacateHomePresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        studentId = AccountCache.getUserId(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        token = AccountCache.getSchoolCode(mAppContext);
        return new VacateHomePresenter(this, mAppContext, schoolId, userId, classId, AccountCache.getTrueName(mAppContext),
                AccountCache.getIdentity(mAppContext), AccountCache.getSchoolType(mAppContext));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.vacate_list_title));
        btnHeadRight.setText(getString(R.string.vacate_list_title));
        // The right header button is the entry to YouErVacatePublishAct (see onClick).
        btnHeadRight.setVisibility(View.VISIBLE);
        //添加刷新和更多的监听
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // initView itself starts no load; the first loadData and refresh happen in
        // onPermissionsGranted once storage access is granted.
        requestStoragePermission();
        registerRefreshEvent();
    }

    private void registerRefreshEvent() {
        // Code 21 and the Boolean type must match what YouErVacatePublishAct.onPublishSuccess
        // posts. The event value is ignored, and ThreadMode.MAIN keeps the UI call on the main
        // thread.
        RxBus.getInstance().register(this, 21, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {

            @Override
            public void acceptData(Boolean event) throws Exception {

                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener the binding class
        // installs.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    startActivity(new Intent(this, YouErVacatePublishAct.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void hideLoading() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        // The first call creates the adapter over the presenter's getVacates() list and attaches
        // it with a vertical LinearLayoutManager. Later calls only notifyDataSetChanged, so a
        // second adapter is never created.
        if (adapter == null) {
            adapter = new YouErVacateAdapter(mAppContext, ((VacateHomePresenter) getPresenter()).getVacates());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnItemClickListener(new YouErVacateAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(Vacate vacate, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        // The detail screen is started with the tapped Vacate and an empty string
                        // as its third argument.
                        YouErVacateDetailAct.start(YouErVacateParentsHomeAct.this, vacate, "");
                    }
                }
            });
        } else
            adapter.notifyDataSetChanged();

        //更新空状态视图
        updateEmptyView();
    }

    @Override
    public void checkEmptyData() {
        // Assumes refreshAdapter has already created the adapter.
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyView() {
        // Like checkEmptyData, only valid once refreshAdapter has created the adapter.
        if (adapter.getItemCount() > 0)
            mProgressLayout.showContent();
        else
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline: the refresh animation is finished first so the header does not keep spinning.
        // Then an error view offers a retry that calls autoRefreshUI on the same layout.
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
        ((VacateHomePresenter) getPresenter()).loadVacates(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // The offline path mirrors onRefresh, except that it uses the field mRefreshLayout
            // instead of the callback parameter.
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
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
        super.onDataNoMore();
        // Puts the SmartRefreshLayout footer into its no-more-data state after the base class has
        // handled the event.
        mRefreshLayout.finishLoadMoreWithNoMoreData();

    }

    public void requestStoragePermission() {

        // Request code 9 must match the checks in onPermissionsGranted and onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The code proceeds only if every permission in PERMISSION_STORAGE was granted. For
        // example, with two entries and one grant, 1 ≠ 2, so nothing loads. loadData runs before
        // onRefresh, which then does its own network check and calls loadVacates(true).
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((VacateHomePresenter) getPresenter()).loadData();
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A plain denial asks again. Once any permission is permanently denied, this method stops
        // re-requesting.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
