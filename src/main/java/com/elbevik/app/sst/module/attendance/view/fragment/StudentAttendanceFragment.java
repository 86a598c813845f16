/*
 * Shows the student attendance screen as a tab bar over a pager. The detail page is always
 * present, and the statistics page is added only for super admins, head teachers and attendance
 * managers. initViews decides that permission and fills the tab titles. initData then shows or
 * hides the tab header and calls initTabs, which builds the pager pages and styles each tab.
 * Picking a tab moves the pager, and onDestroyView empties the page list so a recreated view
 * builds fresh pages.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.ActivityHost;
import com.elbevik.app.sst.module.account.manager.AccountConfig;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.common.view.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;

/**
 * 学生考勤
 */
public class StudentAttendanceFragment extends ActivityHost {

    @BindView(R.id.layout_head_tab)
    View layoutHeadTab;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_attendance_container)
    ViewPager vpContainer;

    /**
     * Pages in tab order: the detail page at index 0 and, when allowed, the statistics page at
     * index 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Set in initViews and read by initData and initTabs, so initViews must run before them.
     */
    private boolean hasStatisticsTab;
    /**
     * Runs parallel to fragments: one title per page, in the same order.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    public static StudentAttendanceFragment newInstance() {
        return new StudentAttendanceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_attendance_student;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Sets the same view the binding already set.
        layoutHeadTab = view.findViewById(R.id.layout_head_tab);
        //有权限的账号才显示考勤统计Tab
        hasStatisticsTab = (AccountCache.isSuperAdmin(activity)
                || AccountCache.isHeadTeacher(context) || AccountConfig.isAttendanceManager(context));
        // Clearing first keeps a repeated initViews from appending duplicate titles.
        tabTitles.clear();
        tabTitles.add(getString(R.string.attendance_detail));
        if (hasStatisticsTab) {
            tabTitles.add(getString(R.string.attendance_statistics));
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the page index because the tabs are created from the
                // adapter's pages.
                vpContainer.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        // With only the detail page there is nothing to switch between, so the header is hidden.
        if (hasStatisticsTab) {
            layoutHeadTab.setVisibility(View.VISIBLE);
        } else {
            layoutHeadTab.setVisibility(View.GONE);
        }
        initTabs();
    }

    private void initTabs() {
        // Builds the pages once; onDestroyView clears the list, so a new view builds them again.
        if (fragments.size() == 0) {
            StudentDetailFragment detailFragment = StudentDetailFragment.newInstance();
            fragments.add(detailFragment);
            if (hasStatisticsTab) {
                StatisticsFragment statisticsFragment = StatisticsFragment.newInstance();
                fragments.add(statisticsFragment);
            }
            FragmentListPagerAdapter adapter =
                    new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
            vpContainer.setAdapter(adapter);
            vpContainer.setCurrentItem(0);
            // Keeps every page alive while switching tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            // Creates one tab per adapter page, so getTabAt below relies on tabTitles having the
            // same size as fragments.
            tabLayout.setupWithViewPager(vpContainer);
        }

        // Three backgrounds for the left, center and right tab; kindergarten accounts get their
        // own set.
        int[] drawables;
        if (AccountCache.isKindergarten(context)) {
            drawables = new int[]{R.drawable.youer_tablayout_title_left_bg,
                    R.drawable.youer_tablayout_title_center_bg,
                    R.drawable.youer_tablayout_title_right_bg};
        } else {
            drawables = new int[]{R.drawable.xiaoxue_tablayout_title_left_bg,
                    R.drawable.xiaoxue_tablayout_title_center_bg,
                    R.drawable.xiaoxue_tablayout_title_right_bg};
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_tablayout_title_item);
            TextView tvTabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);

            // Only the first tab starts selected, matching setCurrentItem(0).
            if (i == 0) {
                tvTabTitle.setSelected(true);
            }
            // 只有两个Tab时第二个使用右侧背景
            if (tabTitles.size() == 2 && i == 1) {
                // With two tabs, i=0 takes drawables[0] (left) and i=1 takes drawables[2] (right),
                // so the center background is skipped. With one tab, only drawables[0] is used.
                tvTabTitle.setBackground(ContextCompat.getDrawable(context, drawables[i + 1]));
            } else {
                tvTabTitle.setBackground(ContextCompat.getDrawable(context, drawables[i]));
            }
            tvTabTitle.setText(tabTitles.get(i));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the list makes the next initTabs create new page instances and a new adapter
        // for the recreated view.
        fragments.clear();
    }
}
