package com.elbevik.app.sst.common.util;

import android.app.Activity;

import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.widget.dialog.ShareBottomDialog;

/**
 * Thin wrapper that builds the share dialog.
 */
public class UmShareUtil {

    /**
     * Opens the share dialog: showWx and showWxFriendCircle are its school and class targets,
     * isShowDelte its third-party one; no ad.
     */
    public static ShareBottomDialog showSharePop(Activity activity, Boolean showWx, Boolean showWxFriendCircle, UmShareBean interviewShareBean, Boolean isShowDelte) {
        return DialogHelper.showShareDialog(activity, showWx, showWxFriendCircle, interviewShareBean, isShowDelte, false);
    }


}
