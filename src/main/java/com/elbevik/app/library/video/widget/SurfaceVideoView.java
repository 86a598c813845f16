package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A surface that plays one video with a MediaPlayer: prepared, completion, error and size
 * listeners are the player's; the play-state listener hears each start and pause.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private final MediaPlayer player = new MediaPlayer();

    private OnPlayStateListener playStateListener;

    private MediaPlayer.OnErrorListener errorListener;

    private String path;

    private boolean surfaceReady;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The media volume as a share of its maximum, 0 to 1.
     */
    public static float getSystemVolumn(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0 : (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
        player.setOnErrorListener(listener);
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    /**
     * Prepares the video; the prepared listener hears when it can start.
     */
    public void setVideoPath(String path) {
        this.path = path;
        if (surfaceReady) {
            open();
        }
    }

    private void open() {
        try {
            player.reset();
            player.setDisplay(getHolder());
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            player.reset();
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * Prepares the video again (after the screen comes back), once there is one and the surface
     * is ready; until then the surface opens it when it is created.
     */
    public void reOpen() {
        if (path != null && surfaceReady) {
            open();
        }
    }

    public void start() {
        player.start();
        notifyState();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
        notifyState();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void release() {
        player.release();
    }

    /**
     * Sets the player to the media volume a volume key is about to step to (the system steps the
     * volume itself when the key goes on to the window).
     */
    public void dispatchKeyEvent(Context context, KeyEvent event) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int step = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
        int volume = Math.max(0, Math.min(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + step));
        setVolume(max == 0 ? 0 : (float) volume / max);
    }

    private void notifyState() {
        if (playStateListener != null) {
            playStateListener.onStateChanged(player.isPlaying());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (path != null) {
            open();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
