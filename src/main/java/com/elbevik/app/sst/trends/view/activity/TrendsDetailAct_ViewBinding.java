/*
 * Finds the detail activity's views under a root view, casts each to its expected widget type and
 * stores it in the activity's fields, and routes clicks on the back button to goBack through a
 * debouncing listener. The constructor must run after the activity's layout is in place, because
 * every lookup is required and fails when the id is missing or the widget has another type. unbind
 * reverses the work by nulling every field and detaching the click listener. It may be called at
 * most once, since the second call throws.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.trends.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TrendsDetailAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null marks the bindings as cleared, and the guard in unbind checks for
   * exactly that.
   */
  private TrendsDetailAct target;

  /**
   * Kept apart from target.headBack so unbind can still remove the click listener after the
   * activity's field has been nulled.
   */
  private View headBackView;

  @UiThread
  public TrendsDetailAct_ViewBinding(TrendsDetailAct target) {
    // Searches from the window's decor view, so this form only works once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrendsDetailAct_ViewBinding(final TrendsDetailAct target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener ignores repeat clicks until the main thread's next pass, so a fast
    // double tap does not run goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    // Each lookup both finds and casts the view. It fails if the id is absent or the widget is not
    // the given class, so the layout must offer a compatible widget for every id.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'title'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mScrollView'", ScrollView.class);
    target.civUserHead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'civUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_trends_username, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_trends_content, "field 'tvContent'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_trends_createtime, "field 'tvCreateTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_trends_category, "field 'tvCategory'", TextView.class);
    target.tvComeFromText = Utils.findRequiredViewAsType(source, R.id.tv_trends_comefrom_txt, "field 'tvComeFromText'", TextView.class);
    target.tvComeFrom = Utils.findRequiredViewAsType(source, R.id.tv_trends_comefrom, "field 'tvComeFrom'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_trends_state, "field 'tvState'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_trends_comment, "field 'tvCommentNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_trends_like, "field 'tvLikeNum'", TextView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
    target.pbState = Utils.findRequiredViewAsType(source, R.id.pb_trends_state, "field 'pbState'", ProgressBar.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_trends_more, "field 'ivMore'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_trends_state, "field 'ivState'", ImageView.class);
    // These two are bound as plain View with no cast, so any widget type is accepted under these
    // ids.
    target.lyOperate = Utils.findRequiredView(source, R.id.ll_trends_operate, "field 'lyOperate'");
    target.lyLike = Utils.findRequiredView(source, R.id.ll_like_root, "field 'lyLike'");
    target.tpLike = Utils.findRequiredViewAsType(source, R.id.tp_trends_like, "field 'tpLike'", ThumbUpView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_trends_like, "field 'llLike'", LinearLayout.class);
    target.flvLike = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvLike'", FavortListView.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_trends_comment, "field 'lvComment'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendsDetailAct target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above sees the cleared state from then on.
    this.target = null;

    target.headBack = null;
    target.title = null;
    target.mRefreshLayout = null;
    target.mProgressLayout = null;
    target.mScrollView = null;
    target.civUserHead = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.tvCreateTime = null;
    target.tvCategory = null;
    target.tvComeFromText = null;
    target.tvComeFrom = null;
    target.tvState = null;
    target.tvCommentNum = null;
    target.tvLikeNum = null;
    target.viewStub = null;
    target.pbState = null;
    target.ivMore = null;
    target.ivState = null;
    target.lyOperate = null;
    target.lyLike = null;
    target.tpLike = null;
    target.llLike = null;
    target.flvLike = null;
    target.lvComment = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
