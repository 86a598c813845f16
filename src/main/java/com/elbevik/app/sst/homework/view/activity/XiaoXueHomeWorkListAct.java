/*
 * Shows homework lists in swipe-locked tabs, one XiaoXueHomeWorkListFragment per status, set up
 * for either the teacher or the student role. initView loads the cached account, decides the role
 * from its identity, sets the title and calls initTabs. initTabs fills the parallel titles and
 * fragments lists with a fixed set for the role and attaches them to the pager and tab strip.
 * loadTabs builds the same two lists from the module list cached for the user. The back button and
 * the system back both defer to VideoPlayerAware before finishing.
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
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constants.BlockType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ModuleType;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AppModuleInfo;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueHomeWorkListFragment;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueHomeWorkListAct extends BaseAppActivity {
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.viewPager)
    HackyViewPager viewPager;
    @BindView(R2.id.ib_head_right)
    ImageButton ibHeadRight;

    /**
     * Parallel lists: the title at each index labels the fragment at the same index, so entries
     * are always added in pairs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabFragmentAdapter pagerAdapter;
    private Account account;
    private boolean isTeacher;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, XiaoXueHomeWorkListAct.class);
        activity.startActivity(intent);
    }

    /**
     * Empty override of the persistable variant only; it does not call super, so nothing is saved
     * through it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存实例状态
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_xiaoxue_homework_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        account = AccountCache.loadAccount(mAppContext);
        // The identity check alone decides the teacher layout: its title, its tab set and its
        // status codes.
        isTeacher = AccountCache.isIdentityGroupOne(account.getIdentity());
        tvHeadTitle.setText(isTeacher ? "云学习检查" : getString(R.string.homework_list_title_student));
        initTabs();
    }

    private void loadTabs() {
        AppModuleCache.getInstance().loadModules(account.getUserId(), ModuleType.ZY_LIST,
                BlockType.BLOCK_DEFAULT, false, new ValueCallback<List<AppModuleInfo>>() {
                    @Override
                    public void accept(List<AppModuleInfo> data) {
                        // Each module whose id matches a known content type adds one title and
                        // fragment pair, in the order the modules arrive. For example, a ZY_CHECK
                        // module adds the first teacher tab with status 4. Ids that match nothing
                        // are skipped.
                        if (data != null && data.size() > 0) {
                            for (AppModuleInfo item : data) {
                                if (item.getId() == ContentType.ZY_CHECK.getValue()) {
                                    titles.add("待检查");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 4, isTeacher));
                                }
                                if (item.getId() == ContentType.ZY_DOING.getValue()) {
                                    titles.add("进行中");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 1, isTeacher));
                                }
                                if (item.getId() == ContentType.ZY_NOPUBLISH.getValue()) {
                                    titles.add("待发布");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 2, isTeacher));
                                }
                                if (item.getId() == ContentType.ZY_CHECKED.getValue()) {
                                    titles.add("已检查");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 3, isTeacher));
                                }
                                if (item.getId() == ContentType.ZY_NOFINISH.getValue()) {
                                    titles.add("未完成");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 0, isTeacher));
                                }
                                if (item.getId() == ContentType.ZY_FINISHED.getValue()) {
                                    titles.add("已完成");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 1, isTeacher));
                                }
                                if (item.getId() == ContentType.ZY_NOCOMPLETED_ONTIME.getValue()) {
                                    titles.add("未按时完成");
                                    fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 3, isTeacher));
                                }
                            }
                        } else {
                            XiaoXueHomeWorkListAct.this.showToast(R.drawable.bg_prompt_tip, "该账号没有云学习的功能，请联系管理员开通");
                            XiaoXueHomeWorkListAct.this.finish();
                        }
                        initTabs();
                    }
                });
    }

    private void initTabs() {
        this.viewPager.setLocked(true);
        // The guard means the tabs are built only while the lists are empty, so calling this again
        // adds no duplicate tabs.
        if (fragments.size() == 0) {
            // Teachers get four tabs with status codes 4, 1, 2 and 3; students get three with
            // codes 0, 1 and 3.
            if (isTeacher) {
                titles.add("待检查");
                titles.add("进行中");
                titles.add("待发布");
                titles.add("已检查");
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 4, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 1, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 2, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 3, isTeacher));
            } else {
                titles.add("未完成");
                titles.add("已完成");
                titles.add("未按时完成");
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 0, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 1, isTeacher));
                fragments.add(XiaoXueHomeWorkListFragment.newInstance(account, 3, isTeacher));
            }

            this.pagerAdapter = new TabFragmentAdapter(this.getSupportFragmentManager(), this.fragments, this.titles);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabLayout.setupWithViewPager(this.viewPager);
            // The offscreen limit equals the tab count, so every tab's fragment is kept alive
            // while switching tabs.
            this.viewPager.setOffscreenPageLimit(this.fragments.size());
            // After a successful publish, teachers land on tab index 1. The stored flag is then
            // reset so the jump happens only once.
            if (isTeacher && AppPrefs.isHomeworkPublishWorkSuccess(mAppContext, account.getUserId())) {
                this.viewPager.setCurrentItem(1);
                tabLayout.getTabAt(1).isSelected();
                AppPrefs.setHomeworkPublishWorkSuccess(mAppContext, account.getUserId(), false);
            }
        }
    }

    @OnClick({R2.id.ib_head_back})
    public void onClick(View view) {
        // Clicks that come too quickly in a row are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        // The screen finishes only when VideoPlayerAware.isBackPress() returns false; otherwise
        // the press does nothing here.
        if (i == R.id.ib_head_back && !VideoPlayerAware.isBackPress()) {
            this.finish();
        }
    }

    public void onBackPressed() {
        // The same check as the header button. When it returns true, the system back press is
        // consumed without finishing.
        if (!VideoPlayerAware.isBackPress()) {
            super.onBackPressed();
            this.finish();
        }

    }
}
