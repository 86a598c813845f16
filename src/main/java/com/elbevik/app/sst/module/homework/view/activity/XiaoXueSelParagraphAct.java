/*
 * Lets a teacher browse the paragraphs of one book chapter, optionally pick some of them, and go
 * on to publish a homework mission for the classes and members handed in at launch. start writes
 * the launch values into intent extras, and buildPresenter reads them back into fields, so
 * buildPresenter must run before initView reads book. The presenter owns the paragraph list and
 * the selection. The activity switches the adapter in and out of select mode and reads presenter
 * state when the publish text is tapped. Pull-to-refresh calls loadParagraphs, and the View2
 * callbacks (refreshList, refreshState, finishRefresh, setSelectMode) update the list, the empty
 * state and the spinner.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionSubject;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.homework.presenter.HomeworkParagraphContract;
import com.elbevik.app.sst.module.homework.presenter.SelectParagraphPresenter;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.DetailParagraph;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.module.homework.view.adapter.ParagraphSelectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

public class XiaoXueSelParagraphAct extends BaseAppMVPActivity implements HomeworkParagraphContract.View2, OnRefreshListener {

    /**
     * Extra key for the book; the other extras use inline literal keys, and start and
     * buildPresenter must spell each key the same way.
     */
    private static final String EXTRA_BOOK="extra.book";

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Building the presenter also fills the launch fields from the intent.
        return buildPresenter();
    }

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.tv_publish)
    TextView tvPublish;


    /**
     * Created lazily by the first refreshList call, which here is in initView; the listeners set
     * in initEvent call methods on it and depend on it already existing.
     */
    private ParagraphSelectAdapter paragraphAdapter;

    /**
     * This field and the five class and member fields after it are only read from the intent and
     * passed unchanged to XiaoXueTeacherPublishMissionAct.
     */
    private String classCodes;


    private String classNames;

    private String classMemberNames;


    private String memberClassNames;

    private List<SelectClassMemberInfo> classMemberInfos;

    private int classMemberNum;

    /**
     * Supplies the header title and the bracketed chapter name in the mission title, and is handed
     * to the presenter.
     */
    private BookChapterInfo book;

    /**
     * The member list is cast to Serializable, so a List implementation that is not Serializable
     * fails here with ClassCastException; a null list passes the cast.
     */
    public static void start(Activity from, String classCodes, String classNames, String classMemberNames,
                             String memberClassNames, List<SelectClassMemberInfo> classMemberInfos, int classMemberNum, BookChapterInfo book) {
        Intent intent = new Intent(from, XiaoXueSelParagraphAct.class);
        intent.putExtra(EXTRA_BOOK, book);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_sel_paragraph;
    }

    public SelectParagraphPresenter buildPresenter() {

        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        classMemberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        // Defaults to 0 when the extra is absent.
        classMemberNum = getIntent().getIntExtra("extra.class_member_num", 0);
        // The book extra must be present, because initView calls getChapter on it.
        book = (BookChapterInfo) getIntent().getSerializableExtra(EXTRA_BOOK);

        return new SelectParagraphPresenter(this, mAppContext, book);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(book.getChapter());
        headRight.setText(getString(R.string.homework_sel_paragraph));
        // The first refreshList builds the adapter and registers the refresh listener before the
        // automatic refresh is requested on the next line.
        refreshList();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's own text serves as the mode flag: one string enters select mode
                // with the counter at 0, the other leaves it, and any other text changes nothing
                // but the refresh below.
                if (headRight.getText().equals(getString(R.string.homework_sel_paragraph))) {
                    headRight.setText(getString(R.string.homework_sel_cancle_paragraph));
                    tvPublish.setText(getString(R.string.homework_sel_publsh_size, 0));
                    paragraphAdapter.setSelectMode(true);

                } else if (headRight.getText().equals(getString(R.string.homework_sel_cancle_paragraph))) {
                    headRight.setText(getString(R.string.homework_sel_paragraph));
                    tvPublish.setText(getString(R.string.homework_sel_publsh));
                    ((SelectParagraphPresenter) getPresenter()).clearSelection();
                    paragraphAdapter.setSelectMode(false);
                }
                // Redraws the rows so they show or hide their selection state for the new mode.
                refreshList();
            }
        });

        paragraphAdapter.setOnParagraphSelectListener(new ParagraphSelectAdapter.OnParagraphSelectListener() {
            @Override
            public void onParagraphSelected(DetailParagraph detailParagraph, int position) {
                // Taps outside select mode are ignored. The flag is flipped on the tapped item,
                // and the counter then shows the size returned by the presenter rather than a
                // local tally.
                if (paragraphAdapter.isSelectMode()) {
                    detailParagraph.setSelect(!detailParagraph.isSelect());
                    paragraphAdapter.notifyItemChanged(position);
                    tvPublish.setText(getString(R.string.homework_sel_publsh_size,
                            ((SelectParagraphPresenter) getPresenter()).getSelectedParagraphs().size()));
                }

            }
        });


        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no paragraphs loaded there is nothing to publish, whatever the mode.
                if (((SelectParagraphPresenter) getPresenter()).getParagraphList().size() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_no_paragraph_conten));
                    return;
                }

                // Select mode needs at least one chosen paragraph; outside select mode the
                // paragraph info goes on with all its answers.
                if (paragraphAdapter.isSelectMode() && ((SelectParagraphPresenter) getPresenter()).getSelectedParagraphs().size() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_no_paragraph));
                    return;
                }

                ParagraphInfo paragraphInfo = ((SelectParagraphPresenter) getPresenter()).getParagraphInfo();
                // Mark the title as an excerpt when only part of the paragraphs is chosen
                String chapter = "";
                // Example: with 5 answers and 2 selected the suffix is added; with all 5 selected,
                // or outside select mode, the title is just the bracketed chapter followed by a
                // space.
                if (paragraphAdapter.isSelectMode() && paragraphInfo != null && paragraphInfo.getAnswers() != null &&
                        ((SelectParagraphPresenter) getPresenter()).getSelectedParagraphs().size() != paragraphInfo.getAnswers().size()) {
                    chapter = "节选";
                }
                // This must come after the size check above, because once answers is replaced by
                // the selection the two sizes always match.
                if (paragraphInfo != null && paragraphAdapter.isSelectMode()) {
                    paragraphInfo.setAnswers(((SelectParagraphPresenter) getPresenter()).getSelectedParagraphs());
                }
                // Clears the activity stack down to MainFrameAct before the publish screen is
                // started from this context.
                ActivityStackManager.getInstance().finishAllExcept(MainFrameAct.class);
                XiaoXueTeacherPublishMissionAct.start(XiaoXueSelParagraphAct.this, classCodes, classNames, classMemberNames, memberClassNames,
                        classMemberInfos, classMemberNum, paragraphInfo, "《" + book.getChapter() + "》 " + chapter, null);

            }
        });

    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline the spinner is stopped at once and an error view is shown; its retry button
        // requests a new auto refresh on the same layout, which comes back to this method.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }

                    });
        } else {
            ((SelectParagraphPresenter) getPresenter()).loadParagraphs(MissionSubject.CHINESE);

        }
    }

    @Override
    public void finishRefresh() {
        // Guarded because the load may end after the activity has started finishing or its views
        // have been unbound.
        if (!isFinishing() && mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }


    @Override
    public void refreshList() {
        // The first call builds the adapter over the list the presenter returns and sets up the
        // refresh layout once; later calls only notify the adapter.
        if (paragraphAdapter == null) {
            paragraphAdapter = new ParagraphSelectAdapter(mAppContext, ((SelectParagraphPresenter) getPresenter()).getParagraphList());
            recyclerView.setAdapter(paragraphAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            paragraphAdapter.notifyDataSetChanged();
        }
        refreshState();
    }

    @Override
    public void refreshState() {
        if (!isFinishing() && mProgressLayout != null) {
            // An empty list shows the empty-state view instead of the list.
            if (((SelectParagraphPresenter) getPresenter()).getParagraphList().size() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
            }
        }
    }

    /**
     * true hides the header toggle, so the mode cannot be switched, and passes the same flag to
     * the adapter's setSelectDisabled.
     */
    @Override
    public void setSelectMode(boolean select) {
        headRight.setVisibility(select ? View.GONE : View.VISIBLE);
        paragraphAdapter.setSelectDisabled(select);

    }

    /**
     * Back goes through the same confirmation dialog as the header back button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Confirm dismisses the dialog and finishes the activity, cancel only dismisses it, and clicks
     * on any other view are ignored.
     */
    private void showExitDialog() {
        View headView = DialogView.newInstance().getHeaderView(mAppContext, false, getString(R.string.common_tip_text), false, -1);
        View contentView = DialogView.newInstance().getContentView(mAppContext, getString(R.string.cancel_edit), false);
        View footView = DialogView.newInstance().getFooterView(this, false, true, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footView).setContentView(contentView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        finish();
                        break;

                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }
}
