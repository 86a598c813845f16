/*
 * Runs one update check: doInBackground downloads and parses the server's reply on a worker
 * thread, then onPostExecute compares the result with the installed version code on the main
 * thread and picks the callback.
 */
package com.elbevik.android.common.upgrade.internal;

import android.content.Context;
import android.os.AsyncTask;

import com.elbevik.android.common.upgrade.ResponseParser;
import com.elbevik.android.common.upgrade.Version;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the update server's answer for the given address off the main thread, parses it and tells
 * the callback whether its version is newer than the installed one.
 */
public class VerifyTask extends AsyncTask<String, Void, Version> {

    private final Context context;
    private final ResponseParser parser;
    private final ResponseCallback callback;

    public VerifyTask(Context context, ResponseParser parser, ResponseCallback callback) {
        this.context = context.getApplicationContext();
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected Version doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first address is read. Calling execute with no address throws inside this
            // try, so it ends as a null result.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return parser.parser(FileUtils.readString(in, "UTF-8"));
            }
        } catch (Exception e) {
            // A network, timeout or parse failure gives null, which onPostExecute reports as
            // onCurrentIsLatest.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Version latest) {
        // The comparison is strict, so a server code of 12 against an installed 12 counts as
        // latest.
        if (latest != null && latest.code > AppUtils.getVersionCode(context)) {
            callback.onFoundLatestVersion(latest);
        } else {
            callback.onCurrentIsLatest();
        }
    }
}
