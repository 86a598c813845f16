/*
 * Serves as the prepared, completion and error callback for a MediaPlayer: it starts playback once
 * the player is prepared, and on an error shows a short Toast and resets the player.
 */
package com.elbevik.app.library.audio.listener;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

public class AudioErrorHandler implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private Context context;

    public AudioErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String errorInfo = "无法播放此音频";
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: // 格式不支持
                errorInfo = "不支持该音频流";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED: // 文件格式错误
                errorInfo = "无法解析音频流";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT: // 超时
                errorInfo = "请求超时，请稍后再试";
                break;
            case MediaPlayer.MEDIA_ERROR_IO: // IO错误
                errorInfo = "文件或网络出错";
                break;
        }
        Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
        mp.reset();
        return true;
    }
}
