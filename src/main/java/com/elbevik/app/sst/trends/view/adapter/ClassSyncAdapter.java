/*
 * Lists WinChooseClass entries as checkbox rows, where each checkbox shows the entry's name and
 * its selected flag. getSelectedCount reports how many entries in the adapter's data list are
 * currently flagged as selected.
 */
package com.elbevik.app.sst.trends.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.trends.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步到
 */
public class ClassSyncAdapter extends BaseAppListAdapter<WinChooseClass> {

    public ClassSyncAdapter(Context context, List<WinChooseClass> list) {
        super(context, list);
    }

    /**
     * Counts by copying every selected entry into a temporary list and returning that list's size,
     * so an empty data list gives 0.
     */
    public int getSelectedCount() {
        List<WinChooseClass> selectedList = new ArrayList<WinChooseClass>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected()) {
                selectedList.add(dataList.get(i));
            }
        }
        return selectedList.size();
    }


    @Override
    public int getContentView(int type) {
        return R.layout.list_item_growpath_sync;
    }

    @Override
    public void onInitView(View convertView, int position) {
        WinChooseClass thisItem = getItem(position);
        CheckBox checkBox = (CheckBox) get(convertView, R.id.checkBox);
        // The checked state comes from the model each time a row is bound.
        checkBox.setChecked(thisItem.isSelected());
        checkBox.setText(thisItem.getName());
    }
}
