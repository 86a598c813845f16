package com.elbevik.android.app.base.http;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.elbevik.android.common.callback.HttpCallback;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Plain GET requests (outside the campus EventHandle), tagged so that their screen can cancel
 * them; the body is parsed into the given type.
 */
public class HttpClient {

    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** The query parameters are added only when there are any. */
    public <T> void get(Object tag, String url, Map<String, String> params, TypeToken<T> type,
                        final HttpCallback callback) {
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url).setTag(tag).setPriority(Priority.HIGH);
        if (params != null && params.size() > 0) {
            builder.addQueryParameter(params);
        }
        callback.onStart();
        builder.build().getAsParsed(type, new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(ANError error) {
                callback.onError(error.getErrorCode(), error.getErrorBody(), error.getMessage());
            }
        });
    }

    public void cancel(Object tag) {
        AndroidNetworking.cancel(tag);
    }
}
