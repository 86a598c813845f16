/*
 * Assigns NoticeListAct's seven view fields by looking up each id in a source view, which is the
 * activity's decor view by default, and clears them again in unbind. It sets no click listeners;
 * NoticeListAct attaches its own in initEvent, which must therefore run after this binding.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.notice.R;

public class NoticeListAct_ViewBinding implements Unbinder {
    private NoticeListAct target;

    @UiThread
    public NoticeListAct_ViewBinding(NoticeListAct target) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeListAct_ViewBinding(NoticeListAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
        // layoutInclude is bound as a plain View with no cast, since the activity only sets its
        // visibility and click listener.
        target.layoutInclude = Utils.findRequiredView(source, R.id.layout_include, "field 'layoutInclude'");
        // The view under cb_title is cast to TextView, so it must be a TextView or a subclass.
        target.tvStuTitle = Utils.findRequiredViewAsType(source, R.id.cb_title, "field 'tvStuTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeListAct target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.layoutTitle = null;
        target.vpContainer = null;
        target.layoutInclude = null;
        target.tvStuTitle = null;
    }
}
