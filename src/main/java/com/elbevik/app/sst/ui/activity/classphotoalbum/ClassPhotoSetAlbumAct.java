/*
 * Shows a paged, pull-to-refresh list of class photo albums fetched with the
 * GetClassPhotoAlbumList request, using the account's school, user and old class codes.
 * processLogic loads the first page. ClassPhotoSetAlbumRefreshListener resets or advances the page
 * and calls syncList, and ClassPhotoSetAlbumSyncListener passes each reply to onLoadList.
 * ClassPhotoSetAlbumItemListener reads datas to return the chosen album. The page counters,
 * scrollRefresh, datas and listView are package-visible so those listeners can share them.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.adapter.XiaoXueClassPhotoSetAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotoSetAlbumAct extends BaseAppFragmentActivity {

	private View headView;
	private TextView tvHeadTitle;
	private ImageButton ibHeadBack;
	private Button btnHeadRight;

	private String userCode;
	private String schoolCode;
	private String oldClassCode;

	/**
	 * Raw JSON text of the reply's List field from the last load.
	 */
	private String list;
	private XiaoXueClassPhotoSetAlbumAdapter adapter;
	/**
	 * Backing list given to the adapter; onLoadList fills it, and the item listener indexes into
	 * it.
	 */
	List<ClassPhotoList> datas = new ArrayList<ClassPhotoList>();
	PullToRefreshListView listView;
	/**
	 * Next page to request: onLoadList sets it from the reply's CurrentPage and then adds one, so
	 * after a load it runs one ahead of the page shown.
	 */
	int currentPage = 1;
	int totalPage = 1;
	/**
	 * 0 until the first pull, then 1 after a pull-down and 2 after a pull-up; onLoadList uses it
	 * to choose which toast, if any, an empty page shows.
	 */
	int scrollRefresh = 0;
	String from;

	@Override
	protected void setContentView() {
		setContentView(2130903052);
	}

	@Override
	protected void initView() {
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		oldClassCode = AccountCache.getOldClassCode(mAppContext);

		from = getIntent().getStringExtra("from");

		headView = findViewById(R.id.rl_view_head);
		tvHeadTitle = (TextView) findViewById(R.id.text_title);
		tvHeadTitle.setText("\u9009\u62e9\u76f8\u518c");

		ibHeadBack = (ImageButton) findViewById(R.id.btn_back);
		btnHeadRight = (Button) findViewById(R.id.btn_option);
		btnHeadRight.setText("\u65b0\u5efa\u76f8\u518c");
		btnHeadRight.setVisibility(View.VISIBLE);

		listView = (PullToRefreshListView) findViewById(R.id.classphotoalbum_list);
		// Mode.BOTH turns on both gestures, which the refresh listener maps to a reload and to the
		// next page.
		listView.setMode(Mode.BOTH);

		adapter = new XiaoXueClassPhotoSetAlbumAdapter(this, datas);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new ClassPhotoSetAlbumBackListener(this));
		btnHeadRight.setOnClickListener(new ClassPhotoSetAlbumCreateListener(this));
		listView.setOnItemClickListener(new ClassPhotoSetAlbumItemListener(this));
		listView.setOnRefreshListener(new ClassPhotoSetAlbumRefreshListener(this));
	}

	@Override
	protected void processLogic() {
		syncList();
	}

	/**
	 * The reply arrives in ClassPhotoSetAlbumSyncListener, which calls onLoadList unless the last
	 * page has already been loaded.
	 */
	final void syncList() {
		JSONObject params = new JSONObject();
		params.put("school", schoolCode);
		params.put("usercode", userCode);
		params.put("oldclasscode", oldClassCode);
		params.put("p", currentPage);
		params.put("ps", 10);
		request("GetClassPhotoAlbumList", params,
				new ClassPhotoSetAlbumSyncListener(this));
	}

	/**
	 * A null reply shows a toast and leaves the list and counters unchanged.
	 */
	protected void onLoadList(String t) {
		if (null == t) {
			showToast(getString(2131361892), false);
			return;
		}
		JSONObject resultData = JSONObject.parseObject(t);
		currentPage = resultData.getIntValue("CurrentPage");
		totalPage = resultData.getIntValue("TotalPage");

		list = resultData.getString("List");
		List<ClassPhotoList> listDatas = JSON.parseArray(list,
				ClassPhotoList.class);
		if (null != listDatas && listDatas.size() > 0) {
			// Only a non-empty page 1 clears the old rows, so a pull-down replaces the list, while
			// an empty reply keeps the current rows.
			if (currentPage == 1)
				datas.clear();
			datas.addAll(listDatas);
			adapter.notifyDataSetChanged();
		} else if (0 == scrollRefresh) {
			showToast(getString(2131361892));
		} else if (2 == scrollRefresh) {
			showToast(getString(2131361893));
		}
		// Example: CurrentPage 3 with TotalPage 3 leaves currentPage at 4, so the next pull-up
		// sends p=4 and the sync listener's check 4-1 >= 3 stops the load.
		if (currentPage <= totalPage)
			currentPage++;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return for request code 57 resets both counters and reloads page 1,
		// which refills the list.
		if (resultCode == RESULT_OK) {
			if (requestCode == 57) {
				totalPage = 1;
				currentPage = 1;
				syncList();
			}
		}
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
