/*
 * Shows a scrolling list of monthly course groups, each row holding a heading and a nested list of
 * course images. The base adapter hands each Course to bindDataToItemView, which writes the
 * heading and swaps the group's courses into the row's own CourseListAdapter. The courseId given
 * at construction is passed to every nested adapter so the matching course can be marked.
 */
package com.elbevik.app.sst.module.onlinelearning.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.module.childclassroom.model.Course;

import java.util.List;

public class CourseAdapter extends BaseRecyclerViewAdapter<Course, CourseAdapter.ViewHolder> {

    private Context context;
    private String courseId;

    public CourseAdapter(Context context, List<Course> dataList,String courseId) {
        super(dataList);
        this.context = context;
        this.courseId=courseId;
    }

    @Override
    protected void bindDataToItemView(ViewHolder viewHolder, Course item) {
        // The heading is the month, the character 月, the grade name and 推荐; for example, month 3
        // and grade name "G1" give "3月G1推荐".
        viewHolder.monthTv.setText(item.getMonth() + "月" + item.getGradeName() + "推荐");
        viewHolder.adapter.setDataList(item.getKechengList());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_course, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * This class is non-static so its constructor can read the outer adapter's courseId. Field
     * initializers run right after super(itemView) returns, so lvCourse is already set when the
     * nested adapter is attached. Each holder keeps one CourseListAdapter that is reused whenever
     * the holder is bound to another item.
     */
    public class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        TextView monthTv = getView(R.id.tv_month);
        LinearLayout courseLayout=getView(R.id.course_layout);
        CustomListView lvCourse = getView(R.id.lv_course_image);
        CourseListAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            adapter = new CourseListAdapter(itemView.getContext(),courseId);
            lvCourse.setAdapter(adapter);
        }
    }
}
