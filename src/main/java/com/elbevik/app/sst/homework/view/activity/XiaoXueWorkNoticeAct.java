/*
 * Shows a paged, pull-to-refresh list of home-school notices. From the list the user can open a
 * notice, view its images, play its audio or delete it, and group-one accounts can also start
 * sending a new one. The adapter is built over the presenter's own list, so rows removed from that
 * list here show at once after the matching notify calls. Nothing loads until storage permission
 * is granted; then the cached list is shown and an auto refresh starts. The presenter reports back
 * through refreshList, onRefreshComplete and onDataNoMore. Results from the detail,
 * class-selection and publish screens come back through onActivityResult, which reloads the list
 * when needed.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.homework.presenter.HomeWorkListContract;
import com.elbevik.app.sst.homework.presenter.XiaoXueWorkNoticePresenter;
import com.elbevik.app.sst.homework.view.adapter.HomeWorkNoticeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueWorkNoticeAct extends BaseAppMVPActivity<XiaoXueWorkNoticePresenter> implements HomeWorkListContract.HomeWorkListView, OnRefreshListener, OnLoadMoreListener {


  @BindView(R.id.ib_head_back)
  ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right)
  Button btnHeadRight;
  @BindView(R.id.tv_head_center_title)
  TextView tvHeadTitle;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.progress_layout)
  ProgressFrameLayout mProgressLayout;
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;

  private Account account;
  /**
   * Set only in createPresenter, and it decides three things: whether the send button shows,
   * whether opening a notice marks it read, and whether a student work id is passed to the detail
   * screen.
   */
  private boolean groupOne;

  private HomeWorkNoticeAdapter noticeAdapter;

  /**
   * onActivityResult has no branch of its own for this code, so an OK result from the publish
   * screen reaches the final else and reloads the list.
   */
  private static final int REQUEST_PUBLISH = 153;

  /**
   * Position of the last notice opened; it is read back when request 18 returns OK.
   */
  private int selectedIndex;

  private AudioPlayer audioPlayer;

  /**
   * Stays null until the first audio play. releasePlayers uses this to tell whether the audio
   * player was ever used.
   */
  private AnimationDrawable voiceAnimation;

  @Override
  public XiaoXueWorkNoticePresenter injectDependencies() {
    return createPresenter();
  }

  public static void start(Activity mContext) {
    Intent intent = new Intent(mContext, XiaoXueWorkNoticeAct.class);
    mContext.startActivity(intent);
  }

  @Override
  protected void onDestroy() {
    // The players are released before the base class tears the screen down.
    releasePlayers();
    super.onDestroy();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    tvHeadTitle.setText(getString(R.string.homework_notice_title));
    btnHeadRight.setText(getString(R.string.send_text));
    // The send button shows only for group-one accounts.
    btnHeadRight.setVisibility(groupOne ? View.VISIBLE : View.GONE);
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setOnLoadMoreListener(this);
    // The list loads only after this permission is granted; see onPermissionsGranted.
    requestStoragePermission();
  }

  @OnClick({R.id.ib_head_back, R.id.btn_head_right})
  public void onClick(View view) {
    // Repeated taps in quick succession are ignored here, on top of the binding's own debouncing.
    if (FastClickUtils.isFastClick()) {
      return;
    }
    int id = view.getId();
    if (id == R.id.ib_head_back) {
      finish();
    } else if (id == R.id.btn_head_right) {
      XiaoXueSelClassAct.start(XiaoXueWorkNoticeAct.this, 0, 1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Request 18 is the detail screen opened in onItemClick, and selectedIndex still points at
      // that notice.
      if (requestCode == 18) {
        HomeWorkListInfo homeWorkListInfo = getPresenter().getHomeWorkList().get(selectedIndex);
        // For a group-one account whose notice is in state 2, the notice is dropped from the
        // shared list in place without a reload. Every other case reloads the list through an auto
        // refresh.
        if (groupOne && homeWorkListInfo.getState() == 2) {
          getPresenter().getHomeWorkList().remove(selectedIndex);
          noticeAdapter.notifyItemRemoved(selectedIndex);
          // This rebinds the rows from the removed index onward so they pick up their new
          // positions. showLoadError then switches to the empty view if that was the last row.
          noticeAdapter.notifyItemRangeChanged(selectedIndex, noticeAdapter.getItemCount());
          showLoadError();
        } else {
          CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
      } else if (requestCode == 1) {
        WinChooseGrade mSelectGrade = (WinChooseGrade) data.getSerializableExtra("extra.winchoose_grade");
        String classCodes = data.getStringExtra("extra.class_codes");
        String classNames = data.getStringExtra("extra.class_names");
        String memberNames = data.getStringExtra("extra.class_membernames");
        String memberClassNames = data.getStringExtra("extra.member_class_names");
        List _memberList = (List) data.getSerializableExtra("extra.class_member_infos");
        int memberTotalCount = data.getIntExtra("extra.class_member_num", 0);


        // The result is rejected only when every class and member field is empty. For example,
        // empty class codes with a non-empty member list still go on to the publish screen.
        if (TextUtils.isEmpty(classCodes) && TextUtils.isEmpty(classNames)
            && TextUtils.isEmpty(memberNames)
            && (_memberList == null || _memberList.size() <= 0)) {
          showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_sel_class_fail));
          return;
        }
        XiaoXueMissionPublishAct.startForResult(XiaoXueWorkNoticeAct.this, classCodes, classNames, memberNames, memberClassNames, _memberList, true, REQUEST_PUBLISH);
      } else {
        CommonHelper.autoRefreshLayout(mRefreshLayout);
      }
    }
  }

  /**
   * As a side effect this sets account, groupOne and audioPlayer. The loaded account is used
   * straight away, so a cached account must exist.
   */
  public XiaoXueWorkNoticePresenter createPresenter() {
    account = AccountCache.loadAccount(mAppContext);
    groupOne = AccountCache.isIdentityGroupOne(account.getIdentity());
    audioPlayer = new AudioPlayer();
    return new XiaoXueWorkNoticePresenter(this, mAppContext, account, groupOne);
  }

  @Override
  public void onRefreshComplete() {
    CommonHelper.finishRefreshLoad(mRefreshLayout);
  }


  /**
   * The first call builds the adapter and its listeners; later calls only notify that the data
   * changed. Either way, the content or empty view is chosen afterwards.
   */
  @Override
  public void refreshList() {
    if (noticeAdapter == null) {
      noticeAdapter = new HomeWorkNoticeAdapter(mAppContext, getPresenter().getHomeWorkList(), groupOne);
      mRecyclerView.setAdapter(noticeAdapter);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      noticeAdapter.setListener(new HomeWorkNoticeAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(HomeWorkListInfo info, int position) {
          selectedIndex = position;
          // For non-group-one users an unread notice is marked read locally before the detail
          // screen opens.
          if (!groupOne && !info.isRead()) {
            info.setIsRead(1);
            noticeAdapter.notifyItemChanged(selectedIndex);
            noticeAdapter.notifyItemRangeChanged(selectedIndex, noticeAdapter.getItemCount());
          }
          Intent intent = new Intent(XiaoXueWorkNoticeAct.this, XiaoXuePublishedMissionDetailAct.class);
          intent.putExtra("missionId", info.getId() + "");
          if (!groupOne) {
            List<HomeWorkStudentListInfo> infos = getPresenter().getStudentWorkList();
            if (infos != null && infos.size() > 0) {
              // The student work list is indexed with the notice position, so it relies on both
              // lists having the same order and length. A null or empty list leaves out
              // userMissionId.
              HomeWorkStudentListInfo homeWorkStudentListInfo = infos.get(position);
              if (homeWorkStudentListInfo != null) {
                intent.putExtra("userMissionId", homeWorkStudentListInfo.getId());
              }
            }
          }
          startActivityForResult(intent, 18);
        }

        @Override
        public void onImageClick(ArrayList<String> imgList, int position) {
          SSTPhotoViewAct.start(XiaoXueWorkNoticeAct.this, "", null, imgList, position, true, false);
        }

        @Override
        public void onAudioClick(HomeWorkListInfo info, final int position, final ImageButton ibPlayVoice) {
          // A tap while any clip is playing stops and releases the player and stops the last
          // started animation. It resets the tapped row's icon, even if the playing clip came from
          // another row.
          if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            voiceAnimation.stop();
            ibPlayVoice.setImageResource(R.drawable.chatfrom_voice_playing);
          } else {
            ibPlayVoice.setImageResource(R.drawable.voice_from_icon_anim);
            // The animated drawable is set first so that getDrawable returns it for the cast to
            // AnimationDrawable.
            voiceAnimation = (AnimationDrawable) ibPlayVoice.getDrawable();
            voiceAnimation.start();
            audioPlayer.playPath(info.getSoundUrl());
            audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
              @Override
              public void onProgress(MediaPlayer player) {

              }

              @Override
              public void onFinished() {
                voiceAnimation.stop();
                ibPlayVoice.setImageResource(R.drawable.chatfrom_voice_playing);
              }
            });
          }
        }

        @Override
        public void onDeleteClick(HomeWorkListInfo info, int position) {
          deleteNotice(info.getId(), position);
        }

      });

      // When a row leaves the window, any video player inside it is released.
      mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
          VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
        }
      });
    } else {
      noticeAdapter.notifyDataSetChanged();
    }
    showLoadError();
  }

  /**
   * This only chooses between the content view and the empty view, based on the adapter's item
   * count. It needs noticeAdapter to be built already.
   */
  @Override
  public void showLoadError() {
    if (noticeAdapter.getItemCount() > 0) {
      mProgressLayout.showContent();
    } else {
      mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
    }
  }


  @Override
  public boolean isActive() {
    return isFinishing();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // When offline, it stops the spinner and shows an error page whose retry button starts an auto
    // refresh again.
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(mRefreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
      });
    } else {
      // Refresh and load-more differ only in this flag: true here, false in onLoadMore.
      getPresenter().loadHomeWorkList(true);
    }
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    if (!AppUtils.isNetworkConnected(mAppContext)) {
      CommonHelper.finishRefreshLoad(mRefreshLayout);
      mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
      });
    } else {
      getPresenter().loadHomeWorkList(false);
    }
  }

  @Override
  public void onDataNoMore() {
    // This tells the refresh layout that no more pages exist, so pulling up stops loading.
    mRefreshLayout.finishLoadMoreWithNoMoreData();
  }

  private void releasePlayers() {
    VideoPlayerAware.releaseAll();
    // The audio player is stopped and released only if audio was played at least once, which
    // voiceAnimation being non-null shows.
    if (voiceAnimation != null) {
      voiceAnimation.stop();
      audioPlayer.stop();
      audioPlayer.release();
    }
  }

  /**
   * Asks the user to confirm. On confirm, the row is removed from the shared list and the adapter
   * first, and only then is the presenter asked to delete it by id.
   */
  private void deleteNotice(final int id, final int position) {
    final View titleView = DialogView.newInstance().getContentView(XiaoXueWorkNoticeAct.this, "确定删除该家校通知单吗？学生端将同步删除!", false);
    final View headerView = DialogView.newInstance().getHeaderView(XiaoXueWorkNoticeAct.this, false, getString(R.string.prompt), false, -1);
    View v = DialogView.newInstance().getFooterView(XiaoXueWorkNoticeAct.this, false, false, getString(R.string.cancel), getString(R.string.sure), "");
    CommonFragmentDialog.newInstance()
        .setContentView(titleView)
        .setHeadView(headerView)
        .setFooterView(v)
        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
          @Override
          public void onClick(BaseFragmentDialog dialog, View v) {
            int viewId = v.getId();
            if (viewId == R.id.cancel_btn) {
              dialog.dismiss();
            } else if (viewId == R.id.confirm_btn) {
              dialog.dismiss();
              getPresenter().getHomeWorkList().remove(position);
              noticeAdapter.notifyItemRemoved(position);
              noticeAdapter.notifyItemRangeChanged(position, getPresenter().getHomeWorkList().size());
              getPresenter().deleteHomeWork(id);
              showLoadError();
            }
          }
        })
        .show(getSupportFragmentManager());
  }

  public void requestStoragePermission() {
    // Request code 9 ties this request to the checks in both permission callbacks.
    final int requestCode = 9;
    ensurePermissions(getString(R.string.permission_app_storage), requestCode, AppConstants.STORAGE_PERMISSIONS);

  }

  @Override
  public void onPermissionsGranted(int requestCode, List perms) {
    super.onPermissionsGranted(requestCode, perms);
    if (requestCode == 9) {
      // The list loads only when the granted list is as long as STORAGE_PERMISSIONS. A partial
      // grant, such as one of two, loads nothing.
      if (AppConstants.STORAGE_PERMISSIONS.length == perms.size()) {
        getPresenter().loadCachedHomeWork();
        //触发自动刷新
        CommonHelper.autoRefreshLayout(mRefreshLayout);
      }
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, List perms) {
    super.onPermissionsDenied(requestCode, perms);
    if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      // A denial asks again straight away, unless a permission was permanently denied. The list
      // stays unloaded until storage access is granted.
      requestStoragePermission();
    }
  }

}
