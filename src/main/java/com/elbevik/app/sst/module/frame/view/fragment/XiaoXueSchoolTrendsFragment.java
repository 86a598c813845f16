/*
 * Shows a scrolling feed of school or class trends with a header of banner ads, quick links and a
 * VIP tip, and lets the user publish photos, videos or text into the current space. The fragment
 * is a passive view for ExcellentWorksPresenter: the pull-to-refresh, load-more and item listeners
 * call into the presenter, and the presenter calls back through the ExcellentWorksView methods to
 * redraw the list, banners, badge and empty state. Startup asks for storage permission first; only
 * when it is granted is data loaded. The school/class choice is kept in the presenter and changed
 * through switchClass, and the header style follows the scroll offset. A WeakHandler delays the ad
 * and sign-in dialogs and drives banner auto-scrolling.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.adlibrary.AdAdapter;
import com.elbevik.app.sst.common.widget.adlibrary.AdManager;
import com.elbevik.app.sst.common.widget.adlibrary.transformer.DepthPageTransformer;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.guideview.Guide;
import com.elbevik.app.sst.common.widget.guideview.GuideBuilder;
import com.elbevik.app.sst.common.widget.guideview.SimpleComponent;
import com.elbevik.app.sst.common.widget.popup.dialog.SignDialog;
import com.elbevik.app.sst.common.widget.popup.inputbox.CirclePageIndicator;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtEmpAct;
import com.elbevik.app.sst.account.view.activity.LoginByScanCodeAct;
import com.elbevik.app.sst.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoFragmentAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.common.model.PushMessage;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.QRCodeScanAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.presenter.ExcellentWorksContract;
import com.elbevik.app.sst.module.frame.presenter.ExcellentWorksPresenter;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.adapter.TrendsBannerAdapter;
import com.elbevik.app.sst.module.frame.view.adapter.XiaoXueTrendsAdapter;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.model.UserPushMessage;
import com.elbevik.app.sst.module.timeline.view.activity.JinHuaWebViewAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueExcellentWorksAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;
import com.elbevik.app.sst.trends.view.activity.XiaoXueMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import q.rorbin.badgeview.Badge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the presenter's view contract plus SmartRefreshLayout's refresh and load-more
 * callbacks, so the refresh layout and the presenter both drive this fragment.
 */
public class XiaoXueSchoolTrendsFragment extends BaseFragment implements ExcellentWorksContract.ExcellentWorksView, OnRefreshListener,OnLoadMoreListener {

