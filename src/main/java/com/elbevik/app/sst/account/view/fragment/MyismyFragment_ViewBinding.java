/*
 * Connects MyismyFragment's fields to views of its inflated layout and releases them later. The
 * constructor looks up each view by id in source, checks its type and assigns it to the matching
 * fragment field. unbind clears every field and forgets the target.
 */
package com.elbevik.app.sst.account.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.account.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyismyFragment_ViewBinding implements Unbinder {
  private MyismyFragment target;

  @UiThread
  public MyismyFragment_ViewBinding(MyismyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has the wrong type; the quoted field
    // name goes into that error.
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
    // A second unbind finds target already null and throws; a single call nulls the target first,
    // then every view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
