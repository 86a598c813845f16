/*
 * Binds a list of student answer details into check-detail rows, where the first data item serves
 * as a title row and the later items are clickable student rows. Each row's index in the data list
 * decides which views show, what text is filled in, its text size and colour, and whether taps
 * reach the listener.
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
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;

import java.util.List;

public class EngWorkAnswerStuDetailAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnAnswerClickListener listener;

    @Override
    protected void convert(ViewHolder viewHolder, Object itemData) {
        // createDetailViewHolder always returns a CheckDetailViewHolder, so the cast matches; each
        // data item must be an EngWorkAnswerStuDetailInfo.
        bindItem((CheckDetailAdapter.CheckDetailViewHolder) viewHolder, (EngWorkAnswerStuDetailInfo) itemData);
    }

    public EngWorkAnswerStuDetailAdapter(Context context, List<EngWorkAnswerStuDetailInfo> info) {
        super(info);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    public CheckDetailAdapter.CheckDetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_homework_check_detail, parent, false);
        CheckDetailAdapter.CheckDetailViewHolder viewHolder = new CheckDetailAdapter.CheckDetailViewHolder(itemView);
        return viewHolder;
    }

    protected void bindItem(final CheckDetailAdapter.CheckDetailViewHolder holder, final EngWorkAnswerStuDetailInfo info) {
        // The position comes from indexOf, which compares with equals; if two items are equal,
        // both rows get the index of the first one.
        final int position = dataList.indexOf(info);
        // The title row hides the arrow and the divider. It disables the root so taps are not
        // delivered, and it fills the score and time columns with the user id and the title
        // description instead of a score and a reading time.
        if (position == 0) { //顶部
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.layoutRoot.setEnabled(false);
            holder.nameView.setText(info.getTrueName());
            holder.scoreView.setText(info.getUserId());
            holder.useTimeView.setText(info.getTitleDesc());
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            // Only the last row hides its divider: with 5 items, position 4 hides it and positions
            // 1 to 3 show it.
            holder.lineView.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
            holder.layoutRoot.setEnabled(true);
            holder.nameView.setText(info.getTrueName());
            // Appending an empty string makes the score a String, so setText never reads a number
            // as a string resource id.
            holder.scoreView.setText(info.getTotalScore() + "");
            holder.useTimeView.setText(info.getReadTime());
        }

        // setTextSize(float) takes scaled pixels: 13 for the title row and 15 for all other rows.
        holder.nameView.setTextSize(textSizeFor(position));
        holder.nameView.setTextColor(textColorFor(position));
        holder.scoreView.setTextSize(textSizeFor(position));
        holder.scoreView.setTextColor(textColorFor(position));
        holder.useTimeView.setTextSize(textSizeFor(position));
        holder.useTimeView.setTextColor(textColorFor(position));

        // The click listener is replaced on every bind and reads the listener field only when
        // tapped; the title row's root is disabled, so it delivers no click.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(info, position);
                }
            }
        });
    }

    private float textSizeFor(int position) {
        return position == 0 ? 13 : 15;
    }

    private int textColorFor(int position) {
        return position == 0 ? ContextCompat.getColor(context, R.color.common_color_999999) : ContextCompat.getColor(context, R.color.common_color_000000);
    }

    public void setListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    public interface OnAnswerClickListener {
        void onItemClick(EngWorkAnswerStuDetailInfo info, int position);
    }

    /**
     * Field initializers run after super(itemView) returns, so each getView lookup happens once
     * the base holder has the item view.
     */
    public static class StuDetailViewHolder extends ViewHolder {
        View rootLayout = getView(R.id.layout_root);
        TextView nameView = (TextView) getView(R.id.tv_name);
        TextView scoreView = (TextView) getView(R.id.tv_score);
        TextView useTimeView = (TextView) getView(R.id.tv_use_time);
        ImageView arrowIcon = (ImageView) getView(R.id.iv_arrow);
        View dividerView = getView(R.id.view_line);

        public StuDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

}
