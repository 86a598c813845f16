/*
 * Shows one person's profile (avatar, sex, blood type, birthday with derived age and zodiac sign)
 * from an AccountDetail passed in the launching Intent, and lets the logged-in user edit their
 * own. processLogic reads the extra, decides canEdit, asks the presenter for the gender and
 * blood-type lists and fills the views through loadUserInfo. Each picker changes a working field,
 * sets that field's changed flag and calls saveChanges; the presenter then calls
 * showUpdateSuccess, which copies the changes into accountDetail, or showUpdateFailure, which
 * redraws from it. The avatar path runs from the permission request to the image selector, then
 * onActivityResult, the upload and showImageUrl. Leaving through the head button or the back key
 * hands accountDetail back to the caller once anything was saved.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.presenter.UserInfoContract;
import com.elbevik.app.sst.account.presenter.UserInfoPresenter;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.constant.AppConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the View2 callbacks that UserInfoPresenter calls when a profile update or avatar
 * upload finishes.
 */
public class MyInformationAct extends BaseAppMVPActivity implements UserInfoContract.View2 {
    @BindView(com.elbevik.app.sst.R.layout.homework_recycler_item_achievement)
    ImageButton headBack;
    @BindView(2131493591)
    TextView headTitle;
    @BindView(com.elbevik.app.sst.R.layout.leave_recycler_item_face)
    View rootView;

    @BindView(com.elbevik.app.sst.R.layout.leave_realplay_layout_playcontainer_ezviz)
    RelativeLayout layoutUserInfo;
    @BindView(R.layout.layout_view_xiaoxue_inputbox)
    CircleImageView ivHead;

    @BindView(R.layout.list_item_common_new_no_head)
    LinearLayout layoutSex;
    @BindView(2131493653)
    TextView tvSex;

    @BindView(R.layout.list_item_common_new)
    LinearLayout layoutBloodType;
    @BindView(2131493648)
    TextView tvBloodType;

    @BindView(com.elbevik.app.sst.R.layout.list_item_classroom)
    LinearLayout layoutBirthday;
    @BindView(2131493647)
    TextView tvBirthday;
    @BindView(2131493646)
    TextView tvAge;
    @BindView(2131493649)
    TextView tvConstellation;
    @BindView(2131493680)
    ImageView userinfoArrow;

    /**
     * Request code used both to start the image selector and to recognise its answer in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 20;
    /**
     * Last saved profile: loadUserInfo redraws from it, it is returned to the caller, and it
     * changes only after a successful update or upload.
     */
    private AccountDetail accountDetail;
    private String schoolCode;
    private String userId;
    /**
     * Stays false until processLogic confirms the profile belongs to the logged-in user; the
     * avatar, sex, blood and birthday handlers do nothing while it is false.
     */
    private boolean canEdit = false;

