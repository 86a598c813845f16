/*
 * Shows a paged, pull-to-refresh list of weekly plans for the parent space, first from rows cached
 * through WeekPlanDao and then from the server call "GetStudentParentPlanList". initView loads
 * cached rows into datas, binds the adapter and starts the first sync. Pull gestures and onResume
 * reset or advance the paging fields and then call syncContacts. onLoadSuccess takes the page
 * numbers from the response, appends rows and rewrites the cache when page 1 arrives. datas is the
 * adapter's backing list, so changes made to it after binding are followed by
 * notifyDataSetChanged.
 */
package com.elbevik.app.sst.ui.activity.plan;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import com.elbevik.app.sst.manager.dao.WeekPlanDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.ui.adapter.plan.WeekPlanParentsHomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长空间-周计划
 */
public class WeekPlanParentsHomeAct extends BaseAppFragmentActivity {

	PullToRefreshListView listView;
	private ImageButton ibHeadBack;
	private TextView tvHeadTitle;
	private View headView;
	private WeekPlanParentsHomeAdapter adapter;
	List<WeekPlan> datas = new ArrayList<WeekPlan>();
	private String classCode;
	private String schoolCode;
	private String userCode;
	/**
	 * Holds the page to request next; after each load it becomes the server's CurrentPage plus one
	 * while that page is within totalPage.
	 */
	int currentPage = 1;
	int totalPage = 1;
	private AppContext appContext;
	private boolean hasCached;
	private WeekPlanDao weekPlanDao;
	/**
	 * Set to 1 by pull-down and 2 by pull-up, and otherwise left at its start value of 0;
	 * onLoadSuccess uses it to choose which toast an empty page shows.
	 */
	int scrollRefresh = 0;

	@Override
	protected void setContentView() {
		setContentView(2130903136);
	}

