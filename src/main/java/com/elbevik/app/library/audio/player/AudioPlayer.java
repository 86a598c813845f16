/*
 * Wraps a single lazily created MediaPlayer that every play method reuses: each one resets or
 * creates it, sets a data source and listeners, then calls prepareAsync, so playback starts in
 * onPrepared. playPath and playAsset report the end, an error or a failed setup to the
 * PlaybackListener and then drop it. They also start a once-a-second progress loop through
 * ProgressHandler. play(path) hands its callbacks to an AudioErrorHandler, while the
 * three-argument play swaps chat voice icons on an ImageView. release() or stop() frees the
 * MediaPlayer, after which the next play builds a new one.
 */
package com.elbevik.app.library.audio.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.elbevik.app.framework.R;
import com.elbevik.app.library.audio.listener.AudioErrorHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 音频播放器
 */
public class AudioPlayer {
    
    /**
     * Created on first use and shared by every play method; release() and stop() set it to null,
     * so the next play builds a fresh one.
     */
    private MediaPlayer player;

    /**
     * Created with the AudioPlayer, so this Handler binds to the Looper of the constructing
     * thread; building an AudioPlayer on a thread without a Looper throws.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);

    //回放监听器
    public PlaybackListener listener;

    /**
     * True only between a pause() of a playing clip and the next start, reset or stop; resume()
     * acts only while it is set.
     */
    private boolean paused;

    private AudioErrorHandler errorHandler;

    /**
     * The view and side from the latest three-argument play, kept so that stop(true) and the
     * callbacks can restore its still icon.
     */
    private ImageView lastImageView;

    private boolean lastFromMine;

    public AudioPlayer() {
    }

