/*
 * Hosts the main tabbed screen after login: a bottom navigation bar drives a view pager of home,
 * homework, and two trends pages, and push messages are routed to the matching feature screens.
 * Launching or re-delivering an intent first checks for a valid login, or opens the account
 * chooser and finishes. Otherwise it builds the navigation and hands the intent to the
 * HomePresenter2. It then requests storage permissions, and the presenter's initHome runs only
 * once all of them are granted. The presenter reports back through the MessageView callbacks, such
 * as badge updates, tab switches and push routing, and these share the cached account, the
 * selected tab id and the router-injected feature services.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.base.BaseFragment;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper2;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.ClassalbumService;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.common.router.provider.NoticeService;
import com.elbevik.app.sst.common.router.provider.PlanService;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.view.activity.CommonUploadImageJsWebAct;
import com.elbevik.app.sst.common.view.fragment.WebViewFragment;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.module.frame.home.HomePresenter2;
import com.elbevik.app.sst.module.frame.home.MessageContract;
import com.elbevik.app.sst.module.frame.model.PushClassPhoto;
import com.elbevik.app.sst.module.frame.model.PushMessage;
import com.elbevik.app.sst.module.frame.model.PushMessageLeave;
import com.elbevik.app.sst.module.frame.model.PushMessageMission;
import com.elbevik.app.sst.module.frame.model.PushMessageNotice;
import com.elbevik.app.sst.module.frame.view.adapter.TabPagerAdapter;
import com.elbevik.app.sst.module.frame.view.fragment.XiaoXueHomeFragment;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 小学主界面
 * <p/>
 */
public class MainFrameAct extends BaseAppMVPActivity implements MessageContract.MessageView {

    /**
     * Feature services are filled in by RouterInjector.inject in initView and may stay null, so
     * calls through them are guarded by null checks.
     */
    @Autowired
    AccountService accountService; // 用于登录

    @Autowired
    NoticeService noticeService;

    @Autowired
    LeaveService leaveService;

    @Autowired
    PlanService planService;

    @Autowired
    ClassalbumService classAlbumService;

    @Autowired
    HomeworkService homeworkService;

    @Autowired
    TrendsService trendsService;

    /**
     * Stores the selected menu item id, not a position, so restoreSelectedTab can look the item up
     * again by id.
     */
    private static final String KEY_NAV_BAR_LAST_INDEX = "ARG_NAV_BAR_LAST_INDEX";
    /**
     * Milliseconds allowed between two back presses for the second one to exit.
     */
    private static final long BACK_EXIT_INTERVAL = 2000;

    private HackyViewPager viewPager;
    private BottomNavigationViewEx bottomNavigation;
    private ImageView customerServiceIcon;

    /**
     * Pages handed to the pager adapter, in pager order; rebuilt by setupNavigation and emptied in
     * onDestroy.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Menu id of the current tab; the selection listener compares against it so that reselecting
     * the same tab does not navigate again.
     */
    @IdRes
    private int selectedTabId = R.id.i_tab_xiaoxue_sy;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Created only on the logged-in path of initView, then driven from onStart, onStop and
     * onActivityResult.
     */
    private JPluginPlatformInterface pluginPlatform;

    /**
     * Loaded in buildPresenter and read by the customer-service link, push routing, publishing and
     * the exit path.
     */
    private Account account;
    /**
     * Set from AppConfig.isTabletDevice in buildPresenter; isPublishEnabled also requires
     * AccountCache2.canSendNotice.
     */
    private boolean canPublish;

