package com.elbevik.app.sst.ui.activity.portal;

import android.view.View;

import com.elbevik.app.sst.common.util.DialogUtil;

class PorltalPublishAct$2 implements View.OnClickListener {
    final PorltalPublishAct activity;

    PorltalPublishAct$2(PorltalPublishAct activity) {
            this.activity = activity;
        }

    @Override
    public void onClick(View v) {
            // Back asks for confirmation first, so an accidental tap does not lose the draft.
            DialogUtil.doubleButtonDialog(activity, "提示", "是否放弃编辑", new PorltalPublishAct$2$1(this));
        }
}
