/*
 * Keeps the logged-in account, its permission rules and server-sent config in one MMKV store,
 * opened by MmkvHelper under CacheKeys.ACCOUNT_CACHE_ID. Each value sits under its own flat key,
 * such as account.TrueName or account.UserRule.KaoQingLevel. saveAccount writes an Account field
 * by field, loadAccount builds a new Account from the same keys with a default for each missing
 * one, and clearAccount removes them. Many small getters and setters read or write a single key,
 * so callers can check one value without building a whole Account. The class holds no fields; the
 * store is its only shared state, so reads made before any save just return defaults.
 */
package com.elbevik.app.sst.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.constant.CacheKeys;
import com.elbevik.app.sst.common.constants.LoginMode;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Config;
import com.elbevik.app.sst.common.model.ConfigInfo;
import com.elbevik.app.sst.common.model.UserAccountRule;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Has no fields and only static members; most methods reopen the shared store on each call, while
 * a few only test a value passed in.
 */
public class AccountCache {  

	/**
	 * Does nothing when account is null. All writes sit in one try block, so an exception part way
	 * through (for example from a null getUserRule()) stops the remaining writes. Keys written
	 * before the failure keep their new values and later keys keep their old ones. context is used
	 * only to pass on to saveEExpDate.
	 */
	public static void saveAccount(Context context, Account account,boolean isFamily) {
		if (account != null){
			MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
			try {
				// The id goes under account.UserCode, the key that getUserId, hasValidLogin,
				// isCurrentUser, isSameUserOrFamily and saveMainUserId all read.
				mmkv.encode("account.UserCode", account.getUserId());
				mmkv.encode("account.MailNum", account.getMailNum());
				mmkv.encode("account.UserVipExpTipState",account.getUserVipExpTipState());

				mmkv.encode("account.UserType", account.getUserType());
				mmkv.encode("account.TrueName", account.getTrueName());
				mmkv.encode("account.Avatar", account.getAvatar());

				mmkv.encode("account.MailNum", account.getMailNum());
				mmkv.encode("account.MailPass", account.getMailPass());
				mmkv.encode("account.UserCode", account.getUserId());

				mmkv.encode("account.ClassCode", account.getClassCode());
				mmkv.encode("account.ClassName", account.getClassName());
				mmkv.encode("account.Mobile", account.getMobile());

				mmkv.encode("account.SchoolFunCode", account.getSchoolFunCode());
				mmkv.encode("account.SchoolType", account.getSchoolType());
				mmkv.encode("account.SchoolCode", account.getSchoolCode());
				mmkv.encode("account.SchoolName", account.getSchoolName());

				mmkv.encode("account.Sex", account.getSex());
				mmkv.encode("account.IsVip", account.getIsVip());
				mmkv.encode("account.Birthday", account.getBirthday());
				mmkv.encode("account.Blood", account.getBlood());

				mmkv.encode("account.XueNian", account.getXueNian());
				mmkv.encode("account.XueQi", account.getXueQi());
				mmkv.encode("account.Grade", account.getGrade());
				mmkv.encode("account.GradeName", account.getGradeName());
				mmkv.encode("account.GradeGBK", account.getGradeGBK());

				mmkv.encode("account.Identity", account.getIdentity());
				mmkv.encode("account.GradeCode", account.getGradeCode());
				mmkv.encode("account.StudentAndFamilyCode",account.getStudentAndFamilyCode());

				mmkv.encode("account.Jifen", account.getJifen());
				String[] studentTimeList=account.getStudentTimeList();
				String[] teacherTimeList=account.getTeacherTimeList();
				// The arrays are stored as one comma-joined string, for example ["08:00","12:00"]
				// becomes "08:00,12:00". They are written only when non-empty, so a null or empty
				// array leaves any string saved earlier in place. An element that itself holds a
				// comma comes back from loadAccount as two elements.
				if (studentTimeList!=null&&studentTimeList.length>0)
					mmkv.encode("account.StudentTimeList", StringUtils.join(studentTimeList, ","));
				if (teacherTimeList!=null&&teacherTimeList.length>0)
					mmkv.encode("account.TeacherTimeList", StringUtils.join(teacherTimeList, ","));
				mmkv.encode("account.SSTJsqxdtfx", account.getSSTJsqxdtfx());
				mmkv.encode("account.SSTJsbjdtfx", account.getSSTJsbjdtfx());

				mmkv.encode("account.SSTJzqxdtfx", account.getSSTJzqxdtfx());
				mmkv.encode("account.SSTJzbjdtfx", account.getSSTJzbjdtfx());
				mmkv.encode("account.SSTJzjp", account.getSSTJzjp());
				mmkv.encode("account.GrowState", account.getGrowState());
				mmkv.encode("account.CommmentState", account.getCommmentState());

				mmkv.encode("account.OldClassCode", account.getOldClassCode());
				mmkv.encode("account.GrowthStatus", account.getGrowthStatus());
				mmkv.encode("account.CloseSSTFoodDX", account.getCloseSSTFoodDX());
				mmkv.encode("account.CloseSSTWekPlan", account.getCloseSSTWekPlan());
				mmkv.encode("account.CloseSSTLeave", account.getCloseSSTLeave());
				mmkv.encode("account.CloseSSTNote", account.getCloseSSTNote());
				mmkv.encode("account.CloseSSTWork", account.getCloseSSTWork());
				mmkv.encode("account.CloseSSTGroing",account.getCloseSSTGroing());
				mmkv.encode("account.CloseLiucQingJiaDx", account.getCloseLiucQingJiaDx());
				// putBoolean goes through MMKV's SharedPreferences interface into the same store,
				// so loadAccount reads these keys back with decodeBool.
				mmkv.putBoolean("account.IsSendRecipes",account.isIsSendRecipes());
				mmkv.putBoolean("account.IsSendWeekPlan",account.isIsSendWeekPlan());
				mmkv.encode("account.KaoqingViewDay",account.getKaoqingViewDay());
				mmkv.encode("account.UserAccountType", account.getUserAccountType());
				mmkv.encode("account.role", account.getRole());
				mmkv.encode("account.FamilyStudentUserId",account.getFamilyStudentUserId());
				// When isFamily is true, the five relation keys are not touched and keep whatever
				// an earlier save stored.
				if (!isFamily){
					mmkv.encode("account.Relationship", account.getRelationship());
					mmkv.encode("account.RelationUserId", account.getRelationUserId());
					mmkv.encode("account.RelationUserAccountType",account.getRelationUserAccountType());
					mmkv.encode("account.RelationStudentUserId",account.getRelationStudentUserId());
					mmkv.encode("account.IsRelationAccount", account.getIsRelationAccount());
				}
				// getUserRule() must not be null here. Otherwise the exception is caught, and
				// these rule keys plus every key after them, including KqState, the VIP fields and
				// EExpDate, are skipped for this save.
				mmkv.encode("account.UserRule.IsOnlyLookProfile", account.getUserRule().getIsOnlyLookProfile());
				mmkv.encode("account.UserRule.IsOnlyLookUserFamily", account.getUserRule().getIsOnlyLookUserFamily());
				mmkv.encode("account.UserRule.IsCanSendGrowth", account.getUserRule().getIsCanSendGrowth());
				mmkv.encode("account.UserRule.IsShowHelp", account.getUserRule().getIsShowHelp());
				mmkv.encode("account.UserRule.IsCanSendGrowing", account.getUserRule().getIsCanSendGrowing());
				mmkv.encode("account.UserRule.KaoQingLevel", account.getUserRule().getKaoQingLevel());
				mmkv.putBoolean("account.UserRule.IsShowTeacherKqList", account.getUserRule().getIsShowTeacherKqList());
				mmkv.putBoolean("account.UserRule.IsShowStudentKqList", account.getUserRule().getIsShowStudentKqList());
				mmkv.encode("account.UserRule.IsShowKaoQing", account.getUserRule().getIsShowKaoQing());
				mmkv.encode("account.UserRule.IsCanSendNotice", account.getUserRule().getIsCanSendNotice());
				mmkv.putBoolean("account.UserRule.IsShowTeacherAndStudentLeave",account.getUserRule().getIsShowTeacherAndStudentLeave());
				mmkv.putBoolean("account.UserRule.IsShowLocationClock",	account.getUserRule().getIsShowLocationClock());
				mmkv.putBoolean("account.UserRule.IsHaveKqCard", account.getUserRule().getIsHaveKqCard());

				mmkv.encode("account.KqState", account.getKqState());

				mmkv.encode("account.IsShowVip", account.getIsShowVip());
				mmkv.encode("account.SExpDate",account.getSExpDate());
				// The expiry date goes through saveEExpDate, which reformats it to yyyy-MM-dd and
				// opens the store again on its own, rather than being encoded as given.
				saveEExpDate(context, account.getEExpDate());
				mmkv.encode("account.VIP", account.getVIP());
				mmkv.encode("account.VIP2", account.getVIP2());
				mmkv.encode("account.IsClose", account.getIsClose());
				mmkv.encode("account.VipExpTipImgUrl", account.getVipExpTipImgUrl());
				mmkv.encode("account.SevenDayEndTipImgUrl",	account.getSevenDayEndTipImgUrl());
				mmkv.encode("account.MicroClassRoomUrl", account.getMicroClassRoomUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Always returns a new Account and never null. Each missing key falls back to a default: ""
	 * for strings, false for booleans, 0 for most ints, 1 for Sex and 16 for GradeGBK. The nested
	 * UserAccountRule is also built fresh, so the result can be passed straight back to
	 * saveAccount.
	 */
	public static Account loadAccount(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		Account account = new Account();
		account.setYhm(mmkv.decodeString("account.yhm", ""));
		account.setMm(mmkv.decodeString("account.mm", ""));

		account.setUserType(mmkv.decodeInt("account.UserType", 0));
		account.setTrueName(mmkv.decodeString("account.TrueName", ""));
		account.setAvatar(mmkv.decodeString("account.Avatar", ""));
		account.setMailNum(mmkv.decodeString("account.MailNum", ""));
		account.setMailPass(mmkv.decodeString("account.MailPass", ""));
		account.setUserId(mmkv.decodeString("account.UserCode", ""));

		account.setClassCode(mmkv.decodeString("account.ClassCode", ""));
		account.setClassName(mmkv.decodeString("account.ClassName", ""));
		account.setMobile(mmkv.decodeString("account.Mobile", ""));

		account.setSchoolFunCode(mmkv.decodeString("account.SchoolFunCode", ""));
		account.setSchoolType(mmkv.decodeString("account.SchoolType", ""));
		account.setSchoolCode(mmkv.decodeString("account.SchoolCode", ""));
		// The single SchoolCode key fills both setSchoolCode and setScholCode, so the two fields
		// always match after a load.
		account.setScholCode(mmkv.decodeString("account.SchoolCode", ""));
		account.setSchoolName(mmkv.decodeString("account.SchoolName", ""));

		// The fallback here is 1, while getSex returns -1 for the same missing key, so the two
		// reads differ on a fresh store.
		account.setSex(mmkv.decodeInt("account.Sex", 1));
		account.setIsVip(mmkv.decodeInt("account.IsVip", 0));
		account.setBirthday(mmkv.decodeString("account.Birthday", ""));
		account.setBlood(mmkv.decodeString("account.Blood", ""));

		account.setXueNian(mmkv.decodeString("account.XueNian", ""));
		account.setXueQi(mmkv.decodeString("account.XueQi", ""));
		account.setGrade(mmkv.decodeString("account.Grade", ""));
		account.setGradeName(mmkv.decodeString("account.GradeName", ""));
		account.setGradeGBK(mmkv.decodeInt("account.GradeGBK", 16));

		account.setIdentity(mmkv.decodeInt("account.Identity", 0));

		account.setGradeCode(mmkv.decodeString("account.GradeCode", ""));
		account.setStudentAndFamilyCode(mmkv.decodeString("account.StudentAndFamilyCode", ""));

		account.setJifen(mmkv.decodeInt("account.Jifen", 0));

		// null defaults make the isEmpty checks skip the split when nothing was saved, leaving the
		// Account's own list values. A stored "08:00,12:00" splits back into two elements.
		String studentTimeList = mmkv.decodeString("account.StudentTimeList",null);
		String teacherTimeList = mmkv.decodeString("account.TeacherTimeList",null);
		if (!StringUtils.isEmpty(studentTimeList))
			account.setStudentTimeList(studentTimeList.split(","));
		if (!StringUtils.isEmpty(teacherTimeList))
			account.setTeacherTimeList(teacherTimeList.split(","));
		account.setSSTJsqxdtfx(mmkv.decodeInt("account.SSTJsqxdtfx", 0));
		account.setSSTJsbjdtfx(mmkv.decodeInt("account.SSTJsbjdtfx", 0));

		account.setSSTJzqxdtfx(mmkv.decodeInt("account.SSTJzqxdtfx", 0));
		account.setSSTJzbjdtfx(mmkv.decodeInt("account.SSTJzbjdtfx", 0));
		account.setSSTJzjp(mmkv.decodeInt("account.SSTJzjp", 0));
		account.setGrowState(mmkv.decodeInt("account.GrowState", 0));
		account.setCommmentState(mmkv.decodeInt("account.CommmentState", 0));
		account.setOldClassCode(mmkv.decodeString("account.OldClassCode", ""));
		account.setGrowthStatus(mmkv.decodeInt("account.GrowthStatus", 0));
		account.setCloseSSTFoodDX(mmkv.decodeInt("account.CloseSSTFoodDX", 0));
		account.setCloseSSTWekPlan(mmkv.decodeInt("account.CloseSSTWekPlan", 0));
		account.setCloseSSTLeave(mmkv.decodeInt("account.CloseSSTLeave", 0));
		account.setCloseSSTNote(mmkv.decodeInt("account.CloseSSTNote", 0));
		account.setCloseSSTWork(mmkv.decodeInt("account.CloseSSTWork", 0));
		account.setCloseSSTGroing(mmkv.decodeInt("account.CloseSSTGroing", 0));
		account.setCloseLiucQingJiaDx(mmkv.decodeInt("account.CloseLiucQingJiaDx", 0));
		account.setIsSendRecipes(mmkv.decodeBool("account.IsSendRecipes",false));
		account.setIsSendWeekPlan(mmkv.decodeBool("account.IsSendWeekPlan",false));
		account.setKaoqingViewDay(mmkv.decodeInt("account.KaoqingViewDay", 0));
		account.setUserAccountType(mmkv.decodeInt("account.UserAccountType", 0));
		account.setRelationship(mmkv.decodeString("account.Relationship", ""));
		account.setRelationUserId(mmkv.decodeString("account.RelationUserId", ""));
		account.setRelationUserAccountType(mmkv.decodeString("account.RelationUserAccountType",""));
		account.setRelationStudentUserId(mmkv.decodeString("account.RelationStudentUserId", ""));
		account.setRole(mmkv.decodeString("account.role", ""));

		// The rule object is rebuilt from its flat account.UserRule.* keys and attached, so
		// getUserRule() on a loaded account is non-null. saveAccount depends on that when the
		// account is saved again.
		UserAccountRule userAccountRule = new UserAccountRule();
		userAccountRule.setIsOnlyLookProfile(mmkv.decodeInt("account.UserRule.IsOnlyLookProfile", 0));
		userAccountRule.setIsOnlyLookUserFamily(mmkv.decodeInt("account.UserRule.IsOnlyLookUserFamily", 0));
		userAccountRule.setIsCanSendGrowth(mmkv.decodeInt("account.UserRule.IsCanSendGrowth", 0));
		userAccountRule.setIsShowHelp(mmkv.decodeInt("account.UserRule.IsShowHelp", 0));
		userAccountRule.setIsCanSendGrowing(mmkv.decodeInt("account.UserRule.IsCanSendGrowing", 0));
		userAccountRule.setKaoQingLevel(mmkv.decodeInt("account.UserRule.KaoQingLevel", 0));
		userAccountRule.setIsShowKaoQing(mmkv.decodeInt("account.UserRule.IsShowKaoQing", 0));
		userAccountRule.setIsCanSendNotice(mmkv.decodeInt("account.UserRule.IsCanSendNotice", 0));
		userAccountRule.setIsShowTeacherAndStudentLeave(mmkv.decodeBool("account.UserRule.IsShowTeacherAndStudentLeave",false));
		userAccountRule.setIsHaveKqCard(mmkv.decodeBool("account.UserRule.IsHaveKqCard",false));
		userAccountRule.setIsShowLocationClock(mmkv.decodeBool("account.UserRule.IsShowLocationClock",false));
		userAccountRule.setIsShowTeacherKqList(mmkv.decodeBool("account.UserRule.IsShowTeacherKqList", false));
		userAccountRule.setIsShowStudentKqList(mmkv.decodeBool("account.UserRule.IsShowStudentKqList", false));
		account.setUserRule(userAccountRule);

		account.setFamilyStudentUserId(mmkv.decodeString("account.FamilyStudentUserId", ""));
		account.setIsRelationAccount(mmkv.decodeInt("account.IsRelationAccount", 0));

		account.setSExpDate(mmkv.decodeString("account.SExpDate", ""));
		// EExpDate holds the yyyy-MM-dd form that saveEExpDate wrote, not the raw value the server
		// sent.
		account.setEExpDate(mmkv.decodeString("account.EExpDate", ""));
		account.setIsShowVip(mmkv.decodeInt("account.IsShowVip", 0));
		account.setVIP(mmkv.decodeString("account.VIP", ""));
		account.setVIP2(mmkv.decodeString("account.VIP2", ""));
		account.setIsClose(mmkv.decodeInt("account.IsClose", 0));
		account.setVipExpTipImgUrl(       mmkv.decodeString("account.VipExpTipImgUrl", ""));
		account.setSevenDayEndTipImgUrl(           mmkv.decodeString("account.SevenDayEndTipImgUrl", ""));
		account.setUserVipExpTipState(mmkv.decodeInt("account.UserVipExpTipState",		0));
		// MainUserId is filled only by saveMainUserId, never by saveAccount.
		account.setMainUserId(mmkv.decodeString("account.MainUserId", ""));
		account.setMicroClassRoomUrl(mmkv.decodeString("account.MicroClassRoomUrl",         ""));

		return account;
	}
	
	/**
	 * Removes the account keys, plus the invite record, push token, last request time, login mode
	 * and both simulator flags. Afterwards getLoginMode returns COMMON_LOGIN and hasValidLogin
	 * returns false, because MailNum and UserCode are gone. Keys outside the list stay in place,
	 * such as the configInfo.* values, account.yhm, account.AutoLogin, class.audit.state, the
	 * update version and the customer-message flag.
	 */
	public static void clearAccount(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.removeValueForKey("account.UserCode");
		mmkv.removeValueForKey("account.MailNum");
		mmkv.removeValueForKey("account.UserType");
		mmkv.removeValueForKey("account.TrueName");
		mmkv.removeValueForKey("account.Avatar");

		mmkv.removeValueForKey("account.MailNum");
		mmkv.removeValueForKey("account.MailPass");
		mmkv.removeValueForKey("account.ClassCode");
		mmkv.removeValueForKey("account.ClassName");
		mmkv.removeValueForKey("account.Mobile");

		mmkv.removeValueForKey("account.SchoolFunCode");
		mmkv.removeValueForKey("account.SchoolType");
		mmkv.removeValueForKey("account.SchoolCode");
		mmkv.removeValueForKey("account.SchoolName");
		mmkv.removeValueForKey("account.Sex");
		mmkv.removeValueForKey("account.IsVip");
		mmkv.removeValueForKey("account.Birthday");
		mmkv.removeValueForKey("account.Blood");

		mmkv.removeValueForKey("account.XueNian");
		mmkv.removeValueForKey("account.XueQi");
		mmkv.removeValueForKey("account.Grade");
		mmkv.removeValueForKey("account.GradeName");
		mmkv.removeValueForKey("account.GradeGBK");

		mmkv.removeValueForKey("account.Identity");

		mmkv.removeValueForKey("account.GradeCode");
		mmkv.removeValueForKey("account.StudentAndFamilyCode");
		mmkv.removeValueForKey("account.Jifen");
		mmkv.removeValueForKey("account.SSTJsqxdtfx");
		mmkv.removeValueForKey("account.SSTJsbjdtfx");
		mmkv.removeValueForKey("account.SSTJzqxdtfx");
		mmkv.removeValueForKey("account.SSTJzbjdtfx");
		mmkv.removeValueForKey("account.SSTJzjp");
		mmkv.removeValueForKey("account.GrowState");
		mmkv.removeValueForKey("account.CommmentState");

		// Dropping the date and codes makes the next recordInvitedUser call start a new list.
		mmkv.removeValueForKey("invited.CreateDate");
		mmkv.removeValueForKey("invited.UserCodes");

		mmkv.removeValueForKey("push.token");
		mmkv.removeValueForKey("home.lastReqTime");

		mmkv.removeValueForKey("account.OldClassCode");
		mmkv.removeValueForKey("account.GrowthStatus");
		mmkv.removeValueForKey("account.CloseSSTFoodDX");
		mmkv.removeValueForKey("account.CloseSSTWekPlan");
		mmkv.removeValueForKey("account.CloseSSTLeave");
		mmkv.removeValueForKey("account.CloseSSTNote");
		mmkv.removeValueForKey("account.CloseSSTWork");
		mmkv.removeValueForKey("account.CloseSSTGroing");
		mmkv.removeValueForKey("account.CloseLiucQingJiaDx");
		mmkv.removeValueForKey("account.KaoqingViewDay");
		mmkv.removeValueForKey("account.UserRule.IsShowTeacherAndStudentLeave");
		mmkv.removeValueForKey("account.UserRule.IsHaveKqCard");
		mmkv.removeValueForKey("account.UserRule.IsShowLocationClock");
		mmkv.removeValueForKey("account.UserRule.IsShowTeacherKqList");
		mmkv.removeValueForKey("account.UserRule.IsShowStudentKqList");
		mmkv.removeValueForKey("account.UserAccountType");
		mmkv.removeValueForKey("account.IsRelationAccount");
		mmkv.removeValueForKey("account.KqState");
		mmkv.removeValueForKey("account.IsSendRecipes");
		mmkv.removeValueForKey("account.IsSendWeekPlan");
		mmkv.removeValueForKey("account.StudentTimeList");
		mmkv.removeValueForKey("account.TeacherTimeList");
		mmkv.removeValueForKey("account.Relationship");
		mmkv.removeValueForKey("account.RelationUserId");
		mmkv.removeValueForKey("account.RelationUserAccountType");
		mmkv.removeValueForKey("account.RelationStudentUserId");
		mmkv.removeValueForKey("account.role");
		
		mmkv.removeValueForKey("account.UserRule.IsOnlyLookProfile");
		mmkv.removeValueForKey("account.UserRule.IsCanSendGrowth");
		mmkv.removeValueForKey("account.UserRule.IsShowHelp");
		mmkv.removeValueForKey("account.UserRule.IsCanSendGrowing");
		mmkv.removeValueForKey("account.UserRule.IsShowKaoQing");	
		mmkv.removeValueForKey("account.UserRule.IsCanSendNotice");

		mmkv.removeValueForKey("account.UserRule.KaoQingLevel");
		mmkv.removeValueForKey("account.UserRule.IsOnlyLookUserFamily");
		mmkv.removeValueForKey("account.FamilyStudentUserId");
		
		mmkv.removeValueForKey("account.SExpDate");
		mmkv.removeValueForKey("account.EExpDate");
		mmkv.removeValueForKey("account.IsShowVip");
		mmkv.removeValueForKey("account.VIP");
		mmkv.removeValueForKey("account.VIP2");
		mmkv.removeValueForKey("account.IsClose");
		mmkv.removeValueForKey("account.VipExpTipImgUrl");
		mmkv.removeValueForKey("account.SevenDayEndTipImgUrl");
		mmkv.removeValueForKey("account.UserVipExpTipState");
		mmkv.removeValueForKey("account.MainUserId");
		// With the mode key gone, getLoginMode falls back to COMMON_LOGIN, so isSimulateLogin
		// turns false.
		mmkv.removeValueForKey("account.login.mode");
		mmkv.removeValueForKey("account.beisimulator.login");
		mmkv.removeValueForKey("account.beisimulator.login.success");
		mmkv.removeValueForKey("account.MicroClassRoomUrl");
	}

	/**
	 * In simulate mode the answer is only the simulator success flag, and MailNum and UserCode are
	 * not checked. Otherwise both must be non-empty; for example a stored UserCode with an empty
	 * MailNum gives false.
	 */
	public static boolean hasValidLogin(Context context) {
		if (isSimulateLogin(context))
			return isBeisimulatorLoginSuccess(context);
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		String mailNum = mmkv.decodeString("account.MailNum", "");
		String userId = mmkv.decodeString("account.UserCode", "");
		return !StringUtils.isEmpty(mailNum) && !StringUtils.isEmpty(userId);
	}

	/**
	 * Stores the string exactly as given and returns MMKV's encode result. clearAccount removes it
	 * at logout.
	 */
	public static boolean saveLastReqTime(Context context, String lastTime) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		return mmkv.encode("home.lastReqTime", lastTime);
	}

	public static String getLastReqTime(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		return mmkv.decodeString("home.lastReqTime", "");
	}

	/**
	 * Nothing in this class writes account.OpenPortal, so this returns false unless another writer
	 * has set the key.
	 */
	public static boolean isOpenPortal(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("account.OpenPortal", false);
	}

	/**
	 * These three setters return the encode result. Their keys are not in clearAccount's list, so
	 * the values survive a logout.
	 */
	public static boolean setInteractionRedCnt(Context context, int tabRedCnt) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("tab.interaction.count", tabRedCnt);
	}

	public static boolean setLiveUserAddPopedom(Context context, boolean isAdd) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("user.live.add", isAdd);
	}

	public static boolean setLiveUserAuditPopedom(Context context, boolean isAudit) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("user.live.audit", isAudit);
	}

