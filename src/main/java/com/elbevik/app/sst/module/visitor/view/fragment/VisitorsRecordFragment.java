/*
 * Shows one page-loaded list of visitor records inside a pull-to-refresh layout; the int argument
 * given to newInstance picks the record type. On view setup it asks for storage permissions. Once
 * all of them are granted, the presenter loads locally stored visitors and the refresh layout
 * refreshes automatically. Pull-to-refresh and load-more call the VisitorListPresenter, which owns
 * the list shown by the adapter and reports back through onDataLoaded, onRequestFinished,
 * onDataNoMore, onDataEmpty and onRequestFailed. The progress layout then shows the list, an empty
 * state, or a no-network error with a retry button.
 */
package com.elbevik.app.sst.module.visitor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.visitor.presenter.VisitorListContract;
import com.elbevik.app.sst.module.visitor.presenter.VisitorListPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.adapter.VisitorsAdapter;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class VisitorsRecordFragment extends BaseFragment implements VisitorListContract.ListView2, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private VisitorsAdapter adapter;
    private String userId, schoolId;
    private int recordType;
    /**
     * Bundle key under which newInstance stores the record type that buildPresenter reads back.
     */
    private static String ARG_KEY = "arg";

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Use this factory rather than the plain constructor, because buildPresenter reads the
     * argument bundle and getArguments would otherwise return null.
     */
    public static VisitorsRecordFragment newInstance(int columnId) {
        VisitorsRecordFragment fragment = new VisitorsRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, columnId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    /**
     * Sets userId, schoolId and recordType from the account cache and the arguments before
     * creating the presenter.
     */
    public VisitorListPresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        recordType = getArguments().getInt(ARG_KEY);
        return new VisitorListPresenter(this, mAppContext, userId, schoolId, recordType, 15);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The adapter shares the presenter's visitor list, so changes show up only after
        // onDataLoaded calls notifyDataSetChanged.
        adapter = new VisitorsAdapter(mActivity, ((VisitorListPresenter) getPresenter()).getVisitors(), false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The first automatic load is started from onPermissionsGranted, not here.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object o) {
                Intent intent=new Intent(mAppContext,VisitorsDetailsAct.class);
                intent.putExtra("visitor", (Visitors) o);
                // Started from the hosting activity, so the detail screen's result is delivered to
                // the activity's onActivityResult, not to this fragment's.
                mActivity.startActivityForResult(intent,99);
            }
        });
    }

    @Override
    public void onRequestFinished() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onDataLoaded() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Restarts from the first page without the network check that onRefresh applies.
     */
    public void loadFirstPage() {
        ((VisitorListPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ((VisitorListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network, the refresh spinner is stopped at once and an error with a retry
        // button is shown; retry asks the refresh layout to refresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });

        } else {
            ((VisitorListPresenter) getPresenter()).refresh();
        }
    }

    @Override
    public boolean isViewActive() {
        // The fragment counts as active only while it is attached to its activity.
        return isAdded();
    }


    @Override
    public void onRequestFailed() {
        // Keeps already loaded visitors visible after a failure and shows the empty state only
        // when the list has no items; onDataEmpty reuses this same choice.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Stops the footer from offering further load-more once the last page has arrived.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        onRequestFailed();
    }

    /**
     * 申请写sdcard的权限
     */
    private void requestStoragePermission() {
        String content = this.getString(R.string.permission_app_storage);
        performCodeWithPermission(content, 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only when the granted list is as long as the whole storage permission array,
        // meaning every requested storage permission was granted; local visitors are loaded before
        // the refresh starts.
        if (perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            ((VisitorListPresenter) getPresenter()).loadLocalVisitors();
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after each denial and stops only once some permission is marked permanently
        // denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
