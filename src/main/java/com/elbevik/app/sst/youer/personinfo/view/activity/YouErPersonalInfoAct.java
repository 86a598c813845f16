/*
 * Shows a user's profile (avatar, sex, birthday, blood type, address, a message line, feature
 * tags, family members and family album) and lets the owner edit most of it. Intent extras read in
 * initDataAndPresenter pick whose profile is loaded and whether editing is allowed, and initView
 * asks the presenter for the data. The presenter answers through the View2 callbacks;
 * refreshPermissionView, showFeatures, showFamilies and showSex all read the accountDetail that
 * showAccountDetail stores, so they need it to have run first. Sex, birthday and blood edits go
 * out together through updatePersonalInfo with their changed flags, and onModifySuccess copies the
 * changed values into accountDetail before clearing the flags. Message, feature, address, album
 * and avatar edits happen in child screens whose results come back through onActivityResult,
 * matched by request code.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.elbevik.android.common.listener.OnValueSelectListener;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elbevik.android.common.widget.tag.FlowTagAdapter;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.FullyLinearLayoutManager;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.LinearSpacingItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.account.view.activity.DreamEditAct;
import com.elbevik.app.sst.youer.personinfo.presenter.PersonalInfoContract;
import com.elbevik.app.sst.youer.personinfo.presenter.PersonalInfoPresenter;
import com.elbevik.app.sst.common.model.Family;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FamilyAdapter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FeatureTagAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 类描述：个人资料页面
 */
public class YouErPersonalInfoAct extends BaseAppMVPActivity<PersonalInfoPresenter> implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, PersonalInfoContract.View2 {
    /**
     * Request codes for the child screens, matched again in onActivityResult; the avatar picker
     * uses the literal 20, so these values must not collide with it.
     */
    private static final int REQUEST_DREAM_EDIT = 1;
    private static final int REQUEST_FEATURE_EDIT = 2;
    private static final int REQUEST_ADDRESS_EDIT = 3;
    private static final int REQUEST_FAMILY_PHOTO = 4;

    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;// 头像
    @BindView(R.id.iv_avatar_arrow_right)
    ImageView ivArrowRight;
    @BindView(R.id.sex_boy)
    RadioButton sexBoy;
    @BindView(R.id.sex_girl)
    RadioButton sexGirl;
    @BindView(R.id.sex_group)
    RadioGroup sexGroup;
    @BindView(R.id.sex_tip)
    TextView sexTip;
    @BindView(R.id.tvAddressValue)
    TextView tvAddressValue;
    @BindView(R.id.tvBithValue)
    TextView tvBithValue;
    @BindView(R.id.tvBloodValue)
    TextView tvBloodValue;
    // **************** 我的家庭相册 ****************
    @BindView(R.id.layout_all_family)
    LinearLayout allFamily;
    @BindView(R.id.tv_userfamily_photo_count)
    TextView tvUserFamilyPhotoCount;
    @BindView(R.id.iv_userfamily_photo_cover)
    ImageView ivUserFamilyPhotoCover;
    // **************** 家长留言 ****************
    @BindView(R.id.layout_perinfo_parent_message)
    LinearLayout layoutParentMessage;
    @BindView(R.id.tv_dream_description)
    TextView dreamDescription;

