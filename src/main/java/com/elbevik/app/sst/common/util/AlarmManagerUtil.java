/*
 * Schedules and cancels wake-up broadcast alarms through the system AlarmManager. Both
 * setAlarmTime overloads wrap an Intent in a broadcast PendingIntent whose request code is the id,
 * and set the first trigger to the current wall-clock time plus a delay. canalAlarm rebuilds a
 * PendingIntent from the same action and id so the system can match and cancel the earlier one.
 */
package com.elbevik.app.sst.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

public class AlarmManagerUtil {
	public static final String EXTRA_ID = "extra.id";
	public static final String EXTRA_INTERVALMILLIS = "extra.intervalMillis";

	public static void setAlarmTime(Context context, long triggerAtMillis,
			Intent intent) {
		// 创建AlarmManager
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// 获取pendingIntent，作用是为了跳转到Service或者BroadCast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				intent.getIntExtra(EXTRA_ID, 0), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The interval extra defaults to 0 and is passed as the window length of a single alarm.
		// The alarm is set only on API 19 and above.
		long intervalMillis = intent.getLongExtra(EXTRA_INTERVALMILLIS, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Example: a delay of 5000 and an interval of 60000 at time T lets the alarm fire
            // anywhere from T+5000 to T+65000.
            am.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+triggerAtMillis, intervalMillis, pendingIntent);
        }
	}
	public static void setAlarmTime(Context context,String action, int id, long triggerAtMillis,
			long intervalMillis) {
		// 创建AlarmManager
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date());

		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_INTERVALMILLIS, intervalMillis);

		// 获取pendingIntent，作用是为了跳转到Service或者BroadCast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		//触发时间=当前时间+延迟时间
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 the interval is a delivery window for one alarm. Older releases get a
            // true repeating alarm at that interval instead.
            am.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+triggerAtMillis, intervalMillis, pendingIntent);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+triggerAtMillis, intervalMillis,
                    pendingIntent);
        }
	}
	/**
	 * The new Intent carries no extras, but PendingIntent matching compares action and request
	 * code and not extras. Passing the same action and id used when scheduling is therefore enough
	 * to cancel that alarm.
	 */
	public static void canalAlarm(Context context,String action, int id) {
		// 获取pendingIntent，作用是为了跳转到Service或者BroadCast
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				new Intent(action), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
}
