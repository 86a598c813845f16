/*
 * Plays a live video stream for a device id passed in the launching intent. onCreate builds the
 * views and hooks up phone-state, button and seek-bar listeners, then initData asks the stream API
 * for a playback address. A successful reply goes to startPlayback, which appends a random key and
 * its encrypted Base64 form to the address before handing it to SurfaceVideoView. The MediaPlayer
 * callbacks on this activity then drive loading, buffering pauses and shutdown, while a Handler
 * schedules hiding of the bottom bar and back button. Lifecycle methods pair wake-lock and
 * screen-receiver setup with teardown, and most failures show a toast and finish the activity.
 */
package com.elbevik.app.sst.module.common.view.activity;

import com.elbevik.app.library.support.util.AppUtils;

import com.elbevik.app.library.support.util.DateUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.http.HttpClient;
import com.elbevik.android.common.callback.HttpCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.widget.SurfaceVideoView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.helper.CipherHelper;

import java.security.SecureRandom;

/**
 * des:宝宝在线播放视频类
 * 
 */
public class BabyOnlineVideoPlayerAct extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceVideoView.OnPlayStateListener {
	/**
	 * The simple class name serves as the wake-lock tag and as the request tag that onDestroy
	 * cancels through httpClient.
	 */
	private final String tag = getClass().getSimpleName();
	/**
	 * 控制宝宝在线控制条显示隐藏
	 */
	final int MSG_LOAD_STREAM = 0;
	/**
	 * Handler message codes: showControls and hideControls post and remove these, and
	 * handleMessage dispatches on them.
	 */
	final int MSG_HIDE_CONTROLS = 1;
	final int MSG_SHOW_BACK = 2;
	/**
	 * 播放视频播放控件初始化参数
	 */
	private HttpClient httpClient;
	private String deviceId;// 设备ID
	private String streamUrl;// 在线视频播放地址
	private SurfaceVideoView videoView;
	private SeekBar progressBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private View bottomBar;
	private Animation enterInAnimation;
	private Animation enterOutAnimation;
	private ImageView backButton;
	private ImageButton pauseButton;
	private View loadProgressView;// 缓冲进度条
	private TextView loadingTipText;
	private TextView bufferPercentText;
	/**
	 * Refreshed from videoView.getDuration() on every seek-bar event rather than cached once.
	 */
	private int duration;// 视频总时间

