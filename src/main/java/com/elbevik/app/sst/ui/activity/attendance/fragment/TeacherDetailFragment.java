/*
 * Shows a paged list of teacher attendance for one date, with a local database cache behind it.
 * processLogic reads the account from AccountCache and fills the list from the cache through
 * loadDbData. Pull-down and pull-up both call syncAttendanceList, which builds the request body in
 * getObject and hands the reply to onLoadSuccess. The paging fields currentPage, totalPage and
 * scrollRefresh are shared between the refresh listener and the reply handler, so each pull sets
 * them before its request goes out. The query screen returns a date and either chosen teachers or
 * a class, and onActivityResult turns that into a new queryType and header label.
 */
package com.elbevik.app.sst.ui.activity.attendance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.manager.dao.AttendanceDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.attendance.AttendanceHome;
import com.elbevik.app.sst.model.attendance.LogList;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.ui.activity.attendance.AttendanceQueryAct;
import com.elbevik.app.sst.ui.adapter.attendance.AttendanceTeacherListAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailFragment extends BaseAppFragment {

    /**
     * Request code for the query screen, matched again in onActivityResult to read its reply.
     */
    public static final int REQUEST_ATTENDANCE_SEARCH = 1;

    /**
     * ***************************注解声明***************************************
     */
    @ViewInject(R.id.rootView)
    private View rootView;

    @ViewInject(R.id.layoutTeacherQuery)
    private View layoutTeacherQuery;

    @ViewInject(R.id.tvTeacherDate)
    private TextView tvTeacherDate;

    @ViewInject(R.id.tvQuery)
    private TextView tvQuery;

    @ViewInject(R.id.lvAttendance)
    PullToRefreshListView lvAttendance;

    @ViewInject(R.id.tvName)
    private TextView tvName;

    String selectedDate;
    private List<AttendanceHome> attendanceInforms = new ArrayList<AttendanceHome>();

    private GrowPathSelectClass selectedClass;
    private String userCode;
    private String schoolCode;

    /**
     * Filled from the query screen's reply and sent back to it on the next open, so the previous
     * selection is passed in again.
     */
    String memberCodes;
    String memberMails;
    String memberNames;

    /**
     * ***************************变量声明***************************************
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * Only 2 appends to the list; 0 and 1 both replace the list and clear the cached rows for the
     * date.
     */
    int scrollRefresh = 0;// 0第一次加载、1下拉刷新、2上拉加载
    /**
     * The adapter receives this value once, in processLogic, so a later setAttendanceType changes
     * only the type sent to the query screen.
     */
    int attendanceType = 1;
    private AppContext context;
    private AttendanceDao attendanceDao;

    /**
     * Takes the values 1, 3 or 4, set in onActivityResult; getObject refuses any other value.
     */
    private int queryType = 1;
    private int userType;
    private AttendanceTeacherListAdapter mAdapter;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_attendance_teacherlistitem, null);
    }

    @Override
    protected void processLogic() {
        context = AppContext.instance;
        userCode = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);

        // Today's date, formatted as yyyy-MM-dd, serves as both the request time and the cache
        // key.
        selectedDate = DateUtils.formatNow("yyyy-MM-dd");
        tvTeacherDate.setText(selectedDate);
        tvName.setText("全体教师");
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        lvAttendance.setMode(Mode.BOTH);

        mAdapter = new AttendanceTeacherListAdapter(mActivity, attendanceInforms,
                attendanceType);
        lvAttendance.setAdapter(mAdapter);

        attendanceDao = new AttendanceDao(context.dbHelper);
        // Cached rows are shown first, so the list is not blank while the network request runs.
        loadDbData();

        lvAttendance.setRefreshing();
    }

    @SuppressLint("Recycle")
    @Override
    protected void initEvent() {
        lvAttendance.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                scrollRefresh = 1;
                // Resetting totalPage to 1 together with currentPage keeps the "no more" check in
                // onSyncSuccess from blocking a fresh first page.
                currentPage = 1;
                totalPage = 1;
                syncAttendanceList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While no page has loaded, currentPage is still 1, so a pull-up is treated as a
                // replacing load. After page 1 loads, currentPage is 2 and the pull-up appends.
                scrollRefresh = currentPage > 1 ? 2 : 1;
                syncAttendanceList();
            }

        });

        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is ignored, so the query screen is not started twice.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, AttendanceQueryAct.class);
                    intent.putExtra("date", selectedDate);
                    intent.putExtra("memberMails", memberMails);
                    intent.putExtra("memberCodes", memberCodes);
                    intent.putExtra("memberNames", memberNames);
                    intent.putExtra("type", attendanceType);
                    startActivityForResult(intent, REQUEST_ATTENDANCE_SEARCH);
                }
            }
        });
    }

    @Override
    public void processResume() {
    }

    /**
     * Returns null after a toast for an unknown queryType, and syncAttendanceList then sends
     * nothing. Type 3 reads selectedClass, which onActivityResult chooses only when a class came
     * back. Pages hold 10 rows.
     */
    private JSONObject getObject() {
        JSONObject object = new JSONObject();
        object.put("kcmd", queryType);
        if (queryType == 1) {// 全体教师
            object.put("usercode", userCode);
            object.put("usertype", userType);
        } else if (queryType == 3) {// 按班级
            object.put("classcode", selectedClass.getCode());
        } else if (queryType == 4) {// 按教师
            object.put("usercode", memberCodes);
        } else {
            showToast("请求参数不正确！");
            return null;
        }
        object.put("school", schoolCode);
        object.put("time", selectedDate);
        object.put("p", currentPage);
        object.put("ps", 10);
        return object;
    }

    final void syncAttendanceList() {
        JSONObject object = getObject();
        if (object != null) {
            request("GetKaoqingList", object, new OnSyncListener() {

                @Override
                public void onSyncSuccess(int statusCode, String content) {
                    // The reply can arrive after the fragment is detached, when getString and the
                    // views can no longer be used.
                    if (isAdded()) {
                        lvAttendance.onRefreshComplete();
                        // Example: with TotalPage 3, loading page 3 leaves currentPage at 4. The
                        // next pull-up sees 4 > 3 and only shows the no-more toast, without
                        // parsing the reply.
                        if (currentPage > totalPage) {
                            showToast(getString(R.string.list_no_more));
                        } else {
                            onLoadSuccess(content);
                        }
                    }
                }

                @Override
                public void onSyncStart(int statusCode) {
                }

                @Override
                public void onSyncError(int statusCode) {
                    // On failure the list falls back to whatever the cache holds for the date and
                    // user.
                    if (isAdded()) {
                        lvAttendance.onRefreshComplete();
                        loadDbData();
                    }
                }

                @Override
                public boolean isShowErrorMsg() {
                    return false;
                }

            });
        }
    }

    final void onLoadSuccess(String content) {
        JSONObject objectResult = JSONObject.parseObject(content);
        // The server's CurrentPage replaces the local counter. The increment at the end then makes
        // it point at the next page to request.
        currentPage = objectResult.getIntValue("CurrentPage");
        totalPage = objectResult.getIntValue("TotalPage");
        String result = objectResult.getString("List");
        List<AttendanceHome> items = JSON.parseArray(result, AttendanceHome.class);
        if (items != null && items.size() > 0) {
            if (scrollRefresh != 2) {
                attendanceInforms.clear();
            }
            attendanceInforms.addAll(items);
            createLogList();
            mAdapter.notifyDataSetChanged();
            if (scrollRefresh != 2) {
                // A replacing load wipes the cached rows for this date and user before saving, so
                // the cache holds only the pages loaded since the last replace.
                attendanceDao.deleteAllData(selectedDate, userCode, "1");
            }
            attendanceDao.saveAll(items);
        } else {
            // An empty replacing load clears both the list and the cache. An empty appending load
            // leaves the rows alone and only reports the end.
            if (scrollRefresh != 2) {
                attendanceInforms.clear();
                mAdapter.notifyDataSetChanged();
                showToast(getString(R.string.no_data));
                attendanceDao.deleteAllData(selectedDate, userCode, "1");
            } else {
                showToast(getString(R.string.list_no_more));
            }
        }
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }

    final void loadDbData() {
        // The key "1" matches the one used by deleteAllData in onLoadSuccess.
        List<AttendanceHome> items = attendanceDao.queryAllData(selectedDate, userCode, "1");
        // An empty or null cache result leaves the rows already shown untouched.
        if (items != null && items.size() > 0) {
            attendanceInforms.clear();
            attendanceInforms.addAll(items);
            createLogList();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ATTENDANCE_SEARCH:
                // A cancelled query or a reply without data keeps the current filter.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    memberMails = data.getStringExtra("memberMails");
                    memberCodes = data.getStringExtra("memberCodes");
                    memberNames = data.getStringExtra("memberNames");
                    selectedDate = data.getStringExtra("selectedDate");
                    selectedClass = (GrowPathSelectClass) data
                            .getSerializableExtra("selectedClass");

                    tvTeacherDate.setText(selectedDate);
                    // Chosen teachers take priority over a class. Type 3 applies only when
                    // StringUtils.isEmpty(memberMails) holds and a class came back; otherwise type 4 is used.
                    if (StringUtils.isEmpty(memberMails) && selectedClass == null) {// 全体教师
                        tvName.setText("全体教师");
                        queryType = 1;
                    } else if (StringUtils.isEmpty(memberMails)) {
                        queryType = 3;
                        tvName.setText(selectedClass.getName());
                    } else {
                        queryType = 4;
                        tvName.setText(memberNames);
                    }
                    s.a(lvAttendance, 200L);
                }
                break;
        }
    }

    /**
     * 解析每条考勤记录中的日志列表
     */
    private void createLogList() {
        // Every row is parsed again on each call, including rows already handled. A row whose log
        // list is empty or unparseable keeps its previous logs, time and user code.
        for (AttendanceHome item : attendanceInforms) {
            List<LogList> logList = JSONArray.parseArray(item.getLogList(), LogList.class);
            if (logList != null && logList.size() != 0) {
                item.setLogs(logList);
                item.setTime(selectedDate);
                item.setMyUserCode(userCode);
            }
        }

    }

    public void setAttendanceType(int type) {
        attendanceType = type;
    }

    @Override
    public void onDestroyView() {
        // Any exception from removing this fragment is ignored, so super.onDestroyView still runs.
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }

        super.onDestroyView();
    }

}
