/*
 * Connects the activity's annotated fields to views under the given root. Clicks on the right
 * header button and the back button go to editTheme and goBack through DebouncingOnClickListener.
 * The one-argument constructor uses the window's decor view as the root. unbind clears the fields
 * and detaches both listeners, and it throws if called a second time.
 */
package com.elbevik.app.sst.module.secondclassroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class ClassroomEditAct_ViewBinding implements Unbinder {
    private ClassroomEditAct target;

    /**
     * Kept so that unbind can remove the click listeners; the activity holds no field for the back
     * button itself.
     */
    private View rightButtonView;
    private View backButtonView;

    @UiThread
    public ClassroomEditAct_ViewBinding(ClassroomEditAct act) {
        this(act, act.getWindow().getDecorView());
    }

    @UiThread
    public ClassroomEditAct_ViewBinding(final ClassroomEditAct act, View view) {
        this.target = act;
        act.titleText = Utils.findRequiredViewAsType(view, R.id.tv_head_center_title, "field 'titleText'", TextView.class);

        // One lookup serves both the rightBack field and the editTheme handler. The description
        // names both, for the error ButterKnife raises when the view is missing.
        View view1 = Utils.findRequiredView(view, R.id.btn_head_right, "field 'rightBack' and method 'editTheme'");
        act.rightBack = Utils.castView(view1, R.id.btn_head_right, "field 'rightBack'", Button.class);
        rightButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act.editTheme(view);
            }
        });
        act.classroomTitle = Utils.findRequiredViewAsType(view, R.id.et_classroom_title, "field 'classroomTitle'", TextView.class);
        act.gridview = Utils.findRequiredViewAsType(view, R.id.gv_images, "field 'gridview'", GridImageEditView.class);
        act.etContent = Utils.findRequiredViewAsType(view, R.id.et_classroom_thoughts, "field 'etContent'", EditText.class);

        View view2 = Utils.findRequiredView(view, R.id.ib_head_back, "method 'goBack'");
        backButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                act.goBack(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassroomEditAct act = this.target;
        // The target doubles as the bound flag: a null target means unbind has already run.
        if (act == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            act.titleText = null;
            act.rightBack = null;
            act.classroomTitle = null;
            act.gridview = null;
            act.etContent = null;

            rightButtonView.setOnClickListener(null);
            rightButtonView = null;

            backButtonView.setOnClickListener(null);
            backButtonView = null;
        }
    }
}
