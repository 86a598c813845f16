/*
 * Composes a notice and hands it to PublishPresenter for sending. Receiver codes and counts arrive
 * as intent extras, either at launch or from the contact picker, and handleActivityResult renders
 * them as a summary in tvReceiver. The emptiness of that summary is later the only test of whether
 * receivers were chosen. Images go from a camera/storage permission grant (request 2) to the image
 * selector (request 4) and back into selectedImages, which the grid, the preview and submit all
 * share. Submit passes a network check and validation, disables the send button, and waits for
 * showNotice or onImageUploaded to enable it again.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.common.view.activity.CommonSelectContactFirstStepAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.R2;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.notice.presenter.PublishPresenter;
import com.elbevik.app.sst.notice.presenter.PublishContract;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for composing and sending a notice. Receivers come from the launch extras or from the
 * contact picker, images from the image selector, and text can be typed or dictated. Sending is
 * handed to PublishPresenter.
 */
public class NoticePublishAct extends BaseIflytekActivity<PublishPresenter> implements PublishContract.View2 {

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R2.id.iv_notice_arrow)
    ImageView ivArrow;
    @BindView(R2.id.ll_receivers)
    View llReceivers;
    @BindView(R2.id.et_notice_content)
    EditText etContent;
    @BindView(R2.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R2.id.sb_notice_sign)
    SwitchButton sbNoticeSign;
    @BindView(R2.id.sb_important_notice)
    SwitchButton sbImportantNotice;

    @Autowired
    TrendsService trendsService;

    /**
     * Receiver fields are filled only by handleActivityResult and are null when the intent lacked
     * the extra; the class, dept, custom dept and member mail codes go to submitNotice.
     */
    private String classCodes;
    private String deptCodes;
    private String customDeptCodes;
    private String classNames;
    private String memberMails;
    private String memberNames;
    /**
     * Fixed title passed to submitNotice for every notice sent from this screen.
     */
    private String defaultTitle = "新通知";
    private String content;
    /**
     * Current image selection. It is null until the selector first returns, each selector result
     * replaces it wholesale, and grid deletions shrink it in place so its indexes match the
     * grid's.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Loaded in createPresenter and read at submit for the user id and school code.
     */
    private Account account;

    @Override
    public PublishPresenter injectDependencies() {
        // Delegates to createPresenter, which also loads account as a side effect, so account is
        // set whenever the presenter is built.
        return createPresenter();
    }

    public static void startFromFragment(Fragment from, String classCodes, String deptCodes,
                                         String customDeptCodes, String classNames,
                                         String memberMails, String memberNames, String reportType, int requestCode) {
        // Counts are precomputed under the same keys handleActivityResult reads. For example,
        // memberMails "a|b|c", deptCodes "d1|d2" and no customDeptCodes give totalUserCount 3 and
        // totalDepathCount 2 + 0 = 2. No grade count is put, so it reads as 0.
        Intent intent = new Intent(from.getActivity(), NoticePublishAct.class);
        intent.putExtra("classCodes", classCodes);
        intent.putExtra("deptCodes", deptCodes);
        intent.putExtra("customDeptCodes", customDeptCodes);
        intent.putExtra("classNames", classNames);
        intent.putExtra("memberMails", memberMails);
        intent.putExtra("memberNames", memberNames);
        intent.putExtra("classification", reportType);
        intent.putExtra("totalUserCount", codeCount(memberMails));
        intent.putExtra("totalDepathCount", codeCount(deptCodes) + codeCount(customDeptCodes));
        intent.putExtra("totalClassCount", codeCount(classCodes));
        from.startActivityForResult(intent, requestCode);
    }

    public static void startFromActivity(Activity from, String classCodes, String deptCodes,
                                         String customDeptCodes, String classNames,
                                         String memberMails, String memberNames, String reportType, int requestCode) {
        // Same extras as startFromFragment, but started from an activity, so the result returns to
        // that activity's onActivityResult with requestCode.
        Intent intent = new Intent(from, NoticePublishAct.class);
        intent.putExtra("classCodes", classCodes);
        intent.putExtra("deptCodes", deptCodes);
        intent.putExtra("customDeptCodes", customDeptCodes);
        intent.putExtra("classNames", classNames);
        intent.putExtra("memberMails", memberMails);
        intent.putExtra("memberNames", memberNames);
        intent.putExtra("classification", reportType);
        intent.putExtra("totalUserCount", codeCount(memberMails));
        intent.putExtra("totalDepathCount", codeCount(deptCodes) + codeCount(customDeptCodes));
        intent.putExtra("totalClassCount", codeCount(classCodes));
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Number of codes in a list joined with "|", as PublishPresenter.applyContactResult joins the
     * picker's result.
     */
    private static int codeCount(String codes) {
        // An empty string counts 0 and "x|y" splits to 2. split drops trailing empty pieces, so
        // "x|" counts 1.
        return StringUtils.isEmpty(codes) ? 0 : codes.split("\\|").length;
    }

    public static void launch(Activity from) {
        // Starts with no extras and expects no result, so handleActivityResult reads every code as
        // null and every count as 0, and the receiver line stays empty until the picker returns.
        Intent intent = new Intent(from, NoticePublishAct.class);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.notice_act_notice_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills the @Autowired trendsService through the router; showNotice still checks it for
        // null.
        RouterInjector.inject(this);

        super.initView(savedInstanceState);

        headTitle.setText(mAppContext.getString(R.string.notice_publish_title));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(mAppContext.getString(R.string.common_btn_text_complete));
        // The receipt switch always starts off, and its state is read only at submit.
        sbNoticeSign.setChecked(false);

        etContent.requestFocus();
        // Binds the grid to the current selection (null on first start) and installs its click,
        // add and delete handlers.
        clearInput();

        // The launch intent goes through the same parser as a picker result, so receivers preset
        // by the caller show in the summary at once.
        handleActivityResult(getIntent());
    }

    @Override
    protected void onRecognized(String text) {
        // Dictated text is inserted into the content field, which startMicro focuses before asking
        // for the microphone.
        insertText(etContent, text);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        llReceivers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the presenter's current contact selection to the picker.
                CommonSelectContactFirstStepAct.start(NoticePublishAct.this, true,
                        getPresenter().getSelectedContacts());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the one onPermissionsGranted uses for the image selector. A cancel or
        // missing data keeps the previous selection.
        if (requestCode == 4) {// 图片选择返回
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The returned list replaces the whole selection, including images passed in
                    // as default_list2. Upload then starts and clearInput rebinds the grid to the
                    // new list.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    getPresenter().uploadImages(selectedImages);
                    clearInput();
                }
            }
        }
    }

    @Override
    public void handleActivityResult(Intent result) {
        // Every field is overwritten, so a result lacking an extra sets that receiver kind to null
        // rather than keeping the old value.
        classCodes = result.getStringExtra("classCodes");
        deptCodes = result.getStringExtra("deptCodes");
        customDeptCodes = result.getStringExtra("customDeptCodes");
        classNames = result.getStringExtra("classNames");
        memberMails = result.getStringExtra("memberMails");
        memberNames = result.getStringExtra("memberNames");

        int totalUserCount = result.getIntExtra("totalUserCount", 0);
        int totalDepathCount = result.getIntExtra("totalDepathCount", 0);
        int totalGradeCount = result.getIntExtra("totalGradeCount", 0);
        int totalClassCount = result.getIntExtra("totalClassCount", 0);

        // Each nonzero count is appended after the prefix, with a comma only when an earlier count
        // was nonzero. Example: 2 users, 0 groups, 0 grades and 3 classes give prefix +
        // "人:2,班级:3".
        StringBuilder sb = new StringBuilder(getString(R.string.common_contact_choose_text));
        if (totalUserCount > 0) {
            sb.append("人:" + totalUserCount);
        }

        if (totalDepathCount > 0) {
            sb.append(totalUserCount > 0 ? "," : "");
            sb.append("组:" + totalDepathCount);
        }

        if (totalGradeCount > 0) {
            sb.append(totalUserCount + totalDepathCount > 0 ? "," : "");
            sb.append("年级:" + totalGradeCount);
        }

        if (totalClassCount > 0) {
            sb.append(totalUserCount + totalDepathCount + totalGradeCount > 0 ? "," : "");
            sb.append("班级:" + totalClassCount);
        }

        int totalCount = totalUserCount + totalDepathCount + totalGradeCount + totalClassCount;

        // With all counts 0 the text is emptied rather than left as the bare prefix, and
        // startRecognition treats empty text as no receivers chosen.
        tvReceiver.setText(totalCount > 0 ? sb.toString() : "");
    }

    @Override
    public void clearInput() {
        // The grid and selectedImages must stay index-aligned, since previewImage maps a tapped
        // grid index into selectedImages.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int index) {
                previewImage(index);
            }

            @Override
            public void onAddClick() {
                // Adding goes through the camera/storage permission request; the selector opens
                // only from onPermissionsGranted.
                requestCameraPermission();
            }

            @Override
            public void onItemDelete(int index) {
                // Removes from the list and from the grid at the same index so both stay aligned.
                selectedImages.remove(index);
                gvImages.removeIndexImage(index);
            }
        });
    }

    @Override
    public void showNotice(Notice notice) {
        // Re-enables the send button that startRecognition disabled, then clears the saved draft
        // before leaving.
        headRight.setEnabled(true);
        showToast(getString(R.string.send_data_success), true);
        getPresenter().clearDraft();

        Intent data = new Intent();
        if (notice != null) {
            // The created notice goes back to the caller under "newNotice"; RESULT_OK is set even
            // when notice is null.
            data.putExtra("newNotice", notice);
        }
        setResult(RESULT_OK, data);
        if (trendsService != null) {
            // Opens the trends screen with type 0 before finishing, but only when the router
            // supplied the service.
            trendsService.openTrendsByType(this, 0);
        }
        finish();
    }

    @Override
    public void onImageUploaded(String errorMessage) {
        // Enables the send button again so the user can resend, and shows the given message as a
        // tip toast.
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, errorMessage);
    }

    public PublishPresenter createPresenter() {
        // Account is kept in a field because startRecognition needs its user id and school code
        // later.
        account = AccountCache.loadAccount(mAppContext);
        return new PublishPresenter(this, mAppContext, account);
    }

    @Override
    public void onBackPressed() {
        // System back goes to the same confirmation as the header back button; view is not read.
        goBack(null);
    }

    @OnClick(R2.id.ib_head_back)
    public void goBack(View view) {
        AppUtils.hideSoftInput(this, etContent);
        // Builds a bottom, full-width dialog asking whether to discard the edit.
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text),
                getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView)
                .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                int id = view.getId();
                if (id == R.id.cancel_btn) {
                    dialog.dismiss();
                } else if (id == R.id.neutral_btn) {
                    dialog.dismiss();
                } else if (id == R.id.confirm_btn) {
                    // Only the confirm button discards. It clears the draft and closes the screen
                    // without setting a result; every other button just dismisses.
                    getPresenter().clearDraft();
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        }).setGravity(Gravity.BOTTOM).setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
    }

    @OnClick(R2.id.btn_head_right)
    public void submit(View view) {
        // Fast repeat taps are ignored, and with no network nothing is validated or sent;
        // startRecognition does the validation and the submit.
        if (!FastClickUtils.isFastClick()) {
            if (!hasNetwork()) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
            } else {
                startRecognition();
            }
        }
    }

    @OnClick(R2.id.iv_micro)
    public void startMicro(View view) {
        // Focus comes first so recognized text lands in the content field through onRecognized.
        etContent.requestFocus();
        retryMicrophonePermission();
    }

    private void previewImage(int position) {
        ArrayList<String> imageList = new ArrayList<>();
        for (ImageItem image : selectedImages) {
            // Prefers the compressed path when set, otherwise the original. Order follows
            // selectedImages, so position points to the same image shown in the grid.
            imageList.add(StringUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath());
        }
        SSTPhotoViewAct.start(this, "", null,
                imageList, position, true, false);
    }

    private void startRecognition() {
        // Receivers are checked before content, so only the first missing item is reported.
        content = etContent.getText().toString();
        if (StringUtils.isEmpty(tvReceiver.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.notice_select_receivers));
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.edittext_hint));
        } else {
            // Disabled to block duplicate sends until showNotice or onImageUploaded enables it
            // again.
            headRight.setEnabled(false);

            boolean donotReceiptMark = sbNoticeSign.isChecked();
            boolean important = sbImportantNotice.isChecked();

            // Images, the receiver codes from the last handleActivityResult and the fixed title
            // all go to the presenter in one call.
            getPresenter().submitNotice(selectedImages, account.getUserId(),
                    account.getSchoolCode(), defaultTitle, content, classCodes,
                    deptCodes, customDeptCodes, memberMails, donotReceiptMark, important);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        switch (requestCode) {
            case 2:
                // The selector opens only when every permission in CAMERA_STORAGE_PERMISSIONS was
                // granted; a partial grant does nothing here.
                if (perms.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    // Allows up to 9 images. The temp directory is given for both root and
                    // compress dirs, and extra_enable_compress is false.
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    intent.putExtra("edit_show_clip", false);
                    intent.putExtra("extra_enable_compress", false);

                    // An existing selection is passed as default_list2 so the selector starts from
                    // it; the result in onActivityResult then replaces the list.
                    if (!StringUtils.isEmpty(selectedImages)) {
                        intent.putExtra("default_list2", selectedImages);
                    }
                    startActivityForResult(intent, 4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        switch (requestCode) {
            case 2:
                // A denial shows a tip, unless a permission was permanently denied. Tapping the
                // add button asks again.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
                break;
            default:
                break;
        }
    }

    private void requestCameraPermission() {
        // Request code 2 ties this request to the case 2 branches of onPermissionsGranted and
        // onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_camera),
                2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }
}
