/*
 * Shows the paragraphs of one book chapter in an expandable list, lets the user select paragraphs
 * and their genDu and read options, and hands the selection back to the calling screen. start
 * packs the chapter, a count of questions already chosen and those questions into the intent.
 * createPresenter reads them into fields that initView and onRefresh use, so it must run before
 * them. Pull-to-refresh asks the presenter for paragraphs, and the presenter reports back through
 * refreshParagraphList. A running total capped at 50 drives the label and the action buttons.
 * Back, header back, preview and publish all finish with RESULT_OK and the presenter's selected
 * paragraphs.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.QuestionDetail;
import com.elbevik.app.sst.homework.presenter.ParagraphContract2;
import com.elbevik.app.sst.homework.presenter.ParagraphPresenter;
import com.elbevik.app.sst.homework.view.adapter.ParagraphAdapter2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class XiaoXueEnglishParagraphAct extends BaseAppMVPActivity<ParagraphPresenter> implements ParagraphContract2.View2, OnRefreshListener {

    /**
     * Intent keys written by start and read back in createPresenter.
     */
    private static final String EXTRA_BOOK = "extra.book";
    private static final String EXTRA_QUESTION_NUM = "extra.question.num";
    private static final String EXTRA_SELECT_QUESTION = "extra.select.question";


    @BindView(R.layout.homework_recycler_item_homework_check_student)
    ImageButton headBack;
    @BindView(2131493716)
    TextView headTitle;
    @BindView(com.elbevik.app.sst.homework.R.layout.tag_item_xiaoxue)
    CustomExpandableListView mListView;
    @BindView(2131493493)
    ProgressFrameLayout mProgressLayout;
    @BindView(2131493506)
    SmartRefreshLayout mRefreshLayout;

    @BindView(2131493713)
    TextView tvGoPreView;
    @BindView(2131493769)
    TextView tvParagraphNum;
    @BindView(2131493714)
    TextView tvGoPublish;


    private ParagraphAdapter2 paragraphAdapter;

    private String userId;
    private String token;

    private BookChapterInfo bookChapter;
    /**
     * Running question total shown in tvParagraphNum; it starts from the count the caller passed,
     * so earlier choices count toward the limit of 50.
     */
    private int selectedCount;



    @Override
    public ParagraphPresenter injectDependencies() {
        // Builds the presenter and, as a side effect, fills userId, token, bookChapter and
        // selectedCount.
        return createPresenter();
    }


    /**
     * The result arrives in the caller's onActivityResult under requestCode; selectList is passed
     * as a Serializable extra.
     */
    public static void start(Activity activity, BookChapterInfo book, int questionNum, ArrayList<QuestionDetail> selectList, int requestCode) {
        Intent intent = new Intent(activity, XiaoXueEnglishParagraphAct.class);
        intent.putExtra(EXTRA_BOOK, book);
        intent.putExtra(EXTRA_QUESTION_NUM, questionNum);
        intent.putExtra(EXTRA_SELECT_QUESTION, selectList);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_english_paragraph_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // bookChapter is only set in createPresenter, so this needs the presenter to exist
        // already.
        headTitle.setText(bookChapter.getChapter());
        // Adding zero only draws the starting total and the button colours.
        updateSelectedCount(false, 0);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        CommonHelper.autoRefreshLayout(mRefreshLayout);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving keeps the current selection: it returns RESULT_OK with the selected
                // paragraphs instead of cancelling.
                submitAndFinish();
            }
        });

        //跳转到预习题
        tvGoPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while the total is zero; the greyed text from updateSelectedCount
                // is the only sign of that.
                if(selectedCount > 0){
                    Intent intent = new Intent();
                    // The goPre and goPub flags tell the caller which action to take next; both
                    // results carry paragraphList the same way.
                    intent.putExtra("goPre",true);

                    intent.putExtra("paragraphList", getPresenter().getSelectedParagraphs());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        //跳转到发布
        tvGoPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(selectedCount > 0){
                    Intent intent = new Intent();
                    intent.putExtra("goPub",true);
                    intent.putExtra("paragraphList", getPresenter().getSelectedParagraphs());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The system back button is handled like the header back button and does not call super,
        // so this screen returns RESULT_OK here, never a cancel.
        submitAndFinish();
    }


    public ParagraphPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        token = AccountCache.getSchoolCode(mAppContext);

        bookChapter = (BookChapterInfo) getIntent().getSerializableExtra(EXTRA_BOOK);
        // Falls back to 0 when the extra is absent.
        selectedCount = getIntent().getIntExtra(EXTRA_QUESTION_NUM, 0); //已选择的总题数量
        ArrayList<QuestionDetail> allQuestions = (ArrayList<QuestionDetail>) getIntent().getSerializableExtra(EXTRA_SELECT_QUESTION);

        String onlineContent = bookChapter.getChapter();
        return new ParagraphPresenter(this, mAppContext, onlineContent, allQuestions);
    }


    @Override
    public void refreshParagraphList() {
        // The adapter and its listener are created on the first callback only; later calls just
        // tell it to redraw.
        if (paragraphAdapter == null) {
            paragraphAdapter = new ParagraphAdapter2(getPresenter().getParagraphs(), mAppContext);
            mListView.setAdapter(paragraphAdapter);
            paragraphAdapter.setListener(new ParagraphAdapter2.ParagraphListener() {
                @Override
                public void onSelect(int position) {

                    ParagraphInfo item = getPresenter().getParagraphs().get(position);
                    // A tap toggles the paragraph's selection; selecting sets genDu and clears
                    // read, so a new selection counts as one question.
                    boolean select = !item.isSelected();
                    // Adding is refused once the total reaches 50, with a redraw so the row shows
                    // its unchanged state; deselecting is always allowed.
                    if (select && selectedCount >= 50) {

                        paragraphAdapter.notifyDataSetChanged();

                        showToast(getString(R.string.homework_more_english_paragraph));
                        return;
                    }


                    // A paragraph with both genDu and read counts as two questions; for example,
                    // deselecting one when the total is 5 leaves 3.
                    int count = 1;
                    if(item.isGenDu() && item.isRead()){
                        count = 2;
                    }

                    // count was computed from the flags before they are overwritten below, so this
                    // call must stay ahead of the setters.
                    updateSelectedCount(select, count);
                    item.setSelected(select);
                    item.setGenDu(select);
                    item.setRead(false);
                    if (select) {
                        mListView.expandGroup(position);
                    } else {
                        mListView.collapseGroup(position);
                    }

                    paragraphAdapter.notifyDataSetChanged();
                }

                @Override
                public void onGenDu(int position) {
                    ParagraphInfo item = getPresenter().getParagraphs().get(position);
                    // Toggles genDu alone and moves the total by one; the cap only blocks turning
                    // it on.
                    boolean genDu = !item.isGenDu();
                    if (genDu && selectedCount >= 50) {
                        showToast(getString(R.string.homework_more_english_paragraph));
                        return;
                    }


                    item.setGenDu(genDu);
                    // A paragraph left with neither genDu nor read is deselected and collapsed, so
                    // a selected paragraph keeps at least one counted option.
                    if (!item.isGenDu() && !item.isRead()) {
                        item.setSelected(false);
                        mListView.collapseGroup(position);
                    }

                    updateSelectedCount(genDu, 1);
                    paragraphAdapter.notifyDataSetChanged();
                }

                @Override
                public void onRead(int position) {
                    ParagraphInfo item = getPresenter().getParagraphs().get(position);
                    // Same as onGenDu, but for the read option.
                    boolean read = !item.isRead();
                    if(read && selectedCount >= 50){
                        showToast(getString(R.string.homework_more_english_paragraph));
                        return;
                    }

                    item.setRead(read);
                    if (!item.isGenDu() && !item.isRead()) {
                        item.setSelected(false);
                        mListView.collapseGroup(position);
                    }

                    updateSelectedCount(read, 1);
                    paragraphAdapter.notifyDataSetChanged();
                }
            });
        } else {
            paragraphAdapter.notifyDataSetChanged();
        }

        // Runs on every list update so the empty view follows the current group count.
        showEmptyView();
    }


    @Override
    public void onLoadComplete() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }


    @Override
    public void showEmptyView() {
        // Reads paragraphAdapter, so this is only usable after refreshParagraphList has created
        // it.
        if (paragraphAdapter.getGroupCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }


    @Override
    public void selectParagraph(int position) {
        mListView.expandGroup(position);
    }


    private void submitAndFinish() {
        Intent intent = new Intent();
        // Carries neither goPre nor goPub, so the caller receives the selection without a
        // follow-up action.
        intent.putExtra("paragraphList", getPresenter().getSelectedParagraphs());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds or removes count, clamps at zero, then refreshes the label and both button colours; for
     * example, a total of 1 minus 2 becomes 0, not -1.
     */
    private void updateSelectedCount(boolean select, int count) {
        if (select) {
            selectedCount += count;
        } else {
            selectedCount -= count;
        }
        if (selectedCount < 0) {
            selectedCount = 0;
        }
        tvParagraphNum.setText(getString(R.string.homework_paragraph_all_question, selectedCount));
        // The buttons look active only when the total is above zero, matching the checks in their
        // click handlers.
        tvGoPublish.setTextColor(selectedCount > 0 ? ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue)
                : ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
        tvGoPreView.setTextColor(selectedCount > 0 ? ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue)
                : ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network the refresh ends at once and an error view with a retry button is
        // shown; retry restarts the refresh, which comes back here.
        if (AppUtils.isNetworkConnected(mAppContext)) {
            getPresenter().requestParagraphs(userId, token,bookChapter.getId()); // 获取段落
        } else {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        }
    }
}
