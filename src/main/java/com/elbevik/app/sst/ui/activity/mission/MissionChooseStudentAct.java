/*
 * Shows a class's students for one mission on three ViewPager pages (submitted, viewed, not
 * submitted), with a RadioGroup of tabs kept in step with the pages. processLogic reads missionId,
 * classCode and className from the launching Intent and closes the screen if any is empty.
 * Otherwise it titles the header and builds one StudentsGridFragment per entry of searchTypes. The
 * check button opens MissionCompleteAct for the mission and class, passing the current page's
 * submitted-user count.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.ui.adapter.common.FragmentTransformAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.a_choose_student)
public class MissionChooseStudentAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.head_back)
    private ImageButton headBack;

    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.rg_tab)
    private RadioGroup rgTab;

    @ViewInject(R.id.rb_left)
    RadioButton rbCompleted;

    @ViewInject(R.id.rb_middle)
    RadioButton rbViewed;

    @ViewInject(R.id.rb_right)
    RadioButton rbUnfinished;

    @ViewInject(R.id.tv_check)
    private TextView tvCheck;

    @ViewInject(R.id.vp_continer)
    ViewPager vpContainer;

    FragmentTransformAdapter mAdapter;

    /**
     * Filled once in initViewPager in searchTypes order, so page i shows type searchTypes[i].
     */
    private ArrayList<Fragment> studentFragments = new ArrayList<Fragment>();

    // 已交、已阅、未交
    private int[] searchTypes = {1, 2, 3};

    String missionId;
    String classCode;

    private String className;

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab to page: left, middle and right map to pages 0, 1 and 2.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;
                    case R.id.rb_middle:
                        vpContainer.setCurrentItem(1);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });

        // Page to tab, the reverse mapping; any position past 1 checks the right tab.
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rbCompleted.setChecked(true);
                } else if (position == 1) {
                    rbViewed.setChecked(true);
                } else {
                    rbUnfinished.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast holds because initViewPager puts only StudentsGridFragment instances in
                // the adapter's list.
                StudentsGridFragment fragment = (StudentsGridFragment) mAdapter
                        .getItem(vpContainer.getCurrentItem());
                Intent intent = new Intent(MissionChooseStudentAct.this,
                        MissionCompleteAct.class);
                intent.putExtra("missionId", missionId);
                intent.putExtra("classCode", classCode);
                // totalCount comes from whichever page is current; on page 2 it is the type-3 (未交)
                // fragment's count.
                intent.putExtra("totalCount", fragment.getSubmittedUserCount());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic() {
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        // Each empty extra shows its own toast and finishes; the return skips the rest of setup,
        // so no pager is built.
        if (StringUtils.isEmpty(missionId)) {
            showToast("参数missionId传入错误");
            finish();
            return;
        }
        if (StringUtils.isEmpty(classCode)) {
            showToast("参数classCode传入错误");
            finish();
            return;
        }
        if (StringUtils.isEmpty(className)) {
            showToast("参数className传入错误");
            finish();
            return;
        }
        // e.g. className "Class 3" gives the title "Class 3的作业".
        headTitle.setText(className + "的作业");
        headBack.setVisibility(View.VISIBLE);
        rbCompleted.setText("已交");
        rbViewed.setText("已阅");
        rbUnfinished.setText("未交");
        // Checks the first tab to match page 0, which the pager shows first once its adapter is
        // set.
        rbCompleted.setChecked(true);

        initViewPager();
    }

    private void initViewPager() {
        StudentsGridFragment fragment;

        for (int mType : searchTypes) {
            // e.g. type 1 becomes page 0 (已交), type 2 page 1 and type 3 page 2.
            fragment = new StudentsGridFragment(mType);
            studentFragments.add(fragment);
        }

        // Built after the list is complete; the fragments are managed through the support
        // FragmentManager.
        mAdapter = new FragmentTransformAdapter(getSupportFragmentManager(),
                studentFragments);
        vpContainer.setAdapter(mAdapter);
    }

    @Override
    protected void setRoleSkin(SkinType skinType,
                               SkinResources skin) {
        // Only the child skin type applies a head skin; exceptions are printed so a skin failure
        // does not abort the screen.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // Parent defaults first, then the header views.
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }
}
