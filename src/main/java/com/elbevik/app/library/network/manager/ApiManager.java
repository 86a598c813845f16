/*
 * Builds okhttp requests from a url, an optional tag and headers, then either enqueues them or
 * runs them blocking. Both paths read the body as a string and hand it to gson with the caller's
 * TypeToken. Asynchronous outcomes go through deliver or deliverError, which post to the main
 * thread under the request's tag and check that neither the callback nor the call was cancelled. A
 * parsed ApiResponse whose code isn't ok becomes an error. Uploads share one Progress across all
 * their files, so the callback sees a single running byte count.
 */
package com.elbevik.app.library.network.manager;

import android.util.Log;

import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.download.DownloadManager;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Sends the app's HTTP requests over okhttp, parses the answers with gson into the type that the
 * caller's TypeToken names, and delivers the outcome to the callback on the main thread.
 */
public class ApiManager {

    private static final String TAG = "ApiManager";
    /**
     * volatile is what makes the double-checked locking in getInstance hold: without it, another
     * thread could see the reference before the constructor has finished.
     */
    private static volatile ApiManager instance;

    /**
     * Gson instances are thread-safe, so one serves every parse, whether it runs on okhttp's
     * worker threads or on the threads that call the sync methods.
     */
    private final Gson gson = new Gson();

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    private ApiManager() {
    }

    /**
     * The tag, when given, is what cancelRequest matches. A null callback still sends the request,
     * but nothing is told.
     */
    public <T> void get(String tag, String url, Map<String, String> headers, TypeToken<T> typeToken,
                        RequestCallback<T> callback) {
        enqueue(newRequest(tag, url, headers).get().build(), typeToken, callback);
    }

    public <T> void post(String tag, String url, Map<String, String> headers, Map<String, String> params,
                         TypeToken<T> typeToken, RequestCallback<T> callback) {
        enqueue(newRequest(tag, url, headers).post(formBody(params)).build(), typeToken, callback);
    }

    public <T> void upload(String tag, String url, Map<String, String> headers, Map<String, String> params,
                           Map<String, File> files, TypeToken<T> typeToken, UploadCallback<T> callback) {
        // The body is built before the call, so the progress total is the files' length at this
        // moment. The same callback later gets the parsed answer through enqueue.
        RequestBody body = multipartBody(params, files, callback);
        enqueue(newRequest(tag, url, headers).post(body).build(), typeToken, callback);
    }

    /**
     * Blocks until the answer is parsed: call it off the main thread. Null when the request fails.
     */
    public <T> T syncGet(String tag, String url, Map<String, String> headers, TypeToken<T> typeToken) {
        return execute(newRequest(tag, url, headers).get().build(), typeToken);
    }

    /**
     * Blocks until the upload's answer is parsed: call it off the main thread. The callback, if
     * any, hears the progress. Null when the request fails.
     */
    public <T> T syncUpload(String tag, String url, Map<String, String> headers, Map<String, String> params,
                            Map<String, File> files, TypeToken<T> typeToken, UploadCallback<T> callback) {
        return execute(newRequest(tag, url, headers).post(multipartBody(params, files, callback)).build(), typeToken);
    }

    public void download(String tag, String url, String savePath, String fileName, Map<String, String> headers,
                         DownloadCallback callback) {
        DownloadManager.getInstance().download(tag, url, savePath, fileName, headers, callback);
    }

    /**
     * Cancels the queued and running calls with this tag, and drops any of their answers already
     * posted to the main thread.
     */
    public void cancelRequest(String tag) {
        cancelRequest(tag, true);
    }

    /**
     * @param isImmediate also cancel the requests already running, not only the queued ones
     */
    public void cancelRequest(String tag, boolean isImmediate) {
        // A null tag is skipped, since NetworkManager.cancel calls tag.equals on it.
        if (tag != null) {
            NetworkManager.getInstance().cancel(tag, isImmediate);
        }
    }

    /**
     * Cancels every call on the shared client but removes no posted answers; the call.isCanceled
     * check inside deliver's and deliverError's runnables is what stops those from running.
     */
    public void cancelAll() {
        NetworkManager.getInstance().cancelAll();
    }

    private Request.Builder newRequest(String tag, String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        // A request without a tag can't be reached by cancelRequest, and its answers are posted
        // with a null token.
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value of the same name, so each key yields exactly
                // one header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // The full URL, query included, is logged only in debug mode.
        if (NetworkManager.getInstance().isDebug()) {
            Log.d(TAG, url);
        }
        return builder;
    }

