/*
 * Shows a one-button prompt built from shared dialog parts, with the given grade name as its body
 * text, and only while the app is in the foreground. Pressing the button clears the activity
 * stack, opens the phone login screen and then a web view on the download URL.
 */
package com.elbevik.app.sst.account.helper;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

public class BxhInstallDialog {

    public static void showInstallDialog(final FragmentActivity activity, String gradeName, final String downloadUrl) {
        // When the app is not in the foreground the method returns without showing or queuing
        // anything.
        if (!AppUtils.isAppForeground(activity, activity.getPackageName())) {
            return;
        }

        View headView = DialogView.newInstance().getHeaderView(activity, true, null, false, R.drawable.img_layer1);
        View contentView = DialogView.newInstance().getContentView(activity, gradeName, true);
        View footerView = DialogView.newInstance().getFooterView(activity, true, true, "", "", activity.getString(R.string.account_goto_install_bxh));
        // setOutCancel(false) and setIsAddQueue(true) are passed through to the common dialog, and
        // the margin of 15 with centre gravity sets its placement.
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragmentDialog, View view) {
                        // Only the neutral button acts, and clicks on other views are ignored.
                        // finishAll runs first to empty the stack. Login is then started before
                        // the web view, so the web view ends up on top with login beneath it.
                        if (view.getId() == R.id.neutral_btn) {// 立即安装
                            ActivityStackManager.getInstance().finishAll();
                            LoginByPhoneAct.start(activity, "", false);
                            CommonWebViewAct.startIntent(activity, downloadUrl, "", false, false);
                        }
                    }
                }).setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false).setIsAddQueue(true)
                .show(activity.getSupportFragmentManager());
    }

}
