/*
 * Maps a SharePlatform integer value to the matching platform handler, built on the given session.
 */
package com.elbevik.app.component.share;

import com.elbevik.app.component.share.platform.SharePlatform;
import com.elbevik.app.component.share.model.ShareSession;

public class ShareHandlerFactory {

    public static ShareHandler createHandler(int platform, ShareSession session) {
        if (platform == SharePlatform.WEIXIN.getValue()) {
            return new WeChatShareHandler(session);
        } else if (platform == SharePlatform.QQ.getValue()) {
            return new QQShareHandler(session);
        } else if (platform == SharePlatform.QZONE.getValue()) {
            return new QZoneShareHandler(session);
        } else if (platform == SharePlatform.WEIXIN_CIRCLE.getValue()) {
            return new WeChatCircleShareHandler(session);
        }

        // Any unmapped value yields null, which ShareBuilder.shareTo checks, so an unknown
        // platform sends nothing.
        return null;
    }


}
