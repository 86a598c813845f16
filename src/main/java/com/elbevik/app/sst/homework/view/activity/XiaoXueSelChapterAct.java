/*
 * Shows the chapters of one selected textbook in an always-expanded list so a teacher can pick
 * chapters, add questions per chapter, then preview them or publish them as homework to classes
 * chosen earlier. The presenter holds the chapter groups and the selected questions, and this
 * activity, as its view, only reads them back. Launch extras are read in initPresenter before the
 * presenter is built. The class fields travel unchanged into the paragraph and publish screens.
 * Results from the book picker, paragraph screen and publish screen come back through
 * onActivityResult and start a reload, a count update or the next step.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.model.BookChapterGropInfo;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.homework.presenter.ChapterQuestionContract;
import com.elbevik.app.sst.homework.presenter.ChapterQuestionPresenterImpl;
import com.elbevik.app.sst.homework.view.adapter.ChapterExpandableAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiaoXueSelChapterAct extends BaseAppMVPActivity<ChapterQuestionPresenterImpl> implements ChapterQuestionContract.ChapterQuestionView, OnRefreshListener{

    /**
     * The intent extra keys here and the literal keys below must match those read in
     * initPresenter, or the values arrive as null, or 0 for the member count.
     */
    private static final String EXTRA_SELECT_BOOK = "extra.selectbook";
    private static final int REQUEST_PARAGRAPH = 0x01;
    private static final int REQUEST_PUBLISH = 0x02;
    private static final int REQUEST_HOMEWORK_LIST = 0x03;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.lv_contact_select_book)
    ExpandableListView expandListView;

    @BindView(R.id.tv_go_preview)
    TextView tvGoPreView;
    @BindView(R.id.tv_paragraph_num)
    TextView tvParagraphNum;
    @BindView(R.id.tv_go_publish)
    TextView tvGoPublish;
    @BindView(R.id.layout_english_bottom)
    View layoutBottom;

    private ChapterExpandableAdapter chapterAdapter;
    /**
     * When true, refreshList expands every group after each data change. It is reset to true
     * whenever a new book is chosen.
     */
    private boolean expandAll = true;
    private TextbookResourceInfo selectedBook;
    private SubjectType subjectType;

    //班级信息
    private String classCodes;//所有班级code
    /**
     * Class names, member names and member info are never read here, only passed on to the
     * paragraph and publish screens.
     */
    private String classNames;
    private String classMemberNames;//所有班级人员
    private String memberClassNames;//所有有人员的班级;
    private List<SelectClassMemberInfo> classMemberInfos;
    private int classMemberNum;

    @Override
    public ChapterQuestionPresenterImpl injectDependencies() {
        return initPresenter();
    }

    public static void launch(Activity activity,
                              TextbookResourceInfo textbookResourceInfo,
                              String classCodes,
                              String classNames,
                              String classMemberNames,
                              String memberClassNames,
                              List<SelectClassMemberInfo> classMemberInfos,
                              int classMemberNum,
                              SubjectType subjectType) {
        Intent intent = new Intent(activity, XiaoXueSelChapterAct.class);
        intent.putExtra(EXTRA_SELECT_BOOK, textbookResourceInfo);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        // The list is cast to Serializable, so the list object passed in must really be
        // serializable at runtime or putExtra will not accept it.
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);
        intent.putExtra("subject", subjectType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_xiaoxue_chapter;
    }

    /**
     * Reads every launch extra into fields before returning the presenter, because the presenter
     * is built with the selected book. A missing member count defaults to 0.
     */
    public ChapterQuestionPresenterImpl initPresenter(){
        selectedBook = (TextbookResourceInfo) getIntent().getSerializableExtra(EXTRA_SELECT_BOOK);

        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        classMemberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        classMemberNum = getIntent().getIntExtra("extra.class_member_num", 0);

        subjectType = (SubjectType) getIntent().getSerializableExtra("subject");
        return new ChapterQuestionPresenterImpl(this, mAppContext, selectedBook);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.homework_change_book));
        headRight.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        updateTitle();
        // The bottom bar with the preview and publish actions is shown only for English; for any
        // other subject it is GONE.
        layoutBottom.setVisibility(subjectType == SubjectType.ENGLISH ? View.VISIBLE : View.GONE);
        // Starts with a count of 0, so both actions are grey until questions are added.
        showCount(0);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    private void updateTitle(){
        if(selectedBook != null){
            headTitle.setText(selectedBook.getName());
        }else{
            headTitle.setText(getString(R.string.homework_sel_book));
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
                // The request code 38 matches the book-change branch in onActivityResult.
                XiaoXueSelBookResourceAct.startForResult(XiaoXueSelChapterAct.this, 38, subjectType);
            }
        });
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so a tap on a group header never collapses
                // it and the groups stay as refreshList expanded them.
                return true;
            }
        });
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                BookChapterGropInfo gropInfo = getPresenter()
                        .getChapterGroups().get(groupPosition);
                // The chapter is stored before the next screen opens, so the REQUEST_PARAGRAPH
                // result can be applied to this chapter later.
                selectedChapter = gropInfo.getChildrenListEx().get(childPosition);
                if(subjectType == SubjectType.CHINESE){
                    XiaoXueSelParagraphAct.start(XiaoXueSelChapterAct.this, classCodes, classNames, classMemberNames, memberClassNames, classMemberInfos, classMemberNum, selectedChapter);
                }else if(subjectType == SubjectType.ENGLISH){
                    // English passes the current total question count and the questions already
                    // chosen for this chapter; Chinese passes the class data instead. Other
                    // subjects open nothing.
                    XiaoXueEnglishParagraphAct.start(XiaoXueSelChapterAct.this, selectedChapter,
                            getPresenter().getQuestionCount(),
                            getPresenter().getQuestionsByChapter(selectedChapter), 1);
                }
                return false;
            }
        });

        tvGoPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPreview();
            }
        });
        tvGoPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPublish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled screen changes nothing.
        if(resultCode == RESULT_OK){
            if (requestCode == 38) {
                selectedBook = (TextbookResourceInfo) data.getSerializableExtra("extra.RESULT");
                // A null book from the picker keeps the current book, title and list as they are.
                if(selectedBook != null){
                    expandAll = true;
                    getPresenter().setTextbook(selectedBook);
                    updateTitle();
                    CommonHelper.autoRefreshLayout(mRefreshLayout);
                }
            }else if(requestCode == REQUEST_PARAGRAPH){
                boolean goPreview = data.getBooleanExtra("goPre", false);
                boolean goPublish = data.getBooleanExtra("goPub", false);
                // The returned paragraph list replaces this chapter's questions in the presenter,
                // then the count is redrawn. Preview and publish are opened only after that
                // update, so they see the new questions.
                ArrayList chapterSectionInfos = (ArrayList) data.getSerializableExtra("paragraphList");
                getPresenter().updateChapterQuestions(chapterSectionInfos, selectedChapter);
                showCount(getPresenter().getQuestionCount());
                if(goPreview){
                    goPreview();
                }
                if(goPublish){
                    goPublish();
                }
            }else if(requestCode == REQUEST_PUBLISH){
                goPublish();
            }else if(requestCode == REQUEST_HOMEWORK_LIST){
                // After a successful publish, the homework list opens and this screen finishes.
                XiaoXueHomeWorkListAct.start(this);
                finish();
            }
        }
    }

    /**
     * Holds the last tapped chapter; stays null until a child row is tapped.
     */
    private BookChapterInfo selectedChapter;//记录当前的章选择
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The body runs only while the activity is not finishing and the progress layout is bound.
        // Without a network, the refresh spinner stops and an error view appears whose retry
        // button starts the refresh again.
        if(!isActive() && mProgressLayout != null){
            if(!AppUtils.isNetworkConnected(mAppContext)){
                CommonHelper.finishRefreshLoad(refreshLayout);
                mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                        getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonHelper.autoRefreshLayout(refreshLayout);
                            }
                        });
                return;
            }
            getPresenter().loadChapterGroups();
        }
    }

    @Override
    public boolean isActive() {
        // Returns true once the activity is finishing, so every !isActive() guard below skips UI
        // work during teardown.
        return this.isFinishing();
    }

    @Override
    public void stopLoading() {
        if(!isActive() && mRefreshLayout != null){
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void refreshList() {
        if(!isActive() && expandListView != null){
            // The adapter is built once around the presenter's group list; later calls only notify
            // it of changes to that list.
            if (chapterAdapter == null) {
                chapterAdapter = new ChapterExpandableAdapter(mAppContext, getPresenter()
                        .getChapterGroups(), subjectType);
                expandListView.setAdapter(chapterAdapter);
            }
            chapterAdapter.notifyDataSetChanged();
            if (expandAll == true) {
                for (int i = 0; i < chapterAdapter.getGroupCount(); i++)
                    expandListView.expandGroup(i);
            }
            showLoadError();
        }
    }

    @Override
    public void showLoadError() {
        if(!isActive() && mProgressLayout != null){
            // Any group shows the list; zero groups show the empty state instead.
            if(chapterAdapter.getGroupCount() > 0){
                mProgressLayout.showContent();
            }else{
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
            }
        }
    }

    @Override
    public void showCount(int count) {
        tvParagraphNum.setText(getString(R.string.homework_paragraph_all_question, count));
        // Example: count 3 gives both actions the action color, count 0 makes both grey.
        tvGoPublish.setTextColor(count > 0 ? ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue) : ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
        tvGoPreView.setTextColor(count > 0 ? ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue) : ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
    }

    private void goPreview(){
        // A tap with no questions selected does nothing, which matches the grey color set in
        // showCount.
        if(getPresenter().getQuestionCount() > 0) {
            XiaoXueParagraphPreviewAct.start(XiaoXueSelChapterAct.this, getPresenter().getParagraphs(), 2);
        }
    }

    private void goPublish(){
        if(getPresenter().getQuestionCount() > 0) {
            // Started for REQUEST_HOMEWORK_LIST so that a successful publish returns here and
            // opens the homework list. The null argument is passed in the position after the
            // member count.
            XiaoXueTeacherPublishMissionAct.startForResult(XiaoXueSelChapterAct.this,
                    classCodes, classNames, classMemberNames, memberClassNames,
                    classMemberInfos, classMemberNum, null,
                    getPresenter().getChapterNames(),
                    getPresenter().getSelectQuestion(),
                    REQUEST_HOMEWORK_LIST);
        }
    }
}
