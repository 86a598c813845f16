/*
 * Shows visitor sign-up records in a list the user can pull down to refresh and pull up to load
 * more pages. checkType picks the set: a value of 1 sends getme "yes". On start, records cached by
 * VisitorsDao for this user and type are shown if there are any; otherwise page 1 is requested
 * from the server. Each response goes to onLoadVisitors. It updates the page counters, replaces
 * the cache only on page 1, and appends to dataList, which the adapter reads. scrollRefresh
 * records which gesture started a request, so an empty reply either clears the list or reports the
 * last page.
 */
package com.elbevik.app.sst.ui.activity.visitors.fragment;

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
import com.elbevik.app.sst.manager.dao.VisitorsDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.vistitors.Visitors;
import com.elbevik.app.sst.ui.adapter.visitors.VisitorsRecordAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class VisitorsRecordFragment extends BaseAppFragment {

	@ViewInject(R.id.listview)
	PullToRefreshListView listview;
	@ViewInject(R.id.visitors_hint)
	private TextView visitorsHint;

	private VisitorsRecordAdapter visitorsRecordAdapter;
	private List<Visitors> dataList = new ArrayList<Visitors>();

	private String userId;// 登录用户ID
	private String schoolId;// 学校ID

	private int totalPage = 1;// 总页数
	/**
	 * After each load this holds the next page to request, not the page on screen.
	 */
	int currentPage = 1;// 当前页面
	/**
	 * 0 means the first load, 1 a pull-down or refreshDataList, and 2 a pull-up.
	 */
	int scrollRefresh = 0;

	/* 类型，为 1 时请求参数 getme 为 yes */
	int checkType;

	private AppContext context;
	private VisitorsDao visitorsDao;

	public VisitorsRecordFragment(int checkType) {
		this.checkType = checkType;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View setContentView(LayoutInflater inflater,
                                  final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_visitors_record, null);
		return rootView;
	}

	@Override
	protected void initEvent() {
		listview.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.common_network_notopen));
					// The refresh indicator must be stopped here, because no request will run to
					// stop it.
					listview.onRefreshComplete();
				} else {
					currentPage = 1;
					scrollRefresh = 1;
					syncVisitorsList(checkType);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.common_network_notopen));
					listview.onRefreshComplete();
				} else {
					// currentPage is left as it is, since onLoadVisitors already moved it to the
					// next page.
					scrollRefresh = 2;
					syncVisitorsList(checkType);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		context = (AppContext) mAppContext;
		visitorsDao = new VisitorsDao(context.dbHelper);

		userId = AccountCache.getUserId(mAppContext);
		schoolId = AccountCache.getSchoolCode(mAppContext);

		// The hint appears whenever the adapter has no rows.
		listview.getRefreshableView().setEmptyView(visitorsHint);
		listview.setMode(Mode.BOTH);
		visitorsRecordAdapter = new VisitorsRecordAdapter(mActivity, dataList, false);
		listview.setAdapter(visitorsRecordAdapter);
		init();
	}

	@Override
	public void processResume() {

	}

	private void init() {
		// The cache is read first, so the screen can fill without a network call.
		List<Visitors> list = visitorsDao.queryByConditions(userId, checkType);
		if (!StringUtils.isEmpty(list)) {
			loadVisitors(list);
			s.a(listview, 300L);
		} else {
			syncVisitorsList(checkType);
		}
	}

	/**
	 * Lets the owner force a reload from page 1, the same as a pull-down.
	 */
	public void refreshDataList() {
		currentPage = 1;
		scrollRefresh = 1;
		syncVisitorsList(checkType);
	}

	final void syncVisitorsList(int type) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("school", schoolId);
		jsonObject.put("usercode", userId);
		// Any type other than 1 sends an empty string.
		jsonObject.put("getme", type == 1 ? "yes" : "");
		jsonObject.put("key", "");
		jsonObject.put("p", currentPage);
		jsonObject.put("ps", 10);
		request("GetSchoolVisitSignUserList", jsonObject,
				new OnSyncListener() {

					@Override
					public void onSyncStart(int method) {
					}

					@Override
					public void onSyncSuccess(int method, String object) {
						hideLoading();
						onLoadVisitors(object);
					}

					@Override
					public void onSyncError(int method) {
						hideLoading();
						// On failure only the indicator stops, and the list and page counters are
						// kept.
						listview.onRefreshComplete();
					}

					@Override
					public boolean isShowErrorMsg() {
						return false;
					}

				});
	}

	final void onLoadVisitors(String json) {
		listview.onRefreshComplete();
		JSONObject jsonObject = JSONObject.parseObject(json);
		// A missing "List" gives no list, and loadVisitors skips a null list.
		List<Visitors> dataList_ = JSONArray.parseArray(jsonObject
				.getString("List"), Visitors.class);
		if (!StringUtils.isEmpty(dataList_)) {
			currentPage = jsonObject.getIntValue("CurrentPage"); // 当前页
			totalPage = jsonObject.getIntValue("TotalPage"); // 总页
			// Only page 1 clears the shown list and replaces the cache, so later pages are
			// appended but never saved.
			if (currentPage == 1) {
				dataList.clear();
				visitorsDao.saveVisitors(dataList_, userId, checkType);
			}
		} else {
			// An empty first load or pull-down clears the list. An empty pull-up keeps the rows
			// and shows the last-page toast.
			if (scrollRefresh <= 1) {
				dataList.clear();
			} else if (scrollRefresh == 2) {
				showToast(getString(R.string.common_last_page));
			}
		}

		// Example: a reply with CurrentPage 2 and TotalPage 3 sets currentPage to 3. After page 3
		// it becomes 4. An empty pull-up for page 4 then leaves it at 4, because 4 is greater than
		// 3.
		if (currentPage <= totalPage) {
			currentPage++;
		}

		loadVisitors(dataList_);
	}

	/**
	 * Only appends, so a caller that wants the list replaced must clear dataList first.
	 */
	private void loadVisitors(List<Visitors> list) {
		if (null != list) {
			dataList.addAll(list);
		}
		visitorsRecordAdapter.notifyDataSetChanged();
	}

}
