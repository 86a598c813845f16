/*
 * Connects the header views, the tag layout and the text field of YouErMyFeatureAct to the views
 * with matching ids, and clears them again on unbind. Either constructor looks up all five views
 * at once, and unbind may run only once per binding.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.R;

public class YouErMyFeatureAct_ViewBinding implements Unbinder {
  private YouErMyFeatureAct target;

  @UiThread
  public YouErMyFeatureAct_ViewBinding(YouErMyFeatureAct target) {
    // With no view given, lookups start from the activity window's decor view, which holds the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouErMyFeatureAct_ViewBinding(YouErMyFeatureAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.defaultFeature = Utils.findRequiredViewAsType(source, R.id.default_feature, "field 'defaultFeature'", FlowTagLayout.class);
    target.tvMyFeature = Utils.findRequiredViewAsType(source, R.id.tv_my_feature, "field 'tvMyFeature'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YouErMyFeatureAct target = this.target;
    // Because target is nulled just below, a second unbind throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.defaultFeature = null;
    target.tvMyFeature = null;
  }
}