	/**
	 * The token is stored per install, and clearAccount removes it along with the account.
	 */
	public static void savePushToken(Context context, String token) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.encode("push.token", token);
	}

	public static String getPushToken(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		return mmkv.decodeString("push.token", "");
	}

	/**
	 * The stored id is "" when absent, so a null userId gives false. The comparison is exact,
	 * unlike isSameUserOrFamily, which drops each code's first character.
	 */
	public static boolean isCurrentUser(Context context, String userId) {
		return getUserId(context).equals(userId);
	}

	/**
	 * No reader of account.AutoLogin appears in this class, and clearAccount leaves the key in
	 * place.
	 */
	public static void setAutoLogin(Context context, boolean autoLogin) {
		MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("account.AutoLogin", autoLogin);
	}

	/**
	 * Uses the same key that saveAccount writes and loadAccount reads, so the tip state can change
	 * without a full account save.
	 */
	public static void saveVipExpTipState(Context context, int state) {
		MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("account.UserVipExpTipState", state);
	}

	public static String getLoginName(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.yhm", "");
	}

	public static String getAvatar(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.Avatar", "");
	}

	/**
	 * Updates only the avatar key and returns the encode result; the other account fields are
	 * untouched.
	 */
	public static boolean saveAvatar(Context context, String avatar) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("account.Avatar", avatar);
	}

	public static String getSchoolFunCode(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.SchoolFunCode", "");
	}

	public static String getSchoolCode(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.SchoolCode", "");
	}

	public static String getUserId(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.UserCode", "");
	}

	public static int getUserType(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserType", 0);
	}

	public static String getClassCode(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.ClassCode", "");
	}

	public static boolean isIdentityFive(Context context) {
		// Reads the key directly with a fallback of 3 rather than going through getIdentity, so
		// with nothing stored the result is still false.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.Identity", 3) == 5;
	}

	public static String getTrueName(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.TrueName", "");
	}

	public static String getClassName(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.ClassName", "");
	}

	public static String getMobile(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.Mobile", "");
	}
	
	public static String getSchoolType(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.SchoolType", "");
	}

	public static String getSchoolName(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.SchoolName", "");
	}

	public static String getSchoolServer(Context context) {
		// When account.SchoolServer was never stored, the fixed fallback address is returned. No
		// method in this class writes that key.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.SchoolServer", "http://i.school-portal.example/");
	}
	
	public static String getMailNum(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.MailNum", "");
	}

	public static boolean isIdentityOne(Context context) {
		// getIdentity returns -1 when nothing is stored, so this and every other identity
		// predicate below return false on a fresh store.
		return getIdentity(context) == 1;
	}

	public static boolean isIdentity2Or5Or6(Context context) {
		int identity = getIdentity(context);
		return identity == 2 || identity == 5 || identity == 6;
	}

	public static boolean isIdentity2Or5Or1(Context context) {
		int identity = getIdentity(context);
		return identity == 2 || identity == 5 || identity == 1;
	}

	public static boolean isIdentityGroupOne(int identity) {
		// Group one is {1, 2, 5, 6} and group two, below, is {3, 4, 7}. The sets do not overlap,
		// and any other value, such as -1, falls in neither.
		return identity == 2 || identity == 5 || identity == 6||identity==1;
	}

	public static boolean isIdentityGroupTwo(int identity) {
		return identity == 3 || identity == 4 || identity == 7;
	}
	
	public static boolean isCodeStartingWith345(String code) {
		// For example "3012" and "5" give true, while "2012", "" and null give false. Only the
		// first character is checked.
		return !StringUtils.isEmpty(code)&&(code.startsWith("3")||code.startsWith("4")||code.startsWith("5"));
	}

	/** Pupils and parents (identity group two) stay with their own class: they get no class picker. */
	public static boolean isClassLocked(Context context) {
		// With no identity stored, getIdentity returns -1, which is outside group two, so the
		// class is not locked.
		return isIdentityGroupTwo(getIdentity(context));
	}

	public static boolean isIdentity6(Context context) {
		return getIdentity(context) == 6;
	}

	public static boolean isIdentity2Or5(Context context) {
		int identity = getIdentity(context);
		return identity == 2 || identity == 5;
	}

	public static boolean isIdentity3Or7(Context context) {
		int identity = getIdentity(context);
		return identity == 3 || identity == 7;
	}

	public static boolean isUserAccountTypeOne(Context context) {
		// UserAccountType defaults to 0 when missing, so only a stored 1 gives true.
		return getUserAccountType(context) == 1;
	}

	public static boolean isIdentity7(Context context) {
		return getIdentity(context) == 7;
	}

	// Compares the codes without their first character
	public static boolean isSameUserOrFamily(Context context, String userCode) {
		// Example: a stored UserCode of T1001 and a userCode of S1001 both reduce to 1001 and
		// match. A stored FamilyStudentUserId of P2002 likewise matches S2002.
		String currentUserId = getUserId(context);

		if (!StringUtils.isEmpty(currentUserId)) {
			currentUserId = currentUserId.substring(1, currentUserId.length());
		}

		String familyStudentUserId = getFamilyStudentUserId(context);

		if (!StringUtils.isEmpty(familyStudentUserId)) {
			familyStudentUserId = familyStudentUserId.substring(1, familyStudentUserId.length());
		}

		// A null or empty userCode skips both comparisons and gives false.
		if (!StringUtils.isEmpty(userCode)) {
			userCode = userCode.substring(1, userCode.length());
			// If the stored UserCode is empty it stays "", so a one-character userCode, which
			// strips to "", matches it.
			if (userCode.equals(currentUserId)) {
				return true;
			}

			// The family comparison runs only when a FamilyStudentUserId is stored, so an empty
			// family id never matches.
			if (!StringUtils.isEmpty(familyStudentUserId)) {
				if (familyStudentUserId.equals(userCode)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isSchoolTypeMatch(String schoolType) {
		// The literal is the receiver of equals, so a null schoolType gives false instead of
		// throwing.
		return "幼".equals(schoolType);
	}

	/**
	 * Whether the logged-in account belongs to a kindergarten (its school type is 幼).
	 */
	public static boolean isKindergarten(Context context) {
		// Decodes every account key through loadAccount just to read the school type.
		// getSchoolType(context) reads the same key on its own.
		return isSchoolTypeMatch(loadAccount(context).getSchoolType());
	}

	/**
	 * 用户身份
	 * 
	 * @param context
	 * @return
	 */
	public static int getIdentity(Context context) {
		// Returns -1 when no identity is stored, which none of the identity predicates above
		// accepts.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.Identity", -1);
	}

	@SuppressLint("NewApi")
	public static void recordInvitedUser(Context context, String userCode) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);

		// 获取邀请用户缓存集合
		String createDate = mmkv.decodeString("invited.CreateDate", "");
		// If the stored date differs from today's yyyy-MM-dd, the codes are dropped. With no date
		// stored, any existing codes are kept.
		if (!StringUtils.isEmpty(createDate)) {
			String now = DateUtils.format(new Date(), "yyyy-MM-dd");
			if (!now.equals(createDate)) {
				mmkv.removeValueForKey("invited.UserCodes");
			}
		}

		Set<String> set = new HashSet<String>();
		String userCodes = mmkv.decodeString("invited.UserCodes", "");
		if (userCodes != null) {
			// The "" default splits into [""], and the loop below skips that empty entry. A
			// trailing comma from an earlier write produces no extra entry, because split drops
			// trailing empty strings.
			String[] userCodesArray = userCodes.split(",");
			HashSet<String> hashSet = new HashSet<String>(
					Arrays.asList(userCodesArray));
			set.clear();
			set.addAll(hashSet);
		}

		// The HashSet removes duplicates, so adding an existing code leaves the set unchanged. A
		// null userCode is added here but skipped when writing.
		set.add(userCode);

		// 缓存数组
		StringBuilder builder = new StringBuilder();
		// Every kept entry is followed by a comma, in HashSet order, which is not fixed. For
		// example, "A,B," saved today plus "C" is written back as "A,B,C," with the three codes in
		// some order.
		for (String item : set) {
			if (item != null && !"".equals(item)) {
				builder.append(item).append(",");
			}
		}
		mmkv.encode("invited.UserCodes", builder.toString());
		// The date is refreshed on each call, so the list lasts until the first call made on a
		// different day.
		mmkv.encode("invited.CreateDate", DateUtils.format(new Date(), "yyyy-MM-dd"));
	}

	/** Whether the class's posts wait for the class teacher's audit (the server's SSTDataAudit). */
	public static void saveClassDataAudit(Context context, boolean audit) {
		// The flag is stored as given, and getClassDataAudit returns false when it was never
		// saved. clearAccount leaves it in place.
		MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("class.audit.state", audit);
	}

	public static boolean getClassDataAudit(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeBool("class.audit.state", false);
	}

	public static String getXueNian(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.XueNian", "");
	}

	/** The term (XueQi) as a number; 0 when the account holds none. */
	public static int getSemesterId(Context context) {
		return StringUtils.toInt(MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.XueQi", ""), 0);
	}

	public static int getGradeGBK(Context context) {
		// The fallback here is 0, while loadAccount uses 16 for the same missing key.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.GradeGBK", 0);
	}

	public static String getOldClassCode(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.OldClassCode", "");
	}

	/**
	 * 性别
	 * 
	 * @param context
	 * @return
	 */
	public static int getSex(Context context) {
		// Returns -1 when no sex is stored; loadAccount would give 1 instead.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.Sex", -1);
	}

	public static int getKaoqingViewDay(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.KaoqingViewDay", 0);
	}

	/**
	 * Overwrites only this key and leaves the rest of the saved account as it is;
	 * getUserAccountType and isUserAccountTypeOne read it back.
	 */
	public static void saveUserAccountType(Context context, int accountType) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.encode("account.UserAccountType", accountType);
	}

	public static int getUserAccountType(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.UserAccountType", 0);
	}

	public static String getRelationship(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.Relationship", "");
	}

	/**
	 * Stored under account.role, the same key saveAccount writes and clearAccount removes.
	 */
	public static void saveRole(Context context, String role) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.encode("account.role", role);
	}

	public static String getRole(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.role", "");
	}

	/**
	 * Writes the same key saveAccount fills from getKqState(), so a later full save replaces this
	 * value.
	 */
	public static void saveKqState(Context context, int state) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.encode("account.KqState", state);
	}

	public static int getKqState(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.KqState", 0);
	}

	public static String getFamilyStudentUserId(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.FamilyStudentUserId", "");
	}

	public static boolean isRelationAccount(Context context) {
		// Only a stored 1 counts; the default of 0 and any other value give false.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt("account.IsRelationAccount", 0) == 1;
	}

	/**
	 * Re-formats whatever DateUtils.parse accepts into yyyy-MM-dd before storing. For example,
	 * a value with a time part is stored as its date only.
	 */
	public static boolean saveEExpDate(Context context, String eExpDate) {
		eExpDate = DateUtils.format(DateUtils.parse(eExpDate), "yyyy-MM-dd");
		// Returns MMKV's encode result. saveAccount calls this method on every save, so EExpDate
		// always holds the reformatted form.
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("account.EExpDate", eExpDate);
	}

	public static String getEExpDate(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.EExpDate", "");
	}

	public static boolean saveIsVip(Context context, int isVip) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode("account.IsVip", isVip);
	}

	public static boolean isEqualToOne(int value) {
		// Only exactly 1 gives true; for example 0, 2 and -1 all give false.
		return value == 1;
	}

	public static void saveUpdateVersion(Context context, int versionCode) {
		MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode(
				CacheKeys.ACCOUNT_UPDATE_VERSION, versionCode);
	}

	/**
	 * Falls back to the installed app's version code, so before any saveUpdateVersion call the
	 * result equals the running version.
	 */
	public static int getUpdateVersion(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt(
				CacheKeys.ACCOUNT_UPDATE_VERSION, AppUtils.getVersionCode(context));
	}

	public static String getChildrenClassIndexUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.ChildrenClassIndex", "");
	}

	/**
	 * Filled by saveConfigInfo; 0 when no config was ever saved.
	 */
	public static int getAreaVersion(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt(
				"configInfo.AreaVersion", 0);
	}

	/**
	 * Kept under its own last.configInfo.AreaVersion key, which saveConfigInfo never writes, so
	 * the config value and the saved last value stay separate.
	 */
	public static void saveLastAreaVersion(Context context, int versionCode) {
		MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).encode(
				"last.configInfo.AreaVersion", versionCode);
	}

	public static int getLastAreaVersion(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt(
				"last.configInfo.AreaVersion", 0);
	}

	/**
	 * Like the other configInfo.Url getters here, this returns "" until saveConfigInfo has stored
	 * a non-null Url block.
	 */
	public static String getUserProfileUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.UserProfile", "");
	}

	public static String getHomeSpaceAdUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.HomeSpaceAD", "");
	}

	public static String getTbWristbandUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.TbWristband", "");
	}

	public static String getKlxtCrsUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.KlxtCRSUrl", "");
	}

	public static String getSstAttendanceUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.SstAttendance", "");
	}

	public static String getOaThreeCompetitionsUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.OAThreeCompetitionsUrl", "");
	}

	public static String getOaSafetyReportUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.OASafetyReportUrl", "");
	}

	public static String getOaClassAssessmentUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.OAClassAssessmentUrl", "");
	}

	public static String getUserCardRecordUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.UserCardRecordUrl", "");
	}

	public static String getJimiUserSchoolCardUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.JIMIUserSchollCardUrl", "");
	}

	public static String getOaInterestClassSelectUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.OAInterestclassSelectUrl", "");
	}

	public static String getOaIncentiveCardUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString(
				"configInfo.Url.OAIncentiveCardUrl", "");
	}

	/**
	 * Returns 120 when no config has been saved yet.
	 */
	public static int getHeartbeatRate(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeInt(
				"configInfo.HeartbeatRate", 120);
	}

	/**
	 * A null config writes nothing. When getUrl() is null, only AreaVersion and HeartbeatRate are
	 * written and the URL keys keep their earlier values. An exception stops the remaining writes
	 * and is only printed.
	 */
	public static void saveConfigInfo(Context context, ConfigInfo config) {
		if (config != null) {
			MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
			try {
				mmkv.encode("configInfo.AreaVersion", config
						.getAreaVersion());
				mmkv.encode("configInfo.HeartbeatRate", config
						.getHeartbeatRate());
				Config url = config.getUrl();
				if (url != null) {
					mmkv.encode("configInfo.Url.ChildrenClassIndex", url
							.getChildrenClassIndex());
					mmkv.encode("configInfo.Url.UserProfile", url
							.getUserProfile());
					mmkv.encode("configInfo.Url.HomeSpaceAD", url
							.getHomeSpaceAD());
					mmkv.encode("configInfo.Url.TbWristband", url
							.getTbWristband());
					mmkv.encode("configInfo.Url.KlxtCRSUrl", url
							.getKlxtCRSUrl());
					mmkv.encode("configInfo.Url.SstAttendance", url
							.getSstAttendance());
					mmkv.encode("configInfo.Url.OAThreeCompetitionsUrl",
							url.getOAThreeCompetitionsUrl());
					mmkv.encode("configInfo.Url.OASafetyReportUrl", url
							.getOASafetyReportUrl());
					mmkv.encode("configInfo.Url.OAClassAssessmentUrl", url
							.getOAClassAssessmentUrl());

					mmkv.encode("configInfo.Url.UserCardRecordUrl", url
							.getUserCardRecordUrl());
					mmkv.encode("configInfo.Url.JIMIUserSchollCardUrl",
							url.getJIMIUserSchollCardUrl());
					mmkv.encode("configInfo.Url.OAInterestclassSelectUrl",
							url.getOAInterestclassSelectUrl());
					mmkv.encode("configInfo.Url.OAIncentiveCardUrl", url
							.getOAIncentiveCardUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies whatever UserCode is stored at call time, so calling it after saveAccount records the
	 * newly saved id. An empty UserCode leaves any earlier MainUserId untouched.
	 */
	public static void saveMainUserId(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		try {
			String mainUserId = mmkv.decodeString("account.UserCode", "");
			if (!StringUtils.isEmpty(mainUserId)) {
				mmkv.encode("account.MainUserId", mainUserId);
			}
		} catch (Exception e) {
			Log.d("AccountLogic", e.getMessage());
		}
	}

	/**
	 * Removes only account_simulate_login_type. The mode that isSimulateLogin reads lives under
	 * account.login.mode, which saveLoginMode sets and clearAccount removes.
	 */
	public static void clearSimulateLoginType(Context context) {
		try {
			MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).removeValueForKey("account_simulate_login_type");
		} catch (Exception e) {
			Log.d("AccountLogic", e.getMessage());
		}
	}

	public static void saveLoginMode(Context context, int mode) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.encode("account.login.mode", mode);
	}

	public static int getLoginMode(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		// Returns COMMON_LOGIN's value when no mode was saved or after clearAccount.
		return mmkv.decodeInt("account.login.mode",LoginMode.COMMON_LOGIN.getValue());
	}

	public static boolean isSimulateLogin(Context context) {
		// True only when the stored mode equals SIMULATE_LOGIN's value; hasValidLogin then relies
		// on the simulator success flag.
		return getLoginMode(context) == LoginMode.SIMULATE_LOGIN.getValue();
	}

	public static void saveBeisimulatorLogin(Context context, boolean isSutobot) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		// clearAccount removes both simulator flags, so each reads false after a logout.
		mmkv.encode("account.beisimulator.login", isSutobot);
	}

	public static boolean isBeisimulatorLogin(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		return mmkv.decodeBool("account.beisimulator.login", false);
	}

	public static void saveBeisimulatorLoginSuccess(Context context, boolean isSutobot) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		mmkv.encode("account.beisimulator.login.success", isSutobot);
	}

	/**
	 * In simulate mode this flag alone decides hasValidLogin's result.
	 */
	public static boolean isBeisimulatorLoginSuccess(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		return mmkv.decodeBool("account.beisimulator.login.success", false);
	}

	public static String getMicroClassRoomUrl(Context context) {
		return MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID).decodeString("account.MicroClassRoomUrl", "");
	}

	public static void saveCustomerMessage(Context context, boolean isSutobot) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		// The key is spelled account.cutomer.message, and isCustomerMessage reads the same
		// spelling. clearAccount does not remove it.
		mmkv.encode("account.cutomer.message", isSutobot);
	}

	public static boolean isCustomerMessage(Context context) {
		MMKV mmkv = MmkvHelper.openMmkv(CacheKeys.ACCOUNT_CACHE_ID);
		return mmkv.decodeBool("account.cutomer.message", false);
	}
}
