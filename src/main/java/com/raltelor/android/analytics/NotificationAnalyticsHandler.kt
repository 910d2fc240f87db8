package com.raltelor.android.analytics

import android.content.Context
import com.beltenex.wbmdsimullytics.routers.AirshipRouter
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.homescreen.user.UserProfileProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tags the signed-in user in the push SDK (Airship) so that notifications can be aimed at them.
 * Written from its callers (sign-in, the push receiver); nothing is sent while Airship has not
 * taken off.
 */
object NotificationAnalyticsHandler {

    private const val PROFESSION = "profession"
    private const val SPECIALTY = "specialty"
    private const val COUNTRY = "country"
    private const val LAST_ACTIVE_DATE = "last_active_date"

    /**
     * On sign-out the user's attributes are removed. Otherwise a sign-in names the user (masked
     * guid), [shouldUpdateAttribute] sets the profile's profession, specialty and country, and
     * [isTagToday] records today as the last active day.
     */
    fun tagLoggedInUserAttributes(
        context: Context,
        shouldUpdateAttribute: Boolean,
        isTagToday: Boolean,
        isLogInProcess: Boolean,
        isLogOutProcess: Boolean
    ) {
        val router = AirshipRouter()
        if (isLogOutProcess) {
            listOf(PROFESSION, SPECIALTY, COUNTRY, LAST_ACTIVE_DATE).forEach { router.unrouteUserAttribute(it) }
            return
        }
        if (isLogInProcess) {
            router.routeUserId(AuthenticationManager.getInstance().getMaskedGuid(context))
        }
        if (shouldUpdateAttribute) {
            val profile = UserProfileProvider.getUserProfile(context)
            router.routeUserAttribute(PROFESSION, profile.profession)
            router.routeUserAttribute(SPECIALTY, profile.specialty)
            router.routeUserAttribute(COUNTRY, profile.countryId)
        }
        if (isTagToday) {
            router.routeUserAttribute(LAST_ACTIVE_DATE, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        }
    }
}
