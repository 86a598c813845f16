/*
 * Plays a video like its parent player activity and, once the media player is prepared, broadcasts
 * the playlist and current video under ACTION_HTML5 to the player receiver module. start()
 * launches it with a PlayList in the "playlist" extra.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.model.PlayList;

public class TYh5VideoPlayerAct extends TYvideoPlayerAct {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Sent only after the parent's onPrepared has run.
        sendPlayerBroadcast();
    }

    private void sendPlayerBroadcast() {
        // No broadcast is sent without a playlist, and none unless its from value is 1 or 2.
        if (null == playList) {
            return;
        }
        if (playList.getFrom() == 1 || playList.getFrom() == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("playObj", playList);
            bundle.putSerializable("currentVideo", currentVideo);
            AppUtil.sendBroadcast(TYh5VideoPlayerAct.this, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_PLAYER, bundle);
        }
    }


    public static void start(Activity context, PlayList h5VideoUrl) {
        Intent intent = new Intent(context, TYh5VideoPlayerAct.class);
        intent.putExtra("playlist", h5VideoUrl);
        context.startActivity(intent);
    }

}
