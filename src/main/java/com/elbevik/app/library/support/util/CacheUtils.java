/*
 * Sums the sizes of, and deletes the contents of, the app's cache directory plus any extra folder
 * paths given, with FileUtils doing the work for each file and folder.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;

import java.io.File;

/**
 * Measures and empties the app's cache folder together with the given folders.
 */
public class CacheUtils {

    public static long getCachesSize(Context context, String... dirs) {
        // The app cache is always included, so with no extra paths only the app cache is measured.
        long size = FileUtils.getFolderSize(context.getCacheDir());
        for (String dir : dirs) {
            size += FileUtils.getFolderSize(new File(dir));
        }
        return size;
    }

    public static void clearCaches(Context context, String... dirs) {
        clearFolder(context.getCacheDir());
        for (String dir : dirs) {
            clearFolder(new File(dir));
        }
    }

    public static void clearFolder(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing folder or a plain file, which is then left alone.
        // Each folder itself is kept and only its entries are deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                FileUtils.deleteDirectory(file);
            } else {
                FileUtils.deleteFile(file);
            }
        }
    }
}
