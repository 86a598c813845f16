/*
 * Plays recorded attendance-camera video for one device, door direction and start time passed as
 * Intent extras. processLogic checks the extras and calls loadCameraInfo, which fetches the
 * device's inbound and outbound stream bases. The start time becomes a date path from the shared
 * GMT+8 calendar plus a minute count, and playVideo adds a random key and its encrypted Base64
 * form before handing the URL to CustomVideoPlayer. The door, forward and rewind buttons change
 * isEnterDoor, timeMillis, datePath or minutes and rebuild playUrl the same way. ControlHandler
 * messages and touch events show and auto-hide the bottom bar, while the lifecycle methods manage
 * a partial wake lock, a call-state listener and player release.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.CipherHelper;
import com.elbevik.app.sst.common.model.Video;
import com.elbevik.app.sst.common.widget.CustomVideoPlayer;
import com.elbevik.app.sst.leave.R;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 考勤视频播放器
 */
public class AttendanceVideoPlayerAct extends BaseAppActivity {
    /**
     * One tag serves as the wake lock tag, the log tag and the network request tag, so onDestroy
     * can cancel every request this screen started with AndroidNetworking.cancel(tag).
     */
    private final String tag = getClass().getSimpleName();
    private TelephonyManager telephonyManager;
    /**
     * Registered in onResume and unregistered in onPause, so calls only pause playback while the
     * screen is in the foreground.
     */
    private PhoneStateListener phoneStateListener = new CallStateListener(this);
    private PowerManager.WakeLock wakeLock;
    /**
     * Chooses between streamInUrl and streamOutUrl whenever playUrl is built; processLogic
     * overwrites this default from the "door" extra.
     */
    private boolean isEnterDoor = true;
    /**
     * Static, so every instance of this screen shares one calendar; its fields are read in GMT+8,
     * and that decides the year, month, day and hour in the path.
     */
    private static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    private ImageView backButton;
    private ImageView doorButton;
    private ImageButton pauseButton;
    private SeekBar progressBar;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private View bottomBar;
    private ImageView forwardButton;
    private ImageView rewindButton;
    static final int MSG_HIDE_CONTROLS = 1;
    static final int MSG_SHOW_CONTROLS = 2;
    /**
     * Handles MSG_HIDE_CONTROLS and MSG_SHOW_CONTROLS on the main thread; showControls posts the
     * hide message after its timeout.
     */
    private Handler handler = new ControlHandler(this);
    /**
     * Starts as true, and both hideControls and the touch toggles read it to decide whether the
     * bar slides out or in.
     */
    private boolean controlsVisible = true;
    private Animation enterOutAnim;
    private Animation enterInAnim;
    private CustomVideoPlayer videoPlayer;
    private Video video;
    private View loadingView;
    private TextView loadingTipView;
    /**
     * Set in onReadyPlay from the player's duration; the seek bar maps its 0..1000 progress onto
     * this value.
     */
    private int videoDuration;
    private String playUrl;
    private String deviceId;
    private String door;
    private String startTime;
    private String streamInUrl;
    private String streamOutUrl;
    /**
     * Position of the current clip in epoch milliseconds; the forward and rewind buttons move it
     * by one minute and rebuild datePath from it.
     */
    private long timeMillis;
    private String datePath;
    /**
     * Whole minutes since the epoch, used as the file name; for example timeMillis 36,000,000
     * gives minutes 600.
     */
    private long minutes;
    // 播放地址格式：日期路径 + 分钟数.mp4
    private String urlPattern = "%s%s.mp4";


