/*
 * Runs without a screen. On creation it may schedule a wake-up alarm for AlarmReceiver 24 hours
 * ahead, but only when Util reports that no test-drive time is set, and it saves testDriveTime as
 * 1 in that same step. It then starts RaltelorMain in test-drive mode while Util reports the
 * period unfinished, and finishes itself either way.
 */
package com.raltelor.android.activity.testdrive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.raltelor.android.RaltelorMain;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.receiver.AlarmReceiver;
import com.raltelor.android.Settings;
import com.raltelor.android.util.Util;

import java.util.Calendar;

public class TestDriveActivity extends BaseActivity{

	private static final String TAG = "TestDriveActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
	
		SetTimer();	
		// finish runs right after SetTimer, so this activity closes as soon as it has scheduled
		// and launched.
		finish();
	}

	private void SetTimer() {
		if (!Util.isTestDriveTimeSet(this)) {
			Settings.singleton(this).saveSetting("testDriveTime","1");
			// Schedule the test drive alarm 24 hours from now
			Calendar calendarTest = null;
			long timeForFirstRun = 24;
			calendarTest = Calendar.getInstance();
			calendarTest.setTimeInMillis(System.currentTimeMillis());
			// Calendar.HOUR moves the time forward by 24 hours, e.g. from 10:00 on one day to
			// 10:00 the next.
			calendarTest.add(Calendar.HOUR, (int)timeForFirstRun);
			// Calendar.MONTH is zero-based, so the logged month is one less than the calendar
			// month.
			Log.e(TAG, "test Time - " + calendarTest.get(Calendar.MONTH) +":"+ calendarTest.get(Calendar.DAY_OF_MONTH) +":"+calendarTest.get(Calendar.YEAR));
			
			Intent intentTest = new Intent(this, AlarmReceiver.class);
			
			// From Android 12 a pending intent must say whether it is mutable.
			PendingIntent pendingIntentTest = PendingIntent.getBroadcast(
					this, 0, intentTest, 1 | PendingIntent.FLAG_IMMUTABLE);
			
			AlarmManager alarmManagerTest = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			
			// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
			alarmManagerTest.set(AlarmManager.RTC_WAKEUP,
					calendarTest.getTimeInMillis(), pendingIntentTest);
			
			if(Settings.singleton(this).getSetting("testDriveDone","0").equals("1"))
			{
				
			}
		}
		// This check runs on every creation, not only the first, as long as the period is
		// unfinished.
		if(!Util.isTestDriveTimeFinished(this))
		{
			Intent i = new Intent(this, RaltelorMain.class);
			// This is TestDrive and not real login
			i.putExtra("testDrive", 1);
			i.setAction(Intent.ACTION_MAIN);
			startActivity(i);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// A restored instance closes straight away instead of showing anything.
		finish();
	}

}
