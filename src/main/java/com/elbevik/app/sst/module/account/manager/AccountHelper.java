/*
 * Static accessors for the signed-in account, each either delegating to AccountCache or reading a
 * passed Account. Several names give the same value: getUserId(Context), getCurrentUserId,
 * getTeacherId and getTeacherCode all return AccountCache.getUserId, and getUserCode(Account)
 * returns the account's user id. Role checks map onto AccountCache identity tests. The class holds
 * no fields.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

/**
 * The module era's other reads of the signed-in account, answered from the live account store
 * (with AccountManager's). The live {@code account.helper.AccountHelper} inherits them, as the
 * module-era screens call them there.
 */
public class AccountHelper extends AccountManager {

    /**
     * Protected, so only subclasses and this package can create instances; every member is static.
     */
    protected AccountHelper() {
    }

    public static String getUserId(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getUserId(Account account) {
        return account.getUserId();
    }

    public static String getUserCode(Account account) {
        // Same value as getUserId(Account); there is no separate user code field read here.
        return account.getUserId();
    }

    public static String getSchoolId(Account account) {
        return account.getSchoolCode();
    }

    public static String getClassId(Context context) {
        return AccountCache.getClassCode(context);
    }

    public static String getGradeId(Context context) {
        // Loads the whole cached account to read one field, unlike getClassId, which uses a direct
        // cache getter.
        return AccountCache.loadAccount(context).getGradeCode();
    }

    public static Account getLoginAccount(Context context) {
        return AccountCache.loadAccount(context);
    }

    public static String getCurrentUserId(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getTeacherId(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getTeacherCode(Context context) {
        return AccountCache.getUserId(context);
    }

    /** A family account's pupil, else the signed-in pupil. */
    public static String getStudentId(Context context) {
        return getStudentId(AccountCache.loadAccount(context));
    }

    public static String getStudentId(Account account) {
        String familyStudentUserId = account.getFamilyStudentUserId();
        // For example, a family id of "" with user id "U1" gives "U1", while a family id of "S9"
        // gives "S9" whatever the user id is.
        return StringUtils.isEmpty(familyStudentUserId) ? account.getUserId() : familyStudentUserId;
    }

    public static String getAccountName(Context context) {
        return AccountCache.getLoginName(context);
    }

    public static String getTrueName(Context context) {
        return AccountCache.getTrueName(context);
    }

    public static String getUserAvatar(Context context) {
        return AccountCache.getAvatar(context);
    }

    public static int getAccountType(Context context) {
        return AccountCache.getUserAccountType(context);
    }

    public static int getUserRole(Context context) {
        // Returns the identity code, not the account type from getAccountType.
        return AccountCache.getIdentity(context);
    }

    /** Staff (identity group one): the school's administrators and teachers. */
    public static boolean isTeacher(Context context) {
        return AccountCache.isIdentityGroupOne(AccountCache.getIdentity(context));
    }

    public static boolean isSchoolAdmin(Context context) {
        // A single identity check, while isTeacher above tests a whole identity group.
        return AccountCache.isIdentityOne(context);
    }

    public static boolean isYouEr(Context context) {
        return AccountCache.isKindergarten(context);
    }
}
