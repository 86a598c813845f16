/*
 * Binds views from a fragment's layout onto the fragment's fields, and sends clicks on eight of
 * those views to the fragment's one onClick method. The constructor looks up each view by resource
 * id under source and casts it to the field's type. It also keeps every clickable view in a
 * private field of its own. unbind must follow the constructor exactly once: it nulls the
 * fragment's fields, then detaches each kept view's listener and drops the view.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.scrollablelayout.ScrollableLayout;

public class YouErGrowthArchivesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to tell that the bindings are
   * already cleared.
   */
  private YouErGrowthArchivesFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can still reach
   * them to remove listeners after it has nulled those fields.
   */
  private View viewHeadBack;

  private View viewHeadBtnRight;

  private View viewHeadLeft;

  private View viewUserHead;

  private View viewUserMessage;

  private View viewUserIntegral;

  private View viewGenerate;

  private View viewPhysicalBook;

  @UiThread
  public YouErGrowthArchivesFragment_ViewBinding(final YouErGrowthArchivesFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and puts the description string
    // in the error message; castView does the same when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener drops clicks that arrive before Butterknife's shared enabled flag
    // is reset on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.onClick, so the fragment has to
        // tell the views apart by the id of v.
        target.onClick(v);
      }
    });
    // headTitle gets no listener, so it has no kept view and unbind only nulls the field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headBtnRight' and method 'onClick'");
    target.headBtnRight = Utils.castView(view, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
    viewHeadBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.btn_head_left, "field 'headLeft'", Button.class);
    viewHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views only fill fields; none of them is clickable.
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'civUserHead' and method 'onClick'");
    target.civUserHead = Utils.castView(view, R.id.iv_user_img, "field 'civUserHead'", CircleImageView.class);
    viewUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
    target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_message, "field 'tvUserMessage' and method 'onClick'");
    target.tvUserMessage = Utils.castView(view, R.id.tv_user_message, "field 'tvUserMessage'", TextView.class);
    viewUserMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_integral, "field 'tvUserIntegral' and method 'onClick'");
    target.tvUserIntegral = Utils.castView(view, R.id.tv_user_integral, "field 'tvUserIntegral'", TextView.class);
    viewUserIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_trends_generate, "field 'btnGenerate' and method 'onClick'");
    target.btnGenerate = Utils.castView(view, R.id.btn_trends_generate, "field 'btnGenerate'", Button.class);
    viewGenerate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_physical_book, "field 'btnPhysicalBook' and method 'onClick'");
    target.btnPhysicalBook = Utils.castView(view, R.id.btn_physical_book, "field 'btnPhysicalBook'", Button.class);
    viewPhysicalBook = view;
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
    YouErGrowthArchivesFragment target = this.target;
    // A second unbind throws here. The local copy lets the rest of the method keep clearing the
    // fragment after the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.headTitle = null;
    target.headBtnRight = null;
    target.headLeft = null;
    target.scrollableLayout = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.civUserHead = null;
    target.tvUsername = null;
    target.tvUserSchool = null;
    target.tvUserMessage = null;
    target.tvUserIntegral = null;
    target.btnGenerate = null;
    target.btnPhysicalBook = null;

    // Removing each listener stops a late click from calling onClick on a fragment whose view
    // fields are now null, and drops the listener's reference to the fragment.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadBtnRight.setOnClickListener(null);
    viewHeadBtnRight = null;
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewUserMessage.setOnClickListener(null);
    viewUserMessage = null;
    viewUserIntegral.setOnClickListener(null);
    viewUserIntegral = null;
    viewGenerate.setOnClickListener(null);
    viewGenerate = null;
    viewPhysicalBook.setOnClickListener(null);
    viewPhysicalBook = null;
  }
}
