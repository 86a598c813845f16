/*
 * Plays a device's live stream from the EZOpenSDK player onto a SurfaceView, and can instead show
 * a video page in a WebView or a clip in a VideoPlayerAware container. A subclass calls
 * initOpenSdk to set up the SDK, the screen metrics, the screen-off receiver and an optional
 * stream URL from the intent, while initView builds the views. startRealPlay checks its
 * preconditions, then startPlay creates the player on a worker thread. The player reports back
 * through the activity's own Handler, and handleMessage moves the loading, playing, stopped and
 * error views, whose state is held in playStatus. A one-second Timer posts ticks that hide idle
 * controls, and orientation changes re-lay out the surface and switch between portrait and
 * full-screen window chrome.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.OrientationHelper;
import com.elbevik.app.sst.common.helper.SdkInitializer;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.DataManager;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.VerifyCodeInput;
import com.elbevik.app.sst.leave.widget.ezviz.LoadingTextView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZConstants.EZVideoLevel;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Function: 视频播放基础类
 */

public class BaseRealPlayAct extends BaseAppActivity implements Handler.Callback, SurfaceHolder.Callback, View.OnClickListener, VerifyCodeInput.VerifyCodeInputListener {

    /**
     * Screen size in pixels read in initWebView, with the platform navigation bar height removed
     * from the height; toggleFullscreen uses the two values swapped to size the WebView for
     * landscape.
     */
    protected int fullWidth;
    protected int fullHeight;


    //msg key
    public static final int MSG_TIMER_TICK = 200;
    public static final int MSG_START_PLAY = 202;
    public static final int MSG_PLAY_TIMEOUT = 205;
    public static final int MSG_REFRESH_UI = 206;
    public static final int MSG_RESET_PLAY = 207;
    /**
     * MSG_QUALITY_SET and MSG_QUALITY_FAILED carry the outcome of setVideoLevel from its worker
     * thread back to the main thread.
     */
    public static final int MSG_QUALITY_SET = 105;
    public static final int MSG_QUALITY_FAILED = 106;

    /**
     * A screen whose height divided by width is at or above this counts as long in
     * onAspectReceived; for example 2340 / 1080 ≈ 2.17 qualifies, and 1920 / 1200 = 1.6 qualifies
     * as well.
     */
    public static final float ASPECT_THRESHOLD = 1.6F;
    /**
     * loadWebUrl and the web pause button act only while the current time in milliseconds is
     * before blockUntilMillis; nowMillis only keeps the last time read by isWebLocked.
     */
    protected long blockUntilMillis;
    protected long nowMillis;

    /**
     * Video height over width from the player, 0.5625 by default (a 16:9 frame); updatePlayLayout
     * sizes the surface from it.
     */
    private float aspectRatio;

    //头布局
    protected View headLayout = null;


    protected ImageButton backBtn;
    protected TextView titleTv;
    protected Button rightBtn;
    protected ImageView arrowIv;

    private LinearLayout landscapeTitleBar = null;
    private TextView titleBarTitle = null;
    private TextView titleBarPlayState = null;
    protected RelativeLayout titleCenterLayout;
    /**
     * When false, onResume still refreshes the UI but does not restart playback.
     */
    protected boolean autoPlayOnResume = true;

    /**
     * Stream URL taken from the intent. When it is set and cameraInfo is null, the player is built
     * from the URL instead of a device serial, and the sound and quality buttons are hidden.
     */
    private String rtspUrl = null;
    /**
     * Play state used across the class: 0 after init or resume, 1 loading (set by startPlay), 2
     * stopped (set by stopRealPlay), 3 playing (set when the player reports the video size), 4
     * stopped because the activity stopped or the screen went off.
     */
    protected int playStatus;
    protected LiveCameraInfo cameraInfo = null;
    private EZPlayer player = null;
    private EZOpenSDK openSdk = null;
    private EZConstants.EZVideoLevel videoLevel = null;
    private LocalInfo localInfo = null;
    private EZDeviceInfo deviceInfo = null;
    /**
     * One Handler receives both this class's messages and the player's callbacks; onDestroy
     * empties its queue and sets it to null, so worker threads check it before sending.
     */
    protected Handler handler = new Handler(this);
    /**
     * Holds Configuration orientation values; 1 takes the portrait branches throughout and 2 the
     * landscape ones.
     */
    protected int orientation = 1;
    /**
     * A non-zero value pins the orientation passed to setForceOrientation and makes setOrientation
     * ignore requests; 0 lets applyOrientation decide.
     */
    private int forceOrientation = 0;
    /**
     * Byte counter from the previous updateFlow call, used to compute the rate; stopRealPlay
     * resets it to 0 so the next rate counts from zero.
     */
    private long lastTotalBytes = 0L;
    /**
     * Added to the byte counter when total traffic is shown; showStoppedState refreshes the flow
     * text only when this is positive.
     */
    private long flowOffsetBytes = 0L;
    /**
     * Visible window frame, captured on the first layout pass and left unchanged afterwards.
     */
    private Rect visibleFrame = null;
    private LinearLayout pageLayout = null;
    protected RelativeLayout playRl = null;
    protected RelativeLayout playDh = null;
    protected VideoPlayerAware playerContainer = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private CustomTouchListener touchListener = null;
    // 在线视频播放
    protected WebView webView;
    protected View fullscreenHite;
    protected LinearLayout fullscreenHiteLl;
    protected String landscapeScript;
    /**
     * Whether the page video is playing, so the web stop button knows whether to call the page's
     * pause or play function next.
     */
    private Boolean webPlaying = true;
    protected Boolean webEnabled = false;
    /**
     * Set by loadWebUrl and cleared by resetWebView; it keeps onResume from restarting live play
     * and picks the window layout flag in full-screen mode.
     */
    protected Boolean inWebMode = false;
    private RelativeLayout webContainer;
    private ImageView fullscreenWebBtn;
    private ImageView stopWebBtn;
    /**
     * WebView height seen on the first loadWebUrl, restored when toggleFullscreen returns to
     * portrait.
     */
    private int portraitWebHeight;
    private String portraitScript;
    /**
     * scriptHeight and scriptWidth are the screen width and height passed through AppUtils.px2dp
     * and written into the page scripts as CSS pixel sizes; the landscape script uses the width as
     * height and the height as width.
     */
    private int scriptHeight;
    private int scriptWidth;
    private RelativeLayout promptRl = null;
    private ImageView animIv = null;
    private AnimationDrawable animDrawable = null;
    private RelativeLayout controlRl = null;
    private ImageButton playBtn = null;
    private ImageButton soundBtn = null;
    private TextView flowTv = null;
    /**
     * Timer runs counted while a control bar is visible, capped at 5; onTick hides the controls at
     * 5, and showing the controls resets it to 0.
     */
    private int idleTicks = 0;
    /**
     * Last scale applied by applyZoom; 1.0 means no digital zoom, and repeat calls with the same
     * scale take the short paths.
     */
    private float zoomRatio = 1.0F;
    private Button qualityBtn = null;
    private RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayBtn = null;
    private ImageButton fullSoundBtn = null;
    private LinearLayout fullFlowLy = null;
    private TextView fullRateTv = null;
    private TextView fullFlowTv = null;
    private TextView ratioTv = null;
    private PopupWindow qualityPopup = null;
    private ScreenReceiver screenReceiver = null;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Scale at which the current pinch began, or 0 when no pinch is being tracked.
     */
    private float zoomStart = 0.0F;
    private RelativeLayout loadingRl;
    private TextView tipTv;
    private ImageView playIv;
    private LoadingTextView loadingTv;

    //全屏控制栏
    private CheckTextButton fullscreenFullButton;
    private CheckTextButton fullscreenButton;
    private OrientationHelper orientationHelper;

    //恢复连接画面
    private TextView resetTipTv = null;

    /**
     * Runs setVideoLevel on the worker thread started by setVideoLevelAsync; the weak reference
     * lets the activity be collected while the thread waits, and nothing runs once the activity is
     * gone or finishing.
     */
    private static class QualityRunnable implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;
        EZVideoLevel level;

