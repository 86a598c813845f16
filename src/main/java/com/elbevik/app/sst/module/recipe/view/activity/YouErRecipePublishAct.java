/*
 * Lets the user compose and publish a recipe notice with a title, body text, up to nine images, an
 * optional send time and an SMS flag. createPresenter snapshots account data and the picker's year
 * bounds. initView and initEvent set up the form and the SMS toggle, and setupGridView ties the
 * image grid to mediaItems. Publishing checks the fields and turns the chosen time into epoch
 * seconds. It then either uploads images first and sends in onImagesUploaded with the returned
 * code, or sends at once with an empty code. Success posts code 24 on RxBus and closes the screen.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import com.elbevik.app.sst.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.recipe.presenter.RecipePublishContract;
import com.elbevik.app.sst.module.recipe.presenter.RecipePublishPresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErRecipePublishAct extends BaseIflytekActivity
        implements RecipePublishContract.PublishView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.tv_timing)
    TextView tvTiming;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.layout_root)
    View layoutRoot;

    /**
     * Rebuilt on every grid tap so the photo viewer gets one path per item, in the same order as
     * mediaItems.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private int roleType;
    private String classId;
    private String schoolId;
    private String userId;
    private String trueName;
    private String userName;
    /**
     * Comes from AccountCache.isIdentity2Or5Or6. When true, the SMS row is hidden and the SMS
     * argument sent is always "0".
     */
    private boolean isTeacher;

    private int minYear;
    private int maxYear;

    /**
     * Title, content and sendTime are kept as fields because, when images are attached, sending
     * happens later in onImagesUploaded.
     */
    private String title;
    private String content;
    private String sendTime;
    private boolean smsEnabled;

    /**
     * Replaced with a new list whenever the image selector returns, so code must not hold on to an
     * older reference.
     */
    private ArrayList<ImageItem> mediaItems = new ArrayList<>();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_recipe_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_publish_title));

        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        tvSendUser.setText(AccountCache.getTrueName(mAppContext));
        ivArrow.setVisibility(View.INVISIBLE);
        syncRelativeLayout.setVisibility(View.GONE);
        // isTeacher is filled in createPresenter, so this depends on injectDependencies having run
        // before initView.
        layoutSms.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        // The SMS choice is stored through AppSpUtil and restored here, so it carries over between
        // publishes.
        smsEnabled = AppSpUtil.getRecipePublishSms(mAppContext);
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));
        layoutTiming.setVisibility(View.VISIBLE);

        setupGridView();
    }

    @Override
    protected void initEvent() {
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is flipped first and smsEnabled is then derived from the label text,
                // not from the checkbox state. For example, when the label switches to the no-send
                // text, which contains 不, smsEnabled becomes false and is saved.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms)))
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                else
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                smsEnabled = !cbSmsSend.getText().toString().contains("不");
                AppSpUtil.setRecipePublishSms(mAppContext, smsEnabled);
            }
        });
    }

    /**
     * Left empty, so content length changes trigger nothing here.
     */
    protected void onTextLengthChanged(int length) {

    }

    @Override
    protected void onRecognized(String text) {
        // Recognized text is inserted into the content field regardless of which field has focus.
        insertText(etContent, text);
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_timing, R.id.iv_micro})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.iv_micro:
                etContent.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // Publishing offline only shows a toast, so no validation or upload starts.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                publish();
                break;
            case R.id.layout_timing:
                AppUtils.hideSoftInput(YouErRecipePublishAct.this, layoutTiming);
                AppDialogUtil.showTimeSelectDialog(YouErRecipePublishAct.this, getString(R.string.common_select_time_text), true, true,
                        new boolean[]{false, true, true, true, true, false}, new Date(), minYear, maxYear, 1, minYear, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // publish later parses this yyyy-MM-dd HH:mm text back from
                                // tvTiming to get the send time.
                                String yyyyMmDdHm = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                tvTiming.setText(yyyyMmDdHm);
                            }
                        });
                break;
        }
    }


    public void setupGridView() {
        gridView.setDataList(mediaItems);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // Each item contributes its compressed path if it has one, otherwise its original
                // path. For example, items A (compressed) and B (not) give [A's compress path, B's
                // path], and position indexes into that list.
                imagePaths.clear();
                for (ImageItem item : mediaItems) {
                    if (!StringUtils.isEmpty(item.getCompressPath())) {
                        imagePaths.add(item.getCompressPath());
                    } else {
                        imagePaths.add(item.getPath());
                    }
                }
                SSTPhotoViewAct.start(YouErRecipePublishAct.this, "", null, imagePaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (FastClickUtils.isFastClick())
                    return;
                // The permission request is made only when the SD card check passes; otherwise a
                // toast is shown.
                if (!FileUtils.isSdCardAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                } else {
                    requestPhotoPermission();
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The item is removed from both the backing list and the grid so that the two stay
                // the same length.
                mediaItems.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    private void publish() {
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        // Checks run in order: title, then content, then length, and each failure stops at its own
        // toast. Content of 1025 characters is rejected, while 1024 passes.
        if (StringUtils.isEmpty(title)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_title_error));
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
            return;
        }
        if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }

        AppUtils.hideSoftInput(YouErRecipePublishAct.this, etContent);
        String trim = tvTiming.getText().toString().trim();
        // When the label holds the immediate-send text, the current time is used; otherwise the
        // picked text is parsed. Milliseconds divided by 1000 give seconds, so 1,700,000,000,123
        // ms becomes "1700000000". If parsing throws or yields null, sendTime keeps its previous
        // value.
        if (trim.contains("立即发送")){
            sendTime = DateUtils.now() / 1000+"";
        } else {
            try {
                Date date = DateUtils.parse(trim);
                if (date != null)
                    sendTime = date.getTime() / 1000 + "";
            } catch (Exception e) {
            }
        }
        // With images attached, only the upload starts here, and the recipe itself is sent from
        // onImagesUploaded.
        if (mediaItems.size() > 0) {
            ((RecipePublishPresenter) getPresenter()).uploadImages(mediaItems, userId, schoolId);
        } else {
            ((RecipePublishPresenter) getPresenter()).sendRecipe(schoolId,userId,trueName,title,content,"",sendTime, smsEnabled && !isTeacher ? "1" : "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled. Code 4 matches
        // startActivityForResult in onPermissionsGranted, and setupGridView re-runs so the grid
        // and its listeners use the new list.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    mediaItems = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    setupGridView();
                    break;
            }
        }
    }


    /**
     * 开始发送时显示加载提示
     */
    @Override
    public void onSendStart() {
        // The loading prompt is shown only on the text-only path.
        if (mediaItems.size() == 0)
            showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onSendSuccess() {
        showToast(getString(R.string.send_data_success), true);
        // Code 24 with true is posted so that listeners on the bus can react to the new recipe
        // before this screen closes.
        RxBus.getInstance().postWithCode(24, true);
        finish();
    }

    @Override
    public void onSendFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onImagesUploaded(String code) {
        ((RecipePublishPresenter) getPresenter()).sendRecipe(schoolId, userId, trueName, title, content, code, sendTime, smsEnabled && !isTeacher ? "1" : "0");
    }

    /**
     * Also fills the account fields and year bounds that initView, publish and the time picker
     * read later.
     */
    public RecipePublishPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        isTeacher = AccountCache.isIdentity2Or5Or6(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);

        // These bounds are passed to showTimeSelectDialog when the timing row is tapped.
        minYear = DateUtils.getCurrentYear();
        maxYear = DateUtils.getCurrentMonth();

        return new RecipePublishPresenter(this, mAppContext);
    }


    /**
     * 退出编辑
     */
    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirm dialog as the header back button.
        showExitDialog();
    }

    private void showExitDialog() {
        AppUtils.hideSoftInput(YouErRecipePublishAct.this, etContent);

        View headView = new DialogView(YouErRecipePublishAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View mContentView = new DialogView(YouErRecipePublishAct.this).getContentView(getString(R.string.cancel_edit), false);
        View footView = new DialogView(YouErRecipePublishAct.this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(mContentView).setHeadView(headView).setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(final BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // The compress directory is cleared before leaving, and only when
                                // the user confirms.
                                AppUtil.clearCompressDir(mAppContext, null);
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 请求
     * 相机权限
     */
    private void requestPhotoPermission() {
        // Request code 2 ties this request to onPermissionsGranted and onPermissionsDenied below.
        performCodeWithPermission(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    /**
     * 相机权限申请成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector opens only when every requested permission was granted.
        if (requestCode == 2 && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            Intent intent = new Intent(YouErRecipePublishAct.this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("edit_image", true);
            intent.putExtra("select_show_original", false);
            intent.putExtra("extra_enable_compress", false);
            // The selector allows at most nine images. The current selection is passed in when it
            // is not empty, so the selector reopens with it and its result replaces mediaItems.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("extra.imageRootDir", "medias/image/");
            intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
            if (!StringUtils.isEmpty(mediaItems)) {
                intent.putExtra("default_list2", mediaItems);
            }
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 相机权限申请失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after each denial unless a permission was permanently denied.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPhotoPermission();
        }
    }
}
