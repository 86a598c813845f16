/*
 * Lists leave records for the given user code through a presenter built with the MyAudit type,
 * adding an end time to the filter criteria. newInstance puts the school and user codes in
 * arguments. initView reads them back, registers this fragment for refresh and load-more, and asks
 * for storage access. Only full storage permission starts the first refresh from this class.
 * Refresh, load-more and filter send both codes, the keyword, start and end times and the status
 * to loadLeaves. The presenter reports back through refreshList, finishLoad, onDataNoMore or
 * showError.
 */
package com.elbevik.app.sst.leave.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.presenter.LeaveListContract;
import com.elbevik.app.sst.leave.presenter.LeaveListPresenter2;
import com.elbevik.app.sst.leave.view.activity.LeaveManageDetailAct;
import com.elbevik.app.sst.leave.view.adapter.LeaveManageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class LeaveMyAuditFragment extends BaseFragment<LeaveListPresenter2> implements
		LeaveListContract.LeaveListView, OnLoadMoreListener, OnRefreshListener {

	@BindView(R2.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R2.id.progress_layout)
	ProgressFrameLayout mProgressLayout;
	@BindView(R2.id.recyclerview)
	RecyclerView mRecyclerView;

	/**
	 * Built by the first refreshList call; showEmpty reads its count, so it must exist before
	 * showEmpty is called.
	 */
	private LeaveManageAdapter adapter;

	private String schoolCode;
	private String userCode;
	/**
	 * Starts at ApplyType.ALL's value; only filter changes it.
	 */
	private int status = ApplyType.ALL.getValue();
	private String searchKeyword;
	private String startTime;
	/**
	 * searchKeyword, startTime and endTime stay null until filter sets them, and every load sends
	 * their current values.
	 */
	private String endTime;

	@Override
	public LeaveListPresenter2 injectDependencies() {
		// createPresenter uses the userCode field, which holds a value only after initView has
		// read the arguments.
		return createPresenter();
	}

	/**
	 * initView reads the same "schoolCode" and "userCode" keys back, so the keys must stay
	 * identical.
	 */
	public static Fragment newInstance(final String schoolCode,
			final String userCode) {
		final LeaveMyAuditFragment fragment = new LeaveMyAuditFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("schoolCode", schoolCode);
		bundle.putString("userCode", userCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_include_refresh_recyclerview_xiaoxue;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Depends on the arguments that newInstance sets.
		schoolCode = getArguments().getString("schoolCode");
		userCode = getArguments().getString("userCode");
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadMoreListener(this);
		// No load is requested here; onPermissionsGranted starts the first one in this class.
		requestStoragePermission();
	}

	public LeaveListPresenter2 createPresenter() {
		return new LeaveListPresenter2(this, mAppContext,
				ApplyType.MyAudit.getName(), userCode);
	}

	@Override
	public boolean hasItems() {
		// Returns isAdded(), that is, attachment to an activity, not the list size.
		return isAdded();
	}

	@Override
	public void finishLoad() {
		CommonHelper.finishRefreshLoad(mRefreshLayout);
	}

	@Override
	public void refreshList() {
		// The adapter holds the presenter's leave list itself, so later calls only notify it after
		// the presenter has changed that list.
		if (adapter == null) {
			// The adapter gets the activity as its context, while the layout manager below uses
			// the application context.
			adapter = new LeaveManageAdapter(mActivity,
					getPresenter().getLeaves(), false,
					false);
			mRecyclerView.setAdapter(adapter);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
			adapter.setItemClickListener(new LeaveManageAdapter.OnLeaveItemClickListener() {

				@Override
				public void onItemClick(LeaveManage item, int tag) {
					// Taps that FastClickUtils.isFastClick flags are dropped, so the detail screen
					// opens once.
					if (!FastClickUtils.isFastClick()) {
						if (item != null) {
							// "Audit" is passed to the detail screen as the label for this list.
							LeaveManageDetailAct.start(mActivity, item.getId(),
									item.getFromType(), "Audit");
						}
					}
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
		// Runs after both branches, so list or empty state follows every update.
		showEmpty();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void showError() {
		// A load failure only shows a toast and leaves the views as they were.
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
	}

	@Override
	public void showEmpty() {
		// Example: no rows after a refresh gives getItemCount() of 0, so the empty icon and title
		// show.
		if(adapter.getItemCount()>0){
			mProgressLayout.showContent();
		}else {
			mProgressLayout.showEmpty(R.drawable.icon_state_empty,
					getString(R.string.empty_title_text), null);
		}
	}

	@Override
	public void onDataNoMore() {
		super.onDataNoMore();
		// Tells the refresh layout there is no more data to load.
		mRefreshLayout.finishLoadMoreWithNoMoreData();
	}

	public void startRefresh() {
		// Lets a host screen start a refresh through the same CommonHelper call the retry buttons
		// use.
		CommonHelper.autoRefreshLayout(mRefreshLayout);
	}

	@Override
	public void onRefresh(final RefreshLayout refreshlayout) {
		// Offline: close the animation on the layout passed in, and show a no-network error whose
		// retry calls autoRefreshLayout on that same layout.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			CommonHelper.finishRefreshLoad(refreshlayout);
			mProgressLayout.showError(R.drawable.ic_no_network,
					getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonHelper.autoRefreshLayout(refreshlayout);
						}
					});
		} else {
			// Refresh flag true here, false in onLoadMore; endTime sits between startTime and
			// status.
			getPresenter().loadLeaves(true, schoolCode,
					userCode, searchKeyword, startTime, endTime, status);
		}
	}

	@Override
	public void onLoadMore(final RefreshLayout refreshlayout) {
		// Offline: close loading on the bound layout and show the no-network error with a retry
		// that calls CommonHelper.autoRefreshLayout.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			CommonHelper.finishRefreshLoad(mRefreshLayout);
			mProgressLayout.showError(R.drawable.ic_no_network,
					getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonHelper.autoRefreshLayout(mRefreshLayout);
						}
					});
		} else {
			getPresenter().loadLeaves(false,
					schoolCode, userCode, searchKeyword, startTime, endTime,
					status);
		}
	}

	public void filter(String searchKeyword, String startTime, String endTime,
			int status) {
		this.searchKeyword = searchKeyword;
		this.startTime = startTime;
		this.endTime = endTime;
		this.status = status;

		getPresenter().loadLeaves(true, schoolCode,
				userCode, this.searchKeyword, this.startTime, this.endTime,
				this.status);
	}

	public void requestStoragePermission() {
		// Request code 9 must match the value checked in both permission callbacks.
		performCodeWithPermission(getString(R.string.permission_app_storage),
				9, AppConstants.STORAGE_PERMISSIONS);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		if (requestCode == 9) {
			// Only a grant covering every STORAGE_PERMISSIONS entry loads: if the array held two
			// entries and one was granted, the sizes differ and nothing happens.
			if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
				getPresenter().refresh();
				CommonHelper.autoRefreshLayout(mRefreshLayout);
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		// When any permission is permanently denied, the request is not repeated and no load
		// starts from this path.
		if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// ask again while storage access can still be asked for
			requestStoragePermission();
		}
	}

}
