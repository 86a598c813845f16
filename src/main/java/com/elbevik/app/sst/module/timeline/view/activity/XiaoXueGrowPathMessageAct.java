/*
 * Message list screen: messages appear in a pull-to-refresh list with load-more, and the user can
 * clear them all after a confirm dialog. initPresenter copies the account, class, role and school
 * values from AccountHelper into fields, and those fields go to every load and clear call on the
 * presenter. Refresh and load-more reach the presenter only when the network is up, and the
 * presenter reports back through the view methods below. The presenter's message list decides what
 * is shown: the adapter's rows, the clear button's visibility and the empty layout.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.library.support.util.StringUtils;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathMessageContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathMessagePresenter;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathMessageAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * 消息列表
 * 
 */
public class XiaoXueGrowPathMessageAct extends BaseAppMVPActivity implements OnLoadMoreListener, OnRefreshListener, GrowPathMessageContract.View {

	private GrowPathMessageAdapter adapter;  //消息adapter

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.btn_head_right)
	Button btnHeadRight;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView recyclerView;

	/**
	 * Set once in initPresenter and then reused unchanged for every load and clear request.
	 */
	private String accountId ;
	private String accountType ;
	private String classId ;
	private String schoolId ;
	private int roleType ;

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return initPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_growpath_message;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvHeadTitle.setText("消息");
		btnHeadRight.setText("清空");
		CommonHelper.autoRefreshLayout(swipeToLoadLayout);
	}

	@Override
	protected void initEvent() {
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// The adapter must exist before the next statement sets its click listener, and
		// refreshAdapter creates it on its first call.
		if (adapter == null) {
			refreshAdapter();
		}
		adapter.setOnMessageClickListener(new GrowPathMessageAdapter.OnMessageClickListener() {
			@Override
			public void onAvatarClick(GrowPathMessage growPathMessage) {
				UserHomeAct.start(XiaoXueGrowPathMessageAct.this, growPathMessage.getPublisher(), 0, "");
			}

			@Override
			public void onContentClick(int messageType, GrowPathMessage growPathMessage) {
				// A message whose target object is null gets only a toast saying the post was
				// deleted, instead of opening the detail screen.
				if (growPathMessage.getTargetObject() == null) {
					showToast("该动态已删除", true);
				} else {
					// The category string is turned into an int by StringUtils.toInt, with 0
					// passed as the default value.
					XiaoXueTrendsDetailAct.start(XiaoXueGrowPathMessageAct.this,
							growPathMessage.getTargetObject().getId(),
							StringUtils.toInt(growPathMessage.getTargetObject().getCategory(), 0));
				}
			}
		});
	}

	@OnClick({R.id.ib_head_back, R.id.btn_head_right})
	public void onClick(View view) {
		// Taps that come within the fast-click window are dropped, for both the back button and
		// the clear button.
		if (FastClickUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.ib_head_back:
				finish();
				break;

			case R.id.btn_head_right:
				new CommonDialogUtils(
						XiaoXueGrowPathMessageAct.this, 1, false, Gravity.CENTER,
						"提示", "是否清空所有消息", -1, "取消", "确定", "",
						new OnClickListener() {
							@Override
							public void onClick(DialogPlus dialog, View view) {
								switch (view.getId()) {
									case R.id.cancel_btn:
										dialog.dismiss();
										break;

									// The clear request goes to the presenter only after the user
									// presses confirm. Cancel just closes the dialog.
									case R.id.confirm_btn:
										((GrowPathMessagePresenter) getPresenter()).clearMessages(accountId,accountType);
										dialog.dismiss();
										break;
								}
							}
						}, false, true);
				break;
		}
	}

	@Override
	public void showMessageList() {
		CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		// The clear button is shown only while at least one message is held, so an empty list
		// offers nothing to clear.
		if (((GrowPathMessagePresenter) getPresenter()).getMessageList().size() > 0) {
			btnHeadRight.setVisibility(View.VISIBLE);
		} else {
			btnHeadRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshAdapter() {
		if (adapter == null) {
			// The first call builds the adapter over the presenter's list and sets the layout
			// manager and divider. Later calls only notify the adapter, so the divider decoration
			// is never added twice.
			adapter = new GrowPathMessageAdapter(context, ((GrowPathMessagePresenter) getPresenter()).getMessageList());
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showEmptyHint() {
		// The loading hint appears only when no messages are held yet, so a refresh over an
		// existing list leaves the rows on screen.
		if (((GrowPathMessagePresenter) getPresenter()).getMessageList().size() <= 0) {
			showLoading(getString(R.string.load_data_start));
		}
	}

	@Override
	public void showError(int what) {
		// Code 41 switches to the empty-message layout and code 134 shows a delete-failure toast.
		// Any other code does nothing here.
		if (what == 41) {
			emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
		} else if (what == 134) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
		}
	}

	@Override
	public void onDeleteSuccess() {
		((GrowPathMessagePresenter) getPresenter()).getMessageList().clear();
		adapter.notifyDataSetChanged();
		showToast(getString(R.string.del_data_success), true);
		finish();
	}

	@Override
	public void onLoadMore() {
		// With no network, no request is sent and the spinner is stopped at once. Otherwise it
		// would keep spinning with no callback to end it.
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((GrowPathMessagePresenter) getPresenter()).loadMessages(false,accountId,accountType,classId,roleType,schoolId);
		}
	}

	@Override
	public void onDataNoMore() {
		super.onDataNoMore();
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
	}

	@Override
	public void onRefresh() {
		// Same network check as onLoadMore. The presenter call passes true here where onLoadMore
		// passes false.
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((GrowPathMessagePresenter) getPresenter()).loadMessages(true,accountId,accountType,classId,roleType,schoolId);
		}
	}

	@Override
	public void updateEmptyLayout() {
		if (((GrowPathMessagePresenter) getPresenter()).getMessageList().size() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
		}
	}

	/**
	 * Called from injectDependencies, so these fields are filled when the presenter is created,
	 * before any load or clear request reads them.
	 */
	public GrowPathMessagePresenter initPresenter(){
		accountId = AccountHelper.getUserId(mAppContext);
		accountType = AccountHelper.getUserId(mAppContext);
		classId =  AccountHelper.getCurrentClassId(mAppContext);
		roleType = AccountHelper.getUserRoleType(mAppContext);
		schoolId = AccountHelper.getSchoolId(mAppContext);

		return new GrowPathMessagePresenter(this);
	}

}
