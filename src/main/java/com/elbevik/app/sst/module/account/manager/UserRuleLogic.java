package com.elbevik.app.sst.module.account.manager;

import android.content.SharedPreferences;

import com.elbevik.android.app.base.logic.BaseLogic;

/**
 * Permission checks based on int flags in preferences. Most count only 1 as on, so a missing key
 * reads as off.
 */
public class UserRuleLogic extends BaseLogic {

	/**
	 * 家长是否主要是查看成长档案，或者用户成长
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isOnlyLookProfile(SharedPreferences mPreferences) {
		// Inverted rule: true when the flag is 0 or missing, false for any other value.
		return mPreferences.getInt("account.IsOnlyLookProfile", 0) == 0;
	}

	/**
	 * Same inverted rule as isOnlyLookProfile.
	 */
	public static boolean isOnlyLookUserFamily(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsOnlyLookUserFamily", 0) == 0;
	}

	/**
	 * 是否展示校园公告
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isShowNotice(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsShowNotice", 0) == 1;
	}

	/**
	 * 是否展示校园请假
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isShowLeave(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsShowLeave", 0) == 1;
	}

	/**
	 * 是否展示宝贝动态
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isShowBabyOnline(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsShowBabyOnline", 0) == 1;
	}

	/**
	 * 是否展示考勤统计
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isShowKaoQing(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsShowKaoQing", 0) == 1;
	}

	/**
	 * 是否展示消息提醒
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isShowMessageRemind(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsShowMessageRemind", 0) == 1;
	}

	/**
	 * 是否能发成长档案
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isCanSendGrowing(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsCanSendGrowing", 0) == 1;
	}

	/**
	 * 是否能发用户成长
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isCanSendGrowth(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsCanSendGrowth", 0) == 1;
	}

	/**
	 * 是否显示帮助反馈
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isShowHelp(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsShowHelp", 0) == 1;
	}

	/**
	 * 是否能发通知公告
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isCanSendNotice(SharedPreferences mPreferences) {
		return mPreferences.getInt("account.IsCanSendNotice", 0) == 1;
	}

	/**
	 * 是否是家长账号
	 * @param userAccountType
	 * @return
     */
    public static boolean isFamilyAccount(int userAccountType){
        // Account type 1 is family and 2 is relation. This is separate from isRelationUser, which
        // checks its own flag.
        return userAccountType == 1;
    }

	/**
	 * 是否是关联账号
	 * @param userAccountType
	 * @return
     */
	public static boolean isRelationAccount(int userAccountType){
		return userAccountType == 2;
	}

	/**
	 * 是否是关联用户
	 * @param isRelationAccount
	 * @return
     */
	public static boolean isRelationUser(int isRelationAccount){
		return isRelationAccount == 1;
	}

	/**
	 * 是否显示"考勤统计"
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isActiveKaoQing(SharedPreferences mPreferences) {
		// Reads the same key as isShowKaoQing but is true on 0, so for values 0 and 1 the two are
		// opposites. A missing key gives true here and false there.
		return mPreferences.getInt("account.IsShowKaoQing", 0) == 0;
	}

	/**
	 * 考勤功能是否可用
	 * 
	 * @param mPreferences
	 * @return
	 */
	public static boolean isActiveKaoQingState(SharedPreferences mPreferences) {
		// KqState 0 or missing counts as usable. Any other value does not.
		return mPreferences.getInt("account.KqState", 0) == 0;
	}

	/**
	 * 
	 * @param mPreferences
	 * @param schoolType
	 *            学校类型，幼儿园为“幼”
	 * @return
	 */
	public static boolean isChildSchoolType(SharedPreferences mPreferences,
			String schoolType) {
		// Only an exact "幼" matches. mPreferences is not read, and a null schoolType throws
		// NullPointerException.
		return schoolType.equals("幼");
	}

	public static boolean isActiveKQStateByUser(int kqState) {
		return kqState == 0;
	}
}
