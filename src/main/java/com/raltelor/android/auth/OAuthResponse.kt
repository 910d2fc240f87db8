package com.raltelor.android.auth

import com.raltelor.android.parser.model.UserProfile

/**
 * The SSO sign-in answer as the old login tasks read it ([OAuthResponseParser.parseOAuthResponse]):
 * an error code (200 when none) and text, or the tokens, the names of the session cookies and the
 * profile. Written from its callers.
 */
class OAuthResponse {
    var errorCode: Int = 200
    var errorString: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var maskedGuid: String? = null
    var cookieNames: List<String> = emptyList()
    var userProfile: UserProfile? = null
}
