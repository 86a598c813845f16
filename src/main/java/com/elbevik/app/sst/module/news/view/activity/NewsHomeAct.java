/*
 * Shows a paged list of Activitis entries, with pull-to-refresh and load-more driven by
 * ActivitiesHomePresenter. The presenter's own data list backs NewsAdapter, so both share it.
 * refreshList, hideRefresh, showContentOrEmpty and onDataNoMore are the View2 callbacks, and the
 * result handler edits that list in place before notifying the adapter. Refresh paths call
 * loadData(true) and load-more calls loadData(false). Clicks open NewsDetailAct with request code
 * 1 and the publish button opens NewsPublishAct with 35; their results either reload the list or
 * replace or remove the entry at currentPosition.
 */
package com.elbevik.app.sst.module.news.view.activity;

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

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.news.presenter.ActivitiesHomeContract;
import com.elbevik.app.sst.module.news.presenter.ActivitiesHomePresenter;
import com.elbevik.app.sst.model.activities.Activitis;
import com.elbevik.app.sst.module.news.view.adapter.NewsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

/**
 * Paged list of news items with pull-to-refresh. It opens items in NewsDetailAct and starts
 * publishing in NewsPublishAct.
 */
public class NewsHomeAct extends BaseAppMVPActivity implements ActivitiesHomeContract.View2, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Created in initView over the presenter's getDataList; every change made to that list here is
     * followed by notifyDataSetChanged on this adapter.
     */
    private NewsAdapter adapter;
    /**
     * Index of the item last opened in the detail screen. The detail result is applied to this
     * index.
     */
    private int currentPosition;

    /**
     * Read from AccountCache in buildPresenter and passed straight to the presenter.
     */
    private String schoolId, regionId;
    /**
     * This must differ from 35, the publish request code, because both arrive in onActivityResult.
     */
    final int requestCodeDetail = 1;
    private int emptyImageResId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // buildPresenter reads AccountCache through mAppContext, so mAppContext must already be
        // set when the presenter is requested.
        return buildPresenter();
    }

    /**
     * Uses plain startActivity, so the caller gets no result back from this screen.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewsHomeAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Also sets emptyImageResId as a side effect. showContentOrEmpty depends on it, so this
        // must run before any empty state is shown.
        int layoutResId;
        // Kindergarten accounts get the youer layout and img_empty; all other accounts get the
        // xiaoxue layout and icon_state_empty.
        if (AccountCache.isKindergarten(mAppContext)) {
            emptyImageResId = R.drawable.img_empty;
            layoutResId = R.layout.layout_common_toolbar_refresh_recyclerview_youer;
        } else {
            emptyImageResId = R.drawable.icon_state_empty;
            layoutResId = R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
        }
        return layoutResId;
    }

    public ActivitiesHomePresenter buildPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        regionId = AccountCache.getUserId(mAppContext);
        return new ActivitiesHomePresenter(this, mAppContext, schoolId, regionId, "0");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //标题设置
        headTitle.setText(getString(R.string.news_news));
        headRight.setText(getString(R.string.common_btn_text_publish));
        headRight.setVisibility(View.VISIBLE);
        //发表按钮控制
        if (AppConfig.isAppClientParent(mAppContext)) {
            // Parent clients get no publish button, so they cannot open NewsPublishAct from this
            // screen; other clients keep it visible.
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }

        // getPresenter() must already return the presenter from injectDependencies here, since its
        // list backs the adapter.
        adapter = new NewsAdapter(mAppContext, ((ActivitiesHomePresenter) getPresenter()).getDataList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        // The listeners are registered before the automatic refresh below, so a refresh started
        // there reaches this activity.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(NewsHomeAct.this, NewsPublishAct.class);
                    // 35: 发表新闻
                    startActivityForResult(intent, 35);
                }
            }
        });

        adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Activitis journalism, int position) {
                currentPosition = position;
                // The item is taken from the presenter's list at the clicked position, not from
                // the callback argument.
                Activitis clicked = ((ActivitiesHomePresenter) getPresenter()).getDataList().get(position);
                Intent intent = new Intent(NewsHomeAct.this, NewsDetailAct.class);
                // The entry goes out under the key "journalism", the same key onActivityResult
                // reads from the returned intent.
                intent.putExtra("journalism", clicked);
                startActivityForResult(intent, requestCodeDetail);
            }
        });
    }

    @Override
    public void hideRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // Rebinds all rows; the adapter reads the presenter's list, so this shows whatever the
        // last load left in it.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 35 and requestCodeDetail match no case and are ignored.
        switch (requestCode) {
            case 35:
                // Only RESULT_OK from the publish screen reloads; a discarded draft returns
                // RESULT_CANCELED and leaves the list as it is.
                if (resultCode == RESULT_OK) {
                    ((ActivitiesHomePresenter) getPresenter()).loadData(true);
                }
                break;
            // The detail result is applied at currentPosition. That index has to still point at
            // the same entry, so the list must not have been reloaded in between.
            case requestCodeDetail:
                // With RESULT_OK but no intent data the list stays unchanged; otherwise the
                // returned entry replaces the one at currentPosition, for example position 3 in a
                // list of 10 is swapped and the size stays 10.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Activitis return_journalism = (Activitis) data.getSerializableExtra("journalism");
                        ((ActivitiesHomePresenter) getPresenter()).getDataList().set(currentPosition, return_journalism);
                        adapter.notifyDataSetChanged();
                    }
                } else if (resultCode == 36) {
                    // 36: 新闻已删除
                    ((ActivitiesHomePresenter) getPresenter()).getDataList().remove(currentPosition);
                    // Result code 36 from the detail screen removes the entry instead, so a list
                    // of 10 drops to 9 and every later row moves up one position.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Unlike onRefresh, load-more does not check the network before asking the presenter.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ((ActivitiesHomePresenter) getPresenter()).loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline: the refresh indicator is stopped and an error view is shown. Its retry button
        // starts the refresh again, so it comes back through this method.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the layout passed to onRefresh, so a retry goes back through
                    // autoRefreshUI like the first load.
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ActivitiesHomePresenter) getPresenter()).loadData(true);
        }
    }

    @Override
    public void showContentOrEmpty() {
        // For example, with 0 items it shows the empty view using emptyImageResId and the
        // empty_no_message text; with 1 or more it shows the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(emptyImageResId, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the layout as having no more data, which ends the current load-more in
        // SmartRefreshLayout.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
