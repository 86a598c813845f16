/*
 * Shows a pull-to-refresh feed of growth posts for either the school space or the selected class,
 * with a header row that holds an unread-message tip, a banner carousel of activities and class
 * shortcuts. initView reads the account fields, builds the header and creates the adapter.
 * processLogic first shows the cached first page, then starts a refresh. Both pull directions, and
 * every per-item action the adapter reports through onTimeLineListener, send a server request with
 * a RequestCallBack that carries a request code, and onSyncSuccess branches on that code. The
 * shared fields isSchool, classCode, currentPage, totalPage and scrollRefresh decide which
 * endpoint is called and how each returned page is merged into dataList.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinFragment;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.popup.SelecteClassPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.common.widget.ImageCycleView;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.dao.GradeDao;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.adapter.YouErTrendsAdapter;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.timeline.manager.SchoolDao;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.model.trends.GrowPathSchoolItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoFragmentAct;
import com.elbevik.app.sst.youer.timeline.view.activity.GrowFootManageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathRecordAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnRefreshListener2, so pull-down and pull-up each reach their own method here;
 * addHeaderView registers this fragment as the list's refresh listener and enables both
 * directions.
 */
public class YouErTrendsFragment extends BaseSkinFragment implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * These fields carry annotation-based view injection ids from the fgmt_maintab_trends layout;
     * the header views further down are not in that layout and are looked up by hand in
     * addHeaderView.
     */
    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headLeft;
    @ViewInject(R.id.layout_title_center)
    private LinearLayout centerTitle;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.iv_action_arrow)
    private ImageView headArrow;
    @ViewInject(R.id.btn_head_right)
    private Button btnRight;

    @ViewInject(R.id.layout_content)
    private LinearLayout lyContent;
    @ViewInject(R.id.action_sheet_layout)
    private ActionSheetLayout asPopSelectClass;
    /**
     * Host sheet for the two-item space selector that showHeadDialog opens for accounts without
     * class-picker roles.
     */
    @ViewInject(R.id.as_layout_single_select)
    private ActionSheetLayout asPopSelectSingle;
    @ViewInject(R.id.tv_trends_hint)
    private TextView tvTrendsHint;
    /**
     * Inner ListView gets the header from addHeaderView; its adapter is set in refreshListAdapter.
     */
    @ViewInject(R.id.lv_trends)
    private PullToRefreshListView mRefreshListview;
    /**
     * These views belong to the inflated header layout, so they stay null until addHeaderView
     * runs; initEvent attaches listeners to them and needs that to have happened first.
     */
    private TextView layoutClassPhoto,layoutGrowRecord;
    private LinearLayout layoutMessage,layoutTop;
    // 头像,小红点
    private CircleImageView ciUserImg;
    private TextView tvMessageNum;
    private ImageCycleView icAdImage;

    /**
     * Snapshot of account values taken in initView; classCode, oldCode and className are later
     * overwritten by the class picker, so requests after a switch use the chosen class.
     */
    private AppContext context;
    private int identity;
    private String schoolCode;
    private String className;
    private String classCode;
    private String trueName;
    private String userCode;
    /**
     * Sent as the oldClassCode extra to the class album and growth-record screens alongside
     * classCode.
     */
    private String oldCode;

    private YouErTrendsAdapter mAdapter;
    /**
     * The adapter receives this same list instance, so parseTrendList changes it in place and then
     * calls refreshListAdapter to notify the adapter.
     */
    private List<GrowPathSchoolItem> dataList = new ArrayList<GrowPathSchoolItem>();
    /**
     * When parseClassGradeListData has entries, index 0 is a synthetic school-space entry whose
     * code is schoolCode; the grades from the server follow it.
     */
    private List<WinChooseGrade> classGradeList = new ArrayList<WinChooseGrade>();
    /**
     * Items for the single-choice selector, rebuilt by initPopupMenData from trendsTypes with the
     * entry matching selectedName pre-checked.
     */
    private List<WinChoosableItem> types = new ArrayList<WinChoosableItem>();
    /**
     * Kept in the same order as the banner image URLs so that onImageClick can map a banner
     * position straight to its ActorInfo.
     */
    private ArrayList<ActorInfo> actorList = new ArrayList<ActorInfo>();

    private boolean isAppClientTeacher;

    /**
     * The first label doubles as the school marker: showHeadDialog sets isSchool by comparing the
     * chosen name with that same literal.
     */
    private String[] trendsTypes = new String[] { "校园空间", "班级空间" };
    /**
     * Read by queryPageList to choose the endpoint and parameters, by sendDataRequest to choose
     * the red-count id, by the adapter through setIschool and by updateTopUIPermission for the top
     * shortcut row.
     */
    private boolean isSchool = true; // 是否在校园空间
    private String selectedName = "";// 选中的对象名字
    private String selectedGradeCode = "";
    /**
     * Passed unchanged to showSingleSelection.
     */
    private boolean isChildAccount = true;
    private SchoolDao schoolDao;
    private GradeDao gradeDao;
    /**
     * currentPage is the page index the next queryPageList sends; parseTrendList overwrites it
     * with the server's CurrentPage and then steps it forward, which is what lets a pull-up fetch
     * the following page.
     */
    private int currentPage = 1, totalPage = 1;
    /**
     * Marks the source of the latest feed load: 0 for a programmatic reload, 1 for pull-down, 2
     * for pull-up; parseTrendList uses it only when a page comes back empty.
     */
    private int scrollRefresh;
    /**
     * Forwarded as the isPersonal extra to every YouErGrowPathRecordAct launch.
     */
    private boolean isPersonal;
    /**
     * Loaded from preferences in initView; controls whether the growth-record shortcut is shown.
     */
    private boolean isGrowthOpen = true;
    /**
     * Set from the response to request code 104.
     */
    private boolean isSign;


    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the base fragment, which places it
        // in the container itself.
        return inflater.inflate(R.layout.fgmt_maintab_trends, container, false);
    }

    /**
     * Order matters: the account fields and isAppClientTeacher must be read before addHeaderView,
     * which branches on them and sets isSchool, and the header must be added before
     * refreshListAdapter sets the adapter.
     */
    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        identity = AccountLogic.getIdentity(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        className = AccountLogic.getClassName(mPreferences);
        classCode = AccountLogic.getClassCode(mPreferences);
        trueName = AccountLogic.getTrueName(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        oldCode = AccountLogic.getOldClassCode(mPreferences);
        isGrowthOpen = AccountLogic.getGrowthStatus(mPreferences);
        isAppClientTeacher = AppConfig.isAppClientTeacher(mActivity);
        // The cast to AppContext is needed to reach dbHelper, which both DAOs take for their
        // cached JSON.
        context = (AppContext) mAppContext;
        gradeDao = new GradeDao(context.dbHelper);
        schoolDao = new SchoolDao(context.dbHelper);
        addHeaderView();
        refreshListAdapter();

    }

    @Override
    protected void initEvent() {
        centerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showHeadDialog decides by role whether a class picker or the two-item space
                // selector opens.
                showHeadDialog();
            }
        });
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mActivity, PortalMainAct.class);
                startActivity(intent);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup reports the tapped row index, so the switch below depends on this
                // order: 0 photo, 1 video, 2 text only.
                List<SendPopItem> bottomList = new ArrayList<SendPopItem>();
                bottomList.add(SendPopItem.PHOTO);
                bottomList.add(SendPopItem.VIDEO);
                bottomList.add(SendPopItem.WORDONLY);
                ShowPopWinUtil.showSendPop(mActivity, bottomList, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            // 发送方式-图像
                            case 0:
                                // The image selector needs external storage; its result comes back
                                // to onActivityResult under request code 4, where the chosen paths
                                // are forwarded to the record screen.
                                if (FileUtil.checkSDCARDExists(mAppContext)) {
                                    Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                                    intent.putExtra("show_camera", true);
                                    // Allows up to 9 images per post.
                                    intent.putExtra("max_select_count", 9);
                                    intent.putExtra("select_count_mode", 1);
                                    intent.putExtra("edit_image", true); // 是否进入编辑界面
                                    // The extra edit flag is added only for child accounts; other
                                    // accounts open the selector without it.
                                    if (AccountLogic.isChildAccount(mPreferences)) {
                                        intent.putExtra("edit_meibai", true);
                                    }
                                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                                    startActivityForResult(intent, 4);
                                } else {
                                    showToast(getString(R.string.sd_card_not_available), false);
                                }
                                break;
                            // 视频
                            case 1:

                                // Video recording returns under request code 6; onActivityResult
                                // then passes the path, thumbnail and length to the record screen.
                                CommonHelper.recordVideo(YouErTrendsFragment.this, 6);
                                break;
                            case 2:
                                // Text-only posts skip a picker and go straight to the record
                                // screen with sendType 4, next to 1 for photos and 3 for video in
                                // onActivityResult.
                                Intent TextIntent = new Intent(mActivity, YouErGrowPathRecordAct.class);
                                TextIntent.putExtra("isPersonal", isPersonal);
                                TextIntent.putExtra("title", "发动态");
                                TextIntent.putExtra("sendType", 4);
                                TextIntent.putExtra("from", "Trends");
                                TextIntent.putExtra("syncObjectCode", classCode);
                                // The header title is the current space label or class name, so
                                // the post is labelled with whatever the user is viewing.
                                TextIntent.putExtra("syncObjectName", headTitle.getText().toString());
                                startActivity(TextIntent);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, YouErGrowPathMessageAct.class);
                startActivity(intent);
            }
        });
        layoutClassPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current class codes, which reflect the class picker's most recent
                // choice rather than only the login values.
                Intent intent = new Intent(mActivity,YouErClassPhotoFragmentAct.class);
                intent.putExtra("userCode", userCode);
                intent.putExtra("oldClassCode", oldCode);
                intent.putExtra("classCode", classCode);
                startActivity(intent);
            }
        });
        layoutGrowRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same class codes as the album shortcut, without the user code.
                Intent intent = new Intent(mActivity, GrowFootManageAct.class);
                intent.putExtra("classCode", classCode);
                intent.putExtra("oldClassCode", oldCode);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void processLogic() {
        // The portal shortcut on the left appears only when the account has the portal enabled.
        if (AccountLogic.isOpenPortal(mPreferences)) {
            headLeft.setVisibility(View.VISIBLE);
            AppUtil.setTextViewSkin("src", headLeft, R.drawable.nav_portal_bg);
        } else {
            headLeft.setVisibility(View.GONE);
        }
        btnRight.setText("发动态");
        // This second call after initView mainly re-evaluates the empty-list hint and pushes the
        // current isSchool to the adapter.
        refreshListAdapter();
        // Loads the selector items and grade list before the title can be tapped, so
        // showHeadDialog has data to show.
        initPopupMenData();
        // The cache is keyed by classCode and userCode and is written in parseTrendList whenever
        // page 1 is stored.
        String localTrends = schoolDao.queryByConditions(classCode, userCode);
        if (!StringUtils.isEmpty(localTrends)) {
            parseTrendList(localTrends);
        }
        // With the list in both-directions mode, setRefreshing runs the pull-down callback, so the
        // first load takes the same path as a user pull: reset to page 1, then sendDataRequest.
        mRefreshListview.setRefreshing();
    }

    @Override
    public void processResume() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshDataList();
            }
        }, 1000);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mRefreshListview.setScrollingWhileRefreshingEnabled(true);
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(getString(R.string.network_not_connected));
            mRefreshListview.onRefreshComplete();
        } else {
            // A pull-down always restarts at page 1 and also refreshes the message tip and, if
            // empty, the banner through sendDataRequest.
            scrollRefresh = 1;
            currentPage = 1;
            sendDataRequest();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up keeps currentPage as parseTrendList left it, so it requests the next page; it
        // fetches only the feed, not the messages or banner.
        mRefreshListview.setScrollingWhileRefreshingEnabled(true);
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(getString(R.string.network_not_connected));
            mRefreshListview.onRefreshComplete();
        } else {
            scrollRefresh = 2;
            onTimeLineListener.queryPageList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                if (data != null) {
                    // 图片
                    Intent imgIntent = new Intent(mAppContext, YouErGrowPathRecordAct.class);
                    // The selector returns the chosen file paths under select_result; the whole
                    // list is handed on to the record screen unchanged.
                    ArrayList<String> selectedPath = data.getStringArrayListExtra("select_result");
                    imgIntent.putExtra("selectedPath", selectedPath);
                    imgIntent.putExtra("isPersonal", isPersonal);
                    imgIntent.putExtra("title", "发动态");
                    imgIntent.putExtra("sendType", 1);
                    imgIntent.putExtra("from", "Trends");
                    imgIntent.putExtra("syncObjectCode", classCode);
                    imgIntent.putExtra("syncObjectName", headTitle.getText().toString());
                    startActivity(imgIntent);

                } else {
                    showToast(getString(R.string.cancel_select_photo), false);
                }
            } else if (requestCode == 6) {
                if (data != null) {
                    // 视频
                    Intent videoIntent = new Intent(mAppContext, YouErGrowPathRecordAct.class);
                    videoIntent.putExtra("title", "发动态");
                    videoIntent.putExtra("isPersonal", isPersonal);
                    videoIntent.putExtra("record_video_thumbnail",
                            data.getStringExtra("record_video_thumbnail"));
                    videoIntent
                            .putExtra("record_video_path", data.getStringExtra("record_video_path"));
                    videoIntent
                            .putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                    videoIntent.putExtra("sendType", 3);
                    videoIntent.putExtra("from", "Trends");
                    videoIntent.putExtra("syncObjectCode", classCode);
                    videoIntent.putExtra("syncObjectName", headTitle.getText().toString());
                    startActivity(videoIntent);

                } else {
                    showToast(getString(R.string.cancel_take_video), false);
                }
            }
        }
    }

    /**
     * Always refreshes the unread-message tip; each preference flag triggers a page-1 reload and
     * is removed after use, so every flag fires once. If both flags are set, two page-1 requests
     * are sent.
     */
    private void refreshDataList() {
        asyncRequest(53);
        boolean needRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false);
        if (needRefresh) {
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            // commit writes synchronously, so the flag is already gone when the next resume reads
            // it.
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }
        boolean pushRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
        if (pushRefresh) {
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
        }
    }

    /**
     * Callbacks the adapter invokes for item actions; each position is an adapter position into
     * dataList, and each request gets a RequestCallBack whose code picks the toast or handling in
     * onSyncSuccess.
     */
    private OnTimeLineListener onTimeLineListener = new OnTimeLineListener() {
        /** 数据拉取 */
        @Override
        public void queryPageList() {
            // School mode sends the school code to GetGrowingListForSchool; class mode sends
            // Classcode with an empty Userid to GetGrowingList. Fifteen posts per page are
            // requested, and Pageindex is currentPage, so after page 1 has been parsed and
            // advanced to 2 a pull-up asks for index 2.
            JSONObject jsonParam = new JSONObject();
            if (isSchool) {
                jsonParam.put("school", schoolCode);
            } else {
                jsonParam.put("Userid", "");
                jsonParam.put("Classcode", classCode);
            }
            jsonParam.put("Loginuser", userCode);
            jsonParam.put("Iscomment", 1);
            jsonParam.put("Ispraised", 1);
            jsonParam.put("Category", -1);
            jsonParam.put("Commentcount", 15);
            jsonParam.put("Pagesize", 15);
            jsonParam.put("Pageindex", currentPage);
            String apiMethod;
            if (isSchool) {
                apiMethod = "GetGrowingListForSchool";
            } else {
                apiMethod = "GetGrowingList";
            }
            request(apiMethod, jsonParam, new RequestCallBack(41));
        }

        /** 新增评论 */
        @Override
        public void commentAdd(int position, int commentIndex, JSONObject params) {
            // The position is stored on the callback so that a success can write the server's
            // comment id back into that item.
            params.put("school", schoolCode);
            params.put("userid", userCode);
            RequestCallBack commentCallBack = new RequestCallBack(32);
            commentCallBack.commentPosition = position;
            request("AddComment", params, commentCallBack);
        }

        /** 删除评论 */
        @Override
        public void commentDel(int position, int commentIndex, JSONObject params) {
            // Sends the caller's params as they are; success only shows a toast under code 33.
            request("RemoveComment", params, new RequestCallBack(33));
        }

        /** 点赞 */
        @Override
        public void praise(int position, int preState) {
            // preState 1 sends RemovePraised under code 67; any other value sends AddPraised under
            // code 34. An item without a growth post sends nothing.
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("target", item.getId());
                jsonParam.put("school", schoolCode);
                jsonParam.put("userid", userCode);
                jsonParam.put("category", AppUtil.getCategory(item.getCategory()));
                if (preState == 1) {
                    request("RemovePraised", jsonParam, new RequestCallBack(67));
                } else {
                    request("AddPraised", jsonParam, new RequestCallBack(34));
                }
            }
        }

        /** 删除 */
        @Override
        public void delete(int position) {
            // groupid is added only on the teacher client and only when the post has a publisher
            // id; otherwise only Id is sent.
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Id", item.getId());
                // The groupid step depends on both checks, so a post with an empty publisher is
                // removed with Id alone.
                if (AppConfig.isAppClientTeacher(mAppContext)) { // 对于老师身份，在发布者为空时，按照校园空间处理
                    if (!StringUtils.isEmpty(item.getPublishUserId())) {
                        jsonParam.put("groupid", item.getGroupId());
                    }
                }
                request("RemoveGrowing", jsonParam, new RequestCallBack(36));
            }
        }

        /** 收藏 */
        @Override
        public void collect(int position) {
            // Re-posts the item as a new growth entry for the current user and class under code
            // 49, copying its media, text and counts.
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                String publishUserId = item.getPublishUserId();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("share", "0");
                jsonParam.put("category", item.getCategory());
                jsonParam.put("ver", 20150310);
                jsonParam.put("photoUrl", item.getPhotoUrl());
                jsonParam.put("classcodelist", classCode);
                jsonParam.put("school", schoolCode);
                jsonParam.put("trueName", trueName);
                jsonParam.put("userid", userCode);
                jsonParam.put("content", item.getContext());
                jsonParam.put("ismy", "1");
                jsonParam.put("title", item.getTitle());
                jsonParam.put("soundurl", item.getSoundUrl());
                jsonParam.put("videourl", item.getVideoUrl());
                jsonParam.put("classnamelist", className);
                jsonParam.put("rewardsStartCount", item.getRewardsStartCount());
                jsonParam.put("growingType", 2);
                if (!StringUtils.isEmpty(publishUserId)) {
                    jsonParam.put("publishuserid", publishUserId);
                }
                // Class-photo posts point at their album target id; every other category points at
                // the post's own id.
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue()) {
                    jsonParam.put("targetId", item.getTargetId());
                } else {
                    jsonParam.put("targetId", item.getId());
                }
                // Empty target fields fall back to the post's own author id and name.
                if (StringUtils.isEmpty(item.getTargetUserId())) {
                    jsonParam.put("targetUserId", item.getUserId());
                } else {
                    jsonParam.put("targetUserId", item.getTargetUserId());
                }
                if (StringUtils.isEmpty(item.getTargetTrueName())) {
                    jsonParam.put("targetTrueName", item.getTruename());
                } else {
                    jsonParam.put("targetTrueName", item.getTargetTrueName());
                }
                request("AddGrowing", jsonParam, new RequestCallBack(49));
            }
        }

        /** 推荐 */
        @Override
        public void recommend(int position) {
            // recommend, hide and audit all call UpdateGrowing and differ only in Cmd, Cmdcode and
            // callback code: recommend with 2 under 37, audit with -1 under 66, audit with 1 under
            // 65.
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Target", item.getId());
                jsonParam.put("Userid", userCode);
                jsonParam.put("Cmd", "recommend");
                jsonParam.put("Cmdcode", "2");
                request("UpdateGrowing", jsonParam, new RequestCallBack(37));
            }
        }

        @Override
        public void hide(int position) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Target", item.getId());
                jsonParam.put("Userid", userCode);
                jsonParam.put("Cmd", "audit");
                jsonParam.put("Cmdcode", "-1");
                request("UpdateGrowing", jsonParam, new RequestCallBack(66));
            }
        }

        /** 审核 */
        @Override
        public void audit(int position) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Target", item.getId());
                jsonParam.put("Userid", userCode);
                jsonParam.put("Cmd", "audit");
                jsonParam.put("Cmdcode", "1");
                request("UpdateGrowing", jsonParam, new RequestCallBack(65));
            }
        }

        /** 分享 */
        @Override
        public void share(int position, int shareType) {
            // Builds the share payload and works out which share targets to offer from the client
            // type, the current space, admin status and whether the current user wrote or
            // published the post.
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                UmShareBean mUmShareBean = new UmShareBean();
                mUmShareBean.setTarget(item.getId());
                mUmShareBean.setUserid(userCode);
                mUmShareBean.setUrl(item.getShareUrl());
                mUmShareBean.setTitle(item.getTitle());
                mUmShareBean.setText(item.getContext());
                if (!StringUtils.isEmpty(item.getPhotoUrl())) {
                    // The photo field may list several URLs split by a pipe; the split uses an
                    // escaped pipe because split takes a regex, and only the first URL is shared,
                    // so "a.jpg|b.jpg" gives "a.jpg". Video is used only when there is no photo.
                    String imageUrl = item.getPhotoUrl().split("\\|")[0];
                    mUmShareBean.setImage(imageUrl);
                } else if (!StringUtils.isEmpty(item.getVideoUrl())) {
                    mUmShareBean.setVideo(item.getVideoUrl());
                }
                boolean isMine = AccountLogic.isMine(mPreferences, item.getUserId()) ||
                        AccountLogic.isMine(mPreferences, item.getPublishUserId());
                boolean isShareSchool = false;
                boolean isShareClass = false;
                boolean isShareThird = false;
                // Teacher client in school space: no school share, third-party only for own posts.
                // In class space an admin may share to school and to third parties for own posts;
                // other teachers get both for own posts, otherwise school share only when the
                // author is a parent account. Other clients get only third-party sharing, and only
                // for own posts. Class sharing is never offered.
                if(AppConfig.isAppClientTeacher(mAppContext)) {
                    if (isSchool) {
                        isShareSchool = false;
                        if (isMine) {
                            isShareThird = true;
                        }
                    } else {
                        if (AccountLogic.isAdmin(mPreferences)) {
                            isShareSchool = true;
                            isShareThird = isMine;
                        } else {
                            // 自己发与家长发给家长
                            if (isMine) {
                                isShareSchool = true;
                                isShareThird = true;
                            } else {
                                isShareSchool = AccountLogic.isParentAccount(item.getUserId());
                                isShareThird = false;
                            }
                        }
                    }
                }else{
                    if(isMine){
                        isShareThird = true;
                    }
                }
                UmShareUtil.showSharePop(mActivity, isShareSchool, isShareClass,mUmShareBean, isShareThird);
            }
        }

        @Override
        public void redirect(int position, JSONObject params, TimeLineRedirectEnum redirectEnum) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            switch (redirectEnum) {
            case REDIRECT_TRENDS_DETAIL:
                YouErTrendsDetailAct.start(mActivity, item.getId(), item.getCategory(), null);
                break;
            case REDIRECT_CLASS_PHOTO:
                ClassPhotoList photo = new ClassPhotoList();
                photo.setAlbumId(item.getTargetId());
                photo.setImgUrl(item.getAlbumnCover());
                photo.setAlbumName(item.getAlbumnName());
                Intent intent = new Intent(mActivity, YouErClassPhotoDetailAct.class);
                intent.putExtra("data", photo);
                intent.putExtra("userCode", userCode);
                startActivity(intent);
                break;
            case REDIRECT_USER_SPACE: {
                // This local userCode hides the field inside this case only; the publisher id is
                // preferred and the author id is the fallback.
                String userCode;
                if (!StringUtils.isEmpty(item.getPublishUserId())) {
                    userCode = item.getPublishUserId();
                } else {
                    userCode = item.getUserId();
                }
                UserHomeAct.start(mActivity, userCode, 0, "");
                break;
            }
            case REDIRECT_CZDA:
                // Uses the field userCode, which is the logged-in user, to set the isright extra
                // when the user is the post's author.
                boolean isMine = (userCode.equals(item.getUserId())) ? true : false;
                String url = item.getShareUrl();
                Intent czdaIntent = new Intent(mActivity, YouErGrowthDetailAct.class);
                czdaIntent.putExtra("webtitle", "成长档案");
                czdaIntent.putExtra("weburl", url);
                czdaIntent.putExtra("isright", isMine);
                startActivity(czdaIntent);
                break;
            default:
                break;
            }
        }
    };

    // ///////////////////////////////private function///////////////////////////////
    private void addHeaderView() {
        View headView = View.inflate(mActivity, R.layout.layout_trends_ad_and_message, null);
        layoutMessage = (LinearLayout) headView.findViewById(R.id.ll_message);
        ciUserImg = (CircleImageView) headView.findViewById(R.id.iv_user_icon);
        tvMessageNum = (TextView) headView.findViewById(R.id.tv_message_num);
        icAdImage = (ImageCycleView) headView.findViewById(R.id.iv_ad);
        layoutTop = (LinearLayout) headView.findViewById(R.id.layout_top);
        layoutClassPhoto = (TextView) headView.findViewById(R.id.tv_trends_top_bjxc);
        layoutGrowRecord = (TextView) headView.findViewById(R.id.tv_trends_top_czdagl);
        // lisview
        ListView mListView = mRefreshListview.getRefreshableView();
        mListView.addHeaderView(headView);
        mRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListview.setOnRefreshListener(this);
        // UI处理
        if (!isAppClientTeacher) {
            centerTitle.setEnabled(true);
            headArrow.setVisibility(View.VISIBLE);
            isSchool = false;
            selectedName = "班级空间";
            headTitle.setText(selectedName);
            btnRight.setVisibility(View.GONE);
            layoutTop.setVisibility(View.GONE);

        } else {
            // On the teacher client the growth-record shortcut follows the growth setting; the
            // identity branches below set the starting space and control visibility.
            layoutGrowRecord.setVisibility(isGrowthOpen?View.VISIBLE:View.GONE);
            if (identity == 6) {
                centerTitle.setEnabled(false);
                headArrow.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                selectedName = "校园空间";
                headTitle.setText(selectedName);
                layoutTop.setVisibility(View.GONE);
            } else if (identity == 5) {
                centerTitle.setEnabled(true);
                headArrow.setVisibility(View.VISIBLE);
                isSchool = false;
                btnRight.setVisibility(View.VISIBLE);
                selectedName = className;
                headTitle.setText(selectedName);
                layoutTop.setVisibility(View.VISIBLE);
            } else if (identity == 2) {
                centerTitle.setEnabled(true);
                headArrow.setVisibility(View.VISIBLE);
                isSchool = true;
                btnRight.setVisibility(View.GONE);
                selectedName = "校园空间";
                headTitle.setText(selectedName);
                layoutTop.setVisibility(View.GONE);
            } else if (identity == 1) {
                centerTitle.setEnabled(true);
                headArrow.setVisibility(View.VISIBLE);
                isSchool = true;
                btnRight.setVisibility(View.VISIBLE);
                selectedName = "校园空间";
                headTitle.setText(selectedName);
                layoutTop.setVisibility(View.GONE);
            } else {
                // Any identity not listed above is locked to school space: the title picker is
                // disabled and no post button is shown.
                centerTitle.setEnabled(false);
                headArrow.setVisibility(View.GONE);
                isSchool = true;
                btnRight.setVisibility(View.GONE);
                selectedName = "校园空间";
                headTitle.setText(selectedName);
                layoutTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies visibility after a class switch: on the teacher client identity 1 always keeps
     * the post button, other identities get it only when a class code is set. The top row appears
     * only in class space, without the growth shortcut for identity 1.
     */
    private void updateTopUIPermission(){
        if(isAppClientTeacher){
            if(identity == 1){
                btnRight.setVisibility(View.VISIBLE);
            }else{
                btnRight.setVisibility(StringUtils.isEmpty(classCode)?View.GONE:View.VISIBLE);
            }
        }
        if(isSchool) {
            layoutTop.setVisibility(View.GONE);
        }else{ // 班级空间
            layoutTop.setVisibility(View.VISIBLE);
            if(identity == 1){
                layoutGrowRecord.setVisibility(View.GONE);
            }else{
                layoutGrowRecord.setVisibility(isGrowthOpen?View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * The grade list from SQLite is used only if it exists and the timestamp stored under userCode
     * + "_userId" is less than 24 hours old. For example, a stamp from 30 hours ago, or a stamp of
     * 0 when none was saved, fails the test: the stamp is reset to now and request 55 fetches a
     * fresh list.
     */
    private void initPopupMenData() {
        types.clear();
        types.addAll(createTrendsChooseItems());
        String gradeJson = gradeDao.queryByConditions(schoolCode, userCode);
        long time = mPreferences.getLong(userCode + "_userId", 0);
        boolean isInOneDay = (DateUtils.diffHours(new Date(time), new Date()) < 24);
        if (isInOneDay && (!StringUtils.isEmpty(gradeJson))) {
            parseClassGradeListData(gradeJson);
        } else {
            mPreferences.edit().putLong(userCode + "_userId", new Date().getTime()).commit();
            asyncRequest(55);
        }
    }
    /**
     * The hint shows only while dataList is empty. The first call creates the adapter on the
     * shared list and attaches the listener; later calls only push isSchool and notify.
     */
    private void refreshListAdapter() {
        tvTrendsHint.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new YouErTrendsAdapter(mActivity, dataList, mPreferences);
            mAdapter.setIschool(isSchool);
            mRefreshListview.setAdapter(mAdapter);
            mAdapter.setOnTimeLineListener(onTimeLineListener);
        } else {
            mAdapter.setIschool(isSchool);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates one item per label in trendsTypes and checks the one equal to selectedName, so the
     * selector reopens with the current space marked.
     */
    private List<WinChoosableItem> createTrendsChooseItems() {
        List<WinChoosableItem> types = new ArrayList<WinChoosableItem>();
        for (int index = 0; index != trendsTypes.length; index++) {
            WinChoosableItem item = new WinChoosableItem();
            item.setName(trendsTypes[index]);
            if (selectedName.equals(item.getName())) {
                item.setChecked(true);
            }
            types.add(item);
        }
        return types;
    }

    private void sendDataRequest() {
        ((MainFrameAct) mActivity).clearItemRedCount(isSchool ? 10001 : 10002);
        onTimeLineListener.queryPageList();
        asyncRequest(53);
        // The banner is requested only while no activities are held, so later pulls do not reload
        // it after one successful load.
        if (actorList.size() <= 0) {
            asyncRequest(64);
        }
    }

    /**
     * Maps an internal code to an endpoint and parameters and reuses the same code for the
     * callback; any other code sends nothing.
     */
    private void asyncRequest(int requestCode) {
        if (requestCode == 53) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("school", schoolCode);
            jsonParam.put("usercode", userCode);
            request("GetUserPushMessage", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 55) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("usercode", userCode);
            jsonParam.put("School", schoolCode);
            jsonParam.put("usertype", AccountLogic.getUserType(mPreferences));
            request("SchoolGradeClassList", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 64) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("school", schoolCode);
            jsonParam.put("user", userCode);
            jsonParam.put("ver", "2.1");
            request("UserActiveList", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 104) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("userId", userCode);
            request("IsSign", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 105) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("userId", userCode);
            request("AddSign", jsonParam, new RequestCallBack(requestCode));
        }
    }

    /**
     * Rebuilds the list from scratch. A null or empty array leaves it empty, with no school entry,
     * so the picker then has nothing to show.
     */
    private void parseClassGradeListData(String jsonVal) {
        classGradeList.clear();
        JSONArray jsonArray = JSONArray.parseArray(jsonVal);
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i != jsonArray.size(); i++) {
                WinChooseGrade grade = new WinChooseGrade(jsonArray.getJSONObject(i));
                classGradeList.add(grade);
            }
            // For identity 5 the default grade is derived from the account's class code, so the
            // picker opens on that class.
            if (identity == 5) {
                selectedGradeCode = AppUtil.getDefaultGradeCode(classCode, classGradeList);
            }
            // Added last but inserted at index 0, so the school entry always comes before every
            // grade.
            WinChooseGrade data = new WinChooseGrade();
            data.setGradeName("校园空间");
            data.setGradeCode(schoolCode);
            classGradeList.add(0, data);
        }
    }

    /**
     * Ends the pull indicator first so that it stops even when the page is empty or invalid. Page
     * 1 replaces the list; later pages are appended.
     */
    private void parseTrendList(String jsonVal) {
        mRefreshListview.onRefreshComplete();
        JSONObject jsonObject = JSONObject.parseObject(jsonVal);
        if (jsonObject != null) {
            JSONArray listArray = jsonObject.getJSONArray("List");
            if (listArray != null && listArray.size() > 0) {
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");
                if (currentPage == 1) {// 当前是第一页
                    dataList.clear();
                }
                for (Object object : listArray) {
                    SpaceGrowPath mySelfData = JSON.parseObject(object.toString(), SpaceGrowPath.class);
                    // Each category becomes a list item: 0 and 19 through parseSchoolGrowingData,
                    // 1 to 5 and 10 as type 3, 9 through parseSchoolCYZZdata, 8 as type 20, 11, 12
                    // and 20 as type 40. Other categories are dropped without notice.
                    switch (mySelfData.getCategory()) {
                    case 0:
                    case 19:
                        GrowPathSchoolItem czItem = mySelfData.parseSchoolGrowingData();
                        dataList.add(czItem);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 10:
                        GrowPathSchoolItem tzItem = new GrowPathSchoolItem(3);
                        tzItem.setGrowPathSchool(mySelfData);
                        dataList.add(tzItem);
                        break;
                    case 9:
                        GrowPathSchoolItem cyzzItem = mySelfData.parseSchoolCYZZdata();
                        dataList.add(cyzzItem);
                        break;
                    case 8:
                        GrowPathSchoolItem czznItem = new GrowPathSchoolItem(20);
                        czznItem.setGrowPathSchool(mySelfData);
                        dataList.add(czznItem);
                        break;
                    case 11:
                    case 12:
                    case 20:
                        GrowPathSchoolItem ztItem = new GrowPathSchoolItem(40);
                        ztItem.setGrowPathSchool(mySelfData);
                        dataList.add(ztItem);
                        break;
                    }
                }
                refreshListAdapter();
            } else if (scrollRefresh == 0 || scrollRefresh == 1) {
                dataList.clear();
                refreshListAdapter();
                showToast(getString(R.string.load_data_none));
            } else {
                showToast(getString(R.string.load_data_no_more));
            }
        }
        // Caches the raw JSON whenever currentPage is still 1 here, which includes an empty reply
        // to a page-1 reload.
        if (currentPage == 1) {
            schoolDao.saveSchool(jsonVal, userCode, classCode);
        }
        // With CurrentPage 1 and TotalPage 3 the next request is page 2; at 3 of 3 it steps to 4,
        // and a reply reporting a page past TotalPage is not stepped further.
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }

    /**
     * Invalid JSON leaves the parse result null, which hides the banner like an empty list does;
     * otherwise actorList is replaced and the icon URLs are passed in the same order.
     */
    private void parseActivitiesData(String jsonVal) {
        List<ActorInfo> dataList = null;
        try {
            dataList = JSONArray.parseArray(jsonVal, ActorInfo.class);
        } catch (Exception e) {
        }
        if (dataList != null && dataList.size() > 0) {
            actorList.clear();
            actorList.addAll(dataList);
            ArrayList<String> actorImgeList = new ArrayList<String>();
            for (ActorInfo actorInfo : dataList) {
                actorImgeList.add(actorInfo.getIconUrl());
            }
            icAdImage.setVisibility(View.VISIBLE);
            icAdImage.setImageResources(actorImgeList, mImageCycleViewListener);
        } else {
            icAdImage.setVisibility(View.GONE);
        }
    }

    /**
     * Banner clicks open the matching activity's URL in the in-app browser; display goes through
     * the shared image loader with the ad image options.
     */
    private ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            ActorInfo actorInfo = actorList.get(position);
            if (actorInfo != null) {
                String actorUrl = actorInfo.getUrl();
                if (!StringUtils.isEmpty(actorUrl)) {
                    if (!actorUrl.startsWith("http://") && !actorUrl.startsWith("https://")) {
                        actorUrl = "http://" + actorUrl;
                    }
                    Intent intent = new Intent(mActivity, BrowserViewAct.class);
                    intent.putExtra("weburl", actorUrl);
                    intent.putExtra("webtitle", "活动详情");
                    startActivity(intent);
                }
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView, ImageOptionsUtil.optImageAd());
        }
    };

    /**
     * A count of 0, or a missing count because getIntValue returns 0 for absent keys, hides the
     * whole message row; invalid JSON leaves the tip unchanged.
     */
    private void upateMessageTipUI(String jsonVal) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(jsonVal);
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            int messageCount = jsonObject.getIntValue("NoReadMessageCount");
            if (messageCount == 0) {
                layoutMessage.setVisibility(View.GONE);
                tvMessageNum.setVisibility(View.GONE);
            } else {
                layoutMessage.setVisibility(View.VISIBLE);
                tvMessageNum.setVisibility(View.VISIBLE);
                String messageAvatar = jsonObject.getString("Avatar");
                // Without an avatar URL a fixed student head drawable is shown instead.
                if (StringUtils.isEmpty(messageAvatar)) {
                    ciUserImg.setBackgroundResource(R.drawable.circle_head_student);
                } else {
                    ImageLoader.getInstance().displayImage(messageAvatar, ciUserImg, ImageOptionsUtil.optDefaultUserHead(userCode));
                }
                tvMessageNum.setText(messageCount + "条新信息");
            }
        }
    }

    /**
     * Class leaders, admins and teachers get the class picker; everyone else gets the two-item
     * space selector.
     */
    private void showHeadDialog() {
        if (AccountLogic.isClassLeader(mPreferences) || AccountLogic.isAdmin(mPreferences) || AccountLogic.isRoleTeacher(mPreferences)) {
            new SelecteClassPopupWindow(context, classGradeList, selectedGradeCode, classCode, headArrow, true, new OnClassASListener() {
                @Override
                public void onClick(String code, String gradeCode, String className, String oldClassCode) {
                    // A choice without a grade code is refused with a toast, and nothing changes.
                    if (StringUtils.isEmpty(gradeCode)) {
                        showToast("请选择班级");
                    } else {
                        // An empty class code means the school entry was chosen, so isSchool
                        // follows it; the class fields are updated before the refresh so the new
                        // request uses them.
                        isSchool = (code.equals("")) ? true : false;
                        classCode = code;
                        oldCode = oldClassCode;
                        YouErTrendsFragment.this.className = className;
                        selectedGradeCode = gradeCode;
                        currentPage = 1;
                        scrollRefresh = 0;
                        // The refresh is posted 200 ms later and goes through onPullDownToRefresh,
                        // which resets to page 1 and sends the request.
                        mRefreshListview.postDelayed(mRefreshListview::setRefreshing, 200);
                        headTitle.setText(className);
                        updateTopUIPermission();
                    }
                }
            });
        } else {
            ShowPopWinUtil.showSingleSelection(context, asPopSelectSingle, headArrow, isChildAccount, types, new OnSingleSelectASListener() {
                @Override
                public void onSelectListener(Object obj) {
                    WinChoosableItem type = (WinChoosableItem) obj;
                    // isSchool is set by comparing the chosen label with the school-space literal;
                    // classCode is left as it is.
                    selectedName = type.getName();
                    isSchool = "校园空间".equals(selectedName) ? true : false;
                    headTitle.setText(selectedName);
                    mRefreshListview.postDelayed(mRefreshListview::setRefreshing, 200);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after the base teardown so the banner carousel receives its own cleanup call.
        icAdImage.pushImageCycle();
    }

    /**
     * One instance per request; requestCode selects the handling in each callback, and
     * commentPosition is used only for code 32.
     */
    private class RequestCallBack extends OnSyncListener {
        private int requestCode;
        // 评论动作的数据位置
        private int commentPosition;

        public RequestCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSyncStart(int requestType) {
            // The loading overlay appears only for feed loads while the list is empty, so a cached
            // or existing list refreshes without blocking the screen.
            if (requestCode == 41 && dataList.size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            // Feed failures end the pull indicator and show the no-data toast; a sign-in failure
            // shows its own toast; other failures are silent apart from hiding the loading
            // overlay.
            if (requestCode == 41) {
                mRefreshListview.onRefreshComplete();
                showToast(getString(R.string.load_data_none));
            } else if (requestCode == 105) {
                showToast("签到失败");
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false, so the only error feedback comes from onSyncError above.
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            hideLoading();
            if (requestCode == 41) {
                parseTrendList(jsonVal);
            } else if (requestCode == 36) {
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 34) {
                showToast(getString(R.string.praise_success), true);
            } else if (requestCode == 67) {
                showToast(getString(R.string.praise_remove_success), true);
            } else if (requestCode == 49) {
                showToast(getString(R.string.collect_success), true);
            } else if (requestCode == 32) {
                // 新评论回填服务端返回的评论id
                GrowPathSchoolItem data = mAdapter.getItem(commentPosition);
                SpaceGrowPath item = data.getGrowPathSchool();
                if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
                    Comment currentComment = (Comment) item.getCommentList().get(0);
                    if (StringUtils.isEmpty(currentComment.getId())) {
                        currentComment.setId(jsonVal);
                    }
                }
            } else if (requestCode == 33) {
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 51) {
                showToast(getString(R.string.share_success), true);
            } else if (requestCode != 52) {
                if (requestCode == 37) {
                    showToast(getString(R.string.recommend_success), true);
                } else if (requestCode == 65) {
                    showToast(getString(R.string.audit_success), true);
                } else if (requestCode == 66) {
                    showToast(getString(R.string.hide_success), true);
                } else if (requestCode == 53) {
                    upateMessageTipUI(jsonVal);
                } else if (requestCode == 55) {
                    // Grade lists from the network are parsed and then cached, and the cache is
                    // what initPopupMenData reads within the 24-hour window.
                    parseClassGradeListData(jsonVal);
                    gradeDao.saveGrade(jsonVal, userCode, schoolCode);
                } else if (requestCode == 64) {
                    parseActivitiesData(jsonVal);
                } else if (requestCode == 104) {
                    // Only the exact response text "1" sets isSign to true; any other reply sets
                    // it to false.
                    if (jsonVal.equals("1")) {
                        isSign = true;
                    } else {
                        isSign = false;
                    }
                } else if (requestCode == 105) {
                    // A successful sign-in opens the sign dialog.
                    AppUtil.showSignDialog(mActivity);
                }
            }
        }
    }

}
