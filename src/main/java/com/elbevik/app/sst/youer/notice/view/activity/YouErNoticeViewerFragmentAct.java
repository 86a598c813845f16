package com.elbevik.app.sst.youer.notice.view.activity;

import com.elbevik.app.library.support.util.StringUtils;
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

import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.module.notice.presenter.NoticeViewerContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeViewerPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.youer.notice.view.fragment.YouErNoticeViewFragment;

import java.util.ArrayList;

/**
 * Shows who has and hasn't read or signed a notice, as three pages of YouErNoticeViewFragment
 * under a three-button tab bar. It needs a Notice extra with non-empty group and notice ids, or it
 * finishes.
 */
public class YouErNoticeViewerFragmentAct extends BaseAppMVPActivity implements NoticeViewerContract.IView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.vp_noticeviewer_container)
    ViewPager vpContainer;

    private Account account;
    private Notice notice;
    private String noticeId;
    private String groupId;

    private YouErNoticeViewFragment unreadFragment;
    private YouErNoticeViewFragment readFragment;
    private YouErNoticeViewFragment uninstallFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Each call builds a new presenter and also reloads account from the stored login.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The notice is stored under "notice", the key initData reads back with getSerializableExtra.
     */
    public static void start(Context context, Notice notice) {
        Intent intent = new Intent(context, YouErNoticeViewerFragmentAct.class);
        intent.putExtra("notice", notice);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_viewer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initData();
    }

    @Override
    protected void bindListeners() {
        // Tab buttons and pager pages share one order: left 0, center 1, right 2. This listener
        // and the page listener below drive each other, so both must change together.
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

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int status) {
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
        });
    }

    @Override
    public boolean needsHeadBar() {
        return true;
    }
    @Override
    public void processLogic() {
        headTitle.setText("浏览详情");
        headRight.setVisibility(View.GONE);
        rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
        // A missing notice or empty ids finish the activity before any fragment is created.
        notice = (Notice) getIntent().getSerializableExtra("notice");
        if (notice == null) {
            showToast("参数必传");
            finish();
        } else {
            noticeId = notice.getNewNoteId();
            groupId = notice.getGroupId();
            if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(noticeId)) {
                showToast("参数错误");
                finish();
            } else {
                // The pager needs its adapter before setCurrentItem below can select a page.
                loadFragments();
                // A userMustSign of 1 or 2 means a sign-off notice, the same test the fragments
                // use in isMustSign. Such notices open on the center READ page; all others open on
                // the left.
                if (notice.getUserMustSign() == 1 || notice.getUserMustSign() == 2) {
                    headTitle.setText("签收详情");
                    rbLeft.setText("未签收");
                    rbCenter.setText("已签收");
                    rbRight.setText("未安装");
                    rbCenter.setChecked(true);
                    vpContainer.setCurrentItem(1);
                } else {
                    rbLeft.setText("未浏览");
                    rbCenter.setText("已浏览");
                    rbRight.setText("未安装");
                    rbLeft.setChecked(true);
                    vpContainer.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public void onDataLoaded(int count) {

    }

    @Override
    public void onLoadComplete() {

    }

    public NoticeViewerPresenter createPresenter() {
        account = AccountHelper.getLoginAccount(mAppContext);
        return new NoticeViewerPresenter(this, context, account);

    }

    /**
     * The empty-list guard keeps a second call from adding duplicate pages. Fragment order must
     * match the tab order: UNREAD, READ, UNINTALL.
     */
    private void loadFragments() {
        if (fragments.size() == 0) {
            unreadFragment = YouErNoticeViewFragment.newInstance(noticeId,
                    groupId, notice.getUserMustSign(), NoticeStatusEnum.UNREAD);
            readFragment = YouErNoticeViewFragment.newInstance(noticeId,
                    groupId, notice.getUserMustSign(), NoticeStatusEnum.READ);
            uninstallFragment = YouErNoticeViewFragment.newInstance(noticeId,
                    groupId, notice.getUserMustSign(), NoticeStatusEnum.UNINTALL);
            fragments.add(unreadFragment);
            fragments.add(readFragment);
            fragments.add(uninstallFragment);
            FragmentListAdapter adapter = new FragmentListAdapter(this.getSupportFragmentManager(),
                    fragments);
            vpContainer.setAdapter(adapter);
        }
    }

    /**
     * Bound through the generated binding's debounced listener on ib_head_back.
     */
    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }
}
