/*
 * Connects the views of the YouErVacateReplaceAct layout to the activity's fields and sends clicks
 * on five of them to its onClick, then reverses this in unbind. The constructor must run on the UI
 * thread after the layout is inflated. Each lookup is required, so a missing id or a widget of the
 * wrong type fails at bind time. The clickable views are also held in private fields so that
 * unbind can detach their listeners. unbind clears the target fields, then the listeners, then the
 * target, and it may run only once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErVacateReplaceAct_ViewBinding<T extends YouErVacateReplaceAct>
        implements Unbinder {
    /**
     * Non-null from construction until the end of unbind; the null check in unbind depends on
     * this.
     */
    protected T target;

    private View ibHeadBackView;

    private View btnHeadRightView;

    private View layoutStartTimeView;

    private View layoutEndTimeView;

    /**
     * Keeps the person-selection row as a plain View so its listener can be removed in unbind;
     * this is the one clickable view that the publish screen's binding does not have.
     */
    private View layoutReplaceView;

    @UiThread
    public YouErVacateReplaceAct_ViewBinding(final T target, View source) {
        this.target = target;

        // One scratch reference is shared by every view that needs both a typed field and a
        // listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException with the quoted field name when the
        // id is missing, so layout mismatches show up as soon as the activity binds.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // Forwards the click to target.onClick, which switches on the view id;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself.
        ibHeadBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnHeadRightView = view;
        btnHeadRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rootView has no type check, so any widget with this id is accepted; the activity uses it
        // as the anchor for its date pickers.
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
        target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
        layoutStartTimeView = view;
        layoutStartTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
        target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
        layoutEndTimeView = view;
        layoutEndTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
        target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        // tvReplaceName gets no listener; the activity sets its text in onActivityResult.
        target.tvReplaceName = Utils.findRequiredViewAsType(source, R.id.tv_replace_name, "field 'tvReplaceName'", TextView.class);
        // The description names both the field and onClick, so the error message shows both uses
        // when this row is missing.
        view = Utils.findRequiredView(source, R.id.layout_replace, "field 'layoutReplace' and method 'onClick'");
        target.layoutReplace = Utils.castView(view, R.id.layout_replace, "field 'layoutReplace'", LinearLayout.class);
        layoutReplaceView = view;
        // A tap on this row reaches the activity's R.id.layout_replace branch, which opens the
        // person picker.
        layoutReplaceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of clearing views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the activity's view fields are null, and any code that reads them after
        // unbind must handle null.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.rootView = null;
        target.tvInterval = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.layoutStartTime = null;
        target.layoutEndTime = null;
        target.radioGroup = null;
        target.rbDinner = null;
        target.rbNoDinner = null;
        target.editText = null;
        target.tvReplaceName = null;
        target.layoutReplace = null;

        // Each listener is detached before its reference is dropped, because each listener
        // captures target and would keep the activity reachable through the view.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        layoutStartTimeView.setOnClickListener(null);
        layoutStartTimeView = null;
        layoutEndTimeView.setOnClickListener(null);
        layoutEndTimeView = null;
        // The fifth listener, on the person row, is removed like the four header and date
        // listeners.
        layoutReplaceView.setOnClickListener(null);
        layoutReplaceView = null;

        // Nulling target last marks this binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
