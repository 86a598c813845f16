/*
 * Shows a class's students for one mission in three tabs and lets the user go on to check their
 * work. initView reads the mission, class and homework from the intent extras set by the two
 * static start methods. If any required string is empty it finishes at once; otherwise it builds
 * one XiaoXueStudentsGridFragment per tab in a ViewPager linked to the TabLayout. The check button
 * reads the finished count from the fragment on the current page and picks the next screen by
 * homework type.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueStudentsGridFragment;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueMissionChooseStudentAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_mission_check)
    TextView tvCheck;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    /**
     * Status passed to each tab's fragment, in tab order: the first tab (not-complete title) gets
     * 3, the second (complete) gets 1 and the third (read) gets 2.
     */
    private int[] tabPositions = {3, 1, 2};

    private TabFragmentAdapter adapter;

    private String missionId;
    private String classCode;
    private String className;
    private HomeWorkListInfo homework;
    /**
     * True only when the caller used startMissionFromEngReport with true; it is passed on to the
     * spoken-English check screen.
     */
    private boolean fromEngReport;


    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_mission_choose_student;
    }

    /**
     * Both save overrides have empty bodies and do not call super, so this activity writes nothing
     * into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        homework = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        fromEngReport = getIntent().getBooleanExtra("isFromEngReport", false);
        // The extras are checked in this order, so only the first empty one is reported before
        // finishing; homework and fromEngReport are not required here, and a null homework is
        // handled later in the check click.
        if (StringUtils.isEmpty(missionId)) {
            showToast(R.drawable.bg_prompt_tip, "参数missionId传入错误");
            finish();
        } else if (StringUtils.isEmpty(classCode)) {
            showToast(R.drawable.bg_prompt_tip, "参数classCode传入错误");
            finish();
        } else if (StringUtils.isEmpty(className)) {
            showToast(R.drawable.bg_prompt_tip, "参数className传入错误");
            finish();
        } else {
            headTitle.setText(className);
            headBack.setVisibility(View.VISIBLE);
            initFragments();
        }
    }

    private void initFragments() {
        // Prevents a repeated call from appending a second set of titles and fragments to the
        // lists.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.homework_not_complete_tip));
            titles.add(getString(R.string.homework_complete_tip));
            titles.add(getString(R.string.homework_read_tip));

            for (int status : tabPositions) {
                XiaoXueStudentsGridFragment fragment = (XiaoXueStudentsGridFragment) XiaoXueStudentsGridFragment.newInstance(status);
                fragments.add(fragment);
            }
            adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(adapter);
            // The limit equals the tab count (3), so every page's fragment stays alive while the
            // user switches tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            layoutTitle.getTabAt(0).select();
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Takes the fragment from the adapter at the pager's current index, so the count
                // reflects whichever tab is showing.
                XiaoXueStudentsGridFragment fragment = (XiaoXueStudentsGridFragment) adapter.getItem(vpContainer.getCurrentItem());
                // A finished count of zero or less stops here with a toast, before homework is
                // examined.
                if (fragment.getFinishedCount() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_no_stu_complete));
                    return;
                }
                // If the homework extra was absent, the click does nothing once the count check
                // has passed.
                if (null == homework) {
                    return;
                }
                // Read homework is tested before spoken English, so a homework that reports both
                // goes to the submit-count screen.
                if (homework.isReadHomeWork()) {
                    XiaoXueCheckStudentAct.startWithSubmitCount(XiaoXueMissionChooseStudentAct.this, homework, classCode, fragment.getFinishedCount(), true);
                } else if (homework.isSpokenEnglish()) {
                    XiaoXueCheckStudentAct.startWithSubmitEng(XiaoXueMissionChooseStudentAct.this, homework, classCode, true, fromEngReport, "1");
                } else {
                    // Any other homework type goes to the mission-complete screen, which receives
                    // the mission id instead of the homework object.
                    XiaoXueMissionCompleteAct.start(XiaoXueMissionChooseStudentAct.this, missionId, classCode, fragment.getFinishedCount(), false, 0);
                }
            }
        });

        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tab the user picks.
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

    /**
     * Starts the screen without the isFromEngReport extra, so initView reads it as false.
     */
    public static void startMission(Activity activity, String missionId, String missionContent, String classCode, String className, String jionCount, HomeWorkListInfo homework) {
        Intent intent = new Intent(activity, XiaoXueMissionChooseStudentAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("missionContent", missionContent);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        intent.putExtra("jionCount", jionCount);
        intent.putExtra("homework", homework);
        activity.startActivity(intent);
    }

    public static void startMissionFromEngReport(Activity activity, String missionId, String missionContent, String classCode, String className, String jionCount, HomeWorkListInfo homework, boolean isFromEngReport) {
        Intent intent = new Intent(activity, XiaoXueMissionChooseStudentAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("missionContent", missionContent);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        intent.putExtra("jionCount", jionCount);
        intent.putExtra("homework", homework);
        intent.putExtra("isFromEngReport", isFromEngReport);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list's references to the tab fragments when the activity is destroyed.
        fragments.clear();
    }
}
