/*
 * Hosts a web page that can ask the app for photos through the JS bridge and get them back as
 * Base64 text or as a hook call. A "selectImage" call from the page stores its options in fields,
 * asks for the camera and storage permissions, and once they are granted opens the image selector.
 * The selector's result comes back in onActivityResult, and the images are encoded on a background
 * task and sent to the page. The selectImageEnabled flag decides whether the handler is registered
 * and whether the image-related bridge names are listed.
 */
package com.elbevik.android.app.ui.common.activity;

import com.elbevik.app.library.support.util.ImageUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.image.activity.ImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.BaseWebViewAct;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Web浏览器
 *
 */
public class WebViewAct extends BaseWebViewAct {

    /**
     * Read in initView and passed unchanged to the image selector under the same key.
     */
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";

    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";

    /**
     * Name of a page function taken from the selectImage data; when it is non-empty, results go
     * out through a "javascript:" URL instead of the "uploadImage" handler.
     */
    protected String jsCallback;

    /**
     * Used as the permission request code and as the first entry of androidCallJSFunType; the
     * selector itself uses request code 34.
     */
    static final int REQUEST_SELECT_IMAGE = 1;

    private LoadingHelper asyncRunner;

    /**
     * Read through initWebView, and destroyWebView sets it to false, so it gates handler
     * registration in initView and the names in the bridge arrays.
     */
    private boolean selectImageEnabled = true;

    private boolean allowEditing = false;

    /**
     * Starts true, so Base64 output is the default until a selectImage call or setReturnBase64
     * changes it.
     */
    private boolean returnBase64 = true;

    private String imageRootDir;

    private String imageCompressDir;

    /**
     * 启动浏览器
     * @param activity          context
     * @param url               http/file路径
     * @param title             显示标题
     * @param imageRootDir      图片选择器文件路径
     * @param imageCompressDir  图片压缩路径
     * @param showProgress      是否显示进度
     */
    public static void start(Context activity, String url, String title, String imageRootDir, String imageCompressDir, boolean showProgress){
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
        intent.putExtra(EXTRA_IMAGE_COMPRESS_DIR, imageCompressDir);
        intent.putExtra("extra.progress", showProgress);
        // Needed because the given Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //图片选择器文件路径
        imageRootDir = getIntent().getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        imageCompressDir = getIntent().getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);

        // The flag is checked only here, so clearing it later does not unregister a handler that
        // is already registered.
        if (initWebView()) {
            webView.registerHandler("selectImage", new com.github.lzyzsd.jsbridge.BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction callback) {

                    // With empty data the handler still opens the selector: editing is turned off,
                    // while returnBase64 and jsCallback keep their earlier values.
                    if(!StringUtils.isEmpty(data)){

                        Log.d(TAG, "selectImageData:" + data);

                        try {
                            JSONObject selectImageJsonObj = JSONObject.parseObject(data);

                            // jsCallback is assigned before the numbers are read, so if a later
                            // step throws, the new callback name stays but no selector is opened.
                            jsCallback = selectImageJsonObj.getString("callback");
                            // fastjson's getIntValue gives 0 for a missing key, so data such as
                            // {"callback":"f"} means no editing and Base64 output.
                            int allowsEditingNum = selectImageJsonObj.getIntValue("allowsEditing");
                            int returnTypeNum = selectImageJsonObj.getIntValue("returnType");

                            allowEditing = allowsEditingNum == 1;
                            returnBase64 = returnTypeNum == 0;

                            loadPageUrl();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    else {
                        allowEditing = false;
                        loadPageUrl();
                    }
                }
            });
        }

