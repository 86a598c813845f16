/*
 * Binds each submitted English answer row. It shows the answer text and the total score, switches
 * the audio icon between pause and play from the item's play flag, and reports taps on the audio
 * area through the adapter. When the adapter was built for the TEXT or DIALOGUE template type, it
 * then recolours the answer text from the recognition JSON stored on the item. A multi-word answer
 * is coloured word by word; a single word is coloured as a whole. The colours come from the score
 * bands in scoreColor.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionQuestionTemplateType;
import com.elbevik.app.sst.common.util.voxengine.Detail;
import com.elbevik.app.sst.common.util.voxengine.EngineEnum;
import com.elbevik.app.sst.common.util.voxengine.SpeechRecognitionResponse;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;

import java.util.List;

/**
 * 小学英语布置作业 完成详情
 */

public class XiaoXueAnswerSeeadapter extends BaseQuickAdapter<SubmitEnglishWorkQuestionTextResultInfo, BaseViewHolder> {

    /**
     * Used to resolve colour resources in showPlainText and scoreColor.
     */
    private Context context;
    /**
     * Set once in the constructor and compared against MissionQuestionTemplateType values on every
     * bind to decide whether the answer text is recoloured.
     */
    private int templateType;
    public XiaoXueAnswerSeeadapter(int layoutResId, @Nullable List<SubmitEnglishWorkQuestionTextResultInfo> data, Context context, int templateType) {
        super(layoutResId, data);
        this.context = context;
        this.templateType = templateType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitEnglishWorkQuestionTextResultInfo item) {
        bindAnswerView(helper, item);
    }

    /**
     * Plain text and score are always set first, so the row still shows the answer when
     * recolouring is skipped, and showColoredAnswer then overwrites tv_content.
     */
    protected void bindAnswerView(BaseViewHolder helper, SubmitEnglishWorkQuestionTextResultInfo item) {
        helper.setText(R.id.tv_content, item.getAnswerText())
                .setText(R.id.tv_score, item.getTotalScore() + "");
        ImageView imgAudio = helper.getView(R.id.img_audio);
        if (item.isPlay()) {
            imgAudio.setImageResource(R.drawable.task_btn_pause);
        } else {
            imgAudio.setImageResource(R.drawable.task_btn_play);
        }
        // The tap is reported through the adapter's child-click listener rather than handled here.
        // The icon above only reflects isPlay at bind time, so the row has to be rebound for a
        // changed flag to show.
        helper.addOnClickListener(R.id.layout_audio);
        if (MissionQuestionTemplateType.TEXT.getValue() == templateType || MissionQuestionTemplateType.DIALOGUE.getValue() == templateType) {
            showColoredAnswer(helper.getView(R.id.tv_content), item);
        }
    }
    /**
     * The view is cleared first because the non-LANVATIA branch appends to it. An empty json, a null
     * parse result, an empty details list or any exception all fall back to plain black text.
     */
    private void showColoredAnswer(TextView textView, SubmitEnglishWorkQuestionTextResultInfo item) {
        String json = item.getMJson();
        String content = item.getAnswerText();
        SpannableStringBuilder spannable;
        textView.setText("");
        if (StringUtils.isEmpty(json)) {
            showPlainText(textView, content);
            return;
        }
        try {
            // Malformed JSON throws, and the catch below turns that into plain black text.
            SpeechRecognitionResponse response = com.alibaba.fastjson.JSON.parseObject(json, SpeechRecognitionResponse.class);
            if (null != response) {
                List<Detail> details = response.getItems();
                String[] ans = content.trim().split(" ");
                if (ans.length > 1) {
                   if (null != details && details.size() > 0) {
                    // LANVATIA details index into the original content, so spans are laid over that
                    // string directly.
                    if (response.getEngineType() == EngineEnum.LANVATIA.getType()) {
                        spannable = new SpannableStringBuilder(content);
                        for (Detail detail : details) {
                            spannable.setSpan(new ForegroundColorSpan(scoreColor(context, detail.getOverall())), detail.getBeginindex(), detail.getEndindex() + 2 > content.length()
                                    ? content.length() : detail.getEndindex() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textView.setText(spannable);
                    } else {
                        // The shown text is rebuilt from the detail words, not from content. Each
                        // word gets a trailing space, and only the word itself is coloured.
                        for (int i = 0; i < details.size(); i++) {
                            Detail detail = details.get(i);
                            spannable = new SpannableStringBuilder(detail.getWord() + " ");
                            spannable.setSpan(new ForegroundColorSpan(scoreColor(context, detail.getOverall())), 0, detail.getWord().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(spannable);
                        }
                    }
                    } else {
                        showPlainText(textView, content);
                    }
                } else {
                    // A single word is coloured through setTextColor on the whole view instead of
                    // a span.
                    textView.setText(content);
                    int color = scoreColor(context, response.getOverall());
                    textView.setTextColor(color);
                }
            } else {
                showPlainText(textView, content);
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            showPlainText(textView, content);
        }
    }

    private void showPlainText(TextView textView, String content) {
        if (textView != null) {
            textView.setText(content);
            textView.setTextColor(ColorUtils.getColor(context, R.color.common_color_000000));
        }
    }
    /**
     * 得分颜色返回
     */
    private static int scoreColor(Context context, float score) {
        int iColor = ColorUtils.getColor(context, R.color.black);
        if ((score >= 0f && score < 60f)) {
            iColor = ColorUtils.getColor(context, R.color.score_red);
        } else if ((score >= 60f && score < 70f)) {
            iColor = ColorUtils.getColor(context, R.color.score_orange);
        } else if ((score >= 70f && score <= 84f)) {
            iColor = ColorUtils.getColor(context, R.color.black);
        } else if ((score >= 85f && score <= 100f)) {
            iColor = ColorUtils.getColor(context, R.color.black);
        }
        return iColor;
    }
}
