/*
 * Shows a paged feed of school-wide or class-level posts in a pull-to-refresh list, with an
 * unread-message banner, an image carousel and a button that starts a photo, video or text post.
 * Every server call goes through syncOptions with an integer type code. getApiUrl picks the
 * endpoint name, getJsonObject builds the body from shared fields, and onLoadSuccess sends the
 * response to a parser or a toast. The fields isSchool, classCode, currentPage and scrollRefresh
 * are shared by the header picker, the refresh callbacks and parseTrendList, so they must be set
 * before a type 41 request is sent. Grade lists and the first feed page are cached in DAOs, so
 * processLogic can fill the screen from them before the network answers.
 */
package com.elbevik.app.sst.ui.activity.frame.fragment;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.b.a_2;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.ImageCycleView;
import com.elbevik.app.sst.manager.dao.GradeDao;
import com.elbevik.app.sst.manager.dao.SchoolDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.common.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.model.trends.GrowPathSchoolItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.ui.activity.common.BrowserViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.ui.activity.portal.PortalMainAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathMessageAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathRecordChildAct;
import com.elbevik.app.sst.ui.adapter.trends.YouErTrendsAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

public class YouErTrendsFragment extends BaseAppFragment {
	@ViewInject(R.id.ll_center_title)
	private LinearLayout centerTitle;
	@ViewInject(R.id.btn_right)
	Button btnRight;
	@ViewInject(R.id.actionSheetLayout)
	private ActionSheetLayout actionSheetLayout;
	@ViewInject(R.id.singleSelectASLayout)
	private ActionSheetLayout singleSelectASLayout;
	@ViewInject(R.id.btn_left)
	private ImageButton headLeft;
	@ViewInject(R.id.tv_center_title)
	TextView headTitle;
	@ViewInject(R.id.iv_arrow)
	private ImageView headArrow;
	@ViewInject(R.id.ly_content)
	private LinearLayout lyContent;
	@ViewInject(R.id.trendsHint)
	private TextView trendsHint;
	@ViewInject(R.id.pullToRefreshListView)
	PullToRefreshListView mRefreshListview;
	@ViewInject(R.id.layout_head)
	private View layoutHead;

	private GradeDao gradeDao;
	private SchoolDao schoolDao;

	private LinearLayout layoutMessage;
	private CircleImageView userImg;
	private TextView messageNum;

	private ImageCycleView adImage;
	private YouErTrendsAdapter adapter;
	/**
	 * Rows backing the adapter, one GrowPathSchoolItem per post, whose integer picks the row
	 * layout; parseTrendList clears it only when the server reports page 1, so later pages append.
	 */
	private List<GrowPathSchoolItem> datas = new ArrayList<GrowPathSchoolItem>();
	/**
	 * Choices for the header grade/class picker; after a non-empty parse, index 0 is always the
	 * added school-space entry.
	 */
	private List<WinChooseGrade> grades = new ArrayList<WinChooseGrade>();
	/**
	 * Two-entry school/class choice list for users who get the simple switch; filled once at the
	 * end of initView.
	 */
	private List<WinChoosableItem> types = new ArrayList<WinChoosableItem>();
	/**
	 * Kept in the same order as the carousel image URLs, so a carousel position indexes straight
	 * into it on click.
	 */
	ArrayList<ActorInfo> actorList = new ArrayList<ActorInfo>();
	private String[] trendsTypes = new String[] { "校园空间", "班级空间" };
	/**
	 * True selects the school endpoint and body for type 41 requests; it is pushed into the
	 * adapter again after every parse.
	 */
	boolean isSchool = true;
	String selectedName="";
	String selectedGradeCode = "";
	/**
	 * Sent as Pageindex; parseTrendList overwrites it from the response and then adds one, so
	 * between requests it holds the next page to load.
	 */
	int currentPage = 1;
	private int totalPage = 1;
	/**
	 * 0 is also used, for programmatic reloads; 0 and 1 clear the list when the server returns no
	 * rows, while 2 shows a no-more toast instead.
	 */
	int scrollRefresh;// 1:下拉刷新 2:上拉加载更多
	private int positionIndex = 0; // 评论所在的列表位置
	private AppContext context;
	String classCode;
	private String className;
	boolean isPersonal = false;
	boolean isAppClientTeacher;
	boolean isClassLeader;

	private String userCode, trueName;
	private int userType;
	private String schoolCode;
	/**
	 * The comment last posted through the adapter; the type 32 response writes the new id into it
	 * and places it in the row.
	 */
	Comment comment;
	

