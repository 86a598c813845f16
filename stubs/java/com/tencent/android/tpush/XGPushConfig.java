// Stand-in for XG push (com.tencent.android.tpush): no push server here, written from its callers.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private XGPushConfig() {
    }

    /** With no push server the device has no token: an empty one, as before registering. */
    public static String getToken(Context context) {
        return "";
    }

    public static boolean isEnableDebug(Context context) {
        return false;
    }
}
