package com.raltelor.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltelor.android.Settings;

/**
 * Receives the session alarm, which BaseListActivity sets six hours after a pause, and marks the
 * session ended ("sessionEnd", read by BaseListActivity.sessionValidation). Written from its caller.
 */
public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Settings.singleton(context).saveSetting("sessionEnd", "1");
	}
}
