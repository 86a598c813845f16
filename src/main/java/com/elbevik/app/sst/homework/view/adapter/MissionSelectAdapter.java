/*
 * Lists task types as selectable cards, each showing the type's icon, name and description, with a
 * check mark on the row whose index equals selectedIndex. A tap reports the row's index to the
 * listener but does not change selectedIndex. setSelectedIndex only stores the new index, which
 * takes effect when rows are bound again.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;

import java.util.List;

public class MissionSelectAdapter extends BaseRecyclerAdapter<TaskType, MissionSelectAdapter.MissionSelectViewHolder> {

    private Context context;
    /**
     * Index of the checked row in the data list; a value that matches no row, such as -1, shows no
     * check mark.
     */
    private int selectedIndex;

    public MissionSelectAdapter(Context context, List<TaskType> data, int selectedIndex) {
        super(data);
        this.selectedIndex = selectedIndex;
        this.context = context;
    }

    private OnTypeSelectListener listener;

    public interface OnTypeSelectListener{
        void onTypeSelected(int position);
    }

    @Override
    public MissionSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypeViewHolder(parent, viewType);
    }

    @Override
    protected void convert(MissionSelectViewHolder holder, final TaskType info) {

        // The row index comes from looking the item up in dataList, so if the same TaskType
        // appears twice both rows get the index of the first occurrence.
        final int position = dataList.indexOf(info);

        // The enum's value is used directly as the drawable resource id for the icon.
        holder.iconView.setImageResource(info.getValue());
        holder.nameView.setText(info.getName());
        holder.descView.setText(info.getDesc());
        // Visibility is set in both cases because recycled rows keep the previous check mark
        // state.
        holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onTypeSelected(position);
                }
            }
        });
    }

    public MissionSelectViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_mission_select_type, parent, false);
        return new MissionSelectViewHolder(root);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener){
        this.listener = listener;
    }

    /**
     * Stores the index without refreshing any rows; the check mark moves when the affected rows
     * are bound again.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * Holder that looks up the card's icon, check mark, name, description and clickable container
     * once through the base holder's getView.
     */
    public static class MissionSelectViewHolder extends ViewHolder {

        ImageView iconView;
        ImageView selectedView;
        TextView nameView;
        TextView descView;
        View itemLayout;

        public MissionSelectViewHolder(View itemView) {
            super(itemView);
            iconView = getView(R.id.iv_icon);
            selectedView = getView(R.id.iv_selected);
            nameView = getView(R.id.tv_name);
            descView = getView(R.id.tv_desc);
            itemLayout = getView(R.id.ll_mission_select);
        }
    }
}
