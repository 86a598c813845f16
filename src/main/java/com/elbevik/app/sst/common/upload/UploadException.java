/*
 * Upload error or notice that carries an integer code. The constructor builds the message by
 * looking the code up in MESSAGES and adding any detail text. Negative codes are errors, and
 * toString puts the code in front of their message. Positive codes mark pauses, success or a
 * network limit. The class extends Throwable directly, not Exception, so it is checked and must be
 * caught or declared.
 */
package com.elbevik.app.sst.common.upload;

import android.util.SparseArray;

public class UploadException extends Throwable {
	public static final int SAVE_QUEUE_ERROR = -1000;
	public static final int IMAGE_UPLOAD_FAILURE = -1001;
	public static final int IMAGE_SUBMIT_FAILURE = -1002;
	public static final int VIDEO_UPLOAD_FAILURE = -2001;
	public static final int VIDEO_COMPRESS_FAILURE = -2002;
	public static final int VIDEO_SUBMIT_FAILURE = -2003;
	public static final int UPDATE_STATE_WAITING_FAILURE = -2004;
	public static final int UPDATE_STATE_COMPRESSING_FAILURE = -2005;
	public static final int UPDATE_STATE_UPLOADING_FAILURE = -2006;
	public static final int UPDATE_STATE_VIDEO_PATH_FAILURE = -2007;
	public static final int UPDATE_STATE_COVER_FAILURE = -2008;
	public static final int UPDATE_STATE_SUCCESS_FAILURE = -2009;
	public static final int UPDATE_STATE_FAILURE = -2010;
	public static final int DELETE_TASK_FAILURE = -2011;
	public static final int DELETE_COMPELE_TASK_FAILURE = -2012;
	public static final int IS_GROUP_INFO_EXIST_ERROR = -1003;
	public static final int GET_GROUP_ATTACHMENTLIST_ERROR = -1004;
	public static final int QUERY_UNCOMPELTE_GROUP_LIST_ERROR = -1005;
	public static final int UPLOAD_TRENDS_VIDEO_ERROR = -1006;
	public static final int UPLOAD_TRENDS_VIDEO_COVER_ERROR = -1007;
	public static final int UPLOAD_TRENDS_VIDEO_DATA_ERROR = -1008;
	public static final int GET_RUNING_JOB_COUNT_ERROR = -1009;
	public static final int UPLOAD_ALUBM_IMAGE_ERROR = -1010;
	public static final int UPLOAD_ALUBM_DATA_ERROR = -1011;
	public static final int IMAGE_UPLOAD_PUASED = 1001;
	public static final int VIDEO_UPLOAD_PUASED = 2001;
	public static final int ALL_OPERATION_IS_SUCCESS = 1;
	public static final int UPLOAD_NETWORK_NOT_ALLOW = 3001;
	/**
	 * Filled once in the static block below and read by make; ALL_OPERATION_IS_SUCCESS is the only
	 * code declared above that gets no entry.
	 */
	public static final SparseArray<String> MESSAGES = new SparseArray<>();

	static {
		MESSAGES.append(SAVE_QUEUE_ERROR, "队列保存出错");
		MESSAGES.append(VIDEO_UPLOAD_FAILURE, "视频上传失败");
		MESSAGES.append(VIDEO_COMPRESS_FAILURE, "视频压缩失败");
		MESSAGES.append(VIDEO_UPLOAD_PUASED, "视频上传暂停");
		MESSAGES.append(VIDEO_SUBMIT_FAILURE, "视频地址提交失败");
		MESSAGES.append(IMAGE_UPLOAD_FAILURE, "图片上传失败");
		MESSAGES.append(IMAGE_UPLOAD_PUASED, "图片上传暂停");
		MESSAGES.append(IMAGE_SUBMIT_FAILURE, "图片地址提交失败");
		MESSAGES.append(UPLOAD_NETWORK_NOT_ALLOW, "上传过程中受到了网络条件限制[1：网络异常；2.用户设置里关闭了流量上传的开关]");

		MESSAGES.append(UPDATE_STATE_WAITING_FAILURE, "修改上传状态失败");
		MESSAGES.append(UPDATE_STATE_COMPRESSING_FAILURE,"修改压缩视频中状态失败");
		MESSAGES.append(UPDATE_STATE_UPLOADING_FAILURE,"修改上传中状态失败");
		MESSAGES.append(UPDATE_STATE_VIDEO_PATH_FAILURE, "修改视频地址失败");
		MESSAGES.append(UPDATE_STATE_COVER_FAILURE,"修改视频封面失败");
		MESSAGES.append(UPDATE_STATE_SUCCESS_FAILURE,"修改成功状态失败");
		MESSAGES.append(UPDATE_STATE_FAILURE,"修改失败状态失败");
		MESSAGES.append(DELETE_TASK_FAILURE,"删除任务失败");
		MESSAGES.append(DELETE_COMPELE_TASK_FAILURE, "删除完成任务失败");

		MESSAGES.append(IS_GROUP_INFO_EXIST_ERROR, "查询队列是否存在失败");
		MESSAGES.append(GET_GROUP_ATTACHMENTLIST_ERROR,"查询队列下的附件列表失败");
		MESSAGES.append(QUERY_UNCOMPELTE_GROUP_LIST_ERROR,"查询某个用户的所有未完成队列失败");

		MESSAGES.append(UPLOAD_TRENDS_VIDEO_ERROR, "上传动态视频失败");
		MESSAGES.append(UPLOAD_TRENDS_VIDEO_COVER_ERROR, "上传动态视频封面失败");
		MESSAGES.append(UPLOAD_TRENDS_VIDEO_DATA_ERROR, "发布动态视频数据失败");
		MESSAGES.append(GET_RUNING_JOB_COUNT_ERROR,"查询未完成的任务个数失败");

		MESSAGES.append(UPLOAD_ALUBM_IMAGE_ERROR,"上传相册图片失败");
		MESSAGES.append(UPLOAD_ALUBM_DATA_ERROR,"上传相册数据失败");
    }

	/**
	 * Kept so callers can branch on the cause; its sign decides isError.
	 */
	public final int code;

	public UploadException(int code) {
		this(code, null);
	}

	/**
	 * The message is fixed here through make and cannot change after construction.
	 */
	public UploadException(int code, String message) {
		super(make(code, message));
		this.code = code;
	}

	/**
	 * Pause codes such as IMAGE_UPLOAD_PUASED (1001) and success (1) are positive, so they are not
	 * errors.
	 */
	public boolean isError() {
		return this.code < 0;
	}

	/**
	 * Replaces Throwable's default text, dropping the class name. E.g. VIDEO_COMPRESS_FAILURE with
	 * no detail gives "[-2002]视频压缩失败", while VIDEO_UPLOAD_PUASED gives only "视频上传暂停".
	 */
	@Override
	public String toString() {
        String message;
		if (isError()) {
            message = "[" + this.code + "]" + getMessage();
        } else {
            message = getMessage();
        }
        return message;
	}

	/**
	 * A code with no entry returns the caller's message unchanged, which may be null. Otherwise
	 * the stored text is returned, with the detail in brackets when one is given, e.g. -1001 with
	 * "timeout" gives "图片上传失败(timeout)".
	 */
	public static String make(int code, String message) {
		String format = MESSAGES.get(code);
		if (format == null) {
            return message;
        }
		if (message == null) {
            return format;
        }
		return format + "(" + message + ")";
	}
}
