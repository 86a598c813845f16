/*
 * Shows each GrowPathClassList entry as a checkbox labelled with its name and ticked from the
 * entry's own checked flag; the base adapter supplies the list, the item lookup and the view
 * lookup.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;

import java.util.List;

public class GrowPathSyncAdapter extends BaseAppAdapter<GrowPathClassList> {

    public GrowPathSyncAdapter(Context context, AppContext appContext,
                               List<GrowPathClassList> list) {
        super(context, list);
    }

    /**
     * 只看第一项的选中状态，列表为空时为true
     */
    public boolean isChecked(){
        if(dataList.size()>0){
            return dataList.get(0).isChecked();
        }
        return true;
    }
    @Override
    public int getContentView(int position) {
        return R.layout.list_item_growpath_sync;
    }

    @Override
    public void onInitView(View view, int position) {
        // Both the state and the label are set on every bind, because a row view may be reused for
        // another position.
        GrowPathClassList data = getItem(position);
        CheckBox checkBox = get(view, R.id.checkBox);
        checkBox.setChecked(data.isChecked());
        checkBox.setText(data.getName());
    }
}
