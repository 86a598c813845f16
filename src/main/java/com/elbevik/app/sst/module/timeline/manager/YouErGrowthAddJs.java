/*
 * JavaScript bridge for the page that adds a growth entry. Its two entry points are called from
 * the WebView's JavaScript thread, and each only posts a message to a Handler. That Handler then
 * acts on the thread whose Looper it was created on. A MSG_GROWTH_LIST message notifies the RxBus,
 * sets an OK result and closes the activity. A MSG_ERROR message broadcasts the page's error text.
 * The activity is held weakly, and messages are skipped once it is gone or finishing.
 */
package com.elbevik.app.sst.module.timeline.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.sst.common.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowthListAct;

import java.lang.ref.WeakReference;

public class YouErGrowthAddJs extends BaseAppJs {
    final String className = getClass().getSimpleName();

    /**
     * The two message codes used here are distinct from each other, and the handler acts only on
     * these two.
     */
    static final int MSG_GROWTH_LIST = 0x00000006;
    static final int MSG_ERROR = 0x00000008;


    private Handler handler;

    /**
     * Creates the Handler on the calling thread's Looper, so build the bridge on the main thread
     * so that setResult and finish run there.
     */
    public YouErGrowthAddJs(Activity activity) {
        handler = new GrowthAddHandler(activity, this);
    }


    @JavascriptInterface
    public void AppGoGrowthList() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_GROWTH_LIST;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void AddGrowError(int errorCode, String message) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_ERROR;
        // Only the message text is passed on; errorCode does not go into the Message.
        msg.obj = message;
        handler.sendMessage(msg);

    }

    private static class GrowthAddHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public GrowthAddHandler(Activity activity, YouErGrowthAddJs js) {
            // Only the activity is kept, and only as a weak reference.
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;

            if (msg.what == MSG_GROWTH_LIST) {
                RxBus.getInstance().postWithCode(4, true);
                // -1 equals Activity.RESULT_OK, so the caller that started this activity for a
                // result receives success along with this Intent.
                activity.setResult(-1, new Intent(activity, YouErGrowthListAct.class));

                // finish comes after setResult so the result is delivered when the activity
                // closes.
                activity.finish();

            } else if (msg.what == MSG_ERROR) {
                Bundle bundle = new Bundle();
                // String.valueOf turns a null message from the page into the text "null", so the
                // receiver always gets a non-null string.
                bundle.putString("message", String.valueOf(msg.obj));
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR, bundle);
            }
        }
    }

}
