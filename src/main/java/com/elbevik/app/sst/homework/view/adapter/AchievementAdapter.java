/*
 * Shows chapters and their questions as a grouped RecyclerView list, with one extra header row at
 * adapter position 0 and one extra footer row at the last position. Every other adapter position
 * is shifted down by one before it reaches the grouped base class, which then calls the group and
 * child create and bind hooks here. Chapter and question data are read from the chapters list, and
 * taps on question rows go to the listener set through setListener. At least one header view and
 * one footer view must be added before the list is laid out, because the first and last rows
 * always take the extra view types.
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

public class AchievementAdapter extends BaseGroupedAdapter {
    private Context context;
    /**
     * A null list counts as zero chapters in getGroupCount and zero questions in getChildCount.
     */
    private List<SubmitEnglishWorkChapterInfo> chapters;
    private LayoutInflater inflater;
    private OnQuestionClickListener listener;

    /**
     * onCreateViewHolder always places the view at index 0 of each list into its holder.
     */
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    /**
     * These two types must not clash with any type the grouped base class returns.
     */
    private final int headerViewType = 1000;
    private final int footerViewType = 2000;

    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    @Override
    protected void bindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int chapterPosition) {
        // createGroupViewHolder returns a ChapterViewHolder, which is the type this cast expects.
        bindChapter((ChapterViewHolder) viewHolder, chapterPosition);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder viewHolder, int chapterPosition, int questionPosition) {
        // createChildViewHolder returns a QuestionViewHolder, which is the type this cast expects.
        bindQuestion((QuestionViewHolder) viewHolder, chapterPosition, questionPosition);

    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    public AchievementAdapter(Context context, List<SubmitEnglishWorkChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
        this.inflater = LayoutInflater.from(context);
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
    }

    public void addFooterView(View headerView) {
        footerViews.add(headerView);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return headerViewType;
        else if (isFooterPosition(position))
            return footerViewType;
        // The header and footer checks run first, so only inner rows reach the base class, shifted
        // by one: adapter position 1, the first row after the header, is passed on as 0.
        return super.getItemViewType(position - 1);
    }


    @Override
    public int getItemCount() {
        // The total is the grouped row count plus one row for each added header and footer view;
        // with one of each, the footer sits at the base count plus one.
        return super.getItemCount() + headerViews.size() + footerViews.size();
    }

    private boolean isHeaderPosition(int position) {
        // Position 0 is treated as the header row, whatever the size of the header list.
        return position == 0 ? true : false;
    }

    private boolean isFooterPosition(int position) {
        // This depends on getItemCount, so adding a header or footer view changes which position
        // counts as the footer.
        return position == getItemCount() - 1 ? true : false;
    }


    @Override
    protected boolean isFooterGroup(int position) {
        // No grouped row is reported as a footer group; the single footer row is handled through
        // footerViewType instead.
        return false;
    }

    @Override
    protected int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    protected int getChildCount(int position) {
        // Each chapter's question list must be non-null, and the chapter index must be below
        // getGroupCount.
        return chapters != null ? chapters.get(position).getQuestionList().size() : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are answered here with the added views, and every other type
        // goes to the base class's own creation path.
        if (viewType == headerViewType)
            return new ExtraViewHolder(headerViews.get(0));
        else if (viewType == footerViewType)
            return new ExtraViewHolder(footerViews.get(0));
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows show their added views as they are, so binding skips them; other
        // positions lose one for the header, so position 3 is bound as base position 2.
        if (position == 0 || position == getItemCount() - 1)
            return;

        super.onBindViewHolder(holder, position - 1);
    }

    // --------------------------------------------------------- 组头

    protected ChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.homework_recycler_item_achievement_header, parent, false);
        return new ChapterViewHolder(view);
    }

    protected void bindChapter(ChapterViewHolder viewHolder, int chapterPosition) {
        // The chapter position is the group index from the base class and is used directly as an
        // index into chapters.
        SubmitEnglishWorkChapterInfo chapter = chapters.get(chapterPosition);
        viewHolder.titleView.setText(chapter.getChapterName());
    }


    // --------------------------------------------------------- 组内数据

    protected QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.homework_recycler_item_achievement, parent, false);
        return new QuestionViewHolder(view);
    }

    protected void bindQuestion(QuestionViewHolder viewHolder, final int chapterPosition, final int questionPosition) {
        if (chapters != null) {
            SubmitEnglishWorkChapterInfo chapter = chapters.get(chapterPosition);
            if (chapters != null) {
                final List<SubmitEnglishWorkQuestionInfo> questions = chapter.getQuestionList();
                final SubmitEnglishWorkQuestionInfo question = questions.get(questionPosition);
                viewHolder.itemTitleView.setText(question.getQuestionName());
                viewHolder.itemScoreView.setText(HomeworkUtils.getScoreLevelText(question.getTotalScore()));
                viewHolder.itemTypeView.setText(question.getTypeName());
                // Read-after questions get the ff9541 text colour and the follow background, and
                // every other answer mode gets the 49d1f2 colour and the read background; both
                // branches set both values, so a recycled holder never keeps the previous row's
                // look.
                if (question.getAnswerModelType() == ReadMode.READ_AFTER.getValue()) {
                    viewHolder.itemTypeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_ff9541));
                    viewHolder.itemTypeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
                } else {
                    viewHolder.itemTypeView.setTextColor(ColorUtils.getColor(context, R.color.common_color_49d1f2));
                    viewHolder.itemTypeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
                }
                // The divider shows only under the last question of a chapter: with 3 questions,
                // questionPosition 2 gives 3 == 2 + 1 and shows it, while positions 0 and 1 hide
                // it.
                if (questions.size() == questionPosition + 1) {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dividerView.setVisibility(View.GONE);
                }
                // A new click listener replaces the old one on every bind. It captures this row's
                // positions and question and reads the listener field only when tapped, so
                // setListener may be called after rows are bound.
                viewHolder.subjectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onQuestionClick(chapterPosition, questionPosition, question);
                        }
                    }
                });
            }
        }
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitleView;
        public TextView itemTypeView;
        public TextView itemScoreView;
        public View dividerView;
        public RelativeLayout subjectLayout;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            itemTitleView = (TextView) view.findViewById(R.id.tv_item_title);
            itemTypeView = (TextView) view.findViewById(R.id.tv_item_type);
            itemScoreView = (TextView) view.findViewById(R.id.tv_item_score);
            dividerView = view.findViewById(R.id.view_divide);
            subjectLayout = (RelativeLayout) view.findViewById(R.id.subject_layout);
        }
    }


    public class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(int chapterPosition, int questionPosition,
                             SubmitEnglishWorkQuestionInfo question);
    }

}
