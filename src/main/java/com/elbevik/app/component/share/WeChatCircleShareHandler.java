package com.elbevik.app.component.share;

import com.elbevik.app.component.share.model.ShareSession;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeChatCircleShareHandler extends ShareHandler{


    public WeChatCircleShareHandler(ShareSession session) {
        super(session);
    }


    /**
     * Sends the media from share to SHARE_MEDIA.WEIXIN_CIRCLE with the session callback.
     */
    @Override
    void doShare() {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umListener)
                .share();
    }
}
