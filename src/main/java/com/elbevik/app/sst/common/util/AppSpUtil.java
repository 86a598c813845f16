/*
 * Wraps PreferenceUtil as a static facade that saves and reads app settings and per-user state as
 * key/value pairs. Most values come in setter/getter pairs that must build the same key. Each
 * getter passes the default it returns when nothing has been saved, so that default is what a
 * first run sees. Many keys are built at call time by appending a school, user, class, module or
 * textbook id to a fixed prefix, which keeps one value per entity. Compound choices such as a
 * selected grade, volume or textbook are split over several keys that the matching setter writes
 * and the getter reads back together.
 */
package com.elbevik.app.sst.common.util;

import android.content.Context;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.BookVolumes;
import com.elbevik.app.sst.common.constant.enums.MissionSubject;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;

import java.util.UUID;

/**
 * Every method is static and takes the Context that PreferenceUtil needs to reach storage.
 */
public class AppSpUtil {
    /**
     * Private so the class is reached only through its static methods.
     */
    private AppSpUtil() {

    }

    // 设置是否显示登录页面操作引导页
    public static void setShowLoginGuide(Context context, boolean isShow) {
        // Shares its key with getshowLoginGuide, so passing false here hides the guide on later
        // reads.
        PreferenceUtil.put(context, SharedPrefKey.ACCOUNT_SHOW_LOGIN_GUIDE, isShow);
    }

    // 获取是否显示登录页面操作引导页
    public static boolean getshowLoginGuide(Context context) {
        // Defaults to true, so the guide is shown until setShowLoginGuide stores false.
        return PreferenceUtil.get(context, SharedPrefKey.ACCOUNT_SHOW_LOGIN_GUIDE, true);
    }
    // 读取成长路径记录页面操作引导页状态，isShow 为默认值
    public static boolean setGrowPathRecord(Context context, boolean isShow) {
        return PreferenceUtil.get(context, SharedPrefKey.ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE, isShow);
    }

    //设置当前主题
    public static void setThemeStyle(Context context, int id) {
        PreferenceUtil.put(context, SharedPrefKey.THEME_STYLE_ID, id);
    }

    //获取主题id
    public static int getThemeStyle(Context context) {
        // 0 is the id returned before setThemeStyle has stored one.
        return PreferenceUtil.get(context, SharedPrefKey.THEME_STYLE_ID, 0);
    }

    //根据学校id设置头图
    public static void setSchoolHeaderBg(Context context, String schoolId, String value) {
        // An empty schoolId skips the write, so no value is ever stored under the bare
        // SCHOOL_HEADER_BG key.
        if (!StringUtils.isEmpty(schoolId)) {
            // The key is the prefix followed directly by the id, and getSchoolHeaderBg must
            // rebuild the same string to find it.
            PreferenceUtil.put(context, SharedPrefKey.SCHOOL_HEADER_BG + schoolId, value);
        }
    }

    //获取根据学校id保存的头图值
    public static String getSchoolHeaderBg(Context context, String schoolId) {
        // Returns "" both for an empty id and for an id with nothing saved, so callers cannot tell
        // these two cases apart.
        if (!StringUtils.isEmpty(schoolId)) {
            return PreferenceUtil.get(context, SharedPrefKey.SCHOOL_HEADER_BG + schoolId, "");
        }
        return "";
    }


    //根据用户id设置头图
    public static void setPersonalHeaderBg(Context context, String userId, String value) {
        // Uses the same empty-id guard as the school variant, keyed by PERSONAL_HEADER_BG plus the
        // user id.
        if (!StringUtils.isEmpty(userId)) {
            PreferenceUtil.put(context, SharedPrefKey.PERSONAL_HEADER_BG + userId, value);
        }
    }

    //获取根据用户id保存的头图值
    public static String getPersonalHeaderBg(Context context, String userId) {
        // Returns "" for an empty id or an unsaved value.
        if (!StringUtils.isEmpty(userId)) {
            return PreferenceUtil.get(context, SharedPrefKey.PERSONAL_HEADER_BG + userId, "");
        }
        return "";
    }

