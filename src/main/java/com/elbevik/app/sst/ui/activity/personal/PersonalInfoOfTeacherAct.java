/*
 * Shows a teacher's profile (avatar, name, school, class, sex, blood type, birthday with age and
 * sign) and lets the owner edit sex, blood type, birthday and avatar. processLogic reads the
 * cached PersonalInfo, sets isMine and then calls syncUpdateUserInfo(52), which fetches fresh
 * values, merges five of them into the cache and only then fills the views. Each edit sets a field
 * and its change flag and calls syncUpdateUserInfo(22), whose body carries only flagged fields; on
 * success storeUserInfo saves them before the flags clear. The avatar goes through the image
 * selector, an upload and a cache refresh.
 */
package com.elbevik.app.sst.ui.activity.personal;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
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
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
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

@ContentView(R.layout.act_personal_info_teacher)
public class PersonalInfoOfTeacherAct extends BaseAppFragmentActivity {
	@ViewInject(R.id.head_back)
	private ImageButton headBack;
	@ViewInject(R.id.head_title)
	private TextView headTitle;

	private String schoolCode;
	private String userCode;
	PersonalInfo personalInfo;

	/**
	 * Bound to the same id as layoutFrame, so both fields refer to one view; the pickers anchor to
	 * either.
	 */
	@ViewInject(R.id.layoutFrame)
	View rootView;

	@ViewInject(R.id.layoutFrame)
	View layoutFrame;

	@ViewInject(R.id.img_head)
	CircleImageView ivHead;
	@ViewInject(R.id.layout_user_head)
	private View layoutHead;
	@ViewInject(R.id.layout_user_info)
	private View layoutUserInfo;
	@ViewInject(R.id.layout_sex)
	private View layoutSex;
	@ViewInject(R.id.tv_sex)
	TextView tvSex;
	@ViewInject(R.id.tv_blood_type)
	TextView tvBloodType;
	@ViewInject(R.id.layout_blood_type)
	private View layoutBloodType;
	@ViewInject(R.id.layout_birthday)
	private View layoutBirthday;

	@ViewInject(R.id.tv_age)
	private TextView tvAge;
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;

