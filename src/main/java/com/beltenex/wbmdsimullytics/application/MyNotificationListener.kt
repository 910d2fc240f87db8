/*
 * Logs each Airship notification event (posted, opened, button actions, dismissed) without acting
 * on the notification itself.
 */
package com.beltenex.wbmdsimullytics.application

import android.util.Log

import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener

class MyNotificationListener : NotificationListener {
    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        Log.d("UrbanAirship", "onNotificationPosted: ")
    }

    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        Log.d("UrbanAirship", "onNotificationOpened: ")
        // Returning false reports the opened notification as not handled here, so Airship applies
        // its default handling.
        return false
    }

    override fun onNotificationForegroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ): Boolean {
        Log.d("UrbanAirship", "onNotificationForegroundAction: ")
        // Returning true tells Airship this foreground button action was handled, so its default
        // handling does not run.
        return true
    }


    override fun onNotificationBackgroundAction(
        notificationInfo: NotificationInfo,
        actionButtonInfo: NotificationActionButtonInfo
    ) {
        Log.d("UrbanAirship", "onNotificationBackgroundAction: ")
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
        Log.d("UrbanAirship", "onNotificationDismissed: ")
    }
}
