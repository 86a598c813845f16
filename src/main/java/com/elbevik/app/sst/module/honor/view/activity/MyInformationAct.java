/*
 * Shows the AccountDetail passed in the intent: avatar, sex, blood type and birthday, with age and
 * constellation derived from the birthday. When the shown account belongs to the current user,
 * each field can be edited. A pick from an option or date dialog changes the local value, sets
 * that field's changed flag and calls the presenter's updateInfo. onUpdateSuccess copies the
 * flagged values into accountDetail, while onUpdateError redraws from it. The avatar goes through
 * permission request 9, then image selector request 20, then uploadAvatar. When the screen is
 * left, accountDetail is returned as the result only if a save or upload succeeded.
 */
package com.elbevik.app.sst.module.honor.view.activity;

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
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.presenter.MyInformationContract;
import com.elbevik.app.sst.module.honor.presenter.MyInformationPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MyInformationAct extends BaseAppMVPActivity implements MyInformationContract.MyInformationView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.iv_user_headimg)
    CircleImageView ivHead;
    @BindView(R.id.userinfo_arrow)
    ImageView userinfoArrow;
    @BindView(R.id.layout_item_userinfo)
    RelativeLayout layoutUserInfo;
    @BindView(R.id.layout_user_sex)
    LinearLayout layoutSex;
    @BindView(R.id.layout_user_blood_type)
    LinearLayout layoutBloodType;
    @BindView(R.id.layout_user_birthday)
    LinearLayout layoutBirthday;
    @BindView(R.id.tv_user_sex)
    TextView tvSex;
    @BindView(R.id.tv_user_blood_type)
    TextView tvBloodType;
    @BindView(R.id.tv_user_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_user_age)
    TextView tvAge;
    @BindView(R.id.tv_user_constellation)
    TextView tvConstellation;

    private String schoolCode;
    private String userId;
    private String currentUserId;
    private int userRole;
    private int sex;
    private String bloodType;
    private String birthday;
    /**
     * Stays false until processLogic confirms the shown account is the current user, so every edit
     * handler does nothing for other accounts or a missing detail.
     */
    private boolean editable = false;
    /**
     * These three flags tell updateInfo which fields to send; both update callbacks reset them.
     */
    private boolean sexChanged = false;
    private boolean bloodChanged = false;
    private boolean birthdayChanged = false;
    /**
     * Unlike the per-field flags, this is never cleared, so once any save or avatar upload
     * succeeds the result is returned on leaving.
     */
    private boolean infoChanged = false;
    private String uploadSchoolId;

    private AccountDetail accountDetail;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_my_information;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // The result must be set before finish so the caller receives it.
                    returnResultIfChanged();
                    finish();
                }
            }
        });
        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    if (editable) {
                        requestPhotoPermission();
                    }
                }
            }
        });
        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) {
                    // sex doubles as the option index: the dialog opens at position sex, and the
                    // picked position becomes the new sex value, which only triggers an update
                    // when it differs.
                    AppDialogUtil.showOptionSelectDialog(MyInformationAct.this, getString(R.string.personinfo_choose_sex), true, false, sex, ((MyInformationPresenter) getPresenter()).getSexOptions(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            if (sex != options1) {
                                sex = options1;
                                sexChanged = true;
                                tvSex.setText(AppUtil.getSexDescription(sex));
                                updateInfo();
                            }
                        }
                    });
                }
            }
        });
        layoutBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored blood type the dialog opens at index 0; a stored value not in the
                // option list gives indexOf's -1.
                int bloodTypeIndex = StringUtils.isEmpty(bloodType) ? 0 : ((MyInformationPresenter) getPresenter()).getBloodOptions().indexOf(bloodType);
                if (editable) {
                    AppDialogUtil.showOptionSelectDialog(MyInformationAct.this, getString(R.string.personinfo_choose_blood), true, false, bloodTypeIndex, ((MyInformationPresenter) getPresenter()).getBloodOptions(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String bt = ((MyInformationPresenter) getPresenter()).getBloodOptions().get(options1);
                            // When no blood type was stored, any pick counts as a change.
                            if (StringUtils.isEmpty(bloodType) || (!bt.equals(bloodType))) {
                                bloodType = bt;
                                bloodChanged = true;
                                tvBloodType.setText(bloodType);
                                updateInfo();
                            }
                        }
                    });
                }
            }
        });
        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the stored birthday, or at today's date when none is stored.
                String datevalue = StringUtils.isEmpty(birthday) ? DateUtils.formatNow("yyyy-MM-dd") : birthday;
                if (editable) {
                    // Only year, month and day columns are enabled, within 1970-01-01 to December
                    // 31 of the current year.
                    boolean[] types = {true, true, true, false, false, false};
                    AppDialogUtil.showTimeSelectDialog(MyInformationAct.this, getString(R.string.personinfo_choose_birthday), true, true, types, DateUtils.parse(datevalue),
                            1970, 1, 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String datestr = DateUtils.format(date, "yyyy-MM-dd");
                                    // Picking the same date as stored does nothing; a date after
                                    // today is rejected with a toast before any value is stored.
                                    if (StringUtils.isEmpty(birthday) || (!datestr.equals(birthday))) {
                                        if (StringUtils.isEmpty(datestr)) {
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_choose_birthday_error));
                                        } else if (DateUtils.compare(datestr, DateUtils.formatNow("yyyy-MM-dd")) > 0) {
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_birthday_more_than_currtime));
                                        } else {
                                            birthday = datestr;
                                            birthdayChanged = true;
                                            // applyBirthday returns false when the presenter
                                            // computes a negative age; in that case a toast is
                                            // shown and no update is sent.
                                            boolean validDate = applyBirthday(birthday);
                                            if (validDate) {
                                                updateInfo();
                                            } else {
                                                showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_choose_birthday_error));
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResultIfChanged();
            finish();
        }
        // Returning false for every key leaves other keys unhandled here; back has already set the
        // result and finished.
        return false;
    }

    private void returnResultIfChanged() {
        // Without a successful change no result is set, so the caller gets the default cancelled
        // result.
        if (infoChanged) {
            Intent intent = new Intent();
            intent.putExtra("accountDetail", accountDetail);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void processLogic() {
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        // With no detail a toast is shown and editable stays false, so the screen is read-only and
        // empty.
        if (accountDetail == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
        } else {
            schoolCode = accountDetail.getSchoolCode();
            userId = accountDetail.getUserId();
            sex = accountDetail.getSex();

            currentUserId = AccountCache.getUserId(mAppContext);
            userRole = AccountCache.getUserType(mAppContext);
            uploadSchoolId = AccountCache.getUploadSchoolId(mAppContext);
            // Editing is allowed only when the shown userId is the logged-in user; the arrow and
            // the right-hand icons signal that.
            editable = AccountCache.isCurrentUser(mAppContext, userId);
            if (editable) {
                userinfoArrow.setVisibility(View.VISIBLE);
                tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mAppContext, R.drawable.icon_right_tint), null);
                tvBloodType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mAppContext, R.drawable.icon_right_tint), null);
                tvBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mAppContext, R.drawable.icon_right_tint), null);
            } else {
                userinfoArrow.setVisibility(View.INVISIBLE);
                tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvBloodType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvBirthday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Uses the account's real name in the title when present, otherwise a generic title.
            headTitle.setText(StringUtils.isEmpty(accountDetail.getTrueName()) ? getString(R.string.personal_info) : getString(R.string.personal_info_other, accountDetail.getTrueName()));
            ((MyInformationPresenter) getPresenter()).initSexOptions();
            ((MyInformationPresenter) getPresenter()).initBloodOptions();
            // The option lists are initialised before the dialogs can read them.
            showAccountInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // Only the first selected image is uploaded, under the logged-in user's id and the
                // cached upload school id.
                if (!StringUtils.isEmpty(result) && result.size() > 0) {
                    ((MyInformationPresenter) getPresenter()).uploadAvatar(result.get(0), currentUserId, schoolCode, userRole, uploadSchoolId);
                }
            }
        }
    }

    public MyInformationPresenter createPresenter() {
        return new MyInformationPresenter(this, mAppContext);
    }

    /**
     * Every call sends all three values with their flags; 22 is passed through as given, and sex
     * is sent as a decimal string.
     */
    private void updateInfo() {
        ((MyInformationPresenter) getPresenter()).updateInfo(22, userId, sexChanged, "" + sex, bloodChanged, bloodType, birthdayChanged, birthday);
    }

    @Override
    public void onUpdateSuccess() {
        // applyChanges reads the flags, so it must run before they are reset.
        applyChanges();
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        infoChanged = true;
        showToast(getString(R.string.common_update_success), true);
    }

    @Override
    public void onUpdateError() {
        // The flags are cleared and the saved values of accountDetail are shown again.
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        showAccountInfo();
        // showAccountInfo leaves the age, constellation and birthday texts untouched for an empty
        // stored birthday, so this resets them to unknown.
        if (StringUtils.isEmpty(birthday)) {
            applyBirthday(birthday);
        }
    }

    @Override
    public void onUploadSuccess(String url) {
        showToast(getString(R.string.upload_head_success), true);
        infoChanged = true;
        // The cache, accountDetail and the on-screen image all take the new URL, and an RxBus
        // event with code 1 is posted.
        AppSpUtil.setAvatarChangeTime(mAppContext, System.currentTimeMillis());
        AccountCache.setAvatar(mAppContext, url);
        accountDetail.setAvatar(url);
        ImageLoader.displayImage(mAppContext, url, ivHead, ImageGlideOptionsUtil.optDefaultUserHead(userId));
        RxBus.getInstance().postWithCode(1, true);
    }

    @Override
    public void onUploadError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.upload_head_error));
    }

    private void showAccountInfo() {
        if (accountDetail != null) {
            String headImg = accountDetail.getAvatar();
            int resId = Account.getUserAvatarByRole(accountDetail.getUserType());
            ImageLoader.displayImage(mAppContext, headImg, ivHead, ImageGlideOptionsUtil.optHeadOptions(resId));

            // Reloads birthday, sex and blood type from accountDetail, which is also how
            // onUpdateError drops unsaved local choices.
            birthday = accountDetail.getBirthday();
            if (!StringUtils.isEmpty(birthday)) {
                // A value containing a colon, such as one with a time part, is parsed and
                // reformatted to yyyy-MM-dd before it is applied.
                if (birthday.contains(":")) {
                    applyBirthday(DateUtils.format(DateUtils.parse(birthday), "yyyy-MM-dd"));
                } else {
                    applyBirthday(birthday);
                }
            }
            sex = accountDetail.getSex();
            tvSex.setText(AppUtil.getSexDescription(sex));
            bloodType = accountDetail.getBlood();
            // An empty blood type is shown as unknown, while the field itself stays empty.
            tvBloodType.setText(StringUtils.isEmpty(bloodType) ? getString(R.string.unknown) : bloodType);
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.information_error));
        }
    }

    /**
     * Only the flagged fields are written back, so a value that was not sent is not overwritten.
     */
    private void applyChanges() {
        if (birthdayChanged) {
            accountDetail.setBirthday(birthday);
        }
        if (bloodChanged) {
            accountDetail.setBlood(bloodType);
        }
        if (sexChanged) {
            accountDetail.setSex(sex);
        }
    }

    /**
     * Stores the given text as birthday before checking it, then fills the age, constellation and
     * birthday views; an empty text shows unknown in all three and counts as valid.
     */
    private boolean applyBirthday(String time) {
        boolean validDate = true;
        birthday = time;
        if (!StringUtils.isEmpty(birthday)) {
            Date date = DateUtils.parse(birthday);
            int age = ((MyInformationPresenter) getPresenter()).getAge(date);
            // A negative age leaves the three views as they were and reports the date as invalid.
            if (age < 0) {
                validDate = false;
            } else {
                tvAge.setText("" + age);
                // Date.getMonth is zero-based, so a June 1 birthday gives getMonth 5, which is
                // passed as month 6 with day 1; a null date gives month 1 and day 0.
                tvConstellation.setText(((MyInformationPresenter) getPresenter()).getConstellation((date != null ? date.getMonth() : 0) + 1, date != null ? date.getDate() : 0));
                tvBirthday.setText(birthday);
            }
        } else {
            tvAge.setText(getString(R.string.unknown));
            tvConstellation.setText(getString(R.string.unknown));
            tvBirthday.setText(getString(R.string.unknown));
        }
        return validDate;
    }

    private void requestPhotoPermission() {
        // Request code 9 ties this to the two permission callbacks below.
        ensurePermissions(getString(R.string.permission_app_photo), 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 9:
                // The selector opens only when the granted list has as many entries as the
                // requested camera and storage permissions.
                if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("edit_show_clip", true);
                    // Both crop factors are 1.0, and compression is switched off; the result comes
                    // back to onActivityResult with request code 20.
                    intent.putExtra("extra_edit_clip_crop_x", (float) 1.0);
                    intent.putExtra("extra_edit_clip_crop_y", (float) 1.0);
                    intent.putExtra("extra_compression_quality", 100);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    intent.putExtra("extra_enable_compress", false);
                    startActivityForResult(intent, 20);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 9:
                // A denial asks again unless a permission was permanently denied, in which case
                // nothing more happens.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPhotoPermission();
                }
                break;
            default:
                break;
        }
    }

}
