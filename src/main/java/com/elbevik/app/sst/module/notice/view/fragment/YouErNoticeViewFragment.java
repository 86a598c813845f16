/*
 * Shows who has or has not viewed, signed or installed for one notice, as a paged grid of
 * employees under a count line. newInstance packs the notice id, group id, sign mode and status
 * into the arguments, and processLogic unpacks them when the fragment loads. processLogic also
 * sets the header and creates the grid adapter over the presenter's employee list. Pull-to-refresh
 * and load-more ask NoticePresenter for viewers, and the presenter answers through the View2
 * callbacks. Those callbacks stop the spinner, rewrite the count line, refresh the grid and choose
 * between the content and the empty page. Depending on the status, the invite button either opens
 * a share dialog or asks the presenter to send a reminder.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import com.elbevik.app.sst.common.helper.AccountCache;

import android.os.Bundle;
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
import com.elbevik.app.library.support.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告-查看情况
 */
public class YouErNoticeViewFragment extends BaseFragment implements NoticeContract3.View2, OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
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
     * Identify the notice and group whose viewers are loaded, and noticeId is also sent by remind.
     * Both are read from the arguments in processLogic, so they are null before it runs.
     */
    private String noticeId;
    private String groupId;
    /**
     * Sign mode from the arguments. isSignRequired treats 1 and 2 as signing required and any
     * other value as plain viewing.
     */
    private int userMustSign;
    /**
     * Which viewer group this tab lists. It picks the count text and what the invite button does,
     * and processLogic restores it from its int value.
     */
    private NoticeStatusEnum noticeStatus;

    /**
     * Logged-in account, loaded in createPresenter. showShareDialog uses its true name.
     */
    private Account account;
    /**
     * Created once in refreshAdapter over the presenter's employee list. It is null until
     * processLogic runs, which is why showViewerStats checks it.
     */
    private EmployeeAdapter adapter;
    /**
     * Reused across invite taps: each tap clears it and refills it with the current employees'
     * user codes.
     */
    private List<String> userCodes;

    /**
     * 建议使用静态工厂方法来构造对象
     */
    public static YouErNoticeViewFragment newInstance(String noticeId, String groupId, int userMustSign, NoticeStatusEnum noticeStatus) {
        // The status is stored as its int value, and processLogic turns it back into the enum with
        // NoticeStatusEnum.getEnum. A null status would throw here in getValue.
        YouErNoticeViewFragment fragment = new YouErNoticeViewFragment();
        Bundle args = new Bundle();
        args.putString("noticeId", noticeId);
        args.putString("groupId", groupId);
        args.putInt("userMustSign", userMustSign);
        args.putInt("noticeStatus", noticeStatus.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_tab_notice_viewer;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both listeners point at this fragment, so a pull calls onRefresh and a scroll past the
        // end calls onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        AppUtil.autoRefreshUI(mRefreshLayout);
        initData();
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter also caches the account that sharing needs later.
        return createPresenter();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped so it does not hang, and a no-network page is shown
        // whose retry button restarts the refresh on the same layout. When online, the presenter
        // is asked for viewers with 1 as the second argument, while onLoadMore passes 0 instead.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((NoticePresenter) getPresenter()).loadNoticeViewers(noticeStatus, 1, groupId, noticeId);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Offline handling is the same as in onRefresh. Online, the presenter call differs from
        // onRefresh only by passing 0 instead of 1.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            ((NoticePresenter) getPresenter()).loadNoticeViewers(noticeStatus, 0, groupId, noticeId);
        }
    }

    @OnClick(R.id.tv_notice_onekeyinvite)
    public void onekeyInvite(View view) {
        // With nobody listed yet, a tip is shown instead of an invite.
        if (((NoticePresenter) getPresenter()).getEmployees().size() <= 0)
            showToast(R.drawable.bg_prompt_tip, mActivity.getString(R.string.notice_class_no_people));
        else {
            try {
                // userCodes is rebuilt from the current employees, so a repeated tap starts from
                // an empty list.
                if (userCodes == null)
                    userCodes = new ArrayList<>();
                else {
                    userCodes.clear();
                }

                for (Employee e : ((NoticePresenter) getPresenter()).getEmployees()) {
                    userCodes.add(e.getUserCode());
                }

                // For the not-installed group the invite is a share dialog. For other statuses the
                // presenter sends a reminder for this notice, but only when at least one user code
                // was collected.
                if (noticeStatus != null && noticeStatus == NoticeStatusEnum.UNINTALL) {
                    showShareDialog();
                } else if (userCodes.size() > 0)
                    ((NoticePresenter) getPresenter()).remind(noticeId, true);
            } catch (Exception e) {

            }
        }
    }

    public NoticePresenter createPresenter() {
        // The account is kept in a field because showShareDialog needs its true name later.
        account = AccountCache.loadAccount(mActivity);
        return new NoticePresenter(this, mActivity, account);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void processLogic() {
        // Until this runs, noticeId, groupId and noticeStatus are null and userMustSign is 0.
        noticeId = getArguments().getString("noticeId");
        groupId = getArguments().getString("groupId");
        userMustSign = getArguments().getInt("userMustSign");
        noticeStatus = NoticeStatusEnum.getEnum(getArguments().getInt("noticeStatus"));

        // The invite button starts hidden, and showViewerStats shows it again only for statuses
        // that use it and a non-zero count. This first call passes a count of 0 and runs before
        // the adapter exists, so setShowInvite is skipped.
        tvOnekyInvite.setVisibility(View.GONE);
        showViewerStats(noticeStatus, 0);
        // The header layout must be focusable in touch mode for requestFocus to give it focus.
        lyNoticeViewer.setFocusable(true);
        lyNoticeViewer.setFocusableInTouchMode(true);
        lyNoticeViewer.requestFocus();

        // The adapter is created now over the presenter's list, so later callbacks only need
        // notifyDataSetChanged.
        refreshAdapter();
    }

    @Override
    public void updateViewerCount(int viewCount) {
        // On a new count, this ends the refresh or load-more, rewrites the header, redraws the
        // grid and then picks the content or empty page from the adapter's count. For example, 5
        // unread viewers with signing required give the unsigned tip with 5 and show the remind
        // button.
        AppUtil.onRefreshComplete(mRefreshLayout);
        showViewerStats(noticeStatus, viewCount);
        refreshAdapter();
        updateEmptyState();
    }

    @Override
    public void onLoadError() {
        // After a failed load, the spinner is stopped and whatever the grid still holds is shown,
        // or the empty page if it holds nothing.
        AppUtil.onRefreshComplete(mRefreshLayout);
        updateEmptyState();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        // The base class handles the empty state, and this method only stops the spinner.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        AppUtil.onRefreshComplete(mRefreshLayout);
        // Marks the list in SmartRefreshLayout as having no more data, so load-more shows its end
        // state.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void refreshAdapter() {
        // The adapter keeps the list reference from the first call. Later calls only notify it, so
        // they show only changes made in that same list.
        if (adapter == null) {
            adapter = new EmployeeAdapter(mActivity, ((NoticePresenter) getPresenter()).getEmployees(), false);
            gvItems.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // Expects refreshAdapter to have run already, since adapter is read without a null check.
        if (adapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    /**
     * noticeStatus must not be null, because a switch on a null enum throws NullPointerException.
     * Invite markers on the grid are cleared first and turned back on only for the not-installed
     * case.
     */
    private synchronized void showViewerStats(NoticeStatusEnum noticeStatus, int viewedCount) {
        if (adapter != null) {
            adapter.setShowInvite(false);
        }

        String content = "";
        switch (noticeStatus) {
            case UNREAD:
                // With signing required, the count means people who have not signed and the button
                // reminds them. The button shows only when the count is not 0, so a count of 0
                // hides it.
                if (isSignRequired()) {
                    content = mActivity.getString(R.string.notice_unsign_num_tip, viewedCount);
                    tvOnekyInvite.setVisibility(View.VISIBLE);
                    tvOnekyInvite.setVisibility(viewedCount != 0 ? View.VISIBLE : View.GONE);
                    tvOnekyInvite.setText(mActivity.getString(R.string.notice_onkey_remind));
                } else {
                    // Plain viewing has no remind action, so the button is hidden.
                    content = mActivity.getString(R.string.notice_unview_num_tip, viewedCount);
                    tvOnekyInvite.setVisibility(View.GONE);
                }
                break;
            // Read and signed counts have no action, so the button keeps its earlier visibility,
            // which processLogic set to GONE.
            case READ:
                if (isSignRequired()) {
                    content = mActivity.getString(R.string.notice_signed_num_tip, viewedCount);
                } else {
                    content = mActivity.getString(R.string.notice_viewed_num_tip, viewedCount);
                }
                break;
            // For the not-installed group, grid items show their invite marker and the button
            // becomes an invite when the count is not 0. For example, a count of 3 shows the
            // button and 0 hides it.
            case UNINTALL:
                content = mActivity.getString(R.string.notice_uninstall_num_tip, viewedCount);
                if (adapter != null) {
                    adapter.setShowInvite(true);
                }
                tvOnekyInvite.setVisibility(viewedCount != 0 ? View.VISIBLE : View.GONE);
                tvOnekyInvite.setText(mActivity.getString(R.string.notice_onkey_invite));
                break;
        }
        // A status the switch does not list leaves the text empty.
        tvViewer.setText(content);
    }

    private boolean isSignRequired() {
        // 1 and 2 both mean signing is required. A value of 0, for example, gives false, and the
        // view-count texts are used.
        return (userMustSign == 1 || userMustSign == 2);
    }

    // 分享
    private void showShareDialog() {
        // Builds a share of a fixed link, titled with the account's true name and the app name.
        // account is set in createPresenter, so the presenter must exist before this runs.
        UmShareBean umShareBean = new UmShareBean();
        umShareBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        umShareBean.setTitle(getString(R.string.share_title, account.getTrueName(),
                getResources().getString(R.string.app_name)));
        umShareBean.setText(getString(R.string.share_content));
        AppDialogUtil.showSharePop(mActivity, false, false, umShareBean, false, false, true);
    }
}
