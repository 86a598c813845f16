/*
 * Shows the sentences of an English speaking exercise as dialogue bubbles, one per item, with the
 * selected item highlighted and the rest greyed. Each bind reads the item's select and submit
 * flags plus two adapter-wide values, mode and canPlayAudio, set from outside; the setters do not
 * notify, so a change shows only when rows are rebound. Submitted items show a score badge, the
 * translation, and sentence text colored per word by renderTextResult from the stored evaluation
 * JSON. Taps go to an OnDialogueActionListener as positions: play taps only on the selected item,
 * content taps on any item.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.voice.engine.EngineType;
import com.elbevik.app.sst.homework.voice.engine.EvalResult;
import com.elbevik.app.sst.homework.voice.engine.WordScore;

import java.util.List;

/**
 * 功能描述：英语-口语作业习题列表适配器
 */

public class OralDialogueAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Read as 1 for the follow-reading tip text and as 2 to keep the type label visible while
     * audio can play; it defaults to 0.
     */
    private int mode;
    // 当前播放item是否可播放音频
    private boolean canPlayAudio = false;
    private OnDialogueActionListener listener;

    public OralDialogueAdapter(Context context, List<EnglishWorkQuestionTextResultInfo> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Casts without checks: the data list must hold EnglishWorkQuestionTextResultInfo objects
        // and every holder must come from inflateViewHolder.
        bindItem((OralDialogueViewHolder) holder, (EnglishWorkQuestionTextResultInfo) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OralDialogueViewHolder viewHolder = inflateViewHolder(parent, viewType);
        return viewHolder;
    }

    protected void bindItem(OralDialogueViewHolder holder, final EnglishWorkQuestionTextResultInfo item) {
        // The position comes from indexOf, so it is that of the first element equal to item; it is
        // captured once and reused by both click listeners and the last-row check.
        final int position = dataList.indexOf(item);
        // 配置一些颜色
        int colorChecked = ColorUtils.getColor(context, R.color.common_color_666666);// 选中字体颜色
        int colorUnChecked = ColorUtils.getColor(context, R.color.common_color_999999);// 未选中字体颜色
        int colorTranslate = ColorUtils.getColor(context, R.color.common_color_cccccc);// 未选中字体颜色
        int colorCommon = ColorUtils.getColor(context, R.color.common_color_000000);
        // 显示item
        // 配置背景
        Drawable background = item.isSelect() ?
                ColorUtils.getDrawable(context, R.drawable.homework_oral_bg_white_dialogue) : ColorUtils.getDrawable(context, R.drawable.homework_oral_bg_gray_dialogue);
        holder.speakingContentLayout.setBackground(background);
        // 配置头像
        holder.speakingAvatarView.setText(StringUtils.isEmpty(item.getTitle()) ? "" : item.getTitle().substring(0, 1));
        holder.speakingAvatarView.setTextColor(item.isSelect() ? colorCommon : colorUnChecked);
        Drawable backgroundAvatar = item.isSelect() ?
                ColorUtils.getDrawable(context, R.drawable.homework_oral_bg_white_avatar) : ColorUtils.getDrawable(context, R.drawable.homework_oral_bg_gray_avatar);
        holder.speakingAvatarView.setBackground(backgroundAvatar);
        // 名字
        holder.speakingNameView.setText(item.getTitle());
        holder.speakingNameView.setTextColor(item.isSelect() ? colorCommon : colorUnChecked);
        // 类型
        int speakingTypeVisibility = item.isSelect() && !item.isSubmit() && (mode == 2 || !canPlayAudio) ?
                View.VISIBLE : View.GONE;
        // The type label shows only for a selected, unsubmitted item, and then only in mode 2 or
        // when audio cannot play. Example: selected, unsubmitted, mode 1 with canPlayAudio true
        // gives GONE; the same item in mode 2 gives VISIBLE.
        holder.speakingTypeView.setVisibility(speakingTypeVisibility);
        // Mode 1 picks the follow-reading tip; every other mode, including the default 0, picks
        // the read-aloud tip.
        String speakTypeName = mode == 1 ? context.getString(R.string.homework_oral_pager_gendu_tip) :
                context.getString(R.string.homework_oral_pager_read_tip);
        holder.speakingTypeView.setText(speakTypeName);
        // 翻译文字
        holder.speakingTranslateView.setText(item.getAnalysis());
        // 单词文字
        holder.speakingContentView.setText(item.getText());

        // 分数
        if (item.isSubmit()) {
            // 分数显示
            float score = item.getTextResultInfo().getTotalScore();
            // A submitted item must carry a text result, since its total score is read without a
            // null check; that score picks the badge text color, the badge fill color and the
            // level label from HomeworkUtils.
            int scoreColor = HomeworkUtils.getScoreColor(context, score);
            int scoreType = HomeworkUtils.getScoreColorRes(score);
            Drawable scoreDrawable = FastClickUtils.createShapeDrawable(context, 3, AppUtils.dp2px(context, 15), scoreType, R.color.white);
            holder.speakingScoreView.setText(HomeworkUtils.getScoreLevelText(score));
            holder.speakingScoreView.setTextColor(scoreColor);
            holder.speakingScoreView.setBackground(scoreDrawable);

            // 文字样式
            renderTextResult(holder.speakingContentView, item);

            // The translation is darker on the selected item; renderTextResult above has already
            // set the sentence text and, in some of its branches, the sentence color.
            holder.speakingTranslateView.setTextColor(item.isSelect() ? colorChecked : colorTranslate);

            holder.speakingScoreView.setVisibility(View.VISIBLE);
            holder.speakingTranslateView.setVisibility(View.VISIBLE);
        } else {
            // Unsubmitted items show the plain sentence, black when selected and grey otherwise,
            // with no badge or translation.
            holder.speakingContentView.setTextColor(item.isSelect() ? colorCommon : colorUnChecked);
            holder.speakingScoreView.setVisibility(View.GONE);
            holder.speakingTranslateView.setVisibility(View.GONE);
        }
        Log.d("OralDialogueAdapter", "=========position = " + position + "     canPlayCurrentAudio = " + canPlayAudio + "     item.isSelect() = " + item.isSelect());
        // 动画处理
        if (item.isSelect() && canPlayAudio) {
            // The animated frames are installed as the background, and start() is deferred to a
            // pre-draw callback. The callback returns true so drawing goes on. It removes itself
            // after the first start(), and the animation keeps running on its own.
            holder.speakingAnimView.setBackgroundResource(R.drawable.homework_animation_english_audio_play);
            // getBackground returns the drawable just set from the animation resource, so the cast
            // holds only while that resource inflates to an AnimationDrawable.
            final AnimationDrawable animationDrawable = (AnimationDrawable) holder.speakingAnimView.getBackground();
            final ImageView animView = holder.speakingAnimView;
            ViewTreeObserver vto = animView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    animView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animationDrawable.start();
                    return true;
                }
            });
        } else {
            // Replacing the background with a single frame drops the animation drawable, so
            // unselected or non-playable rows show a still icon.
            holder.speakingAnimView.setBackground(ColorUtils.getDrawable(context, R.drawable.homework_task_gif_play1));
        }

        // Only the final row shows the trailing layout; the check uses the indexOf position found
        // above.
        if (position == dataList.size() - 1) {
            holder.lastItemLayout.setVisibility(View.VISIBLE);
        } else {
            holder.lastItemLayout.setVisibility(View.GONE);
        }

        // 添加事件
        holder.speakingAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play callback fires only while this item is selected, checked at tap time on
                // the item object itself.
                if (item.isSelect() && listener != null) {
                    listener.onPlayClick(position);
                }
            }
        });

        holder.speakingContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onContentClick(position);
                }
            }
        });
    }

    @NonNull
    public OralDialogueViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.homework_recycler_dialogue_english_pager, parent, false);
        return new OralDialogueViewHolder(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OnDialogueActionListener l) {
        this.listener = l;
    }

    /**
     * Only stores the flag; a notify call is needed afterwards for visible rows to redraw with the
     * new animation and label state.
     */
    public void setCanPlayAudio(boolean canPlay) {
        this.canPlayAudio = canPlay;
    }

    public class OralDialogueViewHolder extends ViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so getView can look up these views
         * in the row passed to the constructor.
         */
        TextView speakingAvatarView = (TextView) getView(R.id.tv_speaking_avatar);
        TextView speakingNameView = (TextView) getView(R.id.tv_speaking_name);
        TextView speakingTypeView = (TextView) getView(R.id.tv_speaking_type);
        TextView speakingScoreView = (TextView) getView(R.id.tv_speaking_score);
        TextView speakingContentView = (TextView) getView(R.id.tv_speaking_content);
        TextView speakingTranslateView = (TextView) getView(R.id.tv_speaking_translate);

        ImageView speakingAnimView = (ImageView) getView(R.id.iv_speaking_anim);

        View speakingContentLayout = getView(R.id.rl_speaking_content);
        View lastItemLayout = getView(R.id.layout_last_item);

        public OralDialogueViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnDialogueActionListener {
        void onPlayClick(int pos);

        void onContentClick(int pos);
    }

    /**
     * 渲染文字结果
     *
     * @param textView
     * @param paragraph
     */
    private void renderTextResult(TextView textView, EnglishWorkQuestionTextResultInfo paragraph) {
        // Evaluation JSON of the submission; a null or empty value goes straight to plain black
        // text.
        String result = paragraph.getTextResultInfo().getMJson();
        String title = paragraph.getText();

        // Cleared first because the non-LANVATIA branch builds the text with append.
        textView.setText("");
        if (!StringUtils.isEmpty(result)) {
            try {
                // A parse error, or any other exception in the branches below, falls back to plain
                // black text.
                EvalResult resultBean = JSON.parseObject(result, EvalResult.class);
                if (resultBean != null) {
                    List<WordScore> wordScoreList = resultBean.getItems();
                    // Word exercises ignore the per-word list and color the whole title by the
                    // overall score.
                    if (paragraph.isWordWork()) {
                        textView.setText(title);
                        int resultColor = HomeworkUtils.getScoreColor(context, resultBean.getOverall());
                        textView.setTextColor(resultColor);
                    } else {
                        if (wordScoreList != null && wordScoreList.size() > 0) {
                            // LANVATIA results carry character indices into the title, so spans go
                            // over the original text. Other engines are rebuilt from their word
                            // list.
                            if (resultBean.getEngineType() == EngineType.LANVATIA.getType()) {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                                for (WordScore wordScore : wordScoreList) {
                                    int wordColor = HomeworkUtils.getScoreColor(context, wordScore.getOverall());
                                    // The span end is endindex + 2, capped at title.length().
                                    // For a 13-char title, endindex 12 gives 14, capped to 13, so
                                    // the last character is covered. An index out of range
                                    // makes setSpan throw, and the catch turns that into plain
                                    // text.
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(wordColor), wordScore.getBeginindex(), wordScore.getEndindex() + 2 > title.length() ? title.length() : wordScore.getEndindex() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                textView.setText(spannableStringBuilder);
                            } else {
                                for (int i = 0; i < wordScoreList.size(); i++) {
                                    WordScore wordScore = wordScoreList.get(i);

                                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(wordScore.getWord() + " ");

                                    int wordColor = HomeworkUtils.getScoreColor(context, wordScore.getOverall());

                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(wordColor), 0, wordScore.getWord().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView.append(spannableStringBuilder);
                                }
                            }
                        } else {
                            // An empty or missing word list colors the whole title by the overall
                            // score instead.
                            textView.setText(title);
                            int resultColor = HomeworkUtils.getScoreColor(context, resultBean.getOverall());
                            textView.setTextColor(resultColor);
                        }
                    }
                } else {
                    // A null parse result falls back to plain text.
                    this.setPlainText(textView, title);
                }
            } catch (Exception e) {
                this.setPlainText(textView, title);
            }

        } else {
            this.setPlainText(textView, title);
        }
    }


    /**
     * Shows the title in black; a null view is ignored.
     */
    private void setPlainText(TextView textView, String title) {
        if (textView != null) {
            textView.setText(title);
            int resultColor = ColorUtils.getColor(context, R.color.common_color_000000);
            textView.setTextColor(resultColor);
        }
    }
}
