/*
 * Screen for composing and publishing a post with a title, text, optional images, a send time and
 * an SMS flag, with network work handed to PlanPublishPresenter. createPresenter reads account
 * data into fields that initView and the time picker then use, and startRecognition binds the
 * image grid to selectedImages. The header button runs publish, which validates the input, fixes
 * sendTime in epoch seconds, and either publishes at once or asks the presenter to upload images
 * first. After an upload the presenter calls onUploadSuccess, which publishes with the image URL
 * using the title, content and sendTime that publish stored. Images come from SSTImageSelectorAct
 * once the photo permissions are granted, and leaving the screen asks for confirmation and then
 * clears temporary files.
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

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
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
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.R2;
import com.elbevik.app.sst.plan.presenter.PlanPublishContract;
import com.elbevik.app.sst.plan.presenter.PlanPublishPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the presenter's view callbacks (clearInput, onUploadSuccess, onPublishSuccess,
 * onPublishFailed), and casts getPresenter() to PlanPublishPresenter wherever it needs
 * presenter-specific calls.
 */
public class RecipePublishAct extends BaseIflytekActivity implements PlanPublishContract.PlanPublishView {

    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R2.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R2.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R2.id.ivArrow1)
    ImageView ivArrow;

    @BindView(R2.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R2.id.cbSmsSend)
    CheckBox cbSmsSend;

    @BindView(R2.id.layout_root)
    View layoutRoot;
    @BindView(R2.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R2.id.tv_timing)
    TextView tvTiming;
    @BindView(R2.id.et_title)
    EditText etTitle;
    @BindView(R2.id.et_content)
    EditText etContent;
    @BindView(R2.id.iv_micro)
    ImageView ivMicro;
    @BindView(R2.id.gridView)
    GridImageEditView gridView;

    private String ownerId;// 用户ownerId
    private String sendUserId;// 发送者真实姓名
    private String sendUserName;
    private String groupId;// 群组ID（发送者学校代码）

    /**
     * All four are set in createPresenter: roleType and userToken go to the presenter constructor,
     * and currentYear and currentMonth bound the range passed to the time picker.
     */
    private int roleType;
    private String userToken;
    private int currentYear;
    private int currentMonth;

    /**
     * sendSms follows the checkbox label and the saved preference; when smsUnavailable is true,
     * the SMS row is hidden and the published SMS flag is forced to "0" whatever sendSms holds.
     */
    private boolean sendSms;
    private boolean smsUnavailable;
    /**
     * publish fills sendTime, content and title, and onUploadSuccess reuses them, so they must be
     * set before any upload finishes; sendTime is epoch seconds as a decimal string.
     */
    private String sendTime;
    private String content;
    private String title;

    /**
     * compressPaths is rebuilt on each grid item click for the photo viewer; selectedImages backs
     * the grid and is sent to the presenter, and the selector result replaces it with a new list.
     */
    private ArrayList<String> compressPaths = new ArrayList<String>();
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    /**
     * Calling createPresenter here also fills the account fields as a side effect.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.plan_act_recipe_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.plan_recipe_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The sender row shows the school name.
        tvSendUser.setText(AccountCache.getSchoolName(mAppContext));

        ivArrow.setVisibility(View.INVISIBLE);
        syncRelativeLayout.setVisibility(View.GONE);

        // Reads smsUnavailable, which only createPresenter sets, so the presenter must already be
        // injected when initView runs.
        layoutSms.setVisibility(smsUnavailable ? View.GONE : View.VISIBLE);
        // Both the checked state and the label text start from the saved preference; the click
        // listener later reads the label back to decide sendSms.
        sendSms = AppPrefs.isRecipePublishSms(mAppContext);
        cbSmsSend.setChecked(sendSms);
        cbSmsSend.setText(sendSms ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

        layoutTiming.setVisibility(View.VISIBLE);

        startRecognition();
    }

    @Override
    protected void initEvent() {
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the label between the two strings on each click; the checkbox's own
                // checked state is flipped separately by the platform's click handling.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                // sendSms is derived from the new label: it is true unless the label contains the
                // literal character checked here. The value is then saved, so the next opening of
                // the screen starts with the same choice.
                sendSms = !cbSmsSend.getText().toString().contains("不");
                AppPrefs.setRecipePublishSms(mAppContext, sendSms);
            }
        });
    }

    @Override
    protected void onRecognized(String results) {
        // Recognized speech is inserted into the content field through insertText.
        insertText(etContent, results);
    }

    @OnClick({R2.id.ib_head_back, R2.id.btn_head_right, R2.id.iv_micro, R2.id.layout_timing})
    public void onClick(View v) {
        // Rapid repeat clicks are dropped as FastClickUtils decides, so a quick double tap on
        // publish does not start two requests.
        if (!FastClickUtils.isFastClick()) {
            int i = v.getId();
            if (i == R.id.ib_head_back) {
                confirmExit();
            } else if (i == R.id.btn_head_right) {
                publish(); // 发布

            } else if (i == R.id.iv_micro) {
                etContent.requestFocus();
                retryMicrophonePermission();
            } else if (i == R.id.layout_timing) {
                AppUtils.hideSoftInput(this, layoutTiming);
                // The picked date is written to tvTiming as "yyyy-MM-dd HH:mm"; publish later
                // parses that label, so tvTiming is the only place the chosen time is kept.
                DialogHelper.showTimePicker(this, getString(R.string.common_select_time_text), true, true, new boolean[]{false, true, true, true, true, false}, new Date(), currentYear, currentMonth, 1, currentYear, 12, 31, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                        tvTiming.setText(time);
                    }
                });
            }
        }
    }

    /**
     * Binds selectedImages to the grid and installs the item listeners; it runs again after a
     * selector result because selectedImages then refers to a new list.
     */
    public void startRecognition() {
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!FastClickUtils.isFastClick()) {
                    // The path list is rebuilt from scratch on each click, taking the compressed
                    // path when it is non-empty and the original path otherwise. This keeps it
                    // index-for-index with selectedImages, so position stays valid in the viewer.
                    compressPaths.clear();
                    for (ImageItem imageItem : selectedImages) {
                        if (!StringUtils.isEmpty(imageItem.getCompressPath())) {
                            compressPaths.add(imageItem.getCompressPath());
                        } else {
                            compressPaths.add(imageItem.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(RecipePublishAct.this, "", null, compressPaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    // Adding an image goes through the permission request; the selector is opened
                    // only from onPermissionsGranted.
                    requestPhotoPermission();
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from the backing list and from the grid's display.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }

        });

    }

    /**
     * Checks run in order: network, empty title, empty content, then content over 1024 characters,
     * and the first failing check shows a toast and stops. For example, content of 1025 characters
     * with a title and a network connection shows the length error.
     */
    private void publish() {
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if(StringUtils.isEmpty(etTitle.getText().toString())){
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_title_error));
        } else if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
        }  else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            AppUtils.hideSoftInput(this, etContent);
            // If the label contains the literal text checked here, sendTime is the current time in
            // whole seconds, e.g. 1234567 ms becomes "1234"; otherwise the label is parsed as a
            // picked time.
            String timeStr = tvTiming.getText().toString().trim();
            if (timeStr.contains("立即发送")) {
                sendTime = DateUtils.now() / 1000L + "";
            } else {
                // A parse exception or a null date leaves sendTime unchanged, which is still null
                // if no earlier publish set it.
                try {
                    Date date = DateUtils.parse(timeStr);
                    if (date != null) {
                        sendTime = date.getTime() / 1000L + "";
                    }
                } catch (Exception e) {
                }
            }

            // With images, the presenter uploads first and publishing continues in
            // onUploadSuccess; without images, it publishes at once with an empty image URL. The
            // SMS flag is "1" only when sendSms is true and smsUnavailable is false, e.g. sendSms
            // true with smsUnavailable true gives "0".
            if (selectedImages.size() > 0) {
                ((PlanPublishPresenter) getPresenter()).uploadImagesAndPublish(selectedImages, ownerId, groupId);
            } else {
                ((PlanPublishPresenter) getPresenter()).publishPlan(groupId, ownerId, sendUserId, title, content, "", sendTime, sendSms && !smsUnavailable ? "1" : "0");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; request code 4 is the one used
        // when SSTImageSelectorAct is launched.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // The selector returns the whole new selection under "select_result2", so the
                    // grid is rebound to it before the presenter collects its files.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    startRecognition();
                    ((PlanPublishPresenter) getPresenter()).collectTempFiles(selectedImages);
                    break;
            }
        }
    }

    /**
     * Reads the account values into fields before building the presenter; smsUnavailable,
     * currentYear and currentMonth must be set here for initView and the time picker.
     */
    public PlanPublishPresenter createPresenter() {
        ownerId = AccountCache.getUserId(mAppContext);
        groupId = AccountCache.getSchoolCode(mAppContext);
        sendUserId = AccountCache.getTrueName(mAppContext);
        sendUserName = AccountCache.getSchoolName(mAppContext);
        smsUnavailable = AccountCache2.isFoodDxClosed(mAppContext);

        roleType = AccountCache.getUserAccountType(mAppContext);
        userToken = AccountCache.getFamilyStudentUserId(mAppContext);
        currentYear =  DateUtils.getCurrentYear();
        currentMonth = DateUtils.getCurrentMonth();

        return new PlanPublishPresenter(this, mAppContext, roleType, userToken);

    }


    @Override
    public void clearInput() {
        // A loading message is shown only when there are no images to upload.
        if (selectedImages.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishSuccess() {
        showToast(getString(R.string.send_data_success), true);
        // Posts code 24 with true on the RxBus for any subscriber to that code, then closes the
        // screen.
        RxBus.getInstance().postWithCode(24, Boolean.valueOf(true));
        finish();
    }

    @Override
    public void onPublishFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        ((PlanPublishPresenter) getPresenter()).publishPlan(groupId, ownerId, sendUserId, title, content, imageUrl, sendTime, sendSms && !smsUnavailable ? "1" : "0");
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the header back button instead of finishing
        // at once.
        confirmExit();
    }

    /**
     * Hides the keyboard, then builds a prompt dialog from header, content and footer views.
     * Cancel only dismisses it; confirm also clears the presenter's temporary files and finishes
     * the activity.
     */
    private void confirmExit() {
        AppUtils.hideSoftInput(this, etContent);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View footView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View button) {
                        int i = button.getId();
                        if (i == R.id.cancel_btn) {
                            dialog.dismiss();
                        } else if (i == R.id.confirm_btn) {
                            dialog.dismiss();
                            ((PlanPublishPresenter) getPresenter()).clearTempFiles();
                            RecipePublishAct.this.finish();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void requestPhotoPermission() {
        // Request code 2 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        ensurePermissions(getString(R.string.permission_app_photo), 2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector opens only when every permission in CAMERA_STORAGE_PERMISSIONS is granted,
        // checked by comparing the array length with the granted count.
        if (requestCode == 2 && AppConstants.CAMERA_STORAGE_PERMISSIONS.length == perms.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
            } else {
                // Sets up the selector with the camera, editing and a maximum of 9 images, with
                // temporary directories for the files. The current selection is passed as
                // default_list2 when it is not empty, and the result comes back under request code
                // 4.
                Intent intent = new Intent(RecipePublishAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", false);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The request is made again after a denial, unless a permission was permanently denied.
            requestPhotoPermission();
        }
    }
}
