package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * The module era's other reads of the signed-in account, answered from the live account store
 * (with AccountManager's).
 */
public class AccountHelper extends AccountManager {

    private AccountHelper() {
    }

    public static String getUserId(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getClassId(Context context) {
        return AccountCache.getClassCode(context);
    }
}
