/*
 * Holds string keys in two forms: fixed keys used as they stand, and templates with %s slots that
 * a caller fills before use. For example, String.format(USER_PRIV_LIST, 42) gives
 * "user_priv_list_42", and SYNC_USER_UNREAD_COUNT_TIME has two slots, so String.format with only
 * one argument throws MissingFormatArgumentException. Some fields are static final and copied into
 * callers at compile time; the rest are plain static, so an assignment anywhere changes the key
 * for every later reader. The class is Serializable, but serialization writes instance state only,
 * and every field here is static.
 */
package com.elbevik.app.sst.common.constant;

import java.io.Serializable;

/**
 * 常用SharedPreferences的KEY常量
 */
public class CacheKeys implements Serializable {

    /**
     * AVATAR_CHANGE_TIME: 头像的更改时间
     */
    public static final String AVATAR_CHANGE_TIME = "avatar.change.time";

    /**
     * 手环的蓝牙地址
     */
    public static String BRACELET_BONG_MAC = "bracelet.bong.mac";

    /**
     * 手环的蓝牙设备名称
     */
    public static String BRACELET_BONG_NAME = "bracelet.bong.name";

    /**
     * 摄像头开放平台的access_token
     */
    public static String EZVIZ_ACCESS_TOKEN = "ezviz.accessToken";

    /**
     * 登陆帐号
     */
    public static String ACCOUNT_CACHE_ID = "AccountInfo";

    /**
     * 用户的权限列表
     */
    public static String USER_PRIV_CACHE_ID = "UserPrivList";

    /**
     * 用户的权限列表：用户ID
     */
    public static String USER_PRIV_LIST = "user_priv_list_%s";


    /**
     * 是否使用过该app
     */
    public static String ACCOUNT_APP_USED = "app.used";

    /**
     * 新版本
     */
    public static String ACCOUNT_NEW_VERSION = "app.newVersion";

    /**
     * 更新版本
     */
    public static String ACCOUNT_UPDATE_VERSION = "app.updateVersion";

    /**
     * 登陆引导
     */
    public static String ACCOUNT_SHOW_LOGIN_GUIDE = "account_show_login_guide";

    /**
     * 成长记录引导
     */
    public static String ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE = "account_show_growpath_record_guide";

    /**
     * 登陆类型
     */
    public static final String ACCOUNT_LOGN_TYPE = "account_logn_type";
    /**
     * These SELECT_ keys have no %s slot, so each names a single entry that is the same for every
     * caller, unlike the user_%s templates in this class.
     */
    public static final String SELECT_GRADE_CODE = "select_grade_code";
    public static final String SELECT_GRADE_NAME = "select_grade_name";
    /**
     * The key text itself is what gets looked up, so it must stay exactly as written, spelling
     * included; changing it leaves data saved under the old text out of reach through this
     * constant.
     */
    public static final String SELECT_BOOK_ID = "select_book_id";
    public static final String SELECT_BOOK_PICS = "select_book_pics";
    public static final String SELECT_BOOK_NAME = "select_book_name";
    /**
     * SELECT_VOLUMS_ID and SELECT_VOLUMS_NAME are separate keys, so reading one never returns the
     * value stored under the other.
     */
    public static final String SELECT_VOLUMS_ID = "select_volums_id";
    public static final String SELECT_VOLUMS_NAME = "select_volums_name";
    /**
     * Each key here is a distinct string; two constants sharing one value would read and overwrite
     * the same stored entry.
     */
    public static final String SELECT_GRADE_GBK = "select_grade_gbk";
    public static final String SELECT_GRADE_SCHOOL = "select_grade_school";
    /**
     * 模拟登陆
     */
    public static final String ACCOUNT_SIMULATE_LOGIN_TYPE = "account_simulate_login_type";


    /**
     * 上传队列列表数据:用户ID--任务列表是否有任务数据
     */
    public static final String REQUEST_UPLOAD_QUEUE_LIST_HAS_DATA = "user_%s.upload.queue.list.has.data";

    /**
     * 设置设备ID
     */
    public static final String REQUEST_DEVICE_ID = "device_id";

    /**
     * 设置是否停止心跳接口
     */
    public static final String REQUEST_STOP_HEART = "stop_heart";

    /**
     * 未读消息：用户ID--模块编码--最后更新时间
     */
    public static final String SYNC_USER_UNREAD_COUNT_TIME = "user_%s_module_%s.sync_unread_count_lasttime";

    /**
     * 家庭作业:用户ID--分数
     */
    public static final String USER_HOMEWORK_SCORE = "user_%s.homework.score";

    /**
     * 家庭作业:用户ID--短信发送状态
     */
    public static final String USER_HOMEWORK_SEND_SMS_STATE = "user_%s.homework.send.sms.state";

    /**
     * 家庭作业:用户ID--是否发布成功
     */
    public static final String USER_HOMEWORK_PUBLISH_WORK_SUCCESS = "user_%s.homework.publish.work.success";

    /**
     * 考勤记录:用户ID
     */
    public static final String USER_ATTENDANCE_RECORD_CLICK = "user_%s.attendance.record.click";

    /**
     * 是否使用手机网络:用户ID
     */
    public static final String USER_USE_NETWORK = "user_%s.setting.setUseNetwork";

    /**
     * 成长模块发送短信设置
     */
    public static String GROW_PATH_PUBLISH_SMS = "grow_path_send_sms";

    /**
     * 菜谱发送短信
     */
    public static String RECIPE_PUBLISH_SMS = "recipe_path_send_sms";

    /**
     * 本周计划发送短信
     */
    public static String WEEK_PLAN_PUBLISH_SMS = "week_plan_send_sms";

    /**
     * 请假发送短信
     */
    public static String VACATE_PUBLISH_SMS = "vacate_send_sms";

    /**
     * 请假管理
     */
    public static String LEAVE_MANAGE_PUBLISH_SMS = "leave_manage";

    /**
     * 学期任务是否打开过引导界面
     */
    public static String CHILD_TASK_OPEN_XUEQU = "child_task_open_xuequ";

    /**
     * 学期任务引导是否展示过
     */
    public static String CHILD_TASK_XUEQU = "child_task_xuequ";

    /**
     * 头部背景 - 校园空间
     */
    public static String SCHOOL_HEADER_BG = "school_header_bg_";

    /**
     * 头部背景 - 班级空间
     */
    public static String CLASS_HEADER_BG = "class_header_bg_";


    /**
     * 头部背景 - 个人空间
     */
    public static String PERSONAL_HEADER_BG = "personal_header_bg_";


    /**
     * 校园空间引导
     */
    public static String SCHOOL_GUIDE_SHOW = "school_guide_show";


    /**
     * 个人空间引导
     */
    public static String PERSONAL_GUIDE_SHOW = "personal_guide_show";


    /**
     * 主题样式
     */
    public static String THEME_STYLE_ID = "theme.style";

    /**
     * 摄像头开放平台的userid
     */
    public static String EZVIZ_USER_ID = "ezviz.userId";

}
