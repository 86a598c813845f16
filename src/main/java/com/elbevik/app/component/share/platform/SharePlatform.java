/*
 * Gives each share platform a small int value and the Umeng SHARE_MEDIA it stands for.
 * parsePlatform goes from SHARE_MEDIA back to the platform by scanning values().
 */
package com.elbevik.app.component.share.platform;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享平台：对话框与 ShareBuilder.shareTo 用其值，分享结果由友盟平台换算回来
 */
public enum SharePlatform {
    WEIXIN(1, SHARE_MEDIA.WEIXIN),
    WEIXIN_CIRCLE(2, SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ(3, SHARE_MEDIA.QQ),
    QZONE(4, SHARE_MEDIA.QZONE);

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
     * 友盟平台对应的分享平台，未知平台为 null
     */
    public static SharePlatform parsePlatform(SHARE_MEDIA media) {
        for (SharePlatform platform : values()) {
            // Enum constants are compared by identity, so a media without an entry here, or null,
            // falls through to null.
            if (platform.media == media) {
                return platform;
            }
        }
        return null;
    }
}
