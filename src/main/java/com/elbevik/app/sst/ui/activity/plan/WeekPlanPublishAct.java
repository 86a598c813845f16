/*
 * Runs the screen for writing and publishing a week plan, which has a title, content, up to nine
 * images and an optional SMS reminder. The finish button calls verifyAndPublishMedia. That method
 * uploads any images first, joins the returned URLs with "|" into uploadUrlsSuc, and then calls
 * syncSendNewsAndAtv, which sends the "AddPlan" request. On success, onLoadSend either sends the
 * SMS and waits for the confirmation dialog, or ends at once through sendResult(true). The
 * uploadUrls list is shared by the image grid, the selector, the viewer and the long-press delete.
 * Leaving by back or by the header back button asks for confirmation and records "0" through
 * sendResult(false).
 */
package com.elbevik.app.sst.ui.activity.plan;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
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
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.elbevik.app.sst.ui.adapter.common.WinChooseClassAdapter;
import com.elbevik.app.sst.ui.adapter.common.WinChooseGradeAdapter;

import java.util.ArrayList;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 发布周计划
 */

public class WeekPlanPublishAct extends BaseSendSmsActivity {

	/**
	 * Built in initView over uploadUrls with a limit of 9; the code calls notifyDataSetChanged
	 * after every change to that list so the grid redraws.
	 */
	ImageEditGridAdapter adapter;
	// 头部
	private View headView;
	private ImageButton ibHeadBack;
	private TextView tvHeadTitle;
	private Button btnHeadRight;

	private CustomGridView gridView;
	private EditText etContext,etTitle;
	private RelativeLayout sendUserRelativeLayout,syncRelativeLayout;//同步到家长通
	private String imagePath;
	private int userType;
	TextView tvSendUser;
	WinChooseClassAdapter classAdapter;
	WinChooseGradeAdapter gradeAdapter;
	/**
	 * Start as the account's own class from AccountCache and go into the AddPlan request as the
	 * class code and name lists; a class tap in the picker popup overwrites both.
	 */
	String classCode,className;
	private String schoolCode,trueName,userCode;
	/**
	 * Read from the form in verifyAndPublishMedia and kept in fields because syncSendNewsAndAtv
	 * may run later, from the upload callback.
	 */
	private String sendUser,content,title;

	PopupWindow choosePopupWindow;
	List<WinChooseGrade> gradeDatas = new ArrayList<WinChooseGrade>();
	List<WinChooseClass> classDatas = new ArrayList<WinChooseClass>();
	/**
	 * Paths of the selected images, in the same order as the grid cells, so a cell position
	 * doubles as an index into this list.
	 */
	ArrayList<String> uploadUrls = new ArrayList<String>();
	/**
	 * Stays "" when there are no images, so AddPlan then gets an empty fileurl.
	 */
	String uploadUrlsSuc="";//上传成功的url地址

	private LinearLayout sendLayout;
	CheckBox cbSmsSend;
	/**
	 * Mirrors the checkbox and is read in onLoadSend to decide whether an SMS reminder follows a
	 * successful publish.
	 */
	boolean isSmsCheck;

	@Override
	protected void setContentView() {
		setContentView(R.layout.sst_week_plan_publish_act);
	}

	@Override
	protected void initView() {
		super.initView();

		// Account values are read once here; later requests use these cached fields rather than
		// reading AccountCache again.
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		userType = AccountCache.getUserType(mAppContext);
		classCode = AccountCache.getClassCode(mAppContext);
		className = AccountCache.getClassName(mAppContext);

		headView = findViewById(R.id.headLayout);

		ibHeadBack = (ImageButton) findViewById(R.id.ibHeadBack);
		tvHeadTitle= (TextView) findViewById(R.id.tvHeadTitle);
		btnHeadRight = (Button) findViewById(R.id.btnHeadRight);
		gridView = (CustomGridView) findViewById(R.id.gridView);

		etContext = (EditText) findViewById(R.id.etContent);
		etTitle = (EditText) findViewById(R.id.etTitle);

		btnHeadRight.setText("完成");
		btnHeadRight.setVisibility(View.VISIBLE);
		tvHeadTitle.setText("发周计划");

		// The limit 9 matches the max_select_count passed to the image selector.
		adapter = new ImageEditGridAdapter(this, uploadUrls, 9, false);
		gridView.setAdapter(adapter);

		sendUserRelativeLayout = (RelativeLayout) findViewById(R.id.rlRange);
		tvSendUser = (TextView) findViewById(R.id.tvSendUser);
		// The recipient label defaults to the account's class name, and verifyAndPublishMedia
		// refuses to publish while it is empty.
		tvSendUser.setText(AccountCache.getClassName(mAppContext));

		syncRelativeLayout= (RelativeLayout) findViewById(R.id.rlSync);//同步告示和家长通
		syncRelativeLayout.setVisibility(View.GONE);
		tvSendUser = (TextView) findViewById(R.id.tvSendUser);

		//发送短信提醒
		sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
		cbSmsSend = (CheckBox)findViewById(R.id.cbSmsSend);
		// Restores the last choice saved by the checkbox listener, so the box opens as the user
		// last left it.
		isSmsCheck = SendSmsLogic.getWeekPlanSendSms(mPreferences);
		cbSmsSend.setChecked(isSmsCheck);
		cbSmsSend.setText(isSmsCheck == true ? "发送短信提醒" : "不发短信提醒");
	}

