/*
 * Binds student rows for homework checking on top of BaseRecyclerAdapter, which passes each item
 * to convert. Index 0 in dataList is a disabled row with a white background showing getUserId and
 * getLastReadDate in small grey text. Every other row restores the layout's own background and
 * shows an arrow, the score and the read time in larger black text. The score is numeric on
 * tablets and level text otherwise. Taps go to an optional listener with the item and its index.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.CheckDetailStudentInfo;

import java.util.List;

/**
 * Description:批阅作业的适配器
 */

public class CheckStudentAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Set once from AppConfig.isTabletDevice and used only when binding rows after the first.
     */
    private boolean showScore;
    private OnItemClickListener listener;

    public CheckStudentAdapter(Context context, List<CheckDetailStudentInfo> dataSource) {
        super(dataSource);
        this.context = context;
        showScore = AppConfig.isTabletDevice(context);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem((StudentViewHolder) holder, (CheckDetailStudentInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public StudentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_homework_check_student, parent, false);
        return new StudentViewHolder(view);
    }

    protected void bindItem(StudentViewHolder holder, CheckDetailStudentInfo item) {
        // The first equal element in dataList decides the position, so this index, not the
        // holder's adapter position, picks the row style and is passed to the listener.
        final int position = dataList.indexOf(item);
        if (position == 0) {
            // Both branches set the arrow, background and enabled state, so a recycled holder
            // keeps nothing from the row it showed before.
            bindFirstItem(holder,item);
        }else{
            bindOtherItem(holder,item);
        }
        holder.nameView.setTextSize(getTextSizeForPosition(position));
        holder.nameView.setTextColor(getTextColorForPosition(position));
        holder.scoreView.setTextSize(getTextSizeForPosition(position));
        holder.scoreView.setTextColor(getTextColorForPosition(position));
        holder.useTimeView.setTextSize(getTextSizeForPosition(position));
        holder.useTimeView.setTextColor(getTextColorForPosition(position));
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item,position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    private void bindFirstItem(StudentViewHolder holder, CheckDetailStudentInfo item){
        holder.arrowView.setVisibility(View.INVISIBLE);
        // White here must be undone for other rows, which is why bindOtherItem puts back the
        // background saved in the holder.
        holder.layoutRoot.setBackgroundResource(R.color.white);
        holder.layoutRoot.setEnabled(false);
        holder.nameView.setText(item.getTrueName());
        holder.scoreView.setText(item.getUserId());
        holder.useTimeView.setText(item.getLastReadDate());
    }

    private void bindOtherItem(StudentViewHolder holder, CheckDetailStudentInfo item){
        holder.arrowView.setVisibility(View.VISIBLE);
        // Restores the background read from the layout at construction, before any bind could have
        // replaced it with white.
        holder.layoutRoot.setBackgroundDrawable(holder.defaultBackground);
        holder.layoutRoot.setEnabled(true);
        holder.nameView.setText(item.getTrueName());
        // On a tablet a score of 90 shows as "90"; otherwise HomeworkUtils gives the level text
        // for the same score.
        holder.scoreView.setText(showScore ? item.getScore()+"" : HomeworkUtils.getScoreLevelText(item.getScore()));
        holder.useTimeView.setText(item.getReadTime());
    }

    private float getTextSizeForPosition(int outPosition){
        // Values are in scaled pixels: 12sp for index 0, 16sp for every other row.
        return outPosition == 0 ? 12 : 16;
    }

    private int getTextColorForPosition(int outPosition){
        return outPosition == 0 ? ContextCompat.getColor(context,R.color.common_color_999999) : ContextCompat.getColor(context,R.color.common_color_000000);
    }

    public interface OnItemClickListener{
        public void onItemClick(CheckDetailStudentInfo info, int position);
    }


    public static class StudentViewHolder extends ViewHolder {
        View layoutRoot;
        TextView nameView,scoreView,useTimeView;
        ImageView arrowView;
        /**
         * Read from the inflated layout in the constructor, before any bind changes the
         * background.
         */
        Drawable defaultBackground;

        public StudentViewHolder(View itemView) {
            super(itemView);
            this.layoutRoot = getView(R.id.layout_root);
            this.nameView = (TextView) getView(R.id.tv_name);
            this.scoreView = (TextView) getView(R.id.tv_score);
            this.useTimeView = (TextView) getView(R.id.tv_use_time);
            this.arrowView = (ImageView) getView(R.id.iv_arrow);
            this.defaultBackground = layoutRoot.getBackground();
        }
    }

}
