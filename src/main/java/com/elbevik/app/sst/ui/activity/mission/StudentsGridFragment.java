/*
 * Shows one filtered set of a class's students for a homework mission in a pull-to-refresh grid,
 * fetched page by page through the GetHomeWorkSituationDetail request. processLogic reads the
 * mission and class fields from the host activity's intent, binds the adapter to studentInforms
 * and starts a refresh. The refresh listener sets scrollRefresh and the paging fields,
 * syncStudentList sends them through createObject, and onLoadSuccess replaces or appends rows and
 * advances currentPage. searchType selects the filter, the summary label, whether the remind
 * button shows and whether tapping a student opens the submitted work.
 */
package com.elbevik.app.sst.ui.activity.mission;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.model.mission.StudentInfo;
import com.elbevik.app.sst.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.ui.adapter.mission.MissionStudentAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class StudentsGridFragment extends BaseAppFragment {

    /**
     * Handed to the adapter in processLogic and afterwards only changed in place, each change
     * followed by notifyDataSetChanged.
     */
    List<StudentInfo> studentInforms = new ArrayList<StudentInfo>();

    @ViewInject(R.id.gv_choose_student)
    PullToRefreshGridView gvChooseStudent;

    @ViewInject(R.id.tv_finished)
    private TextView tvFinished;

    @ViewInject(R.id.tv_remind)
    private TextView tvRemind;

    private MissionStudentAdapter mAdapter;

    private String userCode;
    String missionId;
    String missionContent;
    String classCode;
    /**
     * Set only when searchType is 1, so getSubmittedUserCount returns 0 for other filters or
     * before the first load.
     */
    private int submittedUserCount;

    /**
     * Next 1-based page to request; onLoadSuccess sets it from the response and moves it one past
     * the page just loaded.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * Which gesture started the current load: 1 for pull-down, 2 for pull-up, 0 before any
     * gesture. Only 2 appends rows; any other value replaces them.
     */
    int scrollRefresh = 0;
    /**
     * Sent as searchtype. Values 1 and 2 change the summary label, and 3 shows the remind button
     * and disables item taps.
     */
    int searchType;

    private String jionCount;
    private int accomplishCount;

    public StudentsGridFragment() {

    }

    public StudentsGridFragment(int searchType) {
        this.searchType = searchType;
        // Kept in the arguments too, so a fragment the system recreates keeps its searchType.
        Bundle args = new Bundle();
        args.putInt("searchType", searchType);
        setArguments(args);
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mission_student_grid, null);
    }

    @Override
    protected void initEvent() {
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mAppContext, FeedBackAct.class);
                // Forwards the mission fields read in processLogic; the button only becomes
                // visible for searchType 3 after a non-empty load.
                intent.putExtra("comeFrom", 2);
                intent.putExtra("missionId", missionId);
                intent.putExtra("classCode", classCode);
                intent.putExtra("remindContent", missionContent);
                startActivity(intent);
            }
        });

        gvChooseStudent.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down restarts paging at page 1. totalPage is reset too, so the
                // currentPage > totalPage check in onSyncSuccess cannot block the reload.
                scrollRefresh = 1;
                currentPage = 1;
                totalPage = 1;
                syncStudentList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // No paging change here, because currentPage was already advanced past the last
                // loaded page.
                scrollRefresh = 2;
                syncStudentList();
            }

        });

        /**
         * 点击GridView中的每一项，查看该学生做的作业
         */
        gvChooseStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchType != 3) {
                    // position indexes studentInforms directly, which is the same list the adapter
                    // shows.
                    String submitHomeWorkInfo = studentInforms.get(position).getSubmitHomeWorkInfo();
                    MissionCompleted missionCompleted;
                    // A student without submission info gets an error toast instead of opening the
                    // detail page.
                    if (!StringUtils.isEmpty(submitHomeWorkInfo)) {
                        missionCompleted = e.a(submitHomeWorkInfo, MissionCompleted.class);
                        Intent intent = new Intent(mAppContext, SubmittedMissionDetailAct.class);
                        //SubmittedMissionDetailAct是查看学生作业的页面 传递的是作业的id
                        intent.putExtra("submittedMissionId", missionCompleted.getId());
                        startActivity(intent);
                    } else {
                        showToast("作业信息错误！");
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        userCode = AccountCache.getUserId(mAppContext);
        if (getArguments() != null) {
            searchType = getArguments().getInt("searchType", searchType);
        }

        // Read from the host activity's intent, so every grid fragment in that activity uses the
        // same mission and class.
        missionId = getActivity().getIntent().getStringExtra("missionId");
        missionContent = getActivity().getIntent().getStringExtra("missionContent");
        classCode = getActivity().getIntent().getStringExtra("classCode");
        jionCount = getActivity().getIntent().getStringExtra("jionCount");


        mAdapter = new MissionStudentAdapter(mAppContext, mPreferences, studentInforms);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        gvChooseStudent.setMode(Mode.BOTH);
        gvChooseStudent.setAdapter(mAdapter);

        // Starts the first load through the refresh listener instead of calling syncStudentList
        // directly.
        gvChooseStudent.setRefreshing();
    }

    @Override
    public void processResume() {

    }

    public int getSubmittedUserCount() {
        return this.submittedUserCount;
    }

    private JSONObject createObject() {
        JSONObject param = new JSONObject();
        param.put("userid", userCode);
        param.put("workid", missionId);
        param.put("classcode", classCode);
        param.put("searchtype", searchType);
        // Fixed page size of 20 rows, with pageindex taken from the current paging state.
        param.put("pagesize", 20);
        param.put("pageindex", currentPage);
        return param;
    }

    final void syncStudentList() {
        request("GetHomeWorkSituationDetail", createObject(), new OnSyncListener() {

            @Override
            public void onSyncStart(int flag) {
            }

            @Override
            public void onSyncSuccess(int flag, String response) {
                // Called on success and on error so the refresh indicator always stops.
                gvChooseStudent.onRefreshComplete();
                // Once the last page is loaded, the next pull-up still sends a request, but its
                // response is discarded here and only the no-more toast shows.
                if (currentPage > totalPage) {
                    showToast(getString(R.string.str_no_more));
                } else {
                    onLoadSuccess(response);
                }
            }

            @Override
            public void onSyncError(int flag) {
                gvChooseStudent.onRefreshComplete();
                showToast(getString(R.string.toast_load_data_error));
            }

        });
    }

    /**
     * 数据加载成功后加载数据
     *
     * @param response
     */
    final void onLoadSuccess(String response) {
        // CurrentPage and TotalPage from the response overwrite the local paging state before the
        // rows are merged.
        JSONObject jsonObject = JSONObject.parseObject(response);
        currentPage = jsonObject.getIntValue("CurrentPage");
        totalPage = jsonObject.getIntValue("TotalPage");

        List<StudentInfo> list = JSONArray.parseArray(jsonObject.getString("List"), StudentInfo.class);
        if (list != null && list.size() > 0) {
            if (scrollRefresh != 2) {
                studentInforms.clear();
            }
            studentInforms.addAll(list);
            mAdapter.notifyDataSetChanged();
            tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvRemind.setVisibility(View.INVISIBLE);
            // An empty result on a reload clears the grid. An empty pull-up keeps the existing
            // rows and reports that there is nothing more.
            if (scrollRefresh != 2) {
                studentInforms.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(getString(R.string.str_no_more));
            }
        }

        // The response's TotalItemCount is shown over jionCount, which comes from the intent and
        // is displayed unchanged.
        accomplishCount = Integer.parseInt(jsonObject.getString("TotalItemCount"));

        // The default label covers searchType 3 and any other value; types 1 and 2 replace it.
        String finsihed = "未提交" + accomplishCount + "/" + jionCount + "人";
        if (searchType == 1) {
            finsihed = "已完成" + accomplishCount + "/" + jionCount + "人";
            submittedUserCount = accomplishCount;
        } else if (searchType == 2) {
            finsihed = "已阅读" + accomplishCount + "/" + jionCount + "人";
        }
        tvFinished.setText(finsihed);

        // Example: TotalPage 3 and CurrentPage 3 give currentPage 4, so the next pull-up is
        // stopped by the check in onSyncSuccess. Without this bound the index would keep growing.
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }
}
