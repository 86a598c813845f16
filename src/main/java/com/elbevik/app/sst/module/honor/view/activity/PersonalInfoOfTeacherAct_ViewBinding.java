/*
 * Looks up each view the teacher profile screen needs by its resource id and stores it in the
 * matching field of the activity, so the activity can use those fields directly. Construction does
 * all lookups in one pass from a root view, and the one-argument constructor supplies the window's
 * decor view as that root. The target reference is the only state: it is set while bound and
 * nulled by unbind, so a binding is created, used and then unbound once, all on the UI thread.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;

/**
 * Wires each view field of PersonalInfoOfTeacherAct to its layout id, and clears them all again in
 * unbind.
 */
public class PersonalInfoOfTeacherAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the binding is already cleared.
   */
  private PersonalInfoOfTeacherAct target;

  @UiThread
  public PersonalInfoOfTeacherAct_ViewBinding(PersonalInfoOfTeacherAct target) {
    // Binding to an activity searches its whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source can be any view whose subtree contains every id below, for example an inflated root
   * instead of the decor view.
   */
  @UiThread
  public PersonalInfoOfTeacherAct_ViewBinding(PersonalInfoOfTeacherAct target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the binding fail at once, and the message
    // names the field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // These layout fields are checked only for presence, since findRequiredView returns a plain
    // View with no type cast.
    target.rootView = Utils.findRequiredView(source, R.id.layout_frame, "field 'rootView'");
    target.layoutUserInfo = Utils.findRequiredView(source, R.id.layout_personal_userinfo, "field 'layoutUserInfo'");
    target.layoutBloodType = Utils.findRequiredView(source, R.id.layout_personal_user_blood_type, "field 'layoutBloodType'");
    target.layoutSex = Utils.findRequiredView(source, R.id.layout_personal_user_sex, "field 'layoutSex'");
    target.layoutBirthday = Utils.findRequiredView(source, R.id.layout_personal_user_birthday, "field 'layoutBirthday'");
    // The head image must be a CircleImageView; an ordinary ImageView under this id fails the type
    // check.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_user_headimg, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_name, "field 'tvName'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_grade, "field 'tvGrade'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_school, "field 'tvSchool'", TextView.class);
    // The arrow fields are bound as ImageView, while the value fields beside them are TextView.
    target.tvUserArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_arrow, "field 'tvUserArrow'", ImageView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_sex, "field 'tvSex'", TextView.class);
    target.tvSexArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_sex_arrow, "field 'tvSexArrow'", ImageView.class);
    target.tvBloodType = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_blood_type, "field 'tvBloodType'", TextView.class);
    target.tvBloodTypeArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_blood_type_arrow, "field 'tvBloodTypeArrow'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_birthday, "field 'tvBirthday'", TextView.class);
    target.tvBirthdayArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_birthday_arrow, "field 'tvBirthdayArrow'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_age, "field 'tvAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_constellation, "field 'tvConstellation'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the field clearing below after the shared
    // reference is dropped.
    PersonalInfoOfTeacherAct target = this.target;
    // Unbinding twice throws. Because the target is cleared first, a second call always fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbind.
    target.headTitle = null;
    target.headBack = null;
    target.rootView = null;
    target.layoutUserInfo = null;
    target.layoutBloodType = null;
    target.layoutSex = null;
    target.layoutBirthday = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvGrade = null;
    target.tvSchool = null;
    target.tvUserArrow = null;
    target.tvSex = null;
    target.tvSexArrow = null;
    target.tvBloodType = null;
    target.tvBloodTypeArrow = null;
    target.tvBirthday = null;
    target.tvBirthdayArrow = null;
    target.tvAge = null;
    target.tvConstellation = null;
  }
}
