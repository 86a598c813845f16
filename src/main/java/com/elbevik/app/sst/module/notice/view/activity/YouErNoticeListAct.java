/*
 * Shows the notice list as one or two swipeable pages, each a YouErNoticeListFragment inside a
 * ViewPager with a TabLayout on top. start() passes the group id and name as extras. initView
 * reads the receiver role and the extras, decides whether the publish button shows, then calls
 * initTabs to build the tab items, fragments, adapter and custom tab views. A user with the
 * receiver role gets two tabs and no header title. Anyone else gets a single page under the header
 * title. The publish button opens YouErNoticePublishAct for the same group.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.FragmentListPagerAdapter;
import com.elbevik.app.sst.module.notice.view.fragment.YouErNoticeListFragment;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿版通知列表
 */
public class YouErNoticeListAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_title)
    TextView headTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_notice_list)
    ViewPager vpNotice;
    /**
     * Parallel to fragments: the fragment at index i is built from items.get(i). initTabs only
     * appends, so calling it twice would duplicate every tab.
     */
    private List<WinChoosableItem> items = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String groupId;
    private String groupName;
    /**
     * Set in initView before initTabs runs, because initTabs picks the tab set from it.
     */
    private boolean hasReceiverRole; //是否包含通知接收者的角色

    /**
     * The extra keys must match the ones read in initView; a missing extra arrives there as null.
     */
    public static void start(Activity act, String groupId, String groupName) {
        Intent intent = new Intent(act, YouErNoticeListAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_list_youer;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);

        headTitle.setText(getString(R.string.notice_list_title));
        headRight.setText(getString(R.string.common_btn_text_publish));
        // Hidden by default here; the check after the extras are read decides its final
        // visibility.
        headRight.setVisibility(View.INVISIBLE);

        hasReceiverRole = AppConfig.hasReceiverRole(mAppContext);

        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        // Publish shows only when a group id is present and the client is not the parent app. For
        // example, groupId "" hides it even for a teacher client.
        if (StringUtils.isEmpty(groupId) || AppConfig.isAppClientParent(mAppContext)) {
            headRight.setVisibility(View.INVISIBLE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }

        // Must run after groupId and hasReceiverRole are set, since both feed the fragments and
        // the tab layout.
        initTabs();
    }

    private void initTabs() {
        //tab项目
        if (hasReceiverRole) {
            //包含通知接收者的角色
            items.add(new WinChoosableItem(getString(R.string.notice_already_receive_youer), true));
            items.add(new WinChoosableItem(getString(R.string.notice_already_send_youer), false));
        } else {
            items.add(new WinChoosableItem(getString(R.string.notice_student_enter), true));
        }

        YouErNoticeListFragment mFragment;
        for (WinChoosableItem item : items) {
            // The tab label and the group id are the only arguments each fragment receives.
            mFragment = YouErNoticeListFragment.newInstance(item.getName(), groupId);
            fragments.add(mFragment);
        }
        // One tab leaves nothing to switch between, so the strip is hidden and the header title
        // shown; two tabs reverse this.
        tabLayout.setVisibility(hasReceiverRole ? View.VISIBLE : View.GONE);
        headTitle.setVisibility(hasReceiverRole ? View.GONE : View.VISIBLE);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vpNotice.setAdapter(adapter);
        // The limit equals the tab count, 1 or 2, so every page is kept alive while swiping.
        vpNotice.setOffscreenPageLimit(items.size());
        // Creates the tabs from the adapter's pages; the loop below relies on one tab existing per
        // item.
        tabLayout.setupWithViewPager(vpNotice);

        // Swaps each default tab for a custom layout, hides its down arrow, and marks only the
        // first tab's container as selected to match the initial page.
        for (int i = 0; i < items.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_youer_notice_list);
            String name = items.get(i).getName();
            final TextView tv = (TextView) tabAt.getCustomView().findViewById(R.id.cb_title);
            final View view = tabAt.getCustomView().findViewById(R.id.rl_layout);
            View ivDown = tabAt.getCustomView().findViewById(R.id.iv_down);
            ivDown.setVisibility(View.GONE);
            tv.setText(name);
            if (i == 0) {
                view.setSelected(true);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouErNoticePublishAct.start(YouErNoticeListAct.this, groupId, groupName);
            }
        });
    }
}
