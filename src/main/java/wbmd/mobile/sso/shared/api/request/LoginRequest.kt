/*
 * Signs users in by several routes and funnels every reply through one shared converter. The
 * routes are credentials, social login, an encrypted email token, an auth token request and a
 * token refresh. Each public method only picks the endpoint, the HTTP method, the body and the
 * serializer, and always adds the app name as the "src" query parameter. processResponse decodes a
 * success body as LoginResponse and saves it through SessionHelper before it notifies the caller.
 * Errors are decoded as LoginErrorResponse, and the transport message is passed on only when no
 * error object could be read.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.login.LoginErrorResponse
import wbmd.mobile.sso.shared.api.model.login.LoginRequestBody
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.model.login.SocialLoginRequestBody
import wbmd.mobile.sso.shared.api.model.register.AuthRequestBody
import wbmd.mobile.sso.shared.api.session.SessionHelper
import wbmd.mobile.sso.shared.utils.DateUtils
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.PlatformDateUtils
import wbmd.mobile.sso.shared.utils.URLManager

class LoginRequest : Request {
    private val dateUtils: DateUtils = PlatformDateUtils()

    /**
     * A var, so another manager, such as a test double, can be set before any login call; every
     * request in this class goes through it.
     */
    override var apiManager: ApiManager = DefaultApiManager()

    private fun getQueryParametersMap(appName: String): Map<String, String> {
        // Every call in this class tags itself with the app name under "src".
        return hashMapOf("src" to appName)
    }

    fun login(
        loginRequestBody: LoginRequestBody,
        appName: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.LOGIN_URL,
            requestBody = loginRequestBody,
            queryParametersMap = getQueryParametersMap(appName),
            headersMap = emptyMap(),
            requestSerializer = LoginRequestBody.serializer()
        ) { apiResponse ->
            processResponse(apiResponse, completion)
        }
    }

    fun loginWithEncryptedEmail(
        encryptedEmail: String,
        appName: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        // The encrypted email becomes the "token" query parameter, and putAll then adds "src",
        // giving {"token": encryptedEmail, "src": appName} for this GET.
        val queryParams = hashMapOf("token" to encryptedEmail)
        queryParams.putAll(getQueryParametersMap(appName))

        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Get,
            urlString = URLManager.LOGIN_TOKEN_URL,
            requestBody = null,
            queryParametersMap = queryParams,
            headersMap = emptyMap(),
            requestSerializer = null
        ) { apiResponse ->
            processResponse(apiResponse, completion)
        }
    }

    fun socialLogin(
        socialLoginRequestBody: SocialLoginRequestBody,
        appName: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        // Social login shares LOGIN_URL with password login; only the body type and serializer
        // differ, and the reply is handled the same way.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.LOGIN_URL,
            requestBody = socialLoginRequestBody,
            queryParametersMap = getQueryParametersMap(appName),
            headersMap = emptyMap(),
            requestSerializer = SocialLoginRequestBody.serializer()
        ) { apiResponse ->
            processResponse(apiResponse, completion)
        }
    }

    fun getAuthToken(
        authRequestBody: AuthRequestBody,
        appName: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        // Also posts to LOGIN_URL, this time with an AuthRequestBody.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.LOGIN_URL,
            requestBody = authRequestBody,
            queryParametersMap = getQueryParametersMap(appName),
            headersMap = emptyMap(),
            requestSerializer = AuthRequestBody.serializer()
        ) { apiResponse ->
            processResponse(apiResponse, completion)
        }
    }

    fun getRefreshToken(
        authRequestBody: AuthRequestBody,
        appName: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        // Refresh has its own endpoint but uses the same body type as getAuthToken and the same
        // response handling.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.REFRESH_TOKEN_URL,
            requestBody = authRequestBody,
            queryParametersMap = getQueryParametersMap(appName),
            headersMap = emptyMap(),
            requestSerializer = AuthRequestBody.serializer()
        ) { apiResponse ->
            processResponse(apiResponse, completion)
        }
    }

    private fun processResponse(
        apiResponse: ApiResponse<String>,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        when (apiResponse.status) {
            // Loading updates are ignored, so completion runs once, for success or error.
            ApiResponseStatus.LOADING -> {
            }
            ApiResponseStatus.SUCCESS -> {
                // A missing or undecodable body leaves data null, and the call is still reported
                // as success, with a null LoginResponse inside.
                val data = apiResponse.data?.let { jsonString ->
                    JsonHelper.safeDecodeString<LoginResponse>(LoginResponse.serializer(), jsonString)
                }
                // The session is written before completion runs, so the callback already sees the
                // new session data; nothing is saved when the decode yields null.
                data?.let {
                    SessionHelper.saveSessionData(it)
                }
                completion(
                    ApiResponse.success(
                        LoginUserResponse(
                            data
                        )
                    )
                )
            }
            ApiResponseStatus.ERROR -> {
                // The error body is decoded as a single LoginErrorResponse object.
                val data = apiResponse.data?.let { jsonString ->
                    JsonHelper.safeDecodeString<LoginErrorResponse>(LoginErrorResponse.serializer(), jsonString)
                }

                // When no error object could be read, the caller gets the transport message;
                // otherwise message is null and the details travel in error.
                completion(
                    ApiResponse(
                        status = ApiResponseStatus.ERROR,
                        data = LoginUserResponse(error = data),
                        message = if (data == null) apiResponse.message else null
                    )
                )
            }
        }
    }
}
