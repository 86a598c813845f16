/*
 * Screen that lists mission records in a RecyclerView with pull-to-refresh and load-more, backed
 * by a MissionRecordPresenter. createPresenter builds the presenter and also reads the login name,
 * which every later load sends back to the presenter. Swipe gestures reach onRefresh or
 * onLoadMore, which ask the presenter for records with that login name and a mode value. The
 * view-contract methods below let the presenter show the list, switch the empty placeholder and
 * stop the loading indicators.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.homework.presenter.MissionRecordContract;
import com.elbevik.app.sst.homework.presenter.MissionRecordPresenter;
import com.elbevik.app.sst.homework.view.adapter.MissionRecordAdapter;

public class MissionRecordAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, MissionRecordContract.View {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.layout_head)
    android.view.View layoutHead;
    @BindView(R.id.swipe_target)
    RecyclerView lvRecord;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private MissionRecordAdapter adapter;
    private String loginName;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Static entry point that opens this screen on top of the given activity, with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MissionRecordAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("学习轨迹");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    /**
     * The listeners are set before autoRefreshLayout, so a refresh it starts is delivered to
     * onRefresh here.
     */
    @Override
    protected void setupSwipeLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    public void showRecordList() {
        // The first call builds the adapter over the presenter's record list and attaches a
        // vertical linear layout manager. Later calls only notify the existing adapter instead of
        // replacing it.
        if (adapter == null) {
            adapter = new MissionRecordAdapter(this, ((MissionRecordPresenter) getPresenter()).getRecordList());
            lvRecord.setLayoutManager(new LinearLayoutManager(self));
            lvRecord.setAdapter(adapter);
        }else{
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void stopRefreshing() {
        // Both indicators are cleared because this one callback ends either a refresh or a
        // load-more.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void updateEmptyLayout() {
        // The count comes from the adapter built in showRecordList. Zero records show the
        // no-message text and icon.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    public MissionRecordPresenter createPresenter() {
        // loginName is set here as a side effect, so it holds a value only once the presenter has
        // been created, before any refresh uses it.
        loginName = AccountHelper.getLoginName(mAppContext);
        return new MissionRecordPresenter(this, self);
    }

    /**
     * A pull-down refresh asks the presenter for this login name's records with mode value 1.
     */
    @Override
    public void onRefresh() {
        ((MissionRecordPresenter) getPresenter()).loadRecords(loginName,1);
    }

    /**
     * A pull-up load-more makes the same call with mode value 2.
     */
    @Override
    public void onLoadMore() {
        ((MissionRecordPresenter) getPresenter()).loadRecords(loginName,2);
    }
}
