/*
 * Runs the main frame's background work. A heartbeat Runnable on a main-thread Handler sends the
 * account through AccountService and reposts itself at the cached rate, until a terminal heartbeat
 * code or destroyView removes it. Two RxBus subscriptions made in createView feed heartbeat codes
 * into handleAccountCode and push bundles into handleCodeWithBundle. handleCodeWithBundle maps the
 * message's module to a tab and marks that tab's badge. initHome starts the heartbeat and the
 * polling, and destroyView stops the heartbeat and unregisters the subscriptions.
 */
package com.elbevik.app.sst.module.frame.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper2;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.module.frame.model.PushMessage;

/**
 * Presenter of the main frame: push messages that open the app, the heartbeat that keeps an account
 * online on one device only, and the tabs' badges.
 */
public class HomePresenter2 extends BaseListPresenter<MessageContract.MessageView> implements MessageContract.MessageListener {

    /** Heartbeat answers that end the login: -2 online elsewhere, -3 account gone, -4 closed. */
    private static final int OFFLINE = -2, NOT_EXIST = -3, CLOSED = -4;

    private final Context context;
    private final AccountService accountService;
    private final Account account;
    /**
     * Bound to the main looper, so the heartbeat and the account update it triggers run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // The update is skipped when the service is null or no valid login is cached. The
            // heartbeat still reposts itself, so it keeps ticking until removed.
            if (accountService != null && AccountCache.hasValidLogin(context)) {
                accountService.updateAccount(context, account);
            }
            // The rate is in seconds, so a rate of 30 gives a 30000 ms delay. Multiplying by 1000L
            // does the arithmetic in long, which keeps a large rate from overflowing int.
            handler.postDelayed(this, AccountCache.getHeartbeatRate(context) * 1000L);
        }
    };

    public HomePresenter2(Context context, MessageContract.MessageView view, AccountService accountService, Account account) {
        super(view);
        this.context = context;
        this.accountService = accountService;
        this.account = account;
    }

    @Override
    public void createView() {
        // 6: the heartbeat's result code; 8193: a push message received while the app runs
        RxBus.getInstance().subscribeLogged(this, 6, ThreadMode.MAIN, Integer.class, new ResultCallback2<Integer>() {
            @Override
            public void accept(Integer code) throws Exception {
                handleAccountCode(account, code);
            }
        });
        RxBus.getInstance().subscribeLogged(this, 8193, ThreadMode.MAIN, Bundle.class, new ResultCallback2<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                handleCodeWithBundle(8193, bundle);
            }
        });
    }

    @Override
    public void destroyView() {
        handler.removeCallbacks(heartbeat);
        RxBus.getInstance().unregister(this);
        super.destroyView();
    }

    /**
     * Starts the heartbeat and the polling of unread counts once the frame may run.
     */
    public void initHome() {
        // Removing first keeps repeated initHome calls from running two heartbeat chains at once.
        handler.removeCallbacks(heartbeat);
        handler.post(heartbeat);
        CommonHelper2.startPolling(context);
    }

    /**
     * A push notification that was opened reaches the frame as the intent's "bundle" with action
     * type 1; its JPush extra carries the message in "Custom".
     */
    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        // actionType defaults to 0 when absent, so only intents that set it to 1 are handled.
        if (bundle != null && intent.getIntExtra("actionType", 0) == 1) {
            try {
                // If the EXTRA is missing, the call throws, and the catch ends the handling
                // without showing anything. If Custom is missing, the message parses to null and
                // nothing is shown either.
                String custom = JSONObject.parseObject(bundle.getString("cn.jpush.android.EXTRA")).getString("Custom");
                PushMessage message = JSON.parseObject(custom, PushMessage.class);
                if (message != null) {
                    getView().showPushMessage(message, custom);
                }
            } catch (Exception e) {
                // 内容不是合法JSON时忽略
            }
        }
    }

    @Override
    public void handleAccountCode(Account account, int code) {
        // Any other code leaves the heartbeat running and the view untouched.
        if (code == OFFLINE || code == NOT_EXIST || code == CLOSED) {
            handler.removeCallbacks(heartbeat);
            // The code itself is passed on, so the view can tell the three endings apart.
            getView().showMessageCount(code);
        }
    }

    @Override
    public void handleCodeWithBundle(int code, Bundle bundle) {
        // Stays null when the bundle or its xgMessage is missing or unparseable, and then no badge
        // changes.
        PushMessage message = null;
        try {
            message = JSON.parseObject(bundle.getString("xgMessage"), PushMessage.class);
        } catch (Exception e) {
        }
        if (message != null) {
            handleCode(tabOf(message.getModule()));
        }
    }

    @Override
    public void cancelCodeWithBundle(int code, Bundle bundle) {
        // The bundle is ignored, and the code itself is used as the tab to clear.
        cancelCode(code);
    }

    @Override
    public void handleText(String message) {
        if (!StringUtils.isEmpty(message)) {
            getView().showToast(message);
        }
    }

    /** Marks a tab with a dot. */
    @Override
    public void handleCode(int code) {
        getView().updateBadge(code, 1, true);
    }

    /** Clears a tab's badge. */
    @Override
    public void cancelCode(int code) {
        getView().updateBadge(code, 0, true);
    }

    /** The tab that shows a module's messages. */
    private static int tabOf(int module) {
        // The null check is needed because switching on a null enum throws NullPointerException.
        // Unknown modules fall back to R.id.i_tab_xiaoxue_sy, like every unlisted type.
        ContentType type = ContentType.get(module);
        if (type == null) {
            return R.id.i_tab_xiaoxue_sy;
        }
        switch (type) {
            case TRENDS_WDKJ:
            case TRENDS_XYKJ:
            case TRENDS_BJKJ:
            case TIMELINE_SPACE:
            case GROWING:
            case CLASS_PHOTO:
                return R.id.i_tab_xiaoxue_dt;
            case USER_HOMEWORK:
            case TEACHER_CHECK_WORK:
            case STUDENT_WORK_LIST:
            case TEACHER_MISSION_ONLINE:
            case STUDENT_MISSION_ONLINE:
                return R.id.i_tab_xiaoxue_yxx;
            default:
                return R.id.i_tab_xiaoxue_sy;
        }
    }
}
