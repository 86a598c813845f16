/*
 * Shows the total, signed and unsigned user counts for one class, date and period, and opens
 * ResignAct with those selections. The date, class and period pickers each update their field and
 * then call verifyAndRequest, which requests statistics only once a class is chosen and the period
 * lies between 1 and 6. The date starts at today and the period at the first configured slot.
 * Periods come from the account's six time slots, keeping only non-empty slots along with their
 * 1-based positions. When ResignAct returns RESULT_OK, the counts are reloaded.
 */
package com.elbevik.app.sst.ui.activity.attendance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.a.c;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.pickerview.d;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.ui.activity.attendance.ResignAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import com.elbevik.app.library.support.util.StringUtils;

public class StatisticsFragment extends BaseAppFragment {

    @ViewInject(R.id.root_view)
    View rootView;

    @ViewInject(R.id.layout_date)
    private RelativeLayout layoutDate;

    @ViewInject(R.id.layout_statistics)
    private LinearLayout layoutStatistics;

    @ViewInject(R.id.layout_class)
    private RelativeLayout layoutClass;

    @ViewInject(R.id.tv_department_name)
    private TextView tvDepartmentName;

    @ViewInject(R.id.tv_class)
    private TextView tvClass;

    @ViewInject(R.id.tv_date)
    TextView tvDate;

    @ViewInject(R.id.layout_period)
    private RelativeLayout layoutPeriod;

    @ViewInject(R.id.tv_period)
    TextView tvPeriod;

    @ViewInject(R.id.layout_sign)
    private RelativeLayout layoutSign;

    @ViewInject(R.id.tv_total)
    private TextView tvTotal;

    @ViewInject(R.id.tv_signed)
    private TextView tvSigned;

    @ViewInject(R.id.tv_unsigned)
    private TextView tvUnsigned;

    GrowPathSelectClass selectedClass;
    String selectedDate;
    /**
     * Parallel lists: label k describes period number periodNumbers[k]; with slots 1 and 3 filled,
     * the numbers are [1, 3] and there are two labels.
     */
    ArrayList<String> periodOptionItems = new ArrayList<>();
    ArrayList<Integer> periodNumbers = new ArrayList<>();
    /**
     * Stays 1 when no slot is configured, because processLogic overwrites it only when a period
     * exists.
     */
    int selectedPeriod = 1;// 默认第1节

    /**
     * Sent with every statistics request; nothing in this class changes it.
     */
    private int attendanceType = 2;
    private String schoolCode;
    public static final int REQUSET_RESIGN = 0x51;
    String selectedType = "";

