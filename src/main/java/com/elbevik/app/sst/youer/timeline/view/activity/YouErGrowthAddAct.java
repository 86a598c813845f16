/*
 * Shows the growth-record condition page named by the weburl extra in a web view and drives its
 * submission. The page gets a JavaScript interface named AppJSContext. The header's finish button
 * calls the page function AppJSContext2.AppAddGrowth with the school id and growthCode, shows a
 * blocking loading dialog and locks the button. A local HTML5 broadcast for the growth-error
 * module undoes that state and shows the error message, and while submitting is set the back
 * button asks before leaving. On destroy the web view is torn down and the receiver unregistered.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.module.timeline.manager.YouErGrowthAddJs;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

public class YouErGrowthAddAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.webView)
    HTML5WebView webView;

    private String webUrl;
    /**
     * Holds the value of AccountHelper.getSchoolId, passed as the first argument of AppAddGrowth.
     */
    private String accountId;
    /**
     * Passed unchanged as the second argument of AppAddGrowth.
     */
    private int growthCode = 20150310;
    /**
     * True from a finish tap until a growth-error broadcast arrives; it decides whether back asks
     * for confirmation.
     */
    private boolean submitting;
    private GrowthErrorReceiver receiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growth_add;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webUrl = getIntent().getStringExtra("weburl");
        // With an empty or missing URL nothing below runs: no page, receiver, JavaScript
        // interface, header text or button handler is set up.
        if (!StringUtils.isEmpty(webUrl)) {
            // Registered before the page loads, so the receiver is already listening when the page
            // can report errors.
            registerReceiver();

            webView.loadUrl(webUrl);
            accountId = AccountHelper.getSchoolId(mAppContext);

            tvHeadTitle.setText("生成条件");
            btnHeadRight.setText("完成");
            btnHeadRight.setVisibility(View.VISIBLE);

            YouErGrowthAddJs jsi = new YouErGrowthAddJs(this);
            webView.addJavascriptInterface(jsi, "AppJSContext");
            webView.getSettings().setDomStorageEnabled(false);

            btnHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick())
                        return;

                    showLoading("正在生成档案...", false);
                    submitting = true;
                    // The two values are joined into single-quoted JavaScript string arguments;
                    // nothing comes back here, and a failure arrives later through
                    // GrowthErrorReceiver.
                    webView.loadUrl("javascript:AppJSContext2.AppAddGrowth('" + accountId + "','" + growthCode + "')");
                    // Stays unclickable until the error receiver enables it again.
                    btnHeadRight.setClickable(false);
                }
            });

            ibHeadBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitting) {
                        // Shown only while submitting: confirm finishes the activity, and cancel
                        // just closes the dialog and keeps the screen open.
                        new CommonDialogUtils(YouErGrowthAddAct.this, 1, false, Gravity.CENTER,
                                "提示",
                                "是否放弃生成档案",
                                -1, "取消", "确定", "", new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        finish();
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, false, true);
                    } else {
                        finish();
                    }
                }
            });

        }
    }

    private class GrowthErrorReceiver extends BaseBroadcastReceiver {

        @Override
        public void onActionReceived(String action, String module, Bundle bundle) {
            // Only the HTML5 action is handled, and within it only the growth-error module; other
            // modules are ignored.
            if (!action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                return;
            }

            if (module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR.getModule())) {
                YouErGrowthAddAct.this.hideLoading();
                submitting = false;
                // The error text is read from the broadcast bundle under the key message.
                YouErGrowthAddAct.this.showToast(bundle.getString("message"));
                btnHeadRight.setClickable(true);
            }

        }
    }

    private void registerReceiver() {
        // An existing receiver instance is reused, and the filter matches only the HTML5 action.
        if (receiver == null) {
            receiver = new GrowthErrorReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy, and the receiver is unregistered after
        // it.
        releaseWebView();
        super.onDestroy();
        unregisterReceiver();
    }

    private void releaseWebView() {
        // The null check, together with setting the field to null at the end, makes a second call
        // do nothing; the view is detached from its parent and cleared before destroy.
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
