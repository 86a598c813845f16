// Stand-in for the EZVIZ camera SDK (com.videogo): no camera service here, written from its callers.
package com.videogo.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Small helpers of the player screens. */
public class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** The message of resId followed by the error code in parentheses. */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        return context.getString(resId) + " (" + errorCode + ")";
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int errorCode) {
        Toast.makeText(context, getErrorTip(context, resId, errorCode), Toast.LENGTH_SHORT).show();
    }

    /**
     * The size of a video view of the given aspect ratio (height / width): in portrait as wide as
     * width, in landscape as large as fits the screen. A ratio of 0 keeps width and height.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(double ratio, int orientation, int width, int height,
            int screenWidth, int screenHeight) {
        if (ratio <= 0) {
            return new RelativeLayout.LayoutParams(width, height);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return new RelativeLayout.LayoutParams(width, (int) (width * ratio));
        }
        int w = screenWidth;
        int h = (int) (w * ratio);
        if (h > screenHeight) {
            h = screenHeight;
            w = (int) (h / ratio);
        }
        return new RelativeLayout.LayoutParams(w, h);
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /** A yyyy-MM-dd HH:mm:ss time as a Calendar, or null when it does not parse. */
    public static Calendar parseTimeToCalendar(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A 19-character yyyy-MM-dd HH:mm:ss time as a Calendar, or null when it does not parse. */
    public static Calendar convert19Calender(String time) {
        return parseTimeToCalendar(time);
    }
}
