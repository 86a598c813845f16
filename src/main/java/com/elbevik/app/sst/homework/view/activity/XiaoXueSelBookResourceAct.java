/*
 * Shows a three-column grid of textbooks for one subject and lets the user pick one, either
 * returning it to the caller or moving on to chapter selection with class data passed through.
 * createPresenter reads the launch extras, maps the subject to a numeric code, and restores the
 * saved grade, book and volume before building the presenter. initView sets the title and grid,
 * then starts an automatic refresh whose onRefresh asks the presenter to load textbooks; the
 * presenter answers through showTextbooks, showEmptyView and stopRefresh. The filter dialog
 * changes grade or volume on the presenter, and a tap on a book stores both the book and the
 * volume before closing.
 */
package com.elbevik.app.sst.homework.view.activity;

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
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.GradeLevel;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.homework.dialog.BookFilterDialog;
import com.elbevik.app.sst.homework.enums.VolumeType;
import com.elbevik.app.sst.homework.util.SelectionCache;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.homework.presenter.GradeTextbookContract;
import com.elbevik.app.sst.homework.presenter.TextbookResourcePresenter;
import com.elbevik.app.sst.homework.view.adapter.TextbookResourceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

public class XiaoXueSelBookResourceAct extends BaseAppMVPActivity<TextbookResourcePresenter> implements
    GradeTextbookContract.GradeTextbookView, OnRefreshListener {
  /**
   * Key under which the tapped TextbookResourceInfo is put in the result Intent when the screen
   * was opened with startForResult.
   */
  public static final String extraResult = "extra.RESULT";
  /**
   * Any value other than fromSelect, including the default 0 when the extra is absent, means the
   * chapter flow.
   */
  private static final String extraFrom = "extra.from";
  private static final int fromSelect = 1;
  @BindView(R.id.ib_head_back) ImageButton headBack;
  @BindView(R.id.tv_head_center_title) TextView headTitle;
  @BindView(R.id.btn_head_right) Button headRight;
  @BindView(R.id.ib_head_right) ImageButton headRightIb;

  @BindView(R.id.progress_layout) ProgressFrameLayout mProgressLayout;
  @BindView(R.id.refresh_layout) SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  private TextbookResourceAdapter adapter;

  /**
   * Read once in createPresenter; its GBK code keys the cached book and the extra grade preference
   * even after the filter dialog changes the presenter's grade.
   */
  private WinChooseGrade chosenGrade;
  private SubjectType subject;
  private int from;

  /**
   * Filled only when opened through start, and handed unchanged to XiaoXueSelChapterAct.
   */
  private String classCodes;
  private String classNames;
  private String classMemberNames;
  private String memberClassNames;
  private List<SelectClassMemberInfo> classMemberInfos;

  private int classMemberNum;
  /**
   * 7 for CHINESE, 8 for ENGLISH, 0 for any other subject; keys the grade preferences.
   */
  private int subjectCode;

  /**
   * Opens the chapter flow: no extra.from is set, so from stays 0. The member list is cast to
   * Serializable, so the list passed in must be a serializable implementation.
   */
  public static void start(Activity activity, String classCodes, String classNames,
      String classMemberNames, String memberClassNames,
      List<SelectClassMemberInfo> classMemberInfos, int classMemberNum, SubjectType subjectType) {
    Intent intent = new Intent(activity, XiaoXueSelBookResourceAct.class);
    intent.putExtra("extra.class_codes", classCodes);
    intent.putExtra("extra.class_names", classNames);
    intent.putExtra("extra.class_membernames", classMemberNames);
    intent.putExtra("extra.member_class_names", memberClassNames);
    intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
    intent.putExtra("extra.class_member_num", classMemberNum);
    intent.putExtra("subject", subjectType);
    activity.startActivity(intent);
  }

  /**
   * Opens the selection flow without class extras, so the class fields stay null and only the
   * tapped book is returned with RESULT_OK.
   */
  public static void startForResult(Activity activity, int requestCode, SubjectType subjectType) {
    Intent intent = new Intent(activity, XiaoXueSelBookResourceAct.class);
    intent.putExtra(extraFrom, fromSelect);
    intent.putExtra("subject", subjectType);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override protected int getLayoutResId() {
    return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
  }

  /**
   * Also fills the fields the rest of the activity reads from the launch Intent.
   */
  public TextbookResourcePresenter createPresenter() {
    classCodes = getIntent().getStringExtra("extra.class_codes");
    classNames = getIntent().getStringExtra("extra.class_names");
    classMemberNames = getIntent().getStringExtra("extra.class_membernames");
    memberClassNames = getIntent().getStringExtra("extra.member_class_names");
    classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra(
        "extra.class_member_infos");
    classMemberNum = getIntent().getIntExtra("extra.class_member_num", 0);
    subject = (SubjectType) getIntent().getSerializableExtra("subject");
    if(subject == SubjectType.CHINESE){
      subjectCode = 7;
    }else if(subject == SubjectType.ENGLISH){
      subjectCode = 8;
    }else{
      subjectCode = 0;
    }
    // Grade saved for this user and subject code.
    chosenGrade = AppPrefs.getSelectGrade(mAppContext, AccountCache.getUserId(mAppContext),subjectCode);
    from = getIntent().getIntExtra(extraFrom, 0);
    TextbookResourceInfo textbook =
        SelectionCache.getSelectedBook(mAppContext, AccountCache.getUserId(mAppContext),
            chosenGrade.getCodeGBK(), subject);
    // Grade last picked in the filter dialog, stored by onGradeClick under chosenGrade's GBK code
    // and the subject code.
    WinChooseGrade selectedGrade = AppPrefs.getSelectGradeWithExtra(mAppContext, AccountCache.getUserId(mAppContext),chosenGrade.getCodeGBK(), subjectCode);
    // Only when both GBK code and name are empty, as before any grade was picked in the dialog, is
    // chosenGrade copied in; a partly filled grade is kept as it is.
    if(StringUtils.isEmpty(selectedGrade.getCodeGBK())&&StringUtils.isEmpty(selectedGrade.getGradeName())){
      selectedGrade.setGradeName(chosenGrade.getGradeName());
      selectedGrade.setGradeCode(chosenGrade.getGradeCode());
      selectedGrade.setCodeGBK(chosenGrade.getCodeGBK());
    }
    // In the selection flow, the volume saved for the selected grade code is restored; otherwise
    // the all-volumes entry is used, so the chapter flow starts unfiltered.
    BookVolumesInfo bookVolume =
        from == fromSelect ? SelectionCache.getSelectedVolume(mAppContext, selectedGrade.getGradeCode())
            : new BookVolumesInfo(VolumeType.ALLVOLUME.getName(), VolumeType.ALLVOLUME.getValue(),
                true);
    return new TextbookResourcePresenter(this, mAppContext,
        selectedGrade, bookVolume, textbook);
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // In the selection flow, the title is the grade name, a tab and the volume name, or the fixed
    // label when the name is empty; e.g. grade "A" with volume "B" gives "A\tB".
    if (getPresenter().getGrade() != null && from == fromSelect) {
      String volumeName = StringUtils.isEmpty(getPresenter().getBookVolume().getName()) ? "\t全部"
          : "\t" + getPresenter().getBookVolume().getName();
      headTitle.setText(getPresenter().getGrade().getGradeName() + volumeName);
    } else {
      headTitle.setText(getPresenter().getGrade().getGradeName());
    }
    headRightIb.setImageResource(R.drawable.homework_task_btn_sx);
    headRightIb.setVisibility(View.VISIBLE);
    // Builds the adapter and grid before the auto refresh below reaches onRefresh.
    showTextbooks();
    CommonHelper.autoRefreshLayout(mRefreshLayout);
  }

  @Override protected void initEvent() {
    super.initEvent();
    headBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    headRightIb.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showFilterDialog();
      }
    });
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override public void onClick(View view, Object object) {
        TextbookResourceInfo item = (TextbookResourceInfo) object;
        // The book is keyed by chosenGrade's GBK code while the volume is keyed by the presenter's
        // current grade code, matching the lookups in createPresenter.
        SelectionCache.saveSelectedBook(mAppContext, AccountCache.getUserId(mAppContext),
            chosenGrade.getCodeGBK(), subject, item);
        SelectionCache.saveSelectedVolume(mAppContext, getPresenter().getGrade().getGradeCode(),
            getPresenter().getBookVolume());
        if (from == fromSelect) {
          Intent resultData = new Intent();
          resultData.putExtra(extraResult, item);
          // The caller reads the book from the extraResult extra.
          setResult(RESULT_OK, resultData);
        } else {
          XiaoXueSelChapterAct.launch(XiaoXueSelBookResourceAct.this, item, classCodes,
              classNames, classMemberNames, memberClassNames, classMemberInfos, classMemberNum,subject);
        }
        // Runs in both branches, so in the chapter flow this screen is replaced by the chapter
        // screen.
        finish();
      }
    });
  }

  /**
   * 设置RecyclerView
   */
  @Override public void showTextbooks() {
    // The first call builds the adapter on the presenter's filtered list; later calls only notify
    // the adapter that the list it was given changed.
    if (adapter == null) {
      adapter = new TextbookResourceAdapter(this.mAppContext, getPresenter().getFilteredResources());
      recyclerView.setAdapter(adapter);
      // Spacing for 3 columns matches the span count of 3 set on the layout manager.
      recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtils.dp2px(this, 4), false,""));
      recyclerView.setLayoutManager(new GridLayoutManager(mAppContext, 3));
      mRefreshLayout.setOnRefreshListener(this);
      // Only pull-to-refresh is offered; there is no paging.
      mRefreshLayout.setEnableLoadMore(false);
    } else {
      adapter.notifyDataSetChanged();
    }
    // Switches between content and the empty state after every update.
    showEmptyView();
  }

  /**
   * Offline, the refresh is ended and an error with a retry button is shown; retry starts the auto
   * refresh again, which calls back into this method.
   */
  @Override public void onRefresh(final RefreshLayout refreshLayout) {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network,
          getString(R.string.network_not_connected), null,
          getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override public void onClick(View v) {
              CommonHelper.autoRefreshLayout(refreshLayout);
            }
          });
      return;
    }
    // Results come back through showTextbooks, showEmptyView and stopRefresh.
    getPresenter().loadTextbooks(subject);
  }

  @Override public void showEmptyView() {
    // Skips the update once the activity is finishing, as a late load result may arrive then.
    if (!isFinishing() && mProgressLayout != null) {
      if (adapter.getItemCount() > 0) {
        mProgressLayout.showContent();
      } else {
        mProgressLayout.showEmpty(R.drawable.icon_state_empty,
            getString(R.string.empty_no_message), null);
      }
    }
  }

  @Override public void stopRefresh() {
    if (!isFinishing() && mRefreshLayout != null) {
      CommonHelper.finishRefreshLoad(mRefreshLayout);
    }
  }

  @Override public void showLoadError() {

  }

  /**
   * 显示筛选弹窗
   */
  public void showFilterDialog() {
    // The dialog opens on the presenter's current grade and volume, offering the volumes and the
    // grades for this subject.
    BookFilterDialog.newInstance(getPresenter().getGrade(), getPresenter().getBookVolume())
        .setTopTitle(getString(R.string.homework_dialog_filter_top))
        .setBottomTitle(getString(R.string.homework_dialog_filter_bottom))
        .setVolumes(VolumeType.getVolumesLsit())
        .setGrades(GradeLevel.getGradeLsit(subject))
        .setListener(new BookFilterDialog.FilterListener() {
          @Override public void onVolumesClick(BookVolumesInfo bookVolumesInfo, int index) {
            // A volume change filters the loaded list without a reload; the title then always
            // includes the volume name.
            getPresenter().setBookVolume(bookVolumesInfo);
            getPresenter().filterByVolume();
            headTitle.setText(
                getPresenter().getGrade().getGradeName() + "\t" + bookVolumesInfo.getName());
          }

          @Override public void onGradeClick(WinChooseGrade grade, int index) {
            // A grade change reloads through the auto refresh and is saved so the next
            // createPresenter restores it as selectedGrade.
            getPresenter().setGrade(grade);
            String volumeName = StringUtils.isEmpty(getPresenter().getBookVolume().getName()) ? ""
                : "\t" + getPresenter().getBookVolume().getName();
            headTitle.setText(grade.getGradeName() + volumeName);
            CommonHelper.autoRefreshLayout(mRefreshLayout);
            AppPrefs.saveSelectGradeWithExtra(mAppContext, AccountCache.getUserId(mAppContext),
                    chosenGrade.getCodeGBK(), subjectCode, grade);
          }
        }).show(getSupportFragmentManager());
  }

  /**
   * Builds the presenter through createPresenter, which also reads the launch extras.
   */
  @Override public TextbookResourcePresenter injectDependencies() {
    return createPresenter();
  }

}
