/*
 * JavaScript bridge that lets a web page ask the native app to share a growth entry.
 * AppGrowthShare is called from the WebView's JavaScript thread, so it only queues the JSON text
 * on a Handler. The Handler then calls handleShareMessage on the thread whose Looper it was
 * created on. That method parses the JSON into a UmShareBean, turns null share flags into false,
 * and broadcasts the result. The handler holds the activity and this bridge only weakly, so queued
 * messages are dropped once either is gone.
 */
package com.elbevik.app.sst.module.timeline.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.model.UmShareBean;

import java.lang.ref.WeakReference;

public class GrowthDetailJs extends BaseAppJs {
    final String className = getClass().getSimpleName();

    /**
     * Message code for share requests; ShareHandler acts only on messages with this value.
     */
    static final int MSG_SHARE = 0x00000004;

    private Handler handler;

    public GrowthDetailJs(Activity activity) {
        // The no-argument Handler binds to the calling thread's Looper, so construct this on the
        // main thread for the broadcast and activity checks to run there.
        handler = new ShareHandler(activity, this);
    }

    @JavascriptInterface
    public void AppGrowthShare(String jsonStr) {
        try {
            // Empty or null JSON queues nothing, so the page gets no native response.
            if (!StringUtils.isEmpty(jsonStr)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_SHARE;
                msg.obj = jsonStr;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Failures are only printed, so an exception never propagates back into the WebView's
            // JavaScript call.
            e.printStackTrace();
        }

    }

    /**
     * Static and weakly referenced, so pending messages do not keep the activity or the bridge
     * alive after the page closes.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<GrowthDetailJs> jsRef;

        public ShareHandler(Activity activity, GrowthDetailJs js) {
            activityRef = new WeakReference<Activity>(activity);
            jsRef = new WeakReference<GrowthDetailJs>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Drops the message if the activity was collected or is finishing, so no broadcast
            // goes out for a closing screen.
            if (activity == null || activity.isFinishing())
                return;

            if (msg.what == MSG_SHARE) {
                // The bridge can be collected independently of the activity, so it is checked
                // separately.
                final GrowthDetailJs js = jsRef.get();
                if (js != null) {
                    js.handleShareMessage(msg, activity);
                }
            }
        }
    }

    public void handleShareMessage(Message msg, Activity activity) {
        String jsonStr = (String) msg.obj;
        UmShareBean umShareBean = null;
        try {
            // Malformed JSON is swallowed and leaves umShareBean null, so nothing is broadcast.
            umShareBean = JSON.parseObject(jsonStr, UmShareBean.class);
        }catch (Exception e){

        }
        if (umShareBean != null) {
            Boolean isSchool = false;
            Boolean isClass = false;
            // A missing flag becomes false: JSON without isSchool gives a null Boolean, and false
            // is stored.
            isSchool = umShareBean.getIsSchool() == null ? false : umShareBean.getIsSchool();
            isClass = umShareBean.getIsClass() == null ? false : umShareBean.getIsClass();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSchool", isSchool); // 标记分享到校
            bundle.putBoolean("isClass", isClass); // 标记分享到班
            bundle.putSerializable("umShareBean", umShareBean); // 分享数据
            // Hands the flags and the whole bean to the growth-share receiver; the bean has to be
            // Serializable to fit in the Bundle.
            AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE, bundle);
        }


    }

}
