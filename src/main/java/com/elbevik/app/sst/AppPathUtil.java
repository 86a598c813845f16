package com.elbevik.app.sst;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.app.library.support.util.PreferenceUtil;

/**
 * The older screens' paths, settings and client checks, answered by the live AppConfig, the
 * module era's AppConfig and the app's preferences.
 */
public class AppPathUtil {

    private AppPathUtil() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceUtil.getPreferences(context);
    }

    /** The folder under the app's storage at the given relative path. */
    public static String getCachePath(Context context, String relativePath) {
        return com.elbevik.app.sst.common.AppConfig.getDirPath(context, relativePath);
    }

    public static String getFullPath(Context context, String relativePath) {
        return getCachePath(context, relativePath);
    }

    public static boolean isDebug(Context context) {
        return AppConfig.isDevelopMode(context);
    }

    public static boolean isTeacherClient(Context context) {
        return com.elbevik.app.sst.common.AppConfig.isTeacherClient(context);
    }

    public static boolean isTeacher(Context context) {
        return isTeacherClient(context);
    }

    public static boolean isParent(Context context) {
        return AppConfig.isAppClientParent(context);
    }
}
