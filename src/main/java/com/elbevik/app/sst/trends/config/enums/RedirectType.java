/*
 * Maps each redirect target to a fixed integer code read through getValue. REDIRECT_RESEND is the
 * only negative code (-1), and the rest are numbered 1 to 11.
 */
package com.elbevik.app.sst.trends.config.enums;

/**
 * 重定向类型(用于根据请求结果判断跳转到相应界面)
 * 
 *
 */
public enum RedirectType {
    REDIRECT_RESEND(-1), REDIRECT_USER_SPACE(1), REDIRECT_MESSAGE_LIST(2), REDIRECT_TRENDS_DETAIL(3),
    REDIRECT_PHOTO_PREVIEW(4), REDIRECT_PHOTO_DETAIL(5), REDIRECT_VIDEO_PREVIEW(6), REDIRECT_CLASS_PHOTO(7),REDIRECT_CLASS_ROOM(8),
    REDIRECT_CZDA(9),REDIRECT_AUDIO_PLAY(10),REDIRECT_HTML5(11);

    private int value = 0;

    private RedirectType(int value) {
        // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
