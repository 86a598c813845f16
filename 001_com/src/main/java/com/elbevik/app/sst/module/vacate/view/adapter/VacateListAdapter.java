package com.elbevik.app.sst.module.vacate.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.model.vacate.Vacate;

import java.util.List;

/**
 * 请假列表 (RecyclerView): each row is the vacate row that XiaoXueVacateHomeAdapter fills, and a
 * tap hands the row's Vacate to the listener.
 */
public class VacateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Vacate item, int position);
    }

    private final XiaoXueVacateHomeAdapter rows;
    private OnItemClickListener onItemClickListener;

    public VacateListAdapter(Context context, List<Vacate> dataList) {
        rows = new XiaoXueVacateHomeAdapter(context, dataList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vacate, parent, false);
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
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClick(rows.getItem(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }
}