	@Override
	protected void initEvent() {
		sendUserRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!FastClickUtils.isFastClick()) {
					// Only the cell after the images (there is none with nine) opens the selector;
					// every other cell opens the viewer at that index, so the order of uploadUrls
					// must match the grid.
					if (position == uploadUrls.size()) {
						k.a(WeekPlanPublishAct.this, view);
						Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
						intent.putExtra("show_camera", true);
						intent.putExtra("max_select_count", 9);
						intent.putExtra("select_count_mode", 1);
						intent.putExtra("edit_image", true);
						intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
						// Passing the current list lets the selector start with these images
						// already chosen; its result then replaces uploadUrls in onActivityResult.
						intent.putStringArrayListExtra("default_list", uploadUrls);
						// Request code 34 is the case handled in onActivityResult.
						startActivityForResult(intent, 34);
					} else {
						Intent intent = new Intent(WeekPlanPublishAct.this, SSTPhotoViewAct.class);
						// currentIndex is the tapped grid position, which is valid here because
						// only positions below uploadUrls.size() reach this branch.
						intent.putExtra("imgPaths", uploadUrls);
						intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
						intent.putExtra("isView", true);
						intent.putExtra("currentIndex", position);
						startActivity(intent);
					}
				}
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// position is final so the dialog's onSure callback can still read it after this
				// method has returned.
				DialogUtil.doubleButtonDialog(WeekPlanPublishAct.this, "提示", "是否确定删除", new OnDialogListener() {
					@Override
					public void onSure() {
						// position was captured when the dialog opened; removing it shifts every
						// later image down by one. The add cell removes nothing.
						if (position < uploadUrls.size()) {
							uploadUrls.remove(position);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCancel() {

					}
				});
				// Returning true consumes the long press, so the ordinary item click does not also
				// open the viewer or the selector.
				return true;
			}
		});

		ibHeadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.doubleButtonDialog(WeekPlanPublishAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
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
				k.a(WeekPlanPublishAct.this, v);
				verifyAndPublishMedia();
			}
		});
		cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked==true) {
					isSmsCheck = true;
					cbSmsSend.setText( "发送短信提醒");
				}else {
					isSmsCheck = false;
					cbSmsSend.setText( "不发短信提醒");
				}
				// Saves the choice so the next time this screen opens it starts from the same
				// setting.
				SendSmsLogic.storeWeekPlanSendSms(mPreferences,isChecked);
			}
		});
	}

	/**
	 * Checks the recipient label first and then the content, showing one toast for the first
	 * failure. An empty title becomes "本周计划". For example, with content "x", no title and no
	 * images, title becomes "本周计划" and syncSendNewsAndAtv runs at once with uploadUrlsSuc still
	 * "".
	 */
	final void verifyAndPublishMedia() {
		sendUser = tvSendUser.getText().toString();
		title = etTitle.getText().toString();
		content = etContext.getText().toString();
		if (StringUtils.isEmpty(sendUser)) {
			showToast("请正确选择要发送的班级", false);
		}
		else if (StringUtils.isEmpty(content)) {
			showToast("请正确输入内容", false);
		}
		else {
			if (StringUtils.isEmpty(title)) {
				title = "本周计划";
			}
			final com.elbevik.android.common.listener.OnSyncFileListener<String> uploadCallback = new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure only the loading view is hidden; no AddPlan request is sent, so
					// the form stays filled for another try.
					hideLoading();
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					hideLoading();

					// The server reply is JSON whose "Value" holds the uploaded URLs. If it yields
					// "a" and "b", the buffer becomes "a|b|" and the trailing bar is cut to give
					// "a|b".
					String imgs = JSONObject.parseObject(response.result).getString("Value");
					StringBuffer sbImgs = new StringBuffer();
					String[] imagesUrl = StringUtils.parseStringArray(imgs);
					for (String imgUrl : imagesUrl) {
						sbImgs.append(imgUrl);
						sbImgs.append("|");
					}
					// If no URLs come back, the buffer is empty, has no trailing bar, and
					// uploadUrlsSuc becomes "".
					if (sbImgs.toString().endsWith("|")) {
						uploadUrlsSuc = sbImgs.toString().substring(0,
								sbImgs.length() - 1);
					} else {
						uploadUrlsSuc = sbImgs.toString();
					}
					hideLoading();
					syncSendNewsAndAtv();
				}

				@Override
				public void onLoading(long total, long current,
									  boolean isUploading) {

					// The float cast stops the division from truncating to 0; 512 of 2048 bytes
					// gives 0.25 × 100 = 25, shown as "发布中 25%".
					showLoading("发布中 " + (int) (((float) current / total) * 100)
							+ "%");
				}
			};
			// With images, the plan request waits for the upload callback so that uploadUrlsSuc
			// holds the server URLs; without images, it is sent right away.
			if (uploadUrls.size() > 0) {
				upload(UploadType.FILE, uploadUrls, "", "", schoolCode, userCode, uploadCallback);
			} else {
				syncSendNewsAndAtv();
			}
		}
	}

	/**
	 * Must run only after uploadUrlsSuc is final, because that value is read here once as fileurl;
	 * title and content come from the fields set in verifyAndPublishMedia.
	 */
	final void syncSendNewsAndAtv() {

		JSONObject params = new JSONObject();
		params.put("school", schoolCode);//学校代码
		params.put("userid", userCode);//用户ID
		params.put("classcodelist", classCode);//班级代码列表
		params.put("title", title);//标题
		params.put("fileurl", uploadUrlsSuc);//多个文件地址以|隔开
		params.put("truename", trueName);
		params.put("content", content);//内容
		params.put("classnamelist",className);//班级名称列表

		// onSyncStart shows the sending indicator. Success hands the reply to onLoadSend, while an
		// error only shows a toast and leaves the screen open.
		request("AddPlan", params, new OnSyncListener() {
			@Override
			public void onSyncSuccess(int flag, String result) {
				hideLoading();
				onLoadSend(result);
			}

			@Override
			public void onSyncStart(int flag) {
				showLoading(getString(R.string.data_loading_sending));
			}

			@Override
			public void onSyncError(int flag) {
				hideLoading();
				showToast(getString(R.string.data_loading_error));
			}
		});

	}

	@Override
	protected void processLogic() {

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 34:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						if (!n.a(mAppContext)) {
							showToast(getString(R.string.net_prompt), false);
						} else {
							ArrayList<String> itemLists = data.getStringArrayListExtra("select_result");
							if (!StringUtils.isEmpty(itemLists)) {
								// Clearing and refilling the existing list, rather than assigning
								// a new one, keeps the same list object that the adapter and the
								// click handlers refer to.
								uploadUrls.clear();
								uploadUrls.addAll(itemLists);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					// Any result other than OK, cancelling included, shows this toast and leaves
					// the current images unchanged.
					showToast(getString(R.string.common_publish_del_camera), false);
				}

				break;
		}
	}


	// 显示选择窗口
	private void showWinClass(View anchor) {
		// The popup is built once and reused. Confirming a class dismisses it and sets the field
		// to null, so the next call builds it again, while a tap on the background only dismisses
		// it.
		if (choosePopupWindow == null) {
			View popupWindowView = LayoutInflater.from(this).inflate(R.layout.sst_common_win_class, null);
			choosePopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT, true);
			// 半透明背景
			choosePopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

			choosePopupWindow.setFocusable(true);
			choosePopupWindow.setOutsideTouchable(true);

			LinearLayout mainLayout = (LinearLayout) popupWindowView.findViewById(R.id.llMain);

			CustomGridView gradeListView = (CustomGridView) popupWindowView
					.findViewById(R.id.gridView1);
			final CustomGridView classlListView = (CustomGridView) popupWindowView
					.findViewById(R.id.gridView2);

			TextView btn_sure = (TextView) popupWindowView.findViewById(R.id.tvSure);

			gradeAdapter = new WinChooseGradeAdapter(mAppContext,
					gradeDatas, "");
			gradeListView.setAdapter(gradeAdapter);
			gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {
					gradeAdapter.setSeclection(position);
					gradeAdapter.notifyDataSetChanged();

					// Picking a grade swaps in that grade's classes with a new adapter; classCode
					// and className stay unchanged until a class is tapped.
					classDatas = gradeDatas.get(position)
							.getDatas();
					classAdapter = new WinChooseClassAdapter(
							mAppContext, classDatas);
					classlListView.setAdapter(classAdapter);
				}
			});

			classlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {
					classAdapter.setSeclection(position);
					classAdapter.notifyDataSetChanged();

					// A class tap updates classCode and className at once, before the confirm
					// button is pressed.
					classCode = classDatas.get(position).getCode();
					className = classDatas.get(position).getName();
				}
			});

			btn_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty classCode blocks confirmation and keeps the popup open.
					if (StringUtils.isEmpty(classCode)) {
						showToast("请选择要查看的班级", false);
						return;
					} else {
						tvSendUser.setText(className);
						if (choosePopupWindow != null) {
							choosePopupWindow.dismiss();
							choosePopupWindow = null;
						}
					}
				}
			});


			btn_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils.isEmpty(classCode)) {
						showToast("请选择要查看的班级", false);
						return;
					} else {
						tvSendUser.setText(className);
						if (choosePopupWindow != null) {
							choosePopupWindow.dismiss();
							choosePopupWindow = null;
						}

					}
				}
			});

			mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choosePopupWindow.dismiss();
				}
			});

		}

		// Calling this again while the popup is showing closes it instead of showing it twice.
		if (choosePopupWindow.isShowing()) {
			choosePopupWindow.dismiss();
		} else {
			choosePopupWindow.showAsDropDown(anchor, 0, 0);
		}
	}

	/**
	 * With the SMS box checked, the reminder goes out through the inherited commonSendSmsApi and
	 * the screen ends only from its callback; otherwise the screen reports success at once.
	 */
	final void onLoadSend(String result) {
		if (isSmsCheck) {
			commonSendSmsApi(userCode, schoolCode, schoolCode, "2",
					"在师生通上发布了新的周计划,", "", new d() {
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
		// The dialog cannot be dismissed by cancelling, so the user has to press its confirm
		// button, which calls sendResult(true) and closes the screen.
		showSendSmsDialog(className, new OnDialogListener() {

			@Override
			public boolean cancelable() {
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

	private void onloadWinChooseClass(String result) {
		hideLoading();

		// Both lists are cleared before parsing, so a failed or empty load leaves no old grades or
		// classes in the picker.
		gradeDatas.clear();
		classDatas.clear();

		if (result == null) {
			showToast(getString(R.string.data_loading_error_none), false);

		} else {
			JSONArray jsonArray = b_2.c(result);
			if (jsonArray != null) {
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {

						WinChooseGrade entity = new WinChooseGrade(
								jsonArray.getJSONObject(i));
						gradeDatas.add(entity);
					}
					// The picker opens only when at least one grade was parsed, and it is anchored
					// under the header.
					showWinClass(headView);

				} else {
					showToast(getString(R.string.data_loading_error_none),
							false);
				}
			} else {
				showToast(getString(R.string.data_loading_error_none), false);
			}
		}
	}

	/**
	 * Stores "1" on success and "0" on abandon under SharedPrefKey.WEEK_PLAN_SEND, using commit so the value is written
	 * before the screen finishes.
	 */
	final void sendResult(boolean succeed) {
		if (succeed) {
			showToast(getString(R.string.data_send_succed), true);
			getSharedPreferences().edit().putString(SharedPrefKey.WEEK_PLAN_SEND, "1").commit();
		} else {
			getSharedPreferences().edit().putString(SharedPrefKey.WEEK_PLAN_SEND, "0").commit();
		}
		finish();
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only the child skin restyles the header; every other skin type leaves it unchanged.
		switch (skinType) {
			case SKIEN_TYPE_CHILD:
				setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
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

	@Override
	public void onBackPressed() {
		// Same confirmation as the header back button, so the system back key cannot drop an
		// unsent plan without asking.
		DialogUtil.doubleButtonDialog(WeekPlanPublishAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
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
}
