/*
 * Looks up each view of the settings layout by id, stores it in the matching XiaoXueSettingsAct
 * field, and attaches a debouncing click listener that forwards to the activity's single onClick,
 * which dispatches on the view id. The constructor must run after the layout is in the window,
 * since every lookup is required. Views that take clicks are also held in private fields, so
 * unbind can later null the activity's fields and remove each listener. The binding is one-shot:
 * unbind works once, and the target reference is then gone.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

/**
 * Binds the settings layout to the XiaoXueSettingsAct fields and routes every clickable view to
 * its onClick. Click views are kept here so unbind can detach their listeners.
 */
public class XiaoXueSettingsAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared in unbind, and its null
   * value is what marks the binding as already released.
   */
  private XiaoXueSettingsAct target;

  private View viewGrade;

  private View viewUpdatePassword;

  private View viewActiveAttenCard;

  private View viewVip;

  private View viewHeadBack;

  private View viewSettingsAccount;

  private View viewChangeAccount;

  private View viewClearCache;

  private View viewCheckUpdate;

  private View viewFeedback;

  private View viewLogout;

  private View viewLicense;

  /**
   * Precondition: the activity's content view must already be set. Otherwise the first required
   * lookup throws, because the decor view holds none of these ids.
   */
  @UiThread
  public XiaoXueSettingsAct_ViewBinding(XiaoXueSettingsAct target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and the first missing or mistyped view throws, so fields assigned before
   * it stay set and later ones stay null.
   */
  @UiThread
  public XiaoXueSettingsAct_ViewBinding(final XiaoXueSettingsAct target, View source) {
    this.target = target;

    // Scratch holder reused for each view that is both looked up and given a listener. Its value
    // after each block is copied into the matching private field.
    View view;
    // findRequiredView throws when the id is missing from the layout. The quoted text names the
    // field in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_setting_avatar, "field 'ivHead'", CircleImageView.class);
    // This view is both a field and a click target, so it is found once, cast, and also kept in
    // viewGrade for unbind.
    view = Utils.findRequiredView(source, R.id.tv_settings_grade, "field 'tvGrade' and method 'onClick'");
    target.tvGrade = Utils.castView(view, R.id.tv_settings_grade, "field 'tvGrade'", TextView.class);
    viewGrade = view;
    // The debouncing listener suppresses rapid repeat clicks, and onClick then adds its own
    // ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onClick, and the activity tells the views apart by
        // v.getId(), so a new clickable id needs a case there too.
        target.onClick(v);
      }
    });
    // Display-only views get no listener. Their text is filled later by bindUserInfo from the
    // cached account.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_uname, "field 'tvName'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.tv_setting_score, "field 'score'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_setting_account, "field 'tvAccount'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_update_password, "field 'tvUpdatePassword' and method 'onClick'");
    target.tvUpdatePassword = Utils.castView(view, R.id.tv_setting_update_password, "field 'tvUpdatePassword'", TextView.class);
    viewUpdatePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No cast is needed here because the activity declares this field and viewLineYqJh as plain
    // View. They are only shown or hidden together with their rows.
    target.lineUpdatePassword = Utils.findRequiredView(source, R.id.line_update_password, "field 'lineUpdatePassword'");
    view = Utils.findRequiredView(source, R.id.tv_setting_active_atten_card, "field 'tvJhkqk' and method 'onClick'");
    target.tvJhkqk = Utils.castView(view, R.id.tv_setting_active_atten_card, "field 'tvJhkqk'", TextView.class);
    viewActiveAttenCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewLineYqJh = Utils.findRequiredView(source, R.id.line_active_atten_card, "field 'viewLineYqJh'");
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_setting_vip, "field 'layoutSettingVip' and method 'onClick'");
    // Cast to LinearLayout to match the field type. bindUserInfo later shows or hides this row by
    // the account's VIP flag.
    target.layoutSettingVip = Utils.castView(view, R.id.layout_setting_vip, "field 'layoutSettingVip'", LinearLayout.class);
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVipTip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tip, "field 'ivVipTip'", ImageView.class);
    target.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", TextView.class);
    // Bound only for clicks. The activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // In the activity, a tap here starts the photo permission request, and the image picker opens
    // only after that permission group is fully granted.
    view = Utils.findRequiredView(source, R.id.layout_settings_account, "method 'onClick'");
    viewSettingsAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_change_account, "method 'onClick'");
    viewChangeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "method 'onClick'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Taps here reach onClick, which counts them toward the third-tap registration ID dialog and
    // also starts an update check on every tap.
    view = Utils.findRequiredView(source, R.id.layout_setting_check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_feedback, "method 'onClick'");
    viewFeedback = view;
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
    viewLicense = view;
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
    XiaoXueSettingsAct target = this.target;
    // A second unbind throws. target is cleared first so that any later call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field. Activity code that runs after this sees null, which showCacheSize
    // checks for.
    target.headTitle = null;
    target.ivHead = null;
    target.tvGrade = null;
    target.tvName = null;
    target.score = null;
    target.tvAccount = null;
    target.tvVersion = null;
    target.tvUpdatePassword = null;
    target.lineUpdatePassword = null;
    target.tvJhkqk = null;
    target.viewLineYqJh = null;
    target.tvCacheSize = null;
    target.layoutSettingVip = null;
    target.ivVipTip = null;
    target.tvVipTip = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewGrade.setOnClickListener(null);
    // Each saved view is detached and then dropped, so the binding holds no view after unbind. All
    // twelve are cleared in the same way.
    viewGrade = null;
    viewUpdatePassword.setOnClickListener(null);
    viewUpdatePassword = null;
    viewActiveAttenCard.setOnClickListener(null);
    viewActiveAttenCard = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewSettingsAccount.setOnClickListener(null);
    viewSettingsAccount = null;
    viewChangeAccount.setOnClickListener(null);
    viewChangeAccount = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewLicense.setOnClickListener(null);
    viewLicense = null;
  }
}
