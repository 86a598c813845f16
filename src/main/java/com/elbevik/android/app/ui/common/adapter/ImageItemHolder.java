/*
 * RecyclerView holder for one thumbnail cell. It caches the image, its selection checkbox, the
 * overlay mask and the lySelect container, whose taps the date adapter reports as selection
 * clicks.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elbevik.app.framework.R;

/**
 * Description： 图片项Holder  <br>
 */
public class ImageItemHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public CheckBox cbSelect;
    public View mask;
    public View lySelect;

    public ImageItemHolder(View itemView) {
        super(itemView);
        initView();
    }


    private void initView() {
        image = (ImageView) itemView.findViewById(R.id.image);
        cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        mask = itemView.findViewById(R.id.mask);
        lySelect = itemView.findViewById(R.id.ly_select);
    }


}
