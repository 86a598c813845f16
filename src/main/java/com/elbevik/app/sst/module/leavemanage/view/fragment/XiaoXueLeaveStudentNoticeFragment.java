/*
 * Shows a paged, pull-to-refresh list of leave records for one school and user, using a presenter
 * created with the StudentNotice type name, and opens a detail screen on tap. Arguments from
 * newInstance are read in initView, which then asks for storage permission, and loading only
 * begins once every requested permission is granted. Refresh, load-more and applyFilter call
 * loadLeaveList with the stored date range and keyword, with no leave type. They pass true from
 * refresh and filter and false from load-more. The presenter answers through showList,
 * finishRefresh and onDataNoMore, and showList wraps the presenter's data list in a single
 * adapter.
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

public class XiaoXueLeaveStudentNoticeFragment extends BaseFragment implements LeaveManageContract.LeaveManageView, OnRefreshListener, OnLoadMoreListener {
    /**
     * Taken from the fragment arguments and sent with every load request.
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
     * These start as null and keep the last values given to applyFilter, so refresh and load-more
     * reuse the current filter.
     */
    private String startDate;
    private String endDate;
    private String keyword;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Gives the base class the presenter from createPresenter, which later code reaches
        // through getPresenter and casts back to LeaveManagePresenter.
        return createPresenter();
    }

    public static Fragment newInstance(String schoolCode, String userCode) {
        XiaoXueLeaveStudentNoticeFragment fragment = new XiaoXueLeaveStudentNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolCode", schoolCode);
        // The same keys are read back in initView, so both places must stay in step.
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
        // Only the permission request runs here; the first refresh waits for onPermissionsGranted.
        requestStoragePermission();
    }

    public LeaveManagePresenter createPresenter() {
        // Creates the presenter with the StudentNotice type name and this fragment as its view.
        return new LeaveManagePresenter(this, mAppContext, LeaveManageType.StudentNotice.getName());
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
        // Creates the adapter only on the first call, over the presenter's list, with its last
        // flag set to true; after that it just notifies the adapter of changes.
        if (leaveAdapter == null) {
            leaveAdapter = new LeaveManageAdapter(mActivity, ((LeaveManagePresenter) getPresenter()).getDataList(), false, true);
            mRecyclerView.setAdapter(leaveAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            leaveAdapter.setOnItemClickListener(new LeaveManageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(LeaveManage leaveManage, int position) {
                    // A null record or a tap flagged by isFastClick is ignored.
                    if (!FastClickUtils.isFastClick() && leaveManage != null) {
                        // Sends the record's id and fromType, tagged "StudentNotice" as the list
                        // it was opened from.
                        XiaoXueLeaveManageDetailAct.start(mActivity, leaveManage.getId(), leaveManage.getFromType(), "StudentNotice");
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
        // Relies on showList having created the adapter, and chooses the content view or the empty
        // state by its row count.
        if (leaveAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the refresh layout that no more pages exist, so load-more ends.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Without a network, it ends the refresh, shows an error page whose retry button triggers
        // a fresh refresh, and skips the presenter call.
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

        ((LeaveManagePresenter) getPresenter()).loadLeaveList(true, schoolCode, userCode, startDate, endDate, keyword);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Offline handling matches onRefresh, so a retry reloads from a full refresh rather than
        // resuming load-more.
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

        ((LeaveManagePresenter) getPresenter()).loadLeaveList(false, schoolCode, userCode, startDate, endDate, keyword);
    }

    /**
     * 刷新UI
     */
    public void applyFilter(String startDate, String endDate, String keyword) {
        // Keeping the values in fields lets load-more reuse them. After applyFilter(s, e, "x"),
        // the next load-more calls loadLeaveList(false, ..., s, e, "x").
        this.startDate = startDate;
        this.endDate = endDate;
        this.keyword = keyword;
        ((LeaveManagePresenter) getPresenter()).loadLeaveList(true, schoolCode, userCode, this.startDate, this.endDate, this.keyword);
    }

    public void requestStoragePermission() {
        // Uses request code 9, which the grant and denial callbacks compare against.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only if the granted list has exactly as many entries as PERMISSION_STORAGE,
        // meaning nothing was left out; it then initialises the presenter's data and starts a
        // refresh.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((LeaveManagePresenter) getPresenter()).initData();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again on a denial, unless a permission was permanently denied. The list cannot load
        // without storage access.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
