/*
 * Fills the profile activity's header, tab layout and pager fields with views looked up by id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup throws when the id is missing or the view has another type, so the layout must contain
 * all six views.
 */
package com.elbevik.app.sst.module.honor.view.activity;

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
import com.elbevik.app.sst.R;

public class PersonalProfileFragmentAct_ViewBinding implements Unbinder {
  private PersonalProfileFragmentAct target;

  @UiThread
  public PersonalProfileFragmentAct_ViewBinding(PersonalProfileFragmentAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalProfileFragmentAct_ViewBinding(PersonalProfileFragmentAct target, View source) {
    this.target = target;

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
    // unbind clears the target reference before nulling the fields, so a second call throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headBack = null;
    target.centerTitle = null;
    target.headRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;
  }
}
