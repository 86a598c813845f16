/*
 * Shows total, signed and unsigned attendance counts for one class, date and period, and lets the
 * user change each of these or start a make-up sign-in. Click handlers on the date, class and
 * period rows update selectedDate, selectedClass or selectedPeriod and then call
 * refreshStatistics, which asks the AttendancePresenter for counts; showStatistics writes counts
 * to the screen. processLogic seeds today's date and the first listed period from the presenter
 * before the first refresh, so the presenter must exist by then. The class picker and the make-up
 * screen report back through onActivityResult, keyed by request code 9 and resignRequestCode.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceContract2;
import com.elbevik.app.sst.module.attendance.presenter.AttendancePresenter;
import com.elbevik.app.sst.module.attendance.view.activity.ResignAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;

import java.util.Date;

/**
 * 考勤统计界面
 */
public class StatisticsFragment extends BaseFragment implements AttendanceContract2.AttendanceView {

    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.layout_attendance_date)
    LinearLayout layoutDate;
    @BindView(R.id.layout_attendance_class)
    LinearLayout layoutClass;
    @BindView(R.id.layout_attendance_period)
    LinearLayout layoutPeriod;
    /**
     * Bound as a TextView even though its id names a layout; it acts as the make-up sign-in
     * button.
     */
    @BindView(R.id.layout_attendance_sign)
    TextView layoutSign;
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
    /**
     * processLogic sets this label's text, and that same text is what initPeriodList receives to
     * build the period list.
     */
    @BindView(R.id.tv_attendance_department_name)
    TextView tvDepartmentName;

    /**
     * Null until a class comes back from the class picker; both refreshing and the make-up sign-in
     * require it.
     */
    private GrowPathSelectClass selectedClass;
    /**
     * Always in yyyy-MM-dd form, from processLogic or the date dialog, and passed unchanged to the
     * presenter and to ResignAct.
     */
    private String selectedDate;
    /**
     * A 1-based period number, mapped from the option index by the presenter's period numbers.
     * processLogic sets it to the first listed period.
     */
    private int selectedPeriod = 1;

    /**
     * Must stay different from the class picker's request code 9, or onActivityResult would mix up
     * the two results.
     */
    private static final int resignRequestCode = 81;

    /**
     * Taken from AccountCache.getClassCode in processLogic and sent with every statistics request.
     */
    private String departmentId;

    /**
     * Every getPresenter() cast below assumes the presenter supplied here is an
     * AttendancePresenter.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Takes no arguments; all state is set later in processLogic and by the pickers.
     */
    public static StatisticsFragment newInstance() {
        StatisticsFragment fragment = new StatisticsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_attendance_statistics;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //选择考勤日期
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows too closely on the previous one, so only one dialog
                // opens.
                if (!FastClickUtils.isFastClick()) {
                    // Parses the shown yyyy-MM-dd text so the dialog opens on the date currently
                    // displayed.
                    Date curDate = DateUtils.parse(tvDate.getText().toString());
                    // The flag array shows only the year, month and day columns, and the range
                    // runs from 1970-01-01 to 2100-12-31.
                    AppDialogUtil.showTimeSelectDialog(activity, getString(R.string.attendance_choose_date),
                            true, true,
                            new boolean[]{true, true, true, false, false, false}, curDate, 1970, 1, 1, 2100,
                            12, 31, new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date timeDate, View v) {
                                    // Uses the same pattern as processLogic so the next
                                    // DateUtils.parse of tvDate reads it back.
                                    selectedDate = DateUtils.format(timeDate, "yyyy-MM-dd");
                                    tvDate.setText(selectedDate);
                                    refreshStatistics();
                                }
                            });
                }
            }
        });

        //选择班级
        layoutClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Started from the fragment so the result reaches this onActivityResult;
                    // request code 9 must match case 9 there.
                    SelectClassAct.startFromFragment(StatisticsFragment.this, false, false,
                            getString(R.string.sel_class),
                            "学生考勤", "", null, 9);
                }
            }
        });

        //选择时段
        layoutPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // With no periods there is nothing to pick, so a tip is shown instead of an
                    // empty dialog.
                    if (((AttendancePresenter) getPresenter()).getPeriodList().size() > 0) {
                        // The dialog opens on the current period's index; if selectedPeriod is not
                        // listed, indexOf gives -1 and Math.max turns it into 0. For numbers [1,
                        // 2, 3], period 2 opens at index 1 and period 5 at index 0.
                        AppDialogUtil.showOptionSelectDialog(activity, getString(R.string.attendance_select_rang),
                                true, false, Math.max(0, ((AttendancePresenter) getPresenter()).getPeriodNumbers().indexOf(selectedPeriod)),
                                ((AttendancePresenter) getPresenter()).getPeriodList(),
                                new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                                        // Maps the option index to its 1-based period number.
                                        selectedPeriod = ((AttendancePresenter) getPresenter()).getPeriodNumbers().get(option1);
                                        // The label comes from the same index as the number, so
                                        // getPeriodList and getPeriodNumbers must stay parallel.
                                        tvPeriod.setText(((AttendancePresenter) getPresenter()).getPeriodList().get(option1));
                                        refreshStatistics();
                                    }
                                });
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.attendance_no_time_choose));
                    }
                }
            }
        });

        //补签
        layoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Checks the class before the period; a selectedPeriod of 0 counts as no
                    // period chosen.
                    if (selectedClass == null) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
                    } else if (selectedPeriod == 0) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.attendance_choose_time));
                    } else {
                        // The result comes back under resignRequestCode, where a success reloads
                        // the counts.
                        ResignAct.start(StatisticsFragment.this, selectedPeriod, selectedDate,
                                selectedClass.getCode(), selectedClass.getName(), resignRequestCode);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        departmentId = AccountCache.getClassCode(context);
        // Changing this string also changes the input passed to initPeriodList just below.
        tvDepartmentName.setText(getString(R.string.attendance_class));
        tvClass.setHint(getString(R.string.common_select_class));
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvDate.setText(selectedDate);
        ((AttendancePresenter) getPresenter()).initPeriodList(tvDepartmentName.getText().toString());
        // With an empty list selectedPeriod keeps its default 1, which is not listed, so
        // refreshStatistics will not send requests.
        if (((AttendancePresenter) getPresenter()).getPeriodList().size() > 0) {
            //默认选择第一个时间段
            tvPeriod.setText(((AttendancePresenter) getPresenter()).getPeriodList().get(0));
            selectedPeriod = ((AttendancePresenter) getPresenter()).getPeriodNumbers().get(0);
        }
        // Zeros fill the counts first; on first entry selectedClass is still null, so the refresh
        // sends nothing and the zeros stay until a class is picked.
        showStatistics("0", "0", "0");
        refreshStatistics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                // A cancelled pick or missing intent leaves the current class as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing "extra.chooseDatas" extra yields null, which onClassSelected
                    // stores as no class.
                    onClassSelected((GrowPathSelectClass) data
                            .getSerializableExtra("extra.chooseDatas"));
                }
                break;
            case resignRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    // selectedClass is non-null here because the sign-in button only starts
                    // ResignAct once a class is chosen.
                    loadStatistics();
                }
                break;
        }
    }

    /**
     * A null info clears the selection but leaves tvClass showing the old name; the refresh then
     * sends nothing.
     */
    private void onClassSelected(GrowPathSelectClass info) {
        selectedClass = info;
        if (info != null) {
            tvClass.setText(info.getName());
        }
        refreshStatistics();
    }

    /**
     * Sends without checking selectedClass or the period, so callers must make sure a class is
     * selected.
     */
    private void loadStatistics() {
        ((AttendancePresenter) getPresenter()).requestStatistics(selectedClass.getCode(), selectedDate, selectedPeriod, departmentId);
    }

    /**
     * Sends a request only when a class is chosen and selectedPeriod is one of the listed periods;
     * otherwise the counts on screen stay as they were.
     */
    private void refreshStatistics() {
        // For example, with period numbers [1, 2] and selectedPeriod 3, no request is made and the
        // old counts remain.
        if (selectedClass != null
                && ((AttendancePresenter) getPresenter()).getPeriodNumbers().contains(selectedPeriod)) {
            ((AttendancePresenter) getPresenter()).requestStatistics(selectedClass.getCode(), selectedDate, selectedPeriod, departmentId);
        }
    }

    @Override
    public void showStatistics(String total, String signed, String unsigned) {
        // Each resource is a format string that takes its count as the only argument.
        tvTotal.setText(getString(R.string.attendance_total, total));
        tvSigned.setText(getString(R.string.attendance_sign, signed));
        tvUnsigned.setText(getString(R.string.attendance_unsign, unsigned));
    }

    public AttendancePresenter createPresenter() {
        // The presenter gets this fragment as its view and the host activity.
        return new AttendancePresenter(this, getActivity());
    }

    /**
     * The pager adds this page to the host's child fragment manager, so it removes itself there; any
     * exception is only logged so tearing down the view goes on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            FragmentManager fm = getFragmentManager();

            FragmentTransaction ft = fm.beginTransaction().remove(this);

            // commit schedules the removal rather than running it at once.
            ft.commit();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
