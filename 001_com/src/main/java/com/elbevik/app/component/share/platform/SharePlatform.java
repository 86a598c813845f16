package com.elbevik.app.component.share.platform;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platforms the share dialog offers, by the value ShareHandlerFactory maps to a handler.
 */
public enum SharePlatform {
    WEIXIN(1, SHARE_MEDIA.WEIXIN), WEIXIN_CIRCLE(2, SHARE_MEDIA.WEIXIN_CIRCLE), QQ(3, SHARE_MEDIA.QQ), QZONE(4, SHARE_MEDIA.QZONE);

    private final int value;
    private final SHARE_MEDIA media;

    SharePlatform(int value, SHARE_MEDIA media) {
        this.value = value;
        this.media = media;
    }

    public int getValue() {
        return value;
    }

    /**
     * The platform of an SDK media, or null for one the dialog does not offer.
     */
    public static SharePlatform parsePlatform(SHARE_MEDIA media) {
        for (SharePlatform platform : values()) {
            if (platform.media == media) {
                return platform;
            }
        }
        return null;
    }
}
