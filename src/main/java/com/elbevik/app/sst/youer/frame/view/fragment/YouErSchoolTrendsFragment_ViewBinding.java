/*
 * Binds the school-trends fragment's header, tab group, arrow, blank view and swipe list to its
 * fields. It sends clicks on three header views (back button, right-hand text, centre container)
 * to the fragment's single onClick through debouncing listeners. The binding keeps its own
 * reference to each of those three views, because unbind nulls the fragment's fields first and
 * then still needs the views to detach their listeners. As with the other bindings, unbind works
 * once and a second call throws IllegalStateException.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErSchoolTrendsFragment_ViewBinding<T extends YouErSchoolTrendsFragment>
    implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener after the fragment's headLeft field
   * has been nulled.
   */
  private View headLeftView;

  private View headRightView;

  private View llHeadCenterView;

  @UiThread
  public YouErSchoolTrendsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    View view;
    // One lookup serves both the field and the click handler, so the error text names both if the
    // id is absent.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onClick'");
    // castView checks the already-found view against ImageButton and throws on a mismatch instead
    // of failing later with a ClassCastException.
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    headLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread. The flag is shared by every such listener, so a double tap across two
    // header views also counts as one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // All three listeners call the same onClick, so the fragment has to tell them apart by the
        // clicked view's id.
        target.onClick(source);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_trends_head_center, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_trends_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.tv_trends_head_right, "field 'headRight'", TextView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.rgHeadCenter = Utils.findRequiredViewAsType(source, R.id.rg_trends_head_type, "field 'rgHeadCenter'", RadioGroup.class);
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_trends_action_arrow, "field 'headArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_trends_center, "field 'llHeadCenter' and method 'onClick'");
    // llHeadCenter is a plain View field, so no cast is needed and any layout type can sit behind
    // this id.
    target.llHeadCenter = view;
    llHeadCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.vBlank = Utils.findRequiredView(source, R.id.v_trends_blank, "field 'vBlank'");
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // As in the other screens, the list must carry the swipe_target id to serve as the
    // SwipeToLoadLayout content.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.rgHeadCenter = null;
    target.headArrow = null;
    target.llHeadCenter = null;
    target.vBlank = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    // The anonymous listeners hold the fragment. Clearing them stops taps from reaching a fragment
    // whose view fields are already null.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    llHeadCenterView.setOnClickListener(null);
    llHeadCenterView = null;

    // Nulling the target last makes any later unbind call hit the already-cleared check.
    this.target = null;
  }
}
