/*
 * Builds signed requests for the app's event-handling endpoint and sends them, and posts file
 * uploads, all through the shared ApiCenter. getRequestEntity wraps a command name and an optional
 * JSON body with the app id, a random nonce, a timestamp in Unix seconds and an MD5 signature from
 * md5Encode. request serialises that entity with fastjson and posts it as the single form field
 * json. The upload overloads either post a prepared file map with the command, school and user
 * codes, or pass raw paths to a BaseUploadTask. When a send throws, the exception is logged and
 * the method returns null.
 */
package com.elbevik.app.sst.manager.api;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import android.content.Context;

import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.Md5Util;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseUploadTask;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.model.RequestEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;
import com.lidroid.xutils.http.HttpHandler;

/**
 * 接口请求封装
 */
public class AppApiCenter {
    /**
     * getClass is resolved at run time, so a subclass logs under its own simple name.
     */
    final String TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * Read once in the constructor and reused, both for the entity's app id and for the signature
     * input.
     */
    private String appId;

    public AppApiCenter(Context context) {
        this.mContext = context;
        this.appId = context.getString(R.string.app_id);
    }

    /**
     * Returns the handler from asyncPost so the caller can keep a reference to the request. If
     * building or posting throws, the result is null and this method never calls callback itself.
     */
    public HttpHandler<String> request(String cmd, JSONObject jsonParts, OnSyncListener callback) {
        HttpHandler<String> handler = null;
        try {
            // json串参数
            String paramJson = JSON.toJSONString(getRequestEntity(cmd, jsonParts));

            String uri = "http://api.example/v1/rat/EventHandle" + "?json="+ paramJson;
            Log.d(TAG, uri);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("json", paramJson);
            handler = ApiCenter.getApiCenter().asyncPost(mContext, callback, 1,
                    "http://api.example/v1/rat/EventHandle", params);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return handler;
    }

    /**
     * The command value, school code and user code go as form fields next to the files. The result
     * is null if anything throws.
     */
    public HttpHandler<String> upload(UploadType cmd, HashMap<String, File> fileList, String schoolCode, String userCode,
            OnSyncFileListener<String> callback) {
        HttpHandler<String> handler = null;
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("Cmd", cmd.getValue());
            params.put("School", schoolCode);
            params.put("Usercode", userCode);
            handler = ApiCenter.getApiCenter().asyncUpload(mContext, callback, "http://api.example/v1/rat/UploadFile", true, params, fileList);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return handler;
    }

    /**
     * Collects the images, video and audio off the UI thread, then uploads them as upload() does.
     */
    public void upload(UploadType type, List<String> imageUrls, String audioPath, String videoPath,
            String schoolCode, String userCode, OnSyncFileListener<String> callback) {
        // execute runs the task asynchronously, so this returns before the upload ends and results
        // reach the caller only through callback. Note the argument order: the task takes
        // videoPath before audioPath.
        new BaseUploadTask(null, mContext, type, imageUrls, videoPath, audioPath, schoolCode, userCode,
                callback).execute();
    }

    /**
     * nextInt(8) yields 0 to 7, so noce is always one digit, such as "5". The millisecond clock
     * divided by 1000 gives whole seconds. A null parts leaves jsonParts unset.
     */
    public RequestEntity getRequestEntity(String cmd, JSONObject parts) {
        // 随机数
        String noce = String.valueOf(new SecureRandom().nextInt(8));
        String unixTime = (System.currentTimeMillis() / 1000) + "";
        String sKey = md5Encode(appId, cmd, noce);
        RequestEntity entity = new RequestEntity();
        entity.setAppId(appId);
        entity.setCmd(cmd);
        entity.setNoce(noce);
        entity.setSKey(sKey);
        entity.setUnixTime(unixTime);
        if (parts != null) {
            entity.setJsonParts(parts.toJSONString());
        }
        return entity;
    }

    /**
     * The fields are joined as key=value pairs with & in a fixed order, ending with the app key
     * from resources, and then hashed with Md5Util. The app key is used only in this hash and is
     * never set on the entity.
     */
    private String md5Encode(String appId, String cmd, String noce) {
        String appKey = mContext.getString(R.string.app_key);
        String result = "Methord=MD5&AppID=" + appId + "&Cmd=" + cmd + "&UnixTime=" + System.currentTimeMillis() + "&Noce=" + noce
                + "&AppKey=" + appKey;

        String md5Result = Md5Util.md5(result);
        return md5Result;
    }
}
