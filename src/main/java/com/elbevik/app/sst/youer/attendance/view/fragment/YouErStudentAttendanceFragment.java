/*
 * Shows a child's attendance as two swipeable pages, a detail page and, for teacher clients only,
 * a statistics page, inside a ViewPager switched by a segmented radio header. Each tab change
 * moves the pager and each page swipe checks the matching button, so the two stay in step.
 * initView must run before initEvent and processLogic, because both use the views it looks up, and
 * processLogic must set the child fragment manager before it builds the pager.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinFragment;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.common.view.adapter.FragmentTransformAdapter;

import java.util.ArrayList;
import java.util.List;

public class YouErStudentAttendanceFragment extends BaseSkinFragment {

    private View layoutHeadTab;
    private ViewPager vpContainer;
    private SegmentedGroup rgTab;
    private RadioButton rbDetail;
    private RadioButton rbStatistics;
    private RadioButton rbCenter;

    private FragmentManager fgmManager;
    private FragmentTransformAdapter mAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private YouErStudentDetailFragment youErDetailFragment;
    private YouErStatisticsFragment youErstatisticsFragment;

    @Override
    protected View setContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fgmt_youer_attendance_student, null);
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        layoutHeadTab = mContentView.findViewById(R.id.layout_head_tab);
        vpContainer = (ViewPager) mContentView.findViewById(R.id.vp_attendance_container);
        rgTab =  (SegmentedGroup) mContentView.findViewById(R.id.rg_tab);
        rbDetail = (RadioButton) mContentView.findViewById(R.id.rb_left);
        rbStatistics = (RadioButton) mContentView.findViewById(R.id.rb_right);
        rbCenter =  (RadioButton) mContentView.findViewById(R.id.rb_center);
        // Only the left and right buttons are used, so the centre segment is hidden and the header
        // shows two tabs.
        rbCenter.setVisibility(View.GONE);
        rbDetail.setText("明细");
        rbStatistics.setText("统计");
        // Child accounts get their own selected and normal tint colours. All other accounts keep
        // the group's default tint.
        if (AccountLogic.isChildAccount(mPreferences)) {
            rgTab.setTintColor(getResources().getColor(R.color.common_table_youerselect_color),
                    getResources().getColor(R.color.common_table_youernormol_color));
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                changeFragment(checkId);
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to the detail button and any other page to the statistics button.
                // Checking a button also fires the group listener, which asks the pager for the
                // page it already shows.
                if (position == 0) {
                    rbDetail.setChecked(true);
                } else {
                    rbStatistics.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void processLogic() {
        fgmManager = getChildFragmentManager();
        // Only teacher clients see the header. That is the same condition under which
        // initViewPager adds the statistics page, so the right tab is shown only when page 1
        // exists.
        if (AppConfig.isAppClientParent(mActivity)) {
            layoutHeadTab.setVisibility(View.GONE);
        } else if (AppConfig.isAppClientTeacher(mActivity)) {
            layoutHeadTab.setVisibility(View.VISIBLE);
        } else {
            layoutHeadTab.setVisibility(View.GONE);
        }

        initViewPager();
        // Checking the detail button fires the group listener, which moves the pager to page 0.
        rbDetail.setChecked(true);
    }

    @Override
    public void processResume() {

    }

    private void initViewPager() {
        // The fragments list lives as long as this object, so this guard builds the pages and
        // adapter only once, even if processLogic runs again.
        if (fragments.size() == 0) {
            youErDetailFragment = new YouErStudentDetailFragment();
            fragments.add(youErDetailFragment);
            if (AppConfig.isAppClientTeacher(mActivity)) {
                youErstatisticsFragment = new YouErStatisticsFragment();
                fragments.add(youErstatisticsFragment);
            }
            // The cast holds because the fragments field is always created as an ArrayList.
            mAdapter = new FragmentTransformAdapter(fgmManager, (ArrayList<Fragment>) fragments);
            vpContainer.setAdapter(mAdapter);
            vpContainer.setCurrentItem(0);
        }
    }

    private void changeFragment(int checkId) {
        switch (checkId) {
            case R.id.rb_left:
                vpContainer.setCurrentItem(0);
                break;
            case R.id.rb_right:
                // rb_right maps to page 1, which exists only for teacher clients. For any other
                // checked id the pager does not move.
                vpContainer.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the activity's support manager when its view is torn down.
        // Any exception here is swallowed so that super.onDestroyView still runs.
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {

        }
        super.onDestroyView();
    }
}
