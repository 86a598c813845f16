/*
 * Keeps the signed-in user's profile, role and app flags in a caller-supplied SharedPreferences
 * under fixed string keys, through static helpers that hold no state of their own. storeLoginInfo
 * writes a whole Account in one editor commit, and getLoginUser rebuilds one from the same keys
 * with per-field defaults. clearLoginInfo removes the account keys except account.yhm,
 * account.TrueName and account.Avatar, along with the invite list, push token and home refresh
 * time. The identity checks such as isAdmin, isTeacher and isStudent read the integer under
 * account.Identity, where -1 means nothing is stored. A per-day invite list is kept as a
 * comma-joined string plus the yyyy-MM-dd date it was last written.
 */
package com.elbevik.app.sst.manager.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.android.app.base.d.a_2;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.model.Account;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Only static methods and no fields, so every value lives in the SharedPreferences passed in, or
 * in the Context resources for the one method that takes no preferences.
 */
public class AccountLogic extends a_2 {

    /**
     * 引导页已不显示
     */
    public static boolean setShowLoginGuide(SharedPreferences sp) {
        // Writes false under the key held in com.elbevik.app.sst.a.a_2.m; showLoginGuide reads the
        // same key with a default of true, so the guide shows until this has run once.
        return sp.edit().putBoolean(com.elbevik.app.sst.a.a_2.m, false).commit();
    }

    /**
     * 是否显示引导页
     */
    public static boolean showLoginGuide(SharedPreferences sp) {
        return sp.getBoolean(com.elbevik.app.sst.a.a_2.m, true);
    }

    /**
     * 是否显示成长袭界面
     */
    public static boolean showGrowPathRecord(SharedPreferences sp) {
        // Returns true when the key in a_2.n has never been written.
        return sp.getBoolean(com.elbevik.app.sst.a.a_2.n, true);
    }

    /**
     * 标记此app已使用
     */
    public static boolean appMarkUsed(SharedPreferences sp) {
        // Pairs with appIsFirstUse: once false is committed here, appIsFirstUse returns false,
        // while a fresh store returns its default of true.
        return sp.edit().putBoolean("app.newUser", false).commit();
    }

    /**
     * app是否首次使用
     */
    public static boolean appIsFirstUse(SharedPreferences sp) {
        return sp.getBoolean("app.newUser", true);
    }

    /**
     * 设置最新版本号
     */
    public static boolean storeLastVersionCode(Context context, SharedPreferences sp) {
        // Stores the int from k.e(context) under the key in a_2.l; needReLogin later compares a
        // fresh k.e(context) with this stored value.
        return sp.edit().putInt(com.elbevik.app.sst.a.a_2.l, k.e(context)).commit();
    }

    /**
     * 设置首页最后刷新时间
     *
     * @param sp
     * @return
     */
    public static boolean setHomeLastReqTime(SharedPreferences sp, String time) {
        // Kept as an opaque string chosen by the caller; clearLoginInfo removes it, after which
        // getHomeLastReqTime returns "".
        return sp.edit().putString("home.lastReqTime", time).commit();
    }

    /**
     * 获取首页最后刷新时间
     *
     * @param sp
     * @return
     */
    public static String getHomeLastReqTime(SharedPreferences sp) {
        return sp.getString("home.lastReqTime", "");
    }

