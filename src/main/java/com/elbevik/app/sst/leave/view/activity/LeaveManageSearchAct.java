/*
 * Lets the user pick a date range and either a class or an audit state, then returns these as
 * query filters to the activity that launched it. initView puts today's date at both ends of the
 * range. It then shows either the class row or the audit-state row, which has three options. The
 * class choice comes back from SelectClassAct through onActivityResult under request code 9.
 * onClick opens the date and option pickers, and each picker writes to shared fields. The search
 * click checks those fields and returns classCode, startTime, endTime and auditState through
 * setResult.
 */
package com.elbevik.app.sst.leave.view.activity;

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
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;

import java.util.ArrayList;
import java.util.Date;

public class LeaveManageSearchAct extends BaseAppActivity {

    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R2.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R2.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R2.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R2.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R2.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R2.id.tv_class_name)
    TextView tvClassName;
    @BindView(R2.id.layout_select_class)
    RelativeLayout layoutSelectClass;
    @BindView(R2.id.layout_audit_state)
    RelativeLayout layoutAuditState;
    @BindView(R2.id.tv_audit_state)
    TextView tvAuditState;
    @BindView(R2.id.tv_search)
    TextView tvSearch;

    /**
     * Display form of the chosen start date, passed to CommonHelper.formatDateSpan; the query form
     * lives in startTimeParam.
     */
    private String startDate;
    private String endDate;
    /**
     * Query strings compared on search; the start is pinned to 00:00:00 and the end to 23:59:59,
     * so a range of one day covers that whole day.
     */
    private String startTimeParam;
    private String endTimeParam;
    /**
     * Set only in onActivityResult, so it stays null until a class has been picked.
     */
    private String classCode;
    private boolean showSelectClass;
    /**
     * Filled only when showSelectClass is false; its indices are the options1 values the picker
     * reports.
     */
    private ArrayList<String> auditStateOptions = new ArrayList<>();
    /**
     * Index of the last chosen audit option, starting at 0, and also the picker's initial
     * selection.
     */
    private int auditPosition;
    /**
     * Stays -1 until the user picks an index other than auditPosition; it is sent as it stands in
     * the search result.
     */
    private int auditState = -1; // 审核状态

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_manage_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Defaults to false when the launcher passed no extra, which shows the audit-state row
        // instead of the class row.
        showSelectClass = getIntent().getBooleanExtra("isShowSelectClass", false);
        tvHeadTitle.setText(getString(R.string.leave_manage_title));
        if (showSelectClass) {
            // 展示班级选择
            layoutSelectClass.setVisibility(View.VISIBLE);
        } else {
            // 展示审核状态
            layoutAuditState.setVisibility(View.VISIBLE);
            auditStateOptions.add("全部");
            auditStateOptions.add("已审核");
            auditStateOptions.add("未审核");
        }

        // Both ends start as today, so a search without touching the pickers covers the current
        // day.
        startDate = DateUtils.formatNow("yyyy年MM月dd日");
        tvStartTime.setText(CommonHelper.formatDateSpan(startDate, 16, 12, false, false));
        endDate = DateUtils.formatNow("yyyy年MM月dd日");
        tvEndTime.setText(CommonHelper.formatDateSpan(endDate, 16, 12, false, false));

        startTimeParam = DateUtils.formatNow("yyyy-MM-dd") + " 00:00:00";
        endTimeParam = DateUtils.formatNow("yyyy-MM-dd") + " 23:59:59";

        tvClassName.setText(getString(R.string.common_select_class));
    }

    @OnClick({R2.id.ib_head_back, R2.id.layout_start_time, R2.id.layout_end_time, R2.id.layout_select_class,
            R2.id.layout_audit_state, R2.id.tv_search})
    public void onClick(View view) {
        // Drops clicks that FastClickUtils counts as too quick.
        if (FastClickUtils.isFastClick())
            return;

        int id = view.getId();
        if (id == R.id.ib_head_back) {              // 关闭
            finish();
        } else if (id == R.id.layout_start_time) {  // 开始时间
            // The flag array limits the picker to year, month and day; it opens at now and allows
            // 1 Jan 1970 through 31 Dec 2100.
            DialogHelper.showTimePicker(this, getString(R.string.start_time),
                    true, true, new boolean[]{true, true, true, false, false, false},
                    new Date(), 1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            startDate = DateUtils.format(date, "yyyy年MM月dd日");
                            // The time is literal text in the pattern, so any picked time of day
                            // becomes 00:00:00; the end picker likewise fixes 23:59:59.
                            startTimeParam = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                            tvStartTime.setText(CommonHelper.formatDateSpan(startDate, 16, 12, false, false));
                        }
                    });
        } else if (id == R.id.layout_end_time) {    // 结束时间
            DialogHelper.showTimePicker(this, getString(R.string.end_time),
                    true, true, new boolean[]{true, true, true, false, false, false},
                    new Date(), 1970, 1, 1, 2100, 12, 31, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endDate = DateUtils.format(date, "yyyy年MM月dd日");
                            endTimeParam = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                            tvEndTime.setText(CommonHelper.formatDateSpan(endDate, 16, 12, false, false));
                        }
                    });
        } else if (id == R.id.layout_select_class) {    // 班级选择
            // Request code 9 is the one onActivityResult checks for the class choice.
            SelectClassAct.start(this, false, false, getString(R.string.sel_class), "全部班级", "", null, 9);
        } else if (id == R.id.layout_audit_state) { // 审核状态
            DialogHelper.showOptionPicker(this, getString(R.string.leave_manage_select_audit_type), true, false, auditPosition, auditStateOptions, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String selectedValue = auditStateOptions.get(options1);
                    // Picking the index that is already selected leaves the label and auditState
                    // untouched.
                    if (auditPosition != options1) {
                        auditPosition = options1;
                        tvAuditState.setText(selectedValue);
                        // The state is derived from the label text against string resources. The
                        // "all" check runs last and overrides any earlier match.
                        if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_audited))) {
                            auditState = ApplyType.Pass.getValue();
                        } else if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_no_audit))) {
                            auditState = ApplyType.SubMit.getValue();
                        } else if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_no_pass))) {
                            auditState = ApplyType.NoPass.getValue();
                        }
                        if (tvAuditState.getText().toString().contains(getString(R.string.leave_manage_all))) {
                            auditState = ApplyType.ALL.getValue();
                        }
                    }
                }
            });
        } else if (id == R.id.tv_search) {  // 查询
            // A positive result is treated as the start lying after the end, which shows a toast
            // and keeps the activity open.
            long result = DateUtils.compare(startTimeParam, endTimeParam);
            if (result > 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.leave_manage_select_search_time));
            } else if (showSelectClass && TextUtils.isEmpty(classCode)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
            } else {
                Intent intent = new Intent();
                // While the label still holds the select-class prompt, an empty code is sent in
                // place of classCode.
                intent.putExtra("classCode", tvClassName.getText().toString().contains(getString(R.string.common_select_class)) ? "" : classCode);
                intent.putExtra("startTime", startTimeParam);
                intent.putExtra("endTime", endTimeParam);
                intent.putExtra("auditState", auditState);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the current class choice.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 9) { // 选择班级回调
                // The key "extra.chooseDatas" must match the one SelectClassAct uses for its
                // result.
                WinChooseClass chooseClass = (WinChooseClass) data.getSerializableExtra("extra.chooseDatas");
                tvClassName.setText(chooseClass.getName());
                // Switches the label from prompt colour to normal text once a class is picked.
                tvClassName.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_666666));
                classCode = chooseClass.getCode();
            }
        }
    }

    /**
     * The caller gets the filters in its onActivityResult under request code 39; isShowSelectClass
     * chooses the class row over the audit row.
     */
    public static void start(Activity context, boolean isShowSelectClass) {
        Intent intent = new Intent(context, LeaveManageSearchAct.class);
        intent.putExtra("isShowSelectClass", isShowSelectClass);
        context.startActivityForResult(intent, 39);
    }
}
