/*
 * Binds the header and pager views of VisitorsRecordAct by id, wires the back button to backOut,
 * and undoes both in unbind. The back button view is also kept in headBackView, because unbind
 * must remove its click listener after the activity's fields are cleared.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;

/**
 * 访客记录
 */
public class VisitorsRecordAct_ViewBinding implements Unbinder {
  private VisitorsRecordAct target;

  private View headBackView;

  @UiThread
  public VisitorsRecordAct_ViewBinding(VisitorsRecordAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsRecordAct_ViewBinding(final VisitorsRecordAct target, View source) {
    this.target = target;

    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'backOut'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Kept separately from target.headBack so the listener can still be removed after that field
    // is nulled.
    headBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, then calls backOut.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOut(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsRecordAct target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
