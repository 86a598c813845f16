/*
 * Connects FaceAttendanceDetailAct's view fields to the views of its layout and sends clicks on
 * the back button, the right header button and the take-photo button to the activity's onClick.
 * The constructor looks up every required view by id, casts it to the field's type and attaches a
 * debouncing click listener where a click is handled. unbind reverses this once, clearing the
 * activity's fields and detaching the listeners.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FaceAttendanceDetailAct_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null marks that the bindings are gone.
     */
    private FaceAttendanceDetailAct target;

    /**
     * The clickable views are kept so unbind can detach their listeners after the activity's
     * fields are cleared.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewTakePhoto;

    @UiThread
    public FaceAttendanceDetailAct_ViewBinding(FaceAttendanceDetailAct target) {
        // Uses the window's decor view as the search root, so the content view has to be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FaceAttendanceDetailAct_ViewBinding(final FaceAttendanceDetailAct target, View source) {
        this.target = target;

        View view;
        // ButterKnife's Utils throws if the id is missing or the view has another type, and the
        // message names the field.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // ButterKnife's debouncing listener swallows a repeated click until the main thread has
        // run again; onClick adds its own FastClickUtils check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'btnTakePhoto' and method 'onClick'");
        target.btnTakePhoto = Utils.castView(view, R.id.btn_take_photo, "field 'btnTakePhoto'", Button.class);
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceAttendanceDetailAct target = this.target;
        // A second unbind throws instead of clearing an activity that is no longer attached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.mProgressLayout = null;
        target.btnTakePhoto = null;

        // Removing the listeners drops their references to the activity, letting it be collected.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
    }
}
