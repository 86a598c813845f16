/*
 * A web page screen that loads a URL from its intent with JavaScript on and exposes a bridge
 * object to the page under a chosen name, wrapping the base web view in a progress/error layout
 * and a refresh layout. The page callbacks share one flag: a page start clears it, a failed
 * main-frame request sets it, and a finished page shows the content only while it stays clear. The
 * generic page error instead shows a retry view that reloads. Picked images can be encoded to
 * Base64 on the base class's executor and passed to a hook for subclasses. The resume and pause
 * methods report the page to the push and analytics SDKs.
 */
package com.elbevik.app.sst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.base.BaseCommonWebViewAct;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.hybrid.H5Callback;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommonWebViewAct extends BaseCommonWebViewAct {
    /**
     * Key of the extra read in initView; only the six-argument startIntent sets it.
     */
    public final static String WEB_SPACENAME = "extra.spaceName";//默认值Androidh5

    public ProgressFrameLayout mProgressFrameLayout;
    protected SmartRefreshLayout mRefreshLayout;
    protected Unbinder unbinder;

    /**
     * Sets no bridge name, so the page reaches the bridge as "Androidh5". The other extras use
     * literal keys that this class never reads itself.
     */
    public static void startIntent(Activity mActivity, String webUrl, String webTitle,
                                   boolean isRight, boolean isShowProgress) {
        Intent intent = new Intent(mActivity, CommonWebViewAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        intent.putExtra("extra.progress", isShowProgress);
        intent.putExtra("extra.isright", isRight);
        mActivity.startActivity(intent);
    }

    public static void startIntent(Activity mActivity, String webUrl, String webTitle, String spaceName,
                                   boolean isRight, boolean isShowProgress) {
        Intent intent = new Intent(mActivity, CommonWebViewAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        intent.putExtra("extra.progress", isShowProgress);
        intent.putExtra("extra.isright", isRight);
        intent.putExtra(WEB_SPACENAME, spaceName);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound and looked up before super.initView, so both layout fields are set
        // before any page callback can use them.
        unbinder = ButterKnife.bind(this);

        mProgressFrameLayout = (ProgressFrameLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(false);
        // Pull, load-more and over-scroll are all turned off, so the user can never start a
        // refresh from this layout.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);

        super.initView(savedInstanceState);

        // webView is used only after super.initView, which runs first.
        webView.getSettings().setJavaScriptEnabled(true);

        spaceName = getIntent().getStringExtra(WEB_SPACENAME);
        // A missing or empty extra both fall back to the default name.
        if (TextUtils.isEmpty(spaceName)) {
            spaceName = "Androidh5";
        }
        JavaScriptInterface javascriptInterface = new JavaScriptInterface(CommonWebViewAct.this, h5Callback);
        webView.addJavascriptInterface(javascriptInterface, spaceName);
    }

    private String spaceName;
    private boolean pageLoadError;
    /**
     * Field initializers run during construction, so this callback exists before initView passes
     * it to the bridge. Of its methods, only updateH5Title does anything.
     */
    private H5Callback h5Callback = new H5Callback() {

        @Override
        public void refresh() {

        }

        @Override
        public void next() {

        }

        @Override
        public void foward() {

        }

        @Override
        public void close() {

        }

        @Override
        public void updateH5Title(String title) {
            // Guards against a screen whose header title view is null.
            if (headTitle != null) {
                headTitle.setText(title);
            }
        }
    };

    @Override
    protected void onPageError() {
        super.onPageError();

        CommonHelper.finishRefreshLoad(mRefreshLayout);
        mProgressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWebUrl();
                    }
                });
    }

    @Override
    protected void onPageStart(WebView view, String url, Bitmap favicon) {
        super.onPageStart(view, url, favicon);
        // Reset at each load, so a failure from an earlier page cannot keep a later good page
        // hidden.
        pageLoadError = false;
    }

    @Override
    protected void onPageError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onPageError(view, request, error);
        // Failed sub-resources such as images or scripts do not mark the page as failed; only the
        // main document does.
        if (request.isForMainFrame()) {
            pageLoadError = true;
        }
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);

        CommonHelper.finishRefreshLoad(mRefreshLayout);
        // If the main frame failed, the flag is true here and the progress layout is not switched
        // to content.
        if (!pageLoadError) {
            mProgressFrameLayout.showContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(TAG); // 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(TAG); // 页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppContextLike.addWatch(this);
    }

    protected void onImageListToBase64(final ArrayList<ImageItem> dataList) {
        // Encoding runs in doInBackground; its String result arrives at onPostExecute as an Object
        // and is cast back.
        executor.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return encodeImages();
            }

            @Override
            protected void onPostExecute(Object data) {
                notifyUploadSuccess((String) data);
            }

            protected String encodeImages() {
                StringBuilder builder = new StringBuilder();
                for (ImageItem item : dataList) {
                    // The compressed copy is preferred; the original path is used only when no
                    // compress path is set.
                    String tempUrl = TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath();
                    Bitmap bitmap = ImageUtils.decodeBitmap(tempUrl);
                    builder.append(ImageUtils.bitmapToBase64(bitmap));

                    // A separator follows every item except the last, so three images give "a|b|c"
                    // and an empty list gives "".
                    int index = dataList.indexOf(item);
                    if (dataList.size() - 1 != index) {
                        builder.append("|");
                    }
                }
                return builder.toString();
            }

            protected void notifyUploadSuccess(String urlList) {
                Log.d(TAG, "" + urlList);
                // Log line first, then the hook.
                onBase64ImageUploadSuccess(urlList);
            }
        });
    }

    /**
     * Hook for the joined Base64 string; empty here, so subclasses override it to use the result.
     */
    protected void onBase64ImageUploadSuccess(String urlList) {
    }

    public void showToast(int resId, String text) {
        // Shown with the base class's application context.
        CommonToast.showToast(mAppContext, resId, text);
    }

}
