/*
 * Shows a list of records for the logged-in user in a pull-to-refresh RecyclerView, and the
 * presenter does the loading. processLogic registers this activity as the refresh and load-more
 * listener, then starts an automatic refresh. onRefresh and onLoadMore either show a no-network
 * error with a retry button or call loadRecords with the cached userId and a flag. The callbacks
 * showRecords, finishRefresh, refreshEmptyState and onDataNoMore update the list, the refresh
 * header and the empty or content state.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.presenter.MissionRecordContract;
import com.elbevik.app.sst.homework.presenter.MissionRecordPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.MissionRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueMissionRecordAct extends BaseAppMVPActivity<MissionRecordPresenter>
                                implements MissionRecordContract.MissionRecordView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;//整个刷新控件
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private MissionRecordAdapter adapter;
    private String userId;

    /**
     * Starts the screen with an empty intent, because the user id comes from AccountCache and not
     * from extras.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, XiaoXueMissionRecordAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue ;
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
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {

        // The listeners are registered before autoRefreshUI, so a refresh it starts has a listener
        // to reach.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        AppUtil.autoRefreshUI(mRefreshLayout);//下拉刷新
    }

    @Override
    public void showRecords() {
        // The adapter is built once over the list from getPresenter().getRecords(). Later calls
        // never pass a new list and only notify, so new records must arrive through that first
        // list object.
        if (adapter == null) {
            adapter = new MissionRecordAdapter(this,getPresenter().getRecords());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshEmptyState() {
        // Nothing happens before the first showRecords, since there is no adapter yet to count.
        // After that, zero items switch to the empty view and any other count shows the content.
        if (mProgressLayout != null && adapter != null) {
            if (adapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
            }
        }
    }

    @Override
    public MissionRecordPresenter injectDependencies() {
        // userId is read here, next to creating the presenter, and every loadRecords call below
        // passes it.
        userId = AccountCache.getUserId(mAppContext);
        return new MissionRecordPresenter(this,mAppContext);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh indicator is closed at once instead of waiting for a load. The
        // retry button calls autoRefreshUI on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString( R.string.network_not_connected),
                    null, getString( R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
        } else {
            // The flag is true here and false in onLoadMore, which lets the presenter tell a
            // reload from a further page.
            getPresenter().loadRecords(userId,true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The offline branch is the same as in onRefresh, so its retry button also calls
        // autoRefreshUI and does not start another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString( R.string.network_not_connected),
                    null, getString( R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
        } else {
            getPresenter().loadRecords(userId,false);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // finishLoadMoreWithNoMoreData ends the load-more animation and marks the layout as having
        // no more data, so pulling up stops asking for further pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
