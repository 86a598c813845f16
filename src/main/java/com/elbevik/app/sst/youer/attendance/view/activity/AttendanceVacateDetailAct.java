/*
 * Lists the leave requests for one day, with the month and day in the title, in a pull-to-refresh
 * list. initPresenter reads the day from the intent and builds the presenter with the current
 * Account. initView sets the title, builds the adapter over the presenter's data list and starts
 * an automatic refresh. That refresh reaches onRefresh and, when the device is online, asks the
 * presenter to load by the day's date string. The presenter reports back through refreshList and
 * showRefreshComplete, and the empty layout tracks whether the adapter has items.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceVacateContract;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceVacatePresenter;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.AttendanceVacateDetailAdapter;

public class AttendanceVacateDetailAct extends BaseAppMVPActivity implements OnRefreshListener, AttendanceVacateContract.View {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private AttendanceVacateDetailAdapter adapter;
    /**
     * Assigned in initPresenter, not in initView. initView and onRefresh both read it, so
     * initPresenter must run before them.
     */
    private YouErAttendance dayAttendance;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }


    /**
     * The extra key must match the one read in initPresenter.
     */
    public static void start(Activity activity, YouErAttendance dayAttendance) {
        Intent intent = new Intent(activity, AttendanceVacateDetailAct.class);
        intent.putExtra("dayAttendance", dayAttendance);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_vacate_detail;
    }

    public AttendanceVacatePresenter initPresenter() {
        dayAttendance = (YouErAttendance) getIntent().getSerializableExtra("dayAttendance");
        Account account = AccountHelper.getAccount(mAppContext);
        return new AttendanceVacatePresenter(this, account);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the list never loads further pages.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(dayAttendance.getMonth()+"月"+dayAttendance.getDay()+"日");
        // refreshList runs before the first load so that the adapter and the empty state exist.
        // autoRefreshLayout then starts the refresh that loads the data.
        refreshList();
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        // When offline, the toast is shown and the refresh indicator is closed at once, because
        // the presenter is not called and so cannot close it.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            showRefreshComplete();
        } else {
            ((AttendanceVacatePresenter) getPresenter()).loadVacateList(dayAttendance.getDateStr());
        }
    }


    @Override
    public void showRefreshComplete() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @OnClick(R.id.ib_head_back)
    public void onClick(View v) {
        // Clicks that FastClickUtils counts as too soon after the last one are ignored.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {

                case R.id.ib_head_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter around the list returned by getDataList and attaches
        // it. Later calls only notify the adapter, so getDataList is not read again.
        if (adapter == null) {
            adapter = new AttendanceVacateDetailAdapter(context,
                    ((AttendanceVacatePresenter) getPresenter()).getDataList());
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Shows the empty layout when the adapter reports no items and hides it otherwise; runs after
     * every refreshList.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

}
