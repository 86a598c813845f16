/*
 * Central logging entry point with fixed-tag and caller-tag variants. Every printStackTrace
 * overload forwards to the one private logException handler, so the overload chosen by an
 * exception's static type does not change behaviour. Of the logging methods, only the
 * single-argument d writes to android.util.Log, using the class's own tag.
 */
package com.elbevik.android.common.media.videorecorder.log;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Logger {

	/**
	 * A compile-time constant, so callers that branch on it have that branch fixed when they are
	 * compiled.
	 */
	public static final boolean IsDebug = false;
	/**
	 * Used only by d(String). The TAG parameters in the other methods shadow it.
	 */
	private static final String TAG = "[PressToShoot]";

	public static void printStackTrace(final String TAG,final Exception ex) {
		logException(TAG, ex);
	}

	public static void printStackTrace(final String TAG,final IOException ex) {
		logException(TAG, ex);
	}

	public static void printStackTrace(final String TAG,final MalformedURLException ex) {
		logException(TAG, ex);
	}

	public static void printStackTrace(final String TAG,final IllegalArgumentException ex) {
		logException(TAG, ex);
	}

	public static void printStackTrace(final String TAG,final ActivityNotFoundException ex) {
		logException(TAG, ex);
	}

	public static void printStackTrace(final String TAG,final IndexOutOfBoundsException ex) {
		logException(TAG, ex);
	}

	public static void printStackTrace(final String TAG,final FileNotFoundException ex) {
		logException(TAG, ex);
	}
	
	public static void printStackTrace(final String TAG,final SQLiteException ex) {
		logException(TAG, ex);
	}
	
	public static void printStackTrace(final String TAG,final SQLiteFullException ex) {
		logException(TAG, ex);
	}

	/**
	 * The Throwable overload accepts any exception, so the narrower overloads above only add
	 * signatures that resolve first for those static types.
	 */
	public static void printStackTrace(final String TAG,final Throwable ex) {
		logException(TAG, ex);
	}
	
	private static void logException(final String TAG,final Throwable ex){
	}
	
	
	public static void d(String tag, String msg) {
	}

	public static void d(final String msg) {
		// Always uses the fixed tag, whatever the calling class is.
		Log.d(TAG, msg);
	}
	
	public static void d(String tag, String msg, Throwable tr) {
	}
	
	public static void e(Throwable tr) {
	} 

	public static void i(String msg) {
	}

	public static void i(String tag, String msg) {
	}
	
	public static void i(String tag, String msg, Throwable tr) {
	}
	
	
	public static void e(String tag, String msg) {
	}

	public static void e(String msg) {
	}

	public static void e(String tag, String msg, Throwable tr) {
	}

	public static void e(String msg, Throwable tr) {
	}

}
