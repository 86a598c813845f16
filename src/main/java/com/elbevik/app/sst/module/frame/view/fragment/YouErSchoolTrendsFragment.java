/*
 * Shows a kindergarten timeline feed with a scrolling header row and a fading toolbar, and acts as
 * the view for YouErSchoolTrendsPresenter. The presenter owns the item list, the paging state and
 * the class or school space selection. This fragment renders that state and sends user actions
 * back through the two anonymous listeners it hands to the TrendsAdapter. Startup runs in a fixed
 * order: createPresenter loads the account and role flags, then initView builds the adapter and
 * header row through refreshList, then setupHeader reads those header views, then the storage
 * permission request starts the first load. A weak-reference Handler shows the ad dialog and the
 * sign dialog after a delay, and only while the hosting activity is alive.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.adlibrary.AdAdapter;
import com.elbevik.app.sst.common.widget.adlibrary.AdManager;
import com.elbevik.app.sst.common.widget.adlibrary.transformer.DepthPageTransformer;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.popup.dialog.SignDialog;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtEmpAct;
import com.elbevik.app.sst.account.view.activity.LoginByScanCodeAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.module.classalbum.view.activity.YouErClassPhotoFragmentAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.QRCodeScanAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.presenter.YouErSchoolTrendsContract;
import com.elbevik.app.sst.module.frame.presenter.YouErSchoolTrendsPresenter;
import com.elbevik.app.sst.trends.view.adapter.TrendsAdapter;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.view.activity.JinHuaWebViewAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowFootManageAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErTrendsDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;

/**
 * Takes the presenter's view callbacks plus SmartRefreshLayout's refresh and load-more callbacks.
 * Each use fetches the presenter through getPresenter() and casts it to the concrete presenter
 * type.
 */
