/*
 * Wraps a single MediaPlayer that is reset and given a new source on each play call, then prepared
 * asynchronously and started from the prepared callback. The one-argument play uses the
 * OnPlayListner given at construction, or a bare auto-start callback when there is none. The
 * three-argument play swaps in callbacks that switch a chat voice icon between animated and still
 * drawables, and it remembers that view for the showIcon variants of puase and stop. puase toggles
 * between pausing and starting.
 */
package com.elbevik.android.common.media;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.elbevik.android.common.listener.OnPlayListner;
import com.elbevik.app.framework.R;

import java.io.IOException;

/**
 * 音频播放
 */
public class AudioPlayer {
    /**
     * Set to null by release(); after that every method here does nothing.
     */
    private MediaPlayer myMediaPlayer = new MediaPlayer();
    /**
     * Null when the no-argument constructor is used; play(String) then falls back to an inline
     * auto-start callback.
     */
    private OnPlayListner playListener;
    /**
     * Set by the three-argument play and read by the showIcon variants; lastFrom true picks the
     * chatto drawables, false the chatfrom ones.
     */
    private ImageView lastImageView;
    private boolean lastFrom;
    private int postion;

    public AudioPlayer(OnPlayListner listener) {
        playListener = listener;
    }

    public AudioPlayer() {

    }

    /**
     * Points all three callbacks at playListener, replacing any icon callbacks the three-argument
     * play installed; with a null playListener the callbacks are cleared.
     */
    private void playListner() {
        myMediaPlayer.setOnPreparedListener(playListener);
        myMediaPlayer.setOnCompletionListener(playListener);
        myMediaPlayer.setOnErrorListener(playListener);
    }

    public void play(String path) {
        if (myMediaPlayer != null) {
            // reset returns the player to the idle state that setDataSource requires, whatever
            // state it was in before.
            myMediaPlayer.reset();
            try {
                myMediaPlayer.setDataSource(path);
                playListner();
                // Without a listener nothing would call start after preparation, so this callback
                // does it.
                if (playListener == null) {
                    myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                }
                // Returns at once; playback begins only when the prepared callback fires.
                myMediaPlayer.prepareAsync();
            } catch (IOException e) {
                // After an IOException the player stays reset with no source, and nothing plays.
                e.printStackTrace();
            }
        }
    }

    public void play(String path, final ImageView imageView, final boolean isFromMine) {
        // Saved before the null check, so they are recorded even after release.
        lastImageView = imageView;
        lastFrom = isFromMine;
        if (myMediaPlayer != null) {
            myMediaPlayer.reset();// 重置
            try {
                myMediaPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing is prepared when the source cannot be set.
                return;
            }
            myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageView.setImageResource(isFromMine ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
                }
            });
            myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    imageView.setImageResource(isFromMine ? R.drawable.voice_to_icon_anim : R.drawable.voice_from_icon_anim);
                }
            });
            myMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    imageView.setImageResource(isFromMine ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
                    // Returning false makes MediaPlayer also call the completion callback, which
                    // sets the same still icon.
                    return false;
                }
            });
            myMediaPlayer.prepareAsync();
        }
    }

    /**
     * When not playing this calls start, and afterwards it reinstalls playListener's callbacks,
     * which drops any icon callbacks.
     */
    public void puase() {
        if (myMediaPlayer != null) {
            if (myMediaPlayer.isPlaying()) {//正在播放，则暂停
                myMediaPlayer.pause();
            } else {
                myMediaPlayer.start();
            }
            playListner();
        }
    }

    /**
     * With showIcon true, lastImageView must already have been set by the three-argument play.
     */
    public void puase(boolean showIcon) {
        if (myMediaPlayer != null) {
            if (myMediaPlayer.isPlaying()) {//正在播放，则暂停
                myMediaPlayer.pause();
                // Only the pausing branch restores the still icon; resuming leaves the icon as it
                // is.
                if (showIcon)
                    lastImageView.setImageResource(lastFrom ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
            } else {
                myMediaPlayer.start();
            }
        }
    }

    public void stop() {
        if (myMediaPlayer != null) {
            if (myMediaPlayer.isPlaying()) {
                // Only a playing player is reset; a paused one keeps its source and position.
                myMediaPlayer.reset();
            }
            playListner();
        }
    }

    public void stop(boolean showIcon) {
        if (myMediaPlayer != null) {
            if (myMediaPlayer.isPlaying()) {
                myMediaPlayer.reset();
            }
            // The still icon is restored even when nothing was playing.
            if (showIcon)
                lastImageView.setImageResource(lastFrom ? R.drawable.chatto_voice_playing : R.drawable.chatfrom_voice_playing);
        }
    }

    public void release() {
        if (myMediaPlayer != null) {
            // Playback, if running, is stopped before release, and the field is nulled so later
            // calls are skipped.
            if (myMediaPlayer.isPlaying())
                myMediaPlayer.stop();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        // Reports false after release instead of touching a null player.
        return myMediaPlayer != null ? myMediaPlayer.isPlaying() : false;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