    /**
     * Presenter creation goes through buildPresenter, which also sets canPublish and account as
     * side effects.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * The optional bundle and the action type travel as extras on the intent that initView or
     * onNewIntent later passes to the presenter's handleIntent.
     */
    public static void start(Context context, Bundle publishSuccess, int actionType) {
        Intent intent = new Intent(context, MainFrameAct.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes activities
        // stacked above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空栈顶
        if (publishSuccess != null) {
            intent.putExtra("bundle", publishSuccess);
        }
        intent.putExtra("actionType", actionType);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_main_frame;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs first so the service fields are set before the login check and the
        // navigation setup below use them.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        // Without a valid login the account chooser opens (if the service is available) and this
        // screen closes without building any views.
        if (!AccountCache.hasValidLogin(this)) {
            if (accountService != null) {
                accountService.openAccountChooser(this, "", false, 0);
            }
            finish();
        } else {
            viewPager = (HackyViewPager) findViewById(R.id.viewpager);
            bottomNavigation = (BottomNavigationViewEx) findViewById(R.id.bnve);
            customerServiceIcon = (ImageView) findViewById(R.id.iv_customer);

            // Navigation must be set up before handleIntent so that any tab switch the presenter
            // triggers finds the pager and bar ready.
            setupNavigation(savedInstanceState);

            ((HomePresenter2) getPresenter()).handleIntent(getIntent());

            pluginPlatform = new JPluginPlatformInterface(getApplicationContext());
            // Starts the permission request; the home data is loaded only after it succeeds, in
            // onPermissionsGranted.
            refreshMessages();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        customerServiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are ignored so only one help page opens.
                if (!FastClickUtils.isFastClick()) {
                    // Each field is URL-encoded and a current timestamp is appended, so every
                    // request carries the user, school and app version.
                    String url = String.format("http://help.example/kefu/help?userId=%1$s&trueName=%2$s&school=%3$s&version=%4$s&appType=2&t=%5$d",
                            Uri.encode(account.getUserId()),
                            Uri.encode(account.getTrueName()),
                            Uri.encode(account.getScholCode()),
                            AppUtils.getVersionName(mAppContext),
                            DateUtils.now());
                    CommonUploadImageJsWebAct.launch(MainFrameAct.this, getString(R.string.common_help), url);
                }
            }
        });

    }

    /**
     * Besides building the presenter, this caches the tablet flag and the stored account used
     * across the screen.
     */
    public HomePresenter2 buildPresenter() {
        canPublish = AppConfig.isTabletDevice(mAppContext);
        account = AccountCache.loadAccount(mAppContext);
        return new HomePresenter2(this, this, accountService, account);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginPlatform.onStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginPlatform.onStop(this);
    }

    /**
     * Every result is forwarded to the share API, and only request code 10001 goes to the push
     * plugin as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            pluginPlatform.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Repeats the login check of initView for intents delivered to an existing instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one instead of the launch
        // intent.
        setIntent(intent);
        if (!AccountCache.hasValidLogin(mAppContext)) {
            if (accountService != null) {
                accountService.openAccountChooser(this, "", false, 0);
            }
            finish();
        } else {
            ((HomePresenter2) getPresenter()).handleIntent(intent);
            refreshMessages();
        }
    }

    /**
     * Requests storage permissions under request code 153, the code the permission callbacks below
     * match on.
     */
    @Override
    public void refreshMessages() {
        ensurePermissions(getString(R.string.permission_app_storage), 153, AppConstants.STORAGE_PERMISSIONS);
    }

    /**
     * Signs the user out: clears the module cache for the current user, the stored account and
     * simulated login type, closes all activities and reopens the account chooser with the given
     * size. A size of -1 skips setting the stop-heart preference.
     */
    @Override
    public void showMessageCount(int size) {
        // Any size other than -1, including 0, sets the preference.
        if (size != -1) {
            AppPrefs.setStopHeart(MainFrameAct.this, true);
        }
        AppModuleCache.getInstance().clearCache(AccountCache.getUserId(mAppContext));
        AccountCache.clearAccount(mAppContext);
        AccountCache.clearSimulateLoginType(mAppContext);
        ActivityStackManager.getInstance().finishAll();
        if (accountService != null) {
            accountService.openAccountChooser(this, "", false, size);
        }
    }

    /**
     * Selects the dt tab; the selection listener then performs the switch.
     */
    @Override
    public void clearMessages() {
        if (bottomNavigation != null) {
            bottomNavigation.setSelectedItemId(R.id.i_tab_xiaoxue_dt);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Home initialises only when the grant covers every storage permission; e.g. with two
        // required permissions, a callback listing one of them does nothing here.
        if (requestCode == 153 && perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
            if (getPresenter() != null) {
                ((HomePresenter2) getPresenter()).initHome();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial requests again, unless a permission was permanently denied.
        if (requestCode == 153 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            refreshMessages();
        }
    }

    /**
     * Drops the page references before the base teardown.
     */
    @Override
    protected void onDestroy() {
        this.fragments.clear();
        super.onDestroy();
    }

    /**
     * Returns false when the video player consumed the back press, so it is not handled here;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoPlayerAware.isBackPress()) {
                return false;
            }
            // 两次退出程序
            if (System.currentTimeMillis() - lastBackPressTime < BACK_EXIT_INTERVAL) {
                // Reached when this press comes within 2000 ms of the previous one: e.g. presses
                // 1500 ms apart exit, while presses 2500 ms apart show the hint again and restart
                // the timer.
                AppPrefs.setStopHeart(mAppContext, true);
                AppModuleCache.getInstance().clearCache(account.getUserId());
                ActivityStackManager.getInstance().finishAll();
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * Saves the tab id so a recreated activity reopens on the same tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_NAV_BAR_LAST_INDEX, selectedTabId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The presenter's hide flag is inverted into the showCount flag of setBadgeValue.
     */
    @Override
    public void updateBadge(int itemId, int count, boolean hideCount) {
        this.setBadgeValue(itemId, count, !hideCount);
    }

    /**
     * 创建Badge
     *
     * @param target
     * @return
     */
    private Badge createBadge(View target) {

        // A new badge attached to the given bottom navigation item view, with fixed offset and
        // padding.
        return new QBadgeView(this)
                .bindTarget(target)
                .setGravityOffset(20, 5, true)
                .setBadgePadding(6.0f, true);

    }

    /**
     * 显示/隐藏角标
     *
     * @param itemId
     * @param count
     * @param showCount
     */
    private void setBadgeValue(int itemId, int count, boolean showCount) {
        // Resolves the item view from the menu id via its menu position; if the id is missing or
        // the lookup throws, target stays null and nothing changes.
        BottomNavigationItemView target = null;
        try {
            MenuItem menuItem = bottomNavigation.getMenu().findItem(itemId);
            if (menuItem == null) {
                return;
            }
            int index = bottomNavigation.getMenuItemPosition(menuItem);
            target = bottomNavigation.getBottomNavigationItemView(index);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (target != null) {
            // The badge is cached in the item view's tag, so each item gets at most one badge and
            // later calls reuse it.
            Badge badge = (Badge) target.getTag();
            if (badge == null) {
                // 初始化Badge
                badge = createBadge(target);
                target.setTag(badge);
            }

            // Zero or negative counts hide the badge; e.g. count 0 hides it whatever showCount is.
            if (count <= 0) {
                badge.hide(true);
            } else {
                if (showCount) {
                    badge.setBadgeNumber(count);
                } else {
                    // An empty text leaves the badge visible without a number.
                    badge.setBadgeText("");
                }
            }
        }
    }

    /**
     * 导航到指定的页面
     *
     * @param itemId
     */
    private void navigateToTab(@IdRes int itemId) {
        // Maps a menu item to a pager page, then fires the side events tied to that tab and
        // updates the customer-service icon.
        MenuItem item = bottomNavigation.getMenu()
                .findItem(itemId);
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            int index = bottomNavigation.getMenuItemPosition(item);
            // The menu item at position 2 has no page, so later positions shift down by one: e.g.
            // menu position 3 shows page 2, and position 4 shows page 3.
            if (index >= 2) {
                index -= 1;
            }
            viewPager.setCurrentItem(index, false);
        }
        // When a micro classroom URL is set, every tab except yxx posts the refresh event (bus
        // code 56).
        if (itemId != R.id.i_tab_xiaoxue_yxx && !TextUtils.isEmpty(AccountCache.getMicroClassRoomUrl(mAppContext))) {
            sendRefreshEvent();
        }
        // Selecting the wd tab posts bus code 80.
        if (itemId == R.id.i_tab_xiaoxue_wd) {// 点击”我“
            RxBus.getInstance().postWithCode(80, true);
        }
        updateCustomerVisibility(itemId);
    }

    /**
     * 初始化导航栏
     *
     * @param savedInstanceState
     */
    private void setupNavigation(Bundle savedInstanceState) {
        // Builds the page list: home first, then a homework page if one is available, then two
        // trends pages when the trends service is present. A missing homework page shifts the
        // later pages down by one.
        fragments.clear();
        bottomNavigation.setIconSize(30);
        // Position 2 is given a larger icon and a top margin, unlike the other items.
        bottomNavigation.setIconSizeAt(2, 36, 36);
        bottomNavigation.setIconMarginTop(2, BottomNavigationViewEx.dp2px(this, 10));
        fragments.add(XiaoXueHomeFragment.newInstance());//首页

        // 配置了网页地址时用网页替换作业页
        BaseFragment homeworkFragment = null;
        // A configured micro classroom URL replaces the homework service's fragment with a web
        // page.
        String microClassRoomUrl = AccountCache.getMicroClassRoomUrl(mAppContext);
        if (!TextUtils.isEmpty(microClassRoomUrl)) {
            homeworkFragment = WebViewFragment.newInstance(microClassRoomUrl, "", false, false, true, true);
        } else {
            if (homeworkService != null) {
                homeworkFragment = homeworkService.getHomeworkFragment();
            }
        }
        if (homeworkFragment != null) {
            fragments.add(homeworkFragment);
        }

        if (trendsService != null) {
            fragments.add(trendsService.getTrendsFragment());
        }

        if (trendsService != null) {
            fragments.add(trendsService.getTrendsListFragment());
        }

        // Pages are fixed from here on; the adapter receives the list built above.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setLocked(true);
        // Keeps every page alive, since the limit equals the page count.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        // A null tint list keeps the icons in their own drawable colours.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.enableAnimation(false);
        bottomNavigation.setLabelVisibilityMode(1);
        bottomNavigation.setTextVisibility(true);

        // Returning false from this listener leaves the tapped item unselected, as the publish
        // item does.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                boolean flag = true;
                switch (item.getItemId()) {
                    case R.id.i_tab_xiaoxue_sy:
                    case R.id.i_tab_xiaoxue_dt:
                    case R.id.i_tab_xiaoxue_yxx:
                        ((HomePresenter2) getPresenter()).cancelCode(item.getItemId());
                    // sy, dt and yxx fall through to here after cancelCode, so they navigate like
                    // any other tab; a repeat tap on the current tab is ignored.
                    default:
                        if (selectedTabId != item.getItemId()) {
                            selectedTabId = item.getItemId();
                            navigateToTab(item.getItemId());
                        }
                        break;
                    // Publish opens the dialog instead of a page and returns false, so the
                    // previous tab stays highlighted.
                    case R.id.i_tab_xiaoxue_publish:
                        if (!TextUtils.isEmpty(AccountCache.getMicroClassRoomUrl(mAppContext))) {
                            sendRefreshEvent();
                        }
                        MainFrameAct.this.showPublishDialog();
                        flag = false;
                        break;
                }
                return flag;
            }
        });

        // Must come after the listener is set, since the selection and navigation below depend on
        // it.
        restoreSelectedTab(savedInstanceState); // 还原选中状态
    }

    /**
     * 还原选中状态
     *
     * @param savedInstanceState
     */
    private void restoreSelectedTab(Bundle savedInstanceState) {
        // A saved state restores the last tab id; otherwise identity types 3 and 7 start on dt and
        // everyone else on sy.
        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt(KEY_NAV_BAR_LAST_INDEX);
        } else {
            selectedTabId = AccountCache.isIdentity3Or7(mAppContext) ? R.id.i_tab_xiaoxue_dt : R.id.i_tab_xiaoxue_sy;
        }
        // If the stored id is no longer in the menu, the lookup may throw; the exception is
        // ignored and the finally block still navigates.
        try {
            // 初始化, 同时导航到指定的页面
            bottomNavigation.setCurrentItem(bottomNavigation.getMenuItemPosition(bottomNavigation.getMenu()
                    .findItem(selectedTabId)));
        } catch (Exception e) {
        } finally {
            // Navigates directly, because a listener callback for the already stored id would see
            // no change and skip navigation.
            navigateToTab(selectedTabId);
        }
    }

    /**
     * A push message with a URL opens a web page; otherwise its module code picks the screen or
     * tab, and unknown codes are ignored.
     */
    @Override
    public void showPushMessage(PushMessage message, String extras) {
        // url不为空跳转web页面
        String url = message.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Appends user id and school code with the right separator: e.g. "a?x=1" becomes
            // "a?x=1&userid=U&school=S", and "a" becomes "a?userid=U&school=S".
            url = url.contains("?") ? url + "&userid=" + account.getUserId() + "&school=" + account.getSchoolCode() : url
                    + "?userid=" + account.getUserId() + "&school=" + account.getSchoolCode();
            CommonAdWebViewAct.start(MainFrameAct.this, url, getString(R.string.app_title));
        } else {
            // 模块
            int moduleCode = message.getModule();
            ContentType type = ContentType.get(moduleCode);
            if (type != null) {
                switch (type) {
                    case TRENDS_WDKJ:
                    case TRENDS_XYKJ:
                    case TRENDS_BJKJ:
                        // Bus code 3 is posted before switching to the dt tab.
                        RxBus.getInstance().postWithCode(3, true);
                        navigateToTab(R.id.i_tab_xiaoxue_dt);
                        break;
                    case TEACHER_DECORATE_WORK:
                        if (homeworkService != null) {
                            homeworkService.openHomework(this);
                        }
                        break;
                    case TEACHER_CHECK_WORK:
                    case STUDENT_WORK_LIST:
                        openHomework();
                        break;
                    case TEACHER_MISSION_ONLINE:
                    case STUDENT_MISSION_ONLINE:
                        navigateToTab(R.id.i_tab_xiaoxue_yxx);
                        break;
                    case INTERACTION:
                        navigateToTab(R.id.i_tab_xiaoxue_sy);
                        break;
                    case TIMELINE_SPACE:
                        navigateToTab(R.id.i_tab_xiaoxue_dt);
                        break;
                    case GROWING:
                    case ARTICLE:
                    case CALLIGRAPHY:
                    case PAINTING:
                    case PHOTOGRAPH:
                    case FRUIT:
                    case YOUER_ZP:
                    case YOUER_CZDA:
                        // A target id opens that item's detail over the dt tab.
                        if (!StringUtils.isEmpty(message.getTargetId())) {

                            if (trendsService != null) {
                                trendsService.openTrendsDetail(this, message.getTargetId());
                            }
                            navigateToTab(R.id.i_tab_xiaoxue_dt);

                        } else {
                            // Without a target id, fruit opens the user page in "fruitful" mode,
                            // the article, calligraphy, painting and photograph types in
                            // "originally" mode, and the remaining types switch to the dt tab.
                            if (moduleCode == ContentType.FRUIT.getValue() || moduleCode == ContentType.ARTICLE.getValue()
                                    || moduleCode == ContentType.CALLIGRAPHY.getValue() || moduleCode == ContentType.PAINTING.getValue()
                                    || moduleCode == ContentType.PHOTOGRAPH.getValue()) {
                                if (trendsService != null) {
                                    trendsService.openTrendsUser(this, "", moduleCode == ContentType.FRUIT.getValue() ? "fruitful" : "originally");
                                }
                            } else {
                                navigateToTab(R.id.i_tab_xiaoxue_dt);
                            }

                        }
                        break;
                    case KQ:// 考勤
                        if (leaveService != null) {
                            leaveService.openLeaveApply(this);
                        }
                        break;
                    case LOCATIONKQ:// 考勤
                        if (leaveService != null) {
                            leaveService.openLeaveApply(this);
                        }
                        break;
                    case FOOD:// 食谱
                        // The plan screen opens first, and its detail is stacked on top when a
                        // target id is given.
                        if (planService != null) {
                            planService.openPlan(this);
                        }
                        if (!TextUtils.isEmpty(message.getTargetId())) {
                            if (planService != null) {
                                planService.openPlanDetail(this, message.getTargetId());
                            }
                        }
                        break;
                    case PLAN:
                        // Same pattern as FOOD: the list opens first, then the edit screen for a
                        // given target id.
                        if (planService != null) {
                            planService.openPlanList(this);
                        }
                        if (!TextUtils.isEmpty(message.getTargetId())) {
                            if (planService != null) {
                                planService.openPlanEdit(this, message.getTargetId());
                            }
                        }
                        break;
                    case NOTICE:// 通知公告
                        PushMessageNotice notice = null;
                        // Extras that fail to parse leave notice null, and then nothing opens.
                        try {
                            notice = JSON.parseObject(extras, PushMessageNotice.class);
                        } catch (Exception e) {
                        }

                        if (notice != null) {
                            if (!StringUtils.isEmpty(notice.getTargetId())) {
                                if (noticeService != null) {
                                    // The target id is passed for both id arguments.
                                    noticeService.openNoticeDetail(this, notice.getTargetId(), notice.getTargetId());
                                }
                            } else {
                                if (noticeService != null) {
                                    noticeService.openNotice(this);
                                }
                            }
                        }
                        break;
                    case LEAVE:// 请假条
                        if (leaveService != null) {
                            leaveService.openLeave(this);
                            if (!TextUtils.isEmpty(message.getTargetId())) {
                                leaveService.openLeaveDetail(this, message.getTargetId());
                            }
                        }
                        break;
                    case LEAVE_MANAGE:// 请假条
                        PushMessageLeave leave = null;
                        try {
                            leave = JSON.parseObject(extras, PushMessageLeave.class);
                        } catch (Exception e) {
                        }

                        // Needs both a parsed payload and the leave service; otherwise nothing
                        // happens.
                        if (leave != null && leaveService != null) {
                            leaveService.submitLeave(this, leave.getTargetId(), String.valueOf(leave.getFromType()),
                                    getClass().getSimpleName());
                        }
                        break;
                    case USER_HOMEWORK:// 作业
                        PushMessageMission mission = null;
                        try {
                            mission = JSON.parseObject(extras, PushMessageMission.class);
                        } catch (Exception e) {
                        }
                        // Unparseable extras fall back to the homework screen without switching
                        // tabs.
                        if (mission == null) {
                            openHomework();
                        } else {
                            // With a target id: category 7 opens review on tablets and detail
                            // elsewhere, 8 opens statistics on tablets and correction elsewhere, 1
                            // to 4 open submission, and any other value opens the homework screen.
                            int workCategory = mission.getWorkCategory();
                            if (!StringUtils.isEmpty(mission.getTargetId())) {
                                if (workCategory == 7) {
                                    if (AppConfig.isTabletDevice(mAppContext)) {
                                        if (homeworkService != null) {
                                            homeworkService.openHomeworkReview(this, mission.getTargetId(), true);
                                        }
                                    } else {
                                        if (homeworkService != null) {
                                            homeworkService.openHomeworkDetail(this, mission.getTargetId());
                                        }
                                    }
                                } else if (workCategory == 8) {
                                    if (AppConfig.isTabletDevice(mAppContext)) {
                                        if (homeworkService != null) {
                                            homeworkService.openHomeworkStatistics(this, mission.getTargetId(), true);
                                        }
                                    } else {
                                        if (homeworkService != null) {
                                            homeworkService.openHomeworkCorrection(this, mission.getTargetId(), true);
                                        }
                                    }
                                } else if (workCategory == 4) {
                                    if (homeworkService != null) {
                                        homeworkService.openHomeworkSubmit(this, mission.getTargetId(), null);
                                    }
                                } else if (workCategory == 1 || workCategory == 3
                                        || workCategory == 2) {
                                    if (homeworkService != null) {
                                        homeworkService.openHomeworkSubmit(this, mission.getTargetId(), null);
                                    }
                                } else {
                                    openHomework();
                                }
                            } else {
                                // Without a target id, category 4 opens the history and any other
                                // value opens the homework screen.
                                if (workCategory == 7) {
                                    openHomework();
                                } else if (workCategory == 4) {
                                    if (homeworkService != null) {
                                        homeworkService.openHomeworkHistory(this);
                                    }
                                } else {
                                    openHomework();
                                }
                            }
                            // Each parsed mission also switches the pager to the yxx tab.
                            navigateToTab(R.id.i_tab_xiaoxue_yxx);
                        }
                        break;
                    case OPEN_CLASS:// 班级开放日
                        if (leaveService != null) {
                            leaveService.openLeaveStatistics(this);
                        }
                        navigateToTab(R.id.i_tab_xiaoxue_sy);
                        break;
                    case CLASS_PHOTO:// 班级相册
                        PushClassPhoto photo = null;
                        try {
                            photo = JSON.parseObject(extras, PushClassPhoto.class);
                        } catch (Exception e) {
                        }

                        // The album screen receives the push's album data along with the account's
                        // class code and user id.
                        if (photo != null) {
                            navigateToTab(R.id.i_tab_xiaoxue_dt);
                            if (classAlbumService != null) {
                                classAlbumService.openAlbumPublish(this, true, photo.getTargetId(), photo
                                        .getPhotoAlbumName(), photo.getPhotoAlbumCover(), photo.getPhotoAlbumCount(),
                                        account.getClassCode(), account.getUserId(), photo.getOldClassCode());
                            }
                        }
                        break;
                    case CLASSROOM:// 第二课堂
                        ClassroomAct.start(this, account.getUserId());
                        break;
                    case HONOR:
                        // A teacher's client opens the honors home, a parent's the parents' list.
                        if (AppConfig.isTabletDevice(mAppContext)) {
                            // When neither the tablet check nor the Wi-Fi check passes, no screen
                            // opens.
                            XiaoXueCyzzHomeAct.start(this, account.getUserId());
                        } else if (AppConfig.isWifiConnected(mAppContext)) {
                            XiaoXueCyzzParentsAct.start(this, account.getUserId());
                        }
                        break;
                    case VISITOR_RECORD:
                        VisitorsRecordAct.start(this);
                        break;
                    case KLXT_CRS:
                        StudyReportAct.launch(MainFrameAct.this);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 打开作业
     */
    private void openHomework() {
        // Shared fallback for homework pushes; does nothing without the homework service.
        if (homeworkService != null) {
            homeworkService.openHomework(this);
        }
    }

    /**
     * 显示发布对话框
     */
    private void showPublishDialog() {
        // Builds the publish dialog with its enabled state from isPublishEnabled and dispatches
        // its clicks by view id.
        CommonHelper2.showPublishDialog(this, isPublishEnabled(), new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.iv_publish_close:
                        ImageView ivPublish = (ImageView) dialog.getView().findViewById(view.getId());
                        // The close icon rotates from 90 to -90 over 250, and the dialog is
                        // dismissed only when the animation ends.
                        CommonHelper2.rotateView(ivPublish, 90, -90, 250, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        break;
                    case R.id.tv_publish_notice:
                        dialog.dismiss();
                        if (noticeService != null) {
                            noticeService.openNoticeList(MainFrameAct.this);
                        }
                        break;
                    case R.id.tv_publish_image_text_trends:
                        // The tapped label's text becomes the title of the trend editor, read
                        // before the dialog is dismissed.
                        TextView tvNoticeImageTrends = (TextView) dialog.getView().findViewById(view.getId());
                        dialog.dismiss();
                        // Image-and-text trends use menu type 1 and video trends use type 3.
                        publishTrend(tvNoticeImageTrends.getText().toString(), 1);
                        break;
                    case R.id.tv_publish_vedio_trends:
                        TextView tvNoticeVedioTrends = (TextView) dialog.getView().findViewById(view.getId());
                        dialog.dismiss();
                        publishTrend(tvNoticeVedioTrends.getText().toString(), 3);
                        break;
                }
            }
        });
    }

    /**
     * 发布动态
     *
     * @param menuTitle
     * @param menuType
     */
    private void publishTrend(String menuTitle, int menuType) {

        // The editor receives the account's class name and code.
        if (trendsService != null) {
            trendsService.openTrendsComment(this, menuTitle, menuType, account.getClassName(), account.getClassCode());
        }
    }

    /**
     * 是否能够进行发布
     */
    private boolean isPublishEnabled() {
        // Both the tablet flag from buildPresenter and the notice-sending check must hold.
        return canPublish && AccountCache2.canSendNotice(mAppContext);
    }

    /**
     * Posts bus code 56 with true; navigateToTab and the publish tab call it when a micro
     * classroom URL is set.
     */
    private void sendRefreshEvent() {
        RxBus.getInstance().postWithCode(56, true);
    }

    /**
     * 根据Tab状态来控制客服入口显示/隐藏
     *
     * @param itemId
     */
    private void updateCustomerVisibility(int itemId) {
        //小学  首页和消息 放开客服按钮
        int visibility = account.getSchoolFunCode().contains(ContentType.CUSTOMER_SERVICE.getValue() + "") && (itemId == R.id.i_tab_xiaoxue_yxx || itemId == R.id.i_tab_xiaoxue_sy) ? View.VISIBLE : View.GONE;
        // The icon shows only when the school's function-code string contains the customer-service
        // code and the tab is yxx or sy; e.g. switching to dt hides it even when the code is
        // present.
        customerServiceIcon.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
