/*
 * Connects a profile-style fragment to nine views found under one root: a refresh container, an
 * image, five text views, a linear row and an image grid. The constructor assigns each field from
 * the root in turn. unbind forgets the fragment before clearing those same fields, so one binding
 * serves one view lifecycle.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Looks up each view by id. Binding fails immediately if one is missing or has another type.
 */
public class MyismyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null on unbind; the repeat-call check relies on this null.
   */
  private MyismyFragment target;

  @UiThread
  public MyismyFragment_ViewBinding(MyismyFragment target, View source) {
    this.target = target;

    // Lookups run in this order, so if a later id is missing, the fields above it stay assigned
    // when the exception propagates.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ivHeadimg = Utils.findRequiredViewAsType(source, R.id.iv_user_headimg, "field 'ivHeadimg'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvSchoolName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'tvClassName'", TextView.class);
    target.tvDreamDesc = Utils.findRequiredViewAsType(source, R.id.tv_dream_description, "field 'tvDreamDesc'", TextView.class);
    target.tvDreamText = Utils.findRequiredViewAsType(source, R.id.tv_dream_text, "field 'tvDreamText'", TextView.class);
    target.layoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_item_userinfo, "field 'layoutUserInfo'", LinearLayout.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyismyFragment target = this.target;
    // Clearing is one-shot; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so this binding stops retaining the fragment once
    // unbound.
    this.target = null;

    // Nulling these fields makes the fragment's null checks, such as those in stopRefresh,
    // loadAvatar and onActivityResult, skip work once the views are gone.
    target.mRefreshLayout = null;
    target.ivHeadimg = null;
    target.tvUserName = null;
    target.tvSchoolName = null;
    target.tvClassName = null;
    target.tvDreamDesc = null;
    target.tvDreamText = null;
    target.layoutUserInfo = null;
    target.gvImages = null;
  }
}
