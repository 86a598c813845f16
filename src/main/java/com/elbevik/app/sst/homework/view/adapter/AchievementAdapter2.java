/*
 * Shows submitted English homework as a grouped list: each chapter is a group row showing its
 * name, and each question in that chapter is a child row showing its name, total score, type badge
 * and divider. The grouped base adapter reaches this class through the overridden group and child
 * hooks, which forward to the chapter and question create and bind methods. The chapters list and
 * the click listener are shared state read when rows are bound or tapped. The listener can be set
 * before or after data is shown, because each tap reads the listener field at that moment.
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
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;

import java.util.List;

public class AchievementAdapter2 extends BaseGroupedAdapter {

    /**
     * Chapter list kept by reference as passed to the constructor; when it is null both group and
     * child counts are zero and bindQuestion does nothing.
     */
    private List<SubmitEnglishWorkChapterInfo> chapters;

    /**
     * Group rows are chapter titles, so the base adapter's group hook is routed to
     * createChapterViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    @Override
    protected void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        // The cast holds because createGroupViewHolder builds group holders through
        // createChapterViewHolder, which returns a ChapterTitleViewHolder.
        bindChapter((ChapterTitleViewHolder) holder, groupPosition);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        // The cast holds because createChildViewHolder builds child holders through
        // createQuestionViewHolder, which returns a QuestionItemViewHolder.
        bindQuestion((QuestionItemViewHolder) holder, groupPosition, childPosition);
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

        return createQuestionViewHolder(parent, viewType);
    }

    /**
     * Callback for a tap on a question row, giving the chapter index, the index within that
     * chapter and the question object captured when the row was bound.
     */
    public interface OnScoreQuestionClickListener {
        void onQuestionClick(int chapterPosition, int questionPosition, SubmitEnglishWorkQuestionInfo question);
    }

    private LayoutInflater inflater;
    private OnScoreQuestionClickListener listener;
    private Context context;

    /**
     * The inflater is built once from the given context; the same context is later used to resolve
     * the type badge colors.
     */
    public AchievementAdapter2(Context context, List<SubmitEnglishWorkChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // The number of question rows in a chapter is the size of that chapter's question list.
        return chapters != null ? chapters.get(groupPosition).getQuestionList().size() : 0;
    }

    @Override
    protected boolean isFooterGroup(int groupPos) {
        // No group is marked as a footer group; the footer hooks below return null and do nothing.
        return false;
    }

    protected ChapterTitleViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.homework_recycler_item_achievement_header, parent, false);
        return new ChapterTitleViewHolder(root);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected QuestionItemViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.homework_recycler_item_achievement, parent, false);
        return new QuestionItemViewHolder(root);
    }

    /**
     * Sets the title row to the name of the chapter at chapterPos.
     */
    protected void bindChapter(ChapterTitleViewHolder holder, final int chapterPos) {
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
    protected void bindQuestion(QuestionItemViewHolder holder, final int chapterPos, final int questionPos) {
        if (chapters != null) {
            SubmitEnglishWorkChapterInfo info = chapters.get(chapterPos);
            if (info != null){
                List<SubmitEnglishWorkQuestionInfo> questions = info.getQuestionList();
                final SubmitEnglishWorkQuestionInfo question = questions.get(questionPos);

                holder.titleView.setText(question.getQuestionName());
                // The total score is shown with the 分 suffix appended, so a score of 85 reads 85分.
                holder.scoreView.setText(question.getTotalScore() + "分");
                holder.typeView.setText(question.getTypeName());

                // The divider shows only under a chapter's last question: with 3 questions,
                // questionPos 2 gives 3 == 2 + 1, so it is visible, while 0 and 1 hide it. Both
                // branches set visibility because recycled rows keep their previous state.
                if (questions.size() == questionPos + 1){
                    holder.dividerView.setVisibility(View.VISIBLE);
                }else {
                    holder.dividerView.setVisibility(View.GONE);
                }

                // Questions whose answer mode equals ReadMode.READ_AFTER get the follow-style
                // badge color and background; every other mode value falls into the read-style
                // branch.
                if (question.getAnswerModelType() == ReadMode.READ_AFTER.getValue()){
                    holder.typeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_ff9541));
                    holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
                }else{
                    holder.typeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_49d1f2));
                    holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
                }

                // A new listener is attached on each bind so the captured positions and question
                // match the row's current content; with no listener registered, the tap does
                // nothing.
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
    public void setOnScoreQuestionClickListener(OnScoreQuestionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for a chapter title row, looking up its text view once when the holder is created.
     */
    class ChapterTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ChapterTitleViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for a question row; its views are looked up once so that binding does not repeat
     * findViewById calls.
     */
    class QuestionItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView scoreView;

        public TextView typeView;

        public View dividerView;

        public RelativeLayout itemLayout;

        public QuestionItemViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View root){
            titleView = (TextView) root.findViewById(R.id.tv_item_title);
            typeView = (TextView) root.findViewById(R.id.tv_item_type);
            scoreView = (TextView) root.findViewById(R.id.tv_item_score);
            dividerView = root.findViewById(R.id.view_divide);
            // The cast requires the subject_layout element of the item layout to be a
            // RelativeLayout.
            itemLayout = (RelativeLayout) root.findViewById(R.id.subject_layout);
        }
    }
}