    private RequestBody formBody(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is left out rather than sent as an empty field.
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
        }
        return form.build();
    }

    private RequestBody multipartBody(Map<String, String> params, Map<String, File> files,
                                     UploadCallback<?> callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        // The sum of all the files' sizes is the denominator for progress; File.length gives 0 for
        // a missing file.
        long total = 0;
        if (files != null) {
            for (File file : files.values()) {
                total += file.length();
            }
        }
        // One Progress serves every file, so progress runs across the whole upload, not per file.
        Progress progress = new Progress(callback, total);
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // The map key is the form field name, while the part's filename is the file's own
                // name.
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        new FileBody(file.getValue(), progress));
            }
        }
        return multipart.build();
    }

    private <T> void enqueue(Request request, final TypeToken<T> typeToken, final RequestCallback<T> callback) {
        final NetworkManager network = NetworkManager.getInstance();
        // onStart goes to the main thread: it runs at once when enqueue is called there, which
        // puts it before the network call.
        if (callback != null) {
            network.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        network.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call's failure is the cancel itself, so it is not reported.
                if (!call.isCanceled()) {
                    deliverError(call, callback, -1, "NetworkError", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // For a non-2xx status, the HTTP code and reason phrase go to onError and the
                    // body is never read.
                    if (!response.isSuccessful()) {
                        deliverError(call, callback, response.code(), "HttpError", response.message());
                        return;
                    }
                    final T result;
                    try {
                        // The body is read whole into a string. A read failure and malformed JSON
                        // both land here as code -2. An empty body parses to null and reaches
                        // onSuccess as null.
                        result = parse(response.body().string(), typeToken);
                    } catch (Exception e) {
                        deliverError(call, callback, -2, "ParseError", String.valueOf(e.getMessage()));
                        return;
                    }
                    deliver(call, callback, result);
                } finally {
                    // Closing in finally releases the connection on every path, the early returns
                    // included.
                    response.close();
                }
            }
        });
    }

    /**
     * try-with-resources closes the response. Any exception, a parse error included, is logged and
     * turned into null, so a caller can't tell a failure from a body that parsed to null.
     */
    private <T> T execute(Request request, TypeToken<T> typeToken) {
        try (Response response = NetworkManager.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.d(TAG, request.url() + ": HTTP " + response.code());
                return null;
            }
            return parse(response.body().string(), typeToken);
        } catch (Exception e) {
            Log.d(TAG, request.url() + ": " + Log.getStackTraceString(e));
            return null;
        }
    }

    private <T> T parse(String body, TypeToken<T> typeToken) {
        if (NetworkManager.getInstance().isDebug()) {
            Log.d(TAG, body);
        }
        // getType keeps generic arguments, such as ApiResponse<PageInfo<Item>>, which a plain
        // Class could not carry.
        return gson.fromJson(body, typeToken.getType());
    }

    /**
     * Posts the outcome under the request's tag: a call cancelled before its answer runs delivers nothing.
     */
    private <T> void deliver(final Call call, final RequestCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        // Only ApiResponse answers are checked. A ResultCode other than 1 reaches onError with
        // that code, and the server's message serves as both error and message.
        if (result instanceof ApiResponse && !((ApiResponse<?>) result).isOk()) {
            ApiResponse<?> answer = (ApiResponse<?>) result;
            deliverError(call, callback, answer.getResultCode(), answer.getResultMessage(), answer.getResultMessage());
            return;
        }
        // Posted under the request's tag, so that NetworkManager.cancel(tag, true) can remove it
        // from the main queue before it runs.
        NetworkManager.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                // The check is made again on the main thread, since a cancel can arrive between
                // posting and running.
                if (!callback.isCanceled() && !call.isCanceled()) {
                    callback.onSuccess(result);
                }
            }
        }, call.request().tag());
    }

    private void deliverError(final Call call, final RequestCallback<?> callback, final int code, final String error,
                              final String message) {
        if (callback == null) {
            return;
        }
        NetworkManager.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                if (!callback.isCanceled() && !call.isCanceled()) {
                    callback.onError(code, error, message);
                }
            }
        }, call.request().tag());
    }

    /**
     * Counts the bytes of an upload's files as they are written and tells the callback.
     */
    private static class Progress {
        private final UploadCallback<?> callback;
        private final long total;
        /**
         * current grows as okhttp's writer thread reports chunks, and told holds the count at the
         * last report; add is synchronized because one Progress spans all of the upload's files.
         */
        private long current;
        private long told;

        Progress(UploadCallback<?> callback, long total) {
            this.callback = callback;
            this.total = total;
        }

        synchronized void add(long count) {
            current += count;
            // Tells at each hundredth of the total and at the end.
            if (callback != null && (current >= total || (current - told) * 100 >= total)) {
                told = current;
                // sent copies current so that the posted report shows this moment's count, not a
                // later one.
                final long sent = current;
                NetworkManager.getInstance().postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(sent, total);
                    }
                });
            }
        }
    }

    private static class FileBody extends RequestBody {
        private final File file;
        private final Progress progress;

        FileBody(File file, Progress progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            // The type is guessed from the file name's extension; an unknown one falls back to a
            // generic binary type.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            // This length lets okhttp send a Content-Length header for the part.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                // Reads up to 8,192 bytes at a time, moves them to the sink and counts each chunk;
                // -1 marks the end of the file.
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    progress.add(read);
                }
            }
        }
    }
}
