/*
 * A full-screen player that works through a list of videos passed in the launching intent. It
 * starts at the entry flagged as the start and offers previous and next, seeking, a lock on the
 * footer controls, and header and footer bars that hide after a delay. onCreate and onNewIntent
 * both run initView, initEvent and processLogic in that order. processLogic fills playlist and
 * playIndex, parseVideoInfo turns the index into a path and title, and playVideo hands the path to
 * the SurfaceVideoView with this activity as its listener. Media callbacks then drive the screen
 * through mHandler's two message kinds, the mShowing flag and the wake lock.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.media.videorecorder.widget.i;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.manager.js.PlayList;
import com.elbevik.app.sst.manager.js.Video;

import java.util.LinkedList;

@SuppressLint("ClickableViewAccessibility")
public class TYvideoPlayerAct extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, i {

	/**
	 * Read from the "playlist" intent extra; its entries are copied into playlist, which is what
	 * playback actually uses.
	 */
	protected PlayList jsVideo;
	protected Video currentVideo;
	private final String TAG = getClass().getSimpleName();

	private View mHeaderView;
	private View mFooterView;
	private ImageButton mBtnBack;
	private ImageButton mBtnLock;
	ImageButton mBtnPrev;
	ImageButton mBtnNext;
	ImageButton mBtnPause;
	SeekBar mSeekBar;
	private TextView mHeadTitle;
	TextView mCurrentTime;
	private TextView mLoadingTextView;
	TextView mTotalTime;
	ImageView mPlayFlag;
	SurfaceVideoView mVideoView;

	private Animation mAnimationEnter;
	private Animation mAnimationOut;

	/**
	 * Message codes for mHandler: the first hides the bars, the second refreshes times and seek
	 * bar and reposts itself every 1000 ms.
	 */
	final int FLAG_HIDE_CONTROLL_BAR = 1;
	final int FLAG_HANDLE_UPDATE = 100;
	/**
	 * When true, the seek bar and the pause, previous and next buttons are disabled; the lock
	 * button and taps on the video still work.
	 */
	boolean isLocked;
	/**
	 * The video-view tap reads this to decide between hiding and showing the bars.
	 */
	boolean mShowing = true;
	/**
	 * Milliseconds before the bars auto-hide after an interaction; onPrepared uses this plus 1000,
	 * so 4000 ms.
	 */
	final int DELAY_TIME = 3000;
	/**
	 * Index into playlist; playNextVideo and playPrevVideo wrap it at both ends.
	 */
	protected int playIndex = 0;
	protected LinkedList<Video> playlist = new LinkedList<Video>();
	private String curVideoPath;
	private String title;

	/**
	 * Screen pixel size captured in initView; onVideoSizeChanged uses it to compute side margins.
	 */
	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;

	private View mViewLoading;

	/**
	 * Set once the activity is leaving, so onError goes back instead of trying the next video.
	 */
	private boolean isGoBack;
	/**
	 * onError compares this with the playlist size to stop skipping ahead after as many failures
	 * as there are videos.
	 */
	private int errotCnt;

	/**
	 * Partial wake lock created in initView, acquired in onResume and released through
	 * setWake(false).
	 */
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Remembers that buffering paused a playing video, so onInfo restarts it when buffering ends.
	 */
	private boolean mIsStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_player_vertical);
		// Order matters: initEvent attaches listeners to the views initView looks up, and
		// processLogic starts playback that relies on both.
		initView();
		initEvent();
		processLogic();
	}

	@SuppressWarnings("deprecation")
	protected void initView() {
		// Keeps the display on; the partial wake lock below only keeps the CPU running.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

		mVideoView = (SurfaceVideoView) findViewById(R.id.player21_video_view);

		mHeaderView = findViewById(R.id.player21_header_holder);
		mBtnBack = (ImageButton) findViewById(R.id.player21_header_back);
		mBtnLock = (ImageButton) findViewById(R.id.player21_header_lock);

		mPlayFlag = (ImageView) findViewById(R.id.player21_play_flag);

		mBtnPause = (ImageButton) findViewById(R.id.player21_footer_pause);
		mBtnPrev = (ImageButton) findViewById(R.id.player21_footer_prev);
		mBtnNext = (ImageButton) findViewById(R.id.player21_footer_next);

		mSeekBar = (SeekBar) findViewById(R.id.player21_footer_seek);

		mHeadTitle = (TextView) findViewById(R.id.player21_header_title);

		mTotalTime = (TextView) findViewById(R.id.player21_footer_time);
		mTotalTime.setVisibility(View.VISIBLE);
		mCurrentTime = (TextView) findViewById(R.id.player21_footer_currentTime);
		mFooterView = findViewById(R.id.player21_footer_holder);

		mAnimationEnter = AnimationUtils.loadAnimation(this, R.anim.fade_scale);
		mAnimationEnter.setFillAfter(true);
		mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.fade_scale_out);
		mAnimationOut.setFillAfter(true);

		mViewLoading = findViewById(R.id.ll_loading);
		mLoadingTextView = (TextView) findViewById(R.id.tv_loading_info);

		if (mBtnPause != null) {
			mBtnPause.requestFocus();
		}

		mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
		mVideoView.setKeepScreenOn(true);

		// Screen size in pixels, for example 1080 wide and 1920 high, stored for the margin
		// calculation.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSurfaceViewWidth = dm.widthPixels;
		mSurfaceViewHeight = dm.heightPixels;
	}

	protected void initEvent() {
		TelephonyManager tRM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Pauses a playing video and shows the central play flag while a call rings or is active;
		// returning to idle starts playback and hides the flag.
		PhoneStateListener l = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String phone) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					if (mVideoView != null) {
						mVideoView.start();
						mPlayFlag.setVisibility(View.GONE);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
				case TelephonyManager.CALL_STATE_RINGING:
					if (mVideoView != null && mVideoView.isPlaying()) {
						mVideoView.pause();
						mPlayFlag.setImageResource(R.drawable.ic_play_btn_default);
						mPlayFlag.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		};
		tRM.listen(l, PhoneStateListener.LISTEN_CALL_STATE);

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		mBtnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With one video there is nothing to switch to, so only a toast appears; otherwise
				// the bars are shown, the hide timer restarts, and the previous entry plays.
				if (playlist.size() == 1) {
					Toast.makeText(TYvideoPlayerAct.this, "没有上一个视频",
							Toast.LENGTH_SHORT).show();
				} else {
					showControllBtn(0);
					sendDelayHideBarMsg(DELAY_TIME);
					playPrevVideo();
				}
			}
		});

		mBtnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as previous: one video only gives a toast, otherwise the next entry
				// plays.
				if (playlist.size() == 1) {
					Toast.makeText(TYvideoPlayerAct.this, "没有下一个视频",
							Toast.LENGTH_SHORT).show();
				} else {
					showControllBtn(0);
					sendDelayHideBarMsg(DELAY_TIME);
					playNextVideo();
				}
			}
		});

		mBtnLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showControllBtn(0);
				sendDelayHideBarMsg(DELAY_TIME);
				// Toggling the lock also swaps its icon and flips whether the seek bar and the
				// three footer buttons respond.
				isLocked = !isLocked;
				switchLockIcon();
				if (isLocked) {
					Toast.makeText(TYvideoPlayerAct.this, "已锁定", Toast.LENGTH_SHORT)
							.show();
					mSeekBar.setEnabled(false);
					mBtnPause.setClickable(false);
					mBtnPrev.setClickable(false);
					mBtnNext.setClickable(false);
				} else {
					mSeekBar.setEnabled(true);
					mBtnPause.setClickable(true);
					mBtnPrev.setClickable(true);
					mBtnNext.setClickable(true);
				}
			}
		});

		mBtnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showControllBtn(0);
				sendDelayHideBarMsg(DELAY_TIME);
				// switchPausePlayIcon reads isPlaying before doPauseResume flips it, so the icon
				// chosen is the one for the state being left.
				switchPausePlayIcon();
				doPauseResume();

			}
		});

		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the video toggles the bars; showing them also schedules the 3000 ms
				// auto-hide.
				if (mShowing) {
					hideControllBtn();
				} else {
					showControllBtn(DELAY_TIME);
					sendDelayHideBarMsg(DELAY_TIME);
				}
			}
		});

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						sendDelayHideBarMsg(DELAY_TIME);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						showControllBtn(0);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The seek bar's max is the duration in ms, so progress is a position in
						// ms passed straight to seekTo. Only user changes seek, so the handler's
						// own setProgress calls do not.
						if (fromUser && mVideoView != null) {
							mVideoView.seekTo(progress);
							mSeekBar.setProgress(progress);
						}
					}
				});
	}

	/** 处理业务逻辑 */
	protected void processLogic() {
		// Without a serializable PlayList under "playlist" the activity shows an error toast and
		// finishes.
		jsVideo = (PlayList) this.getIntent().getSerializableExtra("playlist");
		if (jsVideo != null) {
			// Clearing first makes a new intent replace the list rather than append to it.
			playlist.clear();
			playlist.addAll(jsVideo.getPlaylist());
			// The loop does not stop at the first match, so if several entries are flagged the
			// last one wins. If none is flagged, playIndex keeps its previous value, which is 0 on
			// first creation.
			for (Video video : playlist) {
				if (video.isIsstart()) {
					playIndex = playlist.indexOf(video);
				}
			}
			parseVideoInfo();
			playVideo();
			switchPausePlayIcon();
		} else {
			Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	/** 解析视频信息 */
	private void parseVideoInfo() {
		// LinkedList.get throws IndexOutOfBoundsException if playIndex is out of range, for
		// example on an empty list.
		currentVideo = playlist.get(playIndex);
		if (currentVideo != null) {
			curVideoPath = currentVideo.getUrl();
			title = currentVideo.getTitle();
			mHeadTitle.setText(title);
		}
	}

	/** 下一集 */
	final void playNextVideo() {
		Toast.makeText(this, "下一集", Toast.LENGTH_SHORT).show();
		// Wraps forward: with 3 videos, index 2 becomes 3 and then 0.
		playIndex++;
		if (playIndex > playlist.size() - 1) {
			playIndex = 0;
		}
		parseVideoInfo();
		playVideo();
	}

	/** 上一集 */
	final void playPrevVideo() {
		Toast.makeText(this, "上一集", Toast.LENGTH_SHORT).show();
		// Wraps backward: with 3 videos, index 0 becomes -1 and then 2.
		playIndex--;
		if (playIndex < 0) {
			playIndex = playlist.size() - 1;
		}
		parseVideoInfo();
		playVideo();
	}

	/** 显示加载进度条 */
	private void showLoadingProgress(String loadingText) {
		mViewLoading.setVisibility(View.VISIBLE);
		mLoadingTextView.setText(loadingText);
	}

	/** 隐藏加载进度条 */
	private void hideLoadingProgress() {
		mViewLoading.setVisibility(View.GONE);
	}

	/** 播放视频 */
	private void playVideo() {
		// The loading view stays up until onPrepared or the end of buffering hides it, or an
		// exception below closes the activity.
		showLoadingProgress("视频加载中...");
		try {
			// Listeners are set again before each new path; any exception is logged, the loading
			// view is hidden and the activity finishes.
			mVideoView.setOnVideoSizeChangedListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnPlayStateListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setVideoPath(curVideoPath);
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			hideLoadingProgress();
			finish();
		}

	}

	/** 切换按钮状态 */
	final void switchPausePlayIcon() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mBtnPause.setImageResource(R.drawable.ic_play_pause);
			} else {
				mBtnPause.setImageResource(R.drawable.ic_play_btn);
			}
		}
	}

	final void switchLockIcon() {
		if (isLocked) {
			mBtnLock.setImageResource(R.drawable.sc_play_locked_b);
		} else {
			mBtnLock.setImageResource(R.drawable.sc_play_locked_a);
		}
	}

	/** 暂停和恢复 */
	final void doPauseResume() {
		// Pausing shows the central play flag and resuming hides it, matching the phone-call
		// handler.
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mPlayFlag.setImageResource(R.drawable.ic_play_btn_default);
				mPlayFlag.setVisibility(View.VISIBLE);
			} else {
				mVideoView.start();
				mPlayFlag.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStateChanged(boolean state) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared called");
		this.hideLoadingProgress();
		// The duration is in ms; using it as the seek bar max keeps progress values in ms.
		mTotalTime.setText(DateUtils.formatDuration(mp.getDuration()));
		mSeekBar.setMax(mp.getDuration());
		mVideoView.start();
		mPlayFlag.setVisibility(View.GONE);
		// Starts the once-per-second progress loop, which runs until releaseMediaPlayer removes
		// its messages.
		mHandler.sendEmptyMessage(FLAG_HANDLE_UPDATE);
		sendDelayHideBarMsg(DELAY_TIME + 1000);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		// Only lists of more than one video advance automatically; a single video stays stopped.
		mp.stop();
		if (playlist.size() > 1) {
			playNextVideo();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int bits) {
		Log.d(TAG, "onInfo what:" + what + "---bits:" + bits);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Only a video that was playing is paused, and mIsStart records that so the end of
			// buffering restarts it.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mIsStart = true;// 当前缓冲是由于播放引起的
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (mIsStart) {
				mVideoView.start();// 已经在播放，缓冲完成要start()
			}
			this.hideLoadingProgress();
			break;
		}
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onError called");
		// Example with 3 videos: the first three errors skip ahead while errotCnt goes 0, 1, 2,
		// and the fourth error, with errotCnt at 3, goes back. A single video, or an activity
		// already leaving, goes straight back.
		if (playlist.size() > 1) {
			if (!isGoBack) {
				if (errotCnt >= playlist.size()) {
					onBackPressed();
				} else {
					this.hideLoadingProgress();
					Toast.makeText(getApplicationContext(), "视频播放失败,系统为您自动播放下一集", Toast.LENGTH_SHORT).show();
					playNextVideo();
					errotCnt++;
				}
			} else {
				onBackPressed();
			}
		} else {
			Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero size is skipped because height is a divisor below.
		if (width == 0 || height == 0) {
			Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		// Scales the video to screen height and centres it. For a 1080x1920 screen and a 480x1280
		// video, ww = 1920*480/1280 = 720 and m = (1080-720)/2 = 180 on each side.
		int ww = mSurfaceViewHeight * width / height;
		int m = (mSurfaceViewWidth - ww) / 2;
		RelativeLayout.LayoutParams lyp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lyp.setMargins(m, 0, m, 0);
		mVideoView.setLayoutParams(lyp);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes processLogic read the new extras; the full setup then runs again,
		// including a new wake lock and a new call listener.
		setIntent(intent);
		initView();
		initEvent();
		processLogic();

	}

	@Override
	protected void onResume() {
		super.onResume();

		setWake(true);
	}

	@Override
	protected void onPause() {
		setWake(false);
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		// Marks leaving before release, so onError no longer skips ahead.
		isGoBack = true;
		setWake(false);
		releaseMediaPlayer();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// releaseMediaPlayer runs before mVideoView is nulled; it removes handler messages that
		// would otherwise dereference the view, and the null checks elsewhere then become no-ops.
		playlist.clear();
		isGoBack = true;
		releaseMediaPlayer();
		mVideoView = null;
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys also go to the video view, and the event still reaches super, so the
			// system handles them too.
			mVideoView.dispatchKeyEvent(this, event);
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	private void releaseMediaPlayer() {
		if (mVideoView != null) {
			mVideoView.release();
			// Stops both the progress loop and any pending auto-hide.
			mHandler.removeMessages(FLAG_HIDE_CONTROLL_BAR);
			mHandler.removeMessages(FLAG_HANDLE_UPDATE);
		}
	}

	@SuppressLint("Wakelock")
	private void setWake(boolean on) {
		if (mWakeLock != null) {
			if (on && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else {
				mWakeLock.release();
				mWakeLock = null;
			}
		}
	}

	public void hideControllBtn() {
		// Does nothing if the bars are already hidden.
		if (mShowing) {
			mFooterView.setVisibility(View.GONE);
			mHeaderView.setVisibility(View.GONE);
			mShowing = false;
		}
	}

	/**
	 * Only makes the bars visible and sets the flag; callers pair it with sendDelayHideBarMsg to
	 * schedule hiding.
	 */
	public void showControllBtn(int millis) {
		mFooterView.setVisibility(View.VISIBLE);
		mHeaderView.setVisibility(View.VISIBLE);
		mShowing = true;
	}

	final void sendDelayHideBarMsg(int delay) {
		// Removing any pending hide first means only the latest schedule fires; a delay of 0 just
		// cancels.
		mHandler.removeMessages(FLAG_HIDE_CONTROLL_BAR);
		if (delay != 0) {
			Message msg = mHandler.obtainMessage(FLAG_HIDE_CONTROLL_BAR);
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_HIDE_CONTROLL_BAR:
				hideControllBtn();
				break;
			case FLAG_HANDLE_UPDATE:
				// Each tick reads the position, updates both time labels and the seek bar (not a
				// user change, so no seek), then reposts itself after 1000 ms.
				int position = mVideoView.getCurrentPosition();
				mTotalTime.setText(DateUtils.formatDuration(mVideoView.getDuration()));
				mCurrentTime.setText(DateUtils.formatDuration(position));
				mSeekBar.setProgress(position);
				mHandler.sendEmptyMessageDelayed(FLAG_HANDLE_UPDATE, 1000);
				break;
			}
		}
	};

}