    //根据班级id设置头图
    public static void setClassHeaderBg(Context context, String classId, String value) {
        // Keyed by CLASS_HEADER_BG plus the class id; empty ids are ignored.
        if (!StringUtils.isEmpty(classId)) {
            PreferenceUtil.put(context, SharedPrefKey.CLASS_HEADER_BG + classId, value);
        }
    }

    //根据班级id获取头图值
    public static String getClassHeaderBg(Context context, String classId) {
        // Returns "" for an empty id or an unsaved value.
        if (!StringUtils.isEmpty(classId)) {
            return PreferenceUtil.get(context, SharedPrefKey.CLASS_HEADER_BG + classId, "");
        }
        return "";
    }

    //保存获取班级年级列表最后一次更新时间
    public static void setSaveGradeListTime(Context context, String userId, long requestTime) {
        // The key has no SharedPrefKey prefix: it is the user id with "_userId" appended, for
        // example "1024_userId".
        PreferenceUtil.put(context, userId + "_userId", requestTime);
    }

    //获取上次班级年级列表更新时间
    public static long getSaveGradeListTime(Context context, String userId) {
        // 0 means no update time has been recorded for this user.
        return PreferenceUtil.get(context, userId + "_userId", 0l);
    }

    /*********************************************************
     * 用户手册默认显示
     *********************************************************/
    //是否显示用户手册页面说明提示
    public static boolean getSchoolGuideShow(Context context) {
        // Defaults to true. The only writer in this class is setSchoolGuideShow, which always
        // stores false, so once dismissed the tip stays hidden.
        return PreferenceUtil.get(context, SharedPrefKey.SCHOOL_GUIDE_SHOW, true);
    }

    //保存用户手册页面点击确定按钮提示
    public static boolean setSchoolGuideShow(Context context) {
        // Takes no flag: it always stores false and returns the boolean that PreferenceUtil.put
        // reports.
        return PreferenceUtil.put(context, SharedPrefKey.SCHOOL_GUIDE_SHOW, false);
    }
    //是否显示用户手册页面说明提示
    public static boolean getPersonalGuideShow(Context context) {
        // Defaults to true until setPersonalGuideShow stores false.
        return PreferenceUtil.get(context, SharedPrefKey.PERSONAL_GUIDE_SHOW, true);
    }

    //保存用户手册页面点击确定按钮提示
    public static boolean setPersonalGuideShow(Context context) {
        // Always stores false and returns the result of PreferenceUtil.put.
        return PreferenceUtil.put(context, SharedPrefKey.PERSONAL_GUIDE_SHOW, false);
    }

    /*
  * 设置刷新状态
  * */
    public static void setCommonRefreshState(Context context, String key, boolean value) {
        // The caller supplies the raw key. No getter here pairs with it, so readers must call
        // PreferenceUtil.get with the same key.
        PreferenceUtil.put(context, key, value);
    }
    /*********************************************************
     * 用户切换班级 保存上次选择的班级编码
     *********************************************************/
    //保存上次选择的唯一标识符
    public static void setUserOldClassCode(Context context, String userOldClassCode) {
        // No getter in this class reads USER_OLD_CLASSCODE.
        PreferenceUtil.put(context, SharedPrefKey.USER_OLD_CLASSCODE, userOldClassCode);
    }

    /*********************************************************
     * 家长作业
     *********************************************************/
    //作业开学与学期切换
    public static void setChilOpenXuequ(Context context, boolean isOpenXueqi) {
        PreferenceUtil.put(context, SharedPrefKey.CHILD_TASK_OPEN_XUEQU, isOpenXueqi);
    }

    //获取作业开学与学期状态
    public static boolean getChilOpenXuequ(Context context) {
        // Returns false until setChilOpenXuequ stores a value.
        return PreferenceUtil.get(context, SharedPrefKey.CHILD_TASK_OPEN_XUEQU, false);
    }

    //作业切换上一周与下一周
    public static void setChilDownXuequ(Context context, boolean isDown) {
        PreferenceUtil.put(context, SharedPrefKey.CHILD_TASK_XUEQU, isDown);
    }

