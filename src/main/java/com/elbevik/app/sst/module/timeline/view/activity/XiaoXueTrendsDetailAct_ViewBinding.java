/*
 * Connects XiaoXueTrendsDetailAct's fields to its layout. Only the header back button gets a
 * listener, wired to goBack. The other bound views are the refresh, progress and scroll
 * containers, the post's author, text, time, category, source and state views, its comment and
 * like counters, and the like and comment lists. unbind reverses this once, nulling each field and
 * removing the back button's listener.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XiaoXueTrendsDetailAct_ViewBinding implements Unbinder {
  private XiaoXueTrendsDetailAct target;

  /**
   * The back button is the only view with a click listener, so it is the one view kept for unbind.
   */
  private View view2131755512;

  @UiThread
  public XiaoXueTrendsDetailAct_ViewBinding(XiaoXueTrendsDetailAct target) {
    // Binding against the decor view makes the whole window's content the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoXueTrendsDetailAct_ViewBinding(final XiaoXueTrendsDetailAct target, View source) {
    this.target = target;

    View view;
    // The back button is looked up as a plain View first, so the same reference serves both the
    // field cast and the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    view2131755512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Back taps go to goBack with the tapped view. The debouncing listener ignores a second
        // tap that comes before the first has been handled.
        target.goBack(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'title'", TextView.class);
    // Every lookup here is required. A missing id or a view of another class makes binding fail
    // with an exception that names the field.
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
    // The stub is bound as a ViewStub, and nothing it later inflates is bound here.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
    target.pbState = Utils.findRequiredViewAsType(source, R.id.pb_trends_state, "field 'pbState'", ProgressBar.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_trends_more, "field 'ivMore'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_trends_state, "field 'ivState'", ImageView.class);
    // lyOperate and lyLike are taken as plain View with no cast, so any view class in the layout
    // satisfies them.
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
    XiaoXueTrendsDetailAct target = this.target;
    // unbind can run only once. The target reference is cleared first, so a repeated call throws
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this all of the activity's view fields are null, so activity code that reads them
    // after unbind gets null.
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

    // Detaching the listener ends its reference to the activity.
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
  }
}
