/*
 * Checks an email address with a GET whose inputs all travel as query parameters, and maps the raw
 * reply to a RegisterUserResponse. A successful reply is decoded as the full response object. An
 * error reply is decoded as a list of RegisterErrorResponse placed in errorList. LOADING results
 * never reach the completion.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.register.RegisterErrorResponse
import wbmd.mobile.sso.shared.api.model.register.RegisterUserResponse
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class ValidateEmailRequest : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    fun validateEmail(
        email: String,
        clientId: String,
        scode: String,
        completion: (ApiResponse<RegisterUserResponse>) -> Unit
    ) {
        // isVerify is always "true" and lang is always "en", so only email, client and scode
        // change from call to call.
        val queryParamsMap = mapOf(
            "email" to email,
            "client" to clientId,
            "scode" to scode,
            "isVerify" to "true",
            "lang" to "en"
        )
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Get,
            urlString = URLManager.VERIFY_EMAIL_URL,
            requestSerializer = MapSerializer(String.serializer(), String.serializer()),
            queryParametersMap = queryParamsMap
        ) {
            when (it.status) {
                ApiResponseStatus.SUCCESS -> {
                    // Unlike the error path, decoding here catches any exception itself, prints
                    // the stack trace and yields null.
                    val response = it.data?.let { json ->
                        try {
                            JsonHelper.json.decodeFromString(
                                RegisterUserResponse.serializer(), json
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    // Success is reported even when data was null or failed to decode, so callers
                    // must allow a null response on SUCCESS.
                    completion(ApiResponse.success(response))
                }

                ApiResponseStatus.ERROR -> {
                    val responseError = it.data?.let { json ->
                        JsonHelper.safeDecodeString<List<RegisterErrorResponse>>(
                            ListSerializer(
                                RegisterErrorResponse.serializer()
                            ), json
                        )
                    }
                    // As in the other requests, the message is dropped only when an error list was
                    // decoded. Otherwise the manager's message is kept and errorList is null.
                    completion(
                        ApiResponse(
                            status = ApiResponseStatus.ERROR,
                            message = if (responseError != null) null else it.message,
                            data = RegisterUserResponse(errorList = responseError)
                        )
                    )
                }

                ApiResponseStatus.LOADING -> {}
            }
        }
    }
}
