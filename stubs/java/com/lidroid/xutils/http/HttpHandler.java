// Stand-in for xUtils 2 (com.lidroid.xutils), written from its callers in this project.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import okhttp3.Call;

/**
 * One asynchronous request under way. It hands the callback its events on the main thread, and
 * none after a cancel but onCancelled.
 */
public class HttpHandler<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestCallBack<T> callBack;
    private volatile Call call;
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        cancel(true);
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return;
        }
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void postStart() {
        postUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    /**
     * Every call posts an event, once per buffer read in a download; xUtils throttles onLoading to
     * the callback's rate, one second by default.
     */
    public void postLoading(final long total, final long current, final boolean isUploading) {
        postUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    public void postSuccess(final ResponseInfo<T> responseInfo) {
        postUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(responseInfo);
            }
        });
    }

    public void postFailure(final HttpException error, final String msg) {
        postUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void postUnlessCancelled(final Runnable event) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    event.run();
                }
            }
        });
    }

    private static void post(Runnable event) {
        MAIN.post(event);
    }
}
