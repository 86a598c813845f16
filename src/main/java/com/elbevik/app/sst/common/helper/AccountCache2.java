package com.elbevik.app.sst.common.helper;

import android.content.Context;

import com.elbevik.app.sst.common.constant.CacheKeys;

/**
 * 功能描述:用户数据缓存辅助器<br/>
 */
public class AccountCache2 {

    /**
     * 家审家点赞未读数
     *
     * @param context 上下文
     */

    public static int getJsqxCount(Context context) {
        // Every getter here reads the ACCOUNT_CACHE_ID store and ignores the context argument. A
        // key that was never written returns the default, 0 or false.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.SSTJsqxdtfx", 0);
    }

    /**
     * 家审班点赞未读数
     *
     * @param context 上下文
     */

    public static int getJsbjCount(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.SSTJsbjdtfx", 0);
    }

    /**
     * 园审家点赞未读数
     *
     * @param context 上下文
     */

    public static int getJzqxCount(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.SSTJzqxdtfx", 0);
    }

    /**
     * 园审班点赞未读数
     *
     * @param context 上下文
     */

    public static int getJzbjCount(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.SSTJzbjdtfx", 0);
    }

    /**
     * 食谱待审是否关闭
     *
     * @param context 上下文
     */

    public static boolean isFoodDxClosed(Context context) {
        // An integer flag counts as set only when it is exactly 1; any other stored value, such as
        // 2 or -1, reads as not closed.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseSSTFoodDX", 0) == 1;
    }

    /**
     * 周计划审核是否关闭
     *
     * @param context 上下文
     */

    public static boolean isWeekPlanClosed(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseSSTWekPlan", 0) == 1;
    }

    /**
     * 家长请假审核是否关闭
     *
     * @param context 上下文
     */

    public static boolean isLeaveClosed(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseSSTLeave", 0) == 1;
    }

    /**
     * 记事是否关闭
     *
     * @param context 上下文
     */

    public static boolean isNoteClosed(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseSSTNote", 0) == 1;
    }

    /**
     * 班级通知审核是否关闭
     *
     * @param context 上下文
     */

    public static boolean isWorkClosed(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseSSTWork", 0) == 1;
    }

    /**
     * 大家长待审是否关闭
     *
     * @param context 上下文
     */

    public static boolean isGroupingClosed(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseSSTGroing", 0) == 1;
    }

    /**
     * 教师请假待审核是否关闭
     *
     * @param context 上下文
     */

    public static boolean isQingJiaDxClosed(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.CloseLiucQingJiaDx", 0) == 1;
    }
    /**
     * 是否发送食谱
     *
     * @param context 上下文
     */

    public static boolean isSendRecipes(Context context) {
        // This key holds a boolean, not a 0/1 integer like the flags above, so it must be written
        // with the boolean encode.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("account.IsSendRecipes", false);
    }

    public static boolean isSendWeekPlan(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("account.IsSendWeekPlan", false);
    }


    /**
     * 直播是否有添加权限
     *
     * @param context 上下文
     * @param isLiveAdd 直播添加权限
     */

    public static boolean setLiveAdd(Context context, boolean isLiveAdd) {
        // Returns the result of MMKV encode, which is true when the write succeeded.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("user.live.add",isLiveAdd);
    }

    public static boolean isLiveAdd(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("user.live.add", false);
    }

    /**
     * 直播是否有审核权限
     *
     * @param context 上下文
     * @param isLiveAudit 直播审核权限
     */

