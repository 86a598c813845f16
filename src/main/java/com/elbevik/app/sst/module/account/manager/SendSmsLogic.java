/*
 * Static helpers, each pairing a store and a get around one SharedPrefKey constant on the
 * SharedPreferences the caller passes in. The class keeps no state of its own, so each value lives
 * only in the passed preferences, and every getter returns either the stored boolean or its fixed
 * default.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.SharedPreferences;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

/**
 * Per-feature switches for also sending SMS, kept in preferences. Every setter uses commit(),
 * which writes synchronously on the calling thread.
 */
public class SendSmsLogic {

    public static void storeGrowPathSensSms(SharedPreferences mPreferences, boolean isSend) {
        // The setter and getter for a feature share one key, so a value stored here is what
        // getGrowPathSensSms reads back, on any later call with the same preferences.
        mPreferences.edit().putBoolean(SharedPrefKey.GROW_PATH_PUBLISH_SMS, isSend).commit();
    }

    /**
     * Defaults differ when nothing is stored: grow path, notice sign and notice SMS read false,
     * and all the others read true.
     */
    public static boolean getGrowPathSensSms(SharedPreferences mPreferences) {
        // getBoolean throws ClassCastException if a non-boolean value is already stored under this
        // key.
        return mPreferences.getBoolean(SharedPrefKey.GROW_PATH_PUBLISH_SMS, false);
    }

    public static void storeVacateSendSms(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.VACATE_PUBLISH_SMS, isSend).commit();
    }

    public static boolean getVacateSendSms(SharedPreferences mPreferences) {
        // With a true default, the vacate switch reads as on until false is stored. Clearing the
        // preferences turns it on again.
        return mPreferences.getBoolean(SharedPrefKey.VACATE_PUBLISH_SMS, true);
    }

    public static void storeRecipeSendSms(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.RECIPE_PUBLISH_SMS, isSend).commit();
    }

    public static boolean getRecipeSendSms(SharedPreferences mPreferences) {
        return mPreferences.getBoolean(SharedPrefKey.RECIPE_PUBLISH_SMS, true);
    }

    public static void storeWeekPlanSendSms(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.WEEK_PLAN_PUBLISH_SMS, isSend).commit();
    }

    public static boolean getWeekPlanSendSms(SharedPreferences mPreferences) {
        return mPreferences.getBoolean(SharedPrefKey.WEEK_PLAN_PUBLISH_SMS, true);
    }

    /**
     * The mission getter comes before its setter here, but both use MISSION_SEND_SMS.
     */
    public static boolean getMissionAndChildTaskSendSms(SharedPreferences mPreferences) {
        return mPreferences.getBoolean(SharedPrefKey.MISSION_SEND_SMS, true);
    }

    public static void storeMissionAndChildTaskSendSms(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.MISSION_SEND_SMS, isSend).commit();
    }

    public static boolean getFeedBackSendSms(SharedPreferences mPreferences) {
        return mPreferences.getBoolean(SharedPrefKey.FEED_BACK_SEND_SMS, true);
    }

    public static void storeFeedBackSendSms(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.FEED_BACK_SEND_SMS, isSend).commit();
    }

    /**
     * The notice sign is kept under NOTICE_SIGN and the notice SMS under NOTICE_SEND_SMS, so each
     * holds its own value.
     */
    public static boolean getNoticeSign(SharedPreferences mPreferences) {
        return mPreferences.getBoolean(SharedPrefKey.NOTICE_SIGN, false);
    }

    public static void storeNoticeSign(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.NOTICE_SIGN, isSend).commit();
    }

    public static boolean getNoticeSendSms(SharedPreferences mPreferences) {
        // Example: after only storeNoticeSign(true), getNoticeSign reads true while
        // getNoticeSendSms still reads its default, false, because the two read different keys.
        return mPreferences.getBoolean(SharedPrefKey.NOTICE_SEND_SMS, false);
    }

    public static void storeNoticeSendSms(SharedPreferences mPreferences, boolean isSend) {
        mPreferences.edit().putBoolean(SharedPrefKey.NOTICE_SEND_SMS, isSend).commit();
    }
}
