/*
 * Publishes selected local photos into a class album and sets where the post is synced. initView
 * gathers account codes and intent extras, then either asks the presenter for the album list,
 * whose first entry showAlbumList picks, or takes the album from the extras. Publishing runs in
 * steps: submitAlbum validates and calls uploadPhotos, onGetUploadToken keeps the token and calls
 * submitPhotos, success action 80 calls syncPublish with that token, and success action 136
 * returns a result and closes. The album choice, sync settings and photo picks come back through
 * onActivityResult under request codes 96, 89 and 4.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPublishContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPublishPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YouErClassPhotoPublishAct extends BaseAppMVPActivity implements
		ClassPhotoPublishContract.View {

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;

	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;

	@BindView(R.id.btn_head_right)
	Button btnHeadRight;

	@BindView(R.id.gridView)
	GridImageEditView gridView;

	@BindView(R.id.tv_num)
	TextView tvNum;

	@BindView(R.id.layout_set_album)
	RelativeLayout layoutSetAlbum;

	@BindView(R.id.layout_sync)
	RelativeLayout layoutSync;

	@BindView(R.id.tv_album_name)
	TextView tvAlbumName;

	@BindView(R.id.iv_album_cover)
	ImageView ivAlbumCover;

	@BindView(R.id.tv_sync_user)
	TextView tvSyncUser;

	/**
	 * Simple class name of the calling screen, from the "from" extra; initView and the action 136
	 * branch match it with contains(), so both the album source and the result sent back depend on
	 * it.
	 */
	private String fromPage;
	/**
	 * Paths of the photos to publish, shown in the grid; the whole list is replaced from the
	 * intent or the image selector, and grid deletions shrink it.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	private String userId, token;
	private String classCode;
	private String oldClassCode;
	private String schoolCode;
	private String unitCode;
	private String albumId;
	/**
	 * Set in onGetUploadToken and reused when syncPublish runs after action 80.
	 */
	private String uploadToken;
	private String syncFlag = "0";
	private String shareWhere = "2"; // 2为学校和班级，1为班级
	private int pageNo = 1;

	/**
	 * Sync target flags returned by the sync screen under request code 89; they are false until
	 * that screen returns, then any missing extra counts as true, and they are sent back to that
	 * screen on its next open.
	 */
	private boolean isSchoolCheck;
	private boolean isClassCheck;
	private boolean isPersonalCheck;

	private int schoolSyncLevel;
	private int classSyncLevel;
	private int gradeSyncLevel;
	private int gradeClassSyncLevel;
	private String pendingAlbumId;

	@Override
	public MvpContract.PresenterLifecycle providePresenter() {
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_class_photo_publish;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		userId = AccountCache.getUserId(mAppContext);
		token = AccountHelper.getToken(mAppContext);
		classCode = getIntent().getStringExtra("classCode");
		oldClassCode = getIntent().getStringExtra("oldClassCode");
		// Intent codes win; the cached account class codes are only a fallback when the extra is
		// missing or empty.
		if (StringUtils.isEmpty(classCode)) {
			classCode = AccountCache.getClassCode(mAppContext);
		}
		if (StringUtils.isEmpty(oldClassCode)) {
			oldClassCode = AccountCache.getOldClassCode(mAppContext);
		}
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		unitCode = AccountHelper.getUnitCode(mAppContext);

		schoolSyncLevel = AccountHelper.getSchoolSyncLevel(mAppContext);
		classSyncLevel = AccountHelper.getClassSyncLevel(mAppContext);
		// Example: schoolSyncLevel 1 and classSyncLevel 0 give "1"; both non-zero leave the
		// default "2".
		if (schoolSyncLevel == 0) {
			shareWhere = "2";
		} else if (classSyncLevel == 0) {
			shareWhere = "1";
		}
		gradeSyncLevel = AccountHelper.getGradeSyncLevel(mAppContext);
		gradeClassSyncLevel = AccountHelper.getGradeClassSyncLevel(mAppContext);

		tvHeadTitle.setText("发布相册");
		btnHeadRight.setText("完成");
		btnHeadRight.setVisibility(View.VISIBLE);

		fromPage = getIntent().getStringExtra("from");
		// From the fragment screen no album is known yet, so the first page of albums is requested
		// and showAlbumList fills in the first one; from the detail screen the album is fixed by
		// the extras.
		if (fromPage.contains("ClassPhotoFragmentAct")) {
			((ClassPhotoPublishPresenter) getPresenter()).loadAlbumList(userId, token,
					oldClassCode, pageNo);
		} else if (fromPage.contains("ClassPhotoDetailAct")) {
			albumId = getIntent().getStringExtra("albumId");
			tvAlbumName.setText(getIntent().getStringExtra("albumName"));
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("coverUrl"),
					ivAlbumCover, ImageOptionsUtil.optImageSmall());
		}
		updateSyncLabel();
		refreshSelectedPhotos(true);
	}

	/**
	 * isFirst true loads the list from the "selectedPath" extra; false keeps a list already
	 * assigned, as after the image selector returns. The grid data and click listener are set
	 * again on every call.
	 */
	public void refreshSelectedPhotos(boolean isFirst) {
		if (isFirst) {
			selectedPaths = getIntent().getStringArrayListExtra("selectedPath");
		}
		tvNum.setText("照片(" + selectedPaths.size() + "/9)");
		gridView.setDataList(selectedPaths);
		gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
			@Override
			public void onItemClick(int position) {
				previewPhoto(position);
			}

			@Override
			public void onAddClick() {
				// Opens the selector with the current list and a maximum of 9; the trailing 4
				// matches the requestCode 4 branch in onActivityResult, which reads
				// "select_result".
				SSTImageSelectorAct.startForResult(YouErClassPhotoPublishAct.this,
						true, 9,
						1, true, false,
						selectedPaths, false, 0, 0.0F, 4);
			}

			@Override
			public void onItemDelete(int position) {
				// Removing from both the list and the grid keeps their positions aligned for later
				// clicks and deletes.
				selectedPaths.remove(position);
				gridView.removeIndexImage(position);
				tvNum.setText("照片(" + selectedPaths.size() + "/9)");
			}
		});
	}

	private void updateSyncLabel() {
		String syncLabel = "";
		// School level 0 wins and forces "2"; class level 0 on its own sets "1" only when
		// gradeSyncLevel is 1. With neither level at 0 the label stays empty.
		if (schoolSyncLevel == 0) {
			syncLabel = "校园空间和班级空间";
			shareWhere = "2";
		} else if (classSyncLevel == 0) {
			syncLabel = "班级空间";
			if (gradeSyncLevel == 1) {
				shareWhere = "1";
			}
		}
		tvSyncUser.setText(syncLabel);
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right, R.id.layout_set_album,
			R.id.layout_sync })
	public void onClick(View v) {
		// Taps within the FastClickUtils interval are dropped, so publish and navigation do not
		// run twice.
		if (!FastClickUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.ib_head_back:
				confirmExit();
				break;
			case R.id.btn_head_right:
				submitAlbum();
				break;
			case R.id.layout_set_album:
				Intent intent1 = new Intent(context,

						YouErClassPhotoSelectAlbumAct.class);
				intent1.putExtra("from", getClass().getSimpleName());
				intent1.putExtra("classCode", classCode);
				intent1.putExtra("oldClassCode", oldClassCode);
				// Request code 96 is matched in onActivityResult, where the chosen album replaces
				// albumId, the name and the cover.
				startActivityForResult(intent1, 96);
				break;
			case R.id.layout_sync:
				Intent intent2 = new Intent(context, GrowPathSyncAct.class);
				intent2.putExtra("isPersonal", true);
				intent2.putExtra("isAppClientTeacher", true);
				// The four levels and the current check flags let the sync screen show the prior
				// choice; its reply comes back under 89.
				intent2.putExtra("SSTJsqxdtfx", schoolSyncLevel);
				intent2.putExtra("SSTJsbjdtfx", classSyncLevel);
				intent2.putExtra("SSTJzqxdtfx", gradeSyncLevel);
				intent2.putExtra("SSTJzbjdtfx", gradeClassSyncLevel);
				intent2.putExtra("isSchoolCheck", isSchoolCheck);
				intent2.putExtra("isClassCheck", isClassCheck);
				intent2.putExtra("isPersonalCheck", isPersonalCheck);
				intent2.putExtra("from", getClass().getSimpleName());
				intent2.putExtra("share", shareWhere);
				startActivityForResult(intent2, 89);
				break;

			}
		}
	}

	/**
	 * Checks run in order: network, at least one photo, then an album id; only when all pass does
	 * uploadPhotos start the chain that continues in onGetUploadToken.
	 */
	protected void submitAlbum() {
		if (!AppUtils.isNetworkConnected(context)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
		} else if (selectedPaths.size() == 0) {
			showToast(R.drawable.bg_prompt_tip, "请选择上传照片");
		} else if (StringUtils.isEmpty(albumId)) {
			showToast(R.drawable.bg_prompt_tip, "请正确选择您要发布的相册");
		} else {
			((ClassPhotoPublishPresenter) getPresenter()).uploadPhotos(selectedPaths, userId,
					token);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 96) {
				if (data != null) {
					ClassPhotoList createdPhoto = (ClassPhotoList) data
							.getSerializableExtra("data");
					tvAlbumName.setText(createdPhoto.getAlbumName());
					albumId = createdPhoto.getAlbumId();
					ImageLoader.getInstance().displayImage(
							createdPhoto.getImgUrl(),
							ivAlbumCover, ImageOptionsUtil.optImageSmall());
				}
			} else if (requestCode == 89) {
				if (data != null) {
					// Replaces shareWhere with the sync screen's choice.
					shareWhere = data.getStringExtra("growingShareWhere");
					isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
					isClassCheck = data.getBooleanExtra("isClassCheck", true);
					isPersonalCheck = data.getBooleanExtra("isPersonalCheck",
							true);
					tvSyncUser.setText(data.getStringExtra("syncContent"));
				}
			} else if (requestCode == 4 && data != null) {
				// The selector returns the whole list, so it replaces the list rather than adding
				// to it; false stops refreshSelectedPhotos from reloading the original extra.
				selectedPaths = data
						.getStringArrayListExtra("select_result");
				refreshSelectedPhotos(false);
			}
		}
	}

	@Override
	public void onRequestSuccess(int action) {
		// Action 80 follows submitPhotos: a preference flag is stored, and syncPublish starts with
		// the stored uploadToken and the chosen sync target.
		if (action == 80) {
			showToast(getString(R.string.send_data_success), true);

			pendingAlbumId = albumId;

			getAppPreferences().edit()
					.putBoolean(SharedPrefKey.CLASS_PHOTO_SEND, true)
					.commit();
			((ClassPhotoPublishPresenter) getPresenter()).syncPublish(
					isPersonalCheck, syncFlag, shareWhere, userId, token,
					classCode, unitCode, uploadToken, schoolCode,
					pendingAlbumId,
					AccountHelper.getUserName(mAppContext),
					AccountHelper.getUserAvatar(mAppContext),
					AccountCache.getUserType(mAppContext));
		} else if (action == 136) {
			// Action 136 ends the flow; the detail screen gets the album id and the first selected
			// path as its cover, read before the list is cleared.
			if (fromPage.contains("ClassPhotoDetailAct")) {
				Intent intent = new Intent(context, YouErClassPhotoDetailAct.class);
				intent.putExtra("albumId", albumId);
				intent.putExtra("coverUrl", selectedPaths.get(0));
				setResult(RESULT_OK, intent);
			} else if (fromPage.contains("ClassPhotoFragmentAct")) {
				setResult(RESULT_OK, new Intent(context,

						YouErClassPhotoFragmentAct.class));
			}
			selectedPaths.clear();
			finish();
		}
	}

	@Override
	public void showAlbumList(List<ClassPhotoList> data) {
		// An empty or missing list leaves albumId unset, so submitAlbum refuses to publish until
		// an album is picked.
		if (StringUtils.isEmpty(data) || data.size() <= 0) {
			tvAlbumName.setText("请选择您要发布的相册");
		} else {
			albumId = data.get(0).getAlbumId();
			tvAlbumName.setText(data.get(0).getAlbumName());
			ImageLoader.getInstance().displayImage(data.get(0).getImgUrl(),
					ivAlbumCover, ImageOptionsUtil.optImageSmall());
		}
	}

	@Override
	public void onSendFailure() {
		showToast(R.drawable.bg_prompt_tip,
				getString(R.string.send_data_failure));
	}

	@Override
	public void onGetUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
		((ClassPhotoPublishPresenter) getPresenter()).submitPhotos(userId, token,
				albumId, uploadToken);
	}

	public ClassPhotoPublishPresenter createPresenter() {
		return new ClassPhotoPublishPresenter(this, context);
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * 确认退出
	 */
	private void confirmExit() {
		// The back button and the back key both end here; the activity finishes only when the
		// confirm button is pressed.
		new CommonDialogUtils(YouErClassPhotoPublishAct.this)
				.showTextCompleteDialog(
						Gravity.CENTER,
						new com.orhanobut.dialogplus.OnClickListener() {

							@Override
							public void onClick(DialogPlus dialog, View v) {
								switch (v.getId()) {
								case R.id.cancel_btn:
									dialog.dismiss();
									break;
								case R.id.confirm_btn:
									finish();
									dialog.dismiss();
									break;
								}
							}
						});
	}

	private void previewPhoto(int position) {
		SSTPhotoViewAct.start(this, "", null, selectedPaths, position,
				true, false);
	}
}
