package com.elbevik.app.sst.common.data.sync;

import android.content.Context;

import com.elbevik.app.sst.account.presenter.PermissionLoader;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * 基础数据同步：应用的功能模块
 */
public class BasicDataSync {

    /** Reloads the app's function modules of the logged-in user. */
    public static void sync(Context context) {
        if (AccountCache.hasValidLogin(context)) {
            new PermissionLoader(context).loadPermissions().blockingSubscribe();
        }
    }
}
