package com.elbevik.app.sst.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.BuildConfig;
import com.elbevik.app.sst.common.constants.ProvincePackage;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * App-wide settings: build and debug flags, the app's identity for the campus server, and where
 * its files live.
 */
public class AppConfig {

    /**
     * Command that reads the state of a web login from its QR code.
     */
    public static final String QR_CODE_WEB_LOGIN_ACTION = "updateQRCodeWebLogin";

    /**
     * Priorities of queued jobs count down from here, one per job.
     */
    private static final AtomicInteger REQUEST_COUNTER = new AtomicInteger(0);

    /**
     * Set from the settings screen; lasts until the process ends.
     */
    private static boolean debugMode = false;

    private AppConfig() {
    }

    public static boolean isDebugBuild() {
        return BuildConfig.debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    public static String getAppKey(Context context) {
        return context.getString(R.string.app_key);
    }

    public static String getChannelId(Context context) {
        return context.getString(R.string.umeng_channel);
    }

    /**
     * The app under its own package name.
     */
    public static boolean isStandardEdition(Context context) {
        return BuildConfig.applicationId.equals(AppUtils.getPackageName(context));
    }

    /**
     * A province build of the app, under one of the ProvincePackage names.
     */
    public static boolean isExtendedEdition(Context context) {
        return !ProvincePackage.getCpProvinceCode(AppUtils.getPackageName(context)).isEmpty();
    }

    public static boolean isTabletDevice(Context context) {
        // Callers across the tree read it as "a teacher's client" (publishing, checking, the sent tabs).
        return isTeacherClient(context);
    }

    public static AtomicInteger getRequestCounter() {
        return REQUEST_COUNTER;
    }

    /**
     * Path of a file or folder under the app's storage root: the app's external files folder
     * when there is one, else its internal files folder. Folders end with "/".
     */
    public static String getDirPath(Context context, String relativePath) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator + relativePath;
    }

    /**
     * Path of a database or queue file under the app's storage root (see getDirPath).
     */
    public static String getDatabaseFilePath(Context context, String relativePath) {
        return getDirPath(context, relativePath);
    }

    /** Longest voice recording, in seconds. */
    public static final int SESSION_TIMEOUT_SECONDS = 60;

    public static boolean isWifiConnected(Context context) {
        // Callers read it as "a parent's client", the counterpart of isTabletDevice (identities 3, 4, 7).
        return com.elbevik.app.sst.common.helper.AccountCache.isIdentityGroupTwo(
                com.elbevik.app.sst.common.helper.AccountCache.getIdentity(context));
    }

    /** Whether the logged-in user is a teacher or a school administrator (identities 1, 2, 5, 6). */
    public static boolean isTeacherClient(Context context) {
        return com.elbevik.app.sst.common.helper.AccountCache.isIdentityGroupOne(
                com.elbevik.app.sst.common.helper.AccountCache.getIdentity(context));
    }
}
