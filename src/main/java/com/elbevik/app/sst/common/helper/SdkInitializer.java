/*
 * Process-wide helper that starts the app's third-party SDKs from the Application. initSdk runs a
 * fixed sequence: key-value storage first, then crash reporting and patching, networking, video
 * compression, analytics and social sharing, push, maps, the band SDK, routing, and finally the
 * image loader. Most steps catch and print their own exceptions, so one failing SDK does not stop
 * the rest. initEzviz and initSpeech are public and are not called by initSdk, so callers must
 * start them separately. The upload job queue is built only on the first getJobManager call.
 */
package com.elbevik.app.sst.common.helper;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.model.Gender;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.elbevik.app.library.network.manager.NetworkManager;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.R;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

/**
 * 说明：第三方SDK初始化
 */
public class SdkInitializer {

    private SdkInitializer() {
    }

    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    public void initSdk(Application context) {
        //预先加载AsyncTask类
        try {
            // Loading the class here runs its static initialisation on the thread that calls
            // initSdk, before any other code first touches it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Storage is set up before the SDK steps below.
        MmkvHelper.initialize(context);
        initBugly(context);
        initNetwork(context);
        initVideo(context);
        initUmeng(context);
        initJPush(context);
        initBaiduMap(context);
        initBong(context);
        initArouter(context);
        // The older screens and adapters show pictures through Universal Image Loader, which the
        // module era's application set up at start with this cache folder.
        com.elbevik.android.app.core.AppContext.initImageLoader(context, "/tianyin/SST/caches/");
    }


    /**
     * 初始化bugly
     */
    private void initBugly(Application application) {
        // 开启热更新
        Beta.enableHotfix = true;

        // 自动下载补丁
        Beta.canAutoDownloadPatch = true;

        // 自动合成补丁
        Beta.canAutoPatch = true;

        // 补丁合成后不提示用户重启
        Beta.canNotifyUserRestart = false;

        // 补丁回调接口
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {

                Log.d("CrashReport", "补丁下载地址");

            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
            }

            @Override
            public void onDownloadSuccess(String msg) {


                Log.d("CrashReport", "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {

                Log.d("CrashReport", "补丁下载失败");

            }

            @Override
            public void onApplySuccess(String msg) {

                Log.d("CrashReport", "补丁应用成功");

            }

            @Override
            public void onApplyFailure(String msg) {
                Log.d("CrashReport", "补丁应用失败");
            }

            @Override
            public void onPatchRollback() {
            }
        };

        // 设置开发设备
        Bugly.setIsDevelopmentDevice(application, AppConfig.isDebugBuild());

        // 设置用户ID
        Bugly.setUserId(application, AccountCache.getUserId(application));

        // 初始化bugly
        Bugly.init(application, application.getString(R.string.bugly_appid), AppConfig.isDebugBuild());
    }

    private void initNetwork(Application application) {
        //网络参数配置
        NetworkManager.getInstance().init(application, AppConfig.isDebugBuild());
    }

    public void initVideo(Context context) {
        VideoCompressor.getInstance().init(context);
    }

    public void initEzviz(Application application) {
        try {
            String appKey = application.getString(R.string.EZVIZ_APP_KEY);
            String apiServerUrl = application.getString(R.string.EZVIZ_API_URL);
            String webServerUrl = application.getString(R.string.EZVIZ_WEB_URL);
            // SDK logging is turned on in every build, not only debug builds. Any failure is
            // printed and does not stop the app from starting.
            EZOpenSDK.showSDKLog(true);

            /**
             * 设置是否支持P2P取流
             */
            EZOpenSDK.enableP2P(true);

            EZOpenSDK.initLib(application, appKey, "");

            // 设置服务器地址
            EzvizAPI.getInstance().setServerUrl(apiServerUrl, webServerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initJPush(Application application) {
        try {
            JPushInterface.setDebugMode(AppConfig.isDebugBuild());
            // With a notification limit of 15, only the 15 latest push notifications are kept.
            JPushInterface.init(application);
            JPushInterface.setLatestNotificationNumber(application, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUmeng(Application application) {
        try {
            // The channel comes from resources, so each build flavour can report its own channel.
            // Platform keys for sharing are registered in the same try block, which means an
            // exception in analytics setup skips them.
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", application.getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, "");
            com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(false);
            com.umeng.analytics.MobclickAgent.setSessionContinueMillis(1000L);
            com.umeng.analytics.MobclickAgent.setScenarioType(application, com.umeng.analytics.MobclickAgent.EScenarioType.E_UM_NORMAL);

            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSpeech(Application application) {
        try {
            // 设置讯飞语音appid
            SpeechUtility.createUtility(application, "appid=" + application.getString(R.string.kdxf_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化百度地图
     *
     * @param application
     */
    private void initBaiduMap(Application application) {
        // Skips map initialisation when no Application is given.
        if (application != null) {
            SDKInitializer.initialize(application);
        }
    }

    private void initBong(Application application) {
        try {
            // 调试日志开关
            BongSdk.enableDebug(AppConfig.isDebugBuild());

            // 设置用户信息
            BongSdk.setUser(170, 65.0F, Gender.MALE);

            // 初始化bong sdk
            BongSdk.initSdk(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JobManager jobManager;

    /**
     * One consumer at minimum and at most, with load factor 1, means upload jobs run one at a
     * time. An idle consumer is kept for 120 seconds.
     */
    private void initJobQueue(final Context context) {
        Configuration.Builder builder = new Configuration.Builder(context)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return AppConfig.isDebugBuild();
                    }

                    @Override
                    public void d(String s, Object... objects) {
                        // The arguments are formatted with String.format, so the library's message
                        // must be a valid format string for them.
                        Log.d("UploadQueueJob------->", String.format(s, objects));
                    }

                    @Override
                    public void e(Throwable t, String s, Object... objects) {
                        Log.e("UploadQueueJob------->", String.format(s, objects), t);
                    }

                    @Override
                    public void e(String s, Object... objects) {
                        Log.e("UploadQueueJob------->", String.format(s, objects));
                    }

                    @Override
                    public void v(String s, Object... objects) {
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(1)
                .loadFactor(1)
                .consumerKeepAlive(120);
        jobManager = new JobManager(builder.build());
    }

    /**
     * Synchronized so that callers racing on the first access build a single manager. The context
     * is used only on that first call.
     */
    public synchronized JobManager getJobManager(Context context) {
        if (jobManager == null) {
            initJobQueue(context);
        }

        return jobManager;
    }

    /**
     * 初始化ARouter
     */
    private void initArouter(Application application) {
        // Logging and debug mode are enabled before init, and only in debug builds.
        if (AppConfig.isDebugBuild()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }
}
