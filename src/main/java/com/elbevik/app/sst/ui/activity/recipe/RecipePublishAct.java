/*
 * Lets a user write a recipe with a title, text and up to 9 images, and post it to the server.
 * initView reads the account values and the stored SMS choice. The header right button sets
 * unixTime and calls verifyAndPublishMedia, which uploads any images first and, only when the
 * upload succeeds, calls syncSendNewsAndAtv with the joined file URLs. After AddFood succeeds,
 * onLoadSend either closes the screen at once or sends an SMS and waits for the user to confirm a
 * dialog. The publish path and both abandon dialogs end in sendResult, which stores RECIPE_SEND as
 * "1" after a post or "0" after abandoning, then finishes.
 */
package com.elbevik.app.sst.ui.activity.recipe;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseSendSmsActivity;
import com.elbevik.app.sst.common.b.d;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;

import java.util.ArrayList;
import java.util.Date;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * @ClassName: RecipePublishAct
 * @Description: 食谱发布
 * 
 */
@SuppressLint("SimpleDateFormat")
public class RecipePublishAct extends BaseSendSmsActivity {
	/**
	 * Account values read once in initView and sent with both the upload and the AddFood request.
	 */
	private String userCode, schoolCode, trueName, schoolName;
	
	private ImageButton ibHeadBack;
	private TextView tvHeadTitle;
	private TextView tvSendUser;

	private Button btnHeadRight;
	
	private String title, content;

	private CustomGridView gridView;
	ImageEditGridAdapter adapter;
	/**
	 * Local paths of the chosen images. The grid adapter, the selector's default_list, the photo
	 * viewer and the upload all use this list. It is changed in place, and the adapter built with
	 * it is notified after each change.
	 */
	ArrayList<String> uploadUrls = new ArrayList<String>();
	/**
	 * Joined server URLs from the upload, set only in the upload success callback. When no image
	 * is chosen it keeps its previous value, which is null if no upload has succeeded.
	 */
	String uploadUrlsSuc;
	private String imagePath;

	private EditText etTitle, etcContext;
	private View headView;
	private RelativeLayout syncRelativeLayout;
	CheckBox cbSmsSend;
	View rootView;
	RelativeLayout layoutTiming;
	TextView tvTiming;
	int startYear;
	int startMonth;
	/**
	 * Publish time in seconds, as a string. It is set on each header right click before
	 * publishing.
	 */
	String unixTime;
	
	/**
	 * Current SMS choice. It is loaded from preferences in initView and kept in step by the
	 * checkbox listener, and onLoadSend reads it after AddFood succeeds.
	 */
	boolean isSmsCheck;

	@Override
	protected void setContentView() {
		setContentView(R.layout.recipe_publish_act);
	}

	@Override
	protected void initView() {
		super.initView();
		
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		schoolName = AccountCache.getSchoolName(mAppContext);
		startYear = r.b();
		startMonth = r.c();

		ibHeadBack = (ImageButton) findViewById(R.id.ibHeadBack);
		tvHeadTitle = (TextView) findViewById(R.id.tvHeadTitle);
		tvHeadTitle.setText("");

		btnHeadRight = (Button) findViewById(R.id.btnHeadRight);
		btnHeadRight.setText("");
		btnHeadRight.setVisibility(View.VISIBLE);
		
		headView = findViewById(R.id.rlHeaderBar);

		etcContext = (EditText) findViewById(R.id.etcContext);
		etTitle = (EditText) findViewById(R.id.etTitle);
		
		gridView = (CustomGridView) findViewById(R.id.gridView);
		adapter = new ImageEditGridAdapter(this, uploadUrls, 9, false);
		gridView.setAdapter(adapter);

		tvSendUser = (TextView) findViewById(R.id.tvSendUser);
		tvSendUser.setText(AccountCache.getSchoolName(mAppContext));

		tvSendUser = (TextView) findViewById(R.id.tvSendUser);
		syncRelativeLayout = (RelativeLayout) findViewById(R.id.syncRelativeLayout);
		syncRelativeLayout.setVisibility(View.GONE);
		
		cbSmsSend = (CheckBox) findViewById(R.id.cbSmsSend);
		// The stored choice is loaded so the last setting carries over between visits. The
		// checkbox listener in initEvent writes it back.
		isSmsCheck = SendSmsLogic.getRecipeSendSms(mPreferences);
		cbSmsSend.setChecked(isSmsCheck);
		cbSmsSend.setText(isSmsCheck ? "发送短信提醒" : "不发短信提醒");
		rootView = findViewById(R.id.llayoutRoot);
		
		layoutTiming = (RelativeLayout) findViewById(R.id.layoutTiming);
		// Only kindergarten accounts are shown the timing row. For other accounts the layout's own
		// visibility is left as is.
		if (AccountCache.isKindergarten(mAppContext)) {
			layoutTiming.setVisibility(View.VISIBLE);
		}
		
		tvTiming = (TextView) findViewById(R.id.tvTiming);
	}
	
