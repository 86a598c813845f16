/*
 * Shared MediaPlayer callbacks that start playback once preparation finishes and ignore
 * completion. On error they show a toast chosen by the error's extra code, then reset the player.
 * The context is held only for that toast.
 */
package com.elbevik.android.common.listener;

import android.content.Context;
import android.media.MediaPlayer;

import com.elbevik.app.library.support.widget.ToastUtils;

public class OnPlayListner implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private Context mContext;

    public OnPlayListner(Context context) {
        mContext = context;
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
        String msg = "无法播放此音频";
        // The extra values match MediaPlayer's MEDIA_ERROR_IO, MEDIA_ERROR_MALFORMED,
        // MEDIA_ERROR_UNSUPPORTED and MEDIA_ERROR_TIMED_OUT codes; any other value keeps the
        // default message.
        switch (extra) {
            case -1004:
                msg = "文件或网络出错";
                break;
            case -1007:
                msg = "无法解析音频流";
                break;
            case -1010:
                msg = "不支持该音频流";
                break;
            case -110:
                msg = "请求超时，请稍后再试";
                break;
            default:
                break;
        }

        ToastUtils.show(mContext, msg, false);
        // reset leaves the player idle, so it can be given a new data source.
        mp.reset();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

}
