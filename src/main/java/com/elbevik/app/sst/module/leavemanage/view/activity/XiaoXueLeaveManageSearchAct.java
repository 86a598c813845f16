/*
 * Builds the leave search filter screen. A caller opens it with start, which asks for a result
 * under request code 39, and the screen hands back a day range, a class code and an audit state
 * through setResult. initView reads the isShowSelectClass extra to choose whether the class row or
 * the audit-state row appears, and it sets both dates to today. onClick handles every bound tap.
 * It opens date and option pickers that write the shared fields, or it launches the class picker,
 * whose answer returns in onActivityResult under request code 9. The search tap checks those
 * fields and packs them into the result.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 小学请假搜索页面
 */

public class XiaoXueLeaveManageSearchAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.layout_select_class)
    RelativeLayout layoutSelectClass;
    @BindView(R.id.layout_audit_state)
    RelativeLayout layoutAuditState;
    @BindView(R.id.tv_audit_state)
    TextView tvAuditState;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * Display text for the chosen days, in the year-month-day pattern shown on screen. startTime
     * and endTime below hold the same days as full timestamps for the result.
     */
    private String startDateText;
    private String endDateText;
    /**
     * Query bounds. The start is pinned to the first second of its day and the end to the last
     * second, so a single-day range still covers the whole day.
     */
    private String startTime;
    private String endTime;
    private boolean showSelectClass;
    /**
     * Set only by the class picker result. It stays null until a class is picked, and that blocks
     * search when the class row is shown.
     */
    private String classCode;
    /**
     * Position of the last applied audit option, which the picker preselects. It starts at 0, the
     * first option.
     */
    private int auditIndex;
    private ArrayList<String> auditStateOptions = new ArrayList<>();
    /**
     * This value is sent as is until the audit picker applies an option at a position different
     * from auditIndex.
     */
    private int auditState = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The extra picks one of the two filter rows. The audit options are filled only when the
        // class row is hidden, which is also the only case where the audit row is shown.
        showSelectClass = getIntent().getBooleanExtra("isShowSelectClass", false);
        tvHeadTitle.setText(getString(R.string.leave_manage_title));
        if (showSelectClass) {
            layoutSelectClass.setVisibility(View.VISIBLE);
        } else {
            layoutAuditState.setVisibility(View.VISIBLE);
            auditStateOptions.add("全部");
            auditStateOptions.add("已审核");
            auditStateOptions.add("未审核");
        }
        //设置默认时间
        startDateText = DateUtils.formatNow("yyyy年MM月dd日");
        tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));
        endDateText = DateUtils.formatNow("yyyy年MM月dd日");
        tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));
        // Both bounds default to today, so a search on an untouched form covers the current day.
        startTime = DateUtils.formatNow("yyyy-MM-dd") + " 00:00:00";
        endTime = DateUtils.formatNow("yyyy-MM-dd") + " 23:59:59";
        // The class label starts as the select-class prompt. The search step checks for this text
        // to tell whether a class was picked.
        tvClassName.setText(getString(R.string.common_select_class));
    }


    @OnClick({R.id.ib_head_back, R.id.layout_start_time, R.id.layout_end_time,
            R.id.layout_select_class, R.id.layout_audit_state, R.id.tv_search})
    public void onClick(View view) {
        // Drops taps that come too soon after the last one, before any branch runs, so a quick
        // double tap cannot open two dialogs or finish twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_start_time:
                // The flag array turns on year, month and day only. Years run from 1970 to 2100,
                // and the dialog opens on the current date.
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.start_time), true, true,
                        new boolean[]{true, true, true, false, false, false},
                        new Date(), 1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startDateText = DateUtils.format(date, "yyyy年MM月dd日");
                                // Only the day of the picked date is kept, because the time in the
                                // pattern is fixed. The start therefore always begins at midnight.
                                startTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                                tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));
                            }
                        });

                break;
            case R.id.layout_end_time:
                AppDialogUtil.showTimeSelectDialog(this, getString(R.string.end_time), true, true,
                        new boolean[]{true, true, true, false, false, false},
                        new Date(), 1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                endDateText = DateUtils.format(date, "yyyy年MM月dd日");
                                // Likewise fixed to the last second of the picked day.
                                endTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                                tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));
                            }
                        });
                break;
            case R.id.layout_select_class:
                // Request code 9 must match the case in onActivityResult, which reads the chosen
                // class.
                SelectClassAct.start(this, false, false,
                        getString(R.string.sel_class), "全部班级", "", null, 9);
                break;

            case R.id.layout_audit_state:
                AppDialogUtil.showOptionSelectDialog(this, getString(R.string.leave_manage_select_audit_type), true, false, auditIndex, auditStateOptions, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int option3, View v) {
                        String auditStateStr = auditStateOptions.get(options1);
                        // Confirming the option that is already current changes nothing. For
                        // example, confirming the first option while auditIndex is still 0 leaves
                        // auditState at -1.
                        if (auditIndex != options1) {
                            auditIndex = options1;
                            tvAuditState.setText(auditStateStr);
                            // The state comes from the label now shown, matched against string
                            // resources. The all check runs last, so it wins if the label also
                            // matches an earlier check.
                            if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_audited))) {
                                auditState = LeaveManageType.Pass.getValue();
                            } else if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_no_audit))) {
                                auditState = LeaveManageType.SubMit.getValue();
                            } else if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_no_pass))) {
                                auditState = LeaveManageType.NoPass.getValue();
                            }
                            if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_all))) {
                                auditState = LeaveManageType.ALL.getValue();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_search:
                // A result above zero means the start comes after the end. With the same day
                // picked for both, 00:00:00 comes before 23:59:59, so the check passes.
                if (DateUtils.compare(startTime, endTime) > 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_manage_select_search_time));
                    return;
                }
                // A class is required only when the class row is shown.
                if (showSelectClass && TextUtils.isEmpty(classCode)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
                } else {
                    Intent nintent = new Intent();
                    // While the label still shows the select-class prompt, an empty code is sent.
                    // This also covers the hidden-row case, where classCode is null.
                    nintent.putExtra("classCode", tvClassName.getText().toString().contains(getString(R.string.common_select_class)) ? "" : classCode);
                    nintent.putExtra("startTime", startTime);
                    nintent.putExtra("endTime", endTime);
                    nintent.putExtra("auditState", auditState);
                    setResult(RESULT_OK, nintent);
                    finish();
                }
                break;
        }
    }

    /**
     * Opens the screen for a result under request code 39. The caller's onActivityResult must
     * check that code to read the extras set by the search tap.
     */
    public static void start(Activity act, boolean isShowSelectClass) {
        Intent intent = new Intent(act, XiaoXueLeaveManageSearchAct.class);
        intent.putExtra("isShowSelectClass", isShowSelectClass);
        act.startActivityForResult(intent, 39);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 9:
                    // The picker returns the chosen class as a serialized GrowPathSelectClass. Its
                    // name replaces the prompt text, so the search step treats it as a real pick,
                    // and its code is kept for the result.
                    GrowPathSelectClass selectClass = (GrowPathSelectClass) data.getSerializableExtra("extra.chooseDatas");
                    tvClassName.setText(selectClass.getName());
                    tvClassName.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
                    classCode = selectClass.getCode();
                    break;
            }
        }
    }
}
