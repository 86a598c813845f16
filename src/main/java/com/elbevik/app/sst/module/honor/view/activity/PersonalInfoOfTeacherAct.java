/*
 * Shows the profile of the user whose code arrives in the intent and, when that code is the
 * signed-in account's own, lets the user change avatar, sex, blood type and birthday. processLogic
 * reads account data and decides whether the profile is editable. It then has the presenter build
 * the option lists and load the profile, which the presenter hands back through showUserInfo. Each
 * edit sets a field and its changed flag, then submitChange(22) sends all three values with their
 * flags. onUpdateSuccess copies the flagged values into the presenter's cached user info, while
 * onUpdateFailed clears the flags and redraws from that cache.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.presenter.PersonalInfoContract;
import com.elbevik.app.sst.module.honor.presenter.PersonalInfoPresenter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Every user value it reads comes from the presenter's cached user info, so the many casts rely on
 * getPresenter returning the PersonalInfoPresenter built in createPresenter.
 */
public class PersonalInfoOfTeacherAct extends BaseAppMVPActivity
        implements PersonalInfoContract.PersonalInfoView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_frame)
    View rootView;
    @BindView(R.id.layout_personal_userinfo)
    View layoutUserInfo;
    @BindView(R.id.layout_personal_user_blood_type)
    View layoutBloodType;
    @BindView(R.id.layout_personal_user_sex)
    View layoutSex;
    @BindView(R.id.layout_personal_user_birthday)
    View layoutBirthday;

    @BindView(R.id.iv_personal_user_headimg)
    CircleImageView ivHead;
    @BindView(R.id.tv_personal_user_name)
    TextView tvName;
    @BindView(R.id.tv_personal_user_grade)
    TextView tvGrade;
    @BindView(R.id.tv_personal_user_school)
    TextView tvSchool;
    @BindView(R.id.tv_personal_user_sex)
    TextView tvSex;
    @BindView(R.id.tv_personal_user_blood_type)
    TextView tvBloodType;
    @BindView(R.id.tv_personal_user_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_personal_user_age)
    TextView tvAge;
    @BindView(R.id.tv_personal_user_constellation)
    TextView tvConstellation;

    @BindView(R.id.tv_personal_user_arrow)
    ImageView tvUserArrow;
    @BindView(R.id.tv_personal_user_sex_arrow)
    ImageView tvSexArrow;
    @BindView(R.id.tv_personal_user_blood_type_arrow)
    ImageView tvBloodTypeArrow;
    @BindView(R.id.tv_personal_user_birthday_arrow)
    ImageView tvBirthdayArrow;

    /**
     * Account values read in processLogic; the avatar upload passes them on together with
     * userCode.
     */
    private int userRole;
    private String userToken;
    private String userOrg;
    private String userCode;

    /**
     * True only for the signed-in user's own profile; each click listener checks it before opening
     * a picker, and it decides whether the arrows are shown.
     */
    private boolean editable = false;
    /**
     * Index into the presenter's sex options: it is the picker's initial selection, it is sent to
     * the presenter as text, and showUserInfo replaces it with the loaded value.
     */
    private int sex = 2;
    private String birthday;
    private String bloodType;

    /**
     * Set by each edit and cleared by both update callbacks; they tell the presenter which of the
     * three values to update and tell applyPendingChanges which ones to copy into the cache.
     */
    private boolean sexChanged = false;
    private boolean birthdayChanged = false;
    private boolean bloodTypeChanged = false;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_personal_info;
    }

    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //修改头像
        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when FastClickUtils reports a repeated fast click, so a double
                // tap does not open the selector twice.
                if (!FastClickUtils.isFastClick()) {
                    if (editable) {
                        Intent intent = new Intent(PersonalInfoOfTeacherAct.this, SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 0);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("extra.imageRootDir", "medias/image/");
                        intent.putExtra("edit_show_clip", true);
                        intent.putExtra("extra_edit_clip_crop_x", 1.0f);
                        intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                        intent.putExtra("extra_compression_quality", 100);
                        intent.putExtra("select_show_original", true);
                        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                        intent.putExtra("extra_enable_compress", false);
                        // Request code 20 is the one onActivityResult checks before uploading a
                        // selected image.
                        startActivityForResult(intent, 20);
                    }
                }

            }
        });

        //修改性别
        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    // The picker opens at the current sex index, and the listener acts only when a
                    // different index is picked, so choosing the same value again sends nothing.
                    AppDialogUtil.showOptionSelectDialog(PersonalInfoOfTeacherAct.this, getString(R.string.personinfo_choose_sex), true, false, sex, ((PersonalInfoPresenter) getPresenter()).getSexOptions(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int index1, int index2, int index3, View v) {
                            if (PersonalInfoOfTeacherAct.this.sex != index1) {
                                PersonalInfoOfTeacherAct.this.sex = index1;
                                sexChanged = true;
                                tvSex.setText(AppUtil.getSexDescription(PersonalInfoOfTeacherAct.this.sex));
                                // Only the sex flag is newly set, but submitChange passes every
                                // value with its flag, so the presenter decides from the flags
                                // what to update.
                                submitChange(22);
                            }
                        }
                    });
                }
            }
        });

        //修改血型
        layoutBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos stays 0 when no blood type is known, so the picker then opens on its first
                // option.
                int pos = 0;
                if (!StringUtils.isEmpty(bloodType)) {
                    pos = ((PersonalInfoPresenter) getPresenter()).getBloodTypeOptions().indexOf(bloodType);
                }
                if (editable) {
                    AppDialogUtil.showOptionSelectDialog(PersonalInfoOfTeacherAct.this, getString(R.string.personinfo_choose_blood), true, false, pos, ((PersonalInfoPresenter) getPresenter()).getBloodTypeOptions(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int index1, int index2, int index3, View v) {
                            String bloodType = (String) ((PersonalInfoPresenter) getPresenter()).getBloodTypeOptions().get(index1);
                            // Picking the blood type already held returns without sending; when
                            // none is held, any choice counts as a change.
                            if (!StringUtils.isEmpty(PersonalInfoOfTeacherAct.this.bloodType) && bloodType.equals(PersonalInfoOfTeacherAct.this.bloodType)) {
                                return;
                            }
                            PersonalInfoOfTeacherAct.this.bloodType = bloodType;
                            bloodTypeChanged = true;
                            tvBloodType.setText(PersonalInfoOfTeacherAct.this.bloodType);
                            submitChange(22);
                        }
                    });
                }
            }
        });

        //修改生日
        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored birthday the picker starts on today's date.
                String birth = !StringUtils.isEmpty(birthday) ? birthday : DateUtils.formatNow("yyyy-MM-dd");
                if (editable) {
                    // Only the year, month and day columns are shown. The range runs from 1
                    // January 1970 to 31 December of the current year, which can lie after today,
                    // so the listener checks for future dates.
                    AppDialogUtil.showTimeSelectDialog(PersonalInfoOfTeacherAct.this, getString(R.string.personinfo_choose_birthday), true, true, new boolean[]{true, true, true, false, false, false}, DateUtils.parse(birth), 1970, 1, 1,
                            DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String birth = DateUtils.format(date, "yyyy-MM-dd");
                                    // A date equal to the stored birthday needs no update.
                                    if (!StringUtils.isEmpty(birthday) && birth.equals(birthday)) {
                                        return;
                                    }
                                    if (StringUtils.isEmpty(birth)) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_choose_birthday_error));
                                        return;
                                    }
                                    // Compares the two yyyy-MM-dd strings with DateUtils.compare;
                                    // a positive result means the chosen day is after today, for
                                    // example December 31 picked in any earlier month.
                                    if (DateUtils.compare(birth, DateUtils.formatNow("yyyy-MM-dd")) > 0) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_birthday_more_than_currtime));
                                        return;
                                    }
                                    // updateBirthday overwrites birthday before it can reject the
                                    // date, so the old value is kept here and restored when it
                                    // returns false because the presenter gave a negative age.
                                    String previous = birthday;
                                    if (updateBirthday(birth)) {
                                        birthdayChanged = true;
                                        submitChange(22);
                                    } else {
                                        birthday = previous;
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_choose_birthday_error));
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // This generic title is replaced by a name-based one once showUserInfo runs.
        headTitle.setText(getString(R.string.my_information));

        userToken = AccountCache.getUserToken(mAppContext);
        userRole = AccountCache.getUserType(mAppContext);
        userOrg = AccountCache.getUserOrg(mAppContext);
        userCode = getIntent().getStringExtra("userCode");

        // An empty code shows an error and closes the screen without loading anything.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
            finish();
        } else {
            editable = AccountCache.isCurrentUser(mAppContext, userCode);
            if (editable) {
                tvUserArrow.setVisibility(View.VISIBLE);
                tvSexArrow.setVisibility(View.VISIBLE);
                tvBloodTypeArrow.setVisibility(View.VISIBLE);
                tvBirthdayArrow.setVisibility(View.VISIBLE);
            } else {
                tvUserArrow.setVisibility(View.GONE);
                tvSexArrow.setVisibility(View.GONE);
                tvBloodTypeArrow.setVisibility(View.GONE);
                tvBirthdayArrow.setVisibility(View.GONE);
            }
            ((PersonalInfoPresenter) getPresenter()).initSexOptions();
            ((PersonalInfoPresenter) getPresenter()).initBloodTypeOptions();
            // Type 81 goes to loadUserInfo; the loaded data comes back through showUserInfo.
            submitChange(81);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the selector's result for request 20, and only when it returned OK together
        // with data.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ImageItem> mSelected = (ArrayList<ImageItem>) data.getSerializableExtra(
                    "select_result2");
            // Only the first selected image is uploaded; the new file name comes back through
            // onAvatarUpdated.
            if (!StringUtils.isEmpty(mSelected) && mSelected.size() > 0) {
                ((PersonalInfoPresenter) getPresenter()).uploadAvatar(mSelected.get(0), userCode, userToken, userRole, userOrg);
            }
        }
    }

    // 22 提交修改的资料，81 获取用户资料
    public void submitChange(int type) {
        // Any type other than 22 or 81 does nothing.
        if (type == 22) {
            ((PersonalInfoPresenter) getPresenter()).updateUserInfo(type, userCode, sexChanged, sex + "", bloodTypeChanged, bloodType, birthdayChanged, birthday);
        } else if (type == 81) {
            ((PersonalInfoPresenter) getPresenter()).loadUserInfo(userCode);
        }
    }

    @Override
    public void showUserInfo() {
        // Runs after a load and again after a failed update; each field is redrawn from the
        // presenter's cache, which replaces any local edit that was not stored.
        if (((PersonalInfoPresenter) getPresenter()).getUserInfo() != null) {
            // Without a true name the plain title is shown; otherwise the name is filled into the
            // personal_info_other string.
            headTitle.setText(StringUtils.isEmpty(((PersonalInfoPresenter) getPresenter()).getUserInfo().getTrueName()) ? getString(R.string.personal_info) : getString(R.string.personal_info_other, ((PersonalInfoPresenter) getPresenter()).getUserInfo().getTrueName()));
            ImageLoader.displayImage(mAppContext, ((PersonalInfoPresenter) getPresenter()).getUserInfo().getAvatar(), ivHead, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
            // Only the text before the first space is kept. For example, "1990-05-01 00:00:00"
            // becomes "1990-05-01"; a value without a space is used as it is.
            String rawBirthday = ((PersonalInfoPresenter) getPresenter()).getUserInfo().getBirthday();
            int spaceIndex = rawBirthday == null ? -1 : rawBirthday.indexOf(" ");
            // updateBirthday also fills in age and constellation; its return value is not checked
            // here.
            updateBirthday(spaceIndex >= 0 ? rawBirthday.substring(0, spaceIndex) : rawBirthday);

            // The loaded sex is used directly as the option index, the same form the picker
            // writes.
            sex = ((PersonalInfoPresenter) getPresenter()).getUserInfo().getSex();
            tvSex.setText(AppUtil.getSexDescription(sex));

            bloodType = ((PersonalInfoPresenter) getPresenter()).getUserInfo().getBlood();
            tvBloodType.setText(!StringUtils.isEmpty(bloodType) ? bloodType : getString(R.string.unknown));

            tvName.setText(((PersonalInfoPresenter) getPresenter()).getUserInfo().getTrueName());
            tvSchool.setText(((PersonalInfoPresenter) getPresenter()).getUserInfo().getSchoolName());
            tvGrade.setText(((PersonalInfoPresenter) getPresenter()).getUserInfo().getClassName());

            // For another user's profile the rows are also disabled, on top of the editable checks
            // in the click listeners.
            if (!editable) {
                layoutSex.setEnabled(false);
                layoutBloodType.setEnabled(false);
                layoutBirthday.setEnabled(false);
            }
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.information_error));
        }
    }

    @Override
    public void onUpdateSuccess() {
        // The values are copied into the cache before the flags are cleared, because
        // applyPendingChanges reads those flags to choose what to copy.
        applyPendingChanges();
        birthdayChanged = false;
        bloodTypeChanged = false;
        sexChanged = false;
    }

    @Override
    public void onUpdateFailed() {
        // The cached user info stays as it was; the flags are reset and its values shown again.
        birthdayChanged = false;
        bloodTypeChanged = false;
        sexChanged = false;
        // Redraws from the cache, which this failure left untouched, so the screen shows the
        // stored values again.
        showUserInfo();
    }

    @Override
    public void onAvatarUpdated(String fileName) {
        // An empty file name changes nothing.
        if (!StringUtils.isEmpty(fileName)) {
            // 更新头像 记录头像修改时间
            AppSpUtil.setAvatarChangeTime(mAppContext, System.currentTimeMillis());
            // The new avatar is shown and written into the account cache and the presenter's user
            // info, so later redraws keep it.
            ImageLoader.displayImage(mAppContext, fileName, ivHead, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
            AccountCache.setUserAvatar(mAppContext, fileName);

            if (((PersonalInfoPresenter) getPresenter()).getUserInfo() != null) {
                ((PersonalInfoPresenter) getPresenter()).getUserInfo().setAvatar(fileName);
            }
            // Posts code 1 with the value true on the app's RxBus for any subscribers.
            RxBus.getInstance().postWithCode(1, true);
        }
    }

    public PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter(this, this);
    }

    /**
     * Copies only the flagged values into the presenter's user info, and does nothing while no
     * user info is loaded.
     */
    private void applyPendingChanges() {
        if (((PersonalInfoPresenter) getPresenter()).getUserInfo() != null) {
            if (birthdayChanged) {
                ((PersonalInfoPresenter) getPresenter()).getUserInfo().setBirthday(birthday);
            }
            if (bloodTypeChanged) {
                ((PersonalInfoPresenter) getPresenter()).getUserInfo().setBlood(bloodType);
            }
            if (sexChanged) {
                ((PersonalInfoPresenter) getPresenter()).getUserInfo().setSex(sex);
            }
        }
    }

    /**
     * Stores birth, then for a non-empty value fills in age, constellation and birthday text; an
     * empty value shows unknown in all three. It returns false only when the presenter reports a
     * negative age, after birthday has been replaced but before any text changes.
     */
    private boolean updateBirthday(String birth) {
        birthday = birth;
        if (!StringUtils.isEmpty(birthday)) {
            Date birthDate = DateUtils.parse(birthday);
            int age = ((PersonalInfoPresenter) getPresenter()).getAge(birthDate);
            if (age < 0) {
                return false;
            }
            tvAge.setText(age + "");
            // Date.getMonth counts from zero, so 1 is added: 1990-05-01 gives month 5, day 1. If
            // parsing gave null, month 1 and day 0 are passed.
            tvConstellation.setText(((PersonalInfoPresenter) getPresenter()).getConstellation((birthDate != null ? birthDate.getMonth() : 0) + 1, birthDate != null ? birthDate.getDate() : 0));
            tvBirthday.setText(birthday);
        } else {
            tvAge.setText(getString(R.string.unknown));
            tvConstellation.setText(getString(R.string.unknown));
            tvBirthday.setText(getString(R.string.unknown));
        }
        return true;
    }
}