    // **************** 我的家庭 ****************
    @BindView(R.id.layout_perinfo_myfamily)
    LinearLayout layoutMyfamily;
    @BindView(R.id.line_my_family)
    View lineMyFamily;
    @BindView(R.id.my_family_recycler_view)
    RecyclerView myFamilyRecyclerView;
    @BindView(R.id.no_family)
    TextView tvNoFamily;
    @BindView(R.id.layout_perinfo_feature)
    LinearLayout layoutFeature;
    @BindView(R.id.tag_my_feature)
    FlowTagLayout myFeature;
    @BindView(R.id.tv_no_feature)
    TextView tvNoFfeature;
    // 特点列表适配器
    private FlowTagAdapter<FeatureItem> featureAdapter;
    // 家庭成员适配器
    private FamilyAdapter familyAdapter;
    // 选择器数据相关
    private String[] bloodTypes = {"A型", "B型", "AB型", "O型", "其他"};
    /**
     * The same list instance is handed to FamilyAdapter; showFamilies replaces its contents in
     * place rather than swapping the reference.
     */
    private List<Family> families = new ArrayList<>();
    /**
     * Filled by showFeatures in step with featureNames, one entry per tag; showFeatures only
     * appends, so the feature-edit result branch clears both lists before reloading the profile.
     */
    private ArrayList<FeatureItem> features = new ArrayList<>();//孩子特点
    private ArrayList<String> featureNames = new ArrayList<>();
    /**
     * Filled once from bloodTypes by initBloodTypes in initView; blood picker positions index into
     * this list, so its order sets the picker order.
     */
    private ArrayList<String> bloodList = new ArrayList<>();// 转换成ArrayList类型 才方便操作
    // 个人信息相关
    public boolean isSelf = false;
    /**
     * Pending-edit flags: each is set when the user changes that field, and all three travel with
     * every updatePersonalInfo call. They are cleared by onModifySuccess or by error type -98;
     * avatarChanged is only ever set to true.
     */
    public boolean sexChanged = false;
    public boolean bloodChanged = false;
    public boolean birthdayChanged = false;
    public boolean avatarChanged = false;
    /**
     * 1 for the boy button and 0 for the girl button, as assigned in onCheckedChanged; originalSex
     * holds the last committed value so a real change can be detected.
     */
    private int sex;// 当前性别
    private int originalSex;// 原始性别
    private AccountDetail accountDetail;//账户详情
    private String dream;
    private String blood;
    private String birthday;

    private String address;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String provinceName;
    private String cityName;
    private String countyName;

    private String schoolCode;
    private String studentUserId;
    private String avatar;

    private int userAccountType;
    private String userCode; // 首次被查看人Code
    private String schoolType; // 被查看人学校类型
    private ImageLoader imageLoader;
    /**
     * False when AccountCache2.isOnlyLookProfile returns true; every edit path checks it together
     * with isSelf.
     */
    private boolean canEdit;
    private boolean isReadOnlyAccount;

