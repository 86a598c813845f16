/*
 * Shows a personal space screen: a header with the viewed user's avatar, name, school and class,
 * unread-message tip and navigation entries, above a paged pull-to-refresh list of that user's
 * timeline posts. The viewed user comes from the host activity's "userCode" extra and falls back
 * to the logged-in user; isMine then decides which buttons, header requests and share options
 * apply. Every server call goes through request() with a RequestCallBack whose integer code picks
 * the branch in onSyncSuccess. List responses are parsed into dataList and written to PersonalDao,
 * and that cache is read back before the first network refresh. currentPage, totalPage and
 * scrollRefresh carry the paging state between the pull handlers, queryPageList and
 * parseTrendsListData.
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
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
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
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.frame.view.adapter.MyTrendsNavAdapter;
import com.elbevik.app.sst.module.frame.view.adapter.YouErPersonalSpaceAdapter;
import com.elbevik.app.sst.account.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.module.timeline.manager.PersonalDao;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathPersonalItem;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.module.timeline.model.TrendsNav;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErPersonalInfoAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathRecordAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthListAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * -我的动态
 *
 */
public class YouErPersonalSpaceFragment extends BaseSkinFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Shown only while dataList is empty; refreshListAdapter toggles it after every list change.
     */
    @ViewInject(R.id.tv_trends_hint)
    private TextView tvTrendsHint;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headLeft;
    @ViewInject(R.id.tv_head_center_title)
    private TextView headTitle;
    @ViewInject(R.id.btn_head_left)
    private Button headBtnLeft;
    @ViewInject(R.id.btn_head_right)
    private Button headBtnRight;

    /**
     * The header view built in initTopView is added to this list's inner ListView, so header and
     * posts scroll together.
     */
    @ViewInject(R.id.lv_trends)
    private PullToRefreshListView mRefreshView;
    /**
     * Created once in refreshListAdapter and bound to the same dataList instance, so parsing
     * changes the list in place and then only notifies the adapter.
     */
    private YouErPersonalSpaceAdapter mAdapter;
    private List<GrowPathPersonalItem> dataList = new ArrayList<>(); // 数据列表
    private String loginUserCode;// 登录用户id
    private String userCode; // 个人空间中用户编号
    /**
     * True when the viewed userCode is the logged-in user's; set once in initView and read by
     * almost every branch below.
     */
    private boolean isMine;
    /**
     * Assigned only in updateTopUI from currentUser's identity, so it stays false until the header
     * user is known (at once for the own space, after request 56 otherwise).
     */
    private boolean isParentAccount;
    private AppContext context;
    private Account currentUser;
    /**
     * Filled by request 54 with exactly two lines, index 0 for the pending-audit count and index 1
     * for the uploaded count, then passed to TrendsNav when the nav entries are rebuilt.
     */
    private List<String> descList = new ArrayList<>();

    private MyTrendsNavAdapter myTrendsNavAdapter;
    private List<TrendsNav> navList = new ArrayList<>();
    /**
     * Header container that is hidden when TrendsNav returns no entries for the current role and
     * flags.
     */
    private View llTop;
    private CircleImageView ciUserImg;
    private ImageView ivUserSilence;
    private ImageView ivUserMessahe;
    private TextView tvUserName;
    private TextView tvSchoolName;
    private CustomListView lvNav;
    private CustomGridView gvNav;
    private LinearLayout layoutMessage;
    private TextView tvMessageNum;

    /**
     * Set in processLogic only for the own space, and passed on as the "title" extra to the record
     * screen for every kind of post.
     */
    private String title;
    private String schoolCode;
    /**
     * Start as currentUser's class codes in updateTopUI; request 55 can replace them, and request
     * 54 sends whatever value they hold at that moment.
     */
    private String classCode;
    private String oldClassCode;
    private String schoolFunCode; // 学校功能标识
    private int userType; // 当前用户类型
    /**
     * Chooses the nav layout: 1 or 2 uses the list view, any other value uses the grid view.
     */
    private int navUserType; // 微标签头像类型

    /**
     * currentPage is the page the next queryPageList asks for; scrollRefresh records the trigger
     * (0 programmatic reload, 1 pull-down, 2 pull-up), which decides how an empty result is
     * reported.
     */
    private int currentPage = 1, totalPage = 1, scrollRefresh = 0;
    /**
     * Created in processLogic, and must exist before the first successful list response, which
     * writes the raw JSON back through it.
     */
    private PersonalDao personalDao;

    /**
     * Callbacks from the list adapter; each one builds a JSON request and tags it with the
     * RequestCallBack code that onSyncSuccess uses to react.
     */
    private OnTimeLineListener onTimeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            // Always asks for the viewed user's posts of every category, fifteen per page, at
            // whatever currentPage holds; callers reset currentPage to 1 for a fresh load and
            // leave it alone for the next page.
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

            // Code 41 makes onSyncStart show a loading dialog on an empty list and makes
            // onSyncSuccess parse and cache the page.
            request("GetGrowingList", jsonParam, new RequestCallBack(41));
        }

        @Override
        public void commentAdd(int position, int commentIndex, JSONObject params) {
            // The adapter supplies the comment body; school and commenting user are added here so
            // every comment is sent as the logged-in user.
            params.put("school", schoolCode);
            params.put("userid", loginUserCode);
            RequestCallBack commentCallBack = new RequestCallBack(32);
            // Kept on this callback instance so the success branch can find the post again and
            // store the returned comment id.
            commentCallBack.commentPosition = position;
            request("AddComment", params, commentCallBack);
        }

        @Override
        public void commentDel(int position, int commentIndex, JSONObject params) {
            // Sent as supplied by the adapter; the success branch only shows a toast and does not
            // touch dataList.
            request("RemoveComment", params, new RequestCallBack(33));

        }

        @Override
        public void praise(int position, int preState) {
            // position indexes dataList directly, so it must be the adapter position of a loaded
            // post; posts without parsed detail are ignored.
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("target", item.getId());
                jsonParam.put("school", schoolCode);
                jsonParam.put("userid", loginUserCode);
                jsonParam.put("category", AppUtil.getCategory(item.getCategory()));
                // preState is the state before the tap: 1 sends a removal with code 67, any other
                // value sends an add with code 34.
                if (preState == 1) { // 取消点赞
                    request("RemovePraised", jsonParam, new RequestCallBack(67));
                } else {
                    request("AddPraised", jsonParam, new RequestCallBack(34));
                }

            }
        }

        @Override
        public void collect(int position) {

        }

        @Override
        public void delete(int position) {
            // Deletion is sent by post id; dataList is not changed here or in the success branch,
            // so the row stays until the next refresh.
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            if (item != null) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Id", item.getId());
                // A group id is attached only for the user's own space, a non-parent account and a
                // post that carries a publisher id; otherwise only the id is sent.
                if (isMine && !isParentAccount && !StringUtils.isEmpty(item.getPublishUserId())) {
                    jsonParam.put("groupid", item.getGroupId());
                }
                request("RemoveGrowing", jsonParam, new RequestCallBack(36));
            }
        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void share(int position, int shareType) {
            // Sharing is offered only in the user's own space; taps on another user's posts do
            // nothing.
            if (isMine) {
                GrowPathPersonalItem data = dataList.get(position);
                SpaceGrowPath item = data.getGrowPathPersonal();
                if (item != null) {
                    UmShareBean mUmShareBean = new UmShareBean();
                    mUmShareBean.setTarget(item.getId());
                    mUmShareBean.setUserid(loginUserCode);
                    mUmShareBean.setUrl(item.getShareUrl());

                    mUmShareBean.setTitle(item.getTitle());
                    mUmShareBean.setText(item.getContext());
                    if (!StringUtils.isEmpty(item.getPhotoUrl())) {
                        // Photo URLs are pipe-separated and only the first is shared, e.g.
                        // "a.jpg|b.jpg" gives "a.jpg"; a video is attached only when there is no
                        // photo.
                        String imageUrl = item.getPhotoUrl().split("\\|")[0];
                        mUmShareBean.setImage(imageUrl);
                    } else if (!StringUtils.isEmpty(item.getVideoUrl())) {
                        mUmShareBean.setVideo(item.getVideoUrl());
                    }
                    // Which share targets appear depends on isShowShareSchool and
                    // isShowShareClass, both evaluated at tap time from the current flags.
                    UmShareUtil.showSharePop(mActivity, isShowShareSchool(), isShowShareClass(), mUmShareBean, isMine);
                }
            }

        }

        @Override
        public void redirect(int position, JSONObject params, TimeLineRedirectEnum redirectEnum) {
            // The redirect kind picks the target screen; other enum values fall through without
            // action.
            GrowPathPersonalItem data = dataList.get(position);
            SpaceGrowPath item = data.getGrowPathPersonal();
            switch (redirectEnum) {
                case REDIRECT_TRENDS_DETAIL: // 动态详情
                    YouErTrendsDetailAct.start(mActivity, item.getId(), item.getCategory(), null);
                    break;
                case REDIRECT_CLASS_PHOTO: // 班级相册
                    // The album is rebuilt from the post's target id, cover and name so the detail
                    // screen can open without another lookup.
                    ClassPhotoList photo = new ClassPhotoList();
                    photo.setAlbumId(item.getTargetId());
                    photo.setImgUrl(item.getAlbumnCover());
                    photo.setAlbumName(item.getAlbumnName());
                    Intent intent = new Intent(mActivity, YouErClassPhotoDetailAct.class);
                    intent.putExtra("data", photo);
                    intent.putExtra("userCode", userCode);
                    mActivity.startActivity(intent);
                    break;
                case REDIRECT_CZDA: // 成长档案
                    // The archive entry opens the post's share URL in the growth detail screen,
                    // with "isright" telling that screen whether this is the user's own space.
                    String url = item.getShareUrl();
                    intent = new Intent(mActivity, YouErGrowthDetailAct.class);
                    intent.putExtra("webtitle", "成长档案");
                    intent.putExtra("weburl", url);
                    intent.putExtra("isright", isMine);
                    startActivity(intent);
                    break;
            }
        }

    };

    private boolean isShowBackBtn;
    static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";

    /**
     * The expected way to create this fragment, because initView reads the back-button flag from
     * the arguments bundle set here.
     */
    public static YouErPersonalSpaceFragment newInstance(boolean isShowBackBtn) {
        YouErPersonalSpaceFragment instance = new YouErPersonalSpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_BACK_BUTTON, isShowBackBtn);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgmt_maintab_mytrends, container, false);
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        // With the back button the header shows only the back arrow; without it the left button
        // becomes settings and the right button is shown.
        isShowBackBtn = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        context = (AppContext) mAppContext;
        if (isShowBackBtn) {
            headLeft.setImageResource(R.drawable.nav_back_bg);
            headLeft.setVisibility(View.VISIBLE);

        } else {
            headLeft.setVisibility(View.GONE);
            headBtnLeft.setVisibility(View.VISIBLE);
            headBtnRight.setVisibility(View.VISIBLE);

            headBtnLeft.setText("设置");
        }
        // The viewed user comes from the host activity's intent, not from the fragment arguments.
        userCode = getActivity().getIntent().getStringExtra("userCode");
        loginUserCode = AccountLogic.getUserCode(mPreferences);
        // A missing or empty extra means the logged-in user's own space.
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUserCode; // 登录用户id
        }
        isMine = AccountLogic.isMine(mPreferences, userCode);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);

        // The header must exist before initEvent and processLogic, which attach listeners to and
        // fill its views.
        initTopView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Relies on ciUserImg having been found by initTopView during initView; taps are ignored
        // until currentUser has been loaded.
        ciUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser == null) {
                    return;
                }
                YouErPersonalInfoAct.start(mActivity, userCode, currentUser.getSchoolType(),
                        currentUser.getUserAccountType(), currentUser.getFamilyStudentUserId());
            }
        });
    }

    private void initTopView() {
        // Inflated without a parent, so its layout parameters come from the list once it is added
        // as a header.
        View topView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_mytrends_top, null);
        llTop = topView.findViewById(R.id.ll_mytrends_top);

        ciUserImg = (CircleImageView) topView.findViewById(R.id.iv_user_img);
        ivUserSilence = (ImageView) topView.findViewById(R.id.iv_silence);
        ivUserMessahe = (ImageView) topView.findViewById(R.id.iv_user_message);
        tvUserName = (TextView) topView.findViewById(R.id.tv_user_class);
        tvSchoolName = (TextView) topView.findViewById(R.id.tv_user_school);
        lvNav = (CustomListView) topView.findViewById(R.id.lv_mytrends_nav);
        gvNav = (CustomGridView) topView.findViewById(R.id.gv_mytrends_nav);

        layoutMessage = (LinearLayout) topView.findViewById(R.id.layout_message);
        tvMessageNum = (TextView) topView.findViewById(R.id.tv_message_num);
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, YouErGrowPathMessageAct.class);
                startActivity(intent);
            }
        });


        // The header is added before refreshListAdapter sets the adapter, because on older Android
        // versions a ListView refuses headers added after its adapter.
        mRefreshView.getRefreshableView().addHeaderView(topView);
        refreshListAdapter();
    }

    @Override
    protected void processLogic() {
        // Teachers and admins get the "post" wording and a space title; other own accounts get the
        // archive wording.
        if (isMine) {
            if (AccountLogic.isTeacher(mPreferences) || AccountLogic.isAdmin(mPreferences)) {
                title = "发动态";
                headTitle.setText("我的空间");
            } else {
                title = "发说说";
                headTitle.setText("成长档案");
            }
            headBtnRight.setText(title);
        } else {
            // For another user the title depends on the first character of their code: 1 or 2
            // gives the space title, 3 or 4 the archive title; any other character, or a non-digit
            // read as 0, leaves the title unchanged.
            int role = StringUtils.toInt(userCode.substring(0, 1), 0);
            switch (role) {
                case 1:
                case 2:
                    headTitle.setText("TA的空间");
                    break;
                case 3:
                case 4:
                    headTitle.setText("TA的成长档案");
                    break;
            }
        }

        // For the own space the header is filled at once from the stored login user; for another
        // user it waits for request 56.
        if (isMine) {
            headBtnRight.setVisibility(View.VISIBLE);
            currentUser = AccountLogic.getLoginUser(mPreferences);
            updateTopUI();
        } else {
            headBtnRight.setVisibility(View.GONE);
        }
        // Mode BOTH enables the pull-down (reload from page 1) and pull-up (next page) handlers
        // below.
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.requestFocus();
        mRefreshView.setFocusableInTouchMode(true);
        personalDao = new PersonalDao(context.dbHelper);
        // Cached JSON for this viewer and viewed-user pair is shown first, so the list is not
        // empty while the network refresh runs or when offline.
        String personalJson = personalDao.queryByConditions(loginUserCode, userCode);
        if (!StringUtils.isEmpty(personalJson)) {
            parseTrendsListData(personalJson);
        }
        // Offline, only the cached page stays on screen and a toast is shown.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            showToast(getString(R.string.network_not_connected));
        } else {
            mRefreshView.setRefreshing();
            // The class list (request 55) is fetched only in the teacher client for a login that
            // has a class code, and replaces classCode and oldClassCode when it arrives.
            if (AppConfig.isAppClientTeacher(mAppContext) && !StringUtils.isEmpty(AccountLogic.getClassCode(mPreferences))) {
                asyncRequest(55);
            }
        }

    }

    @Override
    public void processResume() {
        // The unread-message count is reloaded on every resume of the own space.
        if (isMine) {
            asyncRequest(53);
        }
        // The flag check is delayed one second, which gives a screen that has just closed time to
        // set the refresh flags before they are read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDataList();
            }
        }, 1000);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Offline, the spinner is stopped at once so the pull gesture does not hang.
        mRefreshView.setScrollingWhileRefreshingEnabled(true);
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected), false);
            mRefreshView.onRefreshComplete();
        } else {
            // A pull-down always restarts at page 1 and also reloads the header data through
            // sendDataRequest.
            scrollRefresh = 1;
            currentPage = 1;
            sendDataRequest();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mRefreshView.setScrollingWhileRefreshingEnabled(true);
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected), false);
            mRefreshView.onRefreshComplete();
        } else {
            // A pull-up does not reset currentPage; it sends the page already advanced by the last
            // parse, e.g. page 3 after page 2 was shown.
            scrollRefresh = 2;
            onTimeLineListener.queryPageList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK first so share flows started from this fragment
        // can finish.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 4 comes from the image selector started in onClick; the selected paths go to
            // the record screen as send type 1.
            if (requestCode == 4) { // 上传图片
                if (data != null) {
                    if (!FileUtil.checkSDCARDExists(mAppContext)) {
                        showToast(getString(R.string.sd_card_not_available), false);
                    } else {
                        Intent intent = new Intent(mActivity, YouErGrowPathRecordAct.class);
                        // The selector returns its paths under "select_result", which is passed on
                        // unchanged as "selectedPath".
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
            } else if (requestCode == 6) { // 上传视频
                // Code 6 comes from the video recorder started through CommonHelper; thumbnail,
                // path and length are forwarded with send type 3.
                if (data != null) { // 录制完成
                    Intent intent = new Intent(mActivity, YouErGrowPathRecordAct.class);
                    intent.putExtra("title", title);
                    intent.putExtra("isPersonal", true);
                    intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                    intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                    intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                    intent.putExtra("sendType", 3);
                    intent.putExtra("from", "Trends");
                    startActivity(intent);
                } else { // 放弃录制
                    showToast(getString(R.string.cancel_take_video), false);
                }
            }
        }
    }

    private void sendDataRequest() {
        // Reloads the list and then the header: another user's profile (56), or the own unread
        // count (53), plus the statistics (54) when those nav entries are enabled.
        onTimeLineListener.queryPageList();
        if (!isMine) {
            asyncRequest(56);
        } else {
            asyncRequest(53); // 未读取的消息数目
        }
        // Uses the current classCode and oldClassCode, so the values may predate a pending
        // class-list response.
        if (isShow_CYZZ_DEKT()) {
            asyncRequest(54);
        }
    }

    /**
     * 重新设置列表数据
     */
    private void refreshDataList() {
        // Checks one-shot flags that other screens store in shared preferences; each is removed
        // after handling so it fires only once.
        boolean needRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false);
        // After an upload finishes, the list restarts at page 1 with scrollRefresh 0, so an empty
        // result clears the list and reports no data.
        if (needRefresh) {//处理图片上传完成重新刷新数据
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }
        // 设置头像
        boolean refreshFace = mPreferences.getBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, false);
        // The avatar is reloaded only in the own space, where currentUser was set in processLogic.
        if (refreshFace && isMine) {
            ImageLoader.getInstance().displayImage(AccountLogic.getAvatar(mPreferences), ciUserImg, ImageOptionsUtil.optDefaultUserHead(currentUser.getUserId()));
            mPreferences.edit().remove(SharedPrefKey.SETTING_REFRESH_AVATAR).commit();
        }

        boolean pushRefresh = mPreferences.getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
        // A push notification triggers the same page-1 reload as an upload.
        if (pushRefresh) {
            currentPage = 1;
            scrollRefresh = 0;
            onTimeLineListener.queryPageList();
            mPreferences.edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
        }
    }

    private void updateTopUI() {

        // Copies the header user's codes and flags into fields that the nav, request 54, delete
        // and share logic read later; this runs for the own login and again for every loaded
        // profile.
        schoolFunCode = currentUser.getSchoolFunCode();
        // Identity is taken from currentUser, so for another user's space this reflects the viewed
        // user rather than the login.
        isParentAccount = AccountLogic.isParentAccount(mPreferences, currentUser.getIdentity());
        userType = currentUser.getUserType();
        classCode = currentUser.getClassCode();
        oldClassCode = currentUser.getOldClassCode();
        navUserType = AccountLogic.getOtherUserType(mPreferences, "幼", currentUser.getUserType());
        ImageLoader.getInstance().displayImage(currentUser.getAvatar(), ciUserImg, ImageOptionsUtil.optDefaultUserHead(currentUser.getUserId()));
        ivUserSilence.setVisibility(View.GONE);
        tvUserName.setText(currentUser.getTrueName());
        // Shows "school-class" when a class name exists and only the school otherwise.
        tvSchoolName.setText(StringUtils.isEmpty(currentUser.getClassName()) ? currentUser.getSchoolName() : currentUser.getSchoolName() + "-" + currentUser.getClassName());
        ivUserMessahe.setVisibility(isMine ? View.VISIBLE : View.GONE);


        // Nav entries depend on the flags just set, so they are rebuilt after every header update.
        refreshTopNavUI();
    }

    private void refreshTopNavUI() {
        // The CYZZ/DEKT flag is passed for two consecutive parameters, and descList supplies the
        // two status lines filled by request 54.
        List<TrendsNav> tempNavList = TrendsNav.getTrendsNavByRole(navUserType, isShowBJXC(), isShow_CYZZ_DEKT(), isShow_CYZZ_DEKT(), isShowCZDA(), isShowCGHJ(), descList, true);
        if (tempNavList.size() > 0) {
            navList.clear();
            navList.addAll(tempNavList);
        } else {
            // When no entries qualify, the whole header block is hidden and navList keeps its
            // previous contents.
            llTop.setVisibility(View.GONE);
        }
        // The adapter is built once over navList; later calls only notify it, so the list-or-grid
        // choice made here keeps the navUserType of the first call.
        if (myTrendsNavAdapter == null) {
            myTrendsNavAdapter = new MyTrendsNavAdapter(mActivity, navList, navUserType, new MyTrendsNavAdapter.OnNavClickListener() {
                @Override
                public void onNavClick(TrendsNav trendsNav) {
                    Class clazz = trendsNav.getClazz();
                    if (clazz != null) {
                        Intent intent = null;
                        // The growth list entry is matched by class name and opened as a web page
                        // built from the header user's id and the login user's code; every other
                        // entry gets its own class with "comeFrom" and "userCode" extras.
                        if (clazz.getName().contains("YouErGrowthListAct")) { // 幼儿成长档案
                            String url = "http://www.school-app.example/preschool/apph5/GrowthList?userId=" + currentUser.getUserId() +
                                    "&loginUserId=" + AccountLogic.getUserCode(mPreferences);
                            intent = new Intent(mActivity, YouErGrowthListAct.class);
                            intent.putExtra("webtitle", "成长档案");
                            intent.putExtra("weburl", url);
                            intent.putExtra("isright", isMine);
                        } else {
                            String comeFrom = trendsNav.getComeFrom();
                            intent = new Intent(mActivity, clazz);
                            intent.putExtra("comeFrom", comeFrom);
                            intent.putExtra("userCode", userCode);
                        }
                        mActivity.startActivity(intent);
                    }
                }
            });
            // Types 1 and 2 show the entries as a vertical list; every other type uses the grid.
            if (navUserType == 1 || navUserType == 2) {// 班级群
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
        // The empty hint follows dataList on every call, including the first call made before any
        // data is loaded.
        tvTrendsHint.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
        // The adapter receives the listener only when it is first created, so all later row
        // actions go through the same onTimeLineListener.
        if (mAdapter == null) {
            mAdapter = new YouErPersonalSpaceAdapter(mActivity, dataList, isMine, mPreferences);
            mRefreshView.setAdapter(mAdapter);
            mAdapter.setOnTimeLineListener(onTimeLineListener);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_left, R.id.btn_head_right, R.id.iv_user_img})
    public void onClick(View v) {
        // The back arrow acts only when it was requested in the arguments; otherwise it is hidden
        // and a stray click does nothing.
        if (v.getId() == R.id.ib_head_back) { // 返回
            if (isShowBackBtn) {
                mActivity.finish();
            }
        } else if (v.getId() == R.id.btn_head_left) { // 设置
            Intent intent = new Intent(mActivity, SettingsAct.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_head_right) { // 发动态
            // The order of this list fixes the popup positions handled below: 0 photo, 1 video, 2
            // text only.
            List<SendPopItem> bottomList = new ArrayList<>();
            bottomList.add(SendPopItem.PHOTO);
            bottomList.add(SendPopItem.VIDEO);
            bottomList.add(SendPopItem.WORDONLY);
            ShowPopWinUtil.showSendPop(mActivity, bottomList, new MyPopupWindow.OnclickListner() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0: // 本地图库
                            Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                            // 是否显示调用相机拍照
                            intent.putExtra("show_camera", true);
                            // 最大图片选择数量
                            intent.putExtra("max_select_count", 9);
                            // 选择模式
                            intent.putExtra("select_count_mode", 1);
                            // 是否开启图片编辑
                            intent.putExtra("edit_image", true);
                            // 是否开启美白功能
                            intent.putExtra("edit_meibai", true);
                            // 自定义图片保存目录
                            intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                            // Up to nine images with camera, editing and whitening enabled; the
                            // result comes back to onActivityResult with code 4.
                            startActivityForResult(intent, 4);
                            break;
                        case 1: // 小视频
                            // The recorder is started on this fragment so its result arrives in
                            // this fragment's onActivityResult with code 6.
                            CommonHelper.recordVideo(YouErPersonalSpaceFragment.this, 6);
                            break;
                        case 2: // 只发文字
                            // Text-only posts skip onActivityResult and open the record screen
                            // directly with send type 4.
                            intent = new Intent(mActivity, YouErGrowPathRecordAct.class);
                            intent.putExtra("isPersonal", true);
                            intent.putExtra("title", title);
                            intent.putExtra("sendType", 4);
                            intent.putExtra("from", "Trends");
                            startActivity(intent);
                            break;
                    }
                }
            });
        } else if (v.getId() == R.id.iv_user_img) { // 用户头像
            Intent intent = null;
            // Parent accounts open the profile screen, all others the teacher info screen, both
            // keyed by the viewed userCode.
            if (isParentAccount) {
                intent = new Intent(mActivity, PersonalProfileFragmentAct.class);
            } else {
                intent = new Intent(mActivity, PersonalInfoOfTeacherAct.class);
            }
            intent.putExtra("userCode", userCode);
            startActivity(intent);
        }
    }

    /**
     * 显示【班级相册】功能
     */
    private boolean isShowBJXC() {
        // The class album entry is offered only to parent accounts.
        return isParentAccount;
    }


    /**
     * 是否显示 CYZZ / DEKT 导航入口
     */
    private boolean isShow_CYZZ_DEKT() {
        // For a non-parent account these entries appear only in the own space, never when the
        // login is flagged by isNoSubstituteTeacher, and only when the school function code
        // contains "23" or "22".
        if (!isParentAccount) {
            if (isMine) {
                if (AccountLogic.isNoSubstituteTeacher(mPreferences) || StringUtils.isEmpty(schoolFunCode))
                    return false;
                // Matching is by substring, e.g. "21,23" yields true and an empty or null code was
                // already rejected above.
                return schoolFunCode.contains("23") || schoolFunCode.contains("22");
            } else {
                return false;
            }
        } else {
            if (StringUtils.isEmpty(schoolFunCode))
                return false;
            // Parent accounts use the same substring test on the function code and need no
            // own-space check.
            return schoolFunCode.contains("23") || schoolFunCode.contains("22");
        }
    }

    /**
     * 显示【成长档案】功能
     */
    private boolean isShowCZDA() {
        // The own space uses the stored login flag; another user's space shows the entry only when
        // that user's growth status is exactly 1.
        boolean result = true;
        if (isMine) {
            result = AccountLogic.getGrowthStatus(mPreferences);
        } else {
            if (currentUser.getGrowthStatus() != 1) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 是否显示 CGHJ 导航入口
     */
    private boolean isShowCGHJ() {
        // Same source as isShowCZDA but also requires identity 1, e.g. growth status 1 with
        // identity 2 gives false.
        boolean result = true;
        if (isMine) {
            if (AccountLogic.getGrowthStatus(mPreferences) && AccountLogic.getIdentity(mPreferences) == 1) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if (currentUser.getGrowthStatus() != 1 || currentUser.getIdentity() != 1) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds the header-side requests; the code passed in is reused as the callback code, and
     * codes other than 53 to 56 send nothing.
     */
    private void asyncRequest(int requestCode) {
        if (requestCode == 56) { // 获取用户信息
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("userex", "yes");
            jsonParam.put("usercode", userCode);
            // Asks for the viewed user's profile with extended fields; the result replaces
            // currentUser in onSyncSuccess.
            request("GetUserInfoMation", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 53) { // 未读取的消息数目
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("school", schoolCode);
            jsonParam.put("usercode", loginUserCode);
            // Unread count is always for the logged-in user, whoever's space is shown.
            request("GetUserPushMessage", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 54) { // 待审核和新文章
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("School", schoolCode);
            jsonParam.put("ClassCode", classCode);
            jsonParam.put("OldClassCode", oldClassCode);
            request("GetTeacherClassStatistics", jsonParam, new RequestCallBack(requestCode));
        } else if (requestCode == 55) {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("usercode", userCode);
            jsonParam.put("School", schoolCode);
            jsonParam.put("usertype", userType);
            // Sends the viewed userCode with the login's userType, which updateTopUI takes from
            // currentUser.
            request("SchoolClassList", jsonParam, new RequestCallBack(requestCode));
        }
    }


    /**
     * One instance per request; requestCode selects the start, error and success handling, and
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
            // The loading dialog blocks only the first load of an empty list; refreshes over
            // existing rows rely on the pull spinner.
            if (requestCode == 41 && dataList.size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            // A failed list request must stop the pull spinner or the list stays in its refreshing
            // state.
            if (requestCode == 41) {
                mRefreshView.onRefreshComplete();
                showToast(getString(R.string.load_data_none));
            }
            if (requestCode == 56) {
                showToast(getString(R.string.load_personal_info_failure));
            }
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            // Every success hides the loading dialog first, including codes that shown none.
            hideLoading();
            if (requestCode == 41) { // 成长档案列表
                parseTrendsListData(jsonVal);
                // The raw JSON is cached per viewer and viewed user, so processLogic can show this
                // page on the next start.
                personalDao.savePersonal(jsonVal, loginUserCode, userCode);
            } else if (requestCode == 36) { // 删除成长档案
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 34) { // 添加点赞
                showToast(getString(R.string.praise_success), true);
            } else if (requestCode == 67) { // 取消点赞
                showToast(getString(R.string.praise_remove_success), true);
            } else if (requestCode == 32) { // 评论
                // commentPosition was set by commentAdd. The response is taken as the new comment's
                // id and goes onto the item's first comment, but only when that comment has no id
                // yet.
                GrowPathPersonalItem data = dataList.get(commentPosition);
                SpaceGrowPath item = data.getGrowPathPersonal();
                if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
                    Comment currentComment = item.getCommentList().get(0);
                    if (StringUtils.isEmpty(currentComment.getId())) {
                        currentComment.setId(jsonVal);
                    }
                }
            } else if (requestCode == 33) { // 删除评论
                showToast(getString(R.string.del_data_success), true);
            } else if (requestCode == 51) { // 分享
                showToast(getString(R.string.share_success), true);
            } else if (requestCode == 52) {
            } else if (requestCode == 53) { // 未读取的消息数目
                upateMessageTipUI(jsonVal);
            } else if (requestCode == 54) { // 待审核和新文章
                // Missing fields or unparsable JSON leave both counts at 0, so the lines still
                // read "0..." rather than being skipped.
                int ZouYHonorNoAuditCount = 0;
                int SecondClassArticleCount = 0;
                try {
                    JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                    ZouYHonorNoAuditCount = jsonObject.getIntValue("ZouYHonorNoAuditCount");
                    SecondClassArticleCount = jsonObject.getIntValue("SecondClassArticleCount");
                } catch (Exception e) {
                }
                // descList is rebuilt each time and then drives the nav descriptions through
                // refreshTopNavUI.
                descList.clear();
                descList.add(0, ZouYHonorNoAuditCount + "位同学" + "等待审核");
                descList.add(1, SecondClassArticleCount + "位同学" + "上传了内容");
                refreshTopNavUI();
            } else if (requestCode == 55) {
                // An empty or unparsable array leaves classCode and oldClassCode as they were.
                List<GrowPathClassList> listDatas = JSON.parseArray(jsonVal, GrowPathClassList.class);
                if (listDatas != null && listDatas.size() > 0) {
                    // One class stores its codes directly; several are joined with commas, e.g.
                    // codes A and B become "A,B" with old codes joined in the same order.
                    if (listDatas.size() == 1) {
                        classCode = listDatas.get(0).getCode();
                        oldClassCode = listDatas.get(0).getOldCode();
                    } else {
                        ArrayList<String> classCodeList = new ArrayList<>();
                        ArrayList<String> oldClassCodeList = new ArrayList<>();
                        for (GrowPathClassList data : listDatas) {
                            classCodeList.add(data.getCode());
                            oldClassCodeList.add(data.getOldCode());
                        }
                        classCode = StringUtils.join(classCodeList, ",");
                        oldClassCode = StringUtils.join(oldClassCodeList, ",");
                    }
                }
            } else if (requestCode == 56) {
                // An unparsable or empty profile keeps the previous currentUser and shows a
                // failure toast.
                Account personalInfo = null;
                try {
                    personalInfo = JSON.parseObject(jsonVal, Account.class);
                } catch (Exception e) {
                }
                if (personalInfo != null) {
                    currentUser = personalInfo;
                    updateTopUI();
                } else {
                    showToast(getString(R.string.load_personal_info_failure));
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false for every request code, so errors reach the user only through the
            // toasts in onSyncError.
            return false;
        }
    }

    private void parseTrendsListData(final String json) {
        // Called both for network responses and for cached JSON in processLogic, so it always ends
        // the loading dialog and spinner before parsing.
        hideLoading();
        mRefreshView.onRefreshComplete();
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(json);
        } catch (Exception e) {
        }
        // Unparsable input keeps the current rows and leaves currentPage unchanged.
        if (jsonObject == null) {
            showToast(getString(R.string.load_data_failure), false);
        } else {
            // The paging numbers are read only when the page has items; an empty page leaves
            // currentPage and totalPage as they were.
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            if (jsonArray != null && jsonArray.size() > 0) {
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");
                // Page 1 replaces the list and later pages append, so a pull-down swaps content
                // while a pull-up extends it.
                if (currentPage == 1) {
                    dataList.clear();
                }
                for (Object object : jsonArray) {
                    SpaceGrowPath mySelfData = null;
                    try {
                        mySelfData = JSON.parseObject(object.toString(), SpaceGrowPath.class);
                    } catch (Exception e) {
                    }
                    if (mySelfData != null) {
                        // Each post's category picks how its row item is built; categories not
                        // listed here, and entries that fail to parse, are dropped from the page.
                        switch (mySelfData.getCategory()) {
                            case 0: //成长记录
                                GrowPathPersonalItem item = mySelfData.parseGrowingData();
                                dataList.add(item);
                                break;
                            case 8: //时光轴
                                item = new GrowPathPersonalItem(20);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            case 9: //成长足迹
                                item = mySelfData.parseCYZZdata();
                                dataList.add(item);
                                break;
                            case 1: //幼儿日志
                            case 2: //幼儿日志
                            case 3: //幼儿日志
                            case 4: //幼儿日志
                            case 5: //幼儿日志
                            case 10: //幼儿日志
                            case 19: //幼儿日志
                                item = new GrowPathPersonalItem(3);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            case 11: //亲子活动
                            case 12: //亲子活动
                                item = new GrowPathPersonalItem(40);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                            case 20: // 邀请发表说说
                                item = new GrowPathPersonalItem(40);
                                item.setGrowPathPersonal(mySelfData);
                                dataList.add(item);
                                break;
                        }
                    }
                }
                refreshListAdapter();
            } else {
                // An empty first load or pull-down clears the list and says there is no data; an
                // empty pull-up keeps the rows and says there is no more.
                if (scrollRefresh == 0 || scrollRefresh == 1) {
                    dataList.clear();
                    refreshListAdapter();
                    showToast(getString(R.string.load_data_none), false);
                } else {
                    showToast(getString(R.string.load_data_no_more), false);
                }
            }
            // Advances to the next page to request, e.g. CurrentPage 2 and TotalPage 3 gives 3;
            // after the last page, 3 of 3 gives 4, and pulling up for page 4 returns an empty page
            // and leaves it at 4.
            if (currentPage <= totalPage) {
                currentPage++;
            }
        }
    }

    /**
     * 更新消息UI
     *
     * @param jsonVal
     */
    private void upateMessageTipUI(String jsonVal) {
        // A response that cannot be parsed leaves the tip as it was.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(jsonVal);
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            int messageCount = jsonObject.getIntValue("NoReadMessageCount");
            // A count of 0 clears the highlight and hides the number; any other count shows it as
            // "N条新信息".
            if (messageCount == 0) {
                layoutMessage.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMessageNum.setVisibility(View.GONE);
            } else {
                layoutMessage.setBackgroundResource(R.drawable.rect_new_tip_bg_youer);
                tvMessageNum.setVisibility(View.VISIBLE);
                tvMessageNum.setText(messageCount + "条新信息");
            }
        }
    }

    private boolean isShowShareClass() {
        // The class target is hidden only for an admin viewing the own space.
        return !(AccountLogic.isAdmin(mPreferences) && isMine);
    }

    private boolean isShowShareSchool() {
        // The school target is hidden only for a parent account in the own space.
        return !(isMine && isParentAccount);
    }

}
