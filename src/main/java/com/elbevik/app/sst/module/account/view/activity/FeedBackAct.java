/*
 * Text-entry screen with two modes chosen by the comeFrom extra: 1 sends feedback and 2 sends a
 * homework reminder. injectDependencies builds the presenter and caches the user's ids and name
 * from AccountCache. processLogic then sets the titles, the length limit and the reminder pre-fill
 * for the mode. The submit button checks the text through the presenter before sending. The back
 * button and hardware back both go through one exit path that asks for confirmation while text is
 * present. Speech-recognition results from the base class are inserted into the text field.
 */
package com.elbevik.app.sst.module.account.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.presenter.FeedBackContract2;
import com.elbevik.app.sst.module.account.presenter.FeedBackPresenter2;
import com.elbevik.app.sst.module.homework.model.HomeWorkListInfo;

public class FeedBackAct extends BaseIflytekActivity implements FeedBackContract2.FeedBackView {

  @BindView(R.id.tv_head_center_title)
  TextView headTitle;
  @BindView(R.id.btn_head_right)
  Button headRight;
  @BindView(R.id.et_seggustion)
  EditText etSuggestion;
  @BindView(R.id.til_seggustion)
  TextInputLayout tilSeggustion;
  @BindView(R.id.iv_micro)
  ImageView ivMicro;
  @BindView(R.id.sb_send_sms)
  SwitchButton sbSendSms;
  @BindView(R.id.ll_publish_send_sms)
  View layoutSms;
  private String schoolId;
  private String userId;
  private String classId;
  private String userRole;
  private String userName;
  /**
   * Taken from the intent only in mode 2; unlike classId, it is not read from AccountCache.
   */
  private String classCode;
  private int comeFrom;
  /**
   * Set only in mode 2 and read again by goFinish when sending the reminder.
   */
  private HomeWorkListInfo homeWork;

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    // Building the presenter also makes the header's right button visible, so headRight must
    // already be bound when this runs.
    return initRecognizer();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_feedback;
  }

  /**
   * All three extras are always written; in mode 1, homeWork and classCode may be null because
   * processLogic reads them only in mode 2.
   */
  public static void start(Activity context, int comeFrom, HomeWorkListInfo homeWork, String classCode) {
    Intent intent = new Intent(context, FeedBackAct.class);
    intent.putExtra("comeFrom", comeFrom);
    intent.putExtra("homeWorkList", homeWork);
    intent.putExtra("classCode", classCode);
    context.startActivity(intent);
  }

  public FeedBackPresenter2 initRecognizer() {
    headRight.setVisibility(View.VISIBLE);

    userId = AccountCache.getUserId(mAppContext);
    // classId is the cached class code, used for feedback and for building the reminder text.
    classId = AccountCache.getClassCode(mAppContext);
    userRole = AccountCache.getUserType(mAppContext);
    schoolId = AccountCache.getSchoolCode(mAppContext);
    userName = AccountCache.getTrueName(mAppContext);
    return new FeedBackPresenter2(this, this);
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    ivMicro.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        etSuggestion.requestFocus();
        // Focus moves to the text field before the base class requests microphone permission.
        requestMicrophonePermission();
      }
    });
  }

  @Override
  protected void processLogic() {
    // Falls back to the device name when AccountCache holds no name, so submitFeedback gets a
    // non-empty name.
    if (StringUtils.isEmpty(userName)) {
      userName = AppUtils.getDeviceName();
    }

    // A missing extra reads as 0, which reaches the final else branch: an error toast is shown and
    // the screen closes.
    comeFrom = getIntent().getIntExtra("comeFrom", 0);
    if (comeFrom == 1) {
      headTitle.setText(getString(R.string.feed_back_message));
      headRight.setText(getString(R.string.common_submit_text));

      layoutSms.setVisibility(View.GONE);
      // Feedback text is capped at 220 characters, and the counter maximum is set to match.
      etSuggestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(220)});
      tilSeggustion.setCounterMaxLength(220);
      etSuggestion.setHint(getString(R.string.input_feed_back_message));
    } else if (comeFrom == 2) {
      headTitle.setText(getString(R.string.mission_remind));
      headRight.setText(getString(R.string.common_btn_text_publish));
      homeWork = (HomeWorkListInfo) getIntent().getSerializableExtra("homeWorkList");
      classCode = getIntent().getStringExtra("classCode");
      // The field is pre-filled with text built from classId, the homework description (or its
      // type string when the description is empty) and a time part. The time part is empty when
      // the end date equals the fixed string compared here; otherwise it is getStateTime followed
      // by a full-width comma.
      String hint = ((FeedBackPresenter2) getPresenter()).buildRemindContent(classId, StringUtils.isEmpty(homeWork.getDescription()) ? homeWork.getTypeStr() : homeWork.getDescription(), homeWork.getEndDate().equals("9999-12-31 23:59:59") ? "" : homeWork.getStateTime(mAppContext) + "，");
      etSuggestion.setText(hint);
      // Reminders allow 300 characters, which leaves room beyond the pre-filled text.
      etSuggestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
      tilSeggustion.setCounterMaxLength(300);
      etSuggestion.setHint(getString(R.string.input_remind_content));
      layoutSms.setVisibility(View.VISIBLE);
    } else {
      showToast(R.drawable.bg_prompt_tip, "参数comeFrom传入错误");
      finish();
    }
    // Runs for every comeFrom value, after the mode-specific limits are set.
    tilSeggustion.setCounterEnabled(true);
  }

  @OnClick(R.id.ib_head_back)
  public void goBack(View view) {
    if (!FastClickUtils.isFastClick()) {
      // Hides the keyboard, then takes the same exit path as hardware back.
      AppUtils.hideSoftInput(this, view);
      setRecognizerParameters();
    }
  }

  @Override
  public void onBackPressed() {
    // super is not called, so hardware back closes the screen only through
    // setRecognizerParameters.
    setRecognizerParameters();
  }

  private void setRecognizerParameters() {
    // Does nothing once the activity is finishing. With text present, it asks for confirmation:
    // confirm dismisses the dialog and finishes, cancel only dismisses. With an empty field, it
    // finishes at once.
    if (!this.isFinishing()) {
      if (etSuggestion.getText().toString().length() > 0) {
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.common_giveup_opera_text), false);
        View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);

        View footerView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog
            .newInstance()
            .setHeadView(headView)
            .setFooterView(footerView)
            .setContentView(contentView)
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
            }).show(getSupportFragmentManager());
      } else {
        finish();
      }
    }
  }

  @OnClick(R.id.btn_head_right)
  public void goFinish(View view) {
    if (!FastClickUtils.isFastClick()) {
      String message = etSuggestion.getText().toString();
      // The presenter's checkContent gates both modes; when it returns false, nothing is sent.
      if (((FeedBackPresenter2) getPresenter()).checkContent(message)) {
        // Only modes 1 and 2 reach here, since other values finish in processLogic. Mode 2 passes
        // the SMS switch as "1" or "0" and the homework id as a string.
        if (comeFrom == 1) {
          ((FeedBackPresenter2) getPresenter()).submitFeedback(schoolId, userRole, userName, userId, classId, message);
        } else {
          ((FeedBackPresenter2) getPresenter()).sendRemind(userId, message, classCode, sbSendSms.isChecked() ? "1" : "0",
                  homeWork.getId() + "");
        }
      }
    }
  }

  @Override
  public void close() {
    // Lets the presenter close the screen through the view contract.
    finish();
  }

  @Override
  protected void onRecognized(String results) {
    // Recognized speech goes into the text field through the base class's insertText.
    insertText(etSuggestion, results);
  }

  @Override
  protected void onTextLengthChanged(int size) {
  }

  @Override
  public void toggleKeyboard(final boolean show, final EditText et) {
    // The keyboard change runs 500 ms later. The show branch uses toggleSoftInput, which flips the
    // current keyboard state rather than forcing it open.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
          // 显示输入法
          inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
          // 隐藏输入法
          inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
      }
    }, 500);

  }
}
