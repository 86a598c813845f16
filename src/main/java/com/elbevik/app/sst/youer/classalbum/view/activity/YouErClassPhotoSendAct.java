/*
 * Lets the user publish up to 9 local photos into a class album and pick the sharing scope.
 * initView reads account values from preferences and the launch extras, fills the grid, and picks
 * the target album: from a ClassPhotoFragmentAct launch it fetches the album list and preselects
 * the first album, and from a ClassPhotoDetailAct launch it takes the album from the extras.
 * Publishing is a chain: verifyAndPublish uploads the files, the upload callback attaches the
 * returned server paths to albumId through ClassAlbumApi, and RequestCallBack(80) then calls
 * onLoadPublishSuccess. That method posts an AddGrowing record, sets a result for the launching
 * screen and finishes. uploadUrl, albumId and share are shared state written by initView, the grid
 * handlers and onActivityResult.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;
import com.elbevik.app.sst.classalbum.api.ClassAlbumApi;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_class_photo_send)
public class YouErClassPhotoSendAct extends BaseSkinActivity {

	@ViewInject(R.id.tv_head_center_title)
	private TextView tvHeadTitle;
	@ViewInject(R.id.ib_head_back)
	private ImageButton ibHeadBack;
	@ViewInject(R.id.btn_head_right)
	private Button btnHeadRight;

	@ViewInject(R.id.gridView)
	private CustomGridView gridView;

	@ViewInject(R.id.tv_num)
	private TextView tvNum;

	@ViewInject(R.id.layout_set_album)
	private RelativeLayout layoutSetAlbum;

	@ViewInject(R.id.tv_album_name)
	private TextView tvAlbumName;

	@ViewInject(R.id.iv_album_cover)
	private ImageView ivAlbumCover;

	@ViewInject(R.id.layout_sync)
	private RelativeLayout layoutSync;

	@ViewInject(R.id.tv_sync_user)
	private TextView tvSyncUser;

	private ClassAlbumApi classAlbumApi;

	private String schoolCode;
	private String userCode;
	private String albumId;
	private ImageEditGridAdapter adapter;
	/**
	 * Local paths of the chosen photos, at most 9. The list is handed to ImageEditGridAdapter at
	 * construction, so each change here is followed by notifyDataSetChanged and a refresh of the
	 * tvNum counter.
	 */
	private ArrayList<String> uploadUrl = new ArrayList<String>();

	/**
	 * Paging values read back from the album list reply. Only page currentPage, starting at 1, is
	 * ever requested, with 15 albums per page.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	private String classCode;
	private String oldClassCode;

	/**
	 * Both are sent in the AddGrowing record as ismy and share. share starts at "2" and may be
	 * changed by initSync and by the result from GrowPathSyncAct.
	 */
	private String isMy = "0";
	private String share = "2";
	private String className;
	private String targetId;
	private String trueName;
	/**
	 * Pipe-joined server paths of the uploaded photos. They are built in the upload success
	 * callback and reused by both the album publish call and the AddGrowing record.
	 */
	private String uploadUrlSuc;
	private String list;

	/**
	 * Name of the launching screen. It is matched by substring to decide whether to preload the
	 * album list and which result Intent to return.
	 */
	private String from;
	/**
	 * Flags read once from preferences. They set the initial sharing scope in initSync and are
	 * forwarded unchanged to GrowPathSyncAct.
	 */
	private int SSTJsqxdtfx;
	private int SSTJsbjdtfx;
	private int SSTJzqxdtfx;
	private int SSTJzbjdtfx;

	@Override
	protected void initView() {
		super.initView();
		classAlbumApi = new ClassAlbumApi(apiCenter);
		schoolCode = AccountLogic.getSchoolCode(mPreferences);
		userCode = AccountLogic.getUserCode(mPreferences);
		// Intent extras win, and the class codes stored in preferences are used only when the
		// extras are empty.
		classCode = this.getIntent().getStringExtra("classCode");
		oldClassCode = this.getIntent().getStringExtra("oldClassCode");
		if (StringUtils.isEmpty(classCode)) {
			classCode = AccountLogic.getClassCode(mPreferences);
		}
		if (StringUtils.isEmpty(oldClassCode)) {
			oldClassCode = AccountLogic.getOldClassCode(mPreferences);
		}
		className = AccountLogic.getClassName(mPreferences);
		trueName = AccountLogic.getTrueName(mPreferences);

		SSTJsqxdtfx = AccountLogic.getSSTJsqxdtfx(mPreferences);
		SSTJsbjdtfx = AccountLogic.getSSTJsbjdtfx(mPreferences);
		SSTJzqxdtfx = AccountLogic.getSSTJzqxdtfx(mPreferences);
		SSTJzbjdtfx = AccountLogic.getSSTJzbjdtfx(mPreferences);

		tvHeadTitle.setText("发布相册");
		btnHeadRight.setText("完成");
		btnHeadRight.setVisibility(View.VISIBLE);
		// initSync depends on the four flags above having already been loaded.
		initSync();
		// Adapter over uploadUrl with a limit of 9, matching the 9 checks in the click handler and
		// in the counter text.
		adapter = new ImageEditGridAdapter(this, uploadUrl, 9, false);
		List<String> selectImageUrls = this.getIntent().getStringArrayListExtra("selectedPath");
		// Photos preselected by the caller fill the grid at once; with none passed, tvNum keeps
		// its layout text.
		if (selectImageUrls != null && selectImageUrls.size() > 0) {
			uploadUrl.addAll(selectImageUrls);
			adapter.notifyDataSetChanged();
			tvNum.setText("照片(" + selectImageUrls.size() + "/9)");
		}
		gridView.setAdapter(adapter);

		from = this.getIntent().getStringExtra("from");
		// A fragment-screen launch has no album yet, so the class's first album is fetched and
		// preselected. A detail-screen launch brings the album id, name and cover in the extras.
		if (from.indexOf("ClassPhotoFragmentAct") != -1) {
			syncOperate();
		} else if (from.indexOf("ClassPhotoDetailAct") != -1) {
			albumId = this.getIntent().getStringExtra("albumId");
			tvAlbumName.setText(this.getIntent().getStringExtra("albumName"));
			ImageLoader.getInstance().displayImage(this.getIntent().getStringExtra("coverUrl"), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (FastClickUtils.isFastClick())
					return;
				// Once 9 photos are selected there is no add cell, so every click previews a photo.
				// the last cell is the "add photo" button
				if (uploadUrl.size() < 9 && position + 1 == adapter.getCount()) {
					Intent i = new Intent(mAppContext, SSTImageSelectorAct.class);
					i.putExtra("show_camera", true);
					i.putExtra("max_select_count", 9);
					i.putExtra("select_count_mode", 1);
					i.putExtra("edit_image", true);
					i.putExtra("edit_meibai", true);
					// The current selection goes out as default_list so the selector starts from
					// it. The returned list replaces uploadUrl as a whole under request code 34.
					i.putExtra("imageRootDir", "/exampleco/SST/medias/image/");

					if (uploadUrl != null && uploadUrl.size() > 0) {
						i.putStringArrayListExtra("default_list", uploadUrl);
					}
					startActivityForResult(i, 34);
				} else {
					Intent i = new Intent(mAppContext, SSTPhotoViewAct.class);
					i.putExtra("imgPaths", uploadUrl);
					i.putExtra("imageRootDir", "/exampleco/SST/medias/image/");
					i.putExtra("isView", true);
					// position indexes uploadUrl directly, because the add cell, when present, is
					// always the last one.
					i.putExtra("currentIndex", position);
					startActivity(i);
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				DialogUtil.doubleButtonDialog(YouErClassPhotoSendAct.this, "提示", "是否删除该图片", new OnDialogListener() {
					@Override
					public void onSure() {
						// A long click on the add cell has position equal to uploadUrl.size(), so
						// this guard keeps it from removing anything.
						if (position < uploadUrl.size()) {
							String removeResult = uploadUrl.remove(position);
							if (!StringUtils.isEmpty(removeResult)) {
								adapter.notifyDataSetChanged();
								tvNum.setText("照片(" + uploadUrl.size() + "/9)");
							}
						}
					}

					@Override
					public void onCancel() {

					}
				});

				// Returning true consumes the long click, so onItemClick does not also fire.
				return true;
			}
		});
	}

	/**
	 * If SSTJsqxdtfx is 0, the label shows both spaces and share becomes "2". Otherwise, if
	 * SSTJsbjdtfx is 0, the label shows the class space, and share becomes "1" only when
	 * SSTJzqxdtfx is 1. In any other case the label is empty and share keeps its current value.
	 */
	private void initSync() {
		String content = "";
		if (SSTJsqxdtfx == 0) {
			content = "园所空间和班级空间";
			share = "2";
		} else if (SSTJsbjdtfx == 0) {
			content="班级空间";
			if (SSTJzqxdtfx==1) {
				share="1";
			}
		}
		tvSyncUser.setText(content);
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right, R.id.layout_set_album, R.id.layout_sync })
	public void onClick(View v) {
		if (FastClickUtils.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.ib_head_back:
			DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑", new OnDialogListener() {
				@Override
				public void onSure() {
					finish();
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		case R.id.btn_head_right:
			// The network check comes before any upload starts, so an offline tap only shows a
			// toast.
			if (!AppUtils.isNetworkConnected(mAppContext)) {
				showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
				return;
			}
			verifyAndPublish();
			break;
		case R.id.layout_set_album:
			Intent intent = new Intent(this, YouErClassPhotoSelectAlbumAct.class);
			intent.putExtra("from", "ClassPhotoSendAct");
			intent.putExtra("classCode", classCode);
			intent.putExtra("oldClassCode", oldClassCode);
			// The chosen album comes back under request code 96 in onActivityResult.
			startActivityForResult(intent, 96);
			break;
		case R.id.layout_sync:
			Intent intentSync = new Intent(this, GrowPathSyncAct.class);
			intentSync.putExtra("isPersonal", true);
			intentSync.putExtra("isAppClientTeacher", true);
			intentSync.putExtra("SSTJsqxdtfx", SSTJsqxdtfx);
			intentSync.putExtra("SSTJsbjdtfx", SSTJsbjdtfx);
			intentSync.putExtra("SSTJzqxdtfx", SSTJzqxdtfx);
			intentSync.putExtra("SSTJzbjdtfx", SSTJzbjdtfx);
			intentSync.putExtra("from", "ClassPhotoSendAct");
			intentSync.putExtra("share", share);
			// The current share value is sent so the sync screen can show it, and the chosen value
			// returns under request code 89.
			startActivityForResult(intentSync, 89);
			break;
		default:
			break;
		}
	}

	/**
	 * Routes album-publish callbacks by the request code it was built with. Only code 80 is used,
	 * and success there continues to onLoadPublishSuccess.
	 */
	class RequestCallBack extends OnSyncListener {

		private int requestCode;

		public RequestCallBack(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onSyncSuccess(int requestType, String jsonVal) {
			hideLoading();
			if (requestCode == 80) {
				onLoadPublishSuccess();
			}

		}

		@Override
		public void onSyncStart(int requestType) {
			if (requestCode == 80) {
			}

		}

		@Override
		public void onSyncError(int requestType) {
			hideLoading();
			if (requestCode == 80) {
				hideLoading();
				showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
			}
		}
	}

	/**
	 * Validation needs at least one photo and a chosen album before anything is uploaded. After
	 * that, the upload's success callback starts the album publish, so the two network steps
	 * always run in order.
	 */
	protected void verifyAndPublish() {
		if (uploadUrl.size() == 0) {
			showToast(R.drawable.bg_prompt_tip, "请选择上传照片");
			return;
		} else if (StringUtils.isEmpty(albumId)) {
			showToast(R.drawable.bg_prompt_tip, "请正确选择您要发布的相册");
			return;
		}
		OnSyncFileListener<String> onSyncFileListener = new OnSyncFileListener<String>() {

			@Override
			public void onFailure(HttpException exception, String info) {
				hideLoading();
				showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// The upload reply is JSON whose Value field holds the stored paths.
				String path = JSONObject.parseObject(result).getString("Value");
				StringBuffer stringBuffer = new StringBuffer();

				// Each element is joined with "|" and the trailing separator is cut off, so
				// ["a","b"] gives "a|b|" and then "a|b". A null or empty array leaves uploadUrlSuc
				// empty.
				String[] array = StringUtils.parseStringArray(path);
				if (array != null && array.length > 0) {
					for (String string : array) {
						stringBuffer.append(string);
						stringBuffer.append("|");
					}
				}
				if (stringBuffer.toString().endsWith("|")) {
					uploadUrlSuc = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
				} else {
					uploadUrlSuc = stringBuffer.toString();
				}
				classAlbumApi.getPublishClassAlbum(schoolCode, userCode, albumId, uploadUrlSuc, new RequestCallBack(80));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The float cast avoids integer division truncating to 0: 512 of 2048 bytes gives
				// 0.25, shown as 25%.
				int mycurrent = (int) (((float) current / total) * 100);
				showLoading("发布中 " + mycurrent + "%");
			}

		};
		upload(UploadType.FILE, uploadUrl, "", "", schoolCode, userCode, onSyncFileListener);
	}

	/**
	 * Runs after the album has accepted the photos. The AddGrowing record is sent without waiting
	 * for its reply, and the screen finishes right away.
	 */
	protected void onLoadPublishSuccess() {
		hideLoading();
		showToast(getString(R.string.send_data_success), true);
		// The album id also serves as the target of the growth record.
		targetId = albumId;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ismy", isMy);
		jsonObject.put("share", share);
		jsonObject.put("school", schoolCode);
		jsonObject.put("userid", userCode);
		jsonObject.put("category", PublishCategory.CLASSPHOTO.getValue());
		jsonObject.put("classcodelist", classCode);
		jsonObject.put("title", "");
		jsonObject.put("content", "");
		jsonObject.put("photoUrl", uploadUrlSuc);
		jsonObject.put("trueName", trueName);
		jsonObject.put("soundurl", "");
		jsonObject.put("videourl", "");
		jsonObject.put("classnamelist", className);
		jsonObject.put("targetId", targetId);
		jsonObject.put("userAccountType", AccountLogic.getUserAccountType(mPreferences));
		jsonObject.put("studentUserId", AccountLogic.getFamilyStudentUserId(mPreferences));
		jsonObject.put("relationship", AccountLogic.getRelationship(mPreferences));
		request("AddGrowing", jsonObject, new OnSyncListener() {

			@Override
			public void onSyncSuccess(int requestType, String jsonVal) {

			}

			@Override
			public void onSyncStart(int requestType) {

			}

			@Override
			public void onSyncError(int requestType) {
			}
		});
		// uploadUrl is cleared only after uploadUrlSuc has been copied into the JSON above.
		uploadUrl.clear();
		// The detail screen gets the album id back. The fragment screen instead gets a preference
		// flag set to true, written with commit so it is stored before finish.
		if (from.indexOf("ClassPhotoDetailAct") != -1) {
			Intent intent = new Intent(mAppContext, YouErClassPhotoDetailAct.class);
			intent.putExtra("albumId", albumId);
			setResult(RESULT_OK, intent);
		} else if (from.indexOf("ClassPhotoFragmentAct") != -1) {
			mPreferences.edit().putBoolean(SharedPrefKey.CLASS_PHOTO_SEND, true).commit();
			Intent intent = new Intent(mAppContext, YouErClassPhotoFragmentAct.class);
			setResult(RESULT_OK, intent);
		}

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled child screen leaves all state unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 96) {// 选择相册Result
				if (data != null) {
					ClassPhotoList requestData = (ClassPhotoList) data.getSerializableExtra("data");
					tvAlbumName.setText(requestData.getAlbumName());
					// Replaces whichever album the list fetch or the launch extras chose.
					albumId = requestData.getAlbumId();
					ImageLoader.getInstance().displayImage(requestData.getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
				}
			} else if (requestCode == 89) {// 同步谁看Result
				if (data != null) {
					// share comes back as the scope string sent later in AddGrowing, and the label
					// ends up showing syncContent from the result.
					share = data.getStringExtra("growingShareWhere");
					if (share.equals("2")) {
						tvSyncUser.setText("园所空间和班级空间");
					} else if (share.equals("1")) {
						tvSyncUser.setText("班级空间");
					}
					tvSyncUser.setText(data.getStringExtra("syncContent"));
				}
			} else if (requestCode == 34) {// 图片选择Result
				if (data != null) {
					// Without external storage the result is dropped, and the return also skips
					// the tvNum refresh below.
					if (!FileUtil.checkSDCARDExists(mAppContext)) {
						showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
						return;
					}
					ArrayList<String> tempList = data.getStringArrayListExtra("select_result");
					// An empty selection leaves the previous photos in place.
					if (!StringUtils.isEmpty(tempList)) {
						uploadUrl.clear();
						uploadUrl.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				} else {
					showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
				}
				// The counter is refreshed both when photos were selected and when no data came
				// back.
				tvNum.setText("照片(" + uploadUrl.size() + "/9)");
			}
		}

	}

	@Override
	protected void processLogic() {

	}

	/**
	 * 获取班级相册列表，默认选中第一个相册
	 */
	private void syncOperate() {
		// Requests only the current page (1 at start) of 15 albums, keyed by the old class code.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("school", schoolCode);
		jsonObject.put("usercode", userCode);
		jsonObject.put("oldclasscode", oldClassCode);
		jsonObject.put("p", currentPage);
		jsonObject.put("ps", 15);
		request("GetClassPhotoAlbumList", jsonObject, new OnSyncListener() {
			@Override
			public void onSyncSuccess(int requestType, String jsonVal) {
				onLoadList(jsonVal);
			}

			@Override
			public void onSyncStart(int requestType) {
			}

			@Override
			public void onSyncError(int requestType) {
			}
		});
	}

	/**
	 * Parses CurrentPage, TotalPage and the List array from the reply. The first album becomes the
	 * target; with an empty list the name shows a prompt and albumId stays unset, so
	 * verifyAndPublish refuses until an album is chosen.
	 */
	protected void onLoadList(String jsonVal) {
		if (StringUtils.isEmpty(jsonVal)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
			return;
		}

		try {
			JSONObject jsonObject = JSONObject.parseObject(jsonVal);

			currentPage = jsonObject.getIntValue("CurrentPage");
			totalPage = jsonObject.getIntValue("TotalPage");
			list = jsonObject.getString("List");

			List<ClassPhotoList> listDatas = JSON.parseArray(list, ClassPhotoList.class);
			if (listDatas != null && listDatas.size() > 0) {
				albumId = listDatas.get(0).getAlbumId();
				tvAlbumName.setText(listDatas.get(0).getAlbumName());
				ImageLoader.getInstance().displayImage(listDatas.get(0).getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
			} else {
				tvAlbumName.setText("请选择您要发布的相册");
			}
		} catch (Exception e) {
			// Any parse failure shows the same no-data toast as an empty reply.
			showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
		}
	}

	@Override
	public void onBackPressed() {
		DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑", new OnDialogListener() {
			@Override
			public void onSure() {
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}

}
