/*
 * Holds the names under which the app stores values in Android SharedPreferences; it only defines
 * strings and performs no reads or writes itself. The keys fall into user templates, book and
 * grade selection, SMS flags, guide flags, space backgrounds, device and theme settings, and
 * screen refresh flags. Changing any value string leaves entries already stored under the old name
 * unreachable.
 */
package com.elbevik.app.sst.common.constant;

import java.io.Serializable;

/**
 * SharedPreferences key names. The class has only static fields, so its instances carry no state.
 */
public class SharedPrefKey implements Serializable {
    /** 肖像更换时间 **/
    public static final String AVATAR_CHANGE_TIME = "avatar.change.time";
    /** 用户的device id键值对 **/
    public static final String REQUEST_DEVICE_ID = "device_id";
    /**
     * Keys containing %s are templates. Fill them with String.format before use; the raw string
     * would act as one key shared by everyone.
     */
    public static final String REQUEST_UPLOAD_QUEUE_LIST_HAS_DATA = "user_%s.upload.queue.list.has.data";
    /**
     * Takes no user id, unlike the dotted user_%s templates around it, so it is one key whichever
     * user is involved.
     */
    public static final String REQUEST_STOP_HEART = "stop_heart";

    /** 同步用户在某模块中未读消息数量的最后同步时间（格式 年月日时分）例如：....15:51 **/
    public static final String SYNC_USER_UNREAD_COUNT_TIME = "user_%s_module_%s.sync_unread_count_lasttime";


    /**
     * Each part of the selected book has its own key, so a reader sees a complete selection only
     * when all three have been written.
     */
    public static final String SELECT_BOOK_ID = "select_book_id";
    public static final String SELECT_BOOK_NAME = "select_book_name";
    public static final String SELECT_BOOK_PICS = "select_book_pics";

    /**
     * The spelling volums appears in both the field name and the stored string; matching that
     * exact string is what finds existing data.
     */
    public static final String SELECT_VOLUMS_ID = "select_volums_id";
    public static final String SELECT_VOLUMS_NAME = "select_volums_name";
    public static final String SELECT_GRADE_NAME = "select_grade_name";
    public static final String SELECT_GRADE_SCHOOL = "select_grade_school";
    public static final String SELECT_GRADE_CODE = "select_grade_code";
    public static final String SELECT_GRADE_GBK = "select_grade_gbk";

    /** 作业评论展示引导 **/
    public static final String USER_HOMEWORK_SHOW_GUIDE = "user_%s.homework.show.guide";
    /** 用户使用网络配置 **/
    public static final String USER_USE_NETWORK = "user_%s.setting.setUseNetwork";
    /** 用户作业评论情况 **/
    public static final String USER_HOMEWORK_SCORE = "user_%s.homework.score";
    /** 用户短信发送情况 **/
    public static final String USER_HOMEWORK_SEND_SMS_STATE = "user_%s.homework.send.sms.state";

    /** 用户主页主题背景与设置 **/
    public static String PORTAL_MAIN_BACKGROUD_IMAGE = "portal.main.backgroudimage";

    /**
     * From here on the fields are not final, so callers read them at run time instead of inlining
     * them, and any assignment to one changes the key for every later read and write.
     */
    public static String VACATE_SEND = "vacateSend";
    /** 用户最新版本 **/
    public static String ACCOUNT_NEW_VERSION = "app.newVersion";
    /** 用户是否已经提示更新 **/
    public static String ACCOUNT_UPDATE_VERSION = "app.updateVersion";

    public static String ACCOUNT_SHOW_LOGIN_GUIDE = "account_show_login_guide";

    /**
     * The field name spells GORWPATH, but the stored string spells growpath.
     */
    public static String ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE = "account_show_growpath_record_guide";