        // Created after registration but used only once the selector returns, so it exists before
        // any result comes in.
        asyncRunner = new LoadingHelper();
    }

    @Override
    public void onPageFinish(WebView webView, String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 34 is the request code used in launchImageSelector; cancelled or empty selections are
        // ignored.
        if (requestCode == 34) {
            if (data != null && resultCode == RESULT_OK) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (images != null && images.size() > 0) {

                    if(returnBase64){
                        //返回base64格式的图片
                        sendImagesAsBase64(images);
                    }
                    else {
                        //返回路径格式的图片
                        onImagesSelected(images);
                    }
                }
            }
        }
    }

    /**
     * Empty hook for subclasses; it gets the selected images when the page asked for a returnType
     * other than 0.
     */
    protected void onImagesSelected(ArrayList<ImageItem> images){

    }

    private void launchImageSelector() {
        Intent intent = new Intent(WebViewAct.this, ImageSelectorAct.class);

        intent.putExtra("show_camera", true);
        // Allows up to 9 images, compresses them into imageCompressDir, and shows the clip tool
        // only when the page sent allowsEditing 1, with a 1:1 crop ratio.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("edit_image", true);
        intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
        intent.putExtra("select_show_original", false);
        intent.putExtra("extra_enable_compress", true);
        intent.putExtra("edit_show_clip", allowEditing);
        intent.putExtra("extra_edit_clip_crop_x", 1.0f);
        intent.putExtra("extra_edit_clip_crop_y", 1.0f);
        intent.putExtra(EXTRA_IMAGE_COMPRESS_DIR, imageCompressDir);
        startActivityForResult(intent, 34);
    }

    private void sendImagesAsBase64(final ArrayList<ImageItem> images){

        // Encoding runs in doInBackground, and sendToWeb runs in onPostExecute with the joined
        // string.
        asyncRunner.execute(new LoadingHelper.Task<Object>() {
            @Override
            protected Object doInBackground() {
                return encodeImages();
            }

            @Override
            protected void onPostExecute(Object result) {
                sendToWeb((String)result);
            }

            protected String encodeImages(){
                StringBuffer sb = new StringBuffer();
                for(ImageItem image : images){
                    // Uses the compressed file when the selector made one, otherwise the original
                    // path.
                    String imagePath = image.getCompressPath();
                    if(TextUtils.isEmpty(imagePath))
                        imagePath = image.getPath();
                    //压缩图片
                    byte[] imageArr = ImageUtils.compressFile(imagePath);
                    String base64 = ImageUtils.encodeBase64(imageArr);
                    sb.append(base64);
                    // The separator goes after every item except the last, e.g. three images give
                    // "a|b|c"; the position comes from indexOf, so it is the index of the first
                    // equal item.
                    int idx = images.indexOf(image);
                    if(images.size() - 1 != idx){
                        sb.append("|");
                    }
                }
                return sb.toString();
            }

            protected void sendToWeb(final String resultData){

                Log.d(TAG, "" + resultData);

                if(!StringUtils.isEmpty(jsCallback)){
                    JSONObject sendData = new JSONObject();
                    // The whole joined string, "|" separators included, follows a single data-URI
                    // prefix in one "image" field.
                    sendData.put("image", "data:image/jpg;base64," + resultData);

                    // For a callback "onPick" this loads
                    // javascript:onPick({"image":"data:image/jpg;base64,..."}).
                    webView.loadUrl("javascript:" + jsCallback + "(" + sendData + ")");

                }
                else {
                    // Serializing a String gives it as a quoted JSON string, which is passed to
                    // the page's "uploadImage" handler.
                    String data = com.alibaba.fastjson.JSON.toJSONString(resultData);
                    webView.callHandler("uploadImage", data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String s) {
                            Log.d(TAG, "" + s);
                        }
                    });
                }
            }
        });
    }

    public boolean initWebView(){
        return selectImageEnabled;
    }

    public void destroyWebView(){
        this.selectImageEnabled = false;
    }

    @Override
    protected String[] jsCallAndFun() {
        // With the flag on and arg1Append giving "a|b", the result is ["selectImage","a","b"];
        // with the flag off the leading "|" gives an empty first entry.
        StringBuffer sb = new StringBuffer();
        if(initWebView()){
            sb.append("selectImage");
        }
        String interceptKeys = arg1Append();
        if(!TextUtils.isEmpty(interceptKeys)){
            sb.append("|").append(interceptKeys);
        }
        return sb.toString().split("\\|");
    }

    @Override
    protected String[] androidCallJSFun(){
        // Built the same way as jsCallAndFun, with "uploadImage" first and arg2Append after it.
        StringBuffer sb = new StringBuffer();
        if(initWebView()){
            sb.append("uploadImage");
        }
        String allowedHosts = arg2Append();
        if(!TextUtils.isEmpty(allowedHosts)){
            sb.append("|").append(allowedHosts);
        }
        return sb.toString().split("\\|");
    }

    @Override
    protected int[] androidCallJSFunType(){
        int[] interceptCodes = arg3Append();

        // One extra slot goes in front of the arg3Append codes; it holds REQUEST_SELECT_IMAGE when
        // the flag is on and stays 0 when it is off.
        int[] newInterceptCodes = new int[interceptCodes.length + 1];
        if(initWebView()){
            newInterceptCodes[0] = REQUEST_SELECT_IMAGE;
        }

        for(int i = 0; i < interceptCodes.length; i ++){
            newInterceptCodes[i + 1] = interceptCodes[i];
        }

        return newInterceptCodes;
    }

    @Override
    protected int[] arg3Append(){
        return new int[0];
    }

    public void loadPageUrl() {
        // Skips the permission request once the activity is finishing; the base class calls back
        // onPermissionsGranted or onPermissionsDenied.
        if(!isFinishing()){
            performCodeWithPermission(getString(R.string.permission_app_photo), REQUEST_SELECT_IMAGE, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // The SD card is checked first, so without it only a toast is shown and the selector never
        // opens.
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
            showToast(getString(R.string.sd_card_not_available));
        }
        else {
            // Opens the selector only when every permission in CAMERA_STORAGE_PERMISSIONS arrived
            // in this one grant.
            if(requestCode == REQUEST_SELECT_IMAGE && perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length){
                launchImageSelector();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // No extra handling, so a denial leaves the page without any reply.
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * Sets the output mode directly, and the next selectImage call with data overwrites it.
     */
    public void setReturnBase64(boolean returnBase64) {
        this.returnBase64 = returnBase64;
    }
}
