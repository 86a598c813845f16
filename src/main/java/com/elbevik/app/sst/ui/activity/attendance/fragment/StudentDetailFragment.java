/*
 * Lists one date's attendance rows, first from the AttendanceDao cache and then from paged server
 * requests. Pull-down reloads from page 1 and replaces both the list and the cache, while pull-up
 * requests the next page and appends it. The query screen, opened with request code 39, returns
 * members, a class and a date, which refreshList turns into queryType 2, 3 or 4. The refresh
 * listener, syncAttendanceList and onLoadSuccess share currentPage, totalPage and scrollRefresh,
 * which decide whether a reply replaces the list, appends to it or is ignored.
 */
package com.elbevik.app.sst.ui.activity.attendance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.pickerview.d;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.manager.dao.AttendanceDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.attendance.AttendanceHome;
import com.elbevik.app.sst.model.attendance.LogList;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.ui.activity.attendance.AttendanceQueryAct;
import com.elbevik.app.sst.ui.adapter.attendance.AttendanceStudentListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的学生考勤
 */
public class StudentDetailFragment extends BaseAppFragment {

    @ViewInject(R.id.rootView)
    View rootView;

    @ViewInject(R.id.layout_student_query)
    private View layoutStudentQuery;

    @ViewInject(R.id.line_of_student)
    private View lineOfStudent;

