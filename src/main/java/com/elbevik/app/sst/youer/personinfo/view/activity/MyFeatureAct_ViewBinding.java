/*
 * Assigns the six view fields of a MyFeatureAct from views found by id under a root view, and
 * clears them again on unbind. The constructor must run before the activity uses those fields, and
 * each lookup fails if its id is missing or the view has another type.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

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

/**
 * T lets the same binding fill the fields of any MyFeatureAct subclass, since it writes them
 * directly.
 */
public class MyFeatureAct_ViewBinding<T extends MyFeatureAct> implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as spent.
   */
  protected T target;

  @UiThread
  public MyFeatureAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found or
    // cast.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.defaultFeature = Utils.findRequiredViewAsType(source, R.id.default_feature, "field 'defaultFeature'", FlowTagLayout.class);
    target.tvMyFeature = Utils.findRequiredViewAsType(source, R.id.tv_my_feature, "field 'tvMyFeature'", EditText.class);
    target.tvInputSize = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tvInputSize'", TextView.class);
  }

  /**
   * Subclasses must call this. It clears the view fields so the activity holds no views after
   * unbinding. A second call throws because target is already null.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.defaultFeature = null;
    target.tvMyFeature = null;
    target.tvInputSize = null;

    this.target = null;
  }
}
