/*
 * Full-screen player for the recording at a given entry or exit moment. launch passes a device id,
 * a door label and a time in seconds; readIntentParams checks them, and loadCameraInfo fetches the
 * in and out stream base addresses. playUrl is built as base + "/YYYY/MM/DD/HH/" + minutes since
 * the epoch + ".mp4". startPlayer signs that address and creates a fresh MediaPlayer, which starts
 * only once both onPrepared and a non-zero onVideoSizeChanged have fired. The door, forward and
 * rewind buttons rebuild playUrl and restart playback, while PlayerHandler messages show and
 * auto-hide the controls.
 */
package com.elbevik.app.sst.module.common.view.activity;

import com.elbevik.app.library.support.util.AppUtils;

import com.elbevik.app.library.support.util.DateUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import com.androidnetworking.interfaces.AnalyticsListener;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.common.callback.RequestCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.SchoolVideoUtil;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 播放入园出园时刻的录像
 */
public class AttendanceVideoPlayerAct extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener {

    /**
     * Serves as the log tag, the wake lock tag and the network request tag that onDestroy cancels.
     */
    private final String logTag = this.getClass().getSimpleName();

    // intent key
    private static final String KEY_DEVICE_ID = "deviceid";
    /**
     * Keys shared by launch and readIntentParams; both sides must use the same ones.
     */
    private static final String KEY_DOOR = "door";
    private static final String KEY_TIME = "time";

    // 入园出园
    private boolean isEnterDoor = true;
    private View bottomBar;     // bottom controls
    private ImageView rewindButton;
    private ImageView forwardButton;
    private View loadingProgress;   // loading progress bar
    private ImageView backButton;   // top back button
    private ImageView doorButton;   // top door(in/out) button
    private TextView loadingTipView;    // loading tip textview
    private ImageButton pauseButton;    // bottom pause button
    private SeekBar progressBar;        // seek bar
    private TextView totalTimeView;     // total time length
    private TextView currentTimeView;   // current time point
    private boolean controlsVisible = true; // whether controls visible
    private Animation showAnim;     // animation of top/bottom bar
    private Animation hideAnim;     // animation of top/bottom bar

    // 设备信息
    private String deviceId;
    /**
     * Compared against the videoplayer_actionIn string resource to set isEnterDoor.
     */
    private String door;            // 入 / 出
    /**
     * Decimal seconds; a non-numeric value makes Long.parseLong throw inside parseCameraInfo,
     * which shows an error and closes the screen.
     */
    private String timeParam;     // time in seconds
    /**
     * Time of the current clip in milliseconds; forward and rewind move it by 60000.
     */
    private long timeMillis;
    /**
     * Minutes since the epoch, used as the clip file name. Forward and rewind step it by one
     * alongside timeMillis; the door toggle recomputes it from timeMillis.
     */
    private long minutes;
    /**
     * Hour folder path produced by buildDateText from the shared calendar.
     */
    private String dateText;

    // stream addresses fetched from the camera info api
    private String streamIn;
    private String streamOut;
    private String playUrl;
    /**
     * dateText fills the first %s and minutes the second, for example "/…/09/" and 60 give
     * "/…/09/60.mp4".
     */
    private String urlFormat = "%s%s.mp4";

    private TextView bufPercentTextView;// buffering percentage textview
    private MediaPlayer mediaPlayer;    // media player
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TelephonyManager telephonyManager;

    // flags for mediaPlayer
    private boolean prepared;
    private boolean hasVideoSize;
    /**
     * Set by onError so that onCompletion does not call finish a second time.
     */
    private boolean hasError;
    /**
     * Set only when buffering itself paused playback, so buffering end does not resume a pause the
     * user made.
     */
    private boolean pausedForBuffering; // whether player is paused for buffering
    /**
     * Lets the camera-info response start playback right away once the surface exists; otherwise
     * surfaceCreated starts it later.
     */
    private boolean surfaceReady;

    private int videoWidth;
    private int videoHeight;
    /**
     * Duration in milliseconds, read once playback starts; seek bar progress from 0 to 1000 is
     * scaled against it.
     */
    private int duration;

    private PowerManager.WakeLock wakeLock;
    private Handler handler = new PlayerHandler(this);
    private PhoneStateListener phoneListener = new CallStateListener(this);
    /**
     * One calendar shared by all instances, fixed to GMT+8, so the folder path follows that offset
     * whatever the device time zone is.
     */
    private static Calendar calendar;

