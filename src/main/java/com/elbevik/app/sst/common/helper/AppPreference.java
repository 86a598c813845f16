package com.elbevik.app.sst.common.helper;

import android.content.Context;

import com.elbevik.app.sst.common.constant.CacheKeys;

/**
 * 应用偏好
 */
public class AppPreference {

    /** Whether the user's config, which carries the user info, has been saved since login. */
    public static boolean isUserInfoLoaded(Context context) {
        return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("configInfo.HeartbeatRate", -1) != -1;
    }
}
