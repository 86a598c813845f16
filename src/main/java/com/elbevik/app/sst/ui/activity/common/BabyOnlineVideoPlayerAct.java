/*
 * Plays a live camera stream for the device ID passed in the intent. processLogic checks the
 * "deviceid" extra, syncPlayUrl fetches the stream address over HTTP, and playVideo adds a key and
 * data query to it and hands it to a SurfaceVideoView. The view's prepared, info, error and
 * completion callbacks come back to this activity. Call-state changes, screen on/off broadcasts
 * and the lifecycle pause and restart the view, and mHandler messages show the control bar or fade
 * it out together with the back button. Request, parse and playback failures show a toast and
 * close the screen.
 */
package com.elbevik.app.sst.ui.activity.common;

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
import android.view.ViewGroup;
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
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.media.videorecorder.widget.i;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.e.w;

import java.security.SecureRandom;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class BabyOnlineVideoPlayerAct extends Activity  implements
MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
MediaPlayer.OnVideoSizeChangedListener, i{
	private final String TAG = getClass().getSimpleName();
	private String deviceID;
	String path ;
	SurfaceVideoView mVideoView;

	// 视控制布局
	private View mControllerView;
	private ImageButton mPauseBtn;
	ImageView mGoBack;
	SeekBar mProgress;
	TextView mCurrentTime;
	private TextView mEndTime;
	int mDuration;
	private boolean mShowing = true;
	/**
	 * Screen size in pixels, read once in initView. onVideoSizeChanged uses it to centre the video
	 * with side margins.
	 */
	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;

	// 动画
	private Animation mAnimationEnter;
	private Animation mAnimationOut;

	final int FLAG_INIT_DATA_START = 0;
	final int FLAG_BAR_FADE_OUT = 1;
	final int FLAG_SHOW_PROGRESS = 2;

	private View mViewLoading;// 进度条
	private TextView mLoadingTextView;// 辅助说明
	private TextView mBufferPercent;// 缓冲百分比
	private PowerManager.WakeLock mWakeLock;// 屏幕唤醒类
	/**
	 * Set by onError, so a later onCompletion skips its own finish().
	 */
	private boolean mPlayFail;// 是否播放失败
	/**
	 * True only between a buffering-start pause and the matching buffering-end resume. A pause by
	 * the user therefore never resumes by itself.
	 */
	private boolean mIsStart =false;
	/**
	 * Held so onDestroy can cancel an address request that is still in flight.
	 */
	private HttpHandler<String> httpHandler;

	/**
	 * Message queue for the control bar. FLAG_SHOW_PROGRESS brings the back button back, and
	 * FLAG_BAR_FADE_OUT hides the bar and the back button together.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_INIT_DATA_START:
				syncPlayUrl();
				break;
			case FLAG_BAR_FADE_OUT:
				hide();
				mGoBack.setVisibility(View.GONE);
				break;
			case FLAG_SHOW_PROGRESS:
				if (mProgress != null && mGoBack.getVisibility() == View.GONE) {
					mGoBack.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
	private ScreemBroadcast mScreemBroadcast;
	private PhoneStateListener mPhoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的状态条
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.babyonline_videoplayer_layout);

		initView();
		initEvent();
		processLogic();
	}

	protected void initView() {
		// A partial wake lock keeps only the CPU awake. The screen stays on through
		// setKeepScreenOn in playVideo.
		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		mVideoView = (SurfaceVideoView) findViewById(R.id.vv_play);
		mGoBack = (ImageView) findViewById(R.id.iv_back);
		mPauseBtn = (ImageButton) findViewById(R.id.bab_video_play);
		mProgress = (SeekBar) findViewById(R.id.bab_video_progress);
		mEndTime = (TextView) findViewById(R.id.bab_video_time);
		mEndTime.setVisibility(View.VISIBLE);
		mCurrentTime = (TextView) findViewById(R.id.bab_video_current_time);
		mControllerView = findViewById(R.id.layout_operation_bar);
		mAnimationEnter = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		mAnimationEnter.setFillAfter(true);
		mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		mAnimationOut.setFillAfter(true);
		mViewLoading = findViewById(R.id.layout_video_loading);
		mLoadingTextView = (TextView) findViewById(R.id.tv_timeout);
		mBufferPercent = (TextView) findViewById(R.id.bab_video_loading_progress);
		if (mPauseBtn != null) {
			mPauseBtn.requestFocus();
		}
		mProgress.setVisibility(View.GONE);

		// Captures the display size at creation. A later rotation does not update these fields.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mSurfaceViewWidth = mDisplayMetrics.widthPixels;
		mSurfaceViewHeight = mDisplayMetrics.heightPixels;

	}

	protected void initEvent() {
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				// An idle call state starts the view without checking isPlaying, while ringing and
				// off-hook pause it only if it is playing.
				case TelephonyManager.CALL_STATE_IDLE:
					if (mVideoView != null) {
						mVideoView.start();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mVideoView != null && mVideoView.isPlaying()) {
						mVideoView.pause();
					}
					break;
				}
			}
		};
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		mGoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mPauseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Reads the duration from the view at release time rather than trusting mDuration,
				// then seeks to that share of it in thousandths.
				mDuration = mVideoView.getDuration();
				mVideoView.seekTo((int) (mDuration * seekBar.getProgress()) / 1000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				show(0);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mDuration = mVideoView.getDuration();
					String position = DateUtils.formatDuration(mDuration * progress / 1000);
					if (mCurrentTime != null) {
						mCurrentTime.setText(position);
					}
				}
			}
		});

	}

	protected void processLogic() {
		deviceID = this.getIntent().getStringExtra("deviceid");
		if (StringUtils.isEmpty(deviceID)) {
			Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The receiver exists only when the device ID is present. onResume registers it and
			// onPause unregisters it.
			mScreemBroadcast = new ScreemBroadcast();
			syncPlayUrl();
		}
	}

	/**
	 * Builds the request from deviceID alone. The callback runs the rest of the start-up: on
	 * success it stores path and calls playVideo directly.
	 */
	final void syncPlayUrl() {
		String url = String.format("http://video.example/jiankong/api.php?method=show_stream&uuid=%s&type=live", deviceID);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(500L);
		httpHandler = httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						showErrorMsg(null);
					}

					@Override
					public void onStart() {
						showLoadingProgress("正在获取视频地址...");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject responseJson = null;
						// A parse failure leaves responseJson null. The next check turns that into
						// the "server busy" toast and closes the screen.
						try {
							responseJson = JSONObject.parseObject(result);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (responseJson == null) {
							showErrorMsg("视频服务器忙，请稍后再试");
							return;
						}
						if (!responseJson.getBooleanValue("success")) {
							showErrorMsg("视频服务器忙，请稍后再试");
							return;
						}
						JSONObject jsonList = responseJson
								.getJSONObject("list");
						if (jsonList == null) {
							showErrorMsg("返回参数错误");
							return;
						}
						// The address must be a non-empty "streamLive" string inside the "list"
						// object; otherwise the screen closes with a message.
						path = jsonList.getString("streamLive");
						if(StringUtils.isEmpty(path)) {
							showErrorMsg("设备ID不存在");
							return;
						}
						showLoadingProgress("视频加载中...");
						playVideo();
					}
				});

	}

	final void showLoadingProgress(String msg) {
		mViewLoading.setVisibility(View.VISIBLE);
		mLoadingTextView.setText(msg);
	}

	private void hideLoadingProgress() {
		mViewLoading.setVisibility(View.GONE);
	}

	/**
	 * Closes the screen every time. A null or empty msg, as from onFailure, shows only the base
	 * text with no colon suffix.
	 */
	final void showErrorMsg(String msg) {
		Toast.makeText(this, "请求设备播放地址失败"
				+ (TextUtils.isEmpty(msg) ? "" : (":" + msg)),
				Toast.LENGTH_LONG).show();
		this.finish();
	}

	/**
	 * Picks eight entries from w.a with SecureRandom. getEncryptPath sends the joined text
	 * unchanged as "data" and, after w.a(...), Base64-encoded as "key".
	 */
	private String getEncryptString() {
		StringBuilder buffer = new StringBuilder();
		SecureRandom mRandom = new SecureRandom();

		for (int i = 0; i < 8; ++i) {
			int n = mRandom.nextInt(w.a.length);
			buffer.append(w.a[n]);
		}

		return buffer.toString();
	}

	private String getEncryptPath() {
		String string = getEncryptString();
		byte[] data = w.a(string.getBytes(), null);
		// NO_WRAP keeps the Base64 text on one line, so no line break ends up inside the query
		// string.
		return path + "?key=" + Base64.encodeToString(data, Base64.NO_WRAP)
				+ "&data=" + string;
	}

	/**
	 * Rejects a null, empty or non-stream path before touching the view. It returns right after
	 * finish(), so no listener is attached for a bad address.
	 */
	final void playVideo() {
		if (path == null || path.equals("")
				|| (!path.startsWith("http") && !path.startsWith("https")
						&& !path.startsWith("rtsp") && !path.startsWith("rtmp"))) {
			Toast.makeText(this, "播放地址不合法，请检查！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		try {
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnPlayStateListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setVideoPath(getEncryptPath());
			mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
			// Keeps the display on while the view is attached. The wake lock alone would not do
			// this.
			mVideoView.setKeepScreenOn(true);

		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
		}

	}

	private void updatePausePlayIcon() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mPauseBtn.setImageResource(R.drawable.sound_stop);
			} else {
				mPauseBtn.setImageResource(R.drawable.sound_play);
			}

		}
	}

	final void doPauseResume() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				show(0);
			} else {
				mVideoView.start();
				show(2000);
			}
		}
		// Runs even when mVideoView is null, but updatePausePlayIcon checks for null itself.
		updatePausePlayIcon();
	}

	/**
	 * Starts as soon as the source is prepared. There is no wait for a video size here; the size
	 * only adjusts the margins.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared called");
		hideLoadingProgress();
		mVideoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		// After the stream ends, the player is reset and the screen closes unless an error already
		// closed it.
		mp.reset();
		if (!mPlayFail) {
			this.finish();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int bits) {
		Log.d(TAG, "onInfo what:" + what + "---bits:" + bits);
		switch (what) {
		// 701 and 702 are the values of MediaPlayer.MEDIA_INFO_BUFFERING_START and
		// MEDIA_INFO_BUFFERING_END.
		case 701:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mIsStart = true;
			}
			break;
		case 702:
			if (mIsStart) {
				mIsStart = false;
				mVideoView.start();
			}
			hideLoadingProgress();
			break;
		}
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onError called");
		mPlayFail = true;
		Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
		this.finish();
		// Returns false after finishing. mPlayFail keeps any following onCompletion from calling
		// finish() a second time.
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width != 0 && height != 0) {
			// Despite its name, viewHeight is the width the video takes when scaled to full screen
			// height. For example, a 1920x1080 screen and a 640x480 video give 1080*640/480 =
			// 1440, so each side margin is (1920-1440)/2 = 240.
			int viewHeight = (int) (mSurfaceViewHeight * width / height);
			int paddingSize = (mSurfaceViewWidth - viewHeight) / 2;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			lp.setMargins(paddingSize, 0, paddingSize, 0);
			mVideoView.setLayoutParams(lp);
		} else {
			Log.e(TAG, "invalid video width(" + width + ") or height(" + height
					+ ")");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume takes the wake lock, registers for screen broadcasts and restarts the view
		// only when a network is connected.
		setWake(true);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mScreemBroadcast, filter);
		boolean isConnect = AppUtils.isNetworkConnected(this);
		if (isConnect) {
			mVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		setWake(false);
		super.onPause();
		// Unregisters the receiver that onResume registered, keeping registrations paired across
		// every pause and resume cycle.
		unregisterReceiver(mScreemBroadcast);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setWake(false);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels the address request first, so its callback cannot call playVideo on a view that
		// is being released.
		if(httpHandler!=null){
			httpHandler.cancel(true);
			httpHandler = null;
		}
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		// Releases the view and nulls it. The null checks in the call listener, the receiver and
		// the touch handler then skip it.
		releaseMediaPlayer();
	}

	/**
	 * Screen-off pauses the view and screen-on starts it again. User-present does nothing.
	 */
	class ScreemBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (mVideoView != null) {
					mVideoView.pause();
				}
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				if (mVideoView != null) {
					mVideoView.start();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys also go to the video view, and super still handles them afterwards.
			mVideoView.dispatchKeyEvent(this, event);
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A paused view swallows taps, so a bar shown with show(0) stays up. With no view at all,
		// taps still toggle the bar.
		if (mVideoView != null && !mVideoView.isPlaying()) {
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mShowing) {
				hide();
			} else {
				show(2000);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onStateChanged(boolean isPlaying) {
		
	}

	private void releaseMediaPlayer() {
		if (mVideoView != null) {
			mVideoView.release();
			mVideoView = null;
		}
	}
	
	@SuppressLint("Wakelock")
	private void setWake(boolean flag) {
		if (mWakeLock == null) {
			return;
		}
		// Acquires only when asked and not already held, and releases only when asked and held, so
		// repeated calls do not unbalance the lock.
		if (flag && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		} else if (!flag && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	public void hide() {
		if (mShowing) {
			// Drops a pending show message so it cannot bring the back button back after the fade.
			mHandler.removeMessages(FLAG_SHOW_PROGRESS);
			mControllerView.startAnimation(mAnimationOut);
			mShowing = false;
		}
	}

	public void show(int delay) {
		mControllerView.startAnimation(mAnimationEnter);
		updatePausePlayIcon();
		// Restores the back button at once, replaces any earlier fade-out with the new delay, and
		// with delay 0 leaves the bar up.
		mHandler.sendEmptyMessage(FLAG_SHOW_PROGRESS);
		mHandler.removeMessages(FLAG_BAR_FADE_OUT);
		if (delay != 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FLAG_BAR_FADE_OUT), delay);
		}
		mShowing = true;
	}

}
