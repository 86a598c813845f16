/*
 * Connects `WeekPlanDetailAct` to its layout. The constructor looks up each view by id, stores it
 * in the matching activity field, and gives the back button, the delete button and the single
 * picture a click listener that forwards to the activity's `onClick`. `unbind` clears those fields
 * and listeners and may run only once.
 */
package com.elbevik.app.sst.plan.view.activity;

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

import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.plan.R;

public class WeekPlanDetailAct_ViewBinding implements Unbinder {
    private WeekPlanDetailAct target;
    private View headBackView;
    private View headRightView;
    private View picView;

    @UiThread
    public WeekPlanDetailAct_ViewBinding(WeekPlanDetailAct target) {
        // The window's decor view is the root under which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeekPlanDetailAct_ViewBinding(final WeekPlanDetailAct target, View source) {
        this.target = target;
        // A missing view or a view of the wrong type throws, and the quoted description names the
        // field in the error message.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View headBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(headBack, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = headBack;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled.
        headBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View headRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(headRight, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = headRight;
        headRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
        View pic = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
        target.ivPic = Utils.castView(pic, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        // The raw view is kept so that `unbind` can remove its listener later.
        picView = pic;
        pic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekPlanDetailAct target = this.target;
        // A second call to `unbind` finds `target` already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvContent = null;
        target.layoutPic = null;
        target.ivPic = null;
        target.mivPic = null;
        // Removing the listeners drops the anonymous listeners that still refer to the activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        picView.setOnClickListener(null);
        picView = null;
    }
}