public class YouErSchoolTrendsFragment extends  BaseFragment
        implements YouErSchoolTrendsContract.View2, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Request codes for the photo and video flows. requestPermission and onPermissionsGranted both
     * match on them, while the storage request at startup uses the literal 9 instead.
     */
    static final int REQUEST_PHOTO_PERMISSION = 4003;
    static final int REQUEST_CAMERA_PERMISSION = 4004;

    /**
     * Values of Message.what that dispatchMessage switches on once the handler delivers a delayed
     * message.
     */
    static final int MSG_SHOW_AD = 1;
    static final int MSG_SHOW_SIGN = 2;

    /**
     * Toolbar views bound by ButterKnife. setupHeader, setHeadStyle and the class picker change
     * their visibility and colours.
     */
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.iv_trends_action_arrow)
    ImageView headArrow;
    @BindView(R.id.tv_trends_head_center)
    TextView headTitle;
    @BindView(R.id.tv_trends_head_right)
    TextView headRight;
    @BindView(R.id.ll_trends_center)
    View llHeadCenter;
    @BindView(R.id.rg_trends_head_type)
    RadioGroup rgHeadCenter;
    @BindView(R.id.v_trends_blank)
    View vBlank;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Views inside the list's header row. initHeaderView looks them up instead of binding them, so
     * they stay null until refreshList first builds the adapter. The scroll listener and
     * setupHeader use them without a null check.
     */
    ImageView topBgImage;
    RelativeLayout classAlbumLayout;
    TextView classAlbumText;

    TextView classNoticeText;
    TextView growthFileText;

    View messageLayout;
    CircleImageView userIcon;
    TextView messageNumText;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Title last placed in the toolbar by setupHeader.
     */
    private String currentTitle = "";
    private TrendsAdapter trendsAdapter;

    /**
     * Set in createPresenter. initView, the listeners and the share and redirect code dereference
     * it, so they need createPresenter to have run first.
     */
    private Account userAccount;
    private boolean isTeacher;
    private boolean isAdminUser;
    /**
     * Height of the header background image, measured lazily and 0 until then. The scroll fade
     * divides by it only after checking it is positive.
     */
    private int headerHeight;

    /**
     * Created in initView. showAdsDelayed and showSignDialogDelayed post to it, so they need
     * initView to have run.
     */
    private Handler handler;
    private SignDialog signDialog;
    /**
     * Red badge on the class album text, created in initHeaderView and driven by
     * updateMessageBadge.
     */
    private Badge badgeView;

    /**
     * Answers the adapter's permission questions from this fragment's cached role flags, its
     * account and the presenter's current space.
     */
    private OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {
        @Override
        public boolean isAdmin() {
            return isAdminUser;
        }

        @Override
        public int getSpaceType() {
            // Reports 1 while the presenter is in school space and 2 while it is in class space.
            return ((YouErSchoolTrendsPresenter) getPresenter()).isSchoolSpace() ? 1 : 2;
        }

        @Override
        public Account getLoginUserInfo() {
            return userAccount;
        }

        @Override
        public boolean isAppClientTeacher() {
            return AppConfig.isTeacherClient(mAppContext);
        }

        @Override
        public String getCurrentUserCode() {
            return userAccount.getUserId();
        }
    };

    /**
     * Passes each item action from the adapter to the presenter by list position. Actions that
     * need screens are handled here instead.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((YouErSchoolTrendsPresenter) getPresenter()).loadPageList();
        }

        @Override
        public void commentAdd(int position, int targetType, JSONObject item) {
            ((YouErSchoolTrendsPresenter) getPresenter()).addComment(position, targetType, item);
        }

        @Override
        public void commentDel(int position, int targetType, JSONObject item) {
            // Reads the publisher id from the comment JSON's targetId key and the comment id from
            // its id key before asking the presenter to delete.
            String publishUserId = item.getString("targetId");
            String commentId = item.getString("id");
            ((YouErSchoolTrendsPresenter) getPresenter()).deleteComment(position, targetType, publishUserId, commentId);
        }

        @Override
        public void praise(int position, int targetType) {
            ((YouErSchoolTrendsPresenter) getPresenter()).praise(position, targetType);
        }

        @Override
        public void delete(int position) {
            ((YouErSchoolTrendsPresenter) getPresenter()).deleteItem(position);
        }

        @Override
        public void collect(int position) {
            ((YouErSchoolTrendsPresenter) getPresenter()).collectItem(position);
        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void hide(int position) {
            ((YouErSchoolTrendsPresenter) getPresenter()).hideItem(position);
        }

        @Override
        public void audit(int position) {
            ((YouErSchoolTrendsPresenter) getPresenter()).auditItem(position);
        }

        @Override
        public void share(int position, int type) {
            // Looks the item up in the presenter's list. A bad position or any other failure is
            // only logged and leaves the item null, so no share popup opens.
            TimeLineItem timeLineItem = null;
            try {
                timeLineItem = ((YouErSchoolTrendsPresenter) getPresenter()).getDataList().get(position);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (timeLineItem != null) {
                UmShareBean shareBean = new UmShareBean();
                shareBean.setTarget(timeLineItem.getId());
                shareBean.setUserid(userAccount.getUserId());
                shareBean.setUrl(timeLineItem.getShareUrl());
                shareBean.setTitle(timeLineItem.getTitle());
                shareBean.setText(timeLineItem.getContext());

                // The photo URL may list several images joined by '|', and only the first is
                // shared; for example, "a.jpg|b.jpg" shares "a.jpg". A video is attached only when
                // there is no photo.
                if (!StringUtils.isEmpty(timeLineItem.getPhotoUrl())) {
                    shareBean.setImage(timeLineItem.getPhotoUrl().split("\\|")[0]);
                } else if (!StringUtils.isEmpty(timeLineItem.getVideoUrl())) {
                    shareBean.setVideo(timeLineItem.getVideoUrl());
                }

                // The item counts as the current user's own when either its user id or its
                // publisher id matches the logged-in account.
                boolean mine = (AccountCache.isCurrentUser(mAppContext, timeLineItem.getUserId()) ||
                        AccountCache.isCurrentUser(mAppContext, timeLineItem.getPublishUserId()));
                // Delete starts enabled and report disabled. The branches below can only turn
                // delete off or report on, apart from the canDelete result.
                boolean canDel = true;
                boolean canReport = false;

                // Delete and report flags. On the teacher client in class space, an admin keeps
                // delete and may report only their own post. A non-admin may report and delete
                // their own post and may delete others' only if AccountCache.canDelete allows
                // it. In school space, or on any other client, delete is off and only one's own
                // post can be reported.
                if (AppConfig.isTeacherClient(mAppContext)) {
                    if (!((YouErSchoolTrendsPresenter) getPresenter()).isSchoolSpace()) {
                        if (isAdminUser) {
                            canReport = mine;
                        } else {
                            if (mine) {
                                canReport = true;
                            } else {
                                canDel = AccountCache.canDelete(timeLineItem.getUserId());
                            }
                        }

                    } else {
                        canDel = false;
                        if (mine) {
                            canReport = true;
                        }
                    }
                } else {
                    canDel = false;
                    if (mine) {
                        canReport = true;
                    }
                }
                // Opens the share popup with the computed delete and report flags. The other two
                // options are fixed to false.
                AppDialogUtil.showSharePop(mActivity, canDel,
                        false, shareBean, canReport, false);
            }
        }

        @Override
        public void redirect(int position, JSONObject item, TimeLineRedirectEnum redirectType) {

            // Same lookup as in share: if the position can't be resolved, nothing is opened.
            TimeLineItem timeLineItem = null;
            try {
                timeLineItem = ((YouErSchoolTrendsPresenter) getPresenter()).getDataList().get(position);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (timeLineItem != null) {
                switch (redirectType) {
                    case REDIRECT_CZDA:
                        // The growth detail opens in child mode when the item's user id belongs to
                        // the logged-in account.
                        boolean isChild = AccountCache.isCurrentUser(mAppContext, timeLineItem.getUserId());
                        String shareUrl = timeLineItem.getShareUrl();
                        YouErGrowthDetailAct.launch(mActivity, shareUrl, isChild);
                        break;
                    case REDIRECT_USER_SPACE:
                        // The user-space target comes from the clicked element's JSON, not from
                        // the timeline item.
                        String userCode = item.getString("userCode");
                        String studentUserId = item.getString("studentUserId");
                        int accountType = item.getIntValue("userAccountType");
                        UserHomeAct.openUserHome(mActivity, userCode, accountType, studentUserId);
                        break;
                    case REDIRECT_PHOTO_PREVIEW:
                        // If the ninth tile (index 8) is tapped on a post with more than nine
                        // images, the full album opens. For example, with 12 images, tapping index
                        // 8 opens TrendsAlbumAct, while tapping index 3 opens the photo viewer at
                        // image 3.
                        ArrayList<String> list = (ArrayList<String>) item.get("imageList");
                        int index = item.getIntValue("index");
                        if (index == 8 && list.size() > 9) {
                            TrendsAlbumAct.openAlbum(mActivity, list);
                        } else {
                            SSTPhotoViewAct.startWithCategory(mActivity, timeLineItem.getTargetId(), timeLineItem.getCategory(),
                                    list, index, true, false);
                        }
                        break;
                    case REDIRECT_CLASS_PHOTO:
                        // Builds the album descriptor from the item's target id, cover and name,
                        // then opens the album detail as the logged-in user.
                        ClassPhotoList cp = new ClassPhotoList();
                        cp.setAlbumId(timeLineItem.getTargetId());
                        cp.setImgUrl(timeLineItem.getAlbumnCover());
                        cp.setAlbumName(timeLineItem.getAlbumnName());
                        cp.setImgUrl(timeLineItem.getAlbumnCover());
                        ClassPhotoDetailAct.launch(mActivity, true, cp, userAccount.getUserId(), "", "");
                        break;
                    case REDIRECT_RESEND:
                        // Asks for a resend only when the item has files to upload and its upload
                        // flag is still 0. In any other case the tap does nothing.
                        if (timeLineItem.getUploadFileCount() > 0 && timeLineItem.getIsUploaded() == 0) {
                            ((YouErSchoolTrendsPresenter) getPresenter()).resend(timeLineItem);
                        }
                        break;
                    case REDIRECT_HTML5:
                        // The link and title come from the tapped element's JSON rather than from
                        // the timeline item.
                        String url = item.getString("url");
                        String title = item.getString("title");
                        CommonAdWebViewAct.start(mActivity, url, title);
                        break;
                    case REDIRECT_TRENDS_DETAIL:
                        // Opens the detail screen by item id and source.
                        YouErTrendsDetailAct.start(mActivity, timeLineItem.getId(), timeLineItem.getFrom());
                        break;
                }
            }
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_trends;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initView(View view) {
        // The handler must exist before any delayed show is posted. refreshList comes before
        // setupHeader because it creates the header row views that setupHeader reads. Requesting
        // storage with code 9 leads, once granted, to initData and the first refresh.
        super.initView(view);
        headLeft.setImageResource(R.drawable.ic_scan_youer);
        handler = new FragmentHandler(this);
        refreshList();
        setupHeader(userAccount.getIdentity());
        requestPermission(9);
    }

    /**
     * Holds the fragment only through a WeakReference, so a delayed message still queued does not
     * keep a destroyed fragment alive.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<YouErSchoolTrendsFragment> fragmentRef;

        FragmentHandler(YouErSchoolTrendsFragment ref) {
            fragmentRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delivers the message only while the fragment can still be reached and its activity
            // exists and is not finishing. Otherwise it is dropped.
            if (fragmentRef != null) {
                YouErSchoolTrendsFragment fragment = fragmentRef.get();
                if (fragment != null &&
                        fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.dispatchMessage(msg);
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The fragment itself handles pull-to-refresh and load-more.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The fade runs only while the header background image is visible, which
                // setupHeader allows only in the last role branch.
                if (topBgImage.getVisibility() == View.VISIBLE) {
                    int scrollHeight = mRecyclerView.computeVerticalScrollOffset();
                    // Measures the image height the first time it is needed, because it may still
                    // be 0 when setupHeader runs.
                    if (headerHeight <= 0) {
                        headerHeight = AppUtils.getViewHeight(topBgImage);
                    }
                    if (scrollHeight <= 0) {
                        setHeadStyle(true, 0);
                    } else if (scrollHeight > 0 && scrollHeight <= headerHeight) {
                        // Multiplying before dividing keeps integer division from collapsing to 0.
                        // For example, with headerHeight 200 and scroll 50, alpha = 12750 / 200 =
                        // 63, and the text stays white because 50 < 100. This branch needs 0 <
                        // scroll <= headerHeight, so the divisor is positive.
                        int alpha = 255 * scrollHeight / headerHeight;
                        setHeadStyle(scrollHeight < headerHeight / 2, alpha);
                    } else {
                        // Past the header, the toolbar becomes fully opaque with dark text.
                        setHeadStyle(false, 255);
                    }
                }
            }
        });

        // Releases any video player held by a row as soon as that row leaves the window.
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

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Loads the account and the teacher and admin flags before building the presenter, since the
     * presenter gets the same account and later code reads these fields.
     */
    public YouErSchoolTrendsPresenter createPresenter() {
        userAccount = AccountCache.loadAccount(mAppContext);
        isTeacher = AccountCache.isIdentityGroupOne(userAccount.getIdentity());
        isAdminUser = AccountCache.isAdmin(mAppContext);
        return new YouErSchoolTrendsPresenter(this, mAppContext, userAccount);
    }

    @Override
    public void onPause() {
        // Closes the sign dialog before the pause runs, then releases every video player.
        dismissSignDialog();
        super.onPause();
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until the fragment is added. When hidden it stops all videos, and when
        // shown it lets the presenter react.
        if (isAdded()) {
            if (!isVisibleToUser) {
                VideoPlayerAware.releaseAll();
            } else {
                ((YouErSchoolTrendsPresenter) getPresenter()).onUserVisible();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 4 comes from the image selector opened after photo permission. Its selected
            // list is passed to the publish screen as type 1, together with the current title and
            // class code.
            if (requestCode == 4) {
                ArrayList imgs = (ArrayList) data.getSerializableExtra("select_result2");
                YouErGrowPathPublishAct.start(this,
                        1, false,
                        imgs, "", "", 0,
                        headTitle.getText().toString(), ((YouErSchoolTrendsPresenter) getPresenter()).getClassCode());
            } else if (requestCode == 6) {
                String sc = data.getStringExtra("record_video_thumbnail");
                String vc = data.getStringExtra("record_video_path");
                int vl = data.getIntExtra("record_video_length", 0);
                YouErGrowPathPublishAct.start(this,
                        3, false,
                        null, sc, vc, vl,
                        headTitle.getText().toString(), ((YouErSchoolTrendsPresenter) getPresenter()).getClassCode());
            } else if (requestCode == 325) {
                String text = data.getStringExtra(QRCodeScanAct.qrCodeResultKey);
                ((YouErSchoolTrendsPresenter) getPresenter()).handleScanResult(text);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        // The message argument is not used, and only the loading state is shown.
        mProgressLayout.showLoading();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataNoMore() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void refreshEmptyView() {
        // Uses the inner adapter's count, so the header row held by the wrapping adapter does not
        // count as content.
        if (trendsAdapter != null) {
            if (trendsAdapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                // The empty hint text depends on whether the presenter is in school space or class
                // space.
                mProgressLayout.showEmpty(R.drawable.img_empty,
                        getString(((YouErSchoolTrendsPresenter) getPresenter()).isSchoolSpace() ? R.string.empty_trends_school_hint :
                                R.string.empty_trends_class_hint), null);
            }
        }
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter over the presenter's list, wraps it for the header,
        // adds the decoration and header row, and wires both listeners. Later calls only notify a
        // full data change.
        if (trendsAdapter == null) {
            trendsAdapter = new TrendsAdapter(mActivity, ((YouErSchoolTrendsPresenter) getPresenter()).getDataList());
            trendsAdapter.setOnTimeLineListener(timeLineListener);
            trendsAdapter.setOnTimeLinePermissionListener(permissionListener);
            mRecyclerView.setAdapter(new HeaderFooterRecyclerAdapter(trendsAdapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // Failures while adding the divider or the fast-click hook are swallowed, so the list
            // still works without them.
            try {
                mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception ignore) {
            }
            mRecyclerView.setHasFixedSize(true);
            // The header row is built only here, so exactly once, on the adapter's first creation.
            initHeaderView();
        } else {
            trendsAdapter.notifyDataSetChanged();
        }
        refreshEmptyView();
    }

    @Override
    public void onItemRemoved(int position) {
        if (trendsAdapter != null) {
            // After the removal notice, the following rows are rebound so each one's stored
            // position matches its new index.
            trendsAdapter.notifyItemRemoved(position);
            trendsAdapter.notifyItemRangeChanged(position, trendsAdapter.getItemCount());
        }
        refreshEmptyView();
    }

    @Override
    public void onItemChanged(int position) {
        if (trendsAdapter != null) {
            trendsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setHeadArrowVisible(boolean visible) {
        headArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAdsDelayed(ArrayList<ActorInfo> list) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_AD;
        msg.obj = list;
        // The ad dialog appears 2000 ms later through the handler, carrying the list in msg.obj.
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void showSignDialogDelayed() {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_SIGN;
        // The sign dialog appears 800 ms later through the handler.
        handler.sendMessageDelayed(msg, 800);
    }

    @Override
    public void updateMessageBadge(int messageCount) {
        // The number is never shown. Any positive count sets empty badge text, and zero or a
        // negative count hides the badge.
        if (messageCount > 0) {
            badgeView.setBadgeText("");
        } else {
            badgeView.hide(false);
        }
    }

    @Override
    public void openScanLogin(String scanCode) {
        LoginByScanCodeAct.start(mActivity, scanCode);
    }

    @Override
    public void openWebView(String url) {
        CommonWebViewAct.start(mActivity, url, "", false, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, it ends the refresh animation and shows a network error whose retry button
        // starts the refresh again. Online, it resets the presenter to query type 53 and page 1
        // and loads.
        if (isViewAttached()) {
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                finishRefresh();
                mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                        null, getString(R.string.empty_btn_click_retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtil.autoRefreshUI(refreshLayout);
                            }
                        }
                );
            } else {
                ((YouErSchoolTrendsPresenter) getPresenter()).setQueryType(53);
                ((YouErSchoolTrendsPresenter) getPresenter()).setPageIndex(1);
                timeLineListener.queryPageList();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Online, the presenter loads the next page from its own page index. Offline, it only
        // stops the refresh indicator.
        if (isViewAttached()) {
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                finishRefresh();
            } else {
                timeLineListener.queryPageList();
            }
        }
    }

    @Override
    public boolean isViewAttached() {
        return isAdded();
    }

    @Override
    public void showMessageNotice(String avatar, String name, int num) {
        // A count of 0 hides the notice row. Otherwise it shows the sender avatar, with a default
        // head generated from the name, and the count followed by a fixed suffix.
        if (num == 0) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mAppContext, avatar, userIcon, ImageGlideOptionsUtil.optDefaultUserHead(name));
            messageNumText.setText(num + "条新信息");
        }

    }

    /**
     * Same reset and reload as the online path of onRefresh, but without the network or attachment
     * checks.
     */
    @Override
    public void refreshData() {
        ((YouErSchoolTrendsPresenter) getPresenter()).setQueryType(53);
        ((YouErSchoolTrendsPresenter) getPresenter()).setPageIndex(1);
        timeLineListener.queryPageList();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only when the granted list is as long as the required permission array, meaning all
        // were granted. A partial grant does nothing here.
        if (requestCode == 9) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                ((YouErSchoolTrendsPresenter) getPresenter()).initData();
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        } else if (requestCode == REQUEST_PHOTO_PERMISSION) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // The picker's result comes back to onActivityResult as request code 4.
                Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                // 是否显示照相机
                intent.putExtra("show_camera", true);
                //编辑图片
                intent.putExtra("edit_image", true);
                //图片显示原图按钮
                intent.putExtra("select_show_original", true);
                //是否允许压缩
                intent.putExtra("extra_enable_compress", false);
                // 选择
                intent.putExtra("select_count_mode", 1);
                // 最大可选张数
                intent.putExtra("max_select_count", 50);
                // 配置根目录
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                startActivityForResult(intent, 4);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // The recorder's result comes back to onActivityResult as request code 6.
                AppUtil.startShortVideoRecorder(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after every denial unless one of the permissions is permanently denied, so
        // the prompt repeats until it is granted or blocked.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    /**
     * Maps each request code to its rationale text and permission set. Unknown codes do nothing.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 9) {
            performCodeWithPermission(getString(R.string.permission_app_storage), requestCode, CommonConst.PERMISSION_STORAGE);
        } else if (requestCode == REQUEST_PHOTO_PERMISSION) {
            performCodeWithPermission(getString(R.string.permission_app_photo), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.tv_trends_head_right, R.id.ll_trends_center})
    public void onClick(View view) {
        // Repeated taps within the fast-click window are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                QRCodeScanAct.start(YouErSchoolTrendsFragment.this, 325);
                break;
            case R.id.tv_trends_head_right:
                // The order of the items defines the positions below: 0 is photo, 1 is video and 2
                // is text only.
                List<SendPopItem> popItems = new ArrayList<>();
                popItems.add(SendPopItem.PHOTO);
                popItems.add(SendPopItem.VIDEO);
                popItems.add(SendPopItem.WORDONLY);
                AppDialogUtil.showMediaSelectDialog(mActivity, popItems, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                requestPermission(REQUEST_PHOTO_PERMISSION);
                                break;
                            case 1:
                                requestPermission(REQUEST_CAMERA_PERMISSION);
                                break;
                            case 2:
                                // A text-only post goes straight to the publish screen as type 4,
                                // with no media and no permission request.
                                YouErGrowPathPublishAct.start(YouErSchoolTrendsFragment.this,
                                        4, false,
                                        null, "", "", 0,
                                        headTitle.getText().toString(),
                                        ((YouErSchoolTrendsPresenter) getPresenter()).getClassCode());
                                break;
                        }
                    }
                });
                break;
            case R.id.ll_trends_center:
                // The class picker opens only when the presenter has at least one class.
                if (((YouErSchoolTrendsPresenter) getPresenter()).getClassList().size() > 0) {
                    showClassSelectDialog();
                }
                break;
        }
    }

    private void setupHeader(int userIdentity) {
        // Reads topBgImage, so initHeaderView must already have run through refreshList.
        if (headerHeight <= 0) {
            headerHeight = AppUtils.getViewHeight(topBgImage);
        }
        // Admins are fixed to school space with both class codes cleared. The class radio group is
        // hidden, the publish button is shown and the toolbar is opaque.
        if (isAdminUser) {
            rgHeadCenter.setVisibility(View.GONE);
            llHeadCenter.setVisibility(View.VISIBLE);
            headRight.setVisibility(View.VISIBLE);
            topBgImage.setVisibility(View.GONE);
            currentTitle = "园所空间";
            headTitle.setText(currentTitle);
            ((YouErSchoolTrendsPresenter) getPresenter())
                    .setSchoolSpace(true);
            ((YouErSchoolTrendsPresenter) getPresenter()).setClassCode("");
            ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode("");
            vBlank.setVisibility(View.VISIBLE);
            setHeadStyle(false, 255);
        } else {
            // Teachers switch between spaces with the radio group and start in class space,
            // querying the presenter's own class code.
            if (isTeacher) {
                rgHeadCenter.setVisibility(View.VISIBLE);
                llHeadCenter.setVisibility(View.GONE);
                headRight.setVisibility(View.GONE);
                topBgImage.setVisibility(View.GONE);
                ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(false);
                ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode(((YouErSchoolTrendsPresenter) getPresenter()).getClassCode());
                vBlank.setVisibility(View.VISIBLE);
                setHeadStyle(false, 255);
            } else {
                // All other roles get the header image and a transparent toolbar with white text.
                // The publish button shows only when a class code is set. The identity value then
                // picks the space, and any value other than 6, 5 or 2 leaves the space and title
                // unchanged.
                rgHeadCenter.setVisibility(View.GONE);
                llHeadCenter.setVisibility(View.VISIBLE);
                headRight.setVisibility(StringUtils.isEmpty(((YouErSchoolTrendsPresenter) getPresenter()).getClassCode()) ? View.GONE : View.VISIBLE);
                topBgImage.setVisibility(View.VISIBLE);
                vBlank.setVisibility(View.GONE);

                if (userIdentity == 6) {
                    currentTitle = "园所空间";
                    headTitle.setText(currentTitle);
                    ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(true);
                    ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode("");
                } else if (userIdentity == 5) {
                    ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(false);
                    ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode(((YouErSchoolTrendsPresenter) getPresenter()).getClassCode());
                    currentTitle = userAccount.getClassName();
                    headTitle.setText(currentTitle);
                } else if (userIdentity == 2) {
                    // Identity 2 uses class space only when both the class code and the account's
                    // class name are present, and otherwise falls back to school space with a
                    // fixed title.
                    if (!StringUtils.isEmpty(((YouErSchoolTrendsPresenter) getPresenter()).getClassCode()) &&
                            !StringUtils.isEmpty(userAccount.getClassName())) {
                        ((YouErSchoolTrendsPresenter) getPresenter())
                                .setSchoolSpace(false);
                        ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode(((YouErSchoolTrendsPresenter) getPresenter()).getClassCode());
                        currentTitle = userAccount.getClassName();
                    } else {
                        ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(true);
                        ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode("");
                        currentTitle = "全园";
                    }
                    headTitle.setText(currentTitle);
                }
                setHeadStyle(true, 0);
            }
        }

        // Refreshes the album, notice and growth rows now that the space is decided.
        updateHeaderVisibility();

        // Switching the radio button changes the space, scrolls to the top and refreshes the list.
        // The header rows are then recomputed for the new space.
        rgHeadCenter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_trends_head_class:
                        ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(false);
                        classAlbumLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.smoothScrollToPosition(0);
                        onRefresh(mRefreshLayout);
                        break;
                    case R.id.rb_trends_head_school:
                        ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(true);
                        classAlbumLayout.setVisibility(View.GONE);
                        mRecyclerView.smoothScrollToPosition(0);
                        onRefresh(mRefreshLayout);
                        break;
                }
                updateHeaderVisibility();
            }
        });
    }

    private void initHeaderView() {
        // Inflating with the list as parent gives the row proper layout params without attaching
        // it, since RecyclerViewUtils attaches it as the header below.
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_youer_trends_top, mRecyclerView, false);
        topBgImage = view.findViewById(R.id.iv_trends_bg);
        classAlbumLayout = view.findViewById(R.id.layout_class_album);
        classAlbumText = view.findViewById(R.id.tv_class_album);
        classNoticeText = view.findViewById(R.id.tv_trends_top_bjtxl);
        growthFileText = view.findViewById(R.id.tv_trends_top_czdagl);
        messageLayout = view.findViewById(R.id.ll_message);
        userIcon = view.findViewById(R.id.iv_user_icon);
        messageNumText = view.findViewById(R.id.tv_message_num);
        // The badge is anchored to the end of the class album text and centred vertically.
        badgeView = AppUtil.createRedBadge(mAppContext, classAlbumText,
                Gravity.END | Gravity.CENTER_VERTICAL, 2, 2, 5.5f, R.color.badge_red_bg, R.color.white, 9, true,
                false, false, null);

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Each header shortcut below ignores fast repeated taps and reads the
                    // presenter's current class at tap time.
                    Intent it = new Intent(mActivity, YouErGrowPathMessageAct.class);
                    startActivity(it);
                }
            }
        });
        classAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    YouErClassPhotoFragmentAct.start(mActivity, userAccount.getUserId(),
                            ((YouErSchoolTrendsPresenter) getPresenter()).getClassCode(),
                            ((YouErSchoolTrendsPresenter) getPresenter()).getClassName());
                }
            }
        });

        classNoticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    GradeMgmtEmpAct.start(mActivity, 2, ((YouErSchoolTrendsPresenter) getPresenter()).getClassCode(), "班级通讯录");
                }
            }
        });

        growthFileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    YouErGrowFootManageAct.start(mActivity, ((YouErSchoolTrendsPresenter) getPresenter()).getClassCode(),
                            ((YouErSchoolTrendsPresenter) getPresenter()).getClassName());
                }
            }
        });

        // Moves the progress or empty layout down by the header's height plus 10, so its empty and
        // error states sit below the header row.
        RecyclerViewUtils.setHeaderView(mRecyclerView, view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mProgressLayout.getLayoutParams();
        lp.setMargins(0, AppUtils.getViewHeight(view) + 10, 0, 0);
        mProgressLayout.setLayoutParams(lp);
    }

    private void setHeadStyle(boolean bWhite, int bgAlpha) {
        // mutate() gives this view its own drawable state, so the alpha change does not leak into
        // other views sharing the same background.
        layoutHead.getBackground().mutate().setAlpha(bgAlpha);
        // White text suits the transparent toolbar over the image, while dark title and orange
        // action text suit the opaque one.
        headTitle.setTextColor(getResources().getColor(bWhite ? R.color
                .white : R.color.common_color_333333));
        headRight.setTextColor(getResources().getColor(bWhite ? R.color.white
                : R.color.common_color_ffa200));
    }

    /**
     * Each header row decides its own visibility from the presenter's current space and the
     * account's rights.
     */
    private void updateHeaderVisibility() {
        updateClassAlbumVisibility();
        updateNoticeVisibility();
        updateGrowthVisibility();
    }

    private void updateGrowthVisibility() {
        // Growth files show only in class space and only when the account may manage growth.
        if (AccountCache.canManageGrowth(mAppContext) && !((YouErSchoolTrendsPresenter) getPresenter()).isSchoolSpace()) {
            growthFileText.setVisibility(View.VISIBLE);
        } else {
            growthFileText.setVisibility(View.GONE);
        }
    }

    private void updateClassAlbumVisibility() {
        if (!((YouErSchoolTrendsPresenter) getPresenter()).isSchoolSpace()) {
            classAlbumLayout.setVisibility(View.VISIBLE);
        } else {
            classAlbumLayout.setVisibility(View.GONE);
        }
    }

    private void updateNoticeVisibility() {
        // The class contacts entry shows only in class space and only for identity group one.
        if (((YouErSchoolTrendsPresenter) getPresenter()).isSchoolSpace() || !AccountCache.isIdentityGroupOne(userAccount.getIdentity())) {
            classNoticeText.setVisibility(View.GONE);
        } else {
            classNoticeText.setVisibility(View.VISIBLE);
        }
    }

    private void showClassSelectDialog() {
        AppDialogUtil.showClassSelecDialog(mActivity, ((YouErSchoolTrendsPresenter) getPresenter()).getClassList(),
                ((YouErSchoolTrendsPresenter) getPresenter()).getSelectedClass(), true, new OnClassASListener() {
                    @Override
                    public void onClick(String userClassId, String classId, String className, String gradeId) {
                        // A selection without a class id only shows a prompt and changes nothing.
                        if (StringUtils.isEmpty(classId)) {
                            showToast(R.drawable.bg_prompt_tip, "请选择班级");
                        } else {
                            // An empty userClassId switches to school space, and that same value
                            // becomes the class code and the query class code.
                            headTitle.setText(className);
                            ((YouErSchoolTrendsPresenter) getPresenter()).setSchoolSpace(userClassId.equals(""));
                            ((YouErSchoolTrendsPresenter) getPresenter()).setClassCode(userClassId);
                            ((YouErSchoolTrendsPresenter) getPresenter()).setGradeCode(gradeId);
                            ((YouErSchoolTrendsPresenter) getPresenter()).setQueryClassCode(userClassId);
                            // Identity 1 always gets the publish button. For others it follows
                            // whether a class code is now set.
                            if (userAccount.getIdentity() == 1) {
                                headRight.setVisibility(View.VISIBLE);
                            } else {
                                headRight.setVisibility(StringUtils.isEmpty(((YouErSchoolTrendsPresenter) getPresenter()).getClassCode()) ? View.GONE : View.VISIBLE);
                            }
                            // After the header rows are updated, the list scrolls to the top and
                            // reloads for the new selection.
                            updateHeaderVisibility();
                            mRecyclerView.smoothScrollToPosition(0);
                            onRefresh(mRefreshLayout);
                        }
                    }
                });
    }

    private void showAdDialog(final Activity activity, ArrayList<ActorInfo> adList) {
        if (isAdded()) {
            // The ad dialog covers the screen and uses a depth page animation.
            AdManager adManager = new AdManager(activity, adList);
            adManager.setOverScreen(true).setPageTransformer(new DepthPageTransformer());
            adManager.setOnImageClickListener(new AdAdapter.OnItemClickListener() {
                @Override
                public void onImageClick(int position, ActorInfo model) {
                    String key = model.getKey();
                    String url = model.getUrl();
                    if (key.equals("jh20170424")) {
                        if (!StringUtils.isEmpty(url)) {
                            JinHuaWebViewAct.openJinHuaWebView(activity, url);
                        }
                    } else {
                        if (!StringUtils.isEmpty(url)) {
                            String webUrl = url;
                            if (!StringUtils.isHttpUrl(url)) {
                                webUrl = "http://" + url;
                            }
                            CommonWebViewAct.start(activity, webUrl, "活动详情", false, true);
                        }
                    }
                    // The dialog closes after any image tap, whether or not a page was opened.
                    adManager.dismissAdDialog();
                }
            });
            adManager.showAdDialog(-11);
        }
    }

    private void showSignDialog() {
        if (isAdded()) {
            // Creates the sign dialog once and reuses it on later shows. dismissSignDialog closes
            // it on pause.
            if (signDialog == null) {
                signDialog = SignDialog.newInstance(true);
            }
            // Assumes the host activity is a FragmentActivity, because the dialog needs its
            // support fragment manager.
            signDialog.showDialog(((FragmentActivity) mActivity).getSupportFragmentManager());
        }
    }

    private void dismissSignDialog() {
        // Calls dismiss only when the dialog exists and is showing.
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_AD:
                // The ad list travels in msg.obj, as put there by showAdsDelayed.
                ArrayList<ActorInfo> ads = (ArrayList<ActorInfo>) msg.obj;
                showAdDialog(getActivity(), ads);
                break;
            case MSG_SHOW_SIGN:
                showSignDialog();
                break;
        }
    }

}
