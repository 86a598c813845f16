/*
 * Thin static wrappers that pass a tag and message to Android's info and error logs.
 */
package com.elbevik.app.library.support.util;

import android.util.Log;

/**
 * Log lines under a tag.
 */
public class LogUtil {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
