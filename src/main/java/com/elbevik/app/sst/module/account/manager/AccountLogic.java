/*
 * Keeps the logged-in user's account profile, role data and several app-wide flags in a
 * SharedPreferences store that the caller passes in, so the class itself holds no state between
 * calls. storeLoginInfo writes a whole Account snapshot under "account.*" keys, getLoginUser
 * rebuilds an Account from those same keys, and clearLoginInfo removes most of them on logout.
 * Most other methods read or write one key, or turn the stored identity, account-type and
 * school-type values into yes/no role checks. Writes use commit(), which saves synchronously and
 * returns whether the save succeeded. A key written by one method is only seen by another if both
 * spell it the same, so key strings must stay in step across the store, load and clear methods.
 */
package com.elbevik.app.sst.module.account.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.android.app.base.logic.BaseLogic;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.model.Account;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static and takes its data from arguments, so the class needs no instance and can
 * be called from anywhere that has the preferences object.
 */
public class AccountLogic extends BaseLogic {

	/**
	 * Writes false to the guide key, so after this succeeds showLoginGuide returns false; despite
	 * the name, the method only ever turns the guide off.
	 */
	public static boolean setShowLoginGuide(SharedPreferences mPreferences) {
		return mPreferences.edit().putBoolean(SharedPrefKey.ACCOUNT_SHOW_LOGIN_GUIDE, false).commit();
	}

	/**
	 * Defaults to true, so a store that has never had setShowLoginGuide called reports that the
	 * guide should be shown.
	 */
	public static boolean showLoginGuide(SharedPreferences mPreferences) {
		return mPreferences.getBoolean(SharedPrefKey.ACCOUNT_SHOW_LOGIN_GUIDE, true);
	}

	/**
	 * Defaults to true when the key has never been written, just like showLoginGuide.
	 */
	public static boolean showGrowPathRecord(SharedPreferences mPreferences) {
		return mPreferences.getBoolean(SharedPrefKey.ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE, true);
	}

	/**
	 * 标识应用已被使用
	 * @return
	 */
	public static boolean appMarkUsed(SharedPreferences mPreferences) {
		// Writes false under the same "app.newUser" key that appIsFirstUse reads, so once this
		// commits, appIsFirstUse returns false from then on.
		return mPreferences.edit().putBoolean("app.newUser", false).commit();
	}

	/**
	 * 应用是否是第一次使用
	 * @return
	 */
	public static boolean appIsFirstUse(SharedPreferences mPreferences) {
		// The true default means a fresh install, or a store whose data was wiped, counts as first
		// use until appMarkUsed runs.
		return mPreferences.getBoolean("app.newUser", true);
	}

