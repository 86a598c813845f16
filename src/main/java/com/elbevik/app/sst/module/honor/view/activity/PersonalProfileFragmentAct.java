/*
 * Shows three profile tabs for the user code from the intent, each tab a fragment created from
 * that code. initView sets the title and reads the code. A non-empty code builds the tabs;
 * otherwise an error toast is shown and the pager stays empty. setupTabs fills matching title and
 * fragment lists, gives them to a TabFragmentAdapter on the pager, links the TabLayout and selects
 * the first tab. The fragment list is cleared on destroy.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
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
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.module.honor.view.fragment.HappyOneFragment;
import com.elbevik.app.sst.module.honor.view.fragment.MyTeacherFragment;
import com.elbevik.app.sst.module.honor.view.fragment.MyismyFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonalProfileFragmentAct extends BaseAppActivity {

    private String userCode;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView centerTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    private MyismyFragment myismyFragment;
    private HappyOneFragment happyOneFragment;
    private MyTeacherFragment myTeacherFragment;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(getString(R.string.personal_info));
        userCode = getIntent().getStringExtra("userCode");
        if (TextUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
        } else {
            setupTabs();
        }
    }

    private void setupTabs() {

        // The size check stops a second call from adding the tabs twice; titles and fragments are
        // added in the same order so that each title matches its page.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.honor_my_is_my));
            titles.add(getString(R.string.honor_happy_one));
            titles.add(getString(R.string.honor_my_teacher));

            myismyFragment = MyismyFragment.newInstance(userCode);
            happyOneFragment = HappyOneFragment.newInstance(userCode);
            myTeacherFragment = MyTeacherFragment.newInstance(userCode);

            fragments.add(myismyFragment);
            fragments.add(happyOneFragment);
            fragments.add(myTeacherFragment);

            TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(adapter);
            // The offscreen limit equals the tab count, so all three fragments stay in memory
            // while the user switches tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            // Starts on the first tab, the fragment at index 0.
            layoutTitle.getTabAt(0).select();
        }


    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
    }

    /**
     * Back closes the screen directly, like the header button but without its fast-click check.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
    }
}
