/*
 * Runs the screen for composing and publishing a recipe, which holds a title, content text,
 * optional images, a send time and an optional SMS reminder. Pressing the finish button goes
 * through onClick into publishRecipe, which checks the input and turns the chosen time into
 * seconds. If images are selected, the presenter uploads them first and the send continues in
 * onImagesUploaded; otherwise it calls sendRecipe directly. The presenter's callbacks then show
 * loading, show a toast on failure or the SMS dialog, and close the screen through
 * finishWithResult. The grid, the image selector result, the preview and the upload all share the
 * imagePaths list.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.recipe.presenter.RecipePublishContract;
import com.elbevik.app.sst.module.recipe.presenter.RecipePublishPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.Date;

public class YouErRecipePublishAct extends BaseIflytekActivity implements RecipePublishContract.PublishView {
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
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.layout_content)
    View layoutContent;
    @BindView(R.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R.id.tv_timing)
    TextView tvTiming;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    /**
     * userId, classId and schoolId are read once in initView and passed unchanged to every
     * presenter call.
     */
    private String userId;
    private String classId;
    private String schoolId;
    /**
     * title and content are copied from the inputs in publishRecipe and kept in fields, because
     * onImagesUploaded arrives later and must send the same text.
     */
    private String title;
    private String content;
    /**
     * Seconds since the epoch as a decimal string, built in publishRecipe from the timing label.
     */
    private String sendTime;
    private String sendUserName;
    /**
     * sendSms is the checkbox choice; presenter calls send "1" only when sendSms is true and
     * smsHidden is false, and "0" in every other case.
     */
    private boolean sendSms;
    private boolean smsHidden;
    /**
     * Both are set from DateUtils in initView and passed to the date-time picker in the order
     * minDate, minDate, maxDate, followed by 12.
     */
    private int minDate;
    private int maxDate;
    /**
     * The grid shows this list and deletions remove from it; publishRecipe uses its size to choose
     * between uploading and sending directly. onActivityResult replaces it with a new list object,
     * so initGridView must run again to hand the grid the new list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        // The presenter must be a RecipePublishPresenter, because later calls cast getPresenter()
        // to that type.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_recipe_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountCache.getUserId(getActivityContext());
        classId = AccountHelper.getClassId(getActivityContext());
        schoolId = AccountHelper.getSchoolId(getActivityContext());
        sendUserName = AccountHelper.getUserName(getActivityContext());
        // smsHidden hides the SMS row here and also forces the SMS flag sent to the presenter to
        // "0".
        smsHidden = AccountHelper.isSmsHidden(getActivityContext());
        minDate = DateUtils.getCurrentYear();
        maxDate = DateUtils.getCurrentMonth();

        tvHeadTitle.setText("发布食谱");
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);

        tvSendUser.setText(AccountHelper.getUserName(getActivityContext()));
        // The sync row is always hidden on this screen, while the timing row is always shown.
        syncRelativeLayout.setVisibility(View.GONE);
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);

        // The checkbox starts from the saved SendSmsLogic choice, and the listener below writes each
        // change back.
        sendSms = SendSmsLogic.getRecipeSendSms(getAppPreferences());
        cbSmsSend.setChecked(sendSms);
        cbSmsSend.setText(sendSms ? "发送短信提醒" : "不发短信提醒");
        layoutTiming.setVisibility(View.VISIBLE);

        initGridView();
    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(textWatcher);

        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sendSms = true;
                    cbSmsSend.setText("同时短信提醒");
                } else {
                    sendSms = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                // Every change is saved, so the next time the screen opens the checkbox starts
                // from the last choice.
                SendSmsLogic.storeRecipeSendSms(getAppPreferences(), isChecked);
            }
        });
    }

    @OnClick({R.id.iv_micro, R.id.ib_head_back, R.id.layout_timing, R.id.btn_head_right})
    public void onClick(View view) {
        // A click that FastClickUtils counts as too fast is ignored completely, for all four
        // views.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    showExitDialog();
                    break;
                case R.id.btn_head_right:
                    // Only publishing checks the network; without a connection a toast is shown
                    // and nothing is validated or sent.
                    if (!AppUtils.isNetworkConnected(appContext)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                        return;
                    }
                    publishRecipe();
                    break;
                case R.id.iv_micro:
                    startVoiceInput();
                    break;
                case R.id.layout_timing:
                    AppUtils.hideSoftInput(this, layoutTiming);
                    // The picker opens at the current time. A picked date only replaces the
                    // tvTiming text, and publishRecipe later reads that text back.
                    AppUtil.showDateTimePickerDialog(this, layoutContent, TimePickerView.Type.MONTH_DAY_HOUR_MIN, "日期选择", new Date(), new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            // This pattern is what DateUtils.parse must read back in
                            // publishRecipe; picked text no longer contains the label checked
                            // there.
                            String dateText = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                            tvTiming.setText(dateText);
                        }
                    }, minDate, minDate, maxDate, 12);
                    break;
            }
        }
    }

    public void initGridView() {
        // The grid receives the same list object that deletions and the selector work on.
        gridView.setDataList(imagePaths);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }

            @Override
            public void onAddClick() {
                // The current selection is passed to the selector, and the final 4 is the request
                // code that onActivityResult checks.
                SSTImageSelectorAct.start(YouErRecipePublishAct.this, true, 9, 1, true, false, imagePaths, false, 0, 0.0F, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are both told to remove the same position.
                imagePaths.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    private void publishRecipe() {
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        // The checks run in order: empty title, empty content, then content length. The first
        // failure shows a toast and returns, so nothing reaches the presenter.
        if (StringUtils.isEmpty(title)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_title_error));
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
            return;
        }

        // The limit is 1024 characters: content of 1024 characters passes and 1025 is rejected.
        if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }

        AppUtils.hideSoftInput(this, etContent);
        // The label still holds the text checked below unless a date was picked, in which case it
        // holds the "yyyy-MM-dd HH:mm" text.
        String s = tvTiming.getText().toString().trim();
        if (s.contains("立即发送")) {
            sendTime = (DateUtils.now() / 1000) + "";
        } else {
            try {
                Date date = DateUtils.parse(s);
                if (date != null) {
                    // getTime() is in milliseconds, so integer division by 1000 drops the
                    // remainder; for example, 90500 ms becomes "90".
                    sendTime = date.getTime() / 1000 + "";
                }
            } catch (Exception e) {
                // an unparseable time leaves sendTime unchanged
            }
        }
        // With images, sending takes two steps: uploadImages now, then sendRecipe in
        // onImagesUploaded. Without images, sendRecipe gets an empty image path.
        if (imagePaths.size() > 0) {
            ((RecipePublishPresenter) getPresenter()).uploadImages(imagePaths, classId, userId);
        } else {
            ((RecipePublishPresenter) getPresenter()).sendRecipe(classId, userId, schoolId, title, content, "", sendTime, (sendSms && !smsHidden) ? "1" : "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, another request code or a missing intent leaves the current list
        // and grid unchanged.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            imagePaths = data.getStringArrayListExtra("select_result");
            initGridView();
        }
    }

    @Override
    public void onSendStart() {
        // The loading message is shown only when no images are selected.
        if (imagePaths.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onSendSuccess() {
        // When an SMS reminder was requested, the screen closes only when the dialog's neutral
        // button is pressed; this listener ignores any other view.
        if (sendSms && !smsHidden) {
            AppUtil.showSendSmsDialog(this, getRootLayout(), sendUserName, new OnClickListener() {

                @Override
                public void onClick(DialogPlus dialog, View view) {
                    switch (view.getId()) {
                        case R.id.neutral_btn:
                            // Passing true marks a successful send, while the exit dialog passes
                            // false with the same key.
                            finishWithResult(true, SharedPrefKey.RECIPE_SEND);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        } else {
            finishWithResult(true, SharedPrefKey.RECIPE_SEND);
        }
    }

    @Override
    public void onSendFailure() {
        // The screen stays open and the fields keep their values, so pressing finish again repeats
        // validation and the whole send.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * The presenter passes the uploaded image path string, and the recipe is sent with the title,
     * content and sendTime captured when publishRecipe ran.
     */
    @Override
    public void onImagesUploaded(String imagePath) {
        ((RecipePublishPresenter) getPresenter()).sendRecipe(classId, userId, schoolId, title, content, imagePath, sendTime, (sendSms && !smsHidden) ? "1" : "0");
    }

    public RecipePublishPresenter createPresenter() {
        return new RecipePublishPresenter(this, appContext);
    }

    @Override
    protected EditText getContentEditText() {
        return etContent;
    }

    @Override
    protected TextView getContentLengthView() {
        return tvContentLength;
    }

    private void previewImage(int position) {
        // The preview starts at the tapped position within the same imagePaths list.
        SSTPhotoViewAct.start(this, "", null, imagePaths, position, true, false);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        CommonDialogUtils dialogUtil = new CommonDialogUtils(this);
        dialogUtil.showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {

            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        // Only confirm closes the screen, with a false result; cancel only
                        // dismisses the dialog.
                        finishWithResult(false, SharedPrefKey.RECIPE_SEND);
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
}
