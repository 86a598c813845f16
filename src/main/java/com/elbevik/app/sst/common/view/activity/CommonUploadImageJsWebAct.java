/*
 * Hosts a web page in a JS-bridge web view and answers its bridge calls to pick and upload images,
 * view pictures full screen, open a help page or open a customer chat. Picking images and opening
 * chat both go through one photo permission request (code 6); the `mode` field set by the calling
 * handler decides, once permission is granted, whether the image selector (result code 4) or the
 * chat client starts. Selected images go to `BotKitPresenter`, which reports back through
 * `showUploadedImages` or `resetUploadState`. Those results reach the page by the callback name
 * and style stored when `selectImage` was called.
 */
package com.elbevik.app.sst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.contact.BotKitContract;
import com.elbevik.app.sst.common.contact.BotKitPresenter;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.sytatia.botkit.BotKitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 调用栈-->
 * Js: selectImage(params)
 * --> Android: registerHandler("selectImage", new BridgeHandler()) -->
 * --> Android: callHandler/loadUrl("javascript:" + 回调方法 + "(...)")
 */
public class CommonUploadImageJsWebAct extends BaseAppMVPWebViewActivity implements
        BotKitContract.View {
    public final static String RET_KEY = "ret";
    public final static String IMAGE_COUNT_KEY = "imageCount";
    public final static String UPLOAD_IMAGE_FUNC_KEY = "uploadImageFuc";

    public final static String RETURN_TYPE_KEY = "returnType";
    public final static String TYPE_KEY = "type";

    public final static String IMAGE_KEY = "image";
    public final static String PICTURES_KEY = "pictures";
    public final static String PICTURE_INDEX_KEY = "pictureIndex";
    public final static String ACCESS_KEY_KEY = "accessKey";

    public static final int MODE_CHAT = 0;
    public static final int MODE_SELECT_IMAGE = 1;

    /**
     * A callback name must be a dotted identifier chain such as `app.onUpload`; text like `f();x`
     * fails the match and is never put into a `javascript:` URL.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

    private Button backButton;

    private final String jsLookBigPicture = "lookBigPicture";
    private final String jsSelectImage = "selectImage";
    private final String jsOpenHelpCenter = "openHelpCenter";
    private final String jsOpenChatServices = "openChatServices";

    /**
     * Set on each `selectImage` call and read later by the upload result methods, so a newer call
     * replaces the callback for any upload still running.
     */
    private String uploadCallback;

    private int returnType = 1;

    /**
     * Chosen per `selectImage` call by whether the JSON has a `type` key; `showUploadedImages`
     * reads it to pick the reply style.
     */
    private boolean useCallHandler = true; //true: 通过callHandler回调JS; false: 通过loadUrl("javascript:...")回调JS

    /**
     * Written by the `selectImage` or `openChatServices` handler just before the permission
     * request, and read in `onPermissionsGranted` to decide what to open.
     */
    private int mode;
    private int maxSelectCount;
    private String accessKey;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The presenter comes from `createPresenter`, built from the cached account.
        return createPresenter();
    }

    public static void launch(Activity activity, String title, String url) {
        // Fixes `isright` to false and `progress` to true, and sets no space name, unlike
        // `launchWithSpace`.
        Intent intent = new Intent(activity, CommonUploadImageJsWebAct.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.progress", true);
        activity.startActivity(intent);
    }

    public static void launchWithSpace(Activity activity, String title, String url, String spaceName, boolean isRight, boolean showProgress) {
        Intent intent = new Intent(activity, CommonUploadImageJsWebAct.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra("extra.isright", isRight);
        intent.putExtra("extra.progress", showProgress);
        intent.putExtra("extra.spaceName", spaceName);
        activity.startActivity(intent);
    }

    @Override
    protected void initCommonData() {
        super.initCommonData();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (Button) findViewById(R.id.btn_head_left);
        // Hides the base header's back control and shows a text button instead, so back presses go
        // through `goBack`.
        headBack.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.back_text);
        backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.nav_back_bg, 0, 0, 0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        Log.d(TAG, "url: " + url);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        this.webView.registerHandler(this.jsSelectImage, new BridgeHandler() {
            /**
             * @param data JSON：含type字段时，type为最大选择数量（空时为1）；
             *             否则读取imageCount、uploadImageFuc、returnType
             * @param function
             */
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any parse failure, including a non-numeric `type`, is logged and drops the
                // request before any permission is asked.
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    useCallHandler = jsonObject.containsKey(TYPE_KEY);
                    if (useCallHandler) {
                        String maxSize = jsonObject.getString(TYPE_KEY);
                        // For example, `{"type":"3"}` gives 3 and `{"type":""}` gives 1; the reply
                        // then goes through `callHandler` to `uploadImage`.
                        maxSelectCount = TextUtils.isEmpty(maxSize) ? 1 : Integer.parseInt(maxSize);
                        uploadCallback = "uploadImage";
                    } else {
                        // With `{"imageCount":2,"uploadImageFuc":"app.onUpload"}` at most 2 images
                        // may be picked, and the reply is sent as `app.onUpload({...})` via
                        // `loadUrl`. A missing count reads as 0.
                        maxSelectCount = jsonObject.getIntValue(IMAGE_COUNT_KEY);
                        uploadCallback = jsonObject.getString(UPLOAD_IMAGE_FUNC_KEY);
                        returnType = jsonObject.getIntValue(RETURN_TYPE_KEY);
                    }
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                    return;
                }

                mode = MODE_SELECT_IMAGE;
                requestPhotoPermission(6);
            }
        });

        this.webView.registerHandler(this.jsLookBigPicture, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // The `pictures` value is re-serialized and parsed again as a list of strings; a
                // missing `pictureIndex` opens at index 0.
                String pictures = JSON.toJSONString(jsonObject.get(PICTURES_KEY));
                List<String> photoList = JSONArray.parseArray(pictures, String.class);
                int pictureIndex = jsonObject.getIntValue(PICTURE_INDEX_KEY);

                SSTPhotoViewAct.startWithCategory(CommonUploadImageJsWebAct.this, "", 0, (ArrayList<String>) photoList, pictureIndex, true, false);
            }
        });

        this.webView.registerHandler(this.jsOpenChatServices, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                accessKey = jsonObject.getString(ACCESS_KEY_KEY);

                // A JSON null or the literal text "null" both count as no key, and chat is then
                // not opened.
                if (TextUtils.isEmpty(accessKey) || accessKey.equals("null")) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.common_cutomer_sdk_accesskey_empty));
                } else {
                    mode = MODE_CHAT;
                    requestPhotoPermission(6);
                }
            }
        });

        this.webView.registerHandler(this.jsOpenHelpCenter, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The user id, name and school code are URL-encoded; the version name is not. The
                // current time is added as `t`, and the page opens in a new instance of this
                // activity.
                String mPresetUrl = String.format("http://help.example/kefu/help?userId=%1$s&trueName=%2$s&school=%3$s&version=%4$s&appType=2&t=%5$d",
                        Uri.encode(AccountCache.getUserId(mAppContext)),
                        Uri.encode(AccountCache.getTrueName(mAppContext)),
                        Uri.encode(AccountCache.getSchoolCode(mAppContext)),
                        AppUtils.getVersionName(mAppContext),
                        DateUtils.now());

                launch(CommonUploadImageJsWebAct.this, getString(R.string.common_help), mPresetUrl);

            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the key so a chat started from a stale permission callback fails the check in
        // `openCustomerChat`.
        accessKey = "";
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the selector started with code 4 is handled; an empty or
        // missing list uploads nothing.
        if (requestCode == 4 && data != null
                && resultCode == Activity.RESULT_OK) {
            ArrayList imageList = (ArrayList) data
                    .getSerializableExtra("select_result2");
            if (imageList != null && imageList.size() > 0) {
                ((BotKitPresenter) getPresenter()).uploadImages(imageList);
            }
        }
    }

    @Override
    public void resetUploadState() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.upload_data_failure));
        JSONObject json = new JSONObject();
        // `ret` 0 marks failure for the page. No reply is sent when the stored callback fails the
        // name check.
        json.put(RET_KEY, 0);
        if (isJsFunctionName(uploadCallback)) {
            webView.loadUrl("javascript:" + uploadCallback + "(" + JSON.toJSONString(json) + ")");
        }
    }

    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    @Override
    public void showUploadedImages(List<String> urlList) {
        showToast(R.drawable.bg_prompt_complete, getString(R.string.upload_data_success));
        if (useCallHandler) {
            // Joins the URLs with "|", so `[a, b]` arrives as `a|b`.
            webView.callHandler(uploadCallback, StringUtils.join(urlList, "|"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d(TAG, "图片上传成功:" + data);
                }
            });
        } else {
            JSONObject json = new JSONObject();
            json.put(RET_KEY, 1);
            // For `[a, b]` the page receives `callback({"ret":1,"image":["a","b"]})`.
            json.put(IMAGE_KEY, JSONArray.parseArray(JSON.toJSONString(urlList)));
            if (isJsFunctionName(uploadCallback)) {
                webView.loadUrl("javascript:" + uploadCallback + "(" + json + ")");
            }
        }
    }


    @Override
    protected String[] jsCallAndFun() {
        // `lookBigPicture` is registered in `initEvent` but is not in this list.
        return new String[]{this.jsSelectImage, this.jsOpenChatServices, this.jsOpenHelpCenter};
    }

    @Override
    protected String[] androidCallJSFun() {
        // Pairs by position with `androidCallJSFunType`: `uploadImage` goes with 2 and `saveState`
        // with 0.
        return new String[]{"uploadImage", "saveState"};
    }

    @Override
    protected int[] androidCallJSFunType() {
        return new int[]{2, 0};
    }

    @Override
    protected void goBack() {
        // Steps back through the page history first, and closes the screen only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /*****************************media--select-permission-begin**********************************/
    public BotKitPresenter createPresenter() {
        Account account = AccountCache.loadAccount(mAppContext);
        return new BotKitPresenter(this, mAppContext, account);
    }

    public void requestPhotoPermission(int requestCode) {
        // No request is made while the activity is closing.
        if (isFinishing()) {
            return;
        }

        performCodeWithPermission(
                getString(R.string.permission_app_photo),
                requestCode,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);

        // The storage check runs before the request code is checked, so any grant with storage
        // unavailable ends in a toast.
        if (!FileUtils.isSdCardAvailable(mAppContext)) {
            showToast(getString(R.string.sd_card_not_available));
            return;
        }

        if (requestCode == 6) {
            // Goes on only when the granted list has as many entries as
            // `CAMERA_STORAGE_PERMISSIONS`.
            if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                if (mode == MODE_SELECT_IMAGE) {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    //是否显示照相
                    intent.putExtra("show_camera", true);
                    // 最大图片选择数据
                    intent.putExtra("max_select_count", maxSelectCount);
                    // 图片选择模式：0单选，1多选
                    intent.putExtra("select_count_mode", maxSelectCount == 1 ? 0 : 1);
                    // 编辑图片
                    intent.putExtra("edit_image", false);
                    // 编辑图片保存地址
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    // 编辑时是否显示裁剪
                    intent.putExtra("edit_show_clip", false);
                    // 选择时是否显示原图
                    intent.putExtra("select_show_original", false);
                    // 压缩/裁剪后保存路径
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    // 默认压缩图片
                    intent.putExtra("extra_enable_compress", true);
                    // The result comes back in `onActivityResult` under code 4.
                    startActivityForResult(intent, 4);
                } else {
                    openCustomerChat();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        showToast(getString(R.string.permission_app_photo));
    }
    /*****************************media--select-permission-end************************************/

    /**
     * 打开客服聊天窗口：获取并初始化Client instance，初始化不成功则弹出一个toast。
     */
    private void openCustomerChat() {
        Log.d(TAG, "@@-->accessKey: " + accessKey);
        // The key is checked again because it may have been cleared or replaced between the
        // handler and the permission callback.
        if (TextUtils.isEmpty(accessKey) || accessKey.equals("null")) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_cutomer_sdk_accesskey_empty));
            return;
        }

        // Getting the client singleton or initializing it with the key can throw; either failure
        // leaves `client` null, which leads to the init-error toast.
        BotKitClient client = null;
        try {
            client = BotKitClient.getInstance();
            client.init(mAppContext, accessKey);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            client = null;
        }

        if (client == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_cutomer_sdk_init_error));
        } else {
            ((BotKitPresenter) getPresenter()).attachVisitor(client);

            ((BotKitPresenter) getPresenter()).detachVisitor(client);

            // The chat screen picks up the same `BotKitClient` singleton that was just
            // initialized.
            CustomerChatActivity.start(this);
        }
    }
}
