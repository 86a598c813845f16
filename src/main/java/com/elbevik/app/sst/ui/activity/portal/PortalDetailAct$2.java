package com.elbevik.app.sst.ui.activity.portal;

import android.view.View;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.util.DialogUtil;

class PortalDetailAct$2 implements View.OnClickListener {
    final PortalDetailAct activity;

    PortalDetailAct$2(PortalDetailAct activity) {
            this.activity = activity;
        }

    @Override
    public void onClick(View v) {
            if (!FastClickUtils.isFastClick()) {
                // Nothing is deleted until the user presses the dialog's confirm button.
                DialogUtil.doubleButtonDialog(activity, "提示", "是否确认删除", new PortalDetailAct$2$1(this));
            }
        }
}
