/*
 * Binds six view fields of PersonalProfileFragmentAct to views looked up by id in a source view,
 * and clears them again in unbind. The constructor fills every field. Unbind works only once: it
 * nulls its stored target first, so a second call throws.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.account.R;

public class PersonalProfileFragmentAct_ViewBinding implements Unbinder {
  private PersonalProfileFragmentAct target;

  @UiThread
  public PersonalProfileFragmentAct_ViewBinding(PersonalProfileFragmentAct target) {
    // With no source view given, lookups search the whole window through its decor view, so each
    // id must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalProfileFragmentAct_ViewBinding(PersonalProfileFragmentAct target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails with an error naming the quoted field. The
    // typed variants also cast the found view to the given class.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'centerTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalProfileFragmentAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are cleared, so a repeated unbind reaches the
    // null check above and throws instead of clearing twice.
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.centerTitle = null;
    target.headRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;
  }
}
