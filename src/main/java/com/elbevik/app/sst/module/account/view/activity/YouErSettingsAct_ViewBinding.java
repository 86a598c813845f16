/*
 * Binds a YouErSettingsAct screen: it looks up views by id under a root view, stores some of them
 * in fields of the activity, and sends clicks from thirteen of them to the activity's single
 * onClick method. The constructor keeps its own reference to each clickable view so that unbind
 * can later remove that view's listener. unbind then clears every activity field and every
 * listener the constructor set. Construct only once the activity's layout is in place, and call
 * unbind at most once per instance.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class YouErSettingsAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the binding was already
   * released.
   */
  private YouErSettingsAct target;

  /**
   * This field and the twelve below each hold a view that got a click listener. They are kept only
   * so unbind can remove those listeners.
   */
  private View viewJhkqk;

  private View viewBjcy;

  private View viewYqjr;

  private View viewFeedback;

  private View viewXgmm;

  private View viewSettingVip;

  private View viewHeadBack;

  private View viewChangeAccount;

  private View viewXxtx;

  private View viewQkhc;

  private View viewUpdate;

  private View viewLogout;

  private View viewLinces;

  /**
   * Searches from the window's decor view, so the content view must already be set; otherwise the
   * first required lookup throws.
   */
  @UiThread
  public YouErSettingsAct_ViewBinding(YouErSettingsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws IllegalStateException, and the quoted
   * description is used in that message to name the field or method involved.
   */
  @UiThread
  public YouErSettingsAct_ViewBinding(final YouErSettingsAct target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.iv_setting_avatar = Utils.findRequiredViewAsType(source, R.id.iv_setting_avatar, "field 'iv_setting_avatar'", CircleImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_bbh, "field 'tvUpdateVersion'", TextView.class);
    target.tvUpdateBb = Utils.findRequiredViewAsType(source, R.id.tv_update_bb, "field 'tvUpdateBb'", TextView.class);
    // A view bound to both a field and onClick is found once without a type, then cast for the
    // field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_settings_jhkqk, "field 'tvJhkqk' and method 'onClick'");
    target.tvJhkqk = Utils.castView(view, R.id.tv_settings_jhkqk, "field 'tvJhkqk'", TextView.class);
    viewJhkqk = view;
    // The debouncing listener ignores any further click on views using this listener until the
    // main thread runs the re-enable step it posted after the first click. A fast double tap
    // therefore calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All thirteen listeners forward to the same onClick and pass the clicked view, so the
        // activity has to tell the sources apart from that view, for example by its id.
        target.onClick(v);
      }
    });
    // Stored as a plain View with no cast, so a view of any class under this id is accepted.
    target.viewLineYqJh = Utils.findRequiredView(source, R.id.view_line_yq_jh, "field 'viewLineYqJh'");
    target.viewSpaceYqjrJhkqk = Utils.findRequiredView(source, R.id.view_space_yqjr_jhkqk, "field 'viewSpaceYqjrJhkqk'");
    view = Utils.findRequiredView(source, R.id.tv_settings_bjcy, "field 'tvBjcy' and method 'onClick'");
    target.tvBjcy = Utils.castView(view, R.id.tv_settings_bjcy, "field 'tvBjcy'", TextView.class);
    viewBjcy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_yqjr, "field 'tvYqjr' and method 'onClick'");
    target.tvYqjr = Utils.castView(view, R.id.tv_settings_yqjr, "field 'tvYqjr'", TextView.class);
    viewYqjr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_feedback, "field 'tvFeedback' and method 'onClick'");
    target.tvFeedback = Utils.castView(view, R.id.tv_setting_feedback, "field 'tvFeedback'", TextView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_xgmm, "field 'tvXgmm' and method 'onClick'");
    target.tvXgmm = Utils.castView(view, R.id.tv_settings_xgmm, "field 'tvXgmm'", TextView.class);
    viewXgmm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    // Like the line views, the VIP layout is taken as a plain View with no type check, but it also
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.layout_setting_vip, "field 'layoutSettingVip' and method 'onClick'");
    target.layoutSettingVip = view;
    viewSettingVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVipTip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tip, "field 'ivVipTip'", ImageView.class);
    target.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", TextView.class);
    target.lineVip = Utils.findRequiredView(source, R.id.line_vip, "field 'lineVip'");
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    // From here on, views get a click listener but are not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_change_account, "method 'onClick'");
    viewChangeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_xxtx, "method 'onClick'");
    viewXxtx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "method 'onClick'");
    viewQkhc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_update, "method 'onClick'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_logout, "method 'onClick'");
    viewLogout = view;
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
  }

  /**
   * After this runs, the activity's bound fields are null and no listener added in the constructor
   * remains. The anonymous listeners captured target, so removing them stops the views from
   * reaching the activity. A subclass that overrides this must call it, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    YouErSettingsAct target = this.target;
    // A second call finds target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eighteen activity fields the constructor assigned. A field added to the
    // constructor needs a matching line here.
    target.headTitle = null;
    target.iv_setting_avatar = null;
    target.tvCacheSize = null;
    target.tvUpdateVersion = null;
    target.tvUpdateBb = null;
    target.tvJhkqk = null;
    target.viewLineYqJh = null;
    target.viewSpaceYqjrJhkqk = null;
    target.tvBjcy = null;
    target.tvYqjr = null;
    target.tvFeedback = null;
    target.tvXgmm = null;
    target.tvVersion = null;
    target.layoutSettingVip = null;
    target.ivVipTip = null;
    target.tvVipTip = null;
    target.lineVip = null;
    target.tvCopyright = null;

    // Each view loses its listener before the reference to it is dropped.
    viewJhkqk.setOnClickListener(null);
    viewJhkqk = null;
    viewBjcy.setOnClickListener(null);
    viewBjcy = null;
    viewYqjr.setOnClickListener(null);
    viewYqjr = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewXgmm.setOnClickListener(null);
    viewXgmm = null;
    viewSettingVip.setOnClickListener(null);
    viewSettingVip = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewChangeAccount.setOnClickListener(null);
    viewChangeAccount = null;
    viewXxtx.setOnClickListener(null);
    viewXxtx = null;
    viewQkhc.setOnClickListener(null);
    viewQkhc = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewLinces.setOnClickListener(null);
    viewLinces = null;
  }
}
