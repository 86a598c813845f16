/*
 * Shows the user's "mine" page, made of a profile header, a VIP block, an integral count, an
 * attendance badge and a grid of modules, mostly filled from the account that TrendsPresenter
 * holds. initView injects the routed services and binds the views, then fills the header through
 * updateUI and the grid through refreshModuleAdapter. initEvent sends each grid tap to a screen
 * chosen by SpaceType. Header buttons reach onClick, which routes to services, web pages or a
 * permission request. Granted camera and storage permissions start the image picker or the QR
 * scanner, whose results come back through onActivityResult to the presenter, and the presenter
 * calls back through the ModuleView methods.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.CommonSelectContactFirstStepAct;
import com.elbevik.app.sst.common.view.activity.CommonSelectContactThirdStepAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.QRCodeScanAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.config.enums.SpaceType;
import com.elbevik.app.sst.trends.presenter.ModuleContract;
import com.elbevik.app.sst.trends.presenter.TrendsPresenter;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.adapter.MineModuleAdapter;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 小学个人·我的
 */
public class XiaoXueMineFragment extends BaseFragment<TrendsPresenter> implements ModuleContract.ModuleView {
    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static XiaoXueMineFragment newInstance() {
        Bundle bundle = new Bundle();
        XiaoXueMineFragment fragment = new XiaoXueMineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Request code for the avatar permission request, matched in onPermissionsGranted to open the
     * image picker; the scan button uses the plain code 2 instead.
     */
    private static final int REQUEST_PERMISSION_AVATAR = 1001;

    /**
     * Filled by RouterInjector in initView through the generated Autowired injector. Every call
     * made on these services in this class is guarded by a null check, so a missing service turns
     * that action into a no-op.
     */
    @Autowired
    AccountService mAccountService;
    @Autowired
    MainService mMainService;
    @Autowired
    LeaveService mLeaveService;

    /**
     * Created on the first refreshModuleAdapter call and reused afterwards; the grid click
     * listener reads its items from it.
     */
    private MineModuleAdapter mModuleAdapter;
    /**
     * Set in injectDependencies from AppConfig.isTeacherClient; it decides whether the GRDA module
     * opens account search or the password screen.
     */
    private boolean isAppTeacher;

    private CircleImageView cvAvatar;
    private TextView tvName;
    private TextView tvRole;
    private TextView tvSchool;
    private TextView tvIntegral;
    private TextView tvAttendanceCard;
    private TextView tvVipTitle, tvVipState;
    private View ivVipArrow;
    private View vIntegral;
    private View vVipState, vVipState2;
    private CustomGridView gvModule;
    private View tvRlkqlr;
    /**
     * Badge on the attendance entry; it stays null unless updateUI found that this user has not
     * yet opened the attendance record.
     */
    private Badge bvKqkbl;

    @Override
    protected int getLayoutResId() {
        return R.layout.frame_fgmt_mine;
    }

    @Override
    protected void initView(View rootView) {
        // Injection comes before the base initView so the service fields are set before anything
        // later reads them; if the presenter is built after this point, injectDependencies hands
        // it the injected mAccountService rather than null.
        RouterInjector.inject(this);
        super.initView(rootView);

        cvAvatar = (CircleImageView) rootView.findViewById(R.id.iv_mine_student_avatar);
        tvName = (TextView) rootView.findViewById(R.id.tv_mine_name);
        tvRole = (TextView) rootView.findViewById(R.id.tv_mine_name_role);
        tvSchool = (TextView) rootView.findViewById(R.id.tv_mine_school);

        tvIntegral = (TextView) rootView.findViewById(R.id.tv_mine_wdjf);
        tvAttendanceCard = (TextView) rootView.findViewById(R.id.tv_mine_kqkbl);
        tvVipTitle = (TextView) rootView.findViewById(R.id.tv_mine_vip);
        tvVipState = (TextView) rootView.findViewById(R.id.tv_mine_vip_state);
        ivVipArrow = rootView.findViewById(R.id.iv_vip_arrow);
        vIntegral = rootView.findViewById(R.id.ll_mine_wdjf);
        vVipState = rootView.findViewById(R.id.cv_mine_vip);
        vVipState2 = rootView.findViewById(R.id.ll_mine_vip);
        gvModule = (CustomGridView) rootView.findViewById(R.id.gv_data_list);
        tvRlkqlr = rootView.findViewById(R.id.tv_mine_rlkqlr);


        // Both calls read the presenter and the views bound above, so they come last.
        updateUI();
        refreshModuleAdapter();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Each tap looks up the SpaceType at that position, takes the user id from the presenter's
        // account and opens the matching screen; SpaceType values without a case do nothing.
        gvModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpaceType item = mModuleAdapter.getItem(position);
                if (item != null) {
                    final com.elbevik.app.sst.common.model.Account account = getPresenter().getAccount();
                    String userId = account.getUserId();
                    switch (item) {
                        case DEKT:
                            if (mMainService != null) {
                                mMainService.openMainTab(mActivity, userId);
                            }
                            break;
                        case GRDA:
                            if (mAccountService != null) {
                                // Teacher clients get the account search screen, and every other
                                // client gets the password screen.
                                if (isAppTeacher) {
                                    mAccountService.openAccountSearch(mActivity, userId);
                                } else {
                                    mAccountService.openAccountPassword(mActivity, userId);
                                }
                            }
                            break;
                        case GRKJ://个人空间
                            UserHomeAct.start(mActivity, userId, account.getUserAccountType(), account.getFamilyStudentUserId());
                            break;
                        case SGLL://硕果累累
                            // SGLL and YCTT both open OriginalityAct and differ only in this tag
                            // string.
                            OriginalityAct.start(mActivity, userId, "fruitful");
                            break;
                        case YCTT://原创天堂
                            OriginalityAct.start(mActivity, userId, "originally");
                            break;
                        case CYZZ:
                            // Teacher clients open the secondary main screen. Other clients open
                            // settings only if their identity is in group two, and anyone else
                            // gets no action.
                            if (AppConfig.isTeacherClient(mAppContext)) {
                                if (mMainService != null) {
                                    mMainService.openMainSecondary(mActivity, userId);
                                }
                            } else if (AccountCache.isIdentityGroupTwo(AccountCache.getIdentity(mAppContext))) {
                                if (mMainService != null) {
                                    mMainService.openMainSettings(mActivity, userId);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public TrendsPresenter injectDependencies() {
        // isAppTeacher is set here rather than in initView, so it stays false until the presenter
        // has been created; the presenter receives the view, the app context and the account
        // service.
        isAppTeacher = AppConfig.isTeacherClient(mAppContext);
        return new TrendsPresenter(this, mAppContext, mAccountService);
    }


    /**
     * A denial shows a tip, unless it was permanent. Tapping the scan or avatar button asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // Both branches open their screen only when every permission in CAMERA_STORAGE_PERMISSIONS
        // was granted, because the size of perms must equal the array length; if the array held
        // three entries and two were granted, 2 != 3 and nothing opens.
        if (requestCode == REQUEST_PERMISSION_AVATAR) {
            if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                // The extras configure the picker, and its result comes back to onActivityResult
                // under request code 0x14.
                Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);   //设置显示拍照
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", true);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                intent.putExtra("extra_edit_clip_crop_x", 1f);
                intent.putExtra("extra_edit_clip_crop_y", 1f);
                intent.putExtra("extra_enable_compress", false);
                startActivityForResult(intent, 0x14);
            }
        } else if (requestCode == 2) {
            if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                // The scanner result comes back to onActivityResult under request code 0x145.
                QRCodeScanAct.start(this, 0x145);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == 0x14) {
                // Only the first selected image is used. Its compressed path is preferred, and the
                // raw path is used when the compressed one is empty.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (images.size() > 0) {
                    ImageItem image = images.get(0);
                    String path = image.getCompressPath();
                    if (StringUtils.isEmpty(path)) path = image.getPath();
                    getPresenter().setBanner(image);
                    refreshUserAvatar("file://" + path);

                    getPresenter().setCover(image);
                }

            } else if (requestCode == 0x145) {
                String qrCode = data.getStringExtra(QRCodeScanAct.RESULT_KEY);
                getPresenter().showBanner(qrCode);
            }
        }
    }

    @OnClick({R.id.ib_head_scan, R.id.ib_head_setting, R.id.iv_mine_student_avatar, R.id.ll_mine_vip,
            R.id.ll_mine_wdjf, R.id.ll_mine_kqkbl, R.id.tv_mine_qhzh, R.id.tv_mine_txl, R.id.tv_mine_rlkqlr,
            R.id.tv_mine_yjfk})
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener that the generated
        // binding installs.
        if (FastClickUtils.isFastClick())
            return;

        if (v.getId() == R.id.ib_head_scan) {
            // Scan and avatar both go through the same camera and storage permission request, and
            // only the request code tells onPermissionsGranted which screen to open.
            requestPermission(2);
        } else if (v.getId() == R.id.ib_head_setting) {
            if (mAccountService != null) {
                mAccountService.openAccountList(mActivity);
            }
        } else if (v.getId() == R.id.iv_mine_student_avatar) {
            requestPermission(REQUEST_PERMISSION_AVATAR);
        } else if (v.getId() == R.id.ll_mine_vip) { // 点击vip按钮
            // refreshVipUI disables this entry for VIP accounts, so taps that reach this branch
            // come from non-VIP users.
            getPresenter().updateModules();
        } else if (v.getId() == R.id.ll_mine_wdjf) { // 积分
            String userAccountID = getPresenter().getAccount().getUserId();
            // The integral page URL is built from the current user id and opened in the in-app web
            // view under the given title.
            String url = CommonHelper.buildJifenUrl(mActivity, userAccountID);
            CommonWebViewAct.startIntent(mActivity, url, "积分兑换", false, false);
        } else if (v.getId() == R.id.tv_mine_qhzh) { // 切换账号
            String userName = getPresenter().getAccount().getYhm();
            String userPassword = getPresenter().getAccount().getMm();
            // Switching needs a stored user name, and the stored password is passed along with it;
            // an empty name means no action.
            if (!TextUtils.isEmpty(userName) && mAccountService != null) {
                mAccountService.openAccountSelector(mActivity, null, userName, userPassword, 1, "", false);
            }
        } else if (v.getId() == R.id.tv_mine_txl) { // 通讯录
            if (mAccountService != null) {
                // Teachers start contact selection at the first step. Other users skip to the
                // third step with a class entry built from their own class code and name, and that
                // class name is passed in the selection list.
                if (AppConfig.isTeacherClient(mAppContext)) {
                    CommonSelectContactFirstStepAct.start(mActivity, false, null);
                } else {
                    DepathGradeClassInfo depathGradeClassInfo = new DepathGradeClassInfo();
                    depathGradeClassInfo.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS);
                    depathGradeClassInfo.setCode(getPresenter().getAccount().getClassCode());
                    depathGradeClassInfo.setName(getPresenter().getAccount().getClassName());
                    ArrayList<String> select = new ArrayList<>();
                    select.add(getPresenter().getAccount().getClassName());
                    CommonSelectContactThirdStepAct.launch(mActivity, null, depathGradeClassInfo, select, false, null);
                }
            }
        } else if (v.getId() == R.id.ll_mine_kqkbl) {
            // Hiding the badge and storing the click flag per user id means the next updateUI will
            // not create the badge again for this user.
            if (bvKqkbl != null) {
                bvKqkbl.hide(true);
            }
            AppPrefs.setAttendanceRecordClicked(mAppContext, getPresenter().getAccount().getUserId());
            String url = AccountCache.getSstAttendanceUrl(mActivity);
            CommonWebViewAct.startIntent(mActivity, url, "", false, true);
        } else if (v.getId() == R.id.tv_mine_rlkqlr) { // 人脸考勤录入
            if (mLeaveService != null) {
                mLeaveService.openLeaveSettings(mActivity);
            }
        } else if (v.getId() == R.id.tv_mine_yjfk) { // 意见反馈
            if (mAccountService != null) {
                mAccountService.logoutAccount(mActivity);
            }
        }
    }


    @Override
    public void updateUI() {
        // Does nothing when the fragment is not attached, since getString and the views need an
        // attached fragment.
        if (isAdded()) {
            com.elbevik.app.sst.common.model.Account account = getPresenter().getAccount();
            refreshUserAvatar(account.getAvatar());
            tvName.setText(account.getTrueName());
            int roleNameId = CommonHelper.getRoleName(account.getIdentity());
            String roleName = getString(roleNameId);
            int roleColor = CommonHelper.getThemeColor(account.getIdentity());

            tvRole.setText(roleName);
            // A role color of 0 or below leaves the role label's existing background untouched;
            // otherwise a rectangle drawable made by createShapeDrawable with that color replaces
            // it.
            if (roleColor > 0) {
                GradientDrawable drawable = FastClickUtils.createShapeDrawable(mActivity, GradientDrawable.RECTANGLE,
                        AppUtils.dp2px(mActivity, 30f), R.color.transparent, roleColor);
                ColorUtils.setBackground(tvRole, drawable);
            }

            String school;
            // When isIdentity3Or7 holds, the class is appended after a space, so "X School" and
            // "Class 2" give "X School Class 2".
            if (AccountCache.isIdentity3Or7(mActivity)) {
                school = account.getSchoolName() + " " + account.getClassName();
            } else {
                school = account.getSchoolName();
            }
            tvSchool.setText(school);

            refreshVipUI();

            // The empty-string prefix turns the integral into text, so 120 shows as "120". The
            // block is visible only when isIdentity2Or5Or6 holds.
            tvIntegral.setText("" + account.getJifen());
            vIntegral.setVisibility(AccountCache.isIdentity2Or5Or6(mAppContext) ? View.VISIBLE : View.GONE);

            // A fresh badge is bound to the attendance label on each call while this user has not
            // yet opened the attendance record.
            if (!AppPrefs.isAttendanceRecordClicked(mAppContext, getPresenter().getAccount().getUserId())) {
                bvKqkbl = new QBadgeView(mActivity).bindTarget(tvAttendanceCard).setBadgeGravity(Gravity.END
                        | Gravity.CENTER_VERTICAL).setBadgePadding(6, true).setBadgeText("");
            }
            // A plain substring test: the face-recognition code is turned into a string and
            // searched for in the school's function code string, and the entry is shown only when
            // it is found.
            boolean supportFun = account.getSchoolFunCode().contains(ContentType.FC_FACE_RECOGNITION.getValue() + "");
            tvRlkqlr.setVisibility(!supportFun ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void refreshModuleAdapter() {
        // The first call creates the adapter over the presenter's module list and attaches it to
        // the grid. Later calls do not hand the adapter a new list; they only notify it to redraw.
        if (mModuleAdapter == null) {
            mModuleAdapter = new MineModuleAdapter(mActivity, getPresenter().getModules());
            gvModule.setAdapter(mModuleAdapter);
        } else {
            mModuleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshUserAvatar(String avatar) {
        ImageLoader.displayImage(mAppContext, avatar, cvAvatar, GlideOptions.getAvatarOptions());
    }

    /**
     * 刷新vip状态
     */
    @Override
    public void refreshVipUI() {
        if (isShowVip()) { // 判断账号是否显示vip按钮
            vVipState.setVisibility(View.VISIBLE);

            // VIP accounts see the open dot and the expiry date on a grey label with no
            // background, and the arrow is hidden. Free accounts get the open prompt on a tinted
            // 30dp shape, and the arrow is shown.
            if (AccountCache2.isVip(mAppContext)) {
                tvVipTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dot_vip_open, 0, 0, 0);
                tvVipState.setText(getString(R.string.frame_mine_vip_endtime, AccountCache.getEExpDate(mAppContext)));
                tvVipState.setBackground(null);
                tvVipState.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_999999));
                ivVipArrow.setVisibility(View.GONE);
            } else { // 免费账号
                tvVipTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dot_vip, 0, 0, 0);
                tvVipState.setText(getString(R.string.frame_mine_vip_open));
                GradientDrawable drawable = FastClickUtils.createShapeDrawable(mActivity, GradientDrawable.RECTANGLE,
                        AppUtils.dp2px(mActivity, 30f), R.color.transparent, R.color.state_color_fff4e4);
                ColorUtils.setBackground(tvVipState, drawable);
                ivVipArrow.setVisibility(View.VISIBLE);
            }
        } else {
            vVipState.setVisibility(View.GONE);
        }
        // Runs whether or not the VIP block is shown: the entry is disabled for VIP accounts and
        // enabled otherwise, which gates the VIP branch of onClick.
        vVipState2.setEnabled(AccountCache2.isVip(mAppContext) ? false : true);
    }

    @Override
    public void redirectToLoginByScanCodePage(String qrCode) {
        if (mAccountService != null) {
            mAccountService.openAccountDetail(mActivity, qrCode);
        }
    }

    @Override
    public void startUserHomeAct(ContactUser contactUser) {
        UserHomeAct.start(mActivity, contactUser.getUserCode(), contactUser.getUserAccountType(), contactUser.getStudentUserId());
    }

    @Override
    public void redirectToHtml5(String url, boolean isLowNet) {
        // When isLowNet is true, the URL opens through the account service's fragment route with
        // this fragment as host; otherwise the in-app web view opens it with no title.
        if (isLowNet) {
            if (mAccountService != null) {
                mAccountService.openAccountFragment(this, url, false);
            }
        } else {
            CommonWebViewAct.startIntent(mActivity, url, "", false, true);
        }
    }

    private void requestPermission(int requestCode) {
        // The avatar and scan flows ask for the same CAMERA_STORAGE_PERMISSIONS with the same
        // message string. The outcome arrives in onPermissionsGranted or onPermissionsDenied with
        // this request code.
        performCodeWithPermission(getString(R.string.permission_app_photo), requestCode,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    /**
     * 是否显示vip按钮
     */
    private boolean isShowVip() {
        com.elbevik.app.sst.common.model.Account account = getPresenter().getAccount();
        // The button is shown only when the account type is not 1 and the show-VIP flag is 1. For
        // example, type 2 with flag 1 shows it, while type 1 never does.
        if (account.getUserAccountType() != 1 && account.getIsShowVip() == 1) {
            return true;
        }
        return false;
    }


}
