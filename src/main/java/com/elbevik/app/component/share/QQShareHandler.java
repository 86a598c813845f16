package com.elbevik.app.component.share;

import com.elbevik.app.component.share.model.ShareSession;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareHandler extends ShareHandler {

    public QQShareHandler(ShareSession session) {
        super(session);

    }


    /**
     * Sends the media from share to QQ with the session callback, adding no extra text.
     */
    @Override
    void doShare() {
        shareAction.setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umListener)
                .share();
    }
}
