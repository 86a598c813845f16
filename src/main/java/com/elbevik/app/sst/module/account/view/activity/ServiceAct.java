/*
 * Shows the service terms page in a WebView under a fixed title, and the back button finishes the
 * activity. The WebView is created in code and added to the layout container, so onDestroy can
 * detach and destroy it before the activity is torn down.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppUtil;

public class ServiceAct extends BaseAppActivity {
    private ImageButton backButton;
    private TextView titleView;
    private WebView webView;

    public static void start(Activity context) {
        Intent intent = new Intent(context, ServiceAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_service;
    }

    @Override
    protected void processLogic() {
    }

    protected boolean isDefaultBehaviorEnabled() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setText("服务条款");

        backButton = (ImageButton) findViewById(R.id.ib_head_back);

        RelativeLayout base_web_view_container = (RelativeLayout) findViewById(R.id.base_web_view_container);
        // Built with the activity as context and set to fill the container in both directions.
        webView = new WebView(ServiceAct.this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        base_web_view_container.addView(webView);
        String url = "http://www.app-portal.example/clause.htm";
        webView.loadUrl(url);
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class's onDestroy runs.
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        // The field is cleared at the end, so a second call does nothing.
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
