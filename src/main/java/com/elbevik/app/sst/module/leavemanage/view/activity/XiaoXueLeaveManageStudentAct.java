/*
 * Shows a student's leave requests in a pull-to-refresh list that pages in more rows, backed by a
 * LeaveManagePresenter created for the Student leave type. Nothing loads until storage permission
 * is granted. The grant callback calls the presenter's init and then starts an automatic refresh,
 * which reaches onRefresh and a first-page loadData. The presenter reports back through the view
 * callbacks, and onDataLoaded builds the adapter on the first result and afterwards only notifies
 * it. Filter values returned by a later screen are kept in fields and passed to every later load,
 * so refresh and paging keep the active filter.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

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
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.presenter.LeaveManageContract;
import com.elbevik.app.sst.leave.presenter.LeaveManagePresenter;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.view.adapter.LeaveManageAdapter;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueLeaveManageStudentAct extends BaseAppMVPActivity implements LeaveManageContract.LeaveManageView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Null until the first onDataLoaded, then built once over the list from the presenter's
     * getData(); updateEmptyState reads it, so it needs that first result.
     */
    private LeaveManageAdapter adapter;
    /**
     * Read once in initView and sent unchanged with every loadData call for the life of the
     * screen.
     */
    private String account;
    private String schoolCode;
    /**
     * Null until a result with request code 39 arrives; after that, refresh, paging and the
     * request-code-80 reload all send the stored value.
     */
    private String startTime;
    private String endTime;
    /**
     * Starts at -1, the same value used when a returned intent has no auditState extra.
     */
    private int auditState = -1;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The base activity takes its presenter from here; getPresenter() is cast back to
        // LeaveManagePresenter everywhere it is used.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_student_leave_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        account = AccountManager.getAccount(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        tvHeadTitle.setText(getString(R.string.vacate_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // No data is requested here; the first load waits for onPermissionsGranted.
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_search})
    public void onClick(View view) {
        // Taps that FastClickUtils reports as too quick are dropped, so a double tap cannot open
        // two screens.
        if (FastClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_search:
                XiaoXueLeaveManageSearchAct.start(XiaoXueLeaveManageStudentAct.this, false);
                break;
            case R.id.btn_head_right:
                XiaoXueLeaveManageReplaceAct.start(XiaoXueLeaveManageStudentAct.this, false, getClass().getSimpleName());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; code 80 reloads from the first page with whatever
        // filter is already stored.
        if (resultCode == Activity.RESULT_OK) {
            // request code 39 returns filter conditions, 80 only asks for a reload
            if(data != null && requestCode == 39) {
                // getStringExtra returns null for a missing extra, so an absent value clears the
                // earlier filter rather than keeping it.
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                auditState = data.getIntExtra("auditState", -1);
                ((LeaveManagePresenter) getPresenter()).loadData(true, account, schoolCode, startTime, endTime, auditState);
            } else if(requestCode == 80) {
                ((LeaveManagePresenter) getPresenter()).loadData(true, account, schoolCode, startTime, endTime, auditState);
            }
        }
    }

    @Override
    public boolean isViewActive() {
        // Always reports the view as usable; the fragment version returns isAdded() instead.
        return true;
    }

    @Override
    public void onRefreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataLoaded() {
        if (adapter == null) {
            // The two boolean flags differ from the fragment's list, which passes false for the
            // first one.
            adapter = new LeaveManageAdapter(mAppContext, ((LeaveManagePresenter) getPresenter()).getData(),true, false);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnItemClickListener(new LeaveManageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(LeaveManage leaveManage, int position) {
                    if(FastClickUtils.isFastClick())
                        return;

                    if(leaveManage != null) {
                        // Opens the detail screen with the tapped request's id and source type; a
                        // null item is ignored.
                        XiaoXueLeaveManageDetailAct.start(XiaoXueLeaveManageStudentAct.this, leaveManage.getId(), leaveManage.getFromType(), getClass().getSimpleName());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after both the first build and later updates, so the empty view follows each
        // result.
        updateEmptyState();
    }

    @Override
    public void onLoadStart() {
        // The loading view appears only while the list is empty, so refreshing a filled list keeps
        // its rows on screen.
        if (((LeaveManagePresenter) getPresenter()).getData().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void onNoData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    public LeaveManagePresenter createPresenter() {
        // The Student type name is what separates this presenter from the fragment's MyApply one.
        return new LeaveManagePresenter(this, mAppContext, LeaveManageType.Student.getName());
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the refresh layout that the end was reached, so it shows its no-more-data state
        // instead of the load-more footer.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped first and an error view is shown; its retry button
        // calls autoRefreshUI, which restarts from the first page instead of retrying the page
        // that failed.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.autoRefreshUI(mRefreshLayout);
                    }
                });
        } else {
            ((LeaveManagePresenter) getPresenter()).loadData(false, account, schoolCode, startTime, endTime, auditState);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same offline handling as load-more, but finishing the layout passed in by the listener.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((LeaveManagePresenter) getPresenter()).loadData(true, account, schoolCode, startTime, endTime, auditState);
        }
    }

    public static void start(final Activity activity) {
        activity.startActivity(new Intent(activity, XiaoXueLeaveManageStudentAct.class));
    }

    // 9 is the storage permission request code
    public void requestStoragePermission() {
        performCodeWithPermission(getString(R.string.permission_app_storage),
                9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading starts only when the granted list is as long as the storage permission array;
        // for example, with two required entries and one granted, 2 and 1 differ and nothing
        // happens.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((LeaveManagePresenter) getPresenter()).init();
            // Runs after init so that the refresh it triggers uses a presenter that is already set
            // up.
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again, unless a permission was permanently denied. The list stays unloaded
        // until storage access is granted.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
