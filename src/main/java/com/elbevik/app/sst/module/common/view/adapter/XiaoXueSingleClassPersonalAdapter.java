/*
 * Shows each person's name with a checkbox ticked from the item's isSelect flag. The getSelectId
 * and getSelectName methods scan the same list to build "|"-joined strings of the selected user
 * codes and names.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueSingleClassPersonalAdapter extends
        BaseAppAdapter<SingleClassPersonal> {

    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list.
     */
    private List<SingleClassPersonal> dataList = new ArrayList<>();

    public XiaoXueSingleClassPersonalAdapter(Context context,
                                             List<SingleClassPersonal> dataList) {
        super(context, dataList);
        this.dataList = dataList;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_single_class_personal;
    }

    /**
     * Selected codes keep list order. For example, "a" and "c" selected give "a|c", and no
     * selection gives "". The trailing "|" is cut after the loop.
     */
    public String getSelectId() {
        String id = "";
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                id += data.getUserCode() + "|";
            }
        }
        if (id.endsWith("|")) {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    /**
     * Builds names the same way as getSelectId, so the two strings line up entry for entry.
     */
    public String getSelectName() {
        String name = "";
        for (SingleClassPersonal data : dataList) {
            if (data.isSelect()) {
                name += data.getTrueName() + "|";
            }
        }
        if (name.endsWith("|")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    @Override
    public void onInitView(View view, int position) {
        final SingleClassPersonal data = getItem(position);

        CheckBox checkBox = get(view, R.id.cb_select);
        TextView tvName = get(view, R.id.tv_name);

        tvName.setText(data.getTrueName());
        // The checkbox only mirrors isSelect; nothing here changes the flag.
        checkBox.setChecked(data.isSelect());
    }

}
