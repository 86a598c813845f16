/*
 * Shows the leave records list with pull to refresh and load more, backed by a LeaveListPresenter
 * that injectDependencies supplies. createPresenter reads account values from AccountCache and
 * passes them to the presenter. The presenter later calls back refreshAdapter, stopRefresh,
 * stopLoading and onDataNoMore. Loading waits for storage permission: initView requests it, and a
 * full grant for code 9 loads leaves and starts an automatic refresh. Refresh and load more ask
 * the presenter for data only while the network is connected; otherwise they show an error with a
 * retry button.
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
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.Leave;
import com.elbevik.app.sst.leave.presenter.LeaveContract;
import com.elbevik.app.sst.leave.presenter.LeaveListPresenter;
import com.elbevik.app.sst.leave.view.adapter.LeaveAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class LeaveListAct extends BaseAppMVPActivity implements LeaveContract.LeaveListView,
    OnRefreshListener,
    OnLoadMoreListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private LeaveAdapter adapter;

    private String schoolId;
    private String classId;
    private String accountId;
    private String studentId;
    private int pageSize;
    /**
     * Both flags are set in createPresenter. onClick checks canAskForLeave first, so it wins when
     * both are true.
     */
    private boolean canAskForLeave;
    private boolean canPublishLeave;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity from) {
        Intent starter = new Intent(from, LeaveListAct.class);
        from.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.leave));

        // Identity five gets the replace text. Otherwise, accounts allowed to publish get the
        // plain leave text, and anyone else keeps the layout's default button visibility.
        if (AccountCache.isIdentityFive(mAppContext)) {
            btnHeadRight.setText(getString(R.string.leave_replace));
            btnHeadRight.setVisibility(View.VISIBLE);

        } else if (canPublishLeave) {
            btnHeadRight.setText(getString(R.string.leave));
            btnHeadRight.setVisibility(View.VISIBLE);
        }

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // No list data is requested until this permission is granted.
        requestStoragePermission();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.ib_head_back) {
            finish();

        } else if (vId == R.id.btn_head_right) {
            // A tap with neither flag set does nothing.
            if (canAskForLeave) {
                AskForLeaveAct.startAskForLeave(this);

            } else if (canPublishLeave) {
                LeavePublishAct.start(this);
            }
        }
    }

    public LeaveListPresenter createPresenter() {
        // All account values are read here, before the presenter exists, and passed to its
        // constructor along with whether the device counts as a tablet.
        schoolId = AccountCache.getUserId(mAppContext);
        accountId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        pageSize = AccountCache.getUserType(mAppContext);
        studentId = AccountCache.getSchoolType(mAppContext);
        canAskForLeave = AccountCache.isIdentityFive(mAppContext);
        canPublishLeave = AccountCache.isIdentityGroupTwo(AccountCache.getIdentity(mAppContext));
        return new LeaveListPresenter(this, mAppContext, accountId, schoolId, classId, studentId, pageSize, AppConfig.isTabletDevice(mAppContext));
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        // The first call creates the adapter over the presenter's leave list and sets up the
        // RecyclerView. Later calls only notify the existing adapter of changes.
        if (adapter == null) {
            adapter = new LeaveAdapter(mAppContext, ((LeaveListPresenter) getPresenter()).getLeaveList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnLeaveClickListener(new LeaveAdapter.OnLeaveClickListener() {
                @Override
                public void onLeaveClick(Leave leave, int position) {
                    // Rapid repeat taps on a row are ignored.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    LeaveDetailAct.start(LeaveListAct.this, leave,"");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        showEmptyOrContent();
    }

    @Override
    public void checkEmptyData() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void stopLoading() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showEmptyOrContent() {
        // Needs the adapter that refreshAdapter creates. A zero item count shows the empty state.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void autoRefresh() {
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the refresh spinner is closed first, and the error view's retry triggers an
        // automatic refresh that comes back here. Online, the presenter is asked with true here
        // and with false from onLoadMore.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
        } else {
            ((LeaveListPresenter) getPresenter()).requestLeaves(true);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        // Same offline handling as onRefresh, but the retry starts a full refresh rather than
        // another load more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
        } else {
            ((LeaveListPresenter) getPresenter()).requestLeaves(false);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the layout as having no more data, so later load-more pulls stop asking.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 运行时申请存储权限
     */
    public void requestStoragePermission() {
        ensurePermissions(
                this.getString(R.string.permission_app_storage),
                9,
                AppConstants.STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Requires every storage permission in one grant. loadLeaves runs before the automatic
        // refresh, which then reaches onRefresh and requestLeaves(true).
        if (9 == requestCode
                && AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
            ((LeaveListPresenter) getPresenter()).loadLeaves();
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (9 == requestCode && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A denial prompts again with the same code, unless a permission was permanently
            // denied. The list stays unloaded until storage is granted.
            requestStoragePermission();
        }
    }
}
