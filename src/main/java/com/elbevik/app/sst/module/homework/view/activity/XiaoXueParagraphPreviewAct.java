/*
 * Shows homework paragraphs in an expandable list, loaded either from paragraphs handed in by the
 * caller or by homework id through ParagraphPreviewPresenter. buildPresenter reads every intent
 * extra into fields; initView then picks one of three display modes from those fields and asks the
 * presenter to load data. The presenter answers through updateList, which builds the adapter on
 * its first call, and through onPublishSuccess after publishHomework. Three static start methods
 * each fill a different group of extras, and only the first two expect a result back.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionQuality;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.module.homework.presenter.ParagraphPreviewContract;
import com.elbevik.app.sst.module.homework.presenter.ParagraphPreviewPresenter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.view.adapter.ParagraphPreviewAdapter;

import java.util.ArrayList;

public class XiaoXueParagraphPreviewAct extends
		BaseAppMVPActivity<ParagraphPreviewPresenter> implements
		ParagraphPreviewContract.View2 {

	/**
	 * Intent extra keys: each start method writes one group of them and buildPresenter reads all
	 * of them, so an unset key simply yields null or the default.
	 */
	private static final String EXTRA_PREVIEW_LIST = "preview.list";
	private static final String EXTRA_HOMEWORK_LIST = "homework.list";

	private static final String EXTRA_HOMEWORK_ID = "homework.id";
	private static final String EXTRA_HOMEWORK_TITLE = "homework.title";
	private static final String EXTRA_HOMEWORK_QUALITY = "homework.quality";

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.btn_head_right)
	Button headRight;
	@BindView(R.id.lv_paragraph_preview)
	CustomExpandableListView mListView;

	/**
	 * Created lazily by updateList; null until the presenter first reports data.
	 */
	private ParagraphPreviewAdapter adapter;
	private ArrayList<ParagraphInfo> paragraphs;
	private String homeworkId;
	private String homeworkTitle;
	/**
	 * Defaults to 0 when the extra is absent, as with the two start methods that don't set it.
	 */
	private int quality;
	private HomeWorkListInfo homeworkInfo;

	@BindView(R.id.tv_work_quality)
	TextView tvWorkQuality;
	@BindView(R.id.ll_mission_pub_now)
	LinearLayout llPubNow;
	@BindView(R.id.tv_mission_willpub_time)
	TextView tvWillPubTime;
	@BindView(R.id.tv_publish_now)
	TextView tvPublishNow;

	@Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter also copies the intent extras into fields, and initView depends
        // on those fields being set.
        return buildPresenter();
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.act_mission_paragraph_preview;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		// Modes are checked in priority order: a non-empty paragraph list wins over homeworkInfo,
		// which wins over the plain id. A list of size 0 falls through to the next check.
		if (paragraphs != null && paragraphs.size() > 0) {
			headTitle.setText(getString(R.string.homework_paragraph_preview_title));
			headRight.setVisibility(View.VISIBLE);
			headRight.setText(getString(R.string.homework_work_go_publish));

			tvWorkQuality.setVisibility(View.GONE);
			llPubNow.setVisibility(View.GONE);
			// Paragraph mode: the data is already in hand, so it is given to the presenter rather
			// than fetched by id, and the quality text and publish row stay hidden.
			getPresenter().loadParagraphs(paragraphs);
		} else if (homeworkInfo != null) {
			headTitle.setText(homeworkInfo.getDescription());
			headRight.setVisibility(View.GONE);
			tvWorkQuality.setVisibility(View.VISIBLE);

			tvWorkQuality.setText(getString(R.string.homework_work_quality,
					MissionQuality.getQualityName(homeworkInfo
							.getWorkQuality())));
			llPubNow.setVisibility(View.VISIBLE);
			tvWillPubTime.setText(getString(R.string.homework_will_publish,
					homeworkInfo.getWillPublishTime()));
			tvPublishNow.setText(getString(R.string.homework_sel_publsh_now));

			// String concatenation turns the numeric id into the String the presenter takes; the
			// publish-now row is shown only in this mode.
			getPresenter().loadParagraphsById(homeworkInfo.getId() + "");
		} else {
			headTitle.setText(homeworkTitle);
			headRight.setVisibility(View.GONE);
			tvWorkQuality.setVisibility(View.VISIBLE);
			tvWorkQuality.setText(getString(R.string.homework_work_quality,
					MissionQuality.getQualityName(quality)));
			llPubNow.setVisibility(View.GONE);

			// Fallback mode: homeworkId is null if the activity was started without any of the
			// three extra groups.
			getPresenter().loadParagraphsById(homeworkId);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		headBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while isFastClick reports true; otherwise RESULT_OK goes back
				// to the caller that started this screen for a result.
				if (!FastClickUtils.isFastClick()) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		tvPublishNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the homework id and end date taken from homeworkInfo; success comes back
				// through onPublishSuccess.
				if (!FastClickUtils.isFastClick())
					getPresenter().publishHomework(
							homeworkInfo.getId() + "",
							homeworkInfo.getEndDate());
			}
		});
	}

	/**
	 * Forwards each expand or collapse reported by the adapter to the list view, so the list's
	 * group state follows the adapter's toggles.
	 */
	private void bindGroupExpandListener() {
		adapter.setOnGroupExpandListener(new ParagraphPreviewAdapter.OnGroupExpandListener() {
			@Override
			public void onGroupExpandChanged(int groupPosition, boolean isExpanded) {

				if (isExpanded) {
					mListView.expandGroup(groupPosition);
				} else {
					mListView.collapseGroup(groupPosition);
				}
			}
		});
	}

	public ParagraphPreviewPresenter buildPresenter() {

		// Unchecked cast: startWithParagraphs stores this extra as an ArrayList of ParagraphInfo.
		paragraphs = (ArrayList<ParagraphInfo>) getIntent()
				.getSerializableExtra(EXTRA_PREVIEW_LIST);
		homeworkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
		homeworkTitle = getIntent().getStringExtra(EXTRA_HOMEWORK_TITLE);
		quality = getIntent().getIntExtra(EXTRA_HOMEWORK_QUALITY, 0);
		homeworkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(
				EXTRA_HOMEWORK_LIST);
		return new ParagraphPreviewPresenter(this, mAppContext);
	}

	public static void startWithParagraphs(Activity activity,
			ArrayList<ParagraphInfo> paragraphInfos, int requestCode) {

		Intent intent = new Intent(activity, XiaoXueParagraphPreviewAct.class);
		intent.putExtra(EXTRA_PREVIEW_LIST, paragraphInfos);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Started from a fragment, so the result is delivered to that fragment's onActivityResult.
	 */
	public static void startWithHomeworkInfo(Fragment fragment, HomeWorkListInfo homeworkInfo, int requestCode) {

		Intent intent = new Intent(fragment.getActivity(), XiaoXueParagraphPreviewAct.class);
		intent.putExtra(EXTRA_HOMEWORK_LIST, homeworkInfo);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startWithHomework(Activity activity, String homeworkId,
			String homeworkTitle, int quality) {

		Intent intent = new Intent(activity, XiaoXueParagraphPreviewAct.class);
		intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
		intent.putExtra(EXTRA_HOMEWORK_TITLE, homeworkTitle);
		intent.putExtra(EXTRA_HOMEWORK_QUALITY, quality);
		// Plain start: no result is expected in this mode.
		activity.startActivity(intent);
	}

	@Override
	public void updateList() {
		// Only the first call creates and attaches the adapter and registers the expand listener,
		// so the listener is set once; later calls just call notifyDataSetChanged on the existing
		// adapter.
		if (adapter == null) {
			adapter = new ParagraphPreviewAdapter(getPresenter()
					.getParagraphs(), mAppContext);
			mListView.setAdapter(adapter);
			bindGroupExpandListener();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPublishSuccess() {
		showToast(R.drawable.bg_prompt_complete, "布置成功！");
		// Posts code 8 with true on RxBus before closing, so subscribers to that code can react;
		// RESULT_OK also reaches a caller that used a for-result start.
		RxBus.getInstance().postWithCode(8, true);
		setResult(RESULT_OK);
		finish();
	}

}
