/*
 * Redirect targets for timeline items, each carrying a fixed int code; the codes are -1 and 1
 * through 11, and 0 is unused.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum TimeLineRedirectEnum {

	REDIRECT_RESEND(-1), //重发
	REDIRECT_USER_SPACE(1),//个人空间
	REDIRECT_MESSAGE_LIST(2),
	REDIRECT_TRENDS_DETAIL(3), 
	REDIRECT_PHOTO_PREVIEW(4),
	REDIRECT_PHOTO_DETAIL(5),
	REDIRECT_VIDEO_PREVIEW(6),
	REDIRECT_CLASS_PHOTO(7),
	REDIRECT_CLASS_ROOM(8),
	REDIRECT_CZDA(9), 
	REDIRECT_AUDIO_PLAY(10), 
	REDIRECT_HTML5(11);
	
	
	/**
	 * The initializer 0 is always replaced, because each constant passes its own value to the
	 * constructor.
	 */
	private int value = 0;
	
	private TimeLineRedirectEnum(int value) {
		this.value = value ; 
	}
	
	public int getValue(){
		return value ; 
	}
	
}