    //获取上一周与下一周状态
    public static boolean getChilDownXuequ(Context context) {
        // Returns false until setChilDownXuequ stores a value.
        return PreferenceUtil.get(context, SharedPrefKey.CHILD_TASK_XUEQU, false);
    }


    /*********************************************************
     * 门户首页背景图片
     *********************************************************/
    //保存门户首页背景图片
    public static void setPortalImageBg(Context context, String image) {
        PreferenceUtil.put(context, SharedPrefKey.PORTAL_MAIN_BACKGROUD_IMAGE, image);
    }

    //获取门户首页背景图片
    public static String getPortalImageBg(Context context) {
        // Returns "" when no background image has been saved.
        return PreferenceUtil.get(context, SharedPrefKey.PORTAL_MAIN_BACKGROUD_IMAGE, "");
    }

    /*********************************************************
     * 成长路径短信
     *********************************************************/
    //保存是否发短信到家长
    public static void setGrowPathPublishSms(Context context, boolean isSms) {
        PreferenceUtil.put(context, SharedPrefKey.GROW_PATH_PUBLISH_SMS, isSms);
    }

    //获取是否发短信到家长
    public static boolean getGrowPathPublishSms(Context context) {
        // Defaults to false, unlike the vacation, recipe, week-plan and leave SMS flags, which
        // default to true.
        return PreferenceUtil.get(context, SharedPrefKey.GROW_PATH_PUBLISH_SMS, false);
    }

    /*********************************************************
     * 假期短信
     *********************************************************/
    //保存假期短信给家长
    public static void setVacatePublishSms(Context context, boolean isVacateSms) {
        PreferenceUtil.put(context, SharedPrefKey.VACATE_PUBLISH_SMS, isVacateSms);
    }

    //获取假期短信给家长
    public static boolean getVacatePublishSms(Context context) {
        // Defaults to true, so the option starts on.
        return PreferenceUtil.get(context, SharedPrefKey.VACATE_PUBLISH_SMS, true);
    }

    /*********************************************************
     * 食谱短信
     *********************************************************/
    //保存食谱短信给家长
    public static void setRecipePublishSms(Context context, boolean isRecipe) {
        PreferenceUtil.put(context, SharedPrefKey.RECIPE_PUBLISH_SMS, isRecipe);
    }

    //获取食谱短信给家长
    public static boolean getRecipePublishSms(Context context) {
        // Defaults to true.
        return PreferenceUtil.get(context, SharedPrefKey.RECIPE_PUBLISH_SMS, true);
    }

    /**
     * 周计划短信
     */
    //保存周计划短信给家长
    public static void setWeekPlanPublishSms(Context context, boolean isWeekPlan) {
        PreferenceUtil.put(context, SharedPrefKey.WEEK_PLAN_PUBLISH_SMS, isWeekPlan);
    }

    //获取周计划短信给家长
    public static boolean getWeekPlanPublishSms(Context context) {
        // Defaults to true.
        return PreferenceUtil.get(context, SharedPrefKey.WEEK_PLAN_PUBLISH_SMS, true);
    }

    public static boolean getLeaveManagePublishSms(Context context) {
        // Defaults to true, so the leave-management SMS option starts on.
        return PreferenceUtil.get(context, SharedPrefKey.LEAVE_MANAGE_PUBLISH_SMS, true);
    }

    public static void setLeaveManagePublishSms(Context context, boolean isLeaveManage) {
        PreferenceUtil.put(context, SharedPrefKey.LEAVE_MANAGE_PUBLISH_SMS, isLeaveManage);
    }

    //记录每次连接的手环的mac地址
    public static void setBraceletBongMac(Context context, String value) {
        // Overwrites the previous address, so only the latest connected band is kept.
        PreferenceUtil.put(context, SharedPrefKey.BRACELET_BONG_MAC, value);
    }

    //获取每次连接的手环的mac地址
    public static String getBraceletBongMac(Context context) {
        // Returns "" when no band has been saved.
        return PreferenceUtil.get(context, SharedPrefKey.BRACELET_BONG_MAC, "");
    }

    //记录每次连接的手环名称
    public static void setBraceletBongName(Context context, String value) {
        // Overwrites the previous name.
        PreferenceUtil.put(context, SharedPrefKey.BRACELET_BONG_NAME, value);
    }

