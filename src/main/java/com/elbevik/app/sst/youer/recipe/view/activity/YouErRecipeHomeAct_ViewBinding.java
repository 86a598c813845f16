/*
 * Binds YouErRecipeHomeAct's header, empty layout, swipe layout and list from the given source
 * view into the activity's fields, and sends taps on the back and publish buttons to its onClick.
 * Each lookup uses ButterKnife's required-view helpers, which throw while binding if an id is
 * missing or the view has the wrong type. unbind() nulls all six fields and removes both
 * listeners, and it can succeed only once.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

/**
 * The type parameter lets this binding serve any subclass of the activity.
 */
public class YouErRecipeHomeAct_ViewBinding<T extends YouErRecipeHomeAct> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove these click listeners after the target's fields are nulled.
     */
    private View ibHeadBackView;
    private View btnHeadRightView;

    @UiThread
    public YouErRecipeHomeAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // ButterKnife's debouncing listener ignores repeated clicks that come back to back, on top
        // of the activity's own FastClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnHeadRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.emptyLayout = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;

        // Removes the listeners, since each anonymous listener holds the activity through target
        // and would otherwise keep it reachable from the views.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;

        this.target = null;
    }
}
