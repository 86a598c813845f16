/*
 * Defines a throwable that carries an integer upload-queue status code and builds its message from
 * a static table that maps codes to text. Negative codes mark failures. Positive codes mark
 * outcomes that are not failures, such as pauses or a network limit, and isError and toString
 * branch on that sign. Both constructors pass the code and an optional detail through make, which
 * adds the table text when the code is registered. The static block fills that table during class
 * initialisation, before any instance exists.
 */
package com.elbevik.app.sst.module.queue.model;

import android.util.SparseArray;

/**
 * 队列上传操作异常
 *
 * @ClassName: UploadQueueError
 * @Description: 队列上传操作异常
 */
public class UploadQueueError extends Throwable {


    //======== 错误代码 (负数代表上传失败异常) 
    /** 所有操作已完成 */
    public static final int ALL_OPERATION_IS_SUCCESS = 1;
    /**
     * 保存队列失败
     */
    public static final int SAVE_QUEUE_ERROR = -1000;

    /**
     * 视频上传失败
     */
    public static final int VIDEO_UPLOAD_FAILURE = -2001;

    /**
     * 视频上传暂停
     */
    public static final int VIDEO_UPLOAD_PUASED = 2001;
    /**
     * 图片上传失败
     */
    public static final int IMAGE_UPLOAD_FAILURE = -1001;

    /**
     * 图片上传暂停
     */
    public static final int IMAGE_UPLOAD_PUASED = 1001;

    /**
     * 视频压缩失败
     */
    public static final int VIDEO_COMPRESS_FAILURE = -2002;

    /**
     * 视频地址提交失败
     */
    public static final int VIDEO_SUBMIT_FAILURE = -2003;

    /**
     * 图片地址提交失败
     */
    public static final int IMAGE_SUBMIT_FAILURE = -1002;

    /**
     * 上传过程中受到了网络条件限制[1：网络异常；2.用户设置里关闭了流量上传的开关]
     */
    public static final int UPLOAD_NETWORK_NOT_ALLOW = 3001;

    /**
     * 修改状态失败
     */
    public static final int UPDATE_STATE_WAITING_FAILURE = -2004;

    /**
     * 修改压缩视频状态失败
     */
    public static final int UPDATE_STATE_COMPRESSING_FAILURE = -2005;

    /**
     * 修改上传中状态失败
     */
    public static final int UPDATE_STATE_UPLOADING_FAILURE = -2006;

    /**
     * 修改视频地址失败
     */
    public static final int UPDATE_STATE_VIDEO_PATH_FAILURE = -2007;

    /**
     * 修改视频封面失败
     */
    public static final int UPDATE_STATE_COVER_FAILURE = -2008;

    /**
     * 修改成功状态失败
     */
    public static final int UPDATE_STATE_SUCCESS_FAILURE = -2009;

    /**
     * 修改失败状态失败
     */
    public static final int UPDATE_STATE_FAILURE = -2010;

    /**
     * 删除任务失败
     */
    public static final int DELETE_TASK_FAILURE = -2011;

    /**
     * 删除完成任务失败
     */
    public static final int DELETE_COMPELE_TASK_FAILURE = -2012;

    /**
     * 是否存在错误
     */
    public static final int IS_GROUP_INFO_EXIST_ERROR = -1003;


    /**
     * 查询队列下的附件列表错误
     */
    public static final int GET_GROUP_ATTACHMENTLIST_ERROR = -1004;

    /**
     * 查询某个用户的所有未完成队列
     */
    public static final int QUERY_UNCOMPELTE_GROUP_LIST_ERROR = -1005;

    /**
     * 上传动态视频错误
     */
    public static final int UPLOAD_TRENDS_VIDEO_ERROR = -1006;

    /**
     * 上传动态视频封面错误
     */
    public static final int UPLOAD_TRENDS_VIDEO_COVER_ERROR = -1007;

    /**
     * 发布动态视频数据错误
     */
    public static final int UPLOAD_TRENDS_VIDEO_DATA_ERROR = -1008;
    /**
     * 查询未完成的任务个数失败
     */
    public static final int GET_RUNING_JOB_COUNT_ERROR = -1009;

    /**
     * 上传相册图片失败
     */
    public static final int UPLOAD_ALUBM_IMAGE_ERROR = -1010;

    /**
     * 上传相册数据失败
     */
    public static final int UPLOAD_ALUBM_DATA_ERROR = -1011;

    /**
     * 错误代码(Errorcode）
     */
    public final int code;

