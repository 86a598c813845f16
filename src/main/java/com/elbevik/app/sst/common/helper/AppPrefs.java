/*
 * Keeps small per-user and per-device settings for the app. Most methods read or write one key
 * through PreferenceUtil, while user privileges and the daily invited-user list go to MMKV
 * instances opened by cache id through MmkvHelper. Keys are either fixed constants from CacheKeys
 * and literals, or are built by appending or formatting an account, user, school, class or module
 * code into a template. So the same code must be passed to a setter and its getter to reach the
 * same entry. Each getter passes its own default for a missing key, and these defaults differ per
 * setting. The avatar change time stored here also feeds the image cache signatures built in
 * GlideOptions.
 */
package com.elbevik.app.sst.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.PreferenceUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.constant.CacheKeys;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Static-only holder; the private constructor stops instances from being created.
 */
public class AppPrefs {

    private AppPrefs() {
    }

    /**
     * Returns the caller's defaultValue when the flag was never stored, unlike the other flags in
     * this class, whose defaults are fixed in code.
     */
    public static boolean getGrowPathRecordGuide(Context context, boolean defaultValue){
        return PreferenceUtil.get(context, CacheKeys.ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE, defaultValue);
    }

    //将指定学校的头部背景图片保存到sp中
    public static void saveSchoolHeaderBg(Context context, String schoolCode, String value){
        // An empty school code skips the write entirely, so nothing is ever stored under the bare
        // prefix key.
        if(!StringUtils.isEmpty(schoolCode)){
            PreferenceUtil.put(context, CacheKeys.SCHOOL_HEADER_BG + schoolCode, value);
        }
    }

    public static String getSchoolHeaderBg(Context context, String schoolCode){
        // Mirrors the save guard: an empty code returns "" without touching preferences, and a
        // code with no saved value also yields "". For example, code "S01" reads the key
        // SCHOOL_HEADER_BG followed directly by "S01".
        return !StringUtils.isEmpty(schoolCode)?PreferenceUtil.get(context, CacheKeys.SCHOOL_HEADER_BG + schoolCode, ""):"";
    }

    public static void savePersonalHeaderBg(Context context, String userCode, String value){
        // Same guard-and-suffix scheme as the school variant, keyed by user code instead.
        if(!StringUtils.isEmpty(userCode)){
            PreferenceUtil.put(context, CacheKeys.PERSONAL_HEADER_BG + userCode, value);
        }
    }

    public static String getPersonalHeaderBg(Context context, String userCode){
        return !StringUtils.isEmpty(userCode)?PreferenceUtil.get(context, CacheKeys.PERSONAL_HEADER_BG + userCode, ""):"";
    }

    public static void saveClassHeaderBg(Context context, String classCode, String value){
        // Same guard-and-suffix scheme again, keyed by class code; an empty class code writes
        // nothing and reads "".
        if(!StringUtils.isEmpty(classCode)){
            PreferenceUtil.put(context, CacheKeys.CLASS_HEADER_BG + classCode, value);
        }
    }

    public static String getClassHeaderBg(Context context, String classCode){
        return !StringUtils.isEmpty(classCode)?PreferenceUtil.get(context, CacheKeys.CLASS_HEADER_BG + classCode, ""):"";
    }

    public static void saveUserId(Context context,String account, long userId) {
        // The key is the account string followed by "_userId", e.g. account "abc" gives
        // "abc_userId". The id is boxed to Long so the stored type matches the Long default read
        // back in getUserId.
        PreferenceUtil.put(context,account+ "_userId", Long.valueOf(userId));
    }

    public static long getUserId(Context context,String account) {
        // Returns 0 when no id has been saved for that account.
        return PreferenceUtil.get(context,account+ "_userId", Long.valueOf(0));
    }

    public static void setChildTaskOpenXuequ(Context context, boolean open){
        PreferenceUtil.put(context, CacheKeys.CHILD_TASK_OPEN_XUEQU, open);
    }

    public static boolean isChildTaskOpenXuequ(Context context){
        return PreferenceUtil.get(context, CacheKeys.CHILD_TASK_OPEN_XUEQU, false);
    }

    public static void setChildTaskXuequ(Context context, boolean open){
        PreferenceUtil.put(context, CacheKeys.CHILD_TASK_XUEQU, open);
    }

    public static boolean isChildTaskXuequ(Context context){
        return PreferenceUtil.get(context, CacheKeys.CHILD_TASK_XUEQU, false);
    }

    public static void setGrowPathPublishSms(Context context, boolean open){
        PreferenceUtil.put(context, CacheKeys.GROW_PATH_PUBLISH_SMS, open);
    }

