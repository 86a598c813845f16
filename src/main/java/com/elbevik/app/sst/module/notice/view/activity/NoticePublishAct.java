/*
 * Composes a notice and hands it to NoticePublishPresenter for sending. Receivers come from intent
 * extras through loadIntentData, first from the launch intent and later from a result with request
 * code 23. Images come from the selector result with request code 4, the text from etContent and
 * the sign requirement from the checkbox. submitNotice checks the receiver and content, disables
 * the done button and calls publishNotice, and onSendSuccess or onSendFailed enables the button
 * again. A success sets NOTICE_SEND_SUCCESS_REFRESH for the list screen, sets the result and
 * closes, while back always passes through a confirm dialog.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.notice.presenter.NoticePublishContract;
import com.elbevik.app.sst.module.notice.presenter.NoticePublishPresenter;
import com.elbevik.app.sst.notice.model.Notice;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;

/**
 * @Description: 发布通知
 */
public class NoticePublishAct extends BaseIflytekActivity implements NoticePublishContract.NoticePublishView {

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
    @BindView(R.id.cb_notice_sign)
    CheckBox cbNoticeSign;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    /**
     * Fixed title sent with every notice; no view on this screen edits it.
     */
    private String noticeTitle = "新通知";
    private String classCodes, deptCodes, customDeptCodes, memberMails, groupId, content;
    /**
     * Only receiverText has an initializer, the empty string; the other names in each declaration
     * start as null until loadIntentData fills them.
     */
    private String classNames, memberNames, groupName, receiverText = "";
    /**
     * Null until the first selector result with request code 4; each later result replaces it
     * wholesale.
     */
    private ArrayList<String> selectedImages;
    /**
     * Set in buildPresenter; submitNotice reads the user id and school code from it.
     */
    private Account account;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("发布通知");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("完成");
        ivArrow.setVisibility(View.GONE);

