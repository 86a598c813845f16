/*
 * Shows the signed-in student's own leave applications as a list with pull-to-refresh and
 * load-more, plus buttons to publish a new leave and to open a search screen. Nothing loads until
 * storage permission is granted: onPermissionsGranted starts the first refresh, and later
 * refreshes, load-more gestures and filter results all call the presenter's loadLeaves with the
 * shared userId, identity and filter fields. The presenter answers through refreshList,
 * showProgress, finishLoad and onDataNoMore, and refreshList creates the adapter on its first
 * call. Tapping a list item opens its detail screen.
 */
package com.elbevik.app.sst.leave.view.activity;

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

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.presenter.LeaveListContract;
import com.elbevik.app.sst.leave.presenter.LeaveListPresenter2;
import com.elbevik.app.sst.leave.view.adapter.LeaveManageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 请假-申请人申请列表-学生
 */
public class LeaveManageStudentAct extends BaseAppMVPActivity<LeaveListPresenter2> implements LeaveListContract.LeaveListView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;// 主标题

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;// 返回按钮

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;//发布

    @BindView(R.id.btn_search)
    Button btnSearch;//搜索

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout; // 刷新

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;// 布局

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Set in initView from AccountCache.getUserId and passed as the third argument of each
     * loadLeaves call.
     */
    private String identity;

    /**
     * Set in initView from AccountCache.getSchoolCode, not from the user id, and passed as the
     * second argument of each loadLeaves call.
     */
    private String userId;

    /**
     * Null until the first refreshList call creates it.
     */
    private LeaveManageAdapter adapter;

    /**
     * Null until a filter result arrives in onActivityResult; each later reload reuses the last
     * values, so a pull-to-refresh or load-more keeps the active filter.
     */
    private String startTime, endTime; // 筛选时间

    /**
     * -1 is the default when no state filter is chosen, and also the fallback when a filter result
     * has no auditState extra.
     */
    private int auditState = -1; // 筛选状态

    @Override
    public LeaveListPresenter2 injectDependencies() {
        // Builds the presenter with the Student apply type and whatever the identity field holds
        // at that moment.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_student_leave_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountCache.getSchoolCode(mAppContext);
        identity = AccountCache.getUserId(mAppContext);

        tvHeadTitle.setText(getString(R.string.leave));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The list is not fetched here; the first load starts from onPermissionsGranted once
        // storage access is granted.
        requestStoragePermission();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Both gestures are handled by this activity: onRefresh reloads with the first loadLeaves
        // argument true, onLoadMore with it false.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.btn_head_right, R.id.btn_search, R.id.ib_head_back})
    public void onClick(View view) {
        // Drops taps that FastClickUtils reports as too quick after the previous one, so a double
        // tap cannot open two screens.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_head_right://发布
                LeaveManageReplaceAct.start(LeaveManageStudentAct.this, false, getClass().getSimpleName());
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_search:
                LeaveManageSearchAct.start(LeaveManageStudentAct.this, false);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored and leaves the current list and filter
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A filter result replaces all three filter fields at once. A missing extra becomes null
        // for a time and -1 for the state, which clears that part of the filter.
        if (data != null && requestCode == 39) {// 筛选条件返回
            startTime = data.getStringExtra("startTime");
            endTime = data.getStringExtra("endTime");
            auditState = data.getIntExtra("auditState", -1);
            getPresenter().loadLeaves(true, userId, identity, startTime, endTime, auditState);
        } else if (requestCode == 80) {// 刷新数据
            getPresenter().loadLeaves(true, userId, identity, startTime, endTime, auditState);
        }
    }

    @Override
    public boolean hasItems() {
        // Always true, whatever the list holds.
        return true;
    }

    @Override
    public void finishLoad() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // The first call creates the adapter from the presenter's leave list, attaches it with a
        // vertical LinearLayoutManager and sets the item click handler. Every later call only
        // calls notifyDataSetChanged on that adapter.
        if (adapter == null) {
            adapter = new LeaveManageAdapter(mAppContext, getPresenter().getLeaves(), true, false);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setItemClickListener(new LeaveManageAdapter.OnLeaveItemClickListener() {
                @Override
                public void onItemClick(LeaveManage leaveManage, int position) {
                    // Item taps are throttled like the header buttons, and a null item is ignored
                    // instead of opening the detail screen.
                    if (!FastClickUtils.isFastClick()) {
                        if (leaveManage != null) {
                            LeaveManageDetailAct.start(LeaveManageStudentAct.this, leaveManage.getId(), leaveManage.getFromType(), getClass().getSimpleName());
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after each update so the empty state matches the new item count.
        showEmpty();
    }

    @Override
    public void showProgress() {
        // The loading view appears only while the list is empty, so a reload over existing items
        // keeps them on screen.
        if (getPresenter().getLeaves().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showEmpty() {
        // Reads adapter, so it depends on refreshList having created the adapter first.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    public LeaveListPresenter2 createPresenter() {
        return new LeaveListPresenter2(LeaveManageStudentAct.this, mAppContext, ApplyType.Student.getName(), identity);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Puts the load-more footer into its no-more-data state after the base handling.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Without a network, the load-more ends at once and the whole content area shows the
        // no-network error. Its retry button triggers a full refresh, not another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadLeaves(false, userId, identity, startTime, endTime, auditState);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Same offline handling as onLoadMore, but it ends and retries the layout passed in by the
        // listener.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadLeaves(true, userId, identity, startTime, endTime, auditState);
    }


    public static void start(Activity act) {
        Intent intent = new Intent(act, LeaveManageStudentAct.class);
        act.startActivity(intent);
    }

    /************************************** 权限请求 *********************************/

    public void requestStoragePermission() {
        // Request code 9 links this request to the matching case in onPermissionsGranted and
        // onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_storage),
                9, AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        switch (requestCode) {
            case 9:
                // Loads only when the granted list has as many entries as STORAGE_PERMISSIONS. For
                // example, if the array has two entries and perms holds one, the list stays
                // unloaded.
                if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
                    getPresenter().refresh();
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        switch (requestCode) {
            case 9:
                // A denial asks again right away, unless a permission was permanently denied.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestStoragePermission();
                }
                break;
        }
    }

}
