/*
 * Shows a list of classes in a RecyclerView, either as plain names (single-select) or as
 * checkboxes (multi-select). It reports row taps to an optional listener. Checked state lives in
 * two places: the isCheck flag on each item, which drives the checkbox, and a separate selectList.
 * Callers update selectList through addChooseDatas, removeChooseDatas and isSelectAll. Only
 * isSelectAll updates both places at once, so a caller that adds or removes single items must also
 * set the item's flag for the checkbox to match.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

public class SelectClassAdapter extends BaseRecyclerViewAdapter<GrowPathSelectClass, SelectClassAdapter.ViewHolder> {

    private boolean isMultiSelect;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty and is replaced outright by setSelectList, so the adapter and the caller may
     * then share one list.
     */
    private List<GrowPathSelectClass> selectList = new ArrayList<>();

    public SelectClassAdapter(Context context, List<GrowPathSelectClass> dataList, boolean isMultiSelect) {
        super(dataList);
        this.context = context;
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final GrowPathSelectClass item) {
        // The position is found by equality rather than passed in. With two equal items, both rows
        // report the first one's index.
        final int position = dataList.indexOf(item);
        AppUtil.setTextViewSkin("drawableLeft",viewHolder.checkBox,R.drawable.public_checkbox_bg);
        // In multi-select mode the class name is carried by the checkbox text, so only the
        // single-select branch fills tvClassName.
        if (!isMultiSelect) {
            viewHolder.tvClassName.setVisibility(View.VISIBLE);
            viewHolder.tvClassName.setText(item.getName());
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setText(item.getName());
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // The checked state is applied even when the checkbox is hidden, so switching modes would
        // show the item's current flag.
        viewHolder.checkBox.setChecked(item.isCheck());
        // A new click listener is set on each bind, replacing the one left on a recycled holder.
        // It is looked up at click time, so a listener set after binding still receives the tap.
        viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_select_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends SparseArrayViewHolder {

        RelativeLayout layoutContent;
        TextView tvClassName;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            tvClassName = (TextView) itemView.findViewById(R.id.tvClass);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(GrowPathSelectClass item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GrowPathSelectClass> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<GrowPathSelectClass> selectList) {
        this.selectList = selectList;
    }

    /**
     * Adds the data item at that position to the selection without touching its isCheck flag.
     * Adding the same position twice stores it twice.
     */
    public void addChooseDatas(int position) {
        selectList.add(dataList.get(position));
    }

    public void removeChooseDatas(int position) {
        // List.remove(Object) drops only the first equal entry, so a duplicated selection needs
        // one call per copy.
        selectList.remove(dataList.get(position));
    }

    /**
     * Sets every item's flag and rebuilds selectList from the whole data list, or empties both.
     * For example, with three classes, passing true leaves all three checked and selected. This
     * method changes data only; the checkboxes change when the rows are bound again.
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



}