    public static boolean isGrowPathPublishSms(Context context){
        return PreferenceUtil.get(context, CacheKeys.GROW_PATH_PUBLISH_SMS, false);
    }

    public static void setVacatePublishSms(Context context, boolean open){
        PreferenceUtil.put(context, CacheKeys.VACATE_PUBLISH_SMS, open);
    }

    public static boolean isVacatePublishSms(Context context){
        // Unlike the growth path SMS flag, which defaults to false, this flag and the recipe, week
        // plan and leave manage SMS flags default to true when never set.
        return PreferenceUtil.get(context, CacheKeys.VACATE_PUBLISH_SMS, true);
    }

    public static void setRecipePublishSms(Context context, boolean open){
        PreferenceUtil.put(context, CacheKeys.RECIPE_PUBLISH_SMS, open);
    }

    public static boolean isRecipePublishSms(Context context){
        return PreferenceUtil.get(context, CacheKeys.RECIPE_PUBLISH_SMS, true);
    }

    public static void setWeekPlanPublishSms(Context context, boolean open){
        PreferenceUtil.put(context, CacheKeys.WEEK_PLAN_PUBLISH_SMS, open);
    }

    public static boolean isWeekPlanPublishSms(Context context){
        return PreferenceUtil.get(context, CacheKeys.WEEK_PLAN_PUBLISH_SMS, true);
    }

    public static boolean isLeaveManagePublishSms(Context context) {
        return PreferenceUtil.get(context, CacheKeys.LEAVE_MANAGE_PUBLISH_SMS, true);
    }

    public static void setLeaveManagePublishSms(Context context, boolean isEnable) {
        PreferenceUtil.put(context, CacheKeys.LEAVE_MANAGE_PUBLISH_SMS, isEnable);
    }


    public static void setBraceletBongMac(Context context, String bongMac){
        PreferenceUtil.put(context, CacheKeys.BRACELET_BONG_MAC , bongMac);
    }

    public static String getBraceletBongMac(Context context){
        return PreferenceUtil.get(context,CacheKeys.BRACELET_BONG_MAC, "");
    }

    public static void setBraceletBongName(Context context, String bongName){
        PreferenceUtil.put(context, CacheKeys.BRACELET_BONG_NAME , bongName);
    }

    public static String getBraceletBongName(Context context){
        return PreferenceUtil.get(context,CacheKeys.BRACELET_BONG_NAME, "");
    }


    //--------------------以下针对萤石云对接----------------------

    public static String getEzvizDeveloperAccount(Context context) {
        // Not a stored value: the developer account comes from a string resource, so it cannot be
        // changed at runtime through this class.
        return context.getString(R.string.EZVIZ_DEVELOP_ACCOUNT);
    }

    public static boolean saveEzvizAccessToken(Context context, String token) {
        // Returns whatever PreferenceUtil.put reports, so the caller can detect a failed write of
        // the token; the user id save below works the same way.
        return PreferenceUtil.put(context, CacheKeys.EZVIZ_ACCESS_TOKEN , token);
    }

    public static boolean saveEzvizUserId(Context context, String userId) {
        return PreferenceUtil.put(context, CacheKeys.EZVIZ_USER_ID , userId);
    }

    public static String getEzvizAccessToken(Context context){
        return PreferenceUtil.get(context,CacheKeys.EZVIZ_ACCESS_TOKEN, "");
    }

    public static String getEzvizUserId(Context context){
        return PreferenceUtil.get(context,CacheKeys.EZVIZ_USER_ID, "");
    }


    public static void setAvatarChangeTime(Context context, long time){
        // GlideOptions mixes this value into the avatar cache signatures, so writing a new time
        // makes previously cached avatars miss the cache and load again.
        PreferenceUtil.put(context, "avatar.change.time", time);
    }

    public static long getAvatarChangeTime(Context context){
        // Reads 0 when never set, which still gives a fixed signature until the first change is
        // recorded.
        return PreferenceUtil.get(context,"avatar.change.time", 0L);
    }

    public static int getNativeHtmlCount(Context context, String key) {
        // The key is "native_html_" plus the caller's key, e.g. key "home" gives
        // "native_html_home"; a missing count reads as 0.
        return PreferenceUtil.get(context, "native_html_" + key, 0);
    }

    public static boolean setNativeHtmlCount(Context context, String key, int count) {
        return PreferenceUtil.put(context, "native_html_" + key, count);
    }


    public static void setStopHeart(Context context, boolean isStop) {
        PreferenceUtil.put(context, "stop_heart", isStop);
    }

    public static boolean isStopHeart(Context context) {
        return PreferenceUtil.get(context, "stop_heart", false);
    }