	/**
	 * Handed to the adapter so row actions reuse this fragment's request path; for type 32 the
	 * comment object must be stored before the request, because onLoadSuccess reads it when the
	 * reply arrives.
	 */
	private a_2 mOnAdapterSyncListener = new a_2() {

		@Override
		public void onSyncOptions(int what, HashMap<String, String> params, Object obj) {
			if (what == 32) {
				comment = (Comment) obj;
			}
			syncOptions(what, params);

		}
	};

	
	

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, since a fragment's container attaches the returned view
		// itself.
		return inflater.inflate(R.layout.fmt_trends, container, false);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		btnRight.setText("发动态");
		// The header is added before setAdapter below, which older ListView versions require for
		// header views.
		View viewHead = View.inflate(this.mActivity, R.layout.layout_youer_trends_header, null);
		layoutMessage = (LinearLayout) viewHead.findViewById(R.id.ly_no_message);
		userImg = (CircleImageView) viewHead.findViewById(R.id.img_icon);
		messageNum = (TextView) viewHead.findViewById(R.id.txt_message_num);
		adImage = (ImageCycleView) viewHead.findViewById(R.id.ad_image_view);
		mRefreshListview.getRefreshableView().addHeaderView(viewHead);
		context = AppContext.instance;
		gradeDao = new GradeDao(context.dbHelper);
		schoolDao = new SchoolDao(context.dbHelper);
		// Account values are read once here and later requests use these copies, so classCode
		// keeps its cached value until the header picker changes it.
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		className = AccountCache.getClassName(mAppContext);
		classCode = AccountCache.getClassCode(mAppContext);
		trueName =  AccountCache.getTrueName(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		userType = AccountCache.getUserType(mAppContext);
		isClassLeader = AccountCache.isIdentityFive(mAppContext);
		isAppClientTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(mActivity);

		// headLeft opens the portal main screen (see initEvent), so it is shown only when portal
		// mode is on.
		if (AccountLogic.isOpenPortal(mPreferences)) { // 门户模式
			headLeft.setVisibility(View.VISIBLE);
		} else {
			headLeft.setVisibility(View.GONE);
		}
		// 只看班级空间
		if (com.elbevik.app.sst.AppConfig.isAppClientParent(mAppContext)) {
			// Parent clients are fixed to class space with no post button.
			isSchool = false;
			selectedName = "班级空间";
			headTitle.setText(selectedName);
			btnRight.setVisibility(View.GONE);
		} else {
			
			// 身份为6时不可切换空间
			if(AccountCache.getIdentity(mAppContext)==6){
				centerTitle.setEnabled(false);
				headArrow.setVisibility(View.GONE);
			}else{
				centerTitle.setEnabled(true);
				headArrow.setVisibility(View.VISIBLE);
			}
			// Identities 5, 2 and 1 each set the mode and the post button; any other identity
			// keeps school mode and leaves the button as inflated. Only the parent branch and the
			// last branch set selectedName, which later decides the pre-checked switch entry.
			if(AccountCache.getIdentity(mAppContext)==5){
				isSchool = false;
				btnRight.setVisibility(View.VISIBLE);
				headTitle.setText(AccountCache.getClassName(mAppContext));
			}else if(AccountCache.getIdentity(mAppContext)==2){
				isSchool = true;
				btnRight.setVisibility(View.GONE);
				headTitle.setText("校园空间");
			}else if(AccountCache.getIdentity(mAppContext)==1){
				isSchool = true;
				btnRight.setVisibility(View.VISIBLE);
				headTitle.setText("校园空间");
			} else{
				isSchool = true;
				selectedName = "校园空间";
				headTitle.setText(selectedName);
			}
		}
		mRefreshListview.getRefreshableView().setEmptyView(trendsHint);
		// BOTH enables pull-down (reload page 1) and pull-up (next page), both handled in
		// initEvent.
		mRefreshListview.setMode(Mode.BOTH);
		adapter = new YouErTrendsAdapter(mActivity, datas, comment, mOnAdapterSyncListener,mPreferences);
		// isSchool is settled only after the identity branches above, so it is handed to the
		// adapter here and again after each parse.
		adapter.setIsSchool(isSchool);
		mRefreshListview.setAdapter(adapter);
		// createTrendsChooseItems reads selectedName, so it must run after the identity branches.
		types.addAll(createTrendsChooseItems());

	}

