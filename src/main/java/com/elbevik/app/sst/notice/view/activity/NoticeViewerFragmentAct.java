package com.elbevik.app.sst.notice.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.notice.constant.NoteViewState;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.notice.view.fragment.NoticeViewFragment;

import java.util.ArrayList;

/**
 * Shows one notice's viewer lists in a three-page pager that follows a three-button segmented tab.
 * Pages 0, 1 and 2 match the left, center and right buttons.
 */
public class NoticeViewerFragmentAct extends BaseAppActivity {

    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.vp_noticeviewer_container)
    ViewPager vpContainer;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    private NoticeViewFragment fragmentUnread, fragmentRead, fragmentUninstall;
    private Notice notice;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String noticeId;
    private String groupId;

    /**
     * The Notice must be non-null and carry non-empty group and note ids, or initData closes the
     * screen. NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, Notice notice) {
        Intent starter = new Intent(context, NoticeViewerFragmentAct.class);
        starter.putExtra("notice",notice);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_viewer;
    }


    /**
     * initData runs after the base setup, so the bound views exist when it reads them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initData();
    }

    @Override
    protected void initEvent() {

        // Button ids map to pages 0 to 2; any other id leaves the page as it is.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        break;
                }
            }
        });

        // Keeps the tab in step when the pager changes page. Positions outside 0 to 2 are ignored.
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rbLeft.setChecked(true);
                        break;
                    case 1:
                        rbCenter.setChecked(true);
                        break;
                    case 2:
                        rbRight.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Always reports active, while the fragment ties this to isAdded().
     */
    public boolean isViewActive() {
        return true;
    }

    public void initData() {
        headTitle.setText("浏览详情");
        headRight.setVisibility(View.GONE);
        // finish() does not return from this method, so the nested else branches are what skip the
        // setup after a failed check.
        notice = (Notice) getIntent().getSerializableExtra("notice");
        if (notice == null){
            showToast("参数必传");
            finish();
        }else {
            noticeId = notice.getNewNoteId();
            groupId = notice.getGroupId();
            // Every fragment's request needs both ids.
            if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(noticeId)){
                showToast("参数错误");
                finish();
            }else {
                // The adapter must be set before the setCurrentItem calls below, or they have no
                // pages to select.
                initFragments();
                // Values 1 and 2 switch to the signing labels and open on the middle page. Any
                // other value uses the viewing labels and opens on the left page. This matches
                // NoticeViewFragment.isMustSign().
                if (notice.getUserMustSign() == 1 || notice.getUserMustSign() == 2){
                    headTitle.setText("签收详情");
                    rbLeft.setText("未签收");
                    rbCenter.setText("已签收");
                    rbRight.setText("未安装");

                    rbCenter.setChecked(true);
                    vpContainer.setCurrentItem(1);
                }else {
                    rbLeft.setText("未浏览");
                    rbCenter.setText("已浏览");
                    rbRight.setText("未安装");

                    rbLeft.setChecked(true);
                    vpContainer.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Left empty because each fragment shows its own count.
     */
    public void onDataLoaded(int count) {

    }

    public void onDataLoadFailed() {

    }

    private void initFragments() {
        // The size check makes repeat calls do nothing, so the fragments are built once per
        // activity instance.
        if (fragments.size() == 0) {
            fragmentUnread = NoticeViewFragment.newInstance(noticeId,groupId,notice.getUserMustSign(),NoteViewState.UNREAD);
            fragmentRead = NoticeViewFragment.newInstance(noticeId,groupId,notice.getUserMustSign(),NoteViewState.READ);
            fragmentUninstall = NoticeViewFragment.newInstance(noticeId,groupId,notice.getUserMustSign(),NoteViewState.UNINTALL);

            // Insertion order fixes the pages: 0 unread, 1 read, 2 uninstalled. Both listeners in
            // initEvent rely on this order.
            fragments.add(fragmentUnread);
            fragments.add(fragmentRead);
            fragments.add(fragmentUninstall);
            FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            vpContainer.setAdapter(adapter);
            // A limit of 3 is at least the page count, so every page's view stays alive off
            // screen.
            vpContainer.setOffscreenPageLimit(3);

        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view){
        finish();
    }
}
