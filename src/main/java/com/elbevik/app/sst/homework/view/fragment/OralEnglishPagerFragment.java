/*
 * Shows one page of an oral English exercise: the prompt text with a read-aloud tip before
 * submission, and a score badge, analysis and score-colored recognized text after it. newInstance
 * packs the page's arguments, and initView reads them back, draws the current state and subscribes
 * to bus event 37. Events carrying this page's index replace resultInfo and redraw the page. The
 * audio icon asks the hosting XiaoXueOralEnglishAct to play or stop this result's first audio, so
 * the host must be that activity. setAudioPlaying swaps the icon between an animation and a still
 * image, and the icon is reset to still each time the page is shown again.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.CommonBaseFragment;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TemplateType;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.voice.engine.EngineType;
import com.elbevik.app.sst.homework.voice.engine.EvalResult;
import com.elbevik.app.sst.homework.voice.engine.WordScore;
import com.elbevik.app.sst.homework.model.DetailParagraphAudio;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.view.activity.XiaoXueOralEnglishAct;

import java.util.List;

/**
 * @desction: 英语口语题目页Fragment
 */

public class OralEnglishPagerFragment extends CommonBaseFragment {

	/**
	 * Sizes passed to TextView.setTextSize, which reads them as sp. Single words get 24 and
	 * sentences get 18.
	 */
	private final static int WORD_TEXT_SIZE = 24;
	private final static int SENTENCE_TEXT_SIZE = 18;
	/**
	 * Argument keys written by newInstance and read back in initView; both sides must use these
	 * same constants.
	 */
	private static final String KEY_RESULT = "english.pager.result";
	private static final String KEY_PAGER_TYPE = "english.pager.type";
	private static final String KEY_QUESTION_TYPE = "english.pager.question.type";
	private static final String KEY_INDEX = "english.pager.index";


	TextView scoreView;
	TextView tipView;
	TextView contentView;
	ImageView audioIcon;
	TextView translationView;


	/**
	 * pagerType 1 selects the gendu tip and any other value the read tip. questionType is compared
	 * with TemplateType.WORD to pick how recognized text is drawn. index is matched against the
	 * index of incoming bus events.
	 */
	private int pagerType;
	private int questionType;
	private int index;
	private EnglishWorkQuestionTextResultInfo resultInfo;