    //获取每次连接的手环名称
    public static String getBraceletBongName(Context context) {
        return PreferenceUtil.get(context, SharedPrefKey.BRACELET_BONG_NAME, "");
    }

    /**********************************************************
     * 萤石云开发者账号
     **********************************************************/
    public static String getEzvizDevelopAccount(Context context) {
        // Read from string resources rather than preferences, so there is no setter and the value
        // comes only from the app's resources.
        return context.getString(R.string.EZVIZ_DEVELOP_ACCOUNT);
    }

    /**********************************************************
     * 萤石云token
     **********************************************************/
    //保存萤石云平台返回的用户token
    public static boolean setEzvizAccessToken(Context context, String value) {
        // Returns the boolean that PreferenceUtil.put reports. getEzvizAccessToken yields ""
        // before a token is saved.
        return PreferenceUtil.put(context, SharedPrefKey.EZVIZ_ACCESS_TOKEN, value);
    }

    //保存萤石云平台返回的用户Id
    public static boolean setEzvizUserId(Context context, String value) {
        // Returns the boolean that PreferenceUtil.put reports. getEzvizUserId yields "" before an
        // id is saved.
        return PreferenceUtil.put(context, SharedPrefKey.EZVIZ_USER_ID, value);
    }

    //获取萤石云平台返回的用户token
    public static String getEzvizAccessToken(Context context) {
        return PreferenceUtil.get(context, SharedPrefKey.EZVIZ_ACCESS_TOKEN, "");
    }

    //获取萤石云平台返回的用户Id
    public static String getEzvizUserId(Context context) {
        return PreferenceUtil.get(context, SharedPrefKey.EZVIZ_USER_ID, "");
    }

    /***************************************************************************
     *  用户头像变更时间
     */
    public static void setAvatarChangeTime(Context context, long value) {
        // Uses a literal key rather than a SharedPrefKey constant. ImageGlideOptionsUtil feeds
        // this time into its avatar signatures, so changing it makes Glide stop matching avatars
        // cached under the old time.
        PreferenceUtil.put(context, "avatar.change.time", value);
    }

    public static long getAvatarChangeTime(Context context) {
        // Returns 0 until an avatar change time has been recorded.
        return PreferenceUtil.get(context, "avatar.change.time", 0l);
    }
    /*********************************************************
     * 讯飞语音配置
     *********************************************************/
    //讯飞语音是否需要显示提示
    public static boolean getPrefKeyIaShow(Context mContext) {
        // The key name comes from a string resource rather than a literal. The value defaults to
        // true.
        String preferenceKey = mContext.getResources().getString(R.string.pref_key_iat_show);
        return PreferenceUtil.get(mContext, preferenceKey, true);
    }

    //讯飞语音听写的语言设置
    public static String getIatLanguagePreference(Context mContext) {
        String preferenceKey = "iat_language_preference";
        // The voice keys in this group are literals with no setters here, and their values are
        // strings. "mandarin" is returned when nothing is saved.
        return PreferenceUtil.get(mContext, preferenceKey, "mandarin");
    }

    //	获取讯飞语音听写前端点超时的设置
    public static String getIatVadbosPreference(Context mContext) {
        String preferenceKey = "iat_vadbos_preference";
        // Stored as text, so callers receive the string "4000" by default and must parse it
        // themselves.
        return PreferenceUtil.get(mContext, preferenceKey, "4000");
    }

    //	获取讯飞语音听写后端点超时的设置
    public static String getIatVadeosPreference(Context mContext) {
        String preferenceKey = "iat_vadeos_preference";
        // Defaults to the string "1000".
        return PreferenceUtil.get(mContext, preferenceKey, "1000");
    }

    //获取讯飞语音听写标点符号的设置
    public static String getIatPuncPreference(Context mContext) {
        String preferenceKey = "iat_punc_preference";
        // Defaults to the string "1".
        return PreferenceUtil.get(mContext, preferenceKey, "1");
    }
    /*********************************************************
     * 保存离线版本
     *********************************************************/

