/*
 * Lets a user write and publish a week plan with a title, content, up to nine images and an
 * optional SMS notice. buildPresenter reads the account values, including whether SMS is hidden,
 * which initView and the publish calls use. Speech recognition from the base class fills the
 * content box. Images come from the selector screen and are kept in selectedImages, which the grid
 * shows and edits. Publishing checks the text, then either uploads the images and publishes from
 * onUploadComplete with the returned extra, or publishes directly. On success it posts an event,
 * shows a toast and closes. The back button and onBackPressed both go through a confirmation
 * dialog.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanContract2;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanPublishPresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the publish view callbacks that WeekPlanPublishPresenter uses to report sending,
 * uploading and results.
 */
public class YouErWeekPlanPublishAct extends BaseIflytekActivity implements WeekPlanContract2.PublishView {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;

    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout sendUserRelativeLayout;
    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.syncRelativeLayout) RelativeLayout syncRelativeLayout;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    private String userId;
    private String schoolId;
    private String studentId;
    private String ownerId;
    private String title;
    private String content;
    /**
     * Rebuilt on every preview tap from selectedImages, so its order matches the grid.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The images chosen for the plan. The selector's result replaces it as a whole, and the grid's
     * delete action shrinks it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private String userName;
    private String className;
    /**
     * True when AccountCache2 reports week plan SMS as closed. It hides the SMS row and forces the
     * SMS flag sent to the presenter to "0".
     */
    private boolean smsHidden;
    private int roleType;
    private String extraId;
    /**
     * The saved SMS choice, loaded in initView and written back on each checkbox tap.
     */
    private boolean smsSelected;

    /**
     * Read from the sender label when submitting; an empty label stops publishing.
     */
    private String sendUser;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.week_plan_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

