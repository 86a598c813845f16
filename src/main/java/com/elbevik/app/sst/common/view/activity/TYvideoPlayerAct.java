/*
 * Full-screen player activity that plays a list of videos handed over in the launching intent as a
 * serialized playlist, starting at the entry flagged as the start item. onCreate prepares the
 * window, a wake lock and the telephony service, then runs initViews, setListeners and initData in
 * that order. initData picks the index, loadCurrentVideo sets the url and title, and prepareVideo
 * registers this activity as every media callback before loading the path. Once prepared, playback
 * starts and a weakly referenced handler drives a one-second progress refresh and the delayed
 * hiding of the top and bottom bars. Completion and errors step through the list cyclically, a
 * lock toggle disables the controls, and call state pauses or resumes playback while the activity
 * is resumed.
 */
package com.elbevik.app.sst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elbevik.app.library.support.util.StatusBarUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.video.widget.SurfaceVideoView;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.model.Video;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 视频播放器
 */
@SuppressLint("ClickableViewAccessibility")
public class TYvideoPlayerAct extends Activity implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnVideoSizeChangedListener, SurfaceVideoView.OnPlayStateListener {

  /**
   * Used both as the log tag and as the wake lock tag.
   */
  private final String logTag = getClass().getSimpleName();

  static final int HIDE_CONTROLS_MSG = 1;// 隐藏控制栏标志
  static final int UPDATE_PROGRESS_MSG = 100;// 更新当前视频播放进度标志
  /**
   * Delay before the bars hide after an interaction; onPrepared uses 4000 ms instead.
   */
  static final int CONTROLS_TIMEOUT_MS = 3000;// 控制栏超时时间

  /**
   * Partial wake lock created in onCreate; updateWakeLock sets it to null when it releases it,
   * after which updateWakeLock does nothing.
   */
  private PowerManager.WakeLock wakeLock;// 锁屏唤醒
  private TelephonyManager telephonyManager;// 监听电话状态

  private SurfaceVideoView videoView;
  private View topBar, bottomBar;
  private ImageButton backButton, lockButton, pauseButton, prevButton, nextButton;
  private SeekBar seekBar;
  private TextView titleView, currentTimeView, totalTimeView;
  private View loadProgressView;
  private TextView loadingTipView;
  private ImageView playFlagView;

  private Animation enterAnimation;
  private Animation exitAnimation;

  /**
   * Read by the video tap listener to choose between hiding and showing; hideControls only acts
   * while it is true.
   */
  private boolean controlsVisible = true; // controls visiblility status
  private boolean locked; // locked screen
  /**
   * Set by onBackPressed and onDestroy; onError checks it to leave instead of advancing to another
   * video.
   */
  private boolean exiting;
  /**
   * Set when a buffering start pauses a playing video, so buffering end knows to restart it.
   */
  private boolean pausedForBuffering;

  private String videoUrl;
  private String videoTitle;
  /**
   * Index into videoList; playNext and playPrevious wrap it so it stays between 0 and size - 1.
   */
  protected int currentIndex = 0;
  /**
   * Counts errors that caused an automatic skip; once it reaches the list size, onError leaves the
   * player.
   */
  private int failCount;

  /**
   * Display size in pixels taken in initViews, used by onVideoSizeChanged to compute side margins.
   */
  private int screenHeight, screenWidth;

  protected PlayList playList;
  protected Video currentVideo;

  /**
   * Copy of the playlist entries; initData clears and refills it, onDestroy clears it.
   */
  protected LinkedList<Video> videoList = new LinkedList<Video>();

  /**
   * PlayerHandler holds the activity only weakly, so delayed hide and progress messages do not
   * keep a finished activity reachable.
   */
  private Handler handler = new PlayerHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 隐藏标题&状态栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    StatusBarUtils.initStatusBarMode(this);
    StatusBarUtils.setupNavigationBar(this);

    // Comes after requestWindowFeature, which Android requires before content is set, and before
    // initViews looks up the views.
    setContentView(R.layout.act_ty_video_player);

