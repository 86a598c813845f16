/*
 * Shows a primary-school trends feed in a pull-to-refresh list, with a header that holds an
 * unread-message strip and an activity banner. It lets the user switch between school space and
 * class space, and post new media. Setup runs through initView, initEvent and processLogic, which
 * fill the list from local caches when possible and otherwise call syncOptions. Every server call
 * goes through syncOptions, which takes a method name from getApiUrl and a JSON body from
 * getJsonObject, then routes the response by type code to onLoadSuccess and the parse methods.
 * Paging state (currentPage, totalPage, scrollRefresh) and the isSchool flag are shared fields
 * that the refresh listeners, the header selector and parseTrendList all read and reset.
 */
package com.elbevik.app.sst.ui.activity.frame.fragment;

import com.elbevik.app.library.support.util.StringUtils;

import com.elbevik.app.library.support.util.AppUtils;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.c.DateUtils;
import com.elbevik.android.common.c.ListViewUtils;
import com.elbevik.android.common.c.ResourceUtils;
import com.elbevik.android.common.c.StorageUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.AppClientUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.MediaType;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.b.AdapterSyncListener;
import com.elbevik.app.sst.common.b.OnGradeSelectListener;
import com.elbevik.app.sst.common.b.OnSelectListener;
import com.elbevik.app.sst.common.c.OnSheetItemClickListener;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.ActionSheetUtils;
import com.elbevik.app.sst.common.e.GradeUtils;
import com.elbevik.app.sst.common.e.ImageOptions;
import com.elbevik.app.sst.common.widget.ImageCycleView;
import com.elbevik.app.sst.common.widget.ImageCycleView.ImageCycleViewListener;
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
import com.elbevik.app.sst.ui.activity.trends.GrowPathRecordSchoolAct;
import com.elbevik.app.sst.ui.adapter.trends.XiaoXueTrendsSchoolAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 动态（小学）
 */
public class XiaoXueTrendsFragment extends BaseAppFragment {

	/**
	 * Fields annotated with ViewInject are filled by xUtils view injection from the layout
	 * returned by setContentView; the methods below use them without null checks.
	 */
	@ViewInject(R.id.head_left_btn)
	private ImageButton headLeft;
	@ViewInject(R.id.head_title)
	TextView headTitle;
	@ViewInject(R.id.layout_head_arrow)
	private ImageView headArrow;
	@ViewInject(R.id.layout_center)
	private LinearLayout centerTitle;
	@ViewInject(R.id.head_right_btn)
	private Button btnRight;
	@ViewInject(R.id.listview)
	PullToRefreshListView mRefreshListview;
	@ViewInject(R.id.tx_record_hint)
	private TextView trendsHint;
	@ViewInject(R.id.actionSheetLayout)
	private ActionSheetLayout actionSheetLayout;
	@ViewInject(R.id.singleSelectASLayout)
	private ActionSheetLayout singleSelectASLayout;
	@ViewInject(R.id.lineaRootLayout)
	private LinearLayout lyContent;
	@ViewInject(R.id.head_rl)
	private View layoutHead;
	
	/**
	 * These views live in a separately inflated list header, so initView finds them by id instead
	 * of having them injected.
	 */
	private LinearLayout layoutMessage;
	private CircleImageView userImg;
	private TextView messageNum;
	private ImageCycleView adImage;
	private XiaoXueTrendsSchoolAdapter adapter;

	private GradeDao gradeDao;
	private SchoolDao schoolDao;
	private AppContext context;
	/**
	 * Rows handed to the adapter at construction; the parse methods change this list and then call
	 * notifyDataSetChanged.
	 */
	private List<GrowPathSchoolItem> datas = new ArrayList<GrowPathSchoolItem>();
	/**
	 * Grade choices for the header sheet: the server grades, with a school-space entry inserted at
	 * index 0 by parseGradeList.
	 */
	private List<WinChooseGrade> grades = new ArrayList<WinChooseGrade>();
	/**
	 * Options for the single-select header sheet, built from trendsTypes at the end of initView.
	 */
	private List<WinChoosableItem> types = new ArrayList<WinChoosableItem>();

	ArrayList<ActorInfo> actorList = new ArrayList<ActorInfo>();// 轮播图数组

	private String[] trendsTypes = { "\u6821\u56ed\u7a7a\u95f4", "\u73ed\u7ea7\u7a7a\u95f4" };// 动态类型（0:校园空间,1:班级空间）

