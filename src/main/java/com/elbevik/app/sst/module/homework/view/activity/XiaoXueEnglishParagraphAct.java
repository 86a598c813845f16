/*
 * Lets a teacher pick English paragraphs from one book chapter, marking each for follow-along
 * reading, plain reading or both, and returns the picks to the calling activity. A caller starts
 * it with the chapter, the count already chosen elsewhere and the chosen questions.
 * createPresenter reads these extras into fields and hands the chapter name and questions to the
 * presenter. A pull-to-refresh asks the presenter to load paragraphs, and showParagraphs shows the
 * presenter's list in an expandable list view. Row clicks change the paragraph objects in that
 * list directly and keep selectedCount, capped at 50, in step. Every exit path sets RESULT_OK with
 * the presenter's selected paragraphs.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.QuestionDetail;
import com.elbevik.app.sst.homework.presenter.ParagraphContract;
import com.elbevik.app.sst.homework.presenter.ParagraphPresenter;
import com.elbevik.app.sst.homework.view.adapter.ParagraphAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class XiaoXueEnglishParagraphAct extends BaseAppMVPActivity<ParagraphPresenter> implements ParagraphContract.ParagraphView, OnRefreshListener {
    @BindView(R.id.ib_head_back)ImageButton headBack;
    @BindView(R.id.tv_head_center_title)TextView headTitle;
    @BindView(R.id.refresh_layout)SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout) ProgressFrameLayout mProgressLayout;
    @BindView(R.id.lv_english_paragraph) CustomExpandableListView mListView;
    @BindView(R.id.tv_go_preview) TextView tvGoPreView;
    @BindView(R.id.tv_paragraph_num) TextView tvParagraphNum;
    @BindView(R.id.tv_go_publish) TextView tvGoPublish;

    /**
     * Intent extra keys shared by start and createPresenter; the two must agree or the activity
     * reads nulls and a zero count.
     */
    private static final String EXTRA_BOOK = "extra.book";
    private static final String EXTRA_QUESTION_NUM = "extra.question.num";
    private static final String EXTRA_SELECT_QUESTION = "extra.select.question";

    private String userId;
    private String schoolId;
    private BookChapterInfo bookChapter;
    private ParagraphAdapter adapter;
    /**
     * Running number of chosen question items, seeded from the caller's count and changed only
     * through updateSelectedCount, so it covers items chosen before this screen opened.
     */
    private int selectedCount;

    /**
     * The result comes back through the caller's onActivityResult with the given request code;
     * bookChapter must be non-null because it is read without checks in createPresenter and
     * initView.
     */
    public static void start(Activity activity, BookChapterInfo bookChapter, int selectedCount, ArrayList<QuestionDetail> questions, int requestCode){
        Intent intent = new Intent(activity, XiaoXueEnglishParagraphAct.class);
        intent.putExtra(EXTRA_BOOK, bookChapter);
        intent.putExtra(EXTRA_QUESTION_NUM, selectedCount);
        intent.putExtra(EXTRA_SELECT_QUESTION, questions);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Building the presenter also fills userId, schoolId, bookChapter and selectedCount, so those
     * fields are unset until this runs.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_english_paragraph_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // bookChapter is assigned only in createPresenter, so the presenter must be created before
        // this view setup runs or this line throws.
        headTitle.setText(bookChapter.getChapter());

        // Subtracting zero leaves the caller's count unchanged and only paints the counter text
        // and the enabled or grey colour of the two action buttons.
        updateSelectedCount(false, 0);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button and the system back key both finish through the same
                // method, so leaving the screen always returns the current selection rather than
                // cancelling.
                finishWithResult();
            }
        });

        tvGoPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen the tap does nothing; the goPre flag tells the caller to
                // open the preview instead of just taking the list.
                if(selectedCount>0){
                    Intent intent = new Intent();
                    intent.putExtra("goPre",true);
                    intent.putExtra("paragraphList",getPresenter().getSelectedParagraphs());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        tvGoPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as preview, but flags goPub so the caller can tell which action was
                // requested.
                if(selectedCount>0){
                    Intent intent = new Intent();
                    intent.putExtra("goPub",true);
                    intent.putExtra("paragraphList",getPresenter().getSelectedParagraphs());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Reads the launch extras here rather than in initView; the questions list is passed to the
     * presenter.
     */
    public ParagraphPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        bookChapter = (BookChapterInfo) getIntent().getSerializableExtra(EXTRA_BOOK);
        selectedCount = getIntent().getIntExtra(EXTRA_QUESTION_NUM, 0);
        ArrayList<QuestionDetail> questions = (ArrayList<QuestionDetail>) getIntent().getSerializableExtra(EXTRA_SELECT_QUESTION);

        String bookChapterName = bookChapter.getChapter();
        return new ParagraphPresenter(this, mAppContext, bookChapterName, questions);
    }

    @Override
    public void expandItem(int groupPosition) {
        mListView.expandGroup(groupPosition);
    }

    @Override
    public void showParagraphs() {
        // The adapter and its click listener are created once, on the first load; later loads only
        // ask it to redraw.
        if (adapter == null) {
            adapter = new ParagraphAdapter(getPresenter().getParagraphs(), mAppContext);
            mListView.setAdapter(adapter);
            adapter.setOnParagraphClickListener(new ParagraphAdapter.OnParagraphClickListener() {
                @Override
                public void onGenDuClick(int groupPosition) {
                    ParagraphInfo paragraph = getPresenter().getParagraphs().get(groupPosition);
                    boolean isSelectedGenDu = !paragraph.isGenDu();
                    // The 50-item cap blocks only turning an option on; at exactly 50, unchecking
                    // still goes through and drops the count to 49.
                    if ((isSelectedGenDu && selectedCount >= 50)) {
                        showToast(getString(R.string.homework_more_english_paragraph));
                    } else {
                        paragraph.setGenDu(isSelectedGenDu);
                        // Once neither reading option is left, the paragraph is unselected and its
                        // row collapsed, so a selected paragraph always has at least one option.
                        if(!paragraph.isGenDu()&&!paragraph.isRead()){
                            paragraph.setSelected(false);
                            mListView.collapseGroup(groupPosition);
                        }
                        updateSelectedCount(isSelectedGenDu, 1);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReadClick(int groupPosition) {
                    ParagraphInfo paragraph = getPresenter().getParagraphs().get(groupPosition);
                    boolean isSelectedRead = !paragraph.isRead();
                    if ((isSelectedRead && selectedCount >= 50)) {
                        showToast(getString(R.string.homework_more_english_paragraph));
                    } else {
                        paragraph.setRead(isSelectedRead);
                        if(!paragraph.isGenDu()&&!paragraph.isRead()){
                            paragraph.setSelected(false);
                            mListView.collapseGroup(groupPosition);
                        }
                        updateSelectedCount(isSelectedRead, 1);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSelectClick(int groupPosition) {
                    ParagraphInfo paragraph = getPresenter().getParagraphs().get(groupPosition);

                    boolean isSelect = !paragraph.isSelected();
                    // The cap applies only to selecting; redrawing here puts the row back in step
                    // with the unchanged model before the warning is shown.
                    if (isSelect && selectedCount >= 50) {
                        adapter.notifyDataSetChanged();
                        showToast(getString(R.string.homework_more_english_paragraph));
                    } else {
                        // A paragraph with both question types checked counts twice
                        updateSelectedCount(isSelect, (paragraph.isGenDu() && paragraph.isRead()) ? 2 : 1);
                        // Selecting always starts with follow-along only, which is why one item
                        // was added above; deselecting clears both flags after the count has
                        // already taken off one or two.
                        paragraph.setSelected(isSelect);
                        paragraph.setGenDu(isSelect);
                        paragraph.setRead(false);
                        if (isSelect) {
                            mListView.expandGroup(groupPosition);
                        } else {
                            mListView.collapseGroup(groupPosition);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Must run after the adapter exists, since showContentOrEmpty reads its group count.
        showContentOrEmpty();
    }

    @Override
    public void onLoadComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showContentOrEmpty() {
        // Reads the adapter, so calling this before the first showParagraphs would throw on a null
        // adapter.
        if (adapter.getGroupCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline the refresh indicator is stopped by hand because no load is started; the
        // retry button restarts the same refresh.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
        } else {
            // The load is keyed by the cached user and school ids and the chapter id from the
            // launch intent.
            getPresenter().loadParagraphs(userId, schoolId, bookChapter.getId());
        }
    }

    /**
     * Unlike the preview and publish buttons, this path sets neither goPre nor goPub and returns
     * the list even when nothing is chosen.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("paragraphList",getPresenter().getSelectedParagraphs());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds or subtracts count and clamps the result at zero; for example 1 minus 2 gives -1, which
     * is stored as 0. The label and both button colours are then refreshed from the new value.
     */
    private void updateSelectedCount(boolean isSelect, int count){
        if(isSelect){
            selectedCount += count;
        }else{
            selectedCount -= count;
        }
        if(selectedCount < 0){
            selectedCount = 0;
        }
        tvParagraphNum.setText(getString(R.string.homework_paragraph_all_question, selectedCount));
        tvGoPublish.setTextColor(selectedCount>0?ColorUtils.getColor(mAppContext,R.color.nav_action_color_xiaoxue): ColorUtils.getColor(mAppContext,R.color.common_color_cccccc));
        tvGoPreView.setTextColor(selectedCount>0?ColorUtils.getColor(mAppContext,R.color.nav_action_color_xiaoxue): ColorUtils.getColor(mAppContext,R.color.common_color_cccccc));
    }
}
