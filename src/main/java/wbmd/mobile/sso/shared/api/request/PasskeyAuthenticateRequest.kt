/*
 * Runs the two passkey authentication calls: passkeyAuthenticate posts the email as form data and
 * returns the decoded start model, then passkeyAuthenticateFinish posts the caller's JSON result
 * with channel, workflow, client and scode query parameters. Both go through
 * ApiManager.getRawStringResponse, which yields the body as text. A private process method decodes
 * that text and forwards one ApiResponse to the completion. A successful finish also stores the
 * login response via SessionHelper, so later session-dependent calls see the new session.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import java.util.HashMap
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.api.model.login.LoginErrorResponse
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.model.passkey.AuthenticateRequestBody
import wbmd.mobile.sso.shared.api.model.passkey.PasskeyAuthenticateResponseModel
import wbmd.mobile.sso.shared.api.session.SessionHelper
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class PasskeyAuthenticateRequest(
) : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    // Authenticate Start
    private fun getAuthenticateHeadersMap(): Map<String, String> {
        // The start call is sent as a form post, so the email travels as a urlencoded emailId
        // field while the reply is asked for as JSON.
        return HashMap<String, String>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
            put("Accept", "application/json")
        }
    }

    private fun getAuthenticateFormDataMap(email: String): Map<String, String> {
        return HashMap<String, String>().apply {
            put("emailId", email)
        }
    }

    fun passkeyAuthenticate(
        email: String,
        completion: (ApiResponse<PasskeyAuthenticateResponseModel>) -> Unit
    ) {
        // The MapSerializer matches the String-to-String form map, and each status the manager
        // reports is routed by processAuthenticateResponse.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.PASSKEY_AUTHENTICATE,
            headersMap = getAuthenticateHeadersMap(),
            requestSerializer = MapSerializer(String.serializer(), String.serializer()),
            formDataMap = getAuthenticateFormDataMap(email)
        ) { response -> processAuthenticateResponse(response, completion) }
    }

    /**
     * Both SUCCESS and ERROR bodies are decoded as PasskeyAuthenticateResponseModel; data is null
     * when the body is absent or safeDecodeString yields null, and an ERROR keeps the manager's
     * message alongside whatever was decoded.
     */
    private fun processAuthenticateResponse(
        apiResponse: ApiResponse<String>,
        completion: (ApiResponse<PasskeyAuthenticateResponseModel>) -> Unit
    ) {
        when (apiResponse.status) {
            ApiResponseStatus.SUCCESS -> {
                val response: PasskeyAuthenticateResponseModel? = apiResponse.data?.let { rawString ->
                    JsonHelper.safeDecodeString(PasskeyAuthenticateResponseModel.serializer(), rawString)
                }
                completion(ApiResponse.success(response))
            }
            ApiResponseStatus.ERROR -> {
                val response: PasskeyAuthenticateResponseModel? = apiResponse.data?.let { rawString ->
                    JsonHelper.safeDecodeString(PasskeyAuthenticateResponseModel.serializer(), rawString)
                }
                completion(ApiResponse(ApiResponseStatus.ERROR, message = apiResponse.message, data = response))
            }
            ApiResponseStatus.LOADING -> {
                completion(ApiResponse.loading())
            }
        }
    }

    // Authenticate Finish
    private fun getAuthenticateFinishHeadersMap(): Map<String, String> {
        // Unlike the start call, the finish body is JSON, so Content-Type changes to
        // application/json.
        return HashMap<String, String>().apply {
            put("Content-Type", "application/json")
            put("Accept", "application/json")
        }
    }

    private fun getQueryParametersMap(
        channel: String,
        workflow: String,
        client: String,
        scode: String
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            put("channel", channel)
            put("workflow", workflow)
            put("client", client)
            put("scode", scode)
        }
    }

    fun passkeyAuthenticateFinish(
        channel: String,
        workflow: String,
        client: String,
        scode: String,
        authenticateResponseJson: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        // The raw JSON is decoded into the request body before it is sent
        val json = Json
        // Default Json throws a SerializationException on malformed input or on keys
        // AuthenticateRequestBody does not declare, and it does so synchronously inside
        // passkeyAuthenticateFinish, before getRawStringResponse is called, so the completion is
        // never invoked.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.PASSKEY_AUTHENTICATE_FINISH,
            requestBody = json.decodeFromString(AuthenticateRequestBody.serializer(), authenticateResponseJson),
            queryParametersMap = getQueryParametersMap(channel, workflow, client, scode),
            headersMap = getAuthenticateFinishHeadersMap(),
            requestSerializer = AuthenticateRequestBody.serializer()
        ) { response -> processAuthenticateFinishResponse(response, completion) }
    }

    /**
     * On SUCCESS the session is saved only when the body decodes to a LoginResponse, yet success
     * is reported either way, wrapping a possibly null response. On ERROR the message is passed
     * only when no LoginErrorResponse could be decoded: a parsed error body gives message = null,
     * while an empty body keeps the manager's message, so a caller reads one source or the other.
     */
    private fun processAuthenticateFinishResponse(
        apiResponse: ApiResponse<String>,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        when (apiResponse.status) {
            ApiResponseStatus.SUCCESS -> {
                val response: LoginResponse? = apiResponse.data?.let { rawString ->
                    JsonHelper.safeDecodeString(LoginResponse.serializer(), rawString)
                }

                response?.let {
                    SessionHelper.saveSessionData(response)
                }

                completion(ApiResponse.success(LoginUserResponse(response)))
            }
            ApiResponseStatus.ERROR -> {
                val errorResponse: LoginErrorResponse? = apiResponse.data?.let { rawString ->
                    JsonHelper.safeDecodeString(LoginErrorResponse.serializer(), rawString)
                }

                completion(ApiResponse(ApiResponseStatus.ERROR,
                    data = LoginUserResponse(null, errorResponse),
                    message = if (errorResponse == null) apiResponse.message else null
                ))
            }
            ApiResponseStatus.LOADING -> {
                completion(ApiResponse.loading())
            }
        }
    }
}