	/**
	 * Page to request next. parseTrendList overwrites it with the server's page and then advances
	 * it, and every reload path resets it to 1 first.
	 */
	int currentPage = 1;
	/**
	 * Last page reported by the server; it is only compared with currentPage in parseTrendList.
	 */
	private int totalPage = 1;
	/**
	 * Row index of the item a reply was sent for, captured when the type 32 body is built and read
	 * back in onLoadSuccess.
	 */
	private int positionIndex = 0;
	/**
	 * Chooses between the school endpoint with a school-code body and the class endpoint with a
	 * class-code body for type 41; it is also passed to the adapter.
	 */
	boolean isSchool = true;
	private String schoolCode;
	private String userCode;
	String classCode;
	/**
	 * Header title in single-select mode; createTrendsChooseItems checks the option whose name
	 * equals it.
	 */
	String selectedName = "";
	/**
	 * Grade of the current class, passed to the grade sheet as its preselection.
	 */
	String selectedGradeCode = "";
	private int userType;
	int scrollRefresh = 0;// 0表示初始化 1表示下拉刷新 2表示加载更多
	boolean isAppClientTeacher;
	boolean isClassLeader;
	boolean isPersonal;
	/**
	 * Comment handed over by the adapter with option 32; it receives the server id once the reply
	 * is saved.
	 */
	Comment comment;

	/**
	 * Bridge from list rows to the server: the adapter reports an option code and parameters, and
	 * this listener forwards them to syncOptions unchanged.
	 */
	private AdapterSyncListener mOnAdapterSyncListener = new AdapterSyncListener() {
		@Override
		public void onSyncOptions(int optionCode, HashMap<String, String> params, Object o) {
			// The reply's Comment object is kept before sending, because the success callback
			// receives only the new id as data and must insert this object into the row.
			if (optionCode == 32) {
				comment = (Comment) o;
			}
			syncOptions(optionCode, params);
		}
	};
	
