/*
 * Stores and reads per-feature boolean flags in the SharedPreferences passed in, with one key from
 * a_2 per feature shared by each store/get pair. Every store method writes through commit(), which
 * saves synchronously on the calling thread and whose boolean result is dropped here. Each getter
 * falls back to its own default when the key was never written.
 */
package com.elbevik.app.sst.manager.logic;

import android.content.SharedPreferences;

import com.elbevik.app.sst.a.a_2;

public class SendSmsLogic {

    /**
     * Writes under a_2.r, the same key getGrowPathSensSms reads.
     */
    public static void storeGrowPathSensSms(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.r, sendSms).commit();
    }

    public static boolean getGrowPathSensSms(SharedPreferences prefs) {
        // Defaults to false, so this flag stays off until it is stored as true.
        return prefs.getBoolean(a_2.r, false);
    }

    public static void storeRecipeSendSms(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.s, sendSms).commit();
    }

    public static boolean getRecipeSendSms(SharedPreferences prefs) {
        // Defaults to true, so the flag reads as on until storeRecipeSendSms(prefs, false) has
        // run.
        return prefs.getBoolean(a_2.s, true);
    }

    public static void storeWeekPlanSendSms(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.t, sendSms).commit();
    }

    public static boolean getWeekPlanSendSms(SharedPreferences prefs) {
        return prefs.getBoolean(a_2.t, true);
    }

    public static boolean getMissionSendSms(SharedPreferences prefs) {
        return prefs.getBoolean(a_2.u, true);
    }

    public static void storeMissionSendSms(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.u, sendSms).commit();
    }

    public static boolean getFeedBackSendSms(SharedPreferences prefs) {
        return prefs.getBoolean(a_2.v, true);
    }

    public static void storeFeedBackSendSms(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.v, sendSms).commit();
    }

    public static boolean getChildTaskSendSms(SharedPreferences prefs) {
        return prefs.getBoolean(a_2.w, true);
    }

    public static void storeChildTaskSendSms(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.w, sendSms).commit();
    }

    public static boolean getNoticeSign(SharedPreferences prefs) {
        // Defaults to false, like the grow-path flag and unlike the other four getters.
        return prefs.getBoolean(a_2.x, false);
    }

    public static void storeNoticeSign(SharedPreferences prefs, boolean sendSms) {
        prefs.edit().putBoolean(a_2.x, sendSms).commit();
    }

}
