/*
 * Exposes methods to a WebView's JavaScript that parse their input with fastjson and hand it,
 * through a Message, to H5Handler. Screens, broadcasts and app launches therefore happen on the
 * handler's Looper thread rather than the JavaScript thread. H5Handler keeps the activity and this
 * object only weakly and discards work once the activity is gone or finishing. Route operations go
 * to an H5Callback that exists only when the two-argument constructor was used, while AppInfoList
 * answers JavaScript directly with a rewritten list.
 */
package com.elbevik.app.sst.common.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.AppContextLike;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.childclassroom.model.AppInfo;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.TYh5VideoPlayerAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: H5页面与本地Java交互
 */
public class JavaScriptInterface {
    /**
     * Message.what codes shared by the posting methods and H5Handler; a code without a branch
     * there is ignored.
     */
    static final int MSG_WHAT_ROUTE = 1;
    static final int MSG_WHAT_PLAYER = 2;
    static final int MSG_WHAT_LOOKBIGPICTURE = 21;
    static final int MSG_WHAT_OPEN_POST_GROWING = 17;
    static final int MSG_WHAT_OPEN_SHARE_WEI_XIN = 18;
    static final int MSG_WHAT_OPEN_BANDU = 23;

    /**
     * Values of the oper field read by handleRoute; matching is exact and case-sensitive.
     */
    public static final String OPER_CLOSE = "close";
    public static final String OPER_REFRESH = "refresh";
    public static final String OPER_NEXT = "next";
    public static final String OPER_FORWARD = "forward";
    public static final String OPER_TITLE = "title";

    final String TAG = getClass().getSimpleName();

    /**
     * Weak, so the page callback can be collected; null with the one-argument constructor, which
     * disables route operations.
     */
    private WeakReference<H5Callback> mH5CallbackWeakRef;
    private Handler h5Handler;

    public JavaScriptInterface(Activity activity) {
        // The Handler binds to the calling thread's Looper, so construct this on a thread that has
        // one; handler work then runs there.
        h5Handler = new H5Handler(activity,this);
    }

    public JavaScriptInterface(Activity activity, H5Callback h5Callback) {
        h5Handler = new H5Handler(activity,this);
        // Only this constructor sets the callback; all other message types behave the same with
        // either constructor.
        mH5CallbackWeakRef = new WeakReference(h5Callback);
    }


    /*
    *  打开本地相关功能
    *  json 对象解析
    *  oper :   相关的操作
        close       关闭
        next
        forward
        refresh     刷新
        title       更新标题
    *  param :   不同oper操作可能带的参数
    *   oper : title         param : title;
    */

