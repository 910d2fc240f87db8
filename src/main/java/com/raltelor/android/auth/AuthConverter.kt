/*
 * Copies a fresh login result into the app's older session and profile storage. It first builds a
 * cookie string from the session manager's cookies, then hands the tokens and the masked GUID to
 * the authentication and login helpers. If a stored user profile exists, it parses that profile,
 * adds the response's ad data, publishes it, writes its fields to Settings and starts follow-up
 * services. The final auth status depends only on whether any cookie matched.
 */
package com.raltelor.android.auth

import android.content.Context
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.Settings
import com.raltelor.android.activity.login.LoginManager
import com.raltelor.android.analytics.NotificationAnalyticsHandler
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.drugs.UpdateManufacturer
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.onetrust.UpdateConsentManager
import com.raltelor.android.util.Util
import com.welrafen.omniture.pulsepoint.manager.PulsePointState
import com.welrafen.podcasts.util.PodcastUtil
import org.json.JSONObject
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

object AuthConverter {

    fun mapAuthDataToOld(
        context: Context,
        loginResponse: LoginResponse,
        onUserProfileUpdated: () -> Unit
    ) {
        val managerCookies: Map<String, String> = SessionManager.getCookiesMap()
        val cookie = StringBuilder()
        val isSessionActive: Boolean
        // Keeps each session cookie whose name appears as a substring of the response's cookiename
        // field, written as "name=value; ". For example, cookies {a=1, b=2} with the field "a"
        // give "a=1; ". A null field matches nothing.
        for (cookieName in managerCookies.keys) {
            loginResponse.cookiename?.let {
                if (it.contains(cookieName)) {
                    cookie.append(cookieName)
                    cookie.append("=")
                    cookie.append(managerCookies[cookieName])
                    cookie.append("; ")
                }
            }
        }
        // Only a non-empty cookie string is saved and applied through setCookie. Otherwise nothing
        // is stored and the session counts as inactive.
        isSessionActive = if (cookie.isNotEmpty()) {
            Settings.singleton(context)
                .saveSetting("pref_cookie_string", cookie.toString())
            Util.setCookie(context)
            true
        } else {
            false
        }

        var authManager = AuthenticationManager.getInstance()
        // The tokens and masked GUID are stored before the profile is read, so they are already
        // set when onUserProfileUpdated runs.
        authManager.setAuthenticationToken(loginResponse.accessToken, context)
        authManager.refreshToken = loginResponse.refreshToken
        authManager.maskedGuid = loginResponse.maskedGuid
        LoginManager.storeGuid(context, loginResponse.maskedGuid)
        loginResponse.maskedGuid?.let {  PodcastUtil.encryptedUserId = it }
        // --- Fetch user profile from SessionManager ---

        val userProfileString = SessionManager.get(SessionKey.USER_PROFILE)
        // Without a stored profile, all profile, manufacturer, analytics and consent steps are
        // skipped, but the auth status at the end is still set.
        if (userProfileString != null) {
            val userProfileJson = JSONObject(userProfileString)
            // The login response's ad profile data replaces the parsed segvar. Each targeting
            // entry is stored under its siteOn key, and a repeated key keeps the last tid.
            val userProfile = OAuthResponseParser.getUserProfile(userProfileJson).also {
                it.profileSegvar = loginResponse.adProfileData
                loginResponse.adTargetingData?.forEach { tid ->
                    it.tidMap[tid.siteOn] = tid.tid
                }
            }
            // This runs after the segvar is overwritten, so the encrypted NPI ID comes from the
            // response's ad profile data.
            val encryptedNPIID = OAuthResponseParser.getEncryptedNPIID(userProfile.profileSegvar)

            userProfile?.let {
                // Set user profile in global cache and update required components
                UserProfileProvider.setUserProfile(userProfile, context)
                PodcastUtil.hostOmnitureData = RaltelorOmnitureHelper().podcastHostOmnitureData()
                // The callback runs after the profile is published but before the Settings writes
                // below.
                onUserProfileUpdated()
                // Save user attributes to Settings
                Settings.singleton(context).saveSetting(
                    "registeredID",
                    if (userProfile.registeredId == "") "" else "" + userProfile.registeredId.toLong() * 27
                )
                Settings.singleton(context).saveSetting("userStateId", it.stateId)
                Settings.singleton(context)
                    .saveSetting("wbmd.raltelor.home.page.id", it.homePageId)
                Settings.singleton(context)
                    .saveSetting("wbmd.raltelor.specialty.id", it.specialtyId)
                Settings.singleton(context)
                    .saveSetting("userDisplayName", it.getDisplayName(context))
                Settings.singleton(context)
                    .saveSetting("wbmd_professionId", it.professionId)
                Settings.singleton(context).saveSetting("wbmd_profession", it.profession)
                Settings.singleton(context)
                    .saveSetting("profile_segvar", it.profileSegvar)
                Settings.singleton(context)
                    .saveSetting("wbmd_occupationId", it.occupationId)
                Settings.singleton(context)
                    .saveSetting("wbmd_user_country_code", it.countryId)
                Settings.singleton(context)
                    .saveSetting("raltelor.com.userEmail", it.email)
                Settings.singleton(context)
                    .saveSetting("wbmd_npi_license", loginResponse.profile?.npi)
                Settings.singleton(context).saveSetting("encryptedNpiID", encryptedNPIID)
                Settings.singleton(context).saveSetting(
                    "consultMedStudentShow",
                    it.attributes["consultMedStudentShow"] as String?
                )
                Settings.singleton(context).saveSetting(
                    "consultMedStudentNotification",
                    it.attributes["consultMedStudentNotification"] as String?
                )
                Settings.singleton(context).saveSetting(
                    "consultOnlyUsShow",
                    it.attributes["consultOnlyUsShow"] as String?
                )
                Settings.singleton(context).saveSetting(
                    "consultOnlyUsShow",
                    it.attributes["consultOnlyUsShow"] as String?
                )
                PulsePointState.addPulsePointUserData("epid", loginResponse.profile?.npi)
            }
            // These services start only when a stored profile existed, and they run after all
            // profile fields have been saved.
            SolraRenManager.startSessionIfEnabled(context)
            UpdateManufacturer(context).getAllManufacturer()
            NotificationAnalyticsHandler.tagLoggedInUserAttributes(
                context,
                shouldUpdateAttribute = true,
                isTagToday = true,
                isLogInProcess = true,
                isLogOutProcess = false
            )
            UpdateConsentManager.updateConsentIfNeeded(context)
        }

        // Update auth state
        AuthenticationManager.getInstance()
            .setAuthStatus(if (isSessionActive) 3011 else 3008)
    }
}
