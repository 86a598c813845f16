/*
 * Hosts the class album screen: a locked two-page pager holding a list page and a recent page,
 * switched by a segmented tab group, plus an add menu for uploading photos or creating an album.
 * initView requires a userCode extra and closes at once without one. Otherwise it decides whether
 * the add button shows, builds the fragments, and wires tab and page listeners that keep the
 * checked tab, the pager page and currentFragment in step. A result from the album creator
 * refreshes the list page. A result from the image selector is forwarded to the publish screen
 * together with both class codes.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.widget.HackyViewPager;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.classalbum.view.fragment.YouErClassPhotoListFragment;
import com.elbevik.app.sst.youer.classalbum.view.fragment.YouErClassPhotoRecentlyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册Fragment入口页
 */
public class YouErClassPhotoFragmentAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.vp_classphoto_container)
    HackyViewPager vpContainer;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.rb_left)
    RadioButton rbList;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRecently;

    private FragmentManager fragmentManager;
    private FragmentListAdapter adapter;
    private BaseFragment currentFragment;

    private String oldClassCode;
    private String classCode;
    private String userCode;
    private ClassPhotoList classPhotoList;

    private ActionBottomDialog actionDialog;
    /**
     * True only when userCode belongs to the logged-in user; together with the album management
     * permission it decides whether the add button appears.
     */
    private boolean canUpload;

    private YouErClassPhotoListFragment listFragment;
    private YouErClassPhotoRecentlyFragment recentlyFragment;
    /**
     * Insertion order sets the page indices: 0 is the list page and 1 the recent page, which
     * selectTab and onPageSelected rely on.
     */
    private List<Fragment> fragments = new ArrayList();

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_class_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        userCode = getIntent().getStringExtra("userCode");

        // Returning right after finish stops the rest of setup from running for a launch without
        // userCode.
        if (StringUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, "参数有误");
            finish();
            return;
        } else {
            canUpload = AccountHelper.isLoginUser(mAppContext, userCode);
        }

        oldClassCode = getIntent().getStringExtra("oldClassCode");
        classCode = getIntent().getStringExtra("classCode");

        fragmentManager = getSupportFragmentManager();

        tvHeadTitle.setText("班级相册");
        ibHeadRight.setImageResource(R.drawable.nav_add_pre_youer);

        fragmentManager = getSupportFragmentManager();
        vpContainer = (HackyViewPager) findViewById(R.id.vp_classphoto_container);

        rbList.setText("列表");
        rbRecently.setText("最近");
        // Hiding the center button leaves two tabs, matching the two pages.
        rbCenter.setVisibility(View.GONE);

        // tab配色
        rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer),
                getResources().getColor(R.color.white));

        if (canUpload && AccountHelper.canManageAlbum(mAppContext)) {
            ibHeadRight.setVisibility(View.VISIBLE);
        } else {
            ibHeadRight.setVisibility(View.GONE);
        }
        // With swiping locked, pages change through the tabs, so selectTab drives the pager.
        vpContainer.setLocked(true);// 禁止左右滑动

        // 初始化Fragment
        initFragments();

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectTab(checkedId);
            }
        });

        // Checking the list tab after the listener is attached makes the tabs agree with page 0,
        // which initFragments already selected.
        rbList.setChecked(true);
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Copies the selected page back onto the tabs and currentFragment; positions other
                // than 0 and 1 are ignored.
                if (position == 0) {
                    rbList.setChecked(true);
                    currentFragment = (BaseFragment) adapter.getItem(vpContainer.getCurrentItem());
                } else if (position == 1) {
                    rbRecently.setChecked(true);
                    currentFragment = (BaseFragment) adapter.getItem(vpContainer.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.ib_head_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.ib_head_right:
                showActionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the left tab to page 0 and the right tab to page 1; any other id, including the hidden
     * center tab, changes nothing.
     */
    private void selectTab(int checkedId) {
        switch (checkedId) {
            case R.id.rb_left:
                vpContainer.setCurrentItem(0);
                currentFragment = (BaseFragment) adapter.getItem(0);
                break;
            case R.id.rb_right:
                vpContainer.setCurrentItem(1);
                currentFragment = (BaseFragment) adapter.getItem(1);
                break;
        }
    }

    private void initFragments() {
        // The empty check makes this a one-time build, so a second call adds no duplicate
        // fragments.
        if (fragments.size() == 0) {

            // When the launching intent carries no oldClassCode, the cached one is used; both
            // fragments then get the same class code and userCode.
            if (StringUtils.isEmpty(oldClassCode)) {
                oldClassCode = AccountCache.getOldClassCode(mAppContext);
            }
            listFragment = (YouErClassPhotoListFragment) YouErClassPhotoListFragment.newInstance(oldClassCode, userCode);
            recentlyFragment = (YouErClassPhotoRecentlyFragment) YouErClassPhotoRecentlyFragment.newInstance(oldClassCode, userCode);
            fragments.add(listFragment);
            fragments.add(recentlyFragment);
            adapter = new FragmentListAdapter(fragmentManager, (ArrayList) fragments);
            vpContainer.setAdapter(adapter);
            vpContainer.setCurrentItem(0);
            currentFragment = (BaseFragment) adapter.getItem(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A new album was created, so the list page is put into its refreshing state.
            if (requestCode == 86) {// 新建
                listFragment.getSwipeToLoadLayout().setRefreshing(true);
            } else if (requestCode == 4) {
                if (data != null) {
                    Intent intent = new Intent(context, YouErClassPhotoPublishAct.class);
                    intent.putExtra("selectedPath", data.getStringArrayListExtra(//
                            "select_result"));
                    intent.putExtra("from", "ClassPhotoFragmentAct");
                    intent.putExtra("oldClassCode", oldClassCode);
                    intent.putExtra("classCode", classCode);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onResume on the current page's fragment directly, and only while that fragment is
        // attached.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearResources();
    }

    private void showActionDialog() {
        // The dialog is created once and reused; a tap while it is showing closes it instead of
        // rebuilding it.
        if (actionDialog == null)
            actionDialog = new ActionBottomDialog(this);
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            List<ActionItem> actionItemList = new ArrayList<ActionItem>();
            actionItemList
                    .add(new ActionItem(R.color.common_color_333333, "上传照片"));
            actionItemList
                    .add(new ActionItem(R.color.common_color_333333, "新建相册"));
            if (actionItemList.size() > 0) {
                actionDialog.setDataList(actionItemList);
                actionDialog
                        .setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

                            @Override
                            public void onItemClick(int position, ActionItem item) {
                                // Actions are picked by item text, so each case label must match
                                // the text added to the list above.
                                switch (item.text) {
                                    case "上传照片":
                                        SSTImageSelectorAct.startForResult(YouErClassPhotoFragmentAct.this, true,
                                                9,
                                                1, true, true, null, false, 0, 0, 4);
                                        break;
                                    case "新建相册":
                                        Intent intent = new Intent(YouErClassPhotoFragmentAct.this,
                                                YouErClassPhotoCreateAct.class);
                                        intent.putExtra("from", "ClassPhotoFragmentAct");
                                        // 86 is the request code that onActivityResult answers
                                        // with a list refresh.
                                        startActivityForResult(intent, 86);
                                        break;
                                }
                            }
                        });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(true);
                actionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }
}