    /**
     * Returns no status; clearLoginInfo also removes this key, so getPushToken returns "" after a
     * clear until a token is stored again.
     */
    public static void storePushToken(SharedPreferences sp, String token) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("push.token", token);
        editor.commit();
    }

    public static String getPushToken(SharedPreferences sp) {
        return sp.getString("push.token", "");
    }

    /**
     * 存储上次登录的用户账号
     */
    public static boolean storeLastLoginUserCode(SharedPreferences sp, String userCode) {
        // Not touched by clearLoginInfo, so the last user code is still returned after a logout
        // clear.
        return sp.edit().putString("account.LastLoginUserCode", userCode).commit();
    }

    /**
     * 获取上次登录的用户账号
     */
    public static String getLastLoginUserCode(SharedPreferences sp) {
        return sp.getString("account.LastLoginUserCode", "");
    }

    /**
     * 存储登录信息
     */
    public static void storeLoginInfo(SharedPreferences sp, Account loginUser) {
        // A null account writes nothing and leaves any earlier login in place.
        if (loginUser == null) {
            return;
        }

        // The leader flag is derived, not copied: any non-empty class code stores true, e.g. "C01"
        // gives true and "" or null gives false. isClassLeader does not read this key; it checks
        // account.Identity instead.
        boolean isClassLeader = false;
        String classCode = loginUser.getClassCode();
        if (!StringUtils.isEmpty(classCode)) {
            //存在班级代码，即视为班长
            isClassLeader = true;
        }

        // All puts go into one editor and become visible together at the single commit at the end.
        SharedPreferences.Editor editor = sp.edit();
        String truename = null;
        // If any getter throws, the remaining puts are skipped but those already staged are still
        // committed below, leaving a partly updated profile.
        try {
            editor.putString("account.yhm", loginUser.getYhm());
            editor.putString("account.mm", loginUser.getMm());
            editor.putInt("account.UserType", loginUser.getUserType());
            truename = loginUser.getTrueName();
            editor.putString("account.TrueName", truename);
            editor.putString("account.Avatar", loginUser.getAvatar());
            editor.putString("account.MailNum", loginUser.getMailNum());
            editor.putString("account.MailPass", loginUser.getMailPass());
            editor.putString("account.UserCode", loginUser.getUserId());
            editor.putString("account.ClassCode", loginUser.getClassCode());
            editor.putString("account.ClassName", loginUser.getClassName());
            editor.putBoolean("account.ClassLeader", isClassLeader);
            editor.putString("account.Mobile", loginUser.getMobile());
            editor.putString("account.SchoolFunCode", loginUser.getSchoolFunCode());
            editor.putString("account.SchoolType", loginUser.getSchoolType());
            editor.putString("account.SchoolCode", loginUser.getSchoolCode());
            editor.putString("account.SchoolName", loginUser.getSchoolName());
            editor.putInt("account.Sex", loginUser.getSex());
            editor.putString("account.VIP", loginUser.getVIP());
            editor.putString("account.Birthday", loginUser.getBirthday());
            editor.putString("account.Blood", loginUser.getBlood());
            editor.putString("account.XueNian", loginUser.getXueNian());
            editor.putString("account.XueQi", loginUser.getXueQi());
            editor.putString("account.Grade", loginUser.getGrade());
            editor.putString("account.GradeName", loginUser.getGradeName());
            editor.putInt("account.GradeGBK", loginUser.getGradeGBK());
            editor.putInt("account.Identity", loginUser.getIdentity());
            editor.putString("account.GradeCode", loginUser.getGradeCode());
            editor.putString("account.StudentAndFamilyCode", loginUser.getStudentAndFamilyCode());
            editor.putInt("account.Jifen", loginUser.getJifen());

            String[] studentTimeList = loginUser.getStudentTimeList();
            String[] teacherTimeList = loginUser.getTeacherTimeList();
            // The time lists are written only when non-empty, so a null or empty array leaves
            // whatever list an earlier login stored under the same key; getLoginUser splits the
            // stored string on commas.
            if (studentTimeList != null && studentTimeList.length > 0) {
                editor.putString("account.StudentTimeList", StringUtils.isEmpty(studentTimeList));
            }
            if (teacherTimeList != null && teacherTimeList.length > 0) {
                editor.putString("account.TeacherTimeList", StringUtils.isEmpty(teacherTimeList));
            }
            editor.putInt("account.SSTJsqxdtfx", loginUser.getSSTJsqxdtfx());
            editor.putInt("account.SSTJsbjdtfx", loginUser.getSSTJsbjdtfx());
            editor.putInt("account.SSTJzqxdtfx", loginUser.getSSTJzqxdtfx());
            editor.putInt("account.SSTJzbjdtfx", loginUser.getSSTJzbjdtfx());
            editor.putInt("account.SSTJzjp", loginUser.getSSTJzjp());
            editor.putInt("account.GrowState", loginUser.getGrowState());
            editor.putInt("account.CommmentState", loginUser.getCommmentState());
            editor.putString("account.OldClassCode", loginUser.getOldClassCode());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception; its result is not passed back to the caller.
        editor.commit();
    }

    /**
     * 获取登录信息
     */
    public static Account getLoginUser(SharedPreferences sp) {
        // Builds a fresh Account on every call, so changes to the returned object are not written
        // back; missing keys fall back to "" for strings, 0 for most ints, 1 for sex and 16 for
        // GradeGBK.
        Account loginUser = new Account();
        loginUser.setYhm(sp.getString("account.yhm", ""));
        loginUser.setMm(sp.getString("account.mm", ""));
        loginUser.setUserType(sp.getInt("account.UserType", 0));
        loginUser.setTrueName(sp.getString("account.TrueName", ""));
        loginUser.setAvatar(sp.getString("account.Avatar", ""));
        loginUser.setMailNum(sp.getString("account.MailNum", ""));
        loginUser.setMailPass(sp.getString("account.MailPass", ""));
        loginUser.setUserId(sp.getString("account.UserCode", ""));
        loginUser.setClassCode(sp.getString("account.ClassCode", ""));
        loginUser.setClassName(sp.getString("account.ClassName", ""));
        loginUser.setMobile(sp.getString("account.Mobile", ""));
        loginUser.setSchoolFunCode(sp.getString("account.SchoolFunCode", ""));
        loginUser.setSchoolType(sp.getString("account.SchoolType", ""));
        loginUser.setSchoolCode(sp.getString("account.SchoolCode", ""));
        loginUser.setSchoolName(sp.getString("account.SchoolName", ""));
        loginUser.setSex(sp.getInt("account.Sex", 1));
        loginUser.setVIP(sp.getString("account.VIP", ""));
        loginUser.setBirthday(sp.getString("account.Birthday", ""));
        loginUser.setBlood(sp.getString("account.Blood", ""));
        loginUser.setXueNian(sp.getString("account.XueNian", ""));
        loginUser.setXueQi(sp.getString("account.XueQi", ""));
        loginUser.setGrade(sp.getString("account.Grade", ""));
        loginUser.setGradeName(sp.getString("account.GradeName", ""));
        loginUser.setGradeGBK(sp.getInt("account.GradeGBK", 16));
        // Defaults to 0 here, whereas getIdentity defaults to -1, so a missing identity shows as 0
        // on the Account but as -1 to the role checks.
        loginUser.setIdentity(sp.getInt("account.Identity", 0));
        loginUser.setGradeCode(sp.getString("account.GradeCode", ""));
        loginUser.setStudentAndFamilyCode(sp.getString("account.StudentAndFamilyCode", ""));
        loginUser.setJifen(sp.getInt("account.Jifen", 0));
        // Read with a null default so an absent list stays unset on the Account; a stored "a,b"
        // becomes {"a", "b"}, and Java's split drops trailing empty pieces, so "a,b," gives the
        // same two entries.
        String studentTimeListStr = sp.getString("account.StudentTimeList", null);
        String teacherTimeListStr = sp.getString("account.TeacherTimeList", null);
        if (!StringUtils.isEmpty(studentTimeListStr)) {
            loginUser.setStudentTimeList(studentTimeListStr.split(","));
        }
        if (!StringUtils.isEmpty(teacherTimeListStr)) {
            loginUser.setTeacherTimeList(teacherTimeListStr.split(","));
        }
        loginUser.setSSTJsqxdtfx(sp.getInt("account.SSTJsqxdtfx", 0));
        loginUser.setSSTJsbjdtfx(sp.getInt("account.SSTJsbjdtfx", 0));
        loginUser.setSSTJzqxdtfx(sp.getInt("account.SSTJzqxdtfx", 0));
        loginUser.setSSTJzbjdtfx(sp.getInt("account.SSTJzbjdtfx", 0));
        loginUser.setSSTJzjp(sp.getInt("account.SSTJzjp", 0));
        loginUser.setGrowState(sp.getInt("account.GrowState", 0));
        loginUser.setCommmentState(sp.getInt("account.CommmentState", 0));
        loginUser.setOldClassCode(sp.getString("account.OldClassCode", ""));
        return loginUser;
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo(SharedPreferences sp) {
        // Removes everything in one commit. account.yhm, account.TrueName and account.Avatar are
        // kept, so getLoginUsername still returns the last name afterwards. Settings such as
        // account.SchoolServer, account.OpenPortal and account.MultiAccount are also left
        // untouched.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("account.mm");
        editor.remove("account.UserType");
        editor.remove("account.MailNum");
        editor.remove("account.MailPass");
        editor.remove("account.UserCode");
        editor.remove("account.ClassCode");
        editor.remove("account.ClassName");
        editor.remove("account.ClassLeader");
        editor.remove("account.Mobile");
        editor.remove("account.SchoolFunCode");
        editor.remove("account.SchoolType");
        editor.remove("account.SchoolCode");
        editor.remove("account.SchoolName");
        editor.remove("account.Sex");
        editor.remove("account.VIP");
        editor.remove("account.Birthday");
        editor.remove("account.Blood");
        editor.remove("account.XueNian");
        editor.remove("account.XueQi");
        editor.remove("account.Grade");
        editor.remove("account.GradeName");
        editor.remove("account.GradeGBK");
        editor.remove("account.Identity");
        editor.remove("account.GradeCode");
        editor.remove("account.StudentAndFamilyCode");
        editor.remove("account.Jifen");
        editor.remove("account.StudentTimeList");
        editor.remove("account.TeacherTimeList");
        editor.remove("account.SSTJsqxdtfx");
        editor.remove("account.SSTJsbjdtfx");
        editor.remove("account.SSTJzqxdtfx");
        editor.remove("account.SSTJzbjdtfx");
        editor.remove("account.SSTJzjp");
        editor.remove("account.GrowState");
        editor.remove("account.CommmentState");
        editor.remove("invited.CreateDate");
        editor.remove("invited.UserCodes");
        editor.remove("push.token");
        editor.remove("home.lastReqTime");
        editor.remove("account.OldClassCode");
        editor.commit();
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin(SharedPreferences sp) {
        // Logged in means both the user name and user code are non-empty; the null defaults make
        // an absent key count the same as an empty one. After clearLoginInfo the name remains but
        // the code is gone, so this returns false.
        String yhm = sp.getString("account.yhm", null);
        String userId = sp.getString("account.UserCode", null);
        return !(StringUtils.isEmpty(yhm) || StringUtils.isEmpty(userId));
    }

    /**
     * 判断用户是否需要重新登录
     */
    public static boolean needReLogin(Context context, SharedPreferences sp) {
        int lastVersionCode = sp.getInt(com.elbevik.app.sst.a.a_2.l, 0);
        int versionCode = k.e(context);
        boolean isTokenNull = getIdentity(sp) == -1;
        // The stored value defaults to 0, so before storeLastVersionCode has run this is true
        // unless k.e(context) returns 0. Example: stored 12 and current 13 gives true; stored 13,
        // current 13 and identity 3 gives false; with no identity stored, getIdentity gives -1 and
        // the result is true whatever the versions.
        return lastVersionCode != versionCode || isTokenNull;
    }

    /**
     * 获取用户账号
     */
    public static String getLoginUsername(SharedPreferences sp) {
        return sp.getString("account.yhm", "");
    }

    /**
     * 获取用户密码
     */
    public static String getLoginUserPwd(SharedPreferences sp) {
        return sp.getString("account.mm", "");
    }

    /**
     * 获取用户真实姓名
     */
    public static String getLoginTrueName(SharedPreferences sp) {
        return sp.getString("account.TrueName", "");
    }

    /**
     * 获取用户头像地址
     */
    public static String getLoginUserAvatar(SharedPreferences sp) {
        return sp.getString("account.Avatar", "");
    }

    /**
     * 设置用户头像地址
     */
    public static boolean setLoginUserAvatar(SharedPreferences sp, String avatarUrl) {
        // Same key as getLoginUserAvatar and getAvatar, so both see the update; clearLoginInfo
        // does not remove it.
        return sp.edit().putString("account.Avatar", avatarUrl).commit();
    }

    /**
     * 获取学段
     */
    public static String getSchoolFunCode(SharedPreferences sp) {
        return sp.getString("account.SchoolFunCode", "");
    }

    /**
     * 获取学校代码
     */
    public static String getSchoolCode(SharedPreferences sp) {
        return sp.getString("account.SchoolCode", "");
    }

    /**
     * Overwrites the school code alone; other school fields such as account.SchoolName keep their
     * stored values.
     */
    public static boolean setSchoolCode(SharedPreferences sp, String schoolCode) {
        return sp.edit().putString("account.SchoolCode", schoolCode).commit();
    }

    /**
     * 获取用户代码
     */
    public static String getUserCode(SharedPreferences sp) {
        return sp.getString("account.UserCode", "");
    }

    /**
     * 获取用户生日
     */
    public static String getUserBirthday(SharedPreferences sp) {
        return sp.getString("account.Birthday", "");
    }

    /**
     * 获取用户类型
     */
    public static int getUserType(SharedPreferences sp) {
        // Reads account.UserType, a separate key from account.Identity, which the identity checks
        // below use.
        return sp.getInt("account.UserType", 0);
    }

    /**
     * 获取班级代码
     */
    public static String getClassCode(SharedPreferences sp) {
        return sp.getString("account.ClassCode", "");
    }

    /**
     * 是否是班主任
     */
    public static boolean isClassLeader(SharedPreferences sp) {
        // Reads account.Identity, not the account.ClassLeader flag written by storeLoginInfo;
        // identity 5 gives true, and a missing key defaults to 3, giving false.
        return sp.getInt("account.Identity", 3) == 5;
    }

    /**
     * 获取学段
     */
    public static String getFunCode(SharedPreferences sp) {
        // Reads the same key as getSchoolFunCode and returns the same value.
        return sp.getString("account.SchoolFunCode", "");
    }

    /**
     * 设置学校服务器地址
     */
    public static boolean setSchoolServer(SharedPreferences sp, String server) {
        return sp.edit().putString("account.SchoolServer", server).commit();
    }

    public static String getSchoolServer(SharedPreferences sp) {
        // Falls back to a built-in default address when setSchoolServer has stored nothing;
        // clearLoginInfo leaves this key alone.
        return sp.getString("account.SchoolServer", "http://i.school-server.example/");
    }

    /**
     * 获取用户姓名
     */
    public static String getTrueName(SharedPreferences sp) {
        return sp.getString("account.TrueName", "");
    }

    /**
     * 获取班级名称
     */
    public static String getClassName(SharedPreferences sp) {
        return sp.getString("account.ClassName", "");
    }

    public static String getAvatar(SharedPreferences sp) {
        return sp.getString("account.Avatar", "");
    }

    /**
     * 获取用户手机号码
     */
    public static String getMobile(SharedPreferences sp) {
        return sp.getString("account.Mobile", "");
    }

    /**
     * 获取用户学校类型
     */
    public static String getSchoolType(SharedPreferences sp) {
        return sp.getString("account.SchoolType", "");
    }

    /**
     * 获取用户学校名称
     */
    public static String getSchoolName(SharedPreferences sp) {
        return sp.getString("account.SchoolName", "");
    }

    /* 获取用户邮箱账号
     */
    public static String getMailNum(SharedPreferences sp) {
        return sp.getString("account.MailNum", "");
    }

    /**
     * 获取用户身份
     */
    public static int getUserRole(SharedPreferences sp) {
        // Delegates to getUserType, so the role comes from account.UserType, not from
        // account.Identity.
        return getUserType(sp);
    }

    /**
     * 是否开放门户
     *
     * @param sp
     * @return
     */
    public static boolean setOpenPortal(SharedPreferences sp, boolean isOpen) {
        return sp.edit().putBoolean("account.OpenPortal", isOpen).commit();
    }

    /**
     * 是否开放门户
     *
     * @param sp
     * @return
     */
    public static boolean isOpenPortal(SharedPreferences sp) {
        // Defaults to false until setOpenPortal stores a value, and clearLoginInfo leaves it
        // alone.
        return sp.getBoolean("account.OpenPortal", false);
    }

    /**
     * 是否支持多账户
     *
     * @param sp
     * @param hasMultiAccount
     * @return
     */
    public static boolean setMultiAccount(SharedPreferences sp, boolean hasMultiAccount) {
        return sp.edit().putBoolean("account.MultiAccount", hasMultiAccount).commit();
    }

    /**
     * 是否支持多账户
     *
     * @param sp
     * @return
     */
    public static boolean hasMultiAccount(SharedPreferences sp) {
        // Defaults to true, unlike isOpenPortal, so multiple accounts count as supported until
        // false is stored.
        return sp.getBoolean("account.MultiAccount", true);
    }

    /**
     * 判断是否是管理员
     *
     * @param sp
     * @return
     */
    public static boolean isAdmin(SharedPreferences sp) {
        // Identity codes as these checks use them: 1 for isAdmin, 2, 5 or 6 for isTeacher, 3 for
        // isStudent and 4 for isParents; the -1 from a missing key fails every one of them.
        return getIdentity(sp) == 1;
    }

    /**
     * 判断是否是教师
     *
     * @param sp
     * @return
     */
    public static boolean isTeacher(SharedPreferences sp) {
        int identity = getIdentity(sp);
        // A broader set than isRoleTeacher (2 only), isNoSubstituteTeacher (6 only) and
        // isClassLaderorAdmin (5 or 1); identity 5, for example, passes here and in
        // isClassLaderorAdmin but not in isRoleTeacher.
        return identity == 2 || identity == 5 || identity == 6;
    }

    /**
     * 判断是否是教师
     *
     * @param sp
     * @return
     */
    public static boolean isRoleTeacher(SharedPreferences sp) {
        int identity = getIdentity(sp);
        return identity == 2;
    }

    /**
     * 判断是否是不聘用教师
     *
     * @param sp
     * @return
     */
    public static boolean isNoSubstituteTeacher(SharedPreferences sp) {
        int identity = getIdentity(sp);
        return identity == 6;
    }

    /**
     * 判断是否是管理员或者班主任
     *
     * @param sp
     * @return
     */
    public static boolean isClassLaderorAdmin(SharedPreferences sp) {
        int identity = getIdentity(sp);
        return identity == 5 || identity == 1;
    }

    /**
     * 判断是否是学生
     *
     * @param sp
     * @return
     */
    public static boolean isStudent(SharedPreferences sp) {
        return getIdentity(sp) == 3;
    }

    /**
     * 判断是否是家长
     *
     * @param sp
     * @return
     */
    public static boolean isParents(SharedPreferences sp) {
        return getIdentity(sp) == 4;
    }

    /**
     * 判断是否是自己家的小孩
     *
     * @param sp
     * @param userCode
     * @return
     */
    public static boolean isMine(SharedPreferences sp, String userCode) {
        // Compares the two codes after dropping the first character of each, so "S1001" and
        // "P1001" match because both become "1001". Expects a non-empty stored code, since
        // substring(1, length) on an empty string throws; an empty or null userCode returns false.
        String current = getUserCode(sp);
        current = current.substring(1, current.length());
        if (!StringUtils.isEmpty(userCode)) {
            userCode = userCode.substring(1, userCode.length());
            return userCode.equals(current);
        }
        return false;
    }

    /**
     * 判断是否是幼儿账户
     *
     * @param sp
     * @return
     */
    public static boolean isChildAccount(SharedPreferences sp) {
        // The stored type defaults to "", so equals never meets null here, and a missing type
        // counts as not a child account.
        return getSchoolType(sp).equals("幼");
    }

    /**
     * 判断用户类型
     * 返回-1，则说明未获取到账号相关信息
     *
     * @return 用户类型
     */
    public static int getIdentity(SharedPreferences sp) {
        // needReLogin tests for this -1 default to detect that no identity was ever stored.
        return sp.getInt("account.Identity", -1);
    }

    /**
     * 获取六类权限
     */
    public static int getSSTJsqxdtfx(SharedPreferences sp) {
        // These five permission values default to 0 when absent; each is written by storeLoginInfo
        // and removed by clearLoginInfo under the same key.
        return sp.getInt("account.SSTJsqxdtfx", 0);
    }

    public static int getSSTJsbjdtfx(SharedPreferences sp) {
        return sp.getInt("account.SSTJsbjdtfx", 0);
    }

    public static int getSSTJzqxdtfx(SharedPreferences sp) {
        return sp.getInt("account.SSTJzqxdtfx", 0);
    }

    public static int getSSTJzbjdtfx(SharedPreferences sp) {
        return sp.getInt("account.SSTJzbjdtfx", 0);
    }

    public static int getSSTJzjp(SharedPreferences sp) {
        return sp.getInt("account.SSTJzjp", 0);
    }

    /**
     * 获取是否有生长轨迹
     *
     * @param sp
     * @return
     */
    public static int getGrowState(SharedPreferences sp) {
        return sp.getInt("account.GrowState", 0);
    }

    /**
     * 获取是否有评论
     *
     * @param sp
     * @return
     */
    public static int getCommmentState(SharedPreferences sp) {
        return sp.getInt("account.CommmentState", 0);
    }

    /**
     * 存储邀请好友的记录
     *
     * @param sp
     * @param userCode
     */
    @SuppressLint("NewApi")
    public static void appendInviteAccount(SharedPreferences sp, String userCode) {
        // If the list was last written on another day, it is dropped before the new code is added,
        // so the list restarts each day; with no stored date nothing is cleared. Dates are
        // compared as yyyy-MM-dd strings from the device clock.
        String crateDate = sp.getString("invited.CreateDate", "");
        if (!StringUtils.isEmpty(crateDate)) {
            String today = DateUtils.format(new Date(), "yyyy-MM-dd");
            if (!today.equals(crateDate)) {
                sp.edit().remove("invited.UserCodes").commit();
            }
        }

        // Rebuilds the set from the stored comma string; "a,b," splits to a and b because split
        // drops the trailing empty piece, and the set removes duplicates, so adding "a" again
        // still leaves two entries.
        Set<String> userCodes = new HashSet<>();
        String jsnStr = sp.getString("invited.UserCodes", null);
        if (jsnStr != null) {
            String[] fcodes = jsnStr.split(",");
            Set<String> _userCodes = new HashSet<>(Arrays.asList(fcodes));
            userCodes.clear();
            userCodes.addAll(_userCodes);
        }
        userCodes.add(userCode);

        // Joins with a comma after every entry and skips null or empty codes; adding "c" to {a, b}
        // stores "a,b,c," in HashSet iteration order, which may differ from insertion order.
        StringBuffer sb = new StringBuffer();
        for (String s : userCodes) {
            if (s != null && !"".equals(s)) {
                sb.append(s).append(",");
            }
        }

        // Two separate commits: the list first, then today's date, which marks the list as current
        // for getInviteAccount.
        sp.edit().putString("invited.UserCodes", sb.toString()).commit();
        sp.edit().putString("invited.CreateDate", DateUtils.format(new Date(), "yyyy-MM-dd")).commit();
    }

    /**
     * 获取今日已邀名单
     *
     * @param sp
     * @return
     */
    @SuppressLint("NewApi")
    public static Set<String> getInviteAccount(SharedPreferences sp) {
        // Returns today's list only. A matching date yields the split codes; a different date
        // yields an empty set and also deletes the stored codes; an absent date yields an empty
        // set without reading codes. The result is a new HashSet, so changing it does not touch
        // storage.
        Set<String> userCodeSet = new HashSet<>();
        String crateDate = sp.getString("invited.CreateDate", "");
        if (!StringUtils.isEmpty(crateDate)) {
            String today = DateUtils.format(new Date(), "yyyy-MM-dd");
            if (today.equals(crateDate)) {
                String jsnStr = sp.getString("invited.UserCodes", null);
                if (jsnStr != null) {
                    String[] fcodes = jsnStr.split(",");
                    userCodeSet.addAll(Arrays.asList(fcodes));
                }
            } else {
                sp.edit().remove("invited.UserCodes").commit();
            }
        }
        return userCodeSet;
    }

    /**
     * 设置互动页红点数
     *
     * @param sp
     * @param count
     * @return
     */
    public static boolean setInteractionRedCnt(SharedPreferences sp, int count) {
        // Stored as given, with no clamping; getInteractionRedCnt returns 0 until a count is set.
        return sp.edit().putInt("tab.interaction.count", count).commit();
    }

    /**
     * 获取互动页红点数
     *
     * @param sp
     * @return
     */
    public static int getInteractionRedCnt(SharedPreferences sp) {
        return sp.getInt("tab.interaction.count", 0);
    }

    /**
     * 设置班级数据审核状态
     *
     * @param sp
     * @param state
     * @return
     */
    public static boolean setClassDataAudit(SharedPreferences sp, boolean state) {
        // Defaults to false in getClassDataAudit until set, and clearLoginInfo does not remove
        // this key.
        return sp.edit().putBoolean("class.audit.state", state).commit();
    }

    /**
     * 获取班级数据审核状态
     *
     * @param sp
     * @return
     */
    public static boolean getClassDataAudit(SharedPreferences sp) {
        return sp.getBoolean("class.audit.state", false);
    }

    public static String getXueNian(SharedPreferences sp) {
        return sp.getString("account.XueNian", "");
    }

    public static String getXueQi(SharedPreferences sp) {
        return sp.getString("account.XueQi", "");
    }

    public static int getNavUserType(SharedPreferences sp) {
        // Each branch re-reads preferences through the role helpers. Admin or teacher with school
        // type "幼" gives 1, otherwise 2. Student or parent with "幼" gives 3, otherwise 4. Any
        // other identity, including -1 when none is stored, gives 0. Example: identity 5 with type
        // "小" passes isTeacher and fails isChildAccount, so the result is 2.
        if ((isAdmin(sp) || isTeacher(sp)) && isChildAccount(sp)) {
            return 1;
        } else if ((isAdmin(sp) || isTeacher(sp)) && !isChildAccount(sp)) {
            return 2;
        } else if ((isStudent(sp) || isParents(sp)) && isChildAccount(sp)) {
            return 3;
        } else if ((isStudent(sp) || isParents(sp)) && !isChildAccount(sp)) {
            return 4;
        }
        return 0;
    }

    public static int getGradeGBK(SharedPreferences sp) {
        // Defaults to 0 here, while getLoginUser uses 16 for the same missing key.
        return sp.getInt("account.GradeGBK", 0);
    }

    public static String getStudentAndFamilyCode(SharedPreferences sp) {
        return sp.getString("account.StudentAndFamilyCode", "");
    }

    public static String getOldClassCode(SharedPreferences sp) {
        return sp.getString("account.OldClassCode", "");
    }

    /**
     * 获取当前Account的积分值
     *
     * @return
     */
    public static int getJiFen(SharedPreferences sp) {
        return sp.getInt("account.Jifen", 0);
    }

    /**
     * 转换用户角色
     *
     * @param schoolType
     * @param originType
     */
    public static int getOtherUserType(SharedPreferences sp, String schoolType, int originType) {
        int otherType;
        // Ignores sp and uses only the arguments, in the same 1 to 4 scheme as getNavUserType,
        // except that any originType other than 3 or 4 counts as staff. Examples: ("幼", 4) gives
        // 3, ("幼", 1) gives 1, ("小", 3) gives 4, ("小", 7) gives 2. A null schoolType throws on
        // equals.
        if (schoolType.equals("幼")) {
            if (originType == 3 || originType == 4) {
                otherType = 3;
            } else {
                otherType = 1;
            }
        } else {
            if (originType == 3 || originType == 4) {
                otherType = 4;
            } else {
                otherType = 2;
            }
        }
        return otherType;
    }

    /**
     * 存储用户生日
     */
    public static void storeBirthday(SharedPreferences sp, String birthday) {
        // Updates this one field without touching the rest of the stored profile; getLoginUser and
        // getUserBirthday see the new value after the commit.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account.Birthday", birthday);
        editor.commit();
    }

    /**
     * 存储用户血型
     */
    public static void storeBloodType(SharedPreferences sp, String bloodType) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account.Blood", bloodType);
        editor.commit();
    }

    /**
     * 设置登录信息 - 用户性别
     */
    public static void storeUserSex(SharedPreferences sp, int sex) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("account.Sex", sex);
        editor.commit();
    }

    /**
     * 获取登录信息 - 用户性别
     */
    public static int getUserSex(SharedPreferences sp) {
        // Defaults to -1 here, while getLoginUser falls back to 1 for the same missing key.
        return sp.getInt("account.Sex", -1);
    }

    /**
     * 是否可以发布课程
     *
     * @return
     */
    public static boolean isPublishCourse(SharedPreferences sp) {
        int identity = getIdentity(sp);
        // Identities 2, 5 and 1 may publish; 6 counts as a teacher in isTeacher but is not
        // included here.
        return identity == 2 || identity == 5 || identity == 1;
    }

    /**
     * 设置老代码
     */
    public static void setOldUserCode(SharedPreferences sp, String UserCode) {
        // The key is built from the code itself, and its value is that same code:
        // setOldUserCode(sp, "U7") writes "U7" under "U7_olc_userId", and getOldUserCode(sp, "U7")
        // then returns "U7", while an unset code returns "". These keys are not removed by
        // clearLoginInfo.
        sp.edit().putString(UserCode + "_olc_userId", UserCode).commit();
    }

    /**
     * 获取老代码
     */
    public static String getOldUserCode(SharedPreferences sp, String code) {
        return sp.getString(code + "_olc_userId", "");
    }

    /**
     * 获取萤石云开发者账号（字符串资源）
     */
    public static String getEzvizDevelopAccount(Context context) {
        // Reads a string resource by numeric id; Context.getString throws
        // Resources.NotFoundException if the id is not present.
        return context.getString(2131361851);
    }

    /**
     * 设置萤石云AccessToken
     */
    public static boolean setEzvizAccessToken(SharedPreferences sp, String token) {
        // Token and user id go under the keys in a_2.F and a_2.G; clearLoginInfo removes neither,
        // and both getters return "" until a value is set.
        return sp.edit().putString(com.elbevik.app.sst.a.a_2.F, token).commit();
    }

    /**
     * 设置萤石云UserId
     */
    public static boolean setEzvizUserId(SharedPreferences sp, String userId) {
        return sp.edit().putString(com.elbevik.app.sst.a.a_2.G, userId).commit();
    }

    /**
     * 获取萤石云AccessToken
     */
    public static String getEzvizAccessToken(SharedPreferences sp) {
        return sp.getString(com.elbevik.app.sst.a.a_2.F, "");
    }

    /**
     * 获取萤石云UserId
     */
    public static String getEzvizUserId(SharedPreferences sp) {
        return sp.getString(com.elbevik.app.sst.a.a_2.G, "");
    }

    /**
     * 设置视频直播添加课程权限
     *
     * @param sp
     * @param hasAddPopedom
     * @return
     */
    public static boolean setLiveUserAddPopedom(SharedPreferences sp, boolean hasAddPopedom) {
        // Both live-course flags default to false and survive clearLoginInfo, so a later user sees
        // the earlier values until they are written again.
        return sp.edit().putBoolean("user.live.add", hasAddPopedom).commit();
    }

    /**
     * 获取视频直播添加课程权限
     *
     * @param sp
     * @return
     */
    public static boolean getLiveUserAddPopedom(SharedPreferences sp) {
        return sp.getBoolean("user.live.add", false);
    }

    /**
     * 设置视频直播审核课程权限
     *
     * @param sp
     * @param hasAuditPopedom
     * @return
     */
    public static boolean setLiveUserAuditPopedom(SharedPreferences sp, boolean hasAuditPopedom) {
        return sp.edit().putBoolean("user.live.audit", hasAuditPopedom).commit();
    }

    /**
     * 获取视频直播审核课程权限
     *
     * @param sp
     * @return
     */
    public static boolean getLiveUserAuditPopedom(SharedPreferences sp) {
        return sp.getBoolean("user.live.audit", false);
    }
}
