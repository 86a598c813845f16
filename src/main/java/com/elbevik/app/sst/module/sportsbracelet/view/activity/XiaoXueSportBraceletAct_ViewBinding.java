/*
 * Binds six views of XiaoXueSportBraceletAct to its fields by resource id and clears them again on
 * unbind, following Butter Knife's Unbinder contract. The one-argument constructor searches the
 * activity window's decor view. It must run after the activity's content view is set, or the
 * required lookups throw.
 */
package com.elbevik.app.sst.module.sportsbracelet.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueSportBraceletAct_ViewBinding implements Unbinder {
    private XiaoXueSportBraceletAct target;

    @UiThread
    public XiaoXueSportBraceletAct_ViewBinding(XiaoXueSportBraceletAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueSportBraceletAct_ViewBinding(XiaoXueSportBraceletAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source holds no view with that id, or if the view is
        // not of the given class. The quoted text names the field in that error message.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_action_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_action_right, "field 'ivRight'", ImageView.class);
        target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTittle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueSportBraceletAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the view fields. A second unbind call then fails at the check
        // above instead of touching the activity again.
        this.target = null;

        target.tvBack = null;
        target.tvFinish = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.tvTittle = null;
        target.tvRight = null;
    }
}
