/*
 * Lists the fixed storage keys for single-sign-on session values, and each constant carries the
 * string under which SessionManager reads and writes that entry.
 */
package wbmd.mobile.sso.shared.api.session

enum class SessionKey(val keyName: String) {
    /**
     * Every other key's string starts with this value.
     */
    PREFIX("wbmd_sso_"),
    ACCESS_TOKEN("wbmd_sso_accessToken"),
    REFRESH_TOKEN("wbmd_sso_refreshToken"),
    AUTH_TOKEN("wbmd_sso_authToken"),
    TOKEN("wbmd_sso_token"),
    MASKED_GUID("wbmd_sso_maskedGuid"),
    USER_PROFILE("wbmd_sso_user_profile"),
    COOKIES("wbmd_sso_cookies"),
    LAST_SESSION_DATE("wbmd_sso_last_session_date"),
    REGISTRATION_STATUS("wbmd_sso_registration_status"),
    BASE_USER_VALUES("wbmd_sso_base_user_values"),
    AD_TARGETING_DFP("wbmd_sso_adTargetingData"),
    AD_PROFILE_DATA("wbmd_sso_adProfileData"),
    EXTRA_OBJECT("wbmd_sso_extraObject"),
    SCRIBE_JWT("wbmd_sso_scribeJWT"),
    SOCIAL_REGISTRATION_FLOW("wbmd_sso_social_registration_flow")
}
