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
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.b.a_2;
import com.elbevik.app.sst.common.c.p;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.manager.dao.PersonalDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.trends.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.model.trends.TrendsNav;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.ui.activity.settings.SettingsAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathMessageAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathRecordChildAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathRecordSchoolAct;
import com.elbevik.app.sst.ui.adapter.trends.MyTrendsAdapter;
import com.elbevik.app.sst.ui.adapter.trends.MyTrendsNavAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTrendsFragment extends BaseAppFragment {

    private static final int UPDATE_TRENDS_STATE = 6;
    private static final int LOAD_DATA_USER_PUSH_MESSAGE = 8;
    private static final int LOAD_DATA_SCHOOLCLASSLIST = 10;
    private static final int LOAD_DATA_TEACHERCLASSSTUDENTSTATISTICS = 11;
    private static final int MAKE_COMMENT = 32;
    private static final int DELETE_COMMENT = 33;
    private static final int PRAISE_TRENDS = 34;
    private static final int DELETE_TRENDS = 36;
    private static final int LOAD_DATA_LIST_TRENDS = 41;

    /**
     * Activity request codes are a separate number space from the sync types above, so
     * REQUEST_VIDEO_COLLECTION_CODE may equal UPDATE_TRENDS_STATE. The three codes here must
     * differ from each other for onActivityResult to tell them apart.
     */
    private static final int REQUEST_COLLECTION_CODE = 4;
    private static final int REQUEST_VIDEO_COLLECTION_CODE = 6;
    private static final int HEAD_REQUEST_COLLECTION_CODE = 20;

    @ViewInject(R.id.layout_mytrend_head) private View mytrendHead;

    @ViewInject(R.id.list_mytrend) private CustomListView lvNav;
    @ViewInject(R.id.gv_my_trends_nav) private CustomGridView gvNav;

    @ViewInject(R.id.tv_my_groupinfo_schoolname) private TextView schoolName;
    @ViewInject(R.id.iv_my_groupinfo_head) CircleImageView userImg;
    @ViewInject(R.id.tv_course_headtitle) private TextView headTitle;
    @ViewInject(R.id.ibtn_course_headleft) private ImageButton headLeft;
    @ViewInject(R.id.btn_course_headleft) private Button headBtnLeft;
    @ViewInject(R.id.btn_course_headright) private Button headBtnRight;
    @ViewInject(R.id.tv_my_groupinfo_username) private TextView userName;// 用户
    @ViewInject(R.id.iv_mytrend_silence) private ImageView userSilence;// 禁言
    @ViewInject(R.id.layout_head) private View headView;

    @ViewInject(R.id.pull_refresh_scrollview) PullToRefreshScrollView scrollView;
    @ViewInject(R.id.list_trends) private CustomListView listView;

    @ViewInject(R.id.ll_mytrend_message) private LinearLayout layoutMessage;
    @ViewInject(R.id.tv_grow_num) private TextView messageNum;
    @ViewInject(R.id.layout_head) private View layoutHead;
    @ViewInject(R.id.image_add) private ImageView userMessahe;

    private List<GrowPathPersonalItem> datas = new ArrayList<GrowPathPersonalItem>();
    private MyTrendsNavAdapter myTrendsNavAdapter;
    private MyTrendsAdapter growPathPersonalAdapter;
    AppContext context;

    String userAvatar;
    private String userCode;

    private PersonalDao personalDao;

    int currentPage = 1;

    private int totalPage = 1;

    /**
     * 0 is the initial load or a reload triggered by a preference flag.
     */
    int scrollRefresh = 0;//1为下拉刷新，2为上拉加载更多

    Comment comment;

    private int positionIndex = 0;

    private List<TrendsNav> navList = new ArrayList<TrendsNav>();

    private boolean isSubstituteTeacher;// 是否是代课老师
    private String schoolCode, schoolFunCode;
    private boolean isCyzz, isClassroom;
    private String classCode;
    private String oldClassCode;
    private int navUserType;
    private List<String> descList = new ArrayList<String>();

    boolean isPersonal = true;
    boolean isAppClientTeacher;
    boolean isClassLeader;
    private int userType;
    boolean isChild;
    private int ZouYHonorNoAuditCount = 0;
    private int SecondClassArticleCount = 0;
    String title;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903160, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        context = AppContext.instance;
        headLeft.setVisibility(View.GONE);
        headBtnLeft.setVisibility(View.VISIBLE);
        headBtnRight.setVisibility(View.VISIBLE);
        headBtnLeft.setText("设置");

    }

    @Override
    protected void initEvent() {
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] sections = {"修改头像"};
                ActionSheet.init(mActivity).setTitle("").setTheme(2131165184).setItemTexts(sections).setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, final int index) {
                        Intent mediaCollectionIntent = new Intent(mAppContext, SSTImageSelectorAct.class);
                        // Only one picked image is used for the avatar, even though up to 9 may be
                        // selected.
                        mediaCollectionIntent.putExtra("show_camera", true);
                        mediaCollectionIntent.putExtra("max_select_count", 9);
                        mediaCollectionIntent.putExtra("select_count_mode", 0);
                        mediaCollectionIntent.putExtra("edit_image", true);
                        mediaCollectionIntent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                        startActivityForResult(mediaCollectionIntent, HEAD_REQUEST_COLLECTION_CODE);
                    }
                }).setCancelText("取消").show();
            }
        });

        scrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Offline: the refresh is ended at once and nothing is requested.
                if (!AppUtils.isNetworkConnected(context)) {
                    showToast(getString(R.string.no_available_network), false);
                    scrollView.onRefreshComplete();
                } else {
                    scrollView.setScrollingWhileRefreshingEnabled(true);
                    scrollRefresh = 1;
                    // Pull-down always restarts at page 1. Pull-up keeps currentPage, which
                    // already points at the next page.
                    currentPage = 1;
                    syncOptions(LOAD_DATA_LIST_TRENDS,null,false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!AppUtils.isNetworkConnected(context)) {
                    showToast(getString(R.string.no_available_network), false);
                    scrollView.onRefreshComplete();
                } else {
                    scrollView.setScrollingWhileRefreshingEnabled(true);
                    scrollRefresh = 2;
                    syncOptions(LOAD_DATA_LIST_TRENDS,null,false);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        isAppClientTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(mActivity);
        isClassLeader = AccountCache.isIdentityFive(mAppContext);// 是否是班主任老师
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        schoolFunCode = AccountCache.getSchoolFunCode(mAppContext);
        isChild = AccountCache.isKindergarten(mAppContext);
        if (AccountCache.isIdentity2Or5Or6(mAppContext) || AccountCache.isIdentityOne(mAppContext)) {
            title = "发动态";
            headTitle.setText("我的空间");
        } else {
            title = AccountCache.isKindergarten(mAppContext) ? "发足迹" : "发说说";
            headTitle.setText("成长档案");
        }
        headBtnRight.setText(title);
        ImageLoader.getInstance().displayImage(AccountLogic.getLoginUserAvatar(mPreferences), userImg, ImageOptionsUtil.optImageUserHead());
        userSilence.setVisibility(AccountLogic.getGrowState(mPreferences) == 1 ? View.VISIBLE : View.GONE);// 是否禁言
        userName.setText(AccountCache.getTrueName(mAppContext));
        schoolName.setText(StringUtils.isEmpty(AccountCache.getClassName(mAppContext))
                ? AccountCache.getSchoolName(mAppContext) : AccountCache.getSchoolName(mAppContext) + "-" + AccountCache.getClassName(mAppContext)
        );
        // contains matches substrings, so any function code string holding "23" or "22" turns
        // these on.
        isCyzz = schoolFunCode.contains("23");
        isClassroom = schoolFunCode.contains("22");
        navUserType = AccountLogic.getNavUserType(mPreferences);
        // Any identity other than 6 counts as substitute teacher here.
        isSubstituteTeacher = AccountCache.getIdentity(mAppContext) != 6;
        // descList is still empty at this point. The nav texts are filled in later when the
        // statistics reply arrives.
        navList = TrendsNav.getTrendsNavByRole(navUserType, AccountCache.isIdentityFive(mAppContext), true, isSubstituteTeacher, isClassroom, isCyzz, descList);
        myTrendsNavAdapter = new MyTrendsNavAdapter(mActivity, navList, navUserType);

        // Nav user types 1 and 2 show the nav as a list; every other type shows it as a grid with
        // the same adapter.
        if (navUserType != 1 && navUserType != 2) {
            gvNav.setVisibility(View.VISIBLE);
            gvNav.setAdapter(myTrendsNavAdapter);
        } else {
            lvNav.setVisibility(View.VISIBLE);
            lvNav.setAdapter(myTrendsNavAdapter);
        }

        // The adapter sends comment, praise, recommend and delete actions back through
        // mOnAdapterSyncListener into syncOptions.
        growPathPersonalAdapter = new MyTrendsAdapter(mActivity, datas, comment, true, mPreferences, mOnAdapterSyncListener);
        listView.setAdapter(growPathPersonalAdapter);
        scrollView.setMode(Mode.BOTH);
        scrollView.requestFocus();
        scrollView.setFocusableInTouchMode(true);
        // Must run before loadPersonalData, which reads the cache through personalDao.
        personalDao = new PersonalDao(context.dbHelper);

        // Stores the account data for other modules before any list data is loaded.
        savePersonalInfo();
        loadPersonalData();
        syncOptions(LOAD_DATA_USER_PUSH_MESSAGE, null,  false);
        // Only identities up to 2, or exactly 5, load the class list. That reply in turn requests
        // the class statistics.
        if (AccountCache.getIdentity(mAppContext) <= 2 || AccountCache.getIdentity(mAppContext) == 5) {
            syncOptions(LOAD_DATA_SCHOOLCLASSLIST, null, false);
        }
    }

    @Override
    public void processResume() {
        refreshDataList();
    }

    /**
     * 判断是否需要刷新列表数据
     */
    private void refreshDataList() {

        // Each flag is cleared as it is handled, so one setting triggers one reload. This flag
        // reloads page 1 without the loading view and keeps the current scrollRefresh.
        if (mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false)) {
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false).commit();
            currentPage = 1;
            syncOptions(LOAD_DATA_LIST_TRENDS, null, false);
        }
        // Set after a successful avatar upload in uploadHeadImage.
        if (mPreferences.getBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, false)) {
            ImageLoader.getInstance().displayImage(AccountCache.getAvatar(mAppContext), userImg);
            mPreferences.edit().putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, false).commit();
        }
        // This flag resets scrollRefresh to 0, so an empty reply clears the list, and it shows the
        // loading view.
        if (mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false)) {
            currentPage = 1;
            scrollRefresh = 0;
            syncOptions(LOAD_DATA_LIST_TRENDS, null, true);
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }
    }

    /**
     * 个人信息存储至个人信息库,方便其他模块使用
     */
    private void savePersonalInfo() {
        PersonalInfo info = new PersonalInfo();
        info.setUserCode(userCode);
        info.setUserType(userType);
        info.setAvatar(AccountCache.getAvatar(mAppContext));
        info.setTrueName(AccountLogic.getLoginTrueName(mPreferences));
        info.setClassCode(AccountCache.getClassCode(mAppContext));
        info.setClassName(AccountCache.getClassName(mAppContext));
        info.setSchoolName(AccountCache.getSchoolName(mAppContext));
        info.setGradeCodeGbk(AccountCache.getGradeGBK(mAppContext));
        PersonalInfoLogic.storePersonalInfo(mPreferences, info);
    }

    @OnClick(R.id.btn_course_headleft)
    public void goSetting(View view) {
        Intent settingIntent = new Intent(mActivity, SettingsAct.class);
        startActivity(settingIntent);
    }

    @OnClick(R.id.btn_course_headright)
    public void goSendMood(View view) {
        List<SendPopItem> list = new ArrayList<SendPopItem>();
        list.add(SendPopItem.PHOTO);// 图片
        list.add(SendPopItem.VIDEO);// 视频
        list.add(SendPopItem.WORDONLY);// 文字直述
        aa.a(mActivity, list, new p() {
            @Override
            public void onClick(int which) {
                // which is the index into the list built above, so PHOTO, VIDEO and WORDONLY must
                // stay in the same order as these cases.
                switch (which) {
                    case 0:
                        Intent mediaCollectionIntent = new Intent(mActivity, SSTImageSelectorAct.class);
                        mediaCollectionIntent.putExtra("show_camera", true);
                        mediaCollectionIntent.putExtra("max_select_count", 9);
                        mediaCollectionIntent.putExtra("select_count_mode", 1);
                        mediaCollectionIntent.putExtra("edit_image", true);
                        mediaCollectionIntent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                        startActivityForResult(mediaCollectionIntent, REQUEST_COLLECTION_CODE);
                        break;
                    case 1:
                        CommonHelper.recordVideo(MyTrendsFragment.this, REQUEST_VIDEO_COLLECTION_CODE);
                        break;
                    case 2:
                        Intent mAddMoodIntent = isChild ? new Intent(mActivity, GrowPathRecordChildAct.class) : new Intent(mActivity, GrowPathRecordSchoolAct.class);
                        mAddMoodIntent.putExtra("isPersonal", isPersonal);
                        mAddMoodIntent.putExtra("title", title);
                        mAddMoodIntent.putExtra("isAppClientTeacher", isAppClientTeacher);
                        mAddMoodIntent.putExtra("isClassLeader", isClassLeader);
                        mAddMoodIntent.putExtra("sendType", 4);
                        mAddMoodIntent.putExtra("from", "Trends");
                        startActivity(mAddMoodIntent);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.ll_mytrend_message)
    public void goGrowPathMessage(View view) {
        Intent intent = new Intent(mActivity, GrowPathMessageAct.class);
        startActivity(intent);
    }

    /**
     * 加载本地缓存数据
     */
    private void loadPersonalData() {
        // The cache is looked up with userCode for both keys, the same pair savePersonal uses.
        String jsonStr = personalDao.queryByConditions(userCode, userCode);
        // No cached list: the first load goes to the network with the loading view. With a cache,
        // the cached list is shown at once.
        if (jsonStr.equals("")) {
            if (!AppUtils.isNetworkConnected(mActivity)) {
                showToast(getString(R.string.no_available_network));
            } else {
                syncOptions(LOAD_DATA_LIST_TRENDS, null, true);
            }
        } else {
            onLoadListSuc(jsonStr, true);
            if (!AppUtils.isNetworkConnected(mActivity)) {
                scrollView.onRefreshComplete();
                showToast(getString(R.string.no_available_network));
            } else {
                scrollView.setRefreshing();
            }
        }
    }

    public void syncOptions(final int type, HashMap<String, String> params, final boolean isRefresh) {
        request(getApiUrl(type), getJsonObject(type, params), new OnSyncListener() {

            @Override
            public void onSyncSuccess(int statusCode, String jsonStr) {
                hideLoading();
                onloadSuccess(type, jsonStr, isRefresh);
            }

            @Override
            public void onSyncError(int statusCode) {
                hideLoading();
                scrollView.onRefreshComplete();
                // These types show an error toast; 6 is UPDATE_TRENDS_STATE. Because
                // isShowErrorMsg returns false, every other failed request only ends the refresh
                // and hides the loading view.
                if (type == 1) {
                    showToast(getString(2131361892));
                } else if (type == 6) {
                    showToast(getString(2131361900));
                }
            }

            @Override
            public void onSyncStart(int statusCode) {
                // Any pull-to-refresh indicator is ended when a request starts. The blocking
                // loading view appears only when isRefresh is true.
                scrollView.onRefreshComplete();
                if (isRefresh) {
                    showLoading("列表获取中");
                }
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    /**
     * maps may be null only for the list, push message, class list and statistics types. The other
     * types read from it directly.
     */
    private JSONObject getJsonObject(int type, HashMap<String, String> maps) {
        JSONObject param = new JSONObject();
        switch (type) {
            case LOAD_DATA_LIST_TRENDS:// 获取成长档案列表
                param.put("Userid", userCode);
                param.put("Iscomment", 1);
                param.put("Ispraised", 1);
                param.put("Category", CategoryEnum.ALL.getValue());//全部
                param.put("Classcode", "");
                param.put("Loginuser", userCode);
                param.put("Commentcount", 10);
                param.put("Pagesize", 10);
                param.put("Pageindex", currentPage);
                break;
            case MAKE_COMMENT:// 增加评论
                param.put("target", maps.get("target"));
                param.put("school", schoolCode);
                param.put("userid", userCode);
                param.put("category", maps.get("category"));
                param.put("content", maps.get("content"));
                param.put("targetuserid", maps.get("replyUserId"));
                // Side effect: the list position is stored here, and onloadSuccess reads it when
                // the MAKE_COMMENT reply arrives.
                positionIndex = StringUtils.toInt(maps.get("position"));
                break;
            case PRAISE_TRENDS:// 点赞
                param.put("target", maps.get("id"));
                param.put("school", schoolCode);
                param.put("userid", userCode);
                param.put("category", maps.get("category"));
                break;
            case UPDATE_TRENDS_STATE:// 推荐
                param.put("Target", maps.get("id"));
                param.put("Userid", userCode);
                param.put("Cmd", "recommend");
                param.put("Cmdcode", 1);
                break;
            case DELETE_TRENDS:// 删除动态信息
                param.put("Id", maps.get("id"));
                String groupId = maps.get("groupid");
                // groupid is sent only when the StringUtils.isEmpty check on it fails.
                if (!StringUtils.isEmpty(groupId)) {
                    param.put("groupid", groupId);
                }

                break;
            case DELETE_COMMENT:// 删除留言
                param.put("targetId", maps.get("targetId"));
                param.put("id", maps.get("id"));
                break;
            case LOAD_DATA_USER_PUSH_MESSAGE:
                param.put("school", schoolCode);
                param.put("usercode", userCode);
                break;
            case LOAD_DATA_SCHOOLCLASSLIST: // 根据usercode，获取老师负责班级列表
                param.put("usercode", userCode);
                param.put("School", schoolCode);
                param.put("usertype", userType);
                break;
            case LOAD_DATA_TEACHERCLASSSTUDENTSTATISTICS:// 获取当前班级成员统计
                param.put("School", schoolCode);
                param.put("ClassCode", classCode);
                param.put("OldClassCode", oldClassCode);
                break;
        }
        return param;
    }

    private String getApiUrl(int type) {
        // Types 7 and 9, and any type not listed, give an empty API name.
        String apiUrl = "";
        switch (type) {
            case LOAD_DATA_LIST_TRENDS:// 获取成长档案列表
                apiUrl = "GetGrowingList";
                break;
            case MAKE_COMMENT:// 增加评论
                apiUrl = "AddComment";
                break;
            case PRAISE_TRENDS:// 点赞
                apiUrl = "AddPraised";
                break;
            case UPDATE_TRENDS_STATE:// 置顶，推荐
                apiUrl = "UpdateGrowing";
                break;
            case DELETE_TRENDS:// 删除动态信息
                apiUrl = "RemoveGrowing";
                break;
            case DELETE_COMMENT:// 删除留言
                apiUrl = "RemoveComment";
                break;
            case 7:
                apiUrl = "";
                break;
            case LOAD_DATA_USER_PUSH_MESSAGE:
                apiUrl = "GetUserPushMessage";
                break;
            case 9:
                apiUrl = "";
                break;
            case LOAD_DATA_SCHOOLCLASSLIST: // 根据usercode，获取老师负责班级列表
                apiUrl = "SchoolClassList";
                break;
            case LOAD_DATA_TEACHERCLASSSTUDENTSTATISTICS:// 获取当前班级成员统计
                apiUrl = "GetTeacherClassStatistics";
                break;
        }
        return apiUrl;
    }

    private a_2 mOnAdapterSyncListener = new a_2() {
        @Override
        public void onSyncOptions(int options, HashMap<String, String> params, Object v) {
            if (options == MAKE_COMMENT) {
                // The adapter passes the Comment object along with the request; it is kept so the
                // reply can complete it.
                comment = (Comment) v;
            }
            syncOptions(options, params, false);
        }

    };

    final void onloadSuccess(int type, String result, boolean isRefresh) {
        switch (type) {
            case LOAD_DATA_LIST_TRENDS:// 获取成长档案列表
                onLoadListSuc(result, isRefresh);
                //缓存
                personalDao.savePersonal(result, userCode, userCode);
                break;
            case MAKE_COMMENT:// 增加评论
                // The reply body is used as the new comment's id. positionIndex and comment are
                // single fields, so the reply is applied to whatever the latest MAKE_COMMENT
                // request stored.
                comment.setId(result);
                GrowPathPersonalItem gItem = datas.get(positionIndex);
                // Depending on the StringUtils.isEmpty check, the comment is appended to the item's comment list
                // or replaces its first entry.
                if (StringUtils.isEmpty(gItem.getGrowPathPersonal().getCommentList())) {
                    gItem.getGrowPathPersonal().getCommentList().add(comment);
                } else {
                    gItem.getGrowPathPersonal().getCommentList().set(0, comment);
                }
                break;
            case UPDATE_TRENDS_STATE:// 置顶，推荐
                showToast(getString(2131361936), true);
                break;
            case 7:
                showToast(getString(2131361937), true);
                break;
            case DELETE_TRENDS:// 删除动态信息
                showToast(getString(2131361900), true);
                break;
            case LOAD_DATA_USER_PUSH_MESSAGE:
                parseMessage(result);
                break;
            case LOAD_DATA_SCHOOLCLASSLIST: // 根据usercode，获取老师负责班级列表
                List<GrowPathClassList> classLists = com.alibaba.fastjson.JSON.parseArray(result, GrowPathClassList.class);
                // With a null or empty class list, classCode and oldClassCode keep their previous
                // values, but the statistics request below is still sent.
                if (classLists != null && classLists.size() > 0) {
                    if (classLists.size() != 1) {
                        ArrayList<String> classCodeList = new ArrayList<String>();
                        ArrayList<String> oldClassCodeList = new ArrayList<String>();
                        for (GrowPathClassList classList : classLists) {
                            classCodeList.add(classList.getCode());
                            oldClassCodeList.add(classList.getOldCode());
                        }
                        // Several classes are sent as one comma-joined string. Example: codes A
                        // and B give "A,B", and the old codes are joined the same way.
                        classCode = StringUtils.isEmpty(classCodeList, ",");
                        oldClassCode = StringUtils.isEmpty(oldClassCodeList, ",");
                    } else {
                        classCode = classLists.get(0).getCode();
                        oldClassCode = classLists.get(0).getOldCode();

                    }
                }
                syncOptions(LOAD_DATA_TEACHERCLASSSTUDENTSTATISTICS, null, false);
                break;
            case LOAD_DATA_TEACHERCLASSSTUDENTSTATISTICS:// 获取当前班级成员统计
                JSONObject json = JSONObject.parseObject(result);
                ZouYHonorNoAuditCount = json.getIntValue("ZouYHonorNoAuditCount");
                SecondClassArticleCount = json.getIntValue("SecondClassArticleCount");
                // add(index, ...) inserts rather than replaces, so every statistics reply puts the
                // new texts at positions 0 and 1 and pushes earlier entries back.
                descList.add(
                        0, ZouYHonorNoAuditCount + "位同学等待审核");

                descList.add(
                        1, SecondClassArticleCount + "位同学上传了内容");
                List<TrendsNav> pListNav = TrendsNav.getTrendsNavByRole(
                        navUserType, AccountCache.isIdentityFive(mAppContext), true, isSubstituteTeacher, isClassroom, isCyzz, descList);
                // The list is refilled in place rather than replaced, because myTrendsNavAdapter
                // was built with this same navList instance and would not see a new list.
                navList.clear();
                navList.addAll(pListNav);
                myTrendsNavAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void onLoadListSuc(String result, boolean isRefresh) {
        hideLoading();
        // With isRefresh true, the caller or onSyncStart ends the refresh instead.
        if (!isRefresh) {
            scrollView.onRefreshComplete();
        }
        if (result == null) {
            hideLoading();
            showToast(getString(2131361891), false);
        } else {

            JSONObject json = JSONObject.parseObject(result);
            JSONArray array = json.getJSONArray("List");
            if (array != null && array.size() > 0) {
                // The server's CurrentPage and TotalPage replace the local values only when the
                // list has items. An empty reply keeps the page number that was sent.
                currentPage = json.getIntValue("CurrentPage");
                totalPage = json.getIntValue("TotalPage");
                // Only page 1 clears the list; later pages are appended to what is already shown.
                if (currentPage == 1) {
                    datas.clear();
                }
                for (Object itemObj : array) {
                    SpaceGrowPath item = com.alibaba.fastjson.JSON.parseObject(itemObj.toString(), SpaceGrowPath.class);
                    // Category picks the item type given to GrowPathPersonalItem. Category 0 is
                    // split further by which media it carries. 1–5 and 10 share type 3, 8 uses 20,
                    // 9 goes through getCyzz, and 11–12 use 40. Any other category is dropped.
                    switch (item.getCategory()) {
                        case 0:
                            getGrowing(item);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 10:
                            GrowPathPersonalItem iabc = new GrowPathPersonalItem(3);
                            iabc.setGrowPathPersonal(item);
                            datas.add(iabc);
                            break;
                        case 8:
                            GrowPathPersonalItem iok = new GrowPathPersonalItem(20);
                            iok.setGrowPathPersonal(item);
                            datas.add(iok);
                            break;
                        case 9:
                            getCyzz(item);
                            break;
                        case 11:
                        case 12:
                            GrowPathPersonalItem iaq = new GrowPathPersonalItem(40);
                            iaq.setGrowPathPersonal(item);
                            datas.add(iaq);
                            break;
                        default:
                            break;
                    }
                }
                growPathPersonalAdapter.notifyDataSetChanged();
            } else {
                // Empty reply: the initial load (0) and pull-down (1) clear the shown items, while
                // pull-up (2) keeps them and shows a different message.
                if (scrollRefresh == 0 || scrollRefresh == 1) {
                    datas.clear();
                    showToast(getString(2131361892), false);
                } else {
                    showToast(getString(2131361893), false);
                }
            }
            // currentPage now points at the next page to ask for. Example: a reply with
            // CurrentPage 2 and TotalPage 3 leaves currentPage at 3 for the next pull-up. A reply
            // with 3 of 3 leaves it at 4, so a further pull-up gets an empty list and takes the
            // scrollRefresh 2 branch above.
            if (currentPage <= totalPage) {
                currentPage++;
            }
        }
    }

    /**
     * 学校说成长/学生校内成长足迹
     */
    private void getGrowing(SpaceGrowPath item) {
        GrowPathPersonalItem i = null;
        /* 发说说/发足迹 -- 纯文字 */
        if (!StringUtils.isEmpty(item.getContext()) && StringUtils.isEmpty(item.getPhotoUrl())
                && StringUtils.isEmpty(item.getVideoUrl()) && StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(0);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 图片 */
        else if (StringUtils.isEmpty(item.getContext())
                && !StringUtils.isEmpty(item.getPhotoUrl())
                && StringUtils.isEmpty(item.getVideoUrl()) && StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(1);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 视频 */
        else if (StringUtils.isEmpty(item.getContext())
                && StringUtils.isEmpty(item.getPhotoUrl())
                && !StringUtils.isEmpty(item.getVideoUrl()) && StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(2);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 录音 */
        else if (StringUtils.isEmpty(item.getContext())
                && StringUtils.isEmpty(item.getPhotoUrl())
                && StringUtils.isEmpty(item.getVideoUrl()) && !StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(6);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 图片/文字 */
        else if (!StringUtils.isEmpty(item.getContext())
                && !StringUtils.isEmpty(item.getPhotoUrl())
                && StringUtils.isEmpty(item.getVideoUrl()) && StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(3);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 文字/视频 */
        else if (!StringUtils.isEmpty(item.getContext())
                && StringUtils.isEmpty(item.getPhotoUrl())
                && !StringUtils.isEmpty(item.getVideoUrl()) && StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(4);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 文字/录音 */
        else if (!StringUtils.isEmpty(item.getContext())
                && StringUtils.isEmpty(item.getPhotoUrl()) && StringUtils.isEmpty(item.getVideoUrl())
                && !StringUtils.isEmpty(item.getSoundUrl())) {
            i = new GrowPathPersonalItem(5);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
        /* 发说说/发足迹 -- 图片/录音/视频/文字 */
        else if (isCompatible(item)) {
            i = new GrowPathPersonalItem(99);
            i.setGrowPathPersonal(item);
            datas.add(i);
        }
    }

    /**
     * Copies the honor title and image into the context and photo fields, so the item renders with
     * type 3 like categories 1–5. getZouYHonorInfo must not be null here.
     */
    private void getCyzz(SpaceGrowPath item) {
        item.setContext(item.getZouYHonorInfo().getTitle());
        item.setPhotoUrl(item.getZouYHonorInfo().getImgUrl());
        GrowPathPersonalItem iw = new GrowPathPersonalItem(3);
        iw.setGrowPathPersonal(item);
        datas.add(iw);
    }

    private boolean isCompatible(SpaceGrowPath item) {
        return (!StringUtils.isEmpty(item.getPhotoUrl()) && !StringUtils.isEmpty(item
                .getSoundUrl()))
                || (!StringUtils.isEmpty(item.getPhotoUrl()) && !StringUtils.isEmpty(item
                .getSoundUrl()))
                || (!StringUtils.isEmpty(item.getSoundUrl()) && !StringUtils.isEmpty(item
                .getVideoUrl()))
                || (!StringUtils.isEmpty(item.getContext())
                && !StringUtils.isEmpty(item.getPhotoUrl()) && !q
                .a(item.getSoundUrl()))
                || (!StringUtils.isEmpty(item.getContext())
                && !StringUtils.isEmpty(item.getPhotoUrl()) && !q
                .a(item.getVideoUrl()))
                || (!StringUtils.isEmpty(item.getContext())
                && !StringUtils.isEmpty(item.getSoundUrl()) && !q
                .a(item.getVideoUrl()))
                || (!StringUtils.isEmpty(item.getContext())
                && !StringUtils.isEmpty(item.getPhotoUrl()) && !q
                .a(item.getSoundUrl()) && !q
                .a(item.getVideoUrl()));
    }

    private void uploadHeadImage(String path) {
        // The local file is shown at once as a preview. It is replaced by the server path only if
        // the upload reply carries one.
        userAvatar = "file://" + path;
        HashMap<String, File> uploadMap = new HashMap<String, File>();
        File file = new File(path);
        uploadMap.put(file.getAbsolutePath(), file);
        ImageLoader.getInstance().displayImage(userAvatar, userImg, ImageOptionsUtil.optImageUserHead());
        com.elbevik.android.common.listener.OnSyncFileListener<String> uploadHandler = new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hideLoading();
                JSONObject json = JSONObject.parseObject(responseInfo.result);
                try {
                    // Only the first path in Value is used as the new avatar.
                    String[] path = StringUtils.parseStringArray(json.getString("Value"));
                    if (path != null && path.length > 0) {
                        userAvatar = path[0];
                        if (!StringUtils.isEmpty(userAvatar)) {
                            MemoryCacheUtils.removeFromCache(userAvatar, ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(userAvatar, ImageLoader.getInstance().getDiskCache());
                            ImageLoader.getInstance().displayImage(userAvatar, userImg, ImageOptionsUtil.optImageUserHead());
                            AccountLogic.setLoginUserAvatar(mPreferences, userAvatar);
                            showToast("修改头像成功！", true);
                            // Tells refreshDataList to reload the avatar on the next resume.
                            mPreferences.edit().putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, true).commit();
                        } else {
                            showToast("头像上传失败，请检查网络或重新选择！");
                        }
                    } else {
                        showToast("头像上传失败，请检查网络或重新选择！");
                    }
                } catch (Exception e) {
                    showToast("头像上传失败，请检查网络或重新选择！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideLoading();
                showToast("头像上传失败，请检查网络或重新选择！");
            }

            @Override
            public void onStart() {
                showLoading("上传中");
            }
        };
        this.upload(UploadType.AVATAR, uploadMap, schoolCode, userCode, uploadHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_COLLECTION_CODE) {
                if (data != null) {
                    Intent recordIntent;
                    // The n.a check runs before the record screen opens. Without it, a toast is
                    // shown and the selection is discarded.
                    if (!n.a(mAppContext)) {
                        showToast(getString(2131361932), false);
                        return;
                    }
                    recordIntent = isChild ? new Intent(mActivity, GrowPathRecordChildAct.class) : new Intent(mActivity, GrowPathRecordSchoolAct.class);
                    recordIntent.putExtra("selectedPath", data.getStringArrayListExtra("select_result"));
                    recordIntent.putExtra("isPersonal", isPersonal);
                    recordIntent.putExtra("title", title);
                    recordIntent.putExtra("isAppClientTeacher", isAppClientTeacher);
                    recordIntent.putExtra("isClassLeader", isClassLeader);
                    // sendType tells the record screen which way it was reached: 1 after picking
                    // photos, 3 after recording video, 4 for text only.
                    recordIntent.putExtra("sendType", 1);
                    recordIntent.putExtra("from", "Trends");
                    startActivity(recordIntent);
                } else {
                    showToast(getString(2131361935), false);
                }
            } else if (requestCode == REQUEST_VIDEO_COLLECTION_CODE) {
                if (data != null) {
                    Intent recordIntent;
                    recordIntent = isChild ? new Intent(mActivity, GrowPathRecordChildAct.class) : new Intent(mActivity, GrowPathRecordSchoolAct.class);
                    recordIntent.putExtra("title", title);
                    recordIntent.putExtra("isPersonal", isPersonal);
                    recordIntent.putExtra("isAppClientTeacher", isAppClientTeacher);
                    recordIntent.putExtra("isClassLeader", isClassLeader);
                    recordIntent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                    recordIntent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                    recordIntent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                    recordIntent.putExtra("sendType", 3);
                    recordIntent.putExtra("from", "Trends");
                    startActivity(recordIntent);
                } else {
                    showToast(getString(2131361933), false);
                }
            } else if (requestCode == HEAD_REQUEST_COLLECTION_CODE) {
                // The picker allows up to 9 selections, but only the first selected path is
                // uploaded.
                ArrayList<String> headlist = data.getStringArrayListExtra("select_result");
                if (headlist.size() > 0) {
                    uploadHeadImage(headlist.get(0));
                }
            }
        }
    }

    private void parseMessage(String result) {
        if (result != null) {
            JSONObject json = JSONObject.parseObject(result);
            int unread = json.getIntValue("NoReadMessageCount");
            // Zero unread hides the count and uses the plain background; otherwise the count text
            // is shown.
            if (unread == 0) {
                layoutMessage.setBackgroundColor(getResources().getColor(2131230866));
                messageNum.setVisibility(View.GONE);
            } else {
                layoutMessage.setBackgroundResource(2130837542);
                messageNum.setVisibility(View.VISIBLE);
                messageNum.setText(unread + "条新信息");
            }
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        switch (skinType) {
            case SKIEN_TYPE_DEFAULT:
                break;
            case SKIEN_TYPE_CHILD:
                // If a skin resource is missing, the error is logged and the header keeps its
                // previous look.
                try {
                    int color = skin.getColor("common_head_bg");
                    layoutHead.setBackgroundColor(color);
                    headLeft.setImageDrawable(skin.getDrawable("nav_portal_bg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        layoutHead.setBackgroundColor(com.elbevik.android.common.c.h.a(mAppContext, 2131230895));
        headLeft.setImageResource(2130837914);
    }
}
