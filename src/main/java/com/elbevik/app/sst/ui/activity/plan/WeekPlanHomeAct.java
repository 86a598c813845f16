/*
 * Lists the current user's week plans page by page, showing rows cached by WeekPlanDao first and
 * then fetching from the server. syncContacts sends GetTeacherPlanList with the school, user, user
 * type, a page size of 10 and currentPage. onLoadSuccess parses the reply, replaces both the list
 * and the cache on page 1, and appends later pages. currentPage, totalPage and scrollRefresh are
 * shared by the pull-to-refresh handlers, onResume and these callbacks. Tapping a row opens
 * WeekPlanDetailAct with the plan's fields as extras, and onResume reacts to the WEEK_PLAN_SEND
 * and WEEK_PLAN_DEL preference flags on return.
 */
package com.elbevik.app.sst.ui.activity.plan;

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
import com.elbevik.app.sst.manager.dao.WeekPlanDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.elbevik.app.sst.ui.adapter.plan.WeekPlanHomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekPlanHomeAct extends BaseAppFragmentActivity {

	private View headView;
	private TextView tvHeadTitle;
	private ImageButton ibHeadBack;
	private Button btnHeadRight;
	private WeekPlanHomeAdapter adapter;
	List<WeekPlan> datas = new ArrayList<WeekPlan>();
	PullToRefreshListView listView;
	/**
	 * The next page to request, advanced in onLoadSuccess after each reply.
	 */
	int currentPage = 1;
	/**
	 * Set from the TotalPage field of the last reply.
	 */
	int totalPage = 1;

	/**
	 * Holds 0 for initial and resume loads, 1 for pull-down and 2 for pull-up; it decides which
	 * toast an empty page shows.
	 */
	int scrollRefresh = 0;// 滚动刷新

	private AppContext appContext;
	private WeekPlanDao weekPlanDao;
	private String userCode = "";
	private String schoolCode = "";
	private boolean hasCached;
	private String list;
	private int userType;
	/**
	 * Index in datas of the row last opened, which onResume removes after a delete.
	 */
	int currentPosition;

	@Override
	protected void onResume() {
		super.onResume();
		// A "1" under WEEK_PLAN_SEND triggers a reload from page 1. Each flag is reset to "0"
		// after it is handled, so it acts only once.
		if (mPreferences.getString(SharedPrefKey.WEEK_PLAN_SEND, "0").equals("1")) {
			// 首页刷新数据
			totalPage = 1;
			currentPage = 1;
			syncContacts();
			mPreferences.edit().putString(SharedPrefKey.WEEK_PLAN_SEND, "0").commit();
		}
		// WEEK_PLAN_DEL is the key WeekPlanDetailAct sets to "1" after a delete; the row is
		// removed locally without a new request.
		if (mPreferences.getString(SharedPrefKey.WEEK_PLAN_DEL, "0").equals("1")) {
			// 删除数据
			datas.remove(currentPosition);
			adapter.notifyDataSetChanged();
			mPreferences.edit().putString(SharedPrefKey.WEEK_PLAN_DEL, "0").commit();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(2130903136);
	}

	@Override
	protected void initView() {
		super.initView();
		userCode = AccountCache.getUserId(mAppContext);
		userType = AccountCache.getUserType(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		tvHeadTitle = (TextView) findViewById(R.id.tv_headTitle);
		tvHeadTitle.setText("周计划");
		ibHeadBack = (ImageButton) findViewById(R.id.ib_headBack);
		btnHeadRight = (Button) findViewById(R.id.btn_headRight);
		headView = findViewById(R.id.v_headView);
		btnHeadRight.setText("发布");
		// For kindergarten accounts the publish button shows only for identity 5; other accounts
		// keep the layout's visibility.
		if (AccountCache.isKindergarten(mAppContext)) {
			btnHeadRight
					.setVisibility(AccountCache.getIdentity(mAppContext) == 5 ? View.VISIBLE
							: View.GONE);
		}
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down refresh and pull-up loading of the next page.
		listView.setMode(Mode.BOTH);
		appContext = AppContext.instance;
		weekPlanDao = new WeekPlanDao(appContext.dbHelper);
		// Cached rows are shown at once, before any reply arrives.
		List<WeekPlan> weekPlans = weekPlanDao.queryWeekPlan(userCode);
		if (weekPlans != null && weekPlans.size() > 0) {
			hasCached = true;
			datas.clear();
			datas.addAll(weekPlans);
		}
		adapter = new WeekPlanHomeAdapter(this, datas);
		listView.setAdapter(adapter);
		syncDataList(hasCached);
	}

	private void syncDataList(boolean hasCached) {
		// With cached rows on screen the network request is delayed by 1000 ms; with none it
		// starts at once.
		if (hasCached) {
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
		btnHeadRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WeekPlanHomeAct.this,
						WeekPlanPublishAct.class);
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Without a network connection the refresh spinner is stopped and no request is
				// sent.
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.no_available_network));
					listView.onRefreshComplete();
					return;
				}
				scrollRefresh = 1;
				// Pull-down resets paging so that the reply replaces both the list and the cache.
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
				// Pull-up keeps currentPage, which onLoadSuccess has already moved past the last
				// loaded page.
				scrollRefresh = 2;
				syncContacts();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps on an empty list and rapid repeat taps.
				if (datas.size() == 0 || FastClickUtils.isFastClick()) {
					return;
				}
				// The pull-to-refresh list puts its header at position 0, so list position 1 maps
				// to datas index 0.
				position = position - 1;
				currentPosition = position;
				WeekPlan weekPlan = datas.get(position);
				Intent intent = new Intent(WeekPlanHomeAct.this,
						WeekPlanDetailAct.class);
				intent.putExtra("Id", weekPlan.getId());
				intent.putExtra("Title", weekPlan.getTitle());
				intent.putExtra("UpdateDate", weekPlan.getUpdateDate());
				intent.putExtra("FileUrl", weekPlan.getFileUrl());
				intent.putExtra("WContext", weekPlan.getWContext());
				intent.putExtra("TrueName", weekPlan.getTruename());
				intent.putExtra("School", weekPlan.getSchool());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * 获取周计划列表
	 * 
	 */
	final void syncContacts() {
		JSONObject object = new JSONObject();
		object.put("school", schoolCode);
		object.put("userid", userCode);
		object.put("userType", userType);
		object.put("pagesize", 10);
		object.put("pageindex", currentPage);
		request("GetTeacherPlanList", object,
				new OnSyncListener() {

					@Override
					public void onSyncSuccess(int method, String json) {
						hideLoading();
						listView.onRefreshComplete();
						// Worked paging: with TotalPage 3, loading page 3 makes currentPage 4. The
						// next pull-up still sends pageindex 4, but here 4 - 1 >= 3, so only a
						// toast shows and the reply is not parsed.
						if (currentPage - 1 >= totalPage) {
							showToast(getString(2131361893), false);
						} else {
							onLoadSuccess(json);
						}
					}

					@Override
					public void onSyncStart(int method) {
						showLoading(getString(2131361890));

					}

					@Override
					public void onSyncError(int method) {
						hideLoading();
						listView.onRefreshComplete();
						showToast(getString(2131361892));

					}
				});

	}

	/**
	 * 周计划列表数据解析
	 * 
	 * @param json
	 */
	final void onLoadSuccess(String json) {
		// A null reply shows the same toast as a request error and changes nothing.
		if (json == null) {
			showToast(getString(2131361892), false);
		} else {
			JSONObject object = JSONObject.parseObject(json);
			// The value that was sent is kept because the next line overwrites currentPage with
			// the reply's CurrentPage.
			int requestedPage = currentPage;
			currentPage = object.getIntValue("CurrentPage");
			totalPage = object.getIntValue("TotalPage");
			list = object.getString("List");
			List<WeekPlan> temp = com.alibaba.fastjson.JSON.parseArray(list, WeekPlan.class);
			if (temp != null && temp.size() > 0) {
				// When the server reports page 1, the in-memory list and this user's cached rows
				// are replaced before the new rows are appended.
				if (currentPage == 1) {
					datas.clear();
					weekPlanDao.cleanWeekPlan(userCode);
					weekPlanDao.saveWeekPlan(temp, userCode);
				}

				datas.addAll(temp);
				adapter.notifyDataSetChanged();
			} else {
				// An empty page 1 empties both the list and the cache.
				if (requestedPage == 1) {
					datas.clear();
					weekPlanDao.cleanWeekPlan(userCode);
					adapter.notifyDataSetChanged();
				}
				// A pull-down (1) gets no toast for an empty page; initial loads and pull-ups do.
				if (scrollRefresh == 0) {
					showToast(getString(2131361892));
				} else if (scrollRefresh == 2) {
					showToast(getString(2131361893));
				}
			}
			// Advances to the next page, so CurrentPage 2 of 3 becomes 3. Once currentPage passes
			// totalPage it stops growing, which the check in onSyncSuccess relies on.
			if (currentPage <= totalPage) {
				currentPage++;
			}
		}
	}

	@Override
	protected void setRoleSkin(SkinType currentSkinType,
			SkinResources currentSkinBean) {
		// Only the child skin type restyles the header; other skin types leave it unchanged.
		switch (currentSkinType) {
			case SKIEN_TYPE_CHILD:
				setRoleHeadSkin(currentSkinType, currentSkinBean, ibHeadBack,
						headView);
				break;
		}

	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(ibHeadBack, headView);
	}

}
