/*
 * Answers account questions for a Context by forwarding each static call to AccountCache and
 * returning its result unchanged; nothing is cached or held here, so every call reads the store
 * again.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;

/**
 * The module era's reads of the signed-in account, answered from the live account store.
 */
public class AccountManager {

    /**
     * Protected, so only this package or a subclass can create an instance; all members are
     * static.
     */
    protected AccountManager() {
    }

    public static Account getAccount(Context context) {
        return AccountCache.loadAccount(context);
    }

    /**
     * Returns AccountCache's school code, and the two getters below likewise map to its user id
     * and true name.
     */
    public static String getSchoolId(Context context) {
        return AccountCache.getSchoolCode(context);
    }

    public static String getUserCode(Context context) {
        return AccountCache.getUserId(context);
    }

    public static String getUserName(Context context) {
        return AccountCache.getTrueName(context);
    }

    public static boolean isKindergarten(Context context) {
        return AccountCache.isKindergarten(context);
    }
}
