/*
 * Builds a screen for composing a post of text plus up to nine images, choosing its category and
 * where it is shared, then handing it to OriginalityPublishPresenter. Callers open it through
 * start with a title, a category and any preselected images. injectDependencies reads the account
 * and intent extras before the presenter exists, and initView then fills the header, category row,
 * sync defaults and image grid from those fields. Image picks come back under request 4 and
 * sharing-scope choices from GrowPathSyncAct under request 16. Submitting checks network and text,
 * disables the button and calls the presenter; onPublishSuccess posts RxBus codes, sets RESULT_OK
 * and finishes.
 */
package com.elbevik.app.sst.module.honor.view.activity;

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
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.presenter.OriginalityPublishContract;
import com.elbevik.app.sst.module.honor.presenter.OriginalityPublishPresenter;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the View2 callbacks the presenter drives: isPageFinishing, setSubmitEnabled and
 * onPublishSuccess.
 */
public class OriginalityPublishAct extends BaseIflytekActivity implements OriginalityPublishContract.View2 {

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
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_original_type)
    LinearLayout llType;

    private String title;
    /**
     * Holds the category sent to the presenter; it starts from the intent extra, or 4 when the
     * extra is absent, and the type picker can change it.
     */
    private int publishCategory;
    private String classCode;
    private String className;
    /**
     * Replaced by the intent extra in initRecognizer and by the selector result, so it can be null
     * when no extra was passed; submit checks for null before choosing the media path.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ArrayList<String> compressPaths = new ArrayList<>();
    private int userType;
    private ArrayList<TypeMenu> typeMenus = new ArrayList<>();
    private String syncDefaultText;
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PUBLISH_CATEGORY = "publish_category";
    private static final String EXTRA_SELECTED_PATH = "selectedPath";
    private static final int PERMISSION_REQUEST_PHOTO = 1;
    private static final int PERMISSION_REQUEST_CAMERA = 2;
    private boolean isAccountFlagSet;

    /**
     * The image list goes as a Serializable extra and is read back in initRecognizer; requestCoe
     * is the request code the caller receives the RESULT_OK under.
     */
    public static void start(Activity context, String title, int publishCategory, ArrayList<ImageItem> medias, int requestCoe) {
        Intent intent = new Intent(context, OriginalityPublishAct.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PUBLISH_CATEGORY, publishCategory);
        intent.putExtra(EXTRA_SELECTED_PATH, medias);
        context.startActivityForResult(intent, requestCoe);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initRecognizer();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_originality_publish;
    }

    /**
     * Fills the fields that initView and the grid later read (title, publishCategory,
     * selectedImages) and the class code and user type used for sharing, then builds the presenter
     * with this activity as its view.
     */
    public OriginalityPublishPresenter initRecognizer() {
        Account account = AccountCache.loadAccount(mAppContext);
        classCode = account.getClassCode();
        userType = AccountCache.getUserType(mAppContext);
        isAccountFlagSet = AppConfig.isAccountFlagSet(mAppContext);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        publishCategory = getIntent().getIntExtra(EXTRA_PUBLISH_CATEGORY, 4);
        selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_SELECTED_PATH);
        return new OriginalityPublishPresenter(this, this, account);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(title);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        // Non-reward categories show the type row labelled with the current category's title; the
        // reward category hides the row so it cannot be changed.
        if(publishCategory != PublishCategory.REWARD.getValue()) {
            tvType.setText(getCurrentCategoryTitle());
            llType.setVisibility(View.VISIBLE);
        } else {
            publishCategory = PublishCategory.REWARD.getValue();
            llType.setVisibility(View.GONE);
        }

        initSyncDefaults();
        setRecognizerParameters();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Scans every menu and keeps the title of the last one whose category equals publishCategory,
     * so the result is "" when none match.
     */
    private String getCurrentCategoryTitle() {
        String title = "";
        ArrayList<TypeMenu> menus = TypeMenu.createMenus();
        for(TypeMenu typeMenu : menus) {
            title = (typeMenu.getCategory() == publishCategory) ? typeMenu.getTitle() : title;
        }
        return title;
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.ll_sync, R.id.ll_original_type})
    public void onClick(View view) {
        // The keyboard is hidden before the fast-click check, so even a dropped double tap closes
        // it.
        AppUtils.hideSoftInput(mAppContext, etContent);
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right:
                // checkPublishable tests the network again inside submit, so both paths show the
                // same toast.
                if(AppUtils.isNetworkConnected(mAppContext)) {
                    submit();
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                }
                break;
            case R.id.iv_micro:
                // Focus goes to the content field first so recognized text lands there through
                // onRecognized.
                etContent.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.ll_sync:
                // Sends the current sync state so the sync screen reopens with the previous
                // choices; its result arrives under request 16 and is read by handleSyncResult.
                Intent intent1 = new Intent(this, GrowPathSyncAct.class);
                intent1.putExtra("isPersonal", true);
                intent1.putExtra("syncCode", syncClassCodes);
                intent1.putExtra("isFirstSync", isFirstSync);
                intent1.putExtra("isSchoolCheck", isSchoolChecked);
                intent1.putExtra("isClassCheck", isClassChecked);
                intent1.putExtra("isPersonalCheck", isPersonalChecked);
                intent1.putExtra("from", "GrowPathPublishAct");
                startActivityForResult(intent1, 16);
                break;
            case R.id.ll_original_type:
                ArrayList<String> options = new ArrayList<>();
                options.addAll(buildTypeTitles());
                // buildTypeTitles fills options and typeMenus in the same order, so option1
                // indexes both; the screen title doubles as the dialog title.
                AppDialogUtil.showOptionSelectDialog(this, title, true, false, 0, options, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        TypeMenu item = typeMenus.get(option1);
                        tvType.setText(item.getTitle());
                        publishCategory = item.getCategory();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that are RESULT_OK and carry data are handled; anything else leaves the
        // state unchanged.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 4) {
                // selectedImages takes the returned list as it is, while the grid is refreshed
                // only when that list has entries.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                ArrayList<ImageItem> pahtArrays2 = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (!StringUtils.isEmpty(pahtArrays2) && pahtArrays2.size() > 0) {
                    gridView.setDataList(pahtArrays2);
                }
            } else if (requestCode == 16) {
                handleSyncResult(data);
            }
        }
    }

    @Override
    protected void onRecognized(String result) {
        // insertText puts the recognized string into the content field.
        insertText(etContent, result);
    }

    /**
     * Sharing state shared with GrowPathSyncAct; initSyncDefaults overrides the class and school
     * flags and growingShareWhere at startup, and handleSyncResult overwrites them after each sync
     * visit.
     */
    private boolean isFirstSync = true;
    private String growingShareWhere = "2";
    private boolean isSchoolChecked = true;
    private boolean isClassChecked = true;
    private boolean isPersonalChecked = true;
    private boolean isInitialSync = true;
    private ArrayList<String> syncClassCodes = new ArrayList<>();

    /**
     * Copies the scope flags and display text back from the sync screen, then works out classCode
     * and className, which submit sends with the post.
     */
    private void handleSyncResult(Intent data) {
        growingShareWhere = data.getStringExtra("growingShareWhere");
        isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);
        isSchoolChecked = data.getBooleanExtra("isSchoolCheck", true);
        isClassChecked = data.getBooleanExtra("isClassCheck", true);
        isPersonalChecked = data.getBooleanExtra("isPersonalCheck", true);
        tvSync.setText(data.getStringExtra("syncContent"));
        ArrayList<GrowPathClassList> tmpCodes = (ArrayList<GrowPathClassList>) data.getSerializableExtra("selectClassList");
        // While isInitialSync holds and the account flag is not set, the class comes from
        // AccountCache and the returned class list is ignored.
        if (isInitialSync && !isAccountFlagSet) {
            classCode = AccountCache.getClassCode(mAppContext);
            className = AccountCache.getClassName(mAppContext);
        } else {
            // The returned class list is used only once the sync screen reports it is no longer
            // the first sync.
            if (!isFirstSync) {
                // An empty selection clears the codes passed back next time; classCode becomes ""
                // and className a single space.
                if (tmpCodes.size() == 0) {
                    syncClassCodes.clear();
                    if (isInitialSync) {
                        classCode = "";
                        className = " ";
                    }
                } else {
                    classCode = "";
                    className = "";
                    // One class gives its name and code directly; classes A, B, C with codes 1, 2,
                    // 3 give className "A|B|C" and classCode "1|2|3", with no trailing separator
                    // because the last item is added without "|".
                    if (tmpCodes.size() == 1) {
                        className = tmpCodes.get(0).getName();
                        classCode = tmpCodes.get(0).getCode();
                    } else if (tmpCodes.size() > 1) {
                        // join the selected class names and codes with "|"
                        for (int i = 0; i < tmpCodes.size(); i++) {
                            if (i == tmpCodes.size() - 1) {
                                className = className + tmpCodes.get(tmpCodes.size() - 1).getName();
                                classCode = classCode + tmpCodes.get(tmpCodes.size() - 1).getCode();
                            } else {
                                className = className + tmpCodes.get(i).getName() + "|";
                                classCode = classCode + tmpCodes.get(i).getCode() + "|";
                            }
                        }
                    }
                    syncClassCodes.clear();
                    // The pipe is regex-escaped for split, so "1|2|3" yields [1, 2, 3], the list
                    // sent back as "syncCode" on the next visit.
                    syncClassCodes = StringUtils.split(classCode, "\\|");
                }
            }
        }
    }

    @Override
    protected void onTextLengthChanged(int length) {}

    private void setRecognizerParameters() {
        // The cap of nine matches max_select_count in the selector intent.
        gridView.setMaxSize(9);
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (FastClickUtils.isFastClick()) return;
                // The preview list is rebuilt on every tap so it follows deletions; each entry
                // uses the compressed path when present, otherwise the original path, and position
                // indexes into it.
                compressPaths.clear();
                for (ImageItem mediaItem : selectedImages) {
                    if(!StringUtils.isEmpty(mediaItem.getCompressPath())) {
                        compressPaths.add(mediaItem.getCompressPath());
                    } else {
                        compressPaths.add(mediaItem.getPath());
                    }
                }
                SSTPhotoViewAct.start(OriginalityPublishAct.this, "", null, compressPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if(FastClickUtils.isFastClick()) return;
                // Adding images goes through the photo permission request; onPermissionsGranted
                // opens the selector once all of it is granted.
                requestPermission(PERMISSION_REQUEST_PHOTO);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from the backing list and from the grid so the two stay
                // aligned.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    private void initSyncDefaults() {
        // User type 0 defaults to class sharing ("1") with the class-space label; any other type
        // gets "0" with both flags off, and syncDefaultText stays null, which TextView shows as
        // empty.
        if (userType == 0){
            syncDefaultText = getString(R.string.common_class_space);
            //默认值
            isClassChecked =  true;
            isSchoolChecked = false;
            growingShareWhere = "1";
        } else {
            isClassChecked =  false;
            isSchoolChecked = false;
            growingShareWhere = "0";
        }
        tvSync.setText(syncDefaultText);
    }

    /**
     * Network is checked before text, so offline users see only the network toast; images alone do
     * not pass because text is required.
     */
    private boolean checkPublishable() {
        boolean passed = false;
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
        } else {
            passed = true;
        }
        return passed;
    }

    private void submit() {
        AppUtils.hideSoftInput(mAppContext, etContent);
        if (!checkPublishable()) return;
        // The button stops taking clicks before the presenter call so a second tap cannot send
        // twice; setSubmitEnabled is the View2 hook that turns it back on.
        setSubmitEnabled(false);
        String content = etContent.getText().toString();
        // With no images the plain publish call is used and "" fills its fifth argument.
        if (selectedImages != null && selectedImages.size() != 0) {
            getPresenter().publishWithMedia(selectedImages, publishCategory, growingShareWhere, classCode, content, className);
        } else {
            getPresenter().publish(publishCategory, growingShareWhere, classCode, content, "", className);
        }
    }

    /**
     * The header back button and the system back key both end here; only the confirm button
     * finishes the activity, and cancel just closes the dialog.
     */
    private void confirmExit() {
        AppUtils.hideSoftInput(this, etContent);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View footView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Collects every menu except the ORIGINALWORLD category, appending each kept item to typeMenus
     * and its title to the returned list at the same position.
     */
    private ArrayList<String> buildTypeTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0, length = TypeMenu.createMenus().size(); i != length; i++) {
            TypeMenu item = TypeMenu.createMenus().get(i);
            if (item.getCategory() != PublishCategory.ORIGINALWORLD.getValue()) {
                typeMenus.add(item);
                titles.add(TypeMenu.createMenus().get(i).getTitle());
            }
        }
        return titles;
    }

    /**
     * Photo picking needs the camera and storage set, recording needs camera, audio and storage;
     * any other code does nothing.
     */
    private void requestPermission(int requestCode) {
        switch (requestCode) {
            case PERMISSION_REQUEST_PHOTO:
                ensurePermissions(getString(R.string.permission_app_photo), requestCode,
                        CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case PERMISSION_REQUEST_CAMERA:
                ensurePermissions(getString(R.string.permission_app_camera), requestCode,
                        CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == PERMISSION_REQUEST_PHOTO) {
            // Proceeds only when the granted list is as long as the full requested set, so a
            // partial grant opens nothing.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                if(!FileUtils.isSdCardAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                } else {
                    Intent intent2 = new Intent(this, SSTImageSelectorAct.class);
                    intent2.putExtra("show_camera", true);
                    intent2.putExtra("edit_image", true);
                    intent2.putExtra("select_show_original", false);
                    intent2.putExtra("extra_enable_compress", false);
                    intent2.putExtra("max_select_count", 9);
                    intent2.putExtra("select_count_mode", 1);
                    intent2.putExtra("extra.imageRootDir", "medias/image/");
                    intent2.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    // Passes the current images so the selector opens with them already chosen.
                    if (!StringUtils.isEmpty(selectedImages)) {
                        intent2.putExtra("default_list2",  selectedImages);
                    }
                    startActivityForResult(intent2, 4);
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                // Starts the short video recorder with request code 6.
                AppUtil.startShortVideoRecorder(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after a denial as long as no permission is permanently denied; a permanent
        // denial ends the loop.
        if (requestCode == PERMISSION_REQUEST_PHOTO && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        } else if (requestCode == PERMISSION_REQUEST_CAMERA && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission(requestCode);
        }
    }

    @Override
    public boolean isPageFinishing() {
        return isFinishing();
    }

    @Override
    public void setSubmitEnabled(boolean verify) {
        // Only clickability changes; the button stays visible and keeps its text.
        btnHeadRight.setClickable(verify);
    }

    @Override
    public void onPublishSuccess() {
        // RxBus code 5 is posted only for sharing scopes "2" and "1"; code 2 is posted on every
        // success, before the result is set and the screen closes.
        if (growingShareWhere.equals("2") || growingShareWhere.equals("1")) {
            RxBus.getInstance().postWithCode(5, true);
        }
        RxBus.getInstance().postWithCode(2, true);
        setResult(RESULT_OK, new Intent());
        finish();
    }

}
