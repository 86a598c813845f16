/*
 * Shows the list of entries for one day's attendance record, which start passes in as a
 * serializable intent extra. providePresenter reads that record into attendance and builds a
 * VacateDetailPresenter from the cached account, so attendance is set only once the presenter is
 * injected, and initView and onRefresh rely on that. initView titles the screen with the record's
 * month and day, binds the list to the presenter's data list and starts a refresh. Each refresh
 * either shows an offline error with a retry button or asks the presenter for the record's date.
 * refreshList and finishRefreshing are the view callbacks that redraw the list and stop the
 * spinner.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.attendance.presenter.VacateDetailContract;
import com.elbevik.app.sst.module.attendance.presenter.VacateDetailPresenter;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.module.attendance.view.adapter.DayAttendanceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

/**
 * 请假详情
 */
public class YouErAttendanceVacateDetailAct extends BaseAppMVPActivity implements VacateDetailContract.VacateDetailView, OnRefreshListener {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    private DayAttendanceAdapter adapter;
    /**
     * Set in providePresenter and dereferenced without a null check in initView and onRefresh, so
     * the screen must be opened through start or with the same extra.
     */
    private YouErAttendance attendance;//当天考勤记录


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return providePresenter();
    }

    /**
     * The extra key "dayAttendance" must match the key providePresenter reads back.
     */
    public static void start(Activity activity, YouErAttendance attendance) {
        Intent intent = new Intent(activity, YouErAttendanceVacateDetailAct.class);
        intent.putExtra("dayAttendance", attendance);
        activity.startActivity(intent);
    }


    public VacateDetailPresenter providePresenter() {
        // Assigned here, as a side effect of building the presenter, rather than in initView.
        attendance = (YouErAttendance) getIntent().getSerializableExtra("dayAttendance");
        Account account = AccountCache.loadAccount(mAppContext);
        return new VacateDetailPresenter(this, account);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the day's list is loaded in one request with no paging.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.attendance_day_detail_title, attendance.getMonth(), attendance.getDay()));
        // Creating the adapter before the refresh binds the list to the presenter's data and shows
        // the empty state until the first load finishes.
        refreshList();
        AppUtil.autoRefreshUI(mRefreshLayout);

    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the spinner is stopped first so it does not keep spinning, and the content area
        // is replaced with an error whose retry button triggers the refresh again on the same
        // layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            // Online, the presenter is asked for the entries of the record's date string.
            return;
        }
        ((VacateDetailPresenter) getPresenter()).loadDetail(attendance.getDateStr());
    }

    @Override
    public void finishRefreshing() {
        // mRefreshLayout is null once the binding's unbind has run, so a result that arrives after
        // that is dropped here.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }


    @Override
    public void refreshList() {
        // The adapter is built once around the list returned by the presenter's getDataList; later
        // calls only notify, so they show changes made to that same list object.
        if (adapter == null) {
            adapter = new DayAttendanceAdapter(mAppContext, ((VacateDetailPresenter) getPresenter()).getDataList());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths, so the empty placeholder follows the item count after every update.
        updateEmptyState();
    }


    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_no_message), null);
        }
    }


}
