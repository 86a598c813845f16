/*
 * Shows a preview of paragraph homework in an expandable list, in one of three modes chosen by
 * which intent extras are present. Each start overload writes a different set of extras, and
 * buildPresenter reads all of them into fields. initView depends on those fields, so the presenter
 * must be built before it runs. initView then picks the mode: a non-empty paragraph list, a saved
 * homework record, or a bare id, title and quality. The presenter reports back through
 * loadParagraphs, which creates the adapter once and then only refreshes it, and through
 * submitParagraphs, which posts a bus event, returns RESULT_OK and closes the screen.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.enums.QualityLevel;
import com.elbevik.app.sst.homework.presenter.ParagraphContract;
import com.elbevik.app.sst.homework.presenter.ParagraphPresenter;
import com.elbevik.app.sst.homework.view.adapter.ParagraphPreviewAdapter;

import java.util.ArrayList;

/**
 * 快速布置作业- 预览作业列表
 */
public class XiaoXueParagraphPreviewAct extends BaseAppMVPActivity<ParagraphPresenter> implements
        ParagraphContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.lv_paragraph_preview)
    CustomExpandableListView mListView;
    @BindView(R.id.tv_work_quality)
    TextView tvWorkQuality;
    @BindView(R.id.ll_mission_pub_now)
    LinearLayout llPubNow;
    @BindView(R.id.tv_mission_willpub_time)
    TextView tvWillPubTime;
    @BindView(R.id.tv_publish_now)
    TextView tvPublishNow;

    /**
     * Created on the first loadParagraphs callback and reused after that; initEvent registers the
     * check listener on it.
     */
    private ParagraphPreviewAdapter adapter;

    /**
     * Intent keys. Each start overload writes only some of them, and buildPresenter reads all of
     * them, so absent ones end up null, or 0 for the quality.
     */
    private static final String EXTRA_PREVIEW_LIST = "preview.list";
    private static final String EXTRA_HOMEWORK_LIST = "homework.list";
    private static final String EXTRA_HOMEWORK_ID = "homework.id";
    private static final String EXTRA_HOMEWORK_TITLE = "homework.title";
    private static final String EXTRA_HOMEWORK_QUALITY = "homework.quality";


    /**
     * Set only by the list-preview start overload; when it is non-empty it takes priority over
     * homeWork in initView.
     */
    private ArrayList<ParagraphInfo> paragraphs;
    private String homeworkId;
    private String homeworkTitle;
    /**
     * Falls back to 0 when the extra is absent.
     */
    private int homeworkQuality;
    private HomeWorkListInfo homeWork;

    /**
     * Opens list-preview mode and waits for a result, so the caller receives RESULT_OK when the
     * user presses the header button.
     */
    public static void start(Activity activity, ArrayList<ParagraphInfo> paragraphInfos, int requestCode) {
        Intent intent = new Intent(activity, XiaoXueParagraphPreviewAct.class);
        intent.putExtra(EXTRA_PREVIEW_LIST, paragraphInfos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens saved-homework mode from a fragment, so the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, HomeWorkListInfo workListInfo, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), XiaoXueParagraphPreviewAct.class);
        intent.putExtra(EXTRA_HOMEWORK_LIST, workListInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens by id with startActivity, so any result set later is not delivered to the caller.
     */
    public static void start(Activity activity, String homeWorkId, String homeWorkTitle, int
            workQuality) {
        Intent intent = new Intent(activity, XiaoXueParagraphPreviewAct.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeWorkId);
        intent.putExtra(EXTRA_HOMEWORK_TITLE, homeWorkTitle);
        intent.putExtra(EXTRA_HOMEWORK_QUALITY, workQuality);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.homework.R.layout.homework_act_mission_paragraph_preview;
    }

    @Override
    public ParagraphPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Branches are checked in order: a non-empty list, then a homework record, then the bare
        // id. For example, an intent carrying both a list and a record shows list mode.
        if (null != paragraphs && paragraphs.size() > 0) {
            headTitle.setText(getString(com.elbevik.app.sst.homework.R.string.homework_paragraph_preview_title));
            headRight.setVisibility(View.VISIBLE);
            headRight.setText(getString(com.elbevik.app.sst.homework.R.string.homework_work_go_publish));
            tvWorkQuality.setVisibility(View.GONE);
            llPubNow.setVisibility(View.GONE);
            // The paragraphs go to the presenter rather than straight to a list adapter; rows
            // appear once the presenter calls loadParagraphs.
            getPresenter().showParagraphs(paragraphs);
        } else if (null != homeWork) {
            headTitle.setText(homeWork.getDescription());
            headRight.setVisibility(View.GONE);
            tvWorkQuality.setVisibility(View.VISIBLE);
            tvWorkQuality.setText(getString(com.elbevik.app.sst.homework.R.string.homework_work_quality, QualityLevel
                    .getQualityName(homeWork.getWorkQuality(), true)));
            llPubNow.setVisibility(View.VISIBLE);
            tvWillPubTime.setText(getString(com.elbevik.app.sst.homework.R.string.homework_will_publish, homeWork
                    .getWillPublishTime()));
            tvPublishNow.setText(getString(com.elbevik.app.sst.homework.R.string.homework_sel_publsh_now));
            // The id is turned into a string by concatenating it with "", so an id of 42 gives
            // "42".
            getPresenter().showSoundFile("" + homeWork.getId());
        } else {
            headTitle.setText(homeworkTitle);
            headRight.setVisibility(View.GONE);
            tvWorkQuality.setVisibility(View.VISIBLE);
            tvWorkQuality.setText(getString(com.elbevik.app.sst.homework.R.string.homework_work_quality, QualityLevel
                    .getQualityName(homeworkQuality, true)));
            llPubNow.setVisibility(View.GONE);
            // In this mode only the id, title and quality come from the intent, and the quality
            // label shows level 0 if that extra was missing.
            getPresenter().showSoundFile(homeworkId);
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
                // FastClickUtils filters rapid repeat taps, so a double tap sets the result and
                // finishes only once.
                if (!FastClickUtils.isFastClick()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Keeps group expansion in step with each paragraph's checkbox: checking a paragraph
        // expands its group and unchecking collapses it.
        adapter.setListener(new ParagraphPreviewAdapter.OnParagraphCheckedListener() {
            @Override
            public void onParagraphChecked(int groupPosition, boolean isChecked) {
                if (isChecked) {
                    mListView.expandGroup(groupPosition);
                } else {
                    mListView.collapseGroup(groupPosition);
                }
            }
        });
        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Reads homeWork fields. The publish-now row holding this view is shown only
                    // in homework-record mode; the other two modes hide it.
                    getPresenter().showRecognizedText("" + homeWork.getId(), homeWork.getEndDate());
                }
            }
        });
    }

    public ParagraphPresenter buildPresenter() {
        // Reads every extra up front. Missing serializable extras come back null, and the cast
        // assumes the list extra is an ArrayList of ParagraphInfo.
        paragraphs = (ArrayList<ParagraphInfo>) getIntent().getSerializableExtra(EXTRA_PREVIEW_LIST);
        homeworkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
        homeworkTitle = getIntent().getStringExtra(EXTRA_HOMEWORK_TITLE);
        homeworkQuality = getIntent().getIntExtra(EXTRA_HOMEWORK_QUALITY, 0);
        homeWork = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_HOMEWORK_LIST);

        return new ParagraphPresenter(this, mAppContext);
    }

    @Override
    public void loadParagraphs() {
        // The first call wraps the presenter's paragraph list and attaches it to the list view.
        // Later calls only notify the adapter, so new data shows only if it was written into that
        // same list object.
        if (null == adapter) {
            adapter = new ParagraphPreviewAdapter(getPresenter().getParagraphs(), mAppContext);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void submitParagraphs() {
        showToast(com.elbevik.app.sst.homework.R.drawable.bg_prompt_complete, "布置成功！");
        // Posts true under code 8 on the shared RxBus so subscribers to that code can react, then
        // returns RESULT_OK and closes.
        RxBus.getInstance().postWithCode(8, true);
        setResult(RESULT_OK);
        finish();
    }

}
