/*
 * Connects YouErSettingsAct's annotated fields and its onClick method to the inflated layout. The
 * constructor looks up each id in source and assigns the typed view to the target's field. For the
 * twelve tappable ids it installs a listener that forwards to target.onClick and keeps each of
 * those views in a private field. unbind reverses this: it clears the target's fields, detaches
 * and forgets the twelve listeners, and drops the target so that a second call fails.
 */
package com.elbevik.app.sst.youer.account.view.activity;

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

/**
 * The bound T can be YouErSettingsAct or any subclass of it, because of the bound on the type
 * parameter.
 */
public class YouErSettingsAct_ViewBinding<T extends YouErSettingsAct> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these twelve fields keeps a clickable view so unbind can remove its listener; views
   * that are only bound to fields are not kept here.
   */
  private View viewSettingsJhkqk;

  private View viewSettingsBjcy;

  private View viewSettingsYqjr;

  private View viewSettingFeedback;

  private View viewSettingsXgmm;

  private View viewHeadBack;

  private View viewChangeAccount;

  private View viewSettingsXxtx;

  private View viewSettingsQkhc;

  private View viewSettingUpdate;

  private View viewSettingLogout;

  private View viewSettingLinces;

  @UiThread
  public YouErSettingsAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted text names the field in that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.iv_setting_avatar = Utils.findRequiredViewAsType(source, R.id.iv_setting_avatar, "field 'iv_setting_avatar'", CircleImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_bbh, "field 'tvUpdateVersion'", TextView.class);
    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.iv_settings_tip, "field 'tvUpdateTip'", ImageView.class);
    // A view that is both a field and a click target is found once without a type and then cast
    // with castView, so the same instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_settings_jhkqk, "field 'tvJhkqk' and method 'onClick'");
    target.tvJhkqk = Utils.castView(view, R.id.tv_settings_jhkqk, "field 'tvJhkqk'", TextView.class);
    viewSettingsJhkqk = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances, so
    // after a tap on any bound row, taps on every row are ignored until the re-enable it posts to
    // the main thread has run; onClick then applies its own FastClickUtils check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a type check because the target field is a plain View.
    target.viewLineYqJh = Utils.findRequiredView(source, R.id.view_line_yq_jh, "field 'viewLineYqJh'");
    view = Utils.findRequiredView(source, R.id.tv_settings_bjcy, "field 'tvBjcy' and method 'onClick'");
    target.tvBjcy = Utils.castView(view, R.id.tv_settings_bjcy, "field 'tvBjcy'", TextView.class);
    viewSettingsBjcy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_yqjr, "field 'tvYqjr' and method 'onClick'");
    target.tvYqjr = Utils.castView(view, R.id.tv_settings_yqjr, "field 'tvYqjr'", TextView.class);
    viewSettingsYqjr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_feedback, "field 'tvFeedback' and method 'onClick'");
    target.tvFeedback = Utils.castView(view, R.id.tv_setting_feedback, "field 'tvFeedback'", TextView.class);
    viewSettingFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_xgmm, "field 'tvXgmm' and method 'onClick'");
    target.tvXgmm = Utils.castView(view, R.id.tv_settings_xgmm, "field 'tvXgmm'", TextView.class);
    viewSettingsXgmm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    // This id and the six after it are click-only: the view keeps only the listener and no field
    // on the target receives it.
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
    viewSettingsXxtx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "method 'onClick'");
    viewSettingsQkhc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_update, "method 'onClick'");
    viewSettingUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_logout, "method 'onClick'");
    viewSettingLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_linces, "method 'onClick'");
    viewSettingLinces = view;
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
    // Throws on a second call, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field references are cleared first so the activity no longer holds any of the bound views
    // after unbinding.
    target.headTitle = null;
    target.iv_setting_avatar = null;
    target.tvCacheSize = null;
    target.tvUpdateVersion = null;
    target.tvUpdateTip = null;
    target.tvJhkqk = null;
    target.viewLineYqJh = null;
    target.tvBjcy = null;
    target.tvYqjr = null;
    target.tvFeedback = null;
    target.tvXgmm = null;
    target.tvVersion = null;

    // Each listener is removed before its reference is dropped, because the listener captures
    // target and would otherwise keep it reachable from the view.
    viewSettingsJhkqk.setOnClickListener(null);
    viewSettingsJhkqk = null;
    viewSettingsBjcy.setOnClickListener(null);
    viewSettingsBjcy = null;
    viewSettingsYqjr.setOnClickListener(null);
    viewSettingsYqjr = null;
    viewSettingFeedback.setOnClickListener(null);
    viewSettingFeedback = null;
    viewSettingsXgmm.setOnClickListener(null);
    viewSettingsXgmm = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewChangeAccount.setOnClickListener(null);
    viewChangeAccount = null;
    viewSettingsXxtx.setOnClickListener(null);
    viewSettingsXxtx = null;
    viewSettingsQkhc.setOnClickListener(null);
    viewSettingsQkhc = null;
    viewSettingUpdate.setOnClickListener(null);
    viewSettingUpdate = null;
    viewSettingLogout.setOnClickListener(null);
    viewSettingLogout = null;
    viewSettingLinces.setOnClickListener(null);
    viewSettingLinces = null;

    this.target = null;
  }
}
