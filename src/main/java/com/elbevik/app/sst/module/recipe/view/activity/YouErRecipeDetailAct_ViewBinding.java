/*
 * ButterKnife view binding for the recipe detail activity. The constructor looks up each required
 * view under the given root and stores it in the activity's fields. On the back button, the delete
 * button and the single picture, it installs debouncing click listeners that forward to the
 * activity's onClick. unbind clears those fields and listeners, and it may run only once per
 * binding.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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
import com.elbevik.app.sst.common.widget.MultiImageView;

public class YouErRecipeDetailAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private YouErRecipeDetailAct target;

  /**
   * Kept only so unbind can remove the click listeners from these three views.
   */
  private View ibHeadBackView;
  private View btnHeadRightView;
  private View ivPicView;

  @UiThread
  public YouErRecipeDetailAct_ViewBinding(YouErRecipeDetailAct target) {
    // Without an explicit root, the window's decor view is searched, so the views must belong to
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErRecipeDetailAct_ViewBinding(final YouErRecipeDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so a layout change fails fast here.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession before delegating to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErRecipeDetailAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.layoutPic = null;
    target.ivPic = null;
    target.mivPic = null;

    // Listeners are detached so these views no longer reference the activity through the anonymous
    // listeners.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
  }
}
