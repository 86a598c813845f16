/*
 * Binds SingVideoH5Act's five ImageView fields to their layout ids, searching the activity's decor
 * view or a given root, and unbind sets them back to null.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class SingVideoH5Act_ViewBinding implements Unbinder {
    private SingVideoH5Act target;

    @UiThread
    public SingVideoH5Act_ViewBinding(SingVideoH5Act target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingVideoH5Act_ViewBinding(SingVideoH5Act target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or is not an ImageView; the quoted
        // field name is used in that failure message.
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.player_back, "field 'mBtnBack'", ImageView.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.player_action, "field 'mBtnAction'", ImageView.class);
        target.mBtnPrev = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mBtnPrev'", ImageView.class);
        target.mBtnPause = Utils.findRequiredViewAsType(source, R.id.player_pause, "field 'mBtnPause'", ImageView.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.iv_go_foward, "field 'mBtnNext'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingVideoH5Act target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mBtnAction = null;
        target.mBtnPrev = null;
        target.mBtnPause = null;
        target.mBtnNext = null;
    }
}
