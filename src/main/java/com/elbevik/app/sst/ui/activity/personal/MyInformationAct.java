/*
 * Shows a cached personal profile (avatar, sex, blood type, birthday with its derived age and
 * sign) and lets the owner change each item. processLogic loads the cached PersonalInfo, sets
 * isMine from its user code, fills the option lists and then the views. Each row's listener opens
 * a picker only when isMine is true, and a new value updates the field, raises its change flag and
 * calls syncUpdateUserInfo(22), whose request body carries only flagged fields. On success
 * storeUserInfo copies flagged values into preferences and the cached object before the flags
 * clear. An avatar goes through the image selector (request 20), an upload and a cache refresh.
 */
package com.elbevik.app.sst.ui.activity.personal;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.a.a.b.f_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.pickerview.d;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.a_2;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.act_my_info)
public class MyInformationAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.head_back)
	private ImageButton headBack;
	@ViewInject(R.id.head_title)
	private TextView headTitle;

	@ViewInject(R.id.layout_head)
	private View layoutHead;

	@ViewInject(R.id.sv_myinformation_root)
	View rootView;

	@ViewInject(R.id.layout_userinfo)
	private RelativeLayout layoutUserInfo;
	@ViewInject(R.id.iv_head)
	CircleImageView ivHead;

	@ViewInject(R.id.layout_sex)
	private RelativeLayout layoutSex;
	@ViewInject(R.id.tv_sex)
	TextView tvSex;

	@ViewInject(R.id.layout_blood_type)
	private RelativeLayout layoutBloodType;
	@ViewInject(R.id.tv_blood_type)
	TextView tvBloodType;

	@ViewInject(R.id.layout_birthday)
	private RelativeLayout layoutBirthday;
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;

	@ViewInject(R.id.tv_age)
	private TextView tvAge;
	@ViewInject(R.id.tv_constellation)
	private TextView tvConstellation;

	/**
	 * Loaded in processLogic and read by fillUserInfoData. After an upload or a successful update
	 * it is changed and written back through PersonalInfoLogic.storePersonalInfo.
	 */
	PersonalInfo personalInfo;

	// 用于展示头像
	String avatar;
	// 用于记录用户角色
	private int userType;

	private DisplayImageOptions headOptions;

	private String schoolCode;
	private String userCode;

	String birthday;
	int sex;
	private int age;
	String bloodType;

	/**
	 * The picker's selected position is assigned straight to sex, so a position in this list is
	 * also the sex code sent to the server.
	 */
	ArrayList<String> sexOptionItems = new ArrayList<String>();
	ArrayList<String> bloodOptionItems = new ArrayList<String>();

	/**
	 * Copied into bloodOptionItems by initBloodTypeData. The chosen string itself is what goes out
	 * as "blood", not its position.
	 */
	private String[] bloodItems = new String[] { "A\u578b", "B\u578b", "AB\u578b", "O\u578b", "\u5176\u4ed6" };

	/**
	 * isMine gates every edit listener. The three change flags record which fields the next update
	 * request carries; they stay set until that request ends.
	 */
	public boolean isMine = false;
	public boolean isSexChanged = false;
	public boolean isBloodTypeChanged = false;
	public boolean isBirthdayChanged = false;

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 头像
		layoutUserInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When FastClickUtils.isFastClick() is true the tap is dropped before any selector
				// starts.
				if (FastClickUtils.isFastClick()) {
					return;
				}
				if (isMine) {
					Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
					// 是否显示拍摄图片
					intent.putExtra("show_camera", true);
					// 选择模式
					intent.putExtra("select_count_mode", 0);
					intent.putExtra("edit_image", true);
					intent.putExtra("imageRootDir", "/acmeco/SST/medias/image/");
					// Request code 20 is matched in onActivityResult, which passes the returned
					// paths to upLoadHeadImage.
					startActivityForResult(intent, 20);
				}
			}
		});
		// 性别
		layoutSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMine) {
					a_2.a(MyInformationAct.this, rootView, "",
							sexOptionItems, sex, new com.elbevik.android.common.a.c() {
								@Override
								public void onSelectValue(int sexValue) {
									// Only a different value counts, so picking the current sex
									// again sends no request.
									if (sex != sexValue) {
										sex = sexValue;
										isSexChanged = true;
										tvSex.setText(a_2.a(sex));
										// With action 22 the body holds usercode plus only the
										// flagged fields, here sex unless another flag is still
										// set.
										syncUpdateUserInfo(22);
									}
								}
							});
				}
			}
		});
		// 血型
		layoutBloodType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts at position 0 while no blood type is stored.
				int index = 0;
				if (!StringUtils.isEmpty(bloodType)) {
					index = bloodOptionItems.indexOf(bloodType);
				}
				if (isMine) {
					a_2.a(MyInformationAct.this, rootView, "",
							bloodOptionItems, index, new com.elbevik.android.common.a.c() {
								@Override
								public void onSelectValue(int selectedValue) {
									String bt = bloodOptionItems
											.get(selectedValue);
									// An empty stored value always counts as a change, so the
									// first choice is sent even when it matches the starting
									// position.
									if (StringUtils.isEmpty(bloodType)
											|| !bt.equals(bloodType)) {
										bloodType = bt;
										isBloodTypeChanged = true;
										tvBloodType.setText(bloodType);
										syncUpdateUserInfo(22);
									}
								}
							});
				}
			}
		});
		// 生日
		layoutBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at today's date until a birthday is stored.
				String date = DateUtils.formatNow("yyyy-MM-dd");
				if (!StringUtils.isEmpty(birthday)) {
					date = birthday;
				}
				if (isMine) {
					a_2.a(MyInformationAct.this, rootView,
							com.elbevik.android.common.widget.pickerview.e.YEAR_MONTH_DAY, "", r.c(date),
							new d() {
								@Override
								public void onTimeSelect(
										Date date) {
									String d = DateUtils.format(date, "yyyy-MM-dd");
									if (StringUtils.isEmpty(birthday) || !d.equals(birthday)) {
										birthday = d;
										isBirthdayChanged = true;
										// setBirthdayInform updates the age, sign and date views.
										// A false result, meaning a negative age, shows a toast
										// and sends no request.
										if (setBirthdayInform(birthday))
											syncUpdateUserInfo(22);
										else
											showToast("\u4f60\u9009\u62e9\u7684\u751f\u65e5\u65e5\u671f\u4e0d\u6b63\u786e");
									}
								}
							});
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Everything below reads this object, so it is loaded first. Here userCode and isMine come
		// from the cached profile, not from the signed-in account.
		personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = personalInfo.getUserCode();
		sex = personalInfo.getSex();
		isMine = AccountCache.isSameUserOrFamily(mAppContext, userCode);
		headTitle.setText(q
				.a(personalInfo.getTrueName()) ? "" : personalInfo
				.getTrueName() + "");

		// The option lists are filled before any picker can be opened from the views filled next.
		initSexData();
		initBloodTypeData();
		fillUserInfoData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 20:
			// A cancelled selection or a missing intent leaves the avatar unchanged.
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> selectImgPath = data
						.getStringArrayListExtra("select_result");
				if (!StringUtils.isEmpty(selectImgPath)) {
					upLoadHeadImage(selectImgPath);
				}
			}
			break;
		default:
			break;
		}
	}

	private void upLoadHeadImage(List<String> selectImgPath) {
		upload(UploadType.AVATAR, selectImgPath, "",
				"", schoolCode, userCode,
				new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						hideLoading();
						showToast("\u5934\u50cf\u4e0a\u4f20\u6210\u529f", true);
						// The Value field of the response holds a JSON array string of URLs. Only
						// the first is used, and a null or empty array changes nothing after the
						// toast.
						List<String> rows = JSONArray.parseArray(
								JSONObject.parseObject(result.result).getString("Value"),
								String.class);
						if (rows != null && rows.size() != 0) {
							avatar = rows.get(0);
							// Removing the URL from both ImageLoader caches makes the display
							// below fetch it again instead of reusing an older bitmap kept under
							// the same URL.
							MemoryCacheUtils.removeFromCache(avatar,
									ImageLoader.getInstance()
											.getMemoryCache());
							DiskCacheUtils.removeFromCache(avatar,
									ImageLoader.getInstance().getDiskCache());
							// The new URL goes both to the login account record and to the cached
							// profile, which is then saved.
							AccountLogic.setLoginUserAvatar(
									mPreferences, avatar);
							personalInfo.setAvatar(avatar);
							PersonalInfoLogic
									.storePersonalInfo(
											mPreferences,
											personalInfo);
							ImageLoader.getInstance().displayImage(
									avatar,
									ivHead,
									u_2
											.b());
							// commit() writes the flag synchronously, so it is stored before this
							// callback returns.
							mPreferences
									.edit()
									.putBoolean(
											SharedPrefKey.SETTING_REFRESH_AVATAR,
											true).commit();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String content) {
						showToast("\u5934\u50cf\u4e0a\u4f20\u5931\u8d25");
						hideLoading();
					}

					@Override
					public void onLoading(long total,
							long current, boolean isUploading) {
						// The percentage is computed in float and truncated: 512 of 2048 gives
						// 0.25 * 100 = 25, shown as "25%".
						showLoading((int) (((float) current / total) * 100)
								+ "%");
					}
				});
	}

	@Override
	protected void setRoleSkin(SkinType type, SkinResources skinConfig) {
		switch (type) {
		// Only the child skin restyles the header. A failure there is printed and ignored so the
		// screen still opens.
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(type, skinConfig, headBack, layoutHead);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

	private JSONObject createObject(int action) {
		JSONObject object = new JSONObject();
		// Any other action yields an empty object. For 22, usercode is always present and each
		// field is added only while its flag is set; sex is sent as a string, so 1 becomes "1".
		if (action == 22) {
			object.put("usercode", userCode);
			if (isSexChanged)
				object.put("sex", sex + "");
			if (isBloodTypeChanged)
				object.put("blood", bloodType);
			if (isBirthdayChanged)
				object.put("birthday", birthday);
		}

		return object;
	}

	public void syncUpdateUserInfo(int action) {
		request("AddUpdateUserExtion",
				createObject(action), new OnSyncListener() {
					@Override
					public void onSyncSuccess(int action,
							String content) {
						hideLoading();
						// storeUserInfo reads the flags, so it must run before they are cleared.
						// Clearing afterwards keeps the next request to fields changed after this
						// one.
						storeUserInfo();
						isBirthdayChanged = false;
						isBloodTypeChanged = false;
						isSexChanged = false;
						showToast("", true);
						PersonalInfoLogic.storePersonalInfo(
								mPreferences, personalInfo);
					}

					@Override
					public void onSyncStart(int action) {
						showLoading("\u66f4\u65b0\u4e2d\uff0c\u8bf7\u7a0d\u540e...");

					}

					@Override
					public boolean isShowErrorMsg() {
						return false;
					}

					@Override
					public void onSyncError(int action) {
						hideLoading();
						// The flags clear on failure too, so the next request again carries only
						// fields changed after it starts.
						isBirthdayChanged = false;
						isBloodTypeChanged = false;
						isSexChanged = false;
					}
				});
	}

	private void initSexData() {
		sexOptionItems.add("");
		sexOptionItems.add("");
	}

	private void initBloodTypeData() {
		// The copy keeps the array order, which sets each blood type's picker position.
		for (String bloodType : bloodItems)
			bloodOptionItems.add(bloodType);
	}

	private void fillUserInfoData() {
		if (personalInfo != null) {
			// 填充头像
			avatar = personalInfo.getAvatar();
			// Only an empty avatar builds role-based options: the role read from the user code
			// picks one drawable resource that is passed to each builder call.
			if (StringUtils.isEmpty(avatar)) {
				userType = personalInfo.getUserCodeFirstLetter();
				int userHead = Account.getUserAvatarByRole(userType);
				headOptions = new f_2()
						.b(userHead).a(userHead)
						.c(userHead).c(true).a();
			}
			ImageLoader.getInstance().displayImage(avatar, ivHead, headOptions);

			// 填充出生日期
			String date = personalInfo.getBirthday();
			if (!StringUtils.isEmpty(date)) {
				// A value holding ':' goes through DateUtils.parse first; one without is passed on
				// as it is.
				if (date.contains(":")) {
					setBirthdayInform(r
							.a(DateUtils.parse(date), "yyyy-MM-dd"));
				} else {
					setBirthdayInform(date);
				}
			}
			// 填充性别
			sex = personalInfo.getSex();
			tvSex.setText(a_2.a(sex));
			// 填充血型
			tvBloodType.setText(personalInfo.getBlood());

		} else {
			showToast("\u4e2a\u4eba\u4fe1\u606f\u9519\u8bef");
		}
	}

	/**
	 * Writes each flagged field to the preferences through AccountLogic and to the cached profile;
	 * unflagged fields are left alone. The caller saves personalInfo afterwards.
	 */
	final void storeUserInfo() {
		if (isBirthdayChanged) {
			AccountLogic.storeBirthday(mPreferences,
					birthday);
			personalInfo.setBirthday(birthday);
		}
		if (isBloodTypeChanged) {
			AccountLogic.storeBloodType(mPreferences,
					bloodType);
			personalInfo.setBlood(bloodType);
		}
		if (isSexChanged) {
			AccountLogic
					.storeUserSex(mPreferences, sex);
			personalInfo.setSex(sex);
		}

	}

	/**
	 * Returns false only when the computed age is negative, leaving the age, sign and date views
	 * unchanged. An empty value clears all three views and returns true.
	 */
	final boolean setBirthdayInform(String birthday) {
		this.birthday = birthday;

		if (!StringUtils.isEmpty(this.birthday)) {
			Date birthDay = r
					.c(this.birthday);
			age = calculateAge(birthDay);
			if (age < 0)
				return false;
			tvAge.setText(age + "");
			tvConstellation.setText(getAstro(
					birthDay.getMonth() + 1, birthDay.getDate()));
			tvBirthday.setText(this.birthday);
		} else {
			tvAge.setText("");
			tvConstellation.setText("");
			tvBirthday.setText("");
		}
		return true;
	}

	/**
	 * Whole days between now and the birth date are cut to whole 365-day years: 10000 days gives
	 * 10000 % 365 = 145, then (10000 - 145) / 365 = 27.
	 */
	private int calculateAge(Date birthDate) {
		long days = 0;
		Date nowDate = DateUtils.parse(r
				.a("yyyy-MM-dd HH:mm:ss"));
		days = (nowDate.getTime() - birthDate.getTime())
				/ (24 * 60 * 60 * 1000);
		days = (days - days % 365) / 365;
		return (int) days;
	}

	/**
	 * month must be 1 to 12. The index starts at month and drops by one before that month's split
	 * day: 14 January gives 14 < 21, index 0; 25 December gives 25 >= 22, index 12. Entries 0 and
	 * 12 hold the same string, so both ends of the year map to one sign.
	 */
	private String getAstro(int month, int day) {
		String[] signs = new String[] { "\u6469\u7faf\u5ea7", "\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7",
				"\u767d\u7f8a\u5ea7", "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7",
				"\u5904\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7", "\u6469\u7faf\u5ea7" };
		// 两个星座分割日
		int[] splitDay = new int[] { 21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22 };
		int index = month;
		// 所查询日期在分割日之前，索引-1，否则不变
		if (day < splitDay[month - 1]) {
			index = index - 1;
		}
		// 返回索引指向的星座string
		return signs[index];
	}
}
