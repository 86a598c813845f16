/*
 * Binds TrendsSyncAct's view fields to views found by id under a root view, and sends clicks on
 * the back and right header controls to the activity's onClick. Both click listeners are
 * debounced. The constructor fills every field at once, and unbind later nulls those fields and
 * detaches both listeners. A binding can be unbound only once.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.trends.R;

public class TrendsSyncAct_ViewBinding implements Unbinder {
  private TrendsSyncAct target;

  private View headBackView;

  private View headRightView;

  @UiThread
  public TrendsSyncAct_ViewBinding(TrendsSyncAct target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendsSyncAct_ViewBinding(final TrendsSyncAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // The raw view is kept so unbind can detach its listener after the target's field has been
    // nulled.
    headBackView = view;
    // Both header controls forward to the same onClick with the clicked view, so the activity
    // tells them apart by that view; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views get no listeners here, so any checkbox handling lives in the activity.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.layoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'layoutSchool'", RelativeLayout.class);
    target.cbSchool = Utils.findRequiredViewAsType(source, R.id.cbSchool, "field 'cbSchool'", CheckBox.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", RelativeLayout.class);
    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cbClass, "field 'cbClass'", CheckBox.class);
    target.layoutPersonal = Utils.findRequiredViewAsType(source, R.id.layout_personal, "field 'layoutPersonal'", RelativeLayout.class);
    target.cbPersonal = Utils.findRequiredViewAsType(source, R.id.cbPersonal, "field 'cbPersonal'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendsSyncAct target = this.target;
    // A second unbind fails loudly instead of running again on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.listView = null;
    target.layoutSchool = null;
    target.cbSchool = null;
    target.layoutClass = null;
    target.cbClass = null;
    target.layoutPersonal = null;
    target.cbPersonal = null;

    // Clearing the listener drops the anonymous listener, which holds the activity through the
    // captured target.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
