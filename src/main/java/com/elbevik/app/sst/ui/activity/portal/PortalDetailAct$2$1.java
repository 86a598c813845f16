package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.android.common.listener.OnDialogListener;

class PortalDetailAct$2$1 extends com.elbevik.android.common.listener.OnDialogListener {
    final PortalDetailAct$2 parent;

    PortalDetailAct$2$1(PortalDetailAct$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSure() {
        // The delete request is sent only after the user confirms.
        parent.activity.syncData(PortalDetailAct.REQUEST_CODE_DELETE);
    }

    @Override
    public void onCancel() {

    }
}
