/*
 * Binds an OpenDateAddAct's view fields to views in its layout, and links two header buttons to
 * the activity's goBack and goSubmit methods. The constructor finds each view by id, casts it to
 * the field's type and stores it on the activity. It also saves the two clickable views so that
 * unbind can later null every field and remove both listeners. Every id must exist in the source
 * view at construction.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class OpenDateAddAct_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so null means the bindings are already gone.
     */
    private OpenDateAddAct target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View headBackView;
    private View headRightView;

    @UiThread
    public OpenDateAddAct_ViewBinding(OpenDateAddAct target) {
        // Looks views up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Works with any root view holding all the ids, not only the decor view.
     */
    @UiThread
    public OpenDateAddAct_ViewBinding(final OpenDateAddAct target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field in that error.
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        // The description names both the field and the method, so a missing id reports everything
        // that depends on this view.
        View headBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
        // castView throws if the view is not an ImageButton. The uncast View is still the one that
        // gets the listener and is kept for unbind.
        target.headBack = Utils.castView(headBack, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        headBackView = headBack;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls goBack or goSubmit once.
        headBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack(view);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call, for fields with no
        // click handler.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        View headRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goSubmit'");
        target.headRight = Utils.castView(headRight, R.id.btn_head_right, "field 'headRight'", Button.class);
        headRightView = headRight;
        headRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goSubmit(view);
            }
        });

        // None of the remaining views get listeners, so only the activity fields hold them and no
        // extra reference is kept here.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", LinearLayout.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.className_layout, "field 'nameLayout'", LinearLayout.class);
        target.classNameTv = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'classNameTv'", TextView.class);
        target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", LinearLayout.class);
        target.cameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'cameraName'", TextView.class);
        target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.startTime_layout, "field 'startTimeLayout'", LinearLayout.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
        target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.endTime_layout, "field 'endTimeLayout'", LinearLayout.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
        target.cbSound = Utils.findRequiredViewAsType(source, R.id.cb_sound, "field 'cbSound'", CheckBox.class);
        target.cbRecord = Utils.findRequiredViewAsType(source, R.id.cb_record, "field 'cbRecord'", CheckBox.class);
        target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Can run only once; a second call throws. The view fields are nulled and the listeners
        // detached so the views no longer reach the activity.
        OpenDateAddAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field before the rest of the work means any later call sees null and
        // throws.
        this.target = null;

        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.rootView = null;
        target.nameLayout = null;
        target.classNameTv = null;
        target.cameraLayout = null;
        target.cameraName = null;
        target.startTimeLayout = null;
        target.startTime = null;
        target.endTimeLayout = null;
        target.endTime = null;
        target.cbSound = null;
        target.cbRecord = null;
        target.cbOpen = null;

        // Both saved views are non-null here, because the constructor always assigns them and a
        // repeated unbind never gets past the check above.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
    }
}