    @JavascriptInterface
    public void route(String json) {
        // Stays null when parsing fails; the message is still posted so handleRoute can show the
        // json error toast.
        JSONObject jsontemp = null;
        try {
            jsontemp = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_ROUTE;
        msg.obj = jsontemp;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callPlayer(String json) {
        Log.d(TAG, "---callPlayer---param:" + json);
        PlayList playlist = null;
        try {
            // Mapping errors are dropped silently and null is posted, which the handler reports as
            // a parameter error.
            playlist = JSONObject.parseObject(json, PlayList.class);
        } catch (Exception e) {

        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_PLAYER;
        msg.obj = playlist;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void lookBigPicture(String json) {
        JSONObject obj = null;
        try {
            obj = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_LOOKBIGPICTURE;
        msg.obj = obj;
        h5Handler.sendMessage(msg);
    }

    /**
     * Called by H5Handler for MSG_WHAT_ROUTE. Example: {"oper":"refresh"} calls refresh(), and
     * {"oper":"title","param":{"title":"News"}} calls updateH5Title("News").
     */
    public void handleRoute(Message msg, Activity activity) {
        if (null == mH5CallbackWeakRef) {
            return;
        }
        H5Callback h5Callback = mH5CallbackWeakRef.get();
        // A collected callback or a finishing activity drops the message with no toast.
        if (null == h5Callback || null == activity || activity.isFinishing()) {
            return;
        }
        JSONObject json = (JSONObject) msg.obj;
        if (null == json) {
            ToastUtils.show(activity, "参数[json]错误", false);
            return;
        }
        // A missing oper gives null from getString and lands in the toast below.
        String oper = json.getString("oper");
        if (StringUtils.isEmpty(oper)) {
            ToastUtils.show(activity, "参数格式[无oper字段]错误", false);
            return;
        }
        if (StringUtils.isEmpty(oper)) {
            return;
        }
        // Each case returns; an unknown oper such as "back" shows the unsupported-operation toast.
        switch (oper) {
            case OPER_CLOSE:
                h5Callback.close();
                return;
            case OPER_REFRESH:
                h5Callback.refresh();
                return;
            case OPER_NEXT:
                h5Callback.next();
                return;
            case OPER_FORWARD:
                h5Callback.foward();
                return;
            case OPER_TITLE:
                // Without a param object the title operation does nothing.
                JSONObject param = json.getJSONObject("param");
                if (null != param) {
                    h5Callback.updateH5Title(param.getString("title"));
                }
                return;
            default:
                ToastUtils.show(activity, "暂不支持[oper:" + oper + "]操作", false);
                return;
        }
    }

    @JavascriptInterface
    public String AppInfoList(String json) {
        try {
            // Runs synchronously on the JavaScript thread and returns a value: every entry's
            // appStatus becomes 1 when its package is installed, else 0.
            List<AppInfo> appInfoList = JSON.parseArray(json, AppInfo.class);
            for (AppInfo appInfo : appInfoList) {
                appInfo.setAppStatus(AppUtils.isAppInstalled(AppContextLike.instance, appInfo.getAppAndroidPkgName()) ? 1 : 0);
            }
            // Reassigning json means the serialized list is returned on success, while any
            // exception leaves the original input to be returned.
            json = JSON.toJSONString(appInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @JavascriptInterface
    public void MediaStoped() {

    }

    @JavascriptInterface
    public void updateH5Title(String dataM) {

    }

    @JavascriptInterface
    public void openPostGrowing(String dataY, String dataM) {
        // Both values go to the handler unchanged, null included, and are copied into a Bundle
        // there.
        Map<String, String> map = new HashMap<String, String>();
        map.put("dataY", dataY);
        map.put("dataM", dataM);
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_POST_GROWING;
        msg.obj = map;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openShareWeixin(String item) {
        // The share payload travels under key "data" to match the handler's lookup.
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", item);

        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_SHARE_WEI_XIN;
        msg.obj = map;
        h5Handler.sendMessage(msg);
    }

    /**
     * 打开外部应用
     */
    @JavascriptInterface
    public void openExternalApp(String json) {
        JSONObject obj = null;
        try {
            // Empty input is not parsed, so null is posted and the handler ignores it.
            if (!StringUtils.isEmpty(json)) {
                obj = JSONObject.parseObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_BANDU;
        msg.obj = obj;
        h5Handler.sendMessage(msg);
    }

    private static void handleLookPicture(Message msg, Activity activity) {
        JSONObject json = (JSONObject) msg.obj;
        if (null == json) {
            ToastUtils.show(activity, "参数[lookBigPicture - json]错误", false);
            return;
        }
        // getIntValue returns 0 when index is absent, which opens the viewer at the first picture.
        int index = json.getIntValue("index");
        if (StringUtils.isEmpty(index + "")) {
            ToastUtils.show(activity, "参数格式[index字段]错误", false);
            return;
        }
        String imgurlstr = json.getString("imgurlstr");
        if (StringUtils.isEmpty(imgurlstr)) {
            ToastUtils.show(activity, "参数格式[urls字段]错误", false);
            return;
        }
        // Comma split: "1.png,2.png,3.png" with index 2 shows 3.png among three pictures; the list
        // is copied into an ArrayList for the viewer.
        List<String> arr = Arrays.asList(imgurlstr.split(","));
        ArrayList<String> imgArr = new ArrayList<String>();
        imgArr.addAll(arr);

        SSTPhotoViewAct.start(activity, "", null, imgArr, index, true, false);
    }

    private static class H5Handler extends Handler {

        /**
         * Weak references keep queued messages from holding the activity or the bridge in memory.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<JavaScriptInterface> jsInterfaceRef;

        public H5Handler(Activity activity, JavaScriptInterface javaScriptInterface) {
            activityRef = new WeakReference<Activity>(activity);
            jsInterfaceRef = new WeakReference<JavaScriptInterface>(javaScriptInterface);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Every code is skipped once the activity is collected or finishing.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            if (msg.what == MSG_WHAT_ROUTE) {
                JavaScriptInterface javaScriptInterface = jsInterfaceRef.get();
                if (null != javaScriptInterface) {
                    javaScriptInterface.handleRoute(msg, activity);
                }
            } else if (msg.what == MSG_WHAT_PLAYER) {
                // A null playlist, from failed mapping in callPlayer, and a null inner list both
                // show the error toast.
                PlayList playlist = (PlayList) msg.obj;
                if (null != playlist && null != playlist.getPlaylist()) {
                    TYh5VideoPlayerAct.start(activity, playlist);
                } else {
                    ToastUtils.show(activity, "参数错误", false);
                }
            } else if (msg.what == MSG_WHAT_OPEN_POST_GROWING) {
                // Map from openPostGrowing; its values are rebroadcast under the same keys with
                // action ACTION_HTML5 and the growing-record module.
                Map<String, String> map = (Map<String, String>) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putString("dataY", map.get("dataY"));
                bundle.putString("dataM", map.get("dataM"));
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MODULE_OPEN_POST_GROWING, bundle);
            } else if (msg.what == MSG_WHAT_OPEN_SHARE_WEI_XIN) {
                Map<String, String> map = (Map<String, String>) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putString("data", map.get("data"));
                // The share data is rebroadcast for the share module.
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MODULE_OPEN_SHARE_WEI_XIN, bundle);
            } else if (msg.what == MSG_WHAT_LOOKBIGPICTURE) {
                handleLookPicture(msg, activity);
            } else if (msg.what == MSG_WHAT_OPEN_BANDU) {
                handleOpenBanDu(msg, activity);
            }
        }
    }

    private static void handleOpenBanDu(Message msg, Activity activity) {
        // A null object, from empty or unparseable input, is ignored silently.
        JSONObject json = (JSONObject) msg.obj;
        if (null == json) {
            return;
        }
        // url holds the package name to launch, link the fallback URI, and data an extra for the
        // launched app.
        String url = json.getString("url");
        String linkUrl = json.getString("link");
        String dataStr = json.getString("data");
        // An installed app starts from its launch intent, which is null for a package without a
        // launcher activity; in that case nothing opens.
        if (AppUtils.isAppInstalled(activity, url)) {
            try {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(url);
                if (intent != null) {
                    intent.putExtra("data", dataStr);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Otherwise the link opens in any app that handles it as a browsable view; a null
                // link or no handler throws, and the exception is only printed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(linkUrl);
                intent.setData(content_url);
                // Cleared component and selector leave only the action, category and data to pick
                // the target, and NEW_TASK puts it in its own task.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
