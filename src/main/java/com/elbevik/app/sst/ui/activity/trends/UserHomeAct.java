/*
 * Shows one user's personal space: a paged feed of that user's growth posts, a profile header, a
 * role-based navigation list or grid and, for the viewer's own space, an unread-message banner and
 * a posting menu. Every server call goes through syncOptions, which takes the endpoint from
 * getApiUrl and the body from getJsonObject by an integer type, and each reply is routed to
 * onloadSuccess by that same type. The feed is first drawn from the PersonalDao cache and then
 * refreshed from the network, with paging kept in currentPage, totalPage and scrollRefresh. The
 * user-info reply (type 9) builds the navigation. In one's own space, the class-list reply (type
 * 10) triggers class statistics (type 11), whose reply refills that navigation in place.
 */
package com.elbevik.app.sst.ui.activity.trends;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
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
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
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
import com.elbevik.app.sst.ui.adapter.trends.MyTrendsAdapter;
import com.elbevik.app.sst.ui.adapter.trends.MyTrendsNavAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: UserHomeAct
 * @Description: 用户空间
 */
@ContentView(R.layout.act_user_home)
public class UserHomeAct extends BaseAppFragmentActivity {
    /**
     * Pull container for the whole page; its pull-down and pull-up listeners set scrollRefresh and
     * send the feed request (type 41).
     */
    @ViewInject(R.id.root_layout_mypath_scrollview)
    PullToRefreshScrollView scrollView;
    @ViewInject(R.id.ll_myPath_head)
    private View mytrendHead;
    /**
     * Starts with the avatar from the intent, switches to the logged-in account's avatar when
     * unread messages exist, and opens the mute sheet for permitted viewers.
     */
    @ViewInject(R.id.quote_circular_imgv_avatar)
    private CircleImageView userImg;
    @ViewInject(R.id.tv_user_name)
    private TextView userName;
    /**
     * Mute indicator: hidden when the loaded profile's grow state is 0, and switched by each
     * successful mute reply (type 6).
     */
    @ViewInject(R.id.user_silence)
    private ImageView userSilence;
    @ViewInject(R.id.tv_user_school_name)
    private TextView schoolName;
    /**
     * Only one of gvNav and lvNav is made visible and given the navigation adapter; onLoadNav
     * picks it by navUserType.
     */
    @ViewInject(R.id.gv_user_nav)
    private CustomGridView gvNav;
    @ViewInject(R.id.user_messahe)
    private ImageView userMessahe;
    /**
     * Unread text, filled in parseMessage as the count followed by 条新信息.
     */
    @ViewInject(R.id.tv_user_message_title)
    private TextView messageNum;

    @ViewInject(R.id.cruv_top_nav)
    private CustomListView lvNav;
    @ViewInject(R.id.btn_head_back)
    private ImageButton headBack;
    /**
     * Posting button, shown only in the viewer's own space; it opens the photo, video and text
     * choice.
     */
    @ViewInject(R.id.btn_head_right)
    private Button headRight;
    @ViewInject(R.id.tv_head_title)
    private TextView headTitle;
    /**
     * Unread-message banner: shown for one's own space until parseMessage hides it on a null reply
     * or a count of "0"; tapping it opens GrowPathMessageAct.
     */
    @ViewInject(R.id.ll_userhome_message)
    private LinearLayout layoutMessage;
    /**
     * Set in processLogic by casting mAppContext; its dbHelper backs PersonalDao, and the pull
     * listeners use it for network checks.
     */
    AppContext context;
    @ViewInject(R.id.lv_home)
    private CustomListView listView;
    @ViewInject(R.id.layout_head)
    private View layoutHead;//头部
    @ViewInject(R.id.layout_head)
    private View headView;//头部

    /**
     * Feed adapter over datas; it reports item actions back through mOnAdapterSyncListener.
     */
    private MyTrendsAdapter growPathPersonalAdapter;
    /**
     * Caches the raw feed JSON per pair of logged-in user and viewed user; written on every
     * type-41 reply and read once, in loadPersonalData.
     */
    private PersonalDao personalDao;
    /**
     * Feed rows. They are cleared when a non-empty reply reports page 1, or when an empty reply
     * comes from anything but a pull-up; otherwise new rows are appended.
     */
    private List<GrowPathPersonalItem> datas = new ArrayList<GrowPathPersonalItem>();
    private MyTrendsNavAdapter myTrendsNavAdapter;
    /**
     * Navigation entries; onLoadNav replaces this list, and the class-statistics reply refills it
     * in place.
     */
    private List<TrendsNav> navList = new ArrayList<TrendsNav>();
    /**
     * Runs the delayed page-1 fetch after cached rows are shown; onDestroy removes its callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Page to request next. onLoadListSuc sets it to the server's CurrentPage and then adds one
     * while it does not exceed totalPage, so a reply with CurrentPage 1 and TotalPage 3 leaves 2
     * for the next pull-up.
     */
    int currentPage = 1;
    private int totalPage = 1;
    /**
     * 0 for start or push-triggered loads, 1 for pull-down, 2 for pull-up; it decides whether an
     * empty reply clears the feed or shows the no-more-data toast.
     */
    int scrollRefresh = 0;
    PersonalInfo personalInfo;
    /**
     * True when viewing one's own or a family member's space; passed to the feed adapter and to
     * the navigation builder in onLoadNav.
     */
    private boolean isFragment = false;

