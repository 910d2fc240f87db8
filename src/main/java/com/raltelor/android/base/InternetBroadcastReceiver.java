package com.raltelor.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the old home for connectivity and Wi-Fi changes while no sign-in cookie is
 * stored. Written from its caller, which reads nothing from it.
 */
public class InternetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
