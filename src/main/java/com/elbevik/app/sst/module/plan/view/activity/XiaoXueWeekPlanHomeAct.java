/*
 * Shows a paged list of week plans for the signed-in account and lets a teacher client open a
 * publish screen. Data comes from a WeekPlanPresenter built from cached account codes. The
 * presenter answers through the view callbacks that rebuild or notify the adapter and end the
 * refresh spinner. Nothing loads until every storage permission is granted: only then is local
 * data read and a refresh started. Two RxBus subscriptions, registered in initView and
 * unregistered in onDestroy, let other screens remove the last tapped row or force a reload.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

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

import com.elbevik.app.sst.plan.PlanModuleDatabase;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.AppConfig;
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
 * 小学周计划首页
 */

public class XiaoXueWeekPlanHomeAct extends BaseAppMVPActivity
        implements PlanContract2.WeekPlanView,
        OnLoadMoreListener,
        OnRefreshListener {

    /**
     * Filled in by the matching _ViewBinding class, so these fields must stay non-private and keep
     * the same ids as the binding.
     */
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;


    /**
     * Created on the first refreshWeekPlanList call. updateEmptyView dereferences it, so a list
     * callback must arrive before that method runs.
     */
    private WeekPlanAdapter mAdapter;
    /**
     * Read from AccountCache once, when the presenter is created, and passed to it; later account
     * changes are not picked up here.
     */
    private String mUserCode , mSchoolCode , mClassCode;
    /**
     * mPosition is the adapter position of the last tapped row, set by the item click listener and
     * used by the event-22 handler to remove that row.
     */
    private int mPosition, mUserType;


    /**
     * The base class keeps the returned presenter; every getPresenter() call in this class casts
     * it back to WeekPlanPresenter.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createWeekPlanPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, XiaoXueWeekPlanHomeAct.class));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriptions made in registerRxBus so the bus stops delivering to a
        // destroyed activity.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.week_plan_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // The publish button is shown only when the app client is a teacher; otherwise it is GONE
        // and takes no space.
        btnHeadRight.setVisibility(AppConfig.isAppClientTeacher(mAppContext) ? View.VISIBLE : View.GONE);

        // This activity handles both gestures itself: pull-down goes to onRefresh, pull-up to
        // onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The storage permission request comes first; the first data load is started from
        // onPermissionsGranted, not here.
        checkPermission();
        registerRxBus();
    }

    private void registerRxBus()
    {
        // Event 22 delivers a Boolean on the main thread; the value is ignored. The handler
        // removes row mPosition from the presenter's list, notifies the removal, and rebinds every
        // row from mPosition onward so their positions stay correct. For example, with 3 rows and
        // row 1 last tapped, the list drops to 2 and the old row 2 becomes row 1. updateEmptyView
        // then shows the empty state if that was the last row.
        RxBus.getInstance().register(this, 22, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean o) throws Exception
            {
                //移除最后点击的条目
                ((WeekPlanPresenter) getPresenter()).getDataList().remove(mPosition);
                mAdapter.notifyItemRemoved(mPosition);
                mAdapter.notifyItemRangeChanged(mPosition, mAdapter.getItemCount());
                updateEmptyView();
            }
        });

        // Event 23 starts a refresh through AppUtil.autoRefreshUI, so the list is requested again
        // from the start instead of being edited in place.
        RxBus.getInstance().register(this, 23, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean o) throws Exception
            {
                //刷新列表从头开始
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(final View view)
    {
        // Drops taps that FastClickUtils reports as too quick, so a double tap cannot open the
        // publish screen twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId())
        {
            case R.id.ib_head_back:
                finish();
                break;

            case R.id.btn_head_right:
                startActivity(new Intent(this, XiaoXueWeekPlanPublishAct.class));
                break;
        }
    }

    public WeekPlanPresenter createWeekPlanPresenter() {
        // All four values come from the cached account and are kept in fields as well as handed to
        // the presenter, along with the plan module database.
        mUserCode = AccountCache.getUserId(mAppContext);
        mSchoolCode = AccountCache.getSchoolCode(mAppContext);
        mClassCode = AccountCache.getClassCode(mAppContext);
        mUserType = AccountCache.getUserType(mAppContext);

        return new WeekPlanPresenter(this, mAppContext, mUserCode, mSchoolCode, mClassCode, mUserType, PlanModuleDatabase.getInstance(mAppContext));
    }

    @Override
    public void onRefreshFinished() {
        // Ends the refresh spinner once the presenter reports that the refresh request has
        // completed.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshWeekPlanList() {
        // The adapter is built once, from the presenter's list, together with its layout manager.
        // Later calls only notify a full data change. Item clicks store the position before
        // opening the detail screen, so the event-22 handler knows which row to remove.
        if (mAdapter == null) {
            mAdapter = new WeekPlanAdapter(mAppContext, ((WeekPlanPresenter) getPresenter()).getDataList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mPosition = position;
                    WeekPlan model = (WeekPlan) mAdapter.getItem(position);
                    XiaoXueWeekPlanDetailAct.start(XiaoXueWeekPlanHomeAct.this, model, "");
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Runs after every list update so that the empty placeholder and the list content never
        // show at the same time.
        updateEmptyView();
    }

    @Override
    public void onWeekPlanLoadError() {
        if (mAdapter.getItemCount() <= 0) {
        }
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyView() {
        // Any item count above zero shows the list; zero shows the empty image and title.
        if (mAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped at once and an error page is shown. Its retry
        // button calls AppUtil.autoRefreshUI, which leads back here. When online,
        // requestWeekPlans(true) asks the presenter to load from the first page.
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
        // Same offline handling as onRefresh, and the retry also goes through
        // AppUtil.autoRefreshUI. When online, requestWeekPlans(false) asks for the next page.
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
        // Marks the footer as having no more data, so the refresh layout stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 检查权限
     */
    public void checkPermission() {
        // Request code 9 must match the checks in onPermissionsGranted and onPermissionsDenied, or
        // neither callback acts.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List granted) {
        super.onPermissionsGranted(requestCode, granted);
        // Loads only when the granted list is as long as PERMISSION_STORAGE. If two permissions
        // are asked for and one is granted, 1 does not equal 2, so nothing loads. If all are
        // granted, cached data is loaded first and then a network refresh is started.
        if (requestCode == 9 && CommonConst.PERMISSION_STORAGE.length == granted.size())
        {
            ((WeekPlanPresenter) getPresenter()).loadLocalData();
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List denied) {
        super.onPermissionsDenied(requestCode, denied);
        // Asks again after a denial, unless a permission was permanently denied. In that case the
        // list never loads on this screen.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, denied)) {
            checkPermission();
        }
    }
}
