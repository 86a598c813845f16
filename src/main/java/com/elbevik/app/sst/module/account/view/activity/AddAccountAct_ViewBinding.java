/*
 * Binds five views of an AddAccountAct to its fields by id and clears them again. The one-argument
 * constructor searches the activity window's decor view, while the two-argument one searches any
 * given root view. unbind must come after binding and can run only once: it drops its own target
 * first and then nulls each field, so a second call throws.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.R;

public class AddAccountAct_ViewBinding implements Unbinder {
  private AddAccountAct target;

  @UiThread
  public AddAccountAct_ViewBinding(AddAccountAct target) {
    // Delegates with the decor view as the root, so all five ids must exist in the activity's
    // window once its content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountAct_ViewBinding(AddAccountAct target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent or the view is not of the
    // given class; the quoted string only names the field in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", ClearEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the view fields are cleared,
    // so a repeated unbind finds null and throws instead of clearing twice.
    AddAccountAct target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.etAccount = null;
    target.etPass = null;
    target.btnLogin = null;
  }
}
