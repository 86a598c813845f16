package com.elbevik.app.sst.common.util;

import android.app.Activity;

import com.elbevik.app.sst.common.dialog.ShareBottomDialog;
import com.elbevik.app.sst.common.model.UmShareBean;

/**
 * Thin wrapper that builds the share dialog.
 */
public class UmShareUtil {

    /**
     * Arguments are passed to ShareBottomDialog in a different order: isShowDelte comes before the
     * share bean.
     */
    public static ShareBottomDialog showSharePop(Activity activity, Boolean showWx, Boolean showWxFriendCircle, UmShareBean interviewShareBean, Boolean isShowDelte) {
        return new ShareBottomDialog(activity, showWx, showWxFriendCircle, isShowDelte, interviewShareBean);
    }


}
