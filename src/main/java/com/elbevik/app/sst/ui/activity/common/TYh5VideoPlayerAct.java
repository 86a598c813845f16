/*
 * Extends the video player so that, each time media is prepared, a broadcast carrying the play
 * object and the current video is sent, but only when the play object's from value is 1 or 2.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;

public class TYh5VideoPlayerAct extends TYvideoPlayerAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        addUserScore();
    }

    private void addUserScore() {
        // A null jsVideo or any other from value sends nothing.
        if (jsVideo != null && (jsVideo.getFrom() == 1 || jsVideo.getFrom() == 2)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("playObj", jsVideo);
            bundle.putSerializable("currentVideo", currentVideo);
            AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_PLAYER, bundle);
        }
    }
}
