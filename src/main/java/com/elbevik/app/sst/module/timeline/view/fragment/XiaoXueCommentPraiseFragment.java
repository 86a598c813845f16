/*
 * Shows the comment-and-praise message list with pull-to-refresh and load-more, drawing whatever
 * list the CommentPraisePresenter holds. createPresenter builds the presenter and also reads user,
 * school, class, page number and filter key from AccountCache. Those values then go unchanged into
 * each loadMessages call. The MessageView callbacks redraw from the presenter's list, and
 * updateEmptyState switches between content and the empty page and sets the host activity's clear
 * button. A tapped message opens either a web page or a trend detail page, depending on its source
 * and click type.
 */
package com.elbevik.app.sst.module.timeline.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.timeline.presenter.CommentPraiseContract;
import com.elbevik.app.sst.module.timeline.presenter.CommentPraisePresenter;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.module.timeline.view.adapter.CommentPraiseAdapter;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Description: 成长消息
 */
public class XiaoXueCommentPraiseFragment extends BaseFragment implements CommentPraiseContract.MessageView,
        OnLoadMoreListener, OnRefreshListener {

    /**
     * Filled by XiaoXueCommentPraiseFragment_ViewBinding; this layout produces both the refresh
     * and the load-more gestures handled below.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Stays null until the first showList call, so clearAndReload may only run after the list has
     * been shown once.
     */
    private CommentPraiseAdapter adapter;
    /**
     * The five query values below are set only in createPresenter and are sent unchanged with
     * every load request.
     */
    private String userId;
    private String schoolId;
    private String classId;
    private int pageNo;
    private String filterKey;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Creating the presenter here also fills the query fields, so they are set before any
        // refresh can run.
        return createPresenter();
    }

    /**
     * The argument bundle stays empty; this fragment reads no arguments.
     */
    public static XiaoXueCommentPraiseFragment newInstance() {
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
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Starts a refresh once the view exists, so the first page loads without a user gesture;
        // the retry button reuses the same call.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The listeners are attached after binding, because before binding the layout field is
        // null.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 清空
     */
    public void clearAndReload() {
        ((CommentPraisePresenter) getPresenter()).getDataList().clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner stops first and an error page with a retry button appears;
        // retry starts a new refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((CommentPraisePresenter) getPresenter()).loadMessages(true, userId, schoolId, classId, pageNo, filterKey);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            // Uses the bound field rather than the parameter; both refer to the layout registered
            // in initEvent.
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            ((CommentPraisePresenter) getPresenter()).loadMessages(false, userId, schoolId, classId, pageNo, filterKey);
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showList() {
        // The first call creates the adapter over the presenter's list with a vertical layout
        // manager; later calls only notify that adapter.
        if (adapter == null) {
            adapter = new CommentPraiseAdapter(mActivity, ((CommentPraisePresenter) getPresenter()).getDataList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new CommentPraiseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, GrowPathMessage message) {
                    // whereFrom 1 with clickType 1 opens the URL in a web page; whereFrom 0 opens
                    // the trend detail page. Any other combination does nothing.
                    if (message != null && message.getWhereFrom() == 1
                            && message.getClickType() == 1) {
                        CommonAdWebViewAct.start(mActivity, message.getUrl(),
                                getString(R.string.news_activity_detail));
                    } else if (message.getWhereFrom() == 0) {
                        // With no target object the trend is shown as deleted through a toast,
                        // instead of opening a detail page with no id.
                        if (message.getTargetObject() == null) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_deleted));
                        } else {
                            XiaoXueTrendsDetailAct.start(mActivity, message.getTargetObject().getId());
                        }
                    }
                }

                @Override
                public void onAvatarClick(GrowPathMessage message) {
                    // Opens the publisher's home page, with 0 and "" passed as they stand.
                    UserHomeAct.openUserHome(mActivity, message.getPublisher(), 0, "");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Left empty because updateEmptyState already shows the empty page when the list has no items.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public void finishRefreshLoad() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateEmptyState() {
        // For example, 0 items shows the empty page and hides the clear button, while 2 items
        // shows the list and the button.
        boolean has = ((CommentPraisePresenter) getPresenter()).getDataList().size() > 0;
        if (has) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }

        // The host must be a XiaoXueMessageAct, or the cast throws; the button is skipped while
        // detached or while the host is finishing.
        XiaoXueMessageAct activity = (XiaoXueMessageAct) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setClearButtonVisible(has);
        }
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }


    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the end of the pages so the layout stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public CommentPraisePresenter createPresenter() {
        userId = AccountCache.getUserId(mActivity);
        schoolId = AccountCache.getSchoolCode(mActivity);
        classId = AccountCache.getClassCode(mActivity);
        pageNo = AccountCache.getPageNo(mActivity);
        filterKey = AccountCache.getFilterKey(mActivity);

        return new CommentPraisePresenter(this, mActivity);
    }

    /**
     * 是否还有数据
     */
    public boolean hasData() {
        // A null list counts as no data and returns false, where calling size would throw.
        return ((CommentPraisePresenter) getPresenter()).getDataList() != null
                ? ((CommentPraisePresenter) getPresenter()).getDataList().size() > 0 : false;
    }

}
