package com.raltelor.android.notifications

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.analytics.AirshipManager

/**
 * Push notifications of the app. Written from its callers: only the members compiled code uses.
 */
object NotificationHandler {

    /** The user may get push notifications when the push SDK (Airship) may be started for them. */
    fun isUserEligibleForPushNotifications(): Boolean =
        AirshipManager.isUserEligible(RaltelorApplication.get())
}
