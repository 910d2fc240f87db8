package com.raltelor.android.appboy

import com.appboy.Appboy
import com.raltelor.android.RaltelorApplication

/** The app's Appboy client: logs its events. Written from its callers. */
class AppBoyNotificationProvider private constructor() {

    fun logEvent(eventName: String) {
        Appboy.getInstance(RaltelorApplication.get()).logCustomEvent(eventName)
    }

    companion object {
        private val instance = AppBoyNotificationProvider()

        @JvmStatic
        fun getInstance(): AppBoyNotificationProvider = instance
    }
}
