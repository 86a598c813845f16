/*
 * Screen for writing and sending a post with a title, body text, up to nine pictures, an optional
 * SMS copy and a chosen send time. Account values read in createPresenter fix the school, class
 * and sender for the post and decide whether the SMS row is hidden. initView and initEvent then
 * set up the form and the SMS toggle. Pictures come in through a permission request, the selector
 * screen and onActivityResult, and they live in mediaList, which both the grid and the publish
 * step read. Publishing checks the form, converts the send time to seconds, and then either sends
 * straight through PlanPublishPresenter or first uploads the images and sends from
 * onUploadSuccess.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.plan.presenter.PlanPublishContract;
import com.elbevik.app.sst.plan.presenter.PlanPublishPresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 食谱发布
 */
public class XiaoXueRecipePublishAct extends BaseIflytekActivity implements
        PlanPublishContract.PlanPublishView {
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
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.tv_timing)
    TextView tvTiming;
    @BindView(R.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R.id.layout_root)
    View layoutRoot;

    /**
     * Scratch list rebuilt on each grid tap with one displayable path per image; it is only handed
     * to the photo viewer.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Images currently attached. onActivityResult replaces the whole list, and the grid listener
     * reads this field at call time, so it sees the latest list.
     */
    private ArrayList<ImageItem> mediaList = new ArrayList<>();
    private String sendSchoolId;
    private String sendClassId;
    private String sendUserId;
    private String sendUserName;
    private int currentYear;
    private int currentMonth;
    private String content;
    private String title;
    /**
     * Send time as whole seconds in string form. publish sets it, and onUploadSuccess reuses it
     * after an image upload.
     */
    private String sendTime;
    private boolean sendSms;
    /**
     * Filled from AccountCache2 in createPresenter. When true, the SMS row is hidden and the SMS
     * flag sent is "0" whatever the checkbox says.
     */
    private boolean hideSms;//是否隐藏同步短信,默认不隐藏
    private int userRole;
    private String schoolCode;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_recipe_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        tvSendUser.setText((AccountCache.getTrueName(mAppContext)));
        ivArrow.setVisibility(View.INVISIBLE);
        syncRelativeLayout.setVisibility(View.GONE);
        // Reads hideSms, which only createPresenter sets. If that has not run yet, the field is
        // still false and the row stays visible.
        layoutSms.setVisibility(hideSms ? View.GONE : View.VISIBLE);
        // Restores the last choice stored by the checkbox listener, so the checked state and its
        // label start in step.
        sendSms = AppSpUtil.getRecipePublishSms(mAppContext);

        cbSmsSend.setChecked(sendSms);
        cbSmsSend.setText(sendSms ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

        //定时发送
        layoutTiming.setVisibility(View.VISIBLE);

        // Binds the current image list to the grid and installs its click, delete and add
        // handlers.
        setRecognizerParameters();
    }

    @Override
    protected void initEvent() {
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, not the checked state, drives the toggle: each click swaps between
                // the two texts, and sendSms is then read back from whichever text is shown.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                // 文本中不含"不"即表示发送短信
                sendSms = !cbSmsSend.getText().toString().contains("不");
                // Stored at once so the next visit to this screen starts with the same choice.
                AppSpUtil.setRecipePublishSms(mAppContext, sendSms);
            }
        });
    }

    protected void onTextLengthChanged(int length) {
    }

    @Override
    protected void onRecognized(String text) {
        // Speech results are inserted into the body field, not the title.
        insertText(etContent, text);
    }

    @OnClick({R.id.iv_micro, R.id.ib_head_back, R.id.btn_head_right,
            R.id.layout_timing})
    public void onClick(View v) {
        // Drops rapid repeat clicks before any branch runs, so one tap cannot open two dialogs or
        // send twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_micro:
                etContent.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right:
                publish();
                break;
            case R.id.layout_timing:
                AppUtils.hideSoftInput(XiaoXueRecipePublishAct.this, layoutTiming);
                // Six flags choose which picker columns show; the first and last are off and the
                // middle four are on.
                boolean[] type = new boolean[]{false, true, true, true, true, false};
                // The range runs from day 1 of currentMonth to month 12, day 31 of currentYear, so
                // no time in an earlier month or a later year can be picked.
                AppDialogUtil.showTimeSelectDialog(XiaoXueRecipePublishAct.this, getString(R.string.common_select_time_text), true, true, type, new Date(),
                        currentYear, currentMonth, 1, currentYear, 12, 31,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The chosen time is only kept as label text. publish later parses
                                // this same text back into a timestamp, so both sides must agree
                                // on the format.
                                String time = DateUtils.format(date,"yyyy-MM-dd HH:mm");
                                tvTiming.setText(time);
                            }
                        });
                break;
        }
    }

    public void setRecognizerParameters() {
        gridView.setDataList(mediaList);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int position) {
                // Builds one path per image, using the compressed file when one exists and the
                // original path otherwise, then opens the viewer on the tapped position.
                if (!FastClickUtils.isFastClick()) {
                    selectedPaths.clear();
                    for (ImageItem mediaItem : mediaList) {
                        if (!StringUtils.isEmpty(mediaItem.getCompressPath())) {
                            selectedPaths.add(mediaItem.getCompressPath());
                        } else {
                            selectedPaths.add(mediaItem.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(XiaoXueRecipePublishAct.this, "", null, selectedPaths, position, true, false);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the entry from both mediaList and the grid so the positions used by
                // later taps and deletes stay aligned.
                mediaList.remove(position);
                gridView.removeIndexImage(position);
            }

            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    // Adding images starts with the permission request; the selector only opens
                    // from onPermissionsGranted.
                    requestImagePermission();
                }
            }
        });
    }

    private void publish() {
        // Title and body are saved into fields because onUploadSuccess sends them later, after the
        // image upload finishes.
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        // The checks run in order, and only the first failure is shown: network, empty title,
        // empty body, then length.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (StringUtils.isEmpty(etTitle.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_title_error));
        } else if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            AppUtils.hideSoftInput(XiaoXueRecipePublishAct.this, etContent);

            // 发送时间以秒为单位
            String time = tvTiming.getText().toString().trim();
            // If the label still holds the immediate-send text, no time was picked, so the current
            // time is used.
            if (time.contains("立即发送")) {
                // Milliseconds are divided by 1000, so 1,234,567 ms becomes "1234".
                sendTime = (DateUtils.now() / 1000) + "";
            } else {
                try {
                    Date date = DateUtils.parse(time);
                    if (date != null) {
                        long timestamp = date.getTime() / 1000;
                        sendTime = timestamp + "";
                    }
                } catch (Exception e) {

                }
            }

            // With images attached, the presenter uploads them first and the send happens in
            // onUploadSuccess. Without images, the post goes out at once with an empty image list.
            if (mediaList.size() > 0) {
                ((PlanPublishPresenter) getPresenter()).uploadImagesAndPublish(mediaList, sendSchoolId, sendClassId);
            } else {
                ((PlanPublishPresenter) getPresenter()).publishPlan(sendClassId, sendSchoolId, sendUserId, title, content, "", sendTime, sendSms && !hideSms ? "1" : "0");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data counts. Request code 4 matches the selector
        // started from onPermissionsGranted.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 4) {
                // The selector returns the full selection, which replaces the old list instead of
                // adding to it; the grid is then rebound to the new list.
                mediaList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                setRecognizerParameters();
            }
        }
    }

    /**
     * Besides creating the presenter, this fills the account and calendar fields used by initView,
     * the time picker and publish, so it must run before them.
     */
    public PlanPublishPresenter createPresenter() {
        sendSchoolId = AccountCache.getSchoolCode(mAppContext);
        sendClassId = AccountCache.getClassCode(mAppContext);
        sendUserId = AccountCache.getUserId(mAppContext);
        sendUserName = AccountCache.getTrueName(mAppContext);
        hideSms = AccountCache2.isFoodDxClosed(mAppContext);
        userRole = AccountCache.getUserType(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        currentYear = DateUtils.getCurrentYear();
        currentMonth = DateUtils.getCurrentMonth();
        return new PlanPublishPresenter(this, mAppContext, userRole, schoolCode);
    }

    @Override
    public void clearInput() {
        // The loading indicator is shown only on the path without images.
        if (mediaList.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishSuccess() {
        showToast(getString(R.string.send_data_success),true);
        // Listeners on RxBus for code 24 are notified before this screen closes.
        RxBus.getInstance().postWithCode(24,true);
        finish();
    }

    @Override
    public void onPublishFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * Sends the post with the uploaded paths JSON and the title, body and time saved by publish.
     * The SMS flag is "1" only when the toggle is on and SMS is not hidden.
     */
    @Override
    public void onUploadSuccess(String pathListJson) {
        ((PlanPublishPresenter) getPresenter()).publishPlan(sendClassId, sendSchoolId, sendUserId, title, content, pathListJson, sendTime, sendSms && !hideSms ? "1" : "0");
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same confirm dialog as the header back button instead of
        // closing at once.
        confirmExit();
    }

    private void confirmExit() {
        AppUtils.hideSoftInput(XiaoXueRecipePublishAct.this, etContent);
        View headView = new DialogView(XiaoXueRecipePublishAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(XiaoXueRecipePublishAct.this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(XiaoXueRecipePublishAct.this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView)
                .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseFragmentDialog, View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        baseFragmentDialog.dismiss();
                        break;
                    // Confirming empties the compress directory through AppUtil.clearCompressDir
                    // and then finishes the screen; cancel only dismisses the dialog.
                    case R.id.confirm_btn:
                        baseFragmentDialog.dismiss();
                        AppUtil.clearCompressDir(mAppContext, null);
                        finish();
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

    private void requestImagePermission() {
        // Request code 2 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        String[] perms = CommonConst.PERMISSION_CAMERA_STORAGE;
        performCodeWithPermission(getString(R.string.permission_app_photo),
                2, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector opens only when the granted list is as long as the requested array, meaning
        // every permission in the set was granted.
        if (requestCode == 2
                && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            if (!FileUtils.isSdCardAvailable(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                return;
            }
            Intent intent = new Intent(this, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("edit_image", true);
            intent.putExtra("select_show_original", false);
            intent.putExtra("extra_enable_compress", false);
            // Selection is capped at nine images. Passing the current list as default_list2 lets
            // the selector start from the images already attached.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("extra.imageRootDir", "medias/image/");
            intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
            if (!StringUtils.isEmpty(mediaList)) {
                intent.putExtra("default_list2", mediaList);
            }
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A plain denial asks again, so the prompt repeats until the user grants or denies
        // permanently.
        if (requestCode == 2 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestImagePermission();
        }
    }
}
