/*
 * Lets the user pick up to eight courseware items from a paged, searchable server list and hands
 * them back to the calling activity. initView builds the two-column grid and reads the count
 * already chosen elsewhere from the activity's intent. Loading is started only by putting
 * SwipeToLoadLayout into its refreshing or loading-more state (first show, search, or scrolling to
 * the bottom), relying on the layout to call onRefresh or onLoadMore, which request the next page
 * through syncOptions. RequestCallBack merges each page into wareList and recounts selectCount,
 * which item taps also change. The add button collects the selected items and finishes the
 * activity with RESULT_OK.
 */
package com.elbevik.app.sst.module.onlinelearning.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinFragment;
import com.elbevik.app.sst.common.widget.RecItemRefreshAnimotion;
import com.elbevik.app.sst.module.onlinelearning.manager.OnlineLearningApi;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.module.onlinelearning.view.activity.SendChildTaskAct;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CoursewareAdapter;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线学习选课界面
 *
 */
public class CourseContentFragment extends BaseSkinFragment implements OnRefreshListener, OnLoadMoreListener {

    @ViewInject(R.id.tv_add_count)
    private TextView addCount;
    @ViewInject(R.id.tv_add_course)
    private TextView addCourse;
    @ViewInject(R.id.et_search)
    private EditText editText;
    @ViewInject(R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.swipe_target)
    private RecyclerView gridview;

    /**
     * Rebuilt from wareList on every add-button tap and sent back as the "wareList" result extra.
     */
    private List<Courseware> seledWareList = new ArrayList<>();
    /**
     * The same list instance is given to CoursewareAdapter, so it is only changed in place and
     * followed by a notify call.
     */
    private List<Courseware> wareList = new ArrayList<>();

    private FragmentActivity coursewareAct;
    private CoursewareAdapter coursewareAdapter;
    private OnlineLearningApi onlineLearningApi;

    /**
     * Snapshot of selectCount as passed in by the caller. Each successful load recounts the
     * selection starting from this value.
     */
    private int flagCount = 0;//外面传进来的原来的选择的内容个数
    /**
     * Kept within 8 by item taps and shown as "(n/8)"; reset from flagCount on every successful
     * load.
     */
    private int selectCount = 0;//选择的个数

    /**
     * Page to request next; set from the server's CurrentPage after each success and then moved
     * one past it.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Decides whether an empty page clears the list (pull-down or search) or only reports that
     * there is nothing more (load more).
     */
    private int scrollRefresh = 0;//0下拉 1搜索 2加载更多

    @SuppressLint("InflateParams")
    @Override
    protected View setContentView(LayoutInflater mInflater, ViewGroup container, Bundle mSavedInstanceState) {
        // Inflated without a parent, which is why the InflateParams lint warning is suppressed.
        return mInflater.inflate(R.layout.fgmt_course_content, null);
    }

