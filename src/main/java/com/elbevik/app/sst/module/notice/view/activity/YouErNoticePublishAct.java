/*
 * Composes and sends a notice with text, speech-to-text input, up to nine images, a sign-required
 * switch and a set of receivers. Receivers arrive through intent extras, either a group from
 * start() or class, department and member codes from startForResult(). handleIntent turns those
 * extras into the receiver text. Publishing calls the presenter's sendNotice, which answers
 * through onSendSuccess or onSendFailed. Images flow from the add button through permission
 * request 2 to the image selector (request 4) and back into selectedImages and the grid. The back
 * key and the back button both open a confirm dialog, and only its confirm button closes the
 * screen.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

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

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.notice.presenter.NoticePublishContract;
import com.elbevik.app.sst.module.notice.presenter.NoticePublishPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErNoticePublishAct extends BaseIflytekActivity implements NoticePublishContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.sb_notice_sign)
    SwitchButton sbNoticeSign;

    /**
     * Sent as the notice title and not changed anywhere in this class.
     */
    private String title = "新通知"; //新通知
    private String content;
    private String classCodes;
    private String deptCodes;
    private String customDeptCodes;
    private String classNames;
    private String memberMails;
    private String memberNames;
    /**
     * Built by handleIntent from the group name or the class and member names.
     */
    private String receiverText = ""; //接收人文本
    /**
     * Loaded with the presenter in initRecognizer; publishNotice reads its user id and school
     * code.
     */
    private Account account;
    private String groupId;
    private String groupName;

    /**
     * Stays null until the image selector returns a list; grid deletes remove items from it in
     * place.
     */
    private ArrayList<ImageItem> selectedImages;

    /**
     * Builds the presenter through initRecognizer, which also fills account.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initRecognizer();
    }
    /**
     * Carries receiver codes and names but no group extras, so handleIntent builds the receiver
     * text from the class and member names. The result goes back to the fragment under
     * requestCode.
     */
    public static void startForResult(Fragment fragment, String classCodes, String deptCodes, String customDeptCodes, String classNames, String memberMails, String memberNames, String classificationTitle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), YouErNoticePublishAct.class);
        intent.putExtra("classCodes", classCodes);
        intent.putExtra("deptCodes", deptCodes);
        intent.putExtra("customDeptCodes", customDeptCodes);
        intent.putExtra("classNames", classNames);
        intent.putExtra("memberMails", memberMails);
        intent.putExtra("memberNames", memberNames);
        intent.putExtra("classification", classificationTitle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Group path: handleIntent shows groupName as the receiver when both extras are non-empty.
     */
    public static void start(Activity act, String groupId, String groupName) {
        Intent intent = new Intent(act, YouErNoticePublishAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_notice_publish;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);

        headTitle.setText(mAppContext.getString(R.string.notice_publish_title));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(mAppContext.getString(R.string.common_btn_text_complete));

        // The arrow is hidden and signing defaults to off.
        ivArrow.setVisibility(View.GONE);
        sbNoticeSign.setChecked(false);
        etContent.requestFocus();
        // Receivers are read before the first grid draw; onActivityResult may later re-run both
        // steps.
        handleIntent(getIntent());
        refreshImageGrid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedImages != null) {
            selectedImages.clear();
            selectedImages = null;
        }
    }

    /**
     * Left empty, so content length changes trigger nothing here.
     */
    protected void onTextLengthChanged(int len) {
    }

    @Override
    protected void onRecognized(String text) {
        // Recognized speech is inserted into the content field rather than replacing it.
        insertText(etContent, text);// 显示
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; it shows the same discard dialog as the header
        // back button.
        setRecognizerParameters();
    }

    private void setRecognizerParameters() {
        // Hides the keyboard, then builds a bottom dialog from header, content and footer views.
        // Only confirm leaves the screen.
        AppUtils.hideSoftInput(this, etContent);

        View contentView = new DialogView(YouErNoticePublishAct.this).getContentView(getString(R.string.cancel_edit), false);
        View headView = new DialogView(YouErNoticePublishAct.this).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View footerView = new DialogView(YouErNoticePublishAct.this).getFooterView(false, true, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                // The compress directory is cleared through AppUtil before
                                // finishing when the user discards the edit.
                                AppUtil.clearCompressDir(mAppContext, null);
                                dialog.dismiss();
                                finish();
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    @OnClick({R.id.iv_micro, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Repeat taps that count as fast clicks are dropped before any action runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_micro:
                etContent.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.ib_head_back:
                setRecognizerParameters();
                break;
            case R.id.btn_head_right:
                // Publishing needs a network connection; without one only a toast is shown and the
                // button stays enabled.
                if (hasNetwork()) {
                    publishNotice();
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                }
                break;
        }
    }

    /**
     * For each image the compressed path is used when non-empty, otherwise the original path. For
     * example, an item with compress path "" previews its original file.
     */
    private void previewImage(int index) {
        List<String> list = new ArrayList<>();
        for (ImageItem mediaItem : selectedImages) {
            list.add(!StringUtils.isEmpty(mediaItem.getCompressPath()) ? mediaItem.getCompressPath() :
                    mediaItem.getPath());
        }
        SSTPhotoViewAct.start(YouErNoticePublishAct.this, "", null, (ArrayList) list, index, true, false);
    }

    private void publishNotice() {
        content = etContent.getText().toString();

        // Receivers are checked first, then content. The receiver text is trimmed but the content
        // is checked as typed.
        if (StringUtils.isEmpty(tvReceiver.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.notice_select_receivers));
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.edittext_hint));
        } else {
            boolean isNeedSign = sbNoticeSign.isChecked();
            // Disabled so a second tap cannot send twice; onSendSuccess and onSendFailed turn it
            // back on.
            headRight.setEnabled(false);
            ((NoticePublishPresenter) getPresenter()).sendNotice(selectedImages, account.getUserId(), account.getSchoolCode(), title,
                    content, groupId, groupName, classCodes, deptCodes, customDeptCodes, memberMails, isNeedSign, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are used. Request 4 comes from the image
        // selector and 23 brings new receiver extras.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 4:
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    refreshImageGrid();
                    break;
                case 23:
                    handleIntent(data);
                    break;
            }
        }
    }

    public NoticePublishPresenter initRecognizer() {
        // Account is loaded before the presenter is built, since the presenter is constructed with
        // it.
        account = AccountCache.loadAccount(mAppContext);
        return new NoticePublishPresenter(this, mAppContext, account);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Every receiver field is overwritten, so an extra missing from the intent resets that
        // field to null.
        groupId = intent.getStringExtra("groupId");
        classCodes = intent.getStringExtra("classCodes");
        deptCodes = intent.getStringExtra("deptCodes");
        customDeptCodes = intent.getStringExtra("customDeptCodes");
        classNames = intent.getStringExtra("classNames");
        memberMails = intent.getStringExtra("memberMails");
        memberNames = intent.getStringExtra("memberNames");
        groupName = intent.getStringExtra("groupName");

        // Without a complete group, names are joined, and groupName becomes that text so
        // sendNotice still gets a name. For example, classNames "A" and memberNames "B" give
        // "A|B". With no class names, receiverText is just memberNames.
        if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(groupName)) {
            if (!StringUtils.isEmpty(classNames)) {
                if (!StringUtils.isEmpty(memberNames)) {
                    receiverText = classNames + "|" + memberNames;
                } else {
                    receiverText = classNames;
                }
            } else {
                receiverText = memberNames;
            }
            groupName = receiverText;
        } else {
            receiverText = groupName;
        }
        tvReceiver.setText(receiverText);
    }

    @Override
    public void refreshImageGrid() {
        // The grid is given the list itself, so both must stay index-aligned.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int index) {
                previewImage(index);
            }

            @Override
            public void onAddClick() {
                requestCameraPermission();
            }

            @Override
            public void onItemDelete(int index) {
                // The item is removed from both the list and the grid so later indexes keep
                // matching.
                selectedImages.remove(index);
                gvImages.removeIndexImage(index);
            }
        });
    }

    @Override
    public void onSendSuccess(Notice notice) {
        headRight.setEnabled(true);
        showToast(getString(R.string.send_data_success), true);
        Intent intent = new Intent();
        // The sent notice goes back under "newNotice" when the presenter supplies one; RESULT_OK
        // is set either way.
        if (notice != null) {
            intent.putExtra("newNotice", notice);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSendFailed(String msg) {
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, msg);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 2:
                // The selector opens only when every permission in the camera-storage set was
                // granted.
                if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                    Intent intent = new Intent(YouErNoticePublishAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    // Allows up to nine images, and passes the current picks back in so reopening
                    // keeps them. The result returns on request 4.
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    intent.putExtra("edit_show_clip", false);
                    intent.putExtra("extra_enable_compress", false);
                    if (!StringUtils.isEmpty(selectedImages)) {
                        intent.putExtra("default_list2", selectedImages);
                    }
                    startActivityForResult(intent, 4);
                }
                break;
        }
    }

    /**
     * A denial on request 2 shows a tip, unless a permission was permanently denied. Tapping the
     * add button asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 2:
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
                break;
        }
    }

    private void requestCameraPermission() {
        // Request code 2 links this call to onPermissionsGranted and onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_camera), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

}
