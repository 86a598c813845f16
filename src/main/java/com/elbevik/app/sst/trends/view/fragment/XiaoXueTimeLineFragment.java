/*
 * Shows a personal timeline page: a toolbar, a header with avatar, role, school and background
 * image, and a paged list of posts served by TrendsPresenter2. injectDependencies decides whose
 * space is shown: the user code from the arguments, or the logged-in user when that is empty. It
 * also sets whether the space counts as the viewer's own, and that isMine flag decides the header
 * actions, the nav grid and which info request follows a refresh. refreshListAdapter builds the
 * list and header on its first call, so the header fields exist only after it; updateTopUI, the
 * grid listener and the scroll fade depend on them. Data loading starts only once storage
 * permission is granted, and video playback is released when rows detach or the page pauses or
 * hides.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.config.enums.SpaceType;
import com.elbevik.app.sst.trends.actions.TimeLineActions;
import com.elbevik.app.sst.trends.util.TrendsImageOptions;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.presenter.TrendsContract3;
import com.elbevik.app.sst.trends.presenter.TrendsPresenter2;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.adapter.MineModuleAdapter;
import com.elbevik.app.sst.trends.view.adapter.XiaoXueTimeLineAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueTimeLineFragment extends BaseFragment<TrendsPresenter2> implements TrendsContract3.TrendsView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Created once by refreshListAdapter; later calls only notify it, and null means the list has
     * not been built yet.
     */
    private XiaoXueTimeLineAdapter mAdapter;
    /**
     * Built lazily by refreshTopNavUI from the presenter's visible categories, and only when
     * viewing someone else's space.
     */
    private MineModuleAdapter mModuleAdapter;
    @BindView(R.id.btn_head_left)
    Button headBtnLeft;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_refresh)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Not bound from the layout: it is inflated in refreshListAdapter and handed to the adapter as
     * its empty view, so it is null until the list exists.
     */
    ProgressFrameLayout mProgressLayout;
    /**
     * These header views are looked up in getHeaderView and stay null until refreshListAdapter has
     * run for the first time.
     */
    private ImageView ivHeaderBg;
    private CircleImageView ciUserImg;
    private ImageView ivUserSilence;
    private TextView tvUserRole;
    private TextView tvSchoolName;
    private TextView tvUserName;
    private CustomGridView gvNav;
    private View vDivider;
    /**
     * Argument keys written by newInstance and read back in injectDependencies.
     */
    public static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";
    static final String EXTRA_USERCODE = "extra.userCode";
    /**
     * Separates the camera-plus-storage request for changing the header background from request
     * code 9, the storage request made at startup.
     */
    static final int REQUEST_PERMISSION_CAMERA_EDIT_BACKGROUND = 4001;
    private boolean isShowBackBtn;
    private String userCode;
    private Account loginUser;
    private boolean isMine;
    private boolean isParentAccount;
    private String classCode;
    /**
     * Header image height in pixels, set in updateTopUI; while it is 0 the scroll fade band is
     * empty and any scroll shows a fully opaque toolbar.
     */
    private int topBgHeight;
    private CommonFragmentDialog bottomDialog;

    @Autowired
    AccountService mAccountService;
    @Autowired
    ClassalbumService mClassalbumService;
    @Autowired
    MainService mMainService;

    /**
     * Packs both values into the arguments bundle so they survive fragment re-creation; an empty
     * userCode later falls back to the logged-in user.
     */
    public static XiaoXueTimeLineFragment newInstance(boolean showBackBtn, String userCode) {
        XiaoXueTimeLineFragment timeLineFragment = new XiaoXueTimeLineFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_BACK_BUTTON, showBackBtn);
        args.putString(EXTRA_USERCODE, userCode);
        timeLineFragment.setArguments(args);
        return timeLineFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_mytrends;
    }

    @Override
    protected void initView(View rootView) {
        // Services are injected before the base setup runs so click handlers can reach them; each
        // use still checks them for null.
        RouterInjector.inject(this);
        super.initView(rootView);

        if (isShowBackBtn) {
            headLeft.setImageResource(R.drawable.nav_back_bg_xiaoxue);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
            headBtnLeft.setVisibility(View.GONE);
        }
        headBtnRight.setVisibility(View.GONE);
        // Must run before updateTopUI below, because it creates the header view whose image and
        // text fields updateTopUI writes into.
        refreshListAdapter();

        // Only the own-space case can fill the header now from the cached login account.
        if (isMine) {
            updateTopUI(loginUser);
            headTitle.setText(getString(R.string.frame_mine_trends_mine));
        } else {
            headTitle.setText(getString(R.string.frame_mine_trends_ohter));
        }
        //请求读写权限
        requestPermission(9);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Both gestures route back into this fragment's onRefresh and onLoadMore.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isAdded()) {
                    // 按滑动距离调整标题栏背景透明度
                    int scrollDistance = recyclerView.computeVerticalScrollOffset();
                    // Fades the toolbar in across the header. With a 1080-pixel-wide screen
                    // topBgHeight is 504, and at density 3 the 52dp bar is 156 px, so offsets 1 to
                    // 348 give alpha offset*255/504 (348 gives 176). Any larger offset jumps to
                    // 255 with dark title text, and offset 0 keeps the bar transparent with white
                    // text.
                    if (scrollDistance == 0) {
                        updateToolbarUI(true, 0);
                    } else if (scrollDistance > 0 && scrollDistance <= topBgHeight - AppUtils.dp2px(mAppContext, 52.0F)) {
                        int alpha = scrollDistance * 255 / topBgHeight;
                        updateToolbarUI(true, alpha);
                    } else {
                        updateToolbarUI(false, 255);
                    }
                }
            }
        });

        // 列表项移出窗口时释放视频播放
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Hands the detached row to the video helper so a player scrolled off screen is
                // released.
                VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
            }
        });

        gvNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on gvNav and mModuleAdapter, created by getHeaderView and
                // refreshTopNavUI; a null category is ignored.
                SpaceType spaceType = mModuleAdapter.getItem(position);
                if (spaceType == null) {
                    return;
                }

                switch (spaceType) {
                    case GRDA:
                        if (mAccountService != null) {
                            mAccountService.openAccountPassword(mActivity, userCode);
                        }
                        break;
                    case SGLL:
                    case YCTT:
                        // Both categories open the same screen, told apart only by the string
                        // argument.
                        OriginalityAct.start(mActivity, userCode, spaceType == SpaceType.SGLL ? "fruitful" : "originally");
                        break;
                    case DEKT:
                        if (mMainService != null) {
                            mMainService.openMainTab(mActivity, userCode);
                        }
                        break;
                    case CYZZ:
                        // Codes that pass the isCodeStartingWith345 check go to the settings
                        // screen; all others go to the secondary screen.
                        if (!AccountCache.isCodeStartingWith345(userCode)) {
                            if (mMainService != null) {
                                mMainService.openMainSecondary(mActivity, userCode);
                            }
                        } else {
                            if (mMainService != null) {
                                mMainService.openMainSettings(mActivity, userCode);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Skipped when the fragment is detached, since getString and the progress layout need it
        // attached.
        if (isAdded()) {
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                onRefreshComplete();
                // The retry button triggers the refresh layout again, which calls back into this
                // method, so the offline check repeats on each retry.
                mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonHelper.autoRefreshLayout(refreshLayout);
                    }
                });
            } else {
                // Resets paging to the first page before requesting, so a pull-to-refresh reloads
                // from the top.
                getPresenter().setCurrentPage(1);
                sendDataRequest();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline load-more only stops the spinner; unlike refresh it shows no error view and has
        // no isAdded guard.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            onRefreshComplete();
        } else {
            // Goes through the same listener the adapter uses, which asks the presenter for
            // timeline items.
            onTimeLineListener.queryPageList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Code 3 is the image selector started in onPermissionsGranted; the chosen images
                // are uploaded with the login user's id and school code.
                case 3:
                    ArrayList<ImageItem> selectResult;
                    selectResult = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (!StringUtils.isEmpty(selectResult) && selectResult.size() > 0) {
                        getPresenter().uploadImages(selectResult, loginUser.getUserId(), loginUser.getSchoolCode());
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is also released on destroy and when the page becomes invisible, so no video
        // keeps playing off screen.
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only releases when hiding; becoming visible again restarts nothing.
        if (isAdded() && !isVisibleToUser) {
            VideoPlayerAware.releaseAll();
        }
    }

    @Override
    public TrendsPresenter2 injectDependencies() {
        // Sets loginUser, userCode and isMine, which the presenter and the rest of the fragment
        // read.
        loginUser = AccountCache.loadAccount(mAppContext);
        isShowBackBtn = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        userCode = getArguments().getString(EXTRA_USERCODE);
        // An empty or missing argument means the logged-in user's own space.
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUser.getUserId();
        }
        // Family members of the viewed user count as mine too, so they get the own-space header
        // actions.
        isMine = AccountCache.isSameUserOrFamily(mAppContext, userCode);

        return new TrendsPresenter2(this, mAppContext, userCode, loginUser, isMine);
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void updateTopUI(Account loginUser) {
        // isParentAccount and classCode describe the account whose header is shown and feed
        // isShowGag.
        isParentAccount = AccountCache.isIdentityGroupTwo(loginUser.getIdentity());
        // A grow state of 0 enables the presenter's grow flag and 1 shows the silence icon;
        // updateSilenceUI later toggles both.
        getPresenter().setGrowEnabled(loginUser.getGrowState() == 0);

        classCode = loginUser.getClassCode();
        ImageLoader.displayImage(mAppContext, loginUser.getAvatar(), ciUserImg, GlideOptions.getUserAvatarOptions(loginUser.getUserId()));
        ivUserSilence.setVisibility(loginUser.getGrowState() == 1 ? View.VISIBLE : View.INVISIBLE);
        tvUserName.setText(loginUser.getTrueName());
        int themeColor = CommonHelper.getThemeColor(loginUser.getIdentity());
        // The role badge gets a rounded theme-colored background only when the identity maps to a
        // positive color.
        if (themeColor > 0) {
            GradientDrawable drawableRadius = FastClickUtils.createShapeDrawable(mActivity, 0, AppUtils.dp2px(mActivity, 30.0F), R.color.transparent, themeColor);
            ColorUtils.setBackground(tvUserRole, drawableRadius);
        }
        tvUserRole.setText(getString(CommonHelper.getRoleName(loginUser.getIdentity())));
        // Shows "School-Class", or just the school name when the class name is empty.
        tvSchoolName.setText(StringUtils.isEmpty(loginUser.getClassName()) ? loginUser.getSchoolName() : (loginUser.getSchoolName() + "-" + loginUser.getClassName()));
        refreshTopNavUI();

        try {
            // The cast and sizing sit in try blocks that swallow any failure, so the header keeps
            // its layout size if anything here throws.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivHeaderBg.getLayoutParams();
            // 头图按750*350的比例适配屏幕宽度
            topBgHeight = AppUtils.getScreenWidth(mActivity) * 350 / 750;
            // For a 1080-pixel-wide screen the height is 1080*350/750 = 504.
            lp.height = topBgHeight;
            ivHeaderBg.setLayoutParams(lp);
        } catch (Exception e) {
        }
        try {
            // 空布局高度为屏幕高度减去头部高度
            int headerHeight = AppUtils.getViewHeight(mAdapter.getHeaderLayout());
            // Sizing the empty view to screen height minus header height, e.g. 1920 - 600 = 1320,
            // lets it fill the space below the header.
            FrameLayout.LayoutParams emptyLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyLp.height = AppUtils.getScreenHeight(mActivity) - headerHeight;
            mProgressLayout.setLayoutParams(emptyLp);
        } catch (Exception e) {
        }
    }

    @Override
    public void refreshTopNavUI() {
        // The module grid is shown only for other users' spaces; its adapter is created once and
        // later just notified.
        if (!isMine) {
            gvNav.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
            if (mModuleAdapter == null) {
                mModuleAdapter = new MineModuleAdapter(mActivity, getPresenter().getVisibleCategories());
                gvNav.setAdapter(mModuleAdapter);
            } else {
                mModuleAdapter.notifyDataSetChanged();
            }
        } else {
            gvNav.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSilenceUI() {
        // Flips the presenter's flag and the silence icon together, so the avatar dialog's next
        // label offers the opposite action.
        if (getPresenter().isGrowEnabled()) {
            getPresenter().setGrowEnabled(false);
            ivUserSilence.setVisibility(View.VISIBLE);
            showToast(getString(R.string.gag_success));
        } else {
            getPresenter().setGrowEnabled(true);
            ivUserSilence.setVisibility(View.INVISIBLE);
            showToast(getString(R.string.jcjy_success));
        }
    }

    @Override
    public void refreshListAdapter() {
        // The first call builds the list, its empty view and the header; the header is added here
        // because getHeaderView is what sets the header fields.
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            try {
                // A failure while attaching the click helper is swallowed so the list is still
                // built.
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
            }
            mRecyclerView.setHasFixedSize(true);
            // The adapter is given the presenter's item list, so presenter changes appear after
            // the notify calls.
            mAdapter = new XiaoXueTimeLineAdapter(mActivity, loginUser, getPresenter().getTimeLineItems());
            mAdapter.setCallback(onTimeLineListener);
            mRecyclerView.setAdapter(mAdapter);

            mProgressLayout = (ProgressFrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.common_layout_emptyview, null);
            mAdapter.setEmptyView(mProgressLayout);
            mAdapter.setHeaderAndEmpty(true);
            mAdapter.addHeaderView(getHeaderView());
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Runs on every call so the empty state follows the current item count.
        showOrHideEmptyLayout();
    }

    @Override
    public void refreshItemAdapter(int pos) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onDeleteTrends(int position) {
        if (mAdapter != null) {
            // Removes the row first so the empty check below sees the new count; with zero rows
            // left the empty hint shows.
            mAdapter.remove(position);
        }
        showOrHideEmptyLayout();
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Does nothing before refreshListAdapter has created both the adapter and the progress
        // layout.
        if (mAdapter != null && mProgressLayout != null) {
            if (mAdapter.getData().size() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_trends_mine_hint), null);
            }
        }
    }

    @Override
    public void onDataNoMore() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefreshComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_left})
    public void onClick(View view) {
        // A back tap closes the activity only when the back button was requested through the
        // arguments.
        if (view.getId() == R.id.ib_head_back && isShowBackBtn) {
            mActivity.finish();
        } else if (view.getId() == R.id.btn_head_left) {
            if (mAccountService != null) {
                mAccountService.openAccountList(mActivity);
            }
        }
    }

    @Override
    public void updateHeaderBg(int type, String bgPath) {
        // Empty paths are ignored; type 265 shows the image and saves it as the zone background
        // with "0", type 264 only shows it, and other types do nothing.
        if (!StringUtils.isEmpty(bgPath)) {
            if (type == 265) {
                ImageLoader.displayImage(mAppContext, bgPath, ivHeaderBg, TrendsImageOptions.createOptions(R.drawable.bg_clear));
                getPresenter().updateZoneBg(loginUser, "0", bgPath);
            } else if (type == 264) {
                ImageLoader.displayImage(mAppContext, bgPath, ivHeaderBg, TrendsImageOptions.createOptions(R.drawable.bg_clear));
            }
        }
    }

    @Override
    public void onObtainPersonalInfoSuccess(AccountDetail accountDetail) {
        if (accountDetail != null) {
            // For the own space the cached login account is used; otherwise the detail is cast to
            // Account, which must hold at runtime or a ClassCastException follows.
            getPresenter().loadHeaderBg(isMine ? loginUser : (Account) accountDetail);
        }
    }

    /**
     * Bridges adapter callbacks to the presenter, turning each JSON payload into plain arguments
     * by key.
     */
    private TimeLineActions onTimeLineListener = new TimeLineActions() {

        @Override
        public void queryPageList() {
            getPresenter().requestTimeLines();
        }

        @Override
        public void commentAdd(TimeLineItem item, int pos, JSONObject jsonParams) {
            // The payload keys target, targetuserid and category map to the post id, the reply
            // target and the owner flag.
            String dynamicid = jsonParams.getString("target");
            String content = jsonParams.getString("content");
            String replyuserid = jsonParams.getString("targetuserid");
            String isOwner = jsonParams.getString("category");
            String growingCategory = jsonParams.getString("growingCategory");
            getPresenter().sendComment(item, pos, dynamicid, content, replyuserid, isOwner, growingCategory);
        }

        @Override
        public void commentDel(TimeLineItem item, int pos, JSONObject jsonParams) {
            // Deletion reads targetId and id, keys distinct from those used when adding.
            String dynamicid = jsonParams.getString("targetId");
            String commentid = jsonParams.getString("id");
            getPresenter().deleteComment(item, pos, dynamicid, commentid);
        }

        @Override
        public void praise(TimeLineItem item, int pos) {
            getPresenter().togglePraise(item, pos);
        }

        @Override
        public void delete(TimeLineItem item) {
            getPresenter().deleteTrends(item);
        }

        @Override
        public void collect(TimeLineItem item) {
            getPresenter().collectTrends(item);
        }

        @Override
        public void recommend(TimeLineItem item) {
            getPresenter().recordTrends(item);
        }

        @Override
        public void share(TimeLineItem item, int pos) {
            getPresenter().shareTrends(item, pos);
        }

        @Override
        public void redirect(TimeLineItem item, JSONObject jsonParams, RedirectType redirectType) {
            // A null item makes every redirect a no-op.
            if (item != null) {
                switch (redirectType) {
                    case REDIRECT_TRENDS_DETAIL:
                        TrendsDetailAct.start(mActivity, item.getId());
                        break;
                    case REDIRECT_USER_SPACE:
                        String userId = jsonParams.getString("userCode");
                        UserHomeAct.start(mActivity, userId, 0, "");
                        break;
                    case REDIRECT_PHOTO_PREVIEW:
                        ArrayList<String> imageList = (ArrayList<String>) jsonParams.get("imageList");
                        int index = jsonParams.getIntValue("index");
                        // Tapping the ninth thumbnail (index 8) of a post with more than nine
                        // images opens the full album; with 12 images, index 8 goes to the album
                        // and index 3 to the photo viewer at image 3.
                        if (index == 8 && imageList.size() > 9) {
                            TrendsAlbumAct.start(mActivity, imageList);
                        } else {
                            SSTPhotoViewAct.startWithCategory(mActivity, item.getTargetId(), item.getCategory(), imageList, index, true, false);
                        }
                        break;
                    case REDIRECT_HTML5: {
                        String url = jsonParams.getString("url");
                        String title = jsonParams.getString("title");
                        if (mMainService != null) {
                            mMainService.openMainPage(mActivity, url, title);
                        }
                    }
                    break;
                    case REDIRECT_CLASS_ROOM:
                        Classroom classroom = item.getSecondClassInfo();
                        if (classroom != null) {
                            if (mMainService != null) {
                                mMainService.openClassroom(mActivity, userCode, classroom, 0);
                            }
                        }
                        break;
                    case REDIRECT_CLASS_PHOTO:
                        if (mClassalbumService != null) {
                            mClassalbumService.openAlbumPublish(mActivity, true, item.getTargetId(), item.getAlbumnName(), item.getAlbumnCover(), 0, loginUser.getUserId(), "", "");
                        }
                        break;
                    case REDIRECT_RESEND:
                        // Only items that have files but have not finished uploading get their
                        // upload record removed.
                        if (item.getUploadFileCount() > 0 && !item.isUploaded()) {
                            getPresenter().removeUploadRecord(item);
                        }
                        break;
                }
            }
        }
    };

    private View getHeaderView() {
        // Inflated against the RecyclerView for its layout params without attaching it; the
        // adapter adds it as a header.
        View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_xiaoxue_timeline_top, mRecyclerView, false);
        ivHeaderBg = (ImageView) headerView.findViewById(R.id.iv_space_top_bg);
        ciUserImg = (CircleImageView) headerView.findViewById(R.id.iv_user_img);
        ivUserSilence = (ImageView) headerView.findViewById(R.id.iv_silence);
        tvUserName = (TextView) headerView.findViewById(R.id.tv_user_class);
        tvUserRole = (TextView) headerView.findViewById(R.id.tv_user_role);
        tvSchoolName = (TextView) headerView.findViewById(R.id.tv_user_school);
        gvNav = (CustomGridView) headerView.findViewById(R.id.gv_mytrends_nav);
        vDivider = headerView.findViewById(R.id.v_trends_line);
        ivHeaderBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner may change the background, and fast repeat taps are dropped; the
                // two labels must match the cases in showActionDialog.
                if (!FastClickUtils.isFastClick() && isMine) {
                    List<DialogItemInfo> itemInfoList = new ArrayList<>();
                    DialogItemInfo deviceInfo = new DialogItemInfo(R.color.common_color_333333, "从设备中选择", 0, 0);
                    DialogItemInfo defulInfo = new DialogItemInfo(R.color.common_color_333333, "恢复默认图片", 0, 0);
                    itemInfoList.add(deviceInfo);
                    itemInfoList.add(defulInfo);
                    showActionDialog(itemInfoList);
                }
            }
        });
        ciUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar action is offered only on others' spaces and only when isShowGag
                // allows it; the label follows the current grow flag.
                if (!FastClickUtils.isFastClick() && !isMine) {
                    if (isShowGag()) {
                        List<DialogItemInfo> itemInfoList = new ArrayList<>();
                        String actionText = getPresenter().isGrowEnabled() ? "禁言" : "解除禁言";
                        DialogItemInfo dialogItemInfo = new DialogItemInfo(R.color.common_color_333333, actionText, 0, 0);
                        itemInfoList.add(dialogItemInfo);
                        showActionDialog(itemInfoList);
                    }
                }
            }
        });
        // Starts with a transparent toolbar and white title, matching a list at offset 0.
        updateToolbarUI(true, 0);
        return headerView;
    }

    private void updateToolbarUI(boolean isTop, int bgAlpha) {
        // mutate keeps the alpha change from reaching other drawables that share the same state.
        layoutHead.getBackground().mutate().setAlpha(bgAlpha);//取值范围：0~255
        headTitle.setTextColor(ColorUtils.getColor(mActivity, isTop ? R.color.white : R.color.common_color_333333));
    }

    private boolean isShowGag() {
        // True for identity one; otherwise all three must hold: the same class code as the shown
        // account, identity five, and a parent-group shown account.
        return AccountCache.isIdentityOne(mAppContext)
                || loginUser.getClassCode().equals(classCode) && AccountCache.isIdentityFive(mAppContext) && isParentAccount;
    }

    private void showActionDialog(List<DialogItemInfo> items) {
        if (isAdded()) {
            // One dialog instance is reused; a call while it is showing only dismisses it.
            if (bottomDialog == null) {
                bottomDialog = CommonFragmentDialog.newInstance();
            }
            if (bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            } else {
                // A null or empty item list shows nothing.
                if (items != null && items.size() > 0) {
                    bottomDialog.setFooterView(R.layout.dialog_bottom_cancle)
                            .setIsListHolder(true)
                            .setData(items)
                            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                                    // The action is chosen by the item's text, so these cases
                                    // depend on the exact labels built in getHeaderView.
                                    String actionText = null;
                                    try {
                                        actionText = ((DialogItemInfo) data).getText();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (actionText != null) {
                                        switch (actionText) {
                                            case "从设备中选择":
                                                requestPermission(REQUEST_PERMISSION_CAMERA_EDIT_BACKGROUND);
                                                break;
                                            case "恢复默认图片":
                                                ivHeaderBg.setImageResource(R.drawable.bg_clear);
                                                getPresenter().updateZoneBg(loginUser, "-1", "");
                                                break;
                                            case "禁言":
                                            case "解除禁言":
                                                // Both silence labels issue the same presenter
                                                // request.
                                                getPresenter().loadAccountInfo(57);
                                                break;
                                        }
                                        // The dialog closes only when a label was read; a failed
                                        // cast leaves it open.
                                        dialog.dismiss();
                                    }
                                }
                            }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            if (v.getId() == R.id.btn_action_cancel) {
                                dialog.dismiss();
                            }
                        }
                    }).show(getActivity().getSupportFragmentManager());
                }
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Proceeds only when every requested permission was granted; storage access loads the
        // cached list, then refreshes.
        if (requestCode == 9) {
            if (perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
                getPresenter().loadCachedList();
                onRefresh(mRefreshLayout);
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA_EDIT_BACKGROUND) {
            // All camera and storage permissions must be granted before the selector opens.
            if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                // 是否显示拍照
                intent.putExtra("show_camera", true);
                //是否编辑图片
                intent.putExtra("edit_image", true);
                // 是否显示‘原图’选项
                intent.putExtra("select_show_original", false);
                //选择数量模式
                intent.putExtra("select_count_mode", 0);
                //编辑时是否显示区域裁剪
                intent.putExtra("edit_show_clip", true);
                //裁剪比例
                intent.putExtra("extra_edit_clip_crop_x", 2.2f);
                // Together with the x value this asks for a fixed 2.2:1 crop, close to the 750:350
                // header ratio.
                intent.putExtra("extra_edit_clip_crop_y", 1f);
                //是否自由裁剪
                intent.putExtra("extra_free_style_crop", false);
                //图片保存目录
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                //图片压缩目录
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                // Request code 3 is the one onActivityResult uploads from.
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after any denial unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    private void requestPermission(int requestCode) {
        // Maps each known code to its rationale string and permission set; other codes are
        // ignored.
        if (requestCode == 9) {
            performCodeWithPermission(getString(R.string.permission_app_storage),
                    9, AppConstants.STORAGE_PERMISSIONS);
        } else if (requestCode == REQUEST_PERMISSION_CAMERA_EDIT_BACKGROUND) {
            performCodeWithPermission(getString(R.string.permission_app_camera),
                    REQUEST_PERMISSION_CAMERA_EDIT_BACKGROUND, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        }
    }

    private void sendDataRequest() {
        // Loads whatever page the presenter holds, which onRefresh resets to 1. Own spaces then
        // load the header background from the login account, and other spaces load account info
        // instead.
        onTimeLineListener.queryPageList();
        //获取个人信息
        if (!isMine) {
            getPresenter().loadAccountInfo(56);
        } else {
            getPresenter().loadHeaderBg(loginUser);
        }
    }
}
