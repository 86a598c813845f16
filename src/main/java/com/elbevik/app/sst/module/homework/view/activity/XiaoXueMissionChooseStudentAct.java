/*
 * Shows the students of one class for a homework mission in three tabbed grid pages, and opens a
 * follow-up screen for those who finished. Callers launch it through start or startFromEngReport,
 * which put the mission id, class code, class name and homework into the intent. initView reads
 * them back, closes the screen when any of the three strings is empty, and otherwise builds the
 * pager. The check button asks the page on screen for its finished count and picks the next
 * activity from the kind of homework.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.module.homework.view.fragment.XiaoXueStudentsGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要查看作业的学生
 */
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

    /**
     * Set only when setupViewPager runs; the check button reads the current page from it.
     */
    private TabFragmentAdapter pagerAdapter;
    /**
     * Pages and tab titles pair by index: titles at index i labels the fragment built from
     * tabTypes at index i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Each value goes to XiaoXueStudentsGridFragment.newInstance in this order, one page per
     * value.
     */
    private int[] tabTypes = new int[]{3, 1, 2};

    private String missionId, classCode, className;
    /**
     * May be null; the check button then does nothing after the finished-count test passes.
     */
    private HomeWorkListInfo homework;
    //是否从英语学习报告进入
    private boolean isFromEngReport;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_choose_student;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        // Not checked here; the check button tests it for null later.
        homework = (HomeWorkListInfo) getIntent().getSerializableExtra("homework");
        // Defaults to false, which is what start produces because it never writes this key.
        isFromEngReport = getIntent().getBooleanExtra("isFromEngReport", false);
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
            setupViewPager();
        }
    }

    private void setupViewPager() {
        // The guard stops titles and fragments from being appended twice if this runs again; both
        // lists are filled inside it.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.homework_not_complete_tip));
            titles.add(getString(R.string.homework_complete_tip));
            titles.add(getString(R.string.homework_read_tip));
            for (int tabType : tabTypes) {
                XiaoXueStudentsGridFragment fragment = (XiaoXueStudentsGridFragment) XiaoXueStudentsGridFragment.newInstance(tabType);
                fragments.add(fragment);
            }
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(pagerAdapter);
            // The page limit equals the page count (3), so every grid stays alive and keeps its
            // data while tabs switch.
            vpContainer.setOffscreenPageLimit(fragments.size());

            // Linking the tabs to the pager takes the labels from the adapter; selecting tab 0
            // starts on the first page.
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
                // getItem returns the fragment held for the page on screen, so the count comes
                // from whichever tab is showing.
                XiaoXueStudentsGridFragment currentFragment = (XiaoXueStudentsGridFragment) pagerAdapter.getItem(vpContainer.getCurrentItem());
                // A count of zero or less stops here with a toast.
                if (currentFragment.getFinishedCount() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_no_stu_complete));
                } else {
                    if (homework != null) {
                        // The read check comes first, so homework that is both read and spoken
                        // English takes the read path.
                        if (homework.isReadHomeWork()) {
                            XiaoXueCheckStudentAct.startWithSubmitCount(XiaoXueMissionChooseStudentAct.this, homework, classCode, currentFragment.getFinishedCount(), true);
                        } else if (homework.isSpokenEnglish()) {
                            XiaoXueCheckStudentAct.startWithSubmitEng(XiaoXueMissionChooseStudentAct.this, homework, classCode, true, isFromEngReport, "1");
                        } else {
                            // isForResult is false, so the result code 0 is ignored and the screen
                            // opens with startActivity.
                            XiaoXueMissionCompleteAct.start(XiaoXueMissionChooseStudentAct.this, missionId, classCode, currentFragment.getFinishedCount(), false, 0);
                        }
                    }
                }
            }
        });
        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager when a tab is picked; setupWithViewPager handles the other
                // direction.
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
     * Leaves isFromEngReport unwritten, so the opened screen reads false.
     */
    public static void start(Activity context, String missionId, String missionContent, String classCode, String className, String joinCount, HomeWorkListInfo homework) {
        Intent intent = new Intent(context, XiaoXueMissionChooseStudentAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("missionContent", missionContent);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        intent.putExtra("jionCount", joinCount);
        intent.putExtra("homework", homework);
        context.startActivity(intent);
    }

    /**
     * Same extras as start plus isFromEngReport, which is passed to startWithSubmitEng for
     * spoken-English homework.
     */
    public static void startFromEngReport(Activity context, String missionId, String missionContent, String classCode, String className, String joinCount, HomeWorkListInfo homework, boolean isFromEngReport) {
        Intent intent = new Intent(context, XiaoXueMissionChooseStudentAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("missionContent", missionContent);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        intent.putExtra("jionCount", joinCount);
        intent.putExtra("homework", homework);
        intent.putExtra("isFromEngReport", isFromEngReport);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the page fragments once the activity is destroyed.
        super.onDestroy();
        fragments.clear();
    }

    /**
     * Neither override calls super, so nothing is written to the bundles.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