	@Override
	public void onBackPressed() {
		DialogUtil.doubleButtonDialog(this, "", "是否放弃编辑", new OnDialogListener() {

			@Override
			public void onSure() {
				sendResult(false);
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	protected void initEvent() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (FastClickUtils.isFastClick())
					return;

				// At 9 images every tap opens the viewer at the tapped position. Below 9, only the
				// last adapter position opens the selector. For example, with 3 images and an
				// adapter count of 4, position 3 opens the selector and positions 0 to 2 open the
				// viewer.
				if (uploadUrls.size() < 9) {
					// the last cell is the "add" button
					if (position + 1 == adapter.getCount()) {
						k.a(RecipePublishAct.this, view);

						Intent openAlbumIntent = new Intent(mAppContext, SSTImageSelectorAct.class);
						openAlbumIntent.putExtra("show_camera", true);
						openAlbumIntent.putExtra("max_select_count", 9);
						openAlbumIntent.putExtra("select_count_mode", 1);
						openAlbumIntent.putExtra("edit_image", true);
                        openAlbumIntent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
						// The current list is passed as default_list so the selector receives the
						// existing picks. Its result then replaces the list in onActivityResult.
						openAlbumIntent.putStringArrayListExtra("default_list", uploadUrls);
						// Request code 34 must match the check in onActivityResult, or the
						// selection is never read back.
						startActivityForResult(openAlbumIntent,
								34);
					} else {
						startPhotoViewAct(position);
					}
				} else {
					startPhotoViewAct(position);
				}
			}

		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				DialogUtil.doubleButtonDialog(RecipePublishAct.this, "", "是否确定删除", new OnDialogListener() {

					@Override
					public void onSure() {
						// The bound check keeps a long press on a cell past the last image, such
						// as the add cell, from removing anything.
						if (position < uploadUrls.size()) {
							uploadUrls.remove(position);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCancel() {

					}
				});
				
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		
		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.doubleButtonDialog(RecipePublishAct.this, "", "是否放弃编辑", new OnDialogListener() {

					@Override
					public void onSure() {
						sendResult(false);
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
					String strTime = tvTiming.getText().toString().trim();
					if (strTime.indexOf("") != -1) {
						unixTime = (r.a()/1000) + "" ;
					} else {
						try {
							Date date = r.d(strTime);
							unixTime = (date.getTime()/1000) + "" ;
						} catch (Exception e) {
							
						}
					}
					
					k.a(RecipePublishAct.this, v);
					
					verifyAndPublishMedia();

				}
			});
		
		cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (isChecked) {
		        	isSmsCheck = true;
		        	cbSmsSend.setText("同时短信提醒");
		        } else {
		        	isSmsCheck= false;
		        	cbSmsSend.setText("不发短信提醒");
		        }
		        
		        // Every toggle is stored, so the next publish screen starts with the same choice.
		        SendSmsLogic.storeRecipeSendSms(mPreferences, isChecked);
		    }
		});
		
		layoutTiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				k.a(RecipePublishAct.this, layoutTiming);

				com.elbevik.app.sst.common.e.a_2.a(RecipePublishAct.this, rootView,
						com.elbevik.android.common.widget.pickerview.e.MONTH_DAY_HOUR_MIN, "", new Date(),
						new com.elbevik.android.common.widget.pickerview.d() {

							@Override
							public void onTimeSelect(Date date) {
								// The picked time is written to tvTiming in the yyyy-MM-dd HH:mm
								// pattern. The publish click reads this text back.
								String time = DateUtils.format(date, "yyyy-MM-dd HH:mm");
								tvTiming.setText(time);
							}
						}, startYear, startYear, startMonth,
						12);
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Opens the viewer on the full list at the given index. Nothing opens while
	 * FastClickUtils.isFastClick returns true.
	 */
	final void startPhotoViewAct(int position) {
		if(FastClickUtils.isFastClick()) return;
		Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
		intent.putExtra("imgPaths", uploadUrls);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
		intent.putExtra("isView", true);
		intent.putExtra("currentIndex", position);
		startActivity(intent);
	}
	
	final void verifyAndPublishMedia() {
		content = etcContext.getText().toString();
		title = etTitle.getText().toString();
		// Title is checked before content, so when both are empty only the title check's toast is
		// shown.
		if (StringUtils.isEmpty(title)) {
			showToast("", false);
		} else if (StringUtils.isEmpty(content)) {
			showToast("", false);
        } else {
			// Images are uploaded before AddFood so that fileurl carries the upload result instead
			// of local paths. Without images, AddFood is sent at once.
			if (uploadUrls.size() > 0) {

				com.elbevik.android.common.listener.OnSyncFileListener<String> callback = new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						hideLoading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						hideLoading();
						String responseValue = JSONObject
								.b(arg0.result).h("Value");
						StringBuffer sb = new StringBuffer();
						String[] urls = StringUtils.parseStringArray(responseValue);
						// Each URL is followed by a pipe, and the trailing pipe is cut. For
						// example, "a.jpg" and "b.jpg" give "a.jpg|b.jpg|" and then "a.jpg|b.jpg".
						for (String url : urls) {
							sb.append(url).append("|");
						}

						if (sb.toString().endsWith("|")) {
							uploadUrlsSuc = sb.toString().substring(0, sb.length() - 1);
						} else {
							uploadUrlsSuc = sb.toString();
						}

						hideLoading();
						syncSendNewsAndAtv();
					}

					@Override
					public void onLoading(long total, long current,
							boolean arg2) {
						// Progress is current over total as a whole percent. For example, 512 of
						// 2048 bytes gives "25%".
						showLoading(""
								+ (int) ((float) current / total * 100) + "%");
					}
				};
				
				upload(UploadType.FILE, uploadUrls, "", "", schoolCode, userCode, callback);
			} else {
				syncSendNewsAndAtv();
			}
		}
	}

