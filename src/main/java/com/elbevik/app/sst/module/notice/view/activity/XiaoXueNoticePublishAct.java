/*
 * Composes and sends a notice with text, images and two switches, addressed either to a group or
 * to classes and members passed in extras. start supplies a group id and name, and startForResult
 * supplies receiver codes and names. loadIntentData reads either set and builds the receiver
 * label, and runs again for a result with request code 23. Images come from a selector opened once
 * the camera and storage permissions for request code 2 are granted, and return on request code 4.
 * submitNotice validates, disables publish and hands all state to NoticePublishPresenter.
 * onSendSuccess or onSendFailed re-enables publish, and success also returns the new notice as the
 * activity result.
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
import com.elbevik.app.sst.module.notice.presenter.NoticeContract2;
import com.elbevik.app.sst.module.notice.presenter.NoticePublishPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueNoticePublishAct extends BaseIflytekActivity implements NoticeContract2.PublishView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivArrow;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R.id.sb_notice_sign)
    SwitchButton sbNoticeSign;
    @BindView(R.id.sb_important_notice)
    SwitchButton sbImportantNotice;

    /**
     * Null until the first selector result arrives. Its items supply the paths for preview and the
     * images passed to the presenter.
     */
    private ArrayList<ImageItem> selectedImages;

    /**
     * Set in createPresenter from the account cache. submitNotice reads the user id and school
     * code from it.
     */
    private Account account;

    private String groupId;
    private String groupName;

    /**
     * Sent as the title of every notice from this screen.
     */
    private String defaultTitle = "新通知";
    private String content;

    /**
     * Receiver codes and names from the extras. Any of them may be null, and they go to the
     * presenter as they are.
     */
    private String classCodes, classNames;
    private String deptCodes;
    private String customDeptCodes;
    private String memberMails, memberNames;
    /**
     * The label shown in the receiver field. Its trimmed text being empty is what blocks
     * submitNotice.
     */
    private String receiverText = "";

    /**
     * Building the presenter also loads the account as a side effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return this.createPresenter();
    }

    /**
     * Launched from a fragment, so the result returns to that fragment. No group extras are set,
     * so loadIntentData labels receivers from classNames and memberNames.
     */
    public static void startForResult(Fragment context, String classCodes, String deptCodes, String customDeptCodes, String classNames, String memberMails, String memberNames, String styleType, int requestCode) {
        Intent intent = new Intent(context.getActivity(), XiaoXueNoticePublishAct.class);
        intent.putExtra("classCodes", classCodes);
        intent.putExtra("deptCodes", deptCodes);
        intent.putExtra("customDeptCodes", customDeptCodes);
        intent.putExtra("classNames", classNames);
        intent.putExtra("memberMails", memberMails);
        intent.putExtra("memberNames", memberNames);
        intent.putExtra("classification", styleType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Group launch. With both extras present, loadIntentData uses groupName as the receiver label.
     */
    public static void start(Activity context, String groupId, String groupName) {
        Intent intent = new Intent(context, XiaoXueNoticePublishAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(mAppContext.getString(R.string.notice_publish_title));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(mAppContext.getString(R.string.common_btn_text_complete));
        ivArrow.setVisibility(View.GONE);
        sbNoticeSign.setChecked(false);
        // Focus on the content field lets typing and dictated text go there first.
        etContent.requestFocus();

        setupImageGrid();

        // Runs after the grid is set up and fills the receiver label from the launch extras.
        loadIntentData(this.getIntent());
    }

    @Override
    protected void onRecognized(String text) {
        // Speech results from the base activity are added to the content field rather than
        // replacing it.
        insertText(etContent, text);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }


    /**
     * 返回activity 结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 4 is the image selector opened in onPermissionsGranted. Its list replaces
        // selectedImages, and the grid is rebound to it.
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    setupImageGrid();
                }
                break;
            case 23://获取通知收件人
                if (resultCode == RESULT_OK && data != null) {
                    // Every receiver field is reread from this result intent, so extras it lacks,
                    // such as groupId, become null.
                    loadIntentData(data);
                }
                break;
        }
    }


    protected void onTextLengthChanged(int length) {

    }

    /***
     * 接收上页传递过来的数据
     */
    @Override
    public void loadIntentData(Intent data) {
        groupId = data.getStringExtra("groupId");
        classCodes = data.getStringExtra("classCodes");
        deptCodes = data.getStringExtra("deptCodes");
        customDeptCodes = data.getStringExtra("customDeptCodes");
        classNames = data.getStringExtra("classNames");
        memberMails = data.getStringExtra("memberMails");
        memberNames = data.getStringExtra("memberNames");
        groupName = data.getStringExtra("groupName");

        if (!StringUtils.isEmpty(groupId) && !StringUtils.isEmpty(groupName)) {
            receiverText = groupName;
        } else {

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
        }

        tvReceiver.setText(receiverText);
    }

    @Override
    public void setupImageGrid() {
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImages(position);
            }

            @Override
            public void onAddClick() {
                requestCameraPermission();
            }

            @Override
            public void onItemDelete(int position) {
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSendSuccess(Notice newNotice) {
        headRight.setEnabled(true);
        showToast(getString(R.string.send_data_success), true);
        Intent intent = new Intent();
        if (null != newNotice) intent.putExtra("newNotice", newNotice);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSendFailed(String desc) {
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, desc);
    }


    //---自定义方法

    public NoticePublishPresenter createPresenter() {
        // The account loaded here is kept for submitNotice as well as passed to the presenter.
        account = AccountCache.loadAccount(mAppContext);
        return new NoticePublishPresenter(this, mAppContext, account);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        AppUtils.hideSoftInput(this, etContent);
        String strContent = getString(R.string.cancel_edit);
        View contentView = new DialogView(this).getContentView(strContent, false);
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headerView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                AppUtil.clearCompressDir(mAppContext, null);
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM).setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same confirmation instead of closing at once.
        goBack(null);
    }

    @OnClick(R.id.btn_head_right)
    public void submit(View view) {
        if (FastClickUtils.isFastClick()) return;

        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
            return;
        }

        submitNotice();
    }

    @OnClick(R.id.iv_micro)
    public void startMicro(View view) {
        etContent.requestFocus();
        requestMicrophonePermission();
    }

    private void previewImages(int pos) {
        // Uses each image's compressed path when it is non-empty and the original path otherwise,
        // then opens the viewer at pos.
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            paths.add(StringUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath());
        }
        SSTPhotoViewAct.start(XiaoXueNoticePublishAct.this, "", null, paths, pos, true, false);
    }


    private void submitNotice() {
        // The receiver is checked before the content, so a form missing both shows only the
        // receiver tip. On success publish is disabled until onSendSuccess or onSendFailed, which
        // blocks duplicate sends while a request is pending.
        content = etContent.getText().toString();
        String receiver = tvReceiver.getText().toString().trim();
        if (StringUtils.isEmpty(receiver)) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.notice_select_receivers));
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.edittext_hint));
        } else {
            headRight.setEnabled(false);
            boolean isNeedSign = sbNoticeSign.isChecked();
            boolean isImportant = sbImportantNotice.isChecked();
            ((NoticePublishPresenter) getPresenter()).sendNotice(selectedImages, account.getUserId(), account.getSchoolCode(), defaultTitle, content, groupId, groupName, classCodes, deptCodes, customDeptCodes, memberMails, isNeedSign, isImportant);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 2 && perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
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
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial for code 2 shows a tip, unless a permission was permanently denied. Tapping the
        // add button asks again.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }

    private void requestCameraPermission() {
        // Request code 2 links this request to both permission callbacks above.
        performCodeWithPermission(getString(R.string.permission_app_camera), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }
}
