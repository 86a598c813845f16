/*
 * Receives JPush broadcasts and dispatches on the intent action. A registration id is stored and,
 * when a login is valid, sent to the server. A received notification's extra JSON and message id
 * go to the shared push handler, and an opened notification starts the main frame with the full
 * extras bundle. Other known actions are only logged, and every intent first has its extras dumped
 * to the debug log through buildExtrasString.
 */
package com.elbevik.app.sst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.support.util.LogUtil;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.constants.ProvincePackage;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper2;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[JPushMessageReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));

        // An empty or missing id is ignored. Otherwise the token is saved locally whatever the
        // login state, and reportRegistration uploads it only for a valid login.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String token = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[JPushMessageReceiver] 接收Registration Id : " + token);

            if (!TextUtils.isEmpty(token)) {
                //保存token
                AccountCache.savePushToken(context, token);
                //上传token
                reportRegistration(context, token);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushMessageReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String msgId = bundle.getString("cn.jpush.android.MSG_ID");
            Log.d(TAG, "[JPushMessageReceiver] 接收到推送下来的通知,MSG_ID:" + msgId);
            // The raw extra string is not parsed here; it is handed on with the message id and a
            // fixed last argument of 0.
            CommonHelper2.handlePushMessage(context, bundle.getString("cn.jpush.android.EXTRA"), msgId, 0);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushMessageReceiver] 用户点击打开了通知");

            // The whole extras bundle is forwarded, so the main frame receives the message id and
            // extra JSON exactly as JPush delivered them; the third argument is fixed at 1.
            MainFrameAct.start(context, bundle, 1);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[JPushMessageReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[JPushMessageReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JPushMessageReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String buildExtrasString(Bundle bundle) {
        // Each key becomes one line that begins with a newline, and an empty bundle yields an
        // empty string. Two keys are read with typed getters (int and boolean) rather than the
        // generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds nothing. Otherwise each top-level JSON key becomes its own
                // line: an extra of {"t":"x"} adds "key:cn.jpush.android.EXTRA, value: [t - x]".
                // On unparseable JSON only an error is logged and the key adds nothing.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtil.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * 向服务器上传设备token
     */
    private void reportRegistration(Context context, String registrationId) {
        // Without a valid login nothing is sent, and the token then exists only in the local
        // cache. The package id is turned into a string by concatenation, and the last argument is
        // passed as null.
        if (AccountCache.hasValidLogin(context)) {
            ServerApi.getInstance().setUserToken("JPush",
                    AccountCache.loadAccount(context),
                    registrationId,
                    "" + ProvincePackage.getPackageId(context),
                    null);
        }
    }
}