    @ViewInject(R.id.iv_school_attendance_today)
    private ImageView ivToday;

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.tv_date)
    TextView tvStudentDate;

    @ViewInject(R.id.lv_attendance)
    PullToRefreshListView lvAttendance;

    @ViewInject(R.id.layout_teacher_query)
    private View layoutTeacherQuery;

    @ViewInject(2131100449)
    private TextView tvTeacherDate;

    @ViewInject(R.id.tv_query)
    private TextView tvQuery;

    /**
     * This list is shared with mAdapter. It is cleared and refilled in place and never replaced,
     * so the adapter always sees the same list.
     */
    private List<AttendanceHome> attendanceInforms = new ArrayList<AttendanceHome>();

    /**
     * The next page to request. After a load it sits one past the page just read: CurrentPage 2 of
     * TotalPage 3 leaves it at 3, and page 3 of 3 leaves it at 4.
     */
    int currentPage = 1;

    int totalPage = 1;

    /**
     * 0 means the first load, and 1 means a pull-down or an early pull-up; both replace the list.
     * Only 2, a pull-up for a later page, makes onLoadSuccess append.
     */
    int scrollRefresh = 0;

    private String userCode;

    String memberMails;

    String memberCodes;

    String memberNames;

    String selectedDate;

    private GrowPathSelectClass selectedClass;

    /**
     * Set to 2, 3 or 4 in processLogic and refreshList. It stays 0 when neither a_2.b nor a_2.c is
     * true, and getObject then takes its else branch.
     */
    private int queryType;

    private int userType;

    int attendanceType = 2;

    private AttendanceStudentListAdapter mAdapter;

    private AttendanceDao attendanceDao;

    private AppContext context;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_school_attendance_fragment, null);
    }

    @Override
    protected void processLogic() {
        context = AppContext.instance;
        userCode = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        // The date starts as today in yyyy-MM-dd format, which the labels, the cache queries and
        // the request all use.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");

        tvStudentDate.setText(selectedDate);
        tvTeacherDate.setText(selectedDate);
        tvName.setText("");

        lvAttendance.setMode(Mode.BOTH);
        mAdapter = new AttendanceStudentListAdapter(mActivity, attendanceInforms, attendanceType);
        lvAttendance.setAdapter(mAdapter);
        attendanceDao = new AttendanceDao(context.dbHelper);

        // a_2.b is checked first. It shows the teacher query bar and uses type 2, which sends the
        // user's own code and type. Otherwise a_2.c uses type 4, with the user's own code as the
        // only member.
        if (a_2.b(mAppContext)) {
            queryType = 2;
            layoutStudentQuery.setVisibility(View.GONE);
            lineOfStudent.setVisibility(View.GONE);
            layoutTeacherQuery.setVisibility(View.VISIBLE);

        } else if (a_2.c(mAppContext)) {
            queryType = 4;
            memberCodes = AccountCache.getUserId(mAppContext);
            layoutStudentQuery.setVisibility(View.VISIBLE);
            lineOfStudent.setVisibility(View.VISIBLE);
            layoutTeacherQuery.setVisibility(View.GONE);
        }

        // Cached rows for today appear before setRefreshing puts the list into its refreshing
        // state.
        loadDbData();

        lvAttendance.setRefreshing();

    }

    @Override
    @SuppressLint("Recycle")
    protected void initEvent() {
        lvAttendance.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting both page counters and marking a replace rebuilds the list and the
                // cache from the first page.
                scrollRefresh = 1;
                currentPage = 1;
                totalPage = 1;
                syncAttendanceList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Before any page has loaded, currentPage is still 1, so the pull-up counts as a
                // replace rather than an append.
                scrollRefresh = currentPage > 1 ? 2 : 1;
                syncAttendanceList();
            }
        });

        // This handler and the teacher query bar open the same screen with the current filters.
        // FastClickUtils drops rapid repeat taps, and code 39 routes the reply to
        // onActivityResult.
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, AttendanceQueryAct.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("type", attendanceType);
                    startActivityForResult(intent, 39);
                }
            }
        });

        layoutTeacherQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, AttendanceQueryAct.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("type", attendanceType);
                    startActivityForResult(intent, 39);
                }
            }

        });

        tvStudentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.elbevik.app.sst.common.e.a_2.a(mActivity, rootView,
                        com.elbevik.android.common.widget.pickerview.e.YEAR_MONTH_DAY, "",
                        r.c(selectedDate), new d() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // The picked date is stored in the same yyyy-MM-dd format as the
                                // cache key and the request.
                                selectedDate = DateUtils.format(date, "yyyy-MM-dd");
                                tvStudentDate.setText(selectedDate);
                                s.a(lvAttendance, 200L);
                            }
                        });
            }
        });

        ivToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!r.f(selectedDate)) {
                    selectedDate = DateUtils.formatNow("yyyy-MM-dd");
                    tvStudentDate.setText(selectedDate);
                    s.a(lvAttendance, 200L);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 39:
                // Cancelled or empty results are ignored. refreshList overwrites every filter
                // field, including the date, even with null for a missing extra.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String memberMails = data.getStringExtra("memberMails");
                    String memberCodes = data.getStringExtra("memberCodes");
                    String memberNames = data.getStringExtra("memberNames");
                    String selectedDate = data.getStringExtra("selectedDate");
                    GrowPathSelectClass selectedClass = (GrowPathSelectClass) data.getSerializableExtra("selectedClass");

                    refreshList(memberMails, memberCodes, memberNames, selectedDate, selectedClass);
                }
                break;
            default:
                break;
        }
    }

    public void refreshList(String memberMails, String memberCodes, String memberNames, String selectedDate, GrowPathSelectClass selectedClass) {
        this.memberMails = memberMails;
        this.memberCodes = memberCodes;
        this.memberNames = memberNames;
        this.selectedDate = selectedDate;
        this.selectedClass = selectedClass;
        tvTeacherDate.setText(selectedDate);
        // Members take priority over a class. With an empty memberMails, type 3 needs a class and
        // type 2 needs none; any non-empty memberMails gives type 4, even when a class also came
        // back.
        if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
            queryType = 2;
            tvName.setText("");
        } else if (StringUtils.isEmpty(memberMails) && selectedClass != null) {
            queryType = 3;
            tvName.setText(selectedClass.getName());
        } else {
            queryType = 4;
            tvName.setText(memberNames);
        }

        s.a(lvAttendance, 200L);
    }

    @Override
    public void processResume() {

    }

    /**
     * Type 2 sends the user's code and type, type 3 sends the class code and type 4 sends the
     * member codes; school, date and page are added in every case. For any other type a toast is
     * shown, but the object is still returned.
     */
    private JSONObject getObject() {
        JSONObject obj = new JSONObject();
        obj.put("", queryType);
        if (queryType == 2) {
            obj.put("usercode", userCode);
            obj.put("usertype", userType);
        } else if (queryType == 3) {
            // selectedClass is non-null here, because refreshList sets type 3 only when a class is
            // present.
            obj.put("classcode", selectedClass.getCode());
        } else if (queryType == 4) {
            obj.put("usercode", memberCodes);
        } else {
            showToast("请求参数不正确！");
        }

        obj.put("school", AccountCache.getSchoolCode(mAppContext));
        obj.put("time", selectedDate);
        obj.put("", currentPage);
        obj.put("", 10);
        return obj;
    }

    final void syncAttendanceList() {
        request("", getObject(), new OnSyncListener() {
            @Override
            public void onSyncStart(int flag) {

            }

            @Override
            public void onSyncSuccess(int flag, String result) {
                // The indicator stops before the page check. If currentPage already exceeds
                // totalPage, for example 4 after the last of 3 pages, the body is ignored and only
                // "no more" is shown.
                lvAttendance.onRefreshComplete();
                if (currentPage > totalPage) {
                    showToast(getString(R.string.list_data_not_more));
                } else {
                    if (isAdded()) {
                        onLoadSuccess(result);
                    }
                }
            }

            @Override
            public void onSyncError(int flag) {
                // On failure the list is rebuilt from the cache. loadDbData clears the list first,
                // so an empty cache leaves it empty.
                lvAttendance.onRefreshComplete();
                loadDbData();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    /**
     * Reads CurrentPage, TotalPage and the List array from the reply. A non-empty page then saves
     * the whole accumulated list, earlier pages included. An empty page clears the list and the
     * cache on a replace, and only reports "no more" on an append.
     */
    final void onLoadSuccess(String result) {
        JSONObject obj = JSONObject.parseObject(result);
        currentPage = obj.getIntValue("CurrentPage");
        totalPage = obj.getIntValue("TotalPage");
        List<AttendanceHome> attendances = com.alibaba.fastjson.JSON.parseArray(obj.getString("List"), AttendanceHome.class);
        if (attendances != null && attendances.size() > 0) {
            if (scrollRefresh != 2) {
                attendanceInforms.clear();
                attendanceDao.deleteAllData(selectedDate, userCode, "2");
            }

            attendanceInforms.addAll(attendances);
            createLogList();
            attendanceDao.saveAll(attendanceInforms);
            mAdapter.notifyDataSetChanged();
        } else {
            if (scrollRefresh != 2) {
                attendanceInforms.clear();
                attendanceDao.deleteAllData(selectedDate, userCode, "2");
                mAdapter.notifyDataSetChanged();
                showToast(getString(R.string.list_data_empty));
            } else {
                showToast(getString(R.string.list_data_not_more));
            }
        }

        // The counter advances at most to totalPage + 1, the value that onSyncSuccess tests.
        // CurrentPage 3 with TotalPage 3 becomes 4.
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }

    final void loadDbData() {
        List<AttendanceHome> dbList = attendanceDao.queryAllData(selectedDate, userCode, "2");
        // The list is cleared even when the cache returns nothing, but the adapter is notified
        // only when rows were found.
        attendanceInforms.clear();
        if (dbList != null && dbList.size() > 0) {
            attendanceInforms.addAll(dbList);
            createLogList();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every row is re-parsed, earlier pages included. A row whose log list parses to null or empty
     * keeps its previous logs, time and user code.
     */
    private void createLogList() {
        for (AttendanceHome attendance : attendanceInforms) {
            List<LogList> logList = JSONArray.parseArray(attendance.getLogList(), LogList.class);
            if (logList == null || logList.size() == 0)
                continue;
            attendance.setLogs(logList);
            attendance.setTime(selectedDate);
            attendance.setMyUserCode(userCode);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Exceptions from removing itself are swallowed, so super.onDestroyView always runs.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }

        super.onDestroyView();
    }

}
