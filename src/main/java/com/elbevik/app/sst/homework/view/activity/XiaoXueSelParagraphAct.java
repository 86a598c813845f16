/*
 * Lets a teacher pick paragraphs of a book chapter and publish them as a Chinese assignment. start
 * packs the class and member selection plus the chapter into the intent, and buildPresenter reads
 * them back into fields before creating the presenter. initView fills the router field, builds the
 * list through showAnswers and starts a refresh that goes through onRefresh. The head-right
 * button's text doubles as the selection-mode flag, which the adapter's checkable state mirrors.
 * The publish button hands the full or selected paragraphs on to the publish screen.
 */
package com.elbevik.app.sst.homework.view.activity;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.DetailParagraph;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.presenter.ParagraphDetailContract;
import com.elbevik.app.sst.homework.presenter.ParagraphDetailPresenterImpl;
import com.elbevik.app.sst.homework.view.adapter.ParagraphAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

public class XiaoXueSelParagraphAct extends BaseAppMVPActivity<ParagraphDetailPresenterImpl> implements
		ParagraphDetailContract.ParagraphDetailView,OnRefreshListener {
	private static final String EXTRA_BOOK = "extra.book";

	@BindView(R2.id.ib_head_back) ImageButton headBack;
	@BindView(R2.id.tv_head_center_title) TextView headTitle;
	@BindView(R2.id.btn_head_right) Button headRight;
	@BindView(R2.id.tv_publish) TextView tvPublish;
	/**
	 * Filled by RouterInjector.inject in initView; it is null-checked before use.
	 */
	@Autowired MainService mainService;
    @BindView(R2.id.progress_layout) ProgressFrameLayout mProgressLayout;
	@BindView(R2.id.recyclerview) RecyclerView recyclerView;
	@BindView(R2.id.refresh_layout) SmartRefreshLayout mRefreshLayout;

    private ParagraphAdapter adapter;
	private BookChapterInfo bookChapterInfo;
	private String classCodes;
	private String classNames;
    private String classMemberNames;
    private String memberClassNames;
    /**
     * Passed through unchanged to the publish screen, as are the class and member strings above.
     */
    private List<SelectClassMemberInfo> classMemberInfos;
    private int classMemberNum;

	/**
	 * Opens the screen; each argument is carried as an intent extra under the key that
	 * buildPresenter reads. The member list is put as a Serializable, so the list passed must be a
	 * serializable implementation.
	 */
	public static void start(Activity context, String classCodes,
			String classNames, String classMemberNames,
			String memberClassNames, List<SelectClassMemberInfo> classMemberInfos,
			int classMemberNum, BookChapterInfo bookChapterInfo) {
		Intent intent = new Intent(context, XiaoXueSelParagraphAct.class);
		intent.putExtra(EXTRA_BOOK, bookChapterInfo);
		intent.putExtra("extra.class_codes", classCodes);
		intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable)classMemberInfos);
        intent.putExtra("extra.class_member_num", classMemberNum);

		context.startActivity(intent);
	}

	@Override
	public ParagraphDetailPresenterImpl injectDependencies() {
		return buildPresenter();
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_xiaoxue_sel_paragraph;
    }

	/**
	 * Reads the intent extras into fields before creating the presenter, so those fields are set
	 * once the presenter exists; a missing member count becomes 0.
	 */
	public ParagraphDetailPresenterImpl buildPresenter() {
		classCodes = getIntent().getStringExtra(
				"extra.class_codes");
		classNames = getIntent().getStringExtra(
				"extra.class_names");
        classMemberNames= getIntent().getStringExtra(
                "extra.class_membernames");
        memberClassNames= getIntent().getStringExtra(
                "extra.member_class_names");
        classMemberInfos = (List<SelectClassMemberInfo>)getIntent().getSerializableExtra("extra.class_member_infos");
        classMemberNum= getIntent().getIntExtra(
                "extra.class_member_num",0);
        bookChapterInfo = (BookChapterInfo) getIntent().getSerializableExtra(
                EXTRA_BOOK);

		return new ParagraphDetailPresenterImpl(this, mAppContext, bookChapterInfo);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        // for arouter
        RouterInjector.inject(this);
		super.initView(savedInstanceState);
		// bookChapterInfo must have been passed to start, since its chapter is read here without a
		// null check.
		headTitle.setText(bookChapterInfo.getChapter());
        headRight.setText(getString(R.string.homework_sel_paragraph));
        // The first call to showAnswers creates the adapter, which initEvent dereferences when it
        // attaches its listeners.
        showAnswers();

		// showAnswers registered this activity as the refresh listener, so loading started here
		// flows through onRefresh.
		CommonHelper.autoRefreshLayout(mRefreshLayout);

	}
	@Override
	protected void initEvent() {
		super.initEvent();

		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitConfirm();
			}
		});
		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's text is the mode state: entering selection mode resets the publish
				// label to a count of zero, and leaving it clears the presenter's selection and
				// restores the plain label.
				if(headRight.getText().equals(getString(R.string.homework_sel_paragraph))) {
					headRight.setText(getString(R.string.homework_sel_cancle_paragraph));
                    tvPublish.setText(getString(R.string.homework_sel_publsh_size,0));
                    adapter.setCheckable(true);
                }else if(headRight.getText().equals(getString(R.string.homework_sel_cancle_paragraph))) {
					headRight.setText(getString(R.string.homework_sel_paragraph));
                    tvPublish.setText(getString(R.string.homework_sel_publsh));
					getPresenter().clearSelection();
					adapter.setCheckable(false);
				}
				// Rebinds the list so the rows redraw in the new checkable state.
				showAnswers();
			}
		});
		adapter.setOnParagraphClickListener(new ParagraphAdapter.OnParagraphClickListener() {
            @Override
            public void onParagraphClick(DetailParagraph paragraph, int position) {
                // Clicks only change selection in selection mode; the flag lives on the paragraph
                // object, and the count shown is read back from the presenter.
                if(adapter.isCheckable()) {
                    paragraph.setSelect(!paragraph.isSelect());
					adapter.notifyItemChanged(position);

					tvPublish.setText(getString(R.string.homework_sel_publsh_size, getPresenter().getSelectedParagraphs().size()));
                }
            }
        });
		tvPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // There are three outcomes: nothing loaded, selection mode with nothing picked, or
                // publish.
                if (getPresenter().getDetailParagraphs().size() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_no_paragraph_conten));
                }else if (adapter.isCheckable() && getPresenter().getSelectedParagraphs().size() <= 0) {
					showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_no_paragraph));
				} else {
                    String remark="";
                    ParagraphInfo info = getPresenter().getCurrentParagraph();
                    // The remark marks an excerpt when only part is selected, e.g. 3 of 5 answers.
                    // It must be computed before setAnswers below replaces the answers with the
                    // selection, or the two sizes would always match.
                    if(adapter.isCheckable()&&info!=null&&info.getAnswers()!=null
                            &&getPresenter().getSelectedParagraphs().size()!=info.getAnswers().size()){
                        remark="节选";
                    }
                    if (info != null && adapter.isCheckable()) {
						info.setAnswers(getPresenter().getSelectedParagraphs());
					}
                    // Opens main home first when the provider was injected, then starts the
                    // publish screen with the chapter title wrapped in 《》 followed by the remark.
                    if(mainService != null) mainService.openMainHome();
                    XiaoXueTeacherPublishMissionAct.start(XiaoXueSelParagraphAct.this, classCodes,
                        classNames, classMemberNames,memberClassNames,classMemberInfos, classMemberNum,
								info, "《" + bookChapterInfo.getChapter() + "》 " + remark, null);
				}
			}
		});
	}

	@Override
	public void onRefresh(final RefreshLayout refreshlayout) {
        // When offline, this ends the refresh animation and shows a retry that restarts auto
        // refresh on the same layout, which comes back here.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonHelper.autoRefreshLayout(refreshlayout);
                    }
                });
        } else {
            // When online, the presenter is asked to load with the Chinese subject type.
            getPresenter().submitAnswer(SubjectType.CHINESE);
        }
	}
	@Override
	public void finishLoading() {
		// Skipped while finishing or once the bound view fields have been cleared, so a late
		// callback does not touch a torn-down layout.
		if(!isFinishing() ) {
			if (mRefreshLayout != null) {
				CommonHelper.finishRefreshLoad(mRefreshLayout);
			}
		}
	}

	@Override
	public void showAnswers() {
        // The adapter is created once over the presenter's paragraph list; later calls only notify
        // it, so the rows follow that list.
        if(adapter == null){
            adapter = new ParagraphAdapter(mAppContext, getPresenter().getDetailParagraphs());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setEnableLoadMore(false);
        }else{
            adapter.notifyDataSetChanged();
        }
		showLoadError();
	}

	@Override
	public void showLoadError() {
		if(!isFinishing() ) {
			if (mProgressLayout != null) {
				// Shows content when any paragraph is loaded, otherwise the empty state.
				if (getPresenter().getDetailParagraphs().size() > 0) {
					mProgressLayout.showContent();
				} else {
					mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
				}
			}
		}
	}

	@Override
	public void setPhotoVisible(boolean visible) {
        // In image mode the select button is hidden and the adapter switches its display mode.
        headRight.setVisibility(visible?View.GONE:View.VISIBLE);
        adapter.setImageMode(visible);
	}

	@Override
	public void onBackPressed() {
        showExitConfirm();
	}
    /**
     * Confirm dialog shared by the head back button and the system back key; confirm dismisses and
     * finishes, and cancel only dismisses.
     */
    private void showExitConfirm(){
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
        View buttonView = DialogView.newInstance().getFooterView(this, false, false,
                getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(buttonView)
                .setContentView(contentView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                int id = v.getId();
                if (id == R.id.confirm_btn) {
                        dialog.dismiss();
                        finish();
                } else if (id == R.id.cancel_btn) {
                        dialog.dismiss();
                }
            }
        }).show(getSupportFragmentManager());
    }
}
