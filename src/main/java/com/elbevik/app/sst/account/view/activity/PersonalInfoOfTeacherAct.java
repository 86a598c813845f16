/*
 * Shows one user's profile and, when AccountCache.isSameUserOrFamily allows it for the passed
 * userCode, lets the viewer edit the avatar, sex, blood type and birthday. processLogic reads the
 * userCode extra, sets canEdit, asks ProfileEditPresenter for the gender and blood-type lists, and
 * then requests the account detail with request type 81. The presenter answers through
 * showAccountDetail, onSaveSuccess, onLoadComplete and showAvatar. Each accepted picker change is
 * saved at once with request type 22. The three changed flags tell saveProfile which fields were
 * edited, and they are cleared once a save succeeds or a load completes. A new avatar comes back
 * from the image selector under request code 20 and is uploaded by the presenter.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.presenter.ProfileContract;
import com.elbevik.app.sst.account.presenter.ProfileEditPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;

import java.util.ArrayList;
import java.util.Date;

/**
 * @Description: 老师，家长的个人信息，只能编辑自己的信息
 */
public class PersonalInfoOfTeacherAct extends BaseAppMVPActivity implements ProfileContract.ProfileView {
    /**
     * Position of the current sex in the presenter's gender list. The sex picker also uses it as
     * the preselected option, and CommonHelper.getGenderName turns it into the label. Starts at 2
     * until the detail load overwrites it.
     */
    private int sex = 2;
    /**
     * These come from AccountCache in processLogic and are passed as they are to uploadAvatar.
     */
    private String userCode, loginUserId, loginSchoolId;
    private int loginUserRole;
    /**
     * Set once in processLogic. Every edit listener checks it before acting, so a false value
     * leaves all rows read-only.
     */
    private boolean canEdit = false;
    /**
     * The three flags mark which fields the next saveProfile call carries. They stay set until
     * onSaveSuccess or onLoadComplete clears them.
     */
    private boolean sexChanged = false;
    private boolean birthdayChanged = false;
    private boolean bloodTypeChanged = false;

    /**
     * Birthday stored as "yyyy-MM-dd". It is set by updateBirthdayInfo, both from the loaded
     * detail and from the date picker.
     */
    private String birthday;
    /**
     * Holds one entry of the presenter's blood-type list, or the server value. Null or empty means
     * none is set.
     */
    private String bloodType;

