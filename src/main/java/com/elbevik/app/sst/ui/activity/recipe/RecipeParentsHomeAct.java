/*
 * Shows a parent's recipe list, filled first from the local database cache and then from the paged
 * "GetFoodList" request. Pull-down reloads from page one, pull-up fetches the next page, and
 * tapping a row opens RecipeDetailAct with that recipe's fields. currentPage and totalPage are
 * shared by the request builder, the response handler and the refresh listeners, and they decide
 * both which page is asked for and when loading stops. Only a fresh first page replaces the cached
 * rows.
 */
package com.elbevik.app.sst.ui.activity.recipe;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.dao.RecipeDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.recipe.Recipe;
import com.elbevik.app.sst.ui.adapter.recipe.RecipeParentsAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RecipeParentsHomeAct extends BaseAppFragmentActivity {
	private TextView tvHeadTitle;
	private ImageButton ibHeadBack;
	@ViewInject(R.id.a_base_ll_head)
	private View headView;
	PullToRefreshListView listView;
	private RecipeParentsAdapter adapter;
	private RecipeDao recipeDao;
	private AppContext appContext;
	private String userCode;
	private String schoolCode;
	private boolean hasCached;
	private String list;
	List<Recipe> datas = new ArrayList<Recipe>();
	int currentPage = 1;
	int totalPage = 1;
	int scrollRefresh = 0; // 0列表加载 1下拉 2上拉

	@Override
	protected void onResume() {
		super.onResume();
		// The RECIPE_SEND preference acts as a change flag: "1" means the list must be rebuilt
		// from page one, and it is reset to "0" so the reload happens once per change.
		String changeDate = getSharedPreferences().getString(SharedPrefKey.RECIPE_SEND, "0");
		if (changeDate.equals("1")) {
			datas.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			processLogic();
			getSharedPreferences().edit().putString(SharedPrefKey.RECIPE_SEND, "0").commit();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.a_sst_recipe_home);
	}

	@Override
	protected void initView() {
		super.initView();
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		tvHeadTitle = (TextView) findViewById(R.id.a_base_tv_head_title);
		tvHeadTitle.setText("食谱");
		ibHeadBack = (ImageButton) findViewById(R.id.a_base_ib_head_back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(Mode.BOTH);
		appContext = AppContext.instance;
		recipeDao = new RecipeDao(appContext.dbHelper);
		// Cached rows are loaded for the current user before any network call, so the list can
		// show content while offline.
		List<Recipe> list = recipeDao.queryRecipeParents(userCode);
		if (list != null && list.size() > 0) {
			hasCached = true;
			datas.clear();
			datas.addAll(list);
		}
		adapter = new RecipeParentsAdapter(this, datas);
		listView.setAdapter(adapter);
		// With cached rows present, the network sync waits 1000 ms so the cached list is drawn
		// first; otherwise it starts at once.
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

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.network_error));
					listView.onRefreshComplete();
				} else {
					scrollRefresh = 1;
					// Resetting both counters makes the next request ask for page 1, and page 1
					// replaces the list and the cache in onLoadSuccess.
					totalPage = 1;
					currentPage = 1;
					syncContacts();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.network_error));
					listView.onRefreshComplete();
				} else {
					scrollRefresh = 2;
					syncContacts();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (datas.size() != 0) {
					if (!FastClickUtils.isFastClick()) {
						// One is subtracted from position because the pull-to-refresh list places
						// a header row before the adapter's items, so the first recipe arrives as
						// position 1.
						Recipe recipe = datas.get(position - 1);
						Intent intent = new Intent(RecipeParentsHomeAct.this, RecipeDetailAct.class);
						intent.putExtra("Id", recipe.getId());
						intent.putExtra("Title", recipe.getTitle());
						intent.putExtra("UpdateDate", recipe.getUpdateDate());
						intent.putExtra("FileUrl", recipe.getFileUrl());
						intent.putExtra("WContext", recipe.getWContext());
						intent.putExtra("TrueName", recipe.getTruename());
						intent.putExtra("School", recipe.getSchool());
						startActivity(intent);
					}
				}

			}

		});
	}

	@Override
	protected void processLogic() {
	}

	private void syncDataList(boolean hasCache) {
		if (hasCache) {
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

	private JSONObject createObject() {
		JSONObject params = new JSONObject();
		params.put("school", schoolCode);
		params.put("userid", userCode);
		// The page size is fixed at 10, and pageindex is whatever currentPage holds when the
		// request is built.
		params.put("pagesize", 10);
		params.put("pageindex", currentPage);
		params.put("usertype", AccountCache.getUserType(mAppContext));
		return params;
	}

	final void syncContacts() {
		request("GetFoodList", createObject(), new OnSyncListener() {


			@Override
			public void onSyncSuccess(int statusCode, String responseString) {
				hideLoading();
				listView.onRefreshComplete();
				// This check uses the counters from the previous response. With TotalPage 3,
				// loading page 3 leaves currentPage at 4. The next pull-up still sends pageindex
				// 4, but then 4 - 1 >= 3 holds, so only the no-more toast is shown and the
				// response is ignored.
				if (currentPage - 1 >= totalPage) {
					showToast(getString(R.string.load_nomore), false);
				} else {
					onLoadSuccess(responseString);
				}
			}

			@Override
			public void onSyncStart(int requestCode) {
				showLoading(getString(R.string.loading_more));
			}

			@Override
			public void onSyncError(int requestCode) {
				hideLoading();
				listView.onRefreshComplete();
				showToast(getString(R.string.load_failed));
			}
		});
	}

	final void onLoadSuccess(String result) {
		JSONObject object = JSONObject.parseObject(result);
		if (object != null) {
			// The counters are taken from the server's reply, not kept locally, so the server
			// decides which page was actually returned.
			currentPage = object.getIntValue("CurrentPage");
			totalPage = object.getIntValue("TotalPage");
			list = object.getString("List");
			List<Recipe> list1 = com.alibaba.fastjson.JSON.parseArray(list, Recipe.class);
			if (list1 != null && list1.size() > 0) {
				// A non-empty first page clears both the shown list and the user's cached rows and
				// saves the new page. An empty first page leaves both untouched.
				if (currentPage == 1) {
					datas.clear();
					recipeDao.cleanRecipeParents(userCode);
					recipeDao.saveRecipeParents(list1, userCode);
				}
				datas.addAll(list1);
				adapter.notifyDataSetChanged();
			} else {
				// An empty result shows load_failed on the initial load and load_nomore on
				// pull-up. A pull-down that returns nothing shows no toast.
				if (scrollRefresh == 0) {// 列表加载
					showToast(getString(R.string.load_failed));
				} else if (scrollRefresh == 2) {
					showToast(getString(R.string.load_nomore));
				}
			}
			// Moving past the last page is allowed once, for example from 3 to 4 when TotalPage is
			// 3, so that the check in onSyncSuccess can detect the end.
			if (currentPage <= totalPage) {
				currentPage++;
			}
		} else {
			showToast(getString(R.string.load_failed), false);
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin restyles the header back button and bar; every other skin type
		// leaves them as they are.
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
