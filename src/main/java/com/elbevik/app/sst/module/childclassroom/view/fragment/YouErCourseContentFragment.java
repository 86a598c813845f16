/*
 * Shows a searchable two-column grid of coursewares with pull-to-refresh and load-more, and lets
 * the user pick up to eight to return to the calling activity. createPresenter runs during
 * dependency injection and seeds selectedWares and selectedCount from the "selectedList" intent
 * extra before the presenter is built. Refresh and load-more send the trimmed keyword and a page
 * size of 15 to the presenter, and the overridden view callbacks (initAdapter, markSelected,
 * showContentOrEmpty, finishRefresh, onDataNoMore) update the grid and indicators. Tapping an item
 * toggles its selection and redraws its cell. The add button sets RESULT_OK with the selection
 * under "wareList" and finishes the activity.
 */
package com.elbevik.app.sst.module.childclassroom.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.module.childclassroom.presenter.CourseContentContract;
import com.elbevik.app.sst.module.childclassroom.presenter.CourseContentPresenter;
import com.elbevik.app.sst.module.childclassroom.model.Courseware;
import com.elbevik.app.sst.module.onlinelearning.view.adapter.CoursewareAdapter;
import com.elbevik.app.sst.module.childclassroom.view.activity.YouErSendChildTaskAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YouErCourseContentFragment extends BaseFragment implements CourseContentContract.CourseContentView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_keyword)
    EditText editText;
    @BindView(R.id.tv_add_count)
    TextView addCount;
    @BindView(R.id.tv_add_course)
    TextView addCourse;

    /**
     * Built once on the first initAdapter call; later calls only notify it of data changes.
     */
    private CoursewareAdapter adapter;
    /**
     * Selected items are matched by id, not by object, so selections survive new searches and
     * pages that bring in fresh Courseware objects.
     */
    private ArrayList<Courseware> selectedWares = new ArrayList<>();
    /**
     * The eight-item limit is checked against this counter, not against selectedWares.size(), so
     * both must be changed together.
     */
    private int selectedCount = 0;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Builds the presenter, which also restores the earlier selection from the intent as a
        // side effect.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_course_content;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        initAdapter();

        editText.setHint(getString(R.string.online_course_search_key));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled, and every path returns false, so the event is
                // never reported as consumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!AppUtils.isNetworkConnected(context)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                        return false;
                    }
                    // A search needs a keyword, but onRefresh itself accepts an empty one; the
                    // first automatic load sends whatever text the field holds, possibly "".
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.online_input_search_tip));
                        return false;
                    }
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
                return false;
            }
        });

        addCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a hint is shown and the activity stays open.
                if (selectedWares.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.online_sel_course_content));
                } else {
                    showToast(getString(R.string.online_sel_course_num, selectedWares.size()), true);
                    Intent intent = new Intent();
                    intent.setClass(activity, YouErSendChildTaskAct.class);
                    // ArrayList is Serializable, so the whole selection, including items restored
                    // from the incoming extra, goes back as one extra.
                    intent.putExtra("wareList", selectedWares);
                    // The result is set before finish so that it is delivered to the activity that
                    // started this one.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any refresh or load-more indicator that is still running when the fragment leaves
        // the foreground.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network, the indicator is stopped and the error view's retry button starts a
        // new refresh on the same layout. Otherwise the presenter is asked for 15 items matching
        // the keyword; onLoadMore makes the same call and differs only by passing true as the last
        // flag.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((CourseContentPresenter) getPresenter()).loadCourses(editText.getText().toString().trim(), 15, false);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // The same network check as onRefresh, but a successful path calls loadCourses with the
        // last flag set to true.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((CourseContentPresenter) getPresenter()).loadCourses(editText.getText().toString().trim(), 15, true);
    }

    @Override
    public void refreshItem(int position) {
        // Redraws only the given grid cell, so a selection toggle does not rebind the whole list.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void initAdapter() {
        // The adapter is built on the list that the presenter's getItems returns, and the grid
        // positions used by refreshItem index into that same list.
        if (adapter == null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // Two columns with 10dp spacing, converted to pixels for the current screen density.
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, AppUtils.dp2px(activity, 10.0F), true, ""));
            adapter = new CoursewareAdapter(activity, ((CourseContentPresenter) getPresenter()).getItems());
            mRecyclerView.setAdapter(adapter);
            adapter.setCourseEvent(new CoursewareAdapter.CourseEvent() {
                @Override
                public void onItemClick(Courseware courseware, CheckBox checkBox) {
                    if (courseware.isSelected()) {
                        selectedCount--;
                        courseware.setSelected(false);
                        // The match is by id because the stored entry may be a different object,
                        // for example one restored from the intent extra.
                        int index = -1;
                        for (int i = 0; i < selectedWares.size(); i++) {
                            if (courseware.getId().equals(selectedWares.get(i).getId())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            selectedWares.remove(index);
                        }
                    } else {
                        // at most 8 coursewares can be selected
                        if (selectedCount >= 8) {
                            // With eight items selected, a ninth tap shows this toast and returns
                            // before the flag, counter, checkbox or cell changes.
                            showToast(R.drawable.bg_prompt_tip, "最多可以发布8个课件");
                            return;
                        }
                        selectedCount++;
                        courseware.setSelected(true);
                        selectedWares.add(courseware);
                    }
                    // The checkbox is set from the model after the toggle, so the box and the
                    // item's flag stay in step.
                    checkBox.setChecked(courseware.isSelected());
                    updateAddCount();
                    // The item's grid position is found by file path; the loop does not stop at
                    // the first match, so with duplicate paths the last match is used.
                    int index = -1;
                    for (Courseware jishiWare:
                         ((CourseContentPresenter) getPresenter()).getItems()) {
                        if (jishiWare.getFilepath().equals(courseware.getFilepath())) {
                            index = ((CourseContentPresenter) getPresenter()).getItems().indexOf(jishiWare);
                        }
                    }
                    // If the item is not in the current list, index stays -1 and no cell is
                    // redrawn.
                    if (index >= 0) {
                        refreshItem(index);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showContentOrEmpty() {
        // With zero items the placeholder is shown, so a search with no hits shows the empty view
        // instead of a blank grid.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void markSelected(List<Courseware> list) {
        for (Courseware ware : selectedWares) {
            for (Courseware courseware : list) {
                if (courseware.getId().equals(ware.getId())) {
                    courseware.setSelected(true);
                    break;
                }
            }
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void updateAddCount() {
        // The counter text is built from selectedCount, so it changes only when the toggle or
        // createPresenter changes that counter.
        addCount.setText(getString(R.string.online_course_num, selectedCount));
    }

    public CourseContentPresenter createPresenter() {
        // When the caller passes a non-empty list, it replaces any current selection, and the
        // count is set to its size. For example, three incoming items give selectedCount 3,
        // leaving room for five more.
        ArrayList<Courseware> list = (ArrayList)activity.getIntent().getSerializableExtra("selectedList");
        if (!StringUtils.isEmpty(list)) {
            selectedWares.clear();
            selectedWares.addAll(list);
            selectedCount = selectedWares.size();
        }
        return new CourseContentPresenter(this, context);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // After the base handling, the refresh layout is told that there are no more pages, so
        // further load-more gestures end at once.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
