/*
 * The constructor finds nine views in source by id, assigns them to the target's fields, and
 * attaches a DebouncingOnClickListener that forwards to target.onClick on three of them. unbind
 * reverses this: it nulls the nine fields, then clears and drops the three listeners, and finally
 * releases the target. It is meant to run once, after construction.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * Binds YouErRecipeDetailAct's annotated views and routes the three clickable ones to its onClick.
 * Those three are kept in fields here so unbind can detach their listeners after the target's
 * fields are cleared.
 */
public class YouErRecipeDetailAct_ViewBinding<T extends YouErRecipeDetailAct> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value marks the binding as
   * cleared.
   */
  protected T target;

  private View headBackView;

  private View headRightView;

  private View picsView;

  /**
   * Each findRequired call puts its quoted description in the error it raises when a view is
   * missing or has the wrong type.
   */
  @UiThread
  public YouErRecipeDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The same view is cast into the target field and also kept in headBackView for unbind.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener drops closely repeated clicks before target.onClick, which applies
    // its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPics, "field 'ivPics' and method 'onClick'");
    target.ivPics = Utils.castView(view, R.id.ivPics, "field 'ivPics'", ImageView.class);
    picsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // picsRelativeLayout only gets a field binding, with no listener.
    target.picsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.picsRelativeLayout, "field 'picsRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvNum = null;
    target.tvContent = null;
    target.ivPics = null;
    target.picsRelativeLayout = null;

    // Listeners are removed through this class's own references; the target's fields are already
    // null at this point.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    picsView.setOnClickListener(null);
    picsView = null;

    // Once cleared, this object holds no reference to the activity or to any of its views.
    this.target = null;
  }
}
