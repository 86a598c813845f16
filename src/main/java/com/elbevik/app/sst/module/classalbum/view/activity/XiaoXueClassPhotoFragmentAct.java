/*
 * Shows a class's photo album as two locked pager tabs, the album list and recent photos, built
 * once from the user, class and old class codes passed in the launching intent. The header add
 * button opens a bottom menu that either starts album creation or asks for camera and storage
 * permissions under request code 2. Once every permission is granted, the image selector opens
 * under request code 4, and its result is forwarded with both class codes to
 * XiaoXueClassPhotoPublishAct. A RESULT_OK under request code 86 refreshes the list fragment
 * instead. The currentFragment field, set by tab selection, is what onResume forwards to.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoCreateAct;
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

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.view.fragment.XiaoXueClassPhotoListFragment;
import com.elbevik.app.sst.module.classalbum.view.fragment.XiaoXueClassPhotoRecentlyFragment;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 校本版 班级相册 列表
 */
public class XiaoXueClassPhotoFragmentAct extends BaseAppActivity {

    /**
     * Intent extra keys. CLASS_CODE and OLD_CLASS_CODE are also used for the extras sent to the
     * publish screen.
     */
    public static final String USER_CODE = "userCode";
    public static final String CLASS_CODE = "classCode";
    public static final String OLD_CLASS_CODE = "oldClassCode";

    /**
     * Parallel lists: index 0 is the album list and index 1 is recent photos, in both the pager
     * and the tab titles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Kept as a typed reference so onActivityResult can call autoRefresh on the list page.
     */
    private XiaoXueClassPhotoListFragment listFragment;
    private XiaoXueClassPhotoRecentlyFragment recentlyFragment;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Read by resumeCurrentFragment and written only by the tab listener.
     */
    private Fragment currentFragment;

