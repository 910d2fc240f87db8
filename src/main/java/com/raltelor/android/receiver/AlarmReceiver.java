package com.raltelor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltelor.android.Settings;

/**
 * Receives the test drive's alarm, which TestDriveActivity sets for the end of the timed trial, and
 * marks the trial finished ("testDriveDone", read by Util.isTestDriveTimeFinished). Written from its
 * callers.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Settings.singleton(context).saveSetting("testDriveDone", "1");
	}
}
