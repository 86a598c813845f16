/*
 * Shows the signed-in user's study tracks as a paged list with pull-down refresh and pull-up
 * load-more. processLogic binds the adapter to the shared records list and fires the first
 * request. Each pull adjusts the paging fields before calling syncRecordInform. onLoadSuccess
 * replaces or appends rows, and createStudyTracks flattens each day's record into dated tracks.
 * currentPage always holds the next page to request.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.elbevik.app.sst.ui.adapter.mission.MissionRecordAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_mission_record)
public class MissionRecordAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.header_btn_back)
	private ImageButton headBack;

	@ViewInject(R.id.layout_head)
	private View layoutHead;

	@ViewInject(R.id.header_title)
	private TextView headTitle;

	@ViewInject(R.id.lv_record)
	PullToRefreshListView lvRecord;

	private MissionRecordAdapter mAdapter;
	private List<StudyTrack> records = new ArrayList<>();

	private String userCode;

	int currentPage = 1;

	/**
	 * Starts at 1 so the first page-1 response passes the currentPage > totalPage check in
	 * syncRecordInform.
	 */
	int totalPage = 1;

	int scrollRefresh = 0; // 0：正常刷新 1：下拉刷新 2：加载更多

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvRecord.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting both counters to 1 lets the page-1 response through the check and
				// makes onLoadSuccess clear the old rows.
				currentPage = 1;
				totalPage = 1;
				scrollRefresh = 1;
				syncRecordInform();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				scrollRefresh = 2;
				syncRecordInform();
			}
		});
	}

	@Override
	protected void processLogic() {
		userCode = AccountCache.getUserId(mAppContext);
		headTitle.setText("学习轨迹");
		mAdapter = new MissionRecordAdapter(this, records);
		lvRecord.setAdapter(mAdapter);
		// BOTH turns on the pull-down and pull-up gestures handled in initEvent.
		lvRecord.setMode(Mode.BOTH);
		// The first load runs with scrollRefresh 0, so an empty result clears the list and shows
		// the empty-data toast.
		syncRecordInform();
	}

	private JSONObject createObject() {
		JSONObject object = new JSONObject();
		object.put("userid", userCode);
		object.put("pagesize", 10);
		object.put("pageindex", currentPage);
		return object;
	}

	final void syncRecordInform() {
		request("GetStudyTrackList", createObject(),
				new OnSyncListener() {
					@Override
					public void onSyncSuccess(int requstCode, String result) {
						lvRecord.onRefreshComplete();
						// The request is still sent when currentPage is past totalPage, but its
						// result is dropped. For example, with totalPage 3 and currentPage 4 after
						// the last page, a pull-up only shows the no-more toast.
						if (currentPage > totalPage) {
							showToast(getString(R.string.tip_no_more));
						} else {
							onLoadSuccess(result);
						}
					}

					@Override
					public void onSyncStart(int requstCode) {
						lvRecord.setRefreshing();
					}

					@Override
					public void onSyncError(int requstCode) {
						lvRecord.onRefreshComplete();
						showToast(getString(R.string.tip_get_data_error));
					}
				});
	}

	final void onLoadSuccess(String result) {
		JSONObject object = JSONObject.parseObject(result);
		// The server's page number overwrites the local one. A response of CurrentPage 2 and
		// TotalPage 3 appends rows and then leaves currentPage at 3 for the next pull-up.
		currentPage = object.getIntValue("CurrentPage");
		totalPage = object.getIntValue("TotalPage");
		List<MissionRecord> missionRecords = JSON.parseArray(object.getString("List"), MissionRecord.class);
		if (missionRecords != null && missionRecords.size() > 0) {
			// Only a first-page response replaces the list. Later pages append to it.
			if (currentPage <= 1) {
				records.clear();
			}
			createStudyTracks(missionRecords);
			mAdapter.notifyDataSetChanged();
		} else {
			// An empty result on load-more keeps the existing rows. On any other load it empties
			// the list.
			if (scrollRefresh!=2) {
				records.clear();
				mAdapter.notifyDataSetChanged();
				showToast(getString(R.string.tip_get_data_empty));
			}else {
				showToast(getString(R.string.tip_no_more));
			}
		}
		// The counter stops one past totalPage, so further load-mores fail the check in
		// syncRecordInform.
		if(currentPage <= totalPage){
			currentPage += 1;
		}
	}

	// Flattens each day's record into study tracks carrying that day's date
	private void createStudyTracks(List<MissionRecord> list){
		for(MissionRecord record : list){
			// The nested track list is itself a JSON string. Days whose string parses to null or
			// an empty list add nothing.
			List<StudyTrack> studyTracks = JSONArray.parseArray(record.getStudyTrackList(), StudyTrack.class);
			if (studyTracks!=null&&studyTracks.size()!=0) {
				for (StudyTrack track : studyTracks) {
					track.setYear(record.getYear());
					track.setMonth(record.getMonth());
					track.setDay(record.getDay());
				}
				records.addAll(studyTracks);
			}
		}
	}
	
	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources mSkinUtil) {
		// Only the child skin restyles the header here. A failure is printed and the default
		// header is left in place.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(skinType, mSkinUtil, headBack, layoutHead);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}
}