    @Override
    protected View setContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.frag_class_statistics, null);
    }

    @Override
    protected void initEvent() {
        layoutDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts from the date shown in the label, which always holds the same string as
                // selectedDate because each change writes both.
                Date date = r.c(tvDate.getText().toString());
                a_2.a(mActivity, rootView, com.elbevik.android.common.widget.pickerview.e.YEAR_MONTH_DAY, "", date, new d() {

                    @Override
                    public void onTimeSelect(Date d) {
                        selectedDate = DateUtils.format(d, "yyyy-MM-dd");
                        tvDate.setText(selectedDate);
                        verifyAndRequest();
                    }
                });
            }
        });

        layoutClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so the chooser does not open twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mActivity, SelectClassAct.class);
                intent.putExtra("isMultiSelect", false);
                intent.putExtra("selectType", selectedType);
                // 1: class selection request
                startActivityForResult(intent, 1);
            }
        });

        layoutPeriod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens at the current period's index in periodNumbers, and the -1 for
                // an unlisted period is clamped to 0. A chosen position maps back to its period
                // number: with slots 1 and 3 filled, position 1 selects period 3.
                a_2.a(mActivity, rootView, "", periodOptionItems, Math.max(0, periodNumbers.indexOf(selectedPeriod)), new c() {

                    @Override
                    public void onSelectValue(int position) {
                        selectedPeriod = periodNumbers.get(position);
                        tvPeriod.setText(periodOptionItems.get(position));
                        verifyAndRequest();
                    }
                });
            }
        });

        layoutSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // A class and a non-zero period are required; ResignAct reads the extras below
                // under these same keys.
                if (selectedClass == null) {
                    showToast("");
                } else if (selectedPeriod == 0) {
                    showToast("请选择时间段！");
                } else {
                    Intent intent = new Intent(mActivity, ResignAct.class);
                    intent.putExtra("selectedType", selectedType);
                    intent.putExtra("selectedPeriod", selectedPeriod);
                    intent.putExtra("selectedDate", selectedDate);
                    intent.putExtra("classCode", selectedClass.getCode());
                    intent.putExtra("className", selectedClass.getName());
                    startActivityForResult(intent, REQUSET_RESIGN);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        tvDepartmentName.setText("");
        tvClass.setHint("");
        // The date defaults to today; since selectedClass starts null, verifyAndRequest sends
        // nothing until a class is picked.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvDate.setText(selectedDate);
        initPeriodData();
        if (periodOptionItems.size() > 0) {
            tvPeriod.setText(periodOptionItems.get(0));
            selectedPeriod = periodNumbers.get(0);
        }
        verifyAndRequest();
    }

    @Override
    public void processResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == mActivity.RESULT_OK && data != null) {
                    GrowPathSelectClass s = (GrowPathSelectClass) data.getSerializableExtra("currentChooseClass");
                    onSelectSuccess(s);
                }
                break;
            case REQUSET_RESIGN:
                if (resultCode == mActivity.RESULT_OK) {
                    // ResignAct sets RESULT_OK only after a submit, so a plain back press causes
                    // no reload.
                    refreshData();
                }
                break;
        }
    }

    /**
     * 处理选择班级成功后，请求数据
     *
     * @param selectClass
     */
    public void onSelectSuccess(GrowPathSelectClass selectClass) {
        // A null class clears selectedClass but keeps the previous label, and verifyAndRequest
        // then sends nothing.
        selectedClass = selectClass;
        if (selectedClass != null) {
            tvClass.setText(selectedClass.getName());
        }
        verifyAndRequest();
    }

    /**
     * Skips the class and period checks of verifyAndRequest, so selectedClass must already be set
     * for getObject.
     */
    public void refreshData() {
        syncAttendanceStatistics();
    }

    private void initPeriodData() {
        Account account = AccountLogic.getLoginUser(mPreferences);
        periodOptionItems.clear();
        periodNumbers.clear();

        String[] strings = null;
        // The department label text is compared with a constant to choose teacher slots, otherwise
        // student slots; this is why processLogic sets that label before calling initPeriodData.
        if (tvDepartmentName.getText().toString().equals("")) {
            strings = account.getTeacherTimeList();// 老师时间段
        } else {
            strings = account.getStudentTimeList();
        }

        // Only a list of exactly six slots is used; any other length leaves both lists empty.
        // Empty slots are skipped, but i still advances, so each number stays its slot position:
        // slots 1, 2 and 4 filled give numbers 1, 2 and 4.
        if (strings.length == 6) {
            int i = 0;
            for (String time : strings) {
                if (!StringUtils.isEmpty(time)) {
                    periodOptionItems.add(com.elbevik.app.sst.a.a.e.a(i + 1) + " " + time);
                    periodNumbers.add(i + 1);
                }
                i++;
            }
        }
    }

    final void verifyAndRequest() {
        // With no class, or a period outside 1 to 6, no request is sent.
        if (selectedClass != null && (selectedPeriod >= 1 && selectedPeriod <= 6)) {
            syncAttendanceStatistics();
        }
    }

    /**
     * Requires a non-null selectedClass; it is reached only through verifyAndRequest or
     * refreshData.
     */
    private JSONObject getObject() {
        JSONObject object = new JSONObject();
        object.put("", attendanceType);
        object.put("code", selectedClass.getCode());
        object.put("time", selectedDate);
        object.put("kdaystate", selectedPeriod);
        object.put("school", schoolCode);
        return object;
    }

    private void syncAttendanceStatistics() {
        JSONObject object = getObject();

        request("", object, new OnSyncListener() {

            @Override
            public void onSyncSuccess(int requestCode, String result) {
                hideLoading();
                onLoadSuccess(result);
            }

            @Override
            public void onSyncStart(int requestCode) {
                showLoading(getString(R.string.loading));
            }

            @Override
            public void onSyncError(int requestCode) {
                hideLoading();
                showToast(getString(R.string.request_exception));
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    final void onLoadSuccess(String result) {
        JSONObject object = JSONObject.parseObject(result);
        if (object != null) {
            // If a key is absent and getString yields null, the string concatenation shows the
            // text null.
            tvTotal.setText("" + object.getString("TotalUserCount"));
            tvSigned.setText("" + object.getString("KqUserCount"));
            tvUnsigned.setText("" + object.getString("NoUserCount"));
        }
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {

        }
        super.onDestroyView();
    }
}
