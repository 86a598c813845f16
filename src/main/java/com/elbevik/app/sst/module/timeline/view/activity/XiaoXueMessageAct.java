/*
 * Hosts a two-page message screen, with comments and likes on page 0 and activities on page 1, in
 * a ViewPager tied to a TabLayout, and acts as the MessageView for MessagePresenter.
 * createPresenter builds the presenter and also reads the start page from the launch intent.
 * onResume asks the presenter to load data, and results come back through the MessageView methods
 * setupTabs, updateBadge, refreshCurrentFragment and showClearFailMessage. The header's right
 * button clears the messages of the page on screen after a confirm dialog. Its visibility follows
 * whether that page's fragment has data while the pager scrolls.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.module.timeline.presenter.MessageContract;
import com.elbevik.app.sst.module.timeline.presenter.MessagePresenter;
import com.elbevik.app.sst.module.timeline.view.fragment.XiaoXueActiveFragment;
import com.elbevik.app.sst.module.timeline.view.fragment.XiaoXueCommentPraiseFragment;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;

public class XiaoXueMessageAct extends BaseAppMVPActivity implements MessageContract.MessageView {

    /**
     * Intent key shared by start, which writes the page index, and createPresenter, which reads it
     * back with 0 as the default.
     */
    private static final String EXTRA_CURRENT_ITEM = "extra.current.item";
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private XiaoXueCommentPraiseFragment commentPraiseFragment;
    private XiaoXueActiveFragment activeFragment;

    /**
     * Page index to open: 0 for comments and likes, 1 for activities. It is set in createPresenter
     * from the intent.
     */
    private int currentItem;
    /**
     * titles and fragments are parallel lists: index i of each describes the same tab, and
     * setupTabs fills both once.
     */
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    TabFragmentAdapter adapter;
    /**
     * Badge on the second tab's title only. It is null until setupTabs has run, so updateBadge
     * does nothing before that.
     */
    private Badge redBadge;
    /**
     * After setupTabs this holds the title view of the last tab built, index 1, and updateBadge
     * checks it through its tag.
     */
    private TextView tabTitleView;

    private String userId;
    private String userType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The lists are created here, before any lifecycle call, so setupTabs can append to them
     * without null checks.
     */
    public XiaoXueMessageAct() {
        titles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
    }

    /**
     * Opens the screen on the given page. ViewPager.setCurrentItem clamps an index outside 0 and 1
     * to a valid page.
     */
    public static void start(Activity activity, int currentItem) {
        Intent intent = new Intent(activity, XiaoXueMessageAct.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.time_line_message_title));
        btnHeadRight.setText(getString(R.string.setting_clear));
        // setupTabs repeats this selection once the adapter is attached, so the start page is
        // applied either way.
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The clear button follows the page being scrolled, and position is the page on the left
        // of the scroll. For example, while dragging from page 0 to page 1 the check uses
        // commentPraiseFragment until page 1 fully settles. The null checks skip the update until
        // the fragments exist.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 是否显示清空按钮
                if (position == 0) {
                    if (commentPraiseFragment != null) {
                        setClearButtonVisible(commentPraiseFragment.hasData());
                    }
                } else if (position == 1) {
                    if (activeFragment != null) {
                        setClearButtonVisible(activeFragment.hasData());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads data each time the screen comes to the foreground, not only on first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MessagePresenter)getPresenter()).loadData();
    }

    @OnClick({
            R.id.ib_head_back,
            R.id.btn_head_right
    })
    public void onClick(View view) {
        // A tap that FastClickUtils reports as too quick is dropped, so a double tap cannot open
        // the dialog twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                showClearDialog();
                break;

        }
    }

    @Override
    public void setupTabs() {
        // The adapter check makes this a one-time setup: later calls add no duplicate titles,
        // fragments or custom tab views.
        if (adapter == null) {
            if (commentPraiseFragment == null) {
                commentPraiseFragment = XiaoXueCommentPraiseFragment.newInstance();
            }
            if (activeFragment == null) {
                activeFragment = XiaoXueActiveFragment.newInstance();
            }
            // Titles and fragments are added in the same order, so index 0 and 1 of both lists
            // describe the same tab.
            titles.add("评论和赞");
            titles.add("活动");

            fragments.add(commentPraiseFragment);
            fragments.add(activeFragment);

            adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentItem);

            // setupWithViewPager builds the tabs from the adapter, so the custom views below must
            // be set after this call.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < adapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.layout_common_red_count_title);
                // Only the first tab's title starts selected, whatever currentItem is.
                if (i == 0) {
                    tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
                }
                // tabTitleView is overwritten on each pass, and its tag records the tab index that
                // updateBadge reads.
                tabTitleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                tabTitleView.setText(titles.get(i));
                tabTitleView.setTag(i);

                // The red badge goes on the activities tab only.
                if (i == 1) {
                    redBadge = AppUtil.createRedBadge(mAppContext, tabTitleView,
                            Gravity.END | Gravity.TOP, 0, 10,
                            5f, R.color.badge_red_bg, R.color.white, 8,
                            false, false, false, null);
                }
            }
        }
    }


    /**
     * Builds a prompt dialog from header, content and footer views. On confirm, the current page
     * chooses the message type sent to the presenter.
     */
    private void showClearDialog() {
        View contentView = new DialogView(this)
                .getContentView(getString(R.string.common_sure_clean),
                        false);
        View headerView = DialogView.newInstance().getHeaderView(this, false,
                getString(R.string.prompt), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, 
                false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headerView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog v, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                // Page 0 maps to type 1 and any other page to type 2. For example,
                                // confirming while the activities page is shown calls
                                // clearMessage(2).
                                int msgType = viewPager.getCurrentItem() == 0 ? 1 : 2;
                                ((MessagePresenter)getPresenter()).clearMessage(msgType);
                                v.dismiss();
                                break;
                            case R.id.cancel_btn:
                                v.dismiss();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onClearStart() {
    }

    @Override
    public void showClearFailMessage() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_clear_message_fail));
    }

    @Override
    public void refreshCurrentFragment() {
        // Only the visible page's fragment is cleared and reloaded, and the other page keeps its
        // content. The null checks cover a call before setupTabs.
        if (viewPager.getCurrentItem() == 0 && commentPraiseFragment != null) {
            commentPraiseFragment.clearAndReload();
        } else if (viewPager.getCurrentItem() == 1 && activeFragment != null) {
            activeFragment.clearAndReload();
        }
    }

    @Override
    public void updateBadge(int viewId) {
        if (redBadge != null) {
            // When viewId is positive and the held title view carries tag 1, as it does after
            // setupTabs, the badge text is set to an empty string. Otherwise the badge gets
            // hide(true). For example, updateBadge(3) sets the text and updateBadge(0) hides it.
            if (viewId > 0 && (int) tabTitleView.getTag() == 1) {
                redBadge.setBadgeText("");
            } else {
                redBadge.hide(true);
            }
        }
    }

    public void setClearButtonVisible(boolean visible) {
        // GONE takes the button out of the layout, so the header keeps no empty space for it.
        btnHeadRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Besides building the presenter, this fills userId, userType and currentItem. currentItem
     * therefore holds the intent's value only once the presenter has been created.
     */
    public MessagePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        return new MessagePresenter(this, mAppContext, userId, userType);
    }
}
