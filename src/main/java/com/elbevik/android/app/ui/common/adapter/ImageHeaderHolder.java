/*
 * RecyclerView holder for a date section header; it looks up the date text and the select-all
 * checkbox once, at construction, so binding can set them directly.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.framework.R;

/**
 * Description： 时间分组Holder  <br>
 */
public class ImageHeaderHolder extends RecyclerView.ViewHolder {
    public TextView tvGroupDate;
    public CheckBox cbSelectAll;

    public ImageHeaderHolder(View itemView) {
        super(itemView);
        initView();
    }


    private void initView() {
        tvGroupDate = (TextView) itemView.findViewById(R.id.tv_group_date);
        cbSelectAll = (CheckBox) itemView.findViewById(R.id.cb_select_all);
    }

}
