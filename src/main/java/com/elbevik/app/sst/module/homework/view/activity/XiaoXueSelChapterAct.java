/*
 * Screen that lists a textbook's chapters under group headings, lets a teacher tap a chapter to
 * choose its paragraphs, and then preview or publish the chosen paragraphs as homework for the
 * classes and members passed in at launch. The extras written by start are read back in
 * createPresenter, which builds a ChapterPresenter holding the book. That presenter loads the
 * chapters, keeps the selected paragraphs, and calls back into this view through showChapters,
 * hideRefreshing, showStateView and showParagraphCount. Pull-to-refresh drives loading.
 * onActivityResult routes results from the book picker, the English paragraph picker, the preview
 * screen and the publish screen into the presenter or on to the next screen.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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
import com.elbevik.app.sst.common.constant.enums.MissionSubject;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.homework.mvp.ChapterContract;
import com.elbevik.app.sst.module.homework.mvp.ChapterPresenter;
import com.elbevik.app.sst.homework.model.BookChapterGropInfo;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.module.homework.view.adapter.ChapterExpandAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desction:小学习题作业-课本章节选择
 */

public class XiaoXueSelChapterAct extends BaseAppMVPActivity implements ChapterContract.ChapterContractView, OnRefreshListener {

    /**
     * Request codes for the paragraph, preview and publish screens; onActivityResult tells their
     * results apart by these, while the book picker uses the literal 38 instead.
     */
    private static final int REQUEST_PARAGRAPH = 0x001;
    private static final int REQUEST_PUBLISH = 0x002;
    private static final int REQUEST_HOMEWORK_LIST = 0x003;

    /**
     * Key shared by start and createPresenter; the other extra keys are written as literals in
     * both places and must match exactly.
     */
    private static final String EXTRA_SELECT_BOOK = "extra.selectbook";
    private TextbookResourceInfo book;
    private List<SelectClassMemberInfo> memberInfos;
    private int memberNum;
    private String classNames;
    private String memberNames;
    private String memberClassNames;
    private String classCodes;
    private MissionSubject subject;
    /**
     * Chapter last tapped in the list, kept so that a later REQUEST_PARAGRAPH result is applied to
     * that chapter.
     */
    private BookChapterInfo chapterInfo;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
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

    private ChapterExpandAdapter adapter;

    /**
     * While true, showChapters expands every group; onActivityResult sets it again after a book
     * change.
     */
    private boolean firstLoad = true;

