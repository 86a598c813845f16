/*
 * Screen for editing and publishing a reminder about one homework item. start packs the item and
 * class code into the intent; processLogic reads them back and pre-fills the text box with a
 * message built by HomeWorkSendPresenter, capped at 300 characters. The header's right button
 * sends the text, class code, SMS switch state and item id through the presenter, and leaving with
 * text in the box first asks for confirmation. Recognized speech from the base activity is
 * inserted into the same box.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.presenter.HomeWorkSendPresenter;
import com.elbevik.app.sst.homework.presenter.HomeWorkSubmitContract;

public class HomeWorkRemindAct extends BaseIflytekActivity<HomeWorkSendPresenter> implements HomeWorkSubmitContract.HomeWorkSubmitView {

    @BindView(2131493716)
    TextView headTitle;

    @BindView(R.layout.act_image_selector_view)
    Button headRight;

    @BindView(R.layout.grid_item_umshare)
    EditText etSuggestion;

    @BindView(com.elbevik.app.sst.R.layout.recycler_item_patrol_list)
    View layoutSms;

    @BindView(2131493540)
    SwitchButton sbSendSms;

    @BindView(2131493629)
    TextInputLayout tilSeggustion;

    @BindView(R.layout.layout_vertify_code)
    ImageView ivMicro;

    private String schoolId;
    private String ownerId;//用户真名
    private String userId;//用户手机号码
    private String classCode;//班级code码
    private HomeWorkListInfo homeWorkInfo;

    /**
     * processLogic needs both extras: without homeWorkList it throws a NullPointerException when
     * reading the description.
     */
    public static void start(Activity activity, HomeWorkListInfo workListInfo, String classCode) {
        Intent intent = new Intent(activity, HomeWorkRemindAct.class);
        intent.putExtra("homeWorkList", workListInfo);
        intent.putExtra("classCode", classCode);
        activity.startActivity(intent);
    }

    @Override
    public HomeWorkSendPresenter injectDependencies() {
        return onPublishSuccess();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_homework_remind;
    }

    /**
     * Building the presenter also reads the account values and shows the header's right button, so
     * the views must already be bound when the base class asks for the presenter, or setVisibility
     * throws.
     */
    public HomeWorkSendPresenter onPublishSuccess() {
        headRight.setVisibility(View.VISIBLE);
        //拿到相应的userId
        schoolId = AccountCache.getUserId(this.mAppContext);
        ownerId = AccountCache.getTrueName(this.mAppContext);
        userId = AccountCache.getMobile(this.mAppContext);
        return new HomeWorkSendPresenter(this, this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The text box gets focus before the base class's microphone permission step starts;
        // recognized text later arrives through onRecognized.
        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSuggestion.requestFocus();
                retryMicrophonePermission();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Falls back to the device phone number from AppUtils when the account cache had no mobile
        // number.
        if (StringUtils.isEmpty(userId)) {
            userId = AppUtils.getPhoneNumber(mAppContext);
        }
        headTitle.setText(getString(R.string.mission_remind));
        headRight.setText(getString(R.string.common_btn_text_publish));

        homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra("homeWorkList");
        classCode = getIntent().getStringExtra("classCode");
        // Uses the description when present, otherwise the type text.
        String workStr = !StringUtils.isEmpty(homeWorkInfo.getDescription()) ? homeWorkInfo.getDescription() : homeWorkInfo.getTypeStr();
        // An end date equal to that marker string gives an empty hint; any other date puts the
        // state time and a full-width comma in front of the message.
        String hintStr = "9999-12-31 23:59:59".equals(homeWorkInfo.getEndDate()) ? "" : homeWorkInfo.getStateTime(mAppContext) + "，";
        String filePath = getPresenter().buildFilePath(ownerId, workStr, hintStr);
        etSuggestion.setText(filePath);
        // The length filter and the counter both use 300, so the counter's limit matches what the
        // box accepts; longer pasted text is cut by the filter.
        etSuggestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        tilSeggustion.setCounterMaxLength(300);
        etSuggestion.setHint(getString(R.string.input_remind_content));
        //发送短信
        layoutSms.setVisibility(View.VISIBLE);
        tilSeggustion.setCounterEnabled(true);
    }

    @OnClick(2131493122)
    public void goBack(View v) {
        // Rapid repeat taps are filtered by FastClickUtils before the keyboard is hidden and the
        // leave check runs.
        if (!FastClickUtils.isFastClick()) {
            AppUtils.hideSoftInput(this, v);
            startRecognition();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key goes through the same confirm-or-finish check as
        // the header back button.
        startRecognition();
    }

    /**
     * 有输入内容时弹窗确认是否放弃，否则直接关闭
     */
    private void startRecognition() {
        // Because processLogic pre-fills the box, the confirmation appears unless the user emptied
        // it; isFinishing stops a dialog from opening while the screen is already closing.
        if (!isFinishing()) {
            if (etSuggestion.getText().toString().length() > 0) {
                View contentView = DialogView.newInstance().getContentView(this, getString(R.string.common_giveup_opera_text), false);
                View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text),
                        false, -1);
                View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel),
                        getString(R.string.sure), "");
                CommonFragmentDialog.newInstance()
                        .setHeadView(headView)
                        .setFooterView(footerView)
                        .setContentView(contentView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View view) {
                                int id = view.getId();
                                // Confirm closes both the dialog and the screen; cancel only
                                // closes the dialog and keeps the edited text.
                                if (id == R.id.confirm_btn) {
                                    dialog.dismiss();
                                    finish();
                                } else if (id == R.id.cancel_btn) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show(getSupportFragmentManager());
            } else {
                finish();
            }
        }
    }

    @OnClick(2131492938)
    public void goFinish(View v) {
        if (!FastClickUtils.isFastClick()) {
            String filePath = etSuggestion.getText().toString();
            // Nothing is sent when the presenter rejects the text; the switch becomes "1" or "0"
            // and the item id is sent as a decimal string.
            if (getPresenter().isValidInput(filePath)) {
                boolean sendSms = sbSendSms.isChecked();
                getPresenter().saveSubmitRecord(schoolId, filePath,
                        classCode, sendSms ? "1" : "0", "" + homeWorkInfo.getId());
            }
        }
    }

    @Override
    public void clearInput() {
        // clearInput from the view contract closes the screen here instead of emptying the box.
        finish();
    }

    @Override
    public void setInputEnabled(final boolean enabled, final EditText textInput) {
        // The keyboard change runs 500 ms later; enabled toggles the soft input rather than
        // forcing it open, so it closes if already shown, while disabled hides it for the field's
        // window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) textInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (enabled) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    @Override
    protected void onRecognized(String result) {
        // insertText comes from the base activity and receives the text box explicitly.
        insertText(etSuggestion, result);
    }
}
