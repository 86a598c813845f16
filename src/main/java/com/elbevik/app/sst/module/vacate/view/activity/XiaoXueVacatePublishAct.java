/*
 * Lets a user compose and publish a leave request. The request has a reason, typed or dictated, a
 * start and end time picked from dialogs, a two-state flag set by tvYc and tvNoYc, and an SMS
 * choice. initView loads account values and sets the start to now. Each picker callback keeps a
 * Date and its "yyyy-MM-dd HH:mm" string in step. The publish button validates the inputs before
 * passing them to VacatePresenter, whose callbacks show loading, post a bus event and close, or
 * show a failure toast. Both back paths go through a confirm dialog before finishing.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.vacate.presenter.PublishContract;
import com.elbevik.app.sst.module.vacate.presenter.VacatePresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;

/**
 * @类型介绍:发布请假
 */

public class XiaoXueVacatePublishAct extends BaseIflytekActivity implements PublishContract.View2 {
    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;

    @BindView(R.id.tvYc)
    TextView tvYc;
    @BindView(R.id.tvNoYc)
    TextView tvNoYc;

    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.startTimeLinearLayout)
    LinearLayout startTimeLinearLayout;
    @BindView(R.id.endTimeLinearLayout)
    LinearLayout endTimeLinearLayout;

    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.view_square)
    View viewSquare;

    private String userId;
    private String userRole;
    private String schoolId;
    private String classId;

    private String token;

    /**
     * Set to the current minute in initView, so publishing works even if the start picker is never
     * opened; DateUtils.compare checks it against endDateTime before sending.
     */
    private String startDateTime;//开始时间    yyyy-MM-dd HH:mm
    /**
     * Null until the end picker first fires, so the publish branch's StringUtils.isEmpty check
     * asks the user to pick an end time.
     */
    private String endDateTime; //结束时间      yyyy-MM-dd HH:mm
    /**
     * Sent unchanged to publishVacate; only taps on tvYc or tvNoYc change it.
     */
    private String ycFlag = "0"; //"1" 选中 tvYc, "0" 选中 tvNoYc

    /**
     * Loaded from AppSpUtil in initView and written back on every checkbox tap, so the choice
     * carries over to the next visit.
     */
    private boolean smsEnabled;
    /**
     * When true, the SMS row is hidden and the publish call sends "0" for SMS whatever smsEnabled
     * holds.
     */
    private boolean smsUnavailable;//短信不可用

    /**
     * Each picker opens at its Date, which is the object's creation time until a pick replaces it.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // The base class receives the presenter built by createPresenter, bound to this view.
        return createPresenter();
    }

    /**
     * Starts the screen with no extras; all inputs come from AccountCache and the on-screen
     * controls.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, XiaoXueVacatePublishAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_vacate_publish;
    }


    /**
     * Empty, so volume updates from speech input have no effect here.
     */
    protected void onVolumeChanged(int volume) {
    }

    @Override
    protected void onRecognized(String text) {
        // Recognized speech goes into the reason box, the same field the publish checks validate.
        insertText(editText, text);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        userRole = AccountCache.getClassName(mAppContext);
        token = AccountCache.getSchoolCode(mAppContext);
        smsUnavailable = AccountCache2.isLeaveClosed(mAppContext);

        tvHeadTitle.setText(getString(R.string.vacate_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        tvStartTime.setText(DateUtils.formatNow("HH:mm"));
        tvStartDate.setText(DateUtils.formatNow("yyyy-MM-dd"));
        startDateTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");

        layoutSendUser.setVisibility(View.GONE);
        layoutSync.setVisibility(View.GONE);
        // The SMS row is visible only when smsUnavailable is false.
        layoutSms.setVisibility(smsUnavailable ? View.GONE : View.VISIBLE);
        viewSquare.setVisibility(View.GONE);

        // Restores the choice saved by the listener in initEvent; the label is set to match the
        // stored value.
        smsEnabled = AppSpUtil.getVacatePublishSms(mAppContext);
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

    }

    @Override
    protected void initEvent() {
        // Flips the label between the send and no-send strings, then derives smsEnabled from the
        // new label rather than from isChecked, and saves it.
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                // 文本含“不”表示不发送短信
                smsEnabled = !cbSmsSend.getText().toString().contains("不");
                AppSpUtil.setVacatePublishSms(mAppContext, smsEnabled);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.startTimeLinearLayout, R.id.endTimeLinearLayout, R.id.tvYc, R.id.tvNoYc, R.id.iv_micro})
    public void onClick(View v) {
        // Returns early when FastClickUtils.isFastClick reports the tap as too quick, which guards
        // every case below, including publish.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.btn_head_right:
                // Checks run in order and stop at the first failure: network, non-empty reason,
                // end time chosen, start not after end, reason of at most 200 characters. For
                // example, a 201-character reason with valid times shows publish_content_error.
                if (AppUtils.isNetworkConnected(mAppContext)) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_reason));
                    } else if (StringUtils.isEmpty(endDateTime)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.select_endtime));
                    } else if (DateUtils.compare(startDateTime, endDateTime) > 0) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
                    } else if (editText.getText().toString().length() > 200) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                    } else {
                        // SMS is sent as "1" only when the user enabled it and smsUnavailable is
                        // false; the two empty strings fill parameters this screen leaves blank.
                        AppUtils.hideSoftInput(this, editText);
                        ((VacatePresenter) getPresenter()).publishVacate(token, userId, AccountCache.getTrueName(mAppContext), classId, userRole, editText.getText().toString(),
                                ycFlag, startDateTime, endDateTime, "", "", smsEnabled && !smsUnavailable ? "1" : "0");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                }
                break;
            case R.id.startTimeLinearLayout:
                AppUtils.hideSoftInput(this, startTimeLinearLayout);
                // Shows year, month, day, hour and minute but no seconds, limited to January 1 of
                // last year through December 31 of next year, and opens at startDate.
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.start_time), true, false,
                        new boolean[]{true, true, true, true, true, false}, startDate,
                        DateUtils.getCurrentYear() - 1, 1, 1,
                        DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startDate = date;
                                startDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                // Splits the formatted string at its single space: the yyyy-MM-dd
                                // part goes to the date view and the HH:mm part to the time view.
                                tvStartDate.setText(startDateTime.substring(0, startDateTime.indexOf(" ")));
                                tvStartTime.setText(startDateTime.substring(startDateTime.indexOf(" ") + 1, startDateTime.length()));

                            }
                        });
                break;
            case R.id.endTimeLinearLayout:
                AppUtils.hideSoftInput(this, endTimeLinearLayout);
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.end_time), true, false,
                        new boolean[]{true, true, true, true, true, false}, endDate,
                        DateUtils.getCurrentYear() - 1, 1, 1,
                        DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endDate = date;
                                // The end date view appears, and the time text is resized, only
                                // after a pick, since no end time exists before then.
                                tvEndTime.setTextSize(34);
                                tvEndDate.setVisibility(View.VISIBLE);
                                endDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                tvEndDate.setText(endDateTime.substring(0, endDateTime.indexOf(" ")));
                                // Same split as the start picker: the text before the space goes
                                // to tvEndDate and the text after it to tvEndTime.
                                tvEndTime.setText(endDateTime.substring(endDateTime.indexOf(" ") + 1, endDateTime.length()));
                            }
                        });
                break;

            case R.id.tvYc:
                // Selecting tvYc sets the flag to "1" and swaps colors and backgrounds so the
                // chosen side looks pressed; tvNoYc mirrors this with "0".
                ycFlag = "1";
                tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
                tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
                tvYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_left);
                tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_right);
                break;
            case R.id.tvNoYc:
                ycFlag = "0";
                tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
                tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
                tvYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_left);
                tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_right);
                break;
            case R.id.iv_micro:
                // Focuses the reason box before asking for microphone permission, so the box is
                // active when recognized text arrives.
                editText.requestFocus();
                requestMicrophonePermission();
                break;

            default:
                break;
        }
    }

    /**
     * injectDependencies returns this presenter, and the publish case casts getPresenter back to
     * VacatePresenter to call publishVacate.
     */
    public VacatePresenter createPresenter() {
        return new VacatePresenter(this);
    }

    @Override
    public void onStartPublish() {
        // Shows a loading indicator while the presenter sends the request.
        showLoading(getString(R.string.send_data_start));

    }

    @Override
    public void onPublishSuccess() {
        // Posts true on the RxBus under code 21 before the success toast and finish, so
        // subscribers to that code are notified.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void onPublishFailure() {
        // Failure only shows a toast; the form keeps its content so the user can tap publish
        // again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onBackPressed() {
        // Back press does not finish directly; it opens the same discard confirmation as the
        // header back button.
        showCancelDialog();
    }

    private void showCancelDialog() {
        // Hides the keyboard so it does not cover the dialog.
        AppUtils.hideSoftInput(this, editText);

        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false, false,
                getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            // Only the confirm button closes the screen; cancel dismisses the
                            // dialog and keeps the draft.
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

}
