/*
 * Lets the user submit a leave request for one or more chosen students, with a start and end time,
 * a two-way tv_yc/tv_no_yc choice and a reason that is typed or dictated. Every tap goes through
 * onClick. The publish button runs its checks in a fixed order and then passes the collected
 * fields to VacatePresenter.publishVacate, which reports back through onSendStart, onSendSuccess
 * and onSendFailure. The selection screen fills the student fields through onActivityResult, and
 * the two time pickers keep each Date field in step with its formatted string. Both the header
 * back button and the system back key go through the same confirmation dialog before the screen
 * closes.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.module.vacate.presenter.PublishContract;
import com.elbevik.app.sst.module.vacate.presenter.VacatePresenter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * As the PublishContract.View, this screen receives the presenter's progress callbacks: a loading
 * indicator on start, and a toast plus finish on success.
 */
public class XiaoXueVacateReplaceAct extends BaseIflytekActivity implements PublishContract.View {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_name)
    RelativeLayout layoutName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_yc)
    TextView tvYc;
    @BindView(R.id.tv_no_yc)
    TextView tvNoYc;
    @BindView(R.id.editText)
    EditText editText;
    /**
     * Account and class fields are read once in initView and passed unchanged to publishVacate;
     * accountToken holds the value of AccountCache.getSchoolCode.
     */
    private String accountId;
    private String accountName;
    private String accountToken;
    private String orgId;
    private String orgName;
    // selected students, joined with "|"
    private String studentCodes, studentNames;
    /**
     * Both strings use the "yyyy-MM-dd HH:mm" format. initView sets startDateTime to the current
     * time, but endDateTime stays null until the user picks an end time, and publish checks for
     * that.
     */
    private String startDateTime;
    private String endDateTime;
    // "1" when tv_yc is selected, "0" for tv_no_yc
    private String boardingFlag = "0";

    /**
     * These Date fields are the picker's initial selection when each dialog opens; both start at
     * the time the activity is constructed.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * No extras are passed; all state comes from AccountCache and the user's input.
     */
    public static void launch(Activity mContext) {
        Intent intent = new Intent(mContext, XiaoXueVacateReplaceAct.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_vacate_replace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These values must be loaded before any click, because the publish branch reads them
        // directly.
        accountId = AccountCache.getUserId(mAppContext);
        accountName = AccountCache.getTrueName(mAppContext);
        orgId = AccountCache.getClassCode(mAppContext);
        orgName = AccountCache.getClassName(mAppContext);
        accountToken = AccountCache.getSchoolCode(mAppContext);

        tvHeadTitle.setText(getString(R.string.vacate_replace_title));


        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        // The start defaults to the current time, so a start value exists even if the user never
        // opens the start picker.
        tvStartTime.setText(DateUtils.formatNow("HH:mm"));
        tvStartDate.setText(DateUtils.formatNow("yyyy-MM-dd"));
        startDateTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
    }

    protected void onTextLengthChanged(int length) {

    }

    @Override
    protected void onRecognized(String text) {
        // Speech recognition text delivered by the base activity is inserted into the reason
        // field.
        insertText(editText, text);
    }


    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_name, R.id.layout_start_time, R.id.layout_end_time, R.id.iv_micro, R.id.tv_yc, R.id.tv_no_yc})
    public void onClick(View v) {
        // This debounce applies to every bound view, so a rapid second tap on any of them is
        // ignored.
        if (FastClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_micro:
                editText.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.tv_yc:
                // Each branch sets the flag and swaps text colours and pressed/normal backgrounds,
                // so exactly one side of the toggle looks selected.
                boardingFlag = "1";
                tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
                tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
                tvYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_left);
                tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_right);
                break;
            case R.id.tv_no_yc:
                boardingFlag = "0";
                tvYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.black));
                tvNoYc.setTextColor(ContextCompat.getColor(mAppContext, R.color.white));
                tvYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_left);
                tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_right);
                break;
            case R.id.layout_start_time:
                AppUtils.hideSoftInput(this, layoutStartTime);
                // The flag array shows year, month, day, hour and minute and hides seconds. For
                // current year Y, the range runs from January 1 of Y-1 to December 31 of Y+1, and
                // startDate seeds the initial wheel position.
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.start_time), true, false,
                        new boolean[]{true, true, true, true, true, false}, startDate, DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startDate = date;
                                startDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                // The formatted value contains exactly one space, so the text
                                // before it goes to the date label and the "HH:mm" part after it
                                // goes to the time label.
                                tvStartDate.setText(startDateTime.substring(0, startDateTime.indexOf(" ")));
                                tvStartTime.setText(startDateTime.substring(startDateTime.indexOf(" ") + 1, startDateTime.length()));
                            }
                        });
                break;
            case R.id.layout_end_time:
                AppUtils.hideSoftInput(this, layoutEndTime);
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.end_time), true, false,
                        new boolean[]{true, true, true, true, true, false}, endDate, DateUtils.getCurrentYear() - 1, 1, 1, DateUtils.getCurrentYear() + 1, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endDate = date;
                                // Choosing an end time sets the time text size to 34 and makes the
                                // date label visible.
                                tvEndTime.setTextSize(34);
                                tvEndDate.setVisibility(View.VISIBLE);
                                endDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                tvEndDate.setText(endDateTime.substring(0, endDateTime.indexOf(" ")));
                                tvEndTime.setText(endDateTime.substring(endDateTime.indexOf(" ") + 1, endDateTime.length()));
                            }
                        });
                break;
            case R.id.layout_name:
                // Request code 2 must match the check in onActivityResult; the current
                // studentCodes are passed to the selection screen.
                SelectClassAct.start(this,true,true,getString(R.string.select_leave_student),"\u5168\u90e8\u5b66\u751f",studentCodes,null,2);
                break;
            case R.id.btn_head_right:
                // The checks run in this order: network, non-empty reason, end time chosen, start
                // not after end, students chosen, reason length. The first one that fails shows a
                // toast and stops the publish.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_reason));
                    return;
                }
                if (StringUtils.isEmpty(endDateTime)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.select_endtime));
                    return;
                }
                // Only a positive compare result is rejected, so a start equal to the end passes.
                if (DateUtils.compare(startDateTime, endDateTime) > 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_fill_time));
                    return;
                }
                if (StringUtils.isEmpty(studentCodes) || StringUtils.isEmpty(studentNames)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.vacate_replace_select_student));
                    return;
                }  if (editText.getText().toString().length() > 200) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                    return;
                }
                // The argument order below must match publishVacate's parameter list, since every
                // value is a plain String.
                AppUtils.hideSoftInput(this, editText);
                ((VacatePresenter) getPresenter()).publishVacate(accountToken, studentCodes, studentNames, orgId, orgName, editText.getText().toString(), boardingFlag, startDateTime, endDateTime, accountId, accountName, "0");
                break;
            case R.id.ib_head_back:
                showCancelDialog();
                break;
        }
    }

    public VacatePresenter createPresenter() {
        return new VacatePresenter(this);
    }


    @Override
    public void onSendStart() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void onSendSuccess() {
        // Before the toast and finish, posts code 21 with value true on the RxBus for any
        // subscribers.
        RxBus.getInstance().postWithCode(21, true);
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void onSendFailure() {
        // On failure the screen stays open with all input kept, so the user can tap publish again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirmation dialog as the header back
        // button.
        showCancelDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. A cancelled result or null data leaves the current
        // selection as it is.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // The list arrives as a Serializable extra under "extra.chooseDatas" and is cast
                // without a type check.
                List<SingleClassPersonal> selectItems = (List<SingleClassPersonal>) data.getSerializableExtra("extra.chooseDatas");
                if (selectItems != null && selectItems.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    StringBuilder builder1 = new StringBuilder();
                    // A separator is added after every item except the last. For example, codes A
                    // and B with names X and Y give "A|B" and "X|Y".
                    for (int i = 0; i < selectItems.size(); i++) {
                        SingleClassPersonal personal = selectItems.get(i);
                        builder.append(personal.getUserCode());
                        builder1.append(personal.getTrueName());
                        if (i < selectItems.size() - 1) {
                            builder.append("|");
                            builder1.append("|");
                        }
                    }
                    studentNames = builder1.toString();
                    studentCodes = builder.toString();
                }
                // An empty list leaves the earlier codes and names unchanged, and the label is
                // then redrawn from those names with "|" shown as ",", for example "X,Y".
                if (studentNames != null) {
                    tvName.setText(studentNames.replace("|", ","));
                }
            }
        }
    }

    /**
     * Cancel only dismisses the dialog; confirm dismisses it and finishes the activity, dropping
     * the unsent input.
     */
    private void showCancelDialog() {
        AppUtils.hideSoftInput(this, editText);
        View headViewHolder = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentViewHolder = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerViewHolder = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(contentViewHolder).setHeadView(headViewHolder).setFooterView(footerViewHolder).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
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
                }
            }
        }).show(getSupportFragmentManager());
    }

}
