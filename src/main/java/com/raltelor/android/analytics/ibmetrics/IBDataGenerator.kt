package com.raltelor.android.analytics.ibmetrics

import com.raltelor.android.homescreen.user.UserProfileProvider
import org.json.JSONObject
import java.util.UUID

/**
 * Builds what [IBMetricManager] sends, written from its calls: a visitor's party id, a page's
 * properties with the signed-in user's profile, and the event's JSON body.
 */
class IBDataGenerator {

    /** A new visitor (party) id. */
    fun generateUniqueId(): String = UUID.randomUUID().toString()

    /** The page's properties with the user's profession, specialty and country added. */
    fun addProfileData(screenMap: Map<String, String>): HashMap<String, String> {
        val data = HashMap(screenMap)
        UserProfileProvider.getMetricsUserProfile(null)?.let { profile ->
            data["pf"] = profile.professionID
            data["sp"] = profile.specialtyID
            data["ct"] = profile.countryId
        }
        return data
    }

    /** A page-view event of [pageTitle] with its properties [data]. */
    fun getEventJson(data: HashMap<String, String>, isNewPartyGenerated: Boolean, pageTitle: String): JSONObject =
        JSONObject()
            .put("type", "pageview")
            .put("title", pageTitle)
            .put("newParty", isNewPartyGenerated)
            .put("time", System.currentTimeMillis())
            .put("properties", JSONObject(data as Map<*, *>))
}
