/*
 * Receives an open-VIP request from page JavaScript, packs its two arguments into a map and posts
 * them through a Handler, so the work runs on the thread that built this object rather than on the
 * thread that made the JavaScript call. The handler holds the activity only weakly and drops the
 * message if the activity is gone or finishing. Otherwise it copies the map into a Bundle and
 * sends it as a local broadcast tagged with the HTML5 action and the open-VIP receive module.
 */
package com.elbevik.app.sst.account.hybrid;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.sst.common.base.BaseAppJs;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.helper.CommonHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 开通vip
 */
public class OpenVipJs extends BaseAppJs {

    final String TAG = getClass().getSimpleName();

    /* 开通VIP，参数 taocanId, type */
    final static int MSG_OPEN_VIP = 20;

    /**
     * Set in the constructor; the no-argument Handler constructor binds it to the constructing
     * thread's Looper, so this object must be created on a thread that has one.
     */
    private Handler handler = null;

    public OpenVipJs(Activity activity) {
        handler = new OpenVipHandler(activity, this);
    }

    /**
     * Called from page JavaScript. Values, including null, pass through unchanged, and the method
     * only queues a message, so it returns before the broadcast is sent.
     */
    @JavascriptInterface
    public void openVip(String taocanId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taocanId", taocanId);
        params.put("type", type);

        Message msg = handler.obtainMessage();
        msg.what = MSG_OPEN_VIP;
        msg.obj = params;
        handler.sendMessage(msg);
    }

    /**
     * Static, so it keeps no hidden reference to the outer object; the openVipJs argument is
     * accepted but not stored.
     */
    private static class OpenVipHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public OpenVipHandler(Activity activity, OpenVipJs openVipJs) {
            super();

            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = activityRef.get();

            // A finishing activity is skipped as well as a collected one, so no broadcast is sent
            // while the screen is closing.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Message codes other than MSG_OPEN_VIP fall through the switch and are ignored.
            switch (msg.what) {
                case MSG_OPEN_VIP: {
                    HashMap<String, String> params = (HashMap<String, String>) msg.obj;

                    String taocanId = params.get("taocanId");
                    String type = params.get("type");

                    Bundle data = new Bundle();
                    data.putString("taocanId", taocanId);
                    data.putString("type", type);
                    CommonHelper.sendLocalBroadcast(activity, ActionType.ACTION_HTML5, ReceiveModule.RECV_MUDULE_OPEN_VIP, data);
                }
                break;
            }
        }
    }

}
