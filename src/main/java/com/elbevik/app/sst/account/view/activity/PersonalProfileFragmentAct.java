/*
 * Shows three tabbed pages for one user, each built from the userCode passed in the start intent.
 * When that extra is null or empty, a toast appears and no tabs are built, but the screen stays
 * open. Otherwise initTabs builds the fragments and titles once, attaches them to the ViewPager
 * through TabFragmentAdapter, and links the TabLayout to the pager. The header back button and the
 * system back key both just finish the activity.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.view.fragment.HappyOneFragment;
import com.elbevik.app.sst.account.view.fragment.MyTeacherFragment;
import com.elbevik.app.sst.account.view.fragment.MyismyFragment;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:用TabLayout 和 viewpager 实现的 activity，放的三个传递过来的userCode 的fragment
 */

public class PersonalProfileFragmentAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView centerTitle;
    @BindView(R.layout.homework_recycler_item_achievement)
    ImageButton headBack;
    @BindView(R.layout.act_patrol_list)
    Button headRight;

    @BindView(R.layout.leave_realplay_layout_control)
    View layoutHead;

    @BindView(R.layout.leave_recycler_item_visual_record)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    /**
     * fragments and pageTitles are parallel lists, so the title at each index labels the fragment
     * at the same index.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> pageTitles = new ArrayList<String>();
    private MyismyFragment myIsMyFragment;
    private HappyOneFragment happyOneFragment;
    private MyTeacherFragment myTeacherFragment;


    private String userCode;

    /**
     * Stores the id under "userCode", which initView reads back.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, PersonalProfileFragmentAct.class);
        intent.putExtra("userCode", userId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(getString(R.string.account_personal_info));
        userCode = getIntent().getStringExtra("userCode");
        // TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(userCode)){
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
        }else{
            initTabs();
        }

    }

    /**
     * The size check means a repeated call cannot add the three pages a second time.
     */
    private void initTabs() {
        if (fragments.size() == 0) {
            pageTitles.add(getString(R.string.honor_my_is_my));
            pageTitles.add(getString(R.string.honor_happy_one));
            pageTitles.add(getString(R.string.honor_my_teacher));
            myIsMyFragment = MyismyFragment.newInstance(userCode);
            happyOneFragment = HappyOneFragment.newInstance(userCode);
            myTeacherFragment = MyTeacherFragment.newInstance(userCode);
            fragments.add(myIsMyFragment);
            fragments.add(happyOneFragment);
            fragments.add(myTeacherFragment);

            TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, pageTitles);
            vpContainer.setAdapter(adapter);
            // The limit equals the page count, 3, which keeps every page in memory as the user
            // swaps tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            // Makes the first page the selected tab after the TabLayout is linked to the pager.
            layoutTitle.getTabAt(0).select();
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too soon after the first.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the fragment list after the base class has finished its own teardown.
        fragments.clear();
    }
}
