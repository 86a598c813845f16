/*
 * Shows a pull-to-refresh feed of trend posts for either the whole school or one class, topped by
 * a header that holds an unread-message banner and an image carousel, and lets the user start a
 * photo, video or text post. initView reads account values, opens the DAOs, builds the header and
 * creates the adapter; initEvent wires the clicks; processLogic creates the API objects, loads
 * selector data and the cached first page, then starts a refresh. Every network call gets a
 * RequestCallBack tagged with a request code, and onSyncSuccess routes each reply by that code to
 * a parser such as parseTrendList. The shared fields currentPage, totalPage, scrollRefresh,
 * isSchool and classCode decide which list is fetched and how an empty reply is handled, and
 * onTimeLineListener, given to the adapter, carries row actions back here.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinFragment;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.ImageCycleView;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.common.manager.CommonApi;
import com.elbevik.app.sst.common.dao.GradeDao;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.adapter.XiaoXueTrendsAdapter;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.timeline.manager.SchoolDao;
import com.elbevik.app.sst.module.timeline.manager.TimeLineApi;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.model.trends.GrowPathSchoolItem;
import com.elbevik.app.sst.model.trends.PromoteSecondClass;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathRecordAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that is also its own pull-down and pull-up listener; addHeaderView registers it with
 * the list.
 */