    // Acquired in onResume and released in onPause through updateWakeLock.
    wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
        PowerManager.PARTIAL_WAKE_LOCK, logTag);

    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    // Order matters: setListeners and initData use the view fields that initViews assigns.
    initViews();
    setListeners();
    initData();

  }

  protected void initViews() {
    videoView = (SurfaceVideoView) findViewById(R.id.player_video_view);

    topBar = findViewById(R.id.player_top_bar);
    backButton = (ImageButton) findViewById(R.id.player_back);
    lockButton = (ImageButton) findViewById(R.id.player_lock);
    playFlagView = (ImageView) findViewById(R.id.player_play_flag);

    pauseButton = (ImageButton) findViewById(R.id.player_pause);
    prevButton = (ImageButton) findViewById(R.id.player_prev);
    nextButton = (ImageButton) findViewById(R.id.player_next);

    seekBar = (SeekBar) findViewById(R.id.player_seekbar);

    titleView = (TextView) findViewById(R.id.player_title);
    totalTimeView = (TextView) findViewById(R.id.player_time_total);
    totalTimeView.setVisibility(View.VISIBLE);

    currentTimeView = (TextView) findViewById(R.id.player_time_current);
    bottomBar = findViewById(R.id.player_bottom_bar);

    enterAnimation = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_in);// enter_in_animation
    enterAnimation.setFillAfter(true);
    exitAnimation = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_out);// exit_out_animation
    exitAnimation.setFillAfter(true);

    loadProgressView = findViewById(R.id.player_load_progress);
    loadingTipView = (TextView) findViewById(R.id.player_loading_tip);

    if (pauseButton != null) {
      pauseButton.requestFocus();
    }

    // Starts the player at the current system volume.
    videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
    videoView.setKeepScreenOn(true);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // 得到屏幕宽度和屏幕高度
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;

  }

  protected void setListeners() {

    backButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    prevButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A single-video list only shows a toast; otherwise showControls(0) keeps the bars up and
        // scheduleHideControls restarts the 3000 ms hide timer before switching.
        if (videoList.size() == 1) {
          Toast.makeText(TYvideoPlayerAct.this, "没有上一个视频", Toast.LENGTH_SHORT).show();
        } else {
          showControls(0);
          scheduleHideControls(CONTROLS_TIMEOUT_MS);
          playPrevious();
        }
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (videoList.size() == 1) {
          Toast.makeText(TYvideoPlayerAct.this, "没有下一个视频", Toast.LENGTH_SHORT).show();
        } else {
          showControls(0);
          scheduleHideControls(CONTROLS_TIMEOUT_MS);
          playNext();
        }
      }
    });

    lockButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The lock button itself stays clickable so the user can unlock; locking disables seeking
        // and makes pause, previous and next unclickable, while tapping the video still toggles
        // the bars.
        showControls(0);
        scheduleHideControls(CONTROLS_TIMEOUT_MS);
        locked = !locked;
        updateLockIcon();
        if (locked) {
          Toast.makeText(TYvideoPlayerAct.this, "已锁定", Toast.LENGTH_SHORT).show();
          seekBar.setEnabled(false);
          pauseButton.setClickable(false);
          prevButton.setClickable(false);
          nextButton.setClickable(false);
        } else {
          seekBar.setEnabled(true);
          pauseButton.setClickable(true);
          prevButton.setClickable(true);
          nextButton.setClickable(true);
        }
      }
    });

    pauseButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showControls(0);
        scheduleHideControls(CONTROLS_TIMEOUT_MS);
        // The icon is set from the state before toggling: if the video is playing, the
        // btn_player_play image is shown and then playback pauses.
        updatePlayButton();
        togglePlayPause();
      }
    });

    videoView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Tapping hides visible bars at once; showing them also restarts the hide timer.
        if (controlsVisible) {
          hideControls();
        } else {
          showControls(CONTROLS_TIMEOUT_MS);
          scheduleHideControls(CONTROLS_TIMEOUT_MS);
        }
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        scheduleHideControls(CONTROLS_TIMEOUT_MS);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        showControls(0);
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls from updateProgress arrive with fromUser
        // false. Because the seek bar max is the duration, progress is a position in milliseconds.
        if (fromUser) {
          if (videoView != null) {
            videoView.seekTo(progress);
            TYvideoPlayerAct.this.seekBar.setProgress(progress);
          }
        }
      }
    });

  }

  protected void initData() {

    playList = (PlayList) getIntent().getSerializableExtra("playlist");
    if (playList != null && !playList.getPlaylist().isEmpty()) {

      videoList.clear();

      videoList.addAll(playList.getPlaylist());

      // The loop does not stop at a match, so with several flagged entries the last one wins;
      // indexOf returns the first equal element. With none flagged, currentIndex keeps its
      // previous value.
      for (Video video : videoList) {
        if (video.isIsstart()) {
          currentIndex = videoList.indexOf(video);
        }
      }

      loadCurrentVideo();

      prepareVideo();

      updatePlayButton();

    } else {
      // A missing or empty playlist closes the player right away.
      Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
      finish();
    }
  }

  private void loadCurrentVideo() {

    // Copies the url and title of the entry at currentIndex into the fields prepareVideo and the
    // title bar use.
    currentVideo = videoList.get(currentIndex);

    if (currentVideo != null) {
      videoUrl = currentVideo.getUrl();
      videoTitle = currentVideo.getTitle();
      titleView.setText(videoTitle);
    }

  }

  private void playNext() {

    Toast.makeText(TYvideoPlayerAct.this, "下一集", Toast.LENGTH_SHORT).show();

    // Wraps forward: with three videos, index 2 becomes 3 and then 0.
    currentIndex++;

    if (currentIndex > videoList.size() - 1) {
      currentIndex = 0;
    }

    loadCurrentVideo();
    prepareVideo();

  }

  private void playPrevious() {

    Toast.makeText(TYvideoPlayerAct.this, "上一集", Toast.LENGTH_SHORT).show();

    // Wraps backward: with three videos, index 0 becomes -1 and then 2.
    currentIndex--;

    if (currentIndex < 0) {
      currentIndex = videoList.size() - 1;
    }

    loadCurrentVideo();
    prepareVideo();

  }

  private void showLoading(String message) {
    loadProgressView.setVisibility(View.VISIBLE);
    loadingTipView.setText(message);
  }

  private void hideLoading() {
    loadProgressView.setVisibility(View.GONE);
  }

  private void prepareVideo() {
    // The loading overlay stays until onPrepared or a buffering end hides it.
    showLoading("视频加载中...");
    // Listeners are registered again before each setVideoPath; any exception is logged and closes
    // the activity.
    try {
      videoView.setOnVideoSizeChangedListener(this);
      videoView.setOnPreparedListener(this);
      videoView.setOnPlayStateListener(this);
      videoView.setOnErrorListener(this);
      videoView.setOnCompletionListener(this);
      videoView.setVideoPath(videoUrl);
    } catch (Exception e) {
      Log.e(logTag, "error: " + e.getMessage(), e);
      hideLoading();
      finish();
    }
  }

  /**
   * 更新播放按钮状态
   */
  private void updatePlayButton() {
    // Shows the play image while playing and the pause image otherwise.
    if (videoView != null) {
      if (videoView.isPlaying()) {
        pauseButton.setImageResource(R.drawable.btn_player_play);
      } else {
        pauseButton.setImageResource(R.drawable.btn_player_pause);
      }
    }
  }

  /**
   * 更新锁定状态图标
   */
  private void updateLockIcon() {
    if (locked) {
      lockButton.setImageResource(R.drawable.icon_player_lock);
    } else {
      lockButton.setImageResource(R.drawable.icon_player_unlock);
    }
  }

  /**
   * 播放状态<->暂停切换
   */
  private void togglePlayPause() {
    if (videoView != null) {
      if (videoView.isPlaying()) {
        videoView.pause();
        // Pausing also shows the large pause flag over the video; starting hides it.
        playFlagView.setImageResource(R.drawable.videoplayer_pause);
        playFlagView.setVisibility(View.VISIBLE);
      } else {
        videoView.start();
        playFlagView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    Log.d(logTag, "onPrepared called");
    hideLoading();

    // The duration in milliseconds serves both as the label text and as the seek bar maximum, so
    // seek bar progress maps directly to playback position.
    totalTimeView.setText(DateUtils.formatDuration(mp.getDuration()));
    seekBar.setMax(mp.getDuration());

    videoView.start();
    playFlagView.setVisibility(View.GONE);
    // Starts the progress loop, which updateProgress re-posts every second.
    handler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
    scheduleHideControls(4000);

  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    Log.d(logTag, "onCompletion called");
    // The player is stopped, then the next video is loaded when there is more than one; a single
    // video stays stopped.
    mp.stop();
    if (videoList.size() > 1) {
      playNext();
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int bits) {
    Log.d(logTag, "onInfo what:" + what + "---bits:" + bits);
    switch (what) {
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        // Pauses only if playing, and buffering end restarts playback only when that pause
        // happened; the loading overlay is hidden at buffering end.
        if (videoView.isPlaying()) {
          videoView.pause();
          pausedForBuffering = true;
        }
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        if (pausedForBuffering) {
          videoView.start();
        }
        hideLoading();
        break;
    }
    // Reports every info event as handled.
    return true;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int bits) {
    Log.d(logTag, "onError called");
    // With several videos and no exit in progress, each failure skips to the next video and
    // counts; with 3 videos the third failure makes failCount 3, so the next error leaves. A
    // single video or an exit in progress leaves at once.
    if (videoList.size() > 1) {
      if (!this.exiting) {
        if (failCount >= videoList.size()) {
          this.onBackPressed();
        } else {
          hideLoading();
          Toast.makeText(getApplicationContext(), "视频播放失败,系统为您自动播放下一集", Toast.LENGTH_SHORT)
              .show();
          playNext();
          failCount++;
        }
      } else {
        this.onBackPressed();
      }
    } else {
      Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
      this.onBackPressed();
    }
    return false;
  }

  @Override
  public void onStateChanged(boolean isPlaying) {

  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    // Zero sizes are logged and ignored, which also avoids dividing by zero below.
    if (width == 0 || height == 0) {
      Log.e(logTag, "invalid video width(" + width + ") or height(" + height + ")");
      return;
    }

    // Width of the video when scaled to the screen height, with the rest split into side margins.
    // Example: 1920x1080 screen, 640x480 video gives 1080*640/480 = 1440 and margins of
    // (1920-1440)/2 = 240.
    int heightNew = screenHeight * width / height;
    int bili = (screenWidth - heightNew) / 2;

    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    lp.setMargins(bili, 0, bili, 0);
    videoView.setLayoutParams(lp);

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes initData read the new playlist; the views, listeners and data are set up
    // again for it.
    setIntent(intent);
    initViews();
    setListeners();
    initData();
  }

  @Override
  protected void onResume() {
    MobclickAgent.onResume(this);
    super.onResume();
    updateWakeLock(true);
    // Call state is listened to only while resumed; onPause stops listening.
    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  @Override
  protected void onPause() {
    super.onPause();
    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    updateWakeLock(false);
  }

  @Override
  public void onBackPressed() {
    // Marks exiting so onError leaves rather than advancing, then releases the player before
    // finishing.
    exiting = true;
    updateWakeLock(false);
    releasePlayer();
    finish();
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    videoList.clear();
    exiting = true;
    releasePlayer();
    // Cleared so the null checks in releasePlayer, updatePlayButton, togglePlayPause and
    // handleCallState skip it; all pending handler messages are then dropped.
    videoView = null;
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // audio volume controlled by VOLUME key
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        // Volume keys go to the video view and still reach super, so the system also handles them.
        videoView.dispatchKeyEvent(this, event);
        break;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * 释放播放器资源
   */
  private void releasePlayer() {
    // Pending hide and progress messages are dropped only when a video view exists.
    if (videoView != null) {
      videoView.release();
      handler.removeMessages(HIDE_CONTROLS_MSG);
      handler.removeMessages(UPDATE_PROGRESS_MSG);
    }
  }

  @SuppressLint("Wakelock")
  private void updateWakeLock(boolean enabled) {
    if (wakeLock != null) {
      // Acquires only when enabled and not yet held; every other case, including enabled while
      // held, releases the lock and clears the field.
      if (enabled && !wakeLock.isHeld()) {
        wakeLock.acquire();
      } else {
        wakeLock.release();
        wakeLock = null;
      }
    }
  }

  // //////////////安卓手机来电监听处理//////////////

  private PhoneStateListener phoneListener = new CallStateListener(this);

  /**
   * Forwards call state to the activity only while it is still reachable and not finishing.
   */
  static class CallStateListener extends PhoneStateListener {
    WeakReference<TYvideoPlayerAct> activityRef;

    CallStateListener(TYvideoPlayerAct activity) {
      this.activityRef = new WeakReference<TYvideoPlayerAct>(activity);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      TYvideoPlayerAct activity = activityRef.get();
      if (activity != null && !activity.isFinishing()) {
        activity.handleCallState(state);
      }
    }
  }

  /**
   * Runs the hide and progress messages on the activity if it is still reachable and not
   * finishing.
   */
  private static class PlayerHandler extends Handler {
    private final WeakReference<TYvideoPlayerAct> activityRef;

    public PlayerHandler(TYvideoPlayerAct activity) {
      this.activityRef = new WeakReference<TYvideoPlayerAct>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      TYvideoPlayerAct activity = activityRef.get();
      if (activity != null && !activity.isFinishing()) {
        switch (msg.what) {
          case HIDE_CONTROLS_MSG:
            activity.hideControls();
            break;
          case UPDATE_PROGRESS_MSG:
            activity.updateProgress();
            break;
        }
      }
    }
  }

  /**
   * Hides both bars without animation, only if they are shown.
   */
  public void hideControls() {
    if (this.controlsVisible) {
      this.bottomBar.setVisibility(View.GONE);
      this.topBar.setVisibility(View.GONE);
      this.controlsVisible = false;
    }
  }

  /**
   * Shows both bars; hiding them is scheduled separately by scheduleHideControls.
   */
  public void showControls(int timeout) {

    this.bottomBar.setVisibility(View.VISIBLE);
    this.topBar.setVisibility(View.VISIBLE);
    this.controlsVisible = true;
  }

  private void scheduleHideControls(int timeout) {
    // Dropping the pending hide first leaves at most one scheduled; a zero timeout only cancels
    // it.
    handler.removeMessages(HIDE_CONTROLS_MSG);
    if (timeout != 0) {
      handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLS_MSG), timeout);
    }
  }

  private void updateProgress() {
    // Refreshes both time labels and the seek bar from the video view, then re-posts itself after
    // 1000 ms until the message is removed or the activity is finishing.
    int position = videoView.getCurrentPosition();
    totalTimeView.setText(DateUtils.formatDuration(videoView.getDuration()));
    currentTimeView.setText(DateUtils.formatDuration(position));
    seekBar.setProgress(position);
    handler.sendEmptyMessageDelayed(UPDATE_PROGRESS_MSG, 1000);
  }

  private void handleCallState(int state) {
    switch (state) {
      // Idle restarts playback whether or not it was playing before the call; ringing or an active
      // call pauses a playing video and shows the pause flag.
      case TelephonyManager.CALL_STATE_IDLE:
        if (videoView != null) {
          videoView.start();
          playFlagView.setVisibility(View.GONE);
        }
        break;
      case TelephonyManager.CALL_STATE_RINGING:
      case TelephonyManager.CALL_STATE_OFFHOOK:
        if (videoView != null && videoView.isPlaying()) {
          videoView.pause();
          playFlagView.setImageResource(R.drawable.videoplayer_pause);
          playFlagView.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

}
