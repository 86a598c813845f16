/*
 * Drives a two-level expandable contact picker in which each Department is a group row and its
 * employees are child rows. A group row may open with a section header that names the contact
 * type. It shows a checkbox and an expand arrow depending on the classification string and the
 * multi-select flag. Ticking a group's checkbox flips that Department's checked state, reports it
 * through OnAdapterSyncListener.onSyncOptions, and then redraws the list from the shared model
 * objects.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;

import java.util.HashMap;
import java.util.List;

public class SelectClassesAdapter extends BaseExpandableListAdapter {
    private AppContext context;
    /**
     * The list is held by reference, so changes the caller makes show after notifyDataSetChanged.
     * Group positions index straight into it.
     */
    List<Department> classes;
    /**
     * Controls visibility: "student" hides group checkboxes and "class" hides the expand arrow.
     * setClassification changes it, and rows pick up the new value when they are next bound.
     */
    private String classification;
    private boolean isMultiSelect;
    OnAdapterSyncListener mAdapterListener;
    public SelectClassesAdapter(AppContext context, List<Department> classes, String classification, boolean isMultiSelect, OnAdapterSyncListener mAdapterListener){
        this.context = context;
        this.classes = classes;
        this.classification = classification;
        this.isMultiSelect = isMultiSelect;
        this.mAdapterListener = mAdapterListener;
    }

    public void setClassification(String classification){
        this.classification = classification;
    }
    /**
     * Items and ids are not exposed: lookups return null and ids are 0, so code that handles
     * clicks must read classes by position.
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
        // The child count comes from the Department's employee list, so a group with no employees
        // expands to nothing.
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
        // Rows are recycled, and an old view may come back here. That is why every field below is
        // set in both of its states.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_contact_select_list_parent, null);
        }
        LinearLayout layoutTable = (LinearLayout)convertView.findViewById(R.id.layout_table);
        TextView tableName = (TextView) convertView.findViewById(R.id.tv_item_selectContact_table);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_selectContact_parent_name);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_item_selectContact_parent);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_arrow);
        a_2.a(context, cb);

        Department department = classes.get(groupPosition);
        // Only departments marked as table headers show the section label. Contact type 1 gives
        // "internal contacts", 2 gives "class contacts" and 3 gives "self-built contacts"; any
        // other value leaves the label empty.
        if(department.isTableHeader()){
            layoutTable.setVisibility(View.VISIBLE);
            String tn = "";
            if(department.getContactType()==1){
                tn = "内部通讯录";
            }else if(department.getContactType()==2){
                tn = "班级通讯录";
            }else if(department.getContactType()==3){
                tn = "自建通讯录";
            }
            tableName.setText(tn);

        }else{
            layoutTable.setVisibility(View.GONE);
        }
        tvName.setText(department.getName());
        if(department.isChecked()){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
        if(isExpanded){
            iv.setImageResource(R.drawable.icon_dropdown);
        }else{
            iv.setImageResource(R.drawable.icon_pullup);
        }
        // With classification "student" the checkbox is always hidden; otherwise it shows only in
        // multi-select mode. For example, "class" with isMultiSelect true shows it, and "class"
        // with isMultiSelect false hides it.
        if(!StringUtils.isEmpty(classification) && classification.equals("student")){
            cb.setVisibility(View.GONE);
        }else{
            if(isMultiSelect){
                cb.setVisibility(View.VISIBLE);
            }else{
                cb.setVisibility(View.GONE);
            }
        }
        // The arrow is hidden only for classification "class"; an empty classification keeps it
        // visible.
        if(!StringUtils.isEmpty(classification) && classification.equals("class")){
            iv.setVisibility(View.GONE);
        }else{
            iv.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind so it captures this row's groupPosition. Keeping an
        // old one would toggle the wrong department after the view is recycled.
        cb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                classes.get(groupPosition).changeChecked();
                HashMap<String, String> params = new HashMap<String, String>();
                // The listener receives code 1 with an empty map. notifyDataSetChanged afterwards
                // redraws the rows, so the checkbox matches the toggled state.
                mAdapterListener.onSyncOptions(1, params);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = View.inflate(context, R.layout.item_contact_select_list_child, null);
        }
        View vLine = convertView.findViewById(R.id.v_line);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_item_selectContact_child);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_item_selectContact_child);
        a_2.a(context, cb);

        List<Employee> subEmployee = classes.get(groupPosition).getEmployees();
        // The divider line shows only above the first child of each group.
        if(childPosition==0){
            vLine.setVisibility(View.VISIBLE);
        }else{
            vLine.setVisibility(View.GONE);
        }
        if(isMultiSelect){
            cb.setVisibility(View.VISIBLE);
        }else{
        	cb.setVisibility(View.GONE);
        }
        // Guards against an empty employee list. Because getChildrenCount reads the same list, a
        // child row is not normally requested in that case.
        if(subEmployee.size()!=0){
            Employee employee = subEmployee.get(childPosition);
            tvName.setText(employee.getTrueName());
            if(employee.isChecked()){
                cb.setChecked(true);
            }else{
                cb.setChecked(false);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the hosting ExpandableListView's child-click callbacks fire
        // for them.
        return true;
    }

}
