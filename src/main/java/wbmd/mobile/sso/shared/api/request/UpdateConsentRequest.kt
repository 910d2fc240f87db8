/*
 * Posts a list of consent entries, authenticated by a user token header, and turns the manager's
 * raw string reply into an UpdateConsentResponse. A success body is decoded as a single JSON
 * string, and an error body is decoded as an UpdateConsentErrorResponse carried in the response
 * data. The completion runs once for SUCCESS or ERROR and is never called for LOADING.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.UpdateConsent.ConsentInfo
import wbmd.mobile.sso.shared.api.model.UpdateConsent.UpdateConsentErrorResponse
import wbmd.mobile.sso.shared.api.model.UpdateConsent.UpdateConsentResponse
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class UpdateConsentRequest : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    /**
     * A fresh map is built on each call, with isencrypted always set to "false" and the token sent
     * unchanged as x-user-token.
     */
    private fun getHeadersMap(authToken: String): Map<String, String> {
        val map = HashMap<String, String>()
        map["isencrypted"] = "false"
        map["x-user-token"] = authToken

        return map
    }

    fun updateConsents(
        updateConsentRequestBody: List<ConsentInfo>,
        authToken: String,
        completion: (ApiResponse<UpdateConsentResponse>) -> Unit
    ) {
        // The body is a List of ConsentInfo, so the serializer is built with ListSerializer around
        // the element serializer.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.UPDATE_CONSENT_URL,
            requestBody = updateConsentRequestBody,
            queryParametersMap = mapOf(),
            headersMap = getHeadersMap(authToken),
            requestSerializer = ListSerializer(ConsentInfo.serializer())
        ) {
            when (it.status) {
                ApiResponseStatus.SUCCESS -> {
                    // String.serializer() reads a JSON string literal, so a body of "saved",
                    // quotes included, yields saved. When data is null, responseString stays null
                    // and success is still reported.
                    val responseString = it.data?.let { json ->
                        JsonHelper.safeDecodeString<String>(String.serializer(), json)
                    }
                    completion(
                        ApiResponse.success(
                            UpdateConsentResponse(responseString)
                        )
                    )
                }

                ApiResponseStatus.ERROR -> {
                    val responseError = it.data?.let { json ->
                        JsonHelper.safeDecodeString<UpdateConsentErrorResponse>(
                            UpdateConsentErrorResponse.serializer(),
                            json
                        )
                    }
                    // When an error object was decoded, the message is cleared so the caller reads
                    // the structured error. Otherwise the manager's message is kept and the error
                    // field is null.
                    completion(
                        ApiResponse(
                            status = ApiResponseStatus.ERROR,
                            message = if (responseError != null) null else it.message,
                            data = UpdateConsentResponse(null, responseError)
                        )
                    )
                }

                ApiResponseStatus.LOADING -> {}
            }
        }
    }
}
