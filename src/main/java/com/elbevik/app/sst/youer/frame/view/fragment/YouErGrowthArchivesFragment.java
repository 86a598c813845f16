/*
 * Shows a user's growth space: a header with avatar, name, school and action links above a pager
 * whose first page is a timeline list and whose optional second page is a growth archives list.
 * buildPresenter reads the arguments that newInstance stores and decides whether the shown user is
 * the logged-in one, and initView and the later callbacks rely on the fields it sets. The
 * presenter reports back through the GrowthView methods, which build the pager, fill the header
 * and carry publishing forward. A new timeline item returned as an activity result is put at the
 * top of the list at once, then either has its files uploaded and is published in onUploadSuccess,
 * or is published directly.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.UploadImage;
import com.elbevik.android.common.util.SdCardUtil;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.UploadContentTextView;
import com.elbevik.app.sst.common.widget.headerviewpager.HeaderViewPager;
import com.elbevik.app.sst.common.widget.headerviewpager.PagerSlidingTabStrip;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.common.manager.UploadQueueDao;
import com.elbevik.app.sst.module.common.view.activity.SSTImageQueueSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.UploadImageQueueAct;
import com.elbevik.app.sst.youer.account.view.activity.YouErSettingsAct;
import com.elbevik.app.sst.youer.frame.presenter.TimeLineDataHolder;
import com.elbevik.app.sst.youer.frame.presenter.YouErGrowthContract;
import com.elbevik.app.sst.youer.frame.presenter.YouErGrowthPresenter;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErPersonalInfoAct;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.activity.IntegralExchangeAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthAddAct;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class YouErGrowthArchivesFragment extends BaseFragment2 implements YouErGrowthContract.GrowthView {

    /**
     * Argument keys: newInstance writes them into the fragment's arguments Bundle and
     * buildPresenter reads them back.
     */
    static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";
    static final String EXTRA_USER_CODE = "extra.userCode";
    static final String EXTRA_USER_ACCOUNT_TYPE = "extra.userAccountType";
    static final String EXTRA_STUDENT_USER_ID = "extra.studentUserId";

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_left)
    Button headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    @BindView(R.id.btn_trends_generate)
    Button btnGenerate;
    @BindView(R.id.bv_trends_push_num)
    RemindView rvPushNum;
    @BindView(R.id.iv_user_img)
    CircleImageView civUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUsername;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_message)
    TextView tvUserMessage;
    @BindView(R.id.tv_user_upload)
    TextView tvUserUpload;
    @BindView(R.id.tv_user_integral)
    TextView tvUserIntegral;
    @BindView(R.id.tv_upload_content)
    UploadContentTextView tvUploadContent;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Set in showUserInfo from the shown account's identity. It picks the name badge and is passed
     * on to the timeline fragment.
     */
    private boolean identityMatch;

    /**
     * Filled in buildPresenter. initView compares it with "01" to decide whether to ask the
     * presenter for the set-role step.
     */
    private String roleCode;
    private String accountRole;
    private String userCode;
    /**
     * currentUserId comes from AccountHelper and loginUserId from AccountCache. Both are passed
     * separately to the presenter calls below.
     */
    private String currentUserId;
    private String loginUserId;    //当前账号id
    /**
     * Only assigned in initView when the page is the user's own. It becomes the title extra of
     * every publish screen started from here.
     */
    private String publishButtonText;
    private String studentUserId;
    /**
     * Created once in showAccount and reused when showAccount runs again, so the pager adapter
     * always hands out the same instances.
     */
    private TimeLineListFragment timeLineFragment;
    private GrowthArchivesListFragment growthFragment;
    /**
     * True when userCode belongs to the logged-in account. It gates the settings link, message,
     * upload, integral and publish controls, and the second tab.
     */
    private boolean isSelf;
    private int accountType;
    /**
     * Timeline item from request code 80. It is kept so onUploadSuccess can publish it after its
     * files are uploaded, and onPublishSuccess clears it.
     */
    private TimeLineItem pendingItem;
    private boolean showBackButton;//是否显示返回箭头
    /**
     * Kept so that each showAccount call can remove the listener added by the previous call before
     * adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    /**
     * Puts all four values into the arguments Bundle rather than fields, so they are restored with
     * the fragment and read in buildPresenter. A null or empty userCode later means the logged-in
     * user.
     */
    public static YouErGrowthArchivesFragment newInstance(boolean showBackButton, String userCode, int userAccountType,
                                                  String studentUserId) {
        final YouErGrowthArchivesFragment fragment = new YouErGrowthArchivesFragment();
        final Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_BACK_BUTTON, showBackButton);
        args.putString(EXTRA_USER_CODE, userCode);
        args.putInt(EXTRA_USER_ACCOUNT_TYPE, userAccountType);
        args.putString(EXTRA_STUDENT_USER_ID, studentUserId);
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * Delegates to buildPresenter, which also fills userCode, isSelf, roleCode and the other
     * fields that initView reads.
     */
    @Override
    protected MvpContract.PresenterLifecycle createPresenter() {
        return buildPresenter();
    }

    /**
     * Exposes the first-page list fragment. It is null until showAccount has run while the
     * fragment is added.
     */
    public TimeLineListFragment getTimeLineFragment() {
        return timeLineFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_growth_archives;
    }

    /**
     * Reads showBackButton, isSelf, userCode and roleCode, so buildPresenter must already have
     * run. For the user's own page it builds the pager and header from the presenter's current
     * user at once. Other users' data arrives later through the presenter callbacks.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        headLeft.setText("设置");
        // With a back arrow the settings text button is always hidden. Without one it is shown
        // only on the user's own page.
        if (showBackButton) {
            headBack.setVisibility(View.VISIBLE);
            headLeft.setVisibility(View.GONE);
        } else {
            headBack.setVisibility(View.GONE);
            headLeft.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        }
        tvUserMessage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // Upload and integral links need both an own page and the matching feature switch, so a
        // visitor never sees them.
        tvUserUpload.setVisibility(isSelf && AppPathUtil.isUploadEnabled(mAppContext) ? View.VISIBLE : View.GONE);
        tvUserIntegral.setVisibility(isSelf && AccountHelper.isIntegralEnabled(mAppContext) ? View.VISIBLE : View.GONE);
        // The push badge starts hidden and is only shown once showPushCount reports a positive
        // count.
        rvPushNum.hide();
        if (isSelf) {
            if (AccountHelper.isAchievementMode(mAppContext)) {
                headTitle.setText("成果汇聚");
            } else {
                headTitle.setText("成长档案");
            }
            // Either the integral switch or achievement mode selects the first label. Otherwise
            // the second label is used for the button and the publish screen titles.
            if (AccountHelper.isIntegralEnabled(mAppContext) || AccountHelper.isAchievementMode(mAppContext)) {
                publishButtonText = "发动态";
            } else {
                publishButtonText = "发足迹";
            }
            headBtnRight.setText(publishButtonText);
            // Both calls use the same current user: showAccount builds the tabs and showUserInfo
            // fills the header.
            showAccount(((YouErGrowthPresenter)getPresenter()).getCurrentUser());
            showUserInfo(((YouErGrowthPresenter)getPresenter()).getCurrentUser());
        } else {
            // The first character of the user code carries the user's role
            int userRole = StringUtils.toInt(userCode.substring(0, 1), 0);
            // For example, a userCode starting with "3" gives role 3 and the second title. Roles
            // outside 1 to 4 leave the layout's title untouched.
            if (userRole == 1 || userRole == 2) {
                headTitle.setText("TA的空间");
            } else if (userRole == 3 || userRole == 4) {
                headTitle.setText("TA的成长档案");
            }
        }
        // This line alone sets the publish button's visibility, so it stays hidden for other users
        // even though its text was only set for self.
        headBtnRight.setVisibility(isSelf && AccountCache2.isCanSendGrowing(mAppContext) ? View.VISIBLE : View.GONE);
        // The set-role step is requested only when the account may set a role and still has code
        // "01". After this the user information is requested for the shown user in every case.
        if (AccountHelper.canSetRole(mAppContext) && roleCode.equals("01")) {
            ((YouErGrowthPresenter)getPresenter()).showSetRole();
        }
        ((YouErGrowthPresenter)getPresenter()).getUserInformation(userCode, currentUserId, accountType, studentUserId);
    }

    /**
     * Registers the pager listener that tells the collapsing header which child list to follow,
     * and an empty scroll listener on the header.
     */
    @Override
    @TargetApi(11)
    protected void initEvent() {
        super.initEvent();
        // Without this, the header would keep tracking the timeline list after a swipe to page 1.
        // Positions other than 0 and 1 are ignored.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        scrollableLayout.setCurrentScrollableContainer(timeLineFragment);
                        break;
                    case 1:
                        scrollableLayout.setCurrentScrollableContainer(growthFragment);
                        break;
                }
            }
        });
        // Scroll offsets are received but not used.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
    }

    @Override
    protected void onInitData() {

    }

    /**
     * Runs on every return to the screen, so the upload text and push count are refreshed after
     * any launched activity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((YouErGrowthPresenter)getPresenter()).setUploadText();
        refreshPushMessage();
    }

    /**
     * One handler for every bound header and profile control. Each case opens a screen, and some
     * also register a request code that onActivityResult handles.
     */
    @OnClick({R.id.btn_trends_generate, R.id.ib_head_back, R.id.btn_head_left, R.id.btn_head_right,
            R.id.iv_user_img, R.id.tv_user_upload, R.id.tv_user_message, R.id.tv_upload_content, R.id.tv_user_integral})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are dropped, so a double tap does not open
        // two screens.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                mActivity.finish();
                break;
            case R.id.btn_head_left:
                // 设置
                YouErSettingsAct.launch(mActivity);
                break;
            case R.id.tv_user_integral:
                IntegralExchangeAct.start(mAppContext, userCode);
                break;
            // Offers photo, video and text-only, in that order. The popup's position index below
            // follows this list order.
            case R.id.btn_head_right:
                List<SendPopItem> sendList = new ArrayList<SendPopItem>();
                sendList.add(SendPopItem.PHOTO);
                sendList.add(SendPopItem.VIDEO);
                sendList.add(SendPopItem.WORDONLY);
                ShowPopWinUtil.showSendPop(mActivity, sendList, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                // Position 0 is photo: without a usable SD card only a tip is
                                // shown. Otherwise the selector opens with camera and edit
                                // options, at most 9 images and request code 4.
                                if (!SdCardUtil.isSdCardAvailable(mAppContext)) {
                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                                } else {
                                    Intent photoSelectedIntent = new Intent(mActivity, SSTImageSelectorAct.class);
                                    photoSelectedIntent.putExtra("edit_meibai", true);
                                    photoSelectedIntent.putExtra("show_camera", true);
                                    photoSelectedIntent.putExtra("max_select_count", 9);
                                    photoSelectedIntent.putExtra("select_count_mode", 1);
                                    photoSelectedIntent.putExtra("edit_image", true);
                                    photoSelectedIntent.putExtra("imageRootDir", "/vendor/SST/medias/image/");
                                    startActivityForResult(photoSelectedIntent, 4);
                                }
                                break;
                            case 1:
                                // Position 1 records a video through CommonHelper with request
                                // code 6, handled in onActivityResult.
                                CommonHelper.recordVideo(YouErGrowthArchivesFragment.this, 6);
                                break;
                            case 2:
                                // Position 2 needs no media, so it opens the publish screen
                                // directly with sendType 4 and no result code.
                                Intent wordIntent = new Intent(mActivity, YouErGrowPathPublishAct.class);
                                wordIntent.putExtra("isPersonal", true);
                                wordIntent.putExtra("title", publishButtonText);
                                wordIntent.putExtra("sendType", 4);
                                wordIntent.putExtra("from", "Trends");
                                wordIntent.putExtra("timeLineSrc", 3);
                                startActivity(wordIntent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            // Opens the profile screen with the same four identifiers the presenter received.
            case R.id.iv_user_img:
                YouErPersonalInfoAct.start(mActivity, userCode, currentUserId, accountType, studentUserId);
                break;
            case R.id.tv_user_message:
                startActivity(new Intent(mActivity, YouErGrowPathMessageAct.class));
                break;
            // The shared list is emptied before the batch selector opens. Up to 50 images may be
            // picked, and request code 117 brings them back.
            case R.id.tv_user_upload:
                imageList.clear();
                Intent intent = new Intent(mActivity, SSTImageQueueSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 50);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("edit_meibai", true);
                intent.putExtra("imageRootDir", "/vendor/SST/medias/image/");
                startActivityForResult(intent, 117);
                break;
            case R.id.tv_upload_content:
                UploadImageQueueAct.start(mActivity);
                break;
            case R.id.btn_trends_generate:
                // Opens YouErGrowthAddAct with a web address that carries the login user's id as a
                // query parameter, under request code 103.
                String webUrl = "http://www.school-app.example/preschool/apph5/addgrowth?loginUserId=" + AccountCache.getUserId(mAppContext);
                Intent intent1 = new Intent(mActivity, YouErGrowthAddAct.class);
                intent1.putExtra("weburl", webUrl);
                startActivityForResult(intent1, 103);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on request code only when the result is RESULT_OK and carries data. Cancelled or
     * empty results do nothing here beyond the share SDK call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share API first, whatever its code or status.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 4 comes from the photo selector. Its selected paths go to the publish screen
            // with sendType 1. The other publish extras match the text-only case.
            if (requestCode == 4) {
                Intent intent = new Intent(mActivity, YouErGrowPathPublishAct.class);
                intent.putExtra("selectedPath", data.getStringArrayListExtra("select_result"));
                intent.putExtra("isPersonal", true);
                intent.putExtra("title", publishButtonText);
                intent.putExtra("sendType", 1);
                intent.putExtra("from", "Trends");
                intent.putExtra("timeLineSrc", 3);
                startActivity(intent);
            } else if (requestCode == 6) {
                // Code 6 comes from video recording. Thumbnail, path and length (0 when absent) go
                // to the publish screen with sendType 3.
                Intent videoIntent = new Intent(mActivity, YouErGrowPathPublishAct.class);
                videoIntent.putExtra("title", publishButtonText);
                videoIntent.putExtra("isPersonal", true);
                videoIntent.putExtra("record_video_thumbnail",
                        data.getStringExtra("record_video_thumbnail"));
                videoIntent.putExtra("record_video_path",
                        data.getStringExtra("record_video_path"));
                videoIntent.putExtra("record_video_length",
                        data.getIntExtra("record_video_length", 0));
                videoIntent.putExtra("sendType", 3);
                videoIntent.putExtra("from", "Trends");
                videoIntent.putExtra("timeLineSrc", 3);
                startActivity(videoIntent);
            } else if (requestCode == 117) {
                // Code 117 comes from the batch selector. The list is copied into imageList so the
                // dialog callback below can still reach it.
                ArrayList<UploadImage> list = (ArrayList<UploadImage>) data.getSerializableExtra("select_result_image_list");
                // An empty or missing selection does nothing, leaving imageList as it was cleared
                // in onClick.
                if (!StringUtils.isEmpty(list)) {
                    imageList.clear();
                    imageList.addAll(list);
                    // Ask for confirmation before uploading when not on WIFI
                    if (AppUtils.getNetworkType(mAppContext) != 1) {
                        // Shown when getNetworkType is anything but 1. Cancel only shows a toast
                        // and closes the dialog. Confirm hands imageList to the core data service,
                        // the same as the non-dialog branch.
                        new CommonDialogUtils(getActivity(), 2, true, Gravity.CENTER,
                                "", "当前网络连接不是WIFI,是否继续上传?", R.drawable.int_elastic1, "否", "是", ""
                                , new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        showToast("图片上传已取消", true);
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("extra.imageList", imageList);
                                        AppUtil.startCoreDataService(mAppContext, ReceiverActionEnum.ACTION_UPLOAD_IMAGE, bundle);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }, false, true);
                    } else {
                        // On network type 1 the upload starts at once, with no prompt.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra.imageList", imageList);
                        AppUtil.startCoreDataService(mAppContext, ReceiverActionEnum.ACTION_UPLOAD_IMAGE, bundle);
                    }
                }
            } else if (requestCode == 80) {
                // The item is stored in pendingItem before handling, because the upload path
                // finishes in onUploadSuccess, which reads it from there.
                pendingItem = (TimeLineItem) data.getSerializableExtra("timeLineItem");
                handleNewItem(pendingItem);
            }
        }
    }

    /**
     * Inserts the item at index 0 of the timeline presenter's list and redraws, so it appears at
     * the top before the server has it. An item with attachments goes to uploadFile. Any other
     * item is published directly with null photo URLs.
     */
    private void handleNewItem(TimeLineItem timeLineItem) {
        ((TimeLineDataHolder)timeLineFragment.getPresenter()).getDataList().add(0, timeLineItem);
        timeLineFragment.getAdapter().notifyDataSetChanged();
        // The photo URL string is split on the pipe character, so "a.jpg|b.jpg" becomes two paths,
        // passed with the video URL, user and school.
        if (timeLineItem.hasAttachements()) {
            ((YouErGrowthPresenter)getPresenter()).uploadFile(StringUtils.split(timeLineItem.getPhotoUrl
                            (), "\\|"), timeLineItem.getVideoUrl(), timeLineItem.getUserId(),
                    timeLineItem.getSchoolId());
        } else {
            ((YouErGrowthPresenter)getPresenter()).publishYouErGrowPath(String.valueOf(timeLineItem.getIsMy()),
                    String.valueOf(timeLineItem.getShare()),
                    timeLineItem.getSchoolId(), timeLineItem.getUserId(),
                    timeLineItem.getCategory(), timeLineItem.getClassCode(),
                    timeLineItem.getContext(), null, timeLineItem.getTruename(),
                    timeLineItem.getVideoUrl(),
                    timeLineItem.getClassName(), timeLineItem.getPublishUserId(),
                    timeLineItem.getRewardsStartCount(), AccountHelper.getProvinceCode(mAppContext),
                    AccountHelper.getCityCode(mAppContext), AccountHelper.getDistrictCode(mAppContext),
                    AccountHelper.getCurrentUserId(mAppContext), String.valueOf(timeLineItem.getIsSendSMS()));
        }
    }

    /**
     * Reads the arguments and account caches into fields before building the presenter. initView,
     * onClick and refreshPushMessage all depend on these values.
     */
    public YouErGrowthPresenter buildPresenter() {
        userCode = getArguments().getString(EXTRA_USER_CODE);
        accountType = getArguments().getInt(EXTRA_USER_ACCOUNT_TYPE);
        studentUserId = getArguments().getString(EXTRA_STUDENT_USER_ID);
        showBackButton = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);

        loginUserId = AccountCache.getUserId(mAppContext);
        // An empty or missing user code falls back to the logged-in user, which makes isSelf true.
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUserId;
        }
        // isSelf is computed after the fallback, so a fragment made with a null userCode shows the
        // user's own page.
        isSelf = AccountCache.isCurrentUser(mAppContext, userCode);
        roleCode = AccountHelper.getRoleCode(mAppContext);
        accountRole = AccountHelper.getAccountRole(mAppContext);
        currentUserId = AccountHelper.getCurrentUserId(mAppContext);
        // The presenter gets the full account only for the user's own page. Other users get null
        // and are loaded through getUserInformation.
        return new YouErGrowthPresenter(this, getActivity(),
                isSelf ? AccountHelper.getAccount(mAppContext) : null, userCode, loginUserId, roleCode);
    }

    /**
     * Any positive count shows the badge. Zero or a negative count hides it.
     */
    @Override
    public void showPushCount(int count) {
        if (count > 0){
            rvPushNum.show();
        } else {
            rvPushNum.hide();
        }
    }

    /**
     * Builds or rebuilds the pager. It does nothing if the fragment is no longer added, because it
     * needs getChildFragmentManager and getResources.
     */
    @Override
    public void showAccount(Account account) {
        final boolean turnOn;
        if (isAdded()) {
            // The null checks keep the existing child fragments when this runs again, for example
            // from initView and again from a presenter callback.
            if (timeLineFragment == null) {
                timeLineFragment = TimeLineListFragment.newInstance(userCode, account);
            }
            if (growthFragment == null) {
                growthFragment = GrowthArchivesListFragment.newInstance(userCode);
            }
            // A growth status of 1 enables the second tab, but only on the user's own page (see
            // getCount).
            turnOn = account.getGrowthStatus() == 1;
            mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

                // Tab titles come from a string array. getCount never exceeds 2, so only the first
                // one or two entries are read.
                private String[] titles = getResources().getStringArray(R.array.youer_growth_archives_tab);

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }

                @Override
                public Fragment getItem(int position) {
                    // Page 0 is the timeline and page 1 the growth list. Other positions are never
                    // requested because getCount is at most 2.
                    if (position == 0) {
                        return timeLineFragment;
                    } else if (position == 1) {
                        return growthFragment;
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    // For example, status 1 on the user's own page gives 2 pages. Any other
                    // status, or a visitor's page, gives only the timeline.
                    return turnOn && isSelf ? 2 : 1;
                }
            });
            // Removing the previous listener first keeps repeated showAccount calls from stacking
            // several listeners on the same pager.
            if (pageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The generate button belongs to the growth page: page 0 hides it, and page 1
                    // shows it only for self with permission to send growth entries.
                    if (position == 0) {
                        btnGenerate.setVisibility(View.GONE);
                    } else {
                        btnGenerate.setVisibility(isSelf && AccountCache2.isCanSendGrowth(mAppContext) ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(pageChangeListener);
            // The tab strip is attached after the adapter is set, so it reads the new page count.
            // The header is reset to follow the timeline.
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            scrollableLayout.setCurrentScrollableContainer(timeLineFragment);
            mViewPager.setCurrentItem(0);
            // With growth turned on, up to two neighbouring pages are kept alive. Otherwise one.
            mViewPager.setOffscreenPageLimit(turnOn ? 2 : 1);
            // The tab strip shows only when there are two pages, using the same condition as
            // getCount.
            mPagerSlidingTabStrip.setVisibility(turnOn && isSelf ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the header from the shown account and passes the identity result to the timeline
     * fragment when that fragment is attached. Nothing happens if this fragment is not added.
     */
    @Override
    public void showUserInfo(Account account) {
        if (isAdded()) {
            // identityMatch is stored in a field, not a local, and it decides both the badge below
            // and what the timeline fragment receives.
            identityMatch = AccountHelper.isIdentityMatched(mAppContext, account.getIdentity());
            if (timeLineFragment != null) {
                if (timeLineFragment.isAdded()) {
                    timeLineFragment.onGetUserInfo(account, isSelf, identityMatch);
                }
            }
            ImageLoader.getInstance().displayImage(account.getAvatar(), civUserHead, ImageOptionsUtil.optDefaultUserHead
                    (account.getUserId()));
            // A class name, when present, is appended in parentheses. For example, "Name" with
            // class "ClassA" shows as "Name(ClassA)".
            String username = account.getTrueName();
            if (!StringUtils.isEmpty(account.getClassName())) {
                username = username + "(" + account.getClassName() + ")";
            }
            tvUsername.setText(username);
            Drawable drawable = null;
            // Identity 1 always gets the third badge. Otherwise a matched identity gets the first
            // and a related one the second. Any other case leaves drawable null, which clears the
            // end badge.
            if (account.getIdentity() == 1) {
                drawable = getResources().getDrawable(R.drawable.porfile_user3);
            } else {
                if (identityMatch) {
                    drawable = getResources().getDrawable(R.drawable.porfile_user1);
                } else if (AccountHelper.isIdentityRelated(mAppContext, account.getIdentity())) {
                    drawable = getResources().getDrawable(R.drawable.porfile_user2);
                }
            }
            tvUsername.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvUserSchool.setText(account.getSchoolName());
        }
    }

    /**
     * Stores the chosen role so later checks read the new code instead of "01".
     */
    @Override
    public void onSetRoleSuccess(String role) {
        showToast("设置角色成功!", true);
        AccountHelper.saveRoleCode(mAppContext, role);
    }

    /**
     * The upload status view is refreshed on every change. Only a successful upload reloads the
     * timeline, by calling its onResume directly.
     */
    @Override
    public void onUploadStateChanged(UploadQueueDao queueDao, String fileName, boolean isSuccess) {
        tvUploadContent.showOrDismiss(queueDao, userCode);
        if (isSuccess && timeLineFragment != null) {
            timeLineFragment.onResume();
        }
    }

    /**
     * Publishes the stored pendingItem with the URLs the upload returned, plus the account's
     * region codes and current user id. It relies on pendingItem having been set by the request
     * code 80 path.
     */
    @Override
    public void onUploadSuccess(String photoUrls, String videoUrl) {
        ((YouErGrowthPresenter)getPresenter()).publishYouErGrowPath(String.valueOf(pendingItem.getIsMy()),
                String.valueOf(pendingItem.getShare()),
                pendingItem.getSchoolId(), pendingItem.getUserId(),
                pendingItem.getCategory(), pendingItem.getClassCode(),
                pendingItem.getContext(), photoUrls, pendingItem.getTruename(),
                videoUrl, pendingItem.getClassName(),
                pendingItem.getPublishUserId(), pendingItem.getRewardsStartCount(),
                AccountHelper.getProvinceCode(mAppContext), AccountHelper.getCityCode(mAppContext),
                AccountHelper.getDistrictCode(mAppContext), AccountHelper.getCurrentUserId(mAppContext),
                String.valueOf(pendingItem.getIsSendSMS()));
    }

    /**
     * Marks the personal trends list for refresh, reloads the timeline three seconds later, then
     * clears the pending item's data.
     */
    @Override
    public void onPublishSuccess() {
        // commit writes the flag synchronously, so the preference is saved before this method
        // returns.
        getAppPreferences().edit().putBoolean(SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH, true)
                .commit();
        // The Handler is bound to the calling thread's Looper, and the refresh runs 3000 ms later
        // on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timeLineFragment.refresh();
            }
        }, 3000);
        pendingItem.cleanData();
    }

    /**
     * Shared between onClick, which empties it, and onActivityResult, which fills it and passes it
     * to the upload service, directly or from the dialog callback.
     */
    private ArrayList<UploadImage> imageList = new ArrayList<>();

    /**
     * Requests the push count and reloads the avatar once after the settings screen has flagged a
     * change.
     */
    private void refreshPushMessage() {
        ((YouErGrowthPresenter)getPresenter()).getTrendsPushMessage(loginUserId, accountRole, currentUserId, accountType, studentUserId);
        // The flag is removed right after the avatar is shown, so later resumes do not reload the
        // image until the flag is set again.
        if (isSelf && getAppPreferences().getBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, false)) {
            ImageLoader.getInstance().displayImage(AccountCache.getAvatar(mAppContext), civUserHead, ImageOptionsUtil.optDefaultUserHead(((YouErGrowthPresenter)getPresenter()).getCurrentUser().getUserId()));
            getAppPreferences().edit().remove(SharedPrefKey.SETTING_REFRESH_AVATAR).commit();
        }
    }
}
