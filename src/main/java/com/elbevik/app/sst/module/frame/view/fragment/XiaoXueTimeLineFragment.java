/*
 * Shows one user's timeline space: a RecyclerView feed under a profile header (background image,
 * avatar, name, school, nav entries, message and integral entries), with pull-to-refresh, paging,
 * publishing and header menus, while TimeLinePresenter does the data work and calls back through
 * the TimeLineView methods. createPresenter first resolves the logged-in account, the viewed user
 * and whether the space is the viewer's own. setupViews then builds the adapter and header and
 * asks for storage permission; only a full grant starts initData and the first refresh. Header and
 * publish actions go through requestPermissionFor, a grant starts a picker or recorder, and
 * onActivityResult hands what comes back to the presenter or the publish screen. Row actions reach
 * the presenter through timeLineListener, and the shared flags isOwnSpace, isTeacher and
 * schoolFunCode decide what is visible and which presenter tasks run.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FileUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.guideview.Guide;
import com.elbevik.app.sst.common.widget.guideview.GuideBuilder;
import com.elbevik.app.sst.common.widget.guideview.SimpleComponent;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.module.account.view.activity.XiaoXueSettingsAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.presenter.TimeLineContract;
import com.elbevik.app.sst.module.frame.presenter.TimeLinePresenter;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.adapter.TimeLineAdapter;
import com.elbevik.app.sst.module.frame.view.adapter.TrendsNavAdapter;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.TrendsNav;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;
import com.elbevik.app.sst.trends.view.activity.XiaoXueMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述：小学个人动态空间fragment
 */

