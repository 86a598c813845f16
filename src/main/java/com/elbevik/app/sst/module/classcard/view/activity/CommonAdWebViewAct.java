/*
 * Shows a web page given by URL and title in a bridged WebView and answers two page requests:
 * sharing and image picking. A presentShareView call is parsed into share details, which either
 * open the share dialog or go straight to one platform through the Umeng share API. A selectImage
 * call passes a permission check and opens the image selector. The picked images are uploaded
 * through ClassCardRequest, and their joined URLs return to the page through a named JavaScript
 * function or the uploadImage bridge handler. jsCallback and editShowClip come from the latest
 * selectImage call and are read when the selector opens and when the upload finishes.
 */
package com.elbevik.app.sst.module.classcard.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.SharePlatform;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.classcard.model.ShareInfoGS;
import com.elbevik.app.sst.module.classcard.request.ClassCardRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class CommonAdWebViewAct extends CommonWebViewAct {
    /**
     * Created on the first upload and reused for later ones.
     */
    private ClassCardRequest classCardRequest;
    /**
     * Page function named by selectImage. When set, upload results go to it instead of to the
     * uploadImage handler.
     */
    private String jsCallback;
    /**
     * Crop flag from the latest selectImage call, passed to the selector as edit_show_clip.
     */
    private Boolean editShowClip;

    public static void start(Context context, String webUrl, String webTitle) {
        Intent intent = new Intent(context, CommonAdWebViewAct.class);
        // URL and title are stored as extras under these keys; this class never reads them itself.
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        webView.registerHandler("presentShareView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "shareData:" + data);
                ShareInfoGS shareInfo = null;
                try {
                    // Malformed data leaves shareInfo null, so nothing is shared and no error
                    // reaches the page.
                    shareInfo = JSONObject.parseObject(data, ShareInfoGS.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (shareInfo != null) {
                    UmShareBean bean = new UmShareBean();
                    bean.setTitle(shareInfo.getTitle());
                    bean.setText(shareInfo.getText());
                    bean.setUrl(shareInfo.getUrl());
                    // The page's icon becomes the share image; share falls back to the app logo
                    // when it is empty.
                    bean.setImage(shareInfo.getIcon());
                    // SHARE_POP opens the share dialog; share routes any other type to one fixed
                    // platform.
                    if (shareInfo.getShareType() == SharePlatform.SHARE_POP.getValue()) {
                        DialogHelper.showShareDialog(CommonAdWebViewAct.this, false, false, bean, false, true);
                    } else {
                        share(shareInfo.getShareType(), bean);
                    }
                }
            }
        });

        webView.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same parsing as the class-card page: an allowsEditing of 1 enables cropping and
                // a missing key counts as 0. An empty payload disables cropping but keeps the
                // previous jsCallback.
                if (!StringUtils.isEmpty(data)) {
                    Log.d(TAG, "selectImageData:" + data);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        jsCallback = jsonObject.getString("callback");
                        int cutType = jsonObject.getIntValue("allowsEditing");
                        int returnType = jsonObject.getIntValue("returnType");
                        editShowClip = (cutType == 1);
                        requestPermission(2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    editShowClip = false;
                    requestPermission(2);
                }
            }
        });
    }

    @Override
    public String arg1Append() {
        // The same names that initEvent registers as bridge handlers.
        return "presentShareView|selectImage";
    }

    @Override
    public String arg2Append() {
        // The page handler that ImageUploadCallback calls when no jsCallback was given.
        return "uploadImage";
    }

    @Override
    public int[] arg3Append() {
        // One entry, as many as the names returned by arg2Append.
        return new int[]{1};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Umeng share API, so share flows started by share can
        // report back to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the image selector started with code 4. The list under select_result2 is
            // uploaded unless it is empty or missing.
            case 4:
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (list != null && list.size() > 0) {
                        uploadImages(list);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the share API before the base class tears down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    private void uploadImages(ArrayList<ImageItem> list) {
        if (classCardRequest == null) {
            classCardRequest = new ClassCardRequest();
        }
        // Identity values are read from the account cache at upload time, and the account type is
        // passed as the upload's type argument.
        classCardRequest.uploadImages(TAG, list, AccountCache.getUserId(mAppContext), AccountCache.getSchoolCode(mAppContext), AccountCache.getUserAccountType(mAppContext), AccountCache.getFamilyStudentUserId(mAppContext), new ImageUploadCallback());
    }

    class ImageUploadCallback extends UploadCallback<ApiResponse<List<String>>> {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            hideLoading();
            showToast(getString(R.string.upload_image_error));
        }

        @Override
        public void onProgress(long progress, long total) {
            // Integer percent of the upload: a progress of 512 out of 2048 gives 0.25 times 100,
            // so 25.
            int currentProgress = (int) (((float) progress / total) * 100);
            showLoading(getString(R.string.common_progress_text, currentProgress));
        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {
            // Loading is hidden first, so a failure while reading the value still clears the
            // progress that onProgress showed.
            hideLoading();
            String imgUrls = "";
            try {
                List<String> list = result.getValue();
                if (list != null && list.size() > 0) {
                    // URLs are joined with a pipe, so a.jpg and b.jpg give a.jpg|b.jpg. A null or
                    // empty list leaves an empty string, which is still sent to the page.
                    imgUrls = StringUtils.join(list, "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "" + imgUrls);
            // With a callback name, the page gets javascript:name({"image":"a.jpg|b.jpg"}).
            // Otherwise the joined string goes to the uploadImage handler as a JSON string.
            if (!StringUtils.isEmpty(jsCallback)) {
                JSONObject jsonReturn = new JSONObject();
                jsonReturn.put("image", imgUrls);
                webView.loadUrl("javascript:" + jsCallback + "(" + jsonReturn + ")");
            } else {
                String cb = JSON.toJSONString(imgUrls);
                webView.callHandler("uploadImage", cb, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d(TAG, "" + data);
                    }
                });
            }
        }
    }

    //========================================分享功能===============================================

    final UMShareListener shareListener = new UMShareListener() {
        // One listener shared by every share action; each outcome only shows a toast for success,
        // failure or cancel.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_complete, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.share_cancle));
        }
    };

    private void share(int shareType, UmShareBean bean) {
        // Nothing is shared, and no toast is shown, when the bean has no URL.
        if (!StringUtils.isEmpty(bean.getUrl())) {
            UMWeb web = new UMWeb(bean.getUrl());
            // Empty fields fall back to app strings and the logo, so every platform gets a title,
            // a thumbnail and a description.
            web.setTitle(StringUtils.isEmpty(bean.getTitle()) ? getString(R.string.app_title) : bean.getTitle());
            web.setThumb(StringUtils.isEmpty(bean.getImage()) ? new UMImage(mAppContext, R.drawable.logo) : new UMImage(mAppContext, bean.getImage()));
            web.setDescription(StringUtils.isEmpty(bean.getText()) ? mAppContext.getString(R.string.umeng_share_description) : bean.getText());
            if (shareType == SharePlatform.SHARE_SINE.getValue()) {
                // Sina also gets the text followed by a space and the URL, in addition to the web
                // card.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withText(bean.getText() + " " + bean.getUrl())
                        .withMedia(web)
                        .share();
            } else if (shareType == SharePlatform.SHARE_WEIXIN.getValue()) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
            } else if (shareType == SharePlatform.SHARE_WEIXIN_CIRCLE.getValue()) {
                // For this platform the title is replaced by the text, or by the default
                // description when the text is empty.
                web.setTitle(StringUtils.isEmpty(bean.getText()) ? mAppContext.getString(R.string.umeng_share_description) : bean.getText());
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
            } else if (shareType == SharePlatform.SHARE_QQ.getValue()) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
            } else if (shareType == SharePlatform.SHARE_QZONE.getValue()) {
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share();
            } else {
                // Any share type not matched above shows the gs_sharetype_fail toast.
                CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.gs_sharetype_fail));
            }
        }
    }
//========================================分享功能===============================================

    //========================================Sdcard权限与相机权限===============================================

    private void requestPermission(int requestCode) {
        // Only code 2, used by selectImage, is handled; other codes do nothing.
        switch (requestCode) {
            case 2:
                performCodeWithPermission(getString(R.string.permission_app_photo), requestCode, AppConstants.CAMERA_STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 2:
                // The selector opens only if every requested permission was granted, so one of two
                // granted opens nothing. It allows up to 9 images and offers the camera.
                if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                    Intent intent = new Intent(CommonAdWebViewAct.this, SSTImageSelectorAct.class);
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
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial shows a tip, unless it was permanent; the page's next request asks again.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }
//========================================Sdcard权限与相机权限===============================================
}
