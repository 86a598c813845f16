/*
 * Lists leave applications for the user code it is given, using a presenter built with the MyApply
 * type. newInstance stores the school and user codes as arguments. initView reads them back,
 * registers this fragment for pull-to-refresh and load-more, and asks for storage access. The
 * first list refresh here only starts once every requested storage permission is granted. Refresh,
 * load-more and filter all send the codes plus the current keyword, start time and status to the
 * presenter's loadLeaves. The presenter answers through refreshList, finishLoad, onDataNoMore or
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

public class LeaveMyApplyFragment extends BaseFragment<LeaveListPresenter2> implements
		LeaveListContract.LeaveListView, OnLoadMoreListener, OnRefreshListener {

	@BindView(R2.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R2.id.progress_layout)
	ProgressFrameLayout mProgressLayout;
	@BindView(R2.id.recyclerview)
	RecyclerView mRecyclerView;

	/**
	 * Created on the first refreshList call and reused afterwards; showEmpty reads its item count,
	 * so refreshList must have run before showEmpty is called.
	 */
	private LeaveManageAdapter adapter;

	private String schoolCode;
	private String userCode;
	/**
	 * Status sent with every load; it stays -1 until filter replaces it.
	 */
	private int status = -1;
	/**
	 * searchKeyword and startTime start null and are only set by filter, so loads before any
	 * filter send null for both.
	 */
	private String searchKeyword;
	private String startTime;

	@Override
	public LeaveListPresenter2 injectDependencies() {
		// createPresenter reads the userCode field, which only holds a value after initView has
		// copied it from the arguments.
		return createPresenter();
	}

	/**
	 * The keys "schoolCode" and "userCode" must match the ones initView reads back.
	 */
	public static Fragment newInstance(final String schoolCode,
			final String userCode) {
		final LeaveMyApplyFragment fragment = new LeaveMyApplyFragment();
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
		// Expects the fragment to have been made through newInstance, which is what sets these
		// arguments.
		schoolCode = getArguments().getString("schoolCode");
		userCode = getArguments().getString("userCode");
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadMoreListener(this);
		// Nothing in this method requests data; in this class the first load is started from
		// onPermissionsGranted.
		requestStoragePermission();
	}

	public LeaveListPresenter2 createPresenter() {
		return new LeaveListPresenter2(this, mAppContext,
				ApplyType.MyApply.getName(), userCode);
	}

	@Override
	public boolean hasItems() {
		// Answers with isAdded(), that is, whether the fragment is attached to an activity.
		return isAdded();
	}

	@Override
	public void finishLoad() {
		CommonHelper.finishRefreshLoad(mRefreshLayout);
	}

	@Override
	public void refreshList() {
		// The adapter wraps the presenter's own leave list, so later calls only have to notify it
		// after the presenter has changed that same list.
		if (adapter == null) {
			adapter = new LeaveManageAdapter(mAppContext,
					getPresenter().getLeaves(), false,
					false);
			mRecyclerView.setAdapter(adapter);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
			adapter.setItemClickListener(new LeaveManageAdapter.OnLeaveItemClickListener() {

				@Override
				public void onItemClick(LeaveManage item, int tag) {
					// The tap is ignored when FastClickUtils.isFastClick reports true, so repeated
					// taps do not open the detail screen twice.
					if (!FastClickUtils.isFastClick()) {
						if (item != null) {
							// Passes the item's id and source type, and "Apply" as the label for
							// this list.
							LeaveManageDetailAct
									.start(mActivity, item.getId(),
											item.getFromType(), "Apply");
						}
					}
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
		// Runs on both branches, so the view switches between list and empty state after every
		// update.
		showEmpty();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void showError() {
		// A failed load only shows a toast; the list and progress layout keep their state.
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
	}

	@Override
	public void showEmpty() {
		// Example: a refresh that returns no rows leaves getItemCount() at 0, so the empty icon
		// and title replace the list.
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
		// Marks load-more as finished with no further data on the refresh layout.
		mRefreshLayout.finishLoadMoreWithNoMoreData();
	}

	/**
	 * Lets a host screen start a refresh through the same CommonHelper call that the retry buttons
	 * use.
	 */
	public void startRefresh() {
		CommonHelper.autoRefreshLayout(mRefreshLayout);
	}

	@Override
	public void onLoadMore(final RefreshLayout refreshlayout) {
		// When offline, the load animation is closed and the list is replaced by a no-network
		// error whose retry button calls CommonHelper.autoRefreshLayout.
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
			// false marks this as a load-more call; onRefresh and filter pass true.
			getPresenter().loadLeaves(false,
					schoolCode, userCode, searchKeyword, startTime, status);
		}
	}

	@Override
	public void onRefresh(final RefreshLayout refreshlayout) {
		// Same offline handling as onLoadMore, but it acts on the layout passed in by the
		// listener.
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
			getPresenter().loadLeaves(true, schoolCode,
					userCode, searchKeyword, startTime, status);
		}

	}

	/**
	 * Stores the criteria first so later refresh and load-more calls reuse them, then loads with
	 * the refresh flag set; unlike onRefresh, there is no network check.
	 */
	public void filter(String searchKeyword, String startTime, int status) {
		this.searchKeyword = searchKeyword;
		this.startTime = startTime;
		this.status = status;
		getPresenter().loadLeaves(true, schoolCode,
				userCode, this.searchKeyword, this.startTime, this.status);
	}

	public void requestStoragePermission() {
		// 9 is the request code that both permission callbacks compare against, so all three
		// places must agree.
		performCodeWithPermission(getString(R.string.permission_app_storage),
				9, AppConstants.STORAGE_PERMISSIONS);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		if (requestCode == 9) {
			// Loads only when the granted list is as long as STORAGE_PERMISSIONS: if that array
			// held two entries and one was granted, 1 != 2 and nothing loads.
			if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
				// The presenter's refresh is called before the layout refresh is started.
				getPresenter().refresh();
				CommonHelper.autoRefreshLayout(mRefreshLayout);
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		// If any permission is permanently denied, no new request is made and this path starts no
		// load.
		if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// ask again while storage access can still be asked for
			requestStoragePermission();
		}
	}

}
