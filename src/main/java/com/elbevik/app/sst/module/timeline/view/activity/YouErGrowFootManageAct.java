/*
 * Shows a refreshable list of growth-footprint entries for one class, with a header view and a
 * one-click invite button, all driven by GrowFootPresenter. The presenter is built once in
 * injectDependencies from account-cache values and the classCode and oldClassCode extras that
 * start puts on the Intent. The adapter is built over the list returned by the presenter's
 * getDataList. Pull to refresh checks the network and then calls loadData, and refreshList,
 * finishRefresh and showContentOrEmpty are the GrowFootView callbacks that update the screen. The
 * invite flow asks for storage permission with request code 9, and a full grant either sends an
 * existing invite file or prepares one.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.timeline.presenter.GrowFootContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowFootPresenter;
import com.elbevik.app.sst.trends.model.GrowFootBean;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowFootAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @ 功能描述: 人成长足迹管理
 */
public class YouErGrowFootManageAct extends BaseAppMVPActivity implements GrowFootContract.GrowFootView, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_onekey_invite)
    Button btnOnekeyInvite;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRefreshListview;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    /**
     * Created only by initAdapter, over the presenter's data list, so changes to that list appear
     * after notifyDataSetChanged.
     */
    private GrowFootAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * createPresenter reads getIntent, so the activity must have been started with the extras that
     * start adds.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Both extras are read back in createPresenter; if an extra is absent, getStringExtra returns
     * null and that null is passed to the presenter.
     */
    public static void start(Context mContext, String classCode, String oldClassCode) {
        Intent intent = new Intent(mContext, YouErGrowFootManageAct.class);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growfoot_manage;
    }

    /**
     * Every value is captured once, here. Today's date is formatted as yyyy-MM-dd, and the week
     * index is turned into a string by concatenation, so 3 becomes "3". Neither value changes
     * while this presenter lives.
     */
    public GrowFootPresenter createPresenter() {
        String schoolId = AccountCache.getSchoolCode(mAppContext);
        String operatingCode = AccountCache.getOperatingCode(mAppContext);
        String oldClassCode = getIntent().getStringExtra("oldClassCode");
        String classCode = getIntent().getStringExtra("classCode");
        String addDate = DateUtils.formatNow("yyyy-MM-dd");
        String weekIndex = DateUtils.getWeekIndex() + "";
        String userName = AccountCache.getTrueName(mAppContext);
        String userCode = AccountCache.getUserId(mAppContext);
        return new GrowFootPresenter(this, mAppContext,
                schoolId, classCode, oldClassCode, operatingCode, addDate, weekIndex, userName, userCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.growth_manager));
        // refreshList can also create the adapter. Both callers check for null, so initAdapter
        // runs only once.
        if (adapter == null) {
            initAdapter();
        }
        // Runs after initAdapter, so the RecyclerView already holds the HeaderFooterRecyclerAdapter when
        // the header view is set.
        addHeaderView();
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull to refresh is enabled, so the whole list arrives in one load.
        mRefreshLayout.setEnableLoadMore(false);
        // Called after the refresh listener is attached, so the refresh it starts can reach
        // onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOnekeyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped so one press does not start two invites.
                if (!FastClickUtils.isFastClick()) {
                    ((GrowFootPresenter) getPresenter()).oneKeyInvite();
                }
            }
        });

        // This relies on initView having created the adapter already. The clicked position indexes
        // the presenter's list directly.
        adapter.setOnItemClickListener(new GrowFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GrowFootBean bean = ((GrowFootPresenter) getPresenter()).getDataList().get(position);
                UserHomeAct.openUserHome(YouErGrowFootManageAct.this, bean.getUserId(), bean.getUserAccountType(),
                        bean.getFamilyUserId());
            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh indicator is stopped and the error view is shown without
        // calling the presenter. Its retry button starts the refresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((GrowFootPresenter) getPresenter()).loadData();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // If the first data arrives before any adapter exists, the adapter is built over the
        // current list. Otherwise the existing adapter is redrawn.
        if (adapter == null) {
            initAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showContentOrEmpty() {
        // This checks the inner adapter, not the HeaderFooterRecyclerAdapter, so the header view alone
        // does not count as content.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * The inner adapter is wrapped in a HeaderFooterRecyclerAdapter so that addHeaderView can
     * place the top layout. The divider decoration is added on each call, so this must run only
     * once, which the null checks on adapter ensure.
     */
    private void initAdapter() {
        adapter = new GrowFootAdapter(mAppContext, ((GrowFootPresenter) getPresenter()).getDataList());
        mRefreshListview.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
        layoutManager = new LinearLayoutManager(mAppContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshListview.setLayoutManager(layoutManager);
        mRefreshListview.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
    }

    @Override
    public void requestStoragePermission() {
        // Request code 9 must match the checks in onPermissionsGranted and onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }


    private void addHeaderView() {
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_growfoot_top,
                mRefreshListview, false);
        RecyclerViewUtils.setHeaderView(mRefreshListview, view);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The invite continues only when every storage permission is granted. For example, if
        // PERMISSION_STORAGE holds two entries and only one is granted, nothing happens.
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            handlePermissionGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // After a plain denial the permission is requested again. Once any permission is
        // permanently denied, no further request is made, because the system would not show the
        // prompt.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    /**
     * hasInviteFile picks the branch: send the file that already exists, or prepare one first.
     */
    private void handlePermissionGranted() {
        if (((GrowFootPresenter) getPresenter()).hasInviteFile()) {
            ((GrowFootPresenter) getPresenter()).sendInvite();
        } else {
            ((GrowFootPresenter) getPresenter()).prepareInvite();
        }
    }
}
