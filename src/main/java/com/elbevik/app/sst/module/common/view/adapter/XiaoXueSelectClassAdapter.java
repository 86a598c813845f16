/*
 * Lists classes either as plain names or as checkboxes, depending on isMultiSelect. The check
 * marks come from each item's isCheck flag. A separate selectList records chosen items:
 * addChooseDatas and removeChooseDatas edit it by position, while isSelectAll updates both the
 * flags and the list together.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueSelectClassAdapter extends
        BaseAppAdapter<GrowPathSelectClass> {
    private List<GrowPathSelectClass> dataList;
    /**
     * Starts empty. It is filled only through the methods below or replaced by setSelectList, and
     * it is not read when rows are drawn.
     */
    private List<GrowPathSelectClass> selectList;
    private boolean isMultiSelect;

    public XiaoXueSelectClassAdapter(Context context,
                                     List<GrowPathSelectClass> dataList, boolean isMultiSelect) {
        super(context, dataList);
        this.context = context;
        this.dataList = dataList;
        this.isMultiSelect = isMultiSelect;
        this.selectList = new ArrayList<>();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_growpath_select_class;
    }

    @Override
    public void onInitView(View view, int position) {
        final GrowPathSelectClass data = getItem(position);

        TextView tvClassName = get(view, R.id.tvClass);
        CheckBox checkBox = get(view, R.id.checkBox);

        // The checkbox's left drawable is skinned on every bind, whichever mode is active.
        AppUtil.setTextViewSkin("drawableLeft", checkBox,
                R.drawable.public_checkbox_bg);
        // In single-select mode only the name text shows. In multi-select mode the checkbox
        // carries the name instead.
        if (!isMultiSelect) {
            tvClassName.setVisibility(View.VISIBLE);
            tvClassName.setText(data.getName());
            checkBox.setVisibility(View.GONE);
        } else {
            tvClassName.setVisibility(View.GONE);
            checkBox.setText(data.getName());
            checkBox.setVisibility(View.VISIBLE);
        }
        // Set in both modes, so the hidden checkbox still follows isCheck.
        checkBox.setChecked(data.isCheck());
    }

    public List<GrowPathSelectClass> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<GrowPathSelectClass> selectList) {
        this.selectList = selectList;
    }

    public void addChooseDatas(int position) {
        // Nothing checks for duplicates, so adding the same position twice stores the item twice.
        // The item's check flag is not touched.
        selectList.add(dataList.get(position));
    }

    public void removeChooseDatas(int position) {
        // Removes only the first entry equal to that item, and does nothing if it is absent.
        selectList.remove(dataList.get(position));
    }

    /**
     * Selecting all sets every flag and rebuilds selectList as a copy of dataList's items.
     * Deselecting clears every flag and empties the list.
     */
    public void isSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setCheck(true);
            }
            selectList.clear();
            selectList.addAll(dataList);
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setCheck(false);
            }
            selectList.clear();
        }
    }

    public void setMultiSelect(boolean mulitSelect) {
        // Takes effect the next time rows are bound.
        isMultiSelect = mulitSelect;
    }

}
