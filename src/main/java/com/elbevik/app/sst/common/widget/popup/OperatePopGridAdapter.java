/*
 * Binds each OperatePopItem to a grid cell from grid_item_operate_pop, showing a divider, the
 * item's icon and its name.
 */
package com.elbevik.app.sst.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.library.support.base.BaseListAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;

import java.util.List;

public class OperatePopGridAdapter extends BaseListAdapter<OperatePopItem> {

    public OperatePopGridAdapter(Context context, List<OperatePopItem> listDatas) {
        super(context, listDatas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_operate_pop;
    }

    @Override
    public void onInitView(View view, int position) {
        View line = get(view, R.id.line);
        ImageView ivIcon = get(view, R.id.iv_icon);
        TextView tvName = get(view, R.id.tv_name);

        OperatePopItem item = dataList.get(position);

        // The first cell hides its divider with INVISIBLE rather than GONE, so it keeps its space
        // and the cells stay aligned. Position 0 has no line; positions 1 and up show one.
        line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        // The value is used as a drawable resource id. A value of 0 means no icon, so a default
        // comment icon is shown instead.
        int icon = item.getValue();
        if (icon != 0) {
            ivIcon.setImageResource(icon);
        } else {
            ivIcon.setImageResource(R.drawable.btn_interaction_comment);
        }

        tvName.setText(item.getName());
    }

}
