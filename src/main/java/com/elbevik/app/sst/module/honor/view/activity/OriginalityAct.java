/*
 * Shows a user's posts as paged fragments in one of two modes picked by the comeFrom extra. In
 * "originally" mode there is one tab per TypeMenu; in "fruitful" mode there is a single reward
 * page and the tabs are hidden. processLogic builds the pages and tabs. The publish button is
 * shown only for the logged-in user and starts a chain: category choice, permission request (code
 * 9), image selector (code 4), publish screen (code 80), and on success a refresh of the matching
 * page. publishCategory carries the chosen category across these asynchronous steps.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.activity.ActivityCollector;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.common.view.adapter.FragmentListPagerAdapter;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.module.honor.view.fragment.ContentFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能描述：更多原创&更多喜报列表
 */

public class OriginalityAct extends BaseAppActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.vp_originality_fragments)
    ViewPager vpContainer;

    /**
     * Sent to the image selector as the pre-selected list only when it is not empty; cleared after
     * a successful publish and on destroy.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: entry i describes page i and tab i. It stays null until processLogic
     * fills it.
     */
    private List<TypeMenu> menus = null;

    private String comeFrom;
    /**
     * Written by the publish button flow and read later in onActivityResult, after the selector
     * and publish screens return.
     */
    private PublishCategory publishCategory;//更多发布入口 分类
    /**
     * Set only in fruitful mode; it is the page refreshed after a successful reward publish.
     */
    private ContentFragment fruitfulFragment;
    /**
     * The two extras set here are the ones processLogic reads back.
     */
    public static void start(Activity activity, String userCode1, String comeFrom1) {
        Intent intent = new Intent(activity, OriginalityAct.class);
        intent.putExtra("userCode", userCode1);
        intent.putExtra("comeFrom", comeFrom1);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_originally;
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard drops rapid repeated taps, so a double tap cannot finish
                // the activity twice.
                if (!FastClickUtils.isFastClick()) {
                    OriginalityAct.this.finish();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Checked before any dialog opens, so nothing starts while offline.
                    if(!AppUtils.isNetworkConnected(mAppContext)){
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                        return;
                    }
                    if ("originally".equals(comeFrom)) {
                        //发布原创
                        final List<SendPopItem> items = new ArrayList<>();
                        items.add(SendPopItem.COMPOSITION);
                        items.add(SendPopItem.CALLIGRAPHY);
                        items.add(SendPopItem.PAINTING);
                        items.add(SendPopItem.PHOTOGRAPHY);
                        // Dialog positions follow the order of items, so position 0 is composition
                        // and 3 is photography.
                        AppDialogUtil.showMediaSelectDialog(OriginalityAct.this, items, new MyPopupWindow.OnclickListner() {
                            @Override
                            public void onClick(int position) {
                                SendPopItem item = items.get(position);
                                // Writing needs no images and goes straight to the publish screen
                                // with a null list. All other categories pick images first.
                                if (SendPopItem.COMPOSITION.getName().equals(item.getName())) {
                                    //写作
                                    publishCategory = PublishCategory.PAPER;
                                    OriginalityPublishAct.start(OriginalityAct.this, getString(R.string.honor_publish_original), publishCategory.getValue(), null, 80);
                                } else {
                                    // Handwork and calligraphy share the WRITE category.
                                    if (SendPopItem.HANDWORK.getName().equals(item.getName()) || SendPopItem.CALLIGRAPHY.getName().equals(item.getName())) {
                                        //手工&书法
                                        publishCategory = PublishCategory.WRITE;
                                    } else if (SendPopItem.PAINTING.getName().equals(item.getName())) {
                                        //绘画
                                        publishCategory = PublishCategory.DRAW;
                                    } else {
                                        //摄影
                                        publishCategory = PublishCategory.PHOTO;
                                    }
                                    selectImages();
                                }
                            }
                        });
                    } else if ("fruitful".equals(comeFrom)) {
                        //发布喜报
                        publishCategory = PublishCategory.REWARD;
                        selectImages();
                    }
                }
            }
        });

    }

    /**
     * 必要参数:userCode        用户code
     * 必要参数:comeFrom        进入方式  originally:更多原创，   fruitful:更多喜报
     */
    @Override
    protected void processLogic() {
        headRight.setText(getString(R.string.common_btn_text_publish));
        String userCode = getIntent().getStringExtra("userCode");
        // Only an empty string aborts. A missing extra yields null, which does not equal "" and so
        // goes to the normal branch.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_get_information_error));
            finish();
        } else {
            // The publish button is shown only when AccountCache reports that this code is the
            // local account.
            boolean islocalUser = AccountCache.isLocalUser(mAppContext, userCode);
            headRight.setVisibility(islocalUser ? View.VISIBLE : View.GONE);
            comeFrom = getIntent().getStringExtra("comeFrom");

            if ("originally".equals(comeFrom)) {
                headTitle.setText(getString(R.string.honor_originally));
                viewLine.setVisibility(View.VISIBLE);
                // One fragment is created per menu, and the loop index becomes the fragment's page
                // index. For example, four menus give pages 0 to 3.
                menus = TypeMenu.createMenus();
                for (int i = 0; i < menus.size(); i++) {
                    ContentFragment fragment = ContentFragment.newInstance(userCode, i, menus.get(i));
                    fragments.add(fragment);
                }
                tabLayout.setVisibility(View.VISIBLE);
                headTitle.setText(getString(R.string.honor_originally));
            } else if ("fruitful".equals(comeFrom)) {
                headTitle.setText(getString(R.string.honor_fruitful));
                viewLine.setVisibility(View.GONE);
                // The single fruitful page uses the REWARD category and icon 0, so its tab shows
                // no drawable.
                TypeMenu menu = new TypeMenu(getString(R.string.honor_fruitful), PublishCategory.REWARD.getValue(), 0);
                fruitfulFragment = ContentFragment.newInstance(userCode, 0, menu);
                menus = new ArrayList<TypeMenu>();
                menus.add(menu);
                fragments.add(fruitfulFragment);
                tabLayout.setVisibility(View.GONE);
            }

            // The cast succeeds because fragments is always created as an ArrayList.
            FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments);
            vpContainer.setAdapter(adapter);
            vpContainer.setCurrentItem(0);
            // The limit equals the page count, so every page is kept alive and can later be
            // refreshed in place.
            vpContainer.setOffscreenPageLimit(menus.size());
            // Setting up with the pager creates one tab per adapter page, so getTabAt(i) lines up
            // with menus index i.
            tabLayout.setupWithViewPager(vpContainer);
            for (int i = 0; i < menus.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Each tab gets the custom layout, whose tv_text view is filled from the matching
                // menu below.
                tab.setCustomView(R.layout.menu_item_honor_index);
                TypeMenu menu = menus.get(i);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
                textView.setText(menu.getTitle());
                // The menu icon is drawn above the tab text.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, menu.getIcon(), 0, 0);
                // Page 0 is made current above, so its tab text is marked selected to match.
                if (i == 0) {
                    textView.setSelected(true);
                }
            }
        }
    }


    /**
     * The persistable-bundle variant is overridden with an empty body and does not call super, so
     * nothing is saved through it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the image selector started in onPermissionsGranted.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                //多选图片
                ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // An empty or missing list leaves the screen without publishing and shows no
                // toast.
                if (!StringUtils.isEmpty((Collection<?>) resultList)) {
                    String title = getString(R.string.honor_publish_original);
                    // Falls back to WRITE when no category has been chosen, so getValue below
                    // cannot hit null.
                    if (publishCategory == null) {
                        publishCategory = PublishCategory.WRITE;
                    }
                    // Only a reward publish changes the title; every other category keeps the
                    // original-publish title.
                    if (publishCategory == PublishCategory.REWARD) {
                        //喜报
                        title = getString(R.string.honor_publish_fruitful);
                    }
                    OriginalityPublishAct.start(OriginalityAct.this, title, publishCategory.getValue(), resultList, 80);
                }
            } else {
                // This toast also appears for RESULT_OK with null data, not only for a cancel.
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
            }
        } else if (requestCode == 80) {
            //原创发布
            if (resultCode == Activity.RESULT_OK) {
                selectedImages.clear();
                if ("originally".equals(comeFrom)) {
                    // The current pager index is used for both fragments and menus, which relies
                    // on the two lists being parallel.
                    ContentFragment fragment = (ContentFragment) fragments.get(vpContainer.getCurrentItem());
                    if (fragment != null) {
                        TypeMenu menu = menus.get(vpContainer.getCurrentItem());
                        // The visible page refreshes only if its category matches what was
                        // published or it is the ORIGINALWORLD page. For example, publishing DRAW
                        // while on the DRAW tab refreshes it; while on the PHOTO tab nothing
                        // refreshes.
                        if (publishCategory != null && (menu.getCategory() == publishCategory.getValue() || menu.getCategory() == PublishCategory.ORIGINALWORLD.getValue())) {
                            fragment.autoRefreshDelayed();
                        }
                    }
                } else if ("fruitful".equals(comeFrom)) {
                    if (fruitfulFragment != null) {
                        fruitfulFragment.autoRefreshDelayed();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // ActivityCollector is cleared before the base class tears down.
        ActivityCollector.clear(OriginalityAct.this.mAppContext);
        super.onDestroy();
        selectedImages.clear();
    }

    private void selectImages() {
        // Request code 9 must match the checks in both permission callbacks.
        ensurePermissions(getString(R.string.permission_app_photo), 9, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // Opens the selector only when every permission in
            // CommonConst.PERMISSION_CAMERA_STORAGE was granted in this callback; a partial grant
            // does nothing here.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                //多选模式
                Intent intent = new Intent(OriginalityAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // Allows up to 9 images with the camera shown, and edits them before returning.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("edit_show_clip", false);//裁剪
                intent.putExtra("select_show_original", false);//原图
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                if (!StringUtils.isEmpty((Collection<?>) selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a normal denial. Once any permission is permanently denied the loop
        // stops, so the prompt cannot repeat forever.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            selectImages();
        }
    }
}
