package com.elbevik.app.sst.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView list whose rows a BaseAppAdapter fills (the older list rows shown by the
 * screens that moved to RecyclerView); a tap on a row hands its item to onItemClick.
 */
public abstract class BaseAppRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final BaseAppAdapter<T> rows;

    protected BaseAppRecyclerAdapter(BaseAppAdapter<T> rows) {
        this.rows = rows;
    }

    protected abstract void onItemClick(T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        rows.onInitView(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION)
                    onItemClick(rows.getItem(pos), pos);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getContentView(position);
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }
}
