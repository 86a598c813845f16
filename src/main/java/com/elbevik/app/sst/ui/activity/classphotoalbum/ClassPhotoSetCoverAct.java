/*
 * Shows a paged, pull-to-refresh list of class album photos fetched with GetClassAlbumPhotoList,
 * grouped by the date part of each photo's creation time. processLogic loads page 1.
 * ClassPhotoSetCoverRefreshListener resets or advances the page and calls syncList, and
 * ClassPhotoSetCoverSyncListener passes each reply to onLoadList. onLoadList rebuilds or extends
 * mapDatas and mapKeys and notifies the adapter. currentPage, totalPage, scrollRefresh and
 * listView are package-visible so those listeners can drive the paging.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPhotoSetCoverAct extends BaseAppFragmentActivity {

	private View headView;
	private TextView tvHeadTitle;
	private ImageButton ibHeadBack;

	private String list;
	private ClassPhotoItemAdapter adapter;
	PullToRefreshListView listView;
	private String userCode;
	private String schoolCode;
	private String oldClassCode;
	private String coverUrl;
	private String from;
	/**
	 * Photos grouped by date text. A HashMap keeps no order, so mapKeys records each date once, in
	 * the order it first appears.
	 */
	private Map<String, List<ClassPhotoDetail>> mapDatas = new HashMap<String, List<ClassPhotoDetail>>();
	private List<String> mapKeys = new ArrayList<String>();
	/**
	 * Next page to request; after each load onLoadList leaves it one past the page it just read.
	 */
	int currentPage = 1;
	int totalPage = 1;
	/**
	 * 0 for the first load, 1 after a pull-down and 2 after a pull-up; it chooses the toast for an
	 * empty page.
	 */
	int scrollRefresh = 0;

	@Override
	protected void setContentView() {
		setContentView(2130903054);
	}

	@Override
	protected void initView() {
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		oldClassCode = AccountCache.getOldClassCode(mAppContext);
		from = getIntent().getStringExtra("from");

		headView = findViewById(R.id.rl_view_head);
		tvHeadTitle = (TextView) findViewById(R.id.text_title);
		tvHeadTitle.setText("\u9009\u62e9\u5c01\u9762");
		ibHeadBack = (ImageButton) findViewById(R.id.btn_back);
		listView = (PullToRefreshListView) findViewById(R.id.classphotoalbum_list);
		// The adapter is given mapDatas, mapKeys and the from extra; onLoadList changes those
		// collections and then calls notifyDataSetChanged.
		adapter = new ClassPhotoItemAdapter(this, mapDatas, mapKeys, from, null, true, mPreferences);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new ClassPhotoSetCoverBackListener(this));
		listView.setOnRefreshListener(new ClassPhotoSetCoverRefreshListener(this));
	}

	@Override
	protected void processLogic() {
		syncList();
	}

	/**
	 * p carries currentPage and ps is fixed at 10; the other fields come from the account cache or
	 * are constants.
	 */
	final void syncList() {
		JSONObject params = new JSONObject();
		params.put("albumid", "");
		params.put("school", schoolCode);
		params.put("usercode", userCode);
		params.put("p", currentPage);
		params.put("ps", 10);
		params.put("oldclasscode", oldClassCode);
		params.put("fctype", "1");
		request("GetClassAlbumPhotoList", params,
				new ClassPhotoSetCoverSyncListener(this));
	}

	/**
	 * A null reply shows a toast and leaves groups and counters unchanged.
	 */
	final void onLoadList(String t) {
		if (null == t) {
			showToast(getString(2131361892), false);
			return;
		}
		JSONObject resultData = JSONObject.parseObject(t);
		currentPage = resultData.getIntValue("CurrentPage");
		totalPage = resultData.getIntValue("TotalPage");

		list = resultData.getString("List");
		List<ClassPhotoDetail> listDatas = JSONArray.parseArray(list,
				ClassPhotoDetail.class);
		// Page 1 replaces the existing groups; every later page is added to them.
		if (1 == currentPage) {
			mapDatas.clear();
			mapKeys.clear();
			// Notifying right after the clear lets the adapter drop old rows even when page 1
			// comes back empty.
			adapter.notifyDataSetChanged();
		}
		if (null != listDatas && listDatas.size() > 0) {
			// Group photos by the date part of their creation time
			for (ClassPhotoDetail datas : listDatas) {
				// Example: a creation time "A B" is grouped under "A", and a value with no space
				// is used whole.
				String date = datas.getCreateDate().split(" ")[0];
				date = date.trim();
				// A date already seen, even on an earlier page, appends to its existing group
				// instead of adding a second key.
				if (mapDatas.containsKey(date)) {
					List<ClassPhotoDetail> infos = mapDatas.get(date);
					infos.add(datas);
					mapDatas.put(date, infos);
				} else {
					List<ClassPhotoDetail> infos = new ArrayList<ClassPhotoDetail>();
					infos.add(datas);
					mapDatas.put(date, infos);
					mapKeys.add(date);
				}
			}
			adapter.notifyDataSetChanged();
		} else if (0 == scrollRefresh) {
			showToast(getString(2131361892));
		} else if (2 == scrollRefresh) {
			showToast(getString(2131361893));
		}
		// Example: CurrentPage 2 with TotalPage 5 sets currentPage to 3, the page the next pull-up
		// requests.
		if (currentPage <= totalPage)
			currentPage++;
	}

	@Override
	protected void setRoleSkin(SkinType skienType, SkinResources roleSkin) {
		switch (skienType) {
			// Only the child skin restyles the header; other skin types leave it as it is.
			case SKIEN_TYPE_CHILD:
				setRoleHeadSkin(skienType, roleSkin, ibHeadBack, headView);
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
