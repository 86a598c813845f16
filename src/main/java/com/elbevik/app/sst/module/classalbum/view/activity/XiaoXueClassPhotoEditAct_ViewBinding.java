/*
 * Binds six views from the inflated layout onto fields of a XiaoXueClassPhotoEditAct and routes
 * clicks on the back button, the header's right button and the cover layout to that activity's
 * single onClick method. The constructor does every lookup and attaches every listener. unbind
 * reverses this and may run only once, after which the target's view fields are null.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueClassPhotoEditAct_ViewBinding<T extends XiaoXueClassPhotoEditAct> implements Unbinder {
  protected T target;

  /**
   * This keeps the clicked view apart from the target's typed field, so unbind can still detach
   * the listener after that field has been nulled.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View layoutEditCoverView;

  @UiThread
  public XiaoXueClassPhotoEditAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // A required lookup fails at once if the id is missing from the layout. The description string
    // names both the field and the click method, and it appears in that failure's message.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a
    // double tap reaches onClick only once.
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
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_edit_cover, "field 'layoutEditCover' and method 'onClick'");
    target.layoutEditCover = Utils.castView(view, R.id.layout_edit_cover, "field 'layoutEditCover'", LinearLayout.class);
    layoutEditCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. A second call throws instead of touching view
    // references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;
    target.layoutEditCover = null;
    target.ivCover = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the target activity.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    layoutEditCoverView.setOnClickListener(null);
    layoutEditCoverView = null;

    this.target = null;
  }
}
