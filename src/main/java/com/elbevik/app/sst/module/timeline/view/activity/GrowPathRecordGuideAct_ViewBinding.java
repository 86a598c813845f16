/*
 * Butter Knife binding for the guide screen. It looks up the root LinearLayout under the source
 * view, stores it in the activity's layoutRoot field and sends its clicks, debounced, to the
 * activity's onClick. It also keeps its own reference to that view so unbind can remove the
 * listener later.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class GrowPathRecordGuideAct_ViewBinding implements Unbinder {
  private GrowPathRecordGuideAct target;

  private View viewLayoutRoot;

  @UiThread
  public GrowPathRecordGuideAct_ViewBinding(GrowPathRecordGuideAct target) {
    // With no source view given, the activity's window decor view is the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrowPathRecordGuideAct_ViewBinding(final GrowPathRecordGuideAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_growpath_record_guide, "field 'layoutRoot' and method 'onClick'");
    target.layoutRoot = Utils.castView(view, R.id.layout_growpath_record_guide, "field 'layoutRoot'", LinearLayout.class);
    viewLayoutRoot = view;
    // The debouncing listener drops a click that lands before the previous one has been handled,
    // on top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowPathRecordGuideAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;

    viewLayoutRoot.setOnClickListener(null);
    viewLayoutRoot = null;
  }
}
