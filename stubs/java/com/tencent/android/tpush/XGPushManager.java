// Stand-in for XG push (com.tencent.android.tpush): no push server here, written from its callers.
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {

    private XGPushManager() {
    }

    /** Counts an app start for the push statistics; there are none here. */
    public static void onActivityStarted(Activity activity) {
    }
}
