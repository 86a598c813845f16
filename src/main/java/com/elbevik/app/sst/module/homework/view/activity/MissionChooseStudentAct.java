/*
 * Shows the students of one mission and class on three pages, one StudentsGridFragment per tab id,
 * and keeps a segmented radio group and a ViewPager in step in both directions. The launch intent
 * must carry a non-empty missionId, classCode and className, or the screen closes before any page
 * is built. The check button opens MissionCompleteAct with the finished count of the page on
 * screen, without asking for a result. onActivityResult sets needRefresh, and the next check of
 * the center tab consumes it, reloading the viewed page once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.StringUtils;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.module.homework.view.fragment.StudentsGridFragment;

import java.util.ArrayList;

/**
 * @description  选择学生Act
 */
public class MissionChooseStudentAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.rb_left)
    RadioButton rbCompleted;
    @BindView(R.id.rb_center)
    RadioButton rbViewed;
    @BindView(R.id.rb_right)
    RadioButton rbUnfinished;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.vp_attendance_container)
    ViewPager vpContainer;

    @BindView(R.id.tv_mission_check)
    TextView tvCheck;

    private FragmentListAdapter pagerAdapter;
    /**
     * Filled once by setupViewPager and handed to the adapter. Its order matches tabIds, so
     * adapter index 1 is the fragment for tab id 2.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * One StudentsGridFragment per tab id. The order gives pages 0 to 2, matching the left, center
     * and right buttons.
     */
    private int[] tabIds = new int[]{1, 2, 3};

    /**
     * Kept only to be passed on to MissionCompleteAct when the check button is tapped.
     */
    private String missionId;
    private String classCode;
    private String className;
    /**
     * Set only by onActivityResult and cleared only by the center tab handler. Selecting that page
     * by swiping also clears it, because onPageSelected checks rbViewed.
     */
    private boolean needRefresh = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_choose_student;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // When isYouer is true, the youer colour and white are passed to the segmented group.
        // Other accounts keep the group's default colours.
        if (AccountHelper.isYouer(mAppContext)) {
            rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer),
                    getResources().getColor(R.color.white));
        }

        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        // Each missing extra closes the screen with a tip. setupViewPager is then never called, so
        // pagerAdapter stays null.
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
            // The title appends a fixed suffix to the class name, so a className of "A" gives
            // "A的作业".
            headTitle.setText(className + "的作业");
            headBack.setVisibility(View.VISIBLE);
            rbCompleted.setText("已交");
            rbViewed.setText("已阅");
            rbUnfinished.setText("未交");
            // The left tab matches page 0, the page a newly built ViewPager shows first.
            rbCompleted.setChecked(true);
            setupViewPager();
        }
    }

    @Override
    protected void initEvent() {
        // Closes without setting any result.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Tab index mapping: left is 0, center is 1, right is 2. It must stay in line
                    // with tabIds and with onPageSelected.
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        // The viewed page reloads only once after a successful result for request
                        // code 1, then the flag clears.
                        if (needRefresh) {
                            ((StudentsGridFragment) pagerAdapter.getFragment(1)).refreshData();
                            needRefresh = false;
                        }
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
        // The two listeners call each other. Checking a button sets the current page, and a page
        // change checks the matching button. Each loop ends because the target state is already
        // reached.
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab listener's mapping. Checking a button fires that listener, which
                // sets the page that is already current.
                if (position == 0) {
                    rbCompleted.setChecked(true);
                } else if (position == 1) {
                    rbViewed.setChecked(true);
                } else {
                    rbUnfinished.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes every page is a StudentsGridFragment. The finished count comes
                // from the page on screen.
                StudentsGridFragment fragment = (StudentsGridFragment) pagerAdapter.getFragment(vpContainer.getCurrentItem());
                // The last argument, false, makes MissionCompleteAct use plain startActivity, so
                // the 0 request code is not used.
                MissionCompleteAct.start(MissionChooseStudentAct.this, missionId, classCode, fragment.getFinishedCount(), false, 0);
            }
        });
    }

    /**
     * Builds pages 0 to 2 from tabIds in array order. It is the only place that creates
     * pagerAdapter, and the tab and check listeners in initEvent rely on it having run.
     */
    private void setupViewPager() {
        for (int tabId : tabIds) {
            // newInstance takes the tab id, so each page knows which of the three student groups
            // it shows.
            StudentsGridFragment fragment = (StudentsGridFragment) StudentsGridFragment.newInstance(tabId);
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vpContainer.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive while switching tabs.
        vpContainer.setOffscreenPageLimit(3); // 缓存fragment的数量
    }

    /**
     * missionContent and jionCount go into the intent, but initData reads only missionId,
     * classCode and className.
     */
    public static void start(Activity activity, String missionId, String missionContent, String classCode, String className, String jionCount) {
        Intent intent = new Intent(activity, MissionChooseStudentAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("missionContent", missionContent);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        intent.putExtra("jionCount", jionCount);
        // The new activity is started from the given Activity with FLAG_ACTIVITY_NEW_TASK added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first, and then only request code 1 with RESULT_OK changes state
        // here. Other codes or results leave needRefresh as it was.
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the viewed list stale. The refresh waits until that tab is selected.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            needRefresh = true;
        }
    }
}
