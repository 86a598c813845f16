package com.elbevik.app.sst.ui.activity.portal;

import android.view.View;

class PortalDetailAct$1 implements View.OnClickListener {
    final PortalDetailAct activity;

    PortalDetailAct$1(PortalDetailAct activity) {
            this.activity = activity;
        }

    @Override
    public void onClick(View v) {
            // Back closes at once, because this screen has nothing unsaved to lose.
            activity.finish();
        }
}