    /**
     * 获取本地H5版本号
     */
    public static int getNativeHtmlVersion(Context context, String prefix) {
        // The key is "native_html_" plus prefix, so prefix "home" gives "native_html_home". 0
        // means no version has been recorded.
        return PreferenceUtil.get(context, "native_html_" + prefix, 0);
    }

    /**
     * 设置本地H5版本号
     */
    public static boolean setNativeHtmlVersion(Context context, String prefix, int nativeVersion) {
        // Returns the boolean that PreferenceUtil.put reports.
        return PreferenceUtil.put(context, "native_html_" + prefix, nativeVersion);
    }

    public static void setHeartbeatStopped(Context context, boolean stop) {
        // Uses the literal key "stop_heart", which isHeartbeatStopped reads.
        PreferenceUtil.put(context, "stop_heart", stop);
    }

    public static boolean isHeartbeatStopped(Context context) {
        // Returns false until setHeartbeatStopped stores true.
        return PreferenceUtil.get(context, "stop_heart", false);
    }

    public static void storeDeviceId(Context context, String deviceId) {
        // Once this has run, getDeviceId returns the stored value instead of a random one.
        PreferenceUtil.put(context, "device_id", deviceId);
    }

    public static String getDeviceId(Context context) {
        // The default UUID is generated on every call and is not saved here. Until storeDeviceId
        // runs, each call returns a different id.
        return PreferenceUtil.get(context, "device_id", UUID.randomUUID().toString());
    }

    /**
     * 保存上传队列表是否有数据
     */
    public static void setUploadQueueListHasData(Context context, boolean isHasData, String userId) {
        // String.format inserts the user id into the key, so "7" gives
        // "user_7.upload.queue.list.has.data". A null id formats as "null".
        PreferenceUtil.put(context, String.format("user_%s.upload.queue.list.has.data", userId), isHasData);
    }

    public static boolean getUploadQueueListHasData(Context context, String userId) {
        // Returns false when nothing has been saved for this user.
        return PreferenceUtil.get(context, String.format("user_%s.upload.queue.list.has.data", userId), false);
    }

    /**
     * 设置是否使用网络上传
     */
    public static void setUseNetWorkUpload(Context context, String userId, boolean isOpen) {
        // Uses the per-user key "user_<id>.setting.setUseNetwork".
        PreferenceUtil.put(context, String.format("user_%s.setting.setUseNetwork", userId), isOpen);
    }

    public static boolean getUseNetWorkUpload(Context context, String userId) {
        // Defaults to true, so network upload is on for a user who never changed it.
        return PreferenceUtil.get(context, String.format("user_%s.setting.setUseNetwork", userId), true);
    }

    /**
     * 获取用户未读数的最后同步时间戳
     */
    public static long getUserUnreadCountSyncTime(Context context, String userId, String module) {
        // The default is the current time from DateUtils.now(). A user/module pair that was never
        // synced therefore reads as synced just now, not at 0.
        long current = DateUtils.now();
        // The key combines user and module, so "7" and "news" give
        // "user_7_module_news.sync_unread_count_lasttime".
        return PreferenceUtil.get(context, String.format("user_%s_module_%s.sync_unread_count_lasttime", userId, module), current);
    }

    /**
     * 设置用户未读数的最后同步时间戳
     */
    public static void setUserUnreadCountSyncTime(Context context, String userId, String module, long time) {
        // Must be called with the same userId and module strings as the getter, or it writes a
        // different key.
        PreferenceUtil.put(context, String.format("user_%s_module_%s.sync_unread_count_lasttime", userId, module), time);
    }

    /**
     * Reads back the grade a user chose for one class type; each of the four fields has its own
     * key.
     */
    public static WinChooseGrade getSelectGrade(Context context, String userId, int classType) {
        // Always returns a new object. All four fields fall back to "", so a missing choice shows
        // up as empty strings, never as null.
        WinChooseGrade wcg = new WinChooseGrade();
        // The key is prefix + userId + classType with no separator, so "u1" and 2 give
        // "select_grade_codeu12".
        wcg.setGradeCode(PreferenceUtil.get(context, new StringBuffer("select_grade_code").append(userId).append(classType).toString(), ""));
        wcg.setGradeName(PreferenceUtil.get(context, new StringBuffer("select_grade_name").append(userId).append(classType).toString(), ""));
        wcg.setSchool(PreferenceUtil.get(context, new StringBuffer("select_grade_school").append(userId).append(classType).toString(), ""));
        wcg.setCodeGBK(PreferenceUtil.get(context, new StringBuffer("select_grade_gbk").append(userId).append(classType).toString(), ""));
        return wcg;
    }