    /**
     * Logged-in account's user type, sent with the class-list request (type 10).
     */
    private int userType;
    /**
     * Viewed user's code from the intent; it keys the cache and is sent as the user in the feed,
     * info, mute, message and class-list requests.
     */
    private String userCode;
    private String schoolCode;
    /**
     * Sent as Classcode in feed requests; only a class-list reply holding exactly one class sets
     * it, so until then it stays null.
     */
    private String classCode;
    /**
     * A multi-class reply fills this and otherClassCode with joined codes, and both go with the
     * class-statistics request (type 11); a single-class reply sets only this one.
     */
    private String oldClassCode;
    private String otherClassCode;

    /**
     * Role code from AccountLogic.getOtherUserType; it picks list or grid and selects the
     * navigation entries.
     */
    private int navUserType;
    /**
     * This flag and isCyzz are set from whether the function codes contain "22" and "23".
     */
    private boolean isClassroom;
    private boolean isCyzz;
    boolean isAppClientTeacher;
    boolean isClassLeader;
    /**
     * True whenever the viewed user's type is not 6.
     */
    private boolean isSubstituteTeacher;
    private String loginUserId;
    /**
     * Feed row of the latest add-comment request (type 32), read when its reply arrives to attach
     * the comment; each newer request overwrites it.
     */
    private int positionIndex = 0;

    /**
     * Comment object handed over by the adapter for type 32; its id is set from the reply body.
     */
    Comment comment;
    private String avatar;
    private String trueName;
    /**
     * Description lines built from the class statistics and passed to
     * TrendsNav.getTrendsNavByRole.
     */
    private List<String> descList = new ArrayList<String>();
    private int ZouYHonorNoAuditCount = 0;
    private int SecondClassArticleCount = 0;
    /**
     * Set in processLogic through AccountCache.isSameUserOrFamily; it gates the class-list request
     * and the mute sheet.
     */
    boolean isMine;


    boolean isPersonal = true;//是否个人空间页的信息
    /**
     * Sent as the title extra on every GrowPathRecordSchoolAct launch from this screen.
     */
    String title = "发动态";
    /**
     * True when the viewed user's grow state is 0. The sheet then offers 禁言, the mute request
     * sends auditcode 1, and each successful type-6 reply flips it.
     */
    boolean isGrowState;//成长状态


