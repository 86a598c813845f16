/*
 * Runs a primary-school spoken English homework screen: a pull-to-refresh list of questions under
 * a scrolling score header, driven by HomeworkWorkPresenter, which this activity calls and which
 * calls back into it through showWorkList, updateScoreView, updateContentState, finishRefresh,
 * onSubmitSuccess and showQualityDialog. createPresenter reads the account data and the Intent
 * extra into fields, and initView then relies on both the presenter and those fields. Refreshing
 * loads the work detail with those fields. Tapping a question opens XiaoXueOralEnglishAct, and its
 * result updates the score and may open the next question. Submitting first compares the required
 * quality score with the total score.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionQuality;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.homework.mvp.HomeworkWorkContract;
import com.elbevik.app.sst.module.homework.mvp.HomeworkWorkPresenter;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.module.homework.view.adapter.SpokenEnglishWorkAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @desc 小学口语作业
 */
public class XiaoXueSpokenEnglishWorkAct extends BaseAppMVPActivity<HomeworkWorkPresenter>
    implements HomeworkWorkContract.HomeworkWorkView, OnRefreshListener {
  /**
   * onActivityResult handles results only for this request code.
   */
  private static final int REQUEST_CODE_ORAL = 1;
  /**
   * Intent key under which start stores the Serializable HomeWorkListInfo that createPresenter
   * reads back.
   */
  private static final String EXTRA_DATA = "extra.data";

  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;

  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;

  /**
   * Fixed title bar whose alpha fades in with scrolling and is also set by updateContentState:
   * transparent over content, opaque over the empty state.
   */
  @BindView(R.id.relativeLayout) RelativeLayout relativeLayout;

  @BindView(R.id.recyclerview) RecyclerView recyclerView;

  @BindView(R.id.refresh_layout) SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.progress_layout) ProgressFrameLayout progressFrameLayout;

  @BindView(R.id.ll_mission_pub_now) LinearLayout missionPubNowLayout;

  @BindView(R.id.tv_publish_now) TextView tvPubNow;

  @BindView(R.id.tv_mission_willpub_time) TextView tvMissionWillpubTime;

  private SpokenEnglishWorkAdapter workAdapter;

  private String userId;
  /**
   * Filled by createPresenter from the Intent extra; when the extra is missing, workId stays 0 and
   * userMissionId stays null, and both are still sent to loadWorkDetail.
   */
  private HomeWorkListInfo homeWorkInfo;
  private int workId;
  private String userRole;
  private String userToken;
  private String userMissionId;
  private View headerView;
  /**
   * These header views stay null until the first showWorkList call creates the adapter and runs
   * initHeaderView.
   */
  TextView tvHeadCenterTitleHeader;
  ImageButton ibHeadBackHeader;
  private TextView tvCompleteProgress;
  private TextView tvWorkQuality;
  private TextView tvScoreDesc;
  private TextView tvTip;

  public static void start(Activity activity, HomeWorkListInfo info) {
    Intent intent = new Intent(activity, XiaoXueSpokenEnglishWorkAct.class);
    intent.putExtra(EXTRA_DATA, info);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_spoken_english_work;
  }

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return createPresenter();
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    // The presenter builds the title from homeWorkInfo, so createPresenter must already have read
    // the extra.
    tvHeadTitle.setText(getPresenter().getWorkTitle(homeWorkInfo));
    tvPubNow.setText(getString(R.string.homework_submit_work));
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setEnableLoadMore(false);
    tvMissionWillpubTime.setVisibility(View.GONE);
    getPresenter().initData();

    // autoRefreshUI is also what the no-network retry button and a successful answer use to reload
    // the work.
    AppUtil.autoRefreshUI(mRefreshLayout);
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    ibHeadBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Work state above 0 gives the exit-only dialog (type 0); state 0 or below gives the
        // dialog that offers to submit (type 1).
        if (getPresenter().getWorkState() > 0) {
          showExitDialog(0);
        } else {
          showExitDialog(1);
        }
      }
    });
    tvPubNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 不允许连续点击发布
        if (!FastClickUtils.isFastClick()) {
          submitWork();
        }
      }
    });
  }

  /**
   * Besides building the presenter, this caches the user id, role and token and unpacks the Intent
   * extra into fields used later by onRefresh, submitWork and the question screens.
   */
  public HomeworkWorkPresenter createPresenter() {
    userId = AccountCache.getUserId(mAppContext);
    userRole = AccountCache.getUserType(mAppContext);
    userToken = AccountCache.getUserToken(mAppContext);
    homeWorkInfo = (HomeWorkListInfo) getIntent().getSerializableExtra(EXTRA_DATA);
    if (homeWorkInfo != null) {
      workId = homeWorkInfo.getId();
      userMissionId = homeWorkInfo.getUserMissionId();
    }

    return new HomeworkWorkPresenter(this, this);
  }

  @Override
  public void showWorkList() {
    // The first call sets up the layout manager, the adapter over the presenter's question list
    // and the header; later calls only notify the adapter that its data changed.
    if (workAdapter == null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      workAdapter = new SpokenEnglishWorkAdapter(mAppContext, getPresenter().getQuestionList());
      initHeaderView();
      recyclerView.setAdapter(workAdapter);
    } else {
      workAdapter.notifyDataSetChanged();
    }

    // The listener is set again on every call, replacing the previous one.
    workAdapter.setOnQuestionClickListener(new SpokenEnglishWorkAdapter.OnQuestionClickListener() {
      @Override
      public void onQuestionClick(int position, int partIndex, SubmitEnglishWorkQuestionInfo question) {
        // Questions can't be opened while the presenter is requesting.
        if (!getPresenter().isRequesting()) {
          // Editable flag: && binds tighter than ||, so it is true when state is 0, or when state
          // is 1 and the question isn't complete; for example, state 1 with a completed question
          // gives false.
          XiaoXueOralEnglishAct.start(XiaoXueSpokenEnglishWorkAct.this,
              question,
              workId,
              getPresenter().getWorkInfo().getUserWorkId(),
              getPresenter().getWorkInfo().getEditionId(),
              !question.isComplete() && getPresenter().getWorkState() == 1 || getPresenter().getWorkState() == 0,
              getPresenter().getPracticeType(),
              getPresenter().getPracticeMode(),
              1);
        }
      }
    });

    updateContentState();
  }

  /**
   * Running total of vertical scroll in pixels, built by adding each dy in onScrolled.
   */
  private int scrollOffset = 0;

  private void initHeaderView() {
    headerView = getLayoutInflater().inflate(R.layout.layout_spoken_english_work, recyclerView, false);
    tvCompleteProgress = (TextView) headerView.findViewById(R.id.tv_complete_progress);
    tvWorkQuality = (TextView) headerView.findViewById(R.id.tv_work_quality);
    tvHeadCenterTitleHeader = (TextView) headerView.findViewById(R.id.tv_head_center_title_recyclerview);
    ibHeadBackHeader = (ImageButton) headerView.findViewById(R.id.ib_head_back_recyclerview);
    tvScoreDesc = (TextView) headerView.findViewById(R.id.tv_score_desc);
    tvTip = (TextView) headerView.findViewById(R.id.tv_tip);

    final RelativeLayout headLayout = (RelativeLayout) headerView.findViewById(R.id.head_layout);
    tvHeadCenterTitleHeader.setText(getPresenter().getWorkTitle(homeWorkInfo));

    // The header becomes part of the adapter's items, which is why updateContentState treats a
    // count of 1 or less as empty.
    workAdapter.addHeaderView(headerView);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        //滚动距离
        scrollOffset += dy;
        int maxHeight = headerView.getHeight();

        // Example: header 400 px, head layout 100 px; offset 200 gives alpha 0.5, offset 80 gives
        // 0, and above 400 the last alpha is kept.
        if (scrollOffset > headLayout.getHeight() && scrollOffset <= maxHeight) {
          float alpha = (float) scrollOffset / maxHeight;
          relativeLayout.setAlpha(alpha);
        } else if (scrollOffset <= headLayout.getHeight()) {
          //显示完全透明标题栏
          relativeLayout.setAlpha(0);
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Same choice of dialog as the back button in initEvent.
    if (getPresenter().getWorkState() > 0) {
      showExitDialog(0);
    } else {
      showExitDialog(1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are ignored; on RESULT_OK, data is read without a null check.
    if (resultCode == RESULT_OK) {

      switch (requestCode) {
        case REQUEST_CODE_ORAL:
          boolean isNext = data.getBooleanExtra("isNext", false);
          boolean isSuccess = data.getBooleanExtra("isSuccess", false);
          int score = data.getIntExtra("score", 0);
          int id = data.getIntExtra("id", 0);
          int type = data.getIntExtra("type", 0);
          // The score is stored against the question's id and type before the list is redrawn, so
          // the adapter shows the new score.
          getPresenter().updateQuestionScore(id, type, score);
          workAdapter.notifyDataSetChanged();
          if (isNext) {
            // Unlike a tap in the list, the next question is editable only when work state is
            // exactly 1.
            XiaoXueOralEnglishAct.start(this,
                getPresenter().getNextQuestion(),
                workId,
                getPresenter().getWorkInfo().getUserWorkId(),
                getPresenter().getWorkInfo().getEditionId(),
                getPresenter().getWorkState() == 1,
                getPresenter().getPracticeType(),
                getPresenter().getPracticeMode(),
                1);
          } else if (isSuccess) {
            // A successful answer without moving on reloads the whole work so scores and state
            // come from the presenter again.
            AppUtil.autoRefreshUI(mRefreshLayout);
          }
          break;
      }
    }
  }

  @Override
  public void finishRefresh() {
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  @Override
  public void updateScoreView() {
    // Work state above 0 shows completion progress and the tip and hides the submit bar; otherwise
    // the total score and the submit bar are shown.
    if (getPresenter().getWorkState() > 0) {
      tvCompleteProgress.setText(getPresenter().getCompleteProgress() + "");
      missionPubNowLayout.setVisibility(View.GONE);
      tvTip.setVisibility(View.VISIBLE);
      tvScoreDesc.setText(getString(R.string.spoken_english_work_complete_desc));
    } else {
      tvCompleteProgress.setText(getPresenter().getTotalScore() + "");
      missionPubNowLayout.setVisibility(View.VISIBLE);
      tvTip.setVisibility(View.GONE);
      tvScoreDesc.setText(getString(R.string.homework_score_desc));
    }

    tvWorkQuality.setText(getString(R.string.homework_work_quality, MissionQuality.getQualityName(getPresenter().getQualityLevel())));
    tvHeadTitle.setText(getPresenter().getWorkTitle(homeWorkInfo));
    tvHeadCenterTitleHeader.setText(getPresenter().getWorkTitle(homeWorkInfo));
  }

  @Override
  public void updateContentState() {
    if (workAdapter != null && workAdapter.getItemCount() > 1) {
      progressFrameLayout.showContent();
      relativeLayout.setAlpha(0);
    } else {
      progressFrameLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
      relativeLayout.setAlpha(1);
    }
  }

  @Override
  public void onSubmitSuccess() {
    // Posts code 8 with true on RxBus, saves the total score for this user, then opens the report
    // and closes this screen.
    RxBus.getInstance().postWithCode(8, true);
    AppSpUtil.setUserHomeWorkScore(mAppContext, userId, getPresenter().getTotalScore());
    XiaoXueEnglishWorkReportAct.start(this, homeWorkInfo);
    finish();
  }

  @Override
  public void showQualityDialog(final int workQuality) {

    String tipText;
    // A non-negative value is the required score shown in the message; a negative value shows the
    // deleted-work message and closes the screen once the dialog is confirmed.
    if (workQuality >= 0) {
      tipText = getString(R.string.homework_work_not_quality, workQuality);
    } else {
      tipText = getString(R.string.homework_oral_work_delete);
    }

    View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.task_li_read);
    View contentView =
        DialogView.newInstance().getContentView(this, tipText, true);
    View footerView =
        DialogView.newInstance().getFooterView(this, true, false, true, "", "", getString(R.string.common_sure_text));

    CommonFragmentDialog.newInstance()
        .setHeadView(headView)
        .setFooterView(footerView)
        .setContentView(contentView)
        .setBackgroundResource(R.drawable.bg_elastic)
        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
          @Override
          public void onClick(BaseFragmentDialog dialog, View v) {
            switch (v.getId()) {
              case R.id.neutral_btn:
                dialog.dismiss();
                if (workQuality < 0) {
                  finish();
                }
                break;
            }
          }
        })
        .setMargin(30)
        .setGravity(Gravity.CENTER)
        .setOutCancel(false)
        .show(getSupportFragmentManager());
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    // Without a network, the spinner is stopped and an error view is shown whose button starts the
    // refresh again.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      AppUtil.onRefreshComplete(mRefreshLayout);
      progressFrameLayout.showError(R.drawable.ic_no_network,
          getString(R.string.network_not_connected),
          null,
          getString(R.string.empty_btn_click_retry),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AppUtil.autoRefreshUI(mRefreshLayout);
            }
          });
    } else {
      // Uses the ids and token cached by createPresenter.
      getPresenter().loadWorkDetail(workId, userToken, userId, userRole, userMissionId);
    }
  }

  /**
   * Type 0 builds the tip/exit/cancel dialog and type 1 the submit/exit/submit one; any other type
   * leaves all three texts empty.
   */
  private void showExitDialog(final int type) {
    String tip[] = new String[] { getString(R.string.engreport_dialog_info), "退出", "取消" };
    String submit[] = new String[] { getString(R.string.homework_publish_tip), "退出", "提交" };

    String content = "";
    String leftTip = "";
    String rightTip = "";

    if (type == 0) {
      content = tip[0];
      leftTip = tip[1];
      rightTip = tip[2];
    } else if (type == 1) {
      content = submit[0];
      leftTip = submit[1];
      rightTip = submit[2];
    }

    View headView = DialogView.newInstance().getHeaderView(this, true, null, true, R.drawable.task_li_read);
    View contentView = DialogView.newInstance().getContentView(this, content, true);
    View footerView = DialogView.newInstance().getFooterView(this, leftTip, rightTip);
    CommonFragmentDialog.newInstance()
        .setContentView(contentView)
        .setFooterView(footerView)
        .setHeadView(headView)
        .setBackgroundResource(R.drawable.bg_elastic)
        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
          @Override
          public void onClick(BaseFragmentDialog dialog, View v) {
            switch (v.getId()) {
              // tv_cancel finishes the activity, while tv_confirm submits only for type 1 and
              // otherwise just closes the dialog.
              case R.id.tv_cancel:
                finish();
                dialog.dismiss();
                break;
              case R.id.tv_confirm:
                if (type == 1) {
                  submitWork();
                }
                dialog.dismiss();
                break;
            }
          }
        })
        .setGravity(Gravity.CENTER)
        .show(getSupportFragmentManager());
  }

  private void submitWork() {

    // Example: required quality 60 with total 55 shows the quality dialog; a total of 60 or more
    // submits.
    if (getPresenter().getWorkInfo().getWorkQuality() > getPresenter().getTotalScore()) {
      showQualityDialog(getPresenter().getWorkInfo().getWorkQuality());
    } else {
      getPresenter().submitHomeWork(userId, workId + "", userToken, getPresenter().getWorkInfo().getUserWorkId(), 1);
    }
  }
}
