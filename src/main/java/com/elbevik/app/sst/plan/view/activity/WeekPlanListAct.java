/*
 * Shows a paged list of week plans with pull-to-refresh and load-more, plus a publish button for
 * accounts allowed to send plans. The presenter, built from the cached account's school, user,
 * class and user type, holds the plan list; the adapter is made from that list on the first
 * `refreshList`, and later calls only notify it. Nothing loads until the storage permissions are
 * granted. The grant loads local data and triggers an automatic refresh, whose `onRefresh` asks
 * the presenter for fresh data. Tapping a row records `selectedPosition` and opens the detail
 * screen. `onPlanChanged` later uses that position to drop the row or reload from the top.
 */
package com.elbevik.app.sst.plan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.plan.presenter.WeekPlanListContract;
import com.elbevik.app.sst.plan.presenter.WeekPlanListPresenter;
import com.elbevik.app.sst.plan.view.adapter.WeekPlanAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class WeekPlanListAct extends BaseAppMVPActivity implements WeekPlanListContract.WeekPlanListView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    /**
     * Stays null until the presenter first calls `refreshList`, and the methods that read
     * `getItemCount` depend on that call having happened.
     */
    private WeekPlanAdapter adapter;

    private String schoolId;
    private String userId;
    private String classCode;
    private int userType;

    /**
     * Index of the last tapped row, kept so `onPlanChanged(true)` knows which entry to remove.
     */
    private int selectedPosition;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WeekPlanListAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.plan_week_plan_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // The publish button appears only when the account is allowed to send week plans.
        btnHeadRight.setVisibility(AccountCache2.isSendWeekPlan(mAppContext) ? View.VISIBLE : View.GONE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The first data load waits for this request; `onPermissionsGranted` starts it.
        requestStoragePermission();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(final View v) {
        // Clicks that come too quickly after the previous one are ignored.
        if (!FastClickUtils.isFastClick()) {
            int id = v.getId();
            if (id == R.id.ib_head_back) {
                finish();
            } else if (id == R.id.btn_head_right) {
                startActivity(new Intent(WeekPlanListAct.this, WeekPlanPublishAct.class));
            }
        }
    }

    public WeekPlanListPresenter buildPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        return new WeekPlanListPresenter(this, mAppContext, schoolId, userId, classCode, userType);
    }

    @Override
    public void finishRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            // The adapter shows the presenter's plan list, so later reloads only need
            // `notifyDataSetChanged`.
            adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanListPresenter) getPresenter()).getWeekPlans());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selectedPosition = position;
                    WeekPlan data = (WeekPlan) adapter.getItem(position);
                    // The full item is passed with an empty target id, so the detail screen shows
                    // it without loading it again.
                    WeekPlanDetailAct.start(WeekPlanListAct.this, data, "");
                }
            });
            DefaultItemAnimator animator = new DefaultItemAnimator();
            // The remove animation is set to 1000 milliseconds, so a row dropped by
            // `onPlanChanged` fades out visibly.
            animator.setRemoveDuration(1000);
            mRecyclerView.setItemAnimator(animator);
        } else {
            adapter.notifyDataSetChanged();
        }
        showContentOrEmpty();
    }

    @Override
    public void showLoadingView() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void onLoadError() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showContentOrEmpty() {
        // Switches between the list and the empty-state view; it expects `adapter` to exist
        // already.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    /**
     * true: the selected plan was removed from the list; false: scroll to top and reload.
     */
    @Override
    public void onPlanChanged(boolean removed) {
        if (removed) {
            ((WeekPlanListPresenter) getPresenter()).getWeekPlans().remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            // Rows after the removed one are rebound so their positions stay current; for example,
            // with five rows and row 2 removed, the former rows 3 and 4 become 2 and 3.
            adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount());
            showContentOrEmpty();
        } else {
            mRecyclerView.smoothScrollToPosition(0);
            // When the plan was not removed, the list scrolls to the top and a refresh is started,
            // which comes back through `onRefresh`.
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error view is shown; its retry button
        // triggers another automatic refresh, which runs this check again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            ((WeekPlanListPresenter) getPresenter()).loadData(true);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            ((WeekPlanListPresenter) getPresenter()).loadData(false);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Load-more is turned off once the presenter reports there are no more pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        String desc = getString(R.string.permission_app_storage);
        String[] permissions = AppConstants.STORAGE_PERMISSIONS;
        // Request code 9 is the value the two permission callbacks check for.
        ensurePermissions(desc, 9, permissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The load runs only when the number of granted permissions equals the number of storage
        // permissions asked for.
        if (requestCode == 9
                && AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
            ((WeekPlanListPresenter) getPresenter()).loadLocal();
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The request is repeated only while no permission is permanently denied, since asking
        // again would not show a prompt for a permanently denied permission.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
