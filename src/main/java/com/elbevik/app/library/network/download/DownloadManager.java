/*
 * Downloads one URL to a file with OkHttp through the shared NetworkManager client. download
 * builds and queues the request. On a good response save streams the body into a ".part" file,
 * reports progress, and renames the file to its final name. Every callback is posted to the main
 * thread through postOnMain. Failures carry a code: -3 for a bad URL, -1 for the network, the HTTP
 * status, or -4 for a write failure.
 */
package com.elbevik.app.library.network.download;

import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.manager.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into savePath/fileName, telling the callback the progress and the outcome on
 * the main thread. The file is written beside under a temporary name and renamed when complete.
 */
public class DownloadManager {

    private static volatile DownloadManager instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    public void download(String tag, String url, String savePath, String fileName, Map<String, String> headers,
                         final DownloadCallback callback) {
        final NetworkManager network = NetworkManager.getInstance();
        Request.Builder builder;
        try {
            // An unparsable URL makes the builder throw. That is reported as -3 before any request
            // is made.
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            error(callback, -3, "BadUrl", String.valueOf(e.getMessage()));
            return;
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value of the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        final File target = new File(savePath, fileName);
        network.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled call fails quietly, so the callback hears nothing.
                if (!call.isCanceled()) {
                    error(callback, -1, "NetworkError", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer writes nothing and reports the status code and message.
                    if (!response.isSuccessful()) {
                        error(callback, response.code(), "HttpError", response.message());
                        return;
                    }
                    // Runs on OkHttp's worker thread. Completion is posted only after the rename
                    // succeeds.
                    save(response, target, callback);
                    network.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete();
                        }
                    });
                } catch (IOException e) {
                    // If the write failed because the call was canceled, the partial file is
                    // deleted and nothing is reported.
                    if (call.isCanceled()) {
                        new File(target.getPath() + ".part").delete();
                    } else {
                        error(callback, -4, "WriteError", String.valueOf(e.getMessage()));
                    }
                } finally {
                    // Closes the response on every path, including the early return for an HTTP
                    // error.
                    response.close();
                }
            }
        });
    }

    private void save(Response response, File target, final DownloadCallback callback) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(target.getPath() + ".part");
        // OkHttp gives -1 when the length is unknown, which moves the reports to the 64 KiB rule.
        final long total = response.body().contentLength();
        long current = 0;
        long told = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                // Tells at each hundredth of the total (each 64 KiB when the length is unknown).
                if ((total > 0 && (current - told) * 100 >= total) || (total <= 0 && current - told >= 65536)) {
                    // For example, with a total of 1,000,000 bytes a report fires once 10,000 more
                    // bytes have arrived since the last one.
                    told = current;
                    progress(callback, current, total);
                }
            }
        }
        // The final report is always sent. With an unknown length the bytes read stand as the
        // total, such as 5000 of 5000.
        progress(callback, current, total > 0 ? total : current);
        // && binds before ||. An existing file that cannot be deleted throws without a rename, and
        // otherwise a failed rename throws.
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    /**
     * Each report posts its own Runnable holding its counts, so later reads cannot change a queued
     * value.
     */
    private void progress(final DownloadCallback callback, final long current, final long total) {
        NetworkManager.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(current, total);
            }
        });
    }

    private void error(final DownloadCallback callback, final int code, final String error, final String message) {
        NetworkManager.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, error, message);
            }
        });
    }
}
