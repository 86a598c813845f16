/*
 * Hosts a web page for composing a growth record and submits it from native controls. The page
 * reaches native code through the AppJSContext bridge, and the native side calls the page's
 * AppJSContext2.AppAddGrowth on submit. A submit sets submitting, shows a loading indicator and
 * disables the complete button. A failure comes back as an ACTION_HTML5 local broadcast, which
 * clears all of that and shows the message. The receiver is registered during initView and
 * unregistered in onDestroy, and while submitting is true the back button asks before closing.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.module.timeline.manager.YouErGrowthAddJs;

import java.lang.ref.WeakReference;

/**
 * Description:发表幼儿成长记录
 */
public class YouErGrowthAddAct extends CommonWebViewAct {
    /**
     * Set to true when the submit call is sent and set back to false only by onAddError; the back
     * button reads it to decide whether to confirm first.
     */
    private boolean submitting;
    private String loginUserId;// 登录用户id
    private GrowthErrorReceiver receiver;

    /**
     * Starts the page without expecting a result; launchForResult builds the same intent but uses
     * request code 103, which YouErGrowthListAct checks in onActivityResult.
     */
    public static void launch(Activity ctx, String url) {
        Intent intent = new Intent(ctx, YouErGrowthAddAct.class);
        intent.putExtra("extra.webTitle", ctx.getString(R.string.time_line_growth_condition));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", true);
        ctx.startActivity(intent);
    }

    public static void launchForResult(Activity ctx, String url) {
        Intent intent = new Intent(ctx, YouErGrowthAddAct.class);
        intent.putExtra("extra.webTitle", ctx.getString(R.string.time_line_growth_condition));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", true);
        ctx.startActivityForResult(intent, 103);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read once here; the value is pasted into the JavaScript submit call, so a later change
        // of login is not reflected.
        loginUserId = AccountCache.getLoginUserId(mAppContext);
        rightButton.setText(getString(R.string.common_btn_text_complete));
        YouErGrowthAddJs growthAddJs = new YouErGrowthAddJs(this);
        // The page calls native code through the name AppJSContext, while native code calls the
        // page through AppJSContext2, a name the page itself defines.
        webView.addJavascriptInterface(growthAddJs, "AppJSContext");
        webView.getSettings().setDomStorageEnabled(false);
        // Registers the failure receiver; it has to be in place before the first submit, or a
        // failure report would be dropped and the button would stay disabled.
        releaseWebView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a pending submission needs confirmation; otherwise the page closes at once.
                if (submitting) {
                    View headView = DialogView.newInstance().getHeaderView(YouErGrowthAddAct.this, false, getString(R.string.prompt), false, -1);
                    View contentView = DialogView.newInstance().getContentView(YouErGrowthAddAct.this, getString(R.string.time_line_give_up_add_growth), false);
                    View footerView = DialogView.newInstance().getFooterView(YouErGrowthAddAct.this, false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                    // Confirm dismisses the dialog and closes the activity; cancel only dismisses
                    // it.
                    CommonFragmentDialog.newInstance().setContentView(contentView)
                            .setHeadView(headView)
                            .setFooterView(footerView)
                            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                                @Override
                                public void onClick(BaseFragmentDialog dialog, View view) {
                                    switch (view.getId()) {
                                        case R.id.cancel_btn:
                                            dialog.dismiss();
                                            break;
                                        case R.id.confirm_btn:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                    }
                                }
                            })
                            .show(getSupportFragmentManager());
                } else {
                    finish();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getString(R.string.time_line_generating_growth), false);
                submitting = true;
                // Each argument is wrapped in single quotes as a JavaScript string literal. For
                // example, if loginUserId is 42 the call reads AppAddGrowth('42','<network
                // type>'); a null id becomes the text 'null' through string concatenation.
                webView.loadUrl("javascript:AppJSContext2.AppAddGrowth('" + loginUserId + "','" + AppUtils.getNetworkType(mAppContext) + "')");
                // Blocks repeat taps while the page is submitting; onAddError makes the button
                // clickable again.
                rightButton.setClickable(false);
            }
        });
    }


    /**
     * 发布出错
     */
    private void onAddError(Bundle bundle) {
        // Reverses each step of the submit click and shows the bundle's "message" as a toast, so
        // the user can retry.
        hideLoading();
        submitting = false;
        showToast(bundle.getString("message"));
        rightButton.setClickable(true);
    }


    /**
     * 注册广播
     */
    private void releaseWebView() {
        // Reuses the receiver if one already exists, so unregistering that single instance is
        // enough.
        if (receiver == null) {
            receiver = new GrowthErrorReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(receiver, intentFilter);
    }

    /**
     * 解注册
     */
    private void clearWebViewDatabase() {
        // Expects receiver to be non-null, which holds once initView has run.
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(receiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        clearWebViewDatabase();
    }


    /**
     * Static and holding only a WeakReference, so the registered receiver does not keep a
     * destroyed activity alive; a broadcast that arrives after the activity is collected is
     * ignored.
     */
    private static class GrowthErrorReceiver extends BaseBroadcastReceiver {
        WeakReference<YouErGrowthAddAct> activityRef;

        public GrowthErrorReceiver(YouErGrowthAddAct activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAction(String action, String module, Bundle bundle) {
            // Only the growth-error module of ACTION_HTML5 triggers onAddError; other modules on
            // the same action are ignored here.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                //成长记录发布失败
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR.getModule())) {
                    YouErGrowthAddAct activity = activityRef.get();
                    if (activity != null) {
                        activity.onAddError(bundle);
                    }
                }
            }
        }
    }
}
