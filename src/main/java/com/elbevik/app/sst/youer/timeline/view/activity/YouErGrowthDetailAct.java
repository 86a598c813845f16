/*
 * Shows an HTML5 growth-archive page inside a pull-to-refresh layout, loading the URL passed in
 * the "weburl" extra each time a refresh fires. The "isright" extra decides whether the share
 * button is shown. A local broadcast receiver, registered in initView and unregistered in
 * onDestroy, stores the share flags and share bean for the growth-share module. The share button
 * opens the popup only after that bean has arrived. Teardown destroys the WebView and nulls the
 * field, which the onResume and onPause guards rely on.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.module.timeline.manager.GrowthDetailJs;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.umeng.socialize.UMShareAPI;

/**
 * @desc : 成长档案详情HTML5界面
 */

public class YouErGrowthDetailAct extends BaseAppActivity implements OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    HTML5WebView mWebView;
    private String webUrl;
    //是否显示右上角按钮
    private boolean showRightButton;

    //是否分享到班级
    private boolean shareToClass;
    //是否分享到学校
    private boolean shareToSchool;

    private UmShareBean shareBean;

    private GrowthShareReceiver shareReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growth_detail;
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // A tap does nothing until a broadcast has supplied shareBean, and isFastClick
                // drops rapid repeat taps.
                if (!FastClickUtils.isFastClick() && shareBean != null) {
                    UmShareUtil.showSharePop(this, shareToSchool, shareToClass, shareBean, true);
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These keys must match what callers write; YouErTrendsDetailAct puts "weburl" and
        // "isright". A missing "isright" defaults to false and hides the button.
        webUrl = getIntent().getStringExtra("weburl");
        showRightButton = getIntent().getBooleanExtra("isright", false);

        tvHeadTitle.setText("成长档案");
        btnHeadRight.setText("分享");
        btnHeadRight.setVisibility(showRightButton ? View.VISIBLE : View.GONE);

        registerShareReceiver();
        GrowthDetailJs jsi = new GrowthDetailJs(this);
        // Page scripts reach the interface under the name "AppJSContext".
        mWebView.addJavascriptInterface(jsi,"AppJSContext");
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; there is nothing to page in.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner stops whenever any page load finishes, whichever refresh started it.
                swipeToLoadLayout.setRefreshing(false);
            }
        });
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    private void registerShareReceiver() {
        // The receiver instance is created once and reused, so unregisterShareReceiver removes the
        // same object that was registered.
        if (shareReceiver == null) {
            shareReceiver = new GrowthShareReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(context).registerReceiver(shareReceiver, filter);
    }

    private class GrowthShareReceiver extends BaseBroadcastReceiver {

        @Override
        public void onActionReceived(String action, String module, Bundle bundle) {
            // Both the action and the module must match; other modules on the same action are
            // ignored.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE.getModule())) {
                    // Bundle.getBoolean returns false for absent keys. Each matching broadcast
                    // overwrites all three fields, so the latest one wins.
                    shareToSchool = bundle.getBoolean("isSchool");
                    shareToClass = bundle.getBoolean("isClass");
                    shareBean = (UmShareBean) bundle.getSerializable("umShareBean");
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        mWebView.loadUrl(webUrl);
    }


    private void unregisterShareReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the sharing SDK so that share flows started from the popup get their
        // results back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the page's CloseAudio function on the AppJSContext2 object to stop audio before
        // finishing.
        closeAndStopAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause are public only from API 11. The null check covers the
        // field after releaseWebView has cleared it.
        if (mWebView != null && android.os.Build.VERSION.SDK_INT >= 11) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null && android.os.Build.VERSION.SDK_INT >= 11) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base cleanup, and the receiver is unregistered last.
        releaseWebView();
        super.onDestroy();
        unregisterShareReceiver();
    }

    private void closeAndStopAudio() {
        mWebView.loadUrl("javascript:AppJSContext2.CloseAudio();");
        finish();
    }

    private void releaseWebView() {
        if (mWebView != null) {
            AppUtil.releaseAllWebViewCallback();
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            // Clearing the field makes the later lifecycle guards skip the destroyed view.
            mWebView = null;
        }
    }
}