    /**
     * The three codes below are filled in initView from the intent extras and are null when an
     * extra was not supplied.
     */
    private String userCode;
    private String classCode;
    private String oldClassCode;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ib_head_right)
    ImageButton ibHeadRight;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    /**
     * Starts without expecting a result. The three codes are handed on to the child fragments.
     */
    public static void start(Activity activity, String userCode, String classCode, String oldClassCode) {
        // No intent flags are set, so each call pushes a new instance onto the task.
        Intent intent = new Intent(activity, XiaoXueClassPhotoFragmentAct.class);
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

        // getStringExtra returns null for a missing key, and a null code is passed on unchanged to
        // the fragments and later intents.
        userCode = getIntent().getStringExtra(USER_CODE);
        classCode = getIntent().getStringExtra(CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(OLD_CLASS_CODE);

        tvHeadTitle.setText(getString(R.string.class_photo_title));
        // The icon is set even when the button is hidden just below.
        ibHeadRight.setImageResource(R.drawable.nav_add_pre_xiaoxue);
        // The add button is shown only to principals or to user type 2.
        if (AccountCache.isPrincipal(mAppContext) || AccountCache.getUserType(mAppContext) == 2) {
            ibHeadRight.setVisibility(View.VISIBLE);
        } else {
            ibHeadRight.setVisibility(View.GONE);
        }

        initFragments();
    }

    private void initFragments() {
        // Runs on every call, before the guard, so the pager is locked even when the fragments
        // already exist.
        vpContainer.setLocked(true);

        // Guard so that a repeated call does not add duplicate tabs and fragments.
        if (fragments.size() == 0) {
            titles.add(getString(R.string.class_photo_list));
            titles.add(getString(R.string.class_photo_recently));

            // newInstance returns a Fragment, and the casts here depend on it building the
            // matching subclass.
            listFragment = (XiaoXueClassPhotoListFragment) XiaoXueClassPhotoListFragment.newInstance(classCode, oldClassCode, userCode);
            // The recent-photos page receives only oldClassCode and userCode, not classCode.
            recentlyFragment = (XiaoXueClassPhotoRecentlyFragment) XiaoXueClassPhotoRecentlyFragment.newInstance(oldClassCode, userCode);

            fragments.add(listFragment);
            fragments.add(recentlyFragment);

            // The adapter receives the same two lists, so a page's title and fragment must share
            // an index.
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            vpContainer.setAdapter(pagerAdapter);
            // The limit equals the page count, so both fragments stay alive while switching tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            layoutTitle.setupWithViewPager(vpContainer);
            // Makes the album list the first tab selected.
            layoutTitle.getTabAt(0).select();
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Tab positions map straight into fragments, so the tab order must match the list order
        // set in initFragments.
        layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpContainer.setCurrentItem(tab.getPosition());
                // currentFragment tracks the selected tab. Until a selection is reported it stays
                // null, and resumeCurrentFragment does nothing.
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

    /**
     * The same handler is also wired to both buttons by the generated binding class.
     */
    @OnClick({R.id.ib_head_back, R.id.ib_head_right})
    public void onClick(View view) {
        // Drops the tap when FastClickUtils reports it as too soon after the last one.
        if (FastClickUtils.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.ib_head_right:
                showAddMenu();
                break;
        }
    }

    /**
     * Forwards onResume to the selected fragment. The isAdded check avoids calling a fragment that
     * is not attached.
     */
    private void resumeCurrentFragment() {
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the selected fragment gets a second onResume call on top
        // of its own lifecycle.
        resumeCurrentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any loading indicator left showing when the activity is destroyed.
        hideLoading();
    }

    /**
     * These empty overrides never call super, so no state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // A result for request code 86 makes the album list refresh.
            if (requestCode == 86) {
                // Null only if initFragments has not yet built the fragments.
                if (listFragment != null) {
                    listFragment.autoRefresh();
                }
            } else if (requestCode == 4) {//选择图片回调
                // Without result data there is no selection to publish, so nothing starts.
                if (data == null)
                    return;

                // The list returned under "select_result2" is passed on as "selectedPath".
                ArrayList selected = (ArrayList) data.getSerializableExtra("select_result2");
                Intent intent = new Intent(mAppContext, XiaoXueClassPhotoPublishAct.class);
                intent.putExtra("selectedPath", selected);
                // Marks the publish screen's launch as coming from this activity.
                intent.putExtra("from", "ClassPhotoFragmentAct");
                // Only the two class codes go to the publish screen. userCode is not passed.
                intent.putExtra(CLASS_CODE, classCode);
                intent.putExtra(OLD_CLASS_CODE, oldClassCode);
                startActivity(intent);
            }
        }
    }

    private void showAddMenu() {
        // The two labels added here are the same strings that onItemClick compares against.
        List<DialogItemInfo> menus = new ArrayList<>();
        menus.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.class_photo_upload_photo), 0, 0));
        menus.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.class_photo_create), 0, 0));

        // A list dialog anchored to the bottom, with the cancel footer layout below the items.
        CommonFragmentDialog.newInstance().setIsListHolder(true)
                .setData(menus)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        // text stays null if the item is not a DialogItemInfo. In that case
                        // nothing runs and the dialog stays open.
                        String text = null;
                        try {
                            text = ((DialogItemInfo) data).getText();
                        } catch (Exception e) {
                            // Any exception from the cast or from getText is printed and
                            // swallowed.
                            e.printStackTrace();
                        }

                        if (text != null) {
                            // Menu items are matched by their display text, so the two labels must
                            // stay distinct.
                            if (getString(R.string.class_photo_upload_photo).equals(text)) {
                                pickPhotoWithPermission();
                            } else if (getString(R.string.class_photo_create).equals(text)) {
                                // The create screen receives only oldClassCode.
                                ClassPhotoCreateAct.start(XiaoXueClassPhotoFragmentAct.this, oldClassCode);
                            }
                            // Reached for any non-null text, so the dialog closes even when the
                            // text matches neither label.
                            dialog.dismiss();
                        }

                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Only the footer's cancel button is handled. Clicks on other views in the
                        // dialog do nothing.
                        switch (view.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * 选择图片
     */
    private void pickPhotoWithPermission() {
        // Request code 2 ties this request to onPermissionsGranted and onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);

        // Other request codes fall through to the base class handling only.
        if (requestCode == 2) {
            // Continues only if every permission in PERMISSION_CAMERA_STORAGE was granted in this
            // callback.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length != list.size()) {
                return;
            }

            // With no usable SD card a toast is shown and the selector is not opened.
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            } else {
                Intent intent = new Intent(XiaoXueClassPhotoFragmentAct.this, SSTImageSelectorAct.class);
                // Shows the camera in the selector, allows editing, and hides the option to send
                // originals.
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", false);
                // Count mode 1 goes together with the max_select_count limit set below.
                intent.putExtra("select_count_mode", 1);
                // At most 9 images can be picked at once. The result returns with request code 4.
                intent.putExtra("max_select_count", 9);
                // Relative directory names for the images the selector stores and compresses.
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                // Request code 4 is matched in onActivityResult, which forwards the picked images
                // to the publish screen.
                startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        // A denial asks for the permissions again straight away.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            pickPhotoWithPermission();
        }
    }
}
