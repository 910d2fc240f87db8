package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A signed-in session as the authenticate calls return it.
 */
@Serializable
data class LoginResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val authToken: String? = null,
    val token: String? = null,
    val maskedGuid: String? = null,
    val cookiename: String? = null,
    val profile: Profile? = null,
    val adProfileData: String? = null,
    val adTargetingData: List<AdTargetingDfp>? = null,
    val extraObject: JsonObject? = null,
    val scribeJWT: String? = null
)
