/*
 * Lists the employees of one notice who are in a given view state (read, unread or not installed),
 * shown in a grid and paged with a SmartRefreshLayout. newInstance packs the notice id, group id,
 * sign flag and state into arguments, which onLoadFailed reads back when initView calls it.
 * Refresh and load-more ask InvitePresenter for employees, and the presenter answers through
 * showTotalCount, onLoadEmpty, onDataEmpty or onDataNoMore, each of which calls finishRefreshLoad.
 * The grid adapter wraps the presenter's own employee list, so each redraw shows whatever the
 * presenter has loaded. The invite button either opens a share dialog or asks the presenter to
 * send a reminder.
 */
package com.elbevik.app.sst.notice.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.constant.NoteViewState;
import com.elbevik.app.sst.notice.presenter.InviteContract;
import com.elbevik.app.sst.notice.presenter.InvitePresenter;
import com.elbevik.app.sst.notice.view.adapter.EmployeeGridAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeViewFragment extends BaseFragment<InvitePresenter> implements InviteContract.View, OnLoadMoreListener, OnRefreshListener {

    @BindView(com.elbevik.app.sst.R.layout.leave_act_leave_detail)
    View lyNoticeViewer;

    @BindView(com.elbevik.app.sst.R.layout.homework_fgmt_maintab_mission_work)
    CustomGridView gvItems;

    @BindView(com.elbevik.app.sst.R.layout.tag_item_favort)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.layout.ucrop_fragment_photobox)
    SmartRefreshLayout mRefreshLayout;

    @BindView(2131493547)
    TextView tvOnekyInvite;

    @BindView(2131493553)
    TextView tvViewer;

    private EmployeeGridAdapter noticeAdapter;

    private String noticeId, groupId;

    /**
     * Rebuilt from the presenter's employees on each invite tap; only its size decides whether a
     * reminder is sent.
     */
    private List<String> userCodes;

    /**
     * Raw sign flag from the arguments; isSignRequired treats both 1 and 2 as a notice that needs
     * signing.
     */
    private int userMustSign;

    private NoteViewState viewStatus;

    /**
     * Set when the presenter is built and used later by shareNotice for the sharer's true name.
     */
    private Account account;

    public static NoticeViewFragment newInstance(String id, String groupId, int userMustSign, NoteViewState viewStatus) {

        NoticeViewFragment fgmt = new NoticeViewFragment();

        Bundle args = new Bundle();
        args.putString("noticeId", id);
        args.putString("groupId", groupId);
        args.putInt("userMustSign", userMustSign);
        // Stores the state as its int value, which onLoadFailed turns back into the enum with
        // NoteViewState.getEnum.
        args.putInt("noticeStatus", viewStatus.getValue());
        fgmt.setArguments(args);

        return fgmt;
    }


    @Override
    public InvitePresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notice_fgmt_tab_notice_viewer;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both listeners are attached before CommonHelper.autoRefreshLayout, so any refresh it
        // starts reaches onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);

        // Reads the arguments and sets up the adapter; onRefresh and onLoadMore pass the fields it
        // fills to the presenter.
        onLoadFailed();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, the refresh is closed at once and an error state is shown; its retry
        // button starts another automatic refresh, which runs this check again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshlayout);
                }
            });
        } else {
            // Refresh and load-more differ only in the second argument: 1 here and 0 in
            // onLoadMore.
            getPresenter().loadEmployees(viewStatus, 1, groupId, noticeId);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshlayout);
                }
            });
        } else {
            getPresenter().loadEmployees(viewStatus, 0, groupId, noticeId);
        }
    }

    @OnClick(2131493547)
    public void onekeyInvite(View view) {
        List<Employee> lst = getPresenter().getEmployees();
        // With no employees loaded there is no one to remind or invite, so only a toast is shown.
        if (lst.size() <= 0) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.notice_class_no_people));
            return;
        }

        try {

            // Reused across taps and cleared first, so codes from earlier taps never pile up.
            if (userCodes == null) {
                userCodes = new ArrayList<String>();
            } else {
                userCodes.clear();
            }
            for (Employee info : lst) {
                userCodes.add(info.getUserCode());
            }
            // The not-installed state opens the share dialog; every other state asks the presenter
            // to send a reminder for this notice.
            if (viewStatus != null && viewStatus == NoteViewState.UNINTALL) {
                // 没有安装，分享
                shareNotice();
            } else {
                if (userCodes.size() > 0) {
                    // 提醒
                    getPresenter().remindEmployee(noticeId, true);
                }
            }
        } catch (Exception e) {
            // Any failure becomes a toast, using the exception's message when present and its
            // toString otherwise.
            showToast(R.drawable.bg_prompt_tip, e.getMessage() != null ? e.getMessage() : e.toString());
        }

    }

    /**
     * Caches the account before the presenter is created, because shareNotice reads it later.
     */
    public InvitePresenter buildPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        return new InvitePresenter(this, mAppContext, account);
    }

    @Override
    public boolean isActive() {
        // Tells the presenter whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void onLoadFailed() {
        // Reads back the arguments written by newInstance.
        noticeId = this.getArguments().getString("noticeId");
        groupId = this.getArguments().getString("groupId");
        userMustSign = this.getArguments().getInt("userMustSign");
        viewStatus = NoteViewState.getEnum(this.getArguments().getInt("noticeStatus"));
        // The invite button starts hidden; updateTipText shows it only once a nonzero count
        // arrives for an unread-with-sign or not-installed state.
        tvOnekyInvite.setVisibility(View.GONE);
        setupAdapter();
        updateTipText(viewStatus, 0);
        lyNoticeViewer.setFocusable(true);
        lyNoticeViewer.setFocusableInTouchMode(true);
        lyNoticeViewer.requestFocus();
    }


    @Override
    public void showTotalCount(int count) {
        // The tip and button follow the new total, and the grid is redrawn from the presenter's
        // list before the empty check runs.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        updateTipText(viewStatus, count);
        setupAdapter();
        updateEmptyView();
    }

    @Override
    public void onLoadEmpty() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        updateEmptyView();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        // Stops further load-more requests for this list.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void setupAdapter() {
        // The first call creates the adapter over the presenter's live list with the overlay off;
        // later calls only redraw, because the list instance is shared.
        if (noticeAdapter == null) {
            noticeAdapter = new EmployeeGridAdapter(mAppContext, getPresenter().getEmployees(), false);
            gvItems.setAdapter(noticeAdapter);
        } else {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView() {
        // Relies on setupAdapter having already run, which onLoadFailed ensures during initView.
        if (noticeAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    private synchronized void updateTipText(NoteViewState noticeStatus, int count) {

        if (noticeAdapter != null) {
            // The overlay is turned off first, so only the not-installed case, which turns it back
            // on, shows it.
            noticeAdapter.setMaskVisible(false);
        }
        String tip = "";
        // Sign-required notices count signatures instead of views. For example, UNREAD with
        // userMustSign 1 and count 4 uses the unsigned tip with 4 and shows the remind button,
        // while a count of 0 hides it. READ leaves the button as onLoadFailed set it.
        switch (noticeStatus) {
            case READ:
                if (isSignRequired()) {
                    tip = mAppContext.getString(R.string.notice_signed_num_tip, count);
                } else {
                    tip = mAppContext.getString(R.string.notice_viewed_num_tip, count);
                }
                break;
            case UNREAD:
                if (isSignRequired()) {
                    tip = mAppContext.getString(R.string.notice_unsign_num_tip, count);
                    tvOnekyInvite.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
                    tvOnekyInvite.setText(mAppContext.getString(R.string.notice_onkey_remind));

                } else {
                    tip = mAppContext.getString(R.string.notice_unview_num_tip, count);
                    tvOnekyInvite.setVisibility(View.GONE);
                }
                break;
            case UNINTALL:
                tip = mAppContext.getString(R.string.notice_uninstall_num_tip, count);
                if (noticeAdapter != null) {
                    noticeAdapter.setMaskVisible(true);
                }
                // The same button as in the unread case, relabelled for inviting; onekeyInvite
                // sends its tap to shareNotice for this state.
                tvOnekyInvite.setText(mAppContext.getString(R.string.notice_onkey_invite));
                tvOnekyInvite.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
        tvViewer.setText(tip);
    }


    /**
     * 分享APP
     */
    private void shareNotice() {
        UmShareBean umBean = new UmShareBean();
        umBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        // The title combines the cached account's true name with the app name.
        umBean.setTitle(getString(R.string.share_title, account.getTrueName(), getResources().getString(R.string.app_name)));
        umBean.setText(getString(R.string.share_content));

        DialogHelper.showShareDialogFull(mActivity, false, false, umBean, false,false,true);
    }

    private boolean isSignRequired() {
        // Both the to-sign value and the signed value count, matching the two sign states drawn by
        // NoticeListRecyclerAdapter.
        return userMustSign == 1 || userMustSign == 2;
    }

}
