/*
 * Checks once for a newer app version. Only with a url and a parser, and on Wi-Fi when wifiOnly is
 * set, it fetches the url on okhttp's thread and lets the parser turn the body into an UpdateInfo.
 * It then moves to the main thread to offer the update. Accepting the offer downloads the package
 * into the app's cache through DownloadManager; a progress dialog shows when the update is forced
 * and a notification when showNotice is set. When the download completes, the system installer is
 * started. Toasts for a failure or for being up to date appear only with showTip.
 */
package com.elbevik.app.library.network.update;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.download.DownloadManager;
import com.elbevik.app.library.network.manager.NetworkManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one app-upgrade check: fetches the version URL, has the parser read it, offers a newer
 * version (a forced one can't be put off), downloads the package and hands it to the installer.
 */
public class UpdateAgent {

    /**
     * Used from Android 8 on; creating the channel again with the same id is harmless.
     */
    private static final String CHANNEL_ID = "app_update";

    /**
     * Reads the version answer.
     */
    public interface Parser {
        /**
         * Throwing makes the check report failure, and returning null counts as no update.
         */
        UpdateInfo parse(String result) throws Exception;
    }

    private final Context context;
    private final String url;
    private final boolean wifiOnly;
    private final boolean showTip;
    private final int notifyId;
    private final Parser parser;

    /**
     * Package-private: UpdateManager builds it from its settings.
     */
    UpdateAgent(Context context, String url, boolean wifiOnly, boolean showTip, int notifyId, Parser parser) {
        this.context = context;
        this.url = url;
        this.wifiOnly = wifiOnly;
        this.showTip = showTip;
        this.notifyId = notifyId;
        this.parser = parser;
    }

    public void check() {
        // Does nothing, and shows no tip, without a url or parser, or when wifiOnly is set and the
        // active network isn't Wi-Fi.
        if (TextUtils.isEmpty(url) || parser == null || (wifiOnly && !isWifi())) {
            return;
        }
        final NetworkManager network = NetworkManager.getInstance();
        network.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on okhttp's thread; tip posts the toast to the main thread itself.
                tip("检查更新失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final UpdateInfo info;
                try {
                    // The body is parsed whatever the HTTP status. A parser exception or a read
                    // failure shows the failure tip. The response is closed before the result is
                    // posted.
                    info = parser.parse(response.body().string());
                } catch (Exception e) {
                    tip("检查更新失败");
                    return;
                } finally {
                    response.close();
                }
                // The dialog must be built on the main thread, hence the post.
                network.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(info);
                    }
                });
            }
        });
    }

    private void tip(final String message) {
        if (showTip) {
            NetworkManager.getInstance().postOnMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void onChecked(final UpdateInfo info) {
        // No info, no update flag or no download url all count as up to date.
        if (info == null || !info.hasUpdate || TextUtils.isEmpty(info.url)) {
            if (showTip) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Without cancelling and without a negative button, a forced offer can only be left
        // through the download.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                .setMessage(info.description)
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(final UpdateInfo info) {
        // Uses the external cache when it is available, else the internal one. The file name
        // carries the version code, so different versions get different files.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, "update_" + info.versionCode + ".apk");
        final NotificationManager notifications =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder notice = info.showNotice ? notice(notifications) : null;
        // A forced update keeps the user on a progress dialog until the package is there.
        final ProgressDialog dialog = info.isForce ? new ProgressDialog(context) : null;
        if (dialog != null) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("正在下载新版本");
            dialog.setCancelable(false);
            dialog.setMax(100);
            dialog.show();
        }
        // DownloadManager is given apk's own directory and name, so install later opens the same
        // file.
        DownloadManager.getInstance().download("UpdateAgent", info.url, dir.getPath(), apk.getName(), null,
                new DownloadCallback() {
                    @Override
                    public void onProgress(long current, long total) {
                        // For example, 3,000,000 of 12,000,000 bytes gives 25. A total of 0 or
                        // less shows 0 instead of dividing by zero.
                        int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        if (dialog != null) {
                            dialog.setProgress(percent);
                        }
                        if (notice != null) {
                            // Notifying with the same id updates the one notification in place.
                            notifications.notify(notifyId, notice.setProgress(100, percent, false).build());
                        }
                    }

                    @Override
                    public void onDownloadComplete() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (notice != null) {
                            notifications.cancel(notifyId);
                        }
                        install(apk);
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (notice != null) {
                            notifications.cancel(notifyId);
                        }
                        Toast.makeText(context, "新版本下载失败", Toast.LENGTH_SHORT).show();
                        // After a failed download, a forced update shows its offer again, so the
                        // user can't carry on with the old version.
                        if (info.isForce) {
                            onChecked(info);
                        }
                    }
                });
    }

    private NotificationCompat.Builder notice(NotificationManager notifications) {
        // Channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            notifications.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the notification from being swiped away during the download, and
        // alert-once keeps each progress update from sounding.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("正在下载新版本")
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    private void install(File apk) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a file URI can't be handed to another app, so a content URI comes from
            // the FileProvider with this authority, which must match the app's declared provider.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".appfileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        // NEW_TASK is needed because context may not be an activity; the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; with no active network the result is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