	@Override
	protected void initEvent() {
		centerTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showHeadDialog picks which of two pickers to show from the user's identity and
				// role.
				showHeadDialog();
			}
		});
		headLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,PortalMainAct.class);
				mActivity.startActivity(intent);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu lists photo, video and text in that order, and the switch below treats
				// types 0, 1 and 2 as photo, video and text.
				List<SendPopItem> actions = new ArrayList<>();
				actions.add(SendPopItem.PHOTO);
				actions.add(SendPopItem.VIDEO);
				actions.add(SendPopItem.WORDONLY);
				aa.a(mActivity, actions, new p() {
					@Override
					public void onClick(int type) {
						switch (type) {
							case 0: {
								Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
								intent.putExtra("show_camera", true);
								// Up to 9 images with camera access; the result comes back to
								// onActivityResult under request code 4.
								int maxNum = 9;
								intent.putExtra("max_select_count", maxNum);
								intent.putExtra("select_count_mode", 1);
								intent.putExtra("edit_image", true);
								intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
								startActivityForResult(intent, 4);
								break;
							}
							case 1:{
								// The recording result comes back to onActivityResult under
								// request code 6.
								CommonHelper.recordVideo(YouErTrendsFragment.this, 6);
								break;
							}
							case 2:{
								// Text-only posts need no media, so the editor opens directly;
								// syncCode and syncName pass the selected class and the header
								// title as the post's target.
								Intent intent = new Intent(mActivity, GrowPathRecordChildAct.class);
								intent.putExtra("isPersonal", isPersonal);
								intent.putExtra("title", "发动态");
								intent.putExtra("isAppClientTeacher", isAppClientTeacher);
								intent.putExtra("isClassLeader", isClassLeader);
								intent.putExtra("sendType", 4); // 仅文字发布
								intent.putExtra("from", "Trends");
								intent.putExtra("syncCode", classCode);
								intent.putExtra("syncName", headTitle.getText().toString());
								startActivity(intent);
								break;
							}
						}
					 }
			  });
				
			}
		});
		// 动态消息
		layoutMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mActivity, GrowPathMessageAct.class);
				startActivity(intent);
			}
		});
		mRefreshListview.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mRefreshListview.setScrollingWhileRefreshingEnabled(true);
				// Offline, the refresh is completed at once so the spinner stops and no request is
				// sent.
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.remind_network));
					mRefreshListview.onRefreshComplete();
				} else {
					scrollRefresh = 1;
					// Pull-down resets to page 1 before the request so the response replaces the
					// list.
					currentPage = 1;
					syncOptions(41, null);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.remind_network));
					mRefreshListview.onRefreshComplete();
				} else {
					// Pull-up leaves the page alone and relies on currentPage already pointing at
					// the next page after the last parse.
					scrollRefresh = 2;
					syncOptions(41, null);
				}
			}
		});
		
	}

	@Override
	protected void processLogic() {
			// Grades are cached per school and user; the preference key userCode + "_userId" holds
			// when they were last requested.
			String grades = gradeDao.queryByConditions(schoolCode, userCode);
			long gradetime = mPreferences.getLong(userCode + "_userId", 0);
			// The cache is used only when r.b on the stored time and now returns true and the
			// cached text is non-empty; otherwise a type 4 request is sent and the time is stored
			// at once, before any response.
			if (r.b(new Date(gradetime), new Date()) && !StringUtils.isEmpty(grades)) {
				parseGradeList(grades, false);
			} else {
				syncOptions(4, null);
				mPreferences.edit().putLong(userCode + "_userId", new Date().getTime()).commit();
			}
			// The feed cache is kept per class and user and holds only a first page.
			String schoolList = schoolDao.queryByConditions(classCode, userCode);
			if (!StringUtils.isEmpty(schoolList)) {
				// flag false keeps cached text from being written back; the list then starts a
				// refresh over the cached rows.
				parseTrendList(schoolList, false);
				mRefreshListview.setRefreshing(); // 尝试主动刷新
			} else {
				// With no cache, page 1 loads as a programmatic reload (scrollRefresh 0), so an
				// empty answer clears the list instead of toasting.
				currentPage = 1;
				scrollRefresh = 0;
				syncOptions(41, null);
			}
			// Carousel entries (13) and unread messages (12) are fetched on every start, without
			// caching.
			syncOptions(13, null);
			syncOptions(12, null);

	}
	

	@Override
	public void processResume() {
		refreshDataList();
	}

	private void refreshDataList() {
		// Each flag is removed after one reload; if both are set, two page-1 requests are sent.
		if (mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false)) {
			currentPage = 1;
			scrollRefresh = 0;
			syncOptions(41, null);
			mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
		}

		if (mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false)) {
			currentPage = 1;
			scrollRefresh = 0;
			syncOptions(41, null);
			mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
		}

	}

	public void syncOptions(final int type, HashMap<String, String> map) {

		// getApiUrl and getJsonObject get the same type, so any new type code must be added to
		// both and to onLoadSuccess.
		request(getApiUrl(type), getJsonObject(type, map), new OnSyncListener() {

			@Override
			public void onSyncStart(int what) {
			}

			@Override
			public void onSyncSuccess(int what, String result) {
				// what is the listener's request code, separate from type; only what 1 hides
				// loading here, and parseTrendList hides it itself.
				if (what == 1) {
					hideLoading();
				}
				// Responses are dropped once the fragment is detached, since the parsers touch
				// views and call getString.
				if (isAdded()) {
					onLoadSuccess(type, result);
				}

			}

			@Override
			public void onSyncError(int what) {
				// Any failure stops the list spinner; only types 1 and 6 show a toast.
				mRefreshListview.onRefreshComplete();
				hideLoading();
				if (type == 1) {
					showToast(getString(R.string.toast_operate_failtrue));
				} else if (type == 6) {
					showToast(getString(R.string.toast_get_token_failtrue));
				}
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		});
	}

	private String getApiUrl(int type) {
		// Unknown type codes return an empty name.
		String apiName = "";
		switch (type) {
		case 4:
			apiName = "SchoolGradeClassList";
			break;
		case 12:
			apiName = "GetUserPushMessage";
			break;
		case 13:
			apiName = "UserActiveList";
			break;
		case 41:
			apiName = isSchool ? "GetGrowingListForSchool" : "GetGrowingList";
			break;
		case 36: // 删除
			apiName = "RemoveGrowing";
			break;

		case 9: // 审核
			apiName = "UpdateGrowing";
			break;
		// Types 8, 9 and 10 share UpdateGrowing; getJsonObject tells them apart by Cmd and
		// Cmdcode.
		case 8:
		case 10:
			apiName = "UpdateGrowing";
			break;
		case 32:
			apiName = "AddComment";
			break;
		case 33:
			apiName = "RemoveComment";
			break;
		case 34:
			apiName = "AddPraised";
			break;
		case 49:
			apiName = "AddGrowing";
			break;
		}
		return apiName;
	}

	private JSONObject getJsonObject(int type, HashMap<String, String> map) {
		// Types 8, 9, 10, 32, 33, 34, 36 and 49 read their values from map; the other types ignore
		// it and are called with null.
		JSONObject json = new JSONObject();
		switch (type) {
		case 4:
			json.put("usercode", userCode);
			json.put("school", schoolCode);
			json.put("usertype", userType);
			break;
		case 41:
			// School mode filters by school code; class mode sends an empty Userid plus the class
			// code instead.
			if (isSchool) {
				json.put("school", schoolCode);// 学校
			} else {
				json.put("Userid", "");// 传空值
				json.put("Classcode", classCode);
			}
			json.put("Loginuser", userCode);
			json.put("Iscomment", 1);// 把评论添加进去
			json.put("Ispraised", 1);// 显示全部点赞人Id
			// Each page asks for 10 posts, each with up to 10 comments and all praise ids.
			json.put("Category", -1);
			json.put("Commentcount", 10);// 评论数量
			json.put("Pagesize", 10);
			json.put("Pageindex", currentPage);
			break;
		case 13:
			json.put("school", schoolCode);
			json.put("user", userCode);
			json.put("ver", "2.1");
			break;
		case 12:
			json.put("school", schoolCode);
			json.put("usercode", userCode);
			break;
		case 9: // 审核
			json.put("Target", map.get("id"));
			json.put("Userid", userCode);
			json.put("Cmd", "audit");
			// Audit uses Cmdcode 1 to approve and -1 (type 10) to hide; recommend uses Cmdcode 2.
			json.put("Cmdcode", 1);
			break;
		case 10: // 隐藏
			json.put("Target", map.get("id"));
			json.put("Userid", userCode);
			json.put("Cmd", "audit");
			json.put("Cmdcode", -1);
			break;
		case 8: // 推荐
			json.put("Target", map.get("id"));
			json.put("Userid", userCode);
			json.put("Cmd", "recommend");
			json.put("Cmdcode", 2);
			break;
		case 36: // 删除
			String groupId = map.get("groupid");
			json.put("Id", map.get("id"));
			// groupid is sent only when the caller supplied a non-empty one.
			if (!StringUtils.isEmpty(groupId)) {
				json.put("groupid", groupId);
			}

			break;
		/**
		 * 添加评论
		 */
		case 32:
			json.put("target", map.get("target"));
			json.put("school", schoolCode);
			json.put("userid", userCode);
			json.put("targetuserid", map.get("replyUserId")); // 被回复人
			json.put("content", map.get("content"));
			json.put("category", map.get("category"));
			// The row index is kept so the type 32 response can find the row to update; a second
			// type 32 request before the first reply overwrites it.
			positionIndex = StringUtils.toInt(map.get("position"));
			break;
		/**
		 * 删除评论
		 */
		case 33:
			json.put("targetId", map.get("targetId"));
			json.put("id", map.get("id"));
			break;
		/**
		 * 添加赞
		 */
		case 34:
			json.put("target", map.get("id"));
			json.put("school", schoolCode);
			json.put("userid", userCode);
			json.put("category",map.get("category"));
			break;
		/**
		 * 保存动态 收藏
		 */
		case 49:
			// Collecting reposts the row at map position as the current user's own post into the
			// cached class.
			SpaceGrowPath spaceGrowPath = datas.get(StringUtils.toInt(map.get("position"))).getGrowPathSchool();
			json.put("share", "0");
			json.put("category", spaceGrowPath.getCategory());
			json.put("ver", 20150310);
			json.put("photoUrl", spaceGrowPath.getPhotoUrl());
			json.put("classcodelist", classCode);
			json.put("school", schoolCode);
			json.put("trueName", trueName);
			json.put("userid", userCode);
			json.put("content", spaceGrowPath.getContext());
			json.put("ismy", "1");
			json.put("title", spaceGrowPath.getTitle());
			json.put("soundurl", spaceGrowPath.getSoundUrl());
			json.put("videourl", spaceGrowPath.getVideoUrl());
			json.put("classnamelist", className);
			json.put("publishuserid", spaceGrowPath.getPublishUserId()); 
			// A category 10 row published by the current user passes on its stored targetId; any
			// other row uses its own id as the target.
			if(10 == spaceGrowPath.getCategory() && spaceGrowPath.getPublishUserId().equals(userCode)){ 
				json.put("targetId", spaceGrowPath.getTargetId());
			}else{
				json.put("targetId", spaceGrowPath.getId());
			}
			// Source user and name fall back to the row's own author when no source is recorded,
			// so a repost of a repost keeps the recorded source.
			if(StringUtils.isEmpty(spaceGrowPath.getTargetUserId())){
				json.put("targetUserId",spaceGrowPath.getUserId()); // 转发来源的用户Id
			}else{
				json.put("targetUserId",spaceGrowPath.getTargetUserId());
			}
			if(StringUtils.isEmpty(spaceGrowPath.getTargetTrueName())){
				json.put("targetTrueName",spaceGrowPath.getTruename()); // 转发来源的用户姓名
			}else{
				json.put("targetTrueName",spaceGrowPath.getTargetTrueName());
			}
			break;

		default:
			break;
		}
		return json;
	}

	final void onLoadSuccess(int type, String result) {
		switch (type) {
		case 4:
			// Only network results reach here with flag true, so only they are written to the
			// caches.
			parseGradeList(result, true);
			break;
		case 41:
			parseTrendList(result, true);
			break;
		case 12:
			parseMessage(result);
			break;
		case 13:
			parseActor(result);
			break;
		case 8:
			showToast("推荐成功", true);
			break;
		case 9:
			showToast("审核通过", true);
			break;
		case 10: // 隐藏
			showToast("已隐藏", true);
			break;
		case 36:
			showToast("删除成功", true);
			break;
		case 32:
			// For type 32 the response body is the new comment's id. When StringUtils.isEmpty holds for the row's
			// comment list, the comment is appended. Otherwise it overwrites index 0.
			comment.setId(result);
			// positionIndex was set when this comment's request body was built.
			GrowPathSchoolItem item = datas.get(positionIndex);
			if (StringUtils.isEmpty(item.getGrowPathSchool().getCommentList())) {
				item.getGrowPathSchool().getCommentList().add(comment);
			} else {
				item.getGrowPathSchool().getCommentList().set(0, comment);
			}
			break;
		case 49: // 收藏
			showToast("收藏成功", true);
			break;

		default:
			break;
		}
	}

	// 解析年级班级列表
	private void parseGradeList(String result, boolean flag) {
		// Cleared first, so an answer that yields no array items leaves no choices, not even the
		// school entry.
		grades.clear();
		JSONArray array = b_2.c(result);
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				WinChooseGrade grade = new WinChooseGrade(array.getJSONObject(i));
				grades.add(grade);
			}
			if(AccountCache.getIdentity(mAppContext)==5){
				// For identity 5 the default grade comes from the cached class code, looked up
				// before the school entry is inserted, so only real grades are searched.
				selectedGradeCode = AppUtil.getDefaultGradeCode(classCode, grades);
			}
			// The school-space entry uses the school code as its grade code and is added only when
			// the server returned grades.
			WinChooseGrade grade = new WinChooseGrade();
			grade.setGradeName("校园空间");
			grade.setGradeCode(schoolCode);
			grades.add(0, grade);
		}
		if (flag) {
			// The raw text is saved, so the cache holds the same form this method parses back.
			gradeDao.saveGrade(result, userCode, schoolCode);			
		}

	}

	private void parseTrendList(String result, boolean flag) {
		// The spinner stops first, whatever the response holds.
		mRefreshListview.onRefreshComplete();
		JSONObject json = JSONObject.parseObject(result);
		if (json != null) {
			JSONArray array = json.getJSONArray("List");
			if (array != null && array.size() > 0) {

				// Page numbers come from the server; CurrentPage 1 replaces the list, and any
				// other page appends.
				currentPage = json.getIntValue("CurrentPage");
				totalPage = json.getIntValue("TotalPage");
				if (currentPage == 1) {
					datas.clear();
				}
				for (Object object : array) {
					SpaceGrowPath grow = com.alibaba.fastjson.JSON.parseObject(object.toString(), SpaceGrowPath.class);
					// Category picks the layout: 0 by its media mix, 1 to 5 and 10 as type 3, 8 as
					// 20, 9 converted to type 3, 11 and 12 as 40; any other category is skipped.
					switch (grow.getCategory()) {
					case 0:
						getGrowing(grow);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 10:
						GrowPathSchoolItem item2 = new GrowPathSchoolItem(3);
						item2.setGrowPathSchool(grow);
						datas.add(item2);
						break;
					case 8:
						GrowPathSchoolItem item6 = new GrowPathSchoolItem(20);
						item6.setGrowPathSchool(grow);
						datas.add(item6);
						break;
					case 9:
						getCyzz(grow);
						break;
					case 11:
					case 12:
						GrowPathSchoolItem item9 = new GrowPathSchoolItem(40);
						item9.setGrowPathSchool(grow);
						datas.add(item9);
						break;
					default:
						break;
					}
				}
				adapter.setIsSchool(isSchool);
				adapter.notifyDataSetChanged();
				// Only page 1 is cached, so the cache always starts a fresh list.
				if (flag && currentPage == 1) { // 仅缓存第一页数据
					schoolDao.saveSchool(result, userCode, classCode);	
                }
			} else {
				// An empty page clears the list on a reload (0 or 1) but on pull-up (2) keeps the
				// rows and shows a no-more toast.
				if (scrollRefresh == 0 || scrollRefresh == 1) {
					datas.clear();
					adapter.notifyDataSetChanged();
				} else {
					showToast(getString(R.string.toast_nomore));
				}
			}
		}
		// Example: CurrentPage 2 with TotalPage 3 leaves 3 for the next pull-up, and CurrentPage 3
		// leaves 4. On an empty or null response the server values are not read, and the existing
		// value is still incremented while not above totalPage.
		if (currentPage <= totalPage) {
			currentPage++;
		}
		hideLoading();
	}

	private void getGrowing(SpaceGrowPath grow) {
		// Exactly one of text, photo, video or sound maps to 0, 1, 2 or 6; text plus one medium
		// maps to 3, 4 or 5. Example: text and a video URL with no photo or sound gives type 4.
		if (!StringUtils.isEmpty(grow.getContext()) && StringUtils.isEmpty(grow.getPhotoUrl()) && StringUtils.isEmpty(grow.getVideoUrl()) && StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item0 = new GrowPathSchoolItem(0);
			item0.setGrowPathSchool(grow);
			datas.add(item0);
		} else if (StringUtils.isEmpty(grow.getContext()) && !StringUtils.isEmpty(grow.getPhotoUrl()) && StringUtils.isEmpty(grow.getVideoUrl()) && StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item1 = new GrowPathSchoolItem(1);
			item1.setGrowPathSchool(grow);
			datas.add(item1);
		} else if (StringUtils.isEmpty(grow.getContext()) && StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getVideoUrl()) && StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item1 = new GrowPathSchoolItem(2);
			item1.setGrowPathSchool(grow);
			datas.add(item1);
		} else if (StringUtils.isEmpty(grow.getContext()) && StringUtils.isEmpty(grow.getPhotoUrl()) && StringUtils.isEmpty(grow.getVideoUrl()) && !StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item1 = new GrowPathSchoolItem(6);
			item1.setGrowPathSchool(grow);
			datas.add(item1);
		} else if (!StringUtils.isEmpty(grow.getContext()) && !StringUtils.isEmpty(grow.getPhotoUrl()) && StringUtils.isEmpty(grow.getVideoUrl()) && StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item2 = new GrowPathSchoolItem(3);
			item2.setGrowPathSchool(grow);
			datas.add(item2);
		} else if (!StringUtils.isEmpty(grow.getContext()) && StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getVideoUrl()) && StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item3 = new GrowPathSchoolItem(4);
			item3.setGrowPathSchool(grow);
			datas.add(item3);
		} else if (!StringUtils.isEmpty(grow.getContext()) && StringUtils.isEmpty(grow.getPhotoUrl()) && StringUtils.isEmpty(grow.getVideoUrl()) && !StringUtils.isEmpty(grow.getSoundUrl())) {
			GrowPathSchoolItem item3 = new GrowPathSchoolItem(5);
			item3.setGrowPathSchool(grow);
			datas.add(item3);
		} else if (isCompatible(grow)) {
			GrowPathSchoolItem item4 = new GrowPathSchoolItem(99);
			item4.setGrowPathSchool(grow);
			datas.add(item4);
		}
		
	}

	private void getCyzz(SpaceGrowPath grow) {
		// Category 9 posts carry their text and image in the honor info; copying them into content
		// and photo lets the type 3 text-with-photo layout show them.
		grow.setContext(grow.getZouYHonorInfo().getTitle());
		grow.setPhotoUrl(grow.getZouYHonorInfo().getImgUrl());
		GrowPathSchoolItem item1 = new GrowPathSchoolItem(3);
		item1.setGrowPathSchool(grow);
		datas.add(item1);
	}

	private void parseMessage(String result) {
		// A null result or an unread count of 0 hides the banner.
		if (result == null) {
			layoutMessage.setVisibility(View.GONE);
		} else {
			JSONObject json = JSONObject.parseObject(result);
			int number = json.getIntValue("NoReadMessageCount");
			String url = json.getString("Avatar");
			if (number == 0) {
				layoutMessage.setVisibility(View.GONE);
			} else {
				layoutMessage.setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty(url)) {
					// With no avatar URL a bundled drawable is shown instead.
					userImg.setBackgroundResource(R.drawable.avatar);
				} else {
					ImageLoader.getInstance().displayImage(url, userImg, ImageOptionsUtil.optImageUserHead());
				}
				// The count is followed by the text for new messages, e.g. 3 gives "3条新信息".
				messageNum.setText(String.valueOf(number) + "条新信息");
			}
		}
	}

	private void parseActor(String result) {
		// A null result leaves the carousel and actorList as they were; an empty list hides the
		// carousel but keeps the old actorList.
		if (result != null) {
			List<ActorInfo> modelList = JSONArray.parseArray(result, ActorInfo.class);
			if (modelList != null && modelList.size() > 0) {
				actorList.clear();
				actorList.addAll(modelList);
				ArrayList<String> imageUrlList = new ArrayList<String>();
				// URLs are collected in list order so carousel position i matches actorList index
				// i.
				for (ActorInfo modelInfo : modelList) {
					imageUrlList.add(modelInfo.getIconUrl());
				}
				adImage.setVisibility(View.VISIBLE);
				adImage.setImageResources(imageUrlList, mImageCycleViewListener);
			} else {
				adImage.setVisibility(View.GONE);
			}
		}
	}

	private ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			ActorInfo modelInfo = actorList.get(position);
			if (modelInfo != null) {
				String url = modelInfo.getUrl();
				if (!StringUtils.isEmpty(url)) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Intent intent = new Intent(mActivity, BrowserViewAct.class);
					intent.putExtra("weburl", url);
					intent.putExtra("webtitle", "活动详情");
					startActivity(intent);
				}
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, ImageOptionsUtil.optDefaultUserHead());
		}
	};

	final void showHeadDialog() {
		// Class leaders, identity-one users and teachers get the grade/class picker; everyone else
		// gets the two-entry school/class switch.
		if (AccountCache.isIdentityFive(mAppContext) || AccountCache.isIdentityOne(mAppContext) || AccountLogic.isRoleTeacher(mPreferences)) {
			aa.a(mAppContext, true, actionSheetLayout, headArrow, AccountCache.isKindergarten(mAppContext), grades, selectedGradeCode, classCode, new com.elbevik.app.sst.common.b.c() {
				@Override
				public void onClick(String gradeId, String gradeCode, String gradeName) {
					// An empty gradeCode is refused; an empty gradeId means the school-space
					// entry, which also clears classCode for later posts and class requests.
					if (StringUtils.isEmpty(gradeCode)) {
						showToast("请选择班级");
					} else {
						isSchool = gradeId.equals("") ? true : false;
						classCode = gradeId;
						selectedGradeCode = gradeCode;
						// Page and scrollRefresh are reset before setRefreshing, so a reload
						// started here begins at page 1 and clears the list on an empty answer.
						currentPage = 1;
						scrollRefresh = 0;
						mRefreshListview.setRefreshing(true);
						headTitle.setText(gradeName);
						// For kindergarten teacher clients, identity 1 always sees the post
						// button; other identities see it only while a class is selected.
						if(AccountCache.isKindergarten(mAppContext) && com.elbevik.app.sst.AppConfig.isAppClientTeacher(mActivity)){
							if(AccountCache.getIdentity(mAppContext)==1){
								btnRight.setVisibility(View.VISIBLE);
							}else{
								btnRight.setVisibility(StringUtils.isEmpty(classCode) ? View.GONE	: View.VISIBLE);
							}
						}
					}
				}
			});
		} else {
			aa.a(context, singleSelectASLayout, headArrow, types, new com.elbevik.app.sst.common.b.e() {
				@Override
				public void onSelectListener(Object object) {
					WinChoosableItem item = (WinChoosableItem) object;
					selectedName = item.getName();
					// Only the exact school-space label switches to school mode; the other choice
					// means class space.
					isSchool = "校园空间".equals(selectedName) ? true : false;
					headTitle.setText(selectedName);
					s.a(mRefreshListview,200L);
				}
			});
		}

	}

	private List<WinChoosableItem> createTrendsChooseItems() {
		List<WinChoosableItem> items = new ArrayList<WinChoosableItem>();

		// The bound 2 matches the two labels in trendsTypes; the entry equal to selectedName is
		// pre-checked, and none is when selectedName is empty.
		for (int i = 0; i != 2; i++) {
			WinChoosableItem item = new WinChoosableItem();
			item.setName(trendsTypes[i]);
			if (selectedName.equals(item.getName())) {
				item.setChecked(true);
			}
			items.add(item);
		}
		return items;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4) {
				if (data != null) {
					// When n.a returns false, a permission reminder toast is shown and the editor
					// is not opened.
					if (!n.a(mAppContext)) {
						showToast(getString(R.string.remind_access_photo_permission_required), false);
					} else {
						ArrayList<String> mShowList = data.getStringArrayListExtra("select_result");
						Intent intent = new Intent(mAppContext, GrowPathRecordChildAct.class);
						intent.putExtra("selectedPath", mShowList);
						intent.putExtra("isPersonal", isPersonal);
						intent.putExtra("title", "发动态");
						intent.putExtra("isAppClientTeacher", isAppClientTeacher);
						intent.putExtra("isClassLeader", isClassLeader);
						// sendType 1 marks a photo post, as 3 marks video below and 4 marks
						// text-only in initEvent.
						intent.putExtra("sendType", 1);
						intent.putExtra("from", "Trends");
						intent.putExtra("syncCode", classCode);
						intent.putExtra("syncName", headTitle.getText().toString());
						startActivity(intent);
					}
				} else {
					showToast(getString(R.string.remind_get_image_failed), false);
				}
			} else if (requestCode == 6) {
				if (data != null) {
					Intent intent = new Intent(mAppContext, GrowPathRecordChildAct.class);
					intent.putExtra("title", "发动态");
					intent.putExtra("isPersonal", isPersonal);
					intent.putExtra("isAppClientTeacher", isAppClientTeacher);
					intent.putExtra("isClassLeader", isClassLeader);
					intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
					intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
					// Length defaults to 0 when the recorder leaves it out.
					intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
					intent.putExtra("sendType", 3);
					intent.putExtra("from", "Trends");
					intent.putExtra("syncCode", classCode);
					intent.putExtra("syncName", headTitle.getText().toString());
					startActivity(intent);
				} else {
					showToast(getString(R.string.remind_get_video_failed), false);
				}
			}
		}
	}

	private boolean isCompatible(SpaceGrowPath grow) {
		// Reduces to: at least two of photo, sound and video are non-empty; the clauses that add
		// text or all four fields are covered by the first three, so text has no effect.
		return (!StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getSoundUrl())) || (!StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getVideoUrl())) || (!StringUtils.isEmpty(grow.getSoundUrl()) && !StringUtils.isEmpty(grow.getVideoUrl()))
				|| (!StringUtils.isEmpty(grow.getContext()) && !StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getSoundUrl())) || (!StringUtils.isEmpty(grow.getContext()) && !StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getVideoUrl()))
				|| (!StringUtils.isEmpty(grow.getContext()) && !StringUtils.isEmpty(grow.getSoundUrl()) && !StringUtils.isEmpty(grow.getVideoUrl()))
				|| (!StringUtils.isEmpty(grow.getContext()) && !StringUtils.isEmpty(grow.getPhotoUrl()) && !StringUtils.isEmpty(grow.getSoundUrl()) && !StringUtils.isEmpty(grow.getVideoUrl()));
	}

	@Override
	protected void setRoleSkin(SkinType skintype, SkinResources attr) {
		switch (skintype) {
		// Only the child skin changes the header; other skin types leave it as is.
		case SKIEN_TYPE_CHILD:
			try {
				int headBgId = attr.getColor("common_head_bg");
				layoutHead.setBackgroundColor(headBgId);
				headLeft.setImageDrawable(attr.getDrawable("nav_portal_bg"));
			} catch (Exception e) {
				// A failed resource lookup is logged and the header keeps its previous look.
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		// Restores the default header colour and portal icon that setRoleSkin may have replaced.
		layoutHead.setBackgroundColor(com.elbevik.android.common.c.h.a(mAppContext, R.color.head_bg_color));
		headLeft.setImageResource(R.drawable.nav_portal_bg);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		adImage.pushImageCycle();
	}
}
