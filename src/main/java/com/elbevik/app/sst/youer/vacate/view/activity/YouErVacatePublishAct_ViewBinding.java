/*
 * Connects the views of a YouErVacatePublishAct layout to the activity's fields and sends clicks
 * on four of them to the activity's onClick method, then reverses all of that in unbind. The
 * constructor runs on the UI thread after the layout is inflated. Every lookup is required, so a
 * missing id or an unexpected widget type fails at bind time. The four clickable views are also
 * kept in private fields here so that unbind can detach their listeners. unbind clears the
 * target's fields, then the listeners, then the target reference, and it can be called only once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErVacatePublishAct_ViewBinding<T extends YouErVacatePublishAct>
        implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value is how unbind
     * recognises a second call.
     */
    protected T target;

    /**
     * Holds the back button as a plain View only so unbind can remove its click listener later;
     * the typed reference lives on the target.
     */
    private View ibHeadBackView;

    private View btnHeadRightView;

    private View layoutStartTimeView;

    private View layoutEndTimeView;

    @UiThread
    public YouErVacatePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        // A reused reference for each view that needs both a typed field and a click listener, so
        // one lookup feeds both the cast and the listener registration.
        View view;
        // Utils.findRequiredViewAsType throws IllegalStateException naming the quoted field when
        // the id is absent from source, so a layout missing this view fails here rather than
        // later.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        // castView checks the found view against ImageButton; a layout that puts another widget
        // type under this id fails here, and the quoted description appears in the error.
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // The click is forwarded to target.onClick with the clicked view, so the activity tells
        // the four clickable views apart by id. DebouncingOnClickListener ignores repeat clicks
        // that arrive before it re-enables itself.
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
        // rootView is bound as a plain View with no type check, so any widget type with this id is
        // accepted.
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
        // The rest of the views are bound without listeners; any behaviour they have must be set
        // up by the activity itself.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
        target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.layoutSendUser = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
        target.layoutSync = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments, any activity code that reads these fields sees null instead of
        // views from the released layout.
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
        target.layoutSendUser = null;
        target.layoutSync = null;
        target.layoutSms = null;
        target.cbSmsSend = null;

        // Each listener is removed before its reference is dropped, because each anonymous
        // listener captures target and would otherwise keep the activity reachable through the
        // view.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        layoutStartTimeView.setOnClickListener(null);
        layoutStartTimeView = null;
        layoutEndTimeView.setOnClickListener(null);
        layoutEndTimeView = null;

        // Clearing target last marks this binding as spent for the null check at the top of
        // unbind.
        this.target = null;
    }
}
