/*
 * Connects ClassPhotoFragmentAct's annotated fields and its onClick handler to the views of a
 * layout. The constructor finds each required view and assigns it to the activity. For the back
 * and add buttons it keeps a reference and installs a debouncing listener that forwards to
 * target.onClick. unbind clears the fields and the listeners and may be called only once.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.classalbum.R;

public class ClassPhotoFragmentAct_ViewBinding implements Unbinder {
  private ClassPhotoFragmentAct target;

  /**
   * Both button references are kept only so that unbind can detach their listeners.
   */
  private View viewIbHeadBack;

  private View viewIbHeadRight;

  @UiThread
  public ClassPhotoFragmentAct_ViewBinding(ClassPhotoFragmentAct target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassPhotoFragmentAct_ViewBinding(final ClassPhotoFragmentAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_right, "field 'ibHeadRight' and method 'onClick'");
    target.ibHeadRight = Utils.castView(view, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    viewIbHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab layout and pager are bound without listeners; the activity wires them together
    // itself.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassPhotoFragmentAct target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.layoutTitle = null;
    target.vpContainer = null;

    // Detaching the listeners stops the buttons from holding a reference to the activity.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewIbHeadRight.setOnClickListener(null);
    viewIbHeadRight = null;
  }
}
