/*
 * Lets a user write a notice, choose whether receivers must sign it, attach images and send it to
 * a group or to classes and members. Receiver details come in as intent extras, first from the
 * launching intent and later from an activity result, and handleIntent turns them into the
 * receiver label. The done button checks the input and hands everything to NoticePublishPresenter,
 * which answers through onSendSuccess or onSendFailed. Success sets the preference flag that
 * YouErNoticeListAct reads in onResume. Leaving by the back key or the header back button goes
 * through a confirm dialog.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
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

import java.util.ArrayList;

public class YouErNoticePublishAct extends BaseIflytekActivity implements NoticePublishContract.View {
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivArrow;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.cb_notice_sign)
    CheckBox cbNoticeSign;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    /**
     * Read in initPresenter. Its user id and school code are sent with every notice.
     */
    private Account account;

    /**
     * Fixed title sent with every notice; the screen has no title input.
     */
    private String defaultTitle = "新通知";
    private String groupId;
    private String content;
    /**
     * Each handleIntent call overwrites all receiver fields, and any extra the intent lacks
     * becomes null.
     */
    private String classCodes;
    private String deptCodes;
    private String customDeptCodes;
    private String classNames;
    private String memberNames;
    private String memberMails;
    private String receiverText = "";
    /**
     * Stays null until the image selector returns. The grid and sendNotice both receive it as it
     * is.
     */
    private ArrayList<String> selectedImages;
    private String groupName;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_notice_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("发布通知");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("完成");
        ivArrow.setVisibility(View.GONE);
        // The label follows the checkbox state, and isSignRequired exposes that state to the
        // presenter.
        cbNoticeSign.setChecked(false);
        cbNoticeSign.setText("不需要签收");
        etContent.requestFocus();
        // Runs before the listeners are attached, so the launching intent's group fills the
        // receiver label at once.
        handleIntent(getIntent());
        cbNoticeSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbNoticeSign.setText("需要签收");
                } else {
                    cbNoticeSign.setText("不需要签收");
                }
            }
        });
        etContent.addTextChangedListener(mTextWatcher);
        refreshImageGrid();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only confirming the dialog does.
        showExitDialog();
    }

    private void showExitDialog() {
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        // Confirm finishes the activity and dismisses the dialog. Cancel only
                        // dismisses it and keeps the draft.
                        finish();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_micro:
                startVoiceInput();
                break;
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // When offline a tap only shows a toast, so the button is disabled only while a
                // request is in flight.
                if (isNetworkAvailable()) {
                    submitNotice();
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                }
                break;
            default:
                break;
        }
    }

    private void showPhotoPreview(int position) {
        SSTPhotoViewAct.start(this, "", null, selectedImages, position, true, false);
    }

    private void submitNotice() {
        content = etContent.getText().toString();
        // Checks run in order: first the receiver label, trimmed, then the content. Content is not
        // trimmed, so text made only of spaces passes.
        if (StringUtils.isEmpty(tvReceiver.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, "请选择接收人");
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, "请填写内容");
        } else {
            // Disabled to block a second send. onSendSuccess and onSendFailed both enable it
            // again.
            headRight.setEnabled(false);
            ((NoticePublishPresenter) getPresenter()).sendNotice(selectedImages, account.getUserId(), account.getSchoolCode(), defaultTitle,
                    content, groupId, groupName, classCodes, deptCodes, customDeptCodes, memberMails);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 4 matches the last argument passed to SSTImageSelectorAct.start in onAddClick. The
            // returned list replaces selectedImages as a whole.
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages = data.getStringArrayListExtra("select_result");
                    refreshImageGrid();
                }
                break;
            // Results for 23 carry receiver extras and are read the same way as the launching
            // intent. A cancelled or empty result keeps the current receivers.
            case 23:
                if (resultCode == RESULT_OK && data != null) {
                    handleIntent(data);
                }
                break;
            default:
                break;
        }
    }

    public NoticePublishPresenter initPresenter() {
        account = AccountHelper.getAccount(mAppContext);
        return new NoticePublishPresenter(this, mAppContext, account);
    }

    @Override
    public boolean isSignRequired() {
        return cbNoticeSign.isChecked();
    }

    @Override
    public void handleIntent(Intent data) {
        groupId = data.getStringExtra("groupId");
        classCodes = data.getStringExtra("classCodes");
        deptCodes = data.getStringExtra("deptCodes");
        customDeptCodes = data.getStringExtra("customDeptCodes");
        classNames = data.getStringExtra("classNames");
        memberMails = data.getStringExtra("memberMails");
        memberNames = data.getStringExtra("memberNames");
        groupName = data.getStringExtra("groupName");
        // Receiver label: the group name, otherwise class names and member names joined by "|"
        if (!StringUtils.isEmpty(groupId) && !StringUtils.isEmpty(groupName)) {
            // Example: groupId "g1" with groupName "G" shows "G" and leaves groupName unchanged.
            receiverText = groupName;
        } else {
            // Example: with groupId empty, classNames "A" and memberNames "B" give "A|B". With
            // classNames empty, the label is memberNames alone.
            if (!StringUtils.isEmpty(classNames)) {
                if (!StringUtils.isEmpty(memberNames)) {
                    receiverText = classNames + "|" + memberNames;
                } else {
                    receiverText = classNames;
                }
            } else {
                receiverText = memberNames;
            }
            // In this branch groupName takes the receiver label, so a name is sent to the
            // presenter even without a group.
            groupName = receiverText;
        }
        tvReceiver.setText(receiverText);
    }

    @Override
    public void refreshImageGrid() {
        // Each call resets the grid data and replaces the listener, so it runs again after every
        // image selection.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                showPhotoPreview(position);
            }

            @Override
            public void onAddClick() {
                SSTImageSelectorAct.start(YouErNoticePublishAct.this, true, 9, 1, true, false,
                        selectedImages, false, 0, 0.0F, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removing from the list and from the grid at the same index keeps the two
                // aligned, so later positions still match for preview and delete.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSendSuccess(Notice notice) {
        headRight.setEnabled(true);
        // Committed before finish so that YouErNoticeListAct's onResume finds the flag and
        // reloads.
        getAppPreferences().edit().putBoolean(SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH, true).commit();
        showToast(getString(R.string.send_data_success), true);
        // The result extra is set only when the presenter returned a notice; the screen closes
        // either way.
        if (notice != null) {
            Intent intent = new Intent();
            intent.putExtra("newNotice", notice);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onSendFailed(String msg) {
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, msg);
    }

    /**
     * These overrides give the base class the content field and its length label.
     */
    @Override
    protected EditText getContentEditText() {
        return etContent;
    }

    @Override
    protected TextView getContentLengthView() {
        return tvContentLength;
    }
}
