/*
 * Screen with two tabbed fragment pages (theme activities and courseware content) that hands a
 * chosen course back to whoever opened it. The static start method packs the launch extras and
 * opens the screen for a result. initView builds the pager and tabs once, and processLogic reads
 * isLeft to choose the opening tab. onActivityResult passes a result coded 84, with its courseInfo
 * extra, back up to the caller.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.module.childclassroom.model.CourseInfo;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.module.childclassroom.view.fragment.YouErCourseContentFragment;
import com.elbevik.app.sst.module.childclassroom.view.fragment.YouErCourseThemeFragment;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class YouErCoursewareAct extends BaseAppActivity {
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    /**
     * Kept in matching order, theme page first and then content page, and handed together to the
     * pager adapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    private YouErCourseThemeFragment themeFragment;//主题活动
    private YouErCourseContentFragment contentFragment;//幼儿课件

    private TabFragmentAdapter pagerAdapter;

    /**
     * Opens this screen with request code 83. isLeft picks the opening tab: true for the first,
     * false for the second. When a course is chosen, the caller gets result code 84 with a
     * courseInfo extra.
     */
    public static void start(Activity activity, String themeId, int themeTo, boolean last, ArrayList<Courseware> coursewareList) {
        Intent intent = new Intent(activity, YouErCoursewareAct.class);
        intent.putExtra("courseId", themeId);
        intent.putExtra("selectCount", themeTo);
        intent.putExtra("isLeft", last);
        intent.putExtra("selectedList", coursewareList);
        activity.startActivityForResult(intent, 83);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.online_lesson_sel));
        fragmentManager = getSupportFragmentManager();

        setupViewPager();
    }

    private void setupViewPager() {
        vpContainer.setLocked(false);
        // The pages and tabs are built only while the list is empty, so a repeated call adds no
        // duplicate titles or fragments.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.zhuti_huodong));
            titles.add(getString(R.string.neirong_kejian));

            themeFragment = new YouErCourseThemeFragment();
            contentFragment = new YouErCourseContentFragment();

            fragments.add(themeFragment);
            fragments.add(contentFragment);
            pagerAdapter = new TabFragmentAdapter(fragmentManager, fragments, titles);
            vpContainer.setAdapter(pagerAdapter);
            // With two pages the limit is 2, so both fragments stay alive while the user switches
            // tabs instead of being recreated.
            vpContainer.setOffscreenPageLimit(fragments.size());

            // Builds the tabs from the pager's adapter, so this must come after setAdapter. Tab 0
            // is then selected as the default.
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
    }

    @Override
    protected void processLogic() {
        // Defaults to true when the extra is absent, which selects the first tab. getTabAt would
        // return null here if setupViewPager had not created the tabs first.
        boolean isLeft = getIntent().getBooleanExtra("isLeft", true);
        if (isLeft) {
            layoutTitle.getTabAt(0).select();
        } else {
            layoutTitle.getTabAt(1).select();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 83:
                // 把选中的课程回传给上一页
                if (resultCode == 84) {
                    // Only result code 84 is passed on. courseInfo is copied into a new intent and
                    // returned to this screen's caller with the same code 84, and then the screen
                    // closes. Any other code leaves it open.
                    CourseInfo courseInfo = (CourseInfo) intent.getSerializableExtra("courseInfo");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("courseInfo", courseInfo);
                    setResult(84, resultIntent);
                    finish();
                }
                break;
        }
        // Runs for every request code, so the base class still receives results that this switch
        // ignores.
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
