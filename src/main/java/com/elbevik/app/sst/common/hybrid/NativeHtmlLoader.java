/*
 * Keeps each module's offline HTML resources current. check fetches a remote version number,
 * compares it with the per-module count stored in AppPrefs, and either downloads the zip for that
 * version or hands the existing local folder to the callback. A new zip goes through
 * downloadZipResources into UnzipTask, which extracts it on a background thread and reports the
 * extracted folder. The stored count is raised before the zip download and lowered again when the
 * download fails, the local folder is missing or extraction fails; the last two also delete the
 * module directory. The shared oldVer field carries the local version from check into
 * downloadZipResources.
 */
package com.elbevik.app.sst.common.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.download.DownloadManager;
import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.ZipUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * H5 离线资源的更新逻辑：
 * 1、先在线获取资源的最新版本号，如果读取失败，则使用默认版本号1
 * 2、如果新版本大于本地版本，下载新版本的 zip 包，否则直接加载本地资源
 * 3、下载完成后先用密码解压，失败再不用密码解压，解压完成后删除 zip 包
 * 4、下载失败时恢复原版本号并加载本地资源；解压失败时退回一个版本并清除本地目录
 */
public class NativeHtmlLoader {

    private static final String TAG = "NativeHtmlLoader";

    /**
     * Holds the single loader. Only the application context is kept, so this static reference does
     * not hold on to an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static NativeHtmlLoader instance;

    private Context context;
    private DownloadManager apiCenter;
    /**
     * Local version read during the latest check. downloadZipResources copies it at call time, so
     * a rollback uses the value from its own check.
     */
    private int    oldVer;
    /**
     * Root directory for the downloaded version file, the downloaded zips and the extracted module
     * folders (target/moduleName).
     */
    private String target;

    /**
     * 构造函数
     */
    private NativeHtmlLoader(Context context) {
        this.context = context.getApplicationContext();
        this.apiCenter = DownloadManager.getInstance();
        this.target = AppConfig.getDirPath(context, "static");
    }

