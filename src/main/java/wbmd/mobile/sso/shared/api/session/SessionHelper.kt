/*
 * Copies each field of a LoginResponse into SessionManager under its own SessionKey, turning
 * structured parts into strings first, then records when the save happened.
 */
package wbmd.mobile.sso.shared.api.session

import kotlinx.serialization.builtins.ListSerializer
import wbmd.mobile.sso.shared.api.model.login.AdTargetingDfp
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.PlatformDateUtils

/**
 * Stores a signed-in session: tokens, profile, ad data and the time of the session.
 */
object SessionHelper {

    fun saveSessionData(loginResponse: LoginResponse) {
        SessionManager.set(SessionKey.ACCESS_TOKEN, loginResponse.accessToken)
        SessionManager.set(SessionKey.REFRESH_TOKEN, loginResponse.refreshToken)
        SessionManager.set(SessionKey.AUTH_TOKEN, loginResponse.authToken)
        SessionManager.set(SessionKey.TOKEN, loginResponse.token)
        SessionManager.set(SessionKey.MASKED_GUID, loginResponse.maskedGuid)
        // The profile is kept as its JSON string, and REGISTRATION_STATUS reads pState from the
        // same profile; both are null when the response has no profile.
        SessionManager.set(SessionKey.USER_PROFILE, loginResponse.profile?.toJsonString())
        SessionManager.set(SessionKey.REGISTRATION_STATUS, loginResponse.profile?.pState)
        SessionManager.set(
            SessionKey.AD_TARGETING_DFP,
            loginResponse.adTargetingData?.let {
                // safeEncodeToString answers null if encoding throws, so a bad ad list stores null
                // instead of aborting the rest of the save.
                JsonHelper.safeEncodeToString(ListSerializer(AdTargetingDfp.serializer()), it)
            }
        )
        SessionManager.set(SessionKey.AD_PROFILE_DATA, loginResponse.adProfileData)
        // JsonObject.toString yields its JSON text.
        SessionManager.set(SessionKey.EXTRA_OBJECT, loginResponse.extraObject?.toString())
        SessionManager.set(SessionKey.SCRIBE_JWT, loginResponse.scribeJWT)
        // Milliseconds since the epoch, written as decimal text.
        SessionManager.set(SessionKey.LAST_SESSION_DATE, PlatformDateUtils().getCurrentTimeMillis().toString())
    }
}
