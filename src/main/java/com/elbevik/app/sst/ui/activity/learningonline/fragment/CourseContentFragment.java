/*
 * Lets the user search a paged courseware list in a pull-to-refresh grid, pick up to 8 items, and
 * hand the picks back to the launching activity as its result. processLogic takes the count
 * already chosen from the intent's "selectCount" extra, keeps it in flagCount as a baseline, and
 * requests the first page. A search submit or a pull-down resets paging to page 1, while a pull-up
 * asks for the page that loadCourseware last advanced to. Each response goes from syncOptions into
 * loadCourseware, which replaces the list on page 1 or appends to it and then refreshes the grid.
 * The add button collects the flagged items and finishes the activity with RESULT_OK.
 */
package com.elbevik.app.sst.ui.activity.learningonline.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.ui.activity.learningonline.SendChildTaskAct;
import com.elbevik.app.sst.ui.adapter.learningonline.CoursewareAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseContentFragment extends BaseAppFragment {
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    @ViewInject(R.id.gridview)
    PullToRefreshGridView gridview;
    //添加课程
    @ViewInject(R.id.tv_addcourse)
    private TextView addCourse;
    @ViewInject(R.id.tv_add_num)
    TextView addCount;

    FragmentActivity coursewareAct;
    CoursewareAdapter coursewareAdapter;
    /**
     * Rebuilt from wareList's selected flags on every add-button click and sent back in the result
     * intent.
     */
    List<Courseware> seledWareList = new ArrayList<Courseware>();
    /**
     * Backing list shared with coursewareAdapter by reference, so each change must be followed by
     * notifyDataSetChanged.
     */
    List<Courseware> wareList = new ArrayList<Courseware>();
    /**
     * Count chosen before this screen opened. It is restored into selectCount whenever page 1
     * reloads, so those earlier picks still count toward the limit of 8.
     */
    int flagCount = 0;
    /**
     * Running total checked against the cap of 8. It includes flagCount as well as the items
     * ticked here.
     */
    int selectCount = 0;
    /**
     * Next page to request. loadCourseware overwrites it from the response and then increments it.
     */
    int currentPage = 1;
    int totalPage = 1;
    int scrollRefresh = 0; //0默认及下拉2上拉



    @Override
    @SuppressLint("InflateParams")
    protected View setContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // Inflated without a parent, which is why InflateParams is suppressed.
        View rootView = inflater.inflate(R.layout.fragment_content_courseware, null);
        return rootView;
    }

    @Override
    protected void initEvent() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reset to page 1 so a new keyword replaces the list instead of appending to
                    // it.
                    currentPage = 1;
                    totalPage = 1;
                    scrollRefresh = 0;
                    doSearch();
                }
                return false;
            }
        });
        addCourse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 传出已经选择好的课件列表SendChildTaskAct
                seledWareList.clear();
                // Selection state lives on the loaded Courseware objects, so only items still in
                // wareList can be returned.
                for (Courseware courseware : wareList) {
                    if (courseware.isSelected()) {
                        seledWareList.add(courseware);
                    }
                }
                if (seledWareList.size() == 0) {
                    showToast("请选择课件内容");
                } else {
                    showToast("共选择了" + seledWareList.size() + "个课件");
                    Intent wareBack = new Intent();
                    wareBack.setClass(coursewareAct, SendChildTaskAct.class);
                    // The cast relies on the list being Serializable, which holds for ArrayList.
                    wareBack.putExtra("wareList", (Serializable) seledWareList);
                    // The result goes to the caller that started this activity for a result, and
                    // it is delivered when finish closes the activity.
                    coursewareAct.setResult(Activity.RESULT_OK, wareBack);
                    coursewareAct.finish();
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Courseware courseware = wareList.get(position);
                if (courseware.isSelected()) {
                    selectCount-=1;
                    courseware.setSelected(false);
                } else {
                    // Deselecting is always allowed, but selecting stops at 8. For example, with
                    // flagCount 3 and five picks the total is 8, so a ninth tap shows the toast
                    // and leaves everything unchanged.
                    if (selectCount >= 8) {
                        CommonToast.showToast(mActivity, "最多可以发送8个课件");
                        return;
                    }
                    selectCount+=1;
                    courseware.setSelected(true);
                }
                // The label shows the total including pre-chosen items, e.g. "(5/8)".
                addCount.setText("(" + selectCount + "/8)");
                coursewareAdapter.notifyDataSetChanged();
            }
        });

        gridview.setOnRefreshListener(new OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {


                // With no pre-chosen items the count drops to 0 here. Otherwise loadCourseware
                // restores flagCount when page 1 arrives.
                if (flagCount == 0) {
                    selectCount = 0;
                }
                currentPage = 1;
                totalPage = 1;
                scrollRefresh = 0;
                syncOptions();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // currentPage is left as is, because loadCourseware already advanced it past the
                // last loaded page.
                scrollRefresh = 2;
                syncOptions();
            }
        });
    }

    @Override
    protected void processLogic() {
        coursewareAct = getActivity();
        // Defaults to 0 when the launching intent carries no count.
        selectCount = coursewareAct.getIntent().getIntExtra("selectCount", 0);
        addCount.setText("(" + selectCount + "/8)");
        //选择的课件数量
        flagCount = selectCount;
        coursewareAdapter = new CoursewareAdapter(coursewareAct, wareList);
        gridview.setAdapter(coursewareAdapter);
        // BOTH enables the pull-down and pull-up gestures, which drive the two refresh callbacks.
        gridview.setMode(Mode.BOTH);

        //默认自动刷新
        syncOptions();
    }
    @Override
    public void processResume() {
    }

    /**
     * 同步选课
     */
    final void syncOptions() {
        JSONObject params = new JSONObject();
        // The trimmed search text is sent even when empty, so the default load and pull-down
        // requests carry an empty key.
        params.put("Key", editText.getText().toString().trim());
        params.put("Ps", 10);
        params.put("P", currentPage);

        request("GetXQXueQuLeYuanList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int taskId) {
            }

            @Override
            public void onSyncSuccess(int taskId, String result) {
                hideLoading();
                gridview.onRefreshComplete();
                // Once the last page is loaded, currentPage has been pushed past totalPage. For
                // example, with totalPage 3 it becomes 4 after page 3, so a further pull-up only
                // shows load_all and leaves the list unchanged.
                if (currentPage > totalPage) {
                    showToast(getString(R.string.load_all));
                } else {
                    loadCourseware(result);
                }
            }

            @Override
            public void onSyncError(int taskId) {
                hideLoading();
                gridview.onRefreshComplete();
                showToast(getString(R.string.load_error));
            }
        });
    }



    /**
     * 加载课件
     */
    final void loadCourseware(String result) {
        if (result == null){
            showToast("暂无课程");
        }else {
            JSONObject status = JSONObject.parseObject(result);
            // The server's paging values replace the local ones before the list is merged.
            currentPage = status.getIntValue("CurrentPage");
            totalPage = status.getIntValue("TotalPage");
            List<Courseware> tempWareList = new ArrayList<Courseware>();
            JSONArray warelistArr = status.getJSONArray("List");
            if (warelistArr != null && warelistArr.size() > 0) {
                tempWareList = (List<Courseware>) JSON.parseArray(
                        warelistArr.toString(), Courseware.class);
                // Page 1 replaces the list. Selection flags on the dropped items are lost with
                // them, so the count falls back to the pre-chosen baseline.
                if (currentPage == 1) {
                    wareList.clear();
                    selectCount = flagCount;
                    addCount.setText("(" + selectCount + "/8)");
                }
            } else {
                // An empty result on a default load or pull-down clears the grid. On a pull-up it
                // only reports that everything is loaded.
                if (scrollRefresh == 0 || scrollRefresh == 1) {
                    wareList.clear();
                    selectCount = flagCount;
                    addCount.setText("(" + selectCount + "/8)");
                    showToast(getString(R.string.load_none));
                } else {
                    showToast(getString(R.string.load_all));
                }
            }

            // Increments only while in range, so currentPage never exceeds totalPage + 1.
            if (currentPage <= totalPage) {
                currentPage++;
            }
            // tempWareList is empty when the response has no items, so this append is then a
            // no-op.
            wareList.addAll(tempWareList);
            coursewareAdapter.notifyDataSetChanged();
            if (selectCount == 0) {
                addCount.setText("(0" + "/8)");
            }
        }

    }

    /**
     * 执行搜索内容
     */
    final void doSearch() {
        // If AppUtils.isNetworkConnected fails, the network warning is shown and no request is sent.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(getString(R.string.net_error_warning));
            return;
        }
        // Paging was already reset by the editor listener before this check. An empty field stops
        // here without a request.
        if (StringUtils.isEmpty(editText.getText().toString())) {
            showToast("请输入搜索条件");
            return;
        }
        syncOptions();
    }
}
