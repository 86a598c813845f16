/*
 * Plays a live camera or an RTSP stream through EZPlayer, and also hosts a WebView page and a
 * VideoPlayerAware player that callers can switch to in place of the live view. Playback runs on
 * the playState field: startRealPlay checks the network and its inputs, startPlay marks
 * STATUS_START and creates the player on a background task, and the player is given the Handler
 * whose handleMessage drives onPlayReady, onPlayFail, progress and tick updates. Whether
 * cameraInfo or rtspUrl is set decides the mode, and many UI methods branch on it and on
 * orientation. initSdkAndSettings sets openSdk, localInfo and rtspUrl, which playback relies on;
 * lifecycle callbacks stop or release the player, timer, receiver and web view.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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

import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.util.AppSdkLoader;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ScreenOrientationHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.leave.widget.ezviz.LoadingTextView;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.leave.model.DataManager;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.VerifyCodeInput;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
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
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控模块界面设备实时播放类
 */
public class BaseRealPlayAct extends BaseAppActivity implements Handler.Callback,
        SurfaceHolder.Callback, View.OnClickListener, VerifyCodeInput.VerifyCodeInputListener {

    /**
     * Screen height-to-width ratio at or above which onPlayReady treats the screen as long; for
     * example 2340/1080 ≈ 2.17 and 1280/800 = 1.6 both qualify.
     */
    public static final float PORTRAIT_RATIO_LIMIT = 1.6f;
    /**
     * Local what codes for handler. MSG_TICK is posted once a second by the tick timer; the other
     * numeric codes handled in handleMessage are not defined in this class.
     */
    public static final int MSG_TICK = 200;
    public static final int MSG_START_PLAY = 202;
    public static final int MSG_CLEAR_ANIM = 205;
    public static final int MSG_UPDATE_UI = 206;
    public static final int MSG_RESET_PLAY = 207;
    /**
     * Sent from the background video-level task after setVideoLevel succeeds or fails; the fail
     * message carries arg1 0 because Message.obtain hands out cleared fields.
     */
    public static final int MSG_QUALITY_SET = 105;
    public static final int MSG_QUALITY_FAIL = 106;

    // 播放状态
    private static final int STATUS_INIT = 0;
    /**
     * START is set while a player is being created and PLAY only in onPlayReady. STOP is set by
     * stopRealPlay, and PAUSE after a stop caused by onStop or screen off. DECRYPT is only
     * compared against in restartPlayIfNeeded.
     */
    private static final int STATUS_START = 1;
    private static final int STATUS_STOP = 2;
    private static final int STATUS_PLAY = 3;
    private static final int STATUS_PAUSE = 4;
    private static final int STATUS_DECRYPT = 5;

    /**
     * Screen height in pixels minus the navigation bar height, set in initWebView;
     * toggleFullscreenWeb uses it as the web view width in landscape.
     */
    protected int displayHeight;
    /**
     * Script built in initWebView that sizes the page's video container to the whole landscape
     * screen.
     */
    protected String fullScreenJs;
    /**
     * Epoch millis after which isWebSessionValid returns false; while it keeps its default 0, web
     * loads and play/pause taps are ignored. nowMillis holds the time of the last check.
     */
    protected long deadlineMillis;
    protected long nowMillis;
    /**
     * Video height over width; 0.5625 (9/16) until onPlayReady reports other values. It is the
     * input to surface sizing in updateSurfaceLayout.
     */
    private float videoRatio;
    private RelativeLayout webContainer;
    private ImageView fullscreenWebBtn;
    private CheckTextButton fullscreenButton;
    private CheckTextButton fullscreenFullButton;
    private ScreenOrientationHelper orientationHelper;
    private ImageView stopWebBtn;
    /**
     * Web view height read in loadWebUrl while this is still 0, and restored when web full screen
     * is left.
     */
    private int webViewHeight;
    /**
     * videoHeightDp is taken from AppUtils.getScreenWidth and videoWidthDp from getScreenHeight,
     * both in dp; the scripts use the first as container height in full screen and as width in
     * normal mode.
     */
    private int videoHeightDp;
    private int videoWidthDp;
    private String normalScreenJs;
    private RelativeLayout loadingLayout;
    private TextView tipText;
    private ImageView playIcon;
    private LoadingTextView loadingText;
    protected ImageButton headBackBtn;
    protected TextView headCenterTitle;
    protected Button headRightBtn;
    protected ImageView actionArrow;
    protected RelativeLayout titleCenterLayout;
    /**
     * One of the STATUS_ values. startRealPlay refuses to begin while it is START or PLAY, and
     * most stop paths compare it with STOP so a stopped stream is not stopped again.
     */
    protected int playState;
    protected WebView webView;
    protected View fullscreenHiteView;
    protected LinearLayout fullscreenHiteLayout;

    protected int displayWidth;
    protected View headView = null;
    private LinearLayout titleBarLandscape = null;
    private TextView titleText = null;
    private TextView playStateText = null;
    /**
     * When true, the delayed task in onResume also calls restartPlayIfNeeded; otherwise it only
     * refreshes the play UI.
     */
    protected boolean resumeOnReturn = true;
    /**
     * Stream URL from the launching intent. When cameraInfo is null and this is set, the URL is
     * played with createPlayerWithUrl and the portrait control bars are used in every orientation.
     */
    private String rtspUrl = null;
    /**
     * Camera being viewed; when non-null it takes precedence over rtspUrl, and getStatus() == 1 is
     * the condition this class uses to allow playback, quality changes and control toggling.
     */
    protected LiveCameraInfo cameraInfo = null;
    /**
     * Created on a background thread by createDevicePlayer or createUrlPlayer, released before
     * each new start and in onDestroy; UI code checks it for null because creation can fail.
     */
    private EZPlayer player = null;
    private EZOpenSDK openSdk = null;
    private EZConstants.EZVideoLevel videoLevel = null;
    private LocalInfo localInfo = null;
    private EZDeviceInfo deviceInfo = null;
    /**
     * Receives the player's messages and the local MSG_ codes on the main thread; onDestroy sets
     * it to null, so background code copies it to a local and checks it before sending.
     */
    protected Handler handler = new Handler(this);
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Nonzero while setForceOrientation has pinned the orientation; setOrientationSensor then only
     * logs instead of switching sensor mode.
     */
    private int forceOrientation = 0;
    /**
     * Byte count from the previous updateTraffic call, used to derive the rate; stopRealPlay
     * resets it to 0.
     */
    private long lastTraffic = 0;
    private long totalTraffic = 0;

    /**
     * Visible display area of the window, captured once on the first global layout pass of
     * pageLayout.
     */
    private Rect visibleFrame = null;
    private LinearLayout pageLayout = null;
    protected RelativeLayout playLayout = null;
    protected RelativeLayout playDhLayout = null;
    protected VideoPlayerAware playerContainer = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;

    private CustomTouchListener touchListener = null;
    /**
     * Whether the web page's video was last told to play or pause by the stop button; it starts
     * true because onPageFinished calls playFunction.
     */
    private Boolean isPlaying = true;

    /**
     * When true, resetWebView blanks the page, clears cache and history and hides the web views;
     * when false it only leaves web mode.
     */
    protected Boolean clearWebOnHide = false;
    /**
     * True from loadWebUrl until resetWebView; it keeps onResume from restarting live play and
     * changes the fullscreen window flags and layout refresh.
     */
    protected Boolean webActive = false;

    private RelativeLayout promptLayout = null;
    private ImageView pageAnimView = null;
    private AnimationDrawable pageAnim = null;
    private RelativeLayout controlLayout2 = null;
    private ImageButton playBtn = null;
    private ImageButton soundBtn = null;
    private TextView flowText = null;
    /**
     * Ticks the control bars have been visible, counted by the timer thread up to 5 and reset
     * whenever the bars are shown; onTick hides them when it reaches 5.
     */
    private int hideCounter = 0;
    /**
     * Last scale applied by applyZoomRegion, starting at 1; a repeated scale skips the label
     * update.
     */
    private float currentZoom = 1;
    private Button qualityBtn = null;

    private RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayBtn = null;
    private ImageButton fullSoundBtn = null;
    private LinearLayout fullFlowLayout = null;
    private TextView fullRateText = null;
    private TextView fullFlowText = null;

    private TextView ratioText = null;

    private PopupWindow qualityPopup = null;

    private ScreenOffReceiver screenReceiver = null;

    private Timer tickTimer = null;
    private TimerTask tickTask = null;
    /**
     * Scale at the start of the current pinch direction, or 0 while no zoom gesture is tracked.
     */
    private float zoomStart = 0;
    private TextView hintText = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initContent();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is resumed whenever it exists; WebView.onResume is available from SDK level
        // 11.
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
        // Live play resumes only outside web mode and outside landscape. The 200 ms delay posts
        // the work after the resume completes, and the runnable hides the soft keyboard before
        // refreshing the UI.
        if (!webActive && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (surfaceView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
                    }
                    refreshPlayUi();
                    if (resumeOnReturn) {
                        restartPlayIfNeeded();
                    }
                }
            }, 200);
        }
    }

    protected void restartPlayIfNeeded() {
        // Because playState is set to STATUS_INIT just before the checks, the first branch runs
        // only for a camera whose status is not 1 and every other case stops and restarts; a URL
        // stream with cameraInfo null always restarts.
        videoRatio = 0.5625f;
        playState = STATUS_INIT;
        LogUtil.infoLog(TAG, "onResume real play status:" + playState);
        if (cameraInfo != null && cameraInfo.getStatus() != 1) {
            if (playState != STATUS_STOP) {
                stopRealPlay();
            }
            showMessage(getString(R.string.realplay_fail_device_not_exist));
        } else if (playState == STATUS_INIT || playState == STATUS_PAUSE
                || playState == STATUS_DECRYPT) {
            stopRealPlay();
            startRealPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the start to the orientation helper created at the end of initContent.
        orientationHelper.postOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationHelper.postOnStop();
        // Pending delayed starts are dropped so nothing begins while stopped. A running stream is
        // stopped and marked STATUS_PAUSE rather than STOP; an already stopped one only gets the
        // play button.
        handler.removeMessages(MSG_START_PLAY);
        stopPageAnim();
        if (cameraInfo != null || rtspUrl != null) {
            if (playState != STATUS_STOP) {
                stopRealPlay();
                playState = STATUS_PAUSE;
                resetPlayUi();
            } else {
                showPlayButton();
            }
            // The surface stays hidden until refreshPlayUi shows it again.
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Only a visible web view is paused; VideoPlayerAware.releaseAll then runs on every
            // pause.
            if (webView.getVisibility() == View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.onPause();
                }
            }
        }
        VideoPlayerAware.releaseAll();
    }

    @Override
    protected void onDestroy() {
        // Order matters here: the web view is detached and destroyed, the player released, then
        // all pending handler work is removed before the handler is set to null, which background
        // code checks for. The receiver is unregistered only if initPlayerConfig registered it.
        releaseWebView();
        if(player!=null){
            player.release();
        }
        //手动释放所有player
        VideoPlayerAware.releaseAll();
        handler.removeMessages(MSG_START_PLAY);
        handler.removeMessages(MSG_CLEAR_ANIM);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        orientationHelper.postOnStop();
        orientationHelper = null;
        super.onDestroy();
    }

    /**
     * 初始化播放器配置
     */
    private void initPlayerConfig() {
        // LocalInfo is a shared singleton holding screen size, navigation bar height and the sound
        // flag used throughout this class. The stored bar height is 25 dp rounded up to pixels,
        // e.g. 75 px at density 3.
        localInfo = LocalInfo.getInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        localInfo.setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);
        localInfo.setNavigationBarHeight((int) Math.ceil((25 * getResources().getDisplayMetrics().density)));
        // Screen-off broadcasts pause playback through ScreenOffReceiver; user-present is
        // registered too but the receiver ignores it.
        screenReceiver = new ScreenOffReceiver();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(Intent.ACTION_USER_PRESENT);
        itFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, itFilter);
        Intent intent = getIntent();
        if (intent != null) {
            // A null extra leaves the activity in camera mode.
            rtspUrl = intent.getStringExtra("com.videogo.EXTRA_RTSP_URL");
            LogUtil.debugLog(TAG, "rtspUrl:" + rtspUrl);
        }
    }

    /**
     * Binds the head and landscape title views; the title text is set only if cameraInfo is
     * already known, and refreshPlayUi sets it again later.
     */
    private void bindTitleViews() {
        titleCenterLayout = (RelativeLayout) findViewById(R.id.layout_title_center);
        headView = findViewById(R.id.layout_head);
        headBackBtn = (ImageButton) findViewById(R.id.ib_head_back);
        headRightBtn = (Button) findViewById(R.id.btn_head_right);
        headCenterTitle = (TextView) findViewById(R.id.tv_head_center_title);
        actionArrow = (ImageView) findViewById(R.id.iv_action_arrow);
        titleBarLandscape = (LinearLayout) findViewById(R.id.title_bar_landscape);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        playStateText = (TextView) findViewById(R.id.title_bar_playstate);
        actionArrow.setImageResource(R.drawable.item_arrow_down);
        if (cameraInfo != null) {
            titleText.setText(cameraInfo.getCameraTitle());
        }
    }

    private void setupPageLayout() {
        pageLayout = (LinearLayout) findViewById(R.id.realplay_page_ly);
        // The listener stays registered but records the visible frame only on the first layout
        // pass, since visibleFrame is non-null afterwards.
        pageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (visibleFrame == null) {
                    visibleFrame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                }
            }
        });
    }

    private void initContent() {
        // Keeps the screen on for the activity's lifetime, then binds views; the fullscreen
        // buttons must be bound before ScreenOrientationHelper receives them at the end.
        setContentView(R.layout.realplay_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindTitleViews();
        setupPageLayout();
        bindLoadingViews();
        playLayout = (RelativeLayout) findViewById(R.id.realplay_play_rl);
        playDhLayout = (RelativeLayout) findViewById(R.id.realplay_play_dh);
        surfaceView = (SurfaceView) findViewById(R.id.realplay_sv);
        playerContainer = (VideoPlayerAware) findViewById(R.id.player_container);
        fullscreenHiteView = findViewById(R.id.fullsreen_hite);
        fullscreenHiteLayout = (LinearLayout) findViewById(R.id.fullsreen_hite_ll);

        initWebView();
        // This local holder only registers the callback; the surfaceHolder field is filled by
        // surfaceCreated.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Surface gestures: single taps toggle the control bars, pinches go either to device zoom
        // tracking or to the local display region, and drags go to the onDrag2 hook.
        touchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float value) {
                // Pinch zoom is allowed only while playing.
                return playState == STATUS_PLAY;
            }

            @Override
            public boolean canDrag(int orientation) {
                // Direction groups 0–1 and 2–3 need the same conditions: playing, a player, and a
                // deviceInfo that supports PTZ; any other direction is never draggable.
                boolean canDrag = false;
                if (playState == STATUS_PLAY && player != null && deviceInfo != null) {
                    if (orientation == 0 || orientation == 1) {
                        if (deviceInfo.isSupportPTZ()) {
                            canDrag = true;
                        }
                    } else if (orientation == 2 || orientation == 3) {
                        if (deviceInfo.isSupportPTZ()) {
                            canDrag = true;
                        }
                    }
                }
                return canDrag;
            }

            @Override
            public void onSingleClick() {
                toggleControls();
            }

            @Override
            public void onDoubleClick(MotionEvent e) {
            }

            @Override
            public void onZoom(float value) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onZoom:" + value);
                if (player != null) {
                    if (deviceInfo != null && deviceInfo.isSupportZoom()) {
                        startZoom(value);
                    }
                }
            }

            @Override
            public void onDrag(int orientation, float x, float y) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onDrag:" + orientation);
                if (player != null) {
                    onDrag2(orientation, x, y);
                }
            }

            @Override
            public void onEnd(int value) {
                // The onZoomEnd hook always receives false; device zoom tracking is then cleared
                // when the device supports zoom.
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onEnd:" + value);
                if (player != null) {
                    onZoomEnd(false);
                }
                if (player != null) {
                    if (deviceInfo != null && deviceInfo.isSupportZoom()) {
                        stopZoom();
                    }
                }
            }

            @Override
            public void onZoomChange(float scale, CustomRect oRe, CustomRect nRe) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onZoomChange:" + scale);
                // The local display-region zoom runs only when the device zoom path is unavailable
                // (no player, no deviceInfo or no zoom support) and only while playing. Scales
                // between 1 and 1.1 are raised to 1.1, e.g. 1.05 becomes 1.1, while exactly 1
                // resets the region.
                if (player == null || deviceInfo == null || !deviceInfo.isSupportZoom()) {
                    if (playState == STATUS_PLAY) {
                        if (scale > 1 && scale < 1.1f) {
                            scale = 1.1f;
                        }
                        applyZoomRegion(scale, oRe, nRe);
                    }
                }
            }

        };
        surfaceView.setOnTouchListener(touchListener);


        promptLayout = (RelativeLayout) findViewById(R.id.realplay_prompt_rl);
        controlLayout2 = (RelativeLayout) findViewById(R.id.realplay_control_rl);
        playBtn = (ImageButton) findViewById(R.id.realplay_play_btn);
        soundBtn = (ImageButton) findViewById(R.id.realplay_sound_btn);
        flowText = (TextView) findViewById(R.id.realplay_flow_tv);
        // Flow and rate labels start at zero until updateTraffic writes real values.
        flowText.setText("0k/s 0MB");
        qualityBtn = (Button) findViewById(R.id.realplay_quality_btn);
        fullFlowLayout = (LinearLayout) findViewById(R.id.realplay_full_flow_ly);
        fullRateText = (TextView) findViewById(R.id.realplay_full_rate_tv);
        fullFlowText = (TextView) findViewById(R.id.realplay_full_flow_tv);
        ratioText = (TextView) findViewById(R.id.realplay_ratio_tv);
        fullRateText.setText("0k/s");
        fullFlowText.setText("0MB");

        fullscreenButton = (CheckTextButton) findViewById(R.id.fullscreen_button);
        fullscreenFullButton = (CheckTextButton) findViewById(R.id.fullscreen_full_button);
        // The full-screen bar and its buttons are bound in both modes. In URL mode the play area
        // fills the page with weight 1.
        bindFullOperateViews();
        // Camera mode keeps the play area at content height, centred; its real height comes from
        // the surface size that updateSurfaceLayout sets next.
        if (rtspUrl == null) {
            LinearLayout.LayoutParams pWinParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pWinParam.gravity = Gravity.CENTER;
            playLayout.setLayoutParams(pWinParam);
        } else {
            LinearLayout.LayoutParams pWinParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            pWinParam.gravity = Gravity.CENTER;
            pWinParam.weight = 1;
            playLayout.setLayoutParams(pWinParam);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playback_bg_color));
        }
        updateSurfaceLayout();
        // Created last because it takes both fullscreen buttons; onStart, onStop, onDestroy and
        // setForceOrientation call into it.
        orientationHelper = new ScreenOrientationHelper(this, fullscreenButton, fullscreenFullButton);
    }

    /**
     * Empty hooks: onDrag2 receives each drag direction and position while a player exists, and
     * onZoomEnd receives false at the end of every gesture with a player.
     */
    public void onDrag2(int direction, float x, float y) {
    }

    public void onZoomEnd(boolean zoomIn) {
    }

    /**
     * Tracks only the gesture's starting scale and direction, with values above 1.01 counting as
     * zooming in. If the direction flips, tracking restarts with the new scale; e.g. zoomStart 1.5
     * followed by scale 0.8 resets to 0 and then stores 0.8. Controls are hidden during the
     * gesture.
     */
    private void startZoom(float scale) {
        if (player != null) {
            setControlsVisible(false);
            boolean lastIsZoomin = false;
            boolean zoomin = false;
            if (zoomStart > 1.01) {
                lastIsZoomin = true;
            }
            if (scale > 1.01) {
                zoomin = true;
            }
            if (zoomStart != 0 && lastIsZoomin != zoomin) {
                LogUtil.debugLog(TAG, "startZoom stop:" + zoomStart);
                zoomStart = 0;
            }
            if (scale != 0 && zoomStart == 0) {
                zoomStart = scale;
                LogUtil.debugLog(TAG, "startZoom start:" + zoomStart);
            }
        }
    }

    /**
     * Ends tracking so the next pinch starts fresh; without a player it does nothing.
     */
    private void stopZoom() {
        if (player != null && zoomStart != 0) {
            LogUtil.debugLog(TAG, "stopZoom stop:" + zoomStart);
            zoomStart = 0;
        }
    }

    /**
     * Camera mode sets the titles, sound icons from the shared sound flag and the quality label;
     * URL mode hides the sound and quality buttons. Landscape re-applies the fullscreen layout.
     * Whatever the branches set, both sound buttons end up GONE.
     */
    private void refreshPlayUi() {
        surfaceView.setVisibility(View.VISIBLE);
        // With pageAnim cleared, stopPageAnim afterwards only hides pageAnimView.
        pageAnim = null;

        soundBtn.setVisibility(View.INVISIBLE);

        if (cameraInfo != null) {
            titleText.setText(cameraInfo.getCameraTitle());
            playStateText.setText(getString(R.string.play_live));
            if (localInfo.isSoundOpen()) {
                soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundon_btn_selector);
                fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundon_btn_selector);
            } else {
                soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundoff_btn_selector);
                fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundoff_btn_selector);
            }

            qualityBtn.setVisibility(View.VISIBLE);
            fullSoundBtn.setVisibility(View.VISIBLE);
           refreshQualityUi();
        } else if (rtspUrl != null) {

            soundBtn.setVisibility(View.GONE);
            qualityBtn.setVisibility(View.GONE);
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLayoutForOrientation();
        }
        surfaceView.setVisibility(View.VISIBLE);
        soundBtn.setVisibility(View.GONE);
        if (fullSoundBtn != null) {
            fullSoundBtn.setVisibility(View.GONE);
        }
    }

    private void onNarrowRatio() {

    }

    private void bindFullOperateViews() {
        fullOperateBar = (RelativeLayout) findViewById(R.id.realplay_full_operate_bar);
        fullPlayBtn = (ImageButton) findViewById(R.id.realplay_full_play_btn);
        fullSoundBtn = (ImageButton) findViewById(R.id.realplay_full_sound_btn);
    }



    /**
     * Acts only when both cameraInfo and a player exist. The label follows videoLevel by numeric
     * level; a level outside the three known ones leaves the text unchanged. videoLevel is HD from
     * initSdkAndSettings until a change succeeds or falls back.
     */
    private void updateQualityText() {
        if (cameraInfo != null && player != null) {
            if (cameraInfo.getStatus() == 1) {
                qualityBtn.setEnabled(true);
            } else {
                qualityBtn.setEnabled(false);
            }
            if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                qualityBtn.setText(R.string.realplay_quality_flunet);
            } else if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                qualityBtn.setText(R.string.realplay_quality_balanced);
            } else if (videoLevel.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                qualityBtn.setText(R.string.realplay_quality_hd);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation is stored before the layout refresh reads it; this callback only
        // runs for configuration changes the activity declares it handles.
        orientation = newConfig.orientation;
        refreshOnConfigChange();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rotation follows the sensor while playing, or while already in landscape; when not playing
     * in portrait the screen is locked to portrait.
     */
    private void applyOrientationMode() {
        if (playState == STATUS_PLAY) {
            setOrientationSensor(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setOrientationSensor(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setOrientationSensor(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Portrait shows the head view and restores normal window flags; landscape hides it and goes
     * full screen. In camera mode both branches hide the full-screen operate bar, which
     * toggleFullControls shows later. Afterwards the portrait bar and quality popup are hidden,
     * and controls return only while a start is in progress.
     */
    private void applyLayoutForOrientation() {
        titleBarLandscape.setVisibility(View.VISIBLE);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreenFlags(false);
            applyOrientationMode();
            headView.setVisibility(View.VISIBLE);
            if (rtspUrl == null) {
                pageLayout.setBackgroundColor(getResources().getColor(R.color.playback_bg_color));
                fullOperateBar.setVisibility(View.GONE);
                fullscreenFullButton.setVisibility(View.GONE);
            }
            titleBarLandscape.setBackgroundResource(R.drawable.bg_classroom_videoshade_top);

        } else {
            setFullscreenFlags(true);
            headView.setVisibility(View.GONE);
            if (rtspUrl == null) {
                pageLayout.setBackgroundColor(getResources().getColor(R.color.realplay_black_bg));
                fullOperateBar.setVisibility(View.GONE);
                fullscreenFullButton.setVisibility(View.GONE);
            }
            titleBarLandscape.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.realplay_play_translucent_bg));
        }
        controlLayout2.setVisibility(View.GONE);
        dismissQualityPopup();
        if (playState == STATUS_START) {
            showControlsForState();
        }
    }

    /**
     * Entering sets FLAG_FULLSCREEN plus LAYOUT_IN_SCREEN in web mode or LAYOUT_NO_LIMITS
     * otherwise, then hides the system bars; leaving clears FULLSCREEN and LAYOUT_NO_LIMITS and
     * shows the bars, without touching LAYOUT_IN_SCREEN.
     */
    private void setFullscreenFlags(boolean full) {
        if (full) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            if (webActive) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            hideSystemUi();
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            showSystemUi();
        }
    }

    /**
     * The surface is resized only outside web mode; web sizing is done by toggleFullscreenWeb. The
     * window layout is applied in both modes.
     */
    private void refreshOnConfigChange() {
        if (!webActive) {
            updateSurfaceLayout();
        }
        applyLayoutForOrientation();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceholder, int format, int w, int h) {
    }

    /**
     * The holder is kept so a player created later can attach to it, and is attached at once to a
     * player that already exists; surfaceDestroyed detaches it again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (player != null) {
            player.setSurfaceHold(surfaceholder);
        }
        surfaceHolder = surfaceholder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setSurfaceHold(null);
        }
        surfaceHolder = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (webView.getVisibility() == View.VISIBLE) {
                    toggleFullscreenWeb();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                if (playState != STATUS_STOP) {
                    stopRealPlay();
                    resetPlayUi();
                }
            }
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        // The three play controls share one toggle: any state other than STOP stops and resets,
        // STOP starts.
        switch (v.getId()) {
            case R.id.realplay_play_btn:
            case R.id.realplay_full_play_btn:
            case R.id.realplay_play_iv:
                if (playState != STATUS_STOP) {
                    stopRealPlay();
                    resetPlayUi();
                } else {
                    startRealPlay();
                }
                break;
            case R.id.realplay_sound_btn:
            case R.id.realplay_full_sound_btn:
                toggleSound();
                break;
            case R.id.realplay_quality_btn:
                showQualityPopup(qualityBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the sound flag in the shared LocalInfo and both icons, then applySoundState pushes the
     * flag to the current player.
     */
    private void toggleSound() {
        if (localInfo.isSoundOpen()) {
            localInfo.setSoundOpen(false);
            soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundoff_btn_selector);
            if (fullSoundBtn != null) {
                fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundoff_btn_selector);
            }
        } else {
            localInfo.setSoundOpen(true);
            soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundon_btn_selector);
            if (fullSoundBtn != null) {
                fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundon_btn_selector);
            }
        }
        applySoundState();
    }

    /**
     * Camera mode follows the flag directly. URL mode also needs the camera's voice flag and
     * closes sound otherwise. The last lines hide both sound buttons whichever branch ran.
     */
    private void applySoundState() {
        if (player != null) {
            if (rtspUrl == null) {
                if (localInfo.isSoundOpen()) {
                    player.openSound();
                } else {
                    player.closeSound();
                }
            } else {
                if (cameraInfo.isVoiceEnable()) {
                    soundBtn.setVisibility(View.VISIBLE);
                    fullSoundBtn.setVisibility(View.VISIBLE);
                    if (localInfo.isSoundOpen()) {
                        player.openSound();
                    } else {
                        player.closeSound();
                    }
                } else {
                    soundBtn.setVisibility(View.GONE);
                    fullSoundBtn.setVisibility(View.GONE);
                    player.closeSound();
                }
            }
        }

        soundBtn.setVisibility(View.GONE);
        if (fullSoundBtn != null) {
            fullSoundBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The SDK call runs on a background thread through VideoLevelTask; the loading indicator stays
     * until the result reaches onQualitySet or showVideoLevelFail.
     */
    private void changeVideoLevel(EZConstants.EZVideoLevel mode) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.realplay_set_fail_network);
        } else if (player != null) {
            showLoading(getString(R.string.realplay_setting_video_level));
            Thread thread = new Thread(new VideoLevelTask(this, mode));
            thread.start();
        }
    }

    /**
     * Runs on the background thread, with the second SDK argument fixed at 1 for every camera. On
     * success videoLevel takes the requested mode, on failure it falls back to FLUNET; either way
     * the result is sent only if onDestroy has not cleared the handler.
     */
    private void setVideoLevel(EZConstants.EZVideoLevel mode) {
        try {
            openSdk.setVideoLevel(cameraInfo.getDeviceSerial(), 1, mode.getVideoLevel());
            videoLevel = mode;
            Message msg = Message.obtain();
            msg.what = MSG_QUALITY_SET;
            Handler target = handler;
            if (target != null) {
                target.sendMessage(msg);
            }
            LogUtil.i(TAG, "setQualityMode success");
        } catch (BaseException e) {
            videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = MSG_QUALITY_FAIL;
            Handler target = handler;
            if (target != null) {
                target.sendMessage(msg);
            }
            LogUtil.i(TAG, "setQualityMode fail");
        }
    }

    @SuppressLint("InflateParams")
    private void showQualityPopup(View anchor) {
        if (player != null) {
            dismissQualityPopup();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup menu = (ViewGroup) inflater.inflate(R.layout.realplay_quality_items, null, true);
            Button hdBtn = (Button) menu.findViewById(R.id.quality_hd_btn);
            hdBtn.setOnClickListener(qualityClickListener);
            Button balancedBtn = (Button) menu.findViewById(R.id.quality_balanced_btn);
            balancedBtn.setOnClickListener(qualityClickListener);
            Button fluentBtn = (Button) menu.findViewById(R.id.quality_flunet_btn);
            fluentBtn.setOnClickListener(qualityClickListener);

            fluentBtn.setVisibility(View.VISIBLE);
            balancedBtn.setVisibility(View.VISIBLE);
            hdBtn.setVisibility(View.VISIBLE);
            int height = Utils.dip2px(this, 105);
            qualityPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
            qualityPopup.setBackgroundDrawable(new BitmapDrawable());
            qualityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LogUtil.infoLog(TAG, "KEYCODE_BACK DOWN");
                    qualityPopup = null;
                    dismissQualityPopup();
                }
            });
            // A failure to show is logged and the popup dropped.
            try {
                qualityPopup.showAsDropDown(anchor, -Utils.dip2px(this, 5), -(height + anchor.getHeight() + Utils.dip2px(this, 8)));
            } catch (Exception e) {
                e.printStackTrace();
                dismissQualityPopup();
            }
        }
    }

    /**
     * Each button requests its level; the popup stays open until a result message closes it or the
     * user dismisses it.
     */
    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quality_hd_btn:
                    changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                    break;

                case R.id.quality_balanced_btn:
                    changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    break;

                case R.id.quality_flunet_btn:
                    changeVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    break;

                default:
                    break;
            }
        }
    };

    private void dismissQualityPopup() {
        if (qualityPopup != null) {
            dismissPopup(qualityPopup);
            qualityPopup = null;
        }
    }

    /**
     * Taps toggle bars only for a camera with status 1 and a player, choosing portrait or
     * full-screen bars by orientation, or in URL mode, where the portrait bars are used in every
     * orientation.
     */
    private void toggleControls() {
        if (cameraInfo != null && player != null) {
            if (cameraInfo.getStatus() == 1) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toggleControlBars();
                } else {
                    toggleFullControls();
                }
            }
        } else if (rtspUrl != null) {
            toggleControlBars();
        }
    }

    /**
     * If either bar is showing both are hidden; showing resets hideCounter so the tick timer hides
     * them again after five ticks.
     */
    private void toggleControlBars() {
        if (titleBarLandscape.getVisibility() == View.VISIBLE || controlLayout2.getVisibility() == View.VISIBLE) {
            controlLayout2.setVisibility(View.GONE);
            titleBarLandscape.setVisibility(View.GONE);
            dismissQualityPopup();
        } else {
            controlLayout2.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
            hideCounter = 0;
        }
    }

    /**
     * The landscape title bar's visibility decides the direction, and the operate bar and
     * fullscreen button follow it.
     */
    private void toggleFullControls() {
        if (titleBarLandscape.getVisibility() == View.VISIBLE) {
            fullOperateBar.setVisibility(View.GONE);
            fullscreenFullButton.setVisibility(View.GONE);
            titleBarLandscape.setVisibility(View.GONE);
        } else {
            fullOperateBar.setVisibility(View.VISIBLE);
            fullscreenFullButton.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
            hideCounter = 0;
        }
    }

    private void startRealPlay() {
        LogUtil.debugLog(TAG, "startRealPlay");
        // Starts are refused while one is under way, without network, or while finishing; of these
        // only the network case shows a message.
        if (playState == STATUS_START || playState == STATUS_PLAY) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showMessage(getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }
        if (isFinishing()) {
            return;
        }
        // A camera without a device serial, or no camera and no stream URL, cannot be played; this
        // returns without any message.
        if (cameraInfo == null ? rtspUrl == null : cameraInfo.getDeviceSerial() == null) {
            return;
        }
        // 非wifi网络时先提示用户
        if (ConnectionDetector.getConnectionType(this) != 3) {
            showWifiDialog();
        } else {
            startPlay();
        }
    }

    /**
     * Cancel only dismisses; confirm calls startPlay directly, since startRealPlay's checks have
     * already passed.
     */
    private void showWifiDialog() {
        View contentView = new DialogView(this).getContentView(getString(R.string.realplay_play_no_wifi), false);
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                startPlay();
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * STATUS_START is set first so repeated startRealPlay calls return early. The player is
     * created off the main thread by DevicePlayTask or UrlPlayTask, and camera mode wins when both
     * cameraInfo and rtspUrl are set. The progress label starts at 0%.
     */
    protected void startPlay() {
        playState = STATUS_START;
        showLoadingUi();
        // The player of an earlier start is released before the new one replaces it.
        if (player != null) {
            player.release();
            player = null;
        }
        if (cameraInfo != null) {
            Thread thread = new Thread(new DevicePlayTask(this));
            thread.start();
        } else if (rtspUrl != null) {
            Thread thread = new Thread(new UrlPlayTask(this));
            thread.start();
        }
        showProgress(0);
    }

    /**
     * Runs on a background thread. It copies the camera's voice flag into the sound setting, then
     * creates the player for the serial and camera number. The player is started only if the
     * activity is not finishing. If creation throws, e.g. for a camera number that is not an
     * integer, the exception is logged, player stays null and the play button is shown again.
     */
    private void createDevicePlayer() {
        try {
            localInfo.setSoundOpen(cameraInfo.isVoiceEnable());
            player = openSdk.createPlayer(cameraInfo.getDeviceSerial(), Integer.parseInt(cameraInfo.getCameraNo()));
        } catch (Exception e) {
            e.printStackTrace();
            Handler target = handler;
            if (target != null) {
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRealPlay();
                        resetPlayUi();
                    }
                });
            }
        }
        // Configuration and start happen on the background thread: messages go to handler and
        // video to surfaceHolder, which may still be null; surfaceCreated attaches the surface to
        // the player later in that case.
        if (player != null) {
            if (deviceInfo == null) {

            }
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            if (!isFinishing()) {
                player.startRealPlay();
            }
        }
    }

    /**
     * Runs on a background thread from UrlPlayTask; a null player from the SDK leaves nothing
     * started.
     */
    private void createUrlPlayer() {
        player = openSdk.createPlayerWithUrl(rtspUrl);
        if (player != null) {
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
        }
    }

    /**
     * Stops the stream and the tick timer but keeps the player object, which is released only by
     * the next startPlay or onDestroy. STATUS_STOP lets startRealPlay pass its guard again.
     */
    protected void stopRealPlay() {
        LogUtil.debugLog(TAG, "stopRealPlay");
        playState = STATUS_STOP;
        stopTickTimer();
        if (player != null) {
            player.stopRealPlay();
        }
        lastTraffic = 0;
    }

    /**
     * Shown while a start is pending: loading text, stop icons on both play buttons, and the
     * quality button enabled only for camera status 1.
     */
    private void showLoadingUi() {
        surfaceView.setVisibility(View.VISIBLE);
        showLoadingView();
        playBtn.setBackgroundResource(R.drawable.realplay_play_stop_selector);
        if (cameraInfo != null) {
            if (cameraInfo.getStatus() == 1) {
                qualityBtn.setEnabled(true);
            } else {
                qualityBtn.setEnabled(false);
            }
            fullPlayBtn.setBackgroundResource(R.drawable.realplay_play_full_stop_selector);
            fullFlowLayout.setVisibility(View.GONE);
        }
        showControlsForState();
    }

    /**
     * URL mode and portrait use the portrait control bar; camera mode in landscape uses the
     * full-screen operate bar. Both reset hideCounter so auto-hide counts from now.
     */
    private void showControlsForState() {
        if (rtspUrl != null || orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlLayout2.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
            hideCounter = 0;
        } else {
            fullOperateBar.setVisibility(View.VISIBLE);
            fullscreenFullButton.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
            hideCounter = 0;
        }
    }

    /**
     * Returns the UI to the stopped state: timer off, orientation mode recomputed, surface resized
     * and the centre play button shown.
     */
    protected void resetPlayUi() {
        stopTickTimer();
        applyOrientationMode();
        updateSurfaceLayout();
        showPlayButton();

        // updateTraffic receives lastTraffic itself, so the rate reads 0.00 k/s and only the total
        // is refreshed; the flow label is hidden again two lines later in every case.
        if (totalTraffic > 0) {
            flowText.setVisibility(View.VISIBLE);
            fullFlowLayout.setVisibility(View.GONE);
            updateTraffic(lastTraffic);
        } else {
            flowText.setVisibility(View.GONE);
            fullFlowLayout.setVisibility(View.GONE);
        }
        flowText.setVisibility(View.GONE);
        setControlsVisible(true);
        playBtn.setBackgroundResource(R.drawable.realplay_play_play_selector);
        if (cameraInfo != null) {
            if (cameraInfo.getStatus() == 1) {
                qualityBtn.setEnabled(true);
            } else {
                qualityBtn.setEnabled(false);
            }
            fullPlayBtn.setBackgroundResource(R.drawable.realplay_play_full_play_selector);
        }
    }

    /**
     * Stopped state with a tip instead of the play button; a null msg shows an empty tip. Here the
     * quality button is enabled only for status 1 when no player exists.
     */
    private void showMessage(String msg) {
        stopTickTimer();
        applyOrientationMode();
        showTipText(msg);
        flowText.setVisibility(View.GONE);
        fullFlowLayout.setVisibility(View.GONE);
        playBtn.setBackgroundResource(R.drawable.realplay_play_play_selector);
        setControlsVisible(true);
        if (cameraInfo != null) {
            if (cameraInfo.getStatus() == 1 && player == null) {
                qualityBtn.setEnabled(true);
            } else {
                qualityBtn.setEnabled(false);
            }
            fullPlayBtn.setBackgroundResource(R.drawable.realplay_play_full_play_selector);
        }
    }

    /**
     * Entered from onPlayReady: hides loading, applies the sound flag to the new player and starts
     * the one-second tick timer that drives auto-hide.
     */
    private void showPlayingState() {
        applyOrientationMode();
        hideLoadingView();
        flowText.setVisibility(View.GONE);
        fullFlowLayout.setVisibility(View.GONE);
        playBtn.setBackgroundResource(R.drawable.realplay_play_stop_selector);
        if (cameraInfo != null) {
            if (cameraInfo.getStatus() == 1) {
                qualityBtn.setEnabled(true);
            } else {
                qualityBtn.setEnabled(false);
            }
            fullPlayBtn.setBackgroundResource(R.drawable.realplay_play_full_stop_selector);
        }
        applySoundState();
        startTickTimer();
    }

    /**
     * Only two modes are distinguished: SENSOR enables sensor rotation and any other value
     * disables it. A forced orientation blocks both.
     */
    private void setOrientationSensor(int mode) {
        if (forceOrientation != 0) {
            LogUtil.debugLog(TAG, "setOrientation mForceOrientation:" + forceOrientation);
        } else if (orientationHelper != null) {
            if (mode == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                orientationHelper.enableSensorOrientation();
            } else {
                orientationHelper.disableSensorOrientation();
            }
        }
    }

    /**
     * A nonzero value rotates through the helper when it differs from the stored orientation
     * value, using portrait() for SCREEN_ORIENTATION_PORTRAIT and landscape() otherwise, then
     * disables sensor rotation. Zero releases the force and re-applies applyOrientationMode;
     * repeating the current value does nothing.
     */
    public void setForceOrientation(int orientation1) {
        if (forceOrientation == orientation1) {
            LogUtil.debugLog(TAG, "setForceOrientation no change");
        } else {
            forceOrientation = orientation1;
            if (forceOrientation != 0) {
                if (forceOrientation != orientation) {
                    if (forceOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        orientationHelper.portrait();
                    } else {
                        orientationHelper.landscape();
                    }
                }
                orientationHelper.disableSensorOrientation();
            } else {
                applyOrientationMode();
            }
        }
    }

    /**
     * The rate is the byte difference since the last call in KiB, clamped to 0 if the count goes
     * back; e.g. last 1,048,576 and current 1,572,864 give 512.00 k/s. The total switches to GB
     * from 1,073,741,824 bytes; with totalTraffic 0, 1,572,864 bytes show as 1.50 MB.
     */
    private void updateTraffic(long currentTraffic) {
        long distanceTraffic = currentTraffic - lastTraffic;
        if (distanceTraffic < 0) {
            distanceTraffic = 0;
        }
        float speed = distanceTraffic / 1024.0f;
        String pSpeed = String.format("%.2f k/s ", speed);
        long allTraffic = totalTraffic + currentTraffic;
        String pFlow;
        if (allTraffic >= (1024 * 1024 * 1024)) {
            pFlow = String.format("%.2f GB ", allTraffic / (1024 * 1024 * 1024f));
        } else {
            pFlow = String.format("%.2f MB ", allTraffic / (1024 * 1024f));
        }
        flowText.setText(pSpeed + " " + pFlow);

        fullRateText.setText(pSpeed);
        fullFlowText.setText(pFlow);

        lastTraffic = currentTraffic;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.debugLog(TAG, "handleMessage:" + msg.what);

        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 100:
                showProgress(20);
                onCameraInfoLoaded();
                break;
            case 102:
                onPlayReady(msg);
                break;
            case 103:
                onPlayFail(msg.arg1, msg.arg2);
                break;
            case MSG_QUALITY_SET:
                onQualitySet();
                break;
            case MSG_QUALITY_FAIL:
                showVideoLevelFail(msg.arg1);
                break;
            case 107:
            case 108:
            case 113:
            case 114:
            case 115:
            case 124:
            case MSG_TICK:
                onTick();
                break;
            case 111:
                retryPlay();
                break;
            case 112:
                retryPlay();
                break;
            case 125:
                showProgress(40);
                break;
            case 126:
                showProgress(60);
                break;
            case 127:
                showProgress(80);
                break;
            case MSG_START_PLAY:
                startRealPlay();
                break;
            case MSG_CLEAR_ANIM:
                stopPageAnim();
                // After clearing the animation, a camera with status 1 and a player is stopped and
                // shown with an empty tip.
                if(player != null && cameraInfo.getStatus() == 1)  {
                    if (playState != STATUS_STOP) {
                        stopRealPlay();
                    }
                    showMessage(null);
                }
                break;
            case MSG_UPDATE_UI:
                refreshPlayUi();
                break;
            case MSG_RESET_PLAY:
                // STATUS_INIT is set before startRealPlay so the start passes its guard even if a
                // previous start left START or PLAY.
                pageAnimView.setVisibility(View.GONE);
                if (hintText != null) {
                    hintText.setVisibility(View.GONE);
                }
                playState = STATUS_INIT;
                startRealPlay();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A pending MSG_CLEAR_ANIM is cancelled first; the last block hides pageAnimView even when no
     * animation object is held.
     */
    private void stopPageAnim() {
        if (handler != null) {
            handler.removeMessages(MSG_CLEAR_ANIM);
        }
        if (pageAnim != null) {
            if (pageAnim.isRunning()) {
                pageAnim.stop();
            }
            pageAnim = null;
            pageAnimView.setBackgroundDrawable(null);
            pageAnimView.setVisibility(View.GONE);
        }
        if (pageAnimView != null) {
            pageAnimView.setBackgroundDrawable(null);
            pageAnimView.setVisibility(View.GONE);
        }
    }

    private void refreshQualityUi() {
        updateQualityText();
    }

    private void onCameraInfoLoaded() {
        LogUtil.infoLog(TAG, "handleGetCameraInfoSuccess");
        refreshQualityUi();
    }

    /**
     * Stops and resets first, then returns when there is no camera. Otherwise it shows a network
     * message or starts playback through startPlay.
     */
    private void retryPlay() {
        stopRealPlay();
        resetPlayUi();
        if (cameraInfo == null || playState == STATUS_START || playState == STATUS_PLAY) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showMessage(getString(R.string.realplay_play_fail_becauseof_network));
        } else {
            startPlay();
        }
    }

    /**
     * Runs on the main thread after a successful change. A playing stream is stopped and started
     * again; stopRealPlay sets STATUS_STOP so startRealPlay proceeds, and the 500 ms sleep between
     * them blocks this thread.
     */
    private void onQualitySet() {
        hideLoading();
        dismissQualityPopup();
        updateQualityText();
        if (playState == STATUS_PLAY) {
            stopRealPlay();
            SystemClock.sleep(500);
            startRealPlay();
        }
    }

    /**
     * errorCode is msg.arg1, which setVideoLevel leaves at 0.
     */
    private void showVideoLevelFail(int errorCode) {
        hideLoading();
        dismissQualityPopup();
        updateQualityText();
        Utils.showToast(this, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /**
     * Called with false during pinches and zoom changes, and with true when returning to a stopped
     * state.
     */
    private void setControlsVisible(boolean visible) {
        controlLayout2.setVisibility(View.GONE);
        dismissQualityPopup();
        if (fullOperateBar != null) {
            fullOperateBar.setVisibility(View.GONE);
            fullscreenFullButton.setVisibility(View.GONE);
        }
        // The landscape title bar stays visible only when requested and in landscape; the other
        // bars are always hidden here.
        if (visible && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBarLandscape.setVisibility(View.VISIBLE);
        } else {
            titleBarLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * Several numeric codes share this path. hideCounter advances on the timer thread; once it has
     * reached 5, about five seconds after the bars were shown, they are hidden and counting
     * restarts.
     */
    private void onTick() {
        if (hideCounter == 5) {
            hideCounter = 0;
            setControlsVisible(false);
        }
    }

    /**
     * The ratio is arg2/arg1, e.g. arg1 1280 and arg2 720 give 0.5625; arg1 0 keeps the default.
     * On a long screen with a ratio at or below 0.5625 the play UI is refreshed first. The surface
     * is resized to the new ratio before the playing state is shown.
     */
    private void onPlayReady(Message msg) {
        playState = STATUS_PLAY;
        if (msg.arg1 != 0) {
            videoRatio = msg.arg2 / (float) msg.arg1;
        } else {
            videoRatio = 0.5625f;
        }
        boolean isLongScreen = (float) localInfo.getScreenHeight() / (float) localInfo.getScreenWidth() >= PORTRAIT_RATIO_LIMIT;
        if (isLongScreen && videoRatio <= 0.5625f) {
            refreshPlayUi();
            if (videoRatio <= 0.5625f) {
                onNarrowRatio();
            }
        }

        updateSurfaceLayout();
        showPlayingState();
    }

    /**
     * 按视频比例和屏幕方向调整播放画面大小
     */
    private void updateSurfaceLayout() {
        // Does nothing until initPlayerConfig has set localInfo. Portrait subtracts the stored bar
        // height. Utils.getPlayViewLp gets the ratio, orientation, a default size of screen width
        // by width × 0.5625 (e.g. 1080 × 607) and the available screen size; only its height is
        // used, the surface width stays MATCH_PARENT.
        if (localInfo != null) {
            int screenWidth = localInfo.getScreenWidth();
            int screenHeight = orientation == Configuration.ORIENTATION_PORTRAIT
                    ? localInfo.getScreenHeight() - localInfo.getNavigationBarHeight()
                    : localInfo.getScreenHeight();
            RelativeLayout.LayoutParams realPlaySvLp = Utils.getPlayViewLp(videoRatio, orientation,
                    localInfo.getScreenWidth(), (int) (localInfo.getScreenWidth() * 0.5625f),
                    screenWidth, screenHeight);
            RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realPlaySvLp.height);
            surfaceView.setLayoutParams(svLp);
            if (rtspUrl != null) {
                LinearLayout.LayoutParams pWinParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                pWinParam.gravity = Gravity.CENTER;
                playLayout.setLayoutParams(pWinParam);
            }
            // The touch listener's scale area follows the computed size, and zoom is reset to 1 so
            // a resize does not keep an old display region.
            touchListener.setSacaleRect(4, 0, 0, realPlaySvLp.width, realPlaySvLp.height);
            applyZoomRegion(1, null, null);
        }
    }

    /**
     * arg2 is not used; the code in arg1 chooses the message.
     */
    private void onPlayFail(int arg1, int arg2) {
        LogUtil.debugLog(TAG, "handlePlayFail:" + arg1);
        stopPageAnim();
        stopRealPlay();
        showErrorForCode(arg1);
    }


    /**
     * Codes 101011 and 120005 leave msg null, which resets to the play button with no tip; unknown
     * codes get a generic tip from Utils.getErrorTip. The verify-code case resets the UI after
     * showing its dialog, or returns untouched while finishing; the login case returns at once.
     */
    private void showErrorForCode(int errorCode) {
        String msg = null;
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        switch (errorCode) {
            case 101011:
            case 120005:
                break;
            case 380045:
                msg = getString(R.string.remoteplayback_over_link);
                break;
            case 400034:
                msg = getString(R.string.realplay_fail_connect_device);
                break;
            case 400035:
            case 400036:
                // 清除已保存的验证码并弹出验证码输入框
                DataManager.getInstance().setDeviceSerialVerifyCode(cameraInfo.getDeviceSerial(), null);
                if(!isFinishing())
                {
                    VerifyCodeInput.VerifyCodeInputDialog(this, this)
                            .show();
                    break;
                }
                return;
            case 400037:
                msg = getString(R.string.surface_error);
                break;
            case 400901:
                msg = getString(R.string.realplay_fail_device_not_exist);
                break;
            case 400902:
                // 在后台线程打开登录页
                Thread thread2 = new Thread(new AreaLoginTask(this));
                thread2.start();
                return;
            case 400903:
                msg = getString(R.string.realplay_play_close_ezviz);
                break;
            default:
                msg = Utils.getErrorTip(this, R.string.realplay_play_fail, errorCode);
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showMessage(msg);
        } else {
            resetPlayUi();
        }
    }

    /**
     * Runs on a background thread from AreaLoginTask. The first area from the global SDK opens the
     * login page; a null or empty list opens nothing. Only a BaseException falls back to the
     * regular SDK login page.
     */
    private void openLoginPage2() {
        try {
            if (EZGlobalSDK.getInstance() != null) {
                List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();
                if (list != null && list.size() > 0) {
                    LogUtil.debugLog("application", "list count: " + list.size());
                    EZAreaInfo areaInfo = list.get(0);
                    // 根据获取到的EZAreaInfo获取areaId
                    EZGlobalSDK.getInstance().openLoginPage(areaInfo.getId());
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            openSdk.openLoginPage();
        }
    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        LogUtil.debugLog(TAG, "verify code is " + verifyCode);
        DataManager.getInstance().setDeviceSerialVerifyCode(cameraInfo.getDeviceSerial(), verifyCode);
        if (player != null) {
            startRealPlay();
        }
    }

    /**
     * Returns the SDK's capture path, or an empty string when the SDK throws BaseException;
     * channelNo must parse as an integer.
     */
    protected String captureCamera(String deviceSerial, String channelNo) {
        String capturePath = "";
        try {
            capturePath = openSdk.captureCamera(deviceSerial, Integer.parseInt(channelNo));
            LogUtil.i(TAG, "testV32Interface: capturePicture: " + capturePath);
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return capturePath;
    }

    /**
     * Any previous timer is stopped first so only one runs. The task fires at once and then every
     * 1000 ms on the Timer thread, where it only counts and posts MSG_TICK; UI work happens in
     * onTick on the main thread.
     */
    private void startTickTimer() {
        stopTickTimer();
        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                if (titleBarLandscape != null && controlLayout2 != null) {
                    if (titleBarLandscape.getVisibility() == View.VISIBLE || controlLayout2.getVisibility() == View.VISIBLE) {
                        if (hideCounter < 5) {
                            hideCounter++;
                        }
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_TICK);
                }
            }
        };
        tickTimer.schedule(tickTask, 0, 1000);
    }

    /**
     * Queued ticks are removed too, so none already posted is handled after the stop.
     */
    private void stopTickTimer() {
        handler.removeMessages(MSG_TICK);
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    /**
     * Skipped while finishing; any exception from dismiss is ignored.
     */
    private void dismissPopup(PopupWindow popup) {
        if (popup != null && !isFinishing()) {
            try {
                popup.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scale 1 clears the region and label unless already at 1. For other scales an unchanged value
     * only moves the region, while a new value also places and updates the label and hides
     * controls. The label keeps three characters, e.g. 2.345 shows 2.3X and 1.1 shows 1.1X.
     */
    private void applyZoomRegion(float scale, CustomRect oRe, CustomRect nRe) {
        if (scale == 1) {
            if (currentZoom == scale) {
                return;
            }
            ratioText.setVisibility(View.GONE);
            try {
                if (player != null) {
                    player.setDisplayRegion(false, null, null);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else {
            if (currentZoom == scale) {
                try {
                    if (player != null) {
                        player.setDisplayRegion(true, oRe, nRe);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                return;
            }
            RelativeLayout.LayoutParams ratioParam = (RelativeLayout.LayoutParams) ratioText.getLayoutParams();
            // The label sits further in from the corner in landscape, at 70 dp by 20 dp against 10
            // dp by 10 dp in portrait.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ratioParam.setMargins(Utils.dip2px(this, 10), Utils.dip2px(this, 10), 0, 0);
            } else {
                ratioParam.setMargins(Utils.dip2px(this, 70), Utils.dip2px(this, 20), 0, 0);
            }
            ratioText.setLayoutParams(ratioParam);
            String scaleStr = String.valueOf(scale);
            ratioText.setText(scaleStr.subSequence(0, Math.min(3, scaleStr.length())) + "X");
            ratioText.setVisibility(View.VISIBLE);
            setControlsVisible(false);
            try {
                if (player != null) {
                    player.setDisplayRegion(true, oRe, nRe);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        currentZoom = scale;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Holds the activity weakly so the thread does not keep it alive, and skips the work when it
     * is gone or finishing; the three tasks below follow the same pattern.
     */
    private static class VideoLevelTask implements Runnable {

        WeakReference<BaseRealPlayAct> activityRef;
        EZConstants.EZVideoLevel level;

        public VideoLevelTask(BaseRealPlayAct activity, EZConstants.EZVideoLevel level) {
            this.activityRef = new WeakReference<BaseRealPlayAct>(activity);
            this.level = level;
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.setVideoLevel(level);
                }
            }
        }
    }


    /**
     * Creates and starts the camera player off the main thread.
     */
    private static class DevicePlayTask implements Runnable {

        WeakReference<BaseRealPlayAct> activityRef;

        public DevicePlayTask(BaseRealPlayAct activity) {
            this.activityRef = new WeakReference<BaseRealPlayAct>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.createDevicePlayer();
                }
            }
        }
    }

    /**
     * Creates and starts the URL player off the main thread.
     */
    private static class UrlPlayTask implements Runnable {

        WeakReference<BaseRealPlayAct> activityRef;

        public UrlPlayTask(BaseRealPlayAct activity) {
            this.activityRef = new WeakReference<BaseRealPlayAct>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.createUrlPlayer();
                }
            }
        }
    }

    /**
     * Opens the login page off the main thread.
     */
    private static class AreaLoginTask implements Runnable {

        WeakReference<BaseRealPlayAct> activityRef;

        public AreaLoginTask(BaseRealPlayAct activity) {
            this.activityRef = new WeakReference<BaseRealPlayAct>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                BaseRealPlayAct activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.openLoginPage2();
                }
            }
        }
    }

    /**
     * Inner class so it can reach playState. On screen off a running stream is stopped, marked
     * PAUSE and reset, as in onStop; every other action is ignored.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (playState != STATUS_STOP) {
                    stopRealPlay();
                    playState = STATUS_PAUSE;
                    resetPlayUi();
                }
            }
        }
    }

    /**
     * The loading area starts INVISIBLE so it keeps its space; the centre play icon routes to
     * onClick, and onExtraSetup runs last, after these views are bound.
     */
    private void bindLoadingViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.realplay_loading_rl);
        tipText = (TextView) findViewById(R.id.realplay_tip_tv);
        playIcon = (ImageView) findViewById(R.id.realplay_play_iv);
        loadingText = (LoadingTextView) findViewById(R.id.realplay_loading);
        pageAnimView = (ImageView) findViewById(R.id.realplay_page_anim_iv);
        loadingLayout.setVisibility(View.INVISIBLE);
        playIcon.setOnClickListener(this);
        onExtraSetup();

    }


    protected void onExtraSetup() {

    }

    /**
     * The tag holds the last requested value. After 500 ms, if no newer call has replaced the tag,
     * a random 0–19 is added for display only; e.g. showProgress(40) may show 40% and then 57%,
     * while the tag stays 40, so a stale runnable does nothing.
     */
    private void showProgress(final int progress) {
        loadingText.setTag(Integer.valueOf(progress));
        loadingText.setText(progress + "%");
        //随机增加进度
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadingText != null) {
                    Integer tag = (Integer) loadingText.getTag();
                    if (tag != null && tag.intValue() == progress) {
                        Random random = new Random();
                        loadingText.setText((progress + random.nextInt(20)) + "%");
                    }
                }

            }
        }, 500);
    }

    /**
     * Each of these four methods sets every loading view, leaving exactly one of loading text,
     * play icon or tip visible, or none in hideLoadingView.
     */
    private void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
    }

    public void showPlayButton() {
        loadingLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
    }

    public void showTipText(String message) {
        loadingLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(message);
        loadingText.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }

    private void hideLoadingView() {
        loadingLayout.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }


    /**
     * Looks up the platform's navigation_bar_height dimension; used only for displayHeight.
     */
    private int getNavBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    private void initWebView() {
        webContainer = (RelativeLayout) findViewById(R.id.base_web_view_container);
        // Built in code with the application context and added hidden; it becomes visible only
        // after a page finishes loading.
        webView = new WebView(mAppContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        webView.setVisibility(View.INVISIBLE);

        fullscreenWebBtn = (ImageView) findViewById(R.id.fullscreen_wb);
        stopWebBtn = (ImageView) findViewById(R.id.stop_wb);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        // displayWidth and displayHeight are later swapped into the web view's height and width
        // for landscape full screen.
        displayHeight = dm.heightPixels - getNavBarHeight();

        videoHeightDp = AppUtils.px2dp(this, AppUtils.getScreenWidth(this));
        videoWidthDp = AppUtils.px2dp(this, AppUtils.getScreenHeight(this));

        // Both scripts resize the page element videojs-contrib-hls-player-container: full screen
        // uses videoHeightDp as height and videoWidthDp as width, normal mode fixes the height at
        // 200 px, uses videoHeightDp as width and hides the first control bar.
        fullScreenJs = "javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');"
                + "videocontainer.style.height='" + videoHeightDp + "'+'px';"
                + "videocontainer.style.width='" + videoWidthDp + "'+'px';}"
                + ")();";
        normalScreenJs = "javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');"
                + "videocontainer.style.height=200+'px';"
                + "videocontainer.style.width='" + videoHeightDp + "'+'px';"
                + "document.getElementsByClassName('vjs-control-bar')[0].style.visibility='hidden';"
                + "})();";

        WebSettings webSeting = webView.getSettings();
        webSeting.setDomStorageEnabled(true);
        webSeting.setJavaScriptEnabled(true);
        // The page reaches JavaScriptInterface as the global object Androidh5; DOM storage and
        // JavaScript are enabled for the page.
        JavaScriptInterface jSInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(jSInterface, "Androidh5");
        webView.setScrollContainer(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this web view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Calls the page's hideFooterFunction at once, then after 200 ms sizes the
                // container for the current orientation (landscape also hides the control bar),
                // starts play with playFunction and shows the web views. A fixed set of device
                // models also gets an extra page function.
                super.onPageFinished(view, url);
                hideLoading();
                webView.loadUrl("javascript:hideFooterFunction();");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            webView.loadUrl(fullScreenJs);
                            webView.loadUrl("javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');"
                                    + "document.getElementsByClassName('vjs-control-bar')[0].style.visibility='hidden';"
                                    + "})();");
                        } else {
                            webView.loadUrl(normalScreenJs);
                        }
                        if (Build.MODEL.equals("GT-I9500") || Build.MODEL.equals("GT-I9502") || Build.MODEL.equals("GT-I9508") || Build.MODEL.equals("GT-I959")) {
                            webView.loadUrl("javascript:playFunction();javascript:SAMSUNGC_S4();");
                        } else {
                            webView.loadUrl("javascript:playFunction();");
                        }
                        webContainer.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        stopWebBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }

        });

        // 拦截滑动事件，页面不随手指滚动
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action 2 is MotionEvent.ACTION_MOVE; consuming only moves keeps taps working.
                if (event.getAction() == 2) {
                    return true;
                }
                return false;
            }
        });

        fullscreenWebBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreenWeb();
            }
        });

        stopWebBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once the deadline has passed; otherwise the page's pause or
                // play function is called and the icon swapped.
                if (!isWebSessionValid()) {
                    return;
                }
                if (isPlaying) {
                    isPlaying = false;
                    webView.loadUrl("javascript:pauseFunction();");
                    stopWebBtn.setImageDrawable(getResources().getDrawable(R.drawable.realplay_play_play_selector));
                } else {
                    isPlaying = true;
                    webView.loadUrl("javascript:playFunction();");
                    stopWebBtn.setImageDrawable(getResources().getDrawable(R.drawable.realplay_play_stop_selector));
                }
            }
        });


    }

    /**
     * Hides the live page, which stops live play, and the video player before showing
     * playDhLayout.
     */
    protected void showPlaybackPage() {
        hideLivePage();
        hideVideoPlayer();
        playDhLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示直播画面
     */
    protected void showLivePage() {
        // resetWebView also hides playDhLayout and leaves web mode, so onResume may restart live
        // play afterwards.
        resetWebView();
        hideVideoPlayer();
        playLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏直播画面
     */
    protected void hideLivePage() {
        // Stops without resetting the play UI, since the whole layout is hidden.
        stopRealPlay();
        playLayout.setVisibility(View.GONE);
    }

    /**
     * Always leaves web mode and hides playDhLayout; blanking the page depends on clearWebOnHide.
     */
    protected void resetWebView() {
        playDhLayout.setVisibility(View.GONE);
        webActive = false;
        if (clearWebOnHide && webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
            webContainer.setVisibility(View.INVISIBLE);
            stopWebBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示视频播放画面
     */
    protected void showVideoPlayer() {
        // Leaves web and live mode before showing the container.
        resetWebView();
        hideLivePage();
        playerContainer.setVisibility(View.VISIBLE);
        //先禁止精度条拖动
        playerContainer.progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 隐藏视频播放画面
     */
    protected void hideVideoPlayer() {
        playerContainer.setVisibility(View.GONE);
        VideoPlayerAware.releaseAll();
    }

    /*
     * 加载webview
     */
    protected void loadWebUrl(final String url) {
        // Nothing loads after the deadline. Cache and history are cleared before each load, and
        // webActive is set so onResume and the window flags treat the page as in web mode.
        if (!isWebSessionValid()) {
            return;
        }
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(url);
        webActive = true;
        if (webViewHeight == 0) {
            webViewHeight = webView.getHeight();
        }
    }

    /**
     * 判断当前时间是否仍在有效期内
     */
    private boolean isWebSessionValid() {
        // Valid only while deadlineMillis is strictly in the future; with the default 0 it is
        // never valid.
        nowMillis = Calendar.getInstance().getTimeInMillis();
        if (deadlineMillis - nowMillis <= 0) {
            return false;
        }
        return true;
    }

    protected void toggleFullscreenWeb() {
        // The requested orientation, not the configuration, picks the direction. Landscape puts
        // displayWidth into the height and displayHeight into the width, e.g. 1080 × 2160 px with
        // a 126 px bar gives 1080 tall and 2034 wide; one params object is shared by container and
        // web view. The script runs 100 ms after rotation is requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullscreenHiteView.setVisibility(View.GONE);
            fullscreenHiteLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            para.height = displayWidth;
            para.width = displayHeight;
            webContainer.setLayoutParams(para);
            webView.setLayoutParams(para);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(fullScreenJs);
                }
            }, 100);
        } else {
            fullscreenHiteView.setVisibility(View.VISIBLE);
            fullscreenHiteLayout.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            // Portrait restores the height saved by loadWebUrl, which is 0 if it never read a
            // nonzero height.
            para.height = webViewHeight;
            para.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            webContainer.setLayoutParams(para);
            webView.setLayoutParams(para);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(normalScreenJs);
                }
            }, 100);
        }
    }

    /**
     * The view is detached from its parent before destroy, then the field is cleared so later null
     * checks skip it.
     */
    private void releaseWebView() {
        if (webView != null) {
            FastClickUtils.reset();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    // This snippet hides the system bars.
    private void hideSystemUi() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // This snippet shows the system bars by clearing all the flags.
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Sets up the SDK and default play settings, reading the access token and user code from app
     * preferences. initPlayerConfig is called only from here, so localInfo, the screen receiver
     * and rtspUrl are unset until this runs.
     */
    protected void initSdkAndSettings() {
        AppSdkLoader.getInstance().initEzviz(getApplication());
        openSdk = EZOpenSDK.getInstance();
        videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
        videoRatio = 0.5625f;// 默认16比9
        playState = STATUS_INIT;
        orientation = Configuration.ORIENTATION_PORTRAIT;
        EzvizAPI.getInstance().setAccessToken(AppSpUtil.getEzvizAccessToken(mAppContext));
        EzvizAPI.getInstance().setUserCode(AppSpUtil.getEzvizUserId(mAppContext));

        initPlayerConfig();
    }
}
