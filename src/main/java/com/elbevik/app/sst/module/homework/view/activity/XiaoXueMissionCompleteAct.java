/*
 * Lists the finished submissions for one mission and class, with pull-to-refresh and paging, and
 * lets the teacher recommend, like or comment on each one and open its images, video or audio.
 * createPresenter reads the account values and intent extras that later requests send. Row actions
 * record the row position and then call the presenter. Its result callbacks (onRecommendResult,
 * onCommentAdded, onZanAdded) update the item at that position in the presenter's list and refresh
 * the row. A like sets hasDataChanged, and finishWithResult then returns RESULT_OK to the caller.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.mvp.MissionCompleteContract;
import com.elbevik.app.sst.module.homework.mvp.MissionCompletePresenter;
import com.elbevik.app.sst.homework.view.adapter.MissionCompletedAdapter;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业完成情况
 */
public class XiaoXueMissionCompleteAct extends BaseAppMVPActivity implements
    MissionCompleteContract.MissionCompleteView, OnLoadMoreListener, OnRefreshListener {

  @BindView(R.id.ib_head_back)
  ImageButton headBack;

  @BindView(R.id.tv_head_center_title)
  TextView headTitle;

  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;

  @BindView(R.id.progress_layout)
  ProgressFrameLayout mProgressLayout;

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;

  private String missionId;
  private String classCode;
  private String teacherCode;
  private String userId;
  /**
   * Trimmed text of the last submitted comment, copied into the Comment built in onCommentAdded.
   */
  private String commentContent;
  private MissionCompletedAdapter adapter;
  /**
   * Row of the latest recommend, comment or like. The result callbacks write to this row, so a
   * later tap replaces it before an earlier result arrives.
   */
  private int position;
  /**
   * Requested recommend state, kept for the toast and the item update in onRecommendResult.
   */
  private boolean isRecommend;
  /**
   * Comes from the intent extra (default 0) and is passed on to every loadData call.
   */
  private int totalCount;
  private String schoolCode;
  private int userRole;
  private String regionCode;

  /**
   * One player serves all rows; onPause stops it.
   */
  private AudioPlayer mediaPlayer = new AudioPlayer();

  private boolean hasDataChanged = false;// 判断本页面是否有数据修改
  /**
   * Set from AppConfig.isSamplingWork in createPresenter; it decides the title and is passed to
   * the adapter and to loadData.
   */
  private boolean isSamplingWork;

  @Override
  public MvpContract.PresenterLifecycle injectDependencies() {
    return createPresenter();
  }

  /**
   * When isForResult is true, resultCode is the request code for startActivityForResult; otherwise
   * it is ignored.
   */
  public static void start(Activity context, String missionId, String classCode, int totalCount,
      boolean isForResult, int resultCode) {
    Intent intent = new Intent(context, XiaoXueMissionCompleteAct.class);
    intent.putExtra("missionId", missionId);
    intent.putExtra("classCode", classCode);
    intent.putExtra("totalCount", totalCount);
    if (isForResult) {
      context.startActivityForResult(intent, resultCode);
    } else {
      context.startActivity(intent);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // isSamplingWork is set in createPresenter, so that must have run before this line for the
    // title to match.
    headTitle.setText(isSamplingWork ? getString(R.string.homework_sampling_work)
        : getString(R.string.homework_others_work));
  }

  @Override
  protected void initEvent() {
    headBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishWithResult();
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops any playing clip when the screen leaves the foreground.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.stop(true);// 关闭语音
    }
  }

  @Override
  public void onBackPressed() {
    finishWithResult();
    super.onBackPressed();
  }

  @Override
  protected void processLogic() {
    // Listeners are registered before autoRefreshUI, so any refresh it starts reaches this
    // activity.
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setOnLoadMoreListener(this);
    AppUtil.autoRefreshUI(mRefreshLayout);
  }

  public MissionCompletePresenter createPresenter() {
    // Account values are read once here and reused in every comment, like and load request.
    teacherCode = AccountCache.getTeacherCode(mAppContext);
    userId = AccountCache.getUserId(mAppContext);
    schoolCode = AccountCache.getSchoolCode(mAppContext);
    regionCode = AccountCache.getRegionCode(mAppContext);
    userRole = AccountCache.getUserType(mAppContext);
    
    missionId = getIntent().getStringExtra("missionId");
    classCode = getIntent().getStringExtra("classCode");
    totalCount = getIntent().getIntExtra("totalCount", 0);
    isSamplingWork = AppConfig.isSamplingWork(this);
    return new MissionCompletePresenter(this, mAppContext);
  }

  @Override
  public void showList() {
    // The first call builds the adapter, layout manager, divider and listener. Later calls only
    // notify, so no second divider decoration is stacked on each refresh.
    if (adapter == null) {
      adapter = new MissionCompletedAdapter(this, ((MissionCompletePresenter) getPresenter()).getDataList(), isSamplingWork);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
      mRecyclerView.setAdapter(adapter);
      adapter.setActionListener(new MissionCompletedAdapter.ActionListener() {
        @Override
        public void onRecommendClick(int position, boolean isRecommend, MissionCompleted item) {
          // Position and state are saved before the request so that onRecommendResult knows which
          // row and which state to apply.
          XiaoXueMissionCompleteAct.this.position = position;
          XiaoXueMissionCompleteAct.this.isRecommend = isRecommend;
          ((MissionCompletePresenter) getPresenter()).recommend(item.getId(), isRecommend, 37);
        }

        @Override
        public void onCommentSubmit(int position, String content, MissionCompleted item) {
          XiaoXueMissionCompleteAct.this.position = position;
          // Null or empty content becomes an empty string; any other text has its surrounding
          // spaces trimmed before sending.
          commentContent = StringUtils.isEmpty(content) ? "" : content.trim();
          ((MissionCompletePresenter) getPresenter()).addComment(item.getId(), teacherCode, userId, "", commentContent,
              CategoryEnum.USER_HOMEWORK.getValue() + "", CategoryEnum.HOMEWORK.getValue() + "",
              32);
        }

        @Override
        public void onZanClick(int position, MissionCompleted item) {
          XiaoXueMissionCompleteAct.this.position = position;
          ((MissionCompletePresenter) getPresenter()).addZan(userId, teacherCode, item.getId(), CategoryEnum.USER_HOMEWORK.getValue(),
              CategoryEnum.HOMEWORK.getValue(), 34, schoolCode, userRole, regionCode);
        }

        @Override
        public void onCommentClick(int commentId, Comment comment) {

          // Copy is always offered; delete is offered only when the comment allows it.
          List<DialogItemInfo> dialogItemInfos = new ArrayList<>();
          dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
          if (comment.isCanDelete()) {
            dialogItemInfos.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));
          }
          showCommentDialog(commentId, comment, dialogItemInfos);

        }

        @Override
        public void onImageClick(List<String> urls, int pos) {
          SSTPhotoViewAct.start(XiaoXueMissionCompleteAct.this, "", null, (ArrayList<String>) urls, pos,
              true, false);
        }

        @Override
        public void onVideoClick(String urlPath, String name, String imgPath) {
          AppUtil.startVideoPlayer(XiaoXueMissionCompleteAct.this, urlPath, name, imgPath);
        }

        @Override
        public void onAudioClick(String audioUrl, ImageView v) {
          // This is a toggle: any tap while audio plays only stops it, even on another row, and
          // the next tap plays the clip.
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop(true);// 关闭语音
          } else {
            mediaPlayer.play(audioUrl, v, false);
          }
        }
      });
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Choices are matched by label text against common_delete_text and common_copy_text, so those
   * strings must equal the labels built in onCommentClick.
   */
  private void showCommentDialog(final int commentId, final Comment comment,
      List<DialogItemInfo> dialogItemInfos) {
    CommonFragmentDialog.newInstance().setIsListHolder(true).setData(dialogItemInfos)
        .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {

          @Override
          public void onItemClick(int position, Object item, BaseFragmentDialog fragmentDialog) {
            DialogItemInfo itemInfo = (DialogItemInfo) item;
            if (itemInfo != null) {
              String text = itemInfo.getText();
              // Delete sends only the comment id; the local list is not changed here.
              if (text.equals(getString(R.string.common_delete_text))) {
                ((MissionCompletePresenter) getPresenter()).deleteComment("", comment.getId(), "", 33);
              } else if (text.equals(getString(R.string.common_copy_text))) {
                // A null comment gives null content to copyText.
                String content = (comment != null ? comment.getContext() : null);
                AppUtil.copyText(mAppContext, content);
              }
            }
            // The dialog closes after any tap, including one whose item is null.
            fragmentDialog.dismiss();
          }
        }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
  }

  @Override
  public void finishRefresh() {
    AppUtil.onRefreshComplete(mRefreshLayout);
  }

  @Override
  public void onRecommendResult() {
    // The toast follows the requested state: the recommend message for true, the cancel message
    // for false.
    showToast(isRecommend ? getString(R.string.recommend_success)
        : getString(R.string.cancel_success), true);
    ((MissionCompleted) ((MissionCompletePresenter) getPresenter()).getDataList().get(position)).setIsRecommend(isRecommend);
    // showList finds the adapter already built and refreshes every row.
    showList();
  }

  @Override
  public void onCommentAdded(String commentId) {
    MissionCompleted missionCompleted = (MissionCompleted) ((MissionCompletePresenter) getPresenter()).getDataList().get(position);

    // The comment is built locally from the saved text and account name; only its id comes from
    // the callback.
    Comment comment = new Comment();
    comment.setContext(commentContent);
    comment.setTrueName(AccountCache.getTrueName(mAppContext));
    comment.setUserId(userId);
    comment.setId(commentId);

    List<Comment> items = missionCompleted.getCommentList();
    // A row with no comments yet gets a new list so the first comment can be attached.
    if (items == null)
      items = new ArrayList<>();

    items.add(comment);
    missionCompleted.setCommentList(items);
    adapter.notifyItemChanged(position);
  }

  @Override
  public void onZanAdded() {
    try {
      MissionCompleted item = (MissionCompleted) ((MissionCompletePresenter) getPresenter()).getDataList().get(position);
      List<GrowPathLike> zanList = item.getZanList();
      if (zanList == null)
        zanList = new ArrayList<>();

      GrowPathLike zan = new GrowPathLike();
      zan.setUserId(userId);
      zan.setTrueName(AccountCache.getTrueName(mAppContext));
      zanList.add(zan);
      item.setZanList(zanList);
      item.setIsZan("1");
      adapter.notifyItemChanged(position);
      // hasDataChanged takes whatever markZanChanged returns, so a false return clears an earlier
      // true.
      hasDataChanged = AccountCache.markZanChanged(mAppContext, userId);// 修改赞数据标记
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onItemUpdated(int pos, MissionCompleted item) {

  }
  
  @Override
  public void finishWithResult() {
    // Without a change the result is left unset, so the caller sees the default result.
    if (hasDataChanged) {
      setResult(RESULT_OK);
    }
    finish();
  }

  @Override
  public void updateEmptyState() {
    // Does nothing until showList has created the adapter.
    if (mProgressLayout != null && adapter != null) {
      if (adapter.getItemCount() > 0) {
        mProgressLayout.showContent();
      } else {
        mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
      }
    }
  }
  
  @Override
  public void onLoadMore(final RefreshLayout refreshLayout) {
    // When offline, the spinner stops and a network error appears whose retry button starts a
    // refresh again.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      AppUtil.onRefreshComplete(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
          getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              AppUtil.autoRefreshUI(refreshLayout);
            }
          });
    } else {
      // 请求数据
      ((MissionCompletePresenter) getPresenter()).loadData(missionId, classCode, isSamplingWork, userId, totalCount, false,
          41);
    }
  }

  /**
   * Same as onLoadMore, except that loadData gets true instead of false.
   */
  @Override
  public void onRefresh(final RefreshLayout refreshLayout) {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      AppUtil.onRefreshComplete(refreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
          getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              AppUtil.autoRefreshUI(refreshLayout);
            }
          });
    } else {
      // 请求数据
      ((MissionCompletePresenter) getPresenter()).loadData(missionId, classCode, isSamplingWork, userId, totalCount, true,
          41);
    }
  }

  /**
   * Besides the base handling, tells the refresh layout there is no further page, so load-more
   * stops.
   */
  @Override
  public void onDataNoMore() {
    super.onDataNoMore();
    mRefreshLayout.finishLoadMoreWithNoMoreData();
  }
}
