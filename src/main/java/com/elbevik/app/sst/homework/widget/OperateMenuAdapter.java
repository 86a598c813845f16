/*
 * Binds each InteractionAction to a menu cell that shows a divider, an icon and a name.
 */
package com.elbevik.app.sst.homework.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.homework.enums.InteractionAction;

import java.util.List;

/**
 * 互动操作菜单适配器
 *
 */

public class OperateMenuAdapter extends BaseAppListAdapter<InteractionAction> {

    public OperateMenuAdapter(Context context, List<InteractionAction> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.grid_item_operate_pop;
    }

    @Override
    public void onInitView(View convertView, int position) {
        // 初始化组件
        View line = get(convertView, R.id.line);
        ImageView ivPic = get(convertView, R.id.iv_icon);
        TextView tvName = get(convertView, R.id.tv_name);
        InteractionAction action = dataList.get(position);
        // The divider is hidden on the first cell, so dividers appear only between neighbouring
        // cells.
        line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // A nonzero action value is used directly as the drawable resource id; 0 falls back to the
        // comment icon.
        if (0 != action.getValue()) ivPic.setImageResource(action.getValue());
        else ivPic.setImageResource(R.drawable.btn_interaction_comment);
        tvName.setText(action.getName());
    }
}
