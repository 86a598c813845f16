// Stand-in for xUtils 2 (com.lidroid.xutils), written from its callers in this project.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** HTTP requests handed on to okhttp: asynchronous ones answer through a RequestCallBack. */
public class HttpUtils {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private int soTimeout = 15000;

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /** This stand-in caches no responses, so every request reaches the server. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** Sends the request; the callback gets the body as a String. */
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        handler.postStart();
        Call call = client().newCall(request(method, url, params));
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.postFailure(new HttpException(e), String.valueOf(e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        handler.postSuccess(new ResponseInfo<T>((T) body, response.code()));
                    } else {
                        handler.postFailure(new HttpException("HTTP " + response.code()), body);
                    }
                } catch (IOException e) {
                    handler.postFailure(new HttpException(e), String.valueOf(e));
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    /** Blocks for the answer; a transport failure or a non-2xx status throws. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        Response response = null;
        try {
            response = client().newCall(request(method, url, params)).execute();
            // The whole body is read into a String before this returns; in xUtils the
            // ResponseStream wraps the open response stream and is read from there.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code());
            }
            return new ResponseStream(response.code(), body);
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume,
            RequestCallBack<File> callBack) {
        return download(url, target, autoResume, false, callBack);
    }

    /**
     * Saves the body to target. autoResume asks for the rest of an existing file by a Range
     * header; autoRename saves under the name the server gives (Content-Disposition) in target's
     * folder.
     */
    public HttpHandler<File> download(String url, final String target, boolean autoResume,
            final boolean autoRename, RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>(callBack);
        handler.postStart();
        final File targetFile = new File(target);
        final long existing = autoResume && targetFile.exists() ? targetFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Call call = client().newCall(builder.build());
        handler.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.postFailure(new HttpException(e), String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        handler.postFailure(new HttpException("HTTP " + response.code()), response.message());
                        return;
                    }
                    File file = targetFile;
                    String disposition = response.header("Content-Disposition");
                    if (autoRename && disposition != null && disposition.contains("filename=")) {
                        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                        file = new File(targetFile.getParentFile(), new File(name).getName());
                    }
                    boolean append = response.code() == 206 && file == targetFile;
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    ResponseBody body = response.body();
                    long total = (append ? existing : 0) + (body == null ? 0 : body.contentLength());
                    long current = append ? existing : 0;
                    if (body != null) {
                        InputStream in = body.byteStream();
                        OutputStream out = new FileOutputStream(file, append);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                current += read;
                                handler.postLoading(total, current, false);
                            }
                        } finally {
                            out.close();
                        }
                    }
                    handler.postSuccess(new ResponseInfo<File>(file, response.code()));
                } catch (IOException e) {
                    handler.postFailure(new HttpException(e), String.valueOf(e));
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    private OkHttpClient client() {
        return BASE_CLIENT.newBuilder()
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private static Request request(HttpMethod method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        if (params != null) {
            FileUploadEntity entity = params.getBodyEntity();
            if (entity != null) {
                // No upload progress is posted for this entity or for the multipart body below;
                // xUtils reports upload progress through onLoading with isUploading set to true.
                body = RequestBody.create(MediaType.parse(entity.getContentType()), entity.getFile());
            } else if (!params.getFiles().isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String[] field : params.getFields()) {
                    multipart.addFormDataPart(field[0], field[1] == null ? "" : field[1]);
                }
                for (Object[] part : params.getFiles()) {
                    File file = (File) part[1];
                    multipart.addFormDataPart((String) part[0], file.getName(), RequestBody.create(OCTET_STREAM, file));
                }
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] field : params.getFields()) {
                    form.add(field[0], field[1] == null ? "" : field[1]);
                }
                body = form.build();
            }
        }
        if (body == null && (method == HttpMethod.POST || method == HttpMethod.PUT)) {
            body = new FormBody.Builder().build();
        }
        return builder.method(method.name(), method == HttpMethod.GET || method == HttpMethod.HEAD ? null : body).build();
    }
}
