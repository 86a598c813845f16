/*
 * Shows a paged timeline feed in a RecyclerView inside a pull-to-refresh layout, topped by an
 * inflated header row with sign-in, new-message and shortcut buttons, under a title bar whose
 * layout depends on the account's role. The presenter owns the data list, current page, class
 * code, selected class and the school-versus-class space flag. The fragment reads and writes that
 * state and receives callbacks through the view contract (refreshAdapter, stopRefresh,
 * showSignState, onItemRemoved and others). Refresh sets the page back to 1 before querying, while
 * load-more queries without touching it. Picker and recorder results come back through
 * onActivityResult and are forwarded to the publish screen.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.android.common.util.SdCardUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.widget.dialog.ShareBottomDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.account.view.activity.YouErGradeMgmtEmpAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoFragmentAct;
import com.elbevik.app.sst.youer.frame.presenter.YouErTrendsContract;
import com.elbevik.app.sst.youer.frame.presenter.YouErTrendsPresenter;
import com.elbevik.app.sst.youer.frame.view.adapter.YouErTrendsAdapter;
import com.elbevik.app.sst.youer.frame.view.activity.AdvertisementAct;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.activity.GrowFootManageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One object serves as both swipe listeners and the presenter's view, so the layout's gestures and
 * the presenter's callbacks both land here.
 */
