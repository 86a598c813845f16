/*
 * Shows a searchable, pull-to-refresh two-column grid of coursewares held by the presenter, lets
 * the user tick up to eight of them, and returns the ticked ones to the calling activity as a
 * result. Refresh and load-more requests both go to the presenter with the current search text.
 * The presenter calls back through the view contract to rebuild the adapter, toggle the empty
 * layout and stop the spinners. The running selection count is kept in this fragment, while each
 * item's selected flag lives on the Courseware objects in the presenter's list, which the adapter
 * is given.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CourseContentContract;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CourseContentPresenter;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.CoursewareAdapter;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseContentFragment extends BaseFragment2<CourseContentPresenter> implements OnLoadMoreListener, OnRefreshListener, CourseContentContract.CourseContentView {

    @BindView(R.id.et_search)
    EditText editText;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView gridview;
    @BindView(R.id.tv_add_count)
    TextView addCount;
    @BindView(R.id.tv_add_course)
    TextView addCourse;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private CoursewareAdapter adapter;
    private int pageNo = 0;

    /**
     * Number of items ticked through the check listener, capped at 8 there and shown in the
     * add-count label as (n/8).
     */
    private int selectedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_course_content;
    }

    @Override
    protected void initListeners() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!AppUtils.isNetworkConnected(context)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                        return false;
                    }
                    // Non-empty text starts a refresh through the layout, which reaches onRefresh
                    // and reloads with this text; every branch returns false, so the event is
                    // never reported as consumed.
                    if (!StringUtils.isEmpty(editText.getText().toString())) {
                        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
                        return false;
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "请输入搜索条件");
                    }
                }
                return false;
            }
        });
        addCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Courseware> wareList = new ArrayList<>();
                wareList.clear();
                // Collects the ticked items, in list order, from the presenter's list, the same
                // list the adapter was built with.
                for (Courseware courseware : getPresenter().getCoursewares()) {
                    if (courseware.isSelected())
                        wareList.add(courseware);
                }
                if (wareList.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, "请选择课件内容");
                    return;
                }
                showLoading("共选择了" + wareList.size() + "个课件", true);
                Intent intent = new Intent();
                intent.setClass(mActivity, SendChildTaskAct.class);
                // The list is an ArrayList, so the Serializable cast holds; each Courseware must
                // also be serializable for the extra to be written.
                intent.putExtra("wareList", (Serializable) wareList);
                // The picked items reach the caller only through this result, and finishing right
                // away closes the picker.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
        gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // Puts the layout into its load-more state once scrolling has stopped and the
                    // list cannot move further down.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Builds the adapter first and sets the listeners before the auto refresh, so the refresh
        // it starts finds onRefresh registered.
        initAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any running indicator so it is not left spinning while the fragment is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the trimmed search text like onRefresh; only the last argument differs, 2 here
        // against 0 there.
        getPresenter().loadCourseware(editText.getText().toString().trim(), 15, 2);
    }

    @Override
    public void onRefresh() {
        // A refresh starts the count over at zero whenever pageNo is 0, the state updateAddCount
        // shows as (0/8).
        if (pageNo == 0) {
            selectedCount = 0;
        }
        getPresenter().loadCourseware(editText.getText().toString().trim(), 15, 0);
    }

    @Override
    public boolean isViewAttached() {
        // Part of the view contract: true only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void initAdapter() {
        // The first call sets up two columns with 10dp spacing and binds an adapter to the
        // presenter's list; later calls only tell that adapter to refresh.
        if (null == adapter) {
            gridview.setLayoutManager(new GridLayoutManager(context, 2));
            gridview.addItemDecoration(new GridSpacingItemDecoration(2, AppUtils.dp2px(mActivity,10), true, ""));
            adapter = new CoursewareAdapter(mActivity, getPresenter().getCoursewares());
            gridview.setAdapter(adapter);
            adapter.setOnCheckListener(new CoursewareAdapter.CoursewareCheckListener() {
                @Override
                public void onCheckChanged(Courseware courseware, CheckBox checkBox) {
                    // Tapping a ticked item unticks it and lowers the count; ticking one more
                    // while 8 are ticked shows a toast and returns before the checkbox or label is
                    // touched.
                    if (courseware.isSelected()) {
                        selectedCount --;
                        courseware.setSelected(false);
                    } else {
                        if (selectedCount >= 8) {
                            showToast(R.drawable.bg_prompt_tip, "最多可以发布8个课件");
                            return;
                        }
                        selectedCount ++;
                        courseware.setSelected(true);
                    }
                    checkBox.setChecked(courseware.isSelected());
                    // Example: a third tick moves the label from (2/8) to (3/8).
                    addCount.setText("(" + selectedCount + "/8)");
                    // Finds the row by matching file paths across the presenter's list; oldElement
                    // stays -1 when nothing matches, and then no row is redrawn.
                    int oldElement = -1;
                    for (Courseware courseware1 : getPresenter().getCoursewares()) {
                        if (courseware1.getFilepath().equals(courseware.getFilepath())) {
                            oldElement = getPresenter().getCoursewares().indexOf(courseware1);
                        }
                    }
                    if (oldElement >= 0) {
                        notifyItemChanged(oldElement);
                    }
                }
            });
        } else {
            adapter.refreshData();
        }
    }

    @Override
    public void updateEmptyView() {
        // Reads the adapter's count, so it relies on initAdapter having built the adapter.
        if (adapter.getCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void stopLoading() {
        // Both indicators are cleared, whichever request just finished.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public CourseContentPresenter newPresenter() {
        return new CourseContentPresenter(this, context);
    }

    @Override
    public void updateAddCount() {
        // Only writes the label when nothing is ticked; other values are written by the check
        // listener.
        if (selectedCount == 0) {
            addCount.setText("(0/8)");
        }
    }
}
