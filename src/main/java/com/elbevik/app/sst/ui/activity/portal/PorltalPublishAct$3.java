package com.elbevik.app.sst.ui.activity.portal;

import android.view.View;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;

class PorltalPublishAct$3 implements View.OnClickListener {
    final PorltalPublishAct activity;

    PorltalPublishAct$3(PorltalPublishAct activity) {
            this.activity = activity;
        }

    @Override
    public void onClick(View v) {
            if (!FastClickUtils.isFastClick()) {
                // Without a network nothing is validated or sent. Only the network tip is shown.
                if (activity.hasNetwork()) {
                    activity.verifyAndPublishMedia();
                } else {
                    activity.showToast(activity.getString(R.string.network_tip));
                }
            }
        }
}
