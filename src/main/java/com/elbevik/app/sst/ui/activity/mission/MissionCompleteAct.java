/*
 * Shows the paged list of submissions for one homework and lets the user comment on them, praise
 * them, recommend them and remove comments. Every server call goes through syncMissionInfo with an
 * integer type: createObject builds the request body for that type, getApiUrl picks the endpoint
 * name, and the callback branches on the same type to update the list. Row actions arrive from the
 * adapter through mAdapterListener, which stores the row position and submission id in fields that
 * the later callback reads back, so only one action's state is held at a time. Paging state lives
 * in currentPage and totalPage, and onLoadSuccess advances it.
 */
package com.elbevik.app.sst.ui.activity.mission;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.media.a_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.ui.adapter.mission.CompleteAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业 提交列表页面
 */
@ContentView(2130903084)
public class MissionCompleteAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;

	@ViewInject(R.id.head_title)
	private TextView headTitle;

	@ViewInject(R.id.lv_complete)
	PullToRefreshListView lvComplete;

	private String missionId;

	private String classCode;

	private int totalCount; // 该任务总的完成人数

	private String schoolCode;

	private String userCode;

	private boolean isTeacher; // 是否是老师

	private String commentId; // 评论Id

	List<MissionCompleted> completedMissions = new ArrayList<MissionCompleted>();

	CompleteAdapter mAdapter;

	private a_2 audioPlayer = new a_2(); // 语音工具类

	// 加载列表数据相关
	int currentPage = 1;
	int totalPage = 1;
	/**
	 * Only the pull-up listener sets this, to 2; onLoadSuccess reads it to choose between clearing
	 * the list and showing the no-more toast when a page comes back empty.
	 */
	int scrollRefresh = 0; // 0: 未滚动刷新 1: 正在向下滚动(刷新) 2: 正在向上滚动(加载更多)

	int selectedPosition; // 被选中的位置

	String submittedMissionId; // 作业提交Id
	boolean isRecommend; // 是否推荐

	String commentContent; // 评论内容
	Comment comment; // 评论实体类

	/**
	 * Starts false and is only ever set to true, in the praise success handler.
	 */
	boolean isPraised = false;

	/**
	 * The adapter passes the row index as "position", with 0 as the fallback given to toInt. The
	 * submission id is stored before the request, because createObject and the success or error
	 * handler read it from the fields.
	 */
	com.elbevik.app.sst.common.b.a_2 mAdapterListener = new com.elbevik.app.sst.common.b.a_2() {
		@Override
		public void onSyncOptions(int optionType,
				HashMap<String, String> paramsMap, Object data) {
			selectedPosition = StringUtils.toInt(paramsMap.get("position"), 0);
			MissionCompleted completed = completedMissions.get(selectedPosition);
			submittedMissionId = completed.getId();
			// Type 32 first adds the comment locally through submitComment; the other types only
			// record their parameter and send the request.
			if (optionType == 32) {
				commentContent = paramsMap.get("content");
				submitComment(optionType, completed);
			}else if(optionType == 37){
				isRecommend = q.e(paramsMap.get("isRecommend"));
				syncMissionInfo(optionType);
			}else if(optionType == 34){
				syncMissionInfo(optionType);
			}else if(optionType == 33){
				commentId = paramsMap.get("id");
				syncMissionInfo(optionType);
			}
		}
	};

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		lvComplete.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// currentPage already points at the next page, so this call fetches the following
				// page and appends it.
				scrollRefresh = 2;
				syncMissionInfo(41);
			}
		});
	}

	@Override
	protected void processLogic() {
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		missionId = getIntent().getStringExtra("missionId");
		classCode = getIntent().getStringExtra(
				"classCode");
		totalCount = getIntent()
				.getIntExtra("totalCount", 0);
		isTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(this);

		headTitle.setText(isTeacher ? "抽查作业" : "同学的作业");

		mAdapter = new CompleteAdapter(this, completedMissions, mPreferences,
				isTeacher, audioPlayer, mAdapterListener);
		lvComplete.setAdapter(mAdapter);
		// PULL_FROM_END allows only pulling up, so the refresh listener only ever loads more.
		lvComplete.setMode(Mode.PULL_FROM_END);

		// The first load runs with currentPage 1 and scrollRefresh 0, so an empty result clears
		// the list and shows the empty toast.
		syncMissionInfo(41);

	}

	/**
	 * Adds the comment to the submission before the server answers, so it shows at once. The
	 * success handler sets its id from the response, and the error handler removes this same
	 * object from the row at selectedPosition.
	 */
	final void submitComment(int optionType, MissionCompleted completed) {
		comment = new Comment();
		comment.setContext(commentContent);
		comment.setTrueName(AccountCache.getTrueName(mAppContext));
		comment.setUserId(userCode);
		completed.getComments().add(comment);
		syncMissionInfo(optionType);
	}

	/**
	 * Any type other than the five listed gives an empty object. The list body sends pageindex as
	 * currentPage, which onLoadSuccess has already moved on to the next page.
	 */
	private JSONObject createObject(int type) {
		JSONObject data = new JSONObject();
		if (type == 41) {
			data.put("workid", missionId);
			data.put("classcode", classCode);
		    // The teacher client sends "1" and every other client sends "2".
		    data.put("type", isTeacher ? "1" : "2");
		    data.put("userid", userCode);
		    data.put("submitusercount", totalCount);
		    data.put("pagesize", 10);
		    data.put("pageindex", currentPage);
		}else if(type == 37){
			data.put("submitworkid", submittedMissionId);
			data.put("isrecommend", isRecommend ? "1" : "0");
		}else if(type == 32){
			data.put("target", submittedMissionId);
			data.put("content", commentContent);
			data.put("school", schoolCode);
			data.put("userid", userCode);
			data.put("targetuserid", "");
			data.put("category", CategoryEnum.USER_HOMEWORK.getValue());
		}else if(type == 34){
			data.put("target", submittedMissionId);
			data.put("school", schoolCode);
			data.put("userid", userCode);
			data.put("category", CategoryEnum.USER_HOMEWORK.getValue());
		}else if(type == 33){
			data.put("id", commentId);
		}
		return data;
	}

	/**
	 * An unknown type gives an empty endpoint name.
	 */
	private String getApiUrl(int type) {
		String apiUrl = "";
		if (type == 41) {
			apiUrl = "GetSubmitHomeWorkList";
		}else if (type == 37) {
			apiUrl = "AddSubmitHomeWorkRecommended";
		}else if (type == 32) {
			apiUrl = "AddComment";
		}else if (type == 34) {
			apiUrl = "AddPraised";
		}else if (type == 33) {
			apiUrl = "RemoveComment";
		}
		return apiUrl;
	}

	/**
	 * Only the list request (41) shows a loading indicator and ends the pull-to-refresh state. The
	 * action requests only show a toast and update the row at selectedPosition.
	 */
	final void syncMissionInfo(final int type) {
		JSONObject data = createObject(type);
		request(getApiUrl(type), data, new OnSyncListener() {
			@Override
			public void onSyncSuccess(int code, String dataJson) {
				if (type == 41) {
					hideLoading();
					lvComplete.onRefreshComplete();
					// With TotalPage 3, loading page 3 leaves currentPage at 4. The next pull
					// sends pageindex 4, and this check then shows the no-more toast without
					// parsing the response.
					if (currentPage > totalPage) {
						showToast(getString(2131361893));
						return;
					}
					onLoadSuccess(dataJson);
				}else if (type == 37) {
					showToast(isRecommend ? "推荐成功！" : "取消成功！", true);
					// selectedPosition is read again at callback time, so this is the row the
					// adapter listener last reported.
					MissionCompleted completed = completedMissions.get(selectedPosition);
					completed.setIsRecommend(isRecommend);
					mAdapter.notifyDataSetChanged();
				}else if (type == 32) {
					showToast(getString(2131361926), true);
					// The raw response body becomes the id of the comment that was added locally.
					comment.setId(dataJson);
					mAdapter.notifyDataSetChanged();
				}else if (type == 34) {
					showToast(getString(2131361921), true);
					MissionCompleted completed = completedMissions.get(selectedPosition);
					completed.setIsZan("1");
					// Once any praised submission belongs to the user or family, goBack reports
					// RESULT_OK.
					isPraised = isPraised || AccountCache.isSameUserOrFamily(mAppContext, completed.getUserId());
					mAdapter.notifyDataSetChanged();
				}else if (type == 33) {
					showToast(getString(2131361900), true);
				}
			}

			@Override
			public void onSyncStart(int code) {
				if (type == 41) {
					showLoading(getString(2131361890));
				}
			}

			@Override
			public void onSyncError(int code) {
				if (type == 41) {
					hideLoading();
					lvComplete.onRefreshComplete();
					showToast(getString(2131361891));
				}else if(type == 37){
					showToast(getString(2131361898));
				}else if(type == 32){
					showToast(getString(2131361898));
					// Removes the comment object that submitComment added, so the list matches the
					// server again.
					completedMissions.get(selectedPosition).getComments().remove(comment);
					mAdapter.notifyDataSetChanged();
				}else if (type == 34) {
					showToast("你已经赞过了！");
				}else if(type == 33){
					showToast(getString(2131361899));
				}
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		});
	}

	/**
	 * Expects a JSON object with CurrentPage, TotalPage and a List array of submissions.
	 */
	final void onLoadSuccess(String dataJson) {
		JSONObject data = JSONObject.parseObject(dataJson);
		currentPage = data.getIntValue("CurrentPage");
		totalPage = data.getIntValue("TotalPage");

		List<MissionCompleted> tempMissions = JSONArray.parseArray(data.getString("List"),
				MissionCompleted.class);

		if (tempMissions != null && tempMissions.size() > 0) {
			// Page 1 replaces the list and later pages append to it, whatever scrollRefresh holds.
			if (currentPage == 1) {
				completedMissions.clear();
			}
			completedMissions.addAll(tempMissions);
			// Walks the whole list, not only the new page, so earlier items' images and praises are
			// rebuilt from their JSON strings too; comments already built are kept.
			createImagesAndCommentsAndPraise(); // 解析图片、评论、点赞
			mAdapter.notifyDataSetChanged();
		} else {
			// An empty page reached by pull-up keeps the list. Any other empty result clears it.
			if (scrollRefresh != 2) {
				completedMissions.clear();
				mAdapter.notifyDataSetChanged();
				showToast(getString(2131361892));
			} else {
				showToast(getString(2131361893));
			}
		}
		// Example: the response says CurrentPage 2 and TotalPage 5, so the next request asks for
		// page 3. With TotalPage 0, currentPage 1 stays as it is.
		if (currentPage <= totalPage) {
			currentPage++;
		}
	}

	/** 创建图片、评论和点赞实体类 **/
	private void createImagesAndCommentsAndPraise() {
		for (MissionCompleted mission : completedMissions) {
			// 创建评论实体类
			String commendJson = mission.getCommentList();
			// A null or empty comments list counts as not yet built.
			if (!StringUtils.isEmpty(commendJson)
					&& (mission.getComments() == null || mission.getComments().isEmpty())) {
				mission.setComments(com.elbevik.app.sst.common.e.a_2
						.c(commendJson));
			}

			// 创建点赞实体类
			String praiseJson = mission.getZanList();
			// Praises and images are parsed again on every pass.
			if (!StringUtils.isEmpty(praiseJson)) {
				mission.setPraises(com.elbevik.app.sst.common.e.a_2
						.d(praiseJson));
			}

			// 创建图片实体类
			String imagerUrl = mission.getPhotoUrl();
			if (!StringUtils.isEmpty(imagerUrl)) {
				mission.setImages(com.elbevik.app.sst.common.e.a_2
						.b(imagerUrl));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer.c()) {
			audioPlayer.a(true);
		}
	}

	@Override
	public void onBackPressed() {
		// goBack() sets the result before finishing
		goBack();
	}

	/**
	 * Both the header back button and the system back key come through here.
	 */
	final void goBack(){
		// The caller gets RESULT_OK only when a praise has set the flag.
		if (isPraised) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
