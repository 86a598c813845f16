/*
 * Lists the mission publish types for the user to choose from, with a check mark on the row whose
 * index equals selectedPosition. Each type supplies its own icon resource, name and description.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.base.BaseAppAdapter;

import java.util.List;

/**
 * Description:选择作业类型
 *
 */
public class SelectTypeAdapter extends BaseAppAdapter<MissionPublishType> {

    /**
     * The constructor always overwrites this initial 0. An index outside the list shows no check
     * on any row.
     */
    private int selectedPosition = 0;

    public SelectTypeAdapter(Context context, List<MissionPublishType> cont, int selectedPosition) {
        super(context, cont);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.view_item_select_mission_type;
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView iv_icon = get(convertView, R.id.iv_icon);
        ImageView item_check = get(convertView, R.id.item_check);
        TextView tv_name = get(convertView, R.id.tv_name);
        TextView tv_tips = get(convertView, R.id.tv_tips);

        MissionPublishType student = getItem(position);
        // getValue is used directly as a drawable resource id.
        iv_icon.setImageResource(student.getValue());
        tv_name.setText(student.getName());
        tv_tips.setText(student.getDesc());
        item_check.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    /**
     * This only stores the index. Rows show the new check the next time onInitView runs for them.
     */
    public void setSelected(int position) {
        this.selectedPosition = position;
    }
}