    /**
     * Working values shown on screen; after a pick they can differ from accountDetail until the
     * presenter reports the result.
     */
    private int sex;
    private String blood;
    private String birthday;
    /**
     * Each flag tells saveChanges whether its field counts as changed; both presenter callbacks
     * clear all three.
     */
    private boolean sexChanged = false;
    private boolean bloodChanged = false;
    private boolean birthdayChanged = false;
    /**
     * Set by any successful update or avatar upload and never cleared, so one success is enough
     * for the caller to get a result.
     */
    private boolean infoModified = false;
    /**
     * This and the two fields below are read from AccountCache in processLogic and are used only
     * as arguments to uploadImage.
     */
    private String accessToken;
    private int schoolId;
    private String sessionId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The extra key "accountDetail" is the same one processLogic reads and returnResultIfModified
     * writes back.
     */
    public static void start(Activity mActivity, AccountDetail accountDetail, int requestCode) {
        Intent intent = new Intent(mActivity, MyInformationAct.class);
        intent.putExtra("accountDetail", accountDetail);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_my_information;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                // The result has to be set before finish so that it reaches the calling activity.
                returnResultIfModified();
                MyInformationAct.this.finish();
            }
        });

        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {// 为了防止快速点击
                    return;
                }
                if (canEdit) {
                    // The permission request leads on to the image selector in
                    // onPermissionsGranted.
                    requestPhotoPermission();
                }
            }
        });

        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    // The stored sex is passed as the picker's initial index and is replaced by
                    // the chosen index, so sex works as a position in the getGenders list, and
                    // getGenderName is given that same number.
                    DialogHelper.showOptionPicker(MyInformationAct.this, getString(R.string.account_personinfo_choose_sex), true, false, sex, ((UserInfoPresenter) getPresenter()).getGenders(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Picking the option already chosen sends no request.
                            if (sex != options1) {
                                sex = options1;
                                sexChanged = true;
                                tvSex.setText(CommonHelper.getGenderName(sex));
                                // The label changes before the server answers; on failure
                                // showUpdateFailure redraws it from accountDetail.
                                saveChanges();
                            }
                        }
                    });
                }
            }
        });

        layoutBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the stored blood type's position in the option list, or on
                // the first entry when none is stored; if "B" is at position 1, it opens at 1.
                int initialSelection = 0;
                if (!StringUtils.isEmpty(blood)) {
                    initialSelection = ((UserInfoPresenter) getPresenter()).getBloodTypeOptions().indexOf(blood);
                }
                if (canEdit) {
                    DialogHelper.showOptionPicker(MyInformationAct.this, getString(R.string.account_personinfo_choose_blood), true, false, initialSelection,
                            ((UserInfoPresenter) getPresenter()).getBloodTypeOptions(), new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    String pickedBlood = ((UserInfoPresenter) getPresenter()).getBloodTypeOptions().get(options1);
                                    // A pick equal to the stored value is ignored; when no blood
                                    // type is stored, any pick counts as a change.
                                    if (!StringUtils.isEmpty(MyInformationAct.this.blood) && pickedBlood.equals(MyInformationAct.this.blood)) {
                                        return;
                                    }
                                    bloodChanged = true;
                                    MyInformationAct.this.blood = ((UserInfoPresenter) getPresenter()).getBloodTypeOptions().get(options1);
                                    tvBloodType.setText(MyInformationAct.this.blood);
                                    saveChanges();
                                }
                            });
                }
            }
        });

        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored birthday the picker opens on today's date; the range is
                // 1970-01-01 to the end of the current year, and the flag array shows only year,
                // month and day.
                String pickedBirthday = StringUtils.isEmpty(birthday) ? DateUtils.formatNow("yyyy-MM-dd") : birthday;
                if (canEdit) {
                    DialogHelper.showTimePicker(MyInformationAct.this, getString(R.string.account_personinfo_choose_birthday),
                            true, true, new boolean[]{true, true, true, false, false, false}, DateUtils.parse(pickedBirthday),
                            1970, 1, 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String pickedBirthday = DateUtils.format(date, "yyyy-MM-dd");
                                    // Only a date that differs from the current birthday is
                                    // processed; with no current birthday, any date is.
                                    if (StringUtils.isEmpty(birthday) || !pickedBirthday.equals(birthday)) {
                                        if (StringUtils.isEmpty(pickedBirthday)) {
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_personinfo_choose_birthday_error));
                                            return;
                                        }
                                        // A positive result means the chosen day is after today,
                                        // and that is rejected.
                                        int compare = DateUtils.compare(pickedBirthday, DateUtils.formatNow("yyyy-MM-dd"));
                                        if (compare > 0) {//选择的时间比当前时间大
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_personinfo_birthday_more_than_currtime));
                                            return;
                                        }
                                        birthdayChanged = true;
                                        // updateBirthday stores the value and redraws age, sign
                                        // and date; it returns false when the presenter's age is
                                        // negative, and then no request is sent.
                                        boolean updateOk = updateBirthday(pickedBirthday);
                                        if (updateOk) {
                                            saveChanges();
                                        } else {
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_personinfo_choose_birthday_error));
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The back key takes the same path as the head back button, and every key returns false here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnResultIfModified();
                this.finish();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * With nothing saved no result is set, so the caller receives the default RESULT_CANCELED.
     */
    private void returnResultIfModified() {
        if (infoModified) {
            //资料或头像有修改
            Intent intent = new Intent();
            intent.putExtra("accountDetail", accountDetail);
            this.setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void processLogic() {
        // Without the extra, a toast is shown and setup stops here, leaving canEdit false so every
        // editing handler does nothing.
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        if (accountDetail == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
            return;
        }
        schoolCode = accountDetail.getSchoolCode();
        userId = accountDetail.getUserId();
        sex = accountDetail.getSex();
        accessToken = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getUserAccountType(mAppContext);
        sessionId = AccountCache.getFamilyStudentUserId(mAppContext);
        // True only when AccountCache reports that this userId is the logged-in user; it decides
        // the arrow icons below and whether the handlers act.
        canEdit = AccountCache.isCurrentUser(mAppContext, userId);
        if (canEdit) {
            userinfoArrow.setVisibility(View.VISIBLE);
            tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(mAppContext, R.drawable.icon_right_tint), null);
            tvBloodType.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(mAppContext, R.drawable.icon_right_tint), null);
            tvBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(mAppContext, R.drawable.icon_right_tint), null);
        } else {
            userinfoArrow.setVisibility(View.INVISIBLE);
            tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvBloodType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Uses the generic title when there is no real name, otherwise a title formatted with that
        // name.
        headTitle.setText(StringUtils.isEmpty(accountDetail.getTrueName()) ? getString(R.string.account_personal_info)
                : getString(R.string.account_personal_info_other, accountDetail.getTrueName()));

        ((UserInfoPresenter) getPresenter()).loadGenders();
        ((UserInfoPresenter) getPresenter()).loadBloodTypes();
        // Runs after the gender and blood-type lists are requested from the presenter, and fills
        // every field from accountDetail.
        loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image selector's answer is handled: it needs RESULT_OK and data, and reads the
        // images under "select_result2".
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // All selected paths go to collectImagePaths, but only the first image is
                // uploaded.
                if (!StringUtils.isEmpty(images) && images.size() > 0) {
                    ((UserInfoPresenter) getPresenter()).collectImagePaths(images);
                    ((UserInfoPresenter) getPresenter()).uploadImage(images.get(0), accessToken, schoolCode, schoolId, sessionId);
                }
            }
        }
    }

    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this, mAppContext);
    }

    /**
     * Sends all three current values with their flags in one call, with sex converted to a string.
     */
    private void saveChanges() {
        ((UserInfoPresenter) getPresenter()).updateUserInfo(22, userId, sexChanged, sex + "", bloodChanged, blood, birthdayChanged, birthday);
    }

    /**
     * applyPendingChanges must run before the flags are cleared, because it uses them to decide
     * which fields to copy into accountDetail.
     */
    @Override
    public void showUpdateSuccess() {
        applyPendingChanges();
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        infoModified = true;
        showToast(getString(R.string.common_modify_success), true);
    }

    /**
     * Since accountDetail changes only on success, redrawing from it throws away every pick not
     * yet saved.
     */
    @Override
    public void showUpdateFailure() {
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        // Restores the fields and views from the stored accountDetail.
        loadUserInfo();
    }

    /**
     * After the upload succeeds, the change time and new avatar are stored, accountDetail is
     * updated so it goes back to the caller, the image is shown again, and code 1 with true is
     * posted on RxBus.
     */
    @Override
    public void showImageUrl(String fullPath) {
        showToast(getString(R.string.account_upload_head_success), true);
        infoModified = true;
        long currentTime = System.currentTimeMillis();
        AppPrefs.setAvatarChangeTime(mAppContext, currentTime);
        AccountCache.saveAvatar(mAppContext, fullPath);
        accountDetail.setAvatar(fullPath);
        ImageLoader.displayImage(mAppContext, fullPath, ivHead, GlideOptions.getUserAvatarOptions(userId));
        RxBus.getInstance().postWithCode(1, true);
    }

    @Override
    public void showUploadFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_upload_head_error));
    }

    private void loadUserInfo() {
        if (accountDetail == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.account_information_error));
            return;
        }
        String avatarUrl = accountDetail.getAvatar();
        int userType = accountDetail.getUserType();
        // The role-based default avatar is set first, and the image at avatarUrl is then loaded
        // into the same view.
        ivHead.setImageResource(Account.getUserAvatarByRole(userType));
        ImageLoader.displayImage(mAppContext, avatarUrl, ivHead, GlideOptions.getUserAvatarOptions(accountDetail.getUserId()));

        birthday = accountDetail.getBirthday();
        if (!StringUtils.isEmpty(birthday)) {
            // A value containing ":" is treated as having a time part; it is parsed and rewritten
            // as yyyy-MM-dd so that it matches the picker's format in the comparison made after a
            // pick.
            if (birthday.contains(":")) {
                updateBirthday(DateUtils.format(DateUtils.parse(birthday), "yyyy-MM-dd"));
            } else {
                updateBirthday(birthday);
            }
        } else {
            updateBirthday(birthday);
        }

        sex = accountDetail.getSex();
        tvSex.setText(CommonHelper.getGenderName(sex));

        blood = accountDetail.getBlood();
        // An empty blood type is shown as the unknown label.
        tvBloodType.setText(StringUtils.isEmpty(blood) ? getString(R.string.account_unknown) : blood);

    }

    /**
     * Copies into accountDetail only the fields whose flag is set.
     */
    private void applyPendingChanges() {
        if (birthdayChanged) {
            accountDetail.setBirthday(birthday);
        }
        if (bloodChanged) {
            accountDetail.setBlood(blood);
        }
        if (sexChanged) {
            accountDetail.setSex(sex);
        }
    }

    /**
     * Stores the value first; a non-empty date gets age, sign and date text when the presenter's
     * age is zero or more and returns true, otherwise it returns false and leaves the views
     * unchanged; an empty value shows unknown in all three views and returns true.
     */
    private boolean updateBirthday(String pickedBirthday) {
        this.birthday = pickedBirthday;
        if (!StringUtils.isEmpty(birthday)) {
            Date pickedDate = DateUtils.parse(birthday);
            int age = ((UserInfoPresenter) getPresenter()).calculateAge(pickedDate);
            if (age >= 0) {
                tvAge.setText(age + "");
                // Date.getMonth counts from 0, hence the +1; getDate gives the day of the month.
                tvConstellation.setText(((UserInfoPresenter) getPresenter()).getZodiacSign((pickedDate == null ? 0 : pickedDate.getMonth()) + 1,
                        pickedDate == null ? 0 : pickedDate.getDate()));
                tvBirthday.setText(birthday);
                return true;
            }
        } else {
            tvAge.setText(getString(R.string.account_unknown));
            tvConstellation.setText(getString(R.string.account_unknown));
            tvBirthday.setText(getString(R.string.account_unknown));
            return true;
        }
        return false;
    }

    /**
     * 请求相机拍照权限
     */
    private void requestPhotoPermission() {
        // Request code 9 is the one both permission callbacks check.
        ensurePermissions(getString(R.string.permission_app_photo), 9,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        // The selector opens only when the number of granted permissions equals the number
        // requested.
        if (requestCode == 9
                && list.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
            // The selector is started with REQUEST_IMAGE, so its answer comes back to
            // onActivityResult; the crop ratio 1.0 by 1.0 makes the crop square.
            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("edit_image", true);
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("edit_show_clip", true);
            intent.putExtra("extra_edit_clip_crop_x", 1.0f);
            intent.putExtra("extra_edit_clip_crop_y", 1.0f);
            intent.putExtra("select_show_original", true);
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            intent.putExtra("extra_enable_compress", false);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        super.onPermissionsDenied(requestCode, list);
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            // A denial asks for the same permissions again, unless it was permanent.
            requestPhotoPermission();
        }
    }
}
