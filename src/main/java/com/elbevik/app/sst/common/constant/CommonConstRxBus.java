/*
 * Holds int codes that identify app events, such as avatar changes, list refreshes, upload-queue
 * updates and push or unread notices. A code carries meaning only when compared with one of these
 * constants, so no two of them may share a value. Codes are grouped by range rather than kept in
 * one sequence.
 */
package com.elbevik.app.sst.common.constant;

/**
 * When adding a code, check every range below, not just the nearest block. Decimal 16 to 25 and 32
 * to 35 sit between the small hex codes and 0x1000, and decimal 26 to 31 are unused.
 */
public class CommonConstRxBus {
    /********************** 头像被改变**********************/
    /** 头像改变了 */
    public static final int RXBUS_CODE_UPDATE_AVATAR = 1;
    /********************** 0x0002-0x0003 **********************/
    /** 个人空间成长轨迹刷新 */
    public static final int RXBUS_CODE_REFRESH_PERSONAL_TRENDS = 0x0002;
    /** 学校、班级空间年级切换或发布新成长轨迹霸屏时，刷新列表 */
    public static final int RXBUS_CODE_REFRESH_GROW_TRENDS_PUSH = 0x0003;
    /********************** 0x0004-0x0005 **********************/
    /** 刷新成长轨迹列表 */
    public static final int RXBUS_CODE_REFRESH_YOUER_GROWTH_LIST = 0x0004;
    /** 刷新校/班空间的成长动态列表 */
    public static final int RXBUS_CODE_REFRESH_SCHOOL_TRENDS_GROW = 0x0005;
    /********************** 0x0006-0x0009 **********************/
    /** 心率上下线 */
    public static final int RXBUS_CODE_HEART_ONLINE_STATUS = 6;
    /** 刷新家庭作业列表 */
    public static final int RXBUS_CODE_REFRESH_HOMEWORK_LIST = 7;
    /** 作业列表状态变化 */
    public static final int RXBUS_CODE_HOMEWORK_STATE_CHANGE = 8;
    /** 点击分享作业评语对作业评语进行分享 */
    public static final int RXBUS_CODE_HOMEWORK_SCORE = 9;

    // 上传队列-状态/进度/增加/刷新回调
    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_STATE = 0x1000;
    /**
     * The upload-queue codes skip 0x1001. 0x1000 is the state code, and 0x1002 to 0x1004 carry
     * progress, added and refresh.
     */
    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_PROGRESS = 0x1002;
    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_ADDED = 0x1003;
    public static final int RXBUS_CODE_PUBLISH_QUEUE_LIST_REFRESH = 0x1004;
    /**
     * The 0x2001 and 0x2002 codes form their own range, apart from the upload-queue block.
     */
    public static final int RXBUS_CODE_PUSH_NOTIFICATION = 0x2001;
    public static final int RXBUS_CODE_UNREAD_REMIND_REFRESH = 0x2002;

    /** 刷新邀请家人界面 */
    public static final int RXBUS_CODE_REFRESH_INVITE_FAMILY_LIST = 16;
    /** 刷新儿童任务列表 */
    public static final int RXBUS_CODE_REFRESH_CHILD_TASK_LIST = 17;
    /** 刷新请假审核列表 */
    public static final int RXBUS_CODE_REFRESH_LEAVE_MANAGE_AUDIT_LIST = 18;

    /** 刷新请假申请中列表 */
    public static final int RXBUS_CODE_REFRESH_LEAVE_MANAGE_MY_APPLY_LIST = 19;
    /** 刷新请假学生通知列表 */
    public static final int RXBUS_CODE_REFRESH_LEAVE_MANAGE_STUDENT_NOTICE_LIST = 20;
    /** 刷新请假列表 */
    public static final int RXBUS_CODE_REFRESH_VACATE_LIST = 21;
    /** 一周计划列表删除 */
    public static final int RXBUS_CODE_WEEK_PLAN_DEL = 22;

    /** 刷新一周计划列表 */
    public static final int RXBUS_CODE_REFRESH_WEEK_PLAN_LIST = 23;
    /** 刷新食谱列表 */
    public static final int RXBUS_CODE_REFRESH_RECIPE_LIST = 24;
    /** 食谱计划列表删除 */
    public static final int RXBUS_CODE_RECIPE_DEL = 25;
    /** 刷新班级相册列表 */
    public static final int RXBUS_CODE_REFRESH_CLASS_ALBUM_LIST = 32;

    /** 开通VIP成功 */
    public static final int RXBUS_CODE_OPEN_VIP_SUCCESS = 34;
    /**
     * Uses 35, one above the VIP code. 33 belongs to the trends message count declared after it,
     * so declaration order does not follow value order here.
     */
    public static final int RXBUS_CODE_PHONE_DOWN_TIME = 35;
    /** 动态列表的消息 */
    public static final int RXBUS_CODE_TRENDS_MESSAGE_COUNT = 33;
}
