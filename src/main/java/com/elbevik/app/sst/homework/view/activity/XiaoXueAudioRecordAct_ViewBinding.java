/*
 * Links the activity's annotated view fields to views in its layout and clears them again. The
 * constructor looks up each id in the given root view and assigns the typed view to the matching
 * field. unbind() nulls those fields and the stored target.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.homework.R;

public class XiaoXueAudioRecordAct_ViewBinding implements Unbinder {
    private XiaoXueAudioRecordAct target;

    @UiThread
    public XiaoXueAudioRecordAct_ViewBinding(XiaoXueAudioRecordAct target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueAudioRecordAct_ViewBinding(XiaoXueAudioRecordAct target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails with an error naming the field if the id is
        // missing or the view has a different type.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_mission_record, "field 'ivRecord'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", TextView.class);
        target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueAudioRecordAct target = this.target;
        // The target is kept only until the first unbind(); a second call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.layoutHead = null;
        target.ivRecord = null;
        target.ivPlay = null;
        target.tvAudioTime = null;
        target.tvDelete = null;
    }
}