    /**
     * Packs the four extras that initDataAndPresenter reads back; the key strings on both sides
     * must stay identical.
     */
    public static void start(Context context, String userCode, String schoolType, int userAccountType, String studentUserId) {
        Intent intent = new Intent(context, YouErPersonalInfoAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", userAccountType);
        intent.putExtra("studentUserId", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_personal_information;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initDataAndPresenter();
    }

    /**
     * Reads the launch extras into fields and derives the permission flags before the presenter is
     * built; a missing userAccountType falls back to 0. isSelf here only compares user codes;
     * refreshPermissionView narrows it further.
     */
    public PersonalInfoPresenter initDataAndPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        userAccountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");
        isSelf = AccountCache.isCurrentUser(mAppContext, userCode);
        isReadOnlyAccount = UserRuleLogic.isFamilyAccount(userAccountType);
        imageLoader = ImageLoader.getInstance();
        canEdit = !AccountCache2.isOnlyLookProfile(mAppContext);
        return new PersonalInfoPresenter(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Registered here, so later setChecked calls made in showSex also reach onCheckedChanged.
        sexGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        headTitle.setText("个人资料");
        initBloodTypes();
        // Only starts the load; the data arrives later through showAccountDetail and the other
        // View2 callbacks.
        getPresenter().getPersonalInfo(userCode, schoolType, userAccountType, studentUserId);
    }

    @Override
    public void showAccountDetail(AccountDetail accountDetail) {
        this.accountDetail = accountDetail;
        avatar = this.accountDetail.getAvatar();
        imageLoader.displayImage(avatar, ivAvatar, ImageOptionsUtil.optDefaultUserHead(userCode));
        // A non-empty message is rendered through AppUtil.setTextByHtml with two leading spaces in
        // dark text; an empty one shows a grey placeholder that differs for the owner and for
        // other viewers.
        if (!StringUtils.isEmpty(this.accountDetail.getDream())) {
            AppUtil.setTextByHtml(this,dreamDescription, "", "  " + accountDetail.getDream());
            dreamDescription.setTextColor(getResources().getColor(R.color.common_color_333333));
        } else {
            dreamDescription.setText(isSelf ? "给宝宝的一句话~" : "暂无内容~");//无内容时所显示颜色灰色
            dreamDescription.setTextColor(getResources().getColor(R.color.common_color_cccccc));
        }
        this.dream = this.accountDetail.getDream();
        this.birthday = this.accountDetail.getBirthday();
        // A birthday containing ":" is treated as a date-time, parsed and reformatted to
        // yyyy-MM-dd; any other non-empty value is shown as received.
        if (!StringUtils.isEmpty(this.birthday)){
            if (this.birthday.contains(":")){
                tvBithValue.setText(DateUtils.format(DateUtils.parse(this.birthday), "yyyy-MM-dd"));
            }else {
                tvBithValue.setText(this.birthday);
            }
        }else {
            tvBithValue.setText("未设置");
        }
        this.blood = this.accountDetail.getBlood();
        tvBloodValue.setText(StringUtils.isEmpty(blood) ? "未设置" : blood);
        // The count is wrapped in dashes, e.g. a count of 5 shows as "- 5 -"; the album result
        // branch uses the same format.
        tvUserFamilyPhotoCount.setText("- "+ this.accountDetail.getUserFamilyPhotoCount() + " -");
        imageLoader.displayImage(this.accountDetail.getUserFamilyPhotoCover(),ivUserFamilyPhotoCover, ImageOptionsUtil.optDefaultFamilyCoverImage());
        this.provinceName = StringUtils.isEmpty(this.accountDetail.getProvinceName()) ? "" : this.accountDetail.getProvinceName();
        this.cityName = StringUtils.isEmpty(this.accountDetail.getCityName()) ? "" : this.accountDetail.getCityName();
        this.countyName = StringUtils.isEmpty(this.accountDetail.getCountyName()) ? "" : this.accountDetail.getCountyName();
        this.address = StringUtils.isEmpty(this.accountDetail.getAddress()) ? "" : this.accountDetail.getAddress();
        // Codes are stored as received, unlike the names, and are only tested for emptiness to
        // choose the label below.
        this.provinceCode = this.accountDetail.getProvinceCode();
        this.cityCode = this.accountDetail.getCityCode();
        this.countyCode = this.accountDetail.getCountyCode();
        // "未设置" is shown only when both the province and city codes are empty. Otherwise the four
        // parts are joined with no separator; each was turned from empty into "" above.
        if (StringUtils.isEmpty(this.provinceCode) && StringUtils.isEmpty(this.cityCode)){
            tvAddressValue.setText("未设置");
        }else {
            tvAddressValue.setText(provinceName + cityName + countyName + address);
        }
    }

    @Override
    public void onUploadAvatarSuccess(String url) {
        // The URL is evicted from ImageLoader's memory and disk caches before it is displayed, so
        // an avatar saved under an unchanged URL is fetched again instead of showing the cached
        // old image. The new URL is also saved through AccountHelper and into accountDetail, and a
        // preference flag is committed synchronously for other screens to read.
        avatarChanged = true;
        MemoryCacheUtils.removeFromCache(url,ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(url,ImageLoader.getInstance().getDiskCache());
        AccountHelper.saveUserAvatar(mAppContext, url);
        accountDetail.setAvatar(url);
        ImageLoader.getInstance().displayImage(url, ivAvatar, ImageOptionsUtil.optDefaultUserHead(userCode));
        getAppPreferences().edit().putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, true).commit();
    }

    @Override
    public void onModifySuccess() {
        // saveChanges reads the flags, so it must run before they are reset; a changed field is
        // only copied into accountDetail once the server confirms it.
        saveChanges();
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        avatarChanged = true;
        showToast("修改成功", true);
    }

    @Override
    public void onRequestError(int type) {
        switch (type) {
            case -98:
                birthdayChanged = false;
                bloodChanged = false;
                sexChanged = false;
                break;
            case -99:
                showToast(R.drawable.bg_prompt_tip, "头像上传失败");
                break;
            case -100:
                showToast(R.drawable.bg_prompt_tip, "个人信息获取失败，请稍候再试!");
                break;
        }
    }

    @Override
    public void refreshPermissionView() {
        // Stays true only if the account type from the intent also equals the cached one; with
        // matching user codes but different types, all edit paths below are switched off.
        isSelf = userAccountType == AccountCache.getUserAccountType(mAppContext) && isSelf;
        schoolCode = accountDetail.getSchoolCode();
        sexBoy.setEnabled(isSelf && canEdit);
        sexGirl.setEnabled(isSelf && canEdit);
        // Student profiles reveal the feature, album, family and message sections and relabel the
        // sex choices; this branch only shows views and never hides them.
        if (AccountHelper.isStudent(mAppContext, accountDetail.getIdentity())) {
            layoutFeature.setVisibility(View.VISIBLE);//特点可见
            allFamily.setVisibility(View.VISIBLE);//家庭相册可见
            layoutMyfamily.setVisibility(View.VISIBLE);
            lineMyFamily.setVisibility(View.VISIBLE);
            layoutParentMessage.setVisibility(View.VISIBLE);
            sexTip.setText("我是");
            sexBoy.setText("小王子");
            sexGirl.setText("小公主");
        }
        // Strips the compound drawables from the editable rows when the profile cannot be edited
        // here, along with hiding the avatar arrow.
        if (isReadOnlyAccount || !isSelf) {
            ivArrowRight.setVisibility(View.GONE);
            tvBloodValue.setCompoundDrawables(null, null, null, null);
            tvBithValue.setCompoundDrawables(null, null, null, null);
            tvNoFfeature.setCompoundDrawables(null, null, null, null);
            tvAddressValue.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void showFeatures() {
        List<String> teDianList = accountDetail.getTeDianList();
        // A null or empty list shows the empty-state view; otherwise each tag becomes a
        // FeatureItem built with true, added to both parallel lists before the tag view is
        // refreshed.
        if (teDianList == null || teDianList.size() <= 0) {
            tvNoFfeature.setVisibility(View.VISIBLE);
            myFeature.setVisibility(View.GONE);
        } else {
            tvNoFfeature.setText("");
            myFeature.setVisibility(View.VISIBLE);
            for (String tag : teDianList) {
                FeatureItem item = new FeatureItem(tag, true);
                features.add(item);
                featureNames.add(item.getName());
            }
            initFeatureTags();
        }
    }

    @Override
    public void showFamilies() {
        // With no members only the empty-state text is shown; otherwise the list is refilled and
        // the RecyclerView rebuilt.
        if (accountDetail.getFamilyList() == null || accountDetail.getFamilyList().size() <= 0) {
            tvNoFamily.setVisibility(View.VISIBLE);
        } else {
            tvNoFamily.setVisibility(View.GONE);
            families.clear();
            families.addAll(accountDetail.getFamilyList());
            initFamilyList();
        }
    }

    @Override
    public void showSex() {
        // Both fields get the stored value before setChecked, so a callback it fires finds sex
        // equal to originalSex for stored 0 or 1 and sends no update. Any value other than 0
        // checks the boy button.
        sex = originalSex = accountDetail.getSex();
        if (sex == 0) {// 女
            sexGirl.setChecked(true);
            // On a read-only or other person's profile only the checked option stays visible.
            sexBoy.setVisibility(!isReadOnlyAccount && isSelf ? View.VISIBLE : View.GONE);
        } else {// 男
            sexBoy.setChecked(true);
            sexGirl.setVisibility(!isReadOnlyAccount && isSelf ? View.VISIBLE : View.GONE);
        }
    }

    private void initFamilyList() {
        // A new layout manager and adapter are set on every call, but the spacing decoration is
        // added only while familyAdapter is still null, i.e. on the first call, so repeated loads
        // do not stack extra spacing.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        if (familyAdapter == null) {
            LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(3);
            myFamilyRecyclerView.addItemDecoration(itemDecoration);
        }
        myFamilyRecyclerView.setLayoutManager(linearLayoutManager);
        familyAdapter = new FamilyAdapter(this, families);
        myFamilyRecyclerView.setAdapter(familyAdapter);
    }

    private void saveChanges() {
        // Copies only the confirmed fields into accountDetail; untouched fields keep their loaded
        // values.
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

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other id leaves sex unchanged, and only the colours of the two buttons are swapped.
        switch (checkedId) {
            case R.id.sex_boy://男
                sex = 1;
                sexBoy.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                sexGirl.setTextColor(getResources().getColor(R.color.common_color_666666));
                break;
            case R.id.sex_girl://女
                sex = 0;
                sexGirl.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                sexBoy.setTextColor(getResources().getColor(R.color.common_color_666666));
                break;
        }
        // An update goes out only for a real change on an editable own profile. originalSex is
        // then moved to the new value anyway, so switching from 0 to 1 sends one request and
        // switching back to 0 sends another.
        if (sex != originalSex && isSelf && canEdit){
            sexChanged = true;
            getPresenter().updatePersonalInfo(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
        }
        originalSex = sex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK with a non-null Intent; other result codes leave the
        // screen as it is.
        switch (requestCode) {
            case REQUEST_DREAM_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    // The message screen must report isContentChanged; an empty new message sets
                    // the placeholder as hint before the HTML text is written and stored in
                    // accountDetail.
                    if (data.getBooleanExtra("isContentChanged", false)) {
                        dream = data.getStringExtra("dreamContent");
                        if (StringUtils.isEmpty(dream)) {
                            dreamDescription.setHint("给宝宝的一句话~");
                        }
                        AppUtil.setTextByHtml(this,dreamDescription, "", "  " + dream);
                        dreamDescription.setTextColor(getResources().getColor(R.color.common_color_333333));
                        accountDetail.setDream(dream);
                    }
                }
                break;
            case REQUEST_FEATURE_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    // Clears the local lists and the tag list inside accountDetail, then reloads
                    // the whole profile; showFeatures will refill the lists from the fresh data.
                    if (features != null) {
                        features.clear();
                    }
                    if (featureNames != null) {
                        featureNames.clear();
                    }
                    if (accountDetail.getTeDianList() != null && accountDetail.getTeDianList().size() > 0) {
                        accountDetail.getTeDianList().clear();
                    }
                    getPresenter().getPersonalInfo(userCode, schoolType, userAccountType, studentUserId);
                }
                break;
            case REQUEST_ADDRESS_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    // The returned AccountDetail replaces the stored one; when it is present, the
                    // label is rebuilt by joining province, city, county and address, each empty
                    // part as "".
                    AccountDetail accountDetail = (AccountDetail) data.getSerializableExtra("accountDetail");
                    this.accountDetail = accountDetail;
                    if (accountDetail != null) {
                        tvAddressValue.setText((StringUtils.isEmpty(accountDetail.getProvinceName()) ? "" : accountDetail.getProvinceName())
                                + (StringUtils.isEmpty(accountDetail.getCityName()) ? "" : accountDetail.getCityName())
                                + (StringUtils.isEmpty(accountDetail.getCountyName()) ? "" : accountDetail.getCountyName())
                                + (StringUtils.isEmpty(accountDetail.getAddress()) ? "" : accountDetail.getAddress()));
                    }
                    this.accountDetail = accountDetail;
                }
                break;
            case REQUEST_FAMILY_PHOTO:
                if (resultCode == RESULT_OK && data != null) {//更新信息
                    // A missing count falls back to 0; the new count and cover are shown and also
                    // written into accountDetail so a later album launch receives them.
                    int photoCount = data.getIntExtra("family_photoes",0);
                    String coverPhoto = data.getStringExtra("cover_photo");
                    tvUserFamilyPhotoCount.setText("- " + photoCount + " -");
                    imageLoader.displayImage(coverPhoto,ivUserFamilyPhotoCover, ImageOptionsUtil.optDefaultFamilyCoverImage());
                    this.accountDetail.setUserFamilyPhotoCount(photoCount);
                    this.accountDetail.setUserFamilyPhotoCover(coverPhoto);
                }
                break;
            // Matches the request code passed as the last argument to SSTImageSelectorAct.start in
            // the avatar click branch.
            case 20://选择头像
                if (resultCode == RESULT_OK && data != null) {
                    final ArrayList<String> filesIdList = data.getStringArrayListExtra("select_result");
                    // Only the first selected entry is uploaded; schoolCode comes from
                    // refreshPermissionView, so it is set once the profile has loaded.
                    if (!StringUtils.isEmpty(filesIdList) && filesIdList.size() > 0) {
                        getPresenter().uploadAvatar(filesIdList.get(0), userCode, schoolCode);
                    }
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.layout_account,//头像
            R.id.ib_head_back,// 返回按钮
            R.id.tv_dream_description,//梦想
            R.id.layout_perinfo_parent_message,//给宝宝的一句话
            R.id.layout_perinfo_feature,//孩子特点
            R.id.layout_all_family,//我的家庭相册
            R.id.layout_perinfo_birth, // 生日
            R.id.layout_perinfo_blood, // 血型
            R.id.layout_perinfo_address})//地址
    public void onClick(View view) {
        // Any click for which FastClickUtils.isFastClick() returns true is dropped before the
        // switch.
        if (FastClickUtils.isFastClick()) { // 快速点击拦截
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back://返回按钮
                finish();
                break;
            case R.id.layout_perinfo_parent_message:// 给宝宝的一句话
            case R.id.tv_dream_description:// 给宝宝的一句话
                if (isSelf && canEdit) {
                    // Passes the current message only once a profile has loaded, else "".
                    DreamEditAct.start(this,accountDetail != null ? dream : "", REQUEST_DREAM_EDIT);
                }
                break;
            case R.id.layout_perinfo_feature:// 特点
                if (isSelf && canEdit) {
                    MyFeatureAct.start(this, features, featureNames, REQUEST_FEATURE_EDIT);
                }
                break;
            case R.id.layout_all_family://我的家庭相册
                // The album opens for every viewer, with no isSelf or canEdit check, and receives
                // the current accountDetail.
                AllFamilyAct.start(this, accountDetail, REQUEST_FAMILY_PHOTO);
                break;
            case R.id.layout_perinfo_address:
                if (isSelf && canEdit){
                    AddressAct.start(this,accountDetail,REQUEST_ADDRESS_EDIT);
                }
                break;
            case R.id.layout_perinfo_birth:// 生日
                // The picker's initial date is the stored birthday, or today in yyyy-MM-dd when
                // none is set.
                String date = !StringUtils.isEmpty(birthday) ? birthday : DateUtils.formatNow("yyyy-MM-dd");
                if (isSelf && canEdit) {
                    AppUtil.showDateTimePickerDialog(this, rootView, TimePickerView.TimeType.YEAR_MONTH_DAY, "选择生日", DateUtils.parse(date),
                            new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            String temp = DateUtils.format(date, "yyyy-MM-dd");
                            // Choosing the date already stored returns without a request; a new
                            // date is stored, flagged and sent together with any other pending sex
                            // or blood change.
                            if (StringUtils.isEmpty(birthday) || !temp.equals(birthday)) {
                                birthday = temp;
                                birthdayChanged = true;
                            } else {
                                return;
                            }
                            if (!StringUtils.isEmpty(birthday)) {
                                tvBithValue.setText(birthday);
                                getPresenter().updatePersonalInfo(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                            } else {
                                tvBithValue.setText("未知");
                                showToast(R.drawable.bg_prompt_tip, "你选择的生日日期不正确");
                            }
                        }
                    });
                }
                break;
            case R.id.layout_perinfo_blood:// 血型
                // Preselects the stored blood type's position; an empty value starts at 0, and a
                // value not found in bloodList gives -1.
                int index = (!StringUtils.isEmpty(blood)) ? bloodList.indexOf(blood) : 0;
                if (isSelf && canEdit) {
                    OnValueSelectListener listener = new OnValueSelectListener() {

                        @Override
                        public void onValueSelect(int position) {
                            String selectBlood = bloodList.get(position);
                            // Selecting the current type does nothing; a different type is stored,
                            // flagged, shown and sent together with any pending sex or birthday
                            // change.
                            if (!StringUtils.isEmpty(blood) && selectBlood.equals(blood)) {
                                return;
                            } else {
                                blood = selectBlood;
                                bloodChanged = true;
                                tvBloodValue.setText(blood);
                                getPresenter().updatePersonalInfo(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                            }
                        }
                    };
                    AppUtil.showValuesPickerDialog(this, rootView, "选择血型", bloodList, index, listener);
                }
                break;
            case R.id.layout_account: //点击头像
                    if (isSelf && canEdit) {
                        // Opens the image selector with a 1:1 crop ratio; the final 20 is the
                        // request code whose result starts the avatar upload.
                        SSTImageSelectorAct.start(this, true, 9, 0, true, true, null,
                            true, CropImageView.AspectRatio.RATIO_1_1.getId(), 0, 20);
                    }
                break;
        }
    }

    private void initBloodTypes() {
        // Appends the five types; calling it again would add duplicates, and initView calls it
        // once.
        Collections.addAll(bloodList, bloodTypes);
    }

    private void initFeatureTags() {
        // The adapter is created and attached once; later calls only swap in the features list and
        // notify it.
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(context);
            myFeature.setAdapter(featureAdapter);
        }
        featureAdapter.setData(features);
        featureAdapter.notifyDataSetChanged();
    }

}
