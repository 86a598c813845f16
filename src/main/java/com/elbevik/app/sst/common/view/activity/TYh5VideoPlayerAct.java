/*
 * Video player activity that reuses TYvideoPlayerAct and, each time the base player reports a
 * prepared MediaPlayer, sends the inherited play list and current video in a local broadcast to
 * the HTML5 player module. start launches it with the play list under the "playlist" extra.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.PlayList;

public class TYh5VideoPlayerAct extends TYvideoPlayerAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer){
        super.onPrepared(mediaPlayer);
        // Runs after the base class has handled the prepared player.
        loadCurrentVideo();
    }
    private void loadCurrentVideo() {
        // Nothing is sent when playList is null or its getFrom() value is anything other than 1 or
        // 2.
        if (playList != null && (playList.getFrom()==1 || playList.getFrom()==2)) {
            Bundle args = new Bundle();
            args.putSerializable("playObj", playList);
            args.putSerializable("currentVideo",currentVideo);
            CommonHelper.sendLocalBroadcast(this, ActionType.ACTION_HTML5,
                    ReceiveModule.RECV_MUDULE_PLAYER,args);
        }
    }

    public static void start(Activity cxt, PlayList playObj) {
        Intent intent = new Intent(cxt, TYh5VideoPlayerAct.class);
        intent.putExtra("playlist", playObj);
        cxt.startActivity(intent);
    }
}
