package com.elbevik.android.common.util;

import android.content.Context;

/**
 * File helpers of the older library that the library's FileUtils doesn't hold.
 */
public class FileUtil {

    /**
     * The app's own files folder, the root used when no external storage is mounted.
     */
    public static String getROOTDIR(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
