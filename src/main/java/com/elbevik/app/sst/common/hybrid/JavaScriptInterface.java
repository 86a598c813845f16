/*
 * Bridges JavaScript in a WebView page to native screens: each @JavascriptInterface method parses
 * its JSON argument with fastjson and posts the result as a Message to H5Handler, so the native
 * work runs on the handler's Looper thread rather than the JavaScript thread. H5Handler holds the
 * activity and this bridge weakly, drops messages once the activity is gone or finishing, and
 * branches on msg.what. Depending on the code, it routes page operations to the H5Callback, opens
 * the video player or photo viewer, sends local broadcasts, or launches another app. AppInfoList
 * is the only method that answers JavaScript synchronously, returning a string.
 */
package com.elbevik.app.sst.common.hybrid;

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
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.AppInfo;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.view.activity.NewVideoPlayAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * JavaScriptInterface
 * <p/>
 * 描述：h5交互原生类
 */
public class JavaScriptInterface {
    /**
     * Tag for the callPlayer debug log, taken from the runtime class name, so a subclass logs
     * under its own name.
     */
    final String TAG = getClass().getSimpleName();

    //场景一：通用路由
    static final int MSG_WHAT_ROUTE = 1;

    //场景二：唤起视频播放
    static final int MSG_WHAT_PLAYER = 2;

    //场景三：大图
    static final int MSG_WHAT_LOOKBIGPICTURE = 21;

    //场景四：发布成长记录
    static final int MSG_WHAT_OPEN_POST_GROWING = 17;

    //场景五：微信分享
    static final int MSG_WHAT_OPEN_SHARE_WEI_XIN = 18;

    //场景六：打开外部应用
    static final int MSG_WHAT_OPEN_BANDU = 23;



    /**
     * "oper=close"关闭H5
     */
    public static final String OPER_CLOSE = "close";

    /**
     * "oper=refresh"刷新H5
     */
    public static final String OPER_REFRESH = "refresh";

    /**
     * "oper=next"下一步
     */
    public static final String OPER_NEXT = "next";

    /**
     * "oper=forward"前进
     */
    public static final String OPER_FORWARD = "forward";

    /**
     * "oper=title" sets the page title from param.title; unlike the other operations it needs the
     * nested param object.
     */
    public static final String OPER_TITLE = "title";

    /**
     * Held weakly so the bridge does not keep the callback alive; it stays null with the
     * one-argument constructor, and handleRoute then drops every route message.
     */
    private WeakReference<H5Callback> mH5CallbackWeakRef;

    /**
     * Every bridge method posts here instead of touching views, since JavaScript calls arrive on a
     * WebView background thread.
     */
    private Handler h5Handler;

    /**
     * 原生的构造法
     */
    public JavaScriptInterface(Activity activity) {
        // Handler() binds to the calling thread's Looper and throws if that thread has none, so
        // construct this on a thread with a Looper. No callback is set, so route operations are
        // ignored.
        h5Handler = new H5Handler(activity, this);
    }

    /**
     * h5的构造法
     */
    public JavaScriptInterface(Activity h5Act, H5Callback h5Callback) {
        h5Handler = new H5Handler(h5Act, this);
        // Only this constructor enables route operations; the other message types work with either
        // constructor.
        mH5CallbackWeakRef = new WeakReference<H5Callback>(h5Callback);
    }

    /**
     * Runs on the handler thread for MSG_WHAT_ROUTE. Example:
     * {"oper":"title","param":{"title":"Home"}} calls updateH5Title("Home"), while
     * {"oper":"close"} calls close().
     */
    public void handleRoute(Message msg, Activity activity) {
        // If the callback has been collected or the activity is finishing, the message is dropped
        // without any toast.
        if (mH5CallbackWeakRef != null) {
            H5Callback h5Callback = mH5CallbackWeakRef.get();
            if (h5Callback != null) {
                if (activity != null && !activity.isFinishing()) {
                    // msg.obj is null when route could not parse its argument, which leads to the
                    // json error toast.
                    JSONObject json = (JSONObject) msg.obj;
                    if (json == null) {
                        ToastUtils.show(activity, "参数" + "[json]" + "错误", false);
                        return;
                    }
                    // getString yields null for a missing key, so a JSON without oper lands in the
                    // toast below.
                    String oper = json.getString("oper");
                    if (StringUtils.isEmpty(oper)) {
                        ToastUtils.show(activity, "参数格式" + "[无oper字段]" + "错误", false);
                        return;
                    }
                    if (StringUtils.isEmpty(oper))
                        return;
                    // Matching is exact and case-sensitive; any other value, such as "Close",
                    // shows the unsupported-operation toast.
                    switch (oper) {
                        //关闭h5
                        case OPER_CLOSE:{
                            h5Callback.close();
                            break;
                        }
                        //刷新h5
                        case OPER_REFRESH:{
                            h5Callback.refresh();
                            break;
                        }
                        //下一步
                        case OPER_NEXT:{
                            h5Callback.next();
                            break;
                        }
                        //前进
                        case OPER_FORWARD:{
                            h5Callback.foward();
                            break;
                        }
                        case OPER_TITLE:{
                            // A title operation without a param object does nothing and shows no
                            // toast.
                            JSONObject jsonParam = json.getJSONObject("param");
                            if(jsonParam!=null)
                                h5Callback.updateH5Title(jsonParam.getString("title"));
                            break;
                        }
                        default: {
                            ToastUtils.show(activity, "暂不支持" + "[oper:" + oper + "]" + "操作", false);
                            break;
                        }
                    }
                }

            }
        }
    }

