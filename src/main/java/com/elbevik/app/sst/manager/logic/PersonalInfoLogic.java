/*
 * Caches a PersonalInfo in SharedPreferences under keys prefixed "PersonalInfo." and rebuilds one
 * from them. storePersonalInfo writes only some of the fields, in one editor, with one commit.
 * getCachedPersonalInfo reads the same keys back with fixed defaults. The two methods are linked
 * only by the key strings, so a key renamed or retyped in one must change in the other.
 * getOldClassCode reads a separate key of its own.
 */
package com.elbevik.app.sst.manager.logic;

import android.content.SharedPreferences;

import com.elbevik.android.app.base.logic.BaseLogic;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.model.account.PersonalInfo;

/**
 * Every method is static and takes the SharedPreferences to use, so the class keeps no state
 * between calls.
 */
public class PersonalInfoLogic extends BaseLogic {

    /**
     * 将个人信息缓存到本地
     */
    public static boolean storePersonalInfo(SharedPreferences prefs, PersonalInfo personalInfo) {
        // Stays false when personalInfo is null, so a null argument leaves prefs untouched and
        // reports failure.
        boolean result = false;
        if (personalInfo != null) {
            // Puts on this editor are staged only; other readers see none of them until the commit
            // below succeeds.
            SharedPreferences.Editor editor = prefs.edit();
            // getUserCode() returns UserId when UserCode is empty, so this key may hold the
            // UserId.
            editor.putString("PersonalInfo.UserCode", personalInfo.getUserCode());
            // UserType, DreamViewCount, Sex and GradeCodeGbk are stored as ints, so their reads
            // must use getInt; reading one of these keys with getString throws ClassCastException.
            editor.putInt("PersonalInfo.UserType", personalInfo.getUserType());
            editor.putString("PersonalInfo.UserName", personalInfo.getUserName());
            editor.putString("PersonalInfo.TrueName", personalInfo.getTrueName());
            editor.putString("PersonalInfo.ClassCode", personalInfo.getClassCode());
            editor.putString("PersonalInfo.ClassName", personalInfo.getClassName());
            editor.putString("PersonalInfo.Dream", personalInfo.getDream());
            editor.putInt("PersonalInfo.DreamViewCount", personalInfo.getDreamViewCount());
            // The ...DateString values go under the CreateDate/UpdateDate keys.
            // getCachedPersonalInfo passes them to setCreateDate/setUpdateDate, so after a round
            // trip they sit in CreateDate/UpdateDate and the ...String fields stay null.
            editor.putString("PersonalInfo.CreateDate", personalInfo.getCreateDateString());
            editor.putString("PersonalInfo.UpdateDate", personalInfo.getUpdateDateString());
            editor.putString("PersonalInfo.Schools", personalInfo.getSchools());
            editor.putString("PersonalInfo.SchoolCode", personalInfo.getSchoolCode());
            editor.putString("PersonalInfo.SchoolName", personalInfo.getSchoolName());
            editor.putString("PersonalInfo.Avatar", personalInfo.getAvatar());
            editor.putInt("PersonalInfo.Sex", personalInfo.getSex());
            editor.putString("PersonalInfo.Birthday", personalInfo.getBirthday());
            editor.putString("PersonalInfo.Blood", personalInfo.getBlood());
            // This entry is distinct from SharedPrefKey.USER_OLD_CLASSCODE, so storing here does
            // not change what getOldClassCode returns.
            editor.putString("PersonalInfo.OldClassCode", personalInfo.getOldClassCode());
            editor.putInt("PersonalInfo.GradeCodeGbk", personalInfo.getGradeCodeGbk());
            // commit() writes synchronously on the calling thread, and its boolean becomes the
            // return value.
            result = editor.commit();
        }
        // False means either a null argument or a failed commit; the caller cannot tell which.
        return result;
    }

    /**
     * 从本地缓存读取个人信息
     */
    public static PersonalInfo getCachedPersonalInfo(SharedPreferences prefs) {
        // Always a fresh object, never null, even when nothing was ever stored. Fields with no
        // cached key, such as UserId, Mobile and VIP, keep Java defaults (null, 0, false).
        PersonalInfo result = new PersonalInfo();

        // Missing strings read as null, except OldClassCode and SchoolCode, which read as "".
        // Missing ints read as UserType 1, DreamViewCount 0, Sex 2 and GradeCodeGbk 16.
        String userCode = prefs.getString("PersonalInfo.UserCode", null);
        int userType = prefs.getInt("PersonalInfo.UserType", 1);
        String userName = prefs.getString("PersonalInfo.UserName", null);
        String trueName = prefs.getString("PersonalInfo.TrueName", null);
        String classCode = prefs.getString("PersonalInfo.ClassCode", null);
        String className = prefs.getString("PersonalInfo.ClassName", null);
        String dream = prefs.getString("PersonalInfo.Dream", null);
        int dreamViewCount = prefs.getInt("PersonalInfo.DreamViewCount", 0);
        String createDate = prefs.getString("PersonalInfo.CreateDate", null);
        String updateDate = prefs.getString("PersonalInfo.UpdateDate", null);
        String schools = prefs.getString("PersonalInfo.Schools", null);
        String schoolName = prefs.getString("PersonalInfo.SchoolName", null);
        String avatar = prefs.getString("PersonalInfo.Avatar", null);
        int sex = prefs.getInt("PersonalInfo.Sex", 2);
        String birthday = prefs.getString("PersonalInfo.Birthday", null);
        String blood = prefs.getString("PersonalInfo.Blood", null);
        String oldClassCode = prefs.getString("PersonalInfo.OldClassCode", "");
        String schoolCode = prefs.getString("PersonalInfo.SchoolCode", "");
        int gradeCodeGbk = prefs.getInt("PersonalInfo.GradeCodeGbk", 16);

        // UserId stays null, so getUserCode returns this cached value as is. For example, an empty
        // prefs file gives getUserCode() null, UserType 1, Sex 2, GradeCodeGbk 16 and SchoolCode
        // "".
        result.setUserCode(userCode);
        result.setUserType(userType);
        result.setUserName(userName);
        result.setTrueName(trueName);
        result.setClassCode(classCode);
        result.setClassName(className);
        result.setDream(dream);
        result.setDreamViewCount(dreamViewCount);
        result.setCreateDate(createDate);
        result.setUpdateDate(updateDate);
        result.setSchools(schools);
        result.setSchoolName(schoolName);
        result.setAvatar(avatar);
        result.setSex(sex);
        result.setBirthday(birthday);
        result.setBlood(blood);
        result.setOldClassCode(oldClassCode);
        result.setSchoolCode(schoolCode);
        // Setters run in a different order from the puts in storePersonalInfo; order does not
        // matter, as each setter only assigns its own field.
        result.setGradeCodeGbk(gradeCodeGbk);

        return result;
    }

    /**
     * Reads the key SharedPrefKey.USER_OLD_CLASSCODE. This is separate from the "PersonalInfo.OldClassCode" entry
     * written by storePersonalInfo, and it returns "" when absent.
     */
    public static String getOldClassCode(SharedPreferences prefs) {
        return prefs.getString(SharedPrefKey.USER_OLD_CLASSCODE, "");
    }

}
