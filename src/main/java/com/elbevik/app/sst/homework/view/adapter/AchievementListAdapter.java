/*
 * Shows a per-chapter score list: each chapter becomes a group row with its name, and each of its
 * questions becomes a child row with name, type badge and score, all through BaseGroupedAdapter's
 * group and child callbacks. Views added with addHeaderView sit ahead of the grouped rows. The
 * item count grows by their number, and getItemViewType and onBindViewHolder subtract that number
 * before handing a position to the base class. A tablet check made once in the constructor picks
 * between numeric scores and level text. Tapping a question row passes the chapter index, the
 * question index and the question to an optional listener.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseGroupedAdapter;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.ReadMode;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:单元成绩列表适配器
 */

public class AchievementListAdapter extends BaseGroupedAdapter {

    /**
     * Used to resolve the type badge's text colors in bindQuestionItem.
     */
    private Context context;
    private LayoutInflater inflater;
    private OnQuestionClickListener listener;

    /**
     * Kept by reference, not copied; when null, getGroupCount reports 0 and bindQuestionItem
     * returns early.
     */
    private List<SubmitEnglishWorkChapterInfo> chapters;
    /**
     * Fixed in the constructor by AppConfig.isTabletDevice: true shows the numeric score, false
     * shows the level text from HomeworkUtils.
     */
    private boolean showScoreInPoints;
    /**
     * Their count is the offset taken off every adapter position before the base class sees it.
     */
    private List<View> headerViews = new ArrayList<>();
    /**
     * Returned for the extra-view position and checked in onCreateViewHolder before any base-class
     * view type.
     */
    private final int FOOTER_VIEW_TYPE = 1000;

    public AchievementListAdapter(Context context, List<SubmitEnglishWorkChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
        showScoreInPoints = AppConfig.isTabletDevice(context);
    }

    /**
     * Only appends to the list and sends no change notification, so later rows shift only after
     * the next refresh.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With one header view, position 0 matches and gets FOOTER_VIEW_TYPE; with no header views
        // the check compares against -1 and never matches.
        if (isLastPosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        // Other positions are shifted back by the header count, so with one header view adapter
        // position 3 is looked up as base position 2.
        return super.getItemViewType(position - headerViews.size());
    }

    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        bindChapterItem((ChapterViewHolder) holder, groupPosition);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindQuestionItem((QuestionViewHolder) holder, groupPosition, childPosition);
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

    }

    @Override
    protected int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // The child count of a group is the size of that chapter's question list.
        return chapters == null ? 0 : chapters.get(groupPosition).getQuestionList().size();
    }

    @Override
    protected boolean isFooterGroup(int groupPosition) {
        return false;
    }

    @Override
    public int getItemCount() {
        // Each extra view adds one row on top of the rows the base class counts for the chapters.
        return super.getItemCount() + headerViews.size();
    }

    private boolean isLastPosition(int position) {
        // True only for the index of the last header view, for example 0 when exactly one view was
        // added.
        return position == (headerViews.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // Wraps the first added view as it is; ExtraViewHolder does no lookups and is never
            // bound.
            return new ExtraViewHolder(headerViews.get(0));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // the extra header view needs no binding
        if (position != headerViews.size() - 1) {
            // Same offset as getItemViewType, so the base class receives positions that start
            // after the extra views.
            super.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    protected ChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.homework_recycler_item_achievement_header;
        View view = inflater.inflate(layoutId, parent, false);
        return new ChapterViewHolder(view);
    }

    protected QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.homework_recycler_item_achievement;
        View view = inflater.inflate(layoutId, parent, false);
        return new QuestionViewHolder(view);
    }

    protected void bindChapterItem(ChapterViewHolder holder, int groupPosition) {
        SubmitEnglishWorkChapterInfo chapter = chapters.get(groupPosition);
        holder.titleView.setText(chapter.getChapterName());
    }

    protected void bindQuestionItem(QuestionViewHolder holder, final int groupPosition, final int childPosition) {
        if (chapters == null) {
            return;
        }
        SubmitEnglishWorkChapterInfo chapter = chapters.get(groupPosition);
        if (chapter == null) {
            return;
        }
        List<SubmitEnglishWorkQuestionInfo> questions = chapter.getQuestionList();
        final SubmitEnglishWorkQuestionInfo question = questions.get(childPosition);
        holder.nameView.setText(question.getQuestionName());
        // On a tablet a total score of 85 shows as "85分"; otherwise HomeworkUtils turns the score
        // into its level text.
        if (showScoreInPoints) {
            holder.scoreView.setText(question.getTotalScore() + "分");
        } else {
            holder.scoreView.setText(HomeworkUtils.getScoreLevelText(question.getTotalScore()));
        }
        holder.typeView.setText(question.getTypeName());

        // This matches only the last question: 5 questions gives
        // childPosition 4.
        if (questions.size() - 1 == childPosition) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // Answer type equal to READ_AFTER's value gets the ff9541 color and the follow background;
        // every other type gets the 49d1f2 color and the read background.
        if (question.getAnswerModelType() == ReadMode.READ_AFTER.getValue()) {
            holder.typeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_ff9541));
            holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
        } else {
            holder.typeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_49d1f2));
            holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
        }

        // The listener field is read at tap time, so a listener set after binding still gets the
        // click; the two positions and the question are fixed at bind time.
        holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClick(groupPosition, childPosition, question);
                }
            }
        });
    }

    public class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View view) {
            super(view);
        }
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ChapterViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }

    }

    /**
     * Views are looked up once at creation; subjectLayout is the area that takes the tap.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, typeView, scoreView;
        public View dividerView;
        public RelativeLayout subjectLayout;

        public QuestionViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_item_title);
            typeView = (TextView) view.findViewById(R.id.tv_item_type);
            scoreView = (TextView) view.findViewById(R.id.tv_item_score);
            dividerView = view.findViewById(R.id.view_divide);
            subjectLayout = (RelativeLayout) view.findViewById(R.id.subject_layout);
        }

    }

    /**
     * Passing null makes taps on question rows do nothing.
     */
    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuestionClickListener {
        /**
         * chapterPos indexes chapters, and questionPos indexes that chapter's question list.
         */
        public void onQuestionClick(int chapterPos, int questionPos, SubmitEnglishWorkQuestionInfo question);
    }

}