    /**
     * Writes the four keys that the three-argument getSelectGrade reads.
     */
    public static void setSelectGrade(Context context, String userId, int classType, WinChooseGrade mWcg) {
        // An empty grade code is stored as "". The other three fields are passed through as mWcg
        // returns them.
        String gradeCode = (StringUtils.isEmpty(mWcg.getGradeCode())) ? "" : mWcg.getGradeCode();
        PreferenceUtil.put(context, new StringBuffer("select_grade_code").append(userId).append(classType).toString(), gradeCode);
        PreferenceUtil.put(context, new StringBuffer("select_grade_name").append(userId).append(classType).toString(), mWcg.getGradeName());
        PreferenceUtil.put(context, new StringBuffer("select_grade_school").append(userId).append(classType).toString(), mWcg.getSchool());
        PreferenceUtil.put(context, new StringBuffer("select_grade_gbk").append(userId).append(classType).toString(), mWcg.getCodeGBK());

    }

    /**
     * Uses the same layout as the other overload, but etId sits between userId and classType. For
     * example "u1", "e5" and 2 give "select_grade_codeu1e52", so the two overloads keep separate
     * values.
     */
    public static WinChooseGrade getSelectGrade(Context context, String userId, String etId, int classType) {
        WinChooseGrade wcg = new WinChooseGrade();
        wcg.setGradeCode(PreferenceUtil.get(context, new StringBuffer("select_grade_code").append(userId).append(etId).append(classType).toString(), ""));
        wcg.setGradeName(PreferenceUtil.get(context, new StringBuffer("select_grade_name").append(userId).append(etId).append(classType).toString(), ""));
        wcg.setSchool(PreferenceUtil.get(context, new StringBuffer("select_grade_school").append(userId).append(etId).append(classType).toString(), ""));
        wcg.setCodeGBK(PreferenceUtil.get(context, new StringBuffer("select_grade_gbk").append(userId).append(etId).append(classType).toString(), ""));
        return wcg;
    }

    /**
     * Pairs with the four-argument getSelectGrade. mWcg must be non-null because its getters are
     * called directly.
     */
    public static void setSelectGrade(Context context, String userId, String etId, int classType, WinChooseGrade mWcg) {
        String gradeCode = (StringUtils.isEmpty(mWcg.getGradeCode())) ? "" : mWcg.getGradeCode();
        PreferenceUtil.put(context, new StringBuffer("select_grade_code").append(userId).append(etId).append(classType).toString(), gradeCode);
        PreferenceUtil.put(context, new StringBuffer("select_grade_name").append(userId).append(etId).append(classType).toString(), mWcg.getGradeName());
        PreferenceUtil.put(context, new StringBuffer("select_grade_school").append(userId).append(etId).append(classType).toString(), mWcg.getSchool());
        PreferenceUtil.put(context, new StringBuffer("select_grade_gbk").append(userId).append(etId).append(classType).toString(), mWcg.getCodeGBK());

    }

    public static BookVolumesInfo getSelectVolumes(Context context, String userId) {
        BookVolumesInfo bv;
        // -1 is the marker for a volume that was never saved.
        int bookTermValue = PreferenceUtil.get(context, new StringBuffer("select_volums_id").append(userId).toString(), -1);
        // With no saved value it returns an info with name "" and BookVolumes.ALLVOLUME's value.
        if (bookTermValue == -1) {
            bv = new BookVolumesInfo("", BookVolumes.ALLVOLUME.getValue(), true);
        } else {
            // Otherwise it rebuilds the info from the saved value and name, using the no-argument
            // constructor.
            bv = new BookVolumesInfo();
            bv.setValue(bookTermValue);
            bv.setName(PreferenceUtil.get(context, new StringBuffer("select_volums_name").append(userId).toString(), ""));
        }
        return bv;
    }

