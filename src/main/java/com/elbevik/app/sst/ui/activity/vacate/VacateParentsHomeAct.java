/*
 * Shows a parent's leave requests in a pull-to-refresh list, first from rows cached in a local
 * database and then from a paged server request. initView fills the shared datas list from the
 * cache, binds the adapter and starts the first fetch. Pull-down resets paging to page 1 and
 * pull-up asks for the next page. Both go through syncContacts, whose success callback hands the
 * response to onLoadSuccess. onLoadSuccess replaces the list and the cache on page 1, appends on
 * later pages, and advances currentPage.
 */
package com.elbevik.app.sst.ui.activity.vacate;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.dao.VacateDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.sst.ui.adapter.vacate.VacateParentsHomeAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class VacateParentsHomeAct extends BaseAppFragmentActivity {
	@ViewInject(R.id.head_view)
	private View headView;

	private ImageButton ibHeadBack;
	private Button btnHeadRight;

	/**
	 * True only when the database returned at least one row for this user; it decides whether the
	 * first fetch is delayed.
	 */
	private boolean hasCached;
	private TextView tvHeadTitle;
	PullToRefreshListView listView;
	private VacateParentsHomeAdapter adapter;
	private AppContext appContext;
	List<Vacate> datas = new ArrayList<Vacate>();
	private VacateDao vacateDao;
	/**
	 * Index of the next page to request: onLoadSuccess overwrites it with the server's CurrentPage
	 * and then usually adds one.
	 */
	int currentPage = 1;
	int totalPage = 1;
	private String list;
	/**
	 * Starts at 0 and is set to 1 by pull-down and 2 by pull-up; onLoadSuccess uses it to pick the
	 * toast for an empty page.
	 */
	int scrollRefresh = 0;
	private String userCode = "";
	private String schoolCode = "";

	@Override
	protected void onResume() {
		super.onResume();

		// When the shared-preference flag is "1", page 1 is fetched again, and the flag is then
		// reset to "0" so the reload happens once per set.
		String flag = getSharedPreferences().getString(SharedPrefKey.VACATE_SEND, "0");
		if (flag.equals("1")) {
			totalPage = 1;
			currentPage = 1;
			syncContacts();
			getSharedPreferences().edit().putString(SharedPrefKey.VACATE_SEND, "0").commit();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_vacate_parents_home);
	}

	@Override
	protected void initView() {
		super.initView();
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("请假");
		ibHeadBack = (ImageButton) findViewById(R.id.ibtn_head_back);
		btnHeadRight = (Button) findViewById(R.id.btn_head_right);
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setText("发布");

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(Mode.BOTH);
		appContext = AppContext.instance;
		vacateDao = new VacateDao(appContext.dbHelper);

		// Cached rows are shown before any network result arrives.
		List<Vacate> vacates = vacateDao.queryVacateParents(userCode);
		if (null != vacates && vacates.size() > 0) {
			hasCached = true;
			datas.clear();
			datas.addAll(vacates);
		}

		adapter = new VacateParentsHomeAdapter(this, datas);
		listView.setAdapter(adapter);
		syncDataList(hasCached);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnHeadRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ignore rapid repeated clicks
				if (!FastClickUtils.isFastClick()) {
					Intent intent = new Intent(VacateParentsHomeAct.this, VacatePublishAct.class);
					VacateParentsHomeAct.this.startActivity(intent);
				}
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.tips_neterror));
					listView.onRefreshComplete();
				} else {
					// Pull-down restarts paging so that onLoadSuccess treats the response as page
					// 1 and replaces the list.
					scrollRefresh = 1;
					totalPage = 1;
					currentPage = 1;
					syncContacts();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.tips_neterror));
					listView.onRefreshComplete();
				} else {
					// Pull-up keeps currentPage, which already points past the last loaded page.
					scrollRefresh = 2;
					syncContacts();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An empty list has no row to open, so the click is ignored.
				if (datas.size() == 0) {
					return;
				}
				// List positions here are one ahead of datas indexes, so position 1 maps to
				// datas[0].
				Vacate vacate = datas.get(position - 1);
				Intent intent = new Intent(VacateParentsHomeAct.this, VacateDetailAct.class);
				intent.putExtra("Id", vacate.getId());

				intent.putExtra("UserId", vacate.getUserId());
				intent.putExtra("TrueName", vacate.getTruename());
				intent.putExtra("startDate", vacate.getLvStartDateString());
				intent.putExtra("endDate", vacate.getLvEndDateString());
				intent.putExtra("launch", vacate.getIfhaveLunch());
				intent.putExtra("reason", vacate.getReason());
				intent.putExtra("teaherCode", vacate.getTeaherCode());
				intent.putExtra("teaherName", vacate.getTeaherName());
				intent.putExtra("isAudit", vacate.getIsAudit());
				VacateParentsHomeAct.this.startActivity(intent);
			}
		});

	}

	@Override
	protected void processLogic() {
	}

	private void syncDataList(boolean hasCached) {
		if (hasCached) {
			// With cached rows on screen, the network fetch waits 1000 ms on the main thread's
			// handler.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					syncContacts();
				}
			}, 1000);
		} else {
			syncContacts();
		}
	}

	@Override
	protected void setRoleSkin(SkinType role, SkinResources skin) {
		switch (role) {
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(role, skin, ibHeadBack, headView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(ibHeadBack, headView);
	}

	/**
	 * Requests one page of 10 leave records for this school and user, with a loading indicator
	 * shown until success or error.
	 */
	final void syncContacts() {
		JSONObject params = new JSONObject();

		params.put("school", schoolCode);
		params.put("userid", userCode);
		params.put("pagesize", 10);
		params.put("pageindex", currentPage);

		request("GetStudentParentLeaveList", params, new OnSyncListener() {
			@Override
			public void onSyncStart(int taskId) {
				showLoading(getString(R.string.tips_loading_data));
			}

			@Override
			public void onSyncSuccess(int taskId, String response) {
				hideLoading();
				listView.onRefreshComplete();
				// The request is still sent past the end. Example: after page 3 of 3 loads,
				// currentPage becomes 4, and the next pull-up gets a response where 4 - 1 >= 3.
				// The "list full" toast is shown and the response is not parsed.
				if (currentPage - 1 >= totalPage) {
					showToast(getString(R.string.tips_msgfull), false);
				} else {
					onLoadSuccess(response);
				}
			}

			@Override
			public void onSyncError(int taskId) {
				hideLoading();
				listView.onRefreshComplete();
				showToast(getString(R.string.tips_serviceexception));
			}
		});
	}

	/**
	 * Parses the pager object (CurrentPage, TotalPage, List) and merges its List into datas.
	 */
	final void onLoadSuccess(String returnString) {
		if (returnString == null) {
			showToast(getString(R.string.tips_serviceexception), false);
			return;
		}

		JSONObject pagerObj = JSONObject.parseObject(returnString);
		// The server's page numbers replace the local counters, so paging follows whatever page
		// the server reports.
		currentPage = pagerObj.getIntValue("CurrentPage");
		totalPage = pagerObj.getIntValue("TotalPage");
		list = pagerObj.getString("List");

		List<Vacate> vacates = com.alibaba.fastjson.JSON.parseArray(list, Vacate.class);
		if (null != vacates && vacates.size() > 0) {
			// Only page 1 clears the list and rewrites the cache, so the database only ever holds
			// the first page's rows.
			if (currentPage == 1) {
				datas.clear();
				vacateDao.cleanVacateParents(userCode);
				vacateDao.saveVacateParents(vacates, userCode);
			}
			datas.addAll(vacates);
			adapter.notifyDataSetChanged();
		} else {
			// An empty page shows a service error on the initial or resume load (0) and "list
			// full" on pull-up (2). A pull-down (1) shows nothing.
			if (scrollRefresh == 0) {
				showToast(getString(R.string.tips_serviceexception));
			} else if (scrollRefresh == 2) {
				showToast(getString(R.string.tips_msgfull));
			}
		}

		// Example: CurrentPage 2 of TotalPage 3 gives currentPage 3. For 3 of 3 it becomes 4,
		// which the check in onSyncSuccess then stops.
		if (currentPage <= totalPage) {
			currentPage++;
		}
	}

}
