package com.raltelor.android.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raltelor.android.BI.BIManager;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.RaltelorMain;
import com.raltelor.android.auth.AuthenticationActivity;
import com.raltelor.android.receiver.ProcessService;
import com.raltelor.android.Settings;
import com.raltelor.android.util.Util;

import java.util.Calendar;

/**
 * BaseListActivity class as an extension to ListActivity. Handles the session
 * timeout alarm and the background service for list activities.
 */
public class BaseListActivity extends ListActivity {

	@Override
	protected void onPause() {

		// This is true unless a test drive is set and still running. The session alarm is armed
		// only outside an active test drive.
		if (hasSession(this)) {
			armSessionAlarm(this);
		}
		super.onPause();
	}

	/**
	 * True unless a test drive is set and still running: the session (its alarm and check) runs
	 * only outside an active test drive, on this base and on NavigableBaseActivity.
	 */
	public static boolean hasSession(Context context) {
		return (!Util.isTestDriveTimeSet(context)) || (Util.isTestDriveTimeSet(context) && Util.isTestDriveTimeFinished(context));
	}

	/**
	 * Arms the session alarm of a paused screen: the session-end broadcast six hours from now.
	 *
	 * @param context
	 *            Activity being paused.
	 */
	public static void armSessionAlarm(Activity context) {
		// Schedule the session-end broadcast six hours from now.
		Calendar puttime = Calendar.getInstance();
		puttime.setTimeInMillis(System.currentTimeMillis());
		puttime.add(Calendar.HOUR, 6);
		Intent pauseIntent = new Intent(context, AppReceiver.class);
		pauseIntent.putExtra("session", "Session");
		// Stored statically so any activity's onResume can cancel this same alarm.
		// From Android 12 a pending intent must say whether it is mutable.
		RaltelorApplication.operation = PendingIntent.getBroadcast(context,
				0, pauseIntent, 1 | PendingIntent.FLAG_IMMUTABLE);
		RaltelorApplication.sessionAlarm = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
		RaltelorApplication.sessionAlarm.set(AlarmManager.RTC_WAKEUP, puttime.getTimeInMillis(),
				RaltelorApplication.operation);
	}

	@Override
	protected void onResume() {
		//If the app was in background, log a page-view and restart the service.
		//Otherwise restart the service only if it is not running.
		if(Settings.singleton(this).getSetting("appBackground","0").equals("1")){
			
     		// The flag is cleared right after, so the page-view is logged once per return from
     		// background.
     		new BIManager().startBI(this,"view","Home",null);//To log a page-view after interrupted session.
     		Settings.singleton(this).saveSetting("appBackground", "0");
     		BaseActivity.startService(this);
			
		 }else if(ProcessService.service == null){
    	  BaseActivity.startService(this);
 		}
		
		if (hasSession(this)) {
			sessionValidation(this);
			cancelSessionAlarm();
		}
		super.onResume();
	}

	/** Cancels the session alarm that the last pause armed, as a screen resumes. */
	public static void cancelSessionAlarm() {
		// These are null until some pause has armed an alarm.
		if(RaltelorApplication.sessionAlarm != null && RaltelorApplication.operation != null){
		  // Cancelling on resume means the session-end broadcast fires only after six unbroken
		  // hours in the background.
		  RaltelorApplication.sessionAlarm.cancel(RaltelorApplication.operation);
		}
	}

	/**
	 * Session validation for all activities: If the session flag is set, the
	 * activity is finished. From RaltelorMain or the welcome (sign-in) screen
	 * AuthenticationActivity the flag is cleared and that screen is started again.
	 * 
	 * @param context
	 *            Activity to be validated.
	 */
	public static void sessionValidation(Activity context) {

		if (Settings.singleton(context).getSetting("sessionEnd", "0")
				.equals("1")) {

			// Other activities just finish with the flag still set, so the next one resumed runs
			// this check too.
			if (context instanceof RaltelorMain
					|| context instanceof AuthenticationActivity) {

				Settings.singleton(context).saveSetting("sessionEnd", "0");
				Intent welcomeIntent = new Intent(context,
						AuthenticationActivity.class);
				// CLEAR_TOP removes activities above an existing AuthenticationActivity.
				welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				welcomeIntent.setAction(Intent.ACTION_MAIN);
				context.startActivity(welcomeIntent);
			}
			context.finish();
		}
	}
}