    public static void setDeviceId(Context context, String id) {
        PreferenceUtil.put(context, "device_id", id);
    }

    public static String getDeviceId(Context context) {
        // When no id has been stored, the default is a new random UUID generated on every call and
        // not saved, so the result stays the same across calls only after setDeviceId has stored a
        // value.
        return PreferenceUtil.get(context,"device_id", UUID.randomUUID().toString());
    }

    public static void setUploadQueueHasData(Context context, boolean hasData,String accountCode) {
        // The account code is formatted into the key, e.g. "u1" gives
        // "user_u1.upload.queue.list.has.data", so each account keeps its own flag.
        PreferenceUtil.put(context, String.format("user_%s.upload.queue.list.has.data", accountCode), hasData);
    }

    public static boolean isUseNetwork(Context context,String accountCode) {
        // Defaults to true, so an account with no saved choice is treated as allowed to use the
        // network.
        return PreferenceUtil.get(context,String.format("user_%s.setting.setUseNetwork", accountCode), true);
    }



    public static long getSyncUnreadCountLastTime(Context context,String accountCode,String moduleId){
        // When nothing is stored, the default is DateUtils.now() taken at call time, so a module
        // that was never synced reports the current moment rather than 0. Example key: account
        // "u1" and module "m2" give "user_u1_module_m2.sync_unread_count_lasttime".
        return PreferenceUtil.get(context,String.format("user_%s_module_%s.sync_unread_count_lasttime", accountCode,moduleId), DateUtils.now());
    }

    public static void setSyncUnreadCountLastTime(Context context,String accountCode,String moduleId,long lastTime){
        PreferenceUtil.put(context,String.format("user_%s_module_%s.sync_unread_count_lasttime", accountCode,moduleId), lastTime);
    }

    public static WinChooseGrade getSelectGrade(Context context, String realName, int role) {
        // Each field lives in its own key made of a prefix with realName and role appended
        // directly, e.g. realName "abc" and role 2 give "select_grade_codeabc2"; missing fields
        // come back as "".
        WinChooseGrade gradeInfo = new WinChooseGrade();
        gradeInfo.setGradeCode(PreferenceUtil.get(context, "select_grade_code" + realName + role, ""));
        gradeInfo.setGradeName(PreferenceUtil.get(context, "select_grade_name" + realName + role, ""));
        gradeInfo.setSchool(PreferenceUtil.get(context, "select_grade_school" + realName + role, ""));
        gradeInfo.setCodeGBK(PreferenceUtil.get(context, "select_grade_gbk" + realName + role, ""));
        return gradeInfo;
    }

    public static void saveSelectGrade(Context context, String realName, int role, WinChooseGrade gradeInfo) {
        // A null or empty grade code is written as "", while the name, school and GBK code are
        // passed to put unchanged.
        String gradeCode = StringUtils.isEmpty(gradeInfo.getGradeCode()) ? "" : gradeInfo.getGradeCode();
        PreferenceUtil.put(context, "select_grade_code" + realName + role, gradeCode);
        PreferenceUtil.put(context, "select_grade_name" + realName + role, gradeInfo.getGradeName());
        PreferenceUtil.put(context, "select_grade_school" + realName + role, gradeInfo.getSchool());
        PreferenceUtil.put(context, "select_grade_gbk" + realName + role, gradeInfo.getCodeGBK());

    }

    public static WinChooseGrade getSelectGradeWithExtra(Context context, String realName,String extra,  int role) {
        WinChooseGrade gradeInfo = new WinChooseGrade();
        // Same as getSelectGrade, but extra is inserted before the role, e.g. "select_grade_code"
        // + "abc" + "x" + 2; an empty extra reads the same keys as getSelectGrade.
        gradeInfo.setGradeCode(PreferenceUtil.get(context, "select_grade_code" + realName + extra + role, ""));
        gradeInfo.setGradeName(PreferenceUtil.get(context, "select_grade_name" + realName + extra + role, ""));
        gradeInfo.setSchool(PreferenceUtil.get(context, "select_grade_school" + realName + extra + role, ""));
        gradeInfo.setCodeGBK(PreferenceUtil.get(context, "select_grade_gbk" + realName + extra + role, ""));
        return gradeInfo;
    }

