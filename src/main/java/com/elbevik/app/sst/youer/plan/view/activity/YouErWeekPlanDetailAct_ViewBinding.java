/*
 * Binds the week plan detail activity's nine view fields from its layout. The back button, delete
 * button and picture preview also get debouncing click listeners, each forwarding to the
 * activity's onClick(View), which switches on the view id. Those three views are kept here so
 * unbind can detach their listeners. unbind clears the activity fields, then the listeners, then
 * the target, and throws if called again.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * @Title: 周计划详情页面
 */

public class YouErWeekPlanDetailAct_ViewBinding<T extends YouErWeekPlanDetailAct> implements Unbinder {

    /**
     * Non-null between construction and unbind; the null check in unbind relies on this.
     */
    protected T target;
    private View ibHeadBackView;
    private View btnHeadRightView;
    private View ivPicsView;

    /**
     * Runs on the UI thread with the inflated layout. A missing id or a view of the wrong class
     * throws, and the message names the field.
     */
    @UiThread
    public YouErWeekPlanDetailAct_ViewBinding(final T target, View view) {
        this.target = target;
        target.tvHeadTitle = Utils.findRequiredViewAsType(view, R.id.tv_head_center_title, "field \'tvHeadTitle\'", TextView.class);
        // Looked up once and cast separately, so the same View feeds the typed field, the saved
        // reference and the listener.
        View  v = Utils.findRequiredView(view, R.id.ib_head_back, "field \'ibHeadBack\' and method \'onClick\'");
        target.ibHeadBack = Utils.castView(v, R.id.ib_head_back, "field \'ibHeadBack\'", ImageButton.class);
        ibHeadBackView = v;
        // Repeated clicks close together are dropped here before onClick, on top of the activity's
        // own fast-click check.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        v = Utils.findRequiredView(view, R.id.btn_head_right, "field \'btnHeadRight\' and method \'onClick\'");
        target.btnHeadRight = Utils.castView(v, R.id.btn_head_right, "field \'btnHeadRight\'", Button.class);
        btnHeadRightView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field \'tvTitle\'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate, "field \'tvDate\'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tvNum, "field \'tvNum\'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tvContent, "field \'tvContent\'", TextView.class);
        v = Utils.findRequiredView(view, R.id.ivPics, "field \'ivPics\' and method \'onClick\'");
        target.ivPics = Utils.castView(v, R.id.ivPics, "field \'ivPics\'", ImageView.class);
        ivPicsView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.picsRelativeLayout = Utils.findRequiredViewAsType(view, R.id.picsRelativeLayout, "field \'picsRelativeLayout\'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvNum = null;
        target.tvContent = null;
        target.ivPics = null;
        target.picsRelativeLayout = null;

        // Listeners are cleared while the saved references still exist, because each listener
        // keeps the activity reachable through target.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        ivPicsView.setOnClickListener(null);
        ivPicsView = null;
        this.target = null;
    }
}
