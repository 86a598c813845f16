/*
 * Hosts the class-card web page in a bridged WebView and answers the page's native requests. The
 * school code and user id come from the account cache, and loadWebUrl uses them to ask the server
 * for a redirect link. The response supplies both the page URL and a token, and the token is later
 * handed to the page through the getLoginInfo handler. The page's selectImage and selectAudio
 * calls pass a permission check, then open the image selector or the homework service. Picked
 * media comes back through onActivityResult, is Base64-encoded and is pushed back into the page.
 */
package com.elbevik.app.sst.module.classcard.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.classcard.request.ClassCardRequest;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ClassCardAct extends CommonWebViewAct {

    /**
     * Permission request codes. Activity results use separate codes: 4 for the image selector and
     * 8 for a result carrying an audio path.
     */
    private static final int REQUEST_IMAGE = 0x01;
    private static final int REQUEST_AUDIO = 0x02;

    private ClassCardRequest classCardRequest;
    /**
     * Token from the redirect-link response. It stays null until UrlCallback succeeds, so before
     * then getLoginInfo answers with the JSON text null.
     */
    private String jToken;
    private String school;
    private String user;
    /**
     * Name of a page function set by selectImage. When present, images are returned by evaluating
     * that function instead of calling the uploadImage bridge handler.
     */
    private String jsCallback;
    /**
     * Crop flag set by each selectImage call before the permission request; it is later passed to
     * the image selector as edit_show_clip.
     */
    private Boolean editShowClip;

    /**
     * Used only by openHomework, which skips the call if injection left this null.
     */
    @Autowired
    HomeworkService homeworkService;

    public static void start(Activity act) {
        Intent intent = new Intent(act, ClassCardAct.class);
        intent.putExtra("extra.progress", true);
        act.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills the @Autowired homeworkService field for this instance.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        headTitle.setText("电子班牌");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void initCommonData() {
        classCardRequest = new ClassCardRequest();
        // Both values are read once here and reused for the redirect-link request in loadWebUrl.
        school = AccountCache.getSchoolCode(mAppContext);
        user = AccountCache.getUserId(mAppContext);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        webView.registerHandler("selectAudio", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                requestPermission(REQUEST_AUDIO);
            }
        });

        webView.registerHandler("getLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // fastjson wraps the token as a JSON string literal, so abc reaches the page as
                // "abc" with quotes, or as null before the token arrives.
                function.onCallBack(JSON.toJSONString(jToken));
            }
        });

        webView.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // With a payload, the page may name a callback and ask for cropping. Without one,
                // cropping is off and any jsCallback from an earlier call is kept.
                if (!StringUtils.isEmpty(data)) {
                    Log.d(TAG, "selectImageData:" + data);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        jsCallback = jsonObject.getString("callback");
                        // getIntValue yields 0 when the key is missing, so only an explicit
                        // allowsEditing of 1 enables cropping. For example,
                        // {"callback":"onPic","allowsEditing":1} sets jsCallback to onPic and
                        // editShowClip to true.
                        int cutType = jsonObject.getIntValue("allowsEditing");
                        int returnType = jsonObject.getIntValue("returnType");
                        editShowClip = (cutType == 1);
                        requestPermission(REQUEST_IMAGE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    editShowClip = false;
                    requestPermission(REQUEST_IMAGE);
                }
            }
        });
    }

    @Override
    protected void loadWebUrl() {
        // UrlCallback handles the response and either loads the returned page or closes the
        // screen.
        classCardRequest.requestRedirectUrl(TAG, school, user, new UrlCallback<String>());
    }

    @Override
    protected void goBack() {
        // Back closes the whole screen rather than going through the base class's goBack.
        finish();
    }

    /**
     * 默认注册相对缺省的webView处理名称
     */
    @Override
    public String arg1Append() {
        // Lists the same three names that initEvent registers as bridge handlers.
        return "selectAudio|getLoginInfo|selectImage";
    }

    /**
     * 指定主动发送的名称
     */
    @Override
    public String arg2Append() {
        // Names of the page-side handlers this class calls with callHandler: uploadAudio from
        // uploadAudio, and uploadImage from onBase64ImageUploadSuccess.
        return "uploadAudio|uploadImage";
    }

    @Override
    public int[] arg3Append() {
        // Two entries, as many as the names returned by arg2Append.
        return new int[]{1, 1};
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the image selector started with code 4 in onPermissionsGranted. The picked
            // list arrives under select_result2, and an empty or missing list is ignored.
            case 4:
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (list != null && list.size() > 0) {
                        onImageListToBase64(list);
                    }
                }
                break;
            // Result carrying a recorded file path under audioPath. An empty path shows the
            // failure toast; a cancel or a missing intent shows the cancel toast.
            case 8:
                if (resultCode == RESULT_OK && data != null) {
                    String audioPath = data.getStringExtra("audioPath");
                    if (!StringUtils.isEmpty(audioPath)) {
                        uploadAudio(audioPath);
                    } else {
                        CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
                    }
                } else {
                    CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.homework_audio_cancel));
                }
                break;
        }
    }

    /**
     * 录音成功
     */
    private void uploadAudio(final String audioPath) {
        // Encoding runs in doInBackground and its string goes to onPostExecute. encodeAudio
        // returns an empty string when reading fails, and that shows the failure toast instead of
        // sending.
        executor.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return encodeAudio();
            }

            @Override
            protected void onPostExecute(Object s) {
                if (StringUtils.isEmpty((String) s)) {
                    CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, ClassCardAct.this.getString(R.string.homework_audio_fail));
                } else {
                    sendAudio((String) s);
                }
            }

            protected String encodeAudio() {
                String encoded = "";
                try {
                    encoded = encodeFileToBase64(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return encoded;
            }

            protected void sendAudio(String encoded) {
                // Serializing wraps the Base64 text in quotes and escapes its line breaks, so the
                // page's uploadAudio handler receives a JSON string.
                String jsonCallback = JSON.toJSONString(encoded);
                webView.callHandler("uploadAudio", jsonCallback, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d(TAG, "" + data);
                    }
                });
            }
        });
    }

    /**
     * Receives one Base64 image. With a page callback the image goes out as a data URI: callback
     * onPic gives javascript:onPic({"image":"data:image/jpg;base64,..."}). Without one, the raw
     * Base64 goes to the uploadImage handler as a JSON string.
     */
    @Override
    protected void onBase64ImageUploadSuccess(String imageBase64) {
        if (!StringUtils.isEmpty(jsCallback)) {
            JSONObject jsonReturn = new JSONObject();
            jsonReturn.put("image", "data:image/jpg;base64," + imageBase64);
            webView.loadUrl("javascript:" + jsCallback + "(" + jsonReturn + ")");
        } else {
            String cb = JSON.toJSONString(imageBase64);
            webView.callHandler("uploadImage", cb, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d(TAG, "" + data);
                }
            });
        }
    }

    private void loadPageOrFinish(String url) {
        // An empty URL is what UrlCallback passes when the response could not be parsed; it shows
        // a toast and closes the screen.
        if (TextUtils.isEmpty(url)) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.classcard_url_fail));
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    private void openHomework() {
        if (homeworkService != null) {
            // Reached only from onPermissionsGranted, once every audio permission is granted.
            homeworkService.openHomeworkByType(this, AppConfig.SESSION_TIMEOUT_SECONDS);
        }
    }

    /**
     * Reads the file with a single read into an array sized by file.length(), then encodes it with
     * Base64.DEFAULT, which breaks the output into lines. A missing file throws, and encodeAudio
     * turns that into an empty string.
     */
    public static String encodeFileToBase64(String filePath) throws Exception {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        fis.read(bytes);
        fis.close();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * getUrl回调处理
     */
    class UrlCallback<T> extends RequestCallback<ApiResponse<T>> {

        @Override
        public void onStart() {

        }

        /**
         * Only shows a toast; unlike an empty URL on success, an error does not close the screen.
         */
        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            Log.d(TAG, "" + strMsg);
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, ClassCardAct.this.getString(R.string.classcard_url_fail));
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (result != null) {
                String url = "";
                try {
                    // The value's text must be a JSON object with Url and JToken. If the value is
                    // null or not JSON, the exception is caught, url stays empty and
                    // loadPageOrFinish closes the screen.
                    String data = result.getValue().toString();
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    url = jsonObject.getString("Url");
                    jToken = jsonObject.getString("JToken");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d(TAG, "" + result.getValue());
                loadPageOrFinish(url);
            } else {
                CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, ClassCardAct.this.getString(R.string.classcard_url_fail));
            }
        }
    }

    //========================================Sdcard权限与相机权限===============================================

    private void requestPermission(int requestCode) {
        // Images are checked against CAMERA_STORAGE_PERMISSIONS and audio against
        // CAMERA_AUDIO_STORAGE_PERMISSIONS; any other code is ignored.
        switch (requestCode) {
            case REQUEST_IMAGE:
                performCodeWithPermission(getString(R.string.permission_app_photo), REQUEST_IMAGE, AppConstants.CAMERA_STORAGE_PERMISSIONS);
                break;
            case REQUEST_AUDIO:
                performCodeWithPermission(getString(R.string.permission_app_storage_audio), REQUEST_AUDIO, AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case REQUEST_IMAGE:
                // The selector opens only when the granted list is as long as the requested array,
                // so one of two permissions granted opens nothing. It allows up to 9 images and
                // offers the camera.
                if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                    Intent intent = new Intent(ClassCardAct.this, SSTImageSelectorAct.class);
                    // 是否显示摄像头
                    intent.putExtra("show_camera", true);
                    // 最大选择数量
                    intent.putExtra("max_select_count", 9);
                    // 最大选择模式(多选)
                    intent.putExtra("select_count_mode",
                            1);
                    //开启编辑
                    intent.putExtra("edit_image", true);
                    //设置图片目录
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    //是否需要裁剪
                    intent.putExtra("edit_show_clip", editShowClip);
                    //开启图片压缩
                    intent.putExtra("extra_enable_compress", true);
                    //是否显示原图
                    intent.putExtra("select_show_original", false);
                    //设置图片压缩后的目录
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    startActivityForResult(intent, 4);
                }
                break;
            case REQUEST_AUDIO:
                // Same all-granted rule for audio: a partial grant does not open the homework
                // service.
                if (perms.size() == AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS.length) {
                    openHomework();
                }
                break;

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial shows a tip, unless it was permanent (the base then offers the settings). The
        // page's next request asks again.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }
//========================================Sdcard权限与相机权限===============================================
}
