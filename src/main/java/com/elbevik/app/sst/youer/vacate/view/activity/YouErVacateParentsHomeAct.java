/*
 * Shows the signed-in parent's leave requests in a pull-to-refresh list and opens the detail or
 * publish screens from it. VacateListPresenter does the loading and owns the data list; it reports
 * back through the VacateListView callbacks (onLoadStart, showData, showNoData, showNoMoreData,
 * updateEmptyView, stopRefresh), and refreshAdapter wraps that same presenter list in the adapter.
 * Each load first passes a storage-permission check, and request code 9 is shared by that check,
 * the settings dialog and onActivityResult. After a leave is sent, a preference flag makes
 * onResume reload the list once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.vacate.presenter.VacateListContract;
import com.elbevik.app.sst.module.vacate.presenter.VacateListPresenter;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.sst.youer.vacate.view.adapter.VacateAdapter;

import java.util.List;

public class YouErVacateParentsHomeAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, VacateListContract.VacateListView {

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private VacateAdapter adapter;
    private String schoolId, userId, classId, orgId;
    private int roleId;

    /**
     * NEW_TASK lets this be started from a Context that is not an Activity, such as the
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YouErVacateParentsHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read, then cleared by the commit below, so a flagged resume refreshes only
        // once. The publish screen finishes through finishWithFlag with this same key.
        if (getAppPreferences().getBoolean(SharedPrefKey.VACATE_SEND, false)) {
            onRefresh();
            getAppPreferences().edit().putBoolean(SharedPrefKey.VACATE_SEND, false).commit();
        }
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These two values are also set in newPresenter; initView sets them again from the same
        // account helpers.
        schoolId = AccountHelper.getSchoolId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        tvHeadTitle.setText("请假");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发布");
        // false asks for the cached list first and then the network, so the first screen can fill
        // before the request returns.
        loadData(false);
    }

    @Override
    protected void initListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Items open the detail screen with the whole Vacate passed as the "data" extra; fast
        // repeat taps are dropped so only one detail screen opens.
        adapter.setOnItemClickListener(new VacateAdapter.OnVacateItemClickListener() {
            @Override
            public void onItemClick(Vacate data, int position) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(YouErVacateParentsHomeAct.this, YouErVacateDetailAct.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    startActivity(new Intent(this, YouErVacatePublishAct.class));
                    break;
            }
        }
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void refreshAdapter() {
        // The first call builds the adapter over the presenter's data list and attaches it with a
        // vertical layout manager; every later call only asks it to redraw.
        if (adapter == null) {
            adapter = new VacateAdapter(YouErVacateParentsHomeAct.this, ((VacateListPresenter) getPresenter()).getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(YouErVacateParentsHomeAct.this));
        } else {
            adapter.notifyChanged();
        }
    }

    @Override
    public void showData(int pageIndex, List<Vacate> dataList) {
        // Page 1 means a fresh load, so old rows are dropped before the new ones are added; any
        // other page appends.
        if (pageIndex == 1) {
            adapter.clear();
        }
        adapter.addAll(dataList);
        refreshAdapter();
    }

    @Override
    public void onLoadStart() {
        // The loading dialog shows only when the list is empty, so a refresh over rows already on
        // screen is not covered by it.
        if (((VacateListPresenter) getPresenter()).getDataList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNoData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void updateEmptyView() {
        // The empty view follows the presenter's list, not the adapter, so the two must hold the
        // same rows.
        if (((VacateListPresenter) getPresenter()).getDataList().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    /**
     * Reads every account value the list query needs and gives them to the presenter, with the
     * account type passed straight through. roleId is an int here, read by getRoleId.
     */
    public VacateListPresenter newPresenter() {
        schoolId = AccountHelper.getSchoolId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
        roleId = AccountHelper.getRoleId(mAppContext);
        orgId = AccountHelper.getOrgId(mAppContext);
        return new VacateListPresenter(this, userId, schoolId, classId, orgId, roleId, AccountHelper.getAccountType(mAppContext));
    }

    @Override
    public void onLoadMore() {
        // When offline, the swipe spinner must still be stopped, or the footer stays in its
        // loading state.
        if (!AppUtils.isNetworkConnected(YouErVacateParentsHomeAct.this)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((VacateListPresenter) getPresenter()).loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        // Same offline handling as onLoadMore(). When online, it reloads and skips the cache, as after a
        // send.
        if (!AppUtils.isNetworkConnected(YouErVacateParentsHomeAct.this)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            loadData(true);
        }
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the code given to checkPermissions and to the settings dialog, so coming back from
        // settings tries the load again with the cache.
        if (requestCode == 9) {
            loadData(false);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean refresh) {
        String permissionArray[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The list is only loaded once both storage permissions are granted; the callback decides
        // what happens next.
        checkPermissions(getString(R.string.permission_app_storage), 9, permissionArray, new BaseAppActivity.PermissionCallback() {

            @Override
            public void onGranted() {
                // With refresh false (first load or return from settings) the cache is shown
                // first; with refresh true only the network load runs.
                if (!refresh) {
                    ((VacateListPresenter) getPresenter()).loadCache();
                }
                ((VacateListPresenter) getPresenter()).loadData(true);
            }

            @Override
            public void onDenied(Boolean isAlwaysDenied) {
                // A permanent denial sends the user to the settings dialog, and the reload waits
                // for onActivityResult. A plain denial closes the screen, since the list cannot
                // load without the permission.
                if (isAlwaysDenied) {
                    YouErVacateParentsHomeAct.this.showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    YouErVacateParentsHomeAct.this.showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }

}
