/*
 * Lists the week plans as a pull-to-refresh, load-more list, with a publish button for teacher
 * clients. createPresenter captures the account's school, user, class and role, along with the
 * module database, for the presenter. initView then requests storage permission, and only once it
 * is granted does the screen load local data and start the first refresh. The adapter shares the
 * presenter's data list, so the presenter changes that list and this activity only notifies the
 * adapter. Subscriptions to RxBus codes 22 and 23 remove the last opened row or start a refresh,
 * and onDestroy drops them.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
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
 * 学校优尔周计划，主页面
 *
 */
public class YouErWeekPlanHomeAct extends BaseAppMVPActivity
    implements PlanContract2.WeekPlanView, OnLoadMoreListener, OnRefreshListener {
  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right) Button btnHeadRight;
  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;
  @BindView(R.id.refresh_layout) SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.progress_layout) ProgressFrameLayout mProgressLayout;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

  private String schoolId;
  private String userId;
  private String userName;
  private int userRole;
  private YouErWeekPlanAdapter planAdapter;
  /**
   * Adapter position of the last plan opened; the code 22 handler removes the row at this
   * position.
   */
  private int clickedPosition;

  public static void start(final Activity activity) {
    activity.startActivity(new Intent(activity, YouErWeekPlanHomeAct.class));
  }

  @Override public MvpContract.PresenterLifecycle injectDependencies() {
    return createPresenter();
  }

  @Override protected void onDestroy() {
    // Unregisters before the base teardown, so the subscriptions made in registerRxBus end with
    // the activity.
    RxBus.getInstance().unRegister(this);
    super.onDestroy();
  }

  @Override protected int getLayoutResId() {
    return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    tvHeadTitle.setText(getString(R.string.week_plan_list_title));
    btnHeadRight.setText(getString(R.string.common_publish_text));
    // Only a teacher client sees the publish button.
    btnHeadRight.setVisibility(AppConfig.isAppClientTeacher(mAppContext) ? View.VISIBLE : View.GONE);

    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setOnLoadMoreListener(this);

    // Data loading waits for this permission; onPermissionsGranted starts it.
    requestStoragePermission();

    registerRxBus();
  }

  private void registerRxBus() {
    RxBus.getInstance().register(this, 22, ThreadMode.MAIN, Boolean.class,
        new SubscribeConsumer<Boolean>() {
          // Removes the opened row from the presenter's list, which the adapter also reads, then
          // notifies the removal and a change from that position onward so later rows rebind; for
          // example, deleting row 2 of 5 leaves 4 rows, and the row formerly at 3 is bound as 2.
          @Override public void acceptData(Boolean b) throws Exception {
            ((WeekPlanPresenter) getPresenter()).getDataList().remove(clickedPosition);
            planAdapter.notifyItemRemoved(clickedPosition);
            planAdapter.notifyItemRangeChanged(clickedPosition, planAdapter.getItemCount());
            updateEmptyView();
          }
        });

    RxBus.getInstance().register(this, 23, ThreadMode.MAIN, Boolean.class,
        new SubscribeConsumer<Boolean>() {
          @Override public void acceptData(Boolean b) throws Exception {
            // Code 23 starts a refresh through the refresh layout.
            AppUtil.autoRefreshUI(mRefreshLayout);
          }
        });
  }

  @OnClick({ R.id.ib_head_back, R.id.btn_head_right }) public void onClick(View view) {
    if (FastClickUtils.isFastClick()) {
      return;
    }

    switch (view.getId()) {
      case R.id.ib_head_back:
        finish();
        break;

      case R.id.btn_head_right:
        // Opens the publish screen.
        startActivity(new Intent(this, YouErWeekPlanPublishAct.class));
        break;

      default:
        break;
    }
  }

  public WeekPlanPresenter createPresenter() {
    // Account values are read once, when the presenter is built; the class code and role go only
    // to the presenter.
    schoolId = AccountCache.getSchoolCode(mAppContext);
    userId = AccountCache.getUserId(mAppContext);
    userName = AccountCache.getTrueName(mAppContext);
    userRole = AccountCache.getUserType(mAppContext);
    return new WeekPlanPresenter(this, mAppContext, userId, schoolId,
        AccountCache.getClassCode(mAppContext), userRole, PlanModuleDatabase.getInstance(mAppContext));
  }

  @Override public void onRefreshFinished() {
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  @Override public void refreshWeekPlanList() {
    // The first call creates the adapter over the presenter's data list and attaches it; later
    // calls only notify it, since the list is shared.
    if (planAdapter == null) {
      planAdapter =
          new YouErWeekPlanAdapter(mAppContext, ((WeekPlanPresenter) getPresenter()).getDataList());
      mRecyclerView.setAdapter(planAdapter);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      planAdapter.setOnItemListener(
          new YouErWeekPlanAdapter.OnItemClickListener() {
            @Override public void onItemClick(WeekPlan weekPlan, int position) {
              // Remembers the position for the code 22 handler and passes the plan itself with an
              // empty id, so the detail screen binds it without loading.
              clickedPosition = position;
              YouErWeekPlanDetailAct.start(YouErWeekPlanHomeAct.this, weekPlan, "");
            }
          });
    } else {
      planAdapter.notifyDataSetChanged();
    }

    updateEmptyView();
  }

  @Override public void onWeekPlanLoadError() {
    if (planAdapter.getItemCount() <= 0) {
    }
  }

  @Override public void onLoadFinished() {
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  /**
   * Switches between the list and the empty view by item count; planAdapter must already exist,
   * which refreshWeekPlanList ensures.
   */
  @Override public void updateEmptyView() {
    if (planAdapter.getItemCount() > 0) {
      mProgressLayout.showContent();
    } else {
      mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
    }
  }

  @Override public void onRefresh(final RefreshLayout refreshLayout) {
    // When offline, the refresh ends at once and an error view offers a retry that restarts it;
    // when online, the presenter is asked for plans with true here, while onLoadMore passes false.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      AppUtil.onRefreshComplete(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network,
          getString(R.string.network_not_connected), null,
          getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override public void onClick(View view) {
              AppUtil.autoRefreshUI(refreshLayout);
            }
          });
    } else {
      ((WeekPlanPresenter) getPresenter()).requestWeekPlans(true);
    }
  }

  @Override public void onLoadMore(final RefreshLayout refreshLayout) {
    // Same offline handling as onRefresh; when online, requestWeekPlans gets false.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      AppUtil.onRefreshComplete(mRefreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network,
          getString(R.string.network_not_connected), null,
          getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override public void onClick(View view) {
              AppUtil.autoRefreshUI(mRefreshLayout);
            }
          });
    } else {
      ((WeekPlanPresenter) getPresenter()).requestWeekPlans(false);
    }
  }

  @Override public void onDataNoMore() {
    super.onDataNoMore();
    // Puts the layout into its no-more-data state, which stops further load-more calls.
    mRefreshLayout.finishLoadMoreWithNoMoreData();
  }

  // 权限申请
  public void requestStoragePermission() {
    // Request code 9 is the one matched in both permission callbacks below.
    performCodeWithPermission(getString(R.string.permission_app_storage),
        9, CommonConst.PERMISSION_STORAGE);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List perms) {
    super.onPermissionsGranted(requestCode, perms);
    switch (requestCode) {
      case 9:
        // Local data is loaded and a refresh started only when every requested storage permission
        // was granted, judged by comparing the counts.
        if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
          ((WeekPlanPresenter) getPresenter()).loadLocalData();
          onRefresh(mRefreshLayout);
        }
        break;
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List perms) {
    super.onPermissionsDenied(requestCode, perms);
    switch (requestCode) {
      case 9:
        // A denial asks again with the same code, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
          requestStoragePermission();
        }
        break;
    }
  }
}
