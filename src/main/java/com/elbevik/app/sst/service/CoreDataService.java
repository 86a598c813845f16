/*
 * Runs background work requested by intents. Each start command's action string is copied into its
 * extras and queued as an ActionRunnable on a three-thread pool. The runnable maps the action to
 * one of four handlers: basic-data sync, polling, push receipts and user-config refresh. Handlers
 * share the injected account service and the bracelet and badge presenters created in onCreate, so
 * onCreate must run before any task. Each handler catches and logs its own exceptions, so one
 * failing task does not affect queued ones.
 */
package com.elbevik.app.sst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.data.sync.BasicDataSync;
import com.elbevik.app.sst.common.data.sync.ContactSync;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPreference;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.contact.BadgePresenter;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.module.sportsbracelet.presenter.XiaoXueSportBraceletPresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 核心数据服务
 */
public class CoreDataService extends Service {
    final String TAG = getClass().getSimpleName();

    /**
     * May remain null after injection, so every handler checks it before use.
     */
    @Autowired
    AccountService accountService;

    /**
     * At most three threads. A submit while three tasks run waits in the queue until a thread
     * is free.
     */
    private ExecutorService executor;
    private XiaoXueSportBraceletPresenter sportBraceletPresenter;
    private BadgePresenter remindHelper;

    /**
     * 同步基础数据
     */
    private void syncBasicData(Bundle extras) {
        try {
            // Contacts, contact groups and account settings sync only for a valid login, while
            // basic data syncs in either case.
            if (AccountCache.hasValidLogin(this)) {
                ContactSync.syncContacts(this);
                ContactSync.syncContactGroups(this);

                if (accountService != null) {
                    accountService.openAccountSettings(this);
                }
            }

            BasicDataSync.sync(this);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 处理轮询
     */
    private void handlePolling(Bundle extras) {
        try {
            // Nothing happens unless the app is running and a login is valid. getInt returns 0
            // when "extra.id" is absent, which matches no branch.
            if (AppUtils.isAppRunning(this, getPackageName()) && AccountCache.hasValidLogin(this)) {
                int extraId = extras.getInt("extra.id");

                if (extraId == 279) {
                    // The profile is opened only while user info is not yet marked loaded, so
                    // repeated polls after loading do nothing.
                    if (!AppPreference.isUserInfoLoaded(this)) {
                        Account account = AccountCache.loadAccount(this);
                        if (account != null && accountService != null) {
                            accountService.openAccountProfile(this, account);
                        }
                    }
                } else if (extraId == 281) {
                    //上传运动手环数据
                    sportBraceletPresenter.sendSportBraceletActivity(0L);
                } else if (extraId == 293) {
                    // 未指定模块时刷新全部模块
                    String module = extras.getString("extra.unread.remind.module");
                    // The default list joins the school function codes, turned from comma- to
                    // pipe-separated, with a fixed set of content types. For example, codes "a,b"
                    // give "a|b|" followed by the values of CHILD_TASK, USER_HOMEWORK and the
                    // rest, each separated by "|".
                    if (TextUtils.isEmpty(module)) {
                        module = AccountCache.getSchoolFunCode(getApplicationContext()).replace(",", "|") + "|" + ContentType.CHILD_TASK.getValue() + "|"
                                + ContentType.USER_HOMEWORK.getValue() + "|" + ContentType.HOMEWORK_NOTICE.getValue() + "|" + ContentType.MESSAGE_COMMENT_PRAISE.getValue() + "|"
                                + ContentType.MESSAGE_ACTIVITY.getValue() + "|" + ContentType.NOTICE.getValue() + "|" + ContentType.LEAVE.getValue() + "|" + ContentType.LEAVE_MANAGE.getValue() + "|"
                                + ContentType.KQ.getValue() + "|" + ContentType.FOOD.getValue() + "|" + ContentType.PLAN.getValue() + "|" + ContentType.KLXT_CRS.getValue();
                    }
                    remindHelper.refreshBadges(module);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 处理推送消息
     */
    private void handlePush(Bundle extras) {
        try {
            String pushTime = extras.getString("pushTime");
            String msgId = extras.getString("msgId");

            // Both the push time and the message id must be non-empty, or the push is skipped. An
            // ACTION_PUSH task still goes on to the user-config update either way.
            if (!StringUtils.isEmpty(pushTime) && !StringUtils.isEmpty(msgId) && accountService != null) {
                accountService.openAccountBinding(this, msgId, pushTime);
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 更新用户配置
     */
    private void updateUserConfig(Bundle extras) {
        try {
            if (AccountCache.hasValidLogin(this) && accountService != null) {
                accountService.openAccountProfile(this, AccountCache.loadAccount(this));
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCreate() {
        RouterInjector.inject(this);

        super.onCreate();

        //创建线程池
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With core timeout allowed, all three threads end after 60 idle seconds, so an idle
        // service holds no threads; a later submit starts one again.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;

        //初始化presenter
        sportBraceletPresenter = new XiaoXueSportBraceletPresenter(getApplication());

        //初始化remindHelper
        remindHelper = new BadgePresenter(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents, and intents arriving after onDestroy has shut the pool down, are dropped.
        // A missing extras bundle is replaced with an empty one so the action can still be stored
        // under "action" for ActionRunnable.
        if (null != intent && null != executor && !executor.isShutdown()) {
            Bundle extras = intent.getExtras();
            if (null == extras) {
                extras = new Bundle();
            }
            extras.putString("action", intent.getAction());
            executor.submit(new ActionRunnable(extras));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Already queued tasks still run after shutdown, but new start commands are refused by the
        // isShutdown check.
        executor.shutdown();
    }

    final class ActionRunnable implements Runnable {
        private Bundle extras;

        public ActionRunnable(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void run() {
            String actionParam = extras.getString("action");
            ActionType action = null;

            if (!StringUtils.isEmpty(actionParam)) {
                action = ActionType.getEnum(actionParam);
            }
            // A missing or unrecognized action ends the task with IllegalArgumentException before
            // any handler runs.
            if (null == action) {
                throw new IllegalArgumentException("请在" + ActionType.class.getSimpleName() + "中定义要执行的动作类别");
            }
            if (AppConfig.isDebugMode()) {
                Log.d(TAG, "@@execute action--->" + actionParam);
            }
            switch (action) {
                case ACTION_BASICDATA:
                    syncBasicData(extras);
                    break;
                case ACTION_POLLING:
                    handlePolling(extras);
                    break;
                case ACTION_PUSH:
                    handlePush(extras);
                    // 推送处理后继续更新用户配置
                case ACTION_UPDATE_USERCONFIG:
                    updateUserConfig(extras);
                    break;
                default:
                    break;
            }
        }
    }
}
