package com.raltelor.android.appboy

import com.appboy.Appboy
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.analytics.NotificationAnalyticsHandler

/** The app's Appboy client: logs its events, tags the signed-in user. Written from its callers. */
class AppBoyNotificationProvider private constructor() {

    fun logEvent(eventName: String) {
        Appboy.getInstance(RaltelorApplication.get()).logCustomEvent(eventName)
    }

    /** Tags the signed-in user's attributes after a sign-in (as [NotificationAnalyticsHandler] does at login). */
    fun tagLoggedInUserAttributes() {
        NotificationAnalyticsHandler.tagLoggedInUserAttributes(RaltelorApplication.get(), true, true, true, false)
    }

    companion object {
        private val instance = AppBoyNotificationProvider()

        @JvmStatic
        fun getInstance(): AppBoyNotificationProvider = instance
    }
}
