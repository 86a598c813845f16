/*
 * Hosts the school attendance screen: a ViewPager holding a detail page and, when a_2.b(mActivity)
 * is true, a statistics page, with a radio-button tab bar kept in step with it. Checking a tab
 * moves the pager, and swiping the pager checks the matching tab. processLogic sets the tab bar's
 * visibility, builds the pager and then selects the first tab.
 */
package com.elbevik.app.sst.ui.activity.attendance.fragment;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.ui.adapter.common.FragmentTransformAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校内考勤
 */
public class StudentAttendanceFragment extends BaseAppFragment {

    private RadioGroup rgTab;

    RadioButton rbDetail;

    RadioButton rbStatistics;

    private RadioButton rbCenter;

    private ViewPager vpContainer;

    private StudentDetailFragment detailFragment;

    private StatisticsFragment statisticsFragment;

    private FragmentTransformAdapter mAdapter;

    private FragmentManager fgmManager;

    private View lyaoutHeadTab;

    /**
     * Pages in pager order: index 0 is the detail fragment, and index 1 is the statistics fragment
     * when it is added. This is a field that is not reset when the view is rebuilt.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_school_attendance, null);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        lyaoutHeadTab = view.findViewById(R.id.lyaout_headTab);
        vpContainer = (ViewPager) view.findViewById(R.id.vp_container);
        rgTab = (RadioGroup) view.findViewById(R.id.rg_topTab);
        rbDetail = (RadioButton) view.findViewById(R.id.rb_school_attendance_detail);
        rbStatistics = (RadioButton) view.findViewById(R.id.rb_school_attendance_statistics);

        rbCenter = (RadioButton) view.findViewById(R.id.rb_school_attendance_main);
        // The centre tab is hidden, so the group shows only the detail and statistics tabs.
        rbCenter.setVisibility(View.GONE);
        rbDetail.setText("");
        rbStatistics.setText("");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeFragment(checkedId);
            }
        });

        // Page 0 checks the detail tab and any other page checks the statistics tab. Checking a
        // RadioButton that is already checked changes nothing, so the two listeners do not keep
        // triggering each other.
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rbDetail.setChecked(true);
                } else {
                    rbStatistics.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void processLogic() {
        fgmManager = getActivity().getSupportFragmentManager();

        // a_2.c is checked first, so it decides the case when both checks are true. Both later
        // branches show the tab bar.
        if (a_2.c(mActivity)) {
            lyaoutHeadTab.setVisibility(View.GONE);
        } else if (a_2.b(mActivity)) {
            lyaoutHeadTab.setVisibility(View.VISIBLE);
        } else {
            lyaoutHeadTab.setVisibility(View.VISIBLE);
        }

        initViewPager();

        // This runs after initViewPager so the pager already has its adapter. Through the group
        // listener it reaches changeFragment and page 0.
        rbDetail.setChecked(true);
    }

    @Override
    public void processResume() {

    }

    private void initViewPager() {
        // 初始化fragment队列
        if (fragments.size() == 0) {
            detailFragment = new StudentDetailFragment();
            fragments.add(detailFragment);
            if (a_2.b(mActivity)) {
                statisticsFragment = new StatisticsFragment();
                fragments.add(statisticsFragment);
            }

            mAdapter = new FragmentTransformAdapter(fgmManager, (ArrayList<Fragment>) fragments);
            vpContainer.setAdapter(mAdapter);
            vpContainer.setCurrentItem(0); // first Fragment
        }
    }

    /**
     * Maps a checked tab id to a page index and ignores any other id. With a single page,
     * ViewPager clamps setCurrentItem(1) to index 0.
     */
    final void changeFragment(int id) {
        switch (id) {
            case R.id.rb_school_attendance_detail:
                vpContainer.setCurrentItem(0);
                break;
            case R.id.rb_school_attendance_statistics:
                vpContainer.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // The fragment removes itself from the activity's fragment manager. Any exception is
            // swallowed so that super.onDestroyView still runs.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }

        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void setRoleSkin(SkinType mSkinType, SkinResources mSkin) {
        // Only the child skin restyles the tab bar. setBackground needs API 16, so older devices
        // use setBackgroundDrawable. If a skin lookup throws, the trace is printed and the
        // remaining steps are skipped.
        if (mSkinType == SkinType.SKIEN_TYPE_CHILD) {
            try {
                lyaoutHeadTab.setBackgroundColor(mSkin.getColor("common_head_bg"));

                if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                    rbDetail.setBackground(mSkin.getDrawable("rb_common_left_bg"));
                    rbStatistics.setBackground(mSkin.getDrawable("rb_common_right_bg"));
                } else {
                    rbDetail.setBackgroundDrawable(mSkin.getDrawable("rb_common_left_bg"));
                    rbStatistics.setBackgroundDrawable(mSkin.getDrawable("rb_common_right_bg"));
                }

                ColorStateList csl = mSkin.getColorStateList("rb_common_tab_text_bg");
                rbDetail.setTextColor(csl);
                rbStatistics.setTextColor(csl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
    }
}
