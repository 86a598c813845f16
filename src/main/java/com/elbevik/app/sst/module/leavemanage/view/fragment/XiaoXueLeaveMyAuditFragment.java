/*
 * Shows a paged, pull-to-refresh list of leave records for one school and user, using a presenter
 * created with the MyAudit type name, and opens a detail screen when a row is tapped. initView
 * reads the schoolCode and userCode arguments set by newInstance, then asks for storage
 * permission. Only a full grant initialises the presenter's data and starts the first refresh.
 * Refresh, load-more and applyFilter all call loadLeaveListByType with the stored filter fields:
 * true from refresh and filter, false from load-more. The presenter then calls back showList,
 * finishRefresh and onDataNoMore, and showList builds or updates the adapter over the presenter's
 * own data list.
 */
package com.elbevik.app.sst.module.leavemanage.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract;
import com.elbevik.app.sst.leave.presenter.LeaveManagePresenter;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.view.adapter.LeaveManageAdapter;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueLeaveMyAuditFragment extends BaseFragment implements LeaveManageContract.LeaveManageView, OnRefreshListener, OnLoadMoreListener {
    /**
     * Read from the arguments in initView and passed unchanged to every load request.
     */
    private String schoolCode;
    private String userCode;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private LeaveManageAdapter leaveAdapter;
    /**
     * These filter values stay null until applyFilter sets them, and refresh and load-more reuse
     * whatever was set last, so a filter persists across pages.
     */
    private String startDate;
    private String endDate;
    private String keyword;
    /**
     * Starts at the ALL type value, so loads made before any applyFilter call pass ALL.
     */
    private int leaveType = LeaveManageType.ALL.getValue();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Hands the presenter from createPresenter to the base class, and the fragment reaches it
        // later only through getPresenter, cast to LeaveManagePresenter.
        return createPresenter();
    }

    public static Fragment newInstance(String schoolCode, String userCode) {
        XiaoXueLeaveMyAuditFragment fragment = new XiaoXueLeaveMyAuditFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in initView, or schoolCode and userCode come
        // back null.
        bundle.putString("schoolCode", schoolCode);
        bundle.putString("userCode", userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        schoolCode = getArguments().getString("schoolCode");
        userCode = getArguments().getString("userCode");

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Nothing is loaded here: the first refresh is started only from onPermissionsGranted.
        requestStoragePermission();
    }

    public LeaveManagePresenter createPresenter() {
        // Binds this fragment as the view of a presenter built with the MyAudit type name.
        return new LeaveManagePresenter(this, mAppContext, LeaveManageType.MyAudit.getName());
    }

    @Override
    public boolean isViewAdded() {
        return this.isAdded();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showList() {
        // The adapter is built once, on the first callback, over the presenter's data list; later
        // calls rebind nothing and only notify the adapter that its data changed.
        if (leaveAdapter == null) {
            leaveAdapter = new LeaveManageAdapter(mActivity, ((LeaveManagePresenter) getPresenter()).getDataList(), false, false);
            mRecyclerView.setAdapter(leaveAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            leaveAdapter.setOnItemClickListener(new LeaveManageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(LeaveManage leaveManage, int position) {
                    // Skips the tap when isFastClick returns true or the row has no record.
                    if (!FastClickUtils.isFastClick() && leaveManage != null) {
                        // The detail screen gets the record's id and fromType, plus the "Audit"
                        // tag naming the list it came from.
                        XiaoXueLeaveManageDetailAct.start(mActivity, leaveManage.getId(), leaveManage.getFromType(), "Audit");
                    }
                }
            });
        } else {
            leaveAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showNoDataToast() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void updateEmptyState() {
        // Needs showList to have created the adapter first, and shows the content when it has rows
        // or the empty state when it has none.
        if (leaveAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks load-more as finished with no further data for the current list.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, it ends the refresh on the given layout and shows an error page whose
        // retry button starts a new refresh on that same layout, then returns without calling the
        // presenter.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
            return;
        }

        ((LeaveManagePresenter) getPresenter()).loadLeaveListByType(true, schoolCode, userCode, startDate, endDate, keyword, leaveType);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Handles being offline the same way as onRefresh, but ends the state through
        // mRefreshLayout, and its retry starts a full refresh rather than another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }

        ((LeaveManagePresenter) getPresenter()).loadLeaveListByType(false, schoolCode, userCode, startDate, endDate, keyword, leaveType);
    }

    /**
     * 刷新UI
     */
    public void applyFilter(String startDate, String endDate, String keyword, int leaveType) {
        // Stores the filter before loading, so later pages use it. For example, after
        // applyFilter(s, e, "abc", t), a load-more sends false with the same s, e, "abc" and t.
        this.startDate = startDate;
        this.endDate = endDate;
        this.keyword = keyword;
        this.leaveType = leaveType;
        ((LeaveManagePresenter) getPresenter()).loadLeaveListByType(true, schoolCode, userCode, this.startDate, this.endDate, this.keyword, this.leaveType);
    }

    public void requestStoragePermission() {
        // Request code 9 is the value both permission callbacks check to recognise this request.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Proceeds only when the granted list is as long as PERMISSION_STORAGE, so every requested
        // permission was granted. If it holds two permissions and only one is granted, 1 differs
        // from 2 and nothing loads.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((LeaveManagePresenter) getPresenter()).initData();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a denial, but stops once any permission was permanently denied, which
        // avoids repeating a request the system will no longer show.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