    @Override
    protected void initEvent() {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default editor-action handling in place after the
                // search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });

        addCourse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared first so repeated taps do not add the same items twice.
                seledWareList.clear();
                for (Courseware ware : wareList) {
                    if (ware.isSelected()) {
                        seledWareList.add(ware);
                    }
                }
                if (seledWareList.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, "请选择课件内容");
                } else {
                    showToast("共选择了" + seledWareList.size() + "个课件", true);
                    Intent intent = new Intent();
                    intent.setClass(coursewareAct, SendChildTaskAct.class);
                    intent.putExtra("wareList", (Serializable) seledWareList);
                    // The result is set before finish so the caller receives the list in its
                    // activity result.
                    coursewareAct.setResult(Activity.RESULT_OK, intent);
                    coursewareAct.finish();
                }
            }
        });

        gridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //上拉刷新监听
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }

                }
            }
        });

        coursewareAdapter.setCourseEvent(new CoursewareAdapter.CourseEvent() {
            @Override
            public void onItemClick(Courseware courseware, CheckBox check) {
                // Unselecting is always allowed; selecting is refused at the cap, e.g. with
                // selectCount 8 a tap on an unselected item only shows a toast, and neither the
                // checkbox nor the counter changes.
                if (courseware.isSelected()) {
                    selectCount--;
                    courseware.setSelected(false);
                } else {
                    if (selectCount >= 8) {
                        showToast(R.drawable.bg_prompt_tip, "最多可以发布8个课件");
                        return;
                    }
                    selectCount++;
                    courseware.setSelected(true);
                }
                check.setChecked(courseware.isSelected());
                addCount.setText("(" + selectCount + "/8)");
                // Looks up the item's position by file path; with no break, the last matching
                // item's position is used.
                int index = -1;
                for (Courseware course : wareList) {
                    if (course.getFilepath().equals(courseware.getFilepath())) {
                        index = wareList.indexOf(course);
                    }
                }
                if (index >= 0) {
                    coursewareAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        coursewareAct = getActivity();
        onlineLearningApi = new OnlineLearningApi(apiCenter);
        // Defaults to 0 when the caller passes no count.
        selectCount = coursewareAct.getIntent().getIntExtra("selectCount", 0);
        addCount.setText("(" + selectCount + "/8)");
        // Snapshot used by RequestCallBack as the base when recounting selections.
        flagCount = selectCount;
        gridview.setLayoutManager(new GridLayoutManager(mAppContext, 2));
        gridview.setItemAnimator(new RecItemRefreshAnimotion());
        // Span count 2 matches the grid layout manager's two columns; spacing is 10dp.
        gridview.addItemDecoration(new GridSpacingItemDecoration(2, AppUtils.dp2px(mActivity, 10.0F), true, ""));
        coursewareAdapter = new CoursewareAdapter(coursewareAct, wareList);
        gridview.setAdapter(coursewareAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void processLogic() {
        // Starts the first load through onRefresh.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void processResume() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both loading indicators when the fragment pauses.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void syncOptions() {
        // Sends the trimmed search text (empty on a plain refresh), a page size of 15 and the
        // current page.
        onlineLearningApi.getCourseContent(editText.getText().toString().trim(), 15, currentPage, new RequestCallBack());
    }

    @Override
    public void onLoadMore() {
        // currentPage is not advanced here because the previous successful load already moved it
        // to the next page.
        scrollRefresh = 2;
        syncOptions();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // totalPage is also reset so the "no more" guard in onSyncSuccess cannot block the first
        // page.
        totalPage = 1;
        scrollRefresh = 0;
        syncOptions();
    }


    private void doSearch() {
        ((InputMethodManager) coursewareAct.getSystemService(mAppContext.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mActivity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // 如果网络不可用
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (StringUtils.isEmpty(editText.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, "请输入搜索条件");
        } else {
            // Setting the layout to refreshing goes through onRefresh, which resets paging again
            // and sends the request with the search text.
            currentPage = 1;
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    private class RequestCallBack extends OnSyncListener {

        @Override
        public void onSyncStart(int action) {

        }

        @Override
        public void onSyncError(int action) {
            // A failed request stops both indicators and leaves the loaded list as it was.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
        }

        @Override
        public void onSyncSuccess(int action, String content) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            // After the last page, e.g. TotalPage 3 with currentPage advanced to 4, a further load
            // only shows "no more" and the response is not parsed.
            if (currentPage > totalPage) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
                return;
            }
            if (content == null) {
                showToast(R.drawable.bg_prompt_tip, "暂无课程");
                return;
            }
            try {
                JSONObject jsonObject = JSONObject.parseObject(content);
                // The server's page numbers replace the local ones.
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");

                List<Courseware> tempList = new ArrayList<>();
                JSONArray listArray = jsonObject.getJSONArray("List");
                if (listArray != null && listArray.size() > 0) {
                    tempList = JSON.parseArray(listArray.toString(), Courseware.class);
                    // Page 1 replaces the list; later pages are appended.
                    if (currentPage == 1) {
                        wareList.clear();
                    }
                } else {
                    // An empty result clears the list on pull-down or search, but keeps it when
                    // loading more.
                    if (scrollRefresh == 0 || scrollRefresh == 1) {
                        wareList.clear();
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
                    }
                }
                // Moves to the next page, e.g. CurrentPage 2 of 3 becomes 3, and 3 of 3 becomes 4,
                // which trips the guard above on the next load.
                if (currentPage <= totalPage) {
                    currentPage++;
                }
                wareList.addAll(tempList);
                coursewareAdapter.notifyDataSetChanged();
                // Recounts as the caller's count plus the selected items now in wareList, so
                // selections on items removed by a clear no longer count.
                selectCount = flagCount;
                for (Courseware ware : wareList) {
                    if (ware.isSelected()) {
                        selectCount++;
                    }
                }
                addCount.setText("(" + selectCount + "/8)");
            } catch (Exception e) {
                // Any parse failure is reported as "no data"; the list keeps whatever state it had
                // reached.
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
                e.printStackTrace();
            }
        }
    }
}
