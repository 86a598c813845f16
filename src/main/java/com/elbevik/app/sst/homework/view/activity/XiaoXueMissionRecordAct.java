/*
 * Shows a list of mission records with pull-to-refresh and load-more, with the records themselves
 * held by a MissionRecordPresenter. processLogic wires both refresh listeners and starts an
 * automatic refresh, which leads to onRefresh. onRefresh and onLoadMore check the network and then
 * ask the presenter to load records for the cached userId. The presenter reports back through
 * showRecordList, hideRefreshing, showEmptyState and onDataNoMore. userId is only set in
 * createPresenter, so loads depend on injectDependencies having run first.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.presenter.MissionRecordContract;
import com.elbevik.app.sst.homework.presenter.MissionRecordPresenter;
import com.elbevik.app.sst.homework.view.adapter.MissionRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueMissionRecordAct extends BaseAppMVPActivity<MissionRecordPresenter>
        implements MissionRecordContract.MissionRecordView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton headBack;

    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Read from AccountCache inside createPresenter and passed unchanged to every loadRecords
     * call.
     */
    private String userId;
    /**
     * Stays null until the first showRecordList; that null state also makes showEmptyState do
     * nothing.
     */
    private MissionRecordAdapter adapter;

    @Override
    public MissionRecordPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens this screen from any Activity, with no extras in the Intent.
     */
    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, XiaoXueMissionRecordAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.homework_study));
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Both listeners are set before the auto refresh below, so the initial refresh reaches
        // onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    // Caches the current user id before the presenter is created
    public MissionRecordPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        MissionRecordPresenter presenter = new MissionRecordPresenter(this, mAppContext);
        return presenter;
    }

    @Override
    public void showRecordList() {
        // The first call builds the adapter over the presenter's record list and attaches it with
        // a vertical layout manager. Later calls only notify, so new records appear only if they
        // land in that same list object.
        if (adapter == null) {
            adapter = new MissionRecordAdapter(this, getPresenter().getMissionRecords());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideRefreshing() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showEmptyState() {
        // Before the first showRecordList there is no adapter, so the progress layout is left as
        // it is.
        if (mProgressLayout != null && adapter != null) {
            // Any item at all shows the content; zero items shows the empty image and title, with
            // no button.
            if (adapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
            }
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the refresh layout that no further pages exist, so load-more stops firing.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, the spinner is stopped and a no-network error with a retry button is shown
        // instead of calling the presenter. Retry triggers an automatic refresh, which comes back
        // through this method.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshlayout);
                        }
                    });
            return;
        }
        // true marks a pull-to-refresh load; onLoadMore passes false for the next page.
        getPresenter().loadRecords(userId, true);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        // Same offline handling as onRefresh. The retry button here also starts a full refresh,
        // not another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshlayout);
                        }
                    });
            return;
        }
        getPresenter().loadRecords(userId, false);
    }
}
