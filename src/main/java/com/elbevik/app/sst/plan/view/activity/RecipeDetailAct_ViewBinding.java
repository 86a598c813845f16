/*
 * Binds RecipeDetailAct's view fields and click handlers with ButterKnife. The constructor looks
 * up each view by id in the given root and stores it on the activity. Clicks on back, delete and
 * the single picture are routed to the activity's onClick through debouncing listeners. The
 * binding keeps its own references to those three clickable views, so unbind can detach their
 * listeners after it nulls the activity's fields.
 */
package com.elbevik.app.sst.plan.view.activity;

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

import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.plan.R;

public class RecipeDetailAct_ViewBinding implements Unbinder {
  private RecipeDetailAct target;

  private View ibHeadBackView;

  private View btnHeadRightView;

  private View ivPicView;

  @UiThread
  public RecipeDetailAct_ViewBinding(RecipeDetailAct target) {
    // Uses the window's decor view as root, so every bound id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeDetailAct_ViewBinding(final RecipeDetailAct target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or has the wrong type, so a layout without
    // these ids fails here, at bind time.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Each listener captures target, and unbind detaches it so the view no longer reaches the
    // activity.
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
    RecipeDetailAct target = this.target;
    // A second unbind throws instead of quietly doing nothing.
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

    // The saved view references exist only so their listeners can be cleared here, after the
    // activity's fields are nulled.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ivPicView.setOnClickListener(null);
    ivPicView = null;
  }
}
