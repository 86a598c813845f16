/*
 * Lets a user invite a new family member or edit an existing one, choosing the mode from whether
 * an InviteFamily arrives in the intent. Account fields are loaded once in createPresenter and
 * then passed, with the typed relationship, phone and password, to the presenter's add or update
 * call. Pressing save runs a chain of field checks; if an avatar was picked, the upload runs first
 * and the add or update follows in onImagesUploaded, otherwise it runs at once. Contacts and
 * camera access go through requestPermission, whose grant callback starts the picker activities,
 * and onActivityResult reads their results back. The avatarPicking flag and selectedImages are
 * shared by the picker, the save paths and updateSaveButtonState.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.account.contract.InviteFamilyContract2;
import com.elbevik.app.sst.module.account.contract.InviteFamilyPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.account.helper.AccountHelper;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves two modes. A null "inviteFamily" extra means a new member is invited; a non-null one
 * means that member is edited.
 */
public class YouErInviteFamilyEditAct extends BaseAppMVPActivity<InviteFamilyPresenter> implements InviteFamilyContract2.InviteFamilyView {
    /**
     * Tapping back runs confirmExit, like the hardware back key.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    /**
     * The save action; updateSaveButtonState sets its enabled state and colour.
     */
    @BindView(R.id.btn_head_right)
    Button headRight;
    /**
     * Hidden in edit mode when the member is the master.
     */
    @BindView(R.id.layout_family_name)
    LinearLayout layoutName;
    /**
     * Shown only when inviting; edit mode hides it.
     */
    @BindView(R.id.layout_family_user_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.layout_psd_notice)
    LinearLayout layoutNotice;
    /**
     * Tapping it starts the avatar permission request and picker.
     */
    @BindView(R.id.ll_invite_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.iv_family_icon)
    CircleImageView ivFamilyIcon;
    /**
     * Holds the relationship text, whose errors tilRelation shows.
     */
    @BindView(R.id.et_family_relation)
    EditText etName;
    @BindView(R.id.et_family_phone)
    EditText etPhongNum;
    @BindView(R.id.et_family_passward)
    EditText etPassword;
    /**
     * Opens the contacts prompt; the picked number fills etPhongNum.
     */
    @BindView(R.id.btn_family_phone)
    Button btnTXL;

    /**
     * The save handler clears these error layouts, then marks at most one of them.
     */
    @BindView(R.id.til_family_relation)
    TextInputLayout tilRelation;
    @BindView(R.id.til_family_phone)
    TextInputLayout tilPhone;
    @BindView(R.id.til_family_passward)
    TextInputLayout tilPass;


    /**
     * Null in invite mode; in edit mode it supplies the id, avatar, student user id and master
     * flag for the update call.
     */
    private InviteFamily inviteFamily;
    /**
     * These account values are filled only in createPresenter; every add and update call reads
     * them.
     */
    private String userId;
    private String schoolId;
    private String regionCode;
    private String classId;
    /**
     * Stays 0 until createPresenter reads the identity from AccountCache.
     */
    private int roleType = 0;
    private String ownerName;
    /**
     * Filled from the picker result. A non-empty list sends save through uploadAvatar and makes
     * confirmExit ask before closing. It is cleared on destroy.
     */
    private List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Set from the fields on save and again, trimmed, by confirmExit; the callbacks and the login
     * tip dialog read them.
     */
    private String phone;
    private String password;
    private String relationship;

    /**
     * Set when the avatar picker is opened. While it is true, updateSaveButtonState keeps save
     * disabled. It is cleared when the picker returns, after an upload, and after a save
     * without an image.
     */
    private boolean avatarPicking;