    public static boolean setLiveAudit(Context context, boolean isLiveAudit) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("user.live.audit",isLiveAudit);
    }

    public static boolean isLiveAudit(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("user.live.audit", false);
    }

    /**
     * 是否开启课程审核权限
     *
     * @param context 上下文
     * @param classAuditState 课程审核权限
     */
    public static boolean setClassAuditState(Context context, boolean classAuditState) {
        // Unlike the other keys, this one has no account. or user. prefix. Keep it identical to
        // the key in isClassAuditState.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("class.audit.state",classAuditState);
    }

    public static boolean isClassAuditState(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("class.audit.state", false);
    }

    /**
     * 是否是VIP用户
     *
     * @param context 上下文
     */

    public static boolean isVip(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.IsVip", 0) == 1;
    }
    /**
     * 是否显示考勤<br/>
     *
     * @param context     上下文<br/>
     * @return isShowKaoQing  是否显示考勤<br/>
     */
    public static boolean isShowKaoQing(Context context) {
        int value = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsShowKaoQing",0);
        return value == 1;
    }
    /**
     * 是否可以发送园务消息<br/>
     *
     * @param context     上下文<br/>
     * @return boolean  可以发送园务消息<br/>
     */
    public static boolean canSendNotice(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsCanSendNotice",0) == 1;
    }

    /**
     * Uses the same rule as the cached integer flags: only 1 counts as set.
     */
    public static boolean isFlagSet(int value) {
        return value == 1;
    }

    public static boolean isEnabledValue(int value) {
        return value == 1;
    }
    /**
     * 学段是否为"幼"<br/>
     *
     * @param stageType             学段<br/>
     */
    public static boolean matchesStageType(String stageType) {
        // Exact match only; null, empty or any other text returns false.
        return "幼".equals(stageType);
    }
    /**
     * 是否显示新的请假列表：老师请假、学生请假<br/>
     *
     * @param context     上下文<br/>
     * @return isShowTeacherAndStudentLeave  老师请假、学生请假是否需要请求阅读消息消息接口<br/>
     */
    public static boolean isShowTeacherAndStudentLeave(Context context) {
        // Boolean key with default false, so an account whose data never stored true reads false.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).
                decodeBool("account.UserRule.IsShowTeacherAndStudentLeave",false);
    }
    /**
     * 是否显示教护考勤列表<br/>
     *
     * @param context     上下文<br/>
     * @return isShowTeacherKqList  教护考勤是否请求阅读消息消息接口<br/>
     */
    public static boolean isShowTeacherKqList(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).
                decodeBool("account.UserRule.IsShowTeacherKqList",false);
    }
    /**
     *<br/> 学生考勤
     *
     * @param context     上下文<br/>
     * @return isShowStudentKqList  学生考勤是否请求阅读消息消息接口<br/>
     */
    public static boolean isShowStudentKqList(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).
                decodeBool("account.UserRule.IsShowStudentKqList",false);
    }
    /**
     * 是否有定位权限<br/>
     *
     * @param context     上下文<br/>
     * @return isShowLocation  定位权限是否请求阅读消息消息接口<br/>
     */
    public static boolean isShowLocationClock(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).
                decodeBool("account.UserRule.IsShowLocationClock",false);
    }
    /**
     * 是否有门禁刷卡权限<br/>
     *
     * @param context     上下文<br/>
     * @return HasKqCard  门禁刷卡权限<br/>
     */
    public static boolean isHaveKqCard(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).
                decodeBool("account.UserRule.IsHaveKqCard",false);
    }

    /**
     * Whether the school's, the class's, the user's own and the parents' spaces are open (0) or
     * closed for publishing; the class album's publish screen reads them to choose where a post is
     * shared.
     */
    public static int getSchoolSpaceState(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.SchoolSpaceState", 0);
    }

    public static int getClassSpaceState(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.ClassSpaceState", 0);
    }

    public static int getPersonalSpaceState(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.PersonalSpaceState", 0);
    }

    public static int getParentSpaceState(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.ParentSpaceState", 0);
    }

    /**
     * The account's rules as the login saved them (UserRule): whether it may publish growth
     * records (IsCanSendGrowth) and micro growth, the trends of a growth archive (IsCanSendGrowing),
     * whether help and feedback show (IsShowHelp), and whether it may only look at the archive
     * (IsOnlyLookProfile) and at the family members (IsOnlyLookUserFamily). Only 1 counts as set.
     */
    public static boolean isCanSendGrowth(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsCanSendGrowth", 0) == 1;
    }

    public static boolean isCanSendGrowing(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsCanSendGrowing", 0) == 1;
    }

    public static boolean isShowHelp(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsShowHelp", 0) == 1;
    }

    public static boolean isOnlyLookProfile(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsOnlyLookProfile", 0) == 1;
    }

    public static boolean isOnlyLookUserFamily(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserRule.IsOnlyLookUserFamily", 0) == 1;
    }
}
