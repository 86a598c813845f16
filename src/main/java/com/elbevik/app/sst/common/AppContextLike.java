/*
 * Holds the app's process-wide startup and shutdown work behind the Tinker application shell.
 * onBaseContextAttached runs first: it installs MultiDex, publishes the Application in the static
 * instance field and installs Tinker through Bugly Beta. onCreate then calls init, which does its
 * work only when AppUtils.isMainProcess holds: it records the screen size, initializes SDKs,
 * installs LeakCanary and registers a connectivity receiver. Static fields expose the Application,
 * the screen size and the leak watcher to other code. onTerminate shuts down Beta, releases the
 * video compressor and unregisters the receiver.
 */
package com.elbevik.app.sst.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.sst.common.helper.SdkInitializer;
import com.elbevik.app.sst.common.receiver.NetworkRecevier;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class AppContextLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.AppContextLike";

    /**
     * Null until onBaseContextAttached runs, so init and the receiver methods depend on that call
     * having come first.
     */
    public static Application instance;

    /**
     * Pixel sizes captured once in init; they stay 0 when the process check in init fails.
     */
    public static int screenWidthPx;
    public static int screenhightPx;

    private NetworkRecevier networkReceiver;

    /**
     * Stays null when init skipped LeakCanary or the process is the analyzer process, which is why
     * addWatch tests it.
     */
    private static RefWatcher refWatcher;

    public AppContextLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                          long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex goes in before any class from a secondary dex file is needed, so it precedes
        // the rest of startup.
        MultiDex.install(base);
        instance = getApplication();

        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
        VideoCompressor.getInstance().release();
        unRegistReceiver();
    }

    private void init() {
        // Everything in init hangs on this check; when it fails, no SDK setup runs, refWatcher
        // stays null and no receiver is registered.
        if (AppUtils.isMainProcess(instance)) {
            DisplayMetrics displaymetrics = instance.getResources()
                    .getDisplayMetrics();
            screenWidthPx = displaymetrics.widthPixels;
            screenhightPx = displaymetrics.heightPixels;
            SdkInitializer.getInstance().initSdk(getApplication());
            initLeakCanary();
            registReceiver();
        }
    }

    private void initLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process; don't install there
        if (!LeakCanary.isInAnalyzerProcess(instance)) {
            refWatcher = LeakCanary.install(instance);
        }
    }

    /**
     * Does nothing when no watcher exists, so callers need not check whether LeakCanary was
     * installed.
     */
    public static void addWatch(Object watchedReference) {
        if (null != refWatcher) {
            refWatcher.watch(watchedReference);
        }
    }

    private void registReceiver() {
        // The receiver object is reused across calls, but each call registers it again.
        if (null == networkReceiver) {
            networkReceiver = new NetworkRecevier();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        instance.registerReceiver(networkReceiver, filter);
    }

    private void unRegistReceiver() {
        // Skipped when init never created the receiver, so unregisterReceiver is not called for an
        // unknown receiver.
        if (null != networkReceiver) {
            instance.unregisterReceiver(networkReceiver);
        }
    }
}