	private int screenWidth;
	private int screenHeight;
	/**
	 * Partial wake lock, taken in onResume and released in onPause and onBackPressed through
	 * keepScreenAwake.
	 */
	private PowerManager.WakeLock wakeLock;
	private ScreenStateReceiver screenReceiver;
	private PhoneStateListener phoneStateListener;
	/**
	 * Set by onError so that a completion callback following an error does not call finish a
	 * second time.
	 */
	private boolean hasError;
	/**
	 * True only while playback is paused by MEDIA_INFO_BUFFERING_START, so buffering end restarts
	 * only what buffering stopped and not a pause the user made.
	 */
	private boolean pausedByBuffering;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_video_player_babyonline);
		// Order matters: bindListeners uses the views found by initViews, and initData may start
		// playback that relies on both.
		initViews();
		bindListeners();
		initData();
	}

	/**
	 * 初始播放窗口
	 */
	protected void initViews() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);

		videoView = (SurfaceVideoView) findViewById(R.id.player_video_view);
		backButton = (ImageView) findViewById(R.id.player_back);
		pauseButton = (ImageButton) findViewById(R.id.player_pause);
		progressBar = (SeekBar) findViewById(R.id.PlaybackProgressBar);
		totalTimeText = (TextView) findViewById(R.id.player_time_total);
		totalTimeText.setVisibility(View.VISIBLE);
		currentTimeText = (TextView) findViewById(R.id.player_time_current);

		bottomBar = findViewById(R.id.player_bottom_bar);
		enterInAnimation = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_in);
		enterInAnimation.setFillAfter(true);
		enterOutAnimation = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_out);
		enterOutAnimation.setFillAfter(true);

		loadProgressView = findViewById(R.id.player_load_progress);
		loadingTipText = (TextView) findViewById(R.id.player_loading_tip);
		bufferPercentText = (TextView) findViewById(R.id.bufpercent);

		if (pauseButton != null) {
			pauseButton.requestFocus();
		}
		progressBar.setVisibility(View.GONE);

		// 获取屏幕宽高, 用于计算视频窗口尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Screen size in pixels at creation; onVideoSizeChanged uses it to centre the video
		// horizontally.
		screenHeight = dm.heightPixels;

	}

	/**
	 * 事件监听
	 */
	protected void bindListeners() {
		/**
		 * 当接电话或呼出电话时, 暂停视频播放
		 */
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Pauses only when playing during a ringing or active call, and calls start when the call
		// state returns to idle, whether or not a call had paused it.
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int phoneState, String incomingNumber) {
				switch (phoneState) {
				case TelephonyManager.CALL_STATE_IDLE: {
					if (videoView != null) {
						videoView.start();
					}
					break;
				}
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK: {
					if (videoView != null && videoView.isPlaying()) {
						videoView.pause();
					}
					break;
				}
				}
			}
		};
		// Registration is undone in onDestroy with LISTEN_NONE.
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayPause();
			}
		});

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				duration = videoView.getDuration();
				// The seek bar is treated as a 0..1000 scale: with duration 120000 and progress
				// 250 the target is 120000 * 250 / 1000 = 30000, in the units getDuration returns.
				int position = (duration * seekBar.getProgress()) / 1000;
				videoView.seekTo(position);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Timeout 0 keeps the controls showing while the user drags.
				showControls(0);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the time label; programmatic progress changes leave it
				// alone.
				if (fromUser) {
					duration = videoView.getDuration();
					int position = (duration * progress) / 1000;
					String currentTime = DateUtils.formatDuration(position);
					if (currentTimeText != null) {
						currentTimeText.setText(currentTime);
					}
				}
			}
		});
	}

	protected void initData() {
		httpClient = HttpClient.getInstance();
		// The key must match the one start() writes.
		deviceId = getIntent().getStringExtra("deviceid");
		if (StringUtils.isEmpty(deviceId)) {
			Toast.makeText(BabyOnlineVideoPlayerAct.this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
			// With no device id the activity finishes before screenReceiver is created and no
			// request is sent.
			finish();
		} else {
			screenReceiver = new ScreenStateReceiver();
			loadStream();
		}
	}

	/**
	 * 获取在线视频播放地址
	 */
	private void loadStream() {
		String url = String.format("http://stream.example/jiankong/api.php?method=show_stream&uuid=%s&type=live",
				deviceId);
		// The request carries the activity tag so onDestroy can cancel it if the activity closes
		// before a reply.
		httpClient.get(tag, url, null, new TypeToken<JSONObject>() {
		}, new HttpCallback() {

			@Override
			public void onResponse(Object response) {
				handleResponse((JSONObject) response);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onError(int statusCode, String responseBody, String responseError) {
				// A network error hides the loading view, shows a message and finishes.
				hideLoading();
				showErrorAndFinish(null);
			}

			public void handleResponse(JSONObject response) {
				// Each check in the chain (null body, success flag false, missing list object,
				// empty streamLive value) ends in a toast and finish; only a non-empty stream URL
				// goes on to playback.
				if (response == null) {
					showErrorAndFinish("视频服务器忙，请稍后再试");
				} else if (!response.getBoolean("success")) {
					showErrorAndFinish("视频服务器忙，请稍后再试");
				} else {
					JSONObject json = response.getJSONObject("list");
					if (json == null) {
						showErrorAndFinish("返回参数错误");
					} else {
						streamUrl = json.getString("streamLive");
						if (StringUtils.isEmpty(streamUrl)) {
							showErrorAndFinish("设备ID不存在");
						} else {
							// The loading view stays up until onPrepared or the end of buffering
							// hides it.
							showLoading("视频加载中...");
							BabyOnlineVideoPlayerAct.this.startPlayback();
						}
					}
				}
			}
		});
	}

	private void showLoading(String tip) {
		loadProgressView.setVisibility(View.VISIBLE);
		loadingTipText.setText(tip);
	}

	private void hideLoading() {
		loadProgressView.setVisibility(View.GONE);
	}

	private void showErrorAndFinish(String error) {
		// A null or empty detail gives just the base message; otherwise the detail follows after a
		// colon.
		Toast.makeText(BabyOnlineVideoPlayerAct.this, "请求设备播放地址失败" + (TextUtils.isEmpty(error) ? "" : (":" + error)), Toast.LENGTH_LONG).show();
		finish();
	}

	// 生成8位随机字符串
	private String generateRandomKey() {
		StringBuilder key = new StringBuilder();
		SecureRandom rnd = new SecureRandom();
		// Builds 8 characters, each drawn independently with SecureRandom from
		// CipherHelper.keyChars, so characters can repeat.
		for (int i = 0; i < 8; i++) {
			int idx = rnd.nextInt(CipherHelper.keyChars.length);
			key.append(CipherHelper.keyChars[idx]);
		}
		return key.toString();
	}

	// 拼接带加密校验参数(BASE64编码)的播放地址
	private String buildPlayUrl() {
		String key = generateRandomKey();
		byte[] result = CipherHelper.encrypt(key.getBytes(), null);
		// NO_WRAP keeps the Base64 output on one line so no newline lands in the URL; the plain
		// key goes in data and its encrypted form in key.
		return streamUrl + "?key=" + Base64.encodeToString(result, Base64.NO_WRAP) + "&data=" + key;
	}

	/**
	 * 参数与播放事件初始化
	 */
	private void startPlayback() {
		// A prefix of http also covers https, so the accepted schemes are http, https, rtsp and
		// rtmp.
		if (streamUrl == null || streamUrl.equals("") || !(streamUrl.startsWith("http") || streamUrl.startsWith("https") || streamUrl.startsWith("rtsp") || streamUrl.startsWith("rtmp"))) {
			Toast.makeText(BabyOnlineVideoPlayerAct.this, "播放地址不合法，请检查！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			try {
				// Listeners are attached before the path is set so they are in place when the view
				// starts on it.
				videoView.setOnPreparedListener(this);
				videoView.setOnPlayStateListener(this);
				videoView.setOnErrorListener(this);
				videoView.setOnInfoListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setVideoPath(buildPlayUrl());
				videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
				videoView.setKeepScreenOn(true);
			} catch (Exception e) {
				Log.e(tag, "error: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * 更新播放标示
	 */
	private void updatePlayPauseIcon() {
		if (videoView != null) {
			// The icon shows the action a tap would take: play while stopped, pause while playing.
			if (!videoView.isPlaying()) {
				pauseButton.setImageResource(R.drawable.videoplayer_play);
			} else {
				pauseButton.setImageResource(R.drawable.videoplayer_pause);
			}
		}
	}

	/**
	 * 播放与暂停
	 */
	private void togglePlayPause() {
		if (videoView != null) {
			if (!videoView.isPlaying()) {
				videoView.start();
				// After resuming, the controls auto-hide after 2000 ms; after pausing, timeout 0
				// keeps them up.
				showControls(2000);
			} else {
				videoView.pause();
				showControls(0);
			}
		}
		// Runs after the state change so the icon matches the new state.
		updatePlayPauseIcon();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(tag, "onPrepared called");
		// Once prepared, the loading view goes away and playback starts without user action.
		hideLoading();
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(tag, "onCompletion called");
		// Resets the player, then closes the screen unless an error already did so.
		mp.reset();
		if (!hasError) {
			finish();
		}

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.d(tag, "onInfo what:" + what + "---bits:" + extra);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Pauses only if playing, and records that buffering caused the pause.
			if (videoView.isPlaying()) {
				videoView.pause();
				pausedByBuffering = true;
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (pausedByBuffering) {
				pausedByBuffering = false;
				videoView.start();
			}
			// Hides the loading view whether or not playback was restarted.
			hideLoading();
			break;
		default:
			break;
		}
		// Returning true marks every info event as handled.
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(tag, "onError called");
		hasError = true;
		Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
		finish();
		// Under MediaPlayer's contract, returning false leads to the completion listener being
		// called; hasError set above stops onCompletion from finishing again.
		return false;
	}

	@Override
	public void onStateChanged(boolean isPlaying) {
	}

	/**
	 * 根据视频的宽度和高度,动态调整窗口尺寸
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width != 0 && height != 0) {
			// x is the width the video takes when scaled to full screen height, and the leftover
			// width is split into equal side margins; a 1920x1080 screen and a 640x480 video give
			// x = 1080 * 640 / 480 = 1440, y = 480 and 240 pixels on each side.
			int x = screenHeight * width / height;
			int y = screenWidth - x;
			int offsetx = y / 2;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(offsetx, 0, offsetx, 0);
			videoView.setLayoutParams(params);
		} else {
			// A zero width or height leaves the layout unchanged.
			Log.e(tag, "invalid video width(" + width + ") or height(" + height + ")");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		keepScreenAwake(true);
		// The receiver registered here is unregistered in onPause, keeping the pair balanced
		// across each resume and pause.
		IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.USER_PRESENT");
		filter.addAction("android.intent.action.SCREEN_ON");
		registerReceiver(screenReceiver, filter);

		boolean isOnMobile = AppUtils.isMobileConnected(BabyOnlineVideoPlayerAct.this);
		if (isOnMobile) {
			// Playback restarts on resume only when AppUtils.isMobileConnected returns true.
			videoView.start();
		}
	}

	@Override
	protected void onPause() {
		// The wake lock is dropped before super.onPause.
		keepScreenAwake(false);
		super.onPause();

		unregisterReceiver(screenReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// keepScreenAwake(false) has no effect when the lock is not held, so running it after
		// onPause already released the lock changes nothing.
		keepScreenAwake(false);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending stream request by the activity tag.
		httpClient.cancel(tag);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		releaseVideo();
	}

	/**
	 * 释放视频控件
	 */
	private void releaseVideo() {
		if (videoView != null) {
			videoView.release();
			// Nulling the field makes the null checks in the listeners and receiver skip work
			// after release.
			videoView = null;
		}
	}

	@SuppressLint("Wakelock")
	private void keepScreenAwake(boolean keepAwake) {
		if (wakeLock != null) {
			// Passing true takes the lock if it is not held. Passing false releases it if held.
			if (keepAwake && !wakeLock.isHeld()) {
				wakeLock.acquire();
			} else if (!keepAwake && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP: {
			// Volume keys go to the video view and are still passed on to super, so the default
			// handling also runs.
			videoView.dispatchKeyEvent(this, event);
			break;
		}
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 手势控制窗口
	 */
	private boolean controlsVisible = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches toggle the controls only while playing or when there is no video view; while
		// paused the event is not consumed and the controls stay as they are.
		if (videoView == null || videoView.isPlaying()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (controlsVisible) {
					hideControls();
				} else {
					showControls(2000);
				}
			}
			return super.onTouchEvent(event);
		}
		return false;
	}

	public void hideControls() {
		if (controlsVisible) {
			// Drops any pending back-button show, and fillAfter on the animation keeps the bar
			// hidden after it ends.
			handler.removeMessages(MSG_SHOW_BACK);
			bottomBar.startAnimation(enterOutAnimation);
			controlsVisible = false;
		}
	}

	public void showControls(int timeout) {
		bottomBar.startAnimation(enterInAnimation);
		updatePlayPauseIcon();
		// The back button is shown through the handler, and any earlier auto-hide is removed so
		// only the newest timeout applies: showControls(2000) followed by showControls(0) leaves
		// the controls up indefinitely.
		handler.sendEmptyMessage(MSG_SHOW_BACK);
		handler.removeMessages(MSG_HIDE_CONTROLS);
		if (timeout != 0) {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_CONTROLS), timeout);
		}
		controlsVisible = true;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_STREAM:
				loadStream();
				break;
			case MSG_HIDE_CONTROLS:
				hideControls();
				// The timed hide also removes the back button, which MSG_SHOW_BACK restores on the
				// next showControls.
				backButton.setVisibility(View.GONE);
				break;
			case MSG_SHOW_BACK:
				if (progressBar == null) {
					return;
				}
				if (backButton.getVisibility() == View.GONE) {
					backButton.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	private class ScreenStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off pauses playback and screen on starts it again; USER_PRESENT is received
			// but does nothing.
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
				if (videoView != null) {
					videoView.pause();
				}
			} else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
			} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
				if (videoView != null) {
					videoView.start();
				}
			}
		}
	}

	/**
	 * 跳转播放
	 * 
	 * @param act
	 *            来源页面
	 * @param machineId
	 *            播放设备ID
	 */
	public static void start(Activity act, String machineId) {
		Intent intent = new Intent(act, BabyOnlineVideoPlayerAct.class);
		// Writes the deviceid extra that initData reads.
		intent.putExtra("deviceid", machineId);
		act.startActivity(intent);
	}

}
