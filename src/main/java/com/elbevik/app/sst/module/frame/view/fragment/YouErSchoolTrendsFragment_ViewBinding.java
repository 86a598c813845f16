/*
 * Binds the school trends fragment's header, refresh, progress and list views onto its fields.
 * Clicks on the back button, the right-hand text and the center container all go to the fragment's
 * onClick. Those three views are also kept in private fields, so unbind can detach their listeners
 * after it has nulled the fragment's fields. unbind must follow the constructor once; a second
 * call throws IllegalStateException.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YouErSchoolTrendsFragment_ViewBinding implements Unbinder {
  private YouErSchoolTrendsFragment target;

  private View viewHeadLeft;

  private View viewHeadRight;

  private View viewHeadCenter;

  @UiThread
  public YouErSchoolTrendsFragment_ViewBinding(final YouErSchoolTrendsFragment target,
      View source) {
    this.target = target;

    View view;
    // layoutHead is bound as a plain View with no cast, because the field needs nothing more
    // specific.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    viewHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title, radio group and arrow only fill fields; none gets a click listener.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_trends_head_center, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_trends_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.tv_trends_head_right, "field 'headRight'", TextView.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rgHeadCenter = Utils.findRequiredViewAsType(source, R.id.rg_trends_head_type, "field 'rgHeadCenter'", RadioGroup.class);
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_trends_action_arrow, "field 'headArrow'", ImageView.class);
    // llHeadCenter is assigned without castView because the field is a plain View.
    view = Utils.findRequiredView(source, R.id.ll_trends_center, "field 'llHeadCenter' and method 'onClick'");
    target.llHeadCenter = view;
    viewHeadCenter = view;
    // All three listeners call the same onClick, so the fragment must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // vBlank is another plain View with no cast and no listener.
    target.vBlank = Utils.findRequiredView(source, R.id.v_trends_blank, "field 'vBlank'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErSchoolTrendsFragment target = this.target;
    // Nulling target marks the bindings as cleared, and the local copy lets the rest of the method
    // reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHead = null;
    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.rgHeadCenter = null;
    target.headArrow = null;
    target.llHeadCenter = null;
    target.vBlank = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // Detaching the listeners keeps a late click from calling onClick on a fragment whose view
    // fields are null.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadCenter.setOnClickListener(null);
    viewHeadCenter = null;
  }
}
