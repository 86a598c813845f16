/*
 * Binds SettingAct's views from a layout root into its fields and attaches click listeners that
 * forward to the activity's onClick, so every tap on these seven views lands in one handler. The
 * constructor must run once the activity's content view exists, because each lookup is required
 * and fails if the view is absent. The clicked views are also kept here, since unbind needs them
 * to detach the listeners. unbind then clears both the activity's fields and these listeners, and
 * may be called only once per binding.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.account.R;

/**
 * Wires SettingAct's fields and six click targets, all routed to its single onClick. The
 * debouncing listener drops a click that arrives while an earlier one is still being handled.
 */
public class SettingAct_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
   */
  private SettingAct target;

  /**
   * Each click view is held only so unbind can remove its listener; the activity keeps no
   * reference to most of them.
   */
  private View viewQkhc;

  private View viewLogout;

  private View viewHeadBack;

  private View viewCheckUpdate;

  private View viewLinces;

  private View viewCopyright;

  private View viewUpdatePassword;

  @UiThread
  public SettingAct_ViewBinding(SettingAct target) {
    // Uses the window's decor view as the search root, so this form works only after the
    // activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or the view is not a
    // TextView, so a layout change surfaces here rather than as a later null.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    // Stored as a plain View, so no type check is made; the activity only anchors the badge to it.
    target.tvUpdate = Utils.findRequiredView(source, R.id.tv_update_version, "field 'tvUpdate'");
    // One lookup serves both the field and the click handler. The description names both so the
    // error message points at either.
    view = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "field 'layoutQkhc' and method 'onClick'");
    target.layoutQkhc = view;
    viewQkhc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_logout, "field 'btnLogout' and method 'onClick'");
    // The type is checked only for the field. The listener is set on the same view.
    target.btnLogout = Utils.castView(view, R.id.btn_setting_logout, "field 'btnLogout'", Button.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound only for clicks get no activity field, just the local kept for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_linces, "method 'onClick'");
    viewLinces = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_copyright, "method 'onClick'");
    viewCopyright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_update_password, "method 'onClick'");
    viewUpdatePassword = view;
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
    SettingAct target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so a call made after this point hits the
    // already-cleared check.
    this.target = null;

    // After this, activity code that touches these fields sees null, which is why deleteAccount
    // checks tvCacheSize before writing to it.
    target.headTitle = null;
    target.tvAccount = null;
    target.tvCacheSize = null;
    target.tvVersion = null;
    target.tvUpdate = null;
    target.layoutQkhc = null;
    target.btnLogout = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewQkhc.setOnClickListener(null);
    viewQkhc = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewLinces.setOnClickListener(null);
    viewLinces = null;
    viewCopyright.setOnClickListener(null);
    viewCopyright = null;
    viewUpdatePassword.setOnClickListener(null);
    viewUpdatePassword = null;
  }
}
