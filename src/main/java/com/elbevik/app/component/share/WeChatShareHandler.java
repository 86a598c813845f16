package com.elbevik.app.component.share;

import com.elbevik.app.component.share.model.ShareSession;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeChatShareHandler extends ShareHandler {


    public WeChatShareHandler(ShareSession session) {
        super(session);
    }


    /**
     * Sends the media from share to WeChat with the session callback.
     */
    @Override
    void doShare() {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umListener)
                .share();

    }
}