	/**
	 * Stores the result and the three ints as fragment arguments so they are still there when the
	 * fragment is recreated. The result goes in through putSerializable.
	 */
	public static OralEnglishPagerFragment newInstance(EnglishWorkQuestionTextResultInfo text, int pagerType, int questionType, int index) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_RESULT, text);
		args.putInt(KEY_PAGER_TYPE, pagerType);
		args.putInt(KEY_QUESTION_TYPE, questionType);
		args.putInt(KEY_INDEX, index);

		OralEnglishPagerFragment fragment = new OralEnglishPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.homework_fgmt_oral_english_pager;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		scoreView = (TextView) view.findViewById(R.id.tv_pager_score);
		tipView = (TextView) view.findViewById(R.id.tv_do_tip);
		contentView = (TextView) view.findViewById(R.id.tv_oral_content);
		translationView = (TextView) view.findViewById(R.id.tv_oral_translation);
		audioIcon = (ImageView) view.findViewById(R.id.iv_read_tip);

		// The arguments must be read before setAudioPlaying and showResult below, because both
		// dereference resultInfo.
		resultInfo = (EnglishWorkQuestionTextResultInfo) getArguments().getSerializable(KEY_RESULT);
		pagerType = getArguments().getInt(KEY_PAGER_TYPE);
		questionType = getArguments().getInt(KEY_QUESTION_TYPE);
		index = getArguments().getInt(KEY_INDEX);

		setAudioPlaying(false);
		showResult(resultInfo);
		// The subscription is keyed on this fragment and released in onDestroy.
		registerResultEvent();
	}

	private void registerResultEvent() {
		// Callbacks for id 37 run on the main thread, so they can touch views directly. Results
		// for other pages are dropped by the index check.
		RxBus.getInstance().subscribeLogged(this, 37, ThreadMode.MAIN, EnglishWorkQuestionTextResultInfo.class,
				new ResultCallback2<EnglishWorkQuestionTextResultInfo>() {
					@Override
					public void accept(EnglishWorkQuestionTextResultInfo info) throws Exception {
						if (info != null && info.getIndex() == index) {
							resultInfo = info;
							showResult(info);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops later events from redrawing the views of a destroyed fragment.
		RxBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		audioIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps for which isFastClick returns true are ignored.
				if (!FastClickUtils.isFastClick()) {
					XiaoXueOralEnglishAct activity = (XiaoXueOralEnglishAct) mActivity;
					// If the host is playing and its play state is not 2, the tap stops playback.
					// Otherwise it starts this page's audio and sets state 2. While state 2 is
					// active, a tap therefore starts the audio again instead of stopping it.
					if (activity.isAudioPlaying() && activity.getPlayState() != 2) {
						activity.stopAudio();
					} else {
						if (resultInfo != null) {
							List<DetailParagraphAudio> audioList = resultInfo.getAudioList();
							if (audioList != null && audioList.size() > 0) {
								// Only the first audio entry is used. An empty path from
								// getIfHasFilePath gives the same no-audio toast as an empty list.
								String audio = audioList.get(0).getIfHasFilePath(mAppContext);
								if (!StringUtils.isEmpty(audio)) {
									// Marks the state 2 that the check above reads on the next
									// tap.
									activity.setPlayState(2);
									activity.playAudio(audio, true);
								} else {
									showToast(getString(R.string.homework_oral_pager_no_audio));
								}
							} else {
								showToast(getString(R.string.homework_oral_pager_no_audio));
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hide) {
		super.onHiddenChanged(hide);
		// When the page becomes visible again, the icon goes back to the still image, so it stops
		// animating after being hidden during playback.
		if (!hide) {
			setAudioPlaying(false);
		}
	}

	/**
	 * Passing true installs the frame animation as the icon background, starts it and hides the
	 * tip. Passing false restores the still drawable and shows the tip only while the result is
	 * unsubmitted. The null check covers calls made before initView has found the views.
	 */
	public void setAudioPlaying(boolean isPlaying) {
		if (audioIcon != null) {
			if (isPlaying) {
				audioIcon.setBackgroundResource(R.drawable.homework_animation_english_audio_play);
				// getBackground returns the drawable just set from the resource. The cast needs
				// that resource to be an animation list.
				final AnimationDrawable frameAnimation = (AnimationDrawable) audioIcon.getBackground();
				frameAnimation.start();
				tipView.setVisibility(View.GONE);
			} else {
				tipView.setVisibility(resultInfo.isSubmit() ? View.GONE : View.VISIBLE);
				audioIcon.setBackground(ColorUtils.getDrawable(mAppContext, R.drawable.homework_task_gif_play1));
			}
		}
	}

	/**
	 * For a submitted result, shows the score badge and the analysis, hides the tip and colors the
	 * content from the evaluation. For an unsubmitted one, hides the score and translation, shows
	 * the tip for the pager type, and shows the plain text.
	 */
	public void showResult(EnglishWorkQuestionTextResultInfo result) {
		if (result.isSubmit()) {
			float score = result.getTextResultInfo().getTotalScore();
			int textColor = HomeworkUtils.getScoreColor(mAppContext, score);
			int resId = HomeworkUtils.getScoreColorRes(score);
			// The badge shape uses a 15dp value converted to pixels, the score's color resource
			// and white.
			GradientDrawable gd = FastClickUtils.createShapeDrawable(mAppContext, 3, AppUtils.dp2px(mAppContext, 15),
					resId, R.color.white);

			scoreView.setText(HomeworkUtils.getScoreLevelText(score));
			scoreView.setTextColor(textColor);
			scoreView.setBackground(gd);
			scoreView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);

			translationView.setText(result.getAnalysis());
			translationView.setVisibility(View.VISIBLE);

			showRecognizedText(result);
		} else {
			scoreView.setVisibility(View.GONE);
			tipView.setText(pagerType == 1 ? getString(R.string.homework_oral_pager_gendu_tip) : getString(R.string.homework_oral_pager_read_tip));
			tipView.setVisibility(View.VISIBLE);

			String text = result.getText();
			// Passes -1 as the score, which is used here as the color for unscored text.
			setContentText(text, result.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, -1);
			translationView.setVisibility(View.GONE);
		}
	}

	/**
	 * Word-template questions show the plain text. Otherwise the stored JSON is parsed as an
	 * EvalResult. A sentence with scored items gets per-word colors, and a sentence without items,
	 * or a word-work result, is colored by the overall score. Empty JSON, a null parse result or a
	 * parse exception all fall back to the text colored as score 1.
	 */
	private void showRecognizedText(EnglishWorkQuestionTextResultInfo result) {
		String json = result.getTextResultInfo().getMJson();
		String text = result.getText();
		Log.d(TAG, "jsonResult = " + json);

		// Clearing is needed because the non-LANVATIA branch appends word by word. Without it, a
		// redraw would add to the previous text.
		contentView.setText("");
		if (questionType == TemplateType.WORD.getValue()) {
			setContentText(text, result.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, -1);
		} else {
			if (!StringUtils.isEmpty(json)) {
				try {
					EvalResult sentenceResult = JSON.parseObject(json, EvalResult.class);
					if (sentenceResult != null) {
						List<WordScore> words = sentenceResult.getItems();
						if (!result.isWordWork()) {
							if (words != null && words.size() > 0) {
								// For this engine, the word indices point into the original text.
								// The span end is the end index plus 2, capped at text.length().
								// With a 10-char text, end 5 gives 7 and end 8 gives 10.
								if (sentenceResult.getEngineType() == EngineType.LANVATIA.getType()) {
									SpannableStringBuilder ssb = new SpannableStringBuilder(text);
									for (WordScore word : words) {
										ssb.setSpan(new ForegroundColorSpan(HomeworkUtils.getScoreColor(getActivity(), word.getOverall())),
												word.getBeginindex(),
												word.getEndindex()+2 > text.length() ? text.length() : (word.getEndindex() + 2),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									contentView.setTextSize(SENTENCE_TEXT_SIZE);
									contentView.setText(ssb);
								} else {
									for (int i = 0; i < words.size(); i++) {
										final WordScore word = words.get(i);
										SpannableStringBuilder ssb = new SpannableStringBuilder(word.getWord() + " ");
										ssb.setSpan(new ForegroundColorSpan(HomeworkUtils.getScoreColor(mAppContext, word.getOverall())), 0,
												word.getWord().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										contentView.append(ssb);
										contentView.setTextSize(SENTENCE_TEXT_SIZE);
									}
								}
							} else {
								// No word items, so the whole sentence takes the color of the
								// overall score.
								setContentText(text, SENTENCE_TEXT_SIZE, sentenceResult.getOverall());
							}
						} else {
							setContentText(text, WORD_TEXT_SIZE, sentenceResult.getOverall());
						}
					} else {
						setContentText(text, result.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, 1);
					}
				} catch (Exception e) {
					Log.d(TAG, Log.getStackTraceString(e));
					setContentText(text, result.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, 1);
				}
			} else {
				setContentText(text, result.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, 1);
			}
		}
	}

	/**
	 * Replaces the content with the text, colors all of it by the score and sets the size. It does
	 * nothing when the views are not yet bound.
	 */
	private void setContentText(String text, int textSize, float score) {
		if (contentView != null) {
			contentView.setText(text);
			contentView.setTextColor(HomeworkUtils.getScoreColor(mAppContext, score));
			contentView.setTextSize(textSize);
		}
	}
}
