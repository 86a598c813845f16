/*
 * Backs a ListView-style adapter with a mutable list. Subclasses pick a layout id per position and
 * fill each row in onInitView. The mutators change dataList and then call notifyDataSetChanged so
 * the list redraws. Row child views are found through get, which caches them in a SparseArray
 * stored as the row's tag.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> dataList;

    public BaseListAdapter(Context context) {
        init(context, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, List<T> list) {
        init(context, list);
    }

    private void init(Context context, List<T> list) {
        this.context = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list, which the second constructor can receive, counts as zero rows.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void add(T t) {
        // Null items and null lists are ignored, and no notify happens for them.
        if (t != null) {
             dataList.add(t);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> lt) {
        if (lt != null) {
             dataList.addAll(lt);
           notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its item across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getContentView is consulted only when no recycled view is passed in, so a reused row
        // keeps the layout it was first inflated with.
        if (convertView == null) {
            convertView = inflate(getContentView(position));
        }
        onInitView(convertView, position);
        return convertView;
    }

    public abstract int getContentView(int position);

    private View inflate(final int resId) {
        final LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return mInflater.inflate(resId, null);
    }

    @SuppressWarnings( {"unchecked"})
    protected <E extends View> E get(View view, int id) {
        // Each row's tag holds its id-to-view cache. The first call for a row creates it, and
        // later calls with the same id skip findViewById.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (E) childView;
    }

    public abstract void onInitView(View view, int position);
    
}