    static {
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_video_player_attendance);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onStop or on back press, keeping the screen bright
        // during playback.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, logTag);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        initViews();
        setListeners();
        // Views must be found before listeners are attached, and before readIntentParams, which
        // calls updateDoorIcon on doorButton.
        readIntentParams();
    }

    // init ui widgets
    protected void initViews() {
        // surface
        surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        // top widgets
        backButton = (ImageView) this.findViewById(R.id.player_back);
        doorButton = (ImageView) this.findViewById(R.id.action);
        // bottom widgets
        pauseButton = (ImageButton) this.findViewById(R.id.player_pause);
        progressBar = (SeekBar) this.findViewById(R.id.PlaybackProgressBar);
        totalTimeView = (TextView) this.findViewById(R.id.player_time_total);
        totalTimeView.setVisibility(View.VISIBLE);
        currentTimeView = (TextView) this.findViewById(R.id.player_time_current);
        bottomBar = findViewById(R.id.player_bottom_bar);
        // show/hide controls anim
        showAnim = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_in);
        // Fill-after keeps the bar in its end state once the show or hide animation finishes.
        showAnim.setFillAfter(true);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_out);
        hideAnim.setFillAfter(true);
        forwardButton = (ImageView) this.findViewById(R.id.iv_go_foward);
        rewindButton = (ImageView) this.findViewById(R.id.iv_go_back);
        // loading
        loadingProgress = findViewById(R.id.player_load_progress);
        loadingTipView = (TextView) this.findViewById(R.id.player_loading_tip);
        bufPercentTextView = (TextView) this.findViewById(R.id.bufpercent);
        // surface
        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        // let pause button retrieve focus
        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
    }

    // set listeners for buttons
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // toggle in/out camera
        doorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stream changes; timeMillis and dateText stay, and minutes is recomputed
                // from timeMillis so the same minute plays from the other camera.
                isEnterDoor = !isEnterDoor;
                updateDoorIcon(isEnterDoor);
                minutes = (timeMillis / 1000) / 60;
                showLoading("切换中...");
                playUrl = (isEnterDoor ? streamIn : streamOut) + String.format(urlFormat, dateText, minutes);
                startPlayer();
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
                // The calendar is moved with timeMillis so buildDateText follows a change of hour
                // or day. For example, stepping past 09:59 gives the 10 folder.
                timeMillis += 60 * 1000;
                calendar.setTimeInMillis(timeMillis);

                dateText = buildDateText().toString();
                playUrl = (isEnterDoor ? streamIn : streamOut) + String.format(urlFormat, dateText, ++minutes);
                startPlayer();
            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeMillis -= 60 * 1000;
                // Rewinding never goes below time zero.
                timeMillis = timeMillis >= 0 ? timeMillis : 0;
                calendar.setTimeInMillis(timeMillis);

                dateText = buildDateText().toString();
                playUrl = (isEnterDoor ? streamIn : streamOut) + String.format(urlFormat, dateText, --minutes);
                startPlayer();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // Progress runs from 0 to 1000. With a duration of 120000 ms and progress 250,
                    // the seek target is 120000*250/1000 = 30000 ms.
                    mediaPlayer.seekTo(duration * seekBar.getProgress() / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A delay of 0 keeps the controls on screen with no auto-hide while the user
                // drags.
                showControls(0);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {    // when user actively drag the progress
                    // Uses the same scaling as the seek, so the label previews the time the seek
                    // will land on.
                    String currentTime = DateUtils.formatDuration((duration * progress / 1000));
                    if (currentTimeView != null) {
                        currentTimeView.setText(currentTime);
                    }
                }
            }
        });
    }

    // init input params
    protected void readIntentParams() {
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        door = getIntent().getStringExtra(KEY_DOOR);
        timeParam = getIntent().getStringExtra(KEY_TIME);
        // If any of the three values is missing, the screen shows a toast and closes; the return
        // keeps the camera request from being sent.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(timeParam) || StringUtils.isEmpty(door)) {
            Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        // Any door value other than the entry label selects the exit camera.
        isEnterDoor = getResources().getString(R.string.videoplayer_actionIn).equals(door);
        updateDoorIcon(isEnterDoor);
        // kick start the request of camera info
        loadCameraInfo();
    }

    // send request to fetch camera info
    private void loadCameraInfo() {
        String url = String.format("http://api.video-host.example/jiankong/api.php?method=show_caminfo&deviceid=%s&ver=3", deviceId);

        // The anonymous TypeToken subclass tells the parser to hand back the response as a
        // fastjson JSONObject.
        sendRequest(logTag, url, null, new TypeToken<JSONObject>() {
        }, new RequestCallback<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(JSONObject responseInfo) {
                parseCameraInfo(responseInfo);
            }

            @Override
            public void onError(int code, String message, String error) {
                // A network error only hides the spinner; the screen stays open with nothing
                // playing.
                hideLoading();
            }

            public void parseCameraInfo(JSONObject responseInfo) {
                try {
                    if (responseInfo == null) {
                        showErrorAndExit("视频服务器忙，请稍后再试");
                        return;
                    }
                    // The response must carry success=true and a list object holding streamIn and
                    // streamOut; otherwise the screen closes with a message.
                    boolean success = responseInfo.getBoolean("success");
                    if (!success) {
                        showErrorAndExit("视频服务器忙，请稍后再试");
                        return;
                    }
                    JSONObject list = responseInfo.getJSONObject("list");
                    if (list == null) {
                        showErrorAndExit("返回参数错误");
                    } else {
                        calendar.clear();

                        // The time arrives in seconds. For example, "3600" gives timeMillis
                        // 3600000 and minutes 60.
                        timeMillis = Long.parseLong(timeParam) * 1000;
                        calendar.setTimeInMillis(timeMillis);

                        dateText = buildDateText().toString();
                        minutes = (timeMillis / 1000) / 60;

                        streamIn = list.getString("streamIn");
                        streamOut = list.getString("streamOut");

                        playUrl = (isEnterDoor ? streamIn : streamOut) + String.format(urlFormat, dateText, minutes);
                        showLoading("视频加载中...");
                        // If the surface does not exist yet, surfaceCreated starts playback later,
                        // because playUrl is now set.
                        if (surfaceReady) {
                            startPlayer();
                        }
                    }
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                    showErrorAndExit("返回参数错误");
                }
            }
        });
    }

    // build request with AndroidNetworking
    private <T> void sendRequest(String tag, String url,
                                 HashMap<String, String> params, TypeToken<T> type,
                                 RequestCallback<T> listener) {
        // A GET request tagged so it can be cancelled as a group, with HIGH priority. Query
        // parameters are added only when params is non-empty.
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            builder.addQueryParameter(params);
        }
        ANRequest request = builder.build();
        request.setAnalyticsListener(new AnalyticsListener() {

            @Override
            public void onReceived(long timeTaken, long bytesSent, long bytesReceived, boolean isFromCache) {
                Log.d(logTag, "------------------------------------------------------------------------------------------------------------------------------------");
                Log.d(logTag, " timeTakenInMillis : " + timeTaken + " bytesSent : " + bytesSent
                        + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
            }
        });
        // Fetches and parses asynchronously into type, then reports to listener.
        request.getAsParsed(type, listener);
    }

    // show loading animation and text
    private void showLoading(String loadingTip) {
        loadingProgress.setVisibility(View.VISIBLE);
        loadingTipView.setText(loadingTip);
    }

    // hide loading animation
    private void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    // alert error msg and try exit
    private void showErrorAndExit(String message) {
        // The given message is appended after a colon, or nothing is appended when it is empty.
        Toast.makeText(this, "请求设备播放地址失败" + (TextUtils.isEmpty(message) ? "" : (":" + message)), Toast.LENGTH_LONG).show();
        this.finish();
    }

    // build date text
    private StringBuilder buildDateText() {
        // Produces "/year/MM/DD/HH/" with two-digit month, day and 24-hour hour. Calendar.MONTH
        // counts from 0, so an index below 9 is month 1 to 9 and gets a leading zero. For example,
        // index 2, day 5 and hour 9 give "/…/03/05/09/".
        StringBuilder dateText = new StringBuilder();

        dateText.append("/");
        dateText.append(calendar.get(Calendar.YEAR));
        dateText.append("/");
        if (calendar.get(Calendar.MONTH) < 9) {
            dateText.append("0").append(calendar.get(Calendar.MONTH) + 1);
        } else {
            dateText.append(calendar.get(Calendar.MONTH) + 1);
        }
        dateText.append("/");
        if (calendar.get(Calendar.DATE) < 10) {
            dateText.append("0").append(calendar.get(Calendar.DATE));
        } else {
            dateText.append(calendar.get(Calendar.DATE));
        }
        dateText.append("/");
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            dateText.append("0").append(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            dateText.append(calendar.get(Calendar.HOUR_OF_DAY));
        }
        dateText.append("/");
        return dateText;
    }

    // generate random key to sign url
    private String generateRandomKey() {
        // Eight characters drawn with SecureRandom from SchoolVideoUtil.VALID_CHAR.
        StringBuilder keyBuilder = new StringBuilder();
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            int randomIndex = rand.nextInt(SchoolVideoUtil.VALID_CHAR.length);
            keyBuilder.append(SchoolVideoUtil.VALID_CHAR[randomIndex]);
        }
        return keyBuilder.toString();
    }

    // encrypt data
    private String buildSignedUrl() {
        String data = generateRandomKey();
        // The random text is passed through SchoolVideoUtil.encrypt and Base64-encoded without
        // line breaks. Both the encoded result (key) and the plain text (data) are sent as query
        // parameters.
        byte[] keyBytes = SchoolVideoUtil.encrypt(data.getBytes(), null);
        String key = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
        return playUrl + "?key=" + key + "&data=" + data;
    }

    // start play
    private void startPlayer() {
        String srcUrl = "";
        // Only addresses starting with http, rtsp or rtmp are signed; any other value shows a
        // toast and closes the screen.
        if (playUrl == null || playUrl.equals("") ||
                !(playUrl.startsWith("http") || playUrl.startsWith("https")
                        || playUrl.startsWith("rtsp") || playUrl.startsWith("rtmp"))) {
            Toast.makeText(this, "播放地址不合法，请检查！", Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            srcUrl = buildSignedUrl();
        }
        try {
            // Flags are cleared first so a previous clip's prepared or size state cannot start the
            // new player early.
            resetPlaybackState();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // The previous player is stopped if it is playing, then reset and released before
                // a new one replaces it.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(srcUrl);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Volume keys then control the music stream that playback uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            Log.e(logTag, String.format("error: %s", e.getMessage()), e);
        }
    }

    // update door(in/out) icon
    private void updateDoorIcon(boolean isIn) {
        doorButton.setImageResource(isIn ? R.drawable.videoplayer_enter_door : R.drawable.videoplayer_out_door);
    }

    // update play/pause icon
    private void updatePlayPauseIcon() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pauseButton.setImageResource(R.drawable.videoplayer_pause);
            } else {
                pauseButton.setImageResource(R.drawable.videoplayer_play);
            }
        }
    }

    // toggle play/pause
    private void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Pausing keeps the controls on screen indefinitely, while resuming shows them for
                // 2 seconds before hiding.
                mediaPlayer.pause();
                showControls(0);
            } else {
                mediaPlayer.start();
                showControls(2000);
            }
            updatePlayPauseIcon();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int num) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        Log.d(logTag, "onCompletion called");
        // The player is reset when a clip ends. The screen closes only when no error occurred,
        // because onError already closes it.
        mediaplayer.reset();
        if (!hasError) {
            this.finish();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v(logTag, "onVideoSizeChanged called");
        // Zero sizes are ignored, so hasVideoSize stays false and playback waits for a valid size.
        if (width == 0 || height == 0) {
            Log.e(logTag, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        hasVideoSize = true;
        videoWidth = width;
        videoHeight = height;
        // If preparation already finished, playback starts now; otherwise onPrepared starts it.
        if (prepared) {
            startPlaying();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(logTag, "onPrepared called");
        prepared = true;
        hideLoading();
        // The size callback may arrive before or after preparation, and whichever comes second
        // starts playback.
        if (prepared && hasVideoSize) {
            // Video size has already been received.
            // Start the video.
            startPlaying();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int bits) {
        Log.d(logTag, "onInfo what:" + what + "---bits:" + bits);
        // Buffering start pauses playback only if it was playing and records that. Buffering end
        // resumes only in that case and always hides the spinner.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pausedForBuffering = true;
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (pausedForBuffering) { // only resume if media was paused
                    // by a full buffer
                    mediaPlayer.start();
                    pausedForBuffering = false;
                }
                hideLoading();
                break;
        }
        // Returning true marks the info event as handled.
        return true;
    }

    /**
     * Called to indicate an error.
     */
    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        Log.d(logTag, "onError called");
        hasError = true;
        Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
        this.finish();
        // Returning false lets MediaPlayer go on to call onCompletion; hasError keeps that call
        // from closing the screen again.
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.d(logTag, "surfaceChanged called");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d(logTag, "surfaceDestroyed called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(logTag, "surfaceCreated called");
        // Playback starts here only when the camera response has already built playUrl.
        surfaceReady = true;
        if (!StringUtils.isEmpty(playUrl)) {
            startPlayer();
        }
    }

    @Override
    protected void onResume() {
        // Network availability is checked each time the screen comes back.
        AppUtils.checkNetwork(this);
        super.onResume();
        // Call state is watched only while the screen is in the foreground.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        setWakeLock(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        // Leaving the screen drops the player. A new one is built again only when surfaceCreated
        // fires with playUrl set.
        releasePlayer();
        resetPlaybackState();
    }

    @Override
    protected void onStop() {
        // The wake lock is released when the screen is no longer visible.
        setWakeLock(false);
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setWakeLock(false);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        resetPlaybackState();
        // Cancels any request still pending under this tag, such as the camera info request.
        AndroidNetworking.cancel(logTag);
    }

    // release mediaPlayer
    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Releases without stopping first and nulls the reference so later checks treat the
            // player as absent.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // reset flags
    private void resetPlaybackState() {
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        hasVideoSize = false;
    }

    // static class holding a weak reference, so the activity is not leaked
    static class PlayerHandler extends Handler {

        WeakReference<AttendanceVideoPlayerAct> activityRef;

        PlayerHandler(AttendanceVideoPlayerAct activity) {
            activityRef = new WeakReference<AttendanceVideoPlayerAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected, so each case checks for null before use.
            AttendanceVideoPlayerAct activity = activityRef.get();
            switch (msg.what) {
                // Loads the camera info again when a message with this value arrives.
                case MSG_LOAD_CAMERA:
                    if (activity != null) {
                        activity.loadCameraInfo();
                    }
                    break;
                // A hide message drops the bottom bar and the top buttons; a show message brings
                // the top buttons back.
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
                default:
                    break;
            }
        }
    }

    private void startPlaying() {
        // The surface is sized to the video and the progress max is set to 1000 to match the seek
        // scaling. The duration is read after start, and the controls show for 2 seconds.
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        mediaPlayer.start();
        progressBar.setMax(1000);
        duration = mediaPlayer.getDuration();
        this.hideLoading();
        showControls(2000);
    }

    // wake lock manager
    @SuppressLint("Wakelock")
    private void setWakeLock(boolean toggle) {
        // Acquires only when not held and releases only when held, so repeated calls with the same
        // value do nothing.
        if (wakeLock != null) {
            if (toggle && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!toggle && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    static class CallStateListener extends PhoneStateListener {
        WeakReference<AttendanceVideoPlayerAct> activityRef;

        CallStateListener(AttendanceVideoPlayerAct activity) {
            activityRef = new WeakReference<AttendanceVideoPlayerAct>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String ignored) {
            switch (state) {
                // Ringing or an active call pauses playback; other states, including the end of a
                // call, do nothing, so playback does not resume by itself.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (activityRef != null) {
                        AttendanceVideoPlayerAct activity = activityRef.get();
                        if (activity != null) {
                            activity.pauseOnCall();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a player exists but is paused, touches are not consumed and do not toggle the
        // controls.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            return false;
        }
        // Each finger lift toggles the controls, and when showing them it schedules a hide after 2
        // seconds.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls(2000);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Message codes handled by PlayerHandler.
     */
    static final int MSG_LOAD_CAMERA = 0;
    static final int MSG_HIDE_CONTROLS = 1;
    static final int MSG_SHOW_CONTROLS = 2;

    public void hideControls() {
        if (controlsVisible) {
            // The literal 2 equals MSG_SHOW_CONTROLS, so a pending show message is dropped before
            // the bar hides.
            handler.removeMessages(2);
            bottomBar.startAnimation(hideAnim);
            controlsVisible = false;
        }
    }

    public void showControls(int milliSeconds) {
        bottomBar.startAnimation(showAnim);
        updatePlayPauseIcon();
        // The show message brings the top buttons back, any pending hide is cleared, and a new
        // hide is scheduled unless the delay is 0.
        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        handler.removeMessages(MSG_HIDE_CONTROLS);
        if (milliSeconds != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_CONTROLS), milliSeconds);
        }
        controlsVisible = true;
    }

    /**
     * hideControls animates only if the controls are visible, but the top buttons are hidden
     * either way.
     */
    private void hideControlButtons() {
        hideControls();
        backButton.setVisibility(View.GONE);
        doorButton.setVisibility(View.GONE);
    }

    private void showControlButtons() {
        if (progressBar != null) {
            // Both top buttons are restored together, keyed on the back button's current
            // visibility.
            if (backButton.getVisibility() == View.GONE) {
                backButton.setVisibility(View.VISIBLE);
                doorButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void pauseOnCall() {
        // if the player is playing, pause it
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * time is a decimal string of seconds since the epoch; the door is stored as a label rather
     * than a boolean.
     */
    public static void launch(Activity activity, String deviceid, boolean isEnterDoor, String time) {
        Intent t = new Intent(activity, AttendanceVideoPlayerAct.class);
        t.putExtra(KEY_DEVICE_ID, deviceid);
        // readIntentParams treats the screen as the entry camera only when this label equals the
        // videoplayer_actionIn string resource.
        t.putExtra(KEY_DOOR, isEnterDoor ? "入" : "出");
        t.putExtra(KEY_TIME, time);
        activity.startActivity(t);
    }
}