        // Starts unchecked; from then on the checked-change listener set in initEvent keeps the
        // label in step.
        cbNoticeSign.setChecked(false);
        cbNoticeSign.setText("不需要签收");
        etContent.requestFocus();
        // contentWatcher is inherited, not declared in this class.
        etContent.addTextChangedListener(contentWatcher);
        // selectedImages is still null here, so the grid starts with no images; the call also
        // installs the grid's click listener.
        refreshImages();
        // When opened from NoticeListAct, the intent carries groupId and groupName, so the
        // receiver line shows the group name.
        loadIntentData(getIntent());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        cbNoticeSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the label changes; isSignRequired reads the checked state itself when
                // needed.
                if (isChecked) {
                    cbNoticeSign.setText("需要签收");
                } else {
                    cbNoticeSign.setText("不需要签收");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // The result list replaces the current selection; a cancelled result or a null
                    // data intent leaves the previous images in place.
                    selectedImages = data.getStringArrayListExtra("select_result");
                    refreshImages();
                }
                break;
            case 23:
                if (resultCode == RESULT_OK && data != null) {
                    // Every receiver field is overwritten from the result, so any extra the result
                    // lacks becomes null.
                    loadIntentData(data);
                }
                break;
        }
    }

    @Override
    public boolean isSignRequired() {
        // Exposes the checkbox state through NoticePublishView; publishNotice takes no sign
        // argument.
        return cbNoticeSign.isChecked();
    }

    @Override
    public void loadIntentData(Intent intent) {
        groupId = intent.getStringExtra("groupId");
        classCodes = intent.getStringExtra("classCodes");
        deptCodes = intent.getStringExtra("deptCodes");
        customDeptCodes = intent.getStringExtra("customDeptCodes");
        classNames = intent.getStringExtra("classNames");
        memberMails = intent.getStringExtra("memberMails");
        memberNames = intent.getStringExtra("memberNames");
        groupName = intent.getStringExtra("groupName");

        // Receivers are shown as the group name, or as class names and member names joined by "|"
        if (!StringUtils.isEmpty(groupId) && !StringUtils.isEmpty(groupName)) {
            receiverText = groupName;
        } else {
            // Example: with no group, classNames "c1" and memberNames "m1" give "c1|m1", and "c1"
            // alone gives "c1". Without classNames the member names are used as they are, possibly
            // empty, which submitNotice then rejects.
            if (!StringUtils.isEmpty(classNames)) {
                if (!StringUtils.isEmpty(memberNames)) {
                    receiverText = classNames + "|" + memberNames;
                } else {
                    receiverText = classNames;
                }
            } else {
                receiverText = memberNames;
            }
            // When no group was given, publishNotice receives this receiver text as the group
            // name.
            groupName = receiverText;
        }
        tvReceiver.setText(receiverText);
    }

    @Override
    public void refreshImages() {
        // Called again after each selection; it resets the data list and reinstalls the listener.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }

            @Override
            public void onAddClick() {
                // Passes the current selection and request code 4, whose result arrives in
                // onActivityResult.
                SSTImageSelectorAct.start(NoticePublishAct.this, true, 9, 1, true, false, selectedImages, false, 0, 0.0F, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes from the list and the grid at the same position so the two stay aligned.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSendSuccess(Notice notice) {
        // Re-enables the button that submitNotice disabled.
        headRight.setEnabled(true);
        // commit writes the flag synchronously, so it is already stored when
        // NoticeListAct.onResume reads it after this screen finishes.
        getAppPreferences().edit().putBoolean(SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH, true).commit();
        showToast(getString(R.string.send_data_success), true);
        // A null notice still finishes the screen, but without setting RESULT_OK.
        if (notice != null) {
            Intent intent = new Intent();
            intent.putExtra("newNotice", notice);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onSendFailed(String content) {
        // Only re-enables the button and shows the message; the content, receivers and images stay
        // so the user can retry.
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, content);
    }

    public NoticePublishPresenter buildPresenter() {
        account = AccountHelper.getAccount(mAppContext);
        return new NoticePublishPresenter(this, context, account);
    }

    @Override
    public void onBackPressed() {
        // System back goes to the same confirm dialog as the header back button, so neither leaves
        // without confirmation.
        goBack(null);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
            @Override
            public void onClick(DialogPlus previewHolder, View view) {
                // Cancel only closes the dialog; confirm finishes the activity and then dismisses
                // the dialog.
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        previewHolder.dismiss();
                        break;
                    case R.id.confirm_btn:
                        finish();
                        previewHolder.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick(R.id.btn_head_right)
    public void submit(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Offline, nothing is sent and the button stays enabled.
        if (!isNetworkConnected()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
        } else {
            submitNotice();
        }
    }

    @OnClick(R.id.iv_micro)
    public void startMicro(View view) {
        startVoiceInput();
    }

    private void previewImage(int pos) {
        // Opens the viewer on the full selection, starting at the tapped position.
        SSTPhotoViewAct.start(this, "", null, selectedImages, pos, true, false);
    }

    private void submitNotice() {
        content = etContent.getText().toString();
        // Receivers are checked before content; the receiver check trims the shown text, while
        // content goes to isEmpty untrimmed.
        if (StringUtils.isEmpty(tvReceiver.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, "请选择接收人");
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, "请填写内容");
        } else {
            // Disabled before the call so a second tap cannot send twice; onSendSuccess and
            // onSendFailed enable it again.
            headRight.setEnabled(false);
            ((NoticePublishPresenter) getPresenter()).publishNotice(selectedImages, account.getUserId(), account.getSchoolCode(),
                    noticeTitle, content, groupId, groupName, classCodes, deptCodes, customDeptCodes,
                    memberMails);
        }
    }

    @Override
    protected EditText getContentEditText() {
        // Hands the content field to the base class; getContentLengthView below supplies the
        // matching counter view.
        return etContent;
    }

    @Override
    protected TextView getContentLengthView() {
        return tvContentLength;
    }
}
