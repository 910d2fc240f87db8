/*
 * Posts the user's selected data to an update endpoint addressed by client and scode, with a user
 * token header, and maps the raw reply to a RegisterUserResponse. On success the decoded JSON
 * string is stored in that response. An error body is decoded as a list of RegisterErrorResponse
 * and placed in errorList. LOADING results never reach the completion.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.UserSelectedDataMap
import wbmd.mobile.sso.shared.api.model.register.RegisterErrorResponse
import wbmd.mobile.sso.shared.api.model.register.RegisterUserResponse
import wbmd.mobile.sso.shared.utils.HashMapUserSelectedDataSerializer
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class UpdateUserRequest : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    /**
     * Every call sends the same headers: isencrypted is fixed to "false" and the token is passed
     * through as x-user-token.
     */
    private fun getHeadersMap(authToken: String): Map<String, String> {
        val map = HashMap<String, String>()
        map["isencrypted"] = "false"
        map["x-user-token"] = authToken

        return map
    }

    fun updateUser(
        userSelectedDataMap: UserSelectedDataMap,
        clientId: String,
        scode: String,
        authToken: String,
        completion: (ApiResponse<RegisterUserResponse>) -> Unit
    ) {
        // clientId and scode are appended as path segments by plain concatenation, so "abc" and
        // "x1" give UPDATE_USER_URL/abc/x1, with no escaping of their contents. The body is the
        // underlying hash map, written by HashMapUserSelectedDataSerializer.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.UPDATE_USER_URL + "/$clientId/$scode",
            requestBody = userSelectedDataMap.hashMap,
            requestSerializer = HashMapUserSelectedDataSerializer,
            queryParametersMap = mapOf(),
            headersMap = getHeadersMap(authToken)
        ) {
            when (it.status) {
                ApiResponseStatus.SUCCESS -> {
                    val responseString = it.data?.let { json ->
                        JsonHelper.safeDecodeString<String>(String.serializer(), json)
                    }
                    // Only the second positional argument carries server data. The other fields
                    // get the fixed values false, false and null.
                    completion(
                        ApiResponse.success(
                            RegisterUserResponse(
                                false,
                                responseString,
                                false,
                                null
                            )
                        )
                    )
                }

                ApiResponseStatus.ERROR -> {
                    val responseError = it.data?.let { json ->
                        JsonHelper.safeDecodeString<List<RegisterErrorResponse>>(
                            ListSerializer(
                                RegisterErrorResponse.serializer()
                            ), json
                        )
                    }
                    // A decoded error list suppresses the message. If nothing was decoded,
                    // errorList is null and the manager's message is passed on instead.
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
