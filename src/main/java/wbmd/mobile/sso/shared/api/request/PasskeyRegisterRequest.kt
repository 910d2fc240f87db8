/*
 * Runs the two passkey registration calls: passkeyRegister posts the email as form data and
 * returns a decoded PasskeyRegisterResponseModel, then passkeyRegisterFinish posts the caller's
 * registration JSON with channel, workflow, client and scode query parameters. Each call gets its
 * reply as raw text from ApiManager.getRawStringResponse and hands it to a private process method.
 * That method decodes the text into the typed result and calls the completion once per reported
 * status. A successful finish saves the resulting LoginResponse through SessionHelper.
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
import wbmd.mobile.sso.shared.api.model.passkey.PasskeyRegisterResponseModel
import wbmd.mobile.sso.shared.api.model.passkey.RegisterFinishRequestBody
import wbmd.mobile.sso.shared.api.session.SessionHelper
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

class PasskeyRegisterRequest : Request {
    override var apiManager: ApiManager = DefaultApiManager()

    // Register Start
    private fun getRegisterHeadersMap(): Map<String, String> {
        // The email is sent as a urlencoded emailId form field; Accept asks for a JSON reply,
        // which is decoded later from the raw string.
        return HashMap<String, String>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
            put("Accept", "application/json")
        }
    }

    private fun getRegisterFormDataMap(email: String): Map<String, String> {
        return HashMap<String, String>().apply {
            put("emailId", email)
        }
    }

    fun passkeyRegister(
        email: String,
        completion: (ApiResponse<PasskeyRegisterResponseModel>) -> Unit
    ) {
        // The String-to-String MapSerializer matches the form map built for the email.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.PASSKEY_REGISTER,
            headersMap = getRegisterHeadersMap(),
            requestSerializer = MapSerializer(String.serializer(), String.serializer()),
            formDataMap = getRegisterFormDataMap(email)
        ) { response -> processRegisterResponse(response, completion) }
    }

    /**
     * SUCCESS and ERROR share the same decode into PasskeyRegisterResponseModel, so an error body
     * of that shape still reaches the caller; data is null if no body came back or
     * safeDecodeString returned null.
     */
    private fun processRegisterResponse(
        apiResponse: ApiResponse<String>,
        completion: (ApiResponse<PasskeyRegisterResponseModel>) -> Unit
    ) {
        when (apiResponse.status) {
            ApiResponseStatus.SUCCESS -> {
                val response: PasskeyRegisterResponseModel? = apiResponse.data?.let { rawString ->
                    JsonHelper.safeDecodeString(PasskeyRegisterResponseModel.serializer(), rawString)
                }
                completion(ApiResponse.success(response))
            }
            ApiResponseStatus.ERROR -> {
                val response: PasskeyRegisterResponseModel? = apiResponse.data?.let { rawString ->
                    JsonHelper.safeDecodeString(PasskeyRegisterResponseModel.serializer(), rawString)
                }
                completion(ApiResponse(ApiResponseStatus.ERROR, message = apiResponse.message, data = response))
            }
            ApiResponseStatus.LOADING -> {
                completion(ApiResponse.loading())
            }
        }
    }

    // Register Finish
    private fun getRegisterFinishHeadersMap(): Map<String, String> {
        // The finish step sends a JSON body, hence application/json here instead of the form type
        // used to start.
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

    fun passkeyRegisterFinish(
        channel: String,
        workflow: String,
        client: String,
        scode: String,
        registrationResponseJson: String,
        completion: (ApiResponse<LoginUserResponse>) -> Unit
    ) {
        // The raw JSON is decoded into the request body before it is sent
        val json = Json
        // Decoding with the default Json configuration throws SerializationException when
        // registrationResponseJson is malformed or has keys RegisterFinishRequestBody lacks; the
        // throw escapes passkeyRegisterFinish before any request is sent and the completion never
        // runs.
        apiManager.getRawStringResponse(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.PASSKEY_REGISTER_FINISH,
            requestBody = json.decodeFromString(RegisterFinishRequestBody.serializer(), registrationResponseJson),
            queryParametersMap = getQueryParametersMap(channel, workflow, client, scode),
            headersMap = getRegisterFinishHeadersMap(),
            requestSerializer = RegisterFinishRequestBody.serializer()
        ) { response -> processRegisterFinishResponse(response, completion) }
    }

    /**
     * A decoded LoginResponse is saved to the session before the completion runs; if decoding
     * gives null nothing is saved, but SUCCESS is still reported. For ERROR, the message is filled
     * only when the body does not decode as a LoginErrorResponse. For example, an empty body keeps
     * the manager's text, while a parsed error body arrives with message null.
     */
    private fun processRegisterFinishResponse(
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
