/*
 * Shows the total, signed and unsigned attendance counts for one class on one date and one
 * attendance period, and lets the user change each of the three. initData fills in today's date
 * and the period list from the logged-in account, then selects the first period; the class comes
 * back from a separate picker activity through onActivityResult. Changes to the date, period or
 * class go through loadStatistics, which asks the presenter only once a class is chosen and the
 * period is in range, and the presenter answers through showStatistics. The sign row opens a
 * follow-up activity carrying the current selection, and a successful return requests the counts
 * again.
 */
package com.elbevik.app.sst.youer.attendance.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.listener.OnPickerDialogListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.enums.AttendancePeriod;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceStatisticsContract;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceStatisticsPresenter;
import com.elbevik.app.sst.youer.attendance.view.activity.YouErResignAct;

import java.util.ArrayList;
import java.util.Date;

public class YouErStatisticsFragment extends BaseFragment2 implements AttendanceStatisticsContract.StatisticsView {

    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.layout_attendance_date)
    RelativeLayout layoutDate;
    @BindView(R.id.layout_attendance_class)
    RelativeLayout layoutClass;
    @BindView(R.id.layout_attendance_period)
    RelativeLayout layoutPeriod;
    @BindView(R.id.layout_attendance_sign)
    RelativeLayout layoutSign;
    @BindView(R.id.tv_attendance_date)
    TextView tvDate;
    @BindView(R.id.tv_attendance_class)
    TextView tvClass;
    @BindView(R.id.tv_attendance_period)
    TextView tvPeriod;
    @BindView(R.id.tv_attendance_total)
    TextView tvTotal;
    @BindView(R.id.tv_attendance_sign)
    TextView tvSigned;
    @BindView(R.id.tv_attendance_unsign)
    TextView tvUnsigned;
    @BindView(R.id.tv_attendance_department_name)
    TextView tvDepartmentName;

    /**
     * Date as yyyy-MM-dd text, set in initData and by the date picker, and sent with every
     * statistics request and to the follow-up activity.
     */
    private String selectedDate;
    /**
     * Stays null until the class picker returns a result; while it is null loadStatistics sends
     * nothing and the sign row shows a prompt instead of opening.
     */
    private GrowPathSelectClass selectedClass;
    /**
     * Display label per period, built by loadPeriodList as the period's name, a space, then its
     * time range.
     */
    private ArrayList<String> periodNames = new ArrayList<>();
    /** One-based period number for each entry of periodNames, at the same position. */
    private ArrayList<Integer> periodNumbers = new ArrayList<>();
    /**
     * Period numbers are one-based. The period picker opens at the position of selectedPeriod in
     * periodNumbers and stores the number at the picked position back, and loadStatistics only
     * sends a request for 1..6.
     */
    private int selectedPeriod = 1;
    /**
     * Organisation code stored by initPresenter and passed with each statistics request.
     */
    private String accountId;
    /**
     * Query type sent with every statistics request; nothing in this class changes it.
     */
    private int queryType = 2;
    private String studentAttendanceLabel = "学生考勤";
    /**
     * Request code for the follow-up sign activity; an OK result reloads the counts.
     */
    public static final int resignRequestCode = 0x106;

    @Override
    public MvpContract.PresenterLifecycle createPresenter() {
        // Delegates to initPresenter, which also fills accountId as a side effect before returning
        // the presenter.
        return initPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_attendance_youer_statistics;
    }

    @Override
    protected void initEvent() {
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date currently shown, which is the same string as
                // selectedDate.
                Date currentDate = DateUtils.parse(tvDate.getText().toString());
                AppUtil.showDateTimePickerDialog(context,rootView, TimePickerView.Type.YEAR_MONTH_DAY, "日期选择",
                        currentDate, new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // Stores the pick in the same yyyy-MM-dd form used at start-up, so
                                // the label and the requests agree.
                                selectedDate = DateUtils.format(date, "yyyy-MM-dd");
                                tvDate.setText(selectedDate);
                                loadStatistics();
                            }
                        });
            }
        });
        layoutClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are filtered out so the picker activity is not started twice.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, YouErSelectClassAct.class);
                    // Single-select, matching the single GrowPathSelectClass read back under
                    // request code 0x001.
                    intent.putExtra("isMultiSelect", false);
                    intent.putExtra("selectType", studentAttendanceLabel);
                    startActivityForResult(intent, 0x001);
                }
            }
        });
        // Example: if the account's ranges for periods 2 and 4 are empty, periodNumbers is [1, 3,
        // 5, 6]; selectedPeriod 5 opens the picker at position 2, and a number not in the list
        // gives indexOf -1, which Math.max turns into position 0.
        layoutPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the position whose period number matches selectedPeriod.
                AppUtil.showValuesPickerDialog(context,rootView,
                        "时间段选择", periodNames, Math.max(0, periodNumbers.indexOf(selectedPeriod)), new OnPickerDialogListener() {
                            @Override
                            public void onSelectValue(int index) {
                                // Maps the picked position back to its one-based period number.
                                selectedPeriod = periodNumbers.get(index);
                                // Label and number come from the same position, since
                                // loadPeriodList always adds to both lists together.
                                tvPeriod.setText(periodNames.get(index));
                                loadStatistics();
                            }
                        });
            }
        });
        layoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // Both checks run before the intent is built because selectedClass is
                    // dereferenced for its code and name below.
                    if (selectedClass == null) {
                        showToast(R.drawable.bg_prompt_tip, "请选择班级！");
                        return;
                    }
                    if (selectedPeriod == 0) {
                        showToast(R.drawable.bg_prompt_tip, "请选择时间段！");
                        return;
                    }
                    Intent intent = new Intent(context, YouErResignAct.class);
                    intent.putExtra("selectedType", studentAttendanceLabel);
                    // The follow-up activity receives the same date, period and class that the
                    // counts on screen were requested for.
                    intent.putExtra("selectedPeriod", selectedPeriod);
                    intent.putExtra("selectedDate", selectedDate);
                    intent.putExtra("classCode", selectedClass.getCode());
                    intent.putExtra("className", selectedClass.getName());
                    startActivityForResult(intent, resignRequestCode);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The label must be set before loadPeriodList, which compares this text to choose between
        // the teacher and student time lists; with this value the student list is read.
        tvDepartmentName.setText("班级");
        tvClass.setHint("请选择班级");

        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvDate.setText(selectedDate);
        loadPeriodList();

        // If the account yields no usable ranges, both lists stay empty, the period label stays
        // blank and selectedPeriod keeps its initial 1.
        if (periodNames.size() > 0) {
            tvPeriod.setText(periodNames.get(0));
            selectedPeriod = periodNumbers.get(0);
        }

        // With no class chosen yet this sends nothing; the first request follows the class pick.
        loadStatistics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0x001:// 选择班级
                // The picker returns one GrowPathSelectClass under "chooseDatas"; a cancel or
                // missing data leaves the current class in place.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    GrowPathSelectClass selectedClass =
                            (GrowPathSelectClass) data.getSerializableExtra("chooseDatas");
                    onClassSelected(selectedClass);
                }
                break;
            case resignRequestCode:
                // Reloads the counts for the current selection after the follow-up activity
                // reports success.
                if (resultCode == Activity.RESULT_OK) {
                    ((AttendanceStatisticsPresenter) getPresenter()).requestStatistics(queryType, selectedClass.getCode(),
                            selectedDate, selectedPeriod, accountId);
                }
                break;
        }
    }

    /**
     * Accepts null, in which case the class label is left unchanged and loadStatistics sends
     * nothing.
     */
    public void onClassSelected(GrowPathSelectClass selectedClass) {
        this.selectedClass = selectedClass;

        if (selectedClass != null) {
            tvClass.setText(selectedClass.getName());
        }

        loadStatistics();
    }

    /**
     * Builds the two parallel period lists from the account's time list; a list whose length is
     * not exactly six adds nothing, and empty entries are skipped while still counting their
     * position. Example: entries a, empty, b, empty, c, d give numbers [1, 3, 5, 6].
     */
    private void loadPeriodList() {
        Account loginAccount = AccountHelper.getAccount(mAppContext);
        String[] list;
        // Cleared first so a repeated call does not append duplicates.
        periodNames.clear();
        periodNumbers.clear();

        if (tvDepartmentName.getText().toString().equals("部门")) {
            list = loginAccount.getTeacherTimeList();
        } else {
            list = loginAccount.getStudentTimeList();
        }

        if (list.length == 6) {
            int index = 0;

            for (String timeRange : list) {
                if (!StringUtils.isEmpty(timeRange)) {
                    // index + 1 turns the zero-based array position into the one-based period
                    // number.
                    periodNames.add(AttendancePeriod.getPeriodName(index + 1) + " " + timeRange);
                    periodNumbers.add(index + 1);
                }

                index += 1;
            }
        }
    }

    private void loadStatistics() {
        // Nothing is sent until a class exists and the period is one of 1 through 6, the only
        // numbers loadPeriodList can produce.
        if (selectedClass != null && selectedPeriod >= 1 && selectedPeriod <= 6) {
            ((AttendanceStatisticsPresenter) getPresenter()).requestStatistics(queryType, selectedClass.getCode(),
                    selectedDate, selectedPeriod, accountId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Removes this fragment from the activity's fragment manager; any exception, such as
            // one from a null activity, is caught and ignored so onDestroy still returns normally.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void showStatistics(String total, String signed, String unsigned) {
        // The presenter supplies the three counts as strings; each is shown after its own label.
        tvTotal.setText("总数 " + total);
        tvSigned.setText("签到 " + signed);
        tvUnsigned.setText("未签到 " + unsigned);
    }

    public AttendanceStatisticsPresenter initPresenter() {
        // Stores the organisation code as a side effect; accountId is read later by each
        // statistics request.
        accountId = AccountHelper.getOrgCode(mAppContext);
        return new AttendanceStatisticsPresenter(this, getActivity());
    }

}
