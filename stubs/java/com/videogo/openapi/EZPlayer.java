// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.openapi;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.widget.CustomRect;

/**
 * A camera player with no camera to reach: starting to play reports failure (message 103) to its handler,
 * with the access token error (400902) when no access token was set on EzvizAPI.
 */
public class EZPlayer {

    /** The message a player sends when playing failed; arg1 holds the error code. */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private static final int ACCESS_TOKEN_ERROR = 400902;

    private Handler handler;

    EZPlayer() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public boolean startRealPlay() {
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL,
                    EzvizAPI.getInstance().hasAccessToken() ? EZOpenSDK.NO_SERVICE : ACCESS_TOKEN_ERROR, 0);
            handler.sendMessage(message);
        }
        return true;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean openSound() {
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    public void setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
    }

    public void release() {
        handler = null;
    }
}
