package com.raltelor.android.analytics

import android.content.Context
import com.raltelor.android.provider.SharedPreferenceProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tags the push platform's user attributes of the signed-in user (logged in, used today).
 */
object NotificationAnalyticsHandler {

    private const val KEY_LAST_TAGGED_DAY = "notification_attributes_tagged_day"
    private const val ATTRIBUTE_LOGGED_IN = "isLoggedIn"
    private const val ATTRIBUTE_USED_TODAY = "usedAppToday"

    /**
     * [isLogInProcess] / [isLogOutProcess] tag the login state; [isTagToday] tags the day's use
     * once a day; [shouldUpdateAttribute] forces the daily tag again.
     */
    @JvmStatic
    fun tagLoggedInUserAttributes(
        context: Context,
        shouldUpdateAttribute: Boolean,
        isTagToday: Boolean,
        isLogInProcess: Boolean,
        isLogOutProcess: Boolean
    ) {
        if (isLogInProcess) {
            RaltelorPlatformRouteDispatcher.routeUserAttributes(context, ATTRIBUTE_LOGGED_IN, true)
        } else if (isLogOutProcess) {
            RaltelorPlatformRouteDispatcher.routeUserAttributes(context, ATTRIBUTE_LOGGED_IN, false)
        }
        if (isTagToday) {
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val preferences = SharedPreferenceProvider.get()
            if (shouldUpdateAttribute || preferences.get(KEY_LAST_TAGGED_DAY, "") != today) {
                RaltelorPlatformRouteDispatcher.routeUserAttributes(context, ATTRIBUTE_USED_TODAY, true)
                preferences.save(KEY_LAST_TAGGED_DAY, today)
            }
        }
    }
}
