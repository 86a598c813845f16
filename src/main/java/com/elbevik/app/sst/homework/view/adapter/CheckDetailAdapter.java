/*
 * Lists student check details on top of BaseRecyclerAdapter, which hands each data item to
 * convert. The item at index 0 of dataList is a disabled summary row showing getUserId and
 * getLastReadDate in smaller grey text. Every other row shows the score and read time in larger
 * black text with an arrow, and a divider except on the last row. Positions come from
 * dataList.indexOf, and row taps go to an optional listener with the item and that index.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;

import java.util.List;

public class CheckDetailAdapter extends BaseRecyclerAdapter {
    private Context context;
    private OnItemClickListener listener;

    public CheckDetailAdapter(Context context, List<CheckDetailStudentInfo> dataSource) {
        super(dataSource);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem((CheckDetailViewHolder) holder, (CheckDetailStudentInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CheckDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_homework_check_detail, parent, false);
        return new CheckDetailViewHolder(view);
    }

    protected void bindItem(CheckDetailViewHolder holder, final CheckDetailStudentInfo item) {
        // indexOf returns the first equal element, so the index is the item's place in dataList,
        // not the holder's adapter position; an item equal to an earlier one gets the earlier
        // index.
        final int position = dataList.indexOf(item);
        if (position == 0) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.lineView.setVisibility(View.GONE);
            // Disabled so the summary row does not respond to taps, even though a click listener
            // is still set on it below.
            holder.layoutRoot.setEnabled(false);
            holder.nameView.setText(item.getTrueName());
            holder.scoreView.setText(item.getUserId());
            holder.useTimeView.setText(item.getLastReadDate());
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            // The divider is hidden only on the last row: with 5 items, index 4 gets GONE and
            // indexes 1 to 3 get VISIBLE.
            holder.lineView.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
            holder.layoutRoot.setEnabled(true);
            holder.nameView.setText(item.getTrueName());
            // Appending "" turns the numeric score into text for setText.
            holder.scoreView.setText(item.getScore() + "");
            holder.useTimeView.setText(item.getReadTime());
        }
        // Size and color are set on every bind, so a recycled holder takes the style of its new
        // row.
        holder.nameView.setTextSize(getTextSizeForPosition(position));
        holder.nameView.setTextColor(getTextColorForPosition(position));
        holder.scoreView.setTextSize(getTextSizeForPosition(position));
        holder.scoreView.setTextColor(getTextColorForPosition(position));
        holder.useTimeView.setTextSize(getTextSizeForPosition(position));
        holder.useTimeView.setTextColor(getTextColorForPosition(position));

        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    private float getTextSizeForPosition(int outPosition) {
        // setTextSize(float) takes scaled pixels, so the first row uses 13sp and all others use
        // 15sp.
        return outPosition == 0 ? 13 : 15;
    }

    private int getTextColorForPosition(int outPosition) {
        // Both colors are resolved through ContextCompat on each call: common_color_999999 for
        // index 0, common_color_000000 for any other index.
        return outPosition == 0 ? ContextCompat.getColor(context, R.color.common_color_999999) : ContextCompat.getColor(context, R.color.common_color_000000);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(CheckDetailStudentInfo info, int position);
    }

    /**
     * Fields are found once through the base ViewHolder's getView and reused on every bind.
     */
    public static class CheckDetailViewHolder extends ViewHolder {
        View layoutRoot;
        TextView nameView, scoreView, useTimeView;
        ImageView arrowView;
        View lineView;

        public CheckDetailViewHolder(View itemView) {
            super(itemView);
            this.layoutRoot = getView(R.id.layout_root);
            this.nameView = (TextView) getView(R.id.tv_name);
            this.scoreView = (TextView) getView(R.id.tv_score);
            this.useTimeView = (TextView) getView(R.id.tv_use_time);
            this.arrowView = (ImageView) getView(R.id.iv_arrow);
            this.lineView = getView(R.id.view_line);
        }
    }

}
