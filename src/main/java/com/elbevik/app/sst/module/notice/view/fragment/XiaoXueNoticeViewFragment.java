/*
 * Shows one tab of a notice's recipient list: a grid of employees whose hint text and invite
 * button depend on the notice status (read, unread, not installed). newInstance packs the notice
 * id, group id, sign requirement and status into the arguments, and processLogic unpacks them. The
 * refresh and load-more handlers ask NoticePresenter for data. The presenter owns the employee
 * list that the grid adapter reads, and its callbacks (onNoticeCountLoaded, onLoadFinished,
 * onDataEmpty, onDataNoMore) each stop the refresh spinner. The invite button either opens a share
 * dialog or asks the presenter to send a reminder, depending on the status.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import com.elbevik.app.sst.common.helper.AccountCache;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.module.account.view.adapter.EmployeeAdapter;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.module.notice.presenter.NoticeContract3;
import com.elbevik.app.sst.module.notice.presenter.NoticePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh and load-more listener; initView registers it on mRefreshLayout
 * before it starts the first automatic refresh.
 */
public class XiaoXueNoticeViewFragment extends BaseFragment implements NoticeContract3.View2, OnRefreshListener,
        OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_notice_viewer)
    View lyNoticeViewer;
    @BindView(R.id.gv_data_list)
    CustomGridView gvItems;
    @BindView(R.id.tv_notice_viewer)
    TextView tvViewer;
    @BindView(R.id.tv_notice_onekeyinvite)
    TextView tvOnekyInvite;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;


    /**
     * Read from the arguments bundle in processLogic and passed unchanged to every loadNotices and
     * sendInviteReminder call.
     */
    private String groupId;
    private String noticeId;
    /**
     * A value of 1 or 2 means the notice must be signed (see isMustSign); any other value, such as
     * 0, means viewing is enough.
     */
    private int userMustSign;
    /**
     * A reused buffer of the employees' user codes, refilled on each invite tap.
     */
    private List<String> userCodes;
    /**
     * Created once by refreshAdapter over the presenter's employee list.
     */
    private EmployeeAdapter employeeAdapter;
    private NoticeStatusEnum noticeStatus;
    /**
     * Loaded from AccountCache when the presenter is created; showShareDialog puts its true name
     * into the share title.
     */
    private Account account;

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_tab_notice_viewer;
    }

    /**
     * The status is stored by its int value because a Bundle holds no enum; processLogic turns the
     * value back into the enum with NoticeStatusEnum.getEnum.
     */
    public static XiaoXueNoticeViewFragment newInstance(String noticeId, String groupId, int userMustSign, NoticeStatusEnum noticeStatus) {
        XiaoXueNoticeViewFragment fragment = new XiaoXueNoticeViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", noticeId);
        bundle.putString("groupId", groupId);
        bundle.putInt("userMustSign", userMustSign);
        bundle.putInt("noticeStatus", noticeStatus.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Starts a refresh right away, so the first load comes through onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
        initData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and the progress layout shows a no-network error
        // whose retry button starts another automatic refresh on the same layout. When online, the
        // presenter is asked to load with 1 as the second argument, where onLoadMore passes 0.
        // That argument is the only difference between the two handlers.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((NoticePresenter) getPresenter()).loadNotices(noticeStatus, 1, groupId, noticeId);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Same as onRefresh, except that the presenter is called with 0 instead of 1.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((NoticePresenter) getPresenter()).loadNotices(noticeStatus, 0, groupId, noticeId);
        }
    }


    @OnClick(R.id.tv_notice_onekeyinvite)
    public void onekeyInvite(View view) {
        // With no employees loaded there is nobody to invite, so only a hint toast is shown.
        if (((NoticePresenter) getPresenter()).getEmployees().size() <= 0) {
            showToast(R.drawable.bg_prompt_tip, context.getString(R.string.notice_class_no_people));
        } else {
            try {
                // The list is created lazily and cleared rather than replaced, so after the loop
                // it holds exactly the current employees' codes.
                if (userCodes == null) {
                    userCodes = new ArrayList<String>();
                } else {
                    userCodes.clear();
                }
                for (Employee employee : ((NoticePresenter) getPresenter()).getEmployees()) {
                    userCodes.add(employee.getUserCode());
                }
                // Not-installed users are reached through a share dialog. For other statuses a
                // reminder for the whole notice is sent, and only when at least one code was
                // collected.
                if (noticeStatus != null && noticeStatus == NoticeStatusEnum.UNINTALL) {
                    showShareDialog();
                } else if (userCodes.size() > 0) {
                    ((NoticePresenter) getPresenter()).sendInviteReminder(noticeId, true);
                }
            } catch (Exception e) {
                Log.e("XiaoXueNoticeView", "onekey invite failed", e);
                // getMessage can return null, for example for a bare NullPointerException, so
                // toString is shown instead to keep the toast from being empty.
                showToast(R.drawable.bg_prompt_tip, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
    }


    public NoticePresenter createPresenter() {
        // Sets account as a side effect; showShareDialog reads account, so this must run before
        // it.
        account = AccountCache.loadAccount(context);
        return new NoticePresenter(this, context, account);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Every getPresenter call in this class is cast to NoticePresenter, which holds only
        // because this method returns one.
        return createPresenter();
    }

    @Override
    public boolean isViewAttached() {
        // Counts as attached only while the fragment is added to an activity.
        return isAdded();
    }


    @Override
    public void processLogic() {
        // Reads back the keys that newInstance wrote.
        noticeId = this.getArguments().getString("noticeId");
        groupId = this.getArguments().getString("groupId");
        userMustSign = this.getArguments().getInt("userMustSign");
        noticeStatus = NoticeStatusEnum.getEnum(this.getArguments().getInt("noticeStatus"));
        // The invite button starts hidden; updateTipText shows it only for tabs that offer it and
        // only when the count is not zero.
        tvOnekyInvite.setVisibility(View.GONE);
        // The adapter is created before updateTipText so that the status switch can set select
        // mode on it.
        refreshAdapter();
        updateTipText(noticeStatus, 0);
        lyNoticeViewer.setFocusable(true);
        lyNoticeViewer.setFocusableInTouchMode(true);
        lyNoticeViewer.requestFocus();
    }


    @Override
    public void onNoticeCountLoaded(int totalCount) {
        // Stops the spinner, rewrites the hint with the new total, redraws the grid, and then
        // switches between the content view and the empty view.
        AppUtil.onRefreshComplete(mRefreshLayout);
        updateTipText(noticeStatus, totalCount);
        refreshAdapter();
        updateEmptyState();
    }

    @Override
    public void onLoadFinished() {
        // Unlike onNoticeCountLoaded, this leaves the hint and the adapter as they are.
        AppUtil.onRefreshComplete(mRefreshLayout);
        updateEmptyState();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        AppUtil.onRefreshComplete(mRefreshLayout);
        // Tells the refresh layout that no more data exists, so it stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void refreshAdapter() {
        // Later calls pass no new list; they only notify the adapter that was built on the
        // presenter's list the first time.
        if (employeeAdapter == null) {
            employeeAdapter = new EmployeeAdapter(context, ((NoticePresenter) getPresenter()).getEmployees(), false);
            gvItems.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // Must run after refreshAdapter, because employeeAdapter is dereferenced without a null
        // check.
        if (employeeAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }


    /**
     * Select mode is reset first, so only the not-installed case leaves it switched on.
     */
    private synchronized void updateTipText(NoticeStatusEnum noticeStatus, int totalCount) {
        if (employeeAdapter != null) {
            employeeAdapter.setSelectMode(false);
        }
        // Stays empty for statuses that have no case, which clears the hint.
        String msg = "";
        switch (noticeStatus) {
            case READ:
                // Example: userMustSign 2 with totalCount 5 gives the signed-count tip showing 5;
                // userMustSign 0 gives the viewed-count tip. This case leaves the invite button as
                // it is.
                if (isMustSign())
                    msg = context.getString(R.string.notice_signed_num_tip, totalCount);
                else
                    msg = context.getString(R.string.notice_viewed_num_tip, totalCount);
                break;
            case UNREAD:
                if (isMustSign()) {
                    msg = context.getString(R.string.notice_unsign_num_tip, totalCount);
                    // The remind button appears only when someone is still unsigned: a count of 3
                    // shows it, a count of 0 hides it.
                    tvOnekyInvite.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
                    tvOnekyInvite.setText(context.getString(R.string.notice_onkey_remind));
                } else {
                    msg = context.getString(R.string.notice_unview_num_tip, totalCount);
                    tvOnekyInvite.setVisibility(View.GONE);
                }
                break;
            // Not-installed employees become selectable, and the button is relabelled to invite;
            // it shows only when the count is above 0.
            case UNINTALL:
                msg = context.getString(R.string.notice_uninstall_num_tip, totalCount);
                if (employeeAdapter != null) {
                    employeeAdapter.setSelectMode(true);
                }
                tvOnekyInvite.setText(context.getString(R.string.notice_onkey_invite));
                tvOnekyInvite.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
                break;
        }
        tvViewer.setText(msg);
    }

    private void showShareDialog() {
        // The share content is a fixed link, a title built from the account's true name and the
        // app name, and the share_content string.
        UmShareBean shareBean = new UmShareBean();
        shareBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        shareBean.setTitle(getString(R.string.share_title,
                account.getTrueName(),
                getResources().getString(R.string.app_name)));
        shareBean.setText(getString(R.string.share_content));
        AppDialogUtil.showSharePop(activity, false, false, shareBean, false, false, true);
    }

    private boolean isMustSign() {
        // Both 1 and 2 count as must-sign: for example, 2 gives true and 0 gives false.
        return userMustSign == 1 || userMustSign == 2;
    }
}
