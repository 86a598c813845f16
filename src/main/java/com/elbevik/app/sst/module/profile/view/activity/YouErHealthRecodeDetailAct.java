/*
 * Shows a health record page in a WebView with a script bridge, and tells the caller when the user
 * leaves. start passes the url, the title, a false isright flag and the progress flag as extras
 * under a fixed request code. initView turns off DOM storage and registers a HealthRecordJs object
 * for page scripts. initEvent replaces the back action and the WebViewClient so that a loading
 * overlay follows each page load.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.module.profile.manager.HealthRecordJs;

/**
 * 健康档案详情页
 */

public class YouErHealthRecodeDetailAct extends CommonWebViewAct {


    public static void start(Activity mActivity, String url, String title, boolean isprogress) {
        Intent intent = new Intent(mActivity, YouErHealthRecodeDetailAct.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.progress", isprogress);
        // Request code 278 is fixed, so callers match on it in onActivityResult.
        mActivity.startActivityForResult(intent, 278);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        webView.getSettings().setDomStorageEnabled(false);
        HealthRecordJs controller = new HealthRecordJs(this);
        //注入JS交互注册对象
        webView.addJavascriptInterface(controller, "AppJSContext");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button always reports RESULT_OK, with no data, before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay shown here is hidden again when the page finishes or reports an
                // error.
                showLoading("正在加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of going ahead.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load every link itself rather than handing it
                // to another app.
                return false;
            }
        });
    }

}
