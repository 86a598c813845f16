/*
 * Shows the viewers of one work notice as three tabbed pages of student grids, with the work id
 * taken from the launching Intent. start() puts the id into the Intent, and initView() reads it,
 * sets up the header and calls setupTabs(). setupTabs() makes one grid fragment per entry of
 * tabTypes, pairs it by index with a title and connects a pager adapter, the ViewPager and the
 * TabLayout. The fragments list is shared between setupTabs() and onDestroy().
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

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.module.common.view.adapter.TabFragmentPagerAdapter;
import com.elbevik.app.sst.module.homework.view.fragment.XiaoXueStudentsGridWorkNoticeFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：作业通知浏览详情
 */
public class XiaoXueWorkNoticeBrowseDetailAct extends BaseAppActivity {

    /**
     * Key under which start() stores the work id and initView() reads it back.
     */
    public static final String EXTRA_WORKID = "EXTRA.WORKID";
    /**
     * These view fields are assigned by XiaoXueWorkNoticeBrowseDetailAct_ViewBinding and set back
     * to null by its unbind().
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.tv_mission_check)
    TextView tvCheck;
    /**
     * Null if the activity was started without EXTRA_WORKID.
     */
    private String workId;

    /**
     * fragments and titles are matched by index, so index 0 holds the first tab type with the
     * first title.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Each value goes to one fragment's newInstance, so page i shows type tabTypes[i]; for
     * example, page 0 gets type 1 under the homework_un_browse title.
     */
    private int[] tabTypes = {1, 2, 3};


    @Override
    protected int getLayoutResId() {
        // This layout must contain every id bound above.
        return R.layout.act_mission_choose_student;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout's check label stays hidden, and no listener is set on it here.
        tvCheck.setVisibility(View.GONE);
        this.workId = getIntent().getStringExtra(EXTRA_WORKID);
        headTitle.setText(getString(R.string.notice_viewer_title));
        headBack.setVisibility(View.VISIBLE);
        setupTabs();
    }

    private void setupTabs() {
        // Tabs are built only while the list is empty, so a repeated call adds no duplicate
        // fragments or titles.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.homework_un_browse));
            titles.add(getString(R.string.homework_browsed));
            titles.add(getString(R.string.homework_un_install));
            for (int tabType : tabTypes) {
                // The cast holds only if newInstance returns this fragment type; otherwise it
                // throws ClassCastException.
                XiaoXueStudentsGridWorkNoticeFragment fragment = (XiaoXueStudentsGridWorkNoticeFragment) XiaoXueStudentsGridWorkNoticeFragment.newInstance(tabType);
                fragments.add(fragment);
            }
            TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(adapter);
            // With the limit equal to the page count (3), every page's fragment stays alive, so
            // switching tabs does not recreate them.
            vpContainer.setOffscreenPageLimit(fragments.size());
            // Creates tabs from the adapter's pages and keeps tab and page selection in sync.
            layoutTitle.setupWithViewPager(vpContainer);
            // Tab 0 exists because three pages were just added.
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

    public static void start(Activity ctx, String workId) {
        Intent intent = new Intent(ctx, XiaoXueWorkNoticeBrowseDetailAct.class);
        intent.putExtra(EXTRA_WORKID, workId);
        ctx.startActivity(intent);
    }

    /**
     * Because super is not called, the base behaviour of this two-argument overload is skipped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Persistent state is intentionally not saved
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result to the Umeng share API as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the list lets a later setupTabs() call on this instance rebuild the tabs.
        fragments.clear();
    }
}
