/*
 * Binds the fourteen views of the personal-information screen into the activity's fields by
 * resource id, and clears them again on unbind. The one-argument constructor passes the activity's
 * window decor view to the two-argument one, which does all the lookups. Butter Knife's required
 * lookups throw when an id is missing or the view has the wrong type, so a layout change that
 * drops one of these ids fails at bind time. unbind may be called only once per binding.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class MyInformationAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private MyInformationAct target;

  @UiThread
  public MyInformationAct_ViewBinding(MyInformationAct target) {
    // The decor view is the root of the whole window, so any id inside the activity's content
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInformationAct_ViewBinding(MyInformationAct target, View source) {
    // The target is stored before the lookups so that unbind can later reach the same activity.
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Bound as a plain View with no type check, unlike the other fields, so any view type with
    // this id is accepted.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.layoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_item_userinfo, "field 'layoutUserInfo'", RelativeLayout.class);
    target.userinfoArrow = Utils.findRequiredViewAsType(source, R.id.userinfo_arrow, "field 'userinfoArrow'", ImageView.class);
    target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_user_sex, "field 'layoutSex'", LinearLayout.class);
    target.layoutBloodType = Utils.findRequiredViewAsType(source, R.id.layout_user_blood_type, "field 'layoutBloodType'", LinearLayout.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_user_birthday, "field 'layoutBirthday'", LinearLayout.class);
    // Bound with the library's CircleImageView type, so the layout element with this id must be
    // that widget or a subclass of it.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_user_headimg, "field 'ivHead'", CircleImageView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvSex'", TextView.class);
    target.tvBloodType = Utils.findRequiredViewAsType(source, R.id.tv_user_blood_type, "field 'tvBloodType'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_user_constellation, "field 'tvConstellation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInformationAct target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields are nulled, so the guard above holds even
    // if a later step fails.
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.rootView = null;
    target.layoutUserInfo = null;
    target.userinfoArrow = null;
    target.layoutSex = null;
    target.layoutBloodType = null;
    target.layoutBirthday = null;
    target.ivHead = null;
    target.tvSex = null;
    target.tvBloodType = null;
    target.tvBirthday = null;
    target.tvAge = null;
    target.tvConstellation = null;
  }
}