    public static void setSelectVolumes(Context context, String userId, BookVolumesInfo bv) {
        // The value is stored as an int under "select_volums_id" + userId, the key
        // getSelectVolumes reads.
        PreferenceUtil.put(context, new StringBuffer("select_volums_id").append(userId).toString(), bv.getValue());
        PreferenceUtil.put(context, new StringBuffer("select_volums_name").append(userId).toString(), bv.getName());
    }

    public static TextbookResourceInfo getBookResource(Context context, String userId, String etId, MissionSubject subjectType) {
        // Stays null when no textbook has been saved for this user, etId and subject, so callers
        // must check for null.
        TextbookResourceInfo tri = null;
        // The key is prefix + userId + etId + subjectType.getValue(), so subjectType must not be
        // null. -1 marks an absent entry.
        int bookResourceId = PreferenceUtil.get(context, new StringBuffer("select_book_id").append(userId).append(etId).append(subjectType.getValue()).toString(), -1);
        if (bookResourceId != -1) {
            tri = new TextbookResourceInfo();
            tri.setId(bookResourceId);
            // Name and pics both default to "".
            tri.setName(PreferenceUtil.get(context, new StringBuffer("select_book_name").append(userId).append(etId).append(subjectType.getValue()).toString(), ""));
            tri.setPics(PreferenceUtil.get(context, new StringBuffer("select_book_pics").append(userId).append(etId).append(subjectType.getValue()).toString(), ""));
        }
        return tri;
    }

    public static void setBookResource(Context context, String userId, String etId, MissionSubject subjectType, TextbookResourceInfo tri) {
        // Writes id, name and pics under the keys getBookResource reads. An id of -1 would read
        // back as absent.
        PreferenceUtil.put(context, new StringBuffer("select_book_id").append(userId).append(etId).append(subjectType.getValue()).toString(), tri.getId());
        PreferenceUtil.put(context, new StringBuffer("select_book_name").append(userId).append(etId).append(subjectType.getValue()).toString(), tri.getName());
        PreferenceUtil.put(context, new StringBuffer("select_book_pics").append(userId).append(etId).append(subjectType.getValue()).toString(), tri.getPics());

    }

    /**
     * 设置用户作业积分
     */
    public static void setUserHomeWorkScore(Context context, String userId, int score) {
        // Uses the per-user key "user_<id>.homework.score".
        PreferenceUtil.put(context, String.format("user_%s.homework.score", userId), score);
    }

    /**
     * 获取用户作业积分
     */
    public static int getUserHomeWorkScore(Context context, String userId) {
        // Returns 0 when no score has been saved.
        return PreferenceUtil.get(context, String.format("user_%s.homework.score", userId), 0);
    }

    /**
     * 设置老师发送作业时是否发送短信
     */
    public static void setTeacherSendHomeWorkSmsState(Context context, String userId, boolean isSendSMS) {
        // Stored per user, under "user_<id>.homework.send.sms.state".
        PreferenceUtil.put(context, String.format("user_%s.homework.send.sms.state", userId), isSendSMS);
    }

    /**
     * 获取老师发送作业时是否发送短信
     */
    public static boolean getTeacherSendHomeWorkSmsState(Context context, String userId) {
        // Defaults to true, so SMS sending starts on.
        return PreferenceUtil.get(context, String.format("user_%s.homework.send.sms.state", userId), true);
    }

    /**
     * 设置是否显示布置作业填写guide
     */
    public static void setShowWorkRecordGuide(Context context, String userId, boolean isShowGuide) {
        // Stored per user, under "user_<id>.homework.show.guide".
        PreferenceUtil.put(context, String.format("user_%s.homework.show.guide", userId), isShowGuide);
    }

    /**
     * 获取是否显示布置作业填写guide
     */
    public static boolean getShowWorkRecordGuide(Context context, String userId) {
        // Defaults to true until false is stored for this user.
        return PreferenceUtil.get(context, String.format("user_%s.homework.show.guide", userId), true);
    }
}
