/*
 * Hosts a web page inside a fragment built on BaseWebViewFragment. The factory methods pack the
 * URL, title and display flags into the arguments. initView binds the views, turns off
 * pull-to-refresh and load-more, lets the base class set up the page, then enables JavaScript,
 * exposes a bridge that reports to h5Callback, and subscribes to a bus event that pauses page
 * media. Load errors show a retry screen that calls loadUrl again, and successful loading shows
 * the content. The fragment also offers background image encoding and loading-dialog and toast
 * helpers, and it leaves the bus in onDestroy.
 */
package com.elbevik.app.sst.common.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.BaseWebViewFragment;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.hybrid.H5Callback;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WebViewFragment extends BaseWebViewFragment {
    protected Unbinder unbinder;
    protected ProgressFrameLayout progressLayout;
    protected SmartRefreshLayout refreshLayout;

    /**
     * The isDialog value is stored under "extra.progress". This overload never sets
     * "extra.isHideHeadView", so initView falls back to false.
     */
    public static WebViewFragment newInstance(String url, String title, boolean isRight, boolean isLeft, boolean isDialog) {
        Bundle args = new Bundle();
        args.putString("extra.webUrl", url);
        args.putString("extra.webTitle", title);
        args.putBoolean("extra.progress", isDialog);
        args.putBoolean("extra.isright", isRight);
        args.putBoolean("extra.isleft", isLeft);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    public static WebViewFragment newInstance(String url, String title, boolean isRight, boolean isLeft, boolean isDialog, boolean isHideHeadView) {
        Bundle args = new Bundle();
        args.putString("extra.webUrl", url);
        args.putString("extra.webTitle", title);
        args.putBoolean("extra.progress", isDialog);
        args.putBoolean("extra.isright", isRight);
        args.putBoolean("extra.isleft", isLeft);
        args.putBoolean("extra.isHideHeadView", isHideHeadView);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Assigned before super.initView runs, so the inherited field already holds the flag at
        // that point.
        hideHeadView = getArguments().getBoolean("extra.isHideHeadView", false);
        progressLayout = (ProgressFrameLayout) view.findViewById(R.id.progress_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // webView is touched only after super.initView has run.
        super.initView(view);
        webView.getSettings().setJavaScriptEnabled(true);
        JavaScriptInterface jsi = new JavaScriptInterface(mActivity, h5Callback);
        // Page scripts reach the JavaScriptInterface under the name "Androidh5", and it passes
        // their calls on to h5Callback.
        webView.addJavascriptInterface(jsi, "Androidh5");
        // On bus event 56, pause every video and audio element in the page
        RxBus.getInstance().subscribeLogged(this, 56, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean obj) throws Exception {
                // A javascript: URL runs the script inside the current page without navigating
                // away from it.
                webView.loadUrl("javascript:{ " +
                        "(function() {" +
                        "var videos = document.getElementsByTagName('video');" +
                        "var len = videos.length;" +
                        "for (var i = 0; i < len; i++) {" +
                        "videos[i].pause();" +
                        "}" +
                        "})(); " + "(function() {" +
                        "var audios = document.getElementsByTagName('audio');" +
                        "var len = audios.length;" +
                        "for (var i = 0; i < len; i++) {" +
                        "audios[i].pause();" +
                        "}" +
                        "})();" +
                        "};");
            }
        });
    }

    @Override
    protected void onLoadError() {
        super.onLoadError();
        // The refresh animation is ended before the error screen replaces the page.
        CommonHelper.finishRefreshLoad(refreshLayout);
        // The retry button calls loadUrl again, which can bring the page back through
        // onPageLoading.
        progressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
    }

    @Override
    protected void onPageLoading(WebView view, String url) {
        super.onPageLoading(view, url);
        CommonHelper.finishRefreshLoad(refreshLayout);
        progressLayout.showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the page start under TAG; onPause marks the matching end.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContextLike.addWatch(this);
        // Unregistering drops this fragment's bus subscriptions, so the media-pause callback stops
        // reaching the WebView.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unbinding, such as a binding that is already cleared, is ignored so
        // that view teardown completes.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing here; it receives the joined string from compressAndJoin, and subclasses can
     * override it to use that string.
     */
    protected void isQqAppUrl(String url) {
    }

    // Encodes the images in the background and passes them on joined by "|"
    protected void compressAndJoin(final ArrayList<ImageItem> images) {
        // The encoding runs off the main thread through loadingHelper, and the result is delivered
        // back in onPostExecute.
        loadingHelper.execute(new LoadingHelper.Task() {
            @Override
            protected Object doInBackground() {
                return buildPaths();
            }

            @Override
            protected void onPostExecute(Object result) {
                publishResult((String) result);
            }

            protected String buildPaths() {
                StringBuilder sb = new StringBuilder();
                for (ImageItem item : images) {
                    // Uses the compressed path when one is set and otherwise the original path,
                    // compresses that file, and then encodes the output as Base64.
                    String path = ImageUtils.compressImage(TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath());
                    String base64Str = ImageUtils.encodeBase64(path);
                    sb.append(base64Str);
                    // A separator goes after every item except the last, so three images give
                    // "a|b|c" and an empty list gives an empty string.
                    if (images.indexOf(item) != images.size() - 1) {
                        sb.append("|");
                    }
                }
                return sb.toString();
            }

            protected void publishResult(String result) {
                Log.d(TAG, result + "");
                isQqAppUrl(result);
            }
        });
    }


    private LoadingDialog loadingDialog;

    public void showLoading(String text, boolean cancelable) {
        // Nothing is shown when there is no host activity or it is finishing, which avoids showing
        // a dialog on a dead window.
        if (mActivity != null && !mActivity.isFinishing()) {
            // One dialog is reused across calls until hideLoading clears it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(mActivity);
            }
            loadingDialog.show();
            loadingDialog.setLoadingText(text);
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String text) {
        showLoading(text, true);
    }

    public void hideLoading(){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }

    public void showToast(String text){
        CommonToast.showToast(mAppContext, text);
    }

    public void showToast(String text,boolean isSuccess){
        // A failure passes 0 as the icon resource, while success uses the completion background.
        CommonToast.showToast(mAppContext, isSuccess ? R.drawable.bg_prompt_complete :0, text);
    }

    public void showToast(int icResId,String text){
        CommonToast.showToast(mAppContext, icResId, text);
    }


    /**
     * Created as a field initializer, so it already exists when initView hands it to the bridge.
     * Only updateH5Title acts; the other callbacks are empty.
     */
    private H5Callback h5Callback = new H5Callback() {
        @Override
        public void updateH5Title(String title) {
            // The title update is skipped while titleView is null.
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        @Override
        public void refresh() {

        }

        @Override
        public void foward() {

        }

        @Override
        public void next() {

        }

        @Override
        public void close() {

        }

    };
}
