/*
 * Binds the calendar activity's title, flipper, month label and next arrow to its fields, and
 * routes taps on the next arrow, previous arrow and back button to the activity's onClick. Each
 * tap goes through a debouncing listener. The three tapped views are kept so unbind can detach
 * their listeners and drop the references.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErStudentAttendanceHomeAct_ViewBinding<T extends YouErStudentAttendanceHomeAct> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can remove their listeners.
   */
  private View nextMonthView;
  private View preMonthView;
  private View backView;

  @UiThread
  public YouErStudentAttendanceHomeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
    target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
    // next_month is both a field and a click source, so it is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
    target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
    nextMonthView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread. This check runs before FastClickUtils in the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // pre_month has no field in the activity and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.pre_month, "method 'onClick'");
    preMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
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
    T target = this.target;
    // A second unbind throws, since target is cleared to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.flipper = null;
    target.showDate = null;
    target.nextMonth = null;

    // Listeners are removed before the references are dropped, so taps on surviving views no
    // longer reach the unbound activity.
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
    preMonthView.setOnClickListener(null);
    preMonthView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