	/**
	 * Sends the recipe fields with the current unixTime and uploadUrlsSuc. Success goes on to
	 * onLoadSend, and an error hides loading and shows a network error toast.
	 */
	final void syncSendNewsAndAtv() {
		JSONObject params = new JSONObject();
		params.put("school", schoolCode);
		params.put("userid", userCode);
		params.put("truename", trueName);
		params.put("title", title);
		params.put("fileurl", uploadUrlsSuc);
		params.put("content", content);
		params.put("unixTime", unixTime);

		request("AddFood", params, new OnSyncListener() {

			@Override
			public void onSyncSuccess(int requestCode, String result) {
				onLoadSend(result);
			}

			@Override
			public void onSyncStart(int requestCode) {
				showLoading(getString(R.string.biz_to_prepared));
			}

			@Override
			public void onSyncError(int requestCode) {
				hideLoading();
				showToast(getString(R.string.net_error));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 34) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// When n.a returns false, the new selection is discarded and a toast is shown
					// instead.
					if (!n.a(mAppContext)) {
						showToast(getString(R.string.tips_choose_no_network), false);
					} else {
						ArrayList<String> selectedImageList = data.getStringArrayListExtra("select_result");
						// A non-empty result replaces the whole list rather than adding to it. An
						// empty result leaves the list unchanged.
						if (!StringUtils.isEmpty(selectedImageList)) {
							uploadUrls.clear();
							uploadUrls.addAll(selectedImageList);
							adapter.notifyDataSetChanged();
						}
					}
				}

			}else{
				// Any result other than RESULT_OK, such as backing out of the selector, only shows
				// a toast and keeps the list.
				showToast(getString(R.string.tips_choose_not_selected), false);
			}
		}
	}	
	
	
	final void onLoadSend(String result) {
		// With SMS on, the screen stays open after AddFood until the SMS dialog is confirmed.
		// Otherwise it closes at once with RECIPE_SEND set to "1".
		if (isSmsCheck) {
			commonSendSmsApi(userCode, schoolCode, schoolCode, "1", "在师生通上发布了新的食谱,", "", new d() {
				@Override
				public void onSyncOptions(String result) {
					onLoadSendSms(result);
				}
			});
		} else {
			hideLoading();
			sendResult(true);
		}
	}
	
	final void onLoadSendSms(String result) {
		showSendSmsDialog(schoolName, new OnDialogListener() {
			
			@Override
			public boolean cancelable() {
				// cancelable returns false and onCancel is empty, so onSure is the only path from
				// this dialog that reaches sendResult.
				return false;
			}
			
			@Override
			public void onSure() {
				sendResult(true);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	/**
	 * commit writes RECIPE_SEND synchronously, so the value is stored before finish runs.
	 */
	final void sendResult(boolean isReload) {
		if (isReload) {
			showToast(getString(R.string.action_finish), true);
			mPreferences.edit().putString(SharedPrefKey.RECIPE_SEND, "1")
					.commit();
		} else {
			mPreferences.edit().putString(SharedPrefKey.RECIPE_SEND,
					"0").commit();
		}
		finish();
	}

	@Override
	protected void setRoleSkin(SkinType roleType, SkinResources skin) {
		switch (roleType) {
		// Only the child skin changes the header. Other skin types keep the current look.
		case SKIEN_TYPE_CHILD:
			setRoleHeadSkin(roleType, skin, ibHeadBack, headView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		
		setDefaultHeadSkin(ibHeadBack, headView);
	}
}
