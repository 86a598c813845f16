/*
 * Shows one account's family photos in a three-column grid under a cover header, with
 * pull-to-refresh and load-more. When the account is the signed-in user's own, it also lets them
 * upload photos and pick a cover. FamilyPresenter does the loading and network calls and owns two
 * lists, the photo objects and their URL paths. This activity edits both lists directly and hands
 * the path list to FamilyPhotoAdapter. The image picker and the photo viewer run as child
 * activities whose results return through onActivityResult. Count and cover changes are kept on
 * accountDetail and handed back to the caller when the screen closes.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.youer.personinfo.presenter.FamilyContract;
import com.elbevik.app.sst.youer.personinfo.presenter.FamilyPresenter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FamilyPhotoAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全家福
 */
public class AllFamilyAct extends BaseAppMVPActivity
	implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
	com.aspsine.swipetoloadlayout.OnRefreshListener, FamilyContract.View {
	/**
	 * Extra keys the calling activity reads from this screen's result; finishWithResult fills
	 * both.
	 */
	public static final String FAMILY_PHOTOES_EXTRA = "family_photoes";
	public static final String COVER_PHOTO_EXTRA = "cover_photo";

	@BindView(R.id.btn_head_right)
	Button headRight;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView allFamilyRecyclerView;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private FamilyPhotoAdapter adapter;
	private ImageView coverImage;
	/**
	 * True only when the shown account belongs to the signed-in user; it gates the upload button,
	 * opening the picker, cover setting and adding uploaded photos to the list.
	 */
	private boolean canEdit;
	/**
	 * True for family account types; it hides upload and opens the viewer view-only even when
	 * canEdit holds.
	 */
	private boolean readOnly = false;
	private ImageLoader imageLoader;
	/**
	 * Position of the photo chosen as cover in the viewer; onCoverSet later uses it as an index
	 * into the presenter's photo list.
	 */
	private int selectedPosition;
	private AccountDetail accountDetail;
	/**
	 * Paths passed to the picker as already selected and then to the presenter for upload; cleared
	 * when an upload succeeds or fails and on cover reset, so one upload's paths don't leak into
	 * the next.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * buildPresenter also fills accountDetail, readOnly and canEdit from the intent, which
	 * initView and the click handlers rely on.
	 */
	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return buildPresenter();
	}

	/**
	 * The resultCode parameter is used as the request code; the account travels as a Serializable
	 * extra under currentUser, which buildPresenter reads back.
	 */
	public static void start(Activity context, AccountDetail accountDetail,
			int resultCode) {
		Intent intent = new Intent(context, AllFamilyAct.class);
		intent.putExtra("currentUser", accountDetail);
		context.startActivityForResult(intent, resultCode);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_all_family;
	}

	/**
	 * Requires the currentUser extra set by start, since accountDetail is dereferenced at once.
	 */
	public FamilyPresenter buildPresenter() {
		Intent intent = getIntent();
		accountDetail = (AccountDetail) intent
			.getSerializableExtra("currentUser");
		readOnly = UserRuleLogic.isFamilyAccount(accountDetail.getUserAccountType());
		canEdit = AccountCache.isCurrentUser(mAppContext, accountDetail.getUserId());
		imageLoader = ImageLoader.getInstance();
		return new FamilyPresenter(this, appContext, accountDetail);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle.setText("全家福");
		headRight.setVisibility(View.VISIBLE);
		headRight.setText("上传");
		headRight.setVisibility(canEdit && !readOnly ? View.VISIBLE
			: View.GONE);
		// The grid and adapter are built only when an account is present; the inflated header
		// holding the cover image becomes adapter position 0, which is why photo indices are
		// shifted by one elsewhere.
		if (null != accountDetail) {
			GridLayoutManager layoutManager = new GridLayoutManager(this, 3,
				GridLayoutManager.VERTICAL, false);
			allFamilyRecyclerView.setLayoutManager(layoutManager);
			GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(
				3, AppUtils.dp2px(this, 3.0f), false, "AllFamilyAct");
			allFamilyRecyclerView.addItemDecoration(itemDecoration);
			adapter = new FamilyPhotoAdapter(this);
			allFamilyRecyclerView.setAdapter(adapter);
			View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_include_youer_all_family_header, null, false);
			adapter.addHeaderView(headView);
			coverImage = (ImageView) headView.findViewById(R.id.iv_top);
			CommonHelper.autoRefreshLayout(swipeToLoadLayout);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// Image loading pauses while the user drags and resumes only at idle; the settling state
		// is not handled, so loading stays paused through a fling until the list stops.
		allFamilyRecyclerView
			.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
					switch (newState) {
						case RecyclerView.SCROLL_STATE_IDLE:
							ImageLoader.getInstance().resume();
							break;
						case RecyclerView.SCROLL_STATE_DRAGGING:
							ImageLoader.getInstance().pause();
							break;
					}
				}
			});
		adapter.setOnPhotoClickListener(new FamilyPhotoAdapter.OnPhotoClickListener() {
			@Override
			public void onPhotoClick(int index, String photoPath) {
				// the first item is the header
				openPhotoViewer(index - 1);
			}
		});
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	/**
	 * Upload opens the image picker with request code 4, passing selectedPaths as the current
	 * selection; FastClickUtils drops rapid repeat taps. Back returns the result to the caller.
	 */
	@OnClick({ R.id.ib_head_back, R.id.btn_head_right, })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_head_right:
				if (!FastClickUtils.isFastClick() && canEdit) {
					SSTImageSelectorAct.start(this, true, 9, 1, true, true,
						selectedPaths, false, 0, 0, 4);
				}
				break;
			case R.id.ib_head_back:
				finishWithResult();
				break;
		}
	}

	/**
	 * The viewer gets the presenter's path list plus two opposite flags: view-only when the user
	 * cannot edit or the account is read-only, and the set-cover action otherwise. For example,
	 * tapping the first photo gives adapter index 1 and viewer index 0. Request code 17 routes its
	 * result back here.
	 */
	private void openPhotoViewer(int selectorPositon) {
		Intent intent = new Intent(this, SSTPhotoViewAct.class);
		intent.putExtra("imgPaths", ((FamilyPresenter) getPresenter()).getPhotoPaths());
		intent.putExtra("imageRootDir", "/examplecorp/SST/medias/image/");
		intent.putExtra("isView", !canEdit || readOnly);
		intent.putExtra("isShowSetCover", canEdit && !readOnly);
		intent.putExtra("currentIndex", selectorPositon);
		this.startActivityForResult(intent, 17);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 4 is the image picker, request 17 the photo viewer.
		switch (requestCode) {
			case 4:
				// Picked paths replace selectedPaths and are uploaded with type 1; an empty pick
				// does nothing, and a cancel only shows a toast.
				if (resultCode == RESULT_OK) {
					/** 上传图片 */
					ArrayList<String> paths = data
						.getStringArrayListExtra("select_result");
					if (!StringUtils.isEmpty(paths)) {
						selectedPaths.clear();
						selectedPaths.addAll(paths);
						((FamilyPresenter) getPresenter()).upload(1, selectedPaths);
					}
				} else {
					showToast(R.drawable.bg_prompt_tip, "取消选图");
				}
				break;
			case 17:
				// The viewer returns its possibly changed path list; its contents replace those of
				// the presenter's path list, which is then given to the adapter again. The photo
				// object list is not touched here.
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<String> backPaths = data
						.getStringArrayListExtra("imgPaths");
					((FamilyPresenter) getPresenter()).getPhotoPaths().clear();
					((FamilyPresenter) getPresenter()).getPhotoPaths().addAll(backPaths);
					adapter.setPhotoPaths(((FamilyPresenter) getPresenter())
						.getPhotoPaths());
				}

				// result code 3: a photo was chosen as the new cover
				if (resultCode == 3
					&& data != null) {
					selectedPaths.clear();
					String coverPath = data
						.getStringExtra("select_result");
					// Both a non-empty path and a position must come back before the cover upload
					// with type 0 starts; the position is kept for onCoverSet.
					selectedPosition = data.getIntExtra(
						"select_position", -1);

					if (!StringUtils.isEmpty(coverPath) && selectedPosition != -1) {
						selectedPaths.add(coverPath);
						((FamilyPresenter) getPresenter()).upload(0, selectedPaths);
					}
				}
		}
	}

	/**
	 * When offline, the spinner is stopped at once so it does not hang; otherwise the presenter
	 * loads with false and its current photo list.
	 */
	@Override
	public void onLoadMore() {
		if (!AppUtils.isNetworkConnected(appContext)) {
			showToast(R.drawable.bg_prompt_tip,
				getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((FamilyPresenter) getPresenter()).loadPhotos(false, ((FamilyPresenter) getPresenter()).getPhotos());
		}
	}

	/**
	 * Same as onLoadMore, except the presenter is called with true for a refresh.
	 */
	@Override
	public void onRefresh() {
		if (!AppUtils.isNetworkConnected(appContext)) {
			showToast(R.drawable.bg_prompt_tip,
				getString(R.string.network_not_connected));
			CommonHelper.finishRefreshLoad(swipeToLoadLayout);
		} else {
			((FamilyPresenter) getPresenter()).loadPhotos(true, ((FamilyPresenter) getPresenter()).getPhotos());
		}
	}

	/**
	 * Finds the first photo whose URL equals deletePath and removes it from the presenter's list
	 * by its index, then asks the presenter to delete it by id. A path with no match, or a match
	 * without an id, changes nothing.
	 */
	@Override
	public void deletePhoto(String deletePath) {
		UserPhoto deletePhoto = null;
		int loc = 0;
		for (UserPhoto userPhoto : ((FamilyPresenter) getPresenter()).getPhotos()) {
			if (userPhoto.getPhotoUrl().equals(deletePath)) {
				loc = ((FamilyPresenter) getPresenter()).getPhotos().indexOf(userPhoto);
				deletePhoto = userPhoto;
				break;
			}
		}
		if (deletePhoto != null
			&& !StringUtils.isEmpty(deletePhoto.getId())) {
			((FamilyPresenter) getPresenter()).getPhotos().remove(loc);
			((FamilyPresenter) getPresenter()).deletePhotoById(deletePhoto.getId());
		}
	}


	/**
	 * Lowers the count handed back to the caller by one and rechecks whether the empty view should
	 * show.
	 */
	@Override
	public void onPhotoDeleted() {
		accountDetail.setUserFamilyPhotoCount(accountDetail
			.getUserFamilyPhotoCount() - 1);
		updateEmptyState();
	}

	/**
	 * Shows the cover URL currently held on accountDetail in the header and attaches this activity
	 * as refresh listener again.
	 */
	@Override
	public void onCoverReset() {
		selectedPaths.clear();
		ImageLoader.getInstance().displayImage(accountDetail.getUserFamilyPhotoCover(),
			coverImage, ImageOptionsUtil.optImageBigNoLoading());
		swipeToLoadLayout.setOnRefreshListener(this);
	}

	/**
	 * New photos go to the front of the presenter's list, and the path list is rebuilt from the
	 * whole photo list so both keep the same order. For example, 5 loaded photos plus 2 uploaded
	 * give 7 paths with the new two first and a count raised by 2. A refresh is started whether or
	 * not any photos were added.
	 */
	@Override
	public void onPhotosAdded(List<UserPhoto> userPhotos) {
		selectedPaths.clear();
		showToast(getString(R.string.send_data_success), true);
		if (userPhotos != null && userPhotos.size() > 0 && canEdit) {
			((FamilyPresenter) getPresenter()).getPhotos().addAll(0, userPhotos);
			((FamilyPresenter) getPresenter()).getPhotoPaths().clear();
			for (UserPhoto photo : ((FamilyPresenter) getPresenter()).getPhotos()) {
				((FamilyPresenter) getPresenter()).getPhotoPaths().add(photo.getPhotoUrl());
			}
			accountDetail.setUserFamilyPhotoCount(accountDetail
				.getUserFamilyPhotoCount() + userPhotos.size());
			adapter.setPhotoPaths(((FamilyPresenter) getPresenter()).getPhotoPaths());
		}
		CommonHelper.autoRefreshLayout(swipeToLoadLayout);
	}

	/**
	 * Stores the uploaded cover path, then asks the presenter to mark the photo at
	 * selectedPosition as cover; that index must still match the presenter's photo list from when
	 * the viewer returned.
	 */
	@Override
	public void onCoverSet(String coverPath) {
		accountDetail.setUserFamilyPhotoCover(coverPath);
		((FamilyPresenter) getPresenter()).setCover(((FamilyPresenter) getPresenter()).getPhotos().get(selectedPosition).getId(), accountDetail.getUserFamilyPhotoCover());
	}

	@Override
	public void uploadCover(String paths) {
		((FamilyPresenter) getPresenter()).updateCover(paths);
	}

	/**
	 * Keeping the cover on accountDetail lets finishWithResult return it to the caller.
	 */
	@Override
	public void onCoverUpdated(String coverPath) {
		accountDetail.setUserFamilyPhotoCover(coverPath);
		imageLoader.displayImage(accountDetail.getUserFamilyPhotoCover(),
			coverImage, ImageOptionsUtil.optDefaultFamilyCoverImage());
	}

	/**
	 * Gives the adapter the presenter's current path list, then updates the empty view before
	 * redrawing the grid.
	 */
	@Override
	public void refreshPhotos() {
		adapter.setPhotoPaths(((FamilyPresenter) getPresenter()).getPhotoPaths());
		updateEmptyState();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hideRefreshing() {
		swipeToLoadLayout.setRefreshing(false);
		swipeToLoadLayout.setLoadingMore(false);
	}

	/**
	 * Besides the base empty handling, an empty-state background is put on the header cover.
	 */
	@Override
	public void onEmptyData() {
		super.onEmptyData();
		coverImage.setBackgroundResource(R.drawable.family_state_empt);
	}

	@Override
	public void onDataNoMore() {
		super.onDataNoMore();
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
	}

	/**
	 * Presenter error codes: -100 for delete, -99 for changing the cover, -98 for photo upload and
	 * -97 for cover upload. Both upload failures also clear selectedPaths so the next pick starts
	 * empty; any other code is ignored.
	 */
	@Override
	public void onError(int code) {
		switch (code) {
			case -100:
				showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
				break;
			case -99:
				showToast(R.drawable.bg_prompt_tip, "修改封面失败");
				break;
			case -98:
				selectedPaths.clear();
				showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
				break;
			case -97:
				selectedPaths.clear();
				showToast(R.drawable.bg_prompt_tip, "上传封面失败");
				break;
		}
	}

	@Override
	public void updateEmptyState() {
		// Shows the empty layout when the adapter reports no photo data.
		if (adapter.getDataCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
				R.drawable.img_empty);
		}
	}

	/**
	 * The presenter's two lists are emptied before the base teardown.
	 */
	@Override
	public void onDestroy() {
		((FamilyPresenter) getPresenter()).getPhotos().clear();
		((FamilyPresenter) getPresenter()).getPhotoPaths().clear();
		super.onDestroy();
	}

	/**
	 * Used for both the back button and system back, so the caller always receives the current
	 * photo count and cover with RESULT_OK.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra(FAMILY_PHOTOES_EXTRA,
			accountDetail.getUserFamilyPhotoCount());
		intent.putExtra(COVER_PHOTO_EXTRA,
			accountDetail.getUserFamilyPhotoCover());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
