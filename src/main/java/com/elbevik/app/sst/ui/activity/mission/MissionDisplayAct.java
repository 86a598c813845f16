/*
 * Lists homework for the signed-in user in pages. A teacher sees the homework they published, and
 * a student sees assigned homework with a submitted flag. syncTeacherMission sends either the list
 * request (41) or a delete (36), building the body with createObject and the endpoint with
 * getApiUrl. In student mode the list arrives as StudentInfo records, which createTempMissions
 * turns into MissionDetail while keeping them in studentInfos at matching indexes. Tapping a row
 * opens PublishedMissionDetailAct, and a RESULT_OK from it marks that row submitted; a delete sets
 * needRefresh so the header back button returns RESULT_OK.
 */
package com.elbevik.app.sst.ui.activity.mission;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.media.a_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.mission.MissionDetail;
import com.elbevik.app.sst.model.mission.StudentInfo;
import com.elbevik.app.sst.ui.adapter.mission.MissionDisplayAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * 作业列表页面
 */
@ContentView(2130903087)
public class MissionDisplayAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;

	@ViewInject(R.id.head_title)
	private TextView headTitle;

	@ViewInject(R.id.head_right)
	private Button headRight;

	@ViewInject(R.id.lv_missions)
	PullToRefreshListView lvMissions;

	private String userCode;

	boolean isTeacher;

	List<MissionDetail> missions = new ArrayList<MissionDetail>();

	/**
	 * Filled only in student mode. Entry i belongs to missions entry i, and the row click relies
	 * on this to send userMissionId.
	 */
	List<StudentInfo> studentInfos = new ArrayList<StudentInfo>();

	MissionDisplayAdapter mAdapter;

	private a_2 audioPlayer = new a_2(); // 语音工具类

	// 加载列表数据相关
	int currentPage = 1;
	int totalPage = 1;
	int scrollRefresh = 0; // 0: 未滚动刷新 1: 正在向下滚动(刷新) 2: 正在向上滚动(加载更多)
	/**
	 * Set once a delete is sent and never cleared. Only the header back button reads it.
	 */
	boolean needRefresh = false;

	int selectedPosition; // 被选中的位置

	/**
	 * The adapter passes the row index as "selectedPosition". needRefresh is set as soon as the
	 * delete is sent, whether or not it succeeds.
	 */
	OnAdapterSyncListener mAdapterListener = new OnAdapterSyncListener() {
		 @Override
		 public void onSyncOptions(int optionType, HashMap<String, String>
		 paramsMap) {
		 selectedPosition =
		 StringUtils.toInt(paramsMap.get("selectedPosition"), 0);
		 syncTeacherMission(36);
		 needRefresh = true;
		}
	};

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (needRefresh) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		lvMissions.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Restarts paging so that page 1 is requested and, with scrollRefresh 1, replaces
				// the list.
				scrollRefresh = 1;
				currentPage = 1;
				totalPage = 1;
				syncTeacherMission(41);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Leaves currentPage at the next page so that the results append.
				scrollRefresh = 2;
				syncTeacherMission(41);
			}
		});
		lvMissions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!FastClickUtils.isFastClick()) {
					// The list position is one ahead of the missions index, so position 1 maps to
					// missions[0].
					selectedPosition = position - 1;
					MissionDetail mission = missions.get(selectedPosition);
					Intent intent = new Intent(MissionDisplayAct.this,
							PublishedMissionDetailAct.class);
					if (!isTeacher) {
						intent.putExtra("userMissionId", studentInfos.get(selectedPosition).getId());
					}
					intent.putExtra("missionId", mission.getId());
					// Request code 18 is matched in onActivityResult, which uses selectedPosition
					// as set here.
					startActivityForResult(intent, 18);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		userCode = AccountCache.getUserId(mAppContext);
		isTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(this);

		headTitle.setText(isTeacher ? "我发布的作业" : "老师布置的作业");

		// BOTH enables pull-down refresh and pull-up load-more.
		lvMissions.setMode(Mode.BOTH);
		mAdapter = new MissionDisplayAdapter(this, missions, isTeacher,
				audioPlayer, mAdapterListener);
		lvMissions.setAdapter(mAdapter);

		syncTeacherMission(41);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 18:
			if (resultCode == RESULT_OK) {
				// selectedPosition still holds the row that was tapped to open the detail screen.
				missions.get(selectedPosition).setIsSubmited(true);
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	 private JSONObject createObject(int type) {
		 JSONObject data = new JSONObject();
		 if(type == 41){
			 data.put("userid", userCode);
			 data.put("pagesize", 10);
			 data.put("pageindex", currentPage);
		 }else if(type == 36){
			 data.put("userid", userCode);
			 // Reads missions at selectedPosition, so the adapter listener must set the index
			 // before this call.
			 data.put("workid",missions.get(selectedPosition).getId());
		 }
		 return data;
	 }
	 
	 private String getApiUrl(int type) {
		 String apiUrl = "";
		 if (type == 41) {
			 // The role chooses the endpoint, and onLoadSuccess parses the reply as a different
			 // record type for each role.
			 apiUrl = isTeacher ? "GetHomeWorkList" :"GetUserHomeWorkList";
		 }else if(type == 36){
			 apiUrl = "RemoveHomeWork";
		 }
		 return apiUrl;
	 }

	final void syncTeacherMission(final int type) {
		JSONObject data = createObject(type);
		request(getApiUrl(type), data, new OnSyncListener() {
			@Override
			public void onSyncSuccess(int code, String dataJson) {
				// Both request types show a loading indicator in onSyncStart, so both hide it
				// here.
				hideLoading();
				if (type == 41) {
					lvMissions.onRefreshComplete();
					// Same paging stop as the submissions list: after the last page, currentPage
					// is TotalPage + 1 and the reply is ignored.
					if (currentPage > totalPage) {
						showToast(getString(2131361893));
						return;
					}
					onLoadSuccess(dataJson);
				}else if(type == 36){
					showToast(getString(2131361900), true);
					// Removes by index, so the list must not have changed since the delete was
					// sent.
					missions.remove(selectedPosition);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onSyncStart(int code) {
				if (type == 41) {
					showLoading(getString(2131361890));
				}else if(type == 36){
					showLoading(getString(2131361901));
				}
			}

			@Override
			public void onSyncError(int code) {
				hideLoading();
				if (type == 41) {
					lvMissions.onRefreshComplete();
					showToast(getString(2131361891));
				}else if(type == 36){
					showToast(getString(2131361899));
				}
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		});
	}

	final void onLoadSuccess(String dataJson) {
		JSONObject data = JSONObject.parseObject(dataJson);
		currentPage = data.getIntValue("CurrentPage");
		totalPage = data.getIntValue("TotalPage");

		List<MissionDetail> tempMissions;
		if (isTeacher) {
			tempMissions = com.alibaba.fastjson.JSON.parseArray(data.getString("List"),
					MissionDetail.class);
		} else {
			tempMissions = createTempMissions(com.alibaba.fastjson.JSON.parseArray(
					data.getString("List"), StudentInfo.class));
		}

		if (tempMissions != null && tempMissions.size() > 0) {
			// Here scrollRefresh, not the page number, decides between replacing and appending.
			// Only a pull-up appends.
			if (scrollRefresh != 2) {
				missions.clear();
			}
			missions.addAll(tempMissions);
			mAdapter.notifyDataSetChanged();
			// Runs after notifying the adapter and walks every mission, including those from
			// earlier pages.
			createImages(); // 有老师布置的作业信息
		} else {
			if (scrollRefresh != 2) {
				missions.clear();
				mAdapter.notifyDataSetChanged();
				showToast(getString(2131361892));
			} else {
				showToast(getString(2131361893));
			}
		}
		// Example: CurrentPage 1 and TotalPage 2 make the next request ask for page 2.
		if (currentPage <= totalPage) {
			currentPage++;
		}
	}

	/** 将学生作业列表数据转化为老师的作业列表数据 **/
	private List<MissionDetail> createTempMissions(List<StudentInfo> tempMissions) {
		List<MissionDetail> missionDetails = new ArrayList<MissionDetail>();
		// An empty or null input gives an empty list and leaves studentInfos untouched.
		if (tempMissions != null && tempMissions.size() != 0) {
			// Clears and appends on the same condition that onLoadSuccess uses for missions, which
			// keeps both lists aligned by index.
			if (scrollRefresh != 2) {
				studentInfos.clear();
			}
			studentInfos.addAll(tempMissions);
			for (StudentInfo student : tempMissions) {
				MissionDetail mission = e.a(student.getHomeWorkInfo(),
						MissionDetail.class);
				// The submitted flag comes from the StudentInfo wrapper rather than from the
				// nested homework data.
				mission.setIsSubmited(student.getIsSubmited());
				missionDetails.add(mission);
			}
			return missionDetails;
		} else {
			return missionDetails;
		}
	}

	/** 创建图片实体类 **/
	private void createImages() {
		// Images and missionType are set again for every mission on each load.
		for (MissionDetail mission : missions) {
			// 创建图片实体类
			mission.setImages(com.elbevik.app.sst.common.e.a_2.b(mission
					.getPhotoUrl()));
			// 作业类型
			mission.setMissionType(AppUtil.getMissionType(mission
					.getCategory()));
		}
	}

	@Override
	protected boolean needLogin() {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer.c()) {
			audioPlayer.a(true);
		}
	}
}