    @Override
    protected int getLayoutResId() {
        // Layout resource returned to BaseAppActivity for this screen.
        return R.layout.leave_act_video_player_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android needs requestWindowFeature before a content view is set, so both window calls
        // run before super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running during playback; setWakeLockHeld acquires and
        // releases it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        videoPlayer = (CustomVideoPlayer) findViewById(R.id.custom_player);

        backButton = (ImageView) findViewById(R.id.player_back);
        doorButton = (ImageView) findViewById(R.id.action);
        pauseButton = (ImageButton) findViewById(R.id.player_pause);
        progressBar = (SeekBar) findViewById(R.id.PlaybackProgressBar);
        totalTimeView = (TextView) findViewById(R.id.player_time_total);
        totalTimeView.setVisibility(View.VISIBLE);
        currentTimeView = (TextView) findViewById(R.id.player_time_current);
        bottomBar = findViewById(R.id.player_bottom_bar);

        enterInAnim = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_in);
        // setFillAfter keeps the bottom bar where the animation leaves it, so it stays shown or
        // hidden after the slide ends.
        enterInAnim.setFillAfter(true);
        enterOutAnim = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_out);
        enterOutAnim.setFillAfter(true);
        forwardButton = (ImageView) findViewById(R.id.iv_go_foward);
        rewindButton = (ImageView) findViewById(R.id.iv_go_back);
        loadingView = findViewById(R.id.player_load_progress);
        loadingTipView = (TextView) findViewById(R.id.player_loading_tip);

        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
        // setFromType(1) is passed as is to CustomVideoPlayer; one Video object is created here
        // and reused for each playVideo call.
        videoPlayer.setFromType(1);
        video = new Video();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between inbound and outbound stream and keeps the same minute; minutes is
                // recomputed from timeMillis, so the new URL points at the same time on the other
                // camera.
                isEnterDoor = !isEnterDoor;
                updateDoorIcon(isEnterDoor);
                minutes = timeMillis / 1000 / 60;
                showLoading("切换中...");
                playUrl = (isEnterDoor ? streamInUrl : streamOutUrl) + String.format(urlPattern, datePath, minutes);
                playVideo();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one minute ahead: the calendar is moved so datePath follows hour, day,
                // month or year rollovers, and minutes is pre-incremented into the file name.
                timeMillis += 60 * 1000;
                calendar.setTimeInMillis(timeMillis);
                datePath = buildDatePath().toString();
                showLoading("视频加载中...");
                playUrl = (isEnterDoor ? streamInUrl : streamOutUrl) + String.format(urlPattern, datePath, ++minutes);
                playVideo();
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one minute back; timeMillis is clamped at zero, and minutes is
                // pre-decremented into the file name.
                timeMillis -= 60 * 1000;
                timeMillis = timeMillis >= 0 ? timeMillis : 0;
                calendar.setTimeInMillis(timeMillis);
                datePath = buildDatePath().toString();
                showLoading("视频加载中...");
                playUrl = (isEnterDoor ? streamInUrl : streamOutUrl) + String.format(urlPattern, datePath, --minutes);
                playVideo();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress runs 0..1000, so a duration of 60000 with progress 500 seeks to 60000 *
                // 500 / 1000 = 30000.
                videoPlayer.seekVideo(videoDuration * seekBar.getProgress() / 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A timeout of 0 keeps the controls up while the user drags, because no delayed
                // hide message is posted.
                showControls(0);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label, so the label shows the drag target before
                // the seek is done in onStopTrackingTouch.
                if (fromUser) {
                    String timef = DateUtils.formatDuration((long) (videoDuration * progress / 1000));
                    if (currentTimeView != null) {
                        currentTimeView.setText(timef);
                    }
                }
            }
        });

        videoPlayer.setOnItemViewClickListener(new CustomVideoPlayer.OnItemViewClickListener() {
            @Override
            public void onShareClick(Video mVideo, View view) {

            }

            @Override
            public void onCollectClick(Video item) {

            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onNextVideo() {
                // The player's next-video event closes this screen.
                finish();
            }

            @Override
            public void onPlayError() {
                Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onReadyPlay() {
                // Duration is only known once the player is ready, so the seek bar mapping and the
                // loading view wait for this callback.
                videoDuration = (int) videoPlayer.getDuration();
                setupPlayback();
            }

            @Override
            public void onFromQQRePlay() {

            }

            @Override
            public void noWifiPlay() {

            }

            @Override
            public void onTouch(View v, MotionEvent event) {
                // A finished tap toggles the controls; when they are shown again they auto-hide
                // after 2000 ms.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (controlsVisible) {
                        hideControls();
                    } else {
                        showControls(2000);
                    }
                }
            }
        });
    }

    @Override
    public void processLogic() {
        deviceId = getIntent().getStringExtra("deviceid");
        door = getIntent().getStringExtra("door");
        startTime = getIntent().getStringExtra("time");
        // All three extras are required; if any is empty the user is told and the screen closes
        // before any request is sent.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(startTime) || StringUtils.isEmpty(door)) {
            Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // 根据进门还是出门判断按钮状态
        isEnterDoor = getResources().getString(R.string.videoplayer_actionIn).equals(door);
        updateDoorIcon(isEnterDoor);
        // Playback only starts after the camera info request succeeds, since the stream bases come
        // from its response.
        loadCameraInfo();
    }

    private void loadCameraInfo() {
        // deviceId is put into the query string as given.
        String url = String.format("http://camera-api.example/jiankong/api.php?method=show_caminfo&deviceid=%s&ver=3",
                deviceId);
        sendRequest(tag, url, null, new TypeToken<JSONObject>() {
        }, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                try {
                    // A null body or a false "success" flag both show the busy message and close
                    // the screen.
                    if (t == null) {
                        showErrorAndFinish("视频服务器忙，请稍后再试");
                    } else if (!t.getBoolean("success")) {
                        showErrorAndFinish("视频服务器忙，请稍后再试");
                    } else {
                        JSONObject list = t.getJSONObject("list");
                        if (list == null) {
                            showErrorAndFinish("返回参数错误");
                        } else {
                            // Clearing first resets every calendar field before it is set from the
                            // new time.
                            calendar.clear();

                            // The "time" extra is in epoch seconds. For example "36000" gives
                            // timeMillis 36,000,000 and minutes 600, so the file name is
                            // "<datePath>600.mp4". A non-numeric value throws inside this try, so
                            // an error is shown and the page closes.
                            timeMillis = Long.parseLong(startTime) * 1000;
                            calendar.setTimeInMillis(timeMillis);
                            datePath = buildDatePath().toString();
                            // 分钟数
                            minutes = timeMillis / 1000 / 60;

                            // streamIn and streamOut are the URL bases that datePath and the
                            // minute file name are appended to.
                            streamInUrl = list.getString("streamIn");
                            streamOutUrl = list.getString("streamOut");
                            // 根据进门还是出门判断播放地址
                            playUrl = (isEnterDoor ? streamInUrl : streamOutUrl)
                                    + String.format(urlPattern, datePath, minutes);

                            showLoading("视频加载中...");
                            playVideo();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception here, such as a missing "success" key or a non-numeric start
                    // time, is logged and closes the screen with a parameter error.
                    Log.d(tag, Log.getStackTraceString(ex));
                    showErrorAndFinish("返回参数错误");
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String msg, String url) {
                // A network failure only hides the loading view and leaves the screen open, unlike
                // the failure cases in onSuccess.
                hideLoading();
            }
        });
    }

    private <T> void sendRequest(String tag, final String url, HashMap<String, String> params, TypeToken<T> type,
                                 final RequestCallback<T> callBack) {
        // The request is tagged with tag. onDestroy passes the same tag to AndroidNetworking.cancel.
        // Params are attached only when the map is non-empty.
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(url).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            request.addQueryParameter(params);
        }
        ANRequest request2 = request.build();
        request2.setAnalyticsListener(new AnalyticsListener() {

            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                // Logs timing and byte counts for each response through the analytics listener.
                Log.d(tag,
                        "------------------------------------------------------------------------------------------------------------------------------------");
                Log.d(tag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent
                        + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
            }
        });
        request2.getAsParsed(type, new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                // Parsed responses go to callBack.onSuccess; failures pass the error code, the
                // error body and the requested URL to callBack.onError.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ANError error) {
                callBack.onError(error.getErrorCode(), error.getErrorBody(), url);
            }
        });
    }

    public void showLoading(String tip) {
        // Used while a new URL is loading; setupPlayback hides it again once the player is ready.
        loadingView.setVisibility(View.VISIBLE);
        loadingTipView.setText(tip);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showErrorAndFinish(String msg) {
        // The message is appended after a colon only when it isn't empty.
        Toast.makeText(this, "请求设备播放地址失败" + (TextUtils.isEmpty(msg) ? "" : (":" + msg)), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Builds "/YYYY/MM/DD/HH/" from the shared calendar. Calendar.MONTH is zero-based, so a value
     * below 9 means months one to nine, which get a leading zero: MONTH 2 gives "03", and hour 9
     * gives "09".
     */
    private StringBuilder buildDatePath() {
        StringBuilder sb = new StringBuilder();
        sb.append("/").append(calendar.get(Calendar.YEAR)).append("/");
        if (calendar.get(Calendar.MONTH) < 9) {
            sb.append("0").append(calendar.get(Calendar.MONTH) + 1);
        } else {
            sb.append(calendar.get(Calendar.MONTH) + 1);
        }
        sb.append("/");
        // Day and hour are padded to two digits the same way, so every segment has a fixed width.
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            sb.append("0").append(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            sb.append(calendar.get(Calendar.DAY_OF_MONTH));
        }
        sb.append("/");
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            sb.append("0").append(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            sb.append(calendar.get(Calendar.HOUR_OF_DAY));
        }
        sb.append("/");
        return sb;
    }

    private String randomKey() {
        // Builds an eight-character key by drawing indexes into CipherHelper.keyChars with
        // SecureRandom.
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            int v = random.nextInt(CipherHelper.keyChars.length);
            sb.append(CipherHelper.keyChars[v]);
        }
        return sb.toString();
    }

    private String buildEncryptedUrl() {
        // A fresh key is made on every call, so each playback request carries a different pair of
        // key and data parameters.
        String key = randomKey();
        byte[] keyData = CipherHelper.encrypt(key.getBytes(), null);
        // The "key" parameter carries the Base64 form of the encrypted key bytes with no line
        // breaks, and "data" carries the plain key.
        return playUrl + "?key=" + Base64.encodeToString(keyData, Base64.NO_WRAP) + "&data=" + key;
    }

    private void playVideo() {
        // Only URLs starting with http, rtsp or rtmp are played; otherwise the user is told and
        // the screen closes.
        if (playUrl == null || "".equals(playUrl)
                || (!(playUrl.startsWith("http") || playUrl.startsWith("https") || playUrl.startsWith("rtsp")
                || playUrl.startsWith("rtmp")))) {
            Toast.makeText(this, "播放地址不合法，请检查！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String path = buildEncryptedUrl();
        try {
            // The previous stream is stopped before the shared Video object gets the new URL, so
            // switching minutes or doors never plays two videos at once.
            releasePlayer();
            video.setUrl(path);
            video.setTitle("考勤视频");
            videoPlayer.playVideo(video);
            // Sends the hardware volume keys to the media stream while this screen is playing.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            Log.e(tag, "error: " + e.getMessage(), e);
        }
    }

    private void updateDoorIcon(boolean isEnterIcon) {
        doorButton.setImageResource(isEnterIcon ? R.drawable.videoplayer_enter_door : R.drawable.videoplayer_out_door);
    }

    private void updatePlayPauseIcon() {
        if (videoPlayer != null) {
            // The icon shows the action the next tap performs: pause while playing, play while
            // paused.
            if (videoPlayer.isVideoPlaying()) {
                pauseButton.setImageResource(R.drawable.videoplayer_pause);
            } else {
                pauseButton.setImageResource(R.drawable.videoplayer_play);
            }
        }
    }

    private void togglePlayPause() {
        if (videoPlayer != null) {
            // Taps during preparation are ignored, so a stream that is still loading can't be
            // paused or resumed.
            if (videoPlayer.isVideoPreparing()) {
                return;
            }
            if (videoPlayer.isVideoPlaying()) {
                // Pausing keeps the controls up with no timeout; resuming lets them hide after
                // 2000 ms.
                videoPlayer.pauseVideo();
                showControls(0);
            } else {
                videoPlayer.resumeVideo();
                showControls(2000);
            }
            updatePlayPauseIcon();
        }
    }

    @Override
    protected void onResume() {
        // setupWindow runs before super.onResume; the call listener, the player resume and the
        // wake lock follow it.
        AppUtils.setupWindow(this);
        super.onResume();
        // 拨打电话监听...
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        videoPlayer.onActivityResume();
        setWakeLockHeld(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LISTEN_NONE stops the call-state callbacks registered in onResume.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        videoPlayer.onActivityPause();
    }

    @Override
    protected void onStop() {
        // The wake lock is released once the screen is no longer visible and taken again in the
        // next onResume.
        setWakeLockHeld(false);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Releases the wake lock and calls finish after the default back handling.
        super.onBackPressed();
        setWakeLockHeld(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and cancels any camera info request still in flight under this tag.
        releasePlayer();
        AndroidNetworking.cancel(tag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps outside the player view toggle the controls the same way as the player's own
        // onTouch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls(2000);
            }
        }
        return super.onTouchEvent(event);
    }

    private void releasePlayer() {
        try {
            if (videoPlayer != null) {
                // A playing video is paused before releaseAllVideos; errors from the player are
                // logged and not passed on.
                if (videoPlayer.isVideoPlaying()) {
                    videoPlayer.pauseVideo();
                }
                CustomVideoPlayer.releaseAllVideos();
            }
        } catch (Exception e) {
            Log.d(tag, Log.getStackTraceString(e));
        }
    }

    private void setupPlayback() {
        // A max of 1000 makes seek bar progress a per-mille fraction of videoDuration.
        progressBar.setMax(1000);
        hideLoading();
        showControls(2000);
    }

    @SuppressLint("Wakelock")
    private void setWakeLockHeld(boolean held) {
        // The isHeld checks keep acquire and release paired, so calling this twice in a row with
        // the same value changes nothing.
        if (wakeLock != null) {
            if (held && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!held && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void hideControls() {
        // Returns early when already hidden so the slide-out animation doesn't replay; a pending
        // show message is dropped so the buttons stay hidden.
        if (!controlsVisible) return;
        handler.removeMessages(MSG_SHOW_CONTROLS);
        bottomBar.startAnimation(enterOutAnim);
        controlsVisible = false;
    }

    public void showControls(int timeout) {
        // MSG_SHOW_CONTROLS makes the back and door buttons visible, and any earlier auto-hide is
        // cancelled before a new one is posted.
        bottomBar.startAnimation(enterInAnim);
        updatePlayPauseIcon();
        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        handler.removeMessages(MSG_HIDE_CONTROLS);
        // With a timeout of 0 the controls stay visible until hideControls runs.
        if (timeout != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_CONTROLS), timeout);
        }
        controlsVisible = true;
    }

    private void hideControlButtons() {
        // Runs when the delayed MSG_HIDE_CONTROLS arrives: slides the bar out and hides the back
        // and door buttons too.
        hideControls();
        backButton.setVisibility(View.GONE);
        doorButton.setVisibility(View.GONE);
    }

    private void showControlButtons() {
        // Does nothing when the back button is already showing, so repeated show messages only
        // change visibility once.
        if (progressBar == null || backButton.getVisibility() != View.GONE) {
            return;
        }
        backButton.setVisibility(View.VISIBLE);
        doorButton.setVisibility(View.VISIBLE);
    }

    private void pauseForCall() {
        // Pauses without releasing, so the user can resume the same clip after the call.
        if (videoPlayer != null) {
            if (videoPlayer.isVideoPlaying()) {
                videoPlayer.pauseVideo();
            }
        }
    }

    static class CallStateListener extends PhoneStateListener {
        /**
         * The weak reference lets the activity be collected even while the telephony service still
         * holds this listener.
         */
        WeakReference<AttendanceVideoPlayerAct> activityRef;

        CallStateListener(AttendanceVideoPlayerAct activity) {
            activityRef = new WeakReference<AttendanceVideoPlayerAct>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Ringing and an active call both pause playback; the idle state does nothing, so
                // playback doesn't resume on its own.
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (activityRef != null) {
                        AttendanceVideoPlayerAct activity = activityRef.get();
                        if (activity != null) {
                            activity.pauseForCall();
                        }
                    }
                    break;
            }
        }
    }

    static class ControlHandler extends Handler {
        /**
         * The weak reference keeps delayed messages from holding the activity after it is gone; a
         * collected activity makes both messages no-ops.
         */
        WeakReference<AttendanceVideoPlayerAct> activityRef;

        ControlHandler(AttendanceVideoPlayerAct activity) {
            activityRef = new WeakReference<AttendanceVideoPlayerAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AttendanceVideoPlayerAct activity = activityRef.get();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    if (activity != null) {
                        activity.hideControlButtons();
                    }
                    break;
                case MSG_SHOW_CONTROLS:
                    if (activity != null) {
                        activity.showControlButtons();
                    }
                    break;
            }
        }
    }

    /**
     * 传入相关参数进行启动本界面
     *
     * @param activity 启动来源界面
     * @param deviceId 设备ID
     * @param isEnterDoor 是否进门
     * @param startTime 开始时间
     */
    public static void launch(Activity activity, final String deviceId, boolean isEnterDoor, final String startTime) {
        // door is sent as "入" or "出", and time as given; processLogic reads "time" as epoch
        // seconds, and checks all three extras before loading.
        Intent intent = new Intent(activity, AttendanceVideoPlayerAct.class);
        intent.putExtra("deviceid", deviceId);
        intent.putExtra("door", isEnterDoor ? "入" : "出");
        intent.putExtra("time", startTime);
        activity.startActivity(intent);
    }
}
