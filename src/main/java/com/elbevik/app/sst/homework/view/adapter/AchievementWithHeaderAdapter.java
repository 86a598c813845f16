/*
 * Shows the same chapter and question grouping as a RecyclerView list, but with a caller-supplied
 * header view at adapter position 0 and score text that depends on completion. Positions are
 * shifted by one around the grouped base adapter: getItemViewType and onBindViewHolder subtract 1,
 * getItemCount adds the number of header views, and onCreateViewHolder wraps the first header view
 * for the header type. Question rows show a score level or a no-score label, a type badge, a
 * divider at each chapter's end and a tag on the last question of the last chapter. addHeaderView
 * has to run before the first layout, because position 0 is treated as the header and its holder
 * wraps headerViews.get(0).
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
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.ReadMode;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class AchievementWithHeaderAdapter extends BaseGroupedAdapter {

    /**
     * View type reported for the header position; it has to differ from the types the base adapter
     * returns, or onCreateViewHolder would hand header holders to group or child rows.
     */
    private final int headerViewType = 1000;
    /**
     * Chapter list kept by reference as passed to the constructor; when it is null the grouped
     * counts are zero.
     */
    private List<SubmitEnglishWorkChapterInfo> chapters;

    /**
     * Header views in insertion order; each one adds one to getItemCount, and the header holder
     * wraps the first one.
     */
    private List<View> headerViews = new ArrayList<View>();

    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    @Override
    protected void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        bindChapter((ChapterViewHolder) holder, groupPosition);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindQuestion((QuestionViewHolder) holder, groupPosition, childPosition);
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

        return createQuestionViewHolder(parent, viewType);
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(int chapterPosition, int questionPosition, SubmitEnglishWorkQuestionInfo question);
    }

    private LayoutInflater inflater;
    private OnQuestionClickListener listener;
    private Context context;

    public AchievementWithHeaderAdapter(Context context, List<SubmitEnglishWorkChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the header view as given; it is neither inflated nor bound here, since
     * onBindViewHolder skips position 0, so its content is the caller's to set.
     */
    public void addHeaderView(View view){
        headerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports headerViewType; every later position is shifted down by one before
        // the base adapter is asked, so position 3 gets the type of base position 2.
        if (isHeaderPosition(position)) {
            return headerViewType;
        }else {
            return super.getItemViewType(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // Total rows are the base adapter's grouped rows plus one per header view; with one
        // header, a base count of 8 becomes 9.
        return super.getItemCount() + headerViews.size();
    }

    private boolean isHeaderPosition(int position){
        return position == 0;
    }

    @Override
    protected int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        return chapters != null ? chapters.get(groupPosition).getQuestionList().size() : 0;
    }

    @Override
    protected boolean isFooterGroup(int groupPos) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the already-built header view instead of inflating one; a View
        // can have only one parent, so this depends on the header occupying a single position.
        return viewType == headerViewType ? new ExtraViewHolder(headerViews.get(0)) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header needs no binding, so position 0 is skipped, and other positions are passed
        // down shifted by one to match getItemViewType.
        if (position != 0){
            super.onBindViewHolder(holder, position - 1);
        }
    }

    protected ChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.homework_recycler_item_achievement_header, parent, false);
        return new ChapterViewHolder(root);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.homework_recycler_item_achievement, parent, false);
        return new QuestionViewHolder(root);
    }

    /**
     * Sets the title row to the name of the chapter at chapterPos.
     */
    protected void bindChapter(ChapterViewHolder holder, final int chapterPos) {
        SubmitEnglishWorkChapterInfo info = chapters.get(chapterPos);
        holder.titleView.setText(info.getChapterName());
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int chapterPos) {

    }

    /**
     * Fills a question row from the question at questionPos in the chapter at chapterPos; a null
     * chapter list or null chapter entry leaves the recycled row as it was.
     */
    protected void bindQuestion(QuestionViewHolder holder, final int chapterPos, final int questionPos) {
        if (chapters != null) {
            SubmitEnglishWorkChapterInfo info = chapters.get(chapterPos);
            if (info != null){
                List<SubmitEnglishWorkQuestionInfo> questions = info.getQuestionList();
                final SubmitEnglishWorkQuestionInfo question = questions.get(questionPos);

                holder.titleView.setText(question.getQuestionName());
                // A question counts as completed only when getIsCompleted() returns 1. It then
                // shows the score level text from HomeworkUtils in the 000000 color; any other
                // value shows 无成绩 (no score) in the cccccc color. The color is set in both
                // branches because recycled rows keep their previous color.
                if (question.getIsCompleted() == 1){
                    holder.scoreView.setText(HomeworkUtils.getScoreLevelText(question.getTotalScore()));
                    holder.scoreView.setTextColor(ColorUtils.getColor(context, R.color.common_color_000000));
                }else {
                    holder.scoreView.setText("无成绩");
                    holder.scoreView.setTextColor(ColorUtils.getColor(context, R.color.common_color_cccccc));
                }
                holder.typeView.setText(question.getTypeName());

                // Questions whose answer mode equals ReadMode.READ_AFTER get the follow-style
                // badge; every other mode value falls into the read-style branch.
                if (question.getAnswerModelType() == ReadMode.READ_AFTER.getValue()){
                    holder.typeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_ff9541));
                    holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
                }else{
                    holder.typeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_49d1f2));
                    holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
                }

                // The divider shows only under a chapter's last question: with 3 questions, only
                // questionPos 2 satisfies 3 == 2 + 1.
                if (questions.size() == questionPos + 1){
                    holder.dividerView.setVisibility(View.VISIBLE);
                }else {
                    holder.dividerView.setVisibility(View.GONE);
                }

                // The tag shows only on the last question of the last chapter. With 2 chapters,
                // the final question of chapter 1 passes both checks, while the final question of
                // chapter 0 fails the chapter check because 0 + 1 != 2.
                if (questions.size() == questionPos + 1 && chapterPos + 1 == chapters.size()){
                    holder.tagView.setVisibility(View.VISIBLE);
                }else{
                    holder.tagView.setVisibility(View.GONE);
                }


                // A new listener is attached on each bind so the captured positions match the
                // row's current content; with no listener registered, the tap does nothing.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onQuestionClick(chapterPos, questionPos, question);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns question taps into no-ops.
     */
    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for a chapter title row, looking up its text view once when the holder is created.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for a question row, which adds the tag view used to mark the last question of the
     * list.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView scoreView;

        public TextView typeView;

        public View dividerView;

        public View tagView;

        public RelativeLayout itemLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View root){
            titleView = (TextView) root.findViewById(R.id.tv_item_title);
            typeView = (TextView) root.findViewById(R.id.tv_item_type);
            scoreView = (TextView) root.findViewById(R.id.tv_item_score);
            dividerView = root.findViewById(R.id.view_divide);
            tagView = root.findViewById(R.id.view_tag);
            itemLayout = (RelativeLayout) root.findViewById(R.id.subject_layout);
        }
    }

    /**
     * Bare holder for the header view; it has no fields because the header's content comes from
     * whoever built the view.
     */
    public class ExtraViewHolder extends RecyclerView.ViewHolder{

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
