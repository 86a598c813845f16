/*
 * Holds app-level calls that check for an app update and fetch the camera service's access token.
 * checkUpdate picks one of two URLs based on a check of the context. The first is a signed
 * SmsVersion request built with AppApiCenter and URL-encoded into a query string; the second is a
 * city-keyed URL. Either way, the URL and isSilent go to handler.a. syncEzvizAccessToken posts
 * GetEZVIZAccessToken, writes the returned token and user id into EzvizAPI and SharedPreferences,
 * and falls back to the stored values on error. Every method here catches and drops its
 * exceptions.
 */
package com.elbevik.app.sst.manager.api;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.b.a.b;
import com.elbevik.android.common.b.a_2;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.a.a.bi;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.RequestEntity;
import com.videogo.openapi.EzvizAPI;

import java.net.URLEncoder;

/**
 * 公共处理接口
 */
public class CommonApi {

    /**
     * Created lazily by the first getInstance call. That first caller's context is kept, and the
     * argument of any later call is ignored.
     */
    private static CommonApi instance;
    private AppContext mContext;

    private CommonApi(AppContext context) {
        mContext = context;
    }

    public static CommonApi getInstance(AppContext context) {
        if (instance == null) {
            instance = new CommonApi(context);
        }
        return instance;
    }

    /**
     * Any exception, including one from URL encoding, is caught and dropped, so a failure simply
     * leaves handler uncalled.
     */
    public void checkUpdate(final a_2 handler, final boolean isSilent) {
        try {
            // 检查应用升级
            if (com.elbevik.app.sst.a_2.f(mContext)) {
                JSONObject content = new JSONObject();
                content.put("device", "android");

                AppApiCenter apiCenter = new AppApiCenter(mContext);
                RequestEntity request = apiCenter.getRequestEntity("SmsVersion", content);
                String json = e.a(request);
                // The signed JSON is URL-encoded as UTF-8 so it can go in the query string.
                // AppApiCenter.request instead posts it as a form field.
                String newJson = URLEncoder.encode(json, "UTF-8");
                String url = "http://api.example/v1/rat/EventHandle" + "?json=" + newJson;
                handler.a(url, new b(), isSilent);
            } else {
                checkUpdateHJY(handler, isSilent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * handler is called only when the converted city value is non-empty; otherwise this does
     * nothing.
     */
    public void checkUpdateHJY(a_2 handler, boolean isSilent){
        try {
            // 检查应用升级
            String city = k.c(mContext);
            city = bi.a(city);
            if (!StringUtils.isEmpty(city)) {
                String url = "http://update.example/newindex/index/XXTMobileVersion?city=" + city + "&appname=2&apptype=1";
                handler.a(url, new com.elbevik.android.common.b.a.e(), isSilent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 同步萤石云Token和用户ID
     * @param context  上下文
     * @param sp   SharedPreferences
     */
    public void syncEzvizAccessToken(final AppContext context, final SharedPreferences sp) {
        // Applies the server's token and user id, and restores the stored pair when the call fails
        // or its body cannot be parsed.
        OnSyncListener callback = new OnSyncListener() {

            @Override
            public void onSyncStart(int what) {

            }

            @Override
            public void onSyncSuccess(int what, String jsonStr) {
                JSONObject json = null;
                try {
                    // If parsing throws, onSyncError restores the stored values and json stays
                    // null, so the block below is skipped.
                    json = JSONObject.parseObject(jsonStr);
                } catch (Exception e) {
                    onSyncError(what);
                }
                if (json != null) {
                    String accessToken = json.getString("AccessToken");
                    String userId = json.getString("UserId");
                    // Each field is applied on its own: an empty or missing value keeps the
                    // current one, so the token can change while the user id does not, or the
                    // other way round.
                    if (!StringUtils.isEmpty(accessToken)) {
                        EzvizAPI.getInstance().setAccessToken(accessToken);
                        AccountLogic.setEzvizAccessToken(sp, accessToken);
                    }
                    if (!StringUtils.isEmpty(userId)) {
                        EzvizAPI.getInstance().setUserCode(userId);
                        AccountLogic.setEzvizUserId(sp, userId);
                    }
                }
            }

            @Override
            public void onSyncError(int what) {
                // Falls back to the token and user id last saved in sp by the success path.
                EzvizAPI.getInstance().setAccessToken(AccountLogic.getEzvizAccessToken(sp));
                EzvizAPI.getInstance().setUserCode(AccountLogic.getEzvizUserId(sp));
            }

        };
        String url = "";
        try {
            JSONObject param = new JSONObject();
            param.put("phone", AccountLogic.getEzvizDevelopAccount(context));
            AppApiCenter apiCenter = new AppApiCenter(context);
            // json串参数
            RequestEntity requestEntity = apiCenter.getRequestEntity("GetEZVIZAccessToken", param);
            String paramJson = e.a(requestEntity);
            String newJson = URLEncoder.encode(paramJson, "UTF-8");
            url = "http://api.example/v1/rat/EventHandle" + "?json=" + newJson;

            // AppApiCenter.request builds and signs its own entity from the same command and
            // param, and callback handles the result.
            apiCenter.request("GetEZVIZAccessToken", param, callback);
        } catch (Exception e) {
        }
    }
}
