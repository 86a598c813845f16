/*
 * Lets the signed-in account submit a leave request. It collects a reason (typed, or inserted from
 * speech recognition), start and end dates from pickers, a dinner choice, and an SMS flag whose
 * last value is remembered in AppSpUtil. On publish, the inputs are checked in a fixed order.
 * VacatePresenter.publishVacate receives the account values read in setRecognizerParameters along
 * with the chosen dates. On success, event code 21 is posted, which the list screen uses to
 * refresh, and the screen closes. Both the back key and the header back button go through a
 * discard-confirmation dialog.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.vacate.presenter.PublishContract;
import com.elbevik.app.sst.module.vacate.presenter.VacatePresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;

/**
 * 发布请假
 */
public class YouErVacatePublishAct extends BaseIflytekActivity implements PublishContract.View2 {

  @BindView(R.id.tv_head_center_title)
  TextView tvHeadTitle;
  @BindView(R.id.ib_head_back)
  ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right)
  Button btnHeadRight;
  @BindView(R.id.layout_root)
  View rootView;
  @BindView(R.id.editText)
  EditText editText;
  @BindView(R.id.smsRelativeLayout)
  RelativeLayout layoutSms;
  @BindView(R.id.tv_start_time)
  TextView tvStartTime;
  @BindView(R.id.layout_start_time)
  LinearLayout layoutStartTime;
  @BindView(R.id.tv_end_time)
  TextView tvEndTime;
  @BindView(R.id.layout_end_time)
  LinearLayout layoutEndTime;
  @BindView(R.id.tv_interval)
  TextView tvInterval;
  @BindView(R.id.sendUserRelativeLayout)
  RelativeLayout layoutSendUser;
  @BindView(R.id.syncRelativeLayout)
  RelativeLayout layoutSync;
  @BindView(R.id.cbSmsSend)
  CheckBox cbSmsSend;
  @BindView(R.id.rb_dinner)
  RadioButton rbDinner;
  @BindView(R.id.rb_no_dinner)
  RadioButton rbNoDinner;
  @BindView(R.id.radioGroup)
  RadioGroup radioGroup;

  private String userId;
  private String classId;
  private String gradeId;
  private String studentId;
  private String schoolId;
  private Date startDate;
  private Date endDate;
  /**
   * When true (from AccountCache2.isLeaveClosed), the SMS row is hidden and the request always
   * sends "0" for SMS.
   */
  private boolean smsUnavailable;
  /**
   * Mirrors the checkbox label rather than its checked state and is saved through AppSpUtil on
   * every tap.
   */
  private boolean sendSmsEnabled;
  /**
   * The display texts are compared for the same-day case. The DateTime strings are what
   * publishVacate receives: the start carries 00:00:00 and the end 23:59:59, so a single chosen
   * day spans the whole day.
   */
  private String startDateText;
  private String endDateText;
  private String startDateTime;
  private String endDateTime;
  /**
   * "1" when the dinner option is chosen, "0" otherwise, including before any radio change.
   */
  private String hasDinner = "0";

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return setRecognizerParameters();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_youer_vacate_publish;
  }

  /**
   * Reads account values into fields and builds the presenter. initView later reads the
   * smsUnavailable value set here.
   */
  public VacatePresenter setRecognizerParameters() {
    userId = AccountCache.getUserId(mAppContext);
    classId = AccountCache.getClassCode(mAppContext);
    studentId = AccountCache.getUserId(mAppContext);
    gradeId = AccountHelper.getGradeId(mAppContext);
    schoolId = AccountCache.getSchoolCode(mAppContext);
    smsUnavailable = AccountCache2.isLeaveClosed(mAppContext);
    return new VacatePresenter(this);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    tvHeadTitle.setText(getString(R.string.vacate_publish_title));
    btnHeadRight.setText(getString(R.string.common_publish_text));
    btnHeadRight.setVisibility(View.VISIBLE);
    layoutSendUser.setVisibility(View.GONE);
    layoutSync.setVisibility(View.GONE);

    layoutSms.setVisibility(smsUnavailable ? View.GONE : View.VISIBLE);

    sendSmsEnabled = AppSpUtil.getVacatePublishSms(mAppContext);
    cbSmsSend.setChecked(sendSmsEnabled);
    cbSmsSend.setText(sendSmsEnabled ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

    // The start date defaults to today. The date-only string is parsed to startDate, formatted for
    // display, then suffixed with a midnight time. The end values stay null until picked, which
    // the publish check relies on.
    startDateTime = DateUtils.formatNow("yyyy-MM-dd");
    startDate = DateUtils.parse(startDateTime);
    startDateText = DateUtils.format(startDate, "yyyy年MM月dd日");
    startDateTime += " 00:00:00";

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Besides setting hasDinner, the chosen option gets the highlight color and the other the
        // grey one.
        if (checkedId == rbDinner.getId()) {
          hasDinner = "1";
          rbDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
          rbNoDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
        } else {
          hasDinner = "0";
          rbDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
          rbNoDinner.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
        }
      }
    });
    cbSmsSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The label is toggled first and the flag is derived from the new label: it is false when
        // the label contains the character tested below. The result is persisted so the next visit
        // starts with the same choice.
        if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
          cbSmsSend.setText(getString(R.string.common_no_send_sms));
        } else {
          cbSmsSend.setText(getString(R.string.common_send_sms));
        }

        sendSmsEnabled = !cbSmsSend.getText().toString().contains("不");
        AppSpUtil.setVacatePublishSms(mAppContext, sendSmsEnabled);
      }
    });

  }

  @Override
  protected void onRecognized(String text) {
    insertText(editText, text);
  }

  protected void onTextLengthChanged(int length) {

  }

  @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.layout_start_time, R.id.layout_end_time})
  public void onClick(View view) {
    if (!FastClickUtils.isFastClick()) {
      switch (view.getId()) {
        case R.id.ib_head_back:
          confirmExit();
          break;
        case R.id.btn_head_right:
          // Checks run in order: network, non-empty reason, end date chosen, interval label not
          // the fixed invalid-range text, and at most 200 characters. For example, 201 characters
          // is rejected and 200 passes. The first failure shows a toast and returns without
          // publishing.
          if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
          }

          if (TextUtils.isEmpty(editText.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_reason));
            return;
          }

          if (StringUtils.isEmpty(endDateText)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.select_endtime));
            return;
          }

          if (tvInterval.getText().toString().equals("请正确选择请假时间")) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
            return;
          }

          if (editText.getText().toString().length() > 200) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
          }

          AppUtils.hideSoftInput(YouErVacatePublishAct.this, editText);

          ((VacatePresenter) getPresenter()).publishVacate(schoolId, userId, AccountCache.getTrueName(mAppContext), classId, AccountCache.getClassName(mAppContext), editText.getText().toString(), hasDinner, startDateTime, endDateTime, "", "", sendSmsEnabled && !smsUnavailable ? "1" : "0");
          break;

        case R.id.iv_micro:
          // Focusing the field first makes the recognized text land in editText via onRecognized.
          editText.requestFocus();
          requestMicrophonePermission();
          break;

        case R.id.layout_start_time:
          AppUtils.hideSoftInput(YouErVacatePublishAct.this, layoutStartTime);
          // The picker shows year, month and day only (first three flags true). It defaults to now
          // and is limited to January 1 of last year through December 31 of next year.
          AppDialogUtil.showTimeSelectDialog(YouErVacatePublishAct.this, getString(R.string.start_time), true, false, new boolean[]{true, true, true, false, false, false}, new Date(), DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
              startDate = date;
              startDateText = DateUtils.format(date, "yyyy年MM月dd日");
              startDateTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
              tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));

              // Equal display texts mean the same calendar day, shown as 1 day. Otherwise the
              // label comes from getIntervalText on the two Dates.
              if (startDateText.equals(endDateText)) {
                tvInterval.setText("1天");
              } else {
                tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
              }
            }
          });
          break;

        case R.id.layout_end_time:
          AppUtils.hideSoftInput(YouErVacatePublishAct.this, layoutEndTime);
          AppDialogUtil.showTimeSelectDialog(YouErVacatePublishAct.this, getString(R.string.end_time), true, false, new boolean[]{true, true, true, false, false, false}, new Date(), DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
              endDate = date;
              endDateText = DateUtils.format(date, "yyyy年MM月dd日");
              endDateTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
              tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));

              // startDateText is never null here because initView sets it, so equals is safe even
              // before a start date is picked.
              if (startDateText.equals(endDateText)) {
                tvInterval.setText("1天");
              } else {
                tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
              }
            }
          });
          break;
      }
    }
  }

  @Override
  public void onStartPublish() {
    // The loading indicator is shown when publishing starts.
    showLoading(getString(R.string.send_data_start));
  }

  @Override
  public void onPublishSuccess() {
    // Posting code 21 with true makes YouErVacateParentsHomeAct refresh its list; it is posted
    // before finish so the list is already updating when the user returns.
    RxBus.getInstance().postWithCode(21, true);
    showToast(getString(R.string.send_data_success), true);
    finish();
  }

  @Override
  public void onPublishFailure() {
    // The form stays open with its input intact so the user can try again.
    showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
  }


  @Override
  public void onBackPressed() {
    // The system back key is routed to the same confirmation as the header back button, so input
    // is never dropped without asking.
    confirmExit();
  }

  private void confirmExit() {
    AppUtils.hideSoftInput(YouErVacatePublishAct.this, editText);

    // Each part comes from its own DialogView. In the listener, cancel_btn only dismisses, while
    // confirm_btn dismisses and finishes the activity, discarding the form.
    View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
    View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
    View footView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
    CommonFragmentDialog
            .newInstance()
            .setContentView(contentView)
            .setHeadView(headView)
            .setFooterView(footView)
            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
              @Override
              public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {

                  case R.id.cancel_btn:
                    dialog.dismiss();
                    break;

                  case R.id.confirm_btn:
                    dialog.dismiss();
                    finish();
                    break;

                  default:
                    break;
                }
              }
            })
            .show(getSupportFragmentManager());
  }
}
