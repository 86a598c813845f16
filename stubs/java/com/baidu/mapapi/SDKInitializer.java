// Stand-in for the Baidu map SDK (com.baidu.mapapi): no map service here, written from its callers.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
