/*
 * Binds the invite-family edit screen's header, form, icon and layout views onto the activity's
 * fields, and later clears them. The two-argument constructor looks up each view by id under a
 * root view and assigns it. The one-argument constructor uses the window's decor view as that
 * root. unbind nulls the same fields so the activity stops holding the views, and it may run only
 * once per binding.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class YouErInviteFamilyEditAct_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; unbind sets it to null, which also marks the
   * binding as spent.
   */
  private YouErInviteFamilyEditAct target;

  @UiThread
  public YouErInviteFamilyEditAct_ViewBinding(YouErInviteFamilyEditAct target) {
    // The decor view is the window's root, so any id in the activity's content can be found from
    // it; the window must already have its content set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErInviteFamilyEditAct_ViewBinding(YouErInviteFamilyEditAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and names the
    // field in the message, so a layout that drops one of these ids fails at bind time.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_family_relation, "field 'etName'", EditText.class);
    target.ivFamilyIcon = Utils.findRequiredViewAsType(source, R.id.iv_family_icon, "field 'ivFamilyIcon'", CircleImageView.class);
    target.etPhongNum = Utils.findRequiredViewAsType(source, R.id.et_family_phone, "field 'etPhongNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_family_passward, "field 'etPassword'", EditText.class);
    target.btnTXL = Utils.findRequiredViewAsType(source, R.id.btn_family_phone, "field 'btnTXL'", Button.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_family_user_edit, "field 'layoutEdit'", LinearLayout.class);
    target.layoutIcon = Utils.findRequiredViewAsType(source, R.id.ll_invite_icon, "field 'layoutIcon'", LinearLayout.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_family_name, "field 'layoutName'", LinearLayout.class);
    target.layoutNotice = Utils.findRequiredViewAsType(source, R.id.layout_psd_notice, "field 'layoutNotice'", LinearLayout.class);
    target.tilRelation = Utils.findRequiredViewAsType(source, R.id.til_family_relation, "field 'tilRelation'", TextInputLayout.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_family_phone, "field 'tilPhone'", TextInputLayout.class);
    target.tilPass = Utils.findRequiredViewAsType(source, R.id.til_family_passward, "field 'tilPass'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErInviteFamilyEditAct target = this.target;
    // A second unbind call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so a binding added above needs a matching
    // line in this list.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.etName = null;
    target.ivFamilyIcon = null;
    target.etPhongNum = null;
    target.etPassword = null;
    target.btnTXL = null;
    target.layoutEdit = null;
    target.layoutIcon = null;
    target.layoutName = null;
    target.layoutNotice = null;
    target.tilRelation = null;
    target.tilPhone = null;
    target.tilPass = null;
  }
}
