/*
 * Connects YouErClassPhotoFragmentAct's annotated fields to views in its layout and routes the
 * back and add buttons to the activity's onClick. The constructor resolves each required id from
 * the source view with a type check and keeps the two clickable views. unbind nulls every bound
 * field, detaches both listeners and may run only once.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

public class YouErClassPhotoFragmentAct_ViewBinding<T extends YouErClassPhotoFragmentAct> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  private View headBackView;

  private View headRightView;

  @UiThread
  public YouErClassPhotoFragmentAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // Debouncing listener that forwards a back button tap to target.onClick, which finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_right, "field 'ibHeadRight' and method 'onClick'");
    target.ibHeadRight = Utils.castView(view, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    headRightView = view;
    // Same forwarding for the add button, whose onClick path opens the action dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbList = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbList'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRecently = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRecently'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_classphoto_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibHeadBack = null;
    target.tvHeadTitle = null;
    target.ibHeadRight = null;
    target.rgTab = null;
    target.rbList = null;
    target.rbCenter = null;
    target.rbRecently = null;
    target.vpContainer = null;

    // Listeners are detached before the references are dropped, so the views keep no callbacks
    // into the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;

    this.target = null;
  }
}
