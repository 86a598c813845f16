/*
 * Builds signed command envelopes and sends them to one fixed event endpoint, passes uploads,
 * downloads and cancels to the shared ApiManager, and turns local image, video and audio paths
 * into an upload. getRequestEntity and md5Encode make the envelope that request and syncRequest
 * serialise to JSON. The three upload overloads chain from media paths to a file map, then to form
 * parameters, then to the fixed upload endpoint. Most calls catch their exceptions, log them and
 * return, so a failure before the request starts reaches no callback from this class.
 */
package com.elbevik.app.sst.common.api;

import okhttp3.OkHttpClient;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiManager;
import com.elbevik.android.app.base.model.ApiResult;
import com.elbevik.android.common.callback.DownloadCallback;
import com.elbevik.android.common.callback.ProgressCallback;
import com.elbevik.android.common.callback.RequestCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.util.ImageCompressor;
import com.elbevik.app.library.support.util.Md5Util;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.constant.enums.UploadType;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.security.SecureRandom;

public class AppApiCenter {

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    final String TAG = getClass().getSimpleName();
    private String appId;
    private Context mContext;

    private ApiManager apiManager;

    OkHttpClient client = new OkHttpClient();

    /**
     * The application instance must already be set, since the context and the app id are read from
     * it here.
     */
    public AppApiCenter() {
        mContext = SstTinkerApplicationLike.instance;
        appId = mContext.getString(R.string.app_id);
        apiManager = ApiManager.getInstance();
    }


