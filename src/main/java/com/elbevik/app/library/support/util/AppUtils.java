/*
 * Static helpers over Android system services. Network state comes from the active NetworkInfo of
 * ConnectivityManager, which isNetworkConnected, getNetworkType, isMobileConnected and
 * checkNetwork all reach through getActiveNetwork. Unit conversions read the display metrics of
 * the context's resources. Package, phone and storage lookups catch their exceptions and return
 * "", 0, null or false instead. Intents started from a plain context get FLAG_ACTIVITY_NEW_TASK so
 * that they also start outside an activity.
 */
package com.elbevik.app.library.support.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elbevik.app.library.support.widget.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Device, package, network, screen and keyboard helpers.
 */
public class AppUtils {

    /** Network types answered by {@link #getNetworkType(Context)}. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_MOBILE_4G = 3;
    public static final int NETWORK_OTHER = 4;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that is active but still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        // A null context yields null, which both callers treat as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isMobileConnected(Context context) {
        int type = getNetworkType(context);
        return type == NETWORK_MOBILE || type == NETWORK_MOBILE_4G;
    }

    /**
     * Tells the user when no network is connected.
     */
    public static void checkNetwork(Context context) {
        if (!isNetworkConnected(context)) {
            ToastUtils.show(context, "网络不可用，请检查网络设置", false);
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Connection is checked first, so an active network that is not connected maps to
        // NETWORK_NONE rather than to its transport.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the LTE subtype is reported as NETWORK_MOBILE_4G, and every other mobile
            // subtype becomes NETWORK_MOBILE. Any transport other than Wi-Fi and mobile, such as
            // Ethernet, falls to NETWORK_OTHER.
            return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? NETWORK_MOBILE_4G : NETWORK_MOBILE;
        }
        return NETWORK_OTHER;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds rather than truncates: at density 2.0, 10.3dp
        // gives 20.6, which becomes 21px.
        return (int) (dp2pxFloat(context.getResources(), dp) + 0.5f);
    }

    public static float dp2pxFloat(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int px2dp(Context context, float px) {
        // The same rounding in the other direction: 21px at density 2.0 gives 10.5 + 0.5, which
        // becomes 11dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // scaledDensity includes the user's font scale, so the same pixels give fewer sp when the
        // font setting is larger.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getScreenWidth(Context context) {
        // The display metrics follow the current orientation, so width and height swap when the
        // screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The measured height of a view, measuring it first when it has not been laid out.
     */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        // A height of 0 is taken to mean the view has not been laid out. The view is then measured
        // with no size limits, so the result is its wanted height, which can differ from the
        // height a narrower parent later gives it.
        if (view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredHeight();
        }
        return view.getHeight();
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the request to the view's window, and flags 0 hide the
            // keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The input method shows the keyboard for the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Full screen with the screen kept on, for the camera and player screens.
     */
    public static void setupWindow(Activity activity) {
        // The flags are only added here and never cleared, so they stay on the activity's window
        // until other code clears them.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any exception, not only NameNotFoundException, yields null, which the two version
            // getters turn into "" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name is answered false without asking the PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // The launch intent is null when the package is not installed or has no launchable
        // activity, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Asks whether to install the app that is missing, and opens its store page on yes.
     */
    public static void showInstallDialog(final Activity activity, final String packageName) {
        new AlertDialog.Builder(activity)
                .setMessage("未安装该应用，是否前往下载？")
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: URI goes through openBrowser, so when no app handles it the
                        // failure is caught and printed there rather than thrown.
                        openBrowser(activity, "market://details?id=" + packageName);
                    }
                })
                .show();
    }

    public static void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The plain-text clip, labelled "text", replaces the current primary clip.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * The device's own line number, or "" when it is unknown or not readable.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can throw SecurityException when the app lacks phone permission, and
            // the catch turns that into "".
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * MD5 of the device's build fields, the same for every run on one device.
     */
    public static String getDeviceMd5() {
        // The fields are joined with no separator before hashing.
        return Md5Util.md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.SERIAL);
    }

    public static long getExternalStorageSize() {
        return getTotalSize(Environment.getExternalStorageDirectory());
    }

    public static long getInternalStorageSize() {
        return getTotalSize(Environment.getDataDirectory());
    }

    private static long getTotalSize(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            // This is total size, not free space: block count times block size. For example,
            // 1,000,000 blocks of 4,096 bytes give 4,096,000,000 bytes. A path that StatFs cannot
            // read gives 0.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // The main process is named after the package, while extra processes carry a suffix such
        // as ":remote". When the app's own process cannot be found, it is taken to be the main
        // one.
        return name == null || name.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            // The app's own entry is found by matching its pid.
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Whether a process of the package is running at all.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        return findProcess(context, packageName) != null;
    }

    /**
     * Whether a process of the package is running in the foreground.
     */
    public static boolean isAppForeground(Context context, String packageName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(context, packageName);
        // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible or running a
        // service gives false.
        return info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    private static ActivityManager.RunningAppProcessInfo findProcess(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The process name must equal the package name exactly, so only the package's main
                // process matches and processes with a ":" suffix are not found.
                if (info.processName.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
