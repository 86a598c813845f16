/*
 * Shows the class photo albums as two pages, a list and a recent view, in a locked pager switched
 * by radio tabs. Checking a tab calls dispatchFragment, which moves the pager and records
 * currentFragment; onResume passes processResume on to that fragment. The header add button
 * appears only for the user's own account or family with the identity check passing, and offers
 * uploading photos or creating an album. Returning results drive the next step: request 57 resets
 * the list fragment's paging and reloads it, and request 4 forwards the chosen image paths to
 * ClassPhotoSendAct.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.android.app.base.fragment.BaseFragment;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.ui.activity.classphotoalbum.fragment.ClassPhotoLRecentlyFragment;
import com.elbevik.app.sst.ui.activity.classphotoalbum.fragment.ClassPhotoListFragment;
import com.elbevik.app.sst.ui.adapter.common.FragmentTransformAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：班级相册列表
 */
public class ClassPhotoFragmentAct extends BaseAppFragmentActivity {
    private View headView;
    private TextView tvHeadTitle;
    private ImageButton ibHeadBack;
    private ImageButton ibHeadRight;
    private View layoutHeadTab;
    private RadioGroup rgTab;
    RadioButton rbList;
    RadioButton rbRecently;
    /**
     * Filled once by initViewPager with the list fragment at index 0 and the recent fragment at
     * index 1; dispatchFragment and onPageSelected rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    HackyViewPager vpContainer;
    FragmentTransformAdapter mAdapter;
    private ClassPhotoListFragment classPhotoListFragment;
    private ClassPhotoLRecentlyFragment classPhotoLRecentlyFragment;
    private PersonalInfo personalInfo;
    private boolean isMine;
    private String personalUserCode;
    ClassPhotoList data;
    /**
     * The fragment of the page on screen, updated on tab and page changes and used by
     * processResume.
     */
    BaseFragment currentFragment;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_class_photo_fragment);
    }

    @Override
    protected void initView() {
        // isMine compares the user code of the cached personal info with the logged-in account,
        // including its family.
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        personalUserCode = personalInfo.getUserCode();
        isMine = AccountCache.isSameUserOrFamily(mAppContext, personalUserCode);
        fragmentManager = getSupportFragmentManager();
        vpContainer = (HackyViewPager) findViewById(R.id.vp_container);
        layoutHeadTab = findViewById(R.id.ll_common_tab);
        rgTab = (RadioGroup) findViewById(R.id.rg_common_tab);
        rbList = (RadioButton) findViewById(R.id.rb_common_tab_1);
        // The middle tab is hidden, so only tabs 1 and 3 are used, and dispatchFragment maps them
        // to pages 0 and 1.
        RadioButton rbHidden = (RadioButton) findViewById(R.id.rb_common_tab_2);
        rbRecently = (RadioButton) findViewById(R.id.rb_common_tab_3);
        rbList.setText("列表");
        rbRecently.setText("最近");
        rbHidden.setVisibility(View.GONE);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("班级相册");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        ibHeadRight = (ImageButton) findViewById(R.id.ib_head_right);
        // The add button needs both isMine and the identity check; otherwise it is gone and
        // neither upload nor create can be reached from this screen.
        if (isMine && AccountCache.isIdentity2Or5Or6(mAppContext)) {
            ibHeadRight.setVisibility(View.VISIBLE);
        } else {
            ibHeadRight.setVisibility(View.GONE);
        }
        ibHeadRight.setImageResource(R.drawable.icon_nav_add_normal1);
        headView = (LinearLayout) findViewById(R.id.layout_head);
        // Page changes in the shown code come from setCurrentItem in dispatchFragment and
        // initViewPager.
        vpContainer.setLocked(true);
        initViewPager();

    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sheet position 0 is the upload item and position 1 is create album, matching the
                // order given to setItemTexts.
                ActionSheet.init(ClassPhotoFragmentAct.this).setTitle("").setTheme(R.color.schoolbus_menu_text)
                        .setItemTexts("上传照片", "新建相册").setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet sheet, int position) {
                        if (!FastClickUtils.isFastClick()) {
                            if (position == 0) {
                                Intent intent = new Intent(ClassPhotoFragmentAct.this, SSTImageSelectorAct.class);
                                intent.putExtra("show_camera", true);
                                // The selector allows up to 9 images, with camera and editing on;
                                // its result returns under request code 4.
                                intent.putExtra("max_select_count", 9);
                                intent.putExtra("select_count_mode", 1);
                                intent.putExtra("edit_image", true);
                                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                                startActivityForResult(intent, 4);
                            } else if (position == 1) {
                                Intent intent = new Intent(ClassPhotoFragmentAct.this, ClassPhotoCreateAct.class);
                                intent.putExtra("data", data);
                                intent.putExtra("from", "ClassPhotoFragmentAct");
                                // An OK result for request 57 makes onActivityResult reload the
                                // list from its first page.
                                startActivityForResult(intent, 57);
                            }
                        }
                    }
                }).setCancelText("取消").show();
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                dispatchFragment(checkedId);
            }
        });
        // The tab listener is registered just above, so if this changes the check it runs
        // dispatchFragment and shows page 0.
        rbList.setChecked(true);
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Checking a tab from here runs the tab listener, which calls dispatchFragment and
                // sets the same page again.
                if (position == 0) {
                    rbList.setChecked(true);
                    currentFragment = (BaseFragment) mAdapter.getItem(vpContainer.getCurrentItem());
                } else if (position == 1) {
                    rbRecently.setChecked(true);
                    currentFragment = (BaseFragment) mAdapter.getItem(vpContainer.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Maps the two visible tab ids to pages 0 and 1; any other id changes nothing.
     */
    final void dispatchFragment(int id) {
        switch (id) {
            case R.id.rb_common_tab_1:

                vpContainer.setCurrentItem(0);
                currentFragment = (BaseFragment) mAdapter.getItem(0);
                break;
            case R.id.rb_common_tab_3:
                vpContainer.setCurrentItem(1);
                currentFragment = (BaseFragment) mAdapter.getItem(1);
                break;
            default:
                break;
        }
    }


    private void initViewPager() {
        // The size check makes this build the pages only once; with fragments already present it
        // does nothing.
        if (fragments.size() == 0) {
            classPhotoListFragment = new ClassPhotoListFragment();
            classPhotoLRecentlyFragment = new ClassPhotoLRecentlyFragment();
            fragments.add(classPhotoListFragment);
            fragments.add(classPhotoLRecentlyFragment);
            // The cast holds because fragments is created as an ArrayList.
            mAdapter = new FragmentTransformAdapter(fragmentManager, (ArrayList<Fragment>) fragments);
            vpContainer.setAdapter(mAdapter);
            vpContainer.setCurrentItem(0);
            // Set directly so processResume has a fragment to call before any tab change.
            currentFragment = classPhotoListFragment;
        }
    }

    private void processResume() {
        // Skipped when no fragment is recorded or when the fragment's getmPreferences returns
        // null.
        if (currentFragment != null && currentFragment.getmPreferences() != null) {
            currentFragment.processResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == 57) {
                // Paging is reset to page 1 of 1 before syncList so the reload starts from the
                // first page and includes the new album.
                classPhotoListFragment.currentPage = 1;
                classPhotoListFragment.totalPage = 1;
                classPhotoListFragment.syncList();
            } 
            else if (requestCode == 4) {
                if (data != null) {
                    // When n.a(mAppContext) returns false, a toast is shown and the send screen is
                    // not opened.
                    if (!n.a(mAppContext)) {
                        showToast(getString(R.string.least_net_tip), false);
                        return;
                    }
                    Intent intent = new Intent(mAppContext, ClassPhotoSendAct.class);
                    // The selector's "select_result" list is passed on as "selectedPath"; the send
                    // screen is started without waiting for a result.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    intent.putExtra("selectedPath", list);
                    intent.putExtra("from", "ClassPhotoFragmentAct");
                    startActivity(intent);

                } else {
                    // An OK result carrying no intent shows the cancel toast instead of opening
                    // the send screen.
                    showToast(getString(R.string.cancel), false);
                }
            }
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        processResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading view still showing when the activity is destroyed.
        hideLoading();
    }

    @Override
    @SuppressLint("NewApi")
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                // Any exception while looking up skin resources is caught and printed, keeping
                // whatever styling was applied before it.
                try {
                    setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                    layoutHeadTab.setBackgroundColor(skin.getColor("common_head_bg"));
                    // setBackground needs Jelly Bean or later, so older devices use
                    // setBackgroundDrawable with the same drawables.
                    if (com.elbevik.android.common.util.AndroidSdkUtil.hasJellyBean()) {
                        rbList.setBackground(skin.getDrawable("rb_common_left_bg"));
                        rbRecently.setBackground(skin.getDrawable("rb_common_right_bg"));
                    } else {
                        rbList.setBackgroundDrawable(skin.getDrawable("rb_common_left_bg"));
                        rbRecently.setBackgroundDrawable(skin.getDrawable("rb_common_right_bg"));
                    }
                    ColorStateList xmlTabText = skin.getColorStateList("rb_common_tab_text_bg");
                    rbList.setTextColor(xmlTabText);
                    rbRecently.setTextColor(xmlTabText);
                    Drawable drawableNav = skin.getDrawable("nav_add_bg");
                    ibHeadRight.setImageDrawable(drawableNav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }
}
