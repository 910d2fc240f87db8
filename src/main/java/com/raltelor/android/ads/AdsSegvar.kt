package com.raltelor.android.ads

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.homescreen.user.UserProfileProvider

/**
 * Ad segment variables of the signed-in user's profile ("key=value&key=value" in the profile's
 * segvar, saved at sign-in as the "profile_segvar" setting).
 */
class AdsSegvar private constructor() {

    /**
     * The profile's segment variables as a map; null when the user has none.
     */
    fun createProfileSpecificDataMap(): HashMap<String, String>? {
        val context = RaltelorApplication.get()
        val segvar = UserProfileProvider.getUserProfile(context).profileSegvar
            ?.takeIf { it.isNotEmpty() }
            ?: Settings.singleton(context).getSetting("profile_segvar", "")
        if (segvar.isNullOrEmpty()) return null
        val map = HashMap<String, String>()
        segvar.split("&").forEach { pair ->
            val index = pair.indexOf('=')
            if (index > 0) {
                map[pair.substring(0, index).trim()] = pair.substring(index + 1).trim()
            }
        }
        return map
    }

    companion object {
        private val instance = AdsSegvar()

        @JvmStatic
        fun getInstance(): AdsSegvar = instance
    }
}
