/*
 * Fills an operation popup grid: each cell shows an OperatePopItem's name and icon, with the
 * divider hidden on the first cell.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;

import java.util.List;

/**
 * 操作Pop，Grid的adapter
 */
public class OperatePopGridAdapter extends BaseAppAdapter<OperatePopItem>{


    public OperatePopGridAdapter(Context context, List<OperatePopItem> dataList) {
        super(context, dataList);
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
        OperatePopItem currentItem = dataList.get(position);
        // The first cell has no divider before it; INVISIBLE still keeps its space so cells stay
        // the same size.
        line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        int value = currentItem.getValue();
        // A zero value falls back to btn_interaction_comment; any other value is used as a
        // drawable resource id.
        if(value != 0){
            ivIcon.setImageResource(value);
        }else{
            ivIcon.setImageResource(R.drawable.btn_interaction_comment);
        }
        tvName.setText(currentItem.getName());
    }
}
