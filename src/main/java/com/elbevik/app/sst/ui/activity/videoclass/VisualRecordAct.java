/*
 * Shows a class's past recorded lessons in a pull-to-refresh list and opens the chosen one for
 * playback. processLogic reads the class code and name from the launching intent and binds the
 * adapter to openDateList. It then calls init, which shows the records cached by VisualDao or, if
 * there are none, fetches the first page from GetOpenClassList. Pull-down resets to page 1 and
 * pull-up asks for currentPage. Each reply goes through onLoadVisualRecord, which sets the paging
 * fields, caches page 1 and appends rows via loadVisual.
 */
package com.elbevik.app.sst.ui.activity.videoclass;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.dao.VisualDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.ui.adapter.videoclass.VisualRecordAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史录播
 */
@ContentView(R.layout.videoclass_open_more)
public class VisualRecordAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.layout_head)
	private View layoutHead;
	@ViewInject(R.id.head_title)
	private TextView headTitle;
	@ViewInject(R.id.head_right)
	private ImageButton headRight;
	@ViewInject(R.id.head_back)
	private ImageButton headBack;

	@ViewInject(R.id.listview)
	PullToRefreshListView listview;
	@ViewInject(R.id.visual_hint)
	private TextView visualHint;

	private VisualDao visualDao;
	private AppContext context;

	private String classId;
	private String className;
	private String userId;
	/**
	 * Backing list shared with the adapter; it is only changed in place (clear, addAll), so the
	 * adapter keeps seeing the same instance.
	 */
	List<OpenClassroom> openDateList = new ArrayList<OpenClassroom>();
	private VisualRecordAdapter visualRecordAdapter;
	/**
	 * Records what started the request: 0 before any pull, 1 after pull-down, 2 after pull-up;
	 * only read when a reply has no rows.
	 */
	int scrollRefresh = 0;
	/**
	 * Page number sent as p in the next request; onLoadVisualRecord overwrites it from the reply
	 * and then advances it.
	 */
	int currentPage = 1;
	private int totalPage = 1;

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(VisualRecordAct.this)) {
					showToast(getString(R.string.hint_network_error), false);
				} else {
					// Pull-down restarts paging at page 1, so the reply replaces the shown list
					// instead of being appended to it.
					scrollRefresh = 1;
					currentPage = 1;
					syncOptions();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(VisualRecordAct.this)) {
					showToast(getString(R.string.hint_network_error), false);
				} else {
					// Pull-up keeps currentPage, which already points past the last page loaded.
					scrollRefresh = 2;
					syncOptions();
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one ahead of the data index, so row position 1 maps to
				// openDateList entry 0.
				OpenClassroom openDate = openDateList.get(position - 1);
				playRecordVideo(openDate);
			}
		});
	}

	/**
	 * Forwards the class code and name received at launch, together with the picked record, to
	 * PlayBackVideoPlayAct.
	 */
	final void playRecordVideo(OpenClassroom openDate){
		Intent intent = new Intent(mAppContext, PlayBackVideoPlayAct.class);
		intent.putExtra("selectClassCode", classId);
		intent.putExtra("selectClassName", className);
		intent.putExtra("openDate", openDate);
		startActivity(intent);
	}

	@Override
	protected void processLogic() {
		headTitle.setText("历史录播");
		classId = getIntent().getStringExtra("selectClassCode");
		className = getIntent().getStringExtra("selectClassName");
		userId = AccountCache.getUserId(mAppContext);
		context = (AppContext) mAppContext;
		// Needs context set on the line above, because the DAO is built from its dbHelper.
		visualDao = new VisualDao(context.dbHelper);
		// The hint view is shown in place of the list whenever the adapter has no rows.
		listview.getRefreshableView().setEmptyView(visualHint);
		visualRecordAdapter = new VisualRecordAdapter(this, openDateList);
		listview.setAdapter(visualRecordAdapter);
		listview.setMode(Mode.BOTH);
		init();
	}

	private void init() {
		// This local list shadows the field; it holds the cached rows for this class and user and
		// is copied into the field by loadVisual.
		List<OpenClassroom> openDateList = visualDao.queryByConditions(classId,
				userId);
		if (!StringUtils.isEmpty(openDateList)) {
			loadVisual(openDateList);
			s.a(listview, 300L);
		} else {
			syncOptions();
		}
	}

	final void syncOptions() {
		// 网络参数
		JSONObject params = new JSONObject();
		params.put("school", AccountCache.getSchoolCode(mAppContext));
		params.put("usercode", userId);
		params.put("classcode", classId);
		params.put("fstate", Integer.valueOf(2));
		params.put("p", Integer.valueOf(currentPage));
		// ps fixes the page size at ten records; p is the page being requested.
		params.put("ps", Integer.valueOf(10));
		request("GetOpenClassList", params, new OnSyncListener() {

			@Override
			public boolean isShowErrorMsg() {

				return false;
			}

			@Override
			public void onSyncStart(int from) {
			}

			@Override
			public void onSyncSuccess(int from, String result) {
				hideLoading();
				onLoadVisualRecord(result);
			}

			@Override
			public void onSyncError(int from) {
				hideLoading();
				// Stops the pull indicator on failure, since onLoadVisualRecord is not reached.
				listview.onRefreshComplete();
			}
		});
	}

	final void onLoadVisualRecord(String result) {
		// Runs first so the indicator stops even when the reply is null and the method returns
		// early.
		listview.onRefreshComplete();
		if (result == null) {
			hideLoading();
			showToast(getString(R.string.hint_load_err));
			return;
		}
		JSONObject responseDto = JSONObject.parseObject(result);
		JSONArray responseArry = responseDto
				.e("List");
		List<OpenClassroom> openDateList = new ArrayList<OpenClassroom>();
		if (responseArry != null && responseArry.size() > 0) {
			currentPage = responseDto
					.g("CurrentPage");
			totalPage = responseDto
					.g("TotalPage");
			openDateList = JSON.parseArray(
					responseArry.toString(), OpenClassroom.class);
			// Only page 1 clears what is shown and is written to the cache, so the cache holds the
			// newest first page and later pages just append.
			if (currentPage == 1) {
				this.openDateList.clear();
				visualDao.saveVisual(openDateList, classId, userId);
			}
		} else {
			// An empty reply on the initial load or a pull-down clears the list and says there are
			// no recordings; an empty pull-up keeps the rows and only reports that nothing more
			// was found.
			if (scrollRefresh == 0 || scrollRefresh == 1) {
				this.openDateList.clear();
				showToast(getString(R.string.hint_visualRecord));
			} else {
				showToast(getString(R.string.hint_refresh_empty));
			}
		}
		// Example: a reply with CurrentPage 2 and TotalPage 5 leaves currentPage at 3, which the
		// next pull-up sends as p.
		if (currentPage <= totalPage) {
			currentPage++;
		}
		loadVisual(openDateList);
	}

	private void loadVisual(List<OpenClassroom> openDateList) {
		this.openDateList.addAll(openDateList);
		visualRecordAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setRoleSkin(SkinType skinType,
			SkinResources roleSkin) {
		switch (skinType) {
			// Only the child skin restyles the header; any exception is printed and swallowed so
			// the screen still opens.
			case SKIEN_TYPE_CHILD:
				try {
					setRoleHeadSkin(skinType, roleSkin, headBack, layoutHead);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		// Applies the default styling to the same header views that the child skin changes.
		setDefaultHeadSkin(headBack, layoutHead);
	}

}
