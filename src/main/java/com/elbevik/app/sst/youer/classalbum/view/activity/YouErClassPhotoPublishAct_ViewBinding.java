/*
 * Connects YouErClassPhotoPublishAct's views to its fields and click handler. The constructor
 * looks up each view by id in source, casts it, stores it on the target, and gives four of the
 * views a listener that calls target.onClick. unbind undoes all of this: it nulls the target's
 * fields, removes the four listeners and drops target. unbind is valid once per binding and only
 * after the constructor has finished.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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
import com.elbevik.app.sst.common.widget.GridImageEditView;

/**
 * Binds the activity's views and routes four clickable views to target.onClick. Those views are
 * kept in fields so unbind can detach their listeners.
 */
public class YouErClassPhotoPublishAct_ViewBinding<T extends YouErClassPhotoPublishAct> implements Unbinder {
  /**
   * Set in the constructor and cleared only at the end of unbind, so a null here means the binding
   * has already been released.
   */
  protected T target;

  /**
   * These four fields hold only the views that got listeners. Views bound just to a field need no
   * handle of their own for unbind.
   */
  private View setAlbumView;

  private View syncView;

  private View headBackView;

  private View headRightView;

  @UiThread
  public YouErClassPhotoPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For views that need only a field, one call both finds the view and checks its type.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // A missing required view fails at bind time rather than at first click. The debouncing
    // listener drops rapid repeat clicks before they reach onClick.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    // The view was fetched untyped so it could take the listener, so its type is checked
    // separately before it is stored in the field.
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // All four listeners call the same target.onClick, so that method must tell the views apart by
    // the clicked view's id.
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
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_set_album, "field 'layoutSetAlbum' and method 'onClick'");
    target.layoutSetAlbum = Utils.castView(view, R.id.layout_set_album, "field 'layoutSetAlbum'", RelativeLayout.class);
    setAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sync, "field 'layoutSync' and method 'onClick'");
    target.layoutSync = Utils.castView(view, R.id.layout_sync, "field 'layoutSync'", RelativeLayout.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
    target.ivAlbumCover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'ivAlbumCover'", ImageView.class);
    target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tv_sync_user, "field 'tvSyncUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind works through this local copy; the field itself is cleared only at the very end.
    T target = this.target;
    // A second unbind fails here because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each of the ten fields set in the constructor is nulled here. A field added to the
    // constructor needs a matching line here, or the target keeps holding that view.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.gridView = null;
    target.tvNum = null;
    target.layoutSetAlbum = null;
    target.layoutSync = null;
    target.tvAlbumName = null;
    target.ivAlbumCover = null;
    target.tvSyncUser = null;

    // Clearing the listeners stops these views from keeping the activity reachable after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    setAlbumView.setOnClickListener(null);
    setAlbumView = null;
    syncView.setOnClickListener(null);
    syncView = null;

    // Cleared last, so the check above catches any further unbind.
    this.target = null;
  }
}
