/*
 * Turns each OpenClassroom into a row whose text is the video name, a space, and the start time as
 * HH:mm, and reports taps by position. The base adapter's convert casts the view holder and item
 * and hands them to bindItem, while onCreateViewHolder inflates rows through createItemViewHolder.
 * The position is looked up with dataList.indexOf when a row is bound, so duplicate items report
 * the first match's index, and it stays fixed until the row is bound again.
 */
package com.elbevik.app.sst.leave.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.List;

/**
 * Lists recorded videos as the name followed by the start time.
 */
public class OpenClassroomAdapter extends BaseRecyclerAdapter {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    private OnClassroomClickListener itemClickListener;

    public OpenClassroomAdapter(Context context, List<OpenClassroom> list) {
        super(list);
        this.context = context;
    }

    protected void bindItem(final ClassroomViewHolder holder, final OpenClassroom item) {
        // 列表item数据实体绑定
        final int position = dataList.indexOf(item);
        // Only the hour and minute of the start date are shown, e.g. "08:05".
        holder.tvRecord.setText(item.getVideoName() + " " + DateUtils.format(DateUtils.parse(item.getStartDate()), "HH:mm"));

        holder.controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check: setItemClickListener must be called before any row is tapped, or
                // this throws.
                itemClickListener.onClassroomClick(position);
            }
        });
    }

    /**
     * The parent is passed with attachToRoot false so the row's layout params resolve while
     * RecyclerView adds the view itself.
     */
    public ClassroomViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.leave_recycler_item_visual_record, parent, false);
        ClassroomViewHolder holder = new ClassroomViewHolder(view);
        return holder;
    }

    @Override
    protected void convert(ViewHolder vh, Object item) {
        // Assumes the data list holds only OpenClassroom.
        bindItem((ClassroomViewHolder) vh, (OpenClassroom) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItemClickListener(OnClassroomClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Looks up the clickable layout and the text view once per inflated row, so each later bind
     * reuses them.
     */
    public static class ClassroomViewHolder extends ViewHolder {
        TextView tvRecord;
        LinearLayout controlLayout;

        public ClassroomViewHolder(View view) {
            super(view);
            controlLayout = (LinearLayout) view.findViewById(R.id.control_layout);
            tvRecord = (TextView) view.findViewById(R.id.tv_record);
        }
    }

    /**
     * Receives the index the item had in the data list when its row was last bound.
     */
    public interface OnClassroomClickListener {
        void onClassroomClick(int position);
    }


}
