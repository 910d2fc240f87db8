package com.raltelor.android.auth

import com.raltelor.android.parser.model.UserProfile
import org.json.JSONObject

/**
 * Reads the SSO sign-in's profile (the JSON the SSO session stores) into the app's [UserProfile].
 * Written from its caller (AuthConverter).
 */
object OAuthResponseParser {

    /** The profile's fields by their SSO names; absent ones stay empty. */
    fun getUserProfile(json: JSONObject): UserProfile = UserProfile().apply {
        email = json.optString("email").ifEmpty { null }
        firstName = json.optString("fn").ifEmpty { null }
        lastName = json.optString("ln").ifEmpty { null }
        homePageId = json.optString("hpid")
        homePage = json.optString("hpdesc")
        occupationId = json.optString("occid")
        professionId = json.optString("profid")
        profession = json.optString("profdesc").ifEmpty { null }
        specialtyId = json.optString("spid")
        specialty = json.optString("spdesc").ifEmpty { null }
        json.optJSONArray("contact")?.optJSONObject(0)?.let { countryId = it.optString("co") }
        json.optJSONArray("attributes")?.let { list ->
            for (i in 0 until list.length()) {
                val attribute = list.optJSONObject(i) ?: continue
                attributes[attribute.optString("key")] = attribute.optString("value")
            }
        }
    }

    /** The encrypted NPI id among the ad profile's segment variables ("key=value&key=value"), if any. */
    fun getEncryptedNPIID(profileSegvar: String?): String? =
        profileSegvar?.split("&")
            ?.map { it.split("=", limit = 2) }
            ?.firstOrNull { it.size == 2 && it[0] == "enpi" }
            ?.get(1)
}
