/*
 * Backs an ExpandableListView in which each group is a Department and its children are that
 * department's Employee list. All check state is read from and written to those model objects. A
 * tap on a group checkbox flips the department's flag, notifies the OnAdapterSyncListener and
 * redraws. The classification string decides which controls appear: "student" hides the group
 * checkboxes and "class" hides the expand arrows. getSelectedDepartmentList later collects the
 * checked departments in list order.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectClassesAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Department> classes;
    private OnAdapterSyncListener mAdapterListener;
    private boolean isMultiSelect;// 是否支持多选

    private String classification;  //选择的范围：老师　学生　班级

    public SelectClassesAdapter(Context context, List<Department> classes, String classification, boolean isMultiSelect, OnAdapterSyncListener mAdapterListener) {
        this.context = context;
        this.classes = classes;
        this.classification = classification;
        this.isMultiSelect = isMultiSelect;
        this.mAdapterListener = mAdapterListener;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    /**
     * getChild and getGroup return null and every id is 0, with unstable ids declared. Views are
     * built straight from the classes list by position, so nothing here relies on these objects or
     * ids.
     */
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
        // Each department's employee list must be non-null. An empty list gives a group with no
        // children.
        return classes.get(groupPosition).getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return classes.size();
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
        // Recycled rows are reused as they are. Every view below is set on each call, text, check
        // state, arrow and visibility, so no state carries over from the previous group.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_classes, null);
        }
        LinearLayout layoutTypeName = (LinearLayout) convertView.findViewById(R.id.layout_contact_typename);
        TextView tvContactName = (TextView) convertView.findViewById(R.id.tv_contact_typename);
        TextView tvClassName = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox cbClassSelect = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        AppUtil.setTextViewSkin("drawableLeft",cbClassSelect,R.drawable.public_checkbox_bg);
        Department eachClass = classes.get(groupPosition);
        // 第一项显示类别名字>>内部通讯，班级通讯等
        if (eachClass.isTableHeader()) {
            layoutTypeName.setVisibility(View.VISIBLE);
            String contactName = "";
            // Contact type 1, 2 or 3 picks one of three fixed header labels. Any other type shows
            // the header row with empty text.
            if (eachClass.getContactType() == 1) {
                contactName = "内部通讯录";
            } else if (eachClass.getContactType() == 2) {
                contactName = "班级通讯录";
            } else if (eachClass.getContactType() == 3) {
                contactName = "自建通讯录";
            }
            tvContactName.setText(contactName);
        } else {
            layoutTypeName.setVisibility(View.GONE);
        }
        tvClassName.setText(eachClass.getName());
        // 展示班级复选框
        if (eachClass.isChecked()) {
            cbClassSelect.setChecked(true);
        } else {
            cbClassSelect.setChecked(false);
        }
        // 设置箭头
        if (isExpanded) {
            ivArrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            ivArrow.setImageResource(R.drawable.item_arrow_right);
        }
        // 支持多选则展示班级复选框
        if (!StringUtils.isEmpty(classification) && classification.equals("student")) { //如果选择学生，就不用显示复选框
            cbClassSelect.setVisibility(View.GONE);
        } else {
            if (isMultiSelect) {
                cbClassSelect.setVisibility(View.VISIBLE);
            } else {  //为单选的时候复选框也是不显示的
                cbClassSelect.setVisibility(View.GONE);
            }
        }

        // Only "class" hides the arrow. A null or empty classification shows both arrow and
        // checkbox as the other rules allow.
        if (!StringUtils.isEmpty(classification) && classification.equals("class")) {    //选择班级的时候就不需要加载下拉箭头了
            ivArrow.setVisibility(View.GONE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so the captured groupPosition always belongs to
        // the row now shown. The department is looked up again at click time.
        cbClassSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Department currenctClass = classes.get(groupPosition);
                currenctClass.changeChecked();
                HashMap<String, String> paramMap = new HashMap<>();
                // The flag is already flipped when the listener runs, so it sees the new state.
                // The listener is called without a null check, so the adapter needs one for this
                // click to finish.
                mAdapterListener.onSyncOptions(1, paramMap);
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
        View topLine = convertView.findViewById(R.id.top_line);
        CheckBox cbSelectMember = (CheckBox) convertView.findViewById(R.id.cb_select_member);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_select_member_name);
        AppUtil.setTextViewSkin("drawableLeft",cbSelectMember,R.drawable.public_checkbox_bg);
        List<Employee> members = classes.get(groupPosition).getEmployees();

        // Only the first child shows the top line, which separates a group's members from the
        // group row above.
        if (childPosition == 0) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }

        // The member checkbox follows isMultiSelect alone. Classification does not affect
        // children.
        if (isMultiSelect) {
            cbSelectMember.setVisibility(View.VISIBLE);
        } else {
            cbSelectMember.setVisibility(View.GONE);
        }

        // The child count comes from this same list, so childPosition is in range whenever the
        // list is non-empty.
        if (members.size() != 0) {
            Employee eachMember = members.get(childPosition);
            tvName.setText(eachMember.getTrueName());
            if (eachMember.isChecked()) {
                cbSelectMember.setChecked(true);
            } else {
                cbSelectMember.setChecked(false);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 获取被选中的班级
     */
    public List<Department> getSelectedDepartmentList() {
        // Scans the groups in display order and returns a new list, which is empty when no
        // department is checked. Members' own flags are ignored.
        List<Department> result = new ArrayList<>();
        for (Department department : classes) {
            if (department.isChecked()) {
                result.add(department);
            }
        }
        return result;
    }
}
