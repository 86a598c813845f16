/*
 * Message center that shows notices, comments and praise, and activity as fragment tabs in a
 * ViewPager, with a header button that clears unread items for the current tab. A
 * BadgeCountPresenter built from cached account values drives the badge on the comment/praise tab
 * through setBadgeCount and reloads the cached count on every resume. currentItem tracks the
 * visible page, and both the message type sent on clear and the visibility of the clear button are
 * decided from that page's title.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.NoticeService;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.trends.presenter.BadgeContract;
import com.elbevik.app.sst.trends.presenter.BadgeCountPresenter;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueActiveFragment;
import com.elbevik.app.sst.trends.view.fragment.XiaoXueCommentPraiseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.Badge;

public class XiaoXueMessageAct extends BaseAppMVPActivity<BadgeCountPresenter> implements BadgeContract.BadgeView {
    /**
     * Intent keys used by both start methods and read back in buildPresenter.
     */
    private static final String EXTRA_CURRENT_ITEM = "extra.current.item";
    private static final String EXTRA_SELECT_NOTICE_SEND_ITEM = "extra.select.notice.send.item";
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    @Autowired
    NoticeService noticeService;

    /**
     * Handed to the notice fragment when initTabs creates it.
     */
    private boolean selectNoticeSendItem;

    /**
     * Created in initTabs only when a tab carries the comment/praise title; it stays null until
     * then, which setBadgeCount checks for.
     */
    private Badge commentBadge;
    private TextView tabTitleView;
    private String userId;
    private String userType;
    private int currentItem;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Filled once, on the first initTabs call, in tab order, and cleared on destroy.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public BadgeCountPresenter injectDependencies() {
        return buildPresenter();
    }

    public static void startAtItem(Activity act, int currentItem) {
        Intent intent = new Intent(act, XiaoXueMessageAct.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        act.startActivity(intent);
    }

    public static void startAtItemSelectNotice(Activity act, int currentItem, boolean selectNotice) {
        Intent intent = new Intent(act, XiaoXueMessageAct.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        intent.putExtra(EXTRA_SELECT_NOTICE_SEND_ITEM, selectNotice);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_message;
    }

    /**
     * Besides building the presenter, this reads currentItem and the notice flag from the intent,
     * so those fields hold intent values only after it has run. userId receives the school code
     * and userType receives the user id, and they are passed to the presenter in that order.
     */
    public BadgeCountPresenter buildPresenter() {

        userId = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserId(mAppContext);
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        selectNoticeSendItem = getIntent().getBooleanExtra(EXTRA_SELECT_NOTICE_SEND_ITEM, false);

        return new BadgeCountPresenter(this, mAppContext, userId, userType);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills the @Autowired noticeService; initTabs checks it for null and leaves out the
        // notice tab when it is absent.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.frame_message_notice));

        btnHeadRight.setText(getString(R.string.setting_clear));
        viewPager.setCurrentItem(currentItem);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Keeping currentItem in step with the visible page lets getCurrentMessageType and
                // shouldShowClearButton read the right tab title.
                currentItem = i;
                //点击tab时，若不满足条件则不显示清空未读
                updateHeadRightVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed from the cached count each time the screen comes back to the
        // foreground.
        getPresenter().loadCachedBadgeCount();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right,})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are dropped, so a double tap cannot open
        // two clear dialogs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.btn_head_right) {//清空未读信息
            showClearDialog();
        }

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showClearFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_clear_message_fail));
    }

    @Override
    public void setBadgeCount(int count) {
        // Nothing happens until initTabs has created the badge; a positive count shows it with
        // empty text instead of the number, while zero or less hides it with animation.
        if (commentBadge != null) {
            if (count > 0) {
                commentBadge.setBadgeText("");
            } else {
                commentBadge.hide(true);
            }
        }
    }


    @Override
    public void initTabs() {


        List<String> titles = new ArrayList<>();
        // The adapter and fragment list are built only on the first call, and later calls rebind
        // the existing adapter, so fragments are never added twice. Tabs are ordered notice (when
        // enabled), comment/praise, activity, so comment/praise is page 0 or 1.
        if (pagerAdapter == null) {
            // 有通知权限的学校进入才显示通知，否则走默认显示
            if (isNoticeEnabled() && noticeService != null) {
                titles.add(getString(R.string.frame_message_tab_notice));
                fragments.add(noticeService.getNoticeFragment(selectNoticeSendItem));
            }

            titles.add(getString(R.string.frame_message_tab_comment_praise));
            titles.add(getString(R.string.frame_message_tab_activity));
            fragments.add(XiaoXueCommentPraiseFragment.getInstance());
            fragments.add(XiaoXueActiveFragment.getInstance());
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIndicatorFullWidth(false);


        // Each tab gets the custom layout and its title, and only the first tab's title view is
        // marked selected. tabTitleView ends up holding the last tab's title, while the badge is
        // anchored to whichever title equals the comment/praise string.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_item_tab);
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
            }
            tabTitleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            tabTitleView.setText(titles.get(i));

            if (getString(R.string.frame_message_tab_comment_praise).equals(titles.get(i))) {
                commentBadge = CommonHelper.createBadge(mAppContext, tabTitleView, Gravity.END | Gravity.TOP, 0, 10, 5, R.color.badge_red_bg, R.color.white, 8, false, false, false, null);
            }
        }


    }

    private void showClearDialog() {
        String footercontentStr = getString(R.string.common_sure_clean);
        View mContentView = DialogView.newInstance().getContentView(XiaoXueMessageAct.this, footercontentStr, false);
        View mHeadView = DialogView.newInstance().getHeaderView(XiaoXueMessageAct.this, false, getString(R.string.prompt), false, -1);
        View mFooterView = DialogView.newInstance().getFooterView(XiaoXueMessageAct.this, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().
                setContentView(mContentView).
                setHeadView(mHeadView).
                setFooterView(mFooterView).
                setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int i = view.getId();
                        if (i == R.id.cancel_btn) {
                            dialog.dismiss();
                            return;
                        } else if (i == R.id.confirm_btn) {
                            // Confirm passes the current tab's message type to the presenter and
                            // then dismisses; cancel only dismisses.
                            getPresenter().loadBadgeCount(getCurrentMessageType());
                            dialog.dismiss();
                        }
                    }
                }).
                show(getSupportFragmentManager());
    }


    private int getCurrentMessageType() {
        // Returns 2 only when the current page title is the activity string; the comment/praise
        // and notice tabs both give 1. With a notice tab present, page 2 is activity and gives 2,
        // while page 0 gives 1.
        if (!getString(R.string.frame_message_tab_comment_praise).equals(pagerAdapter.getPageTitle(currentItem))
                && getString(R.string.frame_message_tab_activity).equals(pagerAdapter.getPageTitle(currentItem)))
            return 2;
        return 1;
    }

    /**
     * 修改清除按钮是否可见状态
     */
    public void updateHeadRightVisibility() {
        btnHeadRight.setVisibility(shouldShowClearButton() ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断是否有通知权限
     */
    private boolean isNoticeEnabled() {
        List<String> funList = null;
        try {
            // The stored string is split on commas and matched element by element, so "15" does
            // not match "5". Any exception here, such as split on a null string, leaves funList
            // null and the method returns false.
            funList = Arrays.asList(AccountCache.getSchoolFunCode(mAppContext).split(","));
        } catch (Exception e) {
        }
        return (funList != null && funList.contains(ContentType.NOTICE.getValue() + ""));
    }

    private boolean shouldShowClearButton() {
        String curPageTitle = (String) pagerAdapter.getPageTitle(currentItem);
        // The notice tab never shows the button; comment/praise shows it only when the presenter's
        // getSilenced is true, and activity only when getTopShown is true.
        return (getString(R.string.frame_message_tab_comment_praise).equals(curPageTitle) && getPresenter().getSilenced()) ||
                (getString(R.string.frame_message_tab_activity).equals(curPageTitle) && getPresenter().getTopShown());
    }
}
