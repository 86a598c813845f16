/*
 * Binds each DialogItemInfo to a grid cell showing an icon and a label, for the grid mode of
 * CommonFragmentDialog.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;

import java.util.List;

public class DialogGridAdapter extends BaseAppListAdapter<DialogItemInfo> {

    public DialogGridAdapter(Context context, List<DialogItemInfo> datas) {
        super (context, datas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_growpath_send;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tvName = (TextView) get (convertView, R.id.tv_name);
        ImageView ivIcon = (ImageView) get (convertView, R.id.iv_icon);

        DialogItemInfo info = getItem (position);
        tvName.setText (info.getText ());
        // iamgValue is used as a drawable resource id.
        ivIcon.setImageResource (info.getIamgValue ());

        // A positive taxtMargin sets the label's top margin in pixels. The new params copy only
        // width and height from the old ones, so every other margin becomes 0.
        if (info.getTaxtMargin () > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
                    tvName.getLayoutParams ());
            params.setMargins (0, info.getTaxtMargin (), 0, 0);
            tvName.setLayoutParams (params);
        }
    }
}
