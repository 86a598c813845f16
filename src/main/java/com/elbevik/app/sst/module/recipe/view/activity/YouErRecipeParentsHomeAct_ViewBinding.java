/*
 * Binds YouErRecipeParentsHomeAct's views by id and clears them again. The constructor looks each
 * required view up under the given root, which defaults to the window's decor view, and fails if a
 * view is missing or of the wrong type. Back-button clicks reach target.onClick through a
 * debouncing listener. unbind nulls every field and the listener, and a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErRecipeParentsHomeAct_ViewBinding implements Unbinder {
  private YouErRecipeParentsHomeAct target;

  private View ibHeadBackView;

  @UiThread
  public YouErRecipeParentsHomeAct_ViewBinding(YouErRecipeParentsHomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErRecipeParentsHomeAct_ViewBinding(final YouErRecipeParentsHomeAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Butter Knife's debouncing listener drops repeat clicks on top of the FastClickUtils check in
    // the activity's own onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErRecipeParentsHomeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call fail at the null check above.
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Detaching the listener keeps the view from holding a reference to the activity after
    // unbinding.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
  }
}
