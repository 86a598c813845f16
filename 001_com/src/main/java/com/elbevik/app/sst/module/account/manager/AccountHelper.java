package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

/**
 * The module era's other reads of the signed-in account, answered from the live account store.
 */
public class AccountHelper {

    private AccountHelper() {
    }

    public static Account getAccount(Context context) {
        return AccountCache.loadAccount(context);
    }

    public static String getSchoolId(Context context) {
        return AccountCache.getSchoolCode(context);
    }

    public static String getUserId(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getUserCode(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getClassId(Context context) {
        return AccountCache.getClassCode(context);
    }
}
