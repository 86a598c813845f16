// Stand-in for Android Networking (com.androidnetworking): requests handed on to okhttp, written from its callers.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** One request, sent by okhttp; answers come on the main thread. */
public class ANRequest {

    /**
     * The stub sends each request through one shared OkHttpClient and parses answers with
     * fastjson, unlike the library, which runs requests on its own executors by priority and
     * parses with Gson unless another parser is set.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<Call>> CALLS = new HashMap<Object, List<Call>>();

    private final Request request;
    private final Object tag;
    private AnalyticsListener analyticsListener;

    private ANRequest(Request request, Object tag) {
        this.request = request;
        this.tag = tag;
    }

    public void setAnalyticsListener(AnalyticsListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }

    /** Sends the request and parses the body into the type that typeToken names. */
    public <T> void getAsParsed(final TypeToken<T> typeToken, final ParsedRequestListener<T> listener) {
        final long start = SystemClock.elapsedRealtime();
        final Call call = CLIENT.newCall(request);
        remember(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                forget(call);
                if (!call.isCanceled()) {
                    deliverError(listener, new ANError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                forget(call);
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    final long taken = SystemClock.elapsedRealtime() - start;
                    final long received = body.length();
                    final AnalyticsListener analytics = analyticsListener;
                    if (analytics != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                // Fixed values: bytes sent is always 0 and isFromCache always
                                // false, and bytes received is the body's character count, not a
                                // measured byte count as the library reports.
                                analytics.onReceived(taken, 0, received, false);
                            }
                        });
                    }
                    if (!response.isSuccessful()) {
                        deliverError(listener, new ANError(response.code(), body));
                        return;
                    }
                    final T parsed = JSON.parseObject(body, typeToken.getType());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(parsed);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    deliverError(listener, new ANError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final ParsedRequestListener<?> listener, final ANError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private void remember(Call call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            List<Call> calls = CALLS.get(tag);
            if (calls == null) {
                calls = new ArrayList<Call>();
                CALLS.put(tag, calls);
            }
            calls.add(call);
        }
    }

    private void forget(Call call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            List<Call> calls = CALLS.get(tag);
            if (calls != null) {
                calls.remove(call);
            }
        }
    }

    public static void cancel(Object tag) {
        List<Call> calls;
        synchronized (CALLS) {
            calls = CALLS.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public static class GetRequestBuilder {

        private final HttpUrl.Builder url;
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** okhttp runs requests in arrival order; the priority is taken and not used. */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> params) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url.build()).get().build(), tag);
        }
    }
}
