/*
 * Platform helpers for update work: a PendingIntent flag chosen by API level, and foreground start
 * as a data sync service.
 */
package com.raltelor.android.update

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build

class UpdateUtils {
    companion object {
        fun getPendingIntentFlag(): Int {
            // API 34 and above gets FLAG_IMMUTABLE; lower levels get FLAG_MUTABLE.
            return when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                true -> {
                    PendingIntent.FLAG_IMMUTABLE
                }
                else -> {
                    PendingIntent.FLAG_MUTABLE
                }
            }
        }

        fun startForegroundService(service: Service, id: Int, notification: Notification) {
            // This three-argument startForeground overload exists only from API 29.
            service.startForeground(
                id, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        }
    }
}