    /**
     * 错误文本
     */
    public static final SparseArray<String> messages = new SparseArray<String>();

    static {

        // append is meant for keys in ascending order; when a key is not greater than the last
        // one, SparseArray falls back to a sorted insert, so this unsorted list still gives a
        // correct lookup. The success code 1 gets no entry, so its message is only whatever detail
        // the caller passes.
        messages.append(SAVE_QUEUE_ERROR, "队列保存出错");

        messages.append(VIDEO_UPLOAD_FAILURE, "视频上传失败");

        messages.append(VIDEO_COMPRESS_FAILURE, "视频压缩失败");

        messages.append(VIDEO_UPLOAD_PUASED, "视频上传暂停");

        messages.append(VIDEO_SUBMIT_FAILURE, "视频地址提交失败");

        messages.append(IMAGE_UPLOAD_FAILURE, "图片上传失败");

        messages.append(IMAGE_UPLOAD_PUASED, "图片上传暂停");

        messages.append(IMAGE_SUBMIT_FAILURE, "图片地址提交失败");

        messages.append(UPLOAD_NETWORK_NOT_ALLOW, "上传过程中受到了网络条件限制[1：网络异常；2.用户设置里关闭了流量上传的开关]");

        messages.append(UPDATE_STATE_WAITING_FAILURE, "修改上传状态失败");

        messages.append(UPDATE_STATE_COMPRESSING_FAILURE, "修改压缩视频中状态失败");

        messages.append(UPDATE_STATE_UPLOADING_FAILURE, "修改上传中状态失败");

        messages.append(UPDATE_STATE_VIDEO_PATH_FAILURE, "修改视频地址失败");

        messages.append(UPDATE_STATE_COVER_FAILURE, "修改视频封面失败");

        messages.append(UPDATE_STATE_SUCCESS_FAILURE, "修改成功状态失败");

        messages.append(UPDATE_STATE_FAILURE, "修改失败状态失败");

        messages.append(DELETE_TASK_FAILURE, "删除任务失败");

        messages.append(DELETE_COMPELE_TASK_FAILURE, "删除完成任务失败");

        messages.append(IS_GROUP_INFO_EXIST_ERROR, "查询队列是否存在失败");

        messages.append(GET_GROUP_ATTACHMENTLIST_ERROR, "查询队列下的附件列表失败");

        messages.append(QUERY_UNCOMPELTE_GROUP_LIST_ERROR, "查询某个用户的所有未完成队列失败");

        //======== 动态失败消息管理 ========
        messages.append(UPLOAD_TRENDS_VIDEO_ERROR, "上传动态视频失败");

        messages.append(UPLOAD_TRENDS_VIDEO_COVER_ERROR, "上传动态视频封面失败");

        messages.append(UPLOAD_TRENDS_VIDEO_DATA_ERROR, "发布动态视频数据失败");

        messages.append(GET_RUNING_JOB_COUNT_ERROR, "查询未完成的任务个数失败");

        messages.append(UPLOAD_ALUBM_IMAGE_ERROR, "上传相册图片失败");

        messages.append(UPLOAD_ALUBM_DATA_ERROR, "上传相册数据失败");
    }


    /**
     * Builds the error with only the table text; for a code with no entry, such as 1, the message
     * ends up null.
     */
    public UploadQueueError(int code) {
        this(code, null);
    }

    /**
     * The message is fixed through make before the code field is set, because super must be called
     * first. For example, code -1001 with detail "timeout" gives the image-upload text followed by
     * "(timeout)".
     */
    public UploadQueueError(int code, String message) {
        super(make(code, message));
        this.code = code;
    }

    /** 是否有异常 */
    public boolean isError() {
        // Pauses (1001, 2001) and the network limit (3001) are positive, so they count as
        // non-errors even though they travel as the same throwable.
        return code < 0;
    }

    /**
     * 输出结果信息
     */
    @Override
    public String toString() {
        // Only failures get the bracketed code prefix, e.g. "[-2001]" before the text; non-errors
        // show the plain message, which can be null for an unregistered code.
        return isError() ? "[" + code + "]" + getMessage() : getMessage();

    }

    /**
     * 拼装异常错误信息(错误文本 + 说明）
     */
    public static String make(int code, String message) {
        // The lookup returns null for codes missing from the table, and then the caller's message
        // is returned unchanged.
        String content = messages.get(code);
        if (content != null) {
            // For a registered code, a null detail yields just the table text, and a non-null
            // detail is appended in parentheses.
            message = message == null ? content : content + "(" + message + ")";
        }
        return message;
    }

}
