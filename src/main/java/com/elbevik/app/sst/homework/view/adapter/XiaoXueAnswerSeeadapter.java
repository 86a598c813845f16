/*
 * Binds recorded answer rows: answer text, a score, a count and a play or pause icon, with taps on
 * the audio area handed back through the base adapter's child click handling. On tablets the
 * numeric total score is shown; on other devices it is a level text from HomeworkUtils, and the
 * count's visibility follows the same tablet flag. For text and dialogue templates the answer text
 * is then recoloured from the evaluation JSON stored on the answer, word by word when word scores
 * exist and as a whole otherwise. Any parse or span failure falls back to plain text in one
 * colour.
 */
package com.elbevik.app.sst.homework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TemplateType;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.voice.engine.EngineType;
import com.elbevik.app.sst.homework.voice.engine.EvalResult;
import com.elbevik.app.sst.homework.voice.engine.WordScore;

import java.util.List;

public class XiaoXueAnswerSeeadapter
        extends BaseQuickAdapter<SubmitEnglishWorkQuestionTextResultInfo, BaseViewHolder> {

    private Context context;
    private int type;
    /**
     * Set once from the device type and true on tablets, where it selects the numeric score.
     */
    private boolean hideScore;

    public XiaoXueAnswerSeeadapter(int layoutResId, @Nullable List<SubmitEnglishWorkQuestionTextResultInfo> data, Context context, int type) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
        hideScore = AppConfig.isTabletDevice(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitEnglishWorkQuestionTextResultInfo item) {
        bindAnswer(helper, item);
    }

    protected void bindAnswer(BaseViewHolder helper, SubmitEnglishWorkQuestionTextResultInfo answerInfo) {
        // tv_content first gets the plain answer text; renderAnswerText may replace it for text
        // and dialogue templates.
        helper.setText(R.id.tv_content, answerInfo.getAnswerText())
                .setText(R.id.tv_score, hideScore ? "" + answerInfo.getTotalScore() : HomeworkUtils.getScoreLevelText(answerInfo.getTotalScore()))
                .setText(R.id.tv_count, "" + answerInfo.getTime());

        helper.setGone(R.id.tv_count, hideScore);

        ImageView iv_audio = helper.getView(R.id.img_audio);
        // The icon is set in both states on every bind, so a reused row does not keep another
        // row's play state.
        if (answerInfo.isPlay()) {
            iv_audio.setImageResource(R.drawable.homework_task_btn_pause);
        } else {
            iv_audio.setImageResource(R.drawable.homework_task_btn_play);
        }
        helper.addOnClickListener(R.id.layout_audio);
        if (TemplateType.TEXT.getValue() == type || TemplateType.DIALOGUE.getValue() == type) {
            TextView tv_Content = helper.getView(R.id.tv_content);
            renderAnswerText(tv_Content, answerInfo, type);
        }
    }

    private void renderAnswerText(TextView tvContent, SubmitEnglishWorkQuestionTextResultInfo answerInfo, int templateType) {
        final String mJson = answerInfo.getMJson();
        String answerText = answerInfo.getAnswerText();
        // The non-LANVATIA branch appends to the view, so the view is cleared first. Without this, a
        // recycled row would keep the previous row's words.
        tvContent.setText("");
        if (!StringUtils.isEmpty(mJson)) {
            try {
                EvalResult evalResult = com.alibaba.fastjson.JSON.parseObject(mJson, EvalResult.class);
                if (evalResult != null) {
                    List<WordScore> items = evalResult.getItems();
                    // An answer of a single token after trimming and splitting on spaces gets one
                    // colour from the overall score: "apple" gives one token, "an apple" gives two
                    // and goes on to per-word colouring.
                    if (answerText.trim().split(" ").length > 1) {
                        // An evaluation without word scores also falls back to colouring the whole
                        // text by the overall score.
                        if (items == null || !(items.size() > 0)) {
                            setScoreText(tvContent, answerText, evalResult.getOverall());
                        } else {
                            int i;
                            // For this engine type each word score carries begin and end indices
                            // into the original text, which is coloured in place. For other
                            // engines each word is rebuilt from its own text and appended with a
                            // trailing space.
                            if (evalResult.getEngineType() == EngineType.LANVATIA.getType()) {
                                SpannableStringBuilder ssb = new SpannableStringBuilder(answerText);

                                for (WordScore word : items) {
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getScoreColor(context, word.getOverall()));
                                    // The span end is capped at length. Example: with text
                                    // length 20 and endindex 19, 19 + 2 = 21 is greater than 20,
                                    // so the end is 20. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Bad
                                    // indices throw and end in the catch fallback.
                                    ssb.setSpan(colorSpan, word.getBeginindex(), word.getEndindex() + 2 > answerText.length() ? answerText.length() : word.getEndindex() + 2, 33);
                                }

                                tvContent.setText(ssb);
                            } else {
                                for (i = 0; i < items.size(); ++i) {
                                    WordScore word = items.get(i);
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(word.getWord() + " ");
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getScoreColor(context, word.getOverall()));
                                    // Only the word itself is coloured, not the space after it.
                                    ssb.setSpan(colorSpan, 0, word.getWord().length(), 33);
                                    tvContent.append(ssb);
                                }
                            }
                        }
                    } else {
                        setScoreText(tvContent, answerText, evalResult.getOverall());
                    }
                } else {
                    // A null parse result, the catch below and an empty JSON string all use score
                    // 1, which getScoreColor maps to the red range.
                    setScoreText(tvContent, answerText, 1F);
                }
            } catch (Exception e) {
                android.util.Log.d("XiaoXueAnswerSeeadapter", android.util.Log.getStackTraceString(e));
                setScoreText(tvContent, answerText, 1F);
            }
        } else {
            setScoreText(tvContent, answerText, 1F);
        }
    }

    /**
     * Sets the whole text in one colour; a null view is skipped.
     */
    private void setScoreText(TextView tv, String text, float score) {
        if (tv != null) {
            tv.setText(text);
            tv.setTextColor(getScoreColor(context, score));
        }

    }

    /**
     * Maps a score to a colour by range: 0 to 59 red, 60 to 69 orange, 70 to 100 black. Anything
     * outside these ranges stays at the default black, including negatives, values above 100 and
     * fractions between ranges, such as 59.5 or 69.5.
     */
    private static int getScoreColor(Context mContext, float score) {
        int color = ColorUtils.getColor(mContext, R.color.black);

        if (score >= 0.0F && score <= 59.0F) {
            color = ColorUtils.getColor(mContext, R.color.score_red);
        } else if (score >= 60.0F && score <= 69.0F) {
            color = ColorUtils.getColor(mContext, R.color.score_orange);
        } else if (score >= 70.0F && score <= 84.0F) {
            color = ColorUtils.getColor(mContext, R.color.black);
        } else if (score >= 85.0F && score <= 100.0F) {
            color = ColorUtils.getColor(mContext, R.color.black);
        }

        return color;
    }
}
