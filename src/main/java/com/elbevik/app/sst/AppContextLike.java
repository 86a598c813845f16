/*
 * Holds the application-level logic that Tinker's DefaultApplicationLike receives from the real
 * Application. When the base context is attached it installs MultiDex, stores the Application in a
 * static field and installs Tinker through Bugly's Beta. onCreate then runs init, which does its
 * work only in the main process: it caches the screen size and starts the SDK helper, LeakCanary
 * and the Baidu map SDK. The LeakCanary RefWatcher is kept statically, so addWatch can be called
 * from anywhere and does nothing until it is installed.
 */
package com.elbevik.app.sst;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.SdkInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class AppContextLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.AppContextLike";

    public static Application instance;

    /**
     * Screen width and height in pixels, read once from the main process's display metrics at
     * startup; both stay 0 in other processes.
     */
    public static int screenWidthPx;
    public static int screenhightPx;

    private static RefWatcher refWatcher;

    public AppContextLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback)
    {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * 在 onBaseContextAttached 中安装 MultiDex 并调用 Beta.installTinker()
     */
    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the time init runs.
        MultiDex.install(base);
        // Set before onCreate, because init, initLeakCanary and initBaiduSDK all read this field.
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
    }

    private void init() {
        // Other processes, such as LeakCanary's analyzer, skip all setup below.
        if (AppUtils.isMainProcess(instance)) {
            DisplayMetrics dm = instance.getResources().getDisplayMetrics();
            screenWidthPx = dm.widthPixels;
            screenhightPx = dm.heightPixels;
            SdkInitializer.getInstance().initSdk(getApplication());

            initLeakCanary();
            initBaiduSDK();
        }
    }


    /**
     * 启用内存检测
     */
    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(instance)) {
            return;
        }
        refWatcher = LeakCanary.install(instance);
    }


    /**
     * Safe to call from any process; it does nothing when LeakCanary was not installed, as in the
     * analyzer or a non-main process.
     */
    public static void addWatch(Object activity) {
        if (refWatcher != null)
            refWatcher.watch(activity);
    }


    /**
     * 初始化百度地图SDK
     */
    private void initBaiduSDK() {
        if (instance != null) {
            SDKInitializer.initialize(instance);
        }
    }

}
