/*
 * Registers a new user by posting the caller's selected form data to the create-user endpoint,
 * with the client id and scode in the path, and turns the raw string reply into a typed result.
 * The one method first marks the map as coming from the app. It then hands the map to the api
 * manager with a map serializer and, on success, records the social flow value in the session
 * before calling completion. Errors are decoded as a list of error objects, and loading updates
 * produce no callback.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.UserSelectedDataMap
import wbmd.mobile.sso.shared.api.model.register.RegisterErrorResponse
import wbmd.mobile.sso.shared.api.model.register.RegisterUserResponse
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.utils.HashMapUserSelectedDataSerializer
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class CreateUserRequest : Request {

    /**
     * A var, so another manager, such as a test double, can be set before createUser runs; every
     * call in this class goes through it.
     */
    override var apiManager: ApiManager = DefaultApiManager()

    private fun getHeadersMap(): Map<String, String> {
        // The only header this request sends; it marks the body as not encrypted.
        return mapOf("isencrypted" to "false")
    }

    fun createUser(
        userSelectedDataMap: UserSelectedDataMap,
        clientId: String,
        scode: String,
        completion: (ApiResponse<RegisterUserResponse>) -> Unit
    ) {
        // This writes into the caller's map, so the "isApp" entry stays there after the call and
        // replaces any earlier value under that key.
        userSelectedDataMap.hashMap["isApp"] = UserSelectedData("true")

        // With clientId "abc" and scode "xyz", the path becomes CREATE_USER_URL followed by
        // "/abc/xyz"; neither part is encoded here.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.CREATE_USER_URL + "/$clientId/$scode",
            requestBody = userSelectedDataMap.hashMap,
            queryParametersMap = emptyMap(),
            headersMap = getHeadersMap(),
            requestSerializer = HashMapUserSelectedDataSerializer
        ) { apiResponse ->
            when (apiResponse.status) {
                // Loading updates are dropped, so completion runs only for success or error.
                ApiResponseStatus.LOADING -> {}
                ApiResponseStatus.SUCCESS -> {
                    // A missing body or JSON that fails to parse leaves registerUserResponse null,
                    // and the call is still reported as success.
                    val registerUserResponse = apiResponse.data?.let { jsonString ->
                        try {
                            JsonHelper.json.decodeFromString<RegisterUserResponse>(jsonString)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    // Remember which social flow (if any) the registration came from
                    SessionManager.set(
                        SessionKey.SOCIAL_REGISTRATION_FLOW,
                        userSelectedDataMap.hashMap["socialFlow"]?.dataValue
                    )

                    completion(ApiResponse.success(registerUserResponse))
                }
                ApiResponseStatus.ERROR -> {
                    // The error body is read as a JSON array of error objects.
                    val errorResponse = apiResponse.data?.let { jsonString ->
                        JsonHelper.safeDecodeString<List<RegisterErrorResponse>>(ListSerializer(RegisterErrorResponse.serializer()), jsonString)
                    }
                    // When the error list could not be read, the caller gets the transport message
                    // instead; when it was read, message is null and the errors travel in
                    // errorList.
                    completion(
                        ApiResponse(
                            status = ApiResponseStatus.ERROR,
                            data = RegisterUserResponse(errorList = errorResponse),
                            message = if (errorResponse == null) apiResponse.message else null
                        )
                    )
                }
            }
        }
    }
}
