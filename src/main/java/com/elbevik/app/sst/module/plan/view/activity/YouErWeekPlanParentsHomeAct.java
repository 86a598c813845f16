/*
 * Shows a parent's list of week plans in a pull-to-refresh list and hands the loading to a
 * WeekPlanPresenter built from cached account values. The screen first asks for storage
 * permission. Once every storage permission is granted, it loads locally stored plans and then
 * starts a network refresh. Refresh and load-more both check connectivity first, and either show a
 * retry error or ask the presenter for plans with true or false. The presenter answers through the
 * view callbacks, which create the adapter over the presenter's own data list, stop the refresh
 * animation and switch between the content and the empty view.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.plan.presenter.PlanContract2;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanPresenter;
import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.youer.plan.view.adapter.YouErWeekPlanAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and as the refresh layout's listener for both pull-down refresh and
 * load-more.
 */
public class YouErWeekPlanParentsHomeAct extends BaseAppMVPActivity implements PlanContract2.WeekPlanView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private int weekIndex;
    private String schoolId;
    private String userId;
    private String studentId;

    private YouErWeekPlanAdapter adapter;

    /**
     * Starts the screen with no extras, because everything it needs is read from AccountCache.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, YouErWeekPlanParentsHomeAct.class);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.week_plan_list_title));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // No plans are requested here. The first load comes from onPermissionsGranted once storage
        // access is given.
        requestStoragePermission();
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The casts to WeekPlanPresenter elsewhere in this class depend on this method returning
        // that type.
        return buildPresenter();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Taps that FastClickUtils reports as too quick are ignored completely.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * Account values are read once here, during dependency injection, and handed to the presenter.
     */
    public WeekPlanPresenter buildPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        studentId = AccountCache.getUserId(mAppContext);
        // The class code and user type go straight from AccountCache into the presenter, together
        // with the plan module database instance.
        return new WeekPlanPresenter(this, mAppContext, userId, schoolId, AccountCache.getClassCode(mAppContext),
                AccountCache.getUserType(mAppContext), PlanModuleDatabase.getInstance(mAppContext));
    }

    @Override
    public void onRefreshFinished() {
        // Ends the refresh animation when the presenter reports a finished refresh.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshWeekPlanList() {
        // The adapter is created on the first callback only and wraps the presenter's list. Later
        // updates therefore change that shared list, and only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new YouErWeekPlanAdapter(mAppContext, ((WeekPlanPresenter) getPresenter()).getDataList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

            adapter.setOnItemListener(new YouErWeekPlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WeekPlan weekPlan, int position) {
                    // Null items are ignored; otherwise the detail screen opens with an empty
                    // third argument.
                    if (weekPlan != null) {
                        YouErWeekPlanDetailAct.start(YouErWeekPlanParentsHomeAct.this, weekPlan, "");
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both branches, so the empty view matches the list after every update.
        updateEmptyView();
    }

    @Override
    public void onWeekPlanLoadError() {
        if (adapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyView() {
        // Expects the adapter to exist already, which refreshWeekPlanList ensures before it calls
        // here. The empty state shows an image and a title with no subtitle.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner stops at once and the error view offers a retry button that
        // triggers an automatic refresh of the same layout. Refresh passes true and load-more
        // passes false, so the presenter can tell a reload from a next page.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((WeekPlanPresenter) getPresenter()).requestWeekPlans(true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh, but it uses the bound mRefreshLayout field instead
        // of the callback argument.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            ((WeekPlanPresenter) getPresenter()).requestWeekPlans(false);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the footer as having no more data, so the layout stops offering further load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Request code that matches storage permission results to this screen.
     */
    private static final int REQUEST_CODE_STORAGE = 9;

    public void requestStoragePermission() {
        performCodeWithPermission(getString(R.string.permission_app_storage), REQUEST_CODE_STORAGE, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Continues only when the granted list is as long as the whole storage group. In that case
        // local data is loaded first and a network refresh follows.
        if (requestCode == REQUEST_CODE_STORAGE && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            ((WeekPlanPresenter) getPresenter()).loadLocalData();
            // Calls onRefresh directly rather than through the layout, so the offline check still
            // applies to this first load.
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial re-issues the same request, unless a permission was permanently denied.
        if (requestCode == REQUEST_CODE_STORAGE && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }
}
