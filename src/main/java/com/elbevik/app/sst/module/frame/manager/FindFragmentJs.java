/*
 * Exposes JavaScript-callable methods to a web page and turns the calls into native launches. Most
 * calls pack their parsed argument into a Message for FindHandler, which acts on the thread whose
 * Looper it was created with, and only while the activity is alive and not finishing.
 * MSG_START_NEW_ACT routes on an oper code to task screens. MSG_OPEN_XUEQU opens, or sends the
 * user to download, the app named by PackageEnum.TIANYIN_XUEQU, passing cached account data.
 * MSG_APP_TAP launches or downloads an app described by an AppInfo. AppInfoList instead answers
 * synchronously on the calling thread.
 */
package com.elbevik.app.sst.module.frame.manager;

import com.elbevik.app.library.support.util.AppUtils;

import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AppInfo;
import com.elbevik.app.sst.module.childclassroom.view.activity.YouErChildTaskHtmlAct;
import com.elbevik.app.sst.module.childclassroom.view.activity.YouErSendChildTaskAct;

import java.lang.ref.WeakReference;
import java.util.List;

public class FindFragmentJs extends BaseAppJs {
    final String tag = getClass().getSimpleName();

    /**
     * Message codes read only by FindHandler, where they need only be distinct from each other.
     */
    static final int MSG_START_NEW_ACT = 3;
    static final int MSG_OPEN_XUEQU = 19;
    static final int MSG_APP_TAP = 16;
    private Handler handler;

    public FindFragmentJs(Activity activity) {
        // No activity field is kept here; FindHandler holds the activity weakly and passes it to
        // each action.
        handler = new FindHandler(activity, this);
    }

    /**
     * Called for MSG_START_NEW_ACT with the JSONObject from startNewAct, which is null when
     * parsing failed. Oper "2" starts the task page with false and the first title, "4" with false
     * and the second title, and "6" opens the send-task screen and ignores url. Any other value,
     * such as "3", uses true with the first title.
     */
    public void handleStartNewAct(Message msg, Activity activity) {
        JSONObject jo = (JSONObject) msg.obj;
        if (jo == null) {
            ToastUtils.show(activity, "参数[callNewAct - json]错误", false);
        } else {
            String oper = jo.getString("oper");
            if (StringUtils.isEmpty(oper)) {
                ToastUtils.show(activity, "参数格式[oper字段]错误", false);
            } else {
                String url = jo.getString("url");
                switch (oper) {
                    case "6":
                        YouErSendChildTaskAct.launch(activity);
                        break;
                    case "1":
                    case "2":
                    case "5":
                        YouErChildTaskHtmlAct.start(activity, false, oper, url, "亲子任务");
                        break;
                    case "4":
                        YouErChildTaskHtmlAct.start(activity, false, oper, url, "成长中心");
                        break;
                    default:
                        YouErChildTaskHtmlAct.start(activity, true, oper, url, "亲子任务");
                        break;
                }
            }

        }
    }

