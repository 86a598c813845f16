/*
 * Shows a list of Vacate items by handing a XiaoXueVacateHomeAdapter, built on the same context
 * and list, to the base adapter, and passes each item click on to a listener the caller may set.
 */
package com.elbevik.app.sst.module.vacate.view.adapter;

import android.content.Context;

import com.elbevik.app.sst.base.BaseAppRecyclerAdapter;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.List;

/**
 * 请假列表 (RecyclerView): each row is the vacate row that XiaoXueVacateHomeAdapter fills.
 */
public class VacateListAdapter extends BaseAppRecyclerAdapter<Vacate> {

    public interface OnItemClickListener {
        void onItemClick(Vacate item, int position);
    }

    private OnItemClickListener onItemClickListener;

    public VacateListAdapter(Context context, List<Vacate> dataList) {
        super(new XiaoXueVacateHomeAdapter(context, dataList));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onItemClick(Vacate item, int position) {
        // With no listener set, the click is dropped. Calling setOnItemClickListener again
        // replaces the earlier listener.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(item, position);
    }
}
