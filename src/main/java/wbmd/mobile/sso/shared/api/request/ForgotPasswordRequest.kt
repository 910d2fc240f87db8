/*
 * Drives the password reset flow against three endpoints: it requests a reset email, verifies the
 * emailed reset token and sets the new password. Each method builds its query through the shared
 * helper, which keeps only non-empty values. Each passes the raw string reply straight to
 * completion without decoding it or checking its status, so loading and error results reach the
 * caller unchanged. forgotPassword sends form data, while the other two send a serialized JSON
 * body.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.forgotPassword.ResetPasswordRequestBody
import wbmd.mobile.sso.shared.api.model.forgotPassword.VerifyPwdTokenRequestBody
import wbmd.mobile.sso.shared.utils.URLManager

class ForgotPasswordRequest : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    /**
     * An argument becomes a query entry only when it is non-null and non-empty; for example,
     * client "app", lang "" and scode null give just {"client": "app"}.
     */
    private fun getQueryParametersMap(
        client: String? = null,
        lang: String? = null,
        scode: String? = null
    ): Map<String, String> {
        val map = hashMapOf<String, String>()
        client?.let {
            if (client.isNotEmpty()) {
                map["client"] = client
            }
        }
        lang?.let {
            if (lang.isNotEmpty()) {
                map["lang"] = lang
            }
        }
        scode?.let {
            if (scode.isNotEmpty()) {
                map["scode"] = scode
            }
        }
        return map
    }

    fun forgotPassword(
        email: String,
        client: String,
        lang: String,
        scode: String,
        completion: (ApiResponse<String>) -> Unit
    ) {
        val queryParams = getQueryParametersMap(client, lang, scode)
        // The form data repeats the query entries next to the email, so client, lang and scode go
        // to the server both in the URL and in the body.
        val requestBody = hashMapOf("email" to email)
        requestBody.putAll(queryParams)

        // No request body or serializer is passed; the form data map carries the payload.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.FORGOT_PASSWORD_URL,
            requestBody = null,
            queryParametersMap = queryParams,
            headersMap = emptyMap(),
            formDataMap = requestBody
        ) { apiResponse ->
            completion(apiResponse)
        }
    }

    fun verifyPwdToken(
        encryptedResetToken: String,
        client: String,
        scode: String,
        completion: (ApiResponse<String>) -> Unit
    ) {
        val requestBody = VerifyPwdTokenRequestBody(encryptedResetToken)

        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.VERIFY_EMAIL_TOKEN,
            requestBody = requestBody,
            queryParametersMap = getQueryParametersMap(client, scode = scode),
            headersMap = emptyMap(),
            requestSerializer = VerifyPwdTokenRequestBody.serializer(),
            formDataMap = emptyMap()
        ) { apiResponse ->
            completion(apiResponse)
        }
    }

    fun resetPassword(
        regEmail: String,
        regPassword: String,
        isInputValidation: String,
        client: String,
        scode: String,
        encryptedResetToken: String,
        lang: String,
        completion: (ApiResponse<String>) -> Unit
    ) {
        val requestBody = ResetPasswordRequestBody(
            regEmail,
            isInputValidation.toBoolean(),
            regPassword,
            scode = scode,
            clientId = client,
            locale = lang,
            encryptedResetToken = encryptedResetToken
        )
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.RESET_PASSWORD,
            requestBody = requestBody,
            queryParametersMap = getQueryParametersMap(client, lang, scode),
            headersMap = emptyMap(),
            requestSerializer = ResetPasswordRequestBody.serializer(),
            formDataMap = emptyMap()
        ) { apiResponse ->
            completion(apiResponse)
        }
    }

}
