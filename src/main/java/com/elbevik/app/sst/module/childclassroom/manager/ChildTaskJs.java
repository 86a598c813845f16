/*
 * Serves as a JavaScript bridge for a child-task web page. Each @JavascriptInterface method wraps
 * its argument in a Message and posts it to a ChildTaskHandler. That handler runs on the thread
 * that built this object, while WebView calls these methods on a background thread. The handler
 * holds the Activity through a weak reference and drops messages once it is gone or finishing. It
 * then sends a delete broadcast, opens the photo viewer or starts the video player, depending on
 * the message code.
 */
package com.elbevik.app.sst.module.childclassroom.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.common.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.TYh5VideoPlayerAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildTaskJs extends BaseAppJs {

    final String TAG = this.getClass().getSimpleName();

    // 播放视频
    final static int MSG_PLAY_VIDEO = 2;

    // 删除作业
    final static int MSG_DEL_TASK = 9;

    // 查看大图
    final static int MSG_LOOK_PICTURE = 18;

    /**
     * 处理内容
     */
    private Handler handler;

    /**
     * ChildTaskHandler uses the default Handler constructor, which binds to the current thread's
     * Looper, so this object must be built on a thread that has one.
     */
    public ChildTaskJs(Activity ctx) {
        handler = new ChildTaskHandler(ctx, this);
    }

    /**
     * Html页面传递过来的参数信息 删除作业
     */
    @JavascriptInterface
    public void delChildTaskById(String id) {
        Message message = handler.obtainMessage();
        message.what = MSG_DEL_TASK;
        message.obj = id;
        handler.sendMessage(message);
    }

    /**
     * 查看大图
     */
    @JavascriptInterface
    public void lookBigPicture(String params) {
        JSONObject json = null;
        try {
            // A parse failure leaves json null; the message is still sent, and the handler shows
            // an error toast.
            json = JSONObject.parseObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = handler.obtainMessage();
        message.what = MSG_LOOK_PICTURE;
        message.obj = json;
        handler.sendMessage(message);
    }

    /**
     * 调用视频播放器
     */
    @JavascriptInterface
    public void callPlayer(String params) {
        Log.d(TAG, "---callPlayer---param:" + params);

        PlayList playList = null;
        try {
            // Parse errors are swallowed here; a null playList reaches the handler and produces
            // the playlist error toast.
            playList = JSONObject.parseObject(params, PlayList.class);
        } catch (Exception e) {
        }

        Message message = handler.obtainMessage();
        message.what = MSG_PLAY_VIDEO;
        message.obj = playList;
        handler.sendMessage(message);
    }


    /**
     * 开启大图展示
     */
    private static void showBigPicture(Message msg, Activity ctx) {
        JSONObject json = (JSONObject) msg.obj;
        if (json == null) {
            ToastUtils.show(ctx, "参数[lookBigPicture - json]错误", false);
            return;
        }
        // getIntValue returns 0 when index is missing, so the viewer then opens at the first
        // image.
        int index = json.getIntValue("index");
        if (StringUtils.isEmpty(index + "")) {
            ToastUtils.show(ctx, "参数格式[index字段]错误", false);
            return;
        }
        String urls = json.getString("imgurlstr");
        if (StringUtils.isEmpty(urls)) {
            ToastUtils.show(ctx, "参数格式[urls字段]错误", false);
            return;
        }
        // Splits on commas, so "a.jpg,b.jpg" gives two entries. The result is copied into an
        // ArrayList because the viewer takes one and Arrays.asList returns a fixed-size view.
        List<String> imgurlstrs = Arrays.asList(urls.split(","));
        ArrayList<String> srcPhotoList = new ArrayList<String>();
        srcPhotoList.addAll(imgurlstrs);
        SSTPhotoViewAct.start(ctx, "", null, srcPhotoList, index, true, false);
    }

    /**
     * 删除作业
     */
    private static void handleDelTask(Message msg, Activity ctx) {
        // The raw id string is forwarded under the key taskId in a broadcast to the
        // delete-child-task module.
        String dataJson = (String) msg.obj;
        Bundle data = new Bundle();
        data.putSerializable("taskId", dataJson);
        AppUtil.sendBroadcast(ctx, ReceiverActionEnum.ACTION_HTML5,
                ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK, data);
    }

    /**
     * 消息处理
     */
    private static class ChildTaskHandler extends Handler {

        /**
         * Weak references keep pending messages from holding the Activity in memory after it is
         * gone.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<ChildTaskJs> jsRef;

        public ChildTaskHandler(Activity ctx, ChildTaskJs js) {
            activityRef = new WeakReference<Activity>(ctx);
            jsRef = new WeakReference<ChildTaskJs>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity ctx = activityRef.get();
            // Messages that arrive after the Activity is collected or finishing are dropped
            // without any UI.
            if (ctx == null || ctx.isFinishing()) {
                return;
            }

            if (msg.what == MSG_DEL_TASK) {
                handleDelTask(msg, ctx);

            } else if (msg.what == MSG_LOOK_PICTURE) {
                showBigPicture(msg, ctx);
            } else if (msg.what == MSG_PLAY_VIDEO) {
                PlayList playListInfo = (PlayList) msg.obj;
                // Both a missing object and a missing playlist field are rejected before the
                // player starts.
                if (playListInfo == null || playListInfo.getPlaylist() == null) {
                    ToastUtils.show(ctx, "参数[playlist]错误", false);
                } else {
                    TYh5VideoPlayerAct.start(ctx, playListInfo);
                }
            }
        }
    }
}