    public static void saveSelectGradeWithExtra(Context context, String realName,String extra, int role, WinChooseGrade gradeInfo) {
        // Writes the keys that getSelectGradeWithExtra reads; realName, extra and role must all
        // match exactly for a later read to find them.
        String gradeCode = StringUtils.isEmpty(gradeInfo.getGradeCode()) ? "" : gradeInfo.getGradeCode();
        PreferenceUtil.put(context, "select_grade_code" + realName + extra + role, gradeCode);
        PreferenceUtil.put(context, "select_grade_name" + realName + extra + role, gradeInfo.getGradeName());
        PreferenceUtil.put(context, "select_grade_school" + realName + extra + role, gradeInfo.getSchool());
        PreferenceUtil.put(context, "select_grade_gbk" + realName + extra + role, gradeInfo.getCodeGBK());

    }
    public static void setHomeworkSendSmsState(Context context,String accountCode,boolean state){
        PreferenceUtil.put(context, String.format("user_%s.homework.send.sms.state", accountCode),  state);
    }

    public static boolean isHomeworkSendSmsState(Context context,String accountCode) {
        // The send-SMS state defaults to true, while the publish success flag below defaults to
        // false.
        return PreferenceUtil.get(context,String.format("user_%s.homework.send.sms.state", accountCode), true);
    }
    public static void setHomeworkPublishWorkSuccess(Context context,String accountCode,boolean publishSuccess){
        PreferenceUtil.put(context, String.format("user_%s.homework.publish.work.success", accountCode),  publishSuccess);
    }

    public static boolean isHomeworkPublishWorkSuccess(Context context,String accountCode) {
        return PreferenceUtil.get(context,String.format("user_%s.homework.publish.work.success", accountCode), false);
    }

    // -- 用户功能权限缓存 --
    // -- 功能权限缓存-id --
    public static boolean saveUserPrivileges(Context context,String accountCode,String  privileges) {
        // Any exception while opening the MMKV instance or encoding is swallowed and reported only
        // as a false return.
        boolean result = false;
        try {
            MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.USER_PRIV_CACHE_ID);
            // CacheKeys.USER_PRIV_LIST serves as a format template for the account code. The entry
            // lives in the separate MMKV instance USER_PRIV_CACHE_ID, so privileges are held apart
            // from the PreferenceUtil settings.
            mmkv.encode(String.format(CacheKeys.USER_PRIV_LIST, accountCode), privileges);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean removeUserPrivileges(Context context,String accountCode) {
        boolean result = false;
        try {
            MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.USER_PRIV_CACHE_ID);
            mmkv.removeValueForKey(String.format(CacheKeys.USER_PRIV_LIST, accountCode));
            // Returns true whenever no exception is thrown, whether or not an entry existed for
            // the account.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public static String getUserPrivileges(Context context,String accountCode) {
        // Stays null when any exception occurs, so callers must handle null rather than expect "".
        String value = null;
        try {
            MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.USER_PRIV_CACHE_ID);
            value = mmkv.decodeString(String.format(CacheKeys.USER_PRIV_LIST, accountCode));
        } catch (Exception e) {
        }
        return value;
    }

    public static boolean isAttendanceRecordClicked(Context context,String accountCode) {
        // Defaults to false; the setter below only ever writes true, so once marked, the flag
        // stays set for that account.
        return PreferenceUtil.get(context,String.format("user_%s.attendance.record.click", accountCode),false);
    }

    public static void setAttendanceRecordClicked(Context context,String accountCode) {
         PreferenceUtil.put(context,String.format("user_%s.attendance.record.click", accountCode),true);
    }


    public static void setAccountAppUsed(Context context) {
        // A single global flag, not scoped to any account.
        PreferenceUtil.put(context, CacheKeys.ACCOUNT_APP_USED, true);
    }

    public static boolean isAccountAppUsed(Context context) {
        return PreferenceUtil.get(context, CacheKeys.ACCOUNT_APP_USED, false);
    }

    @SuppressLint("NewApi")
    public static Set<String> getInvitedUserCodes(Context context) {
        // Invited codes are valid only for the day they were recorded: the date stored under
        // "invited.CreateDate" is compared with today formatted as yyyy-MM-dd.
        MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
        Set<String> userCodes = new HashSet<>();
        String createDate = mmkv.decodeString("invited.CreateDate", "");
        // An empty or missing date returns the empty set without reading the codes.
        if (!StringUtils.isEmpty(createDate)) {
            if (DateUtils.format(new Date(), "yyyy-MM-dd").equals(createDate)) {
                String codes = mmkv.decodeString("invited.UserCodes", "");
                if (codes != null) {
                    // On a matching date, the comma-separated list under "invited.UserCodes" is
                    // split into a set, e.g. "a,b,a" gives {a, b}.
                    String[] codeStrings = codes.split(",");
                    userCodes = new HashSet<>(Arrays.asList(codeStrings));
                }
            } else {
                // For a date from another day, the code list is deleted but the date key is kept.
                // Every later call on a new day then returns an empty set until the date is
                // written again.
                mmkv.removeValueForKey("invited.UserCodes");
            }
        }
        return userCodes;
    }

}
