/*
 * Shows the same paged week plan list as the teacher home screen, but without a publish button or
 * RxBus subscriptions. Rows are never removed here, and the list only changes through refresh,
 * load-more or the presenter's callbacks. A WeekPlanPresenter is built from the cached account
 * codes. After every storage permission is granted, it loads local data and then a refresh starts.
 * Pull-down and pull-up check the network and then call requestWeekPlans with true or false; the
 * presenter replies through the view callbacks, which update the adapter and end the spinner.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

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

import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.module.plan.presenter.PlanContract2;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanPresenter;
import com.elbevik.app.sst.plan.view.adapter.WeekPlanAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小学周计划首页（家长）
 */

public class XiaoXueWeekPlanParentsHomeAct extends BaseAppMVPActivity
        implements PlanContract2.WeekPlanView,
        OnLoadMoreListener,
        OnRefreshListener
{
    /**
     * Assigned by XiaoXueWeekPlanParentsHomeAct_ViewBinding, so these fields must stay non-private
     * and keep ids that exist in the shared layout.
     */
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

    /**
     * Built on the first refreshWeekPlanList call; updateEmptyView needs it to exist already.
     */
    private WeekPlanAdapter mAdapter;
    /**
     * Taken from AccountCache when the presenter is created; mUserType is passed along with the
     * codes.
     */
    private String mUserCode, mSchoolCode , mClassCode;
    private int mUserType;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies()
    {
        // The returned presenter is what getPresenter() later gives back and this class casts to
        // WeekPlanPresenter.
        return createWeekPlanPresenter();
    }

    public static void start(Activity activity)
    {
        activity.startActivity(new Intent(activity, XiaoXueWeekPlanParentsHomeAct.class));

    }

    @Override
    protected int getLayoutResId()
    {
        // Uses the same layout as the teacher screen; the right header button in it is neither
        // bound nor shown here.
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.week_plan_list_title));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The permission request starts the first load indirectly, through onPermissionsGranted.
        checkPermission();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(final View view)
    {
        // Ignores taps that FastClickUtils reports as too quick after the previous one.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId())
        {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    public WeekPlanPresenter createWeekPlanPresenter()
    {
        // These values are read once, at presenter creation, and are not refreshed while the
        // activity lives.
        mUserCode = AccountCache.getUserId(mAppContext);
        mSchoolCode = AccountCache.getSchoolCode(mAppContext);
        mClassCode = AccountCache.getClassCode(mAppContext);
        mUserType = AccountCache.getUserType(mAppContext);

        return new WeekPlanPresenter(this, mAppContext, mUserCode, mSchoolCode, mClassCode, mUserType, PlanModuleDatabase.getInstance(mAppContext));
    }

    @Override
    public void onRefreshFinished()
    {
        // Stops the pull-down spinner when the presenter reports that the refresh request is done.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshWeekPlanList()
    {
        // The first call creates the adapter from the presenter's list and attaches it with a
        // vertical layout manager; later calls only notify a full data change. Unlike the teacher
        // screen, the clicked position is not stored, because no row is removed here.
        if (mAdapter == null) {
            mAdapter = new WeekPlanAdapter(mAppContext, ((WeekPlanPresenter) getPresenter()).getDataList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position)
                {
                    WeekPlan model = (WeekPlan) mAdapter.getItem(position);
                    XiaoXueWeekPlanDetailAct.start(XiaoXueWeekPlanParentsHomeAct.this, model, "");
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Checked after every list update so the empty placeholder matches the current item count.
        updateEmptyView();
    }

    @Override
    public void onWeekPlanLoadError()
    {
        // Reads the presenter's list size directly rather than asking the adapter.
        if (((WeekPlanPresenter) getPresenter()).getDataList().size() <= 0) {
        }
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyView()
    {
        // One or more items shows the list; zero shows the empty image and title.
        if (mAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout)
    {
        // When offline, the spinner stops and an error page appears whose retry button calls
        // AppUtil.autoRefreshUI and so comes back here. When online, true asks the presenter to
        // load from the first page.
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
    public void onLoadMore(RefreshLayout refreshLayout)
    {
        // Offline handling matches onRefresh, with the retry also going through
        // AppUtil.autoRefreshUI. When online, false asks the presenter for the next page.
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
        // Marks the footer as exhausted so the layout stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 检查权限
     */
    public void checkPermission() {
        // Request code 9 must match the value tested in both permission callbacks below.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List granted) {
        super.onPermissionsGranted(requestCode, granted);
        // Proceeds only when every permission in PERMISSION_STORAGE is in the granted list. For
        // example, 1 granted of 2 requested leaves the screen unloaded. When all are granted,
        // local data loads before the network refresh starts.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == granted.size())
        {
            ((WeekPlanPresenter) getPresenter()).loadLocalData();
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List denied) {
        super.onPermissionsDenied(requestCode, denied);
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, denied)) {
            // Asks again on a denial, unless a permission was permanently denied. The list loads
            // only once the permission is granted.
            checkPermission();
        }
    }
}