public class XiaoXueTrendsFragment extends BaseSkinFragment implements
        PullToRefreshBase.OnRefreshListener2 {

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

    @ViewInject(R.id.lv_trends)
    private PullToRefreshListView mRefreshListview;
    @ViewInject(R.id.tv_trends_hint)
    private TextView tvTrendsHint;
    // 班级信息选择窗口
    @ViewInject(R.id.action_sheet_layout)
    private ActionSheetLayout asPopSelectClass;
    // 单项选择窗口
    @ViewInject(R.id.as_layout_single_select)
    private ActionSheetLayout asPopSelectSingle;
    /**
     * Header views are looked up in addHeaderView rather than injected, so they stay null until
     * that method has run.
     */
    private LinearLayout layoutMessage;
    private TextView tvMessageNum;
    private CircleImageView cvUserImg;
    // 活动页，圆形轮播
    private ImageCycleView icAdImage;

    /**
     * Created once in refreshListAdapter over the dataList object itself, so later edits to
     * dataList appear after notifyDataSetChanged.
     */
    private XiaoXueTrendsAdapter mAdapter;
    private CommonApi commonApi;
    private TimeLineApi timeLineApi;
    private GradeDao gradeDao;
    private SchoolDao schoolDao;

    private String userCode;
    private String schoolCode;
    /**
     * Starts from preferences, then is replaced when the class sheet picks a class; queryPageList
     * and the cached-page key both read it.
     */
    private String classCode;
    private int userType;
    private AppContext context;
    /**
     * Chooses the header branch in addHeaderView and whether parseClassGradeListData picks a
     * default grade.
     */
    private int identity;

    // 成长轨迹集合
    private List<GrowPathSchoolItem> dataList = new ArrayList<>();
    // 班级信息集合
    private List<WinChooseGrade> classGradeList = new ArrayList<>();
    // 单条选择数据集合
    private List<WinChoosableItem> types = new ArrayList<>();
    // 圆形轮播数据集合
    private ArrayList<ActorInfo> actorList = new ArrayList<>();

    /**
     * The order sets the order of the single-select options, and the selection handler compares
     * the picked name with this first entry's text to set isSchool.
     */
    private String[] trendsTypes = {"校园空间", "班级空间"};

    /**
     * When true, queryPageList fetches the school list, the adapter runs in school mode, and
     * sendDataRequest clears the school badge instead of the class one.
     */
    private boolean isSchool = true;
    /**
     * Passed as the isPersonal extra to the record screen for photo, video and text posts.
     */
    private boolean isPersonal = false;
    // 动态标题栏的记录
    private String selectedName = "";
    /**
     * Grade preselected in the class action sheet; set from classCode only for identity 5, and
     * replaced whenever the user picks a class.
     */
    private String selectedGradeCode = "";
    /**
     * Passed unchanged to both selector sheets.
     */
    private boolean isChildAccount = false;

    /**
     * Page to request next, not the page last shown: after a non-empty reply parseTrendList adds
     * one, so after page 1 of 3 it holds 2 and a pull-up asks for page 2. Pull-down, class change
     * and flagged resume reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Taken from the last non-empty reply; parseTrendList stops advancing currentPage once it
     * passes this value.
     */
    private int totalPage = 1;
    // 刷新动作，0-重新加载，1-下拉刷新，2-上拉刷新
    private int scrollRefresh = 0;

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment.
     */
    public XiaoXueTrendsFragment() {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container receives the view only when the fragment system
        // adds it.
        return inflater.inflate(R.layout.fgmt_maintab_trends, container, false);
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        // Account values are read before addHeaderView because its branches depend on identity.
        identity = AccountLogic.getIdentity(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        classCode = AccountLogic.getClassCode(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        userType = AccountLogic.getUserType(mPreferences);

        // The application context must be an AppContext for this cast; its dbHelper backs both
        // DAOs.
        context = (AppContext) mAppContext;
        gradeDao = new GradeDao(context.dbHelper);
        schoolDao = new SchoolDao(context.dbHelper);
        // Must run before refreshListAdapter: it sets isSchool, which the new adapter receives,
        // and it adds the list header before setAdapter, which older ListView versions require.
        addHeaderView();
        refreshListAdapter();
    }

    @Override
    protected void initEvent() {
        // The title only reacts when addHeaderView left centerTitle enabled, because disabled
        // views do not fire click listeners.
        centerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadDialog();
            }
        });

        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Visibility of this button is decided in processLogic by the portal switch.
                Intent intent = new Intent(mActivity, PortalMainAct.class);
                mActivity.startActivity(intent);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The three options appear in this order, so positions 0, 1 and 2 in the switch
                // below map to photo, video and text.
                List<SendPopItem> bottomList = new ArrayList<>();
                bottomList.add(SendPopItem.PHOTO);
                bottomList.add(SendPopItem.VIDEO);
                bottomList.add(SendPopItem.WORDONLY);
                ShowPopWinUtil.showSendPop(mActivity, bottomList, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:// 相册图片
                                // Request code 4 matches the branch in onActivityResult that
                                // forwards the picked image paths to the record screen.
                                Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                                intent.putExtra("show_camera", true);
                                // Allows at most 9 images per post, with the camera entry and
                                // editing turned on.
                                intent.putExtra("max_select_count", 9);
                                intent.putExtra("select_count_mode", 1);
                                intent.putExtra("edit_image", true);
                                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                                startActivityForResult(intent, 4);
                                break;
                            case 1:// 拍摄视频
                                // Request code 6 matches the video branch in onActivityResult.
                                CommonHelper.recordVideo(XiaoXueTrendsFragment.this, 6);
                                break;
                            case 2:// 发文字
                                // A text post has no picker step, so it opens the record screen
                                // directly and no result comes back.
                                Intent intentWord = new Intent(mActivity, XiaoXueGrowPathRecordAct.class);
                                intentWord.putExtra("isPersonal", isPersonal);
                                intentWord.putExtra("title", "发动态");
                                intentWord.putExtra("sendType", 4);// 文字动态类型
                                intentWord.putExtra("from", "Trends");
                                startActivity(intentWord);
                                break;
                        }
                    }
                });
            }
        });

        // layoutMessage is only assigned in addHeaderView, so this line depends on initView having
        // run first.
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, XiaoXueGrowPathMessageAct.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        btnRight.setText("发动态");
        // 门户应用总开关
        if (AccountLogic.isOpenPortal(mPreferences)) {
            headLeft.setVisibility(View.VISIBLE);
            // Applies the skinned portal icon to the left button when the portal switch is on.
            AppUtil.setTextViewSkin("src", headLeft, R.drawable.nav_portal_bg);
        } else {
            headLeft.setVisibility(View.GONE);
        }

        // The API objects are created here, not in initView, so nothing may call asyncRequest or
        // queryPageList before this point.
        commonApi = CommonApi.getInstance(apiCenter);
        timeLineApi = new TimeLineApi(apiCenter);

        // Has to follow the API setup above, because a stale or missing grade cache makes it call
        // asyncRequest(55) through commonApi.
        initPopupMenData();

        // The cached first page for this class and user is shown at once; parsing it also re-saves
        // it and moves currentPage past 1, and the pull-down refresh resets it again.
        String localTrends = schoolDao.queryByConditions(classCode, userCode);
        if(!StringUtils.isEmpty(localTrends)){
            parseTrendList(localTrends);
        }

        // 自动下拉刷新
        mRefreshListview.setRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // When offline, only the spinner is stopped; page and mode state stay untouched.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(getString(R.string.network_not_connected));
            mRefreshListview.onRefreshComplete();
        } else {
            // 下拉刷新
            scrollRefresh = 1;
            // Resetting to 1 makes parseTrendList clear dataList when the new page arrives,
            // instead of appending to it.
            currentPage = 1;
            sendDataRequest();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(getString(R.string.network_not_connected));
            mRefreshListview.onRefreshComplete();
        } else {
            // 上拉刷新
            scrollRefresh = 2;
            // No reset here: the request reuses the currentPage that the last parseTrendList
            // advanced, and scrollRefresh 2 makes an empty reply keep the rows and show the
            // no-more toast.
            onTimeLineListener.queryPageList();
        }
    }

    @Override
    public void processResume() {
        // Reloads only when another screen or a push has set one of the preference flags checked
        // in refreshDataList.
        refreshDataList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely; an OK result without data shows the matching
        // cancel toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {// 选择图片返回
                if (data != null) {
                    // The picked paths come back under select_result and are forwarded unchanged,
                    // with sendType 1.
                    Intent intent = new Intent(mAppContext, XiaoXueGrowPathRecordAct.class);
                    intent.putExtra("selectedPath", data.getStringArrayListExtra("select_result"));
                    intent.putExtra("isPersonal", isPersonal);
                    intent.putExtra("title", "发动态");
                    intent.putExtra("sendType", 1);// 照片题类型
                    intent.putExtra("from", "Trends");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.cancel_select_photo), false);
                }
            } else if (requestCode == 6) {
                // 拍摄视频返回
                if (data != null) {
                    // Video thumbnail, path and length are copied across; a missing length becomes
                    // 0.
                    Intent intent = new Intent(mAppContext, XiaoXueGrowPathRecordAct.class);
                    intent.putExtra("title", "发动态");
                    intent.putExtra("isPersonal", isPersonal);
                    intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                    intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                    intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                    intent.putExtra("sendType", 3);// 视频提类型
                    intent.putExtra("from", "Trends");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.cancel_take_video), false);
                }
            }
        }
    }

    private void refreshListAdapter() {
        // The empty hint is visible exactly when dataList holds no rows.
        tvTrendsHint.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new XiaoXueTrendsAdapter(mActivity, dataList, mPreferences);
            mAdapter.setSchool(isSchool);
            mAdapter.setOnTimeLineListener(onTimeLineListener);
            mRefreshListview.setAdapter(mAdapter);
        } else {
            // The school flag is sent again on each refresh because the selector may have changed
            // isSchool since the adapter was created.
            mAdapter.setSchool(isSchool);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshDataList() {
        // 需要刷新
        boolean needRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false);
        // Each flag is consumed: it triggers one page-1 reload in mode 0 and is then removed, so
        // the next resume does nothing unless the flag is set again.
        if (needRefresh) {
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }

        // 推送过来的消息
        boolean pushRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
        // Handled the same way as the refresh flag; when both flags are set, two page-1 requests
        // are sent.
        if (pushRefresh) {
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
        }
    }

    /**
     * 数据请求
     *
     */
    private void sendDataRequest() {
        // 清除红点提示
        ((MainFrameAct) mActivity).clearItemRedCount(isSchool ? 10001 : 10002);
        // The badge call above casts the host to MainFrameAct, so this fragment has to sit in that
        // activity. The list page, the message count (53) and the banners (64) are then requested
        // together.
        onTimeLineListener.queryPageList();
        asyncRequest(53);
        // Banners are fetched only while none have loaded, so later pull-downs keep the first set.
        if(actorList.size()<=0) {
            asyncRequest(64);
        }
    }

    private void asyncRequest(int requestCode) {
        // Each code builds a callback tagged with that same code, so onSyncSuccess knows how to
        // parse the reply; any other code sends nothing.
        if (requestCode == 53) {// 请求新的发现数量
            timeLineApi.getTrendsPushMessage(userCode, schoolCode, new RequestCallBack(requestCode));
        } else if (requestCode == 55) {// 班级年级列表
            commonApi.getClassGradeList(userCode, schoolCode, userType, new RequestCallBack(requestCode));
        } else if (requestCode == 64) {// 轮播图
            timeLineApi.getUserBannerList(userCode, schoolCode, new RequestCallBack(requestCode));
        }
    }

    // 初始化信息提醒UI
    private void addHeaderView() {
        View headView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_trends_ad_and_message, null);
        layoutMessage = (LinearLayout) headView.findViewById(R.id.ll_message);
        cvUserImg = (CircleImageView) headView.findViewById(R.id.iv_user_icon);
        tvMessageNum = (TextView) headView.findViewById(R.id.tv_message_num);
        icAdImage = (ImageCycleView) headView.findViewById(R.id.iv_ad);

        // The header is added here, before refreshListAdapter calls setAdapter, and mode BOTH
        // turns on the pull-up paging handled in onPullUpToRefresh.
        mRefreshListview.getRefreshableView().addHeaderView(headView);
        mRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListview.setOnRefreshListener(this);

        // 家长处理
        if (AppConfig.isAppClientParent(mAppContext)) {
            // Parent clients get the class list with the selector enabled and posting hidden.
            // Identity 6 and the final else show the school list with the selector disabled;
            // identities 1 and 2 show the school list with both selector and post button; identity
            // 5 shows the class list titled with the class name.
            isSchool = false;
            btnRight.setVisibility(View.GONE);
            selectedName = "班级空间";
            headTitle.setText(selectedName);
            centerTitle.setEnabled(true);
            headArrow.setVisibility(View.VISIBLE);
        } else if (identity == 6) {
            isSchool = true;
            selectedName = "校园空间";
            headTitle.setText(selectedName);
            centerTitle.setEnabled(false);
            headArrow.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        } else if (identity == 5) {
            // selectedName stays empty for identity 5, so createTrendsChooseItems leaves every
            // option unchecked.
            isSchool = false;
            btnRight.setVisibility(View.VISIBLE);
            headTitle.setText(AccountLogic.getClassName(mPreferences));
            centerTitle.setEnabled(true);
            headArrow.setVisibility(View.VISIBLE);
        } else if (identity == 2) {
            isSchool = true;
            btnRight.setVisibility(View.VISIBLE);
            selectedName = "校园空间";
            headTitle.setText(selectedName);
            centerTitle.setEnabled(true);
            headArrow.setVisibility(View.VISIBLE);
        } else if (identity == 1) {
            isSchool = true;
            btnRight.setVisibility(View.VISIBLE);
            selectedName = "校园空间";
            headTitle.setText(selectedName);
            centerTitle.setEnabled(true);
            headArrow.setVisibility(View.VISIBLE);
        } else {
            // The fallback branch does not touch btnRight, so its layout visibility stays in
            // effect.
            isSchool = true;
            selectedName = "校园空间";
            headTitle.setText(selectedName);
            centerTitle.setEnabled(false);
            headArrow.setVisibility(View.GONE);
        }
    }

    // 下拉选择班级/校园的数据
    private void initPopupMenData() {
        // Rebuilt after addHeaderView has set selectedName, so the current space shows as checked.
        types.clear();
        types.addAll(createTrendsChooseItems());
        String gradeJson = gradeDao.queryByConditions(schoolCode, userCode);
        // The last fetch time is stored under userCode plus "_userId" and reads 0 when never
        // saved, so a first run always requests; a fetch 30 hours ago gives diffHours 30, which is
        // not below 24, so it requests again.
        long time = mPreferences.getLong(userCode + "_userId", 0);
        boolean isInOneDay = (DateUtils.diffHours(new Date(time), new Date()) < 24);
        if (isInOneDay && !StringUtils.isEmpty(gradeJson)) {
            // 同一天内，存有缓存数据，直接读取
            parseClassGradeListData(gradeJson);
        } else {
            // 调用接口
            mPreferences.edit().putLong(userCode + "_userId", new Date().getTime()).commit();
            // The timestamp is written before this request returns, but an empty grade cache still
            // forces a request on the next run because both conditions are needed to skip it.
            asyncRequest(55);
        }
    }

    // 解析班级年级集合
    private void parseClassGradeListData(String jsonVal) {
        // Cleared first so that parsing the cache and later the server reply does not leave
        // duplicate grades.
        classGradeList.clear();
        JSONArray jsonArray = JSONArray.parseArray(jsonVal);
        // A null or empty array leaves the list empty, with no school entry added.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                WinChooseGrade grade = new WinChooseGrade(jsonArray.getJSONObject(i));
                classGradeList.add(grade);
            }

            // 默认选择一个年级
            if (identity == 5) {
                // The default grade is found before the school entry is inserted, so that entry
                // can never become the default.
                selectedGradeCode = AppUtil.getDefaultGradeCode(classCode, classGradeList);
            }
            // The school entry goes to index 0 and carries schoolCode as its grade code.
            WinChooseGrade data = new WinChooseGrade();
            data.setGradeName("校园空间");
            data.setGradeCode(schoolCode);
            classGradeList.add(0, data);
        }
    }

    // 解析动态数据
    private void parseTrendList(String jsonVal){
        // Stops the refresh spinner whether or not the reply holds rows.
        mRefreshListview.onRefreshComplete();
        JSONObject jsonObject = JSONObject.parseObject(jsonVal);
        if(jsonObject != null){
            JSONArray listArray = jsonObject.getJSONArray("List");
            if(listArray!=null && listArray.size()>0) {
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");//总页数
                // Page 1 replaces the rows; any later page appends to them.
                if(currentPage==1) {
                    dataList.clear();
                }

                for (Object object:listArray) {
                    // Each element is parsed again from its string form into a SpaceGrowPath
                    // before being wrapped as a row.
                    SpaceGrowPath mySelfData = JSON.parseObject(object.toString(),SpaceGrowPath.class);
                    // The category chooses the row: 0 and 9 are built by the model's own parse
                    // helpers, 1 to 5 and 10 are wrapped with view type 3, 8 with 20, 11 and 12
                    // with 40, and any other category is dropped.
                    switch (mySelfData.getCategory()){
                        case 0:
                            GrowPathSchoolItem data = mySelfData.parseSchoolGrowingData();
                            dataList.add(data);
                            break;

                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 10:
                            GrowPathSchoolItem dataClassHead = new GrowPathSchoolItem(3);
                            dataClassHead.setGrowPathSchool(mySelfData);
                            dataList.add(dataClassHead);
                            break;

                        case 8:
                            GrowPathSchoolItem dataClassZY = new GrowPathSchoolItem(20);
                            dataClassZY.setGrowPathSchool(mySelfData);
                            dataList.add(dataClassZY);
                            break;

                        case 9:
                            GrowPathSchoolItem dataCyzz = mySelfData.parseSchoolCYZZdata();
                            dataList.add(dataCyzz);
                            break;

                        case 11:
                        case 12:
                            GrowPathSchoolItem dataNews = new GrowPathSchoolItem(40);
                            dataNews.setGrowPathSchool(mySelfData);
                            dataList.add(dataNews);
                            break;
                        default:
                            // 未知类型
                            break;
                    }
                }
                // 刷新UI
                refreshListAdapter();
            } else {
                // An empty reply after a reload or pull-down clears the list and shows the hint;
                // after a pull-up the rows stay and only a toast appears.
                if(scrollRefresh==0 || scrollRefresh==1) {
                    dataList.clear();
                    refreshListAdapter();
                    showToast(getString(R.string.load_data_none));
                } else {
                    showToast(getString(R.string.load_data_no_more));
                }
            }
        }
        if (currentPage == 1) {
            // Page-1 replies, empty ones included, are cached per user and class so processLogic
            // can show them on the next start.
            schoolDao.saveSchool(jsonVal, userCode, classCode);
        }
        // After page 2 of 5 currentPage becomes 3; after page 5 of 5 it becomes 6, and that page's
        // empty reply shows the no-more toast and leaves it at 6 because 6 exceeds totalPage.
        if (currentPage <= totalPage){
            currentPage += 1;
        }
    }

    // 解析配置的活动图片数据
    private void parseActivitiesData(String jsonVal) {
        // A parse failure is caught and leaves null, which hides the carousel; this local list is
        // separate from the trends field of the same name.
        List<ActorInfo> dataList = null;
        try {
            dataList = JSONArray.parseArray(jsonVal, ActorInfo.class);
        } catch (Exception e) { }

        if (dataList != null && dataList.size() > 0) {
            // actorList is filled in the same order as the URL list, so a carousel position
            // indexes straight into it.
            actorList.clear();
            actorList.addAll(dataList);
            ArrayList<String> actorImgeList = new ArrayList<>();
            for (ActorInfo actorInfo:dataList) {
                actorImgeList.add(actorInfo.getIconUrl());
            }

            icAdImage.setVisibility(View.VISIBLE);
            icAdImage.setImageResources(actorImgeList, mImageCycleViewListener);
        } else {
            icAdImage.setVisibility(View.GONE);
        }
    }

    // 通知消息红点提示UI
    private void updateMessageTipUI(String jsonVal){
        JSONObject jsonObject = null;
        try {
            // Malformed JSON is swallowed and leaves the banner as it was.
            jsonObject = JSONObject.parseObject(jsonVal);
        } catch (Exception e) {}
        if ( jsonObject != null ){
            // fastjson's getIntValue returns 0 for a missing key, so a reply without the count
            // hides the banner.
            int messageCount = jsonObject.getIntValue("NoReadMessageCount");
            if (messageCount == 0 ){
                layoutMessage.setVisibility(View.GONE);
                tvMessageNum.setVisibility(View.GONE);
            } else {
                layoutMessage.setVisibility(View.VISIBLE);
                tvMessageNum.setVisibility(View.VISIBLE);
                String messageAvatar = jsonObject.getString("Avatar");
                // Without an avatar URL a fixed student drawable is used instead of loading an
                // image.
                if (StringUtils.isEmpty(messageAvatar)){
                    cvUserImg.setBackgroundResource( R.drawable.circle_head_student );
                } else {
                    ImageLoader.getInstance().displayImage(messageAvatar, cvUserImg,
                            ImageOptionsUtil.optDefaultUserHead(userCode));
                }
                tvMessageNum.setText(messageCount+"条新信息");
            }
        }
    }

    private void showHeadDialog() {
        // Class leaders, admins and teachers get the class sheet built from classGradeList;
        // everyone else gets the two-entry list in types.
        if (AccountLogic.isClassLeader(mPreferences) || AccountLogic.isAdmin(mPreferences) || AccountLogic.isRoleTeacher(mPreferences)) {
            ShowPopWinUtil.showClassActionSheet(mAppContext, true, asPopSelectClass, headArrow, isChildAccount, classGradeList, selectedGradeCode, classCode, new OnClassASListener() {
                @Override
                public void onClick(String code, String gradeCode, String className, String oldClassCode) {
                    // An empty grade code only shows a toast and changes nothing.
                    if (StringUtils.isEmpty(gradeCode)) {
                        showToast("请选择班级");
                    } else {
                        // isSchool becomes true only when the picked code is empty; any other code
                        // becomes the classCode that queryPageList sends.
                        isSchool = code.equals("");
                        classCode = code;
                        selectedGradeCode = gradeCode;
                        currentPage = 1;
                        scrollRefresh = 0;
                        headTitle.setText(className);
                        // The reload is started 200 ms later by putting the list into its
                        // refreshing state, after page and mode have been reset.
                        mRefreshListview.postDelayed(mRefreshListview::setRefreshing, 200);
                    }
                }
            });
        } else {
            ShowPopWinUtil.showSingleSelection(context, asPopSelectSingle, headArrow, isChildAccount, types, new OnSingleSelectASListener() {
                @Override
                public void onSelectListener(Object obj) {
                    // This branch changes only isSchool and the title; classCode keeps its current
                    // value.
                    WinChoosableItem type = (WinChoosableItem) obj;
                    selectedName = type.getName();
                    isSchool = "校园空间".equals(selectedName);
                    headTitle.setText(selectedName);
                    mRefreshListview.postDelayed(mRefreshListview::setRefreshing, 200);
                }
            });
        }
    }

    private List<WinChoosableItem> createTrendsChooseItems() {
        List<WinChoosableItem> types = new ArrayList<>();
        // New items are built on each call, and an item is checked only when its name equals
        // selectedName.
        for (int index = 0; index != trendsTypes.length; ++index) {
            WinChoosableItem item = new WinChoosableItem();
            item.setName(trendsTypes[index]);
            if (selectedName.equals(item.getName())) {
                item.setChecked(true);
            }
            types.add(item);
        }
        return types;
    }

    /**
     * 圆形轮播图的监听
     */
    private ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            // A URL with no http or https scheme gets the http prefix before opening in the
            // browser screen; an empty URL does nothing.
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
            // Carousel images load through the shared ImageLoader with the ad display options.
            ImageLoader.getInstance().displayImage(imageURL, imageView, ImageOptionsUtil.optImageAd());
        }
    };

    /**
     * 赞，评论，删除，推荐，审核等操作的监听
     */
    private OnTimeLineListener onTimeLineListener = new OnTimeLineListener() {

        @Override
        public void queryPageList() {
            // isSchool, classCode and currentPage are read when the call is made, and every reply
            // is tagged 41 so it goes to parseTrendList.
            if (isSchool) {// 校园空间
                timeLineApi.getSchoolTrendsList(userCode, schoolCode,
                        currentPage, new RequestCallBack(41));
            } else {// 班级空间
                timeLineApi.getClassTrendsList(userCode, schoolCode, classCode,
                        currentPage, new RequestCallBack(41));
            }
        }

        @Override
        public void commentAdd(int position, int commentItemPosition, JSONObject param) {
            // The adapter supplies these keys in param; target and category identify the post
            // being commented on.
            String target = param.getString("target");
            String content = param.getString("content");
            String targetUserId = param.getString("targetuserid");
            int category = param.getIntValue("category");

            // The row position is stored on the callback so onSyncSuccess can write the server's
            // comment id back into that row.
            RequestCallBack commentCallBack = new RequestCallBack(32);
            commentCallBack.commentPosition = position;
            timeLineApi.addComment(userCode, schoolCode, target, category, content,targetUserId, commentCallBack);
        }

        @Override
        public void commentDel(int position,
                               int commentItemPosition, JSONObject param) {
            String targetId = param.getString("targetId");
            String id = param.getString("id");

            // Success only shows a toast; the rows are not reloaded here.
            timeLineApi.deleteComment(userCode, id, targetId, new RequestCallBack(33));
        }

        @Override
        public void praise(int position, int preState) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                // A previous state of 1 only shows the already-praised toast and sends nothing.
                if (preState == 1) {
                    showToast(getString(R.string.praise_already),true);
                } else {
                    // 还没赞，去赞一下
                    timeLineApi.addPraise(userCode, schoolCode, item.getId(), item.getCategory(),new RequestCallBack(34));
                }
            }
        }

        @Override
        public void delete(int position) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                // The teacher-client flag is passed along with the post id, publisher and group.
                timeLineApi.deleteTrends(AppConfig.isAppClientTeacher(context),item.getId(), item.getPublishUserId(),
                        item.getGroupId(), new RequestCallBack(36));
            }
        }

        @Override
        public void collect(int position) {
        }

        @Override
        public void recommend(int position) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                // 推荐
                timeLineApi.updateTrends("recommend", "2", item.getId(),
                        userCode, "", new RequestCallBack(37));
            }
        }

        @Override
        public void hide(int position) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                // 隐藏
                timeLineApi.updateTrends("audit", "-1", item.getId(),
                        userCode, "", new RequestCallBack(66));
            }
        }

        @Override
        public void audit(int position) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            if (item != null) {
                // 审核通过
                timeLineApi.updateTrends("audit", "1", item.getId(),
                        userCode, "", new RequestCallBack(65));
            }
        }

        @Override
        public void share(int position, int type) {

        }

        @Override
        public void redirect(int position, JSONObject jsonObject, TimeLineRedirectEnum redirectEnum) {
            GrowPathSchoolItem data = mAdapter.getItem(position);
            SpaceGrowPath item = data.getGrowPathSchool();
            switch (redirectEnum) {
                case REDIRECT_USER_SPACE: {// 跳转到用户空间
                    // This local userCode shadows the field only inside this block; teacher
                    // clients open the publisher's space when a publisher id is present, otherwise
                    // the post owner's.
                    String userCode = "";
                    if (AppConfig.isAppClientTeacher(context) && !StringUtils.isEmpty(item.getPublishUserId())) {
                        userCode = item.getPublishUserId();
                    } else {
                        userCode = item.getUserId();
                    }
                    UserHomeAct.start(mActivity, userCode, 0,"");
                    break;
                }
                case REDIRECT_CLASS_PHOTO: {
                    ClassPhotoList photo = new ClassPhotoList();
                    photo.setAlbumId(item.getTargetId());
                    photo.setImgUrl(item.getAlbumnCover());
                    photo.setAlbumName(item.getAlbumnName());
                    Intent intent = new Intent(mActivity, XiaoXueClassPhotoDetailAct.class);
                    intent.putExtra("data", photo);
                    // In this block userCode is the field, the current user's own code, not the
                    // post owner's.
                    intent.putExtra("userCode", userCode);
                    startActivity(intent);
                    break;
                }
                case REDIRECT_CLASS_ROOM: {
                    PromoteSecondClass classInfo = item.getSecondClassInfo();
                    // The classroom screen opens only when the post carries second-class info.
                    if (classInfo != null) {
                        Intent i = new Intent(mActivity, ClassroomDetailsAct.class);
                        i.putExtra("classroomId", item.getSecondClassInfo().getId());
                        startActivity(i);
                    }
                    break;
                }
                case REDIRECT_TRENDS_DETAIL:
                    // Redirect values without a case here do nothing.
                    XiaoXueTrendsDetailAct.start(mActivity, item.getId(), item.getCategory());
                    break;
            }
        }
    };

    private class RequestCallBack extends OnSyncListener {
        /**
         * One instance is made per request, and its code, not the library's requestType, decides
         * how each result is handled.
         */
        private int requestCode;
        // 评论动作的数据位置
        private int commentPosition;

        public RequestCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSyncStart(int requestType) {
            // The loading dialog appears only for list requests while the list is empty, so
            // refreshing over existing rows shows just the pull spinner.
            if (requestCode == 41) {
                if (dataList.size() <= 0) {
                    showLoading(getString(R.string.load_data_start));
                }
            }
        }

        @Override
        public void onSyncError(int requestType) {
            // Every error hides the loading dialog, but only a list error stops the spinner and
            // shows the no-data toast.
            hideLoading();
            if (requestCode == 41) {
                mRefreshListview.onRefreshComplete();
                showToast(getString(R.string.load_data_none));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            // Loading is hidden on every success, including replies that nothing else reacts to.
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
                // 新增的评论回填服务端返回的ID
                GrowPathSchoolItem data = mAdapter.getItem(commentPosition);
                // Only the first comment of the stored row is updated, and only while its id is
                // still empty.
                SpaceGrowPath item = data.getGrowPathSchool();
                if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
                    Comment currentComment = item.getCommentList().get(0);
                    if (StringUtils.isEmpty(currentComment.getId())) {
                        currentComment.setId(jsonVal);
                    }
                }
            } else if (requestCode == 33) {
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 51) {
                showToast(getString(R.string.share_success), true);
            } else if (requestCode == 52) {
            } else if (requestCode == 37) {
                showToast(getString(R.string.recommend_success), true);
            } else if (requestCode == 65) {
                showToast(getString(R.string.audit_success), true);
            } else if (requestCode == 66) {
                showToast(getString(R.string.hide_success), true);
            } else if (requestCode == 53) {// 通知消息
                updateMessageTipUI(jsonVal);
            } else if (requestCode == 55) {// 班级年级集合
                // The grade reply is parsed and then cached; the freshness timestamp was already
                // written when the request went out.
                parseClassGradeListData(jsonVal);
                gradeDao.saveGrade(jsonVal, userCode, schoolCode);
            }  else if (requestCode == 64) {// 活动数据
                parseActivitiesData(jsonVal);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        icAdImage.pushImageCycle();
    }
}
