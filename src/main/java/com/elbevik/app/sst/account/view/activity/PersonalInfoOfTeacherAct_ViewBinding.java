/*
 * Connects the profile activity's view fields to the views in its layout, in the way Butter
 * Knife's generated bindings do. The constructor finds each view by id under the root view and
 * assigns it to the matching field on the target activity. unbind sets the same fields back to
 * null so the activity no longer holds references to the views, and it can run only once per
 * binding. The one-argument constructor uses the activity window's decor view as the root.
 */
package com.elbevik.app.sst.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.account.R;

/**
 * @Description: PersonalInfoOfTeacherAct ViewBinding
 */
public class PersonalInfoOfTeacherAct_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. Null afterwards marks this binding as used up.
     */
    private PersonalInfoOfTeacherAct target;

    @UiThread
    public PersonalInfoOfTeacherAct_ViewBinding(PersonalInfoOfTeacherAct target) {
        // Searches the whole window by starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoOfTeacherAct_ViewBinding(PersonalInfoOfTeacherAct target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType fail with an exception when an id is missing
        // from the layout. The quoted field name appears in that message.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);

        // These container rows are bound as plain View, since the activity only sets click
        // listeners on them, enables or disables them, or holds them.
        target.rootView = Utils.findRequiredView(source, R.id.layout_frame, "field 'rootView'");
        target.layoutUserInfo = Utils.findRequiredView(source, R.id.layout_personal_userinfo, "field 'layoutUserInfo'");
        target.layoutBloodType = Utils.findRequiredView(source, R.id.layout_personal_user_blood_type, "field 'layoutBloodType'");
        target.layoutSex = Utils.findRequiredView(source, R.id.layout_personal_user_sex, "field 'layoutSex'");
        target.layoutBirthday = Utils.findRequiredView(source, R.id.layout_personal_user_birthday, "field 'layoutBirthday'");

        // The avatar must be a CircleImageView, because the field type demands it.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_user_headimg, "field 'ivHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_name, "field 'tvName'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_grade, "field 'tvGrade'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_school, "field 'tvSchool'", TextView.class);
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

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoOfTeacherAct target = this.target;
        // A second unbind call fails here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so any later unbind call
        // fails at the check above.
        this.target = null;

        // Every field set in the constructor is nulled, so no view outlives the binding.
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
