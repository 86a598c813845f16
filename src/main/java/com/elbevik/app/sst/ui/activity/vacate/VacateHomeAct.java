/*
 * Lists the user's leave requests page by page, showing the copy cached by VacateDao first and
 * then fetching GetTeacherLeaveList. currentPage and totalPage are shared by the pull-down,
 * pull-up and onResume paths: each request sends currentPage, and onLoadSuccess takes both page
 * numbers from the response and advances currentPage for the next pull-up. A page-1 response
 * replaces both the in-memory list and the cached rows. Tapping a row opens VacateDetailAct with
 * the record's fields as extras, and onResume reloads the list once that screen has set the
 * VACATE_SEND flag.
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
import com.elbevik.app.sst.ui.adapter.vacate.VacateHomeAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 请假管理
 */
public class VacateHomeAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.actionbar_header)
	private View headView;
	private ImageButton ibHeadBack;
	private TextView tvHeadTitle;
	private Button btnHeadRight;

	PullToRefreshListView listView;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<Vacate> datas = new ArrayList<Vacate>();// 请假列表数据
	private VacateHomeAdapter adapter;
	/**
	 * The page sent in the next request; pull-down and onResume reset both counters to 1.
	 */
	int currentPage = 1;// 当前页数
	int totalPage = 1;// 总页数
	/**
	 * Only decides which toast onLoadSuccess shows for an empty page; it keeps the last value set
	 * by a pull gesture.
	 */
	int scrollRefresh = 0;// 滚动刷新 0：初始化 1：下拉刷新 2：上拉加载更多
	private AppContext appContext;// 全局Context
	private VacateDao vacateDao;// 请假数据库操作类
	private boolean hasCached;// 是否有缓存
	/**
	 * The raw "List" JSON string from the latest response, parsed into Vacate objects.
	 */
	private String list;
	private int userType;
	private String userCode = "";// 用户账号
	private String schoolCode = "";// 学校标识
	private String classCode = "";// 班级标识

	@Override
	protected void onResume() {
		super.onResume();
		// Reads "0" when the flag was never written. Clearing it right after the request gives one
		// reload per submission.
		String isReflash = getSharedPreferences().getString(SharedPrefKey.VACATE_SEND, "0");
		if (isReflash.equals("1")) {
			totalPage = 1;
			currentPage = 1;
			syncContacts();
			getSharedPreferences().edit().putString(SharedPrefKey.VACATE_SEND, "0").commit();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_vacate_home);
	}

	@Override
	protected void initView() {
		super.initView();
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		classCode = AccountCache.getClassCode(mAppContext);
		userType = AccountCache.getUserType(mAppContext);
		tvHeadTitle = (TextView) findViewById(R.id.tv_header_center);
		tvHeadTitle.setText("请假");
		ibHeadBack = (ImageButton) findViewById(R.id.ibtn_header_left);
		// The button is bound only for identity five; otherwise btnHeadRight stays null, which
		// initEvent checks before attaching its click.
		if (AccountCache.isIdentityFive(mAppContext)){// 班主任身份判断
			btnHeadRight = (Button) findViewById(R.id.btn_header_right);
			btnHeadRight.setVisibility(View.VISIBLE);
			btnHeadRight.setText("代请假");
		}

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(Mode.BOTH);

		appContext = AppContext.instance;
		vacateDao = new VacateDao(appContext.dbHelper);
		// 获取缓存
		List<Vacate> mListVacate = vacateDao.queryVacate(userCode);
		if (mListVacate != null && mListVacate.size() > 0) {
			hasCached = true;
			datas.clear();
			datas.addAll(mListVacate);
		}
		adapter = new VacateHomeAdapter(this, datas);
		listView.setAdapter(adapter);
		syncDataList(hasCached);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VacateHomeAct.this.finish();
			}
		});
		// 代请假按钮只对班主任创建
		if (btnHeadRight != null) {
			btnHeadRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VacateHomeAct.this, VacateReplaceAct.class);
					startActivity(intent);
				}
			});
		}

		// 下拉刷新 上拉加载更多
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Without a network connection the refresh is completed at once so the spinner
				// stops and the list stays as it was.
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.bad_network));
					listView.onRefreshComplete();
				} else {
					// Pull-down restarts from page 1, and the page-1 response clears datas, so old
					// rows are replaced rather than duplicated.
					scrollRefresh = 1;
					totalPage = 1;
					currentPage = 1;
					syncContacts();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.bad_network));
					listView.onRefreshComplete();
				} else {
					// Pull-up keeps currentPage, which the last successful load already advanced.
					scrollRefresh = 2;
					syncContacts();
				}
			}
		});
		// item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one before indexing, so list position 1 maps to
				// datas[0]; FastClickUtils drops rapid repeat taps that would open the detail
				// twice.
				if (datas.size() != 0 && !FastClickUtils.isFastClick()) {
					Vacate vacate = datas.get(position - 1);
					Intent intent = new Intent(VacateHomeAct.this, VacateDetailAct.class);
					// These keys must match what VacateDetailAct reads, spellings "teaherName" and
					// "launch" included, and the date strings must contain a space and a colon
					// because the detail screen cuts them apart.
					intent.putExtra("Id", vacate.getId());
					intent.putExtra("UserId",vacate.getUserId());
					intent.putExtra("TrueName",vacate.getTruename());
					intent.putExtra("startDate",vacate.getLvStartDateString());
					intent.putExtra("endDate",vacate.getLvEndDateString());
					intent.putExtra("launch",vacate.getIfhaveLunch());
					intent.putExtra("reason",vacate.getReason());
					intent.putExtra("teaherCode", vacate.getTeaherCode());
					intent.putExtra("teaherName", vacate.getTeaherName());
					intent.putExtra("isAudit", vacate.getIsAudit());
					intent.putExtra("avatar",vacate.getAvatar());

					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	// 数据加载策略
	private void syncDataList(boolean isCache) {
		// Gives the cached list a second on screen before the network load starts.
		if (isCache) { // 有缓存数据，延时加载
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					syncContacts();
				}
			}, 1000);
		} else {// 获取最新数据
			syncContacts();
		}
	}

	// 封装json对象
	private JSONObject createObject() {
		JSONObject params = new JSONObject();
		params.put("school", schoolCode);// 学校code
		params.put("userid", userCode);// 用户code
		params.put("classcode", classCode);//班级code
		params.put("usertype", userType);
		// Fixed page size of 10 rows.
		params.put("pagesize", 10);
		params.put("pageindex", currentPage);
		return params;
	}

	// 请求请假列表
	final void syncContacts() {
		request("GetTeacherLeaveList", createObject(), new OnSyncListener() {
			@Override
			public void onSyncSuccess(int code, String response) {
				hideLoading();
				listView.onRefreshComplete();
				// Once currentPage has passed totalPage, the response is ignored. With totalPage
				// 3, loading page 3 moves currentPage to 4; the next pull-up gives 4-1=3>=3, so
				// only the no-more-data toast appears.
				if ((currentPage - 1) >= totalPage) {
					showToast(getString(R.string.get_no_more_data), false);
				} else {
					onLoadSuccess(response);
				}
			}

			@Override
			public void onSyncStart(int code) {
				showLoading(getString(R.string.loading_get_wish_list));
			}

			@Override
			public void onSyncError(int code) {
				hideLoading();
				listView.onRefreshComplete();
				showToast(getString(R.string.get_wish_list_error));
			}
		});
	}

	// 加载服务器数据
	final void onLoadSuccess(String response) {
		if (response == null) {
			showToast(getString(R.string.get_wish_list_error), false);
			return;
		}
		JSONObject json = JSONObject.parseObject(response);
		// The server's page numbers replace the local ones before the increment below.
		currentPage = json.getIntValue("CurrentPage");
		totalPage = json.getIntValue("TotalPage");
		list = json.getString("List");
		List<Vacate> mListVacate = com.alibaba.fastjson.JSON.parseArray(list, Vacate.class);
		if (mListVacate != null && mListVacate.size() > 0) {
				// Only a page-1 response clears the list and rewrites the cache, so the cache
				// holds just the first page; later pages are appended in memory only.
				if (currentPage == 1){// 调接口时显示第一页的情况下，先清除数据库数据，再添加
					datas.clear();// 先清空数据
					vacateDao.cleanVacate(userCode);// 清除数据库中的数据
					vacateDao.saveVacate(mListVacate, userCode);// 加载数据库
				}
				datas.addAll(mListVacate);// 添加数据集合
				adapter.notifyDataSetChanged();// 刷新适配器
		} else {
			// An empty page shows an error on the initial load and a no-more-data toast on
			// pull-up; after a pull-down it shows nothing.
			if (scrollRefresh == 0) {// 初始化
				showToast(getString(R.string.get_wish_list_error));
			} else if (scrollRefresh == 2) {// 上拉加载更多
				showToast(getString(R.string.get_no_more_data));
			}
		}

		// Prepares the next pull-up, e.g. page 2 of 3 leaves currentPage at 3; no increment
		// happens when CurrentPage is already above TotalPage.
		if (currentPage <= totalPage) {
			currentPage++;
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin restyles the header here; other skin types change nothing.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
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
}
