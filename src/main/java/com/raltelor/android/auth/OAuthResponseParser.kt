/*
 * Turns the SSO sign-in JSON into an OAuthResponse, whose "profile" object goes through
 * getUserProfile into a UserProfile, and picks the NPI value out of an ad segment string, which
 * getEncryptedNPIID does without any JSON. Every lookup uses JSONObject's opt readers, so a
 * missing or mistyped key yields a default or null instead of an exception.
 */
package com.raltelor.android.auth

import com.raltelor.android.parser.model.UserProfile
import org.json.JSONObject

/**
 * Reads the SSO session's profile JSON into the app's [UserProfile].
 */
object OAuthResponseParser {

    /**
     * Reads the SSO sign-in answer: its error ("errorCode", "errorMessage"), or the tokens, the
     * session cookies' names ("cookiename", comma-separated) and the profile. Null for no JSON.
     */
    @JvmStatic
    fun parseOAuthResponse(data: String?): OAuthResponse? {
        // A null input returns null at once, and text that is not a JSON object makes the
        // constructor throw, which runCatching turns into null.
        val json = runCatching { JSONObject(data ?: return null) }.getOrNull() ?: return null
        return OAuthResponse().apply {
            // optInt falls back to 200 when "errorCode" is absent or not a number, so an answer
            // without an error reads as a success.
            errorCode = json.optInt("errorCode", 200)
            // optString gives "" for a missing key, and takeIf turns that "" into null; the next
            // three lines work the same way.
            errorString = json.optString("errorMessage").takeIf { it.isNotEmpty() }
            accessToken = json.optString("accessToken").takeIf { it.isNotEmpty() }
            refreshToken = json.optString("refreshToken").takeIf { it.isNotEmpty() }
            maskedGuid = json.optString("maskedGuid").takeIf { it.isNotEmpty() }
            // For example, "a, ,b" gives ["a", "b"]; a missing key gives "", which splits to [""]
            // and filters down to an empty list.
            cookieNames = json.optString("cookiename").split(",").map { it.trim() }.filter { it.isNotEmpty() }
            userProfile = json.optJSONObject("profile")?.let { getUserProfile(it) }
        }
    }

    @JvmStatic
    fun getUserProfile(json: JSONObject): UserProfile = UserProfile().apply {
        // When "regid" is absent, "guid" is used, so a profile with only a guid has the same value
        // in both id fields.
        registeredId = json.optString("regid", json.optString("guid", ""))
        encryptedRegisteredId = json.optString("guid", "")
        email = json.optString("email").takeIf { it.isNotEmpty() }
        firstName = json.optString("fn").takeIf { it.isNotEmpty() }
        lastName = json.optString("ln").takeIf { it.isNotEmpty() }
        professionId = json.optString("profid", "")
        profession = json.optString("profdesc").takeIf { it.isNotEmpty() }
        specialtyId = json.optString("spid", "")
        specialty = json.optString("spdesc").takeIf { it.isNotEmpty() }
        occupationId = json.optString("occid", "")
        homePageId = json.optString("hpid", "")
        homePage = json.optString("hpdesc", "")
        // Only the first contact entry is read, and only for its country.
        json.optJSONArray("contact")?.optJSONObject(0)?.let { contact ->
            countryId = contact.optString("co", "")
        }
        json.optJSONArray("attributes")?.let { list ->
            for (i in 0 until list.length()) {
                val attribute = list.optJSONObject(i) ?: continue
                val key = attribute.optString("key")
                // Entries that are not objects or have an empty key are skipped, a repeated key
                // overwrites the earlier value, and a missing value is stored as null.
                if (key.isNotEmpty()) attributes[key] = attribute.opt("value")?.toString()
            }
        }
    }

    /**
     * The encrypted NPI among the profile's ad segment variables ("key=value&…", key "npi");
     * "" when there is none.
     */
    @JvmStatic
    fun getEncryptedNPIID(profileSegvar: String?): String {
        if (profileSegvar.isNullOrEmpty()) return ""
        // For example, "x=1& NPI = 9f " gives "9f": keys are trimmed and compared without case,
        // the first match wins, and limit 2 keeps any later "=" inside the value.
        return profileSegvar.split("&")
            .map { it.split("=", limit = 2) }
            .firstOrNull { it.size == 2 && it[0].trim().equals("npi", true) }
            ?.get(1)?.trim() ?: ""
    }
}
