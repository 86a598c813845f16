/*
 * Copies the twelve views that InviteFamilyEditAct declares with @BindView from a source view into
 * the activity's fields, and clears them again. The constructor fills every field by id and type,
 * so the activity can use them right after binding. unbind() nulls the same twelve fields and then
 * its own target, which makes it a one-time call.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class InviteFamilyEditAct_ViewBinding<T extends InviteFamilyEditAct> implements Unbinder {
  /**
   * Non-null only between construction and the end of the first unbind() call, so it also records
   * whether the bindings are still active.
   */
  protected T target;

  /**
   * The constructor reads the view tree of source, so it is marked to run on the UI thread.
   */
  @UiThread
  public InviteFamilyEditAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the same id as the matching @BindView annotation. The field name string
    // labels that field.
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
  }

  /**
   * A subclass that overrides unbind() must call this version so the fields and target are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views after unbinding.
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

    // Done last, after all field writes through the local copy, so a later unbind() call sees the
    // cleared state.
    this.target = null;
  }
}
