/*
 * Acts as the Tinker application delegate that runs the app's process-wide startup. The framework
 * calls onBaseContextAttached first: it installs multidex, starts the daemon client with two
 * process configurations, stores the Application in the static instance and then sets up Tinker
 * and loads any patch. onCreate follows and runs init, which in the main process only records the
 * screen size, debug flag and preferences, then initializes the image loader, API manager, video
 * recorder, analytics and sharing, push and camera SDKs. Static fields share this state with the
 * rest of the process.
 */
package com.elbevik.app.sst;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import com.elbevik.android.common.media.videorecorder.core.VideoRecorder;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.receiver.KeepReceiver;
import com.elbevik.app.sst.service.KeepService;
import com.elbevik.app.sst.tinker.TinkerManager;
import com.elbevik.app.sst.tinker.log.TinkerLogImpl;
import com.iflytek.cloud.SpeechUtility;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

import java.io.File;

/**
 * Every Android process of the app builds its own copy of this delegate, so the static fields
 * below hold separate values in each process.
 */
public class SstTinkerApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.SstTinkerApplicationLike";

    public static boolean isOfflinePublish = true;

    public static boolean isInitIflytek;

    /**
     * Assigned in onBaseContextAttached, which runs before onCreate, so init and every helper it
     * calls can rely on it being set.
     */
    public static Application instance;

    /**
     * Set only in the main process, so in the other processes both sizes stay 0.
     */
    public static int screenWidthPx;
    public static int screenhightPx;

    private static boolean isHeartxRunning;

    private DaemonClient mDaemonClient;

    /**
     * Read by the image, API, recorder, push and analytics setup, so it must be assigned before
     * they run, as init does.
     */
    private boolean isDebug;
    private SharedPreferences mPreferences;

    private boolean isInMainProcess;

    public static boolean appNeedUpate;


    /**
     * Forwards every Tinker launch value unchanged to DefaultApplicationLike.
     */
    public SstTinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime,
                                    Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * The delegate is not an Application itself, so callbacks are registered on the wrapped
     * Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(final Context base) {
        super.onBaseContextAttached(base);

        // Secondary dex files must be installed before any class in them is loaded, so this comes
        // before the daemon and Tinker code.
        MultiDex.install(base);
        mDaemonClient = new DaemonClient(createDaemonConfigurations());
        // The daemon client gets the base context here, before onCreate, so its process
        // configuration applies from the start.
        mDaemonClient.onAttachBaseContext(base);
        instance = getApplication();
        initTinker();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        init();
    }

    private void init() {
        // Each process the app spawns, including the jpush and keep processes named in the daemon
        // configuration, runs onCreate; only the main process goes on to initialize the SDKs.
        isInMainProcess = AppUtils.isMainProcess(instance);

        if (isInMainProcess) {
            DisplayMetrics displayMetrics = instance.getResources().getDisplayMetrics();

            screenWidthPx = displayMetrics.widthPixels;
            screenhightPx = displayMetrics.heightPixels;
            isDebug = AppPathUtil.isDebug(instance);
            mPreferences = AppPathUtil.getPreferences(instance);

            if (isDebug) {
            }

            // 预先加载AsyncTask类
            try {
                // Loading the class runs its static initialization here on the main thread, before
                // any background thread can touch it first.
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // The cache folder is resolved by AppPathUtil from this relative path and passed to
            // the unlimited disk cache.
            initImageLoader(instance, "/tianyin/SST/caches/");
            initApiManger();
            VideoRecorder.init(instance, isDebug);
            initUmeng();
            initPush();
            initEzviz();
        }
    }

    private void initTinker() {
        // setUp and setEnabled run before loadPatch, and the log implementation is installed
        // first, so patch loading runs against a configured manager and writes through
        // TinkerLogImpl.
        TinkerManager.init(this);
        TinkerManager.setUp();
        TinkerManager.setEnabled(true);
        TinkerInstaller.setLogIml(new TinkerLogImpl());
        TinkerManager.loadPatch(this);
    }

    public static void addWatch(Object watcher) {
    }

    /**
     * 创建守护进程配置
     */
    private DaemonConfigurations createDaemonConfigurations() {
        // Each configuration pairs a process name with the canonical names of the service and
        // receiver that the daemon keeps alive in it.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration("com.elbevik.app.sst:jpush",
                PushService.class.getCanonicalName(),
                PushReceiver.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration("com.elbevik.app.sst:keep",
                KeepService.class.getCanonicalName(),
                KeepReceiver.class.getCanonicalName());
        return new DaemonConfigurations(configuration1, configuration2);
    }

    /**
     * 初始化ApiManger
     */
    private void initApiManger() {
        // The singleton receives the Application and debug flag once here; later callers use
        // getInstance.
        ApiManager.getInstance().init(instance, isDebug);
    }

    /**
     * 初始化萤石摄像头
     */
    private void initEzviz() {
        try {
            // A missing resource or SDK error is caught below and only printed, so startup
            // continues without the camera SDK.
            final String appKey = instance.getString(R.string.EZVIZ_APP_KEY);
            final String openapiUrl = instance.getString(R.string.EZVIZ_API_URL);
            final String loginUrl = instance.getString(R.string.EZVIZ_WEB_URL);
            EZOpenSDK.showSDKLog(true);
            EZOpenSDK.enableP2P(true);
            EZOpenSDK.initLib(instance, appKey, "");
            EzvizAPI.getInstance().setServerUrl(openapiUrl, loginUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initImageLoader(Context context, String path) {
        // Three loader threads run at priority NORM_PRIORITY - 2, which is 5 - 2 = 3; the memory
        // cache holds 2 * 1024 * 1024 = 2,097,152 bytes, and LIFO order loads the most recently
        // requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(new File(AppPathUtil.getCachePath(context, path))))
                // 将保存的时候的URI名称用HASHCODE加密
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).memoryCacheSize(2 * 1024 * 1024)// 缓存到内存的最大数据
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // Push debug logging follows the app's debug flag, and at most 10 push notifications are
        // kept in the status bar.
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(instance);
        JPushInterface.setLatestNotificationNumber(instance, 10);
    }

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        MobclickAgent.setDebugMode(isDebug);
        MobclickAgent.enableEncrypt(false);
        // The analytics key and channel come from string resources, so builds differ only in those
        // values.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(instance, instance.getString(R.string.umeng_appkey),
                instance.getString(R.string.umeng_channel), MobclickAgent.EScenarioType.E_UM_NORMAL));
        // Uncaught exceptions are reported through analytics as well.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setScenarioType(instance, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //友盟 分享服务初始化
        initUmShare();
    }

    private void initUmShare() {
        try {
            // The share API is obtained before the platform keys are set; any failure is printed
            // and skipped so startup is not stopped.
            UMShareAPI.get(instance);
            PlatformConfig.setWeixin(instance.getString(R.string.umeng_weixin_appid),
                    instance.getString(R.string.umeng_weixin_appsecret));
            PlatformConfig.setSinaWeibo(instance.getString(R.string.umeng_weibo_appkey),
                    instance.getString(R.string.umeng_weibo_appsecret));
            PlatformConfig.setQQZone(instance.getString(R.string.umeng_qq_appid), instance.getString(R.string.umeng_qq_appkey));
            com.umeng.socialize.Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void initIflytek() {
        try {
            // 设置应用appid
            SpeechUtility.createUtility(instance, "appid=" + instance.getString(R.string.kdxf_app_id));
        } catch (Exception e) {
        }
    }

    /**
     * Static flag with a setter below, so every caller in the same process sees one shared value.
     */
    public static boolean isHeartxRunning() {
        return isHeartxRunning;
    }

    public static void setHeartxRunning(boolean heartxRunning) {
        isHeartxRunning = heartxRunning;
    }

}
