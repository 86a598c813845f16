/*
 * A BaseAdapter that holds its own list of items, reuses or inflates a getLayoutId() view for each
 * position, and has subclasses fill that view in onBindView.
 */
package com.elbevik.app.library.support.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a FlowTagLayout: one view of getLayoutId() per item, bound by onBindView.
 */
public abstract class BaseTagAdapter<T> extends BaseAdapter {

    private final Context context;

    private final List<T> data = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void onBindView(View view, int position, T item);

    /**
     * The items are copied into the adapter's own list; null gives an empty list, and observers
     * are notified either way.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but without attaching it gives the view the parent's layout
        // params.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        // A reused view still holds its last item's state, so onBindView has to set every field
        // again.
        onBindView(view, position, getItem(position));
        return view;
    }
}
