/*
 * Shows the primary-school homework lists as tabs over a ViewPager, with one
 * XiaoXueHomeWorkListFragment per tab. initView loads the cached account and picks the teacher set
 * of four tabs or the student set of three, and each fragment gets a numeric status code. The
 * pause, the back key and the head back button all go through VideoPlayerAware first, and the back
 * paths close the screen only when the player does not take the press.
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
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.module.homework.view.fragment.XiaoXueHomeWorkListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 小学端 家庭作业列表
 */
public class XiaoXueHomeWorkListAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    HackyViewPager viewPager;

    /**
     * Kept parallel to tabTitles: the fragment at index i belongs to the title at index i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TabFragmentAdapter pagerAdapter;
    private Account account;
    private boolean isTeacher;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, XiaoXueHomeWorkListAct.class));
    }

    @Override
    protected void onPause() {
        // Releases video players through VideoPlayerAware before the pause goes on.
        VideoPlayerAware.releaseAll();
        super.onPause();
    }

    /**
     * Only the persistable overload is replaced; the one-argument onSaveInstanceState is not
     * overridden here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存页面状态
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_homework_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The account must not be null, since getIdentity is called on it right after.
        account = AccountCache.loadAccount(mAppContext);
        tvHeadTitle.setText(getString(R.string.homework_list_title_student));
        // 是否老师 true老师， false学生
        isTeacher = AccountCache.isIdentityGroupOne(account.getIdentity());
        initTabs();
    }

    private void initTabs() {
        viewPager.setLocked(true);
        // Tabs are built only while the fragment list is empty, so a second call adds nothing.
        if (fragments.size() == 0) {
            if (isTeacher) {
                tabTitles.add("待检查");
                tabTitles.add("进行中");
                tabTitles.add("待发布");
                tabTitles.add("已检查");

                // Teacher tabs pass codes 4, 1, 2 and 3, in title order.
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 4, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 1, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 2, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 3, isTeacher));
            } else {
                tabTitles.add("未完成");
                tabTitles.add("已完成");
                tabTitles.add("未按时完成");

                // Student tabs pass codes 0, 1 and 3; code 2 is not used for students.
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 0, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 1, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 3, isTeacher));
            }
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // The limit equals the tab count, 4 for teachers and 3 for students, so every page
            // stays loaded while another one is shown.
            viewPager.setOffscreenPageLimit(fragments.size());
            tabLayout.getTabAt(0).select();
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Clicks that FastClickUtils reports as too quick are dropped before the player check.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back: {
                // The screen closes only when the player does not take the back press.
                if (!VideoPlayerAware.isBackPress()) {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player takes the back press first; the inherited back handling and finish() run
        // only when isBackPress() returns false.
        if (!VideoPlayerAware.isBackPress()) {
            super.onBackPressed();
            finish();
        }
    }
}
