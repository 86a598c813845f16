/*
 * Lists growth-path activity messages for the cached school account in a pull-to-refresh list
 * backed by GrowPathListPresenter. injectDependencies copies the school code, user id, school
 * type, account type and family student id from AccountCache. Every loadList call passes them,
 * with true for a refresh or false for the next page. initView wires the refresh listeners and
 * starts an auto refresh at once. Tapping a message with click type 1 and a URL opens it as a web
 * page, marks it read locally and reports the read state through the presenter. showUpdateSuccess
 * then opens the message-activity module.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.presenter.GrowPathListContract;
import com.elbevik.app.sst.trends.presenter.GrowPathListPresenter;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.adapter.GrowPathActiveAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXueActiveFragment extends BaseFragment<GrowPathListPresenter> implements
        GrowPathListContract.View2, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private GrowPathActiveAdapter adapter;

    /**
     * Copied once in injectDependencies and sent unchanged with every load and read-state update.
     */
    private String schoolCode, userCode, schoolType, familyStudentUserId;
    private int userAccountType;
    @Autowired
    MainService mMainService;

    /**
     * The arguments bundle stays empty; all inputs come from AccountCache.
     */
    public static XiaoXueActiveFragment getInstance() {
        Bundle bundle = new Bundle();
        XiaoXueActiveFragment fragment = new XiaoXueActiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View view) {
        RouterInjector.inject(this);
        super.initView(view);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Starts the first load right away, with no permission step before it.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout mRefreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadList(true, schoolCode, userCode, schoolType,
                userAccountType, familyStudentUserId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // Uses the field rather than the parameter; unlike ContentFragment, an offline
            // load-more here also replaces the list with the error page.
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadList(false, schoolCode, userCode, schoolType,
                userAccountType, familyStudentUserId);
    }

    @Override
    public void refreshComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        if (adapter == null) {
            // The adapter is built over the presenter's message list, and the presenter's count
            // also drives the empty-state check.
            adapter = new GrowPathActiveAdapter(mAppContext, getPresenter().getMessages());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setClickListener(new GrowPathActiveAdapter.ActiveItemListener() {
                @Override
                public void onClickHead(GrowPathMessage message) {
                    UserHomeAct.start(mActivity, message.getPublisher(), 0, "");
                }

                @Override
                public void onItemClick(int pos, GrowPathMessage message) {
                    // Taps on messages without click type 1 or with an empty URL are ignored.
                    if (isOpenWebView(message)) {
                        if (mMainService != null) {
                            mMainService.openMainPage(mActivity, message.getUrl(), "活动详情");
                        }
                        // Marks the row read with "1" and redraws it before updateContent is
                        // called, then sends that same state string.
                        message.setReadState("1");
                        adapter.notifyItemChanged(pos);
                        getPresenter().updateContent(schoolCode, userCode,
                                message.getMessageId(), message.getReadState());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        showOrHideEmptyLayout();
    }

    @Override
    public void showListStart() {

    }

    @Override
    public void showListFail() {
        // A failed load only stops the animations; the current list and layout are left as they
        // are.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showUpdateSuccess() {
        if (mMainService != null) {
            mMainService.startMainModules(mAppContext, ContentType.MESSAGE_ACTIVITY);
        }
    }

    @Override
    public void showOrHideEmptyLayout() {
        boolean hasData = getPresenter().getMessages().size() > 0;
        if (hasData) {
            // Posts event code 54 with true on RxBus each time the list is shown with data.
            RxBus.getInstance().postWithCode(54, true);
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public boolean isFragmentAdd() {
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Switches the footer to its no-more-data state.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public GrowPathListPresenter injectDependencies() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        schoolType = AccountCache.getSchoolType(mAppContext);
        userAccountType = AccountCache.getUserAccountType(mAppContext);
        familyStudentUserId = AccountCache.getFamilyStudentUserId(mAppContext);

        return new GrowPathListPresenter(this, mAppContext);
    }

    /**
     * True only for click type 1 with a non-empty URL, the case that opens a web page.
     */
    private boolean isOpenWebView(GrowPathMessage message) {
        return (message.getClickType() == 1 && !TextUtils.isEmpty(message.getUrl()));
    }
}