	@Override
	protected void initView() {
		super.initView();
		classCode = AccountCache.getClassCode(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("周计划");
		ibHeadBack = (ImageButton) findViewById(R.id.ib_back);
		headView = findViewById(R.id.rl_bookinfo_head);
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		// BOTH turns on both gestures: pull-down reloads from page 1 and pull-up fetches the next
		// page.
		listView.setMode(Mode.BOTH);
		appContext = AppContext.instance;
		weekPlanDao = new WeekPlanDao(appContext.dbHelper);
		List<WeekPlan> cregularModels = weekPlanDao.queryWeekPlanParents(userCode);
		// hasCached decides whether the first server sync is delayed.
		if (cregularModels != null && cregularModels.size()>0) {
			hasCached = true;
			datas.clear();
			datas.addAll(cregularModels);
		}
		adapter = new WeekPlanParentsHomeAdapter(this, datas);
		listView.setAdapter(adapter);
		syncDataList(hasCached);

	}

	// With cached data shown, fetch from the server after a short delay
	private void syncDataList(boolean hasCached) {
		if (hasCached) {
			// The Handler is bound to the calling thread's looper, so syncContacts runs there
			// after 1000 ms.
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
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Ending the refresh before returning stops the pull indicator from staying in its
				// refreshing state while offline.
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.no_available_network));
					listView.onRefreshComplete();
					return;
				}
				// Resetting both page fields makes the response come back as page 1, so
				// onLoadSuccess replaces the list and the cache instead of appending.
				scrollRefresh = 1;
				totalPage = 1;
				currentPage = 1;
				syncContacts();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.no_available_network));
					listView.onRefreshComplete();
					return;
				}
				// currentPage is left alone because it already points at the next unread page.
				scrollRefresh = 2;
				syncContacts();
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps on an empty list and repeated fast taps.
				if (datas.size() == 0 || FastClickUtils.isFastClick()) {
					return;
				}
				// The pull-to-refresh list has a leading header row, so the adapter position is
				// one less than the clicked position.
				position -= 1;
				Intent intent = new Intent(WeekPlanParentsHomeAct.this, WeekPlanDetailAct.class);
				intent.putExtra("Id", datas.get(position).getId());
				intent.putExtra("Title", datas.get(position).getTitle());
				intent.putExtra("UpdateDate", datas.get(position).getUpdateDate());
				intent.putExtra("FileUrl", datas.get(position).getFileUrl());
				intent.putExtra("WContext", datas.get(position).getWContext());
				intent.putExtra("TrueName", datas.get(position).getTruename());
				intent.putExtra("School", datas.get(position).getSchool());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void processLogic() {

	}

	/**
	 * Sends the school, the class code, a page size of 10 and currentPage. Each callback hides the
	 * loading view and ends the refresh.
	 */
	final void syncContacts() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("school", schoolCode);
		jsonObject.put("classCode", classCode);
		jsonObject.put("pagesize", 10);
		jsonObject.put("pageindex", currentPage);
		request("GetStudentParentPlanList", jsonObject, new OnSyncListener() {
			@Override
			public void onSyncStart(int statusCode) {
				showLoading(getString(2131361890));
			}

			@Override
			public void onSyncSuccess(int statusCode, String content) {
				hideLoading();
				listView.onRefreshComplete();
				// For example, with totalPage 3, loading page 3 raises currentPage to 4; on the
				// next pull-up, 4 - 1 >= 3 holds, so a toast is shown and the reply is not parsed.
				if (currentPage - 1 >= totalPage) {
					showToast(getString(2131361893), false);
					return;
				}
				onLoadSuccess(content);

			}

			@Override
			public void onSyncError(int errorNo) {
				hideLoading();
				listView.onRefreshComplete();
				showToast(getString(2131361892));
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	final void onLoadSuccess(String content) {
		JSONObject jsonObject = JSONObject.parseObject(content);
		if (jsonObject != null) {
			// Kept because currentPage is overwritten by the server's value on the next line.
			int requestedPage = currentPage;
			// getIntValue gives 0 when the key is missing.
			currentPage = jsonObject.getIntValue("CurrentPage");
			totalPage = jsonObject.getIntValue("TotalPage");
			String json = jsonObject.getString("List");
			List models = com.alibaba.fastjson.JSON.parseArray(json, WeekPlan.class);
			if (models != null && models.size() > 0) {
				// A server page of 1 means a fresh load, so the cache is rebuilt from these rows
				// only.
				if (currentPage == 1) {//下拉刷新,清除数据
					datas.clear();
					weekPlanDao.cleanWeekPlanParents(userCode);
					weekPlanDao.saveWeekPlanParents(models,userCode);
				}
				datas.addAll(models);
				adapter.notifyDataSetChanged();
			} else {
				// An empty page 1 empties both the list and the cache.
				if (requestedPage == 1) {
					datas.clear();
					weekPlanDao.cleanWeekPlanParents(userCode);
					adapter.notifyDataSetChanged();
				}
				// Pull-down (1) shows no toast here.
				if (scrollRefresh == 0) {
					showToast(getString(2131361892));
				} else if (scrollRefresh == 2) {
					showToast(getString(2131361893));
				}
			}
			// For example, with CurrentPage 2 and TotalPage 5, the next request asks for page 3.
			if (currentPage <= totalPage) {
				currentPage++;
			}
		} else {
			// Reached when the content does not parse into a JSON object.
			showToast(getString(2131361892), false);
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			// Only the child skin restyles the back button and header; other types keep the
			// current look.
			setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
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
	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets this flag to "1" to ask for a full reload when this screen resumes.
		boolean refush = getSharedPreferences().getString(SharedPrefKey.WEEK_PLAN_SEND, "0")
				.equals("1");
		if (refush) {
			datas.clear();
			adapter.notifyDataSetChanged();
			totalPage = 1;
			currentPage = 1;
			processLogic();
			syncContacts();
			// Putting the flag back to "0" means one request causes only one reload.
			getSharedPreferences().edit().putString(SharedPrefKey.WEEK_PLAN_SEND, "0").commit();
		}
		
	}
}
