/*
 * Sets the view fields of an AudioRecordAct from a root view in the constructor and clears them in
 * unbind, so binding must come first and unbind may run only once. The activity reads the fields
 * between these two calls.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * Binds the eight view fields of AudioRecordAct by id from the given root view. Each description
 * string names the field its id fills.
 */
public class AudioRecordAct_ViewBinding<T extends AudioRecordAct> implements Unbinder {
  /**
   * Holds the activity so unbind reaches the same fields; null means the bindings are already
   * cleared.
   */
  protected T target;

  @UiThread
  public AudioRecordAct_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order; Butter Knife's findRequiredView throws for an id missing from
    // source, naming the field, and leaves earlier fields already set.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    // Uses the untyped lookup, so any View under this id is accepted without a cast check.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_mission_record, "field 'ivRecord'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed. target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the bound views.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.ivRecord = null;
    target.ivPlay = null;
    target.tvAudioTime = null;
    target.tvDelete = null;

    this.target = null;
  }
}