    /**
     * play(path) hands preparation, completion and errors of its clips to errorHandler.
     */
    public AudioPlayer(AudioErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 播放路径或链接中的音频
     *
     * @param url 音频路径或链接
     */
    public void playPath(String url) {
        if (this.player == null) {
            this.player = new MediaPlayer();

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    return false;
                }
            });
        } else {
            // A running clip is stopped and the player reset, because MediaPlayer accepts a new
            // data source only in its idle state.
            if (this.isPlaying()) {
                this.player.stop();
            }
            this.player.reset();
        }
        try {
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setDataSource(url);
            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    // Starts the progress loop: updateProgress reports to the listener and
                    // re-posts itself every 1000 ms.
                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
                }
            });
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener is cleared after onFinished, so it is told at most once, even
                    // when onError returns false and MediaPlayer then calls onCompletion as well.
                    if (listener != null) {
                        listener.onFinished();
                        listener = null;
                    }
                }
            });
            this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onFinished();
                        listener = null;
                    }
                    return false;
                }
            });
            this.player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures, such as a bad data source, still end the listener's wait, just as a
            // playback error would.
            if (listener != null) {
                listener.onFinished();
                listener = null;
            }
        }
    }

    /**
     * 播放assets本地音频
     *
     * @param context   上下文
     * @param assetPath 地址
     */
    public void playAsset(Context context, String assetPath) {
        // If openFd throws, afd stays null; setDataSource below then throws a
        // NullPointerException, and the catch turns it into onFinished.
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.player == null) {
            this.player = new MediaPlayer();

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    return false;
                }
            });
        } else {
            if (this.isPlaying()) {
                this.player.stop();
            }
            this.player.reset();
        }
        try {
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
                }
            });
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onFinished();
                        listener = null;
                    }
                }
            });
            this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onFinished();
                        listener = null;
                    }
                    return false;
                }
            });
            this.player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFinished();
                listener = null;
            }
        } finally {
            // Closing the descriptor once setDataSource has returned is allowed by MediaPlayer,
            // even while preparation is still running.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays path; errorHandler starts it when prepared and is told of its end and errors.
     */
    public void play(String path) {
        // Only IOException is caught. errorHandler starts the clip once it is prepared, and on an
        // error it shows a toast and resets the player.
        resetForNewClip();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(errorHandler);
            player.setOnCompletionListener(errorHandler);
            player.setOnErrorListener(errorHandler);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays path with imageView showing the speaking icon while it plays (the mine or the other
     * side's form), and the still icon when it ends, fails or is stopped with stop(true).
     */
    public void play(String path, final ImageView imageView, final boolean isFromMine) {
        lastImageView = imageView;
        lastFromMine = isFromMine;
        resetForNewClip();
        try {
            // A failed setDataSource is only logged. The player then stays idle, so prepareAsync
            // below throws IllegalStateException, and that catch restores the still icon.
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showStillIcon();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // The animated icon appears only once playback has started; isFromMine picks the
                // outgoing or the incoming form.
                imageView.setImageResource(isFromMine ? R.drawable.voice_to_icon_anim : R.drawable.voice_from_icon_anim);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets MediaPlayer call onCompletion too, which sets the same
                // still icon again.
                showStillIcon();
                return false;
            }
        });
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            showStillIcon();
        }
    }

    /**
     * Pauses the clip while it plays, else plays it on.
     */
    public void play() {
        // Does nothing until a player exists; otherwise it toggles between pause and start.
        if (this.player != null) {
            if (isPlaying()) {
                pause();
            } else {
                this.player.start();
                paused = false;
            }
        }
    }

    /**
     * Stops the clip while it plays; with showIcon the last play's view gets its still icon back.
     */
    public void stop(boolean showIcon) {
        // Only a playing clip is reset. A paused clip stays paused, though its icon is still
        // replaced when showIcon is set.
        if (this.player != null && isPlaying()) {
            this.player.reset();
        }
        if (showIcon) {
            showStillIcon();
        }
    }

    /**
     * Does nothing until a three-argument play has stored a view.
     */
    private void showStillIcon() {
        if (lastImageView != null) {
            lastImageView.setImageResource(lastFromMine ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
        }
    }

    /**
     * Leaves the player idle with no data source and clears paused. A newly created player has no
     * listeners yet, so each caller sets its own.
     */
    private void resetForNewClip() {
        if (this.player == null) {
            this.player = new MediaPlayer();
        } else {
            if (this.isPlaying()) {
                this.player.stop();
            }
            this.player.reset();
        }
        paused = false;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (this.player != null && isPlaying()) {
            this.player.pause();
            paused = true;
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        if (this.player != null && paused) {
            this.player.start();
            paused = false;
        }
    }

    /**
     * Also removes the pending progress message, which ends the once-a-second loop.
     */
    public void release() {
        if (this.player != null) {
            this.player.release();
            this.player = null;

            progressHandler.removeMessages(MSG_PROGRESS);
        }
    }

    /**
     * 是否正在播放
     *
     * @return 播放状态
     */
    public boolean isPlaying() {
        if (this.player != null) {
            try {
                return this.player.isPlaying();
            } catch (Exception e) {
                // If isPlaying throws, as it can in an error state, player is replaced by a new
                // idle MediaPlayer and false is returned.
                this.player = new MediaPlayer();
                Log.d("AudioPlayUtil", Log.getStackTraceString(e));
            }
        }
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Exception e) {
                // If stop throws, player is swapped for a new instance, so the finally block
                // releases that one instead. Either way player ends null, paused is cleared and
                // the listener is told once.
                this.player = new MediaPlayer();
                Log.d("AudioPlayUtil", Log.getStackTraceString(e));
            } finally {
                try {
                    this.player.release();
                } catch (Exception e) {
                    Log.d("AudioPlayUtil", Log.getStackTraceString(e));
                }
                this.player = null;
                paused = false;
                if (listener != null) {
                    listener.onFinished();
                    listener = null;
                }
            }
        }
    }

    /**
     * 设置播放位置
     *
     * @param timeMillis 播放位置（毫秒）
     */
    public void seekTo(int timeMillis) {
        if (this.player != null) {
            this.player.seekTo(timeMillis);
        }
    }

    /**
     * The only message kind that ProgressHandler acts on.
     */
    static final int MSG_PROGRESS = 1;

    /**
     * Runs on the handler's thread and posts itself again after 1000 ms whether or not a listener
     * is set, so the loop lasts until release() removes the message.
     */
    private void updateProgress() {
        if (listener != null) {
            listener.onProgress(player);
        }

        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
    }

    private static class ProgressHandler extends Handler {

        /**
         * Held weakly, so queued messages do not keep the AudioPlayer reachable; once it is
         * collected, messages are ignored and the loop stops.
         */
        private final WeakReference<AudioPlayer> playerRef;

        public ProgressHandler(AudioPlayer audioPlayer) {
            playerRef = new WeakReference<>(audioPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayer audioPlayer = playerRef.get();
            if (audioPlayer != null) {
                switch (msg.what) {
                    case MSG_PROGRESS: {
                        audioPlayer.updateProgress();
                        break;
                    }
                }
            }
        }

    }

    /**
     * 播放监听器
     */
    public interface PlaybackListener {
        void onFinished();

        /**
         * Called about once a second, with the shared MediaPlayer, after a playPath or playAsset
         * clip is prepared.
         */
        void onProgress(MediaPlayer player);
    }

    /**
     * 清除监听器
     */
    public void clearListener() {
        // Drops the listener without calling onFinished.
        this.listener = null;
    }

}
