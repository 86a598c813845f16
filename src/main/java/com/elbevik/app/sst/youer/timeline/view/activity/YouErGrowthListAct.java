/*
 * Shows the growth-archive list in the web view inherited from BrowserViewAct, with a swipe layout
 * for pull-to-refresh. A "生成档案" button, visible only when the account may send growth records,
 * opens YouErGrowthAddAct with an add URL built for the signed-in user. When that screen returns
 * RESULT_OK for request 103, a shared-preference refresh flag is set and the list reloads.
 * Pull-to-refresh reloads the page only when a network connection is present.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

/**
 * @desc :幼儿成长档案
 */

public class YouErGrowthListAct extends BrowserViewAct implements OnRefreshListener {
    private String addUrl;
    private SwipeToLoadLayout swipeLayout;


    @Override
    protected void initLayout() {
        // This layout must contain the swipeToLoadLayout id looked up in initViews.
        setContentView(R.layout.act_growth_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        setupViews();
    }

    private void setupViews() {
        titleView.setText("成长档案");
        rightButton.setText("生成档案");
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        webView.addJavascriptInterface(jsi, "AppJSContext");
        webView.getSettings().setDomStorageEnabled(false);
        // Visibility is decided once during setup, not each time the activity resumes.
        rightButton.setVisibility(AccountCache2.isCanSendGrowth(mAppContext) ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // The URL is built at click time, so it carries the current user id.
                    addUrl = "http://www.preschool-portal.example/preschool/apph5/addgrowth?loginUserId="
                            + AccountCache.getUserId(userAccount);
                    Intent intent = new Intent(YouErGrowthListAct.this, YouErGrowthAddAct.class);
                    intent.putExtra("weburl", addUrl);
                    // Request code 103 must match the check in onActivityResult.
                    startActivityForResult(intent, 103);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list unchanged.
        if (RESULT_OK == resultCode && requestCode == 103) {
            dismissLoading();
            // commit() writes synchronously, so the GROWTH_NEED_REFRESH flag is stored before the
            // reload starts.
            getSp().edit().putBoolean(SharedPrefKey.GROWTH_NEED_REFRESH, true).commit();
            showToast("生成成功");
            webView.reload();
        }
    }


    private void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class cleanup runs.
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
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

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than after the page loads, so it ends whether or
        // not there is a network.
        CommonHelper.finishRefreshLoad(swipeLayout);
        // With no connection, only a message is shown and the page is not reloaded.
        if (!AppUtils.isNetworkConnected(context)) {
            showMessage(getString(R.string.network_not_connected), false);

        } else {
            webView.reload();
        }
    }
}
