/*
 * Shows WinChoosableItem entries in a RecyclerView through BaseRecyclerAdapter. Each row is either
 * a plain title or, in check mode, a labelled checkbox that follows the item's checked flag. A row
 * click only reports the item's position to ItemCheckListener and changes nothing itself.
 * Selection is tracked separately in selectedItems: selectItem and deselectItem update it by
 * position in dataList, and selectAll also sets or clears every item's flag.
 */
package com.elbevik.app.sst.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.model.WinChoosableItem;

import java.util.ArrayList;
import java.util.List;

public class WinChoosableAdapter extends BaseRecyclerAdapter<WinChoosableItem, WinChoosableAdapter.ClassViewHolder> {

    private Context context;
    private boolean checkMode;
    private ItemCheckListener listener;
    /**
     * Kept apart from the items' checked flags; selectItem and deselectItem change only this list,
     * and setSelectedItems swaps in the caller's list by reference.
     */
    private List<WinChoosableItem> selectedItems = new ArrayList<>();

    public WinChoosableAdapter(Context context, List<WinChoosableItem> items, boolean checkMode) {
        super(items);
        this.context = context;
        this.checkMode = checkMode;
    }

    @Override
    protected void convert(ClassViewHolder holder, WinChoosableItem item) {
        bindItem(holder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected void bindItem(final ClassViewHolder holder, final WinChoosableItem item) {
        // The position is found with indexOf, so of two equal items both rows report the first
        // one's index, and an item not in dataList reports -1.
        final int position = dataList.indexOf(item);
        if (!checkMode) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getName());
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.checkBox.setText(item.getName());
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The checkbox state is set in both modes, even when the checkbox is hidden.
        holder.checkBox.setChecked(item.isChecked());
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemToggled(position);
                }
            }
        });
    }

    /**
     * The new mode shows only when rows are next bound; this method does not refresh them.
     */
    public void setCheckMode(boolean check) {
        this.checkMode = check;
    }

    public ClassViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_select_class, parent, false);
        return new WinChoosableAdapter.ClassViewHolder(v);
    }

    public void setOnItemCheckListener(ItemCheckListener l) {
        this.listener = l;
    }

    public List<WinChoosableItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<WinChoosableItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void selectItem(int position) {
        // Appends without checking for an existing entry, so selecting the same position twice
        // stores the item twice, and each deselect removes one copy.
        selectedItems.add(dataList.get(position));
    }

    public void deselectItem(int position) {
        selectedItems.remove(dataList.get(position));
    }

    /**
     * Selecting all sets every flag and replaces selectedItems with all items in list order;
     * deselecting clears every flag and empties the list. Rows are not refreshed here.
     */
    public void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChecked(true);
            }
            selectedItems.clear();
            selectedItems.addAll(dataList);
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChecked(false);
            }
            selectedItems.clear();
        }
    }

    /**
     * Looks up its views by id through the base holder's getView when it is constructed.
     */
    public static class ClassViewHolder extends ViewHolder {

        TextView titleView;
        CheckBox checkBox;
        View contentView;

        public ClassViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) getView(R.id.tvClass);
            checkBox = (CheckBox) getView(R.id.checkBox);
            contentView = getView(R.id.layout_content);
        }

    }

    public interface ItemCheckListener {

        void onItemToggled(int position);
    }

}
