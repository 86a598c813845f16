/*
 * Shows one user's profile and lets permitted viewers change parts of it, driven by a
 * PersonalInfoPresenter built from the launch intent's extras. The screen asks the presenter for
 * the account detail; when the load finishes, onAccountDetailLoaded binds every section from the
 * presenter's AccountDetail. Sex, blood type and birthday edits go straight to updateProfile, and
 * the results come back through onUpdateSuccess or onUpdateFailed. The three change flags stay set
 * between those calls. Other edits run in child screens whose results come back through
 * onActivityResult by request code. Avatar changes take a chain of steps: permission request,
 * image selector, upload, then onAvatarUploaded.
 */
package com.elbevik.app.sst.module.profile.view.activity;

import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.FullyLinearLayoutManager;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.LinearSpacingItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.UserHealth;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.account.view.activity.DreamEditAct;
import com.elbevik.app.sst.module.profile.presenter.PersonalInfoContract;
import com.elbevik.app.sst.module.profile.presenter.PersonalInfoPresenter;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FeatureTagAdapter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.YouErMyFamilyAdpter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click, radio-group and presenter-view listener, so all user input and
 * presenter callbacks go to the methods below and change the same fields.
 */
public class YouErPersonalInfoAct extends BaseAppMVPActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, PersonalInfoContract.PersonalInfoView {
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_avatar_arrow_right)
    ImageView ivArrowRight;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.sex_tip)
    TextView sexTip;
    @BindView(R.id.sex_boy)
    RadioButton sexBoy;
    @BindView(R.id.sex_girl)
    RadioButton sexGirl;
    @BindView(R.id.sex_group)
    RadioGroup sexGroup;
    @BindView(R.id.tv_dream_description)
    TextView dreamDescription;
    @BindView(R.id.tvBloodValue)
    TextView tvBloodValue;  // 血型
    @BindView(R.id.tvBithValue)
    TextView tvBithValue; // 生日
    @BindView(R.id.tvAddressValue)
    TextView tvAddressValue; // 住址
    @BindView(R.id.layout_perinfo_myfamily)
    LinearLayout layoutMyfamily; // 我的家人
    @BindView(R.id.layout_perinfo_feature)
    LinearLayout layoutFeature; // 我的特长

    @BindView(R.id.tag_my_feature)
    FlowTagLayout myFeature;
    @BindView(R.id.no_family)
    TextView tvNoFamily;
    @BindView(R.id.tv_no_feature)
    TextView tvNoFfeature;
    @BindView(R.id.my_family_recycler_view)
    RecyclerView myFamilyRecyclerView;
    @BindView(R.id.line_my_family)
    View lineMyFamily;
    @BindView(R.id.layout_perinfo_parent_message)
    LinearLayout layoutParentMessage;

    @BindView(R.id.tv_no_health_data)
    View tvNoHealthData;
    @BindView(R.id.layout_health_recode)
    View layoutHealthyRecode;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_sight)
    TextView tvSight;
    @BindView(R.id.tv_blood)
    TextView tvBlood;
    @BindView(R.id.layout_show_health_recode)
    View layoutShowHealthRecode;
    @BindView(R.id.tv_edit_healthy_from)
    TextView tvHealthyFrom;


    @BindView(R.id.layout_all_family)
    LinearLayout allFamily;
    @BindView(R.id.iv_userfamily_photo_cover)
    ImageView ivUserFamilyPhotoCover; // 全家福封面
    @BindView(R.id.tv_userfamily_photo_count)
    TextView tvUserFamilyPhotoCount; // 全家图片数量

    /**
     * Starts as "the viewed userCode is the cached current user"; bindRoleView later narrows it so
     * it also needs the account type to match.
     */
    private boolean isSelfUser = false; //当前用户是否是本人
    private String userCode;
    /**
     * originalSex holds the last value already bound or sent, so onCheckedChanged sends an update
     * only when the checked value moves away from it.
     */
    private int sex, originalSex; // 0女1男
    /**
     * The three flags are passed with every updateProfile call, so a field changed earlier and not
     * yet confirmed is sent again with the next edit. They are cleared only by onUpdateSuccess or
     * a -98 failure.
     */
    private boolean sexChanged = false;
    private boolean bloodChanged = false;
    private boolean birthdayChanged = false;
    private String blood;   // 血型
    private String dream; // 梦想
    private String birthday; // 生日
    private String schoolType;   // 类型
    private String healthInfoUrl;   // 健康档案url
    private int userAccountType;   //账号类型
    private String studentUserId;   //学生usercode
    private String schoolCode;
    /**
     * True unless the cached account is limited to looking at profiles; canEditProfile needs it as
     * well as isSelfUser.
     */
    private boolean hasEditPermission;
    /**
     * True for family accounts; it blocks canViewHealth and feeds isReadOnly.
     */
    private boolean viewOnly;

    /**
     * Request codes matched in onActivityResult. The feature screen is started with the literal 2,
     * which lands in the requestRefresh branch; 20 and 278 are handled there as literals.
     */
    private static final int requestDreamEdit = 1;
    private static final int requestRefresh = 2;
    private static final int requestAddressEdit = 3;
    private static final int requestFamilyPhoto = 4;
    private TagAdapter<FeatureItem> featureAdapter;
    private YouErMyFamilyAdpter familyAdapter;

    /**
     * Reads every launch extra into fields before the presenter exists, because initView and the
     * click handlers later pass these fields to the presenter. Missing string extras stay null,
     * and a missing account type reads as 0.
     */
    private PersonalInfoPresenter buildDependencies() {
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        userAccountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");
        healthInfoUrl = getIntent().getStringExtra("studentHealthInfoUrl");
        isSelfUser = AccountCache.isCurrentUser(mAppContext, userCode);
        viewOnly = UserRuleLogic.isFamilyAccount(userAccountType);
        hasEditPermission = !AccountCache2.isOnlyLookProfile(mAppContext);

        return new PersonalInfoPresenter(this, mAppContext);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildDependencies();
    }

    /**
     * The extra keys written here must match the ones buildDependencies reads; a renamed key there
     * would silently read null or 0.
     */
    public static void launch(Context context, String userCode, String schoolType,
                              int userAccountType, String studentUserId, String studentHealthInfoUrl) {
        Intent intent = new Intent(context, YouErPersonalInfoAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", userAccountType);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("studentHealthInfoUrl", studentHealthInfoUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_personal_information;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        sexGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Only starts the load; nothing about the user is shown until the presenter calls
     * onAccountDetailLoaded.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.personal_info));

        ((PersonalInfoPresenter) getPresenter()).loadAccountDetail(userCode, schoolType,userAccountType,studentUserId);
    }

    @Override
    public void onAccountDetailLoaded() {
        AccountDetail ad = ((PersonalInfoPresenter) getPresenter()).getAccountDetail();
        if (ad != null) {
            bindAccountDetail(ad);
            bindRoleView(ad);
            refreshFeatures();
            refreshFamily();
            bindSex(ad.getSex());
            bindHealth(ad.getUserHealth());
        }
    }

    private void bindAccountDetail(AccountDetail ad) {
        // 头像
        ImageLoader.displayImage(mAppContext, ad.getAvatar(), ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
        // A non-empty dream is shown with two leading spaces in dark text. An empty one shows the
        // edit hint to the owner and the no-data text to anyone else, both in light grey.
        if (!StringUtils.isEmpty(ad.getDream())) {   // 我的梦想
            String blank = "  ";
            AppUtil.setTextByHtml(this, dreamDescription, "", blank + ad.getDream());
            dreamDescription.setTextColor(ContextCompat
                    .getColor(mAppContext, R.color.common_color_333333));
        } else {
            dreamDescription.setText(isSelfUser ? getString(R.string.dream_content_hint_youer)
                    : getString(R.string.load_data_none));
            dreamDescription.setTextColor(ContextCompat
                    .getColor(mAppContext, R.color.common_color_cccccc));
        }
        dream = ad.getDream();
        // 生日
        birthday = ad.getBirthday();
        // A birthday that contains ':' is treated as a date-time, parsed and shown as its
        // yyyy-MM-dd date part; any other non-empty value is shown unchanged, and an empty one
        // shows "not set".
        if (!StringUtils.isEmpty(birthday)) {
            if (birthday.contains(":")) {
                tvBithValue.setText(DateUtils.format(DateUtils.parse(birthday), "yyyy-MM-dd"));
            } else
                tvBithValue.setText(birthday);
        } else {
            tvBithValue.setText(getString(R.string.notset));
        }
        // 血型
        blood = ad.getBlood();
        tvBloodValue.setText(StringUtils.isEmpty(blood) ? getString(R.string.notset) : blood);

        // 全家福封面
        tvUserFamilyPhotoCount.setText("- " + ad.getUserFamilyPhotoCount() + " -");
        ImageLoader.displayImage(mAppContext, ad.getUserFamilyPhotoCover(), ivUserFamilyPhotoCover,
                ImageGlideOptionsUtil.optDefaultFamilyCoverImage());

        //用户住址
        String userProvinceCode = ad.getProvinceCode();
        String userCityCode = ad.getCityCode();
        // "Not set" appears only when both the province and the city codes are empty. If either
        // code exists, the joined names are shown, even when all the names are empty.
        if (StringUtils.isEmpty(userProvinceCode) && StringUtils.isEmpty(userCityCode)) {
            tvAddressValue.setText(getString(R.string.notset));
        } else {
            tvAddressValue.setText(joinAddress(ad));
        }
    }

    /**
     * Joins the address parts with no separator, for example province + city + county + street.
     * Every part falls back to "" so a missing part adds nothing to the joined address.
     */
    private String joinAddress(AccountDetail ad) {
        String userProvinceName = StringUtils.isEmpty(ad.getProvinceName()) ? "" : ad.getProvinceName();
        String userCityName = StringUtils.isEmpty(ad.getCityName()) ? "" : ad.getCityName();
        String userCountyName = StringUtils.isEmpty(ad.getCountyName()) ? "" : ad.getCountyName();
        String userAddress = StringUtils.isEmpty(ad.getAddress()) ? "" : ad.getAddress();
        return userProvinceName + userCityName + userCountyName + userAddress;
    }

    /**
     * The identity check and the read-only check are separate. Identity 3 reveals the feature,
     * family, parent-message and health sections and relabels the sex row. The read-only case
     * strips the arrow and the trailing drawables that mark rows as tappable.
     */
    private void bindRoleView(AccountDetail ad) {
        // This keeps isSelfUser true only when the viewed account type also equals the cached one.
        // A matching userCode under a different account type therefore counts as someone else.
        isSelfUser = userAccountType == AccountCache.getUserAccountType(mAppContext) && isSelfUser;
        schoolCode = ad.getSchoolCode();

        if (ad.getIdentity() == 3) {
            layoutFeature.setVisibility(View.VISIBLE);
            allFamily.setVisibility(View.VISIBLE);
            layoutMyfamily.setVisibility(View.VISIBLE);
            lineMyFamily.setVisibility(View.VISIBLE);
            layoutParentMessage.setVisibility(View.VISIBLE);
            layoutHealthyRecode.setVisibility(View.VISIBLE);
            sexTip.setText(getString(R.string.personinfo_my));
            sexBoy.setText(getString(R.string.personinfo_boy));
            sexGirl.setText(getString(R.string.personinfo_girl));
        }

        if (isReadOnly()) {
            ivArrowRight.setVisibility(View.GONE);
            tvBloodValue.setCompoundDrawables(null, null, null, null);
            tvBithValue.setCompoundDrawables(null, null, null, null);
            tvNoFfeature.setCompoundDrawables(null, null, null, null);
            tvAddressValue.setCompoundDrawables(null, null, null, null);
        }
    }

    private void refreshFeatures() {
        // An empty feature list shows the placeholder and hides the tag layout; otherwise the tags
        // are rebound from the presenter's list.
        if (((PersonalInfoPresenter) getPresenter()).getFeatureList().size() <= 0) {
            tvNoFfeature.setVisibility(View.VISIBLE);
            myFeature.setVisibility(View.GONE);
        } else {
            tvNoFfeature.setText("");
            myFeature.setVisibility(View.VISIBLE);
            bindFeatures();
        }
    }

    /**
     * On an empty list only the placeholder is shown; the recycler view is not hidden here.
     */
    private void refreshFamily() {
        if (((PersonalInfoPresenter) getPresenter()).getFamilyList().size() > 0) {
            tvNoFamily.setVisibility(View.GONE);
            initFamilyList();
        } else {
            tvNoFamily.setVisibility(View.VISIBLE);
        }
    }

    /**
     * originalSex is set before the radio button is checked. If setChecked fires onCheckedChanged,
     * the new value already equals originalSex and no update is sent. A value of 0 checks girl and
     * any other value checks boy. In read-only mode the unchecked option is hidden and both are
     * disabled.
     */
    private void bindSex(int sex) {
        originalSex = sex;
        this.sex = sex;
        boolean show = !isReadOnly();
        if (this.sex == 0) {
            sexGirl.setChecked(true);
            sexBoy.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            sexBoy.setChecked(true);
            sexGirl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        sexBoy.setEnabled(show);
        sexGirl.setEnabled(show);
    }

    /**
     * A null health record shows the no-data placeholder. Otherwise each measurement uses its own
     * not-measured text when empty, and the editor line appears only when a true name is present.
     */
    private void bindHealth(UserHealth userHealth) {
        if (userHealth != null) {
            tvNoHealthData.setVisibility(View.GONE);
            layoutShowHealthRecode.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(userHealth.getTrueName())) {
                tvHealthyFrom.setVisibility(View.VISIBLE);
                tvHealthyFrom.setText(String.format(getString(R.string.youer_person_who_edit_health), userHealth.getTrueName()));
            } else {
                tvHealthyFrom.setVisibility(View.GONE);
            }
            tvHeight.setText(StringUtils.isEmpty(userHealth.getHeight()) ? getString(R.string.personinfo_height_no_measured) : String.format(getString(R.string.youer_person_info_height), userHealth.getHeight()));
            // Sight uses one not-measured message only when both eyes are empty. If only one eye
            // is empty, that side gets a placeholder inside the two-value format.
            if (StringUtils.isEmpty(userHealth.getVALE()) && StringUtils.isEmpty(userHealth.getVARE())) {
                tvSight.setText(getString(R.string.personinfo_sight_no_measured));
            } else {
                tvSight.setText(String.format(getString(R.string.youer_person_info_sight),
                        StringUtils.isEmpty(userHealth.getVALE()) ? getString(R.string.personinfo_no_measured) : userHealth.getVALE(),
                        StringUtils.isEmpty(userHealth.getVARE()) ? "未测量" : userHealth.getVARE()));
            }
            tvWeight.setText(StringUtils.isEmpty(userHealth.getWeight()) ? getString(R.string.personinfo_weight_no_measured) : String.format(getString(R.string.youer_person_info_weight), userHealth.getWeight()));
            tvBlood.setText(StringUtils.isEmpty(userHealth.getHematin()) ? getString(R.string.personinfo_blood_no_measured) : String.format(getString(R.string.youer_person_info_blood), userHealth.getHematin()));
        } else {
            tvNoHealthData.setVisibility(View.VISIBLE);
            layoutShowHealthRecode.setVisibility(View.GONE);
        }
    }

    /**
     * The first call sets up a horizontal layout, 5-unit spacing and the adapter, so the
     * decoration is added only once. Later calls only notify the adapter. New entries appear only
     * if getFamilyList still returns the same list the adapter was built with.
     */
    private void initFamilyList() {
        if (familyAdapter == null) {
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(5);
            myFamilyRecyclerView.addItemDecoration(itemDecoration);
            myFamilyRecyclerView.setLayoutManager(layoutManager);
            familyAdapter = new YouErMyFamilyAdpter(this, ((PersonalInfoPresenter) getPresenter()).getFamilyList());
            myFamilyRecyclerView.setAdapter(familyAdapter);
        } else {
            familyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The change time, the cached avatar and the presenter's in-memory detail are all updated.
     * Screens opened later with that detail then carry the new URL. RxBus code 1 with true tells
     * other screens that the avatar changed.
     */
    @Override
    public void onAvatarUploaded(String imageUrl) {
        AppSpUtil.setAvatarChangeTime(mAppContext, System.currentTimeMillis());
        ImageLoader.displayImage(mAppContext, imageUrl, ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
        AccountCache.saveAvatar(mAppContext, imageUrl);
        if (((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null)
            ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setAvatar(imageUrl);
        // 通知其他页面头像已更新
        RxBus.getInstance().postWithCode(1, true);
    }

    /**
     * saveChangedFields must run before the flags are cleared, since it copies only the fields
     * whose flag is still set.
     */
    @Override
    public void onUpdateSuccess() {
        saveChangedFields();
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        showToast(getString(R.string.common_update_success), true);
    }

    /**
     * For -100 and -99 a tip is shown and the flags stay set, so the next updateProfile sends
     * those fields again. For -98 the flags are cleared without a message. Any other code does
     * nothing. In every case the edited field values and labels keep what the user chose.
     */
    @Override
    public void onUpdateFailed(int code) {
        switch (code) {
            case -100:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_error));
                break;
            case -99:
                showToast(R.drawable.bg_prompt_tip, getString(R.string.upload_head_error));
                break;
            case -98:
                birthdayChanged = false;
                bloodChanged = false;
                sexChanged = false;
                break;
        }
    }

    /**
     * Copies only the confirmed changed fields into the presenter's detail, so later screens
     * launched with it, such as the address and all-family screens, see the saved values.
     */
    private void saveChangedFields() {
        if (((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null) {
            if (birthdayChanged)
                ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setBirthday(birthday);
            if (bloodChanged)
                ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setBlood(blood);
            if (sexChanged)
                ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setSex(sex);
        }
    }

    /**
     * The checked option is highlighted and the other greyed. Example: originalSex is 0 and boy is
     * tapped, so sex becomes 1, sexChanged is set, and an update is sent if canOpenDetails allows
     * it. originalSex then becomes 1 whether or not anything was sent.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.sex_boy:
                sex = 1;
                sexBoy.setTextColor(ContextCompat
                        .getColor(mAppContext, R.color.common_color_ffa200));
                sexGirl.setTextColor(ContextCompat
                        .getColor(mAppContext, R.color.common_color_666666));
                break;
            case R.id.sex_girl:
                sex = 0;
                sexGirl.setTextColor(ContextCompat
                        .getColor(mAppContext, R.color.common_color_ffa200));
                sexBoy.setTextColor(ContextCompat
                        .getColor(mAppContext, R.color.common_color_666666));
                break;
        }
        boolean canOpen = canOpenDetails();
        if (sex != originalSex && canOpen) {
            sexChanged = true;
            ((PersonalInfoPresenter) getPresenter()).updateProfile(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
        }
        originalSex = sex;
    }

    /**
     * Results arrive here by request code. Codes 2 and 278 reload the whole detail. The dream,
     * address and family-photo codes patch the view and the presenter's detail in place. Code 20
     * uploads the picked avatar. A result that is not RESULT_OK, or that has no intent where one
     * is read, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestRefresh:
                if (resultCode == RESULT_OK) {
                    ((PersonalInfoPresenter) getPresenter()).loadAccountDetail(userCode, schoolType,userAccountType,studentUserId);
                }
                break;
            case requestDreamEdit:
                if (resultCode == RESULT_OK && data != null) {
                    // Nothing changes unless the editor reports isContentChanged. The dream is
                    // then redrawn with the same two-space prefix as bindAccountDetail and stored
                    // in the presenter's detail, so reopening the editor starts from it.
                    if (data.getBooleanExtra("isContentChanged", false)) {
                        dream = data.getStringExtra("dreamContent");
                        if (StringUtils.isEmpty(dream)) {
                            dreamDescription.setHint(getString(R.string.dream_content_hint_youer));
                        }
                        String blank = "  ";
                        AppUtil.setTextByHtml(this, dreamDescription, "", blank + dream);
                        dreamDescription.setTextColor(ContextCompat
                                .getColor(mAppContext, R.color.common_color_333333));
                        if (((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null)
                            ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setDream(dream);
                    }
                }
                break;
            case requestAddressEdit:
                if (resultCode == RESULT_OK && data != null) {
                    // The returned object replaces the presenter's whole detail, not just the
                    // address fields; the label is rebuilt with joinAddress.
                    AccountDetail accountDetail = (AccountDetail) data.
                            getSerializableExtra("accountDetail");
                    if (accountDetail != null) {
                        ((PersonalInfoPresenter) getPresenter()).setAccountDetail(accountDetail);
                        tvAddressValue.setText(joinAddress(accountDetail));
                    }
                }
                break;
            // TOP 全家福
            case requestFamilyPhoto:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing count reads as 0; both values are also written into the
                    // presenter's detail so the all-family screen gets them next time.
                    int count = data.getIntExtra("family_photoes", 0);
                    String cover = data.getStringExtra("cover_photo");
                    tvUserFamilyPhotoCount.setText("- " + count + " -");
                    ImageLoader.displayImage(mAppContext, cover, ivUserFamilyPhotoCover,
                            ImageGlideOptionsUtil.optDefaultFamilyCoverImage());
                    if (((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null) {
                        ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setUserFamilyPhotoCount(count);
                        ((PersonalInfoPresenter) getPresenter()).getAccountDetail().setUserFamilyPhotoCover(cover);
                    }
                }
                break;
            // END TOP 全家福
            case 20:
                // Only the first selected image is uploaded, along with the school code saved by
                // bindRoleView.
                if (resultCode == RESULT_OK && data != null) {
                    List<ImageItem> mediaItems = (ArrayList<ImageItem>) data
                            .getSerializableExtra("select_result2");
                    if (!StringUtils.isEmpty(mediaItems) && mediaItems.size() > 0) {
                        ImageItem item = mediaItems.get(0);
                        ((PersonalInfoPresenter) getPresenter())
                                .uploadAvatar(item, userCode, schoolCode, userAccountType, studentUserId);
                    }
                }
                break;
            case 278:
                if (resultCode == RESULT_OK) {
                    // 重新请求个人信息
                    ((PersonalInfoPresenter) getPresenter()).loadAccountDetail(userCode, schoolType,userAccountType,studentUserId);
                }
        }
    }

    @OnClick({
            R.id.ib_head_back, R.id.layout_account, R.id.layout_perinfo_blood
            , R.id.layout_perinfo_birth, R.id.layout_perinfo_feature, R.id.layout_health_recode
            , R.id.layout_perinfo_parent_message, R.id.tv_dream_description, R.id.layout_all_family // TOP 全家福
            , R.id.layout_perinfo_address
    })
    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils counts as too quick are dropped before any branch runs, which
        // keeps a double tap from opening a screen or dialog twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int position;
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_account:
                // The avatar row only starts the permission request; the selector opens from
                // onPermissionsGranted.
                if (canOpenDetails()) {
                    requestImagePermission();
                }
                break;
            case R.id.layout_health_recode:
                // 健康档案
                if (canOpenDetails()) {
                    YouErHealthRecodeDetailAct.start(this, healthInfoUrl, getString(R.string.personinfo_health_recode), true);
                }
                break;
            case R.id.layout_perinfo_feature:
                // 我的特长
                if (canOpenDetails()) {
                    YouErMyFeatureAct.start(this, userCode, schoolType, userAccountType, studentUserId, ((PersonalInfoPresenter) getPresenter()).getFeatureList(),
                            ((PersonalInfoPresenter) getPresenter()).getFeatureTypeList(), 2);
                }
                break;
            case R.id.layout_perinfo_parent_message:
            case R.id.tv_dream_description:
                // Both the parent-message row and the dream text open the dream editor, and both
                // need canEditProfile, which is stricter than canOpenDetails. Before the detail
                // loads, the editor gets an empty string.
                if (canEditProfile())
                    DreamEditAct.start(this, ((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null ? dream : "", requestDreamEdit);
                break;
            // TOP 全家福
            case R.id.layout_all_family:
                // This row needs only a loaded detail and has no permission check, so any viewer
                // can open the family photos.
                if (((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null)
                    YouErAllFamilyAct.launch(this, ((PersonalInfoPresenter) getPresenter()).getAccountDetail(), requestFamilyPhoto);
                break;
            // END TOP 全家福
            case R.id.layout_perinfo_address:
                if (((PersonalInfoPresenter) getPresenter()).getAccountDetail() != null && canEditProfile())
                    YouErAddressAct.start(this, ((PersonalInfoPresenter) getPresenter()).getAccountDetail(), requestAddressEdit);
                break;
            case R.id.layout_perinfo_blood:
                // The dialog starts on the first entry unless a blood type is stored. indexOf
                // returns -1 when the stored value is not one of the list entries.
                position = 0;
                if (!StringUtils.isEmpty(blood)) {
                    position = ((PersonalInfoPresenter) getPresenter()).getBloodTypeList().indexOf(blood);
                }
                if (canOpenDetails()) {
                    AppDialogUtil.showOptionSelectDialog(this, getString(R.string.personinfo_choose_blood), true, false, position,
                            ((PersonalInfoPresenter) getPresenter()).getBloodTypeList(), new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    String xuexing = ((PersonalInfoPresenter) getPresenter()).getBloodTypeList().get(options1);
                                    // An update is sent only when the picked type differs from the
                                    // current one; it carries all three flags, so pending sex or
                                    // birthday changes go with it.
                                    if (StringUtils.isEmpty(blood) || !xuexing.equals(blood)) {
                                        blood = xuexing;
                                        bloodChanged = true;
                                        tvBloodValue.setText(blood);
                                        ((PersonalInfoPresenter) getPresenter()).updateProfile(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                                    }
                                }
                            });
                }
                break;
            case R.id.layout_perinfo_birth:
                // The picker starts on the stored birthday or on today. It shows only year, month
                // and day, and spans 1970-01-01 to December 31 of the current year.
                String date = !StringUtils.isEmpty(birthday) ? birthday : DateUtils.formatNow("yyyy-MM-dd");
                if (canOpenDetails()) {
                    AppDialogUtil.showTimeSelectDialog(this, getString(R.string.personinfo_choose_birthday), true, true,
                            new boolean[]{true, true, true, false, false, false}, DateUtils.parse(date), 1970, 1, 1, DateUtils.getCurrentYear(), 12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    String s = DateUtils.format(date, "yyyy-MM-dd");
                                    // An empty formatted date shows "unknown" with an error tip. A
                                    // date after today, where compare returns above 0, is rejected
                                    // with a tip. Today itself passes and is sent with the other
                                    // pending flags.
                                    if (StringUtils.isEmpty(birthday) || !s.equals(birthday)) {
                                        if (StringUtils.isEmpty(s)) {
                                            tvBithValue.setText(getString(R.string.unknown));
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_choose_birthday_error));
                                        } else if (DateUtils.compare(s, DateUtils.formatNow("yyyy-MM-dd")) > 0) {
                                            showToast(R.drawable.bg_prompt_tip, getString(R.string.personinfo_birthday_more_than_currtime));
                                        } else {
                                            birthday = s;
                                            birthdayChanged = true;
                                            tvBithValue.setText(birthday);
                                            ((PersonalInfoPresenter) getPresenter()).updateProfile(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                                        }
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Editing needs both ownership, after bindRoleView's account-type check, and the cached edit
     * permission.
     */
    private boolean canEditProfile() {
        return isSelfUser && hasEditPermission;
    }

    /**
     * Health viewing needs a non-family account and a non-empty health URL from the launch extras.
     */
    private boolean canViewHealth() {
        return !viewOnly && !StringUtils.isEmpty(healthInfoUrl);
    }

    /**
     * Example: a family account has viewOnly set, so canViewHealth is false and only an owner with
     * edit permission gets through.
     */
    private boolean canOpenDetails() {
        return canViewHealth() || canEditProfile();
    }

    /**
     * This is not the exact opposite of canOpenDetails. An owner without edit permission, on a
     * non-family account with no health URL, is not read-only, so the controls stay visible, yet
     * canOpenDetails is false and their taps are ignored.
     */
    private boolean isReadOnly() {
        return !canViewHealth() && (viewOnly || !isSelfUser);
    }

    /**
     * The adapter is created once; each call hands it the presenter's current list and redraws.
     */
    private void bindFeatures() {
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(mAppContext);
            myFeature.setAdapter(featureAdapter);
        }
        featureAdapter.setData(((PersonalInfoPresenter) getPresenter()).getFeatureList());
        featureAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 9 links this call to the checks in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private void requestImagePermission() {
        ensurePermissions(getString(R.string.permission_app_photo),
                9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // The selector opens only when this callback grants as many permissions as were
            // requested; a partial grant does nothing here. It is set up for a square 1:1 crop at
            // quality 100 with compression off, and its result returns under code 20.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("edit_show_clip", true);
                intent.putExtra("extra_edit_clip_crop_x", 1f);
                intent.putExtra("extra_edit_clip_crop_y", 1f);
                intent.putExtra("extra_compression_quality", 100);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                intent.putExtra("extra_enable_compress", false);
                startActivityForResult(intent, 20);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial shows a tip; tapping the account row asks again.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }
}
