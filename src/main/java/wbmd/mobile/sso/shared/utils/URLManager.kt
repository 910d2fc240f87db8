/*
 * Resolves every single-sign-on endpoint URL once from the API environment in SSOSettings and
 * exposes the results as constants. Registration and OAuth endpoints sit on the api host.
 * Forgot-password, push-login and passkey endpoints sit on the login host. Non-production
 * environments add the lowercased environment name as a subdomain. Because the values live in an
 * object, they are computed on first access, so the environment must be set before anything
 * touches URLManager, and later changes to it are not picked up.
 */
package wbmd.mobile.sso.shared.utils

import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.environment.ApiEnvironment

internal object URLManager {

    private const val OAUTH_SERVICE_URL = "authenticate/oauth"
    private const val REGISTRATION_SERVICE_URL = "regservice/registration/pub/v2"
    private const val REGISTRATION_V3_SERVICE_URL = "regservice/registration/pub/v3"
    private const val V2_API_VERSION = "v2"
    private const val V3_API_VERSION = "v3"
    /**
     * Must stay declared above every buildUrl caller. Object properties initialize in declaration
     * order, so moving it lower would let buildUrl read the field before it is assigned.
     */
    private val BASE_URL: String = getBaseUrlString()

    /**
     * Holds the same value as BASE_URL. METADATA_URL joins it directly rather than through
     * buildUrl.
     */
    private val METADATA_BASE_URL: String = getBaseUrlString()
    val LOGIN_URL = buildUrl(OAUTH_SERVICE_URL + "/authenticate")
    val LOGIN_TOKEN_URL = buildUrl(OAUTH_SERVICE_URL + "/authenticateToken")
    val REFRESH_TOKEN_URL = buildUrl(OAUTH_SERVICE_URL + "/refreshUser")
    val CREATE_USER_URL = buildUrl( "$REGISTRATION_V3_SERVICE_URL/create")
    val UPDATE_USER_URL = buildUrl( "$REGISTRATION_V3_SERVICE_URL/update")
    val FORGOT_PASSWORD_URL = getForgotPasswordUrlString()
    val PUSH_LOGIN_URL = getPushLoginUrlString()
    /**
     * Declared ahead of the PASSKEY_ constants for the same ordering reason as BASE_URL.
     */
    private val PASSKEY_BASE_URL = getPasskeyUrlString()

    val VALIDATOR_URL = buildUrl(REGISTRATION_SERVICE_URL)
    val VERIFY_EMAIL_URL = buildUrl("$REGISTRATION_SERVICE_URL/realtime/verifyUniqueEmail")
    val UPDATE_CONSENT_URL = buildUrl("$REGISTRATION_SERVICE_URL/consents")
    val DEACTIVATE_USER_URL = buildUrl("$REGISTRATION_SERVICE_URL/deactivateUser")
    val VERIFY_EMAIL_TOKEN = buildUrl("$REGISTRATION_SERVICE_URL/verifyPwdToken")
    val RESET_PASSWORD = buildUrl("$REGISTRATION_SERVICE_URL/resetPassword")
    val METADATA_URL = "$METADATA_BASE_URL/$REGISTRATION_V3_SERVICE_URL/metadata"
    val PASSKEY_REGISTER = "$PASSKEY_BASE_URL/login/sso/passkey/register"
    val PASSKEY_REGISTER_FINISH = "$PASSKEY_BASE_URL/login/sso/passkey/register/finish"

    val PASSKEY_AUTHENTICATE = "$PASSKEY_BASE_URL/login/sso/passkey/authenticate"
    val PASSKEY_AUTHENTICATE_FINISH = "$PASSKEY_BASE_URL/login/sso/passkey/authenticate/finish"

    private fun buildUrl(servicePath: String): String {
        return "$BASE_URL/$servicePath"
    }

    private fun getBaseUrlString(): String {
        return when (SSOSettings.apiEnvironment) {
            ApiEnvironment.DEV01,
            ApiEnvironment.QA00,
            ApiEnvironment.QA01,
            ApiEnvironment.QA02,
            ApiEnvironment.PERF,
            ApiEnvironment.STAGING -> "https://api.${SSOSettings.apiEnvironment.name.lowercase()}.clinicportal.example"
            ApiEnvironment.PROD -> "https://api.clinicportal.example"
            else -> throw IllegalArgumentException("Unknown environment: ${SSOSettings.apiEnvironment}")
        }
    }

    private fun getForgotPasswordUrlString(): String {
       // Uses the login host rather than the api host, with the same lowercased-name subdomain
       // rule as getBaseUrlString.
       return when (SSOSettings.apiEnvironment) {
            ApiEnvironment.DEV01,
            ApiEnvironment.QA00,
            ApiEnvironment.QA01,
            ApiEnvironment.QA02,
            ApiEnvironment.PERF,
            ApiEnvironment.STAGING -> "https://login.${SSOSettings.apiEnvironment.name.lowercase()}.clinicportal.example/login/sso/forgotpassword"
            ApiEnvironment.PROD -> "https://login.clinicportal.example/login/sso/forgotpassword"
       }
    }

    private fun getPushLoginUrlString(): String {
        return when (SSOSettings.apiEnvironment) {
            ApiEnvironment.DEV01,
            ApiEnvironment.QA00,
            ApiEnvironment.QA01,
            ApiEnvironment.QA02,
            ApiEnvironment.PERF,
            ApiEnvironment.STAGING -> "https://login.${SSOSettings.apiEnvironment.name.lowercase()}.clinicportal.example/login/sso/loginwopdsubmit"
            ApiEnvironment.PROD -> "https://login.clinicportal.example/login/sso/loginwopdsubmit"
        }
    }

    private fun getPasskeyUrlString(): String {
        // Returns only the host. The passkey paths are appended in the PASSKEY_ constants.
        return when (SSOSettings.apiEnvironment) {
            ApiEnvironment.DEV01,
            ApiEnvironment.QA00,
            ApiEnvironment.QA01,
            ApiEnvironment.QA02,
            ApiEnvironment.PERF,
            ApiEnvironment.STAGING -> "https://login.${SSOSettings.apiEnvironment.name.lowercase()}.clinicportal.example"
            ApiEnvironment.PROD -> "https://login.clinicportal.example"
        }
    }

}
