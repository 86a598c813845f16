package com.elbevik.app.sst.module.attendance.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppRecyclerAdapter;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;

import java.util.List;

/**
 * 补签列表 (RecyclerView): each row is ResignAdapter's (the name, and the re-sign button or the time
 * of the re-sign); the button hands the row's position to the screen, which asks before it signs.
 */
public class AttendanceResignAdapter extends BaseAppRecyclerAdapter<AttendanceResign> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final ItemClickListener listener;

    public AttendanceResignAdapter(Context context, List<AttendanceResign> dataList, ItemClickListener listener) {
        super(new ResignAdapter(context, context, dataList, null));
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.tv_sign_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION)
                    listener.onItemClick(pos);
            }
        });
    }

    @Override
    protected void onItemClick(AttendanceResign item, int position) {
    }
}
