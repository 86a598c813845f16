package com.elbevik.app.library.support;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.app.library.support.util.PreferenceUtil;

import java.io.File;

/**
 * The permission sets the screens ask for, and the app's own folders.
 */
public class PermissionConstants {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] RECORD_VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceUtil.getPreferences(context);
    }

    /**
     * A folder under the app's files, made when missing.
     */
    public static File getAppFolder(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root == null ? context.getFilesDir() : root, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The path of a folder under the app's files, ending with "/". A path that is already absolute
     * is kept.
     */
    public static String getDirPath(Context context, String dir) {
        String name = dir == null ? "" : dir;
        File folder = name.startsWith("/") ? new File(name) : getAppFolder(context, name);
        folder.mkdirs();
        String path = folder.getPath();
        return path.endsWith("/") ? path : path + "/";
    }
}
