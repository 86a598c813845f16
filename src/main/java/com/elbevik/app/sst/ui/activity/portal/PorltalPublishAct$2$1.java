package com.elbevik.app.sst.ui.activity.portal;

import com.elbevik.android.common.listener.OnDialogListener;

class PorltalPublishAct$2$1 extends com.elbevik.android.common.listener.OnDialogListener {
    final PorltalPublishAct$2 parent;

    PorltalPublishAct$2$1(PorltalPublishAct$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSure() {
        // Confirming throws away the unsent title, content and images.
        parent.activity.finish();
    }

    /**
     * Cancel keeps the user on the editing screen.
     */
    @Override
    public void onCancel() {

    }
}