    /**
     * Each publishing feature keeps its own SMS key, so the setting for one feature does not
     * affect another.
     */
    public static String GROW_PATH_PUBLISH_SMS = "grow_path_send_sms";
    public static String RECIPE_PUBLISH_SMS = "recipe_path_send_sms";
    public static String WEEK_PLAN_PUBLISH_SMS = "week_plan_send_sms";
    public static String VACATE_PUBLISH_SMS = "vacate_send_sms";
    /**
     * Its string is leave_manage, without the _send_sms suffix its neighbours use, so it cannot be
     * derived from the field name pattern.
     */
    public static String LEAVE_MANAGE_PUBLISH_SMS = "leave_manage";
    public static String MISSION_SEND_SMS = "mission_send_sms";
    public static String FEED_BACK_SEND_SMS = "feed_back_send_sms";
    public static String NOTICE_SIGN = "notice_sign";
    public static String NOTICE_SEND_SMS = "notice_send_sms";
    /** 班级学趣打开状态 **/
    public static String CHILD_TASK_OPEN_XUEQU = "child_task_open_xuequ";
    /**
     * A separate string from CHILD_TASK_OPEN_XUEQU, so the two are stored independently.
     */
    public static String CHILD_TASK_XUEQU = "child_task_xuequ";
    // 校空间背景
    public static String SCHOOL_HEADER_BG = "school_header_bg_";
    // 班空间背景
    public static String CLASS_HEADER_BG = "class_header_bg_";
    // 个人空间背景
    public static String  PERSONAL_HEADER_BG = "personal_header_bg_";

    // 校空间引导图是否展示过
    public static String SCHOOL_GUIDE_SHOW = "school_guide_show";
    // 个人空间引导图是否展示过
    public static String PERSONAL_GUIDE_SHOW = "personal_guide_show";

    /** MAC地址 **/
    public static String BRACELET_BONG_MAC = "bracelet.bong.mac";
    /**
     * Paired with BRACELET_BONG_MAC; both are plain keys with no user placeholder.
     */
    public static String BRACELET_BONG_NAME = "bracelet.bong.name";

    public static String USER_OLD_CLASSCODE = "user_old_classcode";

    /** ezviz **/
    public static String EZVIZ_ACCESS_TOKEN = "ezviz.accessToken";
    /**
     * Stored beside EZVIZ_ACCESS_TOKEN under the same ezviz. prefix.
     */
    public static String EZVIZ_USER_ID = "ezviz.userId";

    public static String THEME_STYLE_ID = "theme.style";

    /** 列表刷新标记：一个界面写入，另一个界面读取后刷新 **/
    public static String CHILDE_TASK_MONTH = "childe_task_month";
    /**
     * Like the other keys in this group, it has no %s, so the same key is used in every context.
     */
    public static String CHILD_TASK_UPLOAD = "child_task_upload";
    public static String CLASS_PHOTO_ALBUM_DEL = "class_photo_album_del";
    public static String CLASS_PHOTO_ALBUM_EDIT = "class_photo_album_edit";
    public static String CLASS_PHOTO_CREATE = "class_photo_create";
    public static String CLASS_PHOTO_SEND = "class_photo_send";
    public static String GROWTH_NEED_REFRESH = "growth_need_refresh";
    public static String NOTICE_REVIEWED_SUCCESS_REFRESH = "notice_reviewed_success_refresh";
    public static String NOTICE_SEND_SUCCESS_REFRESH = "notice_send_success_refresh";
    public static String PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH = "personal_trends_grow_path_need_refresh";
    public static String RECIPE_DEL = "recipe_del";
    public static String RECIPE_SEND = "recipe_send";
    public static String SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH = "school_trends_grow_path_need_refresh";
    public static String SETTING_REFRESH_AVATAR = "setting_refresh_avatar";
    /**
     * Separate from TRENDS_GROW_PATH_NEED_REFRESH below, so the two flags are set and cleared
     * independently.
     */
    public static String TRENDS_GROW_PATH_FROM_PUSH = "trends_grow_path_from_push";
    public static String TRENDS_GROW_PATH_NEED_REFRESH = "trends_grow_path_need_refresh";
    public static String WEEK_PLAN_DEL = "week_plan_del";
    /**
     * Separate from WEEK_PLAN_PUBLISH_SMS, which holds the SMS setting rather than a refresh flag.
     */
    public static String WEEK_PLAN_SEND = "week_plan_send";
}
