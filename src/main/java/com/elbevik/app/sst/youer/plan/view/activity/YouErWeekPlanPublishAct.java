/*
 * Lets a teacher write and publish a week plan for the cached class, with optional images and an
 * optional SMS reminder. createPresenter loads the account ids, class name and the SMS-disabled
 * flag, and builds the presenter that the submit path calls. submit checks the input first. If
 * images are attached, it asks the presenter to upload them, and onUploadComplete then publishes
 * with the returned image string; with no images it publishes directly. The presenter reports back
 * through onSendStart, onSendResult and onSendFailure, and a status of 80 closes the screen.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanContract2;
import com.elbevik.app.sst.module.plan.presenter.WeekPlanPublishPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;

public class YouErWeekPlanPublishAct extends BaseIflytekActivity implements WeekPlanContract2.PublishView {

    /**
     * The presenter comes from createPresenter, which also fills the account fields and
     * smsDisabled that initView, submit and onUploadComplete read.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout sendUserRelativeLayout;
    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    /**
     * Mirrors the checkbox and its stored preference; the publish flag is "1" only when this is
     * true and smsDisabled is false.
     */
    private boolean smsChecked;
    /**
     * When true, the SMS row is hidden and the flag sent is always "0", even if smsChecked is
     * true.
     */
    private boolean smsDisabled;

    /**
     * Filled once in createPresenter and passed unchanged to the upload and publish calls.
     */
    private String teacherId;
    private String schoolId;
    private String orgId;
    private String userId;
    private String className;

    /**
     * Paths of the selected images. onActivityResult replaces the whole list and onItemDelete
     * shrinks it; a non-empty list makes submit upload before publishing.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Captured by submit; title and content are read again in onUploadComplete once the upload
     * finishes.
     */
    private String sendUserText;
    private String title;
    private String content;


    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        tvHeadTitle.setText("发周计划");

        // The target is the cached class, so the row stays disabled and its arrow hidden; clicks
        // on it reach the default case in onClick.
        sendUserRelativeLayout.setEnabled(false);
        ivArrow.setVisibility(View.INVISIBLE);

        tvSendUser.setText(AccountCache.getClassName(mAppContext));
        syncRelativeLayout.setVisibility(View.GONE);

        // Depends on createPresenter having already set smsDisabled.
        layoutSms.setVisibility(smsDisabled ? View.GONE : View.VISIBLE);
        // Restores the last stored SMS choice and shows the label that matches it.
        smsChecked = SendSmsLogic.getWeekPlanSendSms(getAppPreferences());
        cbSmsSend.setChecked(smsChecked);
        cbSmsSend.setText(smsChecked ? "发送短信提醒" : "不发短信提醒");

        initGridView();
    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(mTextWatcher);

        // Each toggle updates smsChecked and the label and stores the choice, so the next time
        // this screen opens it starts with the same setting.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsChecked = true;
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    smsChecked = false;
                    cbSmsSend.setText("不发短信提醒");
                }

                SendSmsLogic.storeWeekPlanSendSms(getAppPreferences(), isChecked);
            }
        });
    }

    @OnClick({R.id.iv_micro, R.id.ib_head_back, R.id.btn_head_right, R.id.sendUserRelativeLayout})
    public void onClick(View v) {
        // Rapid repeat clicks are ignored for every bound view.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_micro:
                    startSpeechInput();
                    break;
                case R.id.ib_head_back:
                    showExitDialog();
                    break;
                case R.id.btn_head_right:
                    // Without a network connection nothing is validated or sent, and only a toast
                    // is shown.
                    if (!AppUtils.isNetworkConnected(YouErWeekPlanPublishAct.this)) {
                        showToast(R.drawable.bg_prompt_tip,
                                getString(R.string.network_not_connected));
                        return;
                    }
                    submit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gives the base activity the content editor and the label that shows its length.
     */
    @Override
    protected EditText getContentView() {
        return etContent;
    }

    @Override
    protected TextView getContentLengthView() {
        return tvContentLength;
    }

    /**
     * Runs again after each image selection. The callbacks read the imagePaths field when they
     * fire, so they always act on the current list.
     */
    public void initGridView() {
        gridView.setDataList(imagePaths);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewPhoto(position);
            }

            @Override
            public void onAddClick() {
                SSTImageSelectorAct.startForResult(YouErWeekPlanPublishAct.this, true, 9, 1, true, false, imagePaths, false, 0, 0.0F, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the entry at the same index from both the list and the grid so their
                // positions stay aligned.
                imagePaths.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. For example, content of
     * 1025 characters fails, while content "abc" with an empty title passes and is published as
     * "本周计划".
     */
    private void submit() {

        sendUserText = tvSendUser.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();

        if (StringUtils.isEmpty(sendUserText)) {
            showToast(R.drawable.bg_prompt_tip, "请正确选择要发送的班级");
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            if (StringUtils.isEmpty(title)) {
                title = "本周计划";
            }
            // The keyboard is hidden only once every check has passed.
            AppUtils.hideSoftInput(this, etContent);

            // Images are uploaded first; the plan is published once the upload completes
            if (imagePaths.size() > 0) {
                ((WeekPlanPublishPresenter) getPresenter()).uploadImages(imagePaths, schoolId, teacherId);
            } else {
                ((WeekPlanPublishPresenter) getPresenter()).publishWeekPlan(schoolId, teacherId, userId, title, content, orgId, className, "", smsChecked && !smsDisabled ? "1" : "0");
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 4 that carries data is used. The returned list
        // replaces imagePaths rather than being appended to it, and the grid is then rebound.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            imagePaths = data.getStringArrayListExtra("select_result");
            initGridView();
        }
    }

    @Override
    public void onSendStart() {
        // The loading indicator is shown only when there are no images to upload.
        if (imagePaths.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onSendResult(int status) {
        // Only status 80 leads to closing; any other status leaves the screen open with the input
        // intact.
        if (status == 80) {
            // With SMS on, the screen closes only from neutral_btn; other buttons in that dialog
            // do nothing.
            if (smsChecked && !smsDisabled) {
                AppUtil.showSendSmsDialog(YouErWeekPlanPublishAct.this, getDialogParent(), className,
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View v) {
                                switch (v.getId()) {
                                    case R.id.neutral_btn:
                                        YouErWeekPlanPublishAct.this.closeWithResult(true, SharedPrefKey.WEEK_PLAN_SEND);
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                YouErWeekPlanPublishAct.this.closeWithResult(true, SharedPrefKey.WEEK_PLAN_SEND);
            }
        }
    }

    @Override
    public void onSendFailure() {
        // Failure only shows a toast, so the user can submit again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * Publishes with the image string returned by the upload in place of the empty string used
     * when there are no images.
     */
    @Override
    public void onUploadComplete(String images) {
        ((WeekPlanPublishPresenter) getPresenter()).publishWeekPlan(schoolId, teacherId, userId, title, content, orgId, className, images, smsChecked && !smsDisabled ? "1" : "0");
    }

    /**
     * Reads the ids and class name from AccountHelper and AccountCache before any view code uses
     * them.
     */
    public WeekPlanPublishPresenter createPresenter() {
        teacherId = AccountHelper.getTeacherId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        orgId = AccountHelper.getOrgId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        className = AccountCache.getClassName(mAppContext);

        smsDisabled = AccountHelper.isSmsDisabled(mAppContext);
        return new WeekPlanPublishPresenter(this, YouErWeekPlanPublishAct.this);
    }

    private void previewPhoto(int currentIndex) {
        // Opens the viewer on the current image list at the tapped index.
        SSTPhotoViewAct.start(this, "", null, imagePaths, currentIndex, true, false);
    }

    /**
     * Back never finishes the screen directly; it always asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Confirm closes the screen with a false result under WEEK_PLAN_SEND; cancel only dismisses
     * the dialog.
     */
    private void showExitDialog() {
        new CommonDialogUtils(this).showTextCompleteDialog(17, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                switch (v.getId()) {
                    case R.id.confirm_btn:
                        YouErWeekPlanPublishAct.this.closeWithResult(false, SharedPrefKey.WEEK_PLAN_SEND);
                        dialog.dismiss();
                        break;
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
