/*
 * Sends a push-login request for an email address as a POST carrying form data, and hands the
 * manager's raw string response to the caller unchanged. client and lang go both as query
 * parameters and as form fields, while email, scode and the fixed origin "app" go only in the
 * form.
 */
package wbmd.mobile.sso.shared.api.request

import io.ktor.http.HttpMethod
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.DefaultApiManager
import wbmd.mobile.sso.shared.utils.URLManager

class PushLoginRequest : Request {

    /**
     * Because this is a var, another ApiManager can be assigned before a send, and every call goes
     * through whichever manager is set.
     */
    override var apiManager: ApiManager = DefaultApiManager()

    private fun getQueryParametersMap(client: String, lang: String): Map<String, String> {
        val map = HashMap<String, String>()
        map["client"] = client
        map["lang"] = lang

        return map
    }

    fun sendPushLoginLink(
        email: String,
        client: String,
        lang: String,
        scode: String,
        completion: (ApiResponse<String>) -> Unit
    ) {

        val map: MutableMap<String, String> = hashMapOf(
            "email" to email,
            "client" to client,
            "lang" to lang,
            "scode" to scode,
            "origin" to "app",
        )

        // With requestBody set to null, nothing else fixes the type argument, so Unit is given
        // explicitly.
        apiManager.getRawStringResponse<Unit>(
            httpMethod = HttpMethod.Post,
            urlString = URLManager.PUSH_LOGIN_URL,
            requestBody = null,
            queryParametersMap = getQueryParametersMap(client, lang),
            headersMap = mapOf(),
            formDataMap = map
        ) {
            completion(it)
        }
    }
}
