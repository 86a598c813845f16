/*
 * Lists SelectSendType options as rows with a checkbox and a name, the checkbox drawn from each
 * option's select flag; the base adapter provides the item and view lookup.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.SelectSendType;

import java.util.List;

public class SelectSendTypeAdapter extends BaseAppAdapter<SelectSendType> {

    public SelectSendTypeAdapter(Context context, List<SelectSendType> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_select_send_type;
    }

    @Override
    public void onInitView(View view, int position) {
        // The checkbox only mirrors the model flag on each bind, so changing a selection means
        // updating the flag and then refreshing the list.
        SelectSendType data = getItem(position);
        CheckBox cbSelect = get(view, R.id.cb_select);
        TextView tvName = get(view, R.id.tv_name);
        cbSelect.setChecked(data.isSelect());
        tvName.setText(data.getName());
    }
}
