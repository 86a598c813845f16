package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.android.app.base.model.BaseJson;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;

class PortalDetailAct$3 extends OnSyncListener {
    final PortalDetailAct activity;

    PortalDetailAct$3(PortalDetailAct activity) {
            this.activity = activity;
        }

    @Override
    public void onSyncSuccess(int type, BaseJson response) {}
    @Override
    public void onSyncSuccess(int type, String data) {
            activity.hideLoading();
            activity.onLoadSuccess(type, data);
        }

    @Override
    public void onSyncStart(int type) {
            // The delete request shows its own loading text, and every other type shows the
            // general one.
            if(type == PortalDetailAct.REQUEST_CODE_DELETE){
                activity.showLoading(activity.getString(R.string.delete_ing));
            }else {
                activity.showLoading(activity.getString(R.string.loading));
            }
        }

    @Override
    public void onSyncError(int type) {
            activity.hideLoading();
            // The failure text also depends on the type. The screen stays open in both cases.
            if(type == PortalDetailAct.REQUEST_CODE_DELETE){
                activity.showToast(activity.getString(R.string.delete_fall));
            }else {
                activity.showToast(activity.getString(R.string.load_data_fall));
            }
        }
}
