/*
 * Collects app-wide constants and two helpers that other classes call. The constants cover the
 * preferences file name, media file name prefixes and suffixes, activity request codes, image size
 * bounds, recording time limits and the image loader thread count. getSharedPreferences opens the
 * private preferences file named by PERF_CONF_APP_NAME, and BaseFragment caches it. getFullPath
 * turns a name into an absolute path under external storage or an app directory and creates that
 * path as a directory.
 */
package com.elbevik.android.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.util.AppUtils;

import java.io.File;

public class AppConfig {

    public static final int API_VERSION = 20150310;
    public static final String PERF_CONF_APP_NAME = "com.elbevik.app.perf";

    public static final String AUDIO_FILE_PREFIX = "AUDIO_";
    public static final String AUDIO_FILE_SUFFIX = ".mp3";
    public static final String IMAGE_FILE_PREFIX = "IMG_";
    public static final String IMAGE_FILE_SUFFIX = ".jpg";
    public static final String VIDEO_FILE_PREFIX = "VIDEO_";
    public static final String VIDEO_FILE_SUFFIX = ".mp4";
    public static final int REQUESTCODE_TAKE_PHOTO = 33;
    public static final int REQUESTCODE_SELECT_PHOTO = 34;
    public static final int REQUESTCODE_EDIT_PHOTO = 35;
    public static final int REQUESTCODE_VIEW_PHOTO = 36;
    public static final int IMAGE_HIGHT_WIDTH = 480;
    public static final int IMAGE_HIGHT_HEIGHT = 320;
    public static final int IMAGE_MIN_WIDTH = 200;
    public static final int IMAGE_MIN_HEIGHT = 160;

    public static final String ACTION_PHOTO_VIEW_DELETE = "action.photo.view.DeleteAction";
    public static final int IMAGE_SELECT_MAX_SIZE = 9;
    public static final int RECORD_TIME_MIN = 3000;
    public static final int RECORD_TIME_MAX = 60000;
    /**
     * AppContext.initImageLoader uses this as both the thread pool size and the thread priority.
     */
    public static final int IMAGELOADER_THREAD_MAX_SIZE = 3;

    public static final String[] EMAILS = new String[]{
            "dev1@mail.example",
            "dev2@mail.example",
            "dev3@mail.example",
            "dev4@mail.example"
    };

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PERF_CONF_APP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a null name. A name without a leading separator gets one, so "cache" and
     * "/cache" produce the same result, for example <external root>/cache.
     */
    public static String getFullPath(Context context, String fname) {
        if (fname == null) {
            return null;
        }

        if (!fname.startsWith(File.separator)) {
            fname = File.separator + fname;
        }

        String path = "";
        // When external storage is not mounted, the path falls back to FileUtil's root directory.
        // If that is null or empty, it becomes the data directory plus data/<package name>.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString();
        } else {
            path = FileUtil.getROOTDIR(context);
            if (null == path || "".equals(path)) {
                path = AppUtils.getPackageName(context);
                path = Environment.getDataDirectory() + File.separator + "data" + File.separator + path;
            }
        }
        // 判断文件夹是否存在,如果不存在就创建，否则不做处理
        File dir = new File(path + fname);
        // The whole path, including fname, is created as a directory with any missing parents. The
        // result of mkdirs is not checked, and the path is returned either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        path += fname;

        return path;
    }

}