	@ViewInject(R.id.tv_constellation)
	private TextView tvConstellation;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_school)
	private TextView tvSchool;
	@ViewInject(R.id.tv_grade)
	private TextView tvGrade;

	ArrayList<String> sexOptionItems = new ArrayList<String>();// 选择器中的性别内容集合
	ArrayList<String> bloodOptionItems = new ArrayList<String>();// 选择器中的血型集合

	private String[] bloodItems = new String[] { "A型", "B型", "AB型", "O型", "其他" };
	private int userType;
	private DisplayImageOptions headOptions;
	/**
	 * Starts at 2 and is used as the sex picker's starting position until a fetch fills it.
	 */
	int sex = 2;
	String birthday;
	String avatar;
	private int age;
	String bloodType;
	public boolean isMine = false;
	public boolean isSexChanged = false;
	public boolean isBirthdayChanged = false;
	public boolean isBloodTypeChanged = false;

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutUserInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid repeat tap is dropped before the selector can start a second time.
				if (FastClickUtils.isFastClick()) {
					return;
				}
				if (isMine) {
					Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);

					intent.putExtra("show_camera", true);
					intent.putExtra("select_count_mode", 0);
					// 开启图片编辑
					intent.putExtra("edit_image", true);
					intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");

					// 0x14 is 20, the code onActivityResult checks before uploading.
					startActivityForResult(intent, 0x14);
				}
			}
		});

		layoutSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isMine) {
					com.elbevik.app.sst.common.e.a_2.a(PersonalInfoOfTeacherAct.this, layoutFrame, "", sexOptionItems, sex,
							new com.elbevik.android.common.a.c() {
						@Override
						public void onSelectValue(int index) {
							// Only a different position counts; it is assigned as the sex code and
							// sent at once.
							if (sex != index) {
								sex = index;
								isSexChanged = true;
								tvSex.setText(com.elbevik.app.sst.common.e.a_2.a(sex));
								syncUpdateUserInfo(22);
							}
						}
					});
				}
			}
		});

		layoutBloodType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = 0;
				// Position 0 is used while no blood type is stored.
				if (!StringUtils.isEmpty(bloodType)) {
					index = bloodOptionItems.indexOf(bloodType);
				}
				if (isMine) {
					com.elbevik.app.sst.common.e.a_2.a(PersonalInfoOfTeacherAct.this, rootView, "", bloodOptionItems, index,
							new com.elbevik.android.common.a.c() {
								@Override
								public void onSelectValue(int index) {
									String bloodTemp = bloodOptionItems.get(index);
									// An empty stored value always counts as a change, so the
									// first pick is sent even if it equals the starting entry.
									if (StringUtils.isEmpty(bloodType) || !bloodTemp.equals(bloodType)) {
										bloodType = bloodTemp;
										isBloodTypeChanged = true;
										tvBloodType.setText(bloodType);
										syncUpdateUserInfo(22);
									}
								}
							});
				}
			}
		});

		layoutBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Today's date is the starting value until a birthday is stored.
				String initialDate = !StringUtils.isEmpty(birthday) ? birthday : DateUtils.formatNow("yyyy-MM-dd");
				if (isMine) {
					com.elbevik.app.sst.common.e.a_2.a(PersonalInfoOfTeacherAct.this, layoutFrame,
							com.elbevik.android.common.widget.pickerview.e.YEAR_MONTH_DAY, "", r
							.c(initialDate), new d() {
						@Override
						public void onTimeSelect(Date date) {
							String birthdayTemp = DateUtils.format(date, "yyyy-MM-dd");
							if (StringUtils.isEmpty(birthday) || !birthdayTemp.equals(birthday)) {
								birthday = birthdayTemp;
								isBirthdayChanged = true;
								// A negative age makes setBirthdayInform return false, so a toast
								// appears and nothing is sent.
								if (setBirthdayInform(birthday)) {
									syncUpdateUserInfo(22);
								} else {
									showToast("你选择的生日日期不正确");
								}
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// userCode comes from the signed-in account and is what updates and uploads send, while
		// isMine is checked against the cached profile's user code. The views are filled only
		// after the fetch at the end succeeds.
		headTitle.setText("");
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);

		personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);

		isMine = AccountCache.isSameUserOrFamily(mAppContext, personalInfo.getUserCode());

		headTitle.setText(StringUtils.isEmpty(personalInfo.getTrueName()) ? "" : personalInfo.getTrueName() + "");

		initSexData();
		initBloodTypeData();
		syncUpdateUserInfo(52);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires the selector's code, an OK result and a non-null intent before any path is
		// read.
		if (requestCode == 0x14 && resultCode == RESULT_OK && null != data) {
			ArrayList<String> selectImages = data
					.getStringArrayListExtra("select_result");
			if (!StringUtils.isEmpty(selectImages)) {
				upLoadHeadImage(selectImages);
			}
		}

	}

	@Override
	protected void setRoleSkin(SkinType skinType, SkinResources skin) {
		// The switch has no default, so every type but the child skin leaves the header as it is;
		// a failure while restyling is printed and ignored.
		switch (skinType) {
			case SKIEN_TYPE_CHILD:
				try {
					setRoleHeadSkin(skinType, skin, headBack, layoutHead);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

	private void upLoadHeadImage(List<String> pathList) {
		upload(UploadType.AVATAR, pathList, "", "", schoolCode, userCode,
				new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideLoading();
						showToast("头像上传成功", true);
						// The Value field is itself a JSON array string of URLs; only the first
						// entry is used, and a null or empty array skips every step below.
						JSONObject json = JSONObject.parseObject(responseInfo.result);
						List<String> list = JSONArray.parseArray(json.getString("Value"), String.class);
						if (null != list && 0 != list.size()) {
							avatar = list.get(0);
							// Clearing both ImageLoader caches for this URL makes the display
							// below fetch the new image instead of an older bitmap under the same
							// URL.
							MemoryCacheUtils.removeFromCache(avatar, ImageLoader.getInstance().getMemoryCache());
							DiskCacheUtils.removeFromCache(avatar, ImageLoader.getInstance().getDiskCache());
							AccountLogic.setLoginUserAvatar(mPreferences, avatar);
							personalInfo.setAvatar(avatar);
							PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo);
							ImageLoader.getInstance().displayImage(avatar, ivHead);
							// commit() stores the refresh flag synchronously.
							mPreferences.edit().putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, true).commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("头像上传失败");
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Each progress call replaces the loading view; 300 of 1200 gives 0.25 *
						// 100 = 25, shown as "25%".
						hideLoading();
						showLoading("" + (int) ((float) current / (float) total * 100) + "%");
					}
				});
	}

	private JSONObject createObject(int operateType) {
		JSONObject jsonRequest = new JSONObject();
		// For 22, usercode is always present and each field is added only while its flag is set.
		// For 52 the body holds the cached profile's user code and userex "yes". Any other value
		// yields an empty object.
		if (operateType == 22) {
			jsonRequest.put("usercode", userCode);
			if (isSexChanged) {
				jsonRequest.put("sex", sex + "");
			}
			if (isBloodTypeChanged) {
				jsonRequest.put("blood", bloodType);
			}
			if (isBirthdayChanged) {
				jsonRequest.put("birthday", birthday);
			}
		} else if (operateType == 52) {
			jsonRequest.put("usercode", personalInfo.getUserCode());
			jsonRequest.put("userex", "yes");
		}
		return jsonRequest;
	}

	/**
	 * Only 52 (fetch through GetUserInfoMation) and 22 (update through AddUpdateUserExtion) send a
	 * request; any other value builds a body and stops.
	 */
	public void syncUpdateUserInfo(int operateType) {
		JSONObject json = createObject(operateType);
		if (operateType == 52) {
			request("GetUserInfoMation", json, new OnSyncListener() {
				public void onSyncStart(int jsonTag) {
					showLoading(getString(R.string.loading_tips));
				}

				@Override
				public void onSyncSuccess(int jsonTag, String result) {
					hideLoading();
					PersonalInfo personalInfo1 = JSONObject.a(result, PersonalInfo.class);
					// Only dream, dream view count, sex, birthday and blood are copied over the
					// cached profile; name, avatar, school and class keep their cached values.
					if (personalInfo1 != null) {
						personalInfo.setDream(personalInfo1.getDream());
						personalInfo.setDreamViewCount(personalInfo1.getDreamViewCount());
						personalInfo.setSex(personalInfo1.getSex());
						personalInfo.setBirthday(personalInfo1.getBirthday());
						personalInfo.setBlood(personalInfo1.getBlood());
						// The merged profile is saved before the views are filled from it.
						PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo);
						fillUserInfoData();
					} else {
						showToast("");
					}
				}

				@Override
				public void onSyncError(int jsonTag) {
					hideLoading();
				}
			});
		} else if (operateType == 22) {
			request("AddUpdateUserExtion", json, new OnSyncListener() {
				public void onSyncStart(int jsonTag) {
					showLoading("更新中，请稍后...");
				}

				@Override
				public void onSyncSuccess(int jsonTag, String result) {
					hideLoading();
					// storeUserInfo reads the flags, so it runs before they are cleared; the next
					// request then carries only fields changed after this one.
					storeUserInfo();
					isBirthdayChanged = false;
					isBloodTypeChanged = false;
					isSexChanged = false;
					showToast("", true);
					PersonalInfoLogic.storePersonalInfo(mPreferences, personalInfo);
				}

				@Override
				public void onSyncError(int jsonTag) {
					hideLoading();
					// The flags clear on failure as well, so a later edit starts from an empty set
					// of changes.
					isBirthdayChanged = false;
					isBloodTypeChanged = false;
					isSexChanged = false;
				}

				@Override
				public boolean isShowErrorMsg() {
					return false;
				}
			});
		}
	}

	/**
	 * Writes each flagged field to the preferences through AccountLogic and to the cached profile;
	 * the caller saves the profile afterwards.
	 */
	final void storeUserInfo() {
		if (isBirthdayChanged) {
			AccountLogic.storeBirthday(mPreferences, birthday);
			personalInfo.setBirthday(birthday);
		}
		if (isBloodTypeChanged) {
			AccountLogic.storeBloodType(mPreferences, bloodType);
			personalInfo.setBlood(bloodType);
		}
		if (isSexChanged) {
			AccountLogic.storeUserSex(mPreferences, sex);
			personalInfo.setSex(sex);
		}
	}

	final void fillUserInfoData() {
		if (personalInfo != null) {
			avatar = personalInfo.getAvatar();
			// Only an empty avatar builds options from a role-based drawable, picked from the role
			// read off the user code and passed to each builder call.
			if (StringUtils.isEmpty(avatar)) {
				userType = personalInfo.getUserCodeFirstLetter();
				int res = Account.getUserAvatarByRole(userType);
				headOptions = new f_2().b(res)
						.a(res).c(res).c(true).a();
			}
			ImageLoader.getInstance().displayImage(avatar, ivHead, headOptions);
			// 加载生日相关信息
			String rawBirthday = personalInfo.getBirthday();
			// Anything from the first space on is cut: "1990-05-14 08:00:00" becomes "1990-05-14".
			// A value with no space is used as it is, and null is passed on as null.
			int spaceIndex = rawBirthday == null ? -1 : rawBirthday.indexOf(" ");
			setBirthdayInform(spaceIndex >= 0 ? rawBirthday.substring(0, spaceIndex) : rawBirthday);
			// 加载性别
			sex = personalInfo.getSex();
			tvSex.setText(com.elbevik.app.sst.common.e.a_2.a(sex));
			tvBloodType.setText(!StringUtils.isEmpty(personalInfo.getBlood()) ? personalInfo.getBlood() : "");
			tvName.setText(personalInfo.getTrueName());
			tvSchool.setText(personalInfo.getSchoolName());
			tvGrade.setText(personalInfo.getClassName());
			// Besides the isMine checks inside the listeners, the edit rows are disabled when the
			// profile belongs to someone else.
			if (!isMine) {
				layoutSex.setEnabled(false);
				layoutBloodType.setEnabled(false);
				layoutBirthday.setEnabled(false);
			}
		} else {
			showToast("个人信息错误");
		}
	}

	private void initSexData() {
		sexOptionItems.add("");
		sexOptionItems.add("");
	}

	private void initBloodTypeData() {
		for (String item : bloodItems) {
			bloodOptionItems.add(item);
		}
	}

	/**
	 * Returns false only when the computed age is negative, leaving the views unchanged. An empty
	 * value clears the age, sign and date views and returns true.
	 */
	final boolean setBirthdayInform(String myBirthday) {
		birthday = myBirthday;
		if (!StringUtils.isEmpty(birthday)) {
			Date birthdayTemp = r.c(birthday);
			age = calculateAge(birthdayTemp);
			if (age < 0) {
				return false;
			}

			tvAge.setText(age + "");
			tvConstellation.setText(getAstro(birthdayTemp.getMonth() + 1, birthdayTemp.getDate()));
			tvBirthday.setText(birthday);
		} else {
			tvAge.setText("");
			tvConstellation.setText("");
			tvBirthday.setText("");
		}
		return true;
	}

	private int calculateAge(Date birthday) {
		int age = 0;
		long daysoffset = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")).getTime()
				- birthday.getTime();
		// The long suffixes keep the product in long arithmetic: 86,400,000 ms times 365 is
		// 31,536,000,000 ms.
		long daysoffsetOneYear = 24 * 60 * 60 * 1000L * 365L;

		// Integer division drops the remainder: an offset of 800 days is 69,120,000,000 ms, and
		// 69,120,000,000 / 31,536,000,000 gives age 2.
		age = (int) (daysoffset / daysoffsetOneYear);
		return age;
	}

	// 计算星座，
	private String getAstro(int month, int day) {
		String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座",
				"金牛座", "双子座", "巨蟹座", "狮子座",
				"处女座", "天秤座", "天蝎座", "射手座",
				"摩羯座",};
		int[] limitDay = {21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22};
		// month must be 1 to 12. A day before that month's limit takes month - 1, otherwise month:
		// 14 January gives index 0, 25 December gives index 12. Entries 0 and 12 are the same
		// sign.
		int index = (day < limitDay[month - 1]) ? month - 1 : month;
		return signs[index];
	}
}
