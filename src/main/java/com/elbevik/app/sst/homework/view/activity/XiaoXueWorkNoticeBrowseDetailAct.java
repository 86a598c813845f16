/*
 * Presents a header and three tabs, each holding a student-grid fragment built for one of the
 * state values 1, 2 and 3, with tab labels taken from string resources. Callers open it through
 * start, which puts the work id in the launch intent under EXTRA_WORK_ID, and initView reads the
 * id back, sets up the header and builds the pager. The fragments and titles lists are filled
 * together and handed to one TabFragmentAdapter, so their positions must line up. The TabLayout is
 * then tied to the pager so that tabs and pages move together.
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

import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueStudentsGridWorkNoticeFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueWorkNoticeBrowseDetailAct extends BaseAppActivity {

    @BindView(R2.id.ib_head_back)
    ImageButton headBack;
    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.layout_head)
    View layoutHead;
    @BindView(R2.id.tv_mission_check)
    TextView tvCheck;
    @BindView(R2.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R2.id.vp_container)
    HackyViewPager vpContainer;

    /**
     * Intent extra key shared by start, which writes the id, and initView, which reads it.
     */
    public static final String EXTRA_WORK_ID = "EXTRA.WORKID";

    private String workId;
    /**
     * Filled once by setupViewPager and emptied in onDestroy; an empty list is what lets
     * setupViewPager build the tabs.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    // one tab per state, in the same order as the titles
    private int[] states = {1, 2, 3};

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_mission_choose_student;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The shared layout includes a check label that this screen does not use.
        tvCheck.setVisibility(View.GONE);
        workId = getIntent().getStringExtra(EXTRA_WORK_ID);
        headTitle.setText(getString(R.string.notice_viewer_title));
        headBack.setVisibility(View.VISIBLE);
        setupViewPager();
    }

    private void setupViewPager() {
        // Builds the tabs only while no fragments exist, so a repeat call does not add a second
        // set of titles and pages.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.homework_un_browse));
            titles.add(getString(R.string.homework_browsed));
            titles.add(getString(R.string.homework_un_install));
            for (int state : states) {
                // newInstance is cast because its declared return type is not the concrete
                // fragment class.
                XiaoXueStudentsGridWorkNoticeFragment fragment = (XiaoXueStudentsGridWorkNoticeFragment) XiaoXueStudentsGridWorkNoticeFragment.newInstance(state);
                fragments.add(fragment);
            }
            TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(tabAdapter);
            // The limit equals the page count, here 3, so every tab's fragment stays alive while
            // the user switches between tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            // Runs after the adapter is set so the TabLayout can read the three titles from it.
            layoutTitle.setupWithViewPager(vpContainer);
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
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Builds an explicit intent for this activity from the calling activity and starts it with the
     * given work id.
     */
    public static void start(Activity activity, String workId) {
        Intent intent = new Intent(activity, XiaoXueWorkNoticeBrowseDetailAct.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the Umeng share API after the superclass has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
    }

}
