/*
 * Lets a user write and publish a week plan with a title, body text, up to nine images and an SMS
 * option. createPresenter fills in the account-derived ids and flags that every publish call
 * reuses. initView shows these values and the stored SMS preference on screen. The grid listener,
 * the permission callbacks and onActivityResult keep selectedImages matched to the image selector.
 * submitPlan checks the input, then either publishes at once or asks the presenter to compress and
 * upload the images first; the presenter answers through showUploadedUrls, onPublishSuccess or
 * onSubmitFailed, so title, content and sendSms must keep their submitPlan values until then.
 */
package com.elbevik.app.sst.plan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.presenter.RecipeContract2;
import com.elbevik.app.sst.plan.presenter.RecipePresenter2;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the View2 side of RecipeContract2; each presenter call casts getPresenter() to
 * RecipePresenter2, so injectDependencies must return that type.
 */
public class WeekPlanPublishAct extends BaseIflytekActivity implements RecipeContract2.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout sendUserRelativeLayout;
    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;

    /**
     * 发送短信
     */
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    private String classId;
    private String schoolId;
    private String semesterId;
    private String teacherId;
    private String sendUserName;
    private String sendUserNames;
    private String title;
    private String content;
    /**
     * Rebuilt from selectedImages on every preview tap; each entry is the image's compressed path
     * when it has one, otherwise its original path.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Current image selection, shared with gridView through setDataList. The selector result
     * replaces it whole and grid deletes shrink it. Its size decides both the publish path in
     * submitPlan and whether clearInput shows the loading dialog.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * 是否使用短信推送
     */
    private boolean sendSms;
    /**
     * 为 true 时隐藏短信选项且不发送短信
     */
    private boolean singleMode;
    private String userRole;
    private int userType;

    /**
     * Delegates to createPresenter, which also fills the account fields, so those fields hold
     * values only once this has run.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.plan_act_weekplan_publish;
    }

    /**
     * The send target is fixed to the cached class name: its row is disabled, its arrow is hidden
     * and the sync row is never shown. The SMS row is hidden when singleMode, which
     * createPresenter sets, is true. The checkbox state and label come from the stored preference.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.plan_week_plan_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        sendUserRelativeLayout.setEnabled(false);
        ivArrow.setVisibility(View.INVISIBLE);
        tvSendUser.setText(AccountCache.getClassName(mAppContext));
        syncRelativeLayout.setVisibility(View.GONE);
        layoutSms.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        sendSms = AppPrefs.isWeekPlanPublishSms(mAppContext);
        cbSmsSend.setChecked(sendSms);
        cbSmsSend.setText(sendSms ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

        // Binds the grid to selectedImages and installs its preview, add and delete handlers.
        initImageGrid();
    }

    /**
     * The SMS checkbox is driven through its label. Each click swaps the label between the send
     * and no-send strings, then sendSms is derived from the new label (true when it lacks the
     * character 不) and saved, so the next visit opens with the same choice.
     */
    @Override
    protected void initEvent() {
        // 发送短信
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                sendSms = !cbSmsSend.getText().toString().contains("不");
                AppPrefs.setWeekPlanPublishSms(mAppContext, sendSms);
            }
        });
    }


    /**
     * Speech output goes into the content field, which onClick focuses before the microphone
     * permission check.
     */
    @Override
    protected void onRecognized(String text) {
        insertText(etContent, text);
    }

    /**
     * One handler serves the back button, the publish button and the microphone icon. Taps that
     * FastClickUtils reports as fast clicks are ignored, so a quick double tap on publish does not
     * submit twice.
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            confirmExit();
        } else if (id == R.id.btn_head_right) {
            submitPlan();
        } else if (id == R.id.iv_micro) {
            etContent.requestFocus();
            retryMicrophonePermission();
        }
    }

    /**
     * Called again after each selector result, because selectedImages is then a new list object
     * that the grid must be pointed at.
     */
    public void initImageGrid() {
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (FastClickUtils.isFastClick()) return;
                // Paths are rebuilt on every tap so the preview list matches the current selection
                // and the tapped position maps to the same image.
                selectedPaths.clear();
                for (ImageItem localMedia : selectedImages) {
                    if (!StringUtils.isEmpty(localMedia.getCompressPath())) {
                        selectedPaths.add(localMedia.getCompressPath());
                    } else {
                        selectedPaths.add(localMedia.getPath());
                    }
                }
                SSTPhotoViewAct.start(WeekPlanPublishAct.this, "", null, selectedPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (FastClickUtils.isFastClick()) return;
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // The backing list and the grid are updated together so their indices stay aligned
                // for later taps and deletes.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }

        });
    }

    /**
     * 提交数据
     */
    private void submitPlan() {

        // The network is checked before any input is read, so nothing is captured while offline.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }
        // Inputs are copied into fields because showUploadedUrls, called after the image upload,
        // publishes with these same values.
        sendUserNames = tvSendUser.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();
        if (StringUtils.isEmpty(sendUserNames)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.plan_week_plan_select_class));
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
            return;
        }
        // Content up to 1024 characters is accepted; 1025 characters shows the length error and
        // stops.
        if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }
        // An empty title falls back to the default week plan string instead of blocking the
        // publish.
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.plan_week_plan);
        }

        AppUtils.hideSoftInput(this, etContent);

        // With images, publishing waits until the upload returns URLs through showUploadedUrls;
        // without images it is sent at once with an empty URL string. The SMS flag is "1" only
        // when sendSms is true and singleMode is false; for example, sendSms true with singleMode
        // true sends "0".
        if (selectedImages.size() > 0) {
            // 压缩并上传图片
            ((RecipePresenter2) getPresenter()).compressAndPublish(selectedImages, classId, schoolId);
        } else {
            ((RecipePresenter2) getPresenter()).publishRecipe(schoolId, classId, teacherId, title, content, semesterId, sendUserName, "", sendSms && !singleMode ? "1" : "0");
        }
    }

    /**
     * Handles only the image selector result started with request code 4. A null intent or a
     * result other than RESULT_OK leaves the selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null)
            return;
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 4) {
            // The selector returns the full selection, seeded from default_list2, so this replaces
            // the list instead of merging into it.
            selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra("select_result2");
            initImageGrid();
            // 记录已选择的图片
            ((RecipePresenter2) getPresenter()).recordImagePaths(selectedImages);
        }
    }

    /**
     * Reads all account values that publishRecipe and compressAndPublish use, plus singleMode,
     * userType and userRole, then builds the presenter with the last two.
     */
    public RecipePresenter2 createPresenter() {
        classId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        semesterId = AccountCache.getTrueName(mAppContext);
        teacherId = AccountCache.getClassCode(mAppContext);
        sendUserName = AccountCache.getClassName(mAppContext);
        singleMode = AccountCache2.isWeekPlanClosed(mAppContext);
        userType = AccountCache.getUserAccountType(mAppContext);
        userRole = AccountCache.getFamilyStudentUserId(mAppContext);
        return new RecipePresenter2(this, mAppContext, userType, userRole);
    }

    @Override
    public void clearInput() {
        // The loading dialog is shown only for text-only publishes; when images are selected
        // nothing is shown here.
        if (selectedImages.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    /**
     * Posts code 23 with true on RxBus so subscribers can react to the new plan, then closes the
     * screen.
     */
    @Override
    public void onPublishSuccess() {
        RxBus.getInstance().postWithCode(23, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.send_data_success));
        finish();
    }

    @Override
    public void onSubmitFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * Completes the image path of submitPlan: the uploaded URL string is sent with the title,
     * content and SMS flag captured at submit time.
     */
    @Override
    public void showUploadedUrls(String urls) {
        ((RecipePresenter2) getPresenter()).publishRecipe(schoolId, classId, teacherId, title, content, semesterId, sendUserName, urls, sendSms && !singleMode ? "1" : "0");
    }

    /**
     * Back goes through the same confirmation as the header back button instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Cancel only dismisses the dialog. Confirm also has the presenter clear temporary files
     * before finishing, and this is the only place the screen asks for that cleanup.
     */
    private void confirmExit() {
        AppUtils.hideSoftInput(this, etContent);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View bottomView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(bottomView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseDialog, View view) {
                        int id = view.getId();
                        if (id == R.id.cancel_btn) {
                            baseDialog.dismiss();
                        } else if (id == R.id.confirm_btn) {
                            baseDialog.dismiss();
                            ((RecipePresenter2) getPresenter()).clearTempFiles();
                            finish();
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 申请选图所需权限
     */
    private void requestPhotoPermission() {
        // Request code 2 links the outcome to onPermissionsGranted and onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_photo), 2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        // The selector opens only when the granted list is as long as CAMERA_STORAGE_PERMISSIONS;
        // a partial grant does nothing here.
        if (requestCode == 2 && AppConstants.CAMERA_STORAGE_PERMISSIONS.length == list.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                return;
            }
            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("edit_image", true);
            intent.putExtra("select_show_original", true);
            intent.putExtra("extra_enable_compress", false);
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            // The image root directory and the compress directory both point at the same temporary
            // folder.
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            // The current selection is passed in so the selector opens with those images already
            // chosen, within the 9-image limit.
            if (!StringUtils.isEmpty(selectedImages)) {
                intent.putExtra("default_list2", selectedImages);
            }
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        super.onPermissionsDenied(requestCode, list);
        // A denial asks for the permissions again at once, repeating until they are granted or
        // some permission is permanently denied.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            requestPhotoPermission();
        }
    }

}
