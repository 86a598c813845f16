/*
 * Shows departments as rows of names and reports a tapped row, together with its department, to an
 * optional listener. convert receives a holder and an item, casts them, and fills the row through
 * bindDepartment. onCreateViewHolder always builds a DepartmentViewHolder, so the cast in convert
 * holds for every row.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.model.Department;

import java.util.List;

public class DepartmentAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnDepartmentClickListener listener;
    private List<Department> departments;

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindDepartment((DepartmentViewHolder) holder, (Department) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDepartmentViewHolder(viewGroup, i);
    }

    /**
     * The same list reference goes to the base class and to this field, and getItemCount reads it
     * directly, so the list must not be null.
     */
    public DepartmentAdapter(Context context, List<Department> departments) {
        super(departments);
        this.context = context;
        this.departments = departments;
    }

    public DepartmentViewHolder createDepartmentViewHolder(final ViewGroup viewGroup, int position) {
        // Inflates against the parent without attaching, so the layout params of the item root
        // apply inside the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.account_list_item_grade_dept, viewGroup, false);
        return new DepartmentViewHolder(view);
    }

    protected void bindDepartment(final DepartmentViewHolder holder, final Department department) {
        holder.nameText.setText(department.getName());
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the clickable layout rather than the whole item view, along with the
                    // department that was bound to this row.
                    listener.onDepartmentClick(holder.contentLayout, department);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    public void setOnItemClickListener(OnDepartmentClickListener listener) {
        this.listener = listener;
    }

    public interface OnDepartmentClickListener {
        void onDepartmentClick(View view, Department department);
    }

    public static class DepartmentViewHolder extends ViewHolder {

        private TextView nameText;
        private View contentLayout;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_grade_name);
            contentLayout = itemView.findViewById(R.id.ll_grade);
        }
    }

}
