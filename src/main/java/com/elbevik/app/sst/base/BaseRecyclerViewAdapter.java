/*
 * Adapts a list to a RecyclerView: onBindViewHolder fetches the item at the position and passes it
 * with the holder to the subclass's bindDataToItemView. A null list counts as zero rows, but
 * getItem, clear and addAll use the list directly. The holder caches each child view by id after
 * its first findViewById.
 */
package com.elbevik.app.sst.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row binds its item through bindDataToItemView; the
 * holders find their views once and keep them by id.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewAdapter.SparseArrayViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> dataList;

    public BaseRecyclerViewAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    protected abstract void bindDataToItemView(VH viewHolder, T item);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindDataToItemView(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public void clear() {
        dataList.clear();
        // Every change redraws all rows, since no changed range is given.
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public static class SparseArrayViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public SparseArrayViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            // A lookup that finds nothing caches null, which reads back as a miss, so that id is
            // searched again on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