public class YouErSchoolTrendsFragment extends BaseFragment2 implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener, YouErTrendsContract.YouErTrendsView {

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_trends_head_center)
    TextView headTitle;
    @BindView(R.id.iv_trends_action_arrow)
    ImageView headArrow;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ll_trends_center)
    View llHeadCenter;
    @BindView(R.id.rg_trends_head_type)
    RadioGroup rgHeadCenter;
    @BindView(R.id.v_trends_blank)
    View vBlank;
    @BindView(R.id.tv_trends_head_right)
    TextView headRight;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Cached by initPresenter; later supplies the user id for sharing and navigation, and the
     * class name used for titles.
     */
    private Account account;
    private YouErTrendsAdapter adapter;
    /**
     * Height of the sign background, measured lazily on the first scroll and used as the distance
     * over which the title bar fades in; 0 means not yet measured.
     */
    private int headerOffsetMax;
    private boolean isClassTeacher;
    /**
     * Raw identity code from the account, compared against fixed values in applyHeadMode and in
     * the class selection callback.
     */
    private int identity;
    /**
     * Set only by showSignState; while true, tapping the sign icon sends no request.
     */
    private boolean isSigned = false;
    private boolean isAdmin;
    private String titleText = "";
    /**
     * Kept so that getClassSelectDialog can return the dialog most recently created; null until
     * the first selection.
     */
    private SelecteClassTopDialog classSelectDialog;
    private ShareBottomDialog shareDialog;

    /**
     * Header-row views, assigned in initHeadView; they stay null until it runs, so any code
     * touching them must run after it.
     */
    private TextView classPhotoText;
    private TextView classTxlText;
    private TextView growthManageText;
    private View classPhotoLine;
    private View topLayout;
    private View messageLayout;
    private CircleImageView userIcon;
    private TextView messageNum;
    private View signBgView;
    private TextView signText;
    private View growthLine;

    @OnClick({R.id.ib_head_back, R.id.ll_trends_center, R.id.tv_trends_head_right})
    public void onClick(View view) {
        // Rapid repeat taps are dropped, so a double tap cannot open two screens or popups.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                // The back button is only made visible when the portal is enabled, and this check
                // repeats that condition at tap time.
                if (AccountHelper.isShowPortal(mAppContext)) {
                    PortalMainAct.start(activity);
                }
                break;
            case R.id.tv_trends_head_right:
                // The order of this list fixes the popup positions handled below: 0 is photo, 1 is
                // video and 2 is text only.
                List<SendPopItem> dataList = new ArrayList<>();
                dataList.add(SendPopItem.PHOTO);
                dataList.add(SendPopItem.VIDEO);
                dataList.add(SendPopItem.WORDONLY);
                ShowPopWinUtil.showSendPop(activity, dataList, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                // The image picker is only opened when the SD card is available;
                                // otherwise a toast is shown and nothing starts.
                                if (!SdCardUtil.isAvailable(appContext)) {
                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                                } else {
                                    Intent imageIntent = new Intent(activity, SSTImageSelectorAct.class);
                                    imageIntent.putExtra("edit_meibai", true);
                                    imageIntent.putExtra("show_camera", true);
                                    // Allows up to 9 images; the chosen paths return to
                                    // onActivityResult under request code 4.
                                    imageIntent.putExtra("max_select_count", 9);
                                    imageIntent.putExtra("select_count_mode", 1);
                                    imageIntent.putExtra("edit_image", true);
                                    imageIntent.putExtra("edit_meibai", true);
                                    imageIntent.putExtra("imageRootDir", "/examplecorp/SST/medias/image/");
                                    // Request code 4 is the value onActivityResult checks to build
                                    // a photo post.
                                    startActivityForResult(imageIntent, 4);
                                }
                                break;
                            case 1:
                                // Request code 6 is the value onActivityResult checks to build a
                                // video post from the recorder's extras.
                                CommonHelper.recordVideo(YouErSchoolTrendsFragment.this, 6);
                                break;
                            case 2:
                                // Text-only posts skip any picker and open the publish screen at
                                // once with sendType 4, while photo and video posts use 1 and 3
                                // after their results return.
                                Intent intent = new Intent(activity, YouErGrowPathPublishAct.class);
                                intent.putExtra("isPersonal", false);
                                intent.putExtra("title", "发动态");
                                intent.putExtra("sendType", 4);
                                intent.putExtra("from", "Trends");
                                intent.putExtra("timeLineSrc", ((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? 1 : "班级空间");
                                intent.putExtra("syncObjectCode", ((YouErTrendsPresenter) getPresenter()).getClassCode());
                                // The sync name is read from the title view at tap time, so it
                                // follows the class last chosen in the selection dialog.
                                intent.putExtra("syncObjectName", headTitle.getText().toString());
                                startActivity(intent);
                                break;

                        }
                    }
                });
                break;
            case R.id.ll_trends_center:
                // The selector opens only once the presenter holds at least one class; with an
                // empty list the tap is ignored.
                if (((YouErTrendsPresenter) getPresenter()).getClassList().size() > 0) {
                    showClassSelectDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_trends;
    }

    @Override
    public MvpContract.PresenterLifecycle createPresenter() {
        // Delegates to initPresenter, which also caches the account fields that the header setup
        // reads later.
        return initPresenter();
    }

    public YouErTrendsPresenter initPresenter() {
        // account, identity, isClassTeacher and isAdmin stay at their defaults until this runs,
        // and applyHeadMode and the permission listener depend on them.
        account = AccountHelper.getAccount(mAppContext);
        identity = account.getIdentity();
        isClassTeacher = AccountHelper.isClassTeacher(mAppContext, identity);
        isAdmin = AccountHelper.isAdmin(mAppContext);
        return new YouErTrendsPresenter(YouErSchoolTrendsFragment.this, appContext, account);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (AccountHelper.isShowPortal(mAppContext)) {
            headLeft.setImageResource(R.drawable.nav_portal_bg_youer);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
        }
        // The order matters: refreshAdapter installs the header-capable adapter and layout manager
        // first, initHeadView then assigns signBgView, signText and the shortcut views, and only
        // then can applyHeadMode change their visibility without hitting null fields.
        refreshAdapter();
        initHeadView();
        applyHeadMode(identity);

        // Starts the refresh spinner after layout, which the layout reports to onRefresh
        // registered in initEvent. The delay is 500 ms when the presenter asks for it, otherwise
        // 0, and the fragment and activity are re-checked because they may be gone by the time the
        // post runs.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        }, ((YouErTrendsPresenter) getPresenter()).needDelayRefresh() ? 500 : 0);

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Fades the title bar in as the header's sign area scrolls away. Example with
        // headerOffsetMax 200: offset 50 gives alpha 50*255/200 = 63 with white text (50 < 100);
        // offset 150 gives alpha 191 with dark text; any offset past 200 gives a fully opaque bar.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events can arrive after the fragment is detached, and getResources in
                // updateHeadStyle needs an attached fragment.
                if (!isAdded()) {
                    return;
                }

                // Fading only applies when the sign header is shown; the other modes set a fixed
                // opaque bar in applyHeadMode.
                if (signBgView.getVisibility() != View.VISIBLE) {
                    return;
                }
                int offset = recyclerView.computeVerticalScrollOffset();
                // The height is measured once and reused. If it measures 0, any positive offset
                // falls to the last branch, so the division below never sees a zero divisor.
                if (headerOffsetMax <= 0) {
                    headerOffsetMax = AppUtils.getViewHeight(signBgView);
                }
                // Offset 0 or less means the list is at the very top, so the bar is fully
                // transparent with white text.
                if (offset <= 0) {
                    updateHeadStyle(true, 0);
                } else if (offset > 0 && offset <= headerOffsetMax) {
                    updateHeadStyle(offset >= headerOffsetMax / 2 ? false : true, offset * 255 / headerOffsetMax);
                } else {
                    updateHeadStyle(false, 255);
                }
            }
        });
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void updateEmptyView() {
        // This counts the inner adapter, not the header wrapper, so the header row alone does not
        // hide the empty page.
        if (adapter.getItemCount() > 0) {
            // 隐藏缺省页
            emptyLayout.hideEmptyLayout();
        } else {
            // 显示缺省页
            emptyLayout.showEmptyLayout(((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? R.string.empty_trends_school_hint : R.string.empty_trends_class_hint, R.drawable.img_empty);
        }
    }

    @Override
    public void refreshAdapter() {
        // The adapter is created only once, over the presenter's data list, and the item listeners
        // are attached at creation; later calls just notify and update the empty view.
        if (adapter == null) {
            adapter = new YouErTrendsAdapter(activity, ((YouErTrendsPresenter) getPresenter()).getDataList());
            adapter.setOnTimeLineListener(timeLineListener);
            adapter.setPermissionListener(permissionListener);

            // The wrapper is what lets RecyclerViewUtils.setHeaderView in initHeadView place the
            // header row above the timeline items.
            recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
            // Any exception from building the divider is swallowed, so the list still shows
            // without dividers.
            try {
                recyclerView.addItemDecoration(new LinearDividerItemDecoration(appContext));
            } catch (Exception e) {
            }
            recyclerView.setHasFixedSize(true);
        }
        // Runs both right after creation and on every later call, followed by the empty-page
        // check.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void updateClassInfo(String title, boolean isShow) {
        // A non-empty title is stored as the presenter's class code; an empty or null one leaves
        // the class code unchanged, while the arrow visibility is always applied.
        if (!StringUtils.isEmpty(title)) {
            ((YouErTrendsPresenter) getPresenter()).setClassCode(title);
        }
        headArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAdvertisement(ArrayList<ActorInfo> actorInfoList) {
        // The presenter supplies the actor list, and this only hands it to the advertisement
        // screen.
        AdvertisementAct.start(activity, actorInfoList);
    }

    /**
     * Answers the adapter's permission questions. Each value is read at call time, so it follows
     * later changes to the space flag.
     */
    private OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {
        @Override
        public boolean isAdmin() {
            return isAdmin;
        }

        @Override
        public SharedPreferences getSharedPreference() {
            return getAppPreferences();
        }

        @Override
        public int getSpaceType() {
            // Returns 3 while in school space and 2 in class space.
            return ((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? 3 : 2;
        }

        @Override
        public Account getLoginUserInfo() {
            return account;
        }

        @Override
        public boolean isAppClientTeacher() {
            return AppPathUtil.isTeacherClient(appContext);
        }

        @Override
        public String getCurrentUserCode() {
            return account.getUserId();
        }
    };
    
    /**
     * Turns adapter item actions into presenter calls keyed by list position. onRefresh,
     * onLoadMore and checkRefresh also go through queryPageList to load the timeline.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((YouErTrendsPresenter) getPresenter()).loadTimeLine();
        }

        @Override
        public void commentAdd(int position, int id, JSONObject param) {
            ((YouErTrendsPresenter) getPresenter()).addComment(position, id, param);
        }

        @Override
        public void commentDel(int position, int childId, JSONObject param) {
            // The parent id and comment id come from the param's "targetId" and "id" keys and are
            // passed along with the child id.
            String parentId = param.getString("targetId");
            String id = param.getString("id");
            ((YouErTrendsPresenter) getPresenter()).deleteComment(position, childId, parentId, id);
        }

        @Override
        public void praise(int position, int id) {
            ((YouErTrendsPresenter) getPresenter()).praise(position, id);
        }

        @Override
        public void delete(int position) {
            ((YouErTrendsPresenter) getPresenter()).delete(position);
        }

        @Override
        public void collect(int position) {
            ((YouErTrendsPresenter) getPresenter()).collect(position);
        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void hide(int position) {
            ((YouErTrendsPresenter) getPresenter()).hide(position);
        }

        @Override
        public void audit(int position) {
            ((YouErTrendsPresenter) getPresenter()).audit(position);
        }

        @Override
        public void share(int position, int id) {
            // The position indexes the presenter's data list directly, and a null entry means no
            // dialog is shown.
            TimeLineItem currentItem = ((YouErTrendsPresenter) getPresenter()).getDataList().get(position);
            if (currentItem != null) {
                UmShareBean shareBean = new UmShareBean();
                shareBean.setTarget(currentItem.getId());
                shareBean.setUserid(account.getUserId());
                shareBean.setUrl(currentItem.getShareUrl());
                shareBean.setTitle(currentItem.getTitle());
                shareBean.setText(currentItem.getContext());
                // photoUrl holds '|'-separated URLs and only the first is shared. An image takes
                // precedence over a video, and with both empty neither is set.
                if (!StringUtils.isEmpty(currentItem.getPhotoUrl())) {
                    shareBean.setImage(currentItem.getPhotoUrl().split("\\|")[0]);
                } else if (!StringUtils.isEmpty(currentItem.getVideoUrl())) {
                    shareBean.setVideo(currentItem.getVideoUrl());
                }
                // True when the current user is either the item's user or its publisher.
                boolean canDeleteTimeLine = AccountCache.isCurrentUser(mAppContext, currentItem.getUserId()) ||
                        AccountCache.isCurrentUser(mAppContext, currentItem.getPublishUserId());
                boolean hasCollectPermission = false;
                boolean hasDeletePermission = false;

                // Teacher client in class space: an admin may always delete but may collect only
                // their own items, and other teachers get both on their own items and delete on
                // others only when canManageUser allows it. In school space, or on the other
                // client, only one's own items may be collected and nothing may be deleted.
                // Example: an admin sharing another teacher's class post gets delete true and
                // collect false.
                if (AppPathUtil.isTeacherClient(appContext)) {
                    if (!((YouErTrendsPresenter) getPresenter()).isSchoolSpace()) {
                        if (isAdmin) {
                            // 园长可以分享收藏自己的，分享删除所有人的
                            if (canDeleteTimeLine) {
                                hasDeletePermission = true;
                                hasCollectPermission = true;
                            } else {
                                hasDeletePermission = true;
                            }
                        } else {
                            // 班级老师可以分享收藏删除自己的
                            if (canDeleteTimeLine) {
                                hasDeletePermission = true;
                                hasCollectPermission = true;
                            } else {
                                hasDeletePermission = AccountHelper.canManageUser(currentItem.getUserId());
                            }
                        }
                    } else {
                        if (canDeleteTimeLine) {
                            hasDeletePermission = false;
                            hasCollectPermission = true;
                        } else {
                            hasDeletePermission = hasCollectPermission = false;
                        }
                    }
                } else {
                    if (canDeleteTimeLine) {
                        hasDeletePermission = false;
                        hasCollectPermission = true;
                    } else {
                        hasDeletePermission = hasCollectPermission = false;
                    }
                }
                // The dialog is kept so that getShareDialog can return it.
                shareDialog = UmShareUtil.showSharePop(activity, hasDeletePermission, false, shareBean, hasCollectPermission);
            }
        }

        @Override
        public void redirect(int position, JSONObject param, TimeLineRedirectEnum type) {
            // Looked up once by position and used by the branches that need item data.
            TimeLineItem currentItem = ((YouErTrendsPresenter) getPresenter()).getDataList().get(position);
            switch (type) {
                case REDIRECT_TRENDS_DETAIL:
                    YouErTrendsDetailAct.start(activity, currentItem.getId(), currentItem.getCategory(), currentItem.getFrom());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    // The album id, cover and name are copied from the timeline item into a
                    // ClassPhotoList for the album detail screen.
                    ClassPhotoList photo = new ClassPhotoList();
                    photo.setAlbumId(currentItem.getTargetId());
                    photo.setImgUrl(currentItem.getAlbumnCover());
                    photo.setAlbumName(currentItem.getAlbumnName());
                    photo.setImgUrl(currentItem.getAlbumnCover());
                    YouErClassPhotoDetailAct.start(activity, true, photo, account.getUserId());
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    ArrayList<String> photoUrlList = (ArrayList<String>) param.get("imageList");
                    int clickIndex = param.getIntValue("index");
                    // Tapping the cell at index 8 when more than 9 photos exist opens the full
                    // album list. Example: with 12 photos index 8 opens TrendsAlbumAct, while with
                    // exactly 9 photos the same tap opens the viewer at that image.
                    if ((clickIndex == 8) && (photoUrlList.size() > 9)) {
                        TrendsAlbumAct.start(activity, photoUrlList);
                    } else {
                        SSTPhotoViewAct.start(activity, currentItem.getId(), PublishCategory.GROWING, photoUrlList, clickIndex, true, false);
                    }
                    break;
                case REDIRECT_VIDEO_PREVIEW:
                    String videoUrl = param.getString("videoUrl");
                    VideoPlayerAct.start(activity, videoUrl, null, null);
                    break;
                case REDIRECT_CZDA:
                    // The detail screen gets isright true only when the current user is the item's
                    // user; publisher identity is not considered here.
                    boolean isright = AccountCache.isCurrentUser(mAppContext, currentItem.getUserId());
                    String weburl = currentItem.getShareUrl();
                    Intent czdaIntent = new Intent(activity, YouErGrowthDetailAct.class);
                    czdaIntent.putExtra("webtitle", "成长档案");
                    czdaIntent.putExtra("weburl", weburl);
                    czdaIntent.putExtra("isright", isright);
                    startActivity(czdaIntent);
                    break;
                case REDIRECT_USER_SPACE:
                    String postUserCode = param.getString("userCode");
                    String studentUserCode = param.getString("studentUserId");
                    // The account type is read from the param as an int, and an absent key reads
                    // as 0 through getIntValue.
                    int category = param.getIntValue("userAccountType");
                    UserHomeAct.start(activity, postUserCode, category, studentUserCode);
                    break;
                case REDIRECT_RESEND:
                    // Resend is only passed to the presenter when the item reports itself as
                    // resendable; otherwise the tap does nothing.
                    if (currentItem.isTrendsResend()) {
                        ((YouErTrendsPresenter) getPresenter()).resend(currentItem);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initHeadView() {
        // Inflated with the RecyclerView as parent but not attached, so it gets suitable layout
        // params and RecyclerViewUtils adds it as the header.
        View headView = LayoutInflater.from(appContext).inflate(R.layout.layout_include_youer_trends_top, recyclerView, false);
        signBgView = headView.findViewById(R.id.ll_trends_sign_bg);
        signText = (TextView) headView.findViewById(R.id.tv_trends_sign);
        topLayout = headView.findViewById(R.id.ll_trends_top);
        classPhotoText = (TextView) headView.findViewById(R.id.tv_trends_top_bjxc);
        classTxlText = (TextView) headView.findViewById(R.id.tv_trends_top_bjtxl);
        growthManageText = (TextView) headView.findViewById(R.id.tv_trends_top_czdagl);
        classPhotoLine = headView.findViewById(R.id.line_trends_bjxc);
        growthLine = headView.findViewById(R.id.line_trends_czdagl);
        messageLayout = headView.findViewById(R.id.ll_message);
        userIcon = (CircleImageView) headView.findViewById(R.id.iv_user_icon);
        messageNum = (TextView) headView.findViewById(R.id.tv_message_num);
        View signIcon = headView.findViewById(R.id.iv_trends_sign);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(activity, YouErGrowPathMessageAct.class);
                    startActivity(intent);
                }
            }
        });
        classPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(activity, YouErClassPhotoFragmentAct.class);
                    intent.putExtra("userCode", account.getUserId());
                    intent.putExtra("oldClassCode", ((YouErTrendsPresenter) getPresenter()).getOldClassCode());
                    intent.putExtra("classCode", ((YouErTrendsPresenter) getPresenter()).getClassCode());
                    startActivity(intent);
                }
            }
        });
        classTxlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    YouErGradeMgmtEmpAct.launch(activity, 2, ((YouErTrendsPresenter) getPresenter()).getClassCode(), "班级通讯录");
                }
            }
        });
        growthManageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    GrowFootManageAct.start(activity, ((YouErTrendsPresenter) getPresenter()).getClassCode(), ((YouErTrendsPresenter) getPresenter()).getOldClassCode());
                }
            }
        });
        signIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // A sign request is only sent while not signed; the presenter reports the new
                    // state back through showSignState.
                    if (!isSigned) {
                        ((YouErTrendsPresenter) getPresenter()).loadActionData(105);
                    }
                }
            }
        });
        // Sets the top shortcut row from the current space flag before attaching;
        // updateGrowthButtons repeats this whenever the space changes.
        updateTopVisibility();
        RecyclerViewUtils.setHeaderView(recyclerView, headView);
    }

    /**
     * Picks the bar layout by role. An admin gets school space with the class selector in the
     * center and the send button; a class teacher gets the class/school radio tabs in class space;
     * everyone else gets the sign header and a transparent bar, with title and space chosen by
     * identity.
     */
    private void applyHeadMode(int identity) {
        // Resets the sign label to the unsigned state before the presenter reports the real value.
        showSignState(0);
        if (isAdmin) {
            rgHeadCenter.setVisibility(View.GONE);
            llHeadCenter.setVisibility(View.VISIBLE);
            headRight.setVisibility(View.VISIBLE);
            signBgView.setVisibility(View.GONE);
            classPhotoText.setVisibility(View.GONE);
            classPhotoLine.setVisibility(View.GONE);
            titleText = "园所空间";
            headTitle.setText(titleText);
            ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(true);
            ((YouErTrendsPresenter) getPresenter()).setSelectedId("");
            vBlank.setVisibility(View.VISIBLE);
            // Opaque bar with dark text, because the sign header that drives the fade is hidden in
            // this mode.
            updateHeadStyle(false, 255);
        } else if (isClassTeacher) {
            rgHeadCenter.setVisibility(View.VISIBLE);
            llHeadCenter.setVisibility(View.GONE);
            headRight.setVisibility(View.GONE);
            signBgView.setVisibility(View.GONE);
            ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(false);
            classPhotoText.setVisibility(View.VISIBLE);
            classPhotoLine.setVisibility(View.VISIBLE);
            vBlank.setVisibility(View.VISIBLE);
            updateHeadStyle(false, 255);
        } else {
            rgHeadCenter.setVisibility(View.GONE);
            llHeadCenter.setVisibility(View.VISIBLE);
            // Without a class code there is nowhere to post, so the send button is hidden.
            headRight.setVisibility(StringUtils.isEmpty(((YouErTrendsPresenter) getPresenter()).getClassCode()) ? View.GONE : View.VISIBLE);
            signBgView.setVisibility(View.VISIBLE);
            vBlank.setVisibility(View.GONE);
            // Identity 6 hides the class photo shortcut and uses the school title without changing
            // the space flag; identity values other than 6, 5 and 2 leave the title and flag as
            // they were.
            if (identity == 6) {
                classPhotoText.setVisibility(View.GONE);
                classPhotoLine.setVisibility(View.GONE);
                titleText = "园所空间";
                headTitle.setText(titleText);
            } else if (identity == 5) {
                ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(false);
                classPhotoText.setVisibility(View.VISIBLE);
                classPhotoLine.setVisibility(View.VISIBLE);
                titleText = account.getClassName();
                headTitle.setText(titleText);
            } else if (identity == 2) {
                // Identity 2 falls back to school space when either the class code or the class
                // name is empty. Example: class code "" gives school space, the whole-school title
                // and a hidden class photo shortcut.
                if (StringUtils.isEmpty(((YouErTrendsPresenter) getPresenter()).getClassCode()) || StringUtils.isEmpty(account.getClassName())) {
                    ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(true);
                    titleText = "全园";
                } else {
                    ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(false);
                    titleText = account.getClassName();
                }
                classPhotoText.setVisibility(((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? View.GONE : View.VISIBLE);
                classPhotoLine.setVisibility(((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? View.GONE : View.VISIBLE);
                headTitle.setText(titleText);
            }
            // Transparent bar with white text, the same state the scroll listener applies at
            // offset 0.
            updateHeadStyle(true, 0);
        }
        // Must follow the space flag being set above, since it decides both the growth buttons and
        // the top row from that flag.
        updateGrowthButtons();
        // Every tab change is routed to onHeadTypeChecked, which switches the space and reloads.
        rgHeadCenter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                onHeadTypeChecked(radioGroup, i);
            }
        });
    }

    private void updateHeadStyle(boolean isWhite, int alpha) {
        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views sharing the same background resource; alpha runs from 0 (clear) to 255
        // (opaque).
        layoutHead.getBackground().mutate().setAlpha(alpha);
        headTitle.setTextColor(getResources().getColor(isWhite ? R.color.white : R.color.common_color_333333));
        headRight.setTextColor(getResources().getColor(isWhite ? R.color.white : R.color.common_color_ffa200));
    }

    private void updateTopVisibility() {
        // The shortcut row (class photos, contacts, growth management) is hidden in school space.
        topLayout.setVisibility(((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules checkRefresh one second later on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRefresh();
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Without a network a toast is shown and the spinner is stopped right away, so it does not
        // keep spinning with no request behind it.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        ((YouErTrendsPresenter) getPresenter()).loadActionData(53);
        ((YouErTrendsPresenter) getPresenter()).setCurrentPage(1);
        // The page is set to 1 just before this call, so the query starts from the first page.
        timeLineListener.queryPageList();
    }

    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        // Unlike onRefresh(), the page is left unchanged before querying.
        timeLineListener.queryPageList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing result intent opens no publish screen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Intent intent;
            // Request code 4 comes from the image picker opened in onClick; its selected paths
            // arrive under "select_result".
            if (requestCode == 4) {
                intent = new Intent(activity, YouErGrowPathPublishAct.class);
                ArrayList<String> imgUrls = data.getStringArrayListExtra("select_result");
                intent.putExtra("selectedPath", imgUrls);
                intent.putExtra("isPersonal", false);
                intent.putExtra("title", "发动态");
                intent.putExtra("sendType", 1);
                intent.putExtra("from", "Trends");
                intent.putExtra("timeLineSrc", ((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? 1 : "班级空间");
                intent.putExtra("syncObjectCode", ((YouErTrendsPresenter) getPresenter()).getClassCode());
                intent.putExtra("syncObjectName", headTitle.getText().toString());
                startActivityForResult(intent, 80);
            } else if (requestCode == 6) {
                intent = new Intent(activity, YouErGrowPathPublishAct.class);
                intent.putExtra("title", "发动态");
                intent.putExtra("isPersonal", false);
                // 拍一段视频
                intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                // A missing length extra is passed on as 0.
                intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                intent.putExtra("sendType", 3);
                intent.putExtra("from", "Trends");
                intent.putExtra("timeLineSrc", ((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? 1 : "班级空间");
                intent.putExtra("syncObjectCode", ((YouErTrendsPresenter) getPresenter()).getClassCode());
                intent.putExtra("syncObjectName", headTitle.getText().toString());
                startActivityForResult(intent, 80);
            }
        }
    }

    /**
     * Switching tabs scrolls to the top and reloads from page 1 through onRefresh(). Growth buttons are
     * updated afterwards for the new space.
     */
    private void onHeadTypeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_trends_head_class:
                ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(false);
                classPhotoText.setVisibility(View.VISIBLE);
                classPhotoLine.setVisibility(View.VISIBLE);
                recyclerView.smoothScrollToPosition(0);
                onRefresh();
                break;
            case R.id.rb_trends_head_school:
                ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(true);
                classPhotoText.setVisibility(View.GONE);
                classPhotoLine.setVisibility(View.GONE);
                recyclerView.smoothScrollToPosition(0);
                onRefresh();
                break;
            default:
                break;
        }
        // Runs after every checked change, so the growth buttons and top row always match the
        // space just chosen.
        updateGrowthButtons();
    }

    @Override
    public boolean isViewAdded() {
        // Lets the presenter check attachment before touching the view after asynchronous work.
        return isAdded();
    }

    @Override
    public void showNewMessage(String picUrl, String gender, int msgNum) {
        // Only a count of exactly 0 hides the message entry; any other value shows it with the
        // sender's picture and the count text.
        if (msgNum == 0) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            // The default head image depends on gender and appears while loading or when the
            // picture fails.
            ImageLoader.getInstance().displayImage(picUrl, userIcon, ImageOptionsUtil.optDefaultUserHead(gender));
            messageNum.setText(msgNum + "条新信息");
        }
    }

    @Override
    public void showSignState(int value) {
        // Only the value 1 counts as signed; every other value, including 0 from applyHeadMode,
        // shows the unsigned label.
        isSigned = value == 1;
        signText.setText(isSigned ? "已签" : "签到");
    }

    @Override
    public void showSignDialog() {
        AppUtil.showSignDialog(activity);
    }

    @Override
    public void checkRefresh() {
        ((YouErTrendsPresenter) getPresenter()).loadActionData(53);
        if (getAppPreferences().getBoolean(SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH, false)) {
            ((YouErTrendsPresenter) getPresenter()).setCurrentPage(1);
            timeLineListener.queryPageList();
            getAppPreferences().edit().remove(SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH).commit();
        }
        if (getAppPreferences().getBoolean(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false)) {
            ((YouErTrendsPresenter) getPresenter()).setCurrentPage(1);
            timeLineListener.queryPageList();
            getAppPreferences().edit().remove(SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH).commit();
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // The range notify rebinds every item from the removed position onward, so items that
        // shifted up show with their new positions.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        updateEmptyView();
    }

    @Override
    public YouErTrendsAdapter getAdapter() {
        // Creates the adapter on demand if refreshAdapter has not created it yet.
        if (adapter == null) {
            adapter = new YouErTrendsAdapter(activity, ((YouErTrendsPresenter) getPresenter()).getDataList());
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    private void updateGrowthButtons() {
        updateTopVisibility();
        // The growth management button needs all three: the feature enabled, class space, and
        // permission to manage growth records.
        boolean needShowGrowthButtons = AccountHelper.isGrowthFootEnabled(mAppContext)
                && !((YouErTrendsPresenter) getPresenter()).isSchoolSpace()
                && AccountHelper.canManageGrowthFoot(mAppContext);
        if (needShowGrowthButtons) {
            growthManageText.setVisibility(View.VISIBLE);
            growthLine.setVisibility(View.VISIBLE);
        } else {
            growthManageText.setVisibility(View.GONE);
            growthLine.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the selector from the presenter's class list, selected grade and current class code.
     */
    private void showClassSelectDialog() {
        classSelectDialog = new SelecteClassTopDialog(activity,
                ((YouErTrendsPresenter) getPresenter()).getClassList(),
                ((YouErTrendsPresenter) getPresenter()).getSelectedGrade(),
                ((YouErTrendsPresenter) getPresenter()).getClassCode(),
                true,
                new OnClassASListener() {
                    @Override
                    public void onClick(String id, String code, String name, String grade) {
                        // An empty class code shows a prompt and changes nothing, so the space,
                        // title and list stay as they were.
                        if (StringUtils.isEmpty(code)) {
                            showToast(R.drawable.bg_prompt_tip, "请选择班级");
                        } else {
                            headTitle.setText(name);
                            ((YouErTrendsPresenter) getPresenter()).setSchoolSpace(id.equals(""));
                            ((YouErTrendsPresenter) getPresenter()).setSelectedId(id);
                            ((YouErTrendsPresenter) getPresenter()).setSelectedGrade(grade);
                            ((YouErTrendsPresenter) getPresenter()).setClassCode(code);

                            // Identity 1 always sees the send button; other identities see it only
                            // when the new class code is non-empty.
                            if (identity == 1) {
                                headRight.setVisibility(View.VISIBLE);
                            } else {
                                headRight.setVisibility(StringUtils.isEmpty(((YouErTrendsPresenter) getPresenter()).getClassCode()) ? View.GONE : View.VISIBLE);
                            }
                            classPhotoText.setVisibility(((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? View.GONE : View.VISIBLE);
                            classPhotoLine.setVisibility(((YouErTrendsPresenter) getPresenter()).isSchoolSpace() ? View.GONE : View.VISIBLE);
                            updateGrowthButtons();
                            // Starts a refresh through the layout, so onRefresh reloads page 1 for
                            // the newly chosen class.
                            CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                        }
                    }
                });
    }

    /**
     * Returns the selector most recently created by showClassSelectDialog, or null if it has never
     * been opened.
     */
    public SelecteClassTopDialog getClassSelectDialog() {
        return classSelectDialog;
    }

    /**
     * Returns the dialog from the last share action, or null before any share.
     */
    public ShareBottomDialog getShareDialog() {
        return shareDialog;
    }

}
