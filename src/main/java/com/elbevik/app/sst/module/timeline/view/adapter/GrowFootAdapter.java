/*
 * Binds GrowFootBean rows, each showing a name with teacher and parent counts, and reports a tap
 * on a row by its position through an optional OnItemListener. The list is held by reference, so
 * the caller changes it and then notifies the adapter.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.trends.model.GrowFootBean;

import java.util.List;

/**
 * 成长足迹界面adapter
 */
public class GrowFootAdapter extends RecyclerView.Adapter<GrowFootAdapter.ViewHolder> {

    private Context context;
    private List<GrowFootBean> dataList;
    private OnItemListener onItemListener;

    public GrowFootAdapter(Context context, List<GrowFootBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public GrowFootAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_grow_foot_manage, parent, false);
        GrowFootAdapter.ViewHolder viewHolder = new GrowFootAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GrowFootAdapter.ViewHolder viewHolder, int position) {
        GrowFootBean growFootBean = dataList.get(position);
        viewHolder.name.setText(growFootBean.getTrueName());
        // Concatenating with an empty string hands setText a String; if the count is an int,
        // passing it bare would make setText treat it as a string resource id.
        viewHolder.teacher.setText(""+growFootBean.getTeacherCount());
        viewHolder.parents.setText(""+growFootBean.getParentCount());
        // The listener is read at click time, so setOnItemListener may be called after rows are
        // bound; with no listener set, taps are ignored.
        viewHolder.layoutItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null){
                    onItemListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name, teacher, parents;
        private View layoutItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_growfoot_name);
            teacher = (TextView) itemView.findViewById(R.id.tv_growfoot_teacher);
            parents = (TextView) itemView.findViewById(R.id.tv_growfoot_parents);
            // Taps are caught on this inner layout rather than on the whole item view.
            layoutItemView = itemView.findViewById(R.id.layout_content);
        }
    }

    public interface OnItemListener{
        void onItemClick(int index);
    }
}
