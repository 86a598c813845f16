/*
 * Hosts the class album as two tabs, the album list and the recent photos, in a view pager driven
 * by a TabLayout. The header add button opens a bottom sheet that either starts album creation or,
 * after the camera and storage permissions are granted, opens the image selector. Selected images
 * come back through onActivityResult and are forwarded to ClassPhotoPublishAct. Request code 86
 * refreshes the list fragment, and code 2 is the permission request.
 */
package com.elbevik.app.sst.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.classalbum.view.fragment.ClassPhotoListFragment;
import com.elbevik.app.sst.classalbum.view.fragment.ClassPhotoRecentlyFragment;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ClassPhotoFragmentAct extends BaseAppActivity {
    /**
     * These extra keys are also reused when the class codes are forwarded to ClassPhotoPublishAct.
     */
    public static final String USER_CODE = "userCode";
    public static final String CLASS_CODE = "classCode";
    public static final String OLD_CLASS_CODE = "oldClassCode";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;

    private String userCode;
    private String classCode;
    private String oldClassCode;

    private ClassPhotoListFragment listFragment;
    private ClassPhotoRecentlyFragment recentlyFragment;
    /**
     * Set only by the tab-selection listener, so it stays null until a tab is selected after
     * initEvent has registered that listener.
     */
    private Fragment currentFragment;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    private TabFragmentAdapter pagerAdapter;

    public static void start(Activity act, String userCode, String classCode, String oldClassCode) {
        Intent intent = new Intent(act, ClassPhotoFragmentAct.class);
        intent.putExtra(USER_CODE, userCode);
        intent.putExtra(CLASS_CODE, classCode);
        intent.putExtra(OLD_CLASS_CODE, oldClassCode);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void initView(Bundle saved) {
        super.initView(saved);
        userCode = getIntent().getStringExtra(USER_CODE);
        classCode = getIntent().getStringExtra(CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(OLD_CLASS_CODE);

        tvHeadTitle.setText(getString(R.string.classalbum_title));
        ibHeadRight.setImageResource(R.drawable.classalbum_add);
        // The add button is shown only for these identity checks; otherwise it is hidden, and
        // showAddDialog cannot be reached.
        if (AccountCache.isIdentityFive(mAppContext) || AccountCache.getIdentity(mAppContext) == 2) {
            ibHeadRight.setVisibility(View.VISIBLE);
        } else {
            ibHeadRight.setVisibility(View.GONE);
        }

        initFragments();
    }

    private void initFragments() {
        vpContainer.setLocked(true);
        // The size check builds the tabs only once, so calling initView again does not add
        // duplicate tabs or fragments.
        if (fragments.size() == 0) {
            tabTitles.add(getString(R.string.classalbum_list));
            tabTitles.add(getString(R.string.classalbum_recently));
            listFragment = (ClassPhotoListFragment) ClassPhotoListFragment.newInstance(classCode,
                    oldClassCode, userCode);
            recentlyFragment = (ClassPhotoRecentlyFragment) ClassPhotoRecentlyFragment.newInstance(
                    oldClassCode, userCode);
            fragments.add(listFragment);
            fragments.add(recentlyFragment);

            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
            vpContainer.setAdapter(pagerAdapter);
            // The limit equals the page count, which is 2, so both fragments are kept when
            // switching tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());

            layoutTitle.setupWithViewPager(vpContainer);
            // Selects the first tab, the album list, as the starting page.
            layoutTitle.getTabAt(0).select();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab and page indexes match: 0 is the list and 1 is the recent photos.
                vpContainer.setCurrentItem(tab.getPosition());
                currentFragment = fragments.get(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.ib_head_right})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.ib_head_right) {
            showAddDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void resumeCurrentFragment() {
        // Forwards onResume only when the fragment is still added to the activity.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // On code 86 the list fragment reloads its albums, if it exists.
            if (requestCode == 86) {
                if (listFragment != null) {
                    listFragment.refreshList();
                }
            } else if (requestCode == 4) {
                // images picked in SSTImageSelectorAct
                if (data != null) {
                    // The list under "select_result2" is forwarded as "selectedPath". The publish
                    // screen is started without asking for a result.
                    ArrayList<String> mSelectedPath = (ArrayList<String>) data.getSerializableExtra("select_result2");

                    Intent intent = new Intent(mAppContext, ClassPhotoPublishAct.class);
                    intent.putExtra("selectedPath", mSelectedPath);
                    intent.putExtra("from", "ClassPhotoFragmentAct");
                    intent.putExtra(CLASS_CODE, classCode);
                    intent.putExtra(OLD_CLASS_CODE, oldClassCode);
                    ClassPhotoFragmentAct.this.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCurrentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator that is still showing when the activity is destroyed.
        hideLoading();
    }

    private void showAddDialog() {
        // Items are later matched by their text, not by their position.
        List<DialogItemInfo> items = new ArrayList<DialogItemInfo>();
        items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.classalbum_upload_photo), 0, 0));
        items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.classalbum_create), 0, 0));
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items).setFooterView(R.layout.dialog_bottom_cancle)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object itemObj, BaseFragmentDialog dialog) {
                        String text = null;
                        // The cast is guarded, so an item that is not a DialogItemInfo leaves text
                        // null and the dialog stays open.
                        try {
                            DialogItemInfo info = (DialogItemInfo) itemObj;
                            text = info.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (text != null) {
                            if (getString(R.string.classalbum_upload_photo).equals(text)) {
                                requestPhotoPermission();
                            } else if (getString(R.string.classalbum_create).equals(text)) {
                                // Album creation receives only oldClassCode, not classCode.
                                ClassPhotoCreateAct.start(ClassPhotoFragmentAct.this, oldClassCode);
                            }
                            dialog.dismiss();
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                if (view.getId() == R.id.btn_action_cancel) {
                    dialog.dismiss();
                }
            }
        }).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
    }

    private void requestPhotoPermission() {
        // Request code 2 links this request to the case 2 branches of the two permission
        // callbacks.
        ensurePermissions(getString(R.string.permission_app_photo), 2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        switch (requestCode) {
            case 2:
                // Every permission in CAMERA_STORAGE_PERMISSIONS must be granted, which is tested
                // by comparing counts. If two are required and only one is granted, nothing
                // happens.
                if (AppConstants.CAMERA_STORAGE_PERMISSIONS.length == perms.size()) {
                    if (!FileUtils.isSdCardAvailable(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                    } else {
                        Intent intent = new Intent(this, SSTImageSelectorAct.class);
                        // 是否显示调用相机拍照
                        intent.putExtra("show_camera", true);
                        // 是否对照片编辑
                        intent.putExtra("edit_image", true);
                        // 是否展示原图按钮
                        intent.putExtra("select_show_original", false);
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        // 最大选择图片数量
                        intent.putExtra("max_select_count", 9);
                        // 原图保存的地址
                        intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                        // 压缩后图片保存的地址
                        intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                        // Code 4 matches the branch in onActivityResult that forwards the picked
                        // paths.
                        startActivityForResult(intent, 4);
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 2:
                // A denial re-requests at once. A permanent denial is not asked again, as the
                // system would refuse at once; the settings dialog leads on instead.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPhotoPermission();
                }
                break;
        }
    }

}
