/*
 * Shows one user's personal space: a header with avatar, name, school and class, navigation
 * entries and an unread-message count, above a pull-to-refresh list of that user's growth posts.
 * On start the list is filled from the PersonalDao copy stored for the pair of viewer and viewed
 * user, and network requests then replace it. Each request goes out with a RequestCallBack or
 * RequestFileCallBack holding an integer code, and the callbacks branch on that code to update
 * fields and views. The list adapter reports item actions (comment, praise, share, delete, open)
 * through onTimeLineListener, which builds the JSON requests. Fields such as currentPage,
 * classCode and isGrowState are shared between click handlers, request builders and callbacks, so
 * what one response stores is what the next request sends.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinFragment;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.common.manager.CommonApi;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.frame.view.adapter.MyTrendsNavAdapter;
import com.elbevik.app.sst.module.frame.view.adapter.XiaoXuePersonalSpaceAdapter;
import com.elbevik.app.sst.module.timeline.manager.PersonalDao;
import com.elbevik.app.sst.module.timeline.manager.TimeLineApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.module.timeline.model.TrendsNav;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathRecordAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnRefreshListener2 so the list reports pulling down (reload from page 1 plus header
 * data) separately from pulling up (next page only).
 */
public class XiaoXuePersonalSpaceFragment extends BaseSkinFragment implements PullToRefreshBase.OnRefreshListener2 {
    public static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";
    static final String EXTRA_USERCODE = "extra.userCode";
    private boolean isShowBackBtn;
    /**
     * The user whose space is shown; an empty or missing argument falls back to the logged-in
     * user's code in initView.
     */
    private String userCode;

    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headLeft;
    @ViewInject(R.id.btn_head_left)
    private Button headBtnLeft;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.btn_head_right)
    private Button headBtnRight;
    @ViewInject(R.id.lv_trends)
    private PullToRefreshListView mRefreshView;

    private AppContext context;

    private PersonalDao personalDao;
    /**
     * Items backing the list adapter; this same instance is handed to XiaoXuePersonalSpaceAdapter,
     * so it is cleared and refilled in place, never replaced.
     */
    private List<GrowPathPersonalItem> dataList = new ArrayList<GrowPathPersonalItem>();
    private XiaoXuePersonalSpaceAdapter mAdapter;

    /**
     * Next page to ask GetGrowingList for: parseTrendsListData copies CurrentPage from a response
     * and then adds one while it is at most totalPage, e.g. a response for page 2 of 3 leaves 3.
     */
    private int currentPage = 1;
    /**
     * Page count from the last non-empty list response; it only limits the increment of
     * currentPage.
     */
    private int totalPage = 1;
    private int scrollRefresh = 0;//0：自动刷新，1：下拉刷新，2：上拉加载


    private CommonApi commonApi;
    private TimeLineApi timeLineApi;
    private String schoolCode;
    /**
     * Class of the shown account from updateTopUI, or the teacher's classes from request 55,
     * joined with commas when there are several; sent as ClassCode by request 54.
     */
    private String classCode;
    private String oldClassCode;
    private String loginUserCode;
    private String localHeadImage;
    private String schoolFunCode;
    private boolean isMine;
    private Account currentUser;
    private boolean isParentAccount;
    /**
     * True when the shown account's grow state is 0; it picks the label of the mute action and the
     * auditcode sent with request 57, and is flipped when that request succeeds.
     */
    private boolean isGrowState;
    private int userType;
    private int navUserType;//导航按钮用户角色
    private String title;


    /*header start*/
    private TextView tvMessageNum;
    private CircleImageView ciUserImg;
    private ImageView ivUserSilence;
    private ImageView ivUserMessahe;
    private TextView tvSchoolName;
    private TextView tvUserName;
    private CustomListView lvNav;
    private CustomGridView gvNav;
    /**
     * Two pending-count texts filled by request 54 and passed to TrendsNav.getTrendsNavByRole;
     * empty until that response arrives.
     */
    private List<String> descList = new ArrayList<String>();
    /**
     * Nav entries shared with myTrendsNavAdapter; refreshTopNavUI clears and refills this same
     * list so notifyDataSetChanged sees the new entries.
     */
    private List<TrendsNav> navList = new ArrayList<TrendsNav>();
    private LinearLayout layoutMessage;
    private View llTop;
    private MyTrendsNavAdapter myTrendsNavAdapter;

    /*header end*/
    @ViewInject(R.id.tv_trends_hint)
    private TextView tvTrendsHint;

    /**
     * Puts both values in the argument Bundle so they survive fragment re-creation; initView reads
     * both keys back.
     */
    public static XiaoXuePersonalSpaceFragment newInstance(boolean isShowBackBtn, String userCode) {
        XiaoXuePersonalSpaceFragment instance = new XiaoXuePersonalSpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_BACK_BUTTON, isShowBackBtn);
        bundle.putString(EXTRA_USERCODE, userCode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgmt_maintab_mytrends, container, false);
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance or be given the same arguments.
        isShowBackBtn = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        userCode = getArguments().getString(EXTRA_USERCODE);
        context = (AppContext) mAppContext;
        // With a back arrow only the arrow is shown; without it the left button becomes a settings
        // button and the right button is made visible, which processLogic hides again for other
        // users' spaces.
        if (isShowBackBtn) {
            headLeft.setImageResource(R.drawable.nav_back_bg);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
            headBtnLeft.setVisibility(View.VISIBLE);
            headBtnRight.setVisibility(View.VISIBLE);
            headBtnLeft.setText("设置");
        }

        loginUserCode = AccountLogic.getUserCode(mPreferences);
        // An empty userCode means the viewer's own space, so isMine below is computed against the
        // login code.
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUserCode;
        }
        isMine = AccountLogic.isMine(mPreferences, userCode);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);

        // The header must be attached before refreshListAdapter sets the adapter, because older
        // Android releases reject ListView header views added after setAdapter.
        initTopView();
        refreshListAdapter();
    }


    //初始化头部控件
    private void initTopView() {
        View topView = LayoutInflater.from(mAppContext).inflate(
                R.layout.layout_mytrends_top, null);
        llTop = topView.findViewById(R.id.ll_mytrends_top);
        ciUserImg = (CircleImageView) topView.findViewById(R.id.iv_user_img);
        ivUserSilence = (ImageView) topView.findViewById(R.id.iv_silence);
        ivUserMessahe = (ImageView) topView
                .findViewById(R.id.iv_user_message);
        tvUserName = (TextView) topView.findViewById(R.id.tv_user_class);
        tvSchoolName = (TextView) topView.findViewById(R.id.tv_user_school);
        lvNav = (CustomListView) topView.findViewById(R.id.lv_mytrends_nav);
        gvNav = (CustomGridView) topView.findViewById(R.id.gv_mytrends_nav);

        layoutMessage = (LinearLayout) topView
                .findViewById(R.id.layout_message);
        tvMessageNum = (TextView) topView.findViewById(R.id.tv_message_num);
        // The unread-messages area opens the message list; upateMessageTipUI keeps it visible only
        // in one's own space.
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,XiaoXueGrowPathMessageAct.class);
                startActivity(intent);
            }
        });

        // As a list header the top area scrolls together with the posts.
        mRefreshView.getRefreshableView().addHeaderView(topView);
    }


    @Override
    protected void processLogic() {
        // Own space: teachers and admins get a space titled for posting updates, everyone else a
        // growth-record title; title is also passed to the posting screens as their heading.
        if (isMine) {//自己
            if (AccountLogic.isTeacher(mPreferences) || AccountLogic.isAdmin(mPreferences)) {
                title = "发动态";
                headTitle.setText("我的空间");
            } else {
                title = "发说说";
                headTitle.setText("成长档案");
            }
            headBtnRight.setText(title);
        } else {//他人
            // Role comes from the first character of the viewed userCode: 1 or 2 give the space
            // title, 3 or 4 the growth-record title, and anything else, including the fallback 0,
            // leaves the layout's title unchanged.
            int role = StringUtils.toInt(userCode.substring(0, 1), 0);
            if (role == 1 || role == 2) {
                headTitle.setText("TA的空间");
            } else if (role == 3 || role == 4) {
                headTitle.setText("TA的成长档案");
            }

        }

        // Only one's own space has a local account to show at once; for another user the header
        // waits for request 56 from sendDataRequest, and currentUser stays null until it returns.
        if (isMine) {
            headBtnRight.setVisibility(View.VISIBLE);
            currentUser = AccountLogic.getLoginUser(mPreferences);
            updateTopUI();
        } else {
            headBtnRight.setVisibility(View.GONE);
        }


        mRefreshView.setOnRefreshListener(this);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.requestFocus();
        mRefreshView.setFocusableInTouchMode(true);

        // The DAO and both API helpers are created here, so no request may be sent before
        // processLogic has run.
        this.personalDao = new PersonalDao(context.dbHelper);
        commonApi = CommonApi.getInstance(apiCenter);
        timeLineApi = new TimeLineApi(apiCenter);

        // Cached JSON for this viewer and viewed user is shown first, so the list has content
        // while offline or before the reply; scrollRefresh is still 0 at this point.
        String personalJson = this.personalDao.queryByConditions(loginUserCode, userCode);
        if (!StringUtils.isEmpty(personalJson)) {
            parseTrendsListData(personalJson);
        }

        // Offline, only the cached data is shown and nothing is requested.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            showToast(getString(R.string.network_not_connected));
        } else {
            // No list request is sent from this method itself; setRefreshing puts the list into
            // its refreshing state with the listener registered above.
            mRefreshView.setRefreshing();
            // For a teacher client that has a class, the taught classes are fetched so classCode
            // and oldClassCode cover all of them for request 54.
            if (AppConfig.isAppClientTeacher(mAppContext) && !StringUtils.isEmpty(AccountLogic.getClassCode(mPreferences))) {
                asyncRequest(55);//我教的班级Id
            }

        }
    }


    @Override
    public void processResume() {
        // The unread-message count is refreshed on every resume, only for one's own space, since
        // request 53 uses the login user's code.
        if (isMine) {
            asyncRequest(53);
        }

        // refreshDataList runs one second after resume rather than at once; it acts only on
        // preference flags set elsewhere.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDataList();//检测一次发表说说后刷新
            }
        }, 1000);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Offline, the pull indicator must still be closed with onRefreshComplete, or it would
        // stay in its refreshing state.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected), false);
            mRefreshView.onRefreshComplete();
        } else {
            mRefreshView.setScrollingWhileRefreshingEnabled(true);
            // Pull-down restarts at page 1 and, through sendDataRequest, also reloads the header
            // data and nav counts.
            scrollRefresh = 1;
            currentPage = 1;

            sendDataRequest();

        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected), false);
            mRefreshView.onRefreshComplete();
        } else {
            mRefreshView.setScrollingWhileRefreshingEnabled(true);
            // Pull-up keeps currentPage, which already points at the next page, and requests only
            // the list; header data stay as they are.
            scrollRefresh = 2;

            onTimeLineListener.queryPageList();//发起一次请求
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results come from three launches: 4 is the photo picker, 6 the video recorder started
        // through CommonHelper, 20 the avatar picker; other codes and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                if (data != null) {
                    // Selected photos are forwarded to the posting screen only when external
                    // storage is available; the paths travel under selectedPath with sendType 1.
                    if (!FileUtil.checkSDCARDExists(mAppContext)) {
                        showToast(getString(R.string.sd_card_not_available), false);
                    } else {
                        Intent intent = new Intent(mActivity, XiaoXueGrowPathRecordAct.class);
                        intent.putExtra("selectedPath", data.getStringArrayListExtra("select_result"));
                        intent.putExtra("isPersonal", true);
                        intent.putExtra("title", title);
                        intent.putExtra("sendType", 1);
                        intent.putExtra("from", "Trends");
                        startActivity(intent);
                    }
                } else {
                    showToast(getString(R.string.cancel_select_photo), false);
                }
            } else if (requestCode == 6) {
                if (data != null) {
                    // Recorded video thumbnail, path and length are passed through unchanged with
                    // sendType 3; a missing length becomes 0.
                    Intent intent = new Intent(mActivity, XiaoXueGrowPathRecordAct.class);
                    intent.putExtra("title", title);
                    intent.putExtra("isPersonal", true);
                    intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                    intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                    intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                    intent.putExtra("sendType", 3);
                    intent.putExtra("from", "Trends");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.cancel_take_video), false);
                }
            } else if (requestCode == 20) {
                ArrayList<String> tempList = data
                        .getStringArrayListExtra("select_result");
                // Only the first selected path becomes the new avatar, stored in localHeadImage
                // for upload request 21.
                if (tempList.size() > 0) {
                    localHeadImage = tempList.get(0);
                    asyncRequest(21);
                }
            }

        }
    }

    /**
     * Full reload used by pull-down: the list page, then header data (56 for another user's
     * profile, 53 for one's own unread count), and the nav counts when those entries are enabled.
     * isShow_CYZZ_DEKT reads values set by updateTopUI, so for another user's space it still sees
     * the previous values while 56 is pending.
     */
    private void sendDataRequest() {
        onTimeLineListener.queryPageList();

        if (!isMine) {
            asyncRequest(56);
        } else {
            asyncRequest(53);
        }

        if (isShow_CYZZ_DEKT()) {
            asyncRequest(54);//请求导航提示信息
        }
    }

    /**
     * 判断是否需要刷新成长档案
     */
    private void refreshDataList() {
        // Each of the three flags is acted on once and then removed with commit, so the same event
        // does not trigger again on later resumes.
        boolean needRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false);
        if (needRefresh) {
            // Reloads from page 1 as an automatic refresh, so an empty result clears the list and
            // shows the no-data toast.
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            this.mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }

        boolean refreshFace = mPreferences.getBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, false);
        // The avatar is reloaded from the stored login avatar only in one's own space, where
        // processLogic set currentUser.
        if (refreshFace && isMine) {
            ImageLoader.getInstance().displayImage(AccountLogic.getAvatar(mPreferences), ciUserImg, ImageOptionsUtil.optDefaultUserHead(currentUser.getUserId()));
            this.mPreferences.edit().remove(SharedPrefKey.SETTING_REFRESH_AVATAR).commit();
        }

        boolean pushRefresh = this.mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
        // Same page-1 reload as above, triggered by the push-message flag instead.
        if (pushRefresh) {//是否接收推送消息后刷新
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            this.mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
        }
    }


    private void updateTopUI() {
        // Copies fields of currentUser, which is the login account for one's own space or the
        // account from request 56 for another user, then redraws header and nav, since the nav
        // entries depend on these values.
        schoolFunCode = currentUser.getSchoolFunCode();
        isParentAccount = AccountLogic.isParentAccount(mPreferences, currentUser.getIdentity());
        isGrowState = currentUser.getGrowState() == 0;
        userType = currentUser.getUserType();
        classCode = currentUser.getClassCode();
        oldClassCode = currentUser.getOldClassCode();
        // navUserType decides which nav entries appear and whether they are laid out as a list or
        // a grid.
        navUserType = AccountLogic.getOtherUserType(mPreferences, "小", currentUser.getUserType());//查看对应角色的按钮

        ImageLoader.getInstance().displayImage(currentUser.getAvatar(), ciUserImg, ImageOptionsUtil.optDefaultUserHead(currentUser.getUserId()));
        ivUserSilence.setVisibility(currentUser.getGrowState() == 1 ? View.VISIBLE : View.GONE);//是否开启个人禁言
        tvUserName.setText(currentUser.getTrueName());

        // With a class name the text is school and class joined by a dash, e.g. school A and class
        // 3 give "A-3"; without one it is the school name alone.
        String schoolName = StringUtils.isEmpty(currentUser.getClassName()) ? currentUser.getSchoolName() : currentUser.getSchoolName() + "-" + currentUser.getClassName();
        tvSchoolName.setText(schoolName);
        refreshTopNavUI();
    }

    //是否显示班级小相册
    private boolean isShowBJXC() {
        // The class album entry shows for class leaders and in the parent client.
        return AccountLogic.isClassLeader(mPreferences) || AppConfig.isAppClientParent(mAppContext);
    }

    //是否显示CYZZ、DEKT导航
    private boolean isShow_CYZZ_DEKT() {
        // Substring test on schoolFunCode, so any value containing 22 or 23 qualifies. Parent
        // accounts need only that; other accounts also need isMine and
        // AccountLogic.isNoSubstituteTeacher to be false. With defaults (false, null) the result
        // is false.
        boolean showCYZZ = false;
        if (isParentAccount) {
            if (!StringUtils.isEmpty(schoolFunCode) && (schoolFunCode.contains("23") || schoolFunCode.contains("22"))) {
                showCYZZ = true;
            }
        } else {
            if (isMine) {
                if (!AccountLogic.isNoSubstituteTeacher(mPreferences) && !StringUtils.isEmpty(schoolFunCode) && (schoolFunCode.contains("23") || schoolFunCode.contains("22"))) {
                    showCYZZ = true;
                }
            }
        }
        return showCYZZ;
    }

    private void refreshTopNavUI() {
        // The same flag is passed for both the CYZZ and DEKT entries; descList supplies their
        // pending-count texts.
        List<TrendsNav> tempNavList = TrendsNav.getTrendsNavByRole(navUserType, isShowBJXC(), isShow_CYZZ_DEKT(), isShow_CYZZ_DEKT(), false, false, descList, false);
        navList.clear();
        navList.addAll(tempNavList);
        // The adapter is built once, and its list-or-grid choice follows navUserType at that
        // moment (1 or 2 gives the list, anything else the grid); later calls only notify it of
        // changes.
        if (myTrendsNavAdapter == null) {
            myTrendsNavAdapter = new MyTrendsNavAdapter(mActivity,
                    navList, navUserType, new MyTrendsNavAdapter.OnNavClickListener() {
                @Override
                public void onNavClick(TrendsNav trendsNav) {
                    // Entries without a target class do nothing on click; others open it with
                    // their comeFrom tag and the viewed userCode.
                    Class clazz = trendsNav.getClazz();
                    if (clazz != null) {
                        String comeFrom = trendsNav.getComeFrom();
                        Intent intent = new Intent(mActivity,clazz);
                        intent.putExtra("comeFrom", comeFrom);
                        intent.putExtra("userCode", userCode);
                        mActivity.startActivity(intent);
                    }
                }
            });
            if (navUserType == 1 || navUserType == 2) {
                lvNav.setVisibility(View.VISIBLE);
                lvNav.setAdapter(myTrendsNavAdapter);
            } else {
                gvNav.setVisibility(View.VISIBLE);
                gvNav.setAdapter(myTrendsNavAdapter);
            }
        } else {
            myTrendsNavAdapter.notifyDataSetChanged();
        }
    }

    private void refreshListAdapter() {
        // The empty hint shows whenever dataList is empty, including after a reload that cleared
        // it.
        tvTrendsHint.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
        if (mAdapter == null) {
            // Created once; it receives onTimeLineListener so item actions in the list come back
            // to this fragment's request builders.
            mAdapter = new XiaoXuePersonalSpaceAdapter(mActivity, dataList, isMine, mPreferences);
            mRefreshView.setAdapter(mAdapter);
            mAdapter.setOnTimeLineListener(onTimeLineListener);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_left, R.id.btn_head_right, R.id.iv_user_img})
    public void onClick(View v) {
        if (v.getId() == R.id.ib_head_back) {//返回按钮
            // The back arrow finishes the activity only when it was asked to be shown.
            if (isShowBackBtn) {
                mActivity.finish();
            }
        } else if (v.getId() == R.id.btn_head_left) {//设置按钮
            Intent intent = new Intent(mActivity, SettingsAct.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_head_right) {//个人身份发说说按钮
            // Popup positions follow this list order: 0 photo, 1 video, 2 text only, matching the
            // switch below.
            List<SendPopItem> bottomList = new ArrayList<SendPopItem>();
            bottomList.add(SendPopItem.PHOTO);
            bottomList.add(SendPopItem.VIDEO);
            bottomList.add(SendPopItem.WORDONLY);
            ShowPopWinUtil.showSendPop(mActivity, bottomList, new MyPopupWindow.OnclickListner() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                            intent.putExtra("show_camera", true);
                            // Up to 9 photos can be picked for a post; the result returns as
                            // request 4.
                            intent.putExtra("max_select_count", 9);
                            intent.putExtra("select_count_mode", 1);
                            intent.putExtra("edit_image", true);
                            intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                            startActivityForResult(intent, 4);

                            break;
                        case 1:
                            // The recording result returns as request 6.
                            CommonHelper.recordVideo(XiaoXuePersonalSpaceFragment.this, 6);

                            break;
                        case 2:
                            // Text-only posts need no result and open the posting screen directly
                            // with sendType 4.
                            intent = new Intent(mActivity, XiaoXueGrowPathRecordAct.class);
                            intent.putExtra("isPersonal", true);
                            intent.putExtra("title", title);
                            intent.putExtra("sendType", 4);
                            intent.putExtra("from", "Trends");
                            startActivity(intent);
                            break;
                    }
                }
            });
        } else if (v.getId() == R.id.iv_user_img) {//头像按钮
            // Own avatar: the single sheet entry opens the picker with select_count_mode 0, and
            // its result returns as request 20.
            if (isMine) {
                String[] btnTexts = {"修改头像"};
                ActionSheet.init(mActivity).setTitle("").setTheme(R.style.ActionSheetStyleIOS7)
                        .setItemTexts(btnTexts)
                        .setItemClickListener(new ActionSheet.ItemClikListener() {
                            @Override
                            public void onitemClick(ActionSheet actionSheet, int index) {
                                Intent intent = new Intent(mAppContext,
                                        SSTImageSelectorAct.class);
                                intent.putExtra(
                                        "show_camera", true);
                                intent.putExtra("max_select_count",
                                        9);
                                intent.putExtra("select_count_mode",
                                        0);
                                intent.putExtra("edit_image", true);
                                intent.putExtra("imageRootDir",
                                        "/tianyin/SST/medias/image/");
                                startActivityForResult(intent, 20);
                            }
                        }).setCancelText("取消").show();
            } else {
                // On another user's avatar the mute toggle is offered to admins, or to class
                // leaders of the same class when the shown account is a parent account. classCode
                // and isParentAccount come from the viewed account via request 56, so before it
                // returns only admins qualify.
                if (AccountLogic.isAdmin(mPreferences) || (AccountLogic.getClassCode(mPreferences).equals(classCode) && AccountLogic.isClassLeader(mPreferences) && isParentAccount)) {
                    // The label follows isGrowState: true offers muting, false offers unmuting.
                    String[] btnTexts = {isGrowState ? "禁言" : "解除禁言"};
                    ActionSheet.init(mActivity).setTitle("").setTheme(R.style.ActionSheetStyleIOS7)
                            .setItemTexts(btnTexts)
                            .setItemClickListener(new ActionSheet.ItemClikListener() {
                                @Override
                                public void onitemClick(ActionSheet actionSheet, int index) {
                                    asyncRequest(57);//个人禁言或者解除禁言
                                }
                            }).setCancelText("取消").show();
                }
            }

        }
    }


    /**
     * Adapter-facing callbacks; each builds a JSON body and sends it with a RequestCallBack whose
     * code selects the success branch. Where position is used it indexes dataList.
     */
    private OnTimeLineListener onTimeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            // Page request for the viewed user: 15 posts per page with up to 15 comments each, all
            // categories, and Pageindex set to the already advanced currentPage.
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Userid", userCode);
            jsonParam.put("Iscomment", 1);
            jsonParam.put("Ispraised", 1);
            jsonParam.put("Category", CategoryEnum.ALL.getValue());
            jsonParam.put("Classcode", "");
            jsonParam.put("Loginuser", loginUserCode);
            jsonParam.put("Commentcount", 15);
            jsonParam.put("Pagesize", 15);
            jsonParam.put("Pageindex", currentPage);
            request("GetGrowingList", jsonParam, new RequestCallBack(41));
        }

        @Override
        public void commentAdd(int position, int commentIndex, JSONObject params) {//添加评论

            // The caller's params get the school and the commenter added before sending.
            params.put("school", schoolCode);//学校代码
            params.put("userid", loginUserCode);//评论人
            // Each add keeps its own position in its callback, so the reply goes to its own item.
            RequestCallBack commentCallBack = new RequestCallBack(32);
            commentCallBack.commentPosition = position;
            request("AddComment", params, commentCallBack);
        }

        @Override
        public void commentDel(int position, int commentIndex, JSONObject params) {//删除评论
            // params are sent as given; the success branch only shows a toast.
            request("RemoveComment", params, new RequestCallBack(33));
        }

        @Override
        public void collect(int position) {

        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void praise(int position, int preState) {
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            if (item != null) {
                // preState 1 means already praised, so no request is sent.
                if (preState == 1) {
                    showToast(getString(R.string.praise_already), true);
                } else {
                    JSONObject jsonParam = new JSONObject();

                    jsonParam.put("target", item.getId());
                    jsonParam.put("school", schoolCode);
                    jsonParam.put("userid", loginUserCode);
                    jsonParam.put("category", AppUtil.getCategory(item.getCategory()));

                    request("AddPraised", jsonParam, new RequestCallBack(34));
                }
            }
        }

        @Override
        public void share(int position, int shareType) {
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            // Only shareType 1 sends anything, as a recommend command on the post; success (51)
            // shows a toast.
            if (item != null && shareType == 1) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("userid", loginUserCode);
                jsonParam.put("target", item.getId());

                jsonParam.put("cmd", "recommend");
                jsonParam.put("cmdcode", "1");
                request("UpdateGrowing", jsonParam, new RequestCallBack(51));
            }
        }

        @Override
        public void delete(int position) {
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Id", item.getId());

                // The success branch (36) only shows a toast.
                request("RemoveGrowing", jsonParam, new RequestCallBack(36));
            }
        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void redirect(int position, JSONObject params, TimeLineRedirectEnum redirectEnum) {//跳转详情界面或者班级相册
            // Opens the detail screen by id and category, or the class album rebuilt from the
            // post's target id, cover and name; other enum values do nothing.
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            switch (redirectEnum) {
                case REDIRECT_TRENDS_DETAIL:
                    XiaoXueTrendsDetailAct.start(mActivity, item.getId(), item.getCategory());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    ClassPhotoList photo = new ClassPhotoList();
                    photo.setAlbumId(item.getTargetId());//albumID
                    photo.setImgUrl(item.getAlbumnCover());
                    photo.setAlbumName(item.getAlbumnName());
                    Intent intent = new Intent(mActivity, XiaoXueClassPhotoDetailAct.class);
                    intent.putExtra("data", photo);
                    intent.putExtra("userCode", userCode);
                    mActivity.startActivity(intent);
                    break;

            }
        }


    };

    /**
     * 发起异步请求数据
     *
     * @param requestCode
     */
    private void asyncRequest(int requestCode) {
        // Dispatches one-off requests by code; a code without a branch sends nothing. Each uses
        // the shared fields as they are at call time, e.g. 54 sends whatever classCode and
        // oldClassCode request 55 or updateTopUI left.
        if (requestCode == 56) {
            commonApi.getUserInformation(userCode, new RequestCallBack(56));
        } else if (requestCode == 21) {
            // The avatar upload sends a single file keyed by its absolute path; the result returns
            // to RequestFileCallBack 21.
            HashMap<String, File> files = new HashMap<String, File>();
            File file = new File(localHeadImage);
            files.put(file.getAbsolutePath(), file);
            upload(UploadType.AVATAR, files, schoolCode, loginUserCode, new RequestFileCallBack(21));
        } else if (requestCode == 53) {//获取推送消息数量
            timeLineApi.getTrendsPushMessage(loginUserCode, schoolCode, new RequestCallBack(53));
        } else if (requestCode == 54) {//获取待办数量
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("School", schoolCode);
            jsonParam.put("ClassCode", classCode);
            jsonParam.put("OldClassCode", oldClassCode);
            request("GetTeacherClassStatistics", jsonParam, new RequestCallBack(54));
        } else if (requestCode == 55) {//请求老师我教的班级
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("usercode", userCode);
            jsonParam.put("School", schoolCode);
            jsonParam.put("usertype", userType);
            request("SchoolClassList", jsonParam, new RequestCallBack(55));
        } else if (requestCode == 57) {//个人禁言或者解除禁言
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("school", schoolCode);
            // auditcode 1 mutes (grow state currently 0) and 0 unmutes; the success branch flips
            // isGrowState to match.
            jsonParam.put("auditcode", isGrowState ? "1" : "0");
            jsonParam.put("user", userCode);
            jsonParam.put("cmd", "grow");
            request("UpdateUserAudit", jsonParam, new RequestCallBack(57));
        }
    }


    /**
     * One class serves every request; the code given at construction selects the branch in each
     * callback.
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
            // The blocking loading indicator appears only for a list request while nothing is
            // shown yet; later pulls rely on the pull indicator.
            if (requestCode == 41) {
                if (dataList.size() <= 0) {
                    showLoading(getString(R.string.load_data_start));
                }
            }
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            if (requestCode == 41) {
                // A failed list request must close the pull indicator, or it keeps spinning.
                mRefreshView.onRefreshComplete();
                showToast(getString(R.string.load_data_none));
            }
            if (requestCode == 56) {
                showToast(getString(R.string.load_personal_info_failure));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false; failure toasts for the list (41) and profile (56) are shown in
            // onSyncError.
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            hideLoading();
            if (requestCode == 41) {
                parseTrendsListData(jsonVal);

                // The raw JSON of the last successful page is saved for this viewer and viewed
                // user; processLogic parses it first on the next start.
                personalDao.savePersonal(jsonVal, loginUserCode, userCode);

            } else if (requestCode == 36) {
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 34) {
                showToast(getString(R.string.praise_success), true);
            } else if (requestCode == 32) {
                // The new comment is expected at index 0 of the item's comment list with an empty
                // id, and the returned value becomes its id; a first comment that already has an
                // id is left alone.
                GrowPathPersonalItem data = dataList.get(commentPosition);
                SpaceGrowPath item = data.getGrowPathPersonal();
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


            } else if (requestCode == 56) {// 获取个人信息
                // A parse failure leaves personalInfo null and ends in the same toast as an empty
                // result.
                Account personalInfo = null;
                try {
                    personalInfo = JSON.parseObject(jsonVal, Account.class);
                } catch (Exception ex) {
                }
                if (personalInfo != null) {
                    // The viewed account replaces currentUser, so the header, mute rights and nav
                    // all follow it.
                    currentUser = personalInfo;
                    updateTopUI();

                } else {
                    showToast(getString(R.string.load_personal_info_failure));
                }

            } else if (requestCode == 53) {//成长档案新消息请求
                upateMessageTipUI(jsonVal);
            } else if (requestCode == 54) {//导航待办显示
                // Missing keys or a bad body leave both counts at 0, e.g. a body with only
                // ZouYHonorNoAuditCount 3 gives texts for 3 and 0.
                int ZouYHonorNoAuditCount = 0;
                int SecondClassArticleCount = 0;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                    ZouYHonorNoAuditCount = jsonObject.getIntValue("ZouYHonorNoAuditCount");
                    SecondClassArticleCount = jsonObject.getIntValue("SecondClassArticleCount");
                } catch (Exception ex) {
                }
                descList.clear();
                descList.add(0, ZouYHonorNoAuditCount + "位同学等待审核");
                descList.add(1, SecondClassArticleCount + "位同学上传了内容");
                refreshTopNavUI();
            } else if (requestCode == 57) {//个人禁言或者解除禁言
                // Success flips the local state without reloading: muting shows the silence icon,
                // unmuting hides it.
                if (isGrowState) {//可以禁言
                    isGrowState = false;
                    ivUserSilence.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.gag_success));
                } else {//已经被禁言
                    isGrowState = true;
                    ivUserSilence.setVisibility(View.INVISIBLE);
                    showToast(getString(R.string.jcjy_success));
                }
            } else if (requestCode == 55) {//老师我教的班级json解析
                // One class is used as is; several are joined with commas, e.g. codes A and B give
                // classCode "A,B". A null or empty result keeps the previous values.
                List<GrowPathClassList> listDatas = JSON.parseArray(jsonVal, GrowPathClassList.class);
                if (listDatas != null && listDatas.size() > 0) {
                	if(listDatas.size()==1){
                		 classCode = listDatas.get(0).getCode();
                         oldClassCode = listDatas.get(0).getOldCode();
                	}else{
                		 ArrayList<String> classCodeList = new ArrayList<String>();
                         ArrayList<String> oldClassCodeList = new ArrayList<String>();
                         for (GrowPathClassList data : listDatas) {
                             classCodeList.add(data.getCode());
                             oldClassCodeList.add(data.getOldCode());
                         }
                         classCode = StringUtils.join(classCodeList, ",");
                         oldClassCode = StringUtils.join(oldClassCodeList, ",");
                	}
                   
                }

            }
        }

    }

    /**
     * File-upload counterpart of RequestCallBack; only code 21, the avatar, has handling.
     */
    private class RequestFileCallBack extends OnSyncFileListener<String> {
        private int requestCode;

        public RequestFileCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (requestCode == 21) {
                showLoading("上传中");
            }
        }

        @Override
        public void onFailure(HttpException exception, String message) {
            hideLoading();
            if (requestCode == 21) {
                showToast("头像上传失败，请检查网络或重新选择！");
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            hideLoading();
            if (requestCode == 21) {
                try {
                    // Value holds the uploaded avatar address as its first element; a parse error,
                    // an empty array or an empty first element all end in the failure toast.
                    JSONObject object = JSONObject.parseObject(response.result);
                    String[] value = StringUtils.parseStringArray(object
                            .getString("Value"));
                    if (value != null && value.length > 0) {
                        String userAvatar = value[0];
                        if (!StringUtils.isEmpty(userAvatar)) {
                            currentUser.setAvatar(userAvatar);
                            // 更新前，先清除对应的头像缓存
                            MemoryCacheUtils
                                    .removeFromCache(
                                            userAvatar,
                                            ImageLoader.getInstance()
                                                    .getMemoryCache());
                            DiskCacheUtils
                                    .removeFromCache(
                                            userAvatar,
                                            ImageLoader.getInstance()
                                                    .getDiskCache());
                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            userAvatar,
                                            ciUserImg,
                                            ImageOptionsUtil
                                                    .optDefaultUserHead(currentUser
                                                            .getUserId()));
                            // 设置本地头像
                            AccountLogic.setLoginUserAvatar(mPreferences,
                                    userAvatar);
                            showToast("修改头像成功！", true);
                            // The flag makes refreshDataList reload the avatar on a later resume,
                            // and it is removed there.
                            mPreferences.edit()
                                    .putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, true)
                                    .commit();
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
        }
    }

    /**
     * Zero unread messages or an unparseable body hide the count and clear the highlight; e.g. a
     * count of 5 shows "5条新信息" on the highlighted background. The area itself is visible only in
     * one's own space.
     */
    private void upateMessageTipUI(String jsonVal) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(jsonVal);
        } catch (Exception ex) {
        }
        if (jsonObject != null) {
            int messageCount = jsonObject.getIntValue("NoReadMessageCount");
            if (messageCount == 0) {
                layoutMessage.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMessageNum.setVisibility(View.GONE);
            } else {
                layoutMessage.setBackgroundResource(R.drawable.rect_new_tip_bg);
                tvMessageNum.setVisibility(View.VISIBLE);
                tvMessageNum.setText(messageCount + "条新信息");
            }
        } else {
            layoutMessage.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvMessageNum.setVisibility(View.GONE);
        }
        ivUserMessahe.setVisibility(isMine ? View.VISIBLE : View.GONE);
        layoutMessage.setVisibility(isMine ? View.VISIBLE : View.GONE);
    }


    /**
     * Used for both cached and live JSON: it first ends the loading and pull indicators, then
     * rebuilds or extends dataList from List. Paging fields are taken only from a non-empty List;
     * page 1 replaces the content and later pages append.
     */
    private void parseTrendsListData(String json) {
        hideLoading();
        mRefreshView.onRefreshComplete();
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(json);
        } catch (Exception ex) {
        }

        if (jsonObject == null) {
            showToast(getString(R.string.load_data_failure), false);
        } else {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            if (jsonArray != null && jsonArray.size() > 0) {
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");
                if (currentPage == 1) {
                    dataList.clear();
                }
                // Elements that fail to parse are skipped; each post's category picks how its item
                // is built.
                for (Object object : jsonArray) {
                    SpaceGrowPath mySelfData = null;
                    try {
                        mySelfData = JSON.parseObject(object.toString(),
                                SpaceGrowPath.class);
                    } catch (Exception ex) {
                    }
                    if (mySelfData != null) {
                        switch (mySelfData.getCategory()) {
                            // Categories 0 and 19 build their item through parseGrowingData and 9
                            // through parseCYZZdata; the other listed categories wrap the post
                            // with a fixed type (3, 20 or 40). Unlisted categories are dropped.
                            case 0:
                            case 19:
                                GrowPathPersonalItem item = mySelfData.parseGrowingData();
                                dataList.add(item);
                                break;
                            //图文类型
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 10:
                                item = new GrowPathPersonalItem(3);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            //小相册
                            case 8:
                                item = new GrowPathPersonalItem(20);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            case 9:
                                item = mySelfData.parseCYZZdata();
                                dataList.add(item);
                                break;
                            case 11:
                            case 12:
                                item = new GrowPathPersonalItem(40);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            case 20:
                                item = new GrowPathPersonalItem(40);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            default:
                                break;

                        }

                    }
                }
                refreshListAdapter();
            } else {
                // Empty page: an automatic or pull-down reload clears the list and reports no
                // data; a pull-up only reports that there is no more.
                if (scrollRefresh == 0 || scrollRefresh == 1) {
                    dataList.clear();
                    refreshListAdapter();
                    showToast(getString(R.string.load_data_none), false);
                } else {
                    showToast(getString(R.string.load_data_no_more), false);
                }
            }

            // Runs for empty pages too, with the previous value: after page 3 of 3, currentPage
            // becomes 4, so a further pull-up asks for page 4, gets the no-more toast, and
            // currentPage stays 4.
            if (currentPage <= totalPage) {
                currentPage++;
            }
        }
    }

}
