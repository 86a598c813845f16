/*
 * Shows a growth-editing web page on top of WebViewAct. Both the header back button and the back
 * key go through the page before the screen closes. Leaving asks the page's JavaScript "saveState"
 * handler: an answer of "1" brings up a confirm dialog, and any other answer closes the screen at
 * once.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.app.ui.common.activity.WebViewAct;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;

public class YouErEditGrowthAct extends WebViewAct implements View.OnClickListener {

    /**
     * Passes the page URL, the edit-growth title string and two relative image folder paths as
     * extras.
     */
    public static void start(Activity activity, String webUrl) {
        Intent intent = new Intent(activity, YouErEditGrowthAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", activity.getString(R.string.edit_growth_title));
        intent.putExtra("extra.imageRootDir", "medias/image/");
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        activity.startActivity(intent);
    }

    /**
     * Always true, so processLogic always sets this activity as the header back button's click
     * listener.
     */
    public boolean isCustomBackClick() {
        return true;
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Set after super.processLogic, so this client is the one in effect once setup finishes.
        webView.setWebChromeClient(new WebChromeClient());
        // The header's back goes through the page's saveState check, as the back key does.
        if (isCustomBackClick()) {
            headBack.setOnClickListener(this);
        }
    }

    @Override
    public String arg2Append() {
        return "saveState";
    }

    @Override
    public int[] arg3Append() {
        return new int[] {0};
    }

    @Override
    public void onClick(View view) {
        // Quick repeat taps that FastClickUtils reports are ignored, so one tap asks the page only
        // once.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        launchImageSelector();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the screen directly;
        // only the page's answer does.
        launchImageSelector();
    }

    private void launchImageSelector() {
        // Skips a second query once finish has been called, for example a back press while the
        // screen is already closing.
        if (isFinishing()) {
            return;
        }
        webView.callHandler("saveState", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Only the exact string "1" leads to the dialog. Confirming dismisses it and
                // finishes, and cancelling dismisses it and stays on the page.
                if (data.equals("1")) {
                    View headerView = new DialogView(YouErEditGrowthAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
                    View contentView = new DialogView(YouErEditGrowthAct.this).getContentView(getString(R.string.edit_growth_save_content), false);
                    View footerView = new DialogView(YouErEditGrowthAct.this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                    CommonFragmentDialog.newInstance().setContentView(contentView)
                            .setHeadView(headerView).setFooterView(footerView)
                            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                                @Override
                                public void onClick(BaseFragmentDialog v, View view) {
                                    switch (view.getId()) {
                                        case R.id.confirm_btn:
                                            v.dismiss();
                                            finish();
                                            break;
                                        case R.id.cancel_btn:
                                            v.dismiss();
                                            break;
                                    }
                                }
                            }).show(getSupportFragmentManager());
                } else {
                    finish();
                }
            }
        });
    }
}
