/*
 * Lists comment and praise messages in a pull-to-refresh list backed by GrowPathPresenter. When
 * the presenter is created, injectDependencies copies the account fields from AccountCache, and
 * every load passes them to onListLoaded, with true for a refresh and false for load-more.
 * initView wires both listeners and triggers an auto refresh for the first load. The presenter
 * answers through refreshAdapter, refreshComplete, showListFail and onDataNoMore. Tapping a row
 * opens a web page or a trend detail, and tapping a head opens that user's home.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.R2;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.presenter.GrowPathPresenter;
import com.elbevik.app.sst.trends.presenter.TrendsContract2;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.activity.XiaoXueMessageAct;
import com.elbevik.app.sst.trends.view.adapter.GrowPathCommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Des：评论赞
 */

public class XiaoXueCommentPraiseFragment extends BaseFragment<GrowPathPresenter> implements TrendsContract2.TrendsView, OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    @BindView(R2.id.progressLayout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.rv_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R2.id.smartrefreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @Autowired
    MainService mMainService;

    /**
     * Built on the first refreshAdapter call around the presenter's message list, then only
     * notified on later calls.
     */
    private GrowPathCommentAdapter adapter;
    /**
     * These account values are read once, in injectDependencies, and this fragment never re-reads
     * them.
     */
    private String schoolCode;
    private String userCode;
    private String schoolType;
    private int userAccountType;
    private String familyStudentUserId;

    /**
     * The bundle is empty; setting it still gives getArguments a non-null value.
     */
    public static XiaoXueCommentPraiseFragment getInstance() {
        XiaoXueCommentPraiseFragment fragment = new XiaoXueCommentPraiseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View rootView) {
        // Injection must come first so mMainService is set before the click handlers use it.
        RouterInjector.inject(this);
        super.initView(rootView);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Starts the refresh animation, whose listener set just above runs onRefresh for the first
        // load.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            // The retry button re-triggers auto refresh, which calls this method again.
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        // true asks the presenter to reload from the start; onLoadMore passes false to append.
        getPresenter().onListLoaded(true, schoolCode, userCode, schoolType, userAccountType, familyStudentUserId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Unlike a refresh, the retry here starts a full refresh rather than another load-more.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            });
            return;
        }
        getPresenter().onListLoaded(false, schoolCode, userCode, schoolType, userAccountType, familyStudentUserId);
    }

    @Override
    public void showListStart() {

    }

    @Override
    public void refreshComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        // The adapter reads the presenter's list directly, so a later notifyDataSetChanged is
        // enough to show changes.
        if (adapter == null) {
            adapter = new GrowPathCommentAdapter(mAppContext, getPresenter().getGrowPathMessages());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);

            adapter.setClickListener(new GrowPathCommentAdapter.CommentItemListener() {
                @Override
                public void onItemClick(int position, GrowPathMessage item) {
                    // A row with whereFrom 1 and clickType 1 opens its URL as an activity-detail
                    // page; a row with whereFrom 0 opens the trend detail; any other combination
                    // does nothing.
                    if (item != null && item.getWhereFrom() == 1 && item.getClickType() == 1) {
                        //跳转h5页面
                        if (mMainService != null) {
                            mMainService.openMainPage(mActivity,item.getUrl(),getString(R.string.activity_detail));
                        }
                    }else if(item.getWhereFrom() == 0){
                        // A null target object means the trend is gone, so a toast replaces
                        // navigation.
                        if (item.getTargetObject() == null) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_deleted));
                        }else {
                            TrendsDetailAct.start(mActivity, item.getTargetObject().getId());
                        }
                    }
                }

                @Override
                public void onClickHead(GrowPathMessage item) {
                    // The publisher value is passed as the user code for the home screen.
                    UserHomeAct.start(mActivity, item.getPublisher(), 0, "");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        showOrHideEmptyLayout();
    }

    @Override
    public void showListFail() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showOrHideEmptyLayout() {
        // The flag is true when at least one message exists, so the first branch below handles the
        // non-empty list.
        boolean isEmpty = getPresenter().getGrowPathMessages().size() > 0 ? true : false;

        if (isEmpty) {
            mProgressLayout.showContent();
            // Each time content is shown, code 53 with true is posted on RxBus for other
            // subscribers.
            RxBus.getInstance().postWithCode(53, true);
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    /**
     * The cast requires the host activity to be XiaoXueMessageAct; any other host fails here.
     */
    @Override
    public void setRightBtn() {
        ((XiaoXueMessageAct) getActivity()).updateHeadRightVisibility();
    }

    @Override
    public boolean isFragmentAdd() {
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        // The base handling runs first, then the footer is marked as having no more data.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public GrowPathPresenter injectDependencies() {
        // These values are captured when the presenter is created and reused by every later load.
        this.schoolCode = AccountCache.getSchoolCode(mAppContext);
        this.userCode = AccountCache.getUserId(mAppContext);
        this.schoolType = AccountCache.getSchoolType(mAppContext);
        this.userAccountType = AccountCache.getUserAccountType(mAppContext);
        this.familyStudentUserId = AccountCache.getFamilyStudentUserId(mAppContext);
        return new GrowPathPresenter(this, mAppContext);
    }

    /**
     * Returns false when the presenter's list is null or empty, and true as soon as it holds one
     * message.
     */
    public boolean hasListData() {
        return getPresenter().getGrowPathMessages() != null ? getPresenter().getGrowPathMessages().size() > 0 : false;
    }
}
