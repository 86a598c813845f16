/*
 * Lists departments as tappable rows, each showing the full name, the first character of the name
 * and an icon that cycles by position. Taps on a row's layout go to an
 * OnGradeDeptItemClickListener. Every row comes from one layout, and the count is the size of the
 * list given to the constructor.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.model.Department;

import java.util.List;

public class YouErGradeDeptListAdapter extends RecyclerSwipeAdapter<YouErGradeDeptListAdapter.DepartmentViewHolder> {
    private Context context;
    private List<Department> dataList;

    private OnGradeDeptItemClickListener onGradeDeptItemClickListener;

    public YouErGradeDeptListAdapter(Context mContext, List<Department> mDataList) {
        super();
        context = mContext;
        dataList = mDataList;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_grade_dept, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DepartmentViewHolder viewHolder, int position) {
        final Department department = dataList.get(position);
        viewHolder.gradeName.setText(department.getName());
        // Only the first character of the name is used for the short label.
        viewHolder.gradeBJ.setText(department.getName().substring(0, 1));
        // Icons repeat every three rows. Position 4 gives 4 % 3 = 1, so it gets icon_menu3, while
        // positions 0, 3 and 6 get icon_menu2.
        if (position % 3 == 0) {
            viewHolder.gradeIcon.setImageResource(R.drawable.icon_menu2);
        } else if (position % 3 == 1) {
            viewHolder.gradeIcon.setImageResource(R.drawable.icon_menu3);
        } else if (position % 3 == 2) {
            viewHolder.gradeIcon.setImageResource(R.drawable.icon_menu4);
        }
        // The listener receives the row's layout view and the department captured at bind. It is
        // looked up at tap time, so it may be set after binding.
        viewHolder.layoutGradeDept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onGradeDeptItemClickListener != null){
                    onGradeDeptItemClickListener.onGradeDeptItemClickListener(viewHolder.layoutGradeDept, department);
                }
            }
        });
    }

    /**
     * Returns the given value unchanged rather than a layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return i;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class DepartmentViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        private LinearLayout layoutGradeDept;
        private TextView gradeName;
        private TextView gradeBJ;
        private ImageView gradeIcon;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            layoutGradeDept = (LinearLayout) itemView.findViewById(R.id.layout_grade_dept);
            gradeName = (TextView) itemView.findViewById(R.id.tv_grade_name);
            gradeBJ = (TextView) itemView.findViewById(R.id.tv_grade_bj);
            gradeIcon = (ImageView) itemView.findViewById(R.id.icon_grade_bj);
        }
    }

    public interface OnGradeDeptItemClickListener {
        void onGradeDeptItemClickListener(View view, Department department);
    }

    public void setOnGradeDeptItemClickListener(OnGradeDeptItemClickListener onGradeDeptItemClickListener) {
        this.onGradeDeptItemClickListener = onGradeDeptItemClickListener;
    }
}
