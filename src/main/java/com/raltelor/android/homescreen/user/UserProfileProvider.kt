package com.raltelor.android.homescreen.user

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.raltelor.android.Settings
import com.raltelor.android.parser.model.MetricsUserProfile
import com.raltelor.android.parser.model.UserProfile

/**
 * Holds the signed-in user's profile for the process.
 */
object UserProfileProvider {

    private var userProfile: UserProfile? = null
    private var metricsUserProfile: MetricsUserProfile? = null

    /**
     * Replaces the profile and its analytics copy, then tells the home screen to refresh.
     */
    @JvmStatic
    fun setUserProfile(profile: UserProfile?, context: Context?) {
        userProfile = profile
        metricsUserProfile = profile?.let { MetricsUserProfile(it) }
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(HOME_SCREEN_BROADCAST)) }
    }

    /** Null when no profile was set in this process. */
    @JvmStatic
    fun getUserProfile(): UserProfile? = userProfile

    /**
     * Never null: with no profile set, a profile holding only the cached profession id is made
     * and kept until [setUserProfile] replaces it.
     */
    @JvmStatic
    fun getUserProfile(context: Context?): UserProfile {
        userProfile?.let { return it }
        return UserProfile().also {
            it.professionId = context?.let { ctx ->
                Settings.singleton(ctx).getSetting("wbmd_professionId", "")
            } ?: ""
            userProfile = it
        }
    }

    /** Null when no profile was set in this process. */
    @JvmStatic
    fun getMetricsUserProfile(context: Context?): MetricsUserProfile? = metricsUserProfile

    /** Settings key of the specialty the user browses by. */
    @JvmStatic
    fun getUserSpecialityIDKey(context: Context?): String = USER_SPECIALITY_ID_KEY

    @JvmStatic
    fun clear() {
        userProfile = null
        metricsUserProfile = null
    }

    const val HOME_SCREEN_BROADCAST = "com.beltenex.raltelor.homescreen.BROADCAST"
    private const val USER_SPECIALITY_ID_KEY = "globalBrowsingSpecialtyId"
}
