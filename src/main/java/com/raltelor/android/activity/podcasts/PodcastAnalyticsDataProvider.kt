/*
 * Keeps the podcast analytics profile map in PodcastUtil.userProfileData in step with current user
 * data. Profile fields come from Omniture user data and the OneTrust GDPR flag. They are gathered
 * into a UserAnalyticsContext, and each refresh builds a fresh map from it. The ecd and src
 * entries are copied over from the existing map on every rebuild, so they survive refreshes;
 * clearUserAnalyticsData removes them along with everything else.
 */
package com.raltelor.android.activity.podcasts

import android.content.Context
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.podcasts.util.PodcastUtil

object PodcastAnalyticsDataProvider {
    /**
     * Starts from an empty map if none exists, sets only this key and stores the map back. Other
     * keys are kept, and a null value is stored as a null entry instead of removing the key.
     */
    private fun setIncomingSourceField(key: String, value: String?) {
        val userProfileData = PodcastUtil.userProfileData ?: HashMap()
        userProfileData[key] = value
        PodcastUtil.userProfileData = userProfileData
    }

    @JvmStatic
    fun setECDData(ecd: String? = null) {
        setIncomingSourceField("ecd", ecd)
    }

    @JvmStatic
    fun setSRCData(src: String? = null) {
        setIncomingSourceField("src", src)
    }

    /**
     * Builds an analytics context from Omniture user data plus OneTrust GDPR state.
     * Does not mutate [PodcastUtil].
     */
    fun buildUserAnalyticsContext(appContext: Context): UserAnalyticsContext {
        // Empty strings become null, so these four profile fields never hold "".
        val userData = RaltelorOmnitureHelper().getUserData(appContext)
        return UserAnalyticsContext(
            regId = userData["wapp.regid"]?.takeIf { it.isNotEmpty() },
            country = userData["wapp.dcntry"]?.takeIf { it.isNotEmpty() },
            specialtyId = userData["wapp.dspcltyid"]?.takeIf { it.isNotEmpty() },
            professionId = userData["wapp.dprofsnid"]?.takeIf { it.isNotEmpty() },
            gdprAuth = OneTrustHelper.getGDPRAuthFlag()
        )
    }

    /**
     * Replaces [PodcastUtil] profile data with [userContext], keeping existing ecd/src values.
     */
    fun updatePodcastAnalyticsData(
        appContext: Context,
        userContext: UserAnalyticsContext = buildUserAnalyticsContext(appContext)
    ) {
        PodcastUtil.userProfileData = buildUserProfileData(userContext)
    }

    fun refreshUserAnalyticsData(appContext: Context) {
        PodcastUtil.userProfileData = buildUserProfileData(buildUserAnalyticsContext(appContext))
    }

    private fun buildUserProfileData(userContext: UserAnalyticsContext): HashMap<String, Any?> {
        // This reads the map before the caller replaces it, which lets the ecd and src values
        // carry into the new map.
        val existing = PodcastUtil.userProfileData
        return hashMapOf(
            "regid" to userContext.regId,
            "dcntry" to userContext.country,
            "dspcltyid" to userContext.specialtyId,
            "dprofsnid" to userContext.professionId,
            "gdprauth" to userContext.gdprAuth,
            "ecd" to existing?.get("ecd"),
            "src" to existing?.get("src")
        )
    }

    /**
     * Clears podcast analytics profile data.
     */
    fun clearUserAnalyticsData() {
        PodcastUtil.userProfileData = hashMapOf<String, Any?>()
    }
}
