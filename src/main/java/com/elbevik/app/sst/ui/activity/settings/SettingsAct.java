/*
 * Shows the signed-in user's settings screen. processLogic fills the name, points, login name,
 * version, role label and avatar from AccountCache and mPreferences, and initEvent wires each row
 * to its action. Picking an avatar opens the image selector under request code 20; the first
 * chosen path is previewed locally and uploaded, and on success the server URL replaces the
 * preview in the image caches and in preferences. Switching accounts re-sends the stored login
 * name and password as a "Login" request and passes the returned account list to LoginAccountsAct.
 * onResume, onPause and the check-update row all use the appUpdate field that processLogic
 * assigns, so processLogic has to run first.
 */
package com.elbevik.app.sst.ui.activity.settings;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.b.a_2;
import com.elbevik.android.common.b.b;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.manager.api.CommonApi;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.ui.activity.account.LoginAccountsAct;
import com.elbevik.app.sst.ui.activity.account.LoginAct;
import com.elbevik.app.sst.account.view.activity.PasswordChangeAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 * 
 */
@ContentView(R.layout.activity_settings)
public class SettingsAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;
	@ViewInject(R.id.head_title)
	private TextView headTitle;

	@ViewInject(R.id.tv_set_name)
	private TextView tvName;
	@ViewInject(R.id.tv_set_score)
	private TextView score;
	@ViewInject(R.id.tv_set_account)
	private TextView tvAccount;
	@ViewInject(R.id.tv_set_grade)
	TextView tvGrade;
	@ViewInject(R.id.iv_set_head)
    CircleImageView ivHead;

	@ViewInject(R.id.layout_settings_account)
	private LinearLayout layoutAccount;
	@ViewInject(R.id.layout_settings_switch_account)
	private View layoutChangeAccount;
	@ViewInject(R.id.line_settings_switch_account)
	private View lineChangeAccount;
	@ViewInject(R.id.layout_settings_grade_management)
	private LinearLayout layoutGradeMgmt;
	@ViewInject(R.id.layout_settings_update_password)
	private LinearLayout layoutUpdatePassword;
	@ViewInject(R.id.layout_settings_check_new)
	private LinearLayout layoutCheckUpdate;
	@ViewInject(R.id.layout_settings_feedback)
	private LinearLayout layoutFeedback;

	@ViewInject(R.id.iv_settings_newversion)
	private ImageView ivVersionNew;
	@ViewInject(R.id.tv_settings_version)
	private TextView tvVersion;

	@ViewInject(R.id.btn_settings_logout)
	private Button btnLogOut;
	@ViewInject(R.id.tv_settings_licence)
	private TextView tvLinces;
	@ViewInject(R.id.layout_settings_head)
	private View layoutHead;

    String userAvatar;
    /**
     * Read once in processLogic and passed unchanged, together with userCode, to the avatar upload
     * call.
     */
    private String schoolCode;
    private String userCode;

    /**
     * Assigned from b.a in processLogic; onResume, onPause and the check-update click all use it,
     * so none of them may run before that assignment.
     */
    a_2 appUpdate;
	/**
	 * Set to AppContext.instance in processLogic; the logout confirmation and the new-version
	 * marker both read it.
	 */
	AppContext mContext;
	/**
	 * Starts as true but is overwritten from preferences in processLogic; the switch-account click
	 * checks it again as well as the row being hidden.
	 */
	boolean hasMultiAccount = true;

	@Override
	protected void initEvent() {
		// The back arrow goes through onBackPressed, so it closes the screen the same way as the
		// system back key.
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Opens the image selector with camera and editing enabled; the chosen images come back to
		// onActivityResult, where only the first path is uploaded.
		layoutAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every handler except logout acts only when FastClickUtils.isFastClick() returns
				// false.
				if (!FastClickUtils.isFastClick()) {
					Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
					//是否显示拍摄图片
					intent.putExtra("show_camera", true);
					//最大可选择图片数量
					intent.putExtra("max_select_count", 9);
					//选择模式
					intent.putExtra("select_count_mode", 0);
					//是否开启图片编辑
					intent.putExtra("edit_image", true);
					//用户输出图片的父目录
					intent.putExtra("imageRootDir", "/sampleco/SST/medias/image/");
					// Request code 20 must match the case handled in onActivityResult, or the
					// selection is ignored.
					startActivityForResult(intent, 20);
				}
			}
		});
		layoutChangeAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick() && hasMultiAccount) {
					changeAccount();
				}
			}
		});
		layoutGradeMgmt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					// When isAppClientTeacher is true, the department list opens with reqListType
					// 0. Otherwise the member list of the cached class opens with contactType 2.
					if (com.elbevik.app.sst.AppConfig.isAppClientTeacher(mAppContext)) {
						Intent intent = new Intent(mAppContext, GradeMgmtDeptAct.class);
						// Passes the grade row's current text as the title, so the label chosen by
						// setGradeText, trailing spaces included, becomes that screen's title.
						intent.putExtra("title", tvGrade.getText().toString());
						intent.putExtra("reqListType", 0);
						startActivity(intent);
					}else{
						Intent intent = new Intent(mAppContext, GradeMgmtEmpAct.class);
						intent.putExtra("contactType", 2);
						intent.putExtra("deptCode", AccountCache.getClassCode(mAppContext));
						intent.putExtra("deptName", AccountCache.getClassName(mAppContext));
						startActivity(intent);
					}
				}
			}
		});
		layoutUpdatePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					Intent intent = new Intent(mAppContext, PasswordChangeAct.class);
					startActivity(intent);
				}
			}
		});
		layoutCheckUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					 // Passes the appUpdate field and true to CommonApi.checkUpdate.
					 CommonApi.getInstance((AppContext) mAppContext).checkUpdate(appUpdate,true);
				}
			}
		});
		layoutFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mAppContext, FeedBackAct.class);
                    intent.putExtra("comeFrom", 1);
                    startActivity(intent);
                }
			}
		});
		btnLogOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout has no fast-click guard and asks for confirmation first. On confirm it
				// calls mContext.c() and the core call, clears the saved login info from
				// mPreferences, and then opens LoginAct.
				DialogUtil.doubleButtonDialog(SettingsAct.this,"提示", "确定退出当前账号?", new com.elbevik.android.common.listener.OnDialogListener() {
					@Override
					public void onSure() {
						mContext.c();
						com.elbevik.android.app.core.b.a().a(mAppContext);
						AccountLogic.clearLoginInfo(mPreferences);
						Intent intent = new Intent(mAppContext, LoginAct.class);
						startActivity(intent);
					}
					@Override
					public void onCancel() {
					}
				});
			}
		});
		tvLinces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					Intent intent = new Intent(mAppContext, ServiceAct.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void processLogic() {
		// Must be assigned before the version flag below is read or the logout confirmation runs.
		mContext = AppContext.instance;
		headTitle.setText("设置");

		tvName.setText(AccountCache.getTrueName(mAppContext));
        // The points line is written only when isIdentity2Or5Or6 or isIdentityOne is true; for any
        // other identity the text from the layout stays.
        if (AccountCache.isIdentity2Or5Or6(mAppContext) || AccountCache.isIdentityOne(mAppContext)) {
            score.setText("积分："+AccountLogic.getJiFen(mPreferences));
        }

		tvAccount.setText("师生通账号: "+AccountCache.getLoginName(mAppContext));

		userAvatar = AccountCache.getAvatar(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		// One stored flag controls both the switch-account row and its divider line, so they are
		// always shown or hidden together.
		hasMultiAccount = AccountLogic.hasMultiAccount(mPreferences);
		if (hasMultiAccount) {
			lineChangeAccount.setVisibility(View.VISIBLE);
			layoutChangeAccount.setVisibility(View.VISIBLE);
		} else {
			lineChangeAccount.setVisibility(View.GONE);
			layoutChangeAccount.setVisibility(View.GONE);
		}

		tvVersion.setText(k.d(mAppContext));
		// The new-version marker is visible only while mContext.c_3 is true at the time this
		// method runs.
		if (mContext.c_3) {
			ivVersionNew.setVisibility(View.VISIBLE);
		} else {
			ivVersionNew.setVisibility(View.GONE);
		}

		setGradeText();

		// A non-empty cached avatar is loaded through ImageLoader with the user-head options; an
		// empty one falls back to the default drawable for the cached user type.
		if (!StringUtils.isEmpty(userAvatar)) {
            ImageLoader.getInstance().displayImage(userAvatar, ivHead, ImageOptionsUtil.optImageUserHead());
		} else {
            ivHead.setImageResource(Account.getUserAvatarByRole(AccountCache.getUserType(mAppContext)));
		}
		// Assigned last in this method, and onResume and onPause call it directly.
		appUpdate = b.a(mAppContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// appUpdate.a() here and appUpdate.b() in onPause run right after the super calls; both
		// need processLogic to have assigned appUpdate.
		appUpdate.a();
	}

	@Override
	protected void onPause() {
		super.onPause();
		appUpdate.b();
	}

	/**
	 * Maps identities 1 to 6 to the grade row label; any other value leaves the layout's text. For
	 * example, identity 3 gives "班级成员  " with two trailing spaces, and that exact string becomes
	 * the title extra.
	 */
	private void setGradeText() {
		switch (AccountCache.getIdentity(mAppContext)) {
			case 1:
				tvGrade.setText("师生管理 ");
				break;
			case 2:
				tvGrade.setText("同事&同学");
				break;
			case 3:
				tvGrade.setText("班级成员  ");
				break;
			case 4:
				tvGrade.setText("班级成员 ");
				break;
			case 5:
				tvGrade.setText("班级管理 ");
				break;
			case 6:
				tvGrade.setText("同事");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 20 is handled. If the result is not RESULT_OK, for example when the
		// user backs out of the selector, nothing changes.
		switch (requestCode) {
			case 20:
				if (resultCode == RESULT_OK) {
					ArrayList<String> result = data.getStringArrayListExtra("select_result");
					// Only the first path is uploaded, so for a result of ["/a.jpg", "/b.jpg"]
					// only "/a.jpg" is sent.
					if (result.size() > 0) {
						String path = result.get(0);
						uploadHeadImage(path);
					}
				}
				break;
		}
	}

	/**
	 * 上传头像
	 *
	 * @param path 本地图片路径
	 */
	private void uploadHeadImage(final String path) {
		userAvatar = "file://" + path;
		List<String> list = new ArrayList<String>();
		list.add(path);
		ImageLoader.getInstance().displayImage(userAvatar, ivHead, ImageOptionsUtil.optImageUserHead());
		// Sends a one-item list under UploadType.AVATAR, with two empty strings followed by the
		// school and user codes read in processLogic.
		upload(UploadType.AVATAR, list, "", "", schoolCode, userCode, new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
			@Override
			public void onStart() {
				showLoading("上传中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				hideLoading();
				// Any exception thrown while parsing the JSON or the "Value" field lands in the
				// catch below and shows the same failure toast as a network error.
				JSONObject json = JSONObject.parseObject(response.result);
				try {
					String[] avatars = StringUtils.parseStringArray(json.getString("Value"));
					// Only the first entry of "Value" is used. If the list is null or empty, the
					// local preview stays, nothing is saved, and a failure toast appears.
					if (avatars != null && avatars.length > 0) {
						userAvatar = avatars[0];
						if (!StringUtils.isEmpty(userAvatar)) {
							// The old entries for this URL are removed from both the memory and
							// disk caches, so ImageLoader fetches the new picture even when the
							// returned URL matches one it cached earlier.
							MemoryCacheUtils.removeFromCache(userAvatar, ImageLoader.getInstance().getMemoryCache());
							DiskCacheUtils.removeFromCache(userAvatar,ImageLoader.getInstance().getDiskCache());
							ImageLoader.getInstance().displayImage(userAvatar,ivHead,ImageOptionsUtil.optImageUserHead());
							AccountLogic.setLoginUserAvatar(mPreferences,userAvatar);
							showToast("修改头像成功！", true);
							// commit() writes the refresh flag synchronously, after the new URL
							// has already been saved through AccountLogic.
							mPreferences.edit().putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, true).commit();
						} else {
							showToast("头像上传失败，请检查网络或重新选择！");
						}
					} else {
						showToast("头像上传失败，请检查网络或重新选择！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("头像上传失败，请检查网络或重新选择！");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure only hides the loading view and shows a toast; the avatar URL is not
				// saved.
				hideLoading();
				showToast("头像上传失败，请检查网络或重新选择！");
			}
		});
	}

	/**
	 * Does nothing, and shows no message, unless both the cached login name and the stored
	 * password are non-empty.
	 */
	final void changeAccount() {
		final String username = AccountCache.getLoginName(mAppContext);
		final String password = AccountLogic.getLoginUserPwd(mPreferences);
		if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
			JSONObject params = new JSONObject();
			params.put("username", username);
			params.put("password", password);
			request("Login", params, new OnSyncListener() {
				@Override
				public void onSyncStart(int requestCode) {
					showLoading("账号获取中");
				}

				@Override
				public void onSyncSuccess(int requestCode, String obj) {
					hideLoading();
					// The response body is read as a JSON array of Account and sent, together with
					// the same credentials, to LoginAccountsAct.
					ArrayList<Account> accounts = (ArrayList<Account>) JSONArray.parseArray(obj, Account.class);
					Intent intent = new Intent(mAppContext, LoginAccountsAct.class);
					intent.putExtra("dataList", accounts);
					intent.putExtra("username", username);
					intent.putExtra("password", password);
					startActivity(intent);
				}

				@Override
				public void onSyncError(int requestCode) {
					// On error the loading view is hidden and no message is shown.
					hideLoading();
				}
			});
		}
	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// Only SKIEN_TYPE_CHILD restyles the header; other skin types leave it as it is. An
		// exception from setRoleHeadSkin is printed and swallowed, so the screen stays open.
		switch (skinType) {
			case SKIEN_TYPE_CHILD:
				try {
					setRoleHeadSkin(skinType,skin,headBack,layoutHead);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		// Restyles the back arrow and header after the base class applies its own default skin.
		setDefaultHeadSkin(headBack,layoutHead);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
