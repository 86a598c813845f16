/*
 * Lists homework notices for the signed-in account, which the presenter loads page by page, and
 * lets users refresh, load more, open a notice, view images, play voice notes and delete. Teachers
 * also get a send button that leads to class selection and then the publish screen. Loading starts
 * only after storage permission is granted: onPermissionsGranted calls initData and onRefresh, and
 * the presenter reports back through showNotices, onRefreshComplete and onDataNoMore. Local
 * removals edit the presenter's getNoticeList and then notify the adapter, and clickedPosition
 * carries the tapped row into onActivityResult.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.sst.module.homework.mvp.HomeWorkNoticeContract;
import com.elbevik.app.sst.module.homework.mvp.HomeWorkNoticePresenter;
import com.elbevik.app.sst.homework.view.adapter.HomeWorkNoticeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueWorkNoticeAct extends BaseAppMVPActivity
		implements HomeWorkNoticeContract.View, OnLoadMoreListener, OnRefreshListener {

	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;

	@BindView(R.id.btn_head_right)
	Button btnHeadRight;

	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	@BindView(R.id.progress_layout)
	ProgressFrameLayout mProgressLayout;
	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	private HomeWorkNoticeAdapter noticeAdapter;

	private boolean isTeacher;
	private Account account;
	/**
	 * Index of the last tapped notice. onActivityResult reads it for request code 18 to find that
	 * notice again.
	 */
	private int clickedPosition;
	/**
	 * One player and one animation are shared by every row. voiceAnimation holds the drawable of
	 * the most recently started voice button.
	 */
	private AudioPlayer voicePlayer;
	private AnimationDrawable voiceAnimation;
	private static final int REQUEST_PUBLISH_MISSION = 153;

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		// createPresenter also loads the account and sets isTeacher and voicePlayer, so those
		// fields are filled here rather than in initView.
		return createPresenter();
	}

	public static void start(Activity activity) {
		Intent homeWorkNoticeActivity = new Intent(activity, XiaoXueWorkNoticeAct.class);
		activity.startActivity(homeWorkNoticeActivity);
	}

	@Override
	protected void onDestroy() {
		// Stops playback before the base class tears the activity down.
		releaseVoice();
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
		// The send button appears only when isTeacher is true at this point.
		btnHeadRight.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setOnLoadMoreListener(this);
		// No notices are requested here, because the first load waits for the permission result.
		requestStoragePermission();
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right })
	public void onClick(View view) {
		// Rapid repeat taps are dropped before the view id is checked.
		if (FastClickUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.ib_head_back:
			finish();
			break;
		case R.id.btn_head_right:
			XiaoXueSelClassAct.start(this, 0, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results do anything; cancelled screens leave the list as it is.
		if (resultCode == RESULT_OK) {
			// Request code 18 is the one the notice detail screen is started with below.
			if (requestCode == 18) {
				HomeWorkListInfo info = ((HomeWorkNoticePresenter) getPresenter()).getNoticeList().get(clickedPosition);
				// A teacher returning from a notice with state 2 gets that row removed locally
				// instead of a reload. For example, with 5 rows and clickedPosition 2, row 2 is
				// removed, the rows from index 2 on are rebound and 4 remain. Any other case
				// triggers a full refresh.
				if (isTeacher && info.getState() == 2) {
					((HomeWorkNoticePresenter) getPresenter()).getNoticeList().remove(clickedPosition);
					noticeAdapter.notifyItemRemoved(clickedPosition);
					noticeAdapter.notifyItemRangeChanged(clickedPosition, noticeAdapter.getItemCount());
					updateEmptyState();
				} else {
					AppUtil.autoRefreshUI(mRefreshLayout);
				}
			} else if (requestCode == 1) {
				WinChooseGrade winChooseGrade = (WinChooseGrade) data
						.getSerializableExtra("extra.winchoose_grade");
				String classCodes = data.getStringExtra("extra.class_codes");
				String classNames = data.getStringExtra("extra.class_names");
				String studentNames = data.getStringExtra("extra.class_membernames");
				String teacherNames = data.getStringExtra("extra.member_class_names");
				List parentNames = (List) data
						.getSerializableExtra("extra.class_member_infos");
				data.getIntExtra("extra.class_member_num", 0);
				// The selection counts as empty only when class codes, class names and student
				// names are all empty and the member list is null or empty; teacher names are not
				// checked. An empty selection shows a toast and opens nothing.
				if (TextUtils.isEmpty(classCodes) && TextUtils.isEmpty(classNames) && TextUtils.isEmpty(studentNames)
						&& (parentNames == null || parentNames.size() <= 0)) {
					showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_sel_class_fail));
				} else {
					// Starts the publish screen with request code 153. Its OK result falls through
					// to the final else and refreshes the list.
					XiaoXueMissionPublishAct.startForResult(this, classCodes, classNames, studentNames, teacherNames,
							parentNames, true, 153);
				}
			} else {
				AppUtil.autoRefreshUI(mRefreshLayout);
			}
		}
	}

	public HomeWorkNoticePresenter createPresenter() {
		// loadAccount must return an account, otherwise getIdentity throws a NullPointerException.
		// isTeacher comes from the account's identity group.
		account = AccountCache.loadAccount(mAppContext);
		isTeacher = AccountCache.isIdentityGroupOne(account.getIdentity());
		voicePlayer = new AudioPlayer();
		return new HomeWorkNoticePresenter(this, mAppContext, account, isTeacher);
	}

	@Override
	public void onRefreshComplete() {
		AppUtil.onRefreshComplete(mRefreshLayout);
	}

	@Override
	public void showNotices() {
		// The first call builds the adapter over the presenter's notice list and registers the
		// listeners once. Later calls only notify the adapter that the data changed.
		if (noticeAdapter == null) {
			noticeAdapter = new HomeWorkNoticeAdapter(mAppContext, ((HomeWorkNoticePresenter) getPresenter()).getNoticeList(), isTeacher);
			mRecyclerView.setAdapter(noticeAdapter);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
			noticeAdapter.setOnNoticeClickListener(new HomeWorkNoticeAdapter.OnNoticeClickListener() {

				@Override
				public void onNoticeClick(HomeWorkListInfo info, int position) {
					clickedPosition = position;
					// A student opening an unread notice gets it marked read locally and its row
					// redrawn, without another request.
					if (!isTeacher && !info.isRead()) {
						info.setIsRead(1);
						noticeAdapter.notifyItemChanged(clickedPosition);
						noticeAdapter.notifyItemRangeChanged(clickedPosition, noticeAdapter.getItemCount());
					}
					Intent noticeIntent = new Intent(XiaoXueWorkNoticeAct.this, XiaoXuePublishedMissionDetailAct.class);
					// The notice id travels as a String, built by concatenating it with an empty
					// string.
					noticeIntent.putExtra("missionId", info.getId() + "");
					// For students, userMissionId is read from the presenter's student list at the
					// same position as the tapped notice. It is skipped when that list is null or
					// empty.
					if (!isTeacher) {
						List<HomeWorkStudentListInfo> students = ((HomeWorkNoticePresenter) getPresenter()).getStudentList();
						if (students != null && students.size() > 0) {
							HomeWorkStudentListInfo studentInfo = students.get(position);
							if (studentInfo != null) {
								noticeIntent.putExtra("userMissionId", studentInfo.getId());
							}
						}
					}
					startActivityForResult(noticeIntent, 18);
				}

				@Override
				public void onImagesClick(ArrayList<String> photos, int position) {
					SSTPhotoViewAct.start(XiaoXueWorkNoticeAct.this, "", null, photos, position, true, false);
				}

				@Override
				public void onVoiceClick(HomeWorkListInfo info, final int position, final ImageButton button) {
					// A tap while a voice note is playing stops and releases the player and resets
					// the icon. Otherwise the animated icon is set first, so that getDrawable
					// returns the AnimationDrawable that is then started, and playback begins.
					if (voicePlayer.isPlaying()) {
						voicePlayer.stop();
						voicePlayer.release();
						voiceAnimation.stop();
						button.setImageResource(R.drawable.chatfrom_voice_playing);
					} else {
						button.setImageResource(R.drawable.voice_from_icon_anim);
						voiceAnimation = (AnimationDrawable) button.getDrawable();
						voiceAnimation.start();
						voicePlayer.play(info.getSoundUrl());
						// The listener is attached after play is called. onPlayStop restores the
						// static icon on the button that started playback.
						voicePlayer.setOnPlayListener(new AudioPlayer.OnPlayListener() {
							@Override
							public void onPlayStop() {
								voiceAnimation.stop();
								button.setImageResource(R.drawable.chatfrom_voice_playing);
							}

							@Override
							public void onPlayCompletion(MediaPlayer player) {
							}
						});
					}
				}

				@Override
				public void onDeleteClick(HomeWorkListInfo info, int position) {
					confirmDelete(info.getId(), position);
				}
			});
			mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
				@Override
				public void onChildViewAttachedToWindow(View view) {
				}

				@Override
				public void onChildViewDetachedFromWindow(View view) {
					// Rows leaving the window are handed to VideoPlayerAware so that any video
					// player in them is released.
					VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
				}
			});
		} else {
			noticeAdapter.notifyDataSetChanged();
		}
		// Both paths end here, so the empty view follows every data change.
		updateEmptyState();
	}

	@Override
	public void updateEmptyState() {
		// Uses noticeAdapter, so it must only run after showNotices has created the adapter.
		if (noticeAdapter.getItemCount() > 0) {
			mProgressLayout.showContent();
		} else {
			mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
		}
	}

	@Override
	public boolean isViewFinished() {
		return isFinishing();
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// When offline, the spinner is ended and an error view is shown. Its retry button calls
		// AppUtil.autoRefreshUI on the refresh layout.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			AppUtil.onRefreshComplete(mRefreshLayout);
			mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AppUtil.autoRefreshUI(mRefreshLayout);
						}
					});
		} else {
			((HomeWorkNoticePresenter) getPresenter()).requestNotices(true);
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			AppUtil.onRefreshComplete(mRefreshLayout);
			mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AppUtil.autoRefreshUI(mRefreshLayout);
						}
					});
		} else {
			((HomeWorkNoticePresenter) getPresenter()).requestNotices(false);
		}
	}

	@Override
	public void onDataNoMore() {
		// Marks the footer as having no more data.
		mRefreshLayout.finishLoadMoreWithNoMoreData();
	}

	private void releaseVoice() {
		// voiceAnimation is only set once a voice note has been started, so the player is left
		// alone if nothing was ever played.
		if (voiceAnimation != null) {
			voiceAnimation.stop();
			voicePlayer.stop();
			voicePlayer.release();
		}
	}

	/**
	 * Asks for confirmation first; cancel only dismisses the dialog. Confirm removes the row from
	 * the presenter's list and updates the adapter before asking the presenter to delete the id,
	 * so the row disappears without waiting for the delete request.
	 */
	private void confirmDelete(final int id, final int position) {
		View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_list_del), false);
		View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
		View footView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.cancel),
				getString(R.string.sure), "");
		CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {
					@Override
					public void onClick(BaseFragmentDialog dialog, View v) {
						switch (v.getId()) {
						case R.id.cancel_btn:
							dialog.dismiss();
							break;
						case R.id.confirm_btn:
							dialog.dismiss();
							((HomeWorkNoticePresenter) getPresenter()).getNoticeList().remove(position);
							noticeAdapter.notifyItemRemoved(position);
							noticeAdapter.notifyItemRangeChanged(position, ((HomeWorkNoticePresenter) getPresenter()).getNoticeList().size());

							((HomeWorkNoticePresenter) getPresenter()).deleteNotice(id);
							updateEmptyState();
							break;
						default:
							break;
						}
					}
				}).show(getSupportFragmentManager());
	}

	public void requestStoragePermission() {
		// Request code 9 is the value matched in both permission callbacks below.
		ensurePermissions(getString(R.string.permission_app_storage),
				9, CommonConst.PERMISSION_STORAGE);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List perms) {
		super.onPermissionsGranted(requestCode, perms);
		switch (requestCode) {
		case 9:
			// Data loads only when the number of granted permissions equals the length of
			// PERMISSION_STORAGE. A partial grant loads nothing.
			if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
				((HomeWorkNoticePresenter) getPresenter()).initData();
				onRefresh(mRefreshLayout);
			}
			break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List perms) {
		super.onPermissionsDenied(requestCode, perms);
		switch (requestCode) {
		case 9:
			// A denial asks again at once, unless a permission was permanently denied.
			if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				requestStoragePermission();
			}
			break;
		}
	}
}
