package com.elbevik.app.sst.ui.activity.frame.fragment;

import android.os.Bundle;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.a.a.ca;
import com.elbevik.app.sst.a.a.ce;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;

class InteractionFragment$PushReceiver extends BaseBroadcastReceiver {
    final InteractionFragment fragment;

    InteractionFragment$PushReceiver(InteractionFragment interactionFragment) {
        this.fragment = interactionFragment;
    }

    @Override
    public void onReceive(String action, String recvModule, Bundle content) {
        if (action.equals(ca.ACTION_PUSH.a()) && recvModule.equals(ce.RECV_MUDULE_INTERACTION.a())) {
            if (content.getInt("actionType", -1) == 5) {
                this.fragment.addNotifyRed(content.getInt("targetId", -1), null, 0);
            }
        } else if (action.equals(ca.ACTION_NOTIFY.a()) && recvModule.equals(ce.RECV_MUDULE_NOTICE_COUNT.a())) {
            String targetId = content.getString("groupId");
            int noReadCount = content.getInt("groupCnt", 0);
            if (!StringUtils.isEmpty(targetId)) {
                this.fragment.addNotifyRed(0, targetId, noReadCount);
            }
        }
    }
}
