/*
 * Hosts a two-tab class album screen, a list tab and a recent tab, whose fragments are built from
 * the user, class and old class codes passed in the intent. The header's right button is shown
 * only when the account cache allows adding photos, and it opens a bottom dialog to create an
 * album or upload photos. Uploading first requests camera and storage permissions, then opens the
 * image selector, and the returned paths go to the publish screen. A result with code 86 refreshes
 * the list tab instead.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoCreateAct;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.view.fragment.YouErClassPhotoListFragment;
import com.elbevik.app.sst.module.classalbum.view.fragment.YouErClassPhotoRecentlyFragment;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErClassPhotoFragmentAct extends BaseAppActivity {
    /**
     * Intent extra keys, written by start and read back in initView.
     */
    public static final String USER_CODE = "userCode";
    public static final String CLASS_CODE = "classCode";
    public static final String OLD_CLASS_CODE = "oldClassCode";
    FragmentManager fragmentManager;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;

    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    private String userCode;
    private String classCode;
    private String oldClassCode;
    /**
     * Set only by the tab listener in initEvent, so it stays null until a tab selection reaches
     * that listener; onResume checks for this.
     */
    private Fragment currentFragment;

    /**
     * Fragments and titles are kept index-aligned: index 0 is the list tab and index 1 is the
     * recent tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabFragmentAdapter tabAdapter;
    /**
     * Kept as a separate reference so onActivityResult can refresh the list tab directly.
     */
    private YouErClassPhotoListFragment listFragment;
    private YouErClassPhotoRecentlyFragment recentlyFragment;

    /**
     * A code passed as null arrives as a null extra and is handed unchanged to the fragments'
     * newInstance calls.
     */
    public static void start(Activity activity, String userCode, String classCode, String oldClassCode) {
        Intent intent = new Intent(activity, YouErClassPhotoFragmentAct.class);
        intent.putExtra(USER_CODE, userCode);
        intent.putExtra(CLASS_CODE, classCode);
        intent.putExtra(OLD_CLASS_CODE, oldClassCode);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_tablayout_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The extras must be read before initTabs, because both fragments are built from these
        // codes.
        userCode = getIntent().getStringExtra(USER_CODE);
        classCode = getIntent().getStringExtra(CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(OLD_CLASS_CODE);
        fragmentManager = getSupportFragmentManager();
        tvHeadTitle.setText(getString(R.string.class_photo_title));
        ibHeadRight.setImageResource(R.drawable.nav_add_pre_youer);
        // Hiding the button also removes the only path to showAddDialog.
        if (AccountCache.canAddClassPhoto(mAppContext)) {
            ibHeadRight.setVisibility(View.VISIBLE);
        } else {
            ibHeadRight.setVisibility(View.GONE);
        }
        initTabs();
    }

    private void initTabs() {
        vpContainer.setLocked(true);
        // This guard makes tab setup run once; a second pass would otherwise append duplicate
        // titles and fragments to the lists.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.class_photo_list));
            titles.add(getString(R.string.class_photo_recently));
            // The recent tab receives only the old class code and the user code, not the current
            // class code.
            listFragment = (YouErClassPhotoListFragment) YouErClassPhotoListFragment.newInstance(classCode, oldClassCode, userCode);
            recentlyFragment = (YouErClassPhotoRecentlyFragment) YouErClassPhotoRecentlyFragment.newInstance(oldClassCode, userCode);
            fragments.add(listFragment);
            fragments.add(recentlyFragment);
            tabAdapter = new TabFragmentAdapter(fragmentManager, fragments, titles);
            vpContainer.setAdapter(tabAdapter);
            // The limit equals the page count (2), so neither page is torn down while the other is
            // shown.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            layoutTitle.getTabAt(0).select();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Keeps the pager position and currentFragment in step with the selected tab; unselect and
        // reselect events are ignored.
        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.ib_head_right:
                showAddDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Code 86 only reloads the list tab, and only if initTabs has already built it.
            if (requestCode == 86) {
                if (listFragment != null) {
                    listFragment.autoRefresh();
                }
            } else if (requestCode == 4) {
                // Code 4 is the image selector request from onPermissionsGranted; with no data
                // intent, nothing is published.
                if (data != null) {
                    // The selector's path list under select_result2 is passed on as selectedPath,
                    // together with a from marker and both class codes.
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("select_result2");
                    Intent intent = new Intent(mAppContext, YouErClassPhotoPublishAct.class);
                    intent.putExtra("selectedPath", paths);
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
        // Forwards the resume to the shown fragment by hand; the isAdded check skips fragments
        // that are not attached.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onResume();
        }
    }

    /**
     * Both save-state overrides are empty and do not call super, so nothing is written to the
     * outgoing bundles.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator still showing when the activity is destroyed.
        hideLoading();
    }

    /**
     * Builds a bottom sheet with two text rows and a cancel footer.
     */
    private void showAddDialog() {
        List<DialogItemInfo> addList = new ArrayList<>();
        addList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.class_photo_upload_photo), 0, 0));
        addList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.class_photo_create), 0, 0));
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(addList)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object itemInfo, BaseFragmentDialog dialog) {
                        // Rows are matched by their displayed text, not by position, so changing a
                        // string resource changes both the label and the match. If the item is not
                        // a DialogItemInfo, the cast fails, text stays null and the dialog stays
                        // open.
                        String text = null;
                        try {
                            text = ((DialogItemInfo) itemInfo).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (text != null) {
                            if (getString(R.string.class_photo_upload_photo).equals(text)) {
                                requestPhotoPermission();
                            } else if (getString(R.string.class_photo_create).equals(text)) {
                                ClassPhotoCreateAct.start(YouErClassPhotoFragmentAct.this, oldClassCode);
                            }
                            // Any row with text closes the dialog, even a row that matches neither
                            // string.
                            dialog.dismiss();
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // Only the footer's cancel button is handled; clicks on other views do
                        // nothing.
                        switch (v.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    private void requestPhotoPermission() {
        // Request code 2 is the value that both permission callbacks check for.
        ensurePermissions(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Continues only when every permission in the camera and storage set came back granted.
        // For example, if the set held two entries and only one was granted, perms would have size
        // 1 and no selector would open.
        if (requestCode == 2 && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            // Without available external storage, a toast is shown and the selector is never
            // started.
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                return;
            }
            Intent intent = new Intent(this, SSTImageSelectorAct.class);

            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // Image editing is turned on and the original-size option is hidden in the selector.
            intent.putExtra("edit_image", true);
            intent.putExtra("select_show_original", false);
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            // 最大可选择图片数量
            intent.putExtra("max_select_count", 9);
            // 选择照片路径
            intent.putExtra("extra.imageRootDir", "medias/image/");
            intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
            // The result comes back to onActivityResult under code 4.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // After a denial, asks again unless some permission was permanently denied; in that case
        // this method makes no further request.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