//        发送人
        sendUserRelativeLayout.setEnabled(false);
        // The sender is fixed to the current user's name, so the row is disabled and its arrow
        // hidden.
        ivArrow.setVisibility(View.INVISIBLE);
        tvSendUser.setText(AccountCache.getTrueName(mAppContext));
        syncRelativeLayout.setVisibility(View.GONE);

        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        smsSelected = AppSpUtil.getWeekPlanPublishSms(mAppContext);
        cbSmsSend.setChecked(smsSelected);
        // The label, not the checked state, carries the choice, because initEvent later derives
        // smsSelected from the text.
        cbSmsSend.setText(smsSelected ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

        setRecognizerParameters();
    }

    @Override
    protected void initEvent() {
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps between the two labels, whatever the checkbox's checked state is.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }

                // smsSelected becomes false exactly when the new label contains the marker
                // character. This makes it depend on the wording of the two string resources.
                smsSelected = !(cbSmsSend.getText().toString().contains("不"));
                // Saved so that the next time the screen opens it starts with the same choice.
                AppSpUtil.setWeekPlanPublishSms(mAppContext, smsSelected);
            }
        });
    }

    protected void onTextLengthChanged(int textLength) {
    }

    @Override
    protected void onRecognized(String text) {
        // Recognised speech goes into the content field, which is why a microphone tap focuses
        // that field first.
        insertText(etContent, text);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.syncRelativeLayout})
    public void onClick(View view) {
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    showExitDialog();
                    break;
                case R.id.btn_head_right: {
                    // When offline, nothing is sent and only a toast is shown.
                    if (AppUtils.isNetworkConnected(mAppContext)) {
                        submitPlan();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    }
                }
                break;
                case R.id.iv_micro: {
                    etContent.requestFocus();
                    requestMicrophonePermission();
                }
                break;
            }
        }
    }

    /**
     * Binds the image grid: it gives the grid the current selectedImages list and installs the
     * add, delete and preview handlers. It runs again after the selector returns, because
     * selectedImages is then a new list.
     */
    public void setRecognizerParameters() {
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    requestPhotoPermission();
                }
            }

            @Override
            public void onItemDelete(int position) {
                // position indexes selectedImages, the list handed to the grid, so the removal
                // hits the tapped image.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }

            @Override
            public void onItemClick(int position) {
                if (!FastClickUtils.isFastClick()) {
                    imagePaths.clear();
                    // The compressed path is used when it is non-empty, otherwise the original
                    // path. Order is kept, so position still points at the tapped image in the
                    // preview.
                    for (ImageItem selectedPhoto : selectedImages) {
                        if (!StringUtils.isEmpty(selectedPhoto.getCompressPath())) {
                            imagePaths.add(selectedPhoto.getCompressPath());
                        } else {
                            imagePaths.add(selectedPhoto.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(YouErWeekPlanPublishAct.this, "", null, imagePaths, position, true, false);
                }
            }
        });
    }

    /**
     * Checks run in order: sender, then empty content, then content longer than 1024 characters.
     * The first failure shows a toast and stops. For example, 1025 characters are rejected and
     * exactly 1024 pass. The title itself is optional.
     */
    private void submitPlan() {
        sendUser = tvSendUser.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();
        if (StringUtils.isEmpty(sendUser)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.week_plan_select_class));
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            // An empty title falls back to the generic week plan string.
            if (StringUtils.isEmpty(title)) {
                title = getString(R.string.week_plan);
            }
            AppUtils.hideSoftInput(this, etContent);
            // With images, the plan is sent later from onUploadComplete with the addresses it
            // receives; without, extra is "". The SMS flag is "1" only when selected and not
            // hidden.
            if (selectedImages.size() > 0) {
                ((WeekPlanPublishPresenter) getPresenter()).uploadImages(selectedImages, schoolId, userId);
            } else {
                ((WeekPlanPublishPresenter) getPresenter()).publishWeekPlan(schoolId, userId, studentId, title, content, ownerId, className, "", (smsSelected && !smsHidden) ? "1" : "0");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            // 4 is the request code used when the selector is started in onPermissionsGranted. The
            // returned list replaces selectedImages, so the grid is rebound to it.
            if (requestCode == 4) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                setRecognizerParameters();
            }
        }
    }

    @Override
    public void onSendStart() {
        // The loading indicator is shown only for plans without images.
        if (selectedImages.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onSendResult(int status) {
        // On success, an event with code 23 and true is posted on RxBus, then a toast is shown and
        // the screen closes.
        RxBus.getInstance().postWithCode(23, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.send_data_success));
        finish();
    }

    @Override
    public void onSendFailure() {
        // A failure only shows a toast and leaves the screen and its input in place.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * This is the second step of a publish with images. The extra returned by the upload replaces
     * the empty string that text-only plans send, and the same SMS rule applies.
     */
    @Override
    public void onUploadComplete(String extra) {
        ((WeekPlanPublishPresenter) getPresenter()).publishWeekPlan(schoolId, userId, studentId, title, content, ownerId, className, extra, (smsSelected && !smsHidden) ? "1" : "0");
    }

    /**
     * Reads every account value this screen uses. ownerId is the class code, and studentId is read
     * with the same getter as userId.
     */
    public WeekPlanPublishPresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        ownerId = AccountCache.getClassCode(mAppContext);
        studentId = AccountCache.getUserId(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        smsHidden = AccountCache2.isWeekPlanClosed(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        // The presenter gets only the view and the context; account values are passed in with each
        // call instead.
        return new WeekPlanPublishPresenter(this, mAppContext);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Hides the keyboard, then asks for confirmation. Cancel only dismisses the dialog, while
     * confirm clears the compressed image folder and closes the screen.
     */
    private void showExitDialog() {
        AppUtils.hideSoftInput(YouErWeekPlanPublishAct.this, etContent);
        View headView = new DialogView(YouErWeekPlanPublishAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(YouErWeekPlanPublishAct.this).getContentView(getString(R.string.cancel_edit), false);
        View foodView = new DialogView(YouErWeekPlanPublishAct.this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(foodView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View root) {
                        switch (root.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                AppUtil.clearCompressDir(mAppContext, null);
                                finish();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Request code that matches camera and storage permission results to the image picker flow.
     */
    private static final int REQUEST_CODE_CAMERA_STORAGE = 2;

    private void requestPhotoPermission() {
        performCodeWithPermission(getString(R.string.permission_app_photo), REQUEST_CODE_CAMERA_STORAGE, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector opens only when the granted list covers the whole camera and storage group
        // and the SD card is available; otherwise a toast is shown.
        if (requestCode == REQUEST_CODE_CAMERA_STORAGE && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            } else {
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", true);
                // Compression is turned off in the selector, and at most nine images can be
                // chosen.
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("extra.imageRootDir", "medias/image/");
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                // The current selection is passed only when it is non-empty, so the picker can
                // start with those images already chosen.
                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                // The result comes back in onActivityResult under request code 4.
                startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial re-issues the same request, unless a permission was permanently denied.
        if (requestCode == REQUEST_CODE_CAMERA_STORAGE && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
