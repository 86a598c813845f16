/*
 * Shows one page of an original text, either as an image loaded from a URL or as text whose words
 * are colored by evaluation score and whose source pieces are aligned left, center or right.
 * newInstance packs the arguments. initView shows the image when a photo URL is given; otherwise
 * it renders a saved read record or applies only the alignment. Bus event 36 with this page's
 * index calls showResult. Every re-render reads back textView's current text, so the text set in
 * initView is the base all later spans are laid on.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.CommonBaseFragment;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.AnswerSourceInfo;
import com.elbevik.app.sst.homework.model.LanvaTiaResultInfo;
import com.elbevik.app.sst.homework.model.ReadOriginalRxBusEvent;
import com.elbevik.app.sst.homework.model.ReadRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction: 原文library
 */

public class OriginalPagerFragment extends CommonBaseFragment {

    TextView textView;
    ImageView imageView;

    /**
     * Page position; it is compared with the index of each ReadOriginalRxBusEvent.
     */
    private int index;

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_fgmt_original_pager;
    }

    /**
     * Packs the record, the text, the answer sources, the photo URL and the position into the
     * fragment arguments.
     */
    public static OriginalPagerFragment newInstance(ReadRecordInfo readRecordInfo, String text,
                                                    ArrayList<AnswerSourceInfo> list, String photoUrl, int position) {
        Bundle args = new Bundle();
        args.putSerializable("recordInfo", readRecordInfo);
        args.putString("content", text);
        args.putSerializable("ans", list);
        args.putSerializable("photoUrl", photoUrl);
        args.putInt("index", position);

        OriginalPagerFragment fragment = new OriginalPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        textView = (TextView) view.findViewById(R.id.tv_original_pager);
        imageView = (ImageView) view.findViewById(R.id.iv_original_pager);

        ReadRecordInfo readRecordInfo = (ReadRecordInfo) getArguments().getSerializable("recordInfo");
        String text = getArguments().getString("content");
        ArrayList<AnswerSourceInfo> list = (ArrayList<AnswerSourceInfo>) getArguments().getSerializable("ans");
        String photoUrl = getArguments().getString("photoUrl");
        index = getArguments().getInt("index");
        // The text is set even when the image is shown, because fillSpannedText later reads it
        // back from textView as its source.
        textView.setText(text);
        if (!StringUtils.isEmpty(photoUrl)) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mAppContext, photoUrl, imageView, GlideOptions.getBigNoFadeOptions());
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if (readRecordInfo != null) {
                showRecord(readRecordInfo);
            } else if (list != null) {
                // Without a record, only the alignment of the answer sources is applied, with no
                // score colors.
                fillSpannedText(textView, textView.getText().toString(), null, list);
            }
        }
        registerRxBusEvent();
    }

    private void registerRxBusEvent() {
        // Callbacks for id 36 run on the main thread. Events for other pages are ignored.
        RxBus.getInstance().subscribeLogged(this, 36, ThreadMode.MAIN, ReadOriginalRxBusEvent.class,
                new ResultCallback2<ReadOriginalRxBusEvent>() {
                    @Override
                    public void accept(ReadOriginalRxBusEvent readOriginalRxBusEvent) throws Exception {
                        if (readOriginalRxBusEvent != null && readOriginalRxBusEvent.getIndex() == index) {
                            showResult(readOriginalRxBusEvent.getLanvaTiaResultInfo(), readOriginalRxBusEvent.getContent());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        RxBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * The photo URL is the first image of the first source. Text mode is used when there is no
     * photo or when a result is present, so an evaluation result wins over the image. A null
     * result resets the text color to black before the spans are rebuilt.
     */
    public void showResult(LanvaTiaResultInfo result, List<AnswerSourceInfo> list) {
        String photoUrl = "";
        if (list != null && list.size() > 0) {
            List<String> imgs = list.get(0).getImgs();
            if (imgs != null && imgs.size() > 0) {
                photoUrl = imgs.get(0);
            }
        }
        if (StringUtils.isEmpty(photoUrl) || result != null) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            if (result == null) {
                textView.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_000000));
            }
            fillSpannedText(textView, textView.getText().toString(), result, list);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mAppContext, photoUrl, imageView, GlideOptions.getBigNoFadeOptions());
        }
    }

    /**
     * Each detail's cnword is searched in order. The search starts at the detail's list position,
     * and then moves past the previous match if the hit lies before it or on it. Example with text
     * "go go" and details go, go: the first search from 0 finds 0 and spans 0 to 2; the second
     * search from 1 finds 3 and spans 3 to 5. The try inside the loop lets one word that cannot be
     * placed be skipped while the others are still colored.
     */
    private void fillSpannedText(TextView tvText, String text, LanvaTiaResultInfo result, List<AnswerSourceInfo> list) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (result != null) {
            int startIndex = 0;
            List<LanvaTiaResultInfo.WordDetail> details = result.getDetails();
            for (final LanvaTiaResultInfo.WordDetail detail : details) {
                try {
                    String keyword = detail.getCnword();
                    int lastIndex = text.indexOf(keyword, details.indexOf(detail));

                    if (startIndex >= 0 && lastIndex < startIndex) {
                        lastIndex = text.indexOf(keyword, startIndex + 1);
                    }

                    if (lastIndex > 0 && lastIndex == startIndex) {
                        lastIndex = text.indexOf(keyword, lastIndex + 1);
                    }
                    startIndex = lastIndex;
                    ssb.setSpan(new ForegroundColorSpan(HomeworkUtils.getScoreColor(getActivity(), detail.getScore())),
                            lastIndex, lastIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Alignment is applied after the color spans, and only then is the builder set on the
        // view.
        applyAlignmentSpans(ssb, list);
        tvText.setText(ssb);
    }

    /**
     * The sources are consecutive pieces of the text, and start adds up their lengths. Position 1
     * centers a piece, 2 aligns it opposite, and 0 or any other value aligns it normally. Each
     * span runs inclusively from start to the piece's last character, clamped to the text's last
     * character. For pieces of length 4 and 6 in a 10-character text, the spans are 0 to 3 and 4
     * to 9.
     */
    private void applyAlignmentSpans(SpannableStringBuilder ssb, List<AnswerSourceInfo> list) {
        if (!StringUtils.isEmpty(list)) {
            AlignmentSpan align;
            AnswerSourceInfo info;
            int start = 0;
            for (int i = 0; i < list.size(); i++) {
                info = list.get(i);
                String content = info.getText();
                switch (info.getPosition()) {
                    case 0:
                        align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                        break;
                    case 1:
                        align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                        break;
                    case 2:
                        align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                        break;
                    default:
                        align = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                        break;
                }
                // Pieces starting past the end of the text, and empty pieces, get no span, but
                // their length still moves start forward.
                if (start < ssb.length() && content.length() > 0) {
                    ssb.setSpan(align, start, start + content.length() > ssb.length() ? ssb.length() - 1 : start + content.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                start += content.length();
            }
        }
    }

    /**
     * Parses the record's stored evaluation JSON. Without a page text array, it goes through
     * showResult with no sources, which stays in text mode because there is no photo. With one, it
     * parses the array into sources and colors and aligns the text directly. A parse failure is
     * logged and the text stays plain.
     */
    private void showRecord(ReadRecordInfo readRecordInfo) {
        try {
            LanvaTiaResultInfo jsonResult = JSON.parseObject(readRecordInfo.getMJson(), LanvaTiaResultInfo.class);
            String pageTextArray = readRecordInfo.getPageTextArray();
            if (StringUtils.isEmpty(pageTextArray)) {
                showResult(jsonResult, null);
            } else {
                List<AnswerSourceInfo> list = com.alibaba.fastjson.JSON.parseArray(pageTextArray, AnswerSourceInfo.class);
                fillSpannedText(textView, textView.getText().toString(), jsonResult, list);
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