        public QualityRunnable(BaseRealPlayAct act, EZVideoLevel level1) {
            activityRef = new WeakReference<>(act);
            this.level = level1;
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct act = activityRef.get();
                if (act != null && !act.isFinishing()) {
                    act.setVideoLevel(this.level);
                }
            }
        }
    }

    /**
     * Same weak-reference pattern for opening the SDK login page, started from
     * updateRealPlayFailUI.
     */
    private static class LoginPageRunnable implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;

        public LoginPageRunnable(BaseRealPlayAct act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct act = activityRef.get();
                if (act != null && !act.isFinishing()) {
                    act.openLoginPage();
                }
            }
        }
    }

    /**
     * Worker for createUrlPlayer, started by startPlay when there is a stream URL and no camera.
     */
    private static class UrlPlayRunnable implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;

        public UrlPlayRunnable(BaseRealPlayAct act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct act = activityRef.get();
                if (act != null && !act.isFinishing()) {
                    act.createUrlPlayer();
                }
            }
        }
    }

    /**
     * Worker for createLivePlayer, started by startPlay whenever cameraInfo is set.
     */
    private static class DevicePlayRunnable implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;

        public DevicePlayRunnable(BaseRealPlayAct act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct act = activityRef.get();
                if (act != null && !act.isFinishing()) {
                    act.createLivePlayer();
                }
            }
        }
    }

    /**
     * Maps the three buttons of the quality popup to SDK video levels; each goes through
     * setVideoLevelAsync, which checks the network and the player first.
     */
    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.quality_hd_btn) {
                setVideoLevelAsync(EZVideoLevel.VIDEO_LEVEL_HD);

            } else if (id == R.id.quality_balanced_btn) {
                setVideoLevelAsync(EZVideoLevel.VIDEO_LEVEL_BALANCED);

            } else if (id == R.id.quality_flunet_btn) {
                setVideoLevelAsync(EZVideoLevel.VIDEO_LEVEL_FLUNET);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initViews reads rtspUrl and its layout calls read localInfo, and only initOpenSdk sets
        // those, so a URL stream gets its full-size layout only if initOpenSdk ran before this.
        super.initView(savedInstanceState);
        this.initViews();
    }

    @Override
    protected void processLogic() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed in every mode; live play resumes below only outside web mode and
        // outside landscape.
        if (webView != null) {
            webView.onResume();
        }
        //web播放
        if ((!inWebMode) && (orientation != 2)) {    //不是全屏
            // Deferred 200 ms through the Handler so it runs after onResume returns; it hides the
            // soft keyboard tied to the surface, refreshes the UI and restarts playback when
            // autoPlayOnResume is set.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (surfaceView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
                    }
                    refreshUi();
                    if (autoPlayOnResume) {
                        resumeRealPlay();
                    }
                }
            }, 200L);
        }
    }

    /*重写实时ON onResume 实现用于更新状态*/
    protected void resumeRealPlay() {
        // Because playStatus is reset to 0 here, no camera or a camera with status 1 always takes
        // the stop-then-start branch, while a camera with any other status is stopped and shows
        // the not-exist message.
        aspectRatio = 0.5625F;
        playStatus = 0;
        LogUtil.infoLog(TAG, "onResume real play status:" + playStatus);
        if ((cameraInfo != null) && cameraInfo.getStatus() != 1) {
            if (playStatus != 2) {
                stopRealPlay();
            }
            showErrorState(getString(R.string.realplay_fail_device_not_exist));
        } else if ((playStatus == 0) || (playStatus == 4) || (playStatus == 5)) {
            stopRealPlay();
            startRealPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation listening runs only while the activity is started; onStop pauses it.
        orientationHelper.resumeListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationHelper.pauseListening();
        //实时
        handler.removeMessages(MSG_START_PLAY);
        clearAnimation();
        // Only a live source, camera or URL, has play state to save; status 4 records that the
        // stop came from leaving the screen, and the surface stays hidden until refreshUi shows it
        // again.
        if ((cameraInfo != null) || (rtspUrl != null)) {
            if (playStatus != 2) {
                stopRealPlay();
                playStatus = 4;
                showStoppedState();
            } else {
                showPlayButton();
            }
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    public void onPause() {
        super.onPause();
        //web播放
        if ((webView != null) && (webView.getVisibility() == View.VISIBLE)) {
            webView.onPause();
        }
        // Releases every VideoPlayerAware player so clip playback does not continue while paused.
        VideoPlayerAware.releaseAll();
    }

    @Override
    protected void onDestroy() {
        //web播放
        destroyWebView();

        // The SDK player is released before the Handler is emptied, so it has no chance to post
        // into a queue that is then cleared.
        if (player != null) player.release();

        //视频
        VideoPlayerAware.releaseAll();
        //实时
        // 现在启动采用消息机制，所以这里需要停止
        handler.removeMessages(MSG_START_PLAY);
        handler.removeMessages(MSG_PLAY_TIMEOUT);
        // Passing null removes every queued message and runnable, including the delayed onResume
        // and loading-progress runnables.
        handler.removeCallbacksAndMessages(null);//清楚所有的消息队列
        // Worker threads in setVideoLevel, createLivePlayer and the timer task read this field and
        // skip sending once it is null.
        handler = null;
        // The receiver exists only if initOpenSdk ran, since initDisplay creates and registers it.
        if (screenReceiver != null) unregisterReceiver(screenReceiver);
        orientationHelper.pauseListening();
        // Cleared after pausing; setOrientation checks it for null before use.
        orientationHelper = null;
        super.onDestroy();
    }

    /**
     * Stores the screen size and a fixed offset of ceil(25 dp) in LocalInfo, for example ceil(25 ×
     * 2.75) = 69 px at density 2.75, which updatePlayLayout subtracts in portrait; then registers
     * the screen receiver and reads the stream URL.
     */
    private void initDisplay() {
        this.localInfo = LocalInfo.getInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.localInfo.setScreenWidthHeight(metrics.widthPixels,
                metrics.heightPixels);
        this.localInfo.setNavigationBarHeight((int) Math.ceil(25.0F
                * getResources().getDisplayMetrics().density));
        this.screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        // Both actions are registered, but ScreenReceiver acts only on screen-off.
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(this.screenReceiver, filter);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves rtspUrl null, and the activity then plays by camera.
            this.rtspUrl = intent.getStringExtra("com.videogo.EXTRA_RTSP_URL");
            LogUtil.debugLog(this.TAG, "rtspUrl:" + this.rtspUrl);
        }
    }

    private void findTitleViews() {
        titleCenterLayout = (RelativeLayout) findViewById(R.id.layout_title_center);
        headLayout = findViewById(R.id.layout_head);
        backBtn = (ImageButton) findViewById(R.id.ib_head_back);
        rightBtn = (Button) findViewById(R.id.btn_head_right);
        titleTv = (TextView) findViewById(R.id.tv_head_center_title);
        arrowIv = (ImageView) findViewById(R.id.iv_action_arrow);
        landscapeTitleBar = (LinearLayout) findViewById(R.id.title_bar_landscape);
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        titleBarPlayState = (TextView) findViewById(R.id.title_bar_playstate);

        arrowIv.setImageResource(R.drawable.item_arrow_down);

        if (cameraInfo != null) {
            titleBarTitle.setText(cameraInfo.getCameraTitle());
        }

    }

    /**
     * The listener runs on every layout pass, but visibleFrame is filled only on the first one.
     */
    private void setupLayoutListener() {
        this.pageLayout = ((LinearLayout) findViewById(R.id.realplay_page_ly));
        this.pageLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (visibleFrame == null) {
                            visibleFrame = new Rect();
                            getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(visibleFrame);
                        }
                    }
                });
    }

    private void initViews() {
        setContentView(R.layout.leave_realplay_page);
        getWindow().addFlags(128);
        this.findTitleViews();
        this.setupLayoutListener();
        this.initLoadingViews();
        this.playRl = ((RelativeLayout) findViewById(R.id.realplay_play_rl));
        this.playDh = (RelativeLayout) findViewById(R.id.realplay_play_dh);
        this.surfaceView = ((SurfaceView) findViewById(R.id.realplay_sv));
        this.playerContainer = (VideoPlayerAware) findViewById(R.id.player_container);
        this.fullscreenHite = findViewById(R.id.fullsreen_hite);
        this.fullscreenHiteLl = (LinearLayout) findViewById(R.id.fullsreen_hite_ll);
        initWebView();
        this.surfaceView.getHolder().addCallback(this);
        // Surface gestures: zooming is allowed only while playing (status 3), and dragging also
        // needs a player and device info that reports PTZ support.
        this.touchListener = new CustomTouchListener() {
            public boolean canZoom(float scale) {
                if (playStatus != 3) {
                    return false;
                }
                return true;
            }

            public boolean canDrag(int direction) {
                boolean canDrag = false;
                if ((playStatus == 3) && (player != null) && (deviceInfo != null)) {
                    // Directions 0 to 3 all need PTZ support, and any other direction value is
                    // refused.
                    if ((0 != direction) && (1 != direction)) {
                        if (((2 == direction) || (3 == direction)) && deviceInfo.isSupportPTZ()) {
                            canDrag = true;
                        }
                    } else if (deviceInfo.isSupportPTZ()) {
                        canDrag = true;
                    }
                }
                return canDrag;
            }

            public void onSingleClick() {
                onScreenTap();
            }

            public void onDoubleClick(MotionEvent event) {
            }

            public void onZoom(float scale) {
                LogUtil.debugLog(TAG, "onZoom:" + scale);
                if ((player == null) || (deviceInfo == null)) {
                    return;
                }
                if (!deviceInfo.isSupportZoom()) {
                    return;
                }
                // Only records the pinch start in zoomStart; the picture itself changes in
                // onZoomChange through applyZoom.
                startZoom(scale);
            }

            public void onDrag(int direction, float distance, float rate) {
                LogUtil.debugLog(TAG, "onDrag:" + direction);
                if (player == null) {
                    return;
                }
                onDragAt(direction, distance, rate);
            }

            public void onEnd(int mode) {
                LogUtil.debugLog(TAG, "onEnd:" + mode);
                // When a gesture ends, subclasses are told through onOpenStateChanged(false), and
                // a pinch on a zoom-capable device is closed with stopZoom.
                if (player != null) {
                    onOpenStateChanged(false);
                }
                if ((player != null) && (deviceInfo != null) && deviceInfo.isSupportZoom()) {
                    stopZoom();
                }
            }

            public void onZoomChange(float scale, CustomRect original,
                                     CustomRect current) {
                LogUtil.debugLog(TAG, "onZoomChange:" + scale);
                // applyZoom runs only on this branch, when there is no player, no device info or
                // no zoom support on the device, and then only while playing.
                if ((player == null) || (deviceInfo == null) || (!deviceInfo.isSupportZoom())) {
                    if (playStatus != 3) {
                        return;
                    }
                    // Scales just above 1 are raised to 1.1, so a pinch of 1.04 shows as "1.1X".
                    if ((scale > 1.0F) && (scale < 1.1F)) {
                        scale = 1.1f;
                    }
                    applyZoom(scale, original, current);
                }
            }
        };
        this.surfaceView.setOnTouchListener(this.touchListener);
        this.promptRl = ((RelativeLayout) findViewById(R.id.realplay_prompt_rl));
        this.controlRl = ((RelativeLayout) findViewById(R.id.realplay_control_rl));
        this.playBtn = ((ImageButton) findViewById(R.id.realplay_play_btn));
        this.soundBtn = ((ImageButton) findViewById(R.id.realplay_sound_btn));
        this.flowTv = ((TextView) findViewById(R.id.realplay_flow_tv));
        // Starting flow text before any bytes are counted.
        this.flowTv.setText("0k/s 0MB");
        this.qualityBtn = ((Button) findViewById(R.id.realplay_quality_btn));
        this.fullFlowLy = ((LinearLayout) findViewById(R.id.realplay_full_flow_ly));
        this.fullRateTv = ((TextView) findViewById(R.id.realplay_full_rate_tv));
        this.fullFlowTv = ((TextView) findViewById(R.id.realplay_full_flow_tv));
        this.ratioTv = ((TextView) findViewById(R.id.realplay_ratio_tv));
        this.fullRateTv.setText("0k/s");
        this.fullFlowTv.setText("0MB");
        this.fullscreenButton = (CheckTextButton) findViewById(R.id.fullscreen_button);
        this.fullscreenFullButton = (CheckTextButton) findViewById(R.id.fullscreen_full_button);
        // The full-screen bar views are looked up in both modes, as refreshUi and applySoundState
        // use fullSoundBtn in either.
        findFullBar();
        // Without a URL the play area wraps its content; with a URL it fills the remaining space
        // with weight 1 and takes the playback background colour.
        if (rtspUrl == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            playRl.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            lp.weight = 1f;
            playRl.setLayoutParams(lp);
            playRl.setBackgroundColor(getResources().getColor(R.color.playback_bg_color));
        }
        // Sizes the surface from the default aspect before any video arrives.
        updatePlayLayout();

        // Created last because it needs both full-screen buttons found above; onStart, onStop and
        // setOrientation all use it.
        orientationHelper = new OrientationHelper(this, fullscreenButton, fullscreenFullButton);

    }

    /**
     * Empty here; the touch listener calls it on each drag while a player exists.
     */
    public void onDragAt(int direction, float distance, float rate) {

    }

    /**
     * Empty here; the touch listener calls it with false when a gesture ends and a player exists.
     */
    public void onOpenStateChanged(boolean open) {

    }

    /**
     * Hides the controls, then watches for a change of direction: with zoomStart 1.5 and a new
     * scale 0.8, lastZoomIn is true and zoomIn false, so zoomStart drops to 0 and is then set to
     * 0.8.
     */
    private void startZoom(float scale) {
        if (player == null) {
            return;
        }
        updateControlVisibility(false);
        boolean lastZoomIn = zoomStart > 1.01f;
        boolean zoomIn = scale > 1.01f;
        if ((zoomStart != 0.0F)
                && (lastZoomIn != zoomIn)) {
            LogUtil.debugLog(TAG, "startZoom stop:" + zoomStart);
            zoomStart = 0.0F;
        }
        if ((scale != 0.0F)
                && (zoomStart == 0.0F)) {
            this.zoomStart = scale;
            LogUtil.debugLog(TAG, "startZoom start:" + this.zoomStart);
        }
    }

    /**
     * Ends a pinch by resetting zoomStart; with no player or no recorded pinch nothing happens.
     */
    private void stopZoom() {
        if ((this.player == null) || (this.zoomStart == 0.0F)) {
            return;
        }
        LogUtil.debugLog(TAG, "stopZoom stop:" + this.zoomStart);
        this.zoomStart = 0.0F;
    }

    /**
     * The sound buttons end GONE whatever the branches set.
     */
    private void refreshUi() {
        this.surfaceView.setVisibility(View.VISIBLE);
        this.animDrawable = null;
        this.soundBtn.setVisibility(View.INVISIBLE);
        // Camera mode sets the titles and chooses the sound images from the stored sound setting;
        // URL mode hides the sound and quality buttons.
        if (cameraInfo != null) {
            this.titleBarTitle.setText(this.cameraInfo.getCameraTitle());
            this.titleBarPlayState.setText(getString(R.string.play_live));
            if (this.localInfo.isSoundOpen()) {
                this.soundBtn.setBackgroundResource(R.drawable.leave_realplay_remote_list_soundon_btn_selector);
                this.fullSoundBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_soundon_btn_selector);
            } else {
                this.soundBtn.setBackgroundResource(R.drawable.leave_realplay_remote_list_soundoff_btn_selector);
                this.fullSoundBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_soundoff_btn_selector);
            }
            this.qualityBtn.setVisibility(View.VISIBLE);
            this.fullSoundBtn.setVisibility(View.VISIBLE);

            updateQualityUi();
        } else if (this.rtspUrl != null) {
            this.soundBtn.setVisibility(View.GONE);
            this.qualityBtn.setVisibility(View.GONE);
        }
        // In landscape the full-screen window chrome is reapplied.
        if (this.orientation == 2) {
            applyLayoutForOrientation();
        }
        this.surfaceView.setVisibility(View.VISIBLE);
        this.soundBtn.setVisibility(View.GONE);
        this.fullSoundBtn.setVisibility(View.GONE);
    }

    /**
     * Empty; onAspectReceived calls it for narrow video on a long screen.
     */
    private void onNarrowAspect() {
    }

    private void findFullBar() {
        this.fullOperateBar = ((RelativeLayout) findViewById(R.id.realplay_full_operate_bar));
        this.fullPlayBtn = ((ImageButton) findViewById(R.id.realplay_full_play_btn));
        this.fullSoundBtn = ((ImageButton) findViewById(R.id.realplay_full_sound_btn));
    }

    /**
     * Needs both a camera and a player, otherwise the button is left untouched. It is enabled only
     * for camera status 1, and the label follows videoLevel by comparing level numbers, so a level
     * other than the three keeps the old text.
     */
    private void updateQualityButton() {
        if ((this.cameraInfo != null) && (this.player != null)) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityBtn.setEnabled(true);
            } else {
                this.qualityBtn.setEnabled(false);
            }
            if (videoLevel.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                this.qualityBtn
                        .setText(R.string.realplay_quality_flunet);
            } else if (this.videoLevel.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_BALANCED
                    .getVideoLevel()) {
                this.qualityBtn
                        .setText(R.string.realplay_quality_balanced);
            } else if (this.videoLevel.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_HD
                    .getVideoLevel()) {
                this.qualityBtn.setText(R.string.realplay_quality_hd);
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation is stored first because refreshOnOrientation and the layout methods
        // read it.
        this.orientation = newConfig.orientation;
        refreshOnOrientation();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * While playing, sensor rotation is always allowed; otherwise portrait is locked only when the
     * screen is already portrait, and rotation stays free in landscape.
     */
    private void applyOrientation() {
        if (this.playStatus == 3) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (this.orientation == 1) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Portrait shows the head layout and a gradient title bar; landscape goes full screen with the
     * head hidden and a translucent title bar. Without a URL both also set the page background and
     * hide the full-screen bar.
     */
    private void applyLayoutForOrientation() {
        this.landscapeTitleBar.setVisibility(View.VISIBLE);
        if (this.orientation == 1) {
            setFullscreenFlags(false);
            applyOrientation();
            this.headLayout.setVisibility(View.VISIBLE);
            if (rtspUrl == null) {
                this.pageLayout.setBackgroundColor(getResources().getColor(R.color.playback_bg_color));
                this.fullOperateBar.setVisibility(View.GONE);
                this.fullscreenFullButton.setVisibility(View.GONE);
            }
            this.landscapeTitleBar.setBackgroundResource(R.drawable.leave_bg_classroom_videoshade_top);
        } else {
            setFullscreenFlags(true);
            this.headLayout.setVisibility(View.GONE);
            if (rtspUrl == null) {
                this.pageLayout.setBackgroundColor(getResources().getColor(R.color.realplay_black_bg));
                this.fullOperateBar.setVisibility(View.GONE);
                this.fullscreenFullButton.setVisibility(View.GONE);
            }
            this.landscapeTitleBar.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.realplay_play_translucent_bg));
        }
        // Every control bar and the quality popup are hidden after a rotation, and the controls
        // come back only while loading (status 1).
        this.controlRl.setVisibility(View.GONE);
        dismissQualityPopup();
        if (this.playStatus == 1) {
            showControls();
        }
    }

    /**
     * Turning on adds the full-screen flag, a layout flag that depends on web or live mode, and
     * immersive system UI; turning off clears the full-screen and no-limits flags and restores the
     * system bars.
     */
    private void setFullscreenFlags(boolean on) {
        if (on) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            if (inWebMode) {    //web播放 在线
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            } else {//实时
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            setImmersiveUi();
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            clearImmersiveUi();
        }
    }

    /**
     * In web mode the surface keeps its size; only the live view is re-laid out before the window
     * chrome changes.
     */
    private void refreshOnOrientation() {
        if (!inWebMode) {//实况
            updatePlayLayout();
        }
        this.applyLayoutForOrientation();
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int p2,
                               int p3, int p4) {
    }

    /**
     * The holder is kept so a player created later in createLivePlayer or createUrlPlayer can
     * attach to it; a player that already exists receives it at once.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (player != null) {
            player.setSurfaceHold(surfaceHolder);
        }
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * The player is detached before the surface goes away, and a player created afterwards
     * receives the null holder.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player != null) {
            player.setSurfaceHold(null);
        }
        this.surfaceHolder = null;
    }

    /**
     * Back in landscape leaves web full screen when the page is visible and otherwise requests
     * portrait; back in portrait stops live play unless it is already stopped. The event is always
     * passed on to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientation == 2) {
                if (webView.getVisibility() == View.VISIBLE) {  //在线视频界面
                    toggleFullscreen();
                } else {
                    setRequestedOrientation(1);
                }
            } else {
                if (playStatus != 2) {
                    stopRealPlay();
                    showStoppedState();
                }
            }
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void onClick(View v) {
        int id = v.getId();
        // The three play controls toggle: the stopped state (2) starts playback, and any other
        // state stops it.
        if ((id == R.id.realplay_play_btn) || (id == R.id.realplay_full_play_btn) || (id == R.id.realplay_play_iv)) {
            if (this.playStatus != 2) {
                stopRealPlay();
                showStoppedState();
            } else {
                startRealPlay();
            }
        } else if (id == R.id.realplay_quality_btn) {
            showQualityPopup(this.qualityBtn);
        } else if ((id == R.id.realplay_sound_btn) || (id == R.id.realplay_full_sound_btn)) {
            toggleSound();
        }
    }

    /**
     * Flips the stored sound setting, updates both button images, then applies the setting to the
     * player.
     */
    private void toggleSound() {
        if (this.localInfo.isSoundOpen()) {
            this.localInfo.setSoundOpen(false);
            this.soundBtn.setBackgroundResource(R.drawable.leave_realplay_remote_list_soundoff_btn_selector);
            if (this.fullSoundBtn != null) {
                this.fullSoundBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_soundoff_btn_selector);
            }
        } else {
            this.localInfo.setSoundOpen(true);
            this.soundBtn.setBackgroundResource(R.drawable.leave_realplay_remote_list_soundon_btn_selector);
            if (this.fullSoundBtn != null) {
                this.fullSoundBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_soundon_btn_selector);
            }
        }
        applySoundState();
    }

    /**
     * Without a URL the stored setting opens or closes the sound; with a URL the camera's voice
     * flag must also allow it, and sound is closed otherwise. Both buttons end hidden in every
     * case.
     */
    private void applySoundState() {
        if (player != null) {
            if (rtspUrl == null) {
                if (this.localInfo.isSoundOpen()) {
                    this.player.openSound();
                } else {
                    this.player.closeSound();
                }
            } else {
                if (this.cameraInfo.isVoiceEnable()) {
                    this.soundBtn.setVisibility(View.VISIBLE);
                    this.fullSoundBtn.setVisibility(View.VISIBLE);
                    if (this.localInfo.isSoundOpen()) {
                        this.player.openSound();
                    } else {
                        this.player.closeSound();
                    }
                } else {
                    this.soundBtn.setVisibility(View.GONE);
                    this.fullSoundBtn.setVisibility(View.GONE);
                    this.player.closeSound();
                }
            }
        }
        this.soundBtn.setVisibility(View.GONE);
        this.fullSoundBtn.setVisibility(View.GONE);
    }

    /**
     * Without a network a toast is shown; without a player the call returns silently; otherwise a
     * loading dialog appears and the level is set on a worker thread.
     */
    private void setVideoLevelAsync(EZConstants.EZVideoLevel level) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.realplay_set_fail_network);
            return;
        }
        if (this.player == null) {
            return;
        }
        showLoading(getString(R.string.realplay_setting_video_level));
        new Thread(new QualityRunnable(this, level)).start();
    }

    /**
     * Runs on the worker. Success stores the level and posts MSG_QUALITY_SET; a BaseException
     * falls back to the fluent level and posts MSG_QUALITY_FAILED, whose arg1 stays 0 because
     * nothing sets it.
     */
    private void setVideoLevel(EZVideoLevel level) {
        try {
            this.openSdk.setVideoLevel(this.cameraInfo.getDeviceSerial(), 1,
                    level.getVideoLevel());
            this.videoLevel = level;
            Message msg = Message.obtain();
            msg.what = MSG_QUALITY_SET;
            // Read once into a local, so onDestroy nulling the field between the check and the
            // send cannot cause a null dereference.
            Handler target = this.handler;
            if (target != null) {
                target.sendMessage(msg);
            }
            LogUtil.i(TAG, "setQualityMode success");
            return;
        } catch (BaseException e) {
            this.videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = MSG_QUALITY_FAILED;
            Handler target = this.handler;
            if (target != null) {
                target.sendMessage(msg);
            }
            LogUtil.i(TAG, "setQualityMode fail");
        }
    }

    @SuppressLint({"InflateParams"})
    private void showQualityPopup(View anchor) {
        if (this.player == null) {
            return;
        }

        dismissQualityPopup();
        ViewGroup menu = (ViewGroup) ((LayoutInflater) getSystemService(
                "layout_inflater")).inflate(R.layout.leave_realplay_quality_items, null, true);
        Button hdBtn = (Button) menu.findViewById(R.id.quality_hd_btn);
        hdBtn.setOnClickListener(this.qualityClickListener);
        Button balancedBtn = (Button) menu.findViewById(R.id.quality_balanced_btn);
        balancedBtn.setOnClickListener(this.qualityClickListener);
        Button fluentBtn = (Button) menu.findViewById(R.id.quality_flunet_btn);
        fluentBtn.setOnClickListener(this.qualityClickListener);
        fluentBtn.setVisibility(0);
        balancedBtn.setVisibility(0);
        hdBtn.setVisibility(0);
        int height = Utils.dip2px(this, 100.0F + 5.0F);//总弹窗高度控制
        this.qualityPopup = new PopupWindow(menu, -2, height, true);
        this.qualityPopup.setBackgroundDrawable(new BitmapDrawable());
        this.qualityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // qualityPopup is cleared first, so dismissQualityPopup finds nothing and does not
            // dismiss the same popup a second time.
            public void onDismiss() {
                LogUtil.infoLog(BaseRealPlayAct.this.TAG, "KEYCODE_BACK DOWN");
                qualityPopup = null;
                dismissQualityPopup();
            }
        });
        try {
            this.qualityPopup.showAsDropDown(anchor, -Utils.dip2px(this, 5.0F),
                    -(height + anchor.getHeight() + Utils.dip2px(this, 8.0F)));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            dismissQualityPopup();
        }
    }

    private void dismissQualityPopup() {
        if (this.qualityPopup != null) {
            dismissPopup(this.qualityPopup);
            this.qualityPopup = null;
        }
    }

    /**
     * With a camera, taps act only when its status is 1: portrait toggles the normal control bar
     * and landscape the full-screen bar. A URL stream without a camera always toggles the normal
     * bar.
     */
    private void onScreenTap() {
        if ((this.cameraInfo != null) && (this.player != null)) {
            if (this.cameraInfo.getStatus() != 1) {
                return;
            } else if (orientation == 1) {
                toggleControls();
                return;
            } else {
                toggleFullControls();
                return;
            }
        } else if (this.rtspUrl != null) {
            toggleControls();
        }
    }

    private void toggleControls() {
        // Hides both bars and the popup if either bar is showing; otherwise shows both and
        // restarts the idle count.
        if ((this.landscapeTitleBar.getVisibility() == 0) || (this.controlRl.getVisibility() == 0)) {
            this.controlRl.setVisibility(8);
            this.landscapeTitleBar.setVisibility(8);
            dismissQualityPopup();
        } else {
            this.controlRl.setVisibility(0);
            this.landscapeTitleBar.setVisibility(0);
            this.idleTicks = 0;
        }
    }

    private void toggleFullControls() {
        // The title bar alone decides which way to toggle; showing the bars restarts the idle
        // count.
        if (this.landscapeTitleBar.getVisibility() == 0) {
            this.fullOperateBar.setVisibility(8);
            this.fullscreenFullButton.setVisibility(8);
            this.landscapeTitleBar.setVisibility(8);
        } else {
            this.fullOperateBar.setVisibility(0);
            this.fullscreenFullButton.setVisibility(0);
            this.landscapeTitleBar.setVisibility(0);
            this.idleTicks = 0;
        }
    }

    /**
     * Returns at once while loading (1) or playing (3). It needs a network, a live activity and a
     * camera with a serial, or, without a camera, a stream URL. A connection type other than 3
     * asks for confirmation first, and startPlay then runs only on confirm.
     */
    private void startRealPlay() {
        LogUtil.debugLog(TAG, "startRealPlay");
        if ((this.playStatus == 1) || (this.playStatus == 3)) {
            return;
        } else if (!ConnectionDetector.isNetworkAvailable(this)) {
            showErrorState(getString(R.string.realplay_play_fail_becauseof_network));
            return;
        } else if (isFinishing()) {
            return;
        } else if ((this.cameraInfo == null) ? (this.rtspUrl == null) : (this.cameraInfo.getDeviceSerial() == null)) {
            return;
        } else {
            int connectionType = ConnectionDetector.getConnectionType(this);
            if (connectionType != 3) {
                showNoWifiDialog();
            } else {
                startPlay();
            }
        }
    }

    /**
     * Cancel only closes the dialog; confirm starts playback and then closes it.
     */
    private void showNoWifiDialog() {
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.realplay_play_no_wifi), false);
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false,
                false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        int id = view.getId();
                        if (id == R.id.cancel_btn) {
                            baseFragmentDialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            startPlay();
                            baseFragmentDialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    protected void startPlay() {
        // Status 1 is set first so that repeated startRealPlay calls return early while loading;
        // with neither camera nor URL no worker starts.
        playStatus = 1;
        showLoadingState();
        // The player of an earlier start is released before the new one replaces it.
        if (player != null) {
            player.release();
            player = null;
        }
        if (cameraInfo != null) {
            new Thread(new DevicePlayRunnable(this)).start();
        } else if (rtspUrl != null) {
            new Thread(new UrlPlayRunnable(this)).start();
        }
        // Shows 0% now; player codes raise the value later through 20, 40, 60 and 80.
        updateLoadingProgress(0);
    }

    /**
     * Runs on a background thread. The camera number must parse as an int; a parse or SDK failure
     * is printed and resets the play UI, and the player is used only if it is non-null.
     */
    private void createLivePlayer() {
        try {
            // Sound starts on or off according to the camera's voice flag, replacing the stored
            // setting.
            this.localInfo.setSoundOpen(cameraInfo.isVoiceEnable());
            this.player = this.openSdk.createPlayer(cameraInfo.getDeviceSerial(),
                    Integer.parseInt(cameraInfo.getCameraNo()));
        } catch (Exception e) {
            e.printStackTrace();
            // This runs on the worker thread, so the stop and the UI change are posted to the main
            // thread.
            Handler target = this.handler;
            if (target != null) {
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRealPlay();
                        showStoppedState();
                    }
                });
            }
        }
        // startPlay set player to null before starting this thread, so after a failure above this
        // block is skipped.
        if (this.player != null) {
            if (this.deviceInfo == null) {

            }
            this.player.setHandler(this.handler);
            this.player.setSurfaceHold(this.surfaceHolder);
            // A finishing activity still gets a wired player, but it is not started.
            if (!isFinishing()) {
                this.player.startRealPlay();
            }
        }
    }

    private void createUrlPlayer() {
        // Runs on the worker thread; the player receives the shared Handler and the current
        // holder, then starts.
        this.player = this.openSdk.createPlayerWithUrl(this.rtspUrl);
        if (this.player != null) {
            this.player.setHandler(this.handler);
            this.player.setSurfaceHold(this.surfaceHolder);
            this.player.startRealPlay();
        }
    }

    protected void stopRealPlay() {
        LogUtil.debugLog(TAG, "stopRealPlay");
        // Status 2 is set before stopping, so startRealPlay and the click handler see a stopped
        // player; the byte baseline restarts at 0.
        this.playStatus = 2;
        stopTimer();
        if (this.player != null) {
            this.player.stopRealPlay();
        }
        this.lastTotalBytes = 0L;
    }

    private void showLoadingState() {

        // Loading view: spinner text, stop images on the play buttons, quality enabled only for
        // camera status 1, the full-screen flow hidden, and the controls shown.
        this.surfaceView.setVisibility(View.VISIBLE);
        showLoadingLayout();
        this.playBtn.setBackgroundResource(R.drawable.leave_realplay_play_stop_selector);
        if (cameraInfo != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityBtn.setEnabled(true);
            } else {
                this.qualityBtn.setEnabled(false);
            }
            this.fullPlayBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_stop_selector);
            this.fullFlowLy.setVisibility(View.GONE);
        }
        showControls();
    }

    private void showControls() {
        // URL streams and portrait use the normal control bar; camera playback in landscape uses
        // the full-screen bar.
        if ((rtspUrl != null) || (orientation == 1)) {
            this.controlRl.setVisibility(0);
            this.landscapeTitleBar.setVisibility(View.VISIBLE);
            this.idleTicks = 0;
        } else {
            this.fullOperateBar.setVisibility(0);
            this.fullscreenFullButton.setVisibility(View.VISIBLE);
            this.landscapeTitleBar.setVisibility(View.VISIBLE);
            this.idleTicks = 0;
        }
    }

    protected void showStoppedState() {
        // Stopped view: the timer ends, the orientation rule and surface layout are reapplied, and
        // the play image is shown.
        stopTimer();
        applyOrientation();
        updatePlayLayout();
        showPlayButton();
        // The flow text is refreshed through updateFlow only when flowOffsetBytes is positive; the
        // line after this block hides flowTv in either case.
        if (this.flowOffsetBytes > 0L) {
            this.flowTv.setVisibility(View.VISIBLE);
            this.fullFlowLy.setVisibility(View.GONE);
            updateFlow(this.lastTotalBytes);
        } else {
            this.flowTv.setVisibility(View.GONE);
            this.fullFlowLy.setVisibility(View.GONE);
        }
        this.flowTv.setVisibility(View.GONE);
        // The control bars hide, while the title bar stays in landscape.
        updateControlVisibility(true);
        this.playBtn.setBackgroundResource(R.drawable.leave_realplay_play_play_selector);
        if (this.cameraInfo != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityBtn.setEnabled(true);
            } else {
                this.qualityBtn.setEnabled(false);
            }
            this.fullPlayBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_play_selector);
        }
    }

    private void showErrorState(String text) {
        // The text may be null, as the MSG_PLAY_TIMEOUT case passes. Quality stays enabled only
        // for a status-1 camera when no player exists.
        stopTimer();
        applyOrientation();
        showLoadingText(text);
        this.flowTv.setVisibility(View.GONE);
        this.fullFlowLy.setVisibility(View.GONE);
        this.playBtn.setBackgroundResource(R.drawable.leave_realplay_play_play_selector);
        updateControlVisibility(true);
        if (this.cameraInfo != null) {
            if ((this.cameraInfo.getStatus() == 1) &&
                    (this.player == null)) {
                this.qualityBtn.setEnabled(true);
            } else {
                this.qualityBtn.setEnabled(false);
            }
            this.fullPlayBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_play_selector);
        }
    }

    private void showPlayingState() {
        // Playing view: the loading area hides, stop images are shown, sound is applied to the new
        // player and the idle timer starts.
        applyOrientation();
        hideLoadingLayout();
        this.flowTv.setVisibility(View.GONE);
        this.fullFlowLy.setVisibility(View.GONE);
        this.playBtn.setBackgroundResource(R.drawable.leave_realplay_play_stop_selector);
        if (this.cameraInfo != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityBtn.setEnabled(true);
            } else {
                this.qualityBtn.setEnabled(false);
            }
            this.fullPlayBtn.setBackgroundResource(R.drawable.leave_realplay_play_full_stop_selector);
        }
        applySoundState();
        startTimer();
    }

    private void setOrientation(int mode) {
        // A forced orientation blocks every request; sensor mode starts the helper's listening,
        // and any other mode stops it and restores.
        if (this.forceOrientation != 0) {
            LogUtil.debugLog(TAG, "setOrientation mForceOrientation:" + this.forceOrientation);
            return;
        }
        if (this.orientationHelper != null) {
            if (mode == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                this.orientationHelper.startListening();
            } else {
                this.orientationHelper.stopAndRestore();
            }
        }
    }

    public void setForceOrientation(int newOrientation) {
        // A repeated value is ignored. A non-zero value turns the screen when it differs from the
        // current orientation, 1 to portrait and anything else to landscape, then stops sensor
        // listening; 0 hands control back to applyOrientation.
        if (this.forceOrientation == newOrientation) {
            LogUtil.debugLog(TAG, "setForceOrientation no change");
            return;
        }
        this.forceOrientation = newOrientation;
        if (this.forceOrientation != 0) {
            if (this.forceOrientation != this.orientation) {
                if (this.forceOrientation == 1) {
                    this.orientationHelper.setPortrait();
                } else {
                    this.orientationHelper.setLandscape();
                }
            }
            this.orientationHelper.stopAndRestore();
        } else {
            applyOrientation();
        }
    }

    private void updateFlow(long totalBytes) {
        // The rate is the byte delta since the last call in KB, with a negative delta counted as
        // 0. With last 2,097,152 and now 3,145,728 the rate is "1024.00 k/s" and, with no offset,
        // the total "3.00 MB"; totals of 1,073,741,824 bytes and more show in GB.
        long deltaBytes = totalBytes - this.lastTotalBytes;
        if (deltaBytes < 0L) {
            deltaBytes = 0L;
        }
        float speed = (float) deltaBytes / 1024.0F;
        String rateText = String.format("%.2f k/s ", Float.valueOf(speed));
        long total = totalBytes + this.flowOffsetBytes;
        String flowText = null;
        if (total >= 1073741824L) {
            flowText = String.format("%.2f GB ", Float.valueOf(total / 1073741824.0F));
        } else {
            flowText = String.format("%.2f MB ", Float.valueOf(total / 1048576.0F));
        }
        this.flowTv.setText(rateText + ' ' + flowText);
        this.fullRateTv.setText(rateText);
        this.fullFlowTv.setText(flowText);
        this.lastTotalBytes = totalBytes;
    }

    /**
     * Receives both this class's own MSG_ codes and the player's codes, because the same handler
     * is given to the player in createLivePlayer and createUrlPlayer. Nothing is handled once the
     * activity is finishing, and false is always returned.
     */
    @SuppressLint("NewApi")
    public boolean handleMessage(Message msg) {
        LogUtil.debugLog(TAG, "handleMessage:" + msg.what);
        if (this.isFinishing()) {
            return false;
        }
        switch (msg.what) {
            // Player codes raise the loading percentage: 100 gives 20 and also refreshes the
            // quality button, and 125, 126 and 127 give 40, 60 and 80.
            case 100://camera信息
                updateLoadingProgress(20);
                onCameraInfoLoaded();
                break;
            case 102://视图展示
                onAspectReceived(msg);
                break;
            // The player's error code arrives in arg1 and decides the message in
            // updateRealPlayFailUI.
            case 103://播放失败
                onPlayFailed(msg.arg1, msg.arg2);
                break;
            case MSG_QUALITY_SET://图片质量设置
                onVideoLevelSet();
                break;
            case MSG_QUALITY_FAILED:
                onSetVideoModeFail(msg.arg1);
                break;
            case MSG_TIMER_TICK:
                onTick();
                break;
            // Both codes stop playback and start it again through restartPlay.
            case 111:
                restartPlay();
                break;
            case 112:
                restartPlay();
                break;
            // These codes have no body and fall through to 124, so each runs the same idle check
            // as MSG_TIMER_TICK.
            case 107:

            case 108:

            case 113:

            case 114:

            case 115:

            case 124:
                onTick();
                break;
            // Starts play when received; onStop and onDestroy remove any pending one.
            case MSG_START_PLAY:
                this.startRealPlay();
                break;
            // A timeout stops play and shows the error view without text, but only when a player
            // exists and cameraInfo has status 1; cameraInfo is read without a null check here.
            case MSG_PLAY_TIMEOUT:
                clearAnimation();
                if ((this.player == null) || (this.cameraInfo.getStatus() != 1)) {
                    break;
                }
                if (this.playStatus != 2) {
                    stopRealPlay();
                }
                showErrorState(null);
                break;
            case 125:
                updateLoadingProgress(40);
                break;
            case 126:
                updateLoadingProgress(60);
                break;
            case 127:
                updateLoadingProgress(80);
                break;
            case MSG_REFRESH_UI:
                this.refreshUi();
                break;
            // Status 0 is set so startRealPlay does not return early for a loading or playing
            // state.
            case MSG_RESET_PLAY:
                this.animIv.setVisibility(View.GONE);
                this.resetTipTv.setVisibility(View.GONE);
                playStatus = 0;
                startRealPlay();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Cancels the pending timeout, stops a running frame animation and clears the animation image.
     */
    private void clearAnimation() {
        if (this.handler != null) {
            this.handler.removeMessages(MSG_PLAY_TIMEOUT);
        }
        if (this.animDrawable != null) {
            if (this.animDrawable.isRunning()) {
                this.animDrawable.stop();
            }
            this.animDrawable = null;
            this.animIv.setBackgroundDrawable(null);
            this.animIv.setVisibility(View.GONE);
        }
        if (this.animIv != null) {
            this.animIv.setBackgroundDrawable(null);
            this.animIv.setVisibility(View.GONE);
        }
    }

    private void updateQualityUi() {
        updateQualityButton();
    }

    private void onCameraInfoLoaded() {
        LogUtil.infoLog(this.TAG, "handleGetCameraInfoSuccess");
        updateQualityUi();
    }

    /**
     * After stopRealPlay the status is 2, so the checks for 1 and 3 pass. With a camera and a
     * network, playback starts again through startPlay.
     */
    private void restartPlay() {
        stopRealPlay();
        showStoppedState();
        if ((this.cameraInfo != null) && (this.playStatus != 1)) {
            if (this.playStatus == 3) {
                return;
            }
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showErrorState(getString(R.string.realplay_play_fail_becauseof_network));
            } else {
                startPlay();
            }
        }
    }

    /**
     * On success the label updates; while playing, the stream restarts by stopping, sleeping 500
     * ms on the main thread and starting, and startRealPlay proceeds because stopRealPlay has set
     * status 2.
     */
    private void onVideoLevelSet() {
        hideLoading();
        dismissQualityPopup();
        updateQualityButton();
        if (this.playStatus == 3) {
            stopRealPlay();
            SystemClock.sleep(500L);
            startRealPlay();
        }

    }

    /**
     * errorCode comes from msg.arg1, which setVideoLevel leaves at 0.
     */
    private void onSetVideoModeFail(int errorCode) {
        hideLoading();
        dismissQualityPopup();
        updateQualityButton();
        Utils.showToast(this, R.string.realplay_set_vediomode_fail, errorCode);
    }

    private void updateControlVisibility(boolean showTitleBar) {
        // Hides the control bar, the popup and the full-screen bar; the title bar stays only when
        // asked for and in landscape.
        this.controlRl.setVisibility(8);
        dismissQualityPopup();
        if (this.fullOperateBar != null) {
            this.fullOperateBar.setVisibility(8);
            this.fullscreenFullButton.setVisibility(8);
        }
        if ((showTitleBar) && (this.orientation == 2)) {
            this.landscapeTitleBar.setVisibility(View.VISIBLE);
        } else {
            this.landscapeTitleBar.setVisibility(8);
        }
    }

    /**
     * Called from each timer tick and from several player codes; at 5 idle ticks the controls hide
     * and the count restarts.
     */
    private void onTick() {
        if (this.idleTicks == 5) {//空闲时间
            this.idleTicks = 0;
            updateControlVisibility(false);
        }
    }

    private void onAspectReceived(Message msg) {
        // Status 3 is set here, and arg2 / arg1 gives the aspect ratio, for example 1080 / 1920 =
        // 0.5625; an arg1 of 0 falls back to 0.5625. On a long screen with a ratio at or below
        // 0.5625 the UI is refreshed first.
        this.playStatus = 3;
        if (msg.arg1 != 0) {
            this.aspectRatio = ((float) msg.arg2 / msg.arg1);
        } else {
            this.aspectRatio = 0.5625F;
        }
        boolean isLongScreen = (1.0F * localInfo.getScreenHeight() / localInfo
                .getScreenWidth()) >= ASPECT_THRESHOLD;
        if (isLongScreen && this.aspectRatio <= 0.5625F) {
            refreshUi();
            if (this.aspectRatio <= 0.5625F) {
                onNarrowAspect();
            }
        }
        updatePlayLayout();
        showPlayingState();
    }

    private void updatePlayLayout() {
        // Does nothing before initDisplay has filled localInfo. In portrait the height excludes
        // the offset from initDisplay, and the default play height is width × 0.5625, for example
        // 1080 × 0.5625 = 607 px.
        if (this.localInfo == null) {
            return;
        }
        int screenWidth = this.localInfo.getScreenWidth();
        int screenHeight = 0;
        if (this.orientation == 1) {
            screenHeight = this.localInfo.getScreenHeight() - this.localInfo.getNavigationBarHeight();
        } else {
            screenHeight = this.localInfo.getScreenHeight();
        }
        RelativeLayout.LayoutParams playViewLp = Utils.getPlayViewLp(this.aspectRatio,
                this.orientation, this.localInfo.getScreenWidth(),
                (int) (this.localInfo.getScreenWidth() * 0.5625F), screenWidth, screenHeight);
        RelativeLayout.LayoutParams surfaceLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playViewLp.height);
        this.surfaceView.setLayoutParams(surfaceLp);
        if (rtspUrl != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            playRl.setLayoutParams(lp);
        }

        // Gives the touch listener 4.0 and the computed play view size, then resets digital zoom
        // so no region from the old size stays applied.
        this.touchListener.setSacaleRect(4.0F, 0, 0, playViewLp.width,
                playViewLp.height);
        applyZoom(1.0F, null, null);
    }

    private void onPlayFailed(int errorCode, int arg2) {
        // The animation and timeout are cleared and the player stopped (status 2) before the
        // message is chosen.
        LogUtil.debugLog(TAG, "handlePlayFail:" + errorCode);
        clearAnimation();
        stopRealPlay();
        updateRealPlayFailUI(errorCode);
    }

    private void updateRealPlayFailUI(int errorCode) {
        String tip = null;
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        // Codes without a case get a generic text built by Utils.getErrorTip; 101011 and 120005
        // leave the text empty and end in the stopped view.
        switch (errorCode) {
            case 101011:
            case 120005:
                break;
            default:
                tip = Utils.getErrorTip(this, R.string.realplay_play_fail,
                        errorCode);
                break;
            case 400034:
                tip = getString(R.string.realplay_fail_connect_device);
                break;
            // Both codes drop the stored verify code for the device and ask for a new one, unless
            // the activity is finishing; tip stays null, so the stopped view shows behind the
            // dialog.
            case 400035:
                DataManager.getInstance().setDeviceSerialVerifyCode(this.cameraInfo
                        .getDeviceSerial(), null);
                if (isFinishing()) {
                    return;
                }
                VerifyCodeInput.VerifyCodeInputDialog(this, this).show();
                break;
            case 400036:
                DataManager.getInstance().setDeviceSerialVerifyCode(this.cameraInfo
                        .getDeviceSerial(), null);
                if (isFinishing()) {
                    return;
                }
                VerifyCodeInput.VerifyCodeInputDialog(this, this).show();
                break;
            case 400037:
                tip = getString(R.string.surface_error);
                break;
            case 400901:
                tip = getString(R.string.realplay_fail_device_not_exist);
                break;
            // Opens the login page from a worker thread and returns, leaving the view as
            // onPlayFailed left it.
            case 400902:
                new Thread(new LoginPageRunnable(this)).start();
                return;
            case 400903:
                tip = getString(R.string.realplay_play_close_ezviz);
                break;
            case 380045:
                tip = getString(R.string.remoteplayback_over_link);
                break;
        }
        if (!TextUtils.isEmpty(tip)) {
            showErrorState(tip);
        } else {
            showStoppedState();
        }
    }

    /**
     * Uses the first area in the global SDK's list; a null or empty list does nothing, and a
     * BaseException falls back to the plain SDK login page.
     */
    private void openLoginPage() {
        try {
            if (EZGlobalSDK.getInstance() != null) {
                List lists = EZGlobalSDK.getInstance().getAreaList();
                if (lists != null && lists.size() > 0) {
                    LogUtil.debugLog("application", "list count: " + lists.size());
                    EZAreaInfo areainfos = (EZAreaInfo) lists.get(0);
                    EZGlobalSDK.getInstance().openLoginPage(areainfos.getId());
                    return;
                }
            }
        } catch (BaseException baseException1) {
            baseException1.printStackTrace();
            openSdk.openLoginPage();
        }
    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        // Stores the code for the device, then restarts only if a player exists; startRealPlay
        // proceeds because onPlayFailed left status 2.
        LogUtil.debugLog(this.TAG, "verify code received");
        DataManager.getInstance().setDeviceSerialVerifyCode(this.cameraInfo
                .getDeviceSerial(), verifyCode);
        if (this.player != null) {
            startRealPlay();
        }
    }

    /**
     * Returns the SDK's capture path, or the initial empty value when it throws BaseException; a
     * cameraNo that is not an integer throws NumberFormatException out of this method.
     */
    protected String captureCamera(String deviceSerial, String cameraNo) {
        String capturePath = "";
        try {
            capturePath = this.openSdk.captureCamera(deviceSerial, Integer.parseInt(cameraNo));
            LogUtil.i(this.TAG, "testV32Interface: capturePicture: " + capturePath);
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return capturePath;
    }

    private void startTimer() {
        // stopTimer runs first, so only one timer exists. The task runs now and then every 1000 ms
        // on the timer thread, counting idleTicks only while a bar is visible and posting
        // MSG_TIMER_TICK to the main thread on each run.
        stopTimer();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            public void run() {
                if ((landscapeTitleBar != null)
                        && (controlRl != null)
                        && ((landscapeTitleBar.getVisibility() == 0) || (controlRl
                        .getVisibility() == 0))
                        && (idleTicks < 5)) {
                    idleTicks += 1;
                }

                if (handler != null) {
                    handler.sendEmptyMessage(MSG_TIMER_TICK);
                }

            }
        };
        this.timer.schedule(this.timerTask, 0L, 1000L);
    }

    private void stopTimer() {
        // Queued ticks are removed as well, so none arrives after the timer has stopped.
        this.handler.removeMessages(MSG_TIMER_TICK);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Skipped while finishing; any exception from dismiss is ignored.
     */
    private void dismissPopup(PopupWindow popup) {
        if (popup == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        try {
            popup.dismiss();
        } catch (Exception e) {
        }
    }

    private void applyZoom(float scale, CustomRect original,
                           CustomRect current) {
        // Scale 1 hides the ratio label and clears the display region, unless zoomRatio is already
        // 1. Repeating the same other scale only updates the region. A new scale places the label
        // (10 dp offsets in portrait, 70 and 20 dp in landscape), shows the first three characters
        // plus "X", for example 2.3456 gives "2.3X", and hides the controls.
        if (scale == 1.0F) {
            if (this.zoomRatio == scale) {
                return;
            }
            this.ratioTv.setVisibility(8);
            try {
                if (this.player != null) {
                    this.player.setDisplayRegion(false, null, null);
                }

            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else {
            if (this.zoomRatio == scale) {
                try {
                    if (this.player != null) {
                        this.player.setDisplayRegion(true, original, current);
                    }

                    return;
                } catch (BaseException e) {
                    e.printStackTrace();
                    return;
                }
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.ratioTv.getLayoutParams();
            if (orientation == 1) {
                lp.setMargins(Utils.dip2px(this,
                        10.0F), Utils.dip2px(this, 10.0F), 0, 0);
            } else {
                lp.setMargins(Utils.dip2px(this,
                        70.0F), Utils.dip2px(this, 20.0F), 0, 0);
            }
            this.ratioTv.setLayoutParams(lp);
            String scaleText = String.valueOf(scale);
            this.ratioTv
                    .setText(scaleText.subSequence(0, Math.min(3, scaleText.length())) + "X");
            this.ratioTv.setVisibility(0);
            updateControlVisibility(false);
            try {
                if (this.player != null) {
                    this.player.setDisplayRegion(true, original, current);
                }

            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        this.zoomRatio = scale;
    }

    public int getPlayStatus() {
        return this.playStatus;
    }

    /**
     * The play image also acts as a play button through onClick, and onViewInit is called once the
     * loading views exist.
     */
    private void initLoadingViews() {
        this.loadingRl = (RelativeLayout) findViewById(R.id.realplay_loading_rl);
        this.tipTv = (TextView) findViewById(R.id.realplay_tip_tv);
        this.playIv = ((ImageView) findViewById(R.id.realplay_play_iv));
        this.loadingTv = ((LoadingTextView) findViewById(R.id.realplay_loading));
        this.animIv = (ImageView) findViewById(R.id.realplay_page_anim_iv);
        this.loadingRl.setVisibility(4);
        this.playIv.setOnClickListener(this);

        onViewInit();
    }

    /**
     * Empty here; initLoadingViews calls it after the loading views are found.
     */
    protected void onViewInit() {

    }

    private void updateLoadingProgress(final int progress) {
        // The tag holds the latest value; after 500 ms, if no newer progress replaced it, the text
        // jumps by a random 0 to 19, so 40 becomes something from "40%" to "59%".
        this.loadingTv.setTag(progress);
        this.loadingTv.setText(progress + "%");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingTv != null) {
                    Integer tag = (Integer) loadingTv.getTag();
                    if (tag != null && tag == progress) {
                        Random ra = new Random();
                        loadingTv.setText((ra.nextInt(20) + progress) + "%");
                    }
                }
            }
        }, 500L);
    }

    /**
     * The loading area has four states, each setting all three children: spinner text here, play
     * image in showPlayButton, message in showLoadingText, none in hideLoadingLayout.
     */
    private void showLoadingLayout() {
        this.loadingRl.setVisibility(0);
        this.tipTv.setVisibility(8);
        this.loadingTv.setVisibility(0);
        this.playIv.setVisibility(8);
    }

    public void showPlayButton() {
        this.loadingRl.setVisibility(0);
        this.tipTv.setVisibility(8);
        this.loadingTv.setVisibility(8);
        this.playIv.setVisibility(0);
    }

    public void showLoadingText(String text) {
        this.loadingRl.setVisibility(0);
        this.tipTv.setVisibility(0);
        this.tipTv.setText(text);
        this.loadingTv.setVisibility(8);
        this.playIv.setVisibility(8);
    }

    private void hideLoadingLayout() {
        this.loadingRl.setVisibility(4);
        this.tipTv.setVisibility(8);
        this.loadingTv.setVisibility(8);
        this.playIv.setVisibility(8);
    }

    /**
     * Reads the platform's navigation_bar_height dimension; initWebView subtracts it from
     * fullHeight.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier(
                "navigation_bar_height", "dimen", "android"));
    }

    private void initWebView() {
        // The WebView is created in code, added to the container and kept invisible until a page
        // finishes loading.
        webContainer = (RelativeLayout) findViewById(R.id.base_web_view_container);
        webView = new WebView(mAppContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        webView.setVisibility(View.INVISIBLE);
        fullscreenWebBtn = (ImageView) findViewById(R.id.fullscreen_wb);
        stopWebBtn = (ImageView) findViewById(R.id.stop_wb);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        fullWidth = dm.widthPixels;
        fullHeight = dm.heightPixels - getNavigationBarHeight(); // 获取屏幕的宽和高
        scriptHeight = AppUtils.px2dp(this, AppUtils.getScreenWidth(this));
        scriptWidth = AppUtils.px2dp(this, AppUtils.getScreenHeight(this));
        // The landscape script sets the player container's height to scriptHeight and width to
        // scriptWidth; the portrait one sets a height of 200, a width of scriptHeight, and hides
        // the page's control bar.
        landscapeScript = "javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');videocontainer.style.height='" + this.scriptHeight + "'+'px';videocontainer.style.width='" + this.scriptWidth + "'+'px';})();";
        portraitScript = "javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');videocontainer.style.height=" + 200 + "+'px';videocontainer.style.width='" + this.scriptHeight + "'+'px';document.getElementsByClassName('vjs-control-bar')[0].style.visibility='hidden';})();";
        WebSettings webSettings = webView.getSettings();
        // 设置是否支持使用 Web Storage
        webSettings.setDomStorageEnabled(true);
        // 设置是否支持使用 JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 将Java对象绑定到JS对象
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Page scripts reach the JavaScriptInterface object under the name Androidh5.
        webView.addJavascriptInterface(jsi, "Androidh5");
        // 关闭webview中滚动条
        webView.setScrollContainer(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog shown here is hidden again in onPageFinished.
                showLoading("加载中...");
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After load the footer is hidden; 200 ms later the size script for the current
                // orientation runs, playback starts through the page's playFunction, and the web
                // views are shown.
                hideLoading();
                webView.loadUrl("javascript:hideFooterFunction();");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (orientation == 2) {
                            webView.loadUrl(landscapeScript);
                            webView.loadUrl("javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');document.getElementsByClassName('vjs-control-bar')[0].style.visibility='hidden';})();");
                        } else {
                            webView.loadUrl(portraitScript);
                        }
                        // A fixed list of device models also gets a second page function after
                        // playFunction.
                        if ("GT-I9500".equals(Build.MODEL) || "GT-I9502".equals(Build.MODEL) || "GT-I9508".equals(Build.MODEL) || "GT-I959".equals(Build.MODEL)) {
                            webView.loadUrl("javascript:playFunction();" + "javascript:SAMSUNGC_S4();");
                        } else {
                            webView.loadUrl("javascript:playFunction();");
                        }
                        webContainer.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        stopWebBtn.setVisibility(View.VISIBLE);
                    }
                }, 200L);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The load is cancelled on any TLS certificate error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Returning false keeps link navigation inside this WebView.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Move events are consumed so the page does not scroll; other events still reach
                // it.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        fullscreenWebBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleFullscreen();
            }
        });
        stopWebBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Pause and play only act while isWebLocked returns true; otherwise a tap does
                // nothing.
                if (isWebLocked()) {
                    if (webPlaying) {
                        webPlaying = false;
                        webView.loadUrl("javascript:pauseFunction();");
                        stopWebBtn.setImageDrawable(ColorUtils.getDrawable(mAppContext, R.drawable.leave_realplay_play_play_selector));
                    } else {
                        webPlaying = true;
                        webView.loadUrl("javascript:playFunction();");
                        stopWebBtn.setImageDrawable(ColorUtils.getDrawable(mAppContext, R.drawable.leave_realplay_play_stop_selector));
                    }
                }

            }
        });
    }

    /**
     * Three areas share the screen: playDh, playRl for the live surface and playerContainer for
     * clips; each show method hides the other two before showing its own.
     */
    protected void showPlayLayout() {
        hideRealPlayLayout();
        hideVideoPlayer();
        playDh.setVisibility(View.VISIBLE);
    }

    protected void showRealPlayLayout() {
        resetWebView();
        hideVideoPlayer();
        playRl.setVisibility(View.VISIBLE);
    }

    protected void hideRealPlayLayout() {
        stopRealPlay();
        playRl.setVisibility(View.GONE);
    }

    /**
     * The page is cleared only when webEnabled is set; loading about:blank replaces the current
     * page.
     */
    protected void resetWebView() {
        playDh.setVisibility(View.GONE);
        this.inWebMode = false;
        if (webEnabled && webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.loadUrl("about:blank");
            this.webView.setVisibility(View.INVISIBLE);
            webContainer.setVisibility(View.INVISIBLE);
            this.stopWebBtn.setVisibility(View.GONE);
        }
    }

    protected void showVideoPlayer() {
        resetWebView();
        hideRealPlayLayout();
        playerContainer.setVisibility(View.VISIBLE);
        // Every touch on the progress bar is consumed, so the clip cannot be scrubbed.
        playerContainer.progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    protected void hideVideoPlayer() {
        playerContainer.setVisibility(View.GONE);
        VideoPlayerAware.releaseAll();
    }

    protected void loadWebUrl(String url) {
        // Cache and history are cleared before loading; portraitWebHeight is taken from the first
        // load only, while it is still 0.
        if (isWebLocked()) {
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.loadUrl(url);
            this.inWebMode = true;
            if (this.portraitWebHeight == 0)
                this.portraitWebHeight = this.webView.getHeight();
        }
    }

    private boolean isWebLocked() {
        // True only while blockUntilMillis is later than the current time; at its default of 0 it
        // is false.
        nowMillis = Calendar.getInstance().getTimeInMillis();
        return (blockUntilMillis - nowMillis) > 0;
    }

    protected void toggleFullscreen() {
        // When not landscape it hides the side views, requests landscape and sizes the container
        // and WebView with swapped screen sizes; otherwise it restores portrait with
        // portraitWebHeight. The same params object goes to both views, and the matching script
        // runs 100 ms later.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullscreenHite.setVisibility(View.GONE);
            fullscreenHiteLl.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            layoutParams.height = fullWidth;
            layoutParams.width = fullHeight;
            webContainer.setLayoutParams(layoutParams);
            this.webView.setLayoutParams(layoutParams);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(landscapeScript);
                }
            }, 100L);
        } else {
            fullscreenHite.setVisibility(View.VISIBLE);
            fullscreenHiteLl.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            layoutParams.height = portraitWebHeight;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            webContainer.setLayoutParams(layoutParams);
            this.webView.setLayoutParams(layoutParams);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(portraitScript);
                }
            }, 100L);
        }
    }

    private void destroyWebView() {
        // The WebView is removed from its parent before being destroyed, and the field is nulled
        // so later null checks skip it.
        if (this.webView != null) {
            FastClickUtils.reset();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.setTag(null);
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }

    private void setImmersiveUi() {
        // Hides the status and navigation bars; the sticky immersive flag lets them reappear
        // briefly on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void clearImmersiveUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    protected void initOpenSdk() {
        // Sets the defaults (HD level, 0.5625 aspect, status 0, portrait), passes the stored
        // access token and user code to the SDK, then runs initDisplay.
        SdkInitializer.getInstance().initEzviz(getApplication());
        this.openSdk = EZOpenSDK.getInstance();
        this.videoLevel = EZVideoLevel.VIDEO_LEVEL_HD;
        this.aspectRatio = 0.5625F;
        this.playStatus = 0;
        this.orientation = 1;
        EzvizAPI.getInstance().setAccessToken(AppPrefs.getEzvizAccessToken(mAppContext));
        EzvizAPI.getInstance().setUserCode(AppPrefs.getEzvizUserId(mAppContext));
        this.initDisplay();
    }

    /**
     * Stops live play when the screen turns off, marking status 4 as onStop does; an already
     * stopped player is left as is.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        private ScreenReceiver() {
        }

        public void onReceive(Context ctx, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                if (playStatus != 2) {
                    stopRealPlay();
                    playStatus = 4;
                    showStoppedState();
                }
            }
        }
    }
}
