/*
 * Runs the screen that publishes up to nine chosen photos into a class album. createPresenter
 * reads the class codes from the intent, with the account cache as fallback, and fills the school,
 * user, role and space-state fields that initView and the presenter calls later use. The selected
 * images sit in an editable grid, while child screens, matched by request code in
 * onActivityResult, set the target album, the sync choices and the image list. submit hands the
 * images to the presenter, and the presenter's callbacks (onSendResult, onContentInput,
 * onAlbumListLoaded, onSendFailure) publish, sync, report back to the caller and close the screen.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPublishContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassPhotoPublishPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueClassPhotoPublishAct extends BaseAppMVPActivity
		implements ClassPhotoPublishContract.View2 {

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;

	@BindView(R.id.btn_head_right)
	Button btnHeadRight;

	@BindView(R.id.gridView)
	GridImageEditView gridView;

	@BindView(R.id.tv_num)
	TextView tvNum;

	@BindView(R.id.tv_album_name)
	TextView tvAlbumName;

	@BindView(R.id.tv_sync_user)
	TextView tvSyncUser;

	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;

	@BindView(R.id.iv_album_cover)
	ImageView ivAlbumCover;

	@BindView(R.id.layout_set_album)
	RelativeLayout layoutSetAlbum;

	@BindView(R.id.layout_sync)
	RelativeLayout layoutSync;

	/**
	 * classCode and oldClassCode come from the intent, or from AccountCache when empty. albumId is
	 * the album that submit and onContentInput publish into. sentAlbumId is copied from albumId on
	 * upload success and passed to syncGrowPath.
	 */
	private String classCode, oldClassCode, schoolId, userId, userName, description,
			userRealName, albumId, sentAlbumId;
	/**
	 * Set first in createPresenter, then possibly in refreshSyncText, then replaced by the sync
	 * screen's result. It is passed both to that screen and to syncGrowPath.
	 */
	private String shareWhere = "2";
	private String shareScope = "0";
	private int schoolSpaceState, classSpaceState, classSpaceCheck, personalSpaceState,
			userRole;
	private String userSchoolId;
	private String from;
	private int selectMode = 1;
	/**
	 * These start false, are sent to the sync screen and are overwritten by its result. Each
	 * defaults to true when the returned intent lacks that extra.
	 */
	private boolean classCheck, schoolCheck, personalCheck;
	/**
	 * Rebuilt on every grid item tap, so it always mirrors selectedImages at that moment.
	 */
	private ArrayList<String> photoPaths = new ArrayList<>();

	/**
	 * Replaced as a whole by the intent extra or the selector result. Shrinks only through
	 * onItemDelete.
	 */
	private ArrayList<ImageItem> selectedImages = new ArrayList<>();

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		// Delegates to createPresenter, which also fills the account and class fields as a side
		// effect.
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_class_photo_publish;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvHeadTitle.setText(getString(R.string.class_photo_publish_title));
		btnHeadRight.setText(getString(R.string.common_btn_text_complete));
		btnHeadRight.setVisibility(View.VISIBLE);
		// The caller's name picks how the album is set. ClassPhotoFragmentAct asks the presenter
		// for the album list, and onAlbumListLoaded then picks the first album.
		// ClassPhotoDetailAct passes albumId, name and cover directly in the intent.
		from = getIntent().getStringExtra("from");
		if (from.contains("ClassPhotoFragmentAct")) {
			((ClassPhotoPublishPresenter) getPresenter()).loadAlbumList(schoolId, userId,
					oldClassCode, selectMode);
		} else if (from.contains("ClassPhotoDetailAct")) {
			albumId = getIntent().getStringExtra("albumId");
			tvAlbumName.setText(getIntent().getStringExtra("albumName"));
			ImageLoader.displayImage(mAppContext,
					getIntent().getStringExtra("coverUrl"), ivAlbumCover,
					ImageGlideOptionsUtil.optImageSmall());
		}
		refreshSyncText();
		setupPhotoGrid(true);
	}

	/**
	 * Binds selectedImages to the grid and installs the tap, add and delete handlers. It runs
	 * again after each selector result, which rebinds the list and replaces the listener.
	 */
	@SuppressWarnings("unchecked")
	public void setupPhotoGrid(boolean isFromIntent) {
		// Only the first call reads the intent. Later calls keep the list that onActivityResult
		// has already assigned.
		if (isFromIntent) {
			selectedImages = (ArrayList<ImageItem>) getIntent()
					.getSerializableExtra("selectedPath");
		}
		// The "/9" cap matches max_select_count sent to the image selector. For example, three
		// images show "(3/9)".
		tvNum.setText("照片(" + selectedImages.size() + "/9)");
		gridView.setDataList(selectedImages);
		gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

			@Override
			public void onItemClick(int index) {
				if (!FastClickUtils.isFastClick()) {
					photoPaths.clear();
					// Each image uses its compressed path when non-empty and its original path
					// otherwise, so the viewer shows the file the app is holding.
					for (ImageItem media : selectedImages) {
						if (!StringUtils.isEmpty(media.getCompressPath())) {
							photoPaths.add(media.getCompressPath());
						} else {
							photoPaths.add(media.getPath());
						}
					}
					// The tapped index is passed so the viewer opens on that photo within the full
					// list.
					SSTPhotoViewAct.start(XiaoXueClassPhotoPublishAct.this, "", null,
							photoPaths, index, true, false);

				}
			}

			@Override
			public void onAddClick() {
				if (!FastClickUtils.isFastClick()) {
					requestPhotoPermission();
				}
			}

			@Override
			public void onItemDelete(int index) {
				// The list and the grid are updated separately, so both removals must stay in step
				// before the count label is refreshed.
				selectedImages.remove(index);
				gridView.removeIndexImage(index);
				tvNum.setText("照片(" + selectedImages.size() + "/9)");
			}
		});
	}

	/**
	 * School space open (state 0) wins: the label shows school and class space and shareWhere
	 * becomes "2". Otherwise, an open class space shows the class label, but shareWhere changes to
	 * "1" only when classSpaceCheck is 1. When neither state is 0, the label is empty and
	 * shareWhere is left as it was.
	 */
	private void refreshSyncText() {
		String syncStr = "";
		if (schoolSpaceState == 0) {
			syncStr = getString(R.string.common_school_and_class_space);
			shareWhere = "2";
		} else if (classSpaceState == 0) {
			syncStr = getString(R.string.common_class_space);
			if (classSpaceCheck == 1) {
				shareWhere = "1";
			}
		}
		tvSyncUser.setText(syncStr);
	}

	@OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_set_album,
			R.id.layout_sync})
	public void onClick(View view) {
		// One fast-click guard covers every button this method handles.
		if (!FastClickUtils.isFastClick()) {
			switch (view.getId()) {
				case R.id.layout_set_album:
					Intent chooseGrowingLogIntent = new Intent(mAppContext,
							XiaoXueClassPhotoSelectAlbumAct.class);
					chooseGrowingLogIntent.putExtra("from", XiaoXueClassPhotoPublishAct.this
							.getClass().getSimpleName());
					chooseGrowingLogIntent.putExtra("classCode", classCode);
					chooseGrowingLogIntent.putExtra("oldClassCode", oldClassCode);
					// Request code 96 is read back in onActivityResult to take the chosen album.
					startActivityForResult(chooseGrowingLogIntent, 96);
					break;
				case R.id.layout_sync:
					Intent growPathSyncIntent = new Intent(mAppContext,
							GrowPathSyncAct.class);
					growPathSyncIntent.putExtra("isPersonal", true);
					growPathSyncIntent.putExtra("isSchoolCheck", schoolCheck);
					growPathSyncIntent.putExtra("isClassCheck", classCheck);
					growPathSyncIntent.putExtra("isPersonalCheck", personalCheck);
					growPathSyncIntent.putExtra("from", XiaoXueClassPhotoPublishAct.this
							.getClass().getSimpleName());
					growPathSyncIntent.putExtra("share", shareWhere);
					// The current flags and shareWhere are sent so the sync screen opens on the
					// present choice. Its result comes back under code 89.
					startActivityForResult(growPathSyncIntent, 89);
					break;
				case R.id.ib_head_back:
					showExitDialog();
					break;
				case R.id.btn_head_right:
					submit();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Checks run in a fixed order: network, then at least one photo, then a chosen album. Only the
	 * first failing check shows a tip. For example, with no photos and no album, only the photo
	 * tip appears.
	 */
	protected void submit() {
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
		} else if (selectedImages.size() == 0) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.class_photo_select_photo_tip));
		} else if (StringUtils.isEmpty(albumId)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.class_photo_select_album_tip));
		} else {
			((ClassPhotoPublishPresenter) getPresenter()).uploadPhotos(selectedImages, schoolId,
					userId);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results without an intent, leave all state unchanged.
		if (data != null && resultCode == Activity.RESULT_OK) {
			if (requestCode == 96) {
				ClassPhotoList selectAlbumModel = (ClassPhotoList) data
						.getSerializableExtra("data");
				tvAlbumName.setText(selectAlbumModel.getAlbumName());
				albumId = selectAlbumModel.getAlbumId();
				ImageLoader.displayImage(mAppContext,
						selectAlbumModel.getImgUrl(), ivAlbumCover,
						ImageGlideOptionsUtil.optImageSmall());
			} else if (requestCode == 89) {
				shareWhere = data.getStringExtra("growingShareWhere");
				schoolCheck = data.getBooleanExtra("isSchoolCheck", true);
				classCheck = data.getBooleanExtra("isClassCheck", true);
				personalCheck = data.getBooleanExtra("isPersonalCheck", true);
				tvSyncUser.setText(data.getStringExtra("syncContent"));
			} else if (requestCode == 4) {
				// Result of the image selector started with code 4. The new list replaces the old
				// one, and the grid and count are rebuilt from it without re-reading the intent.
				selectedImages = (ArrayList<ImageItem>) data
						.getSerializableExtra("select_result2");
				setupPhotoGrid(false);
			}
		}
	}

	@Override
	public void onSendResult(int code) {
		// Code 80 shows success, records the album as sentAlbumId, posts code 32 on RxBus and
		// starts the grow-path sync with the current share settings. Code 136 returns a result to
		// the caller and closes the screen. Any other code is ignored.
		if (code == 80) {
			showToast(getString(R.string.send_data_success), true);
			sentAlbumId = albumId;
			RxBus.getInstance().postWithCode(32, true);
			((ClassPhotoPublishPresenter) getPresenter()).syncGrowPath(personalCheck, shareScope,
					shareWhere, schoolId, userId, classCode, userRealName, description, userName,
					sentAlbumId, userRole, AccountCache.getUserSchoolId(mAppContext),
					AccountCache.getSyncExtra(mAppContext));
		} else if (code == 136) {
			if (from.contains("ClassPhotoDetailAct")) {
				Intent data = new Intent();
				data.putExtra("albumId", albumId);
				// The returned cover is the first image's compressed path, or its original path
				// when the compressed one is empty. coverUrl is omitted when no images remain.
				if (!StringUtils.isEmpty(selectedImages)) {
					data.putExtra("coverUrl",
							StringUtils.isEmpty(selectedImages.get(0).getCompressPath())
									? selectedImages.get(0).getPath()
									: selectedImages.get(0).getCompressPath());
				}

				setResult(Activity.RESULT_OK, data);
			} else if (from.contains("ClassPhotoFragmentAct")) {
				setResult(Activity.RESULT_OK,
						new Intent(mAppContext, XiaoXueClassPhotoFragmentAct.class));
			}
			// Compressed images are removed before finishing, just as when the user confirms the
			// exit dialog.
			AppUtil.clearCompressDir(mAppContext, null);
			finish();
		}
	}

	@Override
	public void onAlbumListLoaded(List<ClassPhotoList> albumList) {
		// The first album becomes the default target. With an empty list, albumId keeps its old
		// value and the label shows the choose-album tip instead.
		if (!StringUtils.isEmpty(albumList) && albumList.size() > 0) {
			albumId = albumList.get(0).getAlbumId();
			tvAlbumName.setText(albumList.get(0).getAlbumName());
			ImageLoader.displayImage(mAppContext,
					albumList.get(0).getImgUrl(), ivAlbumCover,
					ImageGlideOptionsUtil.optImageSmall());
		} else {
			tvAlbumName.setText(getString(R.string.class_photo_select_album_tip));
		}
	}

	@Override
	public void onSendFailure() {
		showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
	}

	@Override
	public void onContentInput(String content) {
		// The description is kept because syncGrowPath later sends it along with the album publish
		// request.
		description = content;
		((ClassPhotoPublishPresenter) getPresenter()).publishAlbumPhotos(schoolId, userId,
				albumId, description);
	}

	/**
	 * Intent extras take priority over cached values for both class codes. Every other field comes
	 * from AccountCache.
	 */
	public ClassPhotoPublishPresenter createPresenter() {
		classCode = getIntent().getStringExtra("classCode");
		oldClassCode = getIntent().getStringExtra("oldClassCode");
		if (StringUtils.isEmpty(classCode)) {
			classCode = AccountCache.getClassCode(mAppContext);
		}
		if (StringUtils.isEmpty(oldClassCode)) {
			oldClassCode = AccountCache.getOldClassCode(mAppContext);
		}
		schoolId = AccountCache.getSchoolCode(mAppContext);
		userId = AccountCache.getUserId(mAppContext);
		userName = AccountCache.getTrueName(mAppContext);
		userRealName = AccountCache.getUserRealName(mAppContext);
		schoolSpaceState = AccountCache.getSchoolSpaceState(mAppContext);
		classSpaceState = AccountCache.getClassSpaceState(mAppContext);
		// This gives the initial share target before the sync label is drawn. For example, school
		// state 1 and class state 0 give "1".
		if (schoolSpaceState == 0) {
			shareWhere = "2";
		} else if (classSpaceState == 0) {
			shareWhere = "1";
		}
		classSpaceCheck = AccountCache.getClassSpaceCheck(mAppContext);
		personalSpaceState = AccountCache.getPersonalSpaceState(mAppContext);
		userRole = AccountCache.getUserType(mAppContext);
		userSchoolId = AccountCache.getUserSchoolId(mAppContext);
		return new ClassPhotoPublishPresenter(this, mAppContext, userRole, userSchoolId);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Cancel only closes the dialog. Confirm also deletes compressed images and finishes the
	 * screen. The back button and the header back button both lead here.
	 */
	private void showExitDialog() {
		View headView = DialogView.newInstance().getHeaderView(this, false,
				getString(R.string.prompt), false, -1);
		View contentView = DialogView.newInstance().getContentView(this, 
				getString(R.string.cancel_edit), false);
		View footView = DialogView.newInstance().getFooterView(this, false, false, false,
				getString(R.string.cancel), getString(R.string.sure), "");
		CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView)
				.setFooterView(footView)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {

					@Override
					public void onClick(BaseFragmentDialog dialog, View view) {
						switch (view.getId()) {
							case R.id.cancel_btn:
								dialog.dismiss();
								break;
							case R.id.confirm_btn:
								dialog.dismiss();
								AppUtil.clearCompressDir(mAppContext, null);
								finish();
								break;
						}
					}
				}).show(getSupportFragmentManager());
	}

	public void requestPhotoPermission() {
		String[] perms = CommonConst.PERMISSION_CAMERA_STORAGE;

		// Request code 9 is the one onPermissionsGranted checks before opening the selector.
		ensurePermissions(getString(R.string.permission_app_photo), 9, perms);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List perms) {
		super.onPermissionsGranted(requestCode, perms);
		if (requestCode == 9) {
			// The selector opens only when every requested permission is in the granted list,
			// which is tested by comparing counts.
			if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
				if (!FileUtils.isSdCardAvailable(mAppContext)) {
					showToast(R.drawable.bg_prompt_tip,
							getString(R.string.sd_card_not_available));
				} else {
					Intent intent = new Intent(this,
							com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct.class);
					// 是否显示拍摄图片
					intent.putExtra("show_camera", true);
					intent.putExtra("edit_image", true);
					intent.putExtra("select_show_original", false);
					intent.putExtra("extra_enable_compress", false);
					// 最大可选择图片数量
					intent.putExtra("max_select_count", 9);
					// 选择模式
					intent.putExtra("select_count_mode", 1);

					intent.putExtra("extra.imageRootDir", "medias/image/");
					intent.putExtra("extra.imageCompressDir", "medias/image/compress/");

					// The current images are passed as the default selection so the selector
					// starts with them already chosen, within the cap of 9.
					if (!StringUtils.isEmpty(selectedImages)) {
						intent.putExtra("default_list2", selectedImages);
					}
					startActivityForResult(intent, 4);
				}
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List perms) {
		super.onPermissionsDenied(requestCode, perms);
		// Permissions are asked for again after a denial unless one has been permanently denied;
		// in that case nothing further happens here.
		if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			requestPhotoPermission();
		}
	}
}
