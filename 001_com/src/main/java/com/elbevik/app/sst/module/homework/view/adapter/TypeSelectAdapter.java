package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;

import java.util.List;

/**
 * The homework types of TypeSelectAct, one row each (icon, name, description), the row at the
 * selected index checked; a tap hands its position to the screen.
 */
public class TypeSelectAdapter extends BaseRecyclerAdapter<MissionPublishType, BaseRecyclerAdapter.ViewHolder> {

    private final Context context;
    private int selectedIndex;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TypeSelectAdapter(Context context, List<MissionPublishType> data, int selectedIndex) {
        super(data);
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_mission_select_type, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, MissionPublishType type) {
        final int position = dataList.indexOf(type);
        ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(type.getValue());
        ((TextView) holder.getView(R.id.tv_name)).setText(type.getName());
        ((TextView) holder.getView(R.id.tv_desc)).setText(type.getDesc());
        holder.setVisible(R.id.iv_selected, position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }
}
