/*
 * Shows one row per MissionRecord with its day and month, and stacks one child view per StudyTrack
 * of that record into an underlined layout. The base adapter supplies items through convert, which
 * casts them and passes them to bindRecord. bindRecord clears the row's track views, then inflates
 * and adds a new one for each track.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.widget.UnderLineLinearLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.homework.model.StudyTrack;

import java.util.List;

/**
 * Uses the raw BaseRecyclerAdapter type, so items arrive as Object and are cast in convert.
 */
public class MissionRecordAdapter extends BaseRecyclerAdapter {

    private Context context;

    public MissionRecordAdapter(Context context, List<MissionRecord> dataList) {
        super(dataList);
        this.context = context;
    }

    /**
     * Runs on every bind, so track views are rebuilt each time rather than reused.
     */
    protected void bindRecord(final MissionRecordViewHolder viewHolder, MissionRecord record) {
        viewHolder.dayText.setText(record.getDay());
        viewHolder.monthText.setText(record.getMonth());

        List<StudyTrack> studyTrackList = record.getStudyTrackList();
        // The old track views are removed before new ones are added, so a recycled row keeps none
        // of the previous day's tracks, even for a day without any.
        viewHolder.trackLayout.removeAllViews();
        // A null or empty track list simply leaves the cleared layout empty.
        if (studyTrackList != null && studyTrackList.size() > 0) {
            StudyTrack studyTrack;
            for (int i = 0; i < studyTrackList.size(); i++) {
                studyTrack = studyTrackList.get(i);
                addTrackView(viewHolder, studyTrack);
            }
        }
    }

    private void addTrackView(MissionRecordViewHolder viewHolder, StudyTrack track) {
        // Inflated with the parent so its layout params apply, but not attached. The addView at
        // the end attaches it once all fields are set.
        View trackView = LayoutInflater.from(context).inflate(R.layout.homework_list_item_mission_record_child, viewHolder.trackLayout, false);
        TextView tvDate = (TextView) trackView.findViewById(R.id.tv_date);
        TextView tvContent = (TextView) trackView.findViewById(R.id.tv_content);
        ImageView ivCover = (ImageView) trackView.findViewById(R.id.iv_cover);

        tvDate.setText(track.getCreateTime());
        String content = track.getContext();
        // A track with empty content shows blank text.
        tvContent.setText(StringUtils.isEmpty(content) ? "" : content);
        ImageLoader.displayImage(context, track.getAppIcon(), ivCover, GlideOptions.getSmallOptions());
        viewHolder.trackLayout.addView(trackView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MissionRecordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The context given to the constructor is used for inflation, not the parent's context.
        View itemView = LayoutInflater.from(context).inflate(R.layout.homework_list_item_mission_record_parent, parent, false);
        MissionRecordViewHolder viewHolder = new MissionRecordViewHolder(itemView);
        return viewHolder;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindRecord((MissionRecordViewHolder) holder, (MissionRecord) item);
    }

    public static class MissionRecordViewHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView dayText;
        TextView monthText;
        UnderLineLinearLayout trackLayout;

        /**
         * Views are found through the base holder's getView.
         */
        public MissionRecordViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) getView(R.id.tv_day);
            monthText = (TextView) getView(R.id.tv_month);
            trackLayout = (UnderLineLinearLayout) getView(R.id.underline_layout);
        }
    }
}
