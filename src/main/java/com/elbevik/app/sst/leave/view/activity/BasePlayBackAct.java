/*
 * Hosts a recorded-video playback screen: a SurfaceView with a loading and tip overlay, a portrait
 * control bar with a time seek bar, and a landscape full-screen bar. Clicks, lifecycle callbacks,
 * the screen-off receiver and Handler messages all read and change the shared playState, which
 * moves between idle, searching, stopped, playing and paused. Messages with numeric codes arrive
 * through handleMessage and drive the loading percentage, the seek-bar range, the video aspect
 * ratio and the error tips. A one-second Timer posts ticks back to the main thread so the control
 * bars hide after about five idle seconds. Subclasses fill cameraInfo and the begin and end
 * calendars and use onViewsReady as their hook.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.OrientationHelper;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.videogo.openapi.bean.resp.CloudFile;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BasePlayBackAct extends BaseAppActivity implements Handler.Callback,
    SurfaceHolder.Callback, View.OnClickListener {
  // handler messages
  public static final int MSG_PROGRESS_TICK = 100;
  /**
   * MSG_PROGRESS_TICK is posted once a second by the idle timer; the two search codes below are
   * handled in handleMessage next to the numeric codes it also switches on.
   */
  public static final int MSG_SEARCH_PROGRESS = 101;
  public static final int MSG_SEARCH_FAIL = 102;
  /**
   * Default seek-bar length in seconds (120). setupProgressRange replaces it once record files are
   * known and also uses it as the span when the times are out of order.
   */
  public static final int SEGMENT_SECONDS = 2 * 60;
  // play states
  public static final int STATE_IDLE = 0;
  /**
   * playState always holds one of these five values. startPlayback ignores a request while it is
   * SEARCHING or PLAYING, and most stop calls are skipped when it is already STOPPED.
   */
  public static final int STATE_SEARCHING = 1;
  public static final int STATE_STOPPED = 2;
  public static final int STATE_PLAYING = 3;
  public static final int STATE_PAUSED = 4;

  /**
   * 全屏状态控制
   */
  private CheckTextButton fullscreenButton;
  /**
   * The portrait and full-screen toggle buttons are both handed to one OrientationHelper, which is
   * started, paused, resumed and stopped by the playback states below.
   */
  private CheckTextButton fullscreenFullButton;
  private OrientationHelper fullscreenController;

  protected ImageButton headBackButton;// 头部返回按钮
  protected TextView titleTextView;// 头部标题
  protected Button headRightButton;// 头部右侧按钮
  protected ImageView headArrowImage;// 头部中间的箭头

  protected RelativeLayout titleCenterLayout;// 头部中间布局
  protected View headLayout;// 头部布局

  private LinearLayout titleBarLayout = null;
  private TextView titleBarTitle = null;
  private TextView titleBarPlayState = null;

  /**
   * Set by subclasses. When it is null, onResume and onStop leave playback alone.
   */
  protected LiveCameraInfo cameraInfo = null;
  private List<CloudFile> cloudFiles = null;
  private List<RemoteFileInfo> remoteFiles = null;
  /**
   * Bounds of the requested time range. refreshTimeLabels shows them, and the seek listener
   * measures its offsets from beginCalendar.
   */
  protected Calendar beginCalendar = null;
  protected Calendar endCalendar = null;

  private LocalInfo localInfo = null;
  private Handler handler = null;

  /**
   * Video height divided by width, so the default 9/16 (0.5625) is a 16:9 picture; it is replaced
   * from the width and height carried in messages 205 and 207.
   */
  private float videoAspectRatio = 9.0f / 16.0f;
  protected int playState = STATE_IDLE;
  /**
   * Set by onStop when it interrupts playback, so that resumePlayback restarts it even when
   * playState is not idle or paused; cleared after each resume.
   */
  private boolean needResumeOnStart = false;
  private int orientation = Configuration.ORIENTATION_PORTRAIT;
  /**
   * Byte count from the previous updateFlowDisplay call. The rate shown is the difference from it,
   * and stopPlayback resets it to 0.
   */
  private long lastFlowBytes = 0;
  /**
   * showPlayingState shows the flow views only while this is above zero.
   */
  private long totalFlowBytes = 0;

  private Rect visibleFrame = null;

  private LinearLayout pageLayout = null;

  private SurfaceView surfaceView = null;
  private SurfaceHolder surfaceHolder = null;
  private CustomTouchListener touchListener = null;
  /**
   * Current zoom factor. 1.0 means unzoomed, and dragging is allowed only when it differs from
   * 1.0.
   */
  private float zoomScale = 1.0f;

  private RelativeLayout loadingLayout = null;
  private LinearLayout loadingInfoLayout = null;
  private TextView loadingText = null;
  private TextView tipText = null;
  private ImageButton replayButton = null;
  private ImageButton loadingPlayButton = null;

  private RelativeLayout controlLayout = null;
  private ImageButton playButton = null;
  private ImageButton soundButton = null;
  private TextView flowText = null;

  /**
   * Counts idle seconds while a control bar is visible. The timer thread raises it up to 5, the
   * main thread hides the bars at 5, and showing the bars resets it.
   */
  private int idleCounter = 0;

  /**
   * Wall-clock position in milliseconds to resume from. 0 means no seek has been made.
   */
  private long seekTimeMillis = 0;

  private LinearLayout progressLayout = null;
  private TextView beginTimeText = null;
  private TextView endTimeText = null;
  private SeekBar progressSeekBar = null;

  private RelativeLayout fullOperateBar = null;
  private ImageButton fullPlayButton = null;
  private ImageButton fullSoundButton = null;
  private LinearLayout fullFlowLayout = null;
  private TextView fullRateText = null;
  private TextView fullFlowText = null;

  private TextView ratioText = null;

  private ScreenStateReceiver screenStateReceiver = null;

  private Timer idleTimer = null;
  private TimerTask idleTimerTask = null;

  @Override
  protected void initView(Bundle savedInstanceState) {
    // initEnvironment must run before initViews, because applyVideoLayout reads screen sizes from
    // localInfo, and the views use the handler that initEnvironment creates.
    super.initView(savedInstanceState);

    initEnvironment();

    initViews();
  }

  @Override
  protected void processLogic() {

  }

  private void initEnvironment() {
    localInfo = LocalInfo.getInstance();

    DisplayMetrics metric = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metric);
    // Stores the screen size for applyVideoLayout. The navigation bar height is taken as 25dp
    // rounded up to pixels, so a density of 3.0 gives 75px, which portrait layout subtracts from
    // the screen height.
    localInfo.setScreenWidthHeight(metric.widthPixels, metric.heightPixels);

    // navigation bar height
    localInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources()
        .getDisplayMetrics().density));

    handler = new Handler(this);

    // need to monitor screen
    screenStateReceiver = new ScreenStateReceiver();
    // Registered here and unregistered in onDestroy. Only the screen-off action changes playback
    // in ScreenStateReceiver; the user-present action reaches it without effect.
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_USER_PRESENT);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    registerReceiver(screenStateReceiver, filter);
  }

  private void initViews() {
    // layout page
    setContentView(R.layout.leave_realplayback_page);
    // keep screen on
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // The landscape title bar is also the overlay title in portrait. Orientation changes swap its
    // background instead of hiding it for good.
    titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_landscape);

    titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
    titleBarPlayState = (TextView) findViewById(R.id.title_bar_playstate);

    // 头部布局
    headLayout = findViewById(R.id.layout_head);
    // 头部中间区域布局
    titleCenterLayout = (RelativeLayout) findViewById(R.id.layout_title_center);
    // 头部返回按钮
    headBackButton = (ImageButton) findViewById(R.id.ib_head_back);
    // 头部右侧按钮
    headRightButton = (Button) findViewById(R.id.btn_head_right);
    // 头部标题
    titleTextView = (TextView) findViewById(R.id.tv_head_center_title);
    // 头部中间的箭头按钮
    headArrowImage = (ImageView) findViewById(R.id.iv_action_arrow);

    pageLayout = (LinearLayout) findViewById(R.id.realplayback_page_ly);
    // The listener stays attached, but the null check means the visible display frame is captured
    // only on the first layout pass and never refreshed.
    pageLayout.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {

          @Override
          public void onGlobalLayout() {
            // 当键盘弹出隐藏的时候会 调用此方法。
            if (visibleFrame == null) {
              visibleFrame = new Rect();
              Window window = getWindow();
              window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            }
          }
        });

    // surfaceview
    surfaceView = (SurfaceView) findViewById(R.id.remoteplayback_sv);
    // surfaceCreated and surfaceDestroyed keep surfaceHolder in step with the surface's life.
    surfaceView.getHolder().addCallback(this);

    // surface touch listener
    touchListener = new CustomTouchListener() {

      // Pinch zoom works only while playing, and drag only once zoomed. A single tap toggles the
      // control bars, and zoom changes are applied through applyZoom.
      @Override
      public boolean canZoom(float scale) {
        return playState == STATE_PLAYING;
      }

      @Override
      public boolean canDrag(int direction) {
        return zoomScale != 1.0f;
      }

      @Override
      public void onSingleClick() {
        toggleControls();
      }

      @Override
      public void onDoubleClick(MotionEvent arg0) {
      }

      @Override
      public void onDrag(int direction, float xMovePercent, float yMovePercent) {
        LogUtil.debugLog(TAG, "onDrag:" + direction);
      }

      @Override
      public void onEnd(int nDirect) {
        LogUtil.debugLog(TAG, "onEnd:" + nDirect);
      }

      @Override
      public void onZoom(float scale) {
      }

      @Override
      public void onZoomChange(float scale, CustomRect oRect,
          CustomRect curRect) {
        LogUtil.debugLog(TAG, "onZoomChange:" + scale);
        if (playState == STATE_PLAYING) {
          // Scales just above 1 are raised to 1.1, so 1.05 shows as "1.1X" and is never mistaken
          // for the unzoomed 1.0.
          if (scale > 1.0f && scale < 1.1f) {
            scale = 1.1f;
          }
          applyZoom(scale, oRect, curRect);
        }
      }
    };
    surfaceView.setOnTouchListener(touchListener);

    // loading layout
    loadingLayout = (RelativeLayout) findViewById(R.id.realplayback_loading_rl);
    loadingInfoLayout = (LinearLayout) findViewById(R.id.remoteplayback_loading_ly);
    loadingText = (TextView) findViewById(R.id.remoteplayback_loading_tv);
    tipText = (TextView) findViewById(R.id.remoteplayback_tip_tv);
    replayButton = (ImageButton) findViewById(R.id.remoteplayback_replay_btn);
    loadingPlayButton = (ImageButton) findViewById(R.id.remoteplayback_loading_play_btn);

    // control buttons
    controlLayout = (RelativeLayout) findViewById(R.id.remoteplayback_control_rl);
    playButton = (ImageButton) findViewById(R.id.remoteplayback_play_btn);
    soundButton = (ImageButton) findViewById(R.id.remoteplayback_sound_btn);
    flowText = (TextView) findViewById(R.id.remoteplayback_flow_tv);
    flowText.setText("0k/s 0MB");

    // progress info
    progressLayout = (LinearLayout) findViewById(R.id.remoteplayback_progress_ly);
    beginTimeText = (TextView) findViewById(R.id.remoteplayback_begin_time_tv);
    endTimeText = (TextView) findViewById(R.id.remoteplayback_end_time_tv);
    progressSeekBar = (SeekBar) findViewById(R.id.remoteplayback_progress_seekbar);

    // full screen operate
    fullOperateBar = (RelativeLayout) findViewById(R.id.remoteplayback_full_operate_bar);

    fullPlayButton = (ImageButton) findViewById(R.id.remoteplayback_full_play_btn);
    fullSoundButton = (ImageButton) findViewById(R.id.remoteplayback_full_sound_btn);
    fullFlowLayout = (LinearLayout) findViewById(R.id.remoteplayback_full_flow_ly);
    fullRateText = (TextView) findViewById(R.id.remoteplayback_full_rate_tv);
    fullFlowText = (TextView) findViewById(R.id.remoteplayback_full_flow_tv);

    ratioText = (TextView) findViewById(R.id.remoteplayback_ratio_tv);

    fullRateText.setText("0k/s");
    fullFlowText.setText("0MB");

    fullscreenButton = (CheckTextButton) findViewById(R.id.fullscreen_button);
    fullscreenFullButton = (CheckTextButton) findViewById(R.id.fullscreen_full_button);

    // Sizes the surface and loading area from the screen before any video size is known, using the
    // default 9/16 ratio.
    applyVideoLayout();

    refreshTimeLabels();
    progressLayout.setVisibility(View.VISIBLE);
    progressSeekBar.setMax(SEGMENT_SECONDS);
    progressSeekBar.setProgress(0);
    // The seek bar counts seconds from beginCalendar. Only the release of a drag acts, by stopping
    // current playback and starting again at the chosen offset.
    progressSeekBar
        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            // Worked case: with beginCalendar at 10:00:00 and progress 90, seekTimeMillis becomes
            // the millis of 10:01:30.
            int progress = seekBar.getProgress();
            if (playState != STATE_STOPPED) {
              stopPlayback();
            }

            // beginCalendar is cloned without a null check, so it must be set before the user can
            // drag the bar. Cloning keeps the shared start time unchanged.
            Calendar calendar = (Calendar) beginCalendar.clone();
            calendar.add(Calendar.SECOND, progress);
            seekTimeMillis = calendar.getTimeInMillis();
            startPlayback();
          }

          @Override
          public void onStartTrackingTouch(SeekBar arg0) {

          }

          @Override
          public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

          }
        });

    // Built after both toggle buttons are found, because onStart calls resumeListening on it.
    fullscreenController = new OrientationHelper(this, fullscreenButton,
        fullscreenFullButton);

    onViewsReady();
  }

  /**
   * Does nothing until both calendars are set, which keeps the labels from being formatted from
   * null.
   */
  protected void refreshTimeLabels() {
    if (beginCalendar != null && endCalendar != null) {
      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
      beginTimeText.setText(format.format(beginCalendar.getTimeInMillis()));
      endTimeText.setText(format.format(endCalendar.getTimeInMillis()));
    }
  }

  /**
   * Hook called at the end of initViews, once every view reference is assigned, for subclasses to
   * finish setup.
   */
  protected void onViewsReady() {

  }

  /**
   * The surface is made visible again here because onStop hides it whenever cameraInfo is set.
   */
  @Override
  protected void onResume() {
    super.onResume();

    surfaceView.setVisibility(View.VISIBLE);
    if (cameraInfo != null) {
      resumePlayback();
    }
  }

  /**
   * Chooses how to resume. For a camera status other than 1 it stops and shows the device tip.
   * When idle or paused it simply starts. Otherwise it restarts only if onStop interrupted
   * playback.
   */
  protected void resumePlayback() {
    if (cameraInfo != null) {
      // set play title
      titleBarTitle.setText(cameraInfo.getCameraTitle());
      titleBarPlayState.setText(getString(R.string.play_repeat));
      int cameraStatus = cameraInfo.getStatus();
      if (cameraStatus != 1) {
        if (playState != STATE_STOPPED) {
          stopPlayback();
        }
        showTip(getString(R.string.realplay_fail_device_not_exist));
      } else if (playState == STATE_IDLE || playState == STATE_PAUSED) {
        startPlayback();
      } else if (needResumeOnStart) {
        // Stop first, because startPlayback returns at once while the state is SEARCHING or
        // PLAYING.
        if (playState != STATE_STOPPED) {
          stopPlayback();
        }
        startPlayback();
      }
      // Cleared on every path, so one onStop causes at most one forced restart.
      needResumeOnStart = false;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    fullscreenController.resumeListening();
  }

  @Override
  protected void onStop() {
    // Playback is stopped rather than paused on stop, and needResumeOnStart records that onResume
    // must restart it.
    super.onStop();

    // Orientation tracking is paused while hidden and resumed in onStart, so rotation is not
    // followed in the background.
    fullscreenController.pauseListening();
    if (cameraInfo != null) {
      if (playState != STATE_STOPPED) {
        needResumeOnStart = true;
        stopPlayback();
        showPlayingState();
      }
      surfaceView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Pairs with the registerReceiver call in initEnvironment.
    if (screenStateReceiver != null) {
      unregisterReceiver(screenStateReceiver);
    }
    if (cloudFiles != null) {
      cloudFiles.clear();
    }
    if (remoteFiles != null) {
      remoteFiles.clear();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The new orientation is stored before the relayout, because applyVideoLayout and
    // applyOrientationLayout both branch on this field.
    orientation = newConfig.orientation;
    refreshLayoutOnConfigChange();
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Chooses sound-on or sound-off drawables from the stored LocalInfo flag, then hides both sound
   * buttons anyway, so they stay hidden whatever the sound state.
   */
  private void updateSoundIcons() {
    if (localInfo.isSoundOpen()) {
      soundButton
          .setBackgroundResource(R.drawable.leave_realplay_remote_list_soundon_btn_selector);
      fullSoundButton
          .setBackgroundResource(R.drawable.leave_realplay_play_full_soundon_btn_selector);
    } else {
      soundButton
          .setBackgroundResource(R.drawable.leave_realplay_remote_list_soundoff_btn_selector);
      fullSoundButton
          .setBackgroundResource(R.drawable.leave_realplay_play_full_soundoff_btn_selector);
    }
    soundButton.setVisibility(View.GONE);
    fullSoundButton.setVisibility(View.GONE);
  }

  // 根据横竖屏改变横竖屏布局
  private void applyOrientationLayout() {
    // The full-screen bar starts hidden in both orientations; a tap or a state change shows it
    // later in landscape.
    fullOperateBar.setVisibility(View.GONE);
    titleBarLayout.setVisibility(View.VISIBLE);
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      setFullscreenFlag(false);
      titleBarLayout
          .setBackgroundResource(R.drawable.leave_bg_classroom_videoshade_top);
      pageLayout.setBackgroundColor(getResources().getColor(
          R.color.playback_bg_color));
      headLayout.setVisibility(View.VISIBLE);
      controlLayout.setVisibility(View.VISIBLE);
      progressLayout.setVisibility(View.VISIBLE);
    } else {
      setFullscreenFlag(true);
      titleBarLayout.setBackgroundColor(ColorUtils.getColor(mAppContext,
          R.color.realplay_play_translucent_bg));
      pageLayout.setBackgroundColor(getResources().getColor(
          R.color.realplay_black_bg));
      headLayout.setVisibility(View.GONE);

      fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 5));
      controlLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.GONE);
    }
  }

  // 设置全屏效果
  private void setFullscreenFlag(boolean fullscreen) {
    // Full screen sets FLAG_FULLSCREEN through the window attributes and adds
    // FLAG_LAYOUT_NO_LIMITS; leaving it reverses both.
    if (fullscreen) {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(attrs);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attrs);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  private void refreshLayoutOnConfigChange() {
    // The surface is hidden while its layout params change and shown again afterwards.
    surfaceView.setVisibility(View.INVISIBLE);

    applyVideoLayout();

    surfaceView.setVisibility(View.VISIBLE);

    applyOrientationLayout();
  }

  /**
   * Shows the given percent at once, then 500ms later shows it plus a random 0 to 19. A call with
   * 20 therefore ends somewhere between 20% and 39% until the next step.
   */
  private void showLoadingPercent(final int per) {
    loadingText.setText(per + "%");
    // The Runnable is posted to the main-thread handler, so the delayed text update runs on the UI
    // thread.
    handler.postDelayed(new Runnable() {

      @Override
      public void run() {
        Random random = new Random();
        int rad = random.nextInt(20);
        loadingText.setText((rad + per) + "%");
      }
    }, 500);
  }

  @Override
  public boolean handleMessage(Message msg) {
    LogUtil.infoLog(TAG, "handleMessage:" + msg.what);
    // Runs on the main thread because the Handler was built with this activity as its callback.
    // Numeric codes are matched as they arrive, and unknown codes fall to the default branch.
    switch (msg.what) {
      case MSG_PROGRESS_TICK: {
        onIdleTick();
        break;
      }
      // These codes share one branch: a loading step at 20% and the file-list hook.
      case MSG_SEARCH_PROGRESS:
      case 202:
      case 203:
      case 212:
      case 213: {
        showLoadingPercent(20);
        onFileListReady();
        break;
      }
      // arg1 carries the error code, which decides whether a tip is shown.
      case MSG_SEARCH_FAIL: {
        handleSearchFileFail(msg.arg1);
        break;
      }
      case 201: {
        handlePlayFinish();
        break;
      }
      case 205: {
        // The whole message is passed on so the width and height in arg1 and arg2 can set the
        // aspect ratio.
        handlePlaySuccess(msg);
        break;
      }
      case 206:
      case 215: {
        // arg1 carries the position handed to onPlayProgress.
        onPlayProgress(msg.arg1);
        break;
      }
      case 207: {
        // arg1 is width and arg2 is height, so 1920 by 1080 gives 0.5625. With a zero width the
        // previous ratio is kept and only the layout is refreshed.
        if (msg.arg1 != 0) {
          videoAspectRatio = (msg.arg2 * 1.0f) / msg.arg1;
        }
        applyVideoLayout();
        break;
      }
      case 208: {
        // arg1 is passed on as the count of reconnects left.
        handleConnectionError(msg.arg1);
        break;
      }
      case 209: {
        // Both password cases go through retryPlayback with their title and message resources.
        retryPlayback(R.string.realplay_encrypt_password_error_title,
            R.string.realplay_encrypt_password_error_message, 0);
        break;
      }
      case 210: {
        retryPlayback(R.string.realplay_password_error_title,
            R.string.realplay_password_error_message3,
            R.string.realplay_password_error_message1);
        break;
      }
      case 214: {
        // Loading advances to 40% here and to 60% and 80% on codes 217 and 219.
        showLoadingPercent(40);
        setupProgressRange();
        break;
      }
      case 216: {
        showNoRecordFile();
        break;
      }
      case 217: {
        showLoadingPercent(60);
        break;
      }
      case 219: {
        showLoadingPercent(80);
        break;
      }
      default:
        break;
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }

  /**
   * Turns the record-file lists into the seek-bar range and labels. With both lists null or empty
   * it shows the no-record tip, so the lookups below always have at least one non-empty list.
   */
  private void setupProgressRange() {
    if ((cloudFiles == null || cloudFiles.size() <= 0)
        && (remoteFiles == null || remoteFiles.size() <= 0)) {
      showNoRecordFile();
      return;
    }

    // The earliest start Calendar is stored as the label's tag, and a non-null tag means the range
    // is already set, so it is computed only once.
    if (beginTimeText.getTag() == null) {
      Calendar earliestBegin = getEarliestStartTime();
      Calendar latestEnd = getLatestEndTime();

      // If the earliest start is after the latest end, the end is set to start plus
      // SEGMENT_SECONDS, making the range 120 seconds.
      if (earliestBegin.getTimeInMillis() > latestEnd.getTimeInMillis()) {
        latestEnd = (Calendar) earliestBegin.clone();
        latestEnd.add(Calendar.SECOND, SEGMENT_SECONDS);
      }

      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
      beginTimeText.setText(format.format(earliestBegin.getTimeInMillis()));
      endTimeText.setText(format.format(latestEnd.getTimeInMillis()));

      // Worked case: 10:00:00 to 10:30:00 is 1,800,000 ms, which gives a seek-bar max of 1800
      // seconds.
      long betweenMillis = latestEnd.getTimeInMillis()
          - earliestBegin.getTimeInMillis();
      int between = (int) betweenMillis / 1000;
      progressSeekBar.setMax(between);

      beginTimeText.setTag(earliestBegin);
    }
  }

  /**
   * The first entry of each list is taken as its earliest start, so both lists must be in time
   * order. The earlier of the two is returned; if one is absent the other is returned, and if both
   * are absent, null.
   */
  private Calendar getEarliestStartTime() {
    Calendar e0 = null, e1 = null;

    if (cloudFiles != null && cloudFiles.size() > 0) {
      CloudFile first = cloudFiles.get(0);
      e0 = Utils.convert19Calender(first.getStartTime());
    }
    if (remoteFiles != null && remoteFiles.size() > 0) {
      RemoteFileInfo first = remoteFiles.get(0);
      e1 = first.getStartTime();
    }
    if (e0 == null || e1 == null) {
      return e0 == null ? e1 : e0;
    }
    return (e0.getTimeInMillis() > e1.getTimeInMillis() ? e1 : e0);
  }

  /**
   * The mirror of getEarliestStartTime: each list's last entry is its latest end, and the later of
   * the two wins.
   */
  private Calendar getLatestEndTime() {
    Calendar e0 = null, e1 = null;

    if (cloudFiles != null && cloudFiles.size() > 0) {
      CloudFile last = cloudFiles.get(cloudFiles.size() - 1);
      e0 = Utils.convert19Calender(last.getEndTime());
    }
    if (remoteFiles != null && remoteFiles.size() > 0) {
      RemoteFileInfo last = remoteFiles.get(remoteFiles.size() - 1);
      e1 = last.getStopTime();
    }
    if (e0 == null || e1 == null) {
      return e0 == null ? e1 : e0;
    }
    return (e0.getTimeInMillis() > e1.getTimeInMillis() ? e0 : e1);
  }

  /**
   * Stops playback and shows the no-record text. Because the text is not empty, the tip appears
   * instead of the replay button.
   */
  private void showNoRecordFile() {
    stopPlayback();
    showTip(getString(R.string.remoteplayback_norecordfile));
  }

  private void onFileListReady() {
  }

  /**
   * The state is set to stopped before the tip is chosen. The listed codes leave the overlay as it
   * is, and any other code gets a tip built from the device-search message and the code.
   */
  private void handleSearchFileFail(int errorCode) {
    LogUtil.debugLog(TAG, "handleSearchFileFail:" + errorCode);
    stopPlayback();
    String tip;
    switch (errorCode) {
      // these error codes show no tip
      case 110002:
      case 110003:
      case 120004:
      case 380253: {
        break;
      }
      default: {
        tip = Utils.getErrorTip(this,
            R.string.remoteplayback_searchfile_fail_for_device, errorCode);
        showTip(tip);
      }
    }
  }

  /**
   * Restarts after a connection error 5 seconds later than the last seek point, so 10:01:30
   * becomes 10:01:35. A seekTimeMillis of 0 is left at 0.
   */
  private void handleConnectionError(int leftReconnectCount) {
    LogUtil.debugLog(TAG, "handleConnectionException:" + leftReconnectCount);

    Calendar replayCalendar = Calendar.getInstance();
    if (seekTimeMillis != 0) {
      seekTimeMillis = seekTimeMillis + (5) * 1000;
    }
    replayCalendar.setTimeInMillis(seekTimeMillis);

    LogUtil.debugLog(TAG,
        "handleConnectionException replay:" + replayCalendar.toString());
    stopPlayback();
    startPlayback();
  }

  @SuppressWarnings("deprecation")
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {

  }

  /**
   * The holder is kept only while the surface exists and is set to null again in surfaceDestroyed.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceHolder = holder;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceHolder = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // In landscape, Back returns to portrait instead of leaving. Only in portrait does it stop
      // playback and finish. Other keys go to the superclass.
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
        if (playState != STATE_STOPPED) {
          stopPlayback();
        }
        finish();
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // The overlay play button always asks to start. startPlayback itself ignores the request while
    // searching or playing.
    if (id == R.id.remoteplayback_loading_play_btn) {
      startPlayback();
    } else if (id == R.id.remoteplayback_play_btn
        || id == R.id.remoteplayback_full_play_btn) {
      // The main and full-screen play buttons toggle: playing pauses, searching stops, and any
      // other state starts. After a pause or stop, showPlayingState puts back the play icons.
      if (playState == STATE_SEARCHING || playState == STATE_PLAYING) {
        if (playState == STATE_PLAYING) {
          pausePlayback();
        } else {
          stopPlayback();
        }
        showPlayingState();
      } else {
        startPlayback();
      }
    } else if (id == R.id.remoteplayback_replay_btn) {
      // Replay stops first so that startPlayback is not rejected by a searching or playing state.
      if (playState != STATE_STOPPED) {
        stopPlayback();
      }
      startPlayback();
    } else if (id == R.id.remoteplayback_sound_btn
        || id == R.id.remoteplayback_full_sound_btn) {
      toggleSound();
    }
  }

  /**
   * Flips the stored sound flag and sets the matching drawables, then hides both buttons, as
   * updateSoundIcons does.
   */
  private void toggleSound() {
    if (localInfo.isSoundOpen()) {
      localInfo.setSoundOpen(false);
      soundButton
          .setBackgroundResource(R.drawable.leave_realplay_remote_list_soundoff_btn_selector);
      fullSoundButton
          .setBackgroundResource(R.drawable.leave_realplay_play_full_soundoff_btn_selector);
    } else {
      localInfo.setSoundOpen(true);
      soundButton
          .setBackgroundResource(R.drawable.leave_realplay_remote_list_soundon_btn_selector);
      fullSoundButton
          .setBackgroundResource(R.drawable.leave_realplay_play_full_soundon_btn_selector);
    }
    hideSoundButtons();
  }

  private void hideSoundButtons() {
    soundButton.setVisibility(View.GONE);
    fullSoundButton.setVisibility(View.GONE);
  }

  /**
   * A tap toggles the bars for the current orientation. In portrait that is the control, progress
   * and title bars; in landscape it is the full-screen bar and the title bar. Showing them resets
   * idleCounter so they get a fresh five idle seconds.
   */
  private void toggleControls() {
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      fullOperateBar.setVisibility(View.GONE);
      if (controlLayout.getVisibility() == View.VISIBLE) {
        controlLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.GONE);
      } else {
        controlLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        titleBarLayout.setVisibility(View.VISIBLE);
        idleCounter = 0;
      }
    } else {
      if (fullOperateBar.getVisibility() == View.VISIBLE) {
        fullOperateBar.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.GONE);
      } else {
        fullOperateBar.setVisibility(View.VISIBLE);
        titleBarLayout.setVisibility(View.VISIBLE);
        idleCounter = 0;
      }
    }
  }

  private void searchRecordFiles() {
  }

  private void startPlayback() {
    // Requests are ignored while a search or playback is active. With no network the tip is shown
    // and the state is left unchanged.
    if (playState == STATE_SEARCHING || playState == STATE_PLAYING) {
      return;
    }
    if (!ConnectionDetector.isNetworkAvailable(this)) {
      showTip(getString(R.string.remoteplayback_searchfile_fail_for_network));
      return;
    }
    // The state moves to SEARCHING before the searching overlay is drawn, so a second request
    // arriving meanwhile returns early.
    playState = STATE_SEARCHING;
    showSearchingState();
    showLoadingPercent(0);
    // Files are searched for only while cloudFiles is still null.
    if (cloudFiles == null) {
      searchRecordFiles();
    }
  }

  /**
   * Marks the state stopped, cancels the idle timer and resets the flow base, so the next rate
   * reading starts from zero.
   */
  protected void stopPlayback() {
    LogUtil.debugLog(TAG, "stopRemotePlayBack");
    playState = STATE_STOPPED;

    cancelTimers();

    lastFlowBytes = 0;
  }

  /**
   * Changes only the state. The caller redraws the controls, usually through showPlayingState.
   */
  private void pausePlayback() {
    LogUtil.debugLog(TAG, "pauseRemotePlayBack");
    playState = STATE_PAUSED;
  }

  private void resumePlayBack() {
    LogUtil.debugLog(TAG, "resumeRemotePlayBack");
    playState = STATE_PLAYING;
  }

  /**
   * Searching overlay: the tip, replay and play buttons are hidden and the loading info is shown.
   * Portrait shows the control and progress bars, landscape shows only the full-screen bar, and
   * the full-screen play button is disabled until playback succeeds.
   */
  private void showSearchingState() {
    surfaceView.setVisibility(View.INVISIBLE);
    surfaceView.setVisibility(View.VISIBLE);
    tipText.setVisibility(View.GONE);
    replayButton.setVisibility(View.GONE);
    loadingPlayButton.setVisibility(View.GONE);
    loadingInfoLayout.setVisibility(View.VISIBLE);

    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      controlLayout.setVisibility(View.VISIBLE);
      progressLayout.setVisibility(View.VISIBLE);
      fullOperateBar.setVisibility(View.GONE);
      titleBarLayout.setVisibility(View.VISIBLE);
    } else {
      controlLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.GONE);
      fullOperateBar.setVisibility(View.VISIBLE);
      titleBarLayout.setVisibility(View.GONE);
    }

    fullPlayButton.setEnabled(false);
    fullFlowLayout.setVisibility(View.GONE);
    updateSoundIcons();
  }

  /**
   * Idle or paused screen. It cancels the idle timer so the bars stay up, shows the overlay play
   * button and play icons, and shows flow figures only when bytes have been counted.
   */
  private void showPlayingState() {
    cancelTimers();

    applyVideoLayout();

    tipText.setVisibility(View.GONE);
    replayButton.setVisibility(View.GONE);
    loadingInfoLayout.setVisibility(View.GONE);
    loadingPlayButton.setVisibility(View.VISIBLE);

    // Calling updateFlowDisplay with lastFlowBytes gives a difference of 0, so the rate reads 0.00
    // k/s while the total is kept.
    if (totalFlowBytes > 0) {
      flowText.setVisibility(View.VISIBLE);
      fullFlowLayout.setVisibility(View.VISIBLE);
      updateFlowDisplay(lastFlowBytes);
    } else {
      flowText.setVisibility(View.GONE);
      fullFlowLayout.setVisibility(View.GONE);
    }

    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      controlLayout.setVisibility(View.VISIBLE);
      progressLayout.setVisibility(View.VISIBLE);
      titleBarLayout.setVisibility(View.VISIBLE);
    } else {
      fullOperateBar.setVisibility(View.VISIBLE);
      titleBarLayout.setVisibility(View.VISIBLE);
    }

    playButton
        .setBackgroundResource(R.drawable.leave_realplayback_list_play_btn_selector);

    fullPlayButton.setEnabled(true);
    fullPlayButton
        .setBackgroundResource(R.drawable.leave_realplay_play_full_play_selector);

    updateSoundIcons();
  }

  /**
   * Error and end-of-playback screen. It stops the idle timer and the orientation helper. A null
   * or empty tip shows the replay button instead of the text; a non-empty tip shows the text and
   * hides replay.
   */
  private void showTip(String tip) {
    cancelTimers();

    fullscreenController.stopAndRestore();

    if (TextUtils.isEmpty(tip)) {
      tipText.setVisibility(View.GONE);
      replayButton.setVisibility(View.VISIBLE);
    } else {
      tipText.setVisibility(View.VISIBLE);
      tipText.setText(tip);
      replayButton.setVisibility(View.GONE);
    }

    loadingPlayButton.setVisibility(View.GONE);
    loadingInfoLayout.setVisibility(View.GONE);

    flowText.setVisibility(View.GONE);
    fullFlowLayout.setVisibility(View.GONE);

    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      controlLayout.setVisibility(View.VISIBLE);
      progressLayout.setVisibility(View.VISIBLE);
      titleBarLayout.setVisibility(View.VISIBLE);
    } else {
      fullOperateBar.setVisibility(View.VISIBLE);
      titleBarLayout.setVisibility(View.VISIBLE);
    }

    playButton
        .setBackgroundResource(R.drawable.leave_realplayback_list_play_btn_selector);

    fullPlayButton.setEnabled(true);
    fullPlayButton
        .setBackgroundResource(R.drawable.leave_realplay_play_full_play_selector);

    updateSoundIcons();
  }

  /**
   * Starts orientation tracking, switches both play buttons to pause icons, shows the flow views
   * and starts the idle timer that hides the bars after about five seconds.
   */
  private void showPlaySuccessState() {
    fullscreenController.startListening();

    tipText.setVisibility(View.GONE);
    replayButton.setVisibility(View.GONE);
    loadingPlayButton.setVisibility(View.GONE);
    loadingInfoLayout.setVisibility(View.GONE);

    flowText.setVisibility(View.VISIBLE);
    fullFlowLayout.setVisibility(View.VISIBLE);

    playButton
        .setBackgroundResource(R.drawable.leave_realplayback_list_pause_btn_selector);

    fullPlayButton.setEnabled(true);
    fullPlayButton
        .setBackgroundResource(R.drawable.leave_realplay_full_pause_selector);

    updateSoundIcons();
    startIdleTimer();
  }

  private void onPlayTick() {
  }

  /**
   * Formats the rate as the byte difference since the last call in KB and the total in MB, or in
   * GB from 1 GiB up. Example: 3,145,728 after 2,097,152 gives "1024.00 k/s" and "3.00 MB".
   */
  private void updateFlowDisplay(long curFlowBytes) {
    long bytes = curFlowBytes - lastFlowBytes;
    // A count lower than the previous one, as after a reset, is shown as 0 k/s instead of a
    // negative rate.
    bytes = bytes >= 0 ? bytes : 0;
    StringBuffer sb = new StringBuffer();
    sb.append(String.format("%.2f k/s ",
        (float) bytes / 1024));

    String totalSize;
    if (curFlowBytes >= 1024 * 1024 * 1024) {
      totalSize = String.format("%.2f GB ",
          (float) curFlowBytes / (1024 * 1024 * 1024));
    } else {
      totalSize = String.format("%.2f MB ",
          (float) curFlowBytes / (1024 * 1024));
    }

    flowText.setText(sb.toString() + " " + totalSize);

    fullRateText.setText(sb.toString());
    fullFlowText.setText(totalSize);

    // Saving the count last makes the next call measure only the bytes since this one.
    lastFlowBytes = curFlowBytes;
  }

  private void onIdleTick() {
    // Ticks that arrive while the activity is finishing are dropped.
    if (!this.isFinishing()) {
      // The timer thread stops incrementing at 5, so this equality check fires once per idle run.
      // The hidden bars stay hidden until a tap brings them back and resets the counter.
      if (idleCounter == 5) {
        idleCounter = 0;
        controlLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        fullOperateBar.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.GONE);
      }
      onPlayTick();
    }
  }

  private void retryPlayback(int titleId, int messageId1, int messageId2) {
    // Stops and redraws the idle controls, then follows the same start sequence as startPlayback:
    // a network check, then the searching state at 0%.
    stopPlayback();
    showPlayingState();

    if (playState == STATE_SEARCHING || playState == STATE_PLAYING) {
      return;
    }
    if (!ConnectionDetector.isNetworkAvailable(this)) {
      showTip(getString(R.string.remoteplayback_searchfile_fail_for_network));
      return;
    }
    playState = STATE_SEARCHING;
    showSearchingState();
    showLoadingPercent(0);
    if (cloudFiles == null) {
      searchRecordFiles();
    }
  }

  private void handlePlaySuccess(Message msg) {
    LogUtil.debugLog(TAG, "handlePlaySuccess:" + msg.arg1);
    playState = STATE_PLAYING;
    // Width comes in arg1 and height in arg2. A zero width falls back to 0.5625 (9/16) so the
    // ratio is never divided by zero.
    if (msg.arg1 != 0) {
      videoAspectRatio = (msg.arg2 * 1.0f) / msg.arg1;
    } else {
      videoAspectRatio = 0.5625f;
    }
    applyVideoLayout();
    showPlaySuccessState();
    hideSoundButtons();
  }

  /**
   * Sizes the surface from the stored screen size and videoAspectRatio through
   * Utils.getPlayViewLp, gives the loading area the same height across the full width, and resets
   * zoom to 1.0.
   */
  private void applyVideoLayout() {
    int videoWidth = localInfo.getScreenWidth();
    int realHeight = localInfo.getScreenHeight();
    int videoHeight = realHeight;
    // Portrait removes the navigation bar height set in initEnvironment from the usable height,
    // while landscape uses the full screen height.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      videoHeight -= localInfo.getNavigationBarHeight();
    }
    // The frame height is 9/16 of the screen width, so a 1080px wide screen gives a 607px frame.
    int frameHeight = (int) (videoWidth * 0.5625f);

    RelativeLayout.LayoutParams codecLP = Utils.getPlayViewLp(videoAspectRatio, orientation,
        videoWidth, frameHeight, videoWidth, videoHeight);

    RelativeLayout.LayoutParams frameLP = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, codecLP.height);
    loadingLayout.setLayoutParams(frameLP);

    // The surface takes the computed size and is centred in its parent. The touch listener gets
    // the same size, with 4 as its scale bound.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(codecLP.width, codecLP.height);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    surfaceView.setLayoutParams(lp);

    touchListener.setSacaleRect(4f, 0, 0, codecLP.width, codecLP.height);

    // Each relayout drops any zoom. applyZoom hides the ratio label only if zoomScale was not
    // already 1.0.
    applyZoom(1.0f, null, null);
  }

  /**
   * Shows or hides the zoom label and records the scale. Returning to 1.0 hides the label, and an
   * unchanged scale does nothing. A new scale other than 1.0 places the label by orientation and
   * hides all control bars.
   */
  private void applyZoom(float scale, CustomRect oRect, CustomRect curRect) {
    if (scale == 1.0f) {
      if (zoomScale == scale) {
        return;
      }
      ratioText.setVisibility(View.GONE);
    } else if (zoomScale != scale) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ratioText.getLayoutParams();
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        params.setMargins(Utils.dip2px(this, 10), Utils.dip2px(this, 10), 0, 0);
      } else {
        params.setMargins(Utils.dip2px(this, 70), Utils.dip2px(this, 20), 0, 0);
      }
      ratioText.setLayoutParams(params);
      // The label keeps the first three characters of the float text plus "X", so 2.35 shows as
      // "2.3X" and 3.0 as "3.0X".
      String scaleString = String.valueOf(scale);
      ratioText.setText(scaleString.subSequence(0,
          Math.min(3, scaleString.length()))
          + "X");
      ratioText.setVisibility(View.VISIBLE);
      controlLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.GONE);
      fullOperateBar.setVisibility(View.GONE);
      titleBarLayout.setVisibility(View.GONE);
    }
    // Stored last, so the comparisons above see the previous scale.
    zoomScale = scale;
  }

  private void onPlayProgress(int position) {

  }

  /**
   * At the end of playback the state is set to stopped and showTip receives null, so the replay
   * button is shown instead of a message.
   */
  private void handlePlayFinish() {
    LogUtil.debugLog(TAG, "handlePlayFinish");
    stopPlayback();
    showTip(null);
  }

  private void startIdleTimer() {
    // Cancelling first means at most one timer runs at a time.
    cancelTimers();

    idleTimer = new Timer();
    idleTimerTask = new TimerTask() {
      @Override
      public void run() {
        // Runs on the Timer thread. It only raises the counter while a bar is visible, then posts
        // a tick so the views are changed on the main thread in onIdleTick.
        if (controlLayout.getVisibility() == View.VISIBLE
            || fullOperateBar.getVisibility() == View.VISIBLE) {
          if (idleCounter < 5) {
            idleCounter++;
          }
        }
        sendMessageToHandler(MSG_PROGRESS_TICK, 0);
      }
    };
    // The first tick comes after one second and the rest every second, so five ticks with bars
    // visible hide them after about five seconds.
    idleTimer.schedule(idleTimerTask, 1000, 1000);
  }

  private void cancelTimers() {
    // Ticks already queued are removed along with the timer, so a stopped session gets no late
    // hide.
    handler.removeMessages(MSG_PROGRESS_TICK);
    if (idleTimer != null) {
      idleTimer.cancel();
      idleTimer = null;
    }

    if (idleTimerTask != null) {
      idleTimerTask.cancel();
      idleTimerTask = null;
    }
  }

  public void sendMessageToHandler(int what, int arg1) {
    // Does nothing before initEnvironment has created the handler. The message carries only what
    // and arg1.
    if (handler != null) {
      Message msg = Message.obtain();
      msg.what = what;
      msg.arg1 = arg1;
      handler.sendMessage(msg);
    }
  }

  /**
   * Reacts only to screen-off. It pauses playback if playing, otherwise stops it unless already
   * stopped, then redraws the idle controls.
   */
  private class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        if (playState != STATE_STOPPED) {
          if (playState == STATE_PLAYING) {
            pausePlayback();
          } else {
            stopPlayback();
          }
          showPlayingState();
        }
      }
    }

  }
}
