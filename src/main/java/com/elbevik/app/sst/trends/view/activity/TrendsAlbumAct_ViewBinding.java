/*
 * Binds TrendsAlbumAct's title and grid fields under a given root and sends back button taps to
 * goBack. unbind clears both fields and the back listener, and can run only once.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.trends.R;

public class TrendsAlbumAct_ViewBinding implements Unbinder {
    private TrendsAlbumAct target;

    /**
     * Kept only so unbind can detach its listener; the activity has no field for it.
     */
    private View backButtonView;

    @UiThread
    public TrendsAlbumAct_ViewBinding(TrendsAlbumAct target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrendsAlbumAct_ViewBinding(final TrendsAlbumAct target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_album, "field 'gridview'", GridView.class);
        // A missing back button id makes this lookup throw, naming goBack in the message.
        backButtonView= Utils.findRequiredView(source, R.id.ib_head_back,"method 'goBack'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendsAlbumAct target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headTitle = null;
        target.gridview = null;

        // The listener captures the target activity, so it is detached together with the view
        // reference.
        backButtonView.setOnClickListener(null);
        backButtonView=null;
    }
}
