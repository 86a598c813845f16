package com.elbevik.app.component.share;

import com.elbevik.app.component.share.model.ShareSession;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareHandler extends ShareHandler {

    public QZoneShareHandler(ShareSession session) {
        super(session);
    }


    /**
     * Also sends text and url joined by one space, so "hi" and "u" become "hi u". Needs share
     * first, since content is read here.
     */
    @Override
    void doShare() {
        shareAction.setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umListener)
                .withText(content.getText() + " " + content.getUrl())
                .share();
    }
}
