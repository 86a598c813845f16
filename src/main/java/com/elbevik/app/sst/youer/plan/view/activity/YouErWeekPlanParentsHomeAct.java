/*
 * Read-only variant of the week plan list: it has no publish button, no preference flags and no
 * local removal after a delete. Loading follows the same path. loadData asks for storage
 * permission under request code 9, and once granted the presenter loads its cache on the first
 * load and then page one. The presenter reports back through onLoadSuccess, stopRefresh,
 * checkEmpty and the empty-state methods. Tapping a row opens the detail screen.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.plan.presenter.WeekPlanContract;
import com.elbevik.app.sst.plan.presenter.WeekPlanPresenter;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

/**
 * @desc 幼儿周计划(查看)
 */
public class YouErWeekPlanParentsHomeAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, WeekPlanContract.View2 {


    /**
     * Views bound by id through the companion binding class; initView looks two of them up again
     * with findViewById.
     */
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Built in setupAdapter from the presenter's data list; initEvent calls a method on it, so it
     * must exist by then.
     */
    private WeekPlanAdapter adapter;
    /**
     * Filled in newPresenter from the account helpers and passed on to the presenter.
     */
    private String userId, classId, schoolId;
    private int userType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Hands the presenter to the MVP base class; later code casts getPresenter back to
        // WeekPlanPresenter.
        return newPresenter();
    }

    /*  启动当前类
      * @param context*/
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YouErWeekPlanParentsHomeAct.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("周计划");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

        // First load: storage permission, then the cached plans, then page one.
        loadData(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WeekPlan plan, int position) {
                // Rows with a null plan open nothing, so the detail screen always receives a plan
                // under the "data" extra.
                if (plan != null) {
                    Intent intent = new Intent(YouErWeekPlanParentsHomeAct.this, YouErWeekPlanDetailAct.class);
                    intent.putExtra("data", plan);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Drops rapid repeat taps before the switch runs.
        if (FastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void setupAdapter() {
        if (adapter == null) {
            // The first call attaches the adapter with a vertical LinearLayoutManager; later calls
            // only notify the adapter, which is how onLoadSuccess redraws.
            adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanPresenter) getPresenter()).getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else adapter.notifyDataChanged();
    }

    @Override
    public void onLoadSuccess(int currentPage, List<WeekPlan> list) {
        // Page 1 replaces the rows and later pages append. Example: page 1 with 10 plans gives 10
        // rows, then page 2 with 5 gives 15.
        if (currentPage == 1) adapter.clearData();//第一页时先清空
        adapter.addData(list);
        setupAdapter();
    }

    //列表为空时显示加载提示
    @Override
    public void checkEmpty() {
        // Shows the loading prompt only while the presenter holds no plans.
        if (((WeekPlanPresenter) getPresenter()).getDataList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmptyState() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void updateEmptyState() {
        // Hides or shows the empty layout according to the presenter list size.
        if (((WeekPlanPresenter) getPresenter()).getDataList().size() > 0) emptyLayout.hideEmptyLayout();
        else emptyLayout.showEmptyLayout(R.string.empty_no_message,R.drawable.img_empty);
    }

     public WeekPlanPresenter newPresenter() {
        // The account values read here scope the presenter's requests.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        return new WeekPlanPresenter(this, userId, schoolId, classId, userType, AccountHelper.getUserAccount(mAppContext));
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Offline, the spinner is stopped by hand because no load will finish it; online, the
        // presenter fetches the next page.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        ((WeekPlanPresenter) getPresenter()).loadWeekPlans(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        // A refresh skips the cache and reloads page one after the permission check.
        loadData(true);
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is shared with checkPermissions and the settings dialog. Returning from
        // the settings screen retries the first load, cache included.
        if (requestCode == 9) {
            loadData(false);
        }
    }

    /**
     * 加载数据（需存储权限）
     *
     * @param refresh true = 刷新，false = 首次加载（先调用 loadCache）
     */
    private void loadData(final boolean refresh) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 9, permissions,
                new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Only the first load reads the cache; a refresh goes straight to the
                        // network.
                        if (!refresh) {
                            ((WeekPlanPresenter) getPresenter()).loadCache();
                        }
                        ((WeekPlanPresenter) getPresenter()).loadWeekPlans(true);
                    }

                    @Override
                    public void onDenied(Boolean permanent) {
                        // After a permanent denial, the user is sent to the settings screen, whose
                        // result returns with code 9. A normal denial shows a toast and closes the
                        // screen.
                        if (permanent) {
                            showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                            finish();
                        }
                    }
                });
    }

}
