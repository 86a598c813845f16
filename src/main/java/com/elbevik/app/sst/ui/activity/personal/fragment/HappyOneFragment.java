/*
 * Shows a paged grid of one user's family photos (category "2"), loaded from GetUserFamilyPhoto
 * through a pull-to-refresh scroll view where pull-down reloads from page 1 and pull-up appends
 * the next page. userPhotos holds the parsed photos and imageUrlItems holds the URL list the grid
 * adapter and photo viewer share. When the viewed user is the account's own user or family
 * (isMine), tapping position 0 asks the host activity to pick photos, and the host later pushes
 * the uploaded photos back through refreshPhotoList. A delete broadcast removes the matching photo
 * from userPhotos and sends RemoveUserFamilyPhoto for its id.
 */
package com.elbevik.app.sst.ui.activity.personal.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.common.model.UserPhoto;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.ui.adapter.honor.HonorPreviewGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class HappyOneFragment extends BaseAppFragment {
	private CustomGridView gvImages;
	PullToRefreshScrollView svRefresh;
	PersonalProfileFragmentAct frameView;
	private PersonalProfileReciever PersonalProfileReciever;
	private HonorPreviewGridAdapter mAdapter;

	/**
	 * Id of the photo to delete; the receiver sets it just before syncDeletePhoto, whose
	 * createObject(36) reads it.
	 */
	String photoId;
	private PersonalInfo personalInfo;
	private String userCode;
	boolean isMine = false;
	/**
	 * currentPage is the next page to request, not the last one shown, because fullViewData
	 * advances it after each load.
	 */
	int currentPage = 1;
	int totalPage = 1;
	int scrollRefresh = 0;// 默认0，上下拉刷新1，上拉加载更多2

	List<UserPhoto> userPhotos = new ArrayList<UserPhoto>();
	private ArrayList<String> imageUrlItems = new ArrayList<String>();

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_happyone_list, null);
	}

	@Override
	protected void initView(View view) {
		gvImages = (CustomGridView) view.findViewById(R.id.gv_images);
		svRefresh = (PullToRefreshScrollView) view
				.findViewById(R.id.sv_refresh);
		// The host must be PersonalProfileFragmentAct, or this cast throws.
		frameView = (PersonalProfileFragmentAct) mActivity;
	}

	@Override
	protected void initEvent() {
		gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position mapping: with isMine, position 0 starts selection with from 2 and
				// position 3 opens the viewer at index 2; without it, position 3 opens index 3.
				if (position == 0) {
					if (isMine) {
						frameView.startSelectPhoto(2);
					} else {
						startMultiImageViewer(position);
					}
				} else {
					startMultiImageViewer(isMine ? position - 1 : position);
				}
			}
		});

		svRefresh.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {// 下拉刷新,获取最新数据
				// Together with scrollRefresh 1, this makes fullViewData replace the list instead
				// of appending.
				currentPage = 1;// 从第一页开始刷新
				scrollRefresh = 1;
				// 41 selects the paged query body in createObject.
				syncFamilyPhoto(41);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {// 加载更多,获取当前页最新数据
				// currentPage is left as is, since the last successful load already moved it past
				// the page shown.
				scrollRefresh = 2;
				syncFamilyPhoto(41);
			}
		});
	}

	@Override
	protected void processLogic() {
		personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
		userCode = personalInfo.getUserCode();

		// Decided once here; it also controls whether refreshPhotoList does anything and whether
		// the viewer opens in view-only mode.
		isMine = AccountCache.isSameUserOrFamily(mAppContext, userCode);

		PersonalProfileReciever = new PersonalProfileReciever();
		IntentFilter filter2 = new IntentFilter("action.photo.view.DeleteAction");
		// From API 33 the receiver is registered as not exported, so other apps' broadcasts do not
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mActivity.registerReceiver(PersonalProfileReciever, filter2, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(PersonalProfileReciever, filter2);
		}

		svRefresh.setMode(Mode.BOTH);
		mAdapter = new HonorPreviewGridAdapter(mActivity, imageUrlItems, isMine);
		gvImages.setAdapter(mAdapter);
		// Shows the refreshing state on open, so the first page is fetched through the refresh
		// listener.
		svRefresh.setRefreshing();
	}

	class PersonalProfileReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.photo.view.DeleteAction")) {
				String flag = intent.getStringExtra("flag");
				if (!StringUtils.isEmpty(flag) && flag.equals("delete")) {
					String deleteImageUrl = intent
							.getStringExtra("deleteImageUrl");

					UserPhoto userphoto = null;
					int index = 0;

					// Only the first photo whose URL matches is taken. Photos with an empty id
					// stay in the list and no delete request is sent.
					for (UserPhoto photo : userPhotos) {
						if (photo.getImageUrl().equals(deleteImageUrl)) {
							userphoto = photo;
							index = userPhotos.indexOf(photo);
							break;
						}
					}

					if (userphoto != null && !StringUtils.isEmpty(userphoto.getId())) {
						userPhotos.remove(index);
						photoId = userphoto.getId();
						syncDeletePhoto(36);
					}
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 17 is the request code used by startMultiImageViewer.
		case 17:
			if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<String> tempImgPaths = data
						.getStringArrayListExtra("imgPaths");
				imageUrlItems.clear();
				// The viewer's returned path list replaces imageUrlItems as a whole; userPhotos is
				// not touched here.
				imageUrlItems.addAll(tempImgPaths);
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void processResume() {
	}

	final void startMultiImageViewer(int currentIndex) {
		Intent intent = new Intent(mActivity, SSTPhotoViewAct.class);
		intent.putExtra("imgPaths", imageUrlItems);
		String rootDir = "/appvendor/SST/medias/image/";
		intent.putExtra("imageRootDir", rootDir);
		// Other users' photos open in view-only mode.
		intent.putExtra("isView", !isMine);
		intent.putExtra("currentIndex", currentIndex);
		startActivityForResult(intent, 17);
	}

	private JSONObject createObject(int method) {
		JSONObject jsonObj = new JSONObject();
		if (method == 41) {
			jsonObj.put("usercode", isMine ? AccountCache.getUserId(mAppContext)
					: personalInfo.getUserCode());
			jsonObj.put("category", "2");
			jsonObj.put("p", currentPage);
			// Page size is fixed at 10, so p is a 1-based page number.
			jsonObj.put("ps", 10);
		} else if (method == 36) {
			jsonObj.put("id", photoId);
		}

		return jsonObj;
	}

	final void syncFamilyPhoto(int method) {

		request("GetUserFamilyPhoto", createObject(method), new OnSyncListener() {

			@Override
			public void onSyncStart(int code) {
				int size = userPhotos.size();
			}

			@Override
			public void onSyncSuccess(int code, String result) {
				hideLoading();
				svRefresh.onRefreshComplete();

				// Past the last page nothing is parsed. Example: TotalPage 3, page 3 loads and
				// currentPage becomes 4, so the next pull-up requests p=4 and only shows the
				// no-more toast.
				if (currentPage > totalPage) {
					showToast(getString(R.string.msg_no_more));
				} else {
					fullViewData(result);
				}
			}

			@Override
			public void onSyncError(int code) {
				svRefresh.onRefreshComplete();
				hideLoading();
			}
		});

	}

	final void syncDeletePhoto(int method) {
		request("RemoveUserFamilyPhoto", createObject(method), new OnSyncListener() {

			@Override
			public void onSyncStart(int code) {
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

			@Override
			public void onSyncSuccess(int code, String result) {
				showToast(getString(R.string.photodelete_success_txt), true);
			}

			@Override
			public void onSyncError(int code) {
				showToast(getString(R.string.photodelete_fail_txt));
			}
		});
	}

	final void fullViewData(String result) {
		JSONObject jsonObject = e
				.b(result);
		if (jsonObject != null) {
			int CurrentPage = jsonObject.getIntValue("CurrentPage");
			// A CurrentPage of 0 in the reply, which includes a missing field, keeps the local
			// page number.
			currentPage = CurrentPage == 0 ? currentPage : CurrentPage;
			totalPage = jsonObject.getIntValue("TotalPage");

			JSONArray jsonArray = jsonObject.getJSONArray("List");

			List<UserPhoto> userPhotoTemp = UserPhoto.parseArray(jsonArray);
			if (userPhotoTemp != null && userPhotoTemp.size() > 0) {
				// Only pull-up (2) appends; the initial load (0) and pull-down (1) replace both
				// lists.
				if (scrollRefresh != 2) {
					userPhotos.clear();
					imageUrlItems.clear();
				}
				userPhotos.addAll(userPhotoTemp);
				imageUrlItems.addAll(UserPhoto.imageUrlItems(jsonArray));
			} else {
				// An empty page on a replace clears the grid; an empty page on pull-up keeps what
				// is shown.
				if (scrollRefresh != 2) {
					userPhotos.clear();
					imageUrlItems.clear();
				}
				if (scrollRefresh == 1) {
					showToast(getString(R.string.no_data));
				} else if (scrollRefresh == 2) {
					showToast(getString(R.string.msg_no_more));
				}
			}

			mAdapter.notifyDataSetChanged();

			// Example: page 2 of 5 loads, so currentPage becomes 3; after page 5 it becomes 6,
			// which the check in onSyncSuccess stops.
			if (currentPage <= totalPage) {
				currentPage++;
			}

		}
	}

	/**
	 * New photos go to the front, then imageUrlItems is rebuilt from userPhotos so both lists stay
	 * in the same order. For another user's profile this does nothing.
	 */
	public void refreshPhotoList(List<UserPhoto> dateEntity) {
		if (isMine) {
			if (dateEntity != null && dateEntity.size() > 0) {
				userPhotos.addAll(0, dateEntity);
			}
			imageUrlItems.clear();
			for (UserPhoto userPhoto : userPhotos) {
				imageUrlItems.add(userPhoto.getImageUrl());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in processLogic; the lists are cleared after the receiver is
		// gone.
		mActivity.unregisterReceiver(PersonalProfileReciever);
		userPhotos.clear();
		imageUrlItems.clear();
		super.onDestroy();
	}

}
