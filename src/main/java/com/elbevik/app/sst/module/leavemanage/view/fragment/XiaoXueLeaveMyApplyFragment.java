/*
 * Lists the current user's own leave applications, using a LeaveManagePresenter created for the
 * MyApply type. School and user codes come in through the argument Bundle set by newInstance and
 * are read in initView, which also wires the refresh listeners and asks for storage permission.
 * Loading begins only after that permission is granted. Other code can apply a date and
 * audit-state filter through filter or start a reload through autoRefresh, and the stored filter
 * is reused by later refresh and paging.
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

public class XiaoXueLeaveMyApplyFragment extends BaseFragment implements LeaveManageContract.LeaveManageView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private LeaveManageAdapter adapter;
    /**
     * The two codes come from the arguments; startTime and endTime stay null until filter is
     * called.
     */
    private String schoolCode, userCode, startTime, endTime;
    /**
     * Sent as -1 until filter supplies another value.
     */
    private int auditState = -1;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Android rebuilds fragments from their arguments after recreation, so the codes travel in a
     * Bundle instead of a constructor.
     */
    public static Fragment newInstance(String schoolCode, String userCode) {
        XiaoXueLeaveMyApplyFragment fragment = new XiaoXueLeaveMyApplyFragment();
        Bundle bundle = new Bundle();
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
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        schoolCode = getArguments().getString("schoolCode");
        userCode = getArguments().getString("userCode");
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Only asks for permission; loading starts from the grant callback.
        requestStoragePermission();
    }

    public LeaveManagePresenter createPresenter() {
        return new LeaveManagePresenter(this, mActivity, LeaveManageType.MyApply.getName());
    }

    @Override
    public boolean isViewActive() {
        // Returns false once the fragment is no longer added to an activity.
        return isAdded();
    }

    @Override
    public void onRefreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataLoaded() {
        if (adapter == null) {
            // Passes false as the first flag, where the student activity passes true.
            adapter = new LeaveManageAdapter(mActivity, ((LeaveManagePresenter) getPresenter()).getData(),false, false);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            adapter.setOnItemClickListener(new LeaveManageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(LeaveManage leaveManage, int position) {
                    if(FastClickUtils.isFastClick())
                        return;

                    if(leaveManage != null) {
                        // Sends the fixed string "Apply" in the place where the activity sends a
                        // class name.
                        XiaoXueLeaveManageDetailAct.start(mActivity, leaveManage.getId(), leaveManage.getFromType(), "Apply");
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Left empty, so no loading placeholder appears, even for an empty list.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onNoData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void updateEmptyState() {
        // Needs adapter to exist, which holds once onDataLoaded has run.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Switches the layout to its no-more-data state so paging stops asking for more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void autoRefresh() {
        // Goes through the same path as a pull, which reaches onRefresh and its connectivity
        // check.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error view shown; its retry starts a full
        // refresh, not another page.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.autoRefreshUI(mRefreshLayout);
                    }
                });
        } else {
            ((LeaveManagePresenter) getPresenter()).loadData(false, schoolCode, userCode, startTime, endTime, auditState);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline handling matches load-more but finishes the layout handed to the listener.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((LeaveManagePresenter) getPresenter()).loadData(true, schoolCode, userCode, startTime, endTime, auditState);
        }
    }

    /**
     * Stores all three values, nulls included, for later refresh and paging, then reloads from the
     * first page directly through the presenter instead of through onRefresh.
     */
    public void filter(String startTime, String endTime, int auditState) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.auditState = auditState;
        ((LeaveManagePresenter) getPresenter()).loadData(true, schoolCode, userCode, this.startTime, this.endTime, this.auditState);
    }

    // 9 is the storage permission request code
    public void requestStoragePermission() {
        performCodeWithPermission(getString(R.string.permission_app_storage),
            9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only a grant covering as many permissions as the storage array starts loading; a partial
        // grant, such as one of two, leaves the list unloaded.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((LeaveManagePresenter) getPresenter()).init();
            // Comes after init so the automatic refresh reaches a presenter that is already set
            // up.
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Re-prompts on a denial, unless a permission was permanently denied. The list never loads
        // without storage access.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