	private ImageCycleViewListener mImageCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// The position indexes actorList directly; parseActor builds the banner URL list in
			// the same order, so the two lists line up.
			ActorInfo actorInfo = actorList.get(position);
			if (actorInfo != null) {
				String url = actorInfo.getUrl();
				if (!StringUtils.isEmpty(url)) {
					// A link without an http or https scheme gets an http prefix, so the browser
					// screen always receives a scheme.
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Intent intent = new Intent(mActivity, BrowserViewAct.class);
					intent.putExtra("weburl", url);
					intent.putExtra("webtitle", "\u6d3b\u52a8\u8be6\u60c5");
					startActivity(intent);
				}
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, ImageOptions.getBannerOptions());
		}
	};

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		return inflater.inflate(R.layout.growth_record_fragment, container,	false);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		btnRight.setText("\u53d1\u52a8\u6001");
		
		// The header holds the unread-message strip and the banner. It is added before setAdapter,
		// which older ListView versions require for header views.
		View headerView = View.inflate(mActivity, R.layout.header_growth_trends, null);
		layoutMessage = (LinearLayout) headerView.findViewById(R.id.layoutMessage);
		userImg = (CircleImageView) headerView.findViewById(R.id.userImg);
		messageNum = (TextView) headerView.findViewById(R.id.messageNum);
		adImage = (ImageCycleView) headerView.findViewById(R.id.ad_image);
		mRefreshListview.getRefreshableView().addHeaderView(headerView);
		
		// The DAOs cache the raw grade JSON and trends JSON per user in the app database, so
		// processLogic can skip network calls.
		context = AppContext.instance;
		gradeDao = new GradeDao(context.dbHelper);
		schoolDao = new SchoolDao(context.dbHelper);

		// schoolCode, userCode and userType are read only here. classCode is replaced later when a
		// class is picked in the grade sheet.
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		classCode = AccountCache.getClassCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		userType = AccountCache.getUserType(mAppContext);
		isClassLeader = AccountCache.isIdentityFive(mAppContext);
		isAppClientTeacher = AppClientUtils.isAppClientTeacher(mActivity);

		// The portal button shows only when the portal is enabled in preferences.
		if (AccountLogic.isOpenPortal(mPreferences)) {
			headLeft.setVisibility(View.VISIBLE);
		}else {
			headLeft.setVisibility(View.GONE);
		}

		// A class client always works in class space with no post button. Otherwise the account
		// identity number picks the mode: for example, identity 5 gives class mode titled with the
		// class name, and identity 1 gives school mode with the post button shown.
		if (AppClientUtils.isClassClient(mAppContext)) {
			isSchool = false;
			selectedName = "\u73ed\u7ea7\u7a7a\u95f4";
			headTitle.setText(selectedName);
			btnRight.setVisibility(View.GONE);
		} else {
			// For identity 6 the header selector cannot open: the title is disabled and the arrow
			// is hidden.
			if (AccountCache.getIdentity(mAppContext) == 6) {
				centerTitle.setEnabled(false);
				headArrow.setVisibility(View.GONE);
			} else {
				centerTitle.setEnabled(true);
				headArrow.setVisibility(View.VISIBLE);
			}
			if (AccountCache.getIdentity(mAppContext) == 5) {
				isSchool = false;
				btnRight.setVisibility(View.VISIBLE);
				headTitle.setText(AccountCache.getClassName(mAppContext));
			} else if (AccountCache.getIdentity(mAppContext) == 2) {
				isSchool = true;
				btnRight.setVisibility(View.GONE);
				headTitle.setText("\u6821\u56ed\u7a7a\u95f4");
			} else if (AccountCache.getIdentity(mAppContext) == 1) {
				isSchool = true;
				btnRight.setVisibility(View.VISIBLE);
				headTitle.setText("\u6821\u56ed\u7a7a\u95f4");
			} else {
				// Only this branch and the class-client branch set selectedName, so only they get
				// a checked option in createTrendsChooseItems. The post button keeps the
				// visibility set by the layout.
				isSchool = true;
				selectedName = "\u6821\u56ed\u7a7a\u95f4";
				headTitle.setText(selectedName);
			}
		}

		// listview 加载为空时显示的情况
		mRefreshListview.getRefreshableView().setEmptyView(trendsHint);
		// Both directions are on: pull down reloads page 1, and pull up loads the next page.
		mRefreshListview.setMode(Mode.BOTH);
		adapter = new XiaoXueTrendsSchoolAdapter(mActivity, datas, comment, mOnAdapterSyncListener, mPreferences);
		// setIsSchool is called again after every page load, because isSchool can change when the
		// user switches space.
		adapter.setIsSchool(isSchool);
		mRefreshListview.setAdapter(adapter);

		// 顶部空间类型选项
		types.addAll(createTrendsChooseItems());
	}

	@Override
	protected void initEvent() {
		centerTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示空间或班级选择框
				showHeadDialog();
			}
		});

		headLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PortalMainAct.class);
				mActivity.startActivity(intent);
			}
		});

		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order of media types fixes the sheet positions handled below: 0 for the
				// album, 1 for video, 2 for text only.
				List<MediaType> mediaDatas = new ArrayList<MediaType>();
				mediaDatas.add(MediaType.PHOTO);
				mediaDatas.add(MediaType.VIDEO);
				mediaDatas.add(MediaType.WORDONLY);
				ActionSheetUtils.showMediaTypeSheet(mActivity, mediaDatas,new OnSheetItemClickListener() {
					@Override
					public void onClick(int position) {
						switch (position) {
						case 0:
							// 相册
							Intent intent = new Intent(mActivity,SSTImageSelectorAct.class);
							intent.putExtra("show_camera", true);// 显示拍照按钮
							intent.putExtra("max_select_count", 9);
							intent.putExtra("select_count_mode", 1);
							intent.putExtra("edit_image", true);
							intent.putExtra("imageRootDir","/sample/SST/medias/image/");
							// Request code 4 is matched in onActivityResult, which forwards the
							// picked paths (at most 9) to the compose screen.
							startActivityForResult(intent, 4);
							break;
						case 1:
							// 视频
							CommonHelper.recordVideo(XiaoXueTrendsFragment.this, 6);
							break;
						case 2:
							// 仅文字
							intent = new Intent(mActivity, GrowPathRecordSchoolAct.class);
							intent.putExtra("isPersonal", isPersonal);
							intent.putExtra("title", "\u53d1\u52a8\u6001");
							intent.putExtra("isAppClientTeacher",isAppClientTeacher);
							intent.putExtra("isClassLeader", isClassLeader);
							intent.putExtra("sendType", 4);
							intent.putExtra("from", "Trends");
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
			}
		});

		layoutMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, GrowPathMessageAct.class);
				startActivity(intent);
			}
		});

		mRefreshListview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The library can call back after the fragment is detached; returning early avoids
				// getString and view work on a detached fragment.
				if (!isAdded()) {
					return;
				}
				mRefreshListview.setScrollingWhileRefreshingEnabled(true);

				// Without network the refresh is cancelled at once, so the list does not stay in
				// the refreshing state.
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.frame_network_error));
					ListViewUtils.cancelRefresh(mRefreshListview);
				} else {
					// scrollRefresh 1 marks a pull-down, so an empty first page clears the list
					// instead of showing the end-of-list toast.
					scrollRefresh = 1;
					currentPage = 1;
					syncOptions(41, null);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!AppUtils.isNetworkConnected(mAppContext)) {
					showToast(getString(R.string.frame_network_error));
					ListViewUtils.cancelRefresh(mRefreshListview);
				} else {
					// currentPage is not reset here: it already holds the next page, because
					// parseTrendList advanced it after the previous load.
					scrollRefresh = 2;
					syncOptions(41, null);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// 同步查询班级
		String cacheGradeData = gradeDao.queryByConditions(schoolCode, userCode);
		// The last grade sync time is stored per user under userCode plus "_userId". It defaults
		// to 0 when never saved, which never falls on today.
		long lastSyncTime = mPreferences.getLong(userCode + "_userId", 0);
		Date lastSyncTimeData = new Date(lastSyncTime);
		// Cached grades are reused only when they were synced on the same calendar day and the
		// cache is non-empty. Otherwise grades are requested, and the timestamp is written as the
		// request goes out, before any response arrives.
		if (DateUtils.isSameDay(lastSyncTimeData, new Date()) && !StringUtils.isEmpty(cacheGradeData)) {
			parseGradeList(cacheGradeData, false);
		} else {
			syncOptions(4, null);
			long userId = new Date().getTime();
			mPreferences.edit().putLong(userCode + "_userId", userId).commit();
		}

		// 查询动态列表数据
		String cacheTrendData = schoolDao.queryByConditions(classCode,userCode);
		if (!StringUtils.isEmpty(cacheTrendData)) {
			parseTrendList(cacheTrendData, false);
			ListViewUtils.finishRefresh(mRefreshListview);
		} else {
			currentPage = 1;
			scrollRefresh = 0;
			syncOptions(41, null);
		}
		// 获取轮播图
		syncOptions(13, null);
		// 获取用户消息
		syncOptions(12, null);
	}

	@Override
	public void processResume() {
		refreshDataList();
	}
	
	private void refreshDataList() {
		// Other screens set these preference flags to ask for a reload. Each flag triggers a page
		// 1 load and is then removed, so it fires only once. If both flags are set, two requests
		// are sent.
		boolean isRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false);
		if (isRefresh) {
			currentPage = 1;
			scrollRefresh = 0;
			syncOptions(41, null);
			mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
		}
		boolean isRefresh2 = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
		if (isRefresh2) {
			currentPage = 1;
			scrollRefresh = 0;
			syncOptions(41, null);
			mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
		}
	}

	/**
	 * The callback result is applied only while the fragment is still added, since the parsers
	 * touch views and resources. Errors stop the refresh and loading indicator. Only types 32 and
	 * 36 show a toast on error.
	 */
	public void syncOptions(final int type, HashMap<String, String> params) {
		// The method name comes from getApiUrl by type; types without a case give an empty name.
		String url = getApiUrl(type);
		JSONObject jsonObject = getJsonObject(type, params);
		request(url, jsonObject, new OnSyncListener() {
			@Override
			public void onSyncStart(int requestCode) {
			}

			@Override
			public void onSyncSuccess(int requestCode, String data) {
				// On success only requestCode 1 hides the loading view here; parseTrendList also
				// hides it after a list load.
				if(requestCode == 1){
					hideLoading();
				}
				if (isAdded()) {
					onLoadSuccess(type, data);
				}
			}

			@Override
			public void onSyncError(int requestCode) {
				// Errors end the pull-to-refresh state for every type, including calls that do not
				// load the list.
				mRefreshListview.onRefreshComplete();
				hideLoading();
				if(type == 32){
					showToast(getString(R.string.sst_mines_topic_reply_fail));
				}else if(type == 36){
					showToast(getString(R.string.sst_mines_topic_delete_fail));
				}
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}
		});
	}

	/**
	 * Maps a type code to a server method name. Types 8, 9 and 10 share UpdateGrowing and differ
	 * only in the Cmd and Cmdcode body fields. Types without a case, such as 5, return an empty
	 * string.
	 */
	private String getApiUrl(int actionType) {
		String url = "";
		switch (actionType) {
		case 4:// 获取班级
			url = "SchoolGradeClassList";
			break;
		case 12:
			url = "GetUserPushMessage";
			break;
		case 13:
			url = "UserActiveList";
			break;
		case 41:
			// isSchool is read at call time, so it must be set before syncOptions(41) is called.
			url = isSchool ? "GetGrowingListForSchool" : "GetGrowingList";
			break;
		case 32:// 回复
			url = "AddComment";
			break;
		case 34:// 赞
			url = "AddPraised";
			break;
		case 36:// 删除文章
			url = "RemoveGrowing";
			break;
		case 33:// 删除评论
			url = "RemoveComment";
			break;
		case 8:// 推荐
			url = "UpdateGrowing";
			break;
		case 9:// 审核
			url = "UpdateGrowing";
			break;
		case 10:// 隐藏
			url = "UpdateGrowing";
			break;
		default:
			break;
		}
		return url;
	}

	/**
	 * Builds the request body for a type. Types 4, 12, 13 and 41 never read params and accept
	 * null. Types 32, 33, 34, 36, 8, 9 and 10 call params.get and so need a non-null map. Type 12
	 * has no case and sends an empty object.
	 */
	private JSONObject getJsonObject(int type, HashMap<String, String> params) {
		JSONObject jsonObj = new JSONObject();
		switch (type) {
		case 4:
			jsonObj.put("usercode", userCode);
			jsonObj.put("school", schoolCode);
			jsonObj.put("usertype", userType);
			break;
		case 13:
			jsonObj.put("school", schoolCode);
			jsonObj.put("user", userCode);
			jsonObj.put("ver", "2.1");
			break;
		case 41:
			if (isSchool) {
				jsonObj.put("school", schoolCode);
			} else {
				// Class mode sends an empty Userid and the class code in place of the school code.
				jsonObj.put("Userid", "");
				jsonObj.put("Classcode", classCode);
			}

			jsonObj.put("Loginuser", userCode);
			jsonObj.put("Iscomment", 1);
			jsonObj.put("Ispraised", 1);
			jsonObj.put("Category", -1);
			// Each page holds 10 items with up to 10 comments each; Pageindex is the next page
			// held in currentPage.
			jsonObj.put("Commentcount", 10);
			jsonObj.put("Pagesize", 10);
			jsonObj.put("Pageindex", currentPage);
			break;

		case 32:
			jsonObj.put("target", params.get("target"));
			jsonObj.put("school", schoolCode);
			jsonObj.put("userid", userCode);
			jsonObj.put("targetuserid", params.get("replyUserId"));
			jsonObj.put("content", params.get("content"));
			jsonObj.put("category", params.get("category"));
			// The position is stored in a field here because the success callback receives only
			// the type and the response text.
			positionIndex = StringUtils.toInt(params.get("position"));
			break;
		case 34:// 赞
			jsonObj.put("target", params.get("id"));
			jsonObj.put("school", schoolCode);
			jsonObj.put("userid", userCode);
			jsonObj.put("category", params.get("category"));
			break;
		case 36:// 删除文章
			jsonObj.put("Id", params.get("id"));
			break;
		case 33:// 删除评论
			jsonObj.put("targetId", params.get("targetId"));
			jsonObj.put("id", params.get("id"));
			break;
		case 8:// 推荐
			jsonObj.put("Target", params.get("id"));
			jsonObj.put("Userid", userCode);
			jsonObj.put("Cmd", "recommend");
			jsonObj.put("Cmdcode", 2);
			break;
		case 9:// 审核
			jsonObj.put("Target", params.get("id"));
			jsonObj.put("Userid", userCode);
			jsonObj.put("Cmd", "audit");
			jsonObj.put("Cmdcode", 1);
			break;
		case 10:// 隐藏
			jsonObj.put("Target", params.get("id"));
			jsonObj.put("Userid", userCode);
			jsonObj.put("Cmd", "audit");
			jsonObj.put("Cmdcode", -1);
			break;
		default:
			break;
		}
		return jsonObj;
	}

	/**
	 * Routes a successful response by type code. Types 33 and 34 have no case, so their success is
	 * silent. Types 8, 9, 10 and 36 only show a toast and do not reload the list.
	 */
	final void onLoadSuccess(int actionType, String data) {
		switch (actionType) {
		case 4:// 获取用户所有班级
			parseGradeList(data, true);
			break;
		case 13:// 获取活动轮播图
			parseActor(data);
			break;
		case 12:// 查看是否有未读消息
			parseMessage(data);
			break;
		case 41:// 获取动态列表
			parseTrendList(data, true);
			break;
		case 8:// 推荐
			showToast("\u63a8\u8350\u6210\u529f", true);
			break;
		case 9:// 审核
			showToast("\u5ba1\u6838\u901a\u8fc7", true);
			break;
		case 10:// 隐藏
			showToast("\u5df2\u9690\u85cf", true);
			break;
		case 32:// 保存回复
			// For a reply, the response data is the new comment id.
			comment.setId(data);
			GrowPathSchoolItem item = datas.get(positionIndex);
			// An empty comment list gets the comment appended; otherwise the comment replaces the
			// entry at index 0.
			if(StringUtils.isEmpty(item.getGrowPathSchool().getCommentList())){
				item.getGrowPathSchool().getCommentList().add(comment);
			}else{
				item.getGrowPathSchool().getCommentList().set(0, comment);
			}
			break;
		case 36:
			showToast("\u5220\u9664\u6210\u529f", true);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Rebuilds grades from a JSON array. For identity 5, the current class's grade code is looked
	 * up before the school entry is inserted at index 0, so the lookup sees only server grades. A
	 * null or empty array leaves grades empty, with no school entry.
	 */
	private void parseGradeList(String data, boolean isSave) {
		grades.clear();
		JSONArray array = JSONArray.parseArray(data);
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				WinChooseGrade item = new WinChooseGrade(array.getJSONObject(i));
				grades.add(item);
			}
			if (AccountCache.getIdentity(mAppContext) == 5) {
				selectedGradeCode = GradeUtils.findGradeCode(classCode, grades);
			}

			WinChooseGrade item = new WinChooseGrade();
			item.setGradeName("\u6821\u56ed\u7a7a\u95f4");
			item.setGradeCode(schoolCode);
			grades.add(0, item);
		}
		// Fresh server data is saved raw even when it holds no grades; cached data is parsed with
		// isSave false and is not rewritten.
		if (isSave) {
			gradeDao.saveGrade(data, userCode, schoolCode);
		}
	}

	/**
	 * Parses one page of trends into rows. For example, a response with CurrentPage 1 and
	 * TotalPage 3 clears datas, adds rows and sets currentPage to 2 for the next pull-up. On page
	 * 3 of 3 it becomes 4, and a later pull-up for page 4 gets an empty List and, with
	 * scrollRefresh 2, shows the end-of-list toast.
	 */
	private void parseTrendList(String data, boolean isSave) {
		// The refresh state ends first, so it stops even when data is null or holds no list.
		mRefreshListview.onRefreshComplete();
		JSONObject jsonObject = JSONObject.parseObject(data);
		if (jsonObject != null) {
			JSONArray array = jsonObject.getJSONArray("List");
			if (array != null && array.size() > 0) {
				currentPage = jsonObject.getIntValue("CurrentPage");
				totalPage = jsonObject.getIntValue("TotalPage");
				// Only page 1 replaces the rows; later pages append.
				if (currentPage == 1) {
					datas.clear();
				}
				for (Object entry : array) {
					SpaceGrowPath sgp = JSON.parseObject(entry.toString(),SpaceGrowPath.class);
					
					// 按类别生成列表项
					switch (sgp.getCategory()) {
					case 0:
						getGrowing(sgp);
						break;
					case 9:
						getCyzz(sgp);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 10:
						GrowPathSchoolItem item3 = new GrowPathSchoolItem(3);
						item3.setGrowPathSchool(sgp);
						datas.add(item3);
						break;
					case 8:
						GrowPathSchoolItem item20 = new GrowPathSchoolItem(20);
						item20.setGrowPathSchool(sgp);
						datas.add(item20);
						break;
					case 11:
					case 12:
						GrowPathSchoolItem item40 = new GrowPathSchoolItem(40);
						item40.setGrowPathSchool(sgp);
						datas.add(item40);
						break;
					}
				}

				adapter.setIsSchool(isSchool);
				adapter.notifyDataSetChanged();
				if (isSave) {
					// Only page 1 is cached, so a cache load in processLogic always shows the
					// first page.
					if (currentPage == 1) {
						schoolDao.saveSchool(data, userCode, classCode);
					}
				}
			} else {
				// On an initial load or a pull-down, an empty list means there are no items, so
				// rows are cleared; on a pull-up it means the end of the list was passed.
				if (scrollRefresh == 0 || scrollRefresh == 1) {
					datas.clear();
					adapter.notifyDataSetChanged();
				} else {
					showToast(getString(R.string.frame_listener_msg_bottom));
				}
			}
		}
		// After an empty response currentPage keeps its value and advances only while it is not
		// beyond totalPage; for example, 4 with totalPage 3 stays 4.
		if (currentPage <= totalPage) {
			currentPage++;
		}
		hideLoading();
	}

	/**
	 * Picks a view type from which of text (context), photo, video and sound are non-empty. One
	 * field alone gives 0, 1, 2 or 6; text with exactly one medium gives 3, 4 or 5; two or more
	 * media go through isCompatible to type 99. An entry with none of the four adds no row.
	 */
	private void getGrowing(SpaceGrowPath sgp) {
		if (!StringUtils.isEmpty(sgp.getContext())
				&& StringUtils.isEmpty(sgp.getPhotoUrl())
				&& StringUtils.isEmpty(sgp.getVideoUrl())
				&& StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 文字
			GrowPathSchoolItem item0 = new GrowPathSchoolItem(0);
			item0.setGrowPathSchool(sgp);
			datas.add(item0);
		} else if (StringUtils.isEmpty(sgp.getContext())&& !StringUtils.isEmpty(sgp.getPhotoUrl())	&& StringUtils.isEmpty(sgp.getVideoUrl())&& StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 图片
			GrowPathSchoolItem item1 = new GrowPathSchoolItem(1);
			item1.setGrowPathSchool(sgp);
			datas.add(item1);
		} else if (StringUtils.isEmpty(sgp.getContext()) && StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getVideoUrl()) && StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 视频
			GrowPathSchoolItem item2 = new GrowPathSchoolItem(2);
			item2.setGrowPathSchool(sgp);
			datas.add(item2);
		} else if (StringUtils.isEmpty(sgp.getContext()) && StringUtils.isEmpty(sgp.getPhotoUrl()) && StringUtils.isEmpty(sgp.getVideoUrl()) && !StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 语音
			GrowPathSchoolItem item6 = new GrowPathSchoolItem(6);
			item6.setGrowPathSchool(sgp);
			datas.add(item6);
		} else if (!StringUtils.isEmpty(sgp.getContext()) && !StringUtils.isEmpty(sgp.getPhotoUrl()) && StringUtils.isEmpty(sgp.getVideoUrl()) && StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 图文
			GrowPathSchoolItem item3 = new GrowPathSchoolItem(3);
			item3.setGrowPathSchool(sgp);
			datas.add(item3);
		} else if (!StringUtils.isEmpty(sgp.getContext()) && StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getVideoUrl()) && StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 文字和视频
			GrowPathSchoolItem item4 = new GrowPathSchoolItem(4);
			item4.setGrowPathSchool(sgp);
			datas.add(item4);
		} else if (!StringUtils.isEmpty(sgp.getContext()) && StringUtils.isEmpty(sgp.getPhotoUrl()) && StringUtils.isEmpty(sgp.getVideoUrl()) && !StringUtils.isEmpty(sgp.getSoundUrl())) {
			// 文字和语音
			GrowPathSchoolItem item5 = new GrowPathSchoolItem(5);
			item5.setGrowPathSchool(sgp);
			datas.add(item5);
		} else if (isCompatible(sgp)) {
			GrowPathSchoolItem item99 = new GrowPathSchoolItem(99);
			item99.setGrowPathSchool(sgp);
			datas.add(item99);
		}
	}

	/**
	 * Category 9 items carry an honor record. Its title and image are copied into context and
	 * photoUrl, so the type 3 row, the same one used for text with image, can show them.
	 */
	private void getCyzz(SpaceGrowPath sgp) {
		sgp.setContext(sgp.getZouYHonorInfo().getTitle());
		sgp.setPhotoUrl(sgp.getZouYHonorInfo().getImgUrl());
		GrowPathSchoolItem item3 = new GrowPathSchoolItem(3);
		item3.setGrowPathSchool(sgp);
		datas.add(item3);
	}

	/**
	 * The unread-message strip is hidden for null data or a zero count. Otherwise it shows the
	 * count and the avatar, or a default image when the avatar is empty.
	 */
	private void parseMessage(String data) {
		if (data == null) {
			layoutMessage.setVisibility(View.GONE);
		} else {
			JSONObject obj = JSONObject.parseObject(data);
			int noReadMessageCount = obj.getIntValue("NoReadMessageCount");
			String avatar = obj.getString("Avatar");
			if (noReadMessageCount == 0) {
				layoutMessage.setVisibility(View.GONE);
			} else {
				layoutMessage.setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty(avatar)) {
					userImg.setBackgroundResource(R.mipmap.ico_me_avatar);
				} else {
					ImageLoader.getInstance().displayImage(avatar, userImg, ImageOptions.getHeadOptions());
				}
				messageNum.setText(noReadMessageCount + "\u6761\u65b0\u4fe1\u606f");
			}
		}
	}

	/**
	 * Null data leaves the banner as it was, and an empty list hides it. Otherwise actorList is
	 * replaced and the banner gets the icon URLs in the same order.
	 */
	private void parseActor(String data) {
		if (data != null) {
			List<ActorInfo> tem = JSONArray.parseArray(data, ActorInfo.class);
			if (tem == null || tem.size() <= 0) {
				adImage.setVisibility(View.GONE);
			} else {
				actorList.clear();
				actorList.addAll(tem);
				ArrayList<String> imageUrlsList = new ArrayList<String>();
				for (ActorInfo info : actorList) {
					imageUrlsList.add(info.getIconUrl());
				}
				adImage.setVisibility(View.VISIBLE);
				adImage.setImageResources(imageUrlsList, mImageCycleViewListener);
			}
		}
	}

	/**
	 * Class leaders, identity-one accounts and teacher roles get the grade sheet; every other
	 * account gets the two-option space sheet.
	 */
	final void showHeadDialog() {
		// 班主任、管理员或老师可选择班级
		if (AccountCache.isIdentityFive(mAppContext)
				|| AccountCache.isIdentityOne(mAppContext)
				|| AccountLogic.isRoleTeacher(mPreferences)) {
			ActionSheetUtils.showGradeSheet(mAppContext, true,
											actionSheetLayout,
											headArrow,
											AccountCache.isKindergarten(mAppContext),
											grades, 
											selectedGradeCode, 
											classCode,
											new OnGradeSelectListener() {
												@Override
												public void onClick(String classCode, String gradeCode,
														String selectedClsName) {
													// An empty grade code means no class was picked, so
													// nothing else changes.
													if (StringUtils.isEmpty(gradeCode)) {
														showToast("\u8bf7\u9009\u62e9\u73ed\u7ea7");
													} else {
														// An empty class code selects school space. The
														// listener's classCode parameter shadows the field,
														// so the field is assigned through the qualified
														// name.
														isSchool = classCode.equals("");
														XiaoXueTrendsFragment.this.classCode = classCode;
														selectedGradeCode = gradeCode;
														currentPage = 1;
														scrollRefresh = 0;
														// No request is sent here directly. setRefreshing
														// starts the list's refresh, which reaches
														// onPullDownToRefresh and requests page 1 with the
														// new isSchool and classCode.
														mRefreshListview.setRefreshing(true);
														headTitle.setText(selectedClsName);
													}
												}
											}
			);
		} else {
			ActionSheetUtils.showSingleSelectSheet(context, singleSelectASLayout, headArrow, types, new OnSelectListener() {
				@Override
				public void onSelectListener(Object o) {
					WinChoosableItem item = (WinChoosableItem) o;
					selectedName = item.getName();
					// School space is chosen when the name matches the first trendsTypes entry.
					// Paging is reset and page 1 of the chosen space is requested.
					isSchool = "\u6821\u56ed\u7a7a\u95f4".equals(selectedName);
					headTitle.setText(selectedName);
					// Ends any running pull-to-refresh after 200 ms.
					ListViewUtils.finishRefreshDelayed(mRefreshListview, 200);
					currentPage = 1;
					scrollRefresh = 0;
					syncOptions(41, null);
				}
			});
		}
	}

	/**
	 * Options follow the order of trendsTypes, and the one equal to selectedName is checked. This
	 * runs at the end of initView, after selectedName is set, so in class-client mode the class
	 * option starts checked, while for identities 1, 2 and 5 no option is checked.
	 */
	private List<WinChoosableItem> createTrendsChooseItems() {
		List<WinChoosableItem> items = new ArrayList<WinChoosableItem>();
		for (int i = 0; i != trendsTypes.length; i++) {
			WinChoosableItem item = new WinChoosableItem();
			item.setName(trendsTypes[i]);
			if (selectedName.equals(item.getName())) {
				item.setChecked(true);
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * The result reduces to whether at least two of the photo, video and sound URLs are non-empty.
	 * Each clause that includes context also needs two media, so context never changes the result.
	 * For example, text, photo and video all set gives true.
	 */
	private boolean isCompatible(SpaceGrowPath sgp) {
		// 需要做的兼容模式
		return (!StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getSoundUrl())) || 
			   (!StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getVideoUrl())) ||
			   (!StringUtils.isEmpty(sgp.getSoundUrl()) && !StringUtils.isEmpty(sgp.getVideoUrl())) || 
			   (!StringUtils.isEmpty(sgp.getContext()) && !StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getSoundUrl())) ||
			   (!StringUtils.isEmpty(sgp.getContext()) && !StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getVideoUrl())) || 
			   (!StringUtils.isEmpty(sgp.getContext()) && !StringUtils.isEmpty(sgp.getSoundUrl()) && !StringUtils.isEmpty(sgp.getVideoUrl())) || 
			   (!StringUtils.isEmpty(sgp.getContext()) && !StringUtils.isEmpty(sgp.getPhotoUrl()) && !StringUtils.isEmpty(sgp.getSoundUrl())&& !StringUtils.isEmpty(sgp.getVideoUrl()));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. Codes 4 and 6 match the album picker and the video
		// recorder launched from the post sheet.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4) {
				if (data != null) {
					// Picked images need available storage; without it only a toast is shown.
					if (!StorageUtils.isAvailable(mAppContext)) {
						showToast(getString(R.string.sst_error_sdcard_notavailable), false);
					} else {
						Intent intent = new Intent(mAppContext, GrowPathRecordSchoolAct.class);
						// select_result holds the picked image paths, which are passed on as
						// selectedPath with sendType 1.
						intent.putExtra("selectedPath",data.getStringArrayListExtra("select_result"));
						intent.putExtra("isPersonal", isPersonal);
						intent.putExtra("title", "\u53d1\u52a8\u6001");
						intent.putExtra("isAppClientTeacher", isAppClientTeacher);
						intent.putExtra("isClassLeader", isClassLeader);
						intent.putExtra("sendType", 1);
						intent.putExtra("from", "Trends");
						startActivity(intent);
					}
				} else {
					showToast(getString(R.string.sst_select_picture_failed),false);
				}
			} else if (requestCode == 6) {
				if (data != null) {
					Intent intent = new Intent(mAppContext, GrowPathRecordSchoolAct.class);
					intent.putExtra("title", "\u53d1\u52a8\u6001");
					intent.putExtra("isPersonal", isPersonal);
					intent.putExtra("isAppClientTeacher", isAppClientTeacher);
					intent.putExtra("isClassLeader", isClassLeader);
					// The recorder's thumbnail, path and length are copied over with sendType 3; a
					// missing length defaults to 0.
					intent.putExtra("record_video_thumbnail",data.getStringExtra("record_video_thumbnail"));
					intent.putExtra("record_video_path",data.getStringExtra("record_video_path"));
					intent.putExtra("record_video_length",data.getIntExtra("record_video_length",0));
					intent.putExtra("sendType", 3);
					intent.putExtra("from", "Trends");
					startActivity(intent);
				} else {
					showToast(getString(R.string.sst_record_video_failed),false);
				}
			}
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skinResources) {
		// Only the child skin type changes the look here. An exception from a skin lookup is
		// printed, and the current colours and icon stay as they were.
		switch (skinType) {
		case SKIEN_TYPE_CHILD:
			try {
				int colorCommon = skinResources.getColor("common_head_bg");
				layoutHead.setBackgroundColor(colorCommon);
				headLeft.setImageDrawable(skinResources.getDrawable("nav_portal_bg"));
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
		// Restores the default head colour and portal icon, undoing what setRoleSkin sets.
		layoutHead.setBackgroundColor(ResourceUtils.getColor(mAppContext, R.color.color_common_head_bg));
		headLeft.setImageResource(R.mipmap.nav_portal_bg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adImage.pushImageCycle();
	}

}
