/*
 * Shows the students of one homework mission in a grid, filtered by the searchType given to
 * newInstance, with a count line and a remind link. The presenter is built lazily on the first
 * getPresenter call, which also reads the arguments, user id and the host activity's intent extras
 * into fields. The updateAdapter call in initView triggers this if nothing has yet. Refresh and
 * load-more both ask the presenter for students, passing a mode of 1 or 2. updateAdapter,
 * showFinishedCount, setRemindVisible and stopLoading are the View contract calls that update the
 * screen. Tapping an item opens that student's submitted mission, except in the not-submitted
 * list.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.module.homework.presenter.StudentsGridContract;
import com.elbevik.app.sst.module.homework.presenter.StudentsGridPresenter;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.model.mission.StudentInfo;
import com.elbevik.app.sst.module.homework.view.adapter.StudentsGridAdapter;
import com.elbevik.app.sst.module.homework.view.activity.SubmittedMissionDetailAct;

public class StudentsGridFragment extends BaseFragment2
        implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, OnRefreshListener,
        StudentsGridContract.View {

    @BindView(R.id.tv_mission_finished) TextView tvFinished;
    @BindView(R.id.tv_mission_remind) TextView tvRemind;
    @BindView(R.id.swipe_target) ScrollView gvChooseStudent;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.gv_data_list) CustomGridView gvStudent;

    // 1:已完成、2:已阅读、3:未提交
    private int searchType;
    private String userId;             // 用户ID
    private String missionId;          // 作业任务ID
    private String remindContent;      // 提醒内容
    private String classCode;          // 班级代码
    /**
     * This is kept as the raw extra string and printed as is. When the extra is missing,
     * StringBuilder writes it as "null".
     */
    private String totalCount;         // 总人数
    /**
     * Set only when searchType is 1, so it stays 0 for the other lists.
     */
    private int finishedCount;         // 完成人数
    /**
     * The argument key shared by newInstance and initPresenter.
     */
    private static String searchTypeKey = "searchType";

    private StudentsGridAdapter adapter;
    private StudentsGridPresenter presenter;

    @Override
    public MvpContract.PresenterLifecycle getPresenter() {
        // The first call builds the presenter and reads the arguments and intent extras into the
        // fields; later calls return that same presenter.
        if (presenter == null) {
            presenter = initPresenter();
        }
        return presenter;
    }

    /**
     * The type goes in the arguments bundle, which Android keeps when it recreates the fragment.
     * initPresenter reads it back from there.
     */
    public static Fragment newInstance(int searchType) {
        StudentsGridFragment fgmt = new StudentsGridFragment();
        Bundle data = new Bundle();
        data.putInt(searchTypeKey, searchType);
        fgmt.setArguments(data);
        return fgmt;
    }

    @Override protected int getLayoutId() {
        return R.layout.fgmt_students_grid;
    }

    @Override protected void initView(View view) {
        super.initView(view);
        updateAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The listeners are attached before CommonHelper.autoRefreshLayout is called, so any
        // refresh it starts reaches onRefresh.
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override protected void bindListeners() {
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent authenIntent = new Intent(context, FeedBackAct.class);
                // The feedback screen receives the mission, the class and the mission text as the
                // remind content. comeFrom is set to 2 from this screen.
                authenIntent.putExtra("comeFrom", 2);
                authenIntent.putExtra("missionId", missionId);
                authenIntent.putExtra("classCode", classCode);
                authenIntent.putExtra("remindContent",remindContent);
                startActivity(authenIntent);
            }
        });
        adapter.setOnItemClickListener(new StudentsGridAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                try {
                    // Students in the not-submitted list (3) have no submission to open, so a
                    // toast is shown instead.
                    if (searchType != 3) {
                        // position indexes the presenter's data list, which is the list handed to
                        // the adapter in updateAdapter.
                        StudentInfo item = (StudentInfo) ((StudentsGridPresenter) getPresenter()).getDataList().get(position);
                        if (item != null) {
                            MissionCompleted completed = item.getSubmitHomeWorkInfo();
                            SubmittedMissionDetailAct.startAction(getActivity(), completed.getId());
                        }
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "该学生未完成作业！");
                    }
                } catch (Exception e) {}
            }
        });
    }

    //////////////////////////////////////////// View Operation ////////////////////////////////////////////

    public int getFinishedCount() {
        return finishedCount;
    }

    @Override public boolean isViewReady() {
        // isAdded is false once the fragment is detached, so the presenter can check this before
        // touching views.
        return isAdded();
    }

    @Override public void updateAdapter() {
        // The first call creates the adapter over the presenter's data list and attaches it to the
        // grid. Later calls only redraw the grid after that list has changed.
        if (adapter == null) {
            adapter = new StudentsGridAdapter(getActivity(), getAppPreferences(), ((StudentsGridPresenter) getPresenter()).getDataList());
            gvStudent.setAdapter(adapter);
        }  else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void stopLoading() {
        // The binding sets this field to null on unbind, so a callback that arrives after the view
        // is gone does nothing.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
    @Override public void showFinishedCount(int finishedCount) {
        String tip;
        // Example: finishedCount 12, totalCount "40" and searchType 1 give "已完成12/40人". Type 2
        // uses the same pattern with its own label, and any other value falls through to the 未提交
        // label.
        if (searchType == 1) {
            tip = new StringBuilder().append("已完成").append(finishedCount).append("/")
                    .append(totalCount).append("人").toString();

            this.finishedCount = finishedCount;
        } else if (searchType == 2) {
            tip = new StringBuilder().append("已阅读").append(finishedCount).append("/")
                    .append(totalCount).append("人").toString();
        } else {
            tip = new StringBuilder().append("未提交").append(finishedCount).append("/")
                    .append(totalCount).append("人").toString();
        }
        tvFinished.setText(tip);
    }

    @Override public void setRemindVisible(boolean isVisible) {
        // The remind link appears only on the not-submitted list. INVISIBLE keeps its space, so
        // the layout does not shift.
        if (isVisible) {
            tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvRemind.setVisibility(View.INVISIBLE);
        }
    }

    //////////////////////////////////////////// Swipe ////////////////////////////////////////////

    @Override public void onRefresh() {
        ((StudentsGridPresenter) getPresenter()).loadStudents(userId, missionId, classCode, searchType, 1);
    }

    /**
     * This sends the same request as onRefresh but with a last argument of 2 instead of 1, so the
     * presenter can tell a load-more from a refresh.
     */
    @Override public void onLoadMore() {
        ((StudentsGridPresenter) getPresenter()).loadStudents(userId, missionId, classCode, searchType, 2);
    }

    ////////////////////////////////////////// Operation Methods ////////////////////////////////////////////

    public StudentsGridPresenter initPresenter() {
        // Needs the arguments set by newInstance. getArguments() is null otherwise, and this line
        // throws.
        searchType = getArguments().getInt(searchTypeKey);
        userId = AccountHelper.getUserId(mAppContext);
        missionId = getActivity().getIntent().getStringExtra("missionId");
        remindContent = getActivity().getIntent().getStringExtra("missionContent");
        classCode = getActivity().getIntent().getStringExtra("classCode");
        // The total count is read from the extra under the exact key "jionCount".
        totalCount = getActivity().getIntent().getStringExtra("jionCount");
        return new StudentsGridPresenter ( this, context );
    }
}
