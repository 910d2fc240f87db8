/*
 * Deactivates a user account by sending the encrypted guid in a GET query and mapping the raw
 * string reply into a DeactivateUserResponse. deactivateUser builds the request, and
 * processResponse converts the outcome: a success keeps the body as plain text, and an error body
 * is decoded as a JSON error object. Loading updates produce no callback.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.deactivateUser.DeactivateUserErrorResponse
import wbmd.mobile.sso.shared.api.model.deactivateUser.DeactivateUserResponse
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class DeactivateUserRequest : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    fun deactivateUser(encryptedGuid: String, completion: (ApiResponse<DeactivateUserResponse>) -> Unit) {
        // The guid travels as the "encguid" query parameter; this GET sends no body and no
        // serializer.
        val queryParams = hashMapOf(
            "encguid" to encryptedGuid
        )

        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Get,
            urlString = URLManager.DEACTIVATE_USER_URL,
            requestBody = null,
            queryParametersMap = queryParams,
            headersMap = emptyMap(),
            requestSerializer = null
        ) { apiResponse ->
            processResponse(apiResponse, completion)
        }
    }

    private fun processResponse(
        apiResponse: ApiResponse<String>,
        completion: (ApiResponse<DeactivateUserResponse>) -> Unit
    ) {
        when (apiResponse.status) {
            // Loading updates are ignored, so completion runs once, for success or error.
            ApiResponseStatus.LOADING -> {
            }
            ApiResponseStatus.SUCCESS -> {
                // A missing body becomes an empty string, so success is never null even when the
                // server sends nothing.
                val data = apiResponse.data ?: ""
                completion(
                    ApiResponse.success(
                        DeactivateUserResponse(
                            success = data
                        )
                    )
                )
            }
            ApiResponseStatus.ERROR -> {
                // If the body is missing or does not decode, data is null and the transport
                // message is passed on instead; otherwise message is null.
                val data = apiResponse.data?.let { jsonString ->
                    JsonHelper.safeDecodeString<DeactivateUserErrorResponse>(DeactivateUserErrorResponse.serializer(), jsonString)
                }
                completion(
                    ApiResponse(
                        status = ApiResponseStatus.ERROR,
                        data = DeactivateUserResponse(error = data),
                        message = if (data == null) apiResponse.message else null
                    )
                )
            }
        }
    }
}
