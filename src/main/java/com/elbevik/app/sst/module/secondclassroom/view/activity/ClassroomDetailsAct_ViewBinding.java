/*
 * Connects the detail activity's annotated fields and click handlers to its layout views. The
 * constructor looks up each required view by id, stores it in the activity's field and attaches
 * debouncing click listeners that call delClassroom, backOut and comment. The three clickable
 * views are kept so unbind can detach their listeners. unbind clears every field and listener and
 * may run only once.
 */
package com.elbevik.app.sst.module.secondclassroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassroomDetailsAct_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind to mark the bindings cleared.
   */
  private ClassroomDetailsAct target;

  private View viewBack;

  private View viewDelete;

  private View viewComment;

  /**
   * Binds against the window's decor view, so ids are looked up over the whole activity layout.
   */
  @UiThread
  public ClassroomDetailsAct_ViewBinding(ClassroomDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassroomDetailsAct_ViewBinding(final ClassroomDetailsAct target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'ivArrow'", ImageView.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'userIcon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.userClass = Utils.findRequiredViewAsType(source, R.id.tv_user_class, "field 'userClass'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.imageHintText = Utils.findRequiredViewAsType(source, R.id.tv_image_hint, "field 'imageHintText'", TextView.class);
    target.lyImage = Utils.findRequiredView(source, R.id.ll_trends_image_root, "field 'lyImage'");
    target.mivImage = Utils.findRequiredViewAsType(source, R.id.miv_trends_pic, "field 'mivImage'", MultiImageView.class);
    target.thoughtsContent = Utils.findRequiredViewAsType(source, R.id.tv_thoughts_content, "field 'thoughtsContent'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'viewCount'", TextView.class);
    target.priceCount = Utils.findRequiredViewAsType(source, R.id.tv_price_count, "field 'priceCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'commentCount'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_btn_praise, "field 'llLike'", LinearLayout.class);
    target.praiseIcon = Utils.findRequiredViewAsType(source, R.id.iv_praise_icon, "field 'praiseIcon'", ThumbUpView.class);
    target.praiseText = Utils.findRequiredViewAsType(source, R.id.tv_praise_text, "field 'praiseText'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'commentLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'listView'", CustomListView.class);
    // The delete view is both bound to a field and given a click handler, so it is found once and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteText' and method 'delClassroom'");
    target.deleteText = Utils.castView(view, R.id.tv_delete, "field 'deleteText'", TextView.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one is
    // handled, then calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delClassroom(v);
      }
    });
    // Back and comment views are only click targets; no field keeps them in the activity.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'backOut'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOut(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_btn_common, "method 'comment'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassroomDetailsAct target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArrow = null;
    target.headTitle = null;
    target.mRefreshLayout = null;
    target.userIcon = null;
    target.userName = null;
    target.userClass = null;
    target.date = null;
    target.title = null;
    target.imageHintText = null;
    target.lyImage = null;
    target.mivImage = null;
    target.thoughtsContent = null;
    target.viewCount = null;
    target.priceCount = null;
    target.commentCount = null;
    target.llLike = null;
    target.praiseIcon = null;
    target.praiseText = null;
    target.commentLayout = null;
    target.listView = null;
    target.deleteText = null;

    // Listeners are removed from the stored views so they stop calling into the released activity.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
