/*
 * Shows a growth record in a web page and lets the user share it. The page sends its share data as
 * an ACTION_HTML5 local broadcast, and handleShareMessage stores the school and class flags and
 * the UmShareBean. The share button acts only once that bean has arrived. Both back paths tell the
 * page to stop audio and then finish. The receiver is registered from initView through
 * releaseWebView and loadPage and is unregistered in onDestroy through findViews. Activity results
 * are forwarded to UMShareAPI.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.module.timeline.manager.GrowthDetailJs;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

public class YouErGrowthDetailAct extends CommonWebViewAct {

    /**
     * Set from the growth-share broadcast and passed to the share popup; both flags default to
     * false until data arrives.
     */
    private boolean shareToSchool;
    private boolean shareToClass;
    /**
     * Stays null until the page sends share data; while null, the share button does nothing.
     */
    private UmShareBean shareBean;
    private GrowthShareReceiver receiver;

    /**
     * isRight is passed through as "extra.isright"; "extra.progress" is always false for this
     * page.
     */
    public static void launch(Activity ctx, String url, boolean isRight) {
        Intent intent = new Intent(ctx, YouErGrowthDetailAct.class);
        intent.putExtra("extra.webTitle", ctx.getString(R.string.time_line_growth_title));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", isRight);
        intent.putExtra("extra.progress", false);
        ctx.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        releaseWebView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    private void releaseWebView() {
        titleView.setText(getString(R.string.time_line_growth_title));
        rightButton.setText(getString(R.string.common_share_text));
        GrowthDetailJs growthDetailJs = new GrowthDetailJs(this);
        // Exposes the page's native bridge under the name AppJSContext.
        webView.addJavascriptInterface(growthDetailJs, "AppJSContext");
        // loadPage registers the share receiver; it does not load the URL.
        loadPage();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebViewDatabase();
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored if it follows too soon after the last one or if no share data
                // has arrived yet.
                if (!FastClickUtils.isFastClick() && shareBean != null) {
                    // 分享
                    AppDialogUtil.showSharePop(YouErGrowthDetailAct.this, shareToSchool, shareToClass, shareBean, true, false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the base back handling, the page is told to stop audio and the activity finishes.
        super.onBackPressed();
        clearWebViewDatabase();
    }

    /**
     * 停止播放录音并关闭页面
     */
    private void clearWebViewDatabase() {
        // Calls the page-defined CloseAudio through AppJSContext2 so playback stops before the
        // activity finishes.
        webView.loadUrl("javascript:AppJSContext2.CloseAudio();");
        finish();
    }

    private void loadPage() {
        if (receiver == null) {
            receiver = new GrowthShareReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(receiver, intentFilter);
    }

    private static class GrowthShareReceiver extends BaseBroadcastReceiver {

        WeakReference<YouErGrowthDetailAct> activityRef;

        public GrowthShareReceiver(YouErGrowthDetailAct activity) {
            this.activityRef = new WeakReference<YouErGrowthDetailAct>(activity);
        }

        @Override
        public void onAction(String action, String module, Bundle bundle) {
            // Forwards every module on ACTION_HTML5; handleShareMessage keeps only the
            // growth-share module.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                YouErGrowthDetailAct activity = activityRef.get();
                if (activity != null) {
                    activity.handleShareMessage(module, bundle);
                }
            }
        }
    }

    private void handleShareMessage(String module,Bundle bundle) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE.getModule())) {
            // Bundle.getBoolean returns false for a missing key, and a missing "umShareBean"
            // leaves shareBean null, which keeps sharing disabled.
            shareToSchool = bundle.getBoolean("isSchool");
            shareToClass = bundle.getBoolean("isClass");
            shareBean = (UmShareBean) bundle.getSerializable("umShareBean");
        }
    }

    private void findViews() {
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of share flows started by the Umeng SDK back to it, so it can finish its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the share receiver registered in loadPage.
        findViews();
    }
}
