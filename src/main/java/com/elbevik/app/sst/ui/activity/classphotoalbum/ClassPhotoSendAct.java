/*
 * Lets the user pick up to nine photos, choose a class album and a sharing scope, then publish the
 * photos. On start it reads account codes and flags from AccountCache and fills the grid from the
 * "selectedPath" extra. Depending on the "from" extra, it either loads the first album from the
 * server or takes the album passed in. Album, sharing-scope and photo changes come back through
 * onActivityResult, matched by request code. Publishing runs as a fixed chain: the files are
 * uploaded, the returned paths are joined into uploadUrlsSuc, AddClassAlbumPhoto adds them to
 * albumId, then AddGrowing posts a growing entry and the activity sets a result and finishes.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoFragmentAct;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.activity.trends.GrowPathSyncAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class ClassPhotoSendAct extends BaseAppFragmentActivity {

	private View headView;
	private TextView tvHeadTitle;
	private ImageButton ibHeadBack;
	private Button btnHeadRight;

	private CustomGridView gridView;
	TextView tvNum;
	private TextView tvAlbumName;
	private ImageView ivAlbumCover;
	private TextView tvSyncUser;

	private RelativeLayout layoutSetAlbum;
	private RelativeLayout layoutSync;

	private String schoolCode, userCode, classCode, oldClassCode, className, trueName;

	/**
	 * Read from the account in initView. initSync uses the first two to pick the default label and
	 * share value, and all four are forwarded to GrowPathSyncAct when the sync row is tapped.
	 */
	int SSTJsqxdtfx, SSTJsbjdtfx, SSTJzqxdtfx, SSTJzbjdtfx;

	/**
	 * Local photo paths shown in the grid and later uploaded. The count label and the selector
	 * both cap it at 9, and each change to it is followed by adapter.notifyDataSetChanged.
	 */
	ArrayList<String> uploadUrls = new ArrayList<String>();
	ImageEditGridAdapter adapter;

	/**
	 * Set from the intent extras, from the first album in the server list, or from the album
	 * picker result. It must not be empty for Done to publish, and onLoadUpload reuses it as
	 * targetId.
	 */
	String albumId;// 上传照片的相册ID
	/**
	 * The uploaded file paths joined with "|", set in onSuccess of the upload. It is sent as
	 * photourl to AddClassAlbumPhoto and as photoUrl to AddGrowing.
	 */
	String uploadUrlsSuc;
	/**
	 * Both page fields are overwritten from CurrentPage and TotalPage in onLoadList. syncList
	 * sends currentPage as "p", so the first call asks for page 1.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	/**
	 * Sent unchanged as "ismy" in the AddGrowing request.
	 */
	private String isMy = "0";
	/**
	 * Holds "1" or "2". It is sent as "share" in AddGrowing and replaced by the
	 * "growingShareWhere" result from GrowPathSyncAct.
	 */
	String share = "2";// 默认同步到校园空间和班级空间
	
	private String targetId;
	/**
	 * Caller tag from the intent. It chooses how the album is filled in initView and which result
	 * intent onLoadUpload sets.
	 */
	private String from;
	/**
	 * Raw JSON text of the "List" field from the album list response, parsed into ClassPhotoList
	 * items in onLoadList.
	 */
	private String list;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_class_photo_send);
	}

	@Override
	protected void initView() {
		// The account values are cached in fields here because every request built later in this
		// class reads them.
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		classCode = AccountCache.getClassCode(mAppContext);
		oldClassCode = AccountCache.getOldClassCode(mAppContext);
		className = AccountCache.getClassName(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		SSTJsqxdtfx = AccountCache.loadAccount(mAppContext).getSSTJsqxdtfx();
		SSTJsbjdtfx = AccountCache.loadAccount(mAppContext).getSSTJsbjdtfx();
		SSTJzqxdtfx = AccountCache.loadAccount(mAppContext).getSSTJzqxdtfx();
		SSTJzbjdtfx = AccountCache.loadAccount(mAppContext).getSSTJzbjdtfx();

		headView = findViewById(R.id.v_main_head);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText("发布相册");
		ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
		btnHeadRight = (Button) findViewById(R.id.btn_head_right);
		btnHeadRight.setText("完成");
		btnHeadRight.setVisibility(View.VISIBLE);
		gridView = (CustomGridView) findViewById(R.id.gv_class_photo_send);
		layoutSetAlbum = (RelativeLayout) findViewById(R.id.class_photo_send_layout_set_album);
		layoutSync = (RelativeLayout) findViewById(R.id.class_photo_send_layout_sync);

		tvNum = (TextView) findViewById(R.id.tv_class_photo_send);
		tvAlbumName = (TextView) findViewById(R.id.class_photo_send_tv_album);
		ivAlbumCover = (ImageView) findViewById(R.id.class_photo_send_iv_album);
		tvSyncUser = (TextView) findViewById(R.id.class_photo_send_tv_sync_user);

		// Runs after tvSyncUser is bound, since initSync writes to it.
		initSync();
		adapter = new ImageEditGridAdapter(this, uploadUrls, 9, false);
		// This local list shadows the field of the same name and only carries the paths handed in
		// by the caller.
		List<String> list = this.getIntent().getStringArrayListExtra("selectedPath");
		if (list != null && list.size() > 0) {
			uploadUrls.addAll(list);
			adapter.notifyDataSetChanged();
		}
		// The count label is refreshed this way after every change to uploadUrls, e.g. three
		// photos show 照片(3/9).
		tvNum.setText("照片(" + uploadUrls.size() + "/9)");
		gridView.setAdapter(adapter);
		
		from = getIntent().getStringExtra("from");
		// ClassPhotoFragmentAct has no album chosen yet, so the server list supplies a default.
		// ClassPhotoDetailAct passes its own album id, name and cover.
		if (from.equals("ClassPhotoFragmentAct")) {
			syncList();
		} else if (from.equals("ClassPhotoDetailAct")) {
			albumId = getIntent().getStringExtra("albumId");
			tvAlbumName.setText(getIntent().getStringExtra("albumName"));
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("coverUrl"), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
		}
	}

	private void initSync() {
		String str = "";
		// The share value starts at "2". If SSTJsqxdtfx is 0, the label shows both spaces.
		// Otherwise, if SSTJsbjdtfx is 0, the label shows the class space and share becomes "1".
		// In any other case the label is empty and share stays "2".
		if (SSTJsqxdtfx == 0) {
			str = "校园空间和班级空间";
			share = "2";
		} else if (SSTJsbjdtfx == 0) {
			str = "班级空间";
			share = "1";
		}
		tvSyncUser.setText(str);
	}

	@Override
	protected void initEvent() {
		ibHeadBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving needs confirmation because the chosen photos are not kept anywhere once
				// the activity finishes.
				DialogUtil.doubleButtonDialog(ClassPhotoSendAct.this, "提示", "是否放弃编辑", new OnDialogListener() {

					@Override
					public void onSure() {
						finish();
					}

					@Override
					public void onCancel() {
					}
				});
			}
		});
		btnHeadRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing needs at least one photo and an albumId for which StringUtils.isEmpty returns false.
				if (uploadUrls.size() == 0) {
					showToast("请选择上传照片", false);
				} else if (StringUtils.isEmpty(albumId)) {
					showToast("请正确选择您要发布的相册", false);
				} else {
					verifyAndPublish();
				}
			}
		});
		layoutSetAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassPhotoSendAct.this, ClassPhotoSetAlbumAct.class);
				intent.putExtra("from", "ClassPhotoSendAct");
				// Request code 67 is matched in onActivityResult, which reads the chosen
				// ClassPhotoList from the "data" extra.
				startActivityForResult(intent, 67);
			}
		});
		layoutSync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassPhotoSendAct.this, GrowPathSyncAct.class);
				intent.putExtra("isPersonal", true);
				intent.putExtra("isAppClientTeacher", true);
				intent.putExtra("SSTJsqxdtfx", SSTJsqxdtfx);
				intent.putExtra("SSTJsbjdtfx", SSTJsbjdtfx);
				intent.putExtra("SSTJzqxdtfx", SSTJzqxdtfx);
				intent.putExtra("SSTJzbjdtfx", SSTJzbjdtfx);
				intent.putExtra("from", "ClassPhotoSendAct");
				intent.putExtra("share", share);
				// Request code 66 returns "growingShareWhere" and "syncContent", which replace
				// share and the label text.
				startActivityForResult(intent, 66);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Taps that FastClickUtils reports as too quick are ignored, so a double tap does
				// not open the selector or viewer twice.
				if (!FastClickUtils.isFastClick()) {
					// The cell after the photos is the add tile (there is none with 9 photos); any
					// other position previews the photo at that index.
					if (arg2 == uploadUrls.size()) {
						Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
						intent.putExtra("show_camera", true);
						intent.putExtra("max_select_count", 9);
						intent.putExtra("select_count_mode", 1);
						intent.putExtra("edit_image", true);
						intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
						if (uploadUrls != null && uploadUrls.size() > 0) {
							// The current selection is passed as default_list so the selector
							// starts with it, because its result replaces the whole list.
							intent.putStringArrayListExtra("default_list", uploadUrls);
						}
						// Request code 34 is handled in onActivityResult by clearing uploadUrls
						// and adding the returned "select_result" paths.
						startActivityForResult(intent, 34);
					} else {
						Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
						intent.putExtra("imgPaths", uploadUrls);
						intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
						intent.putExtra("isView", true);
						intent.putExtra("currentIndex", arg2);
						startActivity(intent);
					}
				}
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				DialogUtil.doubleButtonDialog(ClassPhotoSendAct.this, "提示", "是否删除该图片", new OnDialogListener() {

					@Override
					public void onSure() {
						if (arg2 < uploadUrls.size()) {
							// The photo is removed at the long-pressed position (the add tile
							// removes nothing), and the grid and count are refreshed only when
							// the removed entry passes the StringUtils.isEmpty check.
							String url = uploadUrls.remove(arg2);
							if (!StringUtils.isEmpty(url)) {
								adapter.notifyDataSetChanged();
								tvNum.setText("照片(" + uploadUrls.size() + "/9)");
							}
						}
					}

					@Override
					public void onCancel() {

					}
				});
				// Returning true consumes the long press so no normal item click follows it.
				return true;
			}
		});
	}

	protected void verifyAndPublish() {
		// All paths in uploadUrls are sent in one upload call. The progress, success and failure
		// callbacks below drive the loading text and the next step.
		upload(UploadType.FILE, uploadUrls, "", "", schoolCode, userCode, new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
			
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The server's "Value" is split by StringUtils.parseStringArray and rejoined with "|", dropping the
				// trailing separator. For example, parts "a", "b" and "c" become "a|b|c".
				String url = JSONObject.parseObject(responseInfo.result).getString("Value");
				if (!StringUtils.isEmpty(url)) {
					StringBuffer sb = new StringBuffer();
					String[] urls = StringUtils.parseStringArray(url);
					// With no parts the buffer stays empty, and uploadUrlsSuc becomes an empty
					// string.
					if (urls.length > 0 && urls != null) {
						for (String string : urls) {
							sb.append(string);
							sb.append("|");
						}
					}
					if (sb.toString().endsWith("|")) {
						uploadUrlsSuc = sb.toString().substring(0, sb.length() - 1);
					} else {
						uploadUrlsSuc = sb.toString();
					}
					hideLoading();
					// The photos are added to the album only after the upload result is parsed,
					// since syncUpload sends uploadUrlsSuc.
					syncUpload();
				} else {
					hideLoading();
					showToast(getString(R.string.hint_load_failure), false);
				}
			}

			
			// A failed upload only hides the loading text. The photos stay in the grid, so Done
			// can be pressed again.
			public void onFailure(HttpException error, String msg) {
				hideLoading();
			}

			
			public void onLoading(long total, long current, boolean isUploading) {
				// Percentage from the byte counts, e.g. current 300 of total 1200 gives 0.25 × 100
				// = 25, shown as 发布中 25%.
				showLoading("发布中 " + (int) ((float) current / total * 100) + "%");
			}
		});
	}

	protected void syncUpload() {
		JSONObject params = new JSONObject();
		params.put("school", schoolCode);
		params.put("usercode", userCode);
		params.put("photourl", uploadUrlsSuc);
		params.put("photoname", "");
		params.put("albumid", albumId);

		// On success the chain continues in onLoadUpload. On error a failure toast is shown and
		// the activity stays open.
		request("AddClassAlbumPhoto", params, new OnSyncListener() {

			@Override
			public void onSyncStart(int arg0) {

			}

			@Override
			public void onSyncSuccess(int arg0, String response) {
				hideLoading();
				onLoadUpload(response);
			}

			@Override
			public void onSyncError(int errorCode) {
				hideLoading();
				showToast(getString(R.string.hint_load_failure), false);
			}
		});

	}

	 //连发成长随记
	protected void onLoadUpload(String response) {
		// The response text is not read here; reaching this method is treated as success of the
		// album step.
		showToast(getString(R.string.tips_add_class_photo_suc));
		targetId = albumId;//加入成长随记所需的targetId
		JSONObject params = new JSONObject();
		params.put("ismy", isMy);
		params.put("share", share);
		params.put("school", schoolCode);
		params.put("userid", userCode);
		params.put("category", PublishCategory.CLASSPHOTO.getValue());
		params.put("classcodelist", classCode);
		params.put("title", "");
		params.put("content", "");
		params.put("photoUrl", uploadUrlsSuc);
		params.put("trueName", trueName);
		params.put("soundurl", "");
		params.put("videourl", "");
		params.put("classnamelist", className);
		params.put("targetId", targetId);
		// The growing post is fire-and-forget: its callbacks do nothing and the activity finishes
		// right after, without waiting for a reply.
		request("AddGrowing", params, new OnSyncListener() {

			@Override
			public void onSyncStart(int arg0) {
			}

			@Override
			public void onSyncSuccess(int arg0, String arg1) {
			}

			@Override
			public void onSyncError(int errorCode) {
			}
		});

		// The grid list is emptied before finishing. The result intent depends on the caller tag,
		// and any other tag sets no result.
		uploadUrls.clear();
		if (from.equals("ClassPhotoDetailAct")) {//发布成功后，跳转到详情页
			Intent intent = new Intent(ClassPhotoSendAct.this, ClassPhotoDetailAct.class);
			intent.putExtra("albumId", albumId);
			setResult(RESULT_OK, intent);
		}else if (from.equals("ClassPhotoFragmentAct")) {//发布成功后，跳转到相册首页
			Intent intent = new Intent(ClassPhotoSendAct.this, ClassPhotoFragmentAct.class);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code, so a cancelled picker
		// changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 67) {
				if (data != null) {
					ClassPhotoList item = (ClassPhotoList) data.getSerializableExtra("data");
					tvAlbumName.setText(item.getAlbumName());
					albumId = item.getAlbumId();
					ImageLoader.getInstance().displayImage(item.getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
				}
			} else if (requestCode == 66) {
				if (data != null) {
					// Both branches below set the label from share, but the syncContent text
					// written right after is what the label finally shows.
					share = data.getStringExtra("growingShareWhere");
					if (share.equals("2")) {
						tvSyncUser.setText("校园空间和班级空间");
					} else if (share.equals("1")) {
						tvSyncUser.setText("班级空间");
					}
					String syncStr = data.getStringExtra("syncContent");
					tvSyncUser.setText(syncStr);
				}
			} else if (requestCode == 34) {
				if (data != null) {
					// When FileUtils reports no SD card, the method returns before the new
					// selection is applied and before the count label is refreshed.
					if (!FileUtils.isSdCardAvailable(mAppContext)) {
						showToast(this.getString(R.string.show_network_unavailable), false);
						return;
					}
					ArrayList<String> imgPaths = data.getStringArrayListExtra("select_result");
					// The list is replaced only when StringUtils.isEmpty accepts the result.
					// Otherwise the earlier photos stay.
					if (!StringUtils.isEmpty(imgPaths)) {
						uploadUrls.clear();
						uploadUrls.addAll(imgPaths);
						adapter.notifyDataSetChanged();
					}

				} else {
					// A missing result intent shows a failure toast, but the count label below is
					// still refreshed.
					showToast(getString(R.string.hint_resize_failure), false);
				}
				tvNum.setText("照片(" + uploadUrls.size() + "/9)");
			}
		}
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * Fetches one page of albums, 10 per page, for the old class code. Only the first entry is
	 * used, as the default album.
	 */
	private void syncList() {
		JSONObject params = new JSONObject();
		params.put("school", schoolCode);
		params.put("usercode", userCode);
		params.put("oldclasscode", oldClassCode);
		params.put("p", currentPage);
		params.put("ps", 10);
		request("GetClassPhotoAlbumList", params, new OnSyncListener() {
			@Override
			public void onSyncStart(int arg0) {

			}

			@Override
			public void onSyncSuccess(int arg0, String response) {
				onLoadList(response);
			}

			@Override
			public void onSyncError(int errorCode) {
			}
		});
	}

	protected void onLoadList(String response) {
		// A null response leaves the album unset, so Done will keep showing the album warning.
		if (response != null) {
			JSONObject jb = JSONObject.parseObject(response);
			currentPage = jb.getIntValue("CurrentPage");
			totalPage = jb.getIntValue("TotalPage");
			list = jb.getString("List");
			List<ClassPhotoList> list2 = (JSON.parseArray(list, ClassPhotoList.class));
			if (list2 != null && list2.size() > 0) {
				albumId = list2.get(0).getAlbumId();// 默认设置为第一个相册的ID
				tvAlbumName.setText(list2.get(0).getAlbumName());
				ImageLoader.getInstance().displayImage(list2.get(0).getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageClassAlbum());
			} else {
				// With no albums returned, albumId stays unset and the label asks the user to
				// choose an album through the album row.
				tvAlbumName.setText("请选择您要发布的相册");
			}
		}
	}

	/**
	 * 设置头部皮肤色
	 * 
	 * @param type
	 */
	@Override
	protected void setRoleSkin(SkinType type, SkinResources roleSkin) {
		// Only the child skin type recolours the header. Other types leave it as setDefaultSkin
		// set it.
		switch (type) {
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(type, roleSkin, ibHeadBack, headView);
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		// Applies the default head colours to the same back button and header that setRoleSkin
		// changes.
		setDefaultHeadSkin(ibHeadBack, headView);
	}

	@Override
	public void onBackPressed() {
		// The system back key uses the same confirmation as the header back button, so neither
		// path drops the selection without asking.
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