    /***************************** 静态*************************************/

    private static class H5Handler extends Handler {
        /**
         * Weak references let a queued message outlive the activity and the bridge without keeping
         * them in memory.
         */
        private WeakReference<Activity> mActivityRef;
        private WeakReference<JavaScriptInterface> mInterfaceRef;

        public H5Handler(Activity activity, JavaScriptInterface javaScriptInterface) {
            this.mActivityRef = new WeakReference<Activity>(activity);
            this.mInterfaceRef = new WeakReference<JavaScriptInterface>(javaScriptInterface);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected or has begun finishing are
            // discarded, whatever their code.
            Activity activity = mActivityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    // Branches on msg.what; a code not listed here is ignored.
                    if (msg.what == JavaScriptInterface.MSG_WHAT_ROUTE) {
                        JavaScriptInterface javaScriptInterface = mInterfaceRef.get();
                        if (javaScriptInterface != null) {
                            javaScriptInterface.handleRoute(msg, activity);
                        }
                    } else if (msg.what == JavaScriptInterface.MSG_WHAT_PLAYER) {
                        // callPlayer posts null when its JSON could not be mapped to PlayList, so
                        // that case and a missing playlist both show the error toast.
                        PlayList playList = ((PlayList) msg.obj);
                        if (playList != null && playList.getPlaylist() != null)
                            NewVideoPlayAct.start(activity, playList);
                        else
                            ToastUtils.show(activity, "参数错误", false);
                    }else if (msg.what == JavaScriptInterface.MSG_WHAT_OPEN_POST_GROWING) {
                        // Map built by openPostGrowing; its two values travel unchanged in a
                        // Bundle under the same keys, sent as a local broadcast with ACTION_HTML5
                        // for the growing-record module.
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        Bundle args = new Bundle();
                        args.putString("dataY", (String) map.get("dataY"));
                        args.putString("dataM", (String) map.get("dataM"));
                        CommonHelper.sendLocalBroadcast(activity, ActionType.ACTION_HTML5, ReceiveModule.RECV_MODULE_OPEN_POST_GROWING, args);
                    } else if (msg.what == JavaScriptInterface.MSG_WHAT_OPEN_SHARE_WEI_XIN) {
                        // Same pattern for sharing: the data string is forwarded as a local
                        // broadcast for the share module.
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                        Bundle args = new Bundle();
                        args.putString("data", (String) map.get("data"));
                        CommonHelper.sendLocalBroadcast(activity, ActionType.ACTION_HTML5, ReceiveModule.RECV_MODULE_OPEN_SHARE_WEI_XIN, args);
                    }else if (msg.what == JavaScriptInterface.MSG_WHAT_LOOKBIGPICTURE) {
                        handleLookPicture(msg, activity);
                    } else if (msg.what == JavaScriptInterface.MSG_WHAT_OPEN_BANDU) {
                        handleOpenBanDu(msg, activity);
                    }
                }
            }
        }
    }

    /**
     * lookBigPicture 处理逻辑
     */
    private static void handleLookPicture(Message msg, Activity activity) {
        // Runs for MSG_WHAT_LOOKBIGPICTURE with the object lookBigPicture parsed; null means
        // parsing failed.
        JSONObject json = ((JSONObject) msg.obj);
        if (json == null) {
            ToastUtils.show(activity, "参数[lookBigPicture - json]错误", false);
            return;
        }
        // fastjson's getIntValue returns 0 when index is absent, so the viewer then starts at the
        // first picture.
        int index = json.getIntValue("index");

        if (StringUtils.isEmpty(index + "")) {
            ToastUtils.show(activity, "参数格式" + "[index字段]" + "错误", false);
            return;
        }

        String urls = json.getString("imgurlstr");

        if (StringUtils.isEmpty(urls)) {
            ToastUtils.show(activity, "参数格式" + "[urls字段]" + "错误", false);
            return;
        }
        // Splits on commas: "a.jpg,b.jpg" with index 1 opens a two-picture viewer on b.jpg. The
        // fixed-size list from Arrays.asList is copied into a new ArrayList before being passed
        // on.
        List<String> urls1 = Arrays.asList(urls.split(","));
        SSTPhotoViewAct.start(activity, "", null, new ArrayList<String>(urls1), index, true, false);
    }

    /**
     * 唤起外部应用
     */
    private static void handleOpenBanDu(Message msg, Activity activity) {
        // Runs for MSG_WHAT_OPEN_BANDU; a null object, which comes from empty or unparseable
        // input, is ignored without a toast.
        JSONObject json = ((JSONObject) msg.obj);
        // 参数为空或解析失败时不处理
        if (json == null) {
            return;
        }
        // url carries the target package name and link the fallback URI; data is passed to the
        // launched app as an extra.
        String packageName = json.getString("url");//包名
        String schemeUrl = json.getString("link");
        String dataParam = json.getString("data");
        //首先去检查有没有此应用
        if (AppUtils.isAppInstalled(activity, packageName)) {
            try {
                Intent intent = activity.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // and then nothing opens.
                if (intent != null) {
                    intent.putExtra("data", dataParam);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {//如果没有则打开链接
            try {
                // When the app is not installed, link opens in whatever app handles the URI; a
                // missing handler or a null link throws, and the exception is only printed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(schemeUrl);
                intent.setData(content_url);
                // Clearing component and selector leaves resolution to the action, category and
                // data alone.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***************************** 公开 *************************************/
    /**
     * 更新h5标题（原生调h5）
     */
    @JavascriptInterface
    public void updateH5Title(String updateTitle){

    }

    /**
     * 通用路由
     *
     * @param param json字符串
     */
    @JavascriptInterface
    public void route(String param) {
        // A parse failure leaves json null, but the message is still posted, so the handler
        // reports the error toast on its own thread.
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_ROUTE;
        msg.obj = json;
        h5Handler.sendMessage(msg);
    }

    /**
     * 唤起播放器
     *
     * @param param json字符串
     */
    @JavascriptInterface
    public void callPlayer(String param) {
        Log.d(TAG, "---callPlayer---param:" + param);
        PlayList list = null;
        try {
            // Parse errors are swallowed without logging; the null list is posted and reported by
            // the handler.
            list = JSONObject.parseObject(param, PlayList.class);
        } catch (Exception e) {
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_PLAYER;
        msg.obj = list;
        h5Handler.sendMessage(msg);
    }

    /**
     * 大图（类似圈子动态图片点击放大并滑动）
     * lookBigPicture
     *
     * @param param json字符串，包含index和以逗号分隔的imgurlstr
     */
    @JavascriptInterface
    public void lookBigPicture(String param) {
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_LOOKBIGPICTURE;
        msg.obj = json;
        h5Handler.sendMessage(msg);
    }

    /**
     * 媒体场景： AppInfoList 返给app端安装app的信息（返回参数由上面json拼成一个AppInfoList、json转String传参），
     * 用于app端判断是否已安装，对已安装的app设置参数appStatus为1，回调给h5，h5根据参数判断是否已安装，直接唤起。
     */
    @JavascriptInterface
    public String AppInfoList(String arrayStr) {
        // Called synchronously from JavaScript: each entry gets appStatus 1 if its package is
        // installed and 0 otherwise, and the list is then serialized back. On any failure the
        // input string is returned unchanged.
        String jsonResult = arrayStr;
        try {
            List<AppInfo> result = JSON.parseArray(arrayStr, AppInfo.class);
            for (AppInfo appInfo : result) {
                int appStatus = AppUtils.isAppInstalled(AppContextLike.instance, appInfo.getAppAndroidPkgName()) ? 1 : 0;
                appInfo.setAppStatus(appStatus);
            }
            jsonResult = JSON.toJSONString(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * 媒体停止播放
     */
    @JavascriptInterface
    public void MediaStoped() {

    }


    /**
     * 打开发表成长记录
     */
    @JavascriptInterface
    public void openPostGrowing(String dataY,String dataM){
        // Values are passed as-is, null included, to the handler, which copies them into a Bundle.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("dataY",dataY);
        map.put("dataM",dataM);

        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_POST_GROWING;
        msg.obj = map;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openShareWeixin(String data){
        // Posts the share data under key "data" for the handler to broadcast.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("data",data);

        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_SHARE_WEI_XIN;
        msg.obj = map;
        h5Handler.sendMessage(msg);
    }

    /**
     * 打开外部应用
     */
    @JavascriptInterface
    public void openExternalApp(String param) {
        JSONObject json = null;
        try {
            // An empty param skips parsing, so the handler receives null and does nothing.
            if (!StringUtils.isEmpty(param))
                json = JSONObject.parseObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_BANDU;
        msg.obj = json;
        h5Handler.sendMessage(msg);
    }
}
