/*
 * Fills each grid cell of a bottom dialog from one SendPopItem, putting the item's name in the
 * text view and using its value as the icon's drawable resource.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;

import java.util.List;

public class BottomDialogAapter extends BaseAppAdapter<SendPopItem> {

    public BottomDialogAapter(Context context, List<SendPopItem> bottonList) {
        super(context, bottonList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_growpath_send;
    }


    @Override
    public void onInitView(View view, final int position) {
        TextView tv_name = (TextView) get(view, R.id.tv_name);
        ImageView iv_icon = (ImageView) get(view, R.id.iv_icon);
        SendPopItem item = getItem(position);
        tv_name.setText(item.getName());
        // getValue() goes straight to setImageResource, so each SendPopItem's value must be a
        // valid drawable resource id or the icon cannot be set.
        iv_icon.setImageResource(item.getValue());
    }
}
