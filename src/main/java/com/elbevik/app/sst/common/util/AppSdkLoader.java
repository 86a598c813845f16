/*
 * Holds the app-wide setup of third-party SDKs in one lazily created instance.
 * initSdkOnApplicationCreate first loads AsyncTask and then sets up crash reporting and patching,
 * the API manager, analytics and sharing, push and the Bong SDK, in that order. Video recording,
 * camera and speech setup are public methods that callers run separately. Most init steps catch
 * and print their own exceptions, so one failing SDK does not stop the ones after it. A
 * single-consumer upload JobManager is created on first request and then reused.
 */
package com.elbevik.app.sst.common.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.model.Gender;
import cn.jpush.android.api.JPushInterface;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.lanvatia.core.Engine;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.iflytek.cloud.SpeechUtility;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

/**
 * Application 辅助类
 */

public class AppSdkLoader {

    private static AppSdkLoader instance;

    private AppSdkLoader() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside stops two threads from each creating one.
     */
    public static AppSdkLoader getInstance() {
        if (null == instance) {
            synchronized (AppSdkLoader.class) {
                if (null == instance) {
                    instance = new AppSdkLoader();

                }
            }
        }
        return instance;
    }

    public void initSdkOnApplicationCreate(Application application) {
        try {
            // Forces the AsyncTask class to load and initialise on the thread that runs this
            // method, before any SDK uses it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // bugly
        initBugly(application);
        initApiManger(application);
        // 友盟分享
        initUmShare(application);
        // 极光推送
        initPush(application);
        //bong sdk
        initBong(application);
    }

    private void initBugly(Application application) {
        // Patches are downloaded and applied automatically, and the user is not asked to restart.
        // The listener below only logs the stages.
        Beta.enableHotfix = true;// 是否开启热更新能力
        Beta.canAutoDownloadPatch = true;// 设置是否自动下载补丁
        Beta.canAutoPatch = true;// 设置是否自动合成补丁
        Beta.canNotifyUserRestart = false;// 设置是否提示用户重启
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
        Bugly.setIsDevelopmentDevice(application, AppConfig.isDebug());
        //设置用户id
        Bugly.setUserId(application, AccountCache.getUserId(application));
        Bugly.init(application, application.getString(R.string.bugly_appid), AppConfig.isDebug());
    }

    private void initApiManger(Application application) {
        // Passes the debug flag so the API manager's debug behaviour follows AppConfig.
        ApiManager.getInstance().init(application, AppConfig.isDebug());
    }

    public void initSmallVideo(Context context) {
        try {
            // Sets the cache path for recorded video before initialize, and keeps both paths under
            // AppConfig's file directory.
            JianXiCamera.setVideoCachePath(AppConfig.getFilePath(context, "medias/video/"));
            JianXiCamera.initialize(AppConfig.isDebug(), AppConfig.getFilePath(context, "sys/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initEzviz(Application application) {
        try {
            String ezvizKey = application.getString(R.string.EZVIZ_APP_KEY);
            String ezvizApi = application.getString(R.string.EZVIZ_API_URL);
            String ezvizWeb = application.getString(R.string.EZVIZ_WEB_URL);
            // Turns on SDK logging and P2P before initLib. The server URLs are set after initLib.
            EZOpenSDK.showSDKLog(true);
            EZOpenSDK.enableP2P(true);
            EZOpenSDK.initLib(application, ezvizKey, "");
            EzvizAPI.getInstance().setServerUrl(ezvizApi, ezvizWeb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 私有化方法,初始化第三方推送SDK 极光推送
     */
    private void initPush(Application application) {
        try {
            JPushInterface.setDebugMode(AppConfig.isDebug());//设置开启日志,发布时请关闭日志
            JPushInterface.init(application);
            // Limits how many recent notifications the push SDK keeps on display to 15.
            JPushInterface.setLatestNotificationNumber(application, 15);//设置默认显示通知最大上限
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUmShare(Application application) {
        try {
            // Analytics uses the phone device type. Its own catching of uncaught exceptions is
            // off, and a session continues across pauses of up to 1000 ms.
            UMConfigure.init(application, application.getString(R.string.umeng_appkey),
                    application.getString(R.string.umeng_channel),
                    UMConfigure.DEVICE_TYPE_PHONE, "");
            MobclickAgent.setDebugMode(AppConfig.isDebug());
            MobclickAgent.setCatchUncaughtExceptions(false);
            MobclickAgent.setSessionContinueMillis(1000);
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
            // 微信:
            PlatformConfig.setWeixin(application.getString(R.string.umeng_weixin_appid),
                    application.getString(R.string.umeng_weixin_appsecret));
            // 新浪微博:
            PlatformConfig.setSinaWeibo(application.getString(R.string.umeng_weibo_appkey),
                    application.getString(R.string.umeng_weibo_appsecret),
                    "http://sns.whalecloud.com/sina2/callback");
            // QQ和Qzone:
            PlatformConfig.setQQZone(
                    application.getString(R.string.umeng_qq_appid),
                    application.getString(R.string.umeng_qq_appkey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initIflytek(Application application) {
        try {
            // The speech SDK takes its app id as a parameter string of the form appid=<value>.
            SpeechUtility.createUtility(application, "appid=" + application.getString(R.string.kdxf_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBong(Application application) {
        try {
            BongSdk.enableDebug(AppConfig.isDebug());
            // Sets a fixed user profile of 170, 65.0f and Gender.MALE before initSdk.
            BongSdk.setUser(170, 65.0f, Gender.MALE);
            BongSdk.initSdk(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Engine engine;

    /**
     * Created lazily by getJobManager and reused after that.
     */
    private JobManager jobManager;

    /**
     * One consumer thread at minimum and at most, a load factor of 1 and a keep-alive of 120, so
     * jobs run one at a time. Debug logging follows AppConfig.isDebug, and verbose messages are
     * dropped.
     */
    private void configureJobManager(Context context) {
        Configuration.Builder builder =
                new Configuration.Builder(context)
                        .customLogger(new CustomLogger() {

                            @Override
                            public boolean isDebugEnabled() {
                                return AppConfig.isDebug();
                            }

                            @Override
                            public void d(String text, Object... args) {
                                Log.d("UploadQueueJob------->", String.format(text, args));
                            }

                            @Override
                            public void e(Throwable t, String text, Object... args) {
                                Log.e("UploadQueueJob------->", String.format(text, args), t);
                            }

                            @Override
                            public void e(String text, Object... args) {
                                Log.e("UploadQueueJob------->", String.format(text, args));
                            }

                            @Override
                            public void v(String text, Object... args) {

                            }
                        })
                        .minConsumerCount(1)
                        .maxConsumerCount(1)
                        .loadFactor(1)
                        .consumerKeepAlive(120);

        jobManager = new JobManager(builder.build());
    }

    /**
     * Synchronized, so concurrent first calls build only one JobManager. The context matters only
     * on the first call.
     */
    public synchronized JobManager getJobManager(Context context) {
        if (jobManager == null) {
            configureJobManager(context);
        }
        return jobManager;
    }
}
