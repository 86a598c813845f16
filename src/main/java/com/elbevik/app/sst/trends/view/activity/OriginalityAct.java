/*
 * Shows a user's originality or fruitful records, and lets them publish a new one when the viewed
 * user is the signed-in account. processLogic reads the userCode and comeFrom extras and builds
 * matching menus and fragments lists that feed the ViewPager and its tabs. comeFrom and
 * publishType are then shared by the click, permission and result callbacks. Publishing runs in a
 * fixed order: publish button, optional category dialog, permission request 9, image picker
 * request 4, publish screen request 80, then a refresh of the visible tab when its category fits
 * what was published.
 */
package com.elbevik.app.sst.trends.view.activity;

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

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.cache.ImageCacheManager;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.PositionClickListener;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.adapter.FragmentListAdapter;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.R2;
import com.elbevik.app.sst.trends.config.enums.OriginalType;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.trends.util.TrendsDialogUtil;
import com.elbevik.app.sst.trends.view.fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 原创与光荣榜详情
 */
public class OriginalityAct extends BaseAppActivity {

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton headBack;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.view_line)
    View viewLine;
    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.vp_originality_fragments)
    ViewPager vpContainer;

    /**
     * Set only in fruitful mode, so that a successful publish can refresh its single page
     * directly.
     */
    private ContentFragment fruitfulFragment;
    /**
     * Record type of the publish in progress. It is set by the publish click and read again when
     * requests 4 and 80 return.
     */
    private RecordType publishType;

    /**
     * 原创：originally
     * 硕果：fruitful
     */
    private String comeFrom;
    /**
     * Passed to the picker as its preselection only when non-empty. It is cleared after a
     * successful publish and on destroy.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Index-aligned with menus: page i shows fragment i, and tab i is labelled from menus item i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TypeMenu> menus = new ArrayList<>();


    /**
     * comeFrom must be 'originally' or 'fruitful' for any pages to appear. An empty userCode makes
     * the screen close at once.
     */
    public static void start(Activity activity, String userCode, String comeFrom) {
        Intent intent = new Intent(activity, OriginalityAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("comeFrom", comeFrom);

        activity.startActivity(intent);
    }

    /**
     * Both save overrides skip super. As a result, no view or fragment state goes into the bundle,
     * and a recreated activity rebuilds its pages from the intent instead of restoring old
     * fragments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存页面状态
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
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
                // Repeated taps within the FastClickUtils window are ignored.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Publishing is refused while offline, before any dialog or picker opens.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip,
                            getString(R.string.network_not_connected));
                    return;
                }

                if ("originally".equals(comeFrom)) {//原创
                    // The dialog's position indexes this list, so the list order decides which
                    // category each row picks.
                    final List<OriginalType> categories = new ArrayList<>();
                    categories.add(OriginalType.COMPOSITION);
                    categories.add(OriginalType.CALLIGRAPHY);
                    categories.add(OriginalType.PAINTING);
                    categories.add(OriginalType.PHOTOGRAPHY);
                    TrendsDialogUtil.showOriginalTypeDialog(OriginalityAct.this, categories, new PositionClickListener() {
                        @Override
                        public void onClick(int position) {
                            final OriginalType type = categories.get(position);
                            // Composition needs no pictures, so it opens the publish screen
                            // directly under request 80 with a null image list, skipping the
                            // permission request and the picker.
                            if (OriginalType.COMPOSITION.getName().equals(type.getName())) {
                                publishType = RecordType.PAPER;//作文
                                OriginalityPublishAct.start(OriginalityAct.this, getString(R.string.honor_publish_original), publishType.getValue(), null, 80);
                            } else {
                                // Every other choice records its type before the picker opens,
                                // because the picker's result handler reads publishType later. For
                                // example, position 2 is PAINTING and sets DRAW.
                                if (OriginalType.HANDWORK.getName().equals(type.getName())
                                        || OriginalType.CALLIGRAPHY.getName().equals(type.getName())) {
                                    publishType = RecordType.WRITE;//书法
                                } else if (OriginalType.PAINTING.getName().equals(type.getName())) {
                                    publishType = RecordType.DRAW;//绘画
                                } else {
                                    publishType = RecordType.PHOTO;//摄影
                                }
                                requestPickPhotos();
                            }
                        }
                    });
                } else if ("fruitful".equals(comeFrom)) {//硕果
                    // Fruitful mode has only the REWARD category and always goes through the photo
                    // picker.
                    publishType = RecordType.REWARD;
                    requestPickPhotos();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        headRight.setText(getString(R.string.common_btn_text_publish));

        String userCode = getIntent().getStringExtra("userCode");
        // Only an empty string is rejected here. A missing extra is null and takes the normal
        // path.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip,
                    getString(R.string.common_get_information_error));
            finish();
        } else {
            //发布原创按钮
            boolean isMe = AccountCache.isCurrentUser(mAppContext, userCode);
            // The publish button is visible only when the viewed user is the signed-in account.
            headRight.setVisibility(isMe ? View.VISIBLE : View.GONE);

            comeFrom = getIntent().getStringExtra("comeFrom");

            if ("originally".equals(comeFrom)) {//原创
                {
                    headTitle.setText(getString(R.string.honor_originally));
                    viewLine.setVisibility(View.VISIBLE);

                    // One ContentFragment is made per menu entry, given its tab index and its
                    // menu, so each page loads its own category.
                    menus = TypeMenu.createMenus();
                    for (int i = 0; i < menus.size(); i++) {
                        ContentFragment fragTab1 = ContentFragment.newInstance(userCode, i, menus.get(i));
                        fragments.add(fragTab1);

                    }
                    tabLayout.setVisibility(View.VISIBLE);
                    headTitle.setText(getString(R.string.honor_originally));
                }
            } else if ("fruitful".equals(comeFrom)) {//硕果
                headTitle.setText(getString(R.string.honor_fruitful));
                viewLine.setVisibility(View.GONE);

                // Builds a single REWARD menu with icon 0, so the hidden tab gets no drawable and
                // menus stays as long as fragments.
                TypeMenu menu = new TypeMenu(getString(R.string.honor_fruitful), RecordType.REWARD.getValue(), 0);
                fruitfulFragment = ContentFragment.newInstance(userCode, 0, menu);
                menus.add(menu);
                fragments.add(fruitfulFragment);

                tabLayout.setVisibility(View.GONE);
            }

            FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), (ArrayList) fragments);
            vpContainer.setAdapter(adapter);
            vpContainer.setCurrentItem(0);
            // The limit equals the page count (5 in originally mode), so every page stays alive
            // with its loaded data while tabs switch.
            vpContainer.setOffscreenPageLimit(menus.size());

            // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below exists for
            // each menus index.
            tabLayout.setupWithViewPager(vpContainer);
            for (int i = 0; i < menus.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.menu_item_honor_index);

                TypeMenu bean = menus.get(i);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_text);

                textView.setText(bean.getTitle());
                textView.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
                // The first tab's text is marked selected by hand to match setCurrentItem(0).
                if (i == 0) {
                    textView.setSelected(true);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the image picker started in onPermissionsGranted. The chosen images go on
        // to the publish screen, again under request 80.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (!StringUtils.isEmpty(resultList)) {
                    String title = getString(R.string.honor_publish_original);
                    // Falls back to WRITE if no type was set when the picker returned.
                    if (publishType == null) {
                        publishType = RecordType.WRITE;
                    }
                    // Only a REWARD publish uses the fruitful title; every other type keeps the
                    // originality title.
                    if (publishType == RecordType.REWARD) {
                        title = getString(R.string.honor_publish_fruitful);
                    }
                    OriginalityPublishAct.start(this, title, publishType.getValue(), resultList, 80);
                }
            } else {
                // Shown when the picker is cancelled or returns no data. An OK result with an
                // empty list does nothing at all.
                showToast(R.drawable.bg_prompt_tip,
                        getString(R.string.cancel_select_photo));
            }
        }
        if (requestCode == 80) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImages.clear();
                if ("originally".equals(comeFrom)) {//原创
                    ContentFragment fragment = (ContentFragment) fragments.get(vpContainer.getCurrentItem());
                    if (fragment != null) {
                        TypeMenu menu = menus.get(vpContainer.getCurrentItem());
                        // Refreshes the visible tab only when it shows the published category or
                        // is the ORIGINALWORLD tab. For example, publishing DRAW refreshes tab 0
                        // or tab 3 but not tab 4, and pages that are not visible are never
                        // refreshed here.
                        if (publishType != null && (menu.getCategory() == publishType.getValue() || menu.getCategory() == RecordType.ORIGINALWORLD.getValue())) {
                            fragment.refreshData();
                        }
                    }
                } else if ("fruitful".equals(comeFrom) && fruitfulFragment != null) {//硕果
                    fruitfulFragment.refreshData();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        //清除缓存
        ImageCacheManager.clearCache(mAppContext);

        super.onDestroy();
        selectedImages.clear();
    }

    /**
     * Asks for the camera and storage permissions under request code 9. The picker opens only from
     * onPermissionsGranted.
     */
    private void requestPickPhotos() {
        ensurePermissions(getString(R.string.permission_app_photo), 9,
                AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Goes on only when the granted list is as long as the requested array, that is, when
        // every requested permission came back granted in this callback.
        if (requestCode == 9
                && perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {

            Intent intent = new Intent(OriginalityAct.this, SSTImageSelectorAct.class);
            // 是否显示拍摄图片
            intent.putExtra("show_camera", true);
            // 最大可选择图片数量
            intent.putExtra("max_select_count", 9);
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            // 编辑模式
            intent.putExtra("edit_image", true);
            // 根目录名称
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            // 编辑图片时是否剪裁
            intent.putExtra("edit_show_clip", false);
            intent.putExtra("select_show_original", false);
            //压缩子目录
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");

            // The preselection is attached only when there are images to offer.
            if (!StringUtils.isEmpty(selectedImages)) {
                intent.putExtra("default_list2", selectedImages);
            }

            // The result comes back to onActivityResult as request 4.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a plain denial and stops once any permission is permanently denied, so
        // the prompt cannot repeat forever.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPickPhotos();
        }
    }

}
