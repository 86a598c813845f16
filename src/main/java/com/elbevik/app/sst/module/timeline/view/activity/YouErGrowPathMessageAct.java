/*
 * Shows the growth-message list with pull to refresh and paging through GrowPathMessagePresenter,
 * plus a clear-all action. createPresenter runs from injectDependencies and fills the account
 * fields that every loadMessages and clearMessages call passes along. The presenter holds the list
 * that the adapter displays. onRefresh passes true and onLoadMore passes false, and the view
 * callbacks onDataLoaded, showList, showContentOrEmpty and onDataNoMore update the screen. The
 * clear button appears only for roleType 0 once messages exist. Its confirmation dialog calls
 * clearMessages, and a successful clear empties the list and closes the screen.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathMessageContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathMessagePresenter;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.trends.model.GrowPathMessageTarget;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.youer.timeline.view.adapter.YouErGrowPathMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @ 功能描述: 成长消息
 */

public class YouErGrowPathMessageAct extends BaseAppMVPActivity implements GrowPathMessageContract.GrowPathMessageView,
        OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * These fields are set once in createPresenter and reused unchanged for every load and clear
     * request.
     */
    private int roleType;
    private String accountId;
    private String schoolId;
    private String classId;
    private String userId;
    /**
     * Created on the first showList call, so the methods that read it need that call to have
     * happened first.
     */
    private YouErGrowPathMessageAdapter adapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.time_line_message_title));
        btnHeadRight.setText(getString(R.string.setting_clear));
        // Starts the first load through the refresh layout, not by calling the presenter directly.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * These clicks arrive through debounced listeners, and FastClickUtils drops rapid repeats on
     * top of that.
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    showClearConfirmDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * true is passed on refresh and false on load more, with the same account values each time.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            // onDataLoaded is reused here to stop the refresh indicator before the error view
            // replaces the list.
            onDataLoaded();
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((GrowPathMessagePresenter) getPresenter()).loadMessages(true, classId, schoolId, userId, roleType, accountId);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Mirrors the offline handling in onRefresh. Its retry also calls autoRefreshUI on the
        // same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            onDataLoaded();
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((GrowPathMessagePresenter) getPresenter()).loadMessages(false, classId, schoolId, userId, roleType, accountId);
    }

    /**
     * The clear button is shown only for roleType 0 with a non-empty list. Nothing in this class
     * hides it again, so once shown it stays visible.
     */
    @Override
    public void onDataLoaded() {
        AppUtil.onRefreshComplete(mRefreshLayout);
        if (roleType == 0 && ((GrowPathMessagePresenter) getPresenter()).getDataList().size() > 0) {
            btnHeadRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showList() {
        // The first call builds the adapter, layout manager, divider and click handlers exactly
        // once. Later calls only redraw the adapter.
        if (adapter == null) {
            adapter = new YouErGrowPathMessageAdapter(this, ((GrowPathMessagePresenter) getPresenter()).getDataList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            adapter.setOnItemClickListener(new YouErGrowPathMessageAdapter.OnItemClickListener() {
                @Override
                public void onUserHeadClick(GrowPathMessage gpm, int position) {
                    // Null messages and quick repeat taps are ignored. The unread count for the
                    // comment and praise category is synced before the publisher's home page
                    // opens.
                    if (FastClickUtils.isFastClick() || gpm == null) return;
                    //消失未读消息
                    AppUtil.syncModuleUnreadMessage(mAppContext, CategoryEnum.MESSAGE_COMMENT_PRAISE);
                    UserHomeAct.start(YouErGrowPathMessageAct.this, gpm.getPublisher(), 0, "");
                }

                @Override
                public void onItemClick(GrowPathMessage gpm, int position) {
                    // Messages with whereFrom 1 and clickType 1 open their URL in a web view.
                    // Messages with whereFrom 0 open the detail of their target, or show a toast
                    // if the target is null. Any other combination, such as whereFrom 1 with
                    // clickType 0, does nothing.
                    if (gpm != null) {
                        if (gpm.getWhereFrom() == 1 && gpm.getClickType() == 1) {
                            CommonAdWebViewAct.start(YouErGrowPathMessageAct.this, gpm.getUrl(), getString(R.string.news_activity_detail));
                            return;
                        } else if (gpm.getWhereFrom() == 0) {
                            GrowPathMessageTarget target = gpm.getTargetObject();
                            if (gpm.getTargetObject() == null) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_deleted));
                                return;
                            } else {
                                TrendsDetailAct.start(YouErGrowPathMessageAct.this, target.getId());
                            }
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingIfEmpty() {
        // The loading view is shown only when the list has no rows, so a reload over existing rows
        // keeps them on screen.
        if (adapter.getItemCount() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void onDeleteFailure(int code) {
        // Only two codes are handled. Code 41 stops the refresh indicator, code 134 shows a
        // failure toast, and any other code does nothing.
        if (code == 41) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        } else if (code == 134) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    /**
     * The list is cleared and redrawn before finish, so the empty state is visible while the
     * screen closes.
     */
    @Override
    public void onDeleteSuccess() {
        ((GrowPathMessagePresenter) getPresenter()).getDataList().clear();
        adapter.notifyDataSetChanged();
        showToast(getString(R.string.del_data_success), true);
        finish();
    }

    @Override
    public void showContentOrEmpty() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Puts the load-more footer into its no-more-data state, so further pulls up request no
        // more pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public GrowPathMessagePresenter createPresenter() {
        schoolId = AccountCache.getUserId(mAppContext);
        classId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        accountId = AccountCache.getUserId(mAppContext);
        return new GrowPathMessagePresenter(this, mAppContext);
    }

    /**
     * Builds the header, content and footer views and then shows the dialog. Confirm sends
     * clearMessages with classId and schoolId before dismissing, Cancel only dismisses, and clicks
     * on other ids are ignored.
     */
    private void showClearConfirmDialog() {
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.common_sure_clean), false);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                fragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                ((GrowPathMessagePresenter) getPresenter()).clearMessages(classId, schoolId);
                                fragmentDialog.dismiss();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }
}
