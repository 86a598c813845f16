/*
 * Binds each SpaceType to a grid item's text view, showing the type's name with its icon drawn
 * above the text.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.config.enums.SpaceType;

import java.util.List;

public class MineModuleAdapter extends BaseAppListAdapter<SpaceType> {
    public MineModuleAdapter(Context context, List<SpaceType> list) {
        super(context, list);
    }


    @Override
    public int getContentView(int type) {
        return R.layout.grid_item_mime_module;
    }

    @Override
    public void onInitView(View convertView, int position) {
        SpaceType thisItem = dataList.get(position);
        TextView tvName = (TextView) get(convertView, R.id.tv_mine_module);
        tvName.setText(thisItem.getName());
        // The arguments are left, top, right and bottom drawable resource ids, and 0 means no
        // drawable, so only the top slot gets the icon.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, thisItem.getIcon(), 0, 0);
    }
}
