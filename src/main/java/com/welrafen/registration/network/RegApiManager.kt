/*
 * Starts login requests that send the user's email joined with the current time in milliseconds,
 * after passing that text through encrypt. Both entry points build the text "email|millis",
 * encrypt it and hand the result to a new LoginRequest along with the caller's completion. When
 * encrypt returns null, no request is made and completion is called at once with an ERROR response
 * whose message is "Encryption Fail". The object keeps no state between calls.
 */
package com.welrafen.registration.network

import com.welrafen.registration.model.SocialInfoDataModel
import com.welrafen.registration.util.WBMDEncryptionSupport
import java.util.Date
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.model.login.SocialLoginRequestBody
import wbmd.mobile.sso.shared.api.request.LoginRequest

object RegApiManager : WBMDEncryptionSupport {

    fun performLoginWithEncryptedEmailAsync(
        email: String,
        appName: String,
        completion: (result: ApiResponse<LoginUserResponse>) -> Unit) {

        encrypt(email + "|" + Date().time)?.let { encrypt ->
            LoginRequest().loginWithEncryptedEmail(encrypt, appName, completion)

        } ?: completion(ApiResponse(ApiResponseStatus.ERROR, null, "Encryption Fail"))
    }

    fun performLoginWithSocialInfo(socialInfoData : SocialInfoDataModel,
                                   appName: String,
                                   completion: (result: ApiResponse<LoginUserResponse>) -> Unit) {

        encrypt(socialInfoData.email + "|" + Date().time)?.let { encrypt ->

            val socialLoginRequestBody = SocialLoginRequestBody(socialInfoData.providerName ,socialInfoData.providerId,encrypt,"true")

            LoginRequest().socialLogin(socialLoginRequestBody,appName ,completion)

        } ?: completion(ApiResponse(ApiResponseStatus.ERROR, null, "Encryption Fail"))
    }
}
