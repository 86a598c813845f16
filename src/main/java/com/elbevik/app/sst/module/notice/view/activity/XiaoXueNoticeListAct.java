/*
 * Shows one group's notices in a ViewPager. The header shows either a tab strip or a single
 * tappable filter bar, depending on whether the app runs as the teacher client. The screen is
 * launched through start with a group id and name as extras. initView reads them, sets whether the
 * publish button is visible, then builds the pages in setupTabs. Each page is a
 * XiaoXueNoticeListFragment made from a choosable item's name and the group id. Reselecting the
 * first tab or tapping the filter bar opens a dropdown at the top of the screen. The chosen entry
 * is kept in filterIndex and passed to the first fragment.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.ChoosableItemAdapter;
import com.elbevik.app.sst.module.frame.view.adapter.TabPagerAdapter;
import com.elbevik.app.sst.module.notice.view.fragment.XiaoXueNoticeListFragment;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueNoticeListAct extends BaseAppActivity {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.layout_include)
    View layoutInclude;
    @BindView(R.id.cb_title)
    TextView tvStuTitle;

    /**
     * True for the teacher client. It chooses between the tab strip and the filter bar, and also
     * which header view's height sizes the spacer in the filter dropdown.
     */
    private boolean useTabLayout;
    private TabPagerAdapter adapter;

    private String groupId;
    private String groupName;
    /**
     * Page descriptors, filled in the same order as fragments and tabTitles, so index i means the
     * same page in all three lists.
     */
    private List<WinChoosableItem> winItems = new ArrayList<WinChoosableItem>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Position of the last picked entry, in the order showFilterDialog builds its three entries.
     * It starts at 0, so the first opening checks the first entry.
     */
    private int filterIndex = 0;

    /**
     * Launch helper. groupId and groupName travel as extras under these keys and are read back in
     * initView.
     */
    public static void start(Activity activity, String groupId, String groupName) {
        Intent intent = new Intent(activity, XiaoXueNoticeListAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_list_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.notice_list_title));
        headRight.setText(getString(R.string.common_btn_text_publish));
        tvStuTitle.setText(getString(R.string.notice_all));
        tvStuTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        //根据配置决定使用taplayout还是普通的textview
        useTabLayout = AppConfig.isAppClientTeacher(mAppContext);

        // Missing extras leave these null. A null or empty group id hides the publish button
        // below.
        groupId = this.getIntent().getStringExtra("groupId");
        groupName = this.getIntent().getStringExtra("groupName");

        // Publish is offered only when a group id is present and the app is not the parent client.
        if (StringUtils.isEmpty(groupId) || AppConfig.isAppClientParent(mAppContext)) {
            headRight.setVisibility(View.INVISIBLE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }

        // Must run after useTabLayout and groupId are set, because both decide which pages are
        // built.
        setupTabs();
    }

    /**
     * The teacher client gets two pages, received and sent, under a visible tab strip. Other
     * clients get one page, and the filter bar replaces the strip. Both branches pass each item's
     * name and the same group id to the fragment factory.
     */
    private void setupTabs() {
        if (useTabLayout) {
            layoutTitle.setVisibility(View.VISIBLE);
            layoutInclude.setVisibility(View.GONE);
            winItems.add(new WinChoosableItem(getString(R.string.notice_already_receive), true));
            winItems.add(new WinChoosableItem(getString(R.string.notice_already_send), false));
            tabTitles.add(getString(R.string.notice_already_receive));
            tabTitles.add(getString(R.string.notice_already_send));

            for (WinChoosableItem item : winItems) {
                XiaoXueNoticeListFragment fragment = XiaoXueNoticeListFragment.newInstance(item.getName(), groupId);
                fragments.add(fragment);
            }

        } else {
            layoutTitle.setVisibility(View.GONE);
            layoutInclude.setVisibility(View.VISIBLE);
            winItems.add(new WinChoosableItem(getString(R.string.notice_student_enter), true));
            tabTitles.add(getString(R.string.notice_student_enter));

            for (WinChoosableItem item : winItems) {
                XiaoXueNoticeListFragment fragment = XiaoXueNoticeListFragment.newInstance(item.getName(), groupId);
                fragments.add(fragment);
            }
        }
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpContainer.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays alive and the first
        // fragment stays attached for later filter changes.
        vpContainer.setOffscreenPageLimit(fragments.size());
        // The strip takes its tab titles from the adapter's tabTitles. It is linked even when
        // hidden.
        layoutTitle.setupWithViewPager(vpContainer);
        layoutTitle.getTabAt(0).select();
        // Only reselection does anything here: tapping the already selected first tab opens the
        // filter dropdown. Tabs past the first never open it.
        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) showFilterDialog();
            }
        });
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        // Back simply closes the screen; there is no confirmation here.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the publisher with the same group id and name this screen was started
                // with.
                XiaoXueNoticePublishAct.start(XiaoXueNoticeListAct.this, groupId, groupName);
            }
        });

        // The filter bar is only visible for non-teacher clients. It opens the same dropdown as
        // reselecting the first tab.
        layoutInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
    }

    /**
     * Rebuilds the three entries on each opening and checks the one at filterIndex. A transparent
     * header as tall as the title bar plus the visible header control makes the rows appear just
     * below them, and a tinted footer fills space underneath. Example: a 48px title and 48px tab
     * strip give height 96. On a 1920px screen the footer is 1920 - 96*5/2 = 1920 - 240 = 1680px,
     * with the multiplication done before the integer division.
     */
    private void showFilterDialog() {
        List<WinChoosableItem> items = new ArrayList<>();
        WinChoosableItem item1 = new WinChoosableItem(getString(R.string.notice_all), false);
        WinChoosableItem item2 = new WinChoosableItem(getString(R.string.notice_need_sign), false);
        WinChoosableItem item3 = new WinChoosableItem(getString(R.string.notice_important_text), false);
        items.add(item1);
        items.add(item2);
        items.add(item3);

        if ((filterIndex >= 0)) {
            items.get(filterIndex).setChecked(true);
        } else {
            items.get(0).setChecked(true);
        }

        ChoosableItemAdapter adapter = new ChoosableItemAdapter(mAppContext, items, false);
        View headerView = new View(this);
        headerView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        // Alpha 0 hides the header while it still takes up its height in the list.
        headerView.setAlpha(0);
        int height = 0;
        if (useTabLayout)
            height = headTitle.getHeight() + layoutTitle.getHeight();
        else
            height = headTitle.getHeight() + layoutInclude.getHeight();
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView footerView = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(mAppContext) - height * 5 / 2);
        footerView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
        footerView.setLayoutParams(params);

        // A top-anchored dialog with no dim and no animation, so the list reads as a dropdown
        // under the header rather than a modal.
        CommonFragmentDialog
                .newInstance()
                .setIsListHolder(true)
                .setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setAddToList(false)
                .setAdapter(adapter)
                .setSelectorId(R.color.transparent)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object o, BaseFragmentDialog dialog) {
                        WinChoosableItem item = (WinChoosableItem) o;
                        if (item != null) {
                            filterIndex = position;
                            if (tvStuTitle != null) {
                                tvStuTitle.setText(item.getName());
                            }
                            // Filtering applies to page 0 only: the received page for teachers, or
                            // the single page otherwise.
                            final XiaoXueNoticeListFragment fragment = (XiaoXueNoticeListFragment) fragments.get(0);
                            if (fragment.isAdded()) {
                                fragment.setFilterType(item.getName());
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setGravity(Gravity.TOP)
                .setDimAmount(0f)
                .setAnimStyle(0)
                .show(getSupportFragmentManager());
    }
}
