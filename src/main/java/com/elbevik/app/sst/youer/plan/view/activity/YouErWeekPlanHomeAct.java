/*
 * Shows a paged, pull-to-refresh list of week plans for the signed-in account, and shows a publish
 * button only to accounts with publish permission. Every load goes through loadData, which asks
 * for storage permission under request code 9. Once permission is granted, the presenter reads its
 * cache on the first load and then fetches page one. The presenter reports back through
 * onLoadSuccess, stopRefresh, checkEmpty and the empty-state methods. onResume reads two
 * preference flags to reload after a publish or to drop the row last opened after a delete.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.Manifest;
import android.content.Context;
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.plan.presenter.WeekPlanContract;
import com.elbevik.app.sst.plan.presenter.WeekPlanPresenter;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

/**
 * @desc 幼儿周计划(发布、查看)
 */
public class YouErWeekPlanHomeAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, WeekPlanContract.View2 {

    /**
     * Views bound by id through the companion binding class; initView looks three of them up again
     * with findViewById.
     */
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Created once in setupAdapter from the presenter's data list; later setupAdapter calls only
     * notify it.
     */
    private WeekPlanAdapter adapter;
    /**
     * Filled from the account helpers in newPresenter and again in initView; classId is set only
     * in newPresenter.
     */
    private String userId, classId, schoolId;
    /**
     * selectedPosition is the adapter index of the plan last opened in the detail screen; onResume
     * removes that index when the delete flag is set.
     */
    private int userType, selectedPosition;

    /**
     * Hands the presenter to the MVP base class; getPresenter returns it cast to WeekPlanPresenter
     * throughout this class.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    /*  启动当前类
       * @param context*/
    public static void startActivity2(Context context) {
        Intent intent = new Intent(context, YouErWeekPlanHomeAct.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context passed in is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发布周计划或删除周计划成功后，需要刷新
        if (getAppPreferences().getBoolean(SharedPrefKey.WEEK_PLAN_SEND, false)) {
            // Refreshing first and then clearing the flag makes each publish cause exactly one
            // reload; commit writes the preference synchronously.
            onRefresh();
            getAppPreferences().edit().putBoolean(SharedPrefKey.WEEK_PLAN_SEND, false).commit();
        }
        if (getAppPreferences().getBoolean(SharedPrefKey.WEEK_PLAN_DEL, false)) {
            ((WeekPlanPresenter) getPresenter()).getDataList().remove(selectedPosition);
            adapter.notifyRemoved(selectedPosition);
            adapter.notifyRangeChanged(selectedPosition, adapter.getDataCount() - selectedPosition);
            // Shows the empty layout if that removal left the list with no rows.
            updateEmptyState();
            getAppPreferences().edit().putBoolean(SharedPrefKey.WEEK_PLAN_DEL, false).commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);

        // These findViewById calls overwrite the same fields the binding already set, so the
        // header is set up from the same views.
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("周计划");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("发布");
        //有发布权限时才显示发布按钮
        btnHeadRight.setVisibility(AccountHelper.hasPublishPermission(mAppContext) ? View.VISIBLE : View.GONE);

        // First load with cache: storage permission, then the cached items, then page one.
        loadData(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The adapter is assigned only in setupAdapter, which is called here if it has not run
        // yet.
        if (adapter == null) setupAdapter();
        adapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WeekPlan plan, int position) {
                // The position is stored before the detail screen opens so onResume can remove
                // that row if a delete is flagged on return.
                selectedPosition = position;
                Intent intent = new Intent(YouErWeekPlanHomeAct.this, YouErWeekPlanDetailAct.class);
                intent.putExtra("data", plan);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, on top of the binding's own
        // debouncing.
        if (FastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // When this screen resumes, the send-flag check in onResume reloads the list if
                // the publish succeeded.
                startActivity(new Intent(this, YouErWeekPlanPublishAct.class));
                break;
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Offline, the swipe layout's spinner must still be stopped, or it keeps spinning; online,
        // the presenter fetches the next page.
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

    /**
     * 停止刷新和加载
     */
    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void setupAdapter() {
        // The first call attaches the adapter with a vertical LinearLayoutManager. Later calls
        // only call notifyDataChanged, so callers also use this method to redraw the list.
        if (adapter == null) {
            adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanPresenter) getPresenter()).getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else adapter.notifyDataChanged();
    }

    @Override
    public void onLoadSuccess(int currentPage, List<WeekPlan> list) {
        if (adapter == null) setupAdapter();
        // Page 1 replaces the rows and later pages append. Example: page 1 with 10 plans gives 10
        // rows; page 2 with 10 more gives 20.
        if (currentPage == 1) adapter.clearData();//第一页时先清空
        adapter.addData(list);
        // setupAdapter now takes its else branch and redraws the list with the added rows.
        setupAdapter();
    }

    //列表为空时显示加载提示
    @Override
    public void checkEmpty() {
        // Shows the loading prompt only while no plans are held, so it does not cover a list that
        // is already showing.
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
        // The empty layout follows the presenter list size, which is why it is called after the
        // local removal in onResume.
        if (((WeekPlanPresenter) getPresenter()).getDataList().size() > 0) emptyLayout.hideEmptyLayout();
        else emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    public WeekPlanPresenter newPresenter() {
        // Reads the account values that scope the presenter's requests and caches them in the
        // fields.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        return new WeekPlanPresenter(this, userId, schoolId, classId, userType, AccountHelper.getUserAccount(mAppContext));
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 is the code passed to checkPermissions and to the settings dialog. Coming back
        // from the settings screen retries the first load, cache included.
        if (requestCode == 9) {
            loadData(false);
        }
    }

    /**
     * 加载数据（需存储权限）
     *
     * @param refresh true=刷新，false=首次加载（先调用 loadCache）
     */
    private void loadData(boolean refresh) {
        // Both read and write storage are requested; the presenter's cache presumably needs them,
        // since the list does not load without them.
        String[] permissionsNeeded = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 9, permissionsNeeded, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // The cache is read only on the first load, so saved plans can show before the
                // network result; refreshes go straight to the network.
                if (!refresh) {
                    ((WeekPlanPresenter) getPresenter()).loadCache();
                }
                ((WeekPlanPresenter) getPresenter()).loadWeekPlans(true);
            }

            @Override
            public void onDenied(Boolean isPermanent) {
                // After a permanent denial, only the settings screen can grant access, and its
                // result comes back through onActivityResult with code 9. A normal denial shows a
                // toast and closes the screen.
                if (isPermanent) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }

}