    @BindView(R.id.ib_trends_head_left)
    ImageButton headLeft;
    @BindView(R.id.btn_trends_head_title)
    Button headTitle;
    @BindView(R.id.tv_trends_head_right)
    TextView headRight;
    @BindView(R.id.iv_trends_action_arrow)
    ImageView headArrow;
    @BindView(R.id.ll_trends_center)
    View layoutCenter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_head)
    View layoutHead;

    /**
     * Static handler that holds the fragment only through a WeakReference, so a delayed message
     * still in the queue does not keep a destroyed fragment in memory.
     */
    private static class WeakHandler extends Handler {
        WeakReference<XiaoXueSchoolTrendsFragment> fragmentRef;

        WeakHandler(XiaoXueSchoolTrendsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Drops the message when the reference was never set, the fragment has been collected, it
         * has no activity or its activity is finishing. Only a message that passes all four checks
         * reaches the fragment's dispatchMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null) {
                return;
            }
            XiaoXueSchoolTrendsFragment frag = fragmentRef.get();
            if (frag == null) {
                return;
            }
            if (frag.getActivity() == null) {
                return;
            }
            if (frag.getActivity().isFinishing()) {
                return;
            }
            frag.dispatchMessage(msg);
        }
    }

    /**
     * Created in initView; it carries the delayed ad and sign dialog messages and also the posted
     * banner auto-scroll runnables.
     */
    private Handler mHandler;
    /**
     * Message codes handled in dispatchMessage: MSG_SHOW_AD carries the ad list in msg.obj, and
     * MSG_SHOW_SIGN carries no payload.
     */
    static final int MSG_SHOW_AD = 0x01;
    static final int MSG_SHOW_SIGN = 0x02;

    /**
     * Created lazily by showSignDialog and reused for later showings; onPause dismisses it when it
     * is showing.
     */
    private SignDialog signDialog;

    /**
     * Permission request codes for the publish menu. requestPermissions maps each one to its
     * permission set, and onPermissionsGranted checks that the whole set was granted before
     * opening the photo picker or the video recorder.
     */
    static final int REQUEST_CAMERA_STORAGE = 0x0fa3;
    static final int REQUEST_CAMERA_AUDIO_STORAGE = 0x0fa4;

    /**
     * Red dot on the class album label, created in initHeaderView; updateBadge shows or hides it.
     */
    private Badge redBadge;

    /**
     * Built once by updateTrendsList over the presenter's list. Later updates only notify it, so
     * it always reflects that same list object.
     */
    private XiaoXueTrendsAdapter trendsAdapter;

    /**
     * Loaded from AccountCache in createPresenter; identity, user id, class and VIP tip image URLs
     * are read from it throughout.
     */
    private Account account;
    /**
     * Height in pixels of the banner pager, set in initHeaderView; the scroll listener uses it to
     * fade the header background in.
     */
    private int headerHeight;

    /**
     * Read once from AppConfig in initView and never changed. It picks the publish button text and
     * the title arrow style. It is separate from the presenter's isSchool(), which changes every
     * time the user switches between school and class.
     */
    private boolean isSchoolMode;

    /**
     * Creating the presenter here also loads the account field as a side effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_trends;
    }

    /**
     * Views inside the recycler header, all looked up in initHeaderView; they stay null until the
     * first updateTrendsList call builds the header.
     */
    private View layoutTop;
    private View layoutMessage;
    private CircleImageView headIcon;
    private TextView messageNumText;
    private RelativeLayout layoutClassAlbum;
    private TextView classAlbumText;
    private TextView classAddressText;
    private TextView excellentWorksText;
    private ImageView vipStateIcon;

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    private TrendsBannerAdapter adAdapter;

    /**
     * Sets up the head bar and the handler, builds the adapter and header, may show the admin
     * guide, and then requests storage permission. No feed data is fetched here; loading starts
     * from onPermissionsGranted.
     */
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        isSchoolMode = AppConfig.isSchoolMode(mAppContext);
        headRight.setText(isSchoolMode ? getString(R.string.trends_btn_publish_dt) : getString(R.string.trends_btn_publish_ss));
        headLeft.setImageResource(R.drawable.ic_scan_xiaoxue);

        // The handler has to exist before any presenter callback can post the ad, sign or
        // auto-scroll work.
        mHandler = new WeakHandler(this);
        updateTrendsList();
        showSchoolGuide();
        requestPermissions(9);//存储权限
    }

    /**
     * The argument bundle is empty, so every instance starts with the same state.
     */
    public static XiaoXueSchoolTrendsFragment newInstance() {
        Bundle args = new Bundle();
        XiaoXueSchoolTrendsFragment fragment = new XiaoXueSchoolTrendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the head bar, the refresh layout and the recycler listeners. Each click handler is
     * skipped when FastClickUtils reports a repeated fast click, so a double tap cannot open two
     * screens.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        layoutCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    onHeadTitleClick();
                }
            }
        });
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // Request code 325 is matched in onActivityResult, which passes the scanned
                    // text to the presenter.
                    QRCodeScanAct.start(XiaoXueSchoolTrendsFragment.this, 325);
                }
            }
        });
        // The publish menu always offers photo, video and text in that order. The pos values 0, 1
        // and 2 in the switch below depend on that order.
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    List<SendPopItem> sendTypeList = new ArrayList<>();
                    sendTypeList.add(SendPopItem.XIAOXUE_PHOTO);
                    sendTypeList.add(SendPopItem.XIAOXUE_VIDEO);
                    sendTypeList.add(SendPopItem.XIAOXUE_WORDONLY);
                    AppDialogUtil.showMediaSelectDialog(mActivity, sendTypeList, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int pos) {
                            switch (pos) {
                                case 0://拍照
                                    requestPermissions(REQUEST_CAMERA_STORAGE);
                                    break;

                                case 1://录视频
                                    requestPermissions(REQUEST_CAMERA_AUDIO_STORAGE);
                                    break;

                                case 2://纯文字
                                    // Text-only posts open the publisher directly with no media.
                                    // Like the photo and video paths in onActivityResult, it
                                    // passes whether this is a class space (!isSchoolMode), the
                                    // current title text and the presenter's class code.
                                    XiaoXueGrowPathPublishAct.start(XiaoXueSchoolTrendsFragment.this, 4, !isSchoolMode, null, "", "", 0, headTitle.getText().toString(), ((ExcellentWorksPresenter) getPresenter()).getClassCode());
                                    break;
                            }
                        }
                    });
                }
            }
        });

        // Fades the head bar from transparent to opaque while scrolling. Example with headerHeight
        // 504 and 52dp equal to 156px: the fade band is 1 to 348px. At offset 252 the alpha is
        // 255*252/504 = 127. At offset 348 the alpha is 176. Past 348 the bar becomes fully opaque
        // at 255 with dark title text.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // computeVerticalScrollOffset gives the total distance scrolled, not the dy of
                // this one event, so the style depends only on the current position.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                if (scrollY <= 0) {
                    updateHeadStyle(true, 0);
                } else if (scrollY > 0 &&
                        scrollY <= (headerHeight - AppUtils.dp2px(mAppContext, 52f))) {
                    int alpha = 255 * scrollY / headerHeight;
                    updateHeadStyle(true, alpha);
                } else {
                    updateHeadStyle(false, 255);
                }
            }
        });

        // When a row scrolls off screen, the video player in it is released so it stops playing.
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
     * Also loads the account into the field that the adapter, the header and switchClass read
     * later.
     */
    public ExcellentWorksPresenter createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        return new ExcellentWorksPresenter(this, mAppContext, account);
    }

    /**
     * Dismisses the sign dialog before the fragment pauses, and releases every video player so
     * nothing keeps playing in the background.
     */
    @Override
    public void onPause() {
        dismissSignDialog();
        super.onPause();

        VideoPlayerAware.releaseAll();
    }

    /**
     * Subscribes on the main thread to Boolean events under tag 34 on every resume. Whatever the
     * value, it re-evaluates the VIP tip icon. onDestroy removes the subscription.
     */
    @Override
    public void onResume() {
        super.onResume();
        RxBus.getInstance()
                .register(this, 34,
                        ThreadMode.MAIN,
                        Boolean.class,
                        new SubscribeConsumer<Boolean>() {
                            @Override
                            public void acceptData(Boolean obj) throws Exception {
                                handleRefresh(obj);
                            }

                            public void handleRefresh(Boolean obj) throws Exception {
                                updateVipTip();
                            }
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    /**
     * A pager can call this before the fragment is attached, so isAdded() guards every presenter
     * and view access. Going hidden stops videos; becoming visible lets the presenter react.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }

        if (!isVisibleToUser) {
            VideoPlayerAware.releaseAll();
        } else {
            ((ExcellentWorksPresenter) getPresenter()).onUserVisible();
        }
    }

    /**
     * Results are handled only when the activity reports RESULT_OK and returns an Intent.
     * Cancelled pickers and scans are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Scan result from the QR scanner opened by the left head button.
                case 325:
                    String scanResult = data.getStringExtra(QRCodeScanAct.QRSCAN_RESULT);
                    ((ExcellentWorksPresenter) getPresenter()).handleScanResult(scanResult);
                    break;

                // The cover image chosen through showAvatarPicker is uploaded with the account's
                // user id and school code. An empty selection uploads nothing.
                case 3://顶部背景图选择
                    List<String> avatarPaths = (List<String>) data.getSerializableExtra("select_result2");
                    if (!StringUtils.isEmpty(avatarPaths) && avatarPaths.size() > 0) {
                        ((ExcellentWorksPresenter) getPresenter()).uploadCoverImage(avatarPaths, account.getUserId(), account.getSchoolCode());
                    }
                    break;

                // Images from the picker started in onPermissionsGranted go to the publisher along
                // with the current title and class code.
                case 4: //选择图片
                    ArrayList<String> mImageList = (ArrayList<String>) data.getSerializableExtra("select_result2");
                    XiaoXueGrowPathPublishAct.start(XiaoXueSchoolTrendsFragment.this, 1, !isSchoolMode, mImageList, "", "", 0, headTitle.getText().toString(), ((ExcellentWorksPresenter) getPresenter()).getClassCode());
                    break;

                // The recorder result supplies the video's thumbnail, path and length extras. The
                // length defaults to 0 when it is missing.
                case 6: //录视频
                    XiaoXueGrowPathPublishAct.start(XiaoXueSchoolTrendsFragment.this, 3, !isSchoolMode, null, data.getStringExtra("record_video_thumbnail"), data.getStringExtra("record_video_path"), data.getIntExtra("record_video_length", 0), headTitle.getText().toString(), ((ExcellentWorksPresenter) getPresenter()).getClassCode());
                    break;
            }
        }
    }

    /**
     * Each branch continues only when the count of granted permissions equals the length of the
     * requested array, so a partial grant does nothing and waits for onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The startup storage grant. The presenter initialises, the feed refreshes, and in school
        // mode the sign status and ad set 104 are also requested.
        if (requestCode == 9) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                ((ExcellentWorksPresenter) getPresenter()).initData();
                onRefresh(mRefreshLayout);
                if(AppConfig.isSchoolMode(mAppContext)) {
                    ((ExcellentWorksPresenter) getPresenter()).requestSignStatus();
                    ((ExcellentWorksPresenter) getPresenter()).requestAds(104);
                }
            }
        } else if (requestCode == REQUEST_CAMERA_STORAGE) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // Opens the multi-select image picker for a post, with camera and editing on, no
                // compression, and up to 50 images; its result returns as request code 4.
                Intent albumIntent = new Intent(mActivity, SSTImageSelectorAct.class);
                albumIntent.putExtra("show_camera", true);
                albumIntent.putExtra("edit_image", true);
                albumIntent.putExtra("select_show_original", true);
                //不压缩
                albumIntent.putExtra("extra_enable_compress", false);
                albumIntent.putExtra("select_count_mode", 1);
                albumIntent.putExtra("max_select_count", 50);
                albumIntent.putExtra("extra.imageRootDir", "medias/image/");
                albumIntent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                startActivityForResult(albumIntent, 4);
            }
        } else if (requestCode == REQUEST_CAMERA_AUDIO_STORAGE) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // Its result returns as request code 6 and is handled in onActivityResult.
                AppUtil.startShortVideoRecorder(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again with the same request code, unless a permission was permanently
        // denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissions(requestCode);
        }
    }

    /**
     * Pull-to-refresh and auto-refresh both end here. Without a network it stops the spinner and
     * shows a retry error whose button triggers another auto-refresh. With a network it restarts
     * paging from page 1 and reloads the list, the ads and the header.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (isAdded()) {
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                finishRefresh();
                mProgressLayout.showError(
                        R.drawable.ic_no_network,
                        getString(R.string.network_not_connected),
                        null,
                        getString(R.string.empty_btn_click_retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtil.autoRefreshUI(refreshLayout);
                            }
                        });
            } else {
                // Updates the adapter's school flag before new data arrives, so rows render for
                // the space that was just selected.
                if (trendsAdapter != null) {
                    trendsAdapter.setSchoolMode(((ExcellentWorksPresenter) getPresenter()).isSchool());
                }
                ((ExcellentWorksPresenter) getPresenter()).setPageIndex(1);
                refreshData();
            }
        }
    }

    /**
     * Unlike onRefresh, this does not reset the page index; the next page is the one the
     * presenter's own index points at.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            finishRefresh();
        } else {
            if (trendsAdapter != null) {
                trendsAdapter.setSchoolMode(((ExcellentWorksPresenter) getPresenter()).isSchool());
            }
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void showLoading(String s) {
        mProgressLayout.showLoading();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * The first call builds the adapter, the header wrapper, the layout manager, the divider and
     * the header view. Later calls only refresh the school flag and rebind the rows. Both paths
     * finish by showing either the content or the empty state.
     */
    @Override
    public void updateTrendsList() {
        if (!isAdded()) {
            return;
        }

        if (trendsAdapter == null) {
            trendsAdapter = new XiaoXueTrendsAdapter(mActivity, ((ExcellentWorksPresenter) getPresenter()).getTrendsList(), account);
            trendsAdapter.setOnTimeLineListener(timeLineListener);
            trendsAdapter.setSchoolMode(((ExcellentWorksPresenter) getPresenter()).isSchool());
            // The adapter is wrapped in HeaderFooterRecyclerAdapter so that initHeaderView can
            // attach the header through RecyclerViewUtils.
            mRecyclerView.setAdapter(new HeaderFooterRecyclerAdapter(trendsAdapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // Any failure while adding the divider or the fast-click helper is ignored so the list
            // still shows.
            try {
                mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
            }
            mRecyclerView.setHasFixedSize(true);

            // Runs only once, because later calls take the else branch.
            initHeaderView();
        } else {
            trendsAdapter.setSchoolMode(((ExcellentWorksPresenter) getPresenter()).isSchool());
            trendsAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Rebinds a single row after the presenter changes one item, such as a like or a comment.
     */
    @Override
    public void onDataUpdated(int pos) {
        if(trendsAdapter != null) {
            trendsAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Same first-page load as refreshData, minus the header data refresh.
     */
    @Override
    public void loadInitialData() {
        ((ExcellentWorksPresenter) getPresenter()).requestAds(53);
        ((ExcellentWorksPresenter) getPresenter()).setPageIndex(1);
        timeLineListener.queryPageList();
    }

    /**
     * Shows the ad dialog two seconds later through the handler. If the activity is finishing by
     * then, WeakHandler drops the message.
     */
    @Override
    public void showAds(ArrayList<ActorInfo> ads) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_AD;
        msg.obj = ads;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Shows the sign dialog 800ms later, again subject to WeakHandler's checks.
     */
    @Override
    public void scheduleSignDialog() {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_SIGN;
        mHandler.sendMessageDelayed(msg, 800);
    }
    
    /**
     * A null message changes nothing. A count of 0 hides the message row. Otherwise the row shows
     * the sender's avatar, or a default student icon when there is no URL, and the count followed
     * by a fixed suffix; for example, 3 gives "3条新信息".
     */
    @Override
    public void onPushMessageReceived(UserPushMessage mUserPushMessage) {
        if (mUserPushMessage != null) {
            int count = mUserPushMessage.getNoReadMessageCount();
            if (count == 0) {
                layoutMessage.setVisibility(View.GONE);
                messageNumText.setVisibility(View.GONE);
            } else {
                layoutMessage.setVisibility(View.VISIBLE);
                messageNumText.setVisibility(View.VISIBLE);
                String imgUrl = mUserPushMessage.getAvatar();
                if (StringUtils.isEmpty(imgUrl)) {
                    headIcon.setBackgroundResource(R.drawable.circle_head_student);
                } else {
                    ImageLoader.displayImage(mAppContext, imgUrl, headIcon, ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
                }
                messageNumText.setText(count + "条新信息");
            }
        }
    }

    /**
     * The first call builds the banner adapter, the touch handling and the indicator. Later calls
     * only notify the adapter. Both paths reset the indicator and restart auto-scrolling after
     * 800ms.
     */
    @Override
    public void updateAds() {
        if (adAdapter == null) {
            adAdapter = new TrendsBannerAdapter(mActivity, ((ExcellentWorksPresenter) getPresenter()).getAdList());
            adAdapter.setOnBannerListener(new TrendsBannerAdapter.OnBannerListener() {
                @Override
                public void loadImage(int position, String url, ImageView imageView) {
                    // When the current user can edit this space, banner 0 is the space cover. It
                    // loads with the top-background placeholder and opens the cover picker on
                    // click instead of following a link.
                    if (isSchoolSpace() && position == 0) {
                        ImageLoader.displayImage(mActivity, url, imageView, ImageGlideOptionsUtil.optDefaultTopBg());
                    } else {
                        ImageLoader.displayImage(mActivity, url, imageView, ImageGlideOptionsUtil.optImageBig2());
                    }
                }

                @Override
                public void onItemClick(int position, ActorInfo actor) {
                    if (isSchoolSpace() && position == 0) {
                        showAvatarPicker();
                    } else {
                        String url = actor.getUrl();
                        if (StringUtils.isEmpty(url)) {
                            return;
                        }
                        if (!StringUtils.isHttpUrl(url)) {
                            url = "http://" + url;
                        }
                        CommonAdWebViewAct.start(mActivity, url, getString(R.string.news_activity_detail));
                    }
                }
            });
            // Any touch except lifting the finger pauses auto-scrolling, and lifting restarts it.
            // Returning false leaves swipe handling to the ViewPager.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            startAutoScroll();
                            break;

                        default:
                            stopAutoScroll();
                            break;
                    }
                    return false;
                }
            });
            viewPager.setAdapter(adAdapter);
            viewPager.setCurrentItem(0);
            pageIndicator.setCentered(true);
            pageIndicator.setViewPager(viewPager);

        } else {
            adAdapter.notifyDataSetChanged();
        }

        initIndicator();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAutoScroll();
            }
        }, 800);
    }

    /**
     * Any positive count shows the badge as a dot with no number. Zero or a negative value hides
     * it.
     */
    @Override
    public void updateBadge(int num) {
        if(num > 0){
            redBadge.setBadgeText("");
        }else{
            redBadge.hide(false);
        }
    }

    @Override
    public void openLoginByScanCode(String strScan) {
        LoginByScanCodeAct.start(mActivity, strScan);
    }

    @Override
    public void openWebView(String url) {
        CommonWebViewAct.start(mActivity, url, "", false, true);
    }

    @Override
    public void openVipWebView(String url) {
        OpenVipWebViewAct.start(mActivity, url, false);
    }

    /**
     * After removing the row, the rows from pos onward are also rebound so their positions stay in
     * line with the list. The empty state is checked again in case this was the last item.
     */
    @Override
    public void onItemRemoved(int pos) {
        if (trendsAdapter != null) {
            trendsAdapter.notifyItemRemoved(pos);
            trendsAdapter.notifyItemRangeChanged(pos, trendsAdapter.getItemCount());
        }
        updateEmptyState();
    }

    /**
     * Returns early when views are not ready. An empty adapter shows a hint that depends on
     * whether the presenter is in school or class mode.
     */
    @Override
    public void updateEmptyState() {
        if (!isAdded() || mProgressLayout == null || mRecyclerView == null) {
            return;
        }
        if(trendsAdapter.getItemCount() > 0){
            mProgressLayout.showContent();
        }else{
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(((ExcellentWorksPresenter) getPresenter()).isSchool() ? R.string.empty_trends_school_hint : R.string.empty_trends_class_hint), null);
        }
    }

    @Override
    public void onDataNoMore() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Fetches the current page through the timeline listener, then ad set 53, then the presenter's
     * header data.
     */
    private void refreshData() {
        timeLineListener.queryPageList();
        ((ExcellentWorksPresenter) getPresenter()).requestAds(53);
        ((ExcellentWorksPresenter) getPresenter()).refreshHeaderData();
    }

    /**
     * Inflates the header once and keeps references to its views. It sets the banner height and
     * the empty-state offset, then applies the initial space, the head style and the VIP tip.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_xiaoxue_trends_top, mRecyclerView, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
        layoutTop = headerView.findViewById(R.id.ll_trends_top);
        layoutMessage = headerView.findViewById(R.id.ll_message);
        headIcon = (CircleImageView) headerView.findViewById(R.id.iv_user_icon);
        messageNumText = (TextView) headerView.findViewById(R.id.tv_message_num);
        layoutClassAlbum = (RelativeLayout) headerView.findViewById(R.id.layout_class_album);
        classAlbumText = (TextView) headerView.findViewById(R.id.tv_class_album);
        classAddressText = (TextView) headerView.findViewById(R.id.tv_class_address);
        excellentWorksText = (TextView) headerView.findViewById(R.id.tv_excellent_works);
        vipStateIcon = (ImageView) headerView.findViewById(R.id.iv_vip_state);


        // The red dot sits at the end of the class album label, centred vertically; updateBadge
        // toggles it.
        redBadge = AppUtil.createRedBadge(mAppContext, classAlbumText, Gravity.END | Gravity.CENTER_VERTICAL,
                3, 3, 5.5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    XiaoXueMessageAct.start(mActivity, 0);
                }
            }
        });
        layoutClassAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Opens the class album for the presenter's current class code and class name.
                    XiaoXueClassPhotoFragmentAct.start(mActivity, account.getUserId(), ((ExcellentWorksPresenter) getPresenter()).getClassCode(), ((ExcellentWorksPresenter) getPresenter()).getClassName());
                }
            }
        });
        classAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    GradeMgmtEmpAct.start(mActivity, 2, ((ExcellentWorksPresenter) getPresenter()).getClassCode(), "班级通讯录");
                }
            }
        });
        excellentWorksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    XiaoXueExcellentWorksAct.start(mActivity, ((ExcellentWorksPresenter) getPresenter()).getClassCode());
                }
            }
        });
        vipStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExcellentWorksPresenter) getPresenter()).onVipTipClick();
            }
        });
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // Gives the banner a 750:350 shape. For example, a screen 1080px wide gets 1080*350/750 =
        // 504px. The scroll fade in initEvent also uses this value.
        headerHeight = AppUtils.getScreenWidth(mActivity) * 350 / 750;
        lp.height = headerHeight;
        viewPager.setLayoutParams(lp);
        viewPager.setBackgroundResource(R.drawable.bg_clear);

        ViewGroup.LayoutParams lp2 = mProgressLayout.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp2;
        // Pushes the progress layout down by the header's measured height plus 20px, so empty and
        // error states appear below the header and do not cover it.
        params.setMargins(0, AppUtils.getViewHeight(headerView) + 20, 0, 0);
        mProgressLayout.setLayoutParams(params);

        // An empty class name lets switchClass choose the title and mode from the account
        // identity.
        switchClass("", ((ExcellentWorksPresenter) getPresenter()).isSchool());
        updateHeadStyle(true, 0);
        updateVipTip();
    }

    /**
     * Decides the title, the mode and whether the title can be tapped, then writes the mode and
     * target class into the presenter. When className is empty, the identity code overrides the
     * schoolMode argument. For example, identity 3 with "" gives "班级空间", class mode and a tappable
     * title. Identity 6 always gives school mode and a fixed title. Unlisted identities keep the
     * schoolMode argument and use the account's class name, not tappable.
     */
    private void switchClass(String className, boolean schoolMode) {
        int identity = account.getIdentity();
        boolean shouldClick = false;
        if (identity == 6) {
            className = "校园空间";
            schoolMode = true;
            shouldClick = false;
        } else if (identity == 5
                || identity == 2) {
            if (TextUtils.isEmpty(className)) {
                className =  account.getClassName();
                schoolMode = false;
                shouldClick = true;
            } else {
                shouldClick = true;
            }
        } else if (identity == 3
                || identity == 4) {
            if (TextUtils.isEmpty(className)) {
                className = "班级空间";
                schoolMode = false;
                shouldClick = true;
            } else {
                shouldClick = true;
            }
        } else if (identity == 1) {
            if (TextUtils.isEmpty(className)) {
                className = "校园空间";
                schoolMode = true;
                shouldClick = true;
            } else {
                shouldClick = true;
            }
        } else {
            className = account.getClassName();
            shouldClick = false;
        }

        ((ExcellentWorksPresenter) getPresenter()).setSchool(schoolMode);
        // School mode clears the target class and shows publishing only to school admins. Class
        // mode targets the presenter's class code and always shows publishing.
        if (schoolMode) {
            ((ExcellentWorksPresenter) getPresenter()).setTargetClassCode("");
            headRight.setVisibility(AccountCache.isSchoolAdmin(mAppContext) ? View.VISIBLE : View.GONE);
        } else {
            ((ExcellentWorksPresenter) getPresenter()).setTargetClassCode(((ExcellentWorksPresenter) getPresenter()).getClassCode());
            headRight.setVisibility(View.VISIBLE);
        }

        headTitle.setText(className);
        layoutCenter.setEnabled(shouldClick);
        updateHeaderVisibility();
    }

    /**
     * The class-only top row, with the messages, album, contacts and works links, is hidden while
     * the presenter is in school mode.
     */
    private void updateHeaderVisibility() {
        layoutTop.setVisibility(((ExcellentWorksPresenter) getPresenter()).isSchool() ? View.GONE : View.VISIBLE);
        updateVipTip();
    }

    /**
     * The background drawable is mutated first, so changing its alpha does not change other views
     * that share the same drawable state. Transparent mode uses white text and white arrows;
     * opaque mode uses dark text and grey arrows.
     */
    private void updateHeadStyle(boolean trans, int alpha) {
        layoutHead.getBackground().mutate().setAlpha(alpha);
        headTitle.setTextColor(getResources().getColor(trans ? R.color.white : R.color.common_color_333333));
        if (isSchoolMode == false) {
            headArrow.setImageResource(trans ? R.drawable.btn_switch : R.drawable.btn_switch_gray);
            headArrow.setVisibility(View.VISIBLE);
        } else if (account.getIdentity() == 6) {
            headArrow.setVisibility(View.GONE);
            headRight.setVisibility(View.GONE);
        } else {
            headArrow.setImageResource(trans ? R.drawable.item_arrow_down_white : R.drawable.item_arrow_down_gray);
            headArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the header exists. In class mode, tip state 1 shows one GIF and state 2
     * shows another; every other case hides the icon. A GIF loads only when the view has no
     * drawable yet, so repeated calls do not reload it.
     */
    private void updateVipTip() {
        if (vipStateIcon != null) {
            if (!((ExcellentWorksPresenter) getPresenter()).isSchool() && AccountCache.getVipTipState(mAppContext) == 1) {
                vipStateIcon.setVisibility(View.VISIBLE);
                if (vipStateIcon.getDrawable() == null) {
                    ImageLoader.displayGif(mAppContext, account.getSevenDayEndTipImgUrl(), vipStateIcon, ImageGlideOptionsUtil.optGIF());
                }
            } else if (!((ExcellentWorksPresenter) getPresenter()).isSchool() && AccountCache.getVipTipState(mAppContext) == 2) {
                vipStateIcon.setVisibility(View.VISIBLE);
                if (vipStateIcon.getDrawable() == null) {
                    ImageLoader.displayGif(mAppContext, account.getVipExpTipImgUrl(), vipStateIcon, ImageGlideOptionsUtil.optGIF());
                }
            } else {
                vipStateIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps each request code to its rationale text and permission set. Unknown codes are ignored,
     * so onPermissionsDenied can pass its code back here unchanged.
     */
    private void requestPermissions(int requestCode) {
        if (requestCode == 9) {
            performCodeWithPermission(getString(R.string.permission_app_storage), requestCode, CommonConst.PERMISSION_STORAGE);
        } else if (requestCode == REQUEST_CAMERA_STORAGE) {
            performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
        } else if (requestCode == REQUEST_CAMERA_AUDIO_STORAGE) {
            performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
        }
    }

    /**
     * Created once and reused. showAvatarPicker closes it when it is already showing, so a second
     * tap on the cover dismisses it.
     */
    private CommonFragmentDialog fragmentDialog;

    /**
     * Offers two actions for the space cover. Choosing one is matched by the item's text, so these
     * labels must match the contains checks below.
     */
    private void showAvatarPicker() {
        if (fragmentDialog == null) {
            fragmentDialog = CommonFragmentDialog.newInstance();
        }
        if (fragmentDialog.isShowing()) {
            fragmentDialog.dismiss();
        } else {
            List<DialogItemInfo> avatarItems = new ArrayList<>();
            DialogItemInfo devicePickerItem = new DialogItemInfo(R.color.common_color_333333, "从设备中选择", 0, 0);
            DialogItemInfo resumeDefaultItem = new DialogItemInfo(R.color.common_color_333333, "恢复默认图片", 0, 0);
            avatarItems.add(devicePickerItem);
            avatarItems.add(resumeDefaultItem);

            if (avatarItems.size() > 0) {
                fragmentDialog
                        .setFooterView(R.layout.dialog_bottom_cancle)
                        .setIsListHolder(true)
                        .setData(avatarItems)
                        .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object itemData, BaseFragmentDialog rootDiag) {
                                String actor = null;
                                try {
                                    DialogItemInfo model = (DialogItemInfo) itemData;
                                    actor = model.getText();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (actor != null) {
                                    if (actor.contains("从设备中选择")) {
                                        //修改顶部背景图
                                        Intent deviceIntent = new Intent(mActivity, SSTImageSelectorAct.class);
                                        deviceIntent.putExtra("show_camera", true);
                                        deviceIntent.putExtra("select_count_mode", 0);
                                        deviceIntent.putExtra("edit_image", true);
                                        deviceIntent.putExtra("extra.imageRootDir", "medias/image/");
                                        deviceIntent.putExtra("edit_show_clip", true);
                                        deviceIntent.putExtra("extra_edit_clip_crop_x", 2.2f);
                                        deviceIntent.putExtra("extra_edit_clip_crop_y", 1.0f);
                                        deviceIntent.putExtra("extra_free_style_crop", false);
                                        deviceIntent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                                        startActivityForResult(deviceIntent, 3);
                                    } else if (actor.contains("恢复默认图片")) {
                                        //恢复默认背景
                                        ((ExcellentWorksPresenter) getPresenter()).saveCover("-1", "");
                                    }
                                    rootDiag.dismiss();
                                }
                            }
                        })
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialogFragment, View view) {
                                switch (view.getId()) {
                                    case R.id.btn_action_cancel:
                                        dialogFragment.dismiss();
                                        break;
                                }
                            }
                        }).show(getActivity().getSupportFragmentManager());
            }
        }
    }

    /**
     * Users who may switch classes get the class picker. A choice with an empty class code means
     * the school space. Everyone else toggles between class space and school space. Both paths
     * scroll to the top and start an automatic refresh for the new space.
     */
    private void onHeadTitleClick() {
        if (AccountCache.isClassAdmin(mAppContext) || AccountCache.isSchoolAdmin(mAppContext) || AccountCache.canSwitchClass(mAppContext)) {
            AppDialogUtil.showClassSelecDialog(mActivity, ((ExcellentWorksPresenter) getPresenter()).getClassList(), ((ExcellentWorksPresenter) getPresenter()).getSelectedClass(), true, new OnClassASListener() {
                @Override
                public void onClick(String classCode, String className, String title, String extraInfo) {
                    // An empty class name only shows a prompt and leaves the current space
                    // unchanged.
                    if (StringUtils.isEmpty(className)) {
                        showToast(R.drawable.bg_prompt_tip, "请选择班级");
                        return;
                    }
                    ((ExcellentWorksPresenter) getPresenter()).setTargetClassCode(classCode);
                    ((ExcellentWorksPresenter) getPresenter()).setClassCode(classCode);
                    ((ExcellentWorksPresenter) getPresenter()).setClassExtra(extraInfo);
                    boolean schoolMode = classCode.equals("");
                    switchClass(title, schoolMode);
                    scrollToTop();
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            if (((ExcellentWorksPresenter) getPresenter()).isSchool()) {
                switchClass("班级空间", false);
            } else {
                switchClass("校园空间", true);
            }
            scrollToTop();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    /**
     * Runs on the main thread through WeakHandler once its checks have passed.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_AD:
                showAdDialog(getActivity(), (ArrayList<ActorInfo>) msg.obj);
                break;

            case MSG_SHOW_SIGN:
                showSignDialog();
                break;
        }
    }

    /**
     * Shows the ad carousel dialog. Each image click acts on the ad's click type, then closes the
     * dialog. Types other than 0 and 2 just close it.
     */
    private void showAdDialog(Activity activity, ArrayList<ActorInfo> infos) {

        final AdManager adManager = new AdManager(activity, infos);
        adManager.setOverScreen(true).setPageTransformer(new DepthPageTransformer());
        adManager.setOnImageClickListener(new AdAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, ActorInfo actor) {
                String key = actor.getKey();
                String url = actor.getUrl();
                int type = actor.getClickType();
                switch (type) {
                    case 0:
                        //跳转到url
                        if (key.equals("jh20170424")) {
                            if (!StringUtils.isEmpty(url)) {
                                JinHuaWebViewAct.openJinHuaWebView(activity, url);
                            }
                        } else {
                            if (!StringUtils.isEmpty(url)) {
                                url = StringUtils.isHttpUrl(url) ? url : ("http://" + url);
                                CommonAdWebViewAct.start(mActivity, url, getString(R.string.news_activity_detail));
                            }
                        }
                        break;

                    case 2:
                        //模块跳转
                        try {
                            // For click type 2 the URL field holds a module number, which is
                            // handed to MainFrameAct as a push message. A non-numeric value or a
                            // different host activity throws, and the exception is swallowed.
                            int moudleId = Integer.parseInt(url);
                            PushMessage pushMessage = new PushMessage();
                            pushMessage.setModule(moudleId);
                            MainFrameAct act = (MainFrameAct) getActivity();
                            if (act != null) {
                                act.handlePushMessage(pushMessage, null);
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
                adManager.dismissAdDialog();
            }
        });
        adManager.showAdDialog(-11);
    }

    /**
     * Builds the dialog from the cached sign info only once, so later showings reuse that first
     * snapshot.
     */
    public void showSignDialog() {
        if (isAdded()) {
            if (signDialog == null) {
                signDialog = SignDialog.newInstance(AccountCache.getSignInfo(mActivity));
            }
            signDialog.showDialog(((FragmentActivity) mActivity).getSupportFragmentManager());
        }
    }

    private void dismissSignDialog() {
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
    }

    /**
     * Shown only to school or class admins while the stored flag allows it. The flag is updated
     * right after showing, so the guide around the list normally appears once.
     */
    private void showSchoolGuide() {
        if ((AccountCache.isSchoolAdmin(mAppContext) || AccountCache.isClassAdmin(mAppContext)) && AppSpUtil.getSchoolGuideShow(mAppContext)) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(mRecyclerView).setAlpha(150).setHighTargetCorner(20).setHighTargetPadding(10).setOverlayTarget(false).setOutsideTouchable(false);
            builder.addComponent(new SimpleComponent());
            Guide guide = builder.createGuide();
            guide.setShouldCheckLocInWindow(false);
            guide.show(mActivity);
            AppSpUtil.setSchoolGuideShow(mAppContext);
        }
    }

    /**
     * adPageIndex follows the banner page currently shown, whether it came from auto-scrolling or
     * a swipe. adIntervalMillis is the delay before each automatic step.
     */
    private int adPageIndex = 0;
    private int adIntervalMillis = 3000;

    /**
     * Advances one page and wraps to the start. For example, with 3 ads and the index at 2, ++
     * gives 3, which equals the size, so it resets to 0. It schedules nothing itself; further
     * steps come from startAutoScroll calls such as the idle callback in initIndicator.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (((ExcellentWorksPresenter) getPresenter()).getAdList() != null) {
                if (++adPageIndex == ((ExcellentWorksPresenter) getPresenter()).getAdList().size()) {
                    adPageIndex = 0;
                }
                viewPager.setCurrentItem(adPageIndex);
            }
        }
    };

    /**
     * Bridges adapter row events to the presenter. Positions passed in index the presenter's
     * trends list, the same list the adapter shows.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((ExcellentWorksPresenter) getPresenter()).requestTrendsList();
        }

        // Reads the comment target, content, target user and categories from the JSON built by the
        // row, under these exact keys.
        @Override
        public void commentAdd(int pos, int commentPos, JSONObject jsonObject) {
            String targetId = jsonObject.getString("target");
            String content = jsonObject.getString("content");
            String targetUserId = jsonObject.getString("targetuserid");
            String category = jsonObject.getString("category");
            String growingCategory = jsonObject.getString("growingCategory");
            ((ExcellentWorksPresenter) getPresenter()).addComment(pos, commentPos, targetId, content, targetUserId, category, growingCategory);
        }

        @Override
        public void commentDel(int pos, int commentPos, JSONObject jsonObject) {
            String targetId = jsonObject.getString("targetId");
            String id = jsonObject.getString("id");
            ((ExcellentWorksPresenter) getPresenter()).deleteComment(pos, commentPos, targetId, id);
        }

        @Override
        public void praise(int pos, int praiseStatus) {
            ((ExcellentWorksPresenter) getPresenter()).praise(pos, praiseStatus);
        }

        @Override
        public void delete(int pos) {
            ((ExcellentWorksPresenter) getPresenter()).deleteTrends(pos);
        }

        @Override
        public void collect(int position) {
            ((ExcellentWorksPresenter) getPresenter()).collect(position);
        }

        @Override
        public void recommend(int position) {
            ((ExcellentWorksPresenter) getPresenter()).recommend(position);
        }

        @Override
        public void hide(int position) {
            ((ExcellentWorksPresenter) getPresenter()).hide(position);
        }

        @Override
        public void audit(int position) {
            ((ExcellentWorksPresenter) getPresenter()).audit(position);
        }

        @Override
        public void share(int position, int shareCode) {
            ((ExcellentWorksPresenter) getPresenter()).share(position, shareCode);
        }

        // Looks up the row's item first. Any lookup failure is logged and nothing opens.
        @Override
        public void redirect(int pos, JSONObject paramsJson, TimeLineRedirectEnum redirectEnum) {
            TimeLineItem timeLineItem = null;
            try {
                timeLineItem = (TimeLineItem) ((ExcellentWorksPresenter) getPresenter()).getTrendsList().get(pos);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (timeLineItem != null) {
                switch (redirectEnum) {
                    case REDIRECT_TRENDS_DETAIL:
                        XiaoXueTrendsDetailAct.start(mActivity, timeLineItem.getId());
                        break;

                    case REDIRECT_CLASS_PHOTO:
                        ClassPhotoList photoModel = new ClassPhotoList();
                        photoModel.setAlbumId(timeLineItem.getTargetId());
                        photoModel.setImgUrl(timeLineItem.getAlbumnCover());
                        photoModel.setAlbumName(timeLineItem.getAlbumnName());
                        photoModel.setImgUrl(timeLineItem.getAlbumnCover());
                        ClassPhotoDetailAct.launch(mActivity, true, photoModel, account.getUserId(), "", "");
                        break;

                    case REDIRECT_PHOTO_PREVIEW:
                        // Tapping index 8 when there are more than nine images opens the full
                        // album wall. For example, with 12 images, index 8 opens the wall and
                        // index 3 opens the viewer at image 3.
                        ArrayList<String> mImagesList = (ArrayList<String>) paramsJson.get("imageList");
                        int tempPositon = paramsJson.getIntValue("index");
                        if (tempPositon == 8 && mImagesList.size() > 9) {
                            TrendsAlbumAct.openAlbum(mActivity, mImagesList);//去照片墙
                        } else {
                            SSTPhotoViewAct.startWithCategory(mActivity, timeLineItem.getTargetId(), timeLineItem.getCategory(), mImagesList, tempPositon, true, false);
                        }
                        break;

                    case REDIRECT_CLASS_ROOM:
                        Classroom classroom = timeLineItem.getSecondClassInfo();
                        if (classroom != null) {
                            ClassroomDetailsAct.start(mActivity, classroom, 0);
                        }
                        break;

                    case REDIRECT_USER_SPACE:
                        //个人空间
                        String senderId = paramsJson.getString("userCode");
                        UserHomeAct.openUserHome(mActivity, senderId, 0, "");
                        break;

                    // Resending is only attempted for an item that has files to upload and is not
                    // marked uploaded.
                    case REDIRECT_RESEND:
                        if (timeLineItem.getUploadFileCount() > 0 && timeLineItem.isUploaded() == false) {
                            ((ExcellentWorksPresenter) getPresenter()).resend(timeLineItem);
                        }
                        break;

                    case REDIRECT_HTML5:
                        String adTargetUrl = paramsJson.getString("url");
                        String adTargetTitle = paramsJson.getString("title");
                        CommonAdWebViewAct.start(mActivity, adTargetUrl, adTargetTitle);
                        break;
                }
            }
        }
    };

    /**
     * True when the current user may edit this space's cover. In school mode that means a school
     * admin. In class mode it means a class admin viewing their own cached class.
     */
    private boolean isSchoolSpace() {
        if (((ExcellentWorksPresenter) getPresenter()).isSchool()) {
            return AccountCache.isSchoolAdmin(mAppContext);
        } else {
            return AccountCache.isClassAdmin(mAppContext)
                    && ((ExcellentWorksPresenter) getPresenter()).getClassCode().equals(AccountCache.getClassCode(mAppContext));
        }
    }

    /**
     * Posted so the scroll runs after pending layout work. The head bar is reset to transparent
     * for the top of the list.
     */
    private void scrollToTop() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(0);
                updateHeadStyle(true, 0);
            }
        });
    }

    /**
     * With one ad or none, the indicator is hidden and no listener is set, so auto-scrolling also
     * stays off.
     */
    private void initIndicator() {
        if (((ExcellentWorksPresenter) getPresenter()).getAdList().size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps autoScrollTask counting on from the page the user swiped to.
                    adPageIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Each time the pager settles, the 3-second timer restarts.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        startAutoScroll();
                    }
                }
            });
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A pending task is removed before a new one is posted, so at most one auto-scroll step is
     * ever waiting. Fewer than two ads leaves it off.
     */
    private void startAutoScroll() {
        if (((ExcellentWorksPresenter) getPresenter()).getAdList().size() > 1) {
            stopAutoScroll();
            mHandler.postDelayed(autoScrollTask, adIntervalMillis);
        }
    }

    /**
     * Only removes the pending step. The page index is kept, so the next start continues from the
     * same page.
     */
    private void stopAutoScroll() {
        if (((ExcellentWorksPresenter) getPresenter()).getAdList().size() > 1) {
            mHandler.removeCallbacks(autoScrollTask);
        }
    }

}
