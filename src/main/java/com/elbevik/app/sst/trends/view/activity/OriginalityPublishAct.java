/*
 * Screen for writing a text post with up to nine optional images, choosing its record category and
 * where it is shared, then handing it to PublishPresenter. createPresenter reads the account and
 * the launch extras, and initView uses them to fill the header, the category row, the sync label
 * and the image grid. Adding images goes through a permission request and then SSTImageSelectorAct
 * under request code 4. The sync screen answers under code 16 and replaces the share flags and
 * growingShareWhere. Publishing checks the network and the text, turns off the submit button, and
 * calls publish or publishImages depending on whether any images are selected; onPublishSuccess
 * posts RxBus events and finishes with RESULT_OK.
 */
package com.elbevik.app.sst.trends.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.trends.presenter.PublishContract;
import com.elbevik.app.sst.trends.presenter.PublishPresenter;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OriginalityPublishAct extends BaseIflytekActivity<PublishPresenter> implements PublishContract.PublishView {
    /**
     * Extra keys written by start and read back in createPresenter, so the two must stay in step.
     */
    private static final String TITLE_EXTRA = "title";
    private static final String PUBLISH_CATEGORY_EXTRA = "publish_category";
    private static final String SELECTED_PATH_EXTRA = "selectedPath";
    /**
     * Request codes passed to ensurePermissions and routed back by value through
     * onPermissionsGranted and onPermissionsDenied.
     */
    private static final int PERMISSION_PHOTO = 1;
    private static final int PERMISSION_CAMERA = 2;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.gv_original)
    GridImageEditView gridView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.ll_sync)
    LinearLayout llSync;
    @BindView(R.id.tv_sync)
    TextView tvSync;
    @BindView(R.id.ll_original_type)
    LinearLayout llType;
    @BindView(R.id.tv_type)
    TextView tvType;

    private String title;
    private int publishCategory;
    /**
     * Value of AccountCache2.getJzbjCount; initSyncState treats 0 as the class-space default and
     * any other value as no class or school sharing.
     */
    private int classType;
    private String classSpaceText;
    private String classCode;
    private String className;
    /**
     * Rebuilt on every grid item tap and handed to the photo viewer, so it only reflects the
     * images at the time of the last tap.
     */
    private ArrayList<String> compressPaths = new ArrayList<>();
    /**
     * Replaced by createPresenter from the launch intent and by each selector result, so it holds
     * whatever list the last source handed over.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Filled by loadTypeTitles in the same loop and order as the picker options, so a picker index
     * maps straight to a menu here.
     */
    private ArrayList<TypeMenu> typeMenus = new ArrayList<>();
    /**
     * Sent to the sync screen as its current codes; this class never changes it.
     */
    private ArrayList<String> syncCode = new ArrayList<>();
    /**
     * Sent to the sync screen and replaced from its result; initSyncState sets class and school
     * before any result arrives, while the personal flag keeps this default.
     */
    private boolean schoolCheck = true;
    private boolean classCheck = true;
    private boolean personalCheck = true;
    /**
     * Share target sent to the presenter; initSyncState sets "1" or "0", the sync result may
     * replace it, and "1" or "2" make onPublishSuccess post an extra event.
     */
    private String growingShareWhere = "2";

    /**
     * Starts for a result, so the caller only sees RESULT_OK after a successful publish; the image
     * list goes in as a Serializable extra.
     */
    public static void start(Activity activity, String title, int publishCategory, ArrayList<ImageItem> selectedImages, int requestCode) {
        Intent intent = new Intent(activity, OriginalityPublishAct.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(PUBLISH_CATEGORY_EXTRA, publishCategory);
        intent.putExtra(SELECTED_PATH_EXTRA, selectedImages);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_originality_publish;
    }

    @Override
    public PublishPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Besides building the presenter, fills the account and intent fields that initView and
     * publish read later.
     */
    public PublishPresenter createPresenter() {
        Account account = AccountCache.loadAccount(mAppContext);
        classCode = account.getClassCode();
        className = account.getClassName();
        classType = AccountCache2.getJzbjCount(mAppContext);
        title = getIntent().getStringExtra(TITLE_EXTRA);
        // An absent category extra falls back to 4.
        publishCategory = getIntent().getIntExtra(PUBLISH_CATEGORY_EXTRA, 4);
        // Unchecked cast of the launch extra; an absent extra leaves the list null, and initView
        // then skips handing images to the presenter.
        selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra(SELECTED_PATH_EXTRA);
        return new PublishPresenter(this, this, account);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(title);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        // Pre-selected images are given to the presenter up front so it knows about them before
        // publishing.
        if (selectedImages != null && selectedImages.size() > 0) {
            getPresenter().rememberFiles(selectedImages);
        }
        // Reward posts hide the type row and keep their category; any other category shows the row
        // with the title found by getCurrentTypeTitle.
        if (!(publishCategory == RecordType.REWARD.getValue())) {
            tvType.setText(getCurrentTypeTitle());
            llType.setVisibility(View.VISIBLE);
        } else {
            publishCategory = RecordType.REWARD.getValue();
            llType.setVisibility(View.GONE);
        }

        // Sync state is set before the grid is built; neither step depends on the other.
        initSyncState();
        initGridView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.ll_original_type, R.id.ll_sync, R.id.iv_micro})
    public void onClick(View v) {
        // The keyboard is hidden before the fast-click check, so even a dropped tap closes it.
        AppUtils.hideSoftInput(mAppContext, etContent);
        if (FastClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            confirmExit();
        } else if (id == R.id.btn_head_right) {
            // The network is checked here and again inside isInputValid, so an offline tap shows
            // the toast without reaching publish.
            if (!AppUtils.isNetworkConnected(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                return;
            }
            publish();
        } else if (id == R.id.ll_original_type) {
            // Options are rebuilt each time the row is tapped and passed to the picker as a fresh
            // list.
            ArrayList<String> options = new ArrayList<>(loadTypeTitles());
            DialogHelper.showOptionPicker(this, title, true, false, 0, options
                    , new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options, int option2, int option3, View v) {
                            // The picker index is used directly on typeMenus because
                            // loadTypeTitles adds menus and titles in the same order.
                            TypeMenu menu = typeMenus.get(options);
                            tvType.setText(menu.getTitle());
                            publishCategory = menu.getCategory();
                        }
                    });
        } else if (id == R.id.ll_sync) {
            // Request code 16 brings the sync screen's answer back to onActivityResult and from
            // there to applySyncResult.
            Intent intent = new Intent(this, TrendsSyncAct.class);
            intent.putExtra("isPersonal", true);
            intent.putExtra("syncCode", syncCode);
            intent.putExtra("isFirstSync", true);
            intent.putExtra("isSchoolCheck", schoolCheck);
            intent.putExtra("isClassCheck", classCheck);
            intent.putExtra("isPersonalCheck", personalCheck);
            intent.putExtra("from", "GrowPathPublishAct");
            startActivityForResult(intent, 16);
        } else if (id == R.id.iv_micro) {
            // The text field takes focus before the microphone permission step; recognized speech
            // is later inserted into it by onRecognized.
            etContent.requestFocus();
            retryMicrophonePermission();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation dialog as the header back button.
        confirmExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored, so the current selection and
        // sync state stay as they were.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;

        // Code 4 is the image selector started in onPermissionsGranted; the grid is refreshed only
        // for a non-empty list, while the presenter is told about the list in either case.
        if (requestCode == 4) {
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            if (!StringUtils.isEmpty(selectedImages) && selectedImages.size() > 0) {
                gridView.setDataList(selectedImages);
            }
            getPresenter().rememberFiles(selectedImages);
        } else if (requestCode == 16) {
            applySyncResult(data);
        }
    }

    @Override
    protected void onRecognized(String result) {
        // Speech recognition text is inserted into the content field.
        insertText(etContent, result);
    }

    @Override
    public boolean clearInput() {
        // Reports true once the activity is finishing.
        return isFinishing();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Uses setClickable, so the button keeps its look but ignores taps; publish turns it off
        // before sending.
        btnHeadRight.setClickable(enabled);
    }

    @Override
    public void onPublishSuccess() {
        // A share target of "1" or "2" also posts code 5, then code 2 is always posted before the
        // result is set and the screen closes.
        if (growingShareWhere.equals("2") || growingShareWhere.equals("1")) {
            RxBus.getInstance().postWithCode(5, true);
        }
        RxBus.getInstance().postWithCode(2, true);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void applySyncResult(Intent data) {
        // Flags missing from the sync result fall back to true, and the label shows the text the
        // sync screen sent.
        growingShareWhere = data.getStringExtra("growingShareWhere");
        schoolCheck = data.getBooleanExtra("isSchoolCheck", true);
        classCheck = data.getBooleanExtra("isClassCheck", true);
        personalCheck = data.getBooleanExtra("isPersonalCheck", true);
        tvSync.setText(data.getStringExtra("syncContent"));
    }

    private void initSyncState() {
        // Example: classType 0 gives the class-space label, class sharing on, school off and share
        // target "1"; classType 3 turns both off and sets "0".
        if (classType == 0) {
            classSpaceText = getString(R.string.common_class_space);
            classCheck = true;
            schoolCheck = false;
            growingShareWhere = "1";
        } else {
            classCheck = false;
            schoolCheck = false;
            growingShareWhere = "0";
        }
        tvSync.setText(classSpaceText);
    }

    private void initGridView() {
        // The cap of 9 matches the selector's max_select_count.
        gridView.setMaxSize(9);
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (FastClickUtils.isFastClick()) return;
                // The path list is rebuilt in grid order, preferring a compressed path over the
                // original, so position points at the tapped image in the viewer.
                compressPaths.clear();
                for (ImageItem imageItem : selectedImages) {
                    if (!StringUtils.isEmpty(imageItem.getCompressPath())) {
                        compressPaths.add(imageItem.getCompressPath());
                    } else {
                        compressPaths.add(imageItem.getPath());
                    }
                }
                SSTPhotoViewAct.start(OriginalityPublishAct.this, "", null,
                        compressPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (FastClickUtils.isFastClick()) return;
                requestPermission(PERMISSION_PHOTO);
            }

            @Override
            public void onItemDelete(int postion) {
                // Removing the same index from the list and the grid keeps the two aligned for
                // later taps and for publish.
                selectedImages.remove(postion);
                gridView.removeIndexImage(postion);
            }
        });
    }

    /**
     * Only the first failing check shows a toast: network first, then empty text.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Example: with no images the presenter's publish gets an empty string in the image slot; with
     * three images publishImages receives the list itself.
     */
    private void publish() {
        AppUtils.hideSoftInput(mAppContext, etContent);
        if (isInputValid()) {
            setSubmitEnabled(false);
            String contentText = etContent.getText().toString();
            if (selectedImages == null || selectedImages.size() == 0) {
                getPresenter().publish(publishCategory, growingShareWhere, classCode, contentText, "",
                        className);
            } else {
                getPresenter().publishImages(selectedImages, publishCategory, growingShareWhere, classCode,
                        contentText, className);
            }
        }
    }

    /**
     * Builds a prompt dialog: cancel only dismisses it, the neutral button does nothing, and
     * confirm calls the presenter's getModules, dismisses and finishes without setting a result.
     */
    private void confirmExit() {
        AppUtils.hideSoftInput(mAppContext, etContent);
        View headView = DialogView.newInstance().getHeaderView(this, false,
                getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit),
                false);
        View footView = DialogView.newInstance().getFooterView(this, false, false,
                getString(R.string.cancel),
                getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.neutral_btn) {
                        } else if (view.getId() == R.id.confirm_btn) {
                            getPresenter().getModules();
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Scans every menu and keeps the title of the last one whose category equals publishCategory;
     * if none matches, the empty string is returned.
     */
    private String getCurrentTypeTitle() {
        String titleStr = "";
        for (TypeMenu menu : TypeMenu.createMenus()) {
            titleStr = menu.getCategory() == publishCategory ? menu.getTitle() : titleStr;
        }
        return titleStr;
    }

    /**
     * Skips the ORIGINALWORLD category and appends each other menu to typeMenus in the same order
     * as its title, which the picker index relies on.
     */
    private ArrayList<String> loadTypeTitles() {
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0, size = TypeMenu.createMenus().size(); i != size; ++i) {
            TypeMenu current = TypeMenu.createMenus().get(i);
            if (!(current.getCategory() == RecordType.ORIGINALWORLD.getValue())) {
                typeMenus.add(current);
                options.add(TypeMenu.createMenus().get(i).getTitle());
            }
        }
        return options;
    }

    private void requestPermission(int requestCode) {
        // Photo picking asks for the camera and storage group, and video asks for camera, audio
        // and storage; other codes do nothing.
        switch (requestCode) {
            case PERMISSION_PHOTO:
                ensurePermissions(getString(R.string.permission_app_photo),
                        requestCode, AppConstants.CAMERA_STORAGE_PERMISSIONS);
                break;
            case PERMISSION_CAMERA:
                ensurePermissions(getString(R.string.permission_app_camera),
                        requestCode, AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == PERMISSION_PHOTO) {
            // Continues only when the number of granted permissions equals the size of the
            // requested group, that is, when the whole group was granted in this callback.
            if (AppConstants.CAMERA_STORAGE_PERMISSIONS.length == perms.size()) {
                if (!FileUtils.isSdCardAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                } else {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("extra_enable_compress", false);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    // The current selection is passed as the default list so the selector opens
                    // with those images already chosen.
                    if (!StringUtils.isEmpty(selectedImages)) {
                        intent.putExtra("default_list2", selectedImages);
                    }
                    // The selector answers under code 4, which onActivityResult reads from
                    // select_result2.
                    startActivityForResult(intent, 4);
                }
            }
        } else if (requestCode == PERMISSION_CAMERA) {
            // Video recording starts only when the whole camera, audio and storage group was
            // granted.
            if (AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS.length == perms.size()) {
                CommonHelper.recordVideo(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks for the same permission group again straight away. A permanent denial
        // is not asked again, as the system would refuse at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            return;
        } else if (requestCode == PERMISSION_PHOTO) {
            requestPermission(requestCode);
        } else if (requestCode == PERMISSION_CAMERA) {
            requestPermission(requestCode);
        }
    }

}
