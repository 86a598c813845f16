/*
 * Feeds an expandable list whose groups are WinChoosableItem entries and whose children are each
 * group's employees, using one row layout for groups and another for members. Group rows show the
 * name, a checkbox that mirrors the item's checked flag, and an arrow that follows the expanded
 * state. Checkboxes on both levels appear only when the adapter was built as checkable. A group
 * checkbox click flips the item's flag in place, calls the registered listener and rebinds the
 * list; getCheckedItems later reads the same flags back.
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

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.common.model.WinChoosableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoosableExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The caller's list is stored by reference, so the changeChecked calls made from group rows
     * change the caller's own items.
     */
    private List<WinChoosableItem> items;
    /**
     * Fixed at construction; decides whether the group and member checkboxes are visible.
     */
    private boolean checkable;

    private ChoosableCheckListener listener;

    public ChoosableExpandableAdapter(Context context, List<WinChoosableItem> items, boolean checkable) {
        this.context = context;
        this.items = items;
        this.checkable = checkable;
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
        // The child count is the size of the group's employee list, so a group with no employees
        // expands to nothing.
        return items.get(groupPosition).getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return items.size();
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
        // A recycled row is rebound as is; a new one is inflated only when the list passes none.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_classes, null);
        }
        LinearLayout ll_layout = (LinearLayout) convertView.findViewById(R.id.layout_contact_typename);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

        final WinChoosableItem item = items.get(groupPosition);

        // The group layout also has a section-header strip, which DepartmentExpandableAdapter
        // uses; this adapter has no headers, so the strip is always hidden.
        ll_layout.setVisibility(View.GONE);

        tv_name.setText(item.getName());

        // Both branches set the state explicitly because a recycled row still carries the checked
        // state of the group it last showed.
        if (item.isChecked()) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }

        // The arrow points down while the group is expanded and right while it is collapsed.
        if (isExpanded) {
            iv_arrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            iv_arrow.setImageResource(R.drawable.icon_right_tint);
        }

        if (checkable) {
            cb_select.setVisibility(View.VISIBLE);
        } else {
            cb_select.setVisibility(View.GONE);
        }

        // The click listener is set again on every bind, so it captures this row's current
        // groupPosition and reads that item from the list at click time.
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(groupPosition).changeChecked();
                // Every click reports a count of 1 and an empty map, so the listener learns only
                // that some group changed, not which one.
                HashMap<String, String> hm = new HashMap<>();
                listener.onCheckChanged(1, hm);
                // Rebinding redraws every row from the model, so each checkbox again matches its
                // item's flag.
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

        List<Employee> employeeList = items.get(groupPosition).getEmployees();

        if (checkable) {
            cb_select_member.setVisibility(View.VISIBLE);
        } else {
            cb_select_member.setVisibility(View.GONE);
        }

        // Guards the index lookup; while getChildrenCount reports the list size, an empty list
        // means no child rows are requested.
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
        // Returns 0 when the list is null, whereas getGroupCount reads the list directly.
        return items == null ? 0 : items.size();
    }

    /**
     * Collects checked groups in list order; the members' own checked flags are not considered.
     */
    public List<WinChoosableItem> getCheckedItems() {
        List<WinChoosableItem> checkedItems = new ArrayList<>();
        for (WinChoosableItem item : items) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    public void setOnCheckChangeListener(ChoosableCheckListener l) {
        this.listener = l;
    }

    public interface ChoosableCheckListener {

        void onCheckChanged(int count, HashMap<String, String> hm);
    }

}