    /**
     * 启动学区应用
     */
    private static void openXueQu2(Activity activity) {
        // Any exception, whether from the install check or from startActivity, falls through to
        // AppUtils.showInstallDialog for the same package.
        try {
            boolean isInstalled = AppUtils.isAppInstalled(activity, PackageEnum.TIANYIN_XUEQU.getPackageName());
            if (isInstalled) {
                int sex = AccountCache.getSex(activity);
                int roleType = AccountCache.getIdentity(activity);
                String schoolId = AccountCache.getSchoolCode(activity);
                String userId = AccountCache.getUserId(activity);
                String userName = AccountCache.getTrueName(activity);
                String schoolName = AccountCache.getSchoolName(activity);
                String email = AccountCache.getMailNum(activity);
                String mobile = AccountCache.getMobile(activity);

                // Sex 1 maps to the first label; every other value, including 0, maps to the
                // second.
                String sex2 = "男";
                if (sex != 1) {
                    sex2 = "女";
                }

                // Role codes are remapped: 1 and 2 become "1", 3 becomes "2", 4 becomes "3", and
                // anything else is sent as an empty string. For example, roleType 2 yields "1".
                String roleType2 = "";
                if (roleType == 1 || roleType == 2) {
                    roleType2 = "1";
                } else if (roleType == 3) {
                    roleType2 = "2";
                } else if (roleType == 4) {
                    roleType2 = "3";
                }

                // Uses the authorize action from PackageEnum, with the account fields packed into
                // a nested Bundle under the extra userInfo. NEW_TASK is added so the other app
                // starts in its own task.
                Intent intent = new Intent();
                intent.setAction(PackageEnum.TIANYIN_XUEQU.getActionAuthorize());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                b.putString("userInfo.userid", userId);
                b.putString("userInfo.schoolid", schoolId);
                b.putString("userInfo.roletype", roleType2);
                b.putString("userInfo.email", email);
                b.putString("userInfo.sex", sex2);
                b.putString("userInfo.username", userName);
                b.putString("userInfo.schoolName", schoolName);
                b.putString("userInfo.cityname", "");// 城市名称
                b.putString("userInfo.countyname", "");// 县区名称
                b.putString("userInfo.account_login_mobile", mobile);// 手机号
                b.putString("userInfo.oauthType", "1");
                intent.putExtra("userInfo", b);
                activity.startActivity(intent);
            } else {
                // Sets two AppSpUtil flags, open to true and download to false, before the
                // download URL opens in a viewer.
                AppSpUtil.setChilOpenXuequ(activity, true);
                AppSpUtil.setChilDownXuequ(activity, false);

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(PackageEnum.TIANYIN_XUEQU.getDownLoadUrl());
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            AppUtils.showInstallDialog(activity, PackageEnum.TIANYIN_XUEQU.getPackageName());
        }

    }

    /**
     * 打开应用
     */
    private static void launchApp(Message msg, Activity activity) {
        // appStatus selects the action: 1 starts the package's launch intent and is skipped when
        // the package manager returns none, 0 opens getAppUrl in a viewer, and any other value
        // does nothing.
        AppInfo appInfo = (AppInfo) msg.obj;
        if (appInfo.getAppStatus() == 1) {
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(appInfo.getAppAndroidPkgName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else if (appInfo.getAppStatus() == 0) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(appInfo.getAppUrl());
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void startNewAct(String json) {
        // A parse failure still sends the message with a null obj, so handleStartNewAct shows the
        // error toast on the handler thread.
        JSONObject jo = null;
        try {
            jo = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_START_NEW_ACT;
        msg.obj = jo;
        handler.sendMessage(msg);
    }

    /**
     * 启动学区应用
     */
    @JavascriptInterface
    public void openXueQu() {
        Message msg = handler.obtainMessage();
        msg.what = MSG_OPEN_XUEQU;
        handler.sendMessage(msg);
    }

    /**
     * 点击应用
     */
    @JavascriptInterface
    public void AppInfoTap(String json) {
        // If parsing fails, the error is printed and no message is sent, so the tap is silently
        // ignored.
        try {
            AppInfo appInfo = JSONObject.parseObject(json, AppInfo.class);
            Message msg = handler.obtainMessage();
            msg.what = MSG_APP_TAP;
            msg.obj = appInfo;
            handler.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs synchronously on the calling thread and returns JSON to the page. Each entry's
     * appStatus is overwritten with 1 if its package is installed and 0 otherwise, checked with
     * AppContextLike.instance rather than an activity. On any failure, including malformed input,
     * the original string is returned unchanged.
     */
    @JavascriptInterface
    public String AppInfoList(String json) {
        String result = json;
        try {
            List<AppInfo> appInfos = JSON.parseArray(json, AppInfo.class);
            for (AppInfo appInfo : appInfos) {
                boolean isInstall = AppUtils.isAppInstalled(AppContextLike.instance, appInfo.getAppAndroidPkgName());
                appInfo.setAppStatus(isInstall ? 1 : 0);
            }
            result = JSON.toJSONString(appInfos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Declared static with weak references, so pending messages keep neither the activity nor the
     * bridge alive.
     */
    private static class FindHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<FindFragmentJs> jsRef;

        public FindHandler(Activity activity, FindFragmentJs js) {
            activityRef = new WeakReference<>(activity);
            jsRef = new WeakReference<>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Messages that arrive after the activity is finishing or collected are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Only MSG_START_NEW_ACT needs the bridge instance; the other two actions are static
            // methods that need just the activity.
            if (msg.what == MSG_START_NEW_ACT) {
                FindFragmentJs js = jsRef.get();
                if (js != null) {
                    js.handleStartNewAct(msg, activity);
                }
            } else if (msg.what == MSG_OPEN_XUEQU) {
                openXueQu2(activity);
            } else if (msg.what == MSG_APP_TAP) {
                launchApp(msg, activity);
            }
        }
    }
}
