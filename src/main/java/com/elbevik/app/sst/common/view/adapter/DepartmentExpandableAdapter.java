/*
 * Drives an expandable list of departments, each group row showing the department name and checked
 * state and each child row showing one employee. Departments marked as table headers also show a
 * section strip above their row, labelled by contact type. Checkbox and arrow visibility depend on
 * the checkable flag and on userType, which can be changed after construction. A group checkbox
 * click flips that department's flag, calls the registered listener and rebinds all rows;
 * getCheckedDepartments reads the flags back in list order.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The list is stored by reference, so the changeChecked calls made on click change the
     * caller's Department objects.
     */
    private List<Department> departments;
    /**
     * The value "student" hides every group checkbox and "class" hides the expand arrow; any other
     * value, or an empty one, leaves both under the usual rules.
     */
    private String userType;
    private boolean checkable;

    private DepartmentCheckListener listener;

    public DepartmentExpandableAdapter(Context context, List<Department> departments, String userType, boolean checkable) {
        this.context = context;
        this.departments = departments;
        this.userType = userType;
        this.checkable = checkable;
    }

    /**
     * The new type is only stored; rows show it the next time they are bound, for example after
     * notifyDataSetChanged.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the department's employee list, so a department with no
        // employees expands to nothing.
        return departments.get(groupPosition).getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is passed.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_classes, null);
        }
        LinearLayout ll_layout = (LinearLayout) convertView.findViewById(R.id.layout_contact_typename);
        TextView tv_type_name = (TextView) convertView.findViewById(R.id.tv_contact_typename);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

        Department department = departments.get(groupPosition);
        // A header department shows the strip with one of three fixed labels for contact types 1,
        // 2 and 3; any other type leaves the label empty.
        if (department.isTableHeader()) {
            ll_layout.setVisibility(View.VISIBLE);
            String typeName = "";
            if (department.getContactType() == 1) {
                typeName = "内部通讯录";
            } else if (department.getContactType() == 2) {
                typeName = "班级通讯录";
            } else if (department.getContactType() == 3) {
                typeName = "自建通讯录";
            }
            tv_type_name.setText(typeName);
        } else {
            // Rows that are not headers hide the strip, which also clears a strip left visible on
            // a recycled row.
            ll_layout.setVisibility(View.GONE);
        }

        tv_name.setText(department.getName());

        // Both states are set explicitly so a recycled row does not keep the previous department's
        // check.
        if (department.isChecked()) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }

        if (isExpanded) {
            iv_arrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            iv_arrow.setImageResource(R.drawable.icon_right_tint);
        }
        // Precedence: a student type hides the checkbox even when the adapter is checkable;
        // otherwise checkable alone decides.
        if (!StringUtils.isEmpty(userType) && "student".equals(userType)) {
            cb_select.setVisibility(View.GONE);
        } else if (checkable) {
            cb_select.setVisibility(View.VISIBLE);
        } else {
            cb_select.setVisibility(View.GONE);
        }
        // Only the class type touches the arrow here, and it hides it.
        if (!StringUtils.isEmpty(userType) && "class".equals(userType)) {
            iv_arrow.setVisibility(View.GONE);
        }

        // Re-attached on each bind so the click acts on this row's groupPosition.
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departments.get(groupPosition).changeChecked();
                // The listener always receives a count of 1 and an empty map, whichever department
                // changed.
                HashMap<String, String> hm = new HashMap<>();
                listener.onCheckChanged(1, hm);
                // A full rebind makes each checkbox match its department's flag again.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_members, null);
        }
        CheckBox cb_select_member = (CheckBox) convertView.findViewById(R.id.cb_select_member);
        TextView tv_member_name = (TextView) convertView.findViewById(R.id.tv_select_member_name);

        List<Employee> employeeList = departments.get(groupPosition).getEmployees();

        if (checkable) {
            cb_select_member.setVisibility(View.VISIBLE);
        } else {
            cb_select_member.setVisibility(View.GONE);
        }

        // Guards the lookup; with the count taken from the same list, empty groups get no child
        // calls.
        if (employeeList.size() != 0) {
            Employee employee = employeeList.get(childPosition);
            tv_member_name.setText(employee.getTrueName());
            if (employee.isChecked()) {
                cb_select_member.setChecked(true);
            } else {
                cb_select_member.setChecked(false);
            }

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int getItemCount() {
        // Returns 0 when the list is null, unlike getGroupCount.
        return departments == null ? 0 : departments.size();
    }

    /**
     * Returns the checked departments in list order without looking at the employees' flags.
     */
    public List<Department> getCheckedDepartments() {
        List<Department> sds = new ArrayList<>();
        for (Department m : departments) {
            if (m.isChecked()) {
                sds.add(m);
            }
        }
        return sds;
    }

    public void setOnCheckChangeListener(DepartmentCheckListener l) {
        this.listener = l;
    }

    /**
     * Callback for group checkbox clicks, receiving the same fixed count and empty map as above.
     */
    public interface DepartmentCheckListener {

        void onCheckChanged(int count, HashMap<String, String> hm);
    }

}
