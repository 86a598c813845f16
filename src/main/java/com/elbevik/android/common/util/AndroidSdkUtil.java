/*
 * Static checks that compare the running device's SDK level with fixed Android releases.
 */
package com.elbevik.android.common.util;

import android.os.Build;

/**
 * Checks of the device's Android version.
 */
public class AndroidSdkUtil {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
