/*
 * Fills a list of selectable leave types, where each row's checkbox takes its checked state and
 * label from the LeaveManageSelectType at that position.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LeaveManageSelectType;

import java.util.List;

public class LeaveManageSelectTypeAdapter extends BaseAppListAdapter<LeaveManageSelectType> {

    public LeaveManageSelectTypeAdapter(Context context, List<LeaveManageSelectType> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.leave_list_item_leave_manage_select_type;
    }

    @Override
    public void onInitView(View view, int position) {
        LeaveManageSelectType item = getItem(position);
        // No change listener is set here, so ticking the box does not update the item's isSelect
        // value.
        final CheckBox cbSelectType = (CheckBox) get(view, R.id.cb_select_type);

        cbSelectType.setChecked(item.isSelect());
        cbSelectType.setText(item.getTypeName());
    }

}
