/*
 * Screen for creating a new family-member account for the logged-in parent, or editing an existing
 * one, depending on whether an InviteFamily extra is passed to start. Account ids are read in
 * loadAccountInfo, the form is filled in initView, and listeners are attached in initEvent. Save
 * validates the fields and hands creation or update to InviteFamilyPresenter. Avatar picks and
 * contact picks come back through onActivityResult. The presenter then calls back into
 * showAccountInfo, onCreateSuccess, onImageSelected or onImageSelectFailed, which update the
 * static confirmation flag, the avatar state and the Save button.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.youer.account.presenter.InviteFamilyContract;
import com.elbevik.app.sst.youer.account.presenter.InviteFamilyPresenter;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The presenter does the network and contact work; this class keeps the form state and decides
 * when Save is allowed.
 */
public class InviteFamilyEditAct extends BaseAppMVPActivity implements InviteFamilyContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.layout_family_user_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.layout_family_name)
    LinearLayout layoutName;
    @BindView(R.id.et_family_relation)
    EditText etName;
    @BindView(R.id.ll_invite_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.iv_family_icon)
    CircleImageView ivFamilyIcon;
    @BindView(R.id.et_family_phone)
    EditText etPhongNum;
    @BindView(R.id.et_family_passward)
    EditText etPassword;
    @BindView(R.id.btn_family_phone)
    Button btnTXL;
    @BindView(R.id.layout_psd_notice)
    LinearLayout layoutNotice;

    /**
     * These ids, the token and identity come from the stored account in loadAccountInfo and are
     * passed unchanged to the presenter calls.
     */
    private String parentId;
    private String token;
    private String studentId;
    private String schoolId;
    private int identity;
    private String classId;

    private InviteFamily inviteFamily;
    /**
     * Static, so one value is shared by every instance and can be read through isDialogConfirmed
     * after this screen has finished; loadAccountInfo resets it to false on each new screen.
     */
    private static boolean dialogConfirmed = false;
    /**
     * True from the moment an avatar pick starts until the upload reports back or the pick is
     * abandoned; while true, Save stays disabled.
     */
    private boolean isSelectingImage;
    /**
     * Only index 0 is used, as the new avatar; an empty list means no new avatar was picked.
     */
    private ArrayList<String> avatarPaths = new ArrayList<>();
    /**
     * Existing relationship names and phone numbers from the start extras, used only for the
     * duplicate checks on Save.
     */
    private ArrayList<String> relationships = new ArrayList<>();
    private ArrayList<String> phones = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_invite_family_edit;
    }

    public static boolean isDialogConfirmed() {
        return dialogConfirmed;
    }

    @Override
    protected void loadAccountInfo() {
        dialogConfirmed = false;
        parentId = AccountHelper.getParentId(mAppContext);
        token = AccountHelper.getToken(mAppContext);
        studentId = AccountHelper.getStudentId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        identity = AccountCache.getIdentity(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);
    }

    /**
     * NEW_TASK lets a non-Activity Context start this screen; a null inviteFamily opens it in
     * create mode, and a non-null one opens it in edit mode.
     */
    public static void start(Context act, ArrayList<String> phones, ArrayList<String> relatioships, InviteFamily inviteFamily) {
        Intent intent = new Intent(act, InviteFamilyEditAct.class);
        intent.putExtra("phones", phones);
        intent.putExtra("relationships", relatioships);
        intent.putExtra("inviteFamily", inviteFamily);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("邀请亲友");
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("保存");
        headRight.setTextColor(mAppContext.getResources().getColor(R.color.common_color_ffa200));
        layoutNotice.setVisibility(View.VISIBLE);

        // These replace the empty lists set in the field initialisers with the lists passed to
        // start.
        phones = getIntent().getStringArrayListExtra("phones");
        relationships = getIntent().getStringArrayListExtra("relationships");
        inviteFamily = (InviteFamily) getIntent().getSerializableExtra("inviteFamily");
        // Edit mode: the form is prefilled from the record, the title changes, and the edit and
        // password-notice sections are hidden; a master record also hides the relationship row.
        if (inviteFamily != null) {
            headTitle.setText("编辑");
            if (inviteFamily.getIsMaster() == 1) {
                layoutName.setVisibility(View.GONE);
            }
            etName.setText(inviteFamily.getRelatioship());
            // Puts the cursor at the end of the prefilled relationship text.
            etName.setSelection(inviteFamily.getRelatioship().length());
            etPhongNum.setText(inviteFamily.getTel());
            etPassword.setText(inviteFamily.getPwd());
            ImageLoader.getInstance().displayImage(inviteFamily.getAvatar(), ivFamilyIcon, ImageOptionsUtil.optImageSmall());
            layoutEdit.setVisibility(View.GONE);
            layoutNotice.setVisibility(View.GONE);
            avatarPaths.clear();
        }

        // Sets the initial enabled state, so a prefilled edit form can be saved at once.
        updateSaveButton();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is shown, so network state is
                // tested before any field.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else if (StringUtils.isEmpty(etName.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "关系不能为空!");
                } else if (((InviteFamilyPresenter) getPresenter()).isRelationshipDuplicated(etName.getText().toString(),inviteFamily,relationships)) {
                    showToast(R.drawable.bg_prompt_tip, "关系不允许同名!");
                } else if (StringUtils.isEmpty(etPhongNum.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "手机号码不能为空！");
                } else if (!(etPhongNum.getText().toString().startsWith("1") && etPhongNum.getText().toString().length() >= 11)) {
                    showToast(R.drawable.bg_prompt_tip, "手机号码格式不正确！");
                } else if (((InviteFamilyPresenter) getPresenter()).isPhoneDuplicated(etPhongNum.getText().toString(), phones)) {
                    showToast(R.drawable.bg_prompt_tip, "该号码已经是亲友帐号，请重新输入号码！");
                } else if (StringUtils.isEmpty(etPassword.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "密码不能为空！");
                } else if (etPassword.getText().toString().length() < 6) {
                    showToast(R.drawable.bg_prompt_tip, "密码长度不能小于6位！");
                } else if (!StringUtils.isValidPassword(etPassword.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "密码格式不正确！");
                } else {
                    String name = etName.getText().toString();
                    String phoneNum = etPhongNum.getText().toString();
                    String password = etPassword.getText().toString();
                    // Create sends the password and a null avatar when none was picked; update
                    // sends no password, keeps the stored avatar when none was picked, and passes
                    // 1 when getIsMaster is 0, otherwise 0.
                    if (inviteFamily == null) {
                        ((InviteFamilyPresenter) getPresenter()).createFamilyAccount(parentId, avatarPaths.size() == 0 ? null : avatarPaths.get(0), studentId, phoneNum, password, name, token, schoolId, classId, identity);
                    } else {
                        ((InviteFamilyPresenter) getPresenter()).updateFamilyAccount(inviteFamily.getId(), phoneNum, avatarPaths.size() == 0 ? inviteFamily.getAvatar() : avatarPaths.get(0), name, schoolId, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);
                    }
                }
            }
        });
        // Asks for consent in an in-app dialog before the system permission request; only the
        // confirm button moves on to requestContactPermission.
        btnTXL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    new CommonDialogUtils(InviteFamilyEditAct.this, 2, true, Gravity.CENTER, "", "“师生通”想访问您的通讯录", R.drawable.int_elastic1, "不允许", "好", "", new OnClickListener() {

                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    requestContactPermission();
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, false, true);
                }

            }

        });
        // Each watcher only re-evaluates the Save button; of the three fields, updateSaveButton
        // reads only the name and phone.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        etPhongNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        layoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens, so Save is disabled for as long as the pick and
                // upload are pending.
                isSelectingImage = true;
                SSTImageSelectorAct.start(InviteFamilyEditAct.this, true, 9, 0, true, true, null, true, CropImageView.Ratio.RATIO_1_1.getId(), 0.0F, 20);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or empty avatar pick re-enables Save. Other results without data are
        // ignored, and super is only called when data is present.
        if (requestCode == 20 && (data == null || resultCode != RESULT_OK)) {
            isSelectingImage = false;
            updateSaveButton();
        }
        // Results for request code 20 carry the picked paths under "select_result"; results for
        // 116 come from the contact picker started in requestContactPermission.
        if (data != null) {
            switch (requestCode) {
                case 20:
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> results = data.getStringArrayListExtra("select_result");
                        if (results.size() > 0) {
                            // The old entry is cleared before the upload, so onImageSelected
                            // leaves a single path at index 0.
                            avatarPaths.clear();
                            String path = results.get(0);
                            ImageLoader.getInstance().displayImage("file://" + path, ivFamilyIcon, ImageOptionsUtil.optImageUserHead());
                            // Offline, the upload is skipped and Save is re-enabled; the preview
                            // stays but avatarPaths remains empty, so Save will not send this
                            // image.
                            if (!AppUtils.isNetworkConnected(mAppContext)) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                                isSelectingImage = false;
                                updateSaveButton();
                            } else {
                                ((InviteFamilyPresenter) getPresenter()).uploadAvatar(path, inviteFamily == null ? parentId : inviteFamily.getId(), token);
                            }
                        } else {
                            isSelectingImage = false;
                            updateSaveButton();
                        }
                    }
                    break;
                case 116:
                    Uri uri = data.getData();
                    if (uri != null) {
                        String[] contact = ((InviteFamilyPresenter) getPresenter()).readContact(uri);
                        if (contact != null) {
                            // Index 1 of the presenter's contact array is used as the phone
                            // number.
                            String phoneNum = contact[1];
                            // Cuts from the first '1', so "+8613800001111" becomes "13800001111",
                            // which then passes the leading-1 check on Save.
                            if (phoneNum.startsWith("+86")) {
                                phoneNum = phoneNum.substring(phoneNum.indexOf('1'));
                            }
                            etPhongNum.setText(phoneNum);
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showAccountInfo() {
        // The dialog shows the account and password as currently typed, not values returned from
        // the server.
        String notice = "该亲友的\n帐号为：" + etPhongNum.getText().toString() + "\n密码为：" + etPassword.getText().toString() + "\n请用以上信息登录";
        if (!isFinishing()) {
            new CommonDialogUtils(InviteFamilyEditAct.this, 2, true, Gravity.CENTER, "", notice, R.drawable.int_elastic1, "", "", "确定", new OnClickListener() {

                @Override
                public void onClick(DialogPlus dialog, View view) {
                    switch (view.getId()) {
                        case R.id.neutral_btn:
                            // Confirming sets the shared flag before finishing.
                            dialogConfirmed = true;
                            finish();
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, true, false);
        }

    }

    @Override
    public void onCreateSuccess() {
        // Finishes without the account dialog, but still sets the shared flag.
        dialogConfirmed = true;
        finish();
    }

    @Override
    public void onImageSelected(List<String> paths) {
        // Appends to the list that onActivityResult cleared before the upload, and clears
        // isSelectingImage whether or not any path came back.
        if (paths != null && paths.size() > 0) {
            ImageLoader.getInstance().displayImage(paths.get(0), ivFamilyIcon, ImageOptionsUtil.optImageUserHead());
            avatarPaths.add(paths.get(0));
        }
        isSelectingImage = false;
        updateSaveButton();
    }

    @Override
    public void onImageSelectFailed() {
        isSelectingImage = false;
        updateSaveButton();
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    public InviteFamilyPresenter newPresenter() {
        return new InviteFamilyPresenter(this, mAppContext);
    }

    /**
     * Save is enabled only when both the relationship and the phone are non-empty and no avatar
     * pick is pending; the password is checked only on click.
     */
    @Override
    public void updateSaveButton() {
        if (StringUtils.isEmpty(etName.getText().toString())
                || StringUtils.isEmpty(etPhongNum.getText().toString())
                || isSelectingImage) {
            headRight.setTextColor(mAppContext.getResources().getColor(R.color.tv_invite_enable_false));
            headRight.setEnabled(false);
        } else {
            headRight.setTextColor(mAppContext.getResources().getColor(R.color.common_color_ffa200));
            headRight.setEnabled(true);
        }
    }

    /**
     * 请求 read contacts 权限
     */
    private void requestContactPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        // onGranted opens the system contact picker with request code 116, handled in
        // onActivityResult.
        checkPermissions(getString(R.string.permission_app_contact), 3, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/contact");
                startActivityForResult(intent, 116);
            }

            @Override
            public void onDenied(Boolean hasPermissionDismiss) {
                // When the user has chosen not to be asked again, the settings dialog is shown;
                // otherwise only a toast is shown.
                if (hasPermissionDismiss) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 3);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
            }
        });
    }

}
