/*
 * Shows the user's recipes as a paged list, ten per request. It first fills the list from recipes
 * cached under the user id in RecipeDao, then fetches "GetFoodList" from the server. Pulling down
 * reloads page 1, and a page-1 result replaces both the list and the cache. Pulling up requests
 * the page stored in currentPage. Tapping a row opens RecipeDetailAct with the row's fields and
 * remembers its index. onResume then consumes two preference flags: RECIPE_SEND triggers a full
 * reload, and RECIPE_DEL removes the remembered row.
 */
package com.elbevik.app.sst.ui.activity.recipe;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.c.NetUtils;
import com.elbevik.android.common.c.UiUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.dao.RecipeDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.recipe.Recipe;
import com.elbevik.app.sst.ui.adapter.recipe.RecipeAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RecipeHomeAct extends BaseAppFragmentActivity {

	private ImageButton ibHeadBack;

	private Button btnHeadRight;

	private TextView tvHeadTitle;

	/**
	 * Shared with the adapter; every change is followed by notifyDataSetChanged.
	 */
	List<Recipe> datas = new ArrayList<Recipe>();

	PullToRefreshListView listView;

	private RecipeAdapter adapter;

	private RecipeDao recipeDao;

	private AppContext appContext;

	/**
	 * True when the database returned rows, which delays the first network sync by one second.
	 */
	private boolean hasCached;// 展示本地缓存

	private String userCode, schoolCode;

	/**
	 * The page to request next. After a load it becomes the server's CurrentPage plus one while
	 * that page is within TotalPage, so after page 2 of 5 it is 3.
	 */
	int currentPage = 1;

	int totalPage = 1;

	private String list;

	/**
	 * Chooses which toast an empty result shows in onLoadSuccess.
	 */
	int scrollRefresh = 0; // 0 初始加载 1 下拉 2 上拉

	/**
	 * Index into datas of the last opened row; RECIPE_DEL removes this index.
	 */
	int currentPosition;

	@ViewInject(R.id.layout_head)
	private View headView;

	@Override
	protected void onResume() {
		super.onResume();

		// Resetting both counters makes createObject ask for page 1, so the reply replaces the
		// list. The flag is then set back to "0" so the reload happens only once.
		if (mPreferences.getString(SharedPrefKey.RECIPE_SEND, "0").equals("1")) {
			currentPage = 1;
			totalPage = 1;
			syncContacts();
			getSharedPreferences().edit()
					.putString(SharedPrefKey.RECIPE_SEND, "0").commit();
		}

		// RecipeDetailAct sets this flag after a successful delete. The row opened from here is
		// removed without a new request.
		if (mPreferences.getString(SharedPrefKey.RECIPE_DEL, "0").equals("1")) {
			datas.remove(currentPosition);
			adapter.notifyDataSetChanged();
			getSharedPreferences().edit()
					.putString(SharedPrefKey.RECIPE_DEL, "0").commit();
		}

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.recipe_home);
	}

	@Override
	protected void initView() {
		super.initView();

		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("食谱");

		ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

		btnHeadRight = (Button) findViewById(R.id.btn_head_right);
		btnHeadRight.setText("发布");
		// Only accounts for which isIdentityOne is true can publish.
		btnHeadRight.setVisibility(AccountCache.isIdentityOne(mAppContext) ? View.VISIBLE
				: View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.lv_list);
		// BOTH enables pull-down refresh and pull-up paging.
		listView.setMode(Mode.BOTH);

		appContext = AppContext.instance;
		recipeDao = new RecipeDao(appContext.dbHelper);
		// Cached rows for this user are shown before any network result arrives.
		List<Recipe> recipe = recipeDao.queryRecipe(userCode);
		if (recipe != null && recipe.size() > 0) {
			hasCached = true;
			datas.clear();
			datas.addAll(recipe);
		}

		adapter = new RecipeAdapter(RecipeHomeAct.this, datas);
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
			public void onClick(View v) {
				if (!UiUtils.isFastClick()) {
					Intent intent = new Intent(RecipeHomeAct.this,
							RecipePublishAct.class);
					startActivity(intent);
				}

			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!NetUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.network_not_connected));
					UiUtils.stopRefresh(listView);
				} else {
					// Pull-down starts over from page 1; totalPage is reset too so the no-more
					// check in syncContacts passes.
					scrollRefresh = 1;
					totalPage = 1;
					currentPage = 1;
					syncContacts();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!NetUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.network_not_connected));
					UiUtils.stopRefresh(listView);
				} else {
					// currentPage already holds the next page from the previous load, so it is not
					// changed here.
					scrollRefresh = 2;
					syncContacts();
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (datas.size() != 0) {
					if (!UiUtils.isFastClick()) {
						// Positions reported by this list are offset by one for its refresh
						// header, so position 1 maps to datas index 0.
						position = position - 1;
						currentPosition = position;
						Recipe data = datas.get(position);
						Intent intent = new Intent(RecipeHomeAct.this,
								RecipeDetailAct.class);
						intent.putExtra("Id", data.getId());
						intent.putExtra("Title", data.getTitle());
						intent.putExtra("UpdateDate", data.getUpdateDate());
						intent.putExtra("FileUrl", data.getFileUrl());
						intent.putExtra("WContext", data.getWContext());
						intent.putExtra("TrueName", data.getTruename());
						intent.putExtra("School", data.getSchool());
						startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	protected void processLogic() {

	}

	private void syncDataList(boolean hasCached) {
		if (hasCached) {
			// The one-second delay lets the cached list appear before the loading dialog and
			// refresh.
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
		// The request body carries school, user id, usertype, a fixed page size of 10 and the page
		// to fetch.
		JSONObject object = new JSONObject();
		object.put("school", schoolCode);
		object.put("userid", userCode);
		object.put("pagesize", 10);
		object.put("pageindex", currentPage);
		object.put("usertype", AccountCache.getUserType(mAppContext));
		return object;
	}

	/**
	 * 同步数据
	 */
	final void syncContacts() {
		request("GetFoodList", createObject(),
				new OnSyncListener() {

					@Override
					public void onSyncStart(int totalSize) {
						showLoading(getString(R.string.loading_please_wait));
					}

					@Override
					public void onSyncSuccess(int totalSize, String responseInfo) {
						hideLoading();
						listView.onRefreshComplete();

						// A value of currentPage - 1 that is at least totalPage means the last
						// page was already loaded. After page 3 of 3, currentPage is 4, and since
						// 3 >= 3 the reply is ignored with a no-more-data toast.
						if (currentPage - 1 >= totalPage) {
							showToast(getString(R.string.no_more_data), false);
						} else {
							onLoadSuccess(responseInfo);
						}
					}

					@Override
					public void onSyncError(int errorNo) {
						hideLoading();
						listView.onRefreshComplete();

						showToast(getString(R.string.sync_data_failure));
					}
				});
	}

	final void onLoadSuccess(String responseInfo) {
		// A null reply counts as a sync failure and leaves the paging counters unchanged.
		if (responseInfo == null) {
			showToast(getString(R.string.sync_data_failure), false);
		} else {
			JSONObject json = JSONObject.parseObject(responseInfo);
			// The server's paging values overwrite the local ones before the next page is worked
			// out.
			currentPage = json.getIntValue("CurrentPage");
			totalPage = json.getIntValue("TotalPage");
			list = json.getString("List");
			List<Recipe> info = JSON.parseArray(list, Recipe.class);
			if (info != null && info.size() > 0) {
				// Page 1 replaces the whole list and rewrites the user's cache; later pages are
				// only appended and are not cached.
				if (currentPage == 1) {
					datas.clear();
					recipeDao.cleanRecipe(userCode);
					recipeDao.saveRecipe(info, userCode);
				}
				datas.addAll(info);
				adapter.notifyDataSetChanged();
			} else {
				// An empty result shows a failure toast on the first load and a no-more-data toast
				// on pull-up; a pull-down shows nothing.
				if (scrollRefresh == 0) {
					showToast(getString(R.string.sync_data_failure));
				} else if (scrollRefresh == 2) {
					showToast(getString(R.string.no_more_data));
				}
			}
			// Advances to the next page. If CurrentPage exceeds TotalPage it is left as is, and
			// the check in syncContacts then blocks further loads.
			if (currentPage <= totalPage) {
				currentPage = currentPage + 1;
			}
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinStyle) {
		// Only the child skin restyles the header; every other skin type leaves it unchanged.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(skinType, skinStyle, ibHeadBack, headView);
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
