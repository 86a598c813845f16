/*
 * Shows a user's growth archive: a header with avatar, name, class and school, and a tabbed pager
 * with a trends page and, for the logged-in user with growth enabled, a footprint page.
 * newInstance packs the arguments. createPresenter unpacks them into fields and builds the
 * presenter. initView then uses those fields to set up the header and asks for storage permission;
 * granting it makes the presenter load the user info, while showArchives and showUserInfo are the
 * view callbacks that fill the page. Publishing is a chain: the right header button opens a media
 * menu, each choice requests permissions, a grant starts a picker or recorder, and
 * onActivityResult opens the publish screen with what came back.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.YouErSettingsAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.frame.presenter.ArchivesContract;
import com.elbevik.app.sst.module.frame.presenter.ArchivesPresenter;
import com.elbevik.app.sst.module.profile.view.activity.YouErPersonalInfoAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.module.timeline.view.activity.YouErGrowthAddAct;
import com.umeng.socialize.UMShareAPI;

import q.rorbin.badgeview.Badge;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErGrowthArchivesFragment extends BaseFragment implements ArchivesContract.TrendsView {
    /**
     * Argument keys written by newInstance and read back in createPresenter; both sides must use
     * the same constants or the fields stay at their defaults.
     */
    static final String EXTRA_USER_CODE = "extra.userCode";
    static final String EXTRA_USER_ACCOUNT_TYPE = "extra.userAccountType";
    static final String EXTRA_STUDENT_USER_ID = "extra.studentUserId";
    static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";
    /**
     * 发图片的请求码
     */
    static final int REQUEST_CODE_PHOTO = 4003;
    /**
     * 发视频的请求码
     */
    static final int REQUEST_CODE_CAMERA_AUDIO = 4004;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_left)
    Button headLeft;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;
    @BindView(R.id.iv_user_img)
    CircleImageView civUserHead;
    @BindView(R.id.tv_user_integral)
    TextView tvUserIntegral;
    @BindView(R.id.tv_user_name)
    TextView tvUsername;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_message)
    TextView tvUserMessage;
    @BindView(R.id.btn_trends_generate)
    Button btnGenerate;
    @BindView(R.id.btn_physical_book)
    Button btnPhysicalBook;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    /**
     * True when the shown user is the logged-in account; it decides the title, which header
     * buttons appear, the badge, and whether the second tab exists.
     */
    private boolean isSelf;
    /**
     * Label chosen in initView for the publish button, depending on whether the app config shows
     * the trends label.
     */
    private String headRightText;
    private String userCode;
    private int userAccountType;
    private String schoolId;
    private String loginUserId;
    private String studentUserId;
    /**
     * Role code of the logged-in user, read from the cache in createPresenter; the role dialog
     * overwrites it with the picked value before it is sent to the presenter and cached on
     * success.
     */
    private String userRole;
    private boolean showBackButton;
    /**
     * Address of the physical book page with the viewed user's identifiers appended; stays empty
     * when no base address is cached, which keeps the physical book button hidden.
     */
    private String physicalBookUrl;
    /**
     * The two page fragments are created once by showArchives and reused by every adapter it
     * builds, so repeated calls do not create new child fragments.
     */
    private GrowthTrendsFragment trendsFragment;
    private GrowthFootprintFragment footprintFragment;
    private Badge badgeView;
    /**
     * The listener currently attached to the pager, kept so that the next showArchives call can
     * remove it before adding a fresh one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Called by the base class to obtain the presenter; building it here also fills every
     * argument-derived field, which initView relies on.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The only place the arguments bundle is built; userCode may be empty, and createPresenter
     * then falls back to the logged-in user.
     */
    public static YouErGrowthArchivesFragment newInstance(boolean showBackButton, String userCode, int userAccountType, String studentUserId) {
        YouErGrowthArchivesFragment fragment = new YouErGrowthArchivesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_BACK_BUTTON, showBackButton);
        bundle.putString(EXTRA_USER_CODE, userCode);
        bundle.putInt(EXTRA_USER_ACCOUNT_TYPE, userAccountType);
        bundle.putString(EXTRA_STUDENT_USER_ID, studentUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_growth_archives;
    }

    /**
     * Assumes createPresenter has already run, because showBackButton, isSelf and userRole are set
     * there.
     */
    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        headLeft.setText("设置");
        // A back button and the settings button never show together, and settings appears only on
        // the user's own archive when there is no back button.
        if (showBackButton) {
            headBack.setVisibility(View.VISIBLE);
            headLeft.setVisibility(View.GONE);
        } else {
            headBack.setVisibility(View.GONE);
            headLeft.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        }
        // The red badge is attached to the message view and starts hidden; setUnreadCount later
        // shows or hides it.
        badgeView = AppUtil.createRedBadge(mActivity, tvUserMessage, Gravity.END | Gravity.TOP, 3.0f, 3.0f, 5.5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        tvUserMessage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        tvUserIntegral.setVisibility(isSelf && AccountCache.isIntegralEnabled(mActivity) ? View.VISIBLE : View.GONE);
        badgeView.hide(false);
        // Nested scrolling stays off until showArchives has set a scrollable container, after
        // which it is turned back on.
        scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(false);
        if (isSelf) {
            //show menu info
            if (AccountCache.useAchievementTitle(mActivity)) {
                headTitle.setText("成果汇聚");
            } else {
                headTitle.setText("成长档案");
            }
            if (AppConfig.showTrendsLabel(mActivity)) {
                headRightText = "发动态";
            } else {
                headRightText = "发足迹";
            }
            headBtnRight.setText(headRightText);
            //show user info
            showArchives(((ArchivesPresenter) getPresenter()).getAccount());
            showUserInfo(((ArchivesPresenter) getPresenter()).getAccount());
        } else {
            // Because createPresenter replaces an empty userCode with the login id, this branch
            // only sees a non-empty code of another user. Its first character, parsed with a
            // fallback of 0, picks the title: "3…" gives the growth-archive title, while a
            // non-digit gives 0 and leaves the title as set in the layout.
            int role = StringUtils.toInt(userCode.substring(0, 1), 0);
            if (role == 1 || role == 2) {
                headTitle.setText("TA的空间");
            } else if (role == 3 || role == 4) {
                headTitle.setText("TA的成长档案");
            }
        }
        // Publishing requires both being on the own archive and the cached send-growing flag.
        if (isSelf && AccountCache2.isCanSendGrowing(mActivity)) {
            headBtnRight.setVisibility(View.VISIBLE);
        } else {
            headBtnRight.setVisibility(View.GONE);
        }
        // 弹框选择角色
        if (AccountCache.hasParentIdentity(mActivity) && userRole.equals("01")) {
            showChooseRoleDialog();
        }
        // 存储权限
        requestPermission(9);
    }

    /**
     * The hint can arrive before the fragment is attached, so the presenter is only told about
     * visibility once the fragment is added.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser) {
            ((ArchivesPresenter) getPresenter()).onUserVisible();
        }
    }

    @OnClick({R.id.btn_head_left,
            R.id.btn_head_right,
            R.id.tv_user_integral,
            R.id.tv_user_message,
            R.id.iv_user_img,
            R.id.btn_trends_generate,
            R.id.btn_physical_book,
            R.id.ib_head_back})
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored, so one tap cannot open two
        // screens.
        if (FastClickUtils.isFastClick())
            return;
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_head_back:
                mActivity.finish();
                break;
            case R.id.btn_head_right:
                // 选择发布图文、视频
                List<SendPopItem> items = new ArrayList<>();
                items.add(SendPopItem.PHOTO);
                items.add(SendPopItem.VIDEO);
                items.add(SendPopItem.WORDONLY);
                // The menu position maps to the list order above: 0 photo, 1 video, 2 text only.
                // Photo and video first ask for permissions and continue in onPermissionsGranted,
                // while text only opens the publish screen at once.
                AppDialogUtil.showMediaSelectDialog(mActivity, items, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            //图片
                            case 0:
                                requestPermission(REQUEST_CODE_PHOTO);
                                break;
                            //视频
                            case 1:
                                requestPermission(REQUEST_CODE_CAMERA_AUDIO);
                                break;
                            //只发文字
                            case 2:
                                YouErGrowPathPublishAct.start(YouErGrowthArchivesFragment.this, 4, true, null, "", "", 0, "", "");
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.btn_trends_generate:
                // The address carries the logged-in user's id, not the viewed user's.
                String url = "http://www.school-app.example/preschool/apph5/addgrowth?loginUserId=" + AccountCache.getUserId(mActivity);
                YouErGrowthAddAct.launchForResult(mActivity, url);
                break;
            case R.id.btn_physical_book:
                CommonWebViewAct.start(mActivity, physicalBookUrl, getString(R.string.physical_book_title), false, false);
                break;
            case R.id.btn_head_left: //设置
                YouErSettingsAct.start(mActivity);
                break;
            case R.id.iv_user_img:
                // isSelf is recomputed from the cache at click time; the selected student id is
                // only passed for the own archive, and is empty otherwise.
                isSelf = AccountCache.isCurrentUser(mActivity, userCode);
                String selectedStudentUserId = isSelf ? AccountCache.getSelectedStudentUserId(mActivity) : "";
                YouErPersonalInfoAct.launch(mActivity, userCode, schoolId, userAccountType, studentUserId, selectedStudentUserId);
                break;
            case R.id.tv_user_integral:
                CommonWebViewAct.start(mActivity, AppUtil.getOpenJiFenUrl(mActivity, userCode), getString(R.string.jifen_exchange), false, true);
                break;
            case R.id.tv_user_message:
                intent = new Intent(mActivity, YouErGrowPathMessageAct.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the share SDK so its callbacks still fire, whatever
        // request code or result it carries.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 4 is the image selector started in onPermissionsGranted and code 6 is the
            // recorder started there; cancelled results or a null intent are dropped.
            if (requestCode == 4) { //图片
                // The selected image paths come back as a serializable list and are passed on to
                // the publish screen with mode 1.
                ArrayList<String> resultList = (ArrayList<String>) data.getSerializableExtra("select_result2");
                //打开图文发布页面
                YouErGrowPathPublishAct.start(YouErGrowthArchivesFragment.this, 1, true, resultList, "", "", 0, "", "");
            } else if (requestCode == 6) {
                //视频
                String suolveTuUrl = data.getStringExtra("record_video_thumbnail");
                String videoPath = data.getStringExtra("record_video_path");
                int videoTime = data.getIntExtra("record_video_length", 0);
                //打开图文发布页面
                YouErGrowPathPublishAct.start(YouErGrowthArchivesFragment.this, 3, true, null, suolveTuUrl, videoPath, videoTime, "", "");
            }
        }
    }

    /**
     * Fills the fields from the arguments and the account cache, then builds the presenter. The
     * physical book address is completed first, so its userId part uses the userCode exactly as
     * passed, before the empty-code fallback.
     */
    public ArchivesPresenter createPresenter() {
        userCode = getArguments().getString(EXTRA_USER_CODE);
        userAccountType = getArguments().getInt(EXTRA_USER_ACCOUNT_TYPE);
        studentUserId = getArguments().getString(EXTRA_STUDENT_USER_ID);
        showBackButton = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        loginUserId = AccountCache.getUserId(mActivity);
        schoolId = AccountCache.getSchoolCode(mActivity);

        //获取实体书TA的成长页面URL
        String loginStudentUserId = AccountCache.getLoginStudentUserId(mActivity);
        int loginAccountType = AccountCache.getUserAccountType(mActivity);
        physicalBookUrl = AccountCache.getPhysicalBookUrl(mActivity);
        if (!StringUtils.isEmpty(physicalBookUrl)) {
            // Example: a cached base address ending in a query gets
            // "&userId=U&userAccountType=2&studentUserId=S&loginUserAccountType=…&loginStudentUserId=…"
            // appended, mixing the viewed user's values with the logged-in user's.
            physicalBookUrl += "&userId=" + userCode
                    + "&userAccountType=" + userAccountType
                    + "&studentUserId=" + studentUserId
                    + "&loginUserAccountType=" + loginAccountType
                    + "&loginStudentUserId=" + loginStudentUserId;
        }

        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUserId;
        }
        isSelf = AccountCache.isCurrentUser(mActivity, userCode);
        userRole = AccountCache.getUserType(mActivity);
        // Only the own archive gets the cached account; for another user the presenter receives
        // null and the account must come from loading.
        Account currentAccount = isSelf ? AccountCache.loadAccount(mActivity) : null;
        return new ArchivesPresenter(this, getActivity(), currentAccount, loginUserId);
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        // Views may not be bound yet when the presenter reports early, so the call is dropped
        // until they exist.
        if (tvUserMessage == null) {
            return;
        }
        // The badge shows no number, only its marker, and only on the own archive; a count of 0 or
        // a negative count hides it.
        if (unreadCount > 0 && isSelf) {
            badgeView.setBadgeText("");
        } else {
            badgeView.hide(false);
        }
    }

    @Override
    public void showArchives(final Account account) {
        // Building the adapter needs the child fragment manager and resources, so nothing happens
        // while the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (trendsFragment == null) {
            trendsFragment = GrowthTrendsFragment.newInstance(userCode, account);
        }
        if (footprintFragment == null) {
            footprintFragment = GrowthFootprintFragment.newInstance(userCode, studentUserId, userAccountType);
        }
        // The footprint tab exists only when growthStatus is 1 and the archive is the user's own.
        // Example: own archive with status 1 gives 2 pages and a visible tab bar; any other status
        // or another user gives 1 page and a hidden tab bar.
        final boolean hasGrowth = account != null && account.getGrowthStatus() == 1;
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            String[] tabTitles = getResources().getStringArray(R.array.youer_growth_archives_tab);

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return trendsFragment;
                } else if (position == 1) {
                    return footprintFragment;
                }
                // Not reached while getCount is at most 2.
                return null;
            }

            @Override
            public int getCount() {
                return hasGrowth && isSelf ? 2 : 1;
            }
        });
        // Each call adds a new listener, so the old one is removed first; otherwise page changes
        // would run the handler once per earlier call.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides both footprint buttons; page 1 shows generate only with the
                // send-growth permission and physical book only when an address was built. The
                // scroll container follows the selected page so the header collapses with the
                // right list.
                if (position == 0) {
                    btnGenerate.setVisibility(View.GONE);
                    scrollableLayout.setCurrentScrollableContainer(trendsFragment);
                    btnPhysicalBook.setVisibility(View.GONE);
                } else {
                    btnGenerate.setVisibility(isSelf && AccountCache2.isCanSendGrowth(mActivity) ? View.VISIBLE : View.GONE);
                    scrollableLayout.setCurrentScrollableContainer(footprintFragment);
                    btnPhysicalBook.setVisibility(isSelf && !StringUtils.isEmpty(physicalBookUrl) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // The container for page 0 is set directly rather than left to the listener, so the trends
        // list scrolls with the header right after setup.
        scrollableLayout.setCurrentScrollableContainer(trendsFragment);
        scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(true);
        mViewPager.setCurrentItem(0);
        // The offscreen limit follows hasGrowth alone, while the page count also needs isSelf.
        mViewPager.setOffscreenPageLimit(hasGrowth ? 2 : 1);
        // The tab titles come from the adapter's getPageTitle, so setup must happen after the
        // adapter is set.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(hasGrowth && isSelf ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserInfo(final Account account) {
        if (isAdded()) {
            // The trends fragment only gets the account once it is added; before that, it keeps
            // the account it was created with in showArchives.
            boolean isTeacherClassCircle = AccountCache.isTeacherIdentity(account.getIdentity());
            if (trendsFragment != null && trendsFragment.isAdded()) {
                trendsFragment.onGetUserInfo(account, isSelf, isTeacherClassCircle);
            }

            //load head info
            ImageLoader.loadImage(mActivity, account.getAvatar(), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
            // The class name is appended in parentheses when present, e.g. name "A" and class "B"
            // give "A(B)".
            String userName = account.getTrueName();
            if (!StringUtils.isEmpty(account.getClassName())) {
                userName += "(" + account.getClassName() + ")";
            }
            tvUsername.setText(userName);
            int icon = AppUtil.getUserRoleIcon(account.getIdentity(), true);
            // An icon id of 0 or less yields a null drawable, which clears any role icon left from
            // an earlier call.
            Drawable drawable = icon > 0 ? ContextCompat.getDrawable(mActivity, icon) : null;
            tvUsername.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvUserSchool.setText(account.getSchoolName());
        }
    }

    @Override
    public void onSetRoleSuccess() {
        showToast("设置角色成功!",true);
        // Caches the role that the dialog assigned to userRole before it called the presenter, so
        // the cached role matches what was sent.
        AccountCache.setUserRole(mActivity, userRole);
    }

    @Override
    public void loadHeadAvatar(boolean isSelf) {
        // The parameter shadows the field; only the presenter's value decides, and the avatar
        // comes from the cache, not from a loaded account.
        if (isSelf) {
            //load head info
            ImageLoader.loadImage(mActivity, AccountCache.getAvatar(mActivity), civUserHead, ImageGlideOptionsUtil.optDefaultUserHead(loginUserId));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // The load only starts when every permission of the storage group was granted in this
            // callback; a partial grant does nothing here.
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                //初始化菜单信息
                ((ArchivesPresenter) getPresenter()).loadUserInfo(userCode, schoolId, userAccountType, studentUserId);
            }
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // Without an available SD card the selector is not opened, since the picked and
                // edited images are stored under the media directories below.
                if (!FileUtils.isSdCardAvailable(mActivity)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                    return;
                }
                Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 是否需要进行编辑
                intent.putExtra("edit_image", true);
                // 是否可以选原图
                intent.putExtra("select_show_original", true);
                //是否压缩图片
                intent.putExtra("extra_enable_compress", false);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 50);
                // 图片保存路径
                intent.putExtra("extra.imageRootDir", "medias/image/");
                // 压缩图片保存路径
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                // Request code 4 is what onActivityResult matches to read the "select_result2"
                // list.
                startActivityForResult(intent, 4);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_AUDIO) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // Request code 6 is what onActivityResult matches to read the thumbnail, path and
                // length extras of the video.
                AppUtil.startShortVideoRecorder(YouErGrowthArchivesFragment.this, 6);
            }

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again with the same code, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    /**
     * Maps each request code to the permission group and rationale text it needs; any other code
     * requests nothing.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 9) {
            performCodeWithPermission(getString(R.string.permission_app_storage), requestCode, CommonConst.PERMISSION_STORAGE);
        } else if (requestCode == REQUEST_CODE_CAMERA_AUDIO) {
            performCodeWithPermission(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
        } else if (requestCode == REQUEST_CODE_PHOTO) {
            performCodeWithPermission(getString(R.string.permission_app_photo), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
        }
    }

    @Override
    public void showChooseRoleDialog() {
        // Shown by initView for a parent-capable account whose cached role is still "01".
        final View headview = new DialogView(mActivity).getHeaderView(false, "我是孩子的", true, -1);

        final View centerView = new DialogView(mActivity).getChooseRoleView();

        CommonFragmentDialog.newInstance()
                .setContentView(centerView)
                .setHeadView(headview)
                .setBackgroundResource(R.drawable.rect_corner_white_bg)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog settingDialog, View view) {
                        // Both the text and the layout of each option lead to the same role. The
                        // dialog is dismissed first; then the new code, "02" or "03", is stored in
                        // userRole and sent to the presenter, whose success callback caches it.
                        switch (view.getId()) {
                            case R.id.tv_dad:
                            case R.id.lay_role_dad:
                                settingDialog.dismiss();
                                userRole = "02";
                                ((ArchivesPresenter) getPresenter()).setUserRole(loginUserId, userRole);
                                break;
                            case R.id.tv_mum:
                            case R.id.lay_role_mum:
                                settingDialog.dismiss();
                                userRole = "03";
                                ((ArchivesPresenter) getPresenter()).setUserRole(loginUserId, userRole);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutCancel(false)
                .show(((FragmentActivity) mActivity).getSupportFragmentManager());
    }

}
