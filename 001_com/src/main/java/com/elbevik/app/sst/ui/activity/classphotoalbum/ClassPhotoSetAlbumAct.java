package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.a_2;
import com.alibaba.fastjson.e;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.d.c;
import com.elbevik.app.sst.manager.logic.AccountLogic;
import com.elbevik.app.sst.model.classphotoalbum.ClassPhotoList;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoSetAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the class albums page by page so the user can pick one. The picked album goes back to the
 * screen named by the "from" extra.
 */
public class ClassPhotoSetAlbumAct extends BaseAppActivity {

	private View headView;
	private TextView tvHeadTitle;
	private ImageButton ibHeadBack;
	private Button btnHeadRight;

	private String userCode;
	private String schoolCode;
	private String oldClassCode;

	private String list;
	private ClassPhotoSetAlbumAdapter adapter;
	List<ClassPhotoList> datas = new ArrayList<ClassPhotoList>();
	PullToRefreshListView listView;
	/**
	 * Holds the next page to request, not the last page shown: onLoadList stores the server's page
	 * number and then advances it by one.
	 */
	int currentPage = 1;
	int totalPage = 1;
	/**
	 * Records what started the load: 0 is the first load, 1 a pull-down and 2 a pull-up. It
	 * decides which toast appears when a page comes back empty.
	 */
	int scrollRefresh = 0;
	String from;

	@Override
	protected void setContentView() {
		setContentView(2130903052);
	}

	@Override
	protected void initView() {
		schoolCode = AccountLogic.getSchoolCode(mPreferences);
		userCode = AccountLogic.getUserCode(mPreferences);
		oldClassCode = AccountLogic.getOldClassCode(mPreferences);

		// The item listener compares this with "ClassPhotoEditAct" and "ClassPhotoSendAct" to
		// decide whether a result is returned.
		from = getIntent().getStringExtra("from");

		headView = (View) findViewById(R.id.rl_view_head);
		tvHeadTitle = (TextView) findViewById(R.id.text_title);
		tvHeadTitle.setText("\u9009\u62e9\u76f8\u518c");

		ibHeadBack = (ImageButton) findViewById(R.id.btn_back);
		btnHeadRight = (Button) findViewById(R.id.btn_option);
		btnHeadRight.setText("\u65b0\u5efa\u76f8\u518c");
		btnHeadRight.setVisibility(View.VISIBLE);

		listView = (PullToRefreshListView) findViewById(R.id.classphotoalbum_list);
		listView.setMode(Mode.BOTH);

		adapter = new ClassPhotoSetAlbumAdapter(this, datas);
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
	 * Asks for page currentPage with 10 albums per page. The reply reaches onLoadList through the
	 * sync listener.
	 */
	final void syncList() {
		e params = new e();
		params.a("school", schoolCode);
		params.a("usercode", userCode);
		params.a("oldclasscode", oldClassCode);
		params.a("p", currentPage);
		params.a("ps", 10);
		request("GetClassPhotoAlbumList", params,
				new ClassPhotoSetAlbumSyncListener(this));
	}

	protected void onLoadList(String t) {
		if (null == t) {
			showToast(getString(2131361892), false);
			return;
		}
		e resultData = e.b(t);
		currentPage = resultData.g("CurrentPage");
		totalPage = resultData.g("TotalPage");

		list = resultData.h("List");
		List<ClassPhotoList> listDatas = a_2.b(list,
				ClassPhotoList.class);
		if (null != listDatas && listDatas.size() > 0) {
			// Page 1 replaces the list so a pull-down refresh does not duplicate albums. Later
			// pages are appended.
			if (currentPage == 1)
				datas.clear();
			datas.addAll(listDatas);
			adapter.notifyDataSetChanged();
		} else if (0 == scrollRefresh) {
			showToast(getString(2131361892));
		} else if (2 == scrollRefresh) {
			showToast(getString(2131361893));
		}
		// Moves past the page just loaded, so after page 2 of 3 the next request asks for page 3.
		// At totalPage + 1 the sync listener stops loading.
		if (currentPage <= totalPage)
			currentPage++;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 57 is the request code the create listener uses. A new album was saved, so the list
			// reloads from page 1.
			if (requestCode == 57) {
				totalPage = 1;
				currentPage = 1;
				syncList();
			}
		}
	}

	@Override
	protected void setRoleSkin(c skienType, com.elbevik.app.sst.common.d.a_2 roleSkin) {
		switch (skienType) {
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
