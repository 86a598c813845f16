/*
 * Shows classes as checkbox rows whose checked state comes from each WinChoosableItem. Tapping a
 * row only reports the item and its index to the listener and changes nothing itself. Selection
 * changes only through selectItem, which checks items whose code equals the given one, clears the
 * rest and redraws the whole list.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.homework.R;

import java.util.List;

public class SingleSelectClassAdapter extends BaseRecyclerAdapter {
    private Context context;
    private OnItemClickListener listener;

    public SingleSelectClassAdapter(Context context, List<WinChoosableItem> dataSource) {
        super(dataSource);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem((ClassViewHolder) holder, (WinChoosableItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ClassViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_single_select_class, parent, false);
        return new ClassViewHolder(view);
    }

    protected void bindItem(ClassViewHolder holder, final WinChoosableItem item) {
        // indexOf gives the item's first equal place in dataList, and the click reports that
        // index.
        final int position = dataList.indexOf(item);
        holder.checkBox.setText(item.getName());
        // Set on every bind from the model, so a recycled row never keeps the checked state of the
        // row it showed before.
        holder.checkBox.setChecked(item.isChecked());
        // The listener is set on the whole row and read at tap time.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(WinChoosableItem info, int position);
    }

    public void selectItem(WinChoosableItem info) {
        // info and its code must be non-null, since equals is called on info.getCode(); every item
        // with an equal code is checked, and if none matches all end up cleared.
        for (WinChoosableItem item : (List<WinChoosableItem>) dataList) {
            if (info.getCode().equals(item.getCode())) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        // A full refresh, since any number of rows may have changed their checked state.
        notifyDataSetChanged();
    }

    /**
     * Views are found once through the base ViewHolder's getView and reused on each bind.
     */
    public static class ClassViewHolder extends ViewHolder {
        View layoutRoot;
        CheckBox checkBox;

        public ClassViewHolder(View itemView) {
            super(itemView);
            this.layoutRoot = getView(R.id.layout_root);
            this.checkBox = (CheckBox) getView(R.id.cb_class_name);
        }
    }

}