    @BindView(R.layout.homework_recycler_item_achievement)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.layout.leave_list_item_leave_manage_detail_receipt)
    View rootView;
    @BindView(R.layout.leave_realplayback_layout_loading)
    View layoutUserInfo;
    @BindView(R.layout.leave_realplayback_layout_control)
    View layoutBloodType;
    @BindView(R.layout.leave_realplayback_layout_control_fullscreen)
    View layoutSex;
    @BindView(R.layout.leave_realplay_quality_items)
    View layoutBirthday;

    @BindView(com.elbevik.app.sst.account.R.layout.layout_include_select_contact_footer)
    CircleImageView ivHead;
    @BindView(R.id.tv_personal_user_name)
    TextView tvName;
    @BindView(R.id.tv_personal_user_grade)
    TextView tvGrade;
    @BindView(R.id.tv_personal_user_school)
    TextView tvSchool;
    @BindView(R.id.tv_personal_user_arrow)
    ImageView tvUserArrow;

    @BindView(R.id.tv_personal_user_sex)
    TextView tvSex;
    @BindView(R.id.tv_personal_user_sex_arrow)
    ImageView tvSexArrow;

    @BindView(R.id.tv_personal_user_blood_type)
    TextView tvBloodType;
    @BindView(R.id.tv_personal_user_blood_type_arrow)
    ImageView tvBloodTypeArrow;

    @BindView(R.id.tv_personal_user_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_personal_user_birthday_arrow)
    ImageView tvBirthdayArrow;
    @BindView(R.id.tv_personal_user_age)
    TextView tvAge;
    @BindView(R.id.tv_personal_user_constellation)
    TextView tvConstellation;
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }
    /**
     * Opens the screen for the given user. processLogic reads the "userCode" extra back.
     */
    public static void start(Activity ctx, String userCode) {
        Intent intent = new Intent(ctx, PersonalInfoOfTeacherAct.class);
        intent.putExtra("userCode", userCode);
        ctx.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_personal_info;
    }

    @Override
    protected void initEvent() {
        // The back button closes the screen with no fast-click guard.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one, so the selector cannot
                // open twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (canEdit) {
                    Intent intent = new Intent(PersonalInfoOfTeacherAct.this, SSTImageSelectorAct.class);
                    // 是否现实相机按钮
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 9);
                    // 设置选择模式，单选/多选
                    intent.putExtra("select_count_mode", 0);
                    // 是否需要编辑图片
                    intent.putExtra("edit_image", true);
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("edit_show_clip", true);

                    //正方形边框
                    intent.putExtra("extra_edit_clip_crop_x", 1F);
                    intent.putExtra("extra_edit_clip_crop_y", 1F);

                    // 是否显示原图选项
                    intent.putExtra("select_show_original", true);
                    // 图片缓存目录
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    // 图片压缩工作
                    intent.putExtra("extra_enable_compress", false);
                    // Request code 20 is the value onActivityResult checks before it reads the
                    // selected images.
                    startActivityForResult(intent, 20);
                }
            }
        });
        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    DialogHelper.showOptionPicker(PersonalInfoOfTeacherAct.this, getString(R.string.account_personinfo_choose_sex), true, false, sex, ((ProfileEditPresenter) getPresenter()).getGenders(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Picking the option that is already shown does nothing. Any other
                            // option updates the label and saves at once.
                            if (sex != options1) {
                                sex = options1;
                                sexChanged = true;
                                tvSex.setText(CommonHelper.getGenderName(sex));
                                handleRequest(22);
                            }
                        }
                    });
                }
            }
        });

        layoutBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselects the position of the current blood type in the presenter's list. With
                // no blood type set, the first entry is preselected.
                int aux_selectedIndex = 0;
                if(!StringUtils.isEmpty(bloodType)) {
                    aux_selectedIndex = ((ProfileEditPresenter) getPresenter()).getBloodTypes().indexOf(bloodType);
                }
                if (canEdit) {
                    DialogHelper.showOptionPicker(PersonalInfoOfTeacherAct.this, getString(R.string.account_personinfo_choose_blood), true, false,aux_selectedIndex , ((ProfileEditPresenter) getPresenter()).getBloodTypes(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String _bloodType = ((ProfileEditPresenter) getPresenter()).getBloodTypes().get(options1);
                            // Saves when no blood type was set before or when the pick differs
                            // from the current one.
                            if(StringUtils.isEmpty(bloodType) || !_bloodType.equals(bloodType)) {
                                bloodType = _bloodType;
                                bloodTypeChanged = true;
                                tvBloodType.setText(bloodType);
                                handleRequest(22);
                            }
                        }
                    });
                }
            }
        });

        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defDateString;
                // The picker opens on the stored birthday, or on today's date when none is stored.
                if (!StringUtils.isEmpty(birthday)) {
                    defDateString = birthday;
                } else {
                    defDateString = DateUtils.formatNow("yyyy-MM-dd");
                }
                if (canEdit) {
                    // Only year, month and day are shown. The range runs from 1970-01-01 to
                    // December 31 of the current year.
                    DialogHelper.showTimePicker(PersonalInfoOfTeacherAct.this, getString(R.string.account_personinfo_choose_birthday), true, true, new boolean[]{true, true, true, false, false, false}, DateUtils.parse(defDateString), 1970, 1, 1, DateUtils.getCurrentYear(), 12, 31,
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String _birthday = DateUtils.format(date, "yyyy-MM-dd");
                                    if (StringUtils.isEmpty(birthday) || !_birthday.equals(birthday)) {
                                        // The field takes the picked value only once it passes
                                        // validation, so a rejected pick leaves the earlier date.
                                        if (StringUtils.isEmpty(_birthday)) {
                                            showToast(com.elbevik.app.sst.account.R.drawable.bg_prompt_tip, getString(R.string.account_personinfo_choose_birthday_error));
                                        } else if (DateUtils.compare(_birthday, DateUtils.formatNow("yyyy-MM-dd")) > 0) {
                                            showToast(com.elbevik.app.sst.account.R.drawable.bg_prompt_tip, getString(R.string.account_personinfo_birthday_more_than_currtime));
                                        } else {
                                            birthday = _birthday;
                                            birthdayChanged = true;
                                            // The save runs only if updateBirthdayInfo accepts the
                                            // date, meaning the presenter computes an age that is
                                            // not negative.
                                            if (updateBirthdayInfo(birthday)) {
                                                handleRequest(22);
                                            } else {
                                                showToast(com.elbevik.app.sst.account.R.drawable.bg_prompt_tip, getString(R.string.account_personinfo_choose_birthday_error));
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }


    /**
     * Runs the start-up sequence: sets the title, reads the account ids and the target userCode,
     * chooses edit mode, and starts loading the data.
     */
    @Override
    protected void processLogic() {
        headTitle.setText(getString(R.string.account_my_information));
        loginUserId = AccountCache.getSchoolCode(mAppContext);
        loginUserRole = AccountCache.getUserAccountType(mAppContext);
        loginSchoolId = AccountCache.getFamilyStudentUserId(this.mAppContext);

        userCode = getIntent().getStringExtra("userCode");

        // Only an empty string closes the screen. A null userCode goes on to the else branch.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
            finish();
        } else {
            canEdit = AccountCache.isSameUserOrFamily(mAppContext, userCode);

            // The arrows show which rows are editable. They are visible only in edit mode.
            if (canEdit) {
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
            ((ProfileEditPresenter) getPresenter()).loadGenders();
            ((ProfileEditPresenter) getPresenter()).loadBloodTypes();
            // The detail load is requested after both picker lists have been asked for. Its result
            // arrives in showAccountDetail.
            handleRequest(81);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the avatar selector started with request code 20.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                // The selector returns its picks as an ArrayList of ImageItem under
                // "select_result2". All of them are cached, but only the first one is uploaded as
                // the avatar.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (!StringUtils.isEmpty(images) && images.size() > 0) {
                    ((ProfileEditPresenter) getPresenter()).cacheImagePaths(images);
                    ((ProfileEditPresenter) getPresenter()).uploadAvatar(images.get(0), userCode, loginUserId, loginUserRole, loginSchoolId);
                }
            }
        }
    }

    /**
     * Type 22 saves the profile and type 81 loads the account detail. Any other value does
     * nothing.
     */
    public void handleRequest(int requestType) {
        // The save always sends every field together with its changed flag. Sex is sent as text,
        // so 1 becomes "1".
        if (requestType == 22) {
            ((ProfileEditPresenter) getPresenter()).saveProfile(requestType, userCode, sexChanged, sex + "", bloodTypeChanged, bloodType, birthdayChanged, birthday);
        } else if (requestType == 81) {
            ((ProfileEditPresenter) getPresenter()).loadAccountDetail(userCode);
        }
    }

    @Override
    public void showAccountDetail() {
        // Fills every profile view from the presenter's cached detail, or shows an error toast
        // when there is none.
        if (((ProfileEditPresenter) getPresenter()).getAccountDetail() != null) {
            // Uses the generic title when the true name is empty, and otherwise the title
            // formatted with that name.
            headTitle.setText(StringUtils.isEmpty(((ProfileEditPresenter) getPresenter()).getAccountDetail().getTrueName()) ?
                    getString(R.string.account_personal_info) :
                    getString(R.string.account_personal_info_other, ((ProfileEditPresenter) getPresenter()).getAccountDetail().getTrueName()));
            ImageLoader.displayImage(mAppContext, ((ProfileEditPresenter) getPresenter()).getAccountDetail().getAvatar(), ivHead, GlideOptions.getUserAvatarOptions(userCode));
            // Keeps only the text before the first space, so "2010-05-03 00:00:00" becomes
            // "2010-05-03". A value without a space is used as it is.
            String rawBirthday = ((ProfileEditPresenter) getPresenter()).getAccountDetail().getBirthday();
            int spaceIndex = rawBirthday == null ? -1 : rawBirthday.indexOf( " " );
            updateBirthdayInfo(spaceIndex >= 0 ? rawBirthday.substring(0, spaceIndex) : rawBirthday);
            // The server's sex replaces the local value, so the picker's preselection follows the
            // loaded data.
            sex = ((ProfileEditPresenter) getPresenter()).getAccountDetail().getSex();
            tvSex.setText(CommonHelper.getGenderName(sex));
            bloodType = ((ProfileEditPresenter) getPresenter()).getAccountDetail().getBlood();
            // A missing blood type is shown as the "unknown" string, while the bloodType field
            // keeps the empty value.
            tvBloodType.setText(!StringUtils.isEmpty(bloodType) ? bloodType : getString(R.string.account_unknown));

            tvName.setText(((ProfileEditPresenter) getPresenter()).getAccountDetail().getTrueName());
            tvSchool.setText(((ProfileEditPresenter) getPresenter()).getAccountDetail().getSchoolName());
            tvGrade.setText(((ProfileEditPresenter) getPresenter()).getAccountDetail().getClassName());
            // In read-only mode the three picker rows are also disabled, on top of the canEdit
            // checks in their listeners.
            if (!canEdit) {
                layoutSex.setEnabled(false);

                layoutBloodType.setEnabled(false);

                layoutBirthday.setEnabled(false);
            }
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_information_error));
        }
    }

    /**
     * applyChangesToUser reads the changed flags, so it must run before they are cleared here.
     */
    @Override
    public void onSaveSuccess() {
        applyChangesToUser();
        birthdayChanged = false;
        bloodTypeChanged = false;
        sexChanged = false;
    }

    /**
     * Clears the flags without touching the cached detail, so the next save starts with nothing
     * marked as changed.
     */
    @Override
    public void onLoadComplete() {
        birthdayChanged = false;
        bloodTypeChanged = false;
        sexChanged = false;
    }

    /**
     * An empty URL is ignored. Otherwise the avatar is shown, stored in AccountCache and copied
     * into the cached detail.
     */
    @Override
    public void showAvatar(String url) {
        if (!StringUtils.isEmpty(url)) {
            // 设置更新时间(确保头像实时更新)
            AppPrefs.setAvatarChangeTime(mAppContext, System.currentTimeMillis());
            ImageLoader.displayImage(mAppContext, url, ivHead, GlideOptions.getUserAvatarOptions(userCode));
            AccountCache.saveAvatar(mAppContext, url);
            // 内存中更新头像地址
            if (((ProfileEditPresenter) getPresenter()).getAccountDetail() != null) {
                ((ProfileEditPresenter) getPresenter()).getAccountDetail().setAvatar(url);
            }
            // Posts code 1 with the value true on the shared RxBus.
            RxBus.getInstance().postWithCode(1, true);
        }
    }

    /**
     * Builds the presenter with this activity as both context and view. injectDependencies returns
     * it, and every getPresenter cast in this class expects this type.
     */
    public ProfileEditPresenter createPresenter() {
        return new ProfileEditPresenter(this, this);
    }

    /**
     * Copies only the fields marked as changed into the presenter's cached detail, so later reads
     * match what was saved.
     */
    private void applyChangesToUser() {
        if (((ProfileEditPresenter) getPresenter()).getAccountDetail() != null) {
            if (birthdayChanged) {
                ((ProfileEditPresenter) getPresenter()).getAccountDetail().setBirthday(birthday);
            }
            if (bloodTypeChanged) {
                ((ProfileEditPresenter) getPresenter()).getAccountDetail().setBlood(bloodType);
            }
            if (sexChanged) {
                ((ProfileEditPresenter) getPresenter()).getAccountDetail().setSex(sex);
            }
        }
    }

    /**
     * Sets the birthday field, then fills the birthday, age and zodiac views. For an empty value
     * it shows "unknown" in all three and returns true. When the presenter computes a negative age
     * it returns false and leaves the three views as they were, but the field already holds the
     * new value. The month passed to getZodiacSign is Date.getMonth plus one, because getMonth
     * counts from 0: for "2010-05-03", getMonth is 4, so month 5 and day 3 are passed. A null
     * parse result passes month 1 and day 0.
     */
    private boolean updateBirthdayInfo(String birthdayStr) {
        boolean isSuccess = true;
        birthday = birthdayStr;
        if (!StringUtils.isEmpty(birthday)) {
            Date birthdayDate = DateUtils.parse(birthday);
            int age = ((ProfileEditPresenter) getPresenter()).calculateAge(birthdayDate);
            if (age < 0) {
                isSuccess = false;
                return isSuccess;
            }
            tvAge.setText(age + "");
            tvConstellation.setText(((ProfileEditPresenter) getPresenter()).getZodiacSign((birthdayDate != null ? birthdayDate.getMonth() : 0) + 1, birthdayDate != null ? birthdayDate.getDate() : 0));
            tvBirthday.setText(birthday);
        } else {
            tvAge.setText(getString(R.string.account_unknown));
            tvConstellation.setText(getString(R.string.account_unknown));
            tvBirthday.setText(getString(R.string.account_unknown));
        }

        return isSuccess;
    }
}
