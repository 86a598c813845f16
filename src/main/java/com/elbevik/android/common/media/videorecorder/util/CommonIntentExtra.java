/*
 * Holds the string keys used to pass recording results between components as intent extras: the
 * media object, thumbnail, path and length.
 */
package com.elbevik.android.common.media.videorecorder.util;

public class CommonIntentExtra {

	/** 录制获得的媒体对象 */
	public static final String RECORD_MEDIA_OBJECT = "record_media_object";
	/** 录制获得的视频缩略图 */
	public static final String RECORD_VIDEO_THUMBNAIL = "record_video_thumbnail";
	/** 录制获得的视频路径 */
	public static final String RECORD_VIDEO_PATH = "record_video_path";
	/** 录制获得的视频长度 */
	public static final String RECORD_VIDEO_LENGTH = "record_video_length";

	

}