public class XiaoXueTimeLineFragment extends BaseFragment implements TimeLineContract.TimeLineView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Argument key read in createPresenter; when true the header shows a back arrow that finishes
     * the host activity, otherwise a settings button is shown instead.
     */
    public static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";
    /**
     * Argument key for the viewed user's code; an empty value makes createPresenter fall back to
     * the logged-in user's id, which means the own space.
     */
    static final String EXTRA_USER_CODE = "extra.userCode";
    /**
     * These four values are permission request codes passed to requestPermissionFor and matched in
     * onPermissionsGranted; the activities started after a grant use other codes (3, 20, 4 and 6),
     * and those are what onActivityResult branches on.
     */
    static final int REQUEST_PICK_IMAGE = 4001;
    static final int REQUEST_EDIT_AVATAR = 4002;
    static final int REQUEST_PUBLISH_PHOTO = 4003;
    static final int REQUEST_RECORD_VIDEO = 4004;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;

    @BindView(R.id.btn_head_left)
    Button headBtnLeft;

    @BindView(R.id.btn_head_right)
    Button headBtnRight;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_head)
    View layoutHead;

    /**
     * These header views are not bound by ButterKnife: initHeaderView assigns them from the
     * inflated RecyclerView header, so they stay null until refreshTimeLine has run once.
     */
    ImageView topBgImage;
    CircleImageView userAvatar;
    ImageView silenceIcon;
    TextView userNameView;
    TextView userSchoolView;
    CustomListView navListView;
    CustomGridView navGridView;
    TextView integralView;
    TextView messageView;
    /**
     * Created on messageView in initHeaderView; showAccount and updateMessageBadge either hide it
     * or show it with empty text.
     */
    private q.rorbin.badgeview.Badge messageBadge;

    private boolean showBackButton;
    /**
     * Code of the user whose space is shown, which can differ from account, the logged-in user.
     */
    private String userCode;
    private Account account;
    /**
     * True when userCode is the viewer's own space; it gates publishing, the header menus, the
     * message and integral entries, unread counts and which presenter tasks run.
     */
    private boolean isOwnSpace;
    /**
     * Grade index set in showAccount; 1 or 2 puts the nav items in a list, any other value puts
     * them in a grid.
     */
    private int userType;
    /**
     * Function code string of the shown account's school, searched by isGrowthEnabled.
     */
    private String schoolFunCode;
    /**
     * Set from the shown account's identity in showAccount and false until that runs.
     */
    private boolean isTeacher;
    private String publishButtonText;
    /**
     * One dialog instance, reused by showMenuDialog for every header menu.
     */
    private CommonFragmentDialog menuDialog;
    private TrendsNavAdapter navAdapter;
    private TimeLineAdapter timeLineAdapter;
    View headerView;
    /**
     * Header background height in pixels, set by showAccount; the scroll listener uses it to fade
     * the title bar in.
     */
    private int headerImageHeight;
    /**
     * Class of the shown account, compared with the viewer's class in canManageUser.
     */
    private String classCode;

    /**
     * Sets the only arguments createPresenter reads through getArguments, so an instance created
     * without them fails there.
     */
    public static XiaoXueTimeLineFragment newInstance(boolean showBackButton, String userCode) {
        XiaoXueTimeLineFragment f = new XiaoXueTimeLineFragment();
        Bundle b = new Bundle();
        b.putBoolean(EXTRA_SHOW_BACK_BUTTON, showBackButton);
        b.putString(EXTRA_USER_CODE, userCode);
        f.setArguments(b);
        return f;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_mytrends;
    }

    /**
     * Order matters here: refreshTimeLine creates the adapter and inflates the header that
     * showAccount writes into, and showAccount sets isTeacher, which picks the title and publish
     * button text right after. No data is requested here; the storage permission request at the
     * end leads to initData and the first refresh once granted.
     */
    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        if (showBackButton) {
            headLeft.setImageResource(R.drawable.nav_back_bg_xiaoxue);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
            headBtnLeft.setVisibility(View.VISIBLE);
            headBtnLeft.setText(getString(R.string.common_btn_text_setting));
        }

        refreshTimeLine();

        if (isOwnSpace) {
            showAccount(account);
            if (!isTeacher) {
                publishButtonText = getString(R.string.trends_btn_publish_dt);
                headTitle.setText(getString(R.string.main_tab_text_homespace));
            } else {
                publishButtonText = getString(R.string.trends_btn_publish_ss);
                headTitle.setText(getString(R.string.main_tab_text_czda));
            }
            headBtnRight.setText(publishButtonText);
            headBtnRight.setVisibility(View.VISIBLE);
        } else {
            // The first character of the viewed user's code picks the title: "1" or "2" gives the
            // space title, "3" or "4" the growth archive title, and anything else, including a
            // non-digit parsed as 0, keeps the layout's title. For example a code starting with
            // "3" yields roleType 3.
            String firstChar = StringUtils.isEmpty(userCode) ? "0" : userCode.substring(0, 1);
            int roleType = StringUtils.toInt(firstChar, 0);
            if (roleType == 1 || roleType == 2) {
                headTitle.setText("TA的空间");
            } else if (roleType == 3 || roleType == 4) {
                headTitle.setText("TA的成长档案");
            }
            headBtnRight.setVisibility(View.GONE);
        }
        // The guide is only considered after the header exists, since it highlights the list.
        showGuideIfNeeded();
        // Request code 9 is the storage permission group; only when every storage permission is
        // granted does onPermissionsGranted call initData and then onRefresh.
        requestPermissionFor(9);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // Fades the title bar background in as the list scrolls away from the header image.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener can fire while the fragment is not attached, when getResources in
                // setHeaderAlpha would throw, so that case is skipped.
                if (isAdded()) {
                    int alpha;
                    int scrollY = recyclerView.computeVerticalScrollOffset();

                    // Worked example: with headerImageHeight 504 and 52dp equal to 156px, offsets
                    // 1 to 348 fade in, and beyond 348 the bar is opaque with a dark title. While
                    // headerImageHeight is still 0 that middle range is empty, so any positive
                    // offset takes the opaque branch and the division is not reached.
                    if (scrollY == 0) {
                        // 滑动到顶部时
                        setHeaderAlpha(true, 0);
                    } else if (scrollY > 0 && scrollY <= headerImageHeight - AppUtils.dp2px(context, 52)) {
                        // Multiplying before dividing keeps integer precision: an offset of 100
                        // gives 25500/504 = 50; within this range the result stays below 255.
                        alpha = 255 * scrollY / headerImageHeight;
                        setHeaderAlpha(true, alpha);
                    } else {
                        setHeaderAlpha(false, 255);
                    }
                }
            }
        });

        // Each row leaving the window is passed to VideoPlayerAware's detach release hook, so a
        // player inside it is released with the row.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }
        });
    }

    /**
     * Shown only in the own space and only while the stored flag allows it; the flag is written
     * right after showing so later calls can skip the guide.
     */
    private void showGuideIfNeeded() {
        if (AppSpUtil.getPersonalGuideShow(context) && isOwnSpace) {
            GuideBuilder builder = new GuideBuilder();
            // The highlight covers the whole list with an overlay alpha of 150 out of 255, rounded
            // corners and padding, and outside touches are blocked.
            builder
                    .setTargetView(mRecyclerView)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.addComponent(new SimpleComponent());
            Guide guide = builder.createGuide();
            guide.setShouldCheckLocInWindow(false);
            guide.show(activity);
            AppSpUtil.setPersonalGuideShow(context);
        }
    }

    /**
     * Receives row actions from TimeLineAdapter and forwards them to the presenter with the row
     * position and, where given, the position of the child inside the row.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((TimeLinePresenter) getPresenter()).queryPageList();
        }

        @Override
        public void commentAdd(int position, int childPosition, JSONObject params) {
            // Comment fields arrive in a JSON object keyed "target", "content", "targetuserid",
            // "category" and "growingCategory"; fastjson's getString returns null for a missing
            // key.
            String target = params.getString("target");
            String content = params.getString("content");
            String targetuserid = params.getString("targetuserid");
            String category = params.getString("category");
            String growingCategory = params.getString("growingCategory");
            ((TimeLinePresenter) getPresenter()).addComment(position, childPosition, target, content, targetuserid, category, growingCategory);
        }

        @Override
        public void commentDel(int position, int childPosition, JSONObject params) {
            // Deletion reads the keys "targetId" and "id", spelled differently from the add case.
            String targetid = params.getString("targetId");
            String id = params.getString("id");
            ((TimeLinePresenter) getPresenter()).deleteComment(position, childPosition, targetid, id);
        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void share(int position, int childPosition) {
            ((TimeLinePresenter) getPresenter()).share(position, childPosition);
        }

        @Override
        public void praise(int position, int childPosition) {
            ((TimeLinePresenter) getPresenter()).praise(position, childPosition);
        }

        @Override
        public void delete(int position) {
            ((TimeLinePresenter) getPresenter()).deleteItem(position);
        }

        @Override
        public void collect(int position) {
            ((TimeLinePresenter) getPresenter()).collect(position);
        }

        @Override
        public void recommend(int position) {
            ((TimeLinePresenter) getPresenter()).recommend(position);
        }

        @Override
        public void redirect(int position, JSONObject params, TimeLineRedirectEnum redirectEnum) {
            // The position indexes the presenter's data list; an out-of-range position is caught
            // and logged, item stays null and the redirect is dropped.
            TimeLineItem item = null;
            try {
                item = ((TimeLinePresenter) getPresenter()).getDataList().get(position);
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
            }
            if (item != null) {
                switch (redirectEnum) {
                    case REDIRECT_USER_SPACE:
                        // Tapping one's own name while hosted in MainFrameAct only scrolls this
                        // list to the top; otherwise the user home opens, and when already inside
                        // a UserHomeAct, ActivityStackManager is asked to finish MainFrameAct
                        // first.
                        String localUserCode = params.getString("userCode");
                        if (!TextUtils.isEmpty(localUserCode) && localUserCode.equals(account.getUserId()) && activity instanceof MainFrameAct) {
                            mRecyclerView.smoothScrollToPosition(0);
                        } else {
                            if (activity instanceof UserHomeAct) {
                                ActivityStackManager.getInstance().finishActivity(MainFrameAct.class);
                            }
                            UserHomeAct.openUserHome(activity, localUserCode, 0, "");
                        }
                        break;

                    case REDIRECT_PHOTO_PREVIEW:
                        ArrayList mediaItems = (ArrayList) params.get("imageList");
                        int currentIndex = params.getIntValue("index");
                        // The index is zero-based, so 8 is the ninth thumbnail: with 12 images,
                        // tapping it opens the album, while index 3 opens the photo viewer at the
                        // fourth image. With 9 images or fewer every tap opens the viewer.
                        if (currentIndex == 8 && mediaItems.size() > 9) {
                            // 点击第9张且图片多于9张时，打开相册浏览
                            TrendsAlbumAct.openAlbum(activity, mediaItems);
                        } else {
                            SSTPhotoViewAct.startWithCategory(activity, item.getTargetId(), item.getCategory(), mediaItems, currentIndex, true, false);
                        }
                        break;

                    case REDIRECT_CLASS_ROOM:
                        // Items without second-classroom info do nothing.
                        Classroom classroom = item.getSecondClassInfo();
                        if (classroom != null) {
                            ClassroomDetailsAct.start(activity, userCode, classroom, 0);
                        }
                        break;

                    case REDIRECT_TRENDS_DETAIL:
                        XiaoXueTrendsDetailAct.start(activity, item.getId());
                        break;

                    case REDIRECT_CLASS_PHOTO:
                        // The album entry is rebuilt from the item's album id, cover and name,
                        // then the class photo detail opens for the logged-in user.
                        ClassPhotoList info = new ClassPhotoList();
                        info.setAlbumId(item.getTargetId());
                        info.setImgUrl(item.getAlbumnCover());
                        info.setAlbumName(item.getAlbumnName());
                        info.setImgUrl(item.getAlbumnCover());
                        ClassPhotoDetailAct.launch(activity, true, info, account.getUserId(), "", "");
                        break;

                    case REDIRECT_HTML5:
                        String url = params.getString("url");
                        String title = params.getString("title");
                        CommonAdWebViewAct.start(activity, url, title);
                        break;

                    case REDIRECT_RESEND:
                        // Only items that still have files to upload and are not marked uploaded
                        // are resent; others are ignored.
                        if (item.getUploadFileCount() > 0 && !item.isUploaded()) {
                            ((TimeLinePresenter) getPresenter()).resend(item);
                        }
                        break;
                }
            }
        }
    };

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Offline, the spinner stops and an error view replaces the content; its retry button
        // calls AppUtil.autoRefreshUI on the same refresh layout.
        if (isAdded()) {
            if (!AppUtils.isNetworkConnected(context)) {
                finishRefresh();
                mProgressLayout.showError(R.drawable.ic_no_network,
                        getString(R.string.network_not_connected),
                        null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtil.autoRefreshUI(refreshLayout);
                            }
                        });
            } else {
                // Online, the own space also refreshes the unread count, and paging restarts at
                // page 1 before the list loads.
                if (isOwnSpace) {
                    ((TimeLinePresenter) getPresenter()).loadUnreadCount();
                }
                ((TimeLinePresenter) getPresenter()).setCurrentPage(1);
                loadTimeLineData();
            }
        }
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Loading more reuses queryPageList, so the page fetched is the one the presenter holds
        // after the previous load; offline the spinner is just stopped.
        if (!AppUtils.isNetworkConnected(context)) {
            finishRefresh();
        } else {
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or missing data are ignored. Code 4 comes from the multi-photo
        // selector, 6 from the video recorder, 20 from the avatar selector and 3 from the
        // background selector, all started from onPermissionsGranted.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4) {
                ArrayList<ImageItem> selected = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (!StringUtils.isEmpty(selected) && selected.size() > 0) {
                    // Publish type 1 carries the selected photos; type 3 below carries the
                    // recorded video's thumbnail, path and length, with the length defaulting to
                    // 0.
                    XiaoXueGrowPathPublishAct.start(this, 1, true, selected, "", "", 0, "", "");
                }
            } else if (requestCode == 6) {
                String imagePath = data.getStringExtra("record_video_thumbnail");
                String videoPath = data.getStringExtra("record_video_path");
                int duration = data.getIntExtra("record_video_length", 0);
                XiaoXueGrowPathPublishAct.start(this, 3,
                        true, null, imagePath, videoPath, duration, "", "");
            } else if (requestCode == 20) {
                ArrayList<ImageItem> selected = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // Only the first selected image becomes the avatar; it is handed to the presenter
                // and uploaded with the value 21, the account type and the family student id.
                if (!StringUtils.isEmpty(selected) && selected.size() > 0) {
                    ((TimeLinePresenter) getPresenter()).setAvatarMedia(selected.get(0));
                    ((TimeLinePresenter) getPresenter()).uploadAvatar(21, account.getUserAccountType(), account.getFamilyStudentUserId());
                }
            } else if (requestCode == 3) {
                List<ImageItem> selected = (List<ImageItem>) data.getSerializableExtra("select_result2");
                // The background picker crops to 2.2:1; the result is uploaded as space images for
                // the logged-in user and school.
                if (!StringUtils.isEmpty(selected) && selected.size() > 0) {
                    ((TimeLinePresenter) getPresenter()).uploadSpaceImages(selected, account.getUserId(), account.getSchoolCode());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video players are released each time the fragment pauses.
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Becoming hidden releases video players and becoming visible refreshes the unread count;
        // nothing happens while the fragment is not attached.
        if (isAdded()) {
            if (!visible) {
                VideoPlayerAware.releaseAll();
            } else {
                ((TimeLinePresenter) getPresenter()).loadUnreadCount();
            }
        }
    }

    public TimeLinePresenter createPresenter() {
        // 当前登录账号
        account = AccountCache.getCurrentAccount(context);
        // Arguments come from newInstance; an empty user code means the viewer's own space, so
        // userCode falls back to the logged-in user id.
        showBackButton = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        userCode = getArguments().getString(EXTRA_USER_CODE);
        if (StringUtils.isEmpty(userCode)) {
            userCode = account.getUserId();
        }

        // isOwnSpace is decided once here and also handed to the presenter, so both sides apply
        // the same own-space rules.
        isOwnSpace = AccountCache.isOwnSpace(context, userCode);
        return new TimeLinePresenter(this, context, userCode, account, isOwnSpace);
    }

    @Override
    public void showLoading(String msg) {
        // The message argument is not used; only the loading state is switched on.
        mProgressLayout.showLoading();
    }

    @Override
    public void loadUserAvatar(String url) {
        // The default placeholder is keyed by the logged-in user's id, whereas showAccount keys it
        // by the shown user's id.
        ImageLoader.displayImage(context, url, userAvatar, ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
    }

    @Override
    public void showAccount(Account model) {
        // The integral entry shows only in the own space with integral enabled, and the badge is
        // reset on each call so an old count does not linger until updateMessageBadge runs again.
        integralView.setVisibility(isOwnSpace && AccountCache.isIntegralEnabled(context) ? View.VISIBLE : View.GONE);
        // 每次重置未读消息
        messageBadge.hide(false);
        messageView.setVisibility(isOwnSpace ? View.VISIBLE : View.GONE);

        // These fields feed isGrowthEnabled, canManageUser and the nav layout, so they are set
        // before showNavItems is called below.
        schoolFunCode = model.getSchoolFunCode();
        isTeacher = AccountCache.isTeacherIdentity(model.getIdentity());
        ((TimeLinePresenter) getPresenter()).setGagState(model.getGrowState() == 0);
        classCode = model.getClassCode();

        // Grade index for the "小" stage; showNavItems uses it to choose between list and grid.
        userType = AccountCache.getGradeIndex("小", model.getUserType());
        ImageLoader.displayImage(context, model.getAvatar(), userAvatar, ImageGlideOptionsUtil.optDefaultUserHead(model.getUserId()));
        // growState 1 shows the silence icon; the presenter's gag state was set above from
        // growState 0.
        silenceIcon.setVisibility(model.getGrowState() == 1 ? View.VISIBLE : View.INVISIBLE);
        userNameView.setText(model.getTrueName());
        // A role icon resource of 0 or less means no icon, so the right drawable is cleared.
        int roleIcon = AppUtil.getUserRoleIcon(model.getIdentity(), false);
        Drawable rightDrawable = roleIcon > 0 ? getResources().getDrawable(roleIcon) : null;
        userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        // 显示班级信息或学校信息
        userSchoolView.setText(StringUtils.isEmpty(model.getClassName()) ? model.getSchoolName() : (model.getSchoolName() + "-" + model.getClassName()));
        // The nav items start with zero counts for pending reviews and uploads.
        ArrayList<String> data = new ArrayList<String>();
        data.add(0, 0 + "位同学等待审核");
        data.add(1, 0 + "位同学上传了内容");
        showNavItems(data);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBgImage.getLayoutParams();
        // The header keeps a 750:350 ratio to screen width: on a 1080px screen it is 1080*350/750
        // = 504px, and the progress layout below then starts at 504*2+20 = 1028px.
        headerImageHeight = AppUtils.getScreenWidth(activity) * 350 / 750;
        layoutParams.height = headerImageHeight;
        topBgImage.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams progressLayoutParams = (FrameLayout.LayoutParams) mProgressLayout.getLayoutParams();
        // Pushing the progress layout down keeps the loading, empty and error states from covering
        // the header area.
        progressLayoutParams.setMargins(0, headerImageHeight * 2 + 20, 0, 0);
        mProgressLayout.setLayoutParams(progressLayoutParams);
    }

    @Override
    public void showAccountDetail(AccountDetail data) {
        if (data != null) {
            // In the own space the cached login account is passed back to the presenter instead of
            // the fetched detail; for other users the fetched detail, which is an Account, is
            // passed.
            Account user = isOwnSpace ? account : data;
            ((TimeLinePresenter) getPresenter()).updateAccount(user);
        }
    }

    @Override
    public void showNavItems(ArrayList<String> data) {
        // The growth flag is passed for two options, and the list depends on userType, which
        // showAccount sets before calling here.
        List<TrendsNav> navList = TrendsNav.getTrendsNavByRole(userType, false, isGrowthEnabled(), isGrowthEnabled(),
                false, false, data, false);
        // The adapter and the choice of list or grid are made on the first call only; later calls
        // only swap the data, so a later change of userType does not move the items between list
        // and grid.
        if (navAdapter == null) {
            navAdapter = new TrendsNavAdapter(activity, navList, userType, new TrendsNavAdapter.OnNavItemClickListener() {
                @Override
                public void onItemClick(TrendsNav item) {
                    Class<?> clazz = item.getClazz();
                    // Items without a target class do nothing; others open it with comeFrom and
                    // the viewed user's code.
                    if (clazz != null) {
                        String comeFrom = item.getComeFrom();
                        Intent intent = new Intent(activity, clazz);
                        intent.putExtra("comeFrom", comeFrom);
                        intent.putExtra("userCode", userCode);
                        activity.startActivity(intent);
                    }
                }
            });
            if (userType == 1 || userType == 2) {
                navListView.setVisibility(View.VISIBLE);
                navListView.setAdapter(navAdapter);
            } else {
                navGridView.setVisibility(View.VISIBLE);
                navGridView.setAdapter(navAdapter);
            }
        } else {
            navAdapter.updateData(navList);
        }
    }

    @Override
    public void toggleGag() {
        // Flips the presenter's gag flag and the silence icon together and reports the new state
        // with a toast.
        if (((TimeLinePresenter) getPresenter()).isGagged()) {
            ((TimeLinePresenter) getPresenter()).setGagState(false);
            silenceIcon.setVisibility(View.VISIBLE);
            showToast(getString(R.string.gag_success));
        } else {
            ((TimeLinePresenter) getPresenter()).setGagState(true);
            silenceIcon.setVisibility(View.INVISIBLE);
            showToast(getString(R.string.jcjy_success));
        }
    }

    @Override
    public void refreshTimeLine() {
        // The first call builds the adapter over the presenter's data list, wraps it so a header
        // can be attached and inflates the header; later calls only rebind rows. Both paths update
        // the empty state.
        if (timeLineAdapter == null) {
            timeLineAdapter = new TimeLineAdapter(activity, ((TimeLinePresenter) getPresenter()).getDataList(), account);
            timeLineAdapter.setOnTimeLineListener(timeLineListener);
            // Rows are operable only in another user's space; the same rule is applied again on
            // each refresh.
            timeLineAdapter.setCanOperate(!isOwnSpace);
            HeaderFooterRecyclerAdapter headerAdapter = new HeaderFooterRecyclerAdapter(timeLineAdapter);
            mRecyclerView.setAdapter(headerAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // An exception from adding the divider or attaching fast-click handling is caught, so
            // the list setup continues without them.
            try {
                mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
            }
            mRecyclerView.setHasFixedSize(true);
            // initHeaderView binds the header views, so showAccount and the click listeners work
            // only after this first call.
            initHeaderView();
        } else {
            timeLineAdapter.setCanOperate(isOwnSpace ? false : true);
            timeLineAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void onItemChanged(int position) {
        if (timeLineAdapter != null) {
            // Skipped before the adapter exists.
            timeLineAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if (timeLineAdapter != null) {
            // Rows after the removed one are rebound so the positions they pass to
            // timeLineListener match the presenter's list again; without this, later taps would
            // act on the wrong item.
            timeLineAdapter.notifyItemRemoved(position);
            timeLineAdapter.notifyItemRangeChanged(position, timeLineAdapter.getItemCount());
        }
        updateEmptyState();
    }

    @Override
    public void updateEmptyState() {
        // Both checks let this run before the views and adapter exist. The count comes from the
        // inner timeline adapter rather than the header wrapper.
        if (timeLineAdapter != null && mProgressLayout != null) {
            if (timeLineAdapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_trends_mine_hint), null);
            }
        }
    }

    @Override
    public void onDataNoMore() {
        // Stops load-more and marks that no further pages exist.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void updateMessageBadge(int messageCount) {
        // Any positive count in the own space shows the badge with empty text; zero, a negative
        // count or another user's space hides it.
        if (messageCount > 0 && isOwnSpace) {
            messageBadge.setBadgeText("");
        } else {
            messageBadge.hide(false);
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_left, R.id.btn_head_right})
    public void onClick(View v) {
        // The back arrow acts only when the fragment was opened with showBackButton; otherwise it
        // is hidden in setupViews.
        if (v.getId() == R.id.ib_head_back && showBackButton) {
            activity.finish();
        } else if (v.getId() == R.id.btn_head_left) {
            XiaoXueSettingsAct.start(activity);
        } else if (v.getId() == R.id.btn_head_right) {
            // Option order matters: positions 0, 1 and 2 in the click handler below map to photo,
            // video and text-only in this list.
            List<SendPopItem> data = new ArrayList<>();
            data.add(SendPopItem.XIAOXUE_PHOTO);
            data.add(SendPopItem.XIAOXUE_VIDEO);
            data.add(SendPopItem.XIAOXUE_WORDONLY);
            AppDialogUtil.showMediaSelectDialog(activity, data, new MyPopupWindow.OnclickListner() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            requestPermissionFor(REQUEST_PUBLISH_PHOTO);
                            break;
                        case 1:
                            requestPermissionFor(REQUEST_RECORD_VIDEO);
                            break;
                        case 2:
                            // Text-only publishing needs no permission and opens the publish
                            // screen directly with type 4.
                            XiaoXueGrowPathPublishAct.start(XiaoXueTimeLineFragment.this, 4, true, null, "", "", 0, "", "");
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void loadBackground(int mode, String url) {
        // Empty URLs are ignored. Mode 265 displays the image and saves it as the space background
        // with the value "0"; mode 264 only displays it; any other mode does nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (mode == 265) {
            ImageLoader.displayImage(context, url, topBgImage, ImageGlideOptionsUtil.optDefaultTopBg());
            ((TimeLinePresenter) getPresenter()).saveSpaceBackground(account, "0", url);
        } else if (mode == 264) {
            ImageLoader.displayImage(context, url, topBgImage, ImageGlideOptionsUtil.optDefaultTopBg());
        }
    }

    private void loadTimeLineData() {
        // 加载动态列表
        timeLineListener.queryPageList();
        // Another user's space also runs presenter task 56, and task 55 runs when growth is
        // enabled for a non-teacher.
        if (!isOwnSpace) {
            ((TimeLinePresenter) getPresenter()).executeTask(56);
        }
        if (isGrowthEnabled() && !isTeacher) {
            ((TimeLinePresenter) getPresenter()).executeTask(55);
        }
    }

    // 成长档案是否开放
    private boolean isGrowthEnabled() {
        // Matching is by substring: the school code enables growth when it contains the decimal
        // text of the HONOR or CLASSROOM value anywhere. Students qualify only in their own space
        // and when not a special user; teachers qualify in any space. An empty code gives false.
        boolean enabled = false;
        if (!isTeacher) {
            if (isOwnSpace) {
                // 学生的荣誉和课堂开启其中之一时，才能显示成长档案
                enabled = !AccountCache.isSpecialUser(context) && (!StringUtils.isEmpty(schoolFunCode) && (
                        schoolFunCode.contains(CategoryEnum.HONOR.getValue() + "")
                                || schoolFunCode.contains(CategoryEnum.CLASSROOM.getValue() + "")
                ));
            }
        } else {
            // 教师放开荣誉和课堂中的其中之一，就开放成长档案
            if (!StringUtils.isEmpty(schoolFunCode) && (
                    schoolFunCode.contains(CategoryEnum.HONOR.getValue() + "")
                            || schoolFunCode.contains(CategoryEnum.CLASSROOM.getValue() + ""))
                    ) {
                enabled = true;
            }
        }
        return enabled;
    }

    private void initHeaderView() {
        // Inflated with the RecyclerView as parent for layout params but not attached;
        // RecyclerViewUtils.setHeaderView adds it at the end of this method.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_include_xiaoxue_timeline_top, mRecyclerView, false);
        topBgImage = (ImageView) headerView.findViewById(R.id.iv_space_top_bg);
        userAvatar = (CircleImageView) headerView.findViewById(R.id.iv_user_img);
        silenceIcon = (ImageView) headerView.findViewById(R.id.iv_silence);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user_class);
        userSchoolView = (TextView) headerView.findViewById(R.id.tv_user_school);
        navListView = (CustomListView) headerView.findViewById(R.id.lv_mytrends_nav);
        navGridView = (CustomGridView) headerView.findViewById(R.id.gv_mytrends_nav);
        integralView = (TextView) headerView.findViewById(R.id.tv_user_integral);
        // Same visibility rules as in showAccount, applied here for the first render before any
        // account is shown.
        integralView.setVisibility(isOwnSpace && AccountCache.isIntegralEnabled(context) ? View.VISIBLE : View.GONE);
        messageView = (TextView) headerView.findViewById(R.id.tv_user_message);
        // The badge is anchored to the message entry's top end corner and starts hidden until a
        // count arrives.
        messageBadge = AppUtil.createRedBadge(context, messageView, Gravity.TOP | Gravity.END, 3.0f, 3.0f, 5.5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        messageBadge.hide(false);
        messageView.setVisibility(isOwnSpace ? View.VISIBLE : View.GONE);

        integralView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header click is ignored when FastClickUtils reports a rapid repeat.
                if (!FastClickUtils.isFastClick()) {
                    // 跳转到积分兑换页
                    CommonWebViewAct.start(activity, AppUtil.getOpenJiFenUrl(activity, account.getUserId()), "积分兑换", false, false);
                }
            }
        });

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // 跳转到消息页
                    XiaoXueMessageAct.start(activity, 1);
                }
            }
        });

        topBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background menu is offered only in the own space; its labels must match the
                // cases in showMenuDialog exactly.
                if (!FastClickUtils.isFastClick() && isOwnSpace) {
                    List<DialogItemInfo> data = new ArrayList<>();
                    DialogItemInfo backup = new DialogItemInfo(R.color.common_color_333333, "从设备中选择", 0, 0);
                    DialogItemInfo action = new DialogItemInfo(R.color.common_color_333333, "恢复默认图片", 0, 0);
                    data.add(backup);
                    data.add(action);
                    showMenuDialog(data);
                }
            }
        });

        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Own space offers changing the avatar; another user's space offers a gag
                    // toggle, only when canManageUser allows it, with the label chosen from the
                    // presenter's gag flag. Otherwise avatar taps do nothing.
                    if (isOwnSpace) {
                        List<DialogItemInfo> data = new ArrayList<>();
                        DialogItemInfo action = new DialogItemInfo(R.color.common_color_333333, "修改头像", 0, 0);
                        data.add(action);
                        showMenuDialog(data);
                    } else if (canManageUser()) {
                        List<DialogItemInfo> data = new ArrayList<>();
                        String gaggedHint = ((TimeLinePresenter) getPresenter()).isGagged() ? "禁言" : "解除禁言";
                        DialogItemInfo action = new DialogItemInfo(R.color.common_color_333333, gaggedHint, 0, 0);
                        data.add(action);
                        showMenuDialog(data);
                    }
                }
            }
        });

        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
        // Starts with a transparent bar and white title, matching the scroll listener's
        // top-of-list state.
        setHeaderAlpha(true, 0);
    }

    private void setHeaderAlpha(boolean isWhiteTitle, int alpha) {
        // mutate gives this background its own drawable state, so changing its alpha does not
        // change other views that use the same resource.
        layoutHead.getBackground().mutate().setAlpha(alpha);
        // White title while the image shows through, dark text once the bar is opaque.
        headTitle.setTextColor(getResources().getColor(isWhiteTitle ? R.color.white : R.color.common_color_333333));
    }

    private boolean canManageUser() {
        // True for accounts with general manage rights, or for a teacher who is a class member
        // with the same class code as the shown account.
        return AccountCache.canManage(context)
                || (account.getClassCode().equals(classCode)
                && AccountCache.isClassMember(context)
                && AccountCache.isTeacherIdentity(account.getIdentity()));
    }

    /**
     * 显示dialog
     *
     * @param listData
     */
    private void showMenuDialog(final List<DialogItemInfo> listData) {
        // The dialog is created once; a call while it is showing only dismisses it, and the new
        // list is not shown in that call.
        if (menuDialog == null) {
            menuDialog = CommonFragmentDialog.newInstance();
        }
        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
        } else {
            // Null or empty lists show nothing.
            if (listData != null && listData.size() > 0) {
                menuDialog.setFooterView(R.layout.dialog_bottom_cancle).setIsListHolder(true).setData(listData).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        // Actions are chosen by the item's display text, so the labels built in
                        // initHeaderView must match these cases; a failed cast leaves action null
                        // and the dialog stays open.
                        String action = null;
                        try {
                            action = ((DialogItemInfo) data).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (action != null) {
                            switch (action) {
                                // Both gag labels run presenter task 57.
                                case "解除禁言":
                                    ((TimeLinePresenter) getPresenter()).executeTask(57);
                                    break;
                                case "禁言":
                                    ((TimeLinePresenter) getPresenter()).executeTask(57);
                                    break;
                                case "从设备中选择":
                                    requestPermissionFor(REQUEST_PICK_IMAGE);
                                    break;
                                // Restoring the default clears the image locally and saves the
                                // value "-1" with an empty URL.
                                case "恢复默认图片":
                                    // 设置为默认图片
                                    topBgImage.setImageResource(R.drawable.bg_clear);
                                    ((TimeLinePresenter) getPresenter()).saveSpaceBackground(account, "-1", "");
                                    break;
                                case "修改头像":
                                    requestPermissionFor(REQUEST_EDIT_AVATAR);
                                    break;
                            }
                            // Any non-null text dismisses the dialog, including text that matches
                            // no case.
                            dialog.dismiss();
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show(getActivity().getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // A grant is acted on only when the granted list is as long as the requested group,
        // meaning every permission in it was granted; a partial grant does nothing here.
        if (requestCode == 9) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                ((TimeLinePresenter) getPresenter()).initData();
                // 动态空间初始化，下拉刷新一次数据
                onRefresh(mRefreshLayout);
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            // Background picker: single selection with camera and editing, a fixed 2.2:1 crop and
            // compressed copies under medias/image/compress/; the result returns with code 3.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                Intent intent = new Intent(activity, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", false);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("edit_show_clip", true);
                intent.putExtra("extra_edit_clip_crop_x", 2.2f);
                intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                intent.putExtra("extra_free_style_crop", false);
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == REQUEST_EDIT_AVATAR) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // Avatar picker: single selection with a square 1:1 crop, original shown and
                // compression turned off; the result returns with code 20.
                Intent intent = new Intent(activity, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("edit_show_clip", true);
                intent.putExtra("extra_edit_clip_crop_x", 1.0f);
                intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                intent.putExtra("extra_enable_compress", false);
                startActivityForResult(intent, 20);
            }
        } else if (requestCode == REQUEST_PUBLISH_PHOTO) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // Without an available SD card only a toast is shown; otherwise up to 50 images
                // can be picked uncompressed, returning with code 4.
                if (!FileUtils.isSdCardAvailable(context)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                } else {
                    Intent intent = new Intent(activity, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("extra_enable_compress", false);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("max_select_count", 50);
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    startActivityForResult(intent, 4);
                }
            }
        } else if (requestCode == REQUEST_RECORD_VIDEO) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // Starts the short video recorder; its result returns with code 6.
                AppUtil.startShortVideoRecorder(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is requested again unless some permission was permanently denied, so the prompt
        // repeats until the user grants or chooses not to be asked again.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissionFor(requestCode);
        }
    }

    private void requestPermissionFor(int requestCode) {
        // Maps each request code to its rationale text and permission group; the same code is what
        // onPermissionsGranted and onPermissionsDenied branch on, and unlisted codes do nothing.
        if (requestCode == 9) {
            performCodeWithPermission(getString(R.string.permission_app_storage), requestCode, CommonConst.PERMISSION_STORAGE);
        } else if (requestCode == REQUEST_RECORD_VIDEO) {
            performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
        } else if (requestCode == REQUEST_PUBLISH_PHOTO
                || requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_EDIT_AVATAR) {
            performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
        }
    }

}