	/**
	 * A null account is ignored and nothing is written. Every put goes into one editor and is
	 * saved by a single commit, so the snapshot lands as a unit. If a getter throws partway
	 * through, the catch lets commit still run, which saves the puts made before the failure.
	 */
	public static void storeLoginInfo(SharedPreferences mPreferences,Account account) {
		if (account != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			try {
				// Each key string here must match the one used in getLoginUser and clearLoginInfo,
				// otherwise the value is saved but never read back or never removed.
				editor.putString("account.yhm", account.getYhm());
				editor.putString("account.mm", account.getMm());
				editor.putInt("account.UserType",account.getUserType());
				editor.putString("account.TrueName", account.getTrueName());
				editor.putString("account.Avatar", account.getAvatar());
				editor.putString("account.MailNum", account.getMailNum());
				editor.putString("account.MailPass", account.getMailPass());
				// The user id is saved under "account.UserCode", the key that isLogin, getUserCode
				// and isMine read.
				editor.putString("account.UserCode", account.getUserId());
				editor.putString("account.ClassCode", account.getClassCode());
				editor.putString("account.ClassName", account.getClassName());
				editor.putString("account.Mobile", account.getMobile());
				editor.putString("account.SchoolFunCode", account.getSchoolFunCode());
				editor.putString("account.SchoolType", account.getSchoolType());
				editor.putString("account.SchoolCode", account.getSchoolCode());
				editor.putString("account.SchoolName", account.getSchoolName());
				editor.putInt("account.Sex", account.getSex());
				editor.putString("account.VIP", account.getVIP());
				editor.putString("account.Birthday", account.getBirthday());
				editor.putString("account.Blood", account.getBlood());
				editor.putString("account.XueNian", account.getXueNian());
				editor.putString("account.XueQi", account.getXueQi());
				editor.putString("account.Grade", account.getGrade());
				editor.putString("account.GradeName", account.getGradeName());
                editor.putInt("account.GradeGBK", account.getGradeGBK());
				editor.putInt("account.Identity", account.getIdentity());
			    editor.putString("account.GradeCode", account.getGradeCode());
				editor.putString("account.StudentAndFamilyCode", account.getStudentAndFamilyCode());
				editor.putInt("account.Jifen", account.getJifen());
				
				// The time lists are stored as one comma-joined string, for example
				// {"08:00","09:30"} becomes "08:00,09:30", and getLoginUser splits them on commas
				// again. An element that itself contains a comma would come back as two elements.
				String[] StudentTimeList = account.getStudentTimeList();
				String[] TeacherTimeList = account.getTeacherTimeList();
				// A null or empty list skips the put, so any value stored earlier under that key
				// is kept rather than cleared.
				if(StudentTimeList != null && StudentTimeList.length > 0) {
					editor.putString("account.StudentTimeList", StringUtils.join(StudentTimeList, ","));
				}
				if(TeacherTimeList != null && TeacherTimeList.length > 0) {
					editor.putString("account.TeacherTimeList", StringUtils.join(TeacherTimeList, ","));
				}

				// These feature and permission settings are kept as ints; the getIsClose...
				// getters below treat only the value 1 as true.
				editor.putInt("account.SSTJsqxdtfx", account.getSSTJsqxdtfx());
				editor.putInt("account.SSTJsbjdtfx", account.getSSTJsbjdtfx());
				editor.putInt("account.SSTJzqxdtfx", account.getSSTJzqxdtfx());
				editor.putInt("account.SSTJzbjdtfx", account.getSSTJzbjdtfx());
				editor.putInt("account.SSTJzjp", account.getSSTJzjp());
				editor.putInt("account.GrowState", account.getGrowState());
				editor.putInt("account.CommmentState", account.getCommmentState());
				editor.putString("account.OldClassCode", account.getOldClassCode());
				editor.putInt("account.GrowthStatus",account.getGrowthStatus());

				editor.putInt("account.CloseSSTFoodDX",account.getCloseSSTFoodDX());
				editor.putInt("account.CloseSSTWekPlan",account.getCloseSSTWekPlan());
				editor.putInt("account.CloseSSTLeave",account.getCloseSSTLeave());
				editor.putInt("account.CloseSSTNote",account.getCloseSSTNote());
				editor.putInt("account.CloseSSTWork",account.getCloseSSTWork());
				editor.putInt("account.CloseSSTGroing",account.getCloseSSTGroing());

				// These two flags are the only account values stored as booleans; getIsSendRecipes
				// and getIsSendWeekPlan read them back with a false default.
				editor.putBoolean("account.IsSendRecipes",account.isIsSendRecipes());
				editor.putBoolean("account.IsSendWeekPlan",account.isIsSendWeekPlan());
				editor.putInt("account.KaoqingViewDay",account.getKaoqingViewDay());
				editor.putInt("account.UserAccountType",account.getUserAccountType());

				editor.putString("account.Relationship",account.getRelationship());
				editor.putString("account.RelationUserId",account.getRelationUserId());
				editor.putString("account.RelationUserAccountType",account.getRelationUserAccountType());
				editor.putString("account.role",account.getRole());

				editor.putInt("account.IsShowNotice", account.getIsShowNotice());
				editor.putInt("account.IsShowLeave", account.getIsShowLeave());
				editor.putInt("account.IsShowBabyOnline", account.getIsShowBabyOnline());
				editor.putInt("account.IsOnlyLookProfile", account.getIsOnlyLookProfile());
				editor.putInt("account.IsOnlyLookUserFamily", account.getIsOnlyLookUserFamily());
				editor.putInt("account.IsShowKaoQing", account.getIsShowKaoQing());
				editor.putInt("account.IsShowMessageRemind", account.getIsShowMessageRemind());
				editor.putInt("account.IsCanSendGrowing", account.getIsCanSendGrowing());
				editor.putInt("account.IsCanSendGrowth", account.getIsCanSendGrowth());
				editor.putInt("account.IsShowHelp", account.getIsShowHelp());
				editor.putInt("account.IsCanSendNotice", account.getIsCanSendNotice());
				editor.putString("account.FamilyStudentUserId",account.getFamilyStudentUserId());
				editor.putInt("account.HeartbeatRate",account.getHeartbeatRate());
				editor.putInt("account.IsRelationAccount",account.getIsRelationAccount());
				editor.putInt("account.KqState",account.getKqState());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The boolean that commit returns is ignored here, so the caller cannot tell whether
			// the save succeeded.
			editor.commit();
		}
	}

	/**
	 * Never returns null: it always builds a new Account, and a missing key falls back to a
	 * default. Strings default to "" and most ints to 0, but Sex defaults to 1, GradeGBK to 16 and
	 * HeartbeatRate to 120.
	 */
	public static Account getLoginUser(SharedPreferences mPreferences){
		Account account = new Account();
		// Read order does not matter, since each setter takes its value straight from its own key.
		account.setYhm(mPreferences.getString("account.yhm", ""));
		account.setMm(mPreferences.getString("account.mm", ""));
		account.setUserType(mPreferences.getInt("account.UserType", 0));
		 account.setTrueName(mPreferences.getString("account.TrueName", ""));
		 account.setAvatar(mPreferences.getString("account.Avatar", ""));
		 account.setMailNum(mPreferences.getString("account.MailNum", ""));
		 account.setMailPass(mPreferences.getString("account.MailPass", ""));
		 account.setUserId(mPreferences.getString("account.UserCode", ""));
		 account.setClassCode(mPreferences.getString("account.ClassCode", ""));
		 account.setClassName(mPreferences.getString("account.ClassName", ""));
		 account.setMobile(mPreferences.getString("account.Mobile", ""));
		 account.setSchoolFunCode(mPreferences.getString("account.SchoolFunCode", ""));
		 account.setSchoolType(mPreferences.getString("account.SchoolType", ""));
		 account.setSchoolCode(mPreferences.getString("account.SchoolCode", ""));
		 // The same stored school code is passed to a second setter, so both Account fields hold
		 // the same value.
		 account.setScholCode(mPreferences.getString("account.SchoolCode", ""));
		 account.setSchoolName(mPreferences.getString("account.SchoolName", ""));
		 // Sex defaults to 1 here, while getUserSex returns -1 for the same missing key.
		 account.setSex(mPreferences.getInt("account.Sex", 1));
		 account.setVIP(mPreferences.getString("account.VIP", ""));
		 account.setBirthday(mPreferences.getString("account.Birthday", ""));
		 account.setBlood(mPreferences.getString("account.Blood", ""));
		 account.setXueNian(mPreferences.getString("account.XueNian", ""));
		 account.setXueQi(mPreferences.getString("account.XueQi", ""));
		 account.setGrade(mPreferences.getString("account.Grade", ""));
		 account.setGradeName(mPreferences.getString("account.GradeName", ""));
         account.setGradeGBK(mPreferences.getInt("account.GradeGBK", 16)); //默认16
		 account.setIdentity(mPreferences.getInt("account.Identity", 0));
		 account.setGradeCode(mPreferences.getString("account.GradeCode", ""));
		 account.setStudentAndFamilyCode(mPreferences.getString("account.StudentAndFamilyCode", ""));
	     account.setJifen(mPreferences.getInt("account.Jifen", 0));
	     
	     // A null default is used so that a missing key can be told apart from an empty stored
	     // string.
	     String studentTimeListStr = mPreferences.getString("account.StudentTimeList", null);
	     String teacherTimeListStr = mPreferences.getString("account.TeacherTimeList", null);
	     // When a list string is missing or empty, the setter is not called and the Account keeps
	     // whatever its constructor set. String.split drops trailing empty strings, so "a,b,"
	     // reads back as {"a","b"}.
	     if(!StringUtils.isEmpty(studentTimeListStr)) {
			String[] studentTimeList = studentTimeListStr.split(",");
			account.setStudentTimeList(studentTimeList);
	     }
	     if(!StringUtils.isEmpty(teacherTimeListStr)) {
	    	String[] teacherTimeList = teacherTimeListStr.split(","); 
	    	account.setTeacherTimeList(teacherTimeList);
	     }

		 // Each of these int flags defaults to 0, the same value the matching single getters below
		 // use.
		 account.setSSTJsqxdtfx(mPreferences.getInt("account.SSTJsqxdtfx", 0));
		 account.setSSTJsbjdtfx(mPreferences.getInt("account.SSTJsbjdtfx", 0));
		 account.setSSTJzqxdtfx(mPreferences.getInt("account.SSTJzqxdtfx", 0));
		 account.setSSTJzbjdtfx(mPreferences.getInt("account.SSTJzbjdtfx", 0));
		 account.setSSTJzjp(mPreferences.getInt("account.SSTJzjp", 0));

		 account.setGrowState(mPreferences.getInt("account.GrowState", 0));
		 account.setCommmentState(mPreferences.getInt("account.CommmentState", 0));
		 account.setOldClassCode(mPreferences.getString("account.OldClassCode", ""));
		 account.setGrowthStatus(mPreferences.getInt("account.GrowthStatus", 0));

		 account.setCloseSSTFoodDX(mPreferences.getInt("account.CloseSSTFoodDX", 0));
		 account.setCloseSSTWekPlan(mPreferences.getInt("account.CloseSSTWekPlan", 0));
		 account.setCloseSSTLeave(mPreferences.getInt("account.CloseSSTLeave", 0));
		 account.setCloseSSTNote(mPreferences.getInt("account.CloseSSTNote", 0));
		 account.setCloseSSTWork(mPreferences.getInt("account.CloseSSTWork", 0));
		 account.setCloseSSTGroing(mPreferences.getInt("account.CloseSSTGroing", 0));

		// Boolean flags default to false, just as they do in getIsSendRecipes and
		// getIsSendWeekPlan.
		account.setIsSendRecipes(mPreferences.getBoolean("account.IsSendRecipes",false));
		 account.setIsSendWeekPlan(mPreferences.getBoolean("account.IsSendWeekPlan",false));
		account.setKaoqingViewDay(mPreferences.getInt("account.KaoqingViewDay",0));
	     account.setUserAccountType(mPreferences.getInt("account.UserAccountType",0));
		 account.setRelationship(mPreferences.getString("account.Relationship",""));
		 account.setRelationUserId(mPreferences.getString("account.RelationUserId",""));
		 account.setRelationUserAccountType(mPreferences.getString("account.RelationUserAccountType",""));
		 account.setRole(mPreferences.getString("account.role",""));

		 account.setIsShowNotice(mPreferences.getInt("account.IsShowNotice",0));
		 account.setIsShowLeave(mPreferences.getInt("account.IsShowLeave",0));
		 account.setIsShowBabyOnline(mPreferences.getInt("account.IsShowBabyOnline",0));
		 account.setIsOnlyLookProfile(mPreferences.getInt("account.IsOnlyLookProfile",0));
		 account.setIsOnlyLookUserFamily(mPreferences.getInt("account.IsOnlyLookUserFamily",0));
		 account.setIsShowMessageRemind(mPreferences.getInt("account.IsShowMessageRemind",0));
		 account.setIsCanSendGrowth(mPreferences.getInt("account.IsCanSendGrowth",0));
		 account.setIsShowHelp(mPreferences.getInt("account.IsShowHelp",0));
		 account.setIsCanSendGrowing(mPreferences.getInt("account.IsCanSendGrowing",0));
		 account.setFamilyStudentUserId(mPreferences.getString("account.FamilyStudentUserId",""));
	     // Uses the default of 120, the same as getHeartbeatRate.
	     account.setHeartbeatRate(mPreferences.getInt("account.HeartbeatRate", 120));
		 account.setIsRelationAccount(mPreferences.getInt("account.IsRelationAccount", 0));
		// The Account returned is a detached copy; changing it does not touch the stored values
		// until storeLoginInfo is called again.
		return account;
	}

	/**
	 * Removes the listed keys in one editor and then commits once. Keys not in the list, such as
	 * "account.yhm", "account.mm", "account.UserCode", "account.TrueName", "account.Avatar",
	 * "account.SchoolCode", "account.SchoolType", the LastLogin* keys and the "account.mf*" keys,
	 * are left in place.
	 */
	public static void clearLoginInfo(SharedPreferences mPreferences) {
		SharedPreferences.Editor editor = mPreferences.edit();
		// "account.MailNum" is removed below, so isLogin returns false after this method even
		// though "account.UserCode" stays.
		editor.remove("account.UserType");
		editor.remove("account.MailNum");
		editor.remove("account.MailPass");
		editor.remove("account.ClassCode");
		editor.remove("account.ClassName");
		editor.remove("account.Mobile");
		editor.remove("account.SchoolFunCode");
		editor.remove("account.SchoolName");
		editor.remove("account.Sex");
		editor.remove("account.VIP");
		editor.remove("account.Birthday");
		editor.remove("account.Blood");
		editor.remove("account.XueNian");
		editor.remove("account.XueQi");
		editor.remove("account.Grade");
		editor.remove("account.GradeName");
        editor.remove("account.GradeGBK");
		editor.remove("account.Identity");
	    editor.remove("account.GradeCode");
		editor.remove("account.StudentAndFamilyCode");
		editor.remove("account.Jifen");
		editor.remove("account.SSTJsqxdtfx");
		editor.remove("account.SSTJsbjdtfx");
		editor.remove("account.SSTJzqxdtfx");
		editor.remove("account.SSTJzbjdtfx");
		editor.remove("account.SSTJzjp");
		editor.remove("account.GrowState");
		editor.remove("account.CommmentState");

		// Keys outside the account snapshot are cleared here as well: the daily invite record, the
		// push token and the home request time, so the next user does not inherit them.
		editor.remove("invited.CreateDate");
		editor.remove("invited.UserCodes");
		editor.remove("push.token");
		editor.remove("home.lastReqTime");
		editor.remove("account.OldClassCode");
		editor.remove("account.GrowthStatus");

		editor.remove("account.CloseSSTFoodDX");
		editor.remove("account.CloseSSTWekPlan");
		editor.remove("account.CloseSSTLeave");
		editor.remove("account.CloseSSTNote");
		editor.remove("account.CloseSSTWork");
		editor.remove("account.CloseSSTGroing");
		editor.remove("account.KaoqingViewDay");
		editor.remove("account.Relationship");
		editor.remove("account.RelationUserId");
		editor.remove("account.RelationUserAccountType");
		editor.remove("account.IsRelationAccount");
		editor.remove("account.KqState");
		editor.remove("account.IsSendRecipes");
		editor.remove("account.IsSendWeekPlan");
		editor.remove("account.StudentTimeList");
		editor.remove("account.TeacherTimeList");
		editor.remove("account.role");

		editor.remove("account.IsShowNotice");
		editor.remove("account.IsShowLeave");
		editor.remove("account.IsShowBabyOnline");
		editor.remove("account.IsOnlyLookProfile");
		editor.remove("account.IsShowKaoQing");
		editor.remove("account.IsShowMessageRemind");
		editor.remove("account.IsCanSendNotice");
		// None of the removals take effect in the stored file until this commit runs.
		editor.commit();
	}
	
	/**
	 * Saves a second, smaller account record under separate "account.mf*" keys, so it never
	 * overwrites the main snapshot. A null account is ignored, and the catch-then-commit pattern
	 * works the same as in storeLoginInfo.
	 */
	public static void storeMainOrFamilyUserId(SharedPreferences mPreferences,Account mfAccount){
		if (mfAccount != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			try {
				// The user id and the relation user id go into their own mf keys, which
				// getMainOrFamilyUserId reads back.
				editor.putString("account.mfUserId", mfAccount.getUserId());
				editor.putString("account.mfRelationUserId", mfAccount.getRelationUserId());
				editor.putInt("account.mfUserAccountType",
						mfAccount.getUserAccountType());
				editor.putString("account.mfSchoolType",
						mfAccount.getSchoolType());
				editor.putString("account.mfFamilyStudentUserId",
						mfAccount.getFamilyStudentUserId());
			} catch (Exception e) {
				// A failing getter is only printed; the puts made before it are still committed
				// below.
				e.printStackTrace();
			}
			// Nothing in clearLoginInfo removes these mf keys, so they stay after logout.
			editor.commit();
		}
	}

	/**
	 * Builds a new Account with only the five mf fields set; all other fields keep their Account
	 * defaults. Missing keys give "" for the strings and 0 for the account type.
	 */
	public static Account getMainOrFamilyUserId(SharedPreferences mPreferences){
		Account mfAccount = new Account();
		mfAccount.setUserId(mPreferences.getString("account.mfUserId", ""));
		mfAccount.setRelationUserId(mPreferences.getString("account.mfRelationUserId", ""));
		mfAccount.setUserAccountType(mPreferences.getInt("account.mfUserAccountType", 0));
		mfAccount.setSchoolType(mPreferences.getString("account.mfSchoolType", ""));
		mfAccount.setFamilyStudentUserId(mPreferences.getString("account.mfFamilyStudentUserId", ""));
		return mfAccount;
	}

	/**
	 * 是否已登录（MailNum与UserCode均不为空）
	 * @param mPreferences
	 * @return
	 */
	public static boolean isLogin(SharedPreferences mPreferences){
		// A null default means a key that was never stored counts the same as an empty one.
		String mailNum = mPreferences.getString("account.MailNum", null);
		String userCode = mPreferences.getString("account.UserCode", null);
		
		// Both values must be present. After clearLoginInfo, MailNum is gone while UserCode
		// remains, so this check returns false.
		if(!StringUtils.isEmpty(mailNum) && !StringUtils.isEmpty(userCode)) {
			return true;
		}
		
		return false;
	}

	/**
	 * 是否需要重新登录
	 *      (1) 版本号不同
	 *      (2) 身份类型为空
	 *
	 * @param context
	 * @return
	 */
	public static boolean needReLogin(Context context, SharedPreferences mPreferences) {
		// If no version was ever stored, the 0 default makes the comparison differ, so a first run
		// always asks for a new login.
		int newVersionCode = mPreferences.getInt(SharedPrefKey.ACCOUNT_NEW_VERSION, 0);
		int curVersionCode = AppUtils.getVersionCode(context);
		// The check is for any difference, not an upgrade only: a stored 12 against a current 13
		// gives true, and so does a stored 13 against a current 12.
		boolean isChange = (newVersionCode != curVersionCode);
		// -1 is the default of getIdentity, so this is true only when no identity was ever stored;
		// clearLoginInfo removes "account.Identity", so it is also true after logout.
		boolean isIdentityNull = (getIdentity(mPreferences) == -1);
		return isChange || isIdentityNull;
	}

    public static boolean storeLastVersionCode(Context context, SharedPreferences mPreferences) {
        // Saving the current version code here makes the version part of needReLogin false until
        // the app version changes again.
        return mPreferences.edit().putInt(SharedPrefKey.ACCOUNT_NEW_VERSION, AppUtils.getVersionCode(context)).commit();
    }

	
	/**
	 * The time is stored as the string the caller passes in, without any parsing; clearLoginInfo
	 * removes it.
	 */
	public static boolean setHomeLastReqTime(SharedPreferences mPreferences, String lastReqTime) {
		return mPreferences.edit().putString("home.lastReqTime", lastReqTime).commit();
	}
	
	public static String getHomeLastReqTime(SharedPreferences mPreferences) {
		return mPreferences.getString("home.lastReqTime", "");
	}

	/**
	 * The token is saved on its own, and clearLoginInfo removes it on logout.
	 */
	public static void storePushToken(SharedPreferences mPreferences,String token){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("push.token",token);
		editor.commit();
	}
	
	public static String getPushToken(SharedPreferences mPreferences){
		return mPreferences.getString("push.token","");
	}

	/**
	 * The LastLogin* values live outside the snapshot and clearLoginInfo does not remove them, so
	 * they keep the previous user's details after logout.
	 */
	public static boolean storeLastLoginUserCode(SharedPreferences mPreferences,String userCode) {
		return mPreferences.edit().putString("account.LastLoginUserCode",userCode).commit();
	}
	public static boolean storeLastLoginClassCode(SharedPreferences mPreferences,String classCode){
		return mPreferences.edit().putString("account.LastLoginClassCode",classCode).commit();
	}
	/**
	 * Although the parameter is named classCode, the value is stored under the school-code key
	 * "account.LastLoginSchoolCode".
	 */
	public static boolean storeLastLoginSchoolCode(SharedPreferences mPreferences,String classCode){
		return mPreferences.edit().putString("account.LastLoginSchoolCode",classCode).commit();
	}
	public static boolean storeLastLoginUserAccountType(SharedPreferences mPreferences,int userAccountType){
		return mPreferences.edit().putInt("account.LastLoginUserAccountType",userAccountType).commit();
	}
	public static boolean storeLastLoginSchoolType(SharedPreferences mPreferences,String schoolType){
		return mPreferences.edit().putString("account.LastLoginSchoolType",schoolType).commit();
	}
	public static boolean storeLastLoginFamilyStudentUserId(SharedPreferences mPreferences,String studentUserId){
		return mPreferences.edit().putString("account.LastLoginFamilyStudentUserId",studentUserId).commit();
	}
	/**
	 * The LastLogin* getters return "" or 0 when nothing has been stored.
	 */
	public static String getLastLoginUserCode(SharedPreferences mPreferences){
		return mPreferences.getString("account.LastLoginUserCode", "");
	}
	public static String getLastLoginClassCode(SharedPreferences mPreferences){
		return mPreferences.getString("account.LastLoginClassCode", "");
	}
	public static int getLastLoginUserAccountType(SharedPreferences mPreferences){
		return mPreferences.getInt("account.LastLoginUserAccountType", 0);
	}
	public static String getLastLoginSchoolCode(SharedPreferences mPreferences){
		return mPreferences.getString("account.LastLoginSchoolCode","");
	}
	public static String getLastLoginSchoolType(SharedPreferences mPreferences){
		return mPreferences.getString("account.LastLoginSchoolType","");
	}
	public static String getLastLoginFamilyStudentUserId(SharedPreferences mPreferences){
		return mPreferences.getString("account.LastLoginFamilyStudentUserId","");
	}
	public static String getLoginUsername(SharedPreferences mPreferences){
		return mPreferences.getString("account.yhm", "");
	}
	
	public static String getLoginUserPwd(SharedPreferences mPreferences) {
		// Returns the value stored under "account.mm" by storeLoginInfo, or "" if none. That key
		// survives clearLoginInfo and is removed only by removeLoginUserPwd.
		return mPreferences.getString("account.mm","");	
	}
	
	public static void removeLoginUserPwd(SharedPreferences mPreferences) {
		// Removes just this one key; the rest of the login snapshot, including "account.yhm",
		// stays.
		mPreferences.edit().remove("account.mm").commit();
	}
	
	public static String getLoginTrueName(SharedPreferences mPreferences) {
		return mPreferences.getString("account.TrueName","");
	}
	
	public static String getLoginUserAvatar(SharedPreferences mPreferences) {
		return mPreferences.getString("account.Avatar","");
	}
	
	/**
	 * Updates only the avatar key, so getLoginUser, getAvatar and getLoginUserAvatar all see the
	 * new value.
	 */
	public static boolean setLoginUserAvatar(SharedPreferences mPreferences, String avatar){
		return mPreferences.edit().putString("account.Avatar", avatar).commit();
	}
	
	public static String getSchoolFunCode(SharedPreferences mPreferences) {
		return mPreferences.getString("account.SchoolFunCode","");
	}

	public static String getSchoolCode(SharedPreferences mPreferences) {
		return mPreferences.getString("account.SchoolCode","");
	}

	/**
	 * 存储学校编码
	 * @param mPreferences
	 * @param schoolCode
	 * @return
	 */
	public static boolean setSchoolCode(SharedPreferences mPreferences,String schoolCode) {
		// Overwrites the school code saved by storeLoginInfo; clearLoginInfo does not remove this
		// key.
		return mPreferences.edit().putString("account.SchoolCode",schoolCode).commit();
	}
	
	/**
	 * Reads the key that storeLoginInfo fills from Account.getUserId.
	 */
	public static String getUserCode(SharedPreferences mPreferences) {
		return mPreferences.getString("account.UserCode","");
	}

	public static String getUserBirthday(SharedPreferences mPreferences) {
		return mPreferences.getString("account.Birthday","");
	}
	
	public static int getUserType(SharedPreferences mPreferences){
		return mPreferences.getInt("account.UserType", 0);
	}
	
	public static String getClassCode(SharedPreferences mPreferences) {
		return mPreferences.getString("account.ClassCode","");
	}

    public static boolean isClassLeader(SharedPreferences mPreferences) {
        // Uses 3 as the default instead of getIdentity's -1; either way a missing identity is not
        // 5, so the result is false.
        return (mPreferences.getInt("account.Identity", 3) == 5);
    }
	
	public static String getFunCode(SharedPreferences mPreferences) {
		// Reads the same key as getSchoolFunCode and gives the same result.
		return mPreferences.getString("account.SchoolFunCode","");
	}

    /**
	 * 记录服务器地址（管理平台）
	 * @param mPreferences
	 * @param schoolServer
	 * @return
	 */
	public static boolean setSchoolServer(SharedPreferences mPreferences, String schoolServer) {
		// Stored under a key that clearLoginInfo does not remove, so the server address stays
		// after logout.
		return mPreferences.edit().putString("account.SchoolServer", schoolServer).commit();
	}

    /**
	 * 获取服务器地址(管理平台)
	 * @param mPreferences
	 * @return
	 */
	public static String getSchoolServer(SharedPreferences mPreferences) {
		// When no server has been stored, a built-in default address is returned instead of "".
		return mPreferences.getString("account.SchoolServer", "http://i.school-portal.example/");
	}

	public static String getTrueName(SharedPreferences mPreferences) {
		return mPreferences.getString("account.TrueName","");
	}
	
	public static String getClassName(SharedPreferences mPreferences) {
		return mPreferences.getString("account.ClassName","");
	}
	
	public static String getAvatar(SharedPreferences mPreferences) {
		return mPreferences.getString("account.Avatar","");
	}
	
	public static String getMobile(SharedPreferences mPreferences) {
		return mPreferences.getString("account.Mobile","");
	}
	
	public static String getSchoolType(SharedPreferences mPreferences) {
		return mPreferences.getString("account.SchoolType","");
	}

	public static String getSchoolName(SharedPreferences mPreferences) {
		return mPreferences.getString("account.SchoolName","");
	}
	
	public static String getMailNum(SharedPreferences mPreferences) {
		return mPreferences.getString("account.MailNum","");
	}

	public static int getUserRole(SharedPreferences mPreferences){
		// Returns the stored user type exactly as it is.
		int userType=getUserType(mPreferences);
		return userType;
	}

	public static boolean setOpenPortal(SharedPreferences mPreferences, boolean isOpenPortal) {
		return mPreferences.edit().putBoolean("account.OpenPortal", isOpenPortal).commit();
	}

	public static boolean isOpenPortal(SharedPreferences mPreferences) {
		// Defaults to false when never set.
		return mPreferences.getBoolean("account.OpenPortal", false);
	}
	
	public static boolean setMultiAccount(SharedPreferences mPreferences, boolean hasMultiAccount) {
		return mPreferences.edit().putBoolean("account.MultiAccount", hasMultiAccount).commit();
	}
	
	public static boolean hasMultiAccount(SharedPreferences mPreferences) {
		// Defaults to true, so the store assumes multiple accounts until setMultiAccount(false) is
		// called.
		return mPreferences.getBoolean("account.MultiAccount", true);
	}
	
	public static boolean isAdmin(SharedPreferences mPreferences) {
		// Only identity 1 counts; the unset value -1 returns false.
		int identity = getIdentity(mPreferences);
		return identity == 1 ? true : false;
	}
	
	public static boolean isTeacher(SharedPreferences mPreferences) {
		int identity = getIdentity(mPreferences);
		// Identities 2, 5 and 6 count as teacher, while identity 1 does not, which is why
		// getNavUserType also checks isAdmin.
		return identity == 2
				|| identity == 5
				|| identity == 6 ? true
				: false;
	}

    public static boolean isTeacherExceptNoStdentTeacher(SharedPreferences mPreferences) {
        int identity = getIdentity(mPreferences);
        // The same set as isTeacher, but with 1 in place of 6: identity 6 returns false here, and
        // identity 1 returns true.
        return identity == 2
                || identity == 5
                || identity == 1 ? true
                : false;
    }

	public static boolean isTeacherAccount(SharedPreferences mPreferences,int userType){
		// Checks the userType argument, not the stored values; 1, 2, 5 and 6 return true.
		return userType == 2
				|| userType == 5
				|| userType == 6
				|| userType == 1? true
				: false;
	}
	
	public static boolean isParentAccount(SharedPreferences mPreferences, int userType) {
		// Checks the userType argument; only 3 or 4 return true.
		return userType == 3
				|| userType == 4  ? true
				: false;
	}

	public static boolean isParentAccount(String userId) {
		// Decides from the first character of the id alone: "412" returns true, "212" returns
		// false, and an empty id returns false.
		return  !StringUtils.isEmpty(userId)&& (userId.startsWith("3") || userId.startsWith("4")|| userId.startsWith("5"));
	}
	
	public static boolean isRoleTeacher(SharedPreferences mPreferences) {
		int identity = getIdentity(mPreferences);
		// True only for identity 2; identities 5 and 6 are left out, unlike in isTeacher.
		return identity == 2 ? true : false;
	}

	public static boolean isNoSubstituteTeacher(SharedPreferences mPreferences) {
		int identity = getIdentity(mPreferences);
		// True only for identity 6.
		return identity == 6 ? true : false;
	}
	
	public static boolean isClassLaderorAdmin(SharedPreferences mPreferences){
		int identity = getIdentity(mPreferences);
		// True for identity 5 or 1.
		return identity == 5 || 
				identity == 1 ? true : false;
	}
	
	public static boolean isStudent(SharedPreferences mPreferences) {
		int identity = getIdentity(mPreferences);
		// True only for identity 3.
		return identity == 3 ? true : false;
	}

	public static boolean isParents(SharedPreferences mPreferences) {
		int identity = getIdentity(mPreferences);
		// True only for identity 4.
		return identity == 4 ? true : false;
	}

	public static boolean isFamilyAccount(SharedPreferences mPreferences){
		// Compares the stored account type, which defaults to 0, so a never-set type is neither
		// family (1) nor relation (2).
		return getUserAccountType(mPreferences) == 1;
	}

	public static boolean isRelationAccount(SharedPreferences mPreferences){
		// True only when the stored account type is 2.
		return getUserAccountType(mPreferences)== 2;
	}

	/**
	 * Compares ids with their first character removed, so ids that differ only in that first
	 * character count as the same user. For example, a stored "212345" and an argument "312345"
	 * both become "12345" and return true.
	 */
	public static boolean isMine(SharedPreferences mPreferences,String userCode){
		String loginUserCode = getUserCode(mPreferences);
		// The stored user code must be non-empty here, because substring(1, length) needs at least
		// one character.
		loginUserCode = loginUserCode.substring(1, loginUserCode.length());
		String familyStudentUserCode = AccountLogic.getFamilyStudentUserId(mPreferences);
		// The family student id is only trimmed when present; when it is empty, only the login
		// code can match.
		if(!StringUtils.isEmpty(familyStudentUserCode)){
			familyStudentUserCode = familyStudentUserCode.substring(1, familyStudentUserCode.length());
		}
		// An empty userCode returns false without comparing anything.
		if(!StringUtils.isEmpty(userCode)){
			userCode = userCode.substring(1, userCode.length());
			if(userCode.equals(loginUserCode)||
					(!StringUtils.isEmpty(familyStudentUserCode)&&familyStudentUserCode.equals(userCode))){
				return true;
			}
		}
		return false;
	}
	public static boolean isChildAccount(SharedPreferences mPreferences) {
		// Compares the stored school type to one fixed value; the "" default never matches, so an
		// unset type returns false. getOtherUserType compares against the same value.
		return getSchoolType(mPreferences).equals("\u5e7c");
	}
	
	public static int getIdentity(SharedPreferences mPreferences) {
		// The -1 default means "not stored"; needReLogin checks for it, and every role check
		// treats it as no role.
		return mPreferences.getInt("account.Identity", -1);
	}

	/**
	 * These SST getters return the ints stored by storeLoginInfo, or 0 when missing.
	 */
	public static int getSSTJsqxdtfx(SharedPreferences mPreferences){
		return mPreferences.getInt("account.SSTJsqxdtfx", 0);
	}

	public static int getSSTJsbjdtfx(SharedPreferences mPreferences){
		return mPreferences.getInt("account.SSTJsbjdtfx", 0);
	}

	public static int getSSTJzqxdtfx(SharedPreferences mPreferences){
		return mPreferences.getInt("account.SSTJzqxdtfx", 0);
	}

	public static int getSSTJzbjdtfx(SharedPreferences mPreferences){
		return mPreferences.getInt("account.SSTJzbjdtfx", 0);
	}

	public static int getSSTJzjp(SharedPreferences mPreferences){
		return mPreferences.getInt("account.SSTJzjp", 0);
	}

	/**
	 * Both state getters default to 0, the same as getLoginUser.
	 */
	public static int getGrowState(SharedPreferences mPreferences){
		return mPreferences.getInt("account.GrowState", 0);
	}
	public static int getCommmentState(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CommmentState", 0);
	}
	
	
	/**
	 * Keeps a set of user codes that is reset each day. If the stored date is not today, the old
	 * codes are dropped first; the new code is then merged in, and the result is written back
	 * along with today's date.
	 */
	@SuppressLint("NewApi")
	public static void appendInviteAccount(SharedPreferences mPreferences,String userCode) {
		// 校验一遍当前获取配置时间，判断是否是今天，
		String createDate = mPreferences.getString("invited.CreateDate", "");
		// An empty date means nothing was recorded before, so any codes already stored are kept
		// and merged.
		if(!StringUtils.isEmpty(createDate)){
			// Dates are compared as "yyyy-MM-dd" strings, so the reset happens when the calendar
			// day changes, not after 24 hours.
			String currentDate = DateUtils.format(new Date(), "yyyy-MM-dd");
			if(!currentDate.equals(createDate)){ // 如果不相等，表示不在同一天，清除已邀请记录
				// This removal is committed right away, so the getString below reads null and the
				// set starts empty.
				mPreferences.edit().remove("invited.UserCodes").commit();
			}
		}
		//加入usercodes集合
		Set<String> codeSet = new HashSet<String>();
		// A null default lets a missing key be told apart from a stored empty string.
		String userCodesStr = mPreferences.getString("invited.UserCodes", null);
		if(userCodesStr!=null){
			// The stored form has a trailing comma, for example "a,b,", and split drops the
			// trailing empty string, giving {"a","b"}.
			String[] userCodeStrs = userCodesStr.split(",");
			Set<String> set = new HashSet<String>(Arrays.asList(userCodeStrs));
			codeSet.clear();
			codeSet.addAll(set);
		}
		// Adding a code that is already in the set changes nothing, so the same code is never
		// stored twice.
		codeSet.add(userCode);
		//重写入SP中
		StringBuffer userCodes = new StringBuffer();
		// HashSet order is not fixed, so the order of the codes in the written string can change
		// from one write to the next.
		for(String code:codeSet){
			// Null or empty codes are skipped, so passing one in leaves the stored list unchanged
			// apart from the date.
			if(code != null && !"".equals(code)) {
				userCodes.append(code).append(",");
			}
		}
		// The codes and the date are saved by two separate commits, codes first; if the second
		// commit fails, the old date stays with the new codes.
		mPreferences.edit().putString("invited.UserCodes", userCodes.toString()).commit();
		mPreferences.edit().putString("invited.CreateDate", DateUtils.format(new Date(), "yyyy-MM-dd")).commit();
	}
	/**
	 * Returns the codes recorded today, or an empty set. If the stored date is from another day,
	 * it also clears the old codes, doing the same daily reset as appendInviteAccount.
	 */
	@SuppressLint("NewApi")
	public static Set<String> getInviteAccount(
			SharedPreferences mPreferences) {
		// This empty set is what gets returned when there is no date, the date is stale, or no
		// codes are stored.
		Set<String> userCodes = new HashSet<String>();
		// 校验一遍当前获取配置时间，判断是否是今天，
		String createDate = mPreferences.getString("invited.CreateDate", "");
		// With no stored date, the stored codes are neither returned nor cleared.
		if(!StringUtils.isEmpty(createDate)){
			String currentDate = DateUtils.format(new Date(), "yyyy-MM-dd");
			// Same-day check, for example a stored "2020-01-05" against today's "2020-01-05".
			if(currentDate.equals(createDate)){ // 如果相等，表示是同一天，直接返回
				String userCodesStr = mPreferences.getString("invited.UserCodes", null);
				if(userCodesStr!=null){
					String[] userCodeStrs = userCodesStr.split(",");
					// A trailing comma in the stored string adds no empty element, because split
					// drops trailing empty strings.
					userCodes = new HashSet<String>(Arrays.asList(userCodeStrs));
                    return userCodes;
				}
			} else { // 如果不相等，表示不在同一天，清除已邀请记录
				// Only the codes are removed; the old date stays until appendInviteAccount writes
				// today's date.
				mPreferences.edit().remove("invited.UserCodes").commit();
			}
		}
		return userCodes;
	}
	
	/**
	 * The count is stored exactly as given and defaults to 0.
	 */
	public static boolean setInteractionRedCnt(SharedPreferences mPreferences, int tabRedCnt) {
		return mPreferences.edit().putInt("tab.interaction.count", tabRedCnt).commit();
	}
	public static int getInteractionRedCnt(SharedPreferences mPreferences) {
		return mPreferences.getInt("tab.interaction.count", 0);
	}
	
	/**
	 * The audit state defaults to false when never set.
	 */
	public static boolean setClassDataAudit(SharedPreferences mPreferences, boolean auditState) {
		return mPreferences.edit().putBoolean("class.audit.state", auditState).commit();
	}
	
	public static boolean getClassDataAudit(SharedPreferences mPreferences) {
		return mPreferences.getBoolean("class.audit.state", false);
	}

    /**
     * Both school-year values default to "" when never stored.
     */
    public static String getXueNian(SharedPreferences mPreferences) {
        return mPreferences.getString("account.XueNian", "");
    }

    public static String getXueQi(SharedPreferences mPreferences) {
        return mPreferences.getString("account.XueQi", "");
    }

	/**
	 * Combines the role group with the school type into a code from 1 to 4. For example, identity
	 * 2 with the matching school type gives 1, identity 4 with any other school type gives 4, and
	 * the unset identity -1 gives 0.
	 */
	public static int getNavUserType(SharedPreferences mPreferences) {
		//老师类型
		if((isAdmin(mPreferences) || isTeacher(mPreferences)) && isChildAccount(mPreferences)){ 
			// The admin or teacher group takes in identities 1, 2, 5 and 6, because isTeacher
			// alone leaves out 1.
			return 1;
		}else if((isAdmin(mPreferences) || isTeacher(mPreferences)) && !isChildAccount(mPreferences)){
			return 2;
		}else if((isStudent(mPreferences) || isParents(mPreferences)) && isChildAccount(mPreferences)){
			return 3;
		}else if((isStudent(mPreferences) || isParents(mPreferences)) && !isChildAccount(mPreferences)){
			return 4;
		}else{
			return 0;
		}
	}
	
	
	/**
	 * Returns 0 when the key is missing.
	 */
	public static int getGradeGBK(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.GradeGBK", 0);
	}
	
	public static String getStudentAndFamilyCode(SharedPreferences mPreferences) {
		return mPreferences.getString("account.StudentAndFamilyCode","");
	}
	
	public static String getOldClassCode(SharedPreferences mPreferences) {
		return mPreferences.getString("account.OldClassCode","");
	}
	
	public static int getJiFen(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.Jifen", 0);
	}
	
	/**
	 * Maps another user's type plus a school type to the same 1-to-4 codes that getNavUserType
	 * uses. For example, the matching school with type 4 gives 3, and any other school with type 2
	 * gives 2. schoolType must not be null, because equals is called on it.
	 */
	public static int getOtherUserType(SharedPreferences mPreferences, String schoolType, int otherUserType) {
		int userType = 3;
		// Types 3 and 4 are grouped together in both branches; every other value, including 0,
		// falls into the other group.
		if(schoolType.equals("\u5e7c")) {
			if(otherUserType == 3  || otherUserType == 4 ) {
				userType = 3;
			} else {
				userType = 1;
			}
		} else {
			if(otherUserType == 3 || otherUserType == 4  ) {
				userType = 4;
			} else {
				userType = 2;
			}
		}
		// The starting value 3 is always replaced by one of the four branches before this return.
		return userType;
	}

	/**
	 * 更新本地用户生日
	 * @param birthday
	 */
	public static void storeBirthday(SharedPreferences mPreferences,String birthday) {
		// Updates only the birthday key, without touching the rest of the snapshot.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("account.Birthday", birthday);
		editor.commit();
	}

	/**
	 * 更新本地用户血型
	 * @param bloodType
	 */
	public static void storeBloodType(SharedPreferences mPreferences,String bloodType) {
		// Updates only the blood-type key.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("account.Blood", bloodType);
		editor.commit();
	}

	/**
	 * 更新本地用户性别
	 * @param
	 */
	public static void storeUserSex(SharedPreferences mPreferences,int sex) {
		// Updates the sex key; getUserSex reads it with a -1 default, while getLoginUser uses 1.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("account.Sex", sex);
		editor.commit();
	}

	/**
	 * @return 用户性别，未设置时为-1
	 */
	public static int getUserSex(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.Sex", -1);
	}

    /**
     * 判断是否可以发布课程信息
     * @return 
     */
    public static boolean isPublishCourse(SharedPreferences mPreferences) {
        // Returns true for identities 2, 5 and 1, the same set as isTeacherExceptNoStdentTeacher.
        int identity = getIdentity(mPreferences);
        return identity == 2
                || identity == 5
                || identity == 1 ? true
                : false;
    }
	/**
	 * 记录旧用户编码
	 * @param mPreferences
	 * @param userCode
	 */
	public static void setOldUserCode(SharedPreferences mPreferences, String userCode) {
		// The key is built from the code itself plus a suffix, and the stored value is that same
		// code; for example, "2001" is stored under "2001_olc_userId".
		mPreferences.edit().putString(userCode +"_olc_userId", userCode).commit();
	}
	public static String getOldUserCode(SharedPreferences mPreferences, String userCode){
		// Returns the same userCode once setOldUserCode has stored it, or "" if it never has.
		return	mPreferences.getString(userCode +"_olc_userId","");
	}

	public static boolean getGrowthStatus(SharedPreferences mPreferences) {
		// These getters turn a stored int into a boolean where only 1 counts as true; 0, 2 or -1
		// all give false.
		return mPreferences.getInt("account.GrowthStatus",0) == 1;
	}
	public static boolean getIsCloseSSTFoodDX(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CloseSSTFoodDX",0) == 1;
	}
	public static boolean getIsCloseSSTWekPlanDX(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CloseSSTWekPlan",0) == 1;
	}
	public static boolean getIsCloseSSTLeaveDX(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CloseSSTLeave",0) == 1;
	}
	public static boolean getIsCloseSSTNoteDX(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CloseSSTNote",0) == 1;
	}
	public static boolean getIsCloseSSTWorkDX(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CloseSSTWork",0) == 1;
	}
	public static boolean getIsCloseSSTGroingDX(SharedPreferences mPreferences){
		return mPreferences.getInt("account.CloseSSTGroing",0) == 1;
	}
	public static boolean getIsSendRecipes(SharedPreferences mPreferences){
		// The boolean is read directly from the stored flag, with a false default.
		return mPreferences.getBoolean("account.IsSendRecipes",false);
	}
	public static boolean getIsSendWeekPlan(SharedPreferences mPreferences){
		return mPreferences.getBoolean("account.IsSendWeekPlan",false);
	}
	/**
	 * The day value is stored as given and defaults to 0.
	 */
	public static boolean setKaoqingViewDay(SharedPreferences mPreferences,int day) {
		return mPreferences.edit().putInt("account.KaoqingViewDay", day).commit();
	}
	public static int getKaoqingViewDay(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.KaoqingViewDay", 0);
	}
	/**
	 * Account type 1 and 2 are what isFamilyAccount and isRelationAccount check for.
	 */
	public static void setUserAccountType(SharedPreferences mPreferences,int userAccountType) {
		mPreferences.edit().putInt("account.UserAccountType",userAccountType).commit();
	}
	public static int getUserAccountType(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.UserAccountType",0);
	}
	/**
	 * These relation setters each change one key from the snapshot, and clearLoginInfo removes all
	 * three.
	 */
	public static void setRelationship(SharedPreferences mPreferences, String relationship) {
		mPreferences.edit().putString("account.Relationship",relationship).commit();
	}
	public static String getRelationship(SharedPreferences mPreferences) {
		return mPreferences.getString("account.Relationship","");
	}
	public static void setRelationUserId(SharedPreferences mPreferences,String relationUserId){
		mPreferences.edit().putString("account.RelationUserId",relationUserId).commit();
	}
	public static String getRelationUserId(SharedPreferences mPreferences){
		return mPreferences.getString("account.RelationUserId","");
	}
	/**
	 * The relation account type is stored as a String, while the main user account type is an int.
	 */
	public static void setRelationUserAccountType(SharedPreferences mPreferences,String relationUserAccountType){

		mPreferences.edit().putString("account.RelationUserAccountType",relationUserAccountType).commit();
	}
	public static String getRelationUserAccountType(SharedPreferences mPreferences){
		return mPreferences.getString("account.RelationUserAccountType","");
	}
	/**
	 * The role is a free string, separate from the int identity that the role checks use.
	 */
	public static void setRole(SharedPreferences mPreferences,String role){
		mPreferences.edit().putString("account.role",role).commit();
	}
	public static String getRole(SharedPreferences mPreferences){
		return mPreferences.getString("account.role","");
	}
	/**
	 * Each of these visibility setters writes one int key, read back with a default of 0.
	 */
	public static void setIsShowNotice(SharedPreferences mPreferences,int isShowNotice){
		mPreferences.edit().putInt("account.IsShowNotice",isShowNotice).commit();
	}
	public static int getIsShowNotice(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsShowNotice",0);
	}
	public static void setIsShowLeave(SharedPreferences mPreferences,int isShowLeave){
		mPreferences.edit().putInt("account.IsShowLeave",isShowLeave).commit();
	}
	public static int getIsShowLeave(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsShowLeave",0);
	}
	public static void setIsShowBabyOnline(SharedPreferences mPreferences,int isShowBabyOnline){
		mPreferences.edit().putInt("account.IsShowBabyOnline",isShowBabyOnline).commit();
	}
	public static int getIsShowBabyOnline(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsShowBabyOnline",0);
	}
	public static void setIsOnlyLookProfile(SharedPreferences mPreferences,int isOnlyLookProfile){
		mPreferences.edit().putInt("account.IsOnlyLookProfile",isOnlyLookProfile).commit();
	}
	public static int getIsOnlyLookProfile(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsOnlyLookProfile",0);
	}
	public static void setIsOnlyLookUserFamily(SharedPreferences mPreferences,int isOnlyLookUserFamily){
		mPreferences.edit().putInt("account.IsOnlyLookUserFamily",isOnlyLookUserFamily).commit();
	}
	public static int getIsOnlyLookUserFamily(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsOnlyLookUserFamily",0);
	}

	/**
	 * The KaoQing value is saved by storeLoginInfo and removed by clearLoginInfo like the other
	 * visibility flags.
	 */
	public static void setIsShowKaoQing(SharedPreferences mPreferences,int isShowKaoQing){
		mPreferences.edit().putInt("account.IsShowKaoQing",isShowKaoQing).commit();
	}
	public static int getIsShowKaoQing(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsShowKaoQing",0);
	}

	public static void setIsShowMessageRemind(SharedPreferences mPreferences,int isShowMessageRemind){
		mPreferences.edit().putInt("account.IsShowMessageRemind",isShowMessageRemind).commit();
	}

	public static int getIsShowMessageRemind(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsShowMessageRemind",0);
	}
	/**
	 * The KqState value is saved by storeLoginInfo and removed by clearLoginInfo.
	 */
	public static void setKqState(SharedPreferences mPreferences,int kqState){
		mPreferences.edit().putInt("account.KqState",kqState).commit();
	}
	public static int getKqState(SharedPreferences mPreferences){
		return mPreferences.getInt("account.KqState",0);
	}


	/**
	 * isMine compares against this id, with its first character removed, as a second id that
	 * counts as the user's own.
	 */
	public static void setFamilyStudentUserId(SharedPreferences mPreferences,String familyStudentUserId){
		mPreferences.edit().putString("account.FamilyStudentUserId",familyStudentUserId).commit();
	}
	public static String getFamilyStudentUserId(SharedPreferences mPreferences){
		return mPreferences.getString("account.FamilyStudentUserId","");
	}
    public static int getHeartbeatRate(SharedPreferences mPreferences){
        // Returns 120 when nothing was stored, the same default as getLoginUser.
        return mPreferences.getInt("account.HeartbeatRate",120);
    }


	/**
	 * Returns the raw stored value, where isRelationUser below only treats 1 as true.
	 */
	public static int getIsRelationAccount(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsRelationAccount",0);
	}

	/**
	 * True only when the stored value is 1; the 0 default gives false.
	 */
	public static boolean isRelationUser(SharedPreferences mPreferences){
		return mPreferences.getInt("account.IsRelationAccount",0)==1;
	}



	 /**
	  * 存储儿童所在的班级索引
	  * @param mPreferences
	  * @param path
	  */
	 public static void  storeChildrenClassIndex(SharedPreferences mPreferences,String path){
	  // The key has no "account." prefix and is not in clearLoginInfo, so the stored index stays
	  // after logout.
	  mPreferences.edit().putString(
	   "ChildrenClassIndex",path).commit();
	 }

	 /**
	  * 取得班级索引
	  * @param mPreferences
	  * @return
	  */
	 public static String getChildrenClassIndex(SharedPreferences mPreferences){
	  // Returns "" when no index has been stored.
	  return mPreferences.getString("ChildrenClassIndex","");
	 }
	


	/**
	 * Reads a string resource through the Context; no preference value is involved.
	 */
	public static String getEzvizDevelopAccount(Context mContext) {

		return mContext.getString(R.string.EZVIZ_DEVELOP_ACCOUNT);
	}
	/**
	 * The token and user id are stored under SharedPrefKey constants that clearLoginInfo does not
	 * remove, so they stay across logins.
	 */
	public static boolean setEzvizAccessToken(SharedPreferences mPreferences,String accessToken) {

		return mPreferences.edit().putString(SharedPrefKey.EZVIZ_ACCESS_TOKEN,accessToken).commit();
	}
	public static boolean setEzvizUserId(SharedPreferences mPreferences,String userId) {

		return mPreferences.edit().putString(SharedPrefKey.EZVIZ_USER_ID,userId).commit();
	}
	public static String getEzvizAccessToken(SharedPreferences mPreferences) {

		return mPreferences.getString(SharedPrefKey.EZVIZ_ACCESS_TOKEN,"");
	}
	public static String getEzvizUserId(SharedPreferences mPreferences) {

		return mPreferences.getString(SharedPrefKey.EZVIZ_USER_ID,"");
	}
	/**
	 * These two permission flags default to false and are not cleared on logout.
	 */
	public static boolean setLiveUserAddPopedom(SharedPreferences mPreferences,boolean isAdd){
		return mPreferences.edit().putBoolean(
				"user.live.add",isAdd).commit();
	}


	public static boolean getLiveUserAddPopedom(SharedPreferences mPreferences){
		return mPreferences.getBoolean("user.live.add",false);
	}

	public static boolean setLiveUserAuditPopedom(SharedPreferences mPreferences,boolean isAudit){
		return mPreferences.edit().putBoolean(
				"user.live.audit",isAudit).commit();
	}

	public static boolean getLiveUserAuditPopedom(SharedPreferences mPreferences){
		return mPreferences.getBoolean("user.live.audit",false);
	}


	/**
	 * "areaListVersion" is written here and read by getConfigAreaVersion; both default to 0.
	 */
	public static void setAreaListVersion(SharedPreferences mPreferences,int version){

		mPreferences.edit().putInt("areaListVersion",version).commit();
	}
	/**
	 * Returns the version stored by setAreaListVersion.
	 */
	public static int getConfigAreaVersion(SharedPreferences mPreferences){
		return mPreferences.getInt("areaListVersion",0);
	}

	/**
	 * "last.areaListVersion" is written here and read by getRemoteAreaVersion, so the two methods
	 * pair up even though their names differ.
	 */
	public static void setLastAreaListVersion(SharedPreferences mPreferences, int version) {

		mPreferences.edit().putInt("last.areaListVersion",version).commit();
	}

	/**
	 * Returns the version stored by setLastAreaListVersion, or 0.
	 */
	public static int getRemoteAreaVersion(SharedPreferences mPreferences){
		return mPreferences.getInt("last.areaListVersion",0);
	}

	/**
	 * The area-data flag defaults to false and is stored under a key that clearLoginInfo does not
	 * remove.
	 */
	public static void setIsLoadingAddress(SharedPreferences mPreferences,boolean isAddAreaData) {
		mPreferences.edit().putBoolean("areaData",isAddAreaData).commit();
	}
	public static boolean getIsLoadingAddress(SharedPreferences mPreferences){
		return mPreferences.getBoolean("areaData",false);
	}
}
