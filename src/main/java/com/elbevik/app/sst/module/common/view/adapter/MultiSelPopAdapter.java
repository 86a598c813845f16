/*
 * Fills a selection popup grid with one text cell per OperatePopItem, showing only the item's
 * name.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;

import java.util.List;

/**
 * 多选pop，Grid的adapter
 */
public class MultiSelPopAdapter extends BaseAppAdapter<OperatePopItem> {


    public MultiSelPopAdapter(Context context, List<OperatePopItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_select_pop;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvName = get(view, R.id.tv_name);
        // Reads dataList directly rather than through getItem, so position must lie inside that
        // list.
        OperatePopItem currentItem = dataList.get(position);
        tvName.setText(currentItem.getName());
    }
}
