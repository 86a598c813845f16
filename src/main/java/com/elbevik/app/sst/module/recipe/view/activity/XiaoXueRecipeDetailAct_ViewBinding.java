/*
 * Binds the recipe detail activity's views and click handlers by id, and clears them again on
 * unbind. The constructor looks up every field in the given root view. It fails if a view is
 * missing and routes taps on the back button, delete button and single image to the activity's
 * onClick through debouncing listeners. It keeps the three clickable views so unbind can detach
 * their listeners after nulling the activity's fields.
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

public class XiaoXueRecipeDetailAct_ViewBinding implements Unbinder {
  private XiaoXueRecipeDetailAct target;

  private View ibHeadBackView;
  private View btnHeadRightView;
  private View ivPicView;

  @UiThread
  public XiaoXueRecipeDetailAct_ViewBinding(XiaoXueRecipeDetailAct target) {
    // Without an explicit root, lookups run against the window's decor view, so the activity's
    // layout has to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueRecipeDetailAct_ViewBinding(final XiaoXueRecipeDetailAct target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Clickable views are fetched untyped first, kept in fields for unbind, then cast to the field
    // type. The description string names the field and method in the error raised when the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing wrapper ignores a click that follows another too closely, on top of the
    // activity's own fast-click check.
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
    XiaoXueRecipeDetailAct target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the guard above trips on any later call.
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

    // Listeners are removed from the saved views so those views stop referencing the activity.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
  }
}
