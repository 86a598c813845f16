package com.elbevik.app.sst.module.news.view.adapter;

import android.content.Context;

import com.elbevik.app.sst.base.BaseAppRecyclerAdapter;
import com.elbevik.app.sst.model.activities.Activitis;

import java.util.List;

/**
 * 活动列表 (RecyclerView): each row is the one that ActivitesHomeAdapter fills.
 */
public class ActivitiesAdapter extends BaseAppRecyclerAdapter<Activitis> {

    public interface OnItemClickListener {
        void onItemClick(Activitis item, int position);
    }

    private OnItemClickListener onItemClickListener;

    public ActivitiesAdapter(Context context, List<Activitis> dataList) {
        super(new ActivitesHomeAdapter(context, dataList));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onItemClick(Activitis item, int position) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(item, position);
    }
}
