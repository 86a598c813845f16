package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;

class PorltalPublishAct$5 extends OnSyncListener {
    final PorltalPublishAct activity;

    PorltalPublishAct$5(PorltalPublishAct activity) {
            this.activity = activity;
        }

    @Override
    public void onSyncStart(int type) {
            activity.showLoading(activity.getString(R.string.publishing));
        }

    @Override
    public void onSyncSuccess(int type, String data) {
            activity.hideLoading();
            // Hides the loading view before onLoadSuccess finishes the activity.
            activity.onLoadSuccess(data);
        }

    @Override
    public void onSyncError(int type) {
            // The screen stays open, so the user can retry with the same input.
            activity.hideLoading();
            activity.showToast(activity.getString(R.string.publish_fall));
        }

    @Override
    public boolean isShowErrorMsg() {
            return false;
        }
}
