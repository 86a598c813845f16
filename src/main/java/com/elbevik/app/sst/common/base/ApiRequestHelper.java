/*
 * Builds and sends the app's HTTP calls through the shared ApiManager singleton: signed command
 * requests, plain get/post/multipart calls, file and avatar uploads, downloads and cancellation.
 * Command calls go through getRequestEntity, which adds an app id, a random nonce, a seconds
 * timestamp and an MD5 signature from md5Encode, merges the cached account's login fields into the
 * caller's parameters, and serialises the result as the single "json" value. The context, app id,
 * channel and version name are read once in the constructor and reused by every call. Asynchronous
 * methods report through the given callbacks, and the sync variants block and return null when an
 * exception is thrown.
 */
package com.elbevik.app.sst.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.DownloadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.manager.ApiManager;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.Md5Util;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.RequestEntity;

import java.io.File;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ApiRequestHelper {

    static final String TAG = ApiRequestHelper.class.getSimpleName();

    /**
     * Application context taken from AppContextLike.instance, used for config lookups, the version
     * name and the account cache.
     */
    private Context mContext;
    private String appId;
    private String appSource;
    private String versionName;
    /**
     * The ApiManager singleton; cancelHttpRequest cancels by the same tag strings that are passed
     * to the request methods.
     */
    protected ApiManager apiManager;

    /**
     * Values are captured once, so a later channel or version change is not seen by this instance,
     * except in the deprecated upload, which rereads the version name.
     */
    public ApiRequestHelper() {
        mContext = AppContextLike.instance;
        appId = AppConfig.getAppId(mContext);
        appSource = AppConfig.getChannelId(mContext);
        versionName = AppUtils.getVersionName(mContext);
        apiManager = ApiManager.getInstance();
    }

    /**
     * In every method here the TAG parameter shadows the static field, so the caller's tag names
     * both the log line and the request that cancelHttpRequest later cancels. The signed entity is
     * posted as the form field "json"; any exception while building or sending is only logged, and
     * the callback is not called.
     */
    public <V> void request(String TAG, String cmd, JSONObject parameters, TypeToken<ApiResponse<V>> typeToken,
                            RequestCallback<ApiResponse<V>> interceptor) {
        try {
            String ret = JSONObject.toJSONString(getRequestEntity(cmd, parameters));
            // Logs the full signed JSON, login fields included, at debug level.
            Log.d(TAG, "http://api.campus.example/v1/rat/EventHandle" + "?json=" + ret);

            HashMap<String, String> params = new HashMap<>();
            params.put("json", ret);
            apiManager.post(TAG, "http://api.campus.example/v1/rat/EventHandle", null, params, typeToken, interceptor);

        } catch (Exception e) {
            Log.d(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }

    /**
     * Sends a plain request to the caller's cmd URL without a signed entity. Type 0 is a GET that
     * ignores params and images, type 1 a form POST of params, and type 2 a multipart POST of
     * params plus image files; any other type sends nothing and calls no callback.
     */
    public <V> void request2(String TAG, int httpRequestType, String cmd, final HashMap<String, String> params,
                             final List<ImageItem> images, TypeToken<ApiResponse<V>> typeToken,
                             RequestCallback<ApiResponse<V>> interceptor,
                             UploadCallback<ApiResponse<V>> interceptor2) {
        try {
            if (httpRequestType == 0) {//get
                apiManager.get(TAG, cmd, null, typeToken, interceptor);
            } else if (httpRequestType == 1) {//post
                apiManager.post(TAG, cmd, null, params, typeToken, interceptor);
            } else if (httpRequestType == 2) {//post 文件
                HashMap<String, File> filesMap = new HashMap<>();
                // k advances for every item, so a missing file leaves a gap in the part names:
                // with three images whose second file is absent, the parts are image0 and image2.
                int k = 0;
                for (int i = 0; i < images.size(); i++) {
                    ImageItem imageIem = images.get(i);
                    // A null images list or a null path throws here, and that exception is routed
                    // to interceptor2.onError.
                    File file = new File(imageIem.getCompressPath());
                    if (file.exists()) {
                        filesMap.put("image" + k, file);
                    }
                    k++;
                }
                apiManager.upload(TAG, cmd, (HashMap<String, String>) null, params, filesMap, typeToken, interceptor2);
            }
        } catch (Exception e) {
            Log.d(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
            // Only the upload branch reports failures to a callback, with code -100 and the
            // exception's simple class name and message; GET and POST failures are only logged.
            if (httpRequestType == 2 && interceptor2 != null) {
                interceptor2.onError(-100, e.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * 同步阻塞，必须在子线程中使用
     */
    public <V> ApiResponse<V> syncRequest(String TAG, String cmd, JSONObject parameters, TypeToken<ApiResponse<V>> typeToken) {
        // Stays null if building, encoding or the call throws.
        ApiResponse<V> returnT = null;
        try {
            String ret = JSONObject.toJSONString(getRequestEntity(cmd, parameters));
            Log.d(TAG, "http://api.campus.example/v1/rat/EventHandle" + "?json=" + ret);

            // The JSON is URL-encoded as UTF-8 because here it travels in the GET query string,
            // not in a form body as in request.
            ret = "?json=" + URLEncoder.encode(ret, "UTF-8");
            String param = "http://api.campus.example/v1/rat/EventHandle" + ret;
            returnT = apiManager.syncGet(TAG, param, null, typeToken);

        } catch (Exception e) {
            Log.d(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
        }
        return returnT;
    }

    @Deprecated
    public void upload(String TAG, UploadType uploadType, final List<ImageItem> imageItems,
                       String videoPath, String audioPath, String schoolCode, String userCode, UploadCallback<ApiResponse<List<String>>> manager) {
        final HashMap<String, String> params = new HashMap<>();
        // Cmd comes from the upload type here, while the V2 methods send the fixed Cmd "file" and
        // put the type under "uploadType".
        params.put("Cmd", uploadType.getValue());
        params.put("School", schoolCode);
        params.put("Usercode", userCode);
        params.put("appsource", appSource);
        // Rereads the version name instead of using the value cached in the constructor.
        params.put("ver", AppUtils.getVersionName(mContext));
        HashMap<String, File> filesMap = new HashMap<>();

        // Parts are named image0, image1 and so on by list position, followed by videoFile and
        // audioFile. Paths that are empty or name no existing file are skipped without error, so
        // the upload may go out with fewer files than requested, or with none.
        if (imageItems != null && imageItems.size() > 0) {
            int k = 0;
            for (int i = 0; i < imageItems.size(); i++) {
                ImageItem imageIem = imageItems.get(i);
                File file = new File(imageIem.getCompressPath());
                if (file.exists()) {
                    filesMap.put("image" + k, file);
                }
                k++;
            }
        }
        if (!StringUtils.isEmpty(videoPath)) {
            File fileVideo = new File(videoPath);
            if (fileVideo.exists()) {
                filesMap.put("videoFile", fileVideo);
            }
        }
        if (!StringUtils.isEmpty(audioPath)) {
            File fileVideo = new File(audioPath);
            if (fileVideo.exists()) {
                filesMap.put("audioFile", fileVideo);
            }
        }


        try {
            apiManager.upload(TAG, "http://api.campus.example/v1/rat/UploadFile", null, params, filesMap,
                    new TypeToken<ApiResponse<List<String>>>() {
                    },

                    manager);
        } catch (Exception e) {
            Log.e(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
            // A failure to start the upload is reported once as code -100 with the exception's
            // class name and message; the callback may be null.
            if (manager != null) {
                manager.onError(-100, e.getClass().getSimpleName(), e.getMessage());
            }
        }

    }

    /**
     * module is sent only when positive, so the overload below, which passes -1, omits it.
     * category, growId and albumId are sent only when non-empty, the last under the key
     * "albumnId". userAccountType and studentUserId are always put, even when studentUserId is
     * null.
     */
    public void uploadFileV2(String TAG, int module, UploadType uploadType, final List<ImageItem> imageItems,
                             String videoPath, String audioPath, String schoolCode, String userCode,
                             String category, String growId, int userAccountType, String studentUserId, String albumId, UploadCallback<ApiResponse<List<String>>> manager) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        params.put("School", schoolCode);
        params.put("Usercode", userCode);
        params.put("appsource", appSource);
        params.put("ver", versionName);
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (module > 0) {
            params.put("module", module + "");
        }
        if (!TextUtils.isEmpty(growId)) {
            params.put("growId", growId);
        }
        params.put("userAccountType", userAccountType + "");
        params.put("studentUserId", studentUserId);
        if (!TextUtils.isEmpty(albumId)) {
            params.put("albumnId", albumId);
        }
        params.put("uploadType", uploadType.getValue());
        HashMap<String, File> filesMap = new HashMap<>();

        if (imageItems != null && imageItems.size() > 0) {
            int k = 0;
            for (int i = 0; i < imageItems.size(); i++) {
                ImageItem imageIem = imageItems.get(i);
                // Each image is guarded separately, so one whose path throws is skipped and the
                // rest still upload; k still advances, keeping part names tied to list positions.
                try {
                    String path = imageIem.getCompressPath();
                    File file = new File(path);
                    if (file.exists()) {
                        filesMap.put("image" + k, file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                k++;
            }
        }
        if (!StringUtils.isEmpty(videoPath)) {
            File fileVideo = new File(videoPath);
            if (fileVideo.exists()) {
                filesMap.put("videoFile", fileVideo);
            }
        }
        if (!StringUtils.isEmpty(audioPath)) {
            File fileVideo = new File(audioPath);
            if (fileVideo.exists()) {
                filesMap.put("audioFile", fileVideo);
            }
        }

        try {
            apiManager.upload(TAG, "http://api.campus.example/v1/rat/UploadFileV2", null, params, filesMap,
                    new TypeToken<ApiResponse<List<String>>>() {
                    }, manager);
        } catch (Exception e) {
            Log.e(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
            if (manager != null) {
                manager.onError(-100, e.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    public void uploadFileV2(String TAG, UploadType uploadType, final List<ImageItem> imageItems,
                             String videoPath, String audioPath, String schoolCode, String userCode,
                             String category, String growId, int userAccountType, String studentUserId, String albumId, UploadCallback<ApiResponse<List<String>>> manager) {
        uploadFileV2(TAG, -1, uploadType, imageItems, videoPath, audioPath, schoolCode, userCode, category, growId, userAccountType, studentUserId, albumId, manager);
    }

    /**
     * Uploads a single file under the part name "avatar" with Cmd "avatar" and the default upload
     * type. manager is called without a null check on every failure path, so callers must pass
     * one.
     */
    public void uploadAvatarV2(String TAG, String avatarPath, String schoolCode, String userCode,
                               int userAccountType, String studentUserId, UploadCallback<ApiResponse<List<String>>> manager) {
        String Cmd = "avatar";
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", Cmd);
        params.put("School", schoolCode);
        params.put("Usercode", userCode);
        params.put("appsource", appSource);
        params.put("ver", versionName);
        params.put("userAccountType", userAccountType + "");
        params.put("studentUserId", studentUserId);
        params.put("uploadType", UploadType.DEFUALT.getValue());
        HashMap<String, File> filesMap = new HashMap<>();
        if (!StringUtils.isEmpty(avatarPath)) {
            File file = new File(avatarPath);
            if (file.exists()) {
                filesMap.put("avatar", file);
                try {
                    apiManager.upload(TAG, "http://api.campus.example/v1/rat/UploadFile", null, params, filesMap,
                            new TypeToken<ApiResponse<List<String>>>() {
                            }, manager);
                } catch (Exception e) {
                    Log.e(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
                    manager.onError(-100, e.getClass().getSimpleName(), e.getMessage());
                }
                // Returning here keeps the not-found error below from firing once an upload has
                // been started.
                return;
            }
        }
        // Reached when avatarPath is empty or names no existing file; no request is sent.
        manager.onError(-100, "FileNotFound", "文件不存在");
    }

    /**
     * Blocking variant of uploadFileV2 without the module field. It returns the parsed response,
     * or null when the call throws, and also passes manager to syncUpload.
     */
    public ApiResponse<List<String>> uploadV2(String TAG, UploadType uploadType, final List<ImageItem> imageItems,
                                      String videoPath, String audioPath, String schoolCode, String userCode, String category,
                                      String growId, int userAccountType, String studentUserId, String albumId, UploadCallback<ApiResponse<List<String>>> manager) {
        ApiResponse<List<String>> returnT = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        params.put("School", schoolCode);
        params.put("Usercode", userCode);
        params.put("appsource", appSource);
        params.put("ver", versionName);
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (!TextUtils.isEmpty(growId)) {
            params.put("growId", growId);
        }
        params.put("userAccountType", userAccountType + "");
        params.put("studentUserId", studentUserId);
        if (!TextUtils.isEmpty(albumId)) {
            params.put("albumnId", albumId);
        }
        params.put("uploadType", uploadType.getValue());
        HashMap<String, File> filesMap = new HashMap<>();

        if (imageItems != null && imageItems.size() > 0) {
            int k = 0;
            for (int i = 0; i < imageItems.size(); i++) {
                ImageItem imageIem = imageItems.get(i);
                // Falls back to the original image path when no compressed path is set, which the
                // asynchronous variants do not do.
                String path = TextUtils.isEmpty(imageIem.getCompressPath()) ? imageIem.getPath() : imageIem.getCompressPath();
                File file = new File(path);
                if (file.exists()) {
                    filesMap.put("image" + k, file);
                }
                k++;
            }
        }
        if (!StringUtils.isEmpty(videoPath)) {
            File fileVideo = new File(videoPath);
            if (fileVideo.exists()) {
                filesMap.put("videoFile", fileVideo);
            }
        }
        if (!StringUtils.isEmpty(audioPath)) {
            File fileVideo = new File(audioPath);
            if (fileVideo.exists()) {
                filesMap.put("audioFile", fileVideo);
            }
        }

        try {
            returnT = apiManager.syncUpload(TAG, "http://api.campus.example/v1/rat/UploadFileV2", null, params, filesMap,
                    new TypeToken<ApiResponse<List<String>>>() {
                    }, manager);
        } catch (Exception e) {
            Log.e(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
        }
        return returnT;
    }

    /**
     * Blocking upload of caller-built params and files. No app, version or account fields are
     * added here, so the caller must supply everything the endpoint needs; it returns null on
     * exception.
     */
    public <V> ApiResponse<V> uploadV2(String TAG, HashMap<String, String> params, HashMap<String, File> files, TypeToken<ApiResponse<V>> typeToken, UploadCallback<ApiResponse<V>> interceptor) {
        ApiResponse<V> returnT = null;
        try {
            returnT = apiManager.syncUpload(TAG, "http://api.campus.example/v1/rat/UploadFileV2", null, params, files, typeToken, interceptor);
        } catch (Exception e) {
            Log.e(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
        }
        return returnT;
    }

    /**
     * Exceptions are only logged, and manager is not told of them.
     */
    public void download(String TAG, String url, String savePath, String fileName, DownloadCallback manager) {
        try {
            apiManager.download(TAG, url, savePath, fileName, null, manager);
        } catch (Exception e) {
            Log.e(ApiRequestHelper.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }

    /**
     * 取消一个http 请求
     *
     * @param isImmediate 是否立即取消
     * @param TAG         请求标识
     */
    public void cancelHttpRequest(String TAG, boolean isImmediate) {
        if (apiManager != null) {
            apiManager.cancelRequest(TAG, isImmediate);
        }
    }

    /**
     * A null tag cancels every request held by ApiManager, with any error from that printed and
     * ignored; any other tag cancels only the requests sent under it.
     */
    public void cancelHttpRequest(String requestTag) {
        if (apiManager != null) {
            if (requestTag == null) {
                try {
                    apiManager.cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                apiManager.cancelRequest(requestTag);
            }
        }
    }

    /**
     * Builds the signed envelope for a command. When parameters is null, the entity carries only
     * the signature fields and the account cache is not read. Otherwise the caller's JSONObject is
     * changed in place, gaining "loginModel", "appsource" and "ver", and its JSON string becomes
     * jsonParts.
     */
    public RequestEntity getRequestEntity(String cmd, JSONObject parameters) {
        String nonce;
        try {
            // A SHA1PRNG SecureRandom gives a nonce from 0 to Integer.MAX_VALUE - 1 as a decimal
            // string; if that algorithm is unavailable, a plain Random gives one in the same
            // range.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            nonce = random.nextInt(Integer.MAX_VALUE) + "";
        } catch (NoSuchAlgorithmException e) {
            nonce = (new Random()).nextInt(Integer.MAX_VALUE) + "";
        }

        // Whole seconds: 12345 ms becomes "12".
        String unixTime = System.currentTimeMillis() / 1000 + "";
        String sKey = md5Encode(appId, cmd, nonce);
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setAppId(appId);
        requestEntity.setCmd(cmd);
        requestEntity.setNoce(nonce);
        requestEntity.setSKey(sKey);
        requestEntity.setUnixTime(unixTime);
        if (parameters != null) {

            Account loginInfo = AccountCache.loadAccount(mContext);
            JSONObject jobject = new JSONObject();
            jobject.put("userId", loginInfo.getUserId());
            jobject.put("school", loginInfo.getScholCode());
            jobject.put("schoolType", loginInfo.getSchoolType());
            jobject.put("userAccountType", loginInfo.getUserAccountType());
            jobject.put("studentUserId", loginInfo.getFamilyStudentUserId());
            jobject.put("appsource", appSource);
            jobject.put("Identity", loginInfo.getIdentity());
            jobject.put("MainUserId", loginInfo.getMainUserId());
            jobject.put("loginMode", AccountCache.getLoginMode(mContext));
            // Overwrites any "loginModel", "appsource" or "ver" key the caller had already set.
            parameters.put("loginModel", jobject);
            parameters.put("appsource", appSource);
            parameters.put("ver", versionName);

            requestEntity.setJsonParts(parameters.toJSONString());
        }
        return requestEntity;
    }

    /**
     * Joins method, app id, command, a millisecond timestamp, nonce and the configured app key
     * into one key=value string in a fixed order, and returns Md5Util's hash of it. The timestamp
     * is read again here in milliseconds, apart from the seconds value stored on the entity, and
     * the app key is not placed on the entity.
     */
    private String md5Encode(String appId, String cmd, String nonce) {
        String appkey = AppConfig.getAppKey(mContext);
        String str = "Methord=" + "MD5"
                + "&AppID=" + appId
                + "&Cmd=" + cmd
                + "&UnixTime=" + System.currentTimeMillis()
                + "&Noce=" + nonce
                + "&AppKey=" + appkey;
        return Md5Util.md5(str);
    }
}
