package com.elbevik.app.component.share.platform;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The platforms a share goes to, by the values the share dialog hands its listener.
 */
public enum SharePlatform {
    WEIXIN(0, SHARE_MEDIA.WEIXIN),
    WEIXIN_CIRCLE(1, SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ(2, SHARE_MEDIA.QQ),
    QZONE(3, SHARE_MEDIA.QZONE);

    private final int value;
    private final SHARE_MEDIA media;

    SharePlatform(int value, SHARE_MEDIA media) {
        this.value = value;
        this.media = media;
    }

    public int getValue() {
        return value;
    }

    /** The platform of a Umeng share medium, or null for one the app does not offer. */
    public static SharePlatform parsePlatform(SHARE_MEDIA media) {
        for (SharePlatform platform : values()) {
            if (platform.media == media) {
                return platform;
            }
        }
        return null;
    }
}
