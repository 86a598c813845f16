/*
 * Lists a school's open classes for one status value in a pull-to-refresh list, loading the cache
 * first and then the network in pages. The status is stored in the fragment arguments and read
 * back in processLogic, which builds the adapter over dataList and calls init. init shows rows
 * cached by OpenDateDao for school, user and status, or otherwise requests GetSchoolOpenClassList.
 * Pull-down, pull-up and refreshDetaList all go through syncOpenDateList and reach onLoadOpenDate,
 * which sets the paging fields, caches page 1 and appends rows via loadOpenDate.
 */
package com.elbevik.app.sst.ui.activity.videoclass.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.manager.dao.OpenDateDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.ui.adapter.videoclass.OpenDateAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OpenDateFragment extends BaseAppFragment {

	@ViewInject(R.id.listview)
	PullToRefreshListView listview;
	@ViewInject(R.id.opendate_hint)
	private TextView opendateHint;

	private List<OpenClassroom> dataList = new ArrayList<OpenClassroom>();
	private OpenDateAdapter openDateAdapter;
	private String userId;
	private String schoolId;
	private OpenDateDao openDateDao;
	private AppContext context;
	private int totalPage = 1;
	int currentPage = 1;
	int scrollRefresh = 0;
	/**
	 * Status sent to the server as state; it is also part of the cache key.
	 */
	int statusType;

	public OpenDateFragment() {
	}

	/**
	 * Putting statusType in the arguments lets a fragment the system recreates through the empty
	 * constructor still find it in processLogic.
	 */
	public OpenDateFragment(int statusType) {
		this.statusType = statusType;
		Bundle args = new Bundle();
		args.putInt("statusType", statusType);
		setArguments(args);
	}

	@Override
	@SuppressLint("InflateParams")
	protected View setContentView(LayoutInflater inflater, ViewGroup container,
								  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.videoclass_fragment_status, null);
	}

	@Override
	protected void initEvent() {
		listview.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.hint_network_error));
					// Ends the pull indicator here, because no request is sent that would end it.
					listview.onRefreshComplete();
				} else {
					currentPage = 1;
					scrollRefresh = 1;
					syncOpenDateList(statusType);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.hint_network_error));
					listview.onRefreshComplete();
				} else {
					scrollRefresh = 2;
					syncOpenDateList(statusType);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Reads the status from the arguments rather than trusting the field, which is unset after
		// recreation.
		statusType = getArguments().getInt("statusType");
		context = (AppContext) mAppContext;
		openDateDao = new OpenDateDao(context.dbHelper);
		userId = AccountCache.getUserId(mAppContext);
		schoolId = AccountCache.getSchoolCode(mAppContext);
		listview.getRefreshableView().setEmptyView(opendateHint);
		listview.setMode(Mode.BOTH);
		openDateAdapter = new OpenDateAdapter(mActivity, dataList);
		listview.setAdapter(openDateAdapter);
		init();
	}

	/**
	 * For callers outside the fragment, this does what a pull-down does: it restarts at page 1 so
	 * the reply replaces the list.
	 */
	public void refreshDetaList() {
		currentPage = 1;
		scrollRefresh = 1;
		syncOpenDateList(statusType);
	}

	@Override
	public void processResume() {
	}

	private void init() {
		List<OpenClassroom> openDateList = openDateDao.queryByConditions(
				schoolId, userId, statusType);
		if (!StringUtils.isEmpty(openDateList)) {
			loadOpenDate(openDateList);
			s.a(listview, 300L);
		} else {
			syncOpenDateList(statusType);
		}
	}

	final void syncOpenDateList(int statusType) {
		// 网络参数
		JSONObject params = new JSONObject();
		params.put("school", schoolId);
		params.put("usercode", userId);
		params.put("state", Integer.valueOf(statusType));
		params.put("p", Integer.valueOf(currentPage));
		// state filters by status, p is the requested page and ps fixes the page size at ten.
		params.put("ps", Integer.valueOf(10));
		request("GetSchoolOpenClassList", params, new OnSyncListener() {

			@Override
			public void onSyncSuccess(int from, String result) {
				hideLoading();
				onLoadOpenDate(result);
			}

			@Override
			public void onSyncStart(int from) {
			}

			@Override
			public void onSyncError(int from) {
				hideLoading();
				listview.onRefreshComplete();
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		});
	}

	final void onLoadOpenDate(String result) {
		listview.onRefreshComplete();
		JSONObject responseDto = JSONObject.parseObject(result);
		List<OpenClassroom> openDateList = b_2
				.b(responseDto.getString("List"), OpenClassroom.class);
		if (!StringUtils.isEmpty(openDateList)) {
			currentPage = responseDto
					.g("CurrentPage");
			totalPage = responseDto
					.g("TotalPage");
			// Page 1 clears the shown rows and is cached under school, user and status; later
			// pages only append.
			if (currentPage == 1) {
				dataList.clear();
				openDateDao.saveOpenDate(openDateList, schoolId, userId,
						statusType);
			}
		} else {
			// With no rows, the initial load (0) or a pull-down (1) empties the list without a
			// message, while a pull-up (2) keeps the rows and shows a toast.
			if (scrollRefresh <= 1) {
				dataList.clear();
			} else if (scrollRefresh == 2) {
				showToast(getString(R.string.hint_refresh_empty));
			}
		}
		// Example: CurrentPage 1 and TotalPage 1 give currentPage 2, so a further pull-up asks for
		// page 2.
		if (currentPage <= totalPage) {
			currentPage++;
		}
		loadOpenDate(openDateList);
	}

	private void loadOpenDate(List<OpenClassroom> openDateList) {
		// Appends only when the list is not null; the adapter is notified either way so a list
		// cleared above is redrawn with the empty hint.
		if (openDateList != null) {
			dataList.addAll(openDateList);
		}
		openDateAdapter.notifyDataSetChanged();
	}
}
