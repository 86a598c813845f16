package com.elbevik.app.sst.youer.notice.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.module.notice.presenter.NoticeViewerContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeViewerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the viewer. It shows a grid of members for one NoticeStatusEnum of one notice, a
 * count line, and a button that appears for sign reminders or invites.
 */
public class YouErNoticeViewFragment extends BaseFragment2 implements
		com.aspsine.swipetoloadlayout.OnLoadMoreListener, OnRefreshListener, NoticeViewerContract.IView {

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.tv_notice_viewer)
	TextView tvViewer;
	@BindView(R.id.tv_notice_onekeyinvite)
	TextView tvOnekyInvite;
	@BindView(R.id.gv_data_list)
	CustomGridView gvItems;
	@BindView(R.id.layout_notice_viewer)
	View lyNoticeViewer;

	private String noticeId;
	private String groupId;
	private com.elbevik.app.sst.notice.view.adapter.EmployeeGridAdapter adapter;

	private Account account;

	private NoticeStatusEnum status;
	private int userMustSign;
	private List<String> invitedUserCodes;

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return createPresenter();
	}

	/**
	 * Values travel in the arguments bundle, which the framework keeps across recreation. Status
	 * is stored as its int value and rebuilt in initData with NoticeStatusEnum.getEnum, so the
	 * keys here and there must match.
	 */
	public static YouErNoticeViewFragment newInstance(String noticeCode,
			String groupId, int userMustSign, NoticeStatusEnum status) {
		YouErNoticeViewFragment fragment = new YouErNoticeViewFragment();
		Bundle args = new Bundle();
		args.putString("noticeId", noticeCode);
		args.putString("groupId", groupId);
		args.putInt("userMustSign", userMustSign);
		args.putInt("noticeStatus", status.getValue());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fgmt_youer_tab_notice_viewer;
	}

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		// The swipe layout is set up before initData registers this fragment as its listeners.
		CommonHelper.autoRefreshLayout(swipeToLoadLayout);
		initData();
	}

	/**
	 * Passes 1 as the second argument of loadViewers, while onLoadMore() below passes 0. With no network,
	 * the loading state is stopped at once so it does not stay on.
	 */
	@Override
	public void onRefresh() {
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((NoticeViewerPresenter) getPresenter()).loadViewers(status,
					1, groupId, noticeId);
		}
	}

	@Override
	public void onLoadMore() {
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((NoticeViewerPresenter) getPresenter()).loadViewers(status,
					0, groupId, noticeId);
		}

	}

	@OnClick(R.id.tv_notice_onekeyinvite)
	public void onekeyInvite(View view) {
		// With no members at all, the button only shows a prompt.
		int size = ((NoticeViewerPresenter) getPresenter()).getEmployees()
				.size();
		if (size <= 0) {
			showToast(R.drawable.bg_prompt_tip, "班级下没有成员");
			return;
		}
		try {
			if (invitedUserCodes == null) {
				invitedUserCodes = new ArrayList<>();
			} else {
				invitedUserCodes.clear();
			}
			List<String> mailNumbers = new ArrayList<>();
			for (Employee employee : ((NoticeViewerPresenter) getPresenter()).getEmployees()) {
				// The logged-in user is never invited or reminded.
				if (!employee.getUserCode().equals(account.getUserId())) {
					invitedUserCodes.add(employee.getUserCode());
					mailNumbers.add(employee.getMailNumber());
				}
			}
			// Sign mode sends only the notice id. The collected codes only decide whether anyone
			// besides the current user is left.
			if (isMustSign()) {
				if (invitedUserCodes.size() > 0) {
					((NoticeViewerPresenter) getPresenter()).remindSign(
							noticeId, true);
				}
			} else {
				// invitedUserCodes and mailNumbers are filled in the same loop, so index i of each
				// refers to the same employee.
				if (invitedUserCodes.size() > 0) {
                    ((NoticeViewerPresenter) getPresenter()).sendInvites(
                            invitedUserCodes, mailNumbers);
				} else {

					showToast("班级成员都被邀请了", true);
				}
			}

		} catch (Exception e) {
		}

	}

	public NoticeViewerPresenter createPresenter() {
		account = AccountHelper.getLoginAccount(mAppContext);
		return new NoticeViewerPresenter(this, context, account);
	}

	public boolean needsHeadBar() {
		return true;
	}

	public void initData() {
		noticeId = getArguments().getString("noticeId");
		groupId = getArguments().getString("groupId");
		userMustSign = getArguments().getInt("userMustSign");
		status = NoticeStatusEnum.getEnum(getArguments().getInt(
				"noticeStatus"));
		tvOnekyInvite.setVisibility(View.GONE);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

        // The adapter holds the list returned by getEmployees. onDataLoaded only notifies the
        // adapter, so new rows appear only if the presenter fills that same list.
        adapter = new com.elbevik.app.sst.notice.view.adapter.EmployeeGridAdapter(context,
				((NoticeViewerPresenter) getPresenter()).getEmployees(), false);
		gvItems.setAdapter(adapter);

		// The count line shows 0 until the first load.
		updateStatusText(status, 0);

		lyNoticeViewer.setFocusable(true);
		lyNoticeViewer.setFocusableInTouchMode(true);
		lyNoticeViewer.requestFocus();
	}

	/**
	 * Every load outcome, including failure and no-more-data, ends by stopping the swipe loading
	 * state.
	 */
	@Override
	public void onDataLoaded(int count) {
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		updateStatusText(status, count);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadComplete() {
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
	}

	public void onLoadFailed() {
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
	}

	@Override
	public void onDataNoMore() {
		super.onDataNoMore();
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		showToast(R.drawable.bg_prompt_tip,
				getString(R.string.load_data_no_more));
	}

	private synchronized void updateStatusText(NoticeStatusEnum status,
                                               int count) {
		if (adapter != null) {
			// The uninstalled flag is reset on every call, and only UNINTALL turns it back on.
			adapter.setMaskVisible(false);
		}
		String fullInfo = "";
		switch (status) {
		case READ:
			if (isMustSign()) {
				// count goes straight into the text; for example, 3 gives a line about three
				// users.
				fullInfo = "有" + count + "个用户已签收";
			} else {
				fullInfo = "已安装用户已有" + count + "人已浏览";
			}
			break;
		case UNREAD:
			if (isMustSign()) {
				fullInfo = "还有" + count + "个用户未签收";
				tvOnekyInvite.setVisibility(View.VISIBLE);
				tvOnekyInvite.setText("提醒签收");
			} else {
				fullInfo = "已安装用户还有" + count + "人未浏览";
				tvOnekyInvite.setVisibility(View.GONE);
			}
			tvOnekyInvite.setVisibility(View.GONE);
			break;
		case UNINTALL:
			fullInfo = "有" + count + "个用户未安装客户端";
			if (adapter != null) {
				adapter.setMaskVisible(true);
			}
			tvOnekyInvite.setVisibility(View.VISIBLE);
			tvOnekyInvite.setText("一键邀请");
			break;
		}
		tvViewer.setText(fullInfo);
	}

	/**
	 * This is the same test the activity uses to pick its sign-off labels. Any value other than 1
	 * or 2 means a plain read notice.
	 */
	private boolean isMustSign() {
		return userMustSign == 1 || userMustSign == 2;
	}
}
