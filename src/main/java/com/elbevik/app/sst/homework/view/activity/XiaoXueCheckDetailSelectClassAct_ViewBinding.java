/*
 * Binds the six views of XiaoXueCheckDetailSelectClassAct's layout into its fields and sends
 * back-button clicks to the activity's onClick. The lookups use Butter Knife's Utils, which fails
 * when a required id is missing or its view has the wrong type. unbind nulls every field and
 * removes the single click listener. unbind may run only once, and a second call throws.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueCheckDetailSelectClassAct_ViewBinding implements Unbinder {
  private XiaoXueCheckDetailSelectClassAct target;

  /**
   * Kept only so that unbind can remove the click listener attached to the back button.
   */
  private View headBackView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public XiaoXueCheckDetailSelectClassAct_ViewBinding(XiaoXueCheckDetailSelectClassAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueCheckDetailSelectClassAct_ViewBinding(final XiaoXueCheckDetailSelectClassAct target,
      View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The back button is found once, cast into ibHeadBack, and given a debouncing listener that
    // passes the clicked view to target.onClick.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnHeadRight is bound but gets no listener here, so taps on it do nothing through this
    // binding.
    target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoXueCheckDetailSelectClassAct target = this.target;
    // this.target is cleared right after this check, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mRecyclerView = null;

    // The listener captures the activity, so removing it keeps the button from holding the
    // activity after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
