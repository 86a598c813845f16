/*
 * Shows textbook resources for one subject in a three-column grid and lets the user pick one.
 * buildPresenter turns intent extras and saved preferences into a starting grade, volume and saved
 * resource, and hands them to BookResourcePresenter, which then owns the grade, the volume and the
 * list. The activity reads that state back through getters and redraws through the view callbacks
 * refreshList, updateStateView and finishRefresh. The filter dialog changes the grade or the
 * volume. Tapping an item saves the choice, then either returns it to the caller or opens the
 * chapter screen, and closes this screen.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.BookVolumes;
import com.elbevik.app.sst.common.constant.enums.GradeEnum;
import com.elbevik.app.sst.common.constant.enums.MissionSubject;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.dialog.BookFilterDialog;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.module.homework.mvp.BookResourceContract;
import com.elbevik.app.sst.module.homework.mvp.BookResourcePresenter;
import com.elbevik.app.sst.module.homework.view.adapter.BookResourceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

/**
 * 选择资源
 */
public class XiaoXueSelBookResourceAct extends BaseAppMVPActivity implements
		BookResourceContract.View, OnRefreshListener {
	/**
	 * Key under which the picked TextbookResourceInfo is returned in result mode.
	 */
	public final static String EXTRA_RESULT = "extra.RESULT";
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.btn_head_right)
	Button headRight;
    @BindView(R.id.ib_head_right)
    ImageButton headRightIb;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;
	@BindView(R.id.progress_layout)
	ProgressFrameLayout mProgressLayout;
	private BookResourceAdapter adapter;
	/**
	 * With a value of 1 the screen returns a result. When the extra is absent it reads as 0, which
	 * is the normal flow.
	 */
	private final static String EXTRA_FROM = "extra.from";
	private final static int FROM_RESULT = 1;

	/**
	 * Set to 7 for Chinese, 8 for English and 0 for any other subject, and used as part of the key
	 * for the saved grade.
	 */
	private int subjectId;// 学科
	private WinChooseGrade selectGrade;
	private MissionSubject subject;
	private int from; // 1 返回结果 //0 是正常流程
	/**
	 * These class fields are filled only by startActivity and are passed unchanged to the chapter
	 * screen. In result mode they stay null and the count stays 0.
	 */
	private String classCodes;
	private String classNames;
	private String classMemberNames;
	private String memberClassNames;
	private List<SelectClassMemberInfo> classMemberInfos;
	private int classMemberNum;

	/**
	 * Normal flow: it carries the class selection and sets no EXTRA_FROM, so from becomes 0.
	 */
	public static void startActivity(Activity context, String classCodes,
			String classNames, String classMemberNames,
			String memberClassNames,
			List<SelectClassMemberInfo> classMemberInfos, int classMemberNum,
			MissionSubject subject) {
		Intent intent = new Intent(context, XiaoXueSelBookResourceAct.class);
		intent.putExtra("extra.class_codes", classCodes);
		intent.putExtra("extra.class_names", classNames);
		intent.putExtra("extra.class_membernames", classMemberNames);
		intent.putExtra("extra.member_class_names", memberClassNames);
		// The cast is needed because putExtra has no List overload. A list that is not
		// Serializable throws ClassCastException here.
		intent.putExtra("extra.class_member_infos",
				(Serializable) classMemberInfos);
		intent.putExtra("extra.class_member_num", classMemberNum);
		intent.putExtra("subject", subject);
		context.startActivity(intent);
	}

	/**
	 * Result mode carries only the subject and EXTRA_FROM = 1.
	 */
	public static void startActivityForResult(Activity context,
			int requestCode, MissionSubject subject) {
		Intent intent = new Intent(context, XiaoXueSelBookResourceAct.class);
		intent.putExtra(EXTRA_FROM, FROM_RESULT);
		intent.putExtra("subject", subject);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
	}

	/**
	 * Reads every intent extra into fields and resolves the grade and volume the presenter starts
	 * with. Nothing is shown until the presenter exists.
	 */
	public BookResourcePresenter buildPresenter() {
		classCodes = getIntent().getStringExtra("extra.class_codes");
		classNames = getIntent().getStringExtra("extra.class_names");
		classMemberNames = getIntent().getStringExtra(
				"extra.class_membernames");
		memberClassNames = getIntent().getStringExtra(
				"extra.member_class_names");
		classMemberInfos = (List<SelectClassMemberInfo>) getIntent()
				.getSerializableExtra("extra.class_member_infos");
		classMemberNum = getIntent().getIntExtra("extra.class_member_num", 0);
		subject = (MissionSubject) getIntent().getSerializableExtra("subject");
		// For example, ENGLISH gives subjectId 8, so the default grade is looked up under user id
		// plus 8.
		if (subject == MissionSubject.CHINESE) {
			subjectId = 7;
		} else if (subject == MissionSubject.ENGLISH) {
			subjectId = 8;
		} else {
			subjectId = 0;
		}
		selectGrade = AppSpUtil.getSelectGrade(mAppContext,
				AccountCache.getUserId(mAppContext), subjectId);

		from = getIntent().getIntExtra(EXTRA_FROM, 0);
		// The resource saved by an earlier item tap, keyed by user, the default grade's code and
		// the subject.
		TextbookResourceInfo textbookResouceInfo = AppSpUtil.getBookResource(
				mAppContext, AccountCache.getUserId(mAppContext),
				selectGrade.getCodeGBK(), subject);

        // The grade last chosen in the filter dialog, stored under the default grade's code and
        // subjectId; onBottomSelect writes the same key.
        WinChooseGrade info = AppSpUtil.getSelectGrade(mAppContext,
                AccountCache.getUserId(mAppContext), selectGrade.getCodeGBK(), subjectId);

        // 没有缓存的年级时使用默认年级
        if(StringUtils.isEmpty(info.getCodeGBK()) && StringUtils.isEmpty(info.getGradeName())) {
            info.setGradeName(selectGrade.getGradeName());
            info.setGradeCode(selectGrade.getGradeCode());
            info.setCodeGBK(selectGrade.getCodeGBK());
        }
		BookVolumesInfo bottom_selection = null;
		// Result mode restores the volume saved for this grade code on the last pick. The normal
		// flow always starts at all volumes.
		if (from == FROM_RESULT) {
			bottom_selection = AppSpUtil.getSelectVolumes(mAppContext,
					info.getGradeCode());
		} else {
			bottom_selection = new BookVolumesInfo(
					BookVolumes.ALLVOLUME.getName(), BookVolumes.ALLVOLUME.getValue(), true);
			// 英语一、二年级改为三年级
			if (subject == MissionSubject.ENGLISH
					&& (Integer.parseInt(info.getCodeGBK()) == GradeEnum.GRADEONE
							.getValue() || Integer.parseInt(info
							.getCodeGBK()) == GradeEnum.GRADETWO.getValue())) {
				// codeGBK must parse as an integer, or parseInt throws. Grades 1 and 2 both become
				// 3, with the two-digit grade code "03".
				info.setCodeGBK("" + GradeEnum.GRADETHREE.getValue());
				info.setGradeCode("03");
				info.setGradeName(GradeEnum.GRADETHREE.getName());
			}
		}
		// From here on, the grade and volume live in the presenter, not in selectGrade.
		BookResourcePresenter presenter = new BookResourcePresenter(this,
				mAppContext, info, bottom_selection, textbookResouceInfo);
		return presenter;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Outside result mode the title is the grade name alone. In result mode the volume name
		// follows a tab, and "全部" is shown when the name is empty.
		if (((BookResourcePresenter) getPresenter()).getSelectGrade() == null || from != FROM_RESULT) {
			headTitle.setText(((BookResourcePresenter) getPresenter()).getSelectGrade().getGradeName());
		} else {
			String bookVolume = StringUtils.isEmpty(((BookResourcePresenter) getPresenter()).getSelectVolumes()
					.getName()) ? "\t全部" : "\t"
					+ ((BookResourcePresenter) getPresenter()).getSelectVolumes().getName();
			headTitle.setText(((BookResourcePresenter) getPresenter()).getSelectGrade()
					.getGradeName() + bookVolume);
		}
        headRightIb.setImageResource(R.drawable.task_btn_sx);
        headRightIb.setVisibility(View.VISIBLE);
		// This creates the adapter, so initView has to run before initEvent attaches its item
		// listener.
		refreshList();
		AppUtil.autoRefreshUI(mRefreshLayout); //自动加载loading
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		headBack.setOnClickListener(new View.OnClickListener() { //左上角返回 直接结束当前activity
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        headRightIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { //右上角弹出筛选框
				showFilterDialog();
			}
		});
		//选中某一item直接finish()
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onClick(View v, Object data) {

				// The pick is saved under the grade read at startup, which is the key
				// buildPresenter reads at the next launch. The volume is saved under the current
				// grade code for result mode to restore.
				TextbookResourceInfo info = (TextbookResourceInfo) data;
				AppSpUtil
						.setBookResource(mAppContext,
								AccountCache.getUserId(mAppContext),
								selectGrade.getCodeGBK(), subject, info);
				AppSpUtil.setSelectVolumes(mAppContext, ((BookResourcePresenter) getPresenter()).getSelectGrade()
						.getGradeCode(), ((BookResourcePresenter) getPresenter()).getSelectVolumes());
				if (from == FROM_RESULT) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_RESULT, info);
					setResult(Activity.RESULT_OK, intent);
				} else {
					XiaoXueSelChapterAct.start(XiaoXueSelBookResourceAct.this,
							info, classCodes, classNames, classMemberNames,
							memberClassNames, classMemberInfos,
							classMemberNum, subject);
				}
				// Both branches finish, so the chapter screen replaces this one rather than
				// stacking on it.
				finish();
			}
		});
	}

	@Override
	public void refreshList() {
		if (adapter == null) {
			adapter = new BookResourceAdapter(
					mAppContext,
					((BookResourcePresenter) getPresenter()).getDataList());
			recyclerView.setAdapter(adapter);
			// The decoration is added only in the first-call branch, so repeated refreshes do not
			// stack extra spacing.
			recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dp2px(
					this, 4.0F), false, ""));
			recyclerView.setLayoutManager(new GridLayoutManager(
					mAppContext, 3));
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setEnableLoadMore(false); //禁用加载更多功能
		} else {
			adapter.notifyDataSetChanged();
		}
		updateStateView();
	}

	@Override
	public void onRefresh(final RefreshLayout refreshLayout) {
		// When offline, no request is sent. The spinner stops and an error view offers a retry
		// that restarts the refresh on the same layout.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			AppUtil.onRefreshComplete(refreshLayout);
			mProgressLayout.showError(R.drawable.ic_no_network,
					getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry),
					new View.OnClickListener() { //点击重新加载
						@Override
						public void onClick(View v) {
							AppUtil.autoRefreshUI(refreshLayout);
						}
					});
		} else {
			((BookResourcePresenter) getPresenter()).loadData(subject);
		}
	}

	@Override
	public void updateStateView() { //空数据处理
		// This guards callbacks that arrive while the activity is closing, or after unbind has
		// nulled the view.
		if (isFinishing() || mProgressLayout == null) {
			return;
		}
		// Zero items shows the empty view; any items show the grid.
		if (adapter.getItemCount() > 0) {
			mProgressLayout.showContent();
		} else {
			mProgressLayout.showEmpty(R.drawable.icon_state_empty,
					getString(R.string.empty_no_message), null);
		}
	}

	@Override
	public void finishRefresh() {
		// Same guard as updateStateView, so a late load callback cannot touch a finishing or
		// unbound layout.
		if (!isFinishing() && mRefreshLayout != null) {
			AppUtil.onRefreshComplete(mRefreshLayout);
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * The top list holds volumes and the bottom list holds grades for this subject. A top pick
	 * only filters the loaded data through filterData. A bottom pick changes the grade, reloads
	 * the list and saves the grade.
	 */
	public void showFilterDialog() {
		BookFilterDialog.newInstance(((BookResourcePresenter) getPresenter()).getSelectGrade(),
				((BookResourcePresenter) getPresenter()).getSelectVolumes())
				.setTopTitle(getString(R.string.homework_dialog_filter_top))
				.setBottomTitle(
						getString(R.string.homework_dialog_filter_bottom))
				.setTopList(BookVolumes.getVolumesLsit())
				.setBottomList(GradeEnum.getGradeLsit(subject))
				.setOnItemClickListener(
						new BookFilterDialog.OnItemClickListener() {
							@Override
							public void onTopSelect(BookVolumesInfo model, int position) {
								((BookResourcePresenter) getPresenter()).setSelectVolumes(model);
								((BookResourcePresenter) getPresenter()).filterData();
								headTitle.setText(((BookResourcePresenter) getPresenter()).getSelectGrade()
										.getGradeName() + "\t" + model.getName());
							}

							@Override
							public void onBottomSelect(WinChooseGrade model, int position) {
								((BookResourcePresenter) getPresenter()).setSelectGrade(model);
								// For example, grade "三年级" with an empty volume name gives a title
								// of just "三年级"; a named volume is added after a tab.
								String bookVolume = StringUtils.isEmpty(((BookResourcePresenter) getPresenter())
										.getSelectVolumes().getName()) ? "" : "\t"
										+ ((BookResourcePresenter) getPresenter()).getSelectVolumes().getName();
								headTitle.setText(model.getGradeName()
										+ bookVolume);
								// 重新刷新列表
								AppUtil.autoRefreshUI(mRefreshLayout);
								// Saved under the user, the startup grade's code and subjectId,
								// the same key buildPresenter reads for info.
								AppSpUtil.setSelectGrade(
										mAppContext,
										AccountCache.getUserId(mAppContext),
										selectGrade.getCodeGBK(), subjectId,
										model);
							}
						}).show(getSupportFragmentManager());
	}

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return buildPresenter();
	}

}
