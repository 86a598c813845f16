package com.elbevik.app.library.network.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client that ApiManager and DownloadManager share, and the main-thread handler
 * that delivers their callbacks. The client follows the JVM's proxy settings
 * (ProxySelector.getDefault()).
 */
public class NetworkManager {

    private static volatile NetworkManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean debug;
    private OkHttpClient client;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    private NetworkManager() {
    }

    public synchronized void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
        this.client = null;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted.
     */
    public void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void postOnMain(Runnable task) {
        mainHandler.post(task);
    }

    /** Posts a request's answer under its tag, so that cancelling the tag drops the answer too. */
    public void postOnMain(Runnable task, Object tag) {
        mainHandler.postAtTime(task, tag, SystemClock.uptimeMillis());
    }

    /**
     * Cancels the calls carrying the tag: all of them with their answers not yet delivered, or only those still queued.
     */
    public void cancel(Object tag, boolean running) {
        OkHttpClient c = getClient();
        for (okhttp3.Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        if (running) {
            for (okhttp3.Call call : c.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            mainHandler.removeCallbacksAndMessages(tag);
        }
    }

    public void cancelAll() {
        getClient().dispatcher().cancelAll();
    }
}
