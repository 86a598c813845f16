/*
 * ButterKnife view binding for the week plan detail screen. It assigns each required view to the
 * activity's fields. Clicks on the back button, the right header button and the single image all
 * go to the activity's onClick, which tells them apart by view id. unbind clears the fields and
 * the three listeners and can run only once.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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
import com.elbevik.app.sst.common.widget.MultiImageView;

public class XiaoXueWeekPlanDetailAct_ViewBinding implements Unbinder {
    private XiaoXueWeekPlanDetailAct target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewPic;

    @UiThread
    public XiaoXueWeekPlanDetailAct_ViewBinding(XiaoXueWeekPlanDetailAct target) {
        // Binds against the window's decor view, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueWeekPlanDetailAct_ViewBinding(final XiaoXueWeekPlanDetailAct target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // Each clickable view is found once as a View, cast into its field and given a listener.
        // The description string names both the field and the method for the error raised when the
        // id is missing.
        viewHeadBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(viewHeadBack, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // Debouncing drops a click that follows another one right away, so a double tap on a
        // header button acts only once.
        viewHeadBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewHeadRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(viewHeadRight, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
        viewPic = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
        target.ivPic = Utils.castView(viewPic, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        viewPic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mivPic gets no listener here, because showPlan sets its item click listener.
        target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueWeekPlanDetailAct target = this.target;
        // Calling unbind a second time throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Removing the listeners drops their references to the activity.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewPic.setOnClickListener(null);
        viewPic = null;
    }
}
