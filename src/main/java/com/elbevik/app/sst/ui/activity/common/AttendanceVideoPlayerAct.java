/*
 * Plays recorded camera video for one device as per-minute MP4 segments, starting at a time passed
 * in the launching intent. processLogic reads the device id, direction and time, and syncPlayUrl
 * fetches the inbound and outbound stream bases over HTTP. Each segment path joins a stream base,
 * an hour folder from calculationStartTime and a minute count. playVideo needs both a path and a
 * created surface, so whichever of the HTTP callback and surfaceCreated arrives second starts it.
 * Playback begins only after both onPrepared and a valid onVideoSizeChanged, and a Handler shows
 * and fades the controller bar.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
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
import android.view.View.OnClickListener;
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
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.e.w;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class AttendanceVideoPlayerAct extends Activity implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener, OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Static, so it is shared by every instance of this activity; it is fixed to GMT+8, so the
	 * hour folders are computed in that zone whatever the device's zone is.
	 */
	static Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
	/**
	 * Message codes handled by mHandler; FLAG_BAR_FADE_OUT is posted with a delay by show to
	 * auto-hide the controls.
	 */
	final int FLAG_INIT_DATA_START = 0;
	final int FLAG_BAR_FADE_OUT = 1;
	final int FLAG_SHOW_PROGRESS = 2;
	MediaPlayer mMediaPlayer;
	/**
	 * Full segment URL for the current direction and minute, before the key and data query
	 * parameters are appended by getEncryptPath.
	 */
	String path;
	String videoPathActionIn;
	String videoPathActionOut;
	boolean surfaceCreated;
	SeekBar mProgress;
	private TextView mEndTime;
	TextView mCurrentTime;
	/**
	 * Duration in milliseconds, read once playback starts; the seek bar maps its 0..1000 range
	 * onto it.
	 */
	int mDuration;
	private SurfaceHolder holder;
	private SurfaceView mPreview;
	private ImageButton mPauseBtn;
	private TextView mLoadingTextView;
	private ImageView mForward;
	private ImageView mBack;
	private View mViewLoading;
	private TextView mBufferPercent;
	private View mControllerView;
	private Animation mAnimationEnter, mAnimationOut;
	/**
	 * Minutes since the epoch of the current segment, used as the file name; for example
	 * mStartTimePos 7,200,000 ms gives 7,200,000 / 1000 / 60 = 120, so the file is "120.mp4".
	 */
	long mPlayStartTime;
	/**
	 * Epoch milliseconds of the current segment start; forward and back move it by 60,000 and it
	 * feeds mCalendar for the hour folder.
	 */
	long mStartTimePos;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	/**
	 * Set when playback was paused by a buffering-start event, so buffering-end resumes only what
	 * buffering itself paused.
	 */
	private boolean mIsStart;
	/**
	 * True plays the inbound stream base, false the outbound one; the action button toggles it.
	 */
	boolean mIsPlayIn = true;
	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * First %s takes the hour folder from calculationStartTime, second takes mPlayStartTime, e.g.
	 * "/Y/03/05/14/" and 120 give "/Y/03/05/14/120.mp4".
	 */
	String mAddStr = "%s%s.mp4";
	String mPrexTime;

	private String deviceID;
	private String action;
	String time;

	/**
	 * Whether the controller bar is currently shown; hide returns early when false and
	 * onTouchEvent toggles on it.
	 */
	private boolean mShowing = true;
	private PowerManager.WakeLock mWakeLock;
	private HttpHandler<String> httpHandler;
	private PhoneStateListener mPhoneStateListener;
	ImageView mGoBack;
	ImageView mAction;
	/**
	 * Set by onError so the completion callback that follows an unhandled error does not call
	 * finish a second time.
	 */
	private boolean mPlayFail;

	/**
	 * FLAG_SHOW_PROGRESS reveals the back and action icons if hidden, FLAG_BAR_FADE_OUT hides the
	 * bar and both icons, and FLAG_INIT_DATA_START refetches the stream bases.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_SHOW_PROGRESS:
				if (mProgress != null && mGoBack.getVisibility() == View.GONE) {
					mGoBack.setVisibility(View.VISIBLE);
					mAction.setVisibility(View.VISIBLE);
				}
				break;
			case FLAG_INIT_DATA_START:
				syncPlayUrl();
				break;
			case FLAG_BAR_FADE_OUT:
				hide();
				mGoBack.setVisibility(View.GONE);
				mAction.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_single_video_player);

		// Views must exist before initEvent attaches listeners, and both must run before
		// processLogic can show the loading view.
		initView();
		initEvent();
		processLogic();

	}

	/**
	 * 控件初始化工作
	 */
	protected void initView() {
		// 唤醒锁
		mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);

		mPreview = (SurfaceView) findViewById(R.id.sv_play);
		mGoBack = (ImageView) findViewById(R.id.iv_back);
		mAction = (ImageView) findViewById(R.id.iv_action);
		mPauseBtn = (ImageButton) findViewById(R.id.btn_playpause);
		mProgress = (SeekBar) findViewById(R.id.seek_bar);
		mEndTime = (TextView) findViewById(R.id.time);
		mEndTime.setVisibility(View.VISIBLE);
		mCurrentTime = (TextView) findViewById(R.id.time_current);
		mControllerView = findViewById(R.id.ll_seek_bar);
		mAnimationEnter = AnimationUtils.loadAnimation(this, R.anim.enter);
		mAnimationEnter.setFillAfter(true);
		mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.out);
		mAnimationOut.setFillAfter(true);
		mForward = (ImageView) findViewById(R.id.iv_forward);
		mBack = (ImageView) findViewById(R.id.iv_rewind);
		mViewLoading = findViewById(R.id.layout_loading);
		mLoadingTextView = (TextView) findViewById(R.id.tv_load);
		mBufferPercent = (TextView) findViewById(R.id.buffer_percent);

		mPreview.setVisibility(View.VISIBLE);
		holder = mPreview.getHolder();
		// Registers this activity for surface callbacks; surfaceCreated is what lets the first
		// playVideo attach a display.
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);

		if (mPauseBtn != null) {
			mPauseBtn.requestFocus();
		}
	}

	protected void initEvent() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Pauses playback when a call rings or goes off-hook; it does not resume when the call
		// ends. The listener is kept so onDestroy can unregister it.
		manager.listen(mPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String phoneNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mMediaPlayer != null && mMediaPlayer.isPlaying())
						mMediaPlayer.pause();
					break;
				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);

		mGoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		mAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching direction keeps the same time: mPlayStartTime is recomputed from
				// mStartTimePos and the hour folder in mPrexTime is reused, so only the stream
				// base changes.
				mIsPlayIn = !mIsPlayIn;
				updateActionIcon(mIsPlayIn);
				mPlayStartTime = mStartTimePos / 1000 / 60;
				showLoadingProgress("切换中...");
				path = (mIsPlayIn ? videoPathActionIn : videoPathActionOut) + String.format(mAddStr, mPrexTime, mPlayStartTime);
				playVideo();
			}
		});
		mPauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});
		mForward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves one minute ahead: mStartTimePos grows by 60,000 ms, the hour folder is
				// recomputed so crossing an hour boundary changes folders, and the minute file
				// name is incremented.
				mStartTimePos = mStartTimePos + 1000 * 60;
				mCalendar.setTimeInMillis(mStartTimePos);
				mPrexTime = calculationStartTime().toString();
				path = (mIsPlayIn ? videoPathActionIn : videoPathActionOut) + String.format(mAddStr, mPrexTime, ++mPlayStartTime);
				playVideo();
			}
		});

		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves one minute back, with the millisecond position clamped at 0 before the
				// hour folder is recomputed.
				mStartTimePos = mStartTimePos - 1000 * 60;
				mStartTimePos = mStartTimePos >= 0 ? mStartTimePos : 0;
				mCalendar.setTimeInMillis(mStartTimePos);
				mPrexTime = calculationStartTime().toString();
				path = (mIsPlayIn ? videoPathActionIn : videoPathActionOut) + String.format(mAddStr, mPrexTime, --mPlayStartTime);
				playVideo();
			}
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar bar) {
				// Zero timeout keeps the bar visible without scheduling a fade-out while the user
				// drags.
				show(0);
			}

			public void onStopTrackingTouch(SeekBar bar) {
				if (mMediaPlayer != null) {
					// Seeks only on release; e.g. mDuration 120,000 ms and progress 250 give
					// 120,000 * 250 / 1000 = 30,000 ms.
					mMediaPlayer.seekTo(mDuration * bar.getProgress() / 1000);
				}
			}

			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Programmatic progress changes are ignored; only user drags update the
				// current-time label as a preview.
				if (!fromUser) {
					return;
				}
				int newposition = mDuration * progress / 1000;
				String time = DateUtils.formatDuration(newposition);
				if (mCurrentTime != null) {
					mCurrentTime.setText(time);
				}
			}
		});

	}

	protected void processLogic() {
		Intent mIntent = getIntent();
		deviceID = mIntent.getStringExtra("deviceid");
		action = mIntent.getStringExtra("door");
		time = mIntent.getStringExtra("time");

		// All three extras are required; if any is empty the activity shows a message and finishes
		// without any request.
		if (StringUtils.isEmpty(deviceID) || StringUtils.isEmpty(time) || StringUtils.isEmpty(action)) {
			Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// The "door" extra is compared with a string resource: a match selects the inbound
			// stream, anything else the outbound one.
			mIsPlayIn = getResources().getString(R.string.event_action_start).equals(action);
			updateActionIcon(mIsPlayIn);
			syncPlayUrl();
		}
	}

	/**
	 * 获取播放url
	 */
	final void syncPlayUrl() {
		String url = String.format("http://api.video-cam.example/jiankong/api.php?method=show_caminfo&deviceid=%s&ver=3", deviceID);
		HttpUtils handler = new HttpUtils();
		// Cached responses expire after 500 ms, so reopening quickly still fetches current stream
		// bases.
		handler.configDefaultHttpCacheExpiry(500L);
		httpHandler = handler.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLoadingProgress("正在获取视频地址...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A parse failure leaves object null, which is then reported as a busy server and
				// finishes the activity.
				JSONObject object = null;
				try {
					object = JSONObject.parseObject(responseInfo.result);
				} catch (Exception e) {
				}
				try {
					if (object == null) {
						showErrorMsg("视频服务器忙，请稍后再试");
						return;
					}

					if (!object.getBooleanValue("success")) {
						showErrorMsg("视频服务器忙，请稍后再试");
						return;
					}
					JSONObject jobject = object.getJSONObject("list");
					if (jobject == null) {
						showErrorMsg("返回参数错误");
						return;
					}

					// The time extra is in seconds; a non-numeric value throws here and is caught
					// below, so it surfaces as a parameter error.
					mCalendar.clear();
					mStartTimePos = Long.parseLong(time) * 1000;
					mCalendar.setTimeInMillis(mStartTimePos);
					mPrexTime = calculationStartTime().toString();
					mPlayStartTime = mStartTimePos / 1000 / 60;

					videoPathActionIn = jobject.getString("streamIn");
					videoPathActionOut = jobject.getString("streamOut");
					path = (mIsPlayIn ? videoPathActionIn : videoPathActionOut) + String.format(mAddStr, mPrexTime, mPlayStartTime);

					showLoadingProgress("视频加载中...");

					// If the surface is not ready yet, surfaceCreated will start playback later
					// using the path set here.
					if (surfaceCreated) {
						playVideo();
					}
				} catch (Exception e) {
					showErrorMsg("返回参数错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorMsg(msg);
			}
		});
	}

	/**
	 * 显示加载进度提示
	 * 
	 * @param msg
	 *            提示消息文字
	 */
	final void showLoadingProgress(String msg) {
		mViewLoading.setVisibility(View.VISIBLE);
		mLoadingTextView.setText(msg);
	}

	/**
	 * 隐藏进度提示条
	 */
	private void hideLoadingProgress() {
		mViewLoading.setVisibility(View.GONE);
	}

	/**
	 * 显示错误信息
	 */
	final void showErrorMsg(String msg) {
		// The message is prefixed by a fixed failure text and appended after a colon only when
		// non-empty; the activity always finishes.
		Toast.makeText(this, "请求设备播放地址失败" + (TextUtils.isEmpty(msg) ? "" : ":" + msg), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * 计算起始播放时间
	 */
	final StringBuilder calculationStartTime() {
		StringBuilder ret = new StringBuilder();
		ret.append("/");
		ret.append(mCalendar.get(Calendar.YEAR));
		ret.append("/");
		// Calendar.MONTH is zero-based, so index 2 is printed as "03"; month, day and hour are
		// zero-padded to two digits, giving "/Y/03/05/14/" with slashes on both ends.
		if (mCalendar.get(Calendar.MONTH) < 9)
			ret.append("0").append(mCalendar.get(Calendar.MONTH) + 1);
		else
			ret.append((mCalendar.get(Calendar.MONTH) + 1));
		ret.append("/");
		if (mCalendar.get(Calendar.DATE) < 10)
			ret.append("0").append(mCalendar.get(Calendar.DATE));
		else
			ret.append((mCalendar.get(Calendar.DATE)));
		ret.append("/");
		if (mCalendar.get(Calendar.HOUR_OF_DAY) < 10)
			ret.append("0").append(mCalendar.get(Calendar.HOUR_OF_DAY));
		else
			ret.append((mCalendar.get(Calendar.HOUR_OF_DAY)));

		ret.append("/");
		return ret;
	}

	private String getEncryptString() {
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		// Builds an 8-character string from entries of w.a chosen at random; getEncryptPath sends
		// it as the data parameter.
		for (int i = 0; i < 8; i++) {
			int v = random.nextInt(w.a.length);
			sb.append(w.a[v]);
		}
		return sb.toString();
	}

	private String getEncryptPath() {
		String data = getEncryptString();
		// The random string's bytes go to w.a and the result is Base64 encoded without line wraps
		// as the key parameter, alongside the raw string as data.
		byte[] encryptdata = w.a(data.getBytes(), null);
		return path + "?key=" + Base64.encodeToString(encryptdata, Base64.NO_WRAP) + "&data=" + data;
	}

	/**
	 * 开始播放视频
	 */
	final void playVideo() {
		String playPath = "";
		// Only paths with an http, https, rtsp or rtmp prefix get the key and data parameters
		// appended.
		if (path != null && !path.equals("") && (path.startsWith("http") || path.startsWith("https") || path.startsWith("rtsp") || path.startsWith("rtmp"))) {
			playPath = getEncryptPath();
		} else {
			Toast.makeText(this, "播放地址不合法，请检查！", Toast.LENGTH_SHORT).show();
			finish();
		}
		try {
			// Resets the size and prepared flags and cancels any pending HTTP request, so the new
			// player must again report both before startVideoPlayback.
			doCleanUp();
			// The previous player is stopped, reset and released before a new one is created, so
			// only one player holds the surface.
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(playPath);
			mMediaPlayer.setDisplay(holder);
			// Preparation is asynchronous; onPrepared and onVideoSizeChanged arrive later and
			// together decide when playback starts.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnErrorListener(this);
			// Makes the hardware volume keys adjust the media stream while this activity is in
			// front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
		}
	}

	final void updateActionIcon(boolean flag) {
		mAction.setImageResource(flag ? R.drawable.ic_attendance_in : R.drawable.ic_attendance_out);
	}

	/**
	 * 切换播放/暂停icon显示
	 */
	private void updatePausePlayIcon() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mPauseBtn.setImageResource(R.drawable.ic_player_pause_normal);
			} else {
				mPauseBtn.setImageResource(R.drawable.ic_player_play_normal);
			}
		}
	}

	/**
	 * 切换播放/暂停状态
	 */
	final void doPauseResume() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				// When pausing, the bar stays until the next touch; when resuming, it fades after
				// 2000 ms.
				show(0);
			} else {
				mMediaPlayer.start();
				show(2000);
			}
			updatePausePlayIcon();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		Log.d(TAG, "onCompletion called");
		player.reset();
		// After a normal end the activity closes; mPlayFail being set means onError has already
		// finished it.
		if (!mPlayFail) {
			finish();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v(TAG, "onVideoSizeChanged called");
		// A zero dimension means no usable size yet, so playback keeps waiting.
		if (width == 0 || height == 0) {
			Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		// Playback waits for both this size and onPrepared, whichever arrives last starts it.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		Log.d(TAG, "onPrepared called");
		mIsVideoReadyToBePlayed = true;
		hideLoadingProgress();
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int bits) {
		Log.d(TAG, "onInfo what:" + what + "---bits:" + bits);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲数据
			// Remembers that buffering paused a playing stream, so BUFFERING_END resumes only in
			// that case.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mIsStart = true;
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 数据缓冲结束
			if (mIsStart) {
				mMediaPlayer.start();
				mIsStart = false;
			}
			hideLoadingProgress();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onError called");
		mPlayFail = true;
		Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
		finish();
		// Returning false lets the player go on to call onCompletion, which mPlayFail keeps from
		// calling finish again.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.d(TAG, "surfaceChanged called");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.d(TAG, "surfaceDestroyed called");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		Log.d(TAG, "surfaceCreated called");
		surfaceCreated = true;
		// If the HTTP callback has already set a path, playback starts now; otherwise that
		// callback will start it.
		if (!StringUtils.isEmpty(path)) {
			playVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setWake(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player is released when the activity leaves the foreground and a new one is created
		// only by a later playVideo call.
		releaseMediaPlayer();
		doCleanUp();
	}

	@Override
	protected void onStop() {
		setWake(false);
		super.onStop();
		if (null != mMediaPlayer) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setWake(false);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The call-state listener is unregistered here so it stops receiving events after the
		// activity is gone.
		releaseMediaPlayer();
		doCleanUp();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps toggle the bar only while playing or before a player exists; when paused, the event
		// is not consumed and the bar stays as it is.
		if (null == mMediaPlayer || mMediaPlayer.isPlaying()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mShowing) {
					hide();
				} else {
					show(2000);
				}
			}
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		if (httpHandler != null) {
			httpHandler.cancel(true);
			httpHandler = null;
		}
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {
		// Sizes the surface buffer to the reported video dimensions before starting, then scales
		// the seek bar to 1000 steps.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
		mProgress.setMax(1000);
		mDuration = mMediaPlayer.getDuration();
		hideLoadingProgress();
		show(2000);
	}

	@SuppressLint("Wakelock")
	private void setWake(boolean wake) {
		if (null != mWakeLock) {
			// Acquires only when asked and not already held; releases only when asked and held.
			if (wake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!wake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		if (!mShowing) {
			return;
		}
		// 移除显示进度消息
		mHandler.removeMessages(FLAG_SHOW_PROGRESS);
		mControllerView.startAnimation(mAnimationOut);
		mShowing = false;
	}

	/**
	 * 显示
	 */
	public void show(int timeout) {
		mControllerView.startAnimation(mAnimationEnter);
		updatePausePlayIcon();
		// Removes any earlier fade-out first so repeated calls restart the timer; a zero timeout
		// leaves the bar up until hide is called.
		mHandler.sendEmptyMessage(FLAG_SHOW_PROGRESS);
		mHandler.removeMessages(FLAG_BAR_FADE_OUT);
		if (timeout != 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FLAG_BAR_FADE_OUT), timeout);
		}
		mShowing = true;
	}
}