    /**
     * Packs the book, the class and member selection and the subject into extras and opens this
     * screen; memberInfos is cast to Serializable, so it must be a serializable list such as an
     * ArrayList or the cast throws.
     */
    public static void start(Activity from, final TextbookResourceInfo book, String classCodes, String classNames, String memberNames, String memberClassNames, List<SelectClassMemberInfo> memberInfos, int memberNum, MissionSubject subject) {
        Intent intent = new Intent(from, XiaoXueSelChapterAct.class);
        intent.putExtra(EXTRA_SELECT_BOOK, book);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", memberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) memberInfos);
        intent.putExtra("extra.class_member_num", memberNum);
        intent.putExtra("subject", subject);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_chapter;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Reads the launch extras into fields before building the presenter, which needs the book; a
     * missing member count becomes 0, and a missing book leaves book null, which updateHeadTitle
     * shows as the select-book prompt.
     */
    public ChapterPresenter createPresenter() {
        book = (TextbookResourceInfo) getIntent().getSerializableExtra(EXTRA_SELECT_BOOK);
        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        memberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        memberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        memberNum = getIntent().getIntExtra("extra.class_member_num", 0);
        subject = (MissionSubject) getIntent().getSerializableExtra("subject");
        return new ChapterPresenter(this, mAppContext, book);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.homework_change_book));
        headRight.setVisibility(View.VISIBLE);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        updateHeadTitle();
        // The preview and publish bar is shown only for English; for Chinese, the class data goes
        // straight to XiaoXueSelParagraphAct instead.
        layoutBottom.setVisibility(subject == MissionSubject.ENGLISH ? View.VISIBLE : View.GONE);
        // Starts at zero so that both actions begin greyed.
        showParagraphCount(0);
        // Starts the first load, which arrives in onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    private void updateHeadTitle() {
        if (book != null) {
            headTitle.setText(book.getName());
        } else {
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
                // Opens the book picker, whose result returns to onActivityResult under request
                // code 38.
                XiaoXueSelBookResourceAct.startActivityForResult(XiaoXueSelChapterAct.this, 38, subject);
            }
        });
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so tapping a header neither collapses nor
                // expands it.
                return true;
            }
        });
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Both positions index the presenter's group list directly, the same list the
                // adapter was built over in showChapters.
                BookChapterGropInfo info = ((ChapterPresenter) getPresenter()).getChapterGroups().get(groupPosition);
                chapterInfo = info.getChildrenListEx().get(childPosition);
                if (subject == MissionSubject.CHINESE) {
                    XiaoXueSelParagraphAct.start(XiaoXueSelChapterAct.this, classCodes, classNames, memberNames, memberClassNames, memberInfos, memberNum, chapterInfo);
                } else if (subject == MissionSubject.ENGLISH) {
                    // For English, the picker gets the current total selection and this chapter's
                    // paragraph count, and it answers under REQUEST_PARAGRAPH. Other subjects do
                    // nothing on tap.
                    XiaoXueEnglishParagraphAct.start(XiaoXueSelChapterAct.this, chapterInfo, ((ChapterPresenter) getPresenter()).getSelectedCount(), ((ChapterPresenter) getPresenter()).getParagraphCount(chapterInfo), REQUEST_PARAGRAPH);
                }
                return false;
            }
        });
        tvGoPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPreview();
            }
        });
        tvGoPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPublish();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 38) {
                book = (TextbookResourceInfo) data.getSerializableExtra("extra.RESULT");
                // A result without a book keeps the current chapters and title.
                if (book == null) {
                    return;
                }
                // Re-arms auto-expansion so that the new book's groups open once they load.
                firstLoad = true;
                ((ChapterPresenter) getPresenter()).changeBook(book);
                updateHeadTitle();
                AppUtil.autoRefreshUI(mRefreshLayout);
            } else if (requestCode == REQUEST_PARAGRAPH) {
                boolean goPre = data.getBooleanExtra("goPre", false);
                boolean goPub = data.getBooleanExtra("goPub", false);
                // The paragraphs chosen for chapterInfo go to the presenter, and its new total
                // drives the counter and the button colours. The picker may ask to go straight on
                // to preview or publish, and each still requires a count above zero.
                ArrayList paragraphs = (ArrayList) data.getSerializableExtra("paragraphList");
                ((ChapterPresenter) getPresenter()).updateParagraphs(paragraphs, chapterInfo);
                showParagraphCount(((ChapterPresenter) getPresenter()).getSelectedCount());
                if (goPre) {
                    goPreview();
                }
                if (goPub) {
                    goPublish();
                }
            } else if (requestCode == REQUEST_PUBLISH) {
                // An OK result from the preview screen continues on to publishing.
                goPublish();
            } else if (requestCode == REQUEST_HOMEWORK_LIST) {
                // After a successful publish, opens the homework list and closes this screen.
                XiaoXueHomeWorkListAct.start(XiaoXueSelChapterAct.this);
                finish();
            }
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (isPageFinishing()) {
            return;
        }
        if (mProgressLayout == null) {
            return;
        }
        // When offline, stops the spinner and shows an error whose retry button starts the refresh
        // again; the presenter is not asked to load.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((ChapterPresenter) getPresenter()).loadChapters();
    }

    @Override
    public boolean isPageFinishing() {
        return isFinishing();
    }

    @Override
    public void hideRefreshing() {
        if (isPageFinishing()) {
            return;
        }
        if (mRefreshLayout == null) {
            return;
        }
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showChapters() {
        if (isPageFinishing()) {
            return;
        }
        if (expandListView == null) {
            return;
        }
        // The adapter is created once over the presenter's group list; later calls reuse it and
        // only notify it of changes.
        if (adapter == null) {
            adapter = new ChapterExpandAdapter(mAppContext, ((ChapterPresenter) getPresenter()).getChapterGroups(), subject);
            expandListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Expands every group by index, so three groups open 0, 1 and 2.
        if (firstLoad) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandListView.expandGroup(i);
            }
        }
        showStateView();
    }

    @Override
    public void showStateView() {
        if (isPageFinishing()) {
            return;
        }
        if (mProgressLayout == null) {
            return;
        }
        // Relies on the adapter set in showChapters: more than zero groups shows the list, and
        // zero groups shows the empty state.
        if (adapter.getGroupCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void showParagraphCount(int count) {
        tvParagraphNum.setText(getString(R.string.homework_paragraph_all_question, count));
        // Both actions take the action colour when count is above 0 and are grey at 0; the taps
        // themselves are guarded separately in goPreview and goPublish.
        tvGoPublish.setTextColor(count > 0 ?
                ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue) : ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
        tvGoPreView.setTextColor(count > 0 ?
                ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue) : ColorUtils.getColor(mAppContext, R.color.common_color_cccccc));
    }

    /**
     * Does nothing with no selection; otherwise opens the preview, whose OK result under
     * REQUEST_PUBLISH leads on to goPublish.
     */
    private void goPreview() {
        if (((ChapterPresenter) getPresenter()).getSelectedCount() > 0) {
            XiaoXueParagraphPreviewAct.startWithParagraphs(this, ((ChapterPresenter) getPresenter()).getParagraphs(), XiaoXueSelChapterAct.REQUEST_PUBLISH);
        }
    }

    private void goPublish() {
        if (((ChapterPresenter) getPresenter()).getSelectedCount() > 0) {
            // Passes the launch class and member data along with the selected paragraphs and their
            // ids; an OK result under REQUEST_HOMEWORK_LIST then opens the homework list.
            XiaoXueTeacherPublishMissionAct.start(
                    this,
                    classCodes,
                    classNames,
                    memberNames,
                    memberClassNames,
                    memberInfos,
                    memberNum,
                    null,
                    ((ChapterPresenter) getPresenter()).getSelectedParagraphs(),
                    ((ChapterPresenter) getPresenter()).getSelectedParagraphIds(),
                    REQUEST_HOMEWORK_LIST);

        }
    }
}
