/*
 * Lets a signed-in account write a week plan with a title, body text, optional images and an SMS
 * choice, then publish it through RecipePresenter2. createPresenter caches the account ids and the
 * SMS-hidden flag that initView and every publish call read later. publish checks the input and
 * then takes one of two paths. Without images it sends the plan at once. With images it hands them
 * to the presenter to compress, and the send finishes in showUploadedUrls, which reuses the stored
 * title and content with the returned id. Image picking runs through a permission request, the
 * selector activity and onActivityResult, which rebinds the grid.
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
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.plan.presenter.RecipeContract2;
import com.elbevik.app.sst.plan.presenter.RecipePresenter2;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueWeekPlanPublishAct extends BaseIflytekActivity implements RecipeContract2.View2 {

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

    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    /**
     * Scratch list of file paths handed to the photo viewer; it is cleared and rebuilt from
     * selectedImages on each grid tap.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The current image selection. onActivityResult replaces the whole list with the selector's
     * result, and its size decides whether publish goes through compression first.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * These are kept as fields rather than locals because showUploadedUrls sends title and content
     * after the image step. The ids are filled by createPresenter.
     */
    private String title, content, teacherId, schoolId, classId, extraId, orgId;
    private String sendUser, userName;
    /**
     * smsHidden comes from the account cache and hides the SMS row. smsEnabled follows the
     * checkbox label and the stored preference. Both together decide the flag that is sent.
     */
    private boolean smsHidden, smsEnabled;
    private int roleType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter here also fills the account fields. initView reads smsHidden, so
        // it relies on this having run first.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_weekplan_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.week_plan_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        // The sender is fixed to the account's own name, so its row cannot be tapped and its arrow
        // is hidden.
        sendUserRelativeLayout.setEnabled(false);

        ivArrow.setVisibility(View.INVISIBLE);
        tvSendUser.setText(AccountCache.getTrueName(mAppContext));
        syncRelativeLayout.setVisibility(View.GONE);

        // The SMS row is hidden when the account cache reports it closed. The checkbox still
        // starts from the saved preference either way.
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        smsEnabled = AppSpUtil.getWeekPlanPublishSms(mAppContext);
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

        // Binds the image grid to selectedImages and installs its tap handlers.
        setRecognizerParameters();
    }

    @Override
    protected void initEvent() {
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, not the checked state, drives the toggle: each tap swaps it between
                // the two strings.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                // smsEnabled is read back from the new label by testing it for the literal
                // character. It is then saved, so initView restores the same choice next time.
                smsEnabled = !(cbSmsSend.getText().toString().contains("不"));
                AppSpUtil.setWeekPlanPublishSms(mAppContext, smsEnabled);
            }
        });
    }

    protected void onTextLengthChanged(int lenght) {
    }

    @Override
    protected void onRecognized(String text) {
        // Recognized speech is inserted into the body field, not the title.
        insertText(etContent, text);
    }

    @OnClick({R.id.btn_head_right, R.id.ib_head_back, R.id.iv_micro})
    public void onClick(View v) {
        // Taps that FastClickUtils counts as too soon after a previous one are dropped before
        // dispatch.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.btn_head_right:
                publish();
                break;
            case R.id.iv_micro:
                // The body field takes focus before the microphone permission request, so it is
                // focused when recognition begins.
                etContent.requestFocus();
                requestMicrophonePermission();
                break;
        }
    }

    /**
     * Called from initView and again after a new selection arrives. The grid must be pointed at
     * the replacement list, because onActivityResult swaps the list object.
     */
    public void setRecognizerParameters() {
        // 图片列表
        gridView.setDataList(selectedImages);
        // 图片点击事件
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemDelete(int position) {
                // Removes the item from both the backing list and the grid so their positions stay
                // aligned.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }

            @Override
            public void onItemClick(int position) {
                if (!FastClickUtils.isFastClick()) {
                    selectedPaths.clear();
                    // Prefers the compressed copy when one exists. An item with compress path c
                    // and path p contributes c, and one with an empty compress path contributes p.
                    for (ImageItem mediaItem : selectedImages) {
                        if (!StringUtils.isEmpty(mediaItem.getCompressPath())) {
                            selectedPaths.add(mediaItem.getCompressPath());
                        } else {
                            selectedPaths.add(mediaItem.getPath());
                        }
                    }
                    // The tapped position indexes selectedPaths, which follows selectedImages
                    // order one to one.
                    SSTPhotoViewAct.start(XiaoXueWeekPlanPublishAct.this, "", null, selectedPaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    requestPhotoPermission();
                }
            }
        });
    }

    private void publish() {
        // The checks run in this order: network, sender, empty body, body length. The first
        // failure shows a toast and stops.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else {
            sendUser = tvSendUser.getText().toString();
            title = etTitle.getText().toString();
            content = etContent.getText().toString();

            if (StringUtils.isEmpty(sendUser)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.week_plan_select_class));
                return;
            }

            if (StringUtils.isEmpty(content)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
                return;
            }

            // A body of 1024 characters passes; one of 1025 is rejected.
            if (content.length() > 1024) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                return;
            }

            // An empty title falls back to the week-plan string instead of blocking the send.
            if (StringUtils.isEmpty(title)) {
                title = getString(R.string.week_plan);
            }

            AppUtils.hideSoftInput(this, etContent);
            // With images, only the upload starts here and the plan itself is sent from
            // showUploadedUrls. Without images it is sent now with an empty id. The SMS flag is
            // "1" only when enabled and not hidden, so enabled but hidden gives "0".
            if (selectedImages.size() > 0) {
                ((RecipePresenter2) getPresenter()).compressAndPublish(selectedImages, teacherId, schoolId);
            } else {
                ((RecipePresenter2) getPresenter()).publishRecipe(schoolId, teacherId, classId, title, content, userName, extraId, "", (smsEnabled && !smsHidden) ? "1" : "0");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4, the one used to start the selector, together with RESULT_OK and
        // non-null data replaces the selection. Any other result leaves it unchanged.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == 4) {
                // The cast assumes the selector returns an ArrayList of ImageItem under this key.
                selectedImages = (ArrayList<ImageItem>) data
                        .getSerializableExtra("select_result2");
                setRecognizerParameters();
            }
        }
    }

    /**
     * Caches the account ids that every publish call uses. The casts to
     * RecipePresenter2 depend on this return type.
     */
    public RecipePresenter2 createPresenter() {
        teacherId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        extraId = AccountCache.getClassName(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        smsHidden = AccountCache2.isWeekPlanClosed(mAppContext);
        roleType = AccountCache.getUserAccountType(mAppContext);
        orgId = AccountCache.getClassCode(mAppContext);
        return new RecipePresenter2(this, mAppContext, roleType, orgId);
    }

    @Override
    public void clearInput() {
        // The loading prompt is shown only for text-only posts.
        if (selectedImages.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishSuccess() {
        // Broadcasts code 23 with true on RxBus before the screen closes, so subscribers to that
        // code are notified.
        RxBus.getInstance().postWithCode(23, true);
        showToast(R.drawable.bg_prompt_complete, getString(R.string.send_data_success));
        this.finish();
    }

    @Override
    public void onSubmitFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * Second half of the image path: it sends the same fields as the text-only branch of publish,
     * but with replyId in place of the empty id.
     */
    @Override
    public void showUploadedUrls(String replyId) {
        ((RecipePresenter2) getPresenter()).publishRecipe(schoolId, teacherId, classId, title, content, userName, extraId, replyId, (smsEnabled && !smsHidden) ? "1" : "0");
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirm dialog as the header back button instead of
        // closing at once.
        showCancelDialog();
    }

    private void showCancelDialog() {
        AppUtils.hideSoftInput(this, etContent);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialogFragment, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialogFragment.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialogFragment.dismiss();
                                // Confirming discards the edit: the compression directory is
                                // cleared before the screen closes. Cancel only dismisses the
                                // dialog.
                                AppUtil.clearCompressDir(mAppContext, null);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void requestPhotoPermission() {
        // Request code 2 ties this request to the granted and denied callbacks below.
        performCodeWithPermission(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        // Continues only when every permission in the camera-storage set was granted, judged by
        // comparing counts.
        if (requestCode == 2 && CommonConst.PERMISSION_CAMERA_STORAGE.length == list.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                return;
            }
            Intent intentP = new Intent(XiaoXueWeekPlanPublishAct.this, SSTImageSelectorAct.class);
            intentP.putExtra("show_camera", true);
            intentP.putExtra("edit_image", true);
            intentP.putExtra("select_show_original", true);
            intentP.putExtra("extra_enable_compress", false);
            // Caps the selector at 9 images in total. The current selection is passed in when
            // non-empty, so it can be edited rather than started over.
            intentP.putExtra("max_select_count", 9);
            intentP.putExtra("select_count_mode", 1);
            intentP.putExtra("extra.imageRootDir", "medias/image/");
            intentP.putExtra("extra.imageCompressDir", "medias/image/compress/");
            if (!StringUtils.isEmpty(selectedImages)) {
                intentP.putExtra("default_list2", selectedImages);
            }
            // The result comes back through onActivityResult with code 4.
            startActivityForResult(intentP, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        super.onPermissionsDenied(requestCode, list);
        // A denial for request code 2 asks again straight away, unless a permission was permanently
        // denied.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            requestPhotoPermission();
        }
    }
}
