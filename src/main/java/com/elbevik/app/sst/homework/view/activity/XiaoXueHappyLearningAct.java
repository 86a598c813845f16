/*
 * Opens a web page in the shared web view screen after adding account query parameters chosen by
 * fromType. initCommonData reads fromType and the account values, and it must run before
 * loadWebUrl so that those fields are set. onNewIntent reloads only when the new URL differs from
 * the last URL before parameters were added. goBack asks the page to stop its audio player before
 * the screen closes.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.homework.R;

public class XiaoXueHappyLearningAct extends CommonWebViewAct {

    public static final String FROM_TYPE = "fromType";
    private String userId;
    private String schoolId;
    private String accountPhone;
    private int fromType;
    /**
     * This holds the URL as it was before any parameters were added, so onNewIntent compares like
     * with like.
     */
    private String baseUrl;

    public XiaoXueHappyLearningAct() {
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced so that getIntent returns the new extras below.
        this.setIntent(intent);
        String webUrl = this.getIntent().getStringExtra("extra.webUrl");
        // An empty URL, or the one already shown, causes no reload.
        if(!StringUtils.isEmpty(webUrl) && !webUrl.equals(this.baseUrl)) {
            this.url = webUrl;
            this.loadWebUrl();
        }

    }

    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    protected void initCommonData() {
        super.initCommonData();
        // A missing extra defaults to 1, the user-and-school parameter set.
        fromType = this.getIntent().getIntExtra(FROM_TYPE, 1);
        accountPhone = AccountCache.getMobile(this.mAppContext);
        userId = AccountCache.getUserId(this.mAppContext);
        schoolId = AccountCache.getSchoolCode(this.mAppContext);
    }

    protected void loadWebUrl() {
        this.baseUrl = this.url;
        if(!StringUtils.isEmpty(this.url)){
            if(fromType == 1){
                // The pattern matches any URL that contains '?', so the parameters are joined with
                // '&'. For example, page?a=1 becomes page?a=1&userid=U&school=S, while page
                // becomes page?userid=U&school=S.
                if(url.matches(".*\\?.*")){
                    url = url + "&userid=" + userId + "&school=" + schoolId;
                }else{
                    url = url + "?userid=" + userId + "&school=" + schoolId;
                }
            }else if(fromType == 2){
                if(url.matches(".*\\?.*")){
                    url = url + "&userid=" + userId + "&account_login_mobile=" + accountPhone;
                }else{
                    url = url + "?userid=" + userId + "&account_login_mobile=" + accountPhone;
                }
            }
        }
        if(AppUtils.isNetworkConnected(this.mAppContext)) {
            this.webView.loadUrl(url);
        } else {
            this.mProgressFrameLayout.showError(R.drawable.ic_no_network, this.getString(R.string.network_not_connected), null, this.getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                public void onClick(View view) {
                    // Retry loads the URL with its parameters already added and does not re-check
                    // the network.
                    XiaoXueHappyLearningAct.this.webView.loadUrl(XiaoXueHappyLearningAct.this.url);
                }
            });
        }

    }

    /**
     * Empty override: page titles reported by the WebView are ignored here.
     */
    protected void onChangeTopTitle(WebView url, String title) {
    }

    protected void goBack() {
        this.stopAudioPlayer();
        this.finish();
    }

    public void stopAudioPlayer() {
        if(this.webView != null) {
            // This runs jplayerdestroy, a function the loaded page must define.
            this.webView.loadUrl("javascript:jplayerdestroy();");
        }

    }

    public static void start(Context context, String webTitle, String webUrl, boolean isright, int fromType, boolean showProgress) {
        Intent intent = new Intent(context, XiaoXueHappyLearningAct.class);
        intent.putExtra("extra.webTitle", webTitle);
        // extra.webUrl is the key that onNewIntent reads when this screen is started again.
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.isright", isright);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra("extra.progress", showProgress);
        context.startActivity(intent);
    }
}
