/*
 * Adapts a BaseAppAdapter of rows to a RecyclerView list through BaseAppRecyclerAdapter and passes
 * item clicks on to one optional listener. The public constructor uses NewsHomeAdapter rows; the
 * protected one lets subclasses supply their own.
 */
package com.elbevik.app.sst.module.news.view.adapter;

import android.content.Context;

import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.base.BaseAppRecyclerAdapter;
import com.elbevik.app.sst.model.activities.Activitis;

import java.util.List;

/**
 * 资讯列表 (RecyclerView): each row is the one that NewsHomeAdapter fills.
 */
public class NewsAdapter extends BaseAppRecyclerAdapter<Activitis> {

    public interface OnItemClickListener {
        void onItemClick(Activitis item, int position);
    }

    private OnItemClickListener onItemClickListener;

    public NewsAdapter(Context context, List<Activitis> dataList) {
        this(new NewsHomeAdapter(context, dataList));
    }

    protected NewsAdapter(BaseAppAdapter<Activitis> rows) {
        super(rows);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onItemClick(Activitis item, int position) {
        // Clicks before a listener is set are dropped, and a new listener replaces the old.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(item, position);
    }
}
