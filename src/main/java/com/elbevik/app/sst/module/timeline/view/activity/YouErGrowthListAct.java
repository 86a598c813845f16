/*
 * Shows the growth-record list page. For accounts allowed to post, it adds a header button that
 * opens YouErGrowthAddAct for result with request code 103. A successful result hides the loading
 * indicator, posts true under code 4 on RxBus, shows a success toast and reloads the page. The
 * header back button and the system back both end in releaseWebView, which finishes the activity.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthAddAct;

/**
 * Description:成长记录列表
 */
public class YouErGrowthListAct extends CommonWebViewAct {

    public static void launch(Activity ctx, String url) {
        Intent intent = new Intent(ctx, YouErGrowthListAct.class);
        intent.putExtra("extra.webTitle", ctx.getString(R.string.time_line_growth_title));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", true);
        ctx.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        JavaScriptInterface growthListJs = new JavaScriptInterface(this);
        webView.addJavascriptInterface(growthListJs, "AppJSContext");
        webView.getSettings().setDomStorageEnabled(false);
        // The post button is GONE for accounts that may not post, so its click handler can only
        // run for accounts that may.
        headRight.setVisibility(AccountCache2.isCanSendGrowth(mAppContext) ? View.VISIBLE : View.GONE);
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The add page URL carries the user id from AccountCache.getUserId as the
                    // loginUserId query parameter.
                    String newUrl = "https://www.school.example/preschool/apph5/addgrowth?loginUserId=" + AccountCache.getUserId(mAppContext);
                    Intent intent = new Intent(YouErGrowthListAct.this, YouErGrowthAddAct.class);
                    intent.putExtra("weburl", newUrl);
                    // Request code 103 is the one onActivityResult looks for.
                    startActivityForResult(intent, 103);
                }
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseWebView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must match; a cancelled add or any other request leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            //发表成长记录成功后刷新主界面数据
            hideLoading();
            // Posts the value true under code 4 for RxBus subscribers outside this page.
            RxBus.getInstance().postWithCode(4, true);
            showToast(getString(R.string.time_line_add_growth_success), true);
            // Reloads the list so the new record appears.
            webView.reload();
        }
    }

    private void releaseWebView() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseWebView();
    }
}