    /**
     * Wires the click and pull listeners; each handler only sets state and then calls syncOptions,
     * starts another activity or finishes.
     */
    @Override
    protected void initEvent() {
        mytrendHead.requestFocus();
        mytrendHead.setFocusableInTouchMode(true);

        headBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Builds the choices in PHOTO, VIDEO, WORDONLY order; the switch below handles indexes 0,
        // 1 and 2 as photo, video and text.
        headRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SendPopItem> actions = new ArrayList<SendPopItem>();
                actions.add(SendPopItem.PHOTO);
                actions.add(SendPopItem.VIDEO);
                actions.add(SendPopItem.WORDONLY);
                aa.a(UserHomeAct.this, actions, new p() {
                    @Override
                    public void onClick(int index) {
                        switch (index) {
                            case 0:// 上传照片
                                Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                                // 是否显示调用相机拍照
                                intent.putExtra("show_camera", true);
                                // 最大图片选择数量
                                intent.putExtra("max_select_count", 9);
                                // 设置选择模式
                                intent.putExtra("select_count_mode", 1);
                                //图片是否编辑标识
                                intent.putExtra("edit_image", true);
                                // 文件存放路径
                                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                                // Request code 4 is matched in onActivityResult, which forwards
                                // the chosen paths to GrowPathRecordSchoolAct with sendType 1.
                                startActivityForResult(intent, 4);
                                break;
                            case 1:// 上传视频
                                // Request code 6 is matched in onActivityResult, which forwards
                                // the recorded video's path, thumbnail and length with sendType 3.
                                CommonHelper.recordVideo(UserHomeAct.this, 6);
                                break;
                            case 2:// 上传文字
                                // Text-only posts go straight to the editor with sendType 4, with
                                // no result round trip.
                                Intent txtintent = new Intent(UserHomeAct.this, GrowPathRecordSchoolAct.class);
                                txtintent.putExtra("isPersonal", isPersonal);//是否个人空间页

                                txtintent.putExtra("title", title);
                                txtintent.putExtra("isAppClientTeacher", isAppClientTeacher);
                                txtintent.putExtra("isClassLeader", isClassLeader);
                                txtintent.putExtra("sendType", 4);
                                txtintent.putExtra("from", "Trends");
                                startActivity(txtintent);
                                break;
                        }
                    }
                });
            }
        });
        // When offline, both directions only show a toast. The feed request is sent with isRefresh
        // false, so onLoadListSuc ends the pull animation.
        scrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!AppUtils.isNetworkConnected(context)) {
                    showToast(getString(R.string.tip_current_has_network), false);
                } else {
                    scrollView.setScrollingWhileRefreshingEnabled(true);
                    scrollRefresh = 1;
                    // Going back to page 1 makes a non-empty reply clear datas before adding rows.
                    currentPage = 1;
                    syncOptions(41, null, false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!AppUtils.isNetworkConnected(context)) {
                    showToast(getString(R.string.tip_current_has_network), false);
                } else {
                    scrollView.setScrollingWhileRefreshingEnabled(true);
                    // currentPage stays where the previous reply advanced it, so this fetches the
                    // next page; once it passes totalPage, the empty reply gives the no-more-data
                    // toast.
                    scrollRefresh = 2;
                    syncOptions(41, null, false);
                }
            }
        });
        userImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only identity 1 goes on, or identity 5 when its class code equals the viewed
                // user's. Until user info (type 9) has loaded, personalInfo is null and identity 5
                // is refused.
                if (AccountCache.getIdentity(mAppContext) != 1 && !(AccountCache.getIdentity(mAppContext) == 5 && personalInfo != null && AccountCache.getClassCode(mAppContext).equals(personalInfo.getClassCode()))) {
                    return;
                }
                // The mute sheet appears only in other users' spaces; its single item sends the
                // mute request (type 6), whose body is built from the current isGrowState.
                if (!isMine) {
                    String item = isGrowState ? "禁言" : "解除禁言";
                    ActionSheet.init(UserHomeAct.this).setTitle("").setTheme(R.style.ActionSheetStyleiOS7).setItemTexts(new String[]{item}).setItemClickListener(new ActionSheet.ItemClikListener() {
                        @Override
                        public void onitemClick(ActionSheet actionSheet, int itemIndex) {
                            syncOptions(6, null, false);
                        }
                    }).setCancelText("取消").show();
                }
            }
        });
        layoutMessage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserHomeAct.this, GrowPathMessageAct.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Bridge for the feed adapter: it forwards each action with the adapter's params to
     * syncOptions. For add-comment (type 32) it first keeps the result as the Comment whose id the
     * reply fills in.
     */
    private a_2 mOnAdapterSyncListener = new a_2() {
        @Override
        public void onSyncOptions(int optionType, HashMap<String, String> params, Object result) {
            if (optionType == 32) {
                comment = (Comment) result;
            }
            syncOptions(optionType, params, false);
        }
    };

    /**
     * getIntentData runs first because userCode decides isMine and trueName sets the title. The
     * adapter and scroll mode are set up before loadPersonalData so cached rows can be drawn at
     * once.
     */
    @Override
    protected void processLogic() {
        getIntentData();
        //是否是教师
        isAppClientTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(this);
        userType = AccountCache.getUserType(mAppContext);
        loginUserId = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        context = (AppContext) mAppContext;
        isMine = AccountCache.isSameUserOrFamily(mAppContext, userCode);
        headBack.setVisibility(View.VISIBLE);
        // Own or family space: shows the posting button and message banner and asks for the unread
        // count (type 7).
        if (AccountCache.isSameUserOrFamily(mAppContext, userCode)) {
            isFragment = true;
            headTitle.setText("我的空间");
            headRight.setText("发心情");
            headRight.setVisibility(View.VISIBLE);
            layoutMessage.setVisibility(View.VISIBLE);
            syncOptions(7, null, false);
        } else {
            isFragment = false;
            // In another user's space the title is the intent's trueName followed by 的空间; a
            // missing extra shows as the text null.
            headTitle.setText(new StringBuilder(String.valueOf(trueName)).append("的空间").toString());
            headRight.setVisibility(View.GONE);
            layoutMessage.setVisibility(View.GONE);
        }
        userName.setText(trueName);
        ImageLoader.getInstance().displayImage(avatar, userImg, ImageOptionsUtil.optImageUserHead());

        personalDao = new PersonalDao(context.dbHelper);
        growPathPersonalAdapter = new MyTrendsAdapter(this, datas, comment, isFragment, mPreferences, mOnAdapterSyncListener);
        listView.setAdapter(growPathPersonalAdapter);
        // BOTH enables pull-down refresh and pull-up paging together.
        scrollView.setMode(Mode.BOTH);
        //首先加载缓存数据，再网路获取数据
        loadPersonalData();
    }

    /**
     * Runs each time the screen returns to the foreground, so flags set elsewhere cause a page-1
     * reload here.
     */
    protected void onResume() {
        super.onResume();
        refreshDataList();
    }

    private void refreshDataList() {
        // The push flag is cleared first so the reload happens once. Page 1 is then fetched with
        // scrollRefresh 0, so an empty reply clears the list.
        if (mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false)) {
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false).commit();
            scrollRefresh = 0;
            currentPage = 1;
            syncOptions(41, null, true);
        }

        // A stored "1" asks for one page-1 reload, and the value is then reset to "0";
        // scrollRefresh is left unchanged.
        String mySpaceList_refresh = mPreferences.getString(com.elbevik.app.sst.a.a_2.g, "0");
        if (!StringUtils.isEmpty(mySpaceList_refresh) && mySpaceList_refresh.equals("1")) {
            currentPage = 1;
            syncOptions(41, null, true);
            mPreferences.edit().putString(com.elbevik.app.sst.a.a_2.g, "0").commit();
        }
    }

    /**
     * Shows the cached feed first. An empty cache string means nothing is stored: offline it shows
     * a toast and returns before user info is asked for, and online it fetches page 1 with
     * isRefresh true. With cached rows it draws them and, when online, schedules a page-1 fetch
     * 1000 ms later through mHandler.
     */
    private void loadPersonalData() {
        String json = personalDao.queryByConditions(loginUserId, userCode);
        if (json.equals("")) {
            if (!AppUtils.isNetworkConnected(this)) {
                showToast(getString(R.string.tip_current_has_network), false);
                return;
            }
            syncOptions(41, null, true);
        } else {
            onLoadListSuc(json, true);
            if (!AppUtils.isNetworkConnected(this)) {
                scrollView.onRefreshComplete();
                showToast(getString(R.string.tip_current_has_network), false);
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage = 1;
                    syncOptions(41, null, false);
                }
            }, 1000);
        }
        // Reached only when online: user info (type 9) is always requested, and the class list
        // (type 10) only for one's own space.
        syncOptions(9, null, false);
        if (isMine) {
            syncOptions(10, null, false);
        }
    }

    /**
     * type picks both the endpoint and the body and is passed on to onloadSuccess; isRefresh
     * matters only for the feed reply. The start callback ends any pull animation before showing
     * the loading dialog. Errors only hide the dialog, since isShowErrorMsg returns false.
     */
    public void syncOptions(final int type, HashMap<String, String> params, final boolean isRefresh) {
        request(getApiUrl(type), getJsonObject(type, params), new OnSyncListener() {

            @Override
            public void onSyncStart(int taskId) {
                scrollView.onRefreshComplete();
                showLoading("列表获取中");
            }

            @Override
            public void onSyncSuccess(int taskId, String results) {
                hideLoading();
                onloadSuccess(type, results, isRefresh);
            }

            @Override
            public void onSyncError(int taskId) {
                hideLoading();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

        });
    }

    /**
     * Maps a request type to an endpoint name; type 5 and any unlisted type yield an empty name.
     */
    private String getApiUrl(int type) {
        String url = "";
        switch (type) {
            case 1://删除成长记录
                url = "RemoveGrowing";
                break;
            case 5:
                url = "";
                break;
            case 6:
                url = "UpdateUserAudit";
                break;
            case 7:
                url = "GetUserPushMessage";
                break;
            case 9: //其他用户的信息
                url = "GetUserInfoMation";
                break;
            case 10:
                url = "SchoolClassList";
                break;
            case 11:
                url = "GetTeacherClassStatistics";
                break;
            case 32: // 添加评论
                url = "AddComment";
                break;
            case 33: // 删除评论
                url = "RemoveComment";
                break;
            case 34:// 点赞
                url = "AddPraised";
                break;
            case 41:// 获取个人动态
                url = "GetGrowingList";
                break;

            default:
                break;
        }
        return url;
    }

    /**
     * Builds the request body for a type. Types 1, 32, 33 and 34 read params, so they need a
     * non-null map from the adapter; the other types use only fields, and this class passes null
     * for them. An unlisted type gives an empty object.
     */
    private JSONObject getJsonObject(int type, HashMap<String, String> params) {
        JSONObject data = new JSONObject();
        switch (type) {
            case 1: //删除成长记录
                data.put("Id", params.get("id"));
                break;
            case 5:
                data.put("", "");
                break;
            case 6: //禁言
                data.put("school",schoolCode);
                // auditcode follows the current isGrowState, 1 when true and 0 when false; the
                // reply handler then flips isGrowState.
                data.put("auditcode", isGrowState ? "1" : "0");
                data.put("user", userCode);
                data.put("cmd", "grow");
                break;
            case 7:
                data.put("school", schoolCode);
                data.put("usercode", userCode);
                break;
            case 9: //其他用户的信息
                data.put("usercode", userCode);
                data.put("userex", "yes");
                break;
            case 10: //查看用户所属班级信息
                data.put("usercode", userCode);
                data.put("School", schoolCode);
                data.put("usertype", userType);
                break;
            case 11:
                data.put("School", schoolCode);
                data.put("ClassCode", otherClassCode);
                data.put("OldClassCode", oldClassCode);
                break;
            case 32: // 添加评论
                data.put("target", params.get("target"));
                data.put("school", schoolCode);
                data.put("userid", loginUserId);
                data.put("category", params.get("category"));
                data.put("content", params.get("content"));
                data.put("targetuserid", params.get("replyUserId"));
                // Keeps the feed row this comment belongs to; StringUtils.toInt turns the position
                // string into the index used by the reply handler.
                positionIndex = StringUtils.toInt(params.get("position"));
                break;
            case 33: // 删除评论
                data.put("id", params.get("id"));
                String groupid = params.get("groupid");
                // groupid is sent only when the branch condition on StringUtils.isEmpty(groupid) lets it through.
                if (!StringUtils.isEmpty(groupid)) data.put("groupid", groupid);
                break;
            case 34:
                data.put("target", params.get("id"));
                data.put("school", schoolCode);
                // Likes are sent with loginUserId, the acting user, as userid.
                data.put("userid", loginUserId);
                data.put("category", params.get("category"));
                break;
            case 41:
                // Userid is the viewed user and Loginuser the viewer; each request asks for page
                // currentPage of 10 rows, each with up to 10 comments.
                data.put("Userid", userCode);
                data.put("Iscomment", 1);
                data.put("Ispraised", 1);
                data.put("Category", CategoryEnum.ALL.getValue());
                data.put("Classcode", classCode);
                data.put("Loginuser", loginUserId);
                data.put("Commentcount", 10);
                data.put("Pagesize", 10);
                data.put("Pageindex", currentPage);
                break;
        }
        return data;
    }

    /**
     * Handles a successful reply by the type it was sent for; types 1, 33 and 34 have no case here
     * and change nothing.
     */
    final void onloadSuccess(int type, String result, boolean isRefresh) {
        switch (type) {
            case 6:
                // Flips the local mute state: true becomes false with the indicator shown, and
                // false becomes true with it hidden.
                if (isGrowState){
                    isGrowState = false;
                    userSilence.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.growth_already_not_talk));
                }else {
                    isGrowState = true;
                    userSilence.setVisibility(View.INVISIBLE);
                    showToast(getString(R.string.growth_already_can_talk));
                }
                break;
            case 7: //消息数据
                parseMessage(result);
                break;
            case 9:
                onLoadUserInfo(result);
                break;
            case 10:
                List<GrowPathClassList> classList = com.alibaba.fastjson.JSON.parseArray(result, GrowPathClassList.class);
                if (classList != null && classList.size() > 0) {
                    // When the class list does not hold exactly one class, all class codes and old
                    // codes are joined with ",", for example "c1,c2". Otherwise the first class's
                    // code and old code are used.
                    if (classList.size() != 1) {
                        ArrayList<String> arrayList = new ArrayList<String>();
                        ArrayList<String> arrayList2 = new ArrayList<String>();
                        for (GrowPathClassList d : classList) {
                            arrayList.add(d.getCode());
                            arrayList2.add(d.getOldCode());
                        }
                        otherClassCode = StringUtils.isEmpty(arrayList, ",");
                        oldClassCode = StringUtils.isEmpty(arrayList2, ",");
                    } else {
                        classCode = classList.get(0).getCode();
                        oldClassCode = classList.get(0).getOldCode();
                    }
                }
                // Statistics (type 11) are requested after every class-list reply, even an empty
                // one, with whatever class codes are set at that point.
                syncOptions(11, null, false);
                break;
            case 11:
                JSONObject record = JSONObject.parseObject(result);
                // Example: counts 2 and 5 put "2位同学等待审核" and "5位同学上传了内容" at positions 0 and 1 of
                // descList.
                ZouYHonorNoAuditCount = record.getIntValue("ZouYHonorNoAuditCount");
                SecondClassArticleCount = record.getIntValue("SecondClassArticleCount");
                descList.add(0, String.valueOf(ZouYHonorNoAuditCount) + "位同学等待审核");
                descList.add(1, String.valueOf(SecondClassArticleCount) + "位同学上传了内容");
                // Here the function codes come from the logged-in account. The navigation is
                // rebuilt with isIdentityFive as the class-leader flag and true as the own-space
                // flag.
                String codes = AccountCache.getSchoolFunCode(mAppContext);
                String[] strings = codes.split(",");
                List<String> funlist = Arrays.asList(strings);
                isCyzz = funlist.contains("23");
                isClassroom = funlist.contains("22");
                List<TrendsNav> newList = TrendsNav.getTrendsNavByRole(navUserType, AccountCache.isIdentityFive(mAppContext), true, isSubstituteTeacher, isClassroom, isCyzz, descList);
                navList.clear();
                navList.addAll(newList);
                // myTrendsNavAdapter is created in onLoadNav, which builds its list from descList
                // itself. navList is refilled in place because that adapter holds this list.
                if (myTrendsNavAdapter != null) {
                    myTrendsNavAdapter.notifyDataSetChanged();
                }
                break;
            case 32: // 添加评论
                // The reply body becomes the new comment's id, and the comment goes to the row
                // remembered in positionIndex.
                comment.setId(result);
                GrowPathPersonalItem bean = datas.get(positionIndex);
                // Depending on StringUtils.isEmpty, the new comment is either appended or replaces the first
                // comment of the item.
                if (StringUtils.isEmpty(bean.getGrowPathPersonal().getCommentList())) {
                    bean.getGrowPathPersonal().getCommentList().add(comment);
                } else {
                    bean.getGrowPathPersonal().getCommentList().set(0, comment);
                }
                break;
            case 41:
                // Each reply is cached for the viewer and viewed-user pair before it is drawn, so
                // the next visit starts from it.
                personalDao.savePersonal(result, loginUserId, userCode);
                onLoadListSuc(result, isRefresh);
                break;
        }
    }

    /**
     * Turns feed JSON, from the cache or the network, into rows; isRefresh false ends the pull
     * animation. A non-empty List takes the server's paging values, clears rows for page 1 and
     * sorts each entry by Category. An empty List clears the rows, except on a pull-up, which
     * shows a toast instead.
     */
    private void onLoadListSuc(String results, boolean isRefresh) {
        if (!isRefresh) {
            scrollView.onRefreshComplete();
        }
        if (results == null) {
            hideLoading();
            showToast(getString(R.string.sync_failure_message), false);
        } else {
            JSONObject data = JSONObject.parseObject(results);
            JSONArray array = data.getJSONArray("List");
            if (array != null && array.size() > 0) {
                currentPage = data.getIntValue("CurrentPage");
                totalPage = data.getIntValue("TotalPage");
                if (currentPage == 1) {
                    datas.clear();
                }
                for (Object object : array) {
                    SpaceGrowPath spaceGrowPath = com.alibaba.fastjson.JSON.parseObject(object.toString(), SpaceGrowPath.class);
                    // Category sets the row type: 0 by its media mix, 1 to 5 and 10 as type 3, 8
                    // as type 20, 9 through getCyzz, 11 and 12 as type 40. Any other category is
                    // dropped.
                    switch (spaceGrowPath.getCategory()) {
                        case 0:
                            getGrowing(spaceGrowPath);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 10:
                        {
                            GrowPathPersonalItem bean = new GrowPathPersonalItem(3);
                            bean.setGrowPathPersonal(spaceGrowPath);
                            datas.add(bean);
                            break;
                        }
                        case 8:
                        {
                            GrowPathPersonalItem bean = new GrowPathPersonalItem(20);
                            bean.setGrowPathPersonal(spaceGrowPath);
                            datas.add(bean);
                            break;
                        }
                        case 9:
                            getCyzz(spaceGrowPath);
                            break;
                        case 11:
                        case 12:
                        {
                            GrowPathPersonalItem bean = new GrowPathPersonalItem(40);
                            bean.setGrowPathPersonal(spaceGrowPath);
                            datas.add(bean);
                            break;
                        }

                    }
                }
                growPathPersonalAdapter.notifyDataSetChanged();
            } else {
                if (scrollRefresh == 0 || scrollRefresh == 1) {// scrollRefresh:1下拉刷新，2上拉加载更多
                    datas.clear();
                    growPathPersonalAdapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.tip_current_no_more_data), false);
                }
            }
            // Moves on to the next page. With CurrentPage 3 and TotalPage 3 this gives 4, and the
            // next pull-up then gets an empty list.
            if (currentPage <= totalPage) {
                currentPage++;
            }
            com.elbevik.android.common.widget.k.a();
        }
    }

    /**
     * Types a category-0 entry by which of text, photo, video and sound are non-empty. One kind
     * alone gives 0 for text, 1 for photo, 2 for video or 6 for sound; text with one medium gives
     * 3 for photo, 4 for video or 5 for sound. Any other mix becomes 99 if isCompatible holds, and
     * an entry with none of the four is not added. Example: text plus video only gives type 4.
     */
    private void getGrowing(SpaceGrowPath spaceGrowPath) {
        if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())
                && StringUtils.isEmpty(spaceGrowPath.getVideoUrl()) && StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) {
            //文字
            GrowPathPersonalItem bean = new GrowPathPersonalItem(0);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if (StringUtils.isEmpty(spaceGrowPath.getContext()) && (!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl()))
                && StringUtils.isEmpty(spaceGrowPath.getVideoUrl()) && StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) {
            //图片
            GrowPathPersonalItem bean = new GrowPathPersonalItem(1);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if (StringUtils.isEmpty(spaceGrowPath.getContext()) && StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())
                && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())) && StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) {
            //视频
            GrowPathPersonalItem bean = new GrowPathPersonalItem(2);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if (StringUtils.isEmpty(spaceGrowPath.getContext()) && StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())
                && StringUtils.isEmpty(spaceGrowPath.getVideoUrl()) && (!StringUtils.isEmpty(spaceGrowPath.getSoundUrl()))) {
            //音频
            GrowPathPersonalItem bean = new GrowPathPersonalItem(6);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && (!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) && StringUtils.isEmpty(spaceGrowPath.getVideoUrl()) && StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) {
            //图文
            GrowPathPersonalItem bean = new GrowPathPersonalItem(3);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && StringUtils.isEmpty(spaceGrowPath.getPhotoUrl()) && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())) && StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) {
            //文字+视频
            GrowPathPersonalItem bean = new GrowPathPersonalItem(4);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && StringUtils.isEmpty(spaceGrowPath.getPhotoUrl()) && StringUtils.isEmpty(spaceGrowPath.getVideoUrl()) && (!StringUtils.isEmpty(spaceGrowPath.getSoundUrl()))) {
            //文字+音频
            GrowPathPersonalItem bean = new GrowPathPersonalItem(5);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        } else if (isCompatible(spaceGrowPath)) {
            GrowPathPersonalItem bean = new GrowPathPersonalItem(99);
            bean.setGrowPathPersonal(spaceGrowPath);
            datas.add(bean);
        }
    }

    /**
     * Copies the honour info's title and image into the text and photo fields so the entry shows
     * as a type-3 row; getZouYHonorInfo must be non-null.
     */
    private void getCyzz(SpaceGrowPath spaceGrowPath) {
        spaceGrowPath.setContext(spaceGrowPath.getZouYHonorInfo().getTitle());
        spaceGrowPath.setPhotoUrl(spaceGrowPath.getZouYHonorInfo().getImgUrl());
        GrowPathPersonalItem growPathPersonalItem = new GrowPathPersonalItem(3);
        growPathPersonalItem.setGrowPathPersonal(spaceGrowPath);
        datas.add(growPathPersonalItem);
    }

    /**
     * Parses the viewed user's profile: grow state 0 sets isGrowState true and hides the mute
     * indicator. The profile is then stored and the navigation built from it.
     */
    private void onLoadUserInfo(String result) {
        personalInfo = com.alibaba.fastjson.JSON.parseObject(result, PersonalInfo.class);
        isGrowState = personalInfo.getGrowState() == 0 ? true : false;
        //XXX小学-XXX
        schoolName.setText(new StringBuilder(String.valueOf(AccountCache.getSchoolName(mAppContext))).append("-").append(personalInfo.getClassName()));
        userSilence.setVisibility(personalInfo.getGrowState() == 0 ? View.GONE : View.VISIBLE);
        savePersonalInfo();//保存个人信息
        onLoadNav(personalInfo);
    }

    /**
     * Stores a copy of selected profile fields through PersonalInfoLogic; the stored user code is
     * the profile's student-and-family code.
     */
    private void savePersonalInfo() {
        PersonalInfo personalInfo2 = new PersonalInfo();
        personalInfo2.setAvatar(personalInfo.getAvatar());
        personalInfo2.setUserCode(personalInfo.getStudentAndFamilyCode());
        personalInfo2.setTrueName(personalInfo.getTrueName());
        personalInfo2.setUserType(personalInfo.getUserType());
        personalInfo2.setClassCode(personalInfo.getClassCode());
        personalInfo2.setClassName(personalInfo.getClassName());
        personalInfo2.setSchoolName(personalInfo.getSchoolName());
        personalInfo2.setGradeCodeGbk(personalInfo.getGradeCodeGbk());
        PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo2);
    }

    /**
     * Derives role flags from the profile and builds the navigation adapter over a new navList,
     * which later class statistics refill in place.
     */
    private void onLoadNav(PersonalInfo personalInfo) {
        String schoolType = "";
        // For user types 3 and 4 the grade sets the school type: grades 0 to 3 give 幼 and others
        // give 小, so grade 2 gives 幼 and grade 5 gives 小. Other types use the profile's own school
        // type.
        if ((personalInfo.getUserType() == 4) || (personalInfo.getUserType() == 3))
            schoolType = !StringUtils.isEmpty(personalInfo.getGradeCodeGbk() + "") && (personalInfo.getGradeCodeGbk() == 0 || personalInfo.getGradeCodeGbk() == 1 || personalInfo.getGradeCodeGbk() == 2 || personalInfo.getGradeCodeGbk() == 3) ? "幼" : "小";
        else
            schoolType = personalInfo.getSchoolType();
        navUserType = AccountLogic.getOtherUserType(mPreferences, schoolType, personalInfo.getUserType());
        isSubstituteTeacher = (personalInfo.getUserType() != 6);
        // One's own space always counts as class leader; any other space needs a non-empty class
        // code.
        isClassLeader = (!StringUtils.isEmpty(personalInfo.getClassCode())) || isMine;
        // A missing function-code string is treated as empty, so split yields one empty entry and
        // neither "22" nor "23" matches.
        String codes = StringUtils.isEmpty(personalInfo.getSchoolFunCode()) ? "" : personalInfo.getSchoolFunCode();
        String[] strings = codes.split(",");
        List<String> funlist = Arrays.asList(strings);
        isCyzz = funlist.contains("23");
        isClassroom = funlist.contains("22");
        navList = TrendsNav.getTrendsNavByRole(navUserType, isClassLeader, isFragment, isSubstituteTeacher, isClassroom, isCyzz, descList);
        myTrendsNavAdapter = new MyTrendsNavAdapter(this, navList, navUserType);
        // navUserType 1 or 2 uses the list, and any other value uses the grid.
        if(navUserType == 1 || navUserType == 2){
            lvNav.setVisibility(View.VISIBLE);
            lvNav.setAdapter(myTrendsNavAdapter);
        }else {
            gvNav.setVisibility(View.VISIBLE);
            gvNav.setAdapter(myTrendsNavAdapter);
        }

        // Saves the viewed user's old class code to preferences under USER_OLD_CLASSCODE.
        mPreferences.edit().putString(SharedPrefKey.USER_OLD_CLASSCODE, personalInfo.getOldClassCode()).commit();
    }

    /**
     * Reads the viewed user's avatar, code and name; a missing extra leaves null.
     */
    private void getIntentData() {
        avatar = getIntent().getStringExtra("avatar");
        userCode = getIntent().getStringExtra("userCode");
        trueName = getIntent().getStringExtra("trueName");
    }

    /**
     * 获取消息数量
     *
     * @param result
     */
    private void parseMessage(String result) {
        // A null reply or a count of "0" hides the banner. Otherwise the banner is shown and the
        // avatar view switches to the logged-in account's avatar.
        if (result == null) {
            layoutMessage.setVisibility(View.GONE);
        } else {
            JSONObject messageObject = JSONObject.parseObject(result);
            String msgCount = messageObject.getString("NoReadMessageCount");
            if (msgCount.equals("0")) {
                layoutMessage.setVisibility(View.GONE);
            } else {
                layoutMessage.setVisibility(View.VISIBLE);
                DisplayImageOptions options = ImageOptionsUtil.optImageUserHead();
                ImageLoader.getInstance().displayImage(AccountCache.getAvatar(mAppContext), userImg, options);
                messageNum.setText(msgCount + "条新信息");
            }
        }
    }

    /**
     * Returns true only when at least two of photo, sound and video are non-empty; each clause
     * that also tests text already needs such a pair, so text never changes the result.
     */
    private boolean isCompatible(SpaceGrowPath spaceGrowPath) {
        if ((!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getSoundUrl())))
            return true;
        if ((!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())))
            return true;
        if ((!StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())))
            return true;
        if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && (!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getSoundUrl())))
            return true;
        if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && (!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())))
            return true;
        if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && (!StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())))
            return true;
        if ((!StringUtils.isEmpty(spaceGrowPath.getContext())) && (!StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) && (!StringUtils.isEmpty(spaceGrowPath.getVideoUrl())))
            return true;
        return false;
    }

    /**
     * Only RESULT_OK results go on. Code 4 needs returned data and a passing network check before
     * the selected paths go to the editor with sendType 1. Code 6 forwards the recorded video with
     * no network check, with sendType 3. Missing data gives an error toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4) {// 从相册选择照片
            if (data != null) {
                if (!n.a(mAppContext)) {
                    showToast(getString(R.string.tip_network_error), false);
                } else {
                    Intent intent = new Intent(context, GrowPathRecordSchoolAct.class);
                    ArrayList<String> selectedPath = data.getStringArrayListExtra("select_result");
                    intent.putExtra("selectedPath", selectedPath);
                    intent.putExtra("isPersonal", isPersonal);//是否个人空间页
                    intent.putExtra("title", title);
                    intent.putExtra("isAppClientTeacher", isAppClientTeacher);
                    intent.putExtra("isClassLeader", isClassLeader);
                    intent.putExtra("sendType", 1);
                    intent.putExtra("from", "Trends");
                    startActivity(intent);
                }
            } else {
                showToast(getString(R.string.tip_selected_path_error), false);
            }
        } else if (requestCode == 6) {
            if (data != null) {
                Intent intent = new Intent(context, GrowPathRecordSchoolAct.class);
                intent.putExtra("title", title);
                intent.putExtra("isPersonal", isPersonal);//是否个人空间页
                intent.putExtra("isAppClientTeacher", isAppClientTeacher);
                intent.putExtra("isClassLeader", isClassLeader);
                intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                intent.putExtra("sendType", 3);
                intent.putExtra("from", "Trends");
                startActivity(intent);
            } else {
                showToast(getString(2131361933), false);
            }
        }
    }

    /**
     * Only the child skin restyles the header, and any exception there is printed and ignored;
     * other skin types change nothing.
     */
    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources metaData) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, metaData, headBack, layoutHead);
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

    /**
     * Removing all handler callbacks keeps the delayed page-1 fetch from running after the screen
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