    /**
     * Because createPresenter also fills userId, schoolId and the other account fields, they are
     * ready once the presenter exists.
     */
    @Override
    public InviteFamilyPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The extra keys must match the ones read in initView and createPresenter.
     */
    public static void start(Activity mAct, ArrayList<String> phones, ArrayList<String> relationships, InviteFamily inviteFamily) {
        // The two lists are read back in createPresenter and passed to the presenter's
        // constructor.
        Intent intent = new Intent(mAct, YouErInviteFamilyEditAct.class);
        intent.putExtra("phones", phones);
        intent.putExtra("relationships", relationships);
        intent.putExtra("inviteFamily", inviteFamily);
        mAct.startActivity(intent);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_invite_family_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The header is first set for invite mode; the edit branch below then changes the title
        // and hides rows.
        headTitle.setText(getString(R.string.invitefamily_invite_family));
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.save_text));
        headRight.setEnabled(true);
        headRight.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
        layoutNotice.setVisibility(View.VISIBLE);
        //判断是编辑还是,邀请
        inviteFamily = (InviteFamily) getIntent().getSerializableExtra("inviteFamily");

        // Edit mode. The master member has no relation row, and the invite-only edit and notice
        // rows are hidden.
        if (inviteFamily != null) {
            headTitle.setText(getString(R.string.edit_text));
            if (inviteFamily.getIsMaster() == 1) {
                layoutName.setVisibility(View.GONE);
            }
            etName.setText(inviteFamily.getRelatioship());
            // The edited member's relationship must be non-null; its length puts the cursor at the
            // end.
            etName.setSelection(inviteFamily.getRelatioship().length());
            etPhongNum.setText(inviteFamily.getTel());
            // The stored password is put in the field, so editing leaves the password check with a
            // value to test.
            etPassword.setText(inviteFamily.getPwd());
            // Shows the member's current avatar; a newly picked image replaces it in
            // onActivityResult.
            ImageLoader.displayImage(mAppContext, inviteFamily.getAvatar(), ivFamilyIcon, ImageGlideOptionsUtil.optImageSmall());
            layoutEdit.setVisibility(View.GONE);
            layoutNotice.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before validation, so error hints are not covered.
                imm.hideSoftInputFromWindow(headRight.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Errors from an earlier attempt are cleared, so only the first field that fails
                // in this pass shows one.
                tilPass.setErrorEnabled(false);
                tilPhone.setErrorEnabled(false);
                tilRelation.setErrorEnabled(false);

                // Checks run in a fixed order. The first failure marks its field and returns, and
                // nothing is sent.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                } else if (StringUtils.isEmpty(etName.getText().toString())) {
                    tilRelation.setError(getString(R.string.invitefamily_relation_not_empty));
                    return;
                } else if (getPresenter().isRelationRepeated(etName.getText().toString(), inviteFamily)) {
                    tilRelation.setError(getString(R.string.invitefamily_relation_not_like));
                    return;
                } else if (StringUtils.isEmpty(etPhongNum.getText().toString())) {
                    tilPhone.setError(getString(R.string.invitefamily_phone_not_empty));
                    return;
                } else if (!etPhongNum.getText().toString().startsWith("1") || etPhongNum.getText().toString().length() < 11) {
                    tilPhone.setError(getString(R.string.invitefamily_phone_not_sure));
                    return;
                }
                // The repeat check runs on the phone text, which already passed the format checks
                // above.
                if (getPresenter().isPhoneRepeated(etPhongNum.getText().toString())) {
                    tilPhone.setError(getString(R.string.invitefamily_phone_already));
                    return;
                } else if (StringUtils.isEmpty(etPassword.getText().toString())) {
                    tilPass.setError(getString(R.string.invitefamily_psd_not_empty));
                    return;
                } else if (etPassword.getText().toString().length() < 6) {
                    tilPass.setError(getString(R.string.invitefamily_psd_length_error));
                    return;
                } else if (inviteFamily == null && !StringUtils.isValidPassword(etPassword.getText().toString())) {
                    tilPass.setError(getString(R.string.invitefamily_psd_error));
                    return;
                }
                // Stored in fields because the login tip dialog shows phone and password later,
                // and the upload callbacks reuse all three.
                relationship = etName.getText().toString();
                phone = etPhongNum.getText().toString();
                password = etPassword.getText().toString();

                // With a picked image, the upload runs first and the save goes on in
                // onImagesUploaded or saveWithoutImage. The upload is keyed by userId when
                // inviting and by the member id when editing.
                if (selectedImages.size() > 0) {
                    getPresenter().uploadAvatar(selectedImages, inviteFamily == null ? userId : inviteFamily.getId(), schoolId, roleType, classId);
                } else {
                    if (inviteFamily == null) {
                        // With no image, the avatar argument is null.
                        getPresenter().addFamilyMember(userId, null, ownerName, phone, password, relationship, schoolId, regionCode, classId, roleType);
                    } else {
                        // The member keeps its current avatar. The last argument flips the master
                        // flag: getIsMaster() 1 sends 0, and any other value sends 1.
                        getPresenter().updateFamilyMember(inviteFamily.getId(), phone, inviteFamily.getAvatar(), relationship,
                                regionCode, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);
                    }
                }

            }
        });
        btnTXL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog must not be shown while the activity is finishing.
                if (!isFinishing()) {
                    // The keyboard is hidden so it does not cover the prompt.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btnTXL.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    showAccessContactsDialog();
                }
            }
        });
        layoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the permission request, so updateSaveButtonState keeps save disabled
                // until code 20 returns.
                avatarPicking = true;
                // Code 9 asks for camera and storage; once granted, onPermissionsGranted opens the
                // image selector.
                requestPermission(9);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cleared for any picker result, even a cancel or a null intent, because this runs before
        // the null check.
        if (requestCode == 20) {
            avatarPicking = false;
        }
        // A null intent skips both the handling and the super call.
        if (intent != null) {
            switch (requestCode) {
                case 116:
                    // Code 116 is the contact pick started in onPermissionsGranted.
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String[] phoneArr = getPresenter().readContact(uri);
                        if (null != phoneArr) {
                            // readContact must return at least two entries; index 1 is the phone
                            // number.
                            String str = phoneArr[1];//得到手机号码
                            if (!StringUtils.isEmpty(str))//判读号码是否为空
                                if (str.startsWith("+86"))//判断是否已加86
                                    str = str.substring(str.indexOf('1'));//如果有截取，1的下标后的字串
                            // Only the substring is guarded by the checks; setText runs with
                            // whatever str holds. Example: "+8613812345678" has its first '1' at
                            // index 3, which leaves "13812345678".
                            etPhongNum.setText(str);
                        }
                    }
                    break;
                // Only a RESULT_OK result changes anything. The first item is shown, but the whole
                // list is kept for upload.
                case 20:
                    if (resultCode == RESULT_OK) {
                        // The selector returns its items under this key; an empty or missing list
                        // leaves the old selection and avatar as they were.
                        ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) intent.getSerializableExtra("select_result2");
                        if (dataList != null && dataList.size() > 0) {
                            selectedImages.clear();
                            selectedImages.addAll(dataList);
                            ImageItem mediaItem = dataList.get(0);
                            ImageLoader.displayImage(mAppContext, "file://" + mediaItem.getCompressPath(), ivFamilyIcon, ImageGlideOptionsUtil.optImageUserHead());
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Also loads the account fields used by every save call. They are only set here, through
     * injectDependencies.
     */
    public InviteFamilyPresenter createPresenter() {
        // These values come from the stored account at the time the presenter is built, and are
        // not read again while the screen is open.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        ownerName = AccountCache.getTrueName(mAppContext);
        regionCode = AccountCache.getSchoolType(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        classId = AccountHelper.getStudentId(mAppContext);
        // The same keys start() writes; the presenter gets the lists of existing phones and
        // relationships.
        ArrayList<String> phones = getIntent().getStringArrayListExtra("phones");
        ArrayList<String> relationships = getIntent().getStringArrayListExtra("relationships");
        return new InviteFamilyPresenter(this, mAppContext, phones, relationships);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through confirmExit, and super is not called for it.
        boolean flag = false;

        // Back returns false after confirmExit, so back never reaches the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;

    }

    @Override
    public void onPermissionsGranted(int code, List perms) {
        super.onPermissionsGranted(code, perms);
        // The action runs only when every permission in the group was granted. A partial grant
        // does nothing.
        if (code == 3 && perms.size() == CommonConst.PERMISSION_CONTACTS.length) {
            Intent intentBook = new Intent();
            intentBook.setAction(Intent.ACTION_PICK);
            // Asks the system for a contact pick; the chosen entry's URI comes back to
            // onActivityResult as code 116.
            intentBook.setType("vnd.android.cursor.dir/contact");
            startActivityForResult(intentBook, 116);
        } else if (code == 9 && perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            // The selector is opened with request code 20, the code onActivityResult uses to clear
            // avatarPicking and read the images.
            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            // Up to 9 images may be chosen; only the first is shown, but every one goes to
            // uploadAvatar.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("edit_image", true);
            intent.putExtra("extra.imageRootDir", "medias/image/");
            intent.putExtra("edit_show_clip", true);
            intent.putExtra("extra_enable_compress", false);
            intent.putExtra("select_show_original", true);
            intent.putExtra("extra_edit_clip_crop_x", 1.0f);
            intent.putExtra("extra_edit_clip_crop_y", 1.0f);
            intent.putExtra("extra_compression_quality", 100);
            intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
            startActivityForResult(intent, 20);
        }
    }

    @Override
    public void onPermissionsDenied(int code, List perms) {
        super.onPermissionsDenied(code, perms);
        // A denial asks for the same permission again, unless a permission was permanently denied.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Each non-permanent denial starts the same request again, so the prompt repeats until
            // it is granted or permanently denied.
            requestPermission(code);
        }
    }

    @Override
    public void showInviteLoginTipDialog() {
        // Uses the phone and password captured when save was pressed.
        String contentStr = getString(R.string.invitefamily_login_tip, phone, password);
        if (!isFinishing()) {
            // The header view gets the image resource and no title text.
            View headView = new DialogView(mAppContext).getHeaderView(true, null, false, R.drawable.int_elastic1);
            View contentView = new DialogView(mAppContext).getContentView(contentStr, true);
            // Only the neutral button gets a label, and the click handler below reacts only to
            // neutral_btn.
            View footView = new DialogView(YouErInviteFamilyEditAct.this).getFooterView(true, true, true, "", "", "确定");
            CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footView)
                    .setContentView(contentView).setBackgroundResource(R.drawable.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            switch (view.getId()) {
                                // Nothing else closes this dialog, so the user must press this
                                // button to leave.
                                case R.id.neutral_btn:
                                    dialog.dismiss();
                                    // Posts the same event as onInviteSubmitted before finishing.
                                    RxBus.getInstance().postWithCode(16, true);
                                    YouErInviteFamilyEditAct.this.finish();
                                    break;
                            }
                        }
                    })
                    .setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onInviteSubmitted() {
        // Code 16 is posted with true before finishing, as in the login tip dialog.
        RxBus.getInstance().postWithCode(16, true);
        finish();
    }

    @Override
    public void onImagesUploaded(List<String> result) {
        // The first uploaded URL is used. With a null or empty result, an invite sends no avatar
        // and an edit keeps the member's old one; for example ["a.jpg","b.jpg"] sends "a.jpg".
        if (inviteFamily == null) {
            getPresenter().addFamilyMember(userId, result != null && result.size() != 0 ? result.get(0) : null, ownerName, phone, password, relationship, schoolId, regionCode, classId, roleType);
        } else {
            getPresenter().updateFamilyMember(inviteFamily.getId(), phone, result != null && result.size() != 0 ? result.get(0) : inviteFamily.getAvatar(), relationship,
                    regionCode, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);

        }
        // Compressed files are removed once the upload result has been used.
        AppUtil.clearCompressDir(mAppContext, null);
        // Cleared after the add or update call, so save can be enabled again.
        avatarPicking = false;
    }

    @Override
    public void saveWithoutImage() {
        // Makes the same calls as the no-image branch of the save handler, with the values
        // captured at save time.
        if (inviteFamily == null) {
            getPresenter().addFamilyMember(userId, null, ownerName, phone, password, relationship, schoolId, regionCode, classId, roleType);
        } else {
            getPresenter().updateFamilyMember(inviteFamily.getId(), phone, inviteFamily.getAvatar(), relationship,
                    regionCode, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);
        }
        // Clears the flag set when the avatar row was tapped, so save is not left disabled.
        avatarPicking = false;
    }

    @Override
    public void updateSaveButtonState() {
        // Save stays disabled while the relation or phone is empty, or while an avatar is being
        // picked.
        if (StringUtils.isEmpty(etName.getText().toString()) || StringUtils.isEmpty(etPhongNum.getText().toString()) || avatarPicking) {
            // A disabled save is greyed out; the enabled branch restores the colour set in
            // initView.
            headRight.setTextColor(ContextCompat.getColor(mAppContext, R.color.tv_invite_enable_false));
            headRight.setEnabled(false);
        } else {
            headRight.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
            headRight.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs first; the picked images are dropped afterwards.
        super.onDestroy();
        // Clears the picked images after the base teardown has run.
        selectedImages.clear();
    }

    //确认退出
    private void confirmExit() {
        // Trimmed values overwrite the same fields the save uses.
        relationship = etName.getText().toString().trim();
        phone = etPhongNum.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // With nothing typed and no image picked, the screen closes without asking.
        if (StringUtils.isEmpty(relationship) && StringUtils.isEmpty(phone) && StringUtils.isEmpty(password) && selectedImages.size() <= 0) {
            finish();
        } else {
            // A plain tip header with a title and no image resource.
            View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            View contentView = new DialogView(mAppContext).getContentView(getString(R.string.cancel_edit), false);
            // Cancel and confirm buttons only; the click handler below handles just these two ids.
            View footView = new DialogView(YouErInviteFamilyEditAct.this).getFooterView(false, true, false, getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footView)
                    .setContentView(contentView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                @Override
                public void onClick(BaseFragmentDialog dialog, View view) {
                    switch (view.getId()) {
                        case R.id.cancel_btn:
                            // Cancel keeps the screen and everything typed.
                            dialog.dismiss();
                            break;
                        case R.id.confirm_btn:
                            dialog.dismiss();
                            // Confirming discards the compressed avatar files before closing.
                            AppUtil.clearCompressDir(mAppContext, null);
                            YouErInviteFamilyEditAct.this.finish();
                            break;
                    }
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * Each code pairs a rationale text with a permission group; onPermissionsGranted compares the
     * granted count against the same group.
     */
    private void requestPermission(int code) {
        // Only codes 3 (contacts) and 9 (camera and storage) are handled; any other code is
        // ignored.
        if (code == 3) {
            // If granted, code 3 leads to the contact pick in onPermissionsGranted.
            performCodeWithPermission(getString(R.string.permission_app_contact), code, CommonConst.PERMISSION_CONTACTS);
        } else if (code == 9) {
            performCodeWithPermission(getString(R.string.permission_app_photo), code, CommonConst.PERMISSION_CAMERA_STORAGE);
        }
    }

    // 通讯录权限申请提示
    private void showAccessContactsDialog() {
        // Shown before any system permission prompt; only its confirm button starts the contacts
        // request.
        View headView = new DialogView(mAppContext).getHeaderView(true, null, false, R.drawable.int_elastic1);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.invitefamily_access_txl), true);
        View footView = new DialogView(YouErInviteFamilyEditAct.this).getFooterView(true, true, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footView)
                .setContentView(contentView).setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            // Cancel closes the prompt without asking for the permission.
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // The contacts permission is asked for only after the user
                                // confirms this prompt.
                                requestPermission(3);
                                break;
                        }
                    }
                })
                .setMargin(15).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }
}
