/*
 * Connects XiaoXueCyzzParentsAct to its layout: it assigns the activity's eight view fields from a
 * source view and sends taps on the back button and on both grade arrows to the activity's
 * onClick. The one-argument constructor uses the window's decor view as the source. unbind clears
 * the fields and listeners, and a second call throws.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.BookShelfGridView;

public class XiaoXueCyzzParentsAct_ViewBinding implements Unbinder {

    private XiaoXueCyzzParentsAct target;

    /**
     * References to the three clickable views are kept so that unbind can detach their listeners
     * after the activity's fields are nulled.
     */
    private View ibHeadBackView;
    private View leftArrowView;
    private View rightArrowView;

    @UiThread
    public XiaoXueCyzzParentsAct_ViewBinding(XiaoXueCyzzParentsAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueCyzzParentsAct_ViewBinding(final XiaoXueCyzzParentsAct target, View source) {
        this.target = target;

        View view;
        // A single required lookup serves both the field and the click listener. The quoted text
        // names both in the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        // castView checks that the found view is an ImageButton before assigning it, and fails
        // with the field name otherwise.
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // The back button and both arrows all call the same onClick, which tells them apart by
        // view id. DebouncingOnClickListener drops taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_left_arrow, "field 'ivLeftArrow' and method 'onClick'");
        target.ivLeftArrow = Utils.castView(view, R.id.iv_left_arrow, "field 'ivLeftArrow'", ImageView.class);
        leftArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onClick'");
        target.ivRightArrow = Utils.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
        rightArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", BookShelfGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field set to null first, so any later unbind
        // finds null and throws IllegalStateException.
        XiaoXueCyzzParentsAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ibHeadBack = null;
        target.tvHeadTitle = null;
        target.scrollView = null;
        target.ivLeftArrow = null;
        target.ivRightArrow = null;
        target.tvGrade = null;
        target.ivGrade = null;
        target.gridView = null;

        // Listeners are removed before the stored references are dropped, so the views no longer
        // call back into the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        leftArrowView.setOnClickListener(null);
        leftArrowView = null;
        rightArrowView.setOnClickListener(null);
        rightArrowView = null;
    }
}
