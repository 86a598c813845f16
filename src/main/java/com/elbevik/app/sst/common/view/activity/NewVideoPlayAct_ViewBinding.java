/*
 * Binds NewVideoPlayAct's videoPlayer field to the view with id video_player, searching the
 * activity's decor view by default, and clears the field again on unbind.
 */
package com.elbevik.app.sst.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.widget.CustomVideoPlayer;

public class NewVideoPlayAct_ViewBinding implements Unbinder {
  private NewVideoPlayAct target;

  @UiThread
  public NewVideoPlayAct_ViewBinding(NewVideoPlayAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVideoPlayAct_ViewBinding(NewVideoPlayAct target, View source) {
    this.target = target;

    // Throws if the layout has no video_player view or if that view is not a CustomVideoPlayer.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", CustomVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVideoPlayAct target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
