/*
 * Shows a paged, pull-to-refresh list of classrooms for the current user and school. The list is
 * driven by an OpenClassroomListPresenter that the fragment builds from its arguments and the
 * account cache. Nothing loads until storage permissions are granted: initView asks for them, and
 * a full grant binds the classrooms and starts an automatic refresh. When online, refresh and
 * load-more gestures call the presenter's loadPage, and the presenter reports back through
 * showEmptyState, showError, finishRefreshing and onDataNoMore. Tapping a row opens the details
 * screen for that classroom.
 */
package com.elbevik.app.sst.leave.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.leave.presenter.OpenClassroomListContract;
import com.elbevik.app.sst.leave.presenter.OpenClassroomListPresenter;
import com.elbevik.app.sst.leave.view.activity.OpenDateDetailsAct;
import com.elbevik.app.sst.leave.view.adapter.OpenDateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's list view and as the listener for both the refresh and the load-more
 * gestures of the refresh layout.
 */
public class OpenDateFragment extends BaseFragment implements OpenClassroomListContract.OpenClassroomListView, OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Builds the presenter through createPresenter, which also fills userId, orgId and type
        // along the way.
        return createPresenter();
    }

    /**
     * Bundle key under which newInstance stores the list type that createPresenter reads back.
     */
    private static final String ARG_KEY = "arg";
    private int type;
    private OpenDateAdapter adapter;
    private String userId;
    private String orgId;

    /**
     * Stores tempType in the arguments. createPresenter calls getArguments().getInt, so a fragment
     * created without this factory has null arguments there.
     */
    public static OpenDateFragment newInstance(int tempType) {
        OpenDateFragment fragment = new OpenDateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, tempType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    public OpenClassroomListPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        orgId = AccountCache.getSchoolCode(mAppContext);
        // The type comes from the arguments set by newInstance; a missing key makes getInt return
        // 0.
        type = getArguments().getInt(ARG_KEY);
        return new OpenClassroomListPresenter(this, mAppContext, orgId, userId, type);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The adapter is handed the presenter's own classroom list, so showEmptyState can redraw
        // it without passing a new list.
        adapter = new OpenDateAdapter(mActivity, ((OpenClassroomListPresenter) getPresenter()).getClassrooms());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps while the presenter's list is empty. The position indexes that same
                // list, and 99 is passed to start unchanged.
                if (((OpenClassroomListPresenter) getPresenter()).getClassrooms().size() > 0) {
                    OpenDateDetailsAct.start(mActivity, ((OpenClassroomListPresenter) getPresenter()).getClassrooms().get(position), 99);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Nothing is loaded here; loading begins in onPermissionsGranted.
        requestStoragePermission();
    }

    @Override  //加载数据 更新 适配器
    public void showEmptyState() {
        // Only redraws the shared list, so which rows appear depends on what the presenter has put
        // in it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline, a toast is shown and the footer is stopped at once, leaving the list as it is.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(refreshLayout);
        } else {
            ((OpenClassroomListPresenter) getPresenter()).loadPage(false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            // Offline, the refresh animation ends and the progress layout shows a no-network
            // error. Its retry button asks the refresh layout to refresh again.
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
        } else {
            ((OpenClassroomListPresenter) getPresenter()).loadPage(true);
        }
    }

    /**
     * Calls loadPage(true) as onRefresh does, but skips its network check and refresh animation.
     */
    public void refreshData() {
        ((OpenClassroomListPresenter) getPresenter()).loadPage(true);
    }

    @Override
    public boolean isViewActive() {
        // Reports the view as active only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showError() {
        // Keeps any existing rows visible; only an adapter with no items switches to the
        // empty-state image and message.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            int backgroundResourceId = R.drawable.icon_state_empty;
            int messageResId = R.string.empty_no_message;
            mProgressLayout.showEmpty(backgroundResourceId, getString(messageResId), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the footer as having no more data, so further load-more gestures stop.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }



    /************* 权限申请   ************/
    private void requestStoragePermission() {
        // Asks for every permission in STORAGE_PERMISSIONS, with the storage rationale text.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when this callback lists as many permissions as STORAGE_PERMISSIONS holds.
        // For example, with two requested and one granted, nothing loads and the list stays empty.
        if (perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            ((OpenClassroomListPresenter) getPresenter()).loadClassrooms();  //可以绑定数据了
            // The refresh is started from code, so the first page arrives without a gesture.
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again, unless a permission was permanently denied. The list loads only once
        // granted.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();   //拒绝继续申请
        }
    }
}
