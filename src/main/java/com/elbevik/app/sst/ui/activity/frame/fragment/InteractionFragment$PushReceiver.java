package com.elbevik.app.sst.ui.activity.frame.fragment;

import android.os.Bundle;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;

class InteractionFragment$PushReceiver extends BaseBroadcastReceiver {
    final InteractionFragment fragment;

    InteractionFragment$PushReceiver(InteractionFragment interactionFragment) {
        this.fragment = interactionFragment;
    }

    @Override
    public void onActionReceived(String action, String recvModule, Bundle content) {
        if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction()) && recvModule.equals(ReceiverModuleEnum.RECV_MUDULE_INTERACTION.getModule())) {
            if (content.getInt("actionType", -1) == 5) {
                this.fragment.addNotifyRed(content.getInt("targetId", -1), null, 0);
            }
        } else if (action.equals(ReceiverActionEnum.ACTION_NOTIFY.getAction()) && recvModule.equals(ReceiverModuleEnum.RECV_MUDULE_NOTICE_COUNT.getModule())) {
            String targetId = content.getString("groupId");
            int noReadCount = content.getInt("groupCnt", 0);
            if (!StringUtils.isEmpty(targetId)) {
                this.fragment.addNotifyRed(0, targetId, noReadCount);
            }
        }
    }
}
