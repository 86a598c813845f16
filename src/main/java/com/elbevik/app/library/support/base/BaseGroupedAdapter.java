/*
 * Maps adapter positions to groups by walking the groups from the start on every lookup, counting
 * 1 + children + an optional footer per group. Count, view type and binding all go through locate,
 * so subclasses deal only in group and child indexes. Each lookup costs one pass over the groups.
 */
package com.elbevik.app.library.support.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list of groups: each group is a header row, its child rows, and a footer row when
 * isFooterGroup says so. Subclasses give the counts and make and bind each kind of row.
 */
public abstract class BaseGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;

    private static final int TYPE_CHILD = 2;

    private static final int TYPE_FOOTER = 3;

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    protected abstract boolean isFooterGroup(int groupPosition);

    protected abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    protected abstract void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    protected abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        // The subclass counts are asked anew on every call, so they must be current whenever
        // RecyclerView asks.
        for (int group = 0; group < getGroupCount(); group++) {
            count += rowsOf(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            return TYPE_GROUP;
        }
        // Row indexes from 0 to the child count minus one are children; the one after them is the
        // footer.
        return place[1] < getChildCount(place[0]) ? TYPE_CHILD : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            // viewType is passed on so that subclasses can share one create method.
            return createGroupViewHolder(parent, viewType);
        }
        return viewType == TYPE_CHILD ? createChildViewHolder(parent, viewType) : createFooterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            bindGroupViewHolder(holder, place[0]);
        } else if (place[1] < getChildCount(place[0])) {
            bindChildViewHolder(holder, place[0], place[1]);
        } else {
            bindFooterViewHolder(holder, place[0]);
        }
    }

    private int rowsOf(int group) {
        return 1 + getChildCount(group) + (isFooterGroup(group) ? 1 : 0);
    }

    /**
     * The group of a position and the row within it: -1 for the header, then the children, then
     * the footer.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int rows = rowsOf(group);
            if (position < start + rows) {
                // With groups of 2 and 1 children and a footer only on group 0, the groups have 4
                // and 2 rows. Position 3 gives group 0, row 2, its footer; position 4 gives group
                // 1, row -1, its header.
                return new int[]{group, position - start - 1};
            }
            start += rows;
        }
        // A position past the last row throws, quoting the total row count.
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }
}