    /**
     * Debug builds send the JSON URL-encoded in the query string. Other builds send it as a "json"
     * form parameter.
     */
    public <V> void request(final String requestTag, final String cmd, final JSON jsonParts,
                            final TypeToken<ApiResult<V>> token, final RequestCallback<ApiResult<V>> listener) {
        try {
            String json = JSON.toJSONString(getRequestEntity(cmd, jsonParts));
            Log.d(TAG, "http://api.example/v1/rat/EventHandle?json=" + json);

            if (AppPathUtil.isDebug(mContext)) {
                String url = "http://api.example/v1/rat/EventHandle?json=" + URLEncoder.encode(json, "UTF-8");
                apiManager.request(requestTag, url, null, token, listener);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("json", json);
                apiManager.request(requestTag, "http://api.example/v1/rat/EventHandle", null, params, token, listener);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Type 0 sends the URL alone, 1 adds params, and 2 uploads files with the progress callback.
     * Any other value sends nothing.
     */
    public <V> void request2(final String requestTag, final int requestType, final String urlString, final HashMap<String, String> params,
                             final HashMap<String, File> files, final TypeToken<ApiResult<V>> token, final RequestCallback<ApiResult<V>> listener,
                             final ProgressCallback<ApiResult<V>> callback) {
        try {
            if (requestType == 0) {
                apiManager.request(requestTag, urlString, null, token, listener);
            } else if(requestType == 1){
                apiManager.request(requestTag, urlString, null, params, token, listener);
            } else if(requestType == 2){
                apiManager.upload(requestTag, urlString, null, params, files, token, callback);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 同步请求
     */
    public <V> ApiResult<V> syncRequest(final String requestTag, final String cmd, final JSON jsonParts,
                                        final TypeToken<ApiResult<V>> token) {
        ApiResult apiResult = null;
        try {
            String json = JSON.toJSONString(getRequestEntity(cmd, jsonParts));
            Log.d(TAG, "http://api.example/v1/rat/EventHandle?json=" + json);
            String url = "http://api.example/v1/rat/EventHandle?json=" + URLEncoder.encode(json, "UTF-8");
            apiResult = apiManager.request(requestTag, url, null, token);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return apiResult;
    }

    /**
     * Adds the Cmd, School and Usercode form fields, then hands off to the generic upload.
     */
    public <V> void upload(final String requestTag, final UploadType uploadType, final HashMap<String, File> files,
                           final String school, final String userCode, final TypeToken<ApiResult<V>> token,
                           final ProgressCallback<ApiResult<V>> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", uploadType.getValue());
        params.put("School", school);
        params.put("Usercode", userCode);
        upload(requestTag, params, files, token, listener);
    }

    public <V> void upload(final String requestTag, final HashMap<String, String> params,
                           final HashMap<String, File> files, final TypeToken<ApiResult<V>> token,
                           final ProgressCallback<ApiResult<V>> listener) {
        try {
            apiManager.upload(requestTag, "http://api.example/v1/rat/UploadFile", null, params, files, token, listener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Images are compressed first and uploaded in the compressor's callback. Otherwise video and
     * audio go straight away. Either way the upload is sent even when no file exists and the map
     * is empty.
     */
    public void upload(final String requestTag, final UploadType uploadType, List<String> imgs,
                       final String videoPath, final String audioPath, final String schoolCode, final String userCode,
                       final ProgressCallback<ApiResult<List<String>>> mListener) {
        if (imgs != null && imgs.size() != 0) {
            ImageCompressor.with(AppPathUtil.getCachePath(mContext, "/tianyin/SST/medias/image/compress/"))
                    .load(imgs).setLimit(1).compress(new ImageCompressor.OnCompressListener() {
                @Override
                public void onSuccess(List<File> files) {
                    HashMap<String, File> uploadFiles = new HashMap<String, File>();
                    // Keys follow the compressed list's index, so a missing file leaves a gap: if
                    // the second of three is gone, the keys are image0 and image2.
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        if (file.exists()) {
                            uploadFiles.put("image" + i, file);
                        }
                    }
                    // A path is added only when it is non-empty and the file exists on disk.
                    if (!StringUtils.isEmpty(videoPath)) {
                        File video = new File(videoPath);
                        if (video.exists()) {
                            uploadFiles.put("videoFile", video);
                        }
                    }

                    if (!StringUtils.isEmpty(audioPath)) {
                        File audio = new File(audioPath);
                        if (audio.exists()) {
                            uploadFiles.put("audioFile", audio);
                        }
                    }
                    upload(requestTag, uploadType, uploadFiles, schoolCode, userCode,
                            new TypeToken<ApiResult<List<String>>>() {}, mListener);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            HashMap<String, File> uploadFiles = new HashMap<String, File>();
            if (!StringUtils.isEmpty(videoPath)) {
                File video = new File(videoPath);
                if (video.exists()) {
                    uploadFiles.put("videoFile", video);
                }
            }
            if (!StringUtils.isEmpty(audioPath)) {
                File audio = new File(audioPath);
                if (audio.exists()) {
                    uploadFiles.put("audioFile", audio);
                }
            }

            upload(requestTag, uploadType, uploadFiles, schoolCode, userCode,
                    new TypeToken<ApiResult<List<String>>>() {}, mListener);
        }
    }

    public void download(final String requestTag, final String urlString, final String path, final String saveFileName,
                         final DownloadCallback listener) {
        try {
            apiManager.download(requestTag, urlString, path, saveFileName, null, listener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    
    /**
     * A null tag cancels every request, and any other tag cancels only its own requests.
     */
    public void cancelHttpRequest(String requestTag) {
    	if (apiManager != null) {
    		if (requestTag == null) {
    			apiManager.cancelAll();
    		}else {
    			apiManager.cancel(requestTag);
			}
		}
    }

    /**
     * The nonce is a single digit from 0 to 7, and UnixTime is in whole seconds. For example, a
     * time of 1700000000123 ms gives "1700000000".
     */
    public RequestEntity getRequestEntity(final String cmd, final JSON jsonParts) {
        String noce = "" + NONCE_RANDOM.nextInt(8);
        String unixTime = "" + System.currentTimeMillis() / 1000;
        String sKey = md5Encode(appId, cmd, noce);

        RequestEntity entity = new RequestEntity();
        entity.setAppId(appId);
        entity.setCmd(cmd);
        entity.setNoce(noce);
        entity.setSKey(sKey);
        entity.setUnixTime(unixTime);
        // With null parts the entity's JSON parts stay unset.
        if (jsonParts != null) {
            entity.setJsonParts(jsonParts.toJSONString());
        }

        return entity;
    }

    /**
     * The signed string joins the method, app id, command, time, nonce and the app key from
     * resources in a fixed order. Md5Util then hashes it, and only the hash goes out as SKey.
     */
    private String md5Encode(final String appId, final String cmd, final String noce) {
        String appKey = mContext.getString(R.string.app_key);

        StringBuffer sb = new StringBuffer();
        sb.append("Methord=MD5").append("&AppID=").append(appId).append("&Cmd=").append(cmd).append("&UnixTime=")
                .append(System.currentTimeMillis()).append("&Noce=").append(noce).append("&AppKey=")
                .append(appKey);

        return Md5Util.md5(sb.toString());
    }

}