    /**
     * Lazily creates the instance with double-checked locking. The context from the first call
     * fixes context and target, and contexts passed later are ignored.
     */
    public static NativeHtmlLoader with(Context context) {
        if (instance == null) {
            synchronized (NativeHtmlLoader.class) {
                if (instance == null) {
                    instance = new NativeHtmlLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检查资源版本
     *
     * @param callBack 回调接口
     */
    public void check(String apiUrl, final String assetUrl, final String moduleName, final OnLoadCallBack callBack) {
        // apiUrl holds one format slot. Formatting it with an empty string gives the bare URL,
        // whose file name becomes the local version file. The request below fills the slot with a
        // query carrying the OS, the app version code and the current time.
        final String fileName = FileUtils.getFileName(String.format(apiUrl, ""));
        if (callBack != null) {
            callBack.onStart();
        }
        apiCenter.download("NativeHtmlLoader",
                String.format(apiUrl, "?os=Android&b=" + AppUtils.getVersionCode(context) + "&t=" + DateUtils.now()),
                target, fileName, null, new DownloadCallback() {
                        @Override
                        public void onProgress(long currentSize, long totalSize) {
                        }

                        @Override
                        public void onDownloadComplete() {
                            try {
                                File file = new File(target, fileName);
                                int newVer;
                                try {
                                    // The downloaded file's trimmed text is parsed as the remote
                                    // version, with 1 passed to toInt as its fallback. A read
                                    // error also falls back to 1 in the catch.
                                    newVer = StringUtils.toInt(FileUtils.readString(new FileInputStream(file), "UTF-8").trim(), 1);
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                    newVer = 1; // 如果从网络拿到的版本为空，默认使用版本1
                                }
                                // 获取本地版本号
                                oldVer = AppPrefs.getNativeHtmlCount(context, moduleName);
                                String zipAssetUrl;
                                try {
                                    zipAssetUrl = String.format(assetUrl, newVer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    zipAssetUrl = "";
                                }
                                if (!TextUtils.isEmpty(zipAssetUrl)) {
                                    // Example: remote 5 and stored 4 sets the count to 5 before
                                    // the zip arrives, then starts the download. Remote 4 or lower
                                    // loads the folder for the stored version instead.
                                    if (newVer > oldVer) { // 如果新版本大于已有版本，先下载最新版本到本地
                                        AppPrefs.setNativeHtmlCount(context, moduleName, newVer);
                                        downloadZipResources(zipAssetUrl, assetUrl, moduleName, callBack);
                                    } else { // 访问原有的 zip 文件
                                        if (null != callBack) {
                                            loadLocalZipFile(callBack, assetUrl, moduleName);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Any failure in the steps above falls back to whatever local
                                // folder the stored version points at.
                                if (null != callBack) {
                                    loadLocalZipFile(callBack, assetUrl, moduleName);
                                }
                            }
                        }

                        // If the version request fails, no comparison is made and the stored
                        // version's folder is loaded.
                        @Override
                        public void onError(int errorCode, String error, String message) {
                            // 访问原有的 zip 文件
                            loadLocalZipFile(callBack, assetUrl, moduleName);
                        }
                    });
    }

    /**
     * 下载最新版本的压缩资源包
     */
    private void downloadZipResources(String zipNetworkUrl, final String assetUrl, final String moduleName, final OnLoadCallBack callBack) {
        final String fileName = FileUtils.getFileName(zipNetworkUrl);
        // Captured now because oldVer is an instance field that another check could overwrite
        // before this download ends. On error it undoes the count that check raised to newVer.
        final int restoreVer = oldVer;
        apiCenter.download("NativeHtmlLoader", zipNetworkUrl, target, fileName, null, new DownloadCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onDownloadComplete() {
                // 下载完成后开始解压
                unZip(target, fileName, moduleName, callBack);
            }

            @Override
            public void onError(int errorCode, String error, String message) {
                AppPrefs.setNativeHtmlCount(context, moduleName, restoreVer);
                loadLocalZipFile(callBack, assetUrl, moduleName);
            }
        });
    }

    /**
     * 加载已有的现存 zip 压缩包
     */
    private void loadLocalZipFile(OnLoadCallBack callBack, String zipAssetUrl, String moduleName) {
        if (null != callBack) {
            String zipAssetFile = "";
            try {
                // assetUrl is formatted with the stored version to rebuild the zip name. A format
                // error leaves the name empty, so nothing below runs.
                zipAssetFile = String.format(zipAssetUrl, AppPrefs.getNativeHtmlCount(context, moduleName));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!TextUtils.isEmpty(zipAssetFile)) {
                String fileName = FileUtils.getFileNameNoExtension(zipAssetFile);
                // This is the same path UnzipTask reports: target/moduleName/zip name without
                // extension. For example, a zip named app_3.zip maps to target/moduleName/app_3.
                File file = new File(target + File.separator + moduleName + File.separator + fileName);
                // A missing folder rolls the stored version back one step and deletes the module
                // directory. Example: stored 3 becomes 2, so a later check that reads remote 3
                // sees 3 > 2 and downloads again. onResult then reports false, because the folder
                // still does not exist.
                if (!file.exists()) {
                    // 如果 zip 不存在，更新版本信息
                    onError(context, moduleName);
                }
                callBack.onResult(file, file.exists());
            }
        }
    }

    /**
     * 解压下载好的文件
     */
    private void unZip(String target, String fileName, String moduleName, OnLoadCallBack callBack) {
        // Extraction runs in an AsyncTask, so zip work happens in doInBackground rather than on
        // the caller's thread. The password comes from a string resource.
        new UnzipTask(context, target, fileName, moduleName, context.getString(R.string.zip_password), callBack).execute();
    }

    /**
     * 本地资源缺失或解压失败时退回一个版本，并清除本地目录
     */
    private static void onError(Context context, String moduleName) {
        try {
            int old = AppPrefs.getNativeHtmlCount(context, moduleName);
            // Example: stored 3 becomes 2, while stored 0 stays 0 instead of becoming -1.
            int ver = old != 0 ? old - 1 : old;
            AppPrefs.setNativeHtmlCount(context, moduleName, ver);
            // 清除原有目录，下次重新下载
            String targetDirectory =
                    AppConfig.getDirPath(context, "static" + File.separator + moduleName);
            // Deletion only proceeds for a non-empty path that contains the package name, which
            // guards what gets removed.
            if (!TextUtils.isEmpty(targetDirectory) && targetDirectory.contains(context.getPackageName())) {
                FileUtils.deleteDirectory(new File(targetDirectory));
            }
        } catch (Exception exx) {
            Log.d(TAG, Log.getStackTraceString(exx));
        }
    }

    /**
     * 解压压缩包
     */
    private static class UnzipTask extends AsyncTask<Void, Void, Object[]> {

        private Context context;
        private String  target;
        private String  fileName;
        private String  moduleName;
        private String  zipPwd;
        private OnLoadCallBack onCallback;

        public UnzipTask(Context context, String target, String fileName, String moduleName,
                         String zipPwd, OnLoadCallBack onCallback) {
            this.context = context;
            this.target = target;
            this.fileName = fileName;
            this.moduleName = moduleName;
            this.zipPwd = zipPwd;
            this.onCallback = onCallback;
        }

        @Override
        protected Object[] doInBackground(Void... voids) {
            // Slot 0 receives the extracted folder path and slot 1 the success flag; onPostExecute
            // casts both back.
            Object[] result = new Object[2];
            boolean resultUnzip = false;
            try {
                // 去掉后缀，获取文件夹名
                String folderName = FileUtils.getFileNameNoExtension(fileName);
                File zipFile = new File(target + File.separator + fileName);
                File tempFile = new File(target + File.separator + moduleName);
                // Extraction goes into a sibling moduleName_temp folder, cleared first, so the
                // live module folder is only wiped once an extraction has succeeded.
                File tempZipFile = new File(target + File.separator + moduleName + "_temp");
                FileUtils.deleteDirectory(tempZipFile);
                if (!tempZipFile.exists()) {
                    tempZipFile.mkdirs();
                }
                // 先用密码解压，失败再不用密码解压
                if (!resultUnzip && ZipUtils.unzipFile(zipFile, tempZipFile.getPath(), zipPwd) != null) {
                    resultUnzip = true;
                }
                // The second attempt runs without a password. A non-null return from unzipFile
                // counts as success in both attempts.
                if (!resultUnzip && ZipUtils.unzipFile(zipFile, tempZipFile.getPath(), null) != null) {
                    resultUnzip = true;
                }
                if (resultUnzip) {
                    FileUtils.deleteDirectory(tempFile);
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                }
                // The copy and the deletion of the temp folder and the zip run whether or not
                // extraction succeeded, so the downloaded zip is removed in both cases.
                FileUtils.copyDirectory(tempZipFile.getPath(), tempFile.getPath() + File.separator);
                FileUtils.deleteDirectory(tempZipFile);
                FileUtils.deleteFile(zipFile.getPath());
                // The reported path is target/moduleName/zip name without extension, the same path
                // loadLocalZipFile checks on later runs.
                result[0] = tempFile + File.separator + folderName;
                result[1] = resultUnzip;
                return result;
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
                result[1] = false;
            } finally {
                // Runs on every exit, including the normal return. A false flag rolls the version
                // back and deletes the module directory.
                if (!(boolean) result[1]) {
                    // 如果解压失败，退回版本并清除模块目录
                    NativeHtmlLoader.onError(context, moduleName);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Runs on the main thread after doInBackground and passes the folder path and flag to
            // the caller.
            if (onCallback != null) {
                onCallback.onResult(new File(String.valueOf(result[0])), (boolean) result[1]);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnLoadCallBack {
        /**
         * Called at the start of check, before the version request is sent.
         */
        void onStart();

        /**
         * success is true when loadLocalZipFile finds the folder on disk, or when UnzipTask's
         * extraction succeeded.
         */
        void onResult(File file, boolean success);
    }

}
