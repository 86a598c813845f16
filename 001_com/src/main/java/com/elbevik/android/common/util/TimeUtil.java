package com.elbevik.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers of the module era.
 */
public class TimeUtil {

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
