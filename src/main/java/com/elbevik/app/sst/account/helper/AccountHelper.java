/*
 * Keeps account details in one MMKV store, opened by CacheKeys.ACCOUNT_CACHE_ID: the login name
 * and password, the parent-managed student account, the last login account, the day's invited user
 * codes and a saved app version code. Each save writes plain keys prefixed "account." or
 * "invited.", and each load reads them back into a new Account with empty-string or zero defaults.
 * isAccountCacheStale and saveCacheVersion work as a pair: the cache counts as current only after
 * saveCacheVersion has stored the running version code, and only while an identity is cached.
 */
package com.elbevik.app.sst.account.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.constant.CacheKeys;
import com.elbevik.app.sst.common.helper.MmkvHelper;
import com.elbevik.app.sst.common.model.Account;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 缓存帐号信息
 */
public class AccountHelper extends com.elbevik.app.sst.module.account.manager.AccountHelper {

    /**
     * Returns true when the stored version code differs from the running one or AccountCache
     * reports identity -1. For example, a stored 0 (nothing saved yet) against version 35 is
     * stale, while a stored 35 against 35 with identity 2 is current.
     */
    public static boolean isAccountCacheStale(Context context) {
        int oldAccountNewVersion = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt(CacheKeys.ACCOUNT_NEW_VERSION, 0);
        int verCode = AppUtils.getVersionCode(context);
        boolean accountNull = com.elbevik.app.sst.common.helper.AccountCache.getIdentity(context) == -1;
        return !(oldAccountNewVersion == verCode && !accountNull);
    }

    /**
     * Stores the running version code and returns MMKV's encode result. From then on
     * isAccountCacheStale depends only on the cached identity until the app's version code
     * changes.
     */
    public static boolean saveCacheVersion(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode(CacheKeys.ACCOUNT_NEW_VERSION, AppUtils.getVersionCode(context));
    }


    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(Context context, String username, String password) {
        MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
        mmkv.encode("account.yhm", username);
        // The user name is written every time, but an empty or null password keeps the earlier
        // value under account.mm, the same key that getPassword and savePassword use.
        if (!TextUtils.isEmpty(password)) {
            mmkv.encode("account.mm", password);
        }
    }

    /**
     * 保存家长管理的学生账号
     */
    public static void saveFamilyAccount(Context context, Account account) {
        // A null account writes nothing. An exception part way through is only printed, so keys
        // written before it keep their new values and later keys keep their old ones.
        if (account != null) {
            MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
            try {
                mmkv.encode("account.mfUserId", account.getUserId());
                mmkv.encode("account.mfRelationUserId", account.getRelationUserId());
                mmkv.encode("account.mfUserAccountType", account.getUserAccountType());
                mmkv.encode("account.mfSchoolType", account.getSchoolType());
                mmkv.encode("account.mfFamilyStudentUserId", account.getFamilyStudentUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取家长管理的帐号
     */
    public static Account loadFamilyAccount(Context context) {
        MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
        String userId = mmkv.decodeString("account.mfUserId", "");
        String relationUserId = mmkv.decodeString("account.mfRelationUserId", "");
        int userAccountType = mmkv.decodeInt("account.mfUserAccountType", 0);
        String schoolType = mmkv.decodeString("account.mfSchoolType", "");
        String familyStudentUserId = mmkv.decodeString("account.mfFamilyStudentUserId", "");

        // Always returns a new Account, even when nothing was saved, filled with empty strings and
        // 0. An empty user id is how to recognise that case.
        Account account = new Account();
        account.setUserId(userId);
        account.setRelationUserId(relationUserId);
        account.setUserAccountType(userAccountType);
        account.setSchoolType(schoolType);
        account.setFamilyStudentUserId(familyStudentUserId);
        return account;
    }

    public static void saveLastLoginAccount(Context context, Account account) {
        if (account != null) {
            // Writes six fields under LastLogin keys. The relation user id is not among them, so
            // loadLastLoginAccount leaves it unset.
            MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
            mmkv.encode("account.LastLoginUserCode", account.getUserId());
            mmkv.encode("account.LastLoginSchoolCode", account.getScholCode());
            mmkv.encode("account.LastLoginClassCode", account.getClassCode());
            mmkv.encode("account.LastLoginUserAccountType", account.getUserAccountType());
            mmkv.encode("account.LastLoginSchoolType", account.getSchoolType());
            mmkv.encode("account.LastLoginFamilyStudentUserId", account.getFamilyStudentUserId());
        }
    }

    public static Account loadLastLoginAccount(Context context) {
        MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
        String loginUserCode = mmkv.decodeString("account.LastLoginUserCode", "");
        String loginSchoolCode = mmkv.decodeString("account.LastLoginSchoolCode", "");
        String loginClassCode = mmkv.decodeString("account.LastLoginClassCode", "");
        int loginUserAccountType = mmkv.decodeInt("account.LastLoginUserAccountType", 0);
        String schoolType = mmkv.decodeString("account.LastLoginSchoolType", "");
        String familyStudentUserId = mmkv.decodeString("account.LastLoginFamilyStudentUserId", "");


        // Uses the same defaults as loadFamilyAccount: the result is never null, and holds empty
        // strings and 0 when no login was saved.
        Account account = new Account();
        account.setUserId(loginUserCode);
        account.setClassCode(loginClassCode);
        account.setScholCode(loginSchoolCode);
        account.setUserAccountType(loginUserAccountType);
        account.setSchoolType(schoolType);
        account.setFamilyStudentUserId(familyStudentUserId);
        return account;
    }


    /**
     * 获取缓存的密码
     *
     * @param context the context
     * @return user password
     */
    public static String getPassword(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.mm", "");
    }

    /**
     * description: 缓存密码
     *
     * @param context  上下文
     * @param userCode 用户密码
     */
    public static boolean savePassword(Context context, String userCode) {
        // Overwrites account.mm with whatever is passed, including an empty string, unlike
        // saveLoginInfo, which skips empty passwords.
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("account.mm", userCode);
    }

    /**
     * 获取当天已邀请的用户编码
     */
    @SuppressLint("NewApi")
    public static Set<String> getInvitedUserCodes(Context context) {
        MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);

        Set<String> ids = new HashSet<String>();
        // With no stored date the result is an empty set. This method only reads and deletes; it
        // never writes a date or any codes.
        String createDate = mmkv.decodeString("invited.CreateDate", "");
        if (!StringUtils.isEmpty(createDate)) {
            String today = DateUtils.format(new Date(), "yyyy-MM-dd");
            // Compares the stored date with today's local date as yyyy-MM-dd text. On a mismatch
            // it deletes the codes but leaves the old date, so every later call keeps finding a
            // past date and returns an empty set until something stores a new date.
            if (!today.equals(createDate)) {
                //只保存当天的数据
                mmkv.removeValueForKey("invited.UserCodes");
            } else {
                String userCodes = mmkv.decodeString("invited.UserCodes", "");
                if (userCodes != null) {
                    // Splits the comma-separated list into a HashSet, so repeated codes collapse
                    // to one entry and their order is lost.
                    String[] idsStr = userCodes.split(",");
                    ids = new HashSet<>(Arrays.asList(idsStr));
                }
            }
        }
        return ids;
    }

}
